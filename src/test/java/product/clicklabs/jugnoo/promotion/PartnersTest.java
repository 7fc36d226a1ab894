/*
 * Exercises the partner programs against a local server that offers them. Each test signs in,
 * opens free rides from the side menu to reach the partner types, and follows one card. The
 * full-time path walks through the forms to the payment methods at a phone's screen size and
 * checks layout and taps. The part-time path checks the referral row, withdraws the referral
 * earnings and then confirms on the server that none remain. All tests share the token from
 * sign-in, which is used to query the server directly.
 */
package product.clicklabs.jugnoo.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.AccountScreensTest.open;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.MainLooper;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.home.dialogs.TransferToAccountDialog;
import product.clicklabs.jugnoo.home.fragments.ReferralEarningsFragment;
import product.clicklabs.jugnoo.promotion.fulltimepartner.FullTimePartnerActivity;
import product.clicklabs.jugnoo.promotion.fulltimepartner.fragments.PaymentMethodsFragment;
import product.clicklabs.jugnoo.promotion.fulltimepartner.fragments.WhatWeDoFragment;
import product.clicklabs.jugnoo.promotion.parttimepartner.PartTimePartnerActivity;
import product.clicklabs.jugnoo.promotion.parttimepartner.fragments.ReferralCustomerDriverFragment;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The partner programs, opened from free rides in the menu when the server offers them, and what their forms send. */
@RunWith(RobolectricTestRunner.class)
public class PartnersTest {

	/**
	 * Started before each test and stopped after it.
	 */
	private StandInServer server;
	private String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		// Offered before the sign-in, so the programs are already on the server when the app signs
		// in.
		server.offerPartnerPrograms();
		// The token lets the tests post to the server directly, as the earnings check does.
		token = ServerSession.signIn(AccountScreensTest.PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stopServer() {
		// Pending main-looper work runs while the server still answers, and only then is the
		// server stopped.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	static PartnerTypesActivity openPartnerTypes() {
		// The free rides menu item gives the intent that open builds into the partner types
		// screen.
		return open(clickMenu(MenuInfoTags.FREE_RIDES), PartnerTypesActivity.class);
	}

	/** The part-time partner, from its card on the partner types. */
	private static PartTimePartnerActivity openPartTimePartner() {
		PartnerTypesActivity types = openPartnerTypes();
		types.findViewById(R.id.cvPartTimePartner).performClick();
		return open(shadowOf(types).getNextStartedActivity(), PartTimePartnerActivity.class);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fullTimePartnershipLeadsToItsPaymentMethods() throws Exception {
		// Three payment modes are offered and the sign-in is repeated after them, so the session
		// it returns is read once they exist. The payment screen later lists three options, the
		// first named Paytm Wallet.
		server.offerPaymentMode("paytm");
		server.offerPaymentMode("razor_pay");
		server.offerPaymentMode("mobikwik");
		token = ServerSession.signIn(AccountScreensTest.PHONE, new LatLng(30.7333, 76.7794));
		PartnerTypesActivity types = openPartnerTypes();
		HomeActivityTest.tapOver(types, types.findViewById(R.id.cvFullTimePartner)); // a finger's tap on its card
		FullTimePartnerActivity fullTime = open(shadowOf(types).getNextStartedActivity(), FullTimePartnerActivity.class);
		// Next moves on to the What we do step, where the join button appears.
		fullTime.findViewById(R.id.btnNext).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fullTime.getString(R.string.join), ((TextView) fullTime.findViewById(R.id.btnJoin)).getText().toString());
		assertTrue(fullTime.getSupportFragmentManager().findFragmentByTag(WhatWeDoFragment.class.getName()).requireView().isOpaque()); // over What to do
		fullTime.findViewById(R.id.btnJoin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Join adds the payment methods fragment, which is found by its class-name tag.
		assertNotNull(fullTime.getSupportFragmentManager().findFragmentByTag(PaymentMethodsFragment.class.getName()));
		assertEquals("₹100", ((TextView) fullTime.findViewById(R.id.tvAmount)).getText().toString()); // the partner's price
		// each way to pay is named: Paytm as a wallet, not as cards
		ViewGroup modes = fullTime.findViewById(R.id.llPaymentOptions);
		assertEquals("Paytm Wallet", ((TextView) modes.getChildAt(0)).getText().toString());
		// at a phone's size the three ways to pay stand apart on the screen, over JOIN, which does not show through
		// with the back arrow and the title at the top
		View back = fullTime.findViewById(R.id.ivBack);
		HomeActivityTest.assertOnScreenApart(fullTime, back, fullTime.findViewById(R.id.tvFullTimePartnerHeader), fullTime.findViewById(R.id.tvAmount), modes.getChildAt(0), modes.getChildAt(1), modes.getChildAt(2));
		HomeActivityTest.inOrder(back, fullTime.findViewById(R.id.tvAmount));
		assertTrue(fullTime.getSupportFragmentManager().findFragmentByTag(PaymentMethodsFragment.class.getName()).requireView().isOpaque());
		HomeActivityTest.tapOver(fullTime, back); // one tap goes back a step
		// The header is back at What we do, so back popped a single step and did not close the
		// activity.
		assertEquals(fullTime.getString(R.string.what_we_do), ((TextView) fullTime.findViewById(R.id.tvFullTimePartnerHeader)).getText().toString());
	}

	@Test
	public void partTimeRefersRowOffersTheDriversReferral() throws Exception {
		PartTimePartnerActivity partTime = openPartTimePartner();
		// The refer row carries the refer-and-earn text before it is tapped.
		assertTrue(AccountScreensTest.hasText(partTime.findViewById(R.id.rlRefer), partTime.getString(R.string.refer_and_earn)));
		partTime.findViewById(R.id.rlRefer).performClick();
		MainLooper.idle(); // the earnings picture loads and the screen lays out around it
		// Tapping the background of the refer-a-driver option opens the referral fragment, whose
		// title must then read refer a driver.
		partTime.findViewById(R.id.vBgReferDriver).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View refer = partTime.getSupportFragmentManager().findFragmentByTag(ReferralCustomerDriverFragment.class.getName()).requireView();
		assertEquals(partTime.getString(R.string.refer_a_driver), ((TextView) refer.findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void partTimeEarningsAreWithdrawnOnTheServer() throws Exception {
		PartTimePartnerActivity partTime = openPartTimePartner();
		// The earnings row opens the referral earnings fragment.
		partTime.findViewById(R.id.rlEarnings).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fragments = partTime.getSupportFragmentManager();
		View earnings = fragments.findFragmentByTag(ReferralEarningsFragment.class.getName()).requireView();
		View verify = earnings.findViewById(R.id.verifyText); // shown before the earnings come too
		// Waits for both the balance text and the verify link, since the link can show before the
		// balance arrives.
		waitFor(() -> ((TextView) earnings.findViewById(R.id.balanceText)).length() > 0 && verify.getVisibility() == View.VISIBLE);
		// Verify opens the transfer dialog, which is found by its class-name tag.
		verify.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((DialogFragment) fragments.findFragmentByTag(TransferToAccountDialog.class.getName())).requireView().findViewById(R.id.btnTransfer).performClick();
		// Closing the transfer's confirmation message lets the screen go on to refresh the
		// earnings.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> verify.getVisibility() == View.GONE); // the earnings, fetched again, have nothing left to pay out
		// The server itself reports a referral amount of 0 for this token, so the withdrawal was
		// recorded there and not only on screen.
		assertEquals(0, post("/customer_credit_details", "access_token", token).getDouble("referral_amount"), 0);
	}
}
