/*
 * Builds a bottom sheet with one row per enabled payment mode from the wallet's configs and
 * reports the tapped mode to the attached host. onAttach keeps the host as selector when it
 * implements CallbackPaymentOptionSelector, onCreateView fills the rows, and onCreateDialog
 * attaches a CommonPaymentOptionDialogBottomSheetCallback built with this dialog, which can read
 * the selector through getDialogPaymentSelector.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mimevo.home.CallbackPaymentOptionSelector;

import java.util.ArrayList;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.databinding.DialogCommonPaymentOptionsBinding;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;

/**
 * A sheet of the enabled payment modes for the host (a CallbackPaymentOptionSelector): a tap selects the
 * mode, closing the sheet tells the host it was closed.
 */
public class CommonPaymentOptionDialog extends BottomSheetDialogFragment {

    /**
     * Stays null when the host is not a CallbackPaymentOptionSelector; then a tap only closes the
     * sheet.
     */
    private CallbackPaymentOptionSelector selector;

    public static CallbackPaymentOptionSelector getDialogPaymentSelector(CommonPaymentOptionDialog dialog) {
        return dialog.selector;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof CallbackPaymentOptionSelector) {
            selector = (CallbackPaymentOptionSelector) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogCommonPaymentOptionsBinding binding = DialogCommonPaymentOptionsBinding.inflate(inflater, container, false);
        // A null list leaves the sheet with no rows; the configs are read again each time the view
        // is created.
        ArrayList<PaymentModeConfigData> configs = MyApplication.getInstance().getWalletCore().getPaymentModeConfigs();
        if (configs != null) {
            for (PaymentModeConfigData config : configs) {
                // Only a flag of exactly 1 shows the mode; 0 or any other value skips it.
                if (config.getEnabled() != 1) {
                    continue;
                }
                // A final local per pass, so each row's listener captures its own option rather
                // than the loop's last one.
                final PaymentOption option = PaymentOption.getPaymentOptionByValue(config.getPaymentOption());
                TextView row = (TextView) inflater.inflate(R.layout.list_item_partner_payment_option, binding.llPaymentOptions, false);
                row.setText(MyApplication.getInstance().getWalletCore().getPaymentLabel(requireActivity(), config.getPaymentOption()));
                // The host hears the choice first, then the sheet closes.
                row.setOnClickListener(v -> {
                    if (selector != null) {
                        selector.onPaymentOptionSelected(option);
                    }
                    dismiss();
                });
                binding.llPaymentOptions.addView(row);
            }
        }
        return binding.getRoot();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // BottomSheetDialogFragment creates a BottomSheetDialog, so the cast holds and its
        // behavior can take the sheet callback.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.getBehavior().addBottomSheetCallback(new CommonPaymentOptionDialogBottomSheetCallback(this));
        return dialog;
    }
}
