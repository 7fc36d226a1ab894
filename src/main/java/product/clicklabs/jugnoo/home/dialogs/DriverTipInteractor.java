/*
 * Shows a dialog for adding, editing or removing a driver tip on a ride, and sends each change to
 * the EDIT_TIP endpoint. showTipDialog builds the dialog on its first call and reuses it later;
 * each call switches it between a read-only mode for an existing tip and an entry mode. Submitting
 * goes through validateAndSubmitTip, which may first send the user to add a card, and then through
 * submitTip. A successful request updates the cached ride data in Data.autoData, closes the dialog
 * and reports through Callback. The engagementId stored by showTipDialog or validateAndSubmitTip
 * is the one deleteTip later sends, so one of those must run first.
 */
package product.clicklabs.jugnoo.home.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.HashMap;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.AutoData;
import product.clicklabs.jugnoo.datastructure.PassengerScreenMode;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.PaymentActivity;
import product.clicklabs.jugnoo.wallet.models.PaymentActivityPath;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;
import product.clicklabs.jugnoo.widgets.PrefixedEditText;

public class DriverTipInteractor {

    /**
     * Built once on the first showTipDialog call and reused after that. It is null before then,
     * which is why every dismiss path checks it.
     */
    private Dialog tipDialog;
    private PrefixedEditText amountField;
    /**
     * Its tag holds TAG_EDIT or TAG_ADD, and that tag decides what a tap on it does.
     */
    public Button submitButton;

    private Activity activity;
    private Callback callback;
    /**
     * Mirrors the button tag as an int so the background tap handler can tell whether the dialog
     * is in entry mode.
     */
    private int selectedTag;
    /**
     * Created together with the dialog and keeps the currency from the first call; later calls
     * pass a new currency through updateCurrency.
     */
    private UpdateCurrencyDrawableWatcher currencyWatcher;
    // Button tags; compared by reference against the view's tag
    private static final Integer TAG_EDIT = 0;
    private static final Integer TAG_ADD = 1;
    /**
     * Set by showTipDialog and validateAndSubmitTip, and read by both network calls, including
     * deleteTip.
     */
    private String engagementId;

