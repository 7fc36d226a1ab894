/*
 * Hosts the referral screens in one container and keeps the latest leaderboard reply in a public
 * field. openLeaderboard and refreshLeaderboard both run fetchLeaderboard, differing only in
 * whether a missing leaderboard fragment gets added. openReferralDetails asks the referrals
 * fragment for one tab's items and lists them as text in a dialog.
 */
package product.clicklabs.jugnoo.promotion;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.promotion.fragments.ReferralLeaderboardFragment;
import product.clicklabs.jugnoo.promotion.fragments.ReferralsFragment;
import product.clicklabs.jugnoo.promotion.models.LeaderboardActivityResponse;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.LeaderboardResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Invite friends: the referral screen, with the leaderboard and the referral details it opens. Extra
 * "isForC2D" opens the driver referral at once.
 */
public class ShareActivity extends BaseAppCompatActivity {

    public LeaderboardResponse leaderboardResponse;
    public LeaderboardActivityResponse leaderboardActivityResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        findViewById(R.id.imageViewBack).setOnClickListener(v -> onBackPressed());
        // Only on a fresh start: after recreation the fragment manager restores ReferralsFragment,
        // and adding again would stack a second copy.
        if (savedInstanceState == null) {
            // Without the isForC2D extra the flag is false.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, ReferralsFragment.newInstance(getIntent().getBooleanExtra("isForC2D", false)),
                            ReferralsFragment.class.getName())
                    .commit();
        }
    }

    public void openLeaderboard() {
        fetchLeaderboard(true);
    }

    public void refreshLeaderboard() {
        fetchLeaderboard(false);
    }

    private void fetchLeaderboard(final boolean open) {
        // Each call shows one loading dialog, and both callbacks dismiss it.
        DialogPopup.showLoadingDialog(this, getString(R.string.loading));
        // Sends the user's access token, so Data.userData must be set.
        RestClient.getApiService().getLeaderboard(Data.userData.accessToken, new Callback<LeaderboardResponse>() {
            @Override
            public void success(LeaderboardResponse response, Response r) {
                DialogPopup.dismissProgressDialog();
                // Stored first, so the field already holds the new reply when the fragment is
                // reloaded or added.
                leaderboardResponse = response;
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReferralLeaderboardFragment.class.getName());
                // An attached leaderboard is reloaded in place whatever open is; with none
                // attached, a refresh stops here and an open adds it.
                if (fragment != null) {
                    ((ReferralLeaderboardFragment) fragment).reloadLeaderboard();
                } else if (open) {
                    // commitAllowingStateLoss, because the reply can arrive after the activity
                    // saved its state, when commit would throw.
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, new ReferralLeaderboardFragment(), ReferralLeaderboardFragment.class.getName())
                            .addToBackStack(ReferralLeaderboardFragment.class.getName())
                            .commitAllowingStateLoss();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                // Every failure shows the same connection message, whatever the error.
                DialogPopup.showOneButtonMessageDialog(ShareActivity.this, "", getString(R.string.connection_lost_please_try_again));
            }
        });
    }

    /** Lists the people referred (0), all the money earned (1) or today's (2). */
    public void openReferralDetails(int index) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ReferralsFragment.class.getName());
        // Does nothing if ReferralsFragment is not attached under its class-name tag.
        if (fragment == null) {
            return;
        }
        List<Object> items = ((ReferralsFragment) fragment).getTabList(index);
        CharSequence[] lines = new CharSequence[items.size()];
        for (int i = 0; i < lines.length; i++) {
            // String.valueOf turns a null item into "null" and others into their toString text.
            lines[i] = String.valueOf(items.get(i));
        }
        // Lines are for display only: no item listener is set.
        new AlertDialog.Builder(this).setItems(lines, null).setPositiveButton(android.R.string.ok, null).show();
    }
}
