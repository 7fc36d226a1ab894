package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.mimevo.home.CallbackPaymentOptionSelector;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;

import kotlinx.coroutines.CoroutineScope;
import org.json.JSONObject;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.UserMode;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetailBottomSheet;
import product.clicklabs.jugnoo.fixedRoute.fragments.RoutesListFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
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
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.promotion.ReferralActions;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.BitmapAndAnchor;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.LatLngInterpolator;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapLatLngBoundsCreator;
import product.clicklabs.jugnoo.utils.MapStateListener;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.websocket.SocketHelper;

public class HomeActivity extends PaytmBaseActivity implements AppInterruptHandler,
      SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
      BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener,
      SaveLocationDialog.SaveLocationListener, RentalStationAdapter.RentalStationAdapterOnClickHandler,
      RewardsDialog.ScratchCardRevealedListener, CoroutineScope, RideConfirmationDialog.RideRequestConfirmListener,
      DriverNotFoundDialog.RideRequestConfirmListener, DriverCallDialog.CallDriverListener,
      EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener,
      PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback,
      PromoCouponsDialog.Callback, VehicleFareEstimateDialog.Callback,
      InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
      ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener,
      RideEndFeedbackFragment.InteractionListener, CancellationChargesDialog.Callback,
      CancellationOptionsDialog.Callback, EmergencyDialog.CallBack, CPRideScheduledDialog.Callback,
      SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback, PlaceSearchListFragment.Callback,
      VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback,
      FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener,
      RoutesListFragment.InteractionListener, ReviewRequestFragment.InteractionListener,
      RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener
 {
	public static boolean isRouteVisible = true;
	public static Location lastKnownLocation;
	public static UserMode userMode;
	public static PassengerScreenMode passengerScreenMode;
	public static Polyline routePolyline;
	public static boolean isRoutePending;

	private RideConfirmationDialog rideConfirmationDialog;
	private DriverNotFoundDialog driverNotFoundDialog;
	public DrawerLayout drawerLayout;
	private DriverCallDialog driverCallDialog;

	TopBar topBar;

	public boolean isBookingInProgress;
	boolean isPanelExpanded;
	public GoogleMap googleMap;
	private ImageView centerImage;
	private View overlayView;

	public MapStateListener mapStateListener;

	TextView estimateTextView;

	private LockableBottomSheetBehavior fareSheetBehavior;
	public boolean drawerLocked;
	Marker pickupMarker;
	Marker driverMarker;
	public Dialog activeDialog;
	// Read by driver location updates. When true and the socket is connected, they skip redrawing
	// the path and moving the marker.
	boolean isRouteDrawn2;
	LockableBottomSheetBehavior bottomSheetBehavior2;
	LockableBottomSheetBehavior bottomSheetBehavior3;

	// Confirm Options Layout
	private RelativeLayout fragmentContainer2;

	LockableBottomSheetBehavior engagedSheet;
	private boolean isCallingDriver;
	LockableBottomSheetBehavior arrivedSheet;
	LockableBottomSheetBehavior confirmBottomSheet;
	ArrayList<BookedSeats> bookedSeats;
	private String pendingActionText;
	boolean isInteractionEnabled;
	boolean isAwaitingLocation;
	public boolean isAutoRefresh;
	private String lastMessage;
	private boolean isCouponApplied2;
	private boolean bottomLayoutHolder;
	boolean isBidEnabled;
	private Integer passengerScreenModeCode;
	long lastNotifyTime;
	private DeepLinkAction deepLinkAction;
	private final String fragmentTag;
	private CallbackPaymentOptionSelector paymentOptionSelector;
	private Integer cachedRideTypeId;
	private boolean deepLinkHandled;
	int currentStep;
	private DateFormat sdf2;

	// Returns the passenger to the initial screen after a driver rating. Loading ride details is
	// in its own try, so a failure there does not block the reset below.
	public void handleDriverRating(int rating) {
		try {
			loadRideDetails(Data.autoData.getSourceAddress());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ReferralActions.update(this);

			userMode = UserMode.PASSENGER;
			if (rating >= 4 && Data.userData.getRateAppFlag() == 1) {
				showRateAppDialog(Data.userData.getRateAppDialogContent());
			}

			if (Data.hasMenuTag(MenuInfoTags.FAVOURITE_DRIVERS) || Data.hasMenuTag(MenuInfoTags.BLOCKED_DRIVERS)) {
				String driverId = Data.autoData.getDriverInfo().driverId;
				// A rating of 3 to 5 offers the favourite prompt, which takes priority when both
				// tags are present. A rating of 1 or 2 offers blocking, and 0 offers neither. A
				// non-numeric driver id throws in parseInt, and the outer catch then skips every
				// reset step below.
				if (Data.hasMenuTag(MenuInfoTags.FAVOURITE_DRIVERS) && rating >= 3 && rating <= 5) {
					showFavoriteDriverPrompt(Integer.parseInt(driverId));
				} else if (Data.hasMenuTag(MenuInfoTags.BLOCKED_DRIVERS) && rating <= 2 && rating > 0) {
					DialogPopup.showTwoButtonDialog(this, "", getResources().getString(R.string.blocked_driver_prompt), getResources().getString(R.string.cancel),
						  getResources().getString(R.string.block), view -> onBlockDriverConfirmed(driverId, view), view -> onBlockDriverDismissed(view),
						  true, false);
				}
			}
			lastMessage = "";
			getRequestModel().setLinkedRides(null);
			getRequestModel().setRequestData(null);
			Data.autoData.setDestinationLatLng(null);
			Data.autoData.setSearchResult(null);
			Data.autoData.setLastLatLng(null);
			Data.autoData.setCategoryName("");
			Data.autoData.setCategory(0);
			Data.setRideActive(false);
			Data.autoData.clearRegionData();
			// The list is null before any driver search and is cleared in place otherwise.
			if (getFindDriverApi().getResultList() != null) {
				getFindDriverApi().getResultList().clear();
			}
			isInteractionEnabled = true;

			Prefs.with(this).save("chat_count", 0);
			// The confirm message is cleared only when some options were selected.
			if (!ConfirmOptionsFragment.getSelectedOptions().isEmpty()) {
				setConfirmOptionsMessage("");
			}
			isBookingInProgress = false;
			bottomLayoutHolder = false;
			isCouponApplied2 = false;

			MyApplication.getInstance().getAppData().setCurrentRide(null);
			resetRideUi();
			resetRideState();
			// The camera move and mode switch run 500 ms later. If there is no last known
			// location, map or map listener by then, only isAwaitingLocation is cleared: the
			// screen mode is not set to P_INITIAL and not applied.
			getHandler().postDelayed(
				  new Runnable() {
					  @Override
					  public void run() {
						  isAwaitingLocation = false;
						  if (lastKnownLocation != null
								&& mapStateListener != null && googleMap != null) {
							  mapStateListener.resetTouchState();
							  googleMap.animateCamera(
									CameraUpdateFactory.newLatLngZoom(
										  new LatLng(lastKnownLocation.getLatitude(),
											  lastKnownLocation.getLongitude()), 16.0f),
									getSelectedServiceType(HomeActivity.this),
									null);
							  passengerScreenMode = PassengerScreenMode.P_INITIAL;

							  // A missing preference defaults to 1, which allows free roam. Only a
							  // saved 0, or bidding, pins the pickup to the current location.
							  if ((Prefs.with(HomeActivity.this).getInt("customer_pickup_free_roam_allowed", 1) == 0) || isBidEnabled) {
								  LatLng center = new LatLng(lastKnownLocation.getLatitude(),
										lastKnownLocation.getLongitude());
								  Log.e("pickuplogging", "afterRideFeedbackSubmitted delayed runnable"+ center);
								  Log.e("findADriverAndGeocode", "afterRideFeedback");
								  relayLocationCheck(HomeActivity.this,center, true, true, true, true);
							  }
							  applyScreenMode(passengerScreenMode);
							  refreshMapAfterReset(HomeActivity.this);
						  }

					  }
				  },
				  500
			);
			Utils.hideSoftKeyboard(this, topBar.layoutTopBar);

			// Kept in its own try because Currency.getInstance throws on an unknown code and the
			// end ride data may be missing. Either failure would otherwise skip the event log
			// below.
			try {
				AppEventsLogger newLogger = AppEventsLogger.newLogger(this);
				newLogger.logPurchase(BigDecimal.valueOf(Data.autoData.getEndRideData().finalFare), Currency.getInstance(Data.autoData.getEndRideData().getCurrency()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			Utils.logEvent("Driver Rating Done");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Acts only in P_INITIAL. Only an empty message, compared ignoring case, takes the collapse
	// branch; null takes the display branch.
	public void showSearchTitle(String message) {
		if (PassengerScreenMode.P_INITIAL == passengerScreenMode) {
			if (!("".equalsIgnoreCase(message))) {
				fareSheetBehavior.setState(3);
				estimateTextView.setText(message);
				showPartnerDialog();
				bottomSheetBehavior2.setState(4);
				// A peek height of 0 keeps this sheet out of view when collapsed.
				bottomSheetBehavior3.setPeekHeight(0);
				bottomSheetBehavior3.setState(4);
				engagedSheet.setState(4);
				arrivedSheet.setState(4);
				confirmBottomSheet.setState(4);
				topBar.topBarButton.setVisibility(View.GONE);

			} else {
				fareSheetBehavior.setState(4);
				dismissDialogs();
			}
		}
	}

	// Fits the camera around the center and a distance taken from the first driver serving the
	// selected region. A driver at 3200 gives 3200, at 200 gives the floor of 500, and at 20000
	// leaves 500. Bike rental always uses 10.0. Any exception, such as a null region, skips the
	// camera move.
	public void zoomToFitDrivers(LatLng center) {
		try {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			Region region = getRequestModel().getRegion();
			double maxDist = 500;
			// only the first driver serving the selected region decides the zoom distance
			for (DriverInfo driverInfo : Data.autoData.getDrivers()) {
				if (driverInfo.getRegionIds().contains(region.getRegionId())) {
					double distance = MapUtils.distance(center, driverInfo.latLng);
					if (distance <= 15000) {
						maxDist = Math.max(distance, 500);
					}
					break;
				}
			}
			builder.include(center);
			// The last picked point is added only in initial mode or while booking, so both points
			// fit on screen.
			if (isInitialModeActive() || isBookingInProgress) {
				if (Data.autoData != null && Data.autoData.getLastLatLng() != null) {
					builder.include(Data.autoData.getLastLatLng());
				}
			}

			// Padding scales with screen width: at an xScale of 1.5 it is 120 px.
			LatLngBounds bounds = MapLatLngBoundsCreator.createBounds(builder, region.getRideType().intValue() == RideTypeValue.BIKE_RENTAL.getOrdinal() ? 10.0 : maxDist);

			googleMap.animateCamera(
				  CameraUpdateFactory.newLatLngBounds(bounds,
						(int) (ASSL.xScale() * 80.0f)),
				  getCameraAnimDuration(),
				  null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Acts only in passenger mode. A missing session_id throws and is swallowed, so nothing
	// happens. Pending callbacks and timers stop before the accepted driver is handled.
	@Override
	public void onPaymentJson(JSONObject jObj) {
		try {
			if (userMode == UserMode.PASSENGER) {
				String sessionId = jObj.getString("session_id");
				if (sessionId.equalsIgnoreCase(Data.autoData.getPickupAddress())) {
					cancelPendingCallback2();
					stopSecondaryTimers();
					handleAcceptedDriver(jObj, ApiResponseFlags.RIDE_ACCEPTED.getOrdinal());
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// In initial or search mode a locked drawer leaves the flag unchanged. Every other mode sets
	// it.
	@Override
	public void onRideStatusRefresh() {
		if (passengerScreenMode == PassengerScreenMode.P_INITIAL || passengerScreenMode == PassengerScreenMode.P_SEARCH) {
			if (drawerLocked) {
				return;
			}
		}
		isPanelExpanded = true;
	}

	// Applies a driver location pushed as a string. The plain status text "streaming real time
	// data" is not JSON, so it returns before parsing. A missing flag counts as a driver location
	// and a missing eta becomes "5".
	public void updateDriverLocation(final String result) {
		try {
			Log.i("Home Screen", "consumeDriverLocationUpdates result=" + result);
			if (result.equalsIgnoreCase("streaming real time data")) {
				return;
			}

			final JSONObject jsonObject = new JSONObject(result);

			int flag = jsonObject.optInt("flag", ApiResponseFlags.DRIVER_LOCATION.getOrdinal());

			if (ApiResponseFlags.DRIVER_LOCATION.getOrdinal() == flag) {
				Log.i("Home Screen", "consumeDriverLocationUpdates DRIVER_LOCATION");

				final LatLng driverCurrentLatLng = new LatLng(jsonObject.getDouble("latitude"), jsonObject.getDouble("longitude"));
				String driverETA = jsonObject.optString("eta", "5");


				// Moves of 5 or less, as MapUtils.distance measures them, are ignored entirely:
				// the stored location, ETA and shared driver locations stay unchanged and nothing
				// is redrawn.
				if (Data.autoData != null && Data.autoData.getDriverInfo() != null
					  && MapUtils.distance(Data.autoData.getDriverInfo().latLng, driverCurrentLatLng) > 5) {
					Log.i("Home Screen", "consumeDriverLocationUpdates driverCurrentLatLng");
					Data.autoData.getDriverInfo().latLng = driverCurrentLatLng;
					Data.autoData.getDriverInfo().setEta(driverETA);
					String driverId = Data.autoData.getSourceAddress();
					MyApplication.getInstance().getDriverLocations().updateLocation(Integer.parseInt(driverId), driverCurrentLatLng);


					// Map and marker work is posted to the UI thread. The screen mode is checked
					// again inside, because it can change before the runnable runs.
					runOnUiThread(
						  new Runnable() {
							  @Override
							  public void run() {
								  try {

									  if (Data.autoData != null) {
										  if ((passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL
												|| passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED)
												&& driverMarker != null) {
											  Log.i("Home Screen", "consumeDriverLocationUpdates runOnUiThread");
											  // While the socket is connected and the route is
											  // already drawn, this path leaves the route and
											  // marker alone.
											  if (SocketHelper.INSTANCE.isConnected() && HomeActivity.this.isRouteDrawn2)
												  return;
											  DriverToPickupPath.INSTANCE.drawPath(
													HomeActivity.this,
													passengerScreenMode, googleMap,
													driverCurrentLatLng,
													Data.autoData.getSearchLatLng()
											  );

											  MarkerAnimation.clearAnimations();
											  MarkerAnimation.animateMarkerToLatLng(Data.autoData.getSourceAddress(),
													driverMarker, driverCurrentLatLng,
													new LatLngInterpolator.LinearFixed(),
													getAnimCallback(HomeActivity.this),
													false,
													MapUtils.getAnimationDuration(HomeActivity.this)
											  );

											  updateMarkerIcon(passengerScreenMode);
											  EngagedLayoutFragment fragment = getEngagedLayoutFragment();

											  if (fragment != null
													&& Data.autoData != null
													&& Data.autoData.getDriverInfo() != null) {
												  fragment
														.updateDriverEta(passengerScreenMode,
																Data.autoData.getDriverInfo().getEta());
											  }
										  }
									  }
								  } catch (Exception e) {
									  e.printStackTrace();
								  }
							  }
						  });

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Every launch through this override sets isAutoRefresh before leaving the screen.
	@Override
	public void startActivity(Intent intent) {
		isAutoRefresh = true;
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		isAutoRefresh = true;
		super.startActivityForResult(intent, requestCode, options);
	}

	// Clears the request and pickup marker, shows the identifier dialog, then clears the stored
	// identifier and share-dialog flag before returning to the initial screen.
	@Override
	public void onCancelFinished(boolean onlyPoolCancelled, boolean hideFeedbackFlow) {
		isInteractionEnabled = true;
		stopSecondaryTimers();
		getRequestModel().setRequestData(null);
		if (googleMap != null && pickupMarker != null) {
			pickupMarker.remove();
		}
		showUserIdentifierDialog(onlyPoolCancelled, hideFeedbackFlow);
		Prefs.with(this).save("user_identifier", "");
		Prefs.with(this).save("driver_qrcode_share_ride_dialog_opened", 0);
		passengerScreenMode = PassengerScreenMode.P_INITIAL;
		applyScreenMode(passengerScreenMode);
		isAwaitingLocation = false;
		// Request params are reset only when neither booking nor initial mode is active.
		if (!isBookingInProgress && !isInitialModeActive()) {
			updateRequestParams(null);
		}
		hideBottomSheets(true);
		checkWalletBalance(this, true);
	}

	// Acts only while assigning. The mode is set to P_INITIAL right away, so a repeat call before
	// the runnable runs does nothing.
	@Override
	public void onNoDriversFound(final String message, final int flag) {
		stopSecondaryTimers();
		if (passengerScreenMode == PassengerScreenMode.P_ASSIGNING) {
			passengerScreenMode = PassengerScreenMode.P_INITIAL;
			Prefs.with(this).save("user_identifier", "");
			runOnUiThread(
				  new Runnable() {
					  @Override
					  public void run() {
						  try {
							  // With bidding on, flags 0 and 1 update the inline bid status
							  // instead of opening the popup.
							  if ((flag == 0 || flag == 1) && isBidEnabled) {
								  updateBidStatusText(HomeActivity.this, message);
								  updateBidStatusFlag(HomeActivity.this, flag);
							  } else {
								  showNoDriverPopup(HomeActivity.this, false, message, flag);
							  }
							  passengerScreenMode = PassengerScreenMode.P_INITIAL;
							  applyScreenMode(passengerScreenMode);
						  } catch (Exception e) {
							  e.printStackTrace();
						  }
					  }
				  });
		}
	}

	// Removes any previous pickup marker first, so at most one is drawn. With no map the old
	// reference is kept after removal. Nothing happens when autoData is null.
	public void addPickupMarker() {
		if (Data.autoData == null) {
			return;
		}

		if (pickupMarker != null) {
			pickupMarker.remove();
		}

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title("marker_title_pickup_location");
		markerOptions.position(Data.autoData.getSearchLatLng());
		// zIndex 3 draws the pickup above markers with a lower zIndex.
		markerOptions.zIndex(3.0f);
		BitmapAndAnchor bitmapAndAnchor = createPickupMarkerBitmap();
		Bitmap bmp = bitmapAndAnchor.getBitmap();
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));
		// The anchor comes from the same helper as the bitmap, so the icon's point sits on the
		// pickup position.
		markerOptions.anchor(bitmapAndAnchor.getAnchorU(), bitmapAndAnchor.getAnchorV());
		if (googleMap != null) pickupMarker = googleMap.addMarker(markerOptions);
	}

	@Override
	public void showVehicleFareEstimate() {
		VehicleFareEstimateDialog dialog = VehicleFareEstimateDialog.Companion.newInstance();
		dialog.show(getSupportFragmentManager().beginTransaction(), VehicleFareEstimateDialog.class.getName());
	}

	@Override
	public void onConfirmRideRequested() {
		// Set before onConfirmRide runs, so it is already 1 there.
		passengerScreenModeCode = 1;
		onConfirmRide();
	}

	// The mode reset waits 300 ms after hiding the keyboard. An exception from hiding the keyboard
	// skips the reset.
	public void hideDrawerAndReset() {
		try {
			Utils.hideSoftKeyboard(this, drawerLayout);
			getHandler().postDelayed(
				  new Runnable() {
					  @Override
					  public void run() {
						  passengerScreenMode = PassengerScreenMode.P_INITIAL;
						  applyScreenMode(passengerScreenMode);
					  }
				  },
				  300
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The text is set fresh on every call, so repeated calls do not stack date lines. Visibility
	// is applied even when there is no scheduled date.
	public void showScheduledTimeLabel(int visibility) {

		this.topBar.scheduledRideText.setVisibility(visibility);
		this.topBar.scheduledRideText.setText(getString(R.string.intercity_trip_booked).toUpperCase());
		Date date = this.getScheduledDate();
		if (date != null) {
			this.topBar.scheduledRideText.append("\n");
			String formattedDate = getDateFormat().format(date);
			SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.intercity_trip_booked_for_, formattedDate));
			// The date line is shown at 65% size in the text color. The spans cover the whole
			// builder, not the first line.
			stringBuilder.setSpan(new RelativeSizeSpan(0.65f), 0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_color)),
				  0, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.topBar.scheduledRideText.append(stringBuilder);
		}
	}

	// Dismisses and drops any earlier confirmation dialog, so only one is ever open.
	@Override
	public void showRideConfirmation() {
		hideBottomSheets(true);
		if (rideConfirmationDialog != null) {
			rideConfirmationDialog.dismiss();
			rideConfirmationDialog = null;
		}
		boolean is = hasValidRequestLevel();
		rideConfirmationDialog = RideConfirmationDialog.newInstance(buildRideRequest(is));
		rideConfirmationDialog.show(getSupportFragmentManager().beginTransaction(), RideConfirmationDialog.class.getSimpleName());
	}

	// Dismisses activeDialog only when it is showing. Exceptions from dismissing are swallowed.
	public void dismissDialogIfNeeded(Activity activity) {
		try {
			if (!UtilsKt.INSTANCE.isActivityAlive(activity)) {
				if (!(activeDialog == null || !activeDialog.isShowing())) {
					if (activeDialog != null && activeDialog.isShowing()) {
						activeDialog.dismiss();
					}
				}
			} else {
				if (activeDialog != null && activeDialog.isShowing()) {
					activeDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
