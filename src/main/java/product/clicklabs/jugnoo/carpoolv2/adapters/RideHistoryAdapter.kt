/*
 * Shows carpool ride history rows and can add one "show more" footer row at the end. The footer
 * sits at the position equal to historyData.size, and it exists only while visibleLimit is greater
 * than the list size. isFooterPosition, getDatum, getItemViewType and getItemCount all depend on
 * that position. Scheduled requests and ordinary rides are labelled with different id sources and
 * status sets, and each status is coloured red for cancelled-type states and green for all others.
 * Item taps and footer taps go to the Callback, and setVisibleLimit changes the footer rule and
 * redraws the list.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.utils.applyTextStyle
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.adapters.CarPoolPopUpMenuHandler
import product.clicklabs.jugnoo.carpoolv2.model.HistoryResponse
import product.clicklabs.jugnoo.utils.ASSL
import product.clicklabs.jugnoo.utils.CarPoolingStatusUtils
import product.clicklabs.jugnoo.utils.CustomerCarPoolStatus
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DriverCarPoolStatus
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class RideHistoryAdapter(
    private var activity: Activity,
    private var historyData: ArrayList<HistoryResponse.Datum>,
    private var callback: Callback,
    private var visibleLimit: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Uses English symbols so the decimal separator is always a dot whatever the device locale;
     * "#.#" keeps at most one decimal, so 3.46 formats as "3.5" and 3.0 as "3".
     */
    private val decimalFormat = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ENGLISH))
    private val integerFormat = DecimalFormat("#")
    private val footerViewType = 2
    private val itemViewType = 1
    private var popUpMenuHandler: CarPoolPopUpMenuHandler= CarPoolPopUpMenuHandler(activity,null,null)


    /**
     * Returns null for the footer position, because that index is one past the last element of
     * historyData.
     */
    private fun getDatum(position: Int) : HistoryResponse.Datum? {
        return if (isFooterPosition(position)) null else historyData[position]
    }

    override fun getItemCount() : Int {
        // With 10 items and a limit of 20, the count is 11 and the footer sits at position 10.
        // With a limit of 10 or less, the count is 10 and there is no footer. An empty list gives
        // 0 and never shows a footer.
        return if(historyData.size != 0){
            if (visibleLimit > historyData.size)
            historyData.size +1
        else historyData.size}
        else 0
    }

    override fun getItemViewType(position : Int) : Int {
        if (isFooterPosition(position)) {
            return footerViewType
        }
        return itemViewType
    }


    override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
        val datum : HistoryResponse.Datum? = getDatum(position)
        // The early return skips the general click listener at the end of this method, so the
        // footer's only action is onShowMore.
        if (isFooterPosition(position)) {
            (holder as RideHistoryFooterViewHolder).itemView.setOnClickListener {
                callback.onShowMore()
            }
            return

        } else {
            val itemView = (holder as RideHistoryViewHolder).itemView
            if (datum != null) {
                itemView.findViewById<TextView>(R.id.tvPickup).text = datum.pickupAddress
                itemView.findViewById<TextView>(R.id.tvDrop).text = datum.dropAddress
                itemView.findViewById<TextView>(R.id.tvPrice).text = Utils.formatCurrencyAmount(datum.currency, datum.amount)
                itemView.findViewById<TextView>(R.id.tvPrice).applyTextStyle()
                // Reads the "show_fare_in_ride_history" preference; a missing value counts as 1,
                // so the fare is shown by default.
                itemView.findViewById<TextView>(R.id.tvPrice).visibility = if (Prefs.with(
                        activity
                    ).getInt("show_fare_in_ride_history", 1) == 1) View.VISIBLE else View.GONE

                // Scheduled requests show the session id and are coloured by DriverCarPoolStatus,
                // where only CANCELLED and AUTO_CANCELLED count as red.
                if(datum.isScheduled==1){
                    itemView.findViewById<TextView>(R.id.tvRideIdValue).text = "#${datum.sessionId}"
                    itemView.findViewById<TextView>(R.id.tvRideType).text = itemView.resources.getString(R.string.carpool_ride_request)
                    itemView.findViewById<TextView>(R.id.tvRideStatusValue).text = CarPoolingStatusUtils.getScheduledStatusText(datum.status, activity)
                    itemView.findViewById<TextView>(R.id.tvRideStatusValue).setTextColor(ContextCompat.getColor(activity,
                        if (datum.status == DriverCarPoolStatus.CANCELLED.type || datum.status == DriverCarPoolStatus.AUTO_CANCELLED.type) R.color.text_color_red else R.color.text_color_green))
                    itemView.findViewById<TextView>(R.id.tvRideStatusValue).setBackgroundColor(ContextCompat.getColor(activity,
                        if (datum.status == DriverCarPoolStatus.CANCELLED.type || datum.status == DriverCarPoolStatus.AUTO_CANCELLED.type) R.color.text_color_red_alpha else R.color.text_color_green_alpha))

                }else{
                    // Starts with the engagement id and switches to the ride id whenever that id
                    // is non-zero.
                    itemView.findViewById<TextView>(R.id.tvRideIdValue).text = "#${datum.engagementId}"
                    if(datum.rideId!=0)
                        itemView.findViewById<TextView>(R.id.tvRideIdValue).text = "#${datum.rideId}"
                    itemView.findViewById<TextView>(R.id.tvRideType).text = itemView.resources.getString(R.string.carpool_ride)
                    itemView.findViewById<TextView>(R.id.tvRideStatusValue).text = CarPoolingStatusUtils.getStatusText(datum.status, activity)
                    // For ordinary rides, any of these six CustomerCarPoolStatus values gives red
                    // text; every other status gives green.
                    itemView.findViewById<TextView>(R.id.tvRideStatusValue).setTextColor(ContextCompat.getColor(activity,
                        if (datum.status == CustomerCarPoolStatus.REJECTED.type ||
                            datum.status == CustomerCarPoolStatus.REQUEST_CANCELLED.type ||
                            datum.status == CustomerCarPoolStatus.AUTO_CANCELLED.type ||
                            datum.status == CustomerCarPoolStatus.AUTO_CANCELLED_BEFORE_REQUEST_CONFIRMATION_BY_DRIVER.type ||
                            datum.status == CustomerCarPoolStatus.AUTO_CANCELLED_AFTER_REQUEST_CONFIRMATION_BY_DRIVER.type ||
                            datum.status == CustomerCarPoolStatus.CANCELLED.type
                        ) R.color.text_color_red else R.color.text_color_green))
                    itemView.findViewById<TextView>(R.id.tvRideStatusValue).setBackgroundColor(ContextCompat.getColor(activity,
                        if (datum.status == CustomerCarPoolStatus.REJECTED.type ||
                            datum.status == CustomerCarPoolStatus.REQUEST_CANCELLED.type ||
                            datum.status == CustomerCarPoolStatus.AUTO_CANCELLED.type ||
                            datum.status == CustomerCarPoolStatus.AUTO_CANCELLED_BEFORE_REQUEST_CONFIRMATION_BY_DRIVER.type ||
                            datum.status == CustomerCarPoolStatus.AUTO_CANCELLED_AFTER_REQUEST_CONFIRMATION_BY_DRIVER.type ||
                            datum.status == CustomerCarPoolStatus.CANCELLED.type
                        ) R.color.text_color_red_alpha else R.color.text_color_green_alpha))
                }

                // Trip time is written first and pickup time second, so pickup time wins when both
                // are present. When both are null, the date and time views are not written at all.
                datum.tripTime?.let {
                    itemView.findViewById<TextView>(R.id.tvDate).text = DateOperations.formatIsoDateDayMonthYear(it)
                }
                datum.pickupTime?.let {
                    itemView.findViewById<TextView>(R.id.tvDate).text = DateOperations.formatIsoDateDayMonthYear(it)
                }
                datum.tripTime?.let {
                    itemView.findViewById<TextView>(R.id.tvTime).text = DateOperations.formatIsoTimeAmPm(it)
                }
                datum.pickupTime?.let {
                    itemView.findViewById<TextView>(R.id.tvTime).text = DateOperations.formatIsoTimeAmPm(it)
                }
            }
        }

        // The position is captured at bind time, but getDatum is called again at click time
        // against the current list.
        holder.itemView.setOnClickListener { callback.onItemSelected(position, getDatum(position)) }
    }


    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if (viewType == footerViewType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_show_more, parent, false)
            // Gives the footer a fixed width of 720 before ASSL.scaleView is applied to the
            // inflated view.
            view.layoutParams = RecyclerView.LayoutParams((720).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            ASSL.scaleView(view)
            holder = RideHistoryFooterViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_history, parent, false)
            holder = RideHistoryViewHolder(view)
        }
        return holder
    }

    /**
     * Changing the limit can add or remove the footer, so every row is redrawn.
     */
    fun setVisibleLimit(limit: Int){
        this.visibleLimit = limit
        notifyDataSetChanged()
    }

    /**
     * Matches exactly one index, the one just after the last item, so this check is only
     * meaningful while getItemCount includes the footer.
     */
    private fun isFooterPosition(position : Int) : Boolean {
        return position == historyData.size
    }


    inner class RideHistoryViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView)
    inner class RideHistoryFooterViewHolder(itemView : View) :
        RecyclerView.ViewHolder(itemView) {
    }

    /**
     * onItemSelected receives a null datum only if it fires for the footer position, because
     * getDatum returns null there.
     */
    interface Callback {
        fun onItemSelected(position: Int, datum: HistoryResponse.Datum?)
        fun onShowMore()
    }
}
