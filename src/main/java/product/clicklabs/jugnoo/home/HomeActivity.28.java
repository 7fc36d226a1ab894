package product.clicklabs.jugnoo.home;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.sydedex.HippoNotificationConfig;
import com.mimevo.home.TransactionUtils;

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
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.adapters.BannerHomeTopAdatper;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.apis.ApiFindADriver;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.CPScheduleRideModel;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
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
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.promotion.models.Promo;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.room.database.SearchLocationDB;
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareStatusListFragment;
import product.clicklabs.jugnoo.t20.T20Dialog;
import product.clicklabs.jugnoo.t20.T20Ops;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.websocket.SocketHelper;

/**
 * Hosts the home booking flow and acts as the listener for many dialogs, fragments and adapters,
 * so each interface method here is a callback from one of them.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
        SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
        BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener,
        SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
        CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
        DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback,
        PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener
        , CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback
        , VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener,
        RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

    // The field is static, so the screen mode is shared across all HomeActivity instances and read
    // by isSearchOpenOnInitial.
    public static PassengerScreenMode passengerScreenMode;
    // One formatter instance is shared by every caller of getDateTimeFormat. Locale.ENGLISH keeps
    // the digits and the 24-hour "yyyy-MM-dd HH:mm:ss" layout the same whatever the device locale
    // is, so text it produces can be parsed back with the same pattern.
    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    public DrawerLayout drawerLayout;
    private DriverCallDialog driverCallDialog;
    private LinearLayout detailsLayout;
    private TextView detailsTextView;
    private View detailsDivider;
    private Button detailsButton;
    Dialog progressDialog;
    private SearchLocationDB searchLocationDb;
    private CardView locationCard;
    private LinearLayout bottomLayout;
    private TextView locationTitleTextView;
    RelativeLayout rootLayout;
    private TextView locationSubtitleTextView;
    private ImageView locationImageView;
    public boolean isPanelExpanded;
    private String selectedValue;
    CallbackManager callbackManager;
    private ConstraintLayout rideInfoLayout;
    private ImageView rideInfoImageView;
    private View rideInfoOverlay;
    private LatLngBounds.Builder boundsBuilder;
    private ConstraintLayout scheduleLayout;
    private ImageView scheduleImageView;
    private ImageView scheduleIconView;
    private View scheduleOverlay;
    private TextView scheduleTitleTextView;
    private TextView scheduleSubtitleTextView;
    private TransactionUtils transactionUtils;
    private Date pickupTime;
    public RelativeLayout topContainer;
    Timer refreshTimer;
    private Date returnTime;
    private ConstraintLayout bottomContainer;
    private CoordinatorLayout coordinatorLayout;
    private CardView upcomingRideCard;
    TimerTask refreshTimerTask;
    private TextView upcomingRideTextView;
    private View loaderView;
    private CardView bannerCard;
    private AnimationDrawable loaderAnimation;
    private boolean isLoaderShown;
    private RecyclerView bannerRecyclerView;
    Runnable timerRunnable;
    private RecyclerView bidsRecyclerView;
    private RelativeLayout bannerLayout;
    Timer bidTimer;
    private BidsPlacedAdapter bidsAdapter;
    private BannerHomeTopAdatper bannerAdapter;
    TimerTask bidTimerTask;
    public boolean isBidsShown;
    private TextView bannerTitleTextView;
    public int bidCount;
    private TextView bannerSubtitleTextView;
    private List<UpcomingRide> upcomingRides;
    private PolylineOptions polylineOptions;
    private EmergencyDialog emergencyDialog;
    private boolean isEmergencyActive;
    private float bottomOffset = 0.0F;
    private int selectedIndex;
    private int retryCount;
    public boolean isRequestPending;
    public final int requestCode;
    private String sourceTag;
    private T20Ops t20Ops;
    private PlaceSearchListFragment.PlaceSearchMode placeSearchMode;
    private long lastUpdateTime;
    private boolean isMapIdle;
    private String lastAddress;
    private boolean isAddressFetched;
    private float currentZoom;
    private HippoNotificationConfig hippoConfig;
    public Gson gson;
    private ArrayList<Polyline> routePolylines;
    private AnimatedPolyline animatedPolyline;
    private boolean isPickupSearchOpen;
    private boolean isDropSearchOpen;
    boolean isScheduleMode;
    private Integer selectedRegionId;
    private Integer selectedVehicleType;
    private int bannerPosition;
    public SplitFareStatusListFragment splitFareListFragment;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    private boolean isRideScheduled;
    private float previousBearing;
    View.OnClickListener clickListener;
    private boolean isBannerShown;
    Runnable etaRunnable;
    private boolean isEtaRunning;
    boolean isDriverSearchRunning;
    Runnable driverSearchRunnable;
    private StreamClient streamClient;
    private Runnable streamRunnable;
    boolean isStreaming;
    private int streamRetryCount;
    private Runnable locationRunnable;
    private ApiFindADriver apiFindADriver;
    private NoServiceDialog noServiceDialog;
    private NoServiceDialog.Callback noServiceCallback;
    private PartnerWithMivevexDialog partnerDialog;
    private PartnerWithMivevexDialog.Callback partnerCallback;
    private int touchCount;
    private final float minZoomLevel;
    private final float maxZoomLevel;
    private final float defaultZoomLevel;
    private final float rideZoomLevel;
    private ArrayList<Marker> driverMarkers;
    private Runnable markerRunnable;
    private StreamClient.LocationStreamCallback locationStreamCallback;
    private MarkerAnimation.CallbackAnim markerAnimCallback;
    private boolean isRouteDrawn;
    long rideStartTime;
    long rideEndTime;
    boolean isTimerRunning;
    private DeepLinkAction deepLinkAction;
    private boolean isDeepLinkHandled;
    private ApiFetchWalletBalance apiFetchWalletBalance;
    private boolean isPromoApplied;
    private ArrayList<Marker> stopMarkers;
    private BroadcastReceiver broadcastReceiver;
    private double currentFare;
    private HomeUtil homeUtil;
    private HomeUtil.SavedAddressState savedAddressState;
    private ArrayList<Integer> regionIds;
    private boolean isSaveLocationShown;
    private boolean isPaymentChanged;
    private boolean isGuestMode;

    private void showT20Dialog(PassengerScreenMode mode) {
        // Both dialog callbacks are empty, so acting on or dismissing the T20 dialog has no effect
        // on this screen.
        t20Ops.openDialog(this, Data.autoData.getT20Config(), mode, new T20Dialog.T20DialogCallback() {
            @Override
            public void onActionClick() {}

            @Override
            public void onDismiss() {}
        });
    }

    private ReviewRequestFragment getReviewRequestFragment() {
        // The fragment is looked up by its class name as the tag, so it must have been added with
        // that exact tag. Otherwise this returns null.
        return (ReviewRequestFragment) getSupportFragmentManager().findFragmentByTag(ReviewRequestFragment.class.getName());
    }

    private void onMenuButtonClick(View view) {
        handleMenuClick();
    }

    private boolean shouldShowSaveLocationDialog() {
        // The flag is stored as an int and only the exact value 1 turns the dialog on. A missing
        // key reads as 0, so the dialog stays off by default.
        return Prefs.with(this).getInt("customer_show_save_location_dialog", 0) == 1;
    }

    // Swallows clicks so they don't reach views underneath.
    private static void consumeClick(View view) {}

    private void showScratchCard(Promo promo) {
        // A null promo shows nothing.
        if (promo != null) {
            // The dialog is shown from a posted runnable 10 ms later, not within this call. The
            // promo captured here is the one shown.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // It is shown with the fragment tag "scratchDialog" on this activity's
                    // fragment manager.
                    RewardsDialog.newInstance(promo, true, true).show(HomeActivity.this.getSupportFragmentManager(), "scratchDialog");
                }
            }, 10L);
        }
    }

    private RoutesListFragment getRoutesListFragment() {
        // Same class-name tag rule as the other fragment getters. It returns null when no such
        // fragment is attached.
        return (RoutesListFragment) getSupportFragmentManager().findFragmentByTag(RoutesListFragment.class.getName());
    }

    // Pickup and drop touches add to the same touchCount, so the count cannot tell them apart.
    private void countPickupTouch() {
        touchCount++;
    }

    public static DateFormat getDateTimeFormat() {
        return dateTimeFormat;
    }

    private void countDropTouch() {
        touchCount++;
    }

    private void registerSocketListener() {
        // Incoming socket messages go to handleSocketMessage through a method reference held by
        // the SocketHelper singleton, which keeps a reference to this activity.
        SocketHelper.INSTANCE.setMessageListener(this::handleSocketMessage);
    }

    private SelectSeatFragment getSelectSeatFragment() {
        // Same class-name tag rule. Returns null when the seat fragment is not attached.
        return (SelectSeatFragment) getSupportFragmentManager().findFragmentByTag(SelectSeatFragment.class.getName());
    }

    private void showJsonToast(JSONObject object) {
        // The whole JSON object is shown as the toast text.
        Toast.makeText(this, object.toString(), Toast.LENGTH_SHORT).show();
    }

    private void updateMapPadding() {
        // The padding follows the bottom layout's measured height. Before that layout has been
        // measured the height is 0, which leaves no bottom padding.
        setMapBottomPadding(bottomLayout.getMeasuredHeight());
    }

    private RouteStopsDetail getRouteStopsDetail() {
        // Same class-name tag rule. Returns null when the route stops fragment is not attached.
        return (RouteStopsDetail) getSupportFragmentManager().findFragmentByTag(RouteStopsDetail.class.getName());
    }

    // Applies a scheduled pool ride to the current booking and selects the car-pool region.
    private void onPoolRideScheduled(CPScheduleRideModel model) {
        // Data.autoData, the request model and the views are only touched inside this UI-thread
        // runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AutoData autoData = Data.autoData;
                // When no AutoData is loaded, the scheduled ride is dropped and nothing on screen
                // changes.
                if (autoData != null) {
                    // Schedule time, pickup and drop are written before refreshHome so the refresh
                    // already sees the pooled booking. The region index is reset to 0 first so no
                    // stale selection carries over.
                    autoData.setScheduleTime(model.getRideTime().getDate(), model.getRideTime().getTime());
                    Data.autoData.setPickupLocation(model.getLocations().getPickup());
                    Data.autoData.setDropLocation(model.getLocations().getDrop());
                    Data.autoData.setSelectedRegionIndex(0);
                    HomeActivity.this.refreshHome();
                    // The car-pool region is looked up only after the refresh. The first region
                    // whose ride type equals CAR_POOL is set on the request model and the loop
                    // stops. If none matches, the request keeps whatever region it had.
                    ArrayList<Region> list = Data.autoData.getRegions();
                    for (int i = 0; i < list.size(); i++) {
                        Region region = list.get(i);
                        if (region.getRideType().intValue() == RideTypeValue.CAR_POOL.getOrdinal()) {
                            HomeActivity.this.getRequestModel().setRegion(region);
                            return;
                        }
                    }
                }
            }
        });
    }

    private void showToast(String s) {
        Utils.showToast(this, s);
    }

    private void refreshViewsOnUiThread() {
        // refreshViews is always run on the UI thread, whichever thread calls this.
        runOnUiThread(this::refreshViews);
    }

    private void onRouteCleared() {}

    private void onRideScheduled() {}

    private double getBidIncrement() {
        double d = 0.0;
        try {
            // The increment is stored as a string preference. A missing key falls back to "0.0",
            // and any value that fails to parse also yields 0.0. For example, "2.5" gives 2.5 and
            // "abc" gives 0.0.
            d = Double.parseDouble(Prefs.with(this).getString("customer_bid_increment", String.valueOf(0.0)));
        } catch (Exception e) {}
        return d;
    }

    // This is true only on the P_INITIAL screen while the pickup or drop search is open. Any other
    // screen mode gives false even if a search flag is still set.
    private boolean isSearchOpenOnInitial() {
        return PassengerScreenMode.P_INITIAL == passengerScreenMode && (isDropSearchOpen || isPickupSearchOpen);
    }
}
