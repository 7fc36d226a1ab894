/*
 * Provides a bottom-sheet dialog fragment that chooses a rounded or transparent style from its
 * constructor flag. It keeps the dialog it creates so subclasses can reach it.
 */
package product.clicklabs.jugnoo.p2prental.utiles

import android.os.Bundle
import androidx.annotation.StyleRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import product.clicklabs.jugnoo.R

open  class RoundThemeDialog (private var rounded: Boolean = true) : BottomSheetDialogFragment() {


     /**
      * Set only in onCreateDialog, so reading it earlier throws.
      */
     lateinit var bottomSheetDialog: BottomSheetDialog


    @StyleRes
    override fun getTheme(): Int = when(rounded) {
        true -> R.style.BottomSheetDialogTheme
        false -> R.style.BottomSheetDialogThemeTransparent
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        // Passes theme, which resolves through getTheme, so the rounded flag decides the style of
        // the created dialog.
        bottomSheetDialog = BottomSheetDialog(requireContext(), theme)
        return bottomSheetDialog
    }

}
