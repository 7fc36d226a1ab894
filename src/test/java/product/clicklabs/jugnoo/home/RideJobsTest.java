package product.clicklabs.jugnoo.home;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.openHome;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MultiStopsActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.giftride.activity.GiftRidesListActivity;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.home.pendingrides.PendingRidesActivity;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesActivity;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Ride jobs proven from their callers: cancelling upcoming rides, rating a shuttle ride, a gift ride requested. */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {

	static final String PHONE = "+919876543210";
	StandInServer server;
	UpcomingRidesActivity upcoming;

	@Before
	public void signIn() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		server = ServerSession.start();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The upcoming rides, opened from the pending requests (menu) once its one ride is listed; their list. */
	RecyclerView upcomingRides() throws Exception {
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(MenuInfoTags.PENDING_RIDES.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		PendingRidesActivity pending = RideExtrasTest.opened(home, PendingRidesActivity.class);
		RecyclerView list = HomeActivityTest.first(pending.getWindow().getDecorView(), RecyclerView.class);
		waitFor(() -> list.getAdapter().getItemCount() == 1);
		RideExtrasTest.layOut(list);
		list.getChildAt(0).performClick();
		upcoming = RideExtrasTest.opened(pending, UpcomingRidesActivity.class);
		RecyclerView rides = HomeActivityTest.first(upcoming.getWindow().getDecorView(), RecyclerView.class);
		waitFor(() -> rides.getAdapter() != null && rides.getAdapter().getItemCount() == 1);
		RideExtrasTest.layOut(rides);
		return rides;
	}

	/** The ride's cancel is confirmed in the dialog; the list and the server's upcoming rides are then empty. */
	void confirmAndWaitForNoRides(RecyclerView rides) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> rides.getAdapter().getItemCount() == 0);
		assertEquals(0, post("/v2/schedule/get_upcoming_rides", "access_token", Data.userData.accessToken).getJSONArray("data").length());
	}

	/** A ride scheduled for later shows its pickup time in the upcoming rides and is cancelled there: the server no longer keeps it. */
	@Test
	public void aScheduledRideIsCancelledFromTheUpcomingRides() throws Exception {
		post("/v2/schedule/insert_pickup_schedule", "access_token=" + Data.userData.accessToken
				+ "&pickup_time=2030-01-01+10:00:00&latitude=30.74&longitude=76.78&pickup_location_address=Sector+17&drop_location_address=Airport&region_id=1");
		RecyclerView rides = upcomingRides();
		assertTrue(((TextView) rides.getChildAt(0).findViewById(R.id.tvTime)).getText().toString().matches("\\d{1,2}:\\d{2} [AP]M")); // the time of day, in the user's zone
		rides.getChildAt(0).findViewById(R.id.btnCancel).performClick();
		confirmAndWaitForNoRides(rides);
	}

	/** Of three rides booked for later, the one whose cancel is tapped (the second) is cancelled: the list and the server keep the other two. */
	@Test
	public void theUpcomingRideWhoseCancelIsTappedIsCancelled() throws Exception {
		for (String place : new String[]{"Sector 17", "Sector 22", "Sector 35"}) {
			post("/v2/schedule/insert_pickup_schedule", "access_token", Data.userData.accessToken, "pickup_time", "2030-01-01 10:00:00",
					"latitude", "30.74", "longitude", "76.78", "pickup_location_address", place, "drop_location_address", "Airport", "region_id", "1");
		}
		upcoming = Robolectric.buildActivity(UpcomingRidesActivity.class, new Intent(MyApplication.getInstance(), UpcomingRidesActivity.class)).setup().get();
		RecyclerView rides = HomeActivityTest.first(upcoming.getWindow().getDecorView(), RecyclerView.class);
		waitFor(() -> rides.getAdapter() != null && rides.getAdapter().getItemCount() == 3);
		RideExtrasTest.layOut(rides);
		rides.getChildAt(1).findViewById(R.id.btnCancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> rides.getAdapter().getItemCount() == 2);
		RideExtrasTest.layOut(rides);
		assertEquals("Sector 35", ((TextView) rides.getChildAt(1).findViewById(R.id.tvPickup)).getText().toString());
		JSONArray left = post("/v2/schedule/get_upcoming_rides", "access_token", Data.userData.accessToken).getJSONArray("data");
		assertEquals("Sector 17 Sector 35", left.getJSONObject(0).getString("pickup_location_address") + " " + left.getJSONObject(1).getString("pickup_location_address"));
	}

	/** A ride scheduled for later is listed in the history (menu) with its pickup date and time, in the user's zone. */
	@Test
	public void aScheduledRideShowsItsPickupTimeInTheHistory() throws Exception {
		post("/v2/schedule/insert_pickup_schedule", "access_token", Data.userData.accessToken, "pickup_time", "2030-01-01 10:00:00",
				"latitude", "30.74", "longitude", "76.78", "pickup_location_address", "Sector 17", "drop_location_address", "Airport", "region_id", "1");
		HistoryActivity history = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.HISTORY), HistoryActivity.class);
		RecyclerView rides = history.findViewById(R.id.recyclerView);
		waitFor(() -> rides.getAdapter() != null && rides.getAdapter().getItemCount() == 1);
		RideExtrasTest.layOut(rides);
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertTrue(AccountScreensTest.hasText(rides.getChildAt(0), new SimpleDateFormat("dd MMM, yyyy h:mm a").format(utc.parse("2030-01-01 10:00:00"))));
	}

	/** A shuttle seat booked in cash for the given date; its booking id. */
	static String bookShuttleSeat() throws Exception {
		return post("/fixed_route/book_ride", "access_token", Data.userData.accessToken, "route_id", "2", "journey_id", "1", "journey_date", "2026-12-16",
				"payment_preference", "1", "pickup_stop_id", "11", "drop_stop_id", "12", "no_of_tickets", "1", "seats_selected", "[2]",
				"request_pickup_latitude", "30.7333", "request_pickup_longitude", "76.7794", "request_drop_latitude", "30.7398",
				"request_drop_longitude", "76.7827").getJSONObject("data").getString("booking_id");
	}

	/** A booked shuttle seat is cancelled from its modify sheet (its booking, not a schedule). */
	@Test
	public void aShuttleSeatIsCancelledFromItsModifySheet() throws Exception {
		bookShuttleSeat();
		RecyclerView rides = upcomingRides();
		rides.getChildAt(0).findViewById(R.id.btnModify).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelLayout).performClick();
		confirmAndWaitForNoRides(rides);
	}

	/** An ended shuttle ride is not cancelled from its modify sheet (the server's refusal shows); not rated, it asks for a rating on its tracking, with its arrival time; none chosen is refused, one chosen goes to the server and closes it. */
	@Test
	public void anEndedShuttleRideIsRatedFromItsTracking() throws Exception {
		String booking = bookShuttleSeat();
		server.shuttleEnds(PHONE, booking);
		RecyclerView rides = upcomingRides();
		rides.getChildAt(0).findViewById(R.id.btnModify).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancelLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> RideExtrasTest.dialogShows("The ride has ended"));
		rides.getChildAt(0).findViewById(R.id.btnTrack).performClick();
		TrackShuttleRideActivity track = RideExtrasTest.opened(upcoming, TrackShuttleRideActivity.class);
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.ratingBar) != null));
		Dialog feedback = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ratingBar) != null).findFirst().get();
		String arrival = ((TextView) feedback.findViewById(R.id.seatsText)).getText().toString();
		assertTrue(arrival, arrival.matches("\\d{1,2}:\\d{2} [AP]M")); // the slot's start and 30 minutes, in the user's zone
		feedback.findViewById(R.id.submitButton).performClick();
		assertTrue(RideExtrasTest.dialogShows(track.getString(R.string.select_rating)));
		((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
		feedback.findViewById(R.id.submitButton).performClick();
		waitFor(track::isFinishing);
		assertEquals(4, post("/fixed_route/fetch_booking_details", "access_token", Data.userData.accessToken, "booking_id", booking)
				.getJSONArray("data").getJSONObject(0).getDouble("driver_engagement_rating"), 0);
	}

	/** A booked seat is changed for another from its tracking (modify): the booking moves to it, and the ride's details show it. */
	@Test
	public void aBookedShuttleSeatIsChangedFromItsTracking() throws Exception {
		String booking = bookShuttleSeat();
		upcomingRides().getChildAt(0).findViewById(R.id.btnTrack).performClick();
		TrackShuttleRideActivity track = RideExtrasTest.opened(upcoming, TrackShuttleRideActivity.class);
		waitFor(() -> track.findViewById(R.id.tvModifyRide) != null && track.findViewById(R.id.tvModifyRide).isShown());
		track.findViewById(R.id.tvModifyRide).performClick();
		waitFor(() -> track.findViewById(R.id.rvSeats) != null && ((RecyclerView) track.findViewById(R.id.rvSeats)).getAdapter() != null);
		RecyclerView seats = track.findViewById(R.id.rvSeats);
		RideExtrasTest.layOut(seats);
		seats.getChildAt(2).findViewById(R.id.tvSeat).performClick(); // seat 3 (row 2 of the 2 x 2 map)
		track.findViewById(R.id.btnDone).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		assertEquals("3", ((TextView) track.findViewById(R.id.tvSeatsCount)).getText().toString());
		assertEquals("3", post("/fixed_route/fetch_booking_details", "access_token", Data.userData.accessToken, "booking_id", booking)
				.getJSONArray("data").getJSONObject(0).getString("seat_id"));
	}

	/** A seat picked on the seat map, which is then left by the device's back or by its own arrow, is not kept: the route still offers to book. */
	@Test
	public void aSeatMapLeftWithoutDoneKeepsNoSeat() throws Exception {
		HomeActivity home = new RideServicesTest().openShuttleRoutes();
		RecyclerView routes = home.findViewById(R.id.rvRoutes);
		for (boolean deviceBack : new boolean[]{true, false}) {
			routes.getChildAt(1).findViewById(R.id.btnBook).performClick();
			SelectSeatFragment seatMap = RideServicesTest.waitForFragment(home, SelectSeatFragment.class);
			RideServicesTest.layOut(seatMap.requireView().findViewById(R.id.rvSeats)).getChildAt(0).findViewById(R.id.tvSeat).performClick();
			if (deviceBack) {
				home.onBackPressed();
			} else {
				seatMap.requireView().findViewById(R.id.imageViewBack).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(home.getSupportFragmentManager().findFragmentByTag(SelectSeatFragment.class.getName()));
			RideServicesTest.layOut(routes);
			assertEquals(home.getString(R.string.book), ((TextView) routes.getChildAt(1).findViewById(R.id.btnBook)).getText().toString());
		}
	}

	/** On the stops screen, the drop's row opens the place search; the place picked there is the drop that done hands back. */
	@Test
	public void aPlacePickedForTheStopsDropBecomesTheDrop() throws Exception {
		HomeActivityTest.openHomeWithPickupAndDrop();
		MultiStopsActivity stops = Robolectric.buildActivity(MultiStopsActivity.class).setup().get();
		RecyclerView rows = stops.findViewById(R.id.rvStops);
		RideExtrasTest.layOut(rows);
		rows.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((PlaceSearchListFragment) stops.getSupportFragmentManager().findFragmentByTag(PlaceSearchListFragment.class.getSimpleName() + PassengerScreenMode.P_SEARCH))
				.onPlaceClicked(new SearchResult("Mall", "Mall road", "", 30.76, 76.81)); // a row of the place list
		shadowOf(Looper.getMainLooper()).idle();
		RideExtrasTest.layOut(rows);
		assertEquals("Mall", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		stops.findViewById(R.id.btnDone).performClick();
		assertEquals(new LatLng(30.76, 76.81), Data.autoData.getDestinationLatLng());
	}

	/** A gift ride's friend, taken through the stops screen back to the home, is who the ride is requested for. */
	@Test
	public void aGiftRideIsRequestedForTheFriend() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		MenuAdapter.handleMenuItem(MenuInfoTags.GIFT_RIDE.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		Intent toGift = shadowOf(home).getNextStartedActivity();
		GiftRidesListActivity gift = Robolectric.buildActivity(GiftRidesListActivity.class, toGift).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) gift.findViewById(R.id.tvCountryCode)).setText("+91");
		((EditText) gift.findViewById(R.id.etPhone)).setText("9000000001");
		((EditText) gift.findViewById(R.id.etCustName)).setText("Asha");
		gift.findViewById(R.id.btContinue).performClick();
		Intent toStops = shadowOf(gift).getNextStartedActivity();
		MultiStopsActivity stops = Robolectric.buildActivity(MultiStopsActivity.class, toStops).setup().get();
		stops.findViewById(R.id.btnDone).performClick();
		shadowOf(gift).receiveResult(toStops, shadowOf(stops).getResultCode(), shadowOf(stops).getResultIntent());
		shadowOf(home).receiveResult(toGift, shadowOf(gift).getResultCode(), shadowOf(gift).getResultIntent());
		RideRequestTest.requestRide(home);
		assertEquals("+919000000001", post("/get_current_user_status", "access_token", Data.userData.accessToken).getString("customer_phone_no"));
	}
}
