/*
 * Drives payments from the wallet, from the home's debt dialog and from the shuttle plans against
 * a server from ServerSession.start. Each test checks the result on screen and by posting to the
 * server directly. Each test begins signed in, with a bare host activity from whose menu intents
 * the screens are opened. signIn runs again after the server is told what to offer, which
 * refreshes the token and Data.userData. Steps outside the app are played by hand: the checkout's
 * result is fed back with receiveResult, and the card page's success URL is opened and then
 * reported to the web view's client.
 */
package product.clicklabs.jugnoo.wallet;

import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.wallet.PaymentsTest.hasText;
import static product.clicklabs.jugnoo.wallet.PaymentsTest.open;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.razorpay.CheckoutActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.time.Duration;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.commonpayment.CommonPaymentActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.subscriptions.activities.ShuttleSubscriptions;
import product.clicklabs.jugnoo.subscriptions.activities.SubscriptionDetail;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.fragments.AddCardWebViewFragment;
import product.clicklabs.jugnoo.wallet.fragments.WalletFragment;
import product.clicklabs.jugnoo.wallet.fragments.WalletTopupFragment;

/** Payments from the wallet and the plans to their results, paid where the stand-in's bank or wallet has the money. */
@RunWith(RobolectricTestRunner.class)
public class PaymentResultsTest {

	/**
	 * The requests and the wallet credit in this class all use this number.
	 */
	private static final String PHONE = "+919876500004";

	private StandInServer server;
	/**
	 * Set by signIn and replaced each time it runs, so the posts use the latest token.
	 */
	private String token;
	/**
	 * A bare activity, passed to clickMenu to get the menu's intents.
	 */
	private Activity host;

