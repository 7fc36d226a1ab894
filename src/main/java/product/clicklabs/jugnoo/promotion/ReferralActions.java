/*
 * Static helpers around the referral data on the global user object: two send the referral message
 * as plain text through share intents, and update asks the server for referral stats and writes
 * them back into that object. Every call reads Data.userData afresh; nothing is cached here.
 */
package product.clicklabs.jugnoo.promotion;

import android.app.Activity;
import android.content.Intent;

import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.promotion.models.ReferralTxnResponse;

/** Sharing the user's referral message, and refreshing the referral figures. */
public class ReferralActions {

    private static String getMessage() {
        // Precondition: Data.userData and its referral messages are set.
        return Data.userData.getReferralMessages().message;
    }

    public static void shareToWhatsapp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Pinned to the WhatsApp package, so no chooser is shown and only that app can take the
        // text.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, getMessage());
        activity.startActivity(intent);
    }

    /** The system's share sheet; subject may be null. */
    public static void shareToOtherApps(Activity activity, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, getMessage());
        // The chooser, titled share_via, lets the user pick the target on each share.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)));
    }

    /** Refreshes the referral figures kept in the user's referral messages. */
    public static void update(Activity activity) {
        // Returns quietly when Data.userData is null or referral data is disabled; the referral
        // messages object itself must exist.
        if (Data.userData == null || !Data.userData.getReferralMessages().isReferralDataEnabled()) {
            return;
        }
        // An empty parameter map goes to the endpoint named REFERRAL_INFO.
        new ApiCommon<ReferralTxnResponse>(activity).execute(new HashMap<String, String>(), ApiName.REFERRAL_INFO,
                new APICommonCallback<ReferralTxnResponse>() {
                    @Override
                    public void onSuccess(ReferralTxnResponse response, String message, int flag) {
                        ReferralTxnResponse.Stats stats = response.getData();
                        // Writes only when all three stats are present, so a partial reply leaves
                        // the count and both totals as they were, still matching each other.
                        if (stats != null && stats.getReferralsCount() != null && stats.getReferralEarnedTotal() != null
                                && stats.getReferralEarnedToday() != null) {
                            Data.userData.getReferralMessages().referralsCount = stats.getReferralsCount();
                            Data.userData.getReferralMessages().referralEarnedTotal = stats.getReferralEarnedTotal();
                            Data.userData.getReferralMessages().referralEarnedToday = stats.getReferralEarnedToday();
                        }
                    }

                    @Override
                    public boolean onError(ReferralTxnResponse response, String message, int flag) {
                        return true;
                    }
                });
    }
}
