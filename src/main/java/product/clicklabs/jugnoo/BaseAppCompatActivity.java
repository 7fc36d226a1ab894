package product.clicklabs.jugnoo;

import android.location.Location;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.MenuBar;

/**
 * Base of the screens that Dagger may inject: an activity with a bound injector gets its members
 * before onCreate, and gives its fragments their injector.
 */
public class BaseAppCompatActivity extends AppCompatActivity implements HasAndroidInjector, LocationUpdate {

	@Inject
	DispatchingAndroidInjector<Fragment> fragmentInjector;

	private LocationFetcher locationFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyApplication application = (MyApplication) getApplication();
		if (application.dispatchingAndroidInjector != null) {
			application.dispatchingAndroidInjector.maybeInject(this);
		}
		super.onCreate(savedInstanceState);
	}

	public LocationFetcher getLocationFetcher() {
		if (locationFetcher == null) {
			locationFetcher = new LocationFetcher(this);
		}
		return locationFetcher;
	}

	@Override
	public void onLocationChanged(Location location) {
		Data.latitude = location.getLatitude();
		Data.longitude = location.getLongitude();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (locationFetcher != null) {
			locationFetcher.destroy();
		}
	}

	/** Support chat, from the menu. */
	public void openFuguSupport() {
		HomeActivity.openChatSupport(this, false, false);
	}

	/** The screen's side menu, on the screens that have one. */
	public MenuBar getMenuBar() {
		return null;
	}

	@Override
	public AndroidInjector<Object> androidInjector() {
		return (AndroidInjector) fragmentInjector;
	}
}
