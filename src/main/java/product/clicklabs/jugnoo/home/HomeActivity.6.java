package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.sydedex.ChatByUniqueIdAttributes;
import com.sydedex.HippoConfig;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.history.HistoryActivity;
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
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.home.service.ScheduleRideIntentService;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.retrofit.model.ScheduleDispatchValues;
import product.clicklabs.jugnoo.retrofit.model.ServiceType;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler,
        OnMapReadyCallback,  View.OnClickListener, BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener,
        SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
        CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
        DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener,
        PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
        ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
         CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
        SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback,
        FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener,ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

    public Gson gson;

    private Integer passengerScreenModeCode;

    private Integer requestLevelIndex;

    private boolean isDriverSheetHidden;

    public GoogleMap googleMap;
    public DrawerLayout drawerLayout;

    Marker driverMarker;

    public boolean isCarShown = false;

    int currentStep;

    private String encodedPolyline;
    private String pathLatLongs;

    private final String logTag;

    private boolean isBidScreenActive = false;
    private DriverNotFoundDialog driverNotFoundDialog;
    private DriverCallDialog driverCallDialog;
    private boolean isCarpoolMode = false;

    RelativeLayout mainLayout;
    private RelativeLayout bottomLayout;

    private String pendingActionText;
    private TextView etaText;
    private ImageView iconImage;
    private float currentBearing = 0f;

    // Either fragment may be absent, and each one is refreshed on its own.
    private void refreshFragments() {
        RegionsListFragment regionsListFragment = getRegionsListFragment();
        if (regionsListFragment != null) {
            regionsListFragment.refreshRegions();
        }
        ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
        if (confirmOptionsFragment != null) {
            confirmOptionsFragment.refreshViews();
        }
    }

    // The bearing is saved only during a ride and only when a driver marker exists.
    private void saveDriverBearing() {
        if (isRideInProgress() && driverMarker != null) {
            Prefs.with(this).saveFloat("driver_bearing",
                    driverMarker.getRotation());
        }
    }

    // True only when a level is selected (not -1), the index is inside the request level list,
    // that level equals 1, and a drop point exists. requestLevelIndex is an Integer, so it must be
    // set before this runs, because unboxing null throws.
    private boolean hasValidRequestLevel() {
        return requestLevelIndex != -1 && requestLevelIndex < Data.autoData.getRequestLevels().size()
                && (Data.autoData.getRequestLevels().get(requestLevelIndex).getLevel() == 1)
                && (Data.autoData.getLastLatLng() != null);
    }

    private void findDriverWithParams(boolean isRetry, boolean goPink, boolean silentUpdate, HashMap<String, String> params) {
        // An order counts as present only when both orderString and passengerScreenModeCode are
        // set.
        boolean isOrderPresent = orderString != null && passengerScreenModeCode != null;
        // The caller's map is changed in place: schedule times and the service id are added before
        // the request goes out.
        putScheduleTimes(params);
        putServiceId(this, params, /*Bundle*/ null);
        resetFindDriverState();
        getFindDriverApi().findADriver(Data.userData.accessToken, Data.autoData.getSearchLatLng(),
                Data.autoData.getLastLatLng(), pickupOffset, dropOffset, getRequestModel().getRequestData(), isRetry, goPink, silentUpdate, params, isOrderPresent);
    }

    private final float defaultZoom;

    private int fareEstimateRetries = 0;

    private String orderString;

    private int pickupOffset;
    private int dropOffset;

    // One shared formatter. SimpleDateFormat keeps mutable state, so format from one thread at a
    // time. Locale.ENGLISH keeps the digits ASCII whatever the device language.
    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public static PassengerScreenMode passengerScreenMode;

    // Builds a schedule request from the current search state. The NORMAL dispatch type posts it
    // straight to the API. Any other type packs it into a Bundle for ScheduleRideIntentService.
    // Nothing happens when Data.autoData is null.
    private void scheduleRide() {
        if (Data.autoData != null) {




            Region region = getSelectedRegion();
            HashMap<String, String> params = new HashMap<>();
            params.put("region_id", String.valueOf(region.getRegionId()));

            // The pickup time is formatted as local "yyyy-MM-dd HH:mm:ss" and then converted to
            // UTC before sending.
            params.put("pickup_time", DateOperations.localToUtc(dateTimeFormat.format(pickupTime)));

            // A return time goes into the direct request only for a round trip without schedule
            // support. With schedule support, the return travels as a Date in the bundle instead.
            if (isRoundTripSelected() && !hasScheduleSupport()) {
                if (this.returnDate != null)
                params.put("return_time", DateOperations.localToUtc(dateTimeFormat.format(returnDate)));
            }

            // Route geometry is sent only for non-rental services, and always as a pair: polyline
            // together with path points.
            if (!encodedPolyline.isEmpty() &&
                    !Data.autoData.getSelectedServiceType().isRental()) {
                params.put("encoded_polyline", encodedPolyline);
                params.put("path_lat_longs", pathLatLongs);
            }


            params.put("latitude", String.valueOf(Data.autoData.getSearchLatLng().latitude));
            params.put("longitude", String.valueOf(Data.autoData.getSearchLatLng().longitude));
            String addr = Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng());
            // The "Unnamed" placeholder is sent as an empty address rather than as a real place
            // name.
            if(!addr.equalsIgnoreCase("Unnamed")) {
                params.put("pickup_location_address", Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()));
            } else {
                params.put("pickup_location_address", "");
            }


            // Drop address and coordinates are sent only when a drop point exists. Otherwise the
            // keys are absent.
            if(Data.autoData.getLastLatLng()!=null){
                // The drop address comes from getNotes(), with the same "Unnamed" rule as pickup.
                if(!Data.autoData.getNotes().equalsIgnoreCase("Unnamed")) {
                    params.put("drop_location_address", Data.autoData.getNotes());
                } else {
                    params.put("drop_location_address", "");
                }
                params.put("op_drop_latitude", String.valueOf(Data.autoData.getLastLatLng().latitude));
                params.put("op_drop_longitude", String.valueOf(Data.autoData.getLastLatLng().longitude));
            }

            params.put("vehicle_type", String.valueOf(region.getVehicleType()));
            // package_id is added only for a rental service that has a subscription package.
            if(Data.autoData.getSelectedServiceType()!=null && Data.autoData.getSelectedServiceType().isRental()
					&& Data.autoData.getSubscriptionPackage() != null){
                params.put("package_id", String.valueOf(Data.autoData.getSubscriptionPackage().getPackageId()));
            }

            // The payment option is sent as its integer code.
            params.put("preferred_payment_mode", Data.autoData.getPaymentOption() + "");

            // For card payments a saved card id is required. The stored default "0" and the
            // literal text "null" both count as no card, and the whole scheduling stops with a
            // toast before any request is sent.
            if (Data.autoData.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal() || Data.autoData.getPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                String cardId = Prefs.with(this).getString("selected_stripe_card", "0");
                if ("0".equalsIgnoreCase(cardId) || "null".equalsIgnoreCase(cardId)) {
                    Utils.showToast(HomeActivity.this, getResources().getString(2132019656));
                    return;
                } else {
                    params.put("card_id", cardId);
                }
            }

            // The fare estimate id is sent under the customer_note key.
            if(!TextUtils.isEmpty(Data.autoData.getFareEstimateId())){
                params.put("customer_note", Data.autoData.getFareEstimateId());
            }

            // A flight number is attached only when flight input is enabled for schedule dispatch
            // and a note was entered.
            if(isScheduleDispatchFlightEnabled() && !TextUtils.isEmpty(Data.autoData.getNote())){
                params.put("flight_number", Data.autoData.getNote());
            }

            // The pool fare id depends on fareEstimateRetries as well as the region.
            putPoolFareId(this, params, /*Bundle*/ null, region, fareEstimateRetries);

            putPromoParams(params);
            putCustomerParams(params);
            putVehicleServicesIds(params, "vehicle_services");

            putServiceId(this, params, /*Bundle*/ null);
            if(getScheduleDispatchType() == ScheduleDispatchValues.NORMAL.getType()){
                new ApiCommon<FeedCommonResponse>(HomeActivity.this)
                        .showLoader(true)
                        .execute(params, ApiName.SCHEDULE_RIDE, new APICommonCallback<FeedCommonResponse>() {
                            @Override
                            public boolean onError(FeedCommonResponse feedCommonResponse, String message, int flag) {
                                return false;
                            }

                            private void openHistory(View view) {
                                Intent intent = new Intent(HomeActivity.this, HistoryActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                            }

                            @Override
                            public void onSuccess(FeedCommonResponse feedCommonResponse, String message, int flag) {
                                // If the response is handled elsewhere, the confirmation dialog
                                // and state reset below are skipped.
                                if (isScheduleRideHandled(params)) {
                                    return;
                                }
                                DialogPopup.showOneButtonDialog(HomeActivity.this, "", getString(2132019627),
                                        getString(2132019839), view -> openHistory(view), false);

                                // After a successful booking the pickup and return times and the
                                // schedule selection are cleared before the UI refreshes, so the
                                // next search starts unscheduled.
                                HomeActivity.setPickupTime(HomeActivity.this, null);
                                HomeActivity.setReturnTime(HomeActivity.this, null);
                                HomeActivity.clearScheduleSelection(HomeActivity.this);
                                HomeActivity.updateSearchUi(HomeActivity.this);
                                HomeActivity.refreshScheduleViews(HomeActivity.this);
                            }
                        });
            } else {
                Bundle bundle = new Bundle();

                bundle.putDouble("pickup_latitude", Data.autoData.getSearchLatLng().latitude);
                bundle.putDouble("pickup_longitude", Data.autoData.getSearchLatLng().longitude);
                bundle.putString("pickup_location_address", addr);

                if(Data.autoData.getLastLatLng()!=null){
                    bundle.putDouble("drop_latitude", Data.autoData.getLastLatLng().latitude);
                    bundle.putDouble("drop_longitude", Data.autoData.getLastLatLng().longitude);
                    bundle.putString("drop_location_address",  Data.autoData.getNotes());
                }

                if (!encodedPolyline.isEmpty() && !Data.autoData.getSelectedServiceType().isRental()) {
                    bundle.putString("encoded_polyline", encodedPolyline);
                    bundle.putString("path_lat_longs", pathLatLongs);
                }

                // Region cannot go into a Bundle directly, so it is stored as JSON. gson must be
                // initialised before this runs.
                bundle.putString("region", gson.toJson(region, Region.class));

                bundle.putInt("ride_type", region.getRideType());
                bundle.putString("schedule_ride_formated_date_time", dateTimeFormat.format(pickupTime));


                if (isRoundTripSelected() && !hasScheduleSupport()) {
                    if (this.returnDate != null)
                    bundle.putString("schedule_ride_formated_date_time_return", dateTimeFormat.format(returnDate));
                }

                bundle.putInt("schedule_ride_selected_region_id", region.getRegionId());
                bundle.putInt("vehicle_type", region.getVehicleType());
                bundle.putInt("preferred_payment_mode", Data.autoData.getPaymentOption());

                // Same card check as the direct path. A missing card stops here, before the
                // service starts or the assigning screen shows.
                if (Data.autoData.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal() || Data.autoData.getPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
                    String cardId = Prefs.with(this).getString("selected_stripe_card", "0");
                    if ("0".equalsIgnoreCase(cardId) || "null".equalsIgnoreCase(cardId)) {
                        Utils.showToast(HomeActivity.this, getResources().getString(2132019656));
                        return;
                    } else {
                        params.put("card_id", cardId);
                    }
                }
                if(Data.autoData.getSelectedServiceType()!=null && Data.autoData.getSelectedServiceType().isRental()
						&& Data.autoData.getSubscriptionPackage() != null){
                    bundle.putInt("package_id", Data.autoData.getSubscriptionPackage().getPackageId());
                }

                if(!TextUtils.isEmpty(Data.autoData.getFareEstimateId())){
                    bundle.putString("customer_note", Data.autoData.getFareEstimateId());
                }

                if(isScheduleDispatchFlightEnabled() && !TextUtils.isEmpty(Data.autoData.getNote())){
                    bundle.putString("flight_number", Data.autoData.getNote());
                }
                if (!encodedPolyline.isEmpty() && !Data.autoData.getSelectedServiceType().isRental()) {
                    bundle.putString("encoded_polyline", encodedPolyline);
                    bundle.putString("path_lat_longs", pathLatLongs);
                }
                putServiceId(this, null, bundle);

                putPoolFareId(this, null, bundle, region, fareEstimateRetries);

                // Promo, customer and vehicle service params are built into a map with the same
                // helpers as the direct path, then copied into the bundle as strings.
                HashMap<String, String> paramsMap = new HashMap<>();
                putPromoParams(paramsMap);
                putCustomerParams(paramsMap);
                putVehicleServicesIds(paramsMap, "vehicle_services");
                for (String key : paramsMap.keySet()) {
                    bundle.putString(key, paramsMap.get(key));
                }
                // With schedule support, a round trip carries the return as a Date plus the
                // airport and round-trip flags.
                if (hasScheduleSupport() && isRoundTripSelected() && this.returnDate != null) {
                    bundle.putSerializable("schedule_ride_date_time_return", this.returnDate);
                    bundle.putBoolean("is_selected_service_airport", true);
                    bundle.putBoolean("is_round_trip_selected", true);
                }
                // The service is started before the assigning screen is shown, using the same
                // bundle.
                ScheduleRideIntentService.startScheduleRide(HomeActivity.this, bundle);
                showRideAssigning(bundle);
            }
        }
    }

    private void handleDriverLocationUpdate(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return;
        }
        LatLng driverLatLng = new LatLng(data.optDouble("latitude", 0.0), data.optDouble("longitude", 0.0));
        // Missing coordinates default to 0.0, so any fix with a zero latitude or longitude is
        // ignored. The old driver-to-pickup path is cleared before the marker moves, so the
        // previous route is not drawn against the new position.
        if (driverLatLng.latitude != 0.0 && driverLatLng.longitude != 0.0) {
            DriverToPickupPath.INSTANCE.clearPath();
            MapUtils.moveDriverMarker(driverLatLng, this, driverMarker, googleMap, passengerScreenMode,
                    (message, isSuccess) -> onDriverPathUpdated(message, isSuccess));
        }
    }

    private List<UpcomingRide> upcomingRides;

    private int backPressCount = 0;
    private Runnable resetBackPressRunnable;

    private LatLng lastPickupLatLng;

    private Date pickupTime, returnDate;

    // A second back press within two seconds closes the app
    private void handleBackPress2() {
        backPressCount++;
        // Any pending reset is removed before a new one is posted, so the two-second window
        // restarts from the latest press.
        getHandler().removeCallbacks(resetBackPressRunnable);

        getHandler().postDelayed(resetBackPressRunnable, 2000L);

        if (backPressCount == 2) {
            // The stored user identifier is blanked on exit only when no ride is in progress.
            if (!isRideInProgress()) {
                Prefs.with(this).saveString("user_identifier", "");
            }
            ActivityCompat.finishAffinity(HomeActivity.this);
            Utils.exitApp();
        } else {
            Utils.showToast(this, getString(2132017335));
        }
    }

    private void showDriverCallDialog(){
        if(driverCallDialog != null){
            driverCallDialog.dismiss();
            driverCallDialog = null;
        }
        // Any open instance is dismissed first, so at most one call dialog is shown.
        driverCallDialog = DriverCallDialog.newInstance(buildRideRequest(hasValidRequestLevel()));
        driverCallDialog.show(getSupportFragmentManager().beginTransaction(), DriverCallDialog.class.getSimpleName());
    }

    // When the outstation flag disagrees with the selected service, selection switches to the
    // first enabled service of the matching kind and the user is told why. This happens only when
    // a drop is set or in carpool mode.
    private void checkServiceTypeChange() {

        if(Data.autoData == null){
            return;
        }
        boolean showDialog = false, isOutstation = false;
        String message = "";
        if (Data.autoData.getOutstationFlag() == 1 && !Data.autoData.getSelectedServiceType().isOutstation()) {
            showDialog = true;
            isOutstation = true;
            message = getString(2132019639);
        } else if (Data.autoData.getOutstationFlag() != 1 && Data.autoData.getSelectedServiceType().isOutstation()) {
            showDialog = true;
            isOutstation = false;
            message = getString(2132019640);
        }
        if (showDialog) {
            if (Data.autoData.getLastLatLng()!=null || isCarpoolMode) {
                DialogPopup.showOneButtonDialogWithFlags(HomeActivity.this, "", message, getString(2132019032), view -> onServiceTypeDialogClick(view), false, false, false);

                // Every service is deselected first, so at most one is marked selected after the
                // loop.
                for (ServiceType service : Data.autoData.getServiceTypes()) {
                    service.setSelected(false);
                }
                for (ServiceType service : Data.autoData.getServiceTypes()) {
                    if (isOutstation) {
                        if (service.isOutstation() && !service.isDisabled()) {
                            service.setSelected(true);
                            Data.autoData.setSelectedServiceType(service);
                            break;
                        } else {
                            service.setSelected(false);
                        }
                    } else {
                        if (!service.isOutstation() && !service.isDisabled()) {
                            service.setSelected(true);
                            Data.autoData.setSelectedServiceType(service);
                            break;
                        } else {
                            service.setSelected(false);
                        }
                    }
                }
                // If no enabled service of the needed kind exists, the previous selection remains
                // and is marked selected again.
                if (!Data.autoData.getSelectedServiceType().isSelected()) {
                    Data.autoData.getSelectedServiceType().setSelected(true);
                }
                // Schedule choices are reset after a service switch.
                onScheduleChanged(null, null, false);
            }
        }

        // Drop-location views refresh whether or not the service changed.
        InitialDropLocationFragment initialDropLocationFragment = getInitialDropLocationFragment();
        if (initialDropLocationFragment != null) {
            initialDropLocationFragment.updateServiceTypeViews();
        }
    }



    // SOS, or a ride with no open issue ticket, opens chat. Otherwise the issue ticket opens. Any
    // exception, including a non-numeric address in parseInt, ends in a toast instead of a crash.
    public static void openChatSupport(Activity activity, boolean isSos, boolean overRideDetails) {
        try {
            if(isSos || !Data.hasRideIssueTicket(activity)) {
                if(!TextUtils.isEmpty(Data.autoData.getCityName())) {
                    String[] message = new String[1];
                    // SOS is removed before it may be added back, so the tag appears once and only
                    // for SOS chats.
                    Data.autoData.getTags().remove("SOS");
                    if (isSos) {
                        Data.autoData.getTags().add("SOS");
                        if (overRideDetails) {
                            DriverInfo driverInfo = Data.autoData.getDriverInfo();

                            String hippoMsgTemplate = Prefs.with(activity).getString("hippo_chat_sos_message_template", "");

                            // A non-empty template has its triple-brace placeholders replaced. An
                            // empty template falls back to the message built from string
                            // resources.
                            if (!TextUtils.isEmpty(hippoMsgTemplate)) {
                                message[0] = hippoMsgTemplate.replace("{{{engagement_id}}}", Data.autoData.getSourceAddress())
                                        .replace("{{{customer_name}}}", Data.userData.userName)
                                        .replace("{{{customer_id}}}", Data.userData.getCustomerId())
                                        .replace("{{{customer_phone}}}", Data.userData.phoneNo)
                                        .replace("{{{driver_name}}}", driverInfo.name)
                                        .replace("{{{driver_id}}}", driverInfo.driverId)
                                        .replace("{{{driver_phone}}}", driverInfo.phoneNumber)
                                        .replace("{{{location_url}}}", Utils.getMapsLink(driverInfo.latLng));

                            } else {

                                message[0] = activity.getString(2132019947) + "\n" +
                                        "\n" +
                                        "" + activity.getString(2132019978) + " " + Data.autoData.getSourceAddress() + "\n" +
                                        activity.getString(2132019892) + ": " + Data.userData.userName + " (" + activity.getString(2132019933) + " " + Data.userData.getCustomerId() + ")\n" +
                                        activity.getString(2132019963, Data.userData.phoneNo) + "\n" +
                                        "" + "\n" +
                                        activity.getString(2132019051) + ": " + driverInfo.name + " (" + activity.getString(2132019933) + " " + driverInfo.driverId + ")\n" +
                                        activity.getString(2132019963, driverInfo.phoneNumber) + "\n" +
                                        activity.getString(2132019940) + ": " + Utils.getMapsLink(driverInfo.latLng) + "\n";

                            }
                        }

                    }
                    ChatByUniqueIdAttributes.Builder builder = new ChatByUniqueIdAttributes.Builder()
                            .setTransactionId(Data.autoData.getCityName())
                            .setUserUniqueKey(String.valueOf(Data.buildCaptureUserData().getUserId()))
                            .setChannelName(Data.autoData.getPhoneNumber())
                            .setTags(Data.autoData.getTags());
                    // A message is attached only when the SOS details were filled in.
                    if (!TextUtils.isEmpty(message[0])) {
                        builder.setMessage(message);
                    }
                    HippoConfig.getInstance().openChatByUniqueId(activity, builder.build());
                } else {
                    HippoConfig.getInstance().openChat(activity, Long.valueOf(Data.getClientIdFour()));
                }
            } else {
                HomeUtil.openIssueTicket(activity,
                        Integer.parseInt(Data.autoData.getSourceAddress()),
                        Integer.parseInt(Data.autoData.getDestinationAddress()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(activity, activity.getString(2132017339));
        }
    }

    private void showDriverNotFoundDialog(){
        if(driverNotFoundDialog != null){
            driverNotFoundDialog.dismiss();
            driverNotFoundDialog = null;
        }
        // Any open instance is dismissed first, so at most one driver-not-found dialog is shown.
        driverNotFoundDialog = DriverNotFoundDialog.newInstance(buildRideRequest(hasValidRequestLevel()));
        driverNotFoundDialog.show(getSupportFragmentManager().beginTransaction(), DriverNotFoundDialog.class.getSimpleName());
    }

    private void setConfirmOptionsMessage(String message)  {
        ConfirmOptionsFragment pscFragment = getConfirmOptionsFragment();
        if (pscFragment != null) {
            pscFragment.setMessage(message);
        }
    }

    // Failures while resetting the views are logged and swallowed.
    private void resetRideRequestState() {
        try {
            isCarShown = false;
            updateDropSearchPanel(View.GONE, pendingActionText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