	@Before
	public void startServer() throws Exception {
		server = ServerSession.start();
		// Robolectric makes binding to this action fail, so a bind for the advertising id service
		// is refused at once instead of waiting on a connection.
		shadowOf(MyApplication.getInstance()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		signIn();
		host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	/**
	 * Calling this again after the server's offers change is what brings those offers into
	 * Data.userData.
	 */
	private void signIn() throws Exception {
		token = ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stopServer() {
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	@Test
	public void debtOfARefusedRequestPaidAtTheGatewayIsClearedAndTheHomeHasTheBalance() throws Exception {
		// These statics outlive a test, so they are cleared before the home opens.
		HomeActivity.passengerScreenMode = null;
		HomeActivity.lastKnownLocation = null;
		post("/request_ride", "access_token", token, "region_id", "1", "latitude", "30.7333", "longitude", "76.7794");
		server.driverSets(PHONE, 114);
		post("/cancel_the_ride", "access_token", token); // the driver had come: the user owes the cancel fee
		// Signing in again reads the debt the cancel left, a balance of -20.
		signIn();
		assertEquals(-20, Data.userData.getMivevexBalance(), 0);
		HomeActivity home = ServerSession.openHome();
		// Pickup and drop are handed to the home as search results, without going through the
		// search screen.
		home.onPlaceSearchResult(new SearchResult("Pickup", "Pickup street", "", 30.7433, 76.7794), PlaceSearchListFragment.PlaceSearchMode.PICKUP);
		home.onPlaceSearchResult(new SearchResult("Drop", "Drop street", "", 30.7533, 76.7994), PlaceSearchListFragment.PlaceSearchMode.DROP);
		waitFor(() -> !home.getFareEstimateApi().getDirectionsResults().isEmpty()); // the route's answer moves the map, and the pickup with it
		// The first confirm asks for drivers, and once they arrive the second confirm requests the
		// ride, which the debt then refuses.
		home.findViewById(R.id.btnConfirm).performClick();
		waitFor(() -> !Data.autoData.getDrivers().isEmpty());
		home.findViewById(R.id.btnConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick(); // the pickup, asked about without a fix
		// The message the refusal dialog must carry, built from the same resource with the
		// currency symbol and the 20.0 owed.
		String owed = home.getString(R.string.request_failed_in_debt, Utils.getCurrencySymbol(Data.autoData.getCurrency()), "20.0");
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), owed));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// Kept so that the payment screen's result can be handed back to the home below.
		Intent pay = shadowOf(home).getNextStartedActivity();
		CommonPaymentActivity payment = open(pay, CommonPaymentActivity.class);
		payment.findViewById(R.id.buttonPay).performClick();
		Intent gateway = startedGateway(payment);
		// The order id comes from the OPTIONS JSON passed to the checkout, and marking it paid on
		// the server lets the app's report of it succeed.
		server.gatewayPaid(new JSONObject(gateway.getStringExtra("OPTIONS")).getString("order_id"));
		// Feeds back a checkout result as the gateway's screen would, with a payment id, order id
		// and signature in the RESULT extra.
		shadowOf(payment).receiveResult(gateway, 1, new Intent().putExtra("RESULT",
				"{\"razorpay_payment_id\":\"pay_4\",\"razorpay_order_id\":\"order_4\",\"razorpay_signature\":\"s\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(payment.isFinishing());
		// The home gets the payment screen's result code, after which the balance it fetches is 0.
		shadowOf(home).receiveResult(pay, shadowOf(payment).getResultCode(), null);
		waitFor(() -> Data.userData.getMivevexBalance() == 0);
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class); // the payment is among the wallet's transactions
		wallet.findViewById(R.id.transactionsLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = wallet.findViewById(R.id.recyclerViewWalletTransactions);
		// A single row named Dues paid records the payment.
		waitFor(() -> list.getChildCount() == 1 && "Dues paid".equals(((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString()));
	}

	@Test
	public void walletTopUpIsRefusedUntilTheBankPaysThenShowsTheNewBalance() throws Exception {
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		wallet.findViewById(R.id.walletCashLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View topUp = wallet.getSupportFragmentManager().findFragmentByTag(WalletTopupFragment.class.getName()).requireView();
		((EditText) topUp.findViewById(R.id.editTextAmount)).setText("40");
		// The server's bank refuses this payment, so the top-up fails and the balance stays 0.
		topUp.findViewById(R.id.buttonTopup).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"The payment was not completed"));
		assertEquals(0, Data.userData.getMivevexBalance(), 0);
		ShadowDialog.getLatestDialog().dismiss();
		// Only the next bank payment goes through, so the retried 40 is added.
		server.bankPaysNext();
		topUp.findViewById(R.id.buttonTopup).performClick();
		waitFor(() -> Data.userData.getMivevexBalance() == 40);
		shadowOf(Looper.getMainLooper()).idle();
		// The wallet shows the new balance in the app's money format.
		assertTrue(((TextView) wallet.findViewById(R.id.walletAmountText)).getText().toString().contains(Utils.getMoneyDecimalFormat().format(40)));
	}

	@Test
	public void paystackCardAddedOnTheGatewaysPageIsSavedAndTheWalletComesBack() throws Exception {
		server.offerPaymentMode("pay_stack_card");
		// Signing in after the offer brings the card mode into the wallet.
		signIn();
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		wallet.findViewById(R.id.payStackCardLayout).performClick();
		waitFor(() -> wallet.getSupportFragmentManager().findFragmentByTag(AddCardWebViewFragment.class.getName()) != null);
		shadowOf(Looper.getMainLooper()).idle();
		WebView page = wallet.findViewById(R.id.webView);
		// Built from the page the fragment loaded, with the card path turned into its success path
		// and the card's last four digits and brand appended.
		String success = shadowOf(page).getLastLoadedUrl().replace("/paystack/card?", "/paystack/card/success?") + "&last_4=4081&brand=visa";
		new URL(success).openStream().close(); // where the gateway's page sends the browser once the card is in
		// The page's finish is reported to the fragment's own client by hand, and on the success
		// URL it closes the page fragment and shows the wallet again.
		shadowOf(page).getWebViewClient().onPageFinished(page, success);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(wallet.getSupportFragmentManager().findFragmentByTag(AddCardWebViewFragment.class.getName()));
		assertTrue(wallet.getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName()).isVisible());
		TextView label = wallet.findViewById(R.id.payStackCardLabel); // the wallet's refetch offers the card
		waitFor(() -> wallet.getString(R.string.select_card).equals(label.getText().toString()));
		// Lets timed UI work run before the row is tapped again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		wallet.findViewById(R.id.payStackCardLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tapped row now lists the one saved card.
		assertEquals(1, ((RecyclerView) wallet.findViewById(R.id.cards_recycler)).getChildCount());
		// The server kept the card, and its last four digits are in the profile's payment mode
		// data.
		assertEquals("4081", post("/reload_my_profile", "access_token", token).getJSONObject("user_data").getJSONArray("payment_mode_config_data")
				.getJSONObject(1).getJSONArray("cards_data").getJSONObject(0).getString("last_4"));
	}

	@Test
	public void shuttlePlanIsPaidFromTheLinkedWalletPicked() throws Exception {
		server.offerCustomerPlans();
		server.offerPaymentMode("paytm");
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		// Credits 600 to the linked wallet so that it can pay for the plan.
		server.creditWallet(PHONE, "paytm", 600);
		signIn();
		// Opening the wallet makes the app fetch the wallet's linked state, which the wait below
		// sees arrive.
		open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		waitFor(() -> Data.userData.getPaytmEnabled() == 1);
		ShuttleSubscriptions plans = open(clickMenu(host, MenuInfoTags.SHUTTLE_SUBSCRIPTIONS), ShuttleSubscriptions.class);
		RecyclerView list = plans.findViewById(R.id.rvSubscriptions);
		waitFor(() -> list.getChildCount() == 2);
		// Picks the second of the two plans.
		list.getChildAt(1).performClick();
		SubscriptionDetail detail = open(shadowOf(plans).getNextStartedActivity(), SubscriptionDetail.class);
		RadioGroup ways = detail.findViewById(R.id.rgPaymentOptions);
		// Cash is checked by default, and the linked wallet is the second option.
		assertEquals(detail.getString(R.string.cash), ((RadioButton) ways.findViewById(ways.getCheckedRadioButtonId())).getText().toString());
		ways.getChildAt(1).performClick();
		assertEquals(detail.getString(R.string.title_paytm_wallet), ((RadioButton) ways.getChildAt(1)).getText().toString());
		detail.findViewById(R.id.btnBuy).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"Month pass is yours"));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// Confirming the purchase dialog closes the plan's screen.
		assertTrue(detail.isFinishing());
		assertEquals(1, post("/customer/get_all_subscriptions", "access_token", token).getJSONObject("data")
				.getJSONArray("customer_subscriptions").length());
		// After the purchase the wallet holds 101 of the 600 credited.
		assertEquals(101.0, post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);
	}

	/** The checkout screen the activity started (the gateway's), past any other screen it started. */
	private static Intent startedGateway(Activity activity) throws InterruptedException {
		// Each poll takes the next started intent off the queue if it is for some other screen, so
		// the queue moves on until the checkout's intent is at its head, and an empty queue just
		// keeps waiting.
		waitFor(() -> {
			Intent next = shadowOf(activity).peekNextStartedActivity();
			if (next != null && !CheckoutActivity.class.getName().equals(next.getComponent().getClassName())) {
				shadowOf(activity).getNextStartedActivity();
			}
			return next != null && CheckoutActivity.class.getName().equals(next.getComponent().getClassName());
		});
		// The checkout's intent was only peeked, so it is taken off the queue here.
		return shadowOf(activity).getNextStartedActivity();
	}
}
