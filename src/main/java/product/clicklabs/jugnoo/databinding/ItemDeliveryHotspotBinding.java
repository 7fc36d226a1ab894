/*
 * Declares the view handles and the DeliveryHotspotDC variable for the delivery hotspot item
 * layout, and inflates that layout through the data binding runtime, which builds the concrete
 * binding subclass. Callers inflate through the static methods and then hand a hotspot model to
 * the subclass's setter, which fills the views.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.views.vehiclelocation.DeliveryHotspotDC;

public abstract class ItemDeliveryHotspotBinding extends ViewDataBinding {
  protected ItemDeliveryHotspotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextInputLayout inputLayout, TextInputLayout prefixLayout,
      ShapeableImageView imageView, RecyclerView durationList, MaterialSwitch switchView,
      MaterialTextView titleText) {
    // The local field count goes to ViewDataBinding, which uses it to size its tracking of
    // observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.inputLayout = inputLayout;
    this.prefixLayout = prefixLayout;
    this.imageView = imageView;
    this.durationList = durationList;
    this.switchView = switchView;
    this.titleText = titleText;
  }

  public final ConstraintLayout rootLayout;

  public final TextInputLayout inputLayout;

  public final TextInputLayout prefixLayout;

  public final ShapeableImageView imageView;

  public final RecyclerView durationList;

  public final MaterialSwitch switchView;

  public final MaterialTextView titleText;

  /**
   * Holds the model last passed to the subclass's setHotspotData; it is read during binding and by
   * the two-way text listener.
   */
  protected DeliveryHotspotDC mHotspotData;

  public static ItemDeliveryHotspotBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Delegates with the app-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeliveryHotspotBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // inflateInternal picks the binding class registered for item_delivery_hotspot; the cast
    // relies on that layout being bound to this type.
    return (ItemDeliveryHotspotBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_delivery_hotspot, root, attachToRoot, component);
  }
}
