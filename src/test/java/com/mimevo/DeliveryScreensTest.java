/*
 * Robolectric tests that drive the delivery screens against a server started for each test, with
 * one user signed in at HERE before every test. Each test opens a FreshActivity for one client id
 * (menus, fresh or grocery), then clicks views or sends a status push and waits on the main looper
 * with idle or waitFor until the screen changes. The push helper stands in for the push service by
 * sending the local broadcast the open screen listens for. After each test the screens are closed
 * before the server stops.
 */
package com.mimevo;

import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.ServerSession.openFresh;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.home.OrderStatus;
import com.mimevo.utils.RatingBarMenuFeedback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Delivery screens that the first commit's code opens: the feedback on a delivered order, the grocery home, a restaurant's page. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryScreensTest {

	/**
	 * The location used both for the sign-in and for each screen opened; one test opens the fresh
	 * home at a far-off location instead, where the check is that no store delivers.
	 */
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	/**
	 * Created anew for each test in signIn and stopped in stopServer, so no order, address or
	 * product state carries over from one test to the next.
	 */
	private StandInServer server;

	/**
	 * The server must be running before the sign-in, which goes through it; every test then finds
	 * Data.userData holding this user's access token, which the direct post calls reuse.
	 */
	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn("+919812345670", HERE);
	}

	/**
	 * Runs after every test, passed or failed, so the next test starts with no screen left open
	 * and a server of its own.
	 */
	@After
	public void stopServer() {
		ServerSession.closeScreens();
		server.stop();
	}

	@Test
	public void aDeliveredRestaurantOrAnywhereOrderAsksForFeedback() throws Exception {
		// Opened with the menus client id, so the top fragment starts as MenusFragment, which the
		// check after the first push relies on.
		FreshActivity menus = openFresh(Config.getMenusClientId(), HERE);
		// The order is placed straight through the server's route rather than through the screens;
		// only the returned order_id is used, as the order named in both pushes.
		int order = post("/v2/place_order", "access_token", Data.userData.accessToken, "client_id", Config.getMenusClientId(),
				"restaurant_id", "1", "cart", "[{\"item_id\":112,\"quantity\":1}]", "payment_mode", "1").getInt("order_id");
		// an order on its way asks for nothing; once delivered, its feedback opens over the restaurants
		push(menus, order, 1, ProductType.MENUS);
		// push already idles once, but this second idle lets anything the receiver posted run too
		// before the top fragment is checked; with status 1 it must still be MenusFragment.
		idle();
		assertTrue(menus.getTopFragment() instanceof MenusFragment);
		// Only this status, ORDER_COMPLETED's ordinal, makes the feedback screen open; waitFor
		// polls because the switch may follow a server answer.
		push(menus, order, OrderStatus.ORDER_COMPLETED.getOrdinal(), ProductType.MENUS);
		waitFor(() -> menus.getTopFragment() instanceof FeedbackFragment);
		((RatingBar) menus.getTopFragment().getView().findViewById(R.id.ratingBar)).setRating(4);
		// Submitted with the rating of 4 set just above, the feedback closes and the restaurants
		// list is on top again.
		menus.getTopFragment().getView().findViewById(R.id.buttonSubmit).performClick();
		idle();
		assertTrue(menus.getTopFragment() instanceof MenusFragment);
		// an anywhere order's history answers as done, and its feedback opens too
		int anywhere = post("/anywhere/place_order", "access_token", Data.userData.accessToken, "task_description", "Bring the keys",
				"from_address", "12 Park Road", "from_latitude", "30.70", "from_longitude", "76.80",
				"deliveries", "[{\"address\":\"5 Mall Road\",\"latitude\":30.72,\"longitude\":76.82}]", "payment_mode", "1").getInt("order_id");
		// Same broadcast as for the restaurant order but with ProductType.FEED as the product
		// type; push still sends the menus client id.
		push(menus, anywhere, OrderStatus.ORDER_COMPLETED.getOrdinal(), ProductType.FEED);
		waitFor(() -> menus.getTopFragment() instanceof FeedbackFragment);
		// back on a feedback not given does not close it: the app asks for back again to leave
		menus.onBackPressed();
		idle();
		// The toast's text is compared with the string resource, and the next check shows the
		// feedback screen stayed on top after this first back.
		assertEquals(menus.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertTrue(menus.getTopFragment() instanceof FeedbackFragment);
	}

	@Test
	public void theFreshHomeSaysSoWhereNoStoreDelivers() throws Exception {
		// A location far from HERE, where the server offers no store.
		FreshActivity fresh = openFresh(Config.getFreshClientId(), new LatLng(19.07, 72.87));
		View home = fresh.getFreshHomeFragment().getView();
		// The empty state shows only after the server's answer, so its visibility is polled
		// instead of read once.
		waitFor(() -> home.findViewById(R.id.emptyStateLayout).getVisibility() == View.VISIBLE);
		assertEquals("No store delivers here yet", ((TextView) home.findViewById(R.id.message_text)).getText().toString());
		// With no store, the home's list has zero rows.
		assertEquals(0, fresh.getFreshHomeFragment().getRecyclerView().getAdapter().getItemCount());
	}

	@Test
	public void theGroceryHomeTabsTheStoresCategoriesWithTheirItems() throws Exception {
		FreshActivity grocery = openFresh(Config.getGroceryClientId(), HERE);
		TabLayout tabs = grocery.getGroceryFragment().getView().findViewById(R.id.tabLayout);
		// The tabs are filled from the server's answer; two tabs are expected, the second titled
		// as checked next.
		waitFor(() -> tabs.getTabCount() == 2);
		assertEquals("Category 2", tabs.getTabAt(1).getText().toString());
		// The grocery fragment's first child fragment is the first tab's page; its list must hold
		// two items.
		RecyclerView items = grocery.getGroceryFragment().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
		assertEquals(2, items.getAdapter().getItemCount());
		// a page pulled down fetches the products again
		Object before = grocery.getProductsResponse();
		((SwipeRefreshLayout.OnRefreshListener) grocery.getGroceryFragment().getChildFragmentManager().getFragments().get(0)).onRefresh();
		// Compared by reference: any new response object ends the wait, even one equal in content,
		// which is why before is taken ahead of onRefresh.
		waitFor(() -> grocery.getProductsResponse() != before);
	}

	@Test
	public void aRestaurantsPageOpensItsReviewsAndTakesARating() throws Exception {
		FreshActivity menus = openFresh(Config.getMenusClientId(), HERE);
		RecyclerView restaurants = menus.getMenusFragment().getView().findViewById(R.id.recyclerViewRestaurant);
		// Two restaurants are expected; click(restaurants, 1, 0) then opens the second one's row.
		waitFor(() -> restaurants.getAdapter().getItemCount() == 2);
		FreshActivityTest.click(restaurants, 1, 0);
		waitFor(() -> menus.getVendorMenuResponse() != null);
		// From the menu, the back icon leads to the restaurant's info fragment; page keeps that
		// view for the rating steps after the reviews.
		menus.findViewById(R.id.backIcon).performClick();
		idle();
		View page = menus.getMerchantInfoFragment().getView();
		// See all opens the reviews list, whose rows arrive from the server, hence the wait for
		// more than zero.
		page.findViewById(R.id.llSeeAll).performClick();
		idle();
		RecyclerView reviews = menus.getRestaurantReviewsListFragment().getView().findViewById(R.id.recyclerView);
		waitFor(() -> reviews.getAdapter().getItemCount() > 0);
		// Back from the reviews returns to the info page, whose view page still holds.
		menus.onBackPressed();
		idle();
		((RatingBarMenuFeedback) page.findViewById(R.id.ratingBarReview)).setScore(4, false);
		// Once a score is set, the review button reads Submit.
		assertEquals("Submit", ((TextView) page.findViewById(R.id.tvSubmitReview)).getText().toString());
		page.findViewById(R.id.tvSubmitReview).performClick();
		idle();
		// The add-review screen opened by Submit starts with the same score of 4 given on the info
		// page.
		assertEquals(4f, ((RatingBarMenuFeedback) menus.getRestaurantAddReviewFragment().getView().findViewById(R.id.ratingBar)).getScore(), 0);
	}

	/** The order's status push, as the push service hands it to the open screen. */
	private static void push(FreshActivity fresh, int order, int status, ProductType type) throws Exception {
		// The action, flag and extras are what the screen's receiver reads; client_id is always
		// the menus client id, even for the FEED order. LocalBroadcastManager delivers on the main
		// looper, so the idle after it is what runs the receiver before push returns.
		LocalBroadcastManager.getInstance(fresh).sendBroadcast(new Intent("fatafat-cart-broadcast")
				.putExtra("flag", PushFlags.MENUS_STATUS.getOrdinal()).putExtra("order_status", status).putExtra("order_id", order)
				.putExtra("product_type", type.getOrdinal()).putExtra("client_id", Config.getMenusClientId()));
		idle();
	}
}
