/*
 * A started service that holds one LocationFetcher, which calls back onLocationChanged with each
 * fix. Every fix is posted with the user's access token to the customer-location endpoint. A
 * one-shot start ends the service after the first fix that is sent. onDestroy releases the
 * fetcher.
 */
package product.clicklabs.jugnoo.home;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.LocationUpdate;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.Prefs;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Sends the customer's location to the server during a ride, every customer_location_update_interval
 * ms ("one_shot": once, then stops). ACTION_UPDATE_STATE takes the interval again.
 */
public class LocationUpdateService extends Service implements LocationUpdate {

    private LocationFetcher locationFetcher;
    private boolean oneShot;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a sticky restart delivers, counts as repeating updates rather than
        // one-shot.
        oneShot = intent != null && intent.getBooleanExtra("one_shot", false);
        // Each start replaces the earlier fetcher, so the one held is the one made with the
        // interval read now.
        if (locationFetcher != null) {
            locationFetcher.destroy();
        }
        locationFetcher = new LocationFetcher(this);
        // The interval is read from prefs, and is 60000 ms (one minute) when none is stored.
        locationFetcher.connect(this, Prefs.with(this).getLong("customer_location_update_interval", 60000L));
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // With no signed-in user the fix is dropped before stopSelf, so a one-shot service keeps
        // running until a fix arrives with a user.
        if (Data.userData == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        // Both outcomes are ignored, and a failed post is not retried; the next fix sends a new
        // one.
        RestClient.getApiService().updateCustomerLocation(params, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        // Stops once the post is enqueued, whatever its result.
        if (oneShot) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // Still null if onStartCommand never ran.
        if (locationFetcher != null) {
            locationFetcher.destroy();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
