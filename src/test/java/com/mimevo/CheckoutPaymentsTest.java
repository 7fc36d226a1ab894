package com.mimevo;

import static com.mimevo.FreshActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.MainLooper.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.PlaceOrderResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PayData;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.fragments.WalletRechargeFragment;

/** The deliveries checkout's payment options other than cash, from their rows to the app's handling of the payment's end. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutPaymentsTest {

	private static final String PHONE = "+919812345678";
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = ServerSession.start();
	}

	@After
	public void stopServer() {
		ServerSession.closeScreens();
		server.stop();
	}

	@Test
	public void aUpiRequestPlacesTheOrderOnlyOnceTheGatewayIsPaid() throws Exception {
		server.offerPaymentMode("icici_upi");
		FreshActivity fresh = openCheckout();
		((EditText) fresh.getTopFragment().getView().findViewById(R.id.editTextIciciUpi)).setText("me@upi");
		assertEquals(PaymentOption.ICICI_UPI, fresh.getPaymentOption());

		placeOrder(fresh);
		waitFor(() -> fresh.getPlaceOrderResponse() != null);
		String expiry = text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_value_expiry));
		assertTrue(expiry, expiry.matches("0[34]:\\d\\d")); // the request's 240000 ms
		// polled while the request has time left: it still waits (the poll's answer closes the dialog); its time over, it is not paid
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNotEquals("Payment not received", String.valueOf(ShadowToast.getTextOfLatestToast()));
		server.timePasses(240000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> "Payment not received".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(fresh.getTopFragment() != null && !(fresh.getTopFragment() instanceof FreshHomeFragment));
		assertTrue(fresh.buttonPlaceOrder.isEnabled());

		// the next request cancelled from its dialog before it is paid
		placeOrder(fresh);
		waitFor(() -> fresh.getPlaceOrderResponse().getOrderId() == 2);
		Dialog request = ShadowDialog.getLatestDialog();
		request.findViewById(R.id.btnBack).performClick();
		idle();
		assertEquals("Cancel order", text(request.findViewById(R.id.btnSubmit)));
		request.findViewById(R.id.btnSubmit).performClick();
		waitFor(() -> "Payment request cancelled".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		placeOrder(fresh);
		waitFor(() -> fresh.getPlaceOrderResponse().getOrderId() == 3);
		server.gatewayPaid("3");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
		assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle)).startsWith(fresh.getString(R.string.pleased_to_deliver) + "3\n"));
	}

	@Test
	public void aUpiOrderPaidWhileTheAppWasClosedIsPlacedWhenItOpensAgain() throws Exception {
		server.offerPaymentMode("icici_upi");
		FreshActivity fresh = openCheckout();
		((EditText) fresh.getTopFragment().getView().findViewById(R.id.editTextIciciUpi)).setText("me@upi");
		placeOrder(fresh);
		waitFor(() -> fresh.getPlaceOrderResponse() != null);
		// the app goes (its pending status poll with it) for three minutes, and the request is paid meanwhile
		fresh.getHandler().removeCallbacksAndMessages(null);
		fresh.finish();
		PlaceOrderResponse request = Data.getPlaceOrderResponse(fresh.getServiceType());
		request.getIcici().setStartTime(request.getIcici().getStartTime() - 180000);
		Data.savePlaceOrderResponse(request, fresh.getServiceType());
		server.gatewayPaid("1");
		// opened again: the home finds the payment, the checkout comes back with the minute left of its request, whose poll places the order
		FreshActivity again = ServerSession.openFresh(Config.getFreshClientId(), HERE);
		String[] expiry = {""};
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			View left = ShadowDialog.getLatestDialog().findViewById(R.id.tv_value_expiry);
			expiry[0] = expiry[0].isEmpty() && left != null ? text(left) : expiry[0];
			return again.getTopFragment() != null && ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null;
		});
		assertTrue(expiry[0], expiry[0].matches("00:5\\d|01:00"));
		assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle)).startsWith(fresh.getString(R.string.pleased_to_deliver) + "1\n"));
	}

	@Test
	public void thePayAppsAnswerPlacesTheOrderOnlyWhenPaid() throws Exception {
		server.offerPaymentMode("mivevex_pay");
		ServerSession.signIn(PHONE, HERE);
		// the user's pay account, over the login's (the stand-in's has none: no route registers the user's own payment address)
		Data.setPayData(new Gson().fromJson("{\"pay\":{\"has_vpa\":1,\"account_status\":1,\"is_enabled\":1}}", PayData.class));
		FreshActivity fresh = openCheckout(false);
		fresh.getTopFragment().getView().findViewById(R.id.relativeLayoutMivevexPay).performClick();
		assertEquals(PaymentOption.MIVEVEX_PAY, fresh.getPaymentOption());

		// cancelled on the pay app's screen: the order may be placed again
		Intent pay = payAppOpened(fresh);
		shadowOf(fresh).receiveResult(pay, Activity.RESULT_CANCELED, null);
		idle();
		assertTrue(fresh.buttonPlaceOrder.isEnabled());

		// the pay app says done, but the gateway has no payment: refused, with a retry that places the order again
		pay = payAppOpened(fresh);
		shadowOf(fresh).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("order_id", "1002").putExtra("status", "SUCCESS"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Payment not received", shadowOf(refused).getMessage().toString());

		server.gatewayPaid("1003");
		refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pay = payAppAnswered(fresh);
		shadowOf(fresh).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("order_id", "1003").putExtra("status", "SUCCESS"));
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
		assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewTitle)).startsWith(fresh.getString(R.string.pleased_to_deliver) + "3\n"));
	}

	/** The user's access token, once tenInPaytmTwentyToPay signed in. */
	private String token;

	/** 10 in the linked Paytm, 20 to pay (the item): Paytm picked and the order placed, which asks to add money to it. */
	private FreshActivity tenInPaytmTwentyToPay() throws Exception {
		server.offerPaymentMode("paytm");
		token = ServerSession.signIn(PHONE, HERE);
		ServerSession.post("/request_wallet_otp", "access_token", token, "wallet_type", "2");
		ServerSession.post("/link_wallet", "access_token", token, "wallet_type", "2", "otp", server.lastOtp(PHONE));
		server.creditWallet(PHONE, "paytm", 10);
		FreshActivity fresh = openCheckout(false);
		waitFor(() -> Data.userData.getPaytmBalance() == 10);
		fresh.getTopFragment().getView().findViewById(R.id.relativeLayoutPaytm).performClick();
		assertEquals(PaymentOption.PAYTM, fresh.getPaymentOption());
		fresh.buttonPlaceOrder.performClick();
		idle();
		return fresh;
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void aLinkedWalletPaysWhatItHoldsAndOffersToAddTheRest() throws Exception {
		FreshActivity fresh = tenInPaytmTwentyToPay();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, ServerSession.post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);

		// 50 in it: the checkout opened again reads the balance, and the order (20 at the server) is paid from the wallet
		server.creditWallet(PHONE, "paytm", 40);
		ShadowDialog.getLatestDialog().dismiss();
		fresh.onBackPressed();
		idle();
		fresh.findViewById(R.id.llCheckoutBar).performClick();
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return Data.userData.getPaytmBalance() == 50;
		});
		// the linked Paytm's row, scrolled into sight, shows its radio and its balance apart
		View paytm = fresh.getTopFragment().getView().findViewById(R.id.relativeLayoutPaytm);
		waitFor(() -> {
			paytm.requestRectangleOnScreen(new Rect(0, 0, paytm.getWidth(), paytm.getHeight()), true);
			Rect seen = new Rect();
			return paytm.getGlobalVisibleRect(seen) && seen.height() == paytm.getHeight();
		});
		TextView balance = paytm.findViewById(R.id.textViewPaytmValue);
		assertEquals("₹50", text(balance));
		HomeActivityTest.assertOnScreenApart(fresh, paytm.findViewById(R.id.imageViewPaytmRadio), balance);
		paytm.performClick();
		placeOrder(fresh);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
		assertEquals(30, ServerSession.post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);
	}

	@Test
	public void theShortfallAddedFromTheCheckoutLetsTheWalletPayTheOrder() throws Exception {
		// 10 in Paytm, 20 to pay: the checkout's add money offers the 10 missing, and once added the wallet pays the order
		FreshActivity fresh = tenInPaytmTwentyToPay();
		assertEquals("Add money", text(ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes)));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes).performClick();
		PaymentActivity wallet = Robolectric.buildActivity(PaymentActivity.class, shadowOf(fresh).getNextStartedActivity()).setup().get();
		idle();
		View page = wallet.getSupportFragmentManager().findFragmentByTag(WalletRechargeFragment.class.getName()).requireView();
		assertEquals("10", text(page.findViewById(R.id.editTextAmount)));
		server.bankPaysNext();
		page.findViewById(R.id.buttonAddMoney).performClick(); // the amount, then its confirmation
		page.findViewById(R.id.buttonAddMoney).performClick();
		waitFor(() -> Data.userData.getPaytmBalance() == 20);
		wallet.finish();
		waitFor(() -> { // back at the checkout once it has taken the new balance
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
		});
		assertEquals(PaymentOption.PAYTM, fresh.getPaymentOption());
		placeOrder(fresh);
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
		assertEquals(0, ServerSession.post("/fetch_wallet_balance", "access_token", token).getDouble("paytm_balance"), 0);
	}

	@Test
	public void theSummaryShowsTheSubtotalTheTotalTheSavingsAndWhatIsToPay() throws Exception {
		// the item (20) is on sale from 25: the store's checkout lists the 5 saved beside its amounts, each under its own name
		FreshActivity fresh = openCheckout();
		ListView charges = fresh.getTopFragment().getView().findViewById(R.id.chargesListView);
		AccountScreensTest.layOut(charges);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < charges.getChildCount(); i++) {
			rows.add(text(charges.getChildAt(i).findViewById(R.id.tvName)) + " " + text(charges.getChildAt(i).findViewById(R.id.tvDetail)));
		}
		assertEquals(List.of("Subtotal ₹20", "Total ₹20", "Your savings ₹5", "TOTAL PAYABLE ₹20"), rows);
		assertEquals("Pay ₹20", fresh.buttonPlaceOrder.getText().toString());
	}

	/** Places the order and waits for the pay app's screen that the app opens for request 1011. */
	private static Intent payAppOpened(FreshActivity fresh) throws Exception {
		placeOrder(fresh);
		return payAppAnswered(fresh);
	}

	/** The pay app's screen that the app opens for request 1011, once the order is placed (other screens started pass by). */
	private static Intent payAppAnswered(FreshActivity fresh) throws Exception {
		ShadowActivity shadow = shadowOf(fresh);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			while (shadow.peekNextStartedActivityForResult() != null && shadow.peekNextStartedActivityForResult().requestCode != 1011) {
				shadow.getNextStartedActivityForResult();
			}
			return shadow.peekNextStartedActivityForResult() != null;
		});
		return shadow.getNextStartedActivityForResult().intent;
	}

	/** Taps place order and confirms it. */
	private static void placeOrder(FreshActivity fresh) throws Exception {
		fresh.buttonPlaceOrder.performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		idle();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Signs in, picks the saved home, adds the first category's first item to the cart and opens the checkout from the cart bar. */
	private FreshActivity openCheckout() throws Exception {
		ServerSession.signIn(PHONE, HERE);
		return openCheckout(false);
	}

	/** The checkout as openCheckout opens it, for the user signed in already. */
	private FreshActivity openCheckout(boolean signedIn) throws Exception {
		FreshActivity fresh = ServerSession.openFresh(Config.getFreshClientId(), HERE);
		FreshActivityTest.pickAddress(fresh);
		RecyclerView list = fresh.getFreshHomeFragment().getRecyclerView();
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		click(list, 0, 0);
		waitFor(() -> fresh.getProductsResponse() != null);
		idle();
		Fragment page = fresh.getFreshFragment().getChildFragmentManager().getFragments().get(0);
		click(page.getView().findViewById(R.id.recyclerView), 1, R.id.tvAdd);
		fresh.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		waitFor(() -> fresh.getUserCheckoutResponse() != null);
		idle();
		return fresh;
	}
}
