/*
 * Declares typed handles to the views of the rental_booking_details_host layout, plus one
 * view-model slot that supplies their content. A concrete subclass passes every view into the
 * protected constructor and implements setViewModel, which stores the model and schedules a
 * rebind. Callers reach an instance through the static bind methods. These look up the binding for
 * a view that has already been inflated from R.layout.rental_booking_details_host.
 */
package product.clicklabs.jugnoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.utils.ScrollableMapView;
import product.clicklabs.jugnoo.carrental.views.bookingdetailshost.RentalBookingDetailsHostVM;

/**
 * The class is abstract because it only holds the view references and the variable. The binding
 * logic, change tracking and the actual view lookups all live in the subclass.
 */
public abstract class RentalBookingDetailsHostBinding extends ViewDataBinding {
  /**
   * Read by the subclass when it binds. It stays null until setViewModel is called, and a null
   * model leaves the screen with empty or default values.
   */
  protected RentalBookingDetailsHostVM viewModel;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final MaterialButton secondaryButton;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final MaterialCardView statusCard;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ShapeableImageView drivingLicenseImage;

  @NonNull
  public final ShapeableImageView idProofImage;

  @NonNull
  public final ShapeableImageView overlayImage;

  @NonNull
  public final ShapeableImageView statusIconImage;

  @NonNull
  public final ShapeableImageView vehicleImage;

  /**
   * Uses the app's own ScrollableMapView type. Code that works with the map goes through this
   * field, and the subclass changes its visibility together with overlayImage.
   */
  @NonNull
  public final ScrollableMapView mapView;

  @NonNull
  public final MaterialSwitch toggleSwitch;

  @NonNull
  public final MaterialTextView fareHeaderText;

  @NonNull
  public final MaterialTextView addonsCostText;

  @NonNull
  public final MaterialTextView securityDepositLabelText;

  @NonNull
  public final MaterialTextView bookingChargesText;

  @NonNull
  public final MaterialTextView taxLabelText;

  @NonNull
  public final MaterialTextView vehicleNameText;

  @NonNull
  public final MaterialTextView vehicleTitleText;

  @NonNull
  public final MaterialTextView customerBookingsText;

  @NonNull
  public final MaterialTextView rentalLabelText;

  @NonNull
  public final MaterialTextView customerNameText;

  @NonNull
  public final MaterialTextView customerRatingText;

  @NonNull
  public final MaterialTextView discountLabelText;

  @NonNull
  public final MaterialTextView discountAmountText;

  @NonNull
  public final MaterialTextView endDateText;

  @NonNull
  public final MaterialTextView endLabelText;

  @NonNull
  public final MaterialTextView endTimeText;

  @NonNull
  public final MaterialTextView startLabelText;

  @NonNull
  public final MaterialTextView startTitleText;

  @NonNull
  public final MaterialTextView fareAmountText;

  @NonNull
  public final MaterialTextView fareTotalLabelText;

  @NonNull
  public final MaterialTextView deliveryChargesText;

  @NonNull
  public final MaterialTextView startDateText;

  @NonNull
  public final MaterialTextView startTimeLabelText;

  @NonNull
  public final MaterialTextView startTimeText;

  @NonNull
  public final MaterialTextView vehicleRatingText;

  @NonNull
  public final MaterialTextView vehicleRatingLabelText;

  @NonNull
  public final MaterialTextView subTotalLabelText;

  @NonNull
  public final MaterialTextView securityDepositText;

  @NonNull
  public final MaterialTextView statusText;

  @NonNull
  public final MaterialTextView statusLabelText;

  @NonNull
  public final MaterialTextView subTotalText;

  @NonNull
  public final MaterialTextView vehicleLabelText;

  @NonNull
  public final MaterialTextView taxText;

  @NonNull
  public final ShapeableImageView profileImage;

