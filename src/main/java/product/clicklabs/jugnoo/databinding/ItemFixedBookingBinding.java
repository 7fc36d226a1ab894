/*
 * Declares the typed view fields of a booking row, which the subclass constructor fills once from
 * the views it finds, so callers reach each view directly instead of searching by id.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.item_fixed_booking. It has no variables.
 */
public abstract class ItemFixedBookingBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvRoute;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvFare;

  @NonNull
  public final TextView tvViewStops;

  @NonNull
  public final Button btnBook;

  /**
   * Arguments arrive in the order the implementation reads its bindings array, root first; every
   * field is final, so none can be replaced after construction.
   */
  protected ItemFixedBookingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRoot, TextView tvRoute, TextView tvTime, TextView tvFare, TextView tvViewStops, Button btnBook) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.tvRoute = tvRoute;
    this.tvTime = tvTime;
    this.tvFare = tvFare;
    this.tvViewStops = tvViewStops;
    this.btnBook = btnBook;
  }
}
