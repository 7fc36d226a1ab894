package product.clicklabs.jugnoo.home;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.util.ArrayList;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MultiStopsActivity;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.CorporatesAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiEmergencyDisable;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.giftride.activity.GiftRidesListActivity;
import product.clicklabs.jugnoo.home.dialogs.CancellationChargesDialog;
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog;
import product.clicklabs.jugnoo.home.dialogs.DateTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverCallDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverNotFoundDialog;
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog;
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
import product.clicklabs.jugnoo.home.fragments.ScheduleRideFragment;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.rentals.models.GpsLockStatus;
import product.clicklabs.jugnoo.retrofit.model.ScheduleDispatchValues;
import product.clicklabs.jugnoo.retrofit.model.VehicleServices;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.TelrPaymentGateway;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler,
        OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback,
        ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
        RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
        CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener,
        DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
        EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback,
        ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback,
        InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener,
        RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback,
        CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback,
        DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback,
        PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener,
        RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener,
        RouteStopsDetailBottomSheet.RouteStopsInteractionListener {
    private TextView fareTextView;
    private Button callButton, cancelButton, confirmButton;

    CallbackManager facebookCallbackManager;
    public DrawerLayout drawerLayout;
    public boolean isSearchActive;
    LockableBottomSheetBehavior bottomSheetBehavior;
    boolean isAutoMapRefresh;
    private RateAppDialog rateAppDialog;
    PushDialog pushDialog;
    private String cachedDriverIdText;
    private String cachedRideIdText;
    private boolean cachedDriverId;
    public static boolean isRideInProgress;
    public static PassengerScreenMode passengerScreenMode;

    public void updateLockButtons(int gpsLockStatus) {
        callButton.setVisibility(View.VISIBLE);
        if (isRideEngaged()) {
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
        ReviewRequestFragment reviewRequestFragment = findReviewRequestFragment();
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
                    Log.i("Home Screen", "bluetooth permission result");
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
                                    Utils.showToast(this, getString(2132019685));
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
                                    Log.i("Home Screen","bluetooth enabled" + Data.autoData.getSearchRadius());
                                    if(Data.autoData.getSearchRadius() != 1) {
                                        checkPendingSavedPickup();
                                    }
                                } else {
                                    Toast.makeText(this, getString(2132019644),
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
                    Log.d("onActivityResult else part", "onActivityResult else part");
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
                    Log.i("Home Screen","bluetooth permission result failed");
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
                    if (engagedLayoutFragment!= null && isRideEngaged() && Data.autoData != null && Data.autoData.getLastLatLng() != null) {
                        engagedLayoutFragment.updateDropLocation(new SearchResult("",
                                        Data.autoData.getNotes(), "",
                                        Data.autoData.getLastLatLng().latitude,
                                        Data.autoData.getLastLatLng().longitude),
                                0
                        );
                    }
                    updatePassengerScreenMode(passengerScreenMode);
                } else if (data.hasExtra(GiftRidesListActivity.class.getSimpleName())
                        && data.getBooleanExtra(GiftRidesListActivity.class.getSimpleName(), false)) {
                    updatePassengerScreenMode(passengerScreenMode);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            handleBackPress();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.callButton:
                fareTextView.setText(2132019941);
                updateGpsLockStatus(GpsLockStatus.REQ_LOCK);
                break;
            case R.id.cancelButton:
                fareTextView.setText(2132020013);
                updateGpsLockStatus(GpsLockStatus.REQ_UNLOCK);
                break;
            case R.id.confirmButton:
                fareTextView.setText(2132019908);
                updateGpsLockStatus(GpsLockStatus.REQ_END_RIDE_LOCK);
                break;
        }
    }

}
