package product.clicklabs.jugnoo.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.mimevo.widgets.LockableBottomSheetBehavior;

import de.p72b.maps.animation.AnimatedPolyline;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.fragments.RideSummaryFragment;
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
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.retrofit.model.RequestRideConfirm;
import product.clicklabs.jugnoo.room.database.SearchLocationDB;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * The home screen, which receives callbacks from its fragments and dialogs. The static fields
 * outlive any single instance and are shared by all of them.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
		BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
		RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
		CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
		DriverCallDialog.CallDriverListener, EditDropDialog.Callback,
		EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback,
		VehicleFareEstimateDialog.Callback,
		InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener,
		RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback,
		CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
		SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback,
		VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener,
		SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
		RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	// Locale.ENGLISH keeps digits and separators fixed whatever the device locale.
	private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	static long lastUpdateTime3;

	private SearchLocationDB searchLocationDb;

	private CardView fareCard;
	private RecyclerView bannerRecyclerView;
	private List<UpcomingRide> upcomingRides;

	private View overlayView2;
	private ConstraintLayout bottomPanel, bottomSheetContainer2;
	int currentStep;
	LockableBottomSheetBehavior bottomSheetBehavior2, bottomSheetBehavior3;
	LockableBottomSheetBehavior engagedSheet, arrivedSheet, confirmBottomSheet;

	private EmergencyDialog emergencyDialog;
	public RelativeLayout rlAssigningDriver;
	private PolylineOptions polylineOptions;

	private ArrayList<Integer> acceptedBidIds;

	long assigningEndMillis;
	CountDownTimer countDownTimer;

	private ApiFetchWalletBalance walletBalanceApi;

	private ArrayList<Marker> markers;
	private String dropAddressText;
	private PlaceSearchListFragment.PlaceSearchMode placeSearchMode;

	NestedScrollView scrollView;
	public Dialog activeDialog;
	public boolean isBookingInProgress;

	TopBar topBar;
	public GoogleMap googleMap;
	public static AppInterruptHandler appInterruptHandler;
	public static Polyline routePolyline;

	public static boolean isAutoBooking = false;
	public static boolean isConfirmPending = false;

	PushDialog pushDialog;
	private long requestDriverTimer = 0L;
	private boolean isBookingLocked = false;

	private Runnable pendingRunnable2;
	private RideRequestNoDispatch.Callback noDispatchCallback = null;

	public static Location lastKnownLocation;
	public static PassengerScreenMode passengerScreenMode;
	private CardView tutorialCard;
	RelativeLayout mainLayout;
	RelativeLayout etaBannerLayout;
	RelativeLayout rideEndContainer;
	View bottomDividerView;
	RelativeLayout initialDropLayout;
	RelativeLayout regionsListLayout;
	RelativeLayout cancelLayout;
	RelativeLayout regionDisplayLayout;
	Dialog gpsDialog;
	private ArrayList<Polyline> routePolylines;
	private AnimatedPolyline animatedPolyline;
	private boolean isRideEnded;
	private boolean isDriverSheetHidden;
	private DateFormat displayDateFormat;
	private boolean isBidScreenActive;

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
			Fragment placeSearchListFragment = getPlaceSearchListFragment(mode);
			// A fragment that is being removed counts as absent, so a new one is added. Repeated
			// calls with 0 otherwise add no duplicate.
			if ((placeSearchListFragment == null) || placeSearchListFragment.isRemoving()) {

				final Bundle bundle = new Bundle();
				bundle.putInt("search_mode", PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal());
				bundle.putInt("screen_mode", mode.getOrdinal());
				// The tag ends with the screen mode, which keeps the P_REQUEST_FINAL search list
				// apart from the P_SEARCH one.
				getSupportFragmentManager().q()
						.c(rlAssigningDriver.getId(), PlaceSearchListFragment.newInstance(bundle),
								PlaceSearchListFragment.class.getSimpleName() + mode)
						.l();
			}

			topBar.layoutHeaderBar.setVisibility(View.GONE);
			topBar.backIcon.setVisibility(View.VISIBLE);
			topBar.menuIcon.setVisibility(View.GONE);

		} else {
			rlAssigningDriver.setVisibility(View.GONE);

			PlaceSearchListFragment fragment = getPlaceSearchListFragment(PassengerScreenMode.P_REQUEST_FINAL);
			if (fragment != null)
				getSupportFragmentManager().q().u(fragment).k();
			topBar.layoutHeaderBar.setVisibility(View.VISIBLE);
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
		TutorialInfoDialog.Companion.show(HomeActivity.this, pickupLatLng);
	}

	private void updateSearchPanel(int receivedValue) {
		if (receivedValue == 0) {
			etaBannerLayout.setVisibility(View.VISIBLE);

			PassengerScreenMode mode = PassengerScreenMode.P_SEARCH;
			Fragment placeSearchListFragment = getPlaceSearchListFragment(mode);
			if ((placeSearchListFragment == null) || placeSearchListFragment.isRemoving()) {
				final Bundle bundle = new Bundle();
				// placeSearchMode must be set before opening the panel, or getOrdinal throws.
				bundle.putInt("search_mode", placeSearchMode.getOrdinal());
				bundle.putInt("screen_mode", mode.getOrdinal());
				getSupportFragmentManager().q()
						.c(etaBannerLayout.getId(), PlaceSearchListFragment.newInstance(bundle),
								PlaceSearchListFragment.class.getSimpleName() + mode)
						.l();
			}

		} else {
			etaBannerLayout.setVisibility(View.GONE);
			PlaceSearchListFragment fragment = getPlaceSearchListFragment(PassengerScreenMode.P_SEARCH);
			if (fragment != null)
				getSupportFragmentManager().q().u(fragment).k();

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
		FragmentTransaction transaction = getSupportFragmentManager().q();
		boolean hasFragmentToRemove = false;

		InitialDropLocationFragment initialDropLocationFragment = getInitialDropLocationFragment();
		if (initialDropLocationFragment != null) {
			transaction.u(initialDropLocationFragment);
			hasFragmentToRemove = true;
		}

		RegionsListFragment regionsListFragment = getRegionsListFragment();
		if (regionsListFragment != null) {
			transaction.u(regionsListFragment);
			hasFragmentToRemove = true;
		}

		ConfirmOptionsFragment confirmOptionsFragment = getConfirmOptionsFragment();
		if (confirmOptionsFragment != null) {
			transaction.u(confirmOptionsFragment);
			hasFragmentToRemove = true;
		}

		RegionDisplayFragment regionDisplayFragment = getRegionDisplayFragment();
		if (regionDisplayFragment != null) {
			transaction.u(regionDisplayFragment);
			hasFragmentToRemove = true;
		}

		FareSummaryFragmentNew fareSummaryFragment = getFareSummaryFragment();
		if (fareSummaryFragment != null) {
			transaction.u(fareSummaryFragment);
			hasFragmentToRemove = true;
		}

		if (hasFragmentToRemove) {
			transaction.l();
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

		bottomSheetBehavior2.a1(BottomSheetBehavior.STATE_COLLAPSED);
		String label = Prefs.with(this).getString("mlm_customer_home_banner_text", "");
		// Peek height is 330dp, plus 40dp when a banner text is saved: 370dp with text, 330dp
		// without.
		bottomSheetBehavior2.V0(Utils.dpToPx(this, (TextUtils.isEmpty(label) ? 0f : 40f) + 330f));
		bottomSheetBehavior3.V0(0);
		bottomSheetBehavior3.a1(BottomSheetBehavior.STATE_COLLAPSED);
		engagedSheet.a1(BottomSheetBehavior.STATE_COLLAPSED);
		arrivedSheet.a1(BottomSheetBehavior.STATE_COLLAPSED);
		confirmBottomSheet.a1(BottomSheetBehavior.STATE_COLLAPSED);

		isDriverSheetHidden = false;

		isBidScreenActive = false;
		topBar.menuIcon.setVisibility(View.VISIBLE);
		topBar.setQrVisibility(View.VISIBLE);
		topBar.backIcon.setVisibility(View.GONE);
		setMapBottomPadding(Utils.dpToPx(this, 380f));
		// Falls back to the current location when no search point is set. Data.autoData is used
		// here without a null check, so it must be set.
		zoomToFitDrivers(Data.autoData.getSearchLatLng()!=null?Data.autoData.getSearchLatLng():getCurrentLatLng());

		onScheduleChanged(null, null, false);

		// Extras are cleared last, after onScheduleChanged has run with the old values still
		// present.
		Data.autoData.getExtras().clear();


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
					.q()
					.u(fragment)
					.l();
		}
	}

	private RequestRideConfirm buildRideRequest(boolean isScheduledRide) {
		Region region = getRequestModel().getRegion();
		boolean isPoolService = region.getRideType() == RideTypeValue.POOL.getOrdinal()
				|| region.getPoolFlag() == 1;
		// A bid request is sent only for a scheduled ride on a pool region whose bid state is 0.
		// Pool pricing alone, through ride type POOL or pool flag 1, only fills the pool fare.
		final boolean isBidApiCall = region.getBidState() == 0 && region.getPoolFlag() == 1 && isScheduledRide;
		return new RequestRideConfirm(
				Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()),
				region.getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal() ? "" : Data.autoData.getDropAddress(),
				region.getVehicleInfo().getId(),
				region.getVehicleType(),
				region.getOperatorId(),
				region.getFareStructure() != null ? region.getFareStructure().getDisplayFare(region.getPoolFlag(), region, true).toString() : "",
				isPoolService && region.getFareStructure() != null ? region.getFareStructure().getPoolFare() : 0.0,
				region.getFareStructure() != null ? region.getFareStructure().getBaseFare() : 0.0,
				region.getFareStructure() != null ? region.getFareStructure().getFareFactor() : 0.0,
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
			confirmBottomSheet.a1(BottomSheetBehavior.STATE_COLLAPSED);
		// Peek height is recomputed for the current service type before currentStep is applied.
		bottomSheetBehavior3.V0(getBottomSheetPeekHeight());
		bottomSheetBehavior3.a1(currentStep);
		alignMapPadding();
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
			polylineOptions.width(ASSL.getScale() * 10f).color(getResources().getColor(R.color.theme_color_alpha)).geodesic(true);
		} else {
			polylineOptions.width(ASSL.getScale() * 10f).color(getResources().getColor(R.color.google_path_polyline_color)).geodesic(true);
		}
		// The route draws over 3000 ms. Both colours use a width of 10 scaled by ASSL.
		animatedPolyline = new AnimatedPolyline(googleMap, latLngList, polylineOptions, 3000L, new AccelerateDecelerateInterpolator(), new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// on the initial screen the route keeps animating while a drop point is set
				if (passengerScreenMode == PassengerScreenMode.P_INITIAL
						&& Data.autoData != null
						&& (Data.autoData.getDropLatLng() != null || isDeferredSearch(HomeActivity.this))) {
					if (getRoutePolyline(HomeActivity.this) != null) {
						getRoutePolyline(HomeActivity.this).c();
					}
				} else {
					// Outside the initial-screen case the stored animated polyline is cleared once
					// its end step has run.
					if (getRoutePolyline(HomeActivity.this) != null) {
						getRoutePolyline(HomeActivity.this).a();
						setAnimatedPolyline(HomeActivity.this, null);
					}
				}
			}
		});
		animatedPolyline.c();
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
					routePolylines.get(i).setWidth(ASSL.getScale() * 8f);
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
					routePolylines.get(i).setWidth(ASSL.getScale() * 8f);
					routePolylines.get(i).setColor(getResources().getColor(R.color.google_path_polyline_color_light));
					directionsResults.get(i).setSelected(false);
				}
			}

			if (routeToBeAnimated != null) {
				if (this.animatedPolyline != null) {
					this.animatedPolyline.a();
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
			bottomSheetBehavior2.a1(BottomSheetBehavior.STATE_COLLAPSED);
			bottomSheetBehavior2.V0(0);
			bottomSheetBehavior3.V0(getBottomSheetPeekHeight());
			// restoreRideSheet sets isRideEnded. The first call here afterwards restores
			// currentStep instead of collapsing, and then clears the flag.
			bottomSheetBehavior3.a1(isRideEnded ? currentStep : BottomSheetBehavior.STATE_COLLAPSED);
			engagedSheet.a1(BottomSheetBehavior.STATE_EXPANDED);
			arrivedSheet.a1(BottomSheetBehavior.STATE_COLLAPSED);
			confirmBottomSheet.a1(BottomSheetBehavior.STATE_COLLAPSED);
			isDriverSheetHidden = false;
			isRideEnded = false;
			topBar.menuIcon.setVisibility(View.GONE);
			topBar.setQrVisibility(View.GONE);
			topBar.backIcon.setVisibility(View.VISIBLE);
			alignMapPadding();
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
		arrivedSheet.a1(BottomSheetBehavior.STATE_COLLAPSED);
		bottomSheetBehavior3.V0(getBottomSheetPeekHeight());
		bottomSheetBehavior3.a1(currentStep);
		alignMapPadding();
		refreshConfirmLayout();
		this.isRideEnded = true;
		changeRegion(getRequestModel().getRegion(), false, false);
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
					.q()
					.u(fragment)
					.l();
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
			if (!Data.lastPushMessage.isEmpty() && !Data.lastPushMessage.equalsIgnoreCase(getString(2132018442))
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
			closeSelectSeatFragment();
			return true;
		}

		if (getRouteStopsDetailFragment() != null) {
			closeRouteStopsDetail();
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
}
