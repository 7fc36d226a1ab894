/*
 * Links a wallet in two presses of one button, joined by the otpRequested flag. The first press
 * asks the server for an OTP. Its success sets the flag, shows the OTP field and relabels the
 * button, so the next press sends the entered OTP to link the wallet. Both requests go through
 * call, which adds the wallet type. A successful link asks PaymentActivity to fetch that wallet's
 * balance. showMessage can fill the OTP field from an SMS text.
 */
package product.clicklabs.jugnoo.wallet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.wallet.PaymentActivity;

/**
 * Links a wallet (Paytm, Mobikwik, Freecharge) to the account: the wallet sends an OTP to the user's phone,
 * the OTP entered (or read from the forwarded SMS by showMessage) confirms the link.
 */
public class AddWalletFragment extends Fragment {

    private static final String KEY_WALLET = "wallet_type";

    private int walletOption;
    /**
     * Stays false until the OTP request succeeds, and decides whether the button requests an OTP
     * or submits one.
     */
    private boolean otpRequested;
    private EditText editTextOtp;
    private Button buttonSubmit;

    public static AddWalletFragment newInstance(int walletOption) {
        AddWalletFragment fragment = new AddWalletFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WALLET, walletOption);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_wallet, container, false);
        walletOption = requireArguments().getInt(KEY_WALLET);
        ((TextView) rootView.findViewById(R.id.textViewTitle)).setText(MyApplication.getInstance().getWalletCore().getWalletLabel(walletOption));
        editTextOtp = rootView.findViewById(R.id.editTextOtp);
        buttonSubmit = rootView.findViewById(R.id.buttonSubmit);
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before an OTP is requested, the button only asks for one. Afterwards, an empty
                // field shows an error instead of sending a request.
                if (!otpRequested) {
                    call(ApiName.WALLET_REQUEST_OTP, new HashMap<String, String>());
                } else if (TextUtils.isEmpty(editTextOtp.getText().toString().trim())) {
                    editTextOtp.setError(getString(R.string.enter_otp));
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("otp", editTextOtp.getText().toString().trim());
                    call(ApiName.WALLET_LINK, params);
                }
            }
        });
        return rootView;
    }

    private void call(final ApiName apiName, HashMap<String, String> params) {
        // Every request carries the wallet type, so callers pass only their own fields, such as an
        // empty map for the OTP request.
        params.put("wallet_type", String.valueOf(walletOption));
        new ApiCommon<FeedCommonResponse>(requireActivity()).showLoader(true).execute(params, apiName,
                new APICommonCallback<FeedCommonResponse>() {
                    @Override
                    public void onSuccess(FeedCommonResponse response, String message, int flag) {
                        if (apiName == ApiName.WALLET_REQUEST_OTP) {
                            otpRequested = true;
                            editTextOtp.setVisibility(View.VISIBLE);
                            buttonSubmit.setText(R.string.verify);
                        } else {
                            ((PaymentActivity) requireActivity()).fetchWalletBalance(AddWalletFragment.class.getName(), walletOption);
                        }
                    }

                    @Override
                    public boolean onError(FeedCommonResponse response, String message, int flag) {
                        // A server error is shown as a one-button dialog with the server's
                        // message. The flag and the field stay as they were, so the same step can
                        // be tried again.
                        DialogPopup.showOneButtonMessageDialog(requireActivity(), "", message);
                        return true;
                    }
                });
    }

    /** Fills the OTP from a forwarded SMS. */
    public void showMessage(String message) {
        // Takes the first run of 4 to 8 digits that stands alone. In "OTP 482913, valid 10 min" it
        // finds 482913, because 10 is too short. A 9-digit run matches nowhere, because no word
        // boundary falls inside it.
        Matcher matcher = Pattern.compile("\\b\\d{4,8}\\b").matcher(message);
        // The field is null until onCreateView runs, so an SMS arriving before then is ignored.
        if (editTextOtp != null && matcher.find()) {
            editTextOtp.setText(matcher.group());
        }
    }
}
