package product.clicklabs.jugnoo.home;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mimevo.analytics.GAUtils;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.EngagementStatus;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.fragments.RideSummaryFragment;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.jugnoo.home.dialogs.CancellationChargesDialog;
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog;
import product.clicklabs.jugnoo.home.dialogs.DateTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverCallDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverNotFoundDialog;
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PickupReturnTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponsDialog;
import product.clicklabs.jugnoo.home.dialogs.PushDialog;
import product.clicklabs.jugnoo.home.dialogs.ReviewRequestPaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.RideConfirmationDialog;
import product.clicklabs.jugnoo.home.dialogs.RideEndFeedbackFragment;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.home.dialogs.SaveLocationDialog;
import product.clicklabs.jugnoo.home.dialogs.VehicleFareEstimateDialog;
import product.clicklabs.jugnoo.home.dialogs.VehicleServicesDialog;
import product.clicklabs.jugnoo.home.fragments.ConfirmOptionsFragment;
import product.clicklabs.jugnoo.home.fragments.EngagedLayoutFragment;
import product.clicklabs.jugnoo.home.fragments.FareSummaryFragmentNew;
import product.clicklabs.jugnoo.home.fragments.InitialDropLocationFragment;
import product.clicklabs.jugnoo.home.fragments.RegionDisplayFragment;
import product.clicklabs.jugnoo.home.fragments.RegionsListFragment;
import product.clicklabs.jugnoo.home.fragments.ScheduleRideAssigningFragment;
import product.clicklabs.jugnoo.home.fragments.ScheduleRideFragment;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.retrofit.model.ScheduleDispatchValues;
import product.clicklabs.jugnoo.utils.BitmapAndAnchor;
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreator;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;

