/*
 * Subscribes one LocationUpdate listener to the GPS and network providers on the main looper,
 * keeps the newest fix in memory and writes its coordinates to Prefs as decimal strings. When no
 * update has arrived yet, getLocation falls back to the freshest last-known fix of the enabled
 * providers. When there is still no fix, getLatitude and getLongitude fall back to the saved
 * strings, which default to Data's fallback coordinates. connect registers the listener and
 * destroy unregisters it and drops the callback, but the cached fix stays.
 */
package product.clicklabs.jugnoo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import product.clicklabs.jugnoo.utils.Prefs;

/**
 * Location fixes from the GPS and network providers for one listener; the last fix is saved so
 * that getSavedLatitude/getSavedLongitude give it when no provider has one.
 */
public class LocationFetcher implements LocationListener {

    /**
     * Prefs keys for the last fix, stored as strings and parsed back by the static readers.
     */
    private static final String SAVED_LATITUDE = "saved_latitude", SAVED_LONGITUDE = "saved_longitude";

    private final Context context;
    private LocationUpdate locationUpdate;
    /**
     * Newest fix from an update or from getLocation's scan; null until one is found, and once set
     * getLocation stops querying providers.
     */
    private Location location;

    public LocationFetcher(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public void connect(LocationUpdate locationUpdate, long requestInterval) {
        // The callback is stored before the checks, so it is set even when nothing gets
        // registered.
        this.locationUpdate = locationUpdate;
        LocationManager locationManager = getLocationManager();
        if (locationManager == null || !hasPermission()) {
            return;
        }
        // Each enabled provider is registered on its own with a minimum distance of 0, so with
        // both on, GPS and network fixes interleave and the latest of either replaces the cached
        // one; a provider that is disabled now is not registered later, since onProviderEnabled
        // does nothing.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, requestInterval, 0, this, Looper.getMainLooper());
            }
        }
    }

    /** connect, under the name the fragments call it by. */
    public void start(LocationUpdate locationUpdate, long requestInterval) {
        connect(locationUpdate, requestInterval);
    }

    public void destroy() {
        LocationManager locationManager = getLocationManager();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        // After this, a fix that still arrives is cached and saved but reaches no listener.
        locationUpdate = null;
    }

    @SuppressLint("MissingPermission")
    public Location getLocation() {
        LocationManager locationManager = getLocationManager();
        // Scans only while nothing is cached; without permission or a manager it returns null or
        // the existing fix.
        if (location == null && locationManager != null && hasPermission()) {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                // Keeps the newest by fix time: a GPS fix at 1000 and a network fix at 2000 leave
                // the network one.
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        }
        return location;
    }

    public double getLatitude() {
        Location l = getLocation();
        // No fix at all gives the saved latitude, or the fallback when none was saved.
        return l != null ? l.getLatitude() : getSavedLatitude(context);
    }

    public double getLongitude() {
        Location l = getLocation();
        return l != null ? l.getLongitude() : getSavedLongitude(context);
    }

    public static double getSavedLatitude(Context context) {
        // The fallback is turned into a string so both cases go through the same parse.
        return Double.parseDouble(Prefs.with(context).getString(SAVED_LATITUDE, "" + Data.fallbackLatitude));
    }

    public static double getSavedLongitude(Context context) {
        return Double.parseDouble(Prefs.with(context).getString(SAVED_LONGITUDE, "" + Data.fallbackLongitude));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Cached and saved before the listener runs, so a getLocation call inside the callback
        // already sees this fix.
        this.location = location;
        Prefs.with(context).save(SAVED_LATITUDE, "" + location.getLatitude());
        Prefs.with(context).save(SAVED_LONGITUDE, "" + location.getLongitude());
        if (locationUpdate != null) {
            locationUpdate.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    private LocationManager getLocationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
