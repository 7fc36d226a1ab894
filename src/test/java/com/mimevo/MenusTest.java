/*
 * Exercises the restaurants' menus client and its neighbours end to end against a local server,
 * signed in before each test and cleared of any stored cart. Most tests open a restaurant through
 * openRestaurant, add a dish through addDish or the add button, and go through checkOut, then
 * placeOrder reads back the server's first order as quantity x name = amount. Other tests cover
 * the cart across restaurants and across a visit to the rides' home, a review link, addresses
 * saved from the map, the store suggestion form with its time picker, searches from the header,
 * and the vendor menu's sort dialog. Each helper waits on a server response or dialog before
 * returning, so callers can read the screen straight after.
 */
package com.mimevo;

import static com.mimevo.FreshActivityTest.click;
import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.ServerSession.openFresh;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.MenusItemCustomizeFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.home.FreshActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.standin.StandInServer;

/** The restaurants' menus: items to the cart and a restaurant order, addresses, searches, meals, suggesting a store, a vendor menu sorted from the sort button. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/**
	 * The number the tests sign in with.
	 */
	private static final String PHONE = "+919812345678";
	/**
	 * A fixed location, used to sign in and to open each client.
	 */
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn(PHONE, HERE);
		Paper.book().destroy(); // no cart kept by an earlier test
	}

	@After
	public void stopServer() {
		ServerSession.closeScreens(); // a checkout left open would refresh itself at the next test's wallet update, its loading dialog over that test's
		server.stop();
	}

	@Test
	public void aDishAddedFromItsDetailIsOrderedFromTheRestaurant() throws Exception {
		// Restaurant 1's dish at position 1, Dish 212 at 20.0, goes to the cart from its detail
		// and the order is placed in cash, leaving the confirmation for placeOrder.
		FreshActivity menus = checkOutDish(1);
		// The cart amount is the one dish's price, 20.0.
		assertEquals(20.0, menus.getCartAmountAndCount().first, 0);
		// The checkout's note field carries this hint.
		assertEquals("E.g. less spicy, no onions", ((EditText) menus.getTopFragment().getView().findViewById(R.id.input)).getHint().toString());
		ListView items = menus.getTopFragment().getView().findViewById(R.id.cartItemsList);
		// getView with a null convertView inflates row 0 by itself, so its detail can be read
		// without laying the list out.
		assertEquals("20.0", text(items.getAdapter().getView(0, null, items).findViewById(R.id.tvDetail)));
		// Quantity 1, Dish 212 and an order amount of 20.0, as the server recorded it.
		assertEquals("1 x Dish 212 = 20.0", placeOrder());
		// the order is listed in the history, from its restaurant
		RecyclerView rows = Robolectric.buildActivity(RideTransactionsActivity.class).setup().get().getRideTransactionsFragment().requireView().findViewById(R.id.recyclerView);
		// A history with exactly one row is the order just placed.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
		AccountScreensTest.layOut(rows);
		// The from column gives the restaurant's name followed by its address.
		assertEquals("Curry House, Shop 2, Market Road", text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewFromValue)));
	}

	@Test
	public void aDishsQuantityChangesInTheCheckoutAndTheLastOneTakenOutClosesIt() throws Exception {
		// pickAddress runs before the restaurant opens, so the checkout has somewhere to deliver.
		FreshActivity menus = openRestaurant(FreshActivityTest.pickAddress(openFresh(Config.getMenusClientId(), HERE)), 1);
		addDish(menus, 1);
		menus.findViewById(R.id.llCheckoutBar).performClick();
		waitFor(() -> menus.getUserCheckoutResponse() != null);
		ListView items = menus.getTopFragment().getView().findViewById(R.id.cartItemsList);
		// The checkout list is laid out so getChildAt(0) returns a row to tap.
		AccountScreensTest.layOut(items);
		items.getChildAt(0).findViewById(R.id.tvAdd).performClick();
		// One more in the checkout: 2 × 20.0 = 40.0.
		assertEquals(40.0, menus.getCartAmountAndCount().first, 0);
		// Laid out again so the row tapped is the one shown after the add.
		AccountScreensTest.layOut(items);
		items.getChildAt(0).findViewById(R.id.tvRemove).performClick();
		// Two removes take the quantity from 2 to 0; the last one closes the checkout and the
		// restaurant's menu is on top again.
		items.getChildAt(0).findViewById(R.id.tvRemove).performClick();
		idle();
		assertEquals(0, (int) menus.getCartAmountAndCount().second);
		assertTrue(menus.getTopFragment() instanceof VendorMenuFragment);
		// the cart emptied there holds nothing: another restaurant's dish goes in without asking to clear it
		menus.onBackPressed();
		idle();
		openRestaurant(menus, 0);
		click(menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems), 1, R.id.tvAdd);
		assertEquals("Pizza Place", menus.getCurrentCart().getRestaurantCart().getRestaurant().getName());
		assertEquals(20.0, menus.getCartAmountAndCount().first, 0);
	}

	@Test
	public void theMenuShowsTheQuantitiesChosenInTheDetailTheCheckoutAndTheSearchAfterBack() throws Exception {
		FreshActivity menus = openRestaurant(FreshActivityTest.pickAddress(openFresh(Config.getMenusClientId(), HERE)), 1);
		RecyclerView dishes = menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems);
		// The menu shows no quantity until the dish is in the cart, then "1" after adding from the
		// detail.
		assertEquals("", FreshActivityTest.quantity(dishes, 1));
		addDish(menus, 1);
		assertEquals("1", FreshActivityTest.quantity(dishes, 1));
		menus.findViewById(R.id.llCheckoutBar).performClick();
		waitFor(() -> menus.getUserCheckoutResponse() != null);
		ListView items = menus.getTopFragment().getView().findViewById(R.id.cartItemsList);
		AccountScreensTest.layOut(items);
		// Raised to 2 in the checkout, the dish reads 2 on the menu after back.
		items.getChildAt(0).findViewById(R.id.tvAdd).performClick();
		menus.onBackPressed();
		idle();
		assertEquals("2", FreshActivityTest.quantity(dishes, 1));
		// Adding the first result of a search for 212 makes 3 once the search is left.
		click(search(menus, "212"), 0, R.id.tvAdd);
		menus.onBackPressed();
		idle();
		assertEquals("3", FreshActivityTest.quantity(dishes, 1));
	}

	@Test
	public void aDishsExtrasAreChosenFromItsAddButton() throws Exception {
		FreshActivity menus = openRestaurant(FreshActivityTest.pickAddress(openFresh(Config.getMenusClientId(), HERE)), 1);
		// The add button on row 0 opens the customize screen instead of adding the dish straight
		// away.
		click(menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems), 0, R.id.tvAdd);
		assertTrue(menus.getTopFragment() instanceof MenusItemCustomizeFragment);
		LinearLayout options = menus.getTopFragment().getView().findViewById(R.id.llCustomizeOptions);
		// Child 0 is the Extras heading, so child 2 is an option under it; checking it takes Dish
		// 211 from 10 to 30.
		assertEquals("Extras", text(options.getChildAt(0)));
		((CheckBox) options.getChildAt(2)).setChecked(true);
		assertEquals("30", text(menus.tvItemTotalValue));
		// rlAddToCart puts the dish in with its extra, 30.0 in the cart.
		menus.rlAddToCart.performClick();
		idle();
		assertEquals(30.0, menus.getCartAmountAndCount().first, 0);
		checkOut(menus);
		assertEquals("1 x Dish 211 = 30.0", placeOrder());
	}

	@Test
	public void aCartLeftForARideIsInTheRestaurantsMenuOnComingBack() throws Exception {
		// This test opens the restaurant without picking an address first.
		FreshActivity menus = openRestaurant(openFresh(Config.getMenusClientId(), HERE), 1);
		addDish(menus, 1);
		// The side menu's get-a-ride entry is invoked directly; pausing the fresh screen makes it
		// behave as one that was left.
		MenuAdapter.handleMenuItem(MenuInfoTags.GET_A_RIDE.getTag(), 0, 0, menus, HERE);
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(menus);
		// The intent the fresh screen started is built into the rides' home.
		HomeActivity rides = Robolectric.buildActivity(HomeActivity.class, shadowOf(menus).getNextStartedActivity()).setup().get();
		// From the rides' home the menus client is opened again; 200 ms of looper time lets that
		// start run.
		MenuAdapter.openService(Config.getMenusClientId(), rides, HERE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent back = shadowOf(rides).getNextStartedActivity();
		// The rides' home can start other screens before the fresh one, so started intents are
		// taken until one targets FreshActivity.
		while (!back.getComponent().getClassName().equals(FreshActivity.class.getName())) {
			back = shadowOf(rides).getNextStartedActivity();
		}
		// A new FreshActivity from that intent, with restaurant 1 opened again.
		FreshActivity again = openRestaurant(Robolectric.buildActivity(FreshActivity.class, back).setup().get(), 1);
		// The cart from before the ride is still there: 20.0 and the cart bar shown.
		assertEquals(20.0, again.getCartAmountAndCount().first, 0);
		assertEquals(View.VISIBLE, again.findViewById(R.id.llCheckoutBar).getVisibility());
	}

	@Test
	public void aRestaurantsReviewLinkOpensThatRestaurant() throws Exception {
		// the launcher reads the link (the restaurant's id in its path), then the restaurants' screen opens
		Data.handleDeepLink(MyApplication.getInstance(), new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/review/2/5")));
		// Opened after the link was read, the menus screen loads that restaurant's menu instead of
		// the list.
		FreshActivity menus = openFresh(Config.getMenusClientId(), HERE);
		waitFor(() -> menus.getVendorMenuResponse() != null);
		assertTrue(menus.getTopFragment() instanceof VendorMenuFragment);
		assertEquals("Curry House", menus.getVendor().getName());
		// back shows the restaurants, and the link opens nothing a second time
		menus.onBackPressed();
		idle();
		assertTrue(menus.getTopFragment() instanceof MenusFragment);
		// A second open lists the restaurants and stays on them, so the link only took effect
		// once.
		FreshActivity again = openFresh(Config.getMenusClientId(), HERE);
		openRestaurants(again);
		assertTrue(again.getTopFragment() instanceof MenusFragment);
	}

	@Test
	public void addingFromAnotherRestaurantAsksToClearTheCartFirst() throws Exception {
		FreshActivity menus = openRestaurant(openFresh(Config.getMenusClientId(), HERE), 1);
		addDish(menus, 1);
		menus.onBackPressed();
		idle();
		openRestaurant(menus, 0);
		// Restaurant 0's dish is not added while restaurant 1's cart holds something; a dialog
		// asks first and the cart is unchanged.
		click(menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems), 1, R.id.tvAdd);
		assertEquals("Curry House", menus.getCurrentCart().getRestaurantCart().getRestaurant().getName());
		// OK on that dialog clears the old cart and adds the new dish: Pizza Place, 20.0.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		idle();
		assertEquals("Pizza Place", menus.getCurrentCart().getRestaurantCart().getRestaurant().getName());
		assertEquals(20.0, menus.getCartAmountAndCount().first, 0);
	}

	@Test
	public void aMealOfTheDayGoesToTheCart() throws Exception {
		FreshActivity meals = openFresh(Config.getMealsClientId(), HERE);
		RecyclerView list = meals.getMealFragment().getView().findViewById(R.id.recyclerViewMeals);
		// Four rows mean the meals have arrived; row 1 costs 20.0.
		waitFor(() -> list.getAdapter().getItemCount() == 4);
		click(list, 1, R.id.tvAdd);
		assertEquals(20.0, meals.getCartAmountAndCount().first, 0);
		meals.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		assertTrue(meals.getTopFragment() instanceof FreshCheckoutMergedFragment);
	}

	@Test
	public void anAddressSavedFromTheMapIsListedFromTheServer() throws Exception {
		FreshActivity menus = openFresh(Config.getMenusClientId(), HERE);
		// The header opens the delivery addresses screen.
		menus.findViewById(R.id.llHeaderContainer).performClick();
		idle();
		DeliveryAddressesFragment addresses = menus.getDeliveryAddressesFragment();
		// Set on map, then Next, opens the form for adding to the address book.
		addresses.getView().findViewById(R.id.llSetLocationOnMap).performClick();
		assertEquals("Next", text(addresses.getView().findViewById(R.id.bNext)));
		addresses.getView().findViewById(R.id.bNext).performClick();
		idle();
		View form = menus.getAddToAddressBookFragment().getView();
		((EditText) form.findViewById(R.id.editTextLabel)).setText("Office");
		((EditText) form.findViewById(R.id.editTextAddress)).setText("9 Lake Road");
		// leaving with what was typed asks first; No stays on the form
		menus.onBackPressed();
		idle();
		assertEquals("Leave without saving this address?", text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage)));
		// Cancel on the leave dialog keeps the form and what was typed in it.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
		idle();
		assertTrue(menus.getAddToAddressBookFragment().isVisible());
		assertEquals("Save", text(form.findViewById(R.id.buttonSave)));
		form.findViewById(R.id.buttonSave).performClick();
		// Saving closes the addresses screen; the wait on that comes before the server is asked.
		waitFor(() -> menus.getDeliveryAddressesFragment() == null);
		// The server's first saved address is the one typed.
		assertEquals("9 Lake Road", post("/fetch_user_address", "access_token", Data.userData.accessToken)
				.getJSONArray("addresses").getJSONObject(0).getString("address"));
		// the list asks the server for the saved addresses
		menus.findViewById(R.id.llHeaderContainer).performClick();
		idle();
		LinearLayout saved = menus.getDeliveryAddressesFragment().getView().findViewById(R.id.llLocationsContainer);
		// The list is filled from the server's answer, so it waits for one row; the row shows
		// label and address on two lines.
		waitFor(() -> saved.getChildCount() == 1);
		assertEquals("Office\n9 Lake Road", text(saved.getChildAt(0)));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aStoreIsSuggestedWithItsTimingsPicked() throws Exception {
		// The anywhere client's home carries the suggest-a-store entry.
		FreshActivity fresh = openFresh(Config.getAnywhereClientId(), HERE);
		fresh.findViewById(R.id.llQueryAssistance).performClick(); // the anywhere home's header entry
		idle();
		View form = fresh.getSuggestStoreFragment().getView();
		// Tapping the timings field opens a time picker.
		HomeActivityTest.tapOver(fresh, form.findViewById(R.id.edt_timings));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		idle();
		for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			// Both picker buttons must reach a contrast of 4.5 or more; the message names the one
			// that fails.
			assertTrue(picker.getButton(button).getText() + " reads on the picker", HomeActivityTest.contrast(picker.getButton(button)) >= 4.5f);
		}
		// 9:30 is written as 09:30, with the hour padded to two digits.
		picker.updateTime(9, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("09:30", text(form.findViewById(R.id.edt_timings)));
		// the server wants the store's name and phone
		fresh.buttonPlaceOrder.performClick();
		assertEquals("Enter the store's name and phone number", serverMessage());
		((EditText) form.findViewById(R.id.edt_business_name)).setText("Corner Shop");
		((EditText) form.findViewById(R.id.edt_phone)).setText("9800000000");
		fresh.buttonPlaceOrder.performClick();
		// With both filled, the thanks names the store and the suggest screen closes.
		assertEquals("Thanks for suggesting Corner Shop", serverMessage());
		assertTrue(fresh.getSuggestStoreFragment() == null);
		assertEquals(Config.getAnywhereClientId(), server.storeSuggestions().get(0).getString("client_id")); // filed under the client it came from
		// The server received the timings as shown in the field.
		assertEquals("09:30", server.storeSuggestions().get(0).getString("timings"));
	}

	@Test
	public void restaurantsAreSearchedFromTheSearchButtonAndOpen() throws Exception {
		FreshActivity menus = openRestaurants(openFresh(Config.getMenusClientId(), HERE));
		RecyclerView found = search(menus, "curry");
		// The search for curry finds one of the two restaurants.
		assertEquals(1, found.getAdapter().getItemCount());
		// left with back, the restaurants are listed as before; searched again, the one found opens
		menus.onBackPressed();
		idle();
		assertTrue(menus.getTopFragment() instanceof MenusFragment);
		// After back the menus home lists both restaurants again.
		assertEquals(2, ((RecyclerView) menus.getMenusFragment().getView().findViewById(R.id.recyclerViewRestaurant)).getAdapter().getItemCount());
		found = search(menus, "curry");
		// The found row is tapped, and the wait ends when a restaurant's menu arrives.
		click(found, 0, 0);
		waitFor(() -> menus.getVendorMenuResponse() != null);
		assertEquals("Curry House", menus.getVendor().getName());
	}

	@Test
	public void aRestaurantsDishesAreSearchedFromItsMenu() throws Exception {
		FreshActivity menus = openRestaurant(openFresh(Config.getMenusClientId(), HERE), 1);
		RecyclerView found = search(menus, "212");
		// The search for 212 finds one of the restaurant's two dishes; its add puts 20.0 in the
		// cart.
		assertEquals(1, found.getAdapter().getItemCount());
		click(found, 0, R.id.tvAdd);
		assertEquals(20.0, menus.getCartAmountAndCount().first, 0);
	}

	@Test
	public void aStoresItemsAreSearchedFromACategory() throws Exception {
		FreshActivity fresh = openFresh(Config.getFreshClientId(), HERE);
		RecyclerView categories = fresh.getFreshHomeFragment().getRecyclerView();
		// The fresh home lists three categories once the server answers; tapping the first loads
		// its products.
		waitFor(() -> categories.getAdapter().getItemCount() == 3);
		click(categories, 0, 0);
		waitFor(() -> fresh.getProductsResponse() != null);
		idle();
		RecyclerView found = search(fresh, "Item 12");
		// Item 12 matches two items; adding the second makes the cart count 1.
		assertEquals(2, found.getAdapter().getItemCount());
		click(found, 1, R.id.tvAdd);
		assertEquals(1, (int) fresh.getCartAmountAndCount().second);
	}

	/** Taps the header's search button and types the text; the list of what the search screen found. */
	private static RecyclerView search(FreshActivity activity, String text) throws Exception {
		// The search toggle opens the search screen on top.
		activity.findViewById(R.id.searchToggleLayout).performClick();
		idle();
		// Typing into the top bar's input runs the search; idle lets the result list fill.
		activity.getTopBar().searchInput.setText(text);
		idle();
		return activity.getTopFragment().getView().findViewById(R.id.recyclerViewSearch);
	}

	/** The message of the one-button dialog that shows the server's answer, once it comes. */
	private static String serverMessage() throws Exception {
		// The dialog showing before the tap is kept so the wait skips it and never reads an
		// earlier message.
		Dialog before = ShadowDialog.getLatestDialog();
		// relativeLayoutDialogMainContainer marks the one-button dialog, so other dialogs shown
		// meanwhile do not end the wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutDialogMainContainer) != null);
		return text(ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage));
	}

	/** Confirms the order the checkout's place order asked about; the server's order: quantity x name = amount. */
	private String placeOrder() throws Exception {
		// OK on the place order confirmation sends the order; the dialog with linearLayoutMain
		// appears once it is placed.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutMain) != null);
		// Each test has a new server, so entry 0 of the history is this order.
		JSONObject order = post("/order_history", "access_token", Data.userData.accessToken).getJSONArray("data").getJSONObject(0);
		JSONObject item = order.getJSONArray("order_items").getJSONObject(0);
		// An order of one Dish 212 at 20.0 gives "1 x Dish 212 = 20.0".
		return item.getInt("item_quantity") + " x " + item.getString("item_name") + " = " + order.getDouble("order_amount");
	}

	@Test
	public void aRestaurantOrderBelowTheVendorsMinimumIsNotPlaced() throws Exception {
		// Position 0 is Dish 211 at 10.0, below the vendor's minimum of 20, so place order shows
		// the minimum toast instead of a confirmation.
		FreshActivity menus = checkOutDish(0);
		assertEquals(menus.getString(R.string.special_order_min_wallet_txt,
				product.clicklabs.jugnoo.utils.Utils.getCurrencySymbol(Data.autoData.getCurrency()), "20"), ShadowToast.getTextOfLatestToast());
		// The server's history stays empty because nothing was placed.
		assertEquals(0, post("/order_history", "access_token", Data.userData.accessToken).getJSONArray("data").length());
	}

	/** Adds the second restaurant's dish at position from its detail and checks out. */
	private FreshActivity checkOutDish(int position) throws Exception {
		// A delivery address is picked first, then restaurant 1 is opened.
		FreshActivity menus = openRestaurant(FreshActivityTest.pickAddress(openFresh(Config.getMenusClientId(), HERE)), 1);
		addDish(menus, position);
		// Exactly one item must be in the cart before the checkout opens.
		assertEquals(1, (int) menus.getCartAmountAndCount().second);
		return checkOut(menus);
	}

	/** Opens the checkout from the cart bar and places the order in cash. */
	private static FreshActivity checkOut(FreshActivity menus) throws Exception {
		menus.findViewById(R.id.llCheckoutBar).performClick();
		idle();
		assertTrue(menus.getTopFragment() instanceof FreshCheckoutMergedFragment);
		// The checkout's data comes from the server; cash can be chosen only after it arrives.
		waitFor(() -> menus.getUserCheckoutResponse() != null);
		idle();
		menus.getTopFragment().getView().findViewById(R.id.relativeLayoutCash).performClick();
		menus.buttonPlaceOrder.performClick();
		// Place order leaves its confirmation dialog open; callers confirm it or read the toast.
		idle();
		return menus;
	}

	/** Taps the restaurant's dish at position and adds it to the cart from its detail. */
	private static void addDish(FreshActivity menus, int position) throws Exception {
		// The row tap opens the dish's detail, whose add to cart button puts one in the cart.
		click(menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems), position, 0);
		assertTrue(menus.getTopFragment() instanceof ItemDetailFragment);
		assertEquals("Add to cart", text(menus.getTopFragment().getView().findViewById(R.id.buttonAddToCart)));
		menus.getTopFragment().getView().findViewById(R.id.buttonAddToCart).performClick();
		idle();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The menus client's restaurant list and, as a tap on its row opens it, the menu of the restaurant at position. */
	private FreshActivity openRestaurant(FreshActivity menus, int position) throws Exception {
		// The menu response held before the tap is kept, so the wait ends only when the newly
		// opened restaurant's menu arrives, even if a menu was already open.
		Object before = menus.getVendorMenuResponse();
		click(openRestaurants(menus).getMenusFragment().getView().findViewById(R.id.recyclerViewRestaurant), position, 0);
		waitFor(() -> menus.getVendorMenuResponse() != before);
		idle();
		return menus;
	}

	/** The menus home once its restaurants are listed. */
	private static FreshActivity openRestaurants(FreshActivity menus) throws Exception {
		RecyclerView restaurants = menus.getMenusFragment().getView().findViewById(R.id.recyclerViewRestaurant);
		// Two rows mean the restaurants have arrived.
		waitFor(() -> restaurants.getAdapter().getItemCount() == 2);
		return menus;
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
		// Before any sort, Dish 211 at 10.0 comes before Dish 212 at 20.0.
		assertEquals(List.of("Dish 211 10.0", "Dish 212 20.0"), names(dishes));
		menus.findViewById(R.id.layout_sorting).performClick();
		idle();
		RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rvOrderSort);
		// The sort dialog offers three options.
		assertEquals(3, options.getAdapter().getItemCount());
		FreshActivityTest.click(options, 2, 0); // price high to low
		// The option at index 2 reverses the two dishes.
		assertEquals(List.of("Dish 212 20.0", "Dish 211 10.0"), names(dishes));
		// the sort left with back and a dish's detail left with back keep the menu as sorted
		menus.findViewById(R.id.layout_sorting).performClick();
		idle();
		// Back on the sort dialog closes it without a new choice.
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		FreshActivityTest.click(dishes, 0, 0);
		assertTrue(menus.getTopFragment() instanceof ItemDetailFragment);
		menus.onBackPressed();
		idle();
		assertTrue(menus.getTopFragment() instanceof VendorMenuFragment);
		assertEquals(List.of("Dish 212 20.0", "Dish 211 10.0"), names(dishes));
		// Opening a dish's detail and leaving it with back adds nothing to the cart.
		assertEquals(0, (int) menus.getCartAmountAndCount().second);
	}

	@Test
	public void aDishsExtrasAndTheDishSearchLeftWithBackAddNothing() throws Exception {
		FreshActivity menus = openRestaurant(openFresh(Config.getMenusClientId(), HERE), 1);
		click(menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems), 0, R.id.tvAdd);
		assertTrue(menus.getTopFragment() instanceof MenusItemCustomizeFragment);
		((CheckBox) ((LinearLayout) menus.getTopFragment().getView().findViewById(R.id.llCustomizeOptions)).getChildAt(2)).setChecked(true);
		menus.getTopBar().backArrow.performClick();
		idle();
		assertTrue(menus.getTopFragment() instanceof VendorMenuFragment);
		// The add-to-cart bar is hidden and the cart still empty, so the extra was not kept.
		assertEquals(View.GONE, menus.llAddToCart.getVisibility());
		assertEquals(0, (int) menus.getCartAmountAndCount().second);
		search(menus, "212");
		menus.onBackPressed();
		idle();
		assertTrue(menus.getTopFragment() instanceof VendorMenuFragment);
		// After back the search bar is hidden and the full list of two dishes is back.
		assertEquals(View.GONE, menus.getTopBar().searchBar.getVisibility());
		assertEquals(2, ((RecyclerView) menus.getVendorMenuFragment().getView().findViewById(R.id.recyclerViewItems)).getAdapter().getItemCount());
		assertEquals(0, (int) menus.getCartAmountAndCount().second);
	}

	private static List<String> names(RecyclerView list) {
		// A 480 by 800 layout binds every row, so findViewHolderForAdapterPosition returns a
		// holder for each position.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			View row = list.findViewHolderForAdapterPosition(i).itemView;
			// Name and detail joined by a space, as in "Dish 211 10.0".
			names.add(text(row.findViewById(R.id.tvName)) + " " + text(row.findViewById(R.id.tvDetail)));
		}
		return names;
	}
}
