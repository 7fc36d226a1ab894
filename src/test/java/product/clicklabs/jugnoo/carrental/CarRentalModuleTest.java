/*
 * Signs in against a local server before each test and stops it after, so each test starts with a
 * fresh server. The test opens the home's menu, then builds the car rental module from the intent
 * the home started. It then clicks the module's bottom bar and checks two things each time: the
 * next activity the module started, and the colour of each tab's label. Each started intent is
 * taken off the shadow's queue as it is read, so each check sees only the start that the last
 * click caused.
 */
package product.clicklabs.jugnoo.carrental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.history.HistoryActivity;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.p2prental.CarRentalBookingTest;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.addvehicle.activities.AddVehiclesFormListActivity;
import product.clicklabs.jugnoo.p2prental.modules.myvehicle.home.activities.MyVehiclesActivity;
import product.clicklabs.jugnoo.p2prental.modules.rentalrequest.activities.RentalRequestActivity;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.wallet.PaymentActivity;

/** The car rental module's host opens from the menu, opens find a car and, from its bottom bar, each rental screen, marking the one shown. */
@RunWith(RobolectricTestRunner.class)
public class CarRentalModuleTest {

	/**
	 * Set before each test and stopped after it, so no server outlives its test.
	 */
	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn("+919876543210", new LatLng(30.7333, 76.7794));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theModuleOpensFindACarAndEachTabItsScreen() throws Exception {
		// Runs before the menu is built, so the menu holds the car rental row that is clicked
		// below.
		server.offerCarRental();
		HomeActivity home = CarRentalBookingTest.carRentalMenu();
		home.findViewById(R.id.carRentalRow).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CarRentalActivity.class.getName(), intent.getComponent().getClassName());
		// The module is built from the intent the home started, so it gets whatever extras the
		// home put on it.
		CarRentalActivity module = Robolectric.buildActivity(CarRentalActivity.class, intent).setup().get();
		// Idling the main looper runs the module's posted start-up work, including its start of
		// find a car.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FindACarActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName()); // no push: find a car
		// Colours are read from the module's own resources, so the label checks compare the exact
		// ints the labels use.
		int marked = module.getColor(R.color.theme_color), grey = module.getColor(R.color._8A8A8A);
		assertEquals(marked, ((TextView) module.findViewById(R.id.tvHome)).getCurrentTextColor());
		assertEquals(grey, ((TextView) module.findViewById(R.id.tvWallet)).getCurrentTextColor());
		// each tab opens its screen and is marked
		Object[][] tabs = {{R.id.viewExistingVehicles, R.id.tvExistingVehicles, MyVehiclesActivity.class}, {R.id.viewWallet, R.id.tvWallet, PaymentActivity.class},
				{R.id.viewAddVehicle, R.id.tvAddVehicle, AddVehiclesFormListActivity.class}, {R.id.viewUpcomingTrip, R.id.tvUpcomingTrip, RentalRequestActivity.class},
				{R.id.viewTravelHistory, R.id.tvTravelHistory, HistoryActivity.class}, {R.id.viewHome, R.id.tvHome, FindACarActivity.class}};
		// Each row holds the view to click, its label and the screen it should open. Home comes
		// last, so after the loop the home label is marked again and the wallet label is grey.
		for (Object[] tab : tabs) {
			module.findViewById((int) tab[0]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(((Class<?>) tab[2]).getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
			assertEquals(marked, ((TextView) module.findViewById((int) tab[1])).getCurrentTextColor());
		}
		assertEquals(grey, ((TextView) module.findViewById(R.id.tvWallet)).getCurrentTextColor());
		// the button in the middle goes home; the profile has no screen and opens nothing
		module.findViewById(R.id.btnFab).performClick();
		assertEquals(FindACarActivity.class.getName(), shadowOf(module).getNextStartedActivity().getComponent().getClassName());
		module.findViewById(R.id.viewProfile).performClick();
		// Null means nothing was started. Every earlier start was already taken off the queue, so
		// a leftover intent cannot hide a start here.
		assertNull(shadowOf(module).getNextStartedActivity());
	}
}
