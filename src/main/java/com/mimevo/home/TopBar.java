/*
 * Wraps the top bar views that live inside the drawer layout: the constructor looks each view up
 * once and wires ten of them to one shared click listener. Clicks are forwarded to FreshActivity
 * only when the hosting activity is one, otherwise they do nothing, except the drawer toggle,
 * which opens the drawer for any activity. The search bar slides open and closed with lazily
 * loaded animations, and the close animation's end callback hides the bar and, when a
 * MenusFragment is on top, fades the header back in. Other code reaches the views through public
 * fields or getters once construction has finished.
 */
package com.mimevo.home;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import product.clicklabs.jugnoo.R;

import com.mimevo.analytics.GAUtils;
import com.mimevo.fragments.FreshHomeFragment;
import com.mimevo.fragments.MealFragment;
import com.mimevo.fragments.MenusFragment;

import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.ProgressWheel;
import product.clicklabs.jugnoo.utils.Utils;

public class TopBar {
    /**
     * Used for typefaces, animation loading, keyboard hiding and the instanceof FreshActivity
     * checks that gate almost every click action.
     */
    Activity activity;
    public ImageView drawerToggle,backArrow,secondaryIcon,profileIcon;
    public TextView titleText, counterText;
    private TextView locationText, cartText;
    public EditText locationInput,searchInput;
    public ProgressWheel loadingWheel, progressWheel;
    public RelativeLayout searchToggleLayout, menuLayout, filterLayout, sortLayout,qaLayout;
    public RelativeLayout headerLayout;
    private RelativeLayout mainLayout;
    private LinearLayout tabLayout, headerContainer;
    public LinearLayout searchBar;
    public ImageView filterIcon,voiceIcon,cartIcon,closeIcon, searchIcon;
    /**
     * Root for every view lookup except qaLayout, and also the drawer that the toggle opens and
     * whose lock mode the close animation sets.
     */
    DrawerLayout drawerLayout;

    /**
     * All views must exist under drawerLayout, because initViews dereferences several of them
     * right away (setTypeface, setVisibility, setOnClickListener), so a missing id throws a
     * NullPointerException during construction.
     */
    public TopBar(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        initViews();
    }

    private void initViews() {
        headerLayout = (RelativeLayout) drawerLayout.findViewById(R.id.header_bar);
        drawerToggle = (ImageView) drawerLayout.findViewById(R.id.drawerToggle);
        titleText = (TextView) drawerLayout.findViewById(R.id.title);
        titleText.setTypeface(Fonts.getRegularTypeface(activity));
        mainLayout = (RelativeLayout) drawerLayout.findViewById(R.id.relative);
        tabLayout = (LinearLayout) drawerLayout.findViewById(R.id.tabLayout);
        headerContainer = (LinearLayout) drawerLayout.findViewById(R.id.llHeaderContainer);
        locationText = (TextView) drawerLayout.findViewById(R.id.locationText_TV);
        cartText = (TextView) drawerLayout.findViewById(R.id.cartText_TV);
        backArrow = (ImageView) drawerLayout.findViewById(R.id.iv_backArrow);
        // Looked up under headerLayout rather than drawerLayout, so the query assistance view must
        // be a descendant of header_bar.
        qaLayout = (RelativeLayout) headerLayout.findViewById(R.id.llQueryAssistance);
        locationInput = (EditText) drawerLayout.findViewById(R.id.locationInput);
        locationInput.setTypeface(Fonts.getRegularTypeface(activity));
        counterText = (TextView) drawerLayout.findViewById(R.id.counterText);
        // The counter, loading wheel and filter icon all start hidden; other code has to show them
        // explicitly.
        counterText.setVisibility(View.GONE);
        secondaryIcon = (ImageView) drawerLayout.findViewById(R.id.tutorialVideo);
        profileIcon = (ImageView) drawerLayout.findViewById(R.id.profile_icon);
        loadingWheel = (ProgressWheel) drawerLayout.findViewById(R.id.loading_pw);
        loadingWheel.setVisibility(View.GONE);
        searchBar = (LinearLayout) drawerLayout.findViewById(R.id.searchInputLayout);
        searchInput = (EditText) drawerLayout.findViewById(R.id.mSearchTV);
        searchInput.setTypeface(Fonts.getRegularTypeface(activity));
        cartIcon = (ImageView) drawerLayout.findViewById(R.id.iv_cart_icon);
        menuLayout = (RelativeLayout) drawerLayout.findViewById(R.id.menu_layout);
        progressWheel = (ProgressWheel) drawerLayout.findViewById(R.id.profile_progress_bar);
        searchToggleLayout = (RelativeLayout) drawerLayout.findViewById(R.id.searchToggleLayout);
        filterIcon = (ImageView) drawerLayout.findViewById(R.id.ivFilter);
        voiceIcon = (ImageView) drawerLayout.findViewById(R.id.iv_voice);
        filterIcon.setVisibility(View.GONE);
        closeIcon = (ImageView) drawerLayout.findViewById(R.id.iv_closeicon);
        searchIcon = (ImageView) drawerLayout.findViewById(R.id.iv_searchicon);
        filterLayout = (RelativeLayout) drawerLayout.findViewById(R.id.layout_filters);
        sortLayout = (RelativeLayout) drawerLayout.findViewById(R.id.layout_sorting);

        // clickListener is a field initializer, and those run before the constructor body calls
        // initViews, so the listener is already non-null here; header_bar has no case in the
        // switch, so its clicks are consumed without any action.
        headerLayout.setOnClickListener(clickListener);
        drawerToggle.setOnClickListener(clickListener);
        menuLayout.setOnClickListener(clickListener);
        searchToggleLayout.setOnClickListener(clickListener);
        backArrow.setOnClickListener(clickListener);
        filterLayout.setOnClickListener(clickListener);
        sortLayout.setOnClickListener(clickListener);
        qaLayout.setOnClickListener(clickListener);
        headerContainer.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
    }

