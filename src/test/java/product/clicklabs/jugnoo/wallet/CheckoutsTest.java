/*
 * Runs each checkout flow end to end against a local server. The flows are star plans bought from
 * a linked wallet, ride and shuttle plans, a payout account's onboarding, and shuttle seats paid
 * by wallet, gateway or saved card. Before each test the server starts, the user signs in and a
 * plain host activity is built to start screens from menu items. The sign-in token lets tests
 * query the server directly to confirm what was charged or booked. Helpers set the wallet balance,
 * open the star checkout or the shuttle routes, and skip past any screen started before the
 * gateway's checkout.
 */
package product.clicklabs.jugnoo.wallet;

import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.wallet.PaymentsTest.hasText;
import static product.clicklabs.jugnoo.wallet.PaymentsTest.open;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.CheckoutGatewaysTest;
import com.razorpay.CheckoutActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MivevexStarSubscribedActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.jugnoo.carpoolv2.activities.CarpoolHomeActivity;
import product.clicklabs.jugnoo.home.commonpayment.CommonPaymentActivity;
import product.clicklabs.jugnoo.home.dialogs.CustomerSubscriptionPlanDialog;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fixedRoute.fragments.ReviewRequestFragment;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.home.dialogs.BookingSuccessDialog;
import product.clicklabs.jugnoo.home.dialogs.ReviewRequestPaymentOptionDialog;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.stripe.connect.StripeConnectActivity;
import product.clicklabs.jugnoo.subscriptions.activities.ShuttleSubscriptions;
import product.clicklabs.jugnoo.subscriptions.activities.SubscriptionDetail;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;

