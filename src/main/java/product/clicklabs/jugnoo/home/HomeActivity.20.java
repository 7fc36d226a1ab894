package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.mimevo.analytics.GAUtils;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.FareEstimateActivity;
import product.clicklabs.jugnoo.FatafatWebActivity;
import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFareEstimate;
import product.clicklabs.jugnoo.apis.ApiReturnTripFareEstimate;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
import product.clicklabs.jugnoo.fixedRoute.model.FetchAvailableSeats;
import product.clicklabs.jugnoo.fixedRoute.model.RouteData;
import product.clicklabs.jugnoo.fixedRoute.model.Slots;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.home.dialogs.CancellationChargesDialog;
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog;
import product.clicklabs.jugnoo.home.dialogs.DateTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverCallDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverNotFoundDialog;
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PickupReturnTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.PriorityTipDialog;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponsDialog;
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
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.promotion.ReferralActions;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.rentals.models.GpsLockStatus;
import product.clicklabs.jugnoo.rentals.qrscanner.ScannerActivity;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.BitmapAndAnchor;
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreatorKt;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler,
		OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener,
		SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
		CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
		EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback,
		PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
		ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
		CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack,CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback,
		DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener,
		RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
		RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener

		{

	public static boolean qrScannerOpened;
	static long lastLocationUpdateTime;
	static long lastUpdateTime3;
	public static Location lastKnownLocation;
	public static PassengerScreenMode passengerScreenMode;
	TopBar topBar;
	RelativeLayout rootLayout;
	public GoogleMap googleMap;
	private ConstraintLayout bottomContainer;
	private View overlayView2;
	private TextView distanceTextView;
	Runnable delayedRunnable;
	private ScheduleRideAssigningFragment scheduleAssigningFragment;
	private ApiReturnTripFareEstimate returnTripEstimate;
	Marker dropMarker;
	RelativeLayout cancelLayout;
	RelativeLayout confirmContainer;
	LockableBottomSheetBehavior bottomSheetBehavior3;
	private RelativeLayout fragmentContainer2;
	LockableBottomSheetBehavior arrivedSheet;
	LockableBottomSheetBehavior confirmBottomSheet;
	TextView pickupAddressText;
	Slots selectedSlot;
	NestedScrollView scrollView;
	private float currentBearing = 0;
	boolean isFareEstimateLoading;
	public boolean couponSelected;
	public boolean isCarShown;
	private PlaceSearchListFragment.PlaceSearchMode placeSearchMode;
	private boolean isFareLoaded;
	public Gson gson;
	boolean layoutInitialised;
	private int lastSheetState;
	public boolean isBikeRentalPending;
	private float cameraZoom;
	Runnable timeoutRunnable;
	private ApiFareEstimate fareEstimateApi;
	private boolean isCarpoolMode;
	private Integer cachedRideTypeId;
	int currentStep;
	private boolean isDriverSheetHidden;
	private DateFormat dateFormat;
	private boolean isBidScreenActive;

	public void resetRideState() {
		this.isCarpoolMode = false;
		Data.autoData.setLastLatLng(null);
		Data.autoData.setNotes("");
		Data.autoData.setCategory(0);
		isCarShown = false;
		clearRouteOverlays();
		// The drop marker is removed separately before the general marker clear.
		if (dropMarker != null)
			dropMarker.remove();
		clearMarkers();
		// The pickup marker is added back after clearing, but only when a search location remains.
		if (Data.autoData.getSearchLatLng() != null) {
			addPickupMarker();
		}
	}

	public void resetFetchTimes() {
		HomeActivity.lastLocationUpdateTime = 0;
		HomeActivity.lastUpdateTime3 = 0;
		clearCouponCache();
	}


	public void showAssigningMode() {
		// The pending callback is cancelled before switching, so it cannot fire against the
		// assigning screen.
		cancelPendingCallback2();
		passengerScreenMode = PassengerScreenMode.P_ASSIGNING;
		switchPassengerScreen(passengerScreenMode);
	}


	public void showRegionReview(int size, Region region) {
		if (Data.autoData == null)
			return;

		currentStep = size;
		bottomSheetBehavior3.V0(0);
		bottomSheetBehavior3.a1(4);
		isBidScreenActive = true;

		// Both views are made visible but fully transparent, so they take part in layout while
		// showing nothing yet.
		bottomContainer.setVisibility(View.VISIBLE);
		bottomContainer.setAlpha(0);

		overlayView2.setVisibility(View.VISIBLE);
		overlayView2.setAlpha(0);

		showRegionInfo(region);
		// Posted so the padding is computed after the layout pass. Before that, the measured
		// heights of the options container and cancelLayout would be 0.
		cancelLayout.post(new Runnable() {
			@Override
			public void run() {
				// The top padding is the options container height minus the active count. The
				// bottom padding equals cancelLayout's height, so the last rows are not hidden
				// behind it.
				scrollView.setPadding(0, getOptionsContainer(HomeActivity.this).getMeasuredHeight() - getActiveCount(HomeActivity.this), 0, cancelLayout.getMeasuredHeight());
				confirmBottomSheet.a1(3);
				FareSummaryFragmentNew fsfn = getFareSummaryFragment();
				if (null != fsfn)
					fsfn.refresh();
				ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
				if (confirmOptionsFragment != null) {
					confirmOptionsFragment.refreshViews();
					confirmOptionsFragment.setLoading(false);
				}

			}
		});


		if(Data.autoData != null && Data.autoData.getSelectedServiceType() != null)
			GAUtils.event("R ", "Home ", Data.autoData.getSelectedServiceType().getName() +"Review Request Open ");
	}

	@Override
	public void onSeatsSelected(FetchAvailableSeats fas, ArrayList<BookedSeats> bookedList, Slots selectedSlot, RouteData route, String startPlaceLatLng, String endPlaceLatLng, Date departTime) {
		this.selectedSlot = selectedSlot;
		Fragment fragment = getSelectSeatFragment();
		// A new SelectSeatFragment is added only when none is present or the current one is being
		// removed. Repeated callbacks therefore never stack duplicate fragments.
		if (fragment == null || fragment.isRemoving()) {
			getSupportFragmentManager().q()
					.c(fragmentContainer2.getId(), SelectSeatFragment.Companion.newInstance(fas, selectedSlot, bookedList, startPlaceLatLng, endPlaceLatLng, route, departTime), SelectSeatFragment.class.getName())
					.k();
		}
	}

	public ApiReturnTripFareEstimate getReturnTripFareEstimateApi() {
		// Created lazily and reused. The anonymous callback keeps a reference to this activity for
		// as long as the instance lives.
		if (returnTripEstimate == null)
			returnTripEstimate = new ApiReturnTripFareEstimate(this, new ApiReturnTripFareEstimate.Callback() {
				@Override
				public void onFareEstimateSuccess() {
					refreshHomeState(HomeActivity.this);
					RegionsListFragment fragment = getRegionsListFragment();
					if (fragment != null)
						fragment.refreshList();
				}

				@Override
				public void onFareEstimateReceived(String fareText, double lowerFare, double upperFare, String fareMessage, double distance, String duration, int rideType, double fareFactor, String currency, double tollFare) {
					refreshHomeState(HomeActivity.this);

				}

				// Start and directions success refresh only the zones. Every other outcome,
				// failures included, refreshes the whole home state.
				@Override
				public void onFareEstimateStarted() {
					refreshZones(HomeActivity.this);
				}

				@Override
				public void onDirectionsFailure() {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onNoDriversAvailable() {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onFailure() {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onFareEstimateMessage(String snackbarMessage, String buttonMsg, String largeMessage, double termsToShow, double promoInfoExists) {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onRetry() {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onDirectionsSuccess(ArrayList<JungleApisImpl.DirectionsResult> result, String pickupLat, String pickupLng, double distance, double duration, PromoCoupon promoCoupon, boolean isOverriddenToZero) {
					refreshZones(HomeActivity.this);
				}
			});
		return this.returnTripEstimate;
	}

	public void handlePriorityTipChoice(boolean paidTip) {
		if (paidTip) {
			Region region = getRequestModel().getRegionSelected();
			// Only non-pool requests go through the tip dialog. A pool passenger goes straight to
			// the ride request.
			if (!isPoolPassengerInitial()) {
				PriorityTipDialog dialog = new PriorityTipDialog(this, region.getPriorityTip(), region.getPriorityTipCategory(), new PriorityTipDialog.Callback() {
					@Override
					public void onConfirmed(boolean isConfirmed) {
						relayRegionChange(HomeActivity.this, region);
					}

					@Override
					public void onCancelled() {
						// Cancelling the tip returns to the initial screen rather than keeping the
						// request open.
						passengerScreenMode = PassengerScreenMode.P_INITIAL;

						switchPassengerScreen(passengerScreenMode);
					}
				});

				dialog.show();
			} else {
				startRideRequest(region);
			}
		} else {
			// The source address is cleared and the assigning screen shown before polling starts,
			// so polling begins from the assigning state.
			Data.autoData.setSourceAddress("");
			showAssigningMode();
			startRideRequestPolling();
		}
	}

	public void openFareEstimate() {
		// Nothing opens until a search location exists; the user gets a wait toast instead.
		if (Data.autoData != null && Data.autoData.getSearchLatLng() != null) {
			Intent intent = new Intent(this, FareEstimateActivity.class);
			intent.putExtra("region", gson.w(getRequestModel().getRegionSelected(), Region.class));
			intent.putExtra("coupon_selected", gson.v(getRequestModel().getPromoCouponSelected()));
			intent.putExtra("is_coupon", getRequestModel().getPromoCouponSelected() instanceof CouponInfo);
			intent.putExtra("ride_type", getRequestModel().getRegionSelected().getRideType());
			intent.putExtra("pickup_latitude", Data.autoData.getSearchLatLng().latitude);
			intent.putExtra("pickup_longitude", Data.autoData.getSearchLatLng().longitude);
			intent.putExtra("pickup_location_address", Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()));

			if (Data.autoData.getLastLatLng() != null) {
				intent.putExtra("drop_latitude", Data.autoData.getLastLatLng().latitude);
				intent.putExtra("drop_longitude", Data.autoData.getLastLatLng().longitude);
				intent.putExtra("drop_location_address", Data.autoData.getNotes());
				// The result comes back through onActivityResult with request code 4.
				startActivityForResult(intent, 4);
			} else {
				// With no drop location, a bike-rental ride type shows rental stations instead of
				// the estimate screen. isBikeRentalPending marks that a station choice is still
				// outstanding.
				if (getRequestModel().getRegionSelected().getRideType().intValue() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
					isBikeRentalPending = true;
					showRentalStationsDialog();
				} else {
					startActivityForResult(intent, 4);
				}

			}
			// The slide transition is applied even when the rental dialog was shown instead of an
			// activity.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);

		} else {
			Utils.showToast(this, getString(R.string.please_wait_fetching_location_txt));
		}
	}

	public void updateGpsLockStatus(GpsLockStatus gpsLockStatus) {
		// This only applies during an engaged ride that has driver info. Otherwise the status is
		// dropped.
		if (isRideEngaged() && Data.autoData != null && Data.autoData.getDriverInfo() != null) {
			Data.autoData.getDriverInfo().setGpsLockStatus(gpsLockStatus.getOrdinal());
			updateLayoutForMode(passengerScreenMode);
		}
	}


	@Override
	public void onCouponSelected(PromoCoupon coupon, int listSelectedPosition, boolean fromList) {
		// The coupons are compared by reference, so picking the same object again leaves the model
		// untouched, but the promo view is still refreshed below.
		if (coupon != getRequestModel().getPromoCouponSelected()) {
			// A null coupon or a position of -1 counts as clearing the selection. From the list
			// this becomes position -1; otherwise the given coupon is stored as is, even when it
			// is not null.
			if (coupon != null && listSelectedPosition > -1) {
				couponSelected = true;
				if (fromList)
					getRequestModel().selectPromoCouponAt(listSelectedPosition, false);
				else
					getRequestModel().setPromoCouponSelected(coupon);

			} else {
				couponSelected = false;
				if (fromList)
					getRequestModel().selectPromoCouponAt(-1, false);
				else
					getRequestModel().setPromoCouponSelected(coupon);

			}
		}
		refreshPromoCoupon();
	}

	@Override
	public void openRideTransactions() {
		Intent intent = new Intent(this, RideTransactionsActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	public void openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode mode) {
		// The keyboard is hidden and the mode stored before switching, so the search screen opens
		// with the chosen mode.
		Utils.hideSoftKeyboard(this, pickupAddressText);
		this.placeSearchMode = mode;
		passengerScreenMode = PassengerScreenMode.P_SEARCH;
		switchPassengerScreen(passengerScreenMode);
	}

	public void refreshPlaceSearchList() {
		// During an engaged ride with the car shown, the P_REQUEST_FINAL search list is refreshed.
		// Otherwise only an open P_SEARCH list is refreshed.
		if (HomeActivity.this.isCarShown && isRideEngaged()) {
			PlaceSearchListFragment fragment = getPlaceSearchListFragment(PassengerScreenMode.P_REQUEST_FINAL);
			if (fragment != null) {
				fragment.refreshSearchList();
			}
		} else {
			if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_SEARCH) {
				PlaceSearchListFragment fragment = getPlaceSearchListFragment(PassengerScreenMode.P_SEARCH);
				if (fragment != null)
					fragment.refreshSearchList();
			}
		}
	}

	@Override
	public boolean isScheduleRideEnabled() {
		// The pref, which defaults to a resource integer, takes precedence. A value of 1 disables
		// scheduling whenever any extra destination exists, whatever the service type allows.
		int disabled = Prefs.with(this).getInt("schedule_ride_multiple_destination_disabled", getResources().getInteger(R.integer.schedule_ride_multiple_destination_disabled));
		if (disabled == 1 && Data.autoData.getMultiDests().size() > 0)
			return false;

		// Precedence: selected service type, then the first listed service type, then the stored
		// boolean, which defaults to false.
		if (Data.autoData != null && Data.autoData.getSelectedServiceType() != null)
			return Data.autoData.getSelectedServiceType().getScheduleAvailable() == 1;
		else if (Data.autoData != null && Data.autoData.getServiceTypes() != null && Data.autoData.getServiceTypes().size() > 0 && Data.autoData.getServiceTypes().get(0) != null) {
			return Data.autoData.getServiceTypes().get(0).getScheduleAvailable() == 1;

		}

		return Prefs.with(this).getBoolean("schedule_ride_enabled", false);
	}

	public Marker createDriverMarker(DriverInfo driverInfo) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title(getResources().getString(R.string.poolers_location_accuracy_region_desc));
		markerOptions.snippet("");
		markerOptions.position(driverInfo.latLng);
		// Centre-anchored with z-index 2, so it draws above markers that have a lower z-index.
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.zIndex(2f);
		return driverInfo.addMarker(driverInfo.getMarkerIconUrl(), this, googleMap, markerOptions);
	}

	@Override
	public void onInviteFriendsClicked() {
		// If that package is installed, sharing goes straight to it; otherwise the generic share
		// path is used with no target.
		if (Utils.isAppInstalled(this, "com.whatsapp")) {
			ReferralActions.shareToWhatsapp(this);
		} else {
			ReferralActions.shareToOtherApps(this, null);
		}

		GAUtils.event("R ", "No Offer Dialog ", "Invite Friends Click ");
	}

	@Override
	public boolean validateCouponForRegion(Region region, boolean showToast) {
		PromoCoupon coupon = getRequestModel().getPromoCouponSelected();
		// Only a coupon with id above -1 and a non-empty allowed-region list is restricted. An
		// empty list means every region is allowed, so true is returned and nothing changes.
		if (coupon != null
				&& coupon.getId() > -1
				&& coupon.getAllowedRegionIds().size() > 0 && !coupon.getAllowedRegionIds().contains(region.getRegionId())) {
			// A coupon that does not fit the region is swapped for the user's default coupon and
			// applied before returning false. A caller that ignores the result still ends with a
			// valid coupon.
			PromoCoupon promoCoupon = Data.userData.getDefaultCoupon(getRegionVehicleCount(), getRequestCount(), this, false, false, null);
			getRequestModel().setPromoCouponSelected(promoCoupon);
			applyPromoCoupon2();

			if (showToast)
				Utils.showToast(this, getString(R.string.coupon_not_available_on_this_service));

			return false;
		}

		return true;
	}

    public BitmapAndAnchor createPickupMarkerBitmap() {
        // Outside an in-ride screen the marker is an address bubble with ETA and heading toward
        // the drop point. Heading and direction stay UNKNOWN when there is no drop location.
        if (passengerScreenMode != PassengerScreenMode.P_IN_RIDE) {
            MapUtils.LocationDirection headingSearchLastLatLng = MapUtils.LocationDirection.UNKNOWN;
            MapUtils.LocationDirection directionSearchLastLatLng = MapUtils.LocationDirection.UNKNOWN;

            if (Data.autoData.getLastLatLng() != null) {
                headingSearchLastLatLng = MapUtils.getHeadingDirection(Data.autoData.getSearchLatLng(), Data.autoData.getLastLatLng());
                directionSearchLastLatLng = MapUtils.getLocationDirection(Data.autoData.getSearchLatLng(), Data.autoData.getLastLatLng());
            }

            String etaText = null;
            // An engaged ride with a non-empty driver ETA uses that ETA. Otherwise the selected
            // region's ETA is used.
            if (isRideEngaged() && Data.autoData.getDriverInfo() != null && !TextUtils.isEmpty(Data.autoData.getDriverInfo().getEta())) {
                etaText = passengerScreenMode == PassengerScreenMode.P_IN_RIDE ? "" : Data.autoData.getDriverInfo().getEta();
            } else {
                etaText = getRequestModel().getRegionSelected().getEta();
            }
            return CustomMapMarkerCreatorKt.createEtaAddressMarker(
                    this,
					Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()),
                    etaText,
                    headingSearchLastLatLng,
                    directionSearchLastLatLng, isRideEngaged() ? false : true
            );
        } else {
            // In ride, the pickup is a plain 24dp dot anchored at its centre.
            Bitmap bitmap = CustomMapMarkerCreatorKt.createDrawableBitmap(this, R.drawable.circle_blue_pickup_location_point,
                    Utils.dpToPx(this, 24), Utils.dpToPx(this, 24));
            return new BitmapAndAnchor(bitmap, 0.5f, 0.5f);
        }
    }

    @Override
    public LatLng getPickupLatLng() {
		LatLng targetLatLng;
		if (HomeActivity.lastKnownLocation != null) {
			targetLatLng = new LatLng(HomeActivity.lastKnownLocation.getLatitude(), HomeActivity.lastKnownLocation.getLongitude());
		} else {
			targetLatLng = new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
		}

		// A target within 10 of (0,0), as measured by MapUtils.distance, is treated as having no
		// real fix, so the coordinates saved by LocationFetcher are used instead. This covers an
		// unset last location and a fallback still at zero.
		if (MapUtils.distance(targetLatLng, new LatLng(0.0, 0.0)) > 10) {
			return targetLatLng;
		} else {
			return new LatLng(LocationFetcher.getSavedLatitude(HomeActivity.this), LocationFetcher.getSavedLongitude(HomeActivity.this));
		}
	}

    public void setMapBottomPadding(float px) {
        try {
			if (googleMap != null) {
				// Top padding scales with ASSL: a scale of 1.5 gives 72 px. The bottom padding is
				// also remembered in cameraZoom.
				googleMap.setPadding(0, (int) (ASSL.getScale() * 48), 0, (int) px);
				cameraZoom = px;
			}

			// The extra bottom margin for the distance label is 15dp with no drop location outside
			// carpool mode, and 40dp otherwise. For example, px 300 with 15dp at density 2 gives a
			// margin of 330.
			int dp = 0;
			if (Data.autoData.getLastLatLng() == null && !isCarpoolMode) {
				dp = Utils.dpToPx(this, 15);
			} else dp = Utils.dpToPx(this, 40);

			RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) distanceTextView.getLayoutParams();
			mapParams.setMargins(mapParams.leftMargin, mapParams.topMargin, mapParams.rightMargin, (int) (px + dp));
			distanceTextView.setLayoutParams(mapParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRegionSelected(int size, Region region) {
		validateCouponForRegion(region, false);

		currentStep = size;
		bottomSheetBehavior3.V0(0);
		bottomSheetBehavior3.a1(4);
		isDriverSheetHidden = true;
		arrivedSheet.a1(3);
		// This depends on confirmContainer having been measured already. The map padding is its
		// height less 54dp.
		setMapBottomPadding(confirmContainer.getMeasuredHeight() - Utils.dpToPx(HomeActivity.this, 54));

		RegionDisplayFragment fragment = getRegionDisplayFragment();
		if (null != fragment)
			fragment.setBottomPadding(cancelLayout.getMeasuredHeight());
		updateRegionDisplay();
	}

	public void openFatafatWebView(Activity activity) {
		String cityWiseUrl = Prefs.with(this).getString("fatafat_webview_title", "");
		activity.startActivity(FatafatWebActivity.Companion.createIntent(activity, cityWiseUrl));

	}

	public void openQrScanner() {
		// The flag is set before the scanner launches, so it is already true when control returns.
		qrScannerOpened = true;
		new IntentIntegrator(this).j(ScannerActivity.class).f();
	}
}
