/*
 * Robolectric tests that drive the app's screens by real clicks against a server session opened
 * before each test and closed after it. They cover three flows: anywhere trips built from two
 * saved addresses, feed posts, and pros bookings opened from the order history. Orders and posts
 * are either created through the UI or posted straight to the server with the signed-in user's
 * access token, and then read back from the screens that show them. The tests share the static
 * user data in Data, so each one depends on the sign-in in the before-each method. Before a row of
 * any RecyclerView is read or tapped, the list is measured and laid out.
 */
package com.mimevo;

import static product.clicklabs.jugnoo.MainLooper.waitFor;
import static product.clicklabs.jugnoo.MainLooper.idle;
import static product.clicklabs.jugnoo.ServerSession.openFresh;
import static product.clicklabs.jugnoo.ServerSession.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.mimevo.feed.ui.fragments.FeedChildAskFragment;
import com.mimevo.feed.ui.fragments.FeedHomeFragment;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.pros.ui.fragments.ProsOrderStatusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import product.clicklabs.jugnoo.AccountScreensTest;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.OrderStatusFragment;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RideTransactionsActivity;
import product.clicklabs.jugnoo.ServerSession;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.SearchResult;
import product.clicklabs.jugnoo.home.HomeActivityTest;
import product.clicklabs.jugnoo.standin.StandInServer;

