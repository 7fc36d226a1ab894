/*
 * Fills the booking details screen from RentalBookingDetailsHostVM by watching two observables,
 * showMap and bookingRequest. Every change is recorded as a bit in mDirtyFlags: 0x1 for showMap,
 * 0x2 for bookingRequest, 0x4 for a new view model and 0x8 for a full rebind. setViewModel, the
 * two onChange handlers and invalidateAll set bits and request a rebind. executeBindings then
 * takes a snapshot of the flags and recomputes only the groups whose bits are set: the map group
 * uses mask 0xd and the booking group uses mask 0xe. The constructor finds the views into a
 * 50-slot array, clears their tags and calls invalidateAll, so the first pass binds everything and
 * also sets up the app bar once.
 */
package product.clicklabs.jugnoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carrental.models.bookingdetailscustomer.FareBreakdown;
import product.clicklabs.jugnoo.carrental.models.bookingrequests.BookingRequest;
import product.clicklabs.jugnoo.carrental.utils.BindingAdapters;
import product.clicklabs.jugnoo.carrental.utils.ScrollableMapView;
import product.clicklabs.jugnoo.carrental.views.bookingdetailshost.RentalBookingDetailsHostVM;
import product.clicklabs.jugnoo.p2prental.utiles.P2PStatuses;

public class RentalBookingDetailsHostBindingImpl extends RentalBookingDetailsHostBinding  {

  /**
   * Null because this layout has no included layouts for mapBindings to resolve.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 31–49 of the bindings array, so mapBindings can find those views by id.
   * Slots 0–30 hold the views whose tags the constructor clears.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.ivBack, 31);
    sViewsWithIds.put(R.id.tvCustomerLabel, 32);
    sViewsWithIds.put(R.id.cardVehicleDetails, 33);
    sViewsWithIds.put(R.id.tvBookingStatus, 34);
    sViewsWithIds.put(R.id.ivPickupLocation, 35);
    sViewsWithIds.put(R.id.tvPickupLabel, 36);
    sViewsWithIds.put(R.id.ivFuelType, 37);
    sViewsWithIds.put(R.id.tvDropLabel, 38);
    sViewsWithIds.put(R.id.tvFareBreakup, 39);
    sViewsWithIds.put(R.id.viewDividerTop, 40);
    sViewsWithIds.put(R.id.viewDividerBottom, 41);
    sViewsWithIds.put(R.id.vehicleThumbnail, 42);
    sViewsWithIds.put(R.id.tvBookingId, 43);
    sViewsWithIds.put(R.id.tvFareTotalLabel, 44);
    sViewsWithIds.put(R.id.tvPriceLabel, 45);
    sViewsWithIds.put(R.id.tvSummary, 46);
    sViewsWithIds.put(R.id.tvRentalPeriod, 47);
    sViewsWithIds.put(R.id.tvTax, 48);
    sViewsWithIds.put(R.id.btnContactHost, 49);
  }
  // views
  @Nullable
  private final MaterialTextView mboundView10;
  // values
  private boolean appBarStateSet;
  /**
   * Starts with every bit set. The constructor's invalidateAll call replaces this with 0x8 before
   * any binding runs.
   */
  private long mDirtyFlags = -1L;

