/*
 * Takes the phone number and country code from the intent, asks the server for a login code on
 * first creation and on each resend tap, and posts the typed code with the device token and Data's
 * coordinates. Both calls share commonParams and ResponseCallback, which dismisses the loading
 * box, runs SplashNewActivity's common flag check, and passes only ACTION_COMPLETE responses on to
 * onComplete. A verified code returns the raw response string with RESULT_OK and finishes.
 * Subclasses may replace requestOtp and verifyOtp while keeping the params and callback.
 */
package product.clicklabs.jugnoo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.HashMap;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.SettleUserDebt;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Verifies a phone number with the code the server sends to it; the login response goes back to
 * the caller as EXTRA_LOGIN_RESPONSE.
 */
public class OTPConfirmScreen extends BaseAppCompatActivity {

    /**
     * The caller sets the first two keys; the third carries the raw response JSON back.
     */
    public static final String EXTRA_PHONE_NO = "phone_no_verify", EXTRA_COUNTRY_CODE = "country_code",
            EXTRA_LOGIN_RESPONSE = "login_response";

    protected String phoneNo, countryCode;
    private EditText etOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_confirm);
        phoneNo = getIntent().getStringExtra(EXTRA_PHONE_NO);
        countryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
        ((TextView) findViewById(R.id.tvOtpPhone)).setText(phoneNo);
        etOtp = findViewById(R.id.etOtp);
        findViewById(R.id.ibOtpBack).setOnClickListener(v -> finish());
        findViewById(R.id.tvResendOtp).setOnClickListener(v -> requestOtp());
        findViewById(R.id.bVerifyOtp).setOnClickListener(v -> {
            String otp = etOtp.getText().toString().trim();
            // The code is trimmed first, so one made only of spaces counts as empty and sends
            // nothing.
            if (TextUtils.isEmpty(otp)) {
                etOtp.requestFocus();
                etOtp.setError(getString(R.string.code_can_not_be_empty));
            } else {
                verifyOtp(otp);
            }
        });
        // Only on a first creation, so a rotation does not send another code.
        if (savedInstanceState == null) {
            requestOtp();
        }
    }

    protected HashMap<String, String> commonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_no", phoneNo);
        params.put("country_code", countryCode);
        // The base params for both the request and the verification.
        params.put("client_id", Config.getAutosClientId());
        return params;
    }

    protected void requestOtp() {
        DialogPopup.showLoadingBox(this, getString(R.string.loading));
        RestClient.getApiService().generateLoginOtp(commonParams(), new ResponseCallback() {
            @Override
            void onComplete(String responseStr, JSONObject jObj) {
                // Shows the server's message, or an empty toast text when it has none.
                Utils.showToast(OTPConfirmScreen.this, jObj.optString("message", ""));
            }
        });
    }

    protected void verifyOtp(String otp) {
        HashMap<String, String> params = commonParams();
        params.put("login_otp", otp);
        // An empty device token is sent when none was saved.
        params.put("device_token", Prefs.with(this).getString("sp_device_token", ""));
        params.put("latitude", String.valueOf(Data.latitude));
        params.put("longitude", String.valueOf(Data.longitude));
        DialogPopup.showLoadingBox(this, getString(R.string.loading));
        RestClient.getApiService().verifyLoginOtp(params, new ResponseCallback() {
            @Override
            void onComplete(String responseStr, JSONObject jObj) {
                // The raw body goes back, not a parsed object, so the caller parses it itself.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_LOGIN_RESPONSE, responseStr));
                finish();
            }
        });
    }

    /** Shows the errors of a response; a completed one goes to onComplete. */
    protected abstract class ResponseCallback implements Callback<SettleUserDebt> {
        abstract void onComplete(String responseStr, JSONObject jObj);

        @Override
        public void success(SettleUserDebt settleUserDebt, Response response) {
            DialogPopup.dismissProgressDialog();
            try {
                // The body is read as raw bytes; a body of another type fails the cast and ends in
                // the catch below.
                String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                JSONObject jObj = new JSONObject(responseStr);
                // When the common check handled the flag it already logged out or showed a dialog,
                // so nothing more happens here.
                if (!SplashNewActivity.checkIfTrivialAPIErrors(OTPConfirmScreen.this, jObj)) {
                    if (jObj.optInt("flag") == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                        onComplete(responseStr, jObj);
                    } else {
                        // Any other flag shows the error text, falling back to the message, then
                        // to an empty string.
                        DialogPopup.showOneButtonMessageDialog(OTPConfirmScreen.this, "", jObj.optString("error", jObj.optString("message", "")));
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or an unreadable body is reported the same way as a lost
                // connection.
                e.printStackTrace();
                DialogPopup.showOneButtonMessageDialog(OTPConfirmScreen.this, "", getString(R.string.connection_lost_please_try_again));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The loading box is dismissed before the dialog, so the two never stack.
            DialogPopup.dismissProgressDialog();
            DialogPopup.showOneButtonMessageDialog(OTPConfirmScreen.this, "", getString(R.string.connection_lost_please_try_again));
        }
    }
}
