package product.clicklabs.jugnoo.home;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mimevo.widgets.LockableBottomSheetBehavior;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlinx.coroutines.CoroutineScope;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.PaytmBaseActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.adapters.BannerHomeTopAdatper;
import product.clicklabs.jugnoo.adapters.BidsPlacedAdapter;
import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFareEstimate;
import product.clicklabs.jugnoo.apis.GoogleJungleCaching;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.CPRideScheduledDialog;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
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
import product.clicklabs.jugnoo.home.models.RateAppDialogContent;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.SubscriptionPlan;
import product.clicklabs.jugnoo.newui.dialog.RewardsDialog;
import product.clicklabs.jugnoo.rentals.RentalStationAdapter;
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareStatusListFragment;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Log;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.MarkerAnimation;
import product.clicklabs.jugnoo.utils.Utils;

public class HomeActivity extends PaytmBaseActivity implements
		AppInterruptHandler, SearchListAdapter.SearchListActionsHandler, OnMapReadyCallback, View.OnClickListener,
		BidsPlacedAdapter.Callback, ScheduleRideFragment.InteractionListener, SaveLocationDialog.SaveLocationListener,
		RentalStationAdapter.RentalStationAdapterOnClickHandler, RewardsDialog.ScratchCardRevealedListener, CoroutineScope,
		RideConfirmationDialog.RideRequestConfirmListener, DriverNotFoundDialog.RideRequestConfirmListener,
		DriverCallDialog.CallDriverListener, EditDropDialog.Callback, EngagedLayoutFragment.InteractionListener,
		PaymentOptionDialog.Callback, ReviewRequestPaymentOptionDialog.Callback, PromoCouponsDialog.Callback,
		VehicleFareEstimateDialog.Callback, InitialDropLocationFragment.InteractionListener, RegionsListFragment.InteractionListener,
		ConfirmOptionsFragment.InteractionListener, RegionDisplayFragment.InteractionListener, RideEndFeedbackFragment.InteractionListener,
		CancellationChargesDialog.Callback, CancellationOptionsDialog.Callback, EmergencyDialog.CallBack,
		CPRideScheduledDialog.Callback, SafetyInfoDialog.Callback, DateTimeSelectionDialog.Callback,
		PlaceSearchListFragment.Callback, VehicleServicesDialog.Callback, PickupReturnTimeSelectionDialog.Callback,
		FareSummaryFragmentNew.InteractionListener, SelectSeatFragment.SeatSelectListener, RoutesListFragment.InteractionListener,
		ReviewRequestFragment.InteractionListener, RouteStopsDetail.RouteStopsInteractionListener, RouteStopsDetailBottomSheet.RouteStopsInteractionListener {

	public static Location lastKnownLocation;
	public static PassengerScreenMode passengerScreenMode;
	public static boolean sessionFlag;
	// Locale.ENGLISH keeps the digits ASCII whatever the device locale, before the UTC conversion.
	private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	private Button confirmButton;
	private RideConfirmationDialog rideConfirmationDialog;
	private Button cancelButton;
	private DriverNotFoundDialog driverNotFoundDialog;
	private RelativeLayout contentLayout;
	MenuBar menuBar;
	TopBar topBar;
	RelativeLayout topBarLayout;
	public RelativeLayout assigningLayout;
	public boolean isBookingInProgress;
	public GoogleMap googleMap;
	private ConstraintLayout rideInfoLayout;
	private ImageView closeImageView;
	private View overlayView2;
	LinearLayout fragmentContainer;
	private Date returnDate;
	private TextView capacityTextView;
	private CardView fareCard;
	private BannerHomeTopAdatper bannerAdapter;
	public boolean drawerLocked;
	private TextView cancelText;
	private TextView discountTextView;
	private PolylineOptions polylineOptions;
	private Marker currentMarker;
	LockableBottomSheetBehavior arrivedSheet;
	private boolean awaitingPickupConfirm;
	private float offsetY = 0.0F;
	boolean isFareEstimateLoading;
	public Region selectedRegion;
	private ArrayList<Polyline> routePolylines;
	boolean isBidEnabled;
	private Integer fareIndex;
	public SplitFareStatusListFragment splitFareListFragment;
	private String encodedPolyline;
	Runnable fareRunnable;
	private boolean keepTopBarSolid;
	private Runnable timeoutRunnable;
	private NoServiceDialog noServiceDialog;
	private NoServiceDialog.Callback noServiceCallback;
	private PartnerWithMivevexDialog partnerDialog;
	private final float scaleFactor;
	private MarkerAnimation.CallbackAnim markerAnimCallback;
	private boolean pendingMapRefresh;
	private ApiFareEstimate fareEstimateApi;
	private boolean initialLoadDone;
	private HomeUtil.SavedAddressState savedAddressState;

	// Decides whether to confirm the pickup point before continuing. A confirmation dialog opens
	// for a synthesized fix, a cached fix, or a far-off pin with zero wallet balance; otherwise
	// checkLoginAndProceed runs directly. Any exception is printed and swallowed, so neither a
	// dialog nor the next step happens.
	void showLocationConfirmDialog(Activity activity) {
		try {
			Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_LoadingDialogFade;
			dialog.setContentView(R.layout.dialog_custom_two_buttons);
			new ASSL(activity, ((RelativeLayout) dialog.findViewById(R.id.relative)), 1134, 720, true);
			dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			TextView textViewTitle = (TextView) dialog.findViewById(R.id.textViewTitle);
			textViewTitle.setTypeface(Fonts.mainTypeface(activity), Typeface.BOLD);
			TextView textViewMessage = (TextView) dialog.findViewById(R.id.textViewMessage);
			textViewMessage.setTypeface(Fonts.mainTypeface(activity));
			textViewTitle.setVisibility(View.VISIBLE);
			textViewTitle.setText(R.string.warning);
			Button btnYes = (Button) dialog.findViewById(R.id.btnOk);
			btnYes.setTypeface(Fonts.mainTypeface(activity), Typeface.BOLD);
			Button btnNo = (Button) dialog.findViewById(R.id.btnCancel);
			btnNo.setTypeface(Fonts.mainTypeface(activity));
			btnYes.setText(getString(R.string.btn_text_yes));
			btnNo.setText(getString(R.string.btn_text_no));
			btnYes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Yes dismisses only when isSearchReady returns true; otherwise the dialog
					// stays open.
					if (isSearchReady(HomeActivity.this)) {
						dialog.dismiss();
					}
				}
			});
			btnNo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// The empty listener still makes the view clickable, so a tap on it is consumed here.
			// If it sits inside R.id.relative, that tap does not reach the dismissing listener.
			dialog.findViewById(R.id.tvMsgTitle).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// setCancelable(false) blocks back and outside taps, and the dialog fills the screen,
			// so a tap on this root layout is the only dismissal besides the buttons.
			dialog.findViewById(R.id.relative).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			textViewMessage.setGravity(Gravity.CENTER);
			// Posted so adjustMessageText runs after the TextView has been laid out and measured.
			textViewMessage.post(() -> adjustMessageText(textViewMessage));
			// An exact match on either of these two fixed coordinate pairs means the search point
			// is not a real fix. The static lastKnownLocation is cleared so later calls do not
			// reuse it, a toast is shown and no dialog opens.
			if ((Utils.compareDouble(Data.autoData.getSearchLatLng().latitude, 30.75) == 0 && Utils.compareDouble(Data.autoData.getSearchLatLng().longitude, 76.78) == 0)
					|| (Utils.compareDouble(Data.autoData.getSearchLatLng().latitude, 22.971723) == 0
					&& Utils.compareDouble(Data.autoData.getSearchLatLng().longitude, 78.754263) == 0)) {
				lastKnownLocation = null;
				Utils.showToast(activity, getResources().getString(R.string.location_not_found_by_map));
			} else {
				// With no previous fix, one is built from the search point: GPS provider, accuracy
				// 100 and the current time. Because the field is static, later calls, even from
				// another instance, take the other branch.
				if (lastKnownLocation == null) {
					lastKnownLocation = new Location(LocationManager.GPS_PROVIDER);
					lastKnownLocation.setLatitude(Data.autoData.getSearchLatLng().latitude);
					lastKnownLocation.setLongitude(Data.autoData.getSearchLatLng().longitude);
					lastKnownLocation.setAccuracy(100);
					lastKnownLocation.setTime(System.currentTimeMillis());
					textViewMessage.setText(getString(R.string.no_last_gps_location_found_by_fallback));
					dialog.show();
				} else {
					boolean isLocationFetchFromCache = false;
					// A Location without extras makes getExtras() return null. The exception is
					// swallowed and the fix counts as not cached.
					try {
						if (lastKnownLocation != null) {
							isLocationFetchFromCache = lastKnownLocation.getExtras().getBoolean("cached");
						}
					} catch (Exception e) {
					}
					if (isLocationFetchFromCache) {
						textViewMessage.setText(getString(R.string.location_not_found_from_fused_location_provider));
						dialog.show();
					} else {
						// The dialog opens only when the pin is more than 50 (in MapUtils.distance
						// units) from the fix and the wallet balance is exactly 0. Any non-zero
						// balance proceeds without asking.
						if (MapUtils.distance(Data.autoData.getSearchLatLng(),
								new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude())) > 50
								&& Data.autoData.getWalletBalance() == 0) {
							textViewMessage.setText(getString(R.string.did_you_manually_set_the_location_of_onscreen_map));
							dialog.show();
						} else {
							checkLoginAndProceed();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Touches the map only for scheduled service types. Others keep any pickup_time already in it.
	// A null returnDate removes a stale value instead of sending an empty time.
	public void addPickupTimeParam(HashMap<String, String> requestParams) {
		if (Data.autoData.getSelectedServiceType().isScheduled()) {
			if (returnDate != null) {
				requestParams.put("pickup_time", DateOperations.localToUtcDateTime(dateTimeFormat.format(returnDate)));
			} else {
				requestParams.remove("pickup_time");
			}
		}
	}

    // Returns early when Data.autoData is null. keepTopBarSolid overrides every transparent case.
    public void updateTopBarStyle() {
        if (Data.autoData == null) {
            return;
        }
		if (((passengerScreenMode == PassengerScreenMode.P_INITIAL && isBidEnabled && !isBookingInProgress && !drawerLocked) ||
						(passengerScreenMode == PassengerScreenMode.P_ASSIGNING && assigningLayout.getVisibility() == View.GONE && (Data.autoData.getBids() == null || Data.autoData.getBids().size() == 0))
						|| (isInitialModeActive() && assigningLayout.getVisibility() == View.GONE)
						|| (passengerScreenMode == PassengerScreenMode.P_RIDE_END && fragmentContainer.getVisibility() == View.GONE)
				)
                && !keepTopBarSolid) {
            topBar.rootLayout.setBackgroundResource(R.drawable.background_transparent);
            topBar.callIcon.setBackgroundResource(R.drawable.background_transparent);
            topBar.titleText.setVisibility(View.GONE);
            topBar.menuIcon.setImageResource(R.drawable.ic_menu_home_new_selector);
        } else {
            topBar.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            // The call icon shadow appears only outside initial mode.
            topBar.callIcon.setBackgroundResource(isInitialModeActive() ?
                    R.drawable.background_transparent : R.drawable.shadow_down);
            topBar.titleText.setVisibility(View.VISIBLE);
            topBar.menuIcon.setImageResource(R.drawable.ic_menu_selector);
        }
    }

	public void startBackgroundTask(boolean startAutoRotate) {
		new Thread(new Runnable() {
			@Override
			public void run() {
			}
		}).start();
	}

	// The drop key is always present: empty when there is no data or the notes read "Unnamed" (any
	// case).
	public void addDropLocationParam(HashMap<String, String> map) {
		if (Data.autoData != null && !Data.autoData.getNotes().equalsIgnoreCase("Unnamed")) {
			map.put("drop_location_address", Data.autoData.getNotes());
		} else {
			map.put("drop_location_address", "");
		}
	}

	// Steps run in order, and an exception in any of them skips the rest, including the request
	// model reset.
	public void resetRideUi() {
		try {
			menuBar.refreshMenu();
			persistSession();
			EngagedLayoutFragment engagedLayoutFragment = getEngagedLayoutFragment();
			if (engagedLayoutFragment != null) {
				engagedLayoutFragment.updateUi();
			}
			getRequestModel().reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public ApiFareEstimate getFareEstimateApi() {
		if (fareEstimateApi == null) {
			fareEstimateApi = new ApiFareEstimate(this,
					new ApiFareEstimate.Callback() {
						@Override
						public void onRoutesReceived(ArrayList<JungleApisImpl.DirectionsResult> list, String distanceText,
													 String durationText, double distance, double duration,
													 PromoCoupon promoCoupon, boolean skipRouteFare) {
							HomeActivity activity = HomeActivity.this;
							activity.isFareEstimateLoading = false;
							// A fresh bounds builder per result keeps earlier routes from widening
							// the zoom.
							HomeActivity.setBoundsBuilder(activity, new LatLngBounds.Builder());
							HomeActivity.hideBidPanel(HomeActivity.this);
							if (HomeActivity.getRouteMarker(HomeActivity.this) != null) {
								HomeActivity.getRouteMarker(HomeActivity.this).remove();
							}
							if (HomeActivity.getRoutePolylines(HomeActivity.this) != null
									&& HomeActivity.getRoutePolylines(HomeActivity.this).size() > 0) {
								// Old polylines are removed from the map before the list is
								// replaced. Dropping only the list would leave them drawn.
								for (Polyline polyline : (ArrayList<Polyline>) HomeActivity.getRoutePolylines(HomeActivity.this)) {
									polyline.remove();
								}
								HomeActivity.getRoutePolylines(HomeActivity.this).clear();
							}
							HomeActivity.setRoutePolylines(HomeActivity.this, new ArrayList<>());
							for (int i = 0; i < list.size(); i++) {
								HomeActivity.setPolylineOptions(HomeActivity.this, new PolylineOptions());
								// The primary route uses zIndex 10 and the dark colour so it draws
								// above alternatives at zIndex 0 in the light colour.
								if (list.get(i).isPrimary()) {
									if (Data.getDirectionsMode(HomeActivity.this) > 0) {
										HomeActivity.applyDirectionsResult(HomeActivity.this, list.get(i));
									}
									HomeActivity.getPolylineOptions(HomeActivity.this).zIndex(10.0F);
									HomeActivity.getPolylineOptions(HomeActivity.this).width(ASSL.scale() * 8.0F)
											.color(HomeActivity.this.getResources().getColor(R.color.google_path_polyline_color))
											.geodesic(true);
									// Any running animation is stopped first so two animations
									// never draw the primary path at once.
									if (HomeActivity.getAnimatedPolyline(HomeActivity.this) != null) {
										HomeActivity.getAnimatedPolyline(HomeActivity.this).stop();
									}
									HomeActivity.animateRoutePolyline(HomeActivity.this, list.get(i).getPath(),
											HomeActivity.getPolylineOptions(HomeActivity.this), true);
								} else {
									HomeActivity.getPolylineOptions(HomeActivity.this).zIndex(0.0F);
									HomeActivity.getPolylineOptions(HomeActivity.this).width(ASSL.scale() * 8.0F)
											.color(HomeActivity.this.getResources()
													.getColor(R.color.google_path_polyline_color_light))
											.geodesic(true);
								}
								HomeActivity.getPolylineOptions(HomeActivity.this).addAll(list.get(i).getPath());
								for (LatLng latLng : list.get(i).getPath()) {
									HomeActivity.getBoundsBuilder(HomeActivity.this).include(latLng);
								}
								// The list is new and filled in order, so each polyline's tag
								// equals its index in list. A click on a polyline can map back to
								// its DirectionsResult.
								ArrayList polylines = HomeActivity.getRoutePolylines(HomeActivity.this);
								HomeActivity homeActivity = HomeActivity.this;
								polylines.add(homeActivity.googleMap.addPolyline(HomeActivity.getPolylineOptions(homeActivity)));
								((Polyline) HomeActivity.getRoutePolylines(HomeActivity.this).get(i)).setTag(i);
								((Polyline) HomeActivity.getRoutePolylines(HomeActivity.this).get(i)).setClickable(true);
							}
							HomeActivity.this.updateRouteMarkers();
							HomeActivity.this.refreshFareViews();
							HomeActivity.updatePickupDropMarkers(HomeActivity.this);
							// Pickup and drop are included as well as every path point, so both
							// markers stay in view after zoomToRouteBounds.
							HomeActivity.getBoundsBuilder(HomeActivity.this).include(Data.autoData.getSearchLatLng());
							HomeActivity.getBoundsBuilder(HomeActivity.this).include(Data.autoData.getDropLatLng());
							HomeActivity.zoomToRouteBounds(HomeActivity.this);
							// The route fare uses the first result, not necessarily the primary
							// one. It is skipped when skipRouteFare is set or the list is empty.
							if (!skipRouteFare && list.size() > 0) {
								HomeActivity.showRouteFareEstimate(HomeActivity.this, list.get(0), distance, duration);
							}
						}

						@Override
						public void onFareEstimateReceived(String vehicleTypeName, double singleFare, double maxFare,
                                      String maxFareString, double minFare, String originalFareString,
                                      int metroInteroperable, double distance, String distanceStr, double duration) {
							// While the sheet is expanded and the region fragment exists, the
							// result goes only to that fragment and home state is left as is. The
							// other callbacks follow the same rule.
							RegionDisplayFragment f = getRegionDisplayFragment();
							// state 3: bottom sheet expanded
							if (arrivedSheet.getState() == 3 && f != null) {
								f.showFareEstimate(vehicleTypeName, singleFare, maxFare, maxFareString, minFare,
										originalFareString, metroInteroperable, distance, distanceStr, duration);
								return;
							}
							Log.d("Pool Fare value is ", "--> " + singleFare);
							HomeActivity.setFareIndex(HomeActivity.this, metroInteroperable);
							HomeActivity.hideBidPanel(HomeActivity.this);
							HomeActivity.refreshHomeState(HomeActivity.this);
							HomeActivity.resetTimers(HomeActivity.this);
						}

						@Override
						public void onFareEstimateFailed() {
							RegionDisplayFragment f = getRegionDisplayFragment();
							if (arrivedSheet.getState() == 3 && f != null) {
								f.onRegionSelected();
								return;
							}
							// On failure the fare index falls back to 0 before the home state is
							// refreshed.
							HomeActivity.setFareIndex(HomeActivity.this, 0);
							HomeActivity.refreshHomeState(HomeActivity.this);
						}

						@Override
						public void onRouteFailed() {
							// Overlays are cleared before the sheet check, so they go even when
							// the fragment takes over.
							clearRouteOverlays();
							RegionDisplayFragment f = getRegionDisplayFragment();
							if (arrivedSheet.getState() == 3 && f != null) {
								f.onServiceChanged();
								return;
							}
							HomeActivity.setFareIndex(HomeActivity.this, 0);
							HomeActivity.invokeRouteReset(HomeActivity.this);
							HomeActivity.refreshHomeState(HomeActivity.this);
						}

						@Override
						public void onFareRangeReceived(String vehicleTypeName, String fareString, String originalFareString,
                                      double minFare, double maxFare) {
							RegionDisplayFragment f = getRegionDisplayFragment();
							if (arrivedSheet.getState() == 3 && f != null) {
								f.showFareRange(vehicleTypeName, fareString, originalFareString, minFare, maxFare);
								return;
							}
							HomeActivity.hideBidPanel(HomeActivity.this);
							HomeActivity.refreshHomeState(HomeActivity.this);
							HomeActivity.resetTimers(HomeActivity.this);
						}

						@Override
						public void onRequestStart() {
						}

						@Override
						public void onRequestEnd() {
						}
					});
		}
		return fareEstimateApi;
	}

	// Acts only while booking or in fare-estimate mode. With forced surge it re-sends the
	// find-driver request with the current coupon; otherwise it only refetches the estimate.
	public void applyPromoCoupon2() {
		if (isBookingInProgress || isFareEstimateMode()) {
			if (Data.autoData.isForceSurge()) {
				HashMap<String, String> requestMap = getFindDriverApi().getParams();
				String promoIdKey = "promo_to_apply";
				if (requestMap != null) {
					// Both keys are removed from the stored params in place, so a previously
					// applied promo or coupon is not sent alongside the new one.
					getFindDriverApi().getParams().remove("coupon_to_apply");
					getFindDriverApi().getParams().remove("promo_to_apply");
				}
				requestMap = getFindDriverApi().getParams();
				if (requestMap == null) {
					requestMap = new HashMap<>();
				}
				PromoCoupon promoCoupon = getRequestModel().getSelectedCoupon();
				// A promo id of 0 or less means nothing is applied. CouponInfo instances use
				// coupon_to_apply, everything else promo_to_apply.
				if (promoCoupon != null && promoCoupon.getPromoId() > 0) {
					if (promoCoupon instanceof CouponInfo) {
						promoIdKey = "coupon_to_apply";
					}
					requestMap.put(promoIdKey, String.valueOf(promoCoupon.getPromoId()));
				}
				// Set before the request so the response handler sees the pickup-confirm flag.
				awaitingPickupConfirm = true;
				DialogPopup.showLoadingDialog(this, getString(R.string.trust_driver_magic));
				findDriverWithParams(false, false, false, requestMap);
			} else {
				fetchFareEstimate();
			}
		}
	}

	// Unlike the drop address, the pickup key is omitted rather than sent empty. This happens for
	// the dropping-pin placeholder, an empty address or "Unnamed".
	public void addPickupLocationParam(HashMap<String, String> map) {
		if (Data.autoData != null) {
			String pickupLocationAddress;
			pickupLocationAddress = (Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng()).
							equalsIgnoreCase(getResources().getString(R.string.dropping_pin_on_map))) ? "" :
					Data.autoData.getSearchAddress(Data.autoData.getSearchLatLng());

			if (!TextUtils.isEmpty(pickupLocationAddress) &&
					(!pickupLocationAddress.equalsIgnoreCase("Unnamed")))
				map.put("pickup_location_address", pickupLocationAddress);
		}
	}

	@Override
	public void showSplitFareStatus() {
		// Guard keeps the same fragment from being shown twice.
		if (!splitFareListFragment.isVisible())
			splitFareListFragment.show(getSupportFragmentManager(), SplitFareStatusListFragment.class.getSimpleName());
	}

	// Each dialog is dismissed only if it has been assigned.
	public void dismissDialogs() {
		if (partnerDialog != null) {
			partnerDialog.dismiss();
		}
		if (noServiceDialog != null) {
			noServiceDialog.dismiss();
		}
	}

	// A null content shows nothing; failures while showing are printed and ignored.
	public void showRateAppDialog(final RateAppDialogContent rateAppDialogContent) {
		if (rateAppDialogContent != null) {
			try {
				getRateAppDialog().show(rateAppDialogContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static HomeUtil.SavedAddressState getSavedAddressState(HomeActivity activity) {
		return activity.savedAddressState;
	}

	static void applySubscriptionPlan(HomeActivity activity, boolean freeRide, SubscriptionPlan subscriptionPlan) {
		activity.showSubscriptionPlanDialog(freeRide, subscriptionPlan);
	}

	// Searches around the fixed fallback coordinates in Data, not the user's position.
	private void loadNearbyDrivers() {
		HomeActivity activity = this;
		LatLng center = new LatLng(Data.fallbackLatitude, Data.fallbackLongitude);
		GoogleJungleCaching.INSTANCE.fetchNearbyPlaces(
				center,
				(veryNearby, nearby) -> activity.onNearbyPlacesFetched(veryNearby, nearby));
	}

	static CardView getPromoCardView(HomeActivity homeActivity) {
		return homeActivity.fareCard;
	}

	static int getSelectedServiceType(HomeActivity homeActivity) {
		return homeActivity.getPollIntervalMs();
	}

	static String getPendingPromoCode(HomeActivity homeActivity) {
		return homeActivity.encodedPolyline;
	}
}
