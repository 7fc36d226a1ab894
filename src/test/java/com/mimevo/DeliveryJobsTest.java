package com.mimevo;

import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.openFresh;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Delivery jobs proven from their callers: a vendor menu sorted from the header's sort button. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {

	private static final LatLng HERE = new LatLng(30.7, 76.8);

	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn("+919812345671", HERE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aVendorMenuIsSortedFromTheSortButton() throws Exception {
		FreshActivity menus = openFresh(Config.getMenusClientId(), HERE);
		RecyclerView restaurants = menus.getMenusFragment().getView().findViewById(R.id.recyclerViewRestaurant);
		waitFor(() -> restaurants.getAdapter().getItemCount() == 2);
		FreshActivityTest.click(restaurants, 1, 0);
		waitFor(() -> menus.getVendorMenuResponse() != null);
		idle();
		RecyclerView dishes = menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems);
		assertEquals(List.of("Dish 211", "Dish 212"), names(dishes));
		menus.findViewById(R.id.layout_sorting).performClick();
		idle();
		RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rvOrderSort);
		assertEquals(3, options.getAdapter().getItemCount());
		FreshActivityTest.click(options, 2, 0); // price high to low
		assertEquals(List.of("Dish 212", "Dish 211"), names(dishes));
	}

	private static List<String> names(RecyclerView list) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)).getText().toString());
		}
		return names;
	}
}
