package product.clicklabs.jugnoo.p2prental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.FindACarFragment;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.activities.P2PPaymentActivity;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Prefs;

/** Renting a car from another person: its detail, the booking request, payment, the ride and its feedback, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CarRentalBookingTest {

	private static final String START = "2030-01-01 10:00:00", END = "2030-01-02 10:00:00";

	private StandInServer server;
	private String url;

	@Before
	public void signIn() throws Exception {
		server = new StandInServer(0);
		server.start();
		url = "http://127.0.0.1:" + server.getPort();
		Prefs.with(MyApplication.getInstance()).save("server_url", url);
		post("/customer/generate_login_otp", "phone_no=%2B919876543210");
		String login = post("/customer/verify_login_otp", "phone_no=%2B919876543210&login_otp=" + server.lastOtp("+919876543210"));
		new JSONParser().parseUserData(MyApplication.getInstance(), login, new Gson().fromJson(login, LoginResponse.class), new LatLng(30.7, 76.8));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aCarIsBookedFromItsDetail() throws Exception {
		FindACarBookDetailActivity detail = openFirstCar();
		View book = waitForView(detail, R.id.btRequestBooking);
		waitFor(book::isEnabled);
		book.performClick();
		Dialog sent = waitForDialog("Your booking request has been sent to the owner");
		sent.findViewById(R.id.buttonOk).performClick();
		assertTrue(detail.isFinishing());
		String history = post("/car_rental/rental_history", "");
		assertTrue(history, history.contains("\"vehicle_id\":1") && history.contains("\"engagement_status\":0") && history.contains(START));
	}

	@Test
	public void anAcceptedBookingIsPaidInCash() throws Exception {
		requestAndAccept();
		FindACarBookDetailActivity detail = openFirstCar();
		// the owner has accepted: the detail asks for payment, no longer for a booking
		waitFor(() -> detail.findViewById(R.id.btProceedToPay).getVisibility() == View.VISIBLE
				&& detail.findViewById(R.id.btRequestBooking).getVisibility() != View.VISIBLE);
		detail.findViewById(R.id.btProceedToPay).performClick();
		P2PPaymentActivity payment = open(detail, P2PPaymentActivity.class);
		RecyclerView options = payment.findViewById(R.id.rvPaymentOptions);
		waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 0);
		layout(options);
		options.findViewHolderForAdapterPosition(0).itemView.performClick();
		layout(options);
		payment.findViewById(R.id.btPay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitForDialog("Your booking is confirmed");
		assertTrue(post("/car_rental/rental_history", "").contains("\"engagement_status\":3"));
	}

	/** Books car 1 for START to END and accepts the request as its owner would. */
	private void requestAndAccept() throws Exception {
		post("/v2/car_rental/create_booking_request", "vehicle_id=1&start_time=" + START + "&end_time=" + END);
		post("/v2/car_rental/update_booking_request_status", "booking_id=1&status=1");
	}

	/** Searches from the find-a-car screen and opens the first car of the listing. */
	private FindACarBookDetailActivity openFirstCar() throws Exception {
		FindACarActivity home = Robolectric.buildActivity(FindACarActivity.class).setup().get();
		FindACarFragment search = (FindACarFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
		search.getFetchVehicleRequest().setPickupLocation("1 Main Street");
		search.getFetchVehicleRequest().setLatitude(30.7);
		search.getFetchVehicleRequest().setLongitude(76.8);
		search.getFetchVehicleRequest().setStartTime(START);
		search.getFetchVehicleRequest().setDropOffTime(END);
		home.findViewById(R.id.btProceed).performClick();
		FindACarVehicleListing listing = open(home, FindACarVehicleListing.class);
		RecyclerView vehicles = listing.findViewById(R.id.rvVehicleListing);
		waitFor(() -> vehicles.getAdapter() != null);
		layout(vehicles);
		vehicles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vBgClick).performClick();
		return open(listing, FindACarBookDetailActivity.class);
	}

	private static <T extends Activity> T open(Activity caller, Class<T> screen) {
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 4000);
	}

	private static View waitForView(Activity activity, int id) throws InterruptedException {
		waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).getVisibility() == View.VISIBLE);
		return activity.findViewById(id);
	}

	private static Dialog waitForDialog(String message) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message));
		return ShadowDialog.getLatestDialog();
	}

	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private String post(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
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