/** Anywhere trips, the feed's side screens and pros bookings from the order history. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	/**
	 * Phone number used for the sign-in that runs before every test.
	 */
	private static final String PHONE = "+919812345678";
	/**
	 * Location handed to the sign-in and to every openFresh call; it equals the pick-up
	 * coordinates of the first saved address used in openAnywhereTrip.
	 */
	private static final LatLng HERE = new LatLng(30.7, 76.8);

	/**
	 * Kept so the after-each method can stop the same server this test started.
	 */
	private StandInServer server;

	/**
	 * Runs before each test, so Data.userData.accessToken, which every post call sends, belongs to
	 * a fresh session.
	 */
	@Before
	public void signIn() throws Exception {
		server = ServerSession.start();
		ServerSession.signIn(PHONE, HERE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Checks the drop's icon and then the charge breakdown dialog for a trip from the Home address
	 * to the Work address.
	 */
	@Test
	public void anywhereTripShowsItsCharges() throws Exception {
		FreshActivity fresh = openAnywhereTrip(true);
		// the drop at the saved work address is shown as work
		RecyclerView drops = fresh.getAnywhereHomeFragment().requireView().findViewById(R.id.rvDeliveries);
		AccountScreensTest.layOut(drops);
		// The drop is the saved entry labelled Work, so its row icon is expected to have been
		// loaded from the work drawable resource.
		assertEquals(R.drawable.ic_work, shadowOf(((ImageView) drops.getChildAt(0).findViewById(R.id.iv_address)).getDrawable()).getCreatedFromResId());
		fresh.getAnywhereHomeFragment().requireView().findViewById(R.id.rlDeliveryCharge).performClick();
		// Waits on the total view, not just on a dialog, because a dialog without the charge
		// layout could also be the latest one.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvTotalPrice) != null);
		Dialog charges = ShadowDialog.getLatestDialog();
		ViewGroup rows = charges.findViewById(R.id.chargesContainer);
		assertEquals(3, rows.getChildCount()); // the two charges over the total
		assertEquals("Base fare", ((TextView) rows.getChildAt(0).findViewById(R.id.tvFeeName)).getText().toString());
		// 20 a drop and 10 a km: Park Road to Mall Road is 2.9 km
		assertTrue(((TextView) charges.findViewById(R.id.tvTotalPrice)).getText().toString().contains("49"));
		// The assertion on the total only checks that 49 appears (20 for the one drop plus 2.9 km
		// at 10 a km gives 20 + 29), so formatting around the number does not matter, while the
		// distance note must match exactly.
		assertEquals("2.9 km", ((TextView) charges.findViewById(R.id.tv_note)).getText().toString());
	}

	/**
	 * Places an order with a task and a drop, then checks that the status screen echoes the
	 * pick-up, the drop and the task.
	 */
	@Test
	public void anywhereOrderIsPlacedAndItsStatusOpens() throws Exception {
		FreshActivity fresh = openAnywhereTrip(true);
		((EditText) fresh.getAnywhereHomeFragment().requireView().findViewById(R.id.edtTaskDescription)).setText("Bring the keys");
		fresh.buttonPlaceOrder.performClick();
		waitFor(() -> fresh.getCurrentFragment() instanceof OrderStatusFragment);
		View status = fresh.getCurrentFragment().requireView();
		TextView drop = status.findViewById(R.id.tvDeliveryToValFeed);
		// The drop text is filled after the status screen is shown, so the test waits on it before
		// reading the other fields.
		waitFor(() -> "5 Mall Road".contentEquals(drop.getText()));
		assertEquals("12 Park Road", ((TextView) status.findViewById(R.id.tvFromToVal)).getText().toString());
		// The task description is shown with a quantity prefix of 1.
		assertEquals("1 x Bring the keys", ((TextView) status.findViewById(R.id.tvTaskDetails)).getText().toString());
	}

	/**
	 * Creates the order directly on the server, with the drop sent as a JSON array, so only the
	 * history and status screens are under test.
	 */
	@Test
	public void anywhereOrderOpensFromTheOrderHistory() throws Exception {
		post("/anywhere/place_order", "access_token", Data.userData.accessToken, "task_description", "Bring the keys", "from_address", "12 Park Road",
				"from_latitude", "30.70", "from_longitude", "76.80", "deliveries", "[{\"address\":\"5 Mall Road\",\"latitude\":30.72,\"longitude\":76.82}]",
				"payment_mode", "1");
		RideTransactionsActivity history = Robolectric.buildActivity(RideTransactionsActivity.class).setup().get();
		RecyclerView rows = history.getRideTransactionsFragment().requireView().findViewById(R.id.recyclerView);
		// The history list fills asynchronously, so the test waits until the adapter exists and
		// has at least one row.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
		// A RecyclerView binds no children until it is measured and laid out, and
		// findViewHolderForAdapterPosition would return null without this step.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayoutMain).performClick();
		// Lets the fragment transaction triggered by the row tap run before the status fragment is
		// read.
		idle();
		View status = history.getOrderStatusFragment().requireView();
		waitFor(() -> "12 Park Road".equals(text(status, R.id.tvFromToVal)));
		assertEquals("5 Mall Road", text(status, R.id.tvDeliveryToValFeed));
	}

	/**
	 * Each missing field must be refused with its own message, and the screen must stay on the
	 * anywhere home.
	 */
	@Test
	public void anywhereOrderNeedsADropAndATask() throws Exception {
		FreshActivity fresh = openAnywhereTrip(false);
		((EditText) fresh.getAnywhereHomeFragment().requireView().findViewById(R.id.edtTaskDescription)).setText("Bring the keys");
		fresh.buttonPlaceOrder.performClick();
		// The first trip has a task but no drop, so the drop check is what fails.
		assertEquals("Add a drop address", serverMessage());
		// A fresh activity with a drop but no task text, so the refusal must now come from the
		// missing task.
		fresh = openAnywhereTrip(true);
		fresh.buttonPlaceOrder.performClick();
		assertEquals("Tell what to pick up and drop", serverMessage());
		assertTrue(fresh.getCurrentFragment() instanceof AnywhereHomeFragment);
	}

	/**
	 * Liking toggles: the first tap selects the view and counts 1, a second tap unselects it and
	 * counts 0.
	 */
	@Test
	public void aPostIsLikedAndCommentedOnFromItsDetail() throws Exception {
		View detail = openPost();
		TextView like = detail.findViewById(R.id.tvLike);
		like.performClick();
		waitFor(() -> like.isSelected());
		assertEquals("1 likes", like.getText().toString());
		like.performClick();
		waitFor(() -> !like.isSelected());
		assertEquals("0 likes", like.getText().toString());
		((EditText) detail.findViewById(R.id.etComment)).setText("Agreed");
		detail.findViewById(R.id.bSendComment).performClick();
		RecyclerView comments = detail.findViewById(R.id.rvComments);
		// A sent comment is expected to add exactly one row and to clear the input box.
		waitFor(() -> comments.getAdapter().getItemCount() == 1);
		assertEquals("", ((EditText) detail.findViewById(R.id.etComment)).getText().toString());
	}

	/**
	 * Two reviews exist so that opening the wrong post would show a different text.
	 */
	@Test
	public void aPostsLinkOpensThatPost() throws Exception {
		post("/feed/v1/post_review", "access_token", Data.userData.accessToken, "restaurant_id", "1", "post_text", "Great crust", "star_count", "4");
		post("/feed/v1/post_review", "access_token", Data.userData.accessToken, "restaurant_id", "2", "post_text", "Too salty", "star_count", "2");
		// a push of the first post (its id an extra, as the push service hands it on) read by the launcher, then the feed opens
		Data.handleDeepLink(MyApplication.getInstance(), new Intent(Intent.ACTION_VIEW, Uri.parse("app://feed?deepindex=6&post_id=1")).putExtra("post_id", 1));
		// The link is handled before the feed opens, so the feed is expected to go straight to the
		// linked post's detail.
		FreshActivity fresh = openFresh(Config.getFeedClientId(), HERE);
		waitFor(() -> fresh.getFeedPostDetailFragment() != null);
		TextView content = fresh.getFeedPostDetailFragment().requireView().findViewById(R.id.textViewContent);
		// Text of the first review, the one whose id the link carries.
		waitFor(() -> "Great crust".contentEquals(content.getText()));
	}

	/**
	 * Tapping send with an empty box must show a refusal and leave the comment list empty.
	 */
	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		View detail = openPost();
		detail.findViewById(R.id.bSendComment).performClick();
		assertEquals("Write a comment first", serverMessage());
		assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rvComments)).getAdapter().getItemCount());
	}

	/**
	 * Builds a review through the add-post form and checks that its restaurant and its 4 stars
	 * reach the post detail.
	 */
	@Test
	public void aReviewsStarsShowOnItsPost() throws Exception {
		FreshActivity fresh = openFresh(Config.getFeedClientId(), HERE);
		// Uses the shared tap helper on the add-post bar rather than performClick.
		HomeActivityTest.tapOver(fresh, fresh.findViewById(R.id.addPostBar));
		idle();
		// The form lives in a child fragment of the add-post fragment, inside frameLayoutPost.
		View form = fresh.getFeedAddPostFragment().getChildFragmentManager().findFragmentById(R.id.frameLayoutPost).requireView();
		form.findViewById(R.id.locationLabel).performClick();
		((EditText) form.findViewById(R.id.searchInput)).setText("curry");
		RecyclerView suggestions = form.findViewById(R.id.suggestionList);
		// Suggestions appear only once the search for the typed text returns, which is signalled
		// by the list becoming visible.
		waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
		suggestions.measure(0, 0);
		suggestions.layout(0, 0, 480, 800);
		// The first suggestion is expected to be the restaurant later shown as Curry House.
		suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
		((RatingBar) form.findViewById(R.id.rb_global)).setRating(4);
		((EditText) form.findViewById(R.id.edt_feed_prompt)).setText("Rich gravy");
		// Submit sits on the outer add-post fragment, not on the child form.
		fresh.getFeedAddPostFragment().requireView().findViewById(R.id.buttonSubmit).performClick();
		RecyclerView feed = fresh.getFeedHomeFragment().requireView().findViewById(R.id.rvFeed);
		waitFor(() -> feed.getAdapter().getItemCount() == 1);
		feed.measure(0, 0);
		feed.layout(0, 0, 480, 800);
		feed.findViewHolderForAdapterPosition(0).itemView.performClick();
		idle();
		View detail = fresh.getFeedPostDetailFragment().requireView();
		assertEquals("Curry House", ((TextView) detail.findViewById(R.id.textViewRestaurantName)).getText().toString());
		// Ratings are compared with zero tolerance because the posted value is the whole number 4.
		assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rbRating)).getRating(), 0f);
	}

	/**
	 * Switching to ask swaps the child form for the ask fragment, and submitting posts the
	 * question and returns to the feed home.
	 */
	@Test
	public void aQuestionIsAskedFromTheAddPostForm() throws Exception {
		FreshActivity fresh = openFresh(Config.getFeedClientId(), HERE);
		HomeActivityTest.tapOver(fresh, fresh.findViewById(R.id.addPostBar));
		idle();
		View addPost = fresh.getFeedAddPostFragment().requireView();
		addPost.findViewById(R.id.tvAsk).performClick();
		idle();
		// The child fragment is looked up again after the switch, because the swap replaces what
		// sits in frameLayoutPost.
		Fragment ask = fresh.getFeedAddPostFragment().getChildFragmentManager().findFragmentById(R.id.frameLayoutPost);
		assertTrue(ask instanceof FeedChildAskFragment);
		// In the ask form the mainWrapper section is expected to be hidden.
		assertEquals(View.GONE, ask.requireView().findViewById(R.id.mainWrapper).getVisibility());
		((EditText) ask.requireView().findViewById(R.id.edt_feed_prompt)).setText("Best biryani nearby?");
		addPost.findViewById(R.id.buttonSubmit).performClick();
		RecyclerView feed = fresh.getFeedHomeFragment().requireView().findViewById(R.id.rvFeed);
		waitFor(() -> feed.getAdapter().getItemCount() == 1);
		assertTrue(fresh.getCurrentFragment() instanceof FeedHomeFragment);
	}

	/** The user's review, posted to the server, opened from the feed. */
	private View openPost() throws Exception {
		// Exactly one review is posted, so the feed's first row is this post.
		post("/feed/v1/post_review", "access_token", Data.userData.accessToken, "restaurant_id", "1", "post_text", "Great crust", "star_count", "4");
		FreshActivity fresh = openFresh(Config.getFeedClientId(), HERE);
		RecyclerView feed = fresh.getFeedHomeFragment().requireView().findViewById(R.id.rvFeed);
		waitFor(() -> feed.getAdapter().getItemCount() == 1);
		feed.measure(0, 0);
		// Layout is needed so the first row has a view holder that can be tapped.
		feed.layout(0, 0, 480, 800);
		feed.findViewHolderForAdapterPosition(0).itemView.performClick();
		idle();
		View detail = fresh.getFeedPostDetailFragment().requireView();
		TextView like = detail.findViewById(R.id.tvLike);
		// Waiting for the like count ensures the detail has loaded before callers tap like or
		// send, so their assertions start from 0.
		waitFor(() -> "0 likes".contentEquals(like.getText()));
		return detail;
	}

	/**
	 * The booking's product id, address, date and amount are read back from the pros status
	 * screen.
	 */
	@Test
	public void prosBookingOpensFromTheOrderHistory() throws Exception {
		bookPros();
		View status = prosStatusFromHistory();
		assertEquals("Item 111", text(status, R.id.tvTaskDetails));
		assertEquals(MyApplication.getInstance().getString(R.string.pros_status_booked), text(status, R.id.tv2r));
		assertEquals("12 Park Road", text(status, R.id.tvDeliveryToValFeed));
		// The job date sent as day/month/year is expected in day, short month, year form.
		assertEquals("20 Dec, 2026", text(status, R.id.tv3r));
		// Only the presence of 10 in the amount is checked, so currency formatting is ignored.
		assertTrue(text(status, R.id.tvAmountValue).contains("10"));
	}

	@Test
	public void aCancelledProsBookingShowsSoAndIsNotCancelledAgain() throws Exception {
		bookPros();
		// Cancels order id 1, the id this test takes the booking to have.
		post("/cancel_order", "access_token", Data.userData.accessToken, "order_id", "1");
		View status = prosStatusFromHistory();
		assertEquals(MyApplication.getInstance().getString(R.string.pros_status_cancelled), text(status, R.id.tv2r));
		// Tapping cancel on a booking that is already cancelled must bring up the server's
		// refusal.
		status.findViewById(R.id.bCancelOrder).performClick();
		assertEquals("The booking is already cancelled", serverMessage());
	}

	/**
	 * Books product 111 at 12 Park Road with empty instructions; the pros tests read these values
	 * back.
	 */
	private void bookPros() throws Exception {
		post("/pros/request_booking", "access_token", Data.userData.accessToken, "product_id", "111", "address", "12 Park Road",
				"job_date", "20/12/2026", "job_time", "10:30", "instructions", "");
	}

	/** The history from its activity, with its first row (the pros booking) tapped. */
	private static View prosStatusFromHistory() throws Exception {
		RideTransactionsActivity history = Robolectric.buildActivity(RideTransactionsActivity.class).setup().get();
		RecyclerView rows = history.getRideTransactionsFragment().requireView().findViewById(R.id.recyclerView);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 800);
		rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearLayoutMain).performClick();
		idle();
		// The pros status fragment is found by its class name used as a tag, not through an
		// activity getter.
		Fragment status = history.getSupportFragmentManager().findFragmentByTag(ProsOrderStatusFragment.class.getName());
		TextView details = status.requireView().findViewById(R.id.tvTaskDetails);
		// Details are filled after the fragment is shown, so waiting for non-empty text keeps
		// callers from reading empty fields.
		waitFor(() -> details.getText().length() > 0);
		return status.requireView();
	}

	/**
	 * Throws if the id is missing or the view is not a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The anywhere home with its pick-up at the first saved address and, when asked, a drop at the second. */
	private FreshActivity openAnywhereTrip(boolean withDrop) throws Exception {
		// Clearing first keeps the two saved addresses at indices 0 and 1, which pickSavedAddress
		// relies on.
		Data.userData.getSearchResults().clear();
		Data.userData.getSearchResults().add(new SearchResult("Home", "12 Park Road", "", 30.70, 76.80));
		Data.userData.getSearchResults().add(new SearchResult("Work", "5 Mall Road", "", 30.72, 76.82));
		FreshActivity fresh = openFresh(Config.getAnywhereClientId(), HERE);
		View order = fresh.getAnywhereHomeFragment().requireView();
		pickSavedAddress(fresh, order.findViewById(R.id.cvPickupAddress), 0);
		// When no drop is asked for, only the pick-up is set, which the validation test uses.
		if (withDrop) {
			pickSavedAddress(fresh, order.findViewById(R.id.cvDeliveryAddress), 1);
		}
		return fresh;
	}

	/**
	 * Taps an address card, then the saved location at the given index in the picker fragment that
	 * opens.
	 */
	private static void pickSavedAddress(FreshActivity fresh, View card, int index) throws Exception {
		card.performClick();
		idle();
		((ViewGroup) fresh.getCurrentFragment().requireView().findViewById(R.id.llLocationsContainer)).getChildAt(index).performClick();
		// Runs the pending transaction back to the order screen before the next card is tapped.
		idle();
	}

	/** The message of the server's refusal, as the one-button dialog shows it. */
	private static String serverMessage() throws Exception {
		// Requiring a showing dialog means a dismissed earlier refusal cannot satisfy this wait.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.textViewMessage) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String message = ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString();
		// Dismissing lets a later call in the same test wait for the next refusal instead of
		// reading this one again.
		dialog.dismiss();
		return message;
	}
}
