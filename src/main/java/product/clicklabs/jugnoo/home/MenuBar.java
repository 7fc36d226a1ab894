/*
 * Builds and refreshes the side drawer's contents from the global user data. Construction runs
 * initViews, which binds every view, sets the header prompts, splits the menu items into a visible
 * list plus a map of five nested entries for the adapter, fills the header and copies item names
 * into the application object. refreshMenu and postRefresh later rebuild or redraw the list, and
 * updateVerifyVisibility re-derives the verification prompt. Behaviour branches on whether the
 * Activity is a HomeActivity, CarpoolHomeActivity, MainActivity or FindACarActivity, and on
 * several integer preferences.
 */
package product.clicklabs.jugnoo.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivevex.pay.activities.MainActivity;
import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.AccountActivity;
import product.clicklabs.jugnoo.AppMenuTagNames;
import product.clicklabs.jugnoo.Constants;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.carpoolv2.activities.CarpoolHomeActivity;
import product.clicklabs.jugnoo.customerkyc.KycUtils;
import product.clicklabs.jugnoo.datastructure.MenuInfoTags;
import product.clicklabs.jugnoo.home.adapters.MenuAdapter;
import product.clicklabs.jugnoo.home.models.MenuInfo;
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.v2newui.AccountActivityNew;

/**
 * Drives the side drawer: builds the menu list from Data.userData's menu items and fills the
 * header with phone, profile image and the verification and subscription prompts. Every
 * view is looked up inside the given DrawerLayout, so that layout must contain all the ids used
 * here.
 */
public class MenuBar {
    public LinearLayout menuRoot;
    public RelativeLayout menuContainer;
    /**
     * Set only when the try block in initViews succeeds; if building the list throws there, it
     * stays null, and getMenuAdapter, refreshMenu and postRefresh then see null.
     */
    public MenuAdapter menuAdapter;
    private RecyclerView menuList;
    private TextView nameText, phoneText, verifyText;
    private View separatorView;
    private AppCompatTextView subscriptionText;
    /**
     * Its runtime type selects whether ASSL is applied in initViews and which activity handles
     * subscription taps in updateHeader.
     */
    private Activity activity;
    private DrawerLayout drawerLayout;
    private ImageView profileImage, verifyIcon;
    private RelativeLayout profileLayout, headerLayout;




    /**
     * Views are bound immediately, so the drawer layout must already be inflated, and because
     * initViews reads the menu, Data.userData should be set before construction.
     */
    public MenuBar(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        initViews();
    }


