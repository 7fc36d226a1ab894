package product.clicklabs.jugnoo.home;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.allow;
import static product.clicklabs.jugnoo.ServerSession.openHome;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.text.InputType;
import android.Manifest;
import android.view.View;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.emergency.EmergencyActivity;
import product.clicklabs.jugnoo.emergency.EmergencyDialog;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.fragments.RideSummaryFragment;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Prefs;

/** A ride after a driver took it: tracking, the driver's actions, the ride's end and rating, emergency. */
@RunWith(RobolectricTestRunner.class)
public class RideInProgressTest {

	static final String PHONE = "+919876543210";
	static final int ACCEPTED = 113, ARRIVED = 114, STARTED = 115, ENDED = 116;
	StandInServer server;

	@Before
	public void signInWithARideRequested() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		server = ServerSession.start();
		ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
		post("/request_ride", "access_token=" + Data.userData.accessToken
				+ "&region_id=1&latitude=30.7333&longitude=76.7794&op_drop_latitude=30.7533&op_drop_longitude=76.7994");
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * The driver's side changes the ride, and the push that tells the app so asks the home to check the
	 * user's status again (the push service is not part of this build): the answer shows the ride in the mode given.
	 */
	void driverSets(int flag, PassengerScreenMode mode) throws Exception {
		driverSets(server, PHONE, flag, mode);
	}

	/** Plays the driver of the user's ride on the server; the home, polling again, reaches the mode that follows. */
	static void driverSets(StandInServer server, String phone, int flag, PassengerScreenMode mode) throws Exception {
		server.driverSets(phone, flag);
		HomeActivity.appInterruptHandler.onRetry();
		waitFor(() -> HomeActivity.passengerScreenMode == mode);
	}

