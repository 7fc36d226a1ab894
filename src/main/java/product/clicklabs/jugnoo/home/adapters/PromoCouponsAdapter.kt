/*
 * Lists promo coupons and promotions as radio-style rows where one item at a time can be selected,
 * and each row has a link that opens its terms. Selection state is not kept here. The Callback
 * owns it, and both click handling and binding read it through getSelectedCoupon and compare with
 * isSameAs. A row tap toggles the selection through onCouponSelected and then rebinds every row,
 * so both the old and new selections redraw.
 */
package product.clicklabs.jugnoo.home.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.adapters.ItemListener
import java.util.ArrayList
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.CouponInfo
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.datastructure.PromotionInfo
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts

class PromoCouponsAdapter(val activity: Activity, private val recyclerView: RecyclerView,
						  offerList: ArrayList<PromoCoupon>, private val callback: Callback) :
	RecyclerView.Adapter<PromoCouponsAdapter.ViewHolderOffer>(), ItemListener {
	/**
	 * Holds the same list object passed to the constructor or to setOffers, not a copy.
	 */
	private var offers = ArrayList<PromoCoupon>()
	private val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

	init {
		this.offers = offerList
	}
	override fun onItemClick(v: View?, itemView: View?) {
		// The position comes from the row view, so it is valid only while that row is laid out;
		// taps that resolve to NO_POSITION are dropped.
		val i = recyclerView.getChildLayoutPosition(itemView!!)
		if (i != RecyclerView.NO_POSITION) {
			val id = v?.id
			if (id == R.id.textViewTNC) {
				val promoCoupon = offers[i]
				// Only CouponInfo and PromotionInfo open a dialog; a terms tap on any other
				// PromoCoupon subtype does nothing.
				if(promoCoupon is CouponInfo){
					val couponInfo = promoCoupon as CouponInfo
					// With no terms text, the dialog instead shows a valid-until line built from
					// the end date.
					if (!couponInfo.termsAndConditions.isNullOrEmpty()) {
						DialogPopup.showCustomOneButtonDialogSimple(activity, "", couponInfo.termsAndConditions, true,
							true, false)
					} else {
						DialogPopup.showCustomOneButtonDialogSimple(activity, "",
							activity.resources.getString(R.string.valid_until_format,
								DateOperations.formatDateLongMonth(DateOperations.normalizeDateTime(couponInfo.endOn))),
							true, true, false)
					}
				}else if(promoCoupon is PromotionInfo){
					val promotionInfo = promoCoupon
					if (!promotionInfo.terms.isNullOrEmpty()) {
						// Same as the coupon branch, except the last dialog flag is true here.
						DialogPopup.showCustomOneButtonDialogSimple(activity, "",
							promotionInfo.terms, true, true, true)
					} else {
						DialogPopup.showCustomOneButtonDialogSimple(activity, "",
							activity.resources.getString(R.string.valid_until_format,
								DateOperations.formatDateLongMonth(DateOperations.normalizeDateTime(promotionInfo.endDate))),
							true, true, true)
					}
				}
			}else if (id == R.id.relativeRoot) {
				val promoCoupon = offers[i]
				// Tapping the selected item clears the selection with position -1 and null;
				// tapping any other item selects it. The Boolean that onCouponSelected returns is
				// not used.
				if (callback.getSelectedCoupon() != null) {
					if (callback.getSelectedCoupon()!!.isSameAs(promoCoupon)) {
						callback.onCouponSelected(-1, null)
					}else{
						callback.onCouponSelected(i, promoCoupon)
					}
				} else {
					callback.onCouponSelected(i, promoCoupon)
				}
				// A full refresh is needed because the previously selected row, wherever it is,
				// must lose its tick.
				notifyDataSetChanged()
			}
		}
	}

	override fun onBindViewHolder(holder: ViewHolderOffer, position: Int) {
		holder.bind(offers[position])
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderOffer {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_promo_coupon, parent, false)
		return ViewHolderOffer(view, this)
	}

	override fun getItemCount(): Int {
		return offers.size
	}

	inner class ViewHolderOffer(view: View, itemListener: ItemListener)
		: RecyclerView.ViewHolder(view) {

		init {
			view.findViewById<TextView>(R.id.textViewOfferName).typeface = Fonts.getRegularTypeface(activity)
			view.findViewById<TextView>(R.id.textViewTNC).typeface = Fonts.getRegularTypeface(activity)
			// Both listeners pass the row's itemView so that onItemClick can find the position,
			// and the clicked view's id tells which action to take.
			view.findViewById<TextView>(R.id.textViewTNC).setOnClickListener {
				itemListener.onItemClick(it, itemView)
			}
			view.findViewById<RelativeLayout>(R.id.relativeRoot).setOnClickListener {
				itemListener.onItemClick(it, itemView)
			}
		}

		fun bind(promoCoupon: PromoCoupon) {
			itemView.findViewById<TextView>(R.id.textViewOfferName).text = promoCoupon.title
			// Drawable, color and typeface are set in both branches because holders are recycled,
			// and a row may have been ticked or bold before.
			itemView.findViewById<TextView>(R.id.textViewOfferName).setTypeface(Fonts.getRegularTypeface(activity), Typeface.NORMAL)
			if (callback.getSelectedCoupon() != null && callback.getSelectedCoupon()!!.isSameAs(promoCoupon)) {
				itemView.findViewById<TextView>(R.id.textViewOfferName).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_tick_green, 0, 0, 0)
				itemView.findViewById<TextView>(R.id.textViewOfferName).setTextColor(ContextCompat.getColor(activity, R.color.theme_text_color))
				itemView.findViewById<TextView>(R.id.textViewOfferName).setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD)
			} else {
				itemView.findViewById<TextView>(R.id.textViewOfferName).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_radio_empty_grey, 0, 0, 0)
				itemView.findViewById<TextView>(R.id.textViewOfferName).setTextColor(ContextCompat
						.getColor(activity, if (promoCoupon.validFlag == 1) R.color.text_color else R.color.text_color_hint))
				itemView.findViewById<TextView>(R.id.textViewOfferName).setTypeface(Fonts.getRegularTypeface(activity), Typeface.NORMAL)
			}
		}
	}

	fun setOffers(list: ArrayList<PromoCoupon>) {
		this.offers = list
		notifyDataSetChanged()

	}

	interface Callback {
		/**
		 * Called with -1 and null to clear the selection.
		 */
		fun onCouponSelected(position: Int, promoCoupon: PromoCoupon?): Boolean
		fun getSelectedCoupon(): PromoCoupon?
	}
}
