/*
 * Hosts the splash, login and onboarding fragments in one container, each put there by replace
 * under its simple class name so it can be found again. The state moves from SPLASH_INIT to
 * SPLASH_LS when the login screen is shown, to SPLASH_LOGIN_PHONE_NO on the first login press, and
 * to SPLASH_ONBOARDING when the verified login asks for it. Phone verification runs in
 * OTPConfirmScreen for a result; its raw response is parsed into the static loginResponseStr and
 * loginResponseData, the access token is saved, then either onboarding or the last client opens.
 * Static helpers let AuthChannelCallback set the in-progress flag, retry and show errors.
 */
package product.clicklabs.jugnoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;

import javax.inject.Inject;

import product.clicklabs.jugnoo.carpool.poolride.dependInj.ViewModelFactory;
import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.retrofit.model.LoginResponse;
import product.clicklabs.jugnoo.splash.fragments.LoginFragment;
import product.clicklabs.jugnoo.splash.fragments.SignupOnboardingFragment;
import product.clicklabs.jugnoo.splash.fragments.SplashFragment;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Prefs;

/**
 * The launcher: the splash (permission, token, login with a saved access token), then the login
 * screen, the phone verification and the signup onboarding; a signed-in user goes on through
 * AppSwitcher to the last opened client.
 */
