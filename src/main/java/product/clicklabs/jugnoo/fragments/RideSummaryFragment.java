/*
 * Shows the receipt for one ride: the trip header, the fare breakdown, tax lines, payment rows,
 * trip stats and a small map of the route. onCreateView binds every view, wires the bottom buttons
 * and then picks a data source. That source is the JSON EndRideData passed in the arguments, the
 * end-ride data held in Data.autoData, or a server fetch through ApiGetRideSummary. Each path ends
 * in bindRideSummary, which fills the rows and starts the child map fragment. The map callback
 * places markers and asks ApiFareEstimate for a route to draw. Shared state is rideData,
 * panelItems, engagementId and map, and bindRideSummary must only run after onCreateView has
 * looked up the views it writes to.
 */
package product.clicklabs.jugnoo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.sydedex.ChatByUniqueIdAttributes;
import com.sydedex.HippoConfig;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.utils.CustomRatingBar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RoundedCornersTransformation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.adapters.EndRideDiscountsAdapter;
import product.clicklabs.jugnoo.apis.ApiFareEstimate;
import product.clicklabs.jugnoo.apis.ApiGetRideSummary;
import product.clicklabs.jugnoo.datastructure.DiscountType;
import product.clicklabs.jugnoo.datastructure.EndRideData;
import product.clicklabs.jugnoo.datastructure.EngagementStatus;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
import product.clicklabs.jugnoo.fixedRoute.BookingActivity;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.models.VehicleTypeValue;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.support.SupportMailActivity;
import product.clicklabs.jugnoo.support.TransactionUtils;
import product.clicklabs.jugnoo.support.models.ShowPanelResponse;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreator;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.MapLatLngBoundsCreator;
import product.clicklabs.jugnoo.utils.NonScrollListView;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;
import product.clicklabs.jugnoo.wallet.WalletCore;

/**
 * Several view fields show values their names don't suggest: tollValueText (R.id.discountText)
 * shows the fare, bonusValueText shows the toll charge, rideFareText shows the bonus, penaltyText
 * sits in tipLayout, tipText (R.id.bookingFeeText) shows the tip, surgeLayout is
 * R.id.rl_rideFareLayout and priorityLayout is R.id.surgeLayout.
 */
@SuppressLint("ValidFragment")
public class RideSummaryFragment extends Fragment {

	private final String TAG = RideSummaryFragment.class.getSimpleName();

	private View rootView;
	private FragmentActivity activity;
	RelativeLayout rootLayout, discountLayout, subtotalLayout, tollLayout, couponLayout, offerLayout;
	ImageView vehicleImage, driverImage;
	private TextView titleText, timeText, expandToggleText, totalText;
	TextView driverNameText, paymentAmountText;
	private LinearLayout detailsLayout;
	private RelativeLayout invoiceLayout;
	/**
	 * Stays null until readArguments decodes it, onCreateView copies it from Data.autoData, or
	 * fetchRideSummary receives it; bindRideSummary does nothing while it is null.
	 */
	EndRideData rideData = null;

	private boolean rideCancelled;
    private TextView rideIdText;
    TextView noteText;
    TextView pickupText;
    TextView fareValueText;
    TextView subtotalText;
    TextView vehicleText;
    private TextView subtitleText;
    TextView walletLabelText;
    TextView walletText;
    TextView paymentText;
    TextView bookingText;
    TextView posText;
    TextView taxLabelText;
    TextView cancellationText;
    TextView taxValueText;
    TextView taxSplitText;
    TextView taxSplitValueText;
    TextView totalFareText;
    TextView durationText;
    TextView distanceText;
    TextView priorityLabelText;
    TextView waitTimeText;
    TextView tollValueText;
    TextView tollText;
    TextView paymentModeText;
    TextView couponText;
    TextView offerText;
    TextView fareText;
    TextView rideFareText;
    TextView penaltyText;
    TextView cancellationFeeText;
    TextView waitingText;
    TextView surgeLabelText;
    TextView tipText, discountText;
    TextView bonusValueText;

    NonScrollListView promoDiscountsList, fareDiscountsList, bonusDiscountsList;
    EndRideDiscountsAdapter promoDiscountsAdapter, fareDiscountsAdapter, bonusDiscountsAdapter;

    LinearLayout distanceLayout;
    LinearLayout rateLayout;
    LinearLayout taxDetailsLayout;
    private Button chatButton, invoiceButton, callButton, rebookButton;
    RelativeLayout surgeLayout, refundLayout, baseFareLayout;
    TextView rideFareValueText;
    RelativeLayout bonusLayout, fareLayout, penaltyLayout, waitingLayout, cancellationLayout,
            paymentLayout, posLayout, tipLayout, couponsLayout, priorityLayout, tipsLayout;
    RelativeLayout taxLayout, taxSplitLayout;
    private CustomRatingBar ratingBar;
    private TextView receiptTitleText;
	RelativeLayout invoiceHeaderLayout;
    ScrollView scrollView;
	/**
	 * Filled only by fetchRideSummary and handed to the ride issues screen from the chat button;
	 * it stays null when the data came from the arguments or from Data.autoData.
	 */
	ArrayList<ShowPanelResponse.Item> panelItems;
    /**
     * Created on the first fetchRoute call and reused after that, so its callback keeps drawing on
     * this fragment's map.
     */
    private ApiFareEstimate fareEstimateApi;
	/**
	 * readArguments sets this to -1 when no id was passed, and onCreateView treats -1 as "take the
	 * end-ride data held in Data.autoData".
	 */
	private int engagementId = 0;
	/**
	 * Defaults to the ENDED ordinal; it is forwarded to getRideSummary and to the ride issues
	 * screen.
	 */
	private int autosStatus;

