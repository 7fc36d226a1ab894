package product.clicklabs.jugnoo.base;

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
public class BaseFragment extends Fragment implements LocationUpdate {

	private PermissionCommon permissionCommon;
	private LocationFetcher locationFetcher;

	public PermissionCommon permissionCommon() {
		if (permissionCommon == null) {
			permissionCommon = new PermissionCommon(this);
		}
		return permissionCommon;
	}

	public LocationFetcher locationProvider() {
		if (locationFetcher == null) {
			locationFetcher = new LocationFetcher(requireContext());
		}
		return locationFetcher;
	}

	@Override
	public void onLocationChanged(Location location) {
		Data.latitude = location.getLatitude();
		Data.longitude = location.getLongitude();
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
