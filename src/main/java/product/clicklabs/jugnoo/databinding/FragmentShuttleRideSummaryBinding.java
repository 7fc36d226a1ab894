/*
 * Abstract binding for the shuttle ride summary layout that holds its root LinearLayout, a back
 * ImageView and seven TextViews as final fields. The TextViews are for status, date, pickup, drop,
 * seats, fare and driver, and the subclass constructor assigns each field once.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.fragment_shuttle_ride_summary. It has no variables.
 */
public abstract class FragmentShuttleRideSummaryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPickup;

  @NonNull
  public final TextView tvDrop;

  @NonNull
  public final TextView tvSeats;

  @NonNull
  public final TextView tvFare;

  @NonNull
  public final TextView tvDriver;

  /**
   * The argument order must match the slot order the subclass casts from its bindings array,
   * because each view is assigned by position and not by id.
   */
  protected FragmentShuttleRideSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llRoot, ImageView ivBack, TextView tvStatus, TextView tvDate, TextView tvPickup, TextView tvDrop, TextView tvSeats, TextView tvFare, TextView tvDriver) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llRoot = llRoot;
    this.ivBack = ivBack;
    this.tvStatus = tvStatus;
    this.tvDate = tvDate;
    this.tvPickup = tvPickup;
    this.tvDrop = tvDrop;
    this.tvSeats = tvSeats;
    this.tvFare = tvFare;
    this.tvDriver = tvDriver;
  }
}
