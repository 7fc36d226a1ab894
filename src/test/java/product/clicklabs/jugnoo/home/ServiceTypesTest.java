package product.clicklabs.jugnoo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.home.fragments.RegionsListFragment;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The home's built-in service type (On Demand), taken while the server has named no service types, and the regions' ride types it keeps. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTypesTest {

	StandInServer server;

	@Before
	public void startServer() throws Exception {
		HomeActivity.passengerScreenMode = null; // a new start of the app
		server = ServerSession.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Signed in (the login names regions of ride type 0, no service types), the home's vehicle list holds every region. */
	@Test
	public void withNoServiceTypesTheHomeListsTheRegionsOnDemand() throws Exception {
		ServerSession.signIn("+919876543210", new LatLng(30.7333, 76.7794));
		assertTrue(Data.autoData.getServiceTypes().isEmpty());
		HomeActivity home = HomeActivityTest.openHomeWithPickupAndDrop();
		assertEquals("On Demand", Data.autoData.getSelectedServiceType().getName());
		RegionsListFragment regions = RideServicesTest.waitForFragment(home, RegionsListFragment.class);
		RecyclerView list = RideServicesTest.layOut(regions.requireView().findViewById(R.id.recyclerViewVehiclesConfirmRide));
		assertEquals(Data.autoData.getRegions().size(), list.getAdapter().getItemCount());
		assertEquals(Data.autoData.getRegions().get(0).getRegionName(), ((TextView) list.getChildAt(0).findViewById(R.id.tvVehicleName)).getText().toString());
	}
}