	/**
	 * Runs when the child SupportMapFragment has its GoogleMap ready. It stores the map, turns off
	 * all gestures and controls so the map is a static preview, then places markers only when a
	 * pickup point is known.
	 */
	private void configureMap(GoogleMap googleMap) {
		this.map = googleMap;
		if (map != null) {
			map.setMapStyle(MapStyleOptions.loadRawResourceStyle(activity, R.raw.map_style_json_new));
			map.getUiSettings().setAllGesturesEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setTiltGesturesEnabled(false);
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// Returning true from the listener consumes the tap, so the map does not centre on the
			// marker or open its info window.
			map.setOnMarkerClickListener(RideSummaryFragment::onMarkerClicked);

			// A point equal to (0,0) is treated as missing, the same as null, so a ride without
			// coordinates gets no markers and no camera move.
			if (rideData != null && rideData.getPickupLatLng() != null && !rideData.getPickupLatLng().equals(new LatLng(0, 0))) {
				addPickupMarker(rideData.getPickupLatLng());
				if (rideData.getDropLatLng() != null && !rideData.getDropLatLng().equals(new LatLng(0, 0))) {
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.title(getString(R.string.drop_location));
					markerOptions.position(rideData.getDropLatLng());
					markerOptions.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator
							.createMarkerBitmap(activity, R.drawable.ic_drop_location_red, 28f, 35f)));
					map.addMarker(markerOptions);
				}
				// The camera jumps straight to the pickup at zoom 12 first, so something sensible
				// is shown while the route request is in flight.
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(rideData.getPickupLatLng(),12));
				if (rideData.getDropLatLng() != null && !rideData.getDropLatLng().equals(new LatLng(0, 0))) {
					// With both ends known, the route callback later clears the map and redraws
					// both markers along with the polyline.
					fetchRoute(rideData.getPickupLatLng(), rideData.getDropLatLng());
				} else {
					LatLngBounds.Builder builder = new LatLngBounds.Builder();
					builder.include(rideData.getPickupLatLng());
					// With only a pickup, the single-point builder is widened to a box whose
					// diagonal is at least 100, giving the camera a real area to fit.
					animateToBoundsDelayed(MapLatLngBoundsCreator.createBoundsWithMinDiagonal(builder,100));
				}
			}
		}
	}




	/**
	 * Packs the arguments for readArguments. EndRideData travels as a Gson JSON string, and it is
	 * left out entirely when null so the reader falls back to its "{}" default.
	 */
	public static RideSummaryFragment newInstance(int engagementId, EndRideData endRideData, boolean rideCancelled, int autoStatus) {
		RideSummaryFragment fragment = new RideSummaryFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("engagement_id", engagementId);
		bundle.putBoolean("rideCancelled", rideCancelled);
		bundle.putInt("autosStatus", autoStatus);
		if (endRideData != null) {
			Gson gson = new Gson();
			String endRideDataJson = gson.toJson(endRideData, EndRideData.class);
			bundle.putString("endRideData", endRideDataJson);
		}

		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Unpacks what newInstance stored. A missing engagement id becomes -1, and rideData is decoded
	 * only when the stored JSON is not the "{}" default, so it stays null when no data was passed.
	 */
	private void readArguments() {
		engagementId = getArguments().getInt("engagement_id", -1);
		rideCancelled = getArguments().getBoolean("rideCancelled", false);
		autosStatus = getArguments().getInt("autosStatus", EngagementStatus.ENDED.getOrdinal());
		String endRideDataString = getArguments().getString("endRideData", "{}");
		if(!"{}".equalsIgnoreCase(endRideDataString)) {
			Gson gson = new Gson();
			rideData = gson.fromJson(endRideDataString, EndRideData.class);
		}
	}

	/**
	 * Asks the server to email the invoice for engagementId, with a loader shown while the call
	 * runs. On success the server's message is shown in a one-button dialog with an empty title;
	 * the error callback adds no handling of its own.
	 */
	private void sendInvoiceEmail() {
		HashMap<String, String> params = new HashMap<>();
		params.put("engagement_id", String.valueOf(engagementId));

		new ApiCommon<FeedCommonResponse>(activity).showLoader(true).execute(params, ApiName.SEND_EMAIL_INVOICE, new APICommonCallback<FeedCommonResponse>() {
			@Override
			public boolean onError(FeedCommonResponse feedCommonResponse, String message, int flag) {
				return false;
			}

			@Override
			public void onSuccess(FeedCommonResponse feedCommonResponse, String message, int flag) {
				DialogPopup.showOneButtonDialogWithListener(activity, "", message, new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
			}
		});
	}

	/**
	 * Sets the shared header to the ride summary title for the three host types that expose one;
	 * any other host keeps its current title.
	 */
	private void setActivityTitle() {
		if(activity instanceof RideTransactionsActivity){
            ((RideTransactionsActivity)activity).setHeaderTitle(activity.getResources().getString(R.string.ride_summary));
        }
		else if(activity instanceof SupportActivity){
            ((SupportActivity)activity).setTitle(activity.getResources().getString(R.string.ride_summary));
        }
		else if(activity instanceof HistoryActivity){
            ((HistoryActivity)activity).setHeaderTitle(activity.getResources().getString(R.string.ride_summary));
        }
	}



	/**
	 * The map is a child fragment declared in the layout under R.id.map; if it is absent,
	 * configureMap is not called and map stays null.
	 */
	private void initMapFragment() {
		if (getChildFragmentManager().findFragmentById(R.id.map) != null) {
			((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map))
					.getMapAsync(this::configureMap);
		}
	}

	/**
	 * Needs map to be non-null. It draws the pickup as a 40 by 40 bitmap built from the blue
	 * circle drawable, using the same title string resource as the drop marker.
	 */
	private void addPickupMarker(LatLng position) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.title(getString(R.string.drop_location));
		markerOptions.position(position);
		markerOptions.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator
				.createMarkerBitmap(activity, R.drawable.circle_blue_pickup_location_point, 40f, 40f)));
		map.addMarker(markerOptions);
	}

	/**
	 * Requests directions from source to dest through ApiFareEstimate; only onRoutesReceived does
	 * any work, and the other callbacks are left empty. Any exception while building or calling
	 * the API only dismisses the progress dialog.
	 */
	private void fetchRoute(LatLng source, LatLng dest) {
		try {
			if (fareEstimateApi == null) {
				fareEstimateApi = new ApiFareEstimate(activity, new ApiFareEstimate.Callback() {

					@Override
					public void onRoutesReceived(ArrayList<JungleApisImpl.DirectionsResult> directionsResults, String totalDistance, String totalTime, double totalDistanceValue, double totalTimeValue, PromoCoupon promoCoupon, boolean isZoomedToCurrentLocation) {
						try {
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							final PolylineOptions polylineOptions = new PolylineOptions();
							// The line width scales with the screen's horizontal ratio, so a scale
							// of 1.5 gives a 7.5 px line.
							polylineOptions.width(5 * ASSL.getScaleX()).color(RideSummaryFragment.this.getResources()
									.getColor(R.color.theme_color)).geodesic(true);
							// Only the first route is drawn; an empty result list throws here and
							// falls into the catch, which dismisses the progress dialog.
							List<LatLng> list = directionsResults.get(0).getLatLngs();
							for (int z = 0; z < list.size(); z++) {
								polylineOptions.add(list.get(z));
								builder.include(list.get(z));
							}
							// Every route point goes into the bounds, and the box is then widened
							// to a minimum diagonal of 100 so a very short route is not zoomed in
							// too far.
							LatLngBounds bounds = MapLatLngBoundsCreator.createBoundsWithMinDiagonal(builder,100);
							if (map != null) {
								// Clearing removes the markers configureMap already placed, which
								// is why both markers are added again after the polyline.
								map.clear();
								map.addPolyline(polylineOptions);
								addPickupMarker(source);
								MarkerOptions markerOptions = new MarkerOptions();
								markerOptions.title(getString(R.string.drop_location));
								markerOptions.position(dest);
								markerOptions.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator
										.createMarkerBitmap(activity, R.drawable.ic_drop_location_red, 28f, 35f)));
								map.addMarker(markerOptions);
								animateToBoundsDelayed(bounds);
							}
						} catch (Exception e) {
							e.printStackTrace();
							DialogPopup.dismissProgressDialog();
						}
					}

					@Override
					public void onFareEstimateReceived(String fareFixed, double minFare, double fareCost, String etaText, double eta, String fareText, int surgeTrend, double surgeFactor, String lowestFareText, double lowestFare) {

					}

					@Override
					public void onRetry() {

					}

					@Override
					public void onNoRetry() {

					}

					@Override
					public void onFareRangeReceived(String distance, String time, String approxFare, double distanceValue, double timeValue) {

					}

					@Override
					public void onFareEstimateFailed() {

					}

					@Override
					public void onRouteFailed() {

					}
				});
			}

			// Only the two endpoints are meaningful here; the remaining arguments, the string tag
			// and the flags pass straight through to ApiFareEstimate.
			fareEstimateApi.getFareEstimate(source, dest, null, 0, false, null, null, null, "c_ride_details", false, true, false, false);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure while setting up the request dismisses any progress dialog, posting the
			// call to the UI thread.
			activity.runOnUiThread(DialogPopup::dismissProgressDialog);
		}
	}

	/**
	 * Fits the camera to bounds inside a box scaled by the smaller screen ratio: at ratio 1.0 that
	 * is 660 by 240 with 60 padding, and at 0.5 it is 330 by 120 with 30. Errors from the camera
	 * call are only printed.
	 */
	private void animateToBounds(LatLngBounds bounds) {
		try {
			float ratio = Math.min(ASSL.getScaleX(), ASSL.getScaleY());
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (660 * ratio), (int) (240 * ratio), (int) (60 * ratio)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flips the details section and its arrow icon. On expand, scrolling waits 200 ms so the newly
	 * shown rows have been laid out and the disclaimer's bottom edge includes them.
	 */
	private void toggleDetails(View view) {
		if (detailsLayout.getVisibility() == View.GONE) {
			detailsLayout.setVisibility(View.VISIBLE);
			expandToggleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less, 0);
			new Handler().postDelayed(this::scrollToBottom, 200);
		} else {
			detailsLayout.setVisibility(View.GONE);
			expandToggleText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more, 0);
		}
	}

	private void rebookRide(View view) {
		// The flag is checked again here even though the button is only wired when it was set, and
		// nothing happens without ride data.
		if (rideData != null && Data.hasRideIssueTicket(activity)) {
			// rideData's engagementId must parse as an int when the button is tapped.
			HomeUtil.rebookRide(activity, Integer.parseInt(rideData.engagementId), rideData.getRebookData());
		}
	}

	/**
	 * Leaves the screen through whichever back path the host offers; any other host, such as
	 * BookingActivity or HistoryActivity, is left as it is.
	 */
	public void goBack() {
		if (activity instanceof RideTransactionsActivity) {
			((RideTransactionsActivity) activity).handleBack();
		} else if (activity instanceof HomeActivity) {
			((HomeActivity) activity).onBackPressed();
		} else if (activity instanceof SupportActivity) {
			((SupportActivity) activity).goBack();
		}
	}
	/**
	 * Copies rideData into the views and starts the map. Later blocks override earlier visibility
	 * choices: rateLayout, refundLayout, tollText and surgeLabelText are each set more than once,
	 * and the last write wins. Any exception stops binding partway, leaving the remaining rows in
	 * their layout state.
	 */
	public void bindRideSummary() {
		try {
			if (rideData != null) {
				initMapFragment();
				// The first formatter keeps at most two decimals with a '.' separator, so 3.456
				// prints as "3.46" and 5.0 as "5". The second rounds to a whole number in the
				// default locale, so 14.6 prints as "15".
				NumberFormat formatter = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
				NumberFormat formatterRides = new DecimalFormat("#");

				invoiceHeaderLayout.setVisibility(View.VISIBLE);
				// The vehicle icon set must be non-null; otherwise the exception aborts the whole
				// bind.
				int endRideImg = rideData.getVehicleIconSet().getIconInvoice();
					HomeUtil.setVehicleIcon(activity, vehicleImage,
							rideData.getIconUrl(),
							endRideImg, true, null);
				// Produces the ride id string followed by " #" and the engagement id, for example
				// "#1234" after the label.
				rideIdText.setText(getString(R.string.ride_id).concat(" #").concat(rideData.engagementId));
				ratingBar.setScore(rideData.getRating());
				titleText.setText(rideData.rideTitle);
				// The ISO creation time is preferred and is normalised before formatting; when it
				// is empty, the server's preformatted rideDate is shown as it is.
				if (!TextUtils.isEmpty(rideData.getCreatedAt())) {
					timeText.setText(DateOperations.formatDateTimeAuto(DateOperations.normalizeIsoToDateTime(rideData.getCreatedAt())));
				} else {
					timeText.setText(rideData.rideDate);
				}

				driverNameText.setText(rideData.driverName);
				if (!TextUtils.isEmpty(rideData.note)) {
					noteText.setVisibility(View.VISIBLE);
					noteText.setText(rideData.note);
				} else {
					noteText.setVisibility(View.GONE);
				}
				vehicleText.setText(rideData.vehicleInfo);
				pickupText.setText(rideData.pickupAddress);
				// A positive fare shows the fare, rate and refund rows and the divider, with the
				// fare written into tollValueText. The refund row can be hidden again further down
				// when fare equals toPay.
				if (rideData.fare > 0) {
					discountLayout.setVisibility(View.VISIBLE);
					rateLayout.setVisibility(View.VISIBLE);
					refundLayout.setVisibility(View.VISIBLE);
					tollValueText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.fare, false));
					rootView.findViewById(R.id.imageViewLineItem1893).setVisibility(View.VISIBLE);
				} else {
					discountLayout.setVisibility(View.GONE);
					rateLayout.setVisibility(View.GONE);
					refundLayout.setVisibility(View.GONE);
					rootView.findViewById(R.id.imageViewLineItem1893).setVisibility(View.GONE);
				}

				if (rideData.getSubtotal() > 0) {
					subtotalLayout.setVisibility(View.VISIBLE);
					fareValueText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.getSubtotal(), false));
				} else {
					subtotalLayout.setVisibility(View.GONE);
				}

				// A cancelled ride hides the rating and its related rows. The id label gets
				// brand-new layout params, end-aligned and vertically centred, which discards any
				// rules the XML gave it.
				if (rideCancelled) {
					rateLayout.setVisibility(View.GONE);
					surgeLabelText.setVisibility(View.GONE);
					tollText.setVisibility(View.GONE);
					ratingBar.setVisibility(View.GONE);
					rootView.findViewById(R.id.rate_separator).setVisibility(View.GONE);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT
					);
					layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);// Centering vertically
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

					rideIdText.setLayoutParams(layoutParams);
				}else {
					rateLayout.setVisibility(View.VISIBLE);
					surgeLabelText.setVisibility(View.VISIBLE);
					tollText.setVisibility(View.VISIBLE);
					ratingBar.setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.rate_separator).setVisibility(View.VISIBLE);
				}

				// The toll charge is written into bonusValueText inside tollLayout.
				if (rideData.tollCharge > 0) {
					tollLayout.setVisibility(View.VISIBLE);
					bonusValueText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.tollCharge, false));
				} else {
					tollLayout.setVisibility(View.GONE);
				}
				// Discount details may be null, so both the coupon and offer rows check for that
				// first.
				if (rideData.getDiscountDetails() != null && rideData.getDiscountDetails().getCouponAmount() > 0) {
					couponLayout.setVisibility(View.VISIBLE);
					couponText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.getDiscountDetails().getCouponAmount(), false));
				} else {
					couponLayout.setVisibility(View.GONE);
				}

				// There is no else branch, so a zero offer leaves the row at its layout
				// visibility. The offer amount is formatted from its string form through UtilsKt,
				// without the ride's currency code.
				if (rideData.getDiscountDetails() != null && rideData.getDiscountDetails().getOfferValue() > 0) {
                    offerLayout.setVisibility(View.VISIBLE);
                    offerText.setText(UtilsKt.formatCurrencyAmount(String.valueOf(rideData.getDiscountDetails().getOfferValue()), requireContext()));
				}
                // compareDouble above zero is the test used throughout for "amount present", so
                // zero and negative amounts hide their row.
                if (Utils.compareDouble(rideData.tipAmount, 0) > 0) {

                    tipsLayout.setVisibility(View.VISIBLE);
                    tipText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.tipAmount, false));
                } else {
                    tipsLayout.setVisibility(View.GONE);
                }

                if (Utils.compareDouble(rideData.couponDiscountAmount, 0) > 0) {
					couponsLayout.setVisibility(View.VISIBLE);
					discountText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.couponDiscountAmount, false));
				} else {
					couponsLayout.setVisibility(View.GONE);
				}


				// Pooled rides get a pool icon instead, picked by whether the vehicle type is
				// TAXI.
				if (rideData.getIsPooled() == 1) {
					if (rideData.getVehicleType() == VehicleTypeValue.TAXI.getOrdinal()) {
						vehicleImage.setImageResource(R.drawable.ic_history_carpool);
					} else {
						vehicleImage.setImageResource(R.drawable.ic_history_pool);
					}

				}

				// Whatever this block decides is replaced by the toll-message check that follows,
				// which sets tollText's visibility in both of its branches.
				if (Prefs.with(activity).getInt("customer_show_include_toll_in_summary", 0) == 1 && rideData.getVehicleType() == VehicleTypeValue.TAXI.getOrdinal()) {
					tollText.setVisibility(View.VISIBLE);
				} else {
					tollText.setVisibility(View.GONE);
				}

				if (rideData.getTollMessage() != null && !rideData.getTollMessage().equalsIgnoreCase("")) {
					tollText.setVisibility(View.VISIBLE);
					tollText.setText(rideData.getTollMessage());
				} else {
					tollText.setVisibility(View.GONE);
				}
				// There is no else branch, so an empty list keeps the fare discounts list at its
				// layout visibility.
				if (rideData.discountTypes.size() > 0) {
					fareDiscountsList.setVisibility(View.VISIBLE);
					fareDiscountsAdapter.setList(rideData.discountTypes, rideData.getCurrency());
				}

				// getCouponDiscounts must return a non-null list; an empty list hides the promo
				// list.
				ArrayList<DiscountType> couponDiscountTypes = rideData.getCouponDiscounts();
				if (couponDiscountTypes.size() > 0) {
					promoDiscountsList.setVisibility(View.VISIBLE);
					promoDiscountsAdapter.setList(couponDiscountTypes, rideData.getCurrency());
				} else {
					promoDiscountsList.setVisibility(View.GONE);
				}

                // The ride fare text is written even when the row is hidden.
                surgeLayout.setVisibility(rideData.getRideFare() > 0 ? View.VISIBLE : View.GONE);
				rideFareValueText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.getRideFare(), false));
				// subtotalText shows the amount to pay, not the subtotal; the subtotal goes into
				// fareValueText above.
				subtotalText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.toPay, false));
				// When the fare equals the amount to pay, the refund row goes, even if the fare
				// check showed it. For example, 250 and 250 hides it, while 250 and 200 leaves it
				// as it was.
				if (Utils.compareDouble(rideData.fare, rideData.toPay) == 0) {
					refundLayout.setVisibility(View.GONE);
				}
				taxDetailsLayout.setVisibility(rideData.getHideTaxDetails() == 1 ? View.GONE : View.VISIBLE);

				if (Utils.compareDouble(rideData.baseFare, 0) > 0) {
					fareLayout.setVisibility(View.VISIBLE);
					fareText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.baseFare));
				} else {
					fareLayout.setVisibility(View.GONE);
				}


				// The bonus amount is written into rideFareText inside bonusLayout.
				if (Utils.compareDouble(rideData.bonusAmount, 0) > 0) {
					bonusLayout.setVisibility(View.VISIBLE);
					rideFareText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.bonusAmount));
				} else {
					bonusLayout.setVisibility(View.GONE);
				}

                // The penalty shows in tipLayout, and the cancellation fee below shows in
                // penaltyLayout.
                if (Utils.compareDouble(rideData.penaltyAmount, 0) > 0) {
                    tipLayout.setVisibility(View.VISIBLE);
                    penaltyText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.penaltyAmount));
				} else {
                    tipLayout.setVisibility(View.GONE);
				}

				if (Utils.compareDouble(rideData.cancellationFee, 0) > 0) {
					penaltyLayout.setVisibility(View.VISIBLE);
					cancellationFeeText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.cancellationFee));
				} else {
					penaltyLayout.setVisibility(View.GONE);
				}

				if (Utils.compareDouble(rideData.waitingCharge, 0) > 0) {
					waitingLayout.setVisibility(View.VISIBLE);
					waitingText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.waitingCharge));
				} else {
					waitingLayout.setVisibility(View.GONE);
				}

				// The cancellation row also takes the wallet label from WalletCore, so the
				// wallet's display name appears beside the charge.
				if (Utils.compareDouble(rideData.cancellationCharge, 0) > 0) {
					cancellationLayout.setVisibility(View.VISIBLE);
					walletLabelText.setText(MyApplication.getInstance().getWalletCore().getWalletLabel(activity));
					cancellationText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.cancellationCharge));
				} else {
					cancellationLayout.setVisibility(View.GONE);
				}

                // A server-supplied payment breakup wins. Otherwise a positive "paid using other"
                // amount becomes one row: TELR uses the finish_booking label, any other non-Stripe
                // mode uses wallet_payment, and Stripe uses the card's display name.
                if (rideData.getPaymentBreakup().size() > 0) {
                    bonusDiscountsList.setVisibility(View.VISIBLE);
                    bonusDiscountsAdapter.setList(rideData.getPaymentBreakup(), rideData.getCurrency());
                } else if (Utils.compareDouble(rideData.getPaidUsingOther(), 0) > 0){
                    bonusDiscountsList.setVisibility(View.VISIBLE);
                    ArrayList<DiscountType> types = new ArrayList<>();
                    if (rideData.getPaymentMode() == PaymentOption.TELR.getOrdinal()) {
                        types.add(new DiscountType(getString(R.string.finish_booking), rideData.getPaidUsingOther(), 0));

                    } else if(rideData.getPaymentMode() != PaymentOption.STRIPE_CARDS.getOrdinal()){
                        types.add(new DiscountType(getString(R.string.wallet_payment), rideData.getPaidUsingOther(), 0));

                    } else {
                        // Without a card id, the Stripe option name from WalletCore is used, and
                        // an all-digit name is looked up as a card display name.
                        if(!TextUtils.isEmpty(rideData.getCardId())){
                            types.add(new DiscountType(WalletCore.getCardDisplayName(activity, rideData.getCardId()), rideData.getPaidUsingOther(), 0));
                        } else {
                            String paymentOptionName = MyApplication.getInstance().getWalletCore().getPaymentOptionName(activity, PaymentOption.STRIPE_CARDS.getOrdinal());
                            if(TextUtils.isDigitsOnly(paymentOptionName)){
                                paymentOptionName = WalletCore.getCardDisplayName(activity, paymentOptionName);
                            }
                            types.add(new DiscountType(paymentOptionName, rideData.getPaidUsingOther(), 0));
                        }
                    }
                    bonusDiscountsAdapter.setList(types, rideData.getCurrency());
                } else {
                    bonusDiscountsList.setVisibility(View.GONE);
                }

				// The payment label row shows only when the server sets the flag to 1, and it
				// displays toPay.
				if (rideData.getShowPaymentInfo() == 1) {
					paymentLayout.setVisibility(View.VISIBLE);
					paymentText.setText(rideData.getPaymentLabel());
					paymentAmountText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.toPay));
				} else {
					paymentLayout.setVisibility(View.GONE);
				}

				// POS payments get their own row showing toPay.
				if (rideData.getPaymentMode() == PaymentOption.POS.getOrdinal()) {
					posLayout.setVisibility(View.VISIBLE);
					posText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.toPay));
				} else {
					posLayout.setVisibility(View.GONE);
				}

				if (Utils.compareDouble(rideData.getTaxAmount(), 0) > 0) {
					taxLayout.setVisibility(View.VISIBLE);
					// With the GST split on, both the rate and the amount are halved across two
					// lines: 18% on 36.00 shows a CGST line at 9% for 18.00 and an SGST line at 9%
					// for 18.00.
					if (Prefs.with(activity).getInt("gst_tax_split_enabled", 0) == 1) {
						double taxPercentage = rideData.getTaxPercentage() / 2;
						double taxAmount = rideData.getTaxAmount() / 2;

						String taxTextCgst = getString(R.string.cgst) + " (" + Utils.getDecimalFormat().format(taxPercentage) + "%)";
						String taxTextSgst = getString(R.string.sgst) + " (" + Utils.getDecimalFormat().format(taxPercentage) + "%)";
						taxLabelText.setText(taxTextCgst);
						taxSplitText.setText(taxTextSgst);
						taxValueText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), taxAmount, false));
						taxSplitValueText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), taxAmount, false));
						taxSplitLayout.setVisibility(View.VISIBLE);
					} else {
						// Without the split, one line is shown, and the percentage is appended
						// only when positive, using Java's double text: 5.0 gives "(5.0%)".
						String taxText = getString(R.string.tax);
						if (Utils.compareDouble(rideData.getTaxPercentage(), 0) > 0) {
							taxText += " (" + rideData.getTaxPercentage() + "%)";
						}

						taxLabelText.setText(taxText);
						taxValueText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.getTaxAmount(), false));
						taxSplitLayout.setVisibility(View.GONE);
					}

				} else {
					taxLayout.setVisibility(View.GONE);
					taxSplitLayout.setVisibility(View.GONE);
				}

				totalFareText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.totalFare));

				// The headline total is toPay when positive, otherwise totalFare. For example,
				// toPay 0 with totalFare 120 shows 120 and hides the expand toggle.
				totalText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(),rideData.toPay > 0 ? rideData.toPay : rideData.totalFare));
				if (rideData.toPay > 0) {
					expandToggleText.setVisibility(View.VISIBLE);
				} else {
					expandToggleText.setVisibility(View.GONE);
				}


				walletText.setText(Utils.formatCurrencyAmount(rideData.getCurrency(), rideData.paidUsingWallet));

				// The preference defaults to 1. Any other value forces the rate row and its
				// divider visible, even for a cancelled or zero-fare ride, swaps two other
				// dividers off, and shows the base fare row when totalFare is positive.
				if (Prefs.with(activity).getInt("show_base_fare_in_ride_summary", 1) != 1) {
					rateLayout.setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.imageViewLineItem1893).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.imageViewLineItem1837).setVisibility(View.GONE);
					rootView.findViewById(R.id.imageViewLineItem1891).setVisibility(View.GONE);
					baseFareLayout.setVisibility(rideData.totalFare > 0 ? View.VISIBLE : View.GONE);
				}

				// Only the flag value 1 counts as cash; every other value is labelled wallet.
				paymentModeText.setText(rideData.getIsCashPayment() == 1 ? R.string.cash : R.string.wallet);
				double distanceVal = rideData.distance;
				String distanceUnit = Utils.formatDistanceUnit(rideData.getDistanceUnit());
				// The distance is printed with the two-decimal formatter and the formatted unit,
				// for example 3.456 gives "3.46" followed by the unit.
				distanceText.setText(formatter.format(distanceVal) + " " + distanceUnit);

				// A ride time of -1 marks it as unknown and hides distanceLayout, which holds the
				// duration. Zero is still shown, as "0" with the short minutes label.
				if (rideData.rideTime > -1) {
					distanceLayout.setVisibility(View.VISIBLE);
					durationText.setText(formatterRides.format(rideData.rideTime) + " " + getString(R.string.min_short));
				} else {
					distanceLayout.setVisibility(View.GONE);
				}

				boolean showSurgeIcon = Prefs.with(activity).getInt("customer_show_surge_icon", 1) == 1;
				// The label is reset here so that only the priority and delay logic below decides
				// whether it shows, overriding the cancelled or not-cancelled choice made earlier.
				surgeLabelText.setVisibility(View.GONE);

				if (!rideCancelled) {
					// With no wait charges and no positive wait time, the label shows the priority
					// tip title and factor, for example "1.25x", only when the factor is not
					// exactly 1; the text is set even when hidden.
					if (rideData.waitChargesApplicable != 1 && !(rideData.waitTime > 0)) {
						priorityLayout.setVisibility(View.GONE);
						priorityLabelText.setText(R.string.priority);
						if (showSurgeIcon && !rideCancelled && (rideData.fareFactor > 1 || rideData.fareFactor < 1)) {
							surgeLabelText.setVisibility(View.VISIBLE);
						}
						surgeLabelText.setText(Prefs.with(activity).getString("customer_priority_tip_title", activity.getString(R.string.priority_tip)) + " " + formatter.format(rideData.fareFactor) + "x");
					} else {
						// When waiting applies, the label always shows the delay, for example "7"
						// followed by the short minutes label, and a factor other than 1 adds the
						// priority line beneath it.
						priorityLayout.setVisibility(View.GONE);
						surgeLabelText.setVisibility(View.VISIBLE);
						surgeLabelText.setText(getString(R.string.delay) + ": " + formatterRides.format(rideData.waitTime) + " "
								+ getString(R.string.min_short));
						priorityLabelText.setText(R.string.delay_label);

						if (showSurgeIcon && !rideCancelled && (rideData.fareFactor > 1 || rideData.fareFactor < 1)) {
							surgeLabelText.append("\n");
							surgeLabelText.append(Prefs.with(activity).getString("customer_priority_tip_title", activity.getString(R.string.priority_tip)) + " " + formatter.format(rideData.fareFactor) + "x");
						}
					}
				}

				// The coupon and tip rows shown earlier are hidden again for cancelled rides.
				if(rideCancelled) {
					couponsLayout.setVisibility(View.GONE);
					tipsLayout.setVisibility(View.GONE);
				}

				// Without an image URL, driverImage keeps its layout drawable. Otherwise Picasso
				// shows the placeholder until the photo arrives with corners rounded by 8 scaled
				// by the screen's minimum ratio.
				if(!TextUtils.isEmpty(rideData.driverImageUrl)) {
					Picasso.with(activity)
							.load(rideData.driverImageUrl)
							.transform(new RoundedCornersTransformation((int) (ASSL.getMinRatio() * 8f), 0))
							.placeholder(R.drawable.driver_icon_end_ride)
							.into(driverImage);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds and styles every view, wires the buttons, picks the data source and sets the title, in
	 * that order. If any step throws, the base implementation's view is returned instead of the
	 * inflated layout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			rootView = inflater.inflate(R.layout.fragment_ride_summary, container, false);
			activity = getActivity();
			rootLayout = (RelativeLayout) rootView.findViewById(R.id.rootLayout);
			// ASSL scales the inflated tree from the reference size given here, and onDestroy
			// releases the same root.
			new ASSL(activity, rootLayout, 1134, 720, false);

			// Must run before the invoice button check and the data source choice, because both
			// read rideCancelled, engagementId and rideData.
			readArguments();

			discountLayout = rootView.findViewById(R.id.discountLayout);
			subtotalLayout = rootView.findViewById(R.id.subtotalLayout);
			tollLayout = rootView.findViewById(R.id.tollLayout);
			couponLayout = rootView.findViewById(R.id.couponLayout);
			offerLayout = rootView.findViewById(R.id.rl_offerLayout);

			invoiceHeaderLayout = rootView.findViewById(R.id.invoiceHeaderLayout);
			// The header stays hidden until bindRideSummary shows it, so a failed fetch or bind
			// never shows an empty header.
			invoiceHeaderLayout.setVisibility(View.GONE);

			scrollView = rootView.findViewById(R.id.scrollView);

			vehicleImage = (ImageView) rootView.findViewById(R.id.vehicleImage);

			titleText = (TextView) rootView.findViewById(R.id.titleText);
			titleText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
			timeText = (TextView) rootView.findViewById(R.id.timeText);
			timeText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
			subtitleText = (TextView) rootView.findViewById(R.id.subtitleText);
			subtitleText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

			driverNameText = (TextView) rootView.findViewById(R.id.driverNameText);
			expandToggleText = (TextView) rootView.findViewById(R.id.expandToggleText);
			totalText = rootView.findViewById(R.id.totalText);

			detailsLayout = rootView.findViewById(R.id.detailsLayout);
			invoiceLayout = rootView.findViewById(R.id.invoiceLayout);

			driverNameText.setTypeface(Fonts.getRegularTypeface(activity));
			noteText = rootView.findViewById(R.id.noteText);
			noteText.setTypeface(Fonts.getRegularTypeface(activity));
			vehicleText = rootView.findViewById(R.id.vehicleText);
			vehicleText.setTypeface(Fonts.getRegularTypeface(activity));
			pickupText = rootView.findViewById(R.id.pickupText);
			pickupText.setTypeface(Fonts.getRegularTypeface(activity));
            tollValueText = rootView.findViewById(R.id.discountText);
            fareValueText = (TextView) rootView.findViewById(R.id.fareText);
			fareValueText.setTypeface(Fonts.getRegularTypeface(activity));
            tollValueText.setTypeface(Fonts.getRegularTypeface(activity));
			bonusValueText = rootView.findViewById(R.id.bonusText);
            bonusValueText.setTypeface(Fonts.getRegularTypeface(activity));
			subtotalText = rootView.findViewById(R.id.text_subtotal);
			subtotalText.setTypeface(Fonts.getRegularTypeface(activity));
			fareText = rootView.findViewById(R.id.baseFareText);
			fareText.setTypeface(Fonts.getRegularTypeface(activity));
			rideFareText = rootView.findViewById(R.id.text_bonus);
			rideFareText.setTypeface(Fonts.getRegularTypeface(activity));
            penaltyText = rootView.findViewById(R.id.tipText);
            penaltyText.setTypeface(Fonts.getRegularTypeface(activity));
			cancellationFeeText = rootView.findViewById(R.id.cancellationFeeText);
			cancellationFeeText.setTypeface(Fonts.getRegularTypeface(activity));
			waitingText = rootView.findViewById(R.id.waitingText);
			waitingText.setTypeface(Fonts.getRegularTypeface(activity));
			walletLabelText = rootView.findViewById(R.id.walletLabelText);
			walletLabelText.setTypeface(Fonts.getRegularTypeface(activity));

			paymentText = rootView.findViewById(R.id.paymentText);
			paymentText.setTypeface(Fonts.getRegularTypeface(activity));
			paymentAmountText = rootView.findViewById(R.id.paymentAmountText);
			paymentAmountText.setTypeface(Fonts.getRegularTypeface(activity));

			bookingText = rootView.findViewById(R.id.bookingText);
			bookingText.setTypeface(Fonts.getRegularTypeface(activity));
			posText = rootView.findViewById(R.id.posText);
			posText.setTypeface(Fonts.getRegularTypeface(activity));
			taxLabelText = rootView.findViewById(R.id.taxText);
			taxLabelText.setTypeface(Fonts.getRegularTypeface(activity));
			cancellationText = rootView.findViewById(R.id.cancellationText);
			cancellationText.setTypeface(Fonts.getRegularTypeface(activity));
			taxValueText = rootView.findViewById(R.id.taxValueText);
			taxValueText.setTypeface(Fonts.getRegularTypeface(activity));
			taxSplitText = rootView.findViewById(R.id.taxSplitText);
			taxSplitText.setTypeface(Fonts.getRegularTypeface(activity));
			taxSplitValueText = rootView.findViewById(R.id.taxSplitValueText);
			taxSplitValueText.setTypeface(Fonts.getRegularTypeface(activity));
			totalFareText = rootView.findViewById(R.id.totalFareText);
			totalFareText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
			paymentModeText = rootView.findViewById(R.id.paymentModeText);
			walletText = rootView.findViewById(R.id.walletText);
			walletText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
			distanceText = rootView.findViewById(R.id.distanceText);
			distanceText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
			priorityLabelText = rootView.findViewById(R.id.priorityLabelText);
			priorityLabelText.setTypeface(Fonts.getRegularTypeface(activity));
			durationText = rootView.findViewById(R.id.durationText);
			durationText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
			waitTimeText = rootView.findViewById(R.id.waitTimeText);
			waitTimeText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);

			surgeLabelText = rootView.findViewById(R.id.surgeLabelText);
			surgeLabelText.setTypeface(Fonts.getRegularTypeface(activity));
			tollText = rootView.findViewById(R.id.tollText);
			tollText.setTypeface(Fonts.getMediumTypeface(activity));

			couponText = rootView.findViewById(R.id.tv_couponValue);
			couponText.setTypeface(Fonts.getRegularTypeface(activity));
            offerText = rootView.findViewById(R.id.tv_offerText);
            offerText.setTypeface(Fonts.getRegularTypeface(activity));
            tipsLayout = rootView.findViewById(R.id.tipsLayout);
			couponsLayout = rootView.findViewById(R.id.rl_couponsDiscountLayout);
			fareLayout = rootView.findViewById(R.id.fareLayout);
			bonusLayout = rootView.findViewById(R.id.bonusLayout);
            tipLayout = rootView.findViewById(R.id.tipLayout);
			penaltyLayout = rootView.findViewById(R.id.penaltyLayout);
			waitingLayout = rootView.findViewById(R.id.waitingLayout);
			cancellationLayout = rootView.findViewById(R.id.cancellationLayout);
			paymentLayout = rootView.findViewById(R.id.paymentLayout);
			posLayout = rootView.findViewById(R.id.posLayout);
			taxLayout = rootView.findViewById(R.id.taxLayout);
			taxSplitLayout = rootView.findViewById(R.id.taxSplitLayout);
			distanceLayout = rootView.findViewById(R.id.distanceLayout);
			priorityLayout = rootView.findViewById(R.id.surgeLayout);

			driverImage = (ImageView) rootView.findViewById(R.id.driverImage);
			rateLayout = rootView.findViewById(R.id.rateLayout);
			refundLayout = rootView.findViewById(R.id.refundLayout);

			taxDetailsLayout = rootView.findViewById(R.id.taxDetailsLayout);
			baseFareLayout = rootView.findViewById(R.id.baseFareLayout);
			receiptTitleText = rootView.findViewById(R.id.receiptTitleText);
            tipText = rootView.findViewById(R.id.bookingFeeText);
            tipText.setTypeface(Fonts.getRegularTypeface(activity));
			discountText = rootView.findViewById(R.id.couponsDiscountText);
			discountText.setTypeface(Fonts.getRegularTypeface(activity));
			fareDiscountsList = rootView.findViewById(R.id.fareDiscountsList);
			// The fare discounts adapter is built with true and the promo and payment adapters
			// with false; each is attached before bindRideSummary hands it a list.
			fareDiscountsAdapter = new EndRideDiscountsAdapter(activity, true);
			fareDiscountsList.setAdapter(fareDiscountsAdapter);
			promoDiscountsList = rootView.findViewById(R.id.promoDiscountsList);
			promoDiscountsAdapter = new EndRideDiscountsAdapter(activity, false);
			promoDiscountsList.setAdapter(promoDiscountsAdapter);
			bonusDiscountsList = rootView.findViewById(R.id.bonusDiscountsList);
			bonusDiscountsAdapter = new EndRideDiscountsAdapter(activity, false);
			bonusDiscountsList.setAdapter(bonusDiscountsAdapter);

			chatButton = rootView.findViewById(R.id.chatButton);
			chatButton.setTypeface(Fonts.getRegularTypeface(activity));
			invoiceButton = rootView.findViewById(R.id.invoiceButton);
			invoiceButton.setTypeface(Fonts.getRegularTypeface(activity));
			callButton = rootView.findViewById(R.id.callButton);
			callButton.setTypeface(Fonts.getRegularTypeface(activity));
			rebookButton = rootView.findViewById(R.id.rebookButton);
			rebookButton.setTypeface(Fonts.getRegularTypeface(activity));
			surgeLayout = rootView.findViewById(R.id.rl_rideFareLayout);
			rideFareValueText = rootView.findViewById(R.id.rideFareValueText);

            TextView tvDetails = rootView.findViewById(R.id.tv_details);
            tvDetails.setTypeface(Fonts.getRegularTypeface(activity));

			TextView textTime = rootView.findViewById(R.id.textTime);
			textTime.setTypeface(Fonts.getRegularTypeface(activity));

			rideIdText = rootView.findViewById(R.id.rideIdText);
			ratingBar = rootView.findViewById(R.id.ratingBar);

            rideIdText.setTypeface(Fonts.getMediumTypeface(activity));

			TextView textReceipt = rootView.findViewById(R.id.textReceipt);
            textReceipt.setTypeface(Fonts.getRegularTypeface(activity));

			((TextView) rootView.findViewById(R.id.textRideFare)).setTypeface(Fonts.getRegularTypeface(activity));
            ((TextView) rootView.findViewById(R.id.textDiscount)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textSubtotal)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textBonus)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.tv_offer)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textCoupon)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textBookingCharge)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textBookingCharge)).setText(getString(R.string.booking_charge, getString(R.string.ctaxi_app)));
			((TextView) rootView.findViewById(R.id.textFareFactor)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textPriority)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textWaiting)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textPayment)).setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
			((TextView) rootView.findViewById(R.id.paymentModeText)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textBooking)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.priorityLabelText)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textBookingTime)).setTypeface(Fonts.getRegularTypeface(activity));
			((TextView) rootView.findViewById(R.id.textBookingTip)).setTypeface(Fonts.getRegularTypeface(activity));

            receiptTitleText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
			totalText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
            expandToggleText.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
			// Tapping the total's toggle expands or collapses the detailed breakdown.
			expandToggleText.setOnClickListener(this::toggleDetails);

			// Chat only acts inside RideTransactionsActivity or BookingActivity. It opens the
			// support chat when that is enabled, otherwise the mail support screen when the menu
			// has that tag, otherwise the ride issues screen, which is only for
			// RideTransactionsActivity hosts.
			chatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity instanceof RideTransactionsActivity
							|| activity instanceof BookingActivity) {
						if (Data.isFuguSupportEnabled()) {
							try {
								// A transaction id opens the chat thread tied to that ride, with
								// the user id, channel name and tags; without one, the general
								// support chat opens. A null rideData throws here and ends in the
								// failure toast.
								if (!TextUtils.isEmpty(rideData.getTransactionId())) {
									ChatByUniqueIdAttributes chatByUniqueIdAttribute = new ChatByUniqueIdAttributes.Builder()
											.setTransactionId(rideData.getTransactionId())
											.setUserUniqueKey(String.valueOf(Data.buildCaptureUserData().getUserId()))
											.setChannelName(rideData.getChannelName())
											.setTags(rideData.getTags()).build();
									HippoConfig.getInstance().openChatByUniqueId(requireActivity(), chatByUniqueIdAttribute);
								}
								else{
									HippoConfig.getInstance().openChat(activity, Data.getClientIdFour());
								}

							} catch (Exception e) {
								e.printStackTrace();
								Utils.showToast(activity, activity.getString(R.string.could_not_start_support));
							}
						} else if (Data.hasMenuTag(MenuInfoTags.EMAIL_SUPPORT)) {
							activity.startActivity(new Intent(activity, SupportMailActivity.class));
						} else if (activity instanceof RideTransactionsActivity) {
							new TransactionUtils().openRideIssuesFragment(activity, ((RideTransactionsActivity) activity).getContentLayout(),
                                    engagementId, -1, rideData, panelItems, 0, false, autosStatus, null, -1, -1, "");
						}
					} else {
						goBack();
					}
				}
			});

			// The invoice option needs the email invoice flag set to 1 on Data.autoData and a ride
			// that was not cancelled.
			if (Data.autoData.getEmailInvoiceEnabled() == 1 && !rideCancelled) {
				invoiceButton.setVisibility(View.VISIBLE);
			} else {
				invoiceButton.setVisibility(View.GONE);
			}

			invoiceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendInvoiceEmail();
				}
			});

			if (Data.hasMenuTag(MenuInfoTags.CALL_SUPPORT)) {
				callButton.setVisibility(View.VISIBLE);
			} else {
				callButton.setVisibility(View.GONE);
			}

			callButton.setOnClickListener(this::callSupport);

			// The listener is attached only when the button is shown, and rebookRide checks the
			// flag again.
			if (Data.hasRideIssueTicket(activity)) {
				rebookButton.setVisibility(View.VISIBLE);
				rebookButton.setOnClickListener(this::rebookRide);
			} else {
				rebookButton.setVisibility(View.GONE);
			}

			try {
				// An id of -1 means "use the end-ride data held in Data.autoData" and adopts its
				// engagement id, which must parse as an int. A passed id binds the passed data or
				// fetches it. No id and no held data throws into the catch, which leaves the
				// screen.
				if (engagementId == -1 && Data.autoData.getEndRideData() != null) {
					rideData = Data.autoData.getEndRideData();
					engagementId = Integer.parseInt(Data.autoData.getEndRideData().engagementId);
					bindRideSummary();
				} else if (engagementId != -1) {
					if (rideData != null) {
						bindRideSummary();
					} else {
						fetchRideSummary(activity, "" + engagementId);
					}
				} else {
					throw new Exception();
				}
			} catch (Exception e) {
				e.printStackTrace();
				goBack();
			}

			// Runs after the data source is chosen. In RideTransactionsActivity the button shows
			// only when support chat is enabled, BookingActivity keeps the layout visibility, and
			// any other host hides it.
			if (activity instanceof RideTransactionsActivity) {
				chatButton.setVisibility(Data.isFuguSupportEnabled() ? View.VISIBLE : View.GONE);
				chatButton.setText(activity.getResources().getString(R.string.chat));
			} else if (activity instanceof BookingActivity) {
				chatButton.setText(activity.getResources().getString(R.string.chat));
			} else {
				chatButton.setVisibility(View.GONE);
			}

			// The receipt title heads the button row, so it is hidden when none of the four
			// buttons is visible.
			if (chatButton.getVisibility() == View.GONE && invoiceButton.getVisibility() == View.GONE
					&& rebookButton.getVisibility() == View.GONE && callButton.getVisibility() == View.GONE) {
				receiptTitleText.setVisibility(View.GONE);
			} else {
				receiptTitleText.setVisibility(View.VISIBLE);
			}

			// The title is set last so the host header reflects this screen once the views are
			// ready.
			setActivityTitle();
		} catch (Exception e) {
			e.printStackTrace();
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Releases the views ASSL scaled under rootLayout; System.gc is only a hint to the
		// runtime.
		ASSL.releaseViews(rootLayout);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Restores the ride summary title when the fragment is shown again, since the host's header
	 * may have been changed while it was hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setActivityTitle();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks HomeActivity.verifyUserSession to check the session every time the fragment
		// resumes.
		HomeActivity.verifyUserSession(activity);
	}

	/**
	 * Loads the summary for engagementId, which must parse as an int, using the access token and
	 * the configured ride type. Success stores the data and panel items and then binds. Retry
	 * repeats the same call, no-retry leaves the screen, and onFailure does nothing.
	 */
	public void fetchRideSummary(Activity activity, String engagementId) {
		new ApiGetRideSummary(activity, Data.userData.accessToken, Integer.parseInt(engagementId), -1, Data.autoData.getRideSummaryConfig().getRideType(), new ApiGetRideSummary.Callback() {
            @Override
			public void onSuccess(EndRideData endRideData, HistoryResponse.Datum datum, ArrayList<ShowPanelResponse.Item> items) {
				rideData = endRideData;
                panelItems = items;
				bindRideSummary();
			}

			@Override
			public boolean onActionFailed(String s) {
				return true;
			}

            @Override
            public void onNoRetry(View view) {
                goBack();
            }

            @Override
            public void onRetry(View view) {
                fetchRideSummary(activity, engagementId);
            }

			@Override
			public void onFailure() {

			}
		}).getRideSummary(autosStatus, ProductType.AUTO, false);

	}

	/**
	 * Defers the camera animation by 500 ms on the calling thread's Looper, so it must be called
	 * from a thread that has one, as the main thread does.
	 */
	private void animateToBoundsDelayed(LatLngBounds bounds) {
		new Handler().postDelayed(() -> animateToBounds(bounds), 500);
	}

	/**
	 * Scrolls until the bottom of the disclaimer, the last block in the layout, is in view.
	 */
	private void scrollToBottom() {
		scrollView.smoothScrollTo(0, rootView.findViewById(R.id.bottomDisclaimer).getBottom());
	}

	/**
	 * Set only in configureMap. It is null until the map is ready and stays null if the layout has
	 * no map fragment; addPickupMarker and animateToBounds both read it.
	 */
	private GoogleMap map;
	private void callSupport(View v) {
		// Dials the support number stored in Prefs under customer_support_number.
		Utils.openCallIntent(activity, Prefs.with(activity).getString("customer_support_number", ""));
	}

	/**
	 * Returns true for every marker so taps do nothing, in keeping with the gesture-free preview
	 * map.
	 */
	private static boolean onMarkerClicked(final Marker marker) {
		return true;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}


}
