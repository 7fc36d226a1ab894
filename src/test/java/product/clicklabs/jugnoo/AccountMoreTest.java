package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.AccountScreensTest.open;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.fragments.DocumentUploadFragment;
import product.clicklabs.jugnoo.home.fragments.ReferralEarningsFragment;
import product.clicklabs.jugnoo.promotion.PartnerTypesActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.promotion.parttimepartner.PartTimePartnerActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;

/** More of the account and its menu screens: logging out, about, the user's referral code and the friends who used it,
 * a partner's documents. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreTest {

	static final LatLng AT = new LatLng(30.7333, 76.7794);
	private StandInServer server;
	private String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		token = ServerSession.signIn(AccountScreensTest.PHONE, AT);
	}

	@After
	public void stopServer() {
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** Logout on the account screen, confirmed, ends the session on the server and starts the app again from its splash. */
	@Test
	public void loggingOutEndsTheSessionAndStartsAgainFromTheSplash() throws Exception {
		AccountActivityNew account = AccountScreensTest.openAccount();
		account.findViewById(R.id.layoutLogout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(account::isFinishing);
		assertEquals(SplashNewActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		assertEquals(101, post("/reload_my_profile", "access_token", token).getInt("flag")); // the token is no longer known
	}

	@Test
	public void aboutOpensFromTheAccount() {
		AccountActivityNew account = AccountScreensTest.openAccount();
		account.findViewById(R.id.tvAbout).performClick();
		AboutActivity about = open(shadowOf(account).getNextStartedActivity(), AboutActivity.class);
		assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.tvScreenTitle)).getText().toString());
	}

	/** Free rides (the referral screen) shows the user's own code from the login. */
	@Test
	public void freeRidesShowTheUsersReferralCode() throws Exception {
		ShareActivity share = open(clickMenu(MenuInfoTags.FREE_RIDES), ShareActivity.class);
		String code = post("/v3/login_using_access_token", "access_token", token).getJSONObject("user_data").getString("referral_code");
		assertEquals(code, ((TextView) share.findViewById(R.id.tvReferralCodeValue)).getText().toString());
	}

	/** A friend who signed up with the user's code is counted on free rides, and the count lists the friend. */
	@Test
	public void aFriendWhoSignedUpWithTheCodeIsListedOnFreeRides() throws Exception {
		String code = post("/v3/login_using_access_token", "access_token", token).getJSONObject("user_data").getString("referral_code");
		String friend = ServerSession.signIn("+919812345678", AT);
		post("/update_user_profile", "access_token", friend, "updated_user_name", "Ravi Kumar", "referral_code", code);
		token = ServerSession.signIn(AccountScreensTest.PHONE, AT);
		ShareActivity share = open(clickMenu(MenuInfoTags.FREE_RIDES), ShareActivity.class);
		TextView count = share.findViewById(R.id.tvReferralsCount);
		waitFor(() -> count.getText().toString().endsWith("\n1"));
		count.performClick();
		assertEquals("Ravi Kumar", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]).trim());
	}

	/** A part-time partner's document uploaded again from the earnings goes to the server and waits for its approval there. */
	@Test
	public void aPartnersDocumentUploadedFromTheEarningsWaitsForApproval() throws Exception {
		server.offerPartnerPrograms();
		token = ServerSession.signIn(AccountScreensTest.PHONE, AT);
		PartnerTypesActivity types = open(clickMenu(MenuInfoTags.FREE_RIDES), PartnerTypesActivity.class);
		types.findViewById(R.id.cvPartTimePartner).performClick();
		PartTimePartnerActivity partTime = open(shadowOf(types).getNextStartedActivity(), PartTimePartnerActivity.class);
		partTime.findViewById(R.id.rlEarnings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View earnings = partTime.getSupportFragmentManager().findFragmentByTag(ReferralEarningsFragment.class.getName()).requireView();
		waitFor(() -> earnings.findViewById(R.id.verifyText).getVisibility() == View.VISIBLE);
		FragmentManager fragments = partTime.getSupportFragmentManager();
		waitFor(() -> { // the documents tile opens the upload once the server's documents are in
			earnings.findViewById(R.id.documentView).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return fragments.findFragmentByTag(DocumentUploadFragment.class.getName()) != null;
		});
		fragments.findFragmentByTag(DocumentUploadFragment.class.getName()).requireView().findViewById(R.id.btnUpload).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(partTime).getNextStartedActivityForResult();
		File image = new File(partTime.getCacheDir(), "id.jpg");
		Files.write(image.toPath(), new byte[]{1, 2, 3});
		shadowOf(partTime).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		TextView status = earnings.findViewById(R.id.documentStatus);
		waitFor(() -> status.getVisibility() == View.VISIBLE && partTime.getString(R.string.pending_approval).equals(status.getText().toString()));
		assertEquals(4, post("/fetch_documents", "access_token", token).getJSONArray("documents").getJSONObject(0).getInt("status"));
	}
}
