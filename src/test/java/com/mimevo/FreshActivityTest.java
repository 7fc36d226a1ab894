/*
 * Robolectric tests that run FreshActivity for the fresh, meals, grocery, menus, anywhere and
 * other delivery clients, signed in before each test against the server started by ServerSession.
 * The private helpers build on one another: openFresh opens a client's home, pickAddress chooses a
 * saved address, openFirstCategory opens a store's category, click taps a list row, openCheckout
 * adds an item and opens the checkout, and checkOutInCash places the order in cash. Each helper
 * waits on the main looper (waitFor, idle) until the screen holds the server's answer. The tests
 * share the server field, Data.userData and Robolectric's record of shown dialogs and toasts, and
 * call endpoints through post to set up or check what the screens did.
 */
package com.mimevo;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.ServerSession.openFresh;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.RestaurantReviewsListFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.home.FreshActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The delivery clients open FreshActivity for a signed-in user (the login answer parsed as the splash does). */
@RunWith(RobolectricTestRunner.class)
public class FreshActivityTest {

	/**
	 * The number signed in before each test, and the one whose driver state the debt test sets on
	 * the server.
	 */
	private static final String PHONE = "+919812345678";
	/**
	 * The location used for the sign-in and for every client opened here.
	 */
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	/**
	 * Set anew before each test and stopped after it; read directly only to set a driver's state.
	 */
	private StandInServer server;

	/**
	 * Runs before each test, so every test starts signed in against a server of its own.
	 */
	@Before
	public void signIn() throws Exception {
		// The server is started before the sign-in and kept so stopServer can stop it.
		server = ServerSession.start();
		ServerSession.signIn(PHONE, HERE);
	}

	@After
	public void stopServer() {
		ServerSession.closeScreens(); // a checkout left open would refresh itself at the next test's wallet update, its loading dialog over that test's
		server.stop();
	}

	/**
	 * Starts from the anywhere client's home and, for each menu tag, follows the intent its menu
	 * entry starts into a new FreshActivity.
	 */
	@Test
	public void eachDeliveryClientOpensItsHomeFromTheMenu() throws Exception {
		FreshActivity home = openFresh(Config.getAnywhereClientId(), HERE);
		assertFalse(home.isFinishing());
		// Each row pairs a menu tag with the client id that the intent it starts must carry.
		String[][] rows = {{MenuInfoTags.FRESH.getTag(), Config.getFreshClientId()}, {MenuInfoTags.MEALS.getTag(), Config.getMealsClientId()},
				{MenuInfoTags.GROCERY.getTag(), Config.getGroceryClientId()}, {MenuInfoTags.MENUS.getTag(), Config.getMenusClientId()},
				{MenuInfoTags.DELIVERY_CUSTOMER.getTag(), Config.getDeliveryCustomerClientId()},
				{MenuInfoTags.FEED.getTag(), Config.getFeedClientId()}, {MenuInfoTags.PROS.getTag(), Config.getProsClientId()}};
		for (String[] row : rows) {
			MenuAdapter.handleMenuItem(row[0], 0, 0, home, HERE);
			// Advances the main looper's clock by 300 ms, so work posted with a delay up to then
			// runs before the started intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			// Takes the next recorded intent off the queue, so each pass reads the one its own row
			// started; if none was started, the next line fails on null.
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(row[1], intent.getStringExtra("last_opened_client_id"));
			// The activity is built from that same intent, so it opens with the client id the row
			// expects.
			FreshActivity fresh = Robolectric.buildActivity(FreshActivity.class, intent).setup().get();
			idle();
			assertFalse(row[0], fresh.isFinishing());
			// A fragment in the manager shows that the client's home was put on screen and not
			// closed.
			assertTrue(row[0], fresh.getSupportFragmentManager().getFragments().size() > 0);
		}
	}

