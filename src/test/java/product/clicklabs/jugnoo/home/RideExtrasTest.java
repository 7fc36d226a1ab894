package product.clicklabs.jugnoo.home;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.allow;
import static product.clicklabs.jugnoo.ServerSession.answerPermissions;
import static product.clicklabs.jugnoo.ServerSession.openHome;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.GCMIntentService;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.AccountDeletionTest;
import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.fragments.NotificationSettingFragment;
import product.clicklabs.jugnoo.fragments.RideSummaryFragment;
import product.clicklabs.jugnoo.fragments.RideTransactionsFragment;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment;
import product.clicklabs.jugnoo.promotion.fragments.PromoDescriptionFragment;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.emergency.fragments.EmergencyContactOperationsFragment;
import product.clicklabs.jugnoo.MultiStopsActivity;
import product.clicklabs.jugnoo.NotificationCenterActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.AppLinkIndex;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.giftride.activity.GiftRidesListActivity;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.home.dialogs.VehicleFareEstimateDialog;
import product.clicklabs.jugnoo.home.dialogs.VehicleServicesDialog;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.support.fragments.SupportFAQItemFragment;
import product.clicklabs.jugnoo.support.fragments.SupportMainFragment;
import product.clicklabs.jugnoo.support.fragments.SupportRideIssuesFragment;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;

/** The screens around booking and after the ride, each opened from its caller on the rides' home. */
@RunWith(RobolectricTestRunner.class)
public class RideExtrasTest {

	static final String PHONE = "+919876543210";
	StandInServer server;

