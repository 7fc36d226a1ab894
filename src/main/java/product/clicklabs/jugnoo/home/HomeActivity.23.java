package product.clicklabs.jugnoo.home;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sydedex.HippoNotificationConfig;
import com.mimevo.analytics.GAUtils;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.util.Date;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchUserAddress;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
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
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.room.DBObject;
import product.clicklabs.jugnoo.room.apis.DBCoroutine;
import product.clicklabs.jugnoo.room.database.SearchLocationDB;
import product.clicklabs.jugnoo.tutorials.newtutorials.activities.TutorialActivites;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.LocaleHelper;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.TouchableMapFragment;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.widgets.RippleBackground;

/**
 * Home screen that hosts the map, the pickup and drop panels and the stack of bottom sheets used
 * while booking and riding. It is also the callback target for the dialogs and fragments it lists,
 * so they must stay attached to this activity.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback,
		ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
		RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope,
		RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
		DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener,
		PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback,
		VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener,SelectSeatFragment.SeatSelectListener,RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

    // Static, so it holds whichever HomeActivity last got past setContentView in onCreate; it
    // stays unchanged if that call fails and onCreate returns early.
    public static AppInterruptHandler appInterruptHandler;
    public static boolean isRouteVisible;
    RelativeLayout rideTypeRow;
    Dialog rideDialog;
    private Button confirmButton;
    RelativeLayout bottomLayout;
    private Button cancelButton;
    public DrawerLayout drawerLayout;
    RelativeLayout bidsListLayout;
    private RelativeLayout contentLayout;
    RippleBackground rippleBackground;
    private LinearLayout bottomLayout2;
    TextView etaTextView;
    private TextView fareTextView;
    TextView assigningText;
    private View dividerView;
    TextView estimateText;
    private Button bookButton;
    MenuBar menuBar;
    Button confirmButton2;
    public ASSL assl;
    Dialog loadingDialog;
    private ApiFetchUserAddress userAddressFetcher;
    TextView decreaseFareText;
    TextView dropTextView;
    private SearchLocationDB searchLocationDb;
    LinearLayout bottomSheetContainer;
    private CardView cardView;
    TopBar topBar;
    private LinearLayout bottomLayout3;
    private TextView fareText;
    RelativeLayout containerLayout;
    public RelativeLayout assigningLayout;
    private TextView etaText;
    private TextView cabTypeTextView;
    private ImageView iconImage;
    CallbackManager facebookCallbackManager;
    private ConstraintLayout rideInfoLayout;
    RelativeLayout bottomSheetLayout;
    private ImageView centerImage;
    LockableBottomSheetBehavior bottomSheetBehavior;
    private View overlayView;
    CoordinatorLayout coordinatorLayout;
    private ConstraintLayout bottomContainer;
    ImageView centerPinImageView;
    private ImageView driverImageView;
    RelativeLayout etaBannerLayout;
    private ImageView closeImageView;
    TouchableMapFragment mapFragment;
    RelativeLayout rideEndContainer;
    private View overlayView2;
    LinearLayout fragmentContainer;
    private TextView priceTextView;
    View bottomDividerView;
    private TextView distanceTextView;
    TextView estimateTextView;
    private Date pickupTime;
    private TextView pickupTextView;
    public RelativeLayout bannerContainer;
    private Date returnDate;
    private ConstraintLayout bottomSheetContainer2;
    private CoordinatorLayout coordinatorLayout2;
    private CardView bidsCard;
    private LockableBottomSheetBehavior fareSheetBehavior;
    private TextView capacityTextView;
    private View centerMarkerView;
    private CardView fareCard;
    private AnimationDrawable loadingAnimation;
    private boolean isDropSelected;
    private RecyclerView bannerRecyclerView;
    private RecyclerView bidsList;
    private RelativeLayout bannerContainerLayout;
    private BidsPlacedAdapter bidsAdapter;
    private TextView etaText2;
    private TextView confirmText;
    private TextView fareText2;
    private TextView cancelText;
    public boolean isMarkerTrackingOn;
    private TextView discountTextView;
    private TextView payableTextView;
    RelativeLayout confirmRideLayout;
    RelativeLayout dropPanelLayout;
    RelativeLayout cancelLayout;
    RelativeLayout confirmContainer;
    LockableBottomSheetBehavior bottomSheetBehavior2;
    LockableBottomSheetBehavior bottomSheetBehavior3;
    private ConstraintLayout bottomSheetContainer3;
    private RelativeLayout fragmentContainer2;
    LockableBottomSheetBehavior engagedSheet;
    LockableBottomSheetBehavior arrivedSheet;
    LockableBottomSheetBehavior confirmBottomSheet;
    TextView pickupAddressText;
    NestedScrollView scrollView;
    Button retryButton;
    private Button callButton;
    private float currentOffset = 0.0F;
    private String lastMessage;
    boolean isFareEstimateLoading;
    boolean isMapMoving;
    boolean initialLocationReceived;
    boolean driversDrawn;
    boolean isAwaitingLocation;
    boolean isCameraMoving;
    public boolean isCarShown;
    private int pickupOffset;
    private int dropOffset;
    public boolean isSearchActive;
    private PlaceSearchListFragment.PlaceSearchMode placeSearchMode;
    private long lastRefreshTime;
    private boolean isFareLoaded;
    private float sheetSlideOffset;
    private boolean isRideEnded;
    boolean isBidEnabled;
    private boolean isLoadingDrivers;
    private PartnerWithMivevexDialog partnerWithMivevexDialog;
    private final float defaultZoom2;
    private BroadcastReceiver callReceiver;
    private double distanceKm;
    private boolean pendingRefresh;
    private boolean deepLinkAction;
    private boolean scheduleRideShown;
    private BroadcastReceiver broadcastReceiver;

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
        deepLinkAction = false;
        coordinatorLayout2 = findViewById(R.id.coordinator2);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        coordinatorLayout2.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        drawerLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Keeps the overlaid views clear of the status bar using the top inset
        ViewCompat.setOnApplyWindowInsetsListener(coordinatorLayout2, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                setActiveCount(HomeActivity.this, insets.l());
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
                return insets.q(insets.j(), 0, insets.k(), insets.i());
            }
        });

        UtilsKt.applyEdgeToEdge(this);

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
        fareSheetBehavior.a1(BottomSheetBehavior.STATE_COLLAPSED);

        fareSheetBehavior.M0(new BottomSheetBehavior.BottomSheetCallback() {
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
		estimateTextView.setTypeface(Fonts.light(this));

        retryButton = findViewById(R.id.retryButton);
        retryButton.setTypeface(Fonts.medium(this));

        pickupAddressText = findViewById(R.id.pickupAddress);

        rideTypeRow = findViewById(R.id.rideTypeRow);
        bottomLayout = findViewById(R.id.bottomLayout);
        bidsListLayout = findViewById(R.id.bidsListLayout);
        rippleBackground = findViewById(R.id.ripple_background);

        etaTextView = findViewById(R.id.eta_text_view);
        etaTextView.setTypeface(Fonts.regular(this));

        ((TextView) findViewById(R.id.bidsInfoText)).setTypeface(Fonts.regular(this));


        assigningText = findViewById(R.id.assigning_text);
        assigningText.setTypeface(Fonts.regular(this), Typeface.BOLD);
        confirmButton2 = findViewById(R.id.confirmFareButton);
        confirmButton2.setTypeface(Fonts.regular(this));
        confirmButton2.setVisibility(View.GONE);

        bottomSheetContainer = findViewById(R.id.engagedLayout);
        decreaseFareText = findViewById(R.id.dec_text_view);
        decreaseFareText.setTypeface(Fonts.regular(this));
        dropTextView = findViewById(R.id.drop_text_view);
        dropTextView.setTypeface(Fonts.regular(this));
        estimateText = findViewById(R.id.estimate_text_view);
        estimateText.setTypeface(Fonts.regular(this));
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
        cabTypeTextView.setTypeface(Fonts.regular(this), Typeface.BOLD);
        cabTypeTextView.setText("");

		coordinatorLayout = findViewById(R.id.coordinatorLayout);

        confirmRideLayout = findViewById(R.id.confirmRideLayout);
        bottomSheetBehavior2 = (LockableBottomSheetBehavior) BottomSheetBehavior.from(confirmRideLayout);
        // This sheet is left unlocked, unlike the fare, engaged, arrived and confirm sheets set up
        // around it.
        bottomSheetBehavior2.setLocked(false);
        bottomSheetBehavior2.M0(new BottomSheetBehavior.BottomSheetCallback() {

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
        bottomSheetBehavior3.M0(new BottomSheetBehavior.BottomSheetCallback() {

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
        priceTextView.setTypeface(Fonts.regular(this), Typeface.BOLD);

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

        engagedSheet.M0(new BottomSheetBehavior.BottomSheetCallback() {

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

        arrivedSheet.M0(new BottomSheetBehavior.BottomSheetCallback() {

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
        bottomSheetBehavior.M0(new BottomSheetBehavior.BottomSheetCallback() {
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

		confirmBottomSheet.M0(new BottomSheetBehavior.BottomSheetCallback() {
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
		pickupTextView.setTypeface(Fonts.medium(this));
		bannerContainer = findViewById(R.id.bannerContainer);
		etaBannerLayout = findViewById(R.id.etaBannerLayout);
		rideEndContainer = findViewById(R.id.rideEndContainer);
		bottomDividerView = findViewById(R.id.bottomDividerView);
        fragmentContainer = findViewById(R.id.fragment_container);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void a(View drawerView) {
                // The soft keyboard is hidden here so it does not stay open over the drawer.
                Utils.hideSoftKeyboard(HomeActivity.this, drawerLayout);

            }

            @Override
            public void b(View drawerView) {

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
        fareText2.setTypeface(Fonts.regular(this), Typeface.BOLD);

        payableTextView = findViewById(R.id.payableTextView);
        payableTextView.setTypeface(Fonts.regular(this));
        etaText2 = findViewById(R.id.etaText2);
        etaText2.setTypeface(Fonts.medium(this));
        confirmText = findViewById(R.id.confirmText);
        confirmText.setTypeface(Fonts.medium(this));
        cancelText = findViewById(R.id.cancelText);
        cancelText.setTypeface(Fonts.regular(this));
        discountTextView = findViewById(R.id.discountTextView);
        discountTextView.setTypeface(Fonts.regular(this));
        bidsCard = findViewById(R.id.bidsCard);
        capacityTextView = findViewById(R.id.capacityTextView);
        capacityTextView.setTypeface(Fonts.regular(this));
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
                final double finalMinFare = getRequestModel().getRegion().getFareType() == 1 && getRequestModel().getRegion().getFareStructure() != null ? Utils.roundAmount(0.8 * getRequestModel().getRegion().getFareStructure().getFare()) : minFare;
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
				final double finalMaxFare = getRequestModel().getRegion().getFareType() == 1 && getRequestModel().getRegion().getFareStructure() != null ? Utils.roundAmount(10 * getRequestModel().getRegion().getFareStructure().getFare()) : maxFare;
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
        distanceTextView.setTypeface(Fonts.regular(this));
		distanceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFatafatWebView(HomeActivity.this);

            }
        });


        try {
            // Registration failures for the local cart broadcast are deliberately ignored so
            // startup continues.
            LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, new IntentFilter("fatafat-cart-broadcast"));
        } catch (Exception ignored) {
        }
        // Registered as not exported, so only broadcasts from this app reach the schedule-ride
        // receiver.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter("product.clicklabs.jugnoo.INTENT_ACTION_SCHEDULE_RIDE_RESPONSE"), ContextCompat.RECEIVER_NOT_EXPORTED);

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
		if (JSONParser.shouldOpenFatafat()) {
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

}
