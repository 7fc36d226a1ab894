package product.clicklabs.jugnoo.home;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.GoogleGeocodeResponse;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFareEstimate;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.apis.ApiReturnTripFareEstimate;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.carrental.CarRentalActivity;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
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
import product.clicklabs.jugnoo.home.fragments.ScheduleRideAssigningFragment;
import product.clicklabs.jugnoo.home.fragments.ScheduleRideFragment;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.rentals.models.GpsLockStatus;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.youtube.YoutubeVideoActivityForBanners;

/**
 * Home screen. Hosts the map and is the callback target for the dialogs, fragments and adapters it
 * implements, so their results come back here.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
        BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
        RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
        CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener,
        DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener, EditDropDialog.Callback,
        EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback,
        ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback,
        InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
        ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener,
        RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback,
        CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
        SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback,
        VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback,
        FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener,
        RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
        RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	// Static, so the mode is shared by every HomeActivity instance and outlives any single one.
	public static PassengerScreenMode passengerScreenMode;
	private boolean isSearchActive2;
	private Runnable dismissRunnable;
	private ApiReturnTripFareEstimate returnTripEstimate;
	private boolean bottomLayoutHolder;
	private PickupReturnTimeSelectionDialog pickupReturnTimeDialog;
	private Date pickupTime;
	private Date returnDate;
	private boolean isCouponApplied2;
	private boolean isFixedRouteMode = false;
	private ApiFareEstimate fareEstimateApi;
	private ApiFetchWalletBalance walletBalanceApi;
	private ScheduleRideAssigningFragment scheduleAssigningFragment;
	private String dropAddressText;
	public DrawerLayout drawerLayout;
	private LinearLayout bottomLayout;
	TopBar topBar;
	RelativeLayout rootLayout;
	public GoogleMap googleMap;
	RelativeLayout bottomSheetLayout;
	LockableBottomSheetBehavior bottomSheetBehavior;
	RelativeLayout rideEndContainer;
	private RecyclerView recyclerView;
	public boolean drawerLocked;
	public boolean isMarkerTrackingOn;
	long lastRequestTime;
	public Dialog activeDialog;
	CountDownTimer countDownTimer;
	RelativeLayout cancelLayout;
	RelativeLayout confirmContainer;
	private Marker currentMarker;
	LockableBottomSheetBehavior bottomSheetBehavior3;
	private ConstraintLayout constraintLayout;
	private RelativeLayout fragmentContainer2;
	LockableBottomSheetBehavior engagedSheet;
	private final String tag;
	boolean isFareEstimateLoading;
	boolean isCurrentLocationFixed;
	boolean isBidEnabled;
	long lastLocationTime;
	long lastFetchTime;
	private boolean isCarpoolMode;
	private boolean isDeepLinkPending;
	private RideRequestNoDispatch.Callback rideRequestCallback;

    // Sends the new GPS lock state for the current rental engagement. bottomLayout stays visible
    // while the request runs and is hidden again on both success and error.
    private void updateRentalLockStatus(final GpsLockStatus gpsLockStatus) {
        HashMap<String, String> params = new HashMap<>();
        // The lock status is sent as its ordinal number, not its name.
        params.put("lock_status", String.valueOf(gpsLockStatus.getOrdinal()));
        params.put("engagement_id", Data.autoData.getEngagementId());
        bottomLayout.setVisibility(View.VISIBLE);
        Log.v("Home Screen", String.valueOf(params));
        new ApiCommon<FeedCommonResponse>(HomeActivity.this).showLoader(false).putDefaultParams(true)
                .execute(params, ApiName.RENTALS_UPDATE_LOCK_STATUS, new APICommonCallback<FeedCommonResponse>() {
                    @Override
                    public void onSuccess(FeedCommonResponse feedCommonResponse, String message, int flag) {
                        HomeActivity.getBottomLayout(HomeActivity.this).setVisibility(View.GONE);
                        Log.i("HomeActivityRental", " Flag Update Lock Status Success " + String.valueOf(flag));
                        updateGpsLockStatus(gpsLockStatus);

                        // Progress is refreshed 2 seconds later. Rental data is re-read and
                        // null-checked at that point because it may be null by then.
                        HomeActivity.getTopContainer(HomeActivity.this).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Data.autoData.getRentalData() != null) {
                                    HomeActivity.updateProgress(HomeActivity.this, Data.autoData.getRentalData().getStatus());
                                }
                            }
                        }, 2000);

                    }

                    @Override
                    public boolean onError(FeedCommonResponse feedCommonResponse, String message, int flag) {
                        Log.i("HomeActivityRental", " Flag Update Lock Status Error " + String.valueOf(flag));
                        HomeActivity.getBottomLayout(HomeActivity.this).setVisibility(View.GONE);
                        return false;
                    }
                });
    }

    private void drawRouteMarker(JungleApisImpl.DirectionsResult directionsResult) {
        // Picks the middle point of the route path for the ETA marker. The cast truncates, so 7
        // points give 3.5 -> index 3, and 1 point gives index 0. The path must hold at least one
        // point, or get() throws IndexOutOfBoundsException.
        int positionm = (int) ((directionsResult.getPath().size()) * 0.5);
        LatLng middleloc = new LatLng(directionsResult.getPath().get(positionm).latitude,
                directionsResult.getPath().get(positionm).longitude);

        // At most one ETA marker is kept. The previous one is removed even when no new one is
        // added below.
        if (currentMarker != null) {
            currentMarker.remove();
        }

        // With one or more extra destinations, no new marker is added, so the map shows no ETA
        // marker.
        if (Data.autoData.getMultipleDestinations().size() <= 0)
            currentMarker = googleMap.addMarker(buildMarkerOptions(middleloc, fareEstimateApi.getEtaText(directionsResult.getRouteInfo().getDuration())));
    }

    // Refreshes the date and time labels in each booking fragment. Each lookup may return null
    // when that fragment is not added, so each one is checked.
    private void refreshFragments() {
        clearPendingHook();
        InitialDropLocationFragment fragment = getInitialDropLocationFragment();
        if (fragment != null) {
            fragment.updateDateTimeViews();
        }
        ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
        if (confirmOptionsFragment != null) {
            confirmOptionsFragment.updateDateTimeViews();
        }
        RegionsListFragment regionsListFragment = getRegionsListFragment();
        if (regionsListFragment != null) {
            regionsListFragment.updateBookingDateTimeViews();
        }
        // Posted so cancelLayout has been measured before its height becomes the region display's
        // bottom margin. Reading it synchronously here can give 0.
        cancelLayout.post(new Runnable() {
            @Override
            public void run() {
                RegionDisplayFragment regionDisplayFragment = getRegionDisplayFragment();
                if (regionDisplayFragment != null) {
                    regionDisplayFragment.setBottomMargin(cancelLayout.getMeasuredHeight());
                }
                // This second post runs after the next layout pass, so getMeasuredHeight() reports
                // the real confirm container height and not 0 from a view that has not been
                // measured yet.
                confirmContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // Padding is set only while a route is loaded; otherwise the map padding
                        // is left unchanged.
                        if (HomeActivity.isRouteLoaded(HomeActivity.this)) {
                            int height = confirmContainer.getMeasuredHeight();
                            // Padding is the container height less 54dp of overlap. For example, a
                            // 200px container at 2x density gives 200 - 108 = 92px of bottom
                            // padding.
                            setMapBottomPadding(height - Utils.dpToPx(HomeActivity.this, 54.0F));
                        }
                    }
                });
            }
        });

        PlaceSearchListFragment fragment1 = getPlaceSearchListFragment(PassengerScreenMode.P_SEARCH);
        if (fragment1 != null) {
            fragment1.updateDateLabel();
        }
    }

    private void hideRouteStopsDetail() {
        RouteStopsDetail detail = getRouteStopsDetail();
        if (detail != null) {
            this.getSupportFragmentManager().q()
                    .u(detail)
                    .k();
        }
    }

    private void updateHomeLayout() {
        if (passengerScreenMode == PassengerScreenMode.P_INITIAL && isScheduleRideEnabled()
                && !drawerLocked && !isFixedRouteMode) {
            topBar.rideIcon.setVisibility(View.GONE);
        } else {
            topBar.rideIcon.setVisibility(View.GONE);
        }
        refreshFragments();
    }

    private void openYoutubeBanner(String url, String title) {
        startActivity(YoutubeVideoActivityForBanners.createIntent(HomeActivity.this, url, false, title));
    }

    private void updateBottomSheetForMode(PassengerScreenMode mode) {
        if (mode == PassengerScreenMode.P_INITIAL && isScheduleRideEnabled() && !drawerLocked && !isFixedRouteMode) {
            topBar.rideIcon.setVisibility(View.GONE);

            if (isMarkerTrackingOn) {
                isMarkerTrackingOn = false;
                Prefs.with(this).putBoolean("show_tut_schedule_ride", false);
                topBar.subtitleText.setVisibility(View.GONE);
                final Handler handler = getHandler();
                handler.postDelayed(dismissRunnable, 5000);
            } else {
                topBar.subtitleText.setVisibility(View.GONE);
            }
        } else {
            topBar.subtitleText.setVisibility(View.GONE);
            topBar.rideIcon.setVisibility(View.GONE);
        }
        refreshFragments();
    }

    // Adds the engaged layout fragment once, tagged with its class name. Later calls refresh the
    // existing fragment instead of adding another.
    private void showEngagedLayout() {
        EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
        if (engagedLayoutFragment == null) {
            this.getSupportFragmentManager()
                    .q()
                    .c(bottomSheetLayout.getId(), EngagedLayoutFragment.Companion.newInstance(),
                            EngagedLayoutFragment.class.getName()).l();
            this.bottomSheetBehavior.a1(4);
        } else {
            engagedLayoutFragment.update();
        }
    }

    // With a fixed current location, wipes the scheduled pickup and return times, leaves fixed
    // route mode and drops the assigning fragment. Without one, it only sets isDeepLinkPending and
    // leaves the schedule intact.
    private void clearScheduleState() {
        if (isCurrentLocationFixed) {
            pickupTime = null;
            returnDate = null;
            // Called right after the dates are cleared so the fragments show the emptied times.
            refreshFragments();
            isFixedRouteMode = false;
            if (scheduleAssigningFragment != null) {
                scheduleAssigningFragment.dismiss();
                // Nulled after dismiss so a repeat call does not dismiss it again.
                scheduleAssigningFragment = null;
            }
        } else {
            isDeepLinkPending = true;
        }
    }

    // Switches to start alignment only past two lines; shorter text keeps its current gravity.
    // getLineCount() is 0 until the view has a layout, so calling this too early changes nothing.
    private static void alignTextStartIfWrapped(TextView tv) {
        if (tv.getLineCount() > 2) {
            tv.setGravity(Gravity.START);
        }
    }

    // Takes any Context and routes the push saved under p2p_push_data to the screen that matches
    // its flag.
    public static void handleP2pPush(Context context) {
        try {
            Prefs preferences = Prefs.with(context);
            // An empty or absent value means there is nothing to handle, and the method returns
            // without effect. A payload without a "flag" key reads as 0.
            String dataString = preferences.getString("p2p_push_data", "");
            if (!TextUtils.isEmpty(dataString)) {
                JSONObject jsonObject = new JSONObject(dataString);
                final int flag = jsonObject.optInt("flag", 0);

                if (PushFlags.P2P_REQUEST_FOR_APPROVAL.getOrdinal() == flag) {
                    Intent intent = new Intent(context, CarRentalActivity.class);
                    // With CLEAR_TOP and SINGLE_TOP, a CarRentalActivity already in the task
                    // receives this intent through onNewIntent instead of a new instance being
                    // stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("flag", flag);
                    intent.putExtra("message", dataString);
                    intent.putExtra("payload", new Gson().toJson(jsonObject));
                    context.startActivity(intent);
                } else if (flag == PushFlags.P2P_REQUEST_REJECTED.getOrdinal()
                        || flag == PushFlags.P2P_BOOKING_CANCELLED.getOrdinal()
                        || flag == PushFlags.P2P_REQUEST_FAILED.getOrdinal()
                        || flag == PushFlags.P2P_REQUEST_ACCEPTED.getOrdinal()
                        || flag == PushFlags.P2P_PRE_RIDE_NOTIFICATION.getOrdinal()
                        || flag == PushFlags.P2P_RIDE_STARTED.getOrdinal()
                        || flag == PushFlags.P2P_RIDE_ENDED.getOrdinal()) {
                    Intent intent = new Intent(context, CarRentalActivity.class);
                    // NEW_TASK lets startActivity work when context is not an Activity, such as an
                    // application or service context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("flag", flag);
                    intent.putExtra("message", dataString);
                    intent.putExtra("payload", new Gson().toJson(jsonObject));
                    context.startActivity(intent);
                } else if (PushFlags.P2P_RIDE_END_RATING.getOrdinal() == flag) {
                    // Cleared before dispatch so a later call does not handle the same rating push
                    // again.
                    preferences.putString("p2p_push_data", "");
                    // When one of these screens is in front, it receives the push as a local
                    // broadcast and handles it in place. Otherwise the history screen is opened.
                    if (MyApplication.getInstance().getCurrentActivity() instanceof FindACarBookDetailActivity
                            || MyApplication.getInstance().getCurrentActivity() instanceof FeedbackActivity
                            || MyApplication.getInstance().getCurrentActivity() instanceof HistoryActivity) {
                        Gson gson = (new GsonBuilder()).d().create();
                        String json = gson.toJson(jsonObject);
                        Intent intent = new Intent("INTENT_ACTION_P2P_PUSH");
                        intent.putExtra("flag", flag);
                        intent.putExtra("message", json);
                        intent.putExtra("payload", json);
                        LocalBroadcastManager.getInstance(context).d(intent);
                    } else {
                        Intent intent = new Intent(context, HistoryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A null item means the drop was cleared. In that case carpool mode is set and the selected
    // region is dropped instead of storing a drop point.
    private void applySearchResult(SearchResult item) {
        if (item != null) {
            Data.autoData.setDropLatLng(item.getLatLng());
            Data.autoData.setDropAddress(item.getAddress());
            Data.autoData.setDropAddressId(item.getId());
            dropAddressText = item.getTitle(this);
            isCarpoolMode = false;
        } else {
            isCarpoolMode = true;
            clearSelectedRegion();
        }

        // The shuttle routes list is shown first. The switch to P_INITIAL is delayed 200 ms and
        // rechecks the mode when it runs, since the mode may have changed in between.
        if (Data.autoData.getServiceTypeSelected().isFixedRoute() && Data.userData.isShuttleEnabled()) {
            showRoutesList(false);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (passengerScreenMode != PassengerScreenMode.P_INITIAL) {
                        passengerScreenMode = PassengerScreenMode.P_INITIAL;
                        switchPassengerScreen(passengerScreenMode);
                    }
                }
            }, 200);
        } else {
            if (passengerScreenMode != PassengerScreenMode.P_INITIAL) {
                passengerScreenMode = PassengerScreenMode.P_INITIAL;
                switchPassengerScreen(passengerScreenMode);
            } else {
                // Already in P_INITIAL, so there is no screen switch. Depending on engagedSheet,
                // either the regions sheet opens or the fare estimate is fetched for the new drop.
                if (engagedSheet.v0() != 3) {
                    showRegionsSheet();
                } else {
                    fetchFareEstimate();
                }
            }
        }
        GAUtils.trackEvent("R ", "Home ", "Destination Loc Enter ");
    }

    // Shows the container and adds the feedback fragment only if none exists. Otherwise the
    // existing fragment is updated in place.
    private void showRideEndFeedback() {
        RideEndFeedbackFragment fragment = getRideEndFeedbackFragment();
        if (fragment == null) {
            rideEndContainer.setVisibility(View.VISIBLE);
            this.getSupportFragmentManager()
                    .q()
                    .z(R.anim.slide_up, R.anim.slide_down)
                    .c(rideEndContainer.getId(), RideEndFeedbackFragment.Companion.newInstance(),
                            RideEndFeedbackFragment.class.getName()).l();
        } else {
            fragment.update();
        }
    }

    private void hideSelectSeatFragment() {
        SelectSeatFragment fragment = getSelectSeatFragment();
        if (fragment != null) {
            this.getSupportFragmentManager().q()
                    .u(fragment)
                    .k();
        }
    }

    private void onGeocodeResult(GoogleGeocodeResponse response, String errorMessage) {
        Log.d("API called", "1");
        updateServiceState();
    }

    // Ignores a null item or one without an address. The camera moves to zoom 16 over 400 ms. The
    // flags and stored pickup are set before updatePickupLocation reads getPickupLatLng().
    private void setSearchResultAsPickup(SearchResult item, boolean isGeocodingRequired) {
        try {
            if (item != null && !TextUtils.isEmpty(item.getAddress())) {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(item.getLatLng(), 16.0F), 400, null);
                isSearchActive2 = true;
                isFareEstimateLoading = true;
                Data.autoData.setPickupSearchResult(item);
                Log.e("pickuplogging", "setSearchResultToPickupCase" + Data.autoData.getPickupLatLng());
                addPickupMarker();
                // The pickup is passed to updatePickupLocation only when free roam is off (pref 0;
                // an absent pref reads as 1) or bidding is on. Otherwise only the camera and
                // marker move.
                if (Prefs.with(this).getInt("customer_pickup_free_roam_allowed", 1) == 0
                        || isBidEnabled) {
                    Log.e("findADriverAndGeocode", "setSearchResultToPickupCase");
                    updatePickupLocation(Data.autoData.getPickupLatLng(), true, true, true, isGeocodingRequired);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Leaves shuttle mode. Removes the routes list if present, hides its container, unlocks the
    // drawer and clears the coupon flag.
    private void resetShuttleUi() {
        RoutesListFragment f = getRoutesListFragment();
        if (f != null) {
            this.getSupportFragmentManager().q()
                    .u(f)
                    .k();
        }
        fragmentContainer2.setVisibility(View.GONE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        isCouponApplied2 = false;
        if (Prefs.with(this).getBoolean("shuttle_fetch_wallet_balance_hit", false)) {
            try {
                checkWalletBalance(this, true);
                // The pending flag is cleared only after checkWalletBalance returns normally. If
                // it throws, the flag stays set and the next reset retries.
                Prefs.with(this).putBoolean("shuttle_fetch_wallet_balance_hit", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Counts drivers able to take the current request. Bike rentals and users with a stored
    // user_identifier return 1 at once, so those requests never depend on the driver list.
    private int countEligibleDrivers() {
        if (getRequestModel().getRegion().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
            return 1;
        }
        if (!Prefs.with(this).getString("user_identifier", "").isEmpty()) {
            return 1;
        }
        int count = 0;
        for (DriverInfo dr : Data.autoData.getDriverInfos()) {
            if (dr.getVehicleType() != getRequestModel().getRegion().getVehicleType()) {
                continue;
            }
            // Drivers with no region list are skipped, as are drivers whose list lacks the
            // selected region.
            if (dr.getRegionIds() == null || !dr.getRegionIds().contains(getRequestModel().getRegion().getRegionId())) {
                continue;
            }
            // A driver limited to one payment method is still counted when the rider pays cash.
            // Drivers with BOTH or a method of 0 are counted for any payment option.
            if (dr.getPaymentMethod() != DriverInfo.PaymentMethod.BOTH.getOrdinal()
                    && dr.getPaymentMethod() != 0
                    && Data.autoData.getPaymentOption() != PaymentOption.CASH.getOrdinal()) {
                continue;
            }
            count++;
        }
        return count;
    }

    // The key is omitted for a single destination rather than sent as an empty list.
    private void addMultipleDestinations(HashMap<String, String> params) {
        if (!Data.autoData.getMultipleDestinations().isEmpty()) {
            params.put("multiple_destinations", Data.autoData.getMultipleDestinationsJson());
        }
    }

    private void reapplyActiveRoute() {
        if (bottomSheetBehavior3.u0() == 0) {
            return;
        }
        ArrayList<JungleApisImpl.DirectionsResult> routes = getFareEstimateApi().getDirectionsResults();
        if (routes == null || routes.isEmpty()) {
            return;
        }
        // Redraws the first route marked selected. With no selection nothing is drawn, and the map
        // keeps whatever route it already shows.
        JungleApisImpl.DirectionsResult activeRoute = null;
        for (int k = 0; k < routes.size(); k++) {
            if (routes.get(k).isSelected()) {
                activeRoute = routes.get(k);
                break;
            }
        }
        if (activeRoute != null) {
            drawRoute(activeRoute, -1, -1);
        }
    }

}
