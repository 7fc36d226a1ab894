/*
 * Reuses OTPConfirmScreen's layout, empty-code check and response handling, but sends no code
 * itself and verifies through verifyUpdatedPhone with the access token added. On success it shows
 * the server's message and finishes without setting a result.
 */
package product.clicklabs.jugnoo;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Utils;

/** Verifies the new phone number of the signed-in user; the code was sent when the profile was updated. */
public class PhoneNoOTPConfirmScreen extends OTPConfirmScreen {

    @Override
    protected void requestOtp() {
    }

    @Override
    protected void verifyOtp(String otp) {
        HashMap<String, String> params = commonParams();
        // Requires a signed-in user; Data.userData must be set.
        params.put("access_token", Data.userData.accessToken);
        params.put("login_otp", otp);
        DialogPopup.showLoadingBox(this, getString(R.string.loading));
        RestClient.getApiService().verifyUpdatedPhone(params, new ResponseCallback() {
            @Override
            void onComplete(String responseStr, JSONObject jObj) {
                // The response is not returned to the caller, only its message is shown.
                Utils.showToast(PhoneNoOTPConfirmScreen.this, jObj.optString("message", ""));
                finish();
            }
        });
    }
}
