package product.clicklabs.jugnoo.home;
import android.view.View;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.text.DateFormat;
import java.util.Date;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.BidInfo;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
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
import product.clicklabs.jugnoo.utils.DialogPopup;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback,
        View.OnClickListener, BidsPlacedAdapter.Callback,
        ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler,
        RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener,
        DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener, EditDropDialog.Callback,
        EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback,
        VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
        ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
        CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
        SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback,
        PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener
        , RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener,
        RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

    private DateFormat dateFormat2;

    private boolean isBidFlowActive;

    // Static, so it is shared across instances and survives activity recreation within the
    // process.
    public static PassengerScreenMode passengerScreenMode;

    public boolean drawerLocked;

    private String dropAddressText;
    private Date returnDate;

    @Override
    public void onBidAccepted(BidInfo info) {
        // The bid id is passed to selectBid as its string form.
        selectBid(String.valueOf(info.getBidId()));
    }

    public void pushToData(String requestId) {
        // Writes into the shared ride session, so the id is visible to everything that reads
        // Data.rideSession.
        Data.rideSession.setRequestId(requestId);
    }


    @Override
    public boolean isRideInProgress() {
        // True only in the three modes from final request through the ride itself. A null or any
        // other mode gives false. The mode is static, so every HomeActivity instance shares it.
        return (passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL ||
                passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED ||
                passengerScreenMode == PassengerScreenMode.P_IN_RIDE);
    }

    @Override
    public DateFormat getDateFormat() {
        return dateFormat2;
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

    private PartnerWithMivevexDialog.Callback partnerCallback;


    @Override
    public void onPaymentTimeExceeded() {
        // This callback may arrive off the main thread, so the fragment and screen changes are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StarSubscriptionCheckoutFragment fragment = getStarCheckoutFragment(HomeActivity.this);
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
                Data.rideSession.setPickupPaymentOption(PaymentOption.CASH.getOrdinal());
                switchPassengerScreen(passengerScreenMode);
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
                DialogPopup.showTextOnlyDialog(HomeActivity.this, "", msg);
            }
        });
    }

    public InitialDropLocationFragment getInitialDropLocationFragment() {
        return (InitialDropLocationFragment) getSupportFragmentManager()
                .findFragmentByTag(InitialDropLocationFragment.class.getName());
    }

    // Static and on by default. It is turned off when payment time runs out, so the camera stops
    // following once the ride has ended.
    public static boolean isCameraFollowEnabled = true;
    TopBar topBar;

    public MenuBar getMenuBar() {
        return menuBar;
    }

    @Override
    public void setBottomSheetState(int state) {
        // The requested state is passed straight to the bottom sheet behaviour unchanged.
        bottomSheetBehavior.V0(state);
    }

    MenuBar menuBar;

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
                        arrivedSheet.v0();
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

    private float currentBearing = 0.0f;

    public void setTopBarTitle(String topBarTitle) {
        topBar.textViewTitle.setText(topBarTitle);
    }


    LockableBottomSheetBehavior bottomSheetBehavior, arrivedSheet;


    @Override
    public void onDismissed() {

    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return null;
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onFreeRidesClick() {
        MenuAdapter.openMenuItem(MenuInfoTags.FREE_RIDES.getTag(), this, getCurrentLatLng2());

    }

    View.OnClickListener clickListener;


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
}
