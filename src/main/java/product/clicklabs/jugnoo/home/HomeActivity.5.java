package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;

import io.branch.referral.Branch;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONException;
import org.json.JSONObject;

import product.clicklabs.jugnoo.AccessTokenGenerator;
import product.clicklabs.jugnoo.AddPlaceActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.GCMIntentService;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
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
import product.clicklabs.jugnoo.home.trackinglog.TrackingLogHelper;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.permission.PermissionCommon;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.splitfare.activity.SplitFareRequestActivity;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.FacebookLoginHelper;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapStateListener;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
		BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener,
		SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler,
		RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener,
		DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
		EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback,
		ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback,
		InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
		ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener,
		RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback,
		CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
		SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback,
		VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener,
		SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener,
		ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener,
		RouteStopsDetailBottomSheet.RouteStopsInteractionListener{
	private Runnable pendingRunnable2;
	private int pendingAction;
	private String pendingActionText;
	Runnable deferredRunnable;
	private DateFormat dateFormat;
	private ConstraintLayout bottomSheetContainer2;
	private boolean isNoDriverHelpShown;
	private boolean isBookingLocked;
	private BidsPlacedAdapter bidsAdapter;
	private TextView fareText2;
	private BroadcastReceiver cpBannerReceiver;
	private final String logTag;
	MenuBar menuBar;
	TopBar topBar;
	RelativeLayout mainLayout;

	public static Location lastKnownLocation;
	boolean isRouteDrawn;
	boolean isAwaitingLocation;
	boolean freeRoamPending;
	public static PassengerScreenMode passengerScreenMode;
	public GoogleMap googleMap;
    public MapStateListener mapStateListener;
	private TextView etaText;
	private boolean isBidScreenActive;
    private boolean isBidFlowActive;
	public boolean isBookingInProgress;
	private boolean isCouponApplied2;
	private boolean bottomLayoutHolder;
	Dialog primaryDialog;
	Dialog secondaryDialog;
	private Date returnDate;
	private final String fragmentTag;
	private final float maxZoom;

	private TrackingLogHelper trackingLogHelper;
	RelativeLayout initialDropContainer, regionsListContainer, confirmOptionsContainer, regionDisplayContainer;
	NestedScrollView scrollView;
	TextView pickupAddressText;
    private boolean isDriverSheetHidden;
    private boolean deepLinkHandled;
	private boolean isRideActive;
	private boolean isCarpoolMode;
	private boolean loadingInitialFragmentsStarted;

	// Adds the home screen fragments that are not attached yet, once per load.
	private boolean loadInitialFragments() {
		boolean added = false;
		// Guards against a second load while the first transaction is still pending. The flag is
		// set only when something was actually queued, so a call that finds every fragment
		// attached leaves it false and does not block a later load.
		if (loadingInitialFragmentsStarted) {
			Log.debug("Home Screen", "loadingInitialFragmentsStarted = true reject case");
			return false;
		}
		// The containers are made visible even when nothing is added, so a repeat call still
		// restores the layout of the already attached fragments.
		initialDropContainer.setVisibility(View.VISIBLE);
		regionsListContainer.setVisibility(View.VISIBLE);
		confirmOptionsContainer.setVisibility(View.VISIBLE);
		regionDisplayContainer.setVisibility(View.VISIBLE);
		bottomSheetContainer2.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		FragmentTransaction transaction = getSupportFragmentManager().q();
		if (getInitialDropLocationFragment() == null) {
			transaction.c(initialDropContainer.getId(), InitialDropLocationFragment.Companion.newInstance(),
					InitialDropLocationFragment.class.getName());
			added = true;
		}
		if (getRegionsListFragment() == null) {
			transaction.c(regionsListContainer.getId(), RegionsListFragment.Companion.newInstance(),
					RegionsListFragment.class.getName());
			added = true;
		}
		if (getConfirmOptionsFragment() == null) {
			transaction.c(confirmOptionsContainer.getId(), ConfirmOptionsFragment.Companion.newInstance(),
					ConfirmOptionsFragment.class.getName());
			added = true;
		}
		if (getRegionDisplayFragment() == null) {
			transaction.c(regionDisplayContainer.getId(), RegionDisplayFragment.Companion.newInstance(),
					RegionDisplayFragment.class.getName());
			added = true;
		}
		// A NestedScrollView can host only one direct child. The fare summary is therefore skipped
		// whenever the scroll view already holds a view, even if no fragment is found under its
		// tag.
		if (getFareSummaryFragment() == null && scrollView.getChildCount() == 0) {
			transaction.c(scrollView.getId(), FareSummaryFragmentNew.Companion.newInstance(),
					FareSummaryFragmentNew.class.getName());
			added = true;
		}
		// All missing fragments go into one transaction so they attach together, and it is
		// committed only if at least one was queued.
		if (added) {
			loadingInitialFragmentsStarted = true;
			transaction.l();
		}
		return added;
	}

	// Returns true whenever the app is online, whether or not a driver was available. Returns
	// false after showing the prompt, and declining the prompt does nothing.
	private boolean checkLoginAndProceed() {
		if (MyApplication.getInstance().isOnline()) {
			int availableDriver = getAvailableDriverCount();
			// With zero drivers the request is not sent and the screen falls back to P_INITIAL.
			if (availableDriver == 0) {
				showInfoMessage(getResources().getString(R.string.no_drivers_available));
				passengerScreenMode = PassengerScreenMode.P_INITIAL;
				switchPassengerScreen(passengerScreenMode);
			} else {
				confirmRideRequest(true);
			}
			return true;
		}
		DialogPopup.showTwoButtonAlert(this, getString(R.string.action_complete),
				getString(R.string.signup_login_msg),
				new Utils.AlertCallBackWithButtonsInterface() {
					@Override
					public void positiveClick(View v) {
						isSearchReady(HomeActivity.this);
					}

					@Override
					public void negativeClick(View v) {

					}
				});
		return false;
	}

	// Removing the pending callback first makes repeated calls within 200 ms collapse into a
	// single run. The booking lock is taken at once rather than when the runnable fires.
	private void scheduleDelayedUpdate() {
		getHandler().removeCallbacks(pendingRunnable2);
		isBookingLocked = true;
		getHandler().postDelayed(pendingRunnable2, 200);
	}

	private void startOneShotLocationUpdate() {
		Intent intent = new Intent(this, LocationUpdateService.class);
		intent.putExtra("one_shot", false);
		startService(intent);
	}

	private void autoApplyPromoCoupon() {
		boolean hasAutomaticCoupon = false;
		ArrayList<PromoCoupon> coupons = getPromoCoupons();
		PromoCoupon prevSelectedCoupon = getRequestModel().getSelectedCoupon();
		for (PromoCoupon coupon : coupons) {
			if (coupon != null && coupon.getPromoId() > 0 && coupon.getSelectedFlag() == 1) {
				if (prevSelectedCoupon == null || prevSelectedCoupon.getPromoId() != coupon.getPromoId()) {
					if (coupon.isApplicable(getRegionVehicleCount(), getRequestCount())) {
						if (isCouponApplicableToRoute(coupon) && isCouponApplicableToCustomer(coupon)) {
							hasAutomaticCoupon = true;
							break;
						}
					}
				}
			}
		}
		if (hasAutomaticCoupon) {
			changeRegion(getRequestModel().getRegion(), false,false);
		} else {
			if (prevSelectedCoupon != null && !isCouponApplicableToCustomer(prevSelectedCoupon)) {
				getRequestModel().setSelectedCoupon(-1, false);
			}
		}
	}

	// Clears stored prefs and user data, then forces a restart at the splash screen. Any exception
	// is only printed, so a failure part way through can leave the session partly cleared.
	public static void logoutUser(final Activity a) {
		try {
			SharedPreferences pref = a.getSharedPreferences("myPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			// commit() writes synchronously, so the prefs are empty before user data and the image
			// cache are cleared.
			editor.commit();
			Data.clearUserData(a);
			PicassoTools.clearCache(Picasso.with(a));
			// The dialog is built on the UI thread, so this can be called from a background
			// thread.
			a.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FacebookLoginHelper.logout();
					AlertDialog.Builder builder = new AlertDialog.Builder(a);
					builder.setMessage(a.getResources().getString(R.string.logout_automatically))
							.setTitle(a.getResources().getString(R.string.logout_title));
					// Not cancelable: OK is the only way out, and it finishes this activity and
					// opens the splash screen.
					builder.setCancelable(false);
					builder.setPositiveButton(a.getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();

										Intent intent2 = new Intent(a, SplashNewActivity.class);
										intent2.putExtra("no_anim", "yes");
										a.startActivity(intent2);
										a.finish();
										a.overridePendingTransition(R.anim.left_in, R.anim.left_out);

									} catch (Exception e) {
										Log.error("excption logout", e.toString());
									}
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});

			Branch.N().h0();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearDropAddress() {
		if (Data.autoData != null) {
			Data.autoData.setNote("");
		}
		ConfirmOptionsFragment fragment = getConfirmOptionsFragment();
		if (fragment != null) {
			fragment.setNoteText("");
		}
		resetRideState();
		resetHomeLayout();
	}

	// Logs out on any mismatch between the stored token and loaded user data. That covers a
	// non-empty token whose value differs from Data.userData.lastName (compared ignoring case), a
	// non-empty token with no user data, and an empty token while user data is still loaded.
	public static void verifyUserSession(Activity activity) {
		Pair accessTokenPair = AccessTokenGenerator.getAccessTokenPair(activity);
		if (!"".equalsIgnoreCase((String) accessTokenPair.first)) {
			if (Data.userData != null) {
				if (!((String) accessTokenPair.first).equalsIgnoreCase(Data.userData.lastName)) {
					logoutAndRestart(activity);
				}
			} else {
				logoutAndRestart(activity);
			}
		} else {
			if (Data.userData != null) {
				logoutAndRestart(activity);
			}
		}
	}

	// Data.autoData must be non-null, because it is read before any check. Either params or bundle
	// may be null. A fare id of 12 is written as the string "12" into params and as the int 12
	// into the bundle.
	public static void putPoolFareId(Context context, HashMap<String, String> params, Bundle bundle, Region region, int regionFareId) {
		// Under forced surge with no stored user_identifier, the id comes from the region's own
		// fare and is written only when it is above zero. Otherwise the caller's regionFareId is
		// used.
		if (Data.autoData.isForceSurge() && Prefs.with(context).getString("user_identifier", "").isEmpty()) {
			if ((region.getRideType() == RideTypeValue.POOL.getOrdinal() || region.getPoolEnabled() == 1)
					&& region.getRegionFare() != null && region.getRegionFare().getPoolFareId() > 0) {

				if(params != null){
					params.put("pool_fare_id", "" + region.getRegionFare().getPoolFareId());
				}

				if (bundle != null) {
					bundle.putInt("pool_fare_id", region.getRegionFare().getPoolFareId());
				}

			}
		} else {
			if (region.getRideType() == RideTypeValue.POOL.getOrdinal()
					|| region.getPoolEnabled() == 1 && regionFareId > 0) {
				if (params != null){
					params.put("pool_fare_id", "" + regionFareId);
				}
				if (bundle != null) {
					bundle.putInt("pool_fare_id", regionFareId);
				}
			}
		}
	}

	private TrackingLogHelper getTrackingLogHelper() {
		if (trackingLogHelper == null) {
			trackingLogHelper = new TrackingLogHelper(this);
		}
		return trackingLogHelper;
	}



    // Checked in priority order: the pool or schedule view first, then the assigned driver's
    // position outside P_INITIAL, then the user's own location.
    private void moveToCurrentLocation() {
	    if(isPoolPassengerInitial() || canShowScheduleOption()){
            showPoolOrScheduleLocation();
        }else if(passengerScreenMode != PassengerScreenMode.P_INITIAL && Data.autoData != null && Data.autoData.getAssignedDriverInfo() != null &&
                Data.autoData.getAssignedDriverInfo().latLng != null){
			isBidFlowActive = true;
            animateCameraTo(Data.autoData.getAssignedDriverInfo().latLng, null, 0);
        }else {
		    if(lastKnownLocation != null) {
				try {
					// These flags are set before the camera moves, so the map state listener
					// treats the move as programmatic rather than a user drag.
					freeRoamPending = true;
					mapStateListener.onProgrammaticMove();
					isRouteDrawn = true;
					LatLng currLatLng = getCurrentLatLng();
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currLatLng, 16), getPollIntervalMs(), null);
				}catch (Exception e){
					e.printStackTrace();
				}
			}else {
				// With no known location, the attempt is retried through deferredRunnable after
				// 1000 ms.
				Utils.showToast(this, getString(R.string.cant_get_location));
				getHandler().postDelayed(deferredRunnable, 1000);
			}
        }

    }

	// Does nothing while the driver sheet is hidden or the bid screen is showing. Only a current
	// region found beyond index 1 is replaced by the entry at index 0. For example, a region at
	// index 3 switches to item 0, while one at index 0 or 1 stays.
	private void selectCurrentRegion() {
		if (Data.autoData == null || isDriverSheetHidden || isBidScreenActive) {
			return;
		}

		ArrayList<Object> items = Data.autoData.getRegionListItems(this);

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof Region &&
					((Region) items.get(i)).getRegionId() == getRequestModel().getRegion().getRegionId()) {
				if (i > 1) {
					Region region = (Region) items.get(0);
					changeRegion(region, false, true);
				}
				break;
			}
		}
	}

	// The label shows only for a positive savings amount. Zero, a negative amount or missing data
	// hides it.
	private void updateSavingsLabel() {
		if (Data.autoData != null && Data.autoData.getSavingsAmount() > 0) {
			etaText.setVisibility(View.VISIBLE);
			etaText.setText(getString(R.string.fare_including_savings,
					Utils.formatCurrencyAmount(Data.autoData.getCurrency(), Data.autoData.getSavingsAmount())));
		} else {
			etaText.setVisibility(View.GONE);
		}
	}

	// Adds nothing when both targets are null, when dispatcher_old_logic_enabled is 1, or when the
	// selected service id is not positive.
	public static void putServiceId(Context context, HashMap<String, String> params, Bundle bundle) {
		if (params == null && bundle == null) {
			return;
		}
		if (Prefs.with(context).getInt("dispatcher_old_logic_enabled", 0) == 1) {
			return;
		}
		if (Data.autoData != null && Data.autoData.getSelectedService() != null && Data.autoData.getSelectedService().getServiceId() > 0) {
			if(params != null) {
				params.put("service_id", String.valueOf(Data.autoData.getSelectedService().getServiceId()));
			}
			if(bundle != null) {
				bundle.putInt("service_id", Data.autoData.getSelectedService().getServiceId());
			}
		}
	}




	// Data.autoData must be non-null. The engagement id is stored before the mode check, in every
	// mode.
	private void updateLocationServiceState(PassengerScreenMode passengerScreenMode) {
		Prefs.with(this).putString("current_engagement_id", Data.autoData.getEngagementId());
		if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode
				|| PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode
				|| PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
			// An interval of 0 or less, against a default of 60000 ms, turns updates off even in
			// an active ride mode.
			if (Prefs.with(this).getLong("customer_location_update_interval", 60000L) > 0) {
				// A stopped service is started only through permissionGranted(1024), and only when
				// fine location is granted. A running service is just told to refresh its state.
				if (!Utils.isServiceRunning(this, LocationUpdateService.class.getName())) {
					if (PermissionCommon.hasPermission("android.permission.ACCESS_FINE_LOCATION", this)) {
						permissionGranted(1024);
					}
				} else {
					Intent intent = new Intent(HomeActivity.this, LocationUpdateService.class);
					intent.putExtra("ACTION_UPDATE_STATE", 1);
					startService(intent);
				}
			} else {
				stopService(new Intent(this, LocationUpdateService.class));
			}
		} else {
			stopService(new Intent(this, LocationUpdateService.class));
		}
	}

	// One-shot handoff: the stored JSON is cleared after one attempt, even when it fails to parse,
	// so a bad payload is never retried.
	private void applyDriverDropChange() {
		String json = Prefs.with(this).getString("drop_location_changed_by_driver", "");
		if (json != null && !json.isEmpty()) {
			try {
				handleDropAddress(new JSONObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Prefs.with(this).putString("drop_location_changed_by_driver", "");
		}
	}

	// Resets request state, then shows the assigning mode and starts polling. Any exception is
	// only printed, so a failure part way through leaves some fields reset and polling not
	// started.
	private void startRideRequest(Region region) {
		try {
			Data.autoData.setSourceAddress("");
			Data.autoData.setBids(null);
			Prefs.with(this).putLong("request_ride_start_time", System.currentTimeMillis());
			Data.autoData.setRideStatus(region.getRideStatus());

			Prefs.with(this).putInt("reverse_bid", Data.autoData.getReverseBid());
			bidsAdapter.setBidParams(Data.autoData.getBidTimeout(),
					Data.autoData.getBidRequestTimeout(), getRequestModel().getRegion().getCurrency());
			Data.autoData.setPickupAddress("");
			pendingActionText = "";
			isDriverSheetHidden = false;
			isBidScreenActive = false;

			// Without a fix, a fallback location with 50 m accuracy is used so later code has a
			// non-null lastKnownLocation.
			if (lastKnownLocation == null) {
				lastKnownLocation = new Location("gps");
				lastKnownLocation.setAccuracy(50);
				lastKnownLocation.setLatitude(Data.fallbackLatitude);
				lastKnownLocation.setLongitude(Data.fallbackLongitude);
			}
			showAssigningMode();
			startRideRequestPolling();
			// A suggestion count of exactly 1 is reset to 0, and other values are left as they
			// are.
			if (Data.routeSuggestionCount == 1) {
				Data.routeSuggestionCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The payment status is reset to 0. A null amount leaves finalAmount untouched and goes
	// straight to the subscription checkout with no alert. A non-null amount waits for the alert's
	// click before relaying the fare text.
	private void showRideEndDialog(String rideEndText, final Double amount){
		if(Data.autoData != null && Data.autoData.getEndRideData() != null) {
			Data.autoData.getEndRideData().setPaymentStatus(0);
			if (amount != null) {
				Data.autoData.getEndRideData().finalAmount = amount;
			}
		}

		RideEndFeedbackFragment rideEndFeedbackFragment = getRideEndFeedbackFragment();
		if(rideEndFeedbackFragment != null) {
			rideEndFeedbackFragment.refreshPaymentViews();
			rideEndFeedbackFragment.updateFareViews();
			rideEndFeedbackFragment.setFeedbackInfo(Data.autoData.getFeedbackInfo());
		}

		resetRideUi();
		if(amount == null){
			updateSubscriptionCheckout(amount, rideEndText);
		}else{
			DialogPopup.showAlertWithListener(this, "", rideEndText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					relayFareText(HomeActivity.this, amount, rideEndText);
				}
			});
		}
	}

	private void showNoDriverFoundHelp() {
		String helpJson = Prefs.with(this).getString("no_driver_found_help", "");
		if (helpJson != null && !helpJson.isEmpty()) {
			try {
				onInterruptJson(new JSONObject(helpJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Prefs.with(this).putString("no_driver_found_help", "");
		}
	}

	// Returns whether the pickup point was replaced. Small moves of 50 or less by
	// MapUtils.distance keep the old point, which avoids re-geocoding and repeated fare calls on
	// map jitter.
	private boolean updatePickupLocation(LatLng currentCenter, boolean isProgrammatic, boolean shouldUpdatePickupAddress,
										 boolean shouldUpdateDestinationAddress, boolean isRegionChanged) {
		boolean pickupLocationChanged = false;
		if(Data.autoData.getPickupLatLng() == null || MapUtils.distance(Data.autoData.getPickupLatLng(), currentCenter) > 50){
			pickupLocationChanged = true;
			Data.autoData.setPickupLatLng(currentCenter);
		}
        if (PassengerScreenMode.P_INITIAL == HomeActivity.passengerScreenMode
                || PassengerScreenMode.P_SEARCH == passengerScreenMode) {
            // The pickup address and params are refreshed only while no booking, drop point,
            // coupon or bottom layout is active.
            if (!isBookingInProgress && Data.autoData.getDropLatLng() == null && !isCouponApplied2
                    && !bottomLayoutHolder) {
                // Geocoding runs only when the point changed and the caller asked for both pickup
                // and destination updates.
                if (pickupLocationChanged && shouldUpdatePickupAddress
                        && shouldUpdateDestinationAddress) {
                    Log.e("getAddressAsync", "findADriverAndGeocode");
                    updatePickupOrDropAddress(currentCenter,
							pickupAddressText, null, PlaceSearchListFragment.PlaceSearchMode.PICKUP);
                }
				// isRideActive forces one refresh even without a move and is cleared here so it
				// fires only once.
				if ((pickupLocationChanged && isProgrammatic) || isRideActive) {
					isRideActive = false;
					if (Data.autoData.getDropLatLng() != null && passengerScreenMode == PassengerScreenMode.P_INITIAL &&
							(isBookingInProgress || isInitialModeActive())) {
						// After a region change the fare estimate is skipped.
						if (!isRegionChanged) {
							fetchFareEstimate();
						}
					} else {
						updateRequestParams(null);
					}
				}
			}
		}
		return pickupLocationChanged;
	}

	// The stored request is read here and not cleared. CLEAR_TOP with SINGLE_TOP reuses an open
	// SplitFareRequestActivity instead of stacking a new one.
	private void openPendingSplitFareRequest() {
		String splitIntentStr = Prefs.with(this).getString(GCMIntentService.class.getSimpleName(), "");
		if (!splitIntentStr.isEmpty()) {
			Intent intent = new Intent(this, SplitFareRequestActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(GCMIntentService.class.getSimpleName(),
					Prefs.with(this).getString(GCMIntentService.class.getSimpleName(), null));
			startActivity(intent);
		}
	}

	// The search result is passed as Gson JSON, and the result comes back under
	// searchResult.getRequestCode().
	private void openAddPlaceActivity(SearchResult searchResult) {
		Intent addPlaceIntent = new Intent(this, AddPlaceActivity.class);
		addPlaceIntent.putExtra("address", new Gson().toJson(searchResult, SearchResult.class));
		addPlaceIntent.putExtra("direct_confirm", true);
		addPlaceIntent.putExtra("request_code", 400);
		startActivityForResult(addPlaceIntent, searchResult.getRequestCode());
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	// Acts only in P_INITIAL. With an empty driver list it only shows the "driver not found" title
	// and skips drawing drivers and refreshing fragments.
	private void refreshInitialScreen(boolean changeMapPadding) {
        if (PassengerScreenMode.P_INITIAL == passengerScreenMode) {
            try {

				checkServiceTypeChange();

                if (Data.autoData.getDriverInfos().size() == 0) {
                    Data.autoData.setCancelReason(getString(R.string.txt_driver_not_found));
                    showSearchTitle(Data.autoData.getCancelReason());
                } else {
                    Data.autoData.setCancelReason("");
					showSearchTitle(Data.autoData.getCancelReason());
					// isRouteDrawn is consumed once, so only the first refresh after a
					// programmatic move zooms to fit the drivers.
					if(isRouteDrawn) {
						isRouteDrawn = false;
						zoomToFitDrivers(getCurrentLatLng());
					}
					showDriversOnMap(Data.autoData.getLastRefreshLatLng(), getRequestModel().getRegion());
					isAwaitingLocation = false;
					getRequestModel().refresh();
					if (Data.autoData.getDropLatLng() == null && !isCarpoolMode) {
						resetHomeLayout();
					}else{
						showRegionsSheet();
					}
					refreshFragments();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
			// The menu is refreshed even when the block above threw, since its exception is caught
			// and only printed.
			menuBar.refreshMenu();
		}
    }

}
