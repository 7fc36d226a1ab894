/*
 * Fills a one-button dialog, built on the shared dialog_home_confirm layout, from the safety info
 * in the global Data.autoData. It reads that data directly and never calls its own Callback. A
 * null info or a null title falls back to the safety_info string. Cancel is hidden and confirm
 * only dismisses.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.AutoData

/** The safety points of the ride, from the safety info the server gave. */
class SafetyInfoDialog : DialogFragment() {

    interface Callback {
        fun getAutoData(): AutoData?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_home_confirm, container, false)
        val info = Data.autoData?.safetyInfo
        root.findViewById<TextView>(R.id.tvTitle).text = info?.title ?: getString(R.string.safety_info)
        // Each point goes on its own line, so two points give a two-line message. A null info or a
        // null point list gives an empty message.
        root.findViewById<TextView>(R.id.tvMessage).text = info?.points?.joinToString("\n") ?: ""
        root.findViewById<View>(R.id.btnCancel).visibility = View.GONE
        root.findViewById<View>(R.id.btnConfirm).setOnClickListener { dismiss() }
        return root
    }

    companion object {
        fun newInstance() = SafetyInfoDialog()
    }
}