public class SplashNewActivity extends BaseAppCompatActivity implements SplashFragment.InteractionListener,
        LoginFragment.InteractionListener, SignupOnboardingFragment.InteractionListener {

    /**
     * The fragments read this through getSplashState and getLoginState to choose what to show.
     */
    public enum State {
        SPLASH_INIT, SPLASH_LS, SPLASH_LOGIN_PHONE_NO, SPLASH_ONBOARDING
    }

    public enum RegisterationType {
        /**
         * Explicit codes passed to the onboarding fragment and compared in getEmailForType and
         * getNameForType.
         */
        EMAIL(0), FACEBOOK(1), GOOGLE(2);

        private final int kOrdinal;

        RegisterationType(int kOrdinal) {
            this.kOrdinal = kOrdinal;
        }

        public int getKOrdinal() {
            return kOrdinal;
        }
    }

    /**
     * Lets onActivityResult pick out the verification's result from any other.
     */
    private static final int REQUEST_CODE_OTP = 1201;

    /** The last login response, as received and as parsed; the onboarding builds the user from them. */
    public static String loginResponseStr = "";
    /**
     * Static, so other screens can read it after this activity ends; each login overwrites it.
     */
    public static LoginResponse loginResponseData;
    /** Extras handed to the client that opens after login. */
    public static Bundle switchAppData;

    @Inject
    ViewModelFactory viewModelFactory;

    private State state = State.SPLASH_INIT;
    private int registrationType = RegisterationType.EMAIL.getKOrdinal();
    /**
     * Blocks a second auth channel request while one is out; it is set here and cleared only
     * through setAuthInProgress.
     */
    private boolean authInProgress = false;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        progressView = findViewById(R.id.pbSplashLoading);
        // Marked before any fragment starts, for code that checks whether the splash was shown.
        Data.isSplashShown = true;
        Data.handleDeepLink(this, getIntent());
        // An intent without data leaves the earlier launchUri in place.
        if (getIntent().getData() != null) {
            Data.launchUri = getIntent().getData();
        }
        // Only on a first creation; after a recreation the fragment manager restores whatever
        // fragment was showing.
        if (savedInstanceState == null) {
            showFragment(SplashFragment.Companion.newInstance());
        }
    }

    /** Back on the splash (from the app's settings, say): it looks at the location permission again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        Fragment splash = getSupportFragmentManager().findFragmentByTag(SplashFragment.class.getSimpleName());
        // Only when the splash fragment is present and has its view, so the check never runs on a
        // fragment that is not laid out.
        if (splash instanceof SplashFragment && splash.getView() != null) {
            ((SplashFragment) splash).checkPermissionState();
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flSplashContainer, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    private LoginFragment getLoginFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getSimpleName());
        // Null when the login fragment is not showing.
        return fragment instanceof LoginFragment ? (LoginFragment) fragment : null;
    }

    // ---- auth channel: the server's login settings, fetched before the login screen ----

    private void fetchAuthChannel(Activity activity, boolean retryOnFailure, boolean showError) {
        // A request already out makes later calls return at once, so repeated taps send one
        // request.
        if (authInProgress) {
            return;
        }
        authInProgress = true;
        DialogPopup.showLoadingBox(activity, getString(R.string.loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", Config.getAutosClientId());
        params.put("device_type", "0");
        // Coordinates from the location fetcher, which gives the saved or fallback ones when no
        // fix exists.
        params.put("latitude", String.valueOf(getLocationFetcher().getLatitude()));
        params.put("longitude", String.valueOf(getLocationFetcher().getLongitude()));
        RestClient.getApiService().fetchAuthChannel(params, new AuthChannelCallback(this, activity, retryOnFailure, showError));
    }

    static void setAuthInProgress(SplashNewActivity activity, boolean inProgress) {
        activity.authInProgress = inProgress;
    }

    /** After a failed fetch, the one retry; its failure shows the error. */
    static void retryAuthChannel(SplashNewActivity activity) {
        // retryOnFailure is false, so a failed retry shows its error instead of trying once more.
        activity.fetchAuthChannel(activity, false, true);
    }

    static void showAuthChannelError(final SplashNewActivity activity, boolean showError) {
        // With showError false a failure is silent; the dialog's button starts a fresh fetch that
        // shows its own error and does not retry.
        if (showError) {
            DialogPopup.showOneButtonDialogWithListener(activity, "", activity.getString(R.string.connection_lost_please_try_again),
                    v -> activity.fetchAuthChannel(activity, false, true));
        }
    }

    void proceedAfterAuth(Activity activity, boolean retryOnFailure, boolean showError) {
        // Set before the login fragment is made, so it reads SPLASH_LS as it builds.
        state = State.SPLASH_LS;
        showFragment(LoginFragment.Companion.create());
    }

    // ---- the one check of the common error flags of a response ----

    /**
     * Handles the flags every screen treats alike: an invalid access token logs the user out, and
     * SHOW_ERROR_MESSAGE / SHOW_MESSAGE show the response's text. Returns true when it handled the
     * response.
     */
    public static boolean checkIfTrivialAPIErrors(Activity activity, JSONObject jObj) {
        // A missing flag counts as ACTION_COMPLETE, so a response without one is left to the
        // caller; missing texts become "".
        int flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal());
        return checkIfTrivialAPIErrors(activity, flag, jObj.optString("error", ""), jObj.optString("message", ""));
    }

    public static boolean checkIfTrivialAPIErrors(Activity activity, int flag, String error, String message) {
        // An invalid token is checked first; any flag other than these three returns false, so the
        // caller handles it.
        if (flag == ApiResponseFlags.INVALID_ACCESS_TOKEN.getOrdinal()) {
            HomeActivity.logoutUser(activity);
            return true;
        } else if (flag == ApiResponseFlags.SHOW_ERROR_MESSAGE.getOrdinal()) {
            DialogPopup.showOneButtonMessageDialog(activity, "", error);
            return true;
        } else if (flag == ApiResponseFlags.SHOW_MESSAGE.getOrdinal()) {
            DialogPopup.showOneButtonMessageDialog(activity, "", message);
            return true;
        }
        return false;
    }

    // ---- SplashFragment.InteractionListener ----

    /** The saved access token signed in; ApiLoginUsingAccessToken has read the user into Data. */
    @Override
    public void onLoginResponse(String message, LoginResponse userData, String accessToken) {
        // Only the parsed response is stored; loginResponseStr keeps its earlier value.
        loginResponseData = userData;
        openLastClient();
    }

    @Override
    public void setLoading(boolean show) {
        // Drives the activity-wide progress view, shared by the splash and the onboarding through
        // setLoadingState.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoginRequired() {
        // A required login takes the same path as openHome.
        openHome();
    }

    /** Without a signed-in user: the login screen, after the server's login settings. */
    @Override
    public void openHome() {
        // The first failure is silent and retried once; only the retry's failure shows an error.
        fetchAuthChannel(this, true, false);
    }

    @Override
    public State getSplashState() {
        return state;
    }

    @Override
    public boolean canShowRetry() {
        // The splash offers no retry of its own.
        return false;
    }

    // ---- LoginFragment.InteractionListener ----

    @Override
    public State getLoginState() {
        return state;
    }

    /** No number of its own: the login then shows the number last sent to verification, with the country code it was sent with. */
    @Override
    public String getPhoneNumber() {
        return "";
    }

    /**
     * The first press shows the phone field; with the field shown, the number typed there goes to
     * the phone verification.
     */
    @Override
    public void startDefaultLogin(String phone) {
        LoginFragment loginFragment = getLoginFragment();
        // Two-step: from SPLASH_LS the first press switches to SPLASH_LOGIN_PHONE_NO and updates
        // the fragment; only a press in that state with the fragment present reads the number.
        // Without a login fragment the state still changes.
        if (state != State.SPLASH_LOGIN_PHONE_NO || loginFragment == null) {
            state = State.SPLASH_LOGIN_PHONE_NO;
            if (loginFragment != null) {
                loginFragment.updateForState(state);
            }
            return;
        }
        // The country code is put in front of the number, e.g. "+1" and "5550100" give
        // "+15550100", and the code is also sent on its own.
        String countryCode = ((TextView) loginFragment.findCachedView(R.id.tvCountryCode)).getText().toString();
        String number = ((EditText) loginFragment.findCachedView(R.id.editTextPhoneNumber)).getText().toString().trim();
        // An empty number does nothing and shows no error.
        if (!TextUtils.isEmpty(number)) {
            startPhoneVerification(this, countryCode + number, countryCode);
        }
    }

    @Override
    public void startPhoneVerification(Activity activity, String fullPhone, String countryCode) {
        // Saved before the launch, so they stay even if the verification is abandoned.
        Prefs.with(activity).save("last_phone_number_saved", fullPhone);
        Prefs.with(activity).save("last_country_code_saved", countryCode);
        Intent intent = new Intent(activity, OTPConfirmScreen.class);
        intent.putExtra(OTPConfirmScreen.EXTRA_PHONE_NO, fullPhone);
        intent.putExtra(OTPConfirmScreen.EXTRA_COUNTRY_CODE, countryCode);
        // The result returns to the activity passed in; only when that is this one does
        // onActivityResult below receive it.
        activity.startActivityForResult(intent, REQUEST_CODE_OTP);
    }

    @Override
    public void onFacebookLogin() {
        // Only the registration type changes; the login still goes through the phone flow, and the
        // type later reaches the onboarding.
        registrationType = RegisterationType.FACEBOOK.getKOrdinal();
        startDefaultLogin("");
    }

    @Override
    public void onGoogleLogin() {
        registrationType = RegisterationType.GOOGLE.getKOrdinal();
        startDefaultLogin("");
    }

    @Override
    public void onNotpLogin(String userName, String phoneNumber, String countryCode) {
        // Goes straight to verification with the number as given, without the two-step press.
        startPhoneVerification(this, phoneNumber, countryCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled verification or one without data is ignored, leaving the login screen as it
        // was.
        if (requestCode == REQUEST_CODE_OTP && resultCode == RESULT_OK && data != null) {
            try {
                loginResponseStr = data.getStringExtra(OTPConfirmScreen.EXTRA_LOGIN_RESPONSE);
                // Parsed twice: Gson fills the typed object, and JSONObject reads the token and
                // the onboarding flag.
                loginResponseData = new Gson().fromJson(loginResponseStr, LoginResponse.class);
                JSONObject jObj = new JSONObject(loginResponseStr);
                // A response without a token saves "".
                String token = jObj.optString("access_token", "");
                AccessTokenGenerator.saveAuthToken(this, token);
                // A value of 1 opens onboarding with the registration type; any other value, or
                // none, signs in directly.
                if (jObj.optInt("signup_onboarding", 0) == 1) {
                    state = State.SPLASH_ONBOARDING;
                    showFragment(SignupOnboardingFragment.Companion.newInstance(registrationType));
                } else {
                    onLoggedIn();
                }
            } catch (Exception e) {
                // Bad or missing JSON leaves the state unchanged and shows the connection dialog.
                e.printStackTrace();
                DialogPopup.showOneButtonMessageDialog(this, "", getString(R.string.connection_lost_please_try_again));
            }
        }
    }

    private void onLoggedIn() {
        // Fills Data from the saved response with Data's current coordinates before switching, so
        // the client opens with the user in place.
        new JSONParser().parseUserData(this, loginResponseStr, loginResponseData, new LatLng(Data.latitude, Data.longitude));
        openLastClient();
    }

    private void openLastClient() {
        // Hides the progress view before handing off to the next client.
        setLoading(false);
        // The client id from Config decides which client opens; the launch URI and switchAppData
        // are passed on to it.
        MyApplication.getInstance().getAppSwitcher().switchApp(this, Config.getClientId(this), Data.launchUri,
                new LatLng(Data.latitude, Data.longitude), switchAppData);
    }

    // ---- SignupOnboardingFragment.InteractionListener ----

    @Override
    public void onOnboardingSkipped() {
        // Skipping ends the same way as finishing the signup.
        openLastClient();
    }

    @Override
    public void onSignupComplete() {
        openLastClient();
    }

    @Override
    public String getEmailForType(int type) {
        // Only a Google signup with an account in Data gives an email; email and Facebook signups
        // get "".
        if (type == RegisterationType.GOOGLE.getKOrdinal() && Data.googleAccount != null) {
            return Data.googleAccount.getEmail();
        }
        return "";
    }

    @Override
    public String getNameForType(int type) {
        // Same rule as the email: a display name only for Google with an account present.
        if (type == RegisterationType.GOOGLE.getKOrdinal() && Data.googleAccount != null) {
            return Data.googleAccount.getDisplayName();
        }
        return "";
    }

    @Override
    public String getAccessToken() {
        return AccessTokenGenerator.getAccessTokenPair(this).first; // the one saved at sign-in: it stands when the screen is made again
    }

    @Override
    public void setLoadingState(boolean loading) {
        // The onboarding's loading shows on the same progress view as the splash.
        setLoading(loading);
    }
}
