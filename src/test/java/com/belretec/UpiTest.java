package com.belretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import product.clicklabs.jugnoo.standin.StandInServer;

/** The UPI library's screens, started as a host app starts them (its extras), against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
public class UpiTest {

	private static StandInServer server;

	/** One gateway for the class: Util reads its address once. */
	private static Intent upi(Class<? extends Activity> screen, String... extras) throws Exception {
		if (server == null) {
			server = new StandInServer(0);
			server.start();
			server.addUpiMerchant("M1", "key1");
			System.setProperty("upi.server.url", "http://127.0.0.1:" + server.getPort() + "/upi/");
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
	public void statusWithAWrongKeyIsATechnicalError() throws Exception {
		Bundle status = result(TransactionStatus.class, "merchantTxnID", "ORD8", "merchantKey", "other");
		assertEquals("MC05", status.getString("status"));
		assertEquals("ORD8", status.getString("merchantTxnID"));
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
	public void registrationOpensTheGatewaysPageAndBackCancels() throws Exception {
		Registration registration = Robolectric.buildActivity(Registration.class, upi(Registration.class, "merchantTxnID", "REG1")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		registration.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(registration.isFinishing());
		assertEquals("MC07", shadowOf(registration).getResultIntent().getStringExtra("status"));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
