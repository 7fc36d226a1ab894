/*
 * Hosts the user's bookings: up to three tabs for upcoming fixed-route rides, ride transactions
 * and rental history, with detail screens stacked above them. Tab clicks swap the base fragment
 * through showFragment, which replaces it without touching the back stack, while ride taps add a
 * seat-selection or ride-summary fragment on top and push it onto the back stack under its class
 * name. A back-stack listener hides the tabs whenever anything is stacked and hides the bottom bar
 * while seat selection is on top. Back and the fragments' close callbacks pop one entry, reload
 * the current tab through selectedTab and restore the title.
 */
package product.clicklabs.jugnoo.fixedRoute;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.mimevo.fragments.FeedbackFragment;

import dagger.android.AndroidInjection;

import java.util.ArrayList;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.ShuttleRideSummaryFragment;
import product.clicklabs.jugnoo.fixedRoute.fragments.UpcomingRidesFragment;
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats;
import product.clicklabs.jugnoo.fragments.RideTransactionsFragment;
import product.clicklabs.jugnoo.home.dialogs.CancellationOptionsDialog;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment;
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse;
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener;

public class BookingActivity extends BaseAppCompatActivity implements
        CancellationOptionsDialog.Callback,RideTransactionsFragment.InteractionListener,UpcomingRidesFragment.InteractionListener,
        SelectSeatFragment.SeatSelectListener, FeedbackFragment.ParentActivityMethods {



    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Each tab fragment is created once in onCreate and the same instance is passed back to
     * showFragment on every switch to its tab.
     */
    UpcomingRidesFragment upcomingRidesFragment;
    RideTransactionsFragment transactionsFragment;
    RentalHistoryFragment rentalHistoryFragment;


    private ViewPager2 viewPager;
    /**
     * 1 is upcoming, 2 transactions, 3 rental, as set by the tab clicks and updateTabsForRides;
     * refreshSelectedTab acts only on 1 and 2.
     */
    private int selectedTab;
    public RelativeLayout fragmentContainer;
    private ImageView backButton;
    private TextView titleText,upcomingTab, transactionsTab, rentalTab;
    /**
     * Created lazily by getHandler.
     */
    private Handler mainHandler;
    private HorizontalScrollView tabsScroll;
    private RelativeLayout bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        // Injection runs after setContentView and before any of the fields below are read.
        AndroidInjection.inject(this);
        // Make status bar text/icons dark and background white
        applyLightStatusBar();

        bottomBar = findViewById(R.id.bottomBar);
        viewPager = findViewById(R.id.viewPager);
        backButton = findViewById(R.id.backButton);
        upcomingTab = findViewById(R.id.upcomingTab);
        transactionsTab = findViewById(R.id.transactionsTab);
        rentalTab = findViewById(R.id.rentalTab);
        fragmentContainer = findViewById(R.id.fragmentContainer);
        titleText = findViewById(R.id.titleText);
        tabsScroll = findViewById(R.id.tabsScroll);
        // Default title; handleBackPress3 restores it after every pop.
        setTitleText(getString(R.string.my_bookings));

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Clearing first resets all three tabs, so exactly one ends up styled as selected.
                clearTabSelection();
                if (position==0){
                    upcomingTab.setTextColor(ContextCompat.getColor(BookingActivity.this,R.color.white));
                    upcomingTab.setBackgroundResource(R.drawable.button_theme);
                } else if (position==2){
                    transactionsTab.setTextColor(ContextCompat.getColor(BookingActivity.this,R.color.white));
                    transactionsTab.setBackgroundResource(R.drawable.button_theme);
                }else {
                    rentalTab.setTextColor(ContextCompat.getColor(BookingActivity.this,R.color.white));
                    rentalTab.setBackgroundResource(R.drawable.button_theme);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

         // Built before updateTabsForRides, which shows one of them straight away.
         upcomingRidesFragment = new UpcomingRidesFragment();
         transactionsFragment = new RideTransactionsFragment();
         rentalHistoryFragment = new RentalHistoryFragment();

        updateTabsForRides();

        // Each tab click keeps the same order: record selectedTab, reset all tab styles, style
        // itself, then replace the base fragment.
        upcomingTab.setOnClickListener(v -> {
            selectedTab=1;
            clearTabSelection();
            upcomingTab.setTextColor(ContextCompat.getColor(BookingActivity.this,R.color.white));
            upcomingTab.setBackgroundResource(R.drawable.button_theme);
            showFragment(upcomingRidesFragment);
        });

        transactionsTab.setOnClickListener(v -> {
            selectedTab=2;
            clearTabSelection();
            transactionsTab.setTextColor(ContextCompat.getColor(BookingActivity.this,R.color.white));
            transactionsTab.setBackgroundResource(R.drawable.button_theme);
            showFragment(transactionsFragment);
        });

        rentalTab.setOnClickListener(v -> {
            selectedTab=3;
            clearTabSelection();
            rentalTab.setTextColor(ContextCompat.getColor(BookingActivity.this,R.color.white));
            rentalTab.setBackgroundResource(R.drawable.button_theme);
            showFragment(rentalHistoryFragment);
        });
        backButton.setOnClickListener(this::onBackClicked);
        // Runs after every push and pop; tabs are visible only while the back stack is empty.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // getCurrentFragment reads the top entry, so after a pop this is the fragment now
                // on top, or null when the stack is empty.
                Fragment currentFragment = getCurrentFragment();

                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    tabsScroll.setVisibility(View.GONE);
                }else {
                    tabsScroll.setVisibility(View.VISIBLE);
                }

                // isRemoving keeps the bar hidden only for a seat screen that is not on its way
                // out.
                if (currentFragment instanceof SelectSeatFragment&&currentFragment!=null&&!currentFragment.isRemoving()){
                    bottomBar.setVisibility(View.GONE);
                }else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    /**
     * setSystemUiVisibility replaces every UI flag with this single one; the white bar colour goes
     * with the dark icons it requests.
     */
    private void applyLightStatusBar() {
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Reads two flags from Data.userData, which must be set: both on shows every tab with upcoming
     * first, rental only hides every tab and shows rental history, fixed route only shows upcoming
     * and transactions and hides rental.
     */
    private void updateTabsForRides() {
        boolean hasFixedRoute = Data.userData.isFixedRouteEnabled();
        boolean hasRental = Data.userData.hasRentalService();
        if (hasFixedRoute && hasRental) {
            selectedTab = 1;
            upcomingTab.setVisibility(View.VISIBLE);
            transactionsTab.setVisibility(View.VISIBLE);
            rentalTab.setVisibility(View.VISIBLE);
            showFragment(upcomingRidesFragment);
        } else if (!hasFixedRoute && hasRental) {
            selectedTab = 3; // index of rentalTab
            upcomingTab.setVisibility(View.GONE);
            transactionsTab.setVisibility(View.GONE);
            rentalTab.setVisibility(View.GONE);
            showFragment(rentalHistoryFragment);
        } else if (hasFixedRoute && !hasRental) {
            selectedTab = 1; // index of upcomingTab
            upcomingTab.setVisibility(View.VISIBLE);
            transactionsTab.setVisibility(View.VISIBLE);
            rentalTab.setVisibility(View.GONE);
            showFragment(upcomingRidesFragment);
        }
    }

    /**
     * Resets every tab to the unselected background and theme-coloured text; callers style the
     * chosen tab afterwards, since clearing after styling would undo the selection.
     */
    private void clearTabSelection() {
        upcomingTab.setBackgroundResource(R.drawable.button_white_grey_theme_border_selector);
        transactionsTab.setBackgroundResource(R.drawable.button_white_grey_theme_border_selector);
        rentalTab.setBackgroundResource(R.drawable.button_white_grey_theme_border_selector);
        upcomingTab.setTextColor(ContextCompat.getColor(this,R.color.theme_color));
        transactionsTab.setTextColor(ContextCompat.getColor(this,R.color.theme_color));
        rentalTab.setTextColor(ContextCompat.getColor(this,R.color.theme_color));
    }
    /**
     * Rental (3) has no reload, so returning from a stacked screen while on that tab leaves it as
     * it was.
     */
    private void refreshSelectedTab() {
        if (selectedTab==1){
            upcomingRidesFragment.refreshRides();
        }else if (selectedTab==2){
            transactionsFragment.onRefresh();
        }
    }


    /**
     * Sends the toolbar back arrow through onBackPressed and so into handleBackPress3.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }



    @Override
    public void onTransactionsLoaded() {

    }

    /**
     * Looked up by class name, the tag onRideSelected gives it.
     */
    private SelectSeatFragment findSelectSeatFragment() {
        return (SelectSeatFragment) getSupportFragmentManager()
                .findFragmentByTag(SelectSeatFragment.class.getName());
    }

    @Override
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    public void onSeatSelected(BookedSeats seat) {

    }

    @Override
    public void onSeatDeselected(BookedSeats seat) {

    }

    @Override
    public void onSelectionCancelled() {

    }

    @Override
    public void onSelectionConfirmed() {

    }

    @Override
    public void onReasonSubmitted(String reason, String comments) {

    }

    @Override
    public void onCancelFinished(boolean cancelled, boolean fromRefund) {

    }

    /**
     * The seat screen is done (confirmed, cancelled or its change saved): it is popped as back
     * pops it, and the current tab reloads.
     */
    @Override
    public void closeSeatSelection() {
        handleBackPress3();
    }

    @Override
    public void onPreviousSeatsRestored(ArrayList<BookedSeats> prevSelectedSeats) {

    }

    @Override
    public View getContainerView() {
        // Fragments asking for a container get the same fragmentContainer that holds the tab
        // fragments and the stacked screens.
        return getFragmentContainer();
    }

    public RelativeLayout getFragmentContainer() {
        return fragmentContainer;
    }

    @Override
    public void setKeyBoardStateHandler(KeyboardLayoutListener.KeyBoardStateHandler keyBoardStateHandler) {

    }

    /**
     * Relies on each stacked fragment's tag equalling its back-stack entry name, which both add
     * calls below keep. On an empty stack getBackStackEntryAt(-1) throws, which is caught and
     * turned into null.
     */
    public Fragment getCurrentFragment() {

        try{
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(getSupportFragmentManager()
                    .getBackStackEntryCount() - 1);
            if(entry != null ){
                return fragmentManager.findFragmentByTag(entry.getName());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * replace removes whatever sits in fragmentContainer and adds nothing to the back stack, so
     * back never returns to an earlier tab; commit applies the change asynchronously.
     */
    public void showFragment(Fragment fragment){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public Handler getHandler() {
        // Created on first use and then reused; the no-argument Handler constructor binds it to
        // the looper of the thread that first calls this.
        if(mainHandler == null)mainHandler = new Handler();
        return mainHandler;
    }

    /**
     * With entries on the back stack, popBackStack is called, then the current tab reloads and the title is
     * reset. Only an empty stack falls through to the default back handling.
     */
    @Override
    public void handleBackPress3() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            refreshSelectedTab();
            setTitleText(getString(R.string.my_bookings));
        } else {
            // super is called rather than onBackPressed, which would loop straight back into this
            // method.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press, hardware or toolbar, is handled by handleBackPress3.
        handleBackPress3();
    }

    @Override
    public void onShuttleRideSelected(HistoryResponse.Datum ride, int index) {
        // Guards against a double tap stacking two summaries: a new one is added only when none
        // exists or the existing one is being removed.
        Fragment fragment = findRideSummaryFragment();
        if (fragment == null || fragment.isRemoving()) {
            // Title is switched before the add; a later pop sets it back to my_bookings.
            setTitleText(getString(R.string.fixed_route));
            // add rather than replace keeps the tab fragment underneath, and tag and back-stack
            // name share the class name so getCurrentFragment can map one to the other.
            getSupportFragmentManager().beginTransaction()
                    .add(fragmentContainer.getId(),
                            ShuttleRideSummaryFragment.Companion.newInstance(ride.getData(), index),
                            ShuttleRideSummaryFragment.class.getName())
                    .addToBackStack(ShuttleRideSummaryFragment.class.getName())
                    .commit();
        }
    }
    private ShuttleRideSummaryFragment findRideSummaryFragment() {
        return (ShuttleRideSummaryFragment)getSupportFragmentManager()
                .findFragmentByTag(ShuttleRideSummaryFragment.class.getName());
    }

    @Override
    public void onRideSelected(UpcomingRide ride) {
        // Same duplicate guard as the summary, keyed on SelectSeatFragment's class name; the title
        // is left unchanged here.
        Fragment fragment = findSelectSeatFragment();
        if (fragment == null || fragment.isRemoving()) {
            // Once this commits, the back-stack listener hides the tabs and, with a
            // SelectSeatFragment on top, the bottom bar.
            getSupportFragmentManager().beginTransaction()
                    .add(fragmentContainer.getId(),
                            SelectSeatFragment.Companion.newInstance(ride,true),
                            SelectSeatFragment.class.getName())
                    .addToBackStack(SelectSeatFragment.class.getName())
                    .commit();
        }
    }
}
