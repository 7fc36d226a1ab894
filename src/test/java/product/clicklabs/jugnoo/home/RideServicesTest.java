package product.clicklabs.jugnoo.home;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.openHome;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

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

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.giftride.activity.GiftRidesListActivity;
import product.clicklabs.jugnoo.rentals.InstructionDialog;
import product.clicklabs.jugnoo.rentals.qrscanner.ScannerActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.t20.T20Activity;
import product.clicklabs.jugnoo.t20.T20Dialog;
import product.clicklabs.jugnoo.t20.T20Ops;
import product.clicklabs.jugnoo.t20.models.Schedule;
import product.clicklabs.jugnoo.youtube.YoutubeVideoActivityForBanners;
import product.clicklabs.jugnoo.splitfare.activity.SplitFareListActivity;
import product.clicklabs.jugnoo.splitfare.activity.SplitFareRequestActivity;
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareFragment;
import product.clicklabs.jugnoo.splitfare.fragments.SplitFareListFragment;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.MultiStopsActivity;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesActivity;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.dialogs.BookingSuccessDialog;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.fixedRoute.fragments.RouteStopsDetail;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.model.RouteData;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.utils.Prefs;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.IntStream;

/** The other ride services: shuttle routes, rentals, split fare, gift rides, the T20 schedule and the banner video. */
@RunWith(RobolectricTestRunner.class)
public class RideServicesTest {

	StandInServer server;

	@Before
	public void signIn() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		server = ServerSession.start();
		ServerSession.signIn(HomeActivityTest.PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The home with the shuttle chosen and a pickup and drop given: the routes list between them, laid out. */
	HomeActivity openShuttleRoutes() throws Exception {
		HomeActivity home = openHome();
		HomeActivityTest.chooseService(home, "Shuttle");
		home.onPlaceSearchResult(new SearchResult("Home", "Sector 22", "", 30.7333, 76.7794), PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		home.onPlaceSearchResult(new SearchResult("Office", "Sector 17", "", 30.7398, 76.7827), PlaceSearchListFragment.PlaceSearchMode.DROP);
		waitFor(() -> home.findViewById(R.id.rvRoutes) != null && ((RecyclerView) home.findViewById(R.id.rvRoutes)).getAdapter().getItemCount() == 2);
		layOut(home.findViewById(R.id.rvRoutes));
		return home;
	}

	static RecyclerView layOut(RecyclerView list) {
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		return list;
	}

	static <T extends Fragment> T waitForFragment(HomeActivity home, Class<T> type) throws InterruptedException {
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
		return type.cast(home.getSupportFragmentManager().findFragmentByTag(type.getName()));
	}

	/** A drop with the shuttle chosen opens the routes between the two points; a route's stops show over the map; booking asks the fare and shows the slot's cancellation policy, and paying in cash books it. */
	@Test
	public void shuttleRoutesOpenForTheDropThenStopsReviewAndBooking() throws Exception {
		HomeActivity home = openShuttleRoutes();
		RecyclerView routes = home.findViewById(R.id.rvRoutes);
		assertEquals("09:00", ((TextView) routes.getChildAt(0).findViewById(R.id.tvTime)).getText().toString()); // each route's slot
		assertEquals("10:00", ((TextView) routes.getChildAt(1).findViewById(R.id.tvTime)).getText().toString());
		routes.getChildAt(0).findViewById(R.id.tvViewStops).performClick();
		RecyclerView stops = layOut(waitForFragment(home, RouteStopsDetail.class).requireView().findViewById(R.id.rvStops));
		assertEquals(3, stops.getChildCount()); // each of the route's stops, one under another
		routes.getChildAt(0).findViewById(R.id.btnBook).performClick();
		ReviewRequestFragment review = waitForFragment(home, ReviewRequestFragment.class);
		// the review's route comes back whole from a parcel, as when the phone brings the screen back
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(review.requireArguments());
		parcel.setDataPosition(0);
		RouteData restored = parcel.readBundle(RouteData.class.getClassLoader()).getParcelable("routeData");
		assertEquals("09:00", restored.getSlots().get(0).getStartTime());
		assertEquals("Stop 12", restored.getDropStopName());
		waitFor(() -> review.requireView().findViewById(R.id.cvPolicys).getVisibility() == View.VISIBLE);
		review.requireView().findViewById(R.id.rl_cancelandRefundPolicy).performClick();
		// the slot's cancellation policy gives all of the seat's fare back an hour or more ahead
		Dialog policy = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.firstRefundText) != null).findFirst().get();
		assertEquals(Utils.formatCurrencyAmount("INR", 40), ((TextView) policy.findViewById(R.id.firstRefundText)).getText().toString());
		policy.dismiss();
		review.onPaymentModeUpdated(PaymentOption.CASH);
		assertEquals("Book", ((TextView) review.requireView().findViewById(R.id.btnDone)).getText().toString());
		review.requireView().findViewById(R.id.btnDone).performClick();
		waitForFragment(home, BookingSuccessDialog.class);
	}