    /**
     * Collects the five items that are kept out of the top-level list and keys them by the enum's
     * tag rather than the item's own casing, so the adapter can look them up by a fixed key.
     * Matching ignores case, and if two items share a tag the later one replaces the earlier.
     * Hidden flags are not checked here, so a hidden nested item is still passed on.
     */
    private HashMap<String, MenuInfo> buildTagMap() {
        HashMap<String, MenuInfo> nestedItemsMap = new HashMap<>();
        for (final MenuInfo menuInfo : Data.userData.getMenuItems()) {
            if (menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.FIND_A_CAR.getTag())) {
                nestedItemsMap.put(MenuInfoTags.FIND_A_CAR.getTag(), menuInfo);
            }
            if (menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.MY_VEHICLES.getTag())) {
                nestedItemsMap.put(MenuInfoTags.MY_VEHICLES.getTag(), menuInfo);
            }
            if (menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.RENTAL_REQUEST.getTag())) {
                nestedItemsMap.put(MenuInfoTags.RENTAL_REQUEST.getTag(), menuInfo);
            }
            if (menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.DELIVERY.getTag())) {
                nestedItemsMap.put(MenuInfoTags.DELIVERY.getTag(), menuInfo);
            }
            if (menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.MARKETPLACE.getTag())) {
                nestedItemsMap.put(MenuInfoTags.MARKETPLACE.getTag(), menuInfo);
            }
        }
        return nestedItemsMap;
    }

    /**
     * Filters Data.userData's items into the top-level rows, keeping their order. Example: items
     * WALLET, FIND_A_CAR, FUGU_SUPPORT and a hidden HISTORY, with hide_chat_support_in_menu set to
     * 1, give just [WALLET]; with the preference at 0 they give [WALLET, FUGU_SUPPORT].
     */
    private ArrayList<MenuInfo> buildMenuList () {
        boolean hideChatSupport = Prefs.with(activity).getInt("hide_chat_support_in_menu", 0) == 1;
        ArrayList<MenuInfo> menuInfosNew = new ArrayList<>();
        for (final MenuInfo menuInfo : Data.userData.getMenuItems()) {
            // Chat support is dropped only when the preference asks for it, while the five nested
            // tags are always dropped here because buildTagMap hands them to the adapter
            // separately.
            if (!((menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.FUGU_SUPPORT.getTag()) && hideChatSupport)
                    || menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.FIND_A_CAR.getTag())
                    || menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.MY_VEHICLES.getTag())
                    || menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.RENTAL_REQUEST.getTag())
                    || menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.DELIVERY.getTag())
                    || menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.MARKETPLACE.getTag()))) {

                if (!menuInfo.isHidden()) {
                    menuInfosNew.add(menuInfo);
                }

                // Runs even for hidden items and renames the MenuInfo objects held in
                // Data.userData itself, so any later reader of those objects sees the name from
                // AppMenuTagNames.
                if (AppMenuTagNames.tagNames.containsKey(menuInfo.getTag())) {
                    menuInfo.setName(AppMenuTagNames.tagNames.get(menuInfo.getTag()));
                }
            }
        }
        return menuInfosNew;
    }

    /**
     * Copies display names of the top-level rows into fields of the application object for other
     * screens to read. Hidden and nested items never reach here, so their fields keep whatever
     * value they had. FREE_RIDES and FREE_RIDES_NEW both write freeRidesName, so whichever comes
     * later in the list wins, and OFFERS fills both offersName and promotionsName. An exception
     * stops the loop but keeps the names already set.
     */
    private void saveMenuNames(ArrayList<MenuInfo> menuInfos) {
        try {
            for (final MenuInfo menuInfo : menuInfos) {
                if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.GAME.getTag())){
                    MyApplication.getInstance().gameName = menuInfo.getName();
                } else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.FREE_RIDES.getTag())){
                    MyApplication.getInstance().freeRidesName = menuInfo.getName();
                } else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.FREE_RIDES_NEW.getTag())){
                    MyApplication.getInstance().freeRidesName = menuInfo.getName();
                }else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.WALLET.getTag())){
                    MyApplication.getInstance().walletName = menuInfo.getName();
                } else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.INBOX.getTag())){
                    MyApplication.getInstance().inboxName = menuInfo.getName();
                } else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.OFFERS.getTag())){
                    MyApplication.getInstance().offersName = menuInfo.getName();
                    MyApplication.getInstance().promotionsName = menuInfo.getName();
                } else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.HISTORY.getTag())){
                    MyApplication.getInstance().historyName = menuInfo.getName();
                } else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.REFER_A_DRIVER.getTag())){
                    MyApplication.getInstance().referDriverName = menuInfo.getName();
                } else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.SUPPORT.getTag())){
                    MyApplication.getInstance().supportName = menuInfo.getName();
                } else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.ABOUT.getTag())){
                    MyApplication.getInstance().aboutName = menuInfo.getName();
                } else if(menuInfo.getTag().equalsIgnoreCase(MenuInfoTags.MIVEVEX_STAR.getTag())){
                    MyApplication.getInstance().mivevexStarName = menuInfo.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A promo limit of 1 always opens AccountActivity; otherwise car_pool_enabled, which counts as
     * 1 when unset, picks AccountActivityNew, and any other value falls back to AccountActivity.
     * The slide transition is applied right after starting, so it affects this launch.
     */
    public void openAccount(){
        if(Data.userData.getPromoLimit() == 1){
            activity.startActivity(new Intent(activity, AccountActivity.class));
        } else {
            if(Prefs.with(activity).getInt("car_pool_enabled", 1) == 1){
                activity.startActivity(new Intent(activity, AccountActivityNew.class));
            } else {
                activity.startActivity(new Intent(activity, AccountActivity.class));
            }
        }
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    public void initViews() {

        menuRoot = drawerLayout.findViewById(R.id.menuRoot);
        // ASSL is applied to the menu root only for these three activity types, with the numbers
        // 1134 and 720; under any other activity the menu keeps the layout's own sizes.
        if(activity instanceof MainActivity || activity instanceof CarpoolHomeActivity) new ASSL(activity, menuRoot, 1134, 720, false);
        if(activity instanceof FindACarActivity) new ASSL(activity, menuRoot, 1134, 720, false);
        menuContainer = (RelativeLayout) drawerLayout.findViewById(R.id.menuContainer);
        menuList = (RecyclerView) drawerLayout.findViewById(R.id.menuList);
        menuList.setLayoutManager(new LinearLayoutManager(activity));
        menuList.setItemAnimator(new DefaultItemAnimator());
        menuList.setHasFixedSize(false);

        profileImage = (ImageView) drawerLayout.findViewById(R.id.profileImage);
        verifyText = (TextView) drawerLayout.findViewById(R.id.verifyText);
        subscriptionText = (AppCompatTextView) drawerLayout.findViewById(R.id.subscriptionText);
        verifyIcon = (ImageView) drawerLayout.findViewById(R.id.verifyIcon);
        verifyText.setTypeface(Fonts.getRegularTypeface(activity));
        subscriptionText.setTypeface(Fonts.getRegularTypeface(activity));
        // The subscription prompt shows and blinks only when show_customer_subscription_side_menu
        // is 1; otherwise it is hidden and its animation cleared. setSubscriptionVisible can later
        // override this visibility.
        if (Prefs.with(activity).getInt("show_customer_subscription_side_menu", 0) == 1) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            subscriptionText.setAnimation(animation);
            subscriptionText.setVisibility(View.VISIBLE);
        } else {
            subscriptionText.setVisibility(View.GONE);
            subscriptionText.clearAnimation();
        }
        // Must run after verifyText and verifyIcon are bound just above, since it sets both.
        updateVerifyVisibility();

        nameText = (TextView) drawerLayout.findViewById(R.id.nameText);
        nameText.setTypeface(Fonts.getRegularTypeface(activity));
        phoneText = (TextView) drawerLayout.findViewById(R.id.phoneText);
        phoneText.setTypeface(Fonts.getRegularTypeface(activity));

        separatorView = drawerLayout.findViewById(R.id.separatorView);

        profileLayout = (RelativeLayout) drawerLayout.findViewById(R.id.profileLayout);
        headerLayout = (RelativeLayout) drawerLayout.findViewById(R.id.menuContainer);

        // The null check lets this step run without user data, though the menu build below still
        // needs it.
        if (Data.userData!=null && Data.userData.getPromoLimit() == 1) {
            profileLayout.setBackgroundResource(R.drawable.bg_rectangle_gradient_normal);
            headerLayout.setBackgroundResource(R.drawable.bg_rectangle_gradient_normal);
        } else {
            profileLayout.setBackgroundResource(R.drawable.bg_rectangle_gradient_normal);
            headerLayout.setBackgroundResource(R.drawable.bg_rectangle_gradient_normal);
        }


        // Any exception here, for example from missing user data, is printed and swallowed,
        // leaving the list without an adapter and the header unfilled; the root click handler
        // below is still installed.
        try {
            ArrayList<MenuInfo> menuInfos = buildMenuList();
            menuAdapter = new MenuAdapter(menuInfos, activity, drawerLayout, buildTagMap());
            menuList.setAdapter(menuAdapter);
            updateHeader();

            // Uses the same filtered list given to the adapter, so names come only from rows shown
            // at the top level.
            saveMenuNames(menuInfos);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // consumes taps so they do not reach the views behind the menu
        menuRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

    }


    /**
     * Reads Data.userData directly, so user data and its subscription data must be present. The
     * separator shows only when at least one subscription exists. The name line shows the name
     * and is hidden when that is empty or exactly "User" (any case).
     */
    public void updateHeader() {

        if (Data.userData.getSubscriptionData().getSubscriptions() != null && Data.userData.getSubscriptionData().getSubscriptions().size() > 0) {
            separatorView.setVisibility(View.VISIBLE);
        } else {
            separatorView.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(Data.userData.firstName) && !Data.userData.firstName.equalsIgnoreCase("User")) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(Data.userData.firstName);
        } else {
            nameText.setVisibility(View.GONE);
        }


        phoneText.setText(Data.userData.phone);

        // The smaller of the two ASSL scales is used so the image stays square; with scales 0.8
        // and 0.75 the image is resized to 160 × 0.75 = 120 pixels on each side.
        float scalingFactor = Math.min(ASSL.getScaleX(), ASSL.getScaleY());

        int space = (int) (160f * scalingFactor);

        // Both branches issue the same request: an empty URL shows the placeholder directly,
        // otherwise Picasso shows the placeholder while loading and on error, then centre-crops
        // the download to the computed size and clips it into a circle.
        if(activity instanceof HomeActivity && ((HomeActivity) activity).isSearchActive) {
            if (!"".equalsIgnoreCase(Data.userData.profileImage)) {
                Picasso.with(activity).load(Data.userData.profileImage)
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_profile_img_placeholder))
                    .transform(new CircleTransform())
                    .error(ContextCompat.getDrawable(activity, R.drawable.ic_profile_img_placeholder))
                    .resize(space, space)
                    .centerCrop()
                    .into(profileImage);
            } else {
                profileImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_profile_img_placeholder));
            }
        } else {
            if (!"".equalsIgnoreCase(Data.userData.profileImage)) {
                Picasso.with(activity).load(Data.userData.profileImage)
                        .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_profile_img_placeholder))
                        .transform(new CircleTransform())
                        .error(ContextCompat.getDrawable(activity, R.drawable.ic_profile_img_placeholder))
                        .resize(space, space)
                        .centerCrop()
                        .into(profileImage);
            } else {
                profileImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_profile_img_placeholder));
            }

        }

        // setOnClickListener replaces any earlier listener, so calling updateHeader repeatedly
        // does not stack handlers.
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAccount();
            }
        });


        // Only HomeActivity and CarpoolHomeActivity respond. customer_subscription_v2 values 1 and
        // 2 close the drawer and call loadSubscriptionPlan(true), 3 does the same with false, and
        // 0 or any other value does nothing. The drawer closed is the one returned by that
        // activity's own menu bar.
        subscriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof HomeActivity && Prefs.with(activity).getInt("customer_subscription_v2",0) > 0) {
                    if (Prefs.with(activity).getInt("customer_subscription_v2",0) == 1 ||
                            Prefs.with(activity).getInt("customer_subscription_v2",0) == 2) {
                        ((HomeActivity)activity).getMenuBar().getDrawerLayout().closeDrawer(GravityCompat.START);
                        ((HomeActivity)activity).loadSubscriptionPlan(true);
                    } else if (Prefs.with(activity).getInt("customer_subscription_v2",0) == 3) {
                        ((HomeActivity)activity).getMenuBar().getDrawerLayout().closeDrawer(GravityCompat.START);
                        ((HomeActivity)activity).loadSubscriptionPlan(false);
                    }
                }
                if (activity instanceof CarpoolHomeActivity && Prefs.with(activity).getInt("customer_subscription_v2",0) > 0) {
                    if (Prefs.with(activity).getInt("customer_subscription_v2",0) == 1 ||
                            Prefs.with(activity).getInt("customer_subscription_v2",0) == 2) {
                        ((CarpoolHomeActivity)activity).getMenuBar().getDrawerLayout().closeDrawer(GravityCompat.START);
                        ((CarpoolHomeActivity)activity).loadSubscriptionPlan(true);
                    } else if (Prefs.with(activity).getInt("customer_subscription_v2",0) == 3) {
                        ((CarpoolHomeActivity)activity).getMenuBar().getDrawerLayout().closeDrawer(GravityCompat.START);
                        ((CarpoolHomeActivity)activity).loadSubscriptionPlan(false);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds both the list and the nested map from the current user data, and saves the names
     * as initViews does (the menu can first come with find_a_driver). On failure the adapter
     * keeps its old items.
     */
    public void refreshMenu(){
        try {
            ArrayList<MenuInfo> menuInfos = buildMenuList();
            menuAdapter.updateMenus(menuInfos, buildTagMap());
            saveMenuNames(menuInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of three states, checked in order: a blinking verify prompt when verification
     * display is on and documents are rejected or not uploaded, or when KYC is eligible and open;
     * else a verify icon when verification display is on and the document status is 1, or KYC is
     * eligible and flagged; else neither. A rejected status with KYC flagged still shows the
     * prompt, because the first check wins. A null autoData skips only the document checks.
     */
    void updateVerifyVisibility() {
        if ((Prefs.with(activity).getInt("show_cust_verification", 0) == 1
                && Data.autoData != null
                && ( Data.autoData.getDocStatus() == Constants.DocStatuses.REJECTED.getStatus()
                || Data.autoData.getDocStatus() == Constants.DocStatuses.NOT_UPLOADED.getStatus() ))
                || (KycUtils.INSTANCE.isKycEligible() && KycUtils.INSTANCE.isKycOpen())) {
            //show verify text
            verifyText.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.blink);
            verifyText.setAnimation(animation);
            verifyIcon.setVisibility(View.GONE);
        } else if ((Prefs.with(activity).getInt("show_cust_verification", 0) == 1
                && Data.autoData != null && Data.autoData.getDocStatus() == 1)
                || (KycUtils.INSTANCE.isKycEligible() && KycUtils.INSTANCE.isKycFlagged())) {
            // show verify icon
            verifyIcon.setVisibility(View.VISIBLE);
            verifyText.setVisibility(View.GONE);
            // Clearing the animation removes the blink the first branch may have set on the text.
            verifyText.clearAnimation();
        } else {
            verifyIcon.setVisibility(View.GONE);
            verifyText.setVisibility(View.GONE);
            verifyText.clearAnimation();
        }
    }

    /**
     * Redraws every row without rebuilding the items; refreshMenu is the path that re-reads user
     * data.
     */
    private void refreshAdapter() {
        getMenuAdapter().notifyDataSetChanged();
    }

    /**
     * View.post queues the redraw on the list's UI-thread message queue, so it runs after work
     * already queued there and can be requested from outside the UI thread. It needs the adapter
     * created in initViews.
     */
    public void postRefresh() {
        final MenuBar menuBar = this;
        menuList.post(new Runnable() {
            @Override
            public void run() {
                menuBar.refreshAdapter();
            }
        });
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Changes only visibility; the blink animation chosen in initViews is left as it was.
     */
    public void setSubscriptionVisible(Boolean visible){
        subscriptionText.setVisibility(visible == true ? View.VISIBLE : View.GONE);
    }


    public MenuAdapter getMenuAdapter() {
        return menuAdapter;
    }

    public RecyclerView getMenuList() {
        return menuList;
    }
}
