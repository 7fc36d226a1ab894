/*
 * Adds money to a linked wallet in two presses of one button, tracked by viewState. The first
 * press with an amount records it as confirmedAmount and shows a confirmation. A second press with
 * the same amount sends it to the server, while a changed amount shows the confirmation again.
 * refreshView puts the screen back to the balance state and is called at start, after a failed
 * request and by the host. A successful payment asks PaymentActivity to fetch the wallet's
 * balance.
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

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.wallet.PaymentActivity;

/**
 * Adds money to a linked wallet (Paytm, Mobikwik, Freecharge). View state 1 is the balance with the amount to
 * add; state 0 is the confirmation of that amount, which back (refreshView) leaves for state 1.
 */
public class WalletRechargeFragment extends Fragment {

    private static final String KEY_WALLET = "wallet_type";

    private int walletOption;
    /**
     * Starts at 1, the balance state, and is set to 0 when a confirmation is shown.
     */
    private int viewState = 1;
    /**
     * The amount the shown confirmation is for, compared with the field on the next press.
     */
    private String confirmedAmount;
    private TextView textViewBalance, textViewConfirm;
    private EditText editTextAmount;
    private Button buttonAddMoney;

    public static WalletRechargeFragment newInstance(int walletOption) {
        WalletRechargeFragment fragment = new WalletRechargeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WALLET, walletOption);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_recharge, container, false);
        walletOption = requireArguments().getInt(KEY_WALLET);
        ((TextView) rootView.findViewById(R.id.textViewTitle)).setText(MyApplication.getInstance().getWalletCore().getWalletLabel(walletOption));
        textViewBalance = rootView.findViewById(R.id.textViewBalance);
        textViewConfirm = rootView.findViewById(R.id.textViewConfirm);
        editTextAmount = rootView.findViewById(R.id.editTextAmount);
        buttonAddMoney = rootView.findViewById(R.id.buttonAddMoney);
        // The amount is prefilled from the host's rechargeValue only when the host is a
        // PaymentActivity.
        if (getActivity() instanceof PaymentActivity) {
            editTextAmount.setText(((PaymentActivity) getActivity()).rechargeValue);
        }
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        buttonAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = editTextAmount.getText().toString().trim();
                if (TextUtils.isEmpty(amount)) {
                    editTextAmount.setError(getString(R.string.enter_amount));
                } else if (viewState == 1 || !amount.equals(confirmedAmount)) {
                    viewState = 0;
                    confirmedAmount = amount;
                    textViewConfirm.setText(getString(R.string.add_money_confirm, amount));
                    textViewConfirm.setVisibility(View.VISIBLE);
                } else {
                    addMoney(amount);
                }
            }
        });
        // Sets the balance text and hides the confirmation now that the views exist.
        refreshView();
        return rootView;
    }

    private void addMoney(String amount) {
        HashMap<String, String> params = new HashMap<>();
        params.put("wallet_type", String.valueOf(walletOption));
        params.put("amount", amount);
        new ApiCommon<FeedCommonResponse>(requireActivity()).showLoader(true).execute(params, ApiName.WALLET_ADD_MONEY,
                new APICommonCallback<FeedCommonResponse>() {
                    @Override
                    public void onSuccess(FeedCommonResponse response, String message, int flag) {
                        ((PaymentActivity) requireActivity()).fetchWalletBalance(WalletRechargeFragment.class.getName(), walletOption);
                    }

                    @Override
                    public boolean onError(FeedCommonResponse response, String message, int flag) {
                        DialogPopup.showOneButtonMessageDialog(requireActivity(), "", message);
                        // After a failure the screen goes back to state 1, so the next press asks
                        // for confirmation again.
                        refreshView();
                        return true;
                    }
                });
    }

    /**
     * Lets the host tell whether a confirmation is showing (0) or not (1).
     */
    public int getViewState() {
        return viewState;
    }

    public void refreshView() {
        viewState = 1;
        // refreshView can be called before onCreateView. In that case only viewState is reset, and
        // the balance is drawn later by the call in onCreateView.
        if (textViewBalance != null) {
            textViewBalance.setText(MyApplication.getInstance().getWalletCore().getWalletBalanceText(walletOption));
            textViewConfirm.setVisibility(View.GONE);
        }
    }
}
