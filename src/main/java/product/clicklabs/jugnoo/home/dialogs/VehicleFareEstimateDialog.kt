/*
 * Shows the current region's fare text in a one-button dialog on dialog_home_confirm. It asks the
 * host activity for the region, through Callback, each time the view is created.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.apis.ApiFareEstimate
import product.clicklabs.jugnoo.home.models.Region

/** The fare estimate of the selected vehicle, from the region's fare range. */
class VehicleFareEstimateDialog : DialogFragment() {

    interface Callback {
        fun getRegion(): Region?
        fun getFareEstimateApi(): ApiFareEstimate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_home_confirm, container, false)
        // A host that is not a Callback gives a null region. The title is then empty and the
        // message falls back to the fare_estimate string.
        val region = (activity as? Callback)?.getRegion()
        root.findViewById<TextView>(R.id.tvTitle).text = region?.regionName ?: ""
        root.findViewById<TextView>(R.id.tvMessage).text =
            region?.regionFare?.getFareText(region.currency, region, true) ?: getString(R.string.fare_estimate)
        root.findViewById<View>(R.id.btnCancel).visibility = View.GONE
        // Confirm only dismisses; nothing is reported back.
        root.findViewById<View>(R.id.btnConfirm).setOnClickListener { dismiss() }
        return root
    }

    companion object {
        fun newInstance() = VehicleFareEstimateDialog()
    }
}
