package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sydedex.HippoConfig;
import com.sydedex.HippoNotificationConfig;
import com.mimevo.home.CallbackPaymentOptionSelector;

import de.p72b.maps.animation.AnimatedPolyline;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiCancelRequest;
import product.clicklabs.jugnoo.apis.ApiReturnTripFareEstimate;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.UserData;
import product.clicklabs.jugnoo.datastructure.UserMode;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
import product.clicklabs.jugnoo.fixedRoute.model.Slots;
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
import product.clicklabs.jugnoo.home.fragments.ScheduleRideAssigningFragment;
import product.clicklabs.jugnoo.home.fragments.ScheduleRideFragment;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.promotion.models.Promo;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.t20.T20Ops;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.TouchableMapFragment;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.PaymentActivity;

/**
 * Home screen activity that acts as the listener for the map, the search list, the bids and the
 * many ride dialogs and fragments. Several screen-wide values are static, so they belong to the
 * process rather than to one instance.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
        SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
        BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
        RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
        CoroutineScope,
        RideConfirmationDialog.RideRequestConfirmListener,
        DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
        EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback,
        ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback,
        VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener,
        RegionsListFragment.InteractionListener,
        ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener,
        RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback,
        EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback,
        PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener,
        SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
        RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

    // These public statics outlive any single HomeActivity instance and can be read from other
    // classes, so a recreated activity starts with whatever the last one left here.
    public static Polyline routePolyline;
    public static Location lastKnownLocation;
    public static UserMode userMode;
    public static PassengerScreenMode passengerScreenMode;
    // Locale.ENGLISH keeps the digits and pattern output the same on every device locale.
    // SimpleDateFormat keeps parse state, so this shared instance must be used from one thread at
    // a time.
    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private RelativeLayout contentLayout;
    PromoCoupon selectedPromoCoupon;
    private LinearLayout bottomLayout;
    TextView tvNoBids;
    TopBar topBar;
    public GoogleMap googleMap;
    Dialog primaryDialog;
    Dialog secondaryDialog;
    TouchableMapFragment mapFragment;
    View dimView;
    private Date pickupDate;
    private Date returnDate;
    TimerTask timerTask;
    private RecyclerView listRecyclerView;
    private PickupReturnTimeSelectionDialog pickupReturnTimeDialog;
    private RecyclerView bannerRecyclerView;
    private ScheduleRideAssigningFragment scheduleAssigningFragment;
    private LatLng lastLatLng;
    public int lastRideCount;
    private TextView etaText;
    private RateAppDialog rateAppDialog;
    private TextView fareText;
    Timer etaTimer;
    public boolean isMarkerTrackingOn;
    private TextView payableTextView;
    private TextView discountTextView;
    private ApiReturnTripFareEstimate apiReturnTripFareEstimate;
    private List<UpcomingRide> upcomingRides;
    private PolylineOptions routePolylineOptions;
    private Marker currentMarker;
    private ConstraintLayout bottomSheetLayout;
    private RelativeLayout fragmentContainer;
    private String cachedRideId;
    ArrayList<BookedSeats> bookedSeats;
    Slots selectedSlot;
    NestedScrollView scrollView;
    private Button callButton;
    boolean isInteractionEnabled;
    private T20Ops t20Ops;
    private float mapZoom;
    private HippoNotificationConfig hippoNotificationConfig;
    public Region selectedRegion;
    private Runnable runnable;
    private ArrayList<Polyline> routePolylines;
    private boolean isMapReady;
    private AnimatedPolyline animatedPolyline;
    private boolean shownOnce;
    private boolean dialogShown;
    private boolean isStateRestored;
    private boolean markerTracking;
    private String cachedDriverIdText;
    private String cachedRideIdText;
    boolean bidsEnabled;
    private Integer passengerScreenModeCode;
    private String pickupText;
    private String dropText;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    private int lastSheetState;
    public boolean driverRideRequestPending;
    private boolean isLoadingDrivers;
    private boolean isFixedRouteMode;
    boolean isAutoAcceptAdded;
    private Runnable delayedRunnable;
    long lastRequestTime;
    private boolean bidSubmissionViewRequired;
    private double estimatedFare;
    private ArrayList<Integer> acceptedBidIds;
    private CallbackPaymentOptionSelector paymentOptionSelector;
    private boolean isBookingLocked;
    private Runnable nearbyRunnable;
    private int pendingAction;
    private boolean isOptionsExpanded;
    private boolean isRouteHistoryPending;
    private DateFormat dateFormat;
    private boolean isAutoMapRefresh;
    private boolean ratingPending;

    private void bindPolylineClick() {
        // This replaces any previous polyline click listener on the map. googleMap must already be
        // assigned, so call it only once the map is ready.
        googleMap.setOnPolylineClickListener(this::onRoutePolylineClicked);
    }

    private void onDriverItemClicked(String driverId, View view) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id. The clicked
        // view is ignored.
        sendDriverMapping(Integer.parseInt(driverId), Data.autoData.getRequestSource(), 0);
    }

    private static void onEmptyClick(View view) {}

    private void persistSession() {
        try {
            // Any exception is swallowed, including one from a null Data.autoData or driver info.
            // In that case the user id is simply not saved.
            MyApplication.getInstance().getSessionStore().saveUserId(Data.autoData.getDriverInfo().getUserId());
        } catch (Exception e) {}
    }

    private static void onNoOpClick(View view) {}

    // The view argument is unused, which lets this serve as a View.OnClickListener method
    // reference. It throws if primaryDialog has not been assigned, and the same holds for the
    // other dismiss helpers.
    private void dismissPrimaryDialog(View view) {
        primaryDialog.dismiss();
    }

    // Interval is longer while a ride is confirmed, the driver has arrived or the ride is ongoing
    private int getPollInterval() {
        // The checks are written constant-first and never dereference passengerScreenMode, so a
        // null mode also returns 400. For example, P_INITIAL gives 400 and P_IN_RIDE gives 1000.
        if (PassengerScreenMode.P_REQUEST_FINAL != passengerScreenMode && PassengerScreenMode.P_DRIVER_ARRIVED != passengerScreenMode
                && PassengerScreenMode.P_IN_RIDE != passengerScreenMode) {
            return 400;
        }
        return 1000;
    }

    private void closePrimaryDialog(View view) {
        primaryDialog.dismiss();
    }

    private void dismissSecondaryDialog(View view) {
        secondaryDialog.dismiss();
    }

    private void closeSecondaryDialog(View view) {
        secondaryDialog.dismiss();
    }

    private void showErrorToast() {
        Utils.showToast(this, getString(2132019633));
    }

    private void cancelSecondaryDialog(View view) {
        secondaryDialog.dismiss();
    }

    private static void onIgnoredClick(View view) {}

    @Override
    public void onSelectionCancelled() {}

    // Fragment lookups use the class name as the tag, so they return null when that fragment has
    // not been added under that tag.
    public RegionDisplayFragment getRegionDisplayFragment() {
        return (RegionDisplayFragment) getSupportFragmentManager().findFragmentByTag(RegionDisplayFragment.class.getName());
    }

    public void toggleOptionsExpanded() {
        // XOR with true flips the flag each call.
        isOptionsExpanded ^= true;
    }

    @Override
    public void showDimView() {
        dimView.setVisibility(View.VISIBLE);
    }

    public RegionsListFragment getRegionsListFragment() {
        return (RegionsListFragment) getSupportFragmentManager().findFragmentByTag(RegionsListFragment.class.getName());
    }

    @Override
    public EndRideData getEndRideData() {
        // Data.autoData is read once into a local, so the null check and the call see the same
        // reference. The method returns null until ride data exists, and the same pattern is used
        // for the driver info and the rental package.
        AutoData autoData = Data.autoData;
        return autoData != null ? autoData.getEndRideData() : null;
    }

    @Override
    public DriverInfo getDriverInfo() {
        AutoData autoData = Data.autoData;
        return autoData != null ? autoData.getDriverInfo() : null;
    }

    @Override
    public boolean isCouponEligible() {
        return isCouponApplicableToCustomer(getRequestModel().getPromoCoupon());
    }

    public void cancelRideRequest() {
        ApiCancelRequest.Companion.cancel(this, new ApiCancelRequest.Callback() {
            @Override
            public void onSuccess() {
                stopSecondaryTimers();
                // On success the secondary timers stop first, then delayedRunnable runs after a
                // 5000 delay. On failure the background task restarts with true instead.
                getHandler().postDelayed(delayedRunnable, 5000L);
            }

            @Override
            public boolean isSilent() {
                return false;
            }

            @Override
            public void onFailure() {
                startBackgroundTask(true);
            }
        });
    }

    public RideEndFeedbackFragment getRideEndFeedbackFragment() {
        return (RideEndFeedbackFragment) getSupportFragmentManager().findFragmentByTag(RideEndFeedbackFragment.class.getName());
    }

    @Override
    public boolean isRatingRequired() {
        return ratingPending;
    }

    @Override
    public void onRefresh() {
        refreshRideState();
    }

    @Override
    public void onInterruptJson(final JSONObject a) {
        // The work is moved onto the UI thread. The bids flag and screen mode are read when the
        // runnable runs, not when the event arrived.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Events are handled only while bids are enabled and the screen is in P_INITIAL.
                // Anything else is dropped without notice.
                if (bidsEnabled && PassengerScreenMode.P_INITIAL == passengerScreenMode) {
                    handleJsonEvent(a);
                }
            }
        });
    }

    @Override
    public void onSearchResultSelected(SearchResult searchResult) {

    }

    public void showPromoConfirm(Activity activity, String ride, String text, Promo promo) {
        DialogPopup.showOneButtonDialogWithListener(activity, "", text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRideSummary(activity, ride, promo);
            }
        });
    }

    @Override
    public product.clicklabs.jugnoo.retrofit.model.Package getRentalPackage() {
        AutoData autoData = Data.autoData;
        return autoData != null ? autoData.getSelectedPackage() : null;
    }

    @Override
    public void onDialogDismissed() {

    }

    public ScheduleRideFragment getScheduleRideFragment() {
        return (ScheduleRideFragment) getSupportFragmentManager().findFragmentByTag(ScheduleRideFragment.class.getName());
    }

    @Override
    public ArrayList<PromoCoupon> getPromoCoupons() {
        return Data.userData.getCoupons(ProductType.AUTO, this, false);
    }

    @Override
    public void onRoutesRefresh() {
        getRoutesListFragment().refreshRoutes();
    }

    @Override
    public void onCancelClicked() {}

    @Override
    public void clearRequest() {
        getRequestModel().clear();
    }

    @Override
    public boolean isInteractionOn() {
        return isInteractionEnabled;
    }

    @Override
    public void onPlaceSelected(String s, String s1) {}

    @Override
    public void onRefreshRequested() {
        updateFareState(true);
    }

    @Override
    public void setInteractionEnabled(boolean isEnabled) {
        this.isInteractionEnabled = isEnabled;
    }

    public int getSelectedRegionType() {
        return getRequestModel().getRegion().getVehicleType();
    }

    @Override
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    @Override
    public void onFaresRefreshRequested() {
        updateFareState(true);
    }

    @Override
    public void onScreenRefreshRequested() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshScreen(HomeActivity.this);
            }
        });
    }

    @Override
    public void onRideUpdated() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetRideUi();
            }
        });
    }

    @Override
    public boolean isBidAccepted(int bidId) {
        // bidId is autoboxed and matched with equals, so this looks up an id value, not a list
        // position. acceptedBidIds must be initialised before this is called.
        return acceptedBidIds.contains(bidId);
    }

    @Override
    public AutoData getAutoData() {
        return Data.autoData;
    }

    @Override
    public PromoCoupon getPromoCoupon() {
        // The getter has a side effect: every call copies the request model's coupon into
        // selectedPromoCoupon.
        return selectedPromoCoupon = getRequestModel().getPromoCoupon();
    }

    @Override
    public void onSeatsBooked(BookedSeats seats) {
        getRoutesListFragment().onSeatsBooked(seats);
    }

    public void startScheduledPolling() {
        // The helper restarts with a fixed 10000 interval, independent of getPollInterval.
        getPollingHelper().start(this, 10000L);
    }

    @Override
    public UserData getUserData() {
        return Data.userData;
    }

    @Override
    public void onDriverArrived(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // When driver info exists, the mode switches to P_DRIVER_ARRIVED: the static
                    // field is set first, then the same value is passed on. Without driver info,
                    // the background task is forced to run instead. Any exception, including a
                    // null Data.autoData, is only logged.
                    if (Data.autoData.getDriverInfo() != null) {
                        PassengerScreenMode mode = passengerScreenMode = PassengerScreenMode.P_DRIVER_ARRIVED;
                        setPassengerScreenMode(mode);
                    } else {
                        startBackgroundTask(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Region getRegion() {
        return getRequestModel().getRegion();
    }

    @Override
    public PassengerScreenMode getPassengerScreenMode() {
        return passengerScreenMode;
    }

    public boolean isInRide() {
        return PassengerScreenMode.P_IN_RIDE == passengerScreenMode;
    }

    @Override
    public void onSheetHeightChanged(int height) {
        setMapBottomPadding(height);
    }

    @Override
    public void onAmountMessage(double mivevexBalance, String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserData userData = Data.userData;
                    // The balance is stored and the ride UI reset only when user data exists. The
                    // dialog below is shown either way.
                    if (userData != null) {
                        userData.setMivevexBalance(mivevexBalance);
                        resetRideUi();
                    }
                    DialogPopup.showTwoButtonDialogDefault(HomeActivity.this, getString(2132019646, getString(2132017352)), s,
                            getString(2132019741), getString(2132019875),
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The first button opens PaymentActivity with the slide animation, and
                            // the second opens the support URL from Config.
                            startActivity(new Intent(HomeActivity.this, PaymentActivity.class));
                            overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.openUrl(HomeActivity.this, Config.getSupportUrl(HomeActivity.this));
                        }
                    }, true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Date getPickupDate() {
        return pickupDate;
    }

    public void showPromotionalPopup() {
        // The colour resource id is boxed with Integer.valueOf. The popup's result is handed to
        // onPromotionalPopupAction.
        HippoConfig.getInstance()
                .promotionalPopupUpdateWindow(this, Integer.valueOf(R.color.fugu_action_bar_bg),
                object -> onPromotionalPopupAction(object));
    }

    @Override
    public CallbackPaymentOptionSelector getPaymentOptionSelector() {
        return paymentOptionSelector;
    }

    public void clearAppCache() {
        // This clears the same application cache as clearAppCacheOnExit.
        MyApplication.getInstance().getCache().clear();
    }

    public boolean isBidEnabled() {
        return bidsEnabled;
    }

    @Override
    public void onStatusChanged(int i) {

    }

    @Override
    public void onRetry() {
        refreshRideState();
    }

    public void clearAppCacheOnExit() {
        MyApplication.getInstance().getCache().clear();
    }

    public ConfirmOptionsFragment getConfirmOptionsFragment() {
        return (ConfirmOptionsFragment) getSupportFragmentManager().findFragmentByTag(ConfirmOptionsFragment.class.getName());
    }

    public void adjustMapPadding() {
        // The bottom padding is the sheet height minus 20 dp converted to pixels. For example, if
        // 20 dp converts to 40 px, a 300 px sheet gives 260 px of padding.
        setMapBottomPadding(getBottomSheetHeight() - Utils.dpToPx(this, 20.0F));
    }

    public void updateBidsView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null session id fails the equalsIgnoreCase check and takes the list branch.
                // Both branches are wrapped so that any exception is only logged.
                try {
                    // No bid session yet: show the loader instead of the bids list
                    if ("".equalsIgnoreCase(Data.autoData.getBidsSessionId())) {
                        tvNoBids.setVisibility(View.GONE);
                        topBar.bidsIndicator.setVisibility(View.GONE);
                        getBidsLoaderView(HomeActivity.this).setVisibility(View.VISIBLE);
                        // The loader animation is started and stopped only when the loader view is
                        // an ImageView. Other view types are only shown or hidden.
                        if (getBidsLoaderView(HomeActivity.this) instanceof ImageView) {
                            getBidsLoaderAnimation(HomeActivity.this).start();
                        }
                    } else {
                        refreshBidsList(HomeActivity.this);
                        // The indicator and the empty-list text are always set opposite to each
                        // other. Zero items shows the empty text and hides the indicator.
                        if (getBidsPlacedAdapter(HomeActivity.this).getItemCount() == 0) {
                            topBar.bidsIndicator.setVisibility(View.GONE);
                            tvNoBids.setVisibility(View.VISIBLE);
                        } else {
                            topBar.bidsIndicator.setVisibility(View.VISIBLE);
                            tvNoBids.setVisibility(View.GONE);
                        }
                        // The animation is stopped before the loader is hidden, so it does not
                        // keep running while the view is invisible.
                        if (getBidsLoaderView(HomeActivity.this) instanceof ImageView) {
                            getBidsLoaderAnimation(HomeActivity.this).stop();
                        }
                        getBidsLoaderView(HomeActivity.this).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onUiRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {}
        });
    }
}