  /**
   * The two divider fields are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * The parameters are positional. The subclass passes its views in exactly this order, so adding,
   * removing or reordering a view means changing this signature, the field list and the subclass
   * call together. _localFieldCount tells the base class how many observable fields the subclass
   * will register.
   */
  protected RentalBookingDetailsHostBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, MaterialButton primaryButton, MaterialButton secondaryButton,
      CoordinatorLayout coordinatorLayout, MaterialCardView statusCard,
      ShapeableImageView avatarImage, ShapeableImageView drivingLicenseImage,
      ShapeableImageView idProofImage, ShapeableImageView overlayImage,
      ShapeableImageView statusIconImage, ShapeableImageView vehicleImage, ScrollableMapView mapView,
      MaterialSwitch toggleSwitch, MaterialTextView fareHeaderText, MaterialTextView addonsCostText,
      MaterialTextView securityDepositLabelText, MaterialTextView bookingChargesText,
      MaterialTextView taxLabelText, MaterialTextView vehicleNameText,
      MaterialTextView vehicleTitleText, MaterialTextView customerBookingsText,
      MaterialTextView rentalLabelText, MaterialTextView customerNameText,
      MaterialTextView customerRatingText, MaterialTextView discountLabelText,
      MaterialTextView discountAmountText, MaterialTextView endDateText,
      MaterialTextView endLabelText, MaterialTextView endTimeText, MaterialTextView startLabelText,
      MaterialTextView startTitleText, MaterialTextView fareAmountText,
      MaterialTextView fareTotalLabelText, MaterialTextView deliveryChargesText,
      MaterialTextView startDateText, MaterialTextView startTimeLabelText,
      MaterialTextView startTimeText, MaterialTextView vehicleRatingText,
      MaterialTextView vehicleRatingLabelText, MaterialTextView subTotalLabelText,
      MaterialTextView securityDepositText, MaterialTextView statusText,
      MaterialTextView statusLabelText, MaterialTextView subTotalText,
      MaterialTextView vehicleLabelText, MaterialTextView taxText,
      ShapeableImageView profileImage, View topDivider, View bottomDivider) {
    // The base class must be set up with the component, root view and observable count before any
    // view is stored. Its tracking of observable registrations depends on that count.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.coordinatorLayout = coordinatorLayout;
    this.statusCard = statusCard;
    this.avatarImage = avatarImage;
    this.drivingLicenseImage = drivingLicenseImage;
    this.idProofImage = idProofImage;
    this.overlayImage = overlayImage;
    this.statusIconImage = statusIconImage;
    this.vehicleImage = vehicleImage;
    this.mapView = mapView;
    this.toggleSwitch = toggleSwitch;
    this.fareHeaderText = fareHeaderText;
    this.addonsCostText = addonsCostText;
    this.securityDepositLabelText = securityDepositLabelText;
    this.bookingChargesText = bookingChargesText;
    this.taxLabelText = taxLabelText;
    this.vehicleNameText = vehicleNameText;
    this.vehicleTitleText = vehicleTitleText;
    this.customerBookingsText = customerBookingsText;
    this.rentalLabelText = rentalLabelText;
    this.customerNameText = customerNameText;
    this.customerRatingText = customerRatingText;
    this.discountLabelText = discountLabelText;
    this.discountAmountText = discountAmountText;
    this.endDateText = endDateText;
    this.endLabelText = endLabelText;
    this.endTimeText = endTimeText;
    this.startLabelText = startLabelText;
    this.startTitleText = startTitleText;
    this.fareAmountText = fareAmountText;
    this.fareTotalLabelText = fareTotalLabelText;
    this.deliveryChargesText = deliveryChargesText;
    this.startDateText = startDateText;
    this.startTimeLabelText = startTimeLabelText;
    this.startTimeText = startTimeText;
    this.vehicleRatingText = vehicleRatingText;
    this.vehicleRatingLabelText = vehicleRatingLabelText;
    this.subTotalLabelText = subTotalLabelText;
    this.securityDepositText = securityDepositText;
    this.statusText = statusText;
    this.statusLabelText = statusLabelText;
    this.subTotalText = subTotalText;
    this.vehicleLabelText = vehicleLabelText;
    this.taxText = taxText;
    this.profileImage = profileImage;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  /**
   * The implementation stores the model, marks the view-model bit as dirty and requests a rebind.
   * Passing null is allowed and clears the displayed values on the next pass.
   */
  public abstract void setViewModel(@Nullable RentalBookingDetailsHostVM viewModel);

  /**
   * This convenience form binds with the process-wide default binding component from
   * DataBindingUtil.
   */
  public static RentalBookingDetailsHostBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument may be null. The result is cast straight to this type, so the view
   * handed in must come from the rental_booking_details_host layout for the cast to hold.
   */
  @Deprecated
  public static RentalBookingDetailsHostBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding class registered for the given layout id and
    // attaches it to the view. The cast narrows that result to this class.
    return (RentalBookingDetailsHostBinding)ViewDataBinding.bind(component, view, R.layout.rental_booking_details_host);
  }
}
