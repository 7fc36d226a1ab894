package product.clicklabs.jugnoo.home;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.FuguCustomActionModel;
import java.util.ArrayList;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.CarPoolPopUpMenuHandler;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiReturnTripFareEstimate;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.CPScheduleRideModel;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.carpool.poolride.utiles.CPBannerAction;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.UserMode;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.home.dialogs.CancellationChargesDialog;
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog;
import product.clicklabs.jugnoo.home.dialogs.DateTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverCallDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverNotFoundDialog;
import product.clicklabs.jugnoo.home.dialogs.EditDropConfirmation;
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
import product.clicklabs.jugnoo.home.fragments.ScheduleRideFragment;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.permission.PermissionCommon;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.retrofit.model.VehicleServices;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.NetworkMonitor;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.websocket.SocketHelper;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler
		, OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener,
		SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope,
		RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
		EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback,
		VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener,
		RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback,
		EmergencyDialog.CallBack, CPRideScheduledDialog.Callback , SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback,
		VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener,
		RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	public static boolean isAutoBooking;
	public static boolean isConfirmPending;
	public static boolean isRefreshRequired;
	public static Location lastKnownLocation;
	public static UserMode userMode;
	public static PassengerScreenMode passengerScreenMode;
	PushDialog pushDialog;
	public DrawerLayout drawerLayout;
	MenuBar menuBar;
	TopBar topBar;
	public boolean isBookingInProgress;
	boolean isPanelExpanded;
	public GoogleMap googleMap;
	ImageView centerPinImageView;
	LinearLayout fragmentContainer;
	private RequestModel requestModel;
	private ConstraintLayout constraintLayout;
	private CardView bidsCard;
	private TextView capacityTextView;
	public boolean isScheduleRideVisible;
	private ApiReturnTripFareEstimate apiReturnTripFareEstimate;
	TextView pickupAddressText;
	private float currentBearing = 0;
	boolean isFareEstimateLoading;
	boolean isCurrentLocationFixed;
	boolean isMapMoving;
	public boolean isSearchActive;
	public boolean isAutoRefresh;
	private PlaceSearchListFragment.PlaceSearchMode placeSearchMode;
	private String dropAddressText;
	private boolean isSearchActive2;
	public Gson gson;
	private boolean bottomLayoutHolder;
	private boolean isCouponApplied2;
	boolean isBidEnabled;
	private boolean isLoadingDrivers;
	boolean forceWalletCheck;
	boolean isAutoMapRefresh;
	private DeepLinkAction deepLinkAction;
	private boolean pendingBackgroundTask;
	private Integer pendingRegionId;
	private boolean isPromoAutoApplied;
	private BroadcastReceiver cpBannerReceiver;
	private boolean isNoDriverHelpShown;
	private boolean isFixedRouteMode;
	private boolean isDeepLinkPending;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Every step shares one try, so an exception in any of them skips all the steps after it.
		try {
			Data.handleDeepLink(this, intent);
			refreshHomeData();
			if (intent.getExtras().containsKey(CarPoolPopUpMenuHandler.class.getName())) {
				showScheduledRide((CPScheduleRideModel) intent.getExtras().getSerializable(CarPoolPopUpMenuHandler.class.getName()));
			}
			if (intent.getExtras().containsKey(CarPoolPopUpMenuHandler.class.getName())) {
				showScheduledRide((CPScheduleRideModel) intent.getExtras().getSerializable(CarPoolPopUpMenuHandler.class.getName()));
			}
			// hasExtra is checked first, and the event name is compared case-insensitively.
			if (intent.hasExtra("event") && intent.getStringExtra("event").equalsIgnoreCase("ride_accepted")) {
				GAUtils.trackEvent("R ", "Home ", "Ride Accept Psh Click ");
			}

			if ((intent.getExtras() != null) && intent.getExtras().containsKey("FUGU_CUSTOM_ACTION_PAYLOAD")) {
				Log.i("Home Screen", "onNewIntent: Fugu Broadcast received");
				String fuguParams = intent.getStringExtra("FUGU_CUSTOM_ACTION_PAYLOAD");
				FuguCustomActionModel model = gson.fromJson(fuguParams, FuguCustomActionModel.class);
				// A null or -1 index means the payload carries no deep link.
				if (model.getDeepLinkIndex() != null && model.getDeepLinkIndex() != -1) {
					Data.deepLinkIndex = model.getDeepLinkIndex();
					// For ride history, the order id and product type are set before the deep link
					// is prepared and opened.
					if (model.getDeepLinkIndex() == AppLinkIndex.RIDE_HISTORY.getOrdinal()) {
						Data.orderId = model.getOrderId();
						Data.productType = ProductType.FEED.getOrdinal();
					}
					MenuAdapter.prepareDeepLink(this);
					product.clicklabs.jugnoo.home.DeepLinkAction.openDeepLink(this, getPickupLatLng());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			// Map updates and the driver bearing are handled only in passenger mode.
			if (userMode == UserMode.PASSENGER) {
				pauseMapUpdates();
				saveDriverBearing();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The saved position lets resumeVideo in onResume continue from the same point.
		if(pushDialog != null) pushDialog.saveVideoPosition();
		isCurrentLocationFixed = false;
		// Pairs with the registration in onResume, so banner pushes are received only while the
		// activity is resumed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cpBannerReceiver);
		super.onPause();

	}


	@Override
	public void onPaymentDialogDismiss() {
		ReviewRequestFragment fragment = getReviewRequestFragment();
		if (fragment != null) {
			fragment.closePaymentDialogIfShowing();
		}
	}

	@Override
	public void onPaymentModeUpdated(PaymentOption paymentOption) {
		ReviewRequestFragment fragment = getReviewRequestFragment();
		RideEndFeedbackFragment ratingFragment = getRideEndFeedbackFragment();
		// The rating screen takes priority over the review screen. Only when neither is shown does
		// the home screen refresh its options and promo.
		if(ratingFragment != null) {
			ratingFragment.onPaymentModeUpdated();
		} else if(fragment != null){
			fragment.onPaymentModeUpdated(paymentOption);
		} else {
			refreshConfirmOptions();
			autoApplyPromoCoupon();
			try {
				// Analytics failures are swallowed so they cannot undo the payment change above.
				GAUtils.trackEventWithValue("R ", "Home Wallet ", "Select ", "Wallet ",
						MyApplication.getInstance().getWalletCore().getPaymentOptionName(Data.autoData.getPaymentOption(), HomeActivity.this));
			} catch (Exception ignored) { }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isCurrentLocationFixed is true only between onResume and onPause.
		isCurrentLocationFixed = true;


		menuBar.updateVerifyVisibility();

		if (isDeepLinkPending) {
			isDeepLinkPending = false;
			processDeepLink();
		}

		// The promo scratch check runs 400 ms after resume, not inline.
		new Handler().postDelayed(this::checkPromoScratched, 400);
		try {
			if(pushDialog != null) {
				pushDialog.resumeVideo();
			}

			dismissDialogFragment();
			dismissDialogIfNeeded(this);
			showNoDriverFoundHelp();
			applyDriverDropChange();
			checkPendingActions();

			updateMyLocationEnabled();
			Data.saveLastActivity(this);


			handleHomeSwitcherClient(this, getPickupLatLng());


			// The rest of this setup runs only when the redirect helper returns false.
			if (!redirectToSplashIfDataNull(this)) {

				resetRideUi();
				try {
					// isSearchActive is set true at the end of every resume, so this block is
					// skipped only while it is still false.
					if (isSearchActive) {
						saveDriverBearing();

						// The pickup snaps back to the last known location only in the initial
						// screen with nothing in progress. A map and a location must exist, fine
						// location must be granted, and free roam must be allowed. That setting
						// defaults to 1, so it counts as allowed unless a 0 is stored.
						if (!isAutoRefresh && PassengerScreenMode.P_INITIAL == passengerScreenMode
								&& !isBookingInProgress
								&& !isCouponApplied2
								&& !bottomLayoutHolder
								&& googleMap != null && lastKnownLocation != null
								&& PermissionCommon.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, this)
								&& Prefs.with(this).getInt("customer_pickup_free_roam_allowed", 1) == 1
								&& !isBidEnabled) {

							try {
								LatLng cameraPosition = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
								Data.setCurrentLatLng(cameraPosition);
								Data.autoData.setDestinationLatLng(cameraPosition);
								Log.e("getAddressAsync", "onResume");
								updatePickupOrDropAddress(cameraPosition, pickupAddressText, null, PlaceSearchListFragment.PlaceSearchMode.PICKUP);
							} catch (Exception e) {
							}

							// The pin click runs before the loading flag is set, so the flag is
							// true once the resume path continues.
							centerPinImageView.performClick();
							isFareEstimateLoading = true;

						}
						Log.d("Home Screen", "onMapReadyCompleted = " + isLoadingDrivers);
						// On resume, the screen mode is reapplied directly when any of these
						// states holds or drivers are not loading. The background task is started
						// only when none holds while isLoadingDrivers is true.
						if (isAutoBooking
								|| isPanelExpanded
								|| passengerScreenMode == PassengerScreenMode.P_RIDE_END
								|| passengerScreenMode == PassengerScreenMode.P_SEARCH
								|| isPoolPassengerInitial() || canShowScheduleOption() || canShowRideRequest() || isReviewRequestVisible()
								|| isAutoMapRefresh || isFixedRouteMode ||
								!isLoadingDrivers) {
							applyPassengerScreenMode(passengerScreenMode);
						} else {
							startBackgroundTask(false);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cleared after the block whether or not it ran, so an auto map refresh request
				// affects only the next resume.
				isAutoMapRefresh = false;

				try {
					checkWalletBalance(this, forceWalletCheck);
					forceWalletCheck = false;
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (Data.autoData.isPoolRide()) {
						drawerLayout.d(Gravity.START);
						// The message is posted 300 ms later, not shown immediately.
						getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								DialogPopup.showMessage(HomeActivity.this, getString(R.string.share_ride_passenger_rating_msg));
							}
						}, 300);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cleared after the try, so the pool rating message appears at most once even if
				// showing it failed.
				Data.autoData.setPoolRide(false);


				refreshHomeData();
				// The error is cleared before the popup, so it is shown once. An empty string
				// means there is no error.
				String uploadError = Prefs.with(this).getString("upload_contacts_error", "");
				if (!(("").equalsIgnoreCase(uploadError))) {
					Prefs.with(this).save("upload_contacts_error", "");
					DialogPopup.alertPopup(this, "", uploadError);
				}

				updateScreenTitle();

			}
			// These flags are reset on every resume, even when the redirect check above sent the
			// user away, so each one lasts for a single resume.
			isSearchActive = true;
			isAutoRefresh = false;

			isAutoBooking = false;
			isPanelExpanded = false;
			startScheduledPolling();

			// Static flag, cleared after the header has been refreshed.
			if (AccountActivity.profileUpdated) {
				menuBar.updateHeader();
				AccountActivity.profileUpdated = false;
			}

			// A stored 0 hides the menu entry and 1 shows it. Any other value leaves its
			// visibility unchanged.
			if (Prefs.with(this).getInt("show_customer_subscription_side_menu", 0) == 0) {
				if(menuBar != null) menuBar.setSubscriptionVisible(false);
			} else if (Prefs.with(this).getInt("show_customer_subscription_side_menu", 0) == 1) {
				if(menuBar != null) menuBar.setSubscriptionVisible(true);
			}

			// Static one-shot flag, cleared right after the fetch starts.
			if (isConfirmPending) {
				fetchUpcomingRides();
				isConfirmPending=false;
			}
			// Registered inside the try, so an exception earlier in this block skips it. onPause
			// always unregisters the same receiver.
			LocalBroadcastManager.getInstance(this).registerReceiver(cpBannerReceiver, new IntentFilter("INTENT_ACTION_CP_PUSH"));
			CPBannerAction.INSTANCE.showBanner(this, bidsCard, capacityTextView);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs outside the try, so it still happens when a step above throws. The socket is
		// disconnected in onStop, not onPause.
		connectSocketIfNeeded();
		resumePendingRequests();

	}

	@Override
	protected void onStop() {
		super.onStop();
		SocketHelper.INSTANCE.disconnect();
		NetworkMonitor.INSTANCE.unregister(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isMapMoving) {
			isMapMoving = false;
			cancelPendingCallback2();
			// The flag is cleared first so the restart to the splash screen happens once. finish
			// follows startActivity so this activity leaves the back stack.
			Intent intent = new Intent(this, SplashNewActivity.class);
			intent.putExtra("no_anim", "yes");
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}


	@Override
	public void onPlaceSearchResult(SearchResult place, PlaceSearchListFragment.PlaceSearchMode placeSearchMode) {
		try {

			// A null mode falls back to the mode stored on the activity.
			if(placeSearchMode == null){
				placeSearchMode = this.placeSearchMode;
			}

			// In the initial and search screens the result edits pickup or drop. In every other
			// mode it is treated as an in-ride destination change.
			if (PassengerScreenMode.P_INITIAL == passengerScreenMode
					|| PassengerScreenMode.P_SEARCH == passengerScreenMode) {
				updateRegionsList(false);

				if ((place != null) && isScheduleRideVisible) {
					if (getScheduleRideFragment() != null) {
						getScheduleRideFragment().updateSearchResult(place, placeSearchMode);
					}
				}
				clearRouteOverlays();

				if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP) {
					passengerScreenMode = PassengerScreenMode.P_INITIAL;
					if (googleMap != null && place != null) {
						setPickupLocation(place, true);
						GAUtils.trackEvent("R ", "Home ", "Pickup Loc Enter ");
					}
					switchPassengerScreen(passengerScreenMode);
				} else if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.DROP) {
					setDropLocation(place);
				}

			} else {
				// place is dereferenced here. A null result ends in the catch below and nothing
				// changes.
				double distance = MapUtils.distance(Data.autoData.getLastLatLng(), place.getLatLng());
				// The threshold is stored as a string and parsed here, falling back to the
				// resource value. With the restriction on and a threshold of 500, a new drop 650
				// away is refused. One at exactly 500 is still allowed, because the test is
				// strictly greater than.
				double thresholdDistance = Double.parseDouble(Prefs.with(this)
						.getString("inride_destination_change_distance_meteres",
								getResources().getString(R.string.change_destination_allowed_distance)));
				boolean destinationChangeAllowed = Prefs.with(this).getBoolean("inride_destination_change_distance_restriction",
						getResources().getBoolean(R.bool.inride_destination_change_distance_restriction));
				if (destinationChangeAllowed && distance > thresholdDistance) {
					DialogPopup.alertPopup(this, "", getString(R.string.destination_changes_not_allowed));
				} else {

					dropAddressText = place.getTitle(this);
					EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
					EditDropConfirmation.INSTANCE.confirmDropChange(this, Data.autoData, place, engagedLayoutFragment);
				}
			}


			Log.d("onPlaceSearchPost", "=" + place);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void setPickupAndDropResults(SearchResult pickup, SearchResult drop) {
		// Both flags are set before the pickup and drop are applied.
		isSearchActive2 = true;
		isFareEstimateLoading = true;

		Data.autoData.setSearchResult(pickup);
		setDropLocation(drop);

		// The camera and pickup marker move only for a pickup without a drop. When a drop is
		// given, setDropLocation above handles the screen.
		if (pickup != null && drop == null) {
			zoomToFitDrivers(pickup.getLatLng());
			addPickupMarker();
			updatePickupLocation(pickup.getLatLng(), true, true, true, false);
		}
	}


	@Override
	public void permissionGranted(int requestCode) {
		super.permissionGranted(requestCode);
		// These codes must match the ones used when the permissions were requested. Other codes
		// fall through to the base class only.
		if (requestCode == 1011) {
			moveToCurrentLocation();
		} else if (requestCode == 1024) {
			startOneShotLocationUpdate();
		}
	}

	@Override
	public LatLng getPickupLatLng() {
		// Never returns null. It tries, in order: the searched location, the current location, the
		// map camera target, and finally the fixed fallback coordinates. Callers get the fallback
		// only when there is no auto data search point, no current location and no map.
		return Data.autoData != null && Data.autoData.getSearchLatLng() != null ? Data.autoData.getSearchLatLng()
				: Data.getCurrentLatLng() != null ? Data.getCurrentLatLng()
				: googleMap != null ? googleMap.getCameraPosition().target :
				new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
	}


	@Override
	public void openStarSubscriptionCheckout() {
		Fragment fragment = findStarSubscriptionFragment();
		fragmentContainer.setVisibility(View.VISIBLE);
		// a fragment that is still being removed is added again
		if (fragment == null || fragment.isRemoving()) {
			// engagementId must be a numeric string. Otherwise parseInt throws out of this method,
			// after the container has already been made visible.
			getSupportFragmentManager().q()
					.c(fragmentContainer.getId(), StarSubscriptionCheckoutFragment.newInstance(Integer.parseInt(Data.autoData.getEndRideData().engagementId),
							Data.autoData.getEndRideData().fare, Data.autoData.getEndRideData().toPay,
							Data.autoData.getEndRideData().getPaymentMode(),
							false), StarSubscriptionCheckoutFragment.class.getName()).l();
			// The title changes only when a new fragment is added. The style update below runs
			// every time.
			topBar.updateForRide(false, getString(R.string.rate_subscription), false);
		}
		updateTopBarStyle();
	}


	public void putSelectedServices(final HashMap<String, String> params, final String paramName) {
		final ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		ArrayList<VehicleServices> services = null;
		if (confirmOptionsFragment != null) {
			services = confirmOptionsFragment.getSelectedServices();
		}

		// Service ids are sent as a JSON array; ids 3 and 7 become "[3,7]". With no fragment or no
		// selection, the key is removed so a value from an earlier call is not sent.
		if ((services != null) && !services.isEmpty()) {
			JSONArray jArray = new JSONArray();
			for (VehicleServices service : services) {
				jArray.put(service.getServiceId());
			}

			params.put(paramName, jArray.toString());
		} else if (params.containsKey(paramName)) {
			params.remove(paramName);
		}
	}
}
