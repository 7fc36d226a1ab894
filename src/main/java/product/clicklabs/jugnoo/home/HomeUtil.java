package product.clicklabs.jugnoo.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.home.models.VehicleIconSet;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.LocaleHelper;
import product.clicklabs.jugnoo.utils.MapUtils;

/** Helpers of the home screens: default request params, saved addresses and their map markers. */
public class HomeUtil {

    /** How the saved addresses show on the map at the current zoom. */
    public enum SavedAddressState { BLANK, MARKER, MARKER_WITH_TEXT }

    /** Saved addresses closer than this (metres) to a point stand for it. */
    private static final double SAVED_ADDRESS_RADIUS = 100;

    private final List<Marker> savedAddressMarkers = new ArrayList<>();
    private final List<Marker> otherAddressMarkers = new ArrayList<>();

    /** The params every request carries besides its own: language, client (where the request names none) and, once signed in, the access token. */
    public void putDefaultParams(Map<String, String> params) {
        params.put("locale", LocaleHelper.getLanguage(MyApplication.getInstance()));
        params.putIfAbsent("client_id", Config.getDefaultClientId());
        if (Data.userData != null) {
            params.put("access_token", Data.userData.accessToken);
        }
    }

    /** A logout the user asked for: the stored session is cleared, then next opens (the splash screen when null). */
    public void logout(Activity activity, Intent next) {
        activity.getSharedPreferences("myPref", Activity.MODE_PRIVATE).edit().clear().commit();
        Data.clearUserData(activity);
        if (next == null) {
            HomeActivity.logoutAndRestart(activity);
        } else {
            activity.startActivity(next);
            activity.finish();
        }
    }

    public void checkLocale(Activity activity) {
        LocaleHelper.setLocale(activity, LocaleHelper.getLanguage(activity));
    }

    /** The user's saved places (home, work and the others). */
    public static ArrayList<SearchResult> getSavedPlaces(Activity activity) {
        ArrayList<SearchResult> saved = Data.userData == null ? null : Data.userData.getSavedSearchResults();
        return saved == null ? new ArrayList<>() : saved;
    }

    /**
     * The saved place nearest to latLng within SAVED_ADDRESS_RADIUS, or null. With onlyHomeWork the
     * other saved places are not looked at.
     */
    public static SearchResult findSavedAddress(Activity activity, LatLng latLng, boolean onlyHomeWork) {
        if (latLng == null) {
            return null;
        }
        SearchResult nearest = null;
        double nearestDistance = SAVED_ADDRESS_RADIUS;
        for (SearchResult result : getSavedPlaces(activity)) {
            if (onlyHomeWork && result.getType() != SearchResult.Type.HOME && result.getType() != SearchResult.Type.WORK) {
                continue;
            }
            double distance = MapUtils.distance(latLng, result.getLatLng());
            if (distance <= nearestDistance) {
                nearest = result;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    /** Adds a marker for each saved place; with text the place's name goes on the marker. */
    public void showSavedAddressMarkers(HomeActivity activity, ASSL assl, GoogleMap map, boolean withText, PassengerScreenMode mode) {
        clearSavedAddressMarkers(map);
        if (map == null || mode != PassengerScreenMode.P_INITIAL) {
            return;
        }
        for (SearchResult result : getSavedPlaces(activity)) {
            MarkerOptions options = new MarkerOptions().position(result.getLatLng())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_car_marker));
            if (withText) {
                options.title(result.getName());
            }
            savedAddressMarkers.add(map.addMarker(options));
        }
    }

    /** Draws the saved-address markers again, as the zoom last set them. */
    public void refreshSavedAddressMarkers(HomeActivity activity, ASSL assl, GoogleMap map, PassengerScreenMode mode) {
        SavedAddressState state = HomeActivity.getSavedAddressState(activity);
        if (state != SavedAddressState.BLANK) {
            showSavedAddressMarkers(activity, assl, map, state == SavedAddressState.MARKER_WITH_TEXT, mode);
        }
    }

    /** After the map was cleared: markers are made again for the saved addresses. */
    public void refreshMapView(HomeActivity activity, ASSL assl, GoogleMap map, boolean withText, PassengerScreenMode mode) {
        savedAddressMarkers.clear();
        otherAddressMarkers.clear();
        showSavedAddressMarkers(activity, assl, map, withText, mode);
    }

    /** The markers of the addresses are drawn for the zoom state the map is in. */
    public void resetMapOverlays(HomeActivity activity, ASSL assl, GoogleMap map, PassengerScreenMode mode) {
        if (HomeActivity.getSavedAddressState(activity) == SavedAddressState.BLANK) {
            clearSavedAddressMarkers(map);
        } else {
            refreshSavedAddressMarkers(activity, assl, map, mode);
        }
    }

    public void clearSavedAddressMarkers(GoogleMap map) {
        for (Marker marker : savedAddressMarkers) {
            marker.remove();
        }
        savedAddressMarkers.clear();
    }

    public void clearOtherAddressMarkers(GoogleMap map) {
        for (Marker marker : otherAddressMarkers) {
            marker.remove();
        }
        otherAddressMarkers.clear();
    }

    public static VehicleIconSet getVehicleIconSet(String name) {
        return VehicleIconSet.fromName(name);
    }

    /** Loads the vehicle's image from url into the view, the resource standing in meanwhile. */
    public static void setVehicleIcon(Activity activity, ImageView imageView, String url, int placeholder,
                                      boolean invoice, Callback callback) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.with(activity).load(url).placeholder(placeholder).error(placeholder).into(imageView, callback);
    }

    /** The mode if the selected region allows it, otherwise cash. */
    public static int getAllowedPaymentOption(int paymentMode, HomeActivity activity) {
        Region region = activity.getRequestModel().getRegionSelected();
        if (region != null && region.getRestrictedPaymentModes().contains(paymentMode)) {
            return PaymentOption.CASH.getOrdinal();
        }
        return paymentMode;
    }

    /** Opens support for the ride, to raise an issue or book it again. */
    public static void rebookRide(Activity activity, int engagementId, String rebookData) {
        activity.startActivity(new Intent(activity, SupportActivity.class)
                .putExtra("engagement_id", engagementId).putExtra("rebook_data", rebookData));
    }

    public static void openIssueTicket(Activity activity, int engagementId, int orderId) {
        activity.startActivity(new Intent(activity, SupportActivity.class)
                .putExtra("engagement_id", engagementId).putExtra("order_id", orderId));
    }

    public static void openTicketSupport(Activity activity) {
        activity.startActivity(new Intent(activity, SupportActivity.class));
    }
}
