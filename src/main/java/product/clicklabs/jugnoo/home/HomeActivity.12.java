package product.clicklabs.jugnoo.home;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mimevo.analytics.GAUtils;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.widgets.LockableBottomSheetBehavior;

import de.p72b.maps.animation.AnimatedPolyline;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimerTask;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiEmergencySendRideStatus;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.BidInfo;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.UserMode;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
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
import product.clicklabs.jugnoo.home.dialogs.EnterBidDialog;
import product.clicklabs.jugnoo.home.dialogs.NoServiceDialog;
import product.clicklabs.jugnoo.home.dialogs.PartnerWithMivevexDialog;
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
import product.clicklabs.jugnoo.promotion.models.Promo;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.retrofit.model.ServiceType;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.retrofit.model.VehicleServices;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.support.SupportMailActivity;
import product.clicklabs.jugnoo.t20.T20Ops;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * Home screen activity that receives callbacks from its many dialogs and fragments. Most handlers
 * check the static userMode and passengerScreenMode first, so a callback that arrives in the wrong
 * mode does nothing.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
        SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
        BidsPlacedAdapter.Callback,
        ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler,
        RewardsDialog.ScratchCardRevealedListener,
        CoroutineScope,
        RideConfirmationDialog.RideRequestConfirmListener,
        DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
        EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback,
        ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener,
        RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener,
        RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
        CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback,
        EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback,
        DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback,
        FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

    public static int cachedRideStatus = -1;

    private final String fragmentTag;

    private RequestModel requestModel;

    public DrawerLayout drawerLayout;
    RelativeLayout containerLayout;
    RelativeLayout bottomLayout;
    private boolean bottomLayoutHolder;
    private boolean isCouponApplied2;

    LockableBottomSheetBehavior bottomSheetBehavior3, arrivedSheet;
    public boolean isBookingInProgress;
    Dialog secondaryDialog;


    public GoogleMap googleMap;
    boolean isCameraMoving;


    public static UserMode userMode;
    public static PassengerScreenMode passengerScreenMode;


    private Date pickupTime, returnDate;
    private DateTimeSelectionDialog dateTimeDialog;
    private boolean isFixedRouteMode;
    boolean isAwaitingLocation;


    public static Location lastKnownLocation;
    boolean initialLocationReceived;
    private boolean routeDrawn;
    private PolylineOptions polylineOptions;
    private Marker currentMarker;
    private ArrayList<Polyline> routePolylines;
    private AnimatedPolyline animatedPolyline;
    private float currentBearing = 0;
    boolean initialZoomDone;
    boolean isFareEstimateLoading;

    ArrayList<PolylineOptions> routeOptionsList;


    private String lastMessage;


    private T20Ops t20Ops;

    boolean isBidEnabled;
    private NoServiceDialog noServiceDialog;
    private NoServiceDialog.Callback noServiceCallback;

    private PartnerWithMivevexDialog partnerDialog;
    private PartnerWithMivevexDialog.Callback partnerCallback;

    private boolean isNoDriverHelpShown;
    boolean isEngagementSent;
    TextView assigningText;
    private String pendingActionText;
    private boolean deepLinkAction;
    private boolean isDeepLinkPending;
    private TrackingLogHelper trackingLogHelper;
    TimerTask timerTask;
    private ArrayList<Marker> driverMarkers;
    private boolean isCarpoolMode;
    private Runnable pendingRunnable;
    private boolean isDriverSheetHidden;

    @Override
    public void onRegionRequestConfirm(Region region) {
        // Nothing happens when there is no auto data or the current payment option cannot be used.
        if (Data.autoData != null && MyApplication.getInstance().getWalletHelper()
                .isPaymentOptionUsable(this, Data.autoData.getPaymentOption())) {
            // When the sheet reports 4, the selection is handed to onRegionSelected instead of
            // starting a request. Outstation and airport rides skip this and always request
            // directly.
            if (arrivedSheet.v0() == 4
                    && region.getRideType() != ServiceTypeValue.OUTSTATION.getType()
                    && region.getRideType() != ServiceTypeValue.AIRPORT.getType()) {
                onRegionSelected(bottomSheetBehavior3.v0(), region);
            } else {
                // A true result from validateRegionSelection stops here, before the selected
                // service type is overwritten.
                if (validateRegionSelection(region)) return;
                // The service type is set before the request and the analytics event. The event
                // label reads its name.
                Data.autoData.setSelectedServiceType(Data.autoData.findServiceType(region.getRideType()));
                startRideRequest(region);
                GAUtils.event("R ", "Home ", Data.autoData.getSelectedServiceType().getName() +
                        "Request Confirm ");
            }
        }
    }

    @Override
    public void onServiceTypeSelected(ServiceType serviceType, Region region,
                                      product.clicklabs.jugnoo.retrofit.model.Package selectedPackage,
                                      SearchResult pickupResult, SearchResult dropResult, String text) {
        if (serviceType != null) {
            // With no regions, the sheet is closed and an error is shown. The service type is not
            // stored.
            if (getRegionCount() == 0) {
                dismissBottomSheet();
                showErrorMessage(getResources().getString(2132019648));
            } else {
                Data.autoData.setSelectedServiceType(serviceType);
                // Only package-based types that have a package list start a request here. Other
                // types only become the selected type.
                if (serviceType.getPackages() != null && serviceType.isPackageBased()) {
                    Data.autoData.setPickupSearchResult(pickupResult);
                    Data.autoData.setSelectedPackage(selectedPackage);
                    getRequestModel().setSelectedRegion(region);
                    startRideRequest(region);
                    dismissBottomSheet();
                }
            }
        }
    }

    public void showDriverMarkers(LatLng latLng, Region region) {
        try {
            // Markers are drawn only when the active ride id is empty, the user is a passenger on
            // the initial, search or assigning screen, and the map is ready.
            if ("".equalsIgnoreCase(Data.autoData.getActiveRideId()) && userMode == UserMode.PASSENGER
                    && (PassengerScreenMode.P_INITIAL == passengerScreenMode
                    || PassengerScreenMode.P_SEARCH == passengerScreenMode
                    || PassengerScreenMode.P_ASSIGNING == passengerScreenMode)
                    && googleMap != null) {
                refreshActiveRideView();
                // Old markers are removed before the hidden check, so a type with hidden markers
                // leaves the map with no driver markers.
                removeMarkers();
                if (Data.autoData.getSelectedServiceType().isDriverMarkersHidden()) {
                    return;
                }
                for (int i = 0; i < Data.autoData.getDriverInfos().size(); i++) {
                    DriverInfo driverInfo = Data.autoData.getDriverInfos().get(i);
                    // only drivers of this region's vehicle that accept the selected payment
                    if (driverInfo.getVehicleType() == region.getVehicleType()
                            && driverInfo.getRegionIds().contains(region.getRegionId())
                            && (driverInfo.getPaymentMethod() == DriverInfo.PaymentMethod.BOTH.getOrdinal()
                            || driverInfo.getPaymentMethod() == 0
                            || Data.autoData.getPaymentOption() == PaymentOption.CASH.getOrdinal())) {
                        // The region's icon set name is written onto the driver info before its
                        // marker is built.
                        driverInfo.setVehicleIconSetName(region.getVehicleIconSet().getName());
                        driverMarkers.add(createDriverMarker(Data.autoData.getDriverInfos().get(i),
                                region.getImages().getMarkerIcon()));
                    }
                }
                // The camera fits the drivers only on the first draw. Later refreshes leave the
                // user's zoom alone.
                if (!initialZoomDone) {
                    zoomToFitDrivers(latLng);
                    initialZoomDone = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getScheduleCurrentTimeDiff() {
        // The service type's own value wins only when it is positive. A null, zero or negative
        // value falls back to the stored pref, or 30 when none is stored.
        if (Data.autoData != null
                && Data.autoData.getSelectedServiceType() != null
                && Data.autoData.getSelectedServiceType().getScheduleTimeDiff() != null
                && Data.autoData.getSelectedServiceType().getScheduleTimeDiff() > 0) {
            return Data.autoData.getSelectedServiceType().getScheduleTimeDiff();
        }
        return Prefs.with(this).getInt("schedule_current_time_diff", 30);
    }


    @Override
    public void onVehicleServicesLoaded(ArrayList<VehicleServices> services) {
        ConfirmOptionsFragment regionFragment = getConfirmOptionsFragment();
        if (regionFragment != null) {
            regionFragment.setVehicleServices(services);
        }

        RegionDisplayFragment displayFragment = getRegionDisplayFragment();
        if (displayFragment != null) {
            // When the driver sheet is hidden and the service list is showing, the services are
            // still passed on above, but the fare estimate is skipped.
            if (isDriverSheetHidden && displayFragment.isServiceListShown())
                return;
        }
        fetchFareEstimate();
    }

    public void updateRequestParams(HashMap<String, String> params) {
        try {
            // Drivers are refetched only on the initial or search screen with a ready map, and
            // only while no booking, fixed route, coupon or location wait is active. A missing
            // search location also skips the fetch.
            if (Data.userData != null &&
                    (PassengerScreenMode.P_INITIAL == passengerScreenMode
                            || PassengerScreenMode.P_SEARCH == passengerScreenMode)
                    && googleMap != null
                    && !isBookingInProgress && !isFixedRouteMode && !bottomLayoutHolder && !isCouponApplied2
                    && !isAwaitingLocation) {
                LatLng searchLatLng = Data.autoData.getSearchLatLng();
                if (searchLatLng != null) {
                    findDriverWithParams(false, false, false, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPromoApplied(String sourceAddress, Promo promo) {
        try {
            if (userMode == UserMode.PASSENGER) {
                // The promo applies only when it was issued for the current source address.
                if (sourceAddress.equalsIgnoreCase(Data.autoData.getSourceAddress())) {
                    refreshEngagedLayout();
                    // Dialog dismissal and view refresh are posted to the UI thread whatever
                    // thread delivered the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogPopup.dismissCurrentDialog();
                            if (secondaryDialog != null) secondaryDialog.dismiss();
                            showRideSummary(HomeActivity.this, sourceAddress, promo);
                            EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
                            if (engagedLayoutFragment != null)
                                engagedLayoutFragment.refreshPromoLayout();
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs on every call, including the wrong user mode, a mismatched address or a caught
        // exception.
        dismissSplitFareScreens();
    }

    /**
     * for schedule ride
     */
    @Override
    public void onScheduleChanged(Date pickupTime, Date returnTime, boolean fetchFareEstimate) {
        // True when either date goes from null to set or set to null, or changes value. For
        // example, an old pickup of 10:00 and a new pickup of 10:00, with the same return date,
        // gives false, so no fare refetch happens. Two nulls also count as unchanged.
        boolean changed = (this.pickupTime == null && pickupTime != null) ||
                (this.pickupTime != null && pickupTime == null) ||
                (this.returnDate == null && returnTime != null) ||
                (this.returnDate != null && returnTime == null) ||
                (this.pickupTime != null && !this.pickupTime.equals(pickupTime)) ||
                (this.returnDate != null && !this.returnDate.equals(returnTime));
        // The new dates are stored and the views refreshed even when nothing changed.
        this.pickupTime = pickupTime;
        this.returnDate = returnTime;
        updateScheduleViews();

        // The fare is refetched only when all three hold: the caller asks for it, the dates
        // changed, and the selected service type prices schedules separately.
        if (fetchFareEstimate)
            if (changed && Data.autoData.getSelectedServiceType().isScheduleFareEnabled())
                fetchFareEstimate();
    }


    public RequestModel getRequestModel() {
        // The model is created lazily once and shared for the life of the activity.
        if (requestModel == null)
            requestModel = new RequestModel(this);

        return requestModel;
    }


    public void showNoServiceDialog() {
        // The dialog and its callback are created once. Later calls reuse both.
        if (noServiceDialog == null) {
            noServiceDialog = new NoServiceDialog();
            noServiceCallback = () -> onNoServiceAction();
        }
        noServiceDialog.show(this, noServiceCallback);
    }


    @Override
    public void onSeatsBooked(BookedSeats seats) {
        getRoutesListFragment().updateBookedSeats(seats);
    }


    public void resetRoutePolylines() {
        try {
            // The stored options are cleared first so the redraw starts with no saved routes.
            routeOptionsList = null;
            redrawRoutes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showPartnerWithMivevexDialog() {
        // The dialog and its callback are created on first use and reused after that.
        if (partnerDialog == null) {
            partnerDialog = new PartnerWithMivevexDialog();
            partnerCallback = () -> onPartnerAction();
        }
        partnerDialog.show(this, getString(2132018951),
                getString(2132018949), partnerCallback);
    }


    @Override
    public void sendRideStatus() {
        Intent intent = new Intent(this, EmergencyActivity.class);
        intent.putExtra("emergency_activity_mode", EmergencyActivity.EmergencyActivityMode.SEND_RIDE_STATUS.getOrdinal());
        intent.putExtra("engagement_id", Data.autoData.getSourceAddress());
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        GAUtils.event("R ", "Help Popup ", "Send Ride Status Click ");
    }


    @Override
    public void onSupportClick() {
        // Chat support takes priority. Mail support opens only when the menu tag is present. The
        // analytics event fires on every path.
        if (Data.isFuguSupportEnabled()) {
            openChatSupport(HomeActivity.this, true, false);
        } else {
            if (Data.hasMenuTag(MenuInfoTags.EMAIL_SUPPORT)) {
                Intent supportIntent = new Intent(HomeActivity.this, SupportMailActivity.class);
                startActivity(supportIntent);
            } else {
                Intent supportIntent = new Intent(HomeActivity.this, SupportActivity.class);
                // The engagement id is sent as an int here, so the source address must parse with
                // Integer.parseInt. A non-numeric value throws.
                supportIntent.putExtra("engagement_id", Integer.parseInt(Data.autoData.getSourceAddress()));
                startActivity(supportIntent);
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        }
        GAUtils.event("R ", "Help Popup ", "App Support Click ");
    }


    @Override
    public void shareRideStatus() {
        new ApiEmergencySendRideStatus(HomeActivity.this, new ApiEmergencySendRideStatus.Callback() {
            @Override
            public void positiveClick(View v) {

            }

            @Override
            public void negativeClick(View v) {

            }

            @Override
            public void onSuccess(String shareURL) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareURL);
                shareIntent.setType("text/plain");
                Intent chooser = Intent.createChooser(shareIntent, null);
                startActivity(chooser);
            }

            @Override
            public void onFailure() {

            }
        }).sendRideStatus(Data.autoData.getSourceAddress(), null, "1", false, false);
    }


    @Override
    public void onConfirmRide() {
        Region region = getRequestModel().getSelectedRegion();
        String fareText = ConfirmOptionsFragment.getBidFareText();

        // Reverse-bid check. The limits start from the stored prefs (defaults 20 and 5000). When
        // the region has a fare, the limits become 80% and 10× that fare. For example, a fare of
        // 150 gives a minimum of 120 and a maximum of 1500, before Utils.roundOff.
        if (isBidEnabled && region.getReverseBid() == 1 && !fareText.isEmpty()) {
            double minFare = Prefs.with(this).getFloat("min_region_fare", 20F);
            double maxFare = Prefs.with(this).getFloat("max_region_fare", 5000F);
            if (region.getRegionFare() != null) {
                minFare = Utils.roundOff(region.getRegionFare().getFare() * 0.8);
                maxFare = Utils.roundOff(region.getRegionFare().getFare() * 10);
            }

            String minFareText = Utils.formatCurrencyAmount(Data.autoData.getCurrency(), minFare);
            String minFareTitle = getString(2132019733, minFareText);
            String maxFareTitle = getString(2132019866);

            // fareText must parse as a double here, because Double.parseDouble throws on
            // non-numeric text. Only a bid inside [minFare, maxFare] goes on to the request steps.
            if (Double.parseDouble(fareText) < minFare) {
                EnterBidDialog.Companion.showMinFareDialog(this, minFareTitle, getString(2132019815, minFareText),
                        minFare, false, (text) -> onSearchTextConfirmed(text));
            } else if (Double.parseDouble(fareText) > maxFare) {
                EnterBidDialog.Companion.showMaxFareDialog(this, null, maxFareTitle,
                        getString(2132020007) + ": " + minFareText,
                        Utils.getCurrencySymbol(Data.autoData.getCurrency()), getString(2132019019),
                        true, (text) -> onDropTextConfirmed(text));
            } else {
                // If the find-driver API reports that its data needs refreshing for the search
                // location, drivers are fetched again and the request does not go ahead on this
                // call.
                if (getFindDriverApi().shouldRefresh(Data.autoData.getSearchLatLng())) {
                    findDriverWithParams(true, true, false, getFindDriverApi().getParams());
                } else if (getRequestModel().getSelectedRegion().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
                    handleRideStart();
                } else {
                    checkPendingSavedPickup();
                }
            }
        } else if (isBidEnabled &&
                region.getRideType() == RideTypeValue.SHUTTLE.getOrdinal()) {
            // nothing to do for shuttle rides when bidding is on
        } else {
            // A reverse-bid region with no bid entered only shows a toast. The request needs a
            // fare first.
            if (isBidEnabled && region.getReverseBid() == 1 && fareText.isEmpty()) {
                Utils.showToast(this, getString(2132019642));
            } else if (getFindDriverApi().shouldRefresh(Data.autoData.getSearchLatLng())) {
                findDriverWithParams(true, true, false, getFindDriverApi().getParams());
            } else if (getRequestModel().getSelectedRegion().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
                handleRideStart();
            } else {
                checkPendingSavedPickup();
            }
        }
    }

    public void cancelBid(BidInfo bidInfo, boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        params.put("engagement_id", String.valueOf(bidInfo.getEngagementId()));
        new ApiCommon<FeedCommonResponse>(this).showLoader(showProgress)
                .execute(params, ApiName.CANCEL_BID, new APICommonCallback<FeedCommonResponse>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public boolean onError(FeedCommonResponse object, String message, int flag) {
                        return false;
                    }

                    @Override
                    public void onSuccess(FeedCommonResponse feedCommonResponse, String message, int flag) {
                        try {
                            // Local state changes only on ACTION_COMPLETE. Any other flag leaves
                            // the bid in place and shows the server message.
                            if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                                // The id is boxed with Integer.valueOf so that a List removes the
                                // matching id, not the element at that index.
                                getPendingIds(HomeActivity.this).remove(Integer.valueOf(bidInfo.getEngagementId()));
                                Data.autoData.getBids().remove(bidInfo);
                                getBidsAdapter(HomeActivity.this).notifyDataSetChanged();
                                refreshRideInfo(HomeActivity.this);
                            } else {
                                DialogPopup.alertPopup(HomeActivity.this, "", message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogPopup.alertPopup(HomeActivity.this, "", getString(2132017327));
                        }
                    }

                });
    }

    @Override
    public void onLocationUpdated(Location location) {
        super.onLocationUpdated(location);
        try {

            // The fallback coordinates follow every fix. lastKnownLocation takes only fixes
            // accurate to 200 m or better, so a 350 m fix updates the fallback but not
            // lastKnownLocation.
            Data.fallbackLatitude = location.getLatitude();
            Data.fallbackLongitude = location.getLongitude();
            if (location.getAccuracy() <= 200) {
                lastKnownLocation = location;
            }
            // Only the first fix on the initial screen resets the pickup and zooms. If the camera
            // is moving at that moment, the zoom is skipped.
            if (PassengerScreenMode.P_INITIAL == passengerScreenMode && !initialLocationReceived) {
                if (!isCameraMoving) {
                    Data.autoData.setPickupAddress("");
                    isFareEstimateLoading = true;
                    zoomToFitDrivers(
                            new LatLng(location.getLatitude(), location.getLongitude()));
                }
            }
            // This is set even when no zoom happened, so later fixes never trigger the initial
            // zoom.
            initialLocationReceived = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearRouteOverlays() {
        polylineOptions = null;
        if (currentMarker != null) {
            currentMarker.remove();
        }
        // Each polyline is removed from the map before the list is dropped. Clearing the list
        // alone would leave the lines drawn.
        if (routePolylines != null && routePolylines.size() > 0) {
            for (Polyline polyline : routePolylines) {
                polyline.remove();
            }
            routePolylines.clear();
        }
        routePolylines = null;
        if (animatedPolyline != null) {
            animatedPolyline.a();
            animatedPolyline = null;
        }
    }


    @Override
    public void showSafetyInfo() {
        SafetyInfoDialog.Companion.newInstance().show(getSupportFragmentManager().q(),
                SafetyInfoDialog.class.getName());
    }

    @Override
    public void onDriverSelected(DriverInfo driverInfo) {
        // The ride request is retried only for a driver that allows reverse bids.
        if (isReverseBidAllowed(driverInfo)) {
            retryRideRequest();
        }
    }


    @Override
    public void onResumeAfterDialog() {
        // This is always cleared. The no-driver refresh runs once, because the flag is reset
        // before refreshing.
        deepLinkAction = false;
        if (isNoDriverHelpShown) {
            isNoDriverHelpShown = false;
            refreshInitialScreen(false);
            if (isCarpoolMode) {
                findDriverWithParams(false, false, false, getFindDriverApi().getParams());
            }
        }
    }

    public void triggerAssigningClick() {
        // The click is forwarded only while the assigning screen is shown.
        if (passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
            assigningText.performClick();
        }
    }
}
