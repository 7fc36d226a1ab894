package product.clicklabs.jugnoo.home;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.allow;
import static product.clicklabs.jugnoo.ServerSession.openHome;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.IntStream;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.home.dialogs.DateTimeSelectionDialog;
import product.clicklabs.jugnoo.home.dialogs.PromoCouponsDialog;
import product.clicklabs.jugnoo.home.service.ScheduleRideIntentService;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

/** Booking a ride from the home's confirm sheet: the request, its cancel, scheduling for later. */
@RunWith(RobolectricTestRunner.class)
public class RideRequestTest {

	static final String PHONE = "+919876543210";
	StandInServer server;
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void signIn() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		HomeActivity.lastKnownLocation = null;
		server = ServerSession.start();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() throws Exception {
		inZone(zone);
		server.stop();
	}

	/** The user's zone, as if the app had started in it (the home's schedule time format keeps the zone it was made in). */
	static void inZone(TimeZone userZone) throws Exception {
		TimeZone.setDefault(userZone);
		Field format = HomeActivity.class.getDeclaredField("dateTimeFormat");
		format.setAccessible(true);
		((DateFormat) format.get(null)).setTimeZone(userZone);
	}

	JSONObject status() throws Exception {
		return new JSONObject(post("/get_current_user_status", "access_token=" + Data.userData.accessToken));
	}

