/*
 * Abstract binding for layout dialog_common_payment_options that holds a reference to its
 * LinearLayout llPaymentOptions. The static inflate and bind methods build the concrete binding
 * through ViewDataBinding with the default binding component.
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

public abstract class DialogCommonPaymentOptionsBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout llPaymentOptions;

  protected DialogCommonPaymentOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout llPaymentOptions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llPaymentOptions = llPaymentOptions;
  }

  @NonNull
  public static DialogCommonPaymentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout, attaching it to root only if attachToRoot is true, and returns the
    // binding that the default component creates.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common_payment_options, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogCommonPaymentOptionsBinding bind(@NonNull View view) {
    // Expects a view that is the root of dialog_common_payment_options; ViewDataBinding's result
    // is cast to this type.
    return (DialogCommonPaymentOptionsBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_common_payment_options);
  }
}
