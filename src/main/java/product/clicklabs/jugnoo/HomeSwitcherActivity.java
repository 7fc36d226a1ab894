/*
 * Shows a home screen that greets the user and lists the services enabled for them, then hands
 * each choice to OfferingListAdapter. The list is built only after the scroll view is laid out,
 * and the adapter gets the scroll view's measured height minus a fixed top padding. The current
 * position starts from the intent extras, or from Data's stored coordinates when they are absent.
 * Location updates replace it, and the adapter reads it back through a callback. The wallet
 * balance is fetched on create, and the side menu is refreshed when that call succeeds or fails,
 * as well as on every resume.
 */
package product.clicklabs.jugnoo;

import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.sydedex.HippoNotificationConfig;
import com.mimevo.analytics.GAUtils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.adapters.OfferingListAdapter;
import product.clicklabs.jugnoo.apis.ApiFetchWalletBalance;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.MenuBar;
import product.clicklabs.jugnoo.utils.ASSL;

public class HomeSwitcherActivity extends BaseAppCompatActivity {
    MenuBar menuBar;
    DrawerLayout drawerLayout;
    /**
     * Read lazily by the adapter callback through getCurrentLatLng, so the adapter sees whatever
     * fix onLocationChanged stored last, not the value at list-build time.
     */
    LatLng currentLatLng;
    private HippoNotificationConfig hippoConfig = new HippoNotificationConfig();
    private ScrollView scrollView;
    private View bottomView;
    /**
     * Pixel size subtracted from the scroll view's measured height before that height is handed to
     * the list.
     */
    private int topPadding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_switcher);
        topPadding = getResources().getDimensionPixelSize(R.dimen.top_padding_scroll_content_home_switcher);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        new ASSL(this, drawerLayout, 1134, 720, false);


        ImageView ivMenu = (ImageView) findViewById(R.id.ivMenu);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);

        TextView tvMsg = (TextView) findViewById(R.id.tvMsg);
        TextView tvUserName = (TextView) findViewById(R.id.tvUserName);
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // With nested scrolling off, the enclosing ScrollView drives the scrolling and the list
        // scrolls with the rest of the content.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Data.userData is dereferenced here and in buildOfferingList, so it must already be
        // populated before this screen is created.
        tvUserName.setText(getString(R.string.wish_user_with_enjoy_switcher, Data.userData.firstName));
        tvMsg.setText(new SpannableStringBuilder(getString(R.string.choose_your_service_switcher)));

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        bottomView = findViewById(R.id.bottomView);

        Log.i("Tag ", "onCreate:Scroll " + scrollView.getMeasuredHeight() + "b: " + scrollView.getLayoutParams().height + "c: ");
        // the list height is only known once the scroll view has been laid out
        scrollView.post(new Runnable() {
            public void run() {
                // For example, a measured height of 1600 px and a topPadding of 200 px give the
                // adapter a recyclerViewHeight of 1400 px.
                buildOfferingList(recyclerView, (scrollView.getMeasuredHeight() - topPadding));

            }
        });

        menuBar = new MenuBar(this, drawerLayout);
        // Each coordinate falls back on its own to Data.latitude or Data.longitude when the intent
        // lacks that extra.
        currentLatLng = new LatLng(getIntent().getDoubleExtra("latitude", Data.latitude),
                getIntent().getDoubleExtra("longitude", Data.longitude));


        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Analytics fire on every open of the drawer, whether by the menu icon or a swipe.
                GAUtils.trackEvent("J ", "Home Page ", "SM Click ");
                GAUtils.trackScreen("Home Page SM ");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        GAUtils.trackScreen("J Home Page ");
        fetchWalletBalance();
        // The saved push bundle is consumed once. Clearing it means a later onCreate of this
        // screen does not handle the same notification again.
        if (Data.getSavedBundle() != null) {

            HippoNotificationConfig.handleHippoPushNotification(this, Data.getSavedBundle());
            Data.setSavedBundle(null);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The session check, the location connection and the menu refresh run on every resume, not
        // only the first one.
        HomeActivity.verifyUserSession(this);
        getLocationFetcher().connect(this, 10000L);
        menuBar.refreshMenu();
    }


    /**
     * Rides is always added first. The other services follow in a fixed order, each only when its
     * flag equals exactly 1; for example, meals 1, fresh 0 and feed 1 give rides, meals and feed.
     * An exception stops further additions, but the adapter is still set with whatever was added.
     */
    private void buildOfferingList(RecyclerView recyclerView, int recyclerViewHeight) {

        ArrayList<OfferingListAdapter.Offering> offeringList = new ArrayList<>();
        try {
            offeringList.add(new OfferingListAdapter.Offering(Config.getAutosClientId(),
                    getString(R.string.switcher_title_ride), getString(R.string.rides_offering_tagline),
                    R.drawable.ic_rides_switcher, R.drawable.ic_graph_autos, R.drawable.bg_home_switcher_autos));

            if (Data.userData.getMealsEnabled() == 1) {
                offeringList.add(new OfferingListAdapter.Offering(Config.getMealsClientId(),
                        getString(R.string.switcher_title_meal), getString(R.string.deals_offering_tagline),
                        R.drawable.ic_meals_switcher, R.drawable.ic_graph_meals, R.drawable.bg_home_switcher_meals));
            }
            if (Data.userData.getFreshEnabled() == 1) {
                offeringList.add(new OfferingListAdapter.Offering(Config.getFreshClientId(),
                        getString(R.string.switcher_title_fresh), getString(R.string.fresh_offering_tagline),
                        R.drawable.ic_fresh_switcher, R.drawable.ic_grocery_graph, R.drawable.bg_home_switcher_grocery));
            }
            if (Data.userData.getMenusEnabled() == 1) {
                offeringList.add(new OfferingListAdapter.Offering(Config.getMenusClientId(),
                        getString(R.string.switcher_title_menus), getString(R.string.menus_offerings_tagline),
                        R.drawable.ic_menus_switcher, R.drawable.ic_graph_menus, R.drawable.bg_home_switcher_menus));
            }
            if (Data.userData.getDeliveryCustomerEnabled() == 1) {
                offeringList.add(new OfferingListAdapter.Offering(Config.getDeliveryCustomerClientId(),
                        getString(R.string.switcher_title_delivery), getString(R.string.delivery_offering_tagline),
                        R.drawable.ic_delivery_switcher, R.drawable.ic_graph_del_customer, R.drawable.bg_home_switcher_delivery));
            }
            if (Data.userData.getFeedEnabled() == 1) {
                // Unlike the other offerings, the feed entry is titled with the user's name
                // instead of a string resource.
                offeringList.add(new OfferingListAdapter.Offering(Config.getFeedClientId(),
                        Data.getUserName(this), getString(R.string.mivevex_feed_tagline),
                        R.drawable.ic_anywhere_switcher, R.drawable.ic_graph_anywhere, R.drawable.bg_home_switcher_feed));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback forwards to getCurrentLatLng at call time, so it returns the latest
        // location rather than one captured when the list was built.
        recyclerView.setAdapter(new OfferingListAdapter(this, offeringList, new OfferingListAdapter.Callback() {
            @Override
            public LatLng getLatLng() {
                return getCurrentLatLng();
            }
        }, recyclerView, recyclerViewHeight));
    }


    /**
     * Created on the first fetch and reused afterwards, so its callbacks stay bound to this
     * activity instance.
     */
    private ApiFetchWalletBalance walletBalanceApi = null;

    private void fetchWalletBalance() {
        try {
            if (walletBalanceApi == null) {
                walletBalanceApi = new ApiFetchWalletBalance(this, new ApiFetchWalletBalance.Callback() {
                    @Override
                    public void onSuccess() {
                        // The wallet core is updated before the menu refreshes, so the refresh
                        // runs after the new payment data has been applied.
                        MyApplication.getInstance().getWalletCore().updatePaymentInfo(null);
                        menuBar.refreshMenu();
                    }

                    @Override
                    public void onFailure() {
                        try {
                            // On failure the menu still refreshes, guarded so that an exception
                            // there cannot escape the callback.
                            menuBar.refreshMenu();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onRetry(View view) {

                    }

                    @Override
                    public void onNoRetry(View view) {

                    }
                });
            }
            walletBalanceApi.fetchBalance(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    }

    public LatLng getCurrentLatLng() {
        // Never returns null: before any fix, and if the intent-derived value were ever null,
        // Data's default position is used.
        return currentLatLng == null ? Data.getDefaultLatLng() : currentLatLng;
    }


}
