package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.carrental.models.generic.SpinnerModel;

/** Base type of a car rental spinner row binding: its text and the SpinnerModel the subclass binds. */
public abstract class ItemSpinnerCarrentalBinding extends ViewDataBinding {
  protected ItemSpinnerCarrentalBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialTextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvName = tvName;
  }

  public final MaterialTextView tvName;

  protected SpinnerModel mModel;

  public abstract void setModel(SpinnerModel model);
}
