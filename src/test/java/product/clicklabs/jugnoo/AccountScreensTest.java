package product.clicklabs.jugnoo;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.openHome;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.sydedex.HippoConfig;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.adapters.NotificationSettingAdapter;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.fragments.AddressBookFragment;
import product.clicklabs.jugnoo.fragments.RideSummaryFragment;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.support.SupportMailActivity;
import product.clicklabs.jugnoo.support.fragments.SupportFAQItemFragment;
import product.clicklabs.jugnoo.support.fragments.SupportRideIssuesFragment;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;
import product.clicklabs.jugnoo.wallet.PaymentActivity;

/** The account and menu screens past their opening: what they send to the stand-in server and show from it. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	public static final String PHONE = "+919876543210";
	public static StandInServer server;
	public static String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		token = ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stopServer() {
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** The account screen, opened from the profile at the menu's head. */
	static AccountActivityNew openAccount() {
		HomeActivity home = openHome();
		home.findViewById(R.id.profileLayout).performClick();
		return open(shadowOf(home).getNextStartedActivity(), AccountActivityNew.class);
	}

	/** The profile in edit mode with the values typed, then saved. */
	static void saveProfile(AccountActivityNew account, String name, String email, String phone) {
		account.findViewById(R.id.imageViewEditProfile).performClick();
		((EditText) account.findViewById(R.id.TvUserName)).setText(name);
		((EditText) account.findViewById(R.id.TvEmail)).setText(email);
		((EditText) account.findViewById(R.id.TvPhone)).setText(phone);
		account.findViewById(R.id.btnSave).performClick();
	}

	static JSONObject profile() throws Exception {
		return post("/reload_my_profile", "access_token", token);
	}

	@Test
	public void profileEditedOnTheAccountScreenIsSavedOnTheServer() throws Exception {
		AccountActivityNew account = openAccount();
		saveProfile(account, "asha rao", "asha@example.com", "9876543210");
		waitFor(() -> "Asha Rao".equals(Data.userData.firstName));
		JSONObject profile = profile();
		assertEquals("Asha Rao", profile.getString("user_name"));
		assertEquals("asha@example.com", profile.getString("user_email"));
		assertTrue(account.isFinishing());
	}

	/** The country code tapped in edit mode lists the countries; the dial code of the one picked stands in the field. */
	@Test
	public void aCountryPickedInTheProfileIsShownInItsCodeField() {
		AccountActivityNew account = openAccount();
		account.findViewById(R.id.imageViewEditProfile).performClick();
		account.findViewById(R.id.tvCountryCode).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(5);
		assertEquals("+44", ((TextView) account.findViewById(R.id.tvCountryCode)).getText().toString());
	}

	/** At a phone's size the profile's name, email and phone, not yet in edit mode, read dark on their ground. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theProfilesFieldsReadClearly() {
		AccountActivityNew account = openAccount();
		for (int field : new int[]{R.id.TvUserName, R.id.TvEmail, R.id.TvPhone}) {
			assertTrue(account.getResources().getResourceEntryName(field), HomeActivityTest.contrast(account.findViewById(field)) >= 4.5f);
		}
	}

	@Test
	public void aPhoneNumberOfAnotherUserIsRefused() throws Exception {
		ServerSession.signIn("+919812345678", new LatLng(30.7333, 76.7794));
		token = ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		AccountActivityNew account = openAccount();
		saveProfile(account, "Asha", "asha@example.com", "9812345678");
		waitFor(() -> dialogShows("This phone number is already registered"));
		assertEquals(PHONE, profile().getString("phone_no"));
	}

	@Test
	public void aNewPhoneNumberIsVerifiedWithTheCodeSentToIt() throws Exception {
		AccountActivityNew account = openAccount();
		saveProfile(account, "Asha", "asha@example.com", "9812345678");
		waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
		PhoneNoOTPConfirmScreen confirm = open(shadowOf(account).getNextStartedActivity(), PhoneNoOTPConfirmScreen.class);
		((EditText) confirm.findViewById(R.id.etOtp)).setText(server.lastOtp("+919812345678"));
		confirm.findViewById(R.id.bVerifyOtp).performClick();
		waitFor(confirm::isFinishing);
		assertEquals("+919812345678", profile().getString("phone_no"));
	}

	@Test
	public void aWrongCodeLeavesThePhoneNumberAsItWas() throws Exception {
		AccountActivityNew account = openAccount();
		saveProfile(account, "Asha", "asha@example.com", "9812345678");
		waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
		PhoneNoOTPConfirmScreen confirm = open(shadowOf(account).getNextStartedActivity(), PhoneNoOTPConfirmScreen.class);
		((EditText) confirm.findViewById(R.id.etOtp)).setText(server.lastOtp("+919812345678") + "1");
		confirm.findViewById(R.id.bVerifyOtp).performClick();
		waitFor(() -> dialogShows("The code is not valid"));
		assertFalse(confirm.isFinishing());
		assertEquals(PHONE, profile().getString("phone_no"));
	}

	/** The profile's own checks: an email or phone left empty or not one is refused in its field, saying so, and nothing is sent. */
	@Test
	public void anEmptyOrInvalidEmailOrPhoneIsRefusedInItsField() throws Exception {
		AccountActivityNew account = openAccount();
		saveProfile(account, "Asha", "", "9876543210");
		assertEquals("Please enter your email", ((EditText) account.findViewById(R.id.TvEmail)).getError().toString());
		assertEquals("Please enter a valid email", refused(account, "asha@example", "9876543210", R.id.TvEmail));
		assertEquals("Please enter your phone number", refused(account, "asha@example.com", "", R.id.TvPhone));
		assertEquals("Please enter a valid phone number", refused(account, "asha@example.com", "98765", R.id.TvPhone));
		MainLooper.idle();
		assertEquals("", profile().getString("user_name"));
	}

	/** The email and phone typed again on the profile in edit mode and saved; the error the field then shows. */
	private static String refused(AccountActivityNew account, String email, String phone, int field) {
		((EditText) account.findViewById(R.id.TvEmail)).setText(email);
		((EditText) account.findViewById(R.id.TvPhone)).setText(phone);
		account.findViewById(R.id.btnSave).performClick();
		return String.valueOf(((EditText) account.findViewById(field)).getError());
	}

	/** A saved place deleted from the address book, its question (at a phone's size, with OK and Cancel apart on the screen) answered OK. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aSavedPlaceIsDeletedFromTheAddressBook() throws Exception {
		post("/add_home_and_work_address", "access_token", token, "type", "Gym", "address", "Sector 9", "latitude", "30.74", "longitude", "76.79");
		ListView places = openAddressBook().findViewById(R.id.savedPlacesListView);
		waitFor(() -> places.getAdapter().getCount() == 1);
		View row = places.getAdapter().getView(0, null, places);
		assertEquals("Gym", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
		row.findViewById(R.id.btnCancel).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		shadowOf(Looper.getMainLooper()).idle();
		HomeActivityTest.assertOnScreenApart((Activity) places.getContext(), ask.findViewById(R.id.textViewMessage), ask.findViewById(R.id.buttonOk), ask.findViewById(R.id.buttonCancel));
		ask.findViewById(R.id.buttonOk).performClick();
		waitFor(() -> places.getAdapter().getCount() == 0);
		assertEquals(0, post("/fetch_user_address", "access_token", token).getJSONArray("addresses").length());
	}

	@Test
	public void aPlaceRenamedFromTheAddressBookIsSavedOnTheServer() throws Exception {
		post("/add_home_and_work_address", "access_token", token, "type", "Gym", "address", "Sector 9", "latitude", "30.74", "longitude", "76.79");
		View book = openAddressBook();
		ListView places = book.findViewById(R.id.savedPlacesListView);
		waitFor(() -> places.getAdapter().getCount() == 1);
		places.getAdapter().getView(0, null, places).performClick();
		AddPlaceActivity place = open(shadowOf((Activity) book.getContext()).getNextStartedActivity(), AddPlaceActivity.class);
		assertEquals("Gym", ((EditText) place.findViewById(R.id.etScreenInput)).getText().toString()); // the name it has, to change
		((EditText) place.findViewById(R.id.etScreenInput)).setText("Pool");
		place.findViewById(R.id.bScreenSave).performClick();
		waitFor(place::isFinishing);
		assertEquals("Pool", post("/fetch_user_address", "access_token", token).getJSONArray("addresses").getJSONObject(0).getString("name"));
		assertEquals("Pool", HomeUtil.getSavedPlaces(place).get(0).getName());
	}

	/** Three places: the one deleted (work, the middle one) is gone at once and on the server; the row tapped after it opens its own place. */
	@Test
	public void theAddressBooksRowTappedIsThePlaceActedOn() throws Exception {
		for (String name : new String[]{"Gym", "Work", "Pool"}) {
			post("/add_home_and_work_address", "access_token", token, "type", name, "address", name + " street", "latitude", "30.74", "longitude", "76.79");
		}
		View book = openAddressBook();
		ListView places = book.findViewById(R.id.savedPlacesListView);
		waitFor(() -> places.getAdapter().getCount() == 3);
		places.getAdapter().getView(1, null, places).findViewById(R.id.btnCancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> places.getAdapter().getCount() == 2);
		assertFalse(hasText(places.getAdapter().getView(0, null, places), "Work") || hasText(places.getAdapter().getView(1, null, places), "Work"));
		JSONArray saved = post("/fetch_user_address", "access_token", token).getJSONArray("addresses");
		assertEquals("Gym Pool", saved.getJSONObject(0).getString("name") + " " + saved.getJSONObject(1).getString("name"));
		String second = ((TextView) places.getAdapter().getView(1, null, places).findViewById(R.id.tvTitle)).getText().toString();
		places.getAdapter().getView(1, null, places).performClick();
		AddPlaceActivity place = open(shadowOf((Activity) book.getContext()).getNextStartedActivity(), AddPlaceActivity.class);
		assertEquals(second, ((EditText) place.findViewById(R.id.etScreenInput)).getText().toString());
	}

	/** The place search's "Add home" (in the address book's new place) saves the place picked as home; the search then offers no "Add home", nor "Add work" for the work place fetched. */
	@Test
	public void aNewPlacePickedOnTheMapAndNamedIsListedInTheAddressBook() throws Exception {
		post("/add_home_and_work_address", "access_token", token, "type", "Work", "address", "Sector 17", "latitude", "30.74", "longitude", "76.78");
		View book = openAddressBook();
		book.findViewById(R.id.addPlaceButton).performClick();
		AddPlaceActivity newPlace = open(shadowOf((Activity) book.getContext()).getNextStartedActivity(), AddPlaceActivity.class);
		RecyclerView recent = rowsShown(newPlace);
		recent.getChildAt(recent.getChildCount() - 1).findViewById(R.id.tvTitle).performClick(); // Add home
		ActivityController<AddPlaceActivity> home = opened(shadowOf(newPlace).getNextStartedActivityForResult().intent, AddPlaceActivity.class);
		pickOnMap(home.get());
		AddPlaceActivity place = home.recreate().get(); // turned once picked: the place search again, not a blank screen
		assertNotNull(place.findViewById(R.id.recentList));
		pickOnMap(place);
		assertEquals("30.73330,  76.77940", ((TextView) place.findViewById(R.id.tvScreenText)).getText().toString());
		place.findViewById(R.id.bScreenSave).performClick();
		waitFor(place::isFinishing);
		JSONObject saved = post("/fetch_user_address", "access_token", token).getJSONArray("addresses").getJSONObject(1);
		assertEquals("Home", saved.getString("name"));
		assertEquals(30.7333, saved.getDouble("latitude"), 1e-4);
		View again = openAddressBook();
		ListView places = again.findViewById(R.id.savedPlacesListView);
		waitFor(() -> places.getAdapter().getCount() == 2);
		assertTrue(hasText(places.getAdapter().getView(1, null, places), "Home"));
		again.findViewById(R.id.addPlaceButton).performClick();
		RecyclerView search = rowsShown(open(shadowOf((Activity) again.getContext()).getNextStartedActivity(), AddPlaceActivity.class));
		for (int i = 0; i < search.getChildCount(); i++) { // no row offers to add home or work
			TextView title = search.getChildAt(i).findViewById(R.id.tvTitle);
			assertFalse(title.getVisibility() == View.VISIBLE && title.getText().toString().equals("Add home"));
			assertEquals(View.GONE, search.getChildAt(i).findViewById(R.id.tvAddWork).getVisibility());
		}
	}

	/** The new place's search opens its map ("set location on map", its first row, once the rows are shown). */
	private static void openMap(AddPlaceActivity place) throws InterruptedException {
		rowsShown(place).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The new place's search rows, laid out once it shows them (read from the saved places after the screen opens). */
	private static RecyclerView rowsShown(AddPlaceActivity place) throws InterruptedException {
		RecyclerView recent = place.findViewById(R.id.recentList);
		waitFor(() -> {
			layOut(recent);
			return recent.getChildCount() > 0;
		});
		return recent;
	}

	/** The new place's search: the place at the user's location, picked on the map and confirmed. */
	private static void pickOnMap(AddPlaceActivity place) throws InterruptedException {
		openMap(place);
		place.findViewById(R.id.pinIcon).performClick();
		waitFor(() -> ((TextView) place.findViewById(R.id.searchEdit)).getText().toString().startsWith("30.73330"));
		place.findViewById(R.id.confirmButton).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/**
	 * Back on the new place's map closes the map for its search; back from a place picked returns to the search, the name typed kept for
	 * the next pick; back on the search leaves the new place unpicked, and nothing is saved.
	 */
	@Test
	public void backFromTheNewPlacesMapOrPickReturnsToItsSearchAndThenLeavesItUnsaved() throws Exception {
		View book = openAddressBook();
		book.findViewById(R.id.addPlaceButton).performClick();
		AddPlaceActivity place = open(shadowOf((Activity) book.getContext()).getNextStartedActivity(), AddPlaceActivity.class);
		openMap(place);
		place.onBackPressed();
		assertFalse(place.isFinishing());
		assertEquals(View.VISIBLE, place.findViewById(R.id.defaultPanel).getVisibility());
		assertEquals(View.GONE, place.findViewById(R.id.searchPanel).getVisibility());
		pickOnMap(place);
		((EditText) place.findViewById(R.id.etScreenInput)).setText("Gym");
		place.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(place.isFinishing());
		pickOnMap(place);
		assertEquals("Gym", ((EditText) place.findViewById(R.id.etScreenInput)).getText().toString());
		place.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		place.onBackPressed();
		assertTrue(place.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(place).getResultCode());
		assertEquals(0, post("/fetch_user_address", "access_token", token).getJSONArray("addresses").length());
	}

	/** The address book opened offline: its fetch ends at once, and its spinner with it. */
	@Test
	public void theAddressBookOpenedOfflineStopsItsSpinner() {
		AccountActivityNew account = openAccount();
		ServerSession.network(null);
		assertEquals(View.GONE, openAddressBook(account).findViewById(R.id.progressWheel).getVisibility());
	}

	/** The address book, opened from the account screen's saved locations. */
	static View openAddressBook() {
		return openAddressBook(openAccount());
	}

	static View openAddressBook(AccountActivityNew account) {
		account.findViewById(R.id.viewSavedLocations).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return account.getSupportFragmentManager().findFragmentByTag(AddressBookFragment.class.getName()).requireView();
	}

	/** A language chosen from the menu is saved on the server; the screen counts three seconds down, then the app starts again from the splash. */
	@Test
	public void aLanguageChosenFromTheMenuIsSavedOnTheServer() throws Exception {
		ChangeLanguageActivity languages = open(clickMenu(MenuInfoTags.CHANGE_LOCALE), ChangeLanguageActivity.class);
		RecyclerView list = languages.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		layOut(list);
		assertTrue(hasText(list, "Hindi"));
		for (int i = 0; i < 3; i++) { // the language in use, alone, shown selected
			assertEquals(i == 0, ((CheckedTextView) list.getChildAt(i)).isChecked());
		}
		list.getChildAt(2).performClick();
		waitFor(() -> "fr".equals(Prefs.with(languages).getString("default_lang", "")));
		assertEquals("fr", post("/v3/login_using_access_token", "access_token", token).getJSONObject("user_data").getString("locale"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // its countdown, then the app starts again from the splash, once
		assertEquals(SplashNewActivity.class.getName(), shadowOf(languages).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(languages).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aNotificationTurnedOffInTheSettingsIsSavedOnTheServer() throws Exception {
		NotificationCenterActivity inbox = open(clickMenu(MenuInfoTags.INBOX), NotificationCenterActivity.class);
		RecyclerView list = AccountDeletionTest.openSettings(inbox).findViewById(R.id.recyclerView);
		waitFor(() -> list.getAdapter().getItemCount() == 1);
		layOut(list);
		CompoundButton status = list.getChildAt(0).findViewById(R.id.switchStatus);
		assertTrue(status.isChecked());
		status.performClick();
		waitFor(() -> ((NotificationSettingAdapter) list.getAdapter()).getPreferences().get(0).getStatus() == 0);
		assertEquals(0, post("/fetch_notification_preferences", "access_token", token).getJSONArray("data").getJSONObject(0).getInt("status"));
	}

	/** A ride of the user that its driver ended on the server. */
	static void endRide() throws Exception {
		post("/request_ride", "access_token", token, "latitude", "30.7333", "longitude", "76.7794", "op_drop_latitude", "30.75",
				"op_drop_longitude", "76.8", "region_id", "1");
		server.driverSets(PHONE, 113);
		server.driverSets(PHONE, 116);
	}

	/** The first row of a list laid out, once the list has it. */
	static View firstRow(RecyclerView list) throws InterruptedException {
		waitFor(() -> {
			layOut(list);
			return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.linearLayoutMain) != null;
		});
		return list.getChildAt(0);
	}

	@Test
	public void historyListsTheServersRidesAndOpensARidesDetails() throws Exception {
		endRide();
		HistoryActivity history = open(clickMenu(MenuInfoTags.HISTORY), HistoryActivity.class);
		View row = firstRow(history.findViewById(R.id.recyclerView));
		assertEquals("30.7333, 76.7794", ((TextView) row.findViewById(R.id.textViewFromValue)).getText().toString());
		row.findViewById(R.id.linearLayoutMain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View details = history.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()).requireView();
		waitFor(() -> hasText(details, "Driver 1"));
		assertEquals(View.GONE, details.findViewById(R.id.surgeLabelText).getVisibility()); // no priority tip on a ride at the plain fare
	}

	@Test
	public void supportListsTheRidesAndARidesIssuesLeadToMailingSupport() throws Exception {
		endRide();
		SupportActivity support = open(clickMenu(MenuInfoTags.SUPPORT), SupportActivity.class);
		support.findViewById(R.id.tvRideHistory).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		firstRow(support.findViewById(R.id.recyclerView)).findViewById(R.id.linearLayoutMain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView issues = support.getSupportFragmentManager().findFragmentByTag(SupportRideIssuesFragment.class.getName())
				.requireView().findViewById(R.id.rvItems);
		waitFor(() -> issues.getAdapter().getItemCount() == 2);
		layOut(issues);
		issues.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View answer = support.getSupportFragmentManager().findFragmentByTag(SupportFAQItemFragment.class.getName()).requireView();
		assertTrue(hasText(answer, "Write to us and we will reach the driver."));
		answer.findViewById(R.id.btnWriteToUs).performClick();
		SupportMailActivity mail = open(shadowOf(support).getNextStartedActivity(), SupportMailActivity.class);
		((EditText) mail.findViewById(R.id.et_message_input)).setText("My bag is in the car");
		assertEquals("Send", ((TextView) mail.findViewById(R.id.btn_send_email)).getText().toString());
		mail.findViewById(R.id.btn_send_email).performClick();
		Intent email = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("My bag is in the car", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Support, opened from the drawer at a phone's size with no ride yet, shows no error, its back, title and help at the top and its help rows, no last ride; help opens the knowledge base over its rows. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void supportsHelpOpensTheKnowledgeBase() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app, which asks for the menu
		HomeActivity home = openHome();
		waitFor(() -> home.getMenuBar().getMenuList().getAdapter().getItemCount() > 1);
		home.findViewById(R.id.menuIcon).performClick();
		tapMenuRow(home, "Support");
		SupportActivity support = open(shadowOf(home).getNextStartedActivity(), SupportActivity.class);
		waitFor(() -> !DialogPopup.isProgressDialogShowing()); // the last ride asked for
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		TextView title = support.findViewById(R.id.tv_screen_header);
		View back = support.findViewById(R.id.iv_back), help = support.findViewById(R.id.iv_help), rides = support.findViewById(R.id.tvRideHistory);
		assertEquals("Support", title.getText().toString());
		HomeActivityTest.assertOnScreenApart(support, back, title, help, rides, support.findViewById(R.id.tvWriteToUs));
		HomeActivityTest.inOrder(back, rides, support.findViewById(R.id.tvWriteToUs));
		assertFalse(support.findViewById(R.id.tvLastRide).isShown());
		HomeActivityTest.tapOver(support, help);
		View knowledgeBase = support.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
		RecyclerView categories = knowledgeBase.findViewById(R.id.rvCollections);
		waitFor(() -> categories.getAdapter().getItemCount() == 2);
		HomeActivityTest.assertOnScreenApart(support, back, title, knowledgeBase.findViewById(R.id.search_view), categories);
		assertTrue(knowledgeBase.isOpaque()); // over support's rows
	}

	@Test
	public void theLastRidesIssuesOpenFromSupport() throws Exception {
		endRide();
		SupportActivity support = open(clickMenu(MenuInfoTags.SUPPORT), SupportActivity.class);
		View lastRide = support.findViewById(R.id.tvLastRide);
		waitFor(lastRide::isShown);
		lastRide.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView issues = support.getSupportFragmentManager().findFragmentByTag(SupportRideIssuesFragment.class.getName())
				.requireView().findViewById(R.id.rvItems);
		assertEquals(2, issues.getAdapter().getItemCount());
	}

	@Test
	public void theReferralMessageIsSharedFromFreeRides() throws Exception {
		ShareActivity share = open(clickMenu(MenuInfoTags.FREE_RIDES), ShareActivity.class);
		share.findViewById(R.id.tvMoreSharingOptions).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Ride with code REF1 and get a free ride", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The home's drawer lists the rows of find_a_driver's menu, asked as the home opens, the first within the list as it opens at a phone's size;
	 * the wallet's opens the wallet; the next drawer built names the inbox, counting the push come meanwhile.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theHomesDrawerListsTheServersMenu() throws Exception {
		HomeActivity home = openHome();
		waitFor(() -> home.getMenuBar().getMenuList().getAdapter().getItemCount() > 1);
		home.findViewById(R.id.menuIcon).performClick();
		View first = home.getMenuBar().getMenuList().getLayoutManager().findViewByPosition(1); // under the header
		assertTrue(first != null && first.getBottom() <= home.getMenuBar().getMenuList().getHeight());
		tapMenuRow(home, "Wallet");
		assertTrue(hasText(home.getMenuBar().getMenuList(), "Support"));
		open(shadowOf(home).getNextStartedActivity(), PaymentActivity.class);
		Robolectric.setupService(GCMIntentService.class).onMessageReceived(new RemoteMessage.Builder("app").addData("title", "Offer").build());
		HomeActivity next = openHome();
		TextView unread = tapMenuRow(next, "Inbox").findViewById(R.id.count);
		assertEquals("1", unread.getVisibility() == View.VISIBLE ? unread.getText().toString() : "");
		NotificationCenterActivity inbox = open(shadowOf(next).getNextStartedActivity(), NotificationCenterActivity.class);
		assertEquals("Inbox", ((TextView) inbox.findViewById(R.id.textViewTitle)).getText().toString());
	}

	/** With the support chat on offer, the drawer's chat row opens the chat (the chat SDK's) from the home. */
	@Test
	public void theDrawersChatRowOpensTheSupportChat() throws Exception {
		server.offerChatSupport();
		HomeActivity.passengerScreenMode = null; // a new start of the app
		HomeActivity home = openHome();
		waitFor(() -> home.getMenuBar().getMenuList().getAdapter().getItemCount() > 1);
		home.findViewById(R.id.menuIcon).performClick();
		tapMenuRow(home, "Chat support");
		assertSame(home, HippoConfig.getInstance().getChatOpenedFrom());
	}

	/** Taps the row named so in the home's drawer; the row. */
	public static View tapMenuRow(HomeActivity home, String name) {
		RecyclerView menu = home.getMenuBar().getMenuList();
		layOut(menu);
		View row = null;
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (hasText(menu.getChildAt(i).findViewById(R.id.title), name)) {
				row = menu.getChildAt(i);
				row.findViewById(R.id.row).performClick();
			}
		}
		return row;
	}

	// ---- helpers shared by the menu screens' tests

	/** Taps the menu row of the tag in a plain host and answers the screen it starts. */
	public static Intent clickMenu(Activity host, MenuInfoTags tag) {
		ArrayList<MenuInfo> items = new ArrayList<>();
		items.add(new MenuInfo(tag.getTag()));
		items.get(0).setName(tag.name());
		MenuAdapter adapter = new MenuAdapter(items, host, null, new HashMap<>());
		RecyclerView list = new RecyclerView(host);
		list.setLayoutManager(new LinearLayoutManager(host));
		RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
		adapter.bindViewHolder(row, 1);
		((MenuAdapter.ViewHolder) row).row.performClick();
		return shadowOf(host).getNextStartedActivity();
	}

	public static Intent clickMenu(MenuInfoTags tag) {
		return clickMenu(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), tag);
	}

	public static <T extends Activity> T open(Intent intent, Class<T> screen) {
		return opened(intent, screen).get();
	}

	/** The same opening, by its controller (which can recreate the screen, as a rotation does). */
	static <T extends Activity> ActivityController<T> opened(Intent intent, Class<T> screen) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> opened = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}

	public static boolean dialogShows(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && hasText(dialog.getWindow().getDecorView(), text);
	}

	public static boolean hasText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Lays a list out so that its rows stand as children. */
	public static void layOut(View list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
	}
}