public class HomeActivity extends PaytmBaseActivity implements
		AppInterruptHandler, SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback,
		View.OnClickListener, BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener,
		SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler,
		RewardsDialog.ScratchCardRevealedListener, CoroutineScope,
		RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
		DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback,
		ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback,
		InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
		ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener,
		RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback,
		EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback,
		PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback,
		FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener,
		ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener,
		RouteStopsDetailBottomSheet.RouteStopsInteractionListener {


	public static PassengerScreenMode passengerScreenMode;
	public boolean isBookingInProgress;
	public RelativeLayout bannerContainer;
	public DrawerLayout drawerLayout;
	TopBar topBar;
	MenuBar menuBar;
	public GoogleMap googleMap;
	LinearLayout fragmentContainer;
	private RelativeLayout fragmentContainer2;
	ImageView centerPinImageView;
	RelativeLayout containerLayout;
	public boolean isCarShown;
	LockableBottomSheetBehavior  arrivedSheet;
	LockableBottomSheetBehavior bottomSheetBehavior3, confirmBottomSheet;
	public boolean drawerLocked;
	public Dialog activeDialog;
	private ScheduleRideAssigningFragment scheduleAssigningFragment;
	private DateTimeSelectionDialog dateTimeDialog;
	private Date pickupTime;
	PushDialog pushDialog;
	PromoCoupon selectedCoupon;
	Marker pickupMarker;
	private boolean isCallingDriver;
	private boolean isCouponApplied2;
	private boolean dialogShown;
	TimerTask driverPollTask;
	CountDownTimer countDownTimer;
	private long lastUpdateTime;
	private BroadcastReceiver broadcastReceiver;
	private final String logTag;
	private boolean isDeepLinkPending;
	private boolean starSubscriptionShownInRide;
	private DateFormat dateFormat;
	private boolean isCarpoolMode;
	private boolean isRideEnded;
	private RideRequestNoDispatch.Callback noDispatchCallback;
	private boolean isFixedRouteMode;
	private boolean isBidScreenActive;

	@Override
	public void handleBackPress3() {
		try {
			// The branches are checked in order and only the first match runs. Search and the
			// in-ride overlays take priority over booking, drawer and bottom-sheet handling.
			if (PassengerScreenMode.P_SEARCH == passengerScreenMode) {
				PlaceSearchListFragment placeSearchListFragment = findPlaceSearchFragment(PassengerScreenMode.P_SEARCH);
				// The search fragment gets the first chance to consume back. The screen is reset
				// only if the fragment is absent or declines.
				if (placeSearchListFragment == null || !placeSearchListFragment.handleBack()) {
					hideDrawerAndReset();
				}

			} else if (isCarShown && (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode || PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode ||
					PassengerScreenMode.P_IN_RIDE == passengerScreenMode)) {
				PlaceSearchListFragment placeSearchListFragment = findPlaceSearchFragment(PassengerScreenMode.P_REQUEST_FINAL);
				if (placeSearchListFragment != null && placeSearchListFragment.handleBack()) {
				} else {
					resetRideRequestState();
				}
			} else if(PassengerScreenMode.P_RIDE_END == passengerScreenMode && fragmentContainer.getVisibility() == View.VISIBLE){
				// When this flag is set, the summary may be hidden only after the star
				// subscription payment has finished, or when that fragment is absent.
				if(getResources().getBoolean(R.bool.ride_end_direct_show_online_payment_screen)){
					if(findStarSubscriptionFragment() == null || findStarSubscriptionFragment().paymentFinished) {
						hideRideSummary();
						hideSubscriptionCheckout();
					}
				} else {
					hideRideSummary();
					hideSubscriptionCheckout();
				}
			} else if(PassengerScreenMode.P_IN_RIDE == passengerScreenMode && fragmentContainer.getVisibility() == View.VISIBLE && starSubscriptionShownInRide){
				hideSubscriptionCheckout();
				starSubscriptionShownInRide = false;
			}
			else if (isBookingInProgress) {
				// Cancels an unfinished booking and returns to the initial screen. The camera
				// moves back to the search point over 400 ms.
				isBookingInProgress = false;
				passengerScreenMode =  PassengerScreenMode.P_INITIAL;
				updatePassengerScreen(passengerScreenMode);
				if(Data.autoData != null){
					googleMap.animateCamera(CameraUpdateFactory.newLatLng(Data.autoData.getSearchLatLng()), 400, null);
				}
			}
			 else if (drawerLocked) {
				bannerContainer.setVisibility(View.GONE);
				topBar.backButton.setVisibility(View.GONE);
				topBar.menuButton.setVisibility(View.VISIBLE);
				topBar.setQrVisibility(View.VISIBLE);
				updateDrawerState();
				topBar.titleView.setText(getResources().getString(R.string.nav_menu_rides));
				getSupportFragmentManager().i1();
			} else if(isCouponApplied2 && handleBackPress()){
			}
			else {
				// Expanded sheets are collapsed one per press, in this priority: the arrived
				// sheet, then the confirm sheet, then bottomSheetBehavior3.
				if (PassengerScreenMode.P_INITIAL == passengerScreenMode
						&& arrivedSheet.v0() == BottomSheetBehavior.STATE_EXPANDED) {
					restoreRideSheet();
				} else if(PassengerScreenMode.P_INITIAL == passengerScreenMode
						&& confirmBottomSheet.v0() == BottomSheetBehavior.STATE_EXPANDED){
					showFareSheet(false);
				}
				else if (PassengerScreenMode.P_INITIAL == passengerScreenMode
						&& bottomSheetBehavior3.v0() == BottomSheetBehavior.STATE_EXPANDED) {
					isRideEnded = false;
					bottomSheetBehavior3.a1(BottomSheetBehavior.STATE_COLLAPSED);
				}
				else if (PassengerScreenMode.P_INITIAL == passengerScreenMode && (Data.autoData.getLastLatLng() != null
						|| isCarpoolMode)) {
					isRideEnded = false;
					resetRideState();
					resetHomeLayout();
					if(!TextUtils.isEmpty(Data.autoData.getPromoCode())){
						Data.autoData.setCancelReason("");
						showSearchTitle(Data.autoData.getPromoCode());
					}
					updateRegionsList(false);
				} else {
					// Pending session data is cleared before handing back to handleBackPress2().
					MyApplication.getInstance().getSessionData().setPendingData(null);
					handleBackPress2();
				}


			}
		} catch (Exception e) {
			e.printStackTrace();
			ActivityCompat.b(this);
		}

	}

	@Override
	public void showDateTimePicker() {
		// Pickup-return trips use their own time dialog, so the plain date-time picker is never
		// shown for them.
		if (Data.autoData != null &&
				Data.autoData.getSelectedRideConfig()!=null && Data.autoData.getSelectedRideConfig().isPickupReturnTrip() &&
				isPickupValid()) {

			showPickupReturnTimeDialog(0);
			return;
		}
		// Dismisses any earlier picker so two instances are never stacked.
		if (dateTimeDialog != null) { dateTimeDialog.dismiss(); }
		int daysLimit = getScheduleDaysLimit();
		int timeDiff = getScheduleCurrentTimeDiff();
		dateTimeDialog = DateTimeSelectionDialog.Companion.newInstance(pickupTime, daysLimit, timeDiff);
		dateTimeDialog.show(getSupportFragmentManager().q(), DateTimeSelectionDialog.class.getName());
	}

	@Override
	public void updateSubscriptionMenu() {
		try {
			// Only the values 0 and 1 change the menu. Any other stored value leaves the
			// subscription entry as it was.
			if (Prefs.with(this).getInt("show_customer_subscription_side_menu", 0) == 0) {
				if (menuBar == null) return;
				menuBar.setSubscriptionVisible(false);
			} else if (Prefs.with(this).getInt("show_customer_subscription_side_menu", 0) == 1) {
				if (menuBar == null) return;
				menuBar.setSubscriptionVisible(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showRideSummary() {
		RideSummaryFragment rideSummaryFragment = getRideSummaryFragment();
		fragmentContainer.setVisibility(View.VISIBLE);
		// A new summary is added only when none is attached or the current one is being removed.
		// The top bar title changes only in that case.
		if(rideSummaryFragment == null || rideSummaryFragment.isRemoving()) {
			getSupportFragmentManager()
					.q().c(fragmentContainer.getId()
							, RideSummaryFragment.newInstance(
									getEndRideData() != null ?  Integer.parseInt(getEndRideData().engagementId): -1,
									null, false, EngagementStatus.ENDED.getOrdinal()), RideSummaryFragment.class.getName())
					.l();
			topBar.updateForRide(false, getString(R.string.summary), true);
		}
		updateTopBarStyle();
	}


	public void refreshEngagedLayout() {
		try {
			// Posted to the UI thread so this can be called from background callbacks. Fragments
			// that are detached or being removed are skipped.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
					if (engagedLayoutFragment != null && engagedLayoutFragment.isAdded() && !engagedLayoutFragment.isRemoving()) {
						engagedLayoutFragment.refreshLayout();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MarkerOptions buildMarkerOptions(LatLng latLng, String name) {
		MarkerOptions markerOptionsPickup = new MarkerOptions();
		markerOptionsPickup.title(getResources().getString(R.string.pickup_location));
		markerOptionsPickup.snippet("");
		markerOptionsPickup.position(latLng);
		// zIndex 2 keeps this marker drawn above driver markers, which use 1.
		markerOptionsPickup.zIndex(2.0f);
		markerOptionsPickup.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createTextMarkerBitmap(this, name, getResources().getDimensionPixelSize(R.dimen.text_size_24))));
		return markerOptionsPickup;
	}

	// Copies the request's coupon into selectedCoupon and pushes it to every coupon-aware fragment
	// currently present. Absent fragments are skipped.
	public void refreshPromoCoupon() {
		try {
			selectedCoupon = getRequestModel().getPromoCoupon();
			RegionsListFragment regionsListFragment = getRegionsListFragment();
			if (regionsListFragment != null) {
				regionsListFragment.updatePromoCoupon(selectedCoupon);
			}
			ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
			if (confirmOptionsFragment != null) {
				confirmOptionsFragment.onPromoCouponChanged(selectedCoupon);
			}
			RegionDisplayFragment regionDisplayFragment = getRegionDisplayFragment();
			if (regionDisplayFragment != null) {
				regionDisplayFragment.showPromoCoupon(selectedCoupon);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void applyPromoCoupon() {
		try {
			// An id of 0 or less means the request has no coupon of its own, so the locally
			// selected one is used. A coupon already on the request is never replaced here.
			if (getRequestModel().getPromoCoupon().getId() <= 0) {
				getRequestModel().setPromoCoupon(selectedCoupon);
			}
			getRequestModel().refreshCoupon();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void refreshEngagedState() {
		try {
			refreshEngagedLayout();
			// Runs after the layout refresh has been posted. The refresh itself executes later on
			// the UI thread.
			startBackgroundTask(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Dialogs, the no-dispatch state and the countdown are torn down before the ride state is
	// reset. The mode is then set to P_INITIAL before the screen is redrawn and upcoming rides are
	// fetched.
	public void resetScreenState(){
		closeReviewRequestFragment();
		dismissActiveDialog();
		clearNoDispatch();
		stopCountDownTimer();
		resetRideState();
		updatePassengerScreen(passengerScreenMode = PassengerScreenMode.P_INITIAL);
		fetchUpcomingRides();
	}

	public void showScheduleRideAssigning(Bundle bundle){
		// Marks fixed-route mode on every call. Only one assigning dialog exists: the first call
		// shows it and later calls just pass it the new bundle.
		isFixedRouteMode = true;
		if (scheduleAssigningFragment == null) {
			scheduleAssigningFragment = ScheduleRideAssigningFragment.Companion.newInstance(bundle);
			scheduleAssigningFragment.show(getSupportFragmentManager().q(), ScheduleRideAssigningFragment.class.getName());
		} else {
			scheduleAssigningFragment.updateData(bundle);
		}
	}

	public void refreshConfirmOptions() {
		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		if (confirmOptionsFragment != null) {
			confirmOptionsFragment.refreshOptions();
		}
	}

	@Override
	public int getScheduleDispatchType(){
		// A dispatch type on the selected ride config wins. Otherwise the stored preference is
		// used, defaulting to NORMAL.
		if (Data.autoData != null && Data.autoData.getSelectedRideConfig() != null && Data.autoData.getSelectedRideConfig().getScheduleDispatchType() != null) {
			return Data.autoData.getSelectedRideConfig().getScheduleDispatchType();
		} else {
			return Prefs.with(this).getInt("schedule_dispatch_instantly", ScheduleDispatchValues.NORMAL.getType());
		}
	}

	@Override
	public void onDropLocationSelected(SearchResult searchResult) {
		setPickupLocation(searchResult);
		resetPickupState();
		onPlaceSearchResult(searchResult, PlaceSearchListFragment.PlaceSearchMode.DROP);
	}

	@Override
	public boolean hasScheduleSupport() {
		// False whenever ride data or a selected config is missing.
		return Data.autoData != null && Data.autoData.getSelectedRideConfig() != null && Data.autoData.getSelectedRideConfig().isScheduleAvailable();
	}

	@Override
	public void showStarSubscriptionCheckout() {
		Fragment starSubscriptionFragment = findStarSubscriptionFragment();
		fragmentContainer.setVisibility(View.VISIBLE);
		if (starSubscriptionFragment == null || starSubscriptionFragment.isRemoving()) {
			// This flag lets the back press close the checkout while in a ride.
			starSubscriptionShownInRide = true;
			// The ride amount is passed for both amount arguments. parseInt throws if the
			// engagement id is not numeric.
			StarSubscriptionCheckoutFragment fragment = StarSubscriptionCheckoutFragment.newInRideInstance(Integer.parseInt(Data.autoData.getEngagementId()),
					Data.autoData.getAssignedDriverInfo().getRideAmount(), Data.autoData.getAssignedDriverInfo().getRideAmount(),
					Data.autoData.getAssignedDriverInfo().getPaymentMode(), true);
			getSupportFragmentManager().q().c(fragmentContainer.getId()
							, fragment, StarSubscriptionCheckoutFragment.class.getName())
					.l();
			topBar.updateForRide(false, getString(R.string.star_membership), true);
			centerPinImageView.setVisibility(View.GONE);
		}
		updateTopBarStyle();
	}

	@Override
	public void setBookedSeats(ArrayList<BookedSeats> bookedSeatsList) {
        // Ignored when there is no ride data or fixed-route data.
        if (Data.autoData != null && Data.autoData.getFixedRouteData() != null) {
            Data.autoData.getFixedRouteData().setBookedSeats(bookedSeatsList);
        }
	}

	public void showRoutesList(boolean showSearchHere) {
		fragmentContainer2.setVisibility(View.VISIBLE);
		RoutesListFragment routesListFragment = getRoutesListFragment();
		if (routesListFragment == null || routesListFragment.isRemoving()) {
			getSupportFragmentManager().q().c(fragmentContainer2.getId(), RoutesListFragment.Companion.newInstance(showSearchHere)
					, RoutesListFragment.class.getName()).k();
		}
		// The drawer stays locked closed while the routes list is shown. isCouponApplied2 routes
		// the next back press through handleBackPress().
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		isCouponApplied2 = true;
	}

	public void updateMarkerIcon(PassengerScreenMode passengerScreenMode) {
		// The icon is replaced only in P_REQUEST_FINAL and only when the vehicle icon URL is not
		// the empty string. Bitmap failures leave the current icon in place.
		if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode && !"".equalsIgnoreCase(Data.autoData.getAssignedDriverInfo().getVehicleIconUrl())) {
			try {
				final BitmapAndAnchor bitmapAndAnchor = createPickupMarkerBitmap();
				pickupMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapAndAnchor.getBitmap()));
				pickupMarker.setAnchor(bitmapAndAnchor.getAnchorX(), bitmapAndAnchor.getAnchorY());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void startEmergencyActivity() {
		Intent intent = new Intent(this, EmergencyActivity.class);
		intent.putExtra("emergency_activity_mode", EmergencyActivity.EmergencyActivityMode.EMERGENCY_ACTIVATE.getOrdinal());
		intent.putExtra("engagement_id", Data.autoData.getEngagementId());
		intent.putExtra("driver_id", Data.autoData.getAssignedDriverInfo().userId);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		GAUtils.trackEvent("R ", "Help Popup ", "Enable Emerg Mode Click ");
	}

	@Override
	public void updatePickupTime() {
		int timeDiff = getScheduleCurrentTimeDiff();
		// timeDiff is in minutes (times 60000 ms). The product is computed in int before it is
		// added to the long clock value.
		long timeInMillis = System.currentTimeMillis() + timeDiff * 60000;
		Date currentDate = new Date(timeInMillis);
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		// Rounds the pickup time up to the next multiple of five minutes. At 10:07 the index is 2,
		// so 3 minutes are added, giving 10:10. At 10:10 the index is 0, so a full 5 minutes are
		// added, giving 10:15. Seconds are left as they were.
		int index = cal.get(Calendar.MINUTE) % 5;
		cal.add(Calendar.MINUTE, 5 - index);
		pickupTime = cal.getTime();
	}

	/**
	 * @return Is service available considering the start and end time
	 * Always returns true if service availability time feature is disabled
	 */
	@Override
	public boolean isServiceAvailableNow() {
		DateFormat dFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		String startTime = Prefs.with(this).getString("service_availability_start_time", "");
		String endTime = Prefs.with(this).getString("service_availability_end_time", "");
		if (Prefs.with(this).getInt("service_availability_time_enabled", 0) == 1) {
			if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
				try {
					Date currentTime = new Date();
					Date pickupDate;
					if(getPickupDate() != null){
						pickupDate = getPickupDate();
					} else {
						pickupDate = currentTime;
					}
					Calendar calendarPickup = Calendar.getInstance();
					calendarPickup.setTime(pickupDate);

					Calendar calendarStart = Calendar.getInstance();
					// The parsed time falls on the formatter's base date. Its day, month and year
					// are then replaced with the pickup's, so that only the time of day is
					// compared.
					calendarStart.setTime(dFormat.parse(startTime));
					calendarStart.set(Calendar.DATE, calendarPickup.get(Calendar.DATE));
					calendarStart.set(Calendar.MONTH, calendarPickup.get(Calendar.MONTH));
					calendarStart.set(Calendar.YEAR, calendarPickup.get(Calendar.YEAR));

					Calendar calendarEnd = Calendar.getInstance();
					calendarEnd.setTime(dFormat.parse(endTime));
					calendarEnd.set(Calendar.DATE, calendarPickup.get(Calendar.DATE));
					calendarEnd.set(Calendar.MONTH, calendarPickup.get(Calendar.MONTH));
					calendarEnd.set(Calendar.YEAR, calendarPickup.get(Calendar.YEAR));

					Log.i("checkForServiceAvailabilityTimeValid", "calendarPickup = " + calendarPickup.getTime());
					Log.i("checkForServiceAvailabilityTimeValid", "calendarStart = " + calendarStart.getTime());
					Log.i("checkForServiceAvailabilityTimeValid", "calendarEnd = " + calendarEnd.getTime());
					Log.i("checkForServiceAvailabilityTimeValid", "calendarEnd.compareTo(calendarStart) = " + calendarEnd.compareTo(calendarStart));

					boolean isServiceAvailable;
					// If end is after start, the window lies within one day and both bounds are
					// exclusive. For 09:00:00 to 21:00:00, a pickup at 09:00:00 exactly is
					// rejected.
					if (calendarEnd.compareTo(calendarStart) > 0) {
						Log.i("checkForServiceAvailabilityTimeValid", "(calendarPickup.compareTo(calendarStart) > 0 && calendarPickup.compareTo(calendarEnd) < 0) = " + (calendarPickup
								.compareTo(calendarStart) > 0 && calendarPickup.compareTo(calendarEnd) < 0));
						isServiceAvailable = calendarPickup
								.compareTo(calendarStart) > 0 && calendarPickup.compareTo(calendarEnd) < 0;
					} else {
						Log.i("checkForServiceAvailabilityTimeValid", "(calendarPickup.compareTo(calendarStart) > 0 || calendarPickup.compareTo(calendarEnd) < 0) = " + (calendarPickup
								.compareTo(calendarStart) > 0 || calendarPickup.compareTo(calendarEnd) < 0));
						isServiceAvailable = calendarPickup
								.compareTo(calendarStart) > 0 || calendarPickup.compareTo(calendarEnd) < 0;
					}

					// Besides returning false, this shows the user an alert with the configured
					// time range.
					if (!isServiceAvailable) {
						String timeRange = DateOperations.formatTime(startTime) + " " + getString(R.string.to) + " " + DateOperations.formatTime(endTime);
						DialogPopup.alertPopup(this, "", getString(R.string.service_availability_time_message) + " " + timeRange);
					}
					return isServiceAvailable;
				} catch (ParseException e) {
					e.printStackTrace();
					return true;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public Marker createDriverMarker(DriverInfo driverInfo, String tag) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title(getResources().getString(R.string.assigned_auto));
		// The snippet carries the driver's user id as text.
		markerOptions.snippet("" + driverInfo.userId);
		markerOptions.position(driverInfo.latLng);
		// Anchoring at the centre makes the bearing rotation pivot on the driver's position.
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.zIndex(1.0f);
		markerOptions.rotation((float) driverInfo.getBearing());
		return driverInfo.addMarker(tag, this, googleMap, markerOptions);
	}

	public void showRideAssigning(Bundle bundle){
		clearDropAddress();
		showScheduleRideAssigning(bundle);
	}

	// The polyline options are built on a worker thread. The map itself is only touched on the UI
	// thread, where GoogleMap calls must run. first is drawn before every point in latLngs.
	public void drawPolylineAsync(final LatLng first, boolean reDraw, final List<LatLng> latLngs) {
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						final PolylineOptions polylineOptions = new PolylineOptions().add(first).addAll(latLngs);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									googleMap.addPolyline(polylineOptions);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
