/*
 * Binding for activity_common_payment_options that exposes a single RelativeLayout, rlContainer.
 * inflate builds a new view tree from the layout with the default component, while bind wraps a
 * tree that is already inflated.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import product.clicklabs.jugnoo.R;

public abstract class ActivityCommonPaymentOptionsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout rlContainer;

  protected ActivityCommonPaymentOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout rlContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlContainer = rlContainer;
  }

  @NonNull
  public static ActivityCommonPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null; when attachToRoot is true, the inflated tree is added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_common_payment_options, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityCommonPaymentOptionsBinding bind(@NonNull View view) {
    // The view must be the root of this layout, because the layout id is passed along for the
    // lookup.
    return (ActivityCommonPaymentOptionsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_common_payment_options);
  }
}
