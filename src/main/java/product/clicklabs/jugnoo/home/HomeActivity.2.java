package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.sydedex.HippoNotificationConfig;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.home.TransactionUtils;
import com.mimevo.widgets.LockableBottomSheetBehavior;

import de.p72b.maps.animation.AnimatedPolyline;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFareEstimate;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.apis.ApiFindADriver;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.carpool.poolride.utiles.CPBannerAction;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.commonpayment.CommonPaymentActivity;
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
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareStatusListFragment;
import product.clicklabs.jugnoo.t20.T20Ops;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * Implements the callback interfaces of the dialogs and fragments it hosts, so each of them
 * reports back to this activity directly.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler,
		OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback,
		ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
		RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
		CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
		DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener,
		PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback,
		PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback,
		InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
		ConfirmOptionsFragment.InteractionListener,
		RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
		CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack,
		CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback,
		PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback,
		FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {
	// Static, so the value is shared by every instance and outlives a single activity instance.
	public static boolean rideActive;
	public static boolean isCameraFollowEnabled = true;
	// Static like rideActive; runnables and receivers below read it at run time, not when they are
	// created.
	public static PassengerScreenMode passengerScreenMode;
	public DrawerLayout drawerLayout;
	TextView etaTextView;
	private TextView fareTextView;
	private CardView tutorialCard;
	TopBar topBar;
	private TextView tutorialText;
	private TextView etaText;
	private ImageView iconImage;
	public GoogleMap googleMap;
	private LatLngBounds.Builder boundsBuilder;
	private TransactionUtils transactionUtils;
	private RelativeLayout bottomLinksContainer;
	private TextView confirmText;
	private LatLng lastPickupLatLng;
	private TextView payableTextView;
	LockableBottomSheetBehavior bottomSheetBehavior;
	private RelativeLayout buttonsContainer;
	private float currentBearing = 0.0F;
	private final String logTag;
	private String lastMessage;
	boolean isMapMoving;
	boolean initialLocationReceived;
	boolean isCurrentLocationFixed;
	boolean driversDrawn;
	DecimalFormat fareDecimalFormat;
	DecimalFormat distanceDecimalFormat;
	private final int mapPaddingPx;
	private final float zoomThreshold;
	public final int polylineWidth;
	private final double defaultLatitude;
	ArrayList<Polyline> routePolylines;
	ArrayList<PolylineOptions> routeOptionsList;
	public boolean couponSelected;
	boolean isAwaitingLocation;
	boolean isCameraMoving;
	boolean isZoomAdjusted;
	boolean isPickupConfirmed;
	boolean isDropConfirmed;
	LocationFetcher locationFetcher;
	private final float minDistanceMeters;
	private final String trackingId;
	public boolean isSearchActive;
	private int pickupOffset;
	private int dropOffset;
	private int maxSeatCount;
	private int fareEstimateRetries;
	public boolean isAutoRefresh;
	public boolean isCarShown;
	public final int pickupRequestCode;
	private String pendingActionText;
	private T20Ops t20Ops;
	private PlaceSearchListFragment.PlaceSearchMode placeSearchMode;
	private long lastFareTime;
	private boolean isFareLoaded;
	private String dropAddressText;
	private boolean isDropSearchActive;
	private float mapZoom;
	private HippoNotificationConfig hippoConfig;
	public Gson gson;
	public Region selectedRegion;
	private Runnable dismissRunnable;
	private ArrayList<Polyline> poolPolylines;
	private boolean routeDrawn;
	private AnimatedPolyline animatedPolyline;
	private boolean isDriverArrived;
	private boolean isCouponApplied;
	private boolean isOfferApplied;
	private boolean hasInitialized;
	private String cachedRideIdText;
	private String cachedDriverIdText;
	boolean isBidEnabled;
	private Integer passengerScreenModeCode;
	private Integer requestLevelIndex;
	private int activeCount;
	public SplitFareStatusListFragment splitFareListFragment;
	private String pathLatLongs;
	private String dropPathLatLongs;
	private ActivityResultLauncher<Intent> activityResultLauncher;
	private int lastSheetState;
	public boolean isBikeRentalPending;
	private boolean isLoadingDrivers;
	private float cameraZoom;
	View.OnClickListener clickListener;
	private boolean isBidFlowActive;
	Runnable deferredRunnable;
	private boolean isPollingStarted;
	boolean canShowTutorial;
	Runnable pendingRunnable;
	private StreamClient streamClient;
	private Runnable statusRefreshRunnable;
	boolean isAutoMapRefresh;
	private int directionsCount;
	private Runnable resetDirectionsCountRunnable;
	private ApiFindADriver findDriverApi;
	private NoServiceDialog noServiceDialog;
	private NoServiceDialog.Callback noServiceCallback;
	private PartnerWithMivevexDialog partnerDialog;
	private PartnerWithMivevexDialog.Callback partnerCallback;
	private int partnerDialogViewCount;
	private final float minZoom;
	private final float maxZoom;
	private final float defaultZoom;
	private final float defaultZoom2;
	private ArrayList<Marker> driverMarkers;
	private Runnable delayedRunnable;
	private StreamClient.LocationStreamCallback locationCallback;
	private MarkerAnimation.CallbackAnim markerAnimCallback;
	private boolean isBidsViewShown;
	long assigningStartMillis;
	long assigningEndMillis;
	long lastPollTime;
	long pollIntervalMillis;
	boolean isMapLocked;
	private DeepLinkAction deepLinkAction;
	private boolean dialogShown;
	private ApiFareEstimate fareEstimateApi;
	private ApiFetchWalletBalance walletBalanceApi;
	private boolean isCarpoolMode;
	private ArrayList<Marker> stopMarkers;
	private final String stopMarkerTag;
	private BroadcastReceiver pushReceiver;
	private double distanceKm;
	private Runnable hideRunnable;
	private HomeUtil homeUtil;
	private HomeUtil.SavedAddressState savedAddressState;
	private ArrayList<Integer> acceptedBidIds;
	private CallbackPaymentOptionSelector paymentOptionSelector;
	private Integer pendingPaymentMode;
	private boolean isPaymentPending;
	private Runnable retryRunnable;
	private int pendingAction;
	private boolean isDriverSheetShown;
	private BroadcastReceiver cpBannerReceiver;
	private boolean isNoDriverHelpShown;
	private boolean isDeepLinkHandled;
	int currentStep;
	private boolean isRideEnded;
	private boolean isDriverSheetHidden;
	private DateFormat dateFormat;
	private DateFormat dateFormat2;
	private boolean isFixedRouteMode;
	private boolean isDeepLinkPending;
	private BroadcastReceiver scheduleRideReceiver;
	private long lastUpdateTime;
	private RideRequestNoDispatch.Callback noDispatchCallback;
	private boolean isBidScreenActive;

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
					updateRequestParams(getDriverFinderApi(HomeActivity.this).getRequestParams());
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
				relayRegionChange(HomeActivity.this, getRequestModel().getRegion());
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
									Log.d("receiver", "Got message: " + message);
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
					ratingInvoiceFragment.onPaymentModeUpdated();
				} else {
					refreshConfirmOptions();
					processQueue(HomeActivity.this);
					// Analytics failures are ignored so they cannot interrupt the payment-mode
					// update.
					try {
						GAUtils.event("R ", "Home Wallet ", "Select ", "Wallet ", MyApplication.getInstance().getWalletCore().getPaymentName(Data.autoData.getPaymentOption(), HomeActivity.this));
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
					ratingInvoiceFragment.refreshPayment();
				}
			}

			@Override
			public int getSelectedPaymentMode() {
				return Data.autoData.getPaymentOption();
			}

			@Override
			public void resetPaymentMode() {
				showDriversOnMap(Data.autoData.getSearchLatLng(), getRequestModel().getRegion());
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
									Region region = getRequestModel().getRegion();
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
													returnMessage += "\n" + getString(2132019899) + ": " + driverName;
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
												message += "\n" + getString(2132019899) + ": " + driverName;
											}
										}

										if (!TextUtils.isEmpty(returnMessage)) {
											message += "\n\n" + returnMessage;
										}

										// Opens ride history when the dialog's positive button is
										// tapped.
										View.OnClickListener positiveListener = view -> openHistory(view);

										DialogPopup.showScheduleRideSuccessDialog(HomeActivity.this, getString(2132019981), message,
												getString(2132019839), false, positiveListener,
												false, true, true, Data.autoData.getSelectedServiceType(),
												vehicleName, pickUpLocationAddress, dropLocationAddress, pickupTime, returnTime);
									} else {
										DialogPopup.alertPopup(HomeActivity.this, "", message);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// Checked independently of "response", so an intent carrying both can
							// show two popups.
							if (intent.hasExtra("error")) {
								DialogPopup.alertPopup(HomeActivity.this, "", intent.getStringExtra("error"));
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
					applyScreenMode(passengerScreenMode);
				} else {
					setPickupDate(HomeActivity.this, null);
					setReturnDate(HomeActivity.this, null);
					clearScheduleSelection(HomeActivity.this);
					updateSearchUi(HomeActivity.this);
				}

				// The debt dialog is shown only for USER_IN_DEBT, after the reset above. A missing
				// "user_debt" key shows 0.0.
				if (ApiResponseFlags.USER_IN_DEBT.getOrdinal() == flag) {
					double debt = jsonObject.optDouble("user_debt", 0.0);
					DialogPopup.showOneButtonDialogWithListener(HomeActivity.this, "",
							getString(2132019710, Utils.formatCurrency(Data.autoData.getCurrency()), String.valueOf(debt)), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(HomeActivity.this, CommonPaymentActivity.class);
									intent.putExtra("debt_amount", Data.userData.userDebt);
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
	}
}
