package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiCancelRequest;
import product.clicklabs.jugnoo.apis.ApiFareEstimate;
import product.clicklabs.jugnoo.apis.ApiFetchUserAddress;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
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
import product.clicklabs.jugnoo.home.fragments.ScheduleRideFragment;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.promotion.models.Promo;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.retrofit.model.VehicleServices;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.jugnoo.utils.BitmapAndAnchor;
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreatorKt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Home screen of the app
 */

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
		BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
		RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope,
		RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
		EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback,
		PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener,
		RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener,
		RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack,
		CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback,
		VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener,
		SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
		RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	public static PassengerScreenMode passengerScreenMode;

	public DrawerLayout drawerLayout;
	TopBar topBar;
	RelativeLayout containerLayout;
	public GoogleMap googleMap;
	LinearLayout fragmentContainer;

	private final String logTag;

	private HomeUtil homeUtil;
	private boolean cachedDriverId;

	Timer driverLocationTimer, refreshTimer;
	TimerTask driverLocationTask, refreshTask;
	private StreamClient streamClient;

	private ApiFareEstimate fareEstimateApi;
	private int fareEstimateRetries;

	boolean isMapLocked;
	private boolean dialogShown;

	Marker driverMarker, dropMarker;
	LockableBottomSheetBehavior bottomSheetBehavior3;

	private HomeUtil.SavedAddressState savedAddressState;
	private int pendingAction;
	private Runnable pendingRunnable2;
	private boolean isFixedRouteMode;
	private ApiFetchUserAddress userAddressFetcher;
	private CallbackPaymentOptionSelector paymentOptionSelector;
	private RequestModel requestModel;
	Timer etaTimer;
	TimerTask driverPollTask;
	private boolean awaitingPickupConfirm;
	private Integer passengerScreenModeCode;

	@Override
	public void showRideSummary(final Activity activity, final String engagementId, final Promo showPreSelectedTipDialog) {
		// Nothing runs when the shared session data is gone; the call redirects instead.
		if (redirectToSplashIfDataNull(activity)) return;
		if (MyApplication.getInstance().isOnline()) {
			Log.i("HomeActivityRental", "GetRideSummmary online");
			DialogPopup.showLoadingDialog(activity, activity.getResources().getString(2132021042));
			HashMap<String, String> params = new HashMap<>();
			params.put("access_token", Data.userData.accessToken);
			params.put("engagement_id", engagementId);
			params.put("show_ride_menu", "0");
			params.put("product_type", String.valueOf(ProductType.AUTO));
			new HomeUtil().putDefaultParams(params);
			RestClient.getApiService().getRideSummary(params, new Callback<ShowPanelResponse>() {
				@Override
				public void success(ShowPanelResponse showPanelResponse, Response response) {
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					Log.d("Home Screen", "getRideSummary response = " + responseStr);

					// Dismissed before parsing so the loader closes on every success path.
					DialogPopup.dismissLoadingDialog();
					try {
						JSONObject jObj = new JSONObject(responseStr);

						// When handleApiErrors handles the response, no fallback dialog is shown.
						if (!SplashNewActivity.handleApiErrors(activity, jObj)) {
							int flag = jObj.getInt("flag");
							if (ApiResponseFlags.RIDE_ENDED.getOrdinal() == flag) {
								try {
									// Falls back to the current booking count, and a failure here
									// is caught on its own so the rest of the ride-end parsing
									// still runs.
									int globalReviewViewType = jObj.optInt("ride_end_good_feedback_view_type", Data.autoData.getBookingCount());
									Data.autoData.setBookingCount(globalReviewViewType);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Common end-ride data and user data are parsed before
								// EndRideData, which is built with the current fare factor.
								JSONParser.parseEndRideCommon(activity, jObj);

								Data.userData.updateFromResponse(jObj, false);

								MyApplication.getInstance().getResponseHandler().parseResponse(jObj);

								if (jObj.has("enable_end_ride_payment_threshold_v2")) {
									Data.setPendingRequestState(jObj.optInt("enable_end_ride_payment_threshold_v2", 0));
								}

								EndRideData endRideData = JSONParser.parseEndRideData(activity, jObj,
										engagementId, Data.autoData.getFareStructure().getFareFactor());
								endRideData.setPromo(showPreSelectedTipDialog);
								Data.autoData.setEndRideData(endRideData);

								clearFareCache();

								if (jObj.has("feedback_info")) {
									JSONParser.parseFeedbackInfo(jObj.getJSONArray("feedback_info"));
								}

								// The static mode is set before switching so the screen switch
								// reads the new value.
								passengerScreenMode = PassengerScreenMode.P_RIDE_END;

								switchPassengerScreen(passengerScreenMode);
								Utils.hideSoftKeyboard(activity, drawerLayout);
								resetRideUi();
							} else {
								// Any flag other than RIDE_ENDED, a parse error, or a network
								// failure all fall back to the promo confirmation with the same
								// message.
								Log.i("HomeActivityRental", "GetRideSummmary Offline 1");
								showPromoConfirm(activity, engagementId, activity.getString(2132017327), showPreSelectedTipDialog);
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
						Log.i("HomeActivityRental", "GetRideSummmary offline 2");
						showPromoConfirm(activity, engagementId, activity.getString(2132017327), showPreSelectedTipDialog);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					Log.i("HomeActivityRental", "GetRideSummmary offline 3");
					Log.e("Home Screen", "getRideSummary error=" + error);
					DialogPopup.dismissLoadingDialog();
					showPromoConfirm(activity, engagementId, activity.getString(2132017327), showPreSelectedTipDialog);
				}
			});
		} else {
			// Offline goes straight to the promo confirmation with a different message.
			showPromoConfirm(activity, engagementId, activity.getString(2132017326), showPreSelectedTipDialog);
		}
	}

	public void cancelRequest(final Activity activity) {
		ApiCancelRequest.Companion.cancelRequest(activity,
				new ApiCancelRequest.Callback() {
					@Override
					public boolean shouldShowLoader() {
						return true;
					}

					@Override
					public void onFailure() {
						// A failed cancel restarts the background task, so the request is still
						// tracked.
						startBackgroundTask(true);
					}

					@Override
					public void onSuccess() {
						resetRequestState(false, false);
					}
				});
		// Tracked as soon as the cancel call starts, whatever its outcome, and only when a region
		// is set.
		if (this.getRequestModel().getRegion() != null) {
			GAUtils.trackEvent("R ", "Home ", "Request Cancel ", "Region ", this.getRequestModel().getRegion().getRegionName());
		}
	}

	public void updateDropMarker() {
		if (null != Data.autoData && Data.autoData.getLastLatLng() != null) {

			// The previous marker is removed first so at most one drop marker is shown.
			if (dropMarker != null) {
				dropMarker.remove();
			}

			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.title("marker_title_drop_location");
			markerOptions.position(Data.autoData.getLastLatLng());
			markerOptions.zIndex(3.0f);

			MapUtils.LocationDirection direction = MapUtils.getLabelDirection(Data.autoData.getLastLatLng(), Data.autoData.getSearchLatLng());
			MapUtils.LocationDirection anchorDirection = MapUtils.getAnchorDirection(Data.autoData.getLastLatLng(), Data.autoData.getSearchLatLng());

			boolean showCircle = true;
			// In the initial pool screen the circle is drawn only when reverse bidding is allowed.
			if (isPoolPassengerInitial()) {
				showCircle = isReverseBidAllowed(Data.autoData.getDriverInfo());
			}

			if (passengerScreenMode != PassengerScreenMode.P_IN_RIDE) {
				BitmapAndAnchor marker = CustomMapMarkerCreatorKt.createLabelMarker(this, Data.autoData.getNotes(), direction, anchorDirection, showCircle, false);
				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(marker.getBitmap()));
				markerOptions.anchor(marker.getAnchorX(), marker.getAnchorY());
			} else {
				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreatorKt.createDrawableBitmap(this, R.drawable.ic_drop_location_red, Utils.dpToPx(this, 18F), Utils.dpToPx(this, 22F))));
				// Anchored at bottom centre so the pin tip sits on the drop point.
				markerOptions.anchor(0.5f, 1f);
			}
			// Without a map no new marker is drawn.
			if (googleMap != null) {
				dropMarker = googleMap.addMarker(markerOptions);
			}
		}
	}

	@Override
	public boolean isReverseBidAllowed(DriverInfo driverInfo) {
		// False when ride mode is 1, the service is outstation, or the "reverse_bid" pref is 1.
		return Data.autoData != null && driverInfo != null
				&& driverInfo.getRideMode() != 1
				&& (driverInfo.getServiceType() != ServiceTypeValue.OUTSTATION.getType())
				&& Prefs.with(this).getInt("reverse_bid", 0) != 1;
	}

	@Override
	public boolean changeRegion(Region region, boolean predecessor, boolean isDestinationChanged) {
		ArrayList<Object> mapObjectArrayList = Data.autoData.getVisibleRegions(this);
		Region defaultRegion = null;
		boolean visibleRegion = false;
		for (Object object : mapObjectArrayList) {
			if (object instanceof Region) {
				if (defaultRegion == null) {
					defaultRegion = (Region) object;
				}
				if (((Region) object).getRegionId() == region.getRegionId()) {
					visibleRegion = true;
					break;
				}
			}
		}
		// Fall back to the first visible Region when the requested one is not visible; if no
		// Region is visible at all, the requested one is kept.
		region = visibleRegion || defaultRegion == null ? region : defaultRegion;

		// The old id is read before setRegion so later steps can tell whether the region really
		// changed.
		int initRegionId = this.getRequestModel().getRegion().getRegionId();
		this.getRequestModel().setRegion(region);
		// Read back from the model so every later step uses the region the model actually stored.
		region = this.getRequestModel().getRegion();

		applyRegionPackage(region);
		this.getRequestModel().refreshRegionData();

		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		if (confirmOptionsFragment != null) {
			confirmOptionsFragment.setRegion(region);
			if (initRegionId != region.getRegionId()) {
				confirmOptionsFragment.updateVehicleServices(region.getVehicleServices(), true);
			}
		}

		if (passengerScreenMode == PassengerScreenMode.P_INITIAL) {
			if (Data.autoData.getSearchLatLng() != null) {
				addPickupMarker();
			}
		}

		if (initRegionId != region.getRegionId()) {
			// A fare estimate id belongs to one region, so it is dropped whenever the region
			// changes.
			Data.autoData.setFareEstimateId("");
		}

		RegionsListFragment regionsListFragment = getRegionsListFragment();
		// A new destination from a non-predecessor call rebuilds the list; every other call only
		// moves the selection.
		if (regionsListFragment != null && !predecessor && isDestinationChanged) {
			regionsListFragment.notifyRegionsChanged();
		} else if (regionsListFragment != null) {
			regionsListFragment.setSelectedRegion(region);
		}

		RegionDisplayFragment regionDisplayFragment = getRegionDisplayFragment();
		if (regionDisplayFragment != null) {
			regionDisplayFragment.setRegion(region);
		}

		boolean updated = false;

		// Drivers are redrawn and the map refitted only when the region id changed, and only then
		// does this method return true.
		if (!region.getRegionId().equals(initRegionId)) {
			showDriversOnMap(Data.autoData.getSearchLatLng(), this.getRequestModel().getRegion());
			updated = true;
		}

		if (updated) {
			if (!isRouteFlowActive() && !canShowScheduleOption()) {
				zoomToFitDrivers(Data.autoData.getSearchLatLng() != null ? Data.autoData.getSearchLatLng() : getCurrentLatLng());
			} else {
				updateMapForSelection();
			}
		}


		PromoCoupon promotionInfo = this.getRequestModel().getSelectedCoupon();
		// Coupon reselection is skipped for one call while awaitingPickupConfirm is set; the flag
		// is cleared below on every call.
		if (!awaitingPickupConfirm) {
			if (!predecessor || !region.getRegionId().equals(initRegionId)) {
				int sheetState = bottomSheetBehavior3.v0();
				ArrayList<Integer> allowedRidesCount = new ArrayList<>();
				// 4 is the collapsed state of the bottom sheet
				if (sheetState == 4) {
					for (int i = 0; i < mapObjectArrayList.size(); i++) {
						if (mapObjectArrayList.get(i) instanceof Region && allowedRidesCount.size() < 2) {
							allowedRidesCount.add(((Region) mapObjectArrayList.get(i)).getVehicleType());
						}
					}
				}

				allowedRidesCount.clear();
				allowedRidesCount.add(region.getVehicleType());

				PromoCoupon bestCoupon = Data.userData.getBestCoupon(this.getRegionVehicleCount(), this.getRequestCount(), this, false,
						sheetState == 4, allowedRidesCount);
				// The current coupon is replaced when it is missing, has no positive id, no longer
				// applies, or does not fit the route or customer, and also whenever the best
				// coupon applies, so an applicable best coupon always wins.
				if (promotionInfo == null || promotionInfo.getId() <= 0 || !promotionInfo.isApplicable(this.getRegionVehicleCount(), this.getRequestCount())
						|| !isCouponApplicableToRoute(promotionInfo)
						|| !isCouponApplicableToCustomer(promotionInfo)
						|| (bestCoupon != null && bestCoupon.isApplicable(this.getRegionVehicleCount(), this.getRequestCount()))) {

					if (bestCoupon != null) {
						this.getRequestModel().setSelectedCoupon(bestCoupon);
						String couponOrPromoIDToApply = "";
						// treated as a coupon unless a promo id is found
						boolean isCoupon = true;
						// The coupon or promo already sent in the find-driver params is compared
						// so the same one is not applied twice.
						if (this.getFindDriverApi().getParams() != null) {
							if (this.getFindDriverApi().getParams().get("coupon_to_apply") != null
									&& !this.getFindDriverApi().getParams().get("coupon_to_apply").equalsIgnoreCase("")) {
								couponOrPromoIDToApply = this.getFindDriverApi().getParams().get("coupon_to_apply");
							} else if (this.getFindDriverApi().getParams().get("promo_to_apply") != null
									&& !this.getFindDriverApi().getParams().get("promo_to_apply").equalsIgnoreCase("")) {
								couponOrPromoIDToApply = this.getFindDriverApi().getParams().get("promo_to_apply");
								isCoupon = false;
							}
						}

						// Re-apply when the id differs or when the kind differs, since a coupon
						// and a promo may share an id.
						if (!String.valueOf(bestCoupon.getId()).equalsIgnoreCase(couponOrPromoIDToApply)
								|| (isCoupon && bestCoupon instanceof PromotionInfo)
								|| (!isCoupon && bestCoupon instanceof CouponInfo)) {
							this.applyPromoCoupon2();
						}
					} else {
						// With no best coupon the selection is cleared with -1.
						this.getRequestModel().selectCoupon(-1, false);
					}

					refreshPromoCoupon();
				}
			}
		}

		awaitingPickupConfirm = false;
		return updated;
	}

	public void stopDriverLocationUpdates() {
		try {
			// The stream stays connected while a ride request is active.
			if (!isRideRequestActive()) {
				streamClient.disconnect();
			}

			// Tasks and timers are cancelled and nulled so the next start creates new ones; a
			// cancelled java.util.Timer cannot schedule again.
			if (driverLocationTask != null) {
				driverLocationTask.cancel();
				driverLocationTask = null;
			}
			if (driverLocationTimer != null) {
				driverLocationTimer.cancel();
				driverLocationTimer.purge();
				driverLocationTimer = null;
			}

			Log.d("timerDriverLocationUpdater", "canceled");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideSubscriptionCheckout() {
		StarSubscriptionCheckoutFragment subscriptionCheckoutFragment = findStarSubscriptionFragment();
		// The container is hidden even when no checkout fragment is found.
		fragmentContainer.setVisibility(View.GONE);

		if (subscriptionCheckoutFragment != null) {
			getSupportFragmentManager()
					.q()
					.u(subscriptionCheckoutFragment)
					.l();
		}

		topBar.update(true, "", true);
		updateTopBarStyle();
	}

	public void stopRideStatusTimers() {
		try {
			if (refreshTask != null) {
				refreshTask.cancel();
				refreshTask = null;
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer.purge();
				refreshTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideRideSummary() {
		RideSummaryFragment rideSummaryFragment = getRideSummaryFragment();
		fragmentContainer.setVisibility(View.GONE);

		if (rideSummaryFragment != null) {
			getSupportFragmentManager()
					.q()
					.u(rideSummaryFragment)
					.l();
		}
		topBar.update(true, "", true);
		updateTopBarStyle();
	}

	@Override
	public void onMapTapped() {
		// An estimate is fetched only once a drop location exists.
		if (Data.autoData.getLastLatLng() != null) {
			fetchFareEstimate();
		}
	}

	@Override
	public void onEngagedLayoutReady() {
		EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
		if (engagedLayoutFragment != null) {
			engagedLayoutFragment.refreshLayout();
		}
	}

	public String extractNumber(String numberStr) {
		// The number is the 10 characters after "no="; for "tel:no=9876543210x", "no=" is at 4 and
		// substring(7, 17) gives "9876543210". If "no=" is missing or at index 0 the string is
		// returned unchanged, and a null string throws.
		if (numberStr.indexOf("no=") > 0 && numberStr.indexOf("no=") + 10 < numberStr.length()) {
			numberStr = numberStr.substring(numberStr.indexOf("no=") + 3, numberStr.indexOf("no=") + 13);
		}
		return numberStr;
	}

	public int getScheduleDaysLimit() {
		// The service type value is used only when it is positive; otherwise the pref applies,
		// defaulting to 2 days.
		if (null != Data.autoData && Data.autoData.getSelectedServiceType() != null && Data.autoData.getSelectedServiceType().getScheduleDaysLimit() != null && Data.autoData.getSelectedServiceType().getScheduleDaysLimit() > 0) {
			return Data.autoData.getSelectedServiceType().getScheduleDaysLimit();
		}
		return Prefs.with(this).getInt("schedule_days_limit", 2);
	}

	@Override
	public void showInitialScreen() {
		passengerScreenModeCode = 2;
		onConfirmRide();
	}

	@Override
	public void onPickupSwitched(boolean pickupMode) {
		if(pickupMode) {
			// True while the pickup is being edited, false for the drop; the matching LatLng must
			// be non-null.
			cachedDriverId = true;
			openAddPlaceActivity(new SearchResult("", Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()), "",
					Data.autoData.getSearchLatLng().latitude, Data.autoData.getSearchLatLng().longitude));
		} else {
			cachedDriverId = false;
			openAddPlaceActivity(new SearchResult("", Data.autoData.getNotes(), "",
					Data.autoData.getLastLatLng().latitude, Data.autoData.getLastLatLng().longitude));
		}
	}

	public void stopSecondaryTimers() {
		try {
			// The map is unlocked together with stopping the ETA polling.
			isMapLocked = false;
			if (driverPollTask != null) {
				driverPollTask.cancel();
				driverPollTask = null;
			}
			if (etaTimer != null) {
				etaTimer.cancel();
				etaTimer.purge();
				etaTimer = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getScheduleDaysLimitReturn() {
		// Same rule as getScheduleDaysLimit, with a pref default of 30 days.
		if (null != Data.autoData && Data.autoData.getSelectedServiceType() != null && Data.autoData.getSelectedServiceType().getScheduleDaysLimitReturn() != null && Data.autoData.getSelectedServiceType().getScheduleDaysLimitReturn() > 0) {
			return Data.autoData.getSelectedServiceType().getScheduleDaysLimitReturn();
		}
		return Prefs.with(this).getInt("schedule_days_limit_return", 30);
	}

	@Override
	public void fetchFareEstimate() {
		// Calls within 400 ms of the previous one are dropped; the window starts even when no drop
		// location is set.
		if (dialogShown) {
			return;
		}

		dialogShown = true;
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialogShown = false;
			}
		}, 400L);

		int rideType;
		// Each new estimate starts with a fresh retry count.
		fareEstimateRetries = 0;
		if (Data.autoData.getLastLatLng() == null) {
			return;
		}

		Region region = this.getRequestModel().getRegion();
		// 1 for a pool region, 0 for every other ride type.
		rideType = (region.getRideType() == RideTypeValue.POOL.getOrdinal()) ? 1 : 0;

		PromoCoupon promoCoupon = null;
		try {
			promoCoupon = this.getRequestModel().getSelectedCoupon();
		} catch (Exception e) {
			// estimate is fetched without a coupon
		}

		boolean isPoolDrop = false;
		clearFareEstimateViews();

		// True when a non-empty "user_identifier" is stored in prefs.
		boolean isPaytm = !Prefs.with(this)
				.getString("user_identifier", "")
				.isEmpty();

		// Multi-stop drop is offered only when the server suggests at least one extra route and
		// the service type allows multiple destinations.
		isPoolDrop = Data.getMultiRouteSuggestions(HomeActivity.this) > 0 && !Data.autoData.getSelectedServiceType().isMultiDestinationDisabled();
		this.getFareEstimateApi().getFareEstimate(
				Data.autoData.getSearchLatLng(),
				Data.autoData.getLastLatLng(),
				MapUtils.getRouteMode(false),
				rideType,
				isPaytm,
				region,
				promoCoupon,
				null,
				"c_fe_home",
				false,
				false,
				isBidRequestEnabled() && !hasScheduleSupport(),
				isPoolDrop
		);
	}

	@Override
	public ArrayList<VehicleServices> getVehicleServices() {
		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		// The fragment's list is preferred over the region's; null when neither is available.
		if (confirmOptionsFragment != null) {
			return confirmOptionsFragment.getVehicleServices();
		} else if (this.getCurrentRegion() != null) {
			return this.getCurrentRegion().getVehicleServices();
		}

		return null;
	}

	@Override
	public void updateRegionsList(boolean showRegionList) {
		RegionsListFragment regionsListFragment = getRegionsListFragment();
		if (regionsListFragment != null) {
			regionsListFragment.setRegionListVisible(showRegionList);
		}
	}
}
