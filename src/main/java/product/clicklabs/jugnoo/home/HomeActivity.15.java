package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mimevo.home.TransactionUtils;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONArray;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.RidePath;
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
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.FindADriverResponse;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreator;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.websocket.SocketHelper;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class HomeActivity extends PaytmBaseActivity
        implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler,
        OnMapReadyCallback, View.OnClickListener,
        BidsPlacedAdapter.Callback,
        ScheduleRideFragment.InteractionListener,
        SaveLocationDialog.SaveLocationListener,
        RentalStationAdapter.RentalStationAdapterOnClickHandler,
        RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener, EditDropDialog.Callback,
        EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback,
        PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
        ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener,
        RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback,
        EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
        SafetyInfoDialog.Callback,
        DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback,
        PickupReturnTimeSelectionDialog.Callback,
        FareSummaryFragmentNew.InteractionListener,
        SelectSeatFragment.SeatSelectListener,
        RoutesListFragment.InteractionListener,
        ReviewRequestFragment.InteractionListener,
        RouteStopsDetail.RouteStopsInteractionListener,
        RouteStopsDetailBottomSheet.RouteStopsInteractionListener{

    // These static fields are shared by all instances of this activity and outlive any one of
    // them.
    public static boolean isRideInProgress;
    private TransactionUtils transactionUtils;
    private Date pickupTime;
    public static int cachedRideStatus = -1;
    public RelativeLayout rideInfoContainer;
    Timer refreshTimer;
    TimerTask refreshTask;
    private LatLng lastLatLng;
    public boolean isMarkerTrackingOn;
    Marker driverMarker;
    boolean isRouteDrawn2;
    LockableBottomSheetBehavior bottomSheetBehavior3;
    Dialog confirmDialog;
    private final String logTag;
    ArrayList<PolylineOptions> routeOptionsList;
    public boolean isCarShown;
    private Integer passengerScreenModeCode, requestLevelIndex;
    private NoServiceDialog noServiceDialog;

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
                                            if (SocketHelper.Companion.isConnected() && isRouteDrawn2) {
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
                                                drawPolylineAsync(Data.autoData.getDriverInfo().latLng, isRideFlowActive(HomeActivity.this), paths);
                                            } else {
                                                // With no new points, the route is redrawn from the
                                                // previous driver position only when no directions
                                                // request is pending.
                                                if (!isDirectionsPendingFlag(HomeActivity.this)) {
                                                    drawPolylineAsync(Data.autoData.getDriverInfo().latLng, isRideFlowActive(HomeActivity.this), paths);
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
                driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createBitmapFromDrawable(this, R.drawable.ic_marker_transparent)));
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
            if (isScheduleAllowed() && isTimeSelectionVisible() && isReturnTripSelected()) {
                if (getSelectedPickupDate() == null) {
                    Utils.showToast(HomeActivity.this, getString(2132019665));
                    return true;
                } else if (getSelectedReturnDate() == null) {
                    Utils.showToast(HomeActivity.this, getString(2132019667));
                    return true;
                }
            }
            openRegionScheduleFlow(bottomSheetBehavior3.v0(), region);
            return true;
        }
        return false;
    }

    @Override
    public void onFinalRequestStep() {
        // The search list is refreshed only while the car is shown and place search is visible.
        if (isCarShown && isPlaceSearchVisible()) {
            PlaceSearchListFragment placeSearchListFragment = getPlaceSearchListFragment(PassengerScreenMode.P_REQUEST_FINAL);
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
                tvHead1.setTypeface(Fonts.defaultTypeface(activity), Typeface.BOLD);
                tvHead1.setVisibility(View.GONE);

                TextView text = (TextView) confirmDialog.findViewById(R.id.text);
                text.setTypeface(Fonts.defaultTypeface(activity));
                text.setMovementMethod(LinkMovementMethod.getInstance());
                text.setMaxHeight((int) (800 * ASSL.getScale()));
                if (isCancel) {
                    text.setText(2132019676);

                } else {
                    // Only an empty message falls back to the default text. A null message is not
                    // equal to "" and is passed to setText as is.
                    if (("").equalsIgnoreCase(message)) {
                        text.setText(2132019675);
                    } else {
                        text.setText(message);
                    }
                }
                text.setGravity(Gravity.CENTER);

                // Deferred to a later pass of the UI thread so the adjustment runs after the new
                // text is set.
                text.post(() -> adjustTextGravity(text));

                Button btnOk = (Button) confirmDialog.findViewById(R.id.btnOk);
                btnOk.setTypeface(Fonts.defaultTypeface(activity), Typeface.BOLD);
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
            Utils.showToast(this, getString(2132021660));
            return true;
        } else if (pickupTime != null) {
            scheduleRide();
            return true;
        } else {
            return false;
        }
    }

    private HomeUtil.SavedAddressState savedAddressState;

    private boolean isBidScreenActive;
}
