package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.allow;
import static product.clicklabs.jugnoo.ServerSession.answerPermissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Function;

import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;

import product.clicklabs.jugnoo.splash.fragments.SplashFragment;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The launcher of the manifest starts with MyApplication and shows the splash; -Dscreenshot=FILE.png saves the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsTheSplash() throws Exception {
		MyApplication app = MyApplication.getInstance();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashNewActivity activity = (SplashNewActivity) Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertSame(app, activity.getApplication());
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SplashFragment.class.getSimpleName()));
		String screenshot = System.getProperty("screenshot");
		if (screenshot != null) {
			View screen = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(screenshot)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** At a phone's size a signed-out launch first shows the location disclosure on its own ground, its title, text and two buttons apart; Allow asks the phone, and allowed, the login follows. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theLocationDisclosureStandsApartAndAllowGoesOn() throws Exception {
		StandInServer server = ServerSession.start();
		try {
			Robolectric.setupContentProvider(FirebaseInitProvider.class);
			SplashNewActivity splash = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Dialog disclosure = ShadowDialog.getLatestDialog();
			View title = disclosure.findViewById(R.id.textViewDisclosureTitle);
			assertEquals(PixelFormat.OPAQUE, ((View) title.getParent()).getBackground().getOpacity());
			HomeActivityTest.assertOnScreenApart(splash, title, disclosure.findViewById(R.id.textViewRationale), disclosure.findViewById(R.id.textViewSteps),
					disclosure.findViewById(R.id.buttonOk), disclosure.findViewById(R.id.buttonCancel));
			disclosure.findViewById(R.id.buttonOk).performClick();
			answerPermissions(splash, true);
			waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return splash.getLoginState() == SplashNewActivity.State.SPLASH_LS;
			});
		} finally {
			server.stop();
		}
	}

	/** The launcher, with location allowed, run until the condition holds (the push token's ten-second timer included). */
	static SplashNewActivity launch(Function<SplashNewActivity, Boolean> until) throws InterruptedException {
		return launched(until).get();
	}

	/** The same launch, by its controller (which can recreate the screen, as a rotation does). */
	static ActivityController<SplashNewActivity> launched(Function<SplashNewActivity, Boolean> until) throws InterruptedException {
		allow(Manifest.permission.ACCESS_FINE_LOCATION);
		Robolectric.setupContentProvider(FirebaseInitProvider.class); // as the phone starts the manifest's providers
		ActivityController<SplashNewActivity> splash = Robolectric.buildActivity(SplashNewActivity.class).setup();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return until.apply(splash.get());
		});
		return splash;
	}

	/**
	 * Launched signed in, with location allowed: the splash asks Play services for the push token (on the JVM Play services fails
	 * to give one, and the splash goes on without it), signs in with the saved token and opens the last client, the rides.
	 */
	@Test
	public void aSignedInLaunchOpensTheRidesOnceLocationIsAllowed() throws Exception {
		StandInServer server = ServerSession.start();
		try {
			ServerSession.signIn(AccountScreensTest.PHONE, AccountMoreTest.AT);
			SplashNewActivity splash = launch(s -> shadowOf(s).peekNextStartedActivity() != null);
			assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	/** A later launch, with the push token that Play services handed the app before kept: the splash still signs in and opens the rides, once. */
	@Test
	public void aLaunchWithAPushTokenKeptFromBeforeOpensTheRidesOnce() throws Exception {
		StandInServer server = ServerSession.start();
		try {
			ServerSession.signIn(AccountScreensTest.PHONE, AccountMoreTest.AT);
			Robolectric.setupService(GCMIntentService.class).onNewToken("token1");
			SplashNewActivity splash = launch(s -> shadowOf(s).peekNextStartedActivity() != null);
			assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
			MainLooper.idle();
			assertNull(shadowOf(splash).getNextStartedActivity());
		} finally {
			server.stop();
		}
	}

	/**
	 * Launched signed in, location refused: the splash's disclosure asks, a refusal the phone would explain again offers Retry, which asks
	 * again; refused for good, its Settings opens the app's settings, and back from there with location allowed the splash goes on to the rides.
	 */
	@Test
	public void aRefusedLocationAllowedInTheSettingsOpensTheRidesOnReturn() throws Exception {
		StandInServer server = ServerSession.start();
		try {
			ServerSession.signIn(AccountScreensTest.PHONE, AccountMoreTest.AT);
			Robolectric.setupContentProvider(FirebaseInitProvider.class);
			ActivityController<SplashNewActivity> controller = Robolectric.buildActivity(SplashNewActivity.class).setup();
			SplashNewActivity splash = controller.get();
			refuseLocation(splash, true);
			assertTrue(AccountScreensTest.dialogShows(splash.getString(R.string.dialog_message_splash_fragment1, splash.getString(R.string.app_name))));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Retry
			refuseLocation(splash, false);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Settings
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
			allow(Manifest.permission.ACCESS_FINE_LOCATION); // in the app's settings
			controller.pause().stop().restart().resume();
			waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return shadowOf(splash).peekNextStartedActivity() != null;
			});
			assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	/** The splash's location disclosure agreed to, and the phone's ask that follows refused (explained again next time, or not). */
	private static void refuseLocation(SplashNewActivity splash, boolean rationale) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, rationale);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, answerPermissions(splash, false)[0]);
	}

	/** A saved token that the server refuses signs the user out: the notice, whose OK starts the splash again, signed out. */
	@Test
	public void aTokenTheServerRefusesSignsOutToTheSplash() throws Exception {
		StandInServer server = ServerSession.start();
		try {
			AccessTokenGenerator.saveAuthToken(MyApplication.getInstance(), "unknown");
			SplashNewActivity splash = launch(s -> AccountScreensTest.dialogShows(s.getString(R.string.logout_automatically)));
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(SplashNewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
			assertEquals("", AccessTokenGenerator.getAccessTokenPair(splash).first);
		} finally {
			server.stop();
		}
	}
}
