/*
 * Shows a debt message with settle and cancel buttons, and settle calls the settle-user-debt API
 * with only the user's access token while a loader shows. On success the callback gets the amount
 * the dialog was opened with, not a value read from the response. On error the server's message
 * appears in a one-button dialog and no callback runs.
 */
package product.clicklabs.jugnoo.wallet;

import android.app.Activity;
import android.view.View;

import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.UserData;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;

/** Tells the user of a debt and settles it from the wallet on request; the callback hears a settled debt. */
public class UserDebtDialog {

    private final Activity activity;
    private final UserData userData;
    private final Callback callback;

    public UserDebtDialog(Activity activity, UserData userData, Callback callback) {
        this.activity = activity;
        this.userData = userData;
        this.callback = callback;
    }

    public void showUserDebtDialog(final double userDebt, String message) {
        // The title is empty and cancel gets a null listener, so cancelling starts no settlement
        // and no callback.
        DialogPopup.showDebtDialogSimple(activity, "", message, activity.getString(R.string.settle),
                activity.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        settleUserDebt(userDebt);
                    }
                }, null, true, false);
    }

    private void settleUserDebt(final double userDebt) {
        HashMap<String, String> params = new HashMap<>();
        // userData must not be null, since its token is read here.
        params.put("access_token", userData.accessToken);
        new ApiCommon<SettleUserDebt>(activity).showLoader(true).execute(params, ApiName.SETTLE_USER_DEBT,
                new APICommonCallback<SettleUserDebt>() {
                    @Override
                    public void onSuccess(SettleUserDebt response, String message, int flag) {
                        // The response body is ignored, and the debt passed on is the amount
                        // captured when the dialog was shown.
                        callback.onDebtSettled(userDebt);
                    }

                    @Override
                    public boolean onError(SettleUserDebt response, String message, int flag) {
                        DialogPopup.showOneButtonMessageDialog(activity, "", message);
                        return true;
                    }
                });
    }

    public interface Callback {
        void onDebtSettled(double payableAmount);
    }
}
