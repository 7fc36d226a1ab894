/*
 * Drives the car rental and car pool screens under Robolectric, with a server session started and
 * signed in before each test and stopped after it. Each screen is built from the Intent its caller
 * started, and the class name is asserted first, so a wrong target fails before setup runs. The
 * search test goes from the empty form, through the place search and the pickup and drop pickers,
 * to the vehicle listing. The menu tests click rows in the home screen or run a menu tag through
 * MenuAdapter. One test changes the JVM-wide default time zone, so it is put back after every
 * test.
 */
package product.clicklabs.jugnoo.p2prental;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PlaceSearchActivty;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PoolRides;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelFactory;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;
import product.clicklabs.jugnoo.v2newui.OfferVehiclesFragment;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Car rental and car pool screens open from their callers for a signed-in user; a car search reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class CarRentalTest {

	private StandInServer server;
	/**
	 * Read when the instance is built, before any test body runs. JUnit makes a fresh instance for
	 * each test, so stopServer always restores the zone from before that test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void signIn() throws Exception {
		// The server is started before signing in, so the sign-in has something to reach.
		server = ServerSession.start();
		ServerSession.signIn("+919876543210", new LatLng(30.7, 76.8));
	}

	@After
	public void stopServer() {
		// Restored first, because TimeZone.setDefault affects the whole JVM. Otherwise later tests
		// would format times in the zone that findACarSearchesTheServer chose.
		TimeZone.setDefault(zone);
		server.stop();
	}

	@Test
	public void findACarSearchesTheServer() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // the times go to the server in UTC
		FindACarActivity home = Robolectric.buildActivity(FindACarActivity.class).setup().get();
		FindACarFragment search = (FindACarFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
		// The instanceof check is false on null, so this also proves the fragment received a
		// factory.
		assertTrue(search.getMViewModelFactory() instanceof ViewModelFactory);
		// a search without a pickup stays on the form and marks the field
		home.findViewById(R.id.btProceed).performClick();
		// Proceeding started nothing, because the form still lacks a pickup.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertNotNull(((TextView) home.findViewById(R.id.tvPickupLocation)).getError());
		// the pickup picked in its place search, then its time (the drop's picker follows)
		home.findViewById(R.id.tvPickupLocation).performClick();
		// The Intent is kept because receiveResult matches the reply to this request.
		Intent place = shadowOf(home).getNextStartedActivityForResult().intent;
		PlaceSearchActivty places = Robolectric.buildActivity(PlaceSearchActivty.class, place).setup().get();
		// Posts the place the user would choose in PICKUP mode, which fills the result Intent read
		// on the next line.
		places.onPlaceSearchPost(new SearchResult("Connaught Place", "Connaught Place", "", 28.61, 77.21), PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		shadowOf(home).receiveResult(place, Activity.RESULT_OK, shadowOf(places).getResultIntent());
		home.findViewById(R.id.tvPickUpTime).performClick();
		// The pickup is tomorrow at 2:00; the drop, in the picker that follows, is the day after
		// at 10:00. The later assertion shows the last two arguments are hour and minute.
		CarRentalBookingTest.pick(LocalDate.now().plusDays(1), 2, 0);
		CarRentalBookingTest.pick(LocalDate.now().plusDays(2), 10, 0);
		// the pickup moved an hour earlier, the drop's picker that follows put away: the drop picked stays
		home.findViewById(R.id.tvPickUpTime).performClick();
		// Pickup picked again, one hour earlier (1:00), which opens the drop picker once more.
		CarRentalBookingTest.pick(LocalDate.now().plusDays(1), 1, 0);
		// Runs queued work so the reopened drop picker exists before it is cancelled.
		MainLooper.idle();
		ShadowDialog.getLatestDialog().cancel();
		home.findViewById(R.id.btProceed).performClick();
		Intent listingIntent = shadowOf(home).getNextStartedActivity();
		assertEquals(FindACarVehicleListing.class.getName(), listingIntent.getComponent().getClassName());
		FindACarVehicleListing listing = Robolectric.buildActivity(FindACarVehicleListing.class, listingIntent).setup().get();
		RecyclerView vehicles = listing.findViewById(R.id.rvVehicleListing);
		// The listing's adapter can appear after setup, so the test waits for it before counting
		// vehicles.
		waitFor(() -> vehicles.getAdapter() != null);
		assertTrue(vehicles.getAdapter().getItemCount() > 0);
		assertEquals("Connaught Place", ((TextView) listing.findViewById(R.id.tvLocationValue)).getText().toString());
		// Expects 1:00 AM, the re-picked pickup, not the first 2:00. With Asia/Kolkata as the
		// default zone, the listing shows the wall time that was picked.
		assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd MMM, yyyy")) + " 1:00 AM", // the pickup picked, in the user's zone
				((TextView) listing.findViewById(R.id.tvPickUpTime)).getText() + " " + ((TextView) listing.findViewById(R.id.tvTimeSlot1)).getText());
	}

	@Test
	public void myVehiclesOpensFromTheMenu() throws Exception {
		// Turns car rental on so the home menu has the my vehicles and rental request rows clicked
		// below.
		server.offerCarRental();
		HomeActivity home = CarRentalBookingTest.carRentalMenu();
		home.findViewById(R.id.myVehiclesRow).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MyVehiclesActivity.class.getName(), intent.getComponent().getClassName());
		MyVehiclesActivity myVehicles = Robolectric.buildActivity(MyVehiclesActivity.class, intent).setup().get();
		assertNotNull(myVehicles.getSupportFragmentManager().findFragmentById(R.id.container));
		// The same home is reused. getNextStartedActivity already took the first Intent, so this
		// reads the second.
		home.findViewById(R.id.rentalRequestRow).performClick();
		intent = shadowOf(home).getNextStartedActivity();
		assertEquals(RentalRequestActivity.class.getName(), intent.getComponent().getClassName());
		// Only checks that the rental request screen sets up without throwing.
		Robolectric.buildActivity(RentalRequestActivity.class, intent).setup();
	}

	@Test
	public void carPoolOpensFromTheMenu() throws Exception {
		PoolRides pool = open(MenuInfoTags.CAR_POOL, PoolRides.class);
		ViewPager pages = pool.findViewById(R.id.ride_viewpager);
		// The pager opens on page 0; tapping the ongoing tab moves it to page 1.
		assertEquals(0, pages.getCurrentItem());
		pool.findViewById(R.id.tab_ongoing).performClick();
		assertEquals(1, pages.getCurrentItem());
	}

	/** Runs the menu item as the drawer does and opens the screen it starts. */
	private <T extends Activity> T open(MenuInfoTags tag, Class<T> screen) {
		// A plain Activity hosts the call, so the started Intent can be read from its shadow
		// without building the home screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MenuAdapter.handleMenuItem(tag.getTag(), 0, 0, host, new LatLng(30.7, 76.8));
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