    public DriverTipInteractor(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Sends the tip amount for the stored engagement. The extra Stripe fields are added only when
     * the passenger screen is in the ride-end state.
     */
    private void submitTip(Double tipAmount, int paymentOption) {
        HashMap<String, String> params = new HashMap<>();
        params.put("engagement_id", engagementId);
        params.put("tip_amount", String.valueOf(tipAmount));
        if (HomeActivity.passengerScreenMode == PassengerScreenMode.P_RIDE_END) {
            // Sends the card-mandatory resource flag as 1 or 0.
            params.put("pay_via_stripe",
                    String.valueOf(activity.getResources().getBoolean(R.bool.is_card_mandatory_for_driver_tip) ? 1 : 0));
            // A stored value of "0" means no card is selected. card_id is sent only when the given
            // option equals the STRIPE_CARDS ordinal and a real card id is stored.
            String selectedCard = Prefs.with(activity).getString("selected_stripe_card", "0");
            if (paymentOption == PaymentOption.STRIPE_CARDS.getOrdinal() && !selectedCard.equalsIgnoreCase("0"))
                params.put("card_id", selectedCard);
        }
        new ApiCommon<FeedCommonResponse>(activity).showLoader(true)
                .execute(params, ApiName.EDIT_TIP, new APICommonCallback<FeedCommonResponse>() {
                    @Override
                    public void onSuccess(FeedCommonResponse feedCommonResponse, String message, int flag) {
                        // Each cached object is null-checked on its own, so the tip is written
                        // wherever ride data exists. The dialog then closes before the callback
                        // runs.
                        if(Data.autoData != null && Data.autoData.getDriverInfo() != null) {
                            Data.autoData.getDriverInfo().setTipAmount(tipAmount);
                        }
                        if(Data.autoData != null && Data.autoData.getEndRideData() != null){
                            Data.autoData.getEndRideData().setDriverTipAmount(tipAmount);
                        }
                        if(tipDialog != null && tipDialog.isShowing())
                            tipDialog.dismiss();
                        callback.onTipSet(tipAmount, engagementId);
                    }

                    @Override
                    public boolean onError(FeedCommonResponse feedCommonResponse, String message, int flag) {
                        return false;
                    }

                }
                );
    }

    /**
     * Stores the engagement id before anything else, so a later deleteTip targets the same ride
     * even when this call only opens the card prompt.
     */
    public void validateAndSubmitTip(double tipAmount, int paymentOption, String engagementId) {
        this.engagementId = engagementId;

        PaymentModeConfigData paymentModeConfigData = MyApplication.getInstance().getWalletCore().getConfigData(PaymentOption.STRIPE_CARDS.getOrdinal());
        // Blocks the tip when cards are mandatory and no Stripe card is saved, meaning the config
        // is null, its card list is null, or the list is empty. For example, an empty list shows
        // the prompt.
        if(activity.getResources().getBoolean(R.bool.is_card_mandatory_for_driver_tip)
                && (paymentModeConfigData == null || paymentModeConfigData.getCardsData() == null || paymentModeConfigData.getCardsData().size() <= 0)){
            DialogPopup.showOneButtonDialogWithListener(activity, "",
                    activity.getString(R.string.pay_tip_message), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the add-card flow for Stripe cards. In this branch the tip is
                            // not sent, so the user has to submit again after adding a card.
                            Intent intent = new Intent(activity, PaymentActivity.class);
                            intent.putExtra("paymentActivityPath", PaymentActivityPath.ADD_WALLET.getOrdinal());
                            intent.putExtra("wallet_type", PaymentOption.STRIPE_CARDS.getOrdinal());
                            intent.putExtra("add_card_driver_tip", true);
                            // The host activity gets the result back under request code 359.
                            activity.startActivityForResult(intent, 359);
                            activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
                        }
                    });
        }else {
            submitTip(tipAmount, paymentOption);
        }
    }

    /**
     * Asks the server to remove the tip for the stored engagement.
     */
    public void deleteTip() {
        HashMap<String, String> params = new HashMap<>();
        params.put("engagement_id", engagementId);
        params.put("is_delete", "1");
        new ApiCommon<FeedCommonResponse>(activity).showLoader(true)
                .execute(params, ApiName.EDIT_TIP, new APICommonCallback<FeedCommonResponse>() {
                                                 @Override
                                                 public void onSuccess(FeedCommonResponse feedCommonResponse, String message, int flag) {
                                                     // On success the driver-info tip becomes null while
                                                     // the end-ride tip becomes 0.0. The callback
                                                     // receives null as the amount.
                                                     if(Data.autoData != null && Data.autoData.getDriverInfo() != null){
                                                             Data.autoData.getDriverInfo().setTipAmount(null);
                                                         }
                                                     if(Data.autoData != null && Data.autoData.getEndRideData() != null){
                                                         Data.autoData.getEndRideData().setDriverTipAmount(0.0);
                                                     }

                                                     if(tipDialog != null && tipDialog.isShowing())
                                                         tipDialog.dismiss();
                                                     callback.onTipSet(null, engagementId);
                                                 }

                                                 @Override
                                                 public boolean onError(FeedCommonResponse feedCommonResponse, String message, int flag) {
                                                     return false;
                                                 }

                                             }
                );

    }

    /**
     * Closes the dialog without calling Callback.onCancel; only the cancel button reports a
     * cancel.
     */
    public void dismissDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * Any exception thrown while building or showing the dialog is caught and printed, so the
     * dialog can silently fail to appear.
     */
    public void showTipDialog(Double amount, String currency, String engagementId) {
        try {
            this.engagementId = engagementId;
            if (tipDialog == null) {
                tipDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                tipDialog.setContentView(R.layout.dialog_tip);
                amountField = tipDialog.findViewById(R.id.editTextAmount);
                TextView textView = tipDialog.findViewById(R.id.title);
                textView.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD);
                amountField.setTypeface(Fonts.getMediumTypeface(activity));
                submitButton = tipDialog.findViewById(R.id.submit_button);
                submitButton.setTypeface(Fonts.getMediumTypeface(activity));
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In read-only mode a tap does not delete anything. It unlocks the field,
                        // moves the cursor to the end, raises the keyboard and switches the button
                        // to submit.
                        if (view.getTag() != null && view.getTag() == TAG_EDIT) {
                            amountField.setEnabled(true);
                            amountField.setSelection(amountField.getText().toString().length());
                            submitButton.setTag(TAG_ADD);
                            selectedTag = TAG_ADD;
                            Utils.showSoftKeyboard(activity, amountField);
                            submitButton.setText(activity.getString(R.string.submit_tip));
                        } else {
                            try {
                                // Text such as "12.5" is sent as 12.5 with -1 as the payment
                                // option. Empty or non-numeric text throws NumberFormatException,
                                // which is caught here, so nothing is sent.
                                validateAndSubmitTip(Double.parseDouble(amountField.getText().toString().trim()), -1, engagementId);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                tipDialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                        callback.onCancel();
                    }
                });
                FrameLayout frameLayout = tipDialog.findViewById(R.id.parentLinear);
                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the dialog background raises the keyboard again only in entry
                        // mode. A disabled read-only field is left alone.
                        if (selectedTag == TAG_ADD) {
                            amountField.requestFocus();
                            Utils.showSoftKeyboard(activity, amountField);
                        }
                    }
                });
                // Attached only once, because this block runs only while the dialog is still null.
                currencyWatcher = new UpdateCurrencyDrawableWatcher(amountField, currency);
                amountField.addTextChangedListener(currencyWatcher);
                tipDialog.getWindow().getAttributes().dimAmount = 0.6f;
                tipDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Back presses and outside taps do not close the dialog. It closes only through
                // the cancel button, a successful request or dismissDialog.
                tipDialog.setCancelable(false);
                tipDialog.setCanceledOnTouchOutside(false);
            }

            // Applies the currency of this call to the reused watcher, since the one captured at
            // creation may be stale.
            currencyWatcher.updateCurrency(currency);

            // A positive amount opens read-only mode; for example, 20.0 is shown as "20.0" with
            // the field disabled. A null or zero amount opens an empty, editable field.
            if (amount != null && amount > 0) {
                amountField.setText(String.valueOf(amount));
                amountField.setEnabled(false);
                selectedTag = TAG_EDIT;
                submitButton.setTag(TAG_EDIT);
                submitButton.setText(activity.getString(R.string.delete_tip));
            } else {
                // Clearing the text fires the watcher with length 0, which brings back the hint
                // and removes the currency prefix drawable.
                amountField.setText(null);
                amountField.setEnabled(true);
                selectedTag = TAG_ADD;
                Utils.showSoftKeyboard(activity, amountField);
                submitButton.setTag(TAG_ADD);
                submitButton.setText(activity.getString(R.string.submit_tip));
            }

            tipDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onTipSet receives null after a deletion and the submitted amount after an add or edit.
     */
    public interface Callback {
        void onCancel();
        void onTipSet(Double tipAmount, String engagementId);
    }

    /**
     * Shows the currency marker only while the field holds text and shows the hint only while it
     * is empty. It switches only on the change from empty to non-empty and back.
     */
    class UpdateCurrencyDrawableWatcher implements TextWatcher {
        private String currency;
        private PrefixedEditText editField;
        /**
         * Length of the text before the latest edit, recorded by beforeTextChanged.
         */
        private Integer previousLength = 0;

        UpdateCurrencyDrawableWatcher(PrefixedEditText editField, String currency) {
            this.editField = editField;
            this.currency = currency;
        }

        /**
         * Refreshes the prefix only when the currency differs from the one last stored.
         */
        void updateCurrency(String currency) {
            if (!currency.equals(this.currency)) {
                this.currency = currency;
                editField.updatePrefix(currency);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Recorded before every edit so onTextChanged can tell that the field was empty just
            // before.
            previousLength = charSequence.length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Typing "5" into an empty field gives previousLength 0 and length 1, so the hint is
            // cleared and the prefix appears. Typing "0" next gives previousLength 1, so nothing
            // changes here.
            if (charSequence.length() > 0 && previousLength == 0) {
                editField.setHint(null);
                // The prefix is built from the currency symbol only when no text drawable exists
                // yet. Otherwise the existing drawable is put back, because clearing the field
                // removed it.
                if (editField.getTextDrawable() == null) {
                    editField.setPrefix(Utils.getCurrencySymbol(currency));
                } else {
                    editField.setCompoundDrawables(editField.getTextDrawable(), null, null, null);
                }
            } else if (charSequence.length() == 0) {
                // Runs whenever the text becomes empty, whatever its earlier length was.
                editField.setHint(R.string.enter_tip_hint);
                editField.setCompoundDrawables(null, null, null, null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