	@Test
	public void browseTheStoresCategoriesAndTheirProducts() throws Exception {
		// Opens the fresh home, waits for its three super categories and taps the first.
		FreshActivity fresh = openFirstCategory();
		FreshFragment category = fresh.getFreshFragment();
		assertEquals(1, (int) category.getSuperCategory().getSuperCategoryId());
		assertEquals("Category 1", category.getSelectedCategory().getCategoryName());
		// The second category holds two items.
		assertEquals(2, fresh.getProductsResponse().getCategories().get(1).getSubItems().size());
		// a category's page pulled down fetches the products again
		Object before = fresh.getProductsResponse();
		((SwipeRefreshLayout.OnRefreshListener) category.getChildFragmentManager().getFragments().get(0)).onRefresh();
		waitFor(() -> fresh.getProductsResponse() != before);
		// two of an item in the cart, the home pulled down fetches its stores again: same city, no change-city dialog
		RecyclerView items = category.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
		// Tapped twice, so the cart holds two of the first item; the check at the end relies on
		// that count.
		click(items, 0, R.id.tvAdd);
		click(items, 0, R.id.tvAdd);
		assertTrue(fresh.findViewById(R.id.iv_backArrow).isShown()); // the category's top bar offers the way back
		assertEquals("Fresh", text(fresh.findViewById(R.id.title))); // titled with the store's service, as the meals home with Meals
		// Back from the category to the home, whose refresh is checked next.
		fresh.findViewById(R.id.iv_backArrow).performClick();
		idle();
		SwipeRefreshLayout swipe = fresh.getFreshHomeFragment().getView().findViewById(R.id.swipe_layout);
		// Set before the refresh so the wait below has a state to see cleared; left false, the
		// wait would end at once.
		swipe.setRefreshing(true);
		fresh.getFreshHomeFragment().onRefresh();
		waitFor(() -> !swipe.isRefreshing());
		// Looks through every dialog shown so far, and fails only on one still showing with the
		// change-city message.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			TextView message = shown.findViewById(R.id.textViewMessage);
			assertFalse(shown.isShowing() && message != null && text(message).equals(fresh.getString(R.string.change_city_cart_message)));
		}
		// With two of the first item in the cart, the cart amount must be exactly twice its price,
		// as the delta of 0 requires.
		assertEquals(2 * fresh.getProductsResponse().getCategories().get(0).getSubItems().get(0).getPrice(), fresh.getCartAmountAndCount().first, 0);
	}

	@Test
	public void browseTheRestaurantsAndAMenu() throws Exception {
		// The second restaurant in the list of two.
		FreshActivity menus = openRestaurant(1);
		assertEquals("Curry House", menus.getVendor().getName());
		RecyclerView dishes = menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems);
		// Its menu lists two dishes.
		assertEquals(2, dishes.getAdapter().getItemCount());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void aRestaurantsReviewsOpenFromItsTitleAndTakeANewOne() throws Exception {
		// The first restaurant, whose reviews list holds two before this test adds one.
		FreshActivity menus = openRestaurant(0);
		RecyclerView reviews = writeReview(menus);
		// a review written there comes back first in the list; at a phone's size the form's rating, field (with its hint) and worded Submit stand apart
		View form = menus.getRestaurantAddReviewFragment().getView();
		EditText review = form.findViewById(R.id.editTextReview);
		TextView submit = form.findViewById(R.id.buttonSubmit);
		assertEquals("Write a review", review.getHint().toString());
		assertEquals("Submit", text(submit));
		HomeActivityTest.assertOnScreenApart(menus, form.findViewById(R.id.ratingBar), review, submit);
		// The review field takes more than half the form's width.
		assertTrue(review.getWidth() > form.getWidth() / 2);
		// The first Submit goes with the field empty; a dialog with the message container is
		// awaited, told apart from other dialogs by that view.
		HomeActivityTest.tapOver(menus, submit);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutDialogMainContainer) != null);
		assertEquals("Write a few words of review", text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)));
		ShadowDialog.getLatestDialog().dismiss();
		review.setText("Good naan");
		// With text entered, Submit sends the review and the list grows from two to three.
		HomeActivityTest.tapOver(menus, submit);
		waitFor(() -> reviews.getAdapter().getItemCount() == 3);
		// After sending, the form is either gone from the screen or no longer attached.
		assertTrue(menus.getRestaurantAddReviewFragment() == null || !menus.getRestaurantAddReviewFragment().isAdded());
		assertEquals(View.GONE, menus.getRestaurantReviewsListFragment().getView().findViewById(R.id.writeReviewButton).getVisibility()); // reviewed: no second review offered
		// the restaurant's page, opened again, counts it
		FreshActivity again = openRestaurant(0);
		// The back icon opens the restaurant's page, where the review count shows.
		again.findViewById(R.id.backIcon).performClick();
		idle();
		assertEquals("3", text(again.getMerchantInfoFragment().getView().findViewById(R.id.tvReviewCount)));
	}

	@Test
	public void aRestaurantsPageOpensFromTheBackIcon() throws Exception {
		FreshActivity menus = openRestaurant(1);
		menus.findViewById(R.id.backIcon).performClick();
		idle();
		assertEquals("Curry House", text(menus.getMerchantInfoFragment().getView().findViewById(R.id.tvMerchantName)));
		// its phone row offers the restaurant's numbers and dials the one picked
		shadowOf(menus).clearNextStartedActivities();
		menus.getMerchantInfoFragment().getView().findViewById(R.id.tvMerchantPhone).performClick();
		idle();
		// The numbers are offered as the list of an AlertDialog, two of them here.
		ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(2, numbers.getCount());
		// Picking position 1 dials the second number, so the started intent's data is a tel: URI
		// of it.
		numbers.performItemClick(null, 1, 1);
		assertEquals("tel:0172 5000002", shadowOf(menus).getNextStartedActivity().getDataString());
	}

	/** At a phone's size, of four saved addresses the fourth, away from the stores' city, is dragged onto the screen and tapped in the header's list: the stores are fetched for it. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anAddressPickedFromTheHeaderReloadsTheStoresForIt() throws Exception {
		FreshActivity fresh = openFresh(Config.getFreshClientId(), HERE);
		// The three stores must be listed before the saved addresses are posted, so the header's
		// list is the only thing still to load.
		waitFor(() -> fresh.getFreshHomeFragment().getRecyclerView().getAdapter().getItemCount() == 3);
		for (String[] saved : new String[][]{{"home", "1 Main Street", "30.7", "76.8"}, {"gym", "4 Lake Road", "30.71", "76.79"},
				{"office", "2 Hill Road", "30.72", "76.78"}, {"work", "9 Sea Road", "19.07", "72.87"}}) {
			// Each address is saved on the server directly; the fourth one's coordinates are far
			// from HERE.
			post("/add_home_and_work_address", "access_token", Data.userData.accessToken, "type", saved[0], "address", saved[1], "latitude", saved[2], "longitude", saved[3]);
		}
		// A tap on the header opens the delivery addresses list.
		HomeActivityTest.tapOver(fresh, fresh.findViewById(R.id.llHeaderContainer));
		LinearLayout saved = fresh.getDeliveryAddressesFragment().getView().findViewById(R.id.llLocationsContainer);
		// Waits until all four saved addresses are listed.
		waitFor(() -> saved.getChildCount() == 4);
		View row = (View) saved.getParent(); // a finger's drag to the left along the row, held still before it lifts
		// Drags by half the row's width to the left, which brings the fourth address onto the
		// screen.
		HomeActivityTest.swipe(fresh, row, -row.getWidth() / 2f, 0, true);
		// The row's text joins the type and the address on two lines.
		assertEquals("work\n9 Sea Road", text(saved.getChildAt(3)));
		HomeActivityTest.assertOnScreenApart(fresh, saved.getChildAt(3));
		HomeActivityTest.tapOver(fresh, saved.getChildAt(3));
		View home = fresh.getFreshHomeFragment().getView();
		// With no store near the fourth address, the home shows its empty state.
		waitFor(() -> home.findViewById(R.id.emptyStateLayout).getVisibility() == View.VISIBLE);
		assertEquals("No store delivers here yet", text(home.findViewById(R.id.message_text)));
	}

	@Test
	public void theCategoryAndTabTappedListTheirItemsAndTheCartRowTappedIsTheOneChanged() throws Exception {
		FreshActivity fresh = openFresh(Config.getFreshClientId(), HERE);
		pickAddress(fresh);
		// The home's list of super categories.
		RecyclerView home = fresh.getFreshHomeFragment().getRecyclerView();
		waitFor(() -> home.getAdapter().getItemCount() == 3);
		// An id of 0 taps the row itself, not a view inside it.
		click(home, 2, 0); // the third super category
		waitFor(() -> fresh.getProductsResponse() != null);
		idle();
		assertEquals(3, (int) fresh.getFreshFragment().getSuperCategory().getSuperCategoryId());
		// The first item of the first category, added once.
		click(page(fresh, 0), 0, R.id.tvAdd);
		((ViewPager) fresh.getFreshFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(1);
		idle();
		assertEquals("Category 2", fresh.getFreshFragment().getSelectedCategory().getCategoryName());
		// Two items from the second category, so the checkout holds three rows of one each.
		click(page(fresh, 1), 0, R.id.tvAdd);
		click(page(fresh, 1), 1, R.id.tvAdd);
		// The cart bar opens the checkout, whose answer is awaited before its rows are read.
		fresh.findViewById(R.id.llCheckoutBar).performClick();
		waitFor(() -> fresh.getUserCheckoutResponse() != null);
		idle();
		ListView rows = fresh.getTopFragment().getView().findViewById(R.id.cartItemsList);
		// rows() sorts, so this holds whatever order the list shows its rows in.
		assertEquals(List.of("Item 311 x1", "Item 321 x1", "Item 322 x1"), rows(rows));
		// the third row's + and the second row's - change those two items
		String more = text(rows.getChildAt(2).findViewById(R.id.tvName)), out = text(rows.getChildAt(1).findViewById(R.id.tvName));
		rows.getChildAt(2).findViewById(R.id.tvAdd).performClick();
		// The list is laid out again after the + so that row 1 is read from the current children.
		AccountScreensTest.layOut(rows);
		rows.getChildAt(1).findViewById(R.id.tvRemove).performClick();
		idle();
		// Builds the expected list from the same three rows: the item in row 1 taken out and the
		// item in row 2 raised to two. If row 1 shows Item 321 and row 2 Item 322, it becomes Item
		// 311 x1, Item 322 x2.
		List<String> left = new ArrayList<>(List.of("Item 311 x1", "Item 321 x1", "Item 322 x1"));
		left.remove(out + " x1");
		left.set(left.indexOf(more + " x1"), more + " x2");
		assertEquals(left, rows(rows));
	}

	/** The checkout's rows as they read (name x quantity), sorted. */
	private static List<String> rows(ListView list) {
		// Lays the list out first so its child rows exist to be read.
		AccountScreensTest.layOut(list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Each row is read as its name, " x" and its quantity, e.g. Item 311 x1.
			rows.add(text(list.getChildAt(i).findViewById(R.id.tvName)) + " x" + text(list.getChildAt(i).findViewById(R.id.tvQuantity)));
		}
		// Sorted so that comparisons do not depend on the order the rows are shown in.
		Collections.sort(rows);
		return rows;
	}

	/** The list of the store's category page at position. */
	private static RecyclerView page(FreshActivity fresh, int position) {
		// The pages are found by their category_position argument rather than by index, since the
		// child fragment list need not follow page order.
		for (Fragment page : fresh.getFreshFragment().getChildFragmentManager().getFragments()) {
			if (page.getArguments().getInt("category_position") == position) return page.getView().findViewById(R.id.recyclerView);
		}
		// Fails the test when no page with that position is attached.
		throw new AssertionError("no page " + position);
	}

	@Test
	public void theHomeTheCategoryAndTheCheckoutShowEachPartUnderTheTopBarAndTheOneBefore() throws Exception {
		FreshActivity fresh = openFresh(Config.getFreshClientId(), HERE);
		pickAddress(fresh);
		RecyclerView stores = fresh.getFreshHomeFragment().getRecyclerView();
		waitFor(() -> stores.getAdapter().getItemCount() == 3);
		idle();
		// Checks the header against the first store's row.
		HomeActivityTest.inOrder(fresh.findViewById(R.id.llHeaderContainer), stores.getChildAt(0));
		openFirstCategory(fresh);
		// Checks the top bar's title against the first row of the first category.
		HomeActivityTest.inOrder(fresh.findViewById(R.id.title), page(fresh, 0).getChildAt(0));
		// The second item is added, so the cart bar shows and can open the checkout.
		click(page(fresh, 0), 1, R.id.tvAdd);
		fresh.findViewById(R.id.llCheckoutBar).performClick();
		waitFor(() -> fresh.getUserCheckoutResponse() != null);
		idle();
		View checkout = fresh.getTopFragment().getView();
		// Once the checkout is on top, the top bar's title reads Checkout.
		assertEquals("Checkout", text(fresh.findViewById(R.id.title)));
		HomeActivityTest.inOrder(fresh.findViewById(R.id.title), checkout.findViewById(R.id.cartItemsList), checkout.findViewById(R.id.deliverySlotRecyclerView),
				checkout.findViewById(R.id.addressText), checkout.findViewById(R.id.couponsRecycler), checkout.findViewById(R.id.relativeLayoutCash),
				checkout.findViewById(R.id.chargesListView));
		// The place order button is shown under the checkout's parts.
		assertTrue(fresh.buttonPlaceOrder.isShown());
	}

	/** At a phone's size the anywhere home's header entry opens the store suggestion: its title, back and fields on the screen apart, and Submit. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	public void suggestingAStoreOpensFromTheAnywhereHomesHeader() throws Exception {
		FreshActivity fresh = openFresh(Config.getAnywhereClientId(), HERE);
		// The title and the header entry are both on the screen, apart.
		HomeActivityTest.assertOnScreenApart(fresh, fresh.findViewById(R.id.title), fresh.findViewById(R.id.llQueryAssistance));
		// The header entry opens the store suggestion form.
		fresh.findViewById(R.id.llQueryAssistance).performClick();
		idle();
		View form = fresh.getSuggestStoreFragment().requireView();
		assertEquals("Search", text(fresh.findViewById(R.id.title)));
		HomeActivityTest.assertOnScreenApart(fresh, fresh.findViewById(R.id.iv_backArrow), fresh.findViewById(R.id.title), form.findViewById(R.id.edt_business_name),
				form.findViewById(R.id.tv_address), form.findViewById(R.id.edt_phone), form.findViewById(R.id.edt_timings), form.findViewById(R.id.iv_upload_image),
				form.findViewById(R.id.edt_notes));
		// The same button that places orders serves as the form's Submit.
		assertTrue(fresh.buttonPlaceOrder.isShown());
		assertEquals("Submit", text(fresh.buttonPlaceOrder));
	}

	@Test
	public void addToCartAndCheckOut() throws Exception {
		// With a saved address and the first category's second item, paid in cash.
		FreshActivity fresh = checkOutInCash(true, 1);
		assertEquals("Place this order?", text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage))); // asked before the order, not a failed payment
		// OK confirms; the dialog with linearLayoutMain is the one telling the order was placed.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
		Dialog placed = ShadowDialog.getLatestDialog();
		assertTrue(text(placed.findViewById(R.id.textViewTitle)).startsWith("Pleased to deliver your order #1\n")); // the order's number after the words
		// The placed order's dialog message begins with the delivery time.
		assertTrue(text(placed.findViewById(R.id.textViewMessage)).startsWith("10:00"));
		// OK on that dialog leads back to the store home.
		placed.findViewById(R.id.buttonOk).performClick();
		idle();
		assertTrue(fresh.getTopFragment() instanceof FreshHomeFragment);
	}

	@Test
	public void aFullDeliverySlotCannotBeChosen() throws Exception {
		FreshActivity fresh = openCheckout(true, 1);
		RecyclerView slots = fresh.getTopFragment().getView().findViewById(R.id.deliverySlotRecyclerView);
		// Taps the second slot, which the server gives as full.
		click(slots, 1, 0);
		assertEquals("Today", text(slots.getChildAt(1).findViewById(R.id.tvSlotTitle))); // the slot's day
		assertEquals(fresh.getString(R.string.slot_not_available), ShadowToast.getTextOfLatestToast());
		// The first slot, chosen when the checkout opened, stays chosen.
		assertEquals(1, (int) fresh.getDeliverySlot().getDeliverySlotId());
	}

	@Test
	public void theLastItemTakenOutOfTheCheckoutClosesIt() throws Exception {
		FreshActivity fresh = openCheckout(true, 1);
		ListView items = fresh.getTopFragment().getView().findViewById(R.id.cartItemsList);
		// Laid out so the single row's views exist to be tapped.
		AccountScreensTest.layOut(items);
		// Taking out the only item leaves the cart empty.
		items.getChildAt(0).findViewById(R.id.tvRemove).performClick();
		idle();
		assertEquals(0, (int) fresh.getCartAmountAndCount().second);
		// With nothing left, the checkout closes back to the category.
		assertTrue(fresh.getTopFragment() instanceof FreshFragment);
	}

	@Test
	public void backFromTheCheckoutShowsTheCategoryThenTheHomeWithTheCartAndTheAddressKept() throws Exception {
		FreshActivity fresh = openCheckout(true, 1);
		// The top bar's back arrow leaves the checkout for the category it came from.
		fresh.getTopBar().backArrow.performClick();
		idle();
		assertTrue(fresh.getTopFragment() instanceof FreshFragment);
		assertEquals("Category 1", fresh.getFreshFragment().getSelectedCategory().getCategoryName());
		assertTrue(fresh.findViewById(R.id.llCheckoutBar).isShown());
		// The system back leaves the category for the home, with the item still in the cart.
		fresh.onBackPressed();
		idle();
		assertTrue(fresh.getTopFragment() instanceof FreshHomeFragment);
		assertEquals(1, (int) fresh.getCartAmountAndCount().second);
		assertTrue(fresh.findViewById(R.id.llCheckoutBar).isShown());
		// the address list left without picking keeps the address and the stores
		fresh.findViewById(R.id.llHeaderContainer).performClick();
		idle();
		assertTrue(fresh.getTopFragment() instanceof DeliveryAddressesFragment);
		fresh.onBackPressed();
		idle();
		assertTrue(fresh.getTopFragment() instanceof FreshHomeFragment);
		assertEquals("1 Main Street", fresh.getDeliveryAddress().getAddress());
		// The home still lists the three stores it had for that address.
		assertEquals(3, fresh.getFreshHomeFragment().getRecyclerView().getAdapter().getItemCount());
		assertTrue(fresh.findViewById(R.id.llCheckoutBar).isShown());
	}

	@Test
	public void screensLeftBeforeTheirAnswerLeaveTheOneBelowAsItWas() throws Exception {
		FreshActivity fresh = openFresh(Config.getFreshClientId(), HERE);
		pickAddress(fresh);
		openFirstCategory(fresh);
		// Adds the second item so the cart bar shows.
		click(page(fresh, 0), 1, R.id.tvAdd);
		// the checkout, then a restaurant's reviews, each opened (its request sent) and left before the answer
		fresh.findViewById(R.id.llCheckoutBar).performClick();
		// Runs the fragment transaction at once, so the checkout is on top while its request is
		// still unanswered.
		fresh.getSupportFragmentManager().executePendingTransactions();
		assertTrue(fresh.getTopFragment() instanceof FreshCheckoutMergedFragment);
		// Back is pressed before any answer to the checkout's request has come.
		fresh.onBackPressed();
		idle();
		idle();
		assertTrue(fresh.getTopFragment() instanceof FreshFragment);
		// The cart still holds its one item.
		assertEquals(1, (int) fresh.getCartAmountAndCount().second);
		assertTrue(fresh.findViewById(R.id.llCheckoutBar).isShown());
		FreshActivity menus = openRestaurant(0);
		// The title opens the reviews list, which is then left before its answer.
		menus.findViewById(R.id.titleText).performClick();
		menus.getSupportFragmentManager().executePendingTransactions();
		menus.onBackPressed();
		idle();
		idle();
		// The menu stays on top, unchanged by the late answer.
		assertTrue(menus.getTopFragment() instanceof VendorMenuFragment);
	}

	@Test
	public void theCategoryShowsTheQuantitiesChangedInTheCheckoutAndTheSearchAfterBack() throws Exception {
		FreshActivity fresh = openCheckout(true, 1);
		// The checkout's only row is the second item, raised to two and the checkout left.
		raiseTheFirstCheckoutRowAndGoBack(fresh);
		RecyclerView page = page(fresh, 0);
		// The category page shows the new quantity of the second item.
		assertEquals("2", quantity(page, 1));
		// Opens the search, whose input then filters to Item 111.
		fresh.findViewById(R.id.searchToggleLayout).performClick();
		idle();
		fresh.getTopBar().searchInput.setText("Item 111");
		idle();
		// Adds the first result, which is the first item.
		click(fresh.getTopFragment().getView().findViewById(R.id.recyclerViewSearch), 0, R.id.tvAdd);
		fresh.onBackPressed();
		idle();
		assertTrue(fresh.getTopFragment() instanceof FreshFragment);
		// After back, the category's first row shows the one added from search.
		assertEquals("1", quantity(page, 0));
	}

	/** The checkout's first row raised by one, then the checkout left by back. */
	static void raiseTheFirstCheckoutRowAndGoBack(FreshActivity fresh) throws InterruptedException {
		// The checkout's rows, laid out before the first row is tapped.
		ListView rows = fresh.getTopFragment().getView().findViewById(R.id.cartItemsList);
		AccountScreensTest.layOut(rows);
		rows.getChildAt(0).findViewById(R.id.tvAdd).performClick();
		idle();
		// Back after the + leaves the checkout with the new quantity in the cart.
		fresh.onBackPressed();
		idle();
	}

	/** The quantity a list's row shows, laid out as a frame would. */
	static String quantity(RecyclerView list, int position) {
		// A measure with 0, which is MeasureSpec.UNSPECIFIED, and a layout at 480 by 800 bind the
		// rows in that area; a row outside it has no holder, and the read below fails on null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return text(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvQuantity));
	}

	/** The first restaurant's reviews (two) opened from its title, and its review form from there; the reviews list is returned. */
	static RecyclerView writeReview(FreshActivity menus) throws Exception {
		// The title opens the reviews list, whose two reviews are awaited before the button is
		// read.
		menus.findViewById(R.id.titleText).performClick();
		idle();
		RecyclerView reviews = menus.getRestaurantReviewsListFragment().getView().findViewById(R.id.recyclerView);
		waitFor(() -> reviews.getAdapter().getItemCount() == 2);
		assertEquals("Write a review", text(menus.getRestaurantReviewsListFragment().getView().findViewById(R.id.writeReviewButton)));
		// Write a review opens the form, left for the caller to fill.
		menus.getRestaurantReviewsListFragment().getView().findViewById(R.id.writeReviewButton).performClick();
		idle();
		return reviews;
	}

	@Test
	public void aReviewLeftWithBackIsNotSent() throws Exception {
		FreshActivity menus = openRestaurant(0);
		RecyclerView reviews = writeReview(menus);
		((EditText) menus.getRestaurantAddReviewFragment().getView().findViewById(R.id.editTextReview)).setText("Good naan");
		// The top bar's back leaves the form without sending it.
		menus.getTopBar().backArrow.performClick();
		idle();
		assertTrue(menus.getTopFragment() instanceof RestaurantReviewsListFragment);
		assertEquals(2, reviews.getAdapter().getItemCount());
		assertEquals(View.VISIBLE, menus.getRestaurantReviewsListFragment().getView().findViewById(R.id.writeReviewButton).getVisibility());
		// The server itself still counts two reviews for the first restaurant.
		assertEquals(2, post("/v1/restaurant/fetch_feedback", "access_token", Data.userData.accessToken, "restaurant_id", "1").getInt("review_count"));
	}

	@Test
	public void theCheckoutListsTheCouponsOfTheStoresCheckoutAndKeepsTheInstructions() throws Exception {
		FreshActivity fresh = openCheckout(true, 1);
		((EditText) fresh.getTopFragment().getView().findViewById(R.id.input)).setText("Ring the bell");
		fresh.onBackPressed();
		idle();
		// The checkout answer kept from the first visit, so the wait below can require a new one.
		Object left = fresh.getUserCheckoutResponse();
		fresh.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		RecyclerView coupons = fresh.getTopFragment().getView().findViewById(R.id.couponsRecycler);
		waitFor(() -> coupons.getAdapter().getItemCount() == 1 && fresh.getUserCheckoutResponse() != left); // this visit's own answer, which fills the instructions again
		// the instructions typed come back as typed, not the delivery address
		assertEquals("Ring the bell", text(fresh.getTopFragment().getView().findViewById(R.id.input)));
	}

	@Test
	public void theCheckoutsCouponShowsAtOnceAndAppliedLowersTheOrdersAmount() throws Exception {
		FreshActivity fresh = openCheckout(true, 1);
		View checkout = fresh.getTopFragment().getView();
		RecyclerView coupons = checkout.findViewById(R.id.couponsRecycler);
		// The coupon shows from the checkout's first answer, with no message for having none.
		assertEquals(1, coupons.getAdapter().getItemCount()); // the first answer's coupon, no second visit needed
		assertEquals(View.GONE, checkout.findViewById(R.id.noCouponsText).getVisibility());
		// Tapping the coupon's row applies it.
		click(coupons, 0, R.id.itemLayout);
		assertEquals("10% off the order", fresh.getPromoCoupon().getTitle());
		ListView bill = checkout.findViewById(R.id.chargesListView);
		AccountScreensTest.layOut(bill);
		// The last row of the bill is read, after laying the bill out so its rows exist.
		assertEquals("₹18", text(bill.getChildAt(bill.getChildCount() - 1).findViewById(R.id.tvDetail))); // the total payable, as the order below takes it
		assertEquals("Pay ₹18", text(fresh.buttonPlaceOrder));
		// Cash is picked before placing the order.
		checkout.findViewById(R.id.relativeLayoutCash).performClick();
		fresh.buttonPlaceOrder.performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick(); // "Place this order?"
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
		// The server's first order records the amount shown, 18, exactly.
		assertEquals(18, post("/order_history", "access_token", Data.userData.accessToken).getJSONArray("data").getJSONObject(0).getDouble("discounted_amount"), 0);
	}

	@Test
	public void anOrderSentWithNoConnectionIsPlacedFromTheRetryButton() throws Exception {
		FreshActivity fresh = checkOutInCash(true, 1);
		// The connection is cut for the confirmation; the info returned is kept so it can be given
		// back before Retry.
		NetworkInfo network = ServerSession.network(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick(); // "Place this order?"
		idle();
		Dialog noConnection = ShadowDialog.getLatestDialog();
		// With no connection, the dialog shown offers Retry.
		assertEquals("Retry", text(noConnection.findViewById(R.id.buttonOk)));
		// The connection is given back before Retry is tapped.
		ServerSession.network(network);
		noConnection.findViewById(R.id.buttonOk).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null); // the order placed
	}

	@Test
	public void placingAnOrderNeedsADeliveryAddress() throws Exception {
		// No saved address is picked, so placing the order stops at a toast.
		FreshActivity fresh = checkOutInCash(false, 1);
		assertEquals(fresh.getString(R.string.please_add_delivery_pickup_address), ShadowToast.getTextOfLatestToast());
		// The button stays enabled, so the order can be tried again once an address is added.
		assertTrue(fresh.buttonPlaceOrder.isEnabled());
	}

	@Test
	public void theServerRefusesAnOrderBelowItsMinimum() throws Exception {
		// The first item, at position 0, is below the server's minimum order.
		checkOutInCash(true, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// The refusal comes back in a dialog with the message container.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutDialogMainContainer) != null);
		assertEquals("The minimum order is 20", text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)));
	}

	@Test
	public void aUserInDebtIsAskedToSettleItBeforeTheOrder() throws Exception {
		// A ride is requested, its driver's state set and then the ride cancelled, which leaves
		// the cancel fee owed.
		post("/request_ride", "access_token", Data.userData.accessToken, "region_id", "1", "latitude", "30.7333", "longitude", "76.7794");
		server.driverSets(PHONE, 114);
		post("/cancel_the_ride", "access_token", Data.userData.accessToken); // the driver had come: the user owes the cancel fee
		checkOutInCash(true, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		// The debt dialog is recognised by its cancel button.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel) != null);
		assertEquals("Pay what you owe first", text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)));
	}

	@Test
	public void orderStatusShowsThePlacedOrder() throws Exception {
		// The order is placed on the server directly, three of Item 112, with slot 1 and the saved
		// address.
		post("/v2/place_order", "access_token", Data.userData.accessToken, "cart", "[{\"sub_item_id\":112,\"quantity\":3}]",
				"delivery_slot_id", "1", "payment_mode", "1", "delivery_address", "1 Main Street", "account_id", "8"); // with the checkout's coupon, 10% off
		// Order 1 is the first order placed on this test's server, shown as a fresh order.
		Intent intent = new Intent(MyApplication.getInstance(), RideTransactionsActivity.class).putExtra("order_id", 1)
				.putExtra("product_type", ProductType.FRESH.getOrdinal());
		RideTransactionsActivity history = Robolectric.buildActivity(RideTransactionsActivity.class, intent).setup().get();
		View status = history.getOrderStatusFragment().getView();
		// Waits for the order's details to be filled from the server's answer.
		waitFor(() -> text(status.findViewById(R.id.tvTaskDetails)).length() > 0);
		assertEquals("3 x Item 112", text(status.findViewById(R.id.tvTaskDetails)));
		String paid = text(status.findViewById(R.id.tvAmountValue)); // what was paid, after the coupon, as the history's row shows it
		// Checked with contains, so the currency sign and format around the number do not matter.
		assertTrue(paid, paid.contains("54"));
		assertEquals("1 Main Street", text(status.findViewById(R.id.tvDeliveryToValFeed)));
	}

	private static String text(View view) {
		// A view that is not a TextView makes this throw ClassCastException.
		return ((TextView) view).getText().toString();
	}

	/** The checkout (see openCheckout) with cash picked and place order tapped. */
	private FreshActivity checkOutInCash(boolean withAddress, int position) throws Exception {
		// Picks cash and taps place order, then leaves the dialog that follows for the caller to
		// answer.
		FreshActivity fresh = openCheckout(withAddress, position);
		fresh.getTopFragment().getView().findViewById(R.id.relativeLayoutCash).performClick();
		fresh.buttonPlaceOrder.performClick();
		idle();
		return fresh;
	}

	/** Picks the saved home from the list the header opens, once the screen has listed what it offers, and waits for the list it fetches again for that address. */
	static FreshActivity pickAddress(FreshActivity home) throws Exception {
		// The saved home address, at the same coordinates as HERE.
		return pickAddress(home, new SearchResult("home", "1 Main Street", "", 30.7, 76.8, 1, 1, 0));
	}

	/** The same with the saved address given. */
	static FreshActivity pickAddress(FreshActivity home, SearchResult address) throws Exception {
		// Waits until the screen has listed something, and keeps that answer by reference.
		waitFor(() -> listed(home) != null);
		Object before = listed(home);
		pickAddress(home, address, home.findViewById(R.id.llHeaderContainer));
		// Returns once a new answer replaces the kept one, fetched for the address picked.
		waitFor(() -> listed(home) != before);
		return home;
	}

	/** The saved address given, picked from the list that a tap on the row opens. */
	static void pickAddress(FreshActivity screen, SearchResult address, View row) throws Exception {
		// The address is added to the user's saved results, so the list opened by the row can show
		// it.
		Data.userData.getSearchResults().add(address);
		row.performClick();
		idle();
		LinearLayout saved = screen.getDeliveryAddressesFragment().getView().findViewById(R.id.llLocationsContainer);
		// Expects the list to hold exactly the one address added.
		waitFor(() -> saved.getChildCount() == 1);
		saved.getChildAt(0).performClick();
		idle();
	}

	/** The answer the screen lists: the stores, the meals or the restaurants (null before it came). */
	private static Object listed(FreshActivity screen) {
		// The answer is looked for in order: the super categories, then the products, then the
		// menus.
		return screen.getSuperCategories() != null ? screen.getSuperCategories() : screen.getProductsResponse() != null ? screen.getProductsResponse() : screen.getMenusResponse();
	}

	/**
	 * Picks the saved home from the list the header opens (withAddress), adds the first category's item at position
	 * to the cart and opens the checkout from the cart bar, with the server's first slot chosen.
	 */
	private FreshActivity openCheckout(boolean withAddress, int position) throws Exception {
		// openFresh opens the fresh client's home.
		FreshActivity fresh = openFresh(Config.getFreshClientId(), HERE);
		if (withAddress) {
			pickAddress(fresh);
		}
		openFirstCategory(fresh);
		Fragment page = fresh.getFreshFragment().getChildFragmentManager().getFragments().get(0);
		// Only one tap on the item at position, so the cart count is one below.
		click(page.getView().findViewById(R.id.recyclerView), position, R.id.tvAdd);
		assertEquals(1, (int) fresh.getCartAmountAndCount().second);
		fresh.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		assertTrue(fresh.getTopFragment() instanceof FreshCheckoutMergedFragment);
		// The checkout's answer must have come before the chosen slot is read.
		waitFor(() -> fresh.getUserCheckoutResponse() != null);
		idle();
		// The server's first slot, with id 1, is chosen by the checkout.
		assertEquals(1, (int) fresh.getDeliverySlot().getDeliverySlotId());
		return fresh;
	}

	/** The menus client's restaurant list and, as a tap on its row opens it, the menu of the restaurant at position. */
	private FreshActivity openRestaurant(int position) throws Exception {
		// Waits until both restaurants are listed, then taps the one at position.
		FreshActivity menus = openFresh(Config.getMenusClientId(), HERE);
		RecyclerView restaurants = menus.getMenusFragment().getView().findViewById(R.id.recyclerViewRestaurant);
		waitFor(() -> restaurants.getAdapter().getItemCount() == 2);
		click(restaurants, position, 0);
		// The menu's answer must have come before the screen is returned.
		waitFor(() -> menus.getVendorMenuResponse() != null);
		idle();
		return menus;
	}

	/** The fresh home's first category with its products, as a tap on it opens it. */
	private FreshActivity openFirstCategory() throws Exception {
		// Opens the fresh client's home and then its first category.
		return openFirstCategory(openFresh(Config.getFreshClientId(), HERE));
	}

	private FreshActivity openFirstCategory(FreshActivity fresh) throws Exception {
		RecyclerView list = fresh.getFreshHomeFragment().getRecyclerView();
		// Waits for all three super categories before tapping the first row.
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		click(list, 0, 0);
		// The category's products must have come before the screen is returned.
		waitFor(() -> fresh.getProductsResponse() != null);
		idle();
		return fresh;
	}

	/** Taps a row of a list (or the view of that id in it). */
	static void click(RecyclerView list, int position, int id) throws Exception {
		// Laid out like quantity(), so the holder at position exists; one outside the 480 by 800
		// area fails on null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		(id == 0 ? row : row.findViewById(id)).performClick();
		// Idles after the tap so the work it posted has run before the caller checks the screen.
		idle();
	}
}
