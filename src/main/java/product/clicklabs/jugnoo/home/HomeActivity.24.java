package product.clicklabs.jugnoo.home;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.mimevo.home.FreshActivity;

import io.branch.referral.Branch;
import java.util.ArrayList;
import java.util.Timer;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.GCMIntentService;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.UserMode;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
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
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.room.database.SearchLocationDB;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.CustomInfoWindow;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.FacebookLoginHelper;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapStateListener;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.TouchableMapFragment;
import product.clicklabs.jugnoo.utils.Utils;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler,
		OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback,
		ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler,
		RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener,
		DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener, EditDropDialog.Callback,
		EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback,
		PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener,
		RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener,
		RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
		CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
		SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback,
		VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener,
		SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
		RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	public ASSL assl;

	public DrawerLayout drawerLayout;
	MenuBar menuBar;
	private LinearLayout bottomLayout2;
	public static AppInterruptHandler appInterruptHandler;
	private ConstraintLayout bottomContainer;

	static long lastLocationUpdateTime;
	public MapStateListener mapStateListener;
	public GoogleMap googleMap;
	TouchableMapFragment mapFragment;
	public static UserMode userMode;
	public static PassengerScreenMode passengerScreenMode;
	private float zoomLevel = 2f;
	private float currentBearing = 0f;
	private Button confirmButton;
	ImageView centerPinImageView;

	RelativeLayout containerLayout;

	boolean isFareEstimateLoading;
	boolean initialLocationReceived;
	boolean isRouteDrawn;
	boolean freeRoamPending;
	boolean isBidEnabled;

	private boolean isMapReady;

	private boolean isLoadingDrivers;

	View.OnClickListener clickListener;
	private TextView priceTextView;
	private TextView loadingText;
	TextView pickupAddressText;
	private Button bookButton;
	private ImageView driverImageView;
	private SearchLocationDB searchLocationDb;
	private boolean isRideActive;

	Timer pollTimer;
	Timer refreshTimer;
	Marker pickupMarker;
	Marker dropMarker;
	ArrayList<BookedSeats> bookedSeats;
	public Gson gson;
	private Runnable dismissRunnable;
	private Runnable deferredRunnable2;
	private int selectedIndex;
	private int pendingCount;
	private boolean isStateRestorePending;
	private BroadcastReceiver callReceiver;
	private Integer savedRegionId;
	private BroadcastReceiver broadcastReceiver;
	private RideRequestNoDispatch.Callback rideRequestNoDispatchCallback;


	@Override
	public void onDestroy() {
		// All cleanup shares one try, so the first step that throws skips every step after it,
		// including unregistering receivers and closing the database.
		try {
			// Drop posted runnables so they do not run against a destroyed activity.
			getHandler().removeCallbacks(dismissRunnable);
			getHandler().removeCallbacks(deferredRunnable2);
			GCMIntentService.clearNotifications(this);
			ASSL.releaseViews(drawerLayout);
			cancelPendingCallback2();
			// The static handler would otherwise keep a reference to this destroyed activity.
			appInterruptHandler = null;
			FacebookLoginHelper.release();
			LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
			unregisterReceiver(broadcastReceiver);
			System.gc();
			searchLocationDb.closeDatabase();
			MapUtils.clearCache();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Kept in its own try so super.onDestroy() still runs when the cleanup above throws.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onMapReady(GoogleMap map) {
		isLoadingDrivers = false;
		googleMap = map;
		if (null != googleMap) {
			googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_json_new));
			// Zoom gestures and controls are off, so zoom changes only through code.
			googleMap.getUiSettings().setZoomGesturesEnabled(false);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			updateMyLocationEnabled();
			googleMap.getUiSettings().setTiltGesturesEnabled(false);
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// Traffic is shown only when the pref is exactly 1; it defaults to 0 (off).
			if (Prefs.with(this).getInt("customer_google_traffic_enabled", 0) == 1) {
				googleMap.setTrafficEnabled(true);
			}
			try {
				if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")) {
					double latitude = getIntent().getDoubleExtra("latitude", Data.fallbackLatitude);
					double longitude = getIntent().getDoubleExtra("longitude", Data.fallbackLongitude);
					LatLng latLng = new LatLng(latitude, longitude);
					double distance = MapUtils.distance(new LatLng(Data.fallbackLatitude, Data.fallbackLongitude), latLng);
					// The intent location replaces the stored fallback only if it is more than 200
					// (in MapUtils.distance units) away from it. A nearby point keeps the old
					// fallback and leaves the flags unchanged.
					if (distance > 200) {
						initialLocationReceived = true;
						Data.fallbackLatitude = latitude;
						Data.fallbackLongitude = longitude;
						Log.e("pickuplogging", "onMapReady" + Data.autoData.getPickupLocation());
						isFareEstimateLoading = true;
						isRideActive = true;
					}
				}
				LatLng latLng;
				// Both coordinates at 0.0 means no fallback was ever set, so use the default
				// location instead of (0, 0).
				if (Utils.compareDouble(Data.fallbackLatitude, 0.0) == 0 && Utils.compareDouble(Data.fallbackLongitude, 0.0) == 0) {
					latLng = Data.getDefaultLatLng();
				} else {
					latLng = new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
				}
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
				// Only seed the last position when none exists, so an earlier value is never
				// overwritten.
				if (Data.autoData.getLastLatLng() == null) Data.autoData.setLastLatLng(latLng);

				Log.e("getAddressAsync", "onMapReady");

				// The pickup address is looked up only on the initial screen; other modes keep
				// their existing addresses.
				if (passengerScreenMode == PassengerScreenMode.P_INITIAL) {
					updatePickupOrDropAddress(latLng, pickupAddressText, null, PlaceSearchListFragment.PlaceSearchMode.PICKUP);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Returning true consumes the click, so the map skips its default camera move
					// and info window. Only "marker_stop" returns false, which lets the map show
					// its info window through the adapter set just before.
					if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.aerial_distance_marker))) {
						return true;
					} else if (marker.getTitle().equalsIgnoreCase("marker_title_pickup_location")) {
						if (!isPickupLocked()) {
							openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.PICKUP);
						}
						return true;
					} else if (marker.getTitle().equalsIgnoreCase("marker_title_drop_location")) {
						resumeRideFlow();
						return true;
					} else if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.driver_marker))) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.show_driver_text), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);


						if ((passengerScreenMode == PassengerScreenMode.P_IN_RIDE
								|| passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED)
								&& Data.autoData.getAssignedDriverInfo() != null
								&& Data.autoData.getAssignedDriverInfo().getRideType() != RideTypeValue.BIKE_RENTAL.getOrdinal()
								&& isGdEnabled(HomeActivity.this)
								&& !Prefs.with(HomeActivity.this).getBoolean("skip_save_pickup_location", false) &&
								HomeUtil.findSavedAddress(HomeActivity.this, Data.autoData.getPickupLocation(), false) == null) {

							// Show the driver first, then remove the pickup marker and recenter on
							// the pickup point. This runs only when no saved address already
							// matches that pickup.
							setDriverVisible(HomeActivity.this, true);
							pickupMarker.remove();
							googleMap.moveCamera(CameraUpdateFactory.newLatLng(Data.autoData.getPickupLocation()));
						}

						return true;
					} else if (marker.getTitle().equalsIgnoreCase("marker_stop")) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, marker.getSnippet(), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);
						return false;
					}else if (marker.getTitle().equalsIgnoreCase("customer_current_location")) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, marker.getSnippet(), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);
						return true;
					} else if (marker.getTitle().equalsIgnoreCase("start ride location")) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.take_me_here_text), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);
						return true;
					} else if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.driver_assigned))) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.driver_details), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);
						return true;
					} else if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.request_accepted_number))) {
						if (1 == getPendingIndex(HomeActivity.this)) {
							String snippet = marker.getSnippet();
							try {
								// The lookup depends on DriverInfo equality matching one built
								// from the snippet. If nothing matches, indexOf gives -1 and get
								// throws; the catch below swallows it and no dialog opens.
								final DriverInfo driverInfo = (DriverInfo) Data.autoData.getDriverInfos().get(Data.autoData.getDriverInfos().indexOf(new DriverInfo(snippet)));
								DialogPopup.showTwoButtonDialogDefault(HomeActivity.this,
										getResources().getString(R.string.request_accepted_dialog_title),
										"" + driverInfo.toString(),
										getResources().getString(R.string.call),
										getResources().getString(R.string.cancel),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.setData(Uri.parse("tel:" + driverInfo.phoneNumber));
												startActivity(intent);
											}
										},
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {

											}
										}, true, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return true;
					} else if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.marker_title_drop_location))) {
						if ((passengerScreenMode == PassengerScreenMode.P_IN_RIDE
								|| passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED || passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL)
								&& Data.autoData.getAssignedDriverInfo() != null
								&& Data.autoData.getAssignedDriverInfo().getRideType() != RideTypeValue.BIKE_RENTAL.getOrdinal()
								&& isGdEnabled(HomeActivity.this) &&
								!Prefs.with(HomeActivity.this).getBoolean("skip_save_drop_location", false)
								&& HomeUtil.findSavedAddress(HomeActivity.this, Data.autoData.getDropLatLng(), false) == null) {
							setDriverVisible(HomeActivity.this, false);
							dropMarker.remove();
							googleMap.moveCamera(CameraUpdateFactory.newLatLng(Data.autoData.getDropLatLng()));
						}
						return true;
					} else if (TextUtils.isEmpty(marker.getTitle())) {
						if ("recent".equalsIgnoreCase(marker.getTitle())) {
						}
						return true;
					} else {
						return true;
					}
				}


			});

			bindPolylineClick();


			mapStateListener = new MapStateListener(googleMap, mapFragment, this) {
				boolean userMoved;
				boolean cameraAnimated;

				@Override
				public void onMapTouched() {
				}


				@Override
				public void onMapIdle() {

				}

				@Override
				public void onCameraIdle() {
					FreshActivity.setCameraMoving(HomeActivity.this, false);
					try {
						// Free roam is on by default (pref default 1) but off while bidding. A
						// pending free roam forces one check at the pickup point instead of the
						// camera target, and is then cleared.
						if ((Prefs.with(HomeActivity.this).getInt("customer_pickup_free_roam_allowed", 1) == 1 && !isBidEnabled)
								|| freeRoamPending) {
							relayLocationCheck(HomeActivity.this, freeRoamPending ? getPickupLatLng() : googleMap.getCameraPosition().target,
									isFareEstimateLoading, userMoved, cameraAnimated, false);
							freeRoamPending = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reset after every idle so the next check reports only movement since this
					// one.
					userMoved = false;
					cameraAnimated = false;
				}

				@Override
				public void onCameraMoved(CameraPosition cameraPosition) {
					Log.d("camera position is", "--> " + cameraPosition.zoom);

					// Zoom bands set the saved-address markers: above 17 shows markers with text,
					// between 12 and 17 plain markers, below 10 clears them. Exactly 17, or 10 to
					// 12, leaves them as they are. Example: 18 gives text, 15 gives plain, 11 no
					// change, 9 blank. The state checks stop a redraw when the band has not
					// changed.
					if (getMapZoom(HomeActivity.this) != cameraPosition.zoom) {
						if(getSavedAddressState(HomeActivity.this) != HomeUtil.SavedAddressState.MARKER_WITH_TEXT && cameraPosition.zoom > 17) {
							getHomeUtil(HomeActivity.this).showSavedAddressMarkers(HomeActivity.this, assl, googleMap, true, passengerScreenMode);
							setSavedAddressState(HomeActivity.this, HomeUtil.SavedAddressState.MARKER_WITH_TEXT);
							getHomeUtil(HomeActivity.this).refreshSavedAddressMarkers(HomeActivity.this, assl, googleMap, passengerScreenMode);
						} else if(getSavedAddressState(HomeActivity.this) != HomeUtil.SavedAddressState.MARKER && cameraPosition.zoom < 17 && cameraPosition.zoom > 12){
							getHomeUtil(HomeActivity.this).showSavedAddressMarkers(HomeActivity.this, assl, googleMap, false, passengerScreenMode);
							setSavedAddressState(HomeActivity.this, HomeUtil.SavedAddressState.MARKER);
							getHomeUtil(HomeActivity.this).refreshSavedAddressMarkers(HomeActivity.this, assl, googleMap, passengerScreenMode);
						} else if(cameraPosition.zoom < 10){
							getHomeUtil(HomeActivity.this).clearSavedAddressMarkers(googleMap);
							setSavedAddressState(HomeActivity.this, HomeUtil.SavedAddressState.BLANK);
							getHomeUtil(HomeActivity.this).clearOtherAddressMarkers(googleMap);
						}
					}

					// Stored after the comparison so the next move compares against this zoom.
					setMapZoom(HomeActivity.this, cameraPosition.zoom);
				}

				@Override
				public void onUserGestureStart() {
					// A user drag makes the fare estimate and route stale and unlocks the center
					// pin.
					userMoved = true;
					isFareEstimateLoading = true;
					isRouteDrawn = false;
					setCenterPinLocked(HomeActivity.this, false);

				}

				@Override
				public void onAnimationStart() {
					cameraAnimated = true;
					clearSearchState(HomeActivity.this);
				}
			};


			// Set inside the map check, so without a map the pin and book button get no listener
			// here.
			centerPinImageView.setOnClickListener(clickListener);
			bookButton.setOnClickListener(clickListener);


		}
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Static modes may survive from an earlier instance; fill defaults only when unset.
			if (userMode == null) userMode = UserMode.PASSENGER;
			if (passengerScreenMode == null) passengerScreenMode = PassengerScreenMode.P_INITIAL;
			refreshPassengerMode();
			loadingText.setVisibility(View.GONE);
			fetchUpcomingRides();
			showPushDialog();
			getUserAddressFetcher().fetchAddresses(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Marks the route as loaded 200 ms later, after the setup above has run.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setRouteLoaded(HomeActivity.this, true);
			}
		}, 200);


		try {
			// Opens the class named by package name plus this value only when it is non-empty. If
			// no such class exists, Class.forName throws and the catch skips the launch.
			if (!"".equalsIgnoreCase(Data.lastAccountEmail)) {
				Class c1 = Class.forName(getPackageName() + "." + Data.lastAccountEmail);
				Intent intentLogin = new Intent(HomeActivity.this, c1);
				startActivity(intentLogin);
				overridePendingTransition(R.anim.hold, R.anim.hold);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Branch.N().s0(Data.userData.userIdentifier);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clear any half-finished unverified login data once the home map is ready.
		Prefs.with(this).saveString("login_unverified_data_type", "");
		Prefs.with(this).saveString("login_unverified_data", "");
		try {
			if (getIntent().getBundleExtra("app_switch_bundle").getBoolean("internal_app_switch", false)
					&& (Prefs.with(this).getInt("state_restore_needed", 0) == 1)) {
				// Delayed 500 ms so the restore starts after the setup above.
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							startBackgroundTask(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the restore flag is consumed on every map-ready call. That
			// includes the case where the intent has no "app_switch_bundle" and the check above
			// throws.
			Prefs.with(this).saveInt("state_restore_needed", 0);
		}
		// Menu and request refreshes are wrapped separately so one failing does not block the
		// other.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					menuBar.refreshMenu();
				} catch (Exception e) { e.printStackTrace(); }
				try {
					getRequestModel().refresh();
				} catch (Exception e) { e.printStackTrace(); }
			}
		}, 500);

		setupMapReadyState(this);

		checkPendingActions(this);

		// Resume the ride flow only on the initial screen and only for a stored user identifier.
		if (passengerScreenMode == PassengerScreenMode.P_INITIAL && !Prefs.with(this).getString("user_identifier", "").isEmpty()) {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					resumeRideFlow();
				}
			}, 200);
		}

		// Session cache data is kept only for the ride-end screen and cleared in every other mode.
		if (passengerScreenMode != PassengerScreenMode.P_RIDE_END) {
			MyApplication.getInstance().getSessionCache().setData(null);
		}
	}


}
