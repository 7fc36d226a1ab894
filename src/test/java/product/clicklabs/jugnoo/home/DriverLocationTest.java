package product.clicklabs.jugnoo.home;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.openHome;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Prefs;

/** The driver's position and time to the pickup, tracked while the driver comes, and the path during the ride. */
@RunWith(RobolectricTestRunner.class)
public class DriverLocationTest {

	static final String PHONE = "+919876543210";
	StandInServer server;

	@Before
	public void signInWithARideRequested() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		server = ServerSession.start();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		post("/request_ride", "access_token=" + Data.userData.accessToken + "&region_id=1&latitude=30.7333&longitude=76.7794");
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The marker is where the driver is, once the stream asks again (five seconds after its last answer ended). */
	static void waitForDriverAt(HomeActivity home, double lat, double lng) throws Exception {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			return home.driverMarker != null && home.driverMarker.getPosition().equals(new LatLng(lat, lng));
		});
	}

	String eta(HomeActivity home) {
		return ((TextView) home.getEngagedLayoutFragment().getView().findViewById(R.id.tvEta)).getText().toString();
	}

	@Test
	public void theDriverMarkerAndEtaFollowTheDriver() throws Exception {
		HomeActivity home = openHome();
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		server.driverMoves(PHONE, 30.7533, 76.7794); // 2.2 km away: 5 minutes at 30 km/h
		waitForDriverAt(home, 30.7533, 76.7794);
		assertEquals("Arriving in 5 min", eta(home));
		server.driverMoves(PHONE, 30.7433, 76.7794);
		waitForDriverAt(home, 30.7433, 76.7794);
		assertEquals("Arriving in 3 min", eta(home));
	}

	@Test
	public void withoutTheStreamTheAppPollsTheDriversPlace() throws Exception {
		Prefs.with(MyApplication.getInstance()).save("driver_tracking_using_stream_enabled", 0); // as the server's app_config can set
		Prefs.with(MyApplication.getInstance()).save("customer_fetch_driver_location_interval", 500);
		HomeActivity home = openHome();
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		server.driverMoves(PHONE, 30.7533, 76.7794);
		waitForDriverAt(home, 30.7533, 76.7794); // the first poll comes five seconds after the ride was accepted
		assertEquals("Arriving in 5 min", eta(home));
		home.pauseMapUpdates(); // as the screen's pause does: the polls stop (else they would go on into the next test)
	}

	@Test
	public void duringTheRideTheMapDrawsTheDriversPath() throws Exception {
		Prefs.with(MyApplication.getInstance()).save("customer_fetch_inride_path_interval", 500);
		HomeActivity home = openHome();
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		server.driverSets(PHONE, RideInProgressTest.STARTED);
		LatLng a = new LatLng(30.7373, 76.7794), b = new LatLng(30.7433, 76.7794), c = new LatLng(30.7533, 76.7994);
		server.driverMoves(PHONE, b.latitude, b.longitude);
		server.driverMoves(PHONE, c.latitude, c.longitude);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.STARTED, PassengerScreenMode.P_IN_RIDE);
		// the path polled since the ride started, drawn from where the driver is now
		waitFor(() -> home.googleMap.polylines.stream().anyMatch(line -> line.getPoints().equals(List.of(c, a, b, c))));
		assertEquals(c, Data.autoData.getDriverInfo().latLng);
		// later polls bring only the parts after those the app keeps
		server.driverMoves(PHONE, 30.76, 76.8);
		waitFor(() -> MyApplication.getInstance().getDatabase().getRidePaths().size() == 3);
		assertEquals(new LatLng(30.76, 76.8), Data.autoData.getDriverInfo().latLng);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ENDED, PassengerScreenMode.P_RIDE_END); // the polls stop
	}

	/** With the covered path shown (as the server's app_config can set), the ride's path is drawn in red, one line however often it is polled. */
	@Test
	public void theCoveredPathIsDrawnInRedOnce() throws Exception {
		MyApplication.getInstance().getDatabase().clearPreviousPaths(); // the app's database outlives a test, and with it the last test's path
		Prefs.with(MyApplication.getInstance()).save("show_ride_covered_path", 1);
		Prefs.with(MyApplication.getInstance()).save("customer_fetch_inride_path_interval", 500);
		HomeActivity home = openHome();
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		LatLng a = new LatLng(30.7373, 76.7794), b = new LatLng(30.7433, 76.7794), c = new LatLng(30.7533, 76.7994);
		server.driverSets(PHONE, RideInProgressTest.STARTED);
		server.driverMoves(PHONE, b.latitude, b.longitude);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.STARTED, PassengerScreenMode.P_IN_RIDE);
		waitFor(() -> MyApplication.getInstance().getDatabase().getRidePaths().size() == 1);
		server.driverMoves(PHONE, c.latitude, c.longitude);
		waitFor(() -> MyApplication.getInstance().getDatabase().getRidePaths().size() == 2);
		List<Polyline> red = home.googleMap.polylines.stream().filter(line -> line.getColor() == Color.RED).collect(Collectors.toList());
		assertEquals(1, red.size());
		assertEquals(List.of(a, b, c), red.get(0).getPoints());
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ENDED, PassengerScreenMode.P_RIDE_END); // the polls stop
	}

	/** The home as openHome opens it, with its controller, to close it as the system may; back once the ride shows. */
	static ActivityController<HomeActivity> openClosableHome() throws Exception {
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent(MyApplication.getInstance(), HomeActivity.class)
				.putExtra("latitude", Data.latitude).putExtra("longitude", Data.longitude)).setup();
		waitFor(() -> HomeActivity.passengerScreenMode != null && HomeActivity.passengerScreenMode != PassengerScreenMode.P_INITIAL);
		return screen;
	}

	/** The home closed during the ride polls the ride's path no more. */
	@Test
	public void aClosedHomePollsTheRidesPathNoMore() throws Exception {
		MyApplication.getInstance().getDatabase().clearPreviousPaths(); // the app's database outlives a test, and with it the last test's path
		Prefs.with(MyApplication.getInstance()).save("customer_fetch_inride_path_interval", 500);
		ActivityController<HomeActivity> screen = openClosableHome();
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		server.driverSets(PHONE, RideInProgressTest.STARTED);
		server.driverMoves(PHONE, 30.7433, 76.7794);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.STARTED, PassengerScreenMode.P_IN_RIDE);
		waitFor(() -> MyApplication.getInstance().getDatabase().getRidePaths().size() == 1);
		screen.pause().stop().destroy();
		MainLooper.idle(); // a poll under way ends
		server.driverMoves(PHONE, 30.7533, 76.7994);
		Thread.sleep(1500);
		MainLooper.idle();
		assertEquals(1, MyApplication.getInstance().getDatabase().getRidePaths().size());
	}
}
