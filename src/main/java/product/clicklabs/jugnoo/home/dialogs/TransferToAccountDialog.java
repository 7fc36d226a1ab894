/*
 * Shows a formatted currency amount and leaves the decision to the host activity. newInstance
 * packs the currency and amount into the arguments, and onAttach casts the host to Callback.
 * onViewCreated fills in the amount and wires both buttons, each of which dismisses first.
 * Transfer passes the same currency and amount on to showWithdrawDialog, and cancel calls
 * onNoOpAction.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Utils;

/** Offers to transfer the partner's earnings to the bank account; the host asks once more before it. */
public class TransferToAccountDialog extends DialogFragment {

    private Callback callback;

    public static TransferToAccountDialog newInstance(String currency, double amount) {
        TransferToAccountDialog dialog = new TransferToAccountDialog();
        Bundle bundle = new Bundle();
        bundle.putString("currency", currency);
        bundle.putDouble("amount", amount);
        dialog.setArguments(bundle);
        return dialog;
    }

    public TransferToAccountDialog() {
        // Passing the layout id lets Fragment inflate the view itself, which is why there is no
        // onCreateView.
        super(R.layout.dialog_transfer_to_account);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement Callback. The
        // failure therefore shows when the dialog attaches, not at the first click.
        callback = (Callback) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String currency = requireArguments().getString("currency");
        final double amount = requireArguments().getDouble("amount");
        ((TextView) view.findViewById(R.id.tvAmount)).setText(Utils.formatCurrencyAmount(currency, amount));
        view.findViewById(R.id.btnTransfer).setOnClickListener(v -> {
            dismiss();
            callback.showWithdrawDialog(currency, amount);
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            dismiss();
            callback.onNoOpAction();
        });
    }

    public interface Callback {
        void showWithdrawDialog(String currency, double amount);

        void onNoOpAction();
    }
}
