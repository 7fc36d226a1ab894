package product.clicklabs.jugnoo.home;
import android.view.View;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import java.util.Date;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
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
import product.clicklabs.jugnoo.home.models.PlanInfo;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.home.models.SubscriptionPlan;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.utils.Prefs;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	private RideRequestNoDispatch.Callback noDispatchCallback;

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

	private RideConfirmationDialog rideConfirmationDialog;

	MenuBar menuBar;
	public boolean isBikeRentalPending;
	private Date pickupTime;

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
						if (response.getData().getPlanOptions() != null && !response.getData().getPlanOptions().isEmpty() &&
								(response.getData().getPlans() == null || response.getData().getPlans().isEmpty())) {
								HomeActivity.applySubscriptionPlan(HomeActivity.this, customerFlow, response);
								Prefs.with(HomeActivity.this).save("show_customer_subscription_side_menu", 1);
								if(menuBar != null)
									menuBar.setSubscriptionVisible(Boolean.TRUE);
						} else if ((response.getData().getPlanOptions() != null && !response.getData().getPlanOptions().isEmpty() &&
								response.getData().getPlans() != null && !response.getData().getPlans().isEmpty()) &&
							(response.getData().getPlans().size() == 1 && ((PlanInfo) response.getData().getPlans().get(0)).getIsExpired() == 1)) {
							// Default plan expiry case handling
							Prefs.with(HomeActivity.this).save("show_customer_subscription", 1);
							// Options plus exactly one plan that has expired. Both flags and the
							// menu entry are raised before the plan is applied.
							Prefs.with(HomeActivity.this).save("show_customer_subscription_side_menu", 1);
							if(menuBar != null)
								menuBar.setSubscriptionVisible(Boolean.TRUE);
							HomeActivity.applySubscriptionPlan(HomeActivity.this, customerFlow, response);
						} else if((response.getData().getPlans() != null && !response.getData().getPlans().isEmpty()) ||
								(response.getData().getPlanOptions() != null && !response.getData().getPlanOptions().isEmpty())){
							// Reached when plans are present in any other shape, for example two
							// plans or a single unexpired one. Options with an empty plan list
							// never get here, because the first branch takes them. So only the
							// plans check can fire, and the side menu stays hidden.
							if(response.getData().getPlans() != null && !response.getData().getPlans().isEmpty()){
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
		if (isRideActive()) {
			if (Data.autoData != null && Data.autoData.getDriverInfo() != null) {
				onDriverSelected(Data.autoData.getDriverInfo());
			}
		} else {
			if (getRequestModel().getRegion().getRideType() ==
					RideTypeValue.BIKE_RENTAL.getOrdinal()) {
				showRentalStationsDialog();
				isBikeRentalPending = false;
			} else {
				openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.DROP);
			}
		}
	}
}
