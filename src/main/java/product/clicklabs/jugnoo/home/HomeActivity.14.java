package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydedex.HippoNotificationConfig;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.widgets.LockableBottomSheetBehavior;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.MultiDestDatum;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.StopDetails;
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
import product.clicklabs.jugnoo.home.models.VehicleIconSet;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.rentals.models.GpsLockStatus;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.VehicleServices;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreatorKt;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler,
		OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback,
		ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler,
		RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
		EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback,
		ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener,
		RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
		CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
		SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback , PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback,
		PickupReturnTimeSelectionDialog.Callback, SelectSeatFragment.SeatSelectListener,
		FareSummaryFragmentNew.InteractionListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
		RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	private final String logTag;
	public boolean isBikeRentalPending;
	public boolean couponSelected;
	LockableBottomSheetBehavior bottomSheetBehavior2;
	MenuBar menuBar;
	Timer driverLocationTimer;
	TimerTask driverLocationTask;

	// Static, so this is shared by every HomeActivity instance and outlives any one of them.
	public static PassengerScreenMode passengerScreenMode;
	public static Location lastKnownLocation;

	public GoogleMap googleMap;
	Dialog loadingDialog;
	Runnable pendingRunnable3;
	long lastNotifyTime;

	private RelativeLayout fragmentContainer2;

	private EmergencyDialog emergencyDialog;


	// Clearing the field after removal makes a second call a no-op. removeCallbacks only drops
	// posts of this exact Runnable instance.
	public void cancelPendingCallback2() {
		if (pendingRunnable3 != null) {
			getHandler().removeCallbacks(pendingRunnable3);
			pendingRunnable3 = null;
		}
	}




	public void showEmergencyDialog(Activity activity) {
		int isEmergencyMode = Prefs.with(this).getInt("sp_emergency_mode_enabled", 0);
		// The emergency mode comes from prefs and is 0 when never set.
		emergencyDialog = EmergencyDialog.Companion.newInstance(Data.autoData.getSourceAddress(), isEmergencyMode);
		emergencyDialog.show(getSupportFragmentManager().beginTransaction(), EmergencyDialog.class.getName());
	}

	@Override
	public void showRouteStopsDetail(ArrayList<StopDetails> stopDetails, int from, int to) {
		Fragment fragment = findRouteStopsDetailFragment();
		// A new route stops fragment is added only when none is attached or the existing one is on
		// its way out, so repeated calls do not stack copies.
		if (fragment == null || fragment.isRemoving()) {
			getSupportFragmentManager().beginTransaction()
					.c(fragmentContainer2.getId(),
							RouteStopsDetail.Companion.newInstance(stopDetails, from, to),
							RouteStopsDetail.class.getName())
					.k();

		}
	}

	

	// Applies a ride-accepted, ride-started or ride-arrived payload to Data.autoData, then
	// switches the passenger screen. The keys read with getString or getDouble are required. A
	// missing one throws into the outer catch, which only logs it. Any values written before that
	// point, such as the session id and the ride-accepted flag, stay written, and the screen is
	// not switched.
	public void handleAcceptedDriver(JSONObject jsonObject, int apiFlag) {
		try {
			stopSecondaryTimers();
			ArrayList<String> vehicleTypesAvailable = new ArrayList<>();

			Data.autoData.setSessionId(jsonObject.getString("session_id"));
			setRideAcceptedFlag(true);
			Data.autoData.setEngagementId(jsonObject.getString("engagement_id"));
			Data.autoData.setDriverId(jsonObject.getString("driver_id"));
			String driverUserName = jsonObject.getString("user_name");
			String driverPhoneNo = jsonObject.getString("phone_no");
			String driverImage = jsonObject.getString("user_image");
			String driverCarImage = jsonObject.getString("driver_car_image");
			String vehicleImageUrl = jsonObject.optString("vehicle_image");
			double currentLatitude = jsonObject.getDouble("current_location_latitude");
			double currentLongitude = jsonObject.getDouble("current_location_longitude");
			int chatEnabled = jsonObject.optInt("chat_enabled", 0);
			ArrayList<VehicleServices> vehicleServices = null;
			ArrayList<Integer> inRideEnabledPaymentModes = new ArrayList<>();
			if (jsonObject.has("vehicle_services_available")){
				Type type = new TypeToken<ArrayList<VehicleServices>>() {
				}.getType();
				vehicleServices = new Gson().fromJson(jsonObject.getString("vehicle_services_available"), type);
			}
			if (Data.autoData != null) {
				Data.autoData.setVehicleServices(vehicleServices);
			}
			double pickupLatitude;
			double pickupLongitude;
			// Pickup falls back in this order: the server's coordinates, then the last known
			// device location, then the map's camera target. The last case needs googleMap to be
			// set, or it throws into the outer catch.
			if (jsonObject.has("pickup_latitude")) {
				pickupLatitude = jsonObject.getDouble("pickup_latitude");
				pickupLongitude = jsonObject.getDouble("pickup_longitude");

			} else if (lastKnownLocation != null) {
				pickupLatitude = lastKnownLocation.getLatitude();
				pickupLongitude = lastKnownLocation.getLongitude();

			} else {
				pickupLatitude = googleMap.getCameraPosition().target.latitude;
				pickupLongitude = googleMap.getCameraPosition().target.longitude;
			}

			String driverCarNumber = "";
			if (jsonObject.has("driver_car_no")) {
				driverCarNumber = jsonObject.getString("driver_car_no");
			}

			// Parts are joined in color, brand, model order. For example, "White", "Sedan" and
			// "X1" give "White Sedan X1". If the model is absent, a trailing space remains, as in
			// "White Sedan ".
			String vehicleDetails = "";
			if(jsonObject.has("vehicle_color")){
				vehicleDetails = vehicleDetails.concat(jsonObject.optString("vehicle_color") + " ");
			}
			if(jsonObject.has("vehicle_brand")){
				vehicleDetails = vehicleDetails.concat(jsonObject.optString("vehicle_brand") + " ");
			}
			if(jsonObject.has("vehicle_model")){
				vehicleDetails = vehicleDetails.concat(jsonObject.optString("vehicle_model"));
			}

			int freeRide = 0;
			if (jsonObject.has("free_ride")) {
				freeRide = jsonObject.getInt("free_ride");
			}

			// With no eta key the ETA shown is "5".
			String driverETA = "5";
			if (jsonObject.has("eta")) {
				driverETA = jsonObject.getString("eta");
			}

			String rating = jsonObject.getString("rating");
			String rideCompPre = JSONParser.parseRidesCompleted(this, jsonObject);
			LatLng latLng = new LatLng(pickupLatitude, pickupLongitude);
			Log.e("pickuplogging", "fetchAcceptedDriverInfoAndChangeState".concat(String.valueOf(latLng)));

			// The fallback getAddress call runs even when pickup_location_address is present.
			String address = jsonObject.optString("pickup_location_address", Data.autoData.getAddress(latLng));
			Data.autoData.setPickupSearchResult(new SearchResult(address, address, "", pickupLatitude, pickupLongitude));

			JSONParser.parseAcceptedRideData(jsonObject);

			// A fare factor of 1 leaves fares unscaled when the key is absent.
			double fareFactor = 1;
			if (jsonObject.has("fare_factor")) {
				fareFactor = jsonObject.getDouble("fare_factor");
			}
			Data.autoData.setFareFactor(fareFactor);
			double requestPlacedFare = 0;
			double totalFare = 0;
			String cancellationText = "";
			String currency = "";
			int cancellationCharge = 0;
			Double tipAmount = null;
			double bearing = 0d;
			String markerIcon = "";
			int isCorporateRide = 0;
			String cardId = "0";
			int rideType = RideTypeValue.NORMAL.getOrdinal();
			int fareFixedId = 0;
			int gpsLockStatus = 0;
			String driverIdentifier="";
			String vehicleName = "";
			// fare details may be missing; whatever could not be read keeps its default
			try {
				// optJSONObject returns null when fare_details is absent, so this line throws.
				// Because the throw comes first, the cancellation text, cancellation charge and
				// bearing below it also keep their defaults, not only the two fares.
				requestPlacedFare =  jsonObject.optJSONObject("fare_details").optDouble("fare_fixed", 0.0);
				totalFare =  jsonObject.optJSONObject("fare_details").optDouble("total_fare", 0.0);
				cancellationText = jsonObject.optString("cancel_ride_threshold_time", "");
				cancellationCharge = jsonObject.optInt("cancellation_charge", 0);
				bearing =jsonObject.optDouble("bearing", 0d);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int paymentOption = jsonObject.optInt("preferred_payment_mode", PaymentOption.CASH.getOrdinal());
			int isPooled = jsonObject.optInt("is_pooled", 0);
			Schedule schedule = JSONParser.parseSchedule(jsonObject);
			int vehicleType = jsonObject.optInt("vehicle_type", 1);
			int operatorId = jsonObject.optInt("operator_id", 0);
			String iconSet = jsonObject.optString("icon_set", VehicleIconSet.ORANGE_AUTO.getName());
			currency = jsonObject.optString("currency");
			// optDouble without a fallback gives NaN when the key is missing, so tipAmount is
			// never null here.
			tipAmount = jsonObject.optDouble("tip_amount");
			markerIcon = jsonObject.optString("marker_icon");
			Prefs.with(this).putString("emergency_no", jsonObject.optString("emergency_no", getString(R.string.emergency_no_delhi)));
			isCorporateRide = jsonObject.optInt("is_corporate_ride", 0);
			cardId = jsonObject.optString("card_id", "0");
			rideType = jsonObject.optInt("ride_type", RideTypeValue.NORMAL.getOrdinal());
			fareFixedId = jsonObject.optInt("pool_fare_id", 0);
			gpsLockStatus = jsonObject.optInt("gps_lock_status", GpsLockStatus.UNLOCK.getOrdinal());
			String encodedPoints = jsonObject.optString("encoded_polyline", "");
			int feeMandatory = jsonObject.optInt("fare_mandatory", 0);
			double tipBeforeRideRequestAmount = jsonObject.optDouble("tip_provided_before_ride_request", 0.0);
			driverIdentifier = jsonObject.optString("driver_identifier", "");
			vehicleName = jsonObject.optString("vehicle_name", "");
			Data.autoData.setDriverInfo(new DriverInfo(this, Data.autoData.getDriverId(), currentLatitude,
					currentLongitude, driverUserName, driverImage, driverCarImage, driverPhoneNo,
					rating, driverCarNumber, freeRide, rideCompPre, driverETA, requestPlacedFare,
					paymentOption, schedule, vehicleType, iconSet, cancellationText, cancellationCharge, isPooled,
					"", vehicleTypesAvailable, bearing, chatEnabled, operatorId, currency, markerIcon, tipAmount,
					isCorporateRide, cardId, rideType, gpsLockStatus, feeMandatory, tipBeforeRideRequestAmount, driverIdentifier, vehicleName, fareFixedId,
					vehicleImageUrl, vehicleDetails, totalFare));

			JSONParser.FuguChannelData fuguChannelData = new JSONParser.FuguChannelData();
			JSONParser.parseFuguChannelData(this, jsonObject, fuguChannelData);
			Data.autoData.setFuguChannelId(fuguChannelData.getFuguChannelId());
			Data.autoData.setFuguChannelName(fuguChannelData.getFuguChannelName());
			Data.autoData.setFuguTags(fuguChannelData.getFuguTags());

			Data.autoData.setEncodedPolyline( encodedPoints);
			String paymentThresholdText = jsonObject.optString("in_ride_payment_time_threshold_time", "");
			int manuallyEdited = jsonObject.optInt("manually_edited", 0);
			JSONArray inRidePaymentModes = jsonObject.optJSONArray("in_ride_enabled_payment_modes");
			if (inRidePaymentModes != null) {
				for (int i = 0; i < inRidePaymentModes.length(); i++) {
					// getInt throws on a non-numeric entry, which aborts the whole handler.
					inRideEnabledPaymentModes.add(inRidePaymentModes.getInt(i));
				}
			}
			Data.autoData.setInRideEnabledPaymentModes(inRideEnabledPaymentModes);
			Data.autoData.setInRidePaymentThresholdTime(paymentThresholdText);
			Data.autoData.setManuallyEdited(manuallyEdited);
			// parseInt throws if the source address is not numeric. The outer catch then skips the
			// screen switch below.
			MyApplication.getInstance().getDriverLocationTracker().updateDriverLocation(Integer.parseInt(Data.autoData.getSourceAddress()), new LatLng(currentLatitude, currentLongitude));

			// A flag matching none of these three leaves passengerScreenMode at its previous
			// value.
			if (ApiResponseFlags.RIDE_ACCEPTED.getOrdinal() == apiFlag) {
				passengerScreenMode = PassengerScreenMode.P_REQUEST_FINAL;
			} else if (ApiResponseFlags.RIDE_STARTED.getOrdinal() == apiFlag) {
				// onRideStarted runs before the mode becomes P_IN_RIDE, so it still sees the
				// previous mode.
				onRideStarted();
				passengerScreenMode = PassengerScreenMode.P_IN_RIDE;
			} else if (ApiResponseFlags.RIDE_ARRIVED.getOrdinal() == apiFlag) {
				passengerScreenMode = PassengerScreenMode.P_DRIVER_ARRIVED;
			}
			// A bike rental always goes to P_IN_RIDE, whatever apiFlag says.
			if (rideType == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
				passengerScreenMode = PassengerScreenMode.P_IN_RIDE;
			}
			// runOnUiThread runs this on the main thread from any caller. The static mode is read
			// when the Runnable runs, so a change made before then is the one shown.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switchPassengerScreen(passengerScreenMode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onRideEnd(int fallBackView) {
		try {
			// -1 is stored as the ride-end payment threshold. handleDriverRating still runs if
			// this block throws.
			Prefs.with(this).putInt("ride_end_payment_threshold_time", -1);
			Data.autoData.getDrivers().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleDriverRating(fallBackView);
	}

	// This formatter is static and shared by every instance. SimpleDateFormat keeps mutable state,
	// so its calls belong on one thread.
	private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

	// Existing updates are stopped first, so only one stream or polling timer is active at a time.
	// Streaming is used unless the pref is set to something other than 1.
	public void startDriverTracking() {
		stopDriverLocationUpdates();
		if (Prefs.with(this).getInt("driver_tracking_using_stream_enabled", 1) == 1) {
			if (MyApplication.getInstance().isOnline() && isRideRequestActive()) {
				streamClient.connect(getTrackingParams(), locationCallback);
			} else {
				streamClient.disconnect();
				// The alert's retry button calls this method again. It is shown only while a
				// request is active and the device is offline.
				if (isRideRequestActive() && !MyApplication.getInstance().isOnline()) {
					DialogPopup.alertPopupWithListener(this, "", getString(R.string.connecting_to_network), getString(R.string.retry), v -> startDriverTracking(), false);
				}
			}
		} else {
			// Polling starts 5000 ms after scheduling, then repeats every pref interval, 30000 ms
			// by default. Each run is on the Timer's own thread.
			driverLocationTimer = new Timer();
			driverLocationTask = new TimerTask() {
				@Override
				public void run() {
					try {
						// The state is checked on every tick, so the timer keeps firing outside
						// P_REQUEST_FINAL and P_DRIVER_ARRIVED but fetches nothing.
						if(MyApplication.getInstance().isOnline()&&(PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode ||
								PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode) &&
								Data.userData != null && Data.autoData.getDriverInfo() != null && Data.autoData.getSearchLatLng() != null){
							long t1 = System.currentTimeMillis();
							// This is a blocking network call on the Timer thread. Errors are only
							// logged, and the next tick tries again.
							Response response = RestClient.getApiService().getDriverCurrentLocation(getTrackingParams());
							String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
							parseDriverLocationResponse(responseStr);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			driverLocationTimer.scheduleAtFixedRate(driverLocationTask, 5000,
					Prefs.with(this).getInt("customer_fetch_driver_location_interval", 30000));
		}
		// Runs after both the stream and the polling branch.
		connectSocketIfNeeded();
	}


	@Override
	public void onStationSelected(SearchResult rentalStation) {
		// Handle the station selection
		Log.i("RentalStationClick", " OnStationClick");
		loadingDialog.dismiss();
		// The mode is set to DROP before the calls below, so the station is applied as the drop
		// location.
		this.placeSearchMode = PlaceSearchListFragment.PlaceSearchMode.DROP;
		selectSearchResult(rentalStation);
		hidePlaceSearch();
		applySearchResult(rentalStation, placeSearchMode);
		// A bike rental waiting on a station is requested only after the drop has been applied.
		if (isBikeRentalPending) {
			requestBikeRental();
		}
	}


	private String lastMessage;

	private HippoNotificationConfig hippoConfig;

	public MarkerOptions createStopMarkerOptions(MultiDestDatum stopDetails) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title("marker_stop");
		markerOptions.snippet(stopDetails.getAddress());
		markerOptions.position(stopDetails.getLatLng());
		// A 0.5, 0.5 anchor centres the dot on the stop's position. Markers with a lower z-index
		// are drawn beneath it.
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.zIndex(2f);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreatorKt.createPickupDotBitmap(this)));
		return markerOptions;
	}

	private boolean cachedDriverId;
	private Integer cachedRideTypeId;

    private float cameraZoom;

	private StreamClient streamClient;
	private StreamClient.LocationStreamCallback locationCallback;

	private CallbackPaymentOptionSelector paymentOptionSelector;

	// Does nothing for a null map. Keys are removed when their time is unset, so a reused map does
	// not carry old times. Times are formatted as local "yyyy-MM-dd HH:mm:ss" and then converted
	// to UTC.
	public void putScheduleTimes(HashMap<String, String> params) {
		if (params == null) {
			return;
		}
		if (pickupTime != null) {
			String localTime = dateTimeFormat.format(pickupTime);
			String utcTime = DateOperations.localToUtcDateTime(localTime);
			params.put("pickup_time", utcTime);
		} else {
			params.remove("pickup_time");
		}
		// getSelectedServiceType must be non-null here. return_trip is touched only for service
		// types that allow return trips.
		if (Data.autoData.getSelectedServiceType().isReturnTripAllowed()) {
			if (isRoundTrip()) {
				params.put("return_trip", String.valueOf(1));
				if (returnDate != null) {
					String localTime = dateTimeFormat.format(returnDate);
					String utcTime = DateOperations.localToUtcDateTime(localTime);
					params.put("return_time", utcTime);
				} else {
					params.remove("return_time");
				}
			} else {
				// A one-way trip sends return_trip "0" only when a pickup time is set. Otherwise
				// any existing value is left untouched.
				if(pickupTime != null) {
					params.put("return_trip", String.valueOf(0));
				}
			}

		}
	}
	private Date pickupTime;
	private Date returnDate;
	private LockableBottomSheetBehavior fareSheetBehavior;

	private HomeUtil homeUtil;

	// Static, so every instance shares these flags.
	public static boolean isCameraFollowEnabled = true;
	public static boolean isRideInProgress = false;

	private TextView capacityTextView;

	private PlaceSearchListFragment.PlaceSearchMode placeSearchMode;

	private ActivityResultLauncher<Intent> activityResultLauncher;

	boolean isMapLocked;


}