  public RentalBookingDetailsHostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 50 is the size of the slot array, matching the highest slot index used, 49.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, sViewsWithIds));
  }
  private RentalBookingDetailsHostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of observables watched: slot 0 is showMap and slot 1 is bookingRequest.
    // The casts must match the order of the super constructor's parameters.
    super(bindingComponent, root, 2
        , (AppBarLayout) bindings[1]
        , (MaterialButton) bindings[29]
        , (MaterialButton) bindings[49]
        , (CoordinatorLayout) bindings[0]
        , (MaterialCardView) bindings[33]
        , (ShapeableImageView) bindings[31]
        , (ShapeableImageView) bindings[37]
        , (ShapeableImageView) bindings[35]
        , (ShapeableImageView) bindings[6]
        , (ShapeableImageView) bindings[9]
        , (ShapeableImageView) bindings[2]
        , (ScrollableMapView) bindings[3]
        , (MaterialSwitch) bindings[18]
        , (MaterialTextView) bindings[22]
        , (MaterialTextView) bindings[23]
        , (MaterialTextView) bindings[43]
        , (MaterialTextView) bindings[19]
        , (MaterialTextView) bindings[34]
        , (MaterialTextView) bindings[7]
        , (MaterialTextView) bindings[4]
        , (MaterialTextView) bindings[13]
        , (MaterialTextView) bindings[32]
        , (MaterialTextView) bindings[11]
        , (MaterialTextView) bindings[12]
        , (MaterialTextView) bindings[24]
        , (MaterialTextView) bindings[25]
        , (MaterialTextView) bindings[16]
        , (MaterialTextView) bindings[38]
        , (MaterialTextView) bindings[17]
        , (MaterialTextView) bindings[39]
        , (MaterialTextView) bindings[44]
        , (MaterialTextView) bindings[20]
        , (MaterialTextView) bindings[45]
        , (MaterialTextView) bindings[21]
        , (MaterialTextView) bindings[14]
        , (MaterialTextView) bindings[36]
        , (MaterialTextView) bindings[15]
        , (MaterialTextView) bindings[8]
        , (MaterialTextView) bindings[5]
        , (MaterialTextView) bindings[47]
        , (MaterialTextView) bindings[27]
        , (MaterialTextView) bindings[10]
        , (MaterialTextView) bindings[46]
        , (MaterialTextView) bindings[26]
        , (MaterialTextView) bindings[48]
        , (MaterialTextView) bindings[28]
        , (ShapeableImageView) bindings[42]
        , (View) bindings[40]
        , (View) bindings[41]
        );
    // Clearing the binding tags once the views are found leaves each view's tag free for other
    // uses.
    this.appBarLayout.setTag(null);
    this.primaryButton.setTag(null);
    this.coordinatorLayout.setTag(null);
    this.overlayImage.setTag(null);
    this.statusIconImage.setTag(null);
    this.vehicleImage.setTag(null);
    this.mapView.setTag(null);
    this.mboundView10 = (MaterialTextView) bindings[30];
    this.mboundView10.setTag(null);
    this.toggleSwitch.setTag(null);
    this.fareHeaderText.setTag(null);
    this.addonsCostText.setTag(null);
    this.bookingChargesText.setTag(null);
    this.vehicleNameText.setTag(null);
    this.vehicleTitleText.setTag(null);
    this.customerBookingsText.setTag(null);
    this.customerNameText.setTag(null);
    this.customerRatingText.setTag(null);
    this.discountLabelText.setTag(null);
    this.discountAmountText.setTag(null);
    this.endDateText.setTag(null);
    this.endTimeText.setTag(null);
    this.fareAmountText.setTag(null);
    this.deliveryChargesText.setTag(null);
    this.startDateText.setTag(null);
    this.startTimeText.setTag(null);
    this.vehicleRatingText.setTag(null);
    this.vehicleRatingLabelText.setTag(null);
    this.securityDepositText.setTag(null);
    this.statusText.setTag(null);
    this.subTotalText.setTag(null);
    this.taxText.setTag(null);
    // Links this binding to the root view so that later lookups on the root return this instance.
    setRootTag(root);
    // Without this call nothing would be dirty, and the views would show layout defaults until the
    // first observable change.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is part of both the 0xd and 0xe masks, so a full invalidation recomputes the map
        // group and the booking group. It also makes the app-bar call run.
        mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts as pending, including the bits left by setViewModel before the rebind
      // has run.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 13 is the variable id this binding uses for viewModel. The same id is passed to
    // notifyPropertyChanged in setViewModel. Any other id is rejected by returning false.
    if (13 == variableId) {
      setViewModel((RentalBookingDetailsHostVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable RentalBookingDetailsHostVM ViewModel) {
    this.viewModel = ViewModel;
    synchronized(this) {
      // 0x4 is part of both masks, so a new model (or null) rebinds the map views and the booking
      // views on the next pass.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The localFieldId values match the ids given to updateRegistration in executeBindings. An id
    // that is not handled returns false, and no rebind follows.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelShowMap((ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeViewModelBookingRequest((ObservableField<BookingRequest>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelShowMap(ObservableBoolean viewModelShowMap, int fieldId) {
    // Only change notifications whose field id is 0 mark the map bit. Any other id is ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelBookingRequest(ObservableField<BookingRequest> viewModelBookingRequest, int fieldId) {
    // As with showMap, only field id 0 marks the booking bit, 0x2.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // The flags are read and cleared inside the lock. A change that arrives while binding is in
      // progress then sets fresh bits and triggers another pass instead of being wiped out.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0L;
    }
    RentalBookingDetailsHostVM viewModel = this.viewModel;
    int rideStartedStatus;
    int requestedStatus;
    int paidStatus;
    // The three status constants are looked up only when the booking group will run. Otherwise
    // they stay 0 and are never used.
    if ((dirtyFlags & 0xeL) != 0) {
      Integer rideStartedEngagementStatus = P2PStatuses.EngagementStatus.RIDE_STARTED.getPEngagementStatus();
      Integer requestedEngagementStatus = P2PStatuses.EngagementStatus.REQUESTED.getPEngagementStatus();
      Integer paidEngagementStatus = P2PStatuses.EngagementStatus.PAID.getPEngagementStatus();
      rideStartedStatus = ViewDataBinding.safeUnbox(rideStartedEngagementStatus);
      requestedStatus = ViewDataBinding.safeUnbox(requestedEngagementStatus);
      paidStatus = ViewDataBinding.safeUnbox(paidEngagementStatus);
    } else {
      rideStartedStatus = 0;
      requestedStatus = 0;
      paidStatus = 0;
    }
    double addonsCost = 0.0;
    double securityDeposit = 0.0;
    double subTotal = 0.0;
    double vehicleFare = 0.0;
    double durationBasedDiscount = 0.0;
    double deliveryCharges = 0.0;
    double bookingCharges = 0.0;
    double tax = 0.0;
    int switchVisibility = 0;
    int primaryButtonVisibility = 0;
    int addonsVisibility = 0;
    int discountVisibility = 0;
    int mapVisibility = 0;
    int overlayVisibility = 0;
    boolean completedBookingsUnknown = false;
    int customerCompletedBookings = 0;
    int statusColor = 0;
    String vehicleName = null;
    String primaryButtonText = null;
    String boundViewText = null;
    String bookingVehicleImage = null;
    String bookingStatusText = null;
    String customerName = null;
    String customerRating = null;
    String vehicleRating = null;
    String startDate = null;
    String startTime = null;
    String endDate = null;
    String endTime = null;

    if ((dirtyFlags & 0xfL) != 0) {

        if ((dirtyFlags & 0xdL) != 0) {
            // Registering again on every pass means a new model replaces the old listener. A null
            // observable drops the earlier registration in slot 0.
            ObservableBoolean viewModelShowMap = (viewModel != null) ? viewModel.getShowMap() : null;
            updateRegistration(0, viewModelShowMap);

            // A missing view model or observable is treated as showMap false.
            boolean showMap = (viewModelShowMap != null) ? viewModelShowMap.get() : false;
            if ((dirtyFlags & 0xdL) != 0) {
                if (showMap) {
                    // Bits 0x40–0x200 only record which branch was taken. No later step reads
                    // them.
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                }
                else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
            }
            // For example, when showMap is false the map becomes INVISIBLE and keeps its layout
            // space, while the overlay becomes GONE and takes no space.
            mapVisibility = showMap ? View.VISIBLE : View.INVISIBLE;
            overlayVisibility = showMap ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0xeL) != 0) {
            ObservableField<BookingRequest> viewModelBookingRequest = (viewModel != null) ? viewModel.getBookingRequest() : null;
            updateRegistration(1, viewModelBookingRequest);

            BookingRequest bookingRequest = (viewModelBookingRequest != null) ? viewModelBookingRequest.get() : null;

            FareBreakdown actualFareBreakdown = null;
            double customerRatingValue = 0.0;
            int engagementStatus = 0;
            String modelName = null;
            String brand = null;
            double vehicleRatingValue = 0.0;
            String startTimeValue = null;
            String endTimeValue = null;
            if (bookingRequest != null) {
                statusColor = bookingRequest.getStatusColor();
                bookingVehicleImage = bookingRequest.getVehicle_image();
                startTimeValue = bookingRequest.getStart_time();
                customerRatingValue = bookingRequest.getCustomer_rating();
                actualFareBreakdown = bookingRequest.getActual_fare_breakdown();
                endTimeValue = bookingRequest.getEnd_time();
                customerName = bookingRequest.getName();
                bookingStatusText = bookingRequest.getStatusText();
                engagementStatus = bookingRequest.getEngagement_status();
                customerCompletedBookings = bookingRequest.getCustomer_completed_bookings();
                modelName = bookingRequest.getModel_name();
                brand = bookingRequest.getBrand();
                vehicleRatingValue = bookingRequest.getVehicle_rating();
            }

            // With no booking request, engagementStatus stays 0 and is compared with the looked-up
            // constants the same way as a real status.
            boolean isRequested = engagementStatus == requestedStatus;
            boolean isPaid = engagementStatus == paidStatus;
            boolean isRideStarted = engagementStatus == rideStartedStatus;
            // A count of -1 marks the completed-bookings total as unknown. The text for that case
            // is set to empty further down.
            completedBookingsUnknown = customerCompletedBookings == -1;
            // Java string concatenation turns a null brand into "null ", and a null model name
            // likewise turns into "null".
            String brandPrefix = brand + " ";
            if ((dirtyFlags & 0xeL) != 0) {
                // Of the branch bits set from here on, only 0x400 is read after this block.
                if (isRequested) {
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x200000L;
                }
                else {
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                dirtyFlags |= isPaid ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                dirtyFlags |= isRideStarted ? 0x8000L : 0x4000L;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                // 0x400 marks that the completed bookings text has to be formatted
                if (completedBookingsUnknown) {
                    // 0x800 marks the unknown case and is not read later. That case is handled
                    // directly through completedBookingsUnknown.
                    dirtyFlags |= 0x800L;
                }
                else {
                    dirtyFlags |= 0x400L;
                }
            }

            // Dates, times and ratings are formatted by the booking request's own helpers, using
            // the raw values read from it above. Without a request they stay null.
            if (bookingRequest != null) {
                startTime = bookingRequest.getTimeToDisplay(startTimeValue);
                startDate = bookingRequest.getDateToDisplay(startTimeValue);
                customerRating = bookingRequest.getFormattedRating(customerRatingValue);
                endDate = bookingRequest.getDateToDisplay(endTimeValue);
                endTime = bookingRequest.getTimeToDisplay(endTimeValue);
                vehicleRating = bookingRequest.getFormattedRating(vehicleRatingValue);
            }

            // Whether the discount row shows depends on the info object being present, not on the
            // discount amount. A present info object with a 0.0 amount still shows the row.
            Object durationBasedDiscountInfo = null;
            if (actualFareBreakdown != null) {
                addonsCost = actualFareBreakdown.getAddons_cost();
                securityDeposit = actualFareBreakdown.getSecurity_deposit();
                durationBasedDiscountInfo = actualFareBreakdown.getDuration_based_discount_info();
                subTotal = actualFareBreakdown.getSub_total();
                vehicleFare = actualFareBreakdown.getVehicle_fare();
                durationBasedDiscount = actualFareBreakdown.getDuration_based_discount();
                deliveryCharges = actualFareBreakdown.getDelivery_charges();
                bookingCharges = actualFareBreakdown.getBooking_charges();
                tax = actualFareBreakdown.getTax();
            }

            // Both strings are chosen from isRequested. A requested booking shows the
            // cancel-request text and the requested label; any other status shows book-now and
            // confirmed.
            primaryButtonText = primaryButton.getResources().getString(isRequested ? R.string.car_rental_cancel_request : R.string.car_rental_book_now);
            boundViewText = mboundView10.getResources().getString(isRequested ? R.string.car_rental_booking_requested : R.string.car_rental_booking_confirmed);
            switchVisibility = isPaid ? View.VISIBLE : View.GONE;
            // The primary button is removed only while the ride is started, and shown for every
            // other status.
            primaryButtonVisibility = isRideStarted ? View.GONE : View.VISIBLE;
            vehicleName = brandPrefix + modelName;

            // An exact comparison with 0.0 is used. For example, with addonsCost = 0.0 both
            // fareHeaderText and addonsCostText become GONE.
            boolean hasAddons = addonsCost != 0.0;
            boolean hasDiscountInfo = durationBasedDiscountInfo != null;
            if ((dirtyFlags & 0xeL) != 0) {
                dirtyFlags |= hasAddons ? 0x20L : 0x10L;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                dirtyFlags |= hasDiscountInfo ? 0x80000L : 0x40000L;
            }
            addonsVisibility = hasAddons ? View.VISIBLE : View.GONE;
            discountVisibility = hasDiscountInfo ? View.VISIBLE : View.GONE;
        }
    }

    String completedBookingsText = null;
    if ((dirtyFlags & 0x400L) != 0) {
        // Example: with 5 completed bookings, 0x400 was set above, so the count 5 is formatted
        // into the car_rental_completed_bookings string.
        completedBookingsText = this.customerBookingsText.getResources().getString(R.string.car_rental_completed_bookings, Integer.valueOf(customerCompletedBookings));
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // For example, when the count is -1 this replaces the text with an empty string, so the
        // label shows nothing.
        if (completedBookingsUnknown) {
            completedBookingsText = "";
        }
    }
    else {
        // When the booking group is not dirty the text is not applied to the view below, so this
        // null is never shown.
        completedBookingsText = null;
    }

    // This bit comes only from invalidateAll, so the app bar is configured only during full
    // rebinds.
    long initialBind = dirtyFlags & 0x8L;
    if (initialBind != 0) {
        // On the very first pass appBarStateSet is still false. Every later full rebind passes
        // true.
        BindingAdapters.bindAppBar(this.appBarLayout, false, appBarStateSet, false, false, false, true, false, false);
    }
    // Every booking-driven view is updated together whenever the model, the booking or the full
    // bit changes. With no booking request, text fields get null and amount fields get 0.0.
    if ((dirtyFlags & 0xeL) != 0) {
        this.primaryButton.setVisibility(primaryButtonVisibility);
        TextViewBindingAdapter.setText(this.primaryButton, primaryButtonText);
        BindingAdapters.loadImage(this.vehicleImage, bookingVehicleImage, null, null);
        TextViewBindingAdapter.setText(this.mboundView10, boundViewText);
        this.toggleSwitch.setVisibility(switchVisibility);
        this.fareHeaderText.setVisibility(addonsVisibility);
        this.addonsCostText.setVisibility(addonsVisibility);
        BindingAdapters.setAmount(this.addonsCostText, addonsCost, null, null);
        BindingAdapters.setAmount(this.bookingChargesText, bookingCharges, null, null);
        TextViewBindingAdapter.setText(this.vehicleNameText, vehicleName);
        TextViewBindingAdapter.setText(this.vehicleTitleText, vehicleName);
        TextViewBindingAdapter.setText(this.customerBookingsText, completedBookingsText);
        TextViewBindingAdapter.setText(this.customerNameText, customerName);
        TextViewBindingAdapter.setText(this.customerRatingText, customerRating);
        this.discountLabelText.setVisibility(discountVisibility);
        this.discountAmountText.setVisibility(discountVisibility);
        BindingAdapters.setAmount(this.discountAmountText, durationBasedDiscount, null, null);
        TextViewBindingAdapter.setText(this.endDateText, endDate);
        TextViewBindingAdapter.setText(this.endTimeText, endTime);
        BindingAdapters.setAmount(this.fareAmountText, vehicleFare, null, null);
        BindingAdapters.setAmount(this.deliveryChargesText, deliveryCharges, null, null);
        TextViewBindingAdapter.setText(this.startDateText, startDate);
        TextViewBindingAdapter.setText(this.startTimeText, startTime);
        TextViewBindingAdapter.setText(this.vehicleRatingText, vehicleRating);
        TextViewBindingAdapter.setText(this.vehicleRatingLabelText, vehicleRating);
        BindingAdapters.setAmount(this.securityDepositText, securityDeposit, null, null);
        TextViewBindingAdapter.setText(this.statusText, bookingStatusText);
        // The same statusColor is applied to the status text and the status icon tint, so the two
        // always match.
        this.statusText.setTextColor(statusColor);
        BindingAdapters.setAmount(this.subTotalText, subTotal, null, null);
        BindingAdapters.setAmount(this.taxText, tax, null, null);
        // setImageTintList exists only from API 21 on. Older devices keep the icon's default tint.
        if (ViewDataBinding.getBuildSdkInt() >= 21) {
            this.statusIconImage.setImageTintList(Converters.convertColorToColorStateList(statusColor));
        }
    }
    // The map and overlay views change only on the showMap, model or full bits. A booking change
    // alone leaves them as they are.
    if ((dirtyFlags & 0xdL) != 0) {
        this.overlayImage.setVisibility(overlayVisibility);
        this.mapView.setVisibility(mapVisibility);
    }
    // Set after the app bar has been bound, so the first bindAppBar call sees false and later ones
    // see true.
    if (initialBind != 0) {
        appBarStateSet = true;
    }
  }
}
