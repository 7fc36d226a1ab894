package product.clicklabs.jugnoo.home;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sydedex.ChatByUniqueIdAttributes;
import com.sydedex.HippoConfig;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.MultiDestDatum;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.emergency.EmergencyDisableDialog;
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
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.rentals.models.GetLockStatusResponse;
import product.clicklabs.jugnoo.rentals.models.GpsLockStatus;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue;
import product.clicklabs.jugnoo.splitfare.activity.SplitFareListActivity;
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareStatusListFragment;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapLatLngBoundsCreator;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.NetworkMonitor;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.websocket.SocketHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Hosts the passenger home screen and is the listener for most of its dialogs and fragments. The
 * static fields keep screen mode, route and emergency state shared across instances.
 */
public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
		SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
		BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
		RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope,
		RideConfirmationDialog.RideRequestConfirmListener,
		DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
		EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener, PaymentOptionDialog.Callback,
		ReviewRequestPaymentOptionDialog.Callback,
		PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener,
		RegionsListFragment.InteractionListener,
		ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback,
		EmergencyDialog.CallBack, CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback,
		DateTimeSelectionDialog.Callback,PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback,
		PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener,
		SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener{

	// last known emergency mode flag, -1 until first read
	public static int cachedRideStatus = -1;
	public static boolean pendingRefresh;
	public static PassengerScreenMode passengerScreenMode;
	public static Polyline routePolyline2;
	TopBar topBar;
	RelativeLayout relativeLayoutContainer;
	public boolean isBookingInProgress;
	public GoogleMap googleMap;
	Dialog primaryDialog;
	ImageView centerPinImageView;
	LinearLayout fragmentContainer;
	public boolean drawerLocked;
	Timer etaTimer;
	public boolean isMarkerTrackingOn;
	boolean isRouteDrawn2;
	private EmergencyDialog emergencyDialog;
	private float currentBearing = 0;
	private Runnable delayedRunnable;
	private boolean hasPendingAction;
	private boolean hasPendingRefresh;
	private String cachedRideIdText;
	public SplitFareStatusListFragment splitFareListFragment;
	private String encodedPolyline;
	private int choosenOtherServiceModuleType;
	private MarkerAnimation.CallbackAnim markerAnimCallback;
	long lastUpdateTime2;
	boolean isCouponApplied2;
	private ArrayList<Marker> markers;
	private HomeUtil homeUtil;
	private HomeUtil.SavedAddressState savedAddressState;
	private Integer customerFleetId;

	// Built once and reused. Only onProgress acts; it relays the driver position only while a ride
	// flow is active, with progress scaled to 90 percent and truncated, e.g. 55.5 gives 49.
	private MarkerAnimation.CallbackAnim getMarkerAnimCallback() {
		if (markerAnimCallback == null) {
			markerAnimCallback = new MarkerAnimation.CallbackAnim() {
				@Override
				public void onPathUpdated(List<LatLng> trackingList) {

				}

				@Override
				public void onAnimationStart() {

				}

				@Override
				public void onAnimationEnd() {

				}

				@Override
				public void onProgress(LatLng currentLatLng, double percentage) {
					if (currentLatLng != null) {
						if (currentLatLng != null && isRideFlowActive(HomeActivity.this)) {
							relayRoutePoints(HomeActivity.this, currentLatLng, null, (int) (percentage * 0.9));
						}
					}
				}
			};
		}
		return markerAnimCallback;
	}


	// Posts a user/driver mapping for the engagement. actionType 1 picks one pair of toast texts
	// and any other value picks the other. The two flag checks are independent of each other.
	private void sendDriverMapping(final int driverId, final String csid, final int actionType) {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		params.put("engagement_id", csid);
		params.put("action_type", String.valueOf(actionType));
		params.put("driver_id", String.valueOf(driverId));
		new HomeUtil().putDefaultParams(params);

		RestClient.getApiService().addUserDriverMapping(params, new Callback<JsonObject>() {
			@Override
			public void success(JsonObject userStatusResponse, Response response) {
				// Reads the raw body bytes, so the body is expected to be a TypedByteArray.
				String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
				Log.info("Home Screen", "addUserDriverMapping response = " + responseStr);
				String jsonResponse = new GsonBuilder().d().create().v(responseStr);
				Log.info("Home Screen", "addUserDriverMapping jsonresponse = " + jsonResponse);
				try {
					JSONObject jObj = new JSONObject(responseStr);
					// A missing or non-integer flag throws, is caught and shows no toast.
					int flag = jObj.getInt("flag");
					if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
						if (actionType == 1) {
							Utils.showToast(HomeActivity.this, getString(R.string.user_driver_mapping_blocked_success), 1);
						} else {
							Utils.showToast(HomeActivity.this, getString(R.string.user_driver_mapping_blocked), 1);
						}
					}
					if (ApiResponseFlags.SHOW_ERROR_MESSAGE.getOrdinal() == flag) {
						if (actionType == 1) {
							Utils.showToast(HomeActivity.this, getString(R.string.user_driver_mapping_unblocked), 1);
						} else {
							Utils.showToast(HomeActivity.this, getString(R.string.user_driver_mapping_unblocked_error), 1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Failures are only logged; the user sees nothing.
				Log.error("error", error.getMessage());

			}
		});
	}

	// Chooses the top bar title from the screen mode and tracks emergency mode. Any exception is
	// only printed, so a missing view leaves the old title in place.
	private void updateScreenTitle() {
		try {
			updateTopBarStyle();
			if (PassengerScreenMode.P_RIDE_END == passengerScreenMode &&
					View.VISIBLE == fragmentContainer.getVisibility()) {
				if (getRideSummaryFragment() != null) {
					topBar.updateForRide(false, getString(R.string.ride_summary_text), true);
				} else if (findStarSubscriptionFragment() != null) {
					topBar.updateForRide(false, getString(R.string.star_subscription_plans), false);
				}
			} else if (PassengerScreenMode.P_REQUEST_FINAL != passengerScreenMode &&
					PassengerScreenMode.P_DRIVER_ARRIVED != passengerScreenMode &&
					PassengerScreenMode.P_IN_RIDE != passengerScreenMode &&
					PassengerScreenMode.P_ASSIGNING != passengerScreenMode &&
					PassengerScreenMode.P_RIDE_END != passengerScreenMode) {
				if (PassengerScreenMode.P_SEARCH == passengerScreenMode) {
					topBar.titleText.setText(getResources().getString(R.string.request_ride_text));
				} else {
					// outside a ride the emergency mode is always switched off
					Prefs.with(HomeActivity.this).saveInt("sp_emergency_mode_enabled", 0);
					if (HomeActivity.this.isBookingInProgress) {
						topBar.titleText.setText(getResources().getString(R.string.request_in_progress));
					} else if (findStarSubscriptionFragment() != null) {
						topBar.titleText.setText(getResources().getString(R.string.star_subscription_plans));
					} else if (drawerLocked) {
						if (Data.autoData.getSelectedServiceType().getSubscriptionDetails() != null && Data.autoData.getSelectedServiceType().isCorporate()){
							topBar.titleText.setText(R.string.corporate_title_subscription);
						} else if (Data.autoData.getSelectedServiceType() != null && Data.autoData.getSelectedServiceType().getSubscriptionDetails() != null && Data.autoData.getSelectedServiceType().isPlanBased()){
							topBar.titleText.setText(R.string.plans_text);
						} else {
							topBar.titleText.setText(R.string.outstation_title_ride_later);
						}
					} else {
						topBar.titleText.setText(R.string.request_ride_text);
					}
					// Leaving ride modes resets the cached state to 0, so the emergency-disabled
					// dialog cannot appear for a later ride.
					cachedRideStatus = 0;
				}
			} else {
				int emergencyMode = Prefs.with(HomeActivity.this).getInt("sp_emergency_mode_enabled", 0);
				// Emergency mode shows a red title and the emergency menu icon. The early return
				// skips the colour reset at the end so the red stays.
				if (emergencyMode == 1) {
					topBar.titleText.setText(getResources().getString(R.string.emergency_mode_text));
					topBar.titleText.setTextColor(getResources().getColor(R.color.red));
					topBar.menuIcon.setImageResource(R.drawable.menu_icon_selector_emergency);
					cachedRideStatus = emergencyMode;
					return;
				}
				// The mode was 1 last time and is not 1 now, so emergency was just switched off.
				// Because the current mode is stored below, the dialog shows only once per switch.
				if (cachedRideStatus == 1) {
					EmergencyDisableDialog dialog = new EmergencyDisableDialog(HomeActivity.this);
					dialog.show();
				}
				if (findStarSubscriptionFragment() != null) {
					topBar.titleText.setText(getResources().getString(R.string.star_subscription_plans));
				} else {
					topBar.titleText.setText(PassengerScreenMode.P_RIDE_END == passengerScreenMode ? 2132019971 : R.string.request_ride_text);
				}
				cachedRideStatus = emergencyMode;
			}
			// Every non-emergency path ends here to undo a red title left over from emergency
			// mode.
			topBar.titleText.setTextColor(getResources().getColor(R.color.text_color));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Connects the socket only when the pref is 2 or 3, user and auto data exist, and the source
	// address is non-empty.
	private void connectSocketIfNeeded() {
		final int socketEnabled = Prefs.with(HomeActivity.this).getInt("enabled_notifications_via_socket", 0);
		if ((socketEnabled == 2 || socketEnabled == 3) && Data.userData != null && Data.autoData != null && Data.autoData.getSourceAddress() != null && !Data.autoData.getSourceAddress().isEmpty()) {
			// Skipped while connected or connecting, so repeated calls do not open a second
			// connection.
			if (!SocketHelper.INSTANCE.isConnected() && !SocketHelper.INSTANCE.isConnecting()) {
				Log.debug("websocket", "HomeActivity connect");
				// The network monitor is registered before auto-connect is enabled, so a lost
				// connection can be re-established.
				NetworkMonitor.INSTANCE.register(this);
				SocketHelper.INSTANCE.setAutoConnect(true);
				SocketHelper.INSTANCE.connect();
			}
		}
	}

	// primaryDialog must be non-null, because it is dismissed after the chat opens.
	private void openChatSupport(String transactionId, String channelName, ArrayList tags, String message, View view) {
		ChatByUniqueIdAttributes chatByUniqueIdAttributes = new ChatByUniqueIdAttributes.Builder()
				.setTransactionId(transactionId)
				.setUserUniqueKey(String.valueOf(Data.buildCaptureUserData().getUserId()))
				.setChannelName(channelName)
				.setTags(tags)
				.setMessage(new String[]{message})
				.build();

		HippoConfig.getInstance().openChatByUniqueId(this, chatByUniqueIdAttributes);
		primaryDialog.dismiss();
	}

	// All three stops share one try, so an exception in an earlier call skips the later ones.
	private void refreshHomeScreen() {
		try {
			cancelPendingCallback2();
			stopDriverLocationUpdates();
			stopRideStatusTimers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// One-shot lock status check with a loader.
	private void checkGpsLockStatus(int ordinal) {
		HashMap<String, String> params = new HashMap<>();
		params.put("engagement_id", Data.autoData.getSourceAddress());
		new ApiCommon<GetLockStatusResponse>(HomeActivity.this).showLoader(true)
				.putDefaultParams(false)
				.execute(params, ApiName.RENTALS_GET_LOCK_STATUS, new APICommonCallback<GetLockStatusResponse>() {


					@Override
					public boolean onError(GetLockStatusResponse data, String message, int flag) {
						// A failed call for anything other than a LOCK request is treated locally
						// as unlocked. The result is relayed 200 ms later, after
						// applyPassengerMode has rebuilt the views.
						if (flag == ApiResponseFlags.ACTION_FAILED.getOrdinal() && ordinal != GpsLockStatus.LOCK.getOrdinal()) {
							Data.autoData.getRideInfo().setGpsLockStatus(GpsLockStatus.UNLOCK.getOrdinal());
							applyPassengerMode(HomeActivity.this, passengerScreenMode);
							getTopContainer(HomeActivity.this).postDelayed(() -> afterUnlock(), 200L);
							return true;
						}
						// Other errors are left to ApiCommon.
						return false;
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccess(GetLockStatusResponse data, String message, int flag) {
						getBottomLayout(HomeActivity.this).setVisibility(View.GONE);
						// A status of -1 means the server reported none, so the requested ordinal
						// is stored instead.
						if (data.getLockStatus() != -1) {
							Data.autoData.getRideInfo().setGpsLockStatus(data.getLockStatus());
						} else {
						Data.autoData.getRideInfo().setGpsLockStatus(ordinal);
						}
						applyPassengerMode(HomeActivity.this, passengerScreenMode);
					}

					private void afterUnlock() {
						relayActivityResult(HomeActivity.this, HomeActivity.this);
					}
				});
	}

	// Only outstation and rental regions carry packages, and nothing changes without a package
	// config.
	private void applyRegionPackage(Region region) {
		if ((region.getServiceType() == ServiceTypeValue.OUTSTATION.getType() || region.getServiceType() == ServiceTypeValue.RENTAL.getType())) {
			if (region.getPackageConfig() != null) {
				// A positive default id selects the matching package. If no package matches, the
				// current subscription package is kept. An id of 0 or less uses the region
				// default.
				if (region.getPackageConfig().getDefaultPackageId() > 0) {
					for (product.clicklabs.jugnoo.retrofit.model.Package pack : region.getPackages()) {
						if (pack.getPackageId().equals(region.getPackageConfig().getDefaultPackageId())) {
							Data.autoData.setSubscriptionPackage(pack);
							break;
						}
					}
				} else {
					Data.autoData.setSubscriptionPackage(region.getDefaultPackage());
				}
			}
		}
	}

	// The deep link index is replaced only for a user with cancelled rides whose stored deep-link
	// client id is non-empty and differs from the current one.
	private void handleDeepLink() {
		final String clientIdDeepLink = Prefs.with(this).getString("sp_client_id_via_deep_link", "");
		if (Data.userData != null && Data.userData.hasCancelledRides() && !clientIdDeepLink.equalsIgnoreCase("") && !clientIdDeepLink.equalsIgnoreCase(Config.getClientId())) {
			Data.deepLinkIndex = AppLinkIndex.DELIVERY_CUSTOMER_PAGE.getOrdinal();
		}
		DeepLinkAction.openDeepLink(this, getCurrentLatLng2());
	}

	// Old markers are cleared first so that redrawing does not duplicate the stops. googleMap and
	// markers must already exist.
	private void drawMultiDestMarkers() {
		clearMarkers();
		for (MultiDestDatum stop : Data.autoData.getMultiDests()) {
			Marker stopMarker = googleMap.addMarker(createStopMarkerOptions(stop));
			markers.add(stopMarker);
		}
	}

	// dismissAllowingStateLoss lets this run after the activity state has been saved.
	private void dismissSplitFareScreens() {
		if (splitFareListFragment != null && splitFareListFragment.isVisible()) {
			splitFareListFragment.dismissAllowingStateLoss();
		}
		// A split fare list opened as its own activity is closed as well.
		if (MyApplication.getInstance().getCurrentActivity() instanceof SplitFareListActivity) {
			MyApplication.getInstance().getCurrentActivity().finish();
		}
	}

	// Fits the camera to the ride only in P_REQUEST_FINAL, P_DRIVER_ARRIVED or P_IN_RIDE, and only
	// when a search location and loc are both present.
	private void animateCameraToBounds(LatLng loc, List<LatLng> polyline, int speed) {
		try {
			if ((PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode ||
					PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode ||
					PassengerScreenMode.P_IN_RIDE == passengerScreenMode) && Data.autoData.getSearchLatLng() != null && loc != null) {
				LatLngBounds bounds;
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				double distance = 0;

				// The anchor is the search location before pickup and the last known location
				// during the ride. If the ride has no last location, distance stays 0 and the
				// range check below always passes.
				if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode ||
						PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode) {
					builder.include(Data.autoData.getSearchLatLng());
					distance = MapUtils.distance(Data.autoData.getSearchLatLng(), loc);
				} else if (Data.autoData.getLastLatLng() != null && PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
					builder.include(Data.autoData.getLastLatLng());
					distance = MapUtils.distance(Data.autoData.getLastLatLng(), loc);
				}

				// skip far away points, except for outstation rides
				if (!(distance <= 100000 || (Data.autoData.getRideInfo() != null && Data.autoData.getRideInfo().getServiceType() == ServiceTypeValue.OUTSTATION.getType()))) {
					return;
				}
				builder.include(loc);
				// An explicit polyline wins; otherwise the drawn route is used, but only while it
				// is visible.
				if (polyline != null) {
					for (LatLng latLng : polyline) {
						builder.include(latLng);
					}
				} else if (routePolyline2 != null && routePolyline2.isVisible()) {
					for (LatLng latLng : routePolyline2.getPoints()) {
						builder.include(latLng);
					}
				}

				// Keeps a minimum diagonal of 500 so that a driver standing on the pickup point
				// does not zoom the map in to street level.
				bounds = MapLatLngBoundsCreator.createBoundsWithMinDiagonal(builder, 500);


				// A speed of 0 means "use the poll interval" as the animation duration.
				int time = (speed == 0) ? getPollIntervalMs() : speed;
				final LatLngBounds finalBounds = bounds;
				final int finalTime = time;
				getHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							// The mode is checked again because it can change during the 200 ms
							// delay.
							if (PassengerScreenMode.P_REQUEST_FINAL == passengerScreenMode ||
									PassengerScreenMode.P_DRIVER_ARRIVED == passengerScreenMode ||
									PassengerScreenMode.P_IN_RIDE == passengerScreenMode) {
								if (finalBounds != null && googleMap != null) {
									// Padding is 80 scaled by the screen ratio, so it stays the
									// same visual size on every screen.
									googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(finalBounds, (int) (80 * ASSL.minRatio())), finalTime, null);
									centerPinImageView.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Polls lock status while the booking is locked. Rescheduling lives in onFinish, not
	// onSuccess, so a failed call does not stop the loop.
	private void pollGpsLockStatus(int ordinal) {
		HashMap<String, String> params = new HashMap<>();
		params.put("engagement_id", Data.autoData.getSourceAddress());
		new ApiCommon<GetLockStatusResponse>(HomeActivity.this).showLoader(true)
				.putDefaultParams(false)
				.execute(params, ApiName.RENTALS_GET_LOCK_STATUS, new APICommonCallback<GetLockStatusResponse>() {


					@Override
					public void onFinish() {
						super.onFinish();
						if (isBookingLocked(HomeActivity.this)) {
							// Interval comes from prefs and defaults to 30000 ms.
							// getPendingRunnable supplies the next poll.
							getHandler().postDelayed(getPendingRunnable(HomeActivity.this), Prefs.with(HomeActivity.this).getLong("customer_gps_lock_status_polling_interval", 30000L));
						}
					}

					@Override
					public void onSuccess(GetLockStatusResponse data, String message, int flag) {
						// -1 from the server means no status, so the requested ordinal is kept.
						if (data.getLockStatus() != -1) {
							Data.autoData.getRideInfo().setGpsLockStatus(data.getLockStatus());
						} else if (data.getLockStatus() != GpsLockStatus.END_RIDE_LOCK.getOrdinal()) {
							Data.autoData.getRideInfo().setGpsLockStatus(ordinal);
						}
						applyPassengerMode(HomeActivity.this, passengerScreenMode);
					}

					@Override
					public boolean onError(GetLockStatusResponse data, String message, int flag) {
						// Errors are swallowed so that no error UI appears on every poll.
						return true;
					}
				});
	}

}
