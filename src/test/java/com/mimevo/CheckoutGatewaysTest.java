/*
 * Drives a restaurant order through the checkout's payment rows against a server session, checking
 * the option the app picks and whether the server then holds an order. Each test starts its own
 * server offering every listed mode and signs in. openCheckout fills a cart, placeOrder taps place
 * and confirms, and for the gateway, answerGateway feeds the checkout screen's result and runs the
 * callback service the app starts. Orders are counted through the order history with the current
 * token.
 */
package com.mimevo;

import static com.mimevo.FreshActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.RazorpayCallbackService;
import com.razorpay.CheckoutActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.standin.StandInServer;

/** A restaurant order paid from the checkout's gateway, card and wallet rows, to the app's handling of the payment. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutGatewaysTest {

	private static final String PHONE = "+919812345678";
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	private StandInServer server;
	/**
	 * The latest sign-in's token; tests that save cards sign in again and replace it, and orders()
	 * uses whichever is current.
	 */
	private String token;

	@Before
	public void startServer() throws Exception {
		server = ServerSession.start();
		for (String mode : "razor_pay upi_razor_pay stripe_cards pay_stack_card telr mobikwik freecharge".split(" ")) {
			server.offerPaymentMode(mode);
		}
		token = ServerSession.signIn(PHONE, HERE);
	}

	@After
	public void stopServer() {
		ServerSession.closeScreens();
		server.stop();
	}

	@Test
	public void theGatewayPlacesTheOrderOnlyOnceItHasThePayment() throws Exception {
		FreshActivity menus = openCheckout();
		View page = menus.getTopFragment().getView();
		TextView gatewayRow = page.findViewById(R.id.razorPayText);
		assertEquals("Cards and net banking", gatewayRow.getText().toString()); // the gateway's row, by the word the server gives it
		page.findViewById(R.id.rlRazorpayAlternateAddress).performClick(); // UPI through the gateway
		assertEquals(PaymentOption.RAZOR_PAY, menus.getPaymentOption());
		page.findViewById(R.id.rlPayViaTelr).performClick(); // no Telr gateway here: refused
		assertEquals(PaymentOption.TELR, menus.getPaymentOption());
		placeOrder(menus, false);
		// The refusal arrives as a dialog, and no gateway screen opens, so placeOrder does not
		// wait for one.
		waitFor(() -> message().startsWith("Only cash on delivery"));
		// After this row, placing the order opens the gateway's checkout screen, as the next two
		// placeOrder calls expect.
		page.findViewById(R.id.rlOtherModesToPay).performClick();

		// the checkout says paid, the gateway has nothing: not placed
		answerGateway(menus, placeOrder(menus, true));
		waitFor(() -> "Payment not received".equals(message()));
		assertEquals(0, orders());

		Intent gateway = placeOrder(menus, true);
		// The order id the app put into the checkout screen's OPTIONS extra is marked paid on the
		// server before the same answer is given.
		server.gatewayPaid(new JSONObject(gateway.getStringExtra("OPTIONS")).getString("order_id"));
		answerGateway(menus, gateway);
		placed();
		assertEquals(1, orders());
		ShadowDialog.getLatestDialog().onBackPressed(); // back from the order placed: the paid checkout is not shown again
		idle();
		org.junit.Assert.assertFalse(menus.getTopFragment() instanceof com.mimevo.fragments.FreshCheckoutMergedFragment);
		assertEquals(0, (int) menus.getCartAmountAndCount().second);
	}

	@Test
	public void aSavedCardPaysTheOrderOnlyWhenItsBankDoes() throws Exception {
		// The part of the client secret before _secret_ is the intent id that the confirm call
		// names along with the card's last four digits and brand.
		String intent = post("/stripe/get_client_secret", "access_token", token).getString("client_secret").split("_secret_")[0];
		post("/stripe/confirm_3d_card", "access_token", token, "setup_intent_id", intent, "last_4", "4242", "brand", "Visa");
		// Signed in again after the card is saved; the checkout opened next uses this session.
		token = ServerSession.signIn(PHONE, HERE);
		FreshActivity menus = openCheckout();
		pickCard(menus, R.id.relativeLayoutStripeCard, R.id.cartItemsRecycler, PaymentOption.STRIPE_CARDS);
		placeOrder(menus, false);
		// Without bankPaysNext the charge is refused, so the app shows the decline and no order is
		// recorded.
		waitFor(() -> "The card was declined".equals(message()));
		assertEquals(0, orders());

		// The other card row keeps its saved cards in a different list, and bankPaysNext lets this
		// charge succeed.
		pickCard(menus, R.id.relativeLayoutCard, R.id.menuItemsRecycler, PaymentOption.PAY_STACK_CARD);
		server.bankPaysNext();
		placeOrder(menus, false);
		placed();
		assertEquals(1, orders());
	}

	@Test
	public void theSavedCardTappedOfThreeIsTheOneShownPickedAndPaidWith() throws Exception {
		String[] ids = new String[3];
		for (int i = 0; i < 3; i++) {
			ids[i] = post("/stripe/get_client_secret", "access_token", token).getString("client_secret").split("_secret_")[0];
			post("/stripe/confirm_3d_card", "access_token", token, "setup_intent_id", ids[i], "last_4", "111" + i, "brand", "Visa");
		}
		token = ServerSession.signIn(PHONE, HERE);
		FreshActivity menus = openCheckout();
		View page = menus.getTopFragment().getView();
		page.findViewById(R.id.relativeLayoutStripeCard).performClick();
		// Takes the add-card screen the row started off the queue.
		shadowOf(menus).getNextStartedActivity();
		RecyclerView cards = page.findViewById(R.id.cartItemsRecycler);
		click(cards, 1, 0);
		// One digit per listed card, so only row 1 is picked.
		assertEquals("010", checked(cards));
		page.findViewById(R.id.relativeLayoutCash).performClick(); // cash picked: no card shown picked
		assertEquals(PaymentOption.CASH, menus.getPaymentOption());
		assertEquals("000", checked(cards));
		click(cards, 2, 0);
		assertEquals(PaymentOption.STRIPE_CARDS, menus.getPaymentOption());
		assertEquals("001", checked(cards));
		server.bankPaysNext();
		placeOrder(menus, false);
		placed();
		assertEquals(ids[2], post("/order_history", "access_token", token).getJSONArray("data").getJSONObject(0).getString("card_id"));
	}

	@Test
	public void aLinkedWalletPaysAndAnUnlinkedOneOpensItsLinking() throws Exception {
		// Wallet type 3 is linked with the OTP the server last issued for the phone.
		post("/request_wallet_otp", "access_token", token, "wallet_type", "3");
		post("/link_wallet", "access_token", token, "wallet_type", "3", "otp", server.lastOtp(PHONE));
		server.creditWallet(PHONE, "mobikwik", 50);
		FreshActivity menus = openCheckout();
		waitFor(() -> Data.userData.getMobikwikBalance() == 50);
		menus.getTopFragment().getView().findViewById(R.id.relativeLayoutFreeCharge).performClick();
		// The unlinked wallet's row starts a screen carrying its ordinal as wallet_type instead of
		// picking it.
		assertEquals(PaymentOption.FREECHARGE.getOrdinal(), shadowOf(menus).getNextStartedActivity().getIntExtra("wallet_type", 0));
		menus.getTopFragment().getView().findViewById(R.id.relativeLayoutMobikwik).performClick();
		assertEquals(PaymentOption.MOBIKWIK, menus.getPaymentOption());
		placeOrder(menus, false);
		placed();
		// The order took 20 of the 50 credited.
		assertEquals(30, post("/fetch_wallet_balance", "access_token", token).getDouble("mobikwik_balance"), 0);
	}

	/** Which of the cards listed show as picked: 1 for each that does. */
	public static String checked(RecyclerView cards) throws Exception {
		// Pending main-thread work runs, then the list is laid out at 480 by 800 so every position
		// has a bound view holder to read.
		idle();
		cards.measure(0, 0);
		cards.layout(0, 0, 480, 800);
		StringBuilder picked = new StringBuilder();
		for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
			picked.append(((android.widget.Checkable) cards.findViewHolderForAdapterPosition(i).itemView).isChecked() ? 1 : 0);
		}
		return picked.toString();
	}

	/** The card row (it opens the add-card screen), the saved card picked. */
	private static void pickCard(FreshActivity menus, int row, int list, PaymentOption option) throws Exception {
		View page = menus.getTopFragment().getView();
		page.findViewById(row).performClick();
		// The row's click starts a screen whose wallet_type extra must be the option's ordinal; it
		// is consumed here.
		assertEquals(option.getOrdinal(), shadowOf(menus).getNextStartedActivity().getIntExtra("wallet_type", 0));
		click(page.findViewById(list), 0, 0);
		assertEquals(option, menus.getPaymentOption());
	}

	/** Places the order; the gateway's checkout opened for it, if asked for. */
	private static Intent placeOrder(FreshActivity menus, boolean gateway) throws Exception {
		menus.buttonPlaceOrder.performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		idle();
		// Each poll idles the main looper 500 ms. Without a gateway the first poll ends the wait.
		// With one, polling goes on until the next started screen is the gateway's checkout
		// activity, and any other started screen is taken off the queue on the way.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Intent next = shadowOf(menus).peekNextStartedActivity();
			return !gateway || next != null && (next.getComponent().getClassName().equals(CheckoutActivity.class.getName())
					|| shadowOf(menus).getNextStartedActivity() == null);
		});
		return gateway ? shadowOf(menus).getNextStartedActivity() : null;
	}

	private static void answerGateway(FreshActivity menus, Intent gateway) throws Exception {
		// The checkout screen's start intent comes back with result code 1 and a RESULT holding a
		// payment id, an order id and a signature.
		shadowOf(menus).receiveResult(gateway, 1, new Intent().putExtra("RESULT",
				"{\"razorpay_payment_id\":\"pay_1\",\"razorpay_order_id\":\"order_1\",\"razorpay_signature\":\"s\"}"));
		idle();
		// Started services without an explicit component are skipped until the callback one is
		// reached.
		Intent check = shadowOf(menus).getNextStartedService();
		while (check.getComponent() == null) {
			check = shadowOf(menus).getNextStartedService();
		}
		// The callback service runs on the test thread, then pending main-thread work runs.
		Robolectric.buildIntentService(RazorpayCallbackService.class, check).create().handleIntent();
		idle();
	}

	private static String message() {
		View text = ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage);
		// An empty string rather than null when the latest dialog has no message view, so the
		// waitFor conditions can call string methods on it.
		return text == null ? "" : ((TextView) text).getText().toString();
	}

	private static void placed() throws Exception { // the order complete dialog
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
	}

	private int orders() throws Exception {
		return post("/order_history", "access_token", token).getJSONArray("data").length();
	}

	/** A dish in the cart, the checkout opened from the cart bar. */
	private static FreshActivity openCheckout() throws Exception {
		FreshActivity menus = ServerSession.openFresh(Config.getMenusClientId(), HERE);
		FreshActivityTest.pickAddress(menus);
		RecyclerView restaurants = menus.getMenusFragment().getView().findViewById(R.id.recyclerViewRestaurant);
		// The second of the two restaurants, index 1, is opened, and its menu is awaited.
		waitFor(() -> restaurants.getAdapter().getItemCount() == 2);
		click(restaurants, 1, 0);
		waitFor(() -> menus.getVendorMenuResponse() != null);
		idle();
		// The item at index 1 goes into the cart, then the cart bar opens the checkout, which is
		// ready once its response arrives.
		click(menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems), 1, 0);
		menus.getTopFragment().getView().findViewById(R.id.buttonAddToCart).performClick();
		idle();
		menus.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		waitFor(() -> menus.getUserCheckoutResponse() != null);
		idle();
		return menus;
	}
}
