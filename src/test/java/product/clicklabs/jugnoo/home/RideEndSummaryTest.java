package product.clicklabs.jugnoo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.fragments.RideSummaryFragment;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The ride's end: the summary after the rating, and the fare of the vehicle chosen that the ride's payment is held against. */
@RunWith(RobolectricTestRunner.class)
public class RideEndSummaryTest {

	static final String PHONE = "+919876543210";
	StandInServer server;
	String token;

	@Before
	public void signIn() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		HomeActivity.lastKnownLocation = null;
		server = ServerSession.start();
		token = ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * A ride taken, ended and rated, at a phone's size: the ride's end stands over the home (a tap where the home's pickup Change
	 * stands opens no search) and the ride's card is gone; the ride's summary then hides the ride's end under it and opens with
	 * the server's fare (also as its total fare), distance and time taken, paid in cash (its label beside), the pickup asked for
	 * and the ride's time, the stars given, no priority tip, and no retry is asked.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theRatedRideShowsItsSummary() throws Exception {
		post("/request_ride", "access_token=" + token + "&pickup_location_address=Sector+17" // as the home sends it (addPickupLocationParam)
				+ "&region_id=1&latitude=30.7333&longitude=76.7794&op_drop_latitude=30.7533&op_drop_longitude=76.7994");
		HomeActivity home = ServerSession.openHome();
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ENDED, PassengerScreenMode.P_RIDE_END);
		waitFor(() -> home.getRideEndFeedbackFragment() != null && home.getRideEndFeedbackFragment().getView() != null);
		HomeActivityTest.tapOver(home, home.findViewById(R.id.retryButton));
		assertEquals(PassengerScreenMode.P_RIDE_END, HomeActivity.passengerScreenMode);
		assertNull(home.getEngagedLayoutFragment());
		View feedback = home.getRideEndFeedbackFragment().getView();
		((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(3);
		feedback.findViewById(R.id.btnSubmit).performClick();
		// about 3.14 km between pickup and drop: a fare of 50 + 12 a km
		View summary = home.findViewById(R.id.fragment_container);
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()) != null
				&& RideInProgressTest.shows(summary, "88"));
		Rect submit = new Rect(); // where the ride's end had its Submit, the screen shows the summary's ground
		feedback.findViewById(R.id.btnSubmit).getGlobalVisibleRect(submit);
		View screen = home.getWindow().getDecorView();
		Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(drawn));
		assertEquals(Color.WHITE, drawn.getPixel(submit.centerX(), submit.centerY()));
		View label = summary.findViewById(R.id.textPayment), amount = summary.findViewById(R.id.text_subtotal);
		HomeActivityTest.assertOnScreenApart(home, label, summary.findViewById(R.id.paymentModeText), amount);
		assertEquals(label.getTop(), amount.getTop());
		assertFalse(summary.findViewById(R.id.surgeLabelText).isShown()); // no priority tip on a ride at the plain fare
		String distance = ((TextView) summary.findViewById(R.id.distanceText)).getText().toString();
		assertTrue(distance, distance.startsWith("3.1"));
		assertEquals("6 min", ((TextView) summary.findViewById(R.id.durationText)).getText().toString()); // at 30 km/h
		assertEquals("Sector 17", ((TextView) summary.findViewById(R.id.pickupText)).getText().toString());
		assertTrue(((TextView) summary.findViewById(R.id.totalFareText)).getText().toString().contains("88"));
		assertEquals(home.getString(R.string.cash), ((TextView) summary.findViewById(R.id.paymentModeText)).getText().toString());
		String time = ((TextView) summary.findViewById(R.id.timeText)).getText().toString();
		assertTrue(time, time.matches("\\d{2} \\w{3}, \\d{4} \\d{1,2}:\\d{2} [AP]M")); // the ride's date and time, in the user's zone
		assertFalse(RideInProgressTest.dialogShows(home.getString(2132017327)));
		RatingBar stars = home.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()).requireView().findViewById(R.id.ratingBar);
		assertTrue(stars.isShown());
		assertEquals(3, stars.getRating(), 0);
	}

	/**
	 * A ride requested from the home, rated: the home is ready for the next ride under the summary; the phone's Back closes the summary,
	 * and a second ride, to a drop picked from "Where to?", is requested from the home (its drivers asked for again), with no restart.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSecondRideIsRequestedFromTheHomeAfterTheSummary() throws Exception {
		HomeActivity home = ServerSession.openHome();
		pickDrop(home, new SearchResult("Mall", "Mall road", "", 30.75, 76.80));
		RideRequestTest.requestRide(home);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ENDED, PassengerScreenMode.P_RIDE_END);
		waitFor(() -> home.getRideEndFeedbackFragment() != null && home.getRideEndFeedbackFragment().getView() != null);
		((RatingBar) home.getRideEndFeedbackFragment().getView().findViewById(R.id.ratingBar)).setRating(3);
		HomeActivityTest.tapOver(home, home.getRideEndFeedbackFragment().getView().findViewById(R.id.btnSubmit));
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()) != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(PassengerScreenMode.P_INITIAL, HomeActivity.passengerScreenMode);
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()));
		assertEquals(View.GONE, home.findViewById(R.id.fragment_container).getVisibility());
		pickDrop(home, new SearchResult("Gym", "Gym road", "", 30.72, 76.76));
		RideRequestTest.confirm(home); // from the spot of the first, where the device's fix now is: no question
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING && "2".equals(Data.autoData.getSessionId()));
		assertEquals(30.72, new JSONObject(post("/get_current_user_status", "access_token=" + token)).getDouble("op_drop_latitude"), 1e-6);
	}

	/** "Where to?" tapped on the home, and a drop picked in its search (a row of the place list). */
	private static void pickDrop(HomeActivity home, SearchResult drop) {
		HomeActivityTest.tapOver(home, home.getInitialDropLocationFragment().requireView().findViewById(R.id.tvDropLocation));
		((PlaceSearchListFragment) home.getSupportFragmentManager().findFragmentByTag(PlaceSearchListFragment.class.getSimpleName() + PassengerScreenMode.P_SEARCH)).onPlaceClicked(drop);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A linked wallet holding less than the chosen vehicle's fixed fare is taken with a notice that cash may be collected. */
	@Test
	public void aWalletBelowTheFareTellsCashMayBeCollected() throws Exception {
		server.offerNoCash();
		server.offerPaymentMode("paytm");
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		server.creditWallet(PHONE, "paytm", 20);
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		waitFor(() -> Data.autoData.getPaymentOption() == PaymentOption.PAYTM.getOrdinal());
		RideRequestTest.confirm(home);
		assertTrue(RideInProgressTest.dialogShows(home.getString(R.string.error_message_cash_to_be_collected)));
	}
}
