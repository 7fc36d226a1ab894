/*
 * Drives the grocery client's screens in Robolectric against a local server that is started and
 * signed in before each test and stopped after it. The tests check the cart count, the checkout's
 * summary and item list, and the order the server ends up holding. Each test opens a grocery home
 * at HERE, adds items through the list that firstTab returns once the store's two category tabs
 * exist, and opens the checkout from the cart bar. Taps start work on the main looper, so idle or
 * waitFor calls sit between a tap and the assertion that reads its result.
 */
package com.mimevo;

import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.openFresh;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.GroceryFragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.SubItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The grocery client's cart: items added from the grocery home's tabs, the cart bar and the checkout. */
@RunWith(RobolectricTestRunner.class)
public class GroceryCartTest {

	/**
	 * A fixed location, used both to sign in and to open the grocery client, so the server answers
	 * for the same place.
	 */
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	private StandInServer server;

	/**
	 * A new server per test keeps carts and orders from one test out of the next; stopServer ends
	 * it.
	 */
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
	public void anItemAddedFromTheGroceryHomeGoesToTheCheckout() throws Exception {
		FreshActivity grocery = openFresh(Config.getGroceryClientId(), HERE);
		// One tap on the second row's add button takes the activity's cart count from 0 to 1.
		FreshActivityTest.click(firstTab(grocery), 1, R.id.tvAdd);
		assertEquals(1, (int) grocery.getCartAmountAndCount().second);
		// The cart bar opens the checkout through a fragment transaction, which only runs once the
		// main looper is idled.
		grocery.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		assertTrue(grocery.getTopFragment() instanceof FreshCheckoutMergedFragment);
		// The checkout's summary comes from the server, so the test waits until the activity holds
		// that response; the one item added gives a total of 20.
		waitFor(() -> grocery.getUserCheckoutResponse() != null);
		idle();
		assertEquals(20, grocery.getUserCheckoutResponse().getCartSummary().getTotal(), 0);
		// The cart list's adapter holds SubItem objects, so the entry at 0 is cast to read the
		// name of the item added from row 1.
		ListAdapter items = ((ListView) grocery.getTopFragment().getView().findViewById(R.id.cartItemsList)).getAdapter();
		assertEquals(1, items.getCount());
		assertEquals("Item 112", ((SubItem) items.getItem(0)).getSubItemName());
		// raised in the checkout, the item's row on the grocery home shows it after back
		FreshActivityTest.raiseTheFirstCheckoutRowAndGoBack(grocery);
		assertTrue(grocery.getTopFragment() instanceof GroceryFragment);
		// Raised once in the checkout, the row that read 1 reads 2 on the grocery home.
		assertEquals("2", FreshActivityTest.quantity(firstTab(grocery), 1));
	}

	@Test
	public void anItemTakenOutAgainLeavesNothingToCheckOut() throws Exception {
		FreshActivity grocery = openFresh(Config.getGroceryClientId(), HERE);
		RecyclerView items = firstTab(grocery);
		FreshActivityTest.click(items, 0, R.id.tvAdd);
		// Add then remove on the same row brings the count back to 0.
		FreshActivityTest.click(items, 0, R.id.tvRemove);
		assertEquals(0, (int) grocery.getCartAmountAndCount().second);
		grocery.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		// With an empty cart the bar shows the no_items_added toast and keeps the grocery home on
		// top.
		assertEquals(grocery.getString(R.string.no_items_added), ShadowToast.getTextOfLatestToast());
		assertTrue(grocery.getTopFragment() instanceof GroceryFragment);
	}

	/**
	 * Grocery from the fresh home's side menu, an item from each of two categories, the checkout, a saved address away
	 * from here picked from the checkout's address row (the checkout shows it), cash and place order: the server has
	 * the order, to that address.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGroceryOrderWithItemsFromTwoCategoriesReachesTheServer() throws Exception {
		ServerSession.openHome(); // the rides' home as after sign-in: its drivers' answer brings the side menu's rows
		FreshActivity fresh = openFresh(Config.getFreshClientId(), HERE);
		// The drawer toggle opens the side menu; the list is laid out so the grocery row has a
		// view that can take the click.
		fresh.findViewById(R.id.drawerToggle).performClick();
		RecyclerView menu = fresh.getMenuBar().getMenuList();
		AccountScreensTest.layOut(menu);
		menu.findViewById(R.id.groceryRow).performClick();
		// 300 ms of main looper time lets the grocery row's click start the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// Robolectric records started activities without running them, so the intent the fresh
		// screen started is built and set up here; screen is kept for the teardown at the end.
		ActivityController<FreshActivity> screen = Robolectric.buildActivity(FreshActivity.class, shadowOf(fresh).getNextStartedActivity()).setup();
		FreshActivity grocery = screen.get();
		// Row 0 of the first tab, then row 0 of the second tab, which is why the server's order
		// lists Item 111 before Item 121.
		FreshActivityTest.click(firstTab(grocery), 0, R.id.tvAdd);
		((TabLayout) grocery.getGroceryFragment().getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
		idle();
		// Child fragment 1 is the second tab's page, read only after selecting tab 1 and idling.
		FreshActivityTest.click(grocery.getGroceryFragment().getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView), 0, R.id.tvAdd);
		grocery.findViewById(R.id.llCheckoutBar).performClick();
		waitFor(() -> grocery.getUserCheckoutResponse() != null);
		idle();
		View checkout = grocery.getTopFragment().getView();
		// A saved address at coordinates away from HERE, chosen from the checkout's delivery row;
		// the address row then reads its street.
		FreshActivityTest.pickAddress(grocery, new SearchResult("work", "9 Hill Road", "", 30.75, 76.85, 2, 1, 0), checkout.findViewById(R.id.deliveryRow));
		assertTrue(grocery.getTopFragment() instanceof FreshCheckoutMergedFragment);
		assertEquals("9 Hill Road", ((TextView) checkout.findViewById(R.id.addressText)).getText().toString());
		// Cash is chosen before place order, which then asks for confirmation in a dialog.
		checkout.findViewById(R.id.relativeLayoutCash).performClick();
		grocery.buttonPlaceOrder.performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick(); // "Place this order?"
		// The dialog with linearLayoutMain is the one shown once the order is placed, so its
		// presence means the server took it.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
		// The server is new to this test, so entry 0 of its order history is the order just
		// placed.
		JSONObject order = post("/order_history", "access_token", Data.userData.accessToken).getJSONArray("data").getJSONObject(0);
		assertEquals("Item 111", order.getJSONArray("order_items").getJSONObject(0).getString("item_name"));
		assertEquals("Item 121", order.getJSONArray("order_items").getJSONObject(1).getString("item_name"));
		assertEquals("9 Hill Road", order.getString("delivery_address"));
		// The screen built by hand is paused, stopped and destroyed here, since the test framework
		// did not start it.
		screen.pause().stop().destroy();
	}

	/** The grocery home's first tab, once the store's categories came. */
	private static RecyclerView firstTab(FreshActivity grocery) throws Exception {
		TabLayout tabs = grocery.getGroceryFragment().getView().findViewById(R.id.tabLayout);
		// The tabs appear only after the store's categories arrive; the wait ends at two.
		waitFor(() -> tabs.getTabCount() == 2);
		// Child fragment 0 is the first tab's page, and its recyclerView is the list the tests add
		// from.
		return grocery.getGroceryFragment().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
	}
}
