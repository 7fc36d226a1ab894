package product.clicklabs.jugnoo.home;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.widgets.LockableBottomSheetBehavior;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.AddPlaceActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.BidInfo;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.UserMode;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
import product.clicklabs.jugnoo.fixedRoute.model.RouteData;
import product.clicklabs.jugnoo.fixedRoute.model.Slots;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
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
import product.clicklabs.jugnoo.rentals.InstructionDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.subscriptions.models.FetchFairEstimate;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
        SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
        BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener,
        SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
        CoroutineScope,
        RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
        DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener,
        PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback,
        InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
        ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
        CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack,
        CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback,
        PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback,FareSummaryFragmentNew.InteractionListener,
        SelectSeatFragment.SeatSelectListener,RoutesListFragment.InteractionListener,
        ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener,
        RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

    public static boolean isRideInProgress;
    public static AppInterruptHandler appInterruptHandler;
    // Locale.ENGLISH keeps the digits and separators fixed whatever the device locale is.
    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public static UserMode userMode;
    public static PassengerScreenMode passengerScreenMode;
    public static Location lastKnownLocation;
    static long lastRefreshTime;
    private final float defaultZoom;
    private final String logTag;
    public GoogleMap googleMap;
    public boolean bookingStart;
    public boolean drawerLocked;
    public boolean couponSelected;
    public DrawerLayout drawerLayout;
    TopBar topBar;
    boolean isCurrentLocationFixed;
    LockableBottomSheetBehavior bottomSheetBehavior2;
    ArrayList<BookedSeats> bookedSeats;
    RelativeLayout containerLayout;
    Runnable pendingRunnable3;
    Slots selectedSlot;
    boolean isBidEnabled;
    private boolean isFareLoaded;
    private int partnerDialogViewCount;
    private boolean deepLinkAction;
    private boolean dialogShown;
    private String pendingActionText;
    private boolean isCarpoolMode;
    private boolean isFixedRouteMode;
    private boolean isRouteStopsShown;
    private ArrayList<Integer> acceptedBidIds;
    private Integer cachedRideTypeId;
    private PickupReturnTimeSelectionDialog pickupReturnTimeDialog;
    private RelativeLayout fragmentContainer2;
    private String cachedRideId;
    private Date pickupTime, returnDate;
    private TextView etaText, distanceTextView;
    private ImageView iconImage;
    private String encodedPolyline, pathLatLongs;
    private Runnable hideRunnable;
    private PlaceSearchListFragment.PlaceSearchMode placeSearchMode;
    private float currentBearing = 0f;
    private LatLng lastLatLng;

    @Override
    public void handleDropAddress(JSONObject latLng) {
        try {
            // A missing address becomes an empty string and missing coordinates become 0. Any
            // exception is swallowed, so no confirmation appears.
            SearchResult searchResult = new SearchResult("",
                    latLng.optString("address", ""),
                    "", latLng.optDouble("latitude", 0), latLng.optDouble("longitude", 0),
                    "", "");
            EngagedLayoutFragment fragment = getEngagedLayoutFragment();

            EditDropConfirmation.Companion.showConfirmation(this, Data.autoData, searchResult, fragment);
        }catch (Exception ignored){

        }
    }

    @Override
    public void resetDrawerState() {
        // The menu and top bar are updated before the start drawer is unlocked again.
        drawerLocked = false;
        updateMenuState();
        updateTopBarStyle();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
    }

    public void prepareRideRequest() {
        try {
            // The empty-destination check applies only when this pref is 1. A missing search
            // location and a blank address for it both get the same toast and stop the request.
            if (Prefs.with(this).getInt("customer_pickup_address_empty_check_enabled", 0) == 1) {
                if (Data.autoData.getSearchLatLng() == null) {
                    Utils.showToast(this, getString(R.string.enter_valid_destination));
                    return;
                } else if (TextUtils.isEmpty(Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()))) {
                    Utils.showToast(this, getString(R.string.enter_valid_destination));
                    return;
                }
            }
            topBar.subtitleText.setVisibility(View.GONE);
            // This runs once per fare load. isFareLoaded is set afterwards, so repeat calls do
            // nothing until the flag is cleared, and nothing happens before the map is ready.
            if (googleMap != null && !isFareLoaded) {
                // A changed search location needs a new driver and fare search. Otherwise the
                // current fare is reused and the ride flow continues directly.
                if (getFindDriverApi().isLocationChanged(Data.autoData.getSearchLatLng())) {
                    findDriverWithParams(true, false, false, null);
                } else {
                    selectRideFlow();
                }
                isFareLoaded = true;
                // The booking flag is cleared 300 ms later, after the flow above has started.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setBookingFlag(HomeActivity.this, false);
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showReviewRequest(RouteData routeDataValue, FetchFairEstimate fetchFairEstimate, int rideTypeId, String amount, String token, Date scheduleTime) {
        // The active slot is kept in a field because showSeatReviewRequest reuses it later.
        selectedSlot = routeDataValue.getActiveSlot();
        cachedRideId = token;
        Fragment frag = getReviewRequestFragment();
        // A new review fragment is added only when none exists or the existing one is being
        // removed, so repeated calls do not stack duplicates. It is tagged with its class name.
        if (frag == null || frag.isRemoving()) {
            getSupportFragmentManager().q()
                    .c(fragmentContainer2.getId(), ReviewRequestFragment.Companion.newInstance(routeDataValue, fetchFairEstimate, rideTypeId, amount, token, scheduleTime, selectedSlot, false), ReviewRequestFragment.class.getName())
                    .k();
        }
    }

    public void showPartnerDialog() {
        if (partnerDialogViewCount < Prefs.with(this).getInt("customer_partner_dialog_view_count", 5)
                && Prefs.with(this).getInt("customer_open_partner_dialog", 0) == 1) {
            if (Data.lastPushMessage.isEmpty()) {
                loadNearbyDrivers();
            } else {
                updateServiceState();
            }
        }
    }

    public void handleRideStart() {
        // A region with destination mandatory set to 1 cannot start without a last location.
        if (Data.autoData.getLastLatLng() == null && getRequestModel().getRegion().getDestinationMandatory().intValue() == 1) {
            showGenericError();
        } else {
            updateScreenTitle();

            // The flag is cleared before the instructions are shown.
            isRideInProgress = false;
            InstructionDialog.showInstructions(HomeActivity.this);
        }
    }

    public void startDriverUpdateTimer() {
        cancelPendingCallback2();
        try {

            pendingRunnable3 = new Runnable() {
                @Override
                public void run() {
                    if (appInterruptHandler != null) {
                        appInterruptHandler.onClose();
                    }
                    // The field is read when the runnable runs, so setting pendingRunnable3 to
                    // null ends the 60-second repeat after the run already posted. The first run
                    // happens 60 seconds after start, not immediately.
                    if (pendingRunnable3 != null) {
                        getHandler().postDelayed(pendingRunnable3, 60000L);
                    }
                }
            };
            getHandler().postDelayed(pendingRunnable3, 60000L);
            Log.i("timerUpdateDrivers", "started");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addBidInfo(BidInfo bidInfo, boolean status) {
        // The bid id is recorded before cancelBid runs, whatever the status.
        acceptedBidIds.add(bidInfo.getBidId());
        cancelBid(bidInfo, status);
    }

    @Override
    public void openAddPlace(SearchResult.Type type) {
        int requestCode;
        // Home uses request code 200, work uses 300 and any other type uses 400. The code is sent
        // both as an extra and as the result code so the result can be matched to the type.
        if (type == SearchResult.Type.HOME) {
            requestCode = 200;
        } else if (type == SearchResult.Type.WORK) {
            requestCode = 300;
        } else {
            requestCode = 400;
        }
        Intent intent = new Intent(HomeActivity.this, AddPlaceActivity.class);
        intent.putExtra("request_code", requestCode);
        intent.putExtra("address", "");
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void startRideForCustomer(final int flag, final String errorMessage, final PlaceOrderResponse.ReferralPopupContent popupContent,
                                     final String secondaryCode) {
        try {
            // Only a passenger in P_REQUEST_FINAL or P_DRIVER_ARRIVED is handled. Calls in any
            // other mode do nothing.
            if ((userMode == UserMode.PASSENGER) &&
                    ((PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode) || (PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode))) {
                Log.d("in ", "herestartRideForCustomer");
                refreshEngagedLayout();
                // Flag 0 starts the ride. Any other flag shows errorMessage and rolls the ride
                // state back.
                if (flag == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.i("in in herestartRideForCustomer  run class", "=");
                                // With driver info present the screen moves to P_IN_RIDE. Without
                                // it, startBackgroundTask(true) runs instead of switching screens.
                                if (Data.autoData != null && Data.autoData.getDriverInfo() != null) {
                                    Data.autoData.setSecondaryCode(secondaryCode);
                                    Data.autoData.setReferralPopup(popupContent);
                                    resetFetchTimes();
                                    resetRideUi();
                                    passengerScreenMode = PassengerScreenMode.P_IN_RIDE;
                                    switchPassengerScreen(passengerScreenMode);
                                } else {
                                    startBackgroundTask(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.i("in in herestartRideForCustomer  run class", "=");
                                // The mode is checked again here because it can change between
                                // posting this runnable and running it on the UI thread.
                                if ((PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode) || (PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode)) {
                                    // The dialog is skipped while the activity is finishing, but
                                    // the ride state is still restored and the route polyline
                                    // reset.
                                    if (!isFinishing()) {
                                        DialogPopup.showTextOnlyDialog(HomeActivity.this, "", errorMessage);
                                    }
                                    restoreRideState(true, true);
                                    invokeRoutePolyReset(HomeActivity.this);
                                }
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

    public boolean submitFareEstimate(HashMap<String, String> params) {
        // Needs a last location, schedule support and a valid ride request. If any is missing,
        // false is returned and no estimate is requested.
        if (Data.autoData.getLastLatLng() != null && hasScheduleSupport() && isRideRequestValid()) {
            Region rideType = getRequestModel().getRegion();
            PromoCoupon promoCoupon = null;
            try {
                // The coupon is optional. If reading it fails, the estimate is requested with a
                // null coupon.
                promoCoupon = getRequestModel().getPromoCoupon();
            } catch (Exception e) {
            }
            prepareFareEstimate();
            // Corporate pricing is requested whenever the user_identifier pref is non-empty.
            boolean isCorporateEnabled = !Prefs.with(this).getString("user_identifier", "").isEmpty();
            ArrayList<LatLng> intermediateGoogleLatLngArray = MapUtils.getIntermediateLatLngs(false);
            // Intermediate stops are passed in reverse order, matching the return-trip estimate
            // requested below.
            Collections.reverse(intermediateGoogleLatLngArray);
            getReturnTripFareEstimateApi().getFareEstimate(params, Data.autoData.getLastLatLng(), Data.autoData.getSearchLatLng(),
                    intermediateGoogleLatLngArray, isCorporateEnabled, rideType, promoCoupon, null, "c_fe_home", false, false);
            return true;
        } else {
            return false;
        }
    }

    public void resetToInitialMode() {
        // The booking flag is set before switching to P_INITIAL.
        bookingStart = true;
        passengerScreenMode = PassengerScreenMode.P_INITIAL;
        switchPassengerScreen(passengerScreenMode);
    }

    @Override
    public void showSeatReviewRequest(RouteData routeData, FetchFairEstimate fetchFairEstimate, ArrayList<BookedSeats> bookedSeats, String fee, String token, Date scheduleTime) {
        cachedRideId = token;
        this.bookedSeats = bookedSeats;
        Fragment frag = getReviewRequestFragment();
        if (frag == null || frag.isRemoving()) {
            // No slot is passed to this method, so the fragment gets whatever selectedSlot the
            // last showReviewRequest call stored, which may be null if that method never ran.
            getSupportFragmentManager().q()
                    .c(fragmentContainer2.getId(), ReviewRequestFragment.Companion.newInstanceForSeats(routeData, fetchFairEstimate, bookedSeats, fee, token, scheduleTime, selectedSlot, true), ReviewRequestFragment.class.getName())
                    .k();

        }

    }

    public boolean scheduleRide(HashMap<String, String> params) {
        boolean scheduleRequested = false;
        if (hasScheduleSupport() && isRideRequestValid() && returnDate != null) {
            scheduleRequested = true;
            // The return trip's pickup_time is the return date. It is formatted as yyyy-MM-dd
            // HH:mm:ss in local time and then converted to UTC. return_time is removed so only the
            // swapped one-way request is sent.
            params.put("pickup_time", DateOperations.localToUtcDateTime(dateTimeFormat.format(returnDate)));
            params.remove("return_time");

            // Each value falls back to Data.autoData when its key is missing from params.
            // Latitude, longitude and the pickup address come from the search location, op_drop_*
            // comes from the last location, and the drop address comes from the notes.
            String dropLat = params.containsKey("latitude") ? params.get("latitude") :
                    String.valueOf(Data.autoData.getSearchLatLng().latitude);

            String dropLng = params.containsKey("longitude") ? params.get("longitude") :
                    String.valueOf(Data.autoData.getSearchLatLng().longitude);

            String pickupAddress = params.containsKey("pickup_location_address") ? params.get("pickup_location_address") :
                    Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng());

            String pickupLat = params.containsKey("op_drop_latitude") ? params.get("op_drop_latitude") :
                    String.valueOf(Data.autoData.getLastLatLng().latitude);

            String pickupLng = params.containsKey("op_drop_longitude") ? params.get("op_drop_longitude") :
                    String.valueOf(Data.autoData.getLastLatLng().longitude);

            String actualDropAddress = params.containsKey("drop_location_address") ?
                    params.get("drop_location_address") :
                    Data.autoData.getNotes();

            // The return trip swaps pickup and drop
            params.put("latitude", pickupLat);

            params.put("longitude", pickupLng);
            // An address equal to "Unnamed" in any letter case is sent as an empty string instead.
            if (!actualDropAddress.equalsIgnoreCase("Unnamed")) {
                params.put("pickup_location_address", actualDropAddress);
            } else {
                params.put("pickup_location_address", "");
            }

            params.put("op_drop_latitude", dropLat);

            params.put("op_drop_longitude", dropLng);
            if (!pickupAddress.equalsIgnoreCase("Unnamed")) {
                params.put("drop_location_address", pickupAddress);
            } else {
                params.put("drop_location_address", "");
            }

            // The route is attached only when a polyline exists and the selected service type has
            // not disabled polylines.
            if (!encodedPolyline.isEmpty() && !Data.autoData.getSelectedServiceType().isPolylineDisabled()) {
                params.put("encoded_polyline", encodedPolyline);
                params.put("path_lat_longs", pathLatLongs);
            }

            new ApiCommon<FeedCommonResponse>(this).showLoader(true).execute(params, ApiName.SCHEDULE_RIDE,
                    new APICommonCallback<FeedCommonResponse>() {

                        @Override
                        public boolean onError(FeedCommonResponse commonResponse, String message, int flag) {
                            return false;
                        }

                        @Override
                        public void onSuccess(FeedCommonResponse commonResponse, String message, int flag) {
                            DialogPopup.showOneButtonDialogWithListener(HomeActivity.this, "", getString(R.string.successfully_scheduled_pickup),
                                    view -> {
                                    });
                            // After a successful schedule, both pickup and return times are
                            // cleared before the schedule state and search UI are redrawn, so the
                            // next booking starts empty.
                            assignPickupTime(HomeActivity.this, null);
                            assignReturnTime(HomeActivity.this, null);
                            refreshScheduleState(HomeActivity.this);
                            updateSearchUi(HomeActivity.this);
                        }
                    });
        }
        // True means the request was sent, not that it succeeded. False means a precondition
        // failed, including a missing returnDate, and nothing was sent.
        return scheduleRequested;
    }

    public void selectBid(final String engagementId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("engagement_id", engagementId);
        new ApiCommon<FeedCommonResponse>(HomeActivity.this).showLoader(true).execute(params, ApiName.SELECT_BID,
                new APICommonCallback<FeedCommonResponse>() {
                    @Override
                    public boolean onError(FeedCommonResponse commonResponse, String message, int flag) {
                        return false;
                    }

                    @Override
                    public void onSuccess(FeedCommonResponse bidsResponse, String message, int flag) {
                        try {
                            // Any flag other than ACTION_COMPLETE shows the server message. A
                            // failure while handling it shows the generic bids error.
                            if (flag != ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                DialogPopup.showTextOnlyDialog(HomeActivity.this, "", message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogPopup.showTextOnlyDialog(HomeActivity.this, "",
                                    getString(R.string.retrieving_bids_failed_contact));
                        }
                    }
                });
    }

    public void refreshPassengerMode() {
        if (userMode == UserMode.PASSENGER) {
            // Assigning re-runs the priority tip choice with false. Ride end clears the fare cache
            // before redrawing. Other modes just redraw. Non-passenger modes are ignored.
            if (passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
                handlePriorityTipChoice(false);
            } else if (passengerScreenMode == PassengerScreenMode.P_RIDE_END) {
                clearFareCache();
                switchPassengerScreen(passengerScreenMode);
            } else {
                switchPassengerScreen(passengerScreenMode);
            }
        }
    }

    @Override
    public boolean isScheduleDispatchFlightEnabled() {
        int flag = Prefs.with(this).getInt("schedule_dispatch_flight_enabled", 0);
        boolean enable = (flag == 1);
        // Without AutoData or a selected service type, the pref alone decides. Otherwise the
        // service type must also enable flight dispatch.
        if (Data.autoData == null || Data.autoData.getSelectedServiceType() == null) {
            return enable;
        } else {
            if (flag == 1 && Data.autoData.getSelectedServiceType().isFlightDispatchEnabled()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onRideAccepted(AutoData driver) {
        // The request state is reset and the view refreshed before the polyline is drawn from the
        // driver's position.
        resetRideRequestState();
        refreshActiveRideView();
        applyRideViewState(1);
        drawPolylineAsync(driver.getDriverInfo().latLng, true, null);
    }

    public void selectRideFlow() {
        // Pool rides need a last location. They go to initial mode without bidding, or to the
        // saved pickup check with bidding.
        if (getRequestModel().getRegion().getRideType().intValue() == RideTypeValue.POOL.getOrdinal()) {
            if (Data.autoData.getLastLatLng() != null) {
                updateScreenTitle();
                if (!isBidEnabled) {
                    resetToInitialMode();
                } else {
                    checkPendingSavedPickup();
                }
            } else {
                showGenericError();
            }
        } else if (getRequestModel().getRegion().getRideType().intValue() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
            handleRideStart();
        } else if (Data.autoData.getLastLatLng() == null && getRequestModel().getRegion().getDestinationMandatory().intValue() == 1) {
            showGenericError();
        } else {
            // For other ride types, nothing happens here while bidding is enabled.
            if (!isBidEnabled) {
                // Initial mode is entered only when there is a last location and the region
                // requires a fare or a drop. Otherwise the saved pickup check runs.
                if (Data.autoData.getLastLatLng() != null
                        && (getRequestModel().getRegion().getFareMandatory() == 1 || getRequestModel().getRegion().getDropMandatory() == 1)) {
                    updateScreenTitle();
                    resetToInitialMode();
                } else {
                    checkPendingSavedPickup();
                }
            }
        }
    }

 @Override
        public void updateDropAddress(String dropAddress) {


            // The drop address is kept only during an active request or ride, or in initial mode
            // while searching for a drop. An empty string never replaces the pending text.
            if ((PassengerScreenMode.P_ASSIGNING == passengerScreenMode) ||
                    (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode) ||
                    (PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode) ||
                    (PassengerScreenMode.P_IN_RIDE == passengerScreenMode) ||
                    (PassengerScreenMode.P_INITIAL == passengerScreenMode && PlaceSearchListFragment.PlaceSearchMode.DROP == placeSearchMode)) {

                if (!"".equalsIgnoreCase(dropAddress)) {

                    pendingActionText = dropAddress;
                }

            }
        }

        @Override
        public void setPickupDate(Date pickUpDate) {
            boolean changed = false;
            // A switch between null and a date in either direction counts as a change. Two equal
            // dates do not, so re-picking the same time triggers no fare refetch.
            if ((pickupTime == null && pickUpDate != null) || (pickupTime != null && pickUpDate == null)) {
                changed = true;
            } else if (pickupTime != null && !pickupTime.equals(pickUpDate)) {
                changed = true;
            }

            pickupTime = pickUpDate;
            updateScheduleViews();
            // The fare is refetched only on a real change and only when the selected service type
            // enables schedule fare refresh. The schedule fare views are updated either way.
            if(changed && Data.autoData.getSelectedServiceType().isScheduleFareRefreshEnabled()) {
                fetchFareEstimate();
            }
            updateScheduleFareViews();


        }

        @Override
        public void showPickupReturnTimeDialog(int tabPosition) {

            // Any open dialog is dismissed first so only one is shown.
            if (pickupReturnTimeDialog != null) {
                pickupReturnTimeDialog.dismiss();
            }
            // The tab is forced to 0 while no pickup time is set.
            if (pickupTime == null) {
                tabPosition = 0;
            }
            // Falls back to 60 when there is no AutoData or the base fare is zero or negative.
            // Otherwise the base fare is divided by 60 and rounded up, so 150 gives 3 and 61 gives
            // 2.
            int baseFareInMins = Data.autoData == null ? 60 : (Data.autoData.getBaseFare() > 0 ? (int) Math.ceil(Data.autoData.getBaseFare() / 60.0) : 60);
            int maxScheduleDays = getScheduleDaysLimit();
            int maxScheduleReturnDays = getScheduleDaysLimitReturn();
            int currentTimeDifference = getScheduleCurrentTimeDiff();
            pickupReturnTimeDialog = PickupReturnTimeSelectionDialog.Companion.newInstance(pickupTime, returnDate, maxScheduleDays, maxScheduleReturnDays, currentTimeDifference, baseFareInMins, tabPosition);
            pickupReturnTimeDialog.show(getSupportFragmentManager().q(), PickupReturnTimeSelectionDialog.class.getName());

        }
        

}
