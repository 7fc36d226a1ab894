/*
 * Covers account deletion from the inbox's notification settings under Robolectric, with a
 * StandInServer started and signed in to for each test, at a 360x640 dp screen for the whole
 * class. openSettings opens the settings fragment from the inbox and returns its view. shown reads
 * a button's visibility on it. requested signs in with the token again to read the server's
 * deletion flag. Each test compares the request and cancel buttons with that flag. The deletion
 * screen is started for a result, which the tests hand back to the inbox with receiveResult.
 */
package product.clicklabs.jugnoo;

import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.AccountScreensTest.dialogShows;
import static product.clicklabs.jugnoo.AccountScreensTest.open;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.fragments.NotificationSettingFragment;
import product.clicklabs.jugnoo.home.DeleteMyAccountActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Account deletion from the inbox's settings: requested, pending (the cancel button), cancelled. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountDeletionTest {

	/**
	 * Kept as constants so the third test can sign in again with the same phone and place.
	 */
	static final String PHONE = "+919876543210";
	static final LatLng AT = new LatLng(30.7333, 76.7794);
	/**
	 * The server, started and stopped around each test.
	 */
	StandInServer server;
	/**
	 * The token from sign-in, used to post to the server directly.
	 */
	String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		token = ServerSession.signIn(PHONE, AT);
	}

	@After
	public void stopServer() {
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** The notification settings, opened by a tap on the inbox's settings icon, which stands beside its back and title. */
	public static View openSettings(NotificationCenterActivity inbox) {
		View icon = inbox.findViewById(R.id.ivSettings);
		HomeActivityTest.assertOnScreenApart(inbox, inbox.findViewById(R.id.backImg), inbox.findViewById(R.id.textViewTitle), icon);
		HomeActivityTest.tapOver(inbox, icon);
		// Looks up the settings fragment by its class name as tag; requireView throws if the
		// fragment has no view yet.
		return inbox.getSupportFragmentManager().findFragmentByTag(NotificationSettingFragment.class.getName()).requireView();
	}

	static boolean shown(View settings, int id) {
		return settings.findViewById(id).getVisibility() == View.VISIBLE;
	}

	int requested() throws Exception {
		// A login with the token returns app_config, whose requested_for_account_deletion is 1
		// while a request is pending and 0 otherwise.
		return post("/v3/login_using_access_token", "access_token", token).getJSONObject("app_config").getInt("requested_for_account_deletion");
	}

	@Test
	public void aRequestedDeletionIsPendingUntilCancelled() throws Exception {
		NotificationCenterActivity inbox = open(clickMenu(MenuInfoTags.INBOX), NotificationCenterActivity.class);
		View settings = openSettings(inbox);
		assertFalse(shown(settings, R.id.cancelDeletionButton));
		settings.findViewById(R.id.requestDeletionButton).performClick();
		// The request button starts the deletion screen for a result; the recorded intent is
		// needed again to deliver that result.
		ShadowActivity.IntentForResult asked = shadowOf(inbox).getNextStartedActivityForResult();
		DeleteMyAccountActivity delete = open(asked.intent, DeleteMyAccountActivity.class);
		((EditText) delete.findViewById(R.id.etReason)).setText("Moving away");
		delete.findViewById(R.id.btnSubmit).performClick();
		// Submitting finishes the screen only after the server answers, so the test waits for it.
		waitFor(delete::isFinishing);
		// Robolectric does not return a finished activity's result to its caller by itself, so the
		// result code is handed to the inbox here.
		shadowOf(inbox).receiveResult(asked.intent, shadowOf(delete).getResultCode(), null);
		assertTrue(shown(settings, R.id.cancelDeletionButton));
		assertFalse(shown(settings, R.id.requestDeletionButton));
		assertEquals(1, requested());
		// pending when the settings open again
		inbox.navigateBack();
		shadowOf(Looper.getMainLooper()).idle();
		View again = openSettings(inbox);
		assertTrue(shown(again, R.id.cancelDeletionButton));

		again.findViewById(R.id.cancelDeletionButton).performClick();
		// The cancel asks for confirmation first; after the server answers, a second dialog
		// reports it and is dismissed with its OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> dialogShows("Account deletion request cancelled"));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		assertTrue(shown(again, R.id.requestDeletionButton));
		assertFalse(shown(again, R.id.cancelDeletionButton));
		assertEquals(0, requested());
	}

	/** The deletion screen, its empty field asking for the reason, left by its back arrow, a reason typed: the settings still offer the request, and the server has none. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDeletionScreenLeftByBackRequestsNothing() throws Exception {
		NotificationCenterActivity inbox = open(clickMenu(MenuInfoTags.INBOX), NotificationCenterActivity.class);
		View settings = openSettings(inbox);
		HomeActivityTest.tapOver(inbox, settings.findViewById(R.id.requestDeletionButton));
		ShadowActivity.IntentForResult asked = shadowOf(inbox).getNextStartedActivityForResult();
		DeleteMyAccountActivity delete = open(asked.intent, DeleteMyAccountActivity.class);
		EditText reason = delete.findViewById(R.id.etReason);
		// The reason field starts empty and shows its hint.
		assertTrue(reason.getText().length() == 0 && "Please mention the reason".equals(String.valueOf(reason.getHint())));
		HomeActivityTest.assertOnScreenApart(delete, delete.findViewById(R.id.ivBack), reason, delete.findViewById(R.id.btnSubmit));
		reason.setText("Moving away");
		// Leaving by the back arrow finishes the screen with the typed reason unsent.
		delete.findViewById(R.id.ivBack).performClick();
		assertTrue(delete.isFinishing());
		// The result is handed back as in the first test, and the buttons still match a server
		// with no request.
		shadowOf(inbox).receiveResult(asked.intent, shadowOf(delete).getResultCode(), null);
		assertTrue(shown(settings, R.id.requestDeletionButton));
		assertFalse(shown(settings, R.id.cancelDeletionButton));
		assertEquals(0, requested());
	}

	@Test
	public void aDeletionPendingAtSignInShowsCancelAndARefusedCancelKeepsIt() throws Exception {
		// The request is made straight on the server with an empty reason, then a new sign-in lets
		// the app learn of it at login.
		post("/delete_account_request", "access_token", token, "reason", "");
		ServerSession.signIn(PHONE, AT);
		View settings = openSettings(open(clickMenu(MenuInfoTags.INBOX), NotificationCenterActivity.class));
		assertTrue(shown(settings, R.id.cancelDeletionButton));
		assertFalse(shown(settings, R.id.requestDeletionButton));
		// cancelled meanwhile elsewhere: the server refuses and says why
		post("/cancel_delete_account_request", "access_token", token);
		settings.findViewById(R.id.cancelDeletionButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> dialogShows("No account deletion request to cancel"));
		assertTrue(shown(settings, R.id.cancelDeletionButton));
	}
}
