/*
 * Lists the user's promo coupons for the AUTO product in a RecyclerView built in code, with no
 * layout file. The host activity is picked up in onAttach when it implements OfferListener. The
 * host gets onOfferFinished as soon as the list view is built. When the adapter reports a tap, the
 * host gets onPromoSelected with the coupon's title, the offers string as subtitle and the coupon
 * itself. The fragment itself never marks any coupon as selected.
 */
package product.clicklabs.jugnoo.home.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.home.adapters.PromoCouponsAdapter

/** The user's ride offers; tapping one opens its description. */
class OfferFragment : Fragment(), PromoCouponsAdapter.Callback {

    interface OfferListener {
        fun onOfferFinished()
        fun onPromoSelected(title: String?, subTitle: String?, promoCoupon: PromoCoupon?)
    }

    private var listener: OfferListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast leaves listener null when the host does not implement OfferListener, and
        // every callback below is then skipped instead of throwing.
        listener = context as? OfferListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // With no user data the list falls back to an empty ArrayList, so the adapter always gets
        // a list to bind.
        val offers = Data.userData?.getPromoCouponsForProduct(ProductType.AUTO, requireActivity(), true) ?: ArrayList()
        recyclerView.adapter = PromoCouponsAdapter(requireActivity(), recyclerView, offers, this)
        listener?.onOfferFinished()
        return recyclerView
    }

    override fun onCouponSelected(position: Int, promoCoupon: PromoCoupon?): Boolean {
        listener?.onPromoSelected(promoCoupon?.title, getString(R.string.offers), promoCoupon)
        return false
    }

    override fun getSelectedCoupon(): PromoCoupon? = null

    companion object {
        @JvmStatic
        fun newInstance(latLng: LatLng) = OfferFragment().apply {
            arguments = Bundle().apply {
                putDouble("latitude", latLng.latitude)
                putDouble("longitude", latLng.longitude)
            }
        }
    }
}
