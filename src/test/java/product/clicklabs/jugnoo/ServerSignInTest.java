package product.clicklabs.jugnoo;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mimevo.home.FreshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.standin.StandInServer;

/**
 * Sign-in by phone against the stand-in server: a new user types the phone on the login the launcher shows, verifies the code and gives a name in
 * the onboarding, then the rides open; signed in again (by that name) with the delivery client
 * last opened, the deliveries open.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSignInTest {

	private static final String PHONE = "+919876543210";

	@Test
	public void phoneSignInOpensTheLastClient() throws Exception {
		StandInServer server = ServerSession.start();
		try {
			ActivityController<SplashNewActivity> launched = StartTest.launched(s -> s.getLoginState() == SplashNewActivity.State.SPLASH_LS);
			SplashNewActivity login = launched.get();
			((EditText) login.findViewById(R.id.editTextPhoneNumber)).setText(PHONE.substring(3));
			login.findViewById(R.id.bLoginPhoneNumber).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick(); // the permissions' disclosure
			verify(server, login);
			assertEquals(SplashNewActivity.State.SPLASH_ONBOARDING, login.getSplashState());
			SplashNewActivity splash = launched.recreate().get(); // turned while on the onboarding: the name goes in under the new user's session
			((EditText) splash.findViewById(R.id.etOnboardingName)).setText("Asha");
			splash.findViewById(R.id.bPromoSubmit).performClick();
			waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

			Config.saveClientId(MyApplication.getInstance(), Config.getFreshClientId());
			SplashNewActivity again = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
			again.startPhoneVerification(again, PHONE, "+91");
			verify(server, again);
			assertEquals("Asha", Data.userData.firstName);
			assertEquals(FreshActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	/** The splash's phone verification: the code screen, the code the server sent, its answer back to the splash. */
	private static void verify(StandInServer server, SplashNewActivity splash) throws Exception {
		Intent otpIntent = shadowOf(splash).getNextStartedActivity();
		OTPConfirmScreen otpScreen = Robolectric.buildActivity(OTPConfirmScreen.class, otpIntent).setup().get();
		waitFor(() -> server.lastOtp(PHONE) != null);
		((EditText) otpScreen.findViewById(R.id.etOtp)).setText(server.lastOtp(PHONE));
		otpScreen.findViewById(R.id.bVerifyOtp).performClick();
		waitFor(otpScreen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(otpScreen).getResultCode());
		shadowOf(splash).receiveResult(otpIntent, Activity.RESULT_OK, shadowOf(otpScreen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
