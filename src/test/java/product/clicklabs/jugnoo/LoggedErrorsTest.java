package product.clicklabs.jugnoo;

import static org.junit.Assert.assertEquals;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import product.clicklabs.jugnoo.standin.StandInServer;

/** Screens that printed an error and went on: what they show once the error is gone. */
@RunWith(RobolectricTestRunner.class)
public class LoggedErrorsTest {

	StandInServer server;
	TimeZone zone = TimeZone.getDefault();

	@Before
	public void start() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn("+919812345678", new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() {
		TimeZone.setDefault(zone);
		server.stop();
	}

	@Test
	public void anAnywhereOrdersTimeInTheHistoryIsInTheUsersZone() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		post("/anywhere/place_order", "access_token", Data.userData.accessToken, "task_description", "Bring the keys", "from_address", "12 Park Road",
				"from_latitude", "30.70", "from_longitude", "76.80", "deliveries", "[{\"address\":\"5 Mall Road\",\"latitude\":30.72,\"longitude\":76.82}]",
				"payment_mode", "1");
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		String placed = post("/order_history", "access_token", Data.userData.accessToken).getJSONArray("data").getJSONObject(0).getString("created_at");
		RideTransactionsActivity history = Robolectric.buildActivity(RideTransactionsActivity.class).setup().get();
		RecyclerView rows = history.getRideTransactionsFragment().requireView().findViewById(R.id.recyclerView);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		TextView time = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewDetailsValue);
		// placed at the server's UTC time, shown 5:30 later
		assertEquals(new SimpleDateFormat("dd MMM, yyyy h:mm a", Locale.getDefault()).format(utc.parse(placed.replace('T', ' ').substring(0, 19))), time.getText().toString());
	}
}
