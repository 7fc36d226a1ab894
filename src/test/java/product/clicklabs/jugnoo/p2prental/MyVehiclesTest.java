/*
 * Exercises the vehicle owner's side of car rental: the my vehicles list, the add-vehicle step
 * forms and document upload, switching a listing on and off, answering a booking request, tracking
 * a delivered car, and taking the vehicle photo with the camera. Setup starts a server session,
 * turns car rental on and signs in as an owner. Some tests seed the server through post on the
 * same endpoints the app calls, and read its state back the same way. Screens are reached by
 * clicking what starts them and building the Activity from the captured Intent. RecyclerView rows
 * exist only after layout, so the helpers lay lists out at a fixed size before reading rows.
 */
package product.clicklabs.jugnoo.p2prental;

import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.ServerSession.post;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.history.model.HistoryOfferingsModel;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarBookDetailActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.bookingdetail.fragments.TrackingRentalPickupFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.AddVehiclesInformationFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.fragment.UploadDocumentFormListFragment;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.enablevehicle.activities.EnableVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.utils.Prefs;

/** The owner's side of car rental against the stand-in server: my vehicles, adding one, putting it up for rent, answering booking requests, the car delivered. */
@RunWith(RobolectricTestRunner.class)
public class MyVehiclesTest {

	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		// Car rental must be on for the home menu to show the rows these tests click.
		server.offerCarRental();
		ServerSession.signIn("+919999900001", new LatLng(30.7, 76.8)); // the owner of the server's car 1
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void myVehiclesListsTheServersVehiclesAndOpensEachWhereItStands() throws Exception {
		// Two vehicles are seeded, and only one gets its documents. The list then holds one
		// vehicle awaiting documents and one that is documented but not listed.
		insert("CH01AB1001");
		insert("CH01AB1002");
		uploadDocuments(102);
		MyVehiclesActivity myVehicles = openMyVehicles();
		RecyclerView list = myVehicles.findViewById(R.id.rvMyVehicles);
		// Waits for both rows, then lays the list out so row can find their view holders.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		layout(list);
		assertEquals("CH01AB1001", text(row(list, 0), R.id.tvVehicleNumber));
		assertEquals(myVehicles.getString(R.string.vehicle_documents_pending), text(row(list, 0), R.id.tvVehicleStatus));
		assertEquals(myVehicles.getString(R.string.vehicle_not_listed), text(row(list, 1), R.id.tvVehicleStatus));
		// documents still missing: the add-vehicle forms, at the documents step
		row(list, 0).performClick();
		AddVehiclesFormListActivity forms = open(myVehicles, AddVehiclesFormListActivity.class);
		// "010" means the information step is closed, the documents step is open and the last step
		// is closed, so the forms resume at documents.
		waitFor(() -> "010".equals(openSteps(forms)));
		// documents in: the listing switch
		row(list, 1).performClick();
		// Only the started Intent is checked; the enable screen is not built here.
		assertEquals(EnableVehiclesFormListActivity.class.getName(), shadowOf(myVehicles).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aVehicleFilledInOnTheFormsIsListedWithItsDocuments() throws Exception {
		// The controller is kept so the screen can be paused and resumed near the end, which makes
		// it ask for the list again.
		ActivityController<MyVehiclesActivity> screen = myVehiclesScreen(CarRentalBookingTest.carRentalMenu());
		MyVehiclesActivity myVehicles = screen.get();
		// An owner with no vehicles sees the empty text before the add button is used.
		waitFor(() -> myVehicles.findViewById(R.id.tvNoVehicles).getVisibility() == View.VISIBLE);
		myVehicles.findViewById(R.id.btAddVehicle).performClick();
		AddVehiclesFormListActivity forms = open(myVehicles, AddVehiclesFormListActivity.class);
		// For a new vehicle, "100" means only the first step, its information, is open.
		waitFor(() -> "100".equals(openSteps(forms)));
		row(steps(forms), 0).performClick(); // the vehicle's information
		AddVehiclesInformationFragment information = shown(forms, AddVehiclesInformationFragment.class);
		View form = information.requireView();
		RecyclerView fields = form.findViewById(R.id.rvAdditionalFields);
		// select uses position 1, so the city spinner needs more than one item, and the additional
		// fields need their adapter, before any choice is made.
		waitFor(() -> ((Spinner) form.findViewById(R.id.tvCity)).getCount() > 1 && fields.getAdapter() != null);
		select(form.findViewById(R.id.tvCity), 1);
		select(form.findViewById(R.id.tvCategory), 1);
		// The model spinner is awaited only after a category is chosen, then it too needs a second
		// item.
		waitFor(() -> ((Spinner) form.findViewById(R.id.tvModel)).getCount() > 1);
		select(form.findViewById(R.id.tvModel), 1);
		select(form.findViewById(R.id.tvVehicleMake), 1);
		select(form.findViewById(R.id.tvVehicleMakeYear), 1);
		layout(fields);
		// The first additional-field row holds its own spinner. fields was laid out just before so
		// that row exists.
		select(row(fields, 0).findViewById(R.id.tvAdditionalFields), 1);
		((EditText) form.findViewById(R.id.etVehicleNumber)).setText("CH01AB1234");
		form.findViewById(R.id.vBgVehicleImage).performClick();
		// Tapping the image opened the photo picker that pickFromGallery answers.
		pickFromGallery(forms);
		form.findViewById(R.id.btEnableListing).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Confirms the dialog that appears after the listing button is pressed, which returns to
		// the steps.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// back on the steps, the documents are next
		waitFor(() -> "010".equals(openSteps(forms)));
		row(steps(forms), 1).performClick();
		UploadDocumentFormListFragment documents = shown(forms, UploadDocumentFormListFragment.class);
		RecyclerView slots = documents.requireView().findViewById(R.id.rvDocuments);
		waitFor(() -> slots.getAdapter() != null && slots.getAdapter().getItemCount() == 2);
		for (int i = 0; i < 2; i++) { // each document's photo slot
			layout(slots);
			// Each document row holds a nested list of photo slots. That list also needs its own
			// layout before its first slot can be found.
			RecyclerView slot = row(slots, i).findViewById(R.id.rvUploadDocumentFormListing);
			layout(slot);
			row(slot, 0).findViewById(R.id.clBackgroundMain).performClick();
			pickFromGallery(forms);
		}
		// Uploads can finish after the picks return, so the server's own list is polled until it
		// reports the documents uploaded, and only then is the upload confirmed.
		waitFor(() -> post("/car_rental/my_vehicles", "").contains("\"is_documents_uploaded\":1"));
		documents.requireView().findViewById(R.id.btConfirmUploadDocument).performClick();
		// Once the documents are confirmed, every step is closed ("000").
		waitFor(() -> "000".equals(openSteps(forms)));
		// back on my vehicles, which asks for the list again
		forms.finish();
		// Pausing and resuming the kept controller is what makes my vehicles fetch the list again.
		screen.pause().resume();
		RecyclerView list = myVehicles.findViewById(R.id.rvMyVehicles);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
		layout(list);
		assertEquals("CH01AB1234", text(row(list, 0), R.id.tvVehicleNumber));
		// The new vehicle has its documents but is not yet up for rent.
		assertEquals(myVehicles.getString(R.string.vehicle_not_listed), text(row(list, 0), R.id.tvVehicleStatus));
	}

	@Test
	public void aVehicleWithItsDocumentsIsPutUpForRentAndTakenOff() throws Exception {
		insert("CH01AB1001");
		// With the documents in, clicking the row opens the enable screen instead of the forms.
		uploadDocuments(101);
		MyVehiclesActivity myVehicles = openMyVehicles();
		RecyclerView list = myVehicles.findViewById(R.id.rvMyVehicles);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
		layout(list);
		row(list, 0).performClick();
		EnableVehiclesFormListActivity vehicle = open(myVehicles, EnableVehiclesFormListActivity.class);
		TextView button = vehicle.findViewById(R.id.btEnableVehicle);
		// The button label follows the listing state, so this waits for the server's starting
		// state to show.
		waitFor(() -> vehicle.getString(R.string.enable_listing).equals(button.getText().toString()));
		assertEquals("CH01AB1001", ((TextView) vehicle.findViewById(R.id.tvVehicleNumber)).getText().toString());
		button.performClick();
		waitFor(() -> vehicle.getString(R.string.disable_listing).equals(button.getText().toString()));
		// Reads the server's list to prove the toggle reached the server, not only the label.
		assertTrue(post("/car_rental/my_vehicles", "").contains("\"is_enabled\":1"));
		button.performClick();
		waitFor(() -> vehicle.getString(R.string.enable_listing).equals(button.getText().toString()));
		assertTrue(post("/car_rental/my_vehicles", "").contains("\"is_enabled\":0"));
	}

	@Test
	public void aRequestTheRenterWithdrewMeanwhileCanNoLongerBeAccepted() throws Exception {
		// Seeds one pending request for vehicle 1, which the signed-in owner will see.
		post("/v2/car_rental/create_booking_request", "vehicle_id=1&start_time=2030-01-01 10:00:00&end_time=2030-01-02 10:00:00");
		HomeActivity home = CarRentalBookingTest.carRentalMenu();
		home.findViewById(R.id.rentalRequestRow).performClick();
		RentalRequestActivity requests = open(home, RentalRequestActivity.class);
		RecyclerView requested = requests.findViewById(R.id.rv_pending_rental_request);
		waitFor(() -> requested.getAdapter() != null && requested.getAdapter().getItemCount() == 1);
		post("/car_rental/cancel_booking", "booking_id=1&user_type=0"); // the renter withdraws it meanwhile
		layout(requested);
		// The list still shows the withdrawn request, so accepting it goes to the server, whose
		// answer appears in the dialog checked below.
		row(requested, 0).findViewById(R.id.btAcceptRequest).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("No such booking request", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)).getText().toString());
	}