	/** Confirms on the sheet: the first press finds the pickup's drivers, the second goes on with the request. */
	static void confirm(HomeActivity home) throws Exception {
		home.findViewById(R.id.btnConfirm).performClick();
		waitFor(() -> !Data.autoData.getDrivers().isEmpty());
		home.findViewById(R.id.btnConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Confirms where the device has no fix: the pickup is asked about, then the request goes to the server. */
	static void requestRide(HomeActivity home) throws Exception {
		confirm(home);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("Your current location could not be found. Request the ride from the pickup on the map?",
				((TextView) ask.findViewById(R.id.textViewMessage)).getText().toString());
		assertEquals("Yes", ((TextView) ask.findViewById(R.id.btnOk)).getText().toString());
		ask.findViewById(R.id.btnOk).performClick();
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING && "1".equals(Data.autoData.getSessionId()));
	}

	@Test
	public void aRideRequestedFromTheConfirmButtonIsAssignedAndAccepted() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		requestRide(home);
		JSONObject request = status();
		assertEquals(111, request.getInt("flag"));
		assertEquals("1", request.getString("region_id"));
		assertEquals(Data.latitude + 0.01, request.getDouble("latitude"), 1e-6);
		server.driverSets(PHONE, 113); // a driver takes it; the push asks the home to check the status
		HomeActivity.appInterruptHandler.onRetry();
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL);
	}

	/** A pickup and a drop picked in the place search that "Where to?" opens: the ride requested goes from the pickup picked, not from the user's own spot. */
	@Test
	public void theRideRequestedGoesFromThePickupPickedInTheSearch() throws Exception {
		HomeActivity home = openHome();
		HomeActivityTest.pickPickupInTheSearch(home, new SearchResult("Gold Gym", "Gym road", "", 30.7225, 76.76))
				.onPlaceClicked(new SearchResult("Mall", "Mall road", "", 30.75, 76.80)); // the drop, a row of the place list
		shadowOf(Looper.getMainLooper()).idle();
		requestRide(home);
		JSONObject request = status();
		assertEquals(30.7225, request.getDouble("latitude"), 1e-6);
		assertEquals(76.76, request.getDouble("longitude"), 1e-6);
	}

	/** With no connection the ride is not requested: the home says so; back online, confirming again requests it. */
	@Test
	public void aRequestWithNoConnectionSaysSoAndGoesOnceOnline() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		home.findViewById(R.id.btnConfirm).performClick();
		waitFor(() -> !Data.autoData.getDrivers().isEmpty());
		NetworkInfo connected = ServerSession.network(null);
		home.findViewById(R.id.btnConfirm).performClick();
		assertTrue(RideExtrasTest.dialogShows("No internet connection. Please check your connection and try again."));
		assertEquals(143, status().getInt("flag")); // no ride
		ServerSession.network(connected);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick(); // its retry finds the fare loaded and goes no further
		home.findViewById(R.id.btnConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick(); // the pickup, with no fix on the device
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING && "1".equals(Data.autoData.getSessionId()));
	}

	/** A request that no driver took within the app's wait of three minutes has ended: the home, checking the status again, leaves the search. */
	@Test
	public void aRequestNoDriverTookInTimeEnds() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		requestRide(home);
		server.timePasses(4 * 60000L);
		HomeActivity.appInterruptHandler.onRetry();
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_INITIAL);
	}

	/** A coupon chosen from the offers of the confirm sheet shows on the sheet, apart from the other parts at a phone's size, and goes with the request. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCouponChosenFromTheOffersGoesWithTheRequest() throws Exception {
		server.addCoupon("Monsoon 15% off"); // a title about as wide as the sheet's third that shows it
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		home.findViewById(R.id.tvOffers).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View offers = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(PromoCouponsDialog.class.getName())).requireView();
		RecyclerView list = offers.findViewById(R.id.listViewPromoCoupons);
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt).filter(row -> ((TextView) row.findViewById(R.id.textViewOfferName)).getText().toString().equals("Monsoon 15% off"))
				.findFirst().get().findViewById(R.id.relativeRoot).performClick();
		assertEquals("Continue", ((TextView) offers.findViewById(R.id.buttonContinue)).getText().toString());
		offers.findViewById(R.id.buttonContinue).performClick();
		assertEquals("Monsoon 15% off", ((TextView) home.findViewById(R.id.tvOffers)).getText().toString());
		MainLooper.idle();
		// the sheet at a phone's size: the service tabs, the vehicle chosen and its fare stand apart; the offer's text ends 8dp or more before the payment's
		View vehicle = home.getRegionDisplayFragment().requireView();
		HomeActivityTest.assertOnScreenApart(home, ((ViewGroup) home.findViewById(R.id.llServiceTypes)).getChildAt(0), vehicle.findViewById(R.id.tvETA), vehicle.findViewById(R.id.tvVehicleFare));
		TextView offer = home.findViewById(R.id.tvOffers), payment = home.findViewById(R.id.tvPayment);
		float offerEnd = offer.getLeft() + offer.getTotalPaddingLeft() + IntStream.range(0, offer.getLineCount()).mapToObj(offer.getLayout()::getLineRight).max(Float::compare).get();
		assertTrue(offerEnd + 8 * home.getResources().getDisplayMetrics().density <= payment.getLeft() + payment.getTotalPaddingLeft() + payment.getLayout().getLineLeft(0));
		requestRide(home);
		assertEquals("100", status().getString("coupon_to_apply"));
	}

	/** Where the regions take stops, the drop search adds one: the drop picked before is a stop on the way to the new drop, and the request carries both. */
	@Test
	public void aStopAddedInTheDropSearchGoesWithTheRequest() throws Exception {
		server.offerStops();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		waitFor(() -> home.googleMap.markers.stream().anyMatch(m -> "marker_title_drop_location".equals(m.getTitle())));
		home.googleMap.clickMarker(home.googleMap.markers.stream().filter(m -> "marker_title_drop_location".equals(m.getTitle())).reduce((a, b) -> b).get());
		shadowOf(Looper.getMainLooper()).idle();
		PlaceSearchListFragment search = (PlaceSearchListFragment) home.getSupportFragmentManager()
				.findFragmentByTag(PlaceSearchListFragment.class.getSimpleName() + PassengerScreenMode.P_SEARCH);
		View addStop = search.requireView().findViewById(R.id.addStopButton);
		assertEquals(View.VISIBLE, addStop.getVisibility());
		addStop.performClick();
		search.onPlaceClicked(new SearchResult("Mall", "Mall road", "", Data.latitude + 0.04, Data.longitude + 0.03)); // a row of the place list
		shadowOf(Looper.getMainLooper()).idle();
		requestRide(home);
		JSONObject ride = status();
		JSONArray stops = new JSONArray(ride.getString("multiple_destinations"));
		assertEquals(1, stops.length());
		assertEquals("Drop street", stops.getJSONObject(0).getString("chosen_address"));
		assertEquals(Data.latitude + 0.02, stops.getJSONObject(0).getDouble("latitude"), 1e-6);
		assertEquals(Data.latitude + 0.04, ride.getDouble("op_drop_latitude"), 1e-6);
	}

	/** A fix from the device at the pickup: the request goes without asking about the pickup. */
	@Test
	public void aFixAtThePickupRequestsWithoutAsking() throws Exception {
		allow(Manifest.permission.ACCESS_FINE_LOCATION);
		HomeActivity home = openHome();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Data.latitude + 0.01);
		fix.setLongitude(Data.longitude);
		fix.setAccuracy(10);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fix, HomeActivity.lastKnownLocation);
		home.onPlaceSearchResult(new SearchResult("Pickup", "Pickup street", "", fix.getLatitude(), fix.getLongitude()),
				PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		home.onPlaceSearchResult(new SearchResult("Drop", "Drop street", "", fix.getLatitude() + 0.01, fix.getLongitude() + 0.02),
				PlaceSearchListFragment.PlaceSearchMode.DROP);
		confirm(home);
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING && "1".equals(Data.autoData.getSessionId()));
		assertEquals(111, status().getInt("flag"));
	}

	/** A request withdrawn while assigning: the home is back with its confirm sheet, and the trip can be requested again. */
	@Test
	public void cancellingWhileAssigningWithdrawsTheRequest() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		requestRide(home);
		home.findViewById(R.id.cancelText).performClick();
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_INITIAL);
		assertEquals(143, status().getInt("flag")); // no ride: nothing under way
		home.findViewById(R.id.btnConfirm).performClick(); // the confirm sheet is back: the same trip goes again
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING && "2".equals(Data.autoData.getSessionId()));
		assertEquals(111, status().getInt("flag"));
	}

	/** A driver took the request as the user cancelled it: the server keeps the ride, and the home goes on to it. */
	@Test
	public void aCancelAfterADriverTookTheRequestKeepsTheRide() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		requestRide(home);
		server.driverSets(PHONE, 113);
		home.findViewById(R.id.cancelText).performClick();
		waitFor(() -> RideInProgressTest.dialogShows("A driver has taken the request"));
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL);
	}

	/** A user who owes the fee of a cancelled ride is refused a new one until it is paid. */
	@Test
	public void theServerRefusesARequestWhileTheUserOwes() throws Exception {
		String token = "access_token=" + Data.userData.accessToken;
		post("/request_ride", token + "&region_id=1&latitude=30.7333&longitude=76.7794");
		server.driverSets(PHONE, 114);
		post("/cancel_the_ride", token);
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		confirm(home);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		waitFor(() -> RideInProgressTest.dialogShows(home.getString(R.string.request_failed_in_debt, Utils.getCurrencySymbol(Data.autoData.getCurrency()), "20.0")));
		assertEquals(PassengerScreenMode.P_INITIAL, HomeActivity.passengerScreenMode);
		assertEquals(143, status().getInt("flag"));
	}

	/** Opens the time picker from the confirm sheet. */
	static View openPicker(HomeActivity home) {
		home.getConfirmOptionsFragment().requireView().findViewById(R.id.tvDateTime).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(DateTimeSelectionDialog.class.getName())).requireView();
	}

	/** Takes the time the picker's wheel shows with Continue: the confirm sheet and the where-to row show it; confirms. */
	static Date continueAndConfirm(HomeActivity home, View picker) {
		NumberPicker wheel = (NumberPicker) ((ViewGroup) picker.findViewById(R.id.singleDateTimePicker)).getChildAt(0);
		String shown = wheel.getDisplayedValues()[wheel.getValue()];
		picker.findViewById(R.id.buttonContinue).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Date picked = home.getPickupDate();
		assertTrue(shown + " shown, " + picked + " picked", shown.endsWith(new SimpleDateFormat(" HH:mm", Locale.getDefault()).format(picked)));
		for (Fragment sheet : new Fragment[]{home.getConfirmOptionsFragment(), home.getInitialDropLocationFragment()}) { // and the where-to row
			assertEquals(new SimpleDateFormat("d MMM'\n'h:mma", Locale.getDefault()).format(picked),
					((TextView) sheet.requireView().findViewById(R.id.tvDateTime)).getText().toString());
		}
		home.findViewById(R.id.btnConfirm).performClick();
		return picked;
	}

	/** Picks the pickup time the confirm sheet's picker offers first, and confirms. */
	static Date scheduleAndConfirm(HomeActivity home) {
		return continueAndConfirm(home, openPicker(home));
	}

	/** A pickup time picked on the confirm sheet, at a phone's size: the picker's Continue reads clearly; confirming schedules the ride for the time the wheel showed. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRideScheduledFromTheConfirmSheet() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		View picker = openPicker(home);
		MainLooper.idle();
		assertTrue("Continue's word against its ground", HomeActivityTest.contrast(picker.findViewById(R.id.buttonContinue)) >= 4.5f);
		Date picked = continueAndConfirm(home, picker);
		waitFor(() -> RideInProgressTest.dialogShows(home.getString(R.string.ride_scheduled_successfully)));
		JSONArray rides = new JSONObject(post("/v2/schedule/get_upcoming_rides", "access_token=" + Data.userData.accessToken)).getJSONArray("data");
		assertEquals(1, rides.length());
		assertEquals(DateOperations.localToUtcDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(picked)),
				rides.getJSONObject(0).getString("pickup_time"));
		assertEquals("1", rides.getJSONObject(0).getString("region_id"));
		assertEquals(PassengerScreenMode.P_INITIAL, HomeActivity.passengerScreenMode);
	}

	/** Runs the background booking the home started, until the home says the ride is scheduled. */
	static void bookInTheBackground(HomeActivity home) throws Exception {
		Intent booking = shadowOf(home).getNextStartedService();
		while (!ScheduleRideIntentService.class.getName().equals(booking.getComponent().getClassName())) {
			booking = shadowOf(home).getNextStartedService();
		}
		Robolectric.buildIntentService(ScheduleRideIntentService.class, booking).create().startCommand(0, 1);
		waitFor(() -> RideInProgressTest.dialogShows("Ride scheduled"));
	}

	/** Where rides for later are dispatched at once (the login's schedule_dispatch_instantly), the background booking schedules it and the home says so, with the pickup time picked (in the user's zone). */
	@Test
	public void aRideScheduledForInstantDispatchIsBookedInTheBackground() throws Exception {
		inZone(TimeZone.getTimeZone("Asia/Kolkata"));
		Prefs.with(MyApplication.getInstance()).save("schedule_dispatch_instantly", 1);
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		Date picked = scheduleAndConfirm(home);
		bookInTheBackground(home);
		assertTrue(RideInProgressTest.dialogShows(new SimpleDateFormat("d MMM h:mma", Locale.getDefault()).format(picked)));
		assertEquals("Pickup to Drop street", // the route booked, the pickup by its name, as the home hands it
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvScheduledTripTimer)).getText().toString());
		JSONArray rides = new JSONObject(post("/v2/schedule/get_upcoming_rides", "access_token=" + Data.userData.accessToken)).getJSONArray("data");
		assertEquals(DateOperations.localToUtcDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(picked)),
				rides.getJSONObject(0).getString("pickup_time"));
	}

	/** A region that takes bids: the fare typed on the confirm sheet goes with the request as the bid. */
	@Test
	public void theBidTypedOnTheSheetGoesWithTheRequest() throws Exception {
		server.offerReverseBid();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		((EditText) home.findViewById(R.id.etBid)).setText("60");
		requestRide(home);
		assertEquals("60", status().getString("initial_bid_value"));
	}

	/** A bid over the region's highest fare is refused on the sheet: its dialog tells the lowest fare, and no ride is requested. */
	@Test
	public void aBidOverTheMaximumTellsTheMinimumFareAndRequestsNothing() throws Exception {
		server.offerReverseBid();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		((EditText) home.findViewById(R.id.etBid)).setText("100000");
		home.findViewById(R.id.btnConfirm).performClick();
		assertTrue(RideExtrasTest.dialogShows("Minimum fare: "));
		assertEquals(143, status().getInt("flag")); // no ride
	}

	/** A tap on the drop's marker opens the place search; the drop picked there is where the ride is requested to. */
	@Test
	public void aDropPickedInThePlaceSearchGoesWithTheRequest() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		waitFor(() -> home.googleMap.markers.stream().anyMatch(m -> "marker_title_drop_location".equals(m.getTitle())));
		home.googleMap.clickMarker(home.googleMap.markers.stream().filter(m -> "marker_title_drop_location".equals(m.getTitle())).reduce((a, b) -> b).get());
		shadowOf(Looper.getMainLooper()).idle();
		PlaceSearchListFragment search = (PlaceSearchListFragment) home.getSupportFragmentManager()
				.findFragmentByTag(PlaceSearchListFragment.class.getSimpleName() + PassengerScreenMode.P_SEARCH);
		search.onPlaceClicked(new SearchResult("Mall", "Mall road", "", Data.latitude + 0.04, Data.longitude + 0.03)); // a row of the place list
		shadowOf(Looper.getMainLooper()).idle();
		requestRide(home);
		assertEquals(Data.latitude + 0.04, status().getDouble("op_drop_latitude"), 1e-6);
	}

	/** The top bar's back leaves the drop picked; a ride requested then goes with no drop. */
	@Test
	public void aDropLeftByBackGoesNotWithTheRequest() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		home.topBar.backIcon.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		requestRide(home);
		assertEquals("", status().getString("op_drop_latitude"));
	}
}
