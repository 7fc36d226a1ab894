/*
 * Tops up the app's own wallet by the amount typed. The constructor hands the layout to Fragment,
 * which inflates it, and onViewCreated wires the buttons. An empty amount shows an error;
 * otherwise the trimmed text is sent to the server. On success the cash wallet balance is fetched
 * and the screen is left.
 */
package product.clicklabs.jugnoo.wallet.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.wallet.PaymentActivity;

/** Tops up the app's own wallet by the amount entered; the balance is fetched again once paid. */
public class WalletTopupFragment extends Fragment {

    public WalletTopupFragment() {
        // Passing the layout here lets Fragment inflate it itself, so only onViewCreated is
        // overridden.
        super(R.layout.fragment_wallet_topup);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final EditText editTextAmount = view.findViewById(R.id.editTextAmount);
        view.findViewById(R.id.imageViewBack).setOnClickListener(v -> requireActivity().onBackPressed());
        view.findViewById(R.id.buttonTopup).setOnClickListener(v -> {
            String amount = editTextAmount.getText().toString().trim();
            if (TextUtils.isEmpty(amount)) {
                editTextAmount.setError(getString(R.string.enter_amount));
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("amount", amount);
            new ApiCommon<FeedCommonResponse>(requireActivity()).showLoader(true).execute(params, ApiName.WALLET_TOPUP,
                    new APICommonCallback<FeedCommonResponse>() {
                        @Override
                        public void onSuccess(FeedCommonResponse response, String message, int flag) {
                            ((PaymentActivity) requireActivity()).fetchWalletBalance(WalletFragment.class.getName(), PaymentOption.CASH.getOrdinal());
                            // The balance fetch starts before the screen is left. It is tagged
                            // with WalletFragment's class name and the CASH option's code, not
                            // with this fragment's.
                            requireActivity().onBackPressed();
                        }

                        @Override
                        public boolean onError(FeedCommonResponse response, String message, int flag) {
                            // On failure the screen stays open with the typed amount, after
                            // showing the server's message.
                            DialogPopup.showOneButtonMessageDialog(requireActivity(), "", message);
                            return true;
                        }
                    });
        });
    }
}
