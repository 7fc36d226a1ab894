/*
 * Drives the car pool screens end to end against a local server. Each test first builds its state
 * by posting straight to that server: other users come from signInAs, rides offered come from
 * offer (each with a newly added car), rides asked for come from request, and seats are joined by
 * book. Only then does the test open a screen from the menu through CarPoolTest's helpers and
 * check what it shows or sends. A ride that must be in the past is given a start a few seconds
 * ahead, and the test sleeps past it, since a ride only shows as ended once its time has really
 * gone by. Screens load their answers asynchronously, so checks poll with waitFor.
 */
package product.clicklabs.jugnoo.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.answered;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.choose;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.matchesOfMyRequest;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.message;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.open;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.row;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.select;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.start;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.started;
import static product.clicklabs.jugnoo.carpool.CarPoolTest.text;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.net.URLEncoder;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PoolRides;
import product.clicklabs.jugnoo.carpool.poolride.activities.customer.activities.CustomerTrackingActivity;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.activities.DriverCarPoolRideActivity;
import product.clicklabs.jugnoo.carpoolv2.activities.CarPoolOffersActivity;
import product.clicklabs.jugnoo.carpoolv2.activities.MatchingRidesActivity;
import product.clicklabs.jugnoo.carpoolv2.activities.MyRidesActivity;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.UploadDocumentFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.models.response.FetchVehicleDocumentResponse;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel;
import product.clicklabs.jugnoo.carpoolv2.fragments.CarPoolDocumentUploadFragment;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.home.pendingrides.PendingRidesFragment;
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;
import product.clicklabs.jugnoo.v2newui.EcometerActivity;
import product.clicklabs.jugnoo.v2newui.ProfileVerificationActivity;
import product.clicklabs.jugnoo.v2newui.RidesHistory;

/** Car pool rides past joining them (their details from My Rides and the history, relay rides, a ride asked for moved to another time), a bike and a vehicle's documents. */
@RunWith(RobolectricTestRunner.class)
public class CarPoolMoreTest {

	/**
	 * The server for the current test, started in signIn before each test and stopped in
	 * stopServer after it.
	 */
	private StandInServer server;
	/**
	 * Access token of the main user signed in by signIn. Tests pass it to post whenever the acting
	 * user is the one whose screens are opened; other users get their own tokens from signInAs.
	 */
	private String token;

