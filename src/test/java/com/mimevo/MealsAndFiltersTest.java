/*
 * Runs a meals order end to end and checks the restaurants' filter in the menus client's end
 * drawer, against a local server that is started and signed in before each test. The meals tests
 * go from the list to the checkout, a cash order and its confirmation dialogs, then one of them
 * reads the order back from the history screen after a simulated day has passed. The filter tests
 * open the end drawer, change cuisine checkboxes or the sort radio group, and apply or leave with
 * back. The drawer's slide only moves when settle steps the looper and computeScroll frame by
 * frame. names lays the restaurant list out before reading each row.
 */
package com.mimevo;

import static com.mimevo.FreshActivityTest.click;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.standin.StandInServer;

/** A meals order placed end to end; the restaurants' filter in the end drawer. */
@RunWith(RobolectricTestRunner.class)
public class MealsAndFiltersTest {

	/**
	 * The number the tests sign in with.
	 */
	private static final String PHONE = "+919812345678";
	/**
	 * A fixed location, used both to sign in and to open each client.
	 */
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn(PHONE, HERE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aMealIsOrderedAndItsStatusOpensFromTheHistory() throws Exception {
		// pickAddress gives the meals screen a delivery address before anything is added.
		FreshActivity meals = FreshActivityTest.pickAddress(ServerSession.openFresh(Config.getMealsClientId(), HERE));
		RecyclerView list = meals.getMealFragment().getView().findViewById(R.id.recyclerViewMeals);
		// The meals list is filled from the server; four rows mean it has arrived.
		waitFor(() -> list.getAdapter().getItemCount() == 4);
		// Row 1 is the meal priced 20 that the checkout, the history and the status all show.
		click(list, 1, R.id.tvAdd);
		meals.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		assertTrue(meals.getTopFragment() instanceof FreshCheckoutMergedFragment);
		waitFor(() -> meals.getUserCheckoutResponse() != null);
		idle();
		assertEquals("Pay ₹20", meals.buttonPlaceOrder.getText().toString()); // the meal's price, once
		meals.getTopFragment().getView().findViewById(R.id.relativeLayoutCash).performClick();
		meals.buttonPlaceOrder.performClick();
		idle();
		// OK on the confirmation dialog sends the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
		Dialog placed = ShadowDialog.getLatestDialog();
		// The placed-order dialog's title begins with the pleased_to_deliver text directly
		// followed by "1".
		assertTrue(text(placed.findViewById(R.id.textViewTitle)).startsWith(meals.getString(R.string.pleased_to_deliver) + "1"));
		placed.findViewById(R.id.buttonOk).performClick();
		idle();
		// Closing that dialog leaves the cart empty.
		assertEquals(0, meals.getCartAmountAndCount().second.intValue());
		// the order's status from the history, a day later: its row gives the day it came, not Today
		String day = new SimpleDateFormat("dd MMM", Locale.US).format(new Date());
		// 86,400,000 ms is 24 hours on the server's clock, so the order's day, taken before this
		// step, is no longer today.
		server.timePasses(86400000L);
		// The history screen is built directly; its list waits for the server's answer before rows
		// exist.
		RideTransactionsActivity history = Robolectric.buildActivity(RideTransactionsActivity.class).setup().get();
		RecyclerView rows = history.getRideTransactionsFragment().requireView().findViewById(R.id.recyclerView);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
		// Laying the list out gives row 0 a view holder; findViewHolderForAdapterPosition returns
		// null for rows never laid out.
		AccountScreensTest.layOut(rows);
		assertEquals("₹20", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewAmount)));
		String details = text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewDetailsValue));
		// The details start with the order's day, such as "05 Mar, ", not with a word for today.
		assertTrue(details, details.startsWith(day + ", "));
		click(rows, 0, R.id.linearLayoutMain);
		View status = history.getOrderStatusFragment().requireView();
		waitFor(() -> text(status.findViewById(R.id.tvTaskDetails)).length() > 0);
		// The status screen fills its task details from the server, so it waits for text before
		// comparing.
		assertEquals("1 x Item 112", text(status.findViewById(R.id.tvTaskDetails)));
		assertEquals("1 Main Street", text(status.findViewById(R.id.tvDeliveryToValFeed)));
	}

	@Test
	public void aMealRaisedInTheCheckoutShowsItsQuantityAfterBack() throws Exception {
		FreshActivity meals = FreshActivityTest.pickAddress(ServerSession.openFresh(Config.getMealsClientId(), HERE));
		RecyclerView list = meals.getMealFragment().getView().findViewById(R.id.recyclerViewMeals);
		waitFor(() -> list.getAdapter().getItemCount() == 4);
		click(list, 1, R.id.tvAdd);
		meals.findViewById(R.id.llCheckoutBar).performClick();
		waitFor(() -> meals.getUserCheckoutResponse() != null);
		idle();
		FreshActivityTest.raiseTheFirstCheckoutRowAndGoBack(meals);
		assertTrue(meals.getTopFragment() instanceof MealFragment);
		assertEquals("2", FreshActivityTest.quantity(list, 1));
	}

	@Test
	public void theFilterNarrowsTheRestaurantsToTheCuisinesChosen() throws Exception {
		FreshActivity menus = ServerSession.openFresh(Config.getMenusClientId(), HERE);
		RecyclerView restaurants = restaurants(menus);
		View filter = openFilter(menus);
		LinearLayout cuisines = filter.findViewById(R.id.linearLayoutCuisines);
		// The first cuisine checkbox reads Italian; checking the second leaves only Curry House
		// after Apply.
		assertEquals("Italian", text(cuisines.getChildAt(0)));
		((CheckBox) cuisines.getChildAt(1)).setChecked(true);
		assertEquals("Apply", text(filter.findViewById(R.id.buttonApply)));
		filter.findViewById(R.id.buttonApply).performClick();
		settle(menus);
		assertEquals(List.of("Curry House"), names(restaurants));
		// With a filter applied, the top bar's filter icon is visible.
		assertEquals(View.VISIBLE, menus.getTopBar().filterIcon.getVisibility());
	}

	@Test
	public void theRatingSortPutsTheBestRatedFirstAndBackDropsUnappliedChoices() throws Exception {
		FreshActivity menus = ServerSession.openFresh(Config.getMenusClientId(), HERE);
		RecyclerView restaurants = restaurants(menus);
		View filter = openFilter(menus);
		RadioGroup sorts = filter.findViewById(R.id.radioGroupSort);
		((RadioButton) sorts.getChildAt(1)).setChecked(true);
		filter.findViewById(R.id.buttonApply).performClick();
		settle(menus);
		assertEquals(List.of("Curry House", "Pizza Place"), names(restaurants));
		// a choice closed with back is not applied, and the drawer shows the applied one again
		filter = openFilter(menus);
		((CheckBox) ((LinearLayout) filter.findViewById(R.id.linearLayoutCuisines)).getChildAt(0)).setChecked(true);
		// Back closes the drawer without applying the cuisine just checked, so the list keeps its
		// two restaurants in the same order.
		menus.onBackPressed();
		settle(menus);
		assertEquals(List.of("Curry House", "Pizza Place"), names(restaurants));
		filter = openFilter(menus);
		// Reopened, the drawer shows the applied state: the cuisine unchecked and the rating sort
		// still chosen.
		assertFalse(((CheckBox) ((LinearLayout) filter.findViewById(R.id.linearLayoutCuisines)).getChildAt(0)).isChecked());
		assertTrue(((RadioButton) ((RadioGroup) filter.findViewById(R.id.radioGroupSort)).getChildAt(1)).isChecked());
	}

	/** The menus home's restaurant list, once listed. */
	private static RecyclerView restaurants(FreshActivity menus) throws Exception {
		RecyclerView list = menus.getMenusFragment().getView().findViewById(R.id.recyclerViewRestaurant);
		// The menus home lists two restaurants once the server answers.
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		return list;
	}

	/** Opens the end drawer as a swipe on the menus home does (it is unlocked there); the filter in it. */
	private static View openFilter(FreshActivity menus) throws Exception {
		DrawerLayout drawer = menus.findViewById(R.id.drawer_layout);
		// The end drawer must be unlocked on the menus home; a locked drawer would fail here
		// before any filter is read.
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.END));
		// Opening in code starts the slide, and settle moves it on until isDrawerOpen turns true.
		drawer.openDrawer(GravityCompat.END);
		settle(menus);
		assertTrue(drawer.isDrawerOpen(GravityCompat.END));
		// findMenusFilterFragment returns the filter placed in the drawer; requireView throws if
		// it has no view.
		return menus.findMenusFilterFragment().requireView();
	}

	private static List<String> names(RecyclerView list) {
		// A 480 by 800 layout binds every row, so each adapter position has a view holder to read.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		List<String> names = new ArrayList<>();
		// The loop walks the adapter's count, not the child count, so names come in list order.
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			names.add(text(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvName)));
		}
		return names;
	}

	/** Lets the drawer's slide run to its end, a frame at a time (the host draws no frames, whose draw moves it on). */
	private static void settle(FreshActivity menus) {
		DrawerLayout drawer = menus.findViewById(R.id.drawer_layout);
		// 60 frames of 16 ms, 960 ms in all, with computeScroll after each to advance the drawer's
		// slide.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
	}

	/**
	 * Casts to TextView, so it only takes views that show text.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
