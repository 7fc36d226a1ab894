/*
 * Shows the support issues of one ride or order by reusing the parent list screen. If no issues
 * were passed in, it fetches the ride summary and fills the list from it. The ride's engagement
 * id, order id and product type are kept in the arguments so that a later fetch can name the ride.
 */
package product.clicklabs.jugnoo.support.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.apis.ApiGetRideSummary
import product.clicklabs.jugnoo.datastructure.EndRideData
import product.clicklabs.jugnoo.datastructure.EngagementStatus
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse
import product.clicklabs.jugnoo.support.models.ShowPanelResponse

/** The support issues of one ride or order; without them at hand they are fetched for it. */
class SupportRideIssuesFragment : SupportFAQItemsListFragment() {

    companion object {
        /**
         * Only engagementId, orderId, the product type and items are put into the arguments. The
         * product type comes from datum and is AUTO when datum is null.
         */
        @JvmStatic
        fun newInstance(engagementId: Int, orderId: Int, endRideData: EndRideData?, items: ArrayList<ShowPanelResponse.Item>?,
                        fromBad: Int, rideCancelled: Boolean, autosStatus: Int, datum: HistoryResponse.Datum?) =
            SupportRideIssuesFragment().apply {
                arguments = Bundle().apply {
                    putInt("engagement_id", engagementId)
                    putInt("order_id", orderId)
                    putInt("product_type", datum?.productType ?: ProductType.AUTO.getOrdinal())
                    putSerializable("items", items)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // super has already copied any passed issues into items, so the fetch runs only when none
        // came with the arguments.
        if (items.isEmpty()) fetchItems()
        return root
    }

    private fun fetchItems() {
        // The stored int is mapped back to the enum by its getOrdinal value; an unknown value
        // becomes AUTO.
        val productType = ProductType.values().firstOrNull { it.getOrdinal() == requireArguments().getInt("product_type") } ?: ProductType.AUTO
        ApiGetRideSummary(requireActivity(), Data.userData.accessToken, requireArguments().getInt("engagement_id"),
            requireArguments().getInt("order_id"), 0, object : ApiGetRideSummary.Callback {
                override fun onSuccess(endRideData: EndRideData?, datum: HistoryResponse.Datum?, items: ArrayList<ShowPanelResponse.Item>?) {
                    // A null list from the server becomes an empty one, and the whole list is
                    // redrawn.
                    this@SupportRideIssuesFragment.items = items ?: ArrayList()
                    rvItems?.adapter?.notifyDataSetChanged()
                }

                override fun onActionFailed(message: String?) = false
                override fun onFailure() {}
                // A retry from the API helper repeats the same request with the same arguments.
                override fun onRetry(view: View?) = fetchItems()
                override fun onNoRetry(view: View?) {}
            }).getRideSummary(EngagementStatus.ENDED.getOrdinal(), productType, true)
    }
}