	/** A route with a seat map opens its seats; the seat kept picked (another picked and dropped again) is what the review books; taken meanwhile, the booking is refused on the review. */
	@Test
	public void shuttleSeatsPickedGoToTheReview() throws Exception {
		HomeActivity home = openShuttleRoutes();
		RecyclerView routes = home.findViewById(R.id.rvRoutes);
		routes.getChildAt(1).findViewById(R.id.btnBook).performClick();
		SelectSeatFragment seatMap = waitForFragment(home, SelectSeatFragment.class);
		RecyclerView seats = layOut(seatMap.requireView().findViewById(R.id.rvSeats));
		seats.getChildAt(0).findViewById(R.id.tvSeat).performClick();
		seats.getChildAt(1).findViewById(R.id.tvSeat).performClick();
		seats.getChildAt(1).findViewById(R.id.tvSeat).performClick();
		seatMap.requireView().findViewById(R.id.btnDone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag(SelectSeatFragment.class.getName()));
		layOut(routes);
		TextView book = routes.getChildAt(1).findViewById(R.id.btnBook);
		assertEquals(home.getString(R.string.continue_with_seats, 1), book.getText().toString());
		book.performClick();
		ReviewRequestFragment review = waitForFragment(home, ReviewRequestFragment.class);
		post("/fixed_route/book_ride", "access_token", Data.userData.accessToken, "route_id", "2", "journey_id", "2", "payment_preference", "1",
				"journey_date", review.requireArguments().getString("formateddateSelected"), "seats_selected", "[1,2,3,4]"); // every seat taken meanwhile
		review.onPaymentModeUpdated(PaymentOption.CASH);
		review.requireView().findViewById(R.id.btnDone).performClick();
		waitFor(() -> RideExtrasTest.dialogShows("already booked"));
		assertNull(home.getSupportFragmentManager().findFragmentByTag(BookingSuccessDialog.class.getName()));
	}

	/** Two seats picked on the seat map (its header from the slot's start to the route's end): the review's fare and total are the two seats', the amount the booking keeps. */
	@Test
	public void twoShuttleSeatsShowAndBookTheirFare() throws Exception {
		HomeActivity home = openShuttleRoutes();
		RecyclerView routes = home.findViewById(R.id.rvRoutes);
		routes.getChildAt(1).findViewById(R.id.btnBook).performClick();
		SelectSeatFragment seatMap = waitForFragment(home, SelectSeatFragment.class);
		String[] times = ((TextView) seatMap.requireView().findViewById(R.id.tvPickupDropTime)).getText().toString().split(" - ");
		assertNotEquals(times[0], times[1]);
		RecyclerView seats = layOut(seatMap.requireView().findViewById(R.id.rvSeats));
		seats.getChildAt(0).findViewById(R.id.tvSeat).performClick();
		seats.getChildAt(1).findViewById(R.id.tvSeat).performClick();
		seatMap.requireView().findViewById(R.id.btnDone).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		layOut(routes).getChildAt(1).findViewById(R.id.btnBook).performClick();
		View review = waitForFragment(home, ReviewRequestFragment.class).requireView();
		waitFor(() -> review.findViewById(R.id.cvPolicys).getVisibility() == View.VISIBLE);
		String twoSeats = Utils.formatCurrencyAmount("INR", 80);
		assertEquals(twoSeats, ((TextView) review.findViewById(R.id.tvRideFareValue)).getText().toString());
		assertEquals(twoSeats, ((TextView) review.findViewById(R.id.tvPayableAmountValue)).getText().toString());
		((ReviewRequestFragment) waitForFragment(home, ReviewRequestFragment.class)).onPaymentModeUpdated(PaymentOption.CASH);
		review.findViewById(R.id.btnDone).performClick();
		waitForFragment(home, BookingSuccessDialog.class);
		assertEquals(80, post("/v2/schedule/get_upcoming_rides", "access_token", Data.userData.accessToken).getJSONArray("data").getJSONObject(0).getDouble("amount"), 0);
	}