	/**
	 * Runs before each test. The server has to be up before the sign-in, and the profile name can
	 * only be set once the token is known. The name is written already encoded, with a plus for
	 * the space.
	 */
	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		// The location given is the same point that most offered rides in these tests start from
		// (30.70, 76.80).
		token = ServerSession.signIn("+919876543210", new LatLng(30.7, 76.8));
		post("/update_user_profile", "access_token=" + token + "&updated_user_name=Riya+Rider");
	}

	/**
	 * Runs after each test even when it fails, so the server started in signIn is stopped either
	 * way.
	 */
	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Builds a ride the user offers with two riders on it. One rider joins directly through book.
	 * The other joins by relay, using a second driver's ride that starts at 30.751, 76.851, just
	 * past the first ride's drop at 30.75, 76.85. My Rides should count both riders on the one
	 * offered ride, and its driver screen should list both.
	 */
	@Test
	public void myOfferedRideOpensWithTheRiderOnIt() throws Exception {
		String session = offer(token, 30.70, 76.80, 30.75, 76.85, "2030-01-01 09:00:00");
		book(signInAs("+919800000002", "Ravi Rider"), session);
		String second = offer(signInAs("+919800000003", "Rita Driver"), 30.751, 76.851, 31.10, 77.20, "2030-01-01 10:00:00");
		String rani = signInAs("+919800000004", "Rani Rider"); // joins the ride for a relay trip
		// is_relay=1 with relay_session_id ties one request to both rides at once. The request is
		// made inline and runs from 30.701 to 31.101, so it starts beside the first ride and ends
		// beside the second, whose end is 31.10.
		post("/v2/book_ride", "access_token=" + rani + "&is_relay=1&session_id=" + session + "&relay_session_id=" + second + "&ride_id=" + request(rani, 30.701, 76.801, 31.101, 77.201));
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asDriver = myRides.findViewById(R.id.rvRidesAsDriver);
		waitFor(() -> asDriver.getAdapter().getItemCount() == 1);
		assertEquals("2 riders booked", text(row(asDriver, 0), R.id.tvBookingStatus));
		row(asDriver, 0).performClick();
		waitFor(() -> shadowOf(myRides).peekNextStartedActivity() != null);
		DriverCarPoolRideActivity ride = start(shadowOf(myRides).getNextStartedActivity(), DriverCarPoolRideActivity.class);
		RecyclerView riders = ride.findViewById(R.id.rvCustomers);
		assertEquals(2, riders.getAdapter().getItemCount()); // the rider who booked it and the one on a relay trip
		assertTrue(text(row(riders, 0), R.id.tvDriverName).startsWith("Ravi Rider"));
		// NINE_AM reads the offer's 09:00 as UTC, so this expects the screen to convert the
		// server's time into the device's zone.
		assertEquals(NINE_AM, ((TextView) ride.findViewById(R.id.tvTime)).getText().toString());
	}

	/** The rides' time (2030-01-01 09:00 UTC) as the ride screens show it, in the device's zone. */
	private static final String NINE_AM = DateTimeFormatter.ofPattern("MMM d | h:mm a", Locale.US).withZone(ZoneId.systemDefault()).format(Instant.parse("2030-01-01T09:00:00Z"));

	/**
	 * The offer is booked before My Rides opens, so the row being cancelled carries a rider. The
	 * rider's own active rides are then read from the server, to check that the booking went with
	 * the ride and not just the row.
	 */
	@Test
	public void myOfferedRideIsCancelledFromItsRowWithItsRidersBooking() throws Exception {
		String ravi = signInAs("+919800000002", "Ravi Rider");
		book(ravi, offer(token, 30.70, 76.80, 30.75, 76.85, "2030-01-01 09:00:00"));
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asDriver = myRides.findViewById(R.id.rvRidesAsDriver);
		waitFor(() -> asDriver.getAdapter().getItemCount() == 1);
		choose(row(asDriver, 0), "Cancel ride");
		waitFor(() -> asDriver.getAdapter().getItemCount() == 0);
		// The three-argument post hands back parsed JSON, unlike the two-argument form, whose
		// result the tests wrap in new JSONObject. An empty customer_rides array means the rider
		// has no active request left.
		assertEquals(0, post("/cp/fetch_user_active_rides", "access_token", ravi).getJSONObject("active_rides").getJSONArray("customer_rides").length());
	}

	/**
	 * Nothing is set up beyond signIn, so the single coupon listed comes from what the server
	 * already holds for the user.
	 */
	@Test
	public void theOffersFromTheMenuListTheUsersCoupon() throws Exception {
		CarPoolOffersActivity offers = open(MenuInfoTags.CAR_POOL_OFFERS, CarPoolOffersActivity.class);
		RecyclerView list = offers.findViewById(R.id.rvOffers);
		// The test waits for an adapter to exist before counting, since reading the count from a
		// null adapter would throw.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals("20% off the ride", text(row(list, 0), R.id.tvTitle));
	}

	/**
	 * The ride is at 10:00, while the request made by book keeps request's fixed 09:00. The
	 * tracking screen must therefore show the ride's time, not the request's. It must also show
	 * the pickup of book's request (30.701), not the driver's start.
	 */
	@Test
	public void myBookedRideOpensItsTracking() throws Exception {
		book(token, offer(signInAs("+919800000001", "Dev Driver"), 30.70, 76.80, 30.75, 76.85, "2030-01-01 10:00:00")); // asked for at 9, the ride is at 10
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 1);
		row(asCustomer, 0).performClick();
		waitFor(() -> shadowOf(myRides).peekNextStartedActivity() != null);
		CustomerTrackingActivity tracking = start(shadowOf(myRides).getNextStartedActivity(), CustomerTrackingActivity.class);
		assertEquals("From 30.701", ((TextView) tracking.findViewById(R.id.tvPickup)).getText().toString());
		assertEquals(tracking.getString(R.string.cp_utils_status_accepted), ((TextView) tracking.findViewById(R.id.tvStatus)).getText().toString());
		assertEquals(DateTimeFormatter.ofPattern("MMM d | h:mm a", Locale.US).withZone(ZoneId.systemDefault()).format(Instant.parse("2030-01-01T10:00:00Z")),
				((TextView) tracking.findViewById(R.id.tvTime)).getText().toString());
	}

	@Test
	public void anEndedRideOpensFromTheHistoryWithItsRider() throws Exception {
		String rider = signInAs("+919800000002", "Ravi Rider");
		Instant start = Instant.now().plusSeconds(3);
		// The start is formatted in UTC with the same "yyyy-MM-dd HH:mm:ss" layout as the fixed
		// 2030 times the other tests send.
		book(rider, offer(token, 30.70, 76.80, 30.75, 76.85, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(start)));
		// The sleep ends one second past the start. Math.max keeps the argument from going
		// negative if the setup took longer than the three-second lead.
		Thread.sleep(Math.max(0, start.toEpochMilli() - System.currentTimeMillis() + 1000)); // the ride's time passes: it has ended
		// Opened only after the sleep, so the history loads with the ride already ended. The
		// driver screen it leads to should then carry the ended status.
		RidesHistory history = open(MenuInfoTags.CAR_POOL_V2_HISTORY, RidesHistory.class);
		RecyclerView rides = history.findViewById(R.id.rvHistory);
		waitFor(() -> rides.getAdapter().getItemCount() > 0);
		row(rides, 0).performClick();
		waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
		DriverCarPoolRideActivity ride = start(shadowOf(history).getNextStartedActivity(), DriverCarPoolRideActivity.class);
		assertEquals(history.getString(R.string.cp_utils_status_ended), ((TextView) ride.findViewById(R.id.tvStatus)).getText().toString());
		assertTrue(text(row(ride.findViewById(R.id.rvCustomers), 0), R.id.tvDriverName).startsWith("Ravi Rider"));
	}

	/**
	 * Two rides share one short start: one the user offers with a rider on it, and one the user
	 * booked. The start passes while My Rides already shows both. Cancelling from either row must
	 * then bring the server's "already ended" message.
	 */
	@Test
	public void ridesWhoseTimePassedWhileMyRidesWasOpenAreNotCancelledFromTheirRows() throws Exception {
		open(MenuInfoTags.MY_RIDES, MyRidesActivity.class); // the screens loaded once, before the rides' short time starts
		// Four seconds ahead, one more than the single-ride tests, leaving room for two offers,
		// two bookings and the second opening of My Rides.
		Instant start = Instant.now().plusSeconds(4);
		String time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(start);
		book(signInAs("+919800000002", "Ravi Rider"), offer(token, 30.70, 76.80, 30.75, 76.85, time)); // offered, with a rider
		book(token, offer(signInAs("+919800000001", "Dev Driver"), 30.70, 76.80, 30.75, 76.85, time)); // booked
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asDriver = myRides.findViewById(R.id.rvRidesAsDriver), asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asDriver.getAdapter().getItemCount() == 1 && asCustomer.getAdapter().getItemCount() == 1);
		Thread.sleep(Math.max(0, start.toEpochMilli() - System.currentTimeMillis() + 1000)); // both have ended
		for (RecyclerView rides : new RecyclerView[] {asDriver, asCustomer}) {
			// The latest dialog is noted before each cancel, so the wait only accepts a dialog
			// opened by this cancel. Without it, the second pass would match the first pass's
			// message at once.
			Dialog before = ShadowDialog.getLatestDialog();
			choose(row(rides, 0), "Cancel ride");
			waitFor(() -> ShadowDialog.getLatestDialog() != before && message().equals("This ride has already ended"));
		}
	}

	@Test
	public void aRelayRideJoinsTwoRidesForOneTrip() throws Exception {
		// the first ride ends where the second starts; neither alone goes the whole way
		String dev = signInAs("+919800000001", "Dev Driver");
		// The first ride ends at 30.90, 77.00 and the second starts at 30.901, 77.001. The user's
		// request runs from 30.701 to 31.101, so no single ride matches it and one relay pairs the
		// two rides.
		offer(dev, 30.70, 76.80, 30.90, 77.00, "2030-01-01 09:00:00", "Two bags only");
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
		// Reads "To 30.9" because places builds the address from the double, and 30.90 prints as
		// 30.9. The relay row shows the first ride's end as the change point.
		assertEquals("To 30.9", text(row(relays, 0), R.id.carStartPoint));
		row(relays, 0).findViewById(R.id.actionName).performClick(); // both rides' vehicles
		Dialog vehicles = ShadowDialog.getLatestDialog();
		assertEquals("Maruti", ((TextView) vehicles.findViewById(R.id.tvBrand)).getText().toString());
		assertEquals("Maruti", ((TextView) vehicles.findViewById(R.id.tvBrandSecond)).getText().toString());
		vehicles.findViewById(R.id.ivCancel).performClick();
		row(relays, 0).findViewById(R.id.joinLable).performClick(); // the drivers' notes: the first's only
		assertEquals("Note from Dev Driver: Two bags only", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notes_tv)).getText().toString());
		// After this button, the screen finishing is the only sign that the relay was booked. The
		// ecometer and My Rides below are what confirm the booking it made.
		row(relays, 0).findViewById(R.id.routeDetails).performClick();
		waitFor(matches::isFinishing);
		// the ecometer counts the trip as a shared ride
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		account.findViewById(R.id.viewEcometer).performClick();
		TextView taken = start(shadowOf(account).getNextStartedActivity(), EcometerActivity.class).findViewById(R.id.tvRidesTakenValue);
		waitFor(() -> "1".equals(taken.getText().toString()));
		// My Rides shows the trip on its two rides: from the first's pickup to the second's drop
		RecyclerView booked = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class).findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> booked.getAdapter().getItemCount() == 1);
		assertEquals("From 30.701", text(row(booked, 0), R.id.tvPickup));
		assertEquals("To 31.101", text(row(booked, 0), R.id.tvDrop));
		assertEquals("ACCEPTED", text(row(booked, 0), R.id.tvRideStatus));
		// its tracking follows the first ride, up to the relay point
		row(booked, 0).performClick();
		// booked.getContext() is the My Rides activity opened just above. The test reads its
		// started intent this way because the result of open was not kept.
		waitFor(() -> shadowOf((Activity) booked.getContext()).peekNextStartedActivity() != null);
		CustomerTrackingActivity tracking = start(shadowOf((Activity) booked.getContext()).getNextStartedActivity(), CustomerTrackingActivity.class);
		assertEquals("From 30.701", ((TextView) tracking.findViewById(R.id.tvPickup)).getText().toString());
		assertEquals("To 30.9", ((TextView) tracking.findViewById(R.id.tvDrop)).getText().toString());
		// cancelled from its row (the cancel item), it gives each ride its seat back
		choose(row(booked, 0), "Cancel ride");
		waitFor(() -> booked.getAdapter().getItemCount() == 0);
		// Each offer posts seat_count=2, so 2 seats available on the first driver's ride shows
		// that its seat came back. Only that first ride is read here.
		assertEquals(2, new JSONObject(post("/cp/fetch_user_active_rides", "access_token=" + dev)).getJSONObject("active_rides")
				.getJSONArray("driver_rides").getJSONObject(0).getInt("seats_available"));
	}

	/**
	 * The two rides start one second apart, four seconds ahead. The sleep runs two seconds past
	 * the first start, which is one past the second, so both have ended when the history opens.
	 */
	@Test
	public void aRelayRideWhoseRidesHavePassedIsInTheHistoryAndOpensFromIt() throws Exception {
		Instant start = Instant.now().plusSeconds(4);
		DateTimeFormatter utc = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
		String first = offer(signInAs("+919800000001", "Dev Driver"), 30.70, 76.80, 30.90, 77.00, utc.format(start));
		String second = offer(signInAs("+919800000003", "Rita Driver"), 30.901, 77.001, 31.10, 77.20, utc.format(start.plusSeconds(1)));
		post("/v2/book_ride", "access_token=" + token + "&is_relay=1&session_id=" + first + "&relay_session_id=" + second
				+ "&ride_id=" + request(token, 30.701, 76.801, 31.101, 77.201));
		Thread.sleep(Math.max(0, start.toEpochMilli() - System.currentTimeMillis() + 2000)); // both rides have ended
		RidesHistory history = open(MenuInfoTags.CAR_POOL_V2_HISTORY, RidesHistory.class);
		RecyclerView rides = history.findViewById(R.id.rvHistory);
		waitFor(() -> rides.getAdapter().getItemCount() > 0);
		assertEquals(history.getString(R.string.cp_utils_status_ended), text(row(rides, 0), R.id.tvRideStatusValue));
		assertEquals(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US).withZone(ZoneId.systemDefault()).format(start), text(row(rides, 0), R.id.tvDate)); // the day of its rides
		row(rides, 0).performClick(); // its details
		waitFor(() -> shadowOf(history).peekNextStartedActivity() != null);
		assertEquals("From 30.701", ((TextView) start(shadowOf(history).getNextStartedActivity(), CustomerTrackingActivity.class).findViewById(R.id.tvPickup)).getText().toString());
	}

	/**
	 * Both drivers offer two seats near the user's pickup: the first at fare 50 from 30.70, the
	 * second at fare 30 from 30.71. The request starts at 30.701, which is 0.001 from the first
	 * and 0.009 from the second, so the first driver comes first by default. Sorting by lowest
	 * price must swap them.
	 */
	@Test
	public void theMatchingRidesAreSortedByFareFromTheFilter() throws Exception {
		offer(signInAs("+919800000001", "Dev Driver"), 30.70, 76.80, 30.75, 76.85, "2030-01-01 09:00:00"); // 50 a seat
		String rita = signInAs("+919800000003", "Rita Driver");
		// Posted by hand rather than through offer, so that the fare can be 30. It still needs a
		// vehicle, which addVehicle adds first.
		post("/cp/request_ride", "access_token=" + rita + "&vehicle_id=" + addVehicle(rita) + "&seat_count=2&fare=30&start_time=2030-01-01+09%3A00%3A00"
				+ places(30.71, 76.81, 30.76, 76.86));
		request(token, 30.701, 76.801, 30.751, 76.851);
		MatchingRidesActivity matches = matchesOfMyRequest();
		RecyclerView rides = matches.findViewById(R.id.rvMatchingRides);
		assertEquals("Dev Driver", text(row(rides, 0), R.id.driverName)); // the nearer ride first
		matches.findViewById(R.id.ivFiler).performClick();
		PopupMenu sort = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's listener is called directly with the lowest-price item, as a tap on that
		// item would.
		shadowOf(sort).getOnMenuItemClickListener().onMenuItemClick(sort.getMenu().findItem(R.id.optLowestPrice));
		waitFor(() -> "Rita Driver".equals(text(row(rides, 0), R.id.driverName)));
		assertEquals("Dev Driver", text(row(rides, 1), R.id.driverName));
	}

	/**
	 * The request lies inside the single offered ride, so it shows as a plain match. The notes
	 * dialog joins the note_from_driver string and the note with ": ", and the vehicle dialog
	 * shows the brand that addVehicle sent.
	 */
	@Test
	public void aMatchingRidesNoteAndVehicleOpenFromItsRow() throws Exception {
		offer(signInAs("+919800000001", "Dev Driver"), 30.70, 76.80, 30.75, 76.85, "2030-01-01 09:00:00", "Two bags only");
		request(token, 30.701, 76.801, 30.751, 76.851);
		MatchingRidesActivity matches = matchesOfMyRequest();
		View ride = row(matches.findViewById(R.id.rvMatchingRides), 0);
		ride.findViewById(R.id.tvDriverNotes).performClick();
		assertEquals(matches.getString(R.string.note_from_driver) + ": Two bags only", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notes_tv)).getText().toString());
		ride.findViewById(R.id.btnVehicleDetails).performClick();
		assertEquals("Maruti", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvBrand)).getText().toString());
	}

	/**
	 * The user offers two rides, morning and evening, and each is booked by a different rider
	 * whose request runs the ride's way. Pool Rides should list one request per ride, in that
	 * order, each with its own ride's note.
	 */
	@Test
	public void poolRidesListTheRequestsOfEachOfferedRideWithItsNote() throws Exception {
		String ravi = signInAs("+919800000002", "Ravi Rider");
		post("/v2/book_ride", "access_token=" + ravi + "&session_id=" + offer(token, 30.70, 76.80, 30.75, 76.85, "2030-01-01 09:00:00", "Morning ride")
				+ "&ride_id=" + request(ravi, 30.701, 76.801, 30.751, 76.851));
		String meera = signInAs("+919800000004", "Meera Rider");
		post("/v2/book_ride", "access_token=" + meera + "&session_id=" + offer(token, 30.75, 76.85, 30.70, 76.80, "2030-01-01 18:00:00", "Evening ride")
				+ "&ride_id=" + request(meera, 30.751, 76.851, 30.701, 76.801));
		PoolRides pool = open(MenuInfoTags.CAR_POOL, PoolRides.class);
		RecyclerView requested = pool.findViewById(R.id.recycleview_rides);
		waitFor(() -> requested.getAdapter().getItemCount() == 2);
		assertEquals("Ravi Rider", text(row(requested, 0), R.id.tvName));
		assertEquals("Morning ride", text(row(requested, 0), R.id.tvMessage));
		assertEquals("Meera Rider", text(row(requested, 1), R.id.tvName));
		assertEquals("Evening ride", text(row(requested, 1), R.id.tvMessage));
	}

	@Test
	public void theRequestsOfAnOfferedRideWhoseTimePassedLeavePoolRides() throws Exception {
		Instant start = Instant.now().plusSeconds(3);
		book(signInAs("+919800000002", "Ravi Rider"), offer(token, 30.70, 76.80, 30.75, 76.85,
				DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(start)));
		Thread.sleep(Math.max(0, start.toEpochMilli() - System.currentTimeMillis() + 1000)); // the ride has ended
		// Opened only after the booked ride's start has passed, so Pool Rides should have no
		// requests left to list.
		PoolRides pool = open(MenuInfoTags.CAR_POOL, PoolRides.class);
		waitFor(() -> pool.findViewById(R.id.tv_heading).getVisibility() == View.GONE); // the list's answer (the empty view shows before it)
		assertEquals(View.VISIBLE, pool.findViewById(R.id.no_item_view).getVisibility());
	}

	/**
	 * The add-vehicle forms are visited twice. The first visit's models and fields answers are
	 * kept, and the later wait compares references, so it passes only once new answer objects
	 * arrive from the second visit. The bike tab must then fetch its own models and fields, and
	 * the saved vehicle must reach the server as type 2.
	 */
	@Test
	public void aBikeIsAddedOnTheBikeTab() throws Exception {
		AddVehiclesFormListActivity forms = addVehicleForms();
		row(forms.findViewById(R.id.rvVehicleFormListing), 0).performClick(); // fill the vehicle's information
		MainLooper.idle();
		AddVehiclesFormListSharedViewModel answers = new ViewModelProvider(forms).get(AddVehiclesFormListSharedViewModel.class);
		// Four entries in the model spinner plus a fields answer mean the first visit has finished
		// loading the step opened from row 0.
		waitFor(() -> ((Spinner) step(forms).requireView().findViewById(R.id.tvModel)).getCount() == 4 && answers.getAdditionalFieldResponse().getValue() != null);
		Object firstModels = answers.getVehicleMakeModelResponse().getValue();
		Object firstFields = answers.getAdditionalFieldResponse().getValue();
		forms.onBackPressed(); // back on the steps, and in again: the form as new
		MainLooper.idle();
		assertTrue(step(forms) instanceof AddVehicleDetailFormListFragment);
		row(forms.findViewById(R.id.rvVehicleFormListing), 0).performClick();
		MainLooper.idle();
		AddVehiclesInformationFragment information = (AddVehiclesInformationFragment) step(forms);
		View form = information.requireView();
		Spinner models = form.findViewById(R.id.tvModel);
		// the cars' three models after the placeholder, and the fields, as this visit fetched them (the first visit's are shown at once)
		waitFor(() -> answers.getVehicleMakeModelResponse().getValue() != firstModels && models.getCount() == 4
				&& answers.getAdditionalFieldResponse().getValue() != firstFields);
		answered(forms); // and the other models answer of the two this visit asked for, which would reset the bike's models
		// Saved before the bike tab is tapped, so the wait below can see a newer fields answer
		// replace the cars' one. The bike list's count of 2 is a placeholder plus one model.
		Object carFields = answers.getAdditionalFieldResponse().getValue();
		form.findViewById(R.id.llBike).performClick();
		waitFor(() -> models.getCount() == 2 && answers.getAdditionalFieldResponse().getValue() != carFields);
		select(models, 1); // Activa, whose make follows
		select(form.findViewById(R.id.tvVehicleMake), 1);
		select(form.findViewById(R.id.tvVehicleMakeYear), 1);
		((EditText) form.findViewById(R.id.etVehicleNumber)).setText("PB03GH3456");
		information.onPhotoFileReady(forms, File.createTempFile("bike", ".jpg"), 0); // the photo the picker hands back
		// The vehicle number appearing in the form's filled view shows that the save went through.
		// The server's vehicle list is then read directly to check the type and brand that were
		// sent.
		form.findViewById(R.id.btEnableListing).performClick();
		waitFor(() -> "PB03GH3456".equals(((TextView) form.findViewById(R.id.textViewVehicleNumber)).getText().toString()));
		// This test adds no other vehicle, so the bike is the list's first entry.
		JSONObject bike = new JSONObject(post("/cp/fetch_user_vehicle_list", "access_token=" + token)).getJSONArray("data").getJSONObject(0);
		assertEquals(2, bike.getInt("vehicle_type"));
		assertEquals("Honda", bike.getString("brand"));
	}

	/**
	 * A car added by post shows as the profile's one vehicle, and its forms lead from the filled
	 * information step to the upload step. An offline upload must be refused with a message. Then
	 * one photo per document is uploaded, and the test waits until the server marks the vehicle's
	 * documents as uploaded.
	 */
	@Test
	public void anAddedVehiclesDocumentsAreUploadedFromItsForm() throws Exception {
		String vehicle = addVehicle(token);
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		account.findViewById(R.id.viewProfileVerification).performClick();
		ProfileVerificationActivity profile = start(shadowOf(account).getNextStartedActivity(), ProfileVerificationActivity.class);
		RecyclerView vehicles = profile.findViewById(R.id.rvMyVehicles);
		waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
		row(vehicles, 0).findViewById(R.id.root_layout).performClick(); // the unverified vehicle opens its forms
		AddVehiclesFormListActivity forms = start(shadowOf(profile).getNextStartedActivity(), AddVehiclesFormListActivity.class);
		row(forms.findViewById(R.id.rvVehicleFormListing), 0).performClick();
		MainLooper.idle();
		View information = step(forms).requireView();
		waitFor(() -> information.findViewById(R.id.content_info_filled).getVisibility() == View.VISIBLE);
		information.findViewById(R.id.btDocumentFilled).performClick();
		MainLooper.idle();
		UploadDocumentFormListFragment documents = (UploadDocumentFormListFragment) step(forms);
		RecyclerView list = documents.requireView().findViewById(R.id.rvDocuments);
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		assertEquals("Registration certificate", text(row(list, 0), R.id.tvDocumentName));
		// The document models are parsed from the server's answer with the app's own response
		// type, so uploadImage gets the same data the list shows.
		List<CarUploadImagesInformationFormListsModel> all = new Gson().fromJson(post("/cp/vehicle_documents", "vehicle_id=" + vehicle),
				FetchVehicleDocumentResponse.class).getDocuments();
		// offline, a photo is not sent and the form says why
		NetworkInfo online = ServerSession.network(null);
		documents.uploadImage(forms, File.createTempFile("document", ".jpg"), 0, all.get(0));
		MainLooper.idle();
		assertEquals("No internet connection", message());
		ServerSession.network(online);
		// a photo of each document, as the picker hands it back for the document's first tile
		for (CarUploadImagesInformationFormListsModel document : all) {
			documents.uploadImage(forms, File.createTempFile("document", ".jpg"), 0, document);
			MainLooper.idle();
		}
		// The lambda cannot throw the checked exceptions of post and JSONObject, so any failure is
		// rethrown as an AssertionError and fails the test instead of being swallowed.
		waitFor(() -> {
			try {
				return new JSONObject(post("/cp/vehicle_detail", "vehicle_id=" + vehicle)).getJSONObject("data").getInt("is_documents_uploaded") == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		documents.requireView().findViewById(R.id.btConfirmUploadDocument).performClick();
		// Checked without a wait: the confirm button must finish the forms straight away.
		assertTrue(forms.isFinishing());
	}

	/**
	 * At a phone's size, the back button, title and document list must not overlap. The first pick
	 * is cancelled and the status stays 0. The second pick returns a temp file's uri, after which
	 * the server reports status 4.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anIdentityDocumentIsUploadedFromTheCarPoolProfile() throws Exception {
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		account.findViewById(R.id.bIdentityVerification).performClick();
		ProfileVerificationActivity profile = start(shadowOf(account).getNextStartedActivity(), ProfileVerificationActivity.class);
		RecyclerView documents = profile.findViewById(R.id.rvVerificationDocs);
		waitFor(() -> documents.getAdapter().getItemCount() == 1);
		MainLooper.idle();
		TextView title = profile.findViewById(R.id.textViewTitle);
		HomeActivityTest.assertOnScreenApart(profile, profile.findViewById(R.id.ivBackButton), title, documents); // at a phone's size
		assertEquals("ID proof", text(row(documents, 0), R.id.titleView));
		row(documents, 0).performClick();
		MainLooper.idle();
		View upload = profile.getSupportFragmentManager().findFragmentByTag(CarPoolDocumentUploadFragment.class.getName()).requireView();
		upload.findViewById(R.id.btnUpload).performClick();
		// getNextStartedActivityForResult hands back the picker intent the button launched.
		// receiveResult then delivers the answer as if the picker had returned it.
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_CANCELED, null); // no photo picked: nothing sent
		MainLooper.idle();
		assertEquals(0, post("/fetch_documents", "access_token", token).getJSONArray("documents").getJSONObject(0).getInt("status"));
		upload.findViewById(R.id.btnUpload).performClick();
		pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(File.createTempFile("identity", ".jpg"))));
		waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(CarPoolDocumentUploadFragment.class.getName()) == null); // back on the list once uploaded
		assertEquals(4, post("/fetch_documents", "access_token", token).getJSONArray("documents").getJSONObject(0).getInt("status"));
		waitFor(() -> profile.getString(R.string.uploaded).toUpperCase().equals(text(row(documents, 0), R.id.statusView))); // the list shows it
		assertEquals(profile.getString(R.string.documents), title.getText().toString()); // under its own title again
		assertTrue(documents.isShown());
	}

	/** The documents list opened from the profile's verify row still opens a document once the screen is rotated. */
	@Test
	public void aDocumentOpensFromTheVerificationListAfterARotation() throws Exception {
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		account.findViewById(R.id.viewProfileVerification).performClick();
		ActivityController<ProfileVerificationActivity> profile = started(shadowOf(account).getNextStartedActivity(), ProfileVerificationActivity.class);
		// The verify row switches the screen to its documents list before the recreate, so the
		// recreated screen must bring that list back by itself.
		profile.get().findViewById(R.id.clVerifyProfile).performClick();
		MainLooper.idle();
		// recreate() replaces the activity, so the list is looked up on the new instance, and
		// later checks go through profile.get().
		RecyclerView documents = profile.recreate().get().findViewById(R.id.rvVerificationDocs);
		waitFor(() -> documents.getAdapter().getItemCount() == 1);
		row(documents, 0).performClick();
		MainLooper.idle();
		assertNotNull(profile.get().getSupportFragmentManager().findFragmentByTag(CarPoolDocumentUploadFragment.class.getName()));
	}

	/** The profile's first visit shows the verification left from the server's answers: its one document unverified, no vehicle. */
	@Test
	public void theProfileShowsTheVerificationLeftOnItsFirstVisit() throws Exception {
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		TextView left = account.findViewById(R.id.tvProfileCompletionPercentage);
		// Only the start of the text is compared, so whatever follows "25% " is left free.
		waitFor(() -> left.getText().toString().startsWith("25% "));
	}

	/** The history left for the pending rides before its answer came: the answer, reaching the list that is gone, closes nothing. */
	@Test
	public void theHistoryLeftBeforeItsAnswerClosesNothing() throws Exception {
		RidesHistory history;
		synchronized (server) { // the server answers once the pending rides are shown
			history = open(MenuInfoTags.CAR_POOL_V2_HISTORY, RidesHistory.class);
			history.findViewById(R.id.rbPendingRides).performClick();
			MainLooper.idle();
		}
		// Two idle passes after the synchronized block ends let the delayed answer be delivered
		// and anything it posts run. The history must still show the pending rides afterwards.
		MainLooper.idle();
		MainLooper.idle();
		assertTrue(history.getCurrentFragment() instanceof PendingRidesFragment);
	}

	/** The add-vehicle forms, opened from the car pool profile's add button. */
	/** A ride asked for is moved to the day and time picked from its row's options in My Rides (menu). */
	@Test
	public void aRideAskedForIsMovedToTheTimePickedFromMyRides() throws Exception {
		// The user's request is the only customer ride, so My Rides shows exactly one row to
		// reschedule.
		request(token, 30.70, 76.80, 30.75, 76.85);
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 1);
		choose(row(asCustomer, 0), "Reschedule ride");
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, hence getMonthValue() minus one.
		date.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainLooper.idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(10, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The picked local time is converted to UTC to match the server's start_time. For example,
		// 10:30 tomorrow in a zone at +05:30 becomes 05:00 UTC, so the prefix is tomorrow's date
		// followed by T05:00.
		String moved = tomorrow.atTime(10, 30).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"));
		waitFor(() -> rideAskedFor().optString("start_time").startsWith(moved));
	}

	/** The user's one ride asked for, as the server has it. */
	private JSONObject rideAskedFor() {
		// Any failure is wrapped in an IllegalStateException, so this can be called inside
		// waitFor's lambda. It reads index 0, the only request the test makes.
		try {
			return post("/cp/fetch_user_active_rides", "access_token", token).getJSONObject("active_rides")
					.getJSONArray("customer_rides").getJSONObject(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private AddVehiclesFormListActivity addVehicleForms() throws Exception {
		// Reaches the forms through the menu's profile, its verification row and the add-vehicle
		// button, each screen started from the intent the one before it launched.
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		account.findViewById(R.id.viewProfileVerification).performClick();
		ProfileVerificationActivity profile = start(shadowOf(account).getNextStartedActivity(), ProfileVerificationActivity.class);
		profile.findViewById(R.id.clAddVehicle).performClick();
		return start(shadowOf(profile).getNextStartedActivity(), AddVehiclesFormListActivity.class);
	}

	/** The form step the add-vehicle forms show. */
	private static Fragment step(AddVehiclesFormListActivity forms) {
		// The forms host their steps in a NavHostFragment, and the step on screen is that host's
		// primary navigation fragment. This must be called again after each navigation rather than
		// kept.
		return ((NavHostFragment) forms.getSupportFragmentManager().findFragmentById(R.id.container)).getChildFragmentManager().getPrimaryNavigationFragment();
	}

	private String signInAs(String phone, String name) throws Exception {
		// ServerSession.login returns the raw answer, from which the access token is read. The
		// name is URL-encoded, so a two-word name is sent with a plus for the space.
		String other = new JSONObject(ServerSession.login(phone)).getString("access_token");
		post("/update_user_profile", "access_token=" + other + "&updated_user_name=" + URLEncoder.encode(name, "UTF-8"));
		return other;
	}

	/** Adds a car to the user's profile, as the add-vehicle form sends it; its id. */
	private String addVehicle(String user) throws Exception {
		// Each call inserts another car with the same plate. The id is read with get and toString,
		// so it works whether the server sends it as a number or as a string.
		String data = new JSONObject().put("vehicle_no", "PB01AB1234").put("vehicle_type", 1).put("vehicle_make", "Maruti").toString();
		return new JSONObject(post("/cp/insert_vehicle", "access_token=" + user + "&data=" + URLEncoder.encode(data, "UTF-8")))
				.getJSONObject("data").get("id").toString();
	}

	/** Offers two seats in a new car of the user's, as the offer form sends them; the ride's session id. */
	private String offer(String user, double fromLat, double fromLng, double toLat, double toLng, String time) throws Exception {
		// Delegates with an empty note, which is still sent as an empty driver_notes field.
		return offer(user, fromLat, fromLng, toLat, toLng, time, "");
	}

	private String offer(String user, double fromLat, double fromLng, double toLat, double toLng, String time, String note) throws Exception {
		// Adds a fresh car first, then offers it with two seats at fare 50. The time is
		// URL-encoded, so "2030-01-01 09:00:00" goes out as 2030-01-01+09%3A00%3A00.
		return new JSONObject(post("/cp/request_ride", "access_token=" + user + "&vehicle_id=" + addVehicle(user) + "&seat_count=2&fare=50&start_time="
				+ URLEncoder.encode(time, "UTF-8") + "&driver_notes=" + URLEncoder.encode(note, "UTF-8") + places(fromLat, fromLng, toLat, toLng))).get("session_id").toString();
	}

	/** Asks for a one-seat ride; its id. */
	private String request(String user, double fromLat, double fromLng, double toLat, double toLng) throws Exception {
		// Same endpoint as offer, but with no vehicle, fare or notes, and the answer is read for
		// ride_id instead of session_id. The time is fixed to 2030-01-01 09:00:00.
		return new JSONObject(post("/cp/request_ride", "access_token=" + user + "&seat_count=1&start_time=2030-01-01+09%3A00%3A00"
				+ places(fromLat, fromLng, toLat, toLng))).get("ride_id").toString();
	}

	/** The user asks for a seat near the ride's ends and joins the ride. */
	private void book(String user, String session) throws Exception {
		// The request's ends, 30.701, 76.801 and 30.751, 76.851, lie 0.001 from the ends of the
		// 30.70, 76.80 to 30.75, 76.85 rides the tests offer, so the booking lines up with those
		// rides.
		post("/v2/book_ride", "access_token=" + user + "&session_id=" + session + "&ride_id=" + request(user, 30.701, 76.801, 30.751, 76.851));
	}

	private static String places(double fromLat, double fromLng, double toLat, double toLng) throws Exception {
		// Builds the pickup and drop as URL-encoded JSON whose address is "From " or "To " plus
		// the latitude, which lets screens be checked by it. For example, 30.701 gives "From
		// 30.701" and 30.90 gives "To 30.9".
		return "&pickup=" + URLEncoder.encode(new JSONObject().put("address", "From " + fromLat).put("latitude", fromLat).put("longitude", fromLng).toString(), "UTF-8")
				+ "&drop=" + URLEncoder.encode(new JSONObject().put("address", "To " + toLat).put("latitude", toLat).put("longitude", toLng).toString(), "UTF-8");
	}
}
