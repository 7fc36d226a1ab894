package product.clicklabs.jugnoo.carpool;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.TimeZone;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.CarPoolPreferenceActivity;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PlaceSearchActivty;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PoolRides;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.ReportIncidentActivity;
import product.clicklabs.jugnoo.carpool.poolride.fragments.viewmodels.CarPoolPreferenceViewModel;
import product.clicklabs.jugnoo.carpoolv2.activities.CarpoolHomeActivity;
import product.clicklabs.jugnoo.carpoolv2.activities.MatchingRidesActivity;
import product.clicklabs.jugnoo.carpoolv2.activities.MyRidesActivity;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.activities.AddVehiclesFormListActivity;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehicleDetailFormListFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.fragment.AddVehiclesInformationFragment;
import product.clicklabs.jugnoo.carpoolv2.addvehicle.viewmodel.AddVehiclesFormListSharedViewModel;
import product.clicklabs.jugnoo.carpoolv2.dialogs.CarPoolDialog;
import product.clicklabs.jugnoo.carpoolv2.fragments.RecurringFragment;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;
import product.clicklabs.jugnoo.v2newui.EcometerActivity;
import product.clicklabs.jugnoo.v2newui.OfferVehiclesFragment;
import product.clicklabs.jugnoo.v2newui.PreferenceActivity;
import product.clicklabs.jugnoo.v2newui.ProfileVerificationActivity;
import product.clicklabs.jugnoo.v2newui.RidesHistory;
import retrofit2.Retrofit;

