/*
 * Declares twelve view references and a nullable HistoryResponse.Datum variable. The subclass
 * implements setDatum and fills four of the TextViews from the datum. The views are public final
 * fields set once in the constructor, and getDatum returns whatever setDatum last stored.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemScheduleRideBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivCallDriver;

  @NonNull
  public final android.widget.LinearLayout llDistance;

  @NonNull
  public final android.widget.LinearLayout llFareDistance;

  @NonNull
  public final android.widget.LinearLayout llFareEstimate;

  @NonNull
  public final android.widget.TextView tvAlarmTime;

  @NonNull
  public final android.widget.TextView tvDistance;

  @NonNull
  public final android.widget.TextView tvDropAddress;

  @NonNull
  public final android.widget.TextView tvFareEstimate;

  @NonNull
  public final android.widget.TextView tvMultipleDestinations;

  @NonNull
  public final android.widget.TextView tvPickupAddress;

  @NonNull
  public final android.widget.TextView tvPickupTime;

  @NonNull
  public final android.widget.TextView tvStatus;

  @Bindable
  protected product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum mDatum;

  /**
   * The parameter order must match the bindings array slots 1 to 12 that the subclass casts, or
   * views land in the wrong fields.
   */
  protected ItemScheduleRideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCallDriver,
      android.widget.LinearLayout llDistance,
      android.widget.LinearLayout llFareDistance,
      android.widget.LinearLayout llFareEstimate,
      android.widget.TextView tvAlarmTime,
      android.widget.TextView tvDistance,
      android.widget.TextView tvDropAddress,
      android.widget.TextView tvFareEstimate,
      android.widget.TextView tvMultipleDestinations,
      android.widget.TextView tvPickupAddress,
      android.widget.TextView tvPickupTime,
      android.widget.TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCallDriver = ivCallDriver;
    this.llDistance = llDistance;
    this.llFareDistance = llFareDistance;
    this.llFareEstimate = llFareEstimate;
    this.tvAlarmTime = tvAlarmTime;
    this.tvDistance = tvDistance;
    this.tvDropAddress = tvDropAddress;
    this.tvFareEstimate = tvFareEstimate;
    this.tvMultipleDestinations = tvMultipleDestinations;
    this.tvPickupAddress = tvPickupAddress;
    this.tvPickupTime = tvPickupTime;
    this.tvStatus = tvStatus;
  }

  /**
   * Null is allowed; the implementation then sets its bound texts to null.
   */
  public abstract void setDatum(@Nullable product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum datum);

  @Nullable
  public product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum getDatum() {
    return mDatum;
  }
}