/** Checkouts to their result: plans bought, subscriptions, gateways, from the screens that open them. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutsTest {

	/**
	 * The phone under which the server keeps the wallet credits and one-time codes used below.
	 */
	private static final String PHONE = "+919876500002";

	private StandInServer server;
	/**
	 * A plain activity used only to start menu screens; it is built after the sign-in.
	 */
	private Activity host;
	private String token;
	/**
	 * Set only by openShuttleRoutes, and null in a test that never opens the shuttle home, so
	 * teardown checks it first.
	 */
	private ActivityController<HomeActivity> homeScreen;

	@Before
	public void startServer() throws Exception {
		server = ServerSession.start();
		// Robolectric refuses to bind to the ads identifier service, so bindService for that
		// action returns false.
		shadowOf(MyApplication.getInstance()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		signIn();
		host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	private void signIn() throws Exception {
		// Signing in again refreshes the user data the app reads. Tests do this after they change
		// wallets or offers on the server.
		token = ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stopServer() {
		// Pending main-looper work runs while the server still answers.
		shadowOf(Looper.getMainLooper()).idle();
		if (homeScreen != null) {
			homeScreen.pause().stop().destroy(); // its review's payment receivers go with it
		}
		server.stop();
	}

	/** A member's side menu, at a phone's size: its rows stand under its header, and Star offers the renewal. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void starPlanBoughtFromALinkedWalletMakesAMemberWhoIsOfferedTheRenewal() throws Exception {
		linkPaytmHolding(150);
		StarSubscriptionCheckoutFragment checkout = openStarCheckout();
		checkout.requireView().findViewById(R.id.rlPaytm).performClick();
		checkout.requireView().findViewById(R.id.btnPay).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"You are now a Star member"));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		assertTrue(checkout.requireActivity().isFinishing());
		assertEquals(1, Data.userData.getSubscriptionData().getUserSubscriptions().size());
		// 150 held, less the plan, leaves 51, so the star plan costs 99 here.
		assertEquals(51.0, post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);
		signIn();
		// A fresh sign-in reads subscription status 1 from the server, so the purchase lasted
		// beyond the app's own user data.
		assertEquals(1, (int) Data.userData.getSubscriptionData().getStatus());
		HomeActivity.passengerScreenMode = null; // a new start of the app
		HomeActivity home = ServerSession.openHome();
		waitFor(() -> home.findViewById(R.id.menuIcon).isShown()); // the drivers around found, its menu button
		HomeActivityTest.tapOver(home, home.findViewById(R.id.menuIcon));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the drawer slides open, as its frame is drawn
		// The window is drawn once into a 360 by 640 bitmap, the size set by the test's
		// qualifiers, before positions are checked.
		home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
		RecyclerView rows = home.findViewById(R.id.menuList);
		// The profile header and the Wallet row must both be on screen and apart, which places the
		// rows under the header.
		HomeActivityTest.assertOnScreenApart(home, home.findViewById(R.id.profileLayout), menuRow(rows, "Wallet"));
		HomeActivityTest.swipeUp(home, rows, 300); // down to Star
		// Star is looked for only after the swipe, because menuRow sees laid-out children only.
		HomeActivityTest.assertOnScreenApart(home, menuRow(rows, "Star"));
		HomeActivityTest.tapOver(home, menuRow(rows, "Star"));
		// The checkout reached from a member's Star row carries type 2 in its arguments, the
		// renewal this test expects.
		assertEquals(2, openStarCheckout(shadowOf(home).getNextStartedActivity()).requireArguments().getInt("type"));
	}

	private static View menuRow(RecyclerView rows, String name) {
		// Scans only the list's attached children, so a row that is off screen is not found and
		// the method ends in an AssertionError. Children without a TextView title are skipped.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).findViewById(R.id.title) instanceof TextView && name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText())) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void starPlanBeyondTheWalletsBalanceOffersToAddTheShortfall() throws Exception {
		linkPaytmHolding(50);
		StarSubscriptionCheckoutFragment checkout = openStarCheckout();
		checkout.requireView().findViewById(R.id.rlPaytm).performClick();
		checkout.requireView().findViewById(R.id.btnPay).performClick();
		// Yes on the shortfall dialog starts the wallet's add-money screen from the checkout
		// activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
		PaymentActivity wallet = open(shadowOf(checkout.requireActivity()).getNextStartedActivity(), PaymentActivity.class);
		// 50 held against the 99 plan leaves 49 prefilled as the amount to add.
		assertEquals("49", ((TextView) wallet.findViewById(R.id.editTextAmount)).getText().toString());
		// No subscription exists yet; the server still reports status 0.
		assertEquals(0, post("/reload_my_profile", "access_token", token).getJSONObject("user_data")
				.getJSONObject("subscription_data").getInt("status"));
		server.bankPaysNext(); // the shortfall added from the bank, then the plan paid
		wallet.findViewById(R.id.buttonAddMoney).performClick();
		wallet.findViewById(R.id.buttonAddMoney).performClick();
		// Once the bank's payment is taken the balance reaches 50 + 49 = 99, exactly the plan's
		// price.
		waitFor(() -> Data.userData.getPaytmBalance() == 99);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((TextView) wallet.findViewById(R.id.textViewBalance)).getText().toString().contains("99"));
		// Paying again from the checkout now succeeds with the topped-up balance.
		checkout.requireView().findViewById(R.id.btnPay).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"You are now a Star member"));
	}

	/** The wallet spent from elsewhere after the checkout read its balance: the server refuses the plan, and its reason shows. */
	@Test
	public void starPlanTheWalletNoLongerHoldsShowsTheServersReason() throws Exception {
		linkPaytmHolding(150);
		StarSubscriptionCheckoutFragment checkout = openStarCheckout();
		checkout.requireView().findViewById(R.id.rlPaytm).performClick();
		// The server drops the balance by 100 after the wallet is chosen, from 150 to 50, which is
		// below the 99 plan, while the app still holds the balance it read earlier.
		server.creditWallet(PHONE, "paytm", -100);
		checkout.requireView().findViewById(R.id.btnPay).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"Not enough balance in the wallet"));
	}

	@Test
	public void ridePlanPaidAtTheGatewayClosesThePlans() throws Exception {
		server.offerCustomerPlans();
		signIn();
		// Customer plans are offered and the user signs in again before the carpool home opens
		// from the menu.
		CarpoolHomeActivity pool = open(clickMenu(host, MenuInfoTags.CAR_POOL_V2), CarpoolHomeActivity.class);
		pool.findViewById(R.id.subscriptionText).performClick();
		waitFor(() -> pool.getSupportFragmentManager().findFragmentByTag(CustomerSubscriptionPlanDialog.class.getName()) != null);
		// After the plans dialog appears, idling lays out its list so the rows exist as children.
		shadowOf(Looper.getMainLooper()).idle();
		CustomerSubscriptionPlanDialog plans = (CustomerSubscriptionPlanDialog) pool.getSupportFragmentManager()
				.findFragmentByTag(CustomerSubscriptionPlanDialog.class.getName());
		assertEquals("Choose your Customer plan", ((TextView) plans.requireView().findViewById(R.id.titleText)).getText().toString());
		RecyclerView list = plans.requireView().findViewById(R.id.plansRecyclerView);
		// the ten rides plan is priced per its rides (a plan of rides, subscription_type 0)
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_plan_details)).getText().toString().contains("/10 "));
		// The second plan is bought. Its row starts the common payment screen, and that intent is
		// kept so the result can be returned to the carpool home.
		list.getChildAt(1).findViewById(R.id.list_item_subscription).performClick();
		Intent buy = shadowOf(pool).getNextStartedActivity();
		CommonPaymentActivity payment = open(buy, CommonPaymentActivity.class);
		payment.findViewById(R.id.buttonPay).performClick();
		Intent gateway = startedGateway(payment);
		// The gateway gets 49900, the plan's price in the smallest currency unit.
		assertEquals(49900, new JSONObject(gateway.getStringExtra("OPTIONS")).getInt("amount"));
		// The order is marked paid on the server before the result arrives, so the app's check of
		// that order finds the payment.
		server.gatewayPaid(new JSONObject(gateway.getStringExtra("OPTIONS")).getString("order_id"));
		// The gateway's answer comes back as an activity result with result code 1 and a JSON
		// payload holding the payment id, the order id and the signature.
		shadowOf(payment).receiveResult(gateway, 1, new Intent().putExtra("RESULT",
				"{\"razorpay_payment_id\":\"pay_1\",\"razorpay_order_id\":\"order_1\",\"razorpay_signature\":\"s\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(payment.isFinishing());
		// The payment screen's own result code is handed to the carpool home, as the system would
		// do when that screen finishes.
		shadowOf(pool).receiveResult(buy, shadowOf(payment).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		// The carpool home has stored flag 1 and has closed the plans dialog.
		assertEquals(1, Prefs.with(pool).getInt("show_customer_subscription", 0));
		assertFalse(plans.isAdded());
		// the rides' home opened next offers no plan again: the user has one (its plans answer marks the flag again)
		Prefs.with(pool).save("show_customer_subscription", 0);
		HomeActivity home = ServerSession.openHome();
		waitFor(() -> Prefs.with(home).getInt("show_customer_subscription", 0) == 1);
		assertNull(home.getSupportFragmentManager().findFragmentByTag(CustomerSubscriptionPlanDialog.class.getName()));
		// the month pass's 30 days passed: the next home offers the plans again
		server.timePasses(31 * 86400000L);
		HomeActivity later = ServerSession.openHome();
		waitFor(() -> later.getSupportFragmentManager().findFragmentByTag(CustomerSubscriptionPlanDialog.class.getName()) != null);
	}

	@Test
	public void payoutAccountSetUpOnItsPagesThenSignsIn() throws Exception {
		server.offerPayoutAccounts();
		signIn();
		AccountActivityNew account = open(clickMenu(host, MenuInfoTags.CAR_POOL_V2_PROFILE), AccountActivityNew.class);
		// Tapping the payout row starts the onboarding screen, and the wait covers the server
		// round trip before it starts.
		account.findViewById(R.id.viewStripeConnect).performClick();
		waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
		Intent onboarding = shadowOf(account).getNextStartedActivity();
		StripeConnectActivity connect = open(onboarding, StripeConnectActivity.class);
		// The success address is built from the onboarding address by its path, with onboarding
		// replaced by static/success.
		String success = onboarding.getStringExtra("url_to_open").replace("onboarding", "static/success");
		new URL(success).openStream().close(); // where the onboarding pages send the browser
		WebView page = connect.findViewById(R.id.webView);
		// The web view's client is handed the success address as if the page had navigated there.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, success);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// The onboarding screen's result code and data go back to the account screen, whose label
		// then switches to log in.
		shadowOf(account).receiveResult(onboarding, shadowOf(connect).getResultCode(), shadowOf(connect).getResultIntent());
		assertEquals(account.getString(R.string.stripe_login), ((TextView) account.findViewById(R.id.tvConnectStripe)).getText().toString());
		account.findViewById(R.id.viewStripeConnect).performClick();
		waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
		// A second tap, now that the account is set up, opens the dashboard address and not the
		// onboarding.
		assertTrue(shadowOf(account).getNextStartedActivity().getStringExtra("url_to_open").contains("/stripe/connect/dashboard"));
	}

	@Test
	public void shuttlePlanPaidInCashIsRefusedAndNotTheUsers() throws Exception {
		SubscriptionDetail detail = openMonthPass();
		assertEquals("Month pass", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
		detail.findViewById(R.id.btnBuy).performClick(); // with the payment selected by default: cash
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"Pay for the plan from a linked wallet"));
		// The refusal leaves no loader over the screen, and the detail stays open.
		assertFalse(PaymentsTest.lastLoaderShows());
		assertFalse(detail.isFinishing());
		// The server holds no subscription for the user.
		assertEquals(0, post("/customer/get_all_subscriptions", "access_token", token).getJSONObject("data")
				.getJSONArray("customer_subscriptions").length());
	}

	/** The shuttle plans offered, opened from the menu; the second, the month pass, opened. */
	private SubscriptionDetail openMonthPass() throws Exception {
		server.offerCustomerPlans();
		ShuttleSubscriptions plans = open(clickMenu(host, MenuInfoTags.SHUTTLE_SUBSCRIPTIONS), ShuttleSubscriptions.class);
		RecyclerView list = plans.findViewById(R.id.rvSubscriptions);
		// Both shuttle plans must be listed before the second one can be tapped.
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(1).performClick();
		SubscriptionDetail detail = open(shadowOf(plans).getNextStartedActivity(), SubscriptionDetail.class);
		return detail;
	}

	/** The server not reached: its connection message, closed, leaves the plan's screen usable (no loader left over it). */
	@Test
	public void shuttlePlanBoughtWithTheServerDownShowsTheConnectionMessageAndNoLoader() throws Exception {
		SubscriptionDetail detail = openMonthPass();
		// Stopping the server before buying makes the request fail to connect.
		server.stop();
		detail.findViewById(R.id.btnBuy).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				detail.getString(R.string.connection_lost_desc_common)));
		// Tapping the overlay closes the connection message.
		ShadowDialog.getLatestDialog().findViewById(R.id.imageViewOverLay).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PaymentsTest.lastLoaderShows());
	}

	@Test
	public void shuttleSeatPaidAtTheGatewayIsBookedOnceTheGatewayHasThePayment() throws Exception {
		server.offerPaymentMode("razor_pay");
		signIn();
		HomeActivity home = openShuttleRoutes();
		((RecyclerView) home.findViewById(R.id.rvRoutes)).getChildAt(0).findViewById(R.id.btnBook).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(ReviewRequestFragment.class.getName()) != null);
		ReviewRequestFragment review = (ReviewRequestFragment) home.getSupportFragmentManager().findFragmentByTag(ReviewRequestFragment.class.getName());
		review.requireView().findViewById(R.id.cvPaymentMethod).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment options = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ReviewRequestPaymentOptionDialog.class.getName());
		options.requireDialog().findViewById(R.id.linearLayoutOtherModesToPay).performClick();
		assertEquals(PaymentOption.RAZOR_PAY.getOrdinal(), review.getSelectedPaymentOption());
		review.requireView().findViewById(R.id.btnDone).performClick();
		// Done starts the gateway's checkout, and startedGateway passes over any screen started
		// before it.
		Intent gateway = startedGateway(home);
		// This order is marked paid on the server before the result arrives, so the booking can go
		// through.
		server.gatewayPaid(new JSONObject(gateway.getStringExtra("OPTIONS")).getString("order_id"));
		shadowOf(home).receiveResult(gateway, 1, new Intent().putExtra("RESULT",
				"{\"razorpay_payment_id\":\"pay_2\",\"razorpay_order_id\":\"order_2\",\"razorpay_signature\":\"s\"}"));
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(BookingSuccessDialog.class.getName()) != null);
		JSONArray upcoming = post("/v2/schedule/get_upcoming_rides", "access_token", token).getJSONArray("data");
		assertEquals(1, upcoming.length());
		assertEquals(40, upcoming.getJSONObject(0).getDouble("amount"), 0); // the seat of the route without a seat map, booked again once paid
		((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(BookingSuccessDialog.class.getName())).requireDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(home.getSupportFragmentManager().findFragmentByTag(ReviewRequestFragment.class.getName())); // the paid review is not left to book again
	}

	@Test
	public void shuttleSeatTheGatewayHasNoPaymentForIsNotBooked() throws Exception {
		server.offerPaymentMode("razor_pay");
		signIn();
		HomeActivity home = openShuttleRoutes();
		((RecyclerView) home.findViewById(R.id.rvRoutes)).getChildAt(0).findViewById(R.id.btnBook).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(ReviewRequestFragment.class.getName()) != null);
		((ReviewRequestFragment) home.getSupportFragmentManager().findFragmentByTag(ReviewRequestFragment.class.getName()))
				.onPaymentModeUpdated(PaymentOption.RAZOR_PAY);
		home.findViewById(R.id.btnDone).performClick();
		// The gateway returns a result, but the server was never told of a payment for this order.
		shadowOf(home).receiveResult(startedGateway(home), 1, new Intent().putExtra("RESULT",
				"{\"razorpay_payment_id\":\"pay_3\",\"razorpay_order_id\":\"order_3\",\"razorpay_signature\":\"s\"}"));
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"The payment was not completed"));
		// The server has no upcoming ride booked.
		assertEquals(0, post("/v2/schedule/get_upcoming_rides", "access_token", token).getJSONArray("data").length());
	}

	/** A shuttle seat paid from the linked wallet: booked at once, its fare taken from the wallet. */
	@Test
	public void shuttleSeatPaidFromTheLinkedWalletIsBookedWithItsFare() throws Exception {
		linkPaytmHolding(200);
		HomeActivity home = openShuttleRoutes();
		((RecyclerView) home.findViewById(R.id.rvRoutes)).getChildAt(0).findViewById(R.id.btnBook).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(ReviewRequestFragment.class.getName()) != null);
		home.findViewById(R.id.cvPaymentMethod).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ReviewRequestPaymentOptionDialog.class.getName()))
				.requireDialog().findViewById(R.id.linearLayoutPaytm).performClick();
		// Done after choosing the wallet books the seat at once, with no gateway screen.
		home.findViewById(R.id.btnDone).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(BookingSuccessDialog.class.getName()) != null);
		assertEquals(160, post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0); // the one seat booked, at 40
		((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(BookingSuccessDialog.class.getName())).requireView()
				.findViewById(R.id.btnConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirm on the success dialog leaves no review behind.
		assertNull(home.getSupportFragmentManager().findFragmentByTag(ReviewRequestFragment.class.getName()));
	}

	/** Three saved cards: the third tapped in the review's payment options is the one shown picked when they open again, and the seat is charged to it as it is booked, declined until its bank pays. */
	@Test
	public void shuttleSeatPaidByTheSavedCardTappedOfThreeIsBookedOnceItsBankPays() throws Exception {
		server.offerPaymentMode("stripe_cards");
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++) {
			// The setup intent id is the client secret up to its _secret_ part. The three cards
			// are confirmed with last four digits 1110, 1111 and 1112.
			ids[i] = post("/stripe/get_client_secret", "access_token", token).getString("client_secret").split("_secret_")[0];
			post("/stripe/confirm_3d_card", "access_token", token, "setup_intent_id", ids[i], "last_4", "111" + i, "brand", "visa");
		}
		// Signing in again loads the three saved cards into the session.
		signIn();
		HomeActivity home = openShuttleRoutes();
		((RecyclerView) home.findViewById(R.id.rvRoutes)).getChildAt(0).findViewById(R.id.btnBook).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(ReviewRequestFragment.class.getName()) != null);
		// Makes two passes over the payment options. The first only taps the third card. The
		// second reopens the options, checks the picked card as reported by
		// CheckoutGatewaysTest.checked, and taps the third card again.
		for (String picked : new String[]{null, "001"}) {
			home.findViewById(R.id.cvPaymentMethod).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			RecyclerView cards = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ReviewRequestPaymentOptionDialog.class.getName()))
					.requireDialog().findViewById(R.id.rvStripeCards);
			if (picked != null) {
				assertEquals(picked, CheckoutGatewaysTest.checked(cards));
			}
			// The card list is laid out so its third child exists before the tap.
			AccountScreensTest.layOut(cards);
			cards.getChildAt(2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		home.findViewById(R.id.btnDone).performClick();
		// The first charge is declined, and bankPaysNext then lets the next one through.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "The card was declined"));
		server.bankPaysNext();
		home.findViewById(R.id.btnDone).performClick();
		waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(BookingSuccessDialog.class.getName()) != null);
		// The booked ride is charged to the third card's setup intent id.
		assertEquals(ids[2], post("/v2/schedule/get_upcoming_rides", "access_token", token).getJSONArray("data").getJSONObject(0).getString("card_id"));
	}

	/** The home with the shuttle chosen and a pickup and drop given, its routes list laid out. */
	private HomeActivity openShuttleRoutes() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		// The controller is kept so that teardown can pause, stop and destroy this home.
		homeScreen = Robolectric.buildActivity(HomeActivity.class, new Intent(host, HomeActivity.class)
				.putExtra("latitude", Data.latitude).putExtra("longitude", Data.longitude)).setup();
		HomeActivity home = homeScreen.get();
		shadowOf(Looper.getMainLooper()).idle();
		HomeActivityTest.chooseService(home, "Shuttle");
		// Pickup and drop are given as search results, and the home is then expected to list two
		// routes.
		home.onPlaceSearchResult(new SearchResult("Home", "Sector 22", "", 30.7333, 76.7794), PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		home.onPlaceSearchResult(new SearchResult("Office", "Sector 17", "", 30.7398, 76.7827), PlaceSearchListFragment.PlaceSearchMode.DROP);
		waitFor(() -> home.findViewById(R.id.rvRoutes) != null && ((RecyclerView) home.findViewById(R.id.rvRoutes)).getAdapter().getItemCount() == 2);
		RecyclerView routes = home.findViewById(R.id.rvRoutes);
		// Measured and laid out at a fixed size, so the route rows exist as children the tests can
		// tap.
		routes.measure(0, 0);
		routes.layout(0, 0, 1000, 1000);
		return home;
	}

	/** The checkout screen the activity started (the gateway's), past any other screen it started. */
	private static Intent startedGateway(Activity activity) throws InterruptedException {
		// Each poll drops a started screen that is not the gateway's checkout, which brings the
		// gateway's intent to the head of the queue; the wait ends when it gets there.
		waitFor(() -> {
			Intent next = shadowOf(activity).peekNextStartedActivity();
			if (next != null && !CheckoutActivity.class.getName().equals(next.getComponent().getClassName())) {
				shadowOf(activity).getNextStartedActivity();
			}
			return next != null && CheckoutActivity.class.getName().equals(next.getComponent().getClassName());
		});
		// Pops the gateway's intent and returns it.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The star plan on sale, Paytm offered and linked holding the balance. */
	private void linkPaytmHolding(double balance) throws Exception {
		server.offerPaymentMode("paytm");
		server.offerStarPlan();
		// Wallet type 2 is linked with the one-time code the server last sent to the phone.
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		// After the balance is credited, the user signs in again so the app reads the linked
		// wallet and its balance.
		server.creditWallet(PHONE, "paytm", balance);
		signIn();
	}

	/** Opens the star checkout from the menu, once it has the wallet balances. */
	private StarSubscriptionCheckoutFragment openStarCheckout() throws Exception {
		return openStarCheckout(clickMenu(host, MenuInfoTags.MIVEVEX_STAR));
	}

	private StarSubscriptionCheckoutFragment openStarCheckout(Intent menuRow) throws Exception {
		MivevexStarSubscribedActivity star = open(menuRow, MivevexStarSubscribedActivity.class);
		// The checkout fragment is looked up by tag at once, and only the wallet flag is waited
		// for.
		Fragment checkout = star.getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName());
		// The checkout needs the wallet state, so the wait is for the Paytm enabled flag to be 1.
		waitFor(() -> Data.userData.getPaytmEnabled() == 1);
		return (StarSubscriptionCheckoutFragment) checkout;
	}
}
