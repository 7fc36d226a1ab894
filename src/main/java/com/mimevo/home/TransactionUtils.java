/*
 * Opens app screens by adding a fragment over a container view and hiding the one on top, each in
 * its own back-stack transaction. Each opener builds one fragment, mostly through its newInstance,
 * and passes it to open; a few first check isFragmentAdded so that a second copy of the same
 * screen is not stacked. Going back pops the transaction, which removes the new screen and shows
 * the hidden one again. The class keeps no state, so one instance serves any activity.
 */
package com.mimevo.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mimevo.feed.ui.fragments.FeedAddPostFragment;
import com.mimevo.feed.ui.fragments.FeedPostDetailFragment;
import com.mimevo.fragments.AddToAddressBookFragment;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.FreshSearchFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MenusItemCustomizeFragment;
import com.mimevo.fragments.MenusSearchFragment;
import com.mimevo.fragments.MerchantInfoFragment;
import com.mimevo.fragments.RestaurantAddReviewFragment;
import com.mimevo.fragments.RestaurantReviewsListFragment;
import com.mimevo.fragments.SuggestStoreFragment;
import com.mimevo.fragments.TabbedSearchFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.pros.ui.fragments.ProsCheckoutFragment;
import com.mimevo.pros.ui.fragments.ProsOrderStatusFragment;
import com.mimevo.retrofit.model.SuperCategoriesData;
import com.mimevo.retrofit.model.SubItem;
import com.mimevo.retrofit.model.feed.generatefeed.FeedDetail;
import com.mimevo.retrofit.model.menus.MenusResponse;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.fragments.RegionsListFragment;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.retrofit.model.ServiceType;
import product.clicklabs.jugnoo.tutorials.NewUserCompleteProfileFragment;
import product.clicklabs.jugnoo.tutorials.NewUserFlow;
import product.clicklabs.jugnoo.tutorials.NewUserReferralFragment;
import product.clicklabs.jugnoo.tutorials.NewUserWalletFragment;

/**
 * The fragment transactions of the delivery screens: each screen is added over the container with its
 * class name as tag and back stack name, and the screen below is hidden.
 */
public class TransactionUtils {

	private void open(FragmentActivity activity, View container, Fragment fragment) {
		// The class name is both tag and back-stack name, so two screens of the same class share a
		// tag.
		String tag = fragment.getClass().getName();
		FragmentManager fm = activity.getSupportFragmentManager();
		// add, rather than replace, keeps the screen below alive with its state while it is
		// hidden.
		FragmentTransaction transaction = fm.beginTransaction()
				.setCustomAnimations(R.anim.fade_in, R.anim.hold, R.anim.hold, R.anim.fade_out)
				.add(container.getId(), fragment, tag)
				.addToBackStack(tag);
		// This check runs before commit, so the top entry is still the screen that the new one
		// covers.
		if (fm.getBackStackEntryCount() > 0) {
			// Each entry's name is its fragment's tag, so the last entry names the screen now on
			// top. With an empty back stack nothing is hidden, and the first screen opened stays
			// over whatever the container shows.
			Fragment current = fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
			if (current != null) {
				transaction.hide(current);
			}
		}
		// commitAllowingStateLoss still commits after the activity has saved its state, and such a
		// change may not be restored with it.
		transaction.commitAllowingStateLoss();
	}

	public boolean isFragmentAdded(FragmentActivity activity, String tag) {
		// True while a fragment with that tag is in the manager, whether shown or hidden.
		return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
	}

	/** A pros job's status, opened from the ride history by its job id. */
	public void showGroupStatus(FragmentActivity activity, View container, int id, int productType) {
		open(activity, container, ProsOrderStatusFragment.newInstance(id));
	}

	public void openDeliveryAddressesFragment(FragmentActivity activity, View container, boolean showAddressType) {
		// Opening this screen again while it is anywhere in the stack does nothing.
		if (!isFragmentAdded(activity, DeliveryAddressesFragment.class.getName())) {
			open(activity, container, DeliveryAddressesFragment.newInstance(showAddressType));
		}
	}

	/** The address book form for the point set on the map of the delivery addresses. */
	public void openAddToAddressBookFragment(FreshActivity activity, View container) {
		open(activity, container, new AddToAddressBookFragment());
	}

	public void openCheckoutMergedFragment(FreshActivity activity, View container) {
		if (!isFragmentAdded(activity, FreshCheckoutMergedFragment.class.getName())) {
			open(activity, container, new FreshCheckoutMergedFragment());
		}
	}