	@Test
	public void aCarOnItsWayToTheRenterIsTrackedFromTheBooking() throws Exception {
		// A booking with delivery to an address. The next three calls move it on through the
		// server and start the delivery before the app opens it.
		post("/v2/car_rental/create_booking_request", "vehicle_id=1&start_time=2030-01-01 10:00:00&end_time=2030-01-02 10:00:00"
				+ "&delivery_mode=1&address=2 Park Lane&latitude=30.72&longitude=76.82");
		post("/v2/car_rental/update_booking_request_status", "booking_id=1&status=1");
		post("/car_rental/confirm_booking", "booking_id=1&payment_mode=1");
		server.ownerStartsDelivery(1);
		// the booking, from the rental history
		Data.userData.setHistoryOfferings(new ArrayList<>(Collections.singletonList(new HistoryOfferingsModel(6, "Rentals", true))));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		MenuAdapter.handleMenuItem(MenuInfoTags.HISTORY.getTag(), 0, 0, host, new LatLng(30.7, 76.8));
		HistoryActivity history = open(host, HistoryActivity.class);
		// The history's rental list uses the same view id as the rental request list.
		RecyclerView bookings = history.findViewById(R.id.rv_pending_rental_request);
		waitFor(() -> bookings.getAdapter() != null && bookings.getAdapter().getItemCount() > 0);
		layout(bookings);
		row(bookings, 0).performClick();
		FindACarBookDetailActivity detail = open(history, FindACarBookDetailActivity.class);
		RenterTrackingTest.statusShown(detail);
		detail.findViewById(R.id.btnTrackOnMap).performClick();
		// The tracking screen is a destination inside the booking detail fragment's nested
		// navigation host, so the check reads that host's primary navigation fragment.
		NavHostFragment rentals = (NavHostFragment) detail.bookingDetailFragment().getChildFragmentManager().findFragmentById(R.id.nav_rentals);
		waitFor(() -> rentals.getChildFragmentManager().getPrimaryNavigationFragment() instanceof TrackingRentalPickupFragment);
	}

