package product.clicklabs.jugnoo.home.dialogs

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Only hidden counts as closing the payment sheet, so that state notifies the
 * selector.
 */
internal class CommonPaymentOptionDialogBottomSheetCallback(private val dialog: CommonPaymentOptionDialog) :


    BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> {

            CommonPaymentOptionDialog.getDialogPaymentSelector(dialog)?.onPaymentDialogClosed()

            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                // Collapsed sheet is still visible; the dialog is not closed.
            }

        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
