/*
 * Estimates a fare in two steps. First it fetches directions from source to destination through
 * the waypoints. It reports the first route, and unless directionsOnly is set, posts that route's
 * distance and time to the fare estimate endpoint with "is_return_trip" set to 1. Missing points
 * or a failed directions lookup end in onDirectionsFailure. Being offline shows a dialog whose
 * positive button reruns the whole call. The fare answer's flag chooses the Callback method. The
 * single callback given to the constructor receives every step, from every call made on the
 * instance.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.datastructure.PromoCoupon;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.Package;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** The fare of the way back: the route from the drop to the pickup, then its fare estimate. */
public class ApiReturnTripFareEstimate {

    /**
     * Used only to show the error and message dialogs.
     */
    private final Activity activity;
    /**
     * Receives every step of every call made on this instance.
     */
    private final Callback callback;

    public ApiReturnTripFareEstimate(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * extra params are copied into the fare request. sourceTag is sent both to the directions
     * lookup and as the "source" field.
     */
    public void getFareEstimate(final HashMap<String, String> params, final LatLng source, final LatLng destination,
                                final ArrayList<LatLng> waypoints, final boolean corporate, final int rideType, final PromoCoupon promoCoupon,
                                final Package packageData, final String sourceTag, final boolean fromFareScreen, final boolean directionsOnly) {
        // This check comes before the online check, so missing points never show the retry dialog
        // and never call onFareEstimateStarted.
        if (source == null || destination == null) {
            callback.onDirectionsFailure();
            return;
        }
        if (!MyApplication.getInstance().isOnline()) {
            // The retry reruns getFareEstimate from the top with the same arguments, so still
            // being offline shows the dialog again.
            retryDialog(DialogErrorType.NO_NET, () -> getFareEstimate(params, source, destination, waypoints, corporate, rideType,
                    promoCoupon, packageData, sourceTag, fromFareScreen, directionsOnly));
            return;
        }
        callback.onFareEstimateStarted();
        JungleApisImpl.fetchDirections(source, destination, waypoints, ApiFareEstimate.getDistanceUnit(), sourceTag, false, true,
                new JungleApisImpl.Callback() {
                    @Override
                    public void onSuccess(ArrayList<JungleApisImpl.DirectionsResult> routes) {
                        // Only the first route's distance and duration are used, both for the
                        // directions report and for the fare request.
                        JungleApisImpl.RouteInfo routeInfo = routes.get(0).getRouteInfo();
                        // Pickup coordinates are passed as strings taken from source.
                        // directionsOnly is passed as the isOverriddenToZero argument.
                        callback.onDirectionsSuccess(routes, String.valueOf(source.latitude), String.valueOf(source.longitude),
                                routeInfo.getDistanceValue(), routeInfo.getDurationValue(), promoCoupon, directionsOnly);
                        if (!directionsOnly) {
                            fetchFare(params, source, destination, routeInfo, corporate, rideType, promoCoupon, packageData, sourceTag);
                        }
                    }

                    @Override
                    public void onFailure() {
                        callback.onDirectionsFailure();
                    }
                }, false);
    }

    /**
     * Builds the fare request from a copy of extraParams, so the caller's map, which the retry
     * reuses, stays free of the keys added here. Keys put here override keys of the same name in
     * extraParams.
     */
    private void fetchFare(final HashMap<String, String> extraParams, LatLng source, LatLng destination, final JungleApisImpl.RouteInfo routeInfo,
                           boolean corporate, final int rideType, PromoCoupon promoCoupon, Package packageData, String sourceTag) {
        HashMap<String, String> params = new HashMap<>(extraParams);
        // Reads Data.userData without a null check, so a signed-in user is a precondition.
        params.put("access_token", Data.userData.accessToken);
        params.put("start_latitude", String.valueOf(source.latitude));
        params.put("start_longitude", String.valueOf(source.longitude));
        params.put("drop_latitude", String.valueOf(destination.latitude));
        params.put("drop_longitude", String.valueOf(destination.longitude));
        // Both values are divided before sending. For example, a distance value of 12500 is sent
        // as "12.5", and a duration value of 900 is sent as "15.0".
        params.put("ride_distance", String.valueOf(routeInfo.getDistanceValue() / 1000.0));
        params.put("ride_time", String.valueOf(routeInfo.getDurationValue() / 60.0));
        params.put("ride_type", String.valueOf(rideType));
        params.put("is_return_trip", "1");
        params.put("corporate", corporate ? "1" : "0");
        params.put("source", sourceTag);
        // A promo is sent only when its id is above zero.
        if (promoCoupon != null && promoCoupon.getPromoId() > 0) {
            params.put("promo_id", String.valueOf(promoCoupon.getPromoId()));
        }
        if (packageData != null && packageData.getPackageId() != null) {
            params.put("package_id", String.valueOf(packageData.getPackageId()));
        }
        new HomeUtil().putDefaultParams(params);
        RestClient.getApiService().getFareEstimate(params, new retrofit.Callback<SettleUserDebt>() {
            @Override
            public void success(SettleUserDebt settleUserDebt, Response response) {
                try {
                    // The flag and fields come from the raw body. The parsed SettleUserDebt is not
                    // read.
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) response.getBody()).getBytes()));
                    int flag = jObj.optInt("flag");
                    if (flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        // Duration text is the duration divided by 60, rounded, but never below 1.
                        // For example, 20 gives 0.33, rounded to 0, raised to "1 min"; 150 gives
                        // 2.5, rounded to "3 min". Missing fares and toll_fare default to 0, and
                        // fare_factor defaults to 1.
                        callback.onFareEstimateReceived(jObj.optString("fare_text"), jObj.optDouble("min_fare", 0), jObj.optDouble("max_fare", 0),
                                jObj.optString("fare_message"), routeInfo.getDistanceValue(), Math.max(1, Math.round(routeInfo.getDurationValue() / 60.0)) + " min",
                                rideType, jObj.optDouble("fare_factor", 1), jObj.optString("currency"), jObj.optDouble("toll_fare", 0));
                        // Always called right after onFareEstimateReceived, and only on this flag.
                        callback.onFareEstimateSuccess();
                    } else if (flag == ApiResponseFlags.NO_DRIVERS_AVAILABLE.getOrdinal()) {
                        callback.onNoDriversAvailable();
                    } else if (flag == ApiResponseFlags.SHOW_MESSAGE.getOrdinal()) {
                        // A message answer calls neither onFailure nor onFareEstimateSuccess.
                        callback.onFareEstimateMessage(JSONParser.getServerMessage(jObj), jObj.optString("button_text"),
                                jObj.optString("large_message"), jObj.optDouble("terms_to_show", 0), jObj.optDouble("promo_info_exists", 0));
                    } else {
                        // Any other flag shows the server's message, then calls onFailure.
                        DialogPopup.showOneButtonMessageDialog(activity, "", JSONParser.getServerMessage(jObj));
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the offline case, parse errors and transport failures call onFailure
                    // without showing a dialog.
                    callback.onFailure();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.onFailure();
            }
        });
    }

    /**
     * onFailure is called before the dialog. Positive calls onRetry, then reruns the request.
     * Negative adds nothing to the onFailure already sent.
     */
    private void retryDialog(DialogErrorType dialogErrorType, final Runnable again) {
        callback.onFailure();
        DialogPopup.showErrorDialog(activity, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {
            @Override
            public void positiveClick(View view) {
                callback.onRetry();
                again.run();
            }

            @Override
            public void negativeClick(View view) {
            }
        });
    }

    /**
     * Order for a full call: onFareEstimateStarted, then onDirectionsSuccess, then either
     * onFareEstimateReceived followed by onFareEstimateSuccess, or onNoDriversAvailable,
     * onFareEstimateMessage, or onFailure. onDirectionsFailure can arrive without
     * onFareEstimateStarted when a point is null.
     */
    public interface Callback {
        void onFareEstimateStarted();

        void onDirectionsSuccess(ArrayList<JungleApisImpl.DirectionsResult> result, String pickupLat, String pickupLng, double distance,
                                 double duration, PromoCoupon promoCoupon, boolean isOverriddenToZero);

        void onDirectionsFailure();

        void onFareEstimateReceived(String fareText, double lowerFare, double upperFare, String fareMessage, double distance,
                                    String duration, int rideType, double fareFactor, String currency, double tollFare);

        void onFareEstimateSuccess();

        void onFareEstimateMessage(String snackbarMessage, String buttonMsg, String largeMessage, double termsToShow, double promoInfoExists);

        void onNoDriversAvailable();

        void onFailure();

        void onRetry();
    }
}
