package product.clicklabs.jugnoo.home;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.CallbackPaymentOptionSelector;

import de.p72b.maps.animation.AnimatedPolyline;
import java.util.ArrayList;
import java.util.Date;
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
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFindADriver;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.home.commonpayment.CommonPaymentActivity;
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
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.WalletCore;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,  RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {
	public DrawerLayout drawerLayout;

	public Region selectedRegion;
	private ImageView centerImage;
	private View overlayView;
	private LatLngBounds.Builder boundsBuilder;
	private Date pickupTime;

	public GoogleMap googleMap;
	public static Location lastKnownLocation;

	public int lastRideCount;
	private TextView etaText2, etaText3;

	Timer etaTimer;
	TimerTask driverPollTask;

	long assignTimeoutMillis;
	long assigningStartMillis, assigningEndMillis;

	private float zoomLevel = 2f, currentBearing = 0f;

	private final String logTag;
	private String lastMessage;

	public boolean isBookingInProgress;
	boolean isBidEnabled;

	MenuBar menuBar;

	PromoCoupon selectedCoupon;

	private RelativeLayout searchContainer;

	RelativeLayout containerLayout;

	public static PassengerScreenMode passengerScreenMode;

	private AnimatedPolyline animatedPolyline;

	private boolean routeDrawn;

	private ArrayList<Marker> markers;

	private ActivityResultLauncher<Intent> activityResultLauncher;

	private ApiFindADriver findDriverApi;

	private CallbackPaymentOptionSelector paymentOptionSelector;

	private BidsPlacedAdapter bidsAdapter;
	private RideRequestNoDispatch.Callback noDispatchCallback;

	// Polls request_ride until a driver is assigned or the assigning window runs out.
	public void startRideRequestPolling() {
		// Any earlier poll timer is stopped first, so only one request_ride loop runs at a time.
		stopSecondaryTimers();
		Prefs.with(this).saveBoolean("skip_save_pickup_location", false);
		Prefs.with(this).saveBoolean("skip_save_drop_location", false);
		try {
			refreshLocationPanels();

			// The window is the server-given timeout when the flag is 1; otherwise 180000 ms,
			// which is 3 minutes.
			assignTimeoutMillis = Data.autoData.getRequestTimeoutFlag() == 1 ? Data.autoData.getRequestTimeout() : 180000L;

			assigningStartMillis = System.currentTimeMillis();
			assigningEndMillis = assigningStartMillis + assignTimeoutMillis;
			// A negative value means the window has not yet been aligned with the server's
			// start_time. The first ASSIGNING_DRIVERS response does that alignment, and the end of
			// each tick falls back to the local start if no response did it.
			lastUpdateTime2 = -10;
			// This is the poll period in ms: 5000 with a server timeout, 20000 without. It is
			// fixed once scheduling begins, so changing it later does not change the timer rate.
			if (Data.autoData.getRequestTimeoutFlag() == 1) {
				lastNotifyTime = 5000;
			} else {
				lastNotifyTime = 20000;
			}
			// This is cleared for a new request. It is set just before each send, so that while a
			// first request still has no session id, later ticks send nothing.
			isMapLocked = false;
			etaTimer = new Timer();
			driverPollTask = new TimerTask() {
				@Override
				public void run() {

					AutoData autoData;
					HashMap<String, String> nameValuePairs;

					// This holds the tick's start timestamp for now. After the try block it is
					// reused to hold the tick's duration.
					long timeTakenInIteration = System.currentTimeMillis();

					try {
						Log.d("request_ride execution", "=" + (assigningEndMillis - lastUpdateTime2));
						// The window is measured on lastUpdateTime2, which moves forward by at
						// least one period per tick, not on the wall clock. With a 180000 ms
						// window and a 20000 ms period, that allows about 9 ticks.
						if (lastUpdateTime2 < assigningEndMillis) {
							Log.d("request_ride execution", "requestRideApiInProgress =" + isMapLocked +", SessionId="+Data.autoData.getSessionId());
							// A request has been sent but no session id has come back yet, so this
							// tick sends nothing and only advances the counter.
							if (isMapLocked && "".equalsIgnoreCase(Data.autoData.getSessionId())) {

							} else {
								// The task runs on the Timer thread and can outlive the assigning
								// screen, so it sends only while that mode is active.
								if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
									refreshBidsView();
									long st = System.currentTimeMillis();
									int poolType = Prefs.with(HomeActivity.this)
									.getInt("meter_fare_applicable", 0);
									nameValuePairs = new HashMap<>();

									nameValuePairs.put("access_token", Data.userData.accessToken);
									nameValuePairs.put("latitude", "" + Data.autoData.getPickupLatLng().latitude);
									nameValuePairs.put("longitude", "" + Data.autoData.getPickupLatLng().longitude);
											nameValuePairs.put("meter_fare_applicable", String.valueOf(poolType));
									addPickupLocationParam(nameValuePairs);
									applyHashMapResult(HomeActivity.this, nameValuePairs);

									Region mSelectedRegionFinal = getRequestModel().getRegion();

									if (!getPendingPromoCode(HomeActivity.this).isEmpty() && !(mSelectedRegionFinal.getRideType() == ServiceTypeValue.OUTSTATION.getType() || mSelectedRegionFinal.getRideType() == ServiceTypeValue.RENTAL.getType())) {
										nameValuePairs.put("encoded_polyline", getPendingPromoCode(HomeActivity.this));
									}


									// With no device fix, the pickup point is reported as the
									// current position.
									if (lastKnownLocation == null) {
										nameValuePairs.put("current_latitude", "" + Data.autoData.getPickupLatLng().latitude);
										nameValuePairs.put("current_longitude", "" + Data.autoData.getPickupLatLng().longitude);
									} else {
										nameValuePairs.put("current_latitude", "" + lastKnownLocation.getLatitude());
										nameValuePairs.put("current_longitude", "" + lastKnownLocation.getLongitude());
									}

									// A drop is sent only when it exists and both coordinates are
									// non-zero, and never for bike rental. A rental with no drop
									// sends the pickup as its drop.
									if (mSelectedRegionFinal.getRideType() != RideTypeValue.BIKE_RENTAL.getOrdinal() && Data.autoData.getDropLatLng() != null
											&& (Utils.compare(Data.autoData.getDropLatLng().latitude, 0.0) != 0) && Utils.compare(Data.autoData.getDropLatLng().longitude, 0.0) != 0) {
										nameValuePairs.put("op_drop_latitude", String.valueOf(Data.autoData.getDropLatLng().latitude));
										nameValuePairs.put("op_drop_longitude", String.valueOf(Data.autoData.getDropLatLng().longitude));
										addDropLocationParam(nameValuePairs);
									} else if (mSelectedRegionFinal.getRideType() == ServiceTypeValue.RENTAL.getType() && Data.autoData.getDropLatLng() == null) {
										nameValuePairs.put("op_drop_latitude", String.valueOf(Data.autoData.getPickupLatLng().latitude));
										nameValuePairs.put("op_drop_longitude", String.valueOf(Data.autoData.getPickupLatLng().longitude));
										addDropLocationParam(nameValuePairs);
									}

									if (selectedCoupon != null) {
										if (selectedCoupon instanceof CouponInfo) {
											nameValuePairs.put("coupon_to_apply", String.valueOf(selectedCoupon.getId()));
											if (selectedCoupon.getId() == 0) {
												nameValuePairs.put("promo_to_apply", String.valueOf(selectedCoupon.getId()));
											}
										} else if (selectedCoupon instanceof PromotionInfo) {
											nameValuePairs.put("promo_to_apply", String.valueOf(selectedCoupon.getId()));
										}
										nameValuePairs.put("master_coupon", String.valueOf(selectedCoupon.getMasterCoupon()));
									}

									// An empty session id marks the first send of this request
									// (duplicate_flag 0). Fare factors and GPS accuracy go only
									// with that send. Later ticks are repeats (duplicate_flag 1).
									if ("".equalsIgnoreCase(Data.autoData.getSessionId())) {
										double customerFareFactor = mSelectedRegionFinal.getCustomerFareFactor();
										double driverFareFactor = mSelectedRegionFinal.getDriverFareFactor();

										nameValuePairs.put("duplicate_flag", "0");
										nameValuePairs.put("customer_fare_factor", String.valueOf(customerFareFactor));
										nameValuePairs.put("driver_fare_factor", String.valueOf(driverFareFactor));
											if(lastKnownLocation != null && lastKnownLocation.hasAccuracy()) {
												nameValuePairs.put("location_accuracy", "" + lastKnownLocation.getAccuracy());
											}
									} else {
										nameValuePairs.put("duplicate_flag", "1");
									}

									// 604800000 ms is 7 days. An empty list arrives as "[]" and is
									// not sent.
									String branchPackages = MyApplication.getInstance().getBranchLinkStore().getReferringLinks(604800000L);
									if (branchPackages != null && !"[]".equalsIgnoreCase(branchPackages)) {
										nameValuePairs.put("branch_referring_links", branchPackages);
									}

									// A stored driver identifier targets that driver. Vehicle
									// type, reverse bid and region are sent only when no
									// identifier is stored.
									if(!Prefs.with(HomeActivity.this).getString("user_identifier", "").isEmpty()){
										nameValuePairs.put("driver_identifier_to_engage", Prefs.with(HomeActivity.this).getString("user_identifier", ""));
									}
									nameValuePairs.put("preferred_payment_mode", "" + Data.autoData.getPickupPaymentOption());
									addPaymentParams(nameValuePairs);
									if (Prefs.with(HomeActivity.this).getString("user_identifier", "").isEmpty()) {
										nameValuePairs.put("vehicle_type", String.valueOf(mSelectedRegionFinal.getVehicleType()));
										nameValuePairs.put("reverse_bid", String.valueOf(mSelectedRegionFinal.getReverseBid()));
										nameValuePairs.put("region_id", String.valueOf(mSelectedRegionFinal.getRegionId()));
									}

									if (!TextUtils.isEmpty(Data.autoData.getCustomerNote())) {
										nameValuePairs.put("customer_note", Data.autoData.getCustomerNote());
									}

									if ((mSelectedRegionFinal.getRideType() == ServiceTypeValue.RENTAL.getType() || mSelectedRegionFinal.getRideType() == ServiceTypeValue.OUTSTATION.getType()) && Data.autoData.getSelectedPackage() != null) {
										nameValuePairs.put("package_id", String.valueOf(Data.autoData.getSelectedPackage().getPackageId()));
									}

									if (isBidEnabled && mSelectedRegionFinal.getReverseBid() == 1) {
										if (!ConfirmOptionsFragment.getInitialBidValue().isEmpty()) {
											nameValuePairs.put("initial_bid_value", ConfirmOptionsFragment.getInitialBidValue());
										}
									}
									putPoolFareId(HomeActivity.this, nameValuePairs, null, mSelectedRegionFinal, getRetryCount(HomeActivity.this));


									if (Data.autoData.getPickupPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
										// "0" is the stored default and means no card is selected,
										// so card_id is left out.
										String stripeCardId = Prefs.with(HomeActivity.this).getString("selected_stripe_card", "0");
										if (!stripeCardId.equalsIgnoreCase("0")) {
											nameValuePairs.put("card_id", stripeCardId);
										}
									}

										if (Data.autoData.getPickupPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
											String stripeCardId = Prefs.with(HomeActivity.this).getString("selected_stripe_card", "0");
											if (!stripeCardId.equalsIgnoreCase("0")) {
												nameValuePairs.put("card_id", stripeCardId);
											}
										}

									putVehicleServicesIds(nameValuePairs, "vehicle_services");






									if (mSelectedRegionFinal.getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
										nameValuePairs.put("qr_code", getCachedRideId(HomeActivity.this));
										nameValuePairs.put("ride_type", String.valueOf(RideTypeValue.BIKE_RENTAL.getOrdinal()));
										nameValuePairs.put("qr_code_details", getCachedDriverId(HomeActivity.this));
									}

									nameValuePairs.put("is_bluetooth_tracker", "" + Data.autoData.getBluetoothTracker());

										if (isScheduleDispatchFlightEnabled() && !TextUtils.isEmpty(Data.autoData.getFlightNumber())) {
											nameValuePairs.put("flight_number", Data.autoData.getFlightNumber());
										}

									// A tip is sent only when it is positive.
									if (Data.autoData.getTipAmount() > 0) {
										nameValuePairs.put("tip_amount", "" + Data.autoData.getTipAmount());
									}

									// request_level is sent only for non-reverse-bid regions that
									// have request levels enabled.
									if (mSelectedRegionFinal.getReverseBid() == 0 && mSelectedRegionFinal.getRequestLevelEnabled() == 1) {
										nameValuePairs.put("request_level", "" + getSavedRequestCode(HomeActivity.this));
									}

									// This is true for any saved code of 1 or more, and it resets
									// the pickup radius to 0.
									if (getSavedRequestCode(HomeActivity.this) + 1 >= 2) {
										setPickupRadius(HomeActivity.this, 0);
									}

									putServiceId(HomeActivity.this, nameValuePairs, null);
									// This must be set before the call below, so overlapping ticks
									// skip while no session id exists yet.
									isMapLocked = true;
									new HomeUtil().putDefaultParams(nameValuePairs);
									// The params are copied so the access token is dropped from
									// the log but still sent.
									HashMap<String, String> loggedParams = new HashMap<>(nameValuePairs);
									loggedParams.remove("access_token");
									Log.i("nameValuePairs of request_ride", "=" + loggedParams);
									// When the request is handled without dispatch, polling stops
									// and the tick returns early, before the window bookkeeping at
									// the end.
									if (requestRideWithoutDispatch(nameValuePairs, false)) {
										stopSecondaryTimers();
										return;
									} else {
										// Extra request params are added only on the dispatch
										// path, after the no-dispatch check.
										nameValuePairs.putAll(Data.autoData.getRequestExtraParams());
										Response response = RestClient.getApiService().requestRide(nameValuePairs);

										// The body is assumed to be a TypedByteArray. Any other
										// type throws here, and the outer catch swallows it; the
										// tick still counts.
										String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
										// On a server timeout the tick is ignored, but the window
										// still advances.
										if (responseStr.contains("SERVER_TIMEOUT")) {
											Log.d("timeout", "=");
										} else {

											JSONObject jObj;

											try {
												jObj = new JSONObject(responseStr);
												// Error flags other than the two handled here are
												// ignored, and polling goes on.
												if (!jObj.isNull("error")) {
													final String errorMsg = jObj.getString("error");
													final int flag = jObj.getInt("flag");
													if (flag == ApiResponseFlags.INVALID_ACCESS_TOKEN.getOrdinal()) {
														stopSecondaryTimers();
														logoutUser(HomeActivity.this);
													} else if (ApiResponseFlags.SHOW_ERROR_MESSAGE.getOrdinal() == flag) {
														stopSecondaryTimers();
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																try {
																	if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
																		DialogPopup.alertPopup(HomeActivity.this, "", errorMsg);
																		passengerScreenMode = PassengerScreenMode.P_INITIAL;
																		switchPassengerScreen(passengerScreenMode);
																		DialogPopup.dismissLoadingDialog();
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														});
													}
												} else {
													final int flag = jObj.getInt("flag");

													if (ApiResponseFlags.ASSIGNING_DRIVERS.getOrdinal() == flag) {
														final String log = jObj.getString("log");
														final int gpsLockStatus = jObj.optInt("gps_lock_status", 0);
														Log.d("ASSIGNING_DRIVERS log", "=" + log);
														String start_time = jObj.getString("start_time");
														// This runs once per request. It anchors the window
														// to the server's start_time and adds the time this
														// tick has spent so far. The end-of-tick check at
														// the bottom then skips its fallback and adds one
														// period.
														if (lastUpdateTime2 < 0) {
															DateOperations dateOperations = new DateOperations();
															assigningStartMillis = dateOperations.getMilliseconds(start_time);
															assigningEndMillis = assigningStartMillis + assignTimeoutMillis;
															long timeTaken = System.currentTimeMillis() - timeTakenInIteration;
															lastUpdateTime2 = assigningStartMillis + timeTaken;
														}

														// The session id is still empty only on the first
														// successful response, so analytics, the last wallet
														// and the initial bid are recorded once. This must
														// stay before setSessionId below.
														if ("".equalsIgnoreCase(Data.autoData.getSessionId())) {
															relayMapData(HomeActivity.this, nameValuePairs);
															isBookingInProgress = false;
															// Cash is never stored as the last used wallet.
															if (Data.autoData.getPickupPaymentOption() != PaymentOption.CASH.getOrdinal()) {
																Prefs.with(HomeActivity.this).saveInt("sp_last_used_wallet", Data.autoData.getPickupPaymentOption());
															}

															if (getRequestModel().getRegion() != null) {
																GAUtils.event("R ", "Home ", "Region Requested ", "Region ", getRequestModel().getRegion().getRegionName());
															}
															// Taking the bid from the sent params keeps the
															// stored value equal to what the server got. The
															// fragment value and 0.0 are fallbacks.
															if (nameValuePairs.containsKey("initial_bid_value")) {
																Data.autoData.setInitialBidValue(Double.parseDouble(nameValuePairs.get("initial_bid_value")));
															} else {
																if (!ConfirmOptionsFragment.getInitialBidValue().isEmpty()) {
																	Data.autoData.setInitialBidValue(Double.parseDouble(ConfirmOptionsFragment.getInitialBidValue()));
																} else {
																	Data.autoData.setInitialBidValue(0.0);
																}
															}
														}

														invokeSecondaryReset(HomeActivity.this);

														// This is the same object as Data.autoData, not a
														// copy.
														autoData = Data.autoData;
														Data.autoData.setSessionId(jObj.getString("session_id"));
														Data.autoData.setTipAmount(jObj.optDouble("tip_amount", 0));
														Data.autoData.setBidInfos(JSONParser.parseBids(HomeActivity.this, "bids", jObj));


														autoData.setAssigningStatus("");

														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																try {
																	refreshRideInfo(HomeActivity.this);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														});
													} else if (ApiResponseFlags.RIDE_ACCEPTED.getOrdinal() == flag
															|| ApiResponseFlags.RIDE_STARTED.getOrdinal() == flag
															|| ApiResponseFlags.RIDE_ARRIVED.getOrdinal() == flag) {
														// A late accept after the user has left assigning
														// mode is ignored.
														if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
															if (Data.autoData != null) {
																Data.autoData.setAssigningStatus("");
															}
															stopSecondaryTimers();
															handleAcceptedDriver(jObj, flag);
														}
													} else if (ApiResponseFlags.NO_DRIVERS_AVAILABLE.getOrdinal() == flag) {
														final String log = jObj.getString("log");
														int requestLevel = jObj.optInt("request_level", -1);
														Log.d("NO_DRIVERS_AVAILABLE log", "=" + log);
														stopSecondaryTimers();
														// The stored driver identifier is cleared on every
														// terminal failure, so the next request is not aimed
														// at that driver.
														Prefs.with(HomeActivity.this).saveString("user_identifier", "");
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																try {
																	if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
																		// With bidding on, levels 0 and 1 keep the message
																		// and widen the pickup radius instead of showing the
																		// request-level dialog.
																		if ((requestLevel == 0 || requestLevel == 1) && isBidEnabled) {
																			setOrderString(HomeActivity.this, log);
																			setPickupRadius(HomeActivity.this, requestLevel);
																		} else {
																			showRequestLevelDialog(HomeActivity.this, false, log, requestLevel);
																		}
																		passengerScreenMode = PassengerScreenMode.P_INITIAL;
																		switchPassengerScreen(passengerScreenMode);
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														});
													} else if (ApiResponseFlags.USER_IN_DEBT.getOrdinal() == flag) {
														final String message = jObj.optString("message", "");
														final double userDebt = jObj.optDouble("user_debt", 0D);
														Log.d("USER_IN_DEBT message", "=" + message);
														stopSecondaryTimers();
														Prefs.with(HomeActivity.this).saveString("user_identifier", "");
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																try {
																	if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
																		passengerScreenMode = PassengerScreenMode.P_INITIAL;
																		switchPassengerScreen(passengerScreenMode);
																		// With a debt and a payment restriction, the
																		// dialog's button only closes it. Otherwise the
																		// button opens the payment screen with the debt
																		// amount.
																		if (Data.userData.pendingDebt > 0 && WalletCore.hasPaymentRestriction(HomeActivity.this)) {
																			DialogPopup.alertPopupWithListener(HomeActivity.this, "",
																					getString(R.string.request_failed_in_debt, Utils.getCurrencySymbol(Data.autoData.getCurrency()), String.valueOf(userDebt)),
																					new View.OnClickListener() {
																						@Override
																						public void onClick(View v) {
																						}
																					});
																		} else {
																			DialogPopup.alertPopupWithListener(HomeActivity.this, "",
																					getString(R.string.request_failed_in_debt, Utils.getCurrencySymbol(Data.autoData.getCurrency()), String.valueOf(userDebt)),
																					new View.OnClickListener() {
																						@Override
																						public void onClick(View v) {
																							Intent intent = new Intent(HomeActivity.this, CommonPaymentActivity.class);
																							intent.putExtra("debt_amount", userDebt);
																							getResultLauncher(HomeActivity.this).launch(intent);
																						}
																					});
																		}
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														});
													} else if (ApiResponseFlags.ACTION_FAILED.getOrdinal() == flag) {
														final String message = JSONParser.getServerMessage(jObj);
														Log.d("/request_ride ACTION_FAILED message", "=" + message);
														stopSecondaryTimers();
														Prefs.with(HomeActivity.this).saveString("user_identifier", "");
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																try {
																	if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
																		passengerScreenMode = PassengerScreenMode.P_INITIAL;
																		switchPassengerScreen(passengerScreenMode);
																	}
																	// Unlike the other failures, this popup is shown
																	// even if the user has left assigning mode.
																	DialogPopup.alertPopup(HomeActivity.this, "", message);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														});
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										// The status text is cleared after every server round
										// trip, including timeouts and error flags.
										Data.autoData.setRequestStatusText("");
										refreshBidsView();
									}
								}
							}
						} else {
							// The window is spent with no driver, so polling stops and the
							// request-level dialog opens with level -1.
							try {
								stopSecondaryTimers();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
												Prefs.with(HomeActivity.this).saveString("user_identifier", "");
												showRequestLevelDialog(HomeActivity.this, false, "", -1);
												passengerScreenMode = PassengerScreenMode.P_INITIAL;
												switchPassengerScreen(passengerScreenMode);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					timeTakenInIteration = System.currentTimeMillis() - timeTakenInIteration;


					// No response has aligned the window yet, so it is anchored to the local start
					// plus this tick's duration.
					if (lastUpdateTime2 < 0) {
						lastUpdateTime2 = assigningStartMillis + timeTakenInIteration;
					}
					// The counter moves forward by the larger of the tick's duration and the
					// period. With a 20000 ms period, a 3000 ms tick adds 20000 and a 25000 ms
					// tick adds 25000.
					if (lastUpdateTime2 > 0) {
						if (timeTakenInIteration >= lastNotifyTime) {
							lastUpdateTime2 += timeTakenInIteration;
						} else {
							lastUpdateTime2 += lastNotifyTime;
						}
					}
					Log.i("request_ride execution", "=" + (assigningEndMillis - lastUpdateTime2));
				}
			};


			// A delay of 0 sends the first request at once. Fixed-rate scheduling can run late
			// ticks back to back.
			etaTimer.scheduleAtFixedRate(driverPollTask, 0, lastNotifyTime);


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// These fields are shared between the UI thread and the poll task. lastUpdateTime2 is the poll
	// window's own clock, and lastNotifyTime is the poll period in ms.
	boolean isMapLocked;
	long lastUpdateTime2, lastNotifyTime;
	private final double defaultLatitude;
	private boolean rideRequestFlag;
}
