package com.belretec;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.belretec.utils.EncUtil;
import com.belretec.utils.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.npci.upi.security.services.CLServices;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The UPI library's screens, started as a host app starts them (its extras), against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpiTest.PostingWebView.class)
public class UpiTest {

	private static StandInServer server;

	/** One server for the class, the one the app's server_url names: the library reads that setting once, when first used. */
	private static Intent upi(Class<? extends Activity> screen, String... extras) throws Exception {
		if (server == null) {
			server = ServerSession.start();
			server.addUpiMerchant("M1", "key1");
		}
		// A phone has an Android id (Robolectric's has none), which the library registers with the NPCI library as the device's id.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "6f2c9a41d08b3e57");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("mid", "M1").putExtra("merchantKey", "key1").putExtra("add1", "host data");
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return intent;
	}

	/** Runs the screen until it finishes and answers the result it gives its caller. */
	private static Bundle result(Class<? extends Activity> type, String... extras) throws Exception {
		Activity screen = Robolectric.buildActivity(type, upi(type, extras)).setup().get();
		waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent().getExtras();
	}

	@Test
	public void statusOfAnOrderNothingPaidIsNotPaid() throws Exception {
		Bundle status = result(TransactionStatus.class, "merchantTxnID", "ORD7", "yblTxnId", "Y7", "refranceId", "R7");
		assertEquals("ORD7", status.getString("merchantTxnID"));
		assertEquals("F", status.getString("status"));
		assertEquals("Transaction not paid", status.getString("statusdesc"));
		assertEquals("R7", status.getString("refranceId"));
		assertEquals("host data", status.getString("add1"));
	}

