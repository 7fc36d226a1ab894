/*
 * Shows a list of ActiveRequest rows (round avatar, name, optionally the fare) in a RecyclerView
 * and reports row taps back to a Callback. The caller pushes data with updateCustomers, which
 * replaces the list and currency unit and redraws every row. A tap travels from the view holder's
 * container listener into the adapter's onItemClick, which finds the adapter position through
 * recyclerView and hands that request to Callback.onCustomerClicked. While binding, each row asks
 * Callback.getSelectedRequest whether it is the selected one, so the highlight depends on state
 * the callback owns.
 */
package product.clicklabs.jugnoo.carpool.poolride.activities.driver.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.adapters.ItemListener
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.ActiveRequest
import product.clicklabs.jugnoo.utils.CustomerCarPoolStatus
import product.clicklabs.jugnoo.utils.Utils

class LinkedCustomersAdapter(private val context: Context,
                             private val recyclerView: RecyclerView,
                             private val showDetails: Boolean = false,
                             private val callback: Callback) : RecyclerView.Adapter<LinkedCustomersAdapter.MyViewHolder>(), ItemListener {

    /**
     * Horizontal margin of 5dp converted to pixels for the device density, set on the left and
     * right of every row in onCreateViewHolder.
     */
    private val itemMargin: Int = Utils.dpToPx(context, 5f)
    private var requests: List<ActiveRequest>? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Currency unit passed with each fare to formatCurrencyAmount; it is always replaced together
     * with requests.
     */
    private var unit: String? = null

    fun updateCustomers(requests: List<ActiveRequest>?, unit: String?) {
        this.requests = requests
        this.unit = unit
        notifyDataSetChanged()
    }

    fun getRequests(): List<ActiveRequest>? = requests

    /**
     * A null list counts as zero rows, so nothing is bound until updateCustomers supplies data.
     */
    override fun getItemCount(): Int = requests?.size?.let { it } ?: kotlin.run { 0 }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = inflater.inflate(R.layout.list_item_linked_customer, parent, false)
        // Because the row is inflated with the RecyclerView as parent but not attached, it gets
        // layout params generated by the RecyclerView, which is what lets this cast succeed.
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        layoutParams.setMargins(itemMargin, 0, itemMargin, 0)
        view.layoutParams = layoutParams
        return MyViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The list cannot be null here, because a null list reports zero items and no row is
        // bound.
        val customer = requests!![position]
        // separator marks the boundary between started rides and the rest
        if (position > 0) {
            val previousRequest = requests!![position - 1]
            // Only a row that directly follows a started row, and is not started itself, shows the
            // divider. With statuses started, started, other, other, only the row at position 2
            // shows it.
            if (previousRequest.engagement.status == CustomerCarPoolStatus.STARTED.type
                    && customer.engagement.status != CustomerCarPoolStatus.STARTED.type) {
                holder.separator.visibility = View.VISIBLE
            } else {
                holder.separator.visibility = View.GONE
            }
        } else {
            holder.separator.visibility = View.GONE
        }
        // 50dp in pixels for both sides, so centerCrop fills a square that CircleTransform then
        // rounds.
        val imageSize: Int = Utils.dpToPx(context, 50f)
        // Null or empty image URLs get the default drawable directly. Setting it explicitly also
        // replaces any image a recycled row still holds.
        if (!TextUtils.isEmpty(customer.user?.image)) {
            Picasso.with(context).load(customer.user?.image)
                    .placeholder(R.drawable.ic_profile_default_yellow_big)
                    .transform(CircleTransform())
                    .resize(imageSize, imageSize).centerCrop().into(holder.driverImage)
        } else {
            holder.driverImage.setImageResource(R.drawable.ic_profile_default_yellow_big)
        }
        holder.driverName.text = customer.user?.name

        // The fare goes on a second line of the same TextView, after the name.
        if (showDetails) {
            holder.driverName.append("\n")
            holder.driverName.append(Utils.formatCurrencyAmount(unit, customer.fare))
        }
        // The selected row is matched by comparing engagement ids, not by object identity. The else
        // branch resets the colour, background and call icon for recycled rows.
        if (callback.getSelectedRequest() != null && callback.getSelectedRequest()!!.engagement.engagementId == customer.engagement.engagementId) {
            holder.driverName.setTextColor(ContextCompat.getColor(context, R.color.theme_color))
            holder.driverImage.setBackgroundResource(R.drawable.circle_white_stroke_thick_theme)
            holder.callIcon.visibility = View.GONE

        } else {
            holder.driverName.setTextColor(ContextCompat.getColor(context, R.color.text_color))
            holder.driverImage.background = null
            holder.callIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Caches the row's views and forwards container taps to the adapter. It passes the row's root
     * view so the adapter can look up the position when the tap happens.
     */
    class MyViewHolder(itemView: View, itemListener: ItemListener)
        : RecyclerView.ViewHolder(itemView) {
        private val container: ConstraintLayout
        val driverImage: ImageView
        val driverName: TextView
        val separator: View
        val callIcon: ImageView

        init {
            container = itemView.findViewById(R.id.clLinkedCustomer)
            driverImage = itemView.findViewById(R.id.ivDriverImage)
            driverName = itemView.findViewById(R.id.tvDriverName)
            separator = itemView.findViewById(R.id.vSep)
            callIcon = itemView.findViewById(R.id.ivCallIcon)
            container.setOnClickListener({ view ->
                itemListener.onItemClick(container, itemView)
            })
        }
    }

    override fun onItemClick(viewClicked: View, parentView: View) {
        // The position is resolved at tap time, so it stays correct after items move. It is
        // NO_POSITION while the row is being removed or before pending changes are laid out, and
        // the tap is then ignored.
        val position = recyclerView.getChildAdapterPosition(parentView)
        val viewId = viewClicked.id
        if (position != RecyclerView.NO_POSITION) {
            when (viewId) {
                R.id.clLinkedCustomer -> {
                    callback.onCustomerClicked(requests!![position])
                    if (callback.getSelectedRequest() != null) {
                        // A full rebind clears the old row's highlight and applies the new one. It
                        // is skipped when the callback reports no selection.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * getSelectedRequest defaults to null. Implementers that don't override it never see a
     * highlighted row, and taps never trigger a redraw.
     */
    interface Callback {
        fun onCustomerClicked(request: ActiveRequest)
        fun getSelectedRequest(): ActiveRequest? = null
    }
}
