/*
 * Shows a dialog that reuses the confirm layout with both buttons hidden, titled with the
 * assigning-driver text, whose message is the "message" string from the arguments bundle. While it
 * is showing, updateData can swap in a new bundle and message.
 */
package product.clicklabs.jugnoo.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import product.clicklabs.jugnoo.R

/** Shown while the scheduled (fixed route) ride is being assigned; the bundle carries its message. */
class ScheduleRideAssigningFragment : DialogFragment() {

    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back press and outside touches cannot close it; it goes away only when dismissed in
        // code.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_home_confirm, container, false)
        root = view
        view.findViewById<TextView>(R.id.tvTitle).setText(R.string.assigning_driver)
        view.findViewById<View>(R.id.btnCancel).visibility = View.GONE
        view.findViewById<View>(R.id.btnConfirm).visibility = View.GONE
        updateData(arguments)
        return view
    }

    fun updateData(bundle: Bundle?) {
        arguments = bundle
        // Before the view exists root is null and only the arguments are stored; a null bundle or
        // missing key shows an empty message.
        root?.findViewById<TextView>(R.id.tvMessage)?.text = bundle?.getString("message") ?: ""
    }

    companion object {
        fun newInstance(bundle: Bundle?) = ScheduleRideAssigningFragment().apply { arguments = bundle }
    }
}
