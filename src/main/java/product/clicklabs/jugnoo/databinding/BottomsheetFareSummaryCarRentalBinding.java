/*
 * Holds the views of the car-rental fare summary bottom sheet as final fields: a confirm button, a
 * drag handle, ten text views and a header image. Static inflate methods build the layout and
 * return a binding for it.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;

public abstract class BottomsheetFareSummaryCarRentalBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final BottomSheetDragHandleView dragHandle;

  @NonNull
  public final MaterialTextView fareTotalText;

  @NonNull
  public final MaterialTextView baseFareText;

  @NonNull
  public final MaterialTextView distanceFareText;

  @NonNull
  public final MaterialTextView timeFareText;

  @NonNull
  public final MaterialTextView surgeText;

  @NonNull
  public final MaterialTextView taxText;

  @NonNull
  public final MaterialTextView discountText;

  @NonNull
  public final MaterialTextView tollText;

  @NonNull
  public final MaterialTextView totalFareText;

  @NonNull
  public final MaterialTextView payableText;

  @NonNull
  public final ShapeableImageView headerImage;

  /**
   * Stores each view it is given in the field of the same name, so the caller decides which view
   * goes where. The base class keeps _localFieldCount observable slots, and
   * BottomsheetFareSummaryCarRentalBindingImpl passes 0.
   */
  protected BottomsheetFareSummaryCarRentalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton confirmButton, BottomSheetDragHandleView dragHandle,
      MaterialTextView fareTotalText, MaterialTextView baseFareText,
      MaterialTextView distanceFareText, MaterialTextView timeFareText,
      MaterialTextView surgeText, MaterialTextView taxText, MaterialTextView discountText,
      MaterialTextView tollText, MaterialTextView totalFareText, MaterialTextView payableText,
      ShapeableImageView headerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.dragHandle = dragHandle;
    this.fareTotalText = fareTotalText;
    this.baseFareText = baseFareText;
    this.distanceFareText = distanceFareText;
    this.timeFareText = timeFareText;
    this.surgeText = surgeText;
    this.taxText = taxText;
    this.discountText = discountText;
    this.tollText = tollText;
    this.totalFareText = totalFareText;
    this.payableText = payableText;
    this.headerImage = headerImage;
  }

  @NonNull
  public static BottomsheetFareSummaryCarRentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomsheetFareSummaryCarRentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent's layout parameters are applied
    // and the caller adds the root itself. inflateInternal decides which binding class is
    // returned.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottomsheet_fare_summary_car_rental, null, false, component);
  }
}