	@Before
	public void signIn() throws Exception {
		HomeActivity.passengerScreenMode = null;
		server = ServerSession.start();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The activity that the caller started, opened from its intent. */
	static <T extends Activity> T opened(Activity caller, Class<T> screen) {
		return started(caller, screen).get();
	}

	/** The same, as its controller. */
	static <T extends Activity> ActivityController<T> started(Activity caller, Class<T> screen) {
		Intent next = shadowOf(caller).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static void layOut(RecyclerView list) {
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
	}

	/** True when a dialog on screen shows the text. */
	static boolean dialogShows(String text) {
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && shows(d.getWindow().getDecorView(), text));
	}

	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The phone's address book: two contacts (ids 3 and 4) with one mobile number each; a query gives the columns asked (all where none are), of the rows of the contact id asked. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection != null ? projection : new String[]{"_id", "contact_id", "display_name", "has_phone_number", "data1", "data2"};
			MatrixCursor cursor = new MatrixCursor(columns);
			for (Map<String, String> row : List.of(Map.of("_id", "3", "contact_id", "3", "display_name", "Asha", "has_phone_number", "1", "data1", "+91 98765 00000", "data2", "2"),
					Map.of("_id", "4", "contact_id", "4", "display_name", "Ravi", "has_phone_number", "1", "data1", "+91 98765 00001", "data2", "2"))) {
				if (args == null || args[0].equals(row.get("contact_id"))) {
					cursor.addRow(Arrays.stream(columns).map(row::get).toArray());
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** The contacts app, allowed, with the address book above. */
	static void contactsApp() {
		allow(Manifest.permission.READ_CONTACTS);
		contactsAppNotAllowed();
	}

	/** The contacts app with the address book above; the contacts not allowed (yet). */
	static void contactsAppNotAllowed() {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "contacts";
		picker.activityInfo.name = "Picker";
		shadowOf(MyApplication.getInstance().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), picker);
	}

	/** The contacts app answers the pick that the screen started with the contact. */
	static void pickContact(Activity screen) {
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
	}

	/** The emergency contacts, opened from the menu's profile (the account screen). */
	static ActivityController<EmergencyActivity> emergencyContactsFromTheAccountScreen() {
		HomeActivity home = openHome();
		home.findViewById(R.id.profileLayout).performClick();
		AccountActivityNew account = opened(home, AccountActivityNew.class);
		account.findViewById(R.id.viewAddEmergencyContacts).performClick();
		return started(account, EmergencyActivity.class);
	}

	/**
	 * Emergency contacts from the menu's profile (the account screen): a contact picked from the phone is saved and listed; then the
	 * add action over the list offers the phone's contacts, and the second one ticked and saved is listed too.
	 */
	@Test
	public void emergencyContactsAreAddedOneAfterTheOtherFromTheAccountScreen() throws Exception {
		contactsApp();
		EmergencyActivity emergency = emergencyContactsFromTheAccountScreen().get();
		emergency.findViewById(R.id.addContactsButton).performClick();
		pickContact(emergency);
		RecyclerView contacts = emergency.findViewById(R.id.contactsRecycler);
		waitFor(() -> contacts.getAdapter().getItemCount() == 1);
		layOut(contacts);
		assertEquals("Asha", ((TextView) contacts.getChildAt(0).findViewById(R.id.name)).getText().toString());
		assertTrue(post("/emergency/contacts/list", "access_token=" + Data.userData.accessToken).contains("9876500000"));
		emergency.findViewById(R.id.actionLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView phoneContacts = emergency.findViewById(R.id.contactsList);
		waitFor(() -> phoneContacts.getAdapter().getItemCount() == 2);
		layOut(phoneContacts);
		phoneContacts.getChildAt(1).performClick();
		emergency.findViewById(R.id.saveButton).performClick();
		waitFor(() -> contacts.isShown() && contacts.getAdapter().getItemCount() == 2);
		layOut(contacts);
		assertEquals("Ravi", ((TextView) contacts.getChildAt(1).findViewById(R.id.name)).getText().toString());
		assertTrue(post("/emergency/contacts/list", "access_token=" + Data.userData.accessToken).contains("9876500001"));
	}

	/** At a phone's size the emergency contacts from the account screen, contacts allowed, show their controls apart; the ride status's Send and the ask for the contacts do not show. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theEmergencyContactsShowTheirControlsApart() throws Exception {
		contactsApp();
		EmergencyActivity emergency = emergencyContactsFromTheAccountScreen().get();
		HomeActivityTest.assertOnScreenApart(emergency, emergency.findViewById(R.id.backButton), emergency.findViewById(R.id.titleText),
				emergency.findViewById(R.id.actionLayout), emergency.findViewById(R.id.addContactsButton), emergency.findViewById(R.id.pickContactButton));
		assertFalse(emergency.findViewById(R.id.sendRideStatusText).isShown());
		assertFalse(emergency.findViewById(R.id.addManualButton).isShown());
	}

	/** Emergency contacts refused: the ask says what they are for; refused again, the app's settings open, and allowed there, the screen shows the contacts and a picked one is saved. */
	@Test
	public void emergencyContactsAreAllowedFromTheAppSettings() throws Exception {
		contactsAppNotAllowed();
		ActivityController<EmergencyActivity> controller = emergencyContactsFromTheAccountScreen();
		EmergencyActivity emergency = controller.get();
		assertTrue(dialogShows("Allow access to your contacts to pick a contact."));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		answerPermissions(emergency, false);
		assertEquals(View.VISIBLE, emergency.findViewById(R.id.permissionLayout).getVisibility());
		emergency.findViewById(R.id.addManualButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		answerPermissions(emergency, false);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(emergency).getNextStartedActivity().getAction());
		allow(Manifest.permission.READ_CONTACTS);
		controller.pause().resume();
		assertEquals(View.GONE, emergency.findViewById(R.id.permissionLayout).getVisibility());
		emergency.findViewById(R.id.addContactsButton).performClick();
		pickContact(emergency);
		RecyclerView contacts = emergency.findViewById(R.id.contactsRecycler);
		waitFor(() -> contacts.getAdapter().getItemCount() == 1);
	}

	/** The emergency screen's contacts to call, refused: a contact picked to call is not read, and the popup asks for the contacts. */
	@Test
	public void aContactPickedToCallWithTheContactsRefusedAsksForThem() throws Exception {
		contactsAppNotAllowed();
		allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		HomeActivity home = aDriverTakesTheRide();
		EmergencyActivity emergency = emergencyTurnedOn(home);
		emergency.findViewById(R.id.contactsButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		answerPermissions(emergency, false);
		emergency.findViewById(R.id.pickContactButton).performClick();
		pickContact(emergency);
		assertTrue(dialogShows("Allow access to your contacts to call one"));
	}

	/** In the emergency screen's contacts to call, the add contact's pick left without a contact: the contact picked next to call is called, not saved. */
	@Test
	public void anAddContactLeftWithoutAPickLeavesTheNextPickToCall() throws Exception {
		contactsApp();
		allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		EmergencyActivity emergency = emergencyTurnedOn(aDriverTakesTheRide());
		emergency.findViewById(R.id.contactsButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		emergency.findViewById(R.id.addContactsButton).performClick();
		shadowOf(emergency).receiveResult(shadowOf(emergency).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		shadowOf(emergency).clearNextStartedActivities();
		emergency.findViewById(R.id.pickContactButton).performClick();
		pickContact(emergency);
		Intent call = shadowOf(emergency).getNextStartedActivity();
		assertTrue(call != null && call.getData().toString().endsWith("9876500000"));
		assertFalse(post("/emergency/contacts/list", "access_token=" + Data.userData.accessToken).contains("9876500000"));
	}

	/** A ride requested, which a driver takes; the home hears of it. */
	HomeActivity aDriverTakesTheRide() throws Exception {
		post("/request_ride", "access_token=" + Data.userData.accessToken + "&region_id=1&latitude=30.7333&longitude=76.7794");
		HomeActivity home = openHome();
		server.driverSets(PHONE, 113);
		HomeActivity.appInterruptHandler.onRetry();
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_REQUEST_FINAL);
		return home;
	}

	/** Emergency mode turned on from the home's help popup: the emergency screen that it opens. */
	static EmergencyActivity emergencyTurnedOn(HomeActivity home) {
		home.findViewById(R.id.helpIcon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(EmergencyDialog.class.getName())).requireView()
				.findViewById(R.id.buttonEnableEmergency).performClick();
		return opened(home, EmergencyActivity.class);
	}

	/** Emergency mode turned on from the help popup (its call button dials the emergency number) and off from the emergency screen: the home leaves emergency mode. */
	@Test
	public void emergencyModeIsTurnedOffFromTheEmergencyScreen() throws Exception {
		allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		HomeActivity home = aDriverTakesTheRide();
		EmergencyActivity emergency = emergencyTurnedOn(home);
		waitFor(() -> Prefs.with(home).getInt("sp_emergency_mode_enabled", 0) == 1);
		emergency.findViewById(R.id.contactsButton).performClick(); // the contacts to call, and back to the emergency screen
		shadowOf(Looper.getMainLooper()).idle();
		emergency.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(emergency.getSupportFragmentManager().findFragmentByTag(EmergencyContactOperationsFragment.class.getName()));
		assertFalse(emergency.isFinishing());
		emergency.findViewById(R.id.callEmergencyButton).performClick();
		assertEquals("tel:112", shadowOf(emergency).getNextStartedActivity().getData().toString());
		assertEquals("Disable emergency mode", ((TextView) emergency.findViewById(R.id.disableButton)).getText().toString());
		emergency.findViewById(R.id.disableButton).performClick();
		waitFor(emergency::isFinishing);
		assertEquals(0, Prefs.with(home).getInt("sp_emergency_mode_enabled", 1));
	}

	/** With emergency mode on, the help popup turns it off at the server. */
	@Test
	public void emergencyModeIsTurnedOffFromTheHelpPopup() throws Exception {
		HomeActivity home = aDriverTakesTheRide();
		post("/emergency/alert", "access_token=" + Data.userData.accessToken + "&engagement_id=" + Data.autoData.getEngagementId());
		Prefs.with(home).save("sp_emergency_mode_enabled", 1);
		home.findViewById(R.id.helpIcon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View popup = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(EmergencyDialog.class.getName())).requireView();
		assertEquals(View.GONE, popup.findViewById(R.id.buttonEnableEmergency).getVisibility());
		popup.findViewById(R.id.buttonDisableEmergency).performClick();
		waitFor(() -> Prefs.with(home).getInt("sp_emergency_mode_enabled", 1) == 0);
		assertTrue(post("/emergency/disable", "access_token=" + Data.userData.accessToken + "&engagement_id=" + Data.autoData.getEngagementId()).contains("\"message\":\"\""));
	}

	/** A gift ride's friend picked from the contacts: the number fills the phone field. */
	@Test
	public void aGiftRideFriendIsPickedFromTheContacts() throws Exception {
		contactsApp();
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(MenuInfoTags.GIFT_RIDE.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		GiftRidesListActivity gift = opened(home, GiftRidesListActivity.class);
		gift.findViewById(R.id.tvContact).performClick();
		pickContact(gift);
		assertEquals("9876500000", ((EditText) gift.findViewById(R.id.etPhone)).getText().toString());
		// a phone with no contacts app says so
		shadowOf(gift.getPackageManager()).removeResolveInfosForIntent(
				new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), "contacts");
		gift.findViewById(R.id.tvContact).performClick();
		assertTrue(dialogShows("Your phone has no app to pick contacts"));
	}

	/** A gift ride's friend goes on to the stops screen, whose done hands the ride back to the home. */
	@Test
	public void giftRideStopsGoBackToTheHome() throws Exception {
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(MenuInfoTags.GIFT_RIDE.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		GiftRidesListActivity gift = opened(home, GiftRidesListActivity.class);
		((TextView) gift.findViewById(R.id.tvCountryCode)).setText("+91");
		((EditText) gift.findViewById(R.id.etPhone)).setText("9000000001");
		((EditText) gift.findViewById(R.id.etCustName)).setText("Asha");
		gift.findViewById(R.id.btContinue).performClick();
		MultiStopsActivity stops = opened(gift, MultiStopsActivity.class);
		stops.findViewById(R.id.btnDone).performClick();
		assertTrue(stops.isFinishing());
		assertEquals(10025, shadowOf(stops).getResultCode());
	}

	/** A gift ride's friend given, then the stops screen and the form left by back: the form keeps the number meanwhile, and the home's ride is not gifted. */
	@Test
	public void aGiftRideLeftByBackIsNotGifted() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		MenuAdapter.handleMenuItem(MenuInfoTags.GIFT_RIDE.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		GiftRidesListActivity gift = opened(home, GiftRidesListActivity.class);
		((TextView) gift.findViewById(R.id.tvCountryCode)).setText("+91");
		((EditText) gift.findViewById(R.id.etPhone)).setText("9000000001");
		gift.findViewById(R.id.btContinue).performClick();
		MultiStopsActivity stops = opened(gift, MultiStopsActivity.class);
		stops.onBackPressed();
		shadowOf(gift).receiveResult(shadowOf(gift).getNextStartedActivityForResult().intent, shadowOf(stops).getResultCode(), null);
		assertEquals("9000000001", ((EditText) gift.findViewById(R.id.etPhone)).getText().toString());
		gift.onBackPressed();
		assertTrue(gift.isFinishing());
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		RideRequestTest.requestRide(home);
		assertEquals("", post("/get_current_user_status", "access_token", Data.userData.accessToken).getString("customer_phone_no"));
	}

	@Test
	public void theFareOfTheVehicleShowsFromTheConfirmSheet() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		home.getConfirmOptionsFragment().requireView().findViewById(R.id.tvFare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dialog = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(VehicleFareEstimateDialog.class.getName())).requireView();
		assertEquals(home.getRequestModel().getRegionSelected().getRegionName(), ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
	}

	/** A ride requested and taken to its end by the driver's side; the app hears of it when it checks the status. */
	void aRideEnds() throws Exception {
		post("/request_ride", "access_token=" + Data.userData.accessToken
				+ "&region_id=1&latitude=30.7333&longitude=76.7794&op_drop_latitude=30.7533&op_drop_longitude=76.7994");
		server.driverSets(PHONE, 113);
		server.driverSets(PHONE, 116);
	}

	/** The ride history link (the home's deep link) lists the rides that ended, with their fares; the list has what it reads (no exception printed). */
	@Test
	public void theRideHistoryLinkListsTheRidesThatEnded() throws Exception {
		aRideEnds();
		post("/rate_the_driver", "access_token=" + Data.userData.accessToken + "&engagement_id=1&given_rating=5");
		Data.deepLinkIndex = AppLinkIndex.RIDE_HISTORY.getOrdinal();
		HomeActivity home = openHome();
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed, true));
		RideTransactionsActivity rides;
		try {
			rides = opened(home, RideTransactionsActivity.class);
		} finally {
			System.setErr(err);
		}
		assertFalse(printed.toString(), printed.toString().contains("does not have any arguments"));
		RecyclerView list = rides.findViewById(R.id.recyclerView);
		waitFor(() -> list.getAdapter().getItemCount() > 0);
		layOut(list);
		assertEquals("#1", ((TextView) list.getChildAt(0).findViewById(R.id.tvEngID)).getText().toString());
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.textViewAmount)).getText().toString().contains("88"));
	}

	/** The ride id a history row shows, or null on the show more row. */
	static String rideId(RecyclerView list, int row) {
		TextView id = list.getChildAt(row).findViewById(R.id.tvEngID);
		return id == null ? null : id.getText().toString();
	}

	/** Eleven rides ended, ten to a page: the third row opens its own ride's summary, and show more adds the eleventh ride, once. */
	@Test
	public void theHistoryRideTappedOpensItsSummaryAndShowMoreAddsTheNextPage() throws Exception {
		for (int i = 0; i < 11; i++) {
			aRideEnds();
		}
		Data.deepLinkIndex = AppLinkIndex.RIDE_HISTORY.getOrdinal();
		RideTransactionsActivity rides = opened(openHome(), RideTransactionsActivity.class);
		RecyclerView list = rides.findViewById(R.id.recyclerView);
		waitFor(() -> list.getAdapter().getItemCount() == 11);
		Runnable all = () -> { // every row laid out
			list.measure(0, 0);
			list.layout(0, 0, 1000, 40000);
		};
		all.run();
		assertEquals(11, list.getChildCount());
		assertEquals("#9", rideId(list, 2));
		list.getChildAt(2).findViewById(R.id.linearLayoutMain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View summary = rides.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()).requireView();
		waitFor(() -> shows(summary, "#9"));
		rides.onBackPressed(); // back to the list, as it was
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(rides.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()));
		assertEquals(MyApplication.getInstance().historyName, rides.titleView.getText().toString());
		all.run();
		assertEquals("adapter " + list.getAdapter().getItemCount(), 11, list.getChildCount());
		list.getChildAt(10).findViewById(R.id.relativeLayoutShowMore).performClick();
		waitFor(() -> {
			all.run();
			return list.getChildCount() == 11 && "#1".equals(rideId(list, 10));
		});
		assertEquals(11, IntStream.range(0, 11).mapToObj(i -> rideId(list, i)).distinct().count());
	}