	@Test
	public void statusWithAWrongKeyIsATechnicalErrorAndOfflineNothingIsAsked() throws Exception {
		Bundle status = result(TransactionStatus.class, "merchantTxnID", "ORD8", "merchantKey", "other");
		assertEquals("MC05", status.getString("status"));
		assertEquals("ORD8", status.getString("merchantTxnID"));
		ServerSession.network(null);
		TransactionStatus offline = open(TransactionStatus.class, "merchantTxnID", "ORD8");
		assertEquals("Network is not connected. Please try again",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(offline.isFinishing());
	}

	@Test
	public void disputeIsRaisedOnce() throws Exception {
		Bundle first = result(RaiseDisputeActivity.class, "merchantTxnID", "ORD9", "trnRefNo", "T9", "diputeType", "1",
				"disputeRemark", "Money taken, not paid");
		assertEquals("Dispute raised", first.getString("status"));
		assertEquals("T9", first.getString("txnRefNo"));
		assertTrue(first.getString("expResolutiondate").matches("\\d\\d-\\d\\d-\\d{4}"));
		Bundle other = result(RaiseDisputeActivity.class, "merchantTxnID", "ORD10", "trnRefNo", "T10", "diputeType", "1");
		assertNotEquals(first.getString("yblRegID"), other.getString("yblRegID"));
		Bundle again = result(RaiseDisputeActivity.class, "merchantTxnID", "ORD9", "trnRefNo", "T9", "diputeType", "1");
		assertEquals("Dispute already raised", again.getString("status"));
		assertEquals(first.getString("yblRegID"), again.getString("yblRegID"));
		assertEquals(first.getString("expResolutiondate"), again.getString("expResolutiondate"));
	}

	/**
	 * Registering checks the device first: the gateway has it send an SMS, which binds it to the phone's number. The OTP and new
	 * MPIN typed on the pad then register that number's address, which pays with that MPIN; back cancels.
	 */
	@Test
	public void registeredAddressComesBackPaysWithItsMpinAndBackCancels() throws Exception {
		Registration registration = open(Registration.class, "merchantTxnID", "REG1");
		gateway(registration);
		gateway(registration);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		server.upiSms("9876500001", sms.getDestinationAddress(), sms.getText()); // the phone's network delivers it
		assertNull(withPad(registration));
		Bundle registered = withPad(open(Registration.class, "merchantTxnID", "REG2"), "123456", "1357");
		assertEquals("S", registered.getString("status"));
		assertEquals("9876500001@bank", registered.getString("virtualAddress"));
		assertEquals("host data", registered.getString("add1"));
		assertEquals("S", withPad(open(PayActivity.class, "merchantTxnID", "ORD5", "amount", "10.00", "payeePayAddress", "shop@bank",
				"payerPaymentAddress", "9876500001@bank"), "1357").getString("status"));
		Registration again = open(Registration.class, "merchantTxnID", "REG3");
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertEquals("MC07", shadowOf(again).getResultIntent().getStringExtra("status"));
	}

	/** The gateway's page talks to the screen through its "Android" interface, in messages encrypted with the merchant's key. */
	private static Object page(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webViewPay)).getJavascriptInterface("Android");
	}

	private static String fromGateway(String... fields) {
		return new EncUtil().encmsg(String.join("|", fields), "key1");
	}

	/** A phone's WebView posts the form and shows the page answered; Robolectric's posts nothing, so this keeps the form for gateway(). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String url;
		String form;

		@Implementation
		protected void postUrl(String url, byte[] form) {
			this.url = url;
			this.form = new String(form, StandardCharsets.UTF_8);
		}
	}

	/** The screen's WebView posts its form to the gateway, and the page answered calls the screen's "Android" interface as its script says. */
	private static void gateway(Activity screen) throws Exception {
		PostingWebView web = Shadow.extract(screen.findViewById(R.id.webViewPay));
		waitFor(() -> web.form != null);
		Matcher call = Pattern.compile("Android\\.(\\w+)\\(('(.*?)')?\\)").matcher(ServerSession.post(new URL(web.url).getPath(), web.form));
		web.form = null;
		assertTrue(call.find());
		Object page = page(screen);
		do {
			boolean arg = call.group(2) != null;
			page.getClass().getMethod(call.group(1), arg ? new Class<?>[] {String.class} : new Class<?>[0]).invoke(page, arg ? new Object[] {call.group(3)} : new Object[0]);
		} while (call.find());
	}

	/**
	 * The screen's gateway page asks the NPCI pad for its credentials. With none typed the library shows the pad's cancel and
	 * the screen stays (null); with them typed it posts them, and the gateway's receipt ends the screen with its result.
	 */
	private static Bundle withPad(Activity screen, String... typed) throws Exception {
		ShadowToast.reset();
		CLServices.typeOnPad(typed);
		gateway(screen);
		if (typed.length == 0) {
			waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("USER_ABORTED:Cancelled", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
			return null;
		}
		gateway(screen);
		assertTrue(screen.isFinishing());
		return shadowOf(screen).getResultIntent().getExtras();
	}

	private static <T extends Activity> T open(Class<T> type, String... extras) throws Exception {
		return Robolectric.buildActivity(type, upi(type, extras)).setup().get();
	}

	@Test
	public void payInAnotherUpiAppGivesBackItsAnswer() throws Exception {
		ComponentName upiApp = new ComponentName("com.example.upi", "com.example.upi.Pay");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("upi");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(upiApp);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(upiApp, filter);
		String[] answers = {"txnId=T1&responseCode=ZD&ApprovalRefNo=NA&Status=FAILURE&txnRef=ORD1", null};
		String[] statuses = {"FAILURE", "MC07"};
		for (int i = 0; i < answers.length; i++) {
			PayActivity pay = open(PayActivity.class, "merchantTxnID", "ORD1", "amount", "25.00");
			((NewConstant) page(pay)).otherAppsIntent(fromGateway("shop@bank", "Shop & Sons", "5411", "T1", "ORD1", "Order 1", "2500", "", "INR", "NA"));
			ShadowActivity.IntentForResult chooser = shadowOf(pay).getNextStartedActivityForResult();
			Uri link = ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
			assertEquals("shop@bank", link.getQueryParameter("pa"));
			assertEquals("Shop & Sons", link.getQueryParameter("pn"));
			assertEquals("25.0", link.getQueryParameter("am"));
			shadowOf(pay).receiveResult(chooser.intent, answers[i] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
					answers[i] == null ? null : new Intent().putExtra("response", answers[i]));
			assertTrue(pay.isFinishing());
			assertEquals(statuses[i], shadowOf(pay).getResultIntent().getStringExtra("status"));
		}
	}

	/** Set MPIN gets the device's token from the gateway and asks the NPCI pad for the OTP sent and the new MPIN. */
	@Test
	public void mpinIsSetWithTheOtpAndPinTypedOnThePad() throws Exception {
		SetMpin mpin = open(SetMpin.class, "merchantTxnID", "MP1", "virtualAddress", "asha@bank");
		assertNull(withPad(mpin));
		assertTrue(mpin.getSharedPreferences("YESMToken", Context.MODE_PRIVATE).getString("Token", "").matches("[0-9a-f]{64}"));
		Bundle set = withPad(open(SetMpin.class, "merchantTxnID", "MP2", "virtualAddress", "asha@bank"), "123456", "1234");
		assertEquals("S", set.getString("status"));
		assertEquals("asha@bank", set.getString("virtualAddress"));
		assertEquals("host data", set.getString("add1"));
	}

	/** A payment asks the NPCI pad for the payer's MPIN, and the gateway pays it only with the MPIN set. */
	@Test
	public void payIsPaidWithThePayersMpin() throws Exception {
		assertEquals("S", withPad(open(SetMpin.class, "merchantTxnID", "MP3", "virtualAddress", "ravi@bank"), "123456", "2468").getString("status"));
		String[] payment = {"merchantTxnID", "ORD3", "amount", "40.00", "payeePayAddress", "shop@bank", "payerPaymentAddress", "ravi@bank"};
		assertNull(withPad(open(PayActivity.class, payment)));
		Bundle wrong = withPad(open(PayActivity.class, payment), "1357");
		assertEquals("F", wrong.getString("status"));
		assertEquals("Incorrect MPIN", wrong.getString("statusDesc"));
		PayActivity pay = open(PayActivity.class, payment);
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)); // the sound turned down while paying
		assertFalse(pay.isFinishing());
		Bundle paid = withPad(pay, "2468");
		assertEquals("S", paid.getString("status"));
		assertEquals("40.00", paid.getString("txnAmount"));
		assertEquals("ravi@bank", paid.getString("payerVA"));
		assertEquals("S", result(TransactionStatus.class, "merchantTxnID", "ORD3", "yblTxnId", "Y3", "refranceId", "R3").getString("status"));
	}

	/** Adding an account asks the NPCI pad for the OTP sent and a new MPIN, and the gateway links an account it opens to the address. */
	@Test
	public void accountAddedComesBackToTheCaller() throws Exception {
		String[] extras = {"merchantTxnID", "AC1", "virtualAddress", "asha@bank"};
		assertNull(withPad(open(AddAccount.class, extras)));
		Bundle account = withPad(open(AddAccount.class, extras), "123456", "1234");
		assertEquals("S", account.getString("status"));
		assertEquals("asha@bank", account.getString("virtualAddress"));
		assertTrue(account.getString("accountNo").matches("\\d{10}"));
		assertEquals("BANK0000001", account.getString("ifsc"));
	}

	@Test
	public void collectRequestDeniedIsCancelledAndPaidWithThePayersMpin() throws Exception {
		CollectActivity collect = open(CollectActivity.class, "merchantTxnID", "CO1", "virtualAddress", "asha@bank");
		((CollectIntClass) page(collect)).deny();
		assertTrue(collect.isFinishing());
		assertEquals("MC07", shadowOf(collect).getResultIntent().getStringExtra("status"));
		assertEquals("CO1", shadowOf(collect).getResultIntent().getStringExtra("orderNo"));
		server.askUpiCollect("shop@bank", "meera@bank", "15.00");
		assertEquals("S", withPad(open(SetMpin.class, "merchantTxnID", "MP4", "virtualAddress", "meera@bank"), "123456", "1122").getString("status"));
		assertNull(withPad(open(CollectActivity.class, "merchantTxnID", "CO2", "virtualAddress", "meera@bank")));
		Bundle paid = withPad(open(CollectActivity.class, "merchantTxnID", "CO3", "virtualAddress", "meera@bank"), "1122");
		assertEquals("S", paid.getString("status"));
		assertEquals("15.00", paid.getString("txnAmount"));
		assertEquals("CO3", paid.getString("orderNo"));
	}

	/** A screen's WebView follows links to the gateway's own pages only, and a receipt the page hands over unencrypted is a technical error. */
	@Test
	public void onlyTheGatewaysPagesLoadAndAReceiptNotEncryptedIsAnError() throws Exception {
		for (Class<? extends Activity> type : List.of(PayActivity.class, Registration.class, AddAccount.class, SetMpin.class, CollectActivity.class)) {
			Activity screen = open(type, "merchantTxnID", "PL1", "virtualAddress", "asha@bank");
			WebView web = screen.findViewById(R.id.webViewPay);
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/offers");
			assertNull(shadowOf(web).getLastLoadedUrl());
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Util.SERVER_URL + "trans");
			assertEquals(Util.SERVER_URL + "trans", shadowOf(web).getLastLoadedUrl());
			page(screen).getClass().getMethod("receipt", String.class).invoke(page(screen), String.join("|", Collections.nCopies(24, "S")));
			assertTrue(screen.isFinishing());
			assertEquals("MC05", shadowOf(screen).getResultIntent().getStringExtra("status"));
		}
	}

	/** A collect page that asks for an OTP and a new MPIN gets both, as typed on the pad, posted back to the gateway. */
	@Test
	public void collectPageAskingForOtpAndMpinPostsThemBack() throws Exception {
		CollectActivity collect = open(CollectActivity.class, "merchantTxnID", "CO4", "virtualAddress", "tara@bank");
		PostingWebView web = Shadow.extract(collect.findViewById(R.id.webViewPay));
		waitFor(() -> web.form != null); // its collect request
		web.form = null;
		CLServices.typeOnPad("123456", "2580");
		((CollectIntClass) page(collect)).otpMpin(fromGateway("CO4", "TXN9", "0.0", "Set MPIN", "", "CO4", "NA", "S", "NA", "bank", "NA", "NUM", "4"));
		waitFor(() -> web.form != null);
		assertTrue(web.url.endsWith("/registerRequest"));
		String sent = new EncUtil().decmsg(new JSONObject(URLDecoder.decode(web.form, "UTF-8")).getString("requestMsg"), "key1");
		assertEquals("TXN9", sent.split("\\|")[1]);
	}
}
