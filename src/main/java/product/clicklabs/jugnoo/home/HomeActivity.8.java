package product.clicklabs.jugnoo.home;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.mimevo.analytics.GAUtils;
import com.mimevo.home.TransactionUtils;
import com.mimevo.utils.AndroidExtensionsKt;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BannerHomeTopAdatper;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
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
import product.clicklabs.jugnoo.home.dialogs.CustomerSubscriptionPlanDialog;
import product.clicklabs.jugnoo.home.dialogs.DateTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverCallDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverNotFoundDialog;
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PickupReturnTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponsDialog;
import product.clicklabs.jugnoo.home.dialogs.PushDialog;
import product.clicklabs.jugnoo.home.dialogs.ReviewRequestPaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.RideConfirmationDialog;
import product.clicklabs.jugnoo.home.dialogs.RideEndFeedbackFragment;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.home.dialogs.SaveLocationDialog;
import product.clicklabs.jugnoo.home.dialogs.TutorialInfoDialog;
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
import product.clicklabs.jugnoo.home.models.SubscriptionPlan;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideResponse;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.retrofit.model.CustomerBanners;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.websocket.SocketHelper;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback,
        View.OnClickListener, BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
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


    public GoogleMap googleMap;
    private final String logTag;


    RelativeLayout bidsListLayout;
    private View dividerView;
    TopBar topBar;


    Dialog loadingDialog;
    private RecyclerView bannerRecyclerView;
    private Runnable resetBackPressRunnable;
    private int activeCount;
    RelativeLayout bottomLayout;
    private LinearLayout bottomLayout3;
    TextView assigningText, decreaseFareText;

    private double distanceKm;
    TextView estimateText;
    TextView dropTextView;
    Button confirmButton2;
    LinearLayout bottomSheetContainer;
    private BidsPlacedAdapter bidsAdapter;
    private BannerHomeTopAdatper bannerAdapter;
    private RelativeLayout bannerContainerLayout;
    private List<UpcomingRide> upcomingRides;
    private TextView priceTextView;
    private Runnable hideRunnable;
    private ImageView closeImageView;
    boolean isBidEnabled;
    RelativeLayout rideTypeRow;


    private PickupReturnTimeSelectionDialog pickupReturnTimeDialog;

    PushDialog pushDialog;


    public boolean isBookingInProgress;

    private HomeUtil.SavedAddressState pendingSavedAddressState;
    CallbackManager facebookCallbackManager;

    private void showRegionInfo(Region selectedRegion) {
        priceTextView.setText(selectedRegion.getRegionName());
        // The icon is loaded only for a non-empty URL; otherwise the image view keeps its previous
        // picture. getImages() must not be null.
        if (!TextUtils.isEmpty(selectedRegion.getImages().getIconUrl())) {
            Picasso.with(this).load(selectedRegion.getImages().getIconUrl()).placeholder(selectedRegion.getPlaceholderIcon()).into(closeImageView);
        }
    }

    public DrawerLayout drawerLayout;

    private TransactionUtils transactionUtils;

    private HomeUtil homeUtil;
    private Integer cachedRideTypeId = null;

    // Static, so every instance reads and writes the same mode.
    public static PassengerScreenMode passengerScreenMode = null;

    private long lastActionTime = 0;

    private float currentBearing = 0;

    public static AppInterruptHandler appInterruptHandler;


    private void clearSelectedRegion() {
        // This does nothing when autoData is null. The regions list is refreshed only if its
        // fragment is attached.
        if (Data.autoData != null) {
            Data.autoData.resetRegionSelection();
            RegionsListFragment regionsListFragment = getRegionsListFragment();
            if (regionsListFragment != null) {
                regionsListFragment.refreshRegions();
            }
            setConfirmOptionsMessage("");
            // Cached driver results are cleared so that they do not apply to the old region
            // selection.
            if (getFindDriverApi().getCachedResults() != null)
                getFindDriverApi().getCachedResults().clear();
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
                            Utils.openWebUrl(HomeActivity.this, url);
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
                    for (int i1 = 0; i1 < upcomingRides.size(); i1++) {
                        if (upcomingRides.get(i1).getCustomerBanner() != null) {
                            if (upcomingRides.get(i1).getCustomerBanner().getBannerId() == model.getBannerId()) {
                                upcomingRides.remove(i1);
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

    private float cameraZoom;

    private void updateFareSummary() {

        // This requires a selected region in the request model; a null region throws here.
        bidsAdapter.setList(Data.autoData.getBids(), Data.autoData.getLastUpdateTime(), getRequestModel().getSelectedRegion().getRegionName());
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

        double fare = getBidFareStep();

        // The fare buttons appear only while the assigning text is visible, the ride status is 1,
        // and both the fare step and the distance are above 0.
        boolean showActionButtons = assigningText.getVisibility() == View.VISIBLE && Data.autoData.getRideStatus() == 1 && fare > 0 && Data.autoData.getDistance() > 0;
        confirmButton2.setVisibility(showActionButtons ? View.VISIBLE : View.GONE);
        // The button is disabled while the distance equals the estimate.
        confirmButton2.setEnabled(!(Data.autoData.getDistance() == Data.autoData.getEstimate()));
        bottomSheetContainer.setVisibility(showActionButtons ? View.VISIBLE : View.GONE);
        estimateText.setText(Utils.formatCurrency(Data.autoData.getCurrency(), Data.autoData.getEstimate()));
        if (showActionButtons) {
            assigningText.setTextColor(ContextCompat.getColorStateList(this, R.color.text_color_selector));
            assigningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            assigningText.setTextColor(ContextCompat.getColorStateList(this, R.color.text_color_theme_selector));
            assigningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // Each span covers only index 0 to 1, the sign character. Only "-" or "+" is enlarged 1.2
        // times, made bold and coloured; the amount keeps the view's style.
        SpannableStringBuilder ssrbuilder = new SpannableStringBuilder("-" + Utils.formatCurrency(Data.autoData.getCurrency(), fare));
        ssrbuilder.setSpan(new RelativeSizeSpan(1.2f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssrbuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcsRed = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
        ssrbuilder.setSpan(fcsRed, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        decreaseFareText.setText(ssrbuilder);
        ssrbuilder = new SpannableStringBuilder("+" + Utils.formatCurrency(Data.autoData.getCurrency(), fare));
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

    // getSelectedRegion() is called before the location null checks, so it must not be null
    // whenever the first two conditions hold.
    private boolean canShowScheduleOption() {
        return PassengerScreenMode.P_INITIAL == passengerScreenMode
                && (isBookingInProgress || isBidEnabled)
                && getRequestModel().getSelectedRegion().getRideType() != RideTypeValue.POOL.getOrdinal()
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
        // not be null. A search uses the search address, otherwise the notes.
        SaveLocationDialog dialog = SaveLocationDialog.newInstance(selectedLatLng.latitude, selectedLatLng.longitude, isSearch ? Data.autoData.getSearchAddress(selectedLatLng) : Data.autoData.getNotes(), isSearch, cameraZoom - 10);
        dialog.show(ft, "dialog");
    }

    private LatLng getCurrentLatLng() {
        // Without a last known location the fallback coordinates are used, so this never returns
        // null.
        return lastKnownLocation!=null?new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()):new LatLng(Data.fallbackLatitude,Data.fallbackLongitude);
    }

    private boolean isPoolPassengerInitial() {
        return PassengerScreenMode.P_INITIAL == passengerScreenMode
                && isBookingInProgress
                && getRequestModel().getSelectedRegion().getRideType() == RideTypeValue.POOL.getOrdinal();
    }

    PolylineOptions pathPolylineOptions;
    // Static, so the lines are shared by all instances and outlive a single activity.
    public static Polyline routePolyline, routePolyline2;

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
                polylineOptions.width(8 * ASSL.getScaleFactor()).color(ContextCompat.getColor(this, R.color.google_path_polyline_color)).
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


    public static Location lastKnownLocation;

    private void closeReviewRequestFragment() {
        ReviewRequestFragment reviewRequestFragment = getReviewRequestFragment();
        // The removal is committed only when the fragment is attached; otherwise nothing happens.
        if (reviewRequestFragment != null)
            getSupportFragmentManager().beginTransaction().remove(reviewRequestFragment).commit();
    }

    private void showSubscriptionPlanDialog(boolean isLoginFlow, SubscriptionPlan subscriptionPlan) {
        CustomerSubscriptionPlanDialog
                .Companion
                .newInstance(isLoginFlow, false, new Gson().toJson(subscriptionPlan.getDetails().getPlans()))
                .show(getSupportFragmentManager().beginTransaction(), CustomerSubscriptionPlanDialog.class.getName());
    }

    private void showUserIdentifierDialog(boolean isSaved, boolean inteCity) {
        // The referral prompt needs both flags true and a stored non-empty user identifier.
        if(isSaved&&inteCity&&!Prefs.with(this).getString("user_identifier", "").isEmpty()){
            DialogPopup.showTwoButtonDialog(this, getString(R.string.referral_program), getString(R.string.start_referral), getString(R.string.yes), getString(R.string.no)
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

}
