/*
 * Drives the app's payment screens under Robolectric against a server that each test starts, signs
 * in to and stops: the wallet from the menu, Paytm linking and recharge, saved cards, the debt
 * payment, the pay app's addresses, sends and requests, the partner Paytm callback and the Star
 * checkout. Each test sets up server state through the server object's hooks or by posting
 * requests with the signed-in token, then opens screens with open or opened, clicks views, and
 * waits or idles the main looper before asserting on views, dialogs and the server's own answers.
 * A test that changes what the server offers calls signIn again afterwards, since the login answer
 * is what carries those offers into the app. The helpers hasText, lastLoaderShows, open and opened
 * sit at the end and are not private.
 */
package product.clicklabs.jugnoo.wallet;

import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.home.PaytmCallbackService;
import com.mivevex.pay.activities.MainActivity;
import com.mivevex.pay.activities.AddPaymentAddressActivity;
import com.mivevex.pay.activities.SelectContactActivity;
import com.mivevex.pay.activities.SendMoneyActivity;
import com.mivevex.pay.activities.TranscCompletedActivity;
import com.paytm.pgsdk.TransactionManager;
import com.razorpay.CheckoutActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MivevexStarActivity;
import product.clicklabs.jugnoo.MivevexStarSubscribedActivity;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.fragments.StarSubscriptionCheckoutFragment;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.commonpayment.CommonPaymentActivity;
import product.clicklabs.jugnoo.promotion.PartnerTypesActivity;
import product.clicklabs.jugnoo.promotion.fulltimepartner.FullTimePartnerActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.fragments.AddCardWebViewFragment;
import product.clicklabs.jugnoo.wallet.fragments.WalletFragment;
import product.clicklabs.jugnoo.wallet.fragments.WalletRechargeFragment;

