package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.AccountScreensTest.open;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.splash.fragments.SplashFragment;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Screens opened by a push's notification or a link: the launcher reads the link, the client it opens shows its screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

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

	/** The launcher started by the intent signs in with the saved token; the client screen it opens. */
	private static Intent launch(Intent intent) throws Exception {
		SplashNewActivity splash = Robolectric.buildActivity(SplashNewActivity.class, intent).setup().get();
		((SplashFragment) splash.getSupportFragmentManager().findFragmentByTag(SplashFragment.class.getSimpleName())).loginWithAccessToken();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	/** The push as the system hands it to the app's push service; the notification it shows. */
	private static Notification push(String... keysAndValues) {
		RemoteMessage.Builder message = new RemoteMessage.Builder("app");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			message.addData(keysAndValues[i], keysAndValues[i + 1]);
		}
		GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
		service.onMessageReceived(message.build());
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getAllNotifications().get(shadowOf(manager).size() - 1);
	}

	/**
	 * A push's notification, tapped, opens the launcher, which tells the server the push of its campaign was opened, then the
	 * rides' home, which opens the screen of its deep index.
	 */
	@Test
	public void aPushsNotificationOpensTheScreenOfItsDeepIndex() throws Exception {
		Notification notification = push("title", "Invite again", "message", "Your friends wait", "deepindex", "1", "campaign_id", "7");
		assertEquals("Invite again", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Your friends wait", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		HomeActivity home = open(launch(shadowOf(notification.contentIntent).getSavedIntent()), HomeActivity.class);
		open(shadowOf(home).getNextStartedActivity(), ShareActivity.class);
		waitFor(() -> server.campaignsOpened(AccountScreensTest.PHONE).contains(7));
	}

	/** A push to show as a dialog waits for the home the app opens next; the dialog's button opens its deep index's screen. */
	@Test
	public void aDialogPushOpensTheScreenOfItsDeepIndexFromTheHome() throws Exception {
		push("title", "Your rides", "message", "See them", "deepindex", "0", "show_dialog", "1");
		HomeActivity home = open(launch(new Intent()), HomeActivity.class);
		assertNull(shadowOf(home).peekNextStartedActivity());
		assertEquals("Your rides", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewPushTitle)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		open(shadowOf(home).getNextStartedActivity(), RideTransactionsActivity.class);
	}

	/** An order's push opens the history at that order. */
	@Test
	public void anOrdersPushOpensTheHistoryAtThatOrder() throws Exception {
		Notification notification = push("title", "Order", "message", "On its way", "deepindex", "0", "order_id", "42", "product_type", "2");
		HomeActivity home = open(launch(shadowOf(notification.contentIntent).getSavedIntent()), HomeActivity.class);
		Intent history = shadowOf(home).getNextStartedActivity();
		assertEquals(RideTransactionsActivity.class.getName(), history.getComponent().getClassName());
		assertEquals(42, history.getIntExtra("order_id", 0));
		assertEquals(2, history.getIntExtra("product_type", 0));
	}

	/**
	 * A link's deep index picks the client the launcher opens, whose screen opens it no second time; a later launch without
	 * a link opens only the client's home.
	 */
	@Test
	public void aLinkOpensTheDeliveriesFromTheLauncherAndALaterLaunchNoLink() throws Exception {
		Intent fresh = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/open?deepindex=2")));
		assertEquals(FreshActivity.class.getName(), fresh.getComponent().getClassName());
		assertEquals(Config.getFreshClientId(), fresh.getStringExtra("last_opened_client_id"));
		assertNull(shadowOf(open(fresh, FreshActivity.class)).getNextStartedActivity());

		Config.saveClientId(MyApplication.getInstance(), Config.getAutosClientId());
		HomeActivity home = open(launch(new Intent()), HomeActivity.class);
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
