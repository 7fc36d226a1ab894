package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.AccountScreensTest.dialogShows;
import static product.clicklabs.jugnoo.AccountScreensTest.hasText;
import static product.clicklabs.jugnoo.AccountScreensTest.layOut;
import static product.clicklabs.jugnoo.AccountScreensTest.open;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.allow;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.fragments.DocumentUploadFragment;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.home.ReferDriverNewActivity;
import product.clicklabs.jugnoo.home.fragments.ReferralEarningsFragment;
import product.clicklabs.jugnoo.promotion.PartnerTypesActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.promotion.parttimepartner.PartTimePartnerActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.t20.T20Activity;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;

/** More of the account and its menu screens: logging out, about, the user's referral code and the friends who used it,
 * a partner's documents. */
@RunWith(RobolectricTestRunner.class)
public class AccountMoreTest {

	static final LatLng AT = new LatLng(30.7333, 76.7794);
	private StandInServer server;
	private String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		token = ServerSession.signIn(AccountScreensTest.PHONE, AT);
	}

	@After
	public void stopServer() {
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/**
	 * Logout on the account screen, confirmed, ends the session on the server and starts the app again from its splash; signed in
	 * again, the home asks for the drivers around and its side menu has the server's rows.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void loggingOutEndsTheSessionAndStartsAgainFromTheSplash() throws Exception {
		AccountActivityNew account = AccountScreensTest.openAccount();
		account.findViewById(R.id.layoutLogout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(account::isFinishing);
		assertEquals(SplashNewActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		assertEquals(101, post("/reload_my_profile", "access_token", token).getInt("flag")); // the token is no longer known
		ServerSession.signIn(AccountScreensTest.PHONE, AT);
		HomeActivity home = ServerSession.openHome();
		waitFor(() -> !Data.autoData.getDrivers().isEmpty() && home.getMenuBar().getMenuList().getAdapter().getItemCount() > 1);
		HomeActivityTest.tapOver(home, home.findViewById(R.id.menuIcon));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(hasText(home.getMenuBar().getMenuList(), "Wallet"));
	}

	@Test
	public void aboutOpensFromTheAccount() {
		AccountActivityNew account = AccountScreensTest.openAccount();
		account.findViewById(R.id.tvAbout).performClick();
		AboutActivity about = open(shadowOf(account).getNextStartedActivity(), AboutActivity.class);
		assertEquals(about.getString(R.string.about), ((TextView) about.findViewById(R.id.tvScreenTitle)).getText().toString());
	}

	/** Free rides (the referral screen) shows the user's own code from the login. */
	@Test
	public void freeRidesShowTheUsersReferralCode() throws Exception {
		ShareActivity share = open(clickMenu(MenuInfoTags.FREE_RIDES), ShareActivity.class);
		String code = post("/v3/login_using_access_token", "access_token", token).getJSONObject("user_data").getString("referral_code");
		assertEquals(code, ((TextView) share.findViewById(R.id.tvReferralCodeValue)).getText().toString());
	}

	/** A friend who signed up with the user's code is counted on free rides, and the count lists the friend. */
	@Test
	public void aFriendWhoSignedUpWithTheCodeIsListedOnFreeRides() throws Exception {
		String code = post("/v3/login_using_access_token", "access_token", token).getJSONObject("user_data").getString("referral_code");
		String friend = ServerSession.signIn("+919812345678", AT);
		post("/update_user_profile", "access_token", friend, "updated_user_name", "Ravi Kumar", "referral_code", code);
		token = ServerSession.signIn(AccountScreensTest.PHONE, AT);
		ShareActivity share = open(clickMenu(MenuInfoTags.FREE_RIDES), ShareActivity.class);
		TextView count = share.findViewById(R.id.tvReferralsCount);
		waitFor(() -> count.getText().toString().endsWith("\n1"));
		assertEquals("Referrals\n1", count.getText().toString());
		count.performClick();
		assertEquals("Ravi Kumar", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0]).trim());
	}

	/** A part-time partner's document uploaded again from the earnings goes to the server and waits for its approval there. */
	@Test
	public void aPartnersDocumentUploadedFromTheEarningsWaitsForApproval() throws Exception {
		server.offerPartnerPrograms();
		token = ServerSession.signIn(AccountScreensTest.PHONE, AT);
		PartnerTypesActivity types = open(clickMenu(MenuInfoTags.FREE_RIDES), PartnerTypesActivity.class);
		types.findViewById(R.id.cvPartTimePartner).performClick();
		PartTimePartnerActivity partTime = open(shadowOf(types).getNextStartedActivity(), PartTimePartnerActivity.class);
		partTime.findViewById(R.id.rlEarnings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View earnings = partTime.getSupportFragmentManager().findFragmentByTag(ReferralEarningsFragment.class.getName()).requireView();
		waitFor(() -> ((TextView) earnings.findViewById(R.id.balanceText)).length() > 0); // the earnings come
		FragmentManager fragments = partTime.getSupportFragmentManager();
		waitFor(() -> { // the documents tile opens the upload once the server's documents are in
			earnings.findViewById(R.id.documentView).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return fragments.findFragmentByTag(DocumentUploadFragment.class.getName()) != null;
		});
		fragments.findFragmentByTag(DocumentUploadFragment.class.getName()).requireView().findViewById(R.id.btnUpload).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(partTime).getNextStartedActivityForResult();
		File image = new File(partTime.getCacheDir(), "id.jpg");
		Files.write(image.toPath(), new byte[]{1, 2, 3});
		shadowOf(partTime).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		TextView status = earnings.findViewById(R.id.documentStatus);
		waitFor(() -> status.getVisibility() == View.VISIBLE && partTime.getString(R.string.pending_approval).equals(status.getText().toString()));
		assertEquals(4, post("/fetch_documents", "access_token", token).getJSONArray("documents").getJSONObject(0).getInt("status"));
	}

	/** The history's filter (its search icon) lists the past rides only, then the upcoming ones only, as the server answers each. */
	@Test
	public void theHistorysFilterListsThePastOrTheUpcomingRides() throws Exception {
		post("/request_ride", "access_token", token, "latitude", "30.7333", "longitude", "76.7794", "region_id", "1");
		server.driverSets(AccountScreensTest.PHONE, 113);
		server.driverSets(AccountScreensTest.PHONE, 116);
		post("/v2/schedule/insert_pickup_schedule", "access_token", token, "pickup_time", "2030-01-01 10:00:00", "latitude", "30.74",
				"longitude", "76.78", "pickup_location_address", "Sector 17", "drop_location_address", "Airport", "region_id", "1");
		HistoryActivity history = open(clickMenu(MenuInfoTags.HISTORY), HistoryActivity.class);
		RecyclerView rides = history.findViewById(R.id.recyclerView);
		waitFor(() -> rides.getAdapter() != null && rides.getAdapter().getItemCount() == 2);
		filter(history, R.id.pastFilterLayout);
		waitFor(() -> rides.getAdapter().getItemCount() == 1);
		layOut(rides);
		assertEquals("30.7333, 76.7794", ((TextView) rides.getChildAt(0).findViewById(R.id.textViewFromValue)).getText().toString());
		filter(history, R.id.pastFilterLayout, R.id.upComingFilterLayout); // past off, upcoming on
		waitFor(() -> {
			layOut(rides);
			return rides.getAdapter().getItemCount() == 1 && hasText(rides, "Sector 17");
		});
	}

	/** Opens the history's filter, taps its rows and applies it. */
	static void filter(HistoryActivity history, int... rows) {
		history.findViewById(R.id.imvSearch).performClick();
		View popup = history.popupWindow.getContentView();
		for (int row : rows) {
			popup.findViewById(row).performClick();
		}
		popup.findViewById(R.id.btnApply).performClick();
	}

	/** Refer a driver (menu) sends the driver's name and number and closes once told; the same number again is refused, the form kept. */
	@Test
	public void aDriverReferredFromTheMenuIsTakenOnceAndTheSameNumberRefused() throws Exception {
		ReferDriverNewActivity refer = referDriver("Ravi Kumar", "9812345678");
		waitFor(() -> dialogShows("Thank you for referring Ravi Kumar"));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		assertTrue(refer.isFinishing());
		ReferDriverNewActivity again = referDriver("Ravi", "9812345678");
		waitFor(() -> dialogShows("This driver has been referred already"));
		assertFalse(again.isFinishing());
	}

	static ReferDriverNewActivity referDriver(String name, String phone) {
		ReferDriverNewActivity refer = open(clickMenu(MenuInfoTags.REFER_A_DRIVER), ReferDriverNewActivity.class);
		((EditText) refer.findViewById(R.id.etDriverName)).setText(name);
		((EditText) refer.findViewById(R.id.etPhone)).setText(phone);
		refer.findViewById(R.id.btnRefer).performClick();
		return refer;
	}

	/** The T20 game (the drawer's row at a phone's size), offered once the server has matches, lists them with their teams under its title and back; back leaves it. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theT20GameListsTheServersMatchesWithTheirTeams() throws Exception {
		server.addT20Match("India", "Australia", "Mumbai", System.currentTimeMillis() + 86400000L);
		token = ServerSession.signIn(AccountScreensTest.PHONE, AT);
		HomeActivity.passengerScreenMode = null; // a new start of the app, which asks for the menu
		HomeActivity home = ServerSession.openHome();
		waitFor(() -> home.getMenuBar().getMenuList().getAdapter().getItemCount() > 1);
		home.findViewById(R.id.menuIcon).performClick();
		AccountScreensTest.tapMenuRow(home, "Game");
		T20Activity t20 = open(shadowOf(home).getNextStartedActivity(), T20Activity.class);
		ImageView back = t20.findViewById(R.id.back_button);
		TextView title = t20.findViewById(R.id.title_text);
		assertEquals("Match schedule", title.getText().toString());
		assertNotNull(back.getDrawable());
		HomeActivityTest.assertOnScreenApart(t20, back, title);
		RecyclerView matches = t20.findViewById(R.id.rv_schedule);
		waitFor(() -> matches.getAdapter().getItemCount() == 1);
		MainLooper.idle(); // the screen lays the list out under the title
		View match = matches.getChildAt(0);
		assertEquals("India vs Australia", ((TextView) match.findViewById(R.id.title)).getText().toString());
		assertEquals("Australia", ((TextView) match.findViewById(R.id.team_name_two)).getText().toString());
		HomeActivityTest.tapOver(t20, back);
		assertTrue(t20.isFinishing());
	}

	/** Call support (menu) dials the support line the login gave. */
	@Test
	public void callSupportDialsTheSupportLineOfTheLogin() {
		assertEquals("tel:+911800100200", clickMenu(MenuInfoTags.CALL_SUPPORT).getDataString());
	}

	/** The SOS screen of a ride (its emergency button) calls an emergency contact from its contacts. */
	@Test
	public void theSosScreenCallsAnEmergencyContact() throws Exception {
		post("/emergency/contacts/add_multiple", "access_token", token, "emergency_contacts",
				"[{\"name\":\"Asha\",\"phone_no\":\"9876500000\",\"country_code\":\"+91\"}]");
		token = ServerSession.signIn(AccountScreensTest.PHONE, AT); // the login brings the contacts
		post("/request_ride", "access_token", token, "latitude", "30.7333", "longitude", "76.7794", "region_id", "1");
		allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
		HomeActivity.passengerScreenMode = null; // a new start of the app
		HomeActivity home = ServerSession.openHome();
		server.driverSets(AccountScreensTest.PHONE, 114);
		HomeActivity.appInterruptHandler.onRetry();
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_DRIVER_ARRIVED && home.getEngagedLayoutFragment() != null
				&& home.getEngagedLayoutFragment().getView() != null);
		home.getEngagedLayoutFragment().requireView().findViewById(R.id.btnEmergency).performClick();
		EmergencyActivity sos = open(shadowOf(home).getNextStartedActivity(), EmergencyActivity.class);
		sos.findViewById(R.id.contactsButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView contacts = sos.findViewById(R.id.contactsRecycler);
		layOut(contacts);
		contacts.getChildAt(0).performClick();
		assertEquals("tel:+919876500000", shadowOf(sos).getNextStartedActivity().getDataString());
	}
}