	/** At a phone's size the routes list and a route's stops take the taps over the home's pickup Change; the seat map, then the review, cover the routes list and Change and take the taps over them; their controls stand apart, the review's fare beside its label. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theSeatMapAndTheReviewCoverTheRoutes() throws Exception {
		HomeActivity home = openShuttleRoutes();
		RecyclerView routes = home.findViewById(R.id.rvRoutes);
		View change = home.findViewById(R.id.retryButton); // the home's pickup Change
		MainLooper.idle();
		HomeActivityTest.tapOver(home, change);
		assertNotEquals(PassengerScreenMode.P_SEARCH, HomeActivity.passengerScreenMode);
		routes.getChildAt(0).findViewById(R.id.tvViewStops).performClick();
		View stops = waitForFragment(home, RouteStopsDetail.class).requireView();
		MainLooper.idle();
		HomeActivityTest.tapOver(home, change);
		assertNotEquals(PassengerScreenMode.P_SEARCH, HomeActivity.passengerScreenMode);
		stops.findViewById(R.id.ivClose).performClick();
		MainLooper.idle();
		routes.getChildAt(1).findViewById(R.id.btnBook).performClick();
		View seatMap = waitForFragment(home, SelectSeatFragment.class).requireView();
		MainLooper.idle();
		HomeActivityTest.assertCovered(home, change);
		HomeActivityTest.tapOver(home, change);
		assertNotEquals(PassengerScreenMode.P_SEARCH, HomeActivity.passengerScreenMode);
		HomeActivityTest.assertCovered(home, routes.getChildAt(0).findViewById(R.id.btnBook));
		HomeActivityTest.tapOver(home, routes.getChildAt(1).findViewById(R.id.tvViewStops));
		assertNull(home.getSupportFragmentManager().findFragmentByTag(RouteStopsDetail.class.getName()));
		HomeActivityTest.assertOnScreenApart(home, seatMap.findViewById(R.id.btnDone), seatMap.findViewById(R.id.ivCancel), ((ViewGroup) seatMap.findViewById(R.id.rvSeats)).getChildAt(0));
		seatMap.findViewById(R.id.ivCancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		routes.getChildAt(0).findViewById(R.id.btnBook).performClick();
		View review = waitForFragment(home, ReviewRequestFragment.class).requireView();
		MainLooper.idle();
		HomeActivityTest.assertCovered(home, change);
		HomeActivityTest.assertCovered(home, routes.getChildAt(0).findViewById(R.id.btnBook));
		HomeActivityTest.assertOnScreenApart(home, review.findViewById(R.id.btnDone), review.findViewById(R.id.tvRideFare), review.findViewById(R.id.tvRideFareValue));
		assertEquals(review.findViewById(R.id.tvRideFare).getTop(), review.findViewById(R.id.tvRideFareValue).getTop());
	}

	/** A shuttle seat booked is an upcoming ride; its track button opens the shuttle's tracking with the booking's details. */
	@Test
	public void bookedShuttleTracksFromTheUpcomingRides() throws Exception {
		post("/fixed_route/book_ride", "access_token=" + Data.userData.accessToken
				+ "&payment_preference=1&route_id=1&journey_id=1&journey_date=2026-12-16&pickup_stop_id=11&drop_stop_id=12&no_of_tickets=1"
				+ "&request_pickup_latitude=30.7333&request_pickup_longitude=76.7794&request_drop_latitude=30.7398&request_drop_longitude=76.7827");
		UpcomingRidesActivity upcoming = Robolectric.buildActivity(UpcomingRidesActivity.class,
				new Intent(MyApplication.getInstance(), UpcomingRidesActivity.class)).setup().get();
		ViewGroup refresh = upcoming.findViewById(R.id.swipeRefreshLayout);
		RecyclerView rides = (RecyclerView) IntStream.range(0, refresh.getChildCount()).mapToObj(refresh::getChildAt)
				.filter(v -> v instanceof RecyclerView).findFirst().get();
		waitFor(() -> rides.getAdapter().getItemCount() == 1);
		layOut(rides).getChildAt(0).findViewById(R.id.btnTrack).performClick();
		Intent next = shadowOf(upcoming).getNextStartedActivity();
		TrackShuttleRideActivity track = Robolectric.buildActivity(TrackShuttleRideActivity.class, next).setup().get();
		waitFor(() -> track.getRouteData() != null);
		assertEquals("Stop 11", track.getRouteData().getPickupStopName());
	}

