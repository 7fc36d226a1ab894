/*
 * Shows a bottom sheet of promo coupons, lets the user pick one and reports the pick to the
 * hosting activity. When the host implements Callback it supplies the coupon list and current
 * coupon. setupContent filters that list, seeds the selection, builds an adapter whose callback
 * checks each pick, and wires the close, continue and invite buttons. The chosen coupon and row
 * are kept in selectedCoupon and selectedPosition, and the adapter reads the coupon back through
 * getSelectedCoupon. refreshCoupons reuses the same filter but only reaches the screen once
 * setupContent has created the adapter.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimevo.utils.Utils
import com.squareup.picasso.Picasso
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.CouponInfo
import product.clicklabs.jugnoo.datastructure.MenuInfoTags
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.adapters.PromoCouponsAdapter
import product.clicklabs.jugnoo.utils.Fonts

class PromoCouponsDialog : BottomSheetDialogFragment() {

    /**
     * Picked up in onAttach only when the context implements it; otherwise callback stays null,
     * every callback?. call does nothing, and getCoupons yields an empty list.
     */
    interface Callback {
        fun getCoupons(): ArrayList<PromoCoupon>?
        fun getCurrentCoupon(): PromoCoupon?
        fun onCouponApplied(coupon: PromoCoupon?, position: Int, showToast: Boolean)
        fun onInviteRequested()
    }

    private var rootView: View? = null
    /**
     * Filled lazily by findCachedView with each view id it has found, and emptied in
     * onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private var callback: Callback? = null
    private var adapter: PromoCouponsAdapter? = null
    private var selectedCoupon: PromoCoupon? = null
    /**
     * Stays -1 until a row is accepted, and is passed on unchanged if Continue is tapped without a
     * pick.
     */
    private var selectedPosition: Int = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            callback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_promo_coupons, container, false)
        return rootView
    }

    /**
     * With at least one AUTO coupon the default is a CouponInfo built from -1 and the "none"
     * label; with none it is built from 0 and an empty title. An exception is printed and
     * swallowed, leaving selectedCoupon null.
     */
    private fun setDefaultCoupon() {
        try {
            if (selectedCoupon == null) {
                selectedCoupon = if (Data.userData.getPromoCouponsForProduct(ProductType.AUTO, activity, false).size > 0) CouponInfo(-1, requireActivity().getString(R.string._none))
                else CouponInfo(0, "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupContent() {
        try {
            val apiCoupons = callback?.getCoupons()
            val coupons = arrayListOf<PromoCoupon>()
            apiCoupons?.apply {
                coupons.clear()
                val resultSize = this?.size!!
                // Keep coupons of card type 0, and of card type 1 only once scratched
                for (i in 0 until resultSize) {
                    // Since && binds tighter than ||, the test reads (type 1 and scratched) or
                    // type 0: an unscratched type 1 coupon is dropped, and so is any other card
                    // type whatever its isScratched value.
                    if (this[i].couponCardType == 1 && this[i].isScratched || this[i].couponCardType == 0) coupons.add(this[i])
                }
            }
            // A HomeActivity host always supplies the starting selection, even a null one; other
            // hosts fall back to the callback's current coupon and then to setDefaultCoupon.
            if (requireActivity() is HomeActivity) selectedCoupon = (requireActivity() as HomeActivity).requestModel.getPromoCoupon()
            else if (callback?.getCurrentCoupon() != null) selectedCoupon = callback?.getCurrentCoupon()
            else setDefaultCoupon()
            (findCachedView(R.id.listViewPromoCoupons) as RecyclerView).layoutManager =
                LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            adapter = PromoCouponsAdapter(
                requireActivity(), findCachedView(
                    R.id.listViewPromoCoupons
                ) as RecyclerView, coupons, object : PromoCouponsAdapter.Callback {
                    // Returning false rejects the pick and leaves the earlier selection unchanged.
                    // When a coupon fails both checks, the customer toast wins. A null coupon is
                    // always accepted and clears the selection.
                    override fun onCouponSelected(position: Int, coupon: PromoCoupon?): Boolean {
                        return if (coupon != null && (!HomeActivity.isCouponApplicableToRoute(coupon) || !HomeActivity.isCouponApplicableToCustomer(coupon))) {
                            if (!HomeActivity.isCouponApplicableToCustomer(coupon)) Utils.showShortToast(
                                requireActivity(), requireActivity().getString(R.string.coupon_not_for_you)
                            )
                            else Utils.showShortToast(
                                requireActivity(),
                                requireActivity().getString(R.string.autos_inside_outside_not_same_region)
                            )
                            false
                        } else {
                            selectedPosition = position
                            selectedCoupon = coupon
                            true
                        }
                    }

                    override fun getSelectedCoupon(): PromoCoupon? {
                        return selectedCoupon
                    }
                }
            )
            // The cast requires the list's parent to be a ConstraintLayout. The height is fixed at
            // 220dp only for more than two coupons; with two or fewer the layout's own height
            // stays.
            val layoutParams = (findCachedView(R.id.listViewPromoCoupons) as RecyclerView).layoutParams
            val params = layoutParams as ConstraintLayout.LayoutParams
            if (coupons.size > 2)
                params.height = Utils.dpToPixels(requireActivity(), 220f)
            (findCachedView(R.id.listViewPromoCoupons) as RecyclerView).layoutParams = params

            (findCachedView(R.id.listViewPromoCoupons) as RecyclerView).adapter = adapter
            (findCachedView(R.id.tvPromoLabel) as TextView).setTypeface(
                Fonts.getRegularTypeface(requireActivity()),
                Typeface.BOLD
            )
            (findCachedView(R.id.buttonContinue) as TextView).setTypeface(
                Fonts.getRegularTypeface(requireActivity()),
                Typeface.BOLD
            )
            (findCachedView(R.id.textViewNoCurrentOffers) as TextView).setTypeface(
                Fonts.getRegularTypeface(
                    requireActivity()
                )
            )
            (findCachedView(R.id.textViewNoCurrentOffers) as TextView).text =
                requireActivity().getString(
                    R.string.no_current_offer_available_share_friend, requireActivity()
                        .getString(R.string.app_name)
                )
            (findCachedView(R.id.buttonInviteFriends) as Button).setTypeface(Fonts.getRegularTypeface(requireActivity()))
            // Its own try block, so a failure while showing the empty state still lets the button
            // listeners below be wired.
            try {
                if (coupons.size > 0) {
                    (findCachedView(R.id.listViewPromoCoupons) as RecyclerView).visibility = View.VISIBLE
                    (findCachedView(R.id.groupNoOffers) as Group).visibility = View.GONE
                    (findCachedView(R.id.buttonContinue) as TextView).visibility = View.VISIBLE
                } else {
                    (findCachedView(R.id.listViewPromoCoupons) as RecyclerView).visibility = View.GONE
                    (findCachedView(R.id.buttonContinue) as TextView).visibility = View.GONE
                    // With an empty list, the no-offers group is shown only if either free-rides
                    // menu tag is present; otherwise the sheet shows just its header and close
                    // button.
                    if (Data.hasMenuTag(MenuInfoTags.FREE_RIDES) || Data.hasMenuTag(
                            MenuInfoTags.FREE_RIDES_NEW
                        )
                    ) (findCachedView(R.id.groupNoOffers) as Group).visibility =
                        View.VISIBLE
                    else (findCachedView(R.id.groupNoOffers) as Group).visibility =
                        View.GONE

                    // The image load is skipped when the URL equals the empty string, so the
                    // ImageView keeps its layout image.
                    if (!"".equals(
                            Data.userData.getNoOffersImageUrl(), ignoreCase = true
                        )
                    ) {
                        Picasso.with(requireActivity())
                            .load(Data.userData.getNoOffersImageUrl())
                            .into(
                                findCachedView(R.id.ivNoOffer) as ImageView
                            )
                    }
                    (findCachedView(R.id.textViewNoCurrentOffers) as TextView).text =
                        Data.userData.getReferralMessages().noOffersMessage
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            (findCachedView(R.id.ivCross) as ImageView).setOnClickListener { dismiss() }
            (findCachedView(R.id.buttonContinue) as TextView).setOnClickListener {
                // Reports the current selection with showToast set to true, then closes the sheet.
                callback?.onCouponApplied(selectedCoupon, selectedPosition, true)
                dismiss()
            }
            (findCachedView(R.id.buttonInviteFriends) as Button).setOnClickListener {
                // Here the sheet is closed before the host is told, the reverse of the Continue
                // order.
                dismiss()
                callback?.onInviteRequested()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            // Back press and outside taps no longer close the sheet, so it closes only through the
            // cross, Continue or invite buttons.
            isCancelable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because findCachedView searches the fragment's view, which is null before
        // onCreateView returns.
        setupContent()
    }

    /**
     * Applies the same card-type filter as setupContent and hands the result to the existing
     * adapter; before setupContent has built the adapter the call has no effect.
     */
    fun refreshCoupons() {
        val apiCoupons = callback?.getCoupons()
        val coupons = arrayListOf<PromoCoupon>()
        apiCoupons?.apply {
            coupons.clear()
            val resultSize = this?.size!!
            for (i in 0 until resultSize) {
                if (this[i].couponCardType == 1 && this[i].isScratched || this[i].couponCardType == 0) coupons.add(this[i])
            }
        }
        adapter?.setOffers(coupons)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(viewId: Int): View? {
        // The cache is checked first; on a miss the fragment's view is searched and only a found
        // view is stored, so a missing id is searched again on the next call. Returns null while
        // the view does not exist.
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a recreated view hierarchy would be served views from the destroyed one.
        clearViewCache()
    }

    companion object {
        /**
         * The attached bundle is empty, and nothing in this class reads arguments.
         */
        fun newInstance(): PromoCouponsDialog {
            val dialog = PromoCouponsDialog()
            val bundle = Bundle()
            dialog.arguments = bundle
            return dialog
        }
    }
}
