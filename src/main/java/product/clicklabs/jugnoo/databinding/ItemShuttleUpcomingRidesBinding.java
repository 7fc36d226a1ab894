/*
 * Declares eight view references and a nullable HistoryResponse.Datum variable. The subclass
 * implements setDatum and fills four TextViews from the datum. The views are public final fields
 * set once in the constructor, and getDatum returns the datum setDatum last stored.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemShuttleUpcomingRidesBinding extends ViewDataBinding {
  /**
   * Non-null because the subclass always passes a mapped view for each slot; the field is final,
   * so it never changes after construction.
   */
  @NonNull
  public final android.widget.ImageView ivCallDriver;

  @NonNull
  public final android.widget.ImageView ivDriverImage;

  @NonNull
  public final android.widget.LinearLayout llDriverInfo;

  @NonNull
  public final android.widget.TextView tvDriverName;

  @NonNull
  public final android.widget.TextView tvDropStop;

  @NonNull
  public final android.widget.TextView tvJourneyDate;

  @NonNull
  public final android.widget.TextView tvPickupStop;

  @NonNull
  public final android.widget.TextView tvRideInfo;

  @Bindable
  protected product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum mDatum;

  /**
   * The argument order matches bindings slots 1 to 8 as the subclass casts them, so reordering
   * either side misplaces views.
   */
  protected ItemShuttleUpcomingRidesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView ivCallDriver,
      android.widget.ImageView ivDriverImage,
      android.widget.LinearLayout llDriverInfo,
      android.widget.TextView tvDriverName,
      android.widget.TextView tvDropStop,
      android.widget.TextView tvJourneyDate,
      android.widget.TextView tvPickupStop,
      android.widget.TextView tvRideInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCallDriver = ivCallDriver;
    this.ivDriverImage = ivDriverImage;
    this.llDriverInfo = llDriverInfo;
    this.tvDriverName = tvDriverName;
    this.tvDropStop = tvDropStop;
    this.tvJourneyDate = tvJourneyDate;
    this.tvPickupStop = tvPickupStop;
    this.tvRideInfo = tvRideInfo;
  }

  public abstract void setDatum(@Nullable product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum datum);

  @Nullable
  public product.clicklabs.jugnoo.retrofit.model.HistoryResponse.Datum getDatum() {
    return mDatum;
  }
}
