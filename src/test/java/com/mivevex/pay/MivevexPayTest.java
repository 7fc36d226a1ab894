/*
 * Walks the Mivevex Pay screens under Robolectric against a StandInServer that each test starts
 * and signs in to. Setup enables the mivevex_pay mode, grants the contacts permission, opens the
 * pay home through the wallet's recharge entry and taps send money to reach the contacts screen.
 * It keeps that screen's controller so tests can pause and resume it, which makes the screen list
 * the server's addresses again. The tests drive the add-address form, the send form, the address
 * search and delete, and the request-money list. They then read the server's state by posting to
 * its endpoints with the signed-in token. Teardown runs the main looper's queued work before the
 * server stops.
 */
package com.mivevex.pay;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mivevex.pay.activities.AddPaymentAddressActivity;
import com.mivevex.pay.activities.MainActivity;
import com.mivevex.pay.activities.SelectContactActivity;
import com.mivevex.pay.activities.SendMoneyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Mivevex Pay's forms and address list, from the wallet's pay option, signed in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MivevexPayTest {

	private StandInServer server;
	private String token;
	/**
	 * The activity of contactsScreen, reached through send money; tests find its list, search
	 * field and add button here.
	 */
	private SelectContactActivity contacts;
	/**
	 * Kept as a controller, not only the activity, so tests can call pause().resume() on it and
	 * have the address list fetched again.
	 */
	private ActivityController<SelectContactActivity> contactsScreen;
	/**
	 * The pay home; the request-money test taps its requestMoneyImg to open a second contacts
	 * screen.
	 */
	private MainActivity pay;

	@Before
	public void openTheContacts() throws Exception {
		server = ServerSession.start();
		// Makes any bind to this service action fail under Robolectric instead of connecting.
		shadowOf(MyApplication.getInstance()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		// Offered before signIn so the login the server answers carries the mivevex_pay mode,
		// which the menu test relies on.
		server.offerPaymentMode("mivevex_pay");
		token = ServerSession.signIn("+919876500002", new LatLng(30.7, 76.8));
		// Granted ahead of time so the contacts screen opens with its permission already given;
		// SendMoneyTest instead answers the request as the screen opens.
		ServerSession.allow(Manifest.permission.READ_CONTACTS);
		// A bare host activity exists only to launch from; the intent it starts is read back on
		// the next line.
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		MyApplication.getInstance().getWalletCore().openWalletRecharge(host, PaymentOption.MIVEVEX_PAY.getOrdinal());
		// The wallet call starts the pay home from the host;
		// shadowOf(host).getNextStartedActivity() takes that intent so the real screen can be
		// built from it.
		pay = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		pay.findViewById(R.id.sendMoneyImg).performClick();
		// setup() runs create, start and resume and returns the controller itself; the activity is
		// taken from it on the next line.
		contactsScreen = Robolectric.buildActivity(SelectContactActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
		contacts = contactsScreen.get();
	}

	@After
	public void stopServer() {
		// Runs the main looper's pending tasks first, so callbacks queued by the test still find
		// the server up.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** The side menu's Pay row, shown to a user whose login gives Mivevex Pay, opens the pay home. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void theMenusPayRowOpensThePayHome() throws Exception {
		HomeActivity home = ServerSession.openHome();
		waitFor(() -> home.getMenuBar().getMenuList().getAdapter().getItemCount() > 1); // the server's menu, asked as the home opens
		home.findViewById(R.id.menuIcon).performClick();
		// Lays out the menu list so its rows exist as child views; the RecyclerView has no rows to
		// search until it is laid out.
		AccountScreensTest.layOut(home.getMenuBar().getMenuList());
		View pay = home.getMenuBar().getMenuList().findViewById(R.id.payRow);
		assertEquals(View.VISIBLE, pay.getVisibility());
		pay.performClick();
		// Advances the main looper's clock by 300 ms so work the tap posted with a delay runs
		// before the started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Builds the pay home from the intent the menu tap started, so it opens with that intent's
		// extras.
		MainActivity payHome = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// send and request say what they do, apart on the phone's screen
		TextView send = payHome.findViewById(R.id.sendMoneyImg), request = payHome.findViewById(R.id.requestMoneyImg);
		assertEquals(payHome.getString(R.string.send_money), send.getText().toString());
		assertEquals(payHome.getString(R.string.request_money), request.getText().toString());
		// The back button and both actions must all be on screen without overlapping at the
		// 360x640 dp size set above.
		HomeActivityTest.assertOnScreenApart(payHome, payHome.findViewById(R.id.backBtn), send, request);
	}

	@Test
	public void formsRefuseWhatIsMissingOrInvalidBeforeTheServer() throws Exception {
		// The add button starts AddPaymentAddressActivity; its intent is taken from the contacts
		// screen to build the form.
		contacts.findViewById(R.id.addAddressBtn).performClick();
		AddPaymentAddressActivity add = Robolectric.buildActivity(AddPaymentAddressActivity.class,
				shadowOf(contacts).getNextStartedActivity()).setup().get();
		// Each row is name, UPI ID and the toast expected: an empty name, an empty UPI ID (the
		// USSDAddress text), an ID with no "@", and one ending "@bank1".
		String[][] entries = {{"", "asha@bank", add.getString(R.string.invalid_name)}, {"Asha", "", add.getString(R.string.USSDAddress)},
				{"Asha", "asha", add.getString(R.string.invalid_vpa_address)}, {"Asha", "asha@bank1", add.getString(R.string.invalid_vpa_address)}};
		assertEquals("Name", String.valueOf(((EditText) add.findViewById(R.id.nameET)).getHint()));
		assertEquals("UPI ID", String.valueOf(((EditText) add.findViewById(R.id.vpaET)).getHint()));
		// For each row the submit must show that row's toast and leave the form open.
		for (String[] entry : entries) {
			((EditText) add.findViewById(R.id.nameET)).setText(entry[0]);
			((EditText) add.findViewById(R.id.vpaET)).setText(entry[1]);
			add.findViewById(R.id.submitBtn).performClick();
			assertEquals(entry[2], ShadowToast.getTextOfLatestToast());
			assertFalse(add.isFinishing());
		}
		// The server still holds no address, so none of the four entries reached it.
		assertEquals(0, post("/pay/fetch_payment_addresses", "access_token", token).getJSONArray("vpa_list").length());
		// Added straight through the server, not the form, so the test can reach the send screen
		// with one known address.
		post("/pay/add_payment_address", "access_token", token, "user_name", "Ravi", "vpa", "ravi@bank");
		// openAddress expects exactly one row, which is the address just added.
		SendMoneyActivity send = Robolectric.buildActivity(SendMoneyActivity.class, openAddress()).setup().get();
		assertEquals("Your message", String.valueOf(((EditText) send.findViewById(R.id.messageET)).getHint()));
		assertEquals("Enter amount", String.valueOf(((EditText) send.findViewById(R.id.amountET)).getHint()));
		// Sending with the amount left empty puts the enter_amount error on the field, starts no
		// next screen, and leaves the server with no transaction.
		send.findViewById(R.id.sendBtn).performClick();
		assertEquals(send.getString(R.string.enter_amount), ((EditText) send.findViewById(R.id.amountET)).getError().toString());
		assertNull(shadowOf(send).getNextStartedActivity());
		assertEquals(0, post("/get_transaction_history", "access_token", token).getInt("num_txns"));
		ImageButton back = send.findViewById(R.id.backBtn);
		// The back must draw an image and be less than twice as wide as it is tall.
		assertTrue(back.getDrawable() != null && back.getWidth() < 2 * back.getHeight()); // an arrow of a button's size
	}

	@Test
	public void addressesAreFoundByNameAndADeletedOneIsGone() throws Exception {
		post("/pay/add_payment_address", "access_token", token, "user_name", "Ravi", "vpa", "ravi@bank");
		// Pausing and resuming makes the screen list the server's addresses again, including the
		// one added above.
		contactsScreen.pause().resume();
		RecyclerView addresses = contacts.findViewById(R.id.recyclerViewAddresses);
		// Waits for the one row the server returns.
		waitFor(() -> addresses.getChildCount() == 1);
		EditText search = contacts.findViewById(R.id.searchET);
		// "zz" matches no address, so the no-results view shows; "rav" matches by the start of the
		// name, case aside, and brings the results view back.
		search.setText("zz");
		assertEquals(View.VISIBLE, contacts.getBinding().getNoResultsView().getVisibility());
		search.setText("rav");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, contacts.getBinding().getResultsView().getVisibility());
		// Measure and layout give the list a 480x800 size so the matching row exists as child 0
		// before its delete is tapped.
		addresses.measure(0, 0);
		addresses.layout(0, 0, 480, 800);
		addresses.getChildAt(0).findViewById(R.id.delete).performClick();
		// The delete first asks in a dialog; only its OK sends the removal.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// The row goes only after the server answers, so the test waits for it; the server's list
		// is then empty too.
		waitFor(() -> addresses.getChildCount() == 0);
		assertEquals(0, post("/pay/fetch_payment_addresses", "access_token", token).getJSONArray("vpa_list").length());
	}

	/** Two addresses added with the pay's form; the Request money list at a phone's size: each row's tap area shows its contact's name and address, and a tap there picks that one. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void requestMoneyRowsShowTheirContactsAndATapPicksOne() throws Exception {
		// the add form's back: an icon of a button's size, seen apart from the title, and a tap on it goes back
		HomeActivityTest.tapOver(contacts, contacts.findViewById(R.id.addAddressBtn));
		// The add form is built from the intent the tap on the add button started.
		AddPaymentAddressActivity form = Robolectric.buildActivity(AddPaymentAddressActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
		View formBack = form.findViewById(R.id.backBtn);
		HomeActivityTest.assertOnScreenApart(form, form.findViewById(R.id.toolbarTitleTxt), formBack);
		// The back must be less than twice as wide as tall and score at least 3 on
		// HomeActivityTest.drawnContrast.
		assertTrue(formBack.getWidth() < 2 * formBack.getHeight() && HomeActivityTest.drawnContrast(formBack) >= 3);
		HomeActivityTest.tapOver(form, formBack);
		assertTrue(form.isFinishing());
		// Adds two addresses through the real form in turn; each submit finishes the form only
		// once the server has taken it, hence the wait.
		for (String name : new String[]{"Ravi", "Meena"}) {
			contacts.findViewById(R.id.addAddressBtn).performClick();
			AddPaymentAddressActivity add = Robolectric.buildActivity(AddPaymentAddressActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
			((EditText) add.findViewById(R.id.nameET)).setText(name);
			((EditText) add.findViewById(R.id.vpaET)).setText(name.toLowerCase() + "@bank");
			add.findViewById(R.id.submitBtn).performClick();
			waitFor(add::isFinishing);
		}
		// Request money opens a SelectContactActivity of its own, apart from the one built in
		// setup.
		pay.findViewById(R.id.requestMoneyImg).performClick();
		SelectContactActivity request = Robolectric.buildActivity(SelectContactActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
		RecyclerView addresses = request.findViewById(R.id.recyclerViewAddresses);
		// The new screen lists both addresses from the server; child 1 is expected to hold the
		// second one added.
		waitFor(() -> addresses.getChildCount() == 2);
		View row = addresses.getChildAt(1).findViewById(R.id.container);
		// The row shows the name and UPI ID and has no "Send money" text.
		assertTrue(AccountScreensTest.hasText(row, "Meena") && AccountScreensTest.hasText(row, "meena@bank") && !AccountScreensTest.hasText(row, "Send money"));
		HomeActivityTest.tapOver(request, row.findViewById(R.id.name));
		// A tap on the row's name starts the next screen with the chosen UPI ID in the KEY_ADDRESS
		// extra.
		assertEquals("meena@bank", shadowOf(request).getNextStartedActivity().getStringExtra(SendMoneyActivity.KEY_ADDRESS));
		// the list's search says what it finds; its back is a drawn arrow of a button's size, and goes back
		assertEquals("Search", String.valueOf(((EditText) request.findViewById(R.id.searchET)).getHint()));
		View back = request.findViewById(R.id.backBtn);
		// Same size and contrast checks as the add form's back, then a tap on it must finish the
		// list.
		assertTrue(back.getWidth() < 2 * back.getHeight() && HomeActivityTest.drawnContrast(back) >= 3);
		HomeActivityTest.tapOver(request, back);
		assertTrue(request.isFinishing());
	}

	/** Lists the server's addresses again (as coming back to the screen does) and taps the first. */
	private android.content.Intent openAddress() throws Exception {
		// Callers must have added exactly one address on the server, since the wait below is for a
		// single row.
		contactsScreen.pause().resume();
		RecyclerView addresses = contacts.findViewById(R.id.recyclerViewAddresses);
		waitFor(() -> addresses.getChildCount() == 1);
		// A tap on the row's container, not the whole row, starts the send screen; the returned
		// intent carries the chosen address to it.
		addresses.getChildAt(0).findViewById(R.id.container).performClick();
		return shadowOf(contacts).getNextStartedActivity();
	}
}