    /**
     * Both animations are loaded once and then reused, so the close listener is attached only a
     * single time.
     */
    private Animation openAnimation, closeAnimation;

    /**
     * The open branch only plays the animation and never changes visibility; only the close branch
     * hides the bar, and it does so in the end callback, not immediately.
     */
    public void animateSearchBar(boolean search) {
        if(searchBar == null){
            return;
        }
        if (search) {
            if (openAnimation == null) {
                openAnimation = AnimationUtils.loadAnimation(activity, product.clicklabs.jugnoo.R.anim.search_open_anim);
            }
            searchBar.startAnimation(openAnimation);
        } else {
            if (closeAnimation == null) {
                closeAnimation = AnimationUtils.loadAnimation(activity, product.clicklabs.jugnoo.R.anim.search_close_anim);
                // Registered only when the animation is first created; because the same Animation
                // object is reused, this callback runs at the end of every later close.
                closeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        searchBar.setVisibility(View.GONE);
                        searchBar.invalidate();
                        // The top fragment is checked when the animation ends, not when it starts,
                        // so a fragment change during the animation decides whether the header
                        // comes back.
                        if (activity instanceof FreshActivity && ((FreshActivity) activity).getTopFragment() != null
                                && ((FreshActivity) activity).getTopFragment() instanceof MenusFragment) {
                            // Alpha is zeroed before the views become visible, so they appear
                            // fully transparent and then fade in instead of flashing at full
                            // opacity.
                            headerContainer.setAlpha(0f);
                            menuLayout.setAlpha(0f);
                            headerContainer.setVisibility(View.VISIBLE);
                            menuLayout.setVisibility(View.VISIBLE);
                            // When the home state asks for a back arrow, the drawer is locked
                            // closed so it can't be swiped open; otherwise the toggle returns and
                            // the drawer is unlocked again.
                            if (activity instanceof FreshActivity && ((FreshActivity) activity).getHomeState().shouldShowBackArrow()) {
                                backArrow.setVisibility(View.VISIBLE);
                                backArrow.invalidate();
                                drawerToggle.setVisibility(View.GONE);
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START);

                            } else {
                                backArrow.setVisibility(View.GONE);
                                backArrow.invalidate();
                                drawerToggle.setVisibility(View.VISIBLE);
                                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START);
                            }
                            // These are 200 ms fades back to full opacity; the drawer toggle is
                            // faded too, even on the branch that leaves it GONE.
                            headerContainer.animate()
                                    .alpha(1f)
                                    .setDuration(200);
                            menuLayout.animate()
                                    .alpha(1f)
                                    .setDuration(200);
                            drawerToggle.animate()
                                    .alpha(1f)
                                    .setDuration(200);
                        }

                    }
                });
            }
            searchBar.startAnimation(closeAnimation);
        }
    }

    /**
     * Dispatches on the clicked view's id; the field is public, so any view carrying one of these
     * ids gets the same behaviour when given this listener.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.llQueryAssistance:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).openQueryAssistance();
                    }
                    break;

                case R.id.llHeaderContainer:
                    if (activity instanceof FreshActivity) {
                        Fragment fragment = ((FreshActivity) activity).getTopFragment();
                        // Header container clicks are forwarded only while a MenusFragment,
                        // MealFragment or FreshHomeFragment is on top; with any other fragment, or
                        // none, the click is ignored.
                        if (fragment != null && (fragment instanceof MenusFragment || fragment instanceof MealFragment || fragment instanceof FreshHomeFragment)) {
                            ((FreshActivity) activity).onHeaderContainerClick();
                        }
                    }
                    break;

                case R.id.title:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).onTitleClick();
                    }
                    break;

                case R.id.layout_filters:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).onFilterClick();

                    }
                    break;

                case R.id.layout_sorting:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).onSortClick();

                    }
                    break;
                case R.id.drawerToggle:
                    // Opening the drawer and hiding the keyboard for searchInput happen for any
                    // activity; only the analytics below depend on FreshActivity.
                    drawerLayout.openDrawer(GravityCompat.START);
                    Utils.hideSoftKeyboard(activity, searchInput);
                    // left menu analytics per service type
                    if(activity instanceof FreshActivity) {
                        // Each app type maps to one tracking label, for example type 2 sends "ML
                        // Home "; types without a branch, such as 3 or 5, send no event.
                        int type = ((FreshActivity) activity).getAppType();
                        if(type==1) {
                            GAUtils.trackEvent("J ", "F Home ", "Left Menu Click ");
                        } else if(type==2) {
                            GAUtils.trackEvent("J ", "ML Home ", "Left Menu Click ");
                        }else if(type==4) {
                            GAUtils.trackEvent("J ", "Menus Home ", "Left Menu Click ");
                        }else if(type==8) {
                            GAUtils.trackEvent("J ", "MP Home ", "Left Menu Click ");
                        } else if(type == 6){
                            GAUtils.trackEvent("J ", "Feed Home ", "Left Menu Click ");
                        } else if(type == 7){
                            GAUtils.trackEvent("J ", "P Home ", "Left Menu Click ");
                        }
                    }
                    break;

                case R.id.menu_layout:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).onMenuLayoutClick();
                    }
                    break;

                case R.id.iv_backArrow:
                    if (activity instanceof FreshActivity) {
                        ((FreshActivity) activity).handleBack(true);
                    }
                    break;

                case R.id.searchToggleLayout:
                    if (activity instanceof FreshActivity) {
                        // The keyboard is hidden before the toggle is forwarded, and only when the
                        // activity is a FreshActivity.
                        Utils.hideSoftKeyboard(activity, searchInput);
                        ((FreshActivity) activity).onSearchToggleClick();
                    }
                    break;

                // Ids without a case, such as header_bar, fall through here and do nothing.
                default:
                    break;
            }
        }
    };


    /**
     * View.VISIBLE starts the spinner; any other value, INVISIBLE or GONE, stops it, and the given
     * visibility is applied afterwards in both cases.
     */
    public void setProgressVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            progressWheel.startSpinning();
        } else {
            progressWheel.stopSpinning();
        }
        progressWheel.setVisibility(visibility);
    }

    public ImageView getCartIcon() {
        return cartIcon;
    }

    /**
     * The getters return the same instances found in initViews and never look views up again.
     */
    public LinearLayout getTabLayout() { return tabLayout;  }

    public RelativeLayout getMainLayout() { return mainLayout;  }

    public LinearLayout getSearchBar() {
        return searchBar;
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public RelativeLayout getMenuLayout() {
        return menuLayout;
    }

    public TextView getCartText() {
        return cartText;
    }

    public TextView getLocationText() {
        return locationText;
    }

    /**
     * The background is reset only when the length is zero; for any other length the current
     * background is left as it is, so some other code has to set the non-empty style.
     */
    public void updateSearchBackground(int stringLength) {
        if (stringLength == 0) {
            searchBar.setBackgroundResource(product.clicklabs.jugnoo.R.drawable.capsule_white_stroke);
        }
    }
}
