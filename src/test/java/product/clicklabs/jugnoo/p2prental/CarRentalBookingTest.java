/*
 * Drives the peer-to-peer car rental flow end to end under Robolectric: searching for a car,
 * requesting and cancelling bookings, paying, the ride with its trip photos, feedback, the owner's
 * rental requests and the rental history. Each test starts a server session and signs in. It sets
 * up bookings by posting straight to the server, then works the real screens by clicking views,
 * and checks their text and visibility and the server's rental history. A screen is reached by
 * taking the intent the previous screen started, checking its class and building the target
 * activity from a parcelled copy of it (open and opened). Server answers arrive asynchronously, so
 * each step is held back by waitFor, settle or an idle of the main looper, and lists are laid out
 * by hand before their rows are looked up. State shared across a test is the server held in server
 * and the user signed in last, whom signIn calls switch between renter and owner within a test.
 */
package product.clicklabs.jugnoo.p2prental;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import com.mimevo.utils.RatingBarMenuFeedback;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.GCMIntentService;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PlaceSearchActivty;
import product.clicklabs.jugnoo.carrental.CarRentalActivity;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.history.model.HistoryOfferingsModel;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.p2prental.modules.feedback.activities.FeedbackActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing;
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.activites.FiltersActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.activities.P2PPaymentActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.activities.UploadTripVehiclesDocumentListActivity;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentFragment;
import product.clicklabs.jugnoo.p2prental.modules.uploadtripdocument.fragment.UploadTripDocumentFragmentArgs;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;
import product.clicklabs.jugnoo.p2prental.ptpbases.models.request.CarUploadImagesInformationFormListsModel;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.PaymentActivity;

