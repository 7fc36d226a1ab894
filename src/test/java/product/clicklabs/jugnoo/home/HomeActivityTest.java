package product.clicklabs.jugnoo.home;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.openHome;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.jugnoo.AddPlaceActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.FareEstimateActivity;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.NotificationCenterActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.directions.JungleApisImpl;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.home.dialogs.VehicleFareEstimateDialog;
import product.clicklabs.jugnoo.home.pendingrides.PendingRidesActivity;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.tutorials.newtutorials.activities.TutorialActivites;
import product.clicklabs.jugnoo.utils.MapUtils;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

/** The rides' home after sign-in: the map, its buttons, and booking a ride against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	static final String PHONE = "+919876543210";
	StandInServer server;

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

	/** The home with a pickup and a drop chosen from the place search. */
	static HomeActivity openHomeWithPickupAndDrop() {
		return openHomeWithPickupAndDrop(Data.latitude + 0.01, Data.longitude);
	}

	static HomeActivity openHomeWithPickupAndDrop(double latitude, double longitude) {
		HomeActivity home = openHome();
		home.onPlaceSearchResult(new SearchResult("Pickup", "Pickup street", "", latitude, longitude),
				PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		home.onPlaceSearchResult(new SearchResult("Drop", "Drop street", "", latitude + 0.01, longitude + 0.02),
				PlaceSearchListFragment.PlaceSearchMode.DROP);
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** A new user's login with the tutorial on offer: the home opens the tutorial, which shows its text. */
	@Test
	public void aNewUsersHomeOpensTheTutorial() throws Exception {
		server.offerTutorial("Book a ride in two taps");
		ServerSession.signIn("+919800000001", new LatLng(30.7333, 76.7794));
		HomeActivity home = openHome();
		Intent tutorial = null;
		for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) { // among the screens the home opens as it starts
			if (TutorialActivites.class.getName().equals(next.getComponent().getClassName())) tutorial = next;
		}
		assertNotNull("the tutorial opened", tutorial);
		TutorialActivites shown = Robolectric.buildActivity(TutorialActivites.class, tutorial).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Book a ride in two taps", ((TextView) shown.findViewById(R.id.messageTV)).getText().toString());
	}

	/** The home opens with the regions of the login and finds the drivers around the user; confirming at a pickup not searched yet finds its drivers first. */
	@Test
	public void confirmingAtANewPickupFindsItsDriversFirst() throws Exception {
		LatLng user = new LatLng(Data.latitude, Data.longitude);
		HomeActivity home = openHomeWithPickupAndDrop();
		assertEquals(Data.autoData.getRegions().get(0), home.getRequestModel().getRegionSelected());
		assertEquals("Ride in 3 min", ((TextView) home.getRegionDisplayFragment().requireView().findViewById(R.id.tvETA)).getText().toString()); // the vehicle's ETA
		waitFor(() -> !Data.autoData.getDrivers().isEmpty());
		assertTrue(MapUtils.distance(user, Data.autoData.getDrivers().get(0).latLng) < 500);
		home.findViewById(R.id.btnConfirm).performClick();
		waitFor(() -> MapUtils.distance(Data.autoData.getPickupLatLng(), Data.autoData.getDrivers().get(0).latLng) < 500);
		assertEquals(PassengerScreenMode.P_INITIAL, HomeActivity.passengerScreenMode);
	}

	/** The drop search that "Where to?" opens, with the pickup picked in it (a row of its place list) and the drop field next. */
	static PlaceSearchListFragment pickPickupInTheSearch(HomeActivity home, SearchResult pickup) {
		home.getInitialDropLocationFragment().requireView().findViewById(R.id.tvDropLocation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PlaceSearchListFragment search = (PlaceSearchListFragment) home.getSupportFragmentManager()
				.findFragmentByTag(PlaceSearchListFragment.class.getSimpleName() + PassengerScreenMode.P_SEARCH);
		search.requireView().findViewById(R.id.pickupEdit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		search.onPlaceClicked(pickup);
		return search;
	}

	/** Taps the service of that name on the confirm sheet's service tabs, once the services the server offers are there. */
	public static void chooseService(HomeActivity home, String name) throws InterruptedException {
		ViewGroup tabs = home.getConfirmOptionsFragment().requireView().findViewById(R.id.llServiceTypes);
		waitFor(() -> tabs.getChildCount() > 1);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (name.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
				tabs.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no service " + name);
	}

	/** The views stand on the screen, whole, and none over another. */
	public static void assertOnScreenApart(Activity activity, View... views) {
		View screen = activity.getWindow().getDecorView();
		List<Rect> placed = new ArrayList<>();
		for (View view : views) {
			assertTrue(view + " shown", view.isShown());
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			assertTrue(view + " on the screen", new Rect(0, 0, screen.getWidth(), screen.getHeight()).contains(rect) && !rect.isEmpty() && rect.width() == view.getWidth() && rect.height() == view.getHeight());
			for (Rect other : placed) {
				assertFalse(view + " over another", Rect.intersects(rect, other));
			}
			placed.add(rect);
		}
	}

	/** Each view is shown and laid out with its top at or under the bottom of the one before, in the window. */
	public static void inOrder(View... views) {
		int bottom = 0;
		for (View view : views) {
			int[] at = new int[2];
			view.getLocationInWindow(at);
			String name = view.getResources().getResourceEntryName(view.getId() == View.NO_ID ? ((View) view.getParent()).getId() : view.getId());
			assertTrue(name + " shown", view.isShown() && view.getHeight() > 0);
			assertTrue(name + " at " + at[1] + ", under " + bottom, at[1] >= bottom);
			bottom = at[1] + view.getHeight();
		}
	}

	/** The view, under a part of the screen added over it, does not show through (drawn with NATIVE graphics): most of its pixels are another's. */
	static void assertCovered(Activity activity, View under) {
		View screen = activity.getWindow().getDecorView();
		Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888), alone = Bitmap.createBitmap(under.getWidth(), under.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(drawn));
		under.draw(new Canvas(alone));
		int[] at = new int[2];
		under.getLocationInWindow(at);
		int same = 0;
		for (int x = 0; x < under.getWidth(); x++) {
			for (int y = 0; y < under.getHeight(); y++) {
				same += alone.getPixel(x, y) == drawn.getPixel(at[0] + x, at[1] + y) ? 1 : 0;
			}
		}
		assertTrue(under + " shows through", same < under.getWidth() * under.getHeight() / 2);
	}

	/** The contrast of the text's colour, as drawn, against the ground it stands on: the commonest colour of its place on the screen drawn (NATIVE graphics). */
	public static float contrast(TextView text) {
		int ground = commonest(drawn(text));
		float[] light = {Color.luminance(ground) + 0.05f, Color.luminance(ColorUtils.compositeColors(text.getCurrentTextColor(), ground)) + 0.05f};
		return Math.max(light[0], light[1]) / Math.min(light[0], light[1]);
	}

	/** The contrast of the view's most contrasting pixel to its ground (its commonest pixel), drawn in its window with NATIVE graphics. */
	public static double drawnContrast(View view) {
		int[] pixels = drawn(view);
		int ground = commonest(pixels);
		return Arrays.stream(pixels).mapToDouble(p -> (Math.max(Color.luminance(p), Color.luminance(ground)) + 0.05) / (Math.min(Color.luminance(p), Color.luminance(ground)) + 0.05)).max().getAsDouble();
	}

	/** The view's place in its window, as the window is drawn (NATIVE graphics). */
	private static int[] drawn(View view) {
		View screen = view.getRootView();
		Bitmap drawn = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(drawn));
		int[] at = new int[2], pixels = new int[view.getWidth() * view.getHeight()];
		view.getLocationInWindow(at);
		drawn.getPixels(pixels, 0, view.getWidth(), at[0], at[1], view.getWidth(), view.getHeight());
		return pixels;
	}

	private static int commonest(int[] pixels) {
		return Arrays.stream(pixels).boxed().collect(Collectors.groupingBy(p -> p, Collectors.counting())).entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
	}

	/** A finger's tap on the screen over the middle of the view, taken by whatever stands there on top. */
	public static void tapOver(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger's swipe up the screen from the middle of the view's shown part, taken by whatever stands there. */
	public static void swipeUp(Activity activity, View view, int dy) {
		swipe(activity, view, 0, -dy, false);
	}

	/**
	 * A finger's swipe by dx, dy from the middle of the view's shown part, taken by whatever stands there; held still before it lifts,
	 * it starts no fling (a scroll view's fling ends only on frames drawn, and takes the next tap while it runs).
	 */
	public static void swipe(Activity activity, View view, float dx, float dy, boolean held) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Rect shown = new Rect();
		view.getGlobalVisibleRect(shown);
		int last = held ? 12 : 11;
		for (int step = 0; step <= last; step++) {
			float moved = Math.min(step, 10) / 10f;
			activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, step * 16 + (held && step > 10 ? 500 : 0), step == 0 ? MotionEvent.ACTION_DOWN
					: step == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, shown.centerX() + dx * moved, shown.centerY() + dy * moved, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** At a phone's size the home, as it opens, shows its menu button, "Where to?" and Confirm on the screen, none over another. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theHomeShowsItsMenuWhereToAndConfirmOnAPhonesScreen() throws Exception {
		HomeActivity home = openHome();
		waitFor(() -> !Data.autoData.getDrivers().isEmpty());
		MainLooper.idle();
		assertOnScreenApart(home, home.findViewById(R.id.menuIcon), home.getInitialDropLocationFragment().requireView().findViewById(R.id.tvDropLocation),
				home.findViewById(R.id.btnConfirm));
	}

	/** With a pickup and a drop picked in the search, the fare estimate's fare stands on the chosen vehicle and on the confirm sheet, whose fare opens it in the fare dialog. */
	@Test
	public void theFareEstimateShowsOnTheSheetAndInItsDialog() throws Exception {
		HomeActivity home = openHome();
		LatLng drop = new LatLng(30.75, 76.80);
		pickPickupInTheSearch(home, new SearchResult("Gold Gym", "Gym road", "", 30.7225, 76.76)).onPlaceClicked(new SearchResult("Mall", "Mall road", "", drop.latitude, drop.longitude));
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the sheets settle
			return standInFareTo(home, drop) != null;
		});
		String fare = standInFareTo(home, drop);
		TextView sheetFare = home.getConfirmOptionsFragment().requireView().findViewById(R.id.tvFare);
		waitFor(() -> fare.contentEquals(sheetFare.getText()));
		assertEquals(fare, ((TextView) home.getRegionDisplayFragment().requireView().findViewById(R.id.tvVehicleFare)).getText().toString());
		// the other vehicle's row in the list has its own fare for the route (the stand-in's is the same for each)
		View bike = RideServicesTest.layOut(home.getRegionsListFragment().requireView().findViewById(R.id.recyclerViewVehiclesConfirmRide)).getChildAt(1);
		assertEquals("Bike", ((TextView) bike.findViewById(R.id.tvVehicleName)).getText().toString());
		assertEquals(fare, ((TextView) bike.findViewById(R.id.tvVehicleFare)).getText().toString());
		sheetFare.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		VehicleFareEstimateDialog dialog = (VehicleFareEstimateDialog) home.getSupportFragmentManager().findFragmentByTag(VehicleFareEstimateDialog.class.getName());
		assertEquals(fare, ((TextView) dialog.requireView().findViewById(R.id.tvMessage)).getText().toString());
	}

	/** The stand-in's fare (25, and 10 a km) for the home's last route, once that route ends at the drop; null before. */
	static String standInFareTo(HomeActivity home, LatLng drop) {
		List<JungleApisImpl.DirectionsResult> routes = home.getFareEstimateApi().getDirectionsResults();
		if (routes.isEmpty() || MapUtils.distance(drop, routes.get(0).getPath().get(routes.get(0).getPath().size() - 1)) >= 5) {
			return null;
		}
		return Utils.formatCurrencyAmount("INR", Math.round(25 + 10 * routes.get(0).getRouteInfo().getDistanceValue() / 1000), true);
	}

	/** A pickup picked and the search left with no drop: the route there is drawn and Confirm throws nothing, on any thread. */
	@Test
	public void confirmingWithNoDropThrowsNothing() throws Exception {
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		try {
			HomeActivity home = openHome();
			pickPickupInTheSearch(home, new SearchResult("Gold Gym", "Gym road", "", 30.7225, 76.76)).onContinueWithoutDrop(); // its "continue without drop" row
			home.findViewById(R.id.btnConfirm).performClick();
			waitFor(() -> !home.getFareEstimateApi().getDirectionsResults().isEmpty());
			MainLooper.idle();
			assertEquals(new ArrayList<>(), uncaught);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(was);
		}
	}

	/** Under "Where to?": the ride history opens the rides taken, and add home the place form for home. */
	@Test
	public void theWhereToSheetOpensTheRideHistoryAndAddHome() {
		HomeActivity home = openHome();
		View sheet = home.getInitialDropLocationFragment().requireView();
		sheet.findViewById(R.id.tvRideHistory).performClick();
		assertOpens(home, RideTransactionsActivity.class);
		sheet.findViewById(R.id.tvAddHome).performClick();
		Intent addHome = shadowOf(home).getNextStartedActivity();
		assertEquals(AddPlaceActivity.class.getName(), addHome.getComponent().getClassName());
		assertEquals(200, addHome.getIntExtra("request_code", 0));
	}

	/** "Where to?" on the home opens the drop search; the place picked there is the drop, its marker on the map. */
	@Test
	public void whereToOpensTheDropSearch() throws Exception {
		HomeActivity home = openHome();
		home.getInitialDropLocationFragment().requireView().findViewById(R.id.tvDropLocation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PlaceSearchListFragment search = (PlaceSearchListFragment) home.getSupportFragmentManager()
				.findFragmentByTag(PlaceSearchListFragment.class.getSimpleName() + PassengerScreenMode.P_SEARCH);
		assertNotNull("the drop search is open", search);
		search.onPlaceClicked(new SearchResult("Mall", "Mall road", "", Data.latitude + 0.04, Data.longitude + 0.03)); // a row of the place list
		waitFor(() -> home.googleMap.markers.stream().anyMatch(m -> "marker_title_drop_location".equals(m.getTitle())
				&& m.getPosition().equals(new LatLng(Data.latitude + 0.04, Data.longitude + 0.03))));
	}

	/** Three saved places are listed in the drop search under their header, nearest first (Park, Mall, Gym); a tap on "Set location on map" opens the map, back the list; the one whose name is tapped is the drop. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aSavedPlaceTappedInTheDropSearchIsTheDrop() throws Exception {
		for (String[] place : new String[][]{{"Gym", "30.80"}, {"Park", "30.76"}, {"Mall", "30.78"}}) {
			post("/add_home_and_work_address", "access_token", Data.userData.accessToken, "type", place[0], "address", place[0] + " road", "latitude", place[1], "longitude", "76.79");
		}
		HomeActivity home = openHome();
		waitFor(() -> Data.userData.getSavedSearchResults().size() == 3);
		home.getInitialDropLocationFragment().requireView().findViewById(R.id.tvDropLocation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View search = home.getSupportFragmentManager().findFragmentByTag(PlaceSearchListFragment.class.getSimpleName() + PassengerScreenMode.P_SEARCH).requireView();
		RecyclerView recent = search.findViewById(R.id.recentList);
		waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 4);
		MainLooper.idle();
		tapOver(home, recent.getChildAt(0).findViewById(R.id.tvTitle)); // "Set location on map"
		assertEquals(View.VISIBLE, search.findViewById(R.id.searchPanel).getVisibility());
		home.onBackPressed();
		MainLooper.idle();
		View mall = java.util.stream.IntStream.range(0, recent.getChildCount()).mapToObj(recent::getChildAt)
				.filter(r -> "Mall".contentEquals(((TextView) r.findViewById(R.id.tvTitle)).getText())).findFirst().get(); // the second row under the header
		tapOver(home, mall.findViewById(R.id.tvTitle));
		waitFor(() -> home.googleMap.markers.stream().anyMatch(m -> "marker_title_drop_location".equals(m.getTitle())
				&& m.getPosition().equals(new LatLng(30.78, 76.79))));
	}

	/** The device's back closes the drop search left without a pick, keeping the pickup and drop; then it leaves the drop picked; on the plain home it asks for a second press to exit. */
	@Test
	public void theDevicesBackLeavesTheDropThenAsksToExit() throws Exception {
		HomeActivity home = openHomeWithPickupAndDrop();
		LatLng pickup = Data.autoData.getPickupLatLng(), drop = Data.autoData.getLastLatLng();
		home.getInitialDropLocationFragment().requireView().findViewById(R.id.tvDropLocation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PassengerScreenMode.P_SEARCH, HomeActivity.passengerScreenMode);
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(PassengerScreenMode.P_INITIAL, HomeActivity.passengerScreenMode);
		assertEquals(pickup, Data.autoData.getPickupLatLng());
		assertEquals(drop, Data.autoData.getLastLatLng());
		home.onBackPressed();
		assertNull(Data.autoData.getLastLatLng());
		home.onBackPressed();
		assertEquals(home.getString(2132017335), ShadowToast.getTextOfLatestToast());
	}

	/** Where no driver works, the search says so on the home. */
	@Test
	public void aPickupWithNoDriverAroundShowsDriverNotFound() throws Exception {
		HomeActivity home = openHomeWithPickupAndDrop(12.97, 77.59);
		home.findViewById(R.id.btnConfirm).performClick();
		String notFound = home.getString(R.string.txt_driver_not_found);
		waitFor(() -> notFound.equals(Data.autoData.getCancelReason()));
		assertEquals(notFound, home.estimateTextView.getText().toString());
		assertTrue(Data.autoData.getDrivers().isEmpty());
	}

	@Test
	public void homeOpensWithTheMapWiringItsButtons() {
		HomeActivity home = openHome();
		assertNotNull(home.googleMap);
		assertTrue(home.findViewById(R.id.centerPinImageView).hasOnClickListeners());
	}

	/** The screen that the home started opens from its intent and stays open. */
	static Activity assertOpens(HomeActivity home, Class<? extends Activity> screen) {
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		Activity opened = Robolectric.buildActivity(screen, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(opened.isFinishing());
		return opened;
	}

	static void assertMenuOpens(String tag, Class<? extends Activity> screen) {
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(tag, 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		assertOpens(home, screen);
	}

	/** The first view of the type in the tree (the pending rides' list has no id: data binding finds it). */
	static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A ride scheduled for later is listed under pending requests (menu) with its pickup time in the user's zone; its row opens the upcoming rides. */
	@Test
	public void pendingRidesListAScheduledRideAndOpenTheUpcomingRides() throws Exception {
		post("/v2/schedule/insert_pickup_schedule", "access_token=" + Data.userData.accessToken
				+ "&pickup_time=2030-01-01+10:00:00&latitude=30.74&longitude=76.78&pickup_location_address=Sector+17&drop_location_address=Airport&region_id=1");
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(MenuInfoTags.PENDING_RIDES.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(PendingRidesActivity.class.getName(), next.getComponent().getClassName());
		PendingRidesActivity pending = Robolectric.buildActivity(PendingRidesActivity.class, next).setup().get();
		RecyclerView list = first(pending.getWindow().getDecorView(), RecyclerView.class);
		waitFor(() -> list.getAdapter().getItemCount() == 1);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(0);
		assertEquals("Sector 17\nAirport", ((TextView) row.findViewById(R.id.tvMessage)).getText().toString());
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals(new SimpleDateFormat("dd MMM, yyyy h:mm a").format(utc.parse("2030-01-01 10:00:00")), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		row.performClick();
		Intent upcoming = shadowOf(pending).getNextStartedActivity();
		assertEquals(UpcomingRidesActivity.class.getName(), upcoming.getComponent().getClassName());
		RecyclerView rides = first(Robolectric.buildActivity(UpcomingRidesActivity.class, upcoming).setup().get().getWindow().getDecorView(), RecyclerView.class);
		waitFor(() -> rides.getAdapter() != null && rides.getAdapter().getItemCount() == 1);
		rides.measure(0, 0);
		rides.layout(0, 0, 480, 800);
		assertEquals("Sector 17", ((TextView) rides.getChildAt(0).findViewById(R.id.tvPickup)).getText().toString());
	}

	@Test
	public void notificationsOpenFromTheMenu() {
		assertMenuOpens(MenuInfoTags.INBOX.getTag(), NotificationCenterActivity.class);
	}

	@Test
	public void supportOpensFromTheMenu() {
		assertMenuOpens(MenuInfoTags.SUPPORT.getTag(), SupportActivity.class);
	}

	@Test
	public void historyOpensFromTheMenu() {
		assertMenuOpens(MenuInfoTags.HISTORY.getTag(), HistoryActivity.class);
	}

	/** The offers from the menu list the ride coupon: its terms link (its end date, as it has no terms) and its row, whose description tells its end. */
	@Test
	public void offersOpenFromTheMenu() {
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(MenuInfoTags.OFFERS.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		OfferAndUpdatesActivity offers = RideExtrasTest.opened(home, OfferAndUpdatesActivity.class);
		RecyclerView list = first(offers.getWindow().getDecorView(), RecyclerView.class);
		RideExtrasTest.layOut(list);
		list.getChildAt(0).findViewById(R.id.textViewTNC).performClick();
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)).getText().toString().contains("2099"));
		list.getChildAt(0).findViewById(R.id.relativeRoot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) offers.findViewById(R.id.tvOfferExpireDate)).getText().toString().endsWith("2099"));
	}

	@Test
	public void accountOpensFromTheMenu() {
		assertMenuOpens(MenuInfoTags.ACCOUNT.getTag(), AccountActivity.class);
	}

	/** The drop's marker stands at the drop picked; the fare estimate opens for the home's pickup and drop, with the drop's address. */
	@Test
	public void fareEstimateOpensFromHome() throws Exception {
		HomeActivity home = openHomeWithPickupAndDrop();
		waitFor(() -> home.googleMap.markers.stream().anyMatch(m -> "marker_title_drop_location".equals(m.getTitle())));
		assertEquals(new LatLng(Data.latitude + 0.01 + 0.01, Data.longitude + 0.02), home.googleMap.markers.stream()
				.filter(m -> "marker_title_drop_location".equals(m.getTitle())).reduce((a, b) -> b).get().getPosition());
		home.openFareEstimate();
		FareEstimateActivity estimate = Robolectric.buildActivity(FareEstimateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		waitFor(() -> estimate.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
		assertEquals("Drop street", ((TextView) estimate.findViewById(R.id.dropText)).getText().toString());
	}

	/** With the server out of reach, the fare estimate offers to try again, not a loader left spinning; tried again with the server back, it estimates. */
	@Test
	public void fareEstimateWithTheServerOutOfReachOffersARetry() throws Exception {
		HomeActivity home = openHome();
		home.onPlaceSearchResult(new SearchResult("Pickup", "Pickup street", "", Data.latitude + 0.01, Data.longitude), PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		TextView sheetFare = home.getConfirmOptionsFragment().requireView().findViewById(R.id.tvFare);
		waitFor(() -> sheetFare.length() > 0); // the home's fare to the spot it had as the drop
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a user's moment: the home drops an estimate asked within 400 ms of the last
		LatLng drop = new LatLng(Data.latitude + 0.03, Data.longitude + 0.03);
		home.onPlaceSearchResult(new SearchResult("Drop", "Drop street", "", drop.latitude, drop.longitude), PlaceSearchListFragment.PlaceSearchMode.DROP);
		waitFor(() -> sheetFare.getText().toString().equals(standInFareTo(home, drop))); // its fare to the drop, the last it asks, before the server goes
		Prefs.with(home).save("server_url", "http://127.0.0.1:1"); // nothing listens there
		home.openFareEstimate();
		FareEstimateActivity estimate = Robolectric.buildActivity(FareEstimateActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == estimate
				&& ShadowDialog.getLatestDialog().findViewById(R.id.imageViewOverLay) != null); // the estimate's retry dialog
		Prefs.with(home).save("server_url", ServerSession.url());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> estimate.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
	}

	/** With no drop yet, the fare estimate asks for one in its place search and estimates the ride to the place picked there. */
	@Test
	public void fareEstimateWithoutADropEstimatesThePlacePickedInItsSearch() throws Exception {
		HomeActivity home = openHome();
		home.resetRideState(); // as after a ride: the map's place is no drop any more
		home.openFareEstimate();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertFalse(next.hasExtra("drop_latitude"));
		FareEstimateActivity estimate = Robolectric.buildActivity(FareEstimateActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((PlaceSearchListFragment) estimate.getSupportFragmentManager().findFragmentByTag(PlaceSearchListFragment.class.getSimpleName()))
				.onPlaceClicked(new SearchResult("Mall", "Mall road", "", Data.latitude + 0.04, Data.longitude + 0.03)); // a row of the place list
		waitFor(() -> ((TextView) estimate.findViewById(R.id.fareText)).length() > 0); // its fare, the last it asks
		assertEquals(View.VISIBLE, estimate.findViewById(R.id.resultLayout).getVisibility());
		assertEquals("Mall road", ((TextView) estimate.findViewById(R.id.dropText)).getText().toString());
	}

	/** The menu's header shows the user's phone. */
	@Test
	public void theMenuShowsTheUsersPhone() {
		HomeActivity home = openHome();
		home.findViewById(R.id.menuIcon).performClick();
		assertEquals(PHONE, ((TextView) home.findViewById(R.id.phoneText)).getText().toString());
	}
}
