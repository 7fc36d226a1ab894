package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import product.clicklabs.jugnoo.standin.StandInServer;

/**
 * A referral link opened on a phone signed out. Apart from DeepLinkTest: the homes its links open in the same JVM still get
 * answers after their test, and those need the user this test signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralLinkTest {

	private StandInServer server;
	private String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		token = ServerSession.signIn(AccountScreensTest.PHONE, AccountMoreTest.AT);
	}

	@After
	public void stopServer() {
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** A referral link, on a phone signed out, fills the sign-up's referral code; the new user counts for the code's owner. */
	@Test
	public void aReferralLinkFillsTheSignupsCode() throws Exception {
		String code = post("/v3/login_using_access_token", "access_token", token).getJSONObject("user_data").getString("referral_code");
		Data.clearUserData(Robolectric.buildActivity(Activity.class).get()); // signed out
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/join?referral_code=" + code));
		SplashNewActivity splash = Robolectric.buildActivity(SplashNewActivity.class, link).setup().get();
		splash.startPhoneVerification(splash, "+919812345678", "+91");
		shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra(OTPConfirmScreen.EXTRA_LOGIN_RESPONSE, ServerSession.login("+919812345678")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(code, ((EditText) splash.findViewById(R.id.etReferralCode)).getText().toString());
		((EditText) splash.findViewById(R.id.etOnboardingName)).setText("Ravi");
		splash.findViewById(R.id.bPromoSubmit).performClick();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(1, post("/referral_info", "access_token", token).getJSONObject("data").getInt("referrals_count"));
	}
}
