package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import product.clicklabs.jugnoo.carpoolv2.activities.CarpoolHomeActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Screens that printed an error and went on: what they show once the error is gone. */
@RunWith(RobolectricTestRunner.class)
public class LoggedErrorsTest {

	StandInServer server;
	/**
	 * Taken when the test instance is built, before any test changes it, so stop can put back the
	 * zone every later test expects.
	 */
	TimeZone zone = TimeZone.getDefault();

	@Before
	public void start() throws Exception {
		server = ServerSession.start();
		// The pickup test expects this very point back, formatted to five decimals, as the
		// address.
		ServerSession.signIn("+919812345678", new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() {
		// Undoes the zone set by the history test; without it the Kolkata zone would leak into
		// every later test in the same JVM.
		TimeZone.setDefault(zone);
		server.stop();
	}

	@Test
	public void anAnywhereOrdersTimeInTheHistoryIsInTheUsersZone() throws Exception {
		// Kolkata is UTC+5:30, so a UTC time on the server and its local display differ and the
		// check can tell them apart.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		post("/anywhere/place_order", "access_token", Data.userData.accessToken, "task_description", "Bring the keys", "from_address", "12 Park Road",
				"from_latitude", "30.70", "from_longitude", "76.80", "deliveries", "[{\"address\":\"5 Mall Road\",\"latitude\":30.72,\"longitude\":76.82}]",
				"payment_mode", "1");
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The server's own creation time of the order just placed, the first and only row of the
		// history.
		String placed = post("/order_history", "access_token", Data.userData.accessToken).getJSONArray("data").getJSONObject(0).getString("created_at");
		RideTransactionsActivity history = Robolectric.buildActivity(RideTransactionsActivity.class).setup().get();
		RecyclerView rows = history.getRideTransactionsFragment().requireView().findViewById(R.id.recyclerView);
		// The history loads on another thread, so the adapter may be null or empty until the
		// answer has been handled on the main looper.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
		// Without a measure and layout the list makes no view holders, and the lookup of position
		// 0 would return null.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		TextView time = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewDetailsValue);
		// placed at the server's UTC time, shown 5:30 later
		assertEquals(new SimpleDateFormat("dd MMM, yyyy h:mm a", Locale.getDefault()).format(utc.parse(placed.replace('T', ' ').substring(0, 19))), time.getText().toString());
	}

	@Test
	public void theTimePickedForAnOfferedPoolRideShows() throws Exception {
		CarpoolHomeActivity home = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.CAR_POOL_V2), CarpoolHomeActivity.class);
		home.findViewById(R.id.tvConfirmDateTime).performClick();
		idle();
		// Tomorrow, so the chosen date is one the picker can accept; the hour and minute are then
		// copied from the time dialog rather than set, so the expected text matches whatever it
		// offers.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DATE, 1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		ShadowTimePickerDialog picked = shadowOf(time);
		at.set(Calendar.HOUR_OF_DAY, picked.getHourOfDay());
		at.set(Calendar.MINUTE, picked.getMinute());
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(new SimpleDateFormat("dd MMM, h:mm a", Locale.getDefault()).format(at.getTime()),
				((TextView) home.findViewById(R.id.tvConfirmDateTime)).getText().toString());
	}

	@Test
	public void theRidesHomeShowsThePickupThatTheServerGeocoded() throws Exception {
		// Opened with the signed-in point's coordinates, the same ones whose address the server
		// answers with.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent(MyApplication.getInstance(), HomeActivity.class)
				.putExtra("latitude", Data.latitude).putExtra("longitude", Data.longitude)).setup();
		TextView pickup = home.get().findViewById(R.id.pickupAddress);
		// no saved place there: the server's address of the point (the stand-in's are coordinates)
		waitFor(() -> pickup.getText().toString().equals("30.73330, 76.77940"));
		// The geocoded answer is also kept as the current search result, not only shown in the
		// view.
		assertEquals("30.73330, 76.77940", Data.autoData.getSearchResult().getAddress());
		home.pause().stop().destroy(); // its push receiver goes with it
	}

	@Test
	public void aCartPushOnTheRidesHomeOpensTheGroceryWithItsCartFlag() throws Exception {
		HomeActivity home = ServerSession.openHome();
		// The home listens for this local broadcast; open_type 3 is the value that makes it switch
		// to the grocery client.
		LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("fatafat-cart-broadcast").putExtra("open_type", 3));
		idle();
		// the grocery screen reads the flag from the bundle that the switch hands on (handleAppSwitchCart)
		Intent grocery = shadowOf(home).getNextStartedActivity();
		assertEquals(Config.getGroceryClientId(), grocery.getStringExtra("last_opened_client_id"));
		assertTrue(grocery.getBundleExtra("app_switch_bundle").getBoolean("app_cart_switch_bundle"));
	}
}
