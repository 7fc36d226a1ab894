/*
 * Runs a new-user onboarding flow of up to three steps (referral, profile, wallet), each shown as
 * a fragment in fragmentContainer beneath a bar of step icons and connectors. onCreate chooses the
 * first step from the status flags in Data.userData. When launched with the menu_signup_tutorial
 * extra set to true, it goes straight to the profile step instead. The Next button moves forward
 * by checking which fragment is current. Step fragments such as the wallet one call back into
 * updateStepIcons, getTitleText and getWalletIcon to update the shared header.
 */
package product.clicklabs.jugnoo.tutorials;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.CallbackManager;
import com.mimevo.home.TransactionUtils;

import product.clicklabs.jugnoo.BaseFragmentActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;

public class NewUserFlow extends BaseFragmentActivity {

    private RelativeLayout fragmentContainer;
    private RelativeLayout rootLayout;
    private TextView titleText;
    private ImageView backButton;
    private TextView nextButton;
    /**
     * Created in onCreate and fed every activity result, so Facebook SDK callbacks registered on
     * it receive their results.
     */
    public CallbackManager callbackManager;
    private TransactionUtils transactionUtils;
    private ImageView walletIcon, profileIcon, referralIcon;
    private ImageView walletConnector, profileConnector, referralConnector;
    /**
     * True only when the menu_signup_tutorial extra is true; the referral step is then hidden and
     * the profile step becomes the last one.
     */
    private boolean fromMenuSignup;
    private RelativeLayout referralContainer;
    private ImageView profileBar;

    /**
     * Creates TransactionUtils lazily and keeps it, so every step switch goes through the same
     * instance.
     */
    public TransactionUtils getTransactionUtils() {
        if (transactionUtils == null) {
            transactionUtils = new TransactionUtils();
        }
        return transactionUtils;
    }

