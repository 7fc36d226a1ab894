/*
 * Builds one row per enabled payment mode from the wallet's config list, below a title and an
 * optional amount read from the arguments. Tapping a row asks the host activity, which must
 * implement Callback, for its payment option selector and passes it that row's option. Cash, and
 * any mode whose enabled value is not 1, gets no row. With no config list at all, only the title
 * and amount show.
 */
package product.clicklabs.jugnoo.promotion.fulltimepartner.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mimevo.home.CallbackPaymentOptionSelector;

import java.util.ArrayList;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;

/** The enabled payment modes, one row each; a tap pays with it through the host's selector. */
public class PaymentMethodsFragment extends Fragment {

    private Callback callback;

    /**
     * The values go into arguments so they survive the system recreating the fragment.
     */
    public static PaymentMethodsFragment newInstance(int engagementId, String title, boolean showAmount, String amountText, boolean forPartner) {
        PaymentMethodsFragment fragment = new PaymentMethodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("engagement_id", engagementId);
        bundle.putString("title", title);
        bundle.putBoolean("show_amount", showAmount);
        bundle.putString("amount_text", amountText);
        bundle.putBoolean("for_partner", forPartner);
        fragment.setArguments(bundle);
        return fragment;
    }

    public PaymentMethodsFragment() {
        super(R.layout.fragment_partner_payment_methods);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement Callback, so the failure
        // shows at attach time rather than at the first tap.
        callback = (Callback) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(requireArguments().getString("title"));
        TextView amountView = view.findViewById(R.id.tvAmount);
        amountView.setText(requireArguments().getString("amount_text"));
        // GONE rather than INVISIBLE, so a hidden amount takes no space.
        amountView.setVisibility(requireArguments().getBoolean("show_amount") ? View.VISIBLE : View.GONE);
        LinearLayout container = view.findViewById(R.id.llPaymentOptions);
        ArrayList<PaymentModeConfigData> configs = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
        // Returns after the title and amount are set, leaving the options container empty.
        if (configs == null) {
            return;
        }
        for (PaymentModeConfigData config : configs) {
            // Example: enabled 1 with a non-cash mode gets a row. Enabled 0 or 2 is skipped, and
            // so is cash even when enabled.
            if (config.getEnabled() != 1 || config.getPaymentOption() == PaymentOption.CASH.getOrdinal()) {
                continue;
            }
            // Resolved once per row, outside the listener, so each click hands over its own row's
            // option.
            final PaymentOption option = PaymentOption.getPaymentOptionByValue(config.getPaymentOption());
            // Inflated with the container as parent only for layout params; addView attaches it.
            // The layout's root must be a TextView for this cast to work.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.list_item_partner_payment_option, container, false);
            row.setText(MyApplication.getInstance().getWalletCore().getPaymentTitle(config.getPaymentOption(), requireActivity()));
            // The selector is fetched from the host at click time, not cached in this fragment.
            row.setOnClickListener(v -> callback.getPaymentOptionSelector().onPaymentOptionSelected(option));
            container.addView(row);
        }
    }

    public interface Callback {
        CallbackPaymentOptionSelector getPaymentOptionSelector();
    }
}
