package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.AccountScreensTest.dialogShows;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.app.NotificationManager;
import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.OrderStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.standin.StandInServer;

/** A push handed to the app's push service reaches the open screen that listens for it, as well as its notification. */
@RunWith(RobolectricTestRunner.class)
public class PushForwardTest {

	private static final LatLng HERE = new LatLng(30.7, 76.8);

	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn("+919812345671", HERE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The push as the system hands it to the app's push service; the notifications shown. */
	private static int push(String... keysAndValues) throws Exception {
		RemoteMessage.Builder message = new RemoteMessage.Builder("app");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			message.addData(keysAndValues[i], keysAndValues[i + 1]);
		}
		GCMIntentService service = Robolectric.setupService(GCMIntentService.class);
		service.onMessageReceived(message.build());
		idle();
		return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	/** A restaurant order's status push: on its way it changes nothing; delivered, its feedback opens over the restaurants. */
	@Test
	public void aDeliveredOrdersPushOpensItsFeedback() throws Exception {
		FreshActivity menus = ServerSession.openFresh(Config.getMenusClientId(), HERE);
		String order = String.valueOf(post("/v2/place_order", "access_token", Data.userData.accessToken, "client_id", Config.getMenusClientId(),
				"restaurant_id", "1", "cart", "[{\"item_id\":112,\"quantity\":1}]", "payment_mode", "1").getInt("order_id"));
		String flag = String.valueOf(PushFlags.MENUS_STATUS.getOrdinal()), type = String.valueOf(ProductType.MENUS.getOrdinal());
		push("flag", flag, "title", "On its way", "order_status", "1", "order_id", order, "product_type", type, "client_id", Config.getMenusClientId());
		assertTrue(menus.getTopFragment() instanceof MenusFragment);
		assertEquals(2, push("flag", flag, "title", "Delivered", "order_status", String.valueOf(OrderStatus.ORDER_COMPLETED.getOrdinal()),
				"order_id", order, "product_type", type, "client_id", Config.getMenusClientId()));
		waitFor(() -> menus.getTopFragment() instanceof FeedbackFragment);
	}

	/** A paid M-Pesa push (its amount a whole number, read as text) shows its message on the rides' home. */
	@Test
	public void aMpesaPaymentPushShowsItsMessageOnTheHome() throws Exception {
		HomeActivity home = ServerSession.openHome();
		push("flag", String.valueOf(PushFlags.MPESA_PAYMENT_SUCCESS.getOrdinal()), "message", "Paid 150 by M-Pesa", "to_pay", "150");
		assertTrue(dialogShows("Paid 150 by M-Pesa"));
	}
}
