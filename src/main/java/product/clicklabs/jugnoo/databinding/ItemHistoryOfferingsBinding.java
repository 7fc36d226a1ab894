/*
 * Abstract binding for a row that holds two typed views, its root layout and a name label, set
 * once by the constructor.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.item_history_offerings. It has no variables.
 */
public abstract class ItemHistoryOfferingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvName;

  /**
   * Both fields are final; the subclass supplies them in root, label order.
   */
  protected ItemHistoryOfferingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRoot, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.tvName = tvName;
  }
}
