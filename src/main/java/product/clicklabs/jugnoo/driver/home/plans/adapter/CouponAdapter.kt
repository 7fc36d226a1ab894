/*
 * Shows a list of coupons as rows, each with a title, subtitle, expiry date, uses-left count and a
 * separator line. Each row's view holder sends taps on its apply button or its body to this
 * adapter's onItemClick. onItemClick finds the row's position from the hosting RecyclerView and
 * hands that coupon to CouponApplyListener, either to apply it or to show its terms. The adapter
 * reads coupons by index in every bind and click, so the list it was given is the data it shows.
 */
package product.clicklabs.jugnoo.driver.home.plans.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import product.clicklabs.jugnoo.R
import com.mimevo.adapters.ItemListener
import product.clicklabs.jugnoo.home.models.Coupons
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Fonts

/**
 * recyclerView must be the list this adapter is attached to, because a clicked row's position is
 * looked up among that view's children.
 */
class CouponAdapter(
    private val activity: Activity,
    private val recyclerView: RecyclerView,
    private val applyListener: CouponApplyListener,
    private val coupons: ArrayList<Coupons>
) : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>(), ItemListener {

    override fun onItemClick(rootView: View?, view: View?) {
        // rootView is the row's itemView, passed in by the holder. getChildLayoutPosition returns
        // NO_POSITION when that view is not a laid-out child, and in that case the tap is ignored.
        val position = recyclerView.getChildLayoutPosition(rootView!!)
        if (position != RecyclerView.NO_POSITION) {
            // The clicked view's id picks the action, and any id other than these two does
            // nothing.
            when (view!!.id) {
                R.id.tvApply -> {
                    applyListener.onApply(coupons[position])
                }

                R.id.clPromo -> {
                    applyListener.onShowTerms(coupons[position])
                }
            }
        }
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.title.text = coupons[position].title
        holder.description.text = coupons[position].subtitle
        holder.validUntil.text =
            activity.getString(R.string.valid_until, DateOperations.formatDateTimeMonthDay(coupons[position].expiryDate))
        holder.noOfuses.text =
            activity.getString(R.string.uses_left, coupons[position].usesLeft.toString())

        // Only the last row hides its separator. For example, with 3 coupons, row 2 gets
        // INVISIBLE, which keeps the line's space but draws nothing.
        if (position == coupons.size - 1) {
            holder.separator.visibility = View.INVISIBLE
        } else {
            // Holders are recycled, so a row that was once last must get its separator back here.
            holder.separator.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_coupons, parent, false)
        // The adapter itself is the click listener, which sends every row tap back to onItemClick.
        return CouponViewHolder(view, this)
    }

    override fun getItemCount(): Int = coupons.size

    inner class CouponViewHolder(
        view: View,
        listener: ItemListener
    ) : RecyclerView.ViewHolder(view) {
        private val promoLayout: ConstraintLayout = view.findViewById(R.id.clPromo)
        private val titleText: TextView = view.findViewById(R.id.tvCouponTitle)
        private val descriptionText: TextView = view.findViewById(R.id.tvCouponDescription)
        private val validUntilText: TextView = view.findViewById(R.id.tvValidUntil)
        private val noOfUseText: TextView = view.findViewById(R.id.tvNoOfUse)
        private val separatorView: View = view.findViewById(R.id.viewSeparator)
        private val applyButton: TextView = view.findViewById(R.id.tvApply)

        val description: TextView
            get() = descriptionText

        val title: TextView
            get() = titleText

        val noOfuses: TextView
            get() = noOfUseText

        val validUntil: TextView
            get() = validUntilText

        val separator: View
            get() = separatorView

        /**
         * Fonts are set once per holder, not on every bind, since they never change between
         * coupons.
         */
        init {
            titleText.typeface = Fonts.robotoMedium
            descriptionText.typeface = Fonts.robotoRegular

            applyButton.typeface = Fonts.robotoMedium
            validUntilText.typeface = Fonts.robotoRegular
            noOfUseText.typeface = Fonts.robotoRegular

            // Both handlers pass the row's root view so the adapter can map the tap to a position,
            // along with the tapped child so it can pick the action.
            applyButton.setOnClickListener {
                listener.onItemClick(view, applyButton)
            }

            promoLayout.setOnClickListener {
                listener.onItemClick(view, promoLayout)
            }
        }
    }

    /**
     * Callers get the Coupons object for the tapped row, one method for applying it and one for
     * its terms.
     */
    interface CouponApplyListener {
        fun onApply(coupons: Coupons)
        fun onShowTerms(coupons: Coupons)
    }
}
