package product.clicklabs.jugnoo.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mimevo.dialogs.OrderCompleteReferralDialog;
import com.mimevo.home.CallbackPaymentOptionSelector;
import java.text.DateFormat;
import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.GCMIntentService;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.carpool.poolride.utiles.CPBannerAction;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.UserMode;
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
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.home.trackinglog.TrackingLogModeValue;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.utils.LatLngInterpolator;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.SoundMediaPlayer;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.websocket.SocketHelper;
import product.clicklabs.jugnoo.widgets.RippleBackground;

/**
 * Passenger home screen. showPassengerScreen lays out the map, top bar and panels for each
 * PassengerScreenMode; the implemented interfaces let dialogs, fragments and adapters call back
 * into this activity.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback,
        ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler,
        RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener,
        DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener,
        PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback,
        VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener,
        RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
        CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
        SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback
        , FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
        RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

    public static UserMode userMode;
    // Static, so it is shared by every instance. The parameter of showPassengerScreen has the same
    // name, so inside that method the field has to be written as this.passengerScreenMode or
    // HomeActivity.passengerScreenMode.
    public static PassengerScreenMode passengerScreenMode;
    public static AppInterruptHandler appInterruptHandler;
    public static boolean isConfirmPending;

    // Used as the second choice for the pickup point in P_INITIAL, after
    // Data.fallbackLatitude/fallbackLongitude.
    public static Location lastKnownLocation;

    private float currentBearing = 0;
    public DrawerLayout drawerLayout;
    RippleBackground rippleBackground;
    MenuBar menuBar;
    TextView etaTextView;
    TopBar topBar;
    RelativeLayout containerLayout;
    ImageView centerPinImageView;
    private View centerMarkerView;
    TextView assigningText;
    RelativeLayout rideTypeRow;
    private RelativeLayout contentLayout;
    private LinearLayout bottomLayout2;
    public boolean drawerLocked;
    private TextView distanceTextView;
    private TextView fareText;
    private RecyclerView bannerRecyclerView;
    private CardView fareCard;
    private CardView cardView;
    private boolean isCarShown;
    TextView pickupAddressText;


    public GoogleMap googleMap;
    private RecyclerView bidsList;
    public RelativeLayout bannerContainer;
    public boolean retryRequestPending;
    private boolean isBidFlowActive;
    long assigningStartMillis;
    private boolean isCarpoolMode;
    private CardView bidsCard;
    private TextView capacityTextView;
    private LatLng lastLatLng;
    Marker pickupMarker;
    Marker driverMarker;
    private int activeCount;
    private BroadcastReceiver callReceiver;
    Dialog secondaryDialog;
    PolylineOptions pathPolylineOptions;
    // While the socket is connected and this is true, drawing the driver path and the route
    // polylines is skipped in the ride modes.
    boolean isRouteDrawn2;
    private ArrayList<Integer> acceptedBidIds;
    private CallbackPaymentOptionSelector paymentOptionSelector;
    private TextView loadingText;
    private AnimationDrawable loadingAnimation;
    private DriverNotFoundDialog driverNotFoundDialog;
    private Runnable hideRunnable;
    private BroadcastReceiver cpBannerReceiver;
    private boolean isNoDriverHelpShown;
    private DateFormat dateFormat2;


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
                        Data.autoData.getEndRideData().setEndRideLocation(Data.autoData.getDriverInfo().driverLatitude, Data.autoData.getDriverInfo().driverLongitude);
                        Prefs.with(this).saveFloat("driver_bearing", 0f);
                        MyApplication.getInstance().getDriverLocationTracker().clear();
                        pathPolylineOptions = null;
                        isCarShown = false;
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
                            Prefs.with(this).saveInt("chat_count", 0);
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
                                    findDriverWithParams(false, false, false, getFindDriverApi().getParams());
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
                            Prefs.with(this).saveInt("driver_qrcode_share_ride_dialog_opened", 0);

                            startShuttleRideIfAvailable();
                            break;

                        case P_SEARCH:
                            Log.i("HomeActivityResult", " " + "P_SEARCH");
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

                            Log.i("HomeActivityResult", " " + "P_ASSIGNING");
                            Log.e("Home Screen", "P_ASSIGNING");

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
                            if (getRequestModel().getRegion().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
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

                            Log.i("HomeActivityResult", " " + "P_REQUEST_FINAL");

                            if (googleMap != null) {
                                Log.e("Data.autoData.getAssignedDriverInfo().latLng", "=" + Data.autoData.getDriverInfo().latLng);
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
                                            null, true, MapUtils.getAnimationConfig(this));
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
                                Log.e("Data.autoData.getAssignedDriverInfo().latLng", "=" + Data.autoData.getDriverInfo().latLng);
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
                                            null, true, MapUtils.getAnimationConfig(this));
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
                                }).show(false, "",
                                        "",
                                        "", Data.autoData.getReferralPopup(),
                                        Integer.parseInt(Data.autoData.getSourceAddress()),
                                        -1, ProductType.AUTO.getOrdinal());
                                Data.autoData.getReferralPopup().setShown(1);
                            }
                            refreshRideMap();
                            UtilsKt.INSTANCE.onRideStarted(this);
                            break;


                        case P_RIDE_END:

                            Log.i("HomeActivityResult", " " + "P_RIDE_END");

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
                            Prefs.with(this).saveString("entered_destination", "");

                            getTrackingLogHelper().uploadLogs();
                            Prefs.with(this).saveString("user_identifier", "");

                            Prefs.with(this).saveInt("driver_qrcode_share_ride_dialog_opened", 0);
                            Utils.logEvent("Ride Completed");
                            Data.autoData.getExtras().clear();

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
                    Prefs.with(this).saveInt("current_state", passengerScreenMode.getOrdinal());// store current state
                    updateLocationServiceState(passengerScreenMode);
                    handleModeChange(passengerScreenMode);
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
        Log.e("onPlaceSearchError", "=");
    }

    @Override
    public void onSearchClosed(boolean clear) {
        clearSearchState(true);
        // Written only when non-empty, which avoids a needless pref write.
        if (!Prefs.with(this).getString("user_identifier", "").isEmpty()) {
            Prefs.with(this).saveString("user_identifier", "");
        }
    }
}
