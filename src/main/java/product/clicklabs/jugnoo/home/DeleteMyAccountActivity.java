/*
 * Sends the user's account deletion request with the reason typed in. On success it records the
 * pending request in Prefs, returns RESULT_OK and finishes. The back button closes the screen
 * without a result.
 */
package product.clicklabs.jugnoo.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Prefs;

/**
 * Asks the server to delete the user's account, with the reason given; RESULT_OK once it took the request, which is then
 * pending (requested_for_account_deletion, as the login's app_config says it) until cancelled.
 */
public class DeleteMyAccountActivity extends AppCompatActivity {

    /**
     * Callers should start this with a result request if they want to learn that the deletion
     * request was accepted.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, DeleteMyAccountActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_my_account);
        // Going back finishes with no result set, so the caller sees the request as not made.
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("access_token", Data.userData.accessToken);
            // The reason is sent exactly as typed. An empty field is sent as an empty string.
            params.put("reason", ((EditText) findViewById(R.id.etReason)).getText().toString());
            new ApiCommon<FeedCommonResponse>(this).showLoader(true).execute(params, ApiName.DELETE_ACCOUNT_REQUEST, new APICommonCallback<FeedCommonResponse>() {
                @Override
                public void onSuccess(FeedCommonResponse response, String message, int flag) {
                    // The flag is saved as 1 before finishing, so other screens reading
                    // requested_for_account_deletion see the request as pending.
                    Prefs.with(DeleteMyAccountActivity.this).save("requested_for_account_deletion", 1);
                    // RESULT_OK is set before finish, so the caller receives it.
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public boolean onError(FeedCommonResponse response, String message, int flag) {
                    return false;
                }
            });
        });
    }
}
