/*
 * Sends money from the pay home to the receipt under Robolectric, with a StandInServer started and
 * signed in to for each test. openContacts walks from the wallet's pay option to the send-money
 * contacts screen. answerContactsRequest answers the permission request that screen raises as it
 * opens. search types into its field and lays out the contacts list so its rows exist to read and
 * tap. With contacts refused, one test pays a typed number and follows it to the receipt and the
 * server's history. The other supplies two phone contacts through a ContentProvider and checks the
 * search by name and by number.
 */
package com.mivevex.pay;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mivevex.pay.activities.MainActivity;
import com.mivevex.pay.activities.SelectContactActivity;
import com.mivevex.pay.activities.SendMoneyActivity;
import com.mivevex.pay.activities.TranscCompletedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Money sent from the pay home to the receipt, signed in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyTest {

	private StandInServer server;
	private String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		// Makes any bind to this service action fail under Robolectric instead of connecting.
		shadowOf(MyApplication.getInstance()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		// Set before signIn so the login carries the mivevex_pay mode the wallet's pay option
		// opens.
		server.offerPaymentMode("mivevex_pay");
		token = ServerSession.signIn("+919876500003", new LatLng(30.7, 76.8));
	}

	@After
	public void stopServer() {
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	@Test
	public void moneySentToATypedNumberTheBankPaysShowsTheReceipt() throws Exception {
		// Sets the server up before anything is sent, so the payment made below comes back paid.
		server.bankPaysNext();
		SelectContactActivity contacts = openContacts();
		// With contacts refused, the only row the search can offer is the typed number itself.
		answerContactsRequest(contacts, false);
		// The number is typed with a space; the row is titled with the payment_mobile_no text, and
		// the receipt at 281 shows the digits "9876511111" with the space gone.
		RecyclerView found = search(contacts, "98765 11111");
		assertEquals(contacts.getString(R.string.payment_mobile_no), ((TextView) found.getChildAt(0).findViewById(R.id.name)).getText().toString());
		found.getChildAt(0).performClick();
		SendMoneyActivity send = Robolectric.buildActivity(SendMoneyActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
		((EditText) send.findViewById(R.id.amountET)).setText("25");
		((EditText) send.findViewById(R.id.messageET)).setText("Rent");
		send.findViewById(R.id.sendBtn).performClick();
		// The send waits on the server, so the test waits until a screen is started; peek leaves
		// the intent in place for getNextStartedActivity below.
		waitFor(() -> shadowOf(send).peekNextStartedActivity() != null);
		TranscCompletedActivity receipt = Robolectric.buildActivity(TranscCompletedActivity.class, shadowOf(send).getNextStartedActivity()).setup().get();
		assertEquals("Rent", ((TextView) receipt.findViewById(R.id.message)).getText().toString()); // the note typed
		assertEquals("9876511111", ((TextView) receipt.findViewById(R.id.mobileTxt)).getText().toString());
		assertEquals("25", ((TextView) receipt.findViewById(R.id.textViewPaid)).getText().toString());
		// The newest transaction in the server's history has status 1.
		assertEquals(1, post("/get_transaction_history", "access_token", token).getJSONArray("transactions").getJSONObject(0).getInt("status"));
	}

	@Test
	public void phoneContactsAreFoundByPartOfTheirNameOrNumber() throws Exception {
		// Registered before the contacts screen opens, so the contacts query goes to this provider
		// and returns its two rows.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		SelectContactActivity contacts = openContacts();
		answerContactsRequest(contacts, true);
		// "ASH" in capitals still finds "Asha", so the search ignores case; "33333" finds only the
		// contact whose number holds it.
		RecyclerView found = search(contacts, "ASH");
		assertEquals(1, found.getChildCount());
		assertEquals("Asha", ((TextView) found.getChildAt(0).findViewById(R.id.name)).getText().toString());
		found = search(contacts, "33333");
		assertEquals(1, found.getChildCount());
		// The shown number has its space dropped.
		assertEquals("9123433333", ((TextView) found.getChildAt(0).findViewById(R.id.mobileTxt)).getText().toString());
		found.getChildAt(0).performClick();
		Intent send = shadowOf(contacts).getNextStartedActivity();
		assertEquals("Ravi", send.getStringExtra(SendMoneyActivity.KEY_NAME));
		// The address passed on keeps the space as the contact stored it, unlike the shown number.
		assertEquals("91234 33333", send.getStringExtra(SendMoneyActivity.KEY_ADDRESS));
		// An empty search shows both contacts again.
		assertEquals(2, search(contacts, "").getChildCount());
	}

	/** The pay home opened from the wallet's pay option, and its send money's contacts. */
	private static SelectContactActivity openContacts() {
		// A bare activity only to launch from; the wallet call starts the pay home from it.
		AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		MyApplication.getInstance().getWalletCore().openWalletRecharge(host, PaymentOption.MIVEVEX_PAY.getOrdinal());
		MainActivity pay = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		pay.findViewById(R.id.sendMoneyImg).performClick();
		return Robolectric.buildActivity(SelectContactActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
	}

	/** The user answers the phone's question whether the screen may read the contacts, which it asks as it opens. */
	private static void answerContactsRequest(SelectContactActivity contacts, boolean allowed) {
		// answerPermissions gives the permissions the screen asked for; it must have asked for
		// READ_CONTACTS and nothing else.
		assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, ServerSession.answerPermissions(contacts, allowed));
	}

	/** Types the text in the search and lays out the contacts found. */
	private static RecyclerView search(SelectContactActivity contacts, String text) {
		((EditText) contacts.findViewById(R.id.searchET)).setText(text);
		RecyclerView found = contacts.findViewById(R.id.recyclerViewContacts);
		// Measure and a 480x800 layout make the found rows exist as children before they are
		// counted or read.
		found.measure(0, 0);
		found.layout(0, 0, 480, 800);
		return found;
	}

	/** The phone's contacts: two. */
	private static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Ignores the Uri, projection, selection and sort, and answers every query with the
			// same two rows of name, number and an empty photo.
			MatrixCursor rows = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI});
			rows.addRow(new Object[]{"Asha", "98765 22222", null});
			rows.addRow(new Object[]{"Ravi", "91234 33333", null});
			return rows;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider ready; its other methods do nothing.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
