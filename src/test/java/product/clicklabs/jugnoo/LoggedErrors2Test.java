package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.MainLooper.idle;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import product.clicklabs.jugnoo.carpoolv2.activities.CarpoolHomeActivity;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Screens that printed an error and went on (a second pass): what they show once the error is gone. */
@RunWith(RobolectricTestRunner.class)
public class LoggedErrors2Test {

	static final LatLng HERE = new LatLng(30.7, 76.8);
	StandInServer server;

	@Before
	public void start() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn("+919812345670", HERE);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void theTimePickedForAnOfferedPoolRideShows() throws Exception {
		CarpoolHomeActivity home = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.CAR_POOL_V2), CarpoolHomeActivity.class);
		home.findViewById(R.id.tvConfirmDateTime).performClick();
		idle();
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DATE, 1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		ShadowTimePickerDialog picked = shadowOf(time);
		at.set(Calendar.HOUR_OF_DAY, picked.getHourOfDay());
		at.set(Calendar.MINUTE, picked.getMinute());
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(new SimpleDateFormat("dd MMM, h:mm a", Locale.getDefault()).format(at.getTime()),
				((TextView) home.findViewById(R.id.tvConfirmDateTime)).getText().toString());
	}

	@Test
	public void aCartPushOnTheRidesHomeOpensTheGroceryWithItsCartFlag() throws Exception {
		HomeActivity home = ServerSession.openHome();
		LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("fatafat-cart-broadcast").putExtra("open_type", 3));
		idle();
		// the grocery screen reads the flag from the bundle that the switch hands on (handleAppSwitchCart)
		Intent grocery = shadowOf(home).getNextStartedActivity();
		assertEquals(Config.getGroceryClientId(), grocery.getStringExtra("last_opened_client_id"));
		assertTrue(grocery.getBundleExtra("app_switch_bundle").getBoolean("app_cart_switch_bundle"));
	}
}
