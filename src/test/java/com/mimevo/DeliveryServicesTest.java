/*
 * Robolectric tests for the delivery services besides the stores: anywhere orders and store
 * suggestions, pros bookings, feed posts, chat to order from the device's contacts, and the
 * knowledge base in support. Before each test the server starts, FRIEND logs in and then PHONE
 * signs in at HERE; after each test the screens close and the server stops. Tests tap views
 * through HomeActivityTest's helpers or the local helpers pickSavedAddress, search, postForm,
 * click and the open methods, and poll the main looper with waitFor for what the server sends
 * back. Tests at a 360 by 640 dp size with native graphics check placement, order on screen and
 * contrast.
 */
package com.mimevo;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.ServerSession.openFresh;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.adapters.UserContactAdapter;
import com.mimevo.datastructure.UserContactObject;
import com.mimevo.fatafatchatpay.NewConversationActivity;
import com.mimevo.feed.ui.fragments.FeedAddPostFragment;
import com.mimevo.feed.ui.fragments.FeedHomeFragment;
import com.mimevo.feed.ui.fragments.FeedPostDetailFragment;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.pros.ui.fragments.ProsCheckoutFragment;
import com.mimevo.pros.ui.fragments.ProsHomeFragment;
import com.mimevo.pros.ui.fragments.ProsOrderStatusFragment;
import com.sydedex.knowledgebase.ArticleDetailFragment;
import com.sydedex.knowledgebase.CollectionFragment;
import com.sydedex.knowledgebase.SegmentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;

import io.paperdb.Paper;
import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.standin.StandInServer;
import product.clicklabs.jugnoo.support.SupportActivity;
import product.clicklabs.jugnoo.utils.Prefs;

