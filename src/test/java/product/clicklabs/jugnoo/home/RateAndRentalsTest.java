package product.clicklabs.jugnoo.home;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.home.dialogs.DateTimeSelectionDialog;
import product.clicklabs.jugnoo.home.fragments.RegionsListFragment;
import product.clicklabs.jugnoo.rentals.InstructionDialog;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.MapUtils;

/** The rate-app popup after a well rated ride; the bike rental stations offered from the drop; a picked schedule time on return to the home. */
@RunWith(RobolectricTestRunner.class)
public class RateAndRentalsTest {

	static final String PHONE = "+919876543210";
	StandInServer server;

	@Before
	public void startServer() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		server = ServerSession.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** A ride requested, taken and ended; the ride's end shows, rated with the stars given and sent. */
	HomeActivity rideEndsRated(int stars) throws Exception {
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		post("/request_ride", "access_token=" + Data.userData.accessToken
				+ "&region_id=1&latitude=30.7333&longitude=76.7794&op_drop_latitude=30.7533&op_drop_longitude=76.7994");
		HomeActivity home = ServerSession.openHome();
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ENDED, PassengerScreenMode.P_RIDE_END);
		waitFor(() -> home.getRideEndFeedbackFragment() != null && home.getRideEndFeedbackFragment().getView() != null);
		View feedback = home.getRideEndFeedbackFragment().getView();
		((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(stars);
		assertNotNull(Data.autoData.getLastLatLng());
		feedback.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> Data.autoData.getLastLatLng() == null); // the rating taken, the home is reset for the next ride
		return home;
	}

