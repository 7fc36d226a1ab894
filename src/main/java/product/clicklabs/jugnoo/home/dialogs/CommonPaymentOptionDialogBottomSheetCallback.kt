package product.clicklabs.jugnoo.home.dialogs

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Hidden and collapsed both count as closing the payment sheet, so either state notifies the
 * selector.
 */
internal class CommonPaymentOptionDialogBottomSheetCallback(private val dialog: CommonPaymentOptionDialog) :


    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> {

            CommonPaymentOptionDialog.getDialogPaymentSelector(dialog)?.onPaymentDialogClosed()

            }

            BottomSheetBehavior.STATE_COLLAPSED ->

                 CommonPaymentOptionDialog.getDialogPaymentSelector(dialog)?.onPaymentDialogClosed()

        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
