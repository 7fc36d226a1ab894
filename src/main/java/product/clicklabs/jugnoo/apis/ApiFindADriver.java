/*
 * Asks the server for the drivers, regions, service types and related data around a pickup point,
 * stores them in Data.autoData, and keeps its own copy of the drivers along with the pickup point
 * and the params of the last call. The running flag is set only once the online check passes and
 * is cleared first in both network callbacks. matchesPickup, shouldRefresh and getCachedResults
 * let callers decide from that saved state whether a new call is needed.
 */
package product.clicklabs.jugnoo.apis;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DriverInfo;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.FindADriverResponse;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Asks the server for the regions and drivers around the pickup and puts them in Data.autoData.
 * One call runs at a time; a call made meanwhile reports onPending.
 */
public class ApiFindADriver {

    private final Callback callback;
    /**
     * True from the moment a request is sent until its success or failure callback starts.
     */
    private boolean running;
    private LatLng lastLatLng;
    private HashMap<String, String> params = new HashMap<>();
    private final ArrayList<DriverInfo> cachedResults = new ArrayList<>();

    /** The request of the ride being booked is not read here; the params carry what it adds. */
    public ApiFindADriver(Activity activity, Object request, Callback callback) {
        this.callback = callback;
    }

    public void findADriver(String accessToken, LatLng latLng, LatLng dropLatLng, int pickupOffset, int dropOffset, Object requestData,
                            final boolean isRetry, boolean goPink, boolean silentUpdate, final HashMap<String, String> params,
                            boolean isOrderPresent) {
        if (running) {
            callback.onPending();
            return;
        }
        // onPre fires before the online check, so an offline attempt still gets onPre, then
        // onNetworkFailure and onFinish; only the pending path skips both onPre and onFinish.
        callback.onPre();
        if (!MyApplication.getInstance().isOnline()) {
            callback.onNetworkFailure(!isRetry);
            callback.onFinish();
            return;
        }
        running = true;
        lastLatLng = latLng;
        // The caller's map is kept as given for getParams, while the request uses a copy, so the
        // keys added below never appear in the caller's map.
        this.params = params;
        HashMap<String, String> map = params != null ? new HashMap<>(params) : new HashMap<>();
        map.put("access_token", accessToken);
        map.put("latitude", String.valueOf(latLng.latitude));
        map.put("longitude", String.valueOf(latLng.longitude));
        // Drop coordinates are sent only with a drop point; the offsets and the two "1"/"0" flags
        // are always sent.
        if (dropLatLng != null) {
            map.put("op_drop_latitude", String.valueOf(dropLatLng.latitude));
            map.put("op_drop_longitude", String.valueOf(dropLatLng.longitude));
        }
        map.put("pickup_offset", String.valueOf(pickupOffset));
        map.put("drop_offset", String.valueOf(dropOffset));
        map.put("silent_update", silentUpdate ? "1" : "0");
        map.put("order_present", isOrderPresent ? "1" : "0");
        new HomeUtil().putDefaultParams(map);
        RestClient.getApiService().findADriver(map, new retrofit.Callback<FindADriverResponse>() {
            @Override
            public void success(FindADriverResponse response, Response rawResponse) {
                // Cleared first so that a callback below can start a new findADriver call without
                // getting onPending.
                running = false;
                try {
                    JSONObject jObj = new JSONObject(new String(((TypedByteArray) rawResponse.getBody()).getBytes()));
                    if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        if (response.getRegions() != null) {
                            Data.autoData.setRegions(response.getRegions());
                        }
                        if (response.getServiceTypes() != null) {
                            // ensureOnDemandType runs before the new service types are set, and
                            // only when the reply carries service types.
                            Data.autoData.ensureOnDemandType();
                            Data.autoData.setServiceTypes(response.getServiceTypes());
                        }
                        // The cache and Data's driver list are cleared even when the reply has no
                        // drivers, so a null list leaves both empty; a reply with another flag
                        // leaves them untouched.
                        cachedResults.clear();
                        Data.autoData.getDrivers().clear();
                        if (response.getDrivers() != null) {
                            cachedResults.addAll(response.getDrivers());
                            Data.autoData.getDrivers().addAll(response.getDrivers());
                        }
                        if (response.getRequestLevels() != null) {
                            Data.autoData.setRequestLevels(response.getRequestLevels());
                        }
                        // Set without a null check, unlike the fields around it, so a reply
                        // lacking nearby pickup regions passes whatever the getter returns.
                        Data.autoData.setNearbyPickupRegions(response.getNearbyPickupRegions());
                        if (response.getCityName() != null) {
                            Data.autoData.setCityName(response.getCityName());
                        }
                        callback.onMenuInfoReceived(response.getMenuInfo());
                        // onSuccess receives the caller's original params, not the sent map, and a
                        // missing city id becomes 0; afterServiceCheck then proceeds only when at
                        // least one region came back.
                        callback.onSuccess(params, response.getCityId() != null ? response.getCityId() : 0);
                        callback.afterServiceCheck(response.getRegions() != null && response.getRegions().size() > 0, response.isRedirect());
                    } else {
                        callback.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure();
                }
                callback.onFinish();
            }

            @Override
            public void failure(RetrofitError error) {
                running = false;
                // The value passed is true for a first attempt and false for a retry.
                callback.onNetworkFailure(!isRetry);
                callback.onFinish();
            }
        });
    }

    /** The params of the last call, for calling again with them. */
    public HashMap<String, String> getParams() {
        return params;
    }

    public boolean matchesPickup(LatLng latLng) {
        // LatLng.equals compares coordinates exactly, so a point that moved even slightly counts
        // as a new pickup.
        return lastLatLng != null && lastLatLng.equals(latLng);
    }

    /** True when no call was made yet for this point, or its drivers were cleared since (as a ride's end clears them). */
    public boolean shouldRefresh(LatLng latLng) {
        return !matchesPickup(latLng) || cachedResults.isEmpty();
    }

    /** The drivers of the last answer. */
    public ArrayList<DriverInfo> getCachedResults() {
        // Returns the live list, which the next successful call clears and refills.
        return cachedResults;
    }

    public interface Callback {
        void onPre();

        void onNetworkFailure(boolean retry);

        void afterServiceCheck(boolean proceed, boolean redirect);

        void onSuccess(HashMap<String, String> params, Integer cityId);

        void onMenuInfoReceived(ArrayList<MenuInfo> menuInfoList);

        void onFailure();

        void onPending();

        void onFinish();
    }
}
