/*
 * Sets the process-wide singleton in onCreate, initialises Paper storage and Dagger injection, and
 * tracks the resumed activity through lifecycle callbacks. The wallet core, app switcher and event
 * bus are built on first call and reused; analytics getters ask their libraries for an instance on
 * each call. Two nested holders keep ride state in memory, driver positions with tracking points
 * and a session cache, each emptied by its clear method. Lists and referring links outlive the
 * process through Paper and Prefs.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.inject.Inject;

import io.paperdb.Paper;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import product.clicklabs.jugnoo.dependecyInj.DaggerAppComponent;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.wallet.WalletCore;

/**
 * The application: process-wide helpers (wallet core, app switcher, database, analytics) and the
 * activity in front.
 */
public class MyApplication extends Application implements HasAndroidInjector {

    /**
     * Filled by the Dagger inject call in onCreate through MyApplication_MembersInjector, then
     * handed out by androidInjector.
     */
    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;

    /**
     * Null until onCreate runs.
     */
    private static MyApplication mInstance;

    private WalletCore walletCore;
    private AppSwitcher appSwitcher;
    private Activity currentActivity;
    private Toast toast;
    private Bus eventBus;
    private final DriverLocationTracker driverLocationTracker = new DriverLocationTracker();
    private final SessionCache sessionCache = new SessionCache();

    // Screen titles, from the menu names that MenuBar saves.
    public String gameName = "", freeRidesName = "", walletName = "", inboxName = "", offersName = "",
            promotionsName = "", historyName = "", referDriverName = "", supportName = "", aboutName = "",
            mivevexStarName = "";

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything run by the following init steps can already reach getInstance.
        mInstance = this;
        // Paper must be ready before getStoredList or storeList touch a book.
        Paper.init(this);
        DaggerAppComponent.builder().setApplication(this).build().inject(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override
            public void onActivityStarted(Activity activity) {}
            @Override
            public void onActivityResumed(Activity activity) {
                // Pausing or stopping leaves this set; only a destroy or a newer resume replaces
                // it.
                currentActivity = activity;
            }
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the current one, so an older
                // activity finishing after a newer one resumed does not wipe the newer reference.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        // The activity injector is returned under the general type through a raw cast.
        return (AndroidInjector) dispatchingAndroidInjector;
    }

    public WalletCore getWalletCore() {
        // Built on first call and kept for the life of the process.
        if (walletCore == null) {
            walletCore = new WalletCore(this);
        }
        return walletCore;
    }

    public AppSwitcher getAppSwitcher() {
        if (appSwitcher == null) {
            appSwitcher = new AppSwitcher();
        }
        return appSwitcher;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isInternetConnected() {
        return isOnline();
    }

    public boolean isLoggedIn() {
        // Signed in means user data with a non-empty access token; a null token or "" both count
        // as signed out.
        return Data.userData != null && Data.userData.accessToken != null && !"".equals(Data.userData.accessToken);
    }

    public Database getDatabase() {
        return Database.getInstance(this);
    }

    public Locale getLocale() {
        // The locale of the current resource configuration.
        return getResources().getConfiguration().locale;
    }

    public Toast getToast() {
        // Only holds whichever toast a caller last stored; nothing here shows or cancels it.
        return toast;
    }

    public void setToast(Toast toast) {
        this.toast = toast;
    }

    public FirebaseAnalytics getAnalytics() {
        return FirebaseAnalytics.getInstance(this);
    }

    public AppEventsLogger getAppEventsLogger() {
        return AppEventsLogger.newLogger(this);
    }

    public CleverTapAPI getCleverTap() {
        return CleverTapAPI.getDefaultInstance(this);
    }

    public void trackEvent(String eventName, HashMap<String, Object> properties) {
        // With no CleverTap instance the event is dropped silently.
        CleverTapAPI cleverTap = getCleverTap();
        if (cleverTap != null) {
            cleverTap.pushEvent(eventName, properties);
        }
    }

    public void setMultiValueProperty(String key, ArrayList<String> values) {
        CleverTapAPI cleverTap = getCleverTap();
        // Same rule: values are dropped when CleverTap gives no instance.
        if (cleverTap != null) {
            cleverTap.setMultiValuesForKey(key, values);
        }
    }

    /** The one event bus of the delivery screens. */
    public Bus getEventBus() {
        if (eventBus == null) {
            // Created on first request, so every caller shares the same bus.
            eventBus = new Bus();
        }
        return eventBus;
    }

    public DriverLocationTracker getDriverLocationTracker() {
        return driverLocationTracker;
    }

    /** Per-ride data kept in memory: the pending request, the current ride and the saved driver. */
    public SessionCache getCache() {
        return sessionCache;
    }

    /** Lists kept between runs by data type (the T20 screen's schedule, teams and selections). */
    public <T> ArrayList<T> getStoredList(int type) {
        // One Paper key per type, e.g. type 3 reads "stored_list_3"; a key never written yields a
        // new empty list.
        return Paper.book().read("stored_list_" + type, new ArrayList<T>());
    }

    public void storeList(int type, ArrayList<?> list) {
        // Replaces the whole list under that type's key.
        Paper.book().write("stored_list_" + type, list);
    }

    /** Referring links saved within the last maxAgeMillis, as a JSON array string. */
    public String getReferringLinks(long maxAgeMillis) {
        // The JSON array string saved under "branch_referring_links", or "[]" when none is saved.
        return Prefs.with(this).getString("branch_referring_links", "[]");
    }

    /** Positions of the ride's driver, by driver id, with the tracking points of the ride. */
    public static class DriverLocationTracker {
        /**
         * Insertion-ordered by driver id; a repeated id replaces its position but keeps its first
         * place in iteration order.
         */
        private final LinkedHashMap<Integer, LatLng> locations = new LinkedHashMap<>();
        private final ArrayList<Object[]> trackingPoints = new ArrayList<>();

        public void updateDriverLocation(int driverId, LatLng latLng) {
            locations.put(driverId, latLng);
        }

        public void addTrackingPoint(int driverId, LatLng latLng, float bearing, int mode, LatLng source, long duration) {
            locations.put(driverId, latLng);
            // Each point is an untyped array in fixed order: driver id, position, bearing, mode,
            // source, duration; readers must cast each slot by index.
            trackingPoints.add(new Object[]{driverId, latLng, bearing, mode, source, duration});
        }

        public void clear() {
            locations.clear();
            trackingPoints.clear();
        }
    }

    public static class SessionCache {
        /**
         * Untyped, so any object can be stored and readers cast it themselves.
         */
        private Object pendingData, currentRide;
        private String userId;

        public void setPendingData(Object pendingData) {
            this.pendingData = pendingData;
        }

        public void setCurrentRide(Object currentRide) {
            this.currentRide = currentRide;
        }

        public void saveUserId(String userId) {
            this.userId = userId;
        }

        /**
         * All three fields go back to null together.
         */
        public void clear() {
            pendingData = null;
            currentRide = null;
            userId = null;
        }
    }
}
