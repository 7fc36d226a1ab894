package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.AccountScreensTest.PHONE;
import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.AccountScreensTest.open;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.home.RazorpayCallbackService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.jugnoo.promotion.PartnerTypesActivity;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.promotion.fragments.ReferralLeaderboardFragment;
import product.clicklabs.jugnoo.promotion.fragments.ReferralLeaderboardFragmentNew;
import product.clicklabs.jugnoo.promotion.fragments.ReferralLeaderboardItemDetailFragment;
import product.clicklabs.jugnoo.promotion.fulltimepartner.FullTimePartnerActivity;
import product.clicklabs.jugnoo.promotion.fulltimepartner.fragments.PaymentMethodsFragment;
import product.clicklabs.jugnoo.promotion.fulltimepartner.fragments.PaymentStatusDialog;
import product.clicklabs.jugnoo.promotion.parttimepartner.fragments.ReferralCustomerDriverFragment;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.wallet.PaymentsTest;

/** Payment and referral jobs from their callers to their result. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = ServerSession.start();
	}

	/**
	 * Returns the access token; it is called again after server-side changes, so the sign-in
	 * answer the screens read comes after those changes.
	 */
	private static String signIn() throws Exception {
		return ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stopServer() {
		// Runs the main-thread work still pending so it finishes before the server goes away.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** The full-time partnership paid at the gateway: not paid until the gateway has the payment, then paid. */
	@Test
	public void partnershipPaidAtTheGatewayIsPaidOnlyOnceTheGatewayHasIt() throws Exception {
		server.offerPartnerPrograms();
		// Only the gateway mode is offered, so the first child of the payment options is the
		// gateway.
		server.offerPaymentMode("razor_pay");
		signIn();
		FullTimePartnerActivity partner = openPartnership();
		ViewGroup modes = partner.getSupportFragmentManager().findFragmentByTag(PaymentMethodsFragment.class.getName())
				.requireView().findViewById(R.id.llPaymentOptions);
		// Two rounds on the same screen: an unpaid attempt must leave it open for a retry, and the
		// second, paid attempt finishes it.
		for (boolean paid : new boolean[]{false, true}) {
			modes.getChildAt(0).performClick();
			waitFor(() -> shadowOf(partner).peekNextStartedActivity() != null);
			Intent gateway = shadowOf(partner).getNextStartedActivity();
			if (paid) {
				// Only in the second round does the server record the order id that the gateway
				// screen was given in its options JSON.
				server.gatewayPaid(new JSONObject(gateway.getStringExtra("OPTIONS")).getString("order_id"));
			}
			shadowOf(partner).receiveResult(gateway, 1, new Intent().putExtra("RESULT",
					"{\"razorpay_payment_id\":\"pay_1\",\"razorpay_order_id\":\"order_1\",\"razorpay_signature\":\"s\"}"));
			// Started services are taken in order until one names a component, which is the status
			// check started by the gateway's answer.
			Intent check = shadowOf(partner).getNextStartedService();
			while (check.getComponent() == null) {
				check = shadowOf(partner).getNextStartedService();
			}
			// Handles the check on the test thread, so its server call has completed before the
			// looper is idled.
			Robolectric.buildIntentService(RazorpayCallbackService.class, check).create().handleIntent();
			idle();
			DialogFragment status = (DialogFragment) partner.getSupportFragmentManager().findFragmentByTag(PaymentStatusDialog.class.getName());
			// false in the first round, true in the second, following what the server was told.
			assertEquals(paid, status.requireArguments().getBoolean("success"));
			assertFalse(PaymentsTest.lastLoaderShows()); // the status check's loading box goes with its answer
			assertEquals(partner.getString(R.string.ok), ((TextView) status.requireView().findViewById(R.id.btnOk)).getText().toString());
			status.requireView().findViewById(R.id.btnOk).performClick();
			idle();
		}
		// The first round's OK leaves the screen; only the paid round's OK finishes it.
		assertTrue(partner.isFinishing());
	}

	/** The full-time partnership paid from a linked wallet, the second of three payment modes: refused while the wallet lacks the price, then paid from it (the gateway of the first is not opened). */
	@Test
	public void partnershipPaidFromALinkedWalletTakesThePriceFromIt() throws Exception {
		server.offerPartnerPrograms();
		// Offered in this order, so the wallet is the second child of the options and the gateway
		// the first.
		for (String mode : "razor_pay paytm mobikwik".split(" ")) {
			server.offerPaymentMode(mode);
		}
		String token = signIn();
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		// The OTP the server just issued links the wallet; the second sign-in then reads the user
		// with the wallet linked.
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		signIn();
		FullTimePartnerActivity partner = openPartnership();
		ViewGroup modes = partner.findViewById(R.id.llPaymentOptions);
		assertEquals(3, modes.getChildCount());
		View paytm = modes.getChildAt(1);
		paytm.performClick();
		// With nothing in the wallet the payment is refused by a dialog and no status dialog is
		// added.
		waitFor(() -> AccountScreensTest.dialogShows("Not enough balance in the wallet"));
		assertNull(partner.getSupportFragmentManager().findFragmentByTag(PaymentStatusDialog.class.getName()));
		ShadowDialog.getLatestDialog().dismiss();
		// 150 credited and 50 left afterwards means the price of 100 was taken from the wallet.
		server.creditWallet(PHONE, "paytm", 150);
		paytm.performClick();
		waitFor(() -> partner.getSupportFragmentManager().findFragmentByTag(PaymentStatusDialog.class.getName()) != null);
		// Nothing started: the payment went through without opening the gateway.
		assertNull(shadowOf(partner).getNextStartedActivity());
		DialogFragment status = (DialogFragment) partner.getSupportFragmentManager().findFragmentByTag(PaymentStatusDialog.class.getName());
		assertTrue(status.requireArguments().getBoolean("success"));
		// the partner id of the answer, not the reader's default 0
		assertNotEquals(partner.getString(R.string.partner_payment_success, 0), ((TextView) status.requireView().findViewById(R.id.tvStatus)).getText().toString());
		assertEquals(50, post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);
		status.requireDialog().onBackPressed(); // back from the paid status leaves the payment methods, as its OK does
		idle();
		assertTrue(partner.isFinishing());
	}

	/** The full-time partnership's payment methods, from its card on the partner types (menu). */
	private static FullTimePartnerActivity openPartnership() throws Exception {
		// With partner programs on offer, the free-rides menu opens the partner types; the
		// full-time card, then next and join, lead to the payment methods, with the looper idled
		// after each step for its fragments and answers.
		PartnerTypesActivity types = open(clickMenu(MenuInfoTags.FREE_RIDES), PartnerTypesActivity.class);
		types.findViewById(R.id.cvFullTimePartner).performClick();
		FullTimePartnerActivity partner = open(shadowOf(types).getNextStartedActivity(), FullTimePartnerActivity.class);
		partner.findViewById(R.id.btnNext).performClick();
		idle();
		partner.findViewById(R.id.btnJoin).performClick();
		idle();
		return partner;
	}

	/** Refer & win: refer a customer shows the user's code; the leaderboard ranks the users by the friends who signed up with their code. */
	@Test
	public void referAndWinSharesTheCodeAndItsLeaderboardRanksTheReferrers() throws Exception {
		server.offerPartnerPrograms();
		// Asha, the tested phone, and Ravi join with no code; Anil uses Asha's code and Bela and
		// Chetan use Ravi's, so Ravi has 2 sign-ups and Asha 1.
		String mine = join(PHONE, "Asha", ""), ravis = join("+919800000001", "Ravi", "");
		join("+919800000002", "Anil", mine);
		join("+919800000003", "Bela", ravis);
		join("+919800000004", "Chetan", ravis);
		signIn();
		PartnerTypesActivity types = open(clickMenu(MenuInfoTags.FREE_RIDES), PartnerTypesActivity.class);
		types.findViewById(R.id.cvReferWin).performClick();
		idle();
		types.findViewById(R.id.tvReferCustomerAction).performClick();
		idle();
		View refer = types.getSupportFragmentManager().findFragmentByTag(ReferralCustomerDriverFragment.class.getName()).requireView();
		// The refer-a-customer screen shows the user's own code, the one join returned for this
		// phone.
		assertEquals(types.getString(R.string.refer_a_customer), text(refer, R.id.tvTitle));
		assertEquals(mine, text(refer, R.id.tvReferralCodeValue));
		// Back returns to refer & win, where the leaderboard action is.
		types.onBackPressed();
		idle();
		types.findViewById(R.id.tvLeaderBoardAction).performClick();
		waitFor(() -> types.getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardFragmentNew.class.getName()) != null);
		idle();
		View board = types.getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardFragmentNew.class.getName()).requireView();
		// Ravi's 2 sign-ups put him first, so Asha, with 1, is ranked 2.
		assertEquals("2", text(board, R.id.tvLeaderRank));
		assertEquals("1", text(board, R.id.tvLeaderPoints));
		RecyclerView others = board.findViewById(R.id.recyclerViewListEntries);
		// Laid out so the list makes its child rows before they are counted.
		AccountScreensTest.layOut(others);
		// Only Ravi's row is among the others; Anil, Bela and Chetan, with no sign-ups under their
		// code, are not listed.
		assertEquals(1, others.getChildCount());
		assertEquals("Ravi", text(others.getChildAt(0), R.id.textViewName));
		assertEquals("2", text(others.getChildAt(0), R.id.textViewScore));
	}

	/** Free rides' leaderboard (no partner programs on offer): the referrers by name, ranked by the friends who signed up with their code, then the user's own row, unranked. */
	@Test
	public void freeRidesLeaderboardListsTheReferrersByName() throws Exception {
		// Ravi gets 2 sign-ups (Bela, Chetan), Anil 1 (Dev) and Asha, the tested phone, none.
		String ravis = join("+919800000001", "Ravi", ""), anils = join("+919800000002", "Anil", "");
		join(PHONE, "Asha", "");
		join("+919800000003", "Bela", ravis);
		join("+919800000004", "Chetan", ravis);
		join("+919800000005", "Dev", anils);
		signIn();
		// Without partner programs on offer the same menu item opens the share screen instead of
		// the partner types.
		ShareActivity share = open(clickMenu(MenuInfoTags.FREE_RIDES), ShareActivity.class);
		assertTrue(share.findViewById(R.id.rlLeaderBoard).isShown());
		share.findViewById(R.id.rlLeaderBoard).performClick();
		waitFor(() -> share.getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardFragment.class.getName()) != null);
		idle();
		RecyclerView board = share.getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardFragment.class.getName()).requireView().findViewById(R.id.recycler_view);
		AccountScreensTest.layOut(board);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < board.getChildCount(); i++) {
			rows.add(text(board.getChildAt(i), R.id.textViewRank) + " " + text(board.getChildAt(i), R.id.textViewName) + " " + text(board.getChildAt(i), R.id.textViewScore));
		}
		// Ranked rows come first by score; the user's own row comes last with rank -1 even though
		// the score is 0.
		assertEquals(List.of("1 Ravi 2", "2 Anil 1", "-1 Asha 0"), rows);
	}

	/** Free rides' leaderboard asked for, then the app sent to the background before the server answered: it shows on return. */
	@Test
	public void theLeaderboardAnsweredInTheBackgroundShowsOnReturn() throws Exception {
		signIn();
		ActivityController<ShareActivity> share = AccountScreensTest.opened(clickMenu(MenuInfoTags.FREE_RIDES), ShareActivity.class);
		// The click and the stop both happen while the lock is held, so the screen is already
		// stopped when the answer can come.
		synchronized (server) { // the server answers once the screen has stopped
			share.get().findViewById(R.id.rlLeaderBoard).performClick();
			share.pause().stop();
		}
		// Looked for before the restart, so this checks that the answer was handled while the
		// screen was stopped.
		waitFor(() -> share.get().getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardFragment.class.getName()) != null);
		share.restart().resume();
		// After the restart and resume, the board added in the background is visible.
		assertTrue(share.get().getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardFragment.class.getName()).requireView().isShown());
	}

	/** A driver referred from refer & win's dialog: the server has his phone (a second referral of it is refused). */
	@Test
	public void aDriverReferredFromTheReferralsScreenIsReferredByHisPhone() throws Exception {
		String token = signIn();
		ShareActivity share = open(clickMenu(MenuInfoTags.FREE_RIDES), ShareActivity.class);
		share.findViewById(R.id.rlShareDriver).performClick();
		android.app.Dialog refer = ShadowDialog.getLatestDialog();
		((EditText) refer.findViewById(R.id.etName)).setText("Ravi");
		((EditText) refer.findViewById(R.id.etPhone)).setText("9812345678");
		assertEquals(share.getString(R.string.refer_driver), ((TextView) refer.findViewById(R.id.btnRefer)).getText().toString());
		// The dialog sends the name and phone typed into it.
		refer.findViewById(R.id.btnRefer).performClick();
		waitFor(() -> AccountScreensTest.dialogShows("Thank you for referring Ravi"));
		// A second referral of the same phone is refused, which shows the first one stored it.
		assertEquals("This driver has been referred already", post("/refer_driver", "access_token", token, "driver_name", "Ravi",
				"driver_phone_no", "9812345678").getString("message"));
	}

	/** A Star member renews the plan from the star screen (menu), paid from the linked wallet. */
	@Test
	public void aStarMemberRenewsThePlanFromTheLinkedWallet() throws Exception {
		server.offerPaymentMode("paytm");
		server.offerStarPlan();
		String token = signIn();
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		server.creditWallet(PHONE, "paytm", 200);
		// The plan is bought from the wallet before the screen opens, so the star menu shows the
		// subscribed screen, where a renewal is offered.
		post("/customer/purchase_subscription", "access_token", token, "sub_id", "1", "payment_preference", "2");
		signIn();
		MivevexStarSubscribedActivity star = open(clickMenu(MenuInfoTags.MIVEVEX_STAR), MivevexStarSubscribedActivity.class);
		View checkout = star.getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName()).requireView();
		// Waits for the user data to mark the wallet enabled before choosing it on the checkout.
		waitFor(() -> Data.userData.getPaytmEnabled() == 1);
		checkout.findViewById(R.id.rlPaytm).performClick();
		checkout.findViewById(R.id.btnPay).performClick();
		// The dialog reports the months the membership now runs, after the renewal.
		waitFor(() -> AccountScreensTest.dialogShows("Your Star membership runs 2 months"));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		assertTrue(star.isFinishing());
		// The 200 credited pays both the first purchase and the renewal, leaving 2.
		assertEquals(2, post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);
	}

	/** Signs the phone up under the name with the referral code (none if empty); its own code. */
	private static String join(String phone, String name, String code) throws Exception {
		// The login answer carries both the token used for the profile update and the user's own
		// referral code.
		JSONObject login = new JSONObject(ServerSession.login(phone));
		post("/update_user_profile", "access_token", login.getString("access_token"), "updated_user_name", name, "referral_code", code);
		return login.getJSONObject("user_data").getString("referral_code");
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Refer & win's leaderboard item opened from the board's card, then the screen recreated (a rotation): its rows still show. */
	@Test
	public void theLeaderboardItemKeepsItsRowsAcrossARotation() throws Exception {
		server.offerPartnerPrograms();
		// Asha signs up, then Anil with her code, so her leaderboard item has one row.
		join("+919800000002", "Anil", join(PHONE, "Asha", ""));
		signIn();
		ActivityController<PartnerTypesActivity> types = AccountScreensTest.opened(clickMenu(MenuInfoTags.FREE_RIDES), PartnerTypesActivity.class);
		types.get().findViewById(R.id.cvReferWin).performClick();
		idle();
		types.get().findViewById(R.id.tvLeaderBoardAction).performClick();
		waitFor(() -> types.get().getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardFragmentNew.class.getName()) != null);
		idle();
		// The bonus-register card on the board opens its item detail.
		types.get().findViewById(R.id.cardBonusRegister).performClick();
		waitFor(() -> types.get().getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardItemDetailFragment.class.getName()) != null);
		idle();
		types.recreate();
		idle();
		RecyclerView rows = types.get().getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardItemDetailFragment.class.getName())
				.requireView().findViewById(R.id.rvItems);
		// A missing adapter counts as 0 rows, so the check fails with a count instead of a null
		// pointer.
		assertEquals(1, rows.getAdapter() == null ? 0 : rows.getAdapter().getItemCount());
	}
}