/** The payment screens open from their callers, signed in through the stand-in server's login answer. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

	/**
	 * The one account every test uses: signIn logs in with it, and lastOtp and creditWallet look
	 * it up, so codes and credits reach the same user the token belongs to.
	 */
	private static final String PHONE = "+919876500001";

	/**
	 * Started anew in startServer and stopped in stopServer, so each test begins from the server's
	 * fresh state.
	 */
	private StandInServer server;
	/**
	 * A bare AppCompatActivity used only as a starting point: menu clicks and wallet core calls
	 * launch from it, and shadowOf(host) hands back the intent it started.
	 */
	private Activity host;
	/**
	 * Access token from the latest signIn; a test that signs in again replaces it, and every post
	 * passes it to act as the same user.
	 */
	private String token;

	/**
	 * Runs before each test in this order: the server must be up before signIn posts to it, and
	 * host is built only after the login answer is in.
	 */
	@Before
	public void startServer() throws Exception {
		server = ServerSession.start();
		// no Google Play services here: the gateway's advertising-id task gets no binding (else it blocks the AsyncTask queue)
		shadowOf(MyApplication.getInstance()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		// Gives every test a token from the start; tests that need other offers sign in again once
		// the server offers them.
		signIn();
		host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
	}

	private void signIn() throws Exception {
		// A fixed phone and a fixed location, so every login in the class is the same request.
		token = ServerSession.signIn(PHONE, new LatLng(30.7, 76.8));
	}

	/**
	 * Order matters: the looper is drained while the server is still up, the static Paytm response
	 * is cleared, and only then is the server stopped.
	 */
	@After
	public void stopServer() {
		shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's clicks are enabled again by a posted task
		// setTestResponse is a static call, so the success bundle from payPartnerByPaytm would
		// otherwise still be set for the next test.
		TransactionManager.setTestResponse(null);
		server.stop();
	}

	@Test
	public void walletOpensFromTheMenuWithTheServersBalance() throws Exception {
		// Sets a local balance of 75 so that the wait below for 0 shows the value was replaced by
		// the server's balance, not left over from local data.
		Data.userData.setMivevexBalance(75);
		// clickMenu returns the intent the menu started; open checks that it targets
		// PaymentActivity before building it.
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		TextView amount = wallet.findViewById(R.id.walletAmountText);
		// The server's balance for this account is 0; the wait ends once the app has stored that
		// answer.
		waitFor(() -> Data.userData.getMivevexBalance() == 0);
		// Runs the view updates posted after the data changed before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Expected text goes through the app's own money format, so the assert does not depend on
		// how 0 is printed.
		assertEquals(Utils.getMoneyDecimalFormat().format(0), amount.getText().toString());
		assertTrue(amount.isShown());
		assertFalse(wallet.isFinishing());
	}

	@Test
	public void paytmAddMoneyNotPaidShowsTheMessage() throws Exception {
		// Enabled only in local user data, with no wallet linked on the server, so the payment
		// below cannot be completed.
		Data.userData.setPaytmEnabled(1);
		MyApplication.getInstance().getWalletCore().openWalletPayment(host, PaymentOption.PAYTM.getOrdinal());
		// The intent openWalletPayment started from host is taken off host's shadow and opened.
		PaymentActivity wallet = open(shadowOf(host).getNextStartedActivity(), PaymentActivity.class);
		WalletRechargeFragment recharge = (WalletRechargeFragment) wallet.getSupportFragmentManager()
				.findFragmentByTag(WalletRechargeFragment.class.getName());
		assertEquals(wallet.getString(R.string.add_money), ((TextView) recharge.requireView().findViewById(R.id.buttonAddMoney)).getText().toString());
		((EditText) recharge.requireView().findViewById(R.id.editTextAmount)).setText("50");
		// The first click asks to confirm the amount, as the back test shows; the second confirms
		// it and starts the payment.
		recharge.requireView().findViewById(R.id.buttonAddMoney).performClick();
		recharge.requireView().findViewById(R.id.buttonAddMoney).performClick();
		// Waits for the fragment's view state to become 1 before the dialog is read.
		waitFor(() -> recharge.getViewState() == 1);
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		assertTrue(hasText(message.getWindow().getDecorView(), "The payment was not completed"));
		// Balance still 0: the 50 asked for was not added.
		assertEquals(0, Data.userData.getMivevexBalance(), 0);
	}

	@Test
	public void transactionsListWhatTheUserDid() throws Exception {
		// One add-money request of 50 recorded on the server before the wallet opens, so the
		// transaction list holds exactly one row.
		post("/add_money_to_wallet", "access_token", token, "wallet_type", "9", "amount", "50");
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		assertTrue(hasText(wallet.findViewById(R.id.transactionsLayout), "Transactions")); // the row's name, in the row tapped
		wallet.findViewById(R.id.transactionsLayout).performClick();
		// Lets the fragment change started by the click run before the list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = wallet.findViewById(R.id.recyclerViewWalletTransactions);
		// Waits for exactly one row, which also shows no other transaction is listed.
		waitFor(() -> list.getChildCount() == 1);
		assertTrue(list.isShown());
		assertEquals("Money added to wallet", ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
		// The request posted above was never paid, so its row reads "Not paid".
		assertEquals("Not paid", ((TextView) list.getChildAt(0).findViewById(R.id.textViewStatus)).getText().toString());
	}

	@Test
	public void walletLinkedWithTheCodeSentShowsItsBalanceAndAWrongCodeIsRefused() throws Exception {
		// Offered before signing in again, so the login answer lists Paytm and the wallet shows
		// its row.
		server.offerPaymentMode("paytm");
		signIn();
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		assertEquals("Paytm Wallet", ((TextView) wallet.findViewById(R.id.walletPaytmText)).getText().toString());
		wallet.findViewById(R.id.paytmLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first submit asks the server to send a code; the button turning to the verify text
		// marks that step as done.
		wallet.findViewById(R.id.buttonSubmit).performClick();
		waitFor(() -> wallet.getString(R.string.verify).equals(((TextView) wallet.findViewById(R.id.buttonSubmit)).getText().toString()));
		// The code the server sent to PHONE, read back from the server object.
		String code = server.lastOtp(PHONE);
		((EditText) wallet.findViewById(R.id.editTextOtp)).setText(code.equals("0000") ? "1111" : "0000");
		wallet.findViewById(R.id.buttonSubmit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"The code is not valid"));
		// The refused code leaves Paytm unlinked.
		assertEquals(0, Data.userData.getPaytmEnabled());
		ShadowDialog.getLatestDialog().dismiss();
		((EditText) wallet.findViewById(R.id.editTextOtp)).setText(code);
		wallet.findViewById(R.id.buttonSubmit).performClick();
		waitFor(() -> Data.userData.getPaytmEnabled() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The balance text shows only once the wallet is linked.
		assertTrue(wallet.findViewById(R.id.paytmBalanceText).isShown());
	}

	@Test
	public void addMoneyLeftByBackKeepsTheAmountTypedAndChargesNothing() throws Exception {
		server.offerPaymentMode("paytm");
		// Links the Paytm wallet straight through the server: ask for a code, then link with the
		// code the server sent, both with the same wallet_type.
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		// 100 in the linked wallet, checked again at the end to show nothing was charged.
		server.creditWallet(PHONE, "paytm", 100);
		// Signs in again so the login answer reports the linked wallet.
		signIn();
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		waitFor(() -> Data.userData.getPaytmEnabled() == 1);
		wallet.findViewById(R.id.paytmLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment recharge = wallet.getSupportFragmentManager().findFragmentByTag(WalletRechargeFragment.class.getName());
		View page = recharge.requireView();
		((EditText) page.findViewById(R.id.editTextAmount)).setText("50");
		page.findViewById(R.id.buttonAddMoney).performClick(); // asks to confirm the amount
		assertTrue(page.findViewById(R.id.textViewConfirm).isShown());
		wallet.onBackPressed(); // back leaves the confirmation for the amount typed
		shadowOf(Looper.getMainLooper()).idle();
		// The recharge page is still on screen, with its confirmation hidden again.
		assertTrue(page.isShown());
		assertFalse(page.findViewById(R.id.textViewConfirm).isShown());
		assertEquals("50", ((EditText) page.findViewById(R.id.editTextAmount)).getText().toString());
		page.findViewById(R.id.imageViewBack).performClick(); // the screen's arrow: back to the wallet
		shadowOf(Looper.getMainLooper()).idle();
		// The arrow removed the recharge fragment, yet the wallet screen stays open under it.
		assertFalse(recharge.isAdded());
		assertFalse(wallet.isFinishing());
		assertTrue(wallet.findViewById(R.id.paytmBalanceText).isShown());
		// Still 100 on the server: leaving by back and by the arrow charged nothing.
		assertEquals(100, post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);
	}

	@Test
	public void addMoneyAmountChangedAfterItsConfirmationIsConfirmedAgain() throws Exception {
		server.offerPaymentMode("paytm");
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		server.creditWallet(PHONE, "paytm", 100);
		// Set up before the screen opens, so the add money below ends with the wallet credited.
		server.bankPaysNext();
		signIn();
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		waitFor(() -> Data.userData.getPaytmEnabled() == 1);
		wallet.findViewById(R.id.paytmLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View page = wallet.getSupportFragmentManager().findFragmentByTag(WalletRechargeFragment.class.getName()).requireView();
		((EditText) page.findViewById(R.id.editTextAmount)).setText("50");
		page.findViewById(R.id.buttonAddMoney).performClick(); // asks to confirm 50
		((EditText) page.findViewById(R.id.editTextAmount)).setText("500");
		page.findViewById(R.id.buttonAddMoney).performClick(); // 500 was not confirmed: asks for it
		// The prompt is formatted with "500", so it follows the amount typed last and not the 50
		// confirmed earlier.
		assertEquals(wallet.getString(R.string.add_money_confirm, "500"), ((TextView) page.findViewById(R.id.textViewConfirm)).getText().toString());
		// Third click: confirms 500.
		page.findViewById(R.id.buttonAddMoney).performClick();
		// 100 credited plus the 500 confirmed gives 600; had the unconfirmed 50 been charged as
		// well, the balance would read 650.
		waitFor(() -> Data.userData.getPaytmBalance() == 600);
	}

	@Test
	public void paystackPageLeftByItsArrowSavesNoCard() throws Exception {
		// Offered before signing in again, so the login answer shows the Paystack card row.
		server.offerPaymentMode("pay_stack_card");
		signIn();
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		TextView label = wallet.findViewById(R.id.payStackCardLabel);
		// The label before the card page opens, compared after leaving to show no card changed it.
		String before = label.getText().toString();
		wallet.findViewById(R.id.payStackCardLayout).performClick();
		// The card web page is added after the click, so the wait is for its fragment before the
		// arrow is looked up.
		waitFor(() -> wallet.getSupportFragmentManager().findFragmentByTag(AddCardWebViewFragment.class.getName()) != null);
		shadowOf(Looper.getMainLooper()).idle();
		wallet.getSupportFragmentManager().findFragmentByTag(AddCardWebViewFragment.class.getName()).requireView()
				.findViewById(R.id.imageViewBack).performClick();
		// Idles a full second so the delayed parts of leaving the page run before the fragments
		// are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(wallet.getSupportFragmentManager().findFragmentByTag(AddCardWebViewFragment.class.getName()));
		// Back on the wallet fragment, shown again, with the activity still running.
		assertTrue(wallet.getSupportFragmentManager().findFragmentByTag(WalletFragment.class.getName()).isVisible());
		assertFalse(wallet.isFinishing());
		assertEquals(before, label.getText().toString());
		// The cards list at position 1 of payment_mode_config_data has no entries: leaving the
		// page saved no card.
		assertEquals(0, post("/reload_my_profile", "access_token", token).getJSONObject("user_data").getJSONArray("payment_mode_config_data")
				.getJSONObject(1).getJSONArray("cards_data").length());
	}

	@Test
	public void debtPaymentCancelledAtTheGatewayShowsWhy() throws Exception {
		// the intent HomeActivity's debt dialog builds
		CommonPaymentActivity debt = Robolectric.buildActivity(CommonPaymentActivity.class,
				new Intent(host, CommonPaymentActivity.class).putExtra("debt_amount", 40.0)).setup().get();
		// The debt screen opened with 40 owed; paying starts the gateway for a result.
		debt.findViewById(R.id.buttonPay).performClick();
		// Waits until the screen has asked for an activity result, which the gateway's start does.
		waitFor(() -> shadowOf(debt).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult checkout = shadowOf(debt).getNextStartedActivityForResult();
		// The screen started is Razorpay's CheckoutActivity.
		assertEquals(CheckoutActivity.class.getName(), checkout.intent.getComponent().getClassName());
		// Sends back a cancel with no data, as when the gateway page is left without paying.
		shadowOf(debt).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null);
		// Lets the result handling run so its dialog is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing());
		assertTrue(hasText(message.getWindow().getDecorView(), debt.getString(R.string.payment_cancelled_by_user)));
		// The cancel leaves the debt screen open for another try.
		assertFalse(debt.isFinishing());
	}

	@Test
	public void debtBelowTheMinimumIsRefusedBeforeTheGateway() throws Exception {
		CommonPaymentActivity debt = Robolectric.buildActivity(CommonPaymentActivity.class,
				new Intent(host, CommonPaymentActivity.class).putExtra("debt_amount", 0.5)).setup().get();
		debt.findViewById(R.id.buttonPay).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"The amount is below the minimum of 1"));
		// No gateway was started for the refused amount.
		assertNull(shadowOf(debt).getNextStartedActivityForResult());
	}

	@Test
	public void cardAddedIsListedAndRemovedIsGone() throws Exception {
		server.offerPaymentMode("stripe_cards");
		signIn();
		// Kept as a controller so the screen can be recreated later in the test, as a rotation
		// would.
		ActivityController<PaymentActivity> screen = opened(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		PaymentActivity wallet = screen.get();
		TextView label = wallet.findViewById(R.id.stripeCardsLabel);
		// With no card saved, the cards row offers to add one.
		assertTrue(hasText(wallet.findViewById(R.id.stripCardsLayout), wallet.getString(R.string.add_card)));
		wallet.findViewById(R.id.stripCardsLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) wallet.findViewById(R.id.edtCardNumber)).setText("4242 4242 4242 4242");
		EditText date = wallet.findViewById(R.id.edtDate);
		date.setText("01/20"); // a card whose expiry has passed is refused
		((EditText) wallet.findViewById(R.id.edtCvv)).setText("123");
		((EditText) wallet.findViewById(R.id.edtCardHolderName)).setText("Asha Rao");
		assertEquals(wallet.getString(R.string.add_card), ((TextView) wallet.findViewById(R.id.btnAddCard)).getText().toString());
		// The expired date of 01/20 is refused on the field itself, before anything is sent.
		wallet.findViewById(R.id.btnAddCard).performClick();
		assertEquals(wallet.getString(R.string.invalid_expiry_date), String.valueOf(date.getError()));
		// A date still ahead, so the card can be saved.
		date.setText("12/99");
		shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click then
		wallet.findViewById(R.id.btnAddCard).performClick();
		// Waits for the dialog that reports the card saved.
		waitFor(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Card added"));
		// The server stored the holder name typed, on the first card of the card mode's list.
		assertEquals("Asha Rao", post("/reload_my_profile", "access_token", token).getJSONObject("user_data")
				.getJSONArray("payment_mode_config_data").getJSONObject(1).getJSONArray("cards_data").getJSONObject(0).getString("name_on_card"));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// Closing the dialog then idling a second lets the label update run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With one card saved, the row now offers to view cards.
		assertEquals(wallet.getString(R.string.view_cards), label.getText().toString());
		wallet.findViewById(R.id.stripCardsLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.recreate(); // rotated: the wallet opens again over the cards, and back shows them
		// After recreate, screen.get() is a new activity; wallet still points to the old one, so
		// views from here on are looked up through screen.get().
		screen.get().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView cards = screen.get().findViewById(R.id.cards_recycler);
		assertEquals(1, cards.getChildCount());
		// Only the last four digits of 4242 4242 4242 4242 are shown.
		assertEquals("•••• •••• •••• 4242", ((TextView) cards.getChildAt(0).findViewById(R.id.titleText)).getText().toString());
		// Tapping the card's type image asks to remove the card; the OK below confirms.
		cards.getChildAt(0).findViewById(R.id.imageTypeOfCard).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Card removed"));
		// The progress dialog shown while removing is gone once removal is reported.
		assertFalse(lastLoaderShows());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With the only card removed, the row offers to add a card again.
		assertEquals(wallet.getString(R.string.add_card), ((TextView) screen.get().findViewById(R.id.stripeCardsLabel)).getText().toString());
		// No card left in the server's card list.
		assertEquals(0, new JSONObject(post("/reload_my_profile", "access_token", token).toString()).getJSONObject("user_data")
				.getJSONArray("payment_mode_config_data").getJSONObject(1).getJSONArray("cards_data").length());
	}

	/** The pay app opened from the wallet by a user with no payment address yet, the phone's contacts readable. */
	private MainActivity openPay() throws Exception {
		// Offered before the sign-in below so the login answer includes the pay app.
		server.offerPaymentMode("mivevex_pay");
		signIn(); // the login gives the pay app's part
		// Contacts permission granted before the pay app's screens are opened, so they can read
		// the phone's contacts.
		ServerSession.allow(Manifest.permission.READ_CONTACTS);
		MyApplication.getInstance().getWalletCore().openWalletRecharge(host, PaymentOption.MIVEVEX_PAY.getOrdinal());
		// The intent openWalletRecharge started from host; open checks it is the pay app's
		// MainActivity.
		return open(shadowOf(host).getNextStartedActivity(), MainActivity.class);
	}

	@Test
	public void payAddressAddedIsOfferedAndSendingToItIsRefused() throws Exception {
		MainActivity pay = openPay();
		pay.findViewById(R.id.sendMoneyImg).performClick();
		// Built by hand, not with open, to keep the controller for the pause and resume below.
		ActivityController<SelectContactActivity> screen = Robolectric.buildActivity(SelectContactActivity.class,
				shadowOf(pay).getNextStartedActivity()).setup();
		SelectContactActivity contacts = screen.get();
		assertEquals(contacts.getString(R.string.add_payment_address), ((TextView) contacts.findViewById(R.id.addAddressBtn)).getText().toString());
		contacts.findViewById(R.id.addAddressBtn).performClick();
		AddPaymentAddressActivity add = open(shadowOf(contacts).getNextStartedActivity(), AddPaymentAddressActivity.class);
		((EditText) add.findViewById(R.id.nameET)).setText("Asha");
		((EditText) add.findViewById(R.id.vpaET)).setText("asha@bank");
		assertEquals(add.getString(R.string.submit), ((TextView) add.findViewById(R.id.submitBtn)).getText().toString());
		// Submitting saves the address and finishes the form; the wait ends once it is finishing.
		add.findViewById(R.id.submitBtn).performClick();
		waitFor(add::isFinishing);
		// Pauses and resumes the contacts screen, as when the finished form returns to it, before
		// the list is read.
		screen.pause().resume();
		RecyclerView addresses = contacts.findViewById(R.id.recyclerViewAddresses);
		// One row: the address just added.
		waitFor(() -> addresses.getChildCount() == 1);
		addresses.getChildAt(0).findViewById(R.id.container).performClick();
		SendMoneyActivity send = open(shadowOf(contacts).getNextStartedActivity(), SendMoneyActivity.class);
		((EditText) send.findViewById(R.id.amountET)).setText("20");
		assertEquals(send.getString(R.string.send), ((TextView) send.findViewById(R.id.sendBtn)).getText().toString());
		// Sending to the new address is refused with the not completed message.
		send.findViewById(R.id.sendBtn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"The payment was not completed"));
		// The send screen stays open after the refusal.
		assertFalse(send.isFinishing());
	}

	@Test
	public void payAddressTappedOfThreeIsTheOnePaidAndTheOneDeletedIsGone() throws Exception {
		for (String name : new String[]{"Asha", "Ravi", "Meera"}) {
			// Posted with the token from startServer; openPay signs in again, but as the same
			// PHONE account, so the three addresses are still this user's.
			post("/pay/add_payment_address", "access_token", token, "user_name", name, "vpa", name.toLowerCase() + "@bank");
		}
		MainActivity pay = openPay();
		pay.findViewById(R.id.sendMoneyImg).performClick();
		SelectContactActivity contacts = open(shadowOf(pay).getNextStartedActivity(), SelectContactActivity.class);
		RecyclerView addresses = contacts.findViewById(R.id.recyclerViewAddresses);
		// Waits on the adapter's count, since the rows are only laid out by the call below.
		waitFor(() -> addresses.getAdapter().getItemCount() == 3);
		// Lays the list out so rows exist as children and getChildAt can reach them by position.
		AccountScreensTest.layOut(addresses);
		// Position 1 is Ravi, the second posted, so the list keeps the posting order.
		addresses.getChildAt(1).findViewById(R.id.container).performClick();
		assertEquals("ravi@bank", shadowOf(contacts).getNextStartedActivity().getStringExtra(SendMoneyActivity.KEY_ADDRESS));
		EditText search = contacts.findViewById(R.id.searchET);
		search.setText("mee"); // filtered: the third alone, first in the list
		AccountScreensTest.layOut(addresses);
		addresses.getChildAt(0).findViewById(R.id.container).performClick();
		assertEquals("meera@bank", shadowOf(contacts).getNextStartedActivity().getStringExtra(SendMoneyActivity.KEY_ADDRESS));
		// Clearing the search brings all three back, in the original order.
		search.setText("");
		AccountScreensTest.layOut(addresses);
		// Deletes the second row, Ravi; the dialog's OK confirms.
		addresses.getChildAt(1).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// Waits for the list to hold two addresses.
		waitFor(() -> addresses.getAdapter().getItemCount() == 2);
		AccountScreensTest.layOut(addresses);
		// Meera moved up to position 1 after Ravi's row went.
		assertEquals("Meera", ((TextView) addresses.getChildAt(1).findViewById(R.id.name)).getText().toString());
		// The server keeps Asha and Meera, in that order, with Ravi removed.
		assertEquals("[{\"user_name\":\"Asha\",\"vpa\":\"asha@bank\"},{\"user_name\":\"Meera\",\"vpa\":\"meera@bank\"}]",
				post("/pay/fetch_payment_addresses", "access_token", token).getJSONArray("vpa_list").toString());
	}

	@Test
	public void savedCardRemovedIsTheOneTappedOfThree() throws Exception {
		server.offerPaymentMode("stripe_cards");
		for (String last4 : new String[]{"1111", "2222", "3333"}) {
			// The client secret's part before "_secret_" is the setup intent id the confirm call
			// needs.
			String intent = post("/stripe/get_client_secret", "access_token", token).getString("client_secret").split("_secret_")[0];
			// Each confirm saves one visa card, ending in 1111, 2222 and 3333 in turn.
			post("/stripe/confirm_3d_card", "access_token", token, "setup_intent_id", intent, "last_4", last4, "brand", "visa");
		}
		// Signs in again so the login answer carries the three cards.
		signIn();
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		wallet.findViewById(R.id.stripCardsLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView cards = wallet.findViewById(R.id.cards_recycler);
		AccountScreensTest.layOut(cards);
		// Position 1 is the card ending in 2222, the second saved.
		cards.getChildAt(1).findViewById(R.id.imageTypeOfCard).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Card removed"));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AccountScreensTest.layOut(cards);
		assertEquals(2, cards.getChildCount());
		// Two cards remain, and 3333 moved up to position 1.
		assertEquals("•••• •••• •••• 3333", ((TextView) cards.getChildAt(1).findViewById(R.id.titleText)).getText().toString());
		org.json.JSONArray saved = post("/reload_my_profile", "access_token", token).getJSONObject("user_data")
				.getJSONArray("payment_mode_config_data").getJSONObject(1).getJSONArray("cards_data");
		// Both remaining last-4 values joined by a space, so one assert checks which cards remain
		// and their order.
		assertEquals("1111 3333", saved.getJSONObject(0).getString("last_4") + " " + saved.getJSONObject(1).getString("last_4"));
	}

	@Test
	public void requestedMoneyShowsTheReceipt() throws Exception {
		MainActivity pay = openPay();
		// The request screen is clicked before the address exists; the contacts screen built after
		// the post below still finds it.
		pay.findViewById(R.id.requestMoneyImg).performClick();
		post("/pay/add_payment_address", "access_token", token, "user_name", "Ravi", "vpa", "ravi@bank");
		SelectContactActivity contacts = open(shadowOf(pay).getNextStartedActivity(), SelectContactActivity.class);
		RecyclerView addresses = contacts.findViewById(R.id.recyclerViewAddresses);
		waitFor(() -> addresses.getChildCount() == 1);
		addresses.getChildAt(0).findViewById(R.id.container).performClick();
		SendMoneyActivity request = open(shadowOf(contacts).getNextStartedActivity(), SendMoneyActivity.class);
		((EditText) request.findViewById(R.id.amountET)).setText("30");
		((EditText) request.findViewById(R.id.messageET)).setText("Lunch");
		request.findViewById(R.id.sendBtn).performClick();
		// Waits until sending the request has started the next screen.
		waitFor(() -> shadowOf(request).peekNextStartedActivity() != null);
		assertTrue(request.isFinishing()); // back from the receipt goes to the contacts, not to the request sent
		TranscCompletedActivity receipt = open(shadowOf(request).getNextStartedActivity(), TranscCompletedActivity.class);
		// The receipt shows the address asked.
		assertTrue(hasText(receipt.getWindow().getDecorView(), "ravi@bank"));
		assertTrue(hasText(receipt.getWindow().getDecorView(), "Lunch")); // the note typed
		// Matched exactly, since hasText compares whole texts, so one view reads "30".
		assertTrue(hasText(receipt.getWindow().getDecorView(), "30"));
	}

	@Test
	public void payTransactionsOpenTheirReceiptUnlessFailed() throws Exception {
		// One request of 30 with a note and one send of 20, both recorded on the server before the
		// wallet opens.
		post("/pay/request_money", "access_token", token, "receiver", "ravi@bank", "amount", "30", "message", "Lunch");
		post("/pay/send_money", "access_token", token, "receiver", "asha@bank", "amount", "20");
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		wallet.findViewById(R.id.transactionsLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = wallet.findViewById(R.id.recyclerViewWalletTransactions);
		// Two rows: the request and the send.
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.ll_item_contianer).performClick();
		// Row 0 starts nothing; with only two rows and row 1 being the request, row 0 is the send,
		// the failed one by the test's name.
		assertNull(shadowOf(wallet).getNextStartedActivity());
		list.getChildAt(1).findViewById(R.id.ll_item_contianer).performClick();
		TranscCompletedActivity receipt = open(shadowOf(wallet).getNextStartedActivity(), TranscCompletedActivity.class);
		// Row 1 is the request of 30 to ravi@bank, whose receipt opens.
		assertTrue(hasText(receipt.getWindow().getDecorView(), "Requested from ravi@bank"));
		assertTrue(hasText(receipt.getWindow().getDecorView(), "Lunch"));
	}

	/**
	 * Depth-first search: true at the first TextView, including Button and EditText, whose whole
	 * text equals text exactly; "30" will not match "₹30". The loop's instanceof check makes it
	 * skip views that are not groups, and a view tree with no match returns false.
	 */
	static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Paytm's answer, success, is not the gateway's: no payment reached it, so the partner payment is not paid. */
	@Test
	public void partnerPaytmSuccessTheGatewayHasNotSeenShowsNotPaid() throws Exception {
		FullTimePartnerActivity partner = payPartnerByPaytm();
		// Runs the callback service by hand on the intent the partner screen started, since no
		// service runs on its own in the test.
		Robolectric.buildIntentService(PaytmCallbackService.class, shadowOf(partner).getNextStartedService()).create().handleIntent();
		// Paytm's own success is not enough: with the gateway never paid for the order, the dialog
		// reports a failed payment.
		assertEquals(partner.getString(R.string.partner_payment_failed), partnerPaymentStatus(partner));
	}

	@Test
	public void partnerPaytmPaymentTheGatewayWasPaidForShowsPaid() throws Exception {
		FullTimePartnerActivity partner = payPartnerByPaytm();
		// The intent is taken, not peeked, so the order id it carries can be marked paid first.
		Intent check = shadowOf(partner).getNextStartedService();
		// Marks the order paid on the server before the service asks about it.
		server.gatewayPaid(check.getStringExtra("auth_order_id"));
		Robolectric.buildIntentService(PaytmCallbackService.class, check).create().handleIntent();
		// The success text is formatted with the order id read from the intent, parsed as an int.
		assertEquals(partner.getString(R.string.partner_payment_success, Integer.parseInt(check.getStringExtra("auth_order_id"))),
				partnerPaymentStatus(partner));
	}

	/** Full-time partner, Join, and the Paytm row of the payment methods; Paytm's screen says success; the screen once the app asks the server's word. */
	private FullTimePartnerActivity payPartnerByPaytm() throws Exception {
		// Partner programs and Paytm's all-in-one mode are offered before signing in again, so the
		// login answer lists both.
		server.offerPartnerPrograms();
		server.offerPaymentMode("paytm_all_in_one");
		signIn();
		Bundle success = new Bundle();
		success.putString("STATUS", "TXN_SUCCESS");
		// Fixes the answer of Paytm's transaction manager to a success bundle; stopServer clears
		// it after the test.
		TransactionManager.setTestResponse(success);
		// The free rides menu item opens the partner types screen.
		PartnerTypesActivity types = open(clickMenu(host, MenuInfoTags.FREE_RIDES), PartnerTypesActivity.class);
		types.findViewById(R.id.cvFullTimePartner).performClick();
		FullTimePartnerActivity partner = open(shadowOf(types).getNextStartedActivity(), FullTimePartnerActivity.class);
		partner.findViewById(R.id.btnNext).performClick();
		// Each idle lets the page change from the click before it run, so the next button is on
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
		partner.findViewById(R.id.btnJoin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) partner.findViewById(R.id.llPaymentOptions)).getChildAt(0).performClick();
		// Waits for the payment to start a service, then checks it is the Paytm callback.
		waitFor(() -> shadowOf(partner).peekNextStartedService() != null);
		// Peeking leaves the intent queued, so the caller can still take it with
		// getNextStartedService.
		assertEquals(PaytmCallbackService.class.getName(), shadowOf(partner).peekNextStartedService().getComponent().getClassName());
		return partner;
	}

	/** The words of the partner payment's status dialog. */
	private static String partnerPaymentStatus(FullTimePartnerActivity partner) {
		// Lets the callback's result reach the screen so the dialog fragment is added before it is
		// found.
		shadowOf(Looper.getMainLooper()).idle();
		// Found by the dialog class's full name, written out as a string rather than imported.
		DialogFragment status = (DialogFragment) partner.getSupportFragmentManager()
				.findFragmentByTag("product.clicklabs.jugnoo.promotion.fulltimepartner.fragments.PaymentStatusDialog");
		return ((TextView) status.requireView().findViewById(R.id.tvStatus)).getText().toString();
	}

	@Test
	public void starCheckoutOpensFromTheMenu() throws Exception {
		// With no plan on sale, the menu's Star item starts MivevexStarActivity, which open
		// checks.
		MivevexStarActivity star = open(clickMenu(host, MenuInfoTags.MIVEVEX_STAR), MivevexStarActivity.class);
		// the screen's header is the server's (SubscriptionData.header_text)
		assertFalse(((TextView) star.findViewById(R.id.headerText)).getText().toString().isEmpty());
		assertEquals("Join now", ((TextView) star.findViewById(R.id.joinNowBtn)).getText().toString());
		star.findViewById(R.id.joinNowBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Join adds the checkout fragment and it reaches the resumed state.
		assertTrue(star.getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName()).isResumed());
		View checkout = star.getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName()).requireView();
		assertFalse(checkout.findViewById(R.id.tvBalanceLabel).isShown()); // the wallet breakdown is hidden with its section
		assertEquals(star.getString(R.string.pay_now), ((TextView) checkout.findViewById(R.id.btnPay)).getText().toString());
	}

	/** The Star checkout the menu opens while plans are on sale: each plan's row holds its name and price, each way to pay its wallet. */
	@Test
	public void starCheckoutFromTheMenuShowsThePlansAndTheWaysToPay() throws Exception {
		server.offerPaymentMode("paytm");
		server.offerStarYearly();
		signIn();
		// With the yearly plan on sale, the menu's Star item starts MivevexStarSubscribedActivity
		// instead, which open checks.
		MivevexStarSubscribedActivity star = open(clickMenu(host, MenuInfoTags.MIVEVEX_STAR), MivevexStarSubscribedActivity.class);
		// The checkout fragment is already there when the screen opens, without a Join click.
		View checkout = star.getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName()).requireView();
		// Waits for the payment option card, shown once the ways to pay are filled in.
		waitFor(() -> checkout.findViewById(R.id.cvPaymentOption).isShown());
		String[][] plans = {{"Star monthly", "\u20B999/month"}, {"Star yearly", "\u20B9999/year"}};
		int[][] rows = {{R.id.rlPlan1, R.id.tvPlanName1, R.id.tvPrice1, R.id.tvPeriod1}, {R.id.rlPlan2, R.id.tvPlanName2, R.id.tvPrice2, R.id.tvPeriod2}};
		for (int i = 0; i < rows.length; i++) {
			View row = checkout.findViewById(rows[i][0]);
			// The plan's name is the failure message, naming the row that was hidden.
			assertTrue(plans[i][0], row.isShown());
			assertEquals(plans[i][0], ((TextView) row.findViewById(rows[i][1])).getText().toString());
			assertEquals(plans[i][1], ((TextView) row.findViewById(rows[i][2])).getText() + "" + ((TextView) row.findViewById(rows[i][3])).getText());
		}
		// The Paytm row carries the Paytm wallet title.
		assertTrue(hasText(checkout.findViewById(R.id.rlPaytm), star.getString(R.string.title_paytm_wallet)));
	}

	@Test
	public void starPlanTappedOfTwoIsTheOneBought() throws Exception {
		server.offerPaymentMode("paytm");
		server.offerStarYearly();
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		// 1000 in the linked wallet; the check at the end shows what was taken.
		server.creditWallet(PHONE, "paytm", 1000);
		signIn();
		// as the star benefits and the order complete dialog open it
		MivevexStarActivity star = open(new Intent(host, MivevexStarActivity.class), MivevexStarActivity.class);
		assertEquals("Star yearly", ((TextView) star.findViewById(R.id.secondPlanName)).getText().toString());
		// Picks the second plan before Join, so the checkout is for it.
		star.findViewById(R.id.secondPlan).performClick();
		star.findViewById(R.id.joinNowBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View checkout = star.getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName()).requireView();
		// Waits until the linked Paytm wallet is known, so its row can be picked.
		waitFor(() -> Data.userData.getPaytmEnabled() == 1);
		checkout.findViewById(R.id.rlPaytm).performClick();
		checkout.findViewById(R.id.btnPay).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"You are now a Star member"));
		// 1000 minus the yearly price of 999 leaves 1; the monthly 99 would leave 901.
		assertEquals(1, post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);
	}

	@Test
	public void starCheckoutLeftByBackKeepsThePlanPickedAndBuysNothing() throws Exception {
		server.offerStarYearly();
		signIn();
		MivevexStarActivity star = open(new Intent(host, MivevexStarActivity.class), MivevexStarActivity.class);
		star.findViewById(R.id.secondPlan).performClick();
		star.findViewById(R.id.joinNowBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back removes the checkout fragment but keeps the Star screen open.
		star.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(star.getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName()));
		assertFalse(star.isFinishing());
		// The second plan's radio still shows the picked drawable after coming back.
		assertEquals(R.drawable.ic_order_status_green,
				shadowOf(((ImageView) star.findViewById(R.id.radioImage2)).getDrawable()).getCreatedFromResId());
		// Join again reopens the checkout with the plan picked before the back.
		star.findViewById(R.id.joinNowBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(star.getSupportFragmentManager().findFragmentByTag(StarSubscriptionCheckoutFragment.class.getName())
				.requireArguments().getString("plan").contains("Star yearly"));
		// The subscription status is still 0: nothing was bought.
		assertEquals(0, post("/reload_my_profile", "access_token", token).getJSONObject("user_data")
				.getJSONObject("subscription_data").getInt("status"));
	}

	@Test
	public void payAddressFormLeftAfterItsContactPickIsCancelledSavesNothing() throws Exception {
		MainActivity pay = openPay();
		pay.findViewById(R.id.sendMoneyImg).performClick();
		SelectContactActivity contacts = open(shadowOf(pay).getNextStartedActivity(), SelectContactActivity.class);
		contacts.findViewById(R.id.addAddressBtn).performClick();
		AddPaymentAddressActivity add = open(shadowOf(contacts).getNextStartedActivity(), AddPaymentAddressActivity.class);
		((EditText) add.findViewById(R.id.nameET)).setText("Asha");
		((EditText) add.findViewById(R.id.vpaET)).setText("asha@bank");
		// The contact icon starts a pick for a result, answered below with a cancel and no data.
		add.findViewById(R.id.contactImg).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Cancelling the pick leaves the fields as typed.
		assertEquals("Asha", ((EditText) add.findViewById(R.id.nameET)).getText().toString());
		assertEquals("asha@bank", ((EditText) add.findViewById(R.id.vpaET)).getText().toString());
		add.findViewById(R.id.backBtn).performClick();
		// The form's own back button finishes it.
		assertTrue(add.isFinishing());
		// No address saved on the server.
		assertEquals(0, post("/pay/fetch_payment_addresses", "access_token", token).getJSONArray("vpa_list").length());
	}

	@Test
	public void mivevexPayOpensFromTheWallet() throws Exception {
		// Offered before the sign-in below, so the pay app is part of the login answer.
		server.offerPaymentMode("mivevex_pay");
		signIn(); // the login gives the pay app's part
		MyApplication.getInstance().getWalletCore().openWalletRecharge(host, PaymentOption.MIVEVEX_PAY.getOrdinal());
		MainActivity pay = open(shadowOf(host).getNextStartedActivity(), MainActivity.class);
		pay.findViewById(R.id.sendMoneyImg).performClick();
		// open checks the intent targets SelectContactActivity, which is what this test checks.
		open(shadowOf(pay).getNextStartedActivity(), SelectContactActivity.class);
	}

	/** Whether the loading box shown last (DialogPopup's boxes are progress dialogs) still covers the screen. */
	public static boolean lastLoaderShows() {
		// Keeps the last ProgressDialog among the dialogs shown, in the order shown; false when
		// none was shown.
		ProgressDialog last = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			last = dialog instanceof ProgressDialog ? (ProgressDialog) dialog : last;
		}
		return last != null && last.isShowing();
	}

	static <T extends Activity> T open(Intent intent, Class<T> screen) {
		// Returns the activity the controller built and brought through setup.
		return opened(intent, screen).get();
	}

	/** The same opening, by its controller (which can recreate the screen, as a rotation does). */
	static <T extends Activity> ActivityController<T> opened(Intent intent, Class<T> screen) {
		// Fails here when the intent targets another screen, before that screen is built; an
		// intent with no component throws instead.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume, so its views are ready to
		// click.
		return Robolectric.buildActivity(screen, intent).setup();
	}
}
