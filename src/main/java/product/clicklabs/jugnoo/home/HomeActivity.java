package product.clicklabs.jugnoo.home;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mimevo.analytics.GAUtils;
import com.mimevo.datastructure.FuguCustomActionModel;
import com.mimevo.datastructure.GoogleGeocodeResponse;
import com.mimevo.dialogs.OrderCompleteReferralDialog;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.TransactionUtils;
import com.mimevo.retrofit.model.PlaceOrderResponse;
import com.mimevo.utils.AndroidExtensionsKt;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoTools;
import com.sydedex.ChatByUniqueIdAttributes;
import com.sydedex.HippoConfig;
import com.sydedex.HippoNotificationConfig;

import de.p72b.maps.animation.AnimatedPolyline;

import io.branch.referral.Branch;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import product.clicklabs.jugnoo.AccessTokenGenerator;
import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.jugnoo.AddPlaceActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.FareEstimateActivity;
import product.clicklabs.jugnoo.FatafatWebActivity;
import product.clicklabs.jugnoo.GCMIntentService;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.MultiStopsActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.adapters.BannerHomeTopAdatper;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.CarPoolPopUpMenuHandler;
import product.clicklabs.jugnoo.adapters.CorporatesAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiCancelRequest;
import product.clicklabs.jugnoo.apis.ApiEmergencyDisable;
import product.clicklabs.jugnoo.apis.ApiEmergencySendRideStatus;
import product.clicklabs.jugnoo.apis.ApiFareEstimate;
import product.clicklabs.jugnoo.apis.ApiFetchUserAddress;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.apis.ApiFindADriver;
import product.clicklabs.jugnoo.apis.ApiReturnTripFareEstimate;
import product.clicklabs.jugnoo.apis.GoogleJungleCaching;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PoolRides;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.CPScheduleRideModel;
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.activities.CustomerTrackingActivity;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.carpool.poolride.utiles.CPBannerAction;
import product.clicklabs.jugnoo.carrental.CarRentalActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.BidInfo;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.datastructure.EngagementStatus;
import product.clicklabs.jugnoo.datastructure.LatLngCoordinates;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.MultiDestDatum;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.datastructure.RidePath;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.UserData;
import product.clicklabs.jugnoo.datastructure.UserMode;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.emergency.EmergencyDisableDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
import product.clicklabs.jugnoo.fixedRoute.model.FetchAvailableSeats;
import product.clicklabs.jugnoo.fixedRoute.model.RouteData;
import product.clicklabs.jugnoo.fixedRoute.model.Slots;
import product.clicklabs.jugnoo.fixedRoute.model.StopDetails;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.fragments.RideSummaryFragment;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.jugnoo.giftride.activity.GiftRidesListActivity;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.home.commonpayment.CommonPaymentActivity;
import product.clicklabs.jugnoo.home.dialogs.CancellationChargesDialog;
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog;
import product.clicklabs.jugnoo.home.dialogs.CustomerSubscriptionPlanDialog;
import product.clicklabs.jugnoo.home.dialogs.DateTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverCallDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverNotFoundDialog;
import product.clicklabs.jugnoo.home.dialogs.EditDropConfirmation;
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog;
import product.clicklabs.jugnoo.home.dialogs.EnterBidDialog;
import product.clicklabs.jugnoo.home.dialogs.NoServiceDialog;
import product.clicklabs.jugnoo.home.dialogs.PartnerWithMivevexDialog;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PickupReturnTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.PriorityTipDialog;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponsDialog;
import product.clicklabs.jugnoo.home.dialogs.PushDialog;
import product.clicklabs.jugnoo.home.dialogs.RateAppDialog;
import product.clicklabs.jugnoo.home.dialogs.ReviewRequestPaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.RideConfirmationDialog;
import product.clicklabs.jugnoo.home.dialogs.RideEndFeedbackFragment;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.home.dialogs.SaveLocationDialog;
import product.clicklabs.jugnoo.home.dialogs.SavedAddressPickupDialog;
import product.clicklabs.jugnoo.home.dialogs.TutorialInfoDialog;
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
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.home.models.RateAppDialogContent;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.home.models.SubscriptionPlan;
import product.clicklabs.jugnoo.home.models.VehicleIconSet;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideResponse;
import product.clicklabs.jugnoo.home.service.ScheduleRideIntentService;
import product.clicklabs.jugnoo.home.trackinglog.TrackingLogHelper;
import product.clicklabs.jugnoo.home.trackinglog.TrackingLogModeValue;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.permission.PermissionCommon;
import product.clicklabs.jugnoo.promotion.ReferralActions;
import product.clicklabs.jugnoo.promotion.models.Promo;
import product.clicklabs.jugnoo.rentals.InstructionDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.rentals.models.GetLockStatusResponse;
import product.clicklabs.jugnoo.rentals.models.GpsLockStatus;
import product.clicklabs.jugnoo.rentals.qrscanner.ScannerActivity;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.CouponType;
import product.clicklabs.jugnoo.retrofit.model.CustomerBanners;
import product.clicklabs.jugnoo.retrofit.model.FavouriteDriverResponse;
import product.clicklabs.jugnoo.retrofit.model.FindADriverResponse;
import product.clicklabs.jugnoo.retrofit.model.RequestRideConfirm;
import product.clicklabs.jugnoo.retrofit.model.ScheduleDispatchValues;
import product.clicklabs.jugnoo.retrofit.model.ServiceType;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.retrofit.model.VehicleServices;
import product.clicklabs.jugnoo.room.DBObject;
import product.clicklabs.jugnoo.room.apis.DBCoroutine;
import product.clicklabs.jugnoo.room.database.SearchLocationDB;
import product.clicklabs.jugnoo.room.model.SearchLocation;
import product.clicklabs.jugnoo.splitfare.activity.SplitFareListActivity;
import product.clicklabs.jugnoo.splitfare.activity.SplitFareRequestActivity;
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareStatusListFragment;
import product.clicklabs.jugnoo.subscriptions.models.FetchFairEstimate;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.support.SupportMailActivity;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.jugnoo.t20.T20Dialog;
import product.clicklabs.jugnoo.t20.T20Ops;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.jugnoo.tutorials.newtutorials.activities.TutorialActivites;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.BitmapAndAnchor;
import product.clicklabs.jugnoo.utils.CustomInfoWindow;
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreator;
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreatorKt;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.FacebookLoginHelper;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.LatLngInterpolator;
import product.clicklabs.jugnoo.utils.LocaleHelper;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapLatLngBoundsCreator;
import product.clicklabs.jugnoo.utils.MapStateListener;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.NetworkMonitor;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.ProgressWheel;
import product.clicklabs.jugnoo.utils.SoundMediaPlayer;
import product.clicklabs.jugnoo.utils.TouchableMapFragment;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.TelrPaymentGateway;
import product.clicklabs.jugnoo.wallet.WalletCore;
import product.clicklabs.jugnoo.websocket.SocketHelper;
import product.clicklabs.jugnoo.widgets.RippleBackground;
import product.clicklabs.jugnoo.youtube.YoutubeVideoActivityForBanners;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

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
	public static boolean isRouteVisible = true;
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
	private String dropAddressText;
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
	public PolylineOptions pathPolylineOptions;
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
	private ArrayList<Polyline> routePolylines2 = new ArrayList<>();
	private boolean isBookingLocked;
	private AnimatedPolyline animatedPolyline;
	private boolean isOfferApplied;
	private boolean isCouponApplied;
	private boolean drawerLocked;
	private boolean isMapLocked;
	private boolean cachedDriverId;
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
	public boolean isPanelExpanded;
	Runnable hideRunnable;
	private boolean isCurrentLocationFixed;
	static boolean isCameraFollowEnabled = true;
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
	static long lastUpdateTime3;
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
	// Static, so the value is shared by every instance and outlives a single activity instance.
	public static boolean rideActive;
	private CardView tutorialCard;
	private TextView tutorialText;
	private TextView etaText;
	private ImageView iconImage;
	private RelativeLayout bottomLinksContainer;
	private LatLng lastPickupLatLng;
	private RelativeLayout buttonsContainer;
	private final int mapPaddingPx;
	private final float zoomThreshold;
	private final double defaultLatitude;
	boolean isZoomAdjusted;
	boolean isPickupConfirmed;
	boolean isDropConfirmed;
	private final String trackingId;
	private int fareEstimateRetries;
	public boolean isCarShown;
	private String pendingActionText;
	private boolean isDropSearchActive;
	private HippoNotificationConfig hippoConfig;
	private ArrayList<Polyline> poolPolylines;
	private boolean routeDrawn;
	private boolean isDriverArrived;
	private boolean hasInitialized;
	private String cachedDriverIdText;
	boolean isBidEnabled;
	private Integer passengerScreenModeCode;
	private Integer requestLevelIndex;
	private int activeCount;
	public SplitFareStatusListFragment splitFareListFragment;
	private String dropPathLatLongs;
	public boolean isBikeRentalPending;
	private float cameraZoom;
	View.OnClickListener clickListener;
	private boolean isBidFlowActive;
	Runnable deferredRunnable;
	private boolean isPollingStarted;
	boolean canShowTutorial;
	Runnable pendingRunnable;
	private Runnable statusRefreshRunnable;
	boolean isAutoMapRefresh;
	private int directionsCount;
	private Runnable resetDirectionsCountRunnable;
	private ApiFindADriver findDriverApi;
	private NoServiceDialog.Callback noServiceCallback;
	private PartnerWithMivevexDialog partnerDialog;
	private PartnerWithMivevexDialog.Callback partnerCallback;
	private int partnerDialogViewCount;
	private final float defaultZoom2;
	private Runnable delayedRunnable;
	private StreamClient.LocationStreamCallback locationCallback;
	private MarkerAnimation.CallbackAnim markerAnimCallback;
	private boolean isBidsViewShown;
	long lastPollTime;
	long pollIntervalMillis;
	private ApiFareEstimate fareEstimateApi;
	private ApiFetchWalletBalance walletBalanceApi;
	private boolean isCarpoolMode;
	private final String stopMarkerTag;
	private BroadcastReceiver pushReceiver;
	private double distanceKm;
	private ArrayList<Integer> acceptedBidIds;
	private CallbackPaymentOptionSelector paymentOptionSelector;
	private Integer pendingPaymentMode;
	private boolean isPaymentPending;
	private Runnable retryRunnable;
	private int pendingAction;
	private boolean isDriverSheetShown;
	private BroadcastReceiver cpBannerReceiver;
	private boolean isNoDriverHelpShown;
	int currentStep;
	private boolean isRideEnded;
	private boolean isDriverSheetHidden;
	private DateFormat dateFormat2;
	private BroadcastReceiver scheduleRideReceiver;
	private RideRequestNoDispatch.Callback noDispatchCallback;

	private CardView fareCard;
	private ConstraintLayout bottomPanel, bottomSheetContainer2;
	public RelativeLayout rlAssigningDriver;

	private ArrayList<Marker> markers;

	NestedScrollView scrollView;
	public Dialog activeDialog;
	public boolean isBookingInProgress;
	private long requestDriverTimer = 0L;

	private Runnable pendingRunnable2;
	RelativeLayout mainLayout;
	RelativeLayout rideEndContainer;
	RelativeLayout initialDropLayout;
	RelativeLayout regionsListLayout;
	RelativeLayout regionDisplayLayout;
	Dialog gpsDialog;
	private DateFormat displayDateFormat;

	private RelativeLayout contentLayout;
	private Runnable deferredRunnable2;

	private boolean inRideUpdated;
	private Button callButton;

	TimerTask timerTask;
	long lastRequestTime;
	boolean confirmTimerRunning;
	private BidsPlacedAdapter bidsAdapter;
	private TextView fareText2;
	private boolean isCouponApplied2;
	private boolean bottomLayoutHolder;
	Dialog secondaryDialog;
	RelativeLayout initialDropContainer, regionsListContainer, confirmOptionsContainer, regionDisplayContainer;
	private boolean deepLinkHandled;
	private boolean loadingInitialFragmentsStarted;

	private String orderString;

	private int backPressCount = 0;
	private Runnable resetBackPressRunnable;
	private Date pickupTime;
	private ImageView locationImageView;
	ImageView centerPinImageView;
	private Date scheduledDate;
	public int selectedIndex;
	public int previousIndex;
	private String statusMessage;
	Slots selectedSlots;
	private float x = 2.0F;
	private float y = 0.0F;
	ArrayList<Polyline> pathPolylines;
	boolean driverSearchPending;
	boolean customerMapTouched;
	private boolean waitingForRequest;
	boolean waitingForRefresh;
	TextView assigningText;
	TextView dropTextView;
	Button confirmButton2;
	LinearLayout bottomSheetContainer;
	RelativeLayout rideTypeRow;

	private PickupReturnTimeSelectionDialog pickupReturnTimeDialog;

	private HomeUtil.SavedAddressState pendingSavedAddressState;
	CallbackManager facebookCallbackManager;
	private Integer cachedRideTypeId = null;

	private long lastActionTime = 0;
	public static Polyline routePolyline2;
	private boolean isSearchActive2;
	private ApiReturnTripFareEstimate returnTripEstimate;
	private ScheduleRideAssigningFragment scheduleAssigningFragment;
	RelativeLayout rootLayout;
	private RecyclerView recyclerView;
	RelativeLayout confirmContainer;
	private ConstraintLayout constraintLayout;
	private RelativeLayout fragmentContainer2;
	private final String tag;
	long lastLocationTime;
	long lastFetchTime;
	private RideRequestNoDispatch.Callback rideRequestCallback;
	public static boolean pendingRefresh;
	RelativeLayout relativeLayoutContainer;
	Timer etaTimer;
	boolean isRouteDrawn2;
	private boolean hasPendingAction;
	private boolean hasPendingRefresh;
	private int choosenOtherServiceModuleType;
	private Integer customerFleetId;
	static long lastLocationUpdateTime;
	private Date scheduleRideDate;
	private String encodedRoutePath;
	private String pathLatLngsJson;
	private boolean regionDisplayOpened;
	private DateTimeSelectionDialog dateTimeDialog;
	boolean initialZoomDone;
	boolean isEngagementSent;
	Timer refreshTimer;
	TimerTask driverLocationTask, refreshTask;
	TimerTask driverPollTask;
	Runnable pendingRunnable3;
	private LockableBottomSheetBehavior fareSheetBehavior;

	private TextView capacityTextView;
	public RelativeLayout rideInfoContainer;
	Dialog confirmDialog;
	private TextView etaText2, etaText3;

	private RelativeLayout searchContainer;
	private boolean rideRequestFlag;
	static long lastRefreshTime;
	public boolean bookingStart;
	private boolean isRouteStopsShown;
	private TextView distanceTextView;
	private View centerMarkerView;
	public RelativeLayout bannerContainer;
	public boolean retryRequestPending;
	private CardView bidsCard;
	private BroadcastReceiver callReceiver;
	private TextView loadingText;

	public static boolean qrScannerOpened;
	boolean layoutInitialised;
	Runnable timeoutRunnable;
	private boolean starSubscriptionShownInRide;
	TextView estimateTextView;
	private TextView pickupTextView;
	private CoordinatorLayout coordinatorLayout2;
	private ConstraintLayout bottomSheetContainer3;
	private float currentOffset = 0.0F;
	private float sheetSlideOffset;
	private boolean scheduleRideShown;

	Timer pollTimer;
	private int pendingCount;
	private boolean isStateRestorePending;
	private Integer savedRegionId;
	public static boolean isRefreshRequired;
	public boolean isScheduleRideVisible;
	boolean forceWalletCheck;
	private boolean pendingBackgroundTask;
	private Integer pendingRegionId;
	private boolean isPromoAutoApplied;
	public static boolean isRoutePending;
	private DateFormat sdf2;
	public static boolean sessionFlag;
	RelativeLayout topBarLayout;
	private float offsetY = 0.0F;
	private Integer fareIndex;
	Runnable fareRunnable;
	private boolean keepTopBarSolid;
	private final float scaleFactor;
	private boolean pendingMapRefresh;
	private boolean initialLoadDone;
	private LinearLayout detailsLayout;
	private TextView detailsTextView;
	private View detailsDivider;
	private Button detailsButton;
	Dialog progressDialog;
	private CardView locationCard;
	private TextView locationTitleTextView;
	private TextView locationSubtitleTextView;
	private String selectedValue;
	private ImageView rideInfoImageView;
	private View rideInfoOverlay;
	private ConstraintLayout scheduleLayout;
	private ImageView scheduleImageView;
	private ImageView scheduleIconView;
	private View scheduleOverlay;
	private TextView scheduleTitleTextView;
	private TextView scheduleSubtitleTextView;
	public RelativeLayout topContainer;
	private Date returnTime;
	private CardView upcomingRideCard;
	TimerTask refreshTimerTask;
	private TextView upcomingRideTextView;
	private View loaderView;
	private CardView bannerCard;
	private AnimationDrawable loaderAnimation;
	private boolean isLoaderShown;
	Runnable timerRunnable;
	private RecyclerView bidsRecyclerView;
	private RelativeLayout bannerLayout;
	Timer bidTimer;
	TimerTask bidTimerTask;
	public boolean isBidsShown;
	private TextView bannerTitleTextView;
	private TextView bannerSubtitleTextView;
	private boolean isEmergencyActive;
	private float bottomOffset = 0.0F;
	public boolean isRequestPending;
	public final int requestCode;
	private String sourceTag;
	private boolean isMapIdle;
	private String lastAddress;
	private boolean isAddressFetched;
	private float currentZoom;
	private boolean isPickupSearchOpen;
	private boolean isDropSearchOpen;
	private int bannerPosition;
	private boolean isRideScheduled;
	private float previousBearing;
	private boolean isBannerShown;
	Runnable etaRunnable;
	private boolean isEtaRunning;
	boolean isDriverSearchRunning;
	Runnable driverSearchRunnable;
	private int streamRetryCount;
	private int touchCount;
	private final float minZoomLevel;
	private final float maxZoomLevel;
	private final float defaultZoomLevel;
	private final float rideZoomLevel;
	long rideStartTime;
	long rideEndTime;
	private boolean isPromoApplied;
	private double currentFare;
	private boolean isSaveLocationShown;
	private boolean isPaymentChanged;
	private boolean isGuestMode;
	PromoCoupon selectedPromoCoupon;
	TextView tvNoBids;
	View dimView;
	private RecyclerView listRecyclerView;
	private PolylineOptions routePolylineOptions;
	private Runnable runnable;
	private boolean shownOnce;
	private boolean isStateRestored;
	private boolean markerTracking;
	boolean bidsEnabled;
	private String pickupText;
	private String dropText;
	public boolean driverRideRequestPending;
	boolean isAutoAcceptAdded;
	private boolean bidSubmissionViewRequired;
	private double estimatedFare;
	private Runnable nearbyRunnable;
	private boolean isOptionsExpanded;
	private boolean isRouteHistoryPending;
	private boolean ratingPending;

	// Runs before onCreate, so views such as topBar and drawerLayout are still null here. The
	// runnables and receivers built below only read them when they run.
	public HomeActivity() {
		logTag = "Home Screen";
		lastMessage = "";
		isMapMoving = false;
		initialLocationReceived = false;
		isCurrentLocationFixed = false;
		driversDrawn = false;
		Locale locale = Locale.ENGLISH;
		// English symbols keep '.' as the decimal separator on every device locale. "#.##" gives
		// at most two decimals and drops trailing zeros, so 12.5 prints "12.5" and 7.0 prints "7".
		fareDecimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(locale));
		// One decimal place at most, for example 3.46 prints "3.5" and 4.0 prints "4".
		distanceDecimalFormat = new DecimalFormat("#.#", new DecimalFormatSymbols(locale));
		mapPaddingPx = 200;
		zoomThreshold = 20.0F;
		polylineWidth = 30;
		defaultLatitude = 300.0;
		routePolylines = new ArrayList<>();
		routeOptionsList = new ArrayList<>();
		couponSelected = false;
		isAwaitingLocation = false;
		isCameraMoving = false;
		isZoomAdjusted = false;
		isPickupConfirmed = false;
		isDropConfirmed = false;
		locationFetcher = null;
		minDistanceMeters = 80.0F;
		trackingId = "YOUR_TRACKING_ID";
		isSearchActive = false;
		pickupOffset = 0;
		dropOffset = 0;
		maxSeatCount = 0;
		fareEstimateRetries = 0;
		isAutoRefresh = false;
		isCarShown = false;
		pickupRequestCode = 4;
		pendingActionText = "";
		t20Ops = new T20Ops();
		placeSearchMode = PlaceSearchListFragment.PlaceSearchMode.PICKUP;
		lastFareTime = 0L;
		isFareLoaded = false;
		dropAddressText = "";
		isDropSearchActive = false;
		mapZoom = -1.0F;
		hippoConfig = new HippoNotificationConfig();
		gson = new Gson();
		selectedRegion = null;
		// Reads topBar only when it runs, so it must not be posted until the top bar has been
		// assigned.
		dismissRunnable = new Runnable() {
			@Override
			public void run() {
				topBar.subtitleText.setVisibility(View.GONE);
			}
		};
		poolPolylines = new ArrayList<>();
		routeDrawn = false;
		animatedPolyline = null;
		isDriverArrived = false;
		isCouponApplied = false;
		isOfferApplied = false;
		hasInitialized = false;
		cachedRideIdText = "";
		cachedDriverIdText = "";
		isBidEnabled = false;
		passengerScreenModeCode = 0;
		requestLevelIndex = 0;
		activeCount = 0;
		splitFareListFragment = new SplitFareStatusListFragment();
		pathLatLongs = "";
		dropPathLatLongs = "";
		encodedPolyline = "";
		// Registration has to happen before the activity reaches STARTED, which is why it sits in
		// the constructor. Registering later in the lifecycle throws IllegalStateException.
		activityResultLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				new ActivityResultCallback<ActivityResult>() {
					@Override
					public void onActivityResult(ActivityResult result) {
						// Any result other than RESULT_OK, including a cancel, leaves the payment
						// option and screen untouched. On success the default option is cleared
						// before the refresh runs.
						if (result.getResultCode() == Activity.RESULT_OK) {
							MyApplication.getInstance().getWalletCore().setDefaultPaymentOption(null);
							refreshAfterPayment();
						}
					}
				});
		lastSheetState = -1;
		isBikeRentalPending = false;
		isLoadingDrivers = false;
		cameraZoom = 0.0F;
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onEtaClick();
			}
		};
		isBidFlowActive = false;
		deferredRunnable = new Runnable() {
			@Override
			public void run() {
				startScheduledPolling();
			}
		};
		isPollingStarted = false;
		canShowTutorial = true;
		// Has no effect unless the screen is still in P_INITIAL when it runs. This drops stale
		// posts after the mode has moved on.
		pendingRunnable = new Runnable() {
			@Override
			public void run() {
				if (PassengerScreenMode.P_INITIAL == passengerScreenMode) {
					updateRequestParams(getDriverFinderApi(HomeActivity.this).getParams());
				}
			}
		};
		streamClient = new StreamClient();
		// Refreshes right away when the activity is ready, otherwise marks the refresh as pending
		statusRefreshRunnable = new Runnable() {
			@Override
			public void run() {
				if (isCurrentLocationFixed) {
					refreshScreenState(HomeActivity.this);
				} else {
					HomeActivity.rideActive = true;
				}
			}
		};
		isAutoMapRefresh = false;
		directionsCount = 0;
		resetDirectionsCountRunnable = new Runnable() {
			@Override
			public void run() {
				setDirectionsCount(HomeActivity.this, 0);
			}
		};
		findDriverApi = null;
		noServiceDialog = null;
		noServiceCallback = null;
		partnerDialog = null;
		partnerCallback = null;
		partnerDialogViewCount = 0;
		minZoom = 2.0F;
		maxZoom = 1.0F;
		defaultZoom = 3.0F;
		defaultZoom2 = 3.0F;
		driverMarkers = new ArrayList<>();
		// The progress dialog is dismissed before the notice is shown, so both are never on screen
		// at once. The estimate is rounded with Utils.roundOff before it is turned into text.
		delayedRunnable = new Runnable() {
			@Override
			public void run() {
				DialogPopup.dismissProgressDialog();
				showNotice(HomeActivity.this, String.valueOf(Utils.roundOff(Data.autoData.getEstimate())));
				relayRegionChange(HomeActivity.this, getRequestModel().getRegionSelected());
			}
		};
		// The stream client pulls its request parameters through getParams on demand, so each call
		// gets the address map as it is at that moment.
		locationCallback = new StreamClient.LocationStreamCallback() {
			@Override
			public void onLocationUpdate(String jsonPayload) {
				updateDriverLocation(jsonPayload);
			}

			@Override
			public HashMap<String, String> getParams() {
				return getAddressMap(HomeActivity.this);
			}
		};
		markerAnimCallback = null;
		isBidsViewShown = false;
		assigningStartMillis = 0L;
		assigningEndMillis = 0L;
		// Together with pollIntervalMillis this sets the polling cadence. The interval of 20000 ms
		// is 20 seconds.
		lastPollTime = -10L;
		pollIntervalMillis = 20000L;
		isMapLocked = false;
		deepLinkAction = new DeepLinkAction();
		dialogShown = false;
		fareEstimateApi = null;
		walletBalanceApi = null;
		isCarpoolMode = false;
		stopMarkers = new ArrayList<>();
		stopMarkerTag = "marker_stop";
		// Pushes are handled on the UI thread because the handlers touch views, the drawer and
		// fragments. Any failure, such as malformed JSON or a missing extra, is caught and only
		// printed, so a bad push never reaches the user.
		pushReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, final Intent intent) {
				HomeActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// -1 is the default returned when the intent carries no "flag" extra.
							// Such intents are treated as app-switch requests driven by
							// "open_type".
							int flag = intent.getIntExtra("flag", -1);
							if (flag == -1) {
								String message = intent.getStringExtra("message");
								int openType = intent.getIntExtra("open_type", 0);
								// open_type 0, 2, 3 and 4 each switch to a different client. Any
								// other value is ignored.
								if (openType == 0) {
									Log.debug("receiver", "Got message: " + message);
									if(drawerLayout.isDrawerOpen(GravityCompat.START))
										drawerLayout.closeDrawer(GravityCompat.START);
									// The switch happens only when the last opened client is the
									// default one. From any other client the push only closes the
									// drawer.
									if (Prefs.with(HomeActivity.this).getString("last_opened_client_id", Config.getDefaultClientId()).equals(Config.getDefaultClientId()))
									{
										Bundle bundle = new Bundle();
										bundle.putBoolean("app_cart_switch_bundle", true);
										MyApplication.getInstance().getAppSwitcher().switchApp(HomeActivity.this, Config.getFreshClientId(), null, getCurrentLatLng2(), bundle);
									}
								} else if (openType == 2) {
									if(drawerLayout.isDrawerOpen(GravityCompat.START))
										drawerLayout.closeDrawer(GravityCompat.START);
									if (Prefs.with(HomeActivity.this).getString("last_opened_client_id", Config.getDefaultClientId()).equals(Config.getDefaultClientId()))
									{
										Bundle bundle = new Bundle();
										bundle.putBoolean("app_cart_switch_bundle", true);
										MyApplication.getInstance().getAppSwitcher().switchApp(HomeActivity.this, Config.getMealsClientId(), null, getCurrentLatLng2(), bundle);
									}
								} else if (openType == 3) {
									if(drawerLayout.isDrawerOpen(GravityCompat.START))
										drawerLayout.closeDrawer(GravityCompat.START);
									if (Prefs.with(HomeActivity.this).getString("last_opened_client_id", Config.getDefaultClientId()).equals(Config.getDefaultClientId()))
									{
										Bundle bundle = new Bundle();
										bundle.putBoolean("app_cart_switch_bundle", true);
										MyApplication.getInstance().getAppSwitcher().switchApp(HomeActivity.this, Config.getGroceryClientId(), null, getCurrentLatLng2(), bundle);
									}
								} else if (openType == 4) {
									if(drawerLayout.isDrawerOpen(GravityCompat.START))
										drawerLayout.closeDrawer(GravityCompat.START);
									if (Prefs.with(HomeActivity.this).getString("last_opened_client_id", Config.getDefaultClientId()).equals(Config.getDefaultClientId()))
									{
										Bundle bundle = new Bundle();
										bundle.putBoolean("app_cart_switch_bundle", true);
										MyApplication.getInstance().getAppSwitcher().switchApp(HomeActivity.this, Config.getMenusClientId(), null, getCurrentLatLng2(), bundle);
									}
								}
							} else if (PushFlags.UNLOCK_BLE_DEVICE.getOrdinal() == flag) {
								// nothing to do for this push here
							} else if (PushFlags.CHAT_MESSAGE.getOrdinal() == flag) {
								EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
								if (engagedLayoutFragment != null) {
									engagedLayoutFragment.refreshChat();
								}
							} else if (122112 == flag) {
								getDeepLinkAction(HomeActivity.this);
								DeepLinkAction.openDeepLink(HomeActivity.this, getCurrentLatLng2());
							} else if (PushFlags.BID_RECEIVED.getOrdinal() == flag) {
								// Bids are applied only while the screen is in P_ASSIGNING. Bid
								// pushes arriving in any other mode are dropped.
								if (passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
									String message = intent.getStringExtra("message");
									JSONObject jobj = new JSONObject(message);
									Data.autoData.setBids(JSONParser.parseBids(HomeActivity.this, "bids", jobj));
									refreshRideInfo(HomeActivity.this);
								}
							} else if (PushFlags.MPESA_PAYMENT_SUCCESS.getOrdinal() == flag) {
								// A missing "to_pay" throws NullPointerException and a non-numeric
								// one throws NumberFormatException. Either way the catch below
								// swallows it and no dialog appears.
								showPriceDialog(HomeActivity.this, intent.getStringExtra("message"), Double.parseDouble(intent.getStringExtra("to_pay")));
							} else if (PushFlags.MPESA_PAYMENT_FAILURE.getOrdinal() == flag) {
								// The failure payload is itself parsed as JSON. Its inner
								// "message" is shown when present, otherwise the raw string is
								// shown. A payload that is not JSON at all throws, and nothing is
								// shown.
								JSONObject jobj = new JSONObject(intent.getStringExtra("message"));
								if (jobj.has("message")) {
									showPriceDialog(HomeActivity.this, jobj.optString("message", ""), null);
								} else {
									showPriceDialog(HomeActivity.this, intent.getStringExtra("message"), null);
								}
							} else if (PushFlags.DISPLAY_MESSAGE.getOrdinal() == flag) {
								refreshScreenState(HomeActivity.this);
							} else if (PushFlags.SCHEDULE_RIDE_REQUEST_CANCELLED.getOrdinal() == flag) {
								refreshScreenState(HomeActivity.this);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		distanceKm = -1.0;
		// Counts down by 75 every 75 ms until it reaches zero
		hideRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Reposts itself on the same handler while the value stays above zero. From
					// 300 it runs 225, 150, 75, 0 and then stops. From 100 it runs 25 and then
					// -50, ending below zero. An exception skips the repost and ends the loop.
					setDistanceKm(HomeActivity.this, getDistanceKm(HomeActivity.this) - 75.0);
					getBidsAdapter(HomeActivity.this).refresh();
					if (getDistanceKm(HomeActivity.this) > 0.0) {
						getHandler().postDelayed(this, 75L);
					} else {
						getHandler().removeCallbacks(this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		homeUtil = new HomeUtil();
		savedAddressState = HomeUtil.SavedAddressState.BLANK;
		acceptedBidIds = new ArrayList<>();
		// Bridges payment dialogs to this screen. When the ride-end feedback fragment is present,
		// it alone receives the updates.
		paymentOptionSelector = new CallbackPaymentOptionSelector() {

			@Override
			public void onPaymentModeUpdated() {
				RideEndFeedbackFragment ratingInvoiceFragment = getRideEndFeedbackFragment();
				if (ratingInvoiceFragment != null) {
					ratingInvoiceFragment.refreshPaymentViews();
				} else {
					refreshConfirmOptions();
					processQueue(HomeActivity.this);
					// Analytics failures are ignored so they cannot interrupt the payment-mode
					// update.
					try {
						GAUtils.trackEvent("R ", "Home Wallet ", "Select ", "Wallet ", MyApplication.getInstance().getWalletCore().getPaymentName(Data.autoData.getPaymentOption(), HomeActivity.this));
					} catch (Exception e) {

					}
				}
			}

			@Override
			public void onPaymentOptionSelected(PaymentOption paymentOption) {
				// The option is stored in Data.autoData before the fare and coupon refreshes are
				// triggered.
				Data.autoData.setPaymentOption(paymentOption.getOrdinal());
				getRequestModel().refreshFare();
				getRequestModel().getPromoCoupon();

				if (getScheduleRideFragment() != null) {
					getScheduleRideFragment().refreshPaymentSelection();
					getScheduleRideFragment().refreshSummary();
				}
			}

			@Override
			public void setPaymentOption(PaymentOption paymentOption) {
				getRequestModel().getPromoCoupon();
				if (getScheduleRideFragment() != null) {
					getScheduleRideFragment().refreshSummary();
				}

				RideEndFeedbackFragment ratingInvoiceFragment = getRideEndFeedbackFragment();
				if (ratingInvoiceFragment != null) {
					ratingInvoiceFragment.refreshPaymentViews();
				}
			}

			@Override
			public int getSelectedPaymentMode() {
				return Data.autoData.getPaymentOption();
			}

			@Override
			public void resetPaymentMode() {
				showDriverMarkers(Data.autoData.getSearchLatLng(), getRequestModel().getRegionSelected());
			}

			@Override
			public void onPaymentDialogClosed() {

			}

			@Override
			public void onPaymentDialogDismiss() {

			}

			@Override
			public void onPaymentModeConfirmationClicked() {

			}

			@Override
			public void setPaymentMode(int paymentMode) {
				Data.autoData.setPaymentOption(paymentMode);
			}

			@Override
			public String getPaymentModeName() {
				return "";
			}

			@Override
			public boolean isPaymentInProgress() {
				// False while autoData is not yet set. Otherwise true whenever Razorpay is
				// enabled, independent of any actual payment state.
				AutoData autoData = Data.autoData;
				return autoData != null && autoData.isRazorPayEnabled();
			}
		};
		pendingPaymentMode = null;
		isPaymentPending = false;
		retryRunnable = new Runnable() {
			@Override
			public void run() {
				// Does nothing unless the activity is visible and driver info exists. It never
				// reposts itself, so a skipped run is not retried here.
				if (isActivityVisible()) {
					AutoData autoData = Data.autoData;
					if (autoData != null && autoData.getDriverInfo() != null) {
						updateRetry(HomeActivity.this, Data.autoData.getDriverInfo().getDriverId());
					}
				}
			}
		};
		// The bike rental's lock status poll; pollGpsLockStatus posts it again while the booking
		// stays locked.
		pendingRunnable2 = new Runnable() {
			@Override
			public void run() {
				pollGpsLockStatus(Data.autoData.getDriverInfo().getGpsLockStatus());
			}
		};
		pendingAction = 0;
		isDriverSheetShown = false;
		// Shows the carpool banner on every broadcast received, regardless of the intent's
		// contents.
		cpBannerReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				CPBannerAction.INSTANCE.showBanner(HomeActivity.this, getBidsCard(HomeActivity.this), getHeaderTitleView(HomeActivity.this));
			}
		};
		isNoDriverHelpShown = false;
		isDeepLinkHandled = false;
		currentStep = 4;
		isRideEnded = false;
		isDriverSheetHidden = false;
		// The quoted '\n' puts the time on a second line, for example "5 Mar" then "4:30PM".
		// dateFormat2 gives "5 Mar 4:30PM" on one line. The English locale keeps month names and
		// AM/PM in English.
		dateFormat = new SimpleDateFormat("d MMM'\n'h:mma", locale);
		dateFormat2 = new SimpleDateFormat("d MMM h:mma", locale);
		isFixedRouteMode = false;
		isDeepLinkPending = false;
		scheduleRideReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, final Intent intent) {
				runOnUiThread(new Runnable() {
					private void openHistory(View view) {
						Intent intentHistory = new Intent(HomeActivity.this, HistoryActivity.class);
						startActivity(intentHistory);
						overridePendingTransition(R.anim.right_in, R.anim.right_out);
					}

					@Override
					public void run() {
						// Only the schedule-ride response action is handled, compared without
						// case. Other actions fall through with no refresh.
						if (intent.getAction().equalsIgnoreCase("product.clicklabs.jugnoo.INTENT_ACTION_SCHEDULE_RIDE_RESPONSE")) {
							if (intent.hasExtra("response")) {
								try {
									String response = intent.getStringExtra("response");
									String pickUpLocationAddress = intent.getStringExtra("pickup_location_address");
									String dropLocationAddress = intent.getStringExtra("drop_location_address");
									String pickupTime = intent.getStringExtra("pickup_time");
									// Stays null for a one-way booking and is passed to the
									// success dialog as is.
									String returnTime = intent.hasExtra("return_time") ? intent.getStringExtra("return_time") : null;

									JSONObject jsonObject = new JSONObject(response);
									int flag = jsonObject.optInt("flag");
									String message = JSONParser.getServerMessage(jsonObject);
									Region region = getRequestModel().getRegionSelected();
									String vehicleName = region.getVehicleInfo()
											.getDisplayName(region.getVehicleType(), region, true).toString();
									String returnMessage = "";
									// The return-leg result is parsed on its own. Its driver name
									// is appended only when that leg completed and the name is
									// non-empty.
									if (intent.hasExtra("response_return")) {
										String responseReturn = intent.getStringExtra("response_return");
										JSONObject returnJsonObject = new JSONObject(responseReturn);
										int returnFlag = returnJsonObject.optInt("flag");
										returnMessage = JSONParser.getServerMessage(returnJsonObject);

										if (returnFlag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
											JSONObject dataObject = returnJsonObject.optJSONObject("data");
											if (dataObject != null) {
												String driverName = dataObject.optString("driver_name", "");
												if (!TextUtils.isEmpty(driverName)) {
													returnMessage += "\n" + getString(R.string.driver_name) + ": " + driverName;
												}
											}
										}
									}

									// The return-leg text is added only when the outbound request
									// completed. On an outbound failure only the outbound message
									// is shown.
									if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
										JSONObject dataObject = jsonObject.optJSONObject("data");
										if (dataObject != null) {
											String driverName = dataObject.optString("driver_name", "");
											if (!TextUtils.isEmpty(driverName)) {
												message += "\n" + getString(R.string.driver_name) + ": " + driverName;
											}
										}

										if (!TextUtils.isEmpty(returnMessage)) {
											message += "\n\n" + returnMessage;
										}

										// Opens ride history when the dialog's positive button is
										// tapped.
										View.OnClickListener positiveListener = view -> openHistory(view);

										DialogPopup.showScheduledRideDialog(HomeActivity.this, getString(R.string.ride_scheduled), message,
												getString(R.string.view_rides), false, positiveListener,
												false, true, true, Data.autoData.getSelectedServiceType(),
												vehicleName, pickUpLocationAddress, dropLocationAddress, pickupTime, returnTime);
									} else {
										DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", message);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Checked independently of "response", so an intent carrying both can
							// show two popups.
							if (intent.hasExtra("error")) {
								DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", intent.getStringExtra("error"));
							}

							// Runs for every schedule-ride response, including ones with neither
							// "response" nor "error", so the screen always resyncs.
							invokeStatusRefresh(HomeActivity.this);
							refreshScreenState(HomeActivity.this);
						}
					}
				});
			}
		};
		lastUpdateTime = 0L;
		// Handles a ride request that was not dispatched, and picks one of two recovery paths.
		noDispatchCallback = new RideRequestNoDispatch.Callback() {

			@Override
			public void onNoDispatch(JSONObject jsonObject, int flag, String message, boolean checkPickUp) {
				// Without the pickup check the ride state is reset and the screen returns to
				// P_INITIAL. With it the mode is kept and only the scheduled pickup and return
				// dates and the selection are cleared.
				if (!checkPickUp) {
					resetRideState();
					passengerScreenMode = PassengerScreenMode.P_INITIAL;
					showPassengerScreen(passengerScreenMode);
				} else {
					setPickupDate(null);
					setReturnDate(HomeActivity.this, null);
					clearScheduleState();
					refreshPlaceSearchList();
				}

				// The debt dialog is shown only for USER_IN_DEBT, after the reset above. A missing
				// "user_debt" key shows 0.0.
				if (ApiResponseFlags.USER_IN_DEBT.getOrdinal() == flag) {
					double debt = jsonObject.optDouble("user_debt", 0.0);
					DialogPopup.showOneButtonDialogWithListener(HomeActivity.this, "",
							getString(R.string.outstanding_balance_message, Utils.getCurrencySymbol(Data.autoData.getCurrency()), String.valueOf(debt)), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(HomeActivity.this, CommonPaymentActivity.class);
									intent.putExtra("debt_amount", Data.userData.getPendingDue());
									// The payment screen is launched for a result through a
									// launcher, so its outcome comes back through a result
									// callback rather than onActivityResult.
									getResultLauncher(HomeActivity.this).launch(intent);
								}
							});
				}
			}
		};
		isBidScreenActive = false;
		mapPadding = 200;
		searchRadius = 300.0;
		mapOffsetPx = 80.0F;
		screenName = "YOUR_TRACKING_ID";
		markerAnchorX = 3.0F;
		markerAnchorY = 3.0F;
		fragmentTag = "marker_stop";
		tag = "Home Screen";
		scaleFactor = 2.0F;
		requestCode = 4;
		minZoomLevel = 2.0F;
		maxZoomLevel = 1.0F;
		defaultZoomLevel = 3.0F;
		rideZoomLevel = 3.0F;
	}

	private void dismissPushDialog(boolean backClick) {
		if (pushDialog != null) {
			// The reference is cleared, so a second call does nothing.
			pushDialog.dismiss(backClick);
			pushDialog = null;
		}
	}

	private void onTutorialSkipClick(View view) {
		tutorialCard.setVisibility(View.GONE);
		// The skip is saved as well as the card hidden, so the choice persists.
		Prefs.with(this).save("tutorial_skipped", true);
	}

	private void updateDropSearchPanel(int receivedValue, String address) {
		// Only 0 opens the drop search panel; any other value closes it.
		if (receivedValue == 0) {
			rlAssigningDriver.setVisibility(View.VISIBLE);

			PassengerScreenMode mode = PassengerScreenMode.P_REQUEST_FINAL;
			Fragment placeSearchListFragment = findPlaceSearchFragment(mode);
			// A fragment that is being removed counts as absent, so a new one is added. Repeated
			// calls with 0 otherwise add no duplicate.
			if ((placeSearchListFragment == null) || placeSearchListFragment.isRemoving()) {

				final Bundle bundle = new Bundle();
				bundle.putInt("search_mode", PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal());
				bundle.putInt("screen_mode", mode.getOrdinal());
				// The tag ends with the screen mode, which keeps the P_REQUEST_FINAL search list
				// apart from the P_SEARCH one.
				getSupportFragmentManager().beginTransaction()
						.add(rlAssigningDriver.getId(), PlaceSearchListFragment.newInstance(bundle),
								PlaceSearchListFragment.class.getSimpleName() + mode)
						.commit();
			}

			topBar.rootLayout.setVisibility(View.GONE);
			topBar.backIcon.setVisibility(View.VISIBLE);
			topBar.menuIcon.setVisibility(View.GONE);

		} else {
			rlAssigningDriver.setVisibility(View.GONE);

			PlaceSearchListFragment fragment = findPlaceSearchFragment(PassengerScreenMode.P_REQUEST_FINAL);
			if (fragment != null)
				getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			topBar.rootLayout.setVisibility(View.VISIBLE);
			topBar.backIcon.setVisibility(View.GONE);
			topBar.menuIcon.setVisibility(View.VISIBLE);

		}
		updateLocateButtonLayout();
		updateTopBarStyle();
	}

	private void refreshLocationPanels() {
		// The pickup field is left alone while it still shows the drag-marker prompt. The drop
		// field is always refreshed.
		if (!Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()).equalsIgnoreCase(getResources().getString(R.string.press_and_drag_marker_for_exact_location))) {
			updateAddressField(0);
		}
		updateAddressField(1);

	}

	private void dismissLoadingDialog() {

		if (gpsDialog != null && gpsDialog.isShowing()) {
			gpsDialog.dismiss();

		}

	}

	private void showTutorialInfo(View view) {

		LatLng currentLatLng = new LatLng(LocationFetcher.getSavedLatitude(HomeActivity.this),
				LocationFetcher.getSavedLongitude(HomeActivity.this));
		// Falls back to the saved coordinates when no location has been received yet.
		LatLng pickupLatLng = (lastKnownLocation != null) ? new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude())
				: currentLatLng;
		TutorialInfoDialog.INSTANCE.show(HomeActivity.this, pickupLatLng);
	}

	private void updateSearchPanel(int receivedValue) {
		if (receivedValue == 0) {
			etaBannerLayout.setVisibility(View.VISIBLE);

			PassengerScreenMode mode = PassengerScreenMode.P_SEARCH;
			Fragment placeSearchListFragment = findPlaceSearchFragment(mode);
			if ((placeSearchListFragment == null) || placeSearchListFragment.isRemoving()) {
				final Bundle bundle = new Bundle();
				// placeSearchMode must be set before opening the panel, or getOrdinal throws.
				bundle.putInt("search_mode", placeSearchMode.getOrdinal());
				bundle.putInt("screen_mode", mode.getOrdinal());
				getSupportFragmentManager().beginTransaction()
						.add(etaBannerLayout.getId(), PlaceSearchListFragment.newInstance(bundle),
								PlaceSearchListFragment.class.getSimpleName() + mode)
						.commit();
			}

		} else {
			etaBannerLayout.setVisibility(View.GONE);
			PlaceSearchListFragment fragment = findPlaceSearchFragment(PassengerScreenMode.P_SEARCH);
			if (fragment != null)
				getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();

		}
		updateLocateButtonLayout();
	}

	private void dismissDialogForMode(PassengerScreenMode mode) {

		try {

			// The GPS dialog survives P_IN_RIDE and P_INITIAL. Every other mode dismisses it and
			// drops the reference.
			if (PassengerScreenMode.P_IN_RIDE == mode || PassengerScreenMode.P_INITIAL == mode) {
			} else {
				dismissLoadingDialog();
				gpsDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Medium is tested before large, so a service type reporting both gets 495dp. A null autoData
	// falls back to the 390dp default.
	private int getBottomSheetPeekHeight() {
		int peekHeight = 0;
		if (Data.autoData != null) {
			if (Data.autoData.getSelectedServiceType().hasMediumSheet()) {
				peekHeight = Utils.dpToPx(this, 495f);
			} else if (Data.autoData.getSelectedServiceType().hasLargeSheet()) {
				peekHeight = Utils.dpToPx(this, 540f);
			} else {
				peekHeight = Utils.dpToPx(this, 390f);
			}
		} else {
			peekHeight = Utils.dpToPx(this, 390f);
		}
		return peekHeight;
	}

	private void onSearchTextConfirmed(String address) {
		setConfirmOptionsMessage(address);
		ConfirmOptionsFragment fragment = getConfirmOptionsFragment();
		if (fragment != null) {
			fragment.refreshSelection();
		}
	}

	private void hideFragmentPanels() {
		// One transaction covers every panel fragment and is committed only when at least one was
		// found, so an empty transaction is never committed.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		boolean hasFragmentToRemove = false;

		InitialDropLocationFragment initialDropLocationFragment = getInitialDropLocationFragment();
		if (initialDropLocationFragment != null) {
			transaction.remove(initialDropLocationFragment);
			hasFragmentToRemove = true;
		}

		RegionsListFragment regionsListFragment = getRegionsListFragment();
		if (regionsListFragment != null) {
			transaction.remove(regionsListFragment);
			hasFragmentToRemove = true;
		}

		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		if (confirmOptionsFragment != null) {
			transaction.remove(confirmOptionsFragment);
			hasFragmentToRemove = true;
		}

		RegionDisplayFragment regionDisplayFragment = getRegionDisplayFragment();
		if (regionDisplayFragment != null) {
			transaction.remove(regionDisplayFragment);
			hasFragmentToRemove = true;
		}

		FareSummaryFragmentNew fareSummaryFragment = getFareSummaryFragment();
		if (fareSummaryFragment != null) {
			transaction.remove(fareSummaryFragment);
			hasFragmentToRemove = true;
		}

		if (hasFragmentToRemove) {
			transaction.commit();
		}

		// The container views are hidden whether or not any fragment was removed.
		initialDropLayout.setVisibility(View.GONE);
		regionsListLayout.setVisibility(View.GONE);
		cancelLayout.setVisibility(View.GONE);
		regionDisplayLayout.setVisibility(View.GONE);
		bottomPanel.setVisibility(View.GONE);
		scrollView.setVisibility(View.GONE);
		bottomSheetContainer2.setVisibility(View.GONE);
		overlayView2.setVisibility(View.GONE);
	}

	private void resetHomeLayout() {
		// The fare card is hidden only when there are no upcoming rides. Otherwise its visibility
		// is left as it was.
		if (upcomingRides != null && upcomingRides.size() > 0) {
			bannerRecyclerView.setVisibility(View.VISIBLE);
		} else {
			fareCard.setVisibility(View.GONE);
			bannerRecyclerView.setVisibility(View.GONE);
		}

		InitialDropLocationFragment fragment = getInitialDropLocationFragment();
		if (fragment != null) {
			fragment.setExpanded(false);
			fragment.resetView();
		}

		bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
		String label = Prefs.with(this).getString("mlm_customer_home_banner_text", "");
		// Peek height is 330dp, plus 40dp when a banner text is saved: 370dp with text, 330dp
		// without.
		bottomSheetBehavior2.setPeekHeight(Utils.dpToPx(this, (TextUtils.isEmpty(label) ? 0f : 40f) + 330f));
		bottomSheetBehavior3.setPeekHeight(0);
		bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_COLLAPSED);
		engagedSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
		arrivedSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
		confirmBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

		isDriverSheetHidden = false;

		isBidScreenActive = false;
		topBar.menuIcon.setVisibility(View.VISIBLE);
		topBar.setQrVisibility(View.VISIBLE);
		topBar.backIcon.setVisibility(View.GONE);
		setMapBottomPadding(Utils.dpToPx(this, 380f));
		// Falls back to the current location when no search point is set. Data.autoData is used
		// here without a null check, so it must be set.
		zoomToFitDrivers(Data.autoData.getSearchLatLng()!=null?Data.autoData.getSearchLatLng():getCurrentLatLng2());

		onScheduleChanged(null, null, false);

		// Extras are cleared last, after onScheduleChanged has run with the old values still
		// present.
		Data.autoData.getRequestExtraParams().clear();

	}

	private void dismissBottomSheet() {
		// The reference is kept after dismissing, so later calls dismiss the same dialog again.
		if (emergencyDialog != null) {
			emergencyDialog.dismiss();
		}

	}

	private void onDropTextConfirmed(String address) {
		setConfirmOptionsMessage(address);
		ConfirmOptionsFragment fragment = getConfirmOptionsFragment();
		if (fragment != null) {
			fragment.refreshSelection();
		}
	}

	private void removeEngagedFragment() {
		EngagedLayoutFragment fragment = getEngagedLayoutFragment();
		if (fragment != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.remove(fragment)
					.commit();
		}
	}

	private RequestRideConfirm buildRideRequest(boolean isScheduledRide) {
		Region region = getRequestModel().getRegionSelected();
		boolean isPoolService = region.getRideType() == RideTypeValue.POOL.getOrdinal()
				|| region.getPoolFlag() == 1;
		// A bid request is sent only for a scheduled ride on a pool region whose bid state is 0.
		// Pool pricing alone, through ride type POOL or pool flag 1, only fills the pool fare.
		final boolean isBidApiCall = region.getBidState() == 0 && region.getPoolFlag() == 1 && isScheduledRide;
		return new RequestRideConfirm(
				Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()),
				region.getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal() ? "" : Data.autoData.getDestinationAddress(),
				region.getVehicleInfo().getId(),
				region.getVehicleType(),
				region.getOperatorId(),
				region.getFareStructure() != null ? region.getFareStructure().getDisplayFare(region.getPoolFlag(), region, true).toString() : "",
				isPoolService && region.getFareStructure() != null ? region.getFareStructure().getFixedFare() : 0.0,
				region.getFareStructure() != null ? region.getFareStructure().getBaseFare() : 0.0,
				region.getFareStructure() != null ? region.getFareStructure().getPeakFare() : 0.0,
				Data.autoData.getCurrency(),
				isBidApiCall
		);
	}

	private void checkPromoScratched() {
		// The scratched flag is consumed once: the promo is cleared and the flag reset, so later
		// calls do nothing.
		boolean isPromoScratched = Prefs.with(this).getBoolean("sp_promo_scratched", false);
		if (isPromoScratched) {
			getRequestModel().clearPromo();
			Prefs.with(this).save("sp_promo_scratched", false);
		}
	}

	private void showFareSheet(boolean isConfirmVisible) {
		isBidScreenActive = false;
		// The confirm sheet is collapsed only when it is not meant to stay visible.
		if (!isConfirmVisible)
			confirmBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
		// Peek height is recomputed for the current service type before currentStep is applied.
		bottomSheetBehavior3.setPeekHeight(getBottomSheetPeekHeight());
		bottomSheetBehavior3.setState(currentStep);
		adjustMapPadding();
		refreshConfirmLayout();
		ConfirmOptionsFragment fragment = getConfirmOptionsFragment();
		if (fragment != null) {
			fragment.showFareLayout();
			fragment.updateLayout(true);
		}
	}

	private void animateRoutePolyline(List<LatLng> latLngList,
									  PolylineOptions polylineOptions,
									  boolean polylineHighlight) {
		if (polylineHighlight) {
			polylineOptions.width(ASSL.getMinRatio() * 10f).color(getResources().getColor(R.color.theme_color_alpha)).geodesic(true);
		} else {
			polylineOptions.width(ASSL.getMinRatio() * 10f).color(getResources().getColor(R.color.google_path_polyline_color)).geodesic(true);
		}
		// The route draws over 3000 ms. Both colours use a width of 10 scaled by ASSL.
		animatedPolyline = new AnimatedPolyline(googleMap, latLngList, polylineOptions, 3000L, new AccelerateDecelerateInterpolator(), new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// on the initial screen the route keeps animating while a drop point is set
				if (passengerScreenMode == PassengerScreenMode.P_INITIAL
						&& Data.autoData != null
						&& (Data.autoData.getDestinationLatLng() != null || isDeferredSearch(HomeActivity.this))) {
					if (getRoutePolyline(HomeActivity.this) != null) {
						getRoutePolyline(HomeActivity.this).start();
					}
				} else {
					// Outside the initial-screen case the stored animated polyline is cleared once
					// its end step has run.
					if (getRoutePolyline(HomeActivity.this) != null) {
						getRoutePolyline(HomeActivity.this).remove();
						setAnimatedPolyline(HomeActivity.this, null);
					}
				}
			}
		});
		animatedPolyline.start();
	}

	// The tag must be an Integer route id; anything else makes the cast throw, which the catch
	// prints and swallows. routePolylines is read by the same index as directionsResults, so both
	// lists must share order and length.
	private void onRoutePolylineClicked(Polyline polyline) {
		try {
			JungleApisImpl.DirectionsResult routeToBeAnimated = null;
			ArrayList<JungleApisImpl.DirectionsResult> directionsResults = getFareEstimateApi().getDirectionsResults();
			int id = (int) polyline.getTag();
			for (int i = 0; i < directionsResults.size(); i++) {
				if (directionsResults.get(i).getRouteId() == id) {
					routePolylines.get(i).setZIndex(10);
					routePolylines.get(i).setWidth(ASSL.getMinRatio() * 8f);
					routePolylines.get(i).setColor(getResources().getColor(R.color.theme_color_alpha));
					// Only a route that was not already selected triggers onRouteSelected,
					// re-animation and zoom. Clicking the selected route again only restyles the
					// lines.
					if (!directionsResults.get(i).isSelected()) {
						onRouteSelected(directionsResults.get(i));
						directionsResults.get(i).setSelected(true);
						routeToBeAnimated = directionsResults.get(i);
					}
				} else {
					routePolylines.get(i).setZIndex(0);
					routePolylines.get(i).setWidth(ASSL.getMinRatio() * 8f);
					routePolylines.get(i).setColor(getResources().getColor(R.color.google_path_polyline_color_light));
					directionsResults.get(i).setSelected(false);
				}
			}

			if (routeToBeAnimated != null) {
				if (this.animatedPolyline != null) {
					this.animatedPolyline.remove();
				}
				// The newly selected route is always drawn with the non-highlight colour.
				animateRoutePolyline(routeToBeAnimated.getLatLngs(), polylineOptions, false);
				zoomToRoute(routeToBeAnimated, -1, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showRegionsSheet() {
		fareCard.setVisibility(View.GONE);
		bannerRecyclerView.setVisibility(View.GONE);
		RegionsListFragment fragment = getRegionsListFragment();
		if (fragment != null) {
			fragment.refreshList();
		}
		updateRegionsList(Data.autoData.getVisibleRegions(this).size() > 1); // a list where there is a vehicle to choose
		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		if (confirmOptionsFragment != null) {
			confirmOptionsFragment.showRegionLayout();
			confirmOptionsFragment.updateLayout(true);
		}
		RegionDisplayFragment regionDisplayFragment = getRegionDisplayFragment();
		if (regionDisplayFragment != null) {
			regionDisplayFragment.bindRegion(cancelLayout.getMeasuredHeight());
		}
		// Sheets and top bar change only while the driver sheet is not hidden. The fragment
		// refreshes above run either way.
		if (!isDriverSheetHidden) {
			bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
			bottomSheetBehavior2.setPeekHeight(0);
			bottomSheetBehavior3.setPeekHeight(getBottomSheetPeekHeight());
			// restoreRideSheet sets isRideEnded. The first call here afterwards restores
			// currentStep instead of collapsing, and then clears the flag.
			bottomSheetBehavior3.setState(isRideEnded ? currentStep : BottomSheetBehavior.STATE_COLLAPSED);
			engagedSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
			arrivedSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
			confirmBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
			isDriverSheetHidden = false;
			isRideEnded = false;
			topBar.menuIcon.setVisibility(View.GONE);
			topBar.setQrVisibility(View.GONE);
			topBar.backIcon.setVisibility(View.VISIBLE);
			adjustMapPadding();
		}
	}

	private boolean isRideRequestActive() {
		// The mode is tested first, so ride data is only read on the request-final and
		// driver-arrived screens. There Data.autoData must be non-null, since only userData is
		// checked.
		return (passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL
				|| passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED)
				&& Data.userData != null
				&& Data.autoData.getDriverInfo() != null
				&& Data.autoData.getSearchLatLng() != null;
	}

	private void restoreRideSheet() {
		isDriverSheetHidden = false;
		arrivedSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
		bottomSheetBehavior3.setPeekHeight(getBottomSheetPeekHeight());
		bottomSheetBehavior3.setState(currentStep);
		adjustMapPadding();
		refreshConfirmLayout();
		this.isRideEnded = true;
		changeRegion(getRequestModel().getRegionSelected(), false, false);
	}

	private RideSummaryFragment getRideSummaryFragment() {
		// This fragment is tagged with its full class name, unlike the search lists, which use the
		// simple name plus mode.
		return (RideSummaryFragment) getSupportFragmentManager()
				.findFragmentByTag(RideSummaryFragment.class.getName());
	}

	private void removeRideEndFeedback() {
		RideEndFeedbackFragment fragment = getRideEndFeedbackFragment();
		if (fragment != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.remove(fragment)
					.commit();
		}
		// The containers are hidden even when no feedback fragment was found.
		rideEndContainer.setVisibility(View.GONE);
		bottomDividerView.setVisibility(View.GONE);
	}

	private void updateMyLocationEnabled() {
		if (googleMap != null) {
			// Without fine location permission the my-location layer is left as it was. With it,
			// the layer is off only during P_IN_RIDE.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
				googleMap.setMyLocationEnabled(passengerScreenMode != PassengerScreenMode.P_IN_RIDE);
			}
		}
	}

	private void updateServiceState() {
		try {
			// The no-service dialog needs a non-empty last push message that differs, ignoring
			// case, from a string resource, plus the resource flag. A null message throws inside
			// the try, so neither dialog is shown.
			if (!Data.lastPushMessage.isEmpty() && !Data.lastPushMessage.equalsIgnoreCase(getString(R.string.no_service_push_message))
					&& getResources().getBoolean(R.bool.no_service_ui_required)) {
				showNoServiceDialog();
			} else {

				showDefaultServiceDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Closes the topmost fixed-route screen; returns true when the back press was handled
	private boolean handleBackPress() {

		// Checks run from the innermost screen outward, so one press closes only the topmost
		// fixed-route screen.
		if (getSelectSeatFragment() != null) {
			onSelectionCancelled();
			hideSelectSeatFragment();
			return true;
		}

		if (getRouteStopsDetail() != null) {
			hideRouteStopsDetail();
			return true;
		}

		ReviewRequestFragment reviewFragment = getReviewRequestFragment();
		if (reviewFragment != null) {
			// An open payment dialog is closed first and the review screen stays.
			if (reviewFragment.closePaymentDialogIfShowing()) {
				return true;
			} else {
				closeReviewRequestFragment();
				return true;
			}
		}

		if (getRoutesListFragment() != null) {
			closeRoutesListFragment();
			// Leaving the routes list also resets ride state and the home layout.
			resetRideState();
			resetHomeLayout();
			return true;
		}

		return false;
	}

	private void cancelPendingCallback() {
		// Releases the booking lock and drops the queued runnable together, so neither outlives
		// the other.
		isBookingLocked = false;
		getHandler().removeCallbacks(pendingRunnable2);
	}

	// Only ON_RIDE_LOCATION_UPDATE events are acted on. Other events are ignored, and unparseable
	// messages land in the catch.
	private void handleWebsocketMessage(String message) {
		try {
			JSONObject json = new JSONObject(message);
			String event = json.optString("event", "");

			if (event.equals("ON_RIDE_LOCATION_UPDATE")) {
				// The driver-to-pickup path is drawn before the driver marker is refreshed.
				showDriverToPickupPath(json);
				refreshDriverLocationMarker();
			}
		} catch (Exception e) {
			android.util.Log.d("Websocket", e.getMessage());
		}
	}

	// Only a fragment tagged "dialog" is dismissed. If none is found, nothing happens.
	private void dismissDialogFragment() {
		DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
		if (fragment != null) {
			fragment.dismiss();
		}
	}

	// The pickup is moved to the saved address before the camera and marker, because both read it
	// back from Data.autoData.
	private void snapPickupToNearby(SearchResult result) {
		try {
			Data.autoData.setPickupAddress(result.getAddress(), result.getLatLng());
			Log.error("pickuplogging", "snap pickup to nrearby" + Data.autoData.getPickupLatLng());
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(Data.autoData.getPickupLatLng()));
			addPickupMarker();
			// If the find-driver API's current request already matches this pickup, its parameters
			// are reused. Otherwise the flow restarts through checkLoginAndProceed().
			if (getApiFindADriver().matchesPickup(Data.autoData.getPickupLatLng())) {
				findDriverWithParams(true, false, true, getApiFindADriver().getParams());
			} else {
				checkLoginAndProceed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The prompt appears unless this driver is already in the favourites list with isFavourite
	// equal to 1. A null list counts as not favourited.
	private void showFavoriteDriverPrompt(final int driverId) {
		final HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		RestClient.getApiService().getFavouriteDrivers(params, new Callback<FavouriteDriverResponse>() {
			@Override
			public void success(FavouriteDriverResponse favouriteDriverResponse, Response response) {
				String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
				Log.debug("TAG", "ldetified deiver favt response = " + responseStr);
				try {
					// The flag is read from the raw response body, not from the parsed response
					// object.
					JSONObject jsonObject = new JSONObject(responseStr);
					int flag = jsonObject.getInt("flag");
					if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
						boolean dialogBoolean = true;
						if (favouriteDriverResponse.getDriverList() != null) {
							for (int i = 0; favouriteDriverResponse.getDriverList().size() > i; i++) {
								Log.debug("drivers data", favouriteDriverResponse.getDriverList().get(i).getDriverId() + "----on ride driver" + driverId);
								if (favouriteDriverResponse.getDriverList().get(i).getDriverId() == driverId && favouriteDriverResponse.getDriverList().get(i).getIsFavourite() == 1) {
									dialogBoolean = false;
								}
							}
						}
						if (dialogBoolean) {

							DialogPopup.showTwoButtonDialogDefault(HomeActivity.this, "", getString(R.string.favorite_ur_driver_prompt), getString(R.string.no_txt), getString(R.string.yes),
									view -> {
									},
									view -> sendDriverMapping(driverId, Data.autoData.getEngagementId(), 1), false, false);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// A failed request shows no prompt.
			@Override
			public void failure(RetrofitError error) {

			}
		});
	}

	private void startCountdownTimer() {
		try {
			confirmTimerRunning = true;
			// A running countdown is cancelled first, so only one countdown can fire
			// prepareRideRequest() at a time.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}

			// The countdown runs 30 seconds with 1-second ticks. Ticks do nothing, and only
			// onFinish acts, by calling prepareRideRequest().
			countDownTimer = new CountDownTimer(30000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					prepareRideRequest();
				}

			};
			countDownTimer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The markers are removed from the map before the list is emptied, so no map marker is left
	// without a reference. stopMarkers must be non-null.
	private void clearMarkers() {
		for (Marker m : stopMarkers) {
			m.remove();
		}
		stopMarkers.clear();
	}

	// Each map entry becomes a string parameter of the analytics event.
	private void logRideRequestEvent(HashMap<String, String> map) {
		try {
			Bundle bundle = new Bundle();
			for (String s : map.keySet()) {
				bundle.putString(s, map.get(s));
			}
			MyApplication.getInstance().getAnalytics().logEvent("Android-Customer-ride-request", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// inRideUpdated changes only while the mode is P_IN_RIDE. The Void return is always null.
	private Void updateEngagedLayout(String title, Boolean isInRide) {
		if (passengerScreenMode == PassengerScreenMode.P_IN_RIDE) {
			inRideUpdated = isInRide;
		}
		EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
		if (engagedLayoutFragment != null) {
			engagedLayoutFragment.updateStatusViews(passengerScreenMode, title);
		}

		// In P_REQUEST_FINAL the pickup icon is rebuilt. Its anchor is reset with it, because the
		// new bitmap carries its own anchor.
		if (passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL && pickupMarker != null) {
			BitmapAndAnchor markerBitmapAndAnchor = createPickupMarkerBitmap();
			pickupMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmapAndAnchor.getBitmap()));
			pickupMarker.setAnchor(markerBitmapAndAnchor.getAnchorX(), markerBitmapAndAnchor.getAnchorY());
		}
		return null;
	}

	// The fragment is looked up by its class name tag and removed only if present.
	private void removeStarSubscriptionFragment() {
		StarSubscriptionCheckoutFragment fragment = findStarSubscriptionFragment();
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		}
	}

	// The light-status-bar flag gives dark icons to suit the white bar. It also replaces any other
	// system UI visibility flags.
	private void setLightStatusBar() {
		Window window = getWindow();
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
	}

	// This works on the parameter, which shadows the static passengerScreenMode field. Modes other
	// than the three named leave the layout untouched.
	private void updateLayoutForMode(PassengerScreenMode passengerScreenMode) {
		// a driver on the way, arrived or driving: the top bar's help opens the emergency popup (TopBar's helpIcon)
		topBar.helpIcon.setVisibility(View.VISIBLE);
		if (passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL || passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED) {
			// Bike rentals keep contentLayout and drop the engaged fragment. Every other ride type
			// hides contentLayout and shows the engaged fragment.
			if (Data.autoData.getDriverInfo().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
				contentLayout.setVisibility(View.VISIBLE);
				removeEngagedFragment();
			} else {
				contentLayout.setVisibility(View.GONE);
				showEngagedLayout();
			}
			bottomLayout2.setVisibility(View.GONE);
		} else if (passengerScreenMode == PassengerScreenMode.P_IN_RIDE) {
			if (Data.autoData.getDriverInfo().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
				int rideStatus = Data.autoData.getDriverInfo().getGpsLockStatus();
				removeEngagedFragment();
				// A pending lock, unlock or end-ride-lock request shows the bottom bar with a
				// matching prompt. Any other lock status shows contentLayout with the current lock
				// state.
				if (rideStatus == GpsLockStatus.REQ_LOCK.getOrdinal() || rideStatus == GpsLockStatus.REQ_UNLOCK.getOrdinal() || rideStatus == GpsLockStatus.REQ_END_RIDE_LOCK.getOrdinal()) {
					bottomLayout2.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
					dividerView.setVisibility(View.VISIBLE);

					if (rideStatus == GpsLockStatus.REQ_LOCK.getOrdinal()) {
						fareTextView.setText(R.string.click_to_lock);
					} else if (rideStatus == GpsLockStatus.REQ_UNLOCK.getOrdinal()) {
						fareTextView.setText(R.string.click_to_unlock);
					} else if (rideStatus == GpsLockStatus.REQ_END_RIDE_LOCK.getOrdinal()) {
						fareTextView.setText(R.string.click_to_end_ride);
					}
				} else {
					bottomLayout2.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					showRentalLockState(rideStatus);
				}
			} else {
				bottomLayout2.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				showEngagedLayout();
			}
		}
	}

// Facebook is logged out before the splash screen starts. The fade transition is set after
// finish() so it applies to this exit.
public static void logoutAndRestart(Activity act) {
		try {
			FacebookLoginHelper.logoutFacebook();
			Intent intent = new Intent(act, SplashNewActivity.class);
			act.startActivity(intent);
			act.finish();
			act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			Branch.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

// A coupon passes only if it survives the drop-location check and its id is also in
// Data.autoData.getPromoCoupons(). A null coupon or null autoData gives false.
public static boolean isCouponApplicableToRoute(PromoCoupon promoCoupon) {
		if (Data.autoData == null) {
			return false;
		}

		PromoCoupon promo2 = null;
		// Only drop-based and pickup-drop-based coupons with a known last location are checked by
		// distance. All others go straight to the id check. If getLastLatLng() is null, the radius
		// check is skipped.
		if (Data.autoData.getLastLatLng() != null && promoCoupon!=null && (promoCoupon.getPromoType() == CouponType.DROP_BASED.getType() || promoCoupon.getPromoType() == CouponType.PICKUP_DROP_BASED.getType())) {
			// A drop radius of zero or less means no distance limit. Otherwise one drop coordinate
			// within the radius is enough.
			if (promoCoupon.getDropRadius() > 0) {
				for (LatLngCoordinates location : promoCoupon.getDropLocationCoordinates()) {
					if (MapUtils.distance(location.getLatLng(), Data.autoData.getLastLatLng()) <= promoCoupon.getDropRadius()) {
						promo2 = promoCoupon;
						break;
					}
				}
			} else {
				promo2 = promoCoupon;
			}
		} else {
			promo2 = promoCoupon;
		}
		boolean containsPromoAtAll = false;
		if (promo2 != null) {
			// Matching is by promo id, not by object identity, so an equal id from a refreshed
			// list still counts.
			for (PromoCoupon pc : Data.autoData.getPromoCoupons()) {
				if (pc.getPromoId() == promo2.getPromoId()) {
					containsPromoAtAll = true;
				}
			}
		}

		return containsPromoAtAll;
	}

	private void fetchUpcomingRides() {
		// This runs only on the initial screen with a logged-in user. Otherwise nothing is
		// fetched.
		if (PassengerScreenMode.P_INITIAL == passengerScreenMode) {
			if (Data.userData != null) {
				// A subscription value of 1 or 2 loads the plan with true and 3 loads it with
				// false. Other positive values load nothing.
				if (Prefs.with(this).getInt("customer_subscription_v2", 0) > 0) {
					if (Prefs.with(this).getInt("customer_subscription_v2", 0) == 1 ||
							Prefs.with(this).getInt("customer_subscription_v2", 0) == 2) {
						loadSubscriptionPlan(true);
					} else if (Prefs.with(this).getInt("customer_subscription_v2", 0) == 3) {
						loadSubscriptionPlan(false);
					}
				}
				// A queued deferredRunnable2 is cancelled before the new request goes out.
				getHandler().removeCallbacks(deferredRunnable2);
				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);
				params.put("exclude_completed_schedules", "1");
				params.put("exclude_cancelled_schedules", "1");
				params.put("include_ongoing_shuttle_rides", "0");
				params.put("show_fixed_rides_as_banner", "1");

				new HomeUtil().putDefaultParams(params);

				// Every failure path hides the promo card and the list, and so does an exception
				// thrown while handling a success. This keeps stale banners off screen. Returning
				// false from each handler leaves the rest of the handling to ApiCommon.
				new ApiCommon<UpcomingRideResponse>(this).showLoader(false)
						.execute(params, ApiName.GET_UPCOMING_RIDES, new APICommonCallback<UpcomingRideResponse>() {
							@Override
							public void onFinish() {
							}

							@Override
							public boolean onNotConnected() {
								getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
								getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
								return false;
							}

							@Override
							public boolean onFailure(Exception error) {
								getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
								getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
								return false;
							}

							@Override
							public void onSuccess(UpcomingRideResponse upcomingRideResponse, String message, int callType) {
								try {
									handleUpcomingRide(HomeActivity.this, upcomingRideResponse);
								} catch (Exception e) {
									getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
									getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
									e.printStackTrace();
								}
							}

							@Override
							public boolean onError(UpcomingRideResponse upcomingRideResponse, String message, int flag) {
								getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
								getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
								return false;
							}

							@Override
							public boolean onException(Exception exception) {
								getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
								getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
								return false;
							}
						});

				// The engaged fragment's schedules are refreshed right after the request is sent,
				// without waiting for its response.
				EngagedLayoutFragment f = getEngagedLayoutFragment();
				if (f != null) {
					if (shouldShowSchedules())
						f.updateSchedules(this);
				}

			}
		}
	}

	private StarSubscriptionCheckoutFragment findStarSubscriptionFragment() {
		return (StarSubscriptionCheckoutFragment) getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName());
	}

	// This acts only when the map is ready, the device is online and a request is pending.
	private void checkPendingSavedPickup() {
		try {
			if (googleMap != null) {
				if (MyApplication.getInstance().isOnline()) {
					if (getRequestModel().isPending()) {
						// The wallet check decides whether to proceed, but the payment option is
						// logged either way.
						boolean canProceed = MyApplication.getInstance().getWalletCore().checkPaymentOption(this, Data.autoData.getPaymentOption());

						MyApplication.getInstance().getWalletCore().logPaymentOption(Data.autoData.getPaymentOption(), "Home Screen");
						if (canProceed) {
							selectedCoupon = getRequestModel().getPromoCoupon();
							// A promo value of 1 first looks for a saved address near the pickup.
							// If none is found, the plain location-confirm dialog is shown.
							if (Data.autoData.getPromoValue() == 1) {
								SearchResult pendingDropSearchResult = HomeUtil.findSavedAddress(this, Data.autoData.getPickupLatLng(), true);
								if (pendingDropSearchResult != null) {
									double difffence = MapUtils.distance(Data.autoData.getPickupLatLng(), pendingDropSearchResult.getLatLng());
									if (difffence <= Data.autoData.getSurgeMultiplier()) {
										snapPickupToNearby(pendingDropSearchResult);
									} else {
										SavedAddressPickupDialog savedAddressPickupDialog = new SavedAddressPickupDialog(this, pendingDropSearchResult, new SavedAddressPickupDialog.Callback() {
											@Override
											public void onCancel() {
												isSearchReady(HomeActivity.this);
												GAUtils.trackEvent("R ", "Pickup diff Popup ", "Cancel Click ");
											}

											@Override
											public void onConfirm(SearchResult pendingDropSearchResult) {
												showSearchResult(HomeActivity.this, pendingDropSearchResult);
												GAUtils.trackEvent("R ", "Pickup diff Popup ", "OK Click ");
											}
										});
										savedAddressPickupDialog.show();
									}
								} else {
									showLocationConfirmDialog(this);

								}
							} else {
								showLocationConfirmDialog(this);
							}
							// These two flags are reset only when the request proceeds.
							// upload_contact_no_thanks is reset for any pending request.
							Prefs.with(this).save("sp_t20_dialog_before_start_crossed", 0);
							Prefs.with(this).save("sp_t20_dialog_in_ride_crossed", 0);
						}
						Prefs.with(this).save("upload_contact_no_thanks", 0);
					}
				} else {
					DialogPopup.showAlertWithButtons(this, getString(R.string.alert), getString(R.string.pending_saved_no_wallet_alert), new Utils.AlertCallBackWithButtonsInterface() {
						@Override
						public void negativeClick(View v) {
						}

						@Override
						public void positiveClick(View v) {
							prepareRideRequest();
						}
					});
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// A coupon with no payment-gateway restriction is applicable: this covers a null coupon, an id
	// of zero or less, and a null or empty gateway list. Otherwise the current payment option must
	// appear in the list.
	public static boolean isCouponApplicableToCustomer(PromoCoupon promoCoupon) {
		if (Data.autoData == null) {
			return false;
		} else if (promoCoupon != null && !(promoCoupon.getPromoId() <= 0 ||
				promoCoupon.getPaymentGateways() == null || promoCoupon.getPaymentGateways().size() == 0)) {
			ArrayList<Integer> paymentAppliedList = promoCoupon.getPaymentGateways();
			Boolean isCouponApplicableToRoute = false;
			for (int j = 0; j <= paymentAppliedList.size() - 1; j++) {
				if (paymentAppliedList.get(j) == Data.autoData.getPaymentOption())  // conditon to check if promo is applicable for particular gateway payment
				{
					isCouponApplicableToRoute = true;
				}
			}
			return isCouponApplicableToRoute;
		} else {
			return true;
		}
	}

	private void checkWalletBalance(Activity activity, boolean forced) {
		try {
			// The API helper and its callback are built only once per activity and reused by every
			// later call. Both success and failure end in resetRideUi().
			if (walletBalanceApi == null) {
				walletBalanceApi = new ApiFetchWalletBalance(this, new ApiFetchWalletBalance.Callback() {
					@Override
					public void onRetry(View v) {

					}

					@Override
					public void onNoRetry(View v) {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess() {

						// The selected payment is cleared in every screen mode except P_RIDE_END.
						if (passengerScreenMode != PassengerScreenMode.P_RIDE_END) {
							MyApplication.getInstance().getWalletCore().setSelectedPayment(null);
						}

						resetRideUi();
					}

					@Override
					public void onFailure() {
						try {

							resetRideUi();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// With no stored time the default is ten minutes before now, so a first call always
			// passes the five-minute gate below. Example: a check stored 3 minutes ago gives
			// diffTime 180000, under 300000, so an unforced call returns without fetching.
			long checkBalanceLastTime = Prefs.with(activity).getLong("checkBalanceLastTime", System.currentTimeMillis() - 10 * 60 * 1000);
			long diffTime = System.currentTimeMillis() - checkBalanceLastTime;
			// Skip the refresh unless forced or five minutes have passed since the last check
			if (!forced && diffTime < 5 * 60 * 1000) {
				return;
			}
			// Uses the pickup location when one is set. Otherwise it falls back to the plain
			// fetch.
			if (Data.autoData != null && Data.autoData.getPickupLatLng() != null) {
				walletBalanceApi.fetchBalance(false, Data.autoData.getPickupLatLng());
			} else {
				walletBalanceApi.fetchBalance(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Adds the home screen fragments that are not attached yet, once per load.
	private boolean loadInitialFragments() {
		boolean added = false;
		// Guards against a second load while the first transaction is still pending. The flag is
		// set only when something was actually queued, so a call that finds every fragment
		// attached leaves it false and does not block a later load.
		if (loadingInitialFragmentsStarted) {
			Log.debug("Home Screen", "loadingInitialFragmentsStarted = true reject case");
			return false;
		}
		// The containers are made visible even when nothing is added, so a repeat call still
		// restores the layout of the already attached fragments.
		initialDropContainer.setVisibility(View.VISIBLE);
		regionsListContainer.setVisibility(View.VISIBLE);
		confirmOptionsContainer.setVisibility(View.VISIBLE);
		regionDisplayContainer.setVisibility(View.VISIBLE);
		bottomSheetContainer2.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (getInitialDropLocationFragment() == null) {
			transaction.add(initialDropContainer.getId(), InitialDropLocationFragment.Companion.newInstance(),
					InitialDropLocationFragment.class.getName());
			added = true;
		}
		if (getRegionsListFragment() == null) {
			transaction.add(regionsListContainer.getId(), RegionsListFragment.Companion.newInstance(),
					RegionsListFragment.class.getName());
			added = true;
		}
		if (getConfirmOptionsFragment() == null) {
			transaction.add(confirmOptionsContainer.getId(), ConfirmOptionsFragment.Companion.newInstance(),
					ConfirmOptionsFragment.class.getName());
			added = true;
		}
		if (getRegionDisplayFragment() == null) {
			transaction.add(regionDisplayContainer.getId(), RegionDisplayFragment.Companion.newInstance(),
					RegionDisplayFragment.class.getName());
			added = true;
		}
		// A NestedScrollView can host only one direct child. The fare summary is therefore skipped
		// whenever the scroll view already holds a view, even if no fragment is found under its
		// tag.
		if (getFareSummaryFragment() == null && scrollView.getChildCount() == 0) {
			transaction.add(scrollView.getId(), FareSummaryFragmentNew.Companion.newInstance(),
					FareSummaryFragmentNew.class.getName());
			added = true;
		}
		// All missing fragments go into one transaction so they attach together, and it is
		// committed only if at least one was queued.
		if (added) {
			loadingInitialFragmentsStarted = true;
			transaction.runOnCommit(() -> loadingInitialFragmentsStarted = false);
			transaction.commit();
		}
		return added;
	}

	// Returns true whenever the app is online, whether or not a driver was available. Returns
	// false after showing the prompt, and declining the prompt does nothing.
	private boolean checkLoginAndProceed() {
		if (MyApplication.getInstance().isOnline()) {
			int availableDriver = getAvailableDriverCount();
			// With zero drivers the request is not sent and the screen falls back to P_INITIAL.
			if (availableDriver == 0) {
				showInfoMessage(getResources().getString(R.string.no_drivers_available));
				passengerScreenMode = PassengerScreenMode.P_INITIAL;
				showPassengerScreen(passengerScreenMode);
			} else {
				confirmRideRequest(true);
			}
			return true;
		}
		DialogPopup.showAlertWithButtons(this, getString(R.string.action_complete),
				getString(R.string.signup_login_msg),
				new Utils.AlertCallBackWithButtonsInterface() {
					@Override
					public void positiveClick(View v) {
						isSearchReady(HomeActivity.this);
					}

					@Override
					public void negativeClick(View v) {

					}
				});
		return false;
	}

	// Removing the pending callback first makes repeated calls within 200 ms collapse into a
	// single run. The booking lock is taken at once rather than when the runnable fires.
	private void scheduleDelayedUpdate() {
		getHandler().removeCallbacks(pendingRunnable2);
		isBookingLocked = true;
		getHandler().postDelayed(pendingRunnable2, 200);
	}

	private void startOneShotLocationUpdate() {
		Intent intent = new Intent(this, LocationUpdateService.class);
		intent.putExtra("one_shot", false);
		startService(intent);
	}

	private void autoApplyPromoCoupon() {
		boolean hasAutomaticCoupon = false;
		ArrayList<PromoCoupon> coupons = getPromoCoupons();
		PromoCoupon prevSelectedCoupon = getRequestModel().getPromoCoupon();
		for (PromoCoupon coupon : coupons) {
			if (coupon != null && coupon.getPromoId() > 0 && coupon.getSelectedFlag() == 1) {
				if (prevSelectedCoupon == null || prevSelectedCoupon.getPromoId() != coupon.getPromoId()) {
					if (coupon.isApplicableTo(getRegionVehicleCount(), getRequestCount())) {
						if (isCouponApplicableToRoute(coupon) && isCouponApplicableToCustomer(coupon)) {
							hasAutomaticCoupon = true;
							break;
						}
					}
				}
			}
		}
		if (hasAutomaticCoupon) {
			changeRegion(getRequestModel().getRegionSelected(), false,false);
		} else {
			if (prevSelectedCoupon != null && !isCouponApplicableToCustomer(prevSelectedCoupon)) {
				getRequestModel().selectCoupon(-1, false);
			}
		}
	}

	// Clears stored prefs and user data, then forces a restart at the splash screen. Any exception
	// is only printed, so a failure part way through can leave the session partly cleared.
	public static void logoutUser(final Activity activity) {
		try {
			SharedPreferences pref = activity.getSharedPreferences("myPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			// commit() writes synchronously, so the prefs are empty before user data and the image
			// cache are cleared.
			editor.commit();
			Data.clearUserData(activity);
			PicassoTools.clearCache(Picasso.with(activity));
			// The dialog is built on the UI thread, so this can be called from a background
			// thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					FacebookLoginHelper.logoutFacebook();
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(activity.getResources().getString(R.string.logout_automatically))
							.setTitle(activity.getResources().getString(R.string.logout_title));
					// Not cancelable: OK is the only way out, and it finishes this activity and
					// opens the splash screen.
					builder.setCancelable(false);
					builder.setPositiveButton(activity.getResources().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();

										Intent intent = new Intent(activity, SplashNewActivity.class);
										intent.putExtra("no_anim", "yes");
										activity.startActivity(intent);
										activity.finish();
										activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

									} catch (Exception e) {
										Log.error("excption logout", e.toString());
									}
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});

			Branch.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearDropAddress() {
		if (Data.autoData != null) {
			Data.autoData.setNote("");
		}
		ConfirmOptionsFragment fragment = getConfirmOptionsFragment();
		if (fragment != null) {
			fragment.setNoteText("");
		}
		resetRideState();
		resetHomeLayout();
	}

	// Logs out on any mismatch between the stored token and loaded user data. That covers a
	// non-empty token whose value differs from Data.userData.accessToken (compared ignoring case), a
	// non-empty token with no user data, and an empty token while user data is still loaded.
	public static void verifyUserSession(Activity activity) {
		Pair accessTokenPair = AccessTokenGenerator.getAccessTokenPair(activity);
		if (!"".equalsIgnoreCase((String) accessTokenPair.first)) {
			if (Data.userData != null) {
				if (!((String) accessTokenPair.first).equalsIgnoreCase(Data.userData.accessToken)) {
					logoutAndRestart(activity);
				}
			} else {
				logoutAndRestart(activity);
			}
		} else {
			if (Data.userData != null) {
				logoutAndRestart(activity);
			}
		}
	}

	// Data.autoData must be non-null, because it is read before any check. Either params or bundle
	// may be null. A fare id of 12 is written as the string "12" into params and as the int 12
	// into the bundle.
	public static void putPoolFareId(Context context, HashMap<String, String> params, Bundle bundle, Region region, int regionFareId) {
		// Under forced surge with no stored user_identifier, the id comes from the region's own
		// fare and is written only when it is above zero. Otherwise the caller's regionFareId is
		// used.
		if (Data.autoData.isForceSurge() && Prefs.with(context).getString("user_identifier", "").isEmpty()) {
			if ((region.getRideType() == RideTypeValue.POOL.getOrdinal() || region.getPoolEnabled() == 1)
					&& region.getRegionFare() != null && region.getRegionFare().getPoolFareId() > 0) {

				if(params != null){
					params.put("pool_fare_id", "" + region.getRegionFare().getPoolFareId());
				}

				if (bundle != null) {
					bundle.putInt("pool_fare_id", region.getRegionFare().getPoolFareId());
				}

			}
		} else {
			if (region.getRideType() == RideTypeValue.POOL.getOrdinal()
					|| region.getPoolEnabled() == 1 && regionFareId > 0) {
				if (params != null){
					params.put("pool_fare_id", "" + regionFareId);
				}
				if (bundle != null) {
					bundle.putInt("pool_fare_id", regionFareId);
				}
			}
		}
	}

	private TrackingLogHelper getTrackingLogHelper() {
		if (trackingLogHelper == null) {
			trackingLogHelper = new TrackingLogHelper(this);
		}
		return trackingLogHelper;
	}

	// Checked in priority order: the pool or schedule view first, then the assigned driver's
	// position outside P_INITIAL, then the user's own location.
	private void moveToCurrentLocation() {
		if(isPoolPassengerInitial() || canShowScheduleOption()){
			showPoolOrScheduleLocation();
		}else if(passengerScreenMode != PassengerScreenMode.P_INITIAL && Data.autoData != null && Data.autoData.getDriverInfo() != null &&
				Data.autoData.getDriverInfo().latLng != null){
			isBidFlowActive = true;
			animateCameraToBounds(Data.autoData.getDriverInfo().latLng, null, 0);
		}else {
			if(lastKnownLocation != null) {
				try {
					// These flags are set before the camera moves, so the map state listener
					// treats the move as programmatic rather than a user drag.
					freeRoamPending = true;
					mapStateListener.onProgrammaticMove();
					isRouteDrawn = true;
					LatLng currLatLng = getCurrentLatLng2();
					googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currLatLng, 16), getPollInterval(), null);
				}catch (Exception e){
					e.printStackTrace();
				}
			}else {
				// With no known location, the attempt is retried through deferredRunnable after
				// 1000 ms.
				Utils.showToast(this, getString(R.string.cant_get_location));
				getHandler().postDelayed(deferredRunnable, 1000);
			}
		}

	}

	// Does nothing while the driver sheet is hidden or the bid screen is showing. Only a current
	// region found beyond index 1 is replaced by the entry at index 0. For example, a region at
	// index 3 switches to item 0, while one at index 0 or 1 stays.
	private void selectCurrentRegion() {
		if (Data.autoData == null || isDriverSheetHidden || isBidScreenActive) {
			return;
		}

		ArrayList<Object> items = Data.autoData.getVisibleRegions(this);

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i) instanceof Region &&
					((Region) items.get(i)).getRegionId() == getRequestModel().getRegionSelected().getRegionId()) {
				if (i > 1) {
					Region region = (Region) items.get(0);
					changeRegion(region, false, true);
				}
				break;
			}
		}
	}

	// The label shows only for a positive savings amount. Zero, a negative amount or missing data
	// hides it.
	private void updateSavingsLabel() {
		if (Data.autoData != null && Data.autoData.getSavingsAmount() > 0) {
			etaText.setVisibility(View.VISIBLE);
			etaText.setText(getString(R.string.fare_including_savings,
					Utils.formatCurrencyAmount(Data.autoData.getCurrency(), Data.autoData.getSavingsAmount())));
		} else {
			etaText.setVisibility(View.GONE);
		}
	}

	// Adds nothing when both targets are null, when dispatcher_old_logic_enabled is 1, or when the
	// selected service id is not positive.
	public static void putServiceId(Context context, HashMap<String, String> params, Bundle bundle) {
		if (params == null && bundle == null) {
			return;
		}
		if (Prefs.with(context).getInt("dispatcher_old_logic_enabled", 0) == 1) {
			return;
		}
		if (Data.autoData != null && Data.autoData.getSelectedServiceType() != null && Data.autoData.getSelectedServiceType().getServiceId() > 0) {
			if(params != null) {
				params.put("service_id", String.valueOf(Data.autoData.getSelectedServiceType().getServiceId()));
			}
			if(bundle != null) {
				bundle.putInt("service_id", Data.autoData.getSelectedServiceType().getServiceId());
			}
		}
	}

	// Data.autoData must be non-null. The engagement id is stored before the mode check, in every
	// mode.
	private void updateLocationServiceState(PassengerScreenMode passengerScreenMode) {
		Prefs.with(this).save("current_engagement_id", Data.autoData.getEngagementId());
		if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode
				|| PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode
				|| PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
			// An interval of 0 or less, against a default of 60000 ms, turns updates off even in
			// an active ride mode.
			if (Prefs.with(this).getLong("customer_location_update_interval", 60000L) > 0) {
				// A stopped service is started only through permissionGranted(1024), and only when
				// fine location is granted. A running service is just told to refresh its state.
				if (!Utils.isServiceRunning(this, LocationUpdateService.class.getName())) {
					if (PermissionCommon.isPermissionGranted("android.permission.ACCESS_FINE_LOCATION", this)) {
						permissionGranted(1024);
					}
				} else {
					Intent intent = new Intent(HomeActivity.this, LocationUpdateService.class);
					intent.putExtra("ACTION_UPDATE_STATE", 1);
					startService(intent);
				}
			} else {
				stopService(new Intent(this, LocationUpdateService.class));
			}
		} else {
			stopService(new Intent(this, LocationUpdateService.class));
		}
	}

	// One-shot handoff: the stored JSON is cleared after one attempt, even when it fails to parse,
	// so a bad payload is never retried.
	private void applyDriverDropChange() {
		String json = Prefs.with(this).getString("drop_location_changed_by_driver", "");
		if (json != null && !json.isEmpty()) {
			try {
				handleDropAddress(new JSONObject(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Prefs.with(this).save("drop_location_changed_by_driver", "");
		}
	}

	// Resets request state, then shows the assigning mode and starts polling. Any exception is
	// only printed, so a failure part way through leaves some fields reset and polling not
	// started.
	private void startRideRequest(Region region) {
		try {
			Data.autoData.setSourceAddress("");
			Data.autoData.setBids(null);
			Prefs.with(this).save("request_ride_start_time", System.currentTimeMillis());
			Data.autoData.setRideStatus(region.getRideStatus());

			Prefs.with(this).save("reverse_bid", Data.autoData.getReverseBid());
			bidsAdapter.setBidParams(Data.autoData.getBidTimeout(),
					Data.autoData.getBidRequestTimeout(), getRequestModel().getRegionSelected().getCurrency());
			Data.autoData.setPickupAddress("");
			pendingActionText = "";
			isDriverSheetHidden = false;
			isBidScreenActive = false;

			// Without a fix, a fallback location with 50 m accuracy is used so later code has a
			// non-null lastKnownLocation.
			if (lastKnownLocation == null) {
				lastKnownLocation = new Location("gps");
				lastKnownLocation.setAccuracy(50);
				lastKnownLocation.setLatitude(Data.fallbackLatitude);
				lastKnownLocation.setLongitude(Data.fallbackLongitude);
			}
			showAssigningMode();
			startRideRequestPolling();
			// A suggestion count of exactly 1 is reset to 0, and other values are left as they
			// are.
			if (Data.routeSuggestionCount == 1) {
				Data.routeSuggestionCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The payment status is reset to 0. A null amount leaves finalAmount untouched and goes
	// straight to the subscription checkout with no alert. A non-null amount waits for the alert's
	// click before relaying the fare text.
	private void showRideEndDialog(String rideEndText, final Double amount){
		if(Data.autoData != null && Data.autoData.getEndRideData() != null) {
			Data.autoData.getEndRideData().setPaymentStatus(0);
			if (amount != null) {
				Data.autoData.getEndRideData().finalAmount = amount;
			}
		}

		RideEndFeedbackFragment rideEndFeedbackFragment = getRideEndFeedbackFragment();
		if(rideEndFeedbackFragment != null) {
			rideEndFeedbackFragment.refreshPaymentViews();
			rideEndFeedbackFragment.updateFareViews();
			rideEndFeedbackFragment.setFeedbackInfo(Data.autoData.getFeedBackInfos());
		}

		resetRideUi();
		if(amount == null){
			updateSubscriptionCheckout(amount, rideEndText);
		}else{
			DialogPopup.showOneButtonDialogWithListener(this, "", rideEndText, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					relayFareText(HomeActivity.this, amount, rideEndText);
				}
			});
		}
	}

	private void showNoDriverFoundHelp() {
		String helpJson = Prefs.with(this).getString("no_driver_found_help", "");
		if (helpJson != null && !helpJson.isEmpty()) {
			try {
				onInterruptJson(new JSONObject(helpJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Prefs.with(this).save("no_driver_found_help", "");
		}
	}

	// Returns whether the pickup point was replaced. Small moves of 50 or less by
	// MapUtils.distance keep the old point, which avoids re-geocoding and repeated fare calls on
	// map jitter.
	private boolean updatePickupLocation(LatLng currentCenter, boolean isProgrammatic, boolean shouldUpdatePickupAddress,
										 boolean shouldUpdateDestinationAddress, boolean isRegionChanged) {
		boolean pickupLocationChanged = false;
		if(Data.autoData.getPickupLatLng() == null || MapUtils.distance(Data.autoData.getPickupLatLng(), currentCenter) > 50){
			pickupLocationChanged = true;
			Data.autoData.setPickupLatLng(currentCenter);
		}
		if (PassengerScreenMode.P_INITIAL == HomeActivity.passengerScreenMode
				|| PassengerScreenMode.P_SEARCH == passengerScreenMode) {
			// The pickup address and params are refreshed only while no booking, drop point,
			// coupon or bottom layout is active.
			if (!isBookingInProgress && Data.autoData.getDestinationLatLng() == null && !isCouponApplied2
					&& !bottomLayoutHolder) {
				// Geocoding runs only when the point changed and the caller asked for both pickup
				// and destination updates.
				if (pickupLocationChanged && shouldUpdatePickupAddress
						&& shouldUpdateDestinationAddress) {
					Log.error("getAddressAsync", "findADriverAndGeocode");
					updatePickupOrDropAddress(currentCenter,
							pickupAddressText, null, PlaceSearchListFragment.PlaceSearchMode.PICKUP);
				}
				// isRideActive forces one refresh even without a move and is cleared here so it
				// fires only once.
				if ((pickupLocationChanged && isProgrammatic) || isRideActive) {
					isRideActive = false;
					if (Data.autoData.getDestinationLatLng() != null && passengerScreenMode == PassengerScreenMode.P_INITIAL &&
							(isBookingInProgress || isInitialModeActive())) {
						// After a region change the fare estimate is skipped.
						if (!isRegionChanged) {
							fetchFareEstimate();
						}
					} else {
						updateRequestParams(null);
					}
				}
			}
		}
		return pickupLocationChanged;
	}

	// The stored request is read here and not cleared. CLEAR_TOP with SINGLE_TOP reuses an open
	// SplitFareRequestActivity instead of stacking a new one.
	private void openPendingSplitFareRequest() {
		String splitIntentStr = Prefs.with(this).getString(GCMIntentService.class.getSimpleName(), "");
		if (!splitIntentStr.isEmpty()) {
			Intent intent = new Intent(this, SplitFareRequestActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra(GCMIntentService.class.getSimpleName(),
					Prefs.with(this).getString(GCMIntentService.class.getSimpleName(), null));
			startActivity(intent);
		}
	}

	// The search result is passed as Gson JSON, and the result comes back under
	// searchResult.getTypeCode().
	private void openAddPlaceActivity(SearchResult searchResult) {
		Intent addPlaceIntent = new Intent(this, AddPlaceActivity.class);
		addPlaceIntent.putExtra("address", new Gson().toJson(searchResult, SearchResult.class));
		addPlaceIntent.putExtra("direct_confirm", true);
		addPlaceIntent.putExtra("request_code", 400);
		startActivityForResult(addPlaceIntent, searchResult.getTypeCode());
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	// Acts only in P_INITIAL. With an empty driver list it shows the "driver not found" title (and,
	// with no drop picked, the home's layout) and skips drawing drivers and refreshing fragments.
	private void refreshInitialScreen(boolean changeMapPadding) {
		if (PassengerScreenMode.P_INITIAL == passengerScreenMode) {
			try {

				checkServiceTypeChange();

				if (Data.autoData.getDrivers().size() == 0) {
					Data.autoData.setCancelReason(getString(R.string.txt_driver_not_found));
					showSearchTitle(Data.autoData.getCancelReason());
					// with no drop picked, the home as with drivers around: its menu, not the drop's back
					if (Data.autoData.getDestinationLatLng() == null && !isCarpoolMode) {
						resetHomeLayout();
					}
				} else {
					Data.autoData.setCancelReason("");
					showSearchTitle(Data.autoData.getCancelReason());
					// isRouteDrawn is consumed once, so only the first refresh after a
					// programmatic move zooms to fit the drivers.
					if(isRouteDrawn) {
						isRouteDrawn = false;
						zoomToFitDrivers(getCurrentLatLng2());
					}
					showDriverMarkers(Data.autoData.getLastLatLng(), getRequestModel().getRegionSelected());
					isAwaitingLocation = false;
					getRequestModel().refresh();
					if (Data.autoData.getDestinationLatLng() == null && !isCarpoolMode) {
						resetHomeLayout();
					}else{
						showRegionsSheet();
					}
					refreshFragments();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The menu is refreshed even when the block above threw, since its exception is caught
			// and only printed.
			menuBar.refreshMenu();
		}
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
			confirmOptionsFragment.refreshSelection(); // the services found with the drivers, on its tabs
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

		PlaceSearchListFragment placeSearchListFragment = findPlaceSearchFragment(PassengerScreenMode.P_SEARCH);
		if (placeSearchListFragment != null) {
			placeSearchListFragment.updateDateLabel();
		}
	}

	// The bearing is saved only during a ride and only when a driver marker exists.
	private void saveDriverBearing() {
		if (isRideInProgress() && driverMarker != null) {
			Prefs.with(this).save("driver_bearing",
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
		getApiFindADriver().findADriver(Data.userData.accessToken, Data.autoData.getSearchLatLng(),
				Data.autoData.getLastLatLng(), pickupOffset, dropOffset, getRequestModel().getRequestData(), isRetry, goPink, silentUpdate, params, isOrderPresent);
	}

	// Builds a schedule request from the current search state. The NORMAL dispatch type posts it
	// straight to the API. Any other type packs it into a Bundle for ScheduleRideIntentService.
	// Nothing happens when Data.autoData is null.
	private void scheduleRide() {
		if (Data.autoData != null) {

			Region region = getRegion();
			HashMap<String, String> params = new HashMap<>();
			params.put("region_id", String.valueOf(region.getRegionId()));

			// The pickup time is formatted as local "yyyy-MM-dd HH:mm:ss" and then converted to
			// UTC before sending.
			params.put("pickup_time", DateOperations.localToUtcDateTime(dateTimeFormat.format(pickupTime)));

			// A return time goes into the direct request only for a round trip without schedule
			// support. With schedule support, the return travels as a Date in the bundle instead.
			if (isRoundTrip() && !hasScheduleSupport()) {
				if (this.returnDate != null)
				params.put("return_time", DateOperations.localToUtcDateTime(dateTimeFormat.format(returnDate)));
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
				// The drop address comes from getDestinationAddress(), with the same "Unnamed" rule as pickup.
				if(!Data.autoData.getDestinationAddress().equalsIgnoreCase("Unnamed")) {
					params.put("drop_location_address", Data.autoData.getDestinationAddress());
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
					Utils.showToast(HomeActivity.this, getResources().getString(R.string.please_add_card));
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
								if (scheduleRide(params)) {
									return;
								}
								DialogPopup.showOneButtonDialog(HomeActivity.this, "", getString(R.string.ride_scheduled_successfully),
										getString(R.string.view_rides), view -> openHistory(view), false);

								// After a successful booking the pickup and return times and the
								// schedule selection are cleared before the UI refreshes, so the
								// next search starts unscheduled.
								setPickupDate(null);
								setReturnDate(HomeActivity.this, null);
								clearScheduleState();
								refreshPlaceSearchList();
								refreshFragments();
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
					bundle.putString("drop_location_address",  Data.autoData.getDestinationAddress());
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

				if (isRoundTrip() && !hasScheduleSupport()) {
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
						Utils.showToast(HomeActivity.this, getResources().getString(R.string.please_add_card));
						return;
					} else {
						bundle.putString("card_id", cardId);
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
				if (hasScheduleSupport() && isRoundTrip() && this.returnDate != null) {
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
				Prefs.with(this).save("user_identifier", "");
			}
			ActivityCompat.finishAffinity(HomeActivity.this);
			Utils.exitApp();
		} else {
			Utils.showToast(this, getString(R.string.press_back_again_to_exit));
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
		if (Data.autoData.getOutstationMode() == 1 && !Data.autoData.getSelectedServiceType().isOutstation()) {
			showDialog = true;
			isOutstation = true;
			message = getString(R.string.switch_to_outstation);
		} else if (Data.autoData.getOutstationMode() != 1 && Data.autoData.getSelectedServiceType().isOutstation()) {
			showDialog = true;
			isOutstation = false;
			message = getString(R.string.switch_to_local);
		}
		if (showDialog) {
			if (Data.autoData.getLastLatLng()!=null || isCarpoolMode) {
				DialogPopup.showOneButtonDialogWithFlags(HomeActivity.this, "", message, getString(R.string.ok), view -> onServiceTypeDialogClick(view), false, false, false);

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

	// SOS, or a ride with no open issue ticket, opens chat. Otherwise the ride's issue ticket opens,
	// with no order (-1). Any exception, including a non-numeric engagement id in parseInt, ends in
	// a toast instead of a crash.
	public static void openChatSupport(Activity activity, boolean isSos, boolean overRideDetails) {
		try {
			if(isSos || !Data.hasRideIssueTicket(activity)) {
				if(!TextUtils.isEmpty(Data.autoData.getFuguChannelId())) {
					String[] message = new String[1];
					// SOS is removed before it may be added back, so the tag appears once and only
					// for SOS chats.
					Data.autoData.getFuguTags().remove("SOS");
					if (isSos) {
						Data.autoData.getFuguTags().add("SOS");
						if (overRideDetails) {
							DriverInfo driverInfo = Data.autoData.getDriverInfo();

							String hippoMsgTemplate = Prefs.with(activity).getString("hippo_chat_sos_message_template", "");

							// A non-empty template has its triple-brace placeholders replaced. An
							// empty template falls back to the message built from string
							// resources.
							if (!TextUtils.isEmpty(hippoMsgTemplate)) {
								message[0] = hippoMsgTemplate.replace("{{{engagement_id}}}", Data.autoData.getSourceAddress())
										.replace("{{{customer_name}}}", Data.userData.firstName)
										.replace("{{{customer_id}}}", Data.userData.userId)
										.replace("{{{customer_phone}}}", Data.userData.phone)
										.replace("{{{driver_name}}}", driverInfo.name)
										.replace("{{{driver_id}}}", driverInfo.driverId)
										.replace("{{{driver_phone}}}", driverInfo.phoneNumber)
										.replace("{{{location_url}}}", Utils.getMapsLink(driverInfo.latLng));

							} else {

								message[0] = activity.getString(R.string.emergency_alert) + "\n" +
										"\n" +
										"" + activity.getString(R.string.pickup_from) + " " + Data.autoData.getSourceAddress() + "\n" +
										activity.getString(R.string.customer) + ": " + Data.userData.firstName + " (" + activity.getString(R.string.id_label) + " " + Data.userData.userId + ")\n" +
										activity.getString(R.string.phone_number_format, Data.userData.phone) + "\n" +
										"" + "\n" +
										activity.getString(R.string.driver) + ": " + driverInfo.name + " (" + activity.getString(R.string.id_label) + " " + driverInfo.driverId + ")\n" +
										activity.getString(R.string.phone_number_format, driverInfo.phoneNumber) + "\n" +
										activity.getString(R.string.driver_location) + ": " + Utils.getMapsLink(driverInfo.latLng) + "\n";

							}
						}

					}
					ChatByUniqueIdAttributes.Builder builder = new ChatByUniqueIdAttributes.Builder()
							.setTransactionId(Data.autoData.getFuguChannelId())
							.setUserUniqueKey(String.valueOf(Data.buildCaptureUserData().getUserId()))
							.setChannelName(Data.autoData.getFuguChannelName())
							.setTags(Data.autoData.getFuguTags());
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
						Integer.parseInt(Data.autoData.getSourceAddress()), -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Utils.showToast(activity, activity.getString(R.string.something_went_wrong));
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

	public static boolean redirectToSplashIfDataNull(Activity activity) {
		Log.debug("checkIfUserDataNull", "Data.userData = "+Data.userData);
		String clientId = Prefs.with(activity).getString("last_opened_client_id", Config.getAutosClientId());

		// Redirects only when userData is null and the cached data for the last opened client is
		// also null. With no saved client id, the auto client is assumed. If userData is present,
		// this never redirects, whichever client was last open.
		boolean redirect = Data.userData == null &&
				(
						(clientId.equalsIgnoreCase(Config.getAutosClientId()) && Data.autoData == null)
						|| (clientId.equalsIgnoreCase(Config.getMenusClientId()) && Data.getMenusInfo() == null)
						|| (clientId.equalsIgnoreCase(Config.getMealsClientId()) && Data.getMeals() == null)
						|| (clientId.equalsIgnoreCase(Config.getMenusClientId()) && Data.getMenusDetails() == null)
						|| (clientId.equalsIgnoreCase(Config.getMenusClientId()) && Data.getMenusSummary() == null)
						|| (clientId.equalsIgnoreCase(Config.getDeliveryCustomerClientId()) && Data.getDeliveryCustomer() == null)
						|| (clientId.equalsIgnoreCase(Config.getPayClientId()) && Data.getPayData() == null)
						|| (clientId.equalsIgnoreCase(Config.getFeedClientId()) && Data.getFeed() == null)
						|| (clientId.equalsIgnoreCase(Config.getProsClientId()) && Data.getPros() == null)
				);
		// Starts the splash screen, finishes this activity, then sets the fade transition for that
		// switch. Returns true so the caller can stop its own setup.
		if (redirect) {
			activity.startActivity(new Intent(activity, SplashNewActivity.class));
			activity.finish();
			activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
		return redirect;
	}

	/**
	 * Shows a known address for the location on the text view, or starts a geocode lookup when none is known.
	 */
	private void updatePickupOrDropAddress(LatLng latLng, TextView textView, ProgressWheel progressWheel, PlaceSearchListFragment.PlaceSearchMode placeSearchMode) {
		try {
			// By default the address is looked up by geocoding. The lookup is skipped up front
			// only when the map was touched and "customer_remove_pickup_address_hit" is 1. Every
			// branch below that finds text to show also clears this flag.
			boolean hitGeocode = !(customerMapTouched && Prefs.with(this).getInt("customer_remove_pickup_address_hit", 0) == 1);
			// A saved place for this location takes precedence over cached or geocoded addresses.
			SearchResult searchResult = HomeUtil.findSavedAddress(this, latLng, true);
			if (passengerScreenMode == PassengerScreenMode.P_INITIAL) {
				// In the initial mode, a saved place is shown as is. It is stored as the pickup
				// only in pickup mode.
				if (searchResult != null) {
					textView.setText(searchResult.getTitle(this));
					if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP) {
						Data.autoData.setPickupSearchResult(searchResult);
					}
					hitGeocode = false;
				} else {
					String address = Data.autoData.getSearchAddress(latLng);
					if (TextUtils.isEmpty(address)) {
						// Stores a placeholder pickup for this location so getPickupSearchResult()
						// has an entry to read. The placeholder is a resource string when the map
						// was touched and the hit flag is 1, otherwise empty.
						Data.autoData.setPickupAddress(customerMapTouched && Prefs.with(this).getInt("customer_remove_pickup_address_hit", 0) == 1
								? getResources().getString(R.string.pin_location) : "", latLng);
						// "customer_hit_geocode_free_roam" defaults to 1, which keeps the geocode
						// lookup. When it is 0, the stored placeholder is shown and no lookup is
						// made.
						if (Prefs.with(this).getInt("customer_hit_geocode_free_roam", 1) != 0) {
							textView.setText(Data.autoData.getSearchResult().getAddress());
							textView.setHint(R.string.pickup_location_hint);
						} else {
							textView.setHint(R.string.pickup_location_hint);
							textView.setText(Data.autoData.getSearchResult().getAddress());
							hitGeocode = false;
						}
					} else {
						textView.setText(address);
						hitGeocode = false;
					}
				}
			} else if (PassengerScreenMode.P_ASSIGNING == passengerScreenMode
					|| PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode
					|| PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode
					|| PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
				// In ride modes, a saved place becomes the drop only while no drop is set, meaning
				// no last LatLng or an empty drop address. An existing drop is never overwritten
				// here. A saved place becomes the pickup only when no pickup address is cached for
				// its location.
				if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.DROP && searchResult != null
						&& (Data.autoData.getLastLatLng() == null || TextUtils.isEmpty(Data.autoData.getDestinationAddress()))) {
					Data.autoData.setLastLatLng(searchResult.getLatLng());
					Data.autoData.setDropName(searchResult.getName());
					Data.autoData.setDestinationAddress(searchResult.getAddress());
				} else if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP && searchResult != null
						&& TextUtils.isEmpty(Data.autoData.getSearchAddress(searchResult.getLatLng()))) {
					Data.autoData.setPickupSearchResult(searchResult);
				}
				if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.DROP && Data.autoData.getLastLatLng() != null
						&& !TextUtils.isEmpty(Data.autoData.getDestinationAddress())) {
					// dropAddressText is a field, so without a saved place it keeps the text from
					// an earlier call. The stored drop address is shown only when that text is
					// empty.
					if (searchResult != null) {
						dropAddressText = searchResult.getTitle(this);
					}
					if (dropAddressText.length() == 0) {
						textView.setText(Data.autoData.getDestinationAddress());
					} else {
						textView.setText(dropAddressText);
					}
					hitGeocode = false;
				} else if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP
						&& !TextUtils.isEmpty(Data.autoData.getSearchAddress(latLng))) {
					if (searchResult != null) {
						textView.setText(searchResult.getTitle(this));
					} else {
						textView.setText(Data.autoData.getSearchAddress(latLng));
					}
					hitGeocode = false;
				}
			}
			// Any mode other than P_INITIAL or P_SEARCH uses the fragment registered for
			// P_REQUEST_FINAL. The fragment is refreshed whether or not a geocode lookup follows.
			PassengerScreenMode currentMode = passengerScreenMode;
			PlaceSearchListFragment fragment = findPlaceSearchFragment(currentMode != PassengerScreenMode.P_INITIAL && currentMode != PassengerScreenMode.P_SEARCH
					? PassengerScreenMode.P_REQUEST_FINAL : PassengerScreenMode.P_SEARCH);
			if (fragment != null) {
				if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP) {
					fragment.fillPickupAddress();
				} else {
					fragment.fillDropAddress();
				}
			}
			// The text is cleared and progress is shown before the async lookup starts. With no
			// progress wheel, a loading dialog is used instead. The result is applied later in
			// setAddressFromGeocode.
			if (hitGeocode) {
				if (progressWheel != null) {
					progressWheel.setVisibility(View.VISIBLE);
				} else {
					DialogPopup.showLoadingDialog(this, getString(R.string.loading));
				}
				textView.setText("");
				textView.setHint(R.string.fetching_address);
				GoogleJungleCaching.INSTANCE.getAddressFromLatLng(latLng, (response, message) ->
						onAddressResolved(textView, placeSearchMode, latLng, progressWheel, response, message));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Does nothing until the map exists. Each polyline is removed from the map before the list is
	// emptied, so no stale lines stay drawn.
	private void clearPathPolylines() {
		if (googleMap != null) {
			if (pathPolylines == null) {
				pathPolylines = new ArrayList<>();
			}
			if (pathPolylines.size() > 0) {
				for (Polyline polyline : pathPolylines) {
					polyline.remove();
				}
				pathPolylines.clear();
			}
		}
	}

	private void updateLocateButtonLayout() {
		// When the bottom panel and the help icon are both visible, the pin is placed 200 px below
		// the top and always shown. Margins on LayoutParams are in pixels.
		boolean showNoHelp = isBottomPanelVisible() && topBar.helpIcon.getVisibility() == View.VISIBLE;
		if(showNoHelp) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 200, 0, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_END);
			centerPinImageView.setLayoutParams(params);
			centerPinImageView.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_END);
			// Otherwise the pin shows only in P_INITIAL while the ETA banner and the assigning
			// layout are both gone.
			centerPinImageView.setVisibility((etaBannerLayout.getVisibility() == View.GONE &&  assigningLayout.getVisibility() == View.GONE && passengerScreenMode == PassengerScreenMode.P_INITIAL) ? View.VISIBLE : View.GONE);
		}
	}

	// The stored client id is read once. The pref is cleared whether or not a switch happened, so
	// a saved id triggers at most one switch. An empty id causes no switch.
	public static void handleHomeSwitcherClient(final Activity activity, final LatLng latLng) {
		String timedClientId = Prefs.with(activity).getString("home_switcher_client_id", "");
		if (!TextUtils.isEmpty(timedClientId)) {
			MyApplication.getInstance().getAppSwitcher().switchApp(activity, timedClientId, null, latLng, null);
		}
		Prefs.with(activity).save("home_switcher_client_id", "");
	}

	private void retryRideRequest() {
		try {
			isCarShown = true;
			// Reopens the drop search panel at index 0 with the pending action text, with the car
			// marked as shown.
			updateDropSearchPanel(0, pendingActionText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// A null amount is treated as a failed payment, and the message is shown. Otherwise the
	// current option is reselected to refresh the views. Nothing happens unless the fragment is
	// visible.
	private void onStarSubscriptionPaymentResult(Double amount, String message) {
		try {
			StarSubscriptionCheckoutFragment fragment = findStarSubscriptionFragment();
			if (fragment != null && fragment.isVisible()) {
				fragment.refreshPaymentViews();
				if (amount == null) {
					fragment.showPaymentMessage(message, Boolean.TRUE);
				} else {
					fragment.selectPaymentOption(fragment.getPaymentOption().getOrdinal());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Created on first use and reused afterwards. Only onSuccess acts, redrawing the map for the
	// current screen mode. The other callbacks are ignored.
	private ApiFetchUserAddress getApiFetchUserAddress() {
		if (userAddressFetcher == null) {
			userAddressFetcher = new ApiFetchUserAddress(this, new ApiFetchUserAddress.Callback() {
				@Override
				public void onSuccess() {
					try {
						HomeUtil util = HomeActivity.getHomeUtil(HomeActivity.this);
						util.refreshMapView(HomeActivity.this, assl, googleMap, true, passengerScreenMode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPositiveClick(View view) {}

				@Override
				public void onNegativeClick(View view) {}

				@Override
				public void onFailure() {}

				@Override
				public void onFinish() {}
			});
		}
		return userAddressFetcher;
	}

	private void setDropFromSearchResult(SearchResult searchResult) {
		Data.autoData.setLastLatLng(searchResult.getLatLng());
		Data.autoData.setDestinationAddress(searchResult.getAddress());
		Data.autoData.setDropName(searchResult.getName());
	}

	// Built once on first call, with the request held by getRequestModel() at that time. Later
	// calls return the same instance.
	private ApiFindADriver getApiFindADriver() {
		if (findDriverApi == null) {
			findDriverApi = new ApiFindADriver(this, getRequestModel().getRequest(), new ApiFindADriver.Callback() {
				@Override
				public void onPre() {
					HomeActivity.onFindDriverStart(HomeActivity.this);
					try {
						if (userMode == UserMode.PASSENGER) {
							driverSearchPending = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onNetworkFailure(boolean retry) {
					Utils.showToast(HomeActivity.this, getResources().getString(R.string.check_internet_connection));
					// Retries only when the call reports it can retry and either a screen refresh
					// or a ride request is still pending.
					if (retry && (HomeActivity.isScreenRefreshNeeded(HomeActivity.this) || HomeActivity.isRideRequestPending(HomeActivity.this))) {
						retryFindDriver();
					}
				}

				@Override
				public void afterServiceCheck(boolean proceed, boolean redirect) {
					// A redirect takes priority over proceed. Bike rental gets its own flow. When
					// neither flag is set, no driver was found.
					if (redirect) {
						HomeActivity.handleFindDriverRedirect(HomeActivity.this);
					} else if (proceed) {
						if (getRequestModel().getRequest().getServiceTypeId() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
							showBikeRentalFlow();
						} else {
							HomeActivity.onDriversFound(HomeActivity.this);
						}
					} else {
						onNoDriverFound();
					}
				}

				@Override
				public void onSuccess(HashMap<String, String> map, Integer cityId) {
					HomeActivity.setDriversFetched(HomeActivity.this, true);
					// Both key and value must be set. Clearing only the key is enough to stop the
					// deferred action from running again.
					if (HomeActivity.getDeferredActionKey(HomeActivity.this) != null && HomeActivity.getDeferredActionValue(HomeActivity.this) != null) {
						runDeferredAction(HomeActivity.this, false, HomeActivity.getDeferredActionKey(HomeActivity.this), HomeActivity.getDeferredActionValue(HomeActivity.this));
						HomeActivity.setDeferredActionKey(HomeActivity.this, null);
					}
					try {
						// With the schedule screen open, a city without scheduled rides shows an
						// alert and closes it. Otherwise the screen is refreshed, and a non-empty
						// schedule message also closes it.
						if (getScheduleRideFragment() != null) {
							Data.autoData.updateScheduleAvailability();
							AutoData autoData = Data.autoData;
							if (autoData != null && !autoData.isScheduleEnabled()) {
								DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", getString(R.string.schedule_not_available_in_city, Data.autoData.getCityName()));
								dismissScheduleRide();
							} else {
								getScheduleRideFragment().refreshScheduleState();
								if (!TextUtils.isEmpty(Data.autoData.getScheduleRideMessage())) {
									DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", Data.autoData.getScheduleRideMessage());
									dismissScheduleRide();
								}
							}
						}
						UserData userData = Data.userData;
						// The city is updated when it differs from the response or is still 0, and
						// dependents are notified.
						if (userData != null && (userData.getCurrentCity() != cityId || Data.userData.getCurrentCity() == 0)) {
							Data.userData.setCurrentCity(cityId);
							HomeActivity.onCurrentCityChanged(HomeActivity.this, HomeActivity.this, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs after the city update and outside the try, so it still runs if the
					// schedule or city handling throws.
					handleFindDriverData(map);
				}

				@Override
				public void onMenuInfoReceived(ArrayList<MenuInfo> menuInfoList) {
					// A null or empty list is ignored and the current menu is kept. indexOf relies
					// on MenuInfo.equals matching an instance built from the tag alone.
					if (Data.userData != null && menuInfoList != null && menuInfoList.size() > 0) {
						// keep the star entry in place when the new list leaves it out
						MenuInfoTags starTag = MenuInfoTags.MIVEVEX_STAR;
						int index = Data.userData.getMenuItems().indexOf(new MenuInfo(starTag.getTag()));
						MenuInfo starMenuInfo;
						if (index > -1) {
							starMenuInfo = Data.userData.getMenuItems().get(index);
						} else {
							starMenuInfo = null;
						}
						Data.userData.setMenuItems(menuInfoList);
						// The star entry goes back at its old index, provided the new list is at
						// least that long. For example, star at index 3 and a new list of 5
						// without it: it is inserted at 3. With a new list of 2, it is left out.
						if (Data.userData.getMenuItems().indexOf(new MenuInfo(starTag.getTag())) < 0 && starMenuInfo != null
								&& Data.userData.getMenuItems().size() >= index) {
							Data.userData.getMenuItems().add(index, starMenuInfo);
						}
						menuBar.refreshMenu();
					}
				}

				@Override
				public void onFailure() {
					try {
						// The error is shown only when no regions are known at all.
						if (Data.autoData.getRegions().size() == 0) {
							HomeActivity.showFindDriverError(HomeActivity.this, getResources().getString(R.string.no_drivers_nearby));
						}
						AutoData autoData = Data.autoData;
						if (autoData != null) {
							int listMode = autoData.getServiceConfig().getRegionsListMode();
							RegionsListFragment fragment = getRegionsListFragment();
							// A list mode of 1 wants list view and 0 wants the other view. The
							// fragment is toggled only when its current state disagrees. Other
							// values leave it unchanged.
							if (fragment != null && (listMode == 1 && !fragment.isListMode() || listMode == 0 && fragment.isListMode())) {
								fragment.toggleListMode();
								Utils.showToast(HomeActivity.this, "Please wait!!");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPending() {}

				@Override
				public void onFinish() {
					HomeActivity.onFindDriverFinished(HomeActivity.this);
				}
			});
		}
		return findDriverApi;
	}

	private void refreshIfUserIdentified() {
		// user identified
		if (!Prefs.with(this).getString("user_identifier", "").isEmpty()) {
			startUserSession();
		}
	}

	private void refreshPickupAddress() {
		try {
			// No progress wheel is passed, so a geocode lookup here shows the loading dialog.
			updatePickupOrDropAddress(Data.autoData.getSearchLatLng(), cabTypeTextView, null, PlaceSearchListFragment.PlaceSearchMode.PICKUP);
			refreshActiveRideView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearMapAndRoutes() {
		try {
			// clear() removes every marker and polyline from the map. The base view and overlays
			// are then redrawn, and the route list is only dropped rather than removed line by
			// line.
			googleMap.clear();
			homeUtil.refreshMapView(this, assl, googleMap, true, passengerScreenMode);
			homeUtil.resetMapOverlays(this, assl, googleMap, passengerScreenMode);
			routePolylines = null;
			if(animatedPolyline != null){
				animatedPolyline.remove();
				animatedPolyline = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshActiveRideView() {
		// Drop and multi-destination markers are redrawn only when a drop exists and a ride is
		// being assigned, requested, arrived or in progress.
		if (Data.autoData.getLastLatLng() != null && (PassengerScreenMode.P_ASSIGNING == passengerScreenMode
				|| PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode
				|| PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode
				|| PassengerScreenMode.P_IN_RIDE == passengerScreenMode)) {
			updateDropMarker();
			drawMultiDestMarkers();
		}
	}

	private void removeMarkers() {
		// Markers are removed from the map before the list is emptied. driverMarkers must be
		// non-null here.
		for (Marker m : driverMarkers) {
			m.remove();
		}
		driverMarkers.clear();
	}

	private void showRegionInfo(Region selectedRegion) {
		priceTextView.setText(selectedRegion.getRegionName());
		// The icon is loaded only for a non-empty URL; otherwise the image view keeps its previous
		// picture. getImages() must not be null.
		if (!TextUtils.isEmpty(selectedRegion.getImages().getIconUrl())) {
			Picasso.with(this).load(selectedRegion.getImages().getIconUrl()).placeholder(selectedRegion.getPlaceholderIcon()).into(closeImageView);
		}
	}

	private void clearSelectedRegion() {
		// This does nothing when autoData is null. The regions list is refreshed only if its
		// fragment is attached.
		if (Data.autoData != null) {
			Data.autoData.clearRegionData();
			RegionsListFragment regionsListFragment = getRegionsListFragment();
			if (regionsListFragment != null) {
				regionsListFragment.refreshRegions();
			}
			setConfirmOptionsMessage("");
			// Cached driver results are cleared so that they do not apply to the old region
			// selection.
			if (getApiFindADriver().getCachedResults() != null)
				getApiFindADriver().getCachedResults().clear();
		}
	}
	private void applyPassengerScreenMode(final PassengerScreenMode passengerScreenMode) {
		try {
			// A null mode makes the switch throw, and the catch below only logs it. Modes not
			// listed leave every timer as it is.
			switch (passengerScreenMode) {

				// Initial mode runs the driver update timer and stops all tracking tied to a ride.
				case P_INITIAL:
					startDriverUpdateTimer();
					stopDriverLocationUpdates();
					stopRideStatusTimers();
					break;
				case P_ASSIGNING:
					cancelPendingCallback2();
					stopDriverLocationUpdates();
					stopRideStatusTimers();
					break;
				case P_REQUEST_FINAL:
					cancelPendingCallback2();
					startDriverTracking();
					stopRideStatusTimers();
					break;
				case P_DRIVER_ARRIVED:
					cancelPendingCallback2();
					startDriverTracking();
					stopRideStatusTimers();
					break;
				// Only the in-ride mode polls the ride path. The other modes stop the ride status
				// timers.
				case P_IN_RIDE:
					cancelPendingCallback2();
					stopDriverLocationUpdates();
					startRidePathPolling();
					break;

				case P_RIDE_END:
					cancelPendingCallback2();
					stopDriverLocationUpdates();
					stopRideStatusTimers();
					// The socket is only disconnected when the ride ends.
					SocketHelper.INSTANCE.disconnect();
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showPushDialog() {
		try {
			dismissPushDialog(false);
			if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
				drawerLayout.closeDrawer(GravityCompat.START);
			}
			String jsonPush = Prefs.with(this).getString("push_dialog_content", "{}");
			JSONObject jPush = new JSONObject(jsonPush);

			// For this deep index the stored content is reset to "{}", so the same push is not
			// shown again and no dialog is kept. With the default "{}", optInt returns -1, so the
			// other branch runs.
			if (jPush.optInt("deepindex", -1) == AppLinkIndex.REINVITE_USERS.getOrdinal()) {
				this.pushDialog = null;
				String imageUrl = jPush.optString("image", jPush.optString("picture", ""));
				Prefs.with(this).save("push_dialog_content", "{}");
			} else {
				final PushDialog dialog = new PushDialog(this, new PushDialog.Callback() {
					@Override
					public void onAction(int type, String url, int restaurantId) {
						// An empty URL means an in-app deep link. The restaurant id is saved as a
						// string for the deep-link handler to read.
						if ("".equalsIgnoreCase(url)) {
							Data.deepLinkIndex = type;
							Prefs.with(HomeActivity.this).save("sp_restaurant_id_to_deep_link", restaurantId + "");
							DeepLinkAction.openDeepLink(HomeActivity.this, getCurrentLatLng2());
						} else {
							Utils.openUrl(HomeActivity.this, url);
						}
					}
				}).show(jsonPush);
				// show may return null; the field is only replaced when a dialog was actually
				// built.
				if (dialog != null) {
					this.pushDialog = dialog;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupBannerList(UpcomingRideResponse upcomingRideResponse) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int displayWidth = displaymetrics.widthPixels;
		bannerRecyclerView.setVisibility(View.VISIBLE);
		// The top margin is the container height plus 10 px. If the container has not been laid
		// out yet, its height is 0 and the margin is just 10.
		AndroidExtensionsKt.setMargins(bannerRecyclerView, 0, bannerContainerLayout.getHeight() + 10, 0, 0);

		// Type-2 banners are appended into the response's own list. Calling this twice with the
		// same response adds them twice. Banners with a null type are skipped, and getBanners()
		// must not be null here.
		for (int i = 0; i < Data.autoData.getBanners().size(); i++) {
			if(Data.autoData.getBanners().get(i).getBannerType()!=null) {
				if (Data.autoData.getBanners().get(i).getBannerType() == 2) {
					upcomingRideResponse.getUpcomingRides().add(new UpcomingRide(Data.autoData.getBanners().get(i)));
				}
			}
		}

		// When there are no rides and no type-2 banners, the list is hidden and the adapter is
		// left untouched.
		if (upcomingRideResponse.getUpcomingRides().size() < 1) {
			bannerRecyclerView.setVisibility(View.GONE);
			return;
		}
		upcomingRides = upcomingRideResponse.getUpcomingRides();
		// The adapter is built once. Later calls reuse it and hand over the new list through
		// updateList.
		if (bannerAdapter == null) {

			bannerAdapter = new BannerHomeTopAdatper(displayWidth, this, upcomingRides, new BannerHomeTopAdatper.BannerSelectInterface() {
				@Override
				public void onBannerClick(CustomerBanners model) {
					GAUtils.trackEvent("Home", "Banner", String.valueOf(model.getBannerId()).concat(" ").concat("Click "));

					// The order matters: action type 6 with an in-app URL shows a snackbar, and
					// any other URL that is not in-app opens outside the app. A deep index above 0
					// opens at the fallback coordinates, not the current location. Any index other
					// than -1 shows the tutorial, and -1 does nothing.
					if(model.getActionType()==6 && model.getUrl()!=null && !model.getUrl().isEmpty()&& Utils.isInAppUrl(model.getUrl())){
						showSnackbarPair(model.getUrl(), model.getTitle());
					}else if (model.getUrl() != null && !model.getUrl().isEmpty()&& !Utils.isInAppUrl(model.getUrl())) {
						Utils.openUrl(HomeActivity.this, model.getUrl());
					} else if (model.getDeepIndex() > 0) {
						LatLng latLng = new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
						DeepLinkAction.openDeepLinkForIndex(HomeActivity.this, latLng, model.getDeepIndex());
					} else if(model.getDeepIndex()!=-1){
						TutorialInfoDialog.INSTANCE.show(HomeActivity.this, getPickupLatLng());
					}
				}

				@Override
				public void onBannerClose(CustomerBanners model, int position) {
					// Only the first entry whose banner id matches is removed from the adapter's
					// list. Entries without a customer banner are never removed.
					for (int i = 0; i < upcomingRides.size(); i++) {
						if (upcomingRides.get(i).getCustomerBanner() != null) {
							if (upcomingRides.get(i).getCustomerBanner().getBannerId() == model.getBannerId()) {
								upcomingRides.remove(i);
								break;
							}
						}
					}

					int banenrsSize = Data.autoData.getBanners() != null ? Data.autoData.getBanners().size() : 0;
					// A banner is removed from the shared list only when more than one is left, so
					// the last banner always stays in Data.autoData even after it is closed.
					if (banenrsSize > 1) {
						for (int j = 0; j < banenrsSize; j++) {
							if (Data.autoData.getBanners().get(j).getBannerId() == model.getBannerId()) {
								Data.autoData.getBanners().remove(j);
								break;
							}
						}
					}
					bannerAdapter.notifyDataSetChanged();
				}
			}, bannerRecyclerView);
			bannerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
			LinearSnapHelper snapHelper = new LinearSnapHelper();
			snapHelper.attachToRecyclerView(bannerRecyclerView);
			bannerRecyclerView.setAdapter(bannerAdapter);
		} else {
			bannerRecyclerView.setVisibility(View.VISIBLE);
			bannerAdapter.updateList(upcomingRides);
		}
	}

	private void updateFareSummary() {

		// This requires a selected region in the request model; a null region throws here.
		bidsAdapter.setList(Data.autoData.getBids(), Data.autoData.getLastUpdateTime(), getRequestModel().getRegionSelected().getRegionName());
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rideTypeRow.getLayoutParams();
		if (bidsAdapter.getItemCount () > 0) {
			bidsListLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			topBar.cancelText.setVisibility(View.VISIBLE);
			// The row sits below the bids list: 48 dp converted to px plus activeCount. For
			// example, at density 2 with activeCount 0 the margin is 96 px.
			layoutParams.topMargin = Utils.dpToPx(this, 48) + activeCount;
		} else {
			bidsListLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			topBar.cancelText.setVisibility(View.GONE);
			layoutParams.topMargin = 0;
		}
		rideTypeRow.setLayoutParams(layoutParams);
		refreshBidsView();

		double fare = getBidIncrement();

		// The fare buttons appear only while the assigning text is visible, the ride status is 1,
		// and both the fare step and the distance are above 0.
		boolean showActionButtons = assigningText.getVisibility() == View.VISIBLE && Data.autoData.getRideStatus() == 1 && fare > 0 && Data.autoData.getDistance() > 0;
		confirmButton2.setVisibility(showActionButtons ? View.VISIBLE : View.GONE);
		// The button is disabled while the distance equals the estimate.
		confirmButton2.setEnabled(!(Data.autoData.getDistance() == Data.autoData.getEstimate()));
		bottomSheetContainer.setVisibility(showActionButtons ? View.VISIBLE : View.GONE);
		estimateText.setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(), Data.autoData.getEstimate()));
		if (showActionButtons) {
			assigningText.setTextColor(ContextCompat.getColorStateList(this, R.color.text_color_selector));
			assigningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		} else {
			assigningText.setTextColor(ContextCompat.getColorStateList(this, R.color.text_color_theme_selector));
			assigningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		// Each span covers only index 0 to 1, the sign character. Only "-" or "+" is enlarged 1.2
		// times, made bold and coloured; the amount keeps the view's style.
		SpannableStringBuilder ssrbuilder = new SpannableStringBuilder("-" + Utils.formatCurrencyAmount(Data.autoData.getCurrency(), fare));
		ssrbuilder.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssrbuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
		ssrbuilder.setSpan(fcsRed, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		decreaseFareText.setText(ssrbuilder);
		ssrbuilder = new SpannableStringBuilder("+" + Utils.formatCurrencyAmount(Data.autoData.getCurrency(), fare));
		ssrbuilder.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssrbuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fcsRed = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
		ssrbuilder.setSpan(fcsRed, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dropTextView.setText(ssrbuilder);
		updateTopBarStyle();
		long requestStartTime1 = Prefs.with(this).getLong("request_ride_start_time", System.currentTimeMillis());
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - requestStartTime1;
		// Holds the remaining milliseconds, not a distance: the last ride time minus the time
		// elapsed since the stored request start. For example, 60000 with 15000 elapsed leaves
		// 45000, so hideRunnable is re-posted. If no start time was saved, the default is now, so
		// the elapsed time is about 0.
		distanceKm = Data.autoData.getLastRideTime() - (timeDiff);

		// The callback is always removed first, so at most one pending hideRunnable exists. It is
		// posted again only while time remains.
		if (distanceKm <= 0) {
			getHandler().removeCallbacks(hideRunnable);
		} else {
			getHandler().removeCallbacks(hideRunnable);
			getHandler().post(hideRunnable);
		}
		// Posted so that it runs after the visibility and margin changes above have been laid out.
		bottomLayout3.post(this::updateBottomLayout);
	}

	private boolean canShowRideRequest() {
		return PassengerScreenMode.P_INITIAL == passengerScreenMode && isBidEnabled
				&& Data.autoData.getLastLatLng() != null;
	}

	private void showRentalStationsDialog() {
		// loadingDialog is replaced on every call. When there are no stations it is built but
		// never shown.
		loadingDialog = new Dialog(this);
		loadingDialog.setTitle(R.string.select_station);
		loadingDialog.setContentView(R.layout.layout_rental_destination);
		RecyclerView recyclerView = loadingDialog.findViewById(R.id.rv_stations);
		recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		List<Region> filteredRegions = Data.autoData.getFilteredRegions();
		List<Region.Stations> stations = new ArrayList<>();
		// If several bike rental regions exist, the stations of the last one win. With none, the
		// list stays empty and a toast is shown instead.
		for (int i = 0; i < filteredRegions.size(); i++) {
			if (filteredRegions.get(i).getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
				stations = filteredRegions.get(i).getStations();
			}
		}
		if (stations.size() <= 0) {
			Utils.showToast(this, getString(R.string.no_station));
		} else {
			recyclerView.setAdapter(new RentalStationAdapter(this, stations));
			Objects.requireNonNull(loadingDialog.getWindow()).setGravity(Gravity.CENTER);
			Objects.requireNonNull(loadingDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			loadingDialog.show();
		}
	}

	// getRegion() is called before the location null checks, so it must not be null
	// whenever the first two conditions hold.
	private boolean canShowScheduleOption() {
		return PassengerScreenMode.P_INITIAL == passengerScreenMode
				&& (isBookingInProgress || isBidEnabled)
				&& getRequestModel().getRegionSelected().getRideType() != RideTypeValue.POOL.getOrdinal()
				&& Data.autoData.getLastLatLng() != null
				&& Data.autoData.getSearchLatLng() != null;
	}

	private void showSaveLocationDialog(boolean isSearch) {
		// Any fragment already tagged "dialog" is removed in the same transaction, so only one is
		// shown. The back stack entry lets back undo it.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		LatLng selectedLatLng;
		if (isSearch) {
			selectedLatLng = Data.autoData.getSearchLatLng();
		} else {
			selectedLatLng = Data.autoData.getLastLatLng();
		}
		// The zoom passed is 10 below the camera zoom, for example 15 gives 5. selectedLatLng must
		// not be null. A search uses the search address, otherwise the drop address.
		SaveLocationDialog dialog = SaveLocationDialog.newInstance(selectedLatLng.latitude, selectedLatLng.longitude, isSearch ? Data.autoData.getSearchAddress(selectedLatLng) : Data.autoData.getDestinationAddress(), isSearch, cameraZoom - 10);
		dialog.show(ft, "dialog");
	}

	public LatLng getCurrentLatLng2() {
		// Without a last known location the fallback coordinates are used, so this never returns
		// null.
		return lastKnownLocation!=null?new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()):new LatLng(Data.fallbackLatitude,Data.fallbackLongitude);
	}

	private boolean isPoolPassengerInitial() {
		return PassengerScreenMode.P_INITIAL == passengerScreenMode
				&& isBookingInProgress
				&& getRequestModel().getRegionSelected().getRideType() == RideTypeValue.POOL.getOrdinal();
	}

	// This only acts in the in-ride mode. The path line is removed and added again on each call,
	// so only one copy stays on the map.
	private void updateRoutePolylines() {
		if (PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
			if (this.pathPolylineOptions != null) {
				if (routePolyline2 != null) {
					routePolyline2.remove();
				}
				routePolyline2 = googleMap.addPolyline(pathPolylineOptions);
			}
			if (routePolyline != null) {
				routePolyline.remove();
			}
			// The extra route line is drawn only when multi-route suggestions are above 0 and the
			// ride id is not empty. The path line then turns green at z-index 10 so it draws above
			// it.
			if (Data.getMultiRouteSuggestions(this) > 0
					&& Data.autoData.getRideId() != null && !Data.autoData.getRideId().isEmpty()) {
				if (routePolyline2 != null) {
					routePolyline2.setColor(ContextCompat.getColor(this, R.color.google_path_polyline_color_green));
					routePolyline2.setZIndex(10);
				}
				PolylineOptions polylineOptions = new PolylineOptions();
				polylineOptions.width(8 * ASSL.getMinRatio()).color(ContextCompat.getColor(this, R.color.google_path_polyline_color)).
						geodesic(true).zIndex(currentBearing);
				polylineOptions.addAll(MapUtils.decodePolyline(Data.autoData.getRideId()));
				routePolyline = googleMap.addPolyline(polylineOptions);

			} else {
				if (routePolyline2 != null) {
					routePolyline2.setColor(ContextCompat.getColor(this, R.color.google_path_polyline_color));
					routePolyline2.setZIndex(currentBearing);
				}
			}
			updateInRideMap();
		}
	}

	private void closeReviewRequestFragment() {
		ReviewRequestFragment reviewRequestFragment = getReviewRequestFragment();
		// The removal is committed only when the fragment is attached; otherwise nothing happens.
		if (reviewRequestFragment != null)
			getSupportFragmentManager().beginTransaction().remove(reviewRequestFragment).commit();
	}

	private void showSubscriptionPlanDialog(boolean isLoginFlow, SubscriptionPlan subscriptionPlan) {
		CustomerSubscriptionPlanDialog
				.Companion
				.newInstance(isLoginFlow, false, new Gson().toJson(subscriptionPlan.getData().getSubscriptions()))
				.show(getSupportFragmentManager().beginTransaction(), CustomerSubscriptionPlanDialog.class.getName());
	}

	private void showUserIdentifierDialog(boolean isSaved, boolean inteCity) {
		// The referral prompt needs both flags true and a stored non-empty user identifier.
		if(isSaved&&inteCity&&!Prefs.with(this).getString("user_identifier", "").isEmpty()){
			DialogPopup.showTwoButtonDialogDefault(this, getString(R.string.referral_program), getString(R.string.start_referral), getString(R.string.yes), getString(R.string.no)
					, this::onReferralYesClick, HomeActivity::onReferralNoClick, false, true);
		}

	}

	private void startShuttleRideIfAvailable() {
		if (Data.autoData != null && Data.autoData.getUpcomingRide() != null) {
			// The flag is set before launching, so the tracking screen opens at most once while it
			// stays true.
			if(!Data.isDebugMode){
				Data.isDebugMode=true;
				Intent intent = TrackShuttleRideActivity.Companion.createIntent(this, Data.autoData.getUpcomingRide(), 1, true, false);
				startActivity(intent);
			}
		}
	}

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
						Log.info("HomeActivityRental", " Flag Update Lock Status Success " + String.valueOf(flag));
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
						Log.info("HomeActivityRental", " Flag Update Lock Status Error " + String.valueOf(flag));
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
		if (Data.autoData.getMultiDests().size() <= 0)
			currentMarker = googleMap.addMarker(buildMarkerOptions(middleloc, fareEstimateApi.getEtaText(directionsResult.getRouteInfo().getDurationValue())));
	}

	private void hideRouteStopsDetail() {
		RouteStopsDetail detail = getRouteStopsDetail();
		if (detail != null) {
			this.getSupportFragmentManager().beginTransaction()
					.remove(detail)
					.commitAllowingStateLoss();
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
				Prefs.with(this).save("show_tut_schedule_ride", false);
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

	// Adds the engaged layout fragment once, tagged with its class name, at once (a second call in
	// the same turn finds it). Later calls refresh the existing fragment instead of adding another.
	private void showEngagedLayout() {
		EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
		if (engagedLayoutFragment == null) {
			this.getSupportFragmentManager()
					.beginTransaction()
					.add(bottomSheetLayout.getId(), EngagedLayoutFragment.Companion.newInstance(),
							EngagedLayoutFragment.class.getName()).commitNow();
			this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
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
					preferences.save("p2p_push_data", "");
					// When one of these screens is in front, it receives the push as a local
					// broadcast and handles it in place. Otherwise the history screen is opened.
					if (MyApplication.getInstance().getCurrentActivity() instanceof FindACarBookDetailActivity
							|| MyApplication.getInstance().getCurrentActivity() instanceof FeedbackActivity
							|| MyApplication.getInstance().getCurrentActivity() instanceof HistoryActivity) {
						Gson gson = (new GsonBuilder()).setPrettyPrinting().create();
						String json = gson.toJson(jsonObject);
						Intent intent = new Intent("INTENT_ACTION_P2P_PUSH");
						intent.putExtra("flag", flag);
						intent.putExtra("message", json);
						intent.putExtra("payload", json);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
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
			Data.autoData.setDestinationLatLng(item.getLatLng());
			Data.autoData.setLastLatLng(item.getLatLng()); // the drop point as the drop marker and the fare estimate read it
			Data.autoData.setDestinationAddress(item.getAddress());
			Data.autoData.setDropAddressId(item.getId());
			dropAddressText = item.getTitle(this);
			isCarpoolMode = false;
		} else {
			isCarpoolMode = true;
			clearSelectedRegion();
		}

		// The shuttle routes list is shown first. The switch to P_INITIAL is delayed 200 ms and
		// rechecks the mode when it runs, since the mode may have changed in between.
		if (Data.autoData.getSelectedServiceType().isFixedRoute() && Data.userData.isFixedRouteEnabled()) {
			showRoutesList(false);
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (passengerScreenMode != PassengerScreenMode.P_INITIAL) {
						passengerScreenMode = PassengerScreenMode.P_INITIAL;
						showPassengerScreen(passengerScreenMode);
					}
				}
			}, 200);
		} else {
			if (passengerScreenMode != PassengerScreenMode.P_INITIAL) {
				passengerScreenMode = PassengerScreenMode.P_INITIAL;
				showPassengerScreen(passengerScreenMode);
			} else {
				// Already in P_INITIAL, so there is no screen switch. Depending on engagedSheet,
				// either the regions sheet opens or the fare estimate is fetched for the new drop.
				if (engagedSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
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
					.beginTransaction()
					.setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
					.add(rideEndContainer.getId(), RideEndFeedbackFragment.Companion.newInstance(),
							RideEndFeedbackFragment.class.getName()).commit();
		} else {
			fragment.update();
		}
	}

	private void hideSelectSeatFragment() {
		SelectSeatFragment fragment = getSelectSeatFragment();
		if (fragment != null) {
			this.getSupportFragmentManager().beginTransaction()
					.remove(fragment)
					.commitAllowingStateLoss();
		}
	}

	private void onGeocodeResult(GoogleGeocodeResponse response, String errorMessage) {
		Log.debug("API called", "1");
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
				Log.error("pickuplogging", "setSearchResultToPickupCase" + Data.autoData.getPickupLatLng());
				addPickupMarker();
				// The pickup is passed to updatePickupLocation only when free roam is off (pref 0;
				// an absent pref reads as 1) or bidding is on. Otherwise only the camera and
				// marker move.
				if (Prefs.with(this).getInt("customer_pickup_free_roam_allowed", 1) == 0
						|| isBidEnabled) {
					Log.error("findADriverAndGeocode", "setSearchResultToPickupCase");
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
			this.getSupportFragmentManager().beginTransaction()
					.remove(f)
					.commitAllowingStateLoss();
		}
		fragmentContainer2.setVisibility(View.GONE);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		isCouponApplied2 = false;
		if (Prefs.with(this).getBoolean("shuttle_fetch_wallet_balance_hit", false)) {
			try {
				checkWalletBalance(this, true);
				// The pending flag is cleared only after checkWalletBalance returns normally. If
				// it throws, the flag stays set and the next reset retries.
				Prefs.with(this).save("shuttle_fetch_wallet_balance_hit", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Counts drivers able to take the current request. Bike rentals and users with a stored
	// user_identifier return 1 at once, so those requests never depend on the driver list.
	private int countEligibleDrivers() {
		if (getRequestModel().getRegionSelected().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
			return 1;
		}
		if (!Prefs.with(this).getString("user_identifier", "").isEmpty()) {
			return 1;
		}
		int count = 0;
		for (DriverInfo dr : Data.autoData.getDrivers()) {
			if (dr.getVehicleType() != getRequestModel().getRegionSelected().getVehicleType()) {
				continue;
			}
			// Drivers with no region list are skipped, as are drivers whose list lacks the
			// selected region.
			if (dr.getRegionIds() == null || !dr.getRegionIds().contains(getRequestModel().getRegionSelected().getRegionId())) {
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
		if (!Data.autoData.getMultiDests().isEmpty()) {
			params.put("multiple_destinations", Data.autoData.getMultiDestJson());
		}
	}

	private void reapplyActiveRoute() {
		if (bottomSheetBehavior3.getPeekHeight() == 0) {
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

	// Built once and reused. Only onProgress acts; it relays the driver position only while a ride
	// flow is active, with progress scaled to 90 percent and truncated, e.g. 55.5 gives 49.
	private MarkerAnimation.CallbackAnim getMarkerAnimCallback() {
		if (markerAnimCallback == null) {
			markerAnimCallback = new MarkerAnimation.CallbackAnim() {
				@Override
				public void onPathUpdated(List<LatLng> trackingList) {

				}

				@Override
				public void onAnimationStart() {

				}

				@Override
				public void onAnimationEnd() {

				}

				@Override
				public void onProgress(LatLng currentLatLng, double percentage) {
					if (currentLatLng != null) {
						if (currentLatLng != null && isRideInProgress()) {
							relayRoutePoints(HomeActivity.this, currentLatLng, null, (int) (percentage * 0.9));
						}
					}
				}
			};
		}
		return markerAnimCallback;
	}

	// Posts a user/driver mapping for the engagement. actionType 1 picks one pair of toast texts
	// and any other value picks the other. The two flag checks are independent of each other.
	private void sendDriverMapping(final int driverId, final String csid, final int actionType) {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("engagement_id", csid);
		params.put("action_type", String.valueOf(actionType));
		params.put("driver_id", String.valueOf(driverId));
		new HomeUtil().putDefaultParams(params);

		RestClient.getApiService().addUserDriverMapping(params, new Callback<JsonObject>() {
			@Override
			public void success(JsonObject userStatusResponse, Response response) {
				// Reads the raw body bytes, so the body is expected to be a TypedByteArray.
				String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
				Log.info("Home Screen", "addUserDriverMapping response = " + responseStr);
				String jsonResponse = new GsonBuilder().setPrettyPrinting().create().toJson(responseStr);
				Log.info("Home Screen", "addUserDriverMapping jsonresponse = " + jsonResponse);
				try {
					JSONObject jObj = new JSONObject(responseStr);
					// A missing or non-integer flag throws, is caught and shows no toast.
					int flag = jObj.getInt("flag");
					if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
						if (actionType == 1) {
							Utils.showToastWithDuration(HomeActivity.this, getString(R.string.user_driver_mapping_blocked_success), 1);
						} else {
							Utils.showToastWithDuration(HomeActivity.this, getString(R.string.user_driver_mapping_blocked), 1);
						}
					}
					if (ApiResponseFlags.SHOW_ERROR_MESSAGE.getOrdinal() == flag) {
						if (actionType == 1) {
							Utils.showToastWithDuration(HomeActivity.this, getString(R.string.user_driver_mapping_unblocked), 1);
						} else {
							Utils.showToastWithDuration(HomeActivity.this, getString(R.string.user_driver_mapping_unblocked_error), 1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Failures are only logged; the user sees nothing.
				Log.error("error", error.getMessage());

			}
		});
	}

	// Chooses the top bar title from the screen mode and tracks emergency mode. Any exception is
	// only printed, so a missing view leaves the old title in place.
	private void updateScreenTitle() {
		try {
			updateTopBarStyle();
			if (PassengerScreenMode.P_RIDE_END == passengerScreenMode &&
					View.VISIBLE == fragmentContainer.getVisibility()) {
				if (getRideSummaryFragment() != null) {
					topBar.updateForRide(false, getString(R.string.ride_summary_text), true);
				} else if (findStarSubscriptionFragment() != null) {
					topBar.updateForRide(false, getString(R.string.star_subscription_plans), false);
				}
			} else if (PassengerScreenMode.P_REQUEST_FINAL != passengerScreenMode &&
					PassengerScreenMode.P_DRIVER_ARRIVED != passengerScreenMode &&
					PassengerScreenMode.P_IN_RIDE != passengerScreenMode &&
					PassengerScreenMode.P_ASSIGNING != passengerScreenMode &&
					PassengerScreenMode.P_RIDE_END != passengerScreenMode) {
				if (PassengerScreenMode.P_SEARCH == passengerScreenMode) {
					topBar.titleText.setText(getResources().getString(R.string.request_ride_text));
				} else {
					// outside a ride the emergency mode is always switched off
					Prefs.with(HomeActivity.this).save("sp_emergency_mode_enabled", 0);
					if (HomeActivity.this.isBookingInProgress) {
						topBar.titleText.setText(getResources().getString(R.string.request_in_progress));
					} else if (findStarSubscriptionFragment() != null) {
						topBar.titleText.setText(getResources().getString(R.string.star_subscription_plans));
					} else if (drawerLocked) {
						if (Data.autoData.getSelectedServiceType().getSubscriptionDetails() != null && Data.autoData.getSelectedServiceType().isCorporate()){
							topBar.titleText.setText(R.string.corporate_title_subscription);
						} else if (Data.autoData.getSelectedServiceType() != null && Data.autoData.getSelectedServiceType().getSubscriptionDetails() != null && Data.autoData.getSelectedServiceType().isPlanBased()){
							topBar.titleText.setText(R.string.plans_text);
						} else {
							topBar.titleText.setText(R.string.outstation_title_ride_later);
						}
					} else {
						topBar.titleText.setText(R.string.request_ride_text);
					}
					// Leaving ride modes resets the cached state to 0, so the emergency-disabled
					// dialog cannot appear for a later ride.
					cachedRideStatus = 0;
				}
			} else {
				int emergencyMode = Prefs.with(HomeActivity.this).getInt("sp_emergency_mode_enabled", 0);
				// Emergency mode shows a red title and the emergency menu icon. The early return
				// skips the colour reset at the end so the red stays.
				if (emergencyMode == 1) {
					topBar.titleText.setText(getResources().getString(R.string.emergency_mode_text));
					topBar.titleText.setTextColor(getResources().getColor(R.color.red));
					topBar.menuIcon.setImageResource(R.drawable.menu_icon_selector_emergency);
					cachedRideStatus = emergencyMode;
					return;
				}
				// The mode was 1 last time and is not 1 now, so emergency was just switched off.
				// Because the current mode is stored below, the dialog shows only once per switch.
				if (cachedRideStatus == 1) {
					EmergencyDisableDialog dialog = new EmergencyDisableDialog(HomeActivity.this);
					dialog.show();
				}
				if (findStarSubscriptionFragment() != null) {
					topBar.titleText.setText(getResources().getString(R.string.star_subscription_plans));
				} else {
					topBar.titleText.setText(PassengerScreenMode.P_RIDE_END == passengerScreenMode ? R.string.ride_summary : R.string.request_ride_text);
				}
				cachedRideStatus = emergencyMode;
			}
			// Every non-emergency path ends here to undo a red title left over from emergency
			// mode.
			topBar.titleText.setTextColor(getResources().getColor(R.color.text_color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Connects the socket only when the pref is 2 or 3, user and auto data exist, and the source
	// address is non-empty.
	private void connectSocketIfNeeded() {
		final int socketEnabled = Prefs.with(HomeActivity.this).getInt("enabled_notifications_via_socket", 0);
		if ((socketEnabled == 2 || socketEnabled == 3) && Data.userData != null && Data.autoData != null && Data.autoData.getSourceAddress() != null && !Data.autoData.getSourceAddress().isEmpty()) {
			// Skipped while connected or connecting, so repeated calls do not open a second
			// connection.
			if (!SocketHelper.INSTANCE.isConnected() && !SocketHelper.INSTANCE.isConnecting()) {
				Log.debug("websocket", "HomeActivity connect");
				// The network monitor is registered before auto-connect is enabled, so a lost
				// connection can be re-established.
				NetworkMonitor.INSTANCE.register(this);
				SocketHelper.INSTANCE.setAutoConnect(true);
				SocketHelper.INSTANCE.connect();
			}
		}
	}

	// primaryDialog must be non-null, because it is dismissed after the chat opens.
	private void openChatSupport(String transactionId, String channelName, ArrayList tags, String message, View view) {
		ChatByUniqueIdAttributes chatByUniqueIdAttributes = new ChatByUniqueIdAttributes.Builder()
				.setTransactionId(transactionId)
				.setUserUniqueKey(String.valueOf(Data.buildCaptureUserData().getUserId()))
				.setChannelName(channelName)
				.setTags(tags)
				.setMessage(new String[]{message})
				.build();

		HippoConfig.getInstance().openChatByUniqueId(this, chatByUniqueIdAttributes);
		primaryDialog.dismiss();
	}

	// All three stops share one try, so an exception in an earlier call skips the later ones.
	private void refreshHomeScreen() {
		try {
			cancelPendingCallback2();
			stopDriverLocationUpdates();
			stopRideStatusTimers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// One-shot lock status check with a loader.
	private void checkGpsLockStatus(int ordinal) {
		HashMap<String, String> params = new HashMap<>();
		params.put("engagement_id", Data.autoData.getSourceAddress());
		new ApiCommon<GetLockStatusResponse>(HomeActivity.this).showLoader(true)
				.putDefaultParams(false)
				.execute(params, ApiName.RENTALS_GET_LOCK_STATUS, new APICommonCallback<GetLockStatusResponse>() {

					@Override
					public boolean onError(GetLockStatusResponse data, String message, int flag) {
						// A failed call for anything other than a LOCK request is treated locally
						// as unlocked. The result is relayed 200 ms later, after
						// applyPassengerMode has rebuilt the views.
						if (flag == ApiResponseFlags.ACTION_FAILED.getOrdinal() && ordinal != GpsLockStatus.LOCK.getOrdinal()) {
							Data.autoData.getDriverInfo().setGpsLockStatus(GpsLockStatus.UNLOCK.getOrdinal());
							showPassengerScreen(passengerScreenMode);
							getTopContainer(HomeActivity.this).postDelayed(() -> afterUnlock(), 200L);
							return true;
						}
						// Other errors are left to ApiCommon.
						return false;
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(GetLockStatusResponse data, String message, int flag) {
						getBottomLayout(HomeActivity.this).setVisibility(View.GONE);
						// A status of -1 means the server reported none, so the requested ordinal
						// is stored instead.
						if (data.getLockStatus() != -1) {
							Data.autoData.getDriverInfo().setGpsLockStatus(data.getLockStatus());
						} else {
						Data.autoData.getDriverInfo().setGpsLockStatus(ordinal);
						}
						showPassengerScreen(passengerScreenMode);
					}

					private void afterUnlock() {
						relayActivityResult(HomeActivity.this, HomeActivity.this);
					}
				});
	}

	// Only outstation and rental regions carry packages, and nothing changes without a package
	// config.
	private void applyRegionPackage(Region region) {
		if ((region.getServiceType() == ServiceTypeValue.OUTSTATION.getType() || region.getServiceType() == ServiceTypeValue.RENTAL.getType())) {
			if (region.getPackageConfig() != null) {
				// A positive default id selects the matching package. If no package matches, the
				// current subscription package is kept. An id of 0 or less uses the region
				// default.
				if (region.getPackageConfig().getDefaultPackageId() > 0) {
					for (product.clicklabs.jugnoo.retrofit.model.Package pack : region.getPackages()) {
						if (pack.getPackageId().equals(region.getPackageConfig().getDefaultPackageId())) {
							Data.autoData.setSubscriptionPackage(pack);
							break;
						}
					}
				} else {
					Data.autoData.setSubscriptionPackage(region.getDefaultPackage());
				}
			}
		}
	}

	// The deep link index is replaced only for a user with cancelled rides whose stored deep-link
	// client id is non-empty and differs from the current one.
	private void handleDeepLink() {
		final String clientIdDeepLink = Prefs.with(this).getString("sp_client_id_via_deep_link", "");
		if (Data.userData != null && Data.userData.hasCancelledRides() && !clientIdDeepLink.equalsIgnoreCase("") && !clientIdDeepLink.equalsIgnoreCase(Config.getDefaultClientId())) {
			Data.deepLinkIndex = AppLinkIndex.DELIVERY_CUSTOMER_PAGE.getOrdinal();
		}
		DeepLinkAction.openDeepLink(this, getCurrentLatLng2());
	}

	// Old markers are cleared first so that redrawing does not duplicate the stops. googleMap and
	// stopMarkers must already exist.
	private void drawMultiDestMarkers() {
		clearMarkers();
		for (MultiDestDatum stop : Data.autoData.getMultiDests()) {
			Marker stopMarker = googleMap.addMarker(createStopMarkerOptions(stop));
			stopMarkers.add(stopMarker);
		}
	}

	// dismissAllowingStateLoss lets this run after the activity state has been saved.
	private void dismissSplitFareScreens() {
		if (splitFareListFragment != null && splitFareListFragment.isVisible()) {
			splitFareListFragment.dismissAllowingStateLoss();
		}
		// A split fare list opened as its own activity is closed as well.
		if (MyApplication.getInstance().getCurrentActivity() instanceof SplitFareListActivity) {
			MyApplication.getInstance().getCurrentActivity().finish();
		}
	}

	// Fits the camera to the ride only in P_REQUEST_FINAL, P_DRIVER_ARRIVED or P_IN_RIDE, and only
	// when a search location and loc are both present.
	private void animateCameraToBounds(LatLng loc, List<LatLng> polyline, int speed) {
		try {
			if ((PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode ||
					PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode ||
					PassengerScreenMode.P_IN_RIDE == passengerScreenMode) && Data.autoData.getSearchLatLng() != null && loc != null) {
				LatLngBounds bounds;
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				double distance = 0;

				// The anchor is the search location before pickup and the last known location
				// during the ride. If the ride has no last location, distance stays 0 and the
				// range check below always passes.
				if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode ||
						PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode) {
					builder.include(Data.autoData.getSearchLatLng());
					distance = MapUtils.distance(Data.autoData.getSearchLatLng(), loc);
				} else if (Data.autoData.getLastLatLng() != null && PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
					builder.include(Data.autoData.getLastLatLng());
					distance = MapUtils.distance(Data.autoData.getLastLatLng(), loc);
				}

				// skip far away points, except for outstation rides
				if (!(distance <= 100000 || (Data.autoData.getDriverInfo() != null && Data.autoData.getDriverInfo().getServiceType() == ServiceTypeValue.OUTSTATION.getType()))) {
					return;
				}
				builder.include(loc);
				// An explicit polyline wins; otherwise the drawn route is used, but only while it
				// is visible.
				if (polyline != null) {
					for (LatLng latLng : polyline) {
						builder.include(latLng);
					}
				} else if (routePolyline2 != null && routePolyline2.isVisible()) {
					for (LatLng latLng : routePolyline2.getPoints()) {
						builder.include(latLng);
					}
				}

				// Keeps a minimum diagonal of 500 so that a driver standing on the pickup point
				// does not zoom the map in to street level.
				bounds = MapLatLngBoundsCreator.createBoundsWithMinDiagonal(builder, 500);

				// A speed of 0 means "use the poll interval" as the animation duration.
				int time = (speed == 0) ? getPollInterval() : speed;
				final LatLngBounds finalBounds = bounds;
				final int finalTime = time;
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// The mode is checked again because it can change during the 200 ms
							// delay.
							if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode ||
									PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode ||
									PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
								if (finalBounds != null && googleMap != null) {
									// Padding is 80 scaled by the screen ratio, so it stays the
									// same visual size on every screen.
									googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(finalBounds, (int) (80 * ASSL.getMinRatio())), finalTime, null);
									centerPinImageView.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Polls lock status while the booking is locked. Rescheduling lives in onFinish, not
	// onSuccess, so a failed call does not stop the loop.
	private void pollGpsLockStatus(int ordinal) {
		HashMap<String, String> params = new HashMap<>();
		params.put("engagement_id", Data.autoData.getSourceAddress());
		new ApiCommon<GetLockStatusResponse>(HomeActivity.this).showLoader(true)
				.putDefaultParams(false)
				.execute(params, ApiName.RENTALS_GET_LOCK_STATUS, new APICommonCallback<GetLockStatusResponse>() {

					@Override
					public void onFinish() {
						super.onFinish();
						if (isBookingLocked(HomeActivity.this)) {
							// Interval comes from prefs and defaults to 30000 ms.
							// getPendingRunnable supplies the next poll.
							getHandler().postDelayed(getPendingRunnable(HomeActivity.this), Prefs.with(HomeActivity.this).getLong("customer_gps_lock_status_polling_interval", 30000L));
						}
					}

					@Override
					public void onSuccess(GetLockStatusResponse data, String message, int flag) {
						// -1 from the server means no status, so the requested ordinal is kept.
						if (data.getLockStatus() != -1) {
							Data.autoData.getDriverInfo().setGpsLockStatus(data.getLockStatus());
						} else if (data.getLockStatus() != GpsLockStatus.END_RIDE_LOCK.getOrdinal()) {
							Data.autoData.getDriverInfo().setGpsLockStatus(ordinal);
						}
						showPassengerScreen(passengerScreenMode);
					}

					@Override
					public boolean onError(GetLockStatusResponse data, String message, int flag) {
						// Errors are swallowed so that no error UI appears on every poll.
						return true;
					}
				});
	}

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
					Prefs.with(context).save("cp_push_data", "");
					// Seat count is reset before the pool rides screen opens.
					Data.autoData.setSeatCount(0);
					Intent intent = new Intent(context, PoolRides.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					context.startActivity(intent);
				} else {
					Prefs.with(context).save("cp_push_data", "");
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
	// 0 means pickup and any other value means drop. The pickup is stored with address id "0". It
	// needs a non-empty address, and a drop needs a drop location.
	private void saveSearchLocation(int dropOrPickup) {
		SearchLocation searchLocationFinal = null;
		// an already saved place is not stored again
		if (HomeUtil.findSavedAddress(HomeActivity.this, dropOrPickup == 0 ? Data.autoData.getPickupLatLng() : Data.autoData.getDestinationLatLng(), true) != null) return;
		if (dropOrPickup == 0) {
			if(!TextUtils.isEmpty(Data.autoData.getSearchAddress(Data.autoData.getPickupLatLng())))
				searchLocationFinal = new SearchLocation(Data.autoData.getPickupLatLng().latitude, Data.autoData.getPickupLatLng().longitude, "", Data.autoData.getSearchAddress(Data.autoData.getPickupLatLng()), String.valueOf(0), System.currentTimeMillis(), dropOrPickup);
		}else {
			if(Data.autoData.getDestinationLatLng() != null)
				searchLocationFinal = new SearchLocation(Data.autoData.getDestinationLatLng().latitude, Data.autoData.getDestinationLatLng().longitude, "", Data.autoData.getDestinationAddress(), String.valueOf(Data.autoData.getDropAddressId()), System.currentTimeMillis(), dropOrPickup);
		}

		// Nothing is inserted when neither side qualified.
		if (searchLocationFinal != null) DBCoroutine.INSTANCE.insertSearchLocation(searchLocationDb, searchLocationFinal);
	}

	// Returns a position in requestLevels, not a level value, or -1 when there is no next level.
	// The current level is found by matching getLevel() against currentRequestLevelIndex. For
	// example, levels 0, 1, 2 with enabled flags 1, 0, 1 and current level 0 give position 1,
	// which is disabled, so the scan moves on and returns 2.
	private int findNextRequestLevelIndex(int currentRequestLevelIndex, ArrayList<FindADriverResponse.RequestLevels> requestLevels) {
		Region region = getRequestModel().getRegionSelected();
		int index = -1;
		// Without this condition there is no next level. It needs a ride type other than 1, a bid
		// status other than 0, and a drop location.
		if(!(region.getRideType() == 1 || region.getBidStatus() == 0 || Data.autoData.getDestinationLatLng() == null)){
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
				float zoomWidth = ASSL.getScaleX();
				float zoomHeight = ASSL.getScaleY();
				float minRatio = Math.min(zoomWidth, zoomHeight);
				// The smaller of the two screen scales keeps padding equal on both axes. xScale
				// 1.5 and yScale 1.2 give 80 × 1.2 = 96 px.
				int paddingLeft = (int) (80.0F * minRatio);
				// Animation length follows getPollInterval(). Any exception here is printed and
				// the camera stays put.
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(MapLatLngBoundsCreator.createBoundsWithMinDiagonal(boundsBuilder, 500.0), paddingLeft), getPollInterval(), null);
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
			((TextView) primaryDialog.findViewById(R.id.tvWriteToSupport)).setVisibility(View.VISIBLE);
			ImageView imageViewLogo = (ImageView) primaryDialog.findViewById(R.id.imageViewLogo);

			tvMessage.setText(message);
			tvTitle.setText(title);
			imageViewLogo.setBackgroundResource(R.drawable.ic_support);
			// Both sides use xScale, so the logo stays square: 260 × 1.5 gives 390 px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (260 * ASSL.getScaleX()), (int) (260 * ASSL.getScaleX()));
			params.setMargins((int) (40 * ASSL.getScaleX()), (int) (40 * ASSL.getScaleX()), 0, 0);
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
			Prefs.with(this).save("no_driver_found_help", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private HashMap<String, String> buildDriverRequestParams() {
		HashMap<String, String> params = new HashMap<>();
		// Driver and pickup fields are added only when user data, ride data, assigned driver and
		// pickup all exist. Default params are added in every case.
		if (Data.userData != null && Data.autoData != null && Data.autoData.getDriverInfo() != null && Data.autoData.getPickupLatLng() != null) {
			params.put("access_token", Data.userData.accessToken);
			params.put("driver_id", Data.autoData.getDriverInfo().driverId);
			params.put("pickup_latitude", Data.autoData.getPickupLatLng().latitude + "");
			params.put("pickup_longitude", Data.autoData.getPickupLatLng().longitude + "");
		}

		new HomeUtil().putDefaultParams(params);
		return params;
	}
	// Shown at most once. The flag is set to 1 as soon as the dialog opens, whichever button is
	// pressed later. It needs a non-empty user identifier.
	private void showQrCodeShareDialog() {
		String userIdentifier =  Prefs.with(this).getString("user_identifier",  "");
		int shown = Prefs.with(this).getInt("driver_qrcode_share_ride_dialog_opened", 0);
		if(!userIdentifier.isEmpty() && shown == 0) {
			DialogPopup.showTwoButtonDialogDefault(this, getString(R.string.qrcode_to_drive_title), getString(R.string.qrcode_to_drive_desc), getString(R.string.qrcode_to_drive_share), getString(R.string.not_now), view -> {
				onShareQrCodeClick(view);

			}, view -> {
				onQrCodeDialogDismiss(view);

			}, false, true);
			Prefs.with(this).save("driver_qrcode_share_ride_dialog_opened",  1);
		}
	}

	private void onDirectionsResult(JungleApisImpl.DirectionsResult directionsResult, double distance, double time) {
		// Stored before the early return, so the latest path is kept even when no fare is fetched.
		encodedPolyline = directionsResult.getEncodedPath();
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
		if (promoCoupon != null && promoCoupon.getPromoId() != -1) {
			// A CouponInfo goes under coupon_to_apply and any other PromoCoupon under
			// promo_to_apply. An id of -1 sends neither.
			params.put(promoCoupon instanceof CouponInfo ? "coupon_to_apply" : "promo_to_apply", String.valueOf(promoCoupon.getPromoId()));
		}
		try {
			JSONArray jsonPath = new JSONArray();
			for (LatLng latLng : directionsResult.getLatLngs()) {
				JSONArray jsonPoint = new JSONArray();
				jsonPoint.put(latLng.latitude);
				jsonPoint.put(latLng.longitude);
				jsonPath.put(jsonPoint);
			}
			// Sent as [[lat, lng], ...] and also kept in pathLatLongs. If building the JSON
			// fails, the key is left out.
			params.put("path_lat_longs", pathLatLongs = jsonPath.toString());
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
									width(5 * ASSL.getScaleX()).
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
			Log.info("getAddressAsync complete", "googleGeocodeResponse = " + googleGeocodeResponse + ", singleAddress = " + singleAddress);
			String address;
			if (googleGeocodeResponse != null) {
				address = MapUtils.parseGapiAddress(googleGeocodeResponse).formattedAddress;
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
				Data.autoData.setDestinationAddress(address);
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
		DialogPopup.dismissProgressDialog();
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
			Data.autoData.getDriverInfo().setUserNamesMessage(message);
			Data.autoData.getDriverInfo().setUserNames(userData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRegionRequestConfirm(Region region) {
		// Nothing happens when there is no auto data or the current payment option cannot be used.
		if (Data.autoData != null && MyApplication.getInstance().getWalletCore()
				.isPaymentOptionUsable(this, Data.autoData.getPaymentOption())) {
			// When the sheet reports 4, the selection is handed to onRegionSelected instead of
			// starting a request. Outstation and airport rides skip this and always request
			// directly.
			if (arrivedSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED
					&& region.getRideType() != ServiceTypeValue.OUTSTATION.getType()
					&& region.getRideType() != ServiceTypeValue.AIRPORT.getType()) {
				onRegionSelected(bottomSheetBehavior3.getState(), region);
			} else {
				// A true result from validateRegionSelection stops here, before the selected
				// service type is overwritten.
				if (validateRegionSelection(region)) return;
				// The service type is set before the request and the analytics event. The event
				// label reads its name.
				Data.autoData.setSelectedServiceType(Data.autoData.getServiceTypeForRideType(region.getRideType()));
				startRideRequest(region);
				GAUtils.trackEvent("R ", "Home ", Data.autoData.getSelectedServiceType().getName() +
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
				showErrorMessage(getResources().getString(R.string.service_not_available));
			} else {
				Data.autoData.setSelectedServiceType(serviceType);
				// Only package-based types that have a package list start a request here. Other
				// types only become the selected type.
				if (serviceType.getPackages() != null && serviceType.isPackageBased()) {
					Data.autoData.setPickupSearchResult(pickupResult);
					Data.autoData.setSelectedPackage(selectedPackage);
					getRequestModel().setRegion(region);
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
			if ("".equalsIgnoreCase(Data.autoData.getEngagementId()) && userMode == UserMode.PASSENGER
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
				for (int i = 0; i < Data.autoData.getDrivers().size(); i++) {
					DriverInfo driverInfo = Data.autoData.getDrivers().get(i);
					// only drivers of this region's vehicle that accept the selected payment
					if (driverInfo.getVehicleType() == region.getVehicleType()
							&& driverInfo.getRegionIds().contains(region.getRegionId())
							&& (driverInfo.getPaymentMethod() == DriverInfo.PaymentMethod.BOTH.getOrdinal()
							|| driverInfo.getPaymentMethod() == 0
							|| Data.autoData.getPaymentOption() == PaymentOption.CASH.getOrdinal())) {
						// The region's icon set name is written onto the driver info before its
						// marker is built.
						driverInfo.setVehicleIconSetName(region.getVehicleIconSet().getName());
						driverMarkers.add(createDriverMarker(Data.autoData.getDrivers().get(i),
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
			regionFragment.updateVehicleServices(services, false);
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
		refreshFragments();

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
		partnerDialog.show(this, getString(R.string.partner_dialog_title),
				getString(R.string.partner_dialog_message), partnerCallback);
	}

	@Override
	public void sendRideStatus() {
		Intent intent = new Intent(this, EmergencyActivity.class);
		intent.putExtra("emergency_activity_mode", EmergencyActivity.EmergencyActivityMode.SEND_RIDE_STATUS.getOrdinal());
		intent.putExtra("engagement_id", Data.autoData.getSourceAddress());
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		GAUtils.trackEvent("R ", "Help Popup ", "Send Ride Status Click ");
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
		GAUtils.trackEvent("R ", "Help Popup ", "App Support Click ");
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
		Region region = getRequestModel().getRegionSelected();
		String fareText = ConfirmOptionsFragment.getBidFareText();

		// Reverse-bid check. The limits start from the stored prefs (defaults 20 and 5000). When
		// the region has a fare, the limits become 80% and 10× that fare. For example, a fare of
		// 150 gives a minimum of 120 and a maximum of 1500, before Utils.roundOff.
		if (isBidEnabled && region.getReverseBid() == 1 && !fareText.isEmpty()) {
			double minFare = Prefs.with(this).getFloat("min_region_fare", 20F);
			double maxFare = Prefs.with(this).getFloat("max_region_fare", 5000F);
			if (region.getRegionFare() != null) {
				minFare = Utils.roundOff(region.getRegionFare().getFixedFare() * 0.8);
				maxFare = Utils.roundOff(region.getRegionFare().getFixedFare() * 10);
			}

			String minFareText = Utils.formatCurrencyAmount(Data.autoData.getCurrency(), minFare);
			String minFareTitle = getString(R.string.minimum_fare_title, minFareText);
			String maxFareTitle = getString(R.string.maximum_fare_title);

			// fareText must parse as a double here, because Double.parseDouble throws on
			// non-numeric text. Only a bid inside [minFare, maxFare] goes on to the request steps.
			if (Double.parseDouble(fareText) < minFare) {
				EnterBidDialog.Companion.showMinFareDialog(this, minFareTitle, getString(R.string.fare_below_minimum, minFareText),
						minFare, false, (text) -> onSearchTextConfirmed(text));
			} else if (Double.parseDouble(fareText) > maxFare) {
				EnterBidDialog.Companion.showMaxFareDialog(this, null, maxFareTitle,
						getString(R.string.minimum_fare) + ": " + minFareText,
						Utils.getCurrencySymbol(Data.autoData.getCurrency()), getString(R.string.confirm),
						true, (text) -> onDropTextConfirmed(text));
			} else {
				// If the find-driver API reports that its data needs refreshing for the search
				// location, drivers are fetched again and the request does not go ahead on this
				// call.
				if (getApiFindADriver().shouldRefresh(Data.autoData.getSearchLatLng())) {
					findDriverWithParams(true, true, false, getApiFindADriver().getParams());
				} else if (getRequestModel().getRegionSelected().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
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
				Utils.showToast(this, getString(R.string.please_enter_fare));
			} else if (getApiFindADriver().shouldRefresh(Data.autoData.getSearchLatLng())) {
				findDriverWithParams(true, true, false, getApiFindADriver().getParams());
			} else if (getRequestModel().getRegionSelected().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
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
								DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", getString(R.string.could_not_connect_to_server));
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
		for (Polyline polyline : routePolylines2) {
			polyline.remove();
		}
		routePolylines2.clear();
		if (animatedPolyline != null) {
			animatedPolyline.remove();
			animatedPolyline = null;
		}
	}

	@Override
	public void showSafetyInfo() {
		SafetyInfoDialog.Companion.newInstance().show(getSupportFragmentManager().beginTransaction(),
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
		isDeepLinkHandled = false;
		if (isNoDriverHelpShown) {
			isNoDriverHelpShown = false;
			refreshInitialScreen(false);
			if (isCarpoolMode) {
				findDriverWithParams(false, false, false, getApiFindADriver().getParams());
			}
		}
	}

	public void triggerAssigningClick() {
		// The click is forwarded only while the assigning screen is shown.
		if (passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
			assigningText.performClick();
		}
	}

	@Override
	public void showRideSummary(final Activity activity, final String engagementId, final Promo showPreSelectedTipDialog) {
		// Nothing runs when the shared session data is gone; the call redirects instead.
		if (redirectToSplashIfDataNull(activity)) return;
		if (MyApplication.getInstance().isOnline()) {
			Log.info("HomeActivityRental", "GetRideSummmary online");
			DialogPopup.showLoadingDialog(activity, activity.getResources().getString(R.string.loading));
			HashMap<String, String> params = new HashMap<>();
			params.put("access_token", Data.userData.accessToken);
			params.put("engagement_id", engagementId);
			params.put("show_ride_menu", "0");
			params.put("product_type", String.valueOf(ProductType.AUTO));
			new HomeUtil().putDefaultParams(params);
			RestClient.getApiService().getRideSummary(params, new Callback<ShowPanelResponse>() {
				@Override
				public void success(ShowPanelResponse showPanelResponse, Response response) {
					String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
					Log.debug("Home Screen", "getRideSummary response = " + responseStr);

					// Dismissed before parsing so the loader closes on every success path.
					DialogPopup.dismissProgressDialog();
					try {
						JSONObject jObj = new JSONObject(responseStr);

						// When handleApiErrors handles the response, no fallback dialog is shown.
						if (!SplashNewActivity.checkIfTrivialAPIErrors(activity, jObj)) {
							int flag = jObj.getInt("flag");
							if (ApiResponseFlags.RIDE_ENDED.getOrdinal() == flag) {
								try {
									// Falls back to the current booking count, and a failure here
									// is caught on its own so the rest of the ride-end parsing
									// still runs.
									int globalReviewViewType = jObj.optInt("ride_end_good_feedback_view_type", Data.autoData.getBookingCount());
									Data.autoData.setBookingCount(globalReviewViewType);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Common end-ride data and user data are parsed before
								// EndRideData, which is built with the current fare factor.
								JSONParser.parseCommonResponse(jObj);

								Data.userData.updateWalletBalances(jObj, false);

								MyApplication.getInstance().getWalletCore().updatePaymentModes(jObj);

								if (jObj.has("enable_end_ride_payment_threshold_v2")) {
									Data.setPendingRequestState(jObj.optInt("enable_end_ride_payment_threshold_v2", 0));
								}

								EndRideData endRideData = JSONParser.parseEndRideData(activity, jObj,
										engagementId, Data.autoData.getFareStructure().getPeakFare());
								endRideData.setPromo(showPreSelectedTipDialog);
								Data.autoData.setEndRideData(endRideData);

								clearFareCache();

								if (jObj.has("feedback_info")) {
									JSONParser.parseFeedbackInfo(jObj.getJSONArray("feedback_info"));
								}

								// The static mode is set before switching so the screen switch
								// reads the new value.
								passengerScreenMode = PassengerScreenMode.P_RIDE_END;

								showPassengerScreen(passengerScreenMode);
								Utils.hideSoftKeyboard(activity, drawerLayout);
								resetRideUi();
							} else {
								// Any flag other than RIDE_ENDED, a parse error, or a network
								// failure all fall back to the promo confirmation with the same
								// message.
								Log.info("HomeActivityRental", "GetRideSummmary Offline 1");
								showPromoConfirm(activity, engagementId, activity.getString(R.string.could_not_connect_to_server), showPreSelectedTipDialog);
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
						Log.info("HomeActivityRental", "GetRideSummmary offline 2");
						showPromoConfirm(activity, engagementId, activity.getString(R.string.could_not_connect_to_server), showPreSelectedTipDialog);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					Log.info("HomeActivityRental", "GetRideSummmary offline 3");
					Log.error("Home Screen", "getRideSummary error=" + error);
					DialogPopup.dismissProgressDialog();
					showPromoConfirm(activity, engagementId, activity.getString(R.string.could_not_connect_to_server), showPreSelectedTipDialog);
				}
			});
		} else {
			// Offline goes straight to the promo confirmation with a different message.
			showPromoConfirm(activity, engagementId, activity.getString(R.string.connection_lost_please_try_again), showPreSelectedTipDialog);
		}
	}

	public void cancelRequest(final Activity activity) {
		ApiCancelRequest.Companion.cancelRequest(activity,
				new ApiCancelRequest.Callback() {
					@Override
					public boolean shouldShowLoader() {
						return true;
					}

					@Override
					public void onFailure() {
						// A failed cancel restarts the background task, so the request is still
						// tracked.
						startBackgroundTask(true);
					}

					@Override
					public void onSuccess() {
						resetRequestState(false, false);
					}
				});
		// Tracked as soon as the cancel call starts, whatever its outcome, and only when a region
		// is set.
		if (this.getRequestModel().getRegionSelected() != null) {
			GAUtils.trackEvent("R ", "Home ", "Request Cancel ", "Region ", this.getRequestModel().getRegionSelected().getRegionName());
		}
	}

	public void updateDropMarker() {
		if (null != Data.autoData && Data.autoData.getLastLatLng() != null) {

			// The previous marker is removed first so at most one drop marker is shown.
			if (dropMarker != null) {
				dropMarker.remove();
			}

			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.title("marker_title_drop_location");
			markerOptions.position(Data.autoData.getLastLatLng());
			markerOptions.zIndex(3.0f);

			MapUtils.LocationDirection direction = MapUtils.getHeadingDirection(Data.autoData.getLastLatLng(), Data.autoData.getSearchLatLng());
			MapUtils.LocationDirection anchorDirection = MapUtils.getLocationDirection(Data.autoData.getLastLatLng(), Data.autoData.getSearchLatLng());

			boolean showCircle = true;
			// In the initial pool screen the circle is drawn only when reverse bidding is allowed.
			if (isPoolPassengerInitial()) {
				showCircle = isReverseBidAllowed(Data.autoData.getDriverInfo());
			}

			if (passengerScreenMode != PassengerScreenMode.P_IN_RIDE) {
				BitmapAndAnchor marker = CustomMapMarkerCreatorKt.createAddressMarker(this, Data.autoData.getDestinationAddress(), direction, anchorDirection, showCircle, false);
				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(marker.getBitmap()));
				markerOptions.anchor(marker.getAnchorX(), marker.getAnchorY());
			} else {
				markerOptions.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreatorKt.createDrawableBitmap(this, R.drawable.ic_drop_location_red, Utils.dpToPx(this, 18F), Utils.dpToPx(this, 22F))));
				// Anchored at bottom centre so the pin tip sits on the drop point.
				markerOptions.anchor(0.5f, 1f);
			}
			// Without a map no new marker is drawn.
			if (googleMap != null) {
				dropMarker = googleMap.addMarker(markerOptions);
			}
		}
	}

	@Override
	public boolean isReverseBidAllowed(DriverInfo driverInfo) {
		// False when ride mode is 1, the service is outstation, or the "reverse_bid" pref is 1.
		return Data.autoData != null && driverInfo != null
				&& driverInfo.getRideMode() != 1
				&& (driverInfo.getServiceType() != ServiceTypeValue.OUTSTATION.getType())
				&& Prefs.with(this).getInt("reverse_bid", 0) != 1;
	}

	@Override
	public boolean changeRegion(Region region, boolean predecessor, boolean isDestinationChanged) {
		ArrayList<Object> mapObjectArrayList = Data.autoData.getVisibleRegions(this);
		Region defaultRegion = null;
		boolean visibleRegion = false;
		for (Object object : mapObjectArrayList) {
			if (object instanceof Region) {
				if (defaultRegion == null) {
					defaultRegion = (Region) object;
				}
				if (Objects.equals(((Region) object).getRegionId(), region.getRegionId())) {
					visibleRegion = true;
					break;
				}
			}
		}
		// Fall back to the first visible Region when the requested one is not visible; if no
		// Region is visible at all, the requested one is kept.
		region = visibleRegion || defaultRegion == null ? region : defaultRegion;

		// The old id is read before setRegion so later steps can tell whether the region really
		// changed.
		int initRegionId = this.getRequestModel().getRegionSelected().getRegionId();
		this.getRequestModel().setRegion(region);
		// Read back from the model so every later step uses the region the model actually stored.
		region = this.getRequestModel().getRegionSelected();

		applyRegionPackage(region);
		this.getRequestModel().updateRegion();

		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		if (confirmOptionsFragment != null) {
			confirmOptionsFragment.setRegion(region);
			if (initRegionId != region.getRegionId()) {
				confirmOptionsFragment.updateVehicleServices(region.getVehicleServices(), true);
			}
		}

		if (passengerScreenMode == PassengerScreenMode.P_INITIAL) {
			if (Data.autoData.getSearchLatLng() != null) {
				addPickupMarker();
			}
		}

		if (initRegionId != region.getRegionId()) {
			// A fare estimate id belongs to one region, so it is dropped whenever the region
			// changes.
			Data.autoData.setFareEstimateId("");
		}

		RegionsListFragment regionsListFragment = getRegionsListFragment();
		// A new destination from a non-predecessor call rebuilds the list; every other call only
		// moves the selection.
		if (regionsListFragment != null && !predecessor && isDestinationChanged) {
			regionsListFragment.notifyRegionsChanged();
		} else if (regionsListFragment != null) {
			regionsListFragment.setSelectedRegion(region);
		}

		RegionDisplayFragment regionDisplayFragment = getRegionDisplayFragment();
		if (regionDisplayFragment != null) {
			regionDisplayFragment.setRegion(region);
		}

		boolean updated = false;

		// Drivers are redrawn and the map refitted only when the region id changed, and only then
		// does this method return true.
		if (!region.getRegionId().equals(initRegionId)) {
			showDriverMarkers(Data.autoData.getSearchLatLng(), this.getRequestModel().getRegionSelected());
			updated = true;
		}

		if (updated) {
			if (!isRouteFlowActive() && !canShowScheduleOption()) {
				zoomToFitDrivers(Data.autoData.getSearchLatLng() != null ? Data.autoData.getSearchLatLng() : getCurrentLatLng2());
			} else {
				updateMapForSelection();
			}
		}

		PromoCoupon promotionInfo = this.getRequestModel().getPromoCoupon();
		// Coupon reselection is skipped for one call while awaitingPickupConfirm is set; the flag
		// is cleared below on every call.
		if (!awaitingPickupConfirm) {
			if (!predecessor || !region.getRegionId().equals(initRegionId)) {
				int sheetState = bottomSheetBehavior3.getState();
				ArrayList<Integer> allowedRidesCount = new ArrayList<>();
				// 4 is the collapsed state of the bottom sheet
				if (sheetState == BottomSheetBehavior.STATE_COLLAPSED) {
					for (int i = 0; i < mapObjectArrayList.size(); i++) {
						if (mapObjectArrayList.get(i) instanceof Region && allowedRidesCount.size() < 2) {
							allowedRidesCount.add(((Region) mapObjectArrayList.get(i)).getVehicleType());
						}
					}
				}

				allowedRidesCount.clear();
				allowedRidesCount.add(region.getVehicleType());

				PromoCoupon bestCoupon = Data.userData.getDefaultCoupon(this.getRegionVehicleCount(), this.getRequestCount(), this, false,
						sheetState == BottomSheetBehavior.STATE_COLLAPSED, allowedRidesCount);
				// The current coupon is replaced when it is missing, has no positive id, no longer
				// applies, or does not fit the route or customer, and also whenever the best
				// coupon applies, so an applicable best coupon always wins.
				if (promotionInfo == null || promotionInfo.getPromoId() <= 0 || !promotionInfo.isApplicableTo(this.getRegionVehicleCount(), this.getRequestCount())
						|| !isCouponApplicableToRoute(promotionInfo)
						|| !isCouponApplicableToCustomer(promotionInfo)
						|| (bestCoupon != null && bestCoupon.isApplicableTo(this.getRegionVehicleCount(), this.getRequestCount()))) {

					if (bestCoupon != null) {
						this.getRequestModel().setPromoCoupon(bestCoupon);
						String couponOrPromoIDToApply = "";
						// treated as a coupon unless a promo id is found
						boolean isCoupon = true;
						// The coupon or promo already sent in the find-driver params is compared
						// so the same one is not applied twice.
						if (this.getApiFindADriver().getParams() != null) {
							if (this.getApiFindADriver().getParams().get("coupon_to_apply") != null
									&& !this.getApiFindADriver().getParams().get("coupon_to_apply").equalsIgnoreCase("")) {
								couponOrPromoIDToApply = this.getApiFindADriver().getParams().get("coupon_to_apply");
							} else if (this.getApiFindADriver().getParams().get("promo_to_apply") != null
									&& !this.getApiFindADriver().getParams().get("promo_to_apply").equalsIgnoreCase("")) {
								couponOrPromoIDToApply = this.getApiFindADriver().getParams().get("promo_to_apply");
								isCoupon = false;
							}
						}

						// Re-apply when the id differs or when the kind differs, since a coupon
						// and a promo may share an id.
						if (!String.valueOf(bestCoupon.getPromoId()).equalsIgnoreCase(couponOrPromoIDToApply)
								|| (isCoupon && bestCoupon instanceof PromotionInfo)
								|| (!isCoupon && bestCoupon instanceof CouponInfo)) {
							this.applyPromoCoupon2();
						}
					} else {
						// With no best coupon the selection is cleared with -1.
						this.getRequestModel().selectCoupon(-1, false);
					}

					refreshPromoCoupon();
				}
			}
		}

		awaitingPickupConfirm = false;
		return updated;
	}

	public void stopDriverLocationUpdates() {
		try {
			// The stream stays connected while a ride request is active.
			if (!isRideRequestActive()) {
				streamClient.disconnect();
			}

			// Tasks and timers are cancelled and nulled so the next start creates new ones; a
			// cancelled java.util.Timer cannot schedule again.
			if (driverLocationTask != null) {
				driverLocationTask.cancel();
				driverLocationTask = null;
			}
			if (driverLocationTimer != null) {
				driverLocationTimer.cancel();
				driverLocationTimer.purge();
				driverLocationTimer = null;
			}

			Log.debug("timerDriverLocationUpdater", "canceled");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideSubscriptionCheckout() {
		StarSubscriptionCheckoutFragment subscriptionCheckoutFragment = findStarSubscriptionFragment();
		// The container is hidden even when no checkout fragment is found.
		fragmentContainer.setVisibility(View.GONE);

		if (subscriptionCheckoutFragment != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.remove(subscriptionCheckoutFragment)
					.commit();
		}

		topBar.updateForRide(true, "", true);
		updateTopBarStyle();
	}

	public void stopRideStatusTimers() {
		try {
			if (refreshTask != null) {
				refreshTask.cancel();
				refreshTask = null;
			}
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer.purge();
				refreshTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideRideSummary() {
		RideSummaryFragment rideSummaryFragment = getRideSummaryFragment();
		fragmentContainer.setVisibility(View.GONE);

		if (rideSummaryFragment != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.remove(rideSummaryFragment)
					.commit();
		}
		topBar.updateForRide(true, "", true);
		updateTopBarStyle();
	}

	@Override
	public void onMapTapped() {
		// An estimate is fetched only once a drop location exists.
		if (Data.autoData.getLastLatLng() != null) {
			fetchFareEstimate();
		}
	}

	@Override
	public void onEngagedLayoutReady() {
		EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
		if (engagedLayoutFragment != null) {
			engagedLayoutFragment.update();
		}
	}

	public String extractNumber(String numberStr) {
		// The number is the 10 characters after "no="; for "tel:no=9876543210x", "no=" is at 4 and
		// substring(7, 17) gives "9876543210". If "no=" is missing or at index 0 the string is
		// returned unchanged, and a null string throws.
		if (numberStr.indexOf("no=") > 0 && numberStr.indexOf("no=") + 10 < numberStr.length()) {
			numberStr = numberStr.substring(numberStr.indexOf("no=") + 3, numberStr.indexOf("no=") + 13);
		}
		return numberStr;
	}

	public int getScheduleDaysLimit() {
		// The service type value is used only when it is positive; otherwise the pref applies,
		// defaulting to 2 days.
		if (null != Data.autoData && Data.autoData.getSelectedServiceType() != null && Data.autoData.getSelectedServiceType().getScheduleDaysLimit() != null && Data.autoData.getSelectedServiceType().getScheduleDaysLimit() > 0) {
			return Data.autoData.getSelectedServiceType().getScheduleDaysLimit();
		}
		return Prefs.with(this).getInt("schedule_days_limit", 2);
	}

	@Override
	public void showInitialScreen() {
		passengerScreenModeCode = 2;
		onConfirmRide();
	}

	@Override
	public void onPickupSwitched(boolean pickupMode) {
		if(pickupMode) {
			// True while the pickup is being edited, false for the drop; the matching LatLng must
			// be non-null.
			cachedDriverId = true;
			openAddPlaceActivity(new SearchResult("", Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()), "",
					Data.autoData.getSearchLatLng().latitude, Data.autoData.getSearchLatLng().longitude));
		} else {
			cachedDriverId = false;
			openAddPlaceActivity(new SearchResult("", Data.autoData.getDestinationAddress(), "",
					Data.autoData.getLastLatLng().latitude, Data.autoData.getLastLatLng().longitude));
		}
	}

	public void stopSecondaryTimers() {
		try {
			// The map is unlocked together with stopping the ETA polling.
			isMapLocked = false;
			if (driverPollTask != null) {
				driverPollTask.cancel();
				driverPollTask = null;
			}
			if (etaTimer != null) {
				etaTimer.cancel();
				etaTimer.purge();
				etaTimer = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getScheduleDaysLimitReturn() {
		// Same rule as getScheduleDaysLimit, with a pref default of 30 days.
		if (null != Data.autoData && Data.autoData.getSelectedServiceType() != null && Data.autoData.getSelectedServiceType().getScheduleDaysLimitReturn() != null && Data.autoData.getSelectedServiceType().getScheduleDaysLimitReturn() > 0) {
			return Data.autoData.getSelectedServiceType().getScheduleDaysLimitReturn();
		}
		return Prefs.with(this).getInt("schedule_days_limit_return", 30);
	}

	@Override
	public void fetchFareEstimate() {
		// Calls within 400 ms of the previous one are dropped; the window starts even when no drop
		// location is set.
		if (dialogShown) {
			return;
		}

		dialogShown = true;
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialogShown = false;
			}
		}, 400L);

		int rideType;
		// Each new estimate starts with a fresh retry count.
		fareEstimateRetries = 0;
		if (Data.autoData.getLastLatLng() == null) {
			return;
		}

		Region region = this.getRequestModel().getRegionSelected();
		// 1 for a pool region, 0 for every other ride type.
		rideType = (region.getRideType() == RideTypeValue.POOL.getOrdinal()) ? 1 : 0;

		PromoCoupon promoCoupon = null;
		try {
			promoCoupon = this.getRequestModel().getPromoCoupon();
		} catch (Exception e) {
			// estimate is fetched without a coupon
		}

		boolean isPoolDrop = false;
		clearFareEstimateViews();

		// True when a non-empty "user_identifier" is stored in prefs.
		boolean isPaytm = !Prefs.with(this)
				.getString("user_identifier", "")
				.isEmpty();

		// Multi-stop drop is offered only when the server suggests at least one extra route and
		// the service type allows multiple destinations.
		isPoolDrop = Data.getMultiRouteSuggestions(HomeActivity.this) > 0 && !Data.autoData.getSelectedServiceType().isMultiDestinationDisabled();
		this.getFareEstimateApi().getFareEstimate(
				Data.autoData.getSearchLatLng(),
				Data.autoData.getLastLatLng(),
				MapUtils.getIntermediateLatLngs(false),
				rideType,
				isPaytm,
				region,
				promoCoupon,
				null,
				"c_fe_home",
				false,
				false,
				isBidRequestEnabled() && !hasScheduleSupport(),
				isPoolDrop
		);
	}

	@Override
	public ArrayList<VehicleServices> getVehicleServices() {
		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		// The fragment's list is preferred over the region's; null when neither is available.
		if (confirmOptionsFragment != null) {
			return confirmOptionsFragment.getVehicleServices();
		} else if (this.getRegion() != null) {
			return this.getRegion().getVehicleServices();
		}

		return null;
	}

	@Override
	public void updateRegionsList(boolean showRegionList) {
		RegionsListFragment regionsListFragment = getRegionsListFragment();
		if (regionsListFragment != null) {
			regionsListFragment.setRegionListVisible(showRegionList);
		}
	}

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
		Fragment fragment = getRouteStopsDetail();
		// A new route stops fragment is added only when none is attached or the existing one is on
		// its way out, so repeated calls do not stack copies.
		if (fragment == null || fragment.isRemoving()) {
			getSupportFragmentManager().beginTransaction()
					.add(fragmentContainer2.getId(),
							RouteStopsDetail.Companion.newInstance(stopDetails, from, to),
							RouteStopsDetail.class.getName())
					.commitAllowingStateLoss();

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
			Log.error("pickuplogging", "fetchAcceptedDriverInfoAndChangeState".concat(String.valueOf(latLng)));

			// The fallback getAddress call runs even when pickup_location_address is present.
			String address = jsonObject.optString("pickup_location_address", Data.autoData.getSearchAddress(latLng));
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
			Prefs.with(this).save("emergency_no", jsonObject.optString("emergency_no", getString(R.string.emergency_no_delhi)));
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

			Data.autoData.setRideId( encodedPoints);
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
					showPassengerScreen(passengerScreenMode);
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
			Prefs.with(this).save("ride_end_payment_threshold_time", -1);
			Data.autoData.getDrivers().clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handleDriverRating(fallBackView);
	}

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
					DialogPopup.showOneButtonDialog(this, "", getString(R.string.connecting_to_network), getString(R.string.retry), v -> startDriverTracking(), false);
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
		Log.info("RentalStationClick", " OnStationClick");
		loadingDialog.dismiss();
		// The mode is set to DROP before the calls below, so the station is applied as the drop
		// location.
		this.placeSearchMode = PlaceSearchListFragment.PlaceSearchMode.DROP;
		selectSearchResult(rentalStation);
		hidePlaceSearch();
		onPlaceSearchResult(rentalStation, placeSearchMode);
		// A bike rental waiting on a station is requested only after the drop has been applied.
		if (isBikeRentalPending) {
			requestBikeRental();
		}
	}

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

	public void startRidePathPolling() {
		// Stops any running timers first, so repeated calls never leave two polling timers firing.
		stopRideStatusTimers();
		try {
			refreshTimer = new Timer();
			refreshTask = new TimerTask() {
				public void run() {
					try {
						HashMap<String, String> params = new HashMap<>();
						// Sends the highest locally stored path id, so each response should hold
						// only newer segments.
						params.put("last_sent_max_id", "" + MyApplication.getInstance().getDatabase().getMaxRidePathId());
						params.put("engagement_id", Data.autoData.getEngagementId());
						params.put("access_token", Data.userData.accessToken);
						new HomeUtil().putDefaultParams(params);
						// This call blocks the timer thread. Parsing and map work are posted to
						// the UI thread because views and markers must be touched there.
						Response response = RestClient.getApiService().getRidePath(params);
						String updatePickupResponse = new String(((TypedByteArray) response.getBody()).getBytes());
						try {
							JSONObject jsonObject = new JSONObject(updatePickupResponse);
							int flag = jsonObject.getInt("flag");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										if (ApiResponseFlags.RIDE_PATH_INFO_SUCCESS.getOrdinal() == flag) {
											ArrayList<RidePath> ridePathList = new ArrayList<>();
											JSONArray locArray = jsonObject.getJSONArray("locations");
											LatLng lastLat = null;
											List<LatLng> paths = new ArrayList<>();
											for (int i = 0; i < locArray.length(); i++) {
												JSONObject ridePathObj = locArray.getJSONObject(i);
												RidePath ridePath = new RidePath(ridePathObj.getLong("id"), ridePathObj.getDouble("source_latitude"),
														ridePathObj.getDouble("source_longitude"), ridePathObj.getDouble("destination_latitude"),
														ridePathObj.getDouble("destination_longitude"));

												ridePathList.add(ridePath);
												lastLat = new LatLng(ridePath.destinationLatitude, ridePath.destinationLongitude);
												// Segments are treated as a chain. Only the first
												// segment's source is added, then each destination.
												// For example, A→B, B→C and C→D give [A, B, C, D],
												// one more point than segments.
												if (paths.size() == 0) {
													paths.add(new LatLng(ridePath.sourceLatitude, ridePath.sourceLongitude));
												}
												paths.add(lastLat);
											}

											// The socket keeps the route current once it has been drawn
											if (SocketHelper.INSTANCE.isConnected() && isRouteDrawn2) {
												// Returning here also skips insertRidePaths below,
												// so the points in this response are not written to
												// the database on this path.
												return;
											}

											if (lastLat != null) {
												// The driver position moves to the last segment's
												// destination before drawing, so the marker and the
												// polyline end at the same point.
												Data.autoData.getDriverInfo().latLng = lastLat;
												drawPolylineAsync(Data.autoData.getDriverInfo().latLng, isRideInProgress(), paths);
											} else {
												// With no new points, the route is redrawn from the
												// previous driver position only when no directions
												// request is pending.
												if (!isDirectionsPendingFlag(HomeActivity.this)) {
													drawPolylineAsync(Data.autoData.getDriverInfo().latLng, isRideInProgress(), paths);
												}
											}
											try {
												MyApplication.getInstance().getDatabase().insertRidePaths(ridePathList);
												// Reached only if insertRidePaths did not throw. On
												// failure, routeOptionsList and the footer are left
												// unchanged.
												routeOptionsList = null;
												refreshFooter(HomeActivity.this);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						// Every failure inside a tick is caught. An exception escaping a TimerTask
						// would cancel the whole Timer and stop all later polls.
						e.printStackTrace();
					}
				}
			};
			resetRoutePolylines();
			// Restores the last known driver position before the marker is created, so a restarted
			// poll starts from where it left off.
			if (lastLatLng != null) {
				Data.autoData.getDriverInfo().latLng = lastLatLng;
			}

			// The marker is created only once and reused across restarts of polling.
			if (driverMarker == null) {
				driverMarker = createDriverMarker(Data.autoData.getDriverInfo());
			}

			// A value of 0 hides the driver with a transparent icon but keeps the marker on the
			// map. The default of 1 keeps the normal icon.
			if (Prefs.with(this).getInt("show_driver_marker_in_ride", 1) == 0) {
				driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createMarkerBitmap(this, R.drawable.ic_marker_transparent)));
			}

			// A bearing is seeded only while rotation is still 0. A non-zero saved driver_bearing
			// wins over the bearing in the driver info.
			if (driverMarker.getRotation() == 0) {
				if (Utils.compareFloat(Prefs.with(this).getFloat("driver_bearing", 0f), 0f) != 0) {
					driverMarker.setRotation(Prefs.with(this).getFloat("driver_bearing", 0f));
				} else {
					driverMarker.setRotation((float) Data.autoData.getDriverInfo().getBearing());
				}
			}

			MarkerAnimation.clearAnimations();

			// The first fetch runs after 100 ms, then every customer_fetch_inride_path_interval ms
			// (default 30000). At a fixed rate, ticks that fall behind during slow synchronous
			// calls run back to back to catch up.
			refreshTimer.scheduleAtFixedRate(refreshTask, 100, Prefs.with(this).getInt("customer_fetch_inride_path_interval", 30000));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even if setup above threw. A failure before scheduling leaves the socket connecting
		// with no polling timer.
		connectSocketIfNeeded();
	}

	@Override
	public boolean onRegionSelected(Region region) {
		// Outstation and airport rides take the scheduling flow unless the bid screen is active.
		// Returning true tells the caller the selection was consumed.
		if ((region.getRideType() == ServiceTypeValue.OUTSTATION.getType()
				|| region.getRideType() == ServiceTypeValue.AIRPORT.getType()) && !isBidScreenActive) {
			// When a return trip is selected, both pickup and return dates must be set before
			// scheduling. A missing one shows a toast and still consumes the selection.
			if (isScheduleAllowed() && isTimeSelectionVisible() && isRoundTrip()) {
				if (getPickupDate() == null) {
					Utils.showToast(HomeActivity.this, getString(R.string.please_select_pickup_date));
					return true;
				} else if (getReturnDate() == null) {
					Utils.showToast(HomeActivity.this, getString(R.string.please_select_return_date));
					return true;
				}
			}
			openRegionScheduleFlow(bottomSheetBehavior3.getState(), region);
			return true;
		}
		return false;
	}

	@Override
	public void onFinalRequestStep() {
		// The search list is refreshed only while the car is shown and place search is visible.
		if (isCarShown && isPlaceSearchVisible()) {
			PlaceSearchListFragment placeSearchListFragment = findPlaceSearchFragment(PassengerScreenMode.P_REQUEST_FINAL);
			if (placeSearchListFragment != null) {
				placeSearchListFragment.refreshSearchList();
			}
		}
	}

	@Override
	public void showVehicleServicesDialog() {
		VehicleServicesDialog.Companion.newInstance().show(getSupportFragmentManager().beginTransaction(), VehicleServicesDialog.class.getName());
	}

	// Created on first use and reused for the life of this activity.
	public TransactionUtils getTransactionUtils() {
		if (this.transactionUtils == null) {
			this.transactionUtils = new TransactionUtils();
		}
		return this.transactionUtils;
	}

	// Shows the dialog for the matched request level, or a one-button message dialog otherwise
	void showRequestLevelDialog(Activity activity, boolean isCancel, String message, int requestLevel) {
		try {
			setSearchingState(false);
			ArrayList<FindADriverResponse.RequestLevels> requestLevels = Data.autoData.getRequestLevels();
			int levelIndex = findRequestLevelIndex(requestLevel, requestLevels);
			// An unmatched level (index -1) becomes mode 0 and falls through to the generic
			// dialog. requestLevelIndex still records -1.
			passengerScreenModeCode = levelIndex != -1 ? requestLevels.get(levelIndex).getLevelType() : 0;
			requestLevelIndex = levelIndex;
			// Mode 1 and mode 2 open their own dialogs and return early, so the pending request is
			// kept for them.
			if (passengerScreenModeCode == 1) {
				showDriverNotFoundDialog();
			} else if (passengerScreenModeCode == 2) {
				showDriverCallDialog();
			} else {
				// Any visible dialog is dismissed before the field is overwritten, so no shown
				// dialog is left without a reference.
				if (confirmDialog != null && confirmDialog.isShowing()) {
					confirmDialog.dismiss();
				}
				confirmDialog = new Dialog(activity, R.style.CustomDialogTheme);
				confirmDialog.getWindow().
						getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;

				confirmDialog.setContentView(R.layout.dialog_custom_one_button);

				RelativeLayout rl1 = (RelativeLayout) confirmDialog.findViewById(R.id.rl1);

				new ASSL(activity, rl1, 1134, 720, true);

				confirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT);
				confirmDialog.setCancelable(true);
				confirmDialog.setCanceledOnTouchOutside(true);

				TextView tvHead1 = (TextView) confirmDialog.findViewById(R.id.tvHead1);
				tvHead1.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
				tvHead1.setVisibility(View.GONE);

				TextView text = (TextView) confirmDialog.findViewById(R.id.text);
				text.setTypeface(Fonts.getRegularTypeface(activity));
				text.setMovementMethod(LinkMovementMethod.getInstance());
				text.setMaxHeight((int) (800 * ASSL.getMinRatio()));
				if (isCancel) {
					text.setText(R.string.cancel_scheduled_ride_info);

				} else {
					// Only an empty message falls back to the default text. A null message is not
					// equal to "" and is passed to setText as is.
					if (("").equalsIgnoreCase(message)) {
						text.setText(R.string.schedule_ride_info);
					} else {
						text.setText(message);
					}
				}
				text.setGravity(Gravity.CENTER);

				// Deferred to a later pass of the UI thread so the adjustment runs after the new
				// text is set.
				text.post(() -> alignTextStartIfWrapped(text));

				Button btnOk = (Button) confirmDialog.findViewById(R.id.btnOk);
				btnOk.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (confirmDialog != null) {
							confirmDialog.dismiss();
						}
						confirmDialog = null;
					}
				});
				// Tapping outside the dialog body dismisses it, the same as OK, and clears the
				// field.
				rl1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (confirmDialog != null) {
							confirmDialog.dismiss();
						}
						confirmDialog = null;
					}
				});
				// Consumes taps on the dialog body so they do not dismiss it
				confirmDialog.findViewById(R.id.llMainTop).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});

				// Only the generic dialog path clears the pending request.
				getRequestModel().setPendingRequest(null);
				confirmDialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean checkPendingRideRequest() {
		// A scheduled pickup cannot proceed without a last known location. A toast is shown and
		// the request counts as handled without scheduling.
		if (pickupTime != null && Data.autoData != null && Data.autoData.getLastLatLng() == null) {
			Utils.showToast(this, getString(R.string.location_unavailable));
			return true;
		} else if (pickupTime != null) {
			scheduleRide();
			return true;
		} else {
			return false;
		}
	}

	// Polls request_ride until a driver is assigned or the assigning window runs out.
	public void startRideRequestPolling() {
		// Any earlier poll timer is stopped first, so only one request_ride loop runs at a time.
		stopSecondaryTimers();
		Prefs.with(this).save("skip_save_pickup_location", false);
		Prefs.with(this).save("skip_save_drop_location", false);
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
						Log.debug("request_ride execution", "=" + (assigningEndMillis - lastUpdateTime2));
						// The window is measured on lastUpdateTime2, which moves forward by at
						// least one period per tick, not on the wall clock. With a 180000 ms
						// window and a 20000 ms period, that allows about 9 ticks.
						if (lastUpdateTime2 < assigningEndMillis) {
							Log.debug("request_ride execution", "requestRideApiInProgress =" + isMapLocked +", SessionId="+Data.autoData.getSessionId());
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
									addDropLocationParam(nameValuePairs);

									Region mSelectedRegionFinal = getRequestModel().getRegionSelected();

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
									if (mSelectedRegionFinal.getRideType() != RideTypeValue.BIKE_RENTAL.getOrdinal() && Data.autoData.getDestinationLatLng() != null
											&& (Utils.compareDouble(Data.autoData.getDestinationLatLng().latitude, 0.0) != 0) && Utils.compareDouble(Data.autoData.getDestinationLatLng().longitude, 0.0) != 0) {
										nameValuePairs.put("op_drop_latitude", String.valueOf(Data.autoData.getDestinationLatLng().latitude));
										nameValuePairs.put("op_drop_longitude", String.valueOf(Data.autoData.getDestinationLatLng().longitude));
										addDropLocationParam(nameValuePairs);
									} else if (mSelectedRegionFinal.getRideType() == ServiceTypeValue.RENTAL.getType() && Data.autoData.getDestinationLatLng() == null) {
										nameValuePairs.put("op_drop_latitude", String.valueOf(Data.autoData.getPickupLatLng().latitude));
										nameValuePairs.put("op_drop_longitude", String.valueOf(Data.autoData.getPickupLatLng().longitude));
										addDropLocationParam(nameValuePairs);
									}
									addMultipleDestinations(nameValuePairs);

									if (selectedCoupon != null) {
										if (selectedCoupon instanceof CouponInfo) {
											nameValuePairs.put("coupon_to_apply", String.valueOf(selectedCoupon.getPromoId()));
											if (selectedCoupon.getPromoId() == 0) {
												nameValuePairs.put("promo_to_apply", String.valueOf(selectedCoupon.getPromoId()));
											}
										} else if (selectedCoupon instanceof PromotionInfo) {
											nameValuePairs.put("promo_to_apply", String.valueOf(selectedCoupon.getPromoId()));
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
									String branchPackages = MyApplication.getInstance().getReferringLinks(604800000L);
									if (branchPackages != null && !"[]".equalsIgnoreCase(branchPackages)) {
										nameValuePairs.put("branch_referring_links", branchPackages);
									}

									// A stored driver identifier targets that driver. Vehicle
									// type, reverse bid and region are sent only when no
									// identifier is stored.
									if(!Prefs.with(HomeActivity.this).getString("user_identifier", "").isEmpty()){
										nameValuePairs.put("driver_identifier_to_engage", Prefs.with(HomeActivity.this).getString("user_identifier", ""));
									}
									nameValuePairs.put("preferred_payment_mode", "" + Data.autoData.getPaymentOption());
									addPaymentParams(nameValuePairs);
									if (Prefs.with(HomeActivity.this).getString("user_identifier", "").isEmpty()) {
										nameValuePairs.put("vehicle_type", String.valueOf(mSelectedRegionFinal.getVehicleType()));
										nameValuePairs.put("reverse_bid", String.valueOf(mSelectedRegionFinal.getReverseBid()));
										nameValuePairs.put("region_id", String.valueOf(mSelectedRegionFinal.getRegionId()));
									}

									if (!TextUtils.isEmpty(Data.autoData.getNotes())) {
										nameValuePairs.put("customer_note", Data.autoData.getNotes());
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

									if (Data.autoData.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal()) {
										// "0" is the stored default and means no card is selected,
										// so card_id is left out.
										String stripeCardId = Prefs.with(HomeActivity.this).getString("selected_stripe_card", "0");
										if (!stripeCardId.equalsIgnoreCase("0")) {
											nameValuePairs.put("card_id", stripeCardId);
										}
									}

										if (Data.autoData.getPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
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
									Log.info("nameValuePairs of request_ride", "=" + loggedParams);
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
											Log.debug("timeout", "=");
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
																		DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", errorMsg);
																		passengerScreenMode = PassengerScreenMode.P_INITIAL;
																		showPassengerScreen(passengerScreenMode);
																		DialogPopup.dismissProgressDialog();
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
														Log.debug("ASSIGNING_DRIVERS log", "=" + log);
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
															logRideRequestEvent(nameValuePairs);
															isBookingInProgress = false;
															// Cash is never stored as the last used wallet.
															if (Data.autoData.getPaymentOption() != PaymentOption.CASH.getOrdinal()) {
																Prefs.with(HomeActivity.this).save("sp_last_used_wallet", Data.autoData.getPaymentOption());
															}

															if (getRequestModel().getRegionSelected() != null) {
																GAUtils.trackEvent("R ", "Home ", "Region Requested ", "Region ", getRequestModel().getRegionSelected().getRegionName());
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
														Data.autoData.setBids(JSONParser.parseBids(HomeActivity.this, "bids", jObj));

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
														Log.debug("NO_DRIVERS_AVAILABLE log", "=" + log);
														stopSecondaryTimers();
														// The stored driver identifier is cleared on every
														// terminal failure, so the next request is not aimed
														// at that driver.
														Prefs.with(HomeActivity.this).save("user_identifier", "");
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
																		showPassengerScreen(passengerScreenMode);
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														});
													} else if (ApiResponseFlags.USER_IN_DEBT.getOrdinal() == flag) {
														final String message = jObj.optString("message", "");
														final double userDebt = jObj.optDouble("user_debt", 0D);
														Log.debug("USER_IN_DEBT message", "=" + message);
														stopSecondaryTimers();
														Prefs.with(HomeActivity.this).save("user_identifier", "");
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																try {
																	if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
																		passengerScreenMode = PassengerScreenMode.P_INITIAL;
																		showPassengerScreen(passengerScreenMode);
																		// With a debt and a payment restriction, the
																		// dialog's button only closes it. Otherwise the
																		// button opens the payment screen with the debt
																		// amount.
																		if (Data.userData.getPendingDue() > 0 && WalletCore.hasPaymentRestriction(HomeActivity.this)) {
																			DialogPopup.showOneButtonDialogWithListener(HomeActivity.this, "",
																					getString(R.string.request_failed_in_debt, Utils.getCurrencySymbol(Data.autoData.getCurrency()), String.valueOf(userDebt)),
																					new View.OnClickListener() {
																						@Override
																						public void onClick(View v) {
																						}
																					});
																		} else {
																			DialogPopup.showOneButtonDialogWithListener(HomeActivity.this, "",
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
														Log.debug("/request_ride ACTION_FAILED message", "=" + message);
														stopSecondaryTimers();
														Prefs.with(HomeActivity.this).save("user_identifier", "");
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																try {
																	if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
																		passengerScreenMode = PassengerScreenMode.P_INITIAL;
																		showPassengerScreen(passengerScreenMode);
																	}
																	// Unlike the other failures, this popup is shown
																	// even if the user has left assigning mode.
																	DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", message);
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
												Prefs.with(HomeActivity.this).save("user_identifier", "");
												showRequestLevelDialog(HomeActivity.this, false, "", -1);
												passengerScreenMode = PassengerScreenMode.P_INITIAL;
												showPassengerScreen(passengerScreenMode);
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
					Log.info("request_ride execution", "=" + (assigningEndMillis - lastUpdateTime2));
				}
			};

			// A delay of 0 sends the first request at once. Fixed-rate scheduling can run late
			// ticks back to back.
			etaTimer.scheduleAtFixedRate(driverPollTask, 0, lastNotifyTime);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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

			EditDropConfirmation.INSTANCE.confirmDropChange(this, Data.autoData, searchResult, fragment);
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
				if (getApiFindADriver().shouldRefresh(Data.autoData.getSearchLatLng())) {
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
			getSupportFragmentManager().beginTransaction()
					.add(fragmentContainer2.getId(), ReviewRequestFragment.Companion.newInstance(routeDataValue, fetchFairEstimate, rideTypeId, amount, token, scheduleTime, selectedSlot, false), ReviewRequestFragment.class.getName())
					.commitAllowingStateLoss();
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
		if (Data.autoData.getLastLatLng() == null && getRequestModel().getRegionSelected().getDestinationMandatory() == 1) {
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
			Log.info("timerUpdateDrivers", "started");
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
	public void showReferralPopup(final int flag, final String errorMessage, final PlaceOrderResponse.ReferralPopupContent popupContent,
									 final String secondaryCode) {
		try {
			// Only a passenger in P_REQUEST_FINAL or P_DRIVER_ARRIVED is handled. Calls in any
			// other mode do nothing.
			if ((userMode == UserMode.PASSENGER) &&
					((PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode) || (PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode))) {
				Log.debug("in ", "herestartRideForCustomer");
				refreshEngagedLayout();
				// Flag 0 starts the ride. Any other flag shows errorMessage and rolls the ride
				// state back.
				if (flag == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Log.info("in in herestartRideForCustomer  run class", "=");
								// With driver info present the screen moves to P_IN_RIDE. Without
								// it, startBackgroundTask(true) runs instead of switching screens.
								if (Data.autoData != null && Data.autoData.getDriverInfo() != null) {
									Data.autoData.setSecondaryCode(secondaryCode);
									Data.autoData.setReferralPopup(popupContent);
									resetFetchTimes();
									resetRideUi();
									passengerScreenMode = PassengerScreenMode.P_IN_RIDE;
									showPassengerScreen(passengerScreenMode);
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
								Log.info("in in herestartRideForCustomer  run class", "=");
								// The mode is checked again here because it can change between
								// posting this runnable and running it on the UI thread.
								if ((PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode) || (PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode)) {
									// The dialog is skipped while the activity is finishing, but
									// the ride state is still restored and the route polyline
									// reset.
									if (!isFinishing()) {
										DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", errorMessage);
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
			Region rideType = getRequestModel().getRegionSelected();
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
					intermediateGoogleLatLngArray, isCorporateEnabled, rideType.getRideType(), promoCoupon, null, "c_fe_home", false, false);
			return true;
		} else {
			return false;
		}
	}

	public void resetToInitialMode() {
		// The booking flag is set before switching to P_INITIAL.
		bookingStart = true;
		passengerScreenMode = PassengerScreenMode.P_INITIAL;
		showPassengerScreen(passengerScreenMode);
	}

	@Override
	public void showSeatReviewRequest(RouteData routeData, FetchFairEstimate fetchFairEstimate, ArrayList<BookedSeats> bookedSeats, String fee, String token, Date scheduleTime) {
		cachedRideId = token;
		this.bookedSeats = bookedSeats;
		Fragment frag = getReviewRequestFragment();
		if (frag == null || frag.isRemoving()) {
			// No slot is passed to this method, so the fragment gets whatever selectedSlot the
			// last showReviewRequest call stored, which may be null if that method never ran.
			getSupportFragmentManager().beginTransaction()
					.add(fragmentContainer2.getId(), ReviewRequestFragment.Companion.newInstanceForSeats(routeData, fetchFairEstimate, bookedSeats, fee, token, scheduleTime, selectedSlot, true), ReviewRequestFragment.class.getName())
					.commitAllowingStateLoss();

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
							setPickupDate(null);
							setReturnDate(HomeActivity.this, null);
							refreshFragments();
							refreshPlaceSearchList();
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
								DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", message);
							}
						} catch (Exception e) {
							e.printStackTrace();
							DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "",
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
				showPassengerScreen(passengerScreenMode);
			} else {
				showPassengerScreen(passengerScreenMode);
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
		if (getRequestModel().getRegionSelected().getRideType() == RideTypeValue.POOL.getOrdinal()) {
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
		} else if (getRequestModel().getRegionSelected().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
			handleRideStart();
		} else if (Data.autoData.getLastLatLng() == null && getRequestModel().getRegionSelected().getDestinationMandatory() == 1) {
			showGenericError();
		} else {
			// For other ride types, nothing happens here while bidding is enabled.
			if (!isBidEnabled) {
				// Initial mode is entered only when there is a last location and the region
				// requires a fare or a drop. Otherwise the saved pickup check runs.
				if (Data.autoData.getLastLatLng() != null
						&& (getRequestModel().getRegionSelected().getFareMandatory() == 1 || getRequestModel().getRegionSelected().getDropMandatory() == 1)) {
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
			refreshFragments();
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
			pickupReturnTimeDialog.show(getSupportFragmentManager().beginTransaction(), PickupReturnTimeSelectionDialog.class.getName());

		}

	// Shows the no-dispatch dialog in two cases. If dispatch settings are missing, it is shown
	// with false as the fourth argument. If settings exist, it is shown with true only when the
	// matching ride kind (now or scheduled) has its enabled flag at 0. In those cases the result
	// of showDialog is returned; when that ride kind is enabled, it returns false without showing
	// anything.
	public boolean requestRideWithoutDispatch(HashMap<String, String> params, boolean isScheduled) {
		if (Data.autoData != null && Data.autoData.getDispatchSettings() != null) {
			if (!isScheduled && Data.autoData.getDispatchSettings().getNowRideEnabled() == 0) {
				return RideRequestNoDispatch.showDialog(this, params, isScheduled, true, noDispatchCallback);
			} else if (isScheduled && Data.autoData.getDispatchSettings().getScheduleRideEnabled() == 0) {
				return RideRequestNoDispatch.showDialog(this, params, isScheduled, true, noDispatchCallback);
			} else {
				return false;
			}
		} else {
			return RideRequestNoDispatch.showDialog(this, params, isScheduled, false, noDispatchCallback);
		}
	}

	public void loadSubscriptionPlan(boolean customerFlow) {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("latitude", String.valueOf(Data.latitude));
		params.put("longitude", String.valueOf(Data.longitude));
		params.put("device_type", "0");
		new ApiCommon<SubscriptionPlan>(this).execute(params, ApiName.GET_SUBSCRIPTION, new APICommonCallback<SubscriptionPlan>() {
			@Override
			public void onSuccess(SubscriptionPlan response, String message, int flag) {
				{
					// Both subscription prefs are reset to 0 and the menu entry hidden first, so
					// each successful load rebuilds the flags from this response alone. The
					// branches below only ever raise them back to 1.
					if (response != null && response.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
						Prefs.with(HomeActivity.this).save("show_customer_subscription", 0);
						Prefs.with(HomeActivity.this).save("show_customer_subscription_side_menu", 0);
						// menuBar may be null when the response arrives, so visibility is changed
						// only if it exists. The pref still records the state either way.
						if(menuBar != null)
							menuBar.setSubscriptionVisible(Boolean.FALSE);

						// Plan options with no plans. The plan is applied and only the side menu
						// entry is shown; "show_customer_subscription" stays at 0.
						if (response.getData().getSubscriptions() != null && !response.getData().getSubscriptions().isEmpty() &&
								(response.getData().getCustomerSubscriptions() == null || response.getData().getCustomerSubscriptions().isEmpty())) {
								HomeActivity.applySubscriptionPlan(HomeActivity.this, customerFlow, response);
								Prefs.with(HomeActivity.this).save("show_customer_subscription_side_menu", 1);
								if(menuBar != null)
									menuBar.setSubscriptionVisible(Boolean.TRUE);
						} else if ((response.getData().getSubscriptions() != null && !response.getData().getSubscriptions().isEmpty() &&
								response.getData().getCustomerSubscriptions() != null && !response.getData().getCustomerSubscriptions().isEmpty()) &&
							(response.getData().getCustomerSubscriptions().size() == 1 && response.getData().getCustomerSubscriptions().get(0).getIsExpired() == 1)) {
							// Default plan expiry case handling
							Prefs.with(HomeActivity.this).save("show_customer_subscription", 1);
							// Options plus exactly one plan that has expired. Both flags and the
							// menu entry are raised before the plan is applied.
							Prefs.with(HomeActivity.this).save("show_customer_subscription_side_menu", 1);
							if(menuBar != null)
								menuBar.setSubscriptionVisible(Boolean.TRUE);
							HomeActivity.applySubscriptionPlan(HomeActivity.this, customerFlow, response);
						} else if((response.getData().getCustomerSubscriptions() != null && !response.getData().getCustomerSubscriptions().isEmpty()) ||
								(response.getData().getSubscriptions() != null && !response.getData().getSubscriptions().isEmpty())){
							// Reached when plans are present in any other shape, for example two
							// plans or a single unexpired one. Options with an empty plan list
							// never get here, because the first branch takes them. So only the
							// plans check can fire, and the side menu stays hidden.
							if(response.getData().getCustomerSubscriptions() != null && !response.getData().getCustomerSubscriptions().isEmpty()){
								Prefs.with(HomeActivity.this).save("show_customer_subscription", 1);
							}
						}

					}else{
						// A null response or a flag other than ACTION_COMPLETE writes only
						// "show_driver_coupons". The subscription flags keep whatever an earlier
						// call left.
						Prefs.with(HomeActivity.this).save("show_driver_coupons", 0);
					}
				}
			}

			@Override
			public boolean onError(SubscriptionPlan o, String message, int flag) {
				return false;
			}
		});
	}
	// With an active ride, the stored driver is re-selected, or nothing happens if none is stored.
	// Otherwise, bike rentals reopen the station list and clear the pending flag, and every other
	// ride type opens drop search.
	public void resumeRideFlow() {
		if (isRideInProgress()) {
			if (Data.autoData != null && Data.autoData.getDriverInfo() != null) {
				onDriverSelected(Data.autoData.getDriverInfo());
			}
		} else {
			if (getRequestModel().getRegionSelected().getRideType() ==
					RideTypeValue.BIKE_RENTAL.getOrdinal()) {
				showRentalStationsDialog();
				isBikeRentalPending = false;
			} else {
				openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.DROP);
			}
		}
	}

	// Does nothing unless userMode is PASSENGER. The whole body sits in one try/catch, so an
	// exception only prints a stack trace and leaves the screen partly updated. Calls after the
	// failing step, such as saving current_state, do not run. The ride modes read
	// Data.autoData.getDriverInfo() without a null check, so driver info must be set before
	// entering them.
	public void showPassengerScreen(PassengerScreenMode passengerScreenMode) {
		try {

			if (HomeActivity.userMode == UserMode.PASSENGER) {

				// The pickup marker is removed in every mode except P_INITIAL. Each mode that
				// shows it adds it back through addPickupMarker.
				if (passengerScreenMode != PassengerScreenMode.P_INITIAL) {
					if (pickupMarker != null) {
						pickupMarker.remove();
					}
				}

				// The driver marker survives only in the three modes that track a driver.
				// driverMarker may already be null here; the empty catch absorbs the resulting
				// exception.
				if (passengerScreenMode != PassengerScreenMode.P_DRIVER_ARRIVED
						&& passengerScreenMode != PassengerScreenMode.P_REQUEST_FINAL
						&& passengerScreenMode != PassengerScreenMode.P_IN_RIDE) {
					try {
						driverMarker.remove();
						driverMarker = null;
					} catch (Exception e) {

					}
				}

				if (passengerScreenMode != PassengerScreenMode.P_IN_RIDE) {
					lastLatLng = null;
				}

				dismissDialogFragment();

				// P_RIDE_END needs end-ride data. Without it, the static mode is set to P_INITIAL
				// and this method runs again for that mode.
				if (passengerScreenMode == PassengerScreenMode.P_RIDE_END) {
					if (Data.autoData.getEndRideData() != null) {
						containerLayout.setVisibility(View.VISIBLE);
						stopRideTimers();
						// Pins the end-ride location to the last reported driver position. The
						// saved driver_bearing is reset to 0, so the next ride's marker takes its
						// rotation from the driver info and not from this ride.
						Data.autoData.getEndRideData().setEndRideLocation(Data.autoData.getDriverInfo().latLng.latitude, Data.autoData.getDriverInfo().latLng.longitude);
						Prefs.with(this).save("driver_bearing", 0f);
						MyApplication.getInstance().getDriverLocationTracker().clear();
						pathPolylineOptions = null;
						isCarShown = false;
						showRideEndFeedback();
						handlePromo(Data.autoData.getEndRideData().getPromo());
					} else {
						this.passengerScreenMode = PassengerScreenMode.P_INITIAL;
						showPassengerScreen(this.passengerScreenMode);
					}
				} else {
					containerLayout.setVisibility(View.VISIBLE);
					removeRideEndFeedback();
				}

				topBar.menuIcon.setVisibility(View.VISIBLE);

				topBar.setQrVisibility(isDateHidden() ? View.GONE : View.VISIBLE);

				topBar.backIcon.setVisibility(View.GONE);
				bannerContainer.setVisibility(View.GONE);
				// The delayed update is kept only for bike rentals when isDateHidden() is true. In
				// every other case a pending callback is cancelled.
				if (isDateHidden() && Data.autoData != null && Data.autoData.getDriverInfo() != null && Data.autoData.getDriverInfo().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
					scheduleDelayedUpdate();
				} else {
					cancelPendingCallback();
				}
				// Only P_ASSIGNING keeps the hide runnable, cancel text and ripple. Every other
				// mode stops them.
				if (passengerScreenMode != PassengerScreenMode.P_ASSIGNING) {
					getHandler().removeCallbacks(hideRunnable);
					topBar.cancelText.setVisibility(View.GONE);
					rippleBackground.stopRippleAnimation();
				}

				updateLocateButtonLayout();

				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
						centerPinImageView.getLayoutParams();

				// The center pin sits below llGoWhere with no top margin, or is freed from that
				// rule and offset by activeCount.
				if (isDateHidden()) {
					params.addRule(RelativeLayout.BELOW, R.id.llGoWhere);
					UtilsKt.setTopMargin(centerPinImageView, 0);
				} else {
					params.removeRule(RelativeLayout.BELOW);
					UtilsKt.setTopMargin(centerPinImageView, activeCount);
				}
				centerPinImageView.setLayoutParams(params);
				cardView.setVisibility(View.GONE);
				// The path helper learns of every mode change before the switch, so its state
				// matches the mode when drawPath is called below.
				DriverToPickupPath driverToPickupPath = DriverToPickupPath.INSTANCE;
				driverToPickupPath.onModeChanged(passengerScreenMode);

				if (passengerScreenMode != PassengerScreenMode.P_INITIAL
						&& passengerScreenMode != PassengerScreenMode.P_SEARCH) {
					hideFragmentPanels();
					fareCard.setVisibility(View.GONE);
					bannerRecyclerView.setVisibility(View.GONE);
				}

				boolean isUA = JSONParser.isFatafatEnabled();
				// Shown only when fatafat is enabled and the mode is P_INITIAL. The text is
				// refreshed in every mode.
				distanceTextView.setVisibility(isUA && passengerScreenMode == PassengerScreenMode.P_INITIAL ? View.VISIBLE : View.GONE);
				distanceTextView.setText(Prefs.with(this).getString("fatafat_webview_title", ""));
				CPBannerAction.INSTANCE.showBanner(this, this.bidsCard, this.capacityTextView, CPBannerAction.INSTANCE.getBannerData());

					switch (passengerScreenMode) {
						case P_INITIAL:
							GCMIntentService.clearNotifications(this);
							Prefs.with(this).save("chat_count", 0);
							updateRoutePolylinesReset();
							// Driver info is null from here on in P_INITIAL. Code reached in this
							// mode must not assume it is set.
							Data.autoData.setDriverInfo(null);
							MyApplication.getInstance().getDriverLocationTracker().clear();
							pathPolylineOptions = null;
							isCarShown = false;

							clearMapAndRoutes();
							// P_INITIAL mode
							rideTypeRow.setVisibility(View.GONE);
							updateSearchPanel(View.GONE);
							removeEngagedFragment();
							resetRideRequestState();
							contentLayout.setVisibility(View.GONE);
							bottomLayout2.setVisibility(View.GONE);
							stopSecondaryTimers();

							if (Data.autoData.getSearchLatLng() == null) {
								LatLng ll = null;
								// The fallback point is used only when both coordinates are
								// non-zero, so a stored 0.0 counts as unset. If neither source
								// exists, ll stays null and is passed as is.
								if (Data.fallbackLatitude != 0.0 && Data.fallbackLongitude != 0.0) {
									ll = new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
								} else if (lastKnownLocation != null) {
									ll = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
								}
								updatePickupOrDropAddress(ll, pickupAddressText, null, PlaceSearchListFragment.PlaceSearchMode.PICKUP);
							}
							// Checked separately from the block above, not in an else.
							if (Data.autoData.getSearchLatLng() != null) {
								addPickupMarker();
							}
							topBar.helpIcon.setVisibility(View.GONE);
							// When addMissingFragments reports that it added the draggable
							// fragment, the fare estimate and the initial refresh below are
							// skipped.
							boolean draggableAdded = addMissingFragments();

							if (Data.autoData.getLastLatLng() != null) {
								if (!draggableAdded) {
									fetchFareEstimate();
								}
								showRegionsSheet();
							} else if (!draggableAdded) {
								refreshInitialScreen(false);
								if (isCarpoolMode) {
									findDriverWithParams(false, false, false, getApiFindADriver().getParams());
								}
							} else {
								// Set before showNoDriverFoundHelp runs below.
								isNoDriverHelpShown=true;
							}
							refreshConfirmOptions();
							refreshPromoCoupon();

							showNoDriverFoundHelp();

							// drawerLocked is set by onSearchOpened. It overrides the menu, QR and
							// banner visibility set before the switch, showing the back icon in
							// their place.
							if (drawerLocked) {
								bannerContainer.setVisibility(View.VISIBLE);
								topBar.menuIcon.setVisibility(View.GONE);
								topBar.setQrVisibility(View.GONE);
								topBar.backIcon.setVisibility(View.VISIBLE);
							} else {
								bannerContainer.setVisibility(View.GONE);
							}
							this.clearRoutePolylines();
							getTrackingLogHelper().uploadLogs();

							String tutorialTitle = Prefs.with(this).getString("customer_tutorial_banner_text",
									"");
							// The tutorial card shows only with non-empty banner text that the
							// user has not skipped.
							cardView.setVisibility(TextUtils.isEmpty(tutorialTitle) || Prefs.with(this).getBoolean("tutorial_skipped", false) ? View.GONE : View.VISIBLE);
							fareText.setText(tutorialTitle);
							// Reset here and again in P_RIDE_END.
							Prefs.with(this).save("driver_qrcode_share_ride_dialog_opened", 0);

							startShuttleRideIfAvailable();
							break;

						case P_SEARCH:
							Log.info("HomeActivityResult", " " + "P_SEARCH");
							// P_SEARCH state
							rideTypeRow.setVisibility(View.GONE);
							updateSearchPanel(View.VISIBLE);
							removeEngagedFragment();
							resetRideRequestState();
							contentLayout.setVisibility(View.GONE);
							bottomLayout2.setVisibility(View.GONE);
							topBar.helpIcon.setVisibility(View.GONE);
							topBar.backIcon.setVisibility(View.VISIBLE);
							topBar.menuIcon.setVisibility(View.GONE);
							topBar.setQrVisibility(View.GONE);
							break;

						case P_ASSIGNING:

							Log.info("HomeActivityResult", " " + "P_ASSIGNING");
							Log.error("Home Screen", "P_ASSIGNING");

							centerMarkerView.setVisibility(View.VISIBLE);
							// The loading animation is started only when the center marker is an
							// ImageView.
							if (centerMarkerView instanceof ImageView) {
								loadingAnimation.start();
							}

							// P_ASSIGNING state
							rideTypeRow.setVisibility(View.VISIBLE);
							bidsList.setVisibility(View.GONE);
							updateSearchPanel(View.GONE);

							removeEngagedFragment();
							resetRideRequestState();

							contentLayout.setVisibility(View.GONE);
							bottomLayout2.setVisibility(View.GONE);

							loadingText.setVisibility(View.GONE);
							etaTextView.setText(getString(R.string.confirming_your_ride_on, getString(com.razorpay.R.string.app_name)));
							rippleBackground.startRippleAnimation();
							// For bike rentals, this text replaces the generic confirming text set
							// just above.
							if (getRequestModel().getRegionSelected().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
								this.etaTextView.setText(R.string.getting_your_nearest_bike);
							}
							assigningText.setVisibility(View.GONE);

							updateFareSummary();
							updateSavingsLabel();

							if (googleMap != null) {
								addPickupMarker();
								// Runs 200 ms later and checks the static mode again, because the
								// screen may have left P_ASSIGNING by then. It reads the static
								// field, not the parameter captured now.
								getHandler().postDelayed(new Runnable() {
									@Override
									public void run() {
										if (googleMap != null && Data.autoData.getSearchLatLng() != null &&
												HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
											googleMap.animateCamera(CameraUpdateFactory.newLatLng(Data.autoData.getSearchLatLng()), getSelectedServiceType(HomeActivity.this), null);
										}
									}
								}, 200);
							}
							refreshPickupAddress();
							topBar.helpIcon.setVisibility(View.GONE);
							break;

						case P_REQUEST_FINAL:

							Log.info("HomeActivityResult", " " + "P_REQUEST_FINAL");

							if (googleMap != null) {
								Log.error("Data.autoData.getDriverInfo().latLng", "=" + Data.autoData.getDriverInfo().latLng);
								// A new marker clears the map first. Its rotation comes from the
								// saved driver_bearing when that is non-zero, otherwise from the
								// driver info. An existing marker is animated to the new driver
								// position.
								if (driverMarker == null) {
									clearMapAndRoutes();
									driverMarker = createDriverMarker(Data.autoData.getDriverInfo());
									if (Utils.compareFloat(Prefs.with(this).getFloat("driver_bearing", 0f), 0f) != 0)
										driverMarker.setRotation(Prefs.with(this).getFloat("driver_bearing", 0f));
									else driverMarker.setRotation((float) Data.autoData.getDriverInfo().getBearing());
								} else {
									MarkerAnimation.clearAnimations();
									MarkerAnimation.animateMarker(Data.autoData.getSourceAddress(), driverMarker,
											Data.autoData.getDriverInfo().latLng, new LatLngInterpolator.LinearFixed(),
											null, true, MapUtils.getAnimationDuration(this));
								}
								isBidFlowActive=true;
								// The path is redrawn only when the socket is down or no route has
								// been drawn yet. This avoids replacing a route the socket flow
								// has already drawn.
								if (!SocketHelper.INSTANCE.isConnected() || !isRouteDrawn2) {
									driverToPickupPath.drawPath(this, passengerScreenMode, googleMap, Data.autoData.getDriverInfo().latLng, Data.autoData.getSearchLatLng());
								}
								addPickupMarker();
								refreshActiveRideView();
							}

							rideTypeRow.setVisibility(View.GONE);
							updateSearchPanel(View.GONE);
							updateLayoutForMode(passengerScreenMode);

							updateMarkerIcon(passengerScreenMode);
							// A pending retry sends the request again. Otherwise the request state
							// is reset. This choice is repeated in each ride mode.
							if (retryRequestPending) {
								retryRideRequest();
							} else {
								resetRideRequestState();
							}
							animateCameraToBounds(Data.autoData.getDriverInfo().latLng, null, 0);
							refreshRideMap();
							Utils.logEvent("Ride Requested");
							break;

						case P_DRIVER_ARRIVED:
							if (googleMap != null) {
								Log.error("Data.autoData.getDriverInfo().latLng", "=" + Data.autoData.getDriverInfo().latLng);
								if (driverMarker == null) {
									clearMapAndRoutes();
									driverMarker = createDriverMarker(Data.autoData.getDriverInfo());
									// Unlike P_REQUEST_FINAL, there is no fallback to the driver
									// info bearing here.
									if (Utils.compareFloat(Prefs.with(this).getFloat("driver_bearing", 0f), 0f) != 0)
										driverMarker.setRotation(Prefs.with(this).getFloat("driver_bearing", 0f));
									// Starts a fresh tracking sequence from the new marker. The
									// source address is parsed as an int, so a non-numeric value
									// throws and is caught by the outer catch.
									MyApplication.getInstance().getDriverLocationTracker().addTrackingPoint(Integer.parseInt(Data.autoData.getSourceAddress()), Data.autoData.getDriverInfo().latLng, driverMarker.getRotation(), TrackingLogModeValue.RESET.getOrdinal(), Data.autoData.getDriverInfo().latLng, 0L);
								} else {
									MarkerAnimation.clearAnimations();
									MarkerAnimation.animateMarker(Data.autoData.getSourceAddress(), driverMarker,
											Data.autoData.getDriverInfo().latLng, new LatLngInterpolator.LinearFixed(),
											null, true, MapUtils.getAnimationDuration(this));
								}
								isBidFlowActive=true;
								if (!SocketHelper.INSTANCE.isConnected() || !isRouteDrawn2) {
									driverToPickupPath.drawPath(this, passengerScreenMode, googleMap, Data.autoData.getDriverInfo().latLng, Data.autoData.getSearchLatLng());
								}
								addPickupMarker();
								refreshActiveRideView();

							}

							rideTypeRow.setVisibility(View.GONE);
							updateSearchPanel(View.GONE);
							updateLayoutForMode(passengerScreenMode);
							if (retryRequestPending) {
								retryRideRequest();
							} else {
								resetRideRequestState();
							}
							updateMarkerIcon(passengerScreenMode);
							animateCameraToBounds(Data.autoData.getDriverInfo().latLng, null, 0);
							refreshRideMap();
							break;

						case P_IN_RIDE:
							// P_IN_RIDE state
							updateLayoutForMode(passengerScreenMode);
							applyDriverDropChange();

							if (googleMap != null) {
								// The map is cleared only when no driver marker exists yet, so a
								// live marker is kept across refreshes.
								if (driverMarker == null) {
									clearMapAndRoutes();
								}
								if (Data.autoData.getLastLatLng() != null) {
									refreshActiveRideView();

									// Same socket/route check as for the driver path, but applied
									// to the route polylines, and only when a last LatLng is set.
									if (!SocketHelper.INSTANCE.isConnected() || !isRouteDrawn2) {
										updateRoutePolylines();
									}

								}
								if (Data.autoData.getSearchLatLng() != null) {
									addPickupMarker();
								}
							}
							rideTypeRow.setVisibility(View.GONE);
							updateSearchPanel(View.GONE);
							if (retryRequestPending) {
								retryRideRequest();
							} else {
								resetRideRequestState();
							}
							updateMarkerIcon(passengerScreenMode);
							isBidFlowActive=true;
							animateCameraToBounds(Data.autoData.getDriverInfo().latLng, null, 0);
							persistSession();
							// Has its own try so a failed upload does not skip the referral popup,
							// refreshRideMap and onRideStarted that follow.
							try {
								getTrackingLogHelper().uploadLogs();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The referral popup shows only while getShown() is 0. Setting it to 1
							// afterwards stops it from showing again on later P_IN_RIDE refreshes
							// of the same data.
							if (Data.autoData != null && Data.autoData.getReferralPopup() != null && Data.autoData.getReferralPopup().getShown() == 0) {
								new OrderCompleteReferralDialog(this, new OrderCompleteReferralDialog.Callback() {
									@Override
									public void onPositiveClick() {

									}

									@Override
									public void onNegativeClick() {

									}
								}).showReferralDialog(false, "",
										"",
										"", Data.autoData.getReferralPopup(),
										Integer.parseInt(Data.autoData.getSourceAddress()),
										-1, ProductType.AUTO.getOrdinal());
								Data.autoData.getReferralPopup().setShown(1);
							}
							refreshRideMap();
							UtilsKt.onRideStarted(this);
							break;

						case P_RIDE_END:

							Log.info("HomeActivityResult", " " + "P_RIDE_END");

							// P_RIDE_END state
							rideTypeRow.setVisibility(View.GONE);
							updateSearchPanel(View.GONE);
							removeEngagedFragment();
							resetRideRequestState();
							contentLayout.setVisibility(View.GONE);
							bottomLayout2.setVisibility(View.GONE);
							topBar.helpIcon.setVisibility(View.VISIBLE);

							setMapBottomPadding(0f);
							hideRideSummary();
							hideSubscriptionCheckout();
							dismissPushDialog(true);

							// Ride end clears the entered destination, user_identifier and the
							// ride extras, so none of them carry into the next request.
							Prefs.with(this).save("entered_destination", "");

							getTrackingLogHelper().uploadLogs();
							Prefs.with(this).save("user_identifier", "");

							Prefs.with(this).save("driver_qrcode_share_ride_dialog_opened", 0);
							Utils.logEvent("Ride Completed");
							Data.autoData.getRequestExtraParams().clear();

							break;
					}
				applyPassengerScreenMode(passengerScreenMode);
				dismissDialogForMode(passengerScreenMode);

					updateScreenTitle();
					showT20Dialog(passengerScreenMode);
					updateMyLocationEnabled();

					// The sound plays only when the mode differs from the stored current_state, so
					// re-showing the same mode stays silent. && binds tighter than ||, so each
					// mode is paired with its own pref flag.
					if (Prefs.with(this).getInt("current_state", PassengerScreenMode.P_INITIAL.getOrdinal()) != passengerScreenMode.getOrdinal()) {
						if (passengerScreenMode.getOrdinal() == PassengerScreenMode.P_REQUEST_FINAL.getOrdinal()
								&& Prefs.with(this).getInt("customer_play_sound_ride_accept", 0) == 1
								|| passengerScreenMode.getOrdinal() == PassengerScreenMode.P_DRIVER_ARRIVED.getOrdinal()
								&& Prefs.with(this).getInt("customer_play_sound_ride_arrived", 0) == 1
								|| passengerScreenMode.getOrdinal() == PassengerScreenMode.P_IN_RIDE.getOrdinal()
								&& Prefs.with(this).getInt("customer_play_sound_ride_start", 0) == 1
								|| passengerScreenMode.getOrdinal() == PassengerScreenMode.P_RIDE_END.getOrdinal()
								&& Prefs.with(this).getInt("customer_play_sound_ride_end", 0) == 1
						) {
							SoundMediaPlayer.INSTANCE.play(this, R.raw.ride_status_update, 1, false);
						}
					}

					// Must stay after the comparison above, or the sound would never play.
					Prefs.with(this).save("current_state", passengerScreenMode.getOrdinal());// store current state
					updateLocationServiceState(passengerScreenMode);
					updateBottomSheetForMode(passengerScreenMode);
					try {
						getTrackingLogHelper().logModeChange(passengerScreenMode, Data.userData.accessToken);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSearchOpened() {
		// showPassengerScreen reads drawerLocked in P_INITIAL to swap the menu for the back icon.
		// The drawer is locked closed until search ends.
		drawerLocked = true;
		updateTopBarStyle();
		topBar.rideIcon.setVisibility(View.GONE);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
	}

	@Override
	public void onPlaceSearchError() {
		Log.error("onPlaceSearchError", "=");
	}

	@Override
	public void onSearchClosed(boolean clear) {
		clearSearchState(true);
		// Written only when non-empty, which avoids a needless pref write.
		if (!Prefs.with(this).getString("user_identifier", "").isEmpty()) {
			Prefs.with(this).save("user_identifier", "");
		}
	}

	public void resetRideState() {
		this.isCarpoolMode = false;
		Data.autoData.setLastLatLng(null);
		Data.autoData.setDestinationLatLng(null);
		Data.autoData.setDestinationAddress("");
		Data.autoData.setCategory(0);
		isCarShown = false;
		clearRouteOverlays();
		// The drop marker is removed separately before the general marker clear.
		if (dropMarker != null)
			dropMarker.remove();
		clearMarkers();
		// The pickup marker is added back after clearing, but only when a search location remains.
		if (Data.autoData.getSearchLatLng() != null) {
			addPickupMarker();
		}
	}

	public void resetFetchTimes() {
		HomeActivity.lastLocationUpdateTime = 0;
		HomeActivity.lastUpdateTime3 = 0;
		clearCouponCache();
	}

	public void showAssigningMode() {
		// The pending callback is cancelled before switching, so it cannot fire against the
		// assigning screen.
		cancelPendingCallback2();
		passengerScreenMode = PassengerScreenMode.P_ASSIGNING;
		showPassengerScreen(passengerScreenMode);
	}

	public void showRegionReview(int size, Region region) {
		if (Data.autoData == null)
			return;

		currentStep = size;
		bottomSheetBehavior3.setPeekHeight(0);
		bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_COLLAPSED);
		isBidScreenActive = true;

		// Both views are made visible but fully transparent, so they take part in layout while
		// showing nothing yet.
		bottomContainer.setVisibility(View.VISIBLE);
		bottomContainer.setAlpha(0);

		overlayView2.setVisibility(View.VISIBLE);
		overlayView2.setAlpha(0);

		showRegionInfo(region);
		// Posted so the padding is computed after the layout pass. Before that, the measured
		// heights of the options container and cancelLayout would be 0.
		cancelLayout.post(new Runnable() {
			@Override
			public void run() {
				// The top padding is the options container height minus the active count. The
				// bottom padding equals cancelLayout's height, so the last rows are not hidden
				// behind it.
				scrollView.setPadding(0, getOptionsContainer(HomeActivity.this).getMeasuredHeight() - getActiveCount(HomeActivity.this), 0, cancelLayout.getMeasuredHeight());
				confirmBottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
				FareSummaryFragmentNew fsfn = getFareSummaryFragment();
				if (null != fsfn)
					fsfn.refresh();
				ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
				if (confirmOptionsFragment != null) {
					confirmOptionsFragment.refreshSelection();
					confirmOptionsFragment.setLoading(false);
				}

			}
		});

		if(Data.autoData != null && Data.autoData.getSelectedServiceType() != null)
			GAUtils.trackEvent("R ", "Home ", Data.autoData.getSelectedServiceType().getName() +"Review Request Open ");
	}

	@Override
	public void onSeatsSelected(FetchAvailableSeats fas, ArrayList<BookedSeats> bookedList, Slots selectedSlot, RouteData route, String startPlaceLatLng, String endPlaceLatLng, Date departTime) {
		this.selectedSlot = selectedSlot;
		Fragment fragment = getSelectSeatFragment();
		// A new SelectSeatFragment is added only when none is present or the current one is being
		// removed. Repeated callbacks therefore never stack duplicate fragments.
		if (fragment == null || fragment.isRemoving()) {
			getSupportFragmentManager().beginTransaction()
					.add(fragmentContainer2.getId(), SelectSeatFragment.Companion.newInstance(fas, selectedSlot, bookedList, startPlaceLatLng, endPlaceLatLng, route, departTime), SelectSeatFragment.class.getName())
					.commitAllowingStateLoss();
		}
	}

	public ApiReturnTripFareEstimate getReturnTripFareEstimateApi() {
		// Created lazily and reused. The anonymous callback keeps a reference to this activity for
		// as long as the instance lives.
		if (returnTripEstimate == null)
			returnTripEstimate = new ApiReturnTripFareEstimate(this, new ApiReturnTripFareEstimate.Callback() {
				@Override
				public void onFareEstimateSuccess() {
					refreshHomeState(HomeActivity.this);
					RegionsListFragment fragment = getRegionsListFragment();
					if (fragment != null)
						fragment.refreshList();
				}

				@Override
				public void onFareEstimateReceived(String fareText, double lowerFare, double upperFare, String fareMessage, double distance, String duration, int rideType, double fareFactor, String currency, double tollFare) {
					refreshHomeState(HomeActivity.this);

				}

				// Start and directions success refresh only the zones. Every other outcome,
				// failures included, refreshes the whole home state.
				@Override
				public void onFareEstimateStarted() {
					refreshZones(HomeActivity.this);
				}

				@Override
				public void onDirectionsFailure() {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onNoDriversAvailable() {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onFailure() {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onFareEstimateMessage(String snackbarMessage, String buttonMsg, String largeMessage, double termsToShow, double promoInfoExists) {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onRetry() {
					refreshHomeState(HomeActivity.this);

				}

				@Override
				public void onDirectionsSuccess(ArrayList<JungleApisImpl.DirectionsResult> result, String pickupLat, String pickupLng, double distance, double duration, PromoCoupon promoCoupon, boolean isOverriddenToZero) {
					refreshZones(HomeActivity.this);
				}
			});
		return this.returnTripEstimate;
	}

	public void handlePriorityTipChoice(boolean paidTip) {
		if (paidTip) {
			Region region = getRequestModel().getRegionSelected();
			// Only non-pool requests go through the tip dialog. A pool passenger goes straight to
			// the ride request.
			if (!isPoolPassengerInitial()) {
				PriorityTipDialog dialog = new PriorityTipDialog(this, region.getPriorityTip(), region.getPriorityTipCategory(), new PriorityTipDialog.Callback() {
					@Override
					public void onConfirmed(boolean isConfirmed) {
						relayRegionChange(HomeActivity.this, region);
					}

					@Override
					public void onCancelled() {
						// Cancelling the tip returns to the initial screen rather than keeping the
						// request open.
						passengerScreenMode = PassengerScreenMode.P_INITIAL;

						showPassengerScreen(passengerScreenMode);
					}
				});

				dialog.show();
			} else {
				startRideRequest(region);
			}
		} else {
			// The source address is cleared and the assigning screen shown before polling starts,
			// so polling begins from the assigning state.
			Data.autoData.setSourceAddress("");
			showAssigningMode();
			startRideRequestPolling();
		}
	}

	public void openFareEstimate() {
		// Nothing opens until a search location exists; the user gets a wait toast instead.
		if (Data.autoData != null && Data.autoData.getSearchLatLng() != null) {
			Intent intent = new Intent(this, FareEstimateActivity.class);
			intent.putExtra("region", gson.toJson(getRequestModel().getRegionSelected(), Region.class));
			intent.putExtra("coupon_selected", gson.toJson(getRequestModel().getPromoCoupon()));
			intent.putExtra("is_coupon", getRequestModel().getPromoCoupon() instanceof CouponInfo);
			intent.putExtra("ride_type", getRequestModel().getRegionSelected().getRideType());
			intent.putExtra("pickup_latitude", Data.autoData.getSearchLatLng().latitude);
			intent.putExtra("pickup_longitude", Data.autoData.getSearchLatLng().longitude);
			intent.putExtra("pickup_location_address", Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()));

			if (Data.autoData.getLastLatLng() != null) {
				intent.putExtra("drop_latitude", Data.autoData.getLastLatLng().latitude);
				intent.putExtra("drop_longitude", Data.autoData.getLastLatLng().longitude);
				intent.putExtra("drop_location_address", Data.autoData.getDestinationAddress());
				// The result comes back through onActivityResult with request code 4.
				startActivityForResult(intent, 4);
			} else {
				// With no drop location, a bike-rental ride type shows rental stations instead of
				// the estimate screen. isBikeRentalPending marks that a station choice is still
				// outstanding.
				if (getRequestModel().getRegionSelected().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
					isBikeRentalPending = true;
					showRentalStationsDialog();
				} else {
					startActivityForResult(intent, 4);
				}

			}
			// The slide transition is applied even when the rental dialog was shown instead of an
			// activity.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);

		} else {
			Utils.showToast(this, getString(R.string.please_wait_fetching_location_txt));
		}
	}

	public void updateGpsLockStatus(GpsLockStatus gpsLockStatus) {
		// This only applies during an engaged ride that has driver info. Otherwise the status is
		// dropped.
		if (isRideInProgress() && Data.autoData != null && Data.autoData.getDriverInfo() != null) {
			Data.autoData.getDriverInfo().setGpsLockStatus(gpsLockStatus.getOrdinal());
			updateLayoutForMode(passengerScreenMode);
		}
	}

	@Override
	public void onCouponSelected(PromoCoupon coupon, int listSelectedPosition, boolean fromList) {
		// The coupons are compared by reference, so picking the same object again leaves the model
		// untouched, but the promo view is still refreshed below.
		if (coupon != getRequestModel().getPromoCoupon()) {
			// A null coupon or a position of -1 counts as clearing the selection. From the list
			// this becomes position -1; otherwise the given coupon is stored as is, even when it
			// is not null.
			if (coupon != null && listSelectedPosition > -1) {
				couponSelected = true;
				if (fromList)
					getRequestModel().selectCoupon(listSelectedPosition, false);
				else
					getRequestModel().setPromoCoupon(coupon);

			} else {
				couponSelected = false;
				if (fromList)
					getRequestModel().selectCoupon(-1, false);
				else
					getRequestModel().setPromoCoupon(coupon);

			}
		}
		refreshPromoCoupon();
	}

	@Override
	public void openRideTransactions() {
		Intent intent = new Intent(this, RideTransactionsActivity.class);
		startActivity(intent);
		this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	public void openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode mode) {
		// The keyboard is hidden and the mode stored before switching, so the search screen opens
		// with the chosen mode.
		Utils.hideSoftKeyboard(this, pickupAddressText);
		this.placeSearchMode = mode;
		passengerScreenMode = PassengerScreenMode.P_SEARCH;
		showPassengerScreen(passengerScreenMode);
	}

	public void refreshPlaceSearchList() {
		// During an engaged ride with the car shown, the P_REQUEST_FINAL search list is refreshed.
		// Otherwise only an open P_SEARCH list is refreshed.
		if (HomeActivity.this.isCarShown && isRideInProgress()) {
			PlaceSearchListFragment fragment = findPlaceSearchFragment(PassengerScreenMode.P_REQUEST_FINAL);
			if (fragment != null) {
				fragment.refreshSearchList();
			}
		} else {
			if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_SEARCH) {
				PlaceSearchListFragment fragment = findPlaceSearchFragment(PassengerScreenMode.P_SEARCH);
				if (fragment != null)
					fragment.refreshSearchList();
			}
		}
	}

	@Override
	public boolean isScheduleRideEnabled() {
		// The pref, which defaults to a resource integer, takes precedence. A value of 1 disables
		// scheduling whenever any extra destination exists, whatever the service type allows.
		int disabled = Prefs.with(this).getInt("schedule_ride_multiple_destination_disabled", getResources().getInteger(R.integer.schedule_ride_multiple_destination_disabled));
		if (disabled == 1 && Data.autoData.getMultiDests().size() > 0)
			return false;

		// Precedence: selected service type, then the first listed service type, then the stored
		// boolean, which defaults to false.
		if (Data.autoData != null && Data.autoData.getSelectedServiceType() != null)
			return Data.autoData.getSelectedServiceType().getScheduleAvailable() == 1;
		else if (Data.autoData != null && Data.autoData.getServiceTypes() != null && Data.autoData.getServiceTypes().size() > 0 && Data.autoData.getServiceTypes().get(0) != null) {
			return Data.autoData.getServiceTypes().get(0).getScheduleAvailable() == 1;

		}

		return Prefs.with(this).getBoolean("schedule_ride_enabled", false);
	}

	public Marker createDriverMarker(DriverInfo driverInfo) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title(getResources().getString(R.string.poolers_location_accuracy_region_desc));
		markerOptions.snippet("");
		markerOptions.position(driverInfo.latLng);
		// Centre-anchored with z-index 2, so it draws above markers that have a lower z-index.
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.zIndex(2f);
		return driverInfo.addMarker(driverInfo.getMarkerIconUrl(), this, googleMap, markerOptions);
	}

	@Override
	public void onInviteFriendsClicked() {
		// If that package is installed, sharing goes straight to it; otherwise the generic share
		// path is used with no target.
		if (Utils.isAppInstalled(this, "com.whatsapp")) {
			ReferralActions.shareToWhatsapp(this);
		} else {
			ReferralActions.shareToOtherApps(this, null);
		}

		GAUtils.trackEvent("R ", "No Offer Dialog ", "Invite Friends Click ");
	}

	@Override
	public boolean validateCouponForRegion(Region region, boolean showToast) {
		PromoCoupon coupon = getRequestModel().getPromoCoupon();
		// Only a coupon with id above -1 and a non-empty allowed-region list is restricted. An
		// empty list means every region is allowed, so true is returned and nothing changes.
		if (coupon != null
				&& coupon.getPromoId() > -1
				&& coupon.getAllowedRegionIds().size() > 0 && !coupon.getAllowedRegionIds().contains(region.getRegionId())) {
			// A coupon that does not fit the region is swapped for the user's default coupon and
			// applied before returning false. A caller that ignores the result still ends with a
			// valid coupon.
			PromoCoupon promoCoupon = Data.userData.getDefaultCoupon(getRegionVehicleCount(), getRequestCount(), this, false, false, null);
			getRequestModel().setPromoCoupon(promoCoupon);
			applyPromoCoupon2();

			if (showToast)
				Utils.showToast(this, getString(R.string.coupon_not_available_on_this_service));

			return false;
		}

		return true;
	}

	public BitmapAndAnchor createPickupMarkerBitmap() {
		// Outside an in-ride screen the marker is an address bubble with ETA and heading toward
		// the drop point. Heading and direction stay UNKNOWN when there is no drop location.
		if (passengerScreenMode != PassengerScreenMode.P_IN_RIDE) {
			MapUtils.LocationDirection headingSearchLastLatLng = MapUtils.LocationDirection.UNKNOWN;
			MapUtils.LocationDirection directionSearchLastLatLng = MapUtils.LocationDirection.UNKNOWN;

			if (Data.autoData.getLastLatLng() != null) {
				headingSearchLastLatLng = MapUtils.getHeadingDirection(Data.autoData.getSearchLatLng(), Data.autoData.getLastLatLng());
				directionSearchLastLatLng = MapUtils.getLocationDirection(Data.autoData.getSearchLatLng(), Data.autoData.getLastLatLng());
			}

			String etaText = null;
			// An engaged ride with a non-empty driver ETA uses that ETA. Otherwise the selected
			// region's ETA is used.
			if (isRideInProgress() && Data.autoData.getDriverInfo() != null && !TextUtils.isEmpty(Data.autoData.getDriverInfo().getEta())) {
				etaText = passengerScreenMode == PassengerScreenMode.P_IN_RIDE ? "" : Data.autoData.getDriverInfo().getEta();
			} else {
				etaText = getRequestModel().getRegionSelected().getEta();
			}
			return CustomMapMarkerCreatorKt.createEtaAddressMarker(
					this,
					Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()),
					etaText,
					headingSearchLastLatLng,
					directionSearchLastLatLng, isRideInProgress() ? false : true
			);
		} else {
			// In ride, the pickup is a plain 24dp dot anchored at its centre.
			Bitmap bitmap = CustomMapMarkerCreatorKt.createDrawableBitmap(this, R.drawable.circle_blue_pickup_location_point,
					Utils.dpToPx(this, 24), Utils.dpToPx(this, 24));
			return new BitmapAndAnchor(bitmap, 0.5f, 0.5f);
		}
	}

	@Override
	public LatLng getPickupLatLng() {
		// Never returns null. It tries, in order: the searched location, the current location, the
		// map camera target, and finally the fixed fallback coordinates. Callers get the fallback
		// only when there is no auto data search point, no current location and no map.
		return Data.autoData != null && Data.autoData.getSearchLatLng() != null ? Data.autoData.getSearchLatLng()
				: Data.getCurrentLatLng() != null ? Data.getCurrentLatLng()
				: googleMap != null ? googleMap.getCameraPosition().target :
				new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
	}

	public void setMapBottomPadding(float px) {
		try {
			if (googleMap != null) {
				// Top padding scales with ASSL: a scale of 1.5 gives 72 px. The bottom padding is
				// also remembered in cameraZoom.
				googleMap.setPadding(0, (int) (ASSL.getMinRatio() * 48), 0, (int) px);
				cameraZoom = px;
			}

			// The extra bottom margin for the distance label is 15dp with no drop location outside
			// carpool mode, and 40dp otherwise. For example, px 300 with 15dp at density 2 gives a
			// margin of 330.
			int dp = 0;
			if (Data.autoData.getLastLatLng() == null && !isCarpoolMode) {
				dp = Utils.dpToPx(this, 15);
			} else dp = Utils.dpToPx(this, 40);

			RelativeLayout.LayoutParams mapParams = (RelativeLayout.LayoutParams) distanceTextView.getLayoutParams();
			mapParams.setMargins(mapParams.leftMargin, mapParams.topMargin, mapParams.rightMargin, (int) (px + dp));
			distanceTextView.setLayoutParams(mapParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRegionSelected(int size, Region region) {
		validateCouponForRegion(region, false);

		currentStep = size;
		bottomSheetBehavior3.setPeekHeight(0);
		bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_COLLAPSED);
		isDriverSheetHidden = true;
		arrivedSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
		// This depends on confirmContainer having been measured already. The map padding is its
		// height less 54dp.
		setMapBottomPadding(confirmContainer.getMeasuredHeight() - Utils.dpToPx(HomeActivity.this, 54));

		RegionDisplayFragment fragment = getRegionDisplayFragment();
		if (null != fragment)
			fragment.setBottomPadding(cancelLayout.getMeasuredHeight());
		updateRegionDisplay();
	}

	public void openFatafatWebView(Activity activity) {
		String cityWiseUrl = Prefs.with(this).getString("fatafat_webview_title", "");
		activity.startActivity(FatafatWebActivity.Companion.createIntent(activity, cityWiseUrl));

	}

	public void startQrScanner() {
		// The flag is set before the scanner launches, so it is already true when control returns.
		qrScannerOpened = true;
		new IntentIntegrator(this).setCaptureActivity(ScannerActivity.class).initiateScan();
	}

	@Override
	public void handleBackPress3() {
		try {
			// The branches are checked in order and only the first match runs. Search and the
			// in-ride overlays take priority over booking, drawer and bottom-sheet handling.
			if (PassengerScreenMode.P_SEARCH == passengerScreenMode) {
				PlaceSearchListFragment placeSearchListFragment = findPlaceSearchFragment(PassengerScreenMode.P_SEARCH);
				// The search fragment gets the first chance to consume back. The screen is reset
				// only if the fragment is absent or declines.
				if (placeSearchListFragment == null || !placeSearchListFragment.handleBack()) {
					hideDrawerAndReset();
				}

			} else if (isCarShown && (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode || PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode ||
					PassengerScreenMode.P_IN_RIDE == passengerScreenMode)) {
				PlaceSearchListFragment placeSearchListFragment = findPlaceSearchFragment(PassengerScreenMode.P_REQUEST_FINAL);
				if (placeSearchListFragment != null && placeSearchListFragment.handleBack()) {
				} else {
					resetRideRequestState();
				}
			} else if((PassengerScreenMode.P_RIDE_END == passengerScreenMode || getRideSummaryFragment() != null) && fragmentContainer.getVisibility() == View.VISIBLE){
				// When this flag is set, the summary may be hidden only after the star
				// subscription payment has finished, or when that fragment is absent.
				if(getResources().getBoolean(R.bool.ride_end_direct_show_online_payment_screen)){
					if(findStarSubscriptionFragment() == null || findStarSubscriptionFragment().paymentFinished) {
						hideRideSummary();
						hideSubscriptionCheckout();
					}
				} else {
					hideRideSummary();
					hideSubscriptionCheckout();
				}
			} else if(PassengerScreenMode.P_IN_RIDE == passengerScreenMode && fragmentContainer.getVisibility() == View.VISIBLE && starSubscriptionShownInRide){
				hideSubscriptionCheckout();
				starSubscriptionShownInRide = false;
			}
			else if (isBookingInProgress) {
				// Cancels an unfinished booking and returns to the initial screen. The camera
				// moves back to the search point over 400 ms.
				isBookingInProgress = false;
				passengerScreenMode =  PassengerScreenMode.P_INITIAL;
				showPassengerScreen(passengerScreenMode);
				if(Data.autoData != null){
					googleMap.animateCamera(CameraUpdateFactory.newLatLng(Data.autoData.getSearchLatLng()), 400, null);
				}
			}
			 else if (drawerLocked) {
				bannerContainer.setVisibility(View.GONE);
				topBar.backIcon.setVisibility(View.GONE);
				topBar.menuIcon.setVisibility(View.VISIBLE);
				topBar.setQrVisibility(View.VISIBLE);
				updateDrawerState();
				topBar.titleText.setText(getResources().getString(R.string.nav_menu_rides));
				getSupportFragmentManager().popBackStack();
			} else if(isCouponApplied2 && handleBackPress()){
			}
			else {
				// Expanded sheets are collapsed one per press, in this priority: the arrived
				// sheet, then the confirm sheet, then bottomSheetBehavior3.
				if (PassengerScreenMode.P_INITIAL == passengerScreenMode
						&& arrivedSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
					restoreRideSheet();
				} else if(PassengerScreenMode.P_INITIAL == passengerScreenMode
						&& confirmBottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED){
					showFareSheet(false);
				}
				else if (PassengerScreenMode.P_INITIAL == passengerScreenMode
						&& bottomSheetBehavior3.getState() == BottomSheetBehavior.STATE_EXPANDED) {
					isRideEnded = false;
					bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_COLLAPSED);
				}
				else if (PassengerScreenMode.P_INITIAL == passengerScreenMode && (Data.autoData.getLastLatLng() != null
						|| isCarpoolMode)) {
					isRideEnded = false;
					resetRideState();
					resetHomeLayout();
					if(!TextUtils.isEmpty(Data.autoData.getPromoCode())){
						Data.autoData.setCancelReason("");
						showSearchTitle(Data.autoData.getPromoCode());
					}
					updateRegionsList(false);
				} else {
					// Pending session data is cleared before handing back to handleBackPress2().
					MyApplication.getInstance().getCache().setPendingData(null);
					handleBackPress2();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			ActivityCompat.finishAffinity(this);
		}

	}

	@Override
	public void showDateTimePicker() {
		// Pickup-return trips use their own time dialog, so the plain date-time picker is never
		// shown for them.
		if (Data.autoData != null &&
				Data.autoData.getSelectedRideConfig()!=null && Data.autoData.getSelectedRideConfig().isPickupReturnTrip() &&
				isPickupValid()) {

			showPickupReturnTimeDialog(0);
			return;
		}
		// Dismisses any earlier picker so two instances are never stacked.
		if (dateTimeDialog != null) { dateTimeDialog.dismiss(); }
		int daysLimit = getScheduleDaysLimit();
		int timeDiff = getScheduleCurrentTimeDiff();
		dateTimeDialog = DateTimeSelectionDialog.Companion.newInstance(pickupTime, daysLimit, timeDiff);
		dateTimeDialog.show(getSupportFragmentManager().beginTransaction(), DateTimeSelectionDialog.class.getName());
	}

	@Override
	public void updateSubscriptionMenu() {
		try {
			// Only the values 0 and 1 change the menu. Any other stored value leaves the
			// subscription entry as it was.
			if (Prefs.with(this).getInt("show_customer_subscription_side_menu", 0) == 0) {
				if (menuBar == null) return;
				menuBar.setSubscriptionVisible(false);
			} else if (Prefs.with(this).getInt("show_customer_subscription_side_menu", 0) == 1) {
				if (menuBar == null) return;
				menuBar.setSubscriptionVisible(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showRideSummary() {
		RideSummaryFragment rideSummaryFragment = getRideSummaryFragment();
		fragmentContainer.setVisibility(View.VISIBLE);
		// A new summary is added only when none is attached or the current one is being removed.
		// The top bar title changes only in that case.
		if(rideSummaryFragment == null || rideSummaryFragment.isRemoving()) {
			getSupportFragmentManager()
					.beginTransaction().add(fragmentContainer.getId()
							, RideSummaryFragment.newInstance(
									getEndRideData() != null ?  Integer.parseInt(getEndRideData().engagementId): -1,
									null, false, EngagementStatus.ENDED.getOrdinal()), RideSummaryFragment.class.getName())
					.commit();
			topBar.updateForRide(false, getString(R.string.summary), true);
		}
		updateTopBarStyle();
	}

	public void refreshEngagedLayout() {
		try {
			// Posted to the UI thread so this can be called from background callbacks. Fragments
			// that are detached or being removed are skipped.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
					if (engagedLayoutFragment != null && engagedLayoutFragment.isAdded() && !engagedLayoutFragment.isRemoving()) {
						engagedLayoutFragment.update();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MarkerOptions buildMarkerOptions(LatLng latLng, String name) {
		MarkerOptions markerOptionsPickup = new MarkerOptions();
		markerOptionsPickup.title(getResources().getString(R.string.pickup_location));
		markerOptionsPickup.snippet("");
		markerOptionsPickup.position(latLng);
		// zIndex 2 keeps this marker drawn above driver markers, which use 1.
		markerOptionsPickup.zIndex(2.0f);
		markerOptionsPickup.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createTextMarkerBitmap(this, name, getResources().getDimensionPixelSize(R.dimen.text_size_24))));
		return markerOptionsPickup;
	}

	// Copies the request's coupon into selectedCoupon and pushes it to every coupon-aware fragment
	// currently present. Absent fragments are skipped.
	public void refreshPromoCoupon() {
		try {
			selectedCoupon = getRequestModel().getPromoCoupon();
			RegionsListFragment regionsListFragment = getRegionsListFragment();
			if (regionsListFragment != null) {
				regionsListFragment.updatePromoCoupon(selectedCoupon);
			}
			ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
			if (confirmOptionsFragment != null) {
				confirmOptionsFragment.onPromoCouponChanged(selectedCoupon);
			}
			RegionDisplayFragment regionDisplayFragment = getRegionDisplayFragment();
			if (regionDisplayFragment != null) {
				regionDisplayFragment.showPromoCoupon(selectedCoupon);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void applyPromoCoupon() {
		try {
			// An id of 0 or less means the request has no coupon of its own, so the locally
			// selected one is used. A coupon already on the request is never replaced here.
			if (getRequestModel().getPromoCoupon().getPromoId() <= 0) {
				getRequestModel().setPromoCoupon(selectedCoupon);
			}
			getRequestModel().refreshCoupon();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshEngagedState() {
		try {
			refreshEngagedLayout();
			// Runs after the layout refresh has been posted. The refresh itself executes later on
			// the UI thread.
			startBackgroundTask(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Dialogs, the no-dispatch state and the countdown are torn down before the ride state is
	// reset. The mode is then set to P_INITIAL before the screen is redrawn and upcoming rides are
	// fetched.
	public void resetScreenState(){
		closeReviewRequestFragment();
		dismissActiveDialog();
		clearNoDispatch();
		stopCountDownTimer();
		resetRideState();
		showPassengerScreen(passengerScreenMode = PassengerScreenMode.P_INITIAL);
		fetchUpcomingRides();
	}

	public void showScheduleRideAssigning(Bundle bundle){
		// Marks fixed-route mode on every call. Only one assigning dialog exists: the first call
		// shows it and later calls just pass it the new bundle.
		isFixedRouteMode = true;
		if (scheduleAssigningFragment == null) {
			scheduleAssigningFragment = ScheduleRideAssigningFragment.Companion.newInstance(bundle);
			scheduleAssigningFragment.show(getSupportFragmentManager().beginTransaction(), ScheduleRideAssigningFragment.class.getName());
		} else {
			scheduleAssigningFragment.updateData(bundle);
		}
	}

	public void refreshConfirmOptions() {
		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		if (confirmOptionsFragment != null) {
			confirmOptionsFragment.refreshSelection();
		}
	}

	@Override
	public int getScheduleDispatchType(){
		// A dispatch type on the selected ride config wins. Otherwise the stored preference is
		// used, defaulting to NORMAL.
		if (Data.autoData != null && Data.autoData.getSelectedRideConfig() != null && Data.autoData.getSelectedRideConfig().getScheduleDispatchType() != null) {
			return Data.autoData.getSelectedRideConfig().getScheduleDispatchType();
		} else {
			return Prefs.with(this).getInt("schedule_dispatch_instantly", ScheduleDispatchValues.NORMAL.getType());
		}
	}

	@Override
	public void onDropLocationSelected(SearchResult searchResult) {
		setPickupLocation(searchResult);
		resetPickupState();
		onPlaceSearchResult(searchResult, PlaceSearchListFragment.PlaceSearchMode.DROP);
	}

	@Override
	public boolean hasScheduleSupport() {
		// False whenever ride data or a selected config is missing.
		return Data.autoData != null && Data.autoData.getSelectedRideConfig() != null && Data.autoData.getSelectedRideConfig().isScheduleAvailable();
	}

	@Override
	public void showStarSubscriptionCheckout() {
		Fragment starSubscriptionFragment = findStarSubscriptionFragment();
		fragmentContainer.setVisibility(View.VISIBLE);
		if (starSubscriptionFragment == null || starSubscriptionFragment.isRemoving()) {
			// This flag lets the back press close the checkout while in a ride.
			starSubscriptionShownInRide = true;
			// The ride amount is passed for both amount arguments. parseInt throws if the
			// engagement id is not numeric.
			StarSubscriptionCheckoutFragment fragment = StarSubscriptionCheckoutFragment.newInRideInstance(Integer.parseInt(Data.autoData.getEngagementId()),
					Data.autoData.getDriverInfo().getRideAmount(), Data.autoData.getDriverInfo().getRideAmount(),
					Data.autoData.getDriverInfo().getCurrency(), true);
			getSupportFragmentManager().beginTransaction().add(fragmentContainer.getId()
							, fragment, StarSubscriptionCheckoutFragment.class.getName())
					.commit();
			topBar.updateForRide(false, getString(R.string.star_membership), true);
			centerPinImageView.setVisibility(View.GONE);
		}
		updateTopBarStyle();
	}

	@Override
	public void setBookedSeats(ArrayList<BookedSeats> bookedSeatsList) {
		// Ignored when there is no ride data or fixed-route data.
		if (Data.autoData != null && Data.autoData.getFixedRouteData() != null) {
			Data.autoData.getFixedRouteData().setSelectedSeats(bookedSeatsList);
		}
	}

	public void showRoutesList(boolean showSearchHere) {
		fragmentContainer2.setVisibility(View.VISIBLE);
		RoutesListFragment routesListFragment = getRoutesListFragment();
		if (routesListFragment == null || routesListFragment.isRemoving()) {
			getSupportFragmentManager().beginTransaction().add(fragmentContainer2.getId(), RoutesListFragment.Companion.newInstance(showSearchHere)
					, RoutesListFragment.class.getName()).commitAllowingStateLoss();
		}
		// The drawer stays locked closed while the routes list is shown. isCouponApplied2 routes
		// the next back press through handleBackPress().
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		isCouponApplied2 = true;
	}

	public void updateMarkerIcon(PassengerScreenMode passengerScreenMode) {
		// The icon is replaced only in P_REQUEST_FINAL and only when the vehicle icon URL is not
		// the empty string. Bitmap failures leave the current icon in place.
		if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode && !"".equalsIgnoreCase(Data.autoData.getDriverInfo().getVehicleIconUrl())) {
			try {
				final BitmapAndAnchor bitmapAndAnchor = createPickupMarkerBitmap();
				pickupMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmapAndAnchor.getBitmap()));
				pickupMarker.setAnchor(bitmapAndAnchor.getAnchorX(), bitmapAndAnchor.getAnchorY());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void startEmergencyActivity() {
		Intent intent = new Intent(this, EmergencyActivity.class);
		intent.putExtra("emergency_activity_mode", EmergencyActivity.EmergencyActivityMode.EMERGENCY_ACTIVATE.getOrdinal());
		intent.putExtra("engagement_id", Data.autoData.getEngagementId());
		intent.putExtra("driver_id", Data.autoData.getDriverInfo().userId);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		GAUtils.trackEvent("R ", "Help Popup ", "Enable Emerg Mode Click ");
	}

	@Override
	public void updatePickupTime() {
		int timeDiff = getScheduleCurrentTimeDiff();
		// timeDiff is in minutes (times 60000 ms). The product is computed in int before it is
		// added to the long clock value.
		long timeInMillis = System.currentTimeMillis() + timeDiff * 60000;
		Date currentDate = new Date(timeInMillis);
		Calendar cal = Calendar.getInstance();
		cal.setTime(currentDate);
		// Rounds the pickup time up to the next multiple of five minutes. At 10:07 the index is 2,
		// so 3 minutes are added, giving 10:10. At 10:10 the index is 0, so a full 5 minutes are
		// added, giving 10:15. Seconds are left as they were.
		int index = cal.get(Calendar.MINUTE) % 5;
		cal.add(Calendar.MINUTE, 5 - index);
		pickupTime = cal.getTime();
	}

	/**
	 * @return Is service available considering the start and end time
	 * Always returns true if service availability time feature is disabled
	 */
	@Override
	public boolean isServiceAvailableNow() {
		DateFormat dFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		String startTime = Prefs.with(this).getString("service_availability_start_time", "");
		String endTime = Prefs.with(this).getString("service_availability_end_time", "");
		if (Prefs.with(this).getInt("service_availability_time_enabled", 0) == 1) {
			if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
				try {
					Date currentTime = new Date();
					Date pickupDate;
					if(getPickupDate() != null){
						pickupDate = getPickupDate();
					} else {
						pickupDate = currentTime;
					}
					Calendar calendarPickup = Calendar.getInstance();
					calendarPickup.setTime(pickupDate);

					Calendar calendarStart = Calendar.getInstance();
					// The parsed time falls on the formatter's base date. Its day, month and year
					// are then replaced with the pickup's, so that only the time of day is
					// compared.
					calendarStart.setTime(dFormat.parse(startTime));
					calendarStart.set(Calendar.DATE, calendarPickup.get(Calendar.DATE));
					calendarStart.set(Calendar.MONTH, calendarPickup.get(Calendar.MONTH));
					calendarStart.set(Calendar.YEAR, calendarPickup.get(Calendar.YEAR));

					Calendar calendarEnd = Calendar.getInstance();
					calendarEnd.setTime(dFormat.parse(endTime));
					calendarEnd.set(Calendar.DATE, calendarPickup.get(Calendar.DATE));
					calendarEnd.set(Calendar.MONTH, calendarPickup.get(Calendar.MONTH));
					calendarEnd.set(Calendar.YEAR, calendarPickup.get(Calendar.YEAR));

					Log.info("checkForServiceAvailabilityTimeValid", "calendarPickup = " + calendarPickup.getTime());
					Log.info("checkForServiceAvailabilityTimeValid", "calendarStart = " + calendarStart.getTime());
					Log.info("checkForServiceAvailabilityTimeValid", "calendarEnd = " + calendarEnd.getTime());
					Log.info("checkForServiceAvailabilityTimeValid", "calendarEnd.compareTo(calendarStart) = " + calendarEnd.compareTo(calendarStart));

					boolean isServiceAvailable;
					// If end is after start, the window lies within one day and both bounds are
					// exclusive. For 09:00:00 to 21:00:00, a pickup at 09:00:00 exactly is
					// rejected.
					if (calendarEnd.compareTo(calendarStart) > 0) {
						Log.info("checkForServiceAvailabilityTimeValid", "(calendarPickup.compareTo(calendarStart) > 0 && calendarPickup.compareTo(calendarEnd) < 0) = " + (calendarPickup
								.compareTo(calendarStart) > 0 && calendarPickup.compareTo(calendarEnd) < 0));
						isServiceAvailable = calendarPickup
								.compareTo(calendarStart) > 0 && calendarPickup.compareTo(calendarEnd) < 0;
					} else {
						Log.info("checkForServiceAvailabilityTimeValid", "(calendarPickup.compareTo(calendarStart) > 0 || calendarPickup.compareTo(calendarEnd) < 0) = " + (calendarPickup
								.compareTo(calendarStart) > 0 || calendarPickup.compareTo(calendarEnd) < 0));
						isServiceAvailable = calendarPickup
								.compareTo(calendarStart) > 0 || calendarPickup.compareTo(calendarEnd) < 0;
					}

					// Besides returning false, this shows the user an alert with the configured
					// time range.
					if (!isServiceAvailable) {
						String timeRange = DateOperations.formatTimeOfDay12h(startTime) + " " + getString(R.string.to) + " " + DateOperations.formatTimeOfDay12h(endTime);
						DialogPopup.showOneButtonMessageDialog(this, "", getString(R.string.service_availability_time_message) + " " + timeRange);
					}
					return isServiceAvailable;
				} catch (ParseException e) {
					e.printStackTrace();
					return true;
				}
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public Marker createDriverMarker(DriverInfo driverInfo, String tag) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title(getResources().getString(R.string.assigned_auto));
		// The snippet carries the driver's user id as text.
		markerOptions.snippet("" + driverInfo.userId);
		markerOptions.position(driverInfo.latLng);
		// Anchoring at the centre makes the bearing rotation pivot on the driver's position.
		markerOptions.anchor(0.5f, 0.5f);
		markerOptions.zIndex(1.0f);
		markerOptions.rotation((float) driverInfo.getBearing());
		return driverInfo.addMarker(tag, this, googleMap, markerOptions);
	}

	public void showRideAssigning(Bundle bundle){
		clearDropAddress();
		showScheduleRideAssigning(bundle);
	}

	// The polyline options are built on a worker thread. The map itself is only touched on the UI
	// thread, where GoogleMap calls must run. first is drawn before every point in latLngs.
	public void drawPolylineAsync(final LatLng first, boolean reDraw, final List<LatLng> latLngs) {
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						final PolylineOptions polylineOptions = new PolylineOptions().add(first).addAll(latLngs);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									googleMap.addPolyline(polylineOptions);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateLockButtons(int gpsLockStatus) {
		callButton.setVisibility(View.VISIBLE);
		if (isRideInProgress()) {
			if (gpsLockStatus == GpsLockStatus.LOCK.getOrdinal()
					|| gpsLockStatus == GpsLockStatus.REQ_UNLOCK.getOrdinal() || gpsLockStatus == GpsLockStatus.UNLOCK_FAILED.getOrdinal()) {
				cancelButton.setVisibility(View.VISIBLE);
				confirmButton.setVisibility(View.GONE);
			} else {
				confirmButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
			}
		} else {
			confirmButton.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
		}
	}

	@Override
	public int getPaymentOrdinal() {
		ReviewRequestFragment reviewRequestFragment = getReviewRequestFragment();
		if (reviewRequestFragment != null) {
			return reviewRequestFragment.getSelectedPaymentOption();
		}
		return -1;
	}

	@Override
	public void disableEmergency(String sosId) {
		new ApiEmergencyDisable(this, new ApiEmergencyDisable.Callback() {
			@Override
			public void onSuccess() {
				onEmergencyDisabled(HomeActivity.this);
			}

			@Override
			public void onFailure() {

			}

			@Override
			public void onRetry(View view) {
				disableEmergency(sosId);
			}

			@Override
			public void onDismiss(View view) {

			}
		}).emergencyDisable(sosId, false, false);
	}

	@Override
	public ArrayList<VehicleServices> getSelectedVehicleServices() {
		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		if(confirmOptionsFragment == null) {
			return null;
		} else {
			return confirmOptionsFragment.getSelectedVehicleServices();
		}
	}

	@Override
	public void toggleEngagedSheet(Fragment fragment) {
		if (fragment instanceof EngagedLayoutFragment) {
			if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			} else {
				bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		}
	}

	@Override
	public void onSaveLocationSkipped(boolean isPick) {
		if (isPick) {
			cachedDriverId = true;
			Prefs.with(HomeActivity.this).save("skip_save_pickup_location", true);
			addPickupMarker();
		} else {
			cachedDriverId = false;
			Prefs.with(HomeActivity.this).save("skip_save_drop_location", true);
			refreshActiveRideView();
		}
	}

	@Override
	public void onLocationSelected(LatLng latLng, String address, String placeId, Integer favIndex) {
		SearchResult searchResult = new SearchResult(placeId, address, "", latLng.latitude, latLng.longitude);
		EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
		if (engagedLayoutFragment != null)
			engagedLayoutFragment.updateDropLocation(searchResult, favIndex);
	}

	public void addCorporateManualParam(HashMap<String, String> params) {
		if (Data.autoData.getPaymentOption() == PaymentOption.CORPORATE.getOrdinal()) {
			params.put("manual_ride_request", "" + CorporatesAdapter.selectedCorporate.getManualRideRequest());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (requestCode == 500
					&& resultCode == RESULT_OK) {
				if (data != null) {
					data.getExtras();
				}
			}
			if (resultCode == RESULT_OK) {
				if (requestCode == 188) {
					Log.info("Home Screen", "bluetooth permission result");
				} else if (requestCode == 359) {
					EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
					if(engagedLayoutFragment != null) {
						engagedLayoutFragment.onRequestResultOk();
					}
				} else if (requestCode == 200 ||
						requestCode == 300 ||
						requestCode == 400) {
					addPickupMarker();
					refreshActiveRideView();
				} else if (requestCode == 4) {
					try {
						if(data.getBooleanExtra("schedule_ride", false)){
							handleBackPress();
							if(getScheduleDispatchType() != ScheduleDispatchValues.NORMAL.getType()){
								showScheduleRideAssigning(data.getExtras());
							}
							return;
						} else {
							if (data.hasExtra("search_result")) {
								SearchResult result = new Gson().fromJson(data.getStringExtra("search_result"), SearchResult.class);
								result.setTime(System.currentTimeMillis());
								if (Utils.compareDouble(result.getLatitude().doubleValue(), 0.0) == 0
										|| Utils.compareDouble(result.getLongitude().doubleValue(), 0.0) == 0) {
									Utils.showToast(this, getString(R.string.invalid_location));
								} else {
									saveSearchResultToAutoData(result);
								}
							}
						}
						if(data.getExtras() == null || !data.getExtras().containsKey("avoid_ride_action")) {
							prepareRideRequest();
						}
						isSearchActive = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (requestCode == IntentIntegrator.REQUEST_CODE) {

					IntentResult intentIntegratorResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
					isAutoMapRefresh = true;
					if(intentIntegratorResult!= null){
						if (isRideInProgress) {
							if(intentIntegratorResult.getContents() != null){
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentIntegratorResult.getContents())));
							} else if(data != null) {
								cachedRideIdText = data.getStringExtra("qrCode");
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cachedRideIdText)));
							}
						} else{
							if(intentIntegratorResult.getContents() != null) {
								cachedDriverIdText = intentIntegratorResult.getContents();
								String id = extractNumber(intentIntegratorResult.getContents());
								if(!id.equals("error")){
									cachedRideIdText = id;
									Log.info("Home Screen","bluetooth enabled" + Data.autoData.getSearchRadius());
									if(Data.autoData.getSearchRadius() != 1) {
										checkPendingSavedPickup();
									}
								} else {
									Toast.makeText(this, getString(R.string.location_not_found),
											Toast.LENGTH_SHORT).show();
								}

							} else if(data != null) {
								cachedRideIdText = data.getStringExtra("qrCode");
								cachedDriverIdText = data.getStringExtra("qr_code_details");
								if(Data.autoData.getSearchRadius() != 1) {
									checkPendingSavedPickup();
								}
							}
						}
					}
				} else if (findStarSubscriptionFragment() != null && findStarSubscriptionFragment().isVisible()){

				} else {
					Log.debug("onActivityResult else part", "onActivityResult else part");
					facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
				}
			} else {
				if (resultCode == 5 &&
						requestCode == 9112 && pushDialog != null) {
					pushDialog.pauseVideo();
				} else if (resultCode == 1001
						&& requestCode == 1001
						&& data.hasExtra(TelrPaymentGateway.class.getSimpleName() + "payment_complete")) {
					data.getBooleanExtra(TelrPaymentGateway.class.getSimpleName()
							+ "payment_complete", false);
				} else if(requestCode == 188){
					Log.info("Home Screen","bluetooth permission result failed");
					Data.autoData.setSearchRadius(0);
					checkPendingSavedPickup();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resultCode == 10025) {
			if (data != null) {
				if (data.hasExtra(MultiStopsActivity.class.getSimpleName())
						&& data.getBooleanExtra(MultiStopsActivity.class.getSimpleName(), false)) {
					EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
					if (engagedLayoutFragment!= null && isRideInProgress() && Data.autoData != null && Data.autoData.getLastLatLng() != null) {
						engagedLayoutFragment.updateDropLocation(new SearchResult("",
										Data.autoData.getDestinationAddress(), "",
										Data.autoData.getLastLatLng().latitude,
										Data.autoData.getLastLatLng().longitude),
								0
						);
					}
					showPassengerScreen(passengerScreenMode);
				} else if (data.hasExtra(GiftRidesListActivity.class.getSimpleName())
						&& data.getBooleanExtra(GiftRidesListActivity.class.getSimpleName(), false)) {
					showPassengerScreen(passengerScreenMode);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
			drawerLayout.closeDrawer(GravityCompat.START);
		} else if (!handleBackPress()) {
			handleBackPress3();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.callButton:
				fareTextView.setText(R.string.lock_requested);
				updateGpsLockStatus(GpsLockStatus.REQ_LOCK);
				break;
			case R.id.cancelButton:
				fareTextView.setText(R.string.unlock_requested);
				updateGpsLockStatus(GpsLockStatus.REQ_UNLOCK);
				break;
			case R.id.confirmButton:
				fareTextView.setText(R.string.end_ride_lock_requested);
				updateGpsLockStatus(GpsLockStatus.REQ_END_RIDE_LOCK);
				break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLightStatusBar();
		searchLocationDb = DBObject.INSTANCE.getSearchLocationDB();
		DBCoroutine.INSTANCE.setSearchLocationDB(searchLocationDb);
		// The shuttle wallet balance flag is cleared on each creation, so the balance can be
		// fetched again.
		Prefs.with(this).save("shuttle_fetch_wallet_balance_hit", false);
		String languageToLoad = LocaleHelper.getLanguage(this);
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// The saved language is applied to the default locale and the base resources before
		// setContentView, so the inflated layout and the strings it loads use that language.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		GAUtils.trackScreen("R Home ");
		// Records this screen as the pending deep link target.
		Data.pendingDeepLink = HomeActivity.class.getName();
		isRouteVisible = true;

		// If inflation fails, the exception is reported and the dialog's button finishes the
		// activity. The early return keeps every later findViewById from running against a missing
		// layout.
		try{
			setContentView(R.layout.activity_home);
			MyApplication.getInstance().setCurrentActivity(this);
		}
		catch (Exception e){
			e.printStackTrace();
			FirebaseCrashlytics.getInstance().recordException(e);
			DialogPopup.showOneButtonDialogWithListener(this, "", getResources().getString(R.string.something_wrong), new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
			return;
		}
		// Keeps a copy of the location known at creation as the fallback coordinates.
		Data.fallbackLatitude = Data.latitude;
		Data.fallbackLongitude = Data.longitude;
		// Bidding needs autoData to be present and to report payment support. Without autoData it
		// stays false.
		isBidEnabled = Data.autoData != null && Data.autoData.isSupportsPayment();
		facebookCallbackManager = CallbackManager.Factory.create();
		appInterruptHandler = this;
		bottomSheetContainer3 = findViewById(R.id.ll_more_container);
		pickupTime = null;
		returnDate = null;
		// Both offsets come from prefs and default to 0 when never saved.
		pickupOffset = Prefs.with(this).getInt("showAllDrivers", 0);
		dropOffset = Prefs.with(this).getInt("showDriverInfo", 0);
		// autoData is only touched when present, because onCreate can run before it is populated.
		if (Data.autoData != null) {
			Data.autoData.ensureOnDemandType();
		}
		// Defaults to true when the pref has never been written.
		isMarkerTrackingOn = Prefs.with(this).getBoolean("show_tut_schedule_ride", true);
		// Reset on every creation so no map, search or driver state carries over from an earlier
		// instance.
		isSearchActive = isCarShown = isMapMoving = initialLocationReceived = isAwaitingLocation = driversDrawn = isCameraMoving = false;
		rideDialog = null;
		isFareLoaded = false;
		Data.isDebugMode = false;
		isLoadingDrivers = false;
		isDeepLinkHandled = false;
		coordinatorLayout2 = findViewById(R.id.coordinator2);
		drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		coordinatorLayout2.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		drawerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		// Keeps the overlaid views clear of the status bar using the top inset
		ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout2, new OnApplyWindowInsetsListener() {
			@Override
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
				setActiveCount(HomeActivity.this, insets.getSystemWindowInsetTop());
				UtilsKt.setTopMargin(topBar.bottomLayout, getActiveCount(HomeActivity.this));
				// The center pin gets no top margin when shouldSkipPinInset() is true, so it is
				// not shifted down in that mode.
				UtilsKt.setTopMargin(centerPinImageView, shouldSkipPinInset() ? 0 : getActiveCount(HomeActivity.this));
				UtilsKt.setTopPadding(getRideInfoLayout(HomeActivity.this), getActiveCount(HomeActivity.this));
				UtilsKt.setTopPadding(getOptionsContainer(HomeActivity.this), getActiveCount(HomeActivity.this));
				UtilsKt.setTopMargin(coordinatorLayout, getActiveCount(HomeActivity.this));
				// The ETA banner and the assigning layout sit 48dp below the inset, and the fare
				// card sits 60dp below it. With a 72px inset on a 3x screen, the banner's margin
				// is 72 + 144 = 216px.
				UtilsKt.setTopMargin(etaBannerLayout, getActiveCount(HomeActivity.this) + Utils.dpToPx(HomeActivity.this, 48));
				UtilsKt.setTopMargin(assigningLayout, getActiveCount(HomeActivity.this) + Utils.dpToPx(HomeActivity.this, 48));
				UtilsKt.setTopMargin(getFareCard(HomeActivity.this), getActiveCount(HomeActivity.this) + Utils.dpToPx(HomeActivity.this, 60));
				UtilsKt.setTopPadding(menuBar.menuContainer, getActiveCount(HomeActivity.this));
				UtilsKt.setTopPadding(getStopsContainer(HomeActivity.this), getActiveCount(HomeActivity.this));
				return insets.replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
			}
		});

		UtilsKt.applyTransparentStatusBar(this);

		assl = new ASSL(HomeActivity.this, coordinatorLayout2, 1134, 720, false);

		menuBar = new MenuBar(this, drawerLayout);
		getRequestModel();
		topBar = new TopBar(this, drawerLayout);

		containerLayout = findViewById(R.id.container_layout);

		((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
		mapFragment = ((TouchableMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));

		isFareEstimateLoading = false;

		bottomSheetContainer2 = findViewById(R.id.bottom_layout);
		// Each of these casts assumes the layout declares LockableBottomSheetBehavior on the view;
		// any other behavior type throws ClassCastException here.
		fareSheetBehavior = (LockableBottomSheetBehavior) BottomSheetBehavior.from(bottomSheetContainer2);
		fareSheetBehavior.setLocked(true);
		fareSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

		fareSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				if(newState == BottomSheetBehavior.STATE_EXPANDED) {
					// The map's bottom padding is set only once the sheet is fully expanded, so
					// the options layout has a measured height to use.
					setMapBottomPadding(getOptionsLayout(HomeActivity.this).getMeasuredHeight());
				}
			}

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {

			}
		});

		estimateTextView = findViewById(R.id.estimateTextView);
		estimateTextView.setTypeface(Fonts.lightFont(this));

		retryButton = findViewById(R.id.retryButton);
		retryButton.setTypeface(Fonts.getMediumTypeface(this));

		pickupAddressText = findViewById(R.id.pickupAddress);

		rideTypeRow = findViewById(R.id.rideTypeRow);
		bottomLayout = findViewById(R.id.bottomLayout);
		bidsListLayout = findViewById(R.id.bidsListLayout);
		rippleBackground = findViewById(R.id.ripple_background);

		etaTextView = findViewById(R.id.eta_text_view);
		etaTextView.setTypeface(Fonts.getRegularTypeface(this));

		((TextView) findViewById(R.id.bidsInfoText)).setTypeface(Fonts.getRegularTypeface(this));

		assigningText = findViewById(R.id.assigning_text);
		assigningText.setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);
		confirmButton2 = findViewById(R.id.confirmFareButton);
		confirmButton2.setTypeface(Fonts.getRegularTypeface(this));
		confirmButton2.setVisibility(View.GONE);

		bottomSheetContainer = findViewById(R.id.engagedLayout);
		decreaseFareText = findViewById(R.id.dec_text_view);
		decreaseFareText.setTypeface(Fonts.getRegularTypeface(this));
		dropTextView = findViewById(R.id.drop_text_view);
		dropTextView.setTypeface(Fonts.getRegularTypeface(this));
		estimateText = findViewById(R.id.estimate_text_view);
		estimateText.setTypeface(Fonts.getRegularTypeface(this));
		centerMarkerView = findViewById(R.id.center_marker_view);
		// The loading animation is taken from the marker's background only when the marker is an
		// ImageView. Otherwise loadingAnimation stays null.
		if (centerMarkerView instanceof ImageView) {
			loadingAnimation = (AnimationDrawable) centerMarkerView.getBackground();
		}

		bidsList = findViewById(R.id.bidsRecyclerView);
		// The bid list's size changes with its content, so a fixed size is not declared.
		bidsList.setHasFixedSize(false);
		bidsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		bidsAdapter = new BidsPlacedAdapter(this, bidsList, HomeActivity.this);
		bidsList.setAdapter(bidsAdapter);
		bidsList.setVisibility(View.GONE);

		bottomLayout3 = findViewById(R.id.constraintLayoutAssigning);
		assigningLayout = findViewById(R.id.assigning_layout);
		cabTypeTextView = findViewById(R.id.cab_type_text_view);
		cabTypeTextView.setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);
		cabTypeTextView.setText("");

		coordinatorLayout = findViewById(R.id.coordinatorLayout);

		confirmRideLayout = findViewById(R.id.confirmRideLayout);
		bottomSheetBehavior2 = (LockableBottomSheetBehavior) BottomSheetBehavior.from(confirmRideLayout);
		// This sheet is left unlocked, unlike the fare, engaged, arrived and confirm sheets set up
		// around it.
		bottomSheetBehavior2.setLocked(false);
		bottomSheetBehavior2.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {
			}

			@Override
			public void onStateChanged(View bottomSheet, int newState) {

				if (newState == BottomSheetBehavior.STATE_EXPANDED) {
					InitialDropLocationFragment fragment = getInitialDropLocationFragment();
					if(fragment != null){
						fragment.onSheetExpanded();
					}

				}
			}
		});

		dropPanelLayout = findViewById(R.id.getDropLayout);
		bottomSheetBehavior3 = (LockableBottomSheetBehavior) BottomSheetBehavior.from(dropPanelLayout);
		bottomSheetBehavior3.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {
				// cancelLayout is assigned further down in onCreate, so this callback must not
				// fire before that point. The panel moves by 70dp times the offset, so 0.5 moves
				// it 35dp. The driver image turns from 90 degrees at offset 0 to 0 degrees at
				// offset 1.
				cancelLayout.setTranslationY(Utils.dpToPx(HomeActivity.this, 70) * slideOffset);
				getRideInfoLayout(HomeActivity.this).setAlpha(slideOffset);
				getDriverImage(HomeActivity.this).setRotation(90 - (slideOffset * 90));
				getOverlayView(HomeActivity.this).setAlpha(slideOffset);
				RegionsListFragment fragment = getRegionsListFragment();
				if(fragment != null) {
					fragment.applySlideProgress(slideOffset);
				}
			}

			@Override
			public void onStateChanged(View bottomSheet, int newState) {

				if(newState == BottomSheetBehavior.STATE_COLLAPSED){
					getRideInfoLayout(HomeActivity.this).setVisibility(View.GONE);
					getOverlayView(HomeActivity.this).setVisibility(View.GONE);
					refreshRideCard(HomeActivity.this);
				} else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
					// When a drag starts from the collapsed state, the hidden views are made
					// visible at alpha 0 with the image at 90 degrees. onSlide can then fade them
					// in from the same starting point it would compute.
					if (getRideInfoLayout(HomeActivity.this).getVisibility() == View.GONE) {
						getRideInfoLayout(HomeActivity.this).setVisibility(View.VISIBLE);
						getRideInfoLayout(HomeActivity.this).setAlpha(0);
						getDriverImage(HomeActivity.this).setRotation(90);
						getOverlayView(HomeActivity.this).setVisibility(View.VISIBLE);
						getOverlayView(HomeActivity.this).setAlpha(0);
					}
				} else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
					// When the sheet jumps straight to expanded without slide frames, the views
					// are shown in their final state: alpha 1 and no rotation.
					if (getRideInfoLayout(HomeActivity.this).getVisibility() == View.GONE) {
						getRideInfoLayout(HomeActivity.this).setVisibility(View.VISIBLE);
						getRideInfoLayout(HomeActivity.this).setAlpha(1);
						getDriverImage(HomeActivity.this).setRotation(0);
						getOverlayView(HomeActivity.this).setVisibility(View.VISIBLE);
						getOverlayView(HomeActivity.this).setAlpha(1);
					}
				}
				RegionsListFragment fragment = getRegionsListFragment();
				if(fragment != null) {
					fragment.onSheetStateChanged(newState);
					// The list's bottom padding is the cancel panel height minus the same 70dp
					// that onSlide translates it by, so the last rows stay above the panel.
					fragment.setRecyclerBottomPadding(cancelLayout.getMeasuredHeight() - Utils.dpToPx(HomeActivity.this, 70));
				}

			}
		});
		rideInfoLayout = findViewById(R.id.rideInfoLayout);

		centerImage = findViewById(R.id.iv_center);

		centerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleBackPress3();
			}
		});
		overlayView = findViewById(R.id.v_overlay);

		bottomContainer = findViewById(R.id.cl_bottom_container);
		driverImageView = findViewById(R.id.iv_driver_image);
		closeImageView = findViewById(R.id.iv_close);

		priceTextView = findViewById(R.id.tv_price);
		priceTextView.setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);

		driverImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleBackPress3();
			}
		});
		overlayView2 = findViewById(R.id.v_overlay2);

		cancelLayout = findViewById(R.id.cancelLayout);
		engagedSheet = (LockableBottomSheetBehavior) BottomSheetBehavior.from(cancelLayout);
		engagedSheet.setLocked(true);

		engagedSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {

			}

			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				// Opening the engaged sheet requests a fresh fare estimate. The analytics event is
				// sent only when a service type is selected, so its name can be used.
				if (newState == BottomSheetBehavior.STATE_EXPANDED) {
					fetchFareEstimate();
					if (Data.autoData!= null && Data.autoData.getSelectedServiceType()!=null){
						GAUtils.trackEvent("R ", "Home ", Data.autoData.getSelectedServiceType().getName()+"Vehicle Open ");
					}
				}
			}
		});

		confirmContainer = findViewById(R.id.confirmContainer);
		arrivedSheet = (LockableBottomSheetBehavior) BottomSheetBehavior.from(confirmContainer);
		arrivedSheet.setLocked(true);

		arrivedSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {

			}

			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				// Expanding this sheet is what triggers booking through the region display
				// fragment, if that fragment is present.
				if (newState == BottomSheetBehavior.STATE_EXPANDED) {
					RegionDisplayFragment fragment = getRegionDisplayFragment();
					if(fragment != null){
						fragment.bookIfReady();
					}
				}
			}
		});

		bottomSheetLayout = findViewById(R.id.bottomSheetLayout);
		bottomSheetBehavior = (LockableBottomSheetBehavior) BottomSheetBehavior.from(bottomSheetLayout);
		bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(View bottomSheet, int newState) {
				// Every state change is forwarded to the engaged layout fragment when it is
				// attached. With no fragment, the change is ignored.
				EngagedLayoutFragment fragment = getEngagedLayoutFragment();
				if(fragment != null){
					fragment.onBottomSheetStateChanged(newState);
				}
			}

			@Override
			public void onSlide(View bottomSheet, float slideOffset) {

			}
		});

		scrollView = findViewById(R.id.scrollView);
		confirmBottomSheet = (LockableBottomSheetBehavior) BottomSheetBehavior.from(scrollView);
		confirmBottomSheet.setLocked(true);

		confirmBottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onSlide(View bottomSheet, float slideOffset) {
				getDropMarkerView(HomeActivity.this).setAlpha(slideOffset);
				getOptionsContainer(HomeActivity.this).setAlpha(slideOffset);

			}

			@Override
			public void onStateChanged(View bottomSheet, int newState) {

				if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
					getOptionsContainer(HomeActivity.this).setVisibility(View.GONE);
					getDropMarkerView(HomeActivity.this).setVisibility(View.GONE);
					// For guests, collapsing this sheet puts the map back into its loading state.
					if(isGuestFlag(HomeActivity.this)){
						setMapLoading(HomeActivity.this, true);
					}
				} else if (newState == BottomSheetBehavior.STATE_DRAGGING) {

					// Same pattern as the drop panel sheet: views hidden on collapse reappear at
					// alpha 0 when dragging starts, so onSlide can fade them in. They show fully
					// opaque if the sheet expands with no slide frames.
					if (getOptionsContainer(HomeActivity.this).getVisibility() == View.GONE) {
						getOptionsContainer(HomeActivity.this).setVisibility(View.VISIBLE);
						getOptionsContainer(HomeActivity.this).setAlpha(0);
						getDropMarkerView(HomeActivity.this).setVisibility(View.VISIBLE);
						getDropMarkerView(HomeActivity.this).setAlpha(0);
					}
				} else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
					if (getOptionsContainer(HomeActivity.this).getVisibility() == View.GONE) {
						getOptionsContainer(HomeActivity.this).setVisibility(View.VISIBLE);
						getOptionsContainer(HomeActivity.this).setAlpha(1);
						getDropMarkerView(HomeActivity.this).setVisibility(View.VISIBLE);
						getDropMarkerView(HomeActivity.this).setAlpha(1);
					}
				}
			}
		});

		centerPinImageView = findViewById(R.id.centerPinImageView);
		pickupTextView = findViewById(R.id.tv_pickup_text);
		pickupTextView.setTypeface(Fonts.getMediumTypeface(this));
		bannerContainer = findViewById(R.id.bannerContainer);
		etaBannerLayout = findViewById(R.id.etaBannerLayout);
		rideEndContainer = findViewById(R.id.rideEndContainer);
		bottomDividerView = findViewById(R.id.bottomDividerView);
		fragmentContainer = findViewById(R.id.fragment_container);
		initialDropLayout = findViewById(R.id.initialDropLayout);
		regionsListLayout = findViewById(R.id.regionsListLayout);
		regionDisplayLayout = findViewById(R.id.regionDisplayLayout);
		initialDropContainer = findViewById(R.id.initialDropContainer);
		regionsListContainer = findViewById(R.id.regionsListContainer);
		confirmOptionsContainer = findViewById(R.id.confirmOptionsContainer);
		regionDisplayContainer = findViewById(R.id.regionDisplayContainer);
		bottomPanel = findViewById(R.id.bottomPanel);
		rlAssigningDriver = findViewById(R.id.rlAssigningDriver);
		tutorialCard = findViewById(R.id.tutorialCard);
		loadingText = findViewById(R.id.loadingText);
		tvNoBids = findViewById(R.id.tvNoBids);
		dimView = findViewById(R.id.dimView);
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// The soft keyboard is hidden here so it does not stay open over the drawer.
				Utils.hideSoftKeyboard(HomeActivity.this, drawerLayout);

			}

			@Override
			public void onDrawerClosed(View drawerView) {

			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});

		callButton = findViewById(R.id.callButton);
		confirmButton = findViewById(R.id.confirmButton);
		cancelButton = findViewById(R.id.cancelButton);

		callButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		contentLayout = findViewById(R.id.content_layout);
		bottomLayout2 = findViewById(R.id.bottom_layout2);
		fareTextView = findViewById(R.id.fareTextView);
		bookButton = findViewById(R.id.bookButton);
		dividerView = findViewById(R.id.dividerView);
		fareCard = findViewById(R.id.fareCard);
		bannerRecyclerView = findViewById(R.id.bannerRecyclerView);
		bannerContainerLayout = findViewById(R.id.bannerContainerLayout);

		fareText2 = findViewById(R.id.fareText2);
		fareText2.setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);

		payableTextView = findViewById(R.id.payableTextView);
		payableTextView.setTypeface(Fonts.getRegularTypeface(this));
		etaText2 = findViewById(R.id.etaText2);
		etaText2.setTypeface(Fonts.getMediumTypeface(this));
		confirmText = findViewById(R.id.confirmText);
		confirmText.setTypeface(Fonts.getMediumTypeface(this));
		cancelText = findViewById(R.id.cancelText);
		cancelText.setTypeface(Fonts.getRegularTypeface(this));
		discountTextView = findViewById(R.id.discountTextView);
		discountTextView.setTypeface(Fonts.getRegularTypeface(this));
		bidsCard = findViewById(R.id.bidsCard);
		capacityTextView = findViewById(R.id.capacityTextView);
		capacityTextView.setTypeface(Fonts.getRegularTypeface(this));
		bidsCard.setVisibility(View.GONE);
		isFareLoaded = false;

		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.PICKUP);

			}
		});

		// The promotional popup is shown 10000 ms, that is 10 seconds, after creation.
		new Handler().postDelayed(this::showPromotionalPopup,10000);

		pickupTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		confirmButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Cancels only when the ride status is 1; in any other status the tap does
				// nothing.
				if (Data.autoData.getRideStatus() == 1) {
					cancelRideRequest();
				}
			}
		});

		decreaseFareText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final double minFare = Prefs.with(HomeActivity.this).getFloat("min_region_fare", 20.0f);
				// For fare type 1 with a fare structure, the floor is 80% of the structure's fare:
				// a fare of 100 gives roundAmount(80) = 80. Otherwise the floor comes from the
				// "min_region_fare" pref, 20 by default.
				final double finalMinFare = getRequestModel().getRegionSelected().getFareType() == 1 && getRequestModel().getRegionSelected().getFareStructure() != null ? Utils.roundOff(0.8 * getRequestModel().getRegionSelected().getFareStructure().getFixedFare()) : minFare;
				final double fareStep = getDistanceMetres(HomeActivity.this);
				// Steps down by one getDistanceMetres step only while the result stays at or above
				// the floor. With estimate 100, step 10 and floor 80, presses give 90 and then 80;
				// the next press would reach 70, so the toast is shown and the estimate stays at
				// 80.
				if ((Data.autoData.getEstimate() - fareStep) >= finalMinFare) {
					Data.autoData.setEstimate(Data.autoData.getEstimate() - fareStep);
					estimateText.setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(), Data.autoData.getEstimate()));
					// Confirm is enabled only while the bid differs from the value returned by
					// getDistance(), so an unchanged amount cannot be confirmed.
					confirmButton2.setEnabled(Data.autoData.getDistance() != Data.autoData.getEstimate());
				} else {
					Utils.showToast(HomeActivity.this, getString(R.string.lower_range_reached));
				}
			}
		});

		dropTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final double maxFare = Prefs.with(HomeActivity.this).getFloat("max_region_fare", 5000.0f);
				// For fare type 1 with a fare structure, the ceiling is ten times its fare: a fare
				// of 100 gives 1000. Otherwise the ceiling comes from the "max_region_fare" pref,
				// 5000 by default.
				final double finalMaxFare = getRequestModel().getRegionSelected().getFareType() == 1 && getRequestModel().getRegionSelected().getFareStructure() != null ? Utils.roundOff(10 * getRequestModel().getRegionSelected().getFareStructure().getFixedFare()) : maxFare;
				final double fareStep = getDistanceMetres(HomeActivity.this);
				// Mirrors the decrease button. With estimate 990, step 10 and ceiling 1000, one
				// press reaches 1000, and the next would reach 1010, so it shows the toast
				// instead.
				if ((Data.autoData.getEstimate() + fareStep) <= finalMaxFare) {
					Data.autoData.setEstimate(Data.autoData.getEstimate() + fareStep);
					estimateText.setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(), Data.autoData.getEstimate()));
					confirmButton2.setEnabled(Data.autoData.getDistance() != Data.autoData.getEstimate());
				} else {
					Utils.showToast(HomeActivity.this, getString(R.string.upper_range_reached));

				}
			}
		});

		assigningText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Cancels only when a pickup address is set. Any exception here, including a
					// missing autoData, is caught and printed, so the tap then does nothing.
					if (!"".equalsIgnoreCase(Data.autoData.getPickupAddress())) {
						cancelRequest(HomeActivity.this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		etaBannerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		distanceTextView = findViewById(R.id.distance_text_view);
		distanceTextView.setTypeface(Fonts.getRegularTypeface(this));
		distanceTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openFatafatWebView(HomeActivity.this);

			}
		});

		try {
			// Registration failures for the local cart broadcast are deliberately ignored so
			// startup continues.
			LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("fatafat-cart-broadcast"));
		} catch (Exception ignored) {
		}
		// Registered as not exported, so only broadcasts from this app reach the schedule-ride
		// receiver.
		ContextCompat.registerReceiver(this, scheduleRideReceiver, new IntentFilter("product.clicklabs.jugnoo.INTENT_ACTION_SCHEDULE_RIDE_RESPONSE"), ContextCompat.RECEIVER_NOT_EXPORTED);

		cardView = findViewById(R.id.cardView);
		fareText = findViewById(R.id.fareText);
		etaText = findViewById(R.id.eta_text);
		etaText.setVisibility(View.GONE);
		iconImage = findViewById(R.id.iconImageview);
		iconImage.setOnClickListener(view -> skipTutorial(view));
		fareText.setOnClickListener(view -> showTutorialInfo(view));
		fragmentContainer2 = findViewById(R.id.fragment_container2);
		fragmentContainer2.setVisibility(View.GONE);

		try {
			// The saved push bundle is handled once and then cleared, so a later onCreate does not
			// replay the same notification.
			if (null != Data.getSavedBundle()) {
				HippoNotificationConfig.handleHippoPushNotification(HomeActivity.this, Data.getSavedBundle());
				Data.setSavedBundle(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Startup routing checks in this order: the Fatafat web view first, then the tutorial when
		// banner text is saved, and otherwise the normal post-tutorial flow.
		if (JSONParser.isFatafatEnabled()) {
			openFatafatWebView(this);
		} else if (!Prefs.with(this).getString("customer_tutorial_banner_text", "").isEmpty()) {
			Intent intent = new Intent(this, TutorialActivites.class);
			intent.putExtra(TutorialActivites.class.getSimpleName() + "position", "FIRST_LOGIN");
			startActivity(intent);
		} else {
			proceedAfterTutorialCheck();
		}

		// Runs on every path above, whichever of the three branches was taken.
		openPendingSplitFareRequest();
	}

	@Override
	public void onDestroy() {
		// All cleanup shares one try, so the first step that throws skips every step after it,
		// including unregistering receivers and closing the database.
		try {
			// The ride request and ride path polls and the driver's stream would otherwise go on
			// calling the server for this destroyed activity. None of the three throws.
			stopSecondaryTimers();
			stopRideStatusTimers();
			streamClient.disconnect();
			// Drop posted runnables so they do not run against a destroyed activity.
			getHandler().removeCallbacks(dismissRunnable);
			getHandler().removeCallbacks(deferredRunnable2);
			GCMIntentService.clearNotifications(this);
			ASSL.releaseViews(drawerLayout);
			cancelPendingCallback2();
			// The static handler would otherwise keep a reference to this destroyed activity.
			appInterruptHandler = null;
			FacebookLoginHelper.release();
			LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
			unregisterReceiver(scheduleRideReceiver);
			System.gc();
			searchLocationDb.closeDatabase();
			MapUtils.clearCache();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Kept in its own try so super.onDestroy() still runs when the cleanup above throws.
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMapReady(GoogleMap map) {
		isLoadingDrivers = false;
		googleMap = map;
		if (null != googleMap) {
			googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_json_new));
			// Zoom gestures and controls are off, so zoom changes only through code.
			googleMap.getUiSettings().setZoomGesturesEnabled(false);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			updateMyLocationEnabled();
			googleMap.getUiSettings().setTiltGesturesEnabled(false);
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// Traffic is shown only when the pref is exactly 1; it defaults to 0 (off).
			if (Prefs.with(this).getInt("customer_google_traffic_enabled", 0) == 1) {
				googleMap.setTrafficEnabled(true);
			}
			try {
				if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")) {
					double latitude = getIntent().getDoubleExtra("latitude", Data.fallbackLatitude);
					double longitude = getIntent().getDoubleExtra("longitude", Data.fallbackLongitude);
					LatLng latLng = new LatLng(latitude, longitude);
					double distance = MapUtils.distance(new LatLng(Data.fallbackLatitude, Data.fallbackLongitude), latLng);
					// The intent location replaces the stored fallback only if it is more than 200
					// (in MapUtils.distance units) away from it. A nearby point keeps the old
					// fallback and leaves the flags unchanged.
					if (distance > 200) {
						initialLocationReceived = true;
						Data.fallbackLatitude = latitude;
						Data.fallbackLongitude = longitude;
						Log.error("pickuplogging", "onMapReady" + Data.autoData.getPickupLatLng());
						isFareEstimateLoading = true;
						isRideActive = true;
					}
				}
				LatLng latLng;
				// Both coordinates at 0.0 means no fallback was ever set, so use the default
				// location instead of (0, 0).
				if (Utils.compareDouble(Data.fallbackLatitude, 0.0) == 0 && Utils.compareDouble(Data.fallbackLongitude, 0.0) == 0) {
					latLng = Data.getDefaultLatLng();
				} else {
					latLng = new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
				}
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
				// Only seed the last position when none exists, so an earlier value is never
				// overwritten.
				if (Data.autoData.getLastLatLng() == null) Data.autoData.setLastLatLng(latLng);

				Log.error("getAddressAsync", "onMapReady");

				// The pickup address is looked up only on the initial screen; other modes keep
				// their existing addresses.
				if (passengerScreenMode == PassengerScreenMode.P_INITIAL) {
					updatePickupOrDropAddress(latLng, pickupAddressText, null, PlaceSearchListFragment.PlaceSearchMode.PICKUP);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					// Returning true consumes the click, so the map skips its default camera move
					// and info window. Only "marker_stop" returns false, which lets the map show
					// its info window through the adapter set just before.
					if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.aerial_distance_marker))) {
						return true;
					} else if (marker.getTitle().equalsIgnoreCase("marker_title_pickup_location")) {
						if (!isPickupLocked()) {
							openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.PICKUP);
						}
						return true;
					} else if (marker.getTitle().equalsIgnoreCase("marker_title_drop_location")) {
						resumeRideFlow();
						return true;
					} else if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.driver_marker))) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.show_driver_text), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);

						if ((passengerScreenMode == PassengerScreenMode.P_IN_RIDE
								|| passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED)
								&& Data.autoData.getDriverInfo() != null
								&& Data.autoData.getDriverInfo().getRideType() != RideTypeValue.BIKE_RENTAL.getOrdinal()
								&& isGdEnabled(HomeActivity.this)
								&& !Prefs.with(HomeActivity.this).getBoolean("skip_save_pickup_location", false) &&
								HomeUtil.findSavedAddress(HomeActivity.this, Data.autoData.getPickupLatLng(), false) == null) {

							// Show the driver first, then remove the pickup marker and recenter on
							// the pickup point. This runs only when no saved address already
							// matches that pickup.
							setDriverVisible(HomeActivity.this, true);
							pickupMarker.remove();
							googleMap.moveCamera(CameraUpdateFactory.newLatLng(Data.autoData.getPickupLatLng()));
						}

						return true;
					} else if (marker.getTitle().equalsIgnoreCase("marker_stop")) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, marker.getSnippet(), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);
						return false;
					}else if (marker.getTitle().equalsIgnoreCase("customer_current_location")) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, marker.getSnippet(), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);
						return true;
					} else if (marker.getTitle().equalsIgnoreCase("start ride location")) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.take_me_here_text), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);
						return true;
					} else if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.driver_assigned))) {
						CustomInfoWindow customInfoWindow = new CustomInfoWindow(HomeActivity.this, HomeActivity.this.getResources().getString(R.string.driver_details), "");
						googleMap.setInfoWindowAdapter(customInfoWindow);
						return true;
					} else if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.request_accepted_number))) {
						if (1 == getPendingIndex(HomeActivity.this)) {
							String snippet = marker.getSnippet();
							try {
								// The lookup depends on DriverInfo equality matching one built
								// from the snippet. If nothing matches, indexOf gives -1 and get
								// throws; the catch below swallows it and no dialog opens.
								final DriverInfo driverInfo = Data.autoData.getDrivers().get(Data.autoData.getDrivers().indexOf(new DriverInfo(snippet)));
								DialogPopup.showTwoButtonDialogDefault(HomeActivity.this,
										getResources().getString(R.string.request_accepted_dialog_title),
										"" + driverInfo.toString(),
										getResources().getString(R.string.call),
										getResources().getString(R.string.cancel),
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(Intent.ACTION_VIEW);
												intent.setData(Uri.parse("tel:" + driverInfo.phoneNumber));
												startActivity(intent);
											}
										},
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {

											}
										}, true, false);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						return true;
					} else if (marker.getTitle().equalsIgnoreCase(getResources().getString(R.string.marker_title_drop_location))) {
						if ((passengerScreenMode == PassengerScreenMode.P_IN_RIDE
								|| passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED || passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL)
								&& Data.autoData.getDriverInfo() != null
								&& Data.autoData.getDriverInfo().getRideType() != RideTypeValue.BIKE_RENTAL.getOrdinal()
								&& isGdEnabled(HomeActivity.this) &&
								!Prefs.with(HomeActivity.this).getBoolean("skip_save_drop_location", false)
								&& HomeUtil.findSavedAddress(HomeActivity.this, Data.autoData.getDestinationLatLng(), false) == null) {
							setDriverVisible(HomeActivity.this, false);
							dropMarker.remove();
							googleMap.moveCamera(CameraUpdateFactory.newLatLng(Data.autoData.getDestinationLatLng()));
						}
						return true;
					} else if (TextUtils.isEmpty(marker.getTitle())) {
						if ("recent".equalsIgnoreCase(marker.getTitle())) {
						}
						return true;
					} else {
						return true;
					}
				}

			});

			bindPolylineClick();

			mapStateListener = new MapStateListener(googleMap, mapFragment, this) {
				boolean userMoved;
				boolean cameraAnimated;

				@Override
				public void onMapTouched() {
				}

				@Override
				public void onMapSettled() {

				}

				@Override
				public void onCameraIdle() {
					setCameraMoving(HomeActivity.this, false);
					try {
						// Free roam is on by default (pref default 1) but off while bidding. A
						// pending free roam forces one check at the pickup point instead of the
						// camera target, and is then cleared.
						if ((Prefs.with(HomeActivity.this).getInt("customer_pickup_free_roam_allowed", 1) == 1 && !isBidEnabled)
								|| freeRoamPending) {
							updatePickupLocation(freeRoamPending ? getPickupLatLng() : googleMap.getCameraPosition().target,
									isFareEstimateLoading, userMoved, cameraAnimated, false);
							freeRoamPending = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reset after every idle so the next check reports only movement since this
					// one.
					userMoved = false;
					cameraAnimated = false;
				}

				@Override
				public void onCameraPositionChanged(CameraPosition cameraPosition) {
					Log.debug("camera position is", "--> " + cameraPosition.zoom);

					// Zoom bands set the saved-address markers: above 17 shows markers with text,
					// between 12 and 17 plain markers, below 10 clears them. Exactly 17, or 10 to
					// 12, leaves them as they are. Example: 18 gives text, 15 gives plain, 11 no
					// change, 9 blank. The state checks stop a redraw when the band has not
					// changed.
					if (getMapZoom(HomeActivity.this) != cameraPosition.zoom) {
						if(getSavedAddressState(HomeActivity.this) != HomeUtil.SavedAddressState.MARKER_WITH_TEXT && cameraPosition.zoom > 17) {
							getHomeUtil(HomeActivity.this).showSavedAddressMarkers(HomeActivity.this, assl, googleMap, true, passengerScreenMode);
							setSavedAddressState(HomeActivity.this, HomeUtil.SavedAddressState.MARKER_WITH_TEXT);
							getHomeUtil(HomeActivity.this).refreshSavedAddressMarkers(HomeActivity.this, assl, googleMap, passengerScreenMode);
						} else if(getSavedAddressState(HomeActivity.this) != HomeUtil.SavedAddressState.MARKER && cameraPosition.zoom < 17 && cameraPosition.zoom > 12){
							getHomeUtil(HomeActivity.this).showSavedAddressMarkers(HomeActivity.this, assl, googleMap, false, passengerScreenMode);
							setSavedAddressState(HomeActivity.this, HomeUtil.SavedAddressState.MARKER);
							getHomeUtil(HomeActivity.this).refreshSavedAddressMarkers(HomeActivity.this, assl, googleMap, passengerScreenMode);
						} else if(cameraPosition.zoom < 10){
							getHomeUtil(HomeActivity.this).clearSavedAddressMarkers(googleMap);
							setSavedAddressState(HomeActivity.this, HomeUtil.SavedAddressState.BLANK);
							getHomeUtil(HomeActivity.this).clearOtherAddressMarkers(googleMap);
						}
					}

					// Stored after the comparison so the next move compares against this zoom.
					setMapZoom(HomeActivity.this, cameraPosition.zoom);
				}

				@Override
				public void onUserGestureStart() {
					// A user drag makes the fare estimate and route stale and unlocks the center
					// pin.
					userMoved = true;
					isFareEstimateLoading = true;
					isRouteDrawn = false;
					setCenterPinLocked(HomeActivity.this, false);

				}

				@Override
				public void onAnimationStart() {
					cameraAnimated = true;
					clearSearchState(HomeActivity.this);
				}
			};

			// Set inside the map check, so without a map the pin and book button get no listener
			// here.
			centerPinImageView.setOnClickListener(clickListener);
			bookButton.setOnClickListener(clickListener);

		}
		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// Static modes may survive from an earlier instance; fill defaults only when unset.
			if (userMode == null) userMode = UserMode.PASSENGER;
			if (passengerScreenMode == null) {
				passengerScreenMode = PassengerScreenMode.P_INITIAL;
				startBackgroundTask(false); // a new start: the server tells the ride under way, or finds the drivers around
			}
			refreshPassengerMode();
			loadingText.setVisibility(View.GONE);
			fetchUpcomingRides();
			showPushDialog();
			getApiFetchUserAddress().fetchAddresses(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Marks the route as loaded 200 ms later, after the setup above has run.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setRouteLoaded(HomeActivity.this, true);
			}
		}, 200);

		try {
			// Opens the class named by package name plus this value only when it is non-empty. If
			// no such class exists, Class.forName throws and the catch skips the launch.
			if (!"".equalsIgnoreCase(Data.lastAccountEmail)) {
				Class c1 = Class.forName(getPackageName() + "." + Data.lastAccountEmail);
				Intent intentLogin = new Intent(HomeActivity.this, c1);
				startActivity(intentLogin);
				overridePendingTransition(R.anim.hold, R.anim.hold);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Branch.getInstance().setIdentity(Data.userData.userIdentifier);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clear any half-finished unverified login data once the home map is ready.
		Prefs.with(this).save("login_unverified_data_type", "");
		Prefs.with(this).save("login_unverified_data", "");
		try {
			if (getIntent().getBundleExtra("app_switch_bundle").getBoolean("internal_app_switch", false)
					&& (Prefs.with(this).getInt("state_restore_needed", 0) == 1)) {
				// Delayed 500 ms so the restore starts after the setup above.
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							startBackgroundTask(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 500);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the restore flag is consumed on every map-ready call. That
			// includes the case where the intent has no "app_switch_bundle" and the check above
			// throws.
			Prefs.with(this).save("state_restore_needed", 0);
		}
		// Menu and request refreshes are wrapped separately so one failing does not block the
		// other.
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					menuBar.refreshMenu();
				} catch (Exception e) { e.printStackTrace(); }
				try {
					getRequestModel().refresh();
				} catch (Exception e) { e.printStackTrace(); }
			}
		}, 500);

		setupMapReadyState(this);

		checkPendingActions(this);

		// Resume the ride flow only on the initial screen and only for a stored user identifier.
		if (passengerScreenMode == PassengerScreenMode.P_INITIAL && !Prefs.with(this).getString("user_identifier", "").isEmpty()) {
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					resumeRideFlow();
				}
			}, 200);
		}

		// Session cache data is kept only for the ride-end screen and cleared in every other mode.
		if (passengerScreenMode != PassengerScreenMode.P_RIDE_END) {
			MyApplication.getInstance().getCache().setPendingData(null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Every step shares one try, so an exception in any of them skips all the steps after it.
		try {
			Data.handleDeepLink(this, intent);
			refreshHomeData();
			if (intent.getExtras().containsKey(CarPoolPopUpMenuHandler.class.getName())) {
				showScheduledRide((CPScheduleRideModel) intent.getExtras().getSerializable(CarPoolPopUpMenuHandler.class.getName()));
			}
			if (intent.getExtras().containsKey(CarPoolPopUpMenuHandler.class.getName())) {
				showScheduledRide((CPScheduleRideModel) intent.getExtras().getSerializable(CarPoolPopUpMenuHandler.class.getName()));
			}
			// hasExtra is checked first, and the event name is compared case-insensitively.
			if (intent.hasExtra("event") && intent.getStringExtra("event").equalsIgnoreCase("ride_accepted")) {
				GAUtils.trackEvent("R ", "Home ", "Ride Accept Psh Click ");
			}

			if ((intent.getExtras() != null) && intent.getExtras().containsKey("FUGU_CUSTOM_ACTION_PAYLOAD")) {
				Log.info("Home Screen", "onNewIntent: Fugu Broadcast received");
				String fuguParams = intent.getStringExtra("FUGU_CUSTOM_ACTION_PAYLOAD");
				FuguCustomActionModel model = gson.fromJson(fuguParams, FuguCustomActionModel.class);
				// A null or -1 index means the payload carries no deep link.
				if (model.getDeepLinkIndex() != null && model.getDeepLinkIndex() != -1) {
					Data.deepLinkIndex = model.getDeepLinkIndex();
					// For ride history, the order id and product type are set before the deep link
					// is prepared and opened.
					if (model.getDeepLinkIndex() == AppLinkIndex.RIDE_HISTORY.getOrdinal()) {
						Data.orderId = model.getOrderId();
						Data.productType = ProductType.FEED.getOrdinal();
					}
					MenuAdapter.clearSelection(this);
					product.clicklabs.jugnoo.home.DeepLinkAction.openDeepLink(this, getPickupLatLng());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		try {
			// Map updates and the driver bearing are handled only in passenger mode.
			if (userMode == UserMode.PASSENGER) {
				pauseMapUpdates();
				saveDriverBearing();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The saved position lets resumeVideo in onResume continue from the same point.
		if(pushDialog != null) pushDialog.saveVideoPosition();
		isCurrentLocationFixed = false;
		// Pairs with the registration in onResume, so banner pushes are received only while the
		// activity is resumed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(cpBannerReceiver);
		super.onPause();

	}

	@Override
	public void onPaymentDialogDismiss() {
		ReviewRequestFragment fragment = getReviewRequestFragment();
		if (fragment != null) {
			fragment.closePaymentDialogIfShowing();
		}
	}

	@Override
	public void onPaymentModeUpdated(PaymentOption paymentOption) {
		ReviewRequestFragment fragment = getReviewRequestFragment();
		RideEndFeedbackFragment ratingFragment = getRideEndFeedbackFragment();
		// The rating screen takes priority over the review screen. Only when neither is shown does
		// the home screen refresh its options and promo.
		if(ratingFragment != null) {
			ratingFragment.refreshPaymentViews();
		} else if(fragment != null){
			fragment.onPaymentModeUpdated(paymentOption);
		} else {
			refreshConfirmOptions();
			autoApplyPromoCoupon();
			try {
				// Analytics failures are swallowed so they cannot undo the payment change above.
				GAUtils.trackEvent("R ", "Home Wallet ", "Select ", "Wallet ",
						MyApplication.getInstance().getWalletCore().getPaymentOptionName(Data.autoData.getPaymentOption(), HomeActivity.this));
			} catch (Exception ignored) { }
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// isCurrentLocationFixed is true only between onResume and onPause.
		isCurrentLocationFixed = true;

		menuBar.updateVerifyVisibility();

		if (isDeepLinkPending) {
			isDeepLinkPending = false;
			processDeepLink();
		}

		// The promo scratch check runs 400 ms after resume, not inline.
		new Handler().postDelayed(this::checkPromoScratched, 400);
		try {
			if(pushDialog != null) {
				pushDialog.resumeVideo();
			}

			dismissDialogFragment();
			dismissDialogIfNeeded(this);
			showNoDriverFoundHelp();
			applyDriverDropChange();
			checkPendingActions();

			updateMyLocationEnabled();
			Data.saveLastActivity(this);

			handleHomeSwitcherClient(this, getPickupLatLng());

			// The rest of this setup runs only when the redirect helper returns false.
			if (!redirectToSplashIfDataNull(this)) {

				resetRideUi();
				try {
					// isSearchActive is set true at the end of every resume, so this block is
					// skipped only while it is still false.
					if (isSearchActive) {
						saveDriverBearing();

						// The pickup snaps back to the last known location only in the initial
						// screen with nothing in progress. A map and a location must exist, fine
						// location must be granted, and free roam must be allowed. That setting
						// defaults to 1, so it counts as allowed unless a 0 is stored.
						if (!isAutoRefresh && PassengerScreenMode.P_INITIAL == passengerScreenMode
								&& !isBookingInProgress
								&& !isCouponApplied2
								&& !bottomLayoutHolder
								&& googleMap != null && lastKnownLocation != null
								&& PermissionCommon.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION, this)
								&& Prefs.with(this).getInt("customer_pickup_free_roam_allowed", 1) == 1
								&& !isBidEnabled) {

							try {
								LatLng cameraPosition = new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
								Data.setCurrentLatLng(cameraPosition);
								Data.autoData.setPickupLatLng(cameraPosition);
								Log.error("getAddressAsync", "onResume");
								updatePickupOrDropAddress(cameraPosition, pickupAddressText, null, PlaceSearchListFragment.PlaceSearchMode.PICKUP);
							} catch (Exception e) {
							}

							// The pin click runs before the loading flag is set, so the flag is
							// true once the resume path continues.
							centerPinImageView.performClick();
							isFareEstimateLoading = true;

						}
						Log.debug("Home Screen", "onMapReadyCompleted = " + isLoadingDrivers);
						// On resume, the screen mode is reapplied directly when any of these
						// states holds or drivers are not loading. The background task is started
						// only when none holds while isLoadingDrivers is true.
						if (isAutoBooking
								|| isPanelExpanded
								|| passengerScreenMode == PassengerScreenMode.P_RIDE_END
								|| passengerScreenMode == PassengerScreenMode.P_SEARCH
								|| isPoolPassengerInitial() || canShowScheduleOption() || canShowRideRequest() || isReviewRequestVisible()
								|| isAutoMapRefresh || isFixedRouteMode ||
								!isLoadingDrivers) {
							applyPassengerScreenMode(passengerScreenMode);
						} else {
							startBackgroundTask(false);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cleared after the block whether or not it ran, so an auto map refresh request
				// affects only the next resume.
				isAutoMapRefresh = false;

				try {
					checkWalletBalance(this, forceWalletCheck);
					forceWalletCheck = false;
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (Data.autoData.isPoolRide()) {
						drawerLayout.closeDrawer(Gravity.START);
						// The message is posted 300 ms later, not shown immediately.
						getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", getString(R.string.share_ride_passenger_rating_msg));
							}
						}, 300);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cleared after the try, so the pool rating message appears at most once even if
				// showing it failed.
				Data.autoData.setPoolRide(false);

				refreshHomeData();
				// The error is cleared before the popup, so it is shown once. An empty string
				// means there is no error.
				String uploadError = Prefs.with(this).getString("upload_contacts_error", "");
				if (!(("").equalsIgnoreCase(uploadError))) {
					Prefs.with(this).save("upload_contacts_error", "");
					DialogPopup.showOneButtonMessageDialog(this, "", uploadError);
				}

				updateScreenTitle();

			}
			// These flags are reset on every resume, even when the redirect check above sent the
			// user away, so each one lasts for a single resume.
			isSearchActive = true;
			isAutoRefresh = false;

			isAutoBooking = false;
			isPanelExpanded = false;
			startScheduledPolling();

			// Static flag, cleared after the header has been refreshed.
			if (AccountActivity.profileUpdated) {
				menuBar.updateHeader();
				AccountActivity.profileUpdated = false;
			}

			// A stored 0 hides the menu entry and 1 shows it. Any other value leaves its
			// visibility unchanged.
			if (Prefs.with(this).getInt("show_customer_subscription_side_menu", 0) == 0) {
				if(menuBar != null) menuBar.setSubscriptionVisible(false);
			} else if (Prefs.with(this).getInt("show_customer_subscription_side_menu", 0) == 1) {
				if(menuBar != null) menuBar.setSubscriptionVisible(true);
			}

			// Static one-shot flag, cleared right after the fetch starts.
			if (isConfirmPending) {
				fetchUpcomingRides();
				isConfirmPending=false;
			}
			// Registered inside the try, so an exception earlier in this block skips it. onPause
			// always unregisters the same receiver.
			LocalBroadcastManager.getInstance(this).registerReceiver(cpBannerReceiver, new IntentFilter("INTENT_ACTION_CP_PUSH"));
			CPBannerAction.INSTANCE.showBanner(this, bidsCard, capacityTextView);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs outside the try, so it still happens when a step above throws. The socket is
		// disconnected in onStop, not onPause.
		connectSocketIfNeeded();
		resumePendingRequests();

	}

	@Override
	protected void onStop() {
		super.onStop();
		SocketHelper.INSTANCE.disconnect();
		NetworkMonitor.INSTANCE.unregister(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && isMapMoving) {
			isMapMoving = false;
			cancelPendingCallback2();
			// The flag is cleared first so the restart to the splash screen happens once. finish
			// follows startActivity so this activity leaves the back stack.
			Intent intent = new Intent(this, SplashNewActivity.class);
			intent.putExtra("no_anim", "yes");
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	@Override
	public void onPlaceSearchResult(SearchResult place, PlaceSearchListFragment.PlaceSearchMode placeSearchMode) {
		try {

			// A null mode falls back to the mode stored on the activity.
			if(placeSearchMode == null){
				placeSearchMode = this.placeSearchMode;
			}

			// In the initial and search screens the result edits pickup or drop. In every other
			// mode it is treated as an in-ride destination change.
			if (PassengerScreenMode.P_INITIAL == passengerScreenMode
					|| PassengerScreenMode.P_SEARCH == passengerScreenMode) {
				updateRegionsList(false);

				if ((place != null) && isScheduleRideVisible) {
					if (getScheduleRideFragment() != null) {
						getScheduleRideFragment().updateSearchResult(place, placeSearchMode);
					}
				}
				clearRouteOverlays();

				if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP) {
					passengerScreenMode = PassengerScreenMode.P_INITIAL;
					if (googleMap != null && place != null) {
						setSearchResultAsPickup(place, true);
						GAUtils.trackEvent("R ", "Home ", "Pickup Loc Enter ");
					}
					showPassengerScreen(passengerScreenMode);
				} else if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.DROP) {
					setDropLocation(place);
				}

			} else {
				// place is dereferenced here. A null result ends in the catch below and nothing
				// changes.
				double distance = MapUtils.distance(Data.autoData.getLastLatLng(), place.getLatLng());
				// The threshold is stored as a string and parsed here, falling back to the
				// resource value. With the restriction on and a threshold of 500, a new drop 650
				// away is refused. One at exactly 500 is still allowed, because the test is
				// strictly greater than.
				double thresholdDistance = Double.parseDouble(Prefs.with(this)
						.getString("inride_destination_change_distance_meteres",
								getResources().getString(R.string.change_destination_allowed_distance)));
				boolean destinationChangeAllowed = Prefs.with(this).getBoolean("inride_destination_change_distance_restriction",
						getResources().getBoolean(R.bool.inride_destination_change_distance_restriction));
				if (destinationChangeAllowed && distance > thresholdDistance) {
					DialogPopup.showOneButtonMessageDialog(this, "", getString(R.string.destination_changes_not_allowed));
				} else {

					dropAddressText = place.getTitle(this);
					EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
					EditDropConfirmation.INSTANCE.confirmDropChange(this, Data.autoData, place, engagedLayoutFragment);
				}
			}

			Log.debug("onPlaceSearchPost", "=" + place);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPickupAndDropResults(SearchResult pickup, SearchResult drop) {
		// Both flags are set before the pickup and drop are applied.
		isSearchActive2 = true;
		isFareEstimateLoading = true;

		Data.autoData.setPickupSearchResult(pickup);
		setDropLocation(drop);

		// The camera and pickup marker move only for a pickup without a drop. When a drop is
		// given, setDropLocation above handles the screen.
		if (pickup != null && drop == null) {
			zoomToFitDrivers(pickup.getLatLng());
			addPickupMarker();
			updatePickupLocation(pickup.getLatLng(), true, true, true, false);
		}
	}

	@Override
	public void permissionGranted(int requestCode) {
		super.permissionGranted(requestCode);
		// These codes must match the ones used when the permissions were requested. Other codes
		// fall through to the base class only.
		if (requestCode == 1011) {
			moveToCurrentLocation();
		} else if (requestCode == 1024) {
			startOneShotLocationUpdate();
		}
	}

	@Override
	public void openStarSubscriptionCheckout() {
		Fragment fragment = findStarSubscriptionFragment();
		fragmentContainer.setVisibility(View.VISIBLE);
		// a fragment that is still being removed is added again
		if (fragment == null || fragment.isRemoving()) {
			// engagementId must be a numeric string. Otherwise parseInt throws out of this method,
			// after the container has already been made visible.
			getSupportFragmentManager().beginTransaction()
					.add(fragmentContainer.getId(), StarSubscriptionCheckoutFragment.newInstance(Integer.parseInt(Data.autoData.getEndRideData().engagementId),
							Data.autoData.getEndRideData().fare, Data.autoData.getEndRideData().toPay,
							Data.autoData.getEndRideData().getPaymentMode(),
							false), StarSubscriptionCheckoutFragment.class.getName()).commit();
			// The title changes only when a new fragment is added. The style update below runs
			// every time.
			topBar.updateForRide(false, getString(R.string.rate_subscription), false);
		}
		updateTopBarStyle();
	}

	public void putVehicleServicesIds(final HashMap<String, String> params, final String paramName) {
		final ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		ArrayList<VehicleServices> services = null;
		if (confirmOptionsFragment != null) {
			services = confirmOptionsFragment.getSelectedVehicleServices();
		}

		// Service ids are sent as a JSON array; ids 3 and 7 become "[3,7]". With no fragment or no
		// selection, the key is removed so a value from an earlier call is not sent.
		if ((services != null) && !services.isEmpty()) {
			JSONArray jArray = new JSONArray();
			for (VehicleServices service : services) {
				jArray.put(service.getServiceId());
			}

			params.put(paramName, jArray.toString());
		} else if (params.containsKey(paramName)) {
			params.remove(paramName);
		}
	}

	// Returns the passenger to the initial screen after a driver rating. Loading ride details is
	// in its own try, so a failure there does not block the reset below.
	public void handleDriverRating(int rating) {
		try {
			loadRideDetails(Data.autoData.getSourceAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ReferralActions.update(this);

			userMode = UserMode.PASSENGER;
			if (rating >= 4 && Data.userData.getRateAppFlag() == 1) {
				showRateAppDialog(Data.userData.getRateAppContent());
			}

			if (Data.hasMenuTag(MenuInfoTags.FAVOURITE_DRIVERS) || Data.hasMenuTag(MenuInfoTags.BLOCKED_DRIVERS)) {
				String driverId = Data.autoData.getDriverInfo().driverId;
				// A rating of 3 to 5 offers the favourite prompt, which takes priority when both
				// tags are present. A rating of 1 or 2 offers blocking, and 0 offers neither. A
				// non-numeric driver id throws in parseInt, and the outer catch then skips every
				// reset step below.
				if (Data.hasMenuTag(MenuInfoTags.FAVOURITE_DRIVERS) && rating >= 3 && rating <= 5) {
					showFavoriteDriverPrompt(Integer.parseInt(driverId));
				} else if (Data.hasMenuTag(MenuInfoTags.BLOCKED_DRIVERS) && rating <= 2 && rating > 0) {
					DialogPopup.showTwoButtonDialogDefault(this, "", getResources().getString(R.string.blocked_driver_prompt), getResources().getString(R.string.cancel),
						  getResources().getString(R.string.block), view -> onBlockDriverDismissed(view), view -> onBlockDriverConfirmed(driverId, view),
						  true, false);
				}
			}
			lastMessage = "";
			getRequestModel().setLinkedRides(null);
			getRequestModel().setRequestData(null);
			Data.autoData.setDestinationLatLng(null);
			Data.autoData.setSearchResult(null);
			Data.autoData.setLastLatLng(null);
			Data.autoData.setCategoryName("");
			Data.autoData.setCategory(0);
			HomeActivity.rideActive = false;
			Data.autoData.clearRegionData();
			// The list is null before any driver search and is cleared in place otherwise.
			if (getApiFindADriver().getCachedResults() != null) {
				getApiFindADriver().getCachedResults().clear();
			}
			isInteractionEnabled = true;

			Prefs.with(this).save("chat_count", 0);
			// The confirm message is cleared only when some options were selected.
			if (!ConfirmOptionsFragment.getSelectedOptions().isEmpty()) {
				setConfirmOptionsMessage("");
			}
			isBookingInProgress = false;
			bottomLayoutHolder = false;
			isCouponApplied2 = false;

			MyApplication.getInstance().getCache().setCurrentRide(null);
			resetRideUi();
			resetRideState();
			// The camera move and mode switch run 500 ms later. If there is no last known
			// location, map or map listener by then, only isAwaitingLocation is cleared: the
			// screen mode is not set to P_INITIAL and not applied.
			getHandler().postDelayed(
				  new Runnable() {
					  @Override
					  public void run() {
						  isAwaitingLocation = false;
						  if (lastKnownLocation != null
								&& mapStateListener != null && googleMap != null) {
							  mapStateListener.resetTouchState();
							  googleMap.animateCamera(
									CameraUpdateFactory.newLatLngZoom(
										  new LatLng(lastKnownLocation.getLatitude(),
											  lastKnownLocation.getLongitude()), 16.0f),
									getSelectedServiceType(HomeActivity.this),
									null);
							  passengerScreenMode = PassengerScreenMode.P_INITIAL;

							  // A missing preference defaults to 1, which allows free roam. Only a
							  // saved 0, or bidding, pins the pickup to the current location.
							  if ((Prefs.with(HomeActivity.this).getInt("customer_pickup_free_roam_allowed", 1) == 0) || isBidEnabled) {
								  LatLng center = new LatLng(lastKnownLocation.getLatitude(),
										lastKnownLocation.getLongitude());
								  Log.error("pickuplogging", "afterRideFeedbackSubmitted delayed runnable"+ center);
								  Log.error("findADriverAndGeocode", "afterRideFeedback");
								  updatePickupLocation(center, true, true, true, true);
							  }
							  showPassengerScreen(passengerScreenMode);
							  refreshMapAfterReset(HomeActivity.this);
						  }

					  }
				  },
				  500
			);
			Utils.hideSoftKeyboard(this, topBar.rootLayout);

			// Kept in its own try because Currency.getInstance throws on an unknown code and the
			// end ride data may be missing. Either failure would otherwise skip the event log
			// below.
			try {
				AppEventsLogger newLogger = AppEventsLogger.newLogger(this);
				newLogger.logPurchase(BigDecimal.valueOf(Data.autoData.getEndRideData().finalFare), Currency.getInstance(Data.autoData.getEndRideData().getCurrency()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			Utils.logEvent("Driver Rating Done");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Acts only in P_INITIAL. Only an empty message, compared ignoring case, takes the collapse
	// branch; null takes the display branch.
	public void showSearchTitle(String message) {
		if (PassengerScreenMode.P_INITIAL == passengerScreenMode) {
			if (!("".equalsIgnoreCase(message))) {
				fareSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				estimateTextView.setText(message);
				showPartnerDialog();
				bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
				// A peek height of 0 keeps this sheet out of view when collapsed.
				bottomSheetBehavior3.setPeekHeight(0);
				bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_COLLAPSED);
				engagedSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
				arrivedSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
				confirmBottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
				topBar.actionButton.setVisibility(View.GONE);

			} else {
				fareSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				dismissDialogs();
			}
		}
	}

	// Fits the camera around the center and a distance taken from the first driver serving the
	// selected region. A driver at 3200 gives 3200, at 200 gives the floor of 500, and at 20000
	// leaves 500. Bike rental always uses 10.0. Any exception, such as a null region, skips the
	// camera move.
	public void zoomToFitDrivers(LatLng center) {
		try {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			Region region = getRequestModel().getRegionSelected();
			double maxDist = 500;
			// only the first driver serving the selected region decides the zoom distance
			for (DriverInfo driverInfo : Data.autoData.getDrivers()) {
				if (driverInfo.getRegionIds().contains(region.getRegionId())) {
					double distance = MapUtils.distance(center, driverInfo.latLng);
					if (distance <= 15000) {
						maxDist = Math.max(distance, 500);
					}
					break;
				}
			}
			builder.include(center);
			// The last picked point is added only in initial mode or while booking, so both points
			// fit on screen.
			if (isInitialModeActive() || isBookingInProgress) {
				if (Data.autoData != null && Data.autoData.getLastLatLng() != null) {
					builder.include(Data.autoData.getLastLatLng());
				}
			}

			// Padding scales with screen width: at an xScale of 1.5 it is 120 px.
			LatLngBounds bounds = MapLatLngBoundsCreator.createBoundsWithMinDiagonal(builder, region.getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal() ? 10.0 : maxDist);

			googleMap.animateCamera(
				  CameraUpdateFactory.newLatLngBounds(bounds,
						(int) (ASSL.getScaleX() * 80.0f)),
				  getCameraAnimDuration(),
				  null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Acts only in passenger mode. A missing session_id throws and is swallowed, so nothing
	// happens. Pending callbacks and timers stop before the accepted driver is handled.
	@Override
	public void onPaymentJson(JSONObject jObj) {
		try {
			if (userMode == UserMode.PASSENGER) {
				String sessionId = jObj.getString("session_id");
				if (sessionId.equalsIgnoreCase(Data.autoData.getPickupAddress())) {
					cancelPendingCallback2();
					stopSecondaryTimers();
					handleAcceptedDriver(jObj, ApiResponseFlags.RIDE_ACCEPTED.getOrdinal());
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// In initial or search mode a locked drawer leaves the flag unchanged. Every other mode sets
	// it.
	@Override
	public void onRideStatusRefresh() {
		if (passengerScreenMode == PassengerScreenMode.P_INITIAL || passengerScreenMode == PassengerScreenMode.P_SEARCH) {
			if (drawerLocked) {
				return;
			}
		}
		isPanelExpanded = true;
	}

	// Applies a driver location pushed as a string. The plain status text "streaming real time
	// data" is not JSON, so it returns before parsing. A missing flag counts as a driver location
	// and a missing eta becomes "5".
	public void updateDriverLocation(final String result) {
		try {
			Log.info("Home Screen", "consumeDriverLocationUpdates result=" + result);
			if (result.equalsIgnoreCase("streaming real time data")) {
				return;
			}

			final JSONObject jsonObject = new JSONObject(result);

			int flag = jsonObject.optInt("flag", ApiResponseFlags.DRIVER_LOCATION.getOrdinal());

			if (ApiResponseFlags.DRIVER_LOCATION.getOrdinal() == flag) {
				Log.info("Home Screen", "consumeDriverLocationUpdates DRIVER_LOCATION");

				final LatLng driverCurrentLatLng = new LatLng(jsonObject.getDouble("latitude"), jsonObject.getDouble("longitude"));
				String driverETA = jsonObject.optString("eta", "5");

				// Moves of 5 or less, as MapUtils.distance measures them, are ignored entirely:
				// the stored location, ETA and shared driver locations stay unchanged and nothing
				// is redrawn.
				if (Data.autoData != null && Data.autoData.getDriverInfo() != null
					  && MapUtils.distance(Data.autoData.getDriverInfo().latLng, driverCurrentLatLng) > 5) {
					Log.info("Home Screen", "consumeDriverLocationUpdates driverCurrentLatLng");
					Data.autoData.getDriverInfo().latLng = driverCurrentLatLng;
					Data.autoData.getDriverInfo().setEta(driverETA);
					String driverId = Data.autoData.getSourceAddress();
					MyApplication.getInstance().getDriverLocationTracker().updateDriverLocation(Integer.parseInt(driverId), driverCurrentLatLng);

					// Map and marker work is posted to the UI thread. The screen mode is checked
					// again inside, because it can change before the runnable runs.
					runOnUiThread(
						  new Runnable() {
							  @Override
							  public void run() {
								  try {

									  if (Data.autoData != null) {
										  if ((passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL
												|| passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED)
												&& driverMarker != null) {
											  Log.info("Home Screen", "consumeDriverLocationUpdates runOnUiThread");
											  // While the socket is connected and the route is
											  // already drawn, this path leaves the route and
											  // marker alone.
											  if (SocketHelper.INSTANCE.isConnected() && HomeActivity.this.isRouteDrawn2)
												  return;
											  DriverToPickupPath.INSTANCE.drawPath(
													HomeActivity.this,
													passengerScreenMode, googleMap,
													driverCurrentLatLng,
													Data.autoData.getSearchLatLng()
											  );

											  MarkerAnimation.clearAnimations();
											  MarkerAnimation.animateMarker(Data.autoData.getSourceAddress(),
													driverMarker, driverCurrentLatLng,
													new LatLngInterpolator.LinearFixed(),
													getAnimCallback(HomeActivity.this),
													false,
													MapUtils.getAnimationDuration(HomeActivity.this)
											  );

											  updateMarkerIcon(passengerScreenMode);
											  EngagedLayoutFragment fragment = getEngagedLayoutFragment();

											  if (fragment != null
													&& Data.autoData != null
													&& Data.autoData.getDriverInfo() != null) {
												  fragment
														.updateEta(passengerScreenMode,
																Data.autoData.getDriverInfo().getEta());
											  }
										  }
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

	// Every launch through this override sets isAutoRefresh before leaving the screen.
	@Override
	public void startActivity(Intent intent) {
		isAutoRefresh = true;
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		isAutoRefresh = true;
		super.startActivityForResult(intent, requestCode, options);
	}

	// Clears the request and pickup marker, shows the identifier dialog, then clears the stored
	// identifier and share-dialog flag before returning to the initial screen.
	@Override
	public void onCancelFinished(boolean onlyPoolCancelled, boolean hideFeedbackFlow) {
		isInteractionEnabled = true;
		stopSecondaryTimers();
		getRequestModel().setRequestData(null);
		if (googleMap != null && pickupMarker != null) {
			pickupMarker.remove();
		}
		showUserIdentifierDialog(onlyPoolCancelled, hideFeedbackFlow);
		Prefs.with(this).save("user_identifier", "");
		Prefs.with(this).save("driver_qrcode_share_ride_dialog_opened", 0);
		passengerScreenMode = PassengerScreenMode.P_INITIAL;
		showPassengerScreen(passengerScreenMode);
		isAwaitingLocation = false;
		// Request params are reset only when neither booking nor initial mode is active.
		if (!isBookingInProgress && !isInitialModeActive()) {
			updateRequestParams(null);
		}
		hideBottomSheets(true);
		checkWalletBalance(this, true);
	}

	// Acts only while assigning. The mode is set to P_INITIAL right away, so a repeat call before
	// the runnable runs does nothing.
	@Override
	public void onNoDriversFound(final String message, final int flag) {
		stopSecondaryTimers();
		if (passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
			passengerScreenMode = PassengerScreenMode.P_INITIAL;
			Prefs.with(this).save("user_identifier", "");
			runOnUiThread(
				  new Runnable() {
					  @Override
					  public void run() {
						  try {
							  // With bidding on, flags 0 and 1 update the inline bid status
							  // instead of opening the popup.
							  if ((flag == 0 || flag == 1) && isBidEnabled) {
								  updateBidStatusText(HomeActivity.this, message);
								  updateBidStatusFlag(HomeActivity.this, flag);
							  } else {
								  showNoDriverPopup(HomeActivity.this, false, message, flag);
							  }
							  passengerScreenMode = PassengerScreenMode.P_INITIAL;
							  showPassengerScreen(passengerScreenMode);
						  } catch (Exception e) {
							  e.printStackTrace();
						  }
					  }
				  });
		}
	}

	// Removes any previous pickup marker first, so at most one is drawn. With no map the old
	// reference is kept after removal. Nothing happens when autoData is null.
	public void addPickupMarker() {
		if (Data.autoData == null) {
			return;
		}

		if (pickupMarker != null) {
			pickupMarker.remove();
		}

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title("marker_title_pickup_location");
		markerOptions.position(Data.autoData.getSearchLatLng());
		// zIndex 3 draws the pickup above markers with a lower zIndex.
		markerOptions.zIndex(3.0f);
		BitmapAndAnchor bitmapAndAnchor = createPickupMarkerBitmap();
		Bitmap bmp = bitmapAndAnchor.getBitmap();
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));
		// The anchor comes from the same helper as the bitmap, so the icon's point sits on the
		// pickup position.
		markerOptions.anchor(bitmapAndAnchor.getAnchorX(), bitmapAndAnchor.getAnchorY());
		if (googleMap != null) pickupMarker = googleMap.addMarker(markerOptions);
	}

	@Override
	public void showVehicleFareEstimate() {
		VehicleFareEstimateDialog dialog = VehicleFareEstimateDialog.Companion.newInstance();
		dialog.show(getSupportFragmentManager().beginTransaction(), VehicleFareEstimateDialog.class.getName());
	}

	@Override
	public void onConfirmRideRequested() {
		// Set before onConfirmRide runs, so it is already 1 there.
		passengerScreenModeCode = 1;
		onConfirmRide();
	}

	// The mode reset waits 300 ms after hiding the keyboard. An exception from hiding the keyboard
	// skips the reset.
	public void hideDrawerAndReset() {
		try {
			Utils.hideSoftKeyboard(this, drawerLayout);
			getHandler().postDelayed(
				  new Runnable() {
					  @Override
					  public void run() {
						  passengerScreenMode = PassengerScreenMode.P_INITIAL;
						  showPassengerScreen(passengerScreenMode);
					  }
				  },
				  300
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The text is set fresh on every call, so repeated calls do not stack date lines. Visibility
	// is applied even when there is no scheduled date.
	public void showScheduledTimeLabel(int visibility) {

		this.topBar.scheduledRideText.setVisibility(visibility);
		this.topBar.scheduledRideText.setText(getString(R.string.intercity_trip_booked).toUpperCase());
		Date date = this.getPickupDate();
		if (date != null) {
			this.topBar.scheduledRideText.append("\n");
			String formattedDate = getDateFormat().format(date);
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.intercity_trip_booked_for_, formattedDate));
			// The date line is shown at 65% size in the text color. The spans cover the whole
			// builder, not the first line.
			stringBuilder.setSpan(new RelativeSizeSpan(0.65f), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color)),
				  0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.topBar.scheduledRideText.append(stringBuilder);
		}
	}

	// Dismisses and drops any earlier confirmation dialog, so only one is ever open.
	@Override
	public void showRideConfirmation() {
		hideBottomSheets(true);
		if (rideConfirmationDialog != null) {
			rideConfirmationDialog.dismiss();
			rideConfirmationDialog = null;
		}
		boolean validRequestLevel = hasValidRequestLevel();
		rideConfirmationDialog = RideConfirmationDialog.newInstance(buildRideRequest(validRequestLevel));
		rideConfirmationDialog.show(getSupportFragmentManager().beginTransaction(), RideConfirmationDialog.class.getSimpleName());
	}

	// Dismisses activeDialog only when it is showing. Exceptions from dismissing are swallowed.
	public void dismissDialogIfNeeded(Activity activity) {
		try {
			if (!UtilsKt.isActivityAlive(activity)) {
				if (!(activeDialog == null || !activeDialog.isShowing())) {
					if (activeDialog != null && activeDialog.isShowing()) {
						activeDialog.dismiss();
					}
				}
			} else {
				if (activeDialog != null && activeDialog.isShowing()) {
					activeDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Decides whether to confirm the pickup point before continuing. A confirmation dialog opens
	// for a synthesized fix, a cached fix, or a far-off pin with zero wallet balance; otherwise
	// checkLoginAndProceed runs directly. Any exception is printed and swallowed, so neither a
	// dialog nor the next step happens.
	void showLocationConfirmDialog(Activity activity) {
		try {
			Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_custom_two_buttons);
			new ASSL(activity, ((RelativeLayout) dialog.findViewById(R.id.relative)), 1134, 720, true);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			TextView textViewTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewMessage);
			textViewMessage.setTypeface(Fonts.getRegularTypeface(activity));
			textViewTitle.setVisibility(View.VISIBLE);
			textViewTitle.setText(R.string.warning);
			Button btnYes = (Button) dialog.findViewById(R.id.btnOk);
			btnYes.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			Button btnNo = (Button) dialog.findViewById(R.id.btnCancel);
			btnNo.setTypeface(Fonts.getRegularTypeface(activity));
			btnYes.setText(getString(R.string.btn_text_yes));
			btnNo.setText(getString(R.string.btn_text_no));
			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Yes dismisses only when isSearchReady returns true; otherwise the dialog
					// stays open.
					if (isSearchReady(HomeActivity.this)) {
						dialog.dismiss();
					}
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// The empty listener still makes the view clickable, so a tap on it is consumed here.
			// If it sits inside R.id.relative, that tap does not reach the dismissing listener.
			dialog.findViewById(R.id.tvMsgTitle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// setCancelable(false) blocks back and outside taps, and the dialog fills the screen,
			// so a tap on this root layout is the only dismissal besides the buttons.
			dialog.findViewById(R.id.relative).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			textViewMessage.setGravity(Gravity.CENTER);
			// Posted so adjustMessageText runs after the TextView has been laid out and measured.
			textViewMessage.post(() -> alignMultilineText(textViewMessage));
			// An exact match on either of these two fixed coordinate pairs means the search point
			// is not a real fix. The static lastKnownLocation is cleared so later calls do not
			// reuse it, a toast is shown and no dialog opens.
			if ((Utils.compareDouble(Data.autoData.getSearchLatLng().latitude, 30.75) == 0 && Utils.compareDouble(Data.autoData.getSearchLatLng().longitude, 76.78) == 0)
					|| (Utils.compareDouble(Data.autoData.getSearchLatLng().latitude, 22.971723) == 0
					&& Utils.compareDouble(Data.autoData.getSearchLatLng().longitude, 78.754263) == 0)) {
				lastKnownLocation = null;
				Utils.showToast(activity, getResources().getString(R.string.location_not_found_by_map));
			} else {
				// With no previous fix, one is built from the search point: GPS provider, accuracy
				// 100 and the current time. Because the field is static, later calls, even from
				// another instance, take the other branch.
				if (lastKnownLocation == null) {
					lastKnownLocation = new Location(LocationManager.GPS_PROVIDER);
					lastKnownLocation.setLatitude(Data.autoData.getSearchLatLng().latitude);
					lastKnownLocation.setLongitude(Data.autoData.getSearchLatLng().longitude);
					lastKnownLocation.setAccuracy(100);
					lastKnownLocation.setTime(System.currentTimeMillis());
					textViewMessage.setText(getString(R.string.no_last_gps_location_found_by_fallback));
					dialog.show();
				} else {
					boolean isLocationFetchFromCache = false;
					// A Location without extras makes getExtras() return null. The exception is
					// swallowed and the fix counts as not cached.
					try {
						if (lastKnownLocation != null) {
							isLocationFetchFromCache = lastKnownLocation.getExtras().getBoolean("cached");
						}
					} catch (Exception e) {
					}
					if (isLocationFetchFromCache) {
						textViewMessage.setText(getString(R.string.location_not_found_from_fused_location_provider));
						dialog.show();
					} else {
						// The dialog opens only when the pin is more than 50 (in MapUtils.distance
						// units) from the fix and the wallet balance is exactly 0. Any non-zero
						// balance proceeds without asking.
						if (MapUtils.distance(Data.autoData.getSearchLatLng(),
								new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude())) > 50
								&& Data.autoData.getWalletBalance() == 0) {
							textViewMessage.setText(getString(R.string.did_you_manually_set_the_location_of_onscreen_map));
							dialog.show();
						} else {
							checkLoginAndProceed();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Touches the map only for scheduled service types. Others keep any pickup_time already in it.
	// A null returnDate removes a stale value instead of sending an empty time.
	public void addPickupTimeParam(HashMap<String, String> requestParams) {
		if (Data.autoData.getSelectedServiceType().isScheduled()) {
			if (returnDate != null) {
				requestParams.put("pickup_time", DateOperations.localToUtcDateTime(dateTimeFormat.format(returnDate)));
			} else {
				requestParams.remove("pickup_time");
			}
		}
	}

	// Returns early when Data.autoData is null. keepTopBarSolid overrides every transparent case.
	public void updateTopBarStyle() {
		if (Data.autoData == null) {
			return;
		}
		if (((passengerScreenMode == PassengerScreenMode.P_INITIAL && isBidEnabled && !isBookingInProgress && !drawerLocked) ||
						(passengerScreenMode == PassengerScreenMode.P_ASSIGNING && assigningLayout.getVisibility() == View.GONE && (Data.autoData.getBids() == null || Data.autoData.getBids().size() == 0))
						|| (isInitialModeActive() && assigningLayout.getVisibility() == View.GONE)
						|| (passengerScreenMode == PassengerScreenMode.P_RIDE_END && fragmentContainer.getVisibility() == View.GONE)
				)
				&& !keepTopBarSolid) {
			topBar.rootLayout.setBackgroundResource(R.drawable.background_transparent);
			topBar.callIcon.setBackgroundResource(R.drawable.background_transparent);
			topBar.titleText.setVisibility(View.GONE);
			topBar.menuIcon.setImageResource(R.drawable.ic_menu_home_new_selector);
		} else {
			topBar.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
			// The call icon shadow appears only outside initial mode.
			topBar.callIcon.setBackgroundResource(isInitialModeActive() ?
					R.drawable.background_transparent : R.drawable.shadow_down);
			topBar.titleText.setVisibility(View.VISIBLE);
			topBar.menuIcon.setImageResource(R.drawable.ic_menu_selector);
		}
	}

	public void startBackgroundTask(boolean startAutoRotate) {
		new Thread(new UserStatusTask(this, startAutoRotate)).start();
	}

	// The drop key is always present: empty when there is no data or the drop address reads "Unnamed" (any
	// case).
	public void addDropLocationParam(HashMap<String, String> map) {
		if (Data.autoData != null && !Data.autoData.getDestinationAddress().equalsIgnoreCase("Unnamed")) {
			map.put("drop_location_address", Data.autoData.getDestinationAddress());
		} else {
			map.put("drop_location_address", "");
		}
	}

	// Steps run in order, and an exception in any of them skips the rest, including the request
	// model reset.
	public void resetRideUi() {
		try {
			menuBar.refreshMenu();
			persistSession();
			EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
			if (engagedLayoutFragment != null) {
				engagedLayoutFragment.update();
			}
			getRequestModel().reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ApiFareEstimate getFareEstimateApi() {
		if (fareEstimateApi == null) {
			fareEstimateApi = new ApiFareEstimate(this,
					new ApiFareEstimate.Callback() {
						@Override
						public void onRoutesReceived(ArrayList<JungleApisImpl.DirectionsResult> list, String distanceText,
													 String durationText, double distance, double duration,
													 PromoCoupon promoCoupon, boolean skipRouteFare) {
							HomeActivity activity = HomeActivity.this;
							activity.isFareEstimateLoading = false;
							// A fresh bounds builder per result keeps earlier routes from widening
							// the zoom.
							HomeActivity.setBoundsBuilder(activity, new LatLngBounds.Builder());
							HomeActivity.hideBidPanel(HomeActivity.this);
							if (HomeActivity.getRouteMarker(HomeActivity.this) != null) {
								HomeActivity.getRouteMarker(HomeActivity.this).remove();
							}
							if (HomeActivity.getRoutePolylines(HomeActivity.this) != null
									&& HomeActivity.getRoutePolylines(HomeActivity.this).size() > 0) {
								// Old polylines are removed from the map before the list is
								// replaced. Dropping only the list would leave them drawn.
								for (Polyline polyline : HomeActivity.getRoutePolylines(HomeActivity.this)) {
									polyline.remove();
								}
								HomeActivity.getRoutePolylines(HomeActivity.this).clear();
							}
							HomeActivity.setRoutePolylines(HomeActivity.this, new ArrayList<>());
							for (int i = 0; i < list.size(); i++) {
								HomeActivity.setPolylineOptions(HomeActivity.this, new PolylineOptions());
								// The primary route uses zIndex 10 and the dark colour so it draws
								// above alternatives at zIndex 0 in the light colour.
								if (list.get(i).isPrimary()) {
									if (Data.getDirectionsMode(HomeActivity.this) > 0) {
										drawRouteMarker(list.get(i));
									}
									HomeActivity.getPolylineOptions(HomeActivity.this).zIndex(10.0F);
									HomeActivity.getPolylineOptions(HomeActivity.this).width(ASSL.getMinRatio() * 8.0F)
											.color(HomeActivity.this.getResources().getColor(R.color.google_path_polyline_color))
											.geodesic(true);
									// Any running animation is stopped first so two animations
									// never draw the primary path at once.
									if (HomeActivity.getAnimatedPolyline(HomeActivity.this) != null) {
										HomeActivity.getAnimatedPolyline(HomeActivity.this).stop();
									}
									HomeActivity.animateRoutePolyline(HomeActivity.this, list.get(i).getPath(),
											HomeActivity.getPolylineOptions(HomeActivity.this), true);
								} else {
									HomeActivity.getPolylineOptions(HomeActivity.this).zIndex(0.0F);
									HomeActivity.getPolylineOptions(HomeActivity.this).width(ASSL.getMinRatio() * 8.0F)
											.color(HomeActivity.this.getResources()
													.getColor(R.color.google_path_polyline_color_light))
											.geodesic(true);
								}
								HomeActivity.getPolylineOptions(HomeActivity.this).addAll(list.get(i).getPath());
								for (LatLng latLng : list.get(i).getPath()) {
									HomeActivity.getBoundsBuilder(HomeActivity.this).include(latLng);
								}
								// The list is new and filled in order, so each polyline's tag
								// equals its index in list. A click on a polyline can map back to
								// its DirectionsResult.
								ArrayList polylines = HomeActivity.getRoutePolylines(HomeActivity.this);
								HomeActivity homeActivity = HomeActivity.this;
								polylines.add(homeActivity.googleMap.addPolyline(HomeActivity.getPolylineOptions(homeActivity)));
								HomeActivity.getRoutePolylines(HomeActivity.this).get(i).setTag(i);
								HomeActivity.getRoutePolylines(HomeActivity.this).get(i).setClickable(true);
							}
							HomeActivity.this.drawMultiDestMarkers();
							HomeActivity.this.refreshFareViews();
							HomeActivity.updatePickupDropMarkers(HomeActivity.this);
							// Pickup and drop are included as well as every path point, so both
							// markers stay in view after zoomToRouteBounds.
							HomeActivity.getBoundsBuilder(HomeActivity.this).include(Data.autoData.getSearchLatLng());
							HomeActivity.getBoundsBuilder(HomeActivity.this).include(Data.autoData.getLastLatLng());
							HomeActivity.zoomToRouteBounds(HomeActivity.this);
							// The route fare uses the first result, not necessarily the primary
							// one. It is skipped when skipRouteFare is set or the list is empty.
							if (!skipRouteFare && list.size() > 0) {
								onDirectionsResult(list.get(0), distance, duration);
							}
						}

						@Override
						public void onFareEstimateReceived(String vehicleTypeName, double singleFare, double maxFare,
									  String maxFareString, double minFare, String originalFareString,
									  int metroInteroperable, double distance, String distanceStr, double duration) {
							// While the sheet is expanded and the region fragment exists, the
							// result goes only to that fragment and home state is left as is. The
							// other callbacks follow the same rule.
							RegionDisplayFragment f = getRegionDisplayFragment();
							// state 3: bottom sheet expanded
							if (arrivedSheet.getState() == BottomSheetBehavior.STATE_EXPANDED && f != null) {
								f.showFareEstimate(vehicleTypeName, singleFare, maxFare, maxFareString, minFare,
										originalFareString, metroInteroperable, distance, distanceStr, duration);
								return;
							}
							Log.debug("Pool Fare value is ", "--> " + singleFare);
							HomeActivity.setFareIndex(HomeActivity.this, metroInteroperable);
							HomeActivity.hideBidPanel(HomeActivity.this);
							HomeActivity.refreshHomeState(HomeActivity.this);
							HomeActivity.resetTimers(HomeActivity.this);
							// the region's fare, which the estimate gave, on the vehicle's row, the chosen vehicle and the confirm sheet
							if (getRegionsListFragment() != null) getRegionsListFragment().refreshList();
							if (f != null) f.bindRegion(cancelLayout.getMeasuredHeight());
							if (getConfirmOptionsFragment() != null) getConfirmOptionsFragment().setRegion(getRegion());
						}

						@Override
						public void onFareEstimateFailed() {
							RegionDisplayFragment f = getRegionDisplayFragment();
							if (arrivedSheet.getState() == BottomSheetBehavior.STATE_EXPANDED && f != null) {
								f.onRegionSelected();
								return;
							}
							// On failure the fare index falls back to 0 before the home state is
							// refreshed.
							HomeActivity.setFareIndex(HomeActivity.this, 0);
							HomeActivity.refreshHomeState(HomeActivity.this);
						}

						@Override
						public void onRouteFailed() {
							// Overlays are cleared before the sheet check, so they go even when
							// the fragment takes over.
							clearRouteOverlays();
							RegionDisplayFragment f = getRegionDisplayFragment();
							if (arrivedSheet.getState() == BottomSheetBehavior.STATE_EXPANDED && f != null) {
								f.onServiceChanged();
								return;
							}
							HomeActivity.setFareIndex(HomeActivity.this, 0);
							HomeActivity.invokeRouteReset(HomeActivity.this);
							HomeActivity.refreshHomeState(HomeActivity.this);
						}

						@Override
						public void onFareRangeReceived(String vehicleTypeName, String fareString, String originalFareString,
									  double minFare, double maxFare) {
							RegionDisplayFragment f = getRegionDisplayFragment();
							if (arrivedSheet.getState() == BottomSheetBehavior.STATE_EXPANDED && f != null) {
								f.showFareRange(vehicleTypeName, fareString, originalFareString, minFare, maxFare);
								return;
							}
							HomeActivity.hideBidPanel(HomeActivity.this);
							HomeActivity.refreshHomeState(HomeActivity.this);
							HomeActivity.resetTimers(HomeActivity.this);
						}

						@Override
						public void onRetry() {
						}

						@Override
						public void onNoRetry() {
						}
					});
		}
		return fareEstimateApi;
	}

	// Acts only while booking or in fare-estimate mode. With forced surge it re-sends the
	// find-driver request with the current coupon; otherwise it only refetches the estimate.
	public void applyPromoCoupon2() {
		if (isBookingInProgress || isFareEstimateMode()) {
			if (Data.autoData.isForceSurge()) {
				HashMap<String, String> requestMap = getApiFindADriver().getParams();
				String promoIdKey = "promo_to_apply";
				if (requestMap != null) {
					// Both keys are removed from the stored params in place, so a previously
					// applied promo or coupon is not sent alongside the new one.
					getApiFindADriver().getParams().remove("coupon_to_apply");
					getApiFindADriver().getParams().remove("promo_to_apply");
				}
				requestMap = getApiFindADriver().getParams();
				if (requestMap == null) {
					requestMap = new HashMap<>();
				}
				PromoCoupon promoCoupon = getRequestModel().getPromoCoupon();
				// A promo id of 0 or less means nothing is applied. CouponInfo instances use
				// coupon_to_apply, everything else promo_to_apply.
				if (promoCoupon != null && promoCoupon.getPromoId() > 0) {
					if (promoCoupon instanceof CouponInfo) {
						promoIdKey = "coupon_to_apply";
					}
					requestMap.put(promoIdKey, String.valueOf(promoCoupon.getPromoId()));
				}
				// Set before the request so the response handler sees the pickup-confirm flag.
				awaitingPickupConfirm = true;
				DialogPopup.showLoadingDialog(this, getString(R.string.trust_driver_magic));
				findDriverWithParams(false, false, false, requestMap);
			} else {
				fetchFareEstimate();
			}
		}
	}

	// Unlike the drop address, the pickup key is omitted rather than sent empty. This happens for
	// the dropping-pin placeholder, an empty address or "Unnamed".
	public void addPickupLocationParam(HashMap<String, String> map) {
		if (Data.autoData != null) {
			String pickupLocationAddress;
			pickupLocationAddress = (Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()).
							equalsIgnoreCase(getResources().getString(R.string.dropping_pin_on_map))) ? "" :
					Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng());

			if (!TextUtils.isEmpty(pickupLocationAddress) &&
					(!pickupLocationAddress.equalsIgnoreCase("Unnamed")))
				map.put("pickup_location_address", pickupLocationAddress);
		}
	}

	@Override
	public void showSplitFareStatus() {
		// Guard keeps the same fragment from being shown twice.
		if (!splitFareListFragment.isVisible())
			splitFareListFragment.show(getSupportFragmentManager(), SplitFareStatusListFragment.class.getSimpleName());
	}

	// Each dialog is dismissed only if it has been assigned.
	public void dismissDialogs() {
		if (partnerDialog != null) {
			partnerDialog.dismiss();
		}
		if (noServiceDialog != null) {
			noServiceDialog.dismiss();
		}
	}

	// A null content shows nothing; failures while showing are printed and ignored.
	public void showRateAppDialog(final RateAppDialogContent rateAppDialogContent) {
		if (rateAppDialogContent != null) {
			try {
				getRateAppDialog().show(rateAppDialogContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static HomeUtil.SavedAddressState getSavedAddressState(HomeActivity activity) {
		return activity.savedAddressState;
	}

	static void applySubscriptionPlan(HomeActivity activity, boolean freeRide, SubscriptionPlan subscriptionPlan) {
		activity.showSubscriptionPlanDialog(freeRide, subscriptionPlan);
	}

	// Searches around the fixed fallback coordinates in Data, not the user's position.
	private void loadNearbyDrivers() {
		HomeActivity activity = this;
		LatLng center = new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
		GoogleJungleCaching.INSTANCE.fetchNearbyPlaces(
				center,
				(veryNearby, nearby) -> activity.onNearbyPlacesFetched(veryNearby, nearby));
	}

	// A place a few steps from the point becomes the pickup.
	private void onNearbyPlacesFetched(ArrayList<SearchResult> veryNearby, ArrayList<SearchResult> nearby) {
		if (!veryNearby.isEmpty()) {
			snapPickupToNearby(veryNearby.get(0));
		}
	}

	static CardView getPromoCardView(HomeActivity homeActivity) {
		return homeActivity.fareCard;
	}

	static int getSelectedServiceType(HomeActivity homeActivity) {
		return homeActivity.getPollInterval();
	}

	static String getPendingPromoCode(HomeActivity homeActivity) {
		return homeActivity.encodedPolyline;
	}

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
		SocketHelper.INSTANCE.setMessageListener(this::handleWebsocketMessage);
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
					Data.autoData.setPickupLatLng(model.getLocations().getPickup().getLatLng());
					Data.autoData.setDestinationLatLng(model.getLocations().getDrop().getLatLng());
					Data.autoData.setSelectedRegionIndex(0);
					HomeActivity.this.refreshHome();
					// The car-pool region is looked up only after the refresh. The first region
					// whose ride type equals CAR_POOL is set on the request model and the loop
					// stops. If none matches, the request keeps whatever region it had.
					ArrayList<Region> list = Data.autoData.getRegions();
					for (int i = 0; i < list.size(); i++) {
						Region region = list.get(i);
						if (region.getRideType() == RideTypeValue.CAR_POOL.getOrdinal()) {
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

	@Override
	public void onScheduleAcknowledged() {}

	private double getBidIncrement() {
		double increment = 0.0;
		try {
			// The increment is stored as a string preference. A missing key falls back to "0.0",
			// and any value that fails to parse also yields 0.0. For example, "2.5" gives 2.5 and
			// "abc" gives 0.0.
			increment = Double.parseDouble(Prefs.with(this).getString("customer_bid_increment", String.valueOf(0.0)));
		} catch (Exception e) {}
		return increment;
	}

	// This is true only on the P_INITIAL screen while the pickup or drop search is open. Any other
	// screen mode gives false even if a search flag is still set.
	private boolean isSearchOpenOnInitial() {
		return PassengerScreenMode.P_INITIAL == passengerScreenMode && (isDropSearchOpen || isPickupSearchOpen);
	}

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
			MyApplication.getInstance().getCache().saveUserId(Data.autoData.getDriverInfo().getUserId());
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
		Utils.showToast(this, getString(R.string.error_try_again));
	}

	private void cancelSecondaryDialog(View view) {
		secondaryDialog.dismiss();
	}

	private static void onIgnoredClick(View view) {}

	@Override
	public void onSelectionCancelled() {
		// the seats picked on a seat map left without done are not kept
		if (getRoutesListFragment() != null) {
			getRoutesListFragment().clearBookedSeats();
		}
	}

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
		ApiCancelRequest.Companion.cancelRequest(this, new ApiCancelRequest.Callback() {
			@Override
			public void onSuccess() {
				stopSecondaryTimers();
				// On success the secondary timers stop first, then delayedRunnable runs after a
				// 5000 delay. On failure the background task restarts with true instead.
				getHandler().postDelayed(delayedRunnable, 5000L);
			}

			@Override
			public boolean shouldShowLoader() {
				return true;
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
	public void onInterruptJson(final JSONObject jObject) {
		// The work is moved onto the UI thread. The bids flag and screen mode are read when the
		// runnable runs, not when the event arrived.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Events are handled only while bids are enabled and the screen is in P_INITIAL.
				// Anything else is dropped without notice.
				if (isBidEnabled && PassengerScreenMode.P_INITIAL == passengerScreenMode) {
					handleJsonEvent(jObject);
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
		return Data.userData.getPromoCouponsForProduct(ProductType.AUTO, this, false);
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
	public void onReasonSubmitted(String cancelOption, String additionalCancelOption) {}

	@Override
	public void onRefreshRequested() {
		updateFareState(true);
	}

	@Override
	public void setInteractionEnabled(boolean isEnabled) {
		this.isInteractionEnabled = isEnabled;
	}

	public int getSelectedRegionType() {
		return getRequestModel().getRegionSelected().getVehicleType();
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

	public void startScheduledPolling() {
		// The helper restarts with a fixed 10000 interval, independent of getPollInterval.
		getLocationFetcher().connect(this, 10000L);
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
						showPassengerScreen(mode);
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
		return getRequestModel().getRegionSelected();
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
					DialogPopup.showTwoButtonDialogDefault(HomeActivity.this, getString(R.string.wallet_balance_title, getString(R.string.app_wallet)), s,
							getString(R.string.add_money), getString(R.string.contact_support),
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
		return pickupTime;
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
		return isBidEnabled;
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

	@Override
	public void onBidAccepted(BidInfo info) {
		// The bid id is passed to selectBid as its string form.
		selectBid(String.valueOf(info.getBidId()));
	}

	public void pushToData(String requestId) {
		// Writes into the shared ride session, so the id is visible to everything that reads
		// Data.autoData.
		Data.autoData.setRequestId(requestId);
	}

	@Override
	public boolean isRideInProgress() {
		// True only in the three modes from final request through the ride itself. A null or any
		// other mode gives false. The mode is static, so every HomeActivity instance shares it.
		return (passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL ||
				passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED ||
				passengerScreenMode == PassengerScreenMode.P_IN_RIDE);
	}

	public String getDropAddressText() {
		return dropAddressText;
	}

	public EngagedLayoutFragment getEngagedLayoutFragment() {
		// Looks the fragment up by its class name as the tag. Returns null if it was not added
		// under that tag.
		return (EngagedLayoutFragment) getSupportFragmentManager().findFragmentByTag(EngagedLayoutFragment.class.getName());
	}

	public FareSummaryFragmentNew getFareSummaryFragment() {
		return (FareSummaryFragmentNew) getSupportFragmentManager()
				.findFragmentByTag(FareSummaryFragmentNew.class.getName());
	}

	public void onMyLocationButtonClick(View v) {

		clickListener.onClick(v);
	}

	@Override
	public void onPaymentTimeExceeded() {
		// This callback may arrive off the main thread, so the fragment and screen changes are
		// posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StarSubscriptionCheckoutFragment fragment = findStarSubscriptionFragment();
				// The checkout fragment may not be present. Its timer and progress dialog are
				// cleaned up only when it is, but the move to ride end below happens either way.
				if (fragment != null) {
					fragment.cancelRideEndTimer();
					fragment.dismissProcessDialog();
					refreshPlaces(HomeActivity.this);
				}

				// The mode is stored in the static field before switchPassengerScreen is called
				// with it, so anything reading passengerScreenMode during the switch already sees
				// P_RIDE_END. The payment option and camera flag are also set before the switch.
				passengerScreenMode = PassengerScreenMode.P_RIDE_END;
				isCameraFollowEnabled = false;
				Data.autoData.setPaymentOption(PaymentOption.CASH.getOrdinal());
				showPassengerScreen(passengerScreenMode);
				resetRideUi();
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onErrorMessage(String msg) {
		// Posted to the UI thread because a dialog can only be shown from there. The dialog has an
		// empty title and shows only the message.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogPopup.showOneButtonMessageDialog(HomeActivity.this, "", msg);
			}
		});
	}

	public InitialDropLocationFragment getInitialDropLocationFragment() {
		return (InitialDropLocationFragment) getSupportFragmentManager()
				.findFragmentByTag(InitialDropLocationFragment.class.getName());
	}

	public MenuBar getMenuBar() {
		return menuBar;
	}

	@Override
	public void setBottomSheetState(int state) {
		// The requested state is passed straight to the bottom sheet behaviour unchanged.
		bottomSheetBehavior.setPeekHeight(state);
	}

	@Override
	public void onClose() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// While the drawer is locked, closing leaves the arrived sheet alone. Any
					// exception from the sheet call is only printed, so the UI-thread task never
					// throws.
					if (!drawerLocked)
						arrivedSheet.getState();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onConfirmClicked(boolean option) {
		// The option flag is not used. Either choice leads to the same ride confirmation.
		onConfirmRide();
	}

	public int getRequestCount() {
		// Assumes the request model and its request are both non-null.
		return getRequestModel().getRequest().getCount();
	}

	public void setTopBarTitle(String topBarTitle) {
		topBar.titleText.setText(topBarTitle);
	}

	@Override
	public void onDismissed() {

	}

	@Override
	public CoroutineContext getCoroutineContext() {
		return null;
	}

	@Override
	public void onFreeRidesClick() {
		MenuAdapter.openMenuItem(MenuInfoTags.FREE_RIDES.getTag(), this, getCurrentLatLng2());

	}

	@Override
	public void onReturnTripSelected() {
	}

	@Override
	public Date getReturnDate() {
		return returnDate;
	}

	@Override
	public void onReturnTripRemoved() {
	}

	@Override
	public void onCode(int code) {
	}

	boolean timerRunning;

	static ApiFindADriver getDriverFinderApi(HomeActivity activity) {
		return activity.getApiFindADriver();
	}

	static void updateMapState(HomeActivity activity, boolean awaitLocation, boolean changeMapPadding) {
		activity.isAwaitingLocation = awaitLocation;
		activity.refreshInitialScreen(changeMapPadding);
	}

	static void setRefreshFlag(HomeActivity activity, boolean refresh) {
		activity.isRefreshRequired = refresh;
	}

	static PlaceSearchListFragment getPlaceSearchFragment(HomeActivity activity, PassengerScreenMode mode) {
		return activity.findPlaceSearchFragment(mode);
	}

	static void setStatusFlag(HomeActivity activity, boolean requested) {
		activity.isDirectionsRequested = requested;
	}

	static float getBottomOffset(HomeActivity activity) {
		return activity.bottomOffset;
	}

	static void relayRoutePoints(HomeActivity activity, LatLng latLng, List<LatLng> points, int speed) {
		activity.animateCameraToBounds(latLng, points, speed);
	}

	static MarkerAnimation.CallbackAnim getAnimCallback(HomeActivity activity) {
		return activity.getMarkerAnimCallback();
	}

	static void setCameraMoving(HomeActivity activity, boolean moving) {
		activity.isCameraMoving = moving;
	}

	static void setReturnDate(HomeActivity activity, Date date) {
		activity.returnDate = date;
		activity.refreshFragments();
	}

	public Date getDate() {
		return pickupTime;
	}

	public boolean isDateEnabled() {
		return isScheduleRideEnabled();
	}

	public boolean isDateHidden() {
		return !isScheduleRideEnabled() || isFixedRouteMode;
	}

	public void onDateClicked() {
		showDateTimePicker();
	}

	public void toggleMapLock() {
		if (googleMap != null) {
			googleMap.getUiSettings().setAllGesturesEnabled(!googleMap.getUiSettings().isScrollGesturesEnabled());
		}
	}

	public int getRegionVehicleCount() {
		return Data.userData.getCurrentCity();
	}

	public View getOverlayView() {
		return overlayView;
	}

	public View getTutorialContainer() {
		return tutorialCard;
	}

	static View getOverlayView(HomeActivity activity) {
		return activity.overlayView;
	}

	static View getRideInfoLayout(HomeActivity activity) {
		return activity.rideInfoLayout;
	}

	static ImageView getDriverImage(HomeActivity activity) {
		return activity.driverImageView;
	}

	static View getDropMarkerView(HomeActivity activity) {
		return activity.centerMarkerView;
	}

	static View getOptionsContainer(HomeActivity activity) {
		return activity.confirmOptionsContainer;
	}

	static View getOptionsLayout(HomeActivity activity) {
		return activity.confirmContainer;
	}

	static View getFareCard(HomeActivity activity) {
		return activity.fareCard;
	}

	static View getStopsContainer(HomeActivity activity) {
		return activity.dropPanelLayout;
	}

	static View getTopContainer(HomeActivity activity) {
		return activity.drawerLayout;
	}

	static RelativeLayout getBottomLayout(HomeActivity activity) {
		return activity.bottomLayout;
	}

	static RecyclerView getListRecyclerView(HomeActivity activity) {
		return activity.bannerRecyclerView;
	}

	static CardView getBidsCard(HomeActivity activity) {
		return activity.bidsCard;
	}

	static TextView getHeaderTitleView(HomeActivity activity) {
		return activity.topBar.titleText;
	}

	static View getBidsLoaderView(HomeActivity activity) {
		return activity.centerMarkerView;
	}

	static AnimationDrawable getBidsLoaderAnimation(HomeActivity activity) {
		return activity.loadingAnimation;
	}

	static BidsPlacedAdapter getBidsAdapter(HomeActivity activity) {
		return activity.bidsAdapter;
	}

	static BidsPlacedAdapter getBidsPlacedAdapter(HomeActivity activity) {
		return activity.bidsAdapter;
	}

	static ArrayList<Integer> getPendingIds(HomeActivity activity) {
		return activity.acceptedBidIds;
	}

	static int getActiveCount(HomeActivity activity) {
		return activity.activeCount;
	}

	static void setActiveCount(HomeActivity activity, int count) {
		activity.activeCount = count;
	}

	static double getDistanceKm(HomeActivity activity) {
		return activity.distanceKm;
	}

	static void setDistanceKm(HomeActivity activity, double distance) {
		activity.distanceKm = distance;
	}

	static double getDistanceMetres(HomeActivity activity) {
		return activity.getBidIncrement();
	}

	static HomeUtil getHomeUtil(HomeActivity activity) {
		if (activity.homeUtil == null) {
			activity.homeUtil = new HomeUtil();
		}
		return activity.homeUtil;
	}

	static float getMapZoom(HomeActivity activity) {
		return activity.mapZoom;
	}

	static void setMapZoom(HomeActivity activity, float zoom) {
		activity.mapZoom = zoom;
	}

	static void setSavedAddressState(HomeActivity activity, HomeUtil.SavedAddressState state) {
		activity.savedAddressState = state;
	}

	static void animateRoutePolyline(HomeActivity activity, List<LatLng> latLngList, PolylineOptions polylineOptions, boolean polylineHighlight) {
		activity.animateRoutePolyline(latLngList, polylineOptions, polylineHighlight);
	}

	static PolylineOptions getPolylineOptions(HomeActivity activity) {
		return activity.polylineOptions;
	}

	static void setPolylineOptions(HomeActivity activity, PolylineOptions options) {
		activity.polylineOptions = options;
	}

	static ArrayList<Polyline> getRoutePolylines(HomeActivity activity) {
		return activity.routePolylines;
	}

	static void setRoutePolylines(HomeActivity activity, ArrayList<Polyline> polylines) {
		activity.routePolylines = polylines;
	}

	static Marker getRouteMarker(HomeActivity activity) {
		return activity.currentMarker;
	}

	static AnimatedPolyline getAnimatedPolyline(HomeActivity activity) {
		return activity.animatedPolyline;
	}

	static AnimatedPolyline getRoutePolyline(HomeActivity activity) {
		return activity.animatedPolyline;
	}

	static void setAnimatedPolyline(HomeActivity activity, AnimatedPolyline polyline) {
		activity.animatedPolyline = polyline;
	}

	static LatLngBounds.Builder getBoundsBuilder(HomeActivity activity) {
		return activity.boundsBuilder;
	}

	static void setBoundsBuilder(HomeActivity activity, LatLngBounds.Builder builder) {
		activity.boundsBuilder = builder;
	}

	static ActivityResultLauncher<Intent> getResultLauncher(HomeActivity activity) {
		return activity.activityResultLauncher;
	}

	static int getRetryCount(HomeActivity activity) {
		return activity.fareEstimateRetries;
	}

	static int getSavedRequestCode(HomeActivity activity) {
		return activity.requestLevelIndex == null ? 0 : activity.requestLevelIndex;
	}

	static void setPickupRadius(HomeActivity activity, int requestLevel) {
		activity.requestLevelIndex = requestLevel;
	}

	static void setFareIndex(HomeActivity activity, int index) {
		activity.fareIndex = index;
	}

	static void setOrderString(HomeActivity activity, String order) {
		activity.orderString = order;
	}

	static String getCachedRideId(HomeActivity activity) {
		return activity.cachedRideIdText;
	}

	static String getCachedDriverId(HomeActivity activity) {
		return activity.cachedDriverIdText;
	}

	static Runnable getPendingRunnable(HomeActivity activity) {
		return activity.pendingRunnable2;
	}

	static int getPendingIndex(HomeActivity activity) {
		return activity.pendingAction;
	}

	static boolean isBookingLocked(HomeActivity activity) {
		return activity.isBookingLocked;
	}

	static void setBookingFlag(HomeActivity activity, boolean locked) {
		activity.isBookingLocked = locked;
	}

	static boolean isGuestFlag(HomeActivity activity) {
		return activity.isGuestMode;
	}

	static void setMapLoading(HomeActivity activity, boolean loading) {
		activity.isLoadingDrivers = loading;
	}

	static boolean isRouteLoaded(HomeActivity activity) {
		return activity.routeDrawn;
	}

	static void setRouteLoaded(HomeActivity activity, boolean loaded) {
		activity.routeDrawn = loaded;
	}

	static boolean isDeferredSearch(HomeActivity activity) {
		return activity.isDropSearchActive;
	}

	static boolean isDirectionsPendingFlag(HomeActivity activity) {
		return activity.isDirectionsRequested;
	}

	static void setDirectionsCount(HomeActivity activity, int count) {
		activity.directionsCount = count;
	}

	static void setDriversFetched(HomeActivity activity, boolean fetched) {
		activity.driversDrawn = fetched;
	}

	static void setDriverVisible(HomeActivity activity, boolean visible) {
		activity.isCarShown = visible;
	}

	static void setCenterPinLocked(HomeActivity activity, boolean locked) {
		activity.isPickupConfirmed = locked;
	}

	static boolean isScreenRefreshNeeded(HomeActivity activity) {
		return activity.isRefreshRequired;
	}

	static boolean isRideRequestPending(HomeActivity activity) {
		return activity.isRequestPending;
	}

	static boolean isGdEnabled(HomeActivity activity) {
		return Prefs.with(activity).getInt("customer_save_location_popup_enabled", 1) == 1;
	}

	static boolean isSearchReady(HomeActivity activity) {
		return activity.checkLoginAndProceed();
	}

	static HashMap<String, String> getAddressMap(HomeActivity activity) {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("driver_id", String.valueOf(Data.autoData.getDriverInfo().driverId));
		params.put("engagement_id", String.valueOf(Data.autoData.getEngagementId()));
		return params;
	}

	HashMap<String, String> getTrackingParams() {
		return getAddressMap(this);
	}

	static void onFindDriverStart(HomeActivity activity) {
		activity.isLoadingDrivers = true;
	}

	static void onFindDriverFinished(HomeActivity activity) {
		activity.isLoadingDrivers = false;
	}

	static void onDriversFound(HomeActivity activity) {
		activity.refreshInitialScreen(true);
	}

	static void handleFindDriverRedirect(HomeActivity activity) {
		activity.showNoDriverFoundHelp();
	}

	static void showFindDriverError(HomeActivity activity, String message) {
		DialogPopup.showOneButtonMessageDialog(activity, "", message);
	}

	static void showNotice(HomeActivity activity, String message) {
		DialogPopup.showOneButtonMessageDialog(activity, "", message);
	}

	void showErrorMessage(String message) {
		DialogPopup.showOneButtonMessageDialog(this, "", message);
	}

	void showInfoMessage(String message) {
		Utils.showToast(this, message);
	}

	void showGenericError() {
		DialogPopup.showOneButtonMessageDialog(this, "", getString(R.string.connection_lost_please_try_again));
	}

	static void relayRegionChange(HomeActivity activity, Region region) {
		activity.startRideRequest(region);
	}

	static void refreshScreenState(HomeActivity activity) {
		activity.startBackgroundTask(false);
	}

	static void invokeStatusRefresh(HomeActivity activity) {
		activity.fetchUpcomingRides();
	}

	static void refreshHomeState(HomeActivity activity) {
		activity.updateFareSummary();
	}

	static void refreshZones(HomeActivity activity) {
		activity.showLoadingState();
	}

	static void refreshRideInfo(HomeActivity activity) {
		activity.updateBidsView();
	}

	static void refreshBidsList(HomeActivity activity) {
		if (activity.bidsAdapter != null) {
			activity.bidsAdapter.notifyDataSetChanged();
		}
	}

	void refreshBidsView() {
		updateBidsView();
	}

	static void refreshRideCard(HomeActivity activity) {
		activity.refreshEngagedLayout();
	}

	static void refreshPlaces(HomeActivity activity) {
		activity.refreshPlaceSearchList();
	}

	static void refreshScreen(HomeActivity activity) {
		activity.showPassengerScreen(passengerScreenMode);
	}

	static void refreshMapAfterReset(HomeActivity activity) {
		activity.refreshInitialScreen(true);
	}

	static void refreshFooter(HomeActivity activity) {
		activity.drawRoutePolylines();
	}

	static void invokeRouteReset(HomeActivity activity) {
		activity.resetRoutePolylines();
	}

	static void invokeRoutePolyReset(HomeActivity activity) {
		activity.clearPathPolylines();
	}

	static void invokeSecondaryReset(HomeActivity activity) {
		activity.stopSecondaryTimers();
	}

	static void resetTimers(HomeActivity activity) {
		activity.stopRideStatusTimers();
	}

	static void hideBidPanel(HomeActivity activity) {
		if (activity.bidsBottomSheet != null) {
			activity.bidsBottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
		}
	}

	static void onEmergencyDisabled(HomeActivity activity) {
		Prefs.with(activity).save("sp_emergency_mode_enabled", 0);
		activity.updateTopBarStyle();
	}

	static void processQueue(HomeActivity activity) {
		activity.applyPromoCoupon();
	}

	static void updateProgress(HomeActivity activity, int status) {
		activity.updateLockButtons(status);
	}

	static void showPriceDialog(HomeActivity activity, String message, Double amount) {
		activity.showRideEndDialog(message, amount);
	}

	static void relayFareText(HomeActivity activity, Double amount, String text) {
		activity.onStarSubscriptionPaymentResult(amount, text);
	}

	static void showSearchResult(HomeActivity activity, SearchResult searchResult) {
		activity.applySearchResult(searchResult);
	}

	static void showNoDriverPopup(HomeActivity activity, boolean isCancel, String message, int requestLevel) {
		activity.showRequestLevelDialog(activity, isCancel, message, requestLevel);
	}

	static void updateBidStatusText(HomeActivity activity, String message) {
		activity.topBar.subtitleText.setText(message);
	}

	static void updateBidStatusFlag(HomeActivity activity, int flag) {
		activity.bidCount = flag;
	}

	static void setupMapReadyState(HomeActivity activity) {
		activity.isMapReady = true;
	}

	static void checkPendingActions(HomeActivity activity) {
		activity.checkPendingRideRequest();
	}

	void checkPendingActions() {
		refreshIfUserIdentified();
	}

	static void handleUpcomingRide(HomeActivity activity, UpcomingRideResponse response) {
		activity.setupBannerList(response);
	}

	static void onCurrentCityChanged(HomeActivity activity, Context context, boolean refresh) {
		if (refresh) {
			activity.menuBar.refreshMenu();
		}
	}

	static void updatePickupDropMarkers(HomeActivity activity) {
		activity.addPickupMarker();
		activity.updateDropMarker();
	}

	static void zoomToRouteBounds(HomeActivity activity) {
		activity.animateToBounds();
	}

	void clearRoutePolylines() {
		clearRouteOverlays();
	}

	void updateRoutePolylinesReset() {
		resetRoutePolylines();
	}

	void redrawRoutes() {
		drawRoutePolylines();
	}

	void drawRoute(JungleApisImpl.DirectionsResult result, int paddingLeft, int paddingRight) {
		drawRouteMarker(result);
	}

	void zoomToRoute(JungleApisImpl.DirectionsResult result, int paddingLeft, int paddingRight) {
		animateToBounds();
	}

	void onRouteSelected(JungleApisImpl.DirectionsResult result) {
		drawRouteMarker(result);
	}

	void clearFareCache() {
		lastFareTime = 0L;
	}

	void clearCouponCache() {
		selectedCoupon = null;
	}

	void clearNoDispatch() {
		isNoDispatch = false;
	}

	void clearPendingHook() {
		getHandler().removeCallbacks(dismissRunnable);
	}

	void dismissActiveDialog() {
		if (activeDialog != null) {
			activeDialog.dismiss();
			activeDialog = null;
		}
	}

	void stopCountDownTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		confirmTimerRunning = false;
	}

	void stopRideTimers() {
		stopRideStatusTimers();
		stopDriverLocationUpdates();
	}

	void pauseMapUpdates() {
		stopDriverLocationUpdates();
	}

	// The counterpart of onPause's pauseMapUpdates: the driver's location requests of a ride being
	// tracked go on. A picked schedule time is not sent from here: the confirm sends it.
	void resumePendingRequests() {
		if (userMode == UserMode.PASSENGER && isRideRequestActive()) {
			startDriverTracking();
		}
	}

	void setRideAcceptedFlag(boolean accepted) {
		rideRequestFlag = accepted;
	}

	void setSearchingState(boolean searching) {
		isDriverSearchRunning = searching;
	}

	boolean isActivityVisible() {
		return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
	}

	boolean isBidRequestEnabled() {
		return isBidEnabled();
	}

	boolean isFareEstimateMode() {
		return isFareEstimateLoading;
	}

	boolean isInitialModeActive() {
		return PassengerScreenMode.P_INITIAL == passengerScreenMode;
	}

	boolean isPickupLocked() {
		return isPickupConfirmed;
	}

	boolean isPlaceSearchVisible() {
		return findPlaceSearchFragment(PassengerScreenMode.P_REQUEST_FINAL) != null;
	}

	boolean isReviewRequestVisible() {
		return getReviewRequestFragment() != null;
	}

	boolean isRouteFlowActive() {
		return isFixedRouteMode;
	}

	boolean isScheduleAllowed() {
		return isScheduleRideEnabled();
	}

	boolean isTimeSelectionVisible() {
		return hasScheduleSupport();
	}

	boolean isRideRequestValid() {
		return getRequestModel().getRegionSelected() != null && Data.autoData.getSearchLatLng() != null;
	}

	boolean isPickupValid() {
		return Data.autoData.getPickupLatLng() != null;
	}

	boolean isBottomPanelVisible() {
		return bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE;
	}

	boolean shouldShowSchedules() {
		return isScheduleRideEnabled();
	}

	boolean shouldSkipPinInset() {
		return isFixedRouteMode;
	}

	int getRegionCount() {
		return Data.autoData.getRegions().size();
	}

	int getAvailableDriverCount() {
		return countEligibleDrivers();
	}

	int getCameraAnimDuration() {
		return getPollInterval();
	}

	float getBottomSheetHeight() {
		return bottomSheetLayout.getMeasuredHeight();
	}

	void refreshConfirmLayout() {
		refreshConfirmOptions();
	}

	void refreshRideMap() {
		updateMapPadding();
	}

	void refreshRideState() {
		startBackgroundTask(false);
	}

	void refreshHomeData() {
		handleDeepLink();
	}

	void refreshHome() {
		showPassengerScreen(passengerScreenMode);
	}

	void refreshFareViews() {
		updateFareSummary();
	}

	void refreshAfterPayment() {
		refreshConfirmOptions();
		checkWalletBalance(this, true);
	}

	void refreshDriverLocationMarker() {
		updateMarkerIcon(passengerScreenMode);
	}

	void updateRegionDisplay() {
		RegionDisplayFragment fragment = getRegionDisplayFragment();
		if (fragment != null) {
			fragment.onRegionSelected();
		}
	}

	void updateScheduleFareViews() {
		refreshConfirmOptions();
	}

	void updateMenuState() {
		menuBar.refreshMenu();
	}

	void updateDrawerState() {
		drawerLayout.setDrawerLockMode(drawerLocked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	void updateFareState(boolean refresh) {
		if (refresh) {
			fetchFareEstimate();
		}
	}

	void updateAddressField(int mode) {
		refreshPickupAddress();
	}

	void prepareFareEstimate() {
		fetchFareEstimate();
	}

	void fetchFareEstimates(boolean confirmClicked, boolean retry, boolean showLoader, HashMap<String, String> params) {
		submitFareEstimate(params);
	}

	void resetFindDriverState() {
		isNoDriverHelpShown = false;
	}

	void resetRequestState(boolean onlyPoolCancelled, boolean hideFeedbackFlow) {
		onCancelFinished(onlyPoolCancelled, hideFeedbackFlow);
	}

	void restoreRideState(boolean refreshMode, boolean resetUi) {
		if (resetUi) {
			resetRideUi();
		}
		if (refreshMode) {
			showPassengerScreen(passengerScreenMode);
		}
	}

	void retryFindDriver() {
		findDriverWithParams(false, false, false, getApiFindADriver().getParams());
	}

	void startUserSession() {
		refreshPassengerMode();
	}

	void processDeepLink() {
		handleDeepLink();
	}

	void proceedAfterTutorialCheck() {
		refreshPassengerMode();
	}

	void handleMenuClick() {
		drawerLayout.openDrawer(GravityCompat.START);
	}

	void handlePromo(Promo promo) {
		if (promo != null) {
			showScratchCard(promo);
		}
	}

	void handleJsonEvent(JSONObject jsonObject) {
		onJsonAction(jsonObject);
	}

	void hideBottomSheets(boolean hide) {
		if (hide) {
			dismissBottomSheet();
		}
	}

	void hidePlaceSearch() {
		updateSearchPanel(View.GONE);
	}

	void selectSearchResult(SearchResult searchResult) {
		setDropFromSearchResult(searchResult);
	}

	void saveSearchResultToAutoData(SearchResult searchResult) {
		setDropFromSearchResult(searchResult);
	}

	void setPickupLocation(SearchResult searchResult) {
		setSearchResultAsPickup(searchResult, true);
	}

	void setDropLocation(SearchResult searchResult) {
		applySearchResult(searchResult);
	}

	void resetPickupState() {
		isPickupConfirmed = false;
	}

	void requestBikeRental() {
		isBikeRentalPending = false;
		onFinalRequestStep();
	}

	void showBikeRentalFlow() {
		showRentalStationsDialog();
	}

	void showDefaultServiceDialog() {
		showVehicleServicesDialog();
	}

	void showPoolOrScheduleLocation() {
		zoomToFitDrivers(Data.autoData.getSearchLatLng() != null ? Data.autoData.getSearchLatLng() : getCurrentLatLng2());
	}

	void showRentalLockState(int status) {
		updateLockButtons(status);
	}

	void showEmergencyMessage(String message) {
		topBar.subtitleText.setVisibility(View.VISIBLE);
		topBar.subtitleText.setText(message);
	}

	void showDriverToPickupPath(JSONObject jsonObject) {
		handleDriverLocationUpdate(jsonObject);
	}

	void parseDriverLocationResponse(String response) {
		updateDriverLocation(response);
	}

	void onDriverPathUpdated(String message, boolean isSuccess) {
		if (!isSuccess) {
			Log.error(logTag, message);
		}
	}

	public void onNoDriverFound() {
		showDriverNotFoundDialog();
	}

	void onNoServiceAction() {
		openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.PICKUP);
	}

	void onPartnerAction() {
		showPartnerDialog();
	}

	void onEtaClick() {
		moveToCurrentLocation();
	}

	void onPrimaryDismissClick(View view) {
		dismissPrimaryDialog(view);
	}

	void onPrimaryDismissTap(View view) {
		closePrimaryDialog(view);
	}

	void onSecondaryDismissClick(View view) {
		dismissSecondaryDialog(view);
	}

	void onSecondaryDismissTap(View view) {
		closeSecondaryDialog(view);
	}

	void onSecondaryDismissPress(View view) {
		cancelSecondaryDialog(view);
	}

	void onServiceTypeDialogClick(View view) {
		onEmptyClick(view);
	}

	void onQrCodeDialogDismiss(View view) {
		onIgnoredClick(view);
	}

	void onShareQrCodeClick(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, Prefs.with(this).getString("user_identifier", ""));
		startActivity(Intent.createChooser(intent, getString(R.string.qrcode_to_drive_share)));
	}

	void skipTutorial(View view) {
		onTutorialSkipClick(view);
	}

	void openRegionScheduleFlow(int sheetState, Region region) {
		showRegionReview(sheetState, region);
	}

	boolean validateRegionSelection(Region region) {
		return onRegionSelected(region);
	}

	void loadRideDetails(String engagementId) {
		showRideSummary();
	}

	void showSnackbarPair(String url, String title) {
		openYoutubeBanner(url, title);
	}

	void showScheduledRide(CPScheduleRideModel model) {
		onPoolRideScheduled(model);
	}

	void updateSubscriptionCheckout(Double amount, String text) {
		onStarSubscriptionPaymentResult(amount, text);
	}

	void updateInRideMap() {
		updateMapPadding();
	}

	void updateMapForSelection() {
		animateToBounds();
	}

	void applyRideViewState(int state) {
		setBottomSheetState(state);
	}

	void addPaymentParams(HashMap<String, String> params) {
		if (Data.autoData.getPaymentOption() == PaymentOption.STRIPE_CARDS.getOrdinal() || Data.autoData.getPaymentOption() == PaymentOption.PAY_STACK_CARD.getOrdinal()) {
			params.put("card_id", Prefs.with(this).getString("selected_stripe_card", "0"));
		}
	}

	void putPromoParams(HashMap<String, String> params) {
		PromoCoupon coupon = getRequestModel().getPromoCoupon();
		if (coupon != null && coupon.getPromoId() > 0) {
			params.put(coupon instanceof CouponInfo ? "coupon_to_apply" : "promo_to_apply", String.valueOf(coupon.getPromoId()));
		}
	}

	void putCustomerParams(HashMap<String, String> params) {
		addCorporateManualParam(params);
	}

	int findRequestLevelIndex(int requestLevel, ArrayList<FindADriverResponse.RequestLevels> requestLevels) {
		return findNextRequestLevelIndex(requestLevel, requestLevels);
	}

	boolean addMissingFragments() {
		if (getRegionsListFragment() == null) {
			loadInitialFragments();
			return true;
		}
		return false;
	}

	void confirmRideRequest(boolean confirm) {
		handlePriorityTipChoice(confirm);
	}

	void clearSearchState(boolean clear) {
		isSearchActive = false;
		if (clear) {
			clearDropAddress();
		}
	}

	void clearFareEstimateViews() {
		clearRequest();
	}

	void dismissScheduleRide() {
		ScheduleRideFragment fragment = getScheduleRideFragment();
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		}
	}

	void closeRoutesListFragment() {
		RoutesListFragment fragment = getRoutesListFragment();
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		}
	}

	private String deferredActionKey;
	private String deferredActionValue;

	static String getDeferredActionKey(HomeActivity activity) {
		return activity.deferredActionKey;
	}

	static String getDeferredActionValue(HomeActivity activity) {
		return activity.deferredActionValue;
	}

	static void setDeferredActionKey(HomeActivity activity, String key) {
		activity.deferredActionKey = key;
	}

	static void runDeferredAction(HomeActivity activity, boolean fromPush, String key, String value) {
		DeepLinkAction.openDeepLink(activity, activity.getCurrentLatLng2());
	}

	static DeepLinkAction getDeepLinkAction(HomeActivity activity) {
		return activity.deepLinkAction;
	}

	static void relayActivityResult(HomeActivity activity, Activity context) {
		activity.updateGpsLockStatus(GpsLockStatus.UNLOCK);
	}

	static void updateRetry(HomeActivity activity, String driverId) {
		activity.showFavoriteDriverPrompt(Integer.parseInt(driverId));
	}

	void handleFindDriverData(HashMap<String, String> params) {
		if (PassengerScreenMode.P_INITIAL == passengerScreenMode) {
			showDriverMarkers(Data.autoData.getSearchLatLng(), getRequestModel().getRegionSelected());
		}
	}

	void onBlockDriverConfirmed(String driverId, View view) {
		sendDriverMapping(Integer.parseInt(driverId), Data.autoData.getEngagementId(), 0);
	}

	void onBlockDriverDismissed(View view) {
	}

	public void setBottomPanelExpanded(boolean expanded) {
		isPanelExpanded = expanded;
	}

	public void onSlidingPanelCollapsed() {
		isPanelExpanded = false;
		overlayView.setVisibility(View.GONE);
	}

	void onPromotionalPopupAction(Object object) {
	}

	void updateBottomLayout() {
		setMapBottomPadding(bottomLayout3.getMeasuredHeight());
	}

	private void onReferralYesClick(View view) {
		onInviteFriendsClicked();
	}

	private static void onReferralNoClick(View view) {
	}

	void refreshViews() {
		showPassengerScreen(passengerScreenMode);
	}

	static void clearSearchState(HomeActivity activity) {
		activity.isSearchActive = false;
	}

	@Override
	public void onSkipped() {
	}

	@Override
	public void onStatusCode(String status, int code) {
	}

	@Override
	public void onWait() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onUpdateJson(JSONObject jObject) {
		onInterruptJson(jObject);
	}

	@Override
	public void showMessage(String message) {
		showToast(message);
	}

	@Override
	public CallbackPaymentOptionSelector getSelector() {
		return getPaymentOptionSelector();
	}

	@Override
	public int getSelectedOption() {
		// the shuttle review's mode while it is open, else the ride's (getPaymentOrdinal gives -1 then)
		return getReviewRequestFragment() != null ? getPaymentOrdinal() : Data.autoData.getPaymentOption();
	}

	@Override
	public ArrayList<PromoCoupon> getCoupons() {
		return getPromoCoupons();
	}

	@Override
	public PromoCoupon getCurrentCoupon() {
		return getPromoCoupon();
	}

	@Override
	public PromoCoupon getCoupon() {
		return getPromoCoupon();
	}

	@Override
	public void onCouponApplied(PromoCoupon coupon, int position, boolean showToast) {
		onCouponSelected(coupon, position, showToast);
	}

	@Override
	public void onInviteRequested() {
		onInviteFriendsClicked();
	}

	@Override
	public void onRegionClick(int position, Region region) {
		onRegionSelected(position, region);
	}

	@Override
	public boolean onRegionConfirmed(Region region) {
		return onRegionSelected(region);
	}

	@Override
	public void onRegionDeferred() {
		bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	@Override
	public void onBookingDateTimeSelected(int type) {
		showPickupReturnTimeDialog(type);
	}

	@Override
	public void onDateTimeClick() {
		showDateTimePicker();
	}

	@Override
	public void showScheduleDialog() {
		showDateTimePicker();
	}

	@Override
	public void onOffersClicked() {
		PromoCouponsDialog.Companion.newInstance().show(getSupportFragmentManager(), PromoCouponsDialog.class.getName());
	}

	@Override
	public void onOffersClick() {
		onOffersClicked();
	}

	@Override
	public void onFareClick() {
		showVehicleFareEstimate();
	}

	@Override
	public Date getScheduledDate() {
		return getPickupDate();
	}

	@Override
	public Date getStartDate() {
		return getPickupDate();
	}

	@Override
	public Date getScheduledReturnDate() {
		return getReturnDate();
	}

	@Override
	public boolean isScheduleEnabled() {
		return isScheduleRideEnabled();
	}

	@Override
	public int getServiceDispatchType() {
		return getScheduleDispatchType();
	}

	@Override
	public int getScheduleOffsetMinutes() {
		return getScheduleCurrentTimeDiff();
	}

	@Override
	public LatLng getLocation() {
		return getCurrentLatLng2();
	}

	@Override
	public boolean selectRegion(Region region, boolean focusMapOnData, boolean isUserSelection) {
		return changeRegion(region, focusMapOnData, isUserSelection);
	}

	@Override
	public void onOutstationDestinationSelected() {
		openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.DROP);
	}

	@Override
	public void onTripTypeChanged() {
		refreshFragments();
		fetchFareEstimate();
	}

	@Override
	public ApiFareEstimate getApiFareEstimate() {
		return getFareEstimateApi();
	}

	@Override
	public void onDateSelected(Date date) {
		setPickupDate(date);
	}

	@Override
	public void onDateTimeSelected(Date pickupDate, Date returnDate, boolean confirmed) {
		onScheduleChanged(pickupDate, returnDate, confirmed);
	}

	@Override
	public boolean isReturnSameDay() {
		if (pickupTime == null || returnDate == null) {
			return false;
		}
		Calendar pickup = Calendar.getInstance();
		pickup.setTime(pickupTime);
		Calendar back = Calendar.getInstance();
		back.setTime(returnDate);
		return pickup.get(Calendar.YEAR) == back.get(Calendar.YEAR) && pickup.get(Calendar.DAY_OF_YEAR) == back.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public boolean shouldShowBookingTime() {
		return hasScheduleSupport();
	}

	@Override
	public product.clicklabs.jugnoo.retrofit.model.Package getSelectedPackage() {
		return getRentalPackage();
	}

	@Override
	public void onReviewRequestBack() {
		closeReviewRequestFragment();
	}

	@Override
	public void onSeatSelected(BookedSeats seatInfo) {
		onSeatsBooked(seatInfo);
	}

	@Override
	public void onSeatDeselected(BookedSeats seatInfo) {
		if (bookedSeats != null) {
			bookedSeats.remove(seatInfo);
		}
		// the routes list counts the seats picked on the map: a seat dropped again leaves it
		if (getRoutesListFragment() != null) {
			onSeatsBooked(seatInfo);
		}
	}

	@Override
	public void onSelectionConfirmed() {
	}

	@Override
	public void closeSeatSelection() {
		hideSelectSeatFragment();
	}

	@Override
	public void onPreviousSeatsRestored(ArrayList<BookedSeats> seats) {
		setBookedSeats(seats);
	}

}
