package product.clicklabs.jugnoo.carrental;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The car rental module's host opens from the menu; its bottom bar marks the screen shown. */
@RunWith(RobolectricTestRunner.class)
public class CarRentalModuleTest {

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
	public void theModuleOpensFromTheMenuAndItsBarMarksTheScreen() {
		// the menu that the home takes from the login's menu_info
		Data.userData.setMenuItems(new ArrayList<>(Arrays.asList(new MenuInfo(MenuInfoTags.FIND_A_CAR.getTag()), new MenuInfo(MenuInfoTags.CAR_POOL.getTag()))));
		HomeActivity home = ServerSession.openHome();
		RecyclerView menu = home.findViewById(R.id.menuList);
		menu.measure(0, 0);
		menu.layout(0, 0, 1000, 2000);
		home.findViewById(R.id.carRentalRow).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CarRentalActivity.class.getName(), intent.getComponent().getClassName());
		CarRentalActivity module = Robolectric.buildActivity(CarRentalActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		int marked = module.getColor(R.color.theme_color), grey = module.getColor(R.color._8A8A8A);
		assertEquals(marked, ((TextView) module.findViewById(R.id.tvHome)).getCurrentTextColor());
		assertEquals(grey, ((TextView) module.findViewById(R.id.tvWallet)).getCurrentTextColor());
		module.getScreenNumber().set(4); // the wallet's screen
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(marked, ((TextView) module.findViewById(R.id.tvWallet)).getCurrentTextColor());
		assertEquals(grey, ((TextView) module.findViewById(R.id.tvHome)).getCurrentTextColor());
	}
}
