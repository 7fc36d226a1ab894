package product.clicklabs.jugnoo.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.MainLooper.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.activities.CustomerTrackingActivity;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.activities.DriverCarPoolRideActivity;
import product.clicklabs.jugnoo.carpoolv2.activities.MatchingRidesActivity;
import product.clicklabs.jugnoo.carpoolv2.activities.MyRidesActivity;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.v2newui.RidesHistory;

/** Car pool rides past joining them: their details from My Rides and the history, relay rides. */
@RunWith(RobolectricTestRunner.class)
public class CarPoolMoreTest {

	private StandInServer server;
	private String url, token;

	@Before
	public void signIn() throws Exception {
		server = new StandInServer(0);
		server.start();
		url = "http://127.0.0.1:" + server.getPort();
		Prefs.with(MyApplication.getInstance()).save("server_url", url);
		post("/customer/generate_login_otp", "phone_no=%2B919876543210");
		String login = post("/customer/verify_login_otp", "phone_no=%2B919876543210&login_otp=" + server.lastOtp("+919876543210"));
		new JSONParser().parseUserData(MyApplication.getInstance(), login, new Gson().fromJson(login, LoginResponse.class), new LatLng(30.7, 76.8));
		token = Data.userData.accessToken;
		post("/update_user_profile", "access_token=" + token + "&updated_user_name=Riya+Rider");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void myOfferedRideOpensWithTheRiderOnIt() throws Exception {
		String session = offer(token, 30.70, 76.80, 30.75, 76.85, "2030-01-01 09:00:00");
		book(signInAs("+919800000002", "Ravi Rider"), session);
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asDriver = myRides.findViewById(R.id.rvRidesAsDriver);
		waitFor(() -> asDriver.getAdapter().getItemCount() == 1);
		row(asDriver, 0).performClick();
		waitFor(() -> shadowOf(myRides).peekNextStartedActivity() != null);
		DriverCarPoolRideActivity ride = start(shadowOf(myRides).getNextStartedActivity(), DriverCarPoolRideActivity.class);
		RecyclerView riders = ride.findViewById(R.id.rvCustomers);
		assertEquals(1, riders.getAdapter().getItemCount());
		assertTrue(text(row(riders, 0), R.id.tvDriverName).startsWith("Ravi Rider"));
	}

	@Test
	public void myBookedRideOpensItsTracking() throws Exception {
		book(token, offer(signInAs("+919800000001", "Dev Driver"), 30.70, 76.80, 30.75, 76.85, "2030-01-01 09:00:00"));
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 1);
		row(asCustomer, 0).performClick();
		waitFor(() -> shadowOf(myRides).peekNextStartedActivity() != null);
		CustomerTrackingActivity tracking = start(shadowOf(myRides).getNextStartedActivity(), CustomerTrackingActivity.class);
		assertEquals("From 30.701", ((TextView) tracking.findViewById(R.id.tvPickup)).getText().toString());
		assertEquals(tracking.getString(R.string.cp_utils_status_accepted), ((TextView) tracking.findViewById(R.id.tvStatus)).getText().toString());
	}

	@Test
	public void anEndedRideOpensFromTheHistoryWithItsRider() throws Exception {
		Instant start = Instant.now().plusSeconds(2);
		String session = offer(token, 30.70, 76.80, 30.75, 76.85, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(start));
		book(signInAs("+919800000002", "Ravi Rider"), session);
		Thread.sleep(Math.max(0, start.toEpochMilli() - System.currentTimeMillis() + 1000)); // the ride's time passes: it has ended
		RidesHistory history = open(MenuInfoTags.CAR_POOL_V2_HISTORY, RidesHistory.class);
		RecyclerView rides = history.findViewById(R.id.rvHistory);
		waitFor(() -> rides.getAdapter().getItemCount() > 0);
		row(rides, 0).performClick();
		waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
		DriverCarPoolRideActivity ride = start(shadowOf(history).getNextStartedActivity(), DriverCarPoolRideActivity.class);
		assertEquals(history.getString(R.string.cp_utils_status_ended), ((TextView) ride.findViewById(R.id.tvStatus)).getText().toString());
		assertTrue(text(row(ride.findViewById(R.id.rvCustomers), 0), R.id.tvDriverName).startsWith("Ravi Rider"));
	}

