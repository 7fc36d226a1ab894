package com.belretec;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.KeyEvent;
import android.webkit.WebView;

import com.belretec.utils.EncUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The UPI library's screens, started as a host app starts them (its extras), against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class UpiTest {

	private static StandInServer server;

	/** One server for the class, the one the app's server_url names: the library reads that setting once, when first used. */
	private static Intent upi(Class<? extends Activity> screen, String... extras) throws Exception {
		if (server == null) {
			server = ServerSession.start();
			server.addUpiMerchant("M1", "key1");
		}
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
		Bundle again = result(RaiseDisputeActivity.class, "merchantTxnID", "ORD9", "trnRefNo", "T9", "diputeType", "1");
		assertEquals("Dispute already raised", again.getString("status"));
		assertEquals(first.getString("expResolutiondate"), again.getString("expResolutiondate"));
	}

	@Test
	public void registeredAddressComesBackAndBackCancels() throws Exception {
		Registration registration = open(Registration.class, "merchantTxnID", "REG1");
		((RegisterIntClass) page(registration)).receipt(fromGateway("REG1", "Y2", "asha@bank", "S", "Registered", "15-12-2026",
				"host data", "", "", "", "", "", "", "", "NA", "NA", "1234567890", "TBNK0001", "Asha"));
		assertTrue(registration.isFinishing());
		assertEquals("asha@bank", shadowOf(registration).getResultIntent().getStringExtra("virtualAddress"));
		assertEquals("S", shadowOf(registration).getResultIntent().getStringExtra("status"));
		Registration again = open(Registration.class, "merchantTxnID", "REG2");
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
			((NewConstant) page(pay)).otherAppsIntent(fromGateway("shop@bank", "Shop", "5411", "T1", "ORD1", "Order 1", "2500", "", "INR", "NA"));
			ShadowActivity.IntentForResult chooser = shadowOf(pay).getNextStartedActivityForResult();
			Uri link = ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
			assertEquals("shop@bank", link.getQueryParameter("pa"));
			assertEquals("25.0", link.getQueryParameter("am"));
			shadowOf(pay).receiveResult(chooser.intent, answers[i] == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
					answers[i] == null ? null : new Intent().putExtra("response", answers[i]));
			assertTrue(pay.isFinishing());
			assertEquals(statuses[i], shadowOf(pay).getResultIntent().getStringExtra("status"));
		}
	}

	@Test
	public void mpinGetsTheDevicesTokenFromTheGateway() throws Exception {
		SetMpin mpin = open(SetMpin.class, "merchantTxnID", "MP1", "virtualAddress", "asha@bank");
		((SetMpinIntClass) page(mpin)).otpMpin(fromGateway("TRN1", "TXN1", "0.0", "Set MPIN", "Bank", "REF1", "NA", "S", "9876500001",
				"Test Bank", "1234567890", "NUM", "4"));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("USER_ABORTED:Cancelled", ShadowToast.getTextOfLatestToast()); // the NPCI library's answer
		assertTrue(mpin.getSharedPreferences("YESMToken", Context.MODE_PRIVATE).getString("Token", "").matches("[0-9a-f]{64}"));
	}

	/** Registering asks the NPCI library for the user's credentials, with the key list, and shows its answer (the stand-in's: cancelled). */
	@Test
	public void registerAsksForTheCredentialsAndShowsTheLibrarysAnswer() throws Exception {
		Registration registration = open(Registration.class, "merchantTxnID", "REG3");
		((RegisterIntClass) page(registration)).otpMpin(fromGateway("TRN3", "TXN3", "0.0", "Register", "Bank", "REF3", "NA", "S", "9876500001",
				"Test Bank", "1234567890", "NUM", "4"));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("USER_ABORTED:Cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(registration.isFinishing());
	}

	@Test
	public void accountAddedComesBackToTheCaller() throws Exception {
		AddAccount add = open(AddAccount.class, "merchantTxnID", "AC1", "virtualAddress", "asha@bank");
		((SetMpinIntClass) page(add)).receipt(fromGateway("AC1", "Y1", "asha@bank", "S", "Account added", "15-12-2026",
				"host data", "", "", "", "", "", "", "", "NA", "NA", "1234567890", "TBNK0001", "Asha"));
		assertTrue(add.isFinishing());
		Bundle account = shadowOf(add).getResultIntent().getExtras();
		assertEquals("S", account.getString("status"));
		assertEquals("1234567890", account.getString("accountNo"));
		assertEquals("TBNK0001", account.getString("ifsc"));
	}

	@Test
	public void collectRequestDeniedIsCancelled() throws Exception {
		CollectActivity collect = open(CollectActivity.class, "merchantTxnID", "CO1", "virtualAddress", "asha@bank");
		((CollectIntClass) page(collect)).deny();
		assertTrue(collect.isFinishing());
		assertEquals("MC07", shadowOf(collect).getResultIntent().getStringExtra("status"));
		assertEquals("CO1", shadowOf(collect).getResultIntent().getStringExtra("orderNo"));
	}
}