    /**
     * Shows only the bar parts for steps whose status is 1. The referral marker needs at least one
     * later step, and the profile bar and wallet connector need both profile and wallet. Example:
     * referral 1, profile 1, wallet 0 shows the referral icon, both connectors and the profile
     * icon, then the else branch hides the profile bar and wallet connector again. A null status
     * leaves every icon hidden.
     */
    private void updateStepVisibility() {
        referralContainer.setVisibility(View.VISIBLE);
        referralIcon.setVisibility(View.GONE);
        referralConnector.setVisibility(View.GONE);
        profileIcon.setVisibility(View.GONE);
        profileBar.setVisibility(View.GONE);
        walletIcon.setVisibility(View.GONE);
        if (Data.userData.getNewUserStatus() != null) {
            if (Data.userData.getNewUserStatus().getReferralStatus() != null && Data.userData.getNewUserStatus().getReferralStatus() == 1 && ((Data.userData.getNewUserStatus().getProfileStatus() != null && Data.userData.getNewUserStatus().getProfileStatus() == 1) || (Data.userData.getNewUserStatus().getWalletStatus() != null && Data.userData.getNewUserStatus().getWalletStatus() == 1))) {
                referralIcon.setVisibility(View.VISIBLE);
                referralConnector.setVisibility(View.VISIBLE);
                profileConnector.setVisibility(View.VISIBLE);
            }
            if (Data.userData.getNewUserStatus().getProfileStatus() != null && Data.userData.getNewUserStatus().getProfileStatus() == 1) {
                profileIcon.setVisibility(View.VISIBLE);
                profileBar.setVisibility(View.VISIBLE);
                walletConnector.setVisibility(View.VISIBLE);
            }

            // Must run after the profile branch, so that a missing wallet step undoes what that
            // branch showed.
            if (Data.userData.getNewUserStatus().getWalletStatus() != null && Data.userData.getNewUserStatus().getWalletStatus() == 1) {
                walletIcon.setVisibility(View.VISIBLE);
            } else {
                profileBar.setVisibility(View.GONE);
                walletConnector.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the fragment now in fragmentContainer, or null when none has been added or the
     * lookup throws; callers branch on its type.
     */
    public Fragment getCurrentFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragmentContainer);
            return currentFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the current step with a yellow circle and earlier steps with a check, and turns the
     * connectors leading to the current step green. Nothing changes when no step fragment is
     * shown.
     */
    public void updateStepIcons() {
        try {
            if (getCurrentFragment() != null) {
                if (getCurrentFragment() instanceof NewUserReferralFragment) {
                    referralIcon.setImageResource(R.drawable.circle_yellow);
                } else if (getCurrentFragment() instanceof NewUserCompleteProfileFragment) {
                    referralIcon.setImageResource(R.drawable.ic_bar_check);
                    profileIcon.setImageResource(R.drawable.circle_yellow);
                    profileConnector.setImageResource(R.drawable.bg_green);
                } else if (getCurrentFragment() instanceof NewUserWalletFragment) {
                    referralIcon.setImageResource(R.drawable.ic_bar_check);
                    profileIcon.setImageResource(R.drawable.ic_bar_check);
                    walletIcon.setImageResource(R.drawable.circle_yellow);
                    profileConnector.setImageResource(R.drawable.bg_green);
                    walletConnector.setImageResource(R.drawable.bg_green);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false reports that up navigation is not handled here.
     */
    @Override
    public boolean onSupportNavigateUp() {
        return false;
    }

    /**
     * Every exit path in the flow goes through this, so closing always uses the left_in/left_out
     * transition.
     */
    public void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /**
     * callbackManager is set in onCreate, which runs before any result arrives, so it is non-null
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_info);

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        if (rootLayout != null) {
            try {
                // A failure here is only logged, so the screen still builds.
                new ASSL(this, rootLayout, 1134, 720, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        titleText = findViewById(R.id.titleText);
        backButton = findViewById(R.id.backButton);
        nextButton = findViewById(R.id.btnNext);
        referralContainer = findViewById(R.id.referralContainer);
        fragmentContainer = findViewById(R.id.fragmentContainer);
        referralIcon = findViewById(R.id.referralIcon);
        referralConnector = findViewById(R.id.referralConnector);
        profileIcon = findViewById(R.id.profileIcon);
        profileBar = findViewById(R.id.profileBar);
        walletIcon = findViewById(R.id.walletIcon);
        profileConnector = findViewById(R.id.profileConnector);
        // Both connectors start hidden because updateStepVisibility only ever makes them visible.
        profileConnector.setVisibility(View.GONE);
        walletConnector = findViewById(R.id.walletConnector);
        walletConnector.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithAnimation();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the referral step, the flow ends only when both profile and wallet are
                // exactly 0. Any other combination, including a null status, opens the profile
                // step.
                if (getCurrentFragment() instanceof NewUserReferralFragment) {
                    if((Data.userData.getNewUserStatus().getProfileStatus() != null && Data.userData.getNewUserStatus().getProfileStatus() == 0) && (Data.userData.getNewUserStatus().getWalletStatus() != null && Data.userData.getNewUserStatus().getWalletStatus() == 0)) {
                        closeWithAnimation();
                    } else {
                        getTransactionUtils().openNewUserCompleteProfileFragment(NewUserFlow.this, getFragmentContainer());
                    }
                } else if (getCurrentFragment() instanceof NewUserCompleteProfileFragment) {
                    // A menu signup has no wallet step, so the profile step ends the flow.
                    if (fromMenuSignup) {
                        closeWithAnimation();
                    } else {
                        getTransactionUtils().openNewUserWalletFragment(NewUserFlow.this, getFragmentContainer());
                    }
                } else if (getCurrentFragment() instanceof NewUserWalletFragment) {
                    closeWithAnimation();
                }
            }
        });
        callbackManager = CallbackManager.Factory.create();
        // If the extra is present but false, no step is opened and updateStepVisibility is not
        // called.
        if (getIntent().hasExtra("menu_signup_tutorial")) {
            Bundle bundle = getIntent().getExtras();
            fromMenuSignup = bundle.getBoolean("menu_signup_tutorial", false);
            if (fromMenuSignup) {
                referralContainer.setVisibility(View.GONE);
                getTransactionUtils().openNewUserCompleteProfileFragment(this, getFragmentContainer());
            }
        } else {
            updateStepVisibility();
            // Opens the first step whose status is 1, in the order referral, profile, wallet. If
            // none is 1, the container stays empty and Next does nothing, since no instanceof
            // check matches.
            if (Data.userData.getNewUserStatus() != null) {
                if (Data.userData.getNewUserStatus().getReferralStatus() != null && Data.userData.getNewUserStatus().getReferralStatus() == 1) {
                    getTransactionUtils().openNewUserReferralFragment(NewUserFlow.this, getFragmentContainer());
                } else if (Data.userData.getNewUserStatus().getProfileStatus() != null && Data.userData.getNewUserStatus().getProfileStatus() == 1) {
                    getTransactionUtils().openNewUserCompleteProfileFragment(NewUserFlow.this, getFragmentContainer());
                } else if (Data.userData.getNewUserStatus().getWalletStatus() != null && Data.userData.getNewUserStatus().getWalletStatus() == 1) {
                    getTransactionUtils().openNewUserWalletFragment(NewUserFlow.this, getFragmentContainer());
                }
            }
        }
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getWalletIcon() {
        return walletIcon;
    }

    public RelativeLayout getFragmentContainer() {
        return fragmentContainer;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public boolean isFromMenuSignup() {
        return fromMenuSignup;
    }

    /**
     * Back closes the whole flow rather than returning to an earlier step.
     */
    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }
}
