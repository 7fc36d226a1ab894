package product.clicklabs.jugnoo.base;

import android.Manifest;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.LocationFetcher;
import product.clicklabs.jugnoo.LocationUpdate;
import product.clicklabs.jugnoo.permission.PermissionCommon;

/**
 * Base of the fragments that ask for permissions or location: one PermissionCommon and one
 * LocationFetcher per fragment.
 */
public class BaseFragment extends Fragment implements LocationUpdate, PermissionCommon.PermissionListener {

    private PermissionCommon permissionCommon;
    private LocationFetcher locationFetcher;

    public PermissionCommon permissionCommon() {
        if (permissionCommon == null) {
            permissionCommon = new PermissionCommon(this).setListener(this);
        }
        return permissionCommon;
    }

    public LocationFetcher locationProvider() {
        if (locationFetcher == null) {
            locationFetcher = new LocationFetcher(requireContext());
        }
        return locationFetcher;
    }

    /** The fragment's location updates: start(this, interval) sends each fix to onLocationReceived. */
    public LocationFetcher getLocationUpdater() {
        return locationProvider();
    }

    @Override
    public void onLocationChanged(Location location) {
        onLocationReceived(location);
    }

    /** A fix from the fragment's updates: it becomes the app's current position. */
    public void onLocationReceived(Location location) {
        Data.latitude = location.getLatitude();
        Data.longitude = location.getLongitude();
    }

    /** Asks for the location permission (request code 1011); permissionGranted(1011) follows once it is given. */
    public void checkLocationPermission() {
        permissionCommon().requestPermissionsSimple(1011, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A permission asked through permissionCommon() was granted; fragments that ask take it here. */
    @Override
    public void permissionGranted(int requestCode) {
    }

    @Override
    public void onPermissionPermanentlyDenied(int requestCode) {
    }

    /** True: a permission denied for good offers the app's settings, as without a listener. */
    @Override
    public boolean onPermissionDenied(int requestCode, boolean neverAskAgainChecked) {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionCommon().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationFetcher != null) {
            locationFetcher.destroy();
        }
    }
}
