package com.mimevo.home;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.mimevo.commoncalls.ApiFetchRestaurantMenu;
import com.mimevo.dialogs.AnywhereSelectCategoryDialog;
import com.mimevo.feed.ui.fragments.FeedAddPostFragment;
import com.mimevo.feed.ui.fragments.FeedChangeCityFragment;
import com.mimevo.feed.ui.fragments.FeedClaimHandleFragment;
import com.mimevo.feed.ui.fragments.FeedHomeFragment;
import com.mimevo.feed.ui.fragments.FeedNotificationsFragment;
import com.mimevo.feed.ui.fragments.FeedPostDetailFragment;
import com.mimevo.feed.ui.fragments.FeedReserveSpotFragment;
import com.mimevo.feed.ui.fragments.FeedSpotReservedSharingFragment;
import com.mimevo.fragments.AddToAddressBookFragment;
import com.mimevo.fragments.AnywhereHomeFragment;
import com.mimevo.fragments.DeliveryAddressesFragment;
import com.mimevo.fragments.DeliveryStoresFragment;
import com.mimevo.fragments.FeedbackFragment;
import com.mimevo.fragments.FreshCheckoutMergedFragment;
import com.mimevo.fragments.FreshFragment;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.FreshSearchFragment;
import com.mimevo.fragments.GroceryFragment;
import com.mimevo.fragments.ItemDetailFragment;
import com.mimevo.fragments.MealAddonItemsFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MealsBulkOrderFragment;
import com.mimevo.fragments.MenusFragment;
import com.mimevo.fragments.MenusItemCustomizeFragment;
import com.mimevo.fragments.MenusSearchFragment;
import com.mimevo.fragments.MerchantInfoFragment;
import com.mimevo.fragments.NewFeedbackFragment;
import com.mimevo.fragments.RestaurantAddReviewFragment;
import com.mimevo.fragments.RestaurantImageFragment;
import com.mimevo.fragments.RestaurantReviewsListFragment;
import com.mimevo.fragments.SuggestStoreFragment;
import com.mimevo.fragments.TabbedSearchFragment;
import com.mimevo.fragments.VendorMenuFragment;
import com.mimevo.pros.ui.fragments.ProsCheckoutFragment;
import com.mimevo.pros.ui.fragments.ProsHomeFragment;
import com.mimevo.pros.ui.fragments.ProsOrderStatusFragment;
import com.mimevo.pros.ui.fragments.ProsProductsFragment;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.MenusResponse;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.OrderStatusFragment;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.RazorpayBaseActivity;
import product.clicklabs.jugnoo.home.FABViewTest;
import product.clicklabs.jugnoo.home.dialogs.PaymentOptionDialog;
import product.clicklabs.jugnoo.home.dialogs.SafetyInfoDialog;
import product.clicklabs.jugnoo.support.fragments.SupportFAQItemFragment;
import product.clicklabs.jugnoo.support.fragments.SupportFAQItemsListFragment;
import product.clicklabs.jugnoo.support.fragments.SupportRideIssuesFragment;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Prefs;

/**
 * Hosts the fresh, menus, meals, feed, pros and support fragments. updateToolbarForFragment
 * adjusts the shared toolbar, drawers and bottom bars for whichever one is shown.
 */
