package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;

import de.p72b.maps.animation.AnimatedPolyline;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchUserAddress;
import product.clicklabs.jugnoo.apis.ApiFindADriver;
import product.clicklabs.jugnoo.apis.GoogleJungleCaching;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.datastructure.UserData;
import product.clicklabs.jugnoo.datastructure.UserMode;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.Slots;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.jugnoo.home.dialogs.CancellationChargesDialog;
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog;
import product.clicklabs.jugnoo.home.dialogs.DateTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverCallDialog;
import product.clicklabs.jugnoo.home.dialogs.DriverNotFoundDialog;
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.PickupReturnTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponsDialog;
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
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.ProgressWheel;
import product.clicklabs.jugnoo.utils.Utils;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
		BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
        RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener,
        CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener, EditDropDialog.Callback,
		EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback,
		InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener,
		RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
		SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback,
        FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
		RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	public static UserMode userMode;
	public static PassengerScreenMode passengerScreenMode;
	public DrawerLayout drawerLayout;
	MenuBar menuBar;
	public ASSL assl;
	private ApiFetchUserAddress userAddressFetcher;
	TopBar topBar;
	RelativeLayout mainLayout;
	public RelativeLayout assigningLayout;
	private TextView cabTypeTextView;
	public GoogleMap googleMap;
	private ImageView locationImageView;
	ImageView centerPinImageView;
	RelativeLayout etaBannerLayout;
	private RequestModel requestModel;
	private Date scheduledDate;
	private DateTimeSelectionDialog dateTimeSelectionDialog;
	public int selectedIndex;
	public int previousIndex;
	private RateAppDialog rateAppDialog;
	private String statusMessage;
	Slots selectedSlots;
	private float x = 2.0F;
	private float y = 0.0F;
	ArrayList<Polyline> pathPolylines;
	boolean driverSearchPending;
	public boolean isCarShown;
	private String pendingActionText;
	private String dropAddressText;
	public Gson gson;
	private ArrayList<Polyline> routePolylines;
	private AnimatedPolyline animatedPolyline;
	boolean customerMapTouched;
	Runnable pendingRunnable;
	private boolean waitingForRequest;
	boolean waitingForRefresh;
	private StreamClient streamClient;
	private ApiFindADriver findDriverApi;
	private final float defaultZoom;
	private final float maxZoom;
	private ArrayList<Marker> driverMarkers;
	private HomeUtil homeUtil;
	private DateFormat dateFormat;

    public static boolean redirectToSplashIfDataNull(Activity activity) {
        Log.debug("checkIfUserDataNull", "Data.userData = "+Data.userData);
        String clientId = Prefs.with(activity).getString("last_opened_client_id", Config.getAutoClientId());

        // Redirects only when userData is null and the cached data for the last opened client is
        // also null. With no saved client id, the auto client is assumed. If userData is present,
        // this never redirects, whichever client was last open.
        boolean redirect = Data.userData == null &&
                (
                        (clientId.equalsIgnoreCase(Config.getAutoClientId()) && Data.autoData == null)
                        || (clientId.equalsIgnoreCase(Config.getMenusInfoClientId()) && Data.getMenusInfo() == null)
                        || (clientId.equalsIgnoreCase(Config.getMealsClientId()) && Data.getMeals() == null)
                        || (clientId.equalsIgnoreCase(Config.getMenusDetailsClientId()) && Data.getMenusDetails() == null)
                        || (clientId.equalsIgnoreCase(Config.getMenusSummaryClientId()) && Data.getMenusSummary() == null)
                        || (clientId.equalsIgnoreCase(Config.getDeliveryClientId()) && Data.getDeliveryCustomer() == null)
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
			SearchResult searchResult = HomeUtil.getSavedSearchResult(this, latLng, true);
			if (passengerScreenMode == PassengerScreenMode.P_INITIAL) {
				// In the initial mode, a saved place is shown as is. It is stored as the pickup
				// only in pickup mode.
				if (searchResult != null) {
					textView.setText(searchResult.getDisplayText(this));
					if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP) {
						Data.autoData.setPickupSearchResult(searchResult);
					}
					hitGeocode = false;
				} else {
					String address = Data.autoData.getPickupAddress(latLng);
					if (TextUtils.isEmpty(address)) {
						// Stores a placeholder pickup for this location so getPickupSearchResult()
						// has an entry to read. The placeholder is a resource string when the map
						// was touched and the hit flag is 1, otherwise empty.
						Data.autoData.setPickupAddress(customerMapTouched && Prefs.with(this).getInt("customer_remove_pickup_address_hit", 0) == 1
								? getResources().getString(2132019891) : "", latLng);
						// "customer_hit_geocode_free_roam" defaults to 1, which keeps the geocode
						// lookup. When it is 0, the stored placeholder is shown and no lookup is
						// made.
						if (Prefs.with(this).getInt("customer_hit_geocode_free_roam", 1) != 0) {
							textView.setText(Data.autoData.getPickupSearchResult().getAddress());
							textView.setHint(2132019911);
						} else {
							textView.setHint(2132019911);
							textView.setText(Data.autoData.getPickupSearchResult().getAddress());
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
						&& (Data.autoData.getLastLatLng() == null || TextUtils.isEmpty(Data.autoData.getDropAddress()))) {
					Data.autoData.setLastLatLng(searchResult.getLatLng());
					Data.autoData.setDropName(searchResult.getName());
					Data.autoData.setDropAddress(searchResult.getAddress());
				} else if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP && searchResult != null
						&& TextUtils.isEmpty(Data.autoData.getPickupAddress(searchResult.getLatLng()))) {
					Data.autoData.setPickupSearchResult(searchResult);
				}
				if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.DROP && Data.autoData.getLastLatLng() != null
						&& !TextUtils.isEmpty(Data.autoData.getDropAddress())) {
					// dropAddressText is a field, so without a saved place it keeps the text from
					// an earlier call. The stored drop address is shown only when that text is
					// empty.
					if (searchResult != null) {
						dropAddressText = searchResult.getDisplayText(this);
					}
					if (dropAddressText.length() == 0) {
						textView.setText(Data.autoData.getDropAddress());
					} else {
						textView.setText(dropAddressText);
					}
					hitGeocode = false;
				} else if (placeSearchMode == PlaceSearchListFragment.PlaceSearchMode.PICKUP
						&& !TextUtils.isEmpty(Data.autoData.getPickupAddress(latLng))) {
					if (searchResult != null) {
						textView.setText(searchResult.getDisplayText(this));
					} else {
						textView.setText(Data.autoData.getPickupAddress(latLng));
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
					fragment.updatePickupText();
				} else {
					fragment.updateDropText();
				}
			}
			// The text is cleared and progress is shown before the async lookup starts. With no
			// progress wheel, a loading dialog is used instead. The result is applied later in
			// setAddressFromGeocode.
			if (hitGeocode) {
				if (progressWheel != null) {
					progressWheel.setVisibility(View.VISIBLE);
				} else {
					DialogPopup.showLoadingDialog(this, getString(2132021042));
				}
				textView.setText("");
				textView.setHint(2132019923);
				GoogleJungleCaching.INSTANCE.getAddressForLatLng(latLng, (response, message) ->
						setAddressFromGeocode(textView, placeSearchMode, latLng, progressWheel, response, message));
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
            MyApplication.getInstance().getSwitcher().switchClient(activity, timedClientId, null, latLng, null);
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
			StarSubscriptionCheckoutFragment fragment = getStarSubscriptionCheckoutFragment();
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
		Data.autoData.setDropAddress(searchResult.getAddress());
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
					Utils.showToast(HomeActivity.this, getResources().getString(2132019643));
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
							if (autoData != null && !autoData.isScheduleRideEnabled()) {
								DialogPopup.alertPopup(HomeActivity.this, "", getString(2132019679, Data.autoData.getCityName()));
								dismissScheduleRide();
							} else {
								getScheduleRideFragment().refreshScheduleState();
								if (!TextUtils.isEmpty(Data.autoData.getScheduleRideMessage())) {
									DialogPopup.alertPopup(HomeActivity.this, "", Data.autoData.getScheduleRideMessage());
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
						int index = Data.userData.getMenuInfoList().indexOf(new MenuInfo(starTag.getTag()));
						MenuInfo starMenuInfo;
						if (index > -1) {
							starMenuInfo = Data.userData.getMenuInfoList().get(index);
						} else {
							starMenuInfo = null;
						}
						Data.userData.setMenuInfoList(menuInfoList);
						// The star entry goes back at its old index, provided the new list is at
						// least that long. For example, star at index 3 and a new list of 5
						// without it: it is inserted at 3. With a new list of 2, it is left out.
						if (Data.userData.getMenuInfoList().indexOf(new MenuInfo(starTag.getTag())) < 0 && starMenuInfo != null
								&& Data.userData.getMenuInfoList().size() >= index) {
							Data.userData.getMenuInfoList().add(index, starMenuInfo);
						}
						menuBar.refreshMenuItems();
					}
				}

				@Override
				public void onFailure() {
					try {
						// The error is shown only when no regions are known at all.
						if (Data.autoData.getRegions().size() == 0) {
							HomeActivity.showFindDriverError(HomeActivity.this, getResources().getString(2132019629));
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
				animatedPolyline.a();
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

}
