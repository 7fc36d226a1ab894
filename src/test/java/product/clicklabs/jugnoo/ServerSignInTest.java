package product.clicklabs.jugnoo;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mimevo.home.FreshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;

/**
 * Sign-in by phone against the stand-in server: a new user types the phone on the login the launcher shows, verifies the code and gives a name and
 * an email in the onboarding, then the rides open, their menu's header and account screen showing them; signed in again (by that name) with the delivery client
 * last opened, the deliveries open.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSignInTest {

	private static final String PHONE = "+919876543210";

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void phoneSignInOpensTheLastClient() throws Exception {
		StandInServer server = ServerSession.start();
		try {
			ActivityController<SplashNewActivity> launched = StartTest.launched(s -> s.getLoginState() == SplashNewActivity.State.SPLASH_LS);
			SplashNewActivity login = launched.get();
			for (int country : new int[]{5, 2}) { // the country tapped gives its code: the United Kingdom's, then India's
				login.findViewById(R.id.tvCountryCode).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(country);
				assertEquals(country == 5 ? "+44" : "+91", ((TextView) login.findViewById(R.id.tvCountryCode)).getText().toString());
			}
			((EditText) login.findViewById(R.id.editTextPhoneNumber)).setText(PHONE.substring(3));
			login.findViewById(R.id.bLoginPhoneNumber).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick(); // the permissions' disclosure
			verify(server, login);
			assertEquals(SplashNewActivity.State.SPLASH_ONBOARDING, login.getSplashState());
			SplashNewActivity splash = launched.recreate().get(); // turned while on the onboarding: the name goes in under the new user's session
			((EditText) splash.findViewById(R.id.etOnboardingName)).setText("Kiran");
			((EditText) splash.findViewById(R.id.etOnboardingLastName)).setText("Rao");
			((EditText) splash.findViewById(R.id.etOnboardingEmail)).setText("kiran.rao@example.com");
			Spinner gender = splash.findViewById(R.id.spinnerGender);
			gender.setSelection(2, false); // the third of four: female
			AccountScreensTest.layOut(gender);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < gender.getCount(); i++) { // the list shows the one picked, alone, in bold
				assertEquals(i == 2, ((TextView) gender.getAdapter().getDropDownView(i, null, gender)).getTypeface() == Typeface.defaultFromStyle(Typeface.BOLD));
			}
			splash.findViewById(R.id.bPromoSubmit).performClick();
			waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
			assertEquals("2", ServerSession.post("/reload_my_profile", "access_token", Data.userData.accessToken).getString("gender"));
			HomeActivity home = AccountScreensTest.open(shadowOf(splash).getNextStartedActivity(), HomeActivity.class);
			waitFor(() -> home.getString(R.string.txt_driver_not_found).equals(Data.autoData.getCancelReason())); // none where the phone gives no place
			MainLooper.idle();
			HomeActivityTest.assertOnScreenApart(home, home.findViewById(R.id.menuIcon));
			HomeActivityTest.tapOver(home, home.findViewById(R.id.menuIcon));
			assertEquals("Kiran Rao", ((TextView) home.findViewById(R.id.nameText)).getText().toString()); // the menu's header
			home.findViewById(R.id.profileLayout).performClick();
			AccountActivityNew account = AccountScreensTest.open(shadowOf(home).getNextStartedActivity(), AccountActivityNew.class);
			assertEquals("Kiran Rao", ((TextView) account.findViewById(R.id.TvUserName)).getText().toString());
			assertEquals("kiran.rao@example.com", ((TextView) account.findViewById(R.id.TvEmail)).getText().toString());

			Config.saveClientId(MyApplication.getInstance(), Config.getFreshClientId());
			SplashNewActivity again = Robolectric.buildActivity(SplashNewActivity.class).setup().get();
			again.startPhoneVerification(again, PHONE, "+91");
			verify(server, again);
			assertEquals("Kiran", Data.userData.firstName); // the server keeps the first and last names apart
			assertEquals(FreshActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	/**
	 * A wrong code on the code screen, at a phone's size: the server's message and OK stand apart on the screen. Back from there, turned there (the
	 * login under it is made again): the country picked and the number typed are still there, no one signed in.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void backFromTheCodeScreenKeepsTheCountryAndNumberTyped() throws Exception {
		StandInServer server = ServerSession.start();
		try {
			AccessTokenGenerator.clearAccessToken(MyApplication.getInstance()); // signed out
			ActivityController<SplashNewActivity> launched = StartTest.launched(s -> s.getLoginState() == SplashNewActivity.State.SPLASH_LS);
			SplashNewActivity login = launched.get();
			login.findViewById(R.id.tvCountryCode).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(5); // the United Kingdom
			((EditText) login.findViewById(R.id.editTextPhoneNumber)).setText("7700900123");
			login.findViewById(R.id.bLoginPhoneNumber).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
			OTPConfirmScreen otp = Robolectric.buildActivity(OTPConfirmScreen.class, shadowOf(login).getNextStartedActivity()).setup().get();
			waitFor(() -> server.lastOtp("+447700900123") != null);
			((EditText) otp.findViewById(R.id.etOtp)).setText(server.lastOtp("+447700900123") + "1");
			otp.findViewById(R.id.bVerifyOtp).performClick();
			waitFor(() -> AccountScreensTest.dialogShows("The code is not valid"));
			Dialog wrong = ShadowDialog.getLatestDialog();
			shadowOf(Looper.getMainLooper()).idle();
			HomeActivityTest.assertOnScreenApart(otp, wrong.findViewById(R.id.textViewMessage), wrong.findViewById(R.id.buttonOk));
			assertFalse(wrong.findViewById(R.id.btnOk).isShown());
			wrong.findViewById(R.id.buttonOk).performClick();
			otp.findViewById(R.id.ibOtpBack).performClick();
			assertEquals(Activity.RESULT_CANCELED, shadowOf(otp).getResultCode());
			SplashNewActivity back = launched.recreate().get();
			assertEquals("+44", ((TextView) back.findViewById(R.id.tvCountryCode)).getText().toString());
			assertEquals("7700900123", ((TextView) back.findViewById(R.id.editTextPhoneNumber)).getText().toString());
			assertEquals("", AccessTokenGenerator.getAccessTokenPair(back).first);
		} finally {
			server.stop();
		}
	}

	/** The default login (login_channel 0): Get Started asks for the phone, whose code then signs in. */
	@Test
	public void getStartedAsksForThePhoneThenItsCode() throws Exception {
		StandInServer server = ServerSession.start();
		try {
			server.offerDefaultLogin();
			SplashNewActivity login = StartTest.launched(s -> s.getLoginState() == SplashNewActivity.State.SPLASH_LS).get();
			assertFalse(login.findViewById(R.id.editTextPhoneNumber).isShown());
			login.findViewById(R.id.bLoginPhoneNumber).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
			((EditText) login.findViewById(R.id.editTextPhoneNumber)).setText(PHONE.substring(3));
			login.findViewById(R.id.bLoginPhoneNumber).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
			verify(server, login);
			assertEquals(SplashNewActivity.State.SPLASH_ONBOARDING, login.getSplashState());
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
