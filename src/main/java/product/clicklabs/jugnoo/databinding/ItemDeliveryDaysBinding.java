package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

import product.clicklabs.jugnoo.carrental.views.vehicleavailability.Duration;

/** Base type of a delivery duration row binding: its radio button and the Duration the subclass binds. */
public abstract class ItemDeliveryDaysBinding extends ViewDataBinding {
  protected ItemDeliveryDaysBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialRadioButton dayRadioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dayRadioButton = dayRadioButton;
  }

  public final MaterialRadioButton dayRadioButton;

  protected Duration mDuration;

  public abstract void setDuration(Duration duration);
}