	@Test
	public void aFourStarRideAsksToRateTheAppAndRateNowOpensTheStore() throws Exception {
		HomeActivity home = rideEndsRated(4);
		Dialog rate = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tvTitle) instanceof TextView
				&& "Enjoying the rides?".equals(((TextView) d.findViewById(R.id.tvTitle)).getText().toString())).findFirst().get();
		rate.findViewById(R.id.btnConfirm).performClick();
		assertFalse(rate.isShowing());
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
	}

	@Test
	public void aThreeStarRideDoesNotAskToRateTheApp() throws Exception {
		rideEndsRated(3);
		assertFalse(RideInProgressTest.dialogShows("Enjoying the rides?"));
	}

	/** Bike rentals offered: the home with a pickup and a drop, the rental bike picked from the vehicles found for the pickup. */
	HomeActivity rentalBikePicked() throws Exception {
		server.offerBikeRentals();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		HomeActivityTest.chooseService(home, "On Demand");
		home.findViewById(R.id.btnConfirm).performClick(); // finds the pickup's drivers
		waitFor(() -> !Data.autoData.getDrivers().isEmpty() // the pickup's, not those found as the home opened
				&& MapUtils.distance(Data.autoData.getPickupLatLng(), Data.autoData.getDrivers().get(0).latLng) < 500);
		RecyclerView vehicles = RideServicesTest.waitForFragment(home, RegionsListFragment.class).requireView().findViewById(R.id.recyclerViewVehiclesConfirmRide);
		assertEquals(View.VISIBLE, vehicles.getVisibility());
		HomeActivityTest.swipeUp(home, vehicles, 150); // to its third row
		View bike = vehicles.getChildAt(2);
		assertEquals("Rental bike", ((TextView) bike.findViewById(R.id.tvVehicleName)).getText().toString());
		HomeActivityTest.tapOver(home, bike);
		assertEquals(2, (int) home.getRequestModel().getRegionSelected().getRideType());
		return home;
	}

	/** With bike rentals offered the vehicle list shows the rental bike once the pickup's drivers are found; picked there, a tap on the drop's marker offers the stations with their distances; the one picked is the drop, at its address and by its name; the ride requested and taken names it on its screen. Confirmed, at a phone's size, it shows its instructions: the pages, Next, Skip and the close apart on the screen; Next goes through the region's two pages, then to the scanner. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aBikeRentalsDropMarkerOffersTheStations() throws Exception {
		InstructionDialog.instructionShown = false; // a new start of the app
		HomeActivity home = rentalBikePicked();
		waitFor(() -> home.googleMap.markers.stream().anyMatch(m -> "marker_title_drop_location".equals(m.getTitle())));
		Marker drop = home.googleMap.markers.stream().filter(m -> "marker_title_drop_location".equals(m.getTitle())).reduce((a, b) -> b).get();
		assertTrue(home.googleMap.clickMarker(drop));
		shadowOf(Looper.getMainLooper()).idle();
		Dialog stations = ShadowDialog.getLatestDialog();
		RecyclerView list = stations.findViewById(R.id.rv_stations);
		assertEquals(2, list.getAdapter().getItemCount());
		View row = list.getChildAt(1); // as the dialog lays it out: the name, then the distance beside it
		TextView name = row.findViewById(R.id.tv_title), distance = row.findViewById(R.id.tv_dist);
		assertEquals("Mohali stand", name.getText().toString());
		assertEquals("7.53 Km", distance.getText().toString());
		assertTrue(name.getWidth() > 0 && name.getRight() <= distance.getLeft() && distance.getRight() <= row.getWidth());
		String address = ((TextView) row.findViewById(R.id.tv_subtitle)).getText().toString();
		row.findViewById(R.id.lyt_item).performClick();
		assertFalse(stations.isShowing());
		assertEquals(new LatLng(30.7046, 76.7179), Data.autoData.getLastLatLng());
		assertEquals(address, Data.autoData.getDestinationAddress());
		assertEquals("Mohali stand", home.getDropAddressText());
		home.findViewById(R.id.btnConfirm).performClick(); // the instructions, then the scanner for the bike's code
		shadowOf(Looper.getMainLooper()).idle();
		Dialog instructions = ShadowDialog.getLatestDialog();
		HomeActivityTest.assertOnScreenApart(home, instructions.findViewById(R.id.pager), instructions.findViewById(R.id.whiteButton),
				instructions.findViewById(R.id.blueButton), instructions.findViewById(R.id.close_button));
		ViewPager pages = instructions.findViewById(R.id.pager);
		assertEquals(2, pages.getAdapter().getCount());
		assertTrue(RideInProgressTest.shows(pages, "Find a bike"));
		instructions.findViewById(R.id.whiteButton).performClick(); // Next
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pages.getCurrentItem());
		instructions.findViewById(R.id.whiteButton).performClick(); // Next on the last page: the scanner
		assertFalse(instructions.isShowing());
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "bike?no=1000000001x"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick(); // the pickup, with no fix on the device
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_ASSIGNING && "1".equals(Data.autoData.getSessionId()));
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		assertEquals("Mohali stand", ((TextView) home.getEngagedLayoutFragment().requireView().findViewById(R.id.tvDropAddress)).getText().toString());
	}

	/** A pickup time picked on the confirm sheet is not booked by leaving the home and coming back; confirming books it once. */
	@Test
	public void aPickedScheduleTimeWaitsForTheConfirmOnReturn() throws Exception {
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		Intent intent = new Intent(MyApplication.getInstance(), HomeActivity.class)
				.putExtra("latitude", Data.latitude).putExtra("longitude", Data.longitude);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
		HomeActivity home = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		home.onPlaceSearchResult(new SearchResult("Pickup", "Pickup street", "", Data.latitude + 0.01, Data.longitude),
				PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		home.onPlaceSearchResult(new SearchResult("Drop", "Drop street", "", Data.latitude + 0.02, Data.longitude + 0.02),
				PlaceSearchListFragment.PlaceSearchMode.DROP);
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.tvDateTime).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DateTimeSelectionDialog picker = (DateTimeSelectionDialog) home.getSupportFragmentManager().findFragmentByTag(DateTimeSelectionDialog.class.getName());
		picker.requireView().findViewById(R.id.buttonContinue).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().restart().start().resume(); // another screen opened over the home, then closed
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, upcomingRides());
		home.findViewById(R.id.btnConfirm).performClick();
		waitFor(() -> RideInProgressTest.dialogShows(home.getString(R.string.ride_scheduled_successfully)));
		assertEquals(1, upcomingRides());
	}

	int upcomingRides() throws Exception {
		return new JSONObject(post("/v2/schedule/get_upcoming_rides", "access_token=" + Data.userData.accessToken)).getJSONArray("data").length();
	}

	/** A one-star ride, with blocking offered (its menu row comes with the drivers found), asks whether to block the driver: Block blocks them. */
	@Test
	public void aOneStarRideOffersToBlockTheDriverAndBlockBlocksThem() throws Exception {
		server.offerBlocking();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		RideRequestTest.requestRide(home);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		RideInProgressTest.driverSets(server, PHONE, RideInProgressTest.ENDED, PassengerScreenMode.P_RIDE_END);
		waitFor(() -> home.getRideEndFeedbackFragment() != null && home.getRideEndFeedbackFragment().getView() != null);
		View feedback = home.getRideEndFeedbackFragment().getView();
		((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(1);
		feedback.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> RideInProgressTest.dialogShows("Block this driver?"));
		TextView block = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && RideInProgressTest.shows(d.getWindow().getDecorView(), "Block this driver?"))
				.findFirst().get().findViewById(R.id.buttonCancel);
		assertEquals("Block", block.getText().toString());
		block.performClick();
		waitFor(() -> "Driver blocked".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("100"), server.driversBlocked(PHONE));
	}
}
