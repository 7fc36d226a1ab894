package product.clicklabs.jugnoo;

import android.content.Intent;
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
import product.clicklabs.jugnoo.permission.PermissionCommon;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * Base of the screens that Dagger may inject: an activity with a bound injector gets its members
 * before onCreate, and gives its fragments their injector.
 */
public class BaseAppCompatActivity extends AppCompatActivity implements HasAndroidInjector, LocationUpdate, PermissionCommon.PermissionListener {

    @Inject
    DispatchingAndroidInjector<Fragment> fragmentInjector;

    private LocationFetcher locationFetcher;
    private PermissionCommon permissionCommon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication application = (MyApplication) getApplication();
        if (shouldApplyBaseBehaviour() && application.dispatchingAndroidInjector != null) {
            application.dispatchingAndroidInjector.maybeInject(this);
        }
        super.onCreate(savedInstanceState);
    }

    /** Whether this screen gets the base's member injection; a screen that sets itself up alone says no. */
    public boolean shouldApplyBaseBehaviour() {
        return true;
    }

    public LocationFetcher getLocationFetcher() {
        if (locationFetcher == null) {
            locationFetcher = new LocationFetcher(this);
        }
        return locationFetcher;
    }

    @Override
    public void onLocationChanged(Location location) {
        onLocationUpdated(location);
    }

    /** A new fix from the location fetcher; screens that follow the location override it. */
    public void onLocationUpdated(Location location) {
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

    /** The status bar in the theme colour. */
    public void setStatusBarColor() {
        Utils.setStatusBarColor(R.color.theme_color, this);
    }

    /** A push that reached this screen; the screens that take pushes override it. */
    public void onPushIntent(Intent intent) {
    }

    /** The same push under the other name that screens override; it goes on to onPushIntent. */
    public void handlePushResponse(Intent intent) {
        onPushIntent(intent);
    }

    /** The screen's runtime permission requests, made once it has a content view. */
    public PermissionCommon getPermissionCommon() {
        if (permissionCommon == null) {
            permissionCommon = new PermissionCommon(this).setListener(this);
        }
        return permissionCommon;
    }

    /** A permission asked through getPermissionCommon was granted; screens that ask take it here. */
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCommon != null) {
            permissionCommon.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Help, from a screen's help link: the support chat. */
    public void openHelp() {
        openFuguSupport();
    }

    /** What every screen checks on resume: that the user's session still stands. */
    public void onResumeCommon() {
        HomeActivity.verifyUserSession(this);
    }

    /** The screen's title; screens with their own title view show it there. */
    public void setHeaderTitle(String title) {
        setTitle(title);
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
