/*
 * Shows the user's referral figures (referral count, reward count, earnings and a formatted
 * message) taken from the hosting ShareActivity's leaderboardActivityResponse. onCreateView
 * inflates the layout, casts the host to ShareActivity, sets fonts and binds the four value views,
 * then calls populateStats once. populateStats is public so it can be run again after the host
 * holds new data. It leaves the views unchanged while that response is null.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class ReferralActivityFragment extends Fragment {
    private View contentView;
    private LinearLayout rootLayout;
    private ShareActivity activity;

    private TextView referralCountView, rewardCountView, earningsView, messageView;

    /**
     * Needs onCreateView to have bound the views first; if it has not, the null view access
     * throws, and the exception is caught and printed, so nothing is shown.
     */
    public void populateStats() {
        try {
            if (activity.leaderboardActivityResponse != null) {
                referralCountView.setText(String.valueOf(activity.leaderboardActivityResponse.getReferralCount()));
                rewardCountView.setText(String.valueOf(activity.leaderboardActivityResponse.getRewardCount()));
                // The pattern "#" keeps no fraction digits and rounds half-even, so earnings of
                // 120.75 show as "121" and 12.5 shows as "12".
                DecimalFormat decimalFormat = new DecimalFormat("#");
                earningsView.setText(decimalFormat.format(activity.leaderboardActivityResponse.getEarnings()));
                // The message value is inserted into the localized template through String.format,
                // so the template must hold a matching format specifier.
                messageView.setText(String.format(activity.getResources().getString(R.string.sharefragment_referral_activity_message), activity.leaderboardActivityResponse.getMessageValue()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_referral_activity, container, false);
        // The cast throws ClassCastException if the fragment is hosted by any other activity, and
        // every later step reads fields of this activity.
        activity = (ShareActivity) getActivity();

        rootLayout = contentView.findViewById(R.id.rootLayout);
        try {
            if (rootLayout != null) {
                // Any failure in this ASSL setup is caught and printed so the view is still built
                // and returned.
                new ASSL(activity, rootLayout, 1134, 720, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView refersLbl, rewardsLbl, earningsLbl;
        refersLbl = contentView.findViewById(R.id.refers_lbl);
        refersLbl.setTypeface(Fonts.getRegularTypeface(activity));
        rewardsLbl = contentView.findViewById(R.id.rewards_lbl);
        rewardsLbl.setTypeface(Fonts.getRegularTypeface(activity));
        earningsLbl = contentView.findViewById(R.id.earnings_lbl);
        earningsLbl.setTypeface(Fonts.getRegularTypeface(activity));
        referralCountView = contentView.findViewById(R.id.referrals_count);
        referralCountView.setTypeface(Fonts.getRegularTypeface(activity));
        rewardCountView = contentView.findViewById(R.id.rewards_count);
        rewardCountView.setTypeface(Fonts.getRegularTypeface(activity));
        earningsView = contentView.findViewById(R.id.earnings_amount);
        earningsView.setTypeface(Fonts.getRegularTypeface(activity));
        messageView = contentView.findViewById(R.id.referral_message);
        messageView.setTypeface(Fonts.getRegularTypeface(activity));
        populateStats();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Passes the root layout to ASSL.releaseViews and then requests garbage collection;
            // errors are caught so destruction always completes.
            ASSL.releaseViews(rootLayout);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
