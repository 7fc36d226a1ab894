package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.mimevo.analytics.GAUtils;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import io.branch.referral.Branch;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.SplashNewActivity;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.LatLngCoordinates;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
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
import product.clicklabs.jugnoo.home.dialogs.ReviewRequestPaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.RideConfirmationDialog;
import product.clicklabs.jugnoo.home.dialogs.RideEndFeedbackFragment;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.home.dialogs.SaveLocationDialog;
import product.clicklabs.jugnoo.home.dialogs.SavedAddressPickupDialog;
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
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideResponse;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.rentals.models.GpsLockStatus;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.CouponType;
import product.clicklabs.jugnoo.retrofit.model.FavouriteDriverResponse;
import product.clicklabs.jugnoo.utils.BitmapAndAnchor;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.FacebookLoginHelper;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler, SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener, BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope,
        RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
        DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener,
        PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback,
        VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener,
        RegionsListFragment.InteractionListener, ConfirmOptionsFragment.InteractionListener,
        RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
        CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback,EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
		SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback,
		VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback, FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	// This field is static, so every HomeActivity instance shares one screen mode.
	public static PassengerScreenMode passengerScreenMode;
	private final String logTag;
	private final float maxZoom;

	public GoogleMap googleMap;

	TopBar topBar;

	private RelativeLayout contentLayout;
	private TextView fareTextView;
	private CardView fareCard;
	private LinearLayout bottomLayout2;
	private View dividerView;
	private Runnable deferredRunnable2;
	private Runnable pendingRunnable2;
	private int pendingAction;
	private boolean isBookingLocked;


	private ApiFetchWalletBalance walletBalanceApi;


	private boolean awaitingPickupConfirm;

	private boolean inRideUpdated;

	private Button cancelButton, callButton;


	PromoCoupon selectedCoupon;

	TimerTask timerTask;
	Marker pickupMarker;
	long lastRequestTime;
	CountDownTimer countDownTimer;
	boolean confirmTimerRunning;
	private ArrayList<Marker> markers;

	private StreamClient.LocationStreamCallback locationCallback;


	// Only ON_RIDE_LOCATION_UPDATE events are acted on. Other events are ignored, and unparseable
	// messages land in the catch.
	private void handleWebsocketMessage(String message) {
		try {
			JSONObject json = new JSONObject(message);
			String event = json.optString("event", "");


			if (event.equals("ON_RIDE_LOCATION_UPDATE")) {
				// The driver-to-pickup path is drawn before the driver marker is refreshed.
				showDriverToPickupPath(json);
				refreshDriverLocationMarker();
			}
		} catch (Exception e) {
			android.util.Log.d("Websocket", e.getMessage());
		}
	}

	// Only a fragment tagged "dialog" is dismissed. If none is found, nothing happens.
	private void dismissDialogFragment() {
		DialogFragment fragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
		if (fragment != null) {
			fragment.dismiss();
		}
	}

	// The pickup is moved to the saved address before the camera and marker, because both read it
	// back from Data.autoData.
	private void snapPickupToNearby(SearchResult result) {
		try {
			Data.autoData.setPickupAddress(result.getAddress(), result.getLatLng());
			Log.e("pickuplogging", "snap pickup to nrearby" + Data.autoData.getPickupLatLng());
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(Data.autoData.getPickupLatLng()));
			addPickupMarker();
			// If the find-driver API's current request already matches this pickup, its parameters
			// are reused. Otherwise the flow restarts through checkLoginAndProceed().
			if (getFindDriverApi().matchesPickup(Data.autoData.getPickupLatLng())) {
				findDriverWithParams(true, false, true, getFindDriverApi().getParams());
			} else {
				checkLoginAndProceed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The prompt appears unless this driver is already in the favourites list with isFavourite
	// equal to 1. A null list counts as not favourited.
	private void showFavoriteDriverPrompt(final int driverId) {
		final HashMap<String, String> params = new HashMap<>();
		params.put("access_token", Data.userData.accessToken);
		RestClient.getApiService().getFavouriteDrivers(params, new Callback<FavouriteDriverResponse>() {
			@Override
			public void success(FavouriteDriverResponse favouriteDriverResponse, Response response) {
				String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
				Log.debug("TAG", "ldetified deiver favt response = " + responseStr);
				try {
					// The flag is read from the raw response body, not from the parsed response
					// object.
					JSONObject jsonObject = new JSONObject(responseStr);
					int flag = jsonObject.getInt("flag");
					if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
						boolean dialogBoolean = true;
						if (favouriteDriverResponse.getDriverList() != null) {
							for (int i = 0; favouriteDriverResponse.getDriverList().size() > i; i++) {
								Log.debug("drivers data", favouriteDriverResponse.getDriverList().get(i).getDriverId() + "----on ride driver" + driverId);
								if (favouriteDriverResponse.getDriverList().get(i).getDriverId() == driverId && favouriteDriverResponse.getDriverList().get(i).getIsFavourite() == 1) {
									dialogBoolean = false;
								}
							}
						}
						if (dialogBoolean) {

							DialogPopup.alertPopupTwoButtonsWithListeners(HomeActivity.this, "", getString(R.string.favorite_ur_driver_prompt), getString(R.string.no_txt), getString(R.string.yes),
									view -> showRouteStatus(HomeActivity.this, driverId, Data.autoData.getEngagementId(), 1),
									view -> {
									}, false, false);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			// A failed request shows no prompt.
			@Override
			public void failure(RetrofitError error) {

			}
		});
	}



	private void startCountdownTimer() {
		try {
			confirmTimerRunning = true;
			// A running countdown is cancelled first, so only one countdown can fire
			// prepareRideRequest() at a time.
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}


			// The countdown runs 30 seconds with 1-second ticks. Ticks do nothing, and only
			// onFinish acts, by calling prepareRideRequest().
			countDownTimer = new CountDownTimer(30000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					prepareRideRequest();
				}

			};
			countDownTimer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The markers are removed from the map before the list is emptied, so no map marker is left
	// without a reference. markers must be non-null.
	private void clearMarkers() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
	}

	// Each map entry becomes a string parameter of the analytics event.
	private void logRideRequestEvent(HashMap<String, String> map) {
		try {
			Bundle bundle = new Bundle();
			for (String s : map.keySet()) {
				bundle.putString(s, map.get(s));
			}
			MyApplication.getInstance().getAnalytics().logEvent("Android-Customer-ride-request", bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// inRideUpdated changes only while the mode is P_IN_RIDE. The Void return is always null.
	private Void updateEngagedLayout(String title, Boolean isInRide) {
		if (passengerScreenMode == PassengerScreenMode.P_IN_RIDE) {
			inRideUpdated = isInRide;
		}
		EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
		if (engagedLayoutFragment != null) {
			engagedLayoutFragment.updateStatusViews(passengerScreenMode, title);
		}

		// In P_REQUEST_FINAL the pickup icon is rebuilt. Its anchor is reset with it, because the
		// new bitmap carries its own anchor.
		if (passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL && pickupMarker != null) {
			BitmapAndAnchor markerBitmapAndAnchor = createPickupMarkerBitmap();
			pickupMarker.setIcon(BitmapDescriptorFactory.fromBitmap(markerBitmapAndAnchor.getBitmap()));
			pickupMarker.setAnchor(markerBitmapAndAnchor.getAnchorX(), markerBitmapAndAnchor.getAnchorY());
		}
		return null;
	}

	// The fragment is looked up by its class name tag and removed only if present.
	private void removeStarSubscriptionFragment() {
		StarSubscriptionCheckoutFragment fragment = findStarSubscriptionFragment();
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().u(fragment).l();
		}
	}

	// The light-status-bar flag gives dark icons to suit the white bar. It also replaces any other
	// system UI visibility flags.
	private void setLightStatusBar() {
		Window window = getWindow();
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
	}

	// This works on the parameter, which shadows the static passengerScreenMode field. Modes other
	// than the three named leave the layout untouched.
	private void updateLayoutForMode(PassengerScreenMode passengerScreenMode) {
		if (passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL || passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED) {
			// Bike rentals keep contentLayout and drop the engaged fragment. Every other ride type
			// hides contentLayout and shows the engaged fragment.
			if (Data.autoData.getAssignedDriverInfo().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
				contentLayout.setVisibility(View.VISIBLE);
				removeEngagedFragment();
			} else {
				contentLayout.setVisibility(View.GONE);
				addEngagedFragment();
			}
			bottomLayout2.setVisibility(View.GONE);
		} else if (passengerScreenMode == PassengerScreenMode.P_IN_RIDE) {
			if (Data.autoData.getAssignedDriverInfo().getRideType() == RideTypeValue.BIKE_RENTAL.getOrdinal()) {
				int rideStatus = Data.autoData.getAssignedDriverInfo().getGpsLockStatus();
				removeEngagedFragment();
				// A pending lock, unlock or end-ride-lock request shows the bottom bar with a
				// matching prompt. Any other lock status shows contentLayout with the current lock
				// state.
				if (rideStatus == GpsLockStatus.REQ_LOCK.getOrdinal() || rideStatus == GpsLockStatus.REQ_UNLOCK.getOrdinal() || rideStatus == GpsLockStatus.REQ_END_RIDE_LOCK.getOrdinal()) {
					bottomLayout2.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.GONE);
					dividerView.setVisibility(View.VISIBLE);

					if (rideStatus == GpsLockStatus.REQ_LOCK.getOrdinal()) {
						fareTextView.setText(R.string.click_to_lock);
					} else if (rideStatus == GpsLockStatus.REQ_UNLOCK.getOrdinal()) {
						fareTextView.setText(R.string.click_to_unlock);
					} else if (rideStatus == GpsLockStatus.REQ_END_RIDE_LOCK.getOrdinal()) {
						fareTextView.setText(R.string.click_to_end_ride);
					}
				} else {
					bottomLayout2.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					showRentalLockState(rideStatus);
				}
			} else {
				bottomLayout2.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				addEngagedFragment();
			}
		}
	}

// Facebook is logged out before the splash screen starts. The fade transition is set after
// finish() so it applies to this exit.
public static void logoutAndRestart(Activity act) {
		try {
			FacebookLoginHelper.logoutFacebook();
			Intent intent = new Intent(act, SplashNewActivity.class);
			act.startActivity(intent);
			act.finish();
			act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			Branch.getInstance().h0();
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

// A coupon passes only if it survives the drop-location check and its id is also in
// Data.autoData.getPromoCoupons(). A null coupon or null autoData gives false.
public static boolean isCouponApplicableToRoute(PromoCoupon promoCoupon) {
		if (Data.autoData == null) {
			return false;
		}

		PromoCoupon promo2 = null;
		// Only drop-based and pickup-drop-based coupons with a known last location are checked by
		// distance. All others go straight to the id check. If getLastLatLng() is null, the radius
		// check is skipped.
		if (Data.autoData.getLastLatLng() != null && promoCoupon!=null && (promoCoupon.getPromoType() == CouponType.DROP_BASED.getType() || promoCoupon.getPromoType() == CouponType.PICKUP_DROP_BASED.getType())) {
			// A drop radius of zero or less means no distance limit. Otherwise one drop coordinate
			// within the radius is enough.
			if (promoCoupon.getDropRadius() > 0) {
				for (LatLngCoordinates location : promoCoupon.getDropLocationCoordinates()) {
					if (MapUtils.distance(location.getLatLng(), Data.autoData.getLastLatLng()) <= promoCoupon.getDropRadius()) {
						promo2 = promoCoupon;
						break;
					}
				}
			} else {
				promo2 = promoCoupon;
			}
		} else {
			promo2 = promoCoupon;
		}
		boolean containsPromoAtAll = false;
		if (promo2 != null) {
			// Matching is by promo id, not by object identity, so an equal id from a refreshed
			// list still counts.
			for (PromoCoupon pc : Data.autoData.getPromoCoupons()) {
				if (pc.getPromoId() == promo2.getPromoId()) {
					containsPromoAtAll = true;
				}
			}
		}

		return containsPromoAtAll;
	}

	private void fetchUpcomingRides() {
		// This runs only on the initial screen with a logged-in user. Otherwise nothing is
		// fetched.
		if (PassengerScreenMode.P_INITIAL == passengerScreenMode) {
			if (Data.userData != null) {
				// A subscription value of 1 or 2 loads the plan with true and 3 loads it with
				// false. Other positive values load nothing.
				if (Prefs.with(this).getInt("customer_subscription_v2", 0) > 0) {
					if (Prefs.with(this).getInt("customer_subscription_v2", 0) == 1 ||
							Prefs.with(this).getInt("customer_subscription_v2", 0) == 2) {
						loadSubscriptionPlan(true);
					} else if (Prefs.with(this).getInt("customer_subscription_v2", 0) == 3) {
						loadSubscriptionPlan(false);
					}
				}
				// A queued deferredRunnable2 is cancelled before the new request goes out.
				getHandler().removeCallbacks(deferredRunnable2);
				HashMap<String, String> params = new HashMap<>();
				params.put("access_token", Data.userData.accessToken);
				params.put("exclude_completed_schedules", "1");
				params.put("exclude_cancelled_schedules", "1");
				params.put("include_ongoing_shuttle_rides", "0");
				params.put("show_fixed_rides_as_banner", "1");

				new HomeUtil().putDefaultParams(params);


				// Every failure path hides the promo card and the list, and so does an exception
				// thrown while handling a success. This keeps stale banners off screen. Returning
				// false from each handler leaves the rest of the handling to ApiCommon.
				new ApiCommon<UpcomingRideResponse>(this).showLoader(false)
						.execute(params, ApiName.GET_UPCOMING_RIDES, new APICommonCallback<UpcomingRideResponse>() {
							@Override
							public void onFinish() {
							}

							@Override
							public boolean onNotConnected() {
								getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
								getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
								return false;
							}

							@Override
							public boolean onFailure(Exception error) {
								getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
								getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
								return false;
							}

							@Override
							public void onSuccess(UpcomingRideResponse upcomingRideResponse, String message, int callType) {
								try {
									handleUpcomingRide(HomeActivity.this, upcomingRideResponse);
								} catch (Exception e) {
									getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
									getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
									e.printStackTrace();
								}
							}

							@Override
							public boolean onError(UpcomingRideResponse upcomingRideResponse, String message, int flag) {
								getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
								getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
								return false;
							}

							@Override
							public boolean onException(Exception exception) {
								getPromoCardView(HomeActivity.this).setVisibility(View.GONE);
								getListRecyclerView(HomeActivity.this).setVisibility(View.GONE);
								return false;
							}
						});

				// The engaged fragment's schedules are refreshed right after the request is sent,
				// without waiting for its response.
				EngagedLayoutFragment f = getEngagedLayoutFragment();
				if (f != null) {
					if (shouldShowSchedules())
						f.updateSchedules(this);
				}

			}
		}
	}


	private StarSubscriptionCheckoutFragment findStarSubscriptionFragment() {
		return (StarSubscriptionCheckoutFragment) getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName());
	}


	// This acts only when the map is ready, the device is online and a request is pending.
	private void checkPendingSavedPickup() {
		try {
			if (googleMap != null) {
				if (MyApplication.getInstance().isOnline()) {
					if (getRequestModel().isPending()) {
						// The wallet check decides whether to proceed, but the payment option is
						// logged either way.
						boolean canProceed = MyApplication.getInstance().getWalletCore().checkPaymentOption(this, Data.autoData.getPaymentOption());

						MyApplication.getInstance().getWalletCore().logPaymentOption(Data.autoData.getPaymentOption(), "Home Screen");
						if (canProceed) {
							selectedCoupon = getRequestModel().getPromoCoupon();
							// A promo value of 1 first looks for a saved address near the pickup.
							// If none is found, the plain location-confirm dialog is shown.
							if (Data.autoData.getPromoValue() == 1) {
								SearchResult pendingDropSearchResult = HomeUtil.getNearbySavedAddress(this, Data.autoData.getPickupLatLng(), true);
								if (pendingDropSearchResult != null) {
									double difffence = MapUtils.distance(Data.autoData.getPickupLatLng(), pendingDropSearchResult.getLatLng());
									if (difffence <= Data.autoData.getSurgeMultiplier()) {
										snapPickupToNearby(pendingDropSearchResult);
									} else {
										SavedAddressPickupDialog savedAddressPickupDialog = new SavedAddressPickupDialog(this, pendingDropSearchResult, new SavedAddressPickupDialog.Callback() {
											@Override
											public void onCancel() {
												isSearchReady(HomeActivity.this);
												GAUtils.event("R ", "Pickup diff Popup ", "Cancel Click ");
											}

											@Override
											public void onConfirm(SearchResult pendingDropSearchResult) {
												showSearchResult(HomeActivity.this, pendingDropSearchResult);
												GAUtils.event("R ", "Pickup diff Popup ", "OK Click ");
											}
										});
										savedAddressPickupDialog.show();
									}
								} else {
									showLocationConfirmDialog(this);

								}
							} else {
								showLocationConfirmDialog(this);
							}
							// These two flags are reset only when the request proceeds.
							// upload_contact_no_thanks is reset for any pending request.
							Prefs.with(this).save("sp_t20_dialog_before_start_crossed", 0);
							Prefs.with(this).save("sp_t20_dialog_in_ride_crossed", 0);
						}
						Prefs.with(this).save("upload_contact_no_thanks", 0);
					}
				} else {
					DialogPopup.alertPopupTwoButtons(this, getString(R.string.alert), getString(R.string.pending_saved_no_wallet_alert), new Utils.AlertCallBackWithButtonsInterface() {
						@Override
						public void negativeClick(View v) {
						}

						@Override
						public void positiveClick(View v) {
							prepareRideRequest();
						}
					});
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// A coupon with no payment-gateway restriction is applicable: this covers a null coupon, an id
	// of zero or less, and a null or empty gateway list. Otherwise the current payment option must
	// appear in the list.
	public static boolean isCouponApplicableToCustomer(PromoCoupon promoCoupon) {
		if (Data.autoData == null) {
			return false;
		} else if (promoCoupon != null && !(promoCoupon.getPromoId() <= 0 ||
				promoCoupon.getPaymentGateways() == null || promoCoupon.getPaymentGateways().size() == 0)) {
			ArrayList<Integer> paymentAppliedList = promoCoupon.getPaymentGateways();
			Boolean isCouponApplicableToRoute = false;
			for (int j = 0; j <= paymentAppliedList.size() - 1; j++) {
				if (paymentAppliedList.get(j) == Data.autoData.getPaymentOption())  // conditon to check if promo is applicable for particular gateway payment
				{
					isCouponApplicableToRoute = true;
				}
			}
			return isCouponApplicableToRoute;
		} else {
			return true;
		}
	}

	private void checkWalletBalance(Activity activity, boolean forced) {
		try {
			// The API helper and its callback are built only once per activity and reused by every
			// later call. Both success and failure end in resetRideUi().
			if (walletBalanceApi == null) {
				walletBalanceApi = new ApiFetchWalletBalance(this, new ApiFetchWalletBalance.Callback() {
					@Override
					public void positiveClick(View v) {

					}

					@Override
					public void negativeClick(View v) {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onSuccess() {

						// The selected payment is cleared in every screen mode except P_RIDE_END.
						if (passengerScreenMode != PassengerScreenMode.P_RIDE_END) {
							MyApplication.getInstance().getWalletCore().setSelectedPayment(null);
						}

						resetRideUi();
					}

					@Override
					public void onFailure() {
						try {

							resetRideUi();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// With no stored time the default is ten minutes before now, so a first call always
			// passes the five-minute gate below. Example: a check stored 3 minutes ago gives
			// diffTime 180000, under 300000, so an unforced call returns without fetching.
			long checkBalanceLastTime = Prefs.with(activity).getLong("checkBalanceLastTime", System.currentTimeMillis() - 10 * 60 * 1000);
			long diffTime = System.currentTimeMillis() - checkBalanceLastTime;
			// Skip the refresh unless forced or five minutes have passed since the last check
			if (!forced && diffTime < 5 * 60 * 1000) {
				return;
			}
			// Uses the pickup location when one is set. Otherwise it falls back to the plain
			// fetch.
			if (Data.autoData != null && Data.autoData.getPickupLatLng() != null) {
				walletBalanceApi.fetchBalanceAt(false, Data.autoData.getPickupLatLng());
			} else {
				walletBalanceApi.fetchBalance(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