	/** Refer a driver refuses a number that is not one with its own message on the field, and sends nothing. */
	@Test
	public void referADriverRefusesANumberThatIsNotOne() {
		ReferDriverNewActivity refer = Robolectric.buildActivity(ReferDriverNewActivity.class).setup().get();
		((EditText) refer.findViewById(R.id.etDriverName)).setText("Ravi");
		((EditText) refer.findViewById(R.id.etPhone)).setText("98-12");
		refer.findViewById(R.id.btnRefer).performClick();
		assertEquals("Please enter a valid phone number.", ((EditText) refer.findViewById(R.id.etPhone)).getError().toString());
		assertFalse(DialogPopup.isProgressDialogShowing()); // no loader: nothing sent (a late dialog of an earlier test may stand as the latest)
	}

	/** The gift ride's form takes the friend's number for the ride and goes on to the drop search. */
	@Test
	public void giftRideOpensFromTheMenuAndTakesTheFriendsNumber() {
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(MenuInfoTags.GIFT_RIDE.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		Intent next = shadowOf(home).getNextStartedActivity();
		GiftRidesListActivity gift = Robolectric.buildActivity(GiftRidesListActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Phone number", ((EditText) gift.findViewById(R.id.etPhone)).getHint().toString()); // the fields say what they take
		assertEquals("Name", ((EditText) gift.findViewById(R.id.etCustName)).getHint().toString());
		((TextView) gift.findViewById(R.id.tvCountryCode)).setText("+91");
		assertEquals(InputType.TYPE_CLASS_PHONE, ((EditText) gift.findViewById(R.id.etPhone)).getInputType()); // the form takes any text it holds as the number
		((EditText) gift.findViewById(R.id.etPhone)).setText("9876543210");
		gift.findViewById(R.id.btContinue).performClick();
		assertNull("not to one's own number", shadowOf(gift).getNextStartedActivity());
		((EditText) gift.findViewById(R.id.etPhone)).setText("9000000001");
		((EditText) gift.findViewById(R.id.etCustName)).setText("Asha");
		gift.findViewById(R.id.btContinue).performClick();
		assertEquals(MultiStopsActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
		assertEquals("+919000000001", Data.autoData.getRequestExtraParams().get("customer_phone_no"));
		assertEquals("Asha", Data.autoData.getRequestExtraParams().get("customer_name"));
	}

	/**
	 * The ride's split-fare sheet leads to the form; a number sent comes back in the ride's list, once. At a phone's size the form
	 * covers the list it opens over; its fields and buttons stand apart, the phone field saying what it takes.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splitFareRequestFromTheRideSheet() throws Exception {
		HomeActivity home = openHome();
		Data.autoData.setEngagementId("7");
		home.showSplitFareStatus();
		shadowOf(Looper.getMainLooper()).idle();
		home.splitFareListFragment.requireView().findViewById(R.id.btAddmore).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		ActivityController<SplitFareListActivity> controller = Robolectric.buildActivity(SplitFareListActivity.class, next).setup();
		SplitFareListActivity split = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		split.findViewById(R.id.btAddmore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View form = split.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
		HomeActivityTest.assertCovered(split, split.findViewById(R.id.btAddmore)); // the list's
		HomeActivityTest.assertOnScreenApart(split, form.findViewById(R.id.etPhone), form.findViewById(R.id.btContinue), form.findViewById(R.id.btBackToRide));
		assertEquals("Phone number", ((EditText) form.findViewById(R.id.etPhone)).getHint().toString());
		((TextView) split.findViewById(R.id.tvCountryCode)).setText("+91");
		((EditText) split.findViewById(R.id.etPhone)).setText("9000000002");
		split.findViewById(R.id.btContinue).performClick();
		waitFor(() -> split.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplitFareListFragment);
		waitFor(() -> ((RecyclerView) split.findViewById(R.id.rvSplitPersonsViews)).getAdapter() != null
				&& ((RecyclerView) split.findViewById(R.id.rvSplitPersonsViews)).getAdapter().getItemCount() == 1);
		split.findViewById(R.id.btAddmore).performClick(); // the form again, then the phone turned: the form stays open
		shadowOf(Looper.getMainLooper()).idle();
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplitFareFragment);
		((EditText) controller.get().findViewById(R.id.etPhone)).setText("9000000003"); // typed, then left by back: the list, nothing sent
		controller.get().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplitFareListFragment);
		assertEquals(1, post("/split_fare/fetch_requests", "access_token", Data.userData.accessToken, "engagement_id", "7").getJSONArray("data").length());
	}

	/** Three riders shared their fares with the user: the second request accepted leaves the other two listed, and the server holds the answer. */
	@Test
	public void theSplitFareRequestAcceptedIsTheOneTapped() throws Exception {
		Map<String, String> tokens = new HashMap<>();
		for (String rider : new String[]{"+919000000021", "+919000000022", "+919000000023"}) {
			tokens.put(rider, new JSONObject(ServerSession.login(rider)).getString("access_token"));
			post("/split_fare/request_split_fare", "access_token", tokens.get(rider), "engagement_id", rider.substring(11), "phone_no", HomeActivityTest.PHONE);
		}
		openHome(); // the requests open over the home
		SplitFareRequestActivity requests = Robolectric.buildActivity(SplitFareRequestActivity.class).setup().get();
		RecyclerView list = requests.findViewById(R.id.rvSplitFareRecycleview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		layOut(list);
		String tapped = ((TextView) list.getChildAt(1).findViewById(R.id.tvPhone)).getText().toString();
		list.getChildAt(1).findViewById(R.id.btnAccept).performClick();
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		layOut(list);
		assertTrue(IntStream.range(0, 2).noneMatch(i -> ((TextView) list.getChildAt(i).findViewById(R.id.tvPhone)).getText().toString().equals(tapped)));
		assertEquals(1, post("/split_fare/fetch_requests", "access_token", tokens.get(tapped), "engagement_id", tapped.substring(11))
				.getJSONArray("data").getJSONObject(0).getInt("status"));
	}

	/** A video banner (action 6) the server offers shows on the home; tapped, it opens the banner's video, with no empty button under it. */
	@Test
	public void bannerVideoOpensFromTheHomeBanner() throws Exception {
		server.offerVideoBanner("How to ride", "a1b2c3d4e5f");
		HomeActivity home = openHome();
		RecyclerView banners = home.findViewById(R.id.bannerRecyclerView);
		waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getItemCount() > 0);
		assertTrue(banners.isShown());
		banners.measure(0, 0);
		banners.layout(0, 0, 1000, 400);
		banners.getChildAt(0).performClick();
		Activity video = HomeActivityTest.assertOpens(home, YoutubeVideoActivityForBanners.class);
		assertFalse(video.findViewById(R.id.btnNavigation).isShown()); // the banner gives no button text
		assertTrue(video.findViewById(R.id.tvTitle).isShown());
	}

	@Test
	public void rentalScannerOpensFromTheTopBar() {
		HomeActivity home = openHome();
		home.findViewById(R.id.qrcodeText).performClick();
		assertEquals(ScannerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** A bike rental's start shows the instructions once; their button, and every later start, opens the scanner. */
	@Test
	public void rentalInstructionsShowOnceThenTheScannerOpens() {
		HomeActivity home = openHome();
		InstructionDialog.instructionShown = false;
		Data.autoData.setLastLatLng(new LatLng(30.74, 76.78));
		home.handleRideStart();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("Skip", ((TextView) dialog.findViewById(R.id.blueButton)).getText().toString());
		dialog.findViewById(R.id.blueButton).performClick();
		assertEquals(ScannerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.handleRideStart();
		assertEquals(ScannerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** The match of the ride's day shows once a ride mode (as the home's screen change asks); its action opens the schedule. */
	@Test
	public void t20ScheduleOpensFromTheRideDialogOnce() throws Exception {
		HomeActivity home = openHome();
		Schedule match = JSONParser.parseSchedule(new JSONObject()
				.put("schedule", new JSONObject().put("schedule_id", 1).put("title", "A vs B").put("venue", "Mohali").put("time", "19:30")));
		Prefs.with(home).save("sp_t20_dialog_in_ride_crossed", 0);
		T20Dialog.T20DialogCallback none = new T20Dialog.T20DialogCallback() {
			public void onActionClick() {}
			public void onDismiss() {}
		};
		new T20Ops().openDialog(home, match, PassengerScreenMode.P_IN_RIDE, none);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("A vs B", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
		dialog.findViewById(R.id.btnConfirm).performClick();
		HomeActivityTest.assertOpens(home, T20Activity.class);
		new T20Ops().openDialog(home, match, PassengerScreenMode.P_IN_RIDE, none);
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tvTitle) != null
				&& "A vs B".equals(((TextView) d.findViewById(R.id.tvTitle)).getText().toString())).count());
	}
}