/** Car pool screens, opened from their callers for a signed-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CarPoolTest {

	private StandInServer server;
	private String token;
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		token = ServerSession.signIn("+919876543210", new LatLng(30.7, 76.8));
		post("/update_user_profile", "access_token=" + token + "&updated_user_name=Riya+Rider");
	}

	@After
	public void stopServer() {
		TimeZone.setDefault(zone);
		server.stop();
	}

	@Test
	public void offeredRideIsListedInMyRides() throws Exception {
		String vehicle = addVehicle(token);
		CarpoolHomeActivity home = open(MenuInfoTags.CAR_POOL_V2, CarpoolHomeActivity.class);
		// each field of the form says what it takes
		assertEquals("Pickup location", ((TextView) home.findViewById(R.id.textViewInitialSearchNew)).getHint().toString());
		assertEquals("Drop location", ((TextView) home.findViewById(R.id.textViewDestSearchNew)).getHint().toString());
		assertEquals("Trip date and time", ((TextView) home.findViewById(R.id.tvConfirmDateTime)).getHint().toString());
		assertEquals("Vehicle and seats", ((TextView) home.findViewById(R.id.tvVehicleDetails)).getHint().toString());
		pickPlace(home, R.id.textViewInitialSearchNew, "Sector 17", 30.70, 76.80);
		pickPlace(home, R.id.textViewDestSearchNew, "Mohali", 30.75, 76.85);
		pickTomorrow(home);
		// the vehicle picker left by back: the form again, its places kept
		home.findViewById(R.id.tvVehicleDetails).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(OfferVehiclesFragment.class.getName()) != null);
		home.onBackPressed();
		idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag(OfferVehiclesFragment.class.getName()));
		assertFalse(home.isFinishing());
		assertEquals("Mohali", ((TextView) home.findViewById(R.id.textViewDestSearchNew)).getText().toString());
		// the vehicle picker lists the user's car: two seats at 60
		home.findViewById(R.id.tvVehicleDetails).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(OfferVehiclesFragment.class.getName()) != null);
		View picker = home.getSupportFragmentManager().findFragmentByTag(OfferVehiclesFragment.class.getName()).requireView();
		Spinner vehicles = picker.findViewById(R.id.spVehicles);
		vehicles.getOnItemSelectedListener().onItemSelected(vehicles, vehicles.getSelectedView(), 0, 0);
		type(picker.findViewById(R.id.etFare), "sixty"); // the fare takes digits only: nothing typed, refused
		type(picker.findViewById(R.id.etNoOfSeatsOffered), "2");
		picker.findViewById(R.id.btnConfirm).performClick();
		assertEquals("Please fill in all the fields", ShadowToast.getTextOfLatestToast());
		type(picker.findViewById(R.id.etFare), "0");
		picker.findViewById(R.id.btnConfirm).performClick();
		assertEquals("The fare can't be zero", ShadowToast.getTextOfLatestToast());
		((EditText) picker.findViewById(R.id.etFare)).setText("500");
		((EditText) picker.findViewById(R.id.etNoOfSeatsOffered)).setText("5");
		picker.findViewById(R.id.btnConfirm).performClick(); // refused: the fare the trip's km allow, then the car's seat belts
		assertEquals("Enter a fare from 21.99 to 109.97", ShadowToast.getTextOfLatestToast());
		((EditText) picker.findViewById(R.id.etFare)).setText("60");
		picker.findViewById(R.id.btnConfirm).performClick();
		assertEquals("Offer at most 4 seats in this vehicle", ShadowToast.getTextOfLatestToast());
		((EditText) picker.findViewById(R.id.etNoOfSeatsOffered)).setText("2");
		picker.findViewById(R.id.btnConfirm).performClick();
		idle();
		assertFalse(home.isFinishing()); // the picker closes, the form stays
		assertTrue(((TextView) home.findViewById(R.id.tvVehicleDetails)).getText().toString().contains("2"));
		// the driver's note (notes icon) goes with the ride
		home.findViewById(R.id.ivDriverNotes).performClick();
		Dialog notes = ShadowDialog.getLatestDialog();
		((EditText) notes.findViewById(R.id.etNotesInput)).setText("Two bags only");
		notes.findViewById(R.id.btnSubmit).performClick();
		assertEquals("Confirm request", ((TextView) home.findViewById(R.id.buttonConfirmRequest)).getText().toString());
		home.findViewById(R.id.buttonConfirmRequest).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		MyRidesActivity myRides = start(shadowOf(home).getNextStartedActivity(), MyRidesActivity.class);
		RecyclerView asDriver = myRides.findViewById(R.id.rvRidesAsDriver);
		waitFor(() -> asDriver.getChildCount() == 1); // its row, laid out on the screen
		TextView pickup = asDriver.getChildAt(0).findViewById(R.id.tvPickup);
		assertEquals("Sector 17", pickup.getText().toString());
		assertTrue(pickup.getHeight() > 0);
		JSONObject offered = new JSONObject(post("/cp/fetch_user_active_rides", "access_token=" + token))
				.getJSONObject("active_rides").getJSONArray("driver_rides").getJSONObject(0);
		assertEquals(vehicle, offered.getJSONObject("vehicle_details").getString("vehicle_id"));
		assertEquals(2, offered.getInt("seats_available"));
		assertEquals("Two bags only", offered.getString("driver_note"));
		// back on the emptied form, a second ride with its drop, time and vehicle but no pickup is not sent
		myRides.onBackPressed();
		pickPlace(home, R.id.textViewDestSearchNew, "Mohali", 30.75, 76.85);
		pickTomorrow(home);
		home.findViewById(R.id.tvVehicleDetails).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(OfferVehiclesFragment.class.getName()) != null);
		View second = home.getSupportFragmentManager().findFragmentByTag(OfferVehiclesFragment.class.getName()).requireView();
		Spinner cars = second.findViewById(R.id.spVehicles);
		cars.getOnItemSelectedListener().onItemSelected(cars, cars.getSelectedView(), 0, 0);
		type(second.findViewById(R.id.etFare), "60");
		type(second.findViewById(R.id.etNoOfSeatsOffered), "2");
		second.findViewById(R.id.btnConfirm).performClick();
		idle();
		assertEquals("", ((TextView) home.findViewById(R.id.textViewInitialSearchNew)).getText().toString());
		home.findViewById(R.id.buttonConfirmRequest).performClick();
		assertEquals("Please enter all details", ShadowToast.getTextOfLatestToast());
		MainLooper.idle();
		assertNull(shadowOf(home).peekNextStartedActivity());
		assertEquals(1, new JSONObject(post("/cp/fetch_user_active_rides", "access_token=" + token))
				.getJSONObject("active_rides").getJSONArray("driver_rides").length());
	}

	/** With car pool on, the home's side menu shows its car pool rows: the toggle shows car pool's row, which opens its home, and the preferences row opens the preferences. */
	@Test
	public void theSideMenuShowsTheCarPoolRows() throws Exception {
		server.offerCarPool();
		ServerSession.signIn("+919876543210", new LatLng(30.7, 76.8));
		HomeActivity home = ServerSession.openHome();
		home.onPlaceSearchResult(new SearchResult("Pickup", "Pickup street", "", 30.7, 76.8), PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		home.findViewById(R.id.btnConfirm).performClick(); // finds the drivers, and the menu with them
		home.findViewById(R.id.menuIcon).performClick();
		waitFor(() -> home.findViewById(R.id.carPoolToggleRow) != null); // the menu's header, once the menu came
		View toggle = home.findViewById(R.id.carPoolToggleRow), carPool = home.findViewById(R.id.carPoolV2Row);
		assertEquals(View.VISIBLE, toggle.getVisibility()); // the login's promo_limit 1
		assertEquals(View.GONE, carPool.getVisibility());
		toggle.performClick();
		assertEquals(View.VISIBLE, carPool.getVisibility());
		carPool.performClick();
		assertEquals(CarpoolHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(AccountScreensTest.tapMenuRow(home, "Pool preferences"));
		assertEquals(CarPoolPreferenceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** A saved place found by typing its name, and a point confirmed on the map, each picked from the place search a form field opens. */
	@Test
	public void placesPickedInThePlaceSearchFillTheForm() throws Exception {
		post("/add_home_and_work_address", "access_token", token, "type", "Work", "address", "Sector 17", "latitude", "30.74", "longitude", "76.78");
		ServerSession.openHome(); // after sign-in: it fetches the saved places
		waitFor(() -> !Data.userData.getSearchResults().isEmpty());
		CarpoolHomeActivity home = open(MenuInfoTags.CAR_POOL_V2, CarpoolHomeActivity.class);
		home.findViewById(R.id.textViewInitialSearchNew).performClick();
		PlaceSearchActivty pickup = search(home);
		EditText field = pickup.findViewById(R.id.dropEdit);
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		type(field, "Sect");
		ListView found = pickup.findViewById(R.id.activeResultsList);
		waitFor(() -> found.getChildCount() == 1);
		found.getChildAt(0).performClick();
		assertEquals("Sector 17", placed(home, pickup, R.id.textViewInitialSearchNew));
		home.findViewById(R.id.textViewDestSearchNew).performClick();
		PlaceSearchActivty drop = search(home);
		RecyclerView rows = drop.findViewById(R.id.recentList);
		waitFor(() -> rows.getChildCount() > 0);
		rows.getChildAt(0).performClick(); // set location on map
		idle();
		drop.findViewById(R.id.confirmButton).performClick();
		assertEquals("Loading address", ShadowToast.getTextOfLatestToast());
		waitFor(() -> ((TextView) drop.findViewById(R.id.searchEdit)).getText().length() > 0); // the pin's address
		drop.findViewById(R.id.confirmButton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("30.74000,  76.78000", placed(home, drop, R.id.textViewDestSearchNew)); // the map starts at the pickup
	}

	/** The place search a field of the form opened, shown. */
	private static PlaceSearchActivty search(Activity host) throws InterruptedException {
		return start(startedForResult(host, PlaceSearchActivty.class), PlaceSearchActivty.class);
	}

	/** The place search's answer handed to the form, as the phone hands it; the field's text. */
	private static String placed(Activity host, PlaceSearchActivty search, int field) {
		assertTrue(search.isFinishing());
		shadowOf(host).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
		return ((TextView) host.findViewById(field)).getText().toString();
	}

	/** The screen of this class that the host starts for a result (the screens started before it passed over). */
	private static Intent startedForResult(Activity host, Class<? extends Activity> screen) throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(() -> {
			for (ShadowActivity.IntentForResult next; started[0] == null && (next = shadowOf(host).getNextStartedActivityForResult()) != null; ) {
				started[0] = screen.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
			}
			return started[0] != null;
		});
		return started[0];
	}

	/** A user with no vehicle asks for a ride with the seats needed: the rides matching it open from the form, and the one joined takes the user. */
	@Test
	public void aRiderWithNoVehicleAsksForARideAndJoinsAMatch() throws Exception {
		String driver = signInAs("+919800000001", "Dev Driver");
		offer(driver, addVehicle(driver), 30.70, 76.80, 30.75, 76.85, 1);
		CarpoolHomeActivity home = askForARide(1);
		MatchingRidesActivity matches = start(startedForResult(home, MatchingRidesActivity.class), MatchingRidesActivity.class);
		RecyclerView rides = matches.findViewById(R.id.rvMatchingRides);
		assertEquals("Dev Driver", text(row(rides, 0), R.id.driverName));
		row(rides, 0).findViewById(R.id.btnJoin).performClick();
		waitFor(matches::isFinishing);
		assertTrue(post("/cp/fetch_user_active_rides", "access_token=" + driver).contains("Riya Rider"));
		shadowOf(home).receiveResult(matches.getIntent(), shadowOf(matches).getResultCode(), null);
		idle();
		assertEquals(MyRidesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", ((TextView) home.findViewById(R.id.tvVehicleDetails)).getText().toString()); // the form cleared for the next ride
	}

	/** With no ride matching, back on the matching rides sends the ask, which My Rides lists. */
	@Test
	public void aRideAskedForWithNoMatchIsSentOnBack() throws Exception {
		CarpoolHomeActivity home = askForARide(2);
		MatchingRidesActivity matches = start(startedForResult(home, MatchingRidesActivity.class), MatchingRidesActivity.class);
		assertEquals(View.VISIBLE, matches.findViewById(R.id.linearLayoutNoItems).getVisibility());
		matches.onBackPressed();
		waitFor(matches::isFinishing);
		JSONObject asked = new JSONObject(post("/cp/fetch_user_active_rides", "access_token=" + token)).getJSONObject("active_rides")
				.getJSONArray("customer_rides").getJSONObject(0);
		assertEquals(2, asked.getInt("seat_count"));
		assertEquals("Sector 17", asked.getString("pickup_address"));
	}

	/** The car pool home from the menu, its form filled by a user with no vehicle, who asks for the seats and confirms. */
	private CarpoolHomeActivity askForARide(int seats) throws Exception {
		CarpoolHomeActivity home = open(MenuInfoTags.CAR_POOL_V2, CarpoolHomeActivity.class);
		pickPlace(home, R.id.textViewInitialSearchNew, "Sector 17", 30.701, 76.801);
		pickPlace(home, R.id.textViewDestSearchNew, "Mohali", 30.751, 76.851);
		pickTomorrow(home);
		home.findViewById(R.id.tvVehicleDetails).performClick();
		AlertDialog ask = askOrAddAVehicle();
		type((EditText) shadowOf(ask).getView(), String.valueOf(seats));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Ask for a ride | " + seats + (seats > 1 ? " Seats" : " Seat"), ((TextView) home.findViewById(R.id.tvVehicleDetails)).getText().toString());
		home.findViewById(R.id.buttonConfirmRequest).performClick();
		return home;
	}

	/** The choice a user with no vehicle gets from the vehicle field, once the user's vehicles are answered (the loader is an AlertDialog too). */
	private static AlertDialog askOrAddAVehicle() throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getClass() == AlertDialog.class);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Picks tomorrow, at the time the picker shows, for the ride. */
	private static void pickTomorrow(Activity home) {
		home.findViewById(R.id.tvConfirmDateTime).performClick();
		idle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void theVehiclePickerWithNoVehicleSendsTheUserToAddOne() throws Exception {
		CarpoolHomeActivity home = open(MenuInfoTags.CAR_POOL_V2, CarpoolHomeActivity.class);
		home.findViewById(R.id.tvVehicleDetails).performClick();
		askOrAddAVehicle().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(OfferVehiclesFragment.class.getName()) != null);
		assertEquals("You have not added a car yet. Add one to offer a ride.", ShadowToast.getTextOfLatestToast());
		Intent add = shadowOf(home).getNextStartedActivity();
		assertEquals(AddVehiclesFormListActivity.class.getName(), add.getComponent().getClassName());
		AddVehiclesFormListActivity forms = Robolectric.buildActivity(AddVehiclesFormListActivity.class, add).setup().get();
		NavHostFragment graph = (NavHostFragment) forms.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(graph.getChildFragmentManager().getPrimaryNavigationFragment() instanceof AddVehicleDetailFormListFragment);
	}

	@Test
	public void requestedRideFindsMatchesAndJoinsOne() throws Exception {
		String driver = signInAs("+919800000001", "Dev Driver");
		offer(driver, addVehicle(driver), 30.70, 76.80, 30.75, 76.85, 1);
		offer(driver, addVehicle(driver), 30.78, 76.80, 30.75, 76.85, 1); // its pickup is about 9 km away: one of the rest
		request(token, 30.701, 76.801, 30.751, 76.851);
		MatchingRidesActivity matches = matchesOfMyRequest();
		RecyclerView rides = matches.findViewById(R.id.rvMatchingRides);
		assertEquals(1, rides.getAdapter().getItemCount());
		assertEquals("Dev Driver", text(row(rides, 0), R.id.driverName));
		matches.findViewById(R.id.tvViewAll).performClick();
		assertEquals(2, rides.getAdapter().getItemCount());
		row(rides, 0).findViewById(R.id.btnJoin).performClick();
		waitFor(matches::isFinishing);
		// the request is now a booking on the driver's ride, which has one seat less
		RecyclerView booked = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class).findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> booked.getAdapter().getItemCount() == 1);
		assertEquals("ACCEPTED", text(row(booked, 0), R.id.tvRideStatus));
		JSONObject ride = new JSONObject(post("/cp/fetch_user_active_rides", "access_token=" + driver))
				.getJSONObject("active_rides").getJSONArray("driver_rides").getJSONObject(0);
		assertEquals(0, ride.getInt("seats_available"));
		assertEquals("Riya Rider", ride.getJSONArray("customers").getJSONObject(0).getString("name"));
	}

	/** Three rides asked for: the middle one cancelled from its row leaves at once; the third opens its own matches, of three rides, and the second joined is the one booked. */
	@Test
	public void theRideTappedOfThreeIsTheOneCancelledOrMatchedAndJoined() throws Exception {
		String[] drivers = new String[3];
		for (int i = 0; i < 3; i++) {
			drivers[i] = signInAs("+91980000000" + (i + 1), "Driver " + (i + 1));
			offer(drivers[i], addVehicle(drivers[i]), 30.803 + i * 0.001, 76.803, 30.853, 76.853, 1);
		}
		request(token, 30.701, 76.801, 30.751, 76.851);
		String cancelled = request(token, 30.702, 76.802, 30.752, 76.852);
		request(token, 30.803, 76.803, 30.853, 76.853);
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 3);
		asCustomer.scrollToPosition(1); // a row fills the list's height
		choose(row(asCustomer, 1), "Cancel ride");
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 2);
		assertFalse(post("/cp/fetch_user_active_rides", "access_token=" + token).matches("(?s).*\"ride_id\":" + cancelled + "[,}].*"));
		asCustomer.scrollToPosition(1);
		assertEquals("From 30.803", text(row(asCustomer, 1), R.id.tvPickup));
		row(asCustomer, 1).performClick();
		waitFor(() -> shadowOf(myRides).peekNextStartedActivity() != null);
		MatchingRidesActivity matches = start(shadowOf(myRides).getNextStartedActivity(), MatchingRidesActivity.class);
		RecyclerView rides = matches.findViewById(R.id.rvMatchingRides);
		assertEquals(3, rides.getAdapter().getItemCount());
		String second = text(row(rides, 1), R.id.driverName);
		row(rides, 1).findViewById(R.id.btnJoin).performClick();
		waitFor(matches::isFinishing);
		for (int i = 0; i < 3; i++) { // only the second row's driver has the rider on the ride
			String ride = post("/cp/fetch_user_active_rides", "access_token=" + drivers[i]);
			assertEquals(("Driver " + (i + 1)).equals(second), ride.contains("Riya Rider"));
		}
	}

	@Test
	public void joiningARideRefusedMeanwhileShowsWhy() throws Exception {
		String driver = signInAs("+919800000001", "Dev Driver");
		String session = offer(driver, addVehicle(driver), 30.70, 76.80, 30.75, 76.85, 1);
		String mine = request(token, 30.701, 76.801, 30.751, 76.851);
		MatchingRidesActivity matches = matchesOfMyRequest();
		String other = signInAs("+919800000002", "Ravi Rider"); // takes the last seat meanwhile
		post("/v2/book_ride", "access_token=" + other + "&session_id=" + session + "&ride_id=" + request(other, 30.70, 76.80, 30.75, 76.85));
		row(matches.findViewById(R.id.rvMatchingRides), 0).findViewById(R.id.btnJoin).performClick();
		waitFor(() -> message().equals("Only 0 seats are left on this ride"));
		post("/cp/cancel_ride", "access_token=" + token + "&ride_id=" + mine); // the request cancelled meanwhile, elsewhere
		row(matches.findViewById(R.id.rvMatchingRides), 0).findViewById(R.id.btnJoin).performClick();
		waitFor(() -> message().equals("This ride request is cancelled"));
		assertFalse(matches.isFinishing());
	}

	@Test
	public void requestWithNoRideAroundStillOpensTheEmptyMatches() throws Exception {
		request(token, 30.701, 76.801, 30.751, 76.851);
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 1);
		row(asCustomer, 0).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
		Dialog none = ShadowDialog.getLatestDialog();
		assertEquals(myRides.getString(R.string.no_matching_ride_found), ((TextView) none.findViewById(R.id.textViewMessage)).getText().toString());
		none.findViewById(R.id.buttonOk).performClick();
		MatchingRidesActivity matches = start(shadowOf(myRides).getNextStartedActivity(), MatchingRidesActivity.class);
		assertEquals(View.VISIBLE, matches.findViewById(R.id.linearLayoutNoItems).getVisibility());
	}

	@Test
	public void cancelledRequestLeavesMyRidesForTheHistory() throws Exception {
		request(token, 30.701, 76.801, 30.751, 76.851);
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 1);
		choose(row(asCustomer, 0), "Cancel ride");
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 0);
		RidesHistory history = open(MenuInfoTags.CAR_POOL_V2_HISTORY, RidesHistory.class);
		RecyclerView rides = history.findViewById(R.id.rvHistory);
		waitFor(() -> rides.getAdapter().getItemCount() > 0);
		assertEquals("From 30.701", text(row(rides, 0), R.id.tvPickup));
		assertEquals(myRides.getString(R.string.carpool_ride), text(row(rides, 0), R.id.tvRideType));
	}

	@Test
	public void offeredRideRepeatsOnAChosenDay() throws Exception {
		offer(token, addVehicle(token), 30.70, 76.80, 30.75, 76.85, 2);
		ActivityController<MyRidesActivity> rotated = opened(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView before = rotated.get().findViewById(R.id.rvRidesAsDriver);
		waitFor(() -> before.getAdapter().getItemCount() == 1);
		choose(row(before, 0), "Recurring days");
		MyRidesActivity myRides = rotated.recreate().get(); // the phone turned while the sheet shows
		RecyclerView asDriver = myRides.findViewById(R.id.rvRidesAsDriver);
		waitFor(() -> asDriver.getAdapter().getItemCount() == 1);
		RecurringFragment sheet = (RecurringFragment) myRides.getSupportFragmentManager().findFragmentByTag("Recurring Dialog");
		RecyclerView days = sheet.requireView().findViewById(R.id.rvDaysWithTime);
		row(days, 0).findViewById(R.id.root_layout).performClick();
		sheet.requireView().findViewById(R.id.btDone).performClick();
		waitFor(() -> message().contains("1 day"));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> asDriver.getAdapter().getItemCount() == 2);
	}

	@Test
	public void rideSharedFromMyRidesIsOfferedAgainBetweenItsPlaces() throws Exception {
		offer(token, addVehicle(token), 30.70, 76.80, 30.75, 76.85, 2);
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asDriver = myRides.findViewById(R.id.rvRidesAsDriver);
		waitFor(() -> asDriver.getAdapter().getItemCount() == 1);
		choose(row(asDriver, 0), "Share ride"); // the car pool home, its form filled from the ride
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		CarpoolHomeActivity home = start(shadowOf(myRides).getNextStartedActivity(), CarpoolHomeActivity.class);
		assertEquals("01 Jan, 2030 2:30 PM", ((TextView) home.findViewById(R.id.tvConfirmDateTime)).getText().toString()); // its 09:00 UTC
		home.findViewById(R.id.buttonConfirmRequest).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null); // My Rides again, once the ride is offered
		JSONArray offered = new JSONObject(post("/cp/fetch_user_active_rides", "access_token=" + token)).getJSONObject("active_rides").getJSONArray("driver_rides");
		assertEquals(2, offered.length());
		assertEquals("To 30.75", offered.getJSONObject(1).getString("drop_address"));
		assertEquals(50, offered.getJSONObject(1).getInt("fare")); // at the ride's fare a seat
	}

	@Test
	public void preferenceSwitchedOnIsSaved() throws Exception {
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		idle();
		assertFalse(account.findViewById(R.id.tvConnectStripe).isShown()); // the Stripe row stays hidden while not set up
		account.findViewById(R.id.viewPreferences).performClick();
		PreferenceActivity preferences = start(shadowOf(account).getNextStartedActivity(), PreferenceActivity.class);
		RecyclerView list = preferences.findViewById(R.id.rvPreferences);
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		assertEquals("Women only", text(row(list, 0), R.id.tvField));
		boolean[] refetched = {false}; // the list is fetched again once the server took the change
		list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				refetched[0] = true;
			}
		});
		row(list, 0).findViewById(R.id.switchToggle).performClick();
		waitFor(() -> {
			try {
				return "1".equals(new JSONObject(post("/cp/fetch_user_preferences", "access_token=" + token)).getJSONArray("preferences").getJSONObject(0).getString("value"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		waitFor(() -> refetched[0]);
		// a choice opens its options: the one picked is saved, and the list fetched again shows it
		row(list, 2).performClick();
		idle();
		View choice = preferences.getSupportFragmentManager().findFragmentById(R.id.frameLayoutPreference).getChildFragmentManager()
				.findFragmentByTag(CarPoolDialog.class.getName()).requireView();
		((RadioGroup) choice.findViewById(R.id.radioGroupList)).getChildAt(2).performClick();
		choice.findViewById(R.id.btnSave).performClick();
		waitFor(() -> "A large bag".equals(text(row(list, 2), R.id.tvValue)));
		// opened again, the choice saved is the one checked, and saving it unchanged keeps it
		refetched[0] = false;
		row(list, 2).performClick();
		idle();
		View again = preferences.getSupportFragmentManager().findFragmentById(R.id.frameLayoutPreference).getChildFragmentManager()
				.findFragmentByTag(CarPoolDialog.class.getName()).requireView();
		assertTrue(((RadioButton) ((RadioGroup) again.findViewById(R.id.radioGroupList)).getChildAt(2)).isChecked());
		again.findViewById(R.id.btnSave).performClick();
		waitFor(() -> refetched[0]);
		// the ride giver's tab lists the giver's own preferences
		preferences.findViewById(R.id.llRideGiver).performClick();
		idle();
		RecyclerView giver = preferences.findViewById(R.id.rvPreferences);
		waitFor(() -> giver.getAdapter().getItemCount() == 2);
		assertEquals("Pets allowed", text(row(giver, 0), R.id.tvField));
	}

	/** A preference switched as the user leaves the screen is saved, and its answer, come once the screen is gone, closes nothing. */
	@Test
	public void preferenceSwitchedJustBeforeLeavingIsSaved() throws Exception {
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		idle();
		account.findViewById(R.id.viewPreferences).performClick();
		ActivityController<PreferenceActivity> preferences = started(shadowOf(account).getNextStartedActivity(), PreferenceActivity.class);
		RecyclerView list = preferences.get().findViewById(R.id.rvPreferences);
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		row(list, 0).findViewById(R.id.switchToggle).performClick();
		preferences.get().findViewById(R.id.imageViewBack).performClick();
		preferences.pause().stop().destroy();
		waitFor(() -> {
			try {
				return "1".equals(new JSONObject(post("/cp/fetch_user_preferences", "access_token=" + token)).getJSONArray("preferences").getJSONObject(0).getString("value"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		MainLooper.idle(); // the answer reaches the screen that is gone
	}

	/** The phone turned while a preference's options show: the screen comes back with its list. */
	@Test
	public void preferencesTurnedWhileAChoiceShows() throws Exception {
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		idle();
		account.findViewById(R.id.viewPreferences).performClick();
		ActivityController<PreferenceActivity> preferences = started(shadowOf(account).getNextStartedActivity(), PreferenceActivity.class);
		RecyclerView list = preferences.get().findViewById(R.id.rvPreferences);
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		row(list, 2).performClick();
		idle();
		RecyclerView again = preferences.recreate().get().findViewById(R.id.rvPreferences);
		waitFor(() -> again.getAdapter().getItemCount() == 3);
	}

	/** At a phone's size the vehicle picker stands over the pool form: its controls apart on the screen, and a tap where the form's date field lies stays on the picker. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theVehiclePickerStandsOverThePoolForm() throws Exception {
		addVehicle(token);
		CarpoolHomeActivity home = open(MenuInfoTags.CAR_POOL_V2, CarpoolHomeActivity.class);
		home.findViewById(R.id.tvVehicleDetails).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(OfferVehiclesFragment.class.getName()) != null);
		MainLooper.idle();
		View picker = home.getSupportFragmentManager().findFragmentByTag(OfferVehiclesFragment.class.getName()).requireView();
		HomeActivityTest.assertOnScreenApart(home, picker.findViewById(R.id.rbCar), picker.findViewById(R.id.rbBike), picker.findViewById(R.id.spVehicles),
				picker.findViewById(R.id.etFare), picker.findViewById(R.id.etNoOfSeatsOffered), picker.findViewById(R.id.btnCancel), picker.findViewById(R.id.btnConfirm));
		View date = home.findViewById(R.id.tvConfirmDateTime);
		HomeActivityTest.tapOver(home, date);
		idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void ecometerCountsTheSharedRide() throws Exception {
		String driver = signInAs("+919800000001", "Dev Driver");
		String session = offer(driver, addVehicle(driver), 30.70, 76.80, 30.75, 76.85, 1);
		post("/v2/book_ride", "access_token=" + token + "&session_id=" + session + "&ride_id=" + request(token, 30.70, 76.80, 30.75, 76.85));
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		account.findViewById(R.id.viewEcometer).performClick();
		EcometerActivity ecometer = start(shadowOf(account).getNextStartedActivity(), EcometerActivity.class);
		waitFor(() -> "1".equals(((TextView) ecometer.findViewById(R.id.tvRidesTakenValue)).getText().toString()));
		assertEquals("Riya Rider", ((TextView) ecometer.findViewById(R.id.tvUserName)).getText().toString());
		assertEquals("7.3", ((TextView) ecometer.findViewById(R.id.tvDistanceValue)).getText().toString());
		assertEquals("876", ((TextView) ecometer.findViewById(R.id.tvCo2Reduced)).getText().toString()); // 120 g a km
		// each value stands on its label's line, apart from it, on the phone's screen
		String[] labels = {"CO2 reduced", "Total rides", "Total distance", "Fuel saved"};
		int[] values = {R.id.tvCo2Reduced, R.id.tvRidesTakenValue, R.id.tvDistanceValue, R.id.tvFuelSavedValue};
		for (int i = 0; i < values.length; i++) {
			TextView value = ecometer.findViewById(values[i]), label = (TextView) ((ViewGroup) value.getParent()).getChildAt(0);
			assertEquals(labels[i], label.getText().toString());
			HomeActivityTest.assertOnScreenApart(ecometer, label, value);
			assertEquals(label.getTop(), value.getTop());
		}
	}

	@Test
	public void poolRidesListTheRiderWhoJoinedAnOfferedRide() throws Exception {
		String session = offer(token, addVehicle(token), 30.70, 76.80, 30.75, 76.85, 2);
		String rider = signInAs("+919800000002", "Ravi Rider");
		post("/v2/book_ride", "access_token=" + rider + "&session_id=" + session + "&ride_id=" + request(rider, 30.701, 76.801, 30.751, 76.851));
		PoolRides pool = open(MenuInfoTags.CAR_POOL, PoolRides.class);
		RecyclerView requested = pool.findViewById(R.id.recycleview_rides);
		waitFor(() -> requested.getAdapter().getItemCount() == 1);
		assertEquals("Ravi Rider", text(row(requested, 0), R.id.tvName));
		pool.findViewById(R.id.tab_ongoing).performClick();
		idle();
		RecyclerView ongoing = pool.findViewById(R.id.rvOngoingRides);
		waitFor(() -> ongoing.getAdapter().getItemCount() == 1);
		assertEquals("From 30.7", text(row(ongoing, 0), R.id.tvPickup));
	}

	/** The rider who joined the user's ride is a request in pool rides, shown on the phone's screen; accepted, it leaves the list and the ride keeps the rider. */
	@Test
	public void theDriverAcceptsARequestInPoolRides() throws Exception {
		PoolRides pool = poolRidesWithARequest();
		RecyclerView requested = pool.findViewById(R.id.recycleview_rides);
		requested.getChildAt(0).findViewById(R.id.btnAccept).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null);
		assertEquals("Ride request accepted.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		waitFor(() -> pool.findViewById(R.id.no_item_view).getVisibility() == View.VISIBLE); // the list asked again: no request left
		assertTrue(post("/cp/fetch_user_active_rides", "access_token=" + token).contains("Ravi Rider"));
	}

	/** A request turned down in pool rides cancels the rider's booking, and the seat goes back to the ride. */
	@Test
	public void aRequestTurnedDownInPoolRidesGivesTheSeatBack() throws Exception {
		PoolRides pool = poolRidesWithARequest();
		RecyclerView requested = pool.findViewById(R.id.recycleview_rides);
		requested.getChildAt(0).findViewById(R.id.btnCancel).performClick();
		waitFor(() -> "Ride request cancelled.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject ride = new JSONObject(post("/cp/fetch_user_active_rides", "access_token=" + token)).getJSONObject("active_rides")
				.getJSONArray("driver_rides").getJSONObject(0);
		assertEquals(2, ride.getInt("seats_available"));
		assertEquals(0, ride.getJSONArray("customers").length());
	}

	/** Pool rides from the menu, its requests listing the one rider who joined the user's two-seat ride. */
	private PoolRides poolRidesWithARequest() throws Exception {
		String session = offer(token, addVehicle(token), 30.70, 76.80, 30.75, 76.85, 2);
		String rider = signInAs("+919800000002", "Ravi Rider");
		post("/v2/book_ride", "access_token=" + rider + "&session_id=" + session + "&ride_id=" + request(rider, 30.701, 76.801, 30.751, 76.851));
		PoolRides pool = open(MenuInfoTags.CAR_POOL, PoolRides.class);
		RecyclerView requested = pool.findViewById(R.id.recycleview_rides);
		waitFor(() -> requested.getChildCount() == 1); // laid out on the screen
		assertEquals("Ravi Rider", text(requested.getChildAt(0), R.id.tvName));
		return pool;
	}

	@Test
	public void poolVehiclePreferencesAreSaved() throws Exception {
		ActivityController<CarPoolPreferenceActivity> rotated = opened(MenuInfoTags.CAR_POOL_PREFERENCES, CarPoolPreferenceActivity.class);
		waitFor(() -> preferences(rotated.get()) != null); // the server's answer (the edit icon shows before it)
		rotated.get().findViewById(R.id.et_make).performClick(); // the phone turned while the make picker is open
		idle();
		Object before = preferences(rotated.get());
		CarPoolPreferenceActivity screen = rotated.recreate().get();
		waitFor(() -> preferences(screen) != before); // this visit's answer, which fills the fields again (the one before is shown at once)
		screen.findViewById(R.id.idEditVehicle).performClick();
		((EditText) screen.findViewById(R.id.et_vehicle_number)).setText("PB01CD5678");
		screen.findViewById(R.id.et_make).performClick();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Toyota; its models follow
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Innova; the colours follow
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Red
		screen.findViewById(R.id.btnSave).performClick();
		waitFor(screen::isFinishing);
		JSONObject vehicle = new JSONObject(post("/cp/fetch_car_preferences", "access_token=" + token)).getJSONObject("vehicle_info");
		assertEquals("Innova", vehicle.getString("model"));
		assertEquals("Red", vehicle.getString("color"));
		assertEquals("PB01CD5678", vehicle.getString("vehicle_number"));
		// saved again with only the number changed: the vehicle shown (none picked) stands
		CarPoolPreferenceActivity again = open(MenuInfoTags.CAR_POOL_PREFERENCES, CarPoolPreferenceActivity.class);
		waitFor(() -> "Innova".equals(((TextView) again.findViewById(R.id.et_model)).getText().toString()));
		again.findViewById(R.id.idEditVehicle).performClick();
		((EditText) again.findViewById(R.id.et_vehicle_number)).setText("PB01CD9999");
		again.findViewById(R.id.btnSave).performClick();
		waitFor(again::isFinishing);
		assertEquals("PB01CD9999", new JSONObject(post("/cp/fetch_car_preferences", "access_token=" + token)).getJSONObject("vehicle_info").getString("vehicle_number"));
	}

	@Test
	public void profileListsTheAddedVehicleAndRemovesIt() throws Exception {
		String vehicle = addVehicle(token);
		Instant over = Instant.now().plusSeconds(2); // a ride offered in it, over before the vehicle is deleted
		post("/cp/request_ride", "access_token=" + token + "&vehicle_id=" + vehicle + "&seat_count=1&start_time="
				+ URLEncoder.encode(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(over), "UTF-8") + places(30.70, 76.80, 30.75, 76.85));
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		account.findViewById(R.id.viewProfileVerification).performClick();
		ProfileVerificationActivity profile = start(shadowOf(account).getNextStartedActivity(), ProfileVerificationActivity.class);
		RecyclerView vehicles = profile.findViewById(R.id.rvMyVehicles);
		waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
		assertEquals("Maruti", text(row(vehicles, 0), R.id.title_text));
		assertEquals(profile.getString(R.string.unverified), text(row(vehicles, 0), R.id.status_text));
		row(vehicles, 0).findViewById(R.id.ivEdit).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(1, menu.getMenu().size()); // an unverified vehicle can only be deleted
		Thread.sleep(Math.max(0, over.toEpochMilli() - System.currentTimeMillis() + 1000));
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
		assertEquals("Are you sure you want to delete this vehicle?", message()); // its confirmation
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> vehicles.getAdapter().getItemCount() == 0);
		assertEquals(0, new JSONObject(post("/cp/fetch_user_vehicle_list", "access_token=" + token)).getJSONArray("data").length());
		// the add-vehicle forms open from the profile
		profile.findViewById(R.id.clAddVehicle).performClick();
		assertEquals(AddVehiclesFormListActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void profileOpenedOfflineSaysSoAndListsTheVehicleOnceBackOnline() throws Exception {
		addVehicle(token);
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		account.findViewById(R.id.viewProfileVerification).performClick();
		NetworkInfo online = ServerSession.network(null);
		ActivityController<ProfileVerificationActivity> profile = started(shadowOf(account).getNextStartedActivity(), ProfileVerificationActivity.class);
		assertEquals("No internet connection. Check your connection and try again.", message());
		ServerSession.network(online);
		profile.pause().resume(); // back on the screen, it asks again
		RecyclerView vehicles = profile.get().findViewById(R.id.rvMyVehicles);
		waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
	}

	@Test
	public void vehicleAddedOnTheFormIsInTheProfile() throws Exception {
		Activity account = open(MenuInfoTags.CAR_POOL_V2_PROFILE, AccountActivityNew.class);
		account.findViewById(R.id.viewProfileVerification).performClick();
		ProfileVerificationActivity profile = start(shadowOf(account).getNextStartedActivity(), ProfileVerificationActivity.class);
		profile.findViewById(R.id.clAddVehicle).performClick();
		AddVehiclesFormListActivity forms = start(shadowOf(profile).getNextStartedActivity(), AddVehiclesFormListActivity.class);
		row(forms.findViewById(R.id.rvVehicleFormListing), 0).performClick(); // fill the car's information
		idle();
		NavHostFragment graph = (NavHostFragment) forms.getSupportFragmentManager().findFragmentById(R.id.container);
		AddVehiclesInformationFragment information = (AddVehiclesInformationFragment) graph.getChildFragmentManager().getPrimaryNavigationFragment();
		View form = information.requireView();
		RecyclerView fields = form.findViewById(R.id.rvAdditionalFields);
		waitFor(() -> ((Spinner) form.findViewById(R.id.tvModel)).getCount() > 1 && fields.getAdapter() != null);
		answered(forms); // the models are asked for twice (the city's first type's, then the tab's): both answers in
		select(form.findViewById(R.id.tvCity), 2); // Town, not the user's city
		answered(forms);
		select(form.findViewById(R.id.tvModel), 1); // Dzire, whose make follows
		select(form.findViewById(R.id.tvVehicleMake), 1);
		select(form.findViewById(R.id.tvVehicleMakeYear), 1);
		for (int i = 0; i < fields.getAdapter().getItemCount(); i++) {
			select(row(fields, i).findViewById(R.id.tvAdditionalFields), 1);
		}
		((EditText) form.findViewById(R.id.etVehicleNumber)).setText("PB02EF9012");
		information.onPhotoFileReady(forms, File.createTempFile("car", ".jpg"), 0); // the photo the picker hands back
		form.findViewById(R.id.btEnableListing).performClick();
		waitFor(() -> "PB02EF9012".equals(((TextView) form.findViewById(R.id.textViewVehicleNumber)).getText().toString()));
		JSONObject vehicle = new JSONObject(post("/cp/fetch_user_vehicle_list", "access_token=" + token)).getJSONArray("data").getJSONObject(0);
		assertEquals("5", vehicle.getString("no_of_seat_belts"));
		assertEquals(2, vehicle.getInt("city_id"));
	}

	/** Waits until the add-vehicle form's requests are all answered and their answers shown (its view model has a client of its own). */
	static void answered(AddVehiclesFormListActivity forms) throws InterruptedException {
		Retrofit client = new ViewModelProvider(forms).get(AddVehiclesFormListSharedViewModel.class).getMRetrofit();
		waitFor(() -> ServerSession.noCallsLeft(client));
		MainLooper.idle();
	}

	/** The pool preferences' answer that the screen shows (its view model outlives a rotation). */
	private static Object preferences(CarPoolPreferenceActivity screen) {
		return new ViewModelProvider(screen.getSupportFragmentManager().findFragmentById(R.id.container)).get(CarPoolPreferenceViewModel.class)
				.getCarPreferencesLiveData().getValue();
	}

	@Test
	public void incidentReportNeedsItsDetails() throws Exception {
		// opened as a ride's emergency dialog opens it
		Intent intent = new Intent(MyApplication.getInstance(), ReportIncidentActivity.class).putExtra("engagement_id", "7").putExtra("driver_id", "")
				.putExtra("is_cp_ride", true).putExtra("is_cp_driver", true);
		ReportIncidentActivity report = start(intent, ReportIncidentActivity.class);
		EditText details = report.findViewById(R.id.et_SharedDetails);
		details.setText("  ");
		report.findViewById(R.id.bt_submit).performClick();
		assertEquals("This field is mandatory", details.getError().toString());
		details.setText("The driver took another route");
		report.findViewById(R.id.bt_submit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		assertTrue(report.isFinishing());
	}

	/** Runs the menu item as the drawer does and opens the screen it starts. */
	static <T extends Activity> T open(MenuInfoTags tag, Class<T> screen) {
		return opened(tag, screen).get();
	}

	/** The same opening, by its controller (which can recreate the screen, as a rotation does). */
	static <T extends Activity> ActivityController<T> opened(MenuInfoTags tag, Class<T> screen) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MenuAdapter.handleMenuItem(tag.getTag(), 0, 0, host, new LatLng(30.7, 76.8));
		return started(shadowOf(host).getNextStartedActivity(), screen);
	}

	static <T extends Activity> T start(Intent intent, Class<T> screen) {
		return started(intent, screen).get();
	}

	static <T extends Activity> ActivityController<T> started(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> activity = Robolectric.buildActivity(screen, intent).setup();
		idle();
		return activity;
	}

	/** Taps a place field and answers its place search with a place, as the search list does. */
	private static void pickPlace(Activity host, int field, String address, double lat, double lng) {
		host.findViewById(field).performClick();
		Intent search = shadowOf(host).getNextStartedActivityForResult().intent;
		shadowOf(host).getNextStartedActivity();
		PlaceSearchActivty place = Robolectric.buildActivity(PlaceSearchActivty.class, search).setup().get();
		place.onPlaceSearchPost(new SearchResult(address, address, "", lat, lng), PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		shadowOf(host).receiveResult(search, Activity.RESULT_OK, shadowOf(place).getResultIntent());
		assertEquals(address, ((TextView) host.findViewById(field)).getText().toString());
	}

	/** Types into a field as the keyboard does, through the field's own input rules. */
	static void type(EditText field, String typed) {
		field.getText().replace(0, field.length(), typed);
	}

	/** The row at a position of a list, laid out. */
	static View row(RecyclerView list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 1080, list.getMeasuredHeight());
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Opens My Rides from the menu and the matching rides of the user's one request from its row. */
	static MatchingRidesActivity matchesOfMyRequest() throws Exception {
		MyRidesActivity myRides = open(MenuInfoTags.MY_RIDES, MyRidesActivity.class);
		RecyclerView asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 1);
		row(asCustomer, 0).performClick();
		waitFor(() -> shadowOf(myRides).peekNextStartedActivity() != null);
		return start(shadowOf(myRides).getNextStartedActivity(), MatchingRidesActivity.class);
	}

	/** Chooses a spinner's item as a tap does (the spinner laid out, so that it tells its listener). */
	static void select(Spinner spinner, int position) {
		spinner.setSelection(position, false);
		spinner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		spinner.layout(0, 0, 1080, spinner.getMeasuredHeight());
		idle();
	}

	/** Opens a ride row's options and chooses the one of that title. */
	static void choose(View row, String title) {
		row.findViewById(R.id.ivOptions).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem item = null;
		for (int i = 0; i < menu.getMenu().size(); i++) {
			item = title.equals(menu.getMenu().getItem(i).getTitle().toString()) ? menu.getMenu().getItem(i) : item;
		}
		assertNotNull(title, item);
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
		idle();
	}

	/** The message of the dialog shown last, or "". */
	static String message() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : dialog.findViewById(R.id.textViewMessage);
		return message == null ? "" : message.getText().toString();
	}

	private String signInAs(String phone, String name) throws Exception {
		String other = new JSONObject(ServerSession.login(phone)).getString("access_token");
		post("/update_user_profile", "access_token=" + other + "&updated_user_name=" + URLEncoder.encode(name, "UTF-8"));
		return other;
	}

	/** Adds a four-seat car to the user's profile, as the add-vehicle form sends it; its id. */
	private String addVehicle(String user) throws Exception {
		String data = new JSONObject().put("vehicle_no", "PB01AB1234").put("vehicle_type", 1).put("vehicle_make", "Maruti")
				.put("additional_fields", new JSONObject().put("seat_belts", "4")).toString();
		return new JSONObject(post("/cp/insert_vehicle", "access_token=" + user + "&data=" + URLEncoder.encode(data, "UTF-8")))
				.getJSONObject("data").get("id").toString();
	}

	private String offer(String user, String vehicle, double fromLat, double fromLng, double toLat, double toLng, int seats) throws Exception {
		return new JSONObject(post("/cp/request_ride", "access_token=" + user + "&vehicle_id=" + vehicle + "&seat_count=" + seats
				+ "&fare=50&start_time=2030-01-01+09%3A00%3A00" + places(fromLat, fromLng, toLat, toLng))).get("session_id").toString();
	}

	/** Asks for a one-seat ride; its id. */
	private String request(String user, double fromLat, double fromLng, double toLat, double toLng) throws Exception {
		return new JSONObject(post("/cp/request_ride", "access_token=" + user + "&seat_count=1&start_time=2030-01-01+09%3A00%3A00"
				+ places(fromLat, fromLng, toLat, toLng))).get("ride_id").toString();
	}

	private static String places(double fromLat, double fromLng, double toLat, double toLng) throws Exception {
		return "&pickup=" + URLEncoder.encode(new JSONObject().put("address", "From " + fromLat).put("latitude", fromLat).put("longitude", fromLng).toString(), "UTF-8")
				+ "&drop=" + URLEncoder.encode(new JSONObject().put("address", "To " + toLat).put("latitude", toLat).put("longitude", toLng).toString(), "UTF-8");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