	@Test
	public void theVehiclesPhotoIsTakenWithTheCameraOnceTheUserAllowsIt() throws Exception {
		MyVehiclesActivity myVehicles = openMyVehicles();
		waitFor(() -> myVehicles.findViewById(R.id.tvNoVehicles).getVisibility() == View.VISIBLE);
		myVehicles.findViewById(R.id.btAddVehicle).performClick();
		AddVehiclesFormListActivity forms = open(myVehicles, AddVehiclesFormListActivity.class);
		waitFor(() -> "100".equals(openSteps(forms)));
		row(steps(forms), 0).performClick();
		View form = shown(forms, AddVehiclesInformationFragment.class).requireView();
		// the phone asks for the camera first; refused, the form says so and stays
		form.findViewById(R.id.vBgVehicleImage).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		// Item 0 of the picker led to the camera, which needs the camera permission. Answering
		// false refuses it.
		answerCameraRequest(forms, false);
		assertEquals(forms.getString(R.string.camera_permission_not_granted_by_the_user),
				((TextView) forms.findViewById(R.id.snackbar_text)).getText().toString());
		assertNull(shadowOf(forms).peekNextStartedActivity()); // no camera
		// asked again at the next tap, and allowed: the camera takes the vehicle's photo
		form.findViewById(R.id.vBgVehicleImage).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		answerCameraRequest(forms, true);
		// Allowed this time, so the capture is started for a result.
		Intent capture = shadowOf(forms).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", output.getScheme()); // shared through the app's file provider (a phone refuses to hand out a file: address)
		// Writes a real JPEG where the capture Uri points: its last path segment inside the app's
		// pictures folder.
		try (FileOutputStream photo = new FileOutputStream(new File(forms.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		}
		// The result carries no data Intent. With EXTRA_OUTPUT set, the camera writes the photo to
		// that Uri instead of returning it.
		shadowOf(forms).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		// The edit group becomes visible once the form holds a photo.
		assertEquals(View.VISIBLE, form.findViewById(R.id.groupEditVehicleImage).getVisibility());
	}

	@Test
	public void aPhotoTakenWhileTheFormIsRecreatedReachesTheForm() throws Exception {
		MyVehiclesActivity myVehicles = openMyVehicles();
		waitFor(() -> myVehicles.findViewById(R.id.tvNoVehicles).getVisibility() == View.VISIBLE);
		myVehicles.findViewById(R.id.btAddVehicle).performClick();
		waitFor(() -> shadowOf(myVehicles).peekNextStartedActivity() != null);
		// Built through a controller so the activity can be recreated while the capture is
		// pending.
		ActivityController<AddVehiclesFormListActivity> screen = Robolectric.buildActivity(AddVehiclesFormListActivity.class, shadowOf(myVehicles).getNextStartedActivity()).setup();
		waitFor(() -> "100".equals(openSteps(screen.get())));
		row(steps(screen.get()), 0).performClick();
		shown(screen.get(), AddVehiclesInformationFragment.class).requireView().findViewById(R.id.vBgVehicleImage).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Field paths = FileProvider.class.getDeclaredField("sCache"); // the file provider keeps an earlier test's folders
		paths.setAccessible(true);
		((Map<?, ?>) paths.get(null)).clear();
		answerCameraRequest(screen.get(), true);
		// The whole IntentForResult is kept, because its request code is needed to deliver the
		// result to the recreated activity.
		ShadowActivity.IntentForResult capture = shadowOf(screen.get()).getNextStartedActivityForResult();
		try (FileOutputStream photo = new FileOutputStream(new File(screen.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()))) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		}
		screen.recreate(); // the phone turned while the camera app was open
		// The form is looked up again, because the view found before the recreate belongs to the
		// destroyed activity.
		View form = shown(screen.get(), AddVehiclesInformationFragment.class).requireView();
		// The result is delivered by request code to the new instance, as the system does after a
		// recreate.
		shadowOf(screen.get()).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
		idle();
		assertEquals(View.VISIBLE, form.findViewById(R.id.groupEditVehicleImage).getVisibility());
	}

	private MyVehiclesActivity openMyVehicles() throws InterruptedException {
		// Opens the home with its car rental menu, then my vehicles from it.
		return myVehiclesScreen(CarRentalBookingTest.carRentalMenu()).get();
	}

	@Test
	public void myVehiclesOutOfTheServersReachSaysSo() throws Exception {
		HomeActivity home = CarRentalBookingTest.carRentalMenu();
		// The address changes after the home is up and before my vehicles opens, so only my
		// vehicles' requests see it.
		Prefs.with(MyApplication.getInstance()).save("server_url", "http://127.0.0.1:1"); // nothing listens there
		myVehiclesScreen(home);
		// Waits for a dialog that has a message view, not just any dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage) != null);
		assertEquals("Something went wrong. Please try again.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)).getText().toString());
	}

	/** My vehicles, opened from its row in the home's menu. */
	private static ActivityController<MyVehiclesActivity> myVehiclesScreen(HomeActivity home) {
		home.findViewById(R.id.myVehiclesRow).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(MyVehiclesActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MyVehiclesActivity.class, intent).setup();
	}

	/** A vehicle as the information form sends it (the photo as its own part). */
	private void insert(String number) {
		// The image part is the text (file). The vehicle fields travel as one JSON string in data.
		post("/car_rental/insert_vehicle", "access_token=" + Data.userData.accessToken + "&image=(file)&data=" + "{\"vehicle_no\":\"" + number + "\",\"vehicle_year\":\"2020\",\"vehicle_type\":1,\"city_id\":1,\"vehicle_make_id\":1}");
	}

	private void uploadDocuments(int vehicle) {
		// Uploads documents 1 and 2, each at image position 0. The tests above treat a vehicle
		// with both as documented.
		for (int document = 1; document <= 2; document++) {
			post("/upload_vehicle_fleet_document", "access_token=" + Data.userData.accessToken + "&image=(file)&img_position=0&document_id=" + document + "&vehicle_id=" + vehicle);
		}
	}

	/** Chooses the gallery in the photo picker just opened, which hands back a photo. */
	private static void pickFromGallery(Activity activity) throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		// An empty temporary file serves as the gallery's answer; only its file Uri goes back in
		// the result data.
		File photo = File.createTempFile("photo", ".jpg");
		// Replies to the request the picker just started, matched by that request's Intent.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle();
	}

	/** The user answers the phone's request for the camera, the last request made. */
	private static void answerCameraRequest(Activity activity, boolean allowed) throws InterruptedException {
		// Runs queued work first, so the permission request has already been made.
		idle();
		// Also asserts that the pending request asked for the camera and nothing else.
		assertEquals(Collections.singletonList(Manifest.permission.CAMERA), Arrays.asList(ServerSession.answerPermissions(activity, allowed)));
		idle();
	}

	/** Which add-vehicle steps can be opened now, one digit a step (1 for open). */
	private static String openSteps(Activity forms) {
		RecyclerView steps = steps(forms);
		StringBuilder open = new StringBuilder();
		// A missing list or adapter gives an empty string, which never equals the step patterns
		// the tests wait for. Three rows with only the second enabled give "010".
		for (int i = 0; steps != null && steps.getAdapter() != null && i < steps.getAdapter().getItemCount(); i++) {
			open.append(row(steps, i).isEnabled() ? 1 : 0);
		}
		return open.toString();
	}

	/** The add-vehicle steps, as the forms show them now. */
	private static RecyclerView steps(Activity forms) {
		RecyclerView steps = forms.findViewById(R.id.rvVehicleFormListing);
		if (steps != null) {
			// Laid out on every call, so rows added since the last call have view holders.
			layout(steps);
		}
		return steps;
	}

	/** The add-vehicle step the forms show once its row is clicked. */
	private static <F extends Fragment> F shown(AddVehiclesFormListActivity forms, Class<F> step) throws InterruptedException {
		NavHostFragment graph = (NavHostFragment) forms.getSupportFragmentManager().findFragmentById(R.id.container);
		// Waits until the nav host's primary fragment is the expected step and has its view, so
		// callers can call requireView safely.
		waitFor(() -> step.isInstance(graph.getChildFragmentManager().getPrimaryNavigationFragment())
				&& graph.getChildFragmentManager().getPrimaryNavigationFragment().getView() != null);
		return step.cast(graph.getChildFragmentManager().getPrimaryNavigationFragment());
	}

	/** Builds the screen that the caller starts. */
	private static <T extends Activity> T open(Activity caller, Class<T> screen) throws InterruptedException {
		waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Chooses a spinner's item as a tap does (the spinner laid out, so that it tells its listener). */
	private static void select(Spinner spinner, int position) throws InterruptedException {
		spinner.setSelection(position, false);
		// Exactly 1080 wide, with unbounded height so the spinner takes its own height.
		spinner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		spinner.layout(0, 0, 1080, spinner.getMeasuredHeight());
		idle();
	}

	private static View row(RecyclerView list, int position) {
		// Throws if the row has no view holder yet, so callers lay the list out first.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void layout(View view) {
		// A fixed 1080 by 4000 frame, so the rows these tests read are bound.
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 4000);
	}

	/**
	 * Native graphics mode, so BitmapFactory decodes real pixel sizes and the width check below is
	 * meaningful.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aLargeCameraPhotoKeepsItsOrientation() throws Exception {
		MyVehiclesActivity myVehicles = openMyVehicles();
		waitFor(() -> myVehicles.findViewById(R.id.tvNoVehicles).getVisibility() == View.VISIBLE);
		myVehicles.findViewById(R.id.btAddVehicle).performClick();
		AddVehiclesFormListActivity forms = open(myVehicles, AddVehiclesFormListActivity.class);
		waitFor(() -> "100".equals(openSteps(forms)));
		row(steps(forms), 0).performClick();
		View form = shown(forms, AddVehiclesInformationFragment.class).requireView();
		form.findViewById(R.id.vBgVehicleImage).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		answerCameraRequest(forms, true);
		Intent capture = shadowOf(forms).getNextStartedActivityForResult().intent;
		File photo = new File(forms.getExternalFilesDir(Environment.DIRECTORY_PICTURES), ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
		try (FileOutputStream out = new FileOutputStream(photo)) { // taken with the phone on its side, larger than the form keeps
			// 2048 by 1536, which is wider than the 1024 the form is expected to keep.
			Bitmap.createBitmap(2048, 1536, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Tags the JPEG as rotated 90 degrees in its EXIF data, as a camera held sideways would.
		ExifInterface tags = new ExifInterface(photo.getPath());
		tags.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		tags.saveAttributes();
		shadowOf(forms).receiveResult(capture, Activity.RESULT_OK, null);
		idle();
		// 2048 halved is 1024, so the form has rewritten the file smaller.
		assertEquals(1024, BitmapFactory.decodeFile(photo.getPath()).getWidth()); // scaled down
		// The rewritten file still carries the rotate-90 tag instead of losing it.
		assertEquals(ExifInterface.ORIENTATION_ROTATE_90, new ExifInterface(photo.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
	}
}
