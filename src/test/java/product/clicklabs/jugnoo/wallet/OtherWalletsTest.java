/*
 * Drives the wallet screens through Robolectric against a server that ServerSession.start brings
 * up before each test and that is stopped after it. Each test signs in one phone, tells the server
 * what to offer, then clicks through the activities. It waits on Data.userData or on views for the
 * server's answers before it asserts. The link helper serves the two tests that link a wallet on
 * the add-wallet screen, while the recharge test links by posting to the server directly. The main
 * looper is idled after clicks so that queued UI work runs before the checks.
 */
package product.clicklabs.jugnoo.wallet;

import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.AccountScreensTest.dialogShows;
import static product.clicklabs.jugnoo.AccountScreensTest.layOut;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static product.clicklabs.jugnoo.wallet.PaymentsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.messaging.RemoteMessage;
import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.GCMIntentService;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.tutorials.NewUserFlow;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.utils.UtilsKt;

/** The Mobikwik and Freecharge wallets from their rows (the wallet screen, the new user's wallet step), a driver's Paytm recharge, and the transactions' pages. */
@RunWith(RobolectricTestRunner.class)
public class OtherWalletsTest {

	/**
	 * The server calls that read codes and credit wallets take this number, so they reach the same
	 * account that signIn opens.
	 */
	private static final String PHONE = "+919876500077";
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	/**
	 * Started anew before each test and stopped after it.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = ServerSession.start();
	}

	@After
	public void stopServer() {
		// Runs any UI work still queued while this test's server is up, before it is stopped.
		shadowOf(Looper.getMainLooper()).idle();
		ServerSession.closeScreens(); // else the deliveries home of one case hears the next one's push too
		server.stop();
	}

	/** Asks for the wallet's code on the add-wallet screen and sends the code the server sent. */
	private void link(Activity screen) throws Exception {
		// before the code is sent, the button says what it does and the field what it takes
		assertEquals(screen.getString(R.string.send_otp), ((TextView) screen.findViewById(R.id.buttonSubmit)).getText().toString());
		assertEquals(screen.getString(R.string.enter_otp), String.valueOf(((EditText) screen.findViewById(R.id.editTextOtp)).getHint()));
		// The first click asks for the code, and the same button then becomes the verify button,
		// which the wait below looks for.
		screen.findViewById(R.id.buttonSubmit).performClick();
		// The label turning to verify shows the server has issued the code, so lastOtp has one to
		// return.
		waitFor(() -> screen.getString(R.string.verify).equals(((TextView) screen.findViewById(R.id.buttonSubmit)).getText().toString()));
		((EditText) screen.findViewById(R.id.editTextOtp)).setText(server.lastOtp(PHONE));
		// The second click on the same button sends the code.
		screen.findViewById(R.id.buttonSubmit).performClick();
	}