	/** From the checkout itself: a fresh checkout replaces the one on top when asked to. */
	public void proceedToCheckout(FreshActivity activity, View container, boolean addNew) {
		// addNew skips the check and stacks another checkout, which then shares its tag with the
		// one below.
		if (addNew || !isFragmentAdded(activity, FreshCheckoutMergedFragment.class.getName())) {
			open(activity, container, new FreshCheckoutMergedFragment());
		}
	}

	public void showCategory(FreshActivity activity, View container, SuperCategoriesData.SuperCategory superCategory) {
		open(activity, container, FreshFragment.newInstance(superCategory));
	}

	public void openItemDetailFragment(FreshActivity activity, View container, int position) {
		open(activity, container, ItemDetailFragment.newInstance(position));
	}

	/** A menu item's customizations, from its add button in the vendor menu (the activity holds the item). */
	public void openMenusItemCustomizeFragment(FreshActivity activity, View container, int position) {
		open(activity, container, MenusItemCustomizeFragment.newInstance(position));
	}

	public void openVendorItemsFragment(FreshActivity activity, View container, int position, int parentId, int vendorId) {
		// parentId and position go into the arguments; the menu fetch reads only the vendor id.
		open(activity, container, VendorMenuFragment.newInstance(position, parentId, vendorId));
	}

	public void openFeedbackFragment(FreshActivity activity, View container, String clientId,
									 LoginResponse.FeedbackData feedbackData, boolean fromOrder) {
		open(activity, container, FeedbackFragment.newInstance(clientId, feedbackData, fromOrder));
	}

	public void openReviewFragment(FreshActivity activity, View container, int restaurantId, float rating) {
		open(activity, container, RestaurantAddReviewFragment.newInstance(restaurantId, rating));
	}

	public void openVendorFeedFragment(FreshActivity activity, View container, MenusResponse.Vendor vendor) {
		open(activity, container, RestaurantReviewsListFragment.newInstance(vendor));
	}

	public void openMenusSearchFragment(FreshActivity activity, View container, String query) {
		// The query is the initial search, run once the search list is built.
		open(activity, container, TabbedSearchFragment.newInstance(query));
	}

	public void openVendorMenuSearch(FreshActivity activity, View container) {
		open(activity, container, new MenusSearchFragment());
	}

	public void openFreshSearch(FreshActivity activity, View container, int superCategoryId, Object searchDetails) {
		open(activity, container, FreshSearchFragment.newInstance(superCategoryId));
	}

	/** The store suggestion form, opened from the header's query assistance. */
	public void addSearchFragment(FreshActivity activity, View container) {
		open(activity, container, new SuggestStoreFragment());
	}

	/** The vendor page (merchant info) of vendors that have a page type. */
	public void openTransactionFragment(FreshActivity activity, View container) {
		open(activity, container, new MerchantInfoFragment());
	}

	public void openFeedDetailFragment(FreshActivity activity, View container, FeedDetail feedDetail, int feedId,
									   boolean openKeyboard, int position) {
		open(activity, container, FeedPostDetailFragment.newInstance(feedDetail, feedId, openKeyboard, position));
	}

	public void openFeedDetail(FreshActivity activity, View container, FeedDetail feedDetail) {
		openFeedDetailFragment(activity, container, feedDetail, -1, false, -1);
	}

	public void openFeedAddPostFragment(FreshActivity activity, View container, FeedDetail feedDetail) {
		open(activity, container, FeedAddPostFragment.newInstance(feedDetail));
	}

	public void openProsCheckoutFragment(FreshActivity activity, View container, SubItem service) {
		open(activity, container, ProsCheckoutFragment.newInstance(service));
	}

	/** A saved state brings back the delivery home with its arguments. */
	public void openWithBundle(FreshActivity activity, View container, Bundle bundle) {
		Fragment fragment = new FreshHomeFragment();
		fragment.setArguments(bundle);
		// The saved bundle becomes the new home fragment's arguments as is.
		open(activity, container, fragment);
	}

	/** The ride home's list of the service's regions, over the banner container. */
	public void showServiceFragment(HomeActivity activity, View container, ServiceType serviceType, boolean isSearchListClick) {
		// HomeActivity goes through the same open, so the regions list gets the same tag,
		// animations and back-stack entry as the delivery screens.
		open(activity, container, RegionsListFragment.Companion.newInstance());
	}

	public void openNewUserCompleteProfileFragment(NewUserFlow activity, View container) {
		// The new user screens stack the same way, each hiding the one before, so back returns
		// through them in order.
		open(activity, container, new NewUserCompleteProfileFragment());
	}

	public void openNewUserReferralFragment(NewUserFlow activity, View container) {
		open(activity, container, new NewUserReferralFragment());
	}

	public void openNewUserWalletFragment(NewUserFlow activity, View container) {
		open(activity, container, NewUserWalletFragment.newInstance());
	}
}