	@Test
	public void anAcceptedRideShowsItsDriver() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		waitFor(() -> home.getEngagedLayoutFragment() != null && home.getEngagedLayoutFragment().getView() != null);
		assertEquals("Driver 1", ((TextView) home.getEngagedLayoutFragment().getView().findViewById(R.id.tvDriverName)).getText().toString());
	}

	/** At a phone's size, with the driver on the way: the top bar's menu and help, the ride's card and its buttons stand on the screen apart; in the ride the help stays and opens the emergency popup. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theHelpForTheEmergencyPopupShowsInARide() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		View eta = engagedButton(home, R.id.tvEta);
		MainLooper.idle();
		HomeActivityTest.assertOnScreenApart(home, home.findViewById(R.id.menuIcon), home.findViewById(R.id.helpIcon), eta, engagedButton(home, R.id.btnCall),
				engagedButton(home, R.id.btnEmergency), engagedButton(home, R.id.btnCancel));
		driverSets(STARTED, PassengerScreenMode.P_IN_RIDE);
		assertTrue(home.findViewById(R.id.helpIcon).isShown());
		engagedButton(home, R.id.tvStatus).performClick(); // the card's status line opens its sheet
		assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(home.findViewById(R.id.bottomSheetLayout)).getState());
		home.findViewById(R.id.helpIcon).performClick(); // the emergency popup: enable emergency mode, send the ride's status
		shadowOf(Looper.getMainLooper()).idle();
		View popup = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(EmergencyDialog.class.getName())).requireView();
		assertTrue(popup.findViewById(R.id.buttonEnableEmergency).isShown());
		assertTrue(popup.findViewById(R.id.buttonSendRideStatus).isShown());
	}

	View engagedButton(HomeActivity home, int id) throws Exception {
		waitFor(() -> home.getEngagedLayoutFragment() != null && home.getEngagedLayoutFragment().getView() != null);
		return home.getEngagedLayoutFragment().getView().findViewById(id);
	}

	@Test
	public void callTheDriver() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		engagedButton(home, R.id.btnCall).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+919999900001", dial.getDataString());
	}

	@Test
	public void shareTheRideSharesTheServersLink() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		engagedButton(home, R.id.btnShare).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(ServerSession.url() + "/ride/" + Data.autoData.getEngagementId(), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void emergencyRaisesTheAlertForTheRide() throws Exception {
		allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		HomeActivity home = openHome();
		driverSets(ARRIVED, PassengerScreenMode.P_DRIVER_ARRIVED);
		engagedButton(home, R.id.btnEmergency).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(EmergencyActivity.class.getName(), next.getComponent().getClassName());
		EmergencyActivity emergency = Robolectric.buildActivity(EmergencyActivity.class, next).setup().get();
		waitFor(() -> emergency.findViewById(R.id.alertLayout).getVisibility() == View.VISIBLE);
		assertEquals(1, Prefs.with(emergency).getInt("sp_emergency_mode_enabled", 0));
	}

	@Test
	public void theRideStartsEndsAndIsRated() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		driverSets(STARTED, PassengerScreenMode.P_IN_RIDE);
		driverSets(ENDED, PassengerScreenMode.P_RIDE_END);
		waitFor(() -> home.getRideEndFeedbackFragment() != null && home.getRideEndFeedbackFragment().getView() != null);
		View feedback = home.getRideEndFeedbackFragment().getView();
		assertTrue(((TextView) feedback.findViewById(R.id.tvFare)).getText().toString().contains("88"));
		assertEquals(home.getString(R.string.cash), ((TextView) feedback.findViewById(R.id.tvPaymentMode)).getText().toString()); // its name, not the code CASH
		((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(5);
		feedback.findViewById(R.id.btnSubmit).performClick();
		// a five-star rating that the server took asks the user to rate the app
		waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tvTitle) instanceof TextView
				&& "Enjoying the rides?".equals(((TextView) d.findViewById(R.id.tvTitle)).getText().toString())));
		assertFalse(post("/get_current_user_status", "access_token=" + Data.userData.accessToken).contains("\"flag\":116"));
	}

	/** A drop picked in the search during the ride is asked about, then shown as the ride's drop. */
	@Test
	public void aDropPickedDuringTheRideIsConfirmedThenShown() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		driverSets(STARTED, PassengerScreenMode.P_IN_RIDE);
		home.onPlaceSearchResult(new SearchResult("Mall", "Elante Mall", "", 30.705, 76.80), PlaceSearchListFragment.PlaceSearchMode.DROP);
		waitFor(() -> dialogShows("Elante Mall"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		assertEquals("Elante Mall", ((TextView) engagedButton(home, R.id.tvDropAddress)).getText().toString());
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

	/** The reasons dialog, opened by the engaged layout's cancel. */
	View cancelDialog(HomeActivity home) throws Exception {
		engagedButton(home, R.id.btnCancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(CancellationOptionsDialog.class.getName())).requireView();
	}

	/** Cancels the ride from the engaged layout with the first reason; returns the reasons dialog's notice of the charge. */
	String cancelWithTheFirstReason(HomeActivity home) throws Exception {
		View dialog = cancelDialog(home);
		String notice = ((TextView) dialog.findViewById(R.id.textViewCancelInfo)).getText().toString();
		RecyclerView reasons = dialog.findViewById(R.id.rvCancelOptions);
		reasons.measure(0, 0);
		reasons.layout(0, 0, 1000, 1000);
		reasons.getChildAt(0).findViewById(R.id.textViewCancelOption).performClick();
		dialog.findViewById(R.id.buttonYes).performClick();
		return notice;
	}

	@Test
	public void cancellingIsFreeUntilTheDriverArrivesThenCharged() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		cancelWithTheFirstReason(home);
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_INITIAL);
		assertEquals(0, Data.userData.getMivevexBalance(), 0);
		post("/request_ride", "access_token=" + Data.userData.accessToken + "&region_id=1&latitude=30.7333&longitude=76.7794");
		driverSets(ARRIVED, PassengerScreenMode.P_DRIVER_ARRIVED);
		assertTrue(cancelWithTheFirstReason(home).contains("20"));
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_INITIAL);
		assertEquals(-20, Data.userData.getMivevexBalance(), 0);
		assertTrue(dialogShows("Ride cancelled, charged 20"));
		// the history lists the ride as cancelled, and opens its details
		HistoryActivity history = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.HISTORY), HistoryActivity.class);
		RecyclerView rides = history.findViewById(R.id.recyclerView);
		waitFor(() -> rides.getAdapter().getItemCount() > 0);
		RideExtrasTest.layOut(rides);
		assertEquals("Cancelled", ((TextView) rides.getChildAt(0).findViewById(R.id.textViewStatusValue)).getText().toString());
		rides.getChildAt(0).findViewById(R.id.linearLayoutMain).performClick(); // its row opens its details
		shadowOf(Looper.getMainLooper()).idle();
		View details = history.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()).requireView();
		waitFor(() -> shows(details, "Driver 1"));
	}

	/** Cancelling with no reason chosen, or with the other reason ticked and left blank, is refused with the dialog's own message; the ride goes on. */
	@Test
	public void aCancelWithoutAReasonIsRefused() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		Data.autoData.getCancelOptions().additionalReason = "Other"; // the server's free-text reason
		View dialog = cancelDialog(home);
		dialog.findViewById(R.id.buttonYes).performClick();
		assertEquals("Please select a reason for cancelling.", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.textViewOtherCancelOption).performClick();
		((EditText) dialog.findViewById(R.id.editTextOtherCancelOption)).setText("  ");
		dialog.findViewById(R.id.buttonYes).performClick();
		assertEquals("Please tell us why you are cancelling.", ShadowToast.getTextOfLatestToast());
		assertEquals(ACCEPTED, new JSONObject(post("/get_current_user_status", "access_token=" + Data.userData.accessToken)).getInt("flag"));
	}

	/** At a phone's size the reasons dialog has its own ground, its parts apart on it, its text dark; of three reasons, the one ticked last is the only one ticked, and the one the cancel sends. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theReasonTickedIsTheOneSent() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		View dialog = cancelDialog(home);
		MainLooper.idle();
		assertEquals(PixelFormat.OPAQUE, dialog.getBackground().getOpacity()); // the map and the top bar do not show through
		HomeActivityTest.assertOnScreenApart(home, dialog.findViewById(R.id.textViewCancelRide), dialog.findViewById(R.id.rvCancelOptions),
				dialog.findViewById(R.id.buttonYes), dialog.findViewById(R.id.textViewNo));
		RecyclerView reasons = RideServicesTest.layOut(dialog.findViewById(R.id.rvCancelOptions));
		assertEquals(3, reasons.getAdapter().getItemCount());
		for (TextView text : new TextView[]{dialog.findViewById(R.id.textViewCancelRide), reasons.getChildAt(0).findViewById(R.id.textViewCancelOption)}) {
			assertTrue(text.getText() + " dark on the white ground", Color.luminance(text.getCurrentTextColor()) < 0.2f);
		}
		reasons.getChildAt(0).findViewById(R.id.textViewCancelOption).performClick();
		reasons.getChildAt(2).findViewById(R.id.textViewCancelOption).performClick();
		assertEquals("[false, false, true]", Data.autoData.getCancelOptions().options.stream().map(o -> String.valueOf(o.isSelected())).collect(java.util.stream.Collectors.toList()).toString());
		dialog.findViewById(R.id.buttonYes).performClick();
		waitFor(() -> HomeActivity.passengerScreenMode == PassengerScreenMode.P_INITIAL);
		assertEquals("Booked by mistake", post("/get_ride_summary", "access_token", Data.userData.accessToken).getString("reasons"));
	}

	/** The ride started as the user cancelled it: the server refuses, and the ride goes on. */
	@Test
	public void aRideThatStartedMeanwhileIsNotCancelled() throws Exception {
		HomeActivity home = openHome();
		driverSets(ARRIVED, PassengerScreenMode.P_DRIVER_ARRIVED);
		server.driverSets(PHONE, STARTED);
		cancelWithTheFirstReason(home);
		waitFor(() -> dialogShows("The ride has started"));
		assertEquals(STARTED, new JSONObject(post("/get_current_user_status", "access_token=" + Data.userData.accessToken)).getInt("flag"));
	}

	/** At a phone's size the tip dialog has its own ground under its field, Submit tip and a dark Cancel, apart; the tip given goes to the server and shows. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTipGoesToTheServerAndShows() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		engagedButton(home, R.id.btnTip).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		MainLooper.idle();
		assertEquals(PixelFormat.OPAQUE, tip.findViewById(R.id.parentLinear).getBackground().getOpacity()); // the top bar does not show through
		HomeActivityTest.assertOnScreenApart(home, tip.findViewById(R.id.editTextAmount), tip.findViewById(R.id.submit_button), tip.findViewById(R.id.button_cancel));
		assertTrue(Color.luminance(((TextView) tip.findViewById(R.id.button_cancel)).getCurrentTextColor()) < 0.2f);
		assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
				((EditText) tip.findViewById(R.id.editTextAmount)).getInputType()); // its submit reads the amount as a number
		assertEquals("Enter the tip amount", ((EditText) tip.findViewById(R.id.editTextAmount)).getHint().toString());
		((EditText) tip.findViewById(R.id.editTextAmount)).setText("30");
		tip.findViewById(R.id.submit_button).performClick();
		waitFor(() -> !tip.isShowing());
		assertTrue(((TextView) engagedButton(home, R.id.tvTip)).getText().toString().contains("30"));
		assertTrue(new JSONObject(post("/get_current_user_status", "access_token=" + Data.userData.accessToken)).getDouble("tip_amount") == 30);
		// the ride ended and rated: its summary shows the tip
		driverSets(ENDED, PassengerScreenMode.P_RIDE_END);
		waitFor(() -> home.getRideEndFeedbackFragment() != null && home.getRideEndFeedbackFragment().getView() != null);
		((RatingBar) home.getRideEndFeedbackFragment().getView().findViewById(R.id.ratingBar)).setRating(3);
		home.getRideEndFeedbackFragment().getView().findViewById(R.id.btnSubmit).performClick();
		View summary = home.findViewById(R.id.fragment_container);
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(RideSummaryFragment.class.getName()) != null && shows(summary, "88"));
		assertTrue(((TextView) summary.findViewById(R.id.bookingFeeText)).getText().toString().contains("30"));
	}

	@Test
	public void aRatingTheServerRefusesKeepsTheRideEnd() throws Exception {
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		driverSets(ENDED, PassengerScreenMode.P_RIDE_END);
		waitFor(() -> home.getRideEndFeedbackFragment() != null && home.getRideEndFeedbackFragment().getView() != null);
		post("/logout_user", "access_token=" + Data.userData.accessToken); // the session ended elsewhere
		View feedback = home.getRideEndFeedbackFragment().getView();
		((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(2);
		feedback.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> dialogShows("Invalid access token"));
		assertEquals(PassengerScreenMode.P_RIDE_END, HomeActivity.passengerScreenMode);
		assertNotNull(home.getRideEndFeedbackFragment());
	}

	@Test
	public void theHelpPopupSendsTheRideStatusToAContact() throws Exception {
		post("/emergency/contacts/add_multiple", "access_token=" + Data.userData.accessToken
				+ "&emergency_contacts=" + URLEncoder.encode("[{\"name\":\"Asha\",\"phone_no\":\"9876500000\",\"country_code\":\"+91\"}]", "UTF-8"));
		// the app starts again: its sign-in by the kept token brings the saved contacts
		new JSONParser().parseUserData(MyApplication.getInstance(), post("/v3/login_using_access_token", "access_token="
				+ Data.userData.accessToken), null, new LatLng(30.7333, 76.7794));
		allow(Manifest.permission.READ_CONTACTS);
		HomeActivity home = openHome();
		driverSets(ACCEPTED, PassengerScreenMode.P_REQUEST_FINAL);
		home.findViewById(R.id.helpIcon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(EmergencyDialog.class.getName())).requireView()
				.findViewById(R.id.buttonSendRideStatus).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Data.autoData.getEngagementId(), next.getStringExtra("engagement_id"));
		EmergencyActivity emergency = Robolectric.buildActivity(EmergencyActivity.class, next).setup().get();
		RecyclerView contacts = emergency.findViewById(R.id.contactsRecycler);
		waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1);
		contacts.measure(0, 0);
		contacts.layout(0, 0, 1000, 1000);
		contacts.getChildAt(0).performClick();
		emergency.findViewById(R.id.sendRideStatusText).performClick();
		waitFor(() -> dialogShows("Ride status sent to 1 contacts"));
	}
}