public class FreshActivity extends RazorpayBaseActivity implements FeedbackFragment.ParentActivityMethods,
		PaymentOptionDialog.Callback, SafetyInfoDialog.Callback, AnywhereSelectCategoryDialog.Callback,
		ItemDetailFragment.ItemCallback {

	private DrawerLayout drawerLayout;

	private TopBar topBar;

	public RelativeLayout bannerLayout;

	@BindView(R.id.ll_add_to_cart)
	public LinearLayout llAddToCart;

	@BindView(R.id.ll_checkout_bar)
	public LinearLayout llPayViewContainer;

	@BindView(R.id.b_request_booking)
	public Button bRequestBooking;

	private FABViewTest fabView;
	private View addPostBar;
	private View bottomBarView;

	public int serviceType = -1;

	private Integer vendorId;
	private Item selectedItem;

	/**
	 * The cart bar is shown only while both cartTotal and cartItemCount are above zero.
	 */
	private double cartTotal = 0.0;
	private int cartItemCount = 0;
	private int maxCount = 5;
	private ApiFetchRestaurantMenu menuFetcher;
	private MenusResponse.Vendor vendor;

	/**
	 * Resets the shared toolbar to a default state, then applies the changes that belong to the
	 * given fragment's type. Call it every time the visible fragment changes.
	 */
	@Override
	public void updateToolbarForFragment(Fragment fragment) {
		// Any exception in this method is caught at the end, so a failure partway through leaves
		// the views already changed and skips every later step, including the final
		// configureAppBar call.
		try {
			// The quick-action layout is shown only for AnywhereHomeFragment, and only when the
			// feed has at least one category.
			if(fragment instanceof AnywhereHomeFragment
					&& Data.getFeed().getCategories() != null
			&& Data.getFeed().getCategories().size() != 0){
				topBar.qaLayout.setVisibility(View.VISIBLE);
			}
			else{
				topBar.qaLayout.setVisibility(View.GONE);
			}
			topBar.profileIcon.setVisibility(View.GONE);
			if(bottomBarView.getVisibility() != View.VISIBLE){
				// The bottom bar is forced visible on every call, whatever fragment was shown
				// before.
				bottomBarView.setVisibility(View.VISIBLE);
			}

			// The FAB is hidden first, so only the branches that show it again leave it visible.
			fabView.setFabVisibility(View.GONE);
			topBar.locationInput.setVisibility(View.GONE);

			// This is reset on every call so the cross icon set by the add-review and add-post
			// branches does not carry over to the next fragment.
			topBar.backArrow.setImageResource(R.drawable.ic_back_selector);
			topBar.counterText.setVisibility(View.GONE);
			// The back arrow padding defaults to 20 scaled units on every side. The cross-icon
			// branches raise it to 25, so with a scale of 1.5 the padding is 30 px normally and 37
			// px with the cross, because the cast truncates 37.5.
			int padding = (int) (ASSL.getScale() * 20);


			topBar.loadingWheel.setVisibility(View.GONE);
			// The end drawer is locked closed for every fragment. Only the start drawer's lock
			// mode varies per branch below.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

			// Fragments below only change the values that differ from these
			int toolbarVisibility = View.GONE, headerContainerVisibility = View.GONE, mainLayoutVisibility = View.VISIBLE,
					tabLayoutVisibility = View.VISIBLE, searchLayoutVisibility = View.GONE, vendorMenuVisibility = View.GONE,
					filterVisibility = View.GONE, cartBarVisibility = View.GONE, addToCartVisibility = View.GONE,
					payViewVisibility = View.GONE, checkoutBarVisibility = -1;

			// The booking button is hidden by default and shown again only for
			// ProsCheckoutFragment.
			bRequestBooking.setVisibility(View.GONE);
			// Only the first matching instanceof branch runs. A fragment that matches no branch
			// keeps the previous start-drawer lock, drawer toggle, back arrow and title from the
			// last call, but still gets the defaults applied after the chain.
			if (fragment instanceof FreshHomeFragment) {
				// Once the menu is loaded, the home-style screens swap the drawer toggle for a
				// back arrow, lock the start drawer and hide the FAB. Before that, the reverse
				// applies.
				topBar.drawerToggle.setVisibility(isMenuLoaded() ? View.GONE :
						View.VISIBLE);
				topBar.backArrow.setVisibility(isMenuLoaded() ? View.VISIBLE :
						View.GONE);
				drawerLayout.setDrawerLockMode(isMenuLoaded() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
						DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				// The FAB preference defaults to 1 when missing, so the FAB is shown unless a
				// different value was stored. Even when enabled, it is still hidden while the menu
				// is loaded.
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(isMenuLoaded() ? View.GONE :
							View.VISIBLE);
				}
				topBar.titleText.setVisibility(View.GONE);
				topBar.titleText.setText(getResources().getString(2132020357));
				topBar.getCartText().setText(getResources().getString(2132020357));
				// The value returned by updateTopBarText is checked after the chain to decide
				// whether the checkout bar is hidden.
				checkoutBarVisibility = updateTopBarText(fragment);

				headerContainerVisibility = View.VISIBLE;
				cartBarVisibility = View.VISIBLE;
				vendorMenuVisibility = View.VISIBLE;

			} else if (fragment instanceof FreshFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(2132020357));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				checkoutBarVisibility = updateTopBarText(fragment);

				cartBarVisibility = View.VISIBLE;
				vendorMenuVisibility = View.VISIBLE;
				filterVisibility = View.VISIBLE;

			} else if (fragment instanceof DeliveryStoresFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(2132020355));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof MealFragment) {

				topBar.drawerToggle.setVisibility(isMenuLoaded() ? View.GONE :
						View.VISIBLE);
				topBar.backArrow.setVisibility(isMenuLoaded() ? View.VISIBLE :
						View.GONE);
				drawerLayout.setDrawerLockMode(isMenuLoaded() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
						DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(isMenuLoaded() ? View.GONE :
							View.VISIBLE);
				}
				// The tab bar is hidden only when there is exactly one meal category. If there is
				// no meals data, the tabs stay visible.
				tabLayoutVisibility = Data.getMeals() != null && Data.getMeals().getCategoryCount() == 1 ? View.GONE : View.VISIBLE;
				topBar.titleText.setVisibility(View.GONE);
				topBar.titleText.setText(getResources().getString(R.string.meals));
				topBar.getCartText().setText(getResources().getString(R.string.meals));

				headerContainerVisibility = View.VISIBLE;
				cartBarVisibility = View.VISIBLE;

			} else if (fragment instanceof GroceryFragment) {
				topBar.drawerToggle.setVisibility(View.VISIBLE);
				topBar.backArrow.setVisibility(View.GONE);
				fabView.setFabVisibility(View.GONE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(2132020362));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				checkoutBarVisibility = updateTopBarText(fragment);

			} else if (fragment instanceof MenusFragment) {
				// The tabs stay visible when there is no MenusFragment instance or it does not ask
				// to hide them.
				tabLayoutVisibility = getMenusFragment()!=null && getMenusFragment().shouldHideTabs() ? View.GONE : View.VISIBLE;
				// App type 8 gets the eat title and the view-bag cart text. Every other app type
				// takes the quick store texts.
				if (getAppType() == 8) {
					topBar.titleText.setText(R.string.eat);
					topBar.getCartText().setText(R.string.view_bag);
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
					topBar.drawerToggle.setVisibility(View.VISIBLE);
					topBar.backArrow.setVisibility(View.GONE);

					// The FAB is considered only when no category is selected, meaning the
					// selected id is negative.
					if (getSelectedCategoryId() < 0) {
						Data.userData.getFabState();
						if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
							fabView.setFabVisibility(View.VISIBLE);
						}
					}
				} else {
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
					topBar.titleText.setText(R.string.quick_store);
					topBar.getCartText().setText(R.string.quick_store);
					topBar.drawerToggle.setVisibility(View.VISIBLE);
					topBar.backArrow.setVisibility(View.GONE);

					if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
						fabView.setFabVisibility(View.VISIBLE);
					}
				}
				// Removing the layout transition lets the tab bar visibility set further down
				// apply without an animated layout change.
				topBar.getTabLayout().setLayoutTransition(null);
				checkoutBarVisibility = updateTopBarText(fragment);
				// The title text set above stays hidden for this fragment. Only the cart text is
				// visible.
				topBar.titleText.setVisibility(View.GONE);

				vendorMenuVisibility = View.VISIBLE;
				toolbarVisibility = View.VISIBLE;
				headerContainerVisibility = View.VISIBLE;

			} else if (fragment instanceof TabbedSearchFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);

				topBar.titleText.setVisibility(View.GONE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

			} else if (fragment instanceof VendorMenuFragment || fragment instanceof RestaurantImageFragment
					|| fragment instanceof MerchantInfoFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				// vendor must be non-null for these three fragments. A null vendor throws here,
				// and the catch at the end then skips the rest of the toolbar update.
				topBar.titleText.setText(vendor.getName());
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				if (fragment instanceof VendorMenuFragment) {
					checkoutBarVisibility = updateTopBarText(fragment);
					cartBarVisibility = View.VISIBLE;
					vendorMenuVisibility = View.VISIBLE;
					filterVisibility = View.VISIBLE;
				}

			} else if (fragment instanceof MenusItemCustomizeFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getString(R.string.customize));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
				addToCartVisibility = View.VISIBLE;

			} else if (fragment instanceof ItemDetailFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				// Unlike the reviews-list branch, this one does not check getVendor() for null, so
				// a vendor must be set before an ItemDetailFragment is shown.
				topBar.titleText.setText(getVendor().getName());
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof FreshCheckoutMergedFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.checkout));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				checkoutBarVisibility = updateTopBarText(fragment);
				tabLayoutVisibility = View.GONE;
				payViewVisibility = View.VISIBLE;

			} else if (fragment instanceof AddToAddressBookFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.list_add_address));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof DeliveryAddressesFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.GONE);
				topBar.locationInput.setVisibility(View.VISIBLE);
				// Focus moves to the location input so the user can type an address straight away.
				// This is also the only branch that hides the main layout.
				topBar.locationInput.requestFocus();
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				mainLayoutVisibility = View.GONE;

			} else if (fragment instanceof FreshSearchFragment ||
					fragment instanceof MenusSearchFragment) {

				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.GONE);
				topBar.searchBar.setVisibility(View.VISIBLE);
				// The search bar is made visible before its animation starts, so the animation
				// runs on a shown view.
				topBar.animateSearchBar(true);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				checkoutBarVisibility = updateTopBarText(fragment);
				searchLayoutVisibility = View.VISIBLE;
				cartBarVisibility = View.VISIBLE;
			} else if (fragment instanceof FeedbackFragment || fragment instanceof NewFeedbackFragment) {
				topBar.drawerToggle.setVisibility(View.VISIBLE);
				topBar.backArrow.setVisibility(View.GONE);
				topBar.titleText.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof OrderStatusFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof MealAddonItemsFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.meal_addons));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof RestaurantReviewsListFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				// The reviews list can be shown without a vendor. In that case the title keeps its
				// previous text.
				if (getVendor() != null) {
					topBar.titleText.setText(getVendor().getName());
				}
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

			} else if (fragment instanceof RestaurantAddReviewFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.backArrow.setImageResource(R.drawable.ic_cross_grey_selector);
				padding = (int) (25 * ASSL.getScale());
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(R.string.feedback_and_tips);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

			} else if (fragment instanceof FeedAddPostFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(R.string.add_post);
				topBar.backArrow.setImageResource(R.drawable.ic_cross_grey_selector);
				padding = (int) (25 * ASSL.getScale());
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;

			} else if (fragment instanceof AnywhereHomeFragment) {
				topBar.getTabLayout().setLayoutTransition(null);
				topBar.drawerToggle.setVisibility(isMenuLoaded() ? View.GONE :
						View.VISIBLE);
				topBar.backArrow.setVisibility(isMenuLoaded() ? View.VISIBLE :
						View.GONE);
				drawerLayout.setDrawerLockMode(isMenuLoaded() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED :
						DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(R.string.eat);
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(isMenuLoaded() ? View.GONE :
							View.VISIBLE);
				}

				checkoutBarVisibility = updateTopBarText(fragment);
				tabLayoutVisibility = View.GONE;
				payViewVisibility = View.VISIBLE;

			} else if (fragment instanceof SuggestStoreFragment) {
				topBar.getTabLayout().setLayoutTransition(null);
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(2132020428);
				fabView.setFabVisibility(View.GONE);

				// This forces the checkout bar hidden even though the pay view container is shown.
				checkoutBarVisibility = View.GONE;
				tabLayoutVisibility = View.GONE;
				payViewVisibility = View.VISIBLE;

			} else if (fragment instanceof FeedHomeFragment || fragment instanceof FeedReserveSpotFragment
					|| fragment instanceof FeedSpotReservedSharingFragment
					|| fragment instanceof FeedClaimHandleFragment) {

				topBar.getTabLayout().setLayoutTransition(null);
				topBar.drawerToggle.setVisibility(View.VISIBLE);
				topBar.backArrow.setVisibility(View.GONE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(Data.getUserName(this));
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(View.VISIBLE);
				}
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
				checkoutBarVisibility = updateTopBarText(fragment);

			} else if (fragment instanceof FeedPostDetailFragment || fragment instanceof FeedNotificationsFragment
					|| fragment instanceof FeedChangeCityFragment) {
				topBar.getTabLayout().setLayoutTransition(null);
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				if (fragment instanceof FeedPostDetailFragment) {
					topBar.titleText.setText(Data.getUserName(this));
				} else if (fragment instanceof FeedNotificationsFragment) {
					topBar.titleText.setText(R.string.notifications);
				} else if (fragment instanceof FeedChangeCityFragment) {
					topBar.titleText.setText(R.string.change_city_small);
				}
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

			}
			else if (fragment instanceof SupportFAQItemFragment
					|| fragment instanceof SupportRideIssuesFragment
					|| fragment instanceof SupportFAQItemsListFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getString(R.string.help_and_support));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
			}
			else if (fragment instanceof MealsBulkOrderFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getString(R.string.bulk_order));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
			}
			else if (fragment instanceof ProsHomeFragment) {
				topBar.drawerToggle.setVisibility(View.VISIBLE);
				topBar.backArrow.setVisibility(View.GONE);
				if (Prefs.with(this).getInt("fab_enabled_by_user", 1) == 1) {
					fabView.setFabVisibility(View.VISIBLE);
				}
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.cleaning));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
			}
			else if (fragment instanceof ProsProductsFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
			}
			else if (fragment instanceof ProsCheckoutFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				topBar.titleText.setText(getResources().getString(R.string.checkout));
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);
				bRequestBooking.setVisibility(View.VISIBLE);

				tabLayoutVisibility = View.GONE;
			}
			else if (fragment instanceof ProsOrderStatusFragment) {
				topBar.drawerToggle.setVisibility(View.GONE);
				topBar.backArrow.setVisibility(View.VISIBLE);
				topBar.titleText.setVisibility(View.VISIBLE);
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

				tabLayoutVisibility = View.GONE;
			}

			// The banner is hidden for every fragment, not just the matched one.
			bannerLayout.setVisibility(View.GONE);

			topBar.backArrow.setPaddingRelative(padding, padding, padding, padding);

			topBar.getHeaderContainer().setVisibility(headerContainerVisibility);

			// checkoutBarVisibility starts at -1 and changes only in the branches that assign it.
			// Any value other than 1, including that -1 default and the View.GONE set for
			// SuggestStoreFragment, hides the checkout bar here.
			if (checkoutBarVisibility != 1) {
				setCheckoutBarVisibility(View.GONE);
			}

			topBar.getMainLayout().setVisibility(mainLayoutVisibility);
			topBar.getTabLayout().setVisibility(tabLayoutVisibility);

			// The cart bar needs both a positive total and a positive item count, whatever the
			// fragment asked for. For example, a total of 120.0 with a count of 0 still gives
			// View.GONE.
			updateCheckoutBar(cartTotal <= 0.0 || cartItemCount <= 0 ? View.GONE : cartBarVisibility);

			topBar.getMenuLayout().setVisibility(vendorMenuVisibility);

			topBar.getSearchLayout().setVisibility(searchLayoutVisibility);

			setToolbarVisibility(toolbarVisibility);
			llAddToCart.setVisibility(addToCartVisibility);
			llPayViewContainer.setVisibility(payViewVisibility);

			// This sets the cart controls layout from the tab bar first. The fragment checks below
			// run afterwards and win, so the feed, review and feedback fragments always get true,
			// and the menus, home, meal, anywhere and suggest-store fragments always get false.
			if(tabLayoutVisibility == View.VISIBLE){
				setCartControlsLayout(false);
			}
			else{
				setCartControlsLayout(true);
			}

			if (fragment instanceof FeedReserveSpotFragment
					|| fragment instanceof FeedSpotReservedSharingFragment
					|| fragment instanceof FeedNotificationsFragment
					|| fragment instanceof FeedChangeCityFragment
					|| fragment instanceof RestaurantReviewsListFragment
					|| fragment instanceof RestaurantAddReviewFragment
					|| fragment instanceof FeedbackFragment) {
				setCartControlsLayout(true);
			} else if (fragment instanceof MenusFragment || fragment instanceof FreshHomeFragment
					|| fragment instanceof MealFragment
				|| fragment instanceof AnywhereHomeFragment || fragment instanceof SuggestStoreFragment) {
				setCartControlsLayout(false);
			}

			// The filter is shown for the fresh and vendor menu screens, while sort is shown only
			// for VendorMenuFragment.
			topBar.filterLayout.setVisibility(filterVisibility);
			topBar.sortLayout.setVisibility(fragment instanceof VendorMenuFragment ? View.VISIBLE :
					View.GONE);
			addPostBar.setVisibility(View.GONE);
			// This runs last, after every other visibility has been set for this fragment.
			configureAppBar(isMerchantOrVendorFragment(fragment), fragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
