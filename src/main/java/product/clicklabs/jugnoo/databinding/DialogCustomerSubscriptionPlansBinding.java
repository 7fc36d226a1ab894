/*
 * Abstract binding for layout dialog_customer_subscription_plans that exposes four of its views: a
 * close ImageView, a RecyclerView, a LinearLayout and a title TextView. The concrete subclass
 * supplies these views to the constructor, which stores them in final fields. The static inflate
 * and bind methods create that subclass through ViewDataBinding with the default binding
 * component.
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

public abstract class DialogCustomerSubscriptionPlansBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView closeImage;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView plansRecyclerView;

  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * Takes the four views in the same order in which the subclass reads them from array slots 1 to
   * 4.
   */
  protected DialogCustomerSubscriptionPlansBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView closeImage, androidx.recyclerview.widget.RecyclerView plansRecyclerView, android.widget.LinearLayout rootLayout, android.widget.TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeImage = closeImage;
    this.plansRecyclerView = plansRecyclerView;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
  }

  @NonNull
  public static DialogCustomerSubscriptionPlansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns the
    // binding built by the default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_customer_subscription_plans, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static DialogCustomerSubscriptionPlansBinding bind(@NonNull View view) {
    // Expects the root view of dialog_customer_subscription_plans; the binding that
    // ViewDataBinding returns is cast to this type.
    return (DialogCustomerSubscriptionPlansBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_customer_subscription_plans);
  }
}