/** Renting a car from another person: its detail, the booking request, payment, the ride and its feedback, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CarRentalBookingTest {

	/**
	 * START and END are sent as they stand in booking requests and searches, a day apart; the
	 * history test reads them back as UTC instants and expects them in the device's zone. OWNER is
	 * the phone number of a second user who lists a car of their own.
	 */
	private static final String START = "2030-01-01 10:00:00", END = "2030-01-02 10:00:00", OWNER = "+919812345678";

	/**
	 * Kept so each test can stop the server and switch its offerings, such as offerCarRental,
	 * offerPaymentMode and timePasses.
	 */
	private StandInServer server;

	/**
	 * Runs before every test, so each test begins on a newly started server and signed in as the
	 * renter.
	 */
	@Before
	public void startServer() throws Exception {
		server = ServerSession.start();
		// The renter stands at the same point that place() sets as the pickup, which keeps the
		// server's cars close, for example "1.6 km away" for the first one.
		ServerSession.signIn("+919876543210", new LatLng(30.7, 76.8));
	}

	/**
	 * Stopping the server after each test keeps bookings and cards made in one test out of the
	 * next.
	 */
	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Books the first listed car from its detail and checks through the server that the booking
	 * exists.
	 */
	@Test
	public void aCarIsBookedFromItsDetail() throws Exception {
		// openFirstCar runs the whole search and returns only after settled has seen the car and
		// its owner shown.
		FindACarBookDetailActivity detail = openFirstCar();
		assertEquals("1.6 km away", ((TextView) detail.findViewById(R.id.tvLocation)).getText().toString());
		assertTrue(detail.findViewById(R.id.btRequestBooking).isEnabled());
		assertEquals("Request booking", ((TextView) detail.findViewById(R.id.btRequestBooking)).getText().toString());
		// The click sends the booking request; the detail finishes only once the confirming
		// dialog's OK is tapped.
		detail.findViewById(R.id.btRequestBooking).performClick();
		Dialog sent = waitForDialog("Your booking request has been sent to the owner");
		sent.findViewById(R.id.buttonOk).performClick();
		assertTrue(detail.isFinishing());
		// The history is read from the server rather than from a screen. The whole string is also
		// the assertion's message, so a failure prints what the server holds.
		String history = post("/car_rental/rental_history", "");
		assertTrue(history, history.contains("\"vehicle_id\":1") && history.contains("\"engagement_status\":0") && history.contains(START));
	}

	/**
	 * An owner lists and enables a car, the renter finds and requests it, the renter's own request
	 * list stays empty, and a push to the owner opens the request, which the owner accepts.
	 */
	@Test
	public void carRentalFromTheMenuFindsACarAnOwnerPutUpForRentWhoseRequestReachesThatOwnerAlone() throws Exception {
		// another user, with a car listed and its documents in, puts it up for rent from my vehicles
		server.offerCarRental();
		// signIn returns the owner's access token, which the following posts pass themselves.
		String owner = ServerSession.signIn(OWNER, new LatLng(30.7, 76.8));
		// The inserted car's plate is what the renter's detail checks for later.
		post("/car_rental/insert_vehicle", "access_token=" + owner + "&image=(file)&data={\"vehicle_no\":\"CH01AB1001\",\"vehicle_year\":\"2020\",\"vehicle_type\":1,\"city_id\":1,\"vehicle_make_id\":1}");
		// Documents 1 and 2 are uploaded for vehicle 101, the id the later steps expect the server
		// to give the car just inserted.
		for (int document = 1; document <= 2; document++) {
			post("/upload_vehicle_fleet_document", "access_token=" + owner + "&image=(file)&img_position=0&vehicle_id=101&document_id=" + document);
		}
		// carRentalMenu waits until all three rental rows of the side menu are visible before any
		// of them is clicked.
		HomeActivity ownersHome = carRentalMenu();
		ownersHome.findViewById(R.id.myVehiclesRow).performClick();
		MyVehiclesActivity myVehicles = open(ownersHome, MyVehiclesActivity.class);
		RecyclerView mine = myVehicles.findViewById(R.id.rvMyVehicles);
		// Exactly one row is awaited, the owner's newly inserted car.
		waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
		// Rows only get view holders once the list is measured and laid out; without this
		// findViewHolderForAdapterPosition returns null.
		layout(mine);
		mine.findViewHolderForAdapterPosition(0).itemView.performClick();
		// The form list screen opened from the car holds the button that switches its listing on
		// and off.
		TextView listing = open(myVehicles, EnableVehiclesFormListActivity.class).findViewById(R.id.btEnableVehicle);
		// The label first reads the enable text, so the click below enables the listing; it
		// switches to the disable text once the server has accepted it.
		waitFor(() -> myVehicles.getString(R.string.enable_listing).equals(listing.getText().toString()));
		listing.performClick();
		waitFor(() -> myVehicles.getString(R.string.disable_listing).equals(listing.getText().toString()));
		ServerSession.signIn("+919876543210", new LatLng(30.7, 76.8)); // the renter
		// The renter's name is set here so the owner's request row can name who asked.
		post("/update_user_profile", "access_token=" + Data.userData.accessToken + "&updated_user_name=Riya+Rider");
		// The menu is opened again so its rows belong to the renter.
		HomeActivity home = carRentalMenu();
		home.findViewById(R.id.carRentalRow).performClick();
		// CarRentalActivity is passed through on the way to FindACarActivity.
		FindACarActivity findACar = open(open(home, CarRentalActivity.class), FindACarActivity.class);
		// place only sets the pickup; the times are then chosen through the pickers as a user
		// would.
		place(findACar);
		// The pickup time field opens a date picker, and pick answers it and the time picker after
		// it.
		findACar.findViewById(R.id.tvPickUpTime).performClick();
		LocalDate day = LocalDate.now().plusDays(1);
		pick(day, 10, 0); // the pickup; the drop's picker follows
		pick(day.plusDays(1), 10, 0);
		findACar.findViewById(R.id.btProceed).performClick();
		// Proceed opens the vehicle listing for the picked place and times.
		FindACarVehicleListing found = open(findACar, FindACarVehicleListing.class);
		RecyclerView vehicles = found.findViewById(R.id.rvVehicleListing);
		waitFor(() -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 4); // the server's two cars, the owner's and the spacer
		layout(vehicles);
		// Position 2 is the owner's car, after the server's two; the plate checked below confirms
		// the pick.
		vehicles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.vBgClick).performClick();
		// settled waits for the detail's car name and owner so the request button acts on a loaded
		// booking.
		FindACarBookDetailActivity detail = settled(open(found, FindACarBookDetailActivity.class));
		assertEquals("CH01AB1001", ((TextView) detail.findViewById(R.id.tvVehicleNumber)).getText().toString());
		detail.findViewById(R.id.btRequestBooking).performClick();
		waitForDialog("Your booking request has been sent to the owner");
		// the renter's own rental requests have none
		findACar.findViewById(R.id.rentalRequestRow).performClick();
		// The renter's own pending list is reached from the find-a-car screen's rental request
		// row.
		RecyclerView renters = open(findACar, RentalRequestActivity.class).findViewById(R.id.rv_pending_rental_request);
		// An adapter set with no rows shows the list has loaded and is empty, not still loading.
		waitFor(() -> renters.getAdapter() != null);
		assertEquals(0, renters.getAdapter().getItemCount());
		// the owner hears of it by a push, which opens the rental requests
		ServerSession.signIn(OWNER, new LatLng(30.7, 76.8));
		// The push carries the flag's ordinal as text, a message and booking 1, the only booking
		// made in this test.
		push("flag", String.valueOf(PushFlags.P2P_REQUEST_FOR_APPROVAL.getOrdinal()), "message", "Your car is asked for", "booking_id", "1");
		// The push's screen is taken from the queue of started activities and passes through
		// CarRentalActivity to RentalRequestActivity.
		RentalRequestActivity requests = open(open(home, CarRentalActivity.class), RentalRequestActivity.class);
		RecyclerView requested = requests.findViewById(R.id.rv_pending_rental_request);
		// One pending row is the renter's request for the owner's car.
		waitFor(() -> requested.getAdapter() != null && requested.getAdapter().getItemCount() == 1);
		// its row names the car, the dates and the renter
		layout(requested);
		View row = requested.findViewHolderForAdapterPosition(0).itemView;
		// The picked times are local, so the expected text is formatted from the same local days
		// at 10:00, in a US locale to match the row's month names and AM or PM.
		DateTimeFormatter local = DateTimeFormatter.ofPattern("MMM dd, h:mm a", Locale.US);
		assertEquals("Swift Hatchback", ((TextView) row.findViewById(R.id.tvRequestTitle)).getText().toString());
		assertEquals(local.format(day.atTime(10, 0)) + " - " + local.format(day.plusDays(1).atTime(10, 0)), ((TextView) row.findViewById(R.id.tvRequestDates)).getText().toString());
		assertEquals("Requested by Riya Rider", ((TextView) row.findViewById(R.id.tvRequestRenter)).getText().toString());
		// Accepting removes the row from the pending list; the history then shows the new status.
		row.findViewById(R.id.btAcceptRequest).performClick();
		waitFor(() -> requested.getAdapter().getItemCount() == 0);
		assertTrue(post("/car_rental/rental_history", "").contains("\"engagement_status\":1"));
	}

	/**
	 * A push about an accepted request, arriving while the find-a-car screen is in front, opens
	 * that booking ready to be paid.
	 */
	@Test
	public void theOwnersAnswerComesAsAPushThatOpensTheBooking() throws Exception {
		// The accepted booking exists on the server before the push refers to it by booking,
		// engagement and vehicle id.
		requestAndAccept();
		FindACarActivity front = Robolectric.buildActivity(FindACarActivity.class).setup().get(); // the screen in front when it comes
		push("flag", String.valueOf(PushFlags.P2P_REQUEST_ACCEPTED.getOrdinal()), "message", "Your booking request is accepted", "booking_id", "1",
				"engagement_id", "1", "vehicle_id", "1", "start_time", START, "end_time", END);
		// The push's screen passes through CarRentalActivity to the booking detail, which settled
		// waits on.
		FindACarBookDetailActivity detail = settled(open(open(front, CarRentalActivity.class), FindACarBookDetailActivity.class));
		assertEquals("Swift", ((TextView) detail.findViewById(R.id.tvBookingHeaderVehicleName)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btProceedToPay).getVisibility()); // accepted: to be paid
	}

	/** A push as the system hands it to the app's push service. */
	private static void push(String... keysAndValues) {
		// Keys and values alternate: six arguments give three data entries, and an odd count fails
		// on the missing value.
		RemoteMessage.Builder message = new RemoteMessage.Builder("app");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			message.addData(keysAndValues[i], keysAndValues[i + 1]);
		}
		// The service is created and set up, then handed the message directly on the test's
		// thread, as the messaging library would deliver it.
		Robolectric.setupService(GCMIntentService.class).onMessageReceived(message.build());
	}

	/**
	 * Ticking delivery on the detail adds its fare, a place picked from the address field becomes
	 * the delivery address, and both reach the server with the request.
	 */
	@Test
	public void aCarIsBookedForDeliveryToThePlacePickedOnItsDetail() throws Exception {
		FindACarBookDetailActivity detail = openFirstCar();
		TextView total = detail.findViewById(R.id.tvTotalAmount);
		// The total is kept as text so the tick can be shown to change it.
		String withoutDelivery = total.getText().toString();
		detail.findViewById(R.id.ivDeliveryAndPickupTick).performClick();
		assertNotEquals(withoutDelivery, total.getText().toString()); // the delivery fare is added
		// The expected label embeds the delivery fare of 10 formatted in INR, the same fare the
		// note ends with.
		String delivery = "Delivery and pickup (" + Utils.formatCurrencyAmount("INR", 10) + ")";
		assertEquals(delivery, ((TextView) detail.findViewById(R.id.tvDeliveryAndPickupLabel)).getText().toString());
		assertTrue(((TextView) detail.findViewById(R.id.tvDeliveryAndPickupNote)).getText().toString().endsWith(Utils.formatCurrencyAmount("INR", 10)));
		// The address field starts the place search for a result.
		detail.findViewById(R.id.tvDeliveryAndPickupAddress).performClick();
		// Taking the start for a result gives its intent, which is needed to hand the result back
		// below.
		Intent search = shadowOf(detail).getNextStartedActivityForResult().intent;
		// The same start also sits in the plain queue; taking it out keeps a later open or opened
		// from mistaking it for the next screen.
		shadowOf(detail).getNextStartedActivity();
		// The place search is built from the very intent the detail sent, so it answers in the
		// mode that intent asks for.
		PlaceSearchActivty place = Robolectric.buildActivity(PlaceSearchActivty.class, search).setup().get();
		// Calling the callback a chosen search result triggers sets the place search's result
		// intent.
		place.onPlaceSearchPost(new SearchResult("2 Park Lane", "2 Park Lane", "", 30.72, 76.82), PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		// The result goes back to the detail's onActivityResult under the request code of the
		// original start.
		shadowOf(detail).receiveResult(search, Activity.RESULT_OK, shadowOf(place).getResultIntent());
		// settle lets the detail apply the place, and any fare or answer that follows, before the
		// address is read.
		settle();
		assertEquals("2 Park Lane", ((TextView) detail.findViewById(R.id.tvDeliveryAndPickupAddress)).getText().toString());
		detail.findViewById(R.id.btRequestBooking).performClick();
		waitForDialog("Your booking request has been sent to the owner");
		// The vehicle's detail on the server carries the delivery flag and address sent with the
		// request.
		JSONObject car = new JSONObject(post("/car_rental/vehicle_detail", "vehicle_id=1")).getJSONObject("data");
		assertEquals(1, car.getInt("delivery_required"));
		assertEquals("2 Park Lane", car.getString("delivery_address"));
		// A second search opens the car again, now with its pending request, and the label still
		// shows delivery.
		assertEquals(delivery, ((TextView) openFirstCar().findViewById(R.id.tvDeliveryAndPickupLabel)).getText().toString()); // the request's detail
	}

	/**
	 * Trip times changed from the detail are sent with the booking request.
	 */
	@Test
	public void theTripsDatesChangedOnTheDetailGoWithTheBooking() throws Exception {
		FindACarBookDetailActivity detail = openFirstCar();
		// The change field opens the start's date picker; pick answers it, then the end's pickers.
		detail.findViewById(R.id.tvTripDateTimeChange).performClick();
		LocalDate day = LocalDate.now().plusDays(1);
		pick(day, 10, 30); // the start; the end's picker follows
		pick(day.plusDays(1), 9, 0);
		// settle lets the detail take in the new times, and any answer they bring, before the
		// request is sent.
		settle();
		detail.findViewById(R.id.btRequestBooking).performClick();
		waitForDialog("Your booking request has been sent to the owner");
		// assertBookedFrom converts the local 10:30 to the server's UTC text before searching the
		// history.
		assertBookedFrom(day.atTime(10, 30));
	}

	/**
	 * Times changed on the vehicle listing are carried into the detail and its booking.
	 */
	@Test
	public void theTimesChangedOnTheListingGoWithTheBooking() throws Exception {
		FindACarVehicleListing listing = search();
		// The filter button shows once the listing has loaded, which is awaited before its time
		// slot is used.
		waitFor(() -> listing.getFilterButton().getVisibility() == View.VISIBLE);
		// The first time slot opens the pickup's pickers.
		listing.findViewById(R.id.vBgTimeSlot1).performClick();
		LocalDate day = LocalDate.now().plusDays(1);
		pick(day, 10, 30); // the pickup; the drop's picker follows
		pick(day.plusDays(1), 9, 0);
		settle();
		RecyclerView vehicles = listing.findViewById(R.id.rvVehicleListing);
		layout(vehicles);
		// The first car's clickable area opens its detail with the listing's new times.
		vehicles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vBgClick).performClick();
		settled(open(listing, FindACarBookDetailActivity.class)).findViewById(R.id.btRequestBooking).performClick();
		waitForDialog("Your booking request has been sent to the owner");
		assertBookedFrom(day.atTime(10, 30));
	}

	/** The rental history holds a booking from this local time. */
	private static void assertBookedFrom(LocalDateTime start) throws Exception {
		String history = post("/car_rental/rental_history", "");
		// The local time is placed in the device's zone and printed in UTC: with a zone of
		// UTC+05:30, 10:30 local is looked for as 05:00.
		assertTrue(history, history.contains(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC).format(start.atZone(ZoneId.systemDefault()))));
	}

	/** Picks a day, then a time, in the pickers just opened. */
	static void pick(LocalDate day, int hour, int minute) throws InterruptedException {
		// Idling lets the click that opens the date picker show it before it is fetched as the
		// latest dialog.
		MainLooper.idle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from zero, so one is taken off the month value.
		date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		// The positive button runs the date listener, which opens the time picker.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A second idle shows the time picker so getLatestDialog returns it and not the date
		// picker.
		MainLooper.idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * A booking still waiting for its owner can only be cancelled from the detail, and a confirmed
	 * cancel finishes it.
	 */
	@Test
	public void aPendingRequestIsCancelledFromTheDetail() throws Exception {
		// The request is posted before the detail opens, so the detail opens in the pending state.
		post("/v2/car_rental/create_booking_request", "vehicle_id=1&start_time=" + START + "&end_time=" + END);
		FindACarBookDetailActivity detail = openFirstCar();
		// the request waits for the owner: it can only be cancelled
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btCancelRide).getVisibility());
		assertFalse(detail.findViewById(R.id.btRequestBooking).isEnabled());
		detail.findViewById(R.id.btCancelRide).performClick();
		// The first dialog asks to confirm; tapping OK sends the cancel, and the second dialog
		// reports it.
		waitForDialog("Are you sure you want to cancel this booking?").findViewById(R.id.buttonOk).performClick();
		waitForDialog("Your booking has been cancelled").findViewById(R.id.buttonOk).performClick();
		assertTrue(detail.isFinishing());
		// The status read back from the server is the one the history holds after the cancel.
		assertTrue(post("/car_rental/rental_history", "").contains("\"engagement_status\":11"));
	}

	/**
	 * A booking opened from the rental history shows its trip's start and end in the device's
	 * zone.
	 */
	@Test
	public void aRequestOpenedFromTheHistoryShowsItsTripDates() throws Exception {
		post("/v2/car_rental/create_booking_request", "vehicle_id=1&start_time=" + START + "&end_time=" + END);
		// The pattern matches the detail's text; the zone is the device's, the one the detail
		// shows times in.
		DateTimeFormatter local = DateTimeFormatter.ofPattern("MMM dd, h:mm a", Locale.US).withZone(ZoneId.systemDefault());
		// START and END are read here as UTC instants and then shown in the local zone.
		assertEquals(local.format(Instant.parse("2030-01-01T10:00:00Z")) + " - " + local.format(Instant.parse("2030-01-02T10:00:00Z")), // in the device's zone
				((TextView) openFromHistory().findViewById(R.id.tvTripDateTimeValue)).getText().toString());
	}

	/**
	 * At a phone's size with real drawing, Pay stays off until an option is chosen, and again
	 * after the app is left and reopened, before cash is paid.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anAcceptedBookingIsPaidInCash() throws Exception {
		// The request is accepted on the server so the detail opens ready for payment.
		requestAndAccept();
		FindACarBookDetailActivity detail = openFirstCar();
		// the owner has accepted: the detail asks for payment, no longer for a booking
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btProceedToPay).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.btRequestBooking).getVisibility());
		detail.findViewById(R.id.btProceedToPay).performClick();
		// The controller is kept so the screen can be driven through pause, stop and restart
		// later.
		ActivityController<P2PPaymentActivity> screen = opened(detail, P2PPaymentActivity.class);
		P2PPaymentActivity payment = screen.get();
		RecyclerView options = payment.findViewById(R.id.rvPaymentOptions);
		// At least one payment option must be listed before its rows are laid out.
		waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 0);
		layout(options);
		assertTrue(hasText(options.findViewHolderForAdapterPosition(0).itemView, "Cash")); // the option reads what it is
		assertFalse(payment.findViewById(R.id.btPay).isEnabled()); // no option chosen yet: Pay is unavailable
		options.findViewHolderForAdapterPosition(0).itemView.performClick();
		// Laying out again shows the state that the chosen option sets on the rows and on Pay.
		layout(options);
		assertTrue(payment.findViewById(R.id.btPay).isEnabled());
		// the app left and opened again: the options listed anew, none chosen, and Pay unavailable again
		RecyclerView.Adapter<?> before = options.getAdapter();
		// The full leave and return runs onPause, onStop, onRestart, onStart and onResume; the
		// options are then fetched again.
		screen.pause().stop().restart().resume();
		waitFor(() -> options.getAdapter() != before);
		settle();
		View pay = payment.findViewById(R.id.btPay);
		// Pay is both off and drawn at half alpha once the new list has no choice.
		assertTrue(!pay.isEnabled() && pay.getAlpha() == 0.5f);
		// The dialog held now shows whether the tap below opens a new one.
		Dialog shown = ShadowDialog.getLatestDialog();
		// tapOver touches the screen where Pay is drawn, rather than calling performClick, which
		// would bypass the disabled state.
		HomeActivityTest.tapOver(payment, pay);
		assertEquals(shown, ShadowDialog.getLatestDialog()); // nothing offered
		layout(options);
		// The option is chosen again on the new list before paying.
		options.findViewHolderForAdapterPosition(0).itemView.performClick();
		layout(options);
		payment.findViewById(R.id.btPay).performClick();
		// The latest dialog is the payment confirmation; its OK sends the payment.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitForDialog("Your booking is confirmed");
		assertTrue(post("/car_rental/rental_history", "").contains("\"engagement_status\":3"));
	}

	/**
	 * A paid booking starts only after its before-ride photos are in, ends after its after-ride
	 * photos, then asks for a rating before feedback is sent.
	 */
	@Test
	public void aPaidBookingStartsAfterItsTripPhotosAndEndsInFeedback() throws Exception {
		requestAndAccept();
		// Confirming on the server with payment mode 1 pays the booking without the payment
		// screen.
		post("/car_rental/confirm_booking", "booking_id=1&payment_mode=1");
		FindACarBookDetailActivity detail = openFromHistory();
		assertFalse(detail.findViewById(R.id.btnTrackOnMap).isShown()); // not delivered: nothing to track
		// Start ride first opens the trip photos' form instead of starting the ride.
		detail.findViewById(R.id.btStartRide).performClick();
		// the server wants the photos of the car first
		UploadTripDocumentFragment form = tripPhotos(detail);
		// Confirming an empty form is turned down with a dialog.
		form.requireView().findViewById(R.id.btConfirmUploadDocument).performClick(); // no photo yet
		waitForDialog("Please upload all the documents first").dismiss();
		// takeTripPhotos returns only when the server lists the before-ride form as uploaded.
		takeTripPhotos(form, "The car before the ride");
		// A second start, with the photos in, starts the ride.
		detail.findViewById(R.id.btStartRide).performClick();
		waitFor(() -> detail.findViewById(R.id.btStopRide).getVisibility() == View.VISIBLE && detail.findViewById(R.id.btStartRide).getVisibility() != View.VISIBLE);
		assertEquals("End ride", ((TextView) detail.findViewById(R.id.btStopRide)).getText().toString());
		// End ride likewise opens the after-ride photos' form first.
		detail.findViewById(R.id.btStopRide).performClick();
		// and the photos of the car after the ride before it ends
		takeTripPhotos(tripPhotos(detail), "The car after the ride");
		// A second end ride, after the photos, ends the ride and finishes the detail.
		detail.findViewById(R.id.btStopRide).performClick();
		waitFor(detail::isFinishing);
		// Feedback opens from the finished detail.
		FeedbackActivity feedback = open(detail, FeedbackActivity.class);
		// no stars, no feedback sent
		feedback.findViewById(R.id.btSubmitFeedback).performClick();
		// Submitting with no stars shows the select-a-rating dialog instead of sending.
		waitForDialog(feedback.getString(R.string.select_a_rating)).dismiss();
		((RatingBarMenuFeedback) feedback.findViewById(R.id.rating_bar)).setScore(5, false);
		// With five stars set, submitting sends the feedback.
		feedback.findViewById(R.id.btSubmitFeedback).performClick();
		waitForDialog("Thanks for your feedback");
		assertTrue(post("/car_rental/rental_history", "").contains("\"engagement_status\":8"));
	}

	/** The trip photos' form that the detail opens, as the server asks for it. */
	private static UploadTripDocumentFragment tripPhotos(FindACarBookDetailActivity detail) throws InterruptedException {
		// The screen listing the forms is the one the detail started.
		UploadTripVehiclesDocumentListActivity photos = open(detail, UploadTripVehiclesDocumentListActivity.class);
		RecyclerView forms = photos.findViewById(R.id.rvVehicleFormListing);
		// One form is expected, the one for this step of the ride.
		waitFor(() -> forms.getAdapter() != null && forms.getAdapter().getItemCount() == 1);
		layout(forms);
		// Tapping the form row navigates inside the screen's navigation graph to the upload
		// fragment.
		forms.findViewHolderForAdapterPosition(0).itemView.performClick();
		// The navigation host sits in the screen's container; the shown destination is its primary
		// navigation fragment.
		NavHostFragment graph = (NavHostFragment) photos.getSupportFragmentManager().findFragmentById(R.id.container);
		// The wait ends once navigation has made the upload fragment primary.
		waitFor(() -> graph.getChildFragmentManager().getPrimaryNavigationFragment() instanceof UploadTripDocumentFragment);
		return (UploadTripDocumentFragment) graph.getChildFragmentManager().getPrimaryNavigationFragment();
	}

	/** What the camera hands back to the form, one photo for each slot; they reach the server. */
	private static void takeTripPhotos(UploadTripDocumentFragment form, String title) throws Exception {
		// An empty temporary file serves as the picture, the same one for both slots.
		File photo = File.createTempFile("car", ".jpg");
		// The form's slots come from the fragment's navigation arguments, read through the
		// generated Args class.
		CarUploadImagesInformationFormListsModel slots = UploadTripDocumentFragmentArgs.fromBundle(form.requireArguments()).getCarUploadImagesInformationFormListsModel();
		// Slots 0 and 1 are filled, the two positions the ride's forms take elsewhere in this test
		// class.
		form.onImageSelected(photo, 0, slots);
		form.onImageSelected(photo, 1, slots);
		// The upload is asynchronous, so the server is polled until the form with this title
		// reports status 1.
		waitFor(() -> {
			String documents = post("/car_rental/fetch_engagement_documents", "vehicle_id=1");
			return documents.contains("\"title\":\"" + title + "\"") && documents.contains("\"document_status\":1");
		});
	}

	/** Drawn at a phone's size, the owner taps the Confirmed tab, sees the booking and cancels it. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theOwnerCancelsAConfirmedRentalFromTheRentalRequests() throws Exception {
		requestAndAccept();
		server.offerCarRental();
		ServerSession.signIn("+919999900001", new LatLng(30.7, 76.8)); // car 1's owner
		HomeActivity home = carRentalMenu();
		home.findViewById(R.id.rentalRequestRow).performClick();
		RentalRequestActivity requests = open(home, RentalRequestActivity.class);
		// Tab 1 is the Confirmed tab; tapping it where it is drawn exercises the tab layout's
		// touch handling.
		HomeActivityTest.tapOver(requests, ((TabLayout) requests.findViewById(R.id.rentel_request_tabs)).getTabAt(1).view);
		// The confirmed list is created only once its page is shown, so it is awaited by id.
		RecyclerView confirmed = waitForView(requests, R.id.rv_confirm_rental_request);
		waitFor(() -> confirmed.getAdapter() != null && confirmed.getAdapter().getItemCount() == 1);
		// A second of looper time lets the page's slide and any delayed posts finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View screen = requests.getWindow().getDecorView(); // its next frame drawn, the page has slid in
		// Drawing the window into a bitmap runs a real frame, so the positions checked next are
		// those drawn.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		// The Confirmed tab and the list's first row must be on screen without overlapping.
		HomeActivityTest.assertOnScreenApart(requests, ((TabLayout) requests.findViewById(R.id.rentel_request_tabs)).getTabAt(1).view, confirmed.getChildAt(0));
		layout(confirmed);
		// The row's cancel button asks for confirmation.
		confirmed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btCancelRequest).performClick();
		waitForDialog("Are you sure you want to cancel this confirmed rental?").findViewById(R.id.buttonOk).performClick();
		// cancelled, the booking leaves the confirmed list
		waitFor(() -> requests.findViewById(R.id.tvNoRide).getVisibility() == View.VISIBLE);
		assertTrue(post("/car_rental/rental_history", "").contains("\"engagement_status\":13"));
	}

	/** Drawn at a phone's size, the feedback's controls stand on the screen apart and its stars are tapped. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void findACarReopensTheRentalUnderWayThenItsFeedback() throws Exception {
		requestAndAccept();
		// Paid on the server, the booking is ready to start when the find-a-car screen looks for
		// it.
		post("/car_rental/confirm_booking", "booking_id=1&payment_mode=1");
		// the status is checked once (the app keeps that it did)
		Prefs.with(MyApplication.getInstance()).save("car_rental_state_restore_checked", 0);
		// Built and set up, the screen looks up the booking and starts its detail.
		FindACarActivity home = Robolectric.buildActivity(FindACarActivity.class).setup().get();
		FindACarBookDetailActivity detail = settled(open(home, FindACarBookDetailActivity.class));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btStartRide).getVisibility());
		// ended and not yet rated, the ride's feedback opens at the next start
		for (int slot = 0; slot < 2; slot++) {
			post("/car_rental/upload_engagement_documents", "access_token=" + Data.userData.accessToken + "&vehicle_id=1&form_id=1&image=photo&img_position=" + slot);
		}
		// The ride starts and ends on the server with the after-ride form, form 2, uploaded
		// between.
		post("/car_rental/start_ride", "booking_id=1");
		for (int slot = 0; slot < 2; slot++) { // and after it
			post("/car_rental/upload_engagement_documents", "access_token=" + Data.userData.accessToken + "&vehicle_id=1&form_id=2&image=photo&img_position=" + slot);
		}
		post("/car_rental/end_ride", "booking_id=1");
		// The flag is reset again so the next find-a-car screen checks once more and finds the
		// ride ended and unrated.
		Prefs.with(MyApplication.getInstance()).save("car_rental_state_restore_checked", 0);
		home = Robolectric.buildActivity(FindACarActivity.class).setup().get();
		// This time the screen opens feedback directly.
		FeedbackActivity feedback = open(home, FeedbackActivity.class);
		View stars = feedback.findViewById(R.id.rating_bar);
		// Back, stars, badges, submit and invoice must each be on screen without overlapping.
		HomeActivityTest.assertOnScreenApart(feedback, feedback.findViewById(R.id.bt_back), stars, feedback.findViewById(R.id.badgesNormal),
				feedback.findViewById(R.id.btSubmitFeedback), feedback.findViewById(R.id.cv_view_invoice));
		// its invoice: the ended rental's detail
		feedback.findViewById(R.id.cv_view_invoice).performClick();
		// The invoice is the ended booking's detail.
		FindACarBookDetailActivity invoice = settled(open(feedback, FindACarBookDetailActivity.class));
		assertEquals("Swift", ((TextView) invoice.findViewById(R.id.tvBookingHeaderVehicleName)).getText().toString());
		assertFalse(invoice.isFinishing());
		// isShown is false if the view or any parent is hidden.
		assertFalse(invoice.findViewById(R.id.btCallDriver).isShown() || invoice.findViewById(R.id.btChatDriver).isShown()); // ended: no one to call
		// the badges that the status offers, the one picked ticked
		feedback.findViewById(R.id.badgesNormal).performClick();
		RecyclerView badges = feedback.findViewById(R.id.badges);
		layout(badges);
		badges.findViewHolderForAdapterPosition(0).itemView.performClick();
		// The tapped badge shows its tick.
		assertEquals(View.VISIBLE, badges.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.badge_tick).getVisibility());
		// A down then an up at the right edge, one pixel in and halfway down, is a tap on the last
		// star.
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a tap on the last star
			// MotionEvent.obtain takes down and event times of 0 and no meta state; the
			// coordinates are in the star bar's own space.
			stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, stars.getWidth() - 1, stars.getHeight() / 2f, 0));
		}
		feedback.findViewById(R.id.btSubmitFeedback).performClick();
		waitForDialog("Thanks for your feedback");
		// rated, the rental is past: from the history's past ones it opens as ended, with nothing to call, cancel or start
		HistoryActivity history = history().get();
		filter(history, R.id.pastFilterLayout);
		RecyclerView bookings = history.findViewById(R.id.rv_pending_rental_request);
		// The past filter lists the rated rental alone.
		waitFor(() -> bookings.getAdapter().getItemCount() == 1 && shows(bookings, "Swift Hatchback"));
		settle();
		layout(bookings);
		// Opening the row starts its detail.
		bookings.findViewHolderForAdapterPosition(0).itemView.performClick();
		FindACarBookDetailActivity past = settled(open(history, FindACarBookDetailActivity.class));
		assertFalse(past.isFinishing());
		// Each hidden control is named by its resource entry in the failure message.
		for (int control : new int[]{R.id.btCallDriver, R.id.btChatDriver, R.id.btCancelRide, R.id.btStartRide}) {
			assertFalse(past.getResources().getResourceEntryName(control), past.findViewById(control).isShown());
		}
	}

	/**
	 * The history's filter shows upcoming bookings, past ones, or all of them when the screen is
	 * opened anew.
	 */
	@Test
	public void theHistorysFilterListsTheUpcomingOrThePastBookings() throws Exception {
		post("/v2/car_rental/create_booking_request", "vehicle_id=1&start_time=" + START + "&end_time=" + END);
		// The Innova's engagement id from the response is what its cancel uses.
		String innova = new JSONObject(post("/v2/car_rental/create_booking_request", "vehicle_id=2&start_time=" + START + "&end_time=" + END))
				.getJSONObject("data").get("engagement_id").toString();
		post("/car_rental/cancel_booking", "booking_id=" + innova);
		// A start one hour ahead, printed below in the server's UTC format with seconds.
		Instant soon = Instant.now().plusSeconds(3600); // the Innova asked for again, left unanswered by its owner until its time has passed: expired
		post("/v2/car_rental/create_booking_request", "vehicle_id=2&start_time=" + DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC).format(soon) + "&end_time=" + END);
		// 7200000 ms is two hours, so the server sees that start an hour gone with no answer.
		server.timePasses(7200000L);
		ActivityController<HistoryActivity> screen = history();
		HistoryActivity history = screen.get();
		RecyclerView bookings = history.findViewById(R.id.rv_pending_rental_request);
		// Three rows: the pending Swift, the cancelled Innova and the expired Innova.
		assertEquals(3, bookings.getAdapter().getItemCount());
		// each from its start, in the device's zone
		assertTrue(shows(bookings, DateTimeFormatter.ofPattern("MMM dd, h:mm a", Locale.US).withZone(ZoneId.systemDefault()).format(Instant.parse("2030-01-01T10:00:00Z"))));
		assertTrue(shows(bookings, "CH01 RC1")); // and its car's plate
		// Upcoming alone leaves the pending Swift.
		filter(history, R.id.upComingFilterLayout);
		waitFor(() -> bookings.getAdapter().getItemCount() == 1 && shows(bookings, "Swift Hatchback"));
		// The popup keeps upcoming ticked, so tapping it again turns it off; past is then turned
		// on.
		filter(history, R.id.upComingFilterLayout, R.id.pastFilterLayout); // upcoming off, past on
		// Past lists both Innova bookings.
		waitFor(() -> bookings.getAdapter().getItemCount() == 2 && shows(bookings, "Innova SUV"));
		// recreate rebuilds the activity, which lists without a filter again.
		RecyclerView again = screen.recreate().get().findViewById(R.id.rv_pending_rental_request); // opens again, unfiltered as each opening is
		waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 3);
	}

	/**
	 * The history lists ten bookings and a row that loads the rest once; the upcoming filter then
	 * lists from the first page.
	 */
	@Test
	public void theHistoryLoadsItsNextPageOnceAndItsFilterListsFromTheFirstPage() throws Exception {
		// Each cancel takes the engagement id its request returned; eleven past bookings result.
		for (int i = 0; i < 11; i++) { // the Swift asked for and cancelled eleven times: past bookings
			post("/car_rental/cancel_booking", "booking_id=" + new JSONObject(post("/v2/car_rental/create_booking_request", "vehicle_id=1&start_time=" + START + "&end_time=" + END))
					.getJSONObject("data").get("engagement_id"));
		}
		// One upcoming booking makes twelve in all.
		post("/v2/car_rental/create_booking_request", "vehicle_id=2&start_time=" + START + "&end_time=" + END); // upcoming
		HistoryActivity history = history().get();
		RecyclerView bookings = history.findViewById(R.id.rv_pending_rental_request);
		// The first page holds ten bookings and the row that asks for more.
		assertEquals(11, bookings.getAdapter().getItemCount()); // a page of ten, then the row that asks for more
		// Position 10 is scrolled into place so the laid out list has its view holder.
		bookings.scrollToPosition(10);
		layout(bookings);
		bookings.findViewHolderForAdapterPosition(10).itemView.performClick();
		// The load replaces the more row with the two remaining bookings: ten plus two is twelve.
		waitFor(() -> bookings.getAdapter().getItemCount() == 12);
		// A further idle would reveal a second load if the more row had asked twice.
		MainLooper.idle();
		assertEquals(12, bookings.getAdapter().getItemCount()); // the other two, once, and no row for more
		bookings.scrollToPosition(11);
		// The idle lays the row out in the window, which the click's transition needs.
		MainLooper.idle(); // laid out in the window, as the row's transition needs
		bookings.findViewHolderForAdapterPosition(11).itemView.performClick(); // the next page's last row opens its own booking
		// The last row is the upcoming Innova, and its detail names it.
		assertEquals("Innova", ((TextView) settled(open(history, FindACarBookDetailActivity.class)).findViewById(R.id.tvBookingHeaderVehicleName)).getText().toString());
		filter(history, R.id.upComingFilterLayout);
		// The filter lists the upcoming Innova alone, from the first page, not just from the rows
		// loaded.
		waitFor(() -> bookings.getVisibility() == View.VISIBLE && bookings.getAdapter().getItemCount() == 1 && shows(bookings, "Innova SUV"));
	}

	/** Opens the history's filter, taps its rows and applies it. */
	private static void filter(HistoryActivity history, int... rows) {
		// The search icon shows the filter popup that the history screen holds in popupWindow.
		history.findViewById(R.id.imvSearch).performClick();
		for (int row : rows) {
			// Rows are tapped in order; tapping a row already on turns it off.
			history.popupWindow.getContentView().findViewById(row).performClick();
		}
		// Apply closes the popup and lists the bookings anew.
		history.popupWindow.getContentView().findViewById(R.id.btnApply).performClick();
	}

	/**
	 * hasText only looks at child views, so the list is laid out first to bind its rows; rows past
	 * the 4000-pixel height that layout gives aren't seen.
	 */
	private static boolean shows(RecyclerView list, String text) {
		layout(list);
		return hasText(list, text);
	}

	/** The rental history, as the history screen from the menu lists it. */
	private ActivityController<HistoryActivity> history() throws Exception {
		// The user's history offerings are set to one rentals entry, which is the list the history
		// screen then shows.
		Data.userData.setHistoryOfferings(new ArrayList<>(Collections.singletonList(new HistoryOfferingsModel(6, "Rentals", true))));
		// A plain activity stands in front, from which the menu's history item starts the history
		// screen.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// handleMenuItem is called with the history item's tag as the side menu would.
		MenuAdapter.handleMenuItem(MenuInfoTags.HISTORY.getTag(), 0, 0, host, new LatLng(30.7, 76.8));
		// The controller is returned so tests can recreate the screen.
		ActivityController<HistoryActivity> history = opened(host, HistoryActivity.class);
		RecyclerView bookings = history.get().findViewById(R.id.rv_pending_rental_request);
		// Returns only after the first bookings are listed and laid out.
		waitFor(() -> bookings.getAdapter() != null && bookings.getAdapter().getItemCount() > 0);
		layout(bookings);
		return history;
	}

	/** Opens the first booking of the rental history. */
	private FindACarBookDetailActivity openFromHistory() throws Exception {
		HistoryActivity history = history().get();
		RecyclerView bookings = history.findViewById(R.id.rv_pending_rental_request);
		// history has already laid out the list, so the first row has a view holder.
		bookings.findViewHolderForAdapterPosition(0).itemView.performClick();
		return settled(open(history, FindACarBookDetailActivity.class));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRegionPickedInTheFiltersNarrowsTheListing() throws Exception {
		FindACarVehicleListing listing = search();
		RecyclerView vehicles = listing.findViewById(R.id.rvVehicleListing);
		waitFor(() -> listing.getFilterButton().getVisibility() == View.VISIBLE);
		assertEquals(3, vehicles.getAdapter().getItemCount()); // two cars and the spacer
		listing.getFilterButton().performClick();
		Intent filtersIntent = shadowOf(listing).peekNextStartedActivity();
		FiltersActivity filters = open(listing, FiltersActivity.class);
		RecyclerView regions = filters.findViewById(R.id.lyRegions).findViewById(R.id.rvFiltersItems);
		layout(regions);
		assertFalse(filters.findViewById(R.id.clearFilterButton).isShown()); // nothing chosen, nothing to clear
		regions.findViewHolderForAdapterPosition(1).itemView.performClick(); // SUV
		assertTrue(filters.findViewById(R.id.clearFilterButton).isShown());
		filters.findViewById(R.id.ivApplyFilter).performClick();
		assertTrue(filters.isFinishing());
		shadowOf(listing).receiveResult(filtersIntent, Activity.RESULT_OK, shadowOf(filters).getResultIntent());
		waitFor(() -> vehicles.getAdapter().getItemCount() == 2);
		layout(vehicles);
		View innova = vehicles.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Toyota Innova", ((TextView) innova.findViewById(R.id.tvVehicleName)).getText().toString());
		assertEquals("₹9.0", ((TextView) innova.findViewById(R.id.tvFare)).getText().toString()); // its fare per hour
		// opened again, the region applied is ticked; another one ticked and the screen left by back changes nothing
		listing.getFilterButton().performClick();
		Intent leftIntent = shadowOf(listing).peekNextStartedActivity();
		FiltersActivity left = open(listing, FiltersActivity.class);
		RecyclerView ticked = left.findViewById(R.id.lyRegions).findViewById(R.id.rvFiltersItems);
		layout(ticked);
		assertTrue(((Checkable) ticked.findViewHolderForAdapterPosition(1).itemView).isChecked());
		ticked.findViewHolderForAdapterPosition(0).itemView.performClick();
		left.onBackPressed();
		shadowOf(listing).receiveResult(leftIntent, shadowOf(left).getResultCode(), shadowOf(left).getResultIntent());
		settle();
		layout(vehicles);
		assertEquals("Toyota Innova", ((TextView) vehicles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvVehicleName)).getText().toString());
		// the filters cleared: every car again
		listing.getFilterButton().performClick();
		Intent clearIntent = shadowOf(listing).peekNextStartedActivity();
		FiltersActivity cleared = open(listing, FiltersActivity.class);
		MainLooper.idle();
		HomeActivityTest.assertOnScreenApart(cleared, cleared.findViewById(R.id.ivApplyFilter), cleared.findViewById(R.id.clearFilterButton)); // the region applied is chosen
		HomeActivityTest.tapOver(cleared, cleared.findViewById(R.id.clearFilterButton));
		assertTrue(cleared.isFinishing());
		shadowOf(listing).receiveResult(clearIntent, Activity.RESULT_OK, shadowOf(cleared).getResultIntent());
		waitFor(() -> vehicles.getAdapter().getItemCount() == 3);
	}

	@Test
	public void aPlacePickedOnTheListingListsTheCarsFromThere() throws Exception {
		FindACarVehicleListing listing = search();
		RecyclerView vehicles = listing.findViewById(R.id.rvVehicleListing);
		waitFor(() -> listing.getFilterButton().getVisibility() == View.VISIBLE);
		listing.findViewById(R.id.vBgChangeLocation).performClick(); // opens the place header
		listing.findViewById(R.id.vBgChangeLocation).performClick();
		Intent search = shadowOf(listing).getNextStartedActivityForResult().intent;
		PlaceSearchActivty place = Robolectric.buildActivity(PlaceSearchActivty.class, search).setup().get();
		place.onPlaceSearchPost(new SearchResult("Connaught Place", "Connaught Place", "", 28.61, 77.21), PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		shadowOf(listing).receiveResult(search, Activity.RESULT_OK, shadowOf(place).getResultIntent());
		waitFor(() -> {
			layout(vehicles);
			return ((TextView) vehicles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDistance)).getText().toString().startsWith("237.");
		}); // the first car, 237 km from there
		assertEquals("Connaught Place", ((TextView) listing.findViewById(R.id.tvLocationValue)).getText().toString());
	}

	@Test
	public void aCardPaymentThatIsNotMadeLeavesTheBookingUnpaid() throws Exception {
		server.offerPaymentMode("stripe_cards");
		String token = Data.userData.accessToken, card = null;
		for (String last4 : new String[] {"1111", "2222", "3333"}) {
			String secret = new JSONObject(post("/stripe/get_client_secret", "access_token=" + token)).getString("client_secret");
			card = secret.substring(0, secret.indexOf("_secret"));
			post("/stripe/confirm_3d_card", "access_token=" + token + "&setup_intent_id=" + card + "&last_4=" + last4 + "&brand=visa&exp_month=12&exp_year=2030");
		}
		ServerSession.signIn("+919876543210", new LatLng(30.7, 76.8)); // the login brings the saved cards
		requestAndAccept();
		FindACarBookDetailActivity detail = openFirstCar();
		detail.findViewById(R.id.btProceedToPay).performClick();
		ActivityController<P2PPaymentActivity> screen = opened(detail, P2PPaymentActivity.class);
		P2PPaymentActivity payment = screen.get();
		RecyclerView options = payment.findViewById(R.id.rvPaymentOptions);
		waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 2);
		RecyclerView cards = null;
		for (int pass = 0; pass < 2; pass++) { // the second time back from the screen that adds a card, with none added
			settle(); // each answer of the vehicle detail lists the payment options again
			layout(options);
			layout(options);
			cards = null;
			for (int i = 0; cards == null; i++) {
				cards = options.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rvMultiple);
			}
			assertEquals(4, cards.getAdapter().getItemCount()); // the three cards and the row that adds one
			if (pass == 0) {
				cards.findViewHolderForAdapterPosition(3).itemView.performClick();
				assertEquals(PaymentActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
				screen.pause().resume();
				RecyclerView.Adapter<?> before = options.getAdapter();
				waitFor(() -> options.getAdapter() != before); // listed again from this visit's answer
			}
		}
		cards.findViewHolderForAdapterPosition(2).itemView.performClick(); // the third
		layout(options);
		payment.findViewById(R.id.btPay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitForDialog("The payment was not completed").findViewById(R.id.buttonOk).performClick();
		assertTrue(payment.isFinishing());
		String history = post("/car_rental/rental_history", "");
		assertTrue(history, history.contains("\"engagement_status\":1") && history.contains("\"card_id\":\"" + card + "\""));
	}

	@Test
	public void aPaymentLeftUnpaidSendsNothingAndTheDetailStays() throws Exception {
		requestAndAccept();
		FindACarBookDetailActivity detail = openFirstCar();
		detail.findViewById(R.id.btProceedToPay).performClick();
		P2PPaymentActivity payment = open(detail, P2PPaymentActivity.class);
		RecyclerView options = payment.findViewById(R.id.rvPaymentOptions);
		waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 0);
		layout(options);
		options.findViewHolderForAdapterPosition(0).itemView.performClick(); // cash
		layout(options);
		payment.findViewById(R.id.btPay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick(); // its confirmation cancelled
		settle();
		assertFalse(payment.isFinishing());
		payment.onBackPressed();
		assertTrue(payment.isFinishing());
		assertFalse(detail.isFinishing());
		assertTrue(post("/car_rental/rental_history", "").contains("\"engagement_status\":1")); // accepted, still unpaid
	}

	/** Books car 1 for START to END and accepts the request as its owner would. */
	private void requestAndAccept() throws Exception {
		post("/v2/car_rental/create_booking_request", "vehicle_id=1&start_time=" + START + "&end_time=" + END);
		post("/v2/car_rental/update_booking_request_status", "booking_id=1&status=1");
	}

	/** Searches from the find-a-car screen and opens the first car of the listing. */
	private FindACarBookDetailActivity openFirstCar() throws Exception {
		FindACarVehicleListing listing = search();
		RecyclerView vehicles = listing.findViewById(R.id.rvVehicleListing);
		// The adapter being set shows the listing has its answer.
		waitFor(() -> vehicles.getAdapter() != null);
		layout(vehicles);
		// The row's vBgClick area is what opens the detail.
		vehicles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vBgClick).performClick();
		return settled(open(listing, FindACarBookDetailActivity.class));
	}

	/** Searches from the find-a-car screen for a day from START, from near the cars. */
	private FindACarVehicleListing search() throws InterruptedException {
		// A new find-a-car screen, set up, starts with its search fragment in the container.
		FindACarActivity home = Robolectric.buildActivity(FindACarActivity.class).setup().get();
		FindACarFragment search = place(home);
		// The times are set on the fragment's request directly, bypassing the pickers, as the
		// fixed START and END.
		search.getFetchVehicleRequest().setStartTime(START);
		search.getFetchVehicleRequest().setDropOffTime(END);
		// Proceed sends the request and starts the listing.
		home.findViewById(R.id.btProceed).performClick();
		return open(home, FindACarVehicleListing.class);
	}

	/** The pickup near the cars, as find a car's place search hands it back. */
	private static FindACarFragment place(FindACarActivity home) {
		// The fragment in the container owns the request that proceed sends.
		FindACarFragment search = (FindACarFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
		// The pickup's coordinates are those the renter signs in at, near the server's cars.
		search.getFetchVehicleRequest().setPickupLocation("1 Main Street");
		search.getFetchVehicleRequest().setLatitude(30.7);
		search.getFetchVehicleRequest().setLongitude(76.8);
		return search;
	}

	/** The home as after a new start of the app, its side menu opened: with car rental offered, the menu that the server sent shows its rows. */
	public static HomeActivity carRentalMenu() throws InterruptedException {
		// passengerScreenMode is static, so it lasts between tests unless reset here.
		HomeActivity.passengerScreenMode = null; // a new start: the home asks the server for the menu
		HomeActivity home = ServerSession.openHome();
		waitFor(() -> Data.deepLinkIndex == -1); // opened as after sign-in, the home first opens its deep link's screen (none set: the ride history)
		// Every queued start is taken, so a later open sees only the screens that the menu starts.
		while (shadowOf(home).getNextStartedActivity() != null) {
			// that one is not followed here
		}
		// The menu icon opens the side menu, whose rental rows show once the server's menu has
		// arrived.
		home.findViewById(R.id.menuIcon).performClick();
		for (int row : new int[]{R.id.carRentalRow, R.id.myVehiclesRow, R.id.rentalRequestRow}) {
			// Each row is awaited until it exists and is visible; clicking it earlier would fail
			// on null or hit a hidden row.
			waitFor(() -> home.findViewById(row) != null && home.findViewById(row).getVisibility() == View.VISIBLE);
		}
		return home;
	}

	/** Builds the screen that the caller starts (after the server's answer, where one is awaited). */
	private static <T extends Activity> T open(Activity caller, Class<T> screen) throws InterruptedException {
		// open returns the built activity when the controller isn't needed.
		return opened(caller, screen).get();
	}

	/**
	 * Waits for the caller's next start, checks it is the expected screen and builds that screen
	 * from the intent.
	 */
	private static <T extends Activity> ActivityController<T> opened(Activity caller, Class<T> screen) throws InterruptedException {
		// Peeking leaves the intent queued until it has arrived.
		waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		// A different screen fails here with both class names.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Parcel parcel = Parcel.obtain(); // handed on as the phone does, through a parcel
		intent.writeToParcel(parcel, 0);
		// The parcel is rewound so reading starts at the intent just written.
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		// Without the screen's class loader, app Parcelable extras can't be read back from the
		// parcel.
		delivered.setExtrasClassLoader(screen.getClassLoader());
		// setup runs the activity through create, start and resume, so its first request is sent
		// on return.
		return Robolectric.buildActivity(screen, delivered).setup();
	}

	/**
	 * Waits until the detail shows its car and the nested screen that the booking's status picks has had its own answer
	 * (the detail moves between its nested screens as its answers come; each nested screen shows the car's owner).
	 */
	private static FindACarBookDetailActivity settled(FindACarBookDetailActivity detail) throws InterruptedException {
		// Both the header's car name and the owner's name must be non-empty; tvOwnerName is
		// checked for null first since it belongs to whichever nested screen has been added.
		waitFor(() -> ((TextView) detail.findViewById(R.id.tvBookingHeaderVehicleName)).length() > 0
				&& detail.findViewById(R.id.tvOwnerName) != null && ((TextView) detail.findViewById(R.id.tvOwnerName)).length() > 0);
		// settle then gives the nested screen's own answer a second to arrive.
		settle();
		return detail;
	}

	/** Lets the answers already asked for come in (for a second). */
	private static void settle() throws InterruptedException {
		// Wall-clock time is used so answers from other threads can arrive: about fifty 20 ms
		// sleeps, each followed by running the main looper's due tasks.
		long end = System.currentTimeMillis() + 1000;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * A fixed exact size of 1080 by 4000 pixels gives every list the same room, so it binds as
	 * many rows as fit in that height.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 4000);
	}

	/**
	 * Returns the view only once it is attached and visible; findViewById is repeated since the
	 * view may be added late.
	 */
	private static <V extends View> V waitForView(Activity activity, int id) throws InterruptedException {
		waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).getVisibility() == View.VISIBLE);
		return activity.findViewById(id);
	}

	/**
	 * Waits for the latest dialog to be showing with the message as one TextView's whole text,
	 * then returns that dialog.
	 */
	private static Dialog waitForDialog(String message) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Searches the view and its descendants depth first for a TextView whose whole text equals the
	 * given text; a substring doesn't count, so "Cash" doesn't match "Cash on delivery".
	 */
	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
