/*
 * Shows a user's ride and order history, either as tabs or by opening one order or car-pool ride
 * named in the launching intent. onCreate binds the header and a right-side filter drawer,
 * restores the saved product type filters, then routes on the intent extras; only the tab route
 * builds the pager that getRideTransactionsFragment reads. The selected filters live in
 * selectedProductTypes: filter clicks toggle them, updateFilterIcons draws them, the list fragment
 * reads them through getSelectedProductTypes, and onPause saves them. Closing the drawer after a
 * change reloads the first tab, and a back stack listener locks the drawer while a fragment is on
 * top and refreshes the list once it pops.
 */
package product.clicklabs.jugnoo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mimevo.analytics.GAUtils;
import com.mimevo.fragments.FeedbackFragment;

import dagger.android.AndroidInjection;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ActiveRequest;
import product.clicklabs.jugnoo.carpool.poolride.activities.driver.dialog.JoinAndSupportRideDialog;
import product.clicklabs.jugnoo.datastructure.ProductType;
import product.clicklabs.jugnoo.datastructure.PushFlags;
import product.clicklabs.jugnoo.fragments.CarPoolingRideSummaryFragment;
import product.clicklabs.jugnoo.fragments.RideTransactionsFragment;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.adapters.PagerAdapter;
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog;
import product.clicklabs.jugnoo.home.pendingrides.PendingRidesFragment;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment;
import product.clicklabs.jugnoo.support.TransactionUtils;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class RideTransactionsActivity extends RazorpayBaseActivity
		implements JoinAndSupportRideDialog.Callback, FeedbackFragment.ParentActivityMethods, CancellationOptionsDialog.Callback
		 {

	ImageView backButton;
	public TextView titleView;
	TextView subtitleView;
	TextView clearFiltersView;
	ImageView filterIndicator;
	public RelativeLayout menuButtonLayout;
	RelativeLayout autoFilterLayout;
	RelativeLayout mealsFilterLayout;
	RelativeLayout freshFilterLayout;
	RelativeLayout menusFilterLayout;
	RelativeLayout deliveryFilterLayout;
	RelativeLayout prosFilterLayout;
	RelativeLayout feedFilterLayout;
	ImageView autoCheckBox;
	ImageView mealsCheckBox;
	ImageView freshCheckBox;
	ImageView menusCheckBox;
	ImageView deliveryCheckBox;
	ImageView prosCheckBox;
	ImageView feedCheckBox;

	/**
	 * Set by updateFilterIcons and cleared when the drawer opens, so it marks a filter change made
	 * since the drawer last opened.
	 */
	boolean filterSetupDone;

	RelativeLayout contentLayout;

	DrawerLayout drawerLayout;

	RelativeLayout headerLayout;

	private final String tag = RideTransactionsActivity.class.getSimpleName();

	/**
	 * Holds ProductType ordinals, not view ids; it is replaced in onCreate by the saved list.
	 */
	ArrayList<Integer> selectedProductTypes = new ArrayList<>();
	/**
	 * Null until getPrefix first runs, then reused for the life of the activity.
	 */
	private String cachedPrefix;

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private Handler handler4;
	/**
	 * Stays null when the intent opens an order or car-pool ride directly, since only setupTabs
	 * creates it.
	 */
	private PagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setStatusBarColor(R.color.theme_color, this);
		AndroidInjection.inject(this);

		setContentView(R.layout.activity_rides_transactions);
		GAUtils.trackScreen("History ");

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

		headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setTypeface(Fonts.getRegularTypeface(this));
		titleView.setAllCaps(true);
		backButton = (ImageView) findViewById(R.id.backBtn);
		contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);

		// The header starts with the app-wide history name and is reset to it whenever the back
		// stack empties.
		titleView.setText(MyApplication.getInstance().historyName);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleBack();
			}
		});

		clearFiltersView = (TextView) findViewById(R.id.clearFiltersView);
		autoFilterLayout = (RelativeLayout) findViewById(R.id.autoFilterLayout);
		mealsFilterLayout = (RelativeLayout) findViewById(R.id.mealsFilterLayout);
		freshFilterLayout = (RelativeLayout) findViewById(R.id.freshFilterLayout);
		menusFilterLayout = (RelativeLayout) findViewById(R.id.menusFilterLayout);
		deliveryFilterLayout = (RelativeLayout) findViewById(R.id.deliveryFilterLayout);
		prosFilterLayout = (RelativeLayout) findViewById(R.id.prosFilterLayout);
		feedFilterLayout = (RelativeLayout) findViewById(R.id.feedFilterLayout);

		autoCheckBox = (ImageView) findViewById(R.id.autoCheckBox);
		mealsCheckBox = (ImageView) findViewById(R.id.mealsCheckBox);
		freshCheckBox = (ImageView) findViewById(R.id.freshCheckBox);
		menusCheckBox = (ImageView) findViewById(R.id.menusCheckBox);
		deliveryCheckBox = (ImageView) findViewById(R.id.deliveryCheckBox);
		prosCheckBox = (ImageView) findViewById(R.id.prosCheckBox);
		feedCheckBox = (ImageView) findViewById(R.id.feedCheckBox);

		subtitleView = (TextView) findViewById(R.id.subtitleView);
		menuButtonLayout = (RelativeLayout) findViewById(R.id.menuButtonLayout);
		filterIndicator = (ImageView) findViewById(R.id.filterIndicator);

		menuButtonLayout.setVisibility(View.GONE);

		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Pager swipes move the tab indicator and the tab listener below moves the pager, keeping
		// both in step.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
				// When the tab position is 1, the filter drawer is locked closed and its button hidden. Any
				// other value lets the first fragment rebuild its filter menu.
				if (tab.getPosition() == 1) {
					getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					menuButtonLayout.setVisibility(View.GONE);
				} else {
					RideTransactionsFragment rideTransactionsFragment = getRideTransactionsFragment();
					if (rideTransactionsFragment != null) {
						rideTransactionsFragment.updateFilterMenu();
					}
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		clearFiltersView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Empties the filter set and redraws the boxes; the list reloads only later, when
				// the drawer closes.
				selectedProductTypes.clear();
				refreshFilters(RideTransactionsActivity.this);
			}
		});

		menuButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(GravityCompat.END);
			}
		});

		autoFilterLayout.setOnClickListener(filterClickListener);
		mealsFilterLayout.setOnClickListener(filterClickListener);
		freshFilterLayout.setOnClickListener(filterClickListener);
		menusFilterLayout.setOnClickListener(filterClickListener);
		deliveryFilterLayout.setOnClickListener(filterClickListener);
		prosFilterLayout.setOnClickListener(filterClickListener);
		feedFilterLayout.setOnClickListener(filterClickListener);

		// Locks only the end drawer here; the call further down locks every edge.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);

		// Only show filters for the services enabled for this user
		if(Data.userData != null){
			mealsFilterLayout.setVisibility(Data.userData.getMealsEnabled() == 1 ? View.VISIBLE : View.GONE);
			freshFilterLayout.setVisibility(Data.userData.getBannerCount() == 1 ? View.VISIBLE : View.GONE);
			menusFilterLayout.setVisibility(Data.userData.getRideState() == 1 ? View.VISIBLE : View.GONE);
			deliveryFilterLayout.setVisibility(Data.userData.getCancelCount() == 1 ? View.VISIBLE : View.GONE);
			prosFilterLayout.setVisibility(Data.userData.getSmsStatus() == 1 ? View.VISIBLE : View.GONE);
			feedFilterLayout.setVisibility(Data.userData.getTripLimit() == 1 ? View.VISIBLE : View.GONE);
		}

		drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				// Reload the list if the filters were changed while the drawer was shown
				RideTransactionsFragment rideTransactionsFragment = getRideTransactionsFragment();
				// filterSetupDone is true only if updateFilterIcons ran after the drawer last
				// opened. A reload also needs an empty back stack and a built pager.
				if(filterSetupDone && getTopFragment() == null && rideTransactionsFragment!=null){
					rideTransactionsFragment.loadTransactions(RideTransactionsActivity.this, true);
				}
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				// Cleared here so that a later close reloads only if the filters were
				// changed after this point.
				filterSetupDone = false;
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {

			}
		});

		// Restores the filters saved in onPause; when nothing was saved an empty list is used,
		// which means no filter is applied.
		selectedProductTypes = Paper.book().read("history_product_types", new ArrayList<Integer>());
		updateFilterIcons();
		// Cleared right after the first draw so the restored filters do not count as a change, and
		// closing the drawer without touching a filter does not reload.
		filterSetupDone = false;


		// The filter drawer starts locked and its button hidden on every route, not only the tab
		// route.
		getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		menuButtonLayout.setVisibility(View.GONE);

		// An order id of 0 counts as absent. When one is present the order status screen opens
		// over the content layout, with MEALS as the product type if none is given, and no tabs
		// are built.
		if (getIntent().getIntExtra("order_id", 0) != 0) {
			new TransactionUtils().openOrderStatus(this, getContentLayout(), getIntent().getIntExtra("order_id", 0)
					, getIntent().getIntExtra("product_type", ProductType.MEALS.getOrdinal())
					, getIntent().getIntExtra("open_live_tracking", 0)
					, false, true);
		} else if(getIntent().hasExtra("cp_push_data")){
			try {
				JSONObject jObj = new JSONObject(getIntent().getStringExtra("cp_push_data"));
				int flag = jObj.optInt("flag", 0);
				int sessionId = jObj.optInt("session_id", 0);
				int engagementId = jObj.optInt("engagement_id", 0);
				// A customer cancel opens the ride by session id with 1; any other flag opens it
				// by engagement id with 0. For example, a flag equal to the CP_CANCEL_AS_CUSTOMER
				// ordinal passes sessionId and 1.
				boolean isCancelledAsCustomer = PushFlags.CP_CANCEL_AS_CUSTOMER.getOrdinal() == flag;
				new TransactionUtils().openCarPoolTransaction(this, getContentLayout()
						, !isCancelledAsCustomer ? engagementId : sessionId
						, !isCancelledAsCustomer ? 0 : 1);
			} catch (JSONException e) {
				e.printStackTrace();
				// A payload that is not valid JSON falls back to the normal tab view.
				setupTabs();
			}
		} else {
			setupTabs();
		}

		if (getIntent().getExtras() != null) {
			getIntent().getExtras().containsKey("fugu_channel_id");
		}

		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// getTopFragment returns null for an empty back stack, so this branch runs only
				// while a pushed fragment is showing.
				if (getTopFragment() != null) {
					getDrawer().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					menuButtonLayout.setVisibility(View.GONE);
				} else {
					setHeaderTitle(MyApplication.getInstance().historyName);
					RideTransactionsFragment rideTransactionsFragment = getRideTransactionsFragment();
					if(rideTransactionsFragment != null) {
						// Only isTicketSupportOpen is cleared here; isChatOpen keeps its value.
						if (Data.isTicketSupportOpen || Data.isChatOpen) {
							Data.isTicketSupportOpen = false;
							rideTransactionsFragment.loadTransactions(RideTransactionsActivity.this, true);
						}
						rideTransactionsFragment.updateFilterMenu();
					}
				}
			}
		});

	}

	/**
	 * Builds the pages and tabs in step: the all-requests list always first, then the pending tab
	 * when the automatic dispatcher is disabled, then rental history when the user has a secondary
	 * service. Tabs are added by hand, not linked to the pager, so each condition appears twice
	 * and both copies must match or tab positions stop lining up with pages. For example, with the
	 * dispatcher disabled and no secondary service there are two tabs, at positions 0 and 1.
	 */
	private void setupTabs() {
		ArrayList<Fragment> fragments = new ArrayList<>();
		ArrayList<String> titles = new ArrayList<>();

		RideTransactionsFragment rideTransactionsFragment = new RideTransactionsFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("service_id", 1); // the rides, as the list shows them until another service is picked
		rideTransactionsFragment.setArguments(arguments);
		fragments.add(rideTransactionsFragment);
		titles.add(getString(R.string.tab_all_requests));

		if(Prefs.with(this).getInt("automatic_ride_dispatcher_disabled", 0) == 1) {
			PendingRidesFragment pendingRidesFragment = PendingRidesFragment.Companion.newInstance();
			fragments.add(pendingRidesFragment);
			titles.add(getString(R.string.tab_pending_requests));
		}

		if(Data.userData != null && Data.userData.hasSecondaryService()){
			RentalHistoryFragment rentalHistoryFragment = new RentalHistoryFragment();
			fragments.add(rentalHistoryFragment);
			titles.add(getString(R.string.book_intercity_ride));
		}

		pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_all_requests)));
		if(Prefs.with(this).getInt("automatic_ride_dispatcher_disabled", 0) == 1) {
			tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_pending_requests)));
		}
		if(Data.userData != null && Data.userData.hasSecondaryService()){
			tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.book_intercity_ride)));
		}
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
	}

	/**
	 * Back is handled in order: the order status fragment gets the first chance and may consume
	 * it, then an open filter drawer is closed, then the back stack is popped, and only otherwise
	 * does the activity finish with a slide-out animation.
	 */
	public void handleBack() {
		Utils.hideSoftKeyboard(this, this.contentLayout);
		OrderStatusFragment orderStatusFragment = getOrderStatusFragment();
		if (orderStatusFragment != null && orderStatusFragment.handleBackPress()) {
			return;
		} else if (getDrawer().isDrawerOpen(GravityCompat.END)) {
			getDrawer().closeDrawer(GravityCompat.END);
		} else {
			// Pops only when entries exist and the pager was built; after a direct order or
			// car-pool launch the pager is absent, so back finishes the activity even with entries
			// on the stack.
			if (getSupportFragmentManager().getBackStackEntryCount() != 0 && getRideTransactionsFragment() != null) {
				super.onBackPressed();
			} else {
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 101 pops one level through handleBack, then refreshes the list if its
		// fragment is still attached.
		if(resultCode == 101){
			onBackPressed();
			if (getRideTransactionsFragment() != null && getRideTransactionsFragment().isAdded()) {
				getRideTransactionsFragment().onRefresh();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		HomeActivity.verifyUserSession(RideTransactionsActivity.this);
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
			// Cleared so the next screen does not see a ticket support flag left from this one.
			Data.isTicketSupportOpen = false;
		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	public void setHeaderTitle(String title) {
		titleView.setText(title);
	}

	@Override
	public void onCancelFinished(boolean sessionEnded, boolean partTwo) {

	}

	public RideTransactionsFragment getRideTransactionsFragment() {
        // Casts the first page to the list fragment, which holds because setupTabs always adds it
        // first; returns null when no pager was built or it has no pages.
        return pagerAdapter != null && pagerAdapter.getFragments().size() > 0
                ? (RideTransactionsFragment) pagerAdapter.getFragments().get(0)
                : null;
	}

	public OrderStatusFragment getOrderStatusFragment() {
		// Looks the fragment up by its class name as tag, so it is found only if it was added
		// under that tag.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(OrderStatusFragment.class.getName());
		if (fragment != null) {
			return (OrderStatusFragment) fragment;
		} else {
			return null;
		}
	}

	@Override
	public void onRideSelected(ActiveRequest activeRequest) {

	}

	@Override
	public void onFeedbackSubmitted() {

	}

	@Override
	public View getContainerView() {
		return getContentLayout();
	}

	@Override
	public Handler getHandler() {
		// Created on first call and then reused; the no-argument Handler binds to the looper of
		// the thread that first calls this.
		if (handler4 == null) {
			handler4 = new Handler();
		}
		return handler4;
	}

	@Override
	public void setKeyBoardStateHandler(KeyboardLayoutListener.KeyBoardStateHandler keyBoardStateHandler) {

	}

	@Override
	public int getAppType() {
		// A stored app type wins; Data.appType is only the default.
		return Prefs.with(this).getInt("sp_apptype", Data.appType);
	}

	// Prefix for the current app type, computed once
	public String getPrefix() {
		// App type 2 gives "ML ", 4 "MN ", 8 "MP ", 7 "P ", 6 the user's name plus a space, and
		// any other value "F ". Once set, a later change of app type is not reflected.
		if (cachedPrefix == null) {
			int appType = getAppType();
			if (appType == 2) {
				cachedPrefix = "ML ";
			} else if (appType == 4) {
				cachedPrefix = "MN ";
			} else if (appType == 8) {
				cachedPrefix = "MP ";
			} else if (appType == 7) {
				cachedPrefix = "P ";
			} else if (appType == 6) {
				cachedPrefix = Data.getUserName(this) + " ";
			} else {
				cachedPrefix = "F ";
			}
		}
		return cachedPrefix;
	}

	public RelativeLayout getContentLayout() {
		return contentLayout;
	}

	public DrawerLayout getDrawer() {
		return drawerLayout;
	}

	@Override
	public void onReasonSubmitted(String reason, String comments) {

	}

	public Fragment getTopFragment() {
        try {
            FragmentManager manager = getSupportFragmentManager();
			// With an empty back stack the index is -1, getBackStackEntryAt throws, and the catch
			// returns null, which callers read as no fragment on top. The lookup uses the entry
			// name as a tag, so entries must be pushed with a name equal to the fragment's tag.
			String backEntry = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName();
			return manager.findFragmentByTag(backEntry);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

	@Override
	public boolean canCancelRide(ActiveRequest requestData) {
		return false;
	}

	@Override
	public void onActiveRequestSelected(ActiveRequest activeRequest) {
		// Passes the selection to the car-pool summary only if that fragment is currently added
		// under its class-name tag.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(CarPoolingRideSummaryFragment.class.getName());
		if (fragment != null) {
			((CarPoolingRideSummaryFragment) fragment).updateActiveRequest(activeRequest, true);
		}
	}

	@Override
	public void onRideSummaryClosed(ActiveRequest activeRequest) {

	}

	private View.OnClickListener filterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// AUTO is the fallback when the clicked view matches no case.
			int productType = ProductType.AUTO.getOrdinal();

			switch (v.getId()) {
				case R.id.autoFilterLayout:
					productType = ProductType.AUTO.getOrdinal();
					break;
				case R.id.mealsFilterLayout:
					productType = ProductType.MEALS.getOrdinal();
					break;
				case R.id.freshFilterLayout:
					productType = ProductType.FRESH.getOrdinal();
					break;
				case R.id.menusFilterLayout:
					productType = ProductType.MENUS.getOrdinal();
					break;
				case R.id.deliveryFilterLayout:
					productType = ProductType.DELIVERY_CUSTOMER.getOrdinal();
					break;
				case R.id.prosFilterLayout:
					productType = ProductType.PROS.getOrdinal();
					break;
				case R.id.feedFilterLayout:
					productType = ProductType.FEED.getOrdinal();
					break;
			}

			if(selectedProductTypes.contains(productType)) {
				// Boxing the value makes remove match by value; remove with a plain int would
				// treat the ordinal as an index.
				selectedProductTypes.remove(Integer.valueOf(productType));
			} else {
				selectedProductTypes.add(productType);
			}
			// Redrawing also sets filterSetupDone, so the next drawer close reloads the list.
			refreshFilters(RideTransactionsActivity.this);
		}
	};

	private void updateFilterIcons() {
		autoCheckBox.setImageResource(selectedProductTypes.contains(ProductType.AUTO.getOrdinal())? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
		mealsCheckBox.setImageResource(selectedProductTypes.contains(ProductType.MEALS.getOrdinal())? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
		freshCheckBox.setImageResource(selectedProductTypes.contains(ProductType.FRESH.getOrdinal())? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
		menusCheckBox.setImageResource(selectedProductTypes.contains(ProductType.MENUS.getOrdinal())? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
		deliveryCheckBox.setImageResource(selectedProductTypes.contains(ProductType.DELIVERY_CUSTOMER.getOrdinal())? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
		prosCheckBox.setImageResource(selectedProductTypes.contains(ProductType.PROS.getOrdinal())? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);
		feedCheckBox.setImageResource(selectedProductTypes.contains(ProductType.FEED.getOrdinal())? R.drawable.ic_checkbox_orange_checked : R.drawable.check_box_unchecked);

		filterSetupDone = true;
		// The header indicator is shown while at least one filter is selected.
		filterIndicator.setVisibility(selectedProductTypes.size() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause so onCreate can restore the same selection.
		Paper.book().write("history_product_types", selectedProductTypes);
	}

	public ArrayList<Integer> getSelectedProductTypes() {
		// Hands out the live list, so changes made through it alter the filters and what onPause
		// saves.
		return selectedProductTypes;
	}

	static void refreshFilters(RideTransactionsActivity rideTransactionsActivity) {
		// Static entry point used by the listeners to redraw the filter boxes and mark a change.
		rideTransactionsActivity.updateFilterIcons();
	}

	static ViewPager getViewPager(RideTransactionsActivity rideTransactionsActivity) {
		// Gives static access to the pager field.
		return rideTransactionsActivity.viewPager;
	}
}
