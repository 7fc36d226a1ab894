package product.clicklabs.jugnoo.support.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sydedex.knowledgebase.CollectionFragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.EngagementStatus
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.fragments.RideTransactionsFragment
import product.clicklabs.jugnoo.support.SupportActivity
import product.clicklabs.jugnoo.support.SupportMailActivity
import product.clicklabs.jugnoo.support.models.SupportCategory

/**
 * The first support screen: help with the last ride (once its summary has loaded), with any ride
 * of the history, or a message to support.
 */
class SupportMainFragment : Fragment() {

    private var root: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_support_main, container, false)
        val activity = requireActivity() as SupportActivity
        root!!.findViewById<View>(R.id.tvLastRide).setOnClickListener { activity.showPanel(EngagementStatus.ENDED.getOrdinal()) }
        root!!.findViewById<View>(R.id.tvRideHistory).setOnClickListener {
            val fragment = RideTransactionsFragment()
            parentFragmentManager.beginTransaction().add(activity.fragmentContainer.id, fragment, RideTransactionsFragment::class.java.name)
                .hide(this).addToBackStack(RideTransactionsFragment::class.java.name).commitAllowingStateLoss()
        }
        root!!.findViewById<View>(R.id.tvWriteToUs).setOnClickListener {
            startActivity(Intent(requireContext(), SupportMailActivity::class.java))
        }
        // help: the knowledge base's articles (the chat SDK's fragments, which go on in the container)
        activity.setHelpClickListener {
            parentFragmentManager.beginTransaction().replace(R.id.container, CollectionFragment()).addToBackStack(null).commit()
        }
        activity.fetchRideSummary(activity, ProductType.AUTO, SupportCategory.NOT_SURE.getOrdinal())
        return root!!
    }

    fun onRideSummaryLoaded() {
        // the last ride's row, where the user has one (the summary's history entry)
        val lastRide = (activity as SupportActivity?)?.historyDatum != null
        root?.findViewById<View>(R.id.tvLastRide)?.visibility = if (lastRide) View.VISIBLE else View.GONE
    }

    fun onRideSummaryFailed() {
        root?.findViewById<View>(R.id.tvLastRide)?.visibility = View.GONE
    }
}