/** The other delivery services: anywhere, pros, feed, chat to order and the knowledge base. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryServicesTest {

	/**
	 * FRIEND is the number the device contact fed in openChat is expected to carry, though
	 * openChat writes it there in a local form with a leading zero.
	 */
	private static final String PHONE = "+919812345678", FRIEND = "+919876543210";
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	/**
	 * A new server per test, set in signIn and stopped in stopServer, so orders, posts and
	 * suggestions from one test never reach another.
	 */
	private StandInServer server;

	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		// FRIEND logs in before PHONE signs in, so both numbers are known to the server by the
		// time the tests run.
		ServerSession.login(FRIEND);
		ServerSession.signIn(PHONE, HERE);
	}

	@After
	public void stopServer() {
		ServerSession.closeScreens();
		server.stop();
	}

	@Test
	public void chatToOrderWithAContact() throws Exception {
		// openChat empties the saved contacts and feeds exactly one device contact, so the list
		// has a single row at index 0.
		NewConversationActivity chat = openChat();
		RecyclerView list = chat.findViewById(R.id.contactsList);
		click(list, 0);
		// The chat screen finishes itself once the server has made the conversation; isFinishing
		// is polled since that comes after the server's answer.
		waitFor(chat::isFinishing); // once the server made the chat
	}

	@Test
	public void contactsTakeTheDeviceNameAndFilterBySearch() throws Exception {
		NewConversationActivity chat = openChat();
		RecyclerView list = chat.findViewById(R.id.contactsList);
		UserContactObject contact = ((UserContactAdapter) list.getAdapter()).getList().get(0);
		// The name comes from the device contact, while the number is expected in international
		// form although the device gave a local one.
		assertEquals("Asha", contact.getName());
		assertEquals(FRIEND, contact.getPhoneNo());
		EditText search = chat.findViewById(R.id.searchInput);
		// The adapter count is read right after setText, so the filter must apply at once: this
		// text matches neither the name nor the number, giving 0 rows.
		search.setText("bo");
		assertEquals(0, list.getAdapter().getItemCount());
		// A run of digits inside the contact's number keeps its one row.
		search.setText("98765");
		assertEquals(1, list.getAdapter().getItemCount());
	}

	@Test
	public void knowledgeBaseArticlesFromSupport() throws Exception {
		// Support is built directly with an explicit intent rather than through a screen that
		// opens it.
		SupportActivity support = Robolectric.buildActivity(SupportActivity.class,
				new Intent(MyApplication.getInstance(), SupportActivity.class)).setup().get();
		// The help icon puts the knowledge base's collection screen into the container; idle lets
		// that transaction and its request run.
		support.findViewById(R.id.iv_help).performClick();
		idle();
		CollectionFragment collections = (CollectionFragment) support.getSupportFragmentManager().findFragmentById(R.id.container);
		RecyclerView categories = collections.requireView().findViewById(R.id.rvCollections);
		// Two categories and three articles are expected from the server's answer; the categories
		// are polled, the articles then read once.
		waitFor(() -> categories.getAdapter().getItemCount() == 2);
		assertEquals(3, ((RecyclerView) collections.requireView().findViewById(R.id.rvArticles)).getAdapter().getItemCount());
		// The first category replaces the collection with a segment screen, whose title comes from
		// the server and so is polled.
		click(categories, 0);
		SegmentFragment segment = (SegmentFragment) support.getSupportFragmentManager().findFragmentById(R.id.container);
		waitFor(() -> "Payments".contentEquals(((TextView) segment.requireView().findViewById(R.id.tvTitle)).getText()));
		RecyclerView articles = segment.requireView().findViewById(R.id.rvArticles);
		assertEquals(2, articles.getAdapter().getItemCount());
		// The second article of the segment opens the article screen, whose title also arrives
		// later.
		click(articles, 1);
		Fragment article = support.getSupportFragmentManager().findFragmentById(R.id.container);
		assertTrue(article instanceof ArticleDetailFragment);
		waitFor(() -> "Refunds".contentEquals(((TextView) article.requireView().findViewById(R.id.tvTitle)).getText()));
	}

	@Test
	public void knowledgeBaseScreensLeftBeforeTheirAnswerDoNotStopTheApp() throws Exception {
		SupportActivity support = Robolectric.buildActivity(SupportActivity.class,
				new Intent(MyApplication.getInstance(), SupportActivity.class)).setup().get();
		FragmentManager screens = support.getSupportFragmentManager();
		// the collection, then a category and an article of it, each opened (its request sent) and left before its answer
		support.findViewById(R.id.iv_help).performClick();
		// Running the pending transaction at once sends the collection's request; back before idle
		// means its answer arrives only after the screen is gone.
		screens.executePendingTransactions();
		support.onBackPressed();
		idle();
		// After back the collection is no longer in the container; support.isFinishing at the end
		// shows the late answer did not end the activity.
		assertFalse(screens.findFragmentById(R.id.container) instanceof CollectionFragment);
		support.findViewById(R.id.iv_help).performClick();
		idle();
		CollectionFragment collections = (CollectionFragment) screens.findFragmentById(R.id.container);
		// The same open-and-leave is done for a category and for an article, each from its own
		// list on the collection page.
		for (int list : new int[]{R.id.rvCollections, R.id.rvArticles}) {
			RecyclerView rows = collections.requireView().findViewById(list);
			// More than one row must be there before the first is opened.
			waitFor(() -> rows.getAdapter().getItemCount() > 1);
			// Measuring and laying out at a fixed 480 by 800 creates the view holders; without it
			// findViewHolderForAdapterPosition returns null.
			rows.measure(0, 0);
			rows.layout(0, 0, 480, 800);
			rows.findViewHolderForAdapterPosition(0).itemView.performClick();
			// The new screen is committed at once, so its request is out before the back below.
			screens.executePendingTransactions();
			assertFalse(screens.findFragmentById(R.id.container) instanceof CollectionFragment);
			support.findViewById(R.id.ivBackBtn).performClick();
			idle();
			// Back returns the same collection instance, not a rebuilt one.
			assertSame(collections, screens.findFragmentById(R.id.container));
		}
		assertFalse(support.isFinishing());
	}

	@Test
	public void knowledgeBaseSearchWithoutResultsSaysSo() throws Exception {
		SupportActivity support = Robolectric.buildActivity(SupportActivity.class,
				new Intent(MyApplication.getInstance(), SupportActivity.class)).setup().get();
		support.findViewById(R.id.iv_help).performClick();
		idle();
		View collections = support.getSupportFragmentManager().findFragmentById(R.id.container).requireView();
		RecyclerView categories = collections.findViewById(R.id.rvCollections);
		waitFor(() -> categories.getAdapter().getItemCount() == 2);
		((EditText) collections.findViewById(R.id.search_view)).setText("parcel");
		// Advances the main looper's clock by two seconds, so search work posted with a delay of
		// up to that long runs before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TextView none = collections.findViewById(R.id.tvNoArticle);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(support.getString(R.string.no_result_found), none.getText().toString());
		// The search also empties the categories list, from the 2 rows seen before to 0.
		assertEquals(0, categories.getAdapter().getItemCount());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp") // a phone's screen: the drop's card stands above Place order unscrolled
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anywhereTakesThePickupAndTheDropsPicked() throws Exception {
		// Added before the screen opens, so the addresses screen lists it first, which is the row
		// pickSavedAddress taps.
		Data.userData.getSearchResults().add(new SearchResult("Work", "5 Mall Road", "", 30.72, 76.82));
		FreshActivity fresh = openFresh(Config.getAnywhereClientId(), HERE);
		// The anywhere home's top bar shows the R.string.eat title.
		assertEquals(fresh.getString(R.string.eat), ((TextView) fresh.findViewById(R.id.title)).getText().toString()); // its top bar
		View order = fresh.getAnywhereHomeFragment().requireView();
		RecyclerView drops = order.findViewById(R.id.rvDeliveries);
		// The delivery card is picked first and adds one drop; picking the pickup afterwards sets
		// the pickup text and leaves the drop count at 1.
		pickSavedAddress(fresh, order.findViewById(R.id.cvDeliveryAddress));
		assertEquals(1, drops.getAdapter().getItemCount());
		pickSavedAddress(fresh, order.findViewById(R.id.cvPickupAddress));
		assertEquals("5 Mall Road", ((TextView) order.findViewById(R.id.tvPickupAddress)).getText().toString());
		assertEquals(1, drops.getAdapter().getItemCount());
		drops.measure(0, 0);
		// Laid out so the drop's view holder exists to be clicked.
		drops.layout(0, 0, 480, 800);
		// The row's iv_root_item removes that drop, taking the list from 1 to 0.
		drops.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_root_item).performClick();
		assertEquals(0, drops.getAdapter().getItemCount());
		// Drags the scroll view by half its height so the promo row comes above Place order.
		HomeActivityTest.swipeUp(fresh, order.findViewById(R.id.nsvAnywhere), order.findViewById(R.id.nsvAnywhere).getHeight() / 2);
		TextView promoError = order.findViewById(R.id.tvPromoError);
		// The error is hidden until Apply is tapped with no code.
		assertFalse(promoError.isShown());
		HomeActivityTest.tapOver(fresh, order.findViewById(R.id.tvApplyPromo)); // Apply with no code says what to do
		assertEquals(fresh.getString(R.string.please_enter_promo_code), promoError.getText().toString());
		HomeActivityTest.assertOnScreenApart(fresh, order.findViewById(R.id.tvPromoLabel), order.findViewById(R.id.edtPromo), order.findViewById(R.id.tvApplyPromo), promoError);
		HomeActivityTest.inOrder(promoError, fresh.buttonPlaceOrder); // above Place order
		// The error text must keep a contrast of at least 4.5 with its ground.
		assertTrue(HomeActivityTest.contrast(promoError) >= 4.5f);
	}

	/** At a phone's size, after a store is suggested from its header (whose form takes the bottom button as Submit), the anywhere home's task and cards show apart, tapped with Place order (its own again) they make the order. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backFromAPlacedAnywhereOrdersStatusShowsTheFormEmptied() throws Exception {
		Data.userData.getSearchResults().add(new SearchResult("Work", "5 Mall Road", "", 30.72, 76.82));
		FreshActivity fresh = openFresh(Config.getAnywhereClientId(), HERE);
		// Opens the suggest-store form, where the bottom button serves as its submit.
		fresh.findViewById(R.id.llQueryAssistance).performClick();
		idle();
		View suggestion = fresh.getSuggestStoreFragment().requireView();
		((EditText) suggestion.findViewById(R.id.edt_business_name)).setText("Corner Shop");
		((EditText) suggestion.findViewById(R.id.edt_phone)).setText("9800000000");
		fresh.buttonPlaceOrder.performClick();
		// Submitting closes the form; the dialog shown after it is dismissed so the anywhere home
		// can be checked.
		waitFor(() -> fresh.getSuggestStoreFragment() == null);
		ShadowDialog.getLatestDialog().dismiss();
		idle();
		View order = fresh.getAnywhereHomeFragment().requireView();
		assertEquals(fresh.getString(R.string.place_order), fresh.buttonPlaceOrder.getText().toString());
		HomeActivityTest.assertOnScreenApart(fresh, order.findViewById(R.id.edtTaskDescription), order.findViewById(R.id.cvPickupAddress),
				order.findViewById(R.id.cvDeliveryAddress));
		((EditText) order.findViewById(R.id.edtTaskDescription)).setText("Bring the keys");
		pickSavedAddress(fresh, order.findViewById(R.id.cvDeliveryAddress));
		pickSavedAddress(fresh, order.findViewById(R.id.cvPickupAddress));
		// tapOver rather than performClick, so the tap must land where Place order is shown on
		// screen.
		HomeActivityTest.tapOver(fresh, fresh.buttonPlaceOrder);
		waitFor(() -> fresh.getCurrentFragment() instanceof product.clicklabs.jugnoo.OrderStatusFragment);
		// The status screen hides Place order.
		assertFalse(fresh.buttonPlaceOrder.isShown()); // the order placed can't be placed again from its status
		fresh.onBackPressed();
		idle();
		assertTrue(fresh.getCurrentFragment() instanceof AnywhereHomeFragment);
		assertTrue(fresh.buttonPlaceOrder.isShown());
		// Back from the status brings the anywhere home with its task text emptied and, next, no
		// drops left.
		assertEquals("", ((EditText) order.findViewById(R.id.edtTaskDescription)).getText().toString());
		assertEquals(0, ((RecyclerView) order.findViewById(R.id.rvDeliveries)).getAdapter().getItemCount());
	}

	/** At a phone's size, from the rides home's side menu: the delivery home's Fatafat button opens the anywhere home, whose charges open from their row (with three drops, dragged up above Place order, with Apply) on their own ground; the order placed reaches the server and its status shows its buttons' words. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theDeliveryHomesFatafatButtonOpensAnywhere() throws Exception {
		// The rides home, whose side menu holds the delivery row.
		HomeActivity home = ServerSession.openHome();
		home.findViewById(R.id.menuIcon).performClick();
		// The menu list is laid out so its rows exist for findViewById and performClick.
		AccountScreensTest.layOut(home.getMenuBar().getMenuList());
		home.getMenuBar().getMenuList().findViewById(R.id.deliveryRow).performClick();
		// Advances the clock so delayed work after the row's tap runs and the started activity is
		// recorded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// FreshActivity is built from the intent the home started; the controller is kept so the
		// test can end its lifecycle at the end.
		ActivityController<FreshActivity> screen = Robolectric.buildActivity(FreshActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		FreshActivity fresh = screen.get();
		idle();
		HomeActivityTest.assertOnScreenApart(fresh, fresh.findViewById(R.id.ivAnywhereFab));
		HomeActivityTest.tapOver(fresh, fresh.findViewById(R.id.ivAnywhereFab));
		waitFor(() -> fresh.getCurrentFragment() instanceof AnywhereHomeFragment);
		// pickSavedAddress taps the first saved row, so this address must be there before the
		// first card is tapped.
		Data.userData.getSearchResults().add(new SearchResult("Work", "5 Mall Road", "", 30.72, 76.82)); // saved after the login the button made
		View order = fresh.getAnywhereHomeFragment().requireView();
		((EditText) order.findViewById(R.id.edtTaskDescription)).setText("Bring the keys");
		// The delivery card, then the pickup card, then the delivery card twice more: three drops
		// in all.
		pickSavedAddress(fresh, order.findViewById(R.id.cvDeliveryAddress));
		pickSavedAddress(fresh, order.findViewById(R.id.cvPickupAddress));
		// With one drop and the pickup set, the pickup name, phone and fee row are checked to show
		// apart on screen.
		HomeActivityTest.assertOnScreenApart(fresh, order.findViewById(R.id.etPickupName), order.findViewById(R.id.etPickupPhone), order.findViewById(R.id.rlDeliveryCharge));
		pickSavedAddress(fresh, order.findViewById(R.id.cvDeliveryAddress));
		pickSavedAddress(fresh, order.findViewById(R.id.cvDeliveryAddress)); // three drops: the fee row, under Place order, comes up with a finger's drag
		HomeActivityTest.swipeUp(fresh, order.findViewById(R.id.nsvAnywhere), order.findViewById(R.id.nsvAnywhere).getHeight() / 2);
		// After the drag the fee row and Apply are both on screen, apart.
		HomeActivityTest.assertOnScreenApart(fresh, order.findViewById(R.id.rlDeliveryCharge), order.findViewById(R.id.tvApplyPromo));
		HomeActivityTest.inOrder(order.findViewById(R.id.rlDeliveryCharge), order.findViewById(R.id.tvApplyPromo), fresh.buttonPlaceOrder); // both above Place order
		HomeActivityTest.tapOver(fresh, order.findViewById(R.id.rlDeliveryCharge));
		// Polled until a dialog exists and is the one with the total price, since the latest
		// dialog may be null or another one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvTotalPrice) != null);
		// the charges on their own ground, dark, the close apart from the amounts
		android.app.Dialog charges = ShadowDialog.getLatestDialog();
		ViewGroup rows = charges.findViewById(R.id.chargesContainer);
		// An opaque background for the rows.
		assertEquals(PixelFormat.OPAQUE, rows.getBackground().getOpacity());
		HomeActivityTest.assertOnScreenApart(fresh, charges.findViewById(R.id.ivClose), rows.getChildAt(0).findViewById(R.id.tvFeeName), rows.getChildAt(0).findViewById(R.id.tvFeeValue),
				rows.getChildAt(1).findViewById(R.id.tvFeeValue), charges.findViewById(R.id.tvTotalPrice), charges.findViewById(R.id.tv_note));
		// The first row's name and value, the total and the note must each be dark, with luminance
		// below 0.2.
		for (TextView text : new TextView[]{rows.getChildAt(0).findViewById(R.id.tvFeeName), rows.getChildAt(0).findViewById(R.id.tvFeeValue), charges.findViewById(R.id.tvTotalPrice), charges.findViewById(R.id.tv_note)}) {
			assertTrue(text.getText() + " dark", Color.luminance(text.getCurrentTextColor()) < 0.2f);
		}
		charges.dismiss();
		// Place order is tapped over its shown place once the charges dialog is dismissed.
		HomeActivityTest.tapOver(fresh, fresh.buttonPlaceOrder);
		waitFor(() -> fresh.getCurrentFragment() instanceof product.clicklabs.jugnoo.OrderStatusFragment);
		View status = fresh.getCurrentFragment().requireView();
		// The task details are polled since they come from the server's answer for the placed
		// order.
		waitFor(() -> "1 x Bring the keys".contentEquals(((TextView) status.findViewById(R.id.tvTaskDetails)).getText())); // as the server keeps it
		assertEquals(fresh.getString(R.string.need_help), ((TextView) status.findViewById(R.id.bNeedHelpFeed)).getText().toString());
		assertEquals(fresh.getString(R.string.cancel_order), ((TextView) status.findViewById(R.id.bCancelOrder)).getText().toString());
		// Runs pause, stop and destroy on the activity this test built itself.
		screen.pause().stop().destroy();
	}

	/** Taps an address card of the anywhere order and the first saved address on the addresses screen. */
	private static void pickSavedAddress(FreshActivity fresh, View card) throws Exception {
		// The card's tap must open the addresses screen.
		HomeActivityTest.tapOver(fresh, card);
		idle();
		assertTrue(fresh.getCurrentFragment() instanceof DeliveryAddressesFragment);
		((ViewGroup) fresh.getCurrentFragment().requireView().findViewById(R.id.llLocationsContainer)).getChildAt(0).performClick();
		idle();
		assertTrue(fresh.getCurrentFragment() instanceof AnywhereHomeFragment);
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void feedPostComesBackInTheFeedAndOpens() throws Exception {
		FreshActivity fresh = openFeedPostForm();
		// The form is the child fragment inside the post screen, reached through postForm.
		View form = postForm(fresh);
		TextView label = form.findViewById(R.id.locationLabel), prompt = form.findViewById(R.id.edt_feed_prompt), submit = fresh.getFeedAddPostFragment().requireView().findViewById(R.id.buttonSubmit);
		// Both hints and the button's text are joined, so one assert checks all three.
		assertEquals("Search for a restaurant / Write a review / Submit", label.getHint() + " / " + prompt.getHint() + " / " + submit.getText());
		// Picks the first restaurant suggested for the search, whose name the detail screen shows
		// later.
		click(search(form, "pizza"), 0);
		prompt.setText("Great crust");
		HomeActivityTest.assertOnScreenApart(fresh, label, prompt, submit);
		// Submit is enabled only once a restaurant is picked and a review typed; the locked test
		// checks it disabled before.
		assertTrue(submit.isEnabled());
		HomeActivityTest.tapOver(fresh, submit);
		RecyclerView feed = fresh.getFeedHomeFragment().requireView().findViewById(R.id.rvFeed);
		// After submit the feed home is back and its list shows the one post, polled as it comes
		// from the server.
		waitFor(() -> feed.getAdapter().getItemCount() == 1);
		assertTrue(fresh.getCurrentFragment() instanceof FeedHomeFragment);
		click(feed, 0);
		assertTrue(fresh.getCurrentFragment() instanceof FeedPostDetailFragment);
		View detail = fresh.getCurrentFragment().requireView();
		assertEquals("Pizza Point", ((TextView) detail.findViewById(R.id.textViewRestaurantName)).getText().toString());
		assertEquals("Great crust", ((TextView) detail.findViewById(R.id.textViewContent)).getText().toString());
		// the post's detail and a second post's form, each left with back, show the feed as it was; the second is not posted
		fresh.getTopBar().backArrow.performClick();
		idle();
		assertTrue(fresh.getCurrentFragment() instanceof FeedHomeFragment);
		HomeActivityTest.tapOver(fresh, fresh.findViewById(R.id.addPostBar));
		idle();
		View again = postForm(fresh);
		click(search(again, "curry"), 0);
		((EditText) again.findViewById(R.id.edt_feed_prompt)).setText("Too salty");
		// Back from the second form, filled but not submitted, returns to the feed home.
		fresh.onBackPressed();
		idle();
		assertTrue(fresh.getCurrentFragment() instanceof FeedHomeFragment);
		// A fresh fetch from the server, after which one post still shows, so the second was not
		// sent.
		fresh.getFeedHomeFragment().fetchFeeds(false, false, true);
		idle();
		assertEquals(1, feed.getAdapter().getItemCount());
	}

	@Test
	public void reviewStaysLockedUntilARestaurantIsPicked() throws Exception {
		FreshActivity fresh = openFeedPostForm();
		View form = postForm(fresh);
		// Before any restaurant is picked, both Submit and the review field are disabled.
		assertFalse(fresh.getFeedAddPostFragment().requireView().findViewById(R.id.buttonSubmit).isEnabled());
		assertFalse(form.findViewById(R.id.edt_feed_prompt).isEnabled());
		RecyclerView none = search(form, "sushi");
		// A name with no match gives a single row, the none-found row, and the review field stays
		// locked.
		assertEquals(1, none.getAdapter().getItemCount());
		assertFalse(form.findViewById(R.id.edt_feed_prompt).isEnabled());
		// Picking a real suggestion unlocks the review field.
		click(search(form, "curry"), 0);
		assertTrue(form.findViewById(R.id.edt_feed_prompt).isEnabled());
	}


	private FreshActivity openFeedPostForm() throws Exception {
		FreshActivity fresh = openFresh(Config.getFeedClientId(), HERE);
		// Tapped over its shown place, the add-post bar must open the post form.
		HomeActivityTest.tapOver(fresh, fresh.findViewById(R.id.addPostBar));
		idle();
		assertTrue(fresh.getCurrentFragment() instanceof FeedAddPostFragment);
		return fresh;
	}

	private static View postForm(FreshActivity fresh) {
		// The form sits in a child fragment inside frameLayoutPost of the post screen.
		return fresh.getFeedAddPostFragment().getChildFragmentManager().findFragmentById(R.id.frameLayoutPost).requireView();
	}

	/** The restaurants suggested for a name (a "none found" row when none matches). */
	private static RecyclerView search(View form, String name) throws Exception {
		View label = form.findViewById(R.id.locationLabel);
		// When the label is shown, tapping it opens the search field; otherwise the field is
		// already open and setText replaces the text typed before.
		if (label.isShown()) HomeActivityTest.tapOver((android.app.Activity) form.getContext(), label); // a search again types on in the open field
		EditText input = form.findViewById(R.id.searchInput);
		assertTrue(input.isShown());
		input.setText(name);
		RecyclerView suggestions = form.findViewById(R.id.suggestionList);
		// The suggestions show after the search answer, so their visibility is polled.
		waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
		return suggestions;
	}

	/** At a phone's size the date and the time are tapped in their fields, and the booking reaches the server with them. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void prosServiceIsBookedAndTheBookingCancelled() throws Exception {
		FreshActivity fresh = openProsCheckout();
		assertEquals("Item 111", ((TextView) fresh.getProsCheckoutFragment().requireView().findViewById(R.id.tvProductName)).getText().toString());
		View form = fresh.getProsCheckoutFragment().requireView();
		// the address list left without picking keeps the address
		form.findViewById(R.id.relativeLayoutDeliveryAddress).performClick();
		idle();
		fresh.getTopBar().backArrow.performClick();
		idle();
		assertTrue(fresh.getCurrentFragment() instanceof ProsCheckoutFragment);
		assertEquals("12 Park Road", ((TextView) form.findViewById(R.id.textViewAddressValue)).getText().toString());
		// another address picked from the address row is the one the checkout shows
		Data.userData.getSearchResults().add(new SearchResult("Work", "5 Mall Road", "", 30.72, 76.82));
		form.findViewById(R.id.relativeLayoutDeliveryAddress).performClick();
		idle();
		((ViewGroup) fresh.getDeliveryAddressesFragment().requireView().findViewById(R.id.llLocationsContainer)).getChildAt(0).performClick();
		idle();
		assertEquals("5 Mall Road", ((TextView) form.findViewById(R.id.textViewAddressValue)).getText().toString());
		HomeActivityTest.tapOver(fresh, form.findViewById(R.id.tvSelectDate));
		// The dialog's positive button accepts the date as offered; the expected job time uses
		// LocalDate.now, so that date must be today.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		idle();
		HomeActivityTest.tapOver(fresh, form.findViewById(R.id.tvSelectTimeSlot));
		// The time dialog is accepted the same way.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		idle();
		// The time as the field shows it, used below to build the expected job time with ":00"
		// seconds appended.
		String time = ((TextView) form.findViewById(R.id.tvSelectTimeSlot)).getText().toString();
		assertEquals("Request booking", fresh.bRequestBooking.getText().toString());
		fresh.bRequestBooking.performClick();
		waitFor(() -> fresh.getCurrentFragment() instanceof ProsOrderStatusFragment);
		// The server's latest pros order must carry today's date and the picked time as its job
		// time.
		assertEquals(LocalDate.now() + " " + time + ":00", post("/order_history", "access_token", Data.userData.accessToken, "product_type", "7")
				.getJSONArray("data").getJSONObject(0).getString("job_time"));
		assertEquals("Cancel order", ((TextView) fresh.getCurrentFragment().requireView().findViewById(R.id.bCancelOrder)).getText().toString());
		// Cancelling leaves the status for the services list.
		fresh.getCurrentFragment().requireView().findViewById(R.id.bCancelOrder).performClick();
		// the status steps back (as back does) to the services, not to the booked checkout
		waitFor(() -> fresh.getCurrentFragment() instanceof ProsHomeFragment);
		// The booked checkout fragment is gone, not merely hidden.
		assertEquals(null, fresh.getProsCheckoutFragment());
	}

	@Test
	public void prosBookingNeedsADateAndATime() throws Exception {
		FreshActivity fresh = openProsCheckout();
		// With no date or time picked, the tap keeps the checkout on top and shows a dialog.
		fresh.bRequestBooking.performClick();
		idle();
		assertTrue(fresh.getCurrentFragment() instanceof ProsCheckoutFragment);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The pros home's first service, with the address the last delivery left as the cart's. */
	private FreshActivity openProsCheckout() throws Exception {
		// The cart address saved under this key is what the pros checkout shows as its address.
		Prefs.with(MyApplication.getInstance()).save("sp_fresh_cart_address",
				"{\"address\":\"12 Park Road\",\"latitude\":30.7,\"longitude\":76.8,\"id\":1,\"type\":\"Home\"}");
		FreshActivity fresh = openFresh(Config.getProsClientId(), HERE);
		RecyclerView services = fresh.getProsHomeFragment().requireView().findViewById(R.id.rvProsServices);
		// Four services are expected; the first one's tap opens its checkout.
		waitFor(() -> services.getAdapter().getItemCount() == 4);
		click(services, 0);
		assertTrue(fresh.getCurrentFragment() instanceof ProsCheckoutFragment);
		return fresh;
	}

	/** The chat screen with the device's contacts loaded (as the contacts loader broadcasts them). */
	private NewConversationActivity openChat() throws Exception {
		// Clears the saved contacts so only the contact broadcast below is listed.
		Paper.book().delete("db_mivevex_contacts_list");
		NewConversationActivity chat = Robolectric.buildActivity(NewConversationActivity.class).setup().get();
		ArrayList<ContactBean> device = new ArrayList<>();
		device.add(new ContactBean("Asha", "09876543210", "mobile", null));
		chat.sendBroadcast(new Intent("product.clicklabs.jugnoo.ACTION_LOADING_COMPLETE")
				.putParcelableArrayListExtra("contacts_list", device).setPackage(chat.getPackageName()));
		RecyclerView list = chat.findViewById(R.id.contactsList);
		// The adapter may not exist until the broadcast is handled, hence the null check in the
		// poll.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
		return chat;
	}

	private static void click(RecyclerView list, int position) throws Exception {
		// Laid out at 480 by 800 so the row's view holder exists; idle after the click lets the
		// screen it opens settle.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		idle();
	}

	/** A photo attached through the anywhere order's upload card goes to the server with the order placed. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anywhereOrderTakesThePhotoAttached() throws Exception {
		Data.userData.getSearchResults().add(new SearchResult("Work", "5 Mall Road", "", 30.72, 76.82));
		FreshActivity fresh = openFresh(Config.getAnywhereClientId(), HERE);
		View order = fresh.getAnywhereHomeFragment().requireView();
		((EditText) order.findViewById(R.id.edtTaskDescription)).setText("Bring the parcel");
		pickSavedAddress(fresh, order.findViewById(R.id.cvDeliveryAddress));
		pickSavedAddress(fresh, order.findViewById(R.id.cvPickupAddress));
		// The upload card opens a dialog whose gallery option starts an activity for a result.
		order.findViewById(R.id.cvUploadImages).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llGallery).performClick();
		File photo = new File(fresh.getCacheDir(), "parcel.jpg");
		// A three-byte file in the cache stands as the photo; its URI is returned as the gallery's
		// result.
		Files.write(photo.toPath(), new byte[]{1, 2, 3});
		shadowOf(fresh).receiveResult(shadowOf(fresh).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		fresh.buttonPlaceOrder.performClick();
		waitFor(() -> fresh.getCurrentFragment() instanceof product.clicklabs.jugnoo.OrderStatusFragment);
		// The server's latest order records one photo.
		assertEquals(1, post("/order_history", "access_token", Data.userData.accessToken).getJSONArray("data").getJSONObject(0).getInt("photos"));
	}

	/** A photo attached through the store suggestion's upload card goes to the server with the suggestion. */
	@Test
	public void suggestedStoreTakesThePhotoAttached() throws Exception {
		FreshActivity fresh = openFresh(Config.getAnywhereClientId(), HERE);
		fresh.findViewById(R.id.llQueryAssistance).performClick();
		idle();
		View suggestion = fresh.getSuggestStoreFragment().requireView();
		((EditText) suggestion.findViewById(R.id.edt_business_name)).setText("Corner Shop");
		((EditText) suggestion.findViewById(R.id.edt_phone)).setText("9800000000");
		// The suggestion's upload icon goes through the same gallery dialog as the order's card.
		suggestion.findViewById(R.id.iv_upload_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llGallery).performClick();
		File photo = new File(fresh.getCacheDir(), "shop.jpg");
		Files.write(photo.toPath(), new byte[]{1, 2, 3});
		shadowOf(fresh).receiveResult(shadowOf(fresh).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		fresh.buttonPlaceOrder.performClick();
		waitFor(() -> fresh.getSuggestStoreFragment() == null);
		// The server's first stored suggestion records one photo.
		assertEquals(1, server.storeSuggestions().get(0).getInt("photos"));
	}
}
