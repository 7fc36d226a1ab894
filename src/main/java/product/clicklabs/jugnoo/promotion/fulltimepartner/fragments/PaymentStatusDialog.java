/*
 * A dialog fragment that shows whether a partner payment went through, using the outcome and
 * partner id that newInstance put in the arguments. The OK button closes it, and after a success
 * also finishes the host activity. Back does the same through onCancel. After a paid status the
 * user leaves the screen either way, while an unpaid status leaves them where they were.
 */
package product.clicklabs.jugnoo.promotion.fulltimepartner.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import product.clicklabs.jugnoo.R;

/** The partner payment's outcome: paid (the partner id shown), or not paid. */
public class PaymentStatusDialog extends DialogFragment {

    public static PaymentStatusDialog newInstance(boolean isPaymentSuccess, int partnerId) {
        PaymentStatusDialog dialog = new PaymentStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", isPaymentSuccess);
        bundle.putInt("partner_id", partnerId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public PaymentStatusDialog() {
        super(R.layout.dialog_partner_payment_status);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once here and captured by the OK listener below.
        boolean success = requireArguments().getBoolean("success");
        ((TextView) view.findViewById(R.id.tvStatus)).setText(success
                ? getString(R.string.partner_payment_success, requireArguments().getInt("partner_id"))
                : getString(R.string.partner_payment_failed));
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            // When success is false, only the dialog closes.
            dismiss();
            if (success) {
                requireActivity().finish();
            }
        });
    }

    /** Back on a paid status leaves the paid partnership's screen, as OK does. */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // OK calls dismiss, which does not trigger onCancel, so the OK path and this path never
        // both finish the activity.
        if (requireArguments().getBoolean("success")) {
            requireActivity().finish();
        }
    }
}