	@Test
	public void aRelayRideJoinsTwoRidesForOneTrip() throws Exception {
		// the first ride ends where the second starts; neither alone goes the whole way
		offer(signInAs("+919800000001", "Dev Driver"), 30.70, 76.80, 30.90, 77.00, "2030-01-01 09:00:00");
		offer(signInAs("+919800000003", "Rita Driver"), 30.901, 77.001, 31.10, 77.20, "2030-01-01 10:00:00");
		request(token, 30.701, 76.801, 31.101, 77.201);
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 1);
		row(asCustomer, 0).performClick();
		waitFor(() -> shadowOf(myRides).peekNextStartedActivity() != null);
		MatchingRidesActivity matches = start(shadowOf(myRides).getNextStartedActivity(), MatchingRidesActivity.class);
		assertEquals(0, ((RecyclerView) matches.findViewById(R.id.rvMatchingRides)).getAdapter().getItemCount());
		RecyclerView relays = matches.findViewById(R.id.rvRelayRides);
		assertEquals(1, relays.getAdapter().getItemCount());
		assertEquals("Dev Driver", text(row(relays, 0), R.id.autoDriverName));
		assertEquals("Rita Driver", text(row(relays, 0), R.id.driverName2));
		assertEquals("To 30.9", text(row(relays, 0), R.id.carStartPoint));
		row(relays, 0).findViewById(R.id.routeDetails).performClick();
		waitFor(matches::isFinishing);
		// My Rides shows the trip on its two rides: from the first's pickup to the second's drop
		RecyclerView booked = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class).findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> booked.getAdapter().getItemCount() == 1);
		assertEquals("From 30.701", text(row(booked, 0), R.id.tvPickup));
		assertEquals("To 31.101", text(row(booked, 0), R.id.tvDrop));
		assertEquals("ACCEPTED", text(row(booked, 0), R.id.tvRideStatus));
	}

	/** Runs the menu item as the drawer does and opens the screen it starts. */
	private static <T extends Activity> T open(MenuInfoTags tag, Class<T> screen) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MenuAdapter.handleMenuItem(tag.getTag(), 0, 0, host, new LatLng(30.7, 76.8));
		return start(shadowOf(host).getNextStartedActivity(), screen);
	}

	private static <T extends Activity> T start(Intent intent, Class<T> screen) throws Exception {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		MainLooper.idle();
		return activity;
	}

	/** The row at a position of a list, laid out. */
	private static View row(RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String signInAs(String phone, String name) throws Exception {
		String encoded = URLEncoder.encode(phone, "UTF-8");
		post("/customer/generate_login_otp", "phone_no=" + encoded);
		String other = new JSONObject(post("/customer/verify_login_otp", "phone_no=" + encoded + "&login_otp=" + server.lastOtp(phone))).getString("access_token");
		post("/update_user_profile", "access_token=" + other + "&updated_user_name=" + URLEncoder.encode(name, "UTF-8"));
		return other;
	}

	/** Offers a ride in a new two-seat car of the user's, as the offer form sends it; its session id. */
	private String offer(String user, double fromLat, double fromLng, double toLat, double toLng, String time) throws Exception {
		String data = new JSONObject().put("vehicle_no", "PB01AB1234").put("vehicle_type", 1).put("vehicle_make", "Maruti").toString();
		String vehicle = new JSONObject(post("/cp/insert_vehicle", "access_token=" + user + "&data=" + URLEncoder.encode(data, "UTF-8")))
				.getJSONObject("data").get("id").toString();
		return new JSONObject(post("/cp/request_ride", "access_token=" + user + "&vehicle_id=" + vehicle + "&seat_count=2&fare=50&start_time="
				+ URLEncoder.encode(time, "UTF-8") + places(fromLat, fromLng, toLat, toLng))).get("session_id").toString();
	}

	/** Asks for a one-seat ride; its id. */
	private String request(String user, double fromLat, double fromLng, double toLat, double toLng) throws Exception {
		return new JSONObject(post("/cp/request_ride", "access_token=" + user + "&seat_count=1&start_time=2030-01-01+09%3A00%3A00"
				+ places(fromLat, fromLng, toLat, toLng))).get("ride_id").toString();
	}

	/** The user asks for a seat near the ride's ends and joins the ride. */
	private void book(String user, String session) throws Exception {
		post("/v2/book_ride", "access_token=" + user + "&session_id=" + session + "&ride_id=" + request(user, 30.701, 76.801, 30.751, 76.851));
	}

	private static String places(double fromLat, double fromLng, double toLat, double toLng) throws Exception {
		return "&pickup=" + URLEncoder.encode(new JSONObject().put("address", "From " + fromLat).put("latitude", fromLat).put("longitude", fromLng).toString(), "UTF-8")
				+ "&drop=" + URLEncoder.encode(new JSONObject().put("address", "To " + toLat).put("latitude", toLat).put("longitude", toLng).toString(), "UTF-8");
	}

	private String post(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
