package product.clicklabs.jugnoo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.post;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.fragments.RideTransactionsFragment;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideModifyLocation;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRidesActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.DialogPopup;

/** Changes to a ride after its booking: a scheduled ride's drop, from the upcoming rides and from the history. */
@RunWith(RobolectricTestRunner.class)
public class RideChangesTest {

	static final String PHONE = "+919876543210";
	StandInServer server;
	String token;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		token = ServerSession.signIn(PHONE, new LatLng(30.7333, 76.7794));
	}

	@After
	public void stop() {
		shadowOf(Looper.getMainLooper()).idle();
		server.stop();
	}

	static <T extends View> T first(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = first(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The list's first row, laid out (null while the list has none). */
	static View firstRow(RecyclerView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, list.getMeasuredHeight());
		return list.getChildAt(0);
	}

	/** A ride booked for later (Sector 17 to the airport) and a saved place (Sector 9) to change its drop to. */
	void scheduleARideAndSaveAPlace() throws Exception {
		post("/v2/schedule/insert_pickup_schedule", "access_token", token, "pickup_time", "2030-01-01 10:00:00", "latitude", "30.74",
				"longitude", "76.78", "pickup_location_address", "Sector 17", "drop_location_address", "Airport", "region_id", "1");
		post("/add_home_and_work_address", "access_token", token, "type", "Gym", "address", "Sector 9", "latitude", "30.75", "longitude", "76.80");
	}

	/** The place screen the host started for its result picks the saved place; the host gets the result. */
	static void pickTheSavedPlace(Activity host) throws Exception {
		ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(UpcomingRideModifyLocation.class.getName(), pick.intent.getComponent().getClassName());
		UpcomingRideModifyLocation modify = Robolectric.buildActivity(UpcomingRideModifyLocation.class, pick.intent).setup().get();
		ViewGroup places = modify.findViewById(R.id.llLocationsContainer);
		waitFor(() -> places.getChildCount() == 1);
		places.getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
		shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
	}

	/** The drop dialog, once the route and fare are in, confirmed. */
	static void confirmTheDrop(FragmentManager fragments) throws Exception {
		waitFor(() -> fragments.findFragmentByTag(EditDropDialog.class.getSimpleName()) != null);
		((DialogFragment) fragments.findFragmentByTag(EditDropDialog.class.getSimpleName())).requireView().findViewById(R.id.btnConfirm).performClick();
	}

	/** A scheduled ride's modify button picks a saved place as its new drop; the fare for it is confirmed and the server keeps the drop. */
	@Test
	public void theDropOfAScheduledRideIsChangedFromTheUpcomingRides() throws Exception {
		scheduleARideAndSaveAPlace();
		UpcomingRidesActivity upcoming = Robolectric.buildActivity(UpcomingRidesActivity.class).setup().get();
		RecyclerView rides = first(upcoming.getWindow().getDecorView(), RecyclerView.class);
		waitFor(() -> firstRow(rides) != null);
		firstRow(rides).findViewById(R.id.btnModify).performClick();
		pickTheSavedPlace(upcoming);
		confirmTheDrop(upcoming.getSupportFragmentManager());
		waitFor(() -> "Sector 9".equals(((TextView) firstRow(rides).findViewById(R.id.tvDrop)).getText().toString()));
		JSONObject ride = post("/v2/schedule/get_upcoming_rides", "access_token", token).getJSONArray("data").getJSONObject(0);
		assertEquals("Sector 9", ride.getString("drop_location_address"));
		assertEquals(30.75, ride.getDouble("op_drop_latitude"), 1e-6);
	}

	/** A new drop that comes back from the picker while the phone is offline says the connection is lost, and the loading box goes. */
	@Test
	public void aDropPickedOfflineLeavesNoLoadingBox() throws Exception {
		scheduleARideAndSaveAPlace();
		UpcomingRidesActivity upcoming = Robolectric.buildActivity(UpcomingRidesActivity.class).setup().get();
		RecyclerView rides = first(upcoming.getWindow().getDecorView(), RecyclerView.class);
		waitFor(() -> firstRow(rides) != null);
		firstRow(rides).findViewById(R.id.btnModify).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(upcoming).getNextStartedActivityForResult();
		UpcomingRideModifyLocation modify = Robolectric.buildActivity(UpcomingRideModifyLocation.class, pick.intent).setup().get();
		ViewGroup places = modify.findViewById(R.id.llLocationsContainer);
		waitFor(() -> places.getChildCount() == 1);
		places.getChildAt(0).performClick();
		ServerSession.network(null); // offline when the picker's result comes
		shadowOf(upcoming).receiveResult(pick.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
		assertTrue(RideExtrasTest.dialogShows(upcoming.getString(R.string.connection_lost_please_try_again)));
		assertFalse(DialogPopup.isProgressDialogShowing());
	}

	/** The history lists the scheduled ride as upcoming; its modify changes the drop the same way, the history hosting the dialog. */
	@Test
	public void theDropOfAScheduledRideIsChangedFromTheHistory() throws Exception {
		scheduleARideAndSaveAPlace();
		HistoryActivity history = AccountScreensTest.open(AccountScreensTest.clickMenu(MenuInfoTags.HISTORY), HistoryActivity.class);
		RecyclerView rides = history.findViewById(R.id.recyclerView);
		waitFor(() -> firstRow(rides) != null && firstRow(rides).findViewById(R.id.tvModify) != null);
		firstRow(rides).findViewById(R.id.tvModify).performClick();
		pickTheSavedPlace(history);
		confirmTheDrop(history.getSupportFragmentManager().findFragmentByTag(RideTransactionsFragment.class.getName()).getChildFragmentManager());
		waitFor(() -> ServerSession.post("/v2/schedule/get_upcoming_rides", "access_token=" + token).contains("Sector 9"));
	}
}
