package product.clicklabs.jugnoo.home;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.sydedex.HippoNotificationConfig;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.TransactionUtils;
import com.mimevo.widgets.LockableBottomSheetBehavior;

import de.p72b.maps.animation.AnimatedPolyline;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.adapters.BannerHomeTopAdatper;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFareEstimate;
import product.clicklabs.jugnoo.apis.ApiFetchUserAddress;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.apis.ApiFindADriver;
import product.clicklabs.jugnoo.apis.ApiReturnTripFareEstimate;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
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
import product.clicklabs.jugnoo.home.dialogs.NoServiceDialog;
import product.clicklabs.jugnoo.home.dialogs.PartnerWithMivevexDialog;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PickupReturnTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponsDialog;
import product.clicklabs.jugnoo.home.dialogs.PushDialog;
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
import product.clicklabs.jugnoo.home.trackinglog.TrackingLogHelper;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.room.database.SearchLocationDB;
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareStatusListFragment;
import product.clicklabs.jugnoo.t20.T20Ops;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.MapStateListener;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.TouchableMapFragment;
import product.clicklabs.jugnoo.widgets.RippleBackground;

/**
 * The activity is the listener for every dialog, fragment and adapter callback listed here, so any
 * of them can call back into this screen while it is alive. Implementing CoroutineScope means the
 * activity supplies the coroutine context that its launched coroutines run in.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	// Static fields from here down belong to the class, not to one activity instance. They keep
	// their values when the activity is recreated and stay set as long as the process keeps the
	// class loaded. Any object they reference stays reachable for that long as well.
	public static AppInterruptHandler appInterruptHandler;
	public static boolean isConfirmPending;
	public static boolean isAutoBooking;
	public static Polyline pathPolyline;
	// This starts at -1 and is shared across instances, so a recreated activity sees the last
	// value any instance stored here.
	public static int cachedRideStatus = -1;
	public static boolean isRideInProgress;
	// This is true only until some code clears it. Because it is static, a recreated activity does
	// not reset it to true.
	public static boolean firstLaunch = true;
	static long lastFareTime;
	static long lastNotifyTime;
	public static Location lastKnownLocation;
	public static UserMode userMode;
	public static PassengerScreenMode passengerScreenMode;
	public static Polyline routePolyline;
	public static boolean isRouteVisible;
	// This uses Locale.ENGLISH so digits and separators stay the same on every device locale. HH
	// is the 24-hour clock, so 3 PM formats as 15, and the seconds field is always two digits.
	private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	RelativeLayout confirmRideLayout;
	Dialog rideDialog;
	private Button bookButton;
	private RideConfirmationDialog rideConfirmationDialog;
	RelativeLayout rideTypeLayout;
	PushDialog pushDialog;
	private Button requestRideButton;
	private DriverNotFoundDialog driverNotFoundDialog;
	public DrawerLayout drawerLayout;
	RelativeLayout infoLayout;
	private RelativeLayout driverCancellationLayout;
	private DriverCallDialog driverCallDialog;
	RippleBackground rippleBackground;
	PromoCoupon selectedCoupon;
	private LinearLayout currentPaymentModeLL;
	TextView closeHeading;
	private TextView driverNameTextView;
	TextView discountInfo;
	private View overlayView;
	TextView estimateText;
	private Button cancelButton;
	private TrackingLogHelper trackingLogHelper;
	MenuBar menuBar;
	Button confirmButton;
	public ASSL assl;
	Dialog loadingDialog;
	private ApiFetchUserAddress userAddressFetcher;
	TextView decreaseFareText;
	TextView priceTextView;
	private SearchLocationDB searchLocationDb;
	LinearLayout fragmentContainer;
	private CardView cardView;
	TopBar topBar;
	private LinearLayout bottomLayout3;
	private TextView pickupLoc;
	RelativeLayout containerLayout;
	public RelativeLayout assigningLayout;
	private TextView dropLoc;
	private TextView confirmText;
	private ImageView addStop;
	public boolean isFareLoaded;
	private String cachedRideId;
	boolean isDirectionsRequested;
	CallbackManager callbackManager;
	// Calls on the map are valid only after OnMapReadyCallback has delivered the GoogleMap
	// instance. Before that, this field holds no map.
	public GoogleMap googleMap;
	boolean isRideActive;
	boolean isMapReady;
	private ConstraintLayout bidsLayout;
	Dialog cancelDialog;
	RelativeLayout bottomSheetLayout;
	private ImageView selectedStop;
	Dialog alertDialog;
	LockableBottomSheetBehavior confirmBottomSheet;
	private View overlayView2;
	CoordinatorLayout coordinatorLayout;
	// LatLngBounds.Builder.build() throws IllegalStateException if no point has been included, so
	// at least one include() call must come before build().
	private LatLngBounds.Builder boundsBuilder;
	private ConstraintLayout rideInfoLayout;
	ImageView centerImage;
	private ImageView driverImageView;
	RelativeLayout bidsListLayout;
	private ImageView closeImageView;
	TouchableMapFragment mapFragment;
	RelativeLayout bottomLayout;
	private View dividerView;
	public MapStateListener mapStateListener;
	LinearLayout bottomLayout2;
	private TextView carNumberTextView;
	View bottomDividerView;
	private TextView etaTextView;
	private RequestModel requestModel;
	TextView cancelText;
	private TransactionUtils transactionUtils;
	private Date pickupDate;
	private TextView fareText;
	public RelativeLayout mapContainerLayout;
	// A java.util.Timer runs its tasks on its own background thread, not the main thread, so any
	// view update from a task has to be posted back to the UI thread. A TimerTask can be scheduled
	// only once, and a cancelled Timer cannot schedule again, so restarting needs fresh instances.
	// The same applies to the other Timer and TimerTask pairs.
	Timer fareTimer;
	private Date returnDate;
	private ConstraintLayout bottomContainer;
	private CoordinatorLayout bottomSheetCoordinator;
	private CardView lastRideRateCardView;
	TimerTask fareTimerTask;
	private LockableBottomSheetBehavior bidsBottomSheet;
	private TextView fareTextView;
	private View discountDivider;
	private CardView upcomingRideCardView;
	private DateTimeSelectionDialog dateTimeSelectionDialog;
	private AnimationDrawable loadingAnimation;
	private boolean isBidScreenActive;
	private RecyclerView bannerRecyclerView;
	Runnable dismissRunnable;
	private PickupReturnTimeSelectionDialog pickupReturnTimeSelectionDialog;
	private RecyclerView bidsList;
	private RelativeLayout bannerContainerLayout;
	Timer driverLocationTimer;
	private ScheduleRideAssigningFragment scheduleRideAssigningFragment;
	private BidsPlacedAdapter bidsPlacedAdapter;
	private BannerHomeTopAdatper bannerAdapter;
	TimerTask driverLocationTimerTask;
	public boolean isSearchActive;
	private TextView cabTypeTextView;
	public int pickupOffset;
	private TextView payableTextView;
	private LatLng lastLatLng;
	public int dropOffset;
	private TextView discountTextView;
	private RateAppDialog rateAppDialog;
	private TextView pickupAddressText;
	Timer assigningTimer;
	Marker pickupMarker;
	public boolean isMapMoving;
	private TextView dropAddressText;
	TimerTask assigningTimerTask;
	Marker dropMarker;
	private TextView driverMessage;
	long assignTimeoutMillis;
	private ApiReturnTripFareEstimate apiReturnTripFareEstimate;
	RelativeLayout dropPanelLayout;
	Marker driverMarker;
	private List<UpcomingRide> upcomingRides;
	public Dialog primaryDialog;
	RelativeLayout cancelLayout;
	PolylineOptions polylineOptions;
	private PolylineOptions pathPolylineOptions;
	// A CountDownTimer delivers onTick and onFinish through a Handler on the thread that created
	// it.
	CountDownTimer countDownTimer;
	RelativeLayout etaBannerLayout;
	boolean isTimerRunning;
	RelativeLayout promoInfoLayout;
	private Marker currentMarker;
	LockableBottomSheetBehavior bottomSheetBehavior;
	LockableBottomSheetBehavior bottomSheetBehavior2;
	private ConstraintLayout bidsContainer;
	private RelativeLayout rlBubbleContainer;
	private EmergencyDialog emergencyDialog;
	LockableBottomSheetBehavior bottomSheetBehavior3;
	private String lastMessage;
	private boolean isDeepLinkPending;
	LockableBottomSheetBehavior arrivedSheet;
	LockableBottomSheetBehavior engagedSheet;
	ArrayList<BookedSeats> bookedSeats;
	private boolean dialogShown;
	TextView tvMessage;
	Slots selectedSlot;
	NestedScrollView nestedScrollView;
	Dialog promoDialog;
	Button retryButton;
	Dialog errorDialog;
	private Button scheduleButton;
	private float zoomLevel = 2.0F;
	// A camera bearing of 0 degrees keeps north at the top of the map.
	private float currentBearing = 0.0F;
	// Every final instance field declared without an initializer must be assigned exactly once in
	// every constructor, or the class does not compile. This applies to the tags, padding,
	// distance, zoom and anchor values below.
	private final String logTag;
	private String selectedOfferName;
	boolean isRouteDrawn;
	boolean isDropEdited;
	boolean isDropSelected;
	boolean awaitScroll;
	DecimalFormat fareDecimalFormat;
	DecimalFormat distanceDecimalFormat;
	private final int mapPadding;
	private final float minDistanceMeters;
	public final int polylineWidth;
	private final double searchRadius;
	ArrayList<Polyline> routePolylines;
	ArrayList<PolylineOptions> routeOptionsList;
	public boolean freeRoamPending;
	boolean awaitingPickupConfirm;
	boolean isAutoRefresh;
	boolean initialLocationReceived;
	boolean driversDrawn;
	boolean isCallingDriver;
	LocationFetcher locationFetcher;
	private final float mapOffsetPx;
	private final String screenName;
	public boolean isLoadingDrivers;
	private int lastSheetState;
	private int pendingRideCount;
	private int lastRideCount;
	private int animationVar;
	public boolean isAwaitingLocation;
	public boolean isCameraMoving;
	// Activity request codes handled through FragmentActivity have to fit in the lower 16 bits, so
	// this value must be between 0 and 65535.
	public final int pickupRequestCode;
	private String encodedPolyline;
	private T20Ops t20Ops;
	private PlaceSearchListFragment.PlaceSearchMode placeSearchMode;
	private long lastUpdateTime;
	private boolean isInteractionEnabled;
	private String pathLatLongs;
	private boolean isMarkerTrackingOn;
	private float mapZoom;
	private HippoNotificationConfig hippoNotificationConfig;
	public Gson gson;
	public Region selectedRegion;
	private Runnable cameraRunnable;
	private ArrayList<Polyline> routePolylines2;
	private boolean isBookingLocked;
	private AnimatedPolyline animatedPolyline;
	private boolean isOfferApplied;
	private boolean isCouponApplied;
	private boolean drawerLocked;
	private boolean isMapLocked;
	private String cachedDriverId;
	private String cachedRideIdText;
	boolean couponSelected;
	// This is boxed, so it can hold null. Unboxing it while null, for example in an int
	// comparison, throws NullPointerException.
	private Integer selectedVehicleType;
	// This is boxed like the vehicle type above, so it can be null, and unboxing a null value
	// throws.
	private Integer selectedRegionId;
	private int maxSeatCount;
	public SplitFareStatusListFragment splitFareStatusListFragment;
	private String pathLatLongs2;
	private String loadingMessage;
	// An ActivityResultLauncher must be registered before the activity reaches STARTED. Calling
	// launch() on a launcher that was never registered fails.
	private ActivityResultLauncher<Intent> activityResultLauncher;
	private int bidCount;
	public boolean isFixedRouteMode;
	private boolean isFareEstimateLoading;
	private float defaultZoom;
	View.OnClickListener menuClickListener;
	private boolean isPanelExpanded;
	Runnable hideRunnable;
	private boolean isCurrentLocationFixed;
	boolean isCameraFollowEnabled;
	Runnable refreshRunnable;
	private StreamClient streamClient;
	private Runnable streamRunnable;
	boolean isStreaming;
	private int retryCount;
	private Runnable driverPollRunnable;
	private ApiFindADriver apiFindADriver;
	private NoServiceDialog noServiceDialog;
	private NoServiceDialog.Callback noServiceDialogCallback;
	private PartnerWithMivevexDialog partnerWithMivevexDialog;
	private PartnerWithMivevexDialog.Callback partnerWithMivevexCallback;
	private int mapPaddingBottom;
	private final float minZoom;
	private final float maxZoom;
	private final float markerAnchorX;
	private final float markerAnchorY;
	private ArrayList<Marker> driverMarkers;
	private Runnable markerRunnable;
	private StreamClient.LocationStreamCallback locationStreamCallback;
	private MarkerAnimation.CallbackAnim markerAnimationCallback;
	private boolean isDriverTracking;
	long lastUpdateTime2;
	long lastUpdateTime3;
	long assigningStartMillis;
	long assigningEndMillis;
	boolean isAssigning;
	private DeepLinkAction deepLinkAction;
	private boolean isDeepLinkHandled;
	private ApiFareEstimate apiFareEstimate;
	private ApiFetchWalletBalance apiFetchWalletBalance;
	private boolean isWalletFetched;
	private ArrayList<Marker> stopMarkers;
	private final String fragmentTag;
	// The same receiver instance that was registered must be passed to unregisterReceiver. Keeping
	// the reference in a field makes that possible. This also applies to the two receivers below.
	private BroadcastReceiver broadcastReceiver;
	private double lastDistance;
	private Runnable locationRunnable;
	private HomeUtil homeUtil;
	private HomeUtil.SavedAddressState savedAddressState;
	private ArrayList<Integer> regionIds;
	private CallbackPaymentOptionSelector callbackPaymentOptionSelector;
	// This is boxed, so null means no option is held. Auto-unboxing a null value throws
	// NullPointerException.
	private Integer selectedPaymentOption;
	private boolean isPaymentSelected;
	private Runnable pollRunnable;
	private int pollCount;
	private boolean isPolling;
	private BroadcastReceiver notificationReceiver;
	private boolean hasFocus;
	private boolean isScheduleMode;
	int scheduleTimeSlot;
	private boolean isReturnTrip;
	private boolean isPickupTimeSet;
	// These formats are per-instance, unlike the static date-time format above. Their pattern and
	// locale come from wherever they are assigned.
	private DateFormat dateFormat;
	private DateFormat timeFormat;
	private boolean isScheduleEnabled;
	private boolean isReturnEnabled;
	private BroadcastReceiver ridesReceiver;
	private long scheduleTimeMillis;
	private RideRequestNoDispatch.Callback rideRequestNoDispatchCallback;
	private boolean isNoDispatch;

}
