/*
 * Drives a delivered car rental from booking to live tracking against a local server. Each test
 * books and pays through the server's endpoints, opens the booking from the menu's rental history
 * and presses the track button. The booking screen holds a navigation host, and shown reads its
 * current destination, so the ride status and the tracking map are told apart by fragment type.
 * The first poll draws two markers and one route on the map. Later polls follow changes on the
 * server, so a handover there ends the tracking with a message and returns to the status screen.
 */
package product.clicklabs.jugnoo.p2prental;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.history.model.HistoryOfferingsModel;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.BookingRideStatusFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.TrackingRentalPickupFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarBookingDetailViewModel;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit2.Retrofit;

/** The renter follows the rented car on the map while its owner brings it to the delivery place. */
@RunWith(RobolectricTestRunner.class)
public class RenterTrackingTest {

	/**
	 * Started before each test and stopped after it, so no booking carries over from one test to
	 * the next.
	 */
	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn("+919876543210", new LatLng(30.7, 76.8));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theRenterTracksTheCarOnItsWayToTheDeliveryPlace() throws Exception {
		FindACarBookDetailActivity detail = openBooking();
		GoogleMap map = track(detail);
		// Marker 0 is the delivery place given when the booking was requested (30.72, 76.82), and
		// marker 1 is the car as the server reported it.
		Marker place = map.markers.get(0), car = map.markers.get(1);
		assertEquals(new LatLng(30.72, 76.82), place.getPosition());
		assertEquals(30.71, car.getPosition().latitude, 1e-5);
		assertEquals(76.81, car.getPosition().longitude, 1e-5);
		// The route ends at the delivery place, so its last point matches the booking's latitude
		// and longitude within 1e-5.
		List<LatLng> route = map.polylines.get(0).getPoints();
		assertEquals(30.72, route.get(route.size() - 1).latitude, 1e-5);
		assertEquals(76.82, route.get(route.size() - 1).longitude, 1e-5);
		detail.onBackPressed(); // back closes the map first: the booking again, with its header
		// The back step settles through the main looper, so the test waits for the status screen
		// instead of checking at once.
		waitFor(() -> shown(detail) instanceof BookingRideStatusFragment);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llVehicleHeader).getVisibility());
		// Back only leaves the map; the booking activity itself stays open.
		assertFalse(detail.isFinishing());
	}

	@Test
	public void trackingEndsOnceTheCarIsHandedOverAndTheBookingIsReadyToStart() throws Exception {
		FindACarBookDetailActivity detail = openBooking();
		track(detail);
		// The server marks booking 1 handed over, and the app learns of it only on its next poll.
		server.ownerHandsOverCar(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)); // the next poll
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Once the server's status has changed, the tracking screen says the car is no longer on
		// its way.
		assertEquals("This car is not on its way", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// Closing the message returns to the status screen, and the test waits until its start
		// button is enabled for the handed-over car.
		waitFor(() -> shown(detail) instanceof BookingRideStatusFragment && detail.findViewById(R.id.btStartRide).isEnabled());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llVehicleHeader).getVisibility());
		// The label shows a fee of 10 in INR through the app's own formatter, so the check follows
		// that currency style.
		assertEquals("Delivery (" + Utils.formatCurrencyAmount("INR", 10) + ")", ((TextView) detail.findViewById(R.id.tvDeliveryAndPickupLabel)).getText().toString());
	}

	/** A delivered car's booking, paid and its owner on the way, opened from the rental history of the menu. */
	private FindACarBookDetailActivity openBooking() throws Exception {
		// Requests a delivery to the given address for vehicle 1, which the later calls treat as
		// booking 1. The next two calls accept and pay for it, and then the owner starts the
		// delivery.
		post("/v2/car_rental/create_booking_request", "vehicle_id=1&start_time=2030-01-01 10:00:00&end_time=2030-01-02 10:00:00"
				+ "&delivery_mode=1&address=2 Park Lane&latitude=30.72&longitude=76.82");
		post("/v2/car_rental/update_booking_request_status", "booking_id=1&status=1");
		post("/car_rental/confirm_booking", "booking_id=1&payment_mode=1");
		server.ownerStartsDelivery(1);
		// The history reads its offerings from the user data, so a single rentals offering is set
		// before the menu opens it.
		Data.userData.setHistoryOfferings(new ArrayList<>(Collections.singletonList(new HistoryOfferingsModel(6, "Rentals", true))));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The menu's history item starts the history from a plain host activity; that started
		// intent is then built into a real HistoryActivity.
		MenuAdapter.handleMenuItem(MenuInfoTags.HISTORY.getTag(), 0, 0, host, new LatLng(30.7, 76.8));
		HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		RecyclerView bookings = history.findViewById(R.id.rv_pending_rental_request);
		waitFor(() -> bookings.getAdapter() != null && bookings.getAdapter().getItemCount() > 0);
		// RecyclerView creates view holders only on layout, so it is measured and laid out at a
		// fixed size before position 0 can be tapped.
		bookings.measure(0, 0);
		bookings.layout(0, 0, 1080, 2000);
		bookings.findViewHolderForAdapterPosition(0).itemView.performClick();
		// Tapping the booking starts the detail screen, and its intent is built into the activity
		// returned.
		Intent intent = shadowOf(history).getNextStartedActivity();
		return Robolectric.buildActivity(FindACarBookDetailActivity.class, intent).setup().get();
	}

	/** Opens the tracking from the booking's track-on-map button; its map once the first poll (two seconds on) has drawn the car and its route. */
	private static GoogleMap track(FindACarBookDetailActivity detail) throws InterruptedException {
		// The track button gets its action only once the status answer arrives, so a click before
		// that would do nothing.
		statusShown(detail);
		assertTrue(detail.findViewById(R.id.btnTrackOnMap).isShown()); // hidden in the layout, shown for a delivery
		detail.findViewById(R.id.btnTrackOnMap).performClick();
		waitFor(() -> shown(detail) instanceof TrackingRentalPickupFragment && shown(detail).getView() != null);
		// A one-element array lets the async map callback hand the map out of the lambda.
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) shown(detail).getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		// Moving the main looper's clock on by two seconds lets the first scheduled poll run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> map[0].markers.size() == 2 && map[0].polylines.size() == 1);
		return map[0];
	}

	/**
	 * Waits until the booking's ride status has its own answer, which gives its track button its action, and no answer of
	 * the detail is to come (each one opens the status anew, the tracking too if shown).
	 */
	static void statusShown(FindACarBookDetailActivity detail) throws InterruptedException {
		// The detail's own Retrofit client comes from its view model, so the wait can check that
		// this client has no calls left in flight.
		Retrofit client = new ViewModelProvider(detail.bookingDetailFragment()).get(FindACarBookingDetailViewModel.class).getRetrofit();
		waitFor(() -> shown(detail) instanceof BookingRideStatusFragment && detail.findViewById(R.id.btnTrackOnMap).hasOnClickListeners()
				&& ServerSession.noCallsLeft(client) && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** The booking's nested screen shown now. */
	private static Fragment shown(FindACarBookDetailActivity detail) {
		NavHostFragment rentals = (NavHostFragment) detail.bookingDetailFragment().getChildFragmentManager().findFragmentById(R.id.nav_rentals);
		// A navigation host's primary navigation fragment is its current destination, so this
		// returns either the status screen or the tracking screen.
		return rentals.getChildFragmentManager().getPrimaryNavigationFragment();
	}
}
