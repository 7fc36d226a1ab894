package product.clicklabs.jugnoo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ActiveRequest
import product.clicklabs.jugnoo.utils.Utils

/** A car pool ride of the history: its id, and the request that the ride's screen selects. */
class CarPoolingRideSummaryFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(id: Int, isScheduled: Int) = CarPoolingRideSummaryFragment().apply {
            arguments = Bundle().apply {
                putInt("id", id)
                putInt("is_scheduled", isScheduled)
            }
        }
    }

    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_car_pool_ride_summary, container, false)
        root!!.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.ride_id) + " #" + requireArguments().getInt("id")
        root!!.findViewById<View>(R.id.ivBack).setOnClickListener { requireActivity().onBackPressed() }
        return root!!
    }

    fun updateActiveRequest(activeRequest: ActiveRequest, refresh: Boolean) {
        root?.findViewById<TextView>(R.id.tvDetails)?.text =
            listOfNotNull(activeRequest.user?.name, Utils.formatCurrencyAmount("", activeRequest.fare)).joinToString("\n")
    }
}