	@Test
	public void mobikwikLinkedFromItsRowShowsItsBalanceAndAddingMoneyIsNotPaid() throws Exception {
		// Offered in this order, which sets the order of the rows checked below.
		server.offerPaymentMode("freecharge");
		server.offerPaymentMode("mobikwik");
		ServerSession.signIn(PHONE, HERE);
		Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		// Building PaymentActivity from the intent clickMenu returns opens the wallet the way the
		// menu item would.
		ActivityController<PaymentActivity> screen = Robolectric.buildActivity(PaymentActivity.class, clickMenu(host, MenuInfoTags.WALLET)).setup();
		PaymentActivity wallet = screen.get();
		TextView balance = wallet.findViewById(R.id.mobikwikBalanceText);
		ViewGroup rows = wallet.findViewById(R.id.paymentOptionsContainer); // in the order of the server's modes
		// freecharge was offered first and sits at index 1, mobikwik second at index 2, so one
		// other child comes ahead of the offered rows.
		assertEquals(2, rows.indexOfChild(wallet.findViewById(R.id.mobikwikLayout)));
		assertEquals(1, rows.indexOfChild(wallet.findViewById(R.id.freeChargeLayout)));
		// While the wallet is not linked, its row shows no balance.
		assertFalse(balance.isShown());
		// Tapping the unlinked row opens the add-wallet view on this same activity, which link
		// then drives.
		wallet.findViewById(R.id.mobikwikLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		link(wallet);
		// Linking ends asynchronously, and the balance view shows only once this flag in
		// Data.userData has turned to 1.
		waitFor(() -> Data.userData.getMobikwikEnabled() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(balance.isShown());

		// The credit is made on the server only, so the screen learns of it only when it fetches
		// again.
		server.creditWallet(PHONE, "mobikwik", 120);
		// The pause and resume make the screen fetch again, and the wait below sees the 120 reach
		// Data.userData.
		screen.pause().resume();
		waitFor(() -> Data.userData.getMobikwikBalance() == 120);
		shadowOf(Looper.getMainLooper()).idle();
		// The expected text comes from the app's own formatter, so the check holds whatever the
		// currency format is.
		assertEquals(UtilsKt.formatCurrencyAmount(120.0, wallet), balance.getText().toString());

		// Tapping the row now that it is linked opens the add-money view instead of the linking
		// one.
		wallet.findViewById(R.id.mobikwikLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) wallet.findViewById(R.id.editTextAmount)).setText("50");
		wallet.findViewById(R.id.buttonAddMoney).performClick();
		wallet.findViewById(R.id.buttonAddMoney).performClick();
		waitFor(() -> dialogShows("The payment was not completed"));
		// The payment did not go through, so the balance is still the 120 credited earlier.
		assertEquals(120, Data.userData.getMobikwikBalance(), 0);
	}

	@Test
	public void newUsersWalletStepLinksFreecharge() throws Exception {
		server.offerPaymentMode("freecharge");
		server.offerNewUserWalletStep();
		ServerSession.signIn(PHONE, HERE);
		// Because the server offers the new user's wallet step, opening the fresh home starts
		// NewUserFlow, which is picked up from the home's started activities below.
		FreshActivity fresh = ServerSession.openFresh(Config.getFreshClientId(), HERE);
		ActivityController<NewUserFlow> steps = Robolectric.buildActivity(NewUserFlow.class, shadowOf(fresh).getNextStartedActivity()).setup();
		NewUserFlow flow = steps.get();
		View container = flow.findViewById(R.id.optionsContainer);
		// The offered wallet's row is a direct child of the options container.
		assertEquals(container, flow.findViewById(R.id.freeChargeRow).getParent());
		assertNull(flow.findViewById(R.id.paytmRow)); // not offered: left out of the list
		flow.findViewById(R.id.freechargeOption).performClick();
		// The option starts PaymentActivity, and open builds it from that intent so link can work
		// on it.
		PaymentActivity add = open(shadowOf(flow).getNextStartedActivity(), PaymentActivity.class);
		link(add);
		// The add screen finishes itself once the server accepts the code.
		waitFor(add::isFinishing);
		// Resuming redraws the flow with the wallet linked: the link option is hidden and the
		// balance reads zero, formatted as the app formats money.
		steps.pause().resume();
		assertFalse(flow.findViewById(R.id.freechargeOption).isShown());
		assertEquals(UtilsKt.formatCurrencyAmount(Utils.getMoneyDecimalFormat().format(0), flow), ((TextView) flow.findViewById(R.id.freechargeBalance)).getText().toString());
	}

	/** A Paytm recharge a driver starts (its push, on the deliveries home) confirmed with its amount: the linked Paytm wallet holds it. */
	@Test
	public void aDriversPaytmRechargeConfirmedFromItsPushIsAddedToPaytm() throws Exception {
		server.offerPaymentMode("paytm");
		String token = ServerSession.signIn(PHONE, HERE);
		// The code must be requested before link_wallet, so that lastOtp has one to return.
		post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		ServerSession.openFresh(Config.getFreshClientId(), HERE);
		// The push goes straight to the service's onMessageReceived, with the flag set to the
		// ordinal of INITIATE_PAYTM_RECHARGE and the message the server builds for a 50 recharge
		// for this phone.
		Robolectric.setupService(GCMIntentService.class).onMessageReceived(new RemoteMessage.Builder("app")
				.addData("flag", String.valueOf(PushFlags.INITIATE_PAYTM_RECHARGE.getOrdinal()))
				.addData("message", server.driverRechargesPaytm(PHONE, 50)).build());
		shadowOf(Looper.getMainLooper()).idle();
		// Handling the push shows the recharge dialog, which is the latest one once the looper has
		// idled.
		Dialog recharge = ShadowDialog.getLatestDialog();
		((EditText) recharge.findViewById(R.id.editTextInput)).setText("50");
		assertEquals(recharge.getContext().getString(R.string.submit), ((TextView) recharge.findViewById(R.id.buttonSubmit)).getText().toString());
		// Submitting the entered 50 adds it to the linked wallet, and the dialog has closed by the
		// time the balance arrives.
		recharge.findViewById(R.id.buttonSubmit).performClick();
		waitFor(() -> Data.userData.getPaytmBalance() == 50);
		assertFalse(recharge.isShowing());
	}

	@Test
	public void payTransactionTappedOnTheNextPageOpensItsOwnReceipt() throws Exception {
		String token = ServerSession.signIn(PHONE, HERE);
		// Twelve requests to r1 through r12, for amounts 1 to 12, make more transactions than the
		// first page holds.
		for (int i = 1; i <= 12; i++) {
			post("/pay/request_money", "access_token", token, "receiver", "r" + i + "@bank", "amount", String.valueOf(i));
		}
		Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		PaymentActivity wallet = open(clickMenu(host, MenuInfoTags.WALLET), PaymentActivity.class);
		wallet.findViewById(R.id.transactionsLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView list = wallet.findViewById(R.id.recyclerViewWalletTransactions);
		// Eleven items means ten transactions plus the show-more row at position 10, which is
		// clicked next.
		waitFor(() -> list.getAdapter().getItemCount() == 11);
		// Laying the list out creates the view holders that findViewHolderForAdapterPosition
		// needs.
		layOut(list);
		list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.ll_show_more_container).performClick();
		// With all twelve loaded, the show-more row is gone and the list holds one item per
		// transaction.
		waitFor(() -> list.getAdapter().getItemCount() == 12);
		layOut(list);
		// Newest first, position 10 holds r2 and position 1 holds r11, and each tap must put its
		// own transaction in the receipt's txn_object extra.
		list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.ll_item_contianer).performClick();
		assertTrue(shadowOf(wallet).getNextStartedActivity().getStringExtra("txn_object").contains("Requested from r2@bank"));
		list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_item_contianer).performClick();
		assertTrue(shadowOf(wallet).getNextStartedActivity().getStringExtra("txn_object").contains("Requested from r11@bank"));
	}
}
