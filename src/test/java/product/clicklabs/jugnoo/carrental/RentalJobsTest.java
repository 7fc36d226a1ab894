package product.clicklabs.jugnoo.carrental;

import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.AccountScreensTest.clickMenu;
import static product.clicklabs.jugnoo.AccountScreensTest.layOut;
import static product.clicklabs.jugnoo.AccountScreensTest.open;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.carpoolv2.activities.MyRidesActivity;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Car pool jobs from their callers to the server: a ride moved to another time from My Rides. */
@RunWith(RobolectricTestRunner.class)
public class RentalJobsTest {

	private StandInServer server;
	private String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		token = ServerSession.signIn("+919876543210", new LatLng(30.7, 76.8));
	}

	@After
	public void stopServer() {
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	/** A ride asked for is moved to the day and time picked from its row's options in My Rides (menu). */
	@Test
	public void aRideAskedForIsMovedToTheTimePickedFromMyRides() throws Exception {
		JSONObject from = new JSONObject().put("address", "Sector 17").put("latitude", 30.70).put("longitude", 76.80);
		JSONObject to = new JSONObject().put("address", "Mohali").put("latitude", 30.75).put("longitude", 76.85);
		post("/cp/request_ride", "access_token", token, "seat_count", "1", "start_time", "2030-01-01 09:00:00",
				"pickup", from.toString(), "drop", to.toString());
		MyRidesActivity myRides = open(clickMenu(MenuInfoTags.MY_RIDES), MyRidesActivity.class);
		RecyclerView asCustomer = myRides.findViewById(R.id.rvRidesAsCustomer);
		waitFor(() -> asCustomer.getAdapter().getItemCount() == 1);
		layOut(asCustomer);
		asCustomer.getChildAt(0).findViewById(R.id.ivOptions).performClick();
		PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(options.getMenu().findItem(R.id.cancelRequest));
		idle();
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(10, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String moved = tomorrow.atTime(10, 30).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
				.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"));
		waitFor(() -> ride().optString("start_time").startsWith(moved));
	}

	/** The user's one ride asked for, as the server has it. */
	private JSONObject ride() {
		try {
			return post("/cp/fetch_user_active_rides", "access_token", token).getJSONObject("active_rides")
					.getJSONArray("customer_rides").getJSONObject(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
