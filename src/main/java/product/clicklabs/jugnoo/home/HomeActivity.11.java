package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mimevo.datastructure.GoogleGeocodeResponse;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PoolRides;
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.activities.CustomerTrackingActivity;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.datastructure.RidePath;
import product.clicklabs.jugnoo.datastructure.UserMode;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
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
import product.clicklabs.jugnoo.home.dialogs.RateAppDialog;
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
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.retrofit.model.FindADriverResponse;
import product.clicklabs.jugnoo.room.apis.DBCoroutine;
import product.clicklabs.jugnoo.room.database.SearchLocationDB;
import product.clicklabs.jugnoo.room.model.SearchLocation;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapLatLngBoundsCreator;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.ProgressWheel;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
        SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
        BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
        RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope,
        RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
        DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener,
        PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback,
        VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
        ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
        CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
        SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback,
        PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener,
        RoutesListFragment.InteractionListener,ReviewRequestFragment.InteractionListener,
        RouteStopsDetail.RouteStopsInteractionListener,RouteStopsDetailBottomSheet.RouteStopsInteractionListener{

    public static UserMode userMode = null;
    public static PassengerScreenMode passengerScreenMode = null;
    public static Polyline routePolyline;


    static long lastUpdateTime3, lastLocationUpdateTime;

    public GoogleMap googleMap;
    private LatLngBounds.Builder boundsBuilder;
    private Date scheduleRideDate;
    private LatLng lastLatLng;
    LockableBottomSheetBehavior bottomSheetBehavior;
    private final String tag;
    ArrayList<Polyline> routePolylines2;
    boolean isBidEnabled;
    private Integer passengerScreenModeCode;
    private Integer requestLevelIndex;
    private String encodedRoutePath;
    private String pathLatLngsJson;
    private ApiFetchWalletBalance apiFetchWalletBalance;
    private boolean regionDisplayOpened;


    // Acts on the push payload saved under "cp_push_data". A start or join push keeps the saved
    // payload and passes it on as "message". Every other flag clears it first. If the JSON cannot
    // be parsed, the saved payload is left as it was.
    public static void routeCpPushData(Context context) {
        try {
            String cpPushData = Prefs.with(context).getString("cp_push_data", "");
            if (!TextUtils.isEmpty(cpPushData)) {
                JSONObject jsonObject = new JSONObject(cpPushData);
                // A payload without "flag" reads as 0 and takes the last branch.
                int flag = jsonObject.optInt("flag", 0);
                if (PushFlags.CP_START_RIDE.getOrdinal() == flag || PushFlags.CP_JOIN_RIDE.getOrdinal() == flag) {
                    Intent intent = new Intent(context, CustomerTrackingActivity.class);
                    intent.putExtra("flag", flag);
                    intent.putExtra("message", cpPushData);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                } else if (PushFlags.CP_RIDE_REQUESTED.getOrdinal() == flag) {
                    Prefs.with(context).putString("cp_push_data", "");
                    // Seat count is reset before the pool rides screen opens.
                    Data.autoData.setSeatCount(0);
                    Intent intent = new Intent(context, PoolRides.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    context.startActivity(intent);
                } else {
                    Prefs.with(context).putString("cp_push_data", "");
                    Intent intent = new Intent(context, RideTransactionsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    int sessionId = jsonObject.optInt("session_id", 0);
                    int engagementId = jsonObject.optInt("engagement_id", 0);
                    // The payload is already cleared here. Without both ids the screen is not
                    // opened and the push is dropped.
                    if (sessionId != 0 && engagementId != 0) {
                        intent.putExtra("cp_push_data", cpPushData);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The amount is zeroed only when ride data exists. The request level always returns to 0, and
    // the screen mode code only when asked.
    private void resetWalletAndIndex(boolean clearPassengerScreenMode) {
            if (Data.autoData != null) {
                Data.autoData.setAmount(0.0);
            }
        if (clearPassengerScreenMode)
            passengerScreenModeCode = 0;
        requestLevelIndex = 0;
    }

    private SearchLocationDB searchLocationDb;
    // 0 means pickup and any other value means drop. The pickup is stored with address id "0". It
    // needs a non-empty address, and a drop needs a drop location.
    private void saveSearchLocation(int dropOrPickup) {
        SearchLocation searchLocationFinal = null;
        // an already saved place is not stored again
        if (HomeUtil.getSavedPlace(HomeActivity.this, dropOrPickup == 0 ? Data.autoData.getPickupLatLng() : Data.autoData.getDropLatLng(), true) != null) return;
        if (dropOrPickup == 0) {
            if(!TextUtils.isEmpty(Data.autoData.getPickupAddress(Data.autoData.getPickupLatLng())))
                searchLocationFinal = new SearchLocation(Data.autoData.getPickupLatLng().latitude, Data.autoData.getPickupLatLng().longitude, "", Data.autoData.getPickupAddress(Data.autoData.getPickupLatLng()), String.valueOf(0), System.currentTimeMillis(), dropOrPickup);
        }else {
            if(Data.autoData.getDropLatLng() != null)
                searchLocationFinal = new SearchLocation(Data.autoData.getDropLatLng().latitude, Data.autoData.getDropLatLng().longitude, "", Data.autoData.getDropAddress(), String.valueOf(Data.autoData.getDropAddressId()), System.currentTimeMillis(), dropOrPickup);
        }

        // Nothing is inserted when neither side qualified.
        if (searchLocationFinal != null) DBCoroutine.Companion.insertSearchLocation(searchLocationDb, searchLocationFinal);
    }

    // Returns a position in requestLevels, not a level value, or -1 when there is no next level.
    // The current level is found by matching getLevel() against currentRequestLevelIndex. For
    // example, levels 0, 1, 2 with enabled flags 1, 0, 1 and current level 0 give position 1,
    // which is disabled, so the scan moves on and returns 2.
    private int findNextRequestLevelIndex(int currentRequestLevelIndex, ArrayList<FindADriverResponse.RequestLevels> requestLevels) {
        Region region = getRequestModel().getRegion();
        int index = -1;
        // Without this condition there is no next level. It needs a ride type other than 1, a bid
        // status other than 0, and a drop location.
        if(!(region.getRideType() == 1 || region.getBidStatus() == 0 || Data.autoData.getDropLatLng() == null)){
                    for (int i = 0; i < requestLevels.size(); i++) {
                        if (requestLevels.get(i).getLevel() == currentRequestLevelIndex) {
                            index = i + 1;
                            break;
                        }
                    }
                    // If the current level was the last entry, the position points past the end.
                    // That case and disabled bidding both end the search. If the current level is
                    // not found at all, index is already -1.
                    if (index > requestLevels.size() - 1 || !isBidEnabled) {
                        index = -1;
                    }

                    if (index != -1) {
                        // skip disabled levels; none enabled after this one means no next level
                        if (requestLevels.get(index).getEnabled() == 0) {
                            int start = index + 1;
                            index = -1;
                            for (int i = start; i < requestLevels.size(); i++) {
                                if (requestLevels.get(i).getEnabled() == 1) {
                                    index = i;
                                    break;
                                }
                            }
                        }
                    }
       }
        return index;
    }

    private void drawRoutePolylines() {
        if (googleMap != null) {
            // Old lines are removed first so that redraws do not stack copies. Nothing happens
            // before the map exists.
            clearRoutePolylines();
            ArrayList<PolylineOptions> polylineOptionsList = buildRoutePolylines();
            for (PolylineOptions polylineOptions : polylineOptionsList) {
                routePolylines2.add(googleMap.addPolyline(polylineOptions));
            }
        }
    }

    private void animateToBounds() {
        try {
            if (boundsBuilder != null) {
                float zoomWidth = ASSL.xScale();
                float zoomHeight = ASSL.yScale();
                float minRatio = Math.min(zoomWidth, zoomHeight);
                // The smaller of the two screen scales keeps padding equal on both axes. xScale
                // 1.5 and yScale 1.2 give 80 × 1.2 = 96 px.
                int paddingLeft = (int) (80.0F * minRatio);
                // Animation length follows getPollIntervalMs(). Any exception here is printed and
                // the camera stays put.
                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(MapLatLngBoundsCreator.createBounds(boundsBuilder, 500.0), paddingLeft), getPollIntervalMs(), null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // primaryDialog is one shared field, so a dialog already showing is dismissed before the field
    // is replaced.
    private void showNoDriverFoundDialog(JSONObject jObj) {
        try {
            if (primaryDialog != null && primaryDialog.isShowing())
                primaryDialog.dismiss();

            String message = jObj.optString("message", "");
            String title = jObj.optString("title", "");
            String fuguChannelId = jObj.optString("fugu_channel_id", "");
            String fuguChannelName = jObj.optString("fugu_channel_name", "");
            String fuguExtraParams = jObj.optString("pickup_address", "");
            // "fugu_tags" is required. Without it getString throws and no dialog is shown.
            JSONArray jsonTags = new JSONArray(jObj.getString("fugu_tags"));
            final ArrayList<String> listTags = new ArrayList<>();
            for (int i = 0; i < jsonTags.length(); i++)
                listTags.add(jsonTags.get(i).toString());
            final String supportMessage = getString(R.string.support_base_rental_message, fuguExtraParams);
            Context context = this;
            primaryDialog = new Dialog(context, R.style.CustomDialogTheme);
            primaryDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
            primaryDialog.setContentView(R.layout.dialog_rentals_lock);
            RelativeLayout relativeLayoutOuter = (RelativeLayout) primaryDialog.findViewById(R.id.rlDialogRentalsLockOuter);
            primaryDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Closed only through the cross, the button or the outer layout's tap handler. Back
            // and outside touches are ignored.
            primaryDialog.setCancelable(false);
            primaryDialog.setCanceledOnTouchOutside(false);

            Button btnOk = (Button) primaryDialog.findViewById(R.id.btnOk);
            TextView tvTitle = (TextView) primaryDialog.findViewById(R.id.tvTitle);
            TextView tvMessage = (TextView) primaryDialog.findViewById(R.id.tvMessage);
            ((TextView) primaryDialog.findViewById(2131367939)).setVisibility(View.VISIBLE);
            ImageView imageViewLogo = (ImageView) primaryDialog.findViewById(R.id.imageViewLogo);

            tvMessage.setText(message);
            tvTitle.setText(title);
            imageViewLogo.setBackgroundResource(R.drawable.ic_support);
            // Both sides use xScale, so the logo stays square: 260 × 1.5 gives 390 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (260 * ASSL.xScale()), (int) (260 * ASSL.xScale()));
            params.setMargins((int) (40 * ASSL.xScale()), (int) (40 * ASSL.xScale()), 0, 0);
            imageViewLogo.setLayoutParams(params);
            btnOk.setText(getString(R.string.chat_with_us));
            ((ImageView) (primaryDialog.findViewById(R.id.btnCross))).setOnClickListener(v -> {
                onPrimaryDismissClick(v);

            });
            btnOk.setOnClickListener(v -> {
                openChatSupport(fuguChannelId, fuguChannelName, listTags, supportMessage, v);

            });
            relativeLayoutOuter.setOnClickListener(v -> {
                onPrimaryDismissTap(v);
            });
            primaryDialog.show();
            // Cleared only after the dialog was shown, so a failed build leaves the value in
            // place.
            Prefs.with(this).putString("no_driver_found_help", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, String> buildDriverRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        // Driver and pickup fields are added only when user data, ride data, assigned driver and
        // pickup all exist. Default params are added in every case.
        if (Data.userData != null && Data.autoData != null && Data.autoData.getAssignedDriverInfo() != null && Data.autoData.getPickupLatLng() != null) {
            params.put("access_token", Data.userData.accessToken);
            params.put("driver_id", Data.autoData.getAssignedDriverInfo().driverId);
            params.put("pickup_latitude", Data.autoData.getPickupLatLng().latitude + "");
            params.put("pickup_longitude", Data.autoData.getPickupLatLng().longitude + "");
        }

        HomeUtil.putDefaultParams(params);
        return params;
    }

    Dialog primaryDialog, secondaryDialog;
    // Shown at most once. The flag is set to 1 as soon as the dialog opens, whichever button is
    // pressed later. It needs a non-empty user identifier.
    private void showQrCodeShareDialog() {
        String userIdentifier =  Prefs.with(this).getString("user_identifier",  "");
        int shown = Prefs.with(this).getInt("driver_qrcode_share_ride_dialog_opened", 0);
        if(!userIdentifier.isEmpty() && shown == 0) {
            DialogPopup.showTwoButtonDialog(this, getString(R.string.qrcode_to_drive_title), getString(R.string.qrcode_to_drive_desc), getString(R.string.qrcode_to_drive_share), getString(R.string.not_now), view -> {
                onShareQrCodeClick(view);

            }, view -> {
                onQrCodeDialogDismiss(view);

            }, false, true);
            Prefs.with(this).putInt("driver_qrcode_share_ride_dialog_opened",  1);
        }
    }

    private void onDirectionsResult(JungleApisImpl.DirectionsResult directionsResult, double distance, double time) {
        // Stored before the early return, so the latest path is kept even when no fare is fetched.
        encodedRoutePath = directionsResult.getEncodedPath();
        RegionDisplayFragment regionDisplayFragment = getRegionDisplayFragment();
        // Once the region display is open and its fare is loaded, no new fare request is made.
        if (regionDisplayFragment != null && regionDisplayOpened && regionDisplayFragment.isFareLoaded()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        PromoCoupon promoCoupon = null;
        try {
            promoCoupon = getRequestModel().getPromoCoupon();
        } catch (Exception ignored) {
        }
        // no distance and time given, take them from the directions result
        if (distance == -1.0 && time == -1.0) {
            distance = directionsResult.getRouteInfo().getDistanceValue();
            time = directionsResult.getRouteInfo().getDurationValue();
        }
        // Distance is divided by 1000 and time by 60. For example, 12500 and 900 are sent as
        // "12.5" and "15.0".
        params.put("ride_distance", "" + distance / 1000.0);
        params.put("ride_time", "" + time / 60.0);
        if (promoCoupon != null && promoCoupon.getId() != -1) {
            // A CouponInfo goes under coupon_to_apply and any other PromoCoupon under
            // promo_to_apply. An id of -1 sends neither.
            params.put(promoCoupon instanceof CouponInfo ? "coupon_to_apply" : "promo_to_apply", String.valueOf(promoCoupon.getId()));
        }
        try {
            JSONArray jsonPath = new JSONArray();
            for (LatLng latLng : directionsResult.getLatLngs()) {
                JSONArray jsonPoint = new JSONArray();
                jsonPoint.put(latLng.latitude);
                jsonPoint.put(latLng.longitude);
                jsonPath.put(jsonPoint);
            }
            // Sent as [[lat, lng], ...] and also kept in pathLatLngsJson. If building the JSON
            // fails, the key is left out.
            params.put("path_lat_longs", pathLatLngsJson = jsonPath.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addPickupLocationParam(params);
        addDropLocationParam(params);
        if (scheduleRideDate != null) {
            // The key is present only for a scheduled ride and absent otherwise.
            params.put("schedule_ride", "1");
        }
        fetchFareEstimates(false, false, false, params);
    }

    // The message is shown only when the emergency mode preference is 1.
    private void checkEmergencyMode(String s) {
        if (Prefs.with(this).getInt("sp_emergency_mode_enabled", 0) == 1)
            showEmergencyMessage(s);
    }
    private float zoomLevel = 2;

    ArrayList<PolylineOptions> routeOptionsList;
    private ArrayList<PolylineOptions> buildRoutePolylines() {
        // The list is built once and then reused while it is non-empty. An empty ride path list
        // still adds one options object, so later calls do not rebuild it.
        if (routeOptionsList == null){
            routeOptionsList = new ArrayList<>();
        }
        if (routeOptionsList.size() == 0) {
                try {
                    if (Prefs.with(this).getInt("show_ride_covered_path", 0)
                            == 1) {
                        ArrayList<RidePath> ridePathArrayList = MyApplication.getInstance().getDatabase().getRidePaths();

                            int color = (Prefs.with(this).getInt("show_ride_covered_path", 0) == 1)
                                    ? Color.RED : Color.TRANSPARENT;
                            PolylineOptions rectOptions = new PolylineOptions().
                                    width(5 * ASSL.xScale()).
                                    color(color).geodesic(false).zIndex(zoomLevel);
                            for (RidePath ridePath : ridePathArrayList) {
                                // Only the first segment adds its source point. Each later segment
                                // adds just its destination, so n joined segments make one line of
                                // n + 1 points.
                                if (rectOptions.getPoints().size() == 0) {
                                    rectOptions.add(new LatLng(ridePath.sourceLatitude, ridePath.sourceLongitude));
                                }
                                rectOptions.add(new LatLng(ridePath.destinationLatitude, ridePath.destinationLongitude));
                                // Ends holding the destination of the last stored segment.
                                lastLatLng = ridePath.getDestinationLatLng();
                            }

                            routeOptionsList.add(rectOptions);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        return routeOptionsList;
    }


    // The tag is the class simple name followed by the mode's string form, so each mode has its
    // own fragment.
    private PlaceSearchListFragment findPlaceSearchFragment(PassengerScreenMode mode) {
        return (PlaceSearchListFragment) getSupportFragmentManager()
                .findFragmentByTag(PlaceSearchListFragment.class.getSimpleName() + mode);
    }
    // The address comes from the geocode response first, then singleAddress, then an empty string.
    // Pickup also stores the coordinates; drop stores the text only.
    private void onAddressResolved(final TextView editText, PlaceSearchListFragment.PlaceSearchMode placeSearchMode, LatLng latLng,
                                   ProgressWheel progressWheel, GoogleGeocodeResponse googleGeocodeResponse, String singleAddress) {
        try {
            Log.i("getAddressAsync complete", "googleGeocodeResponse = " + googleGeocodeResponse + ", singleAddress = " + singleAddress);
            String address;
            if (googleGeocodeResponse != null) {
                address = MapUtils.parseGoogleGeocodeResponse(googleGeocodeResponse).getAddress();
            } else if (singleAddress == null) {
                address = "";
            } else {
                address = singleAddress;
            }

            editText.setText(address);

            if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP) {
                editText.setHint(getResources().getString(R.string.my_location));
                Data.autoData.setPickupAddress(address, latLng);
            } else if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.DROP) {
                editText.setHint(getResources().getString(R.string.where_to));
                Data.autoData.setDropAddress(address);
            }
            // After 200 ms the fragment is looked up with passengerScreenMode as it is then, not
            // as it was when the address arrived.
            getHandler().postDelayed(()-> {
                PlaceSearchListFragment placeSearchListFragment = findPlaceSearchFragment(passengerScreenMode);
                if(placeSearchListFragment != null){
                    placeSearchListFragment.updateAddress(passengerScreenMode, placeSearchMode);
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the block above threw, so the spinner and loading dialog always close.
        if (progressWheel != null) {
            progressWheel.setVisibility(View.GONE);
        }
        DialogPopup.dismissLoadingDialog();
    }
    // Unlike the primary dialog, this one closes on back and outside touches.
    private void showSecondaryDialog(Activity activity){
        try{
            secondaryDialog = new Dialog(activity, R.style.CustomDialogTheme);
            secondaryDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
            secondaryDialog.setContentView(R.layout.dialog_rentals_lock);
            RelativeLayout relativeLayoutOuter = (RelativeLayout) secondaryDialog.findViewById(R.id.rlDialogRentalsLockOuter);
            secondaryDialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            secondaryDialog.setCancelable(true);
            secondaryDialog.setCanceledOnTouchOutside(true);
            Button btnOk = (Button) secondaryDialog.findViewById(R.id.btnOk);

            ((ImageView) (secondaryDialog.findViewById(R.id.btnCross))).setOnClickListener(v -> {
                onSecondaryDismissClick(v);
            });
            btnOk.setOnClickListener(v -> onSecondaryDismissTap(v));
            relativeLayoutOuter.setOnClickListener(v -> onSecondaryDismissPress(v));
            secondaryDialog.show();
            
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void refreshConfirmOptions(View view) {
       ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
       if(confirmOptionsFragment != null){
           confirmOptionsFragment.updateOptions();
       }

    }
    // getLineCount() is 0 before the view is laid out, so calling this earlier changes nothing.
    private static void alignMultilineText(TextView textView) {
        if (textView.getLineCount() > 2)
            textView.setGravity(Gravity.START);
    }

    @Override
    public boolean isRoundTrip() {
        RegionsListFragment regionsListFragment = getRegionsListFragment();
        if (regionsListFragment != null) {
            return regionsListFragment.isRoundTripSelected();
        }
        return false;
    }

    private RateAppDialog rateAppDialog;
    // Created on first use and reused afterwards.
    private RateAppDialog getRateAppDialog() {
        if (rateAppDialog == null)
            rateAppDialog = new RateAppDialog(this);
        return rateAppDialog;
    }

    // Each fragment shows its loading state only if it is attached.
    private void showLoadingState() {
        RegionsListFragment regionsListFragment = getRegionsListFragment();
        if (regionsListFragment != null) {
            regionsListFragment.showLoading();
        }
        ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
        if (confirmOptionsFragment != null) {
            confirmOptionsFragment.showLoading();
        }
    }

    // A missing "user_names" array gives an empty list, and an entry without "user_name" adds "".
    // The names are stored on the assigned driver info even when the fragment is absent. If there
    // is no driver info, the exception is caught after the fragment has already been updated.
    @Override
    public void onJsonAction(JSONObject jsonObject) {
        try {
            String message = jsonObject.optString("message", getResources().getString(R.string.no_engagement_negative_message));
            ArrayList<String> userData = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("user_names");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jObjUserName = jsonArray.getJSONObject(i);
                    String name = jObjUserName.optString("user_name");
                    userData.add(name);
                }
            }
            EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
            if(engagedLayoutFragment != null){
                engagedLayoutFragment.showUserNames(message, userData);
            }
            Data.autoData.getAssignedDriverInfo().setUserNamesMessage(message);
            Data.autoData.getAssignedDriverInfo().setUserNames(userData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
