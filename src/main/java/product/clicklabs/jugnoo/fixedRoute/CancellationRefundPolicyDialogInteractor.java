/*
 * Builds and shows a full-screen dialog listing three cancellation time slabs and the refund each
 * gives for a booking amount. showPolicyDialog, also reached through show, binds the text views,
 * fills them from the first PolicyData entry of the model and wires the accept button, which
 * dismisses the dialog and notifies the Callback. Back presses and touches outside are disabled,
 * leaving the accept button as the way to close it.
 */
package product.clicklabs.jugnoo.fixedRoute;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fixedRoute.model.CancellationPolicyModel;
import product.clicklabs.jugnoo.fixedRoute.model.PolicyData;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class CancellationRefundPolicyDialogInteractor {
    private Activity activity;
    private Callback callback;
    private CancellationPolicyModel policyModel;


    /**
     * onPolicyAccepted has an empty default, so an implementation may override nothing.
     */
    public interface Callback {
        default void onPolicyAccepted() {}
    }

    public TextView titleText;
    private TextView firstPolicyText;
    private TextView firstRefundText;
    private  TextView secondPolicyText;
    private TextView secondRefundText;
    private TextView thirdPolicyText;
    private TextView thirdRefundText;
    /**
     * Amount the slab percentages are applied to; boxed, so it can be null, which is caught while
     * the texts are filled.
     */
    private  Double amount;

    private Dialog dialog;




    // Public constructor
    public CancellationRefundPolicyDialogInteractor(Activity activity,CancellationPolicyModel policyModel,Double amount, Callback callback) {
        // Values stored here are overwritten by whatever show or showPolicyDialog receives.
        this.activity = activity;
        this.callback = callback;
        this.policyModel = policyModel;
        this.amount=amount;

    }


    /**
     * Shows the cancellation charges policy dialog.
     */
    public void show(CancellationPolicyModel policyModel, Double amount) {
        showPolicyDialog(policyModel, amount);
    }

    public void showPolicyDialog(CancellationPolicyModel policyModel,Double amount) {
        this.policyModel = policyModel;
        this.amount=amount;
        // A new Dialog is built on each call and replaces the dialog field, so an earlier one is
        // no longer reachable from this object.
        dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.dialog_cancelation_charges_policy);

        titleText =  dialog.findViewById(R.id.policyTitleText);
        titleText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);

        // bindings
        firstPolicyText = dialog.findViewById(R.id.firstPolicyText);
        firstPolicyText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        firstRefundText = dialog.findViewById(R.id.firstRefundText);
        secondPolicyText = dialog.findViewById(R.id.secondPolicyText);
        secondPolicyText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        secondRefundText = dialog.findViewById(R.id.secondRefundText);
        thirdPolicyText = dialog.findViewById(R.id.thirdPolicyText);
        thirdPolicyText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        thirdRefundText = dialog.findViewById(R.id.thirdRefundText);

        // set data
        try {
            // Every slab reads index 0 of getPolicyData(); an empty or null list throws here and
            // lands in the catch below.
            String cancellationChargesTemp = "Cancelling before ".concat(policyModel.getPolicyData().get(0).getFirstSlabTime())
                    .concat(" mins\nRefund money will be ").concat(policyModel.getPolicyData().get(0).getFirstSlabRefund());
            firstPolicyText.setText(cancellationChargesTemp);
            // Refund is percent / 100.0 × amount, e.g. 50 and 200 give 100.0; the 100.0 literal
            // keeps the division in floating point.
            Double refundFirst = ((policyModel.getPolicyData().get(0).getFirstSlabPercent())/100.0*amount);
            firstRefundText.setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(),refundFirst));

            // The second slab is a range, from its start time to its end time.
            String cancellationChargesTemp2 = "Cancelling before ".concat(policyModel.getPolicyData().get(0).getSecondSlabStartTime())
                    .concat(" to ").concat(policyModel.getPolicyData().get(0).getSecondSlabEndTime())
                    .concat(" mins\nRefund money will be ").concat(policyModel.getPolicyData().get(0).getSecondSlabRefund());
            secondPolicyText.setText(cancellationChargesTemp2);
            Double refundSecond = (policyModel.getPolicyData().get(0).getSecondSlabPercent())/100.0*amount;
            secondRefundText.setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(),refundSecond));

            // The third slab has no time of its own: its text reuses the second slab's end time.
            String cancellationChargesTemp3 = "Cancelling before ".concat(policyModel.getPolicyData().get(0).getSecondSlabEndTime())
                    .concat(" mins\nRefund money will be ").concat(policyModel.getPolicyData().get(0).getThirdSlabRefund());
            thirdPolicyText.setText(cancellationChargesTemp3);
            Double refundThird = (policyModel.getPolicyData().get(0).getThirdSlabPercent())/100.0*amount;
            thirdRefundText.setText(Utils.formatCurrencyAmount(Data.autoData.getCurrency(),refundThird));
        } catch (Exception e) {
            // Any failure, including a null amount unboxed in the multiplication, returns before
            // the accept wiring and show(), so the dialog never appears and the callback never
            // fires.
            e.printStackTrace();
            return;
        }

        dialog.findViewById(R.id.acceptButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle accept action
                dialog.dismiss();
                // Dismiss runs before the callback, so whatever the callback opens appears with
                // this dialog already gone.
                callback.onPolicyAccepted();
            }
        });

        // Window settings are applied before show(): a backdrop dimmed to 0.6 and a window
        // matching its parent in both directions.
        dialog.getWindow().getAttributes().dimAmount = 0.6f;
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

}