	/** The history's services, rides, deliveries and car rentals: the rentals tapped show the rental history, highlighted alone; the rides tapped again list the ride. */
	@Test
	public void theHistoryServiceTappedIsTheOneListed() throws Exception {
		server.addHistoryOffering(2, "Deliveries");
		server.addHistoryOffering(6, "Car rentals");
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		aRideEnds();
		HistoryActivity history = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.HISTORY), HistoryActivity.class);
		RecyclerView services = history.findViewById(R.id.rvHistoryOfferings);
		layOut(services);
		assertEquals(3, services.getChildCount());
		services.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(history.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RentalHistoryFragment);
		layOut(services);
		int highlight = ContextCompat.getColor(history, R.color.theme_color);
		assertEquals(Arrays.asList(false, false, true), IntStream.range(0, 3)
				.mapToObj(i -> ((TextView) services.getChildAt(i).findViewById(R.id.tvName)).getCurrentTextColor() == highlight).collect(Collectors.toList()));
		services.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(history.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RideTransactionsFragment);
		RecyclerView rides = history.findViewById(R.id.recyclerView);
		waitFor(() -> rides.getAdapter().getItemCount() == 1);
		// the ride's summary, and back: the rides again with their search; back again leaves
		layOut(rides);
		rides.getChildAt(0).findViewById(R.id.linearLayoutMain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(history.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()));
		history.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(history.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()));
		waitFor(() -> rides.isShown() && rides.getAdapter().getItemCount() == 1);
		assertEquals(View.VISIBLE, history.findViewById(R.id.imvSearch).getVisibility());
		history.onBackPressed();
		assertTrue(history.isFinishing());
	}

	/** Three rides booked for later: the history's delete on the second, confirmed, removes that one at the server and from the list. */
	@Test
	public void theScheduledRideDeletedInTheHistoryIsTheOneTapped() throws Exception {
		for (String drop : new String[]{"Airport", "Mall", "Station"}) {
			post("/v2/schedule/insert_pickup_schedule", "access_token", Data.userData.accessToken, "pickup_time", "2030-01-01 10:00:00",
					"latitude", "30.74", "longitude", "76.78", "pickup_location_address", "Sector 17", "drop_location_address", drop, "region_id", "1");
		}
		HistoryActivity history = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.HISTORY), HistoryActivity.class);
		RecyclerView rides = history.findViewById(R.id.recyclerView);
		waitFor(() -> rides.getAdapter().getItemCount() == 3);
		layOut(rides);
		rides.getChildAt(0).findViewById(R.id.ivDeleteScheduleRide).performClick();
		ShadowDialog.getLatestDialog().onBackPressed(); // left unconfirmed: nothing deleted
		MainLooper.idle();
		assertEquals(3, rides.getAdapter().getItemCount());
		rides.getChildAt(1).findViewById(R.id.ivDeleteScheduleRide).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> rides.getAdapter().getItemCount() == 2);
		JSONArray left = post("/v2/schedule/get_upcoming_rides", "access_token", Data.userData.accessToken).getJSONArray("data");
		assertEquals("Airport, Station", left.getJSONObject(0).getString("drop_location_address") + ", " + left.getJSONObject(1).getString("drop_location_address"));
	}

	/** Three rides and a pros booking in the history: the rides filter picked in the drawer lists the three rides alone once the drawer closes. */
	@Test
	public void theHistoryFilterPickedListsItsProductsAlone() throws Exception {
		for (int i = 0; i < 3; i++) {
			aRideEnds();
		}
		post("/pros/request_booking", "access_token", Data.userData.accessToken, "product_id", "111", "address", "12 Park Road",
				"job_date", "01/01/2030", "job_time", "10:00");
		Data.deepLinkIndex = AppLinkIndex.RIDE_HISTORY.getOrdinal();
		RideTransactionsActivity rides = opened(openHome(), RideTransactionsActivity.class);
		RecyclerView list = rides.findViewById(R.id.recyclerView);
		waitFor(() -> list.getAdapter().getItemCount() == 4);
		DrawerLayout drawer = rides.findViewById(R.id.drawerLayout);
		drawer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		drawer.layout(0, 0, 1000, 2000);
		drawer.openDrawer(GravityCompat.END, false);
		rides.findViewById(R.id.autoFilterLayout).performClick();
		rides.onBackPressed(); // back goes to the drawer, not the screen
		assertFalse(rides.isFinishing());
		drawer.closeDrawer(GravityCompat.END, false);
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		layOut(list);
		assertEquals("#3 #2 #1", rideId(list, 0) + " " + rideId(list, 1) + " " + rideId(list, 2));
	}

	/** Support's levels left by back one at a time: the answer to the ride's issues, to the rides, to the first screen, and out. */
	@Test
	public void supportGoesBackThroughItsLevels() throws Exception {
		aRideEnds();
		SupportActivity support = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.SUPPORT), SupportActivity.class);
		FragmentManager levels = support.getSupportFragmentManager();
		support.findViewById(R.id.tvRideHistory).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView rides = levels.findFragmentByTag(RideTransactionsFragment.class.getName()).requireView().findViewById(R.id.recyclerView);
		waitFor(() -> rides.getAdapter().getItemCount() == 1);
		layOut(rides);
		rides.getChildAt(0).findViewById(R.id.linearLayoutMain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView issues = levels.findFragmentByTag(SupportRideIssuesFragment.class.getName()).requireView().findViewById(R.id.rvItems);
		waitFor(() -> issues.getAdapter().getItemCount() == 2);
		layOut(issues);
		issues.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(levels.findFragmentByTag(SupportFAQItemFragment.class.getName()).isVisible());
		for (Class<?> level : new Class<?>[]{SupportRideIssuesFragment.class, RideTransactionsFragment.class, SupportMainFragment.class}) {
			support.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(level.getSimpleName(), levels.findFragmentByTag(level.getName()).isVisible());
		}
		support.onBackPressed();
		assertTrue(support.isFinishing());
	}

	/** Three ride offers from the menu: the third tapped opens its own description. */
	@Test
	public void theOfferTappedOpensItsOwnDescription() throws Exception {
		server.addCoupon("Free ride to the airport");
		server.addCoupon("50 off a night ride");
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		OfferAndUpdatesActivity offers = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.OFFERS), OfferAndUpdatesActivity.class);
		RecyclerView list = HomeActivityTest.first(offers.findViewById(R.id.vpOfferUpdate), RecyclerView.class);
		AccountScreensTest.layOut(list);
		assertEquals(3, list.getChildCount());
		String third = ((TextView) list.getChildAt(2).findViewById(R.id.textViewOfferName)).getText().toString();
		list.getChildAt(2).findViewById(R.id.relativeRoot).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View description = offers.getSupportFragmentManager().findFragmentByTag(PromoDescriptionFragment.class.getName()).requireView();
		assertEquals(third, ((TextView) description.findViewById(R.id.tvOfferTitle)).getText().toString());
		offers.onBackPressed(); // back: the offers as they were; back again leaves
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(offers.getSupportFragmentManager().findFragmentByTag(PromoDescriptionFragment.class.getName()));
		assertFalse(offers.isFinishing());
		assertEquals(3, list.getAdapter().getItemCount());
		offers.onBackPressed();
		assertTrue(offers.isFinishing());
	}

	/** Three emergency contacts saved: in the emergency screen's contacts to call, the second tapped is the one called. */
	@Test
	public void theEmergencyContactTappedIsTheOneCalled() throws Exception {
		JSONArray three = new JSONArray();
		for (String[] contact : new String[][]{{"Asha", "9000000011"}, {"Ravi", "9000000012"}, {"Meena", "9000000013"}}) {
			three.put(new JSONObject().put("name", contact[0]).put("phone_no", contact[1]).put("country_code", "+91"));
		}
		post("/emergency/contacts/add_multiple", "access_token", Data.userData.accessToken, "emergency_contacts", three.toString());
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		contactsApp();
		allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		EmergencyActivity emergency = emergencyTurnedOn(aDriverTakesTheRide());
		emergency.findViewById(R.id.contactsButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView contacts = emergency.findViewById(R.id.contactsRecycler);
		layOut(contacts);
		assertEquals(3, contacts.getChildCount());
		contacts.getChildAt(1).performClick();
		assertEquals("tel:+919000000012", shadowOf(emergency).getNextStartedActivity().getData().toString());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theInboxListsTheNoticeOfARideThatEnded() throws Exception {
		aRideEnds();
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(MenuInfoTags.INBOX.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		NotificationCenterActivity inbox = opened(home, NotificationCenterActivity.class);
		RecyclerView list = inbox.findViewById(R.id.rvNotifications);
		waitFor(() -> list.getAdapter().getItemCount() == 1);
		layOut(list);
		assertEquals("Ride completed", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		// the settings, and back: the inbox as it was; back again leaves
		AccountDeletionTest.openSettings(inbox);
		inbox.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(inbox.getSupportFragmentManager().findFragmentByTag(NotificationSettingFragment.class.getName()));
		assertTrue(list.isShown());
		assertEquals(1, list.getAdapter().getItemCount());
		inbox.onBackPressed();
		assertTrue(inbox.isFinishing());
	}

	/** The inbox open: a push comes as a ride ends, and the inbox reloads with the ride's notice. */
	@Test
	public void theOpenInboxShowsTheNoticeOfAPush() throws Exception {
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(MenuInfoTags.INBOX.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		NotificationCenterActivity inbox = opened(home, NotificationCenterActivity.class);
		RecyclerView list = inbox.findViewById(R.id.rvNotifications);
		waitFor(() -> inbox.findViewById(R.id.llEmptyHome).getVisibility() == View.VISIBLE); // its own load answered, empty, before the ride ends
		aRideEnds();
		Robolectric.setupService(GCMIntentService.class).onMessageReceived(new RemoteMessage.Builder("app").addData("title", "Ride completed").build());
		waitFor(() -> list.getAdapter().getItemCount() == 1);
	}

	/** The first ride a user completes ends with a scratch card, whose button leads to the free rides. */
	@Test
	public void theFirstRideEndsWithAScratchCard() throws Exception {
		HomeActivity home = aDriverTakesTheRide();
		server.driverSets(PHONE, 116);
		HomeActivity.appInterruptHandler.onRetry();
		waitFor(() -> home.getRideEndFeedbackFragment() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the card shows a moment after the ride end
		((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("scratchDialog")).requireView().findViewById(R.id.btnConfirm).performClick();
		assertEquals(ShareActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** The confirm sheet's services open the vehicle's extras; one ticked is among the services chosen for the ride. */
	@Test
	public void aVehicleServiceIsChosenFromTheConfirmSheet() throws Exception {
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		home.getConfirmOptionsFragment().requireView().findViewById(R.id.tvServices).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog services = (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(VehicleServicesDialog.class.getName())).requireDialog();
		services.getListView().performItemClick(null, 0, 0);
		services.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Luggage carrier", home.getSelectedVehicleServices().get(0).getName());
	}

	/** A gift ride's friend asked for with the contacts not yet allowed: allowed at the ask, the contacts app opens and the number fills the phone field. */
	@Test
	public void aGiftRideFriendIsPickedOnceTheContactsAreAllowed() throws Exception {
		contactsAppNotAllowed();
		HomeActivity home = openHome();
		MenuAdapter.handleMenuItem(MenuInfoTags.GIFT_RIDE.getTag(), 0, 0, home, new LatLng(Data.latitude, Data.longitude));
		GiftRidesListActivity gift = opened(home, GiftRidesListActivity.class);
		gift.findViewById(R.id.tvContact).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		answerPermissions(gift, true);
		pickContact(gift);
		assertEquals("9876500000", ((EditText) gift.findViewById(R.id.etPhone)).getText().toString());
	}
}
