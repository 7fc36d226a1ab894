/*
 * Shows the driving route and a fare estimate between a pickup and a drop point. From there it
 * either returns the chosen drop to the caller or books a scheduled ride. onCreate reads pickup,
 * optional drop, region, ride type, coupon and schedule settings from the launching intent and
 * loads the map asynchronously. It then fetches the estimate at once, or, if no drop was passed,
 * first shows a drop-search fragment. A place picked there arrives in onPlaceSearchResult, which
 * stores the drop and calls fetchFareEstimate. The ApiFareEstimate callback draws the route, fills
 * the texts and sets estimateStatus, which scheduleRide later reads along with the stored drop
 * fields.
 */
package product.clicklabs.jugnoo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.mimevo.analytics.GAUtils;
import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.adapters.SearchListAdapter;
import product.clicklabs.jugnoo.apis.ApiFareEstimate;
import product.clicklabs.jugnoo.datastructure.CouponInfo;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.datastructure.PromotionInfo;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.RideTypeValue;
import product.clicklabs.jugnoo.home.service.ScheduleRideIntentService;
import product.clicklabs.jugnoo.retrofit.model.ScheduleDispatchValues;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.CustomMapMarkerCreator;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.MapLatLngBoundsCreator;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class FareEstimateActivity extends BaseAppCompatActivity implements SearchListAdapter.SearchListActionsHandler {

	RelativeLayout rootLayout;
	ImageView backButton;
	TextView titleText;
	Button rideButton;

	RelativeLayout resultLayout;
	TextView pickupText, dropText, timeText, distanceText, fareText, convenienceChargeText, subtitleText;
    /**
     * Set to 1 only when the ride_type extra equals the POOL ordinal, otherwise 0; it is passed as
     * the pool argument of every fare request.
     */
    private int poolFlag = 0;
    /**
     * pickupLatLng falls back to Data.fallbackLatitude/Longitude when the extras are absent;
     * dropLatLng stays null unless the intent has drop_latitude or the user picks a drop here.
     */
    private LatLng pickupLatLng, dropLatLng;
    private String pickupAddress, dropAddress;
    /**
     * Parsed as CouponInfo or PromotionInfo depending on the is_coupon extra; stays null when no
     * coupon_selected extra was passed.
     */
    private PromoCoupon coupon;
    private Region region;
	public ASSL assl;
	private int rideType = RideTypeValue.NORMAL.getOrdinal();
	/**
	 * Each schedule field is filled only when its extra is present; a null scheduleReturnDateTime
	 * means no return_time is sent when booking.
	 */
	private String scheduleDateTime, scheduleReturnDateTime;
	private boolean scheduleRide;
	private int scheduleRegionId;
    LinearLayout progressLayout;

    GoogleMap map;
	/**
	 * Set only by onPlaceSearchResult; when non-null it is serialized into every result intent so
	 * the caller learns the drop picked on this screen.
	 */
	private SearchResult searchResult;
    /**
     * Reset to 0 at the start of each fetch and by every failure or retry callback, so
     * scheduleRide never reuses a status from an earlier request.
     */
    private int estimateStatus;
    /**
     * Built on the first fetchFareEstimate call and reused by later calls, so its callback object
     * is created only once.
     */
    private ApiFareEstimate fareEstimateApi;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fare_estimate);

		// All extras are read inside one try, so a bad region or coupon JSON is printed and the
		// extras read after it keep their defaults.
		try {
            pickupLatLng = new LatLng(getIntent().getDoubleExtra("pickup_latitude", Data.fallbackLatitude),
                    getIntent().getDoubleExtra("pickup_longitude", Data.fallbackLongitude));
            pickupAddress = getIntent().getStringExtra("pickup_location_address");

            if (getIntent().hasExtra("drop_latitude")) {
                dropLatLng = new LatLng(getIntent().getDoubleExtra("drop_latitude", Data.fallbackLatitude),
                        getIntent().getDoubleExtra("drop_longitude", Data.fallbackLongitude));
                dropAddress = getIntent().getStringExtra("drop_location_address");
            }

            Gson gson = new Gson();
            // The region JSON supplies the vehicle type for booking and is sent with every fare
            // request.
            region = gson.fromJson(getIntent().getStringExtra("region"), Region.class);
			rideType = getIntent().getIntExtra("ride_type", RideTypeValue.NORMAL.getOrdinal());
			if(rideType == RideTypeValue.POOL.getOrdinal()){
				poolFlag = 1;
			}
            if (getIntent().hasExtra("coupon_selected")) {
                // is_coupon defaults to true, so a missing flag makes the coupon JSON parse as
                // CouponInfo.
                boolean isCoupon = getIntent().getBooleanExtra("is_coupon", true);
                coupon = (PromoCoupon) gson.fromJson(getIntent().getStringExtra("coupon_selected"),
                        isCoupon ? CouponInfo.class : PromotionInfo.class);
            }
            if (getIntent().hasExtra("schedule_ride")) {
				scheduleRide = getIntent().getBooleanExtra("schedule_ride", false);
			}
			if (getIntent().hasExtra("schedule_ride_formated_date_time")) {
				scheduleDateTime = getIntent().getStringExtra("schedule_ride_formated_date_time");
			}
			if (getIntent().hasExtra("schedule_ride_formated_date_time_return")) {
				scheduleReturnDateTime = getIntent().getStringExtra("schedule_ride_formated_date_time_return");
			}
			if (getIntent().hasExtra("schedule_ride_selected_region_id")) {
				scheduleRegionId = getIntent().getIntExtra("schedule_ride_selected_region_id", 0);
			}
        } catch (Exception e) {
            e.printStackTrace();
        }

		rootLayout = (RelativeLayout)findViewById(R.id.rootLayout);
        // Its scale factors are read later for the polyline width and the camera box, so it must
        // exist before any route is drawn.
        assl = new ASSL(this, rootLayout, 1134, 720, false);


		titleText = (TextView)findViewById(R.id.titleText);
		TextView offerText = findViewById(R.id.tv_offer_applied);

		titleText.setTypeface(Fonts.getRegularTypeface(this));
		offerText.setTypeface(Fonts.getRegularTypeface(this));

		backButton = (ImageView)findViewById(R.id.backButton);

		// The offer line is shown only when a coupon was passed and its promo id is not -1.
		if(coupon!=null && coupon.getPromoId()!=-1){
			offerText.setVisibility(View.VISIBLE);
			offerText.setText(getString(R.string.you_will_pay_upto_x_with_coupon_offer, coupon.getTitle()));
		} else {
			offerText.setVisibility(View.GONE);
		}

		// The progress layout is shown first and also hosts the drop-search fragment;
		// onRoutesReceived hides it.
		progressLayout = (LinearLayout)findViewById(R.id.progressLayout); progressLayout.setVisibility(View.VISIBLE);
		resultLayout = (RelativeLayout)findViewById(R.id.resultLayout);

		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
		// map stays null until this runs, which is why onRoutesReceived checks it before drawing.
		supportMapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				if (map != null) {
					map.setMapStyle(MapStyleOptions.loadRawResourceStyle(FareEstimateActivity.this, R.raw.map_style_json_new));
					// All gestures are disabled, so the user cannot pan or zoom away from the
					// fitted route.
					map.getUiSettings().setAllGesturesEnabled(false);
					map.getUiSettings().setZoomGesturesEnabled(false);
					map.getUiSettings().setZoomControlsEnabled(false);
					if(ContextCompat.checkSelfPermission(FareEstimateActivity.this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
						map.setMyLocationEnabled(true);
					}
					map.getUiSettings().setTiltGesturesEnabled(false);
					map.getUiSettings().setMyLocationButtonEnabled(false);
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					if(pickupLatLng!=null){
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(pickupLatLng, 12.0F));
					}
					// Returning true consumes marker taps, so the map shows no info window and
					// moves no camera for them.
					map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker marker) {
							return true;
						}
					});
				}
			}
		});


		pickupText = (TextView)findViewById(R.id.pickupText); pickupText.setTypeface(Fonts.getRegularTypeface(this));
		dropText = (TextView)findViewById(R.id.dropText); dropText.setTypeface(Fonts.getRegularTypeface(this));

		timeText = (TextView)findViewById(R.id.timeText); timeText.setTypeface(Fonts.getRegularTypeface(this));
		distanceText = (TextView)findViewById(R.id.distanceText); distanceText.setTypeface(Fonts.getRegularTypeface(this));
		fareText = (TextView)findViewById(R.id.fareText); fareText.setTypeface(Fonts.getRegularTypeface(this));
		convenienceChargeText = (TextView)findViewById(R.id.convenienceChargeText); convenienceChargeText.setTypeface(Fonts.getRegularTypeface(this));
        convenienceChargeText.setText("");
		subtitleText = (TextView)findViewById(R.id.subtitleText); subtitleText.setTypeface(Fonts.getRegularTypeface(this));

        rideButton = (Button)findViewById(R.id.rideButton); rideButton.setTypeface(Fonts.getRegularTypeface(this));


		// The result panel stays hidden until the first route arrives.
		resultLayout.setVisibility(View.GONE);
		((TextView)findViewById(R.id.textViewTime)).setTypeface(Fonts.getRegularTypeface(this));
		((TextView)findViewById(R.id.textViewDistance)).setTypeface(Fonts.getRegularTypeface(this));
		((TextView)findViewById(R.id.textViewFare)).setTypeface(Fonts.getRegularTypeface(this));
		((TextView)findViewById(R.id.textViewSuffix)).setTypeface(Fonts.getRegularTypeface(this));
		titleText.getPaint().setShader(Utils.getTextGradientShader(this, titleText));


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                onBackPressed();
			}
		});
		if(scheduleRide){
			rideButton.setText(getString(R.string.back_in_home_screen));
		}else{
			rideButton.setText(getString(R.string.get_the_ride_with_mivevex));
		}
		rideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Scheduled rides go through scheduleRide; otherwise the screen returns
					// RESULT_OK with schedule_ride false and lets the caller request the ride.
					if(scheduleRide){
						scheduleRide(scheduleRegionId, scheduleDateTime, scheduleReturnDateTime);
					}else {
						Intent intent = new Intent();
						if (searchResult != null) {
							intent.putExtra("search_result", new Gson().toJson(searchResult));
						}
						intent.putExtra("schedule_ride", false);
						setResult(RESULT_OK, intent);
						GAUtils.trackEvent("R ", "Fare Est ", "Get Ride Click ");
						finishWithAnimation();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


		// Shown only when the pref equals 1; INVISIBLE rather than GONE keeps its space in the
		// layout.
		convenienceChargeText.setVisibility(Prefs.with(this).getInt("customer_show_convenience_charge_fare_estimate",0)
		== 1 ? View.VISIBLE : View.INVISIBLE);

		try {
            // With a drop from the intent the estimate starts now. Without one, a DROP-mode search
            // fragment is added inside progressLayout, and its pick comes back through
            // onPlaceSearchResult.
            if(dropLatLng!=null){
				fetchFareEstimate(pickupLatLng, pickupAddress, dropLatLng, dropAddress);
			}else{
				Bundle b = new Bundle();
				b.putInt("search_mode", PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal());
				// The tag is the class simple name, which onRoutesReceived uses to find and remove
				// this fragment.
				getSupportFragmentManager().beginTransaction().add(R.id.progressLayout, PlaceSearchListFragment.newInstance(b),
						PlaceSearchListFragment.class.getSimpleName()).commitAllowingStateLoss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Requests a route and fare between the given points, answering through the callback below;
	 * the callback reads its drawing and text values from these parameters.
	 */
	private void fetchFareEstimate(final LatLng pickupLatLng, final String pickupAddress, final LatLng dropLatLng, final String dropAddress) {
		try {
			estimateStatus = 0;
			if (fareEstimateApi == null) {
				fareEstimateApi = new ApiFareEstimate(this, new ApiFareEstimate.Callback() {
					@Override
					public void onRoutesReceived(ArrayList<JungleApisImpl.DirectionsResult> routes, final String distance, final String duration,
												double rideDistance, double rideDuration, PromoCoupon coupon, boolean eta) {
						try {


							// The search fragment sits in progressLayout, so it is removed before
							// the results are shown.
							Fragment searchFragment = getSupportFragmentManager().findFragmentByTag(PlaceSearchListFragment.class.getSimpleName());
							if(searchFragment != null) {
								getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
							}

							progressLayout.setVisibility(View.GONE);
							resultLayout.setVisibility(View.VISIBLE);

							LatLngBounds.Builder builder = new LatLngBounds.Builder();


							PolylineOptions lineOptions = new PolylineOptions();
							// Width scales with the screen; for example, a scale X of 1.5 gives a
							// 7.5 px line.
							lineOptions.width(5 * ASSL.getScaleX()).color(getResources().getColor(R.color.google_path_polyline_color)).geodesic(true);

							// Only the first route is drawn, and each of its points also widens
							// the bounds so the camera can fit the whole path.
							List<LatLng> pathPoints = routes.get(0).getLatLngs();

							for(int j=0;j<pathPoints.size(); j++){
								lineOptions.add(pathPoints.get(j));
								builder.include(pathPoints.get(j));
							}

							// The finished bounds are captured as final for the delayed camera
							// move below.
							final LatLngBounds bounds = MapLatLngBoundsCreator.createBoundsWithMinDiagonal(builder, 100);

							if(map != null) {
								// Clearing first removes the route and markers from a previous
								// fetch, so picking a new drop does not stack paths.
								map.clear();
								map.addPolyline(lineOptions);


								MarkerOptions markerOptionsStart = new MarkerOptions();
								markerOptionsStart.title(getString(R.string.pickup_location));
								markerOptionsStart.position(pickupLatLng);
								markerOptionsStart.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createMarkerBitmap(FareEstimateActivity.this, R.drawable.pin_ball_start)));
								map.addMarker(markerOptionsStart);

								MarkerOptions markerOptionsDrop = new MarkerOptions();
								markerOptionsDrop.title(getString(R.string.drop_location));
								markerOptionsDrop.position(dropLatLng);
								markerOptionsDrop.icon(BitmapDescriptorFactory.fromBitmap(CustomMapMarkerCreator.createMarkerBitmap(FareEstimateActivity.this, R.drawable.pin_ball_end)));
								map.addMarker(markerOptionsDrop);


								// The camera fit runs 500 ms later on a Handler bound to this
								// thread's looper.
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										try {
											float minScale = Math.min(ASSL.getScaleX(), ASSL.getScaleY());
											// Width, height and padding share one scale; with a
											// minScale of 0.5 this fits the bounds into a 330 by
											// 120 px box with 30 px padding.
											map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (660f*minScale), (int) (240f*minScale), (int) (60f*minScale)));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, 500);
							}

							// Strip a trailing comma from the addresses
							pickupText.setText(pickupAddress);
							// This local shadows the field, so the field is reached through
							// FareEstimateActivity.this.
							String pickupText = FareEstimateActivity.this.pickupText.getText().toString();
							if(pickupText.length() > 0 && pickupText.charAt(pickupText.length() - 1) == ','){
								FareEstimateActivity.this.pickupText.setText(pickupText.substring(0, pickupText.length() - 1));
							}
							dropText.setText(dropAddress);
							String dropText = FareEstimateActivity.this.dropText.getText().toString();
							if(dropText.length() > 0 && dropText.charAt(dropText.length() - 1) == ','){
								FareEstimateActivity.this.dropText.setText(dropText.substring(0, dropText.length() - 1));
							}

							timeText.setText(duration);
							distanceText.setText(distance);
							// The fare texts are cleared here and refilled by
							// onFareEstimateReceived or onFareRangeReceived.
							fareText.setText("");
							convenienceChargeText.setText("");
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure while drawing also closes a progress dialog if one is
							// showing.
							DialogPopup.dismissProgressDialog();
						}
					}


					@Override
					public void onFareEstimateReceived(String currency, double minFare,
											   double discount, String offerDescription, double fare, String convenienceChargeTxt,
											   int status, double convenienceCharge, String eligibleForPaymentOptionsTxt, double surcharge) {
						// The status is kept for scheduleRide, which passes it to
						// putPoolFareId.
						estimateStatus = status;
						// The single-fare case shows minFare; the other fare and discount
						// arguments are not displayed.
						fareText.setText(Utils.formatCurrencyAmount(currency, minFare));
						// The currency label is appended only when this pref equals 1.
						if(Prefs.with(FareEstimateActivity.this).getInt("customer_currency_code_with_fare_estimate",0) == 1)
						{
                            fareText.append(" ");
							fareText.append(getString(R.string.x_inr, currency));
						}
						// The convenience line appears only for a positive charge; appendSurcharge
						// may then add a second line below it.
						if (convenienceCharge > 0) {
							convenienceChargeText.setText(getString(R.string.convenience_charge_with_colon) + " " + Utils.formatCurrencyAmount(currency, convenienceCharge));
						} else {
							convenienceChargeText.setText("");
						}
                        appendSurcharge(currency, surcharge);
					}

					@Override
					public void onNoRetry() {
                        // Gives up on the screen through onBackPressed, which still returns a
                        // searched drop if there is one.
                        onBackPressed();
                        estimateStatus = 0;
                    }

                    @Override
					public void onFareRangeReceived(String currency, String minFare,
													String maxFare, double convenienceCharge, double surcharge) {
                        // The range is written only when the fare estimate type is 0; otherwise
                        // fareText keeps the empty text set in onRoutesReceived.
                        if(Data.autoData.getFareEstimateType() == 0) {
                            fareText.setText(Utils.formatCurrencyAmount(currency, minFare) + " - " + Utils.formatCurrencyAmount(currency, maxFare));
                        }
						if(Prefs.with(FareEstimateActivity.this).getInt("customer_currency_code_with_fare_estimate",0) == 1)
						{
                            fareText.append(" ");
							fareText.append(getString(R.string.x_inr, currency));
						}

						if (convenienceCharge > 0) {
							convenienceChargeText.setText(getString(R.string.convenience_charge_with_colon) + " " + Utils.formatCurrencyAmount(currency, convenienceCharge));
						} else {
							convenienceChargeText.setText("");
						}
						appendSurcharge(currency, surcharge);
					}

					@Override
					public void onFareEstimateFailed() {
                        estimateStatus = 0;
					}

					@Override
					public void onRetry() {
                        estimateStatus = 0;
					}

					@Override
					public void onRouteFailed() {
                        estimateStatus = 0;
					}
				});
			}
			// Every fetch sends the intent's region and coupon together with poolFlag.
			fareEstimateApi.getFareEstimate(pickupLatLng, dropLatLng, null, poolFlag, true, region,
					coupon, null, "c_fea", true,
					false, false, Boolean.FALSE);
		} catch (Exception e) {
			e.printStackTrace();
            // The dismiss is posted to the UI thread, since dialogs must be touched there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogPopup.dismissProgressDialog();
                }
            });
		}
	}

	/**
	 * Adds a surcharge line to the convenience text. For example, a convenience line plus a
	 * surcharge of 10 gives two lines, the second with the limited-offer label and the formatted
	 * 10. A surcharge of 0 or less adds nothing.
	 */
	public void appendSurcharge(String currency, double surcharge) {
		if (surcharge > 0) {
			// A newline is added only when a convenience line already exists, so the surcharge
			// never starts with a blank line.
			if (convenienceChargeText.getText().length() > 0) {
				convenienceChargeText.append("\n");
			}
			convenienceChargeText.append(getString(R.string.limited_offer_with_colon) + " " + Utils.formatCurrencyAmount(currency, surcharge));
		}
	}

	@Override
	protected void onDestroy() {
		// Views scaled by ASSL are released before the activity is torn down.
		ASSL.releaseViews(rootLayout);
		System.gc();
		super.onDestroy();
	}

	public void finishWithAnimation(){
    	finish();
    	overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public void onBackPressed() {
		// A result is set only when a drop was picked here; avoid_ride_action tells the caller to
		// store the drop without starting a ride. Otherwise no result is set and the caller gets
		// the default cancel result.
		if (searchResult != null) {
			Intent intent = new Intent();
			intent.putExtra("search_result", new Gson().toJson(searchResult));
			intent.putExtra("avoid_ride_action", true);
			setResult(RESULT_OK, intent);
		}
		finishWithAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The session is checked again each time the screen returns to the foreground.
		HomeActivity.verifyUserSession(this);
	}


	@Override
	public void onBackButtonClick() {


	}

	@Override
	public void onSearchStarted() {

	}

	@Override
	public void onSearchQueryChanged(String query) {

	}

	@Override
	public void onSearchItemSelected(int position) {

	}

	@Override
	public void onSearchResultPicked(SearchResult searchResult) {

	}

	/**
	 * Receives the drop picked in the search fragment and starts the estimate for it.
	 */
	@Override
	public void onPlaceSearchResult(SearchResult searchResult, PlaceSearchListFragment.PlaceSearchMode placeSearchMode) {
		try{
			// The shared ride data gets the picked drop only when it exists; the fetch below runs
			// either way.
			if(Data.autoData!=null) {
				Data.autoData.setLastLatLng(searchResult.getLatLng());
				Data.autoData.setDestinationAddress(searchResult.getAddress());
				Data.autoData.setCategory(searchResult.getId());
			}
			// The fetch uses the arguments directly, so storing the fields afterwards does not
			// affect this request; scheduleRide and the result intents read them later.
			fetchFareEstimate(pickupLatLng, pickupAddress, searchResult.getLatLng(), searchResult.getAddress());
			this.searchResult = searchResult;
			dropLatLng = searchResult.getLatLng();
			dropAddress = searchResult.getAddress();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onSearchNetworkError() {
		// A search network error is reported in a one-button dialog; the search stays open.
		DialogPopup.showOneButtonMessageDialog(this, "", getString(R.string.network_error_msg));

	}

	@Override
	public void onSearchLoading() {

	}

	@Override
	public void onSearchEmpty() {

	}

	@Override
	public void onSearchError() {
        DialogPopup.dismissProgressDialog();

	}

    /**
     * Books a scheduled ride in one of two ways, chosen by the "schedule_dispatch_instantly" pref.
     * Both read the drop fields, set from the launching intent or from a drop picked through
     * search on this screen, which is also held in searchResult.
     */
    private void scheduleRide(final int regionId, final String pickupTime, final String returnTime) {

        // Filled only in the NORMAL branch below; the other branch passes values as intent extras
        // instead.
        HashMap<String, String> params = new HashMap<>();

        // With the NORMAL dispatch value the ride is booked through the SCHEDULE_RIDE API; with
        // any other value, the extras go to ScheduleRideIntentService and the screen closes
        // immediately.
        if(Prefs.with(this).getInt("schedule_dispatch_instantly", ScheduleDispatchValues.NORMAL.getType())==
        ScheduleDispatchValues.NORMAL.getType()) {
			params.put("region_id", "" + regionId);
			// Both times are converted from local time to UTC; return_time is sent only when a
			// return time was passed.
			params.put("pickup_time", DateOperations.localToUtcDateTime(pickupTime));
			if(returnTime != null){
				params.put("return_time", DateOperations.localToUtcDateTime(returnTime));
			}
			params.put("latitude", String.valueOf(pickupLatLng.latitude));
			params.put("longitude", String.valueOf(pickupLatLng.longitude));
			// An address equal to Unnamed, in any letter case, is sent as an empty string.
			if (!pickupAddress.equalsIgnoreCase("Unnamed")) {
				params.put("pickup_location_address", pickupAddress);
			} else {
				params.put("pickup_location_address", "");
			}
			if (!dropAddress.equalsIgnoreCase("Unnamed")) {
				params.put("drop_location_address", dropAddress);
			} else {
				params.put("drop_location_address", "");
			}
			params.put("op_drop_latitude", String.valueOf(dropLatLng.latitude));
			params.put("op_drop_longitude", String.valueOf(dropLatLng.longitude));
			// The vehicle type comes from the region passed in the intent.
			params.put("vehicle_type", String.valueOf(region.getVehicleType()));

			// A package id is sent only when the shared ride data has a selected package.
			if (Data.autoData.getSelectedPackage() != null) {
				params.put("package_id", String.valueOf(Data.autoData.getSelectedPackage().getPackageId()));
			}
			params.put("preferred_payment_mode", "" + Data.autoData.getPaymentOption());


			HomeActivity.putServiceId(this, params, null);
			// Both helpers write into the params map here (the bundle argument is null);
			// estimateStatus from the latest fare estimate goes to putPoolFareId.
			HomeActivity.putPoolFareId(this, params, null, region, estimateStatus);


			new ApiCommon<FeedCommonResponse>(this).showLoader(false).execute(params, ApiName.SCHEDULE_RIDE, new APICommonCallback<FeedCommonResponse>() {
				@Override
				public boolean onError(FeedCommonResponse o, String message, int flag) {
					return false;
				}

				@Override
				public void onSuccess(FeedCommonResponse feedCommonResponse, String message, int flag) {
					// On success the screen waits for the dialog tap before returning the result
					// and finishing.
					DialogPopup.showOneButtonDialogWithListener(FareEstimateActivity.this, "", getString(R.string.ride_will_initialize_soon), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							// The caller gets its original extras back, plus schedule_ride true
							// and any drop picked here.
							intent.putExtras(getIntent());
							if (searchResult != null) {
								intent.putExtra("search_result", new Gson().toJson(searchResult));
							}
							intent.putExtra("schedule_ride", true);
							setResult(RESULT_OK, intent);
							GAUtils.trackEvent("R ", "Fare Est ", "Get Ride Click ");
							finishWithAnimation();
						}
					});
				}
			});
		}
        else
        {
			Intent intent = new Intent();
			// Copies the launching extras so the service receives the pickup, drop and schedule
			// values it was given.
			intent.putExtras(getIntent());
			intent.putExtra("vehicle_type", region.getVehicleType());
			intent.putExtra("preferred_payment_mode", Data.autoData.getPaymentOption());
			if (Data.autoData.getSelectedPackage() != null) {
				intent.putExtra("package_id", Data.autoData.getSelectedPackage().getPackageId());
			}
			intent.putExtra("customer_note", "");

			if (searchResult != null) {
				intent.putExtra("search_result", new Gson().toJson(searchResult));
			}
			intent.putExtra("schedule_ride", true);
			// The bundle is taken after all extras are added, and the helpers write service and
			// pool fare ids into it rather than into a params map.
			Bundle extras = intent.getExtras();
			HomeActivity.putServiceId(this, null, extras);
			HomeActivity.putPoolFareId(this, null, extras, region, estimateStatus);

			// The service is started before the screen finishes, so booking continues after the
			// screen closes.
			ScheduleRideIntentService.startScheduleRide(this, extras);
			setResult(RESULT_OK, intent);
			finishWithAnimation();
		}


	}

}
