/*
 * Builds the rows of a RecyclerView from a list of HistoryResponse.Datum records: shuttle rides,
 * car pool sessions, auto rides, delivery orders, job bookings and feed orders. getItemViewType
 * assigns each position one of four codes: 3 for the "show more" footer, 4 for an upcoming shuttle
 * card, 6 for an upcoming scheduled ride and 5 for an ordinary history row. onCreateViewHolder
 * inflates a matching holder for each code, and onBindViewHolder fills it and wires its taps. Taps
 * either go to the host through the Callback interface or open local popups and dialogs, such as
 * the car pool cancel menus and the make/model dialog. The host controls paging: it handles
 * onShowMore and then calls setShowLimit, which decides whether the footer row exists.
 */
package product.clicklabs.jugnoo.adapters

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.mimevo.pros.ui.adapters.ProsCatalogueAdapter
import com.mimevo.retrofit.model.common.IciciPaymentRequestStatus
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso

import java.util.ArrayList

import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.Constants.Recurring
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.UserLocations
import product.clicklabs.jugnoo.databinding.ItemScheduleRideBinding
import product.clicklabs.jugnoo.databinding.ItemShuttleUpcomingRidesBinding
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.fixedRoute.model.ShuttleEngagementStatus
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.home.models.RideTypeValue
import product.clicklabs.jugnoo.home.models.VehicleIconSet
import product.clicklabs.jugnoo.home.models.VehicleTypeValue
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideMakeModelDialog
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue
import product.clicklabs.jugnoo.utils.ASSL
import product.clicklabs.jugnoo.utils.CarPoolingStatusUtils
import product.clicklabs.jugnoo.utils.CustomerCarPoolStatus
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DriverCarPoolStatus
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

/**
 * rides may be null, in which case the list shows no rows at all. layoutRes is the layout inflated
 * for ordinary rows (code 5). showLimit is compared only against the list size, to decide whether
 * one extra footer row follows the data.
 */
class RideTransactionsAdapter(
    private val rides: ArrayList<HistoryResponse.Datum>?,
    private val activity: Activity,
    private val layoutRes: Int,
    private val callback: Callback,
    private var showLimit: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Picks the drawable for an auto ride's icon. A non-empty icon name wins, and its invoice
         * icon from HomeUtil's icon set is used. Otherwise the vehicle type decides, and for
         * autos, bikes and taxis a POOL ride type switches to the pool icon. For example,
         * vehicleType TAXI with rideType POOL and no icon gives ic_pool_white. Any unmatched
         * vehicle type falls back to the autos icon.
         */
        private fun getVehicleIconRes(vehicleType: Int, rideType: Int, icon: String?): Int {
            return if (!TextUtils.isEmpty(icon)) {
                HomeUtil.getVehicleIconSet(icon!!).iconInvoice
            } else {
                if (vehicleType == VehicleTypeValue.AUTOS.getOrdinal()) {
                    if (rideType != RideTypeValue.POOL.getOrdinal()) {
                        R.drawable.autos_ride_txn_icon
                    } else {
                        R.drawable.ic_pool_white
                    }
                } else if (vehicleType == VehicleTypeValue.BIKES.getOrdinal()) {
                    if (rideType != RideTypeValue.POOL.getOrdinal()) {
                        R.drawable.ic_bike_white
                    } else {
                        R.drawable.ic_pool_white
                    }
                } else if (vehicleType == VehicleTypeValue.TAXI.getOrdinal()) {
                    if (rideType != RideTypeValue.POOL.getOrdinal()) {
                        R.drawable.ic_car_white
                    } else {
                        R.drawable.ic_pool_white
                    }
                } else if (vehicleType == VehicleTypeValue.HELICOPTER.getOrdinal()) {
                    R.drawable.ic_copter_white
                } else if (vehicleType == VehicleTypeValue.ERICKSHAW.getOrdinal()) {
                    R.drawable.ic_erickshaw_white
                } else if (vehicleType == VehicleTypeValue.TRANSPORT.getOrdinal() || (!TextUtils.isEmpty(icon) && icon.equals(
                        VehicleIconSet.TRANSPORT.getName(),
                        ignoreCase = true
                    ))
                ) {
                    R.drawable.ic_transport_white
                } else {
                    R.drawable.autos_ride_txn_icon
                }
            }
        }

    }

    /**
     * Holds the make/model dialog currently shown, so that showMakeModelDialog can dismiss it
     * before opening another one.
     */
    private var makeModelDialog: UpcomingRideMakeModelDialog? = null
    /**
     * One menu handler is shared by every row. Each menu action first calls forRide(datum) to
     * point it at the tapped ride and only then runs the action, so that order has to be kept.
     */
    private val carPoolMenuHandler = CarPoolPopUpMenuHandler(activity, null, null)

    /**
     * Folds ride type codes into the four service types this adapter treats specially. The raw
     * values 2 and 5 are treated as NORMAL. RENTAL, OUTSTATION and AIRPORT map to themselves, and
     * any other value returns -1.
     */
    private fun normalizeServiceType(rideType: Int): Int {
        return when (rideType) {
            ServiceTypeValue.NORMAL.type, 2, 5 -> ServiceTypeValue.NORMAL.type
            ServiceTypeValue.RENTAL.type -> {
                ServiceTypeValue.RENTAL.type
            }

            ServiceTypeValue.OUTSTATION.type -> {
                ServiceTypeValue.OUTSTATION.type
            }

            ServiceTypeValue.AIRPORT.type -> {
                ServiceTypeValue.AIRPORT.type
            }

            else -> {
                -1
            }
        }
    }

    /**
     * Decides whether a row may use the scheduled-ride layout. It returns true when the raw ride
     * type already equals its normalized value and that value is one of the four service types. A
     * ride type that normalizes to something else, such as the raw values 2 or 5 when NORMAL's own
     * code differs, falls through to the product type test. There, only MENUS and
     * DELIVERY_CUSTOMER orders count.
     */
    private fun isSpecialRide(position: Int): Boolean {
        val ride = rides!!
        if (ride.size > 0) {
            // The equality check matters. A rideType of 2 normalizes to NORMAL, but if the two
            // differ, this branch is skipped and the decision rests on productType alone.
            if (rides!![position].rideType != null && rides!![position].rideType == normalizeServiceType(
                    rides!![position].rideType!!
                )
            ) {
                return (normalizeServiceType(rides!![position].rideType!!) == ServiceTypeValue.NORMAL.type
                        || normalizeServiceType(rides!![position].rideType!!) == ServiceTypeValue.OUTSTATION.type
                        || normalizeServiceType(rides!![position].rideType!!) == ServiceTypeValue.RENTAL.type
                        || normalizeServiceType(rides!![position].rideType!!) == ServiceTypeValue.AIRPORT.type)
            }
            return (rides!![position].productType != null
                    && (rides!![position].productType == ProductType.MENUS.getOrdinal()
                    || rides!![position].productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()))
        }
        return false
    }

    /**
     * A row counts as upcoming only when the flag is exactly 1; null or any other value means it
     * is history.
     */
    private fun isUpcomingRide(datum: HistoryResponse.Datum): Boolean {
        if (datum.isUpcomingRide != null && datum.isUpcomingRide == 1) {
            Log.info("dataUpcoming", datum.isUpcomingRide.toString())
            return true
        }
        return false
    }

    /**
     * The order of these tests sets precedence. The footer is checked first, which keeps the later
     * index lookups in range. Special rides come before feed and shuttle items, and only the
     * upcoming ones get the schedule layout (6); everything else, including past shuttle rides,
     * becomes an ordinary row (5).
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isFooterPosition(position) -> 3
            isSpecialRide(position) -> if (isUpcomingRide(rides!![position])) 6 else 5
            isFeedItem(position) -> 5
            isShuttleItem(position) -> if (isUpcomingRide(rides!![position])) 4 else 5
            else -> 5
        }
    }

    /**
     * Each view type is filled differently. Codes 4 and 6 delegate most of the work to data-bound
     * holders and add click listeners. Code 5 resets the shared views, then fills them branch by
     * branch according to the ride or product type. The footer only gets its "show more" listener.
     */
    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, i: Int) {
        val datum = getRideAt(i)
        val itemViewType = getItemViewType(i)
        when {
            itemViewType == 4 -> {
                // For upcoming shuttle cards, the item tag is the booking id. The schedule rows
                // below use the whole ride object as the tag, and ordinary rows use the position.
                viewholder.itemView.tag = getRideAt(i)?.bookingId
                getRideAt(i)
                (viewholder as ViewHolderFixed).bind(datum)
                // Gives the card body a listener that does nothing, so a recycled view cannot keep
                // an older row's action. Only the two text buttons below react to taps.
                viewholder.itemView.setOnClickListener(::ignoreClick)
                // Inactive rides show the modify button and label the details button as ride
                // details. Active rides hide the modify button, and the details button is
                // relabelled to modify details, although it still calls onViewDetailsClick.
                if (!getRideAt(i)!!.isActiveStatus()) {
                    viewholder.itemView.findViewById<TextView>(R.id.tvModifyRide).visibility = View.VISIBLE
                    viewholder.itemView.findViewById<TextView>(R.id.tvViewDetails).text = activity.getString(R.string.ride_details)

                } else {
                    viewholder.itemView.findViewById<TextView>(R.id.tvModifyRide).visibility = View.GONE
                    viewholder.itemView.findViewById<TextView>(R.id.tvViewDetails).text = activity.getString(R.string.modify_details)

                }
                // The listeners capture the position i at bind time, which stays correct because
                // any change to the list rebinds the row.
                viewholder.itemView.findViewById<TextView>(R.id.tvModifyRide).setOnClickListener {
                    onModifyRideClick(
                        this,
                        i,
                        it
                    )
                }
                viewholder.itemView.findViewById<TextView>(R.id.tvViewDetails).setOnClickListener {
                    onViewDetailsClick(
                        this,
                        i,
                        it
                    )
                }
            }

            itemViewType == 6 -> {
                val ride = getRideAt(i)
                (viewholder as ViewHolderSchedule).itemView.tag = ride
                viewholder.bind(ride)
                viewholder.itemView.findViewById<ImageView>(R.id.ivDeleteScheduleRide)
                    .setOnClickListener { onDeleteScheduleClick(this, i, it) }

                viewholder.itemView.findViewById<TextView>(R.id.tvModify)
                    .setOnClickListener { onModifyClick(this, i, it) }
                viewholder.itemView.findViewById<TextView>(R.id.tvMakeModelInfo)
                    .setOnClickListener { onMakeModelClick(this, i, it) }
            }

            // Ordinary rows are filled only when the holder really is a ViewHolder and the
            // position holds a ride, so a mismatched holder is left untouched.
            itemViewType == 5 && viewholder is ViewHolder && datum != null -> {
                // The position stored here is what onMoreMenuClick later reads back as an Int.
                viewholder.mainLayout.tag = i
                // Holders are recycled between product types, so these shared views are put back
                // to a neutral state before any branch runs. Clearing and showing tvEngID here
                // also undoes the shuttle branch hiding it for a ride with engagement id 0.
                viewholder.amountView.visibility = View.VISIBLE
                viewholder.actionIcon.visibility = View.GONE
                viewholder.engIdView.text = ""
                viewholder.engIdView.visibility = View.VISIBLE
                viewholder.productTypeView.text = datum.regionName
                // Shuttle history. The region name set just above is replaced with the driver's
                // name, and the route shows the pickup and drop stop names.
                if (datum.rideType != null && datum.rideType != null && datum.rideType == RideTypeValue.SHUTTLE.getOrdinal()) {
                    viewholder.productTypeView.text = datum.driverName
                    viewholder.productImage.setColorFilter(ContextCompat.getColor(activity, R.color.theme_color))
                    if (datum.engagementId != 0) {
                        viewholder.itemView.findViewById<TextView>(R.id.tvEngID).text = "#" + datum.engagementId
                    } else {
                        viewholder.itemView.findViewById<TextView>(R.id.tvEngID).visibility = View.GONE
                    }
                    viewholder.productImage.setImageResource(R.drawable.ic_history_shuttle)
                    viewholder.toView.visibility = View.VISIBLE
                    viewholder.dottedImage.visibility = View.VISIBLE
                    viewholder.endImage.visibility = View.VISIBLE
                    viewholder.fromView.text = datum.pickupStopName
                    viewholder.toView.text = datum.dropStopName

                    viewholder.detailsView.text =
                        DateOperations.formatNormalizedDateTime(DateOperations.utcToLocalDateTime(datum.createdAt))
                    // For a ride that was not cancelled, the ID is the engagement id, and the
                    // amount starts hidden and is shown only when it is non-zero.
                    if (datum.isCancelledRide != 1) {
                        viewholder.idLabelView.setText(R.string.id)
                        viewholder.idValueView.text = datum.engagementId.toString()
                        viewholder.amountView.visibility = View.GONE

                        // Status text: STARTED shows "started"; status 0 together with engagement
                        // id 0 means the ride never got an engagement and shows "rejected";
                        // anything else shows "completed".
                        if (datum.status == ShuttleEngagementStatus.STARTED.type)
                            viewholder.statusView.setText(R.string.started)
                        else if (datum.status == 0 && datum.engagementId == 0)
                            viewholder.statusView.setText(R.string.rejected)
                        else
                            viewholder.statusView.setText(R.string.completed)

                        // The rejected case is coloured red. Otherwise the server's colour string
                        // is parsed, and a missing or malformed string throws, which falls back to
                        // the colour resource from jobStatusColor().
                        try {
                            if (datum.status == 0 && datum.engagementId == 0) {
                                viewholder.statusView.setTextColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.red_status
                                    )
                                )
                            } else {
                                viewholder.statusView.setTextColor(Color.parseColor(datum.orderStatusColor))
                            }
                        } catch (e: java.lang.Exception) {
                            viewholder.statusView.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    datum.jobStatusColor()
                                )
                            )
                        }

                        if (datum.amount != 0.0) {
                            viewholder.amountView.text =
                                Utils.formatCurrencyAmount(
                                    Data.autoData.currency,
                                    datum.amount.toString()
                                )
                            viewholder.amountView.visibility = View.VISIBLE
                        } else {
                            viewholder.amountView.text = ""
                        }

                        // A cancellation or rejection status overrides the text and colour chosen
                        // above. The amount text becomes a formatted zero, while the amount's
                        // visibility stays as already set.
                        if (datum.status == ShuttleEngagementStatus.CANCELLED_BY_USER.type || datum.status == ShuttleEngagementStatus.REJECTED_BY_DRIVER.type || datum.status == ShuttleEngagementStatus.CANCELLED_BY_ADMIN.type) {
                            viewholder.statusView.text = datum.shuttleStatusText()
                            viewholder.statusView.setTextColor(viewholder.itemView.context.resources.getColor(R.color.red))
                            viewholder.amountView.text = Utils.formatCurrencyAmount(Data.autoData.currency, "0")
                        }

                    } else if (datum.isCancelledRide == 1) {
                        // For a cancelled booking, the ID shows the booking id instead of the
                        // engagement id. The amount always shows: the refund if it is non-zero,
                        // otherwise a formatted zero.
                        viewholder.idLabelView.setText(R.string.id)
                        viewholder.idValueView.text = datum.bookingId.toString()
                        viewholder.statusView.setText(R.string.status_cancelled)
                        viewholder.statusView.setTextColor(viewholder.itemView.context.resources.getColor(R.color.red))
                        if (datum.refundAmount != 0.0) {
                            viewholder.amountView.text =
                                Utils.formatCurrencyAmount(
                                    Data.autoData.currency,
                                    datum.refundAmount.toString()
                                )
                            viewholder.amountView.visibility = View.VISIBLE
                        } else {
                            viewholder.amountView.text = Utils.formatCurrencyAmount(Data.autoData.currency, "0")
                            viewholder.amountView.visibility = View.VISIBLE
                        }
                    }
                } else if (datum.productType != null && datum.productType != null && datum.productType == ProductType.AUTO.getOrdinal()) {
                    // Auto rides show the engagement id in two places: with a leading "#" in
                    // tvEngID, and plainly in the ID value.
                    viewholder.itemView.findViewById<TextView>(R.id.tvEngID).text =
                        "#" + datum.engagementId

                    viewholder.idLabelView.setText(R.string.id)
                    viewholder.idValueView.text = datum.engagementId.toString()
                    viewholder.fromView.text = datum.pickupAddress
                    viewholder.toView.text = datum.getDropAddress()
                    viewholder.amountView.text = Utils.formatCurrencyAmount(datum.currency, datum.amount)
                    // Whether the fare is shown comes from a stored preference that defaults to 1,
                    // so the fare is shown unless that setting was saved as something else.
                    viewholder.amountView.visibility =
                        if (Prefs.with(activity).getInt("show_fare_in_ride_history", 1) == 1) View.VISIBLE else View.GONE
                    viewholder.detailsView.text =
                        DateOperations.formatNormalizedDateTime(DateOperations.utcToLocalDateTime(datum.createdAt))

                    // A null vehicle or ride type makes the !! throw. Any failure here falls back
                    // to loading historyIcon through Picasso, with the autos icon as placeholder
                    // and error image.
                    try {
                        val resId: Int = getVehicleIconRes(
                            datum.vehicleType!!,
                            datum.rideType!!,
                            datum.iconSet
                        )
                        // The holder's imageCallback clears the image view's padding and
                        // background once a remote icon loads, so the loaded bitmap fills the
                        // view.
                        HomeUtil.setVehicleIcon(
                            activity,
                            viewholder.productImage,
                            datum.historyIcon,
                            resId,
                            false,
                            viewholder.imageCallback
                        )
                    } catch (e: Exception) {
                        Picasso.with(activity).load(datum.historyIcon)
                            .placeholder(R.drawable.autos_ride_txn_icon).error(
                            R.drawable.autos_ride_txn_icon
                        ).into(viewholder.productImage)
                        e.printStackTrace()
                    }

                    // Only the value 0 means "not cancelled". Any other value takes the cancelled
                    // branch, whose default text and fallback colour are red rather than blue.
                    if (datum.isCancelledRide == 0) {
                        if (datum.autosStatusText == null)
                            viewholder.statusView.setText(R.string.completed)
                        else
                            viewholder.statusView.text = datum.autosStatusText

                        try {
                            viewholder.statusView.setTextColor(Color.parseColor(datum.autosStatusColor))
                        } catch (e: java.lang.Exception) {
                            viewholder.statusView.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.text_color_blue
                                )
                            )
                        }
                        viewholder.toView.visibility = View.VISIBLE
                        viewholder.dottedImage.visibility = View.VISIBLE
                        viewholder.endImage.visibility = View.VISIBLE
                    } else {
                        if (datum.autosStatusText == null)
                            viewholder.statusView.setText(R.string.status_cancelled)
                        else
                            viewholder.statusView.text = datum.autosStatusText
                        try {
                            viewholder.statusView.setTextColor(Color.parseColor(datum.autosStatusColor))
                        } catch (e: java.lang.Exception) {
                            viewholder.statusView.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.text_color_red
                                )
                            )
                        }
                        viewholder.toView.visibility = View.VISIBLE
                        viewholder.dottedImage.visibility = View.VISIBLE
                        viewholder.endImage.visibility = View.VISIBLE
                    }
                } else if (datum.productType != null && datum.productType != null && datum.productType == ProductType.CAR_POOL.getOrdinal()) {
                    // Car pool sessions get the overflow action icon and a transparent colour
                    // filter. The transparent filter keeps the colour tint that other product
                    // types apply from carrying over to the driver and customer drawables.
                    viewholder.fromView.text = datum.pickupAddress
                    viewholder.toView.text = datum.getDropAddress()
                    viewholder.actionIcon.visibility = View.VISIBLE
                    viewholder.amountView.text = Utils.formatCurrencyAmount(datum.currency, datum.amount)
                    viewholder.amountView.visibility =
                        if (Prefs.with(activity).getInt("show_fare_in_ride_history", 1) == 1) View.VISIBLE else View.GONE
                    viewholder.productImage.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.transparent
                        )
                    )
                    viewholder.productImage.setImageResource(
                        if (datum.isScheduled == 1) R.drawable.ic_car_pooling_driver
                        else R.drawable.ic_car_pooling_customer
                    )
                    // A value of 1 marks the driver's side of a car pool, whose menu offers the
                    // cancel options. Any other value is treated as the customer side.
                    if (datum.isScheduled == 1) {
                        viewholder.idLabelView.setText(R.string.id)
                        viewholder.idValueView.text = datum.sessionId.toString()
                        viewholder.statusView.text =
                            CarPoolingStatusUtils.getScheduledStatusText(datum.status, activity)
                        viewholder.statusView.setTextColor(
                            ContextCompat.getColor(
                                activity, if (datum.status == DriverCarPoolStatus.CANCELLED.type)
                                    R.color.text_color_red else R.color.text_color_blue
                            )
                        )
                        // The listener captures this holder and this datum, and the popup uses
                        // them directly.
                        viewholder.actionIcon.setOnClickListener {
                            onDriverPoolClick(
                                this,
                                viewholder,
                                datum,
                                it
                            )
                        }

                    } else {
                        // On the customer side, statuses of rejected, cancelled or unlinked are
                        // coloured red and every other status is coloured blue.
                        viewholder.idLabelView.setText(R.string.id)
                        viewholder.idValueView.text = datum.sessionId.toString()
                        viewholder.statusView.text =
                            CarPoolingStatusUtils.getStatusText(datum.status, activity)
                        viewholder.statusView.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                if (datum.status == CustomerCarPoolStatus.REJECTED.type || datum.status == CustomerCarPoolStatus.CANCELLED.type || datum.status == CustomerCarPoolStatus.UNLINKED.type)
                                    R.color.text_color_red else R.color.text_color_blue
                            )
                        )

                        // For the terminal statuses listed, the customer side gets no action icon
                        // at all. This overrides the visibility set at the start of this branch.
                        if (datum.status == CustomerCarPoolStatus.CANCELLED.ordinal ||
                            datum.status == CustomerCarPoolStatus.STARTED.ordinal ||
                            datum.status == CustomerCarPoolStatus.ENDED.ordinal ||
                            datum.status == CustomerCarPoolStatus.REJECTED.ordinal ||
                            datum.status == CustomerCarPoolStatus.UNLINKED.ordinal
                        ) {
                            viewholder.actionIcon.visibility = View.GONE
                        }
                        viewholder.actionIcon.setOnClickListener {
                            onCustomerPoolClick(
                                this,
                                viewholder,
                                datum,
                                it
                            )
                        }
                    }

                    // Car pool rows are dated by tripTime, not createdAt. The product label is
                    // replaced with a fixed status string.
                    viewholder.detailsView.text =
                        DateOperations.formatNormalizedDateTime(DateOperations.utcToLocalDateTime(datum.tripTime))
                    viewholder.productTypeView.setText(
                        activity.resources.getString(R.string.text_status)
                    )

                } else if (datum.productType != null
                    && (datum.productType == ProductType.FRESH.getOrdinal()
                            || datum.productType == ProductType.MEALS.getOrdinal()
                            || datum.productType == ProductType.GROCERY.getOrdinal()
                            || datum.productType == ProductType.MENUS.getOrdinal()
                            || datum.productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()
                            || datum.productType == ProductType.PAY.getOrdinal())
                ) {

                    // Delivery-type orders (FRESH, MEALS, GROCERY, MENUS, DELIVERY_CUSTOMER and
                    // PAY) share one layout: the order id appears both as "#id" and as the ID
                    // value.
                    viewholder.statusView.text = datum.orderStatus
                    viewholder.engIdView.text = "#" + datum.orderId
                    try {
                        viewholder.statusView.setTextColor(Color.parseColor(datum.orderStatusColor))
                    } catch (e: java.lang.Exception) {
                        viewholder.statusView.setTextColor(
                            activity.resources.getColor(R.color.text_color_blue)
                        )
                    }

                    viewholder.idLabelView.setText(R.string.id)
                    viewholder.idValueView.text = datum.orderId.toString()
                    // Restaurant-style orders show their order time. The other delivery types show
                    // a window in the form "<expectedDeliveryDate>, <start> - <end>", built from
                    // startTime and endTime.
                    if (datum.productType != null
                        && (
                            datum.productType == ProductType.MENUS.getOrdinal() || datum.productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()
                        )
                    ) {
                        viewholder.detailsView.text =
                            DateOperations.formatNormalizedDateTime(DateOperations.utcToLocalDateTime(datum.orderTime))
                    } else {
                        viewholder.detailsView.text =
                            datum.expectedDeliveryDate + ", " + DateOperations.formatTimeOfDayOptionalHour(
                                datum.startTime,
                                false
                            ) + " - " + DateOperations.formatTimeOfDayOptionalHour(datum.endTime, false)
                    }
                    // The amount is the discounted amount, formatted with both the currency code
                    // and the currency.
                    viewholder.amountView.text =
                        com.mimevo.utils.Utils.formatPriceWithSymbol(
                            datum.discountedAmount,
                            datum.currencyCode,
                            datum.currency
                        )

                    viewholder.productImage.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.theme_color
                        )
                    )
                    if (datum.productType != null && datum.productType == ProductType.FRESH.getOrdinal()) {
                        viewholder.productImage.setImageResource(R.drawable.ic_groceries_new_vector)
                    } else if (datum.productType != null && datum.productType == ProductType.MEALS.getOrdinal()) {
                        viewholder.productImage.setImageResource(R.drawable.ic_history_meal)
                    } else if (datum.productType != null && datum.productType == ProductType.GROCERY.getOrdinal()) {
                        viewholder.productImage.setImageResource(R.drawable.ic_groceries_new_vector)
                    } else if (datum.productType != null && datum.productType == ProductType.MENUS.getOrdinal()) {
                        viewholder.productImage.setImageResource(R.drawable.ic_history_menu)
                    } else if (datum.productType != null && datum.productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
                        viewholder.productImage.setImageResource(R.drawable.delivery_order_txn_icon)
                    } else if (datum.productType != null && datum.productType == ProductType.PAY.getOrdinal()) {
                        viewholder.productImage.setImageResource(R.drawable.ic_pay_grey)
                    }

                    // When the order's custom params say not to hide the address, the route shows
                    // a from-to pair, where the "from" side is the restaurant name and address for
                    // MENUS and DELIVERY_CUSTOMER orders. When the address is hidden, only a fixed
                    // seller-address label remains.
                    if (!datum.customParams.hideAddress()) {
                        viewholder.toView.visibility = View.VISIBLE
                        viewholder.dottedImage.visibility = View.VISIBLE
                        viewholder.endImage.visibility = View.VISIBLE
                        if (datum.productType == ProductType.MENUS.getOrdinal() || datum.productType == ProductType.DELIVERY_CUSTOMER.getOrdinal()) {
                            viewholder.fromView.text =
                                datum.restaurantName + ", " + datum.restaurantAddress
                        } else {
                            viewholder.fromView.text = datum.pickupAddress
                        }
                        viewholder.toView.text =
                            datum.deliveryAddress
                    } else {
                        viewholder.fromView.text =
                            activity.resources.getString(R.string.text_seller_address)
                        viewholder.toView.visibility = View.GONE
                        viewholder.dottedImage.visibility = View.GONE
                        viewholder.endImage.visibility = View.GONE
                    }

                    datum.orderStatusInt?.let { IciciPaymentRequestStatus.getIciciPaymentOrderStatus(datum.productType == ProductType.MENUS.getOrdinal(), it, false) }

                } else if (datum.productType != null && datum.productType == ProductType.PROS.getOrdinal()) {
                    // The job status text is the second element of the pair returned by
                    // ProsCatalogueAdapter.getJobStatusText. Its colour follows the same pattern
                    // as the other branches: the server colour if it parses, otherwise the
                    // resource from jobStatusColor().
                    viewholder.statusView.text = ProsCatalogueAdapter.getJobStatusText(activity, datum.jobStatus).second as CharSequence?
                    try {
                        viewholder.statusView.setTextColor(Color.parseColor(datum.orderStatusColor))
                    } catch (e: java.lang.Exception) {
                        viewholder.statusView.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                datum.jobStatusColor()
                            )
                        )
                    }

                    viewholder.idLabelView.setText(R.string.id)
                    viewholder.idValueView.text = datum.jobId.toString()
                    viewholder.fromView.text = datum.jobAddress

                    // The details line joins the job date and the first element of the name/amount
                    // pair. An empty second element shows "-" in place of an amount.
                    val entry: Pair<String, String> =
                        datum.productNameAndAmount()
                    viewholder.detailsView.text =
                        DateOperations.formatDateCommaYear(datum.jobTime) + ", " + entry.first
                    viewholder.amountView.text =
                        if (TextUtils.isEmpty(entry.second)) "-" else Utils.formatCurrencyAmount(
                            datum.currency,
                            entry.second
                        )
                    viewholder.productImage.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.theme_color
                        )
                    )
                    viewholder.productImage.setImageResource(R.drawable.ic_history_pros)

                    // Jobs have a single address, so the destination row and its connector images
                    // are hidden.
                    viewholder.toView.visibility = View.GONE
                    viewholder.dottedImage.visibility = View.GONE
                    viewholder.endImage.visibility = View.GONE
                } else if (datum.productType != null && datum.productType == ProductType.FEED.getOrdinal()) {
                    // Feed orders fall back to a green status colour when the server colour does
                    // not parse.
                    viewholder.engIdView.text = "#" + datum.orderId

                    viewholder.statusView.text = datum.orderStatus
                    try {
                        viewholder.statusView.setTextColor(Color.parseColor(datum.orderStatusColor))
                    } catch (e: java.lang.Exception) {
                        viewholder.statusView.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.green_status
                            )
                        )
                    }

                    viewholder.idLabelView.setText(R.string.id)
                    viewholder.idValueView.text = datum.orderId.toString()
                    viewholder.fromView.text = datum.fromAddress
                    viewholder.toView.text = datum.toAddress
                    viewholder.detailsView.text =
                        DateOperations.formatNormalizedDateTime(DateOperations.utcToLocalDateTime(datum.createdAt))
                    viewholder.amountView.text =
                        com.mimevo.utils.Utils.formatPriceWithSymbol(datum.amount, datum.currencyCode, datum.currency)

                    viewholder.productImage.setColorFilter(
                        ContextCompat.getColor(
                            activity,
                            R.color.theme_color
                        )
                    )
                    // The feed icon depends on a global user flag: the delivery icon when delivery
                    // is enabled, and the anywhere icon otherwise.
                    viewholder.productImage.setImageResource(
                        if (!Data.userData.isDeliveryEnabled) R.drawable.ic_anywhere_fab else R.drawable.delivery_order_txn_icon
                    )
                    viewholder.toView.visibility = View.VISIBLE
                    viewholder.dottedImage.visibility = View.VISIBLE
                    viewholder.endImage.visibility = View.VISIBLE
                }
                // A tap on the row body reports the position stored in the tag at the start of
                // this branch, through onMoreMenuClick.
                viewholder.mainLayout.setOnClickListener { onMoreMenuClick(this, it) }
            }

            // The footer only forwards taps to the host. The adapter does not change its own
            // limit; the host has to call setShowLimit.
            viewholder is ViewFooterHolder -> {
                viewholder.showMoreLayout.setOnClickListener {
                    onShowMoreClick(
                        this,
                        it
                    )
                }
            }
        }
    }


    /**
     * The footer row exists only while showLimit exceeds the list size. For example, 10 rides with
     * showLimit 20 gives 11 items, and position 10 is the footer. With showLimit 10 or less, there
     * are exactly 10 items.
     */
    override fun getItemCount(): Int {
        return if (rides == null || rides.size == 0) {
            0
        } else {
            if (showLimit > rides.size) rides.size + 1 else rides.size
        }
    }

    /**
     * The footer always sits at the index one past the last ride. The !! means this must not be
     * called while rides is null, but getItemCount returns 0 in that case, so no position is ever
     * requested.
     */
    private fun isFooterPosition(position: Int): Boolean {
        return if (position == rides!!.size) {
            true
        } else {
            false
        }
    }

    /**
     * Shuttle detection uses ServiceTypeValue.SHUTTLE here. The shuttle branch of onBindViewHolder
     * compares against RideTypeValue.SHUTTLE's ordinal instead.
     */
    private fun isShuttleItem(i: Int): Boolean {
        return i < rides!!.size && rides[i].rideType != null && rides[i].rideType == ServiceTypeValue.SHUTTLE.type
    }

    private fun isFeedItem(i: Int): Boolean {
        return i < rides!!.size && rides[i].productType != null && rides[i].productType == ProductType.FEED.getOrdinal()
    }

    /**
     * The viewType value is the code produced by getItemViewType. Codes 4 and 6 are inflated
     * through data binding and cast to their generated binding classes, so those layouts must stay
     * data-binding layouts of exactly those types, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return when (i) {
            3 -> {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(R.layout.list_item_show_more, parent, false)
                ViewFooterHolder(itemView, activity)
            }

            4 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context), R.layout.item_shuttle_upcoming_rides, parent, false
                ) as ItemShuttleUpcomingRidesBinding
                ViewHolderFixed(binding)
            }

            5 -> {
                // Ordinary rows use the caller's layout, are forced to full width and content
                // height, and are then scaled by ASSL.scaleView before the holder looks up its
                // views.
                val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
                view.layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                ASSL.scaleView(view)
                ViewHolder(view, activity)
            }

            6 -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context), R.layout.item_schedule_ride, parent, false
                ) as ItemScheduleRideBinding
                ViewHolderSchedule(binding, activity)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
                view.layoutParams =
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                ASSL.scaleView(view)
                ViewHolder(view, activity)
            }
        }
    }

    /**
     * Returns null for the footer position and the ride otherwise. The click handlers rely on that
     * null to skip footer positions.
     */
    private fun getRideAt(i: Int): HistoryResponse.Datum? {
        return if (isFooterPosition(i)) {
            null
        } else {
            rides!![i]
        }
    }

    /**
     * Looks up every view of an ordinary row once and sets its typefaces, so binding only has to
     * change text, colours and visibility. The views are left as mutable properties, but they are
     * assigned only here.
     */
    inner class ViewHolder
    constructor(convertView: View, activity: Activity) : RecyclerView.ViewHolder(convertView) {
        var engIdView: TextView
        var statusView: TextView
        var productTypeView: TextView
        var idLabelView: TextView
        var idValueView: TextView
        var fromView: TextView
        var toView: TextView
        var detailsView: TextView
        var amountView: TextView
        var productImage: ImageView
        var endImage: ImageView
        var dottedImage: ImageView
        var actionIcon: ImageView
        var mainLayout: LinearLayout
        var imageCallback: CustomCallback

        init {
            engIdView = convertView.findViewById<View>(R.id.tvEngID) as TextView

            statusView = convertView.findViewById<View>(R.id.textViewStatusValue) as TextView
            statusView.typeface = Fonts.getMediumTypeface(activity)

            productTypeView = convertView.findViewById<View>(R.id.tvProductType) as TextView
            productTypeView.typeface = Fonts.getMediumTypeface(activity)

            idLabelView = convertView.findViewById<View>(R.id.textViewId) as TextView
            idLabelView.typeface = Fonts.getMediumTypeface(activity)

            idValueView = convertView.findViewById<View>(R.id.textViewIdValue) as TextView
            idValueView.typeface = Fonts.lightFont(activity)

            fromView = convertView.findViewById<View>(R.id.textViewFromValue) as TextView
            fromView.typeface = Fonts.lightFont(activity)

            toView = convertView.findViewById<View>(R.id.textViewToValue) as TextView
            toView.typeface = Fonts.lightFont(activity)

            detailsView = convertView.findViewById<View>(R.id.textViewDetailsValue) as TextView
            detailsView.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD)

            amountView = convertView.findViewById<View>(R.id.textViewAmount) as TextView
            amountView.setTypeface(Fonts.getMediumTypeface(activity), Typeface.BOLD)

            productImage = convertView.findViewById<View>(R.id.imageViewProductType) as ImageView
            endImage = convertView.findViewById<View>(R.id.ivEnd) as ImageView
            dottedImage = convertView.findViewById<View>(R.id.ivDotted) as ImageView
            actionIcon = convertView.findViewById<View>(R.id.action_icon) as ImageView
            mainLayout = convertView.findViewById<View>(R.id.linearLayoutMain) as LinearLayout
            // One image callback per holder, which the auto branch passes to
            // HomeUtil.setVehicleIcon.
            imageCallback = CustomCallback(productImage)

        }
    }

    /**
     * The footer's label text and font are set once when the holder is created. Binding only
     * attaches the click listener.
     */
    inner class ViewFooterHolder
    constructor(convertView: View, context: Activity) : RecyclerView.ViewHolder(convertView) {
        private val showMoreText: TextView
        val showMoreLayout: LinearLayout

        init {
            showMoreLayout = convertView.findViewById<View>(R.id.relativeLayoutShowMore) as LinearLayout
            showMoreText = convertView.findViewById<View>(R.id.textViewShowMore) as TextView
            showMoreText.typeface = Fonts.getRegularTypeface(context)
            showMoreText.text = context.resources.getString(R.string.show_more)
        }
    }

    private fun onShowMoreClick(adapter: RideTransactionsAdapter, view: View) {
        adapter.callback.onShowMore()
    }

    /**
     * Replaces the limit and redraws everything, which is what adds or removes the footer row
     * after the host loads more items.
     */
    fun setShowLimit(showLimit: Int) {
        this.showLimit = showLimit
        notifyDataSetChanged()
    }

    /**
     * Reads back the position that onBindViewHolder stored in the row's tag and reports it along
     * with the ride. A tag that is not an Int causes an exception, which is caught and only
     * printed.
     */
    private fun onMoreMenuClick(adapter: RideTransactionsAdapter, view: View) {
        try {
            val pos = view.tag as Int
            adapter.callback.onMoreOptions(pos, adapter.getRideAt(pos))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Intentionally empty, so that the shuttle card body has a listener that reacts to nothing.
     */
    private fun ignoreClick(view: View) {
    }

    /**
     * The popup is built with the application context taken from the tapped view. The datum must
     * be non-null, because the !! throws otherwise.
     */
    private fun onCustomerPoolClick(
        adapter: RideTransactionsAdapter,
        viewHolder: RecyclerView.ViewHolder,
        datum: HistoryResponse.Datum?,
        it: View
    ) {
        val context = it.context.applicationContext
        adapter.showCustomerPoolMenu(context, viewHolder as ViewHolder, datum!!)
    }

    private fun onDriverPoolClick(
        adapter: RideTransactionsAdapter,
        viewHolder: RecyclerView.ViewHolder,
        datum: HistoryResponse.Datum?,
        it: View
    ) {
        val context = it.context.applicationContext
        adapter.showDriverPoolMenu(context, viewHolder as ViewHolder, datum!!)
    }

    /**
     * Builds the driver-side car pool menu from the shared menu resource, sets the item titles
     * from strings, and removes the next-week item in every case.
     */
    private fun showDriverPoolMenu(
        context: Context,
        holder: ViewHolder,
        datum: HistoryResponse.Datum
    ) {
        val popup = PopupMenu(context, holder.actionIcon)
        //inflating menu from xml resource
        popup.inflate(R.menu.carpool_summary_menu)
        popup.menu.findItem(R.id.cancel_all).title = activity.resources.getString(R.string.cancel_all)
        popup.menu.findItem(R.id.cancel_today).title =
            activity.resources.getString(R.string.cancel_today_s_ride)
        popup.menu.findItem(R.id.cancel_this_week)
            .setTitle(activity.resources.getString(R.string.cancel_this_week))
        popup.menu.findItem(R.id.cancel_this_month)
            .setTitle(activity.resources.getString(R.string.cancel_this_month))
        popup.menu.removeItem(R.id.cancel_next_week)

        // Once a session is started, cancelled or ended, the month and cancel-all items are
        // removed, which leaves the today and this-week items.
        if (datum.status == DriverCarPoolStatus.STARTED.ordinal || datum.status == DriverCarPoolStatus.CANCELLED.ordinal || datum.status == DriverCarPoolStatus.ENDED.ordinal) {
            popup.menu.removeItem(R.id.cancel_this_month)
            popup.menu.removeItem(R.id.cancel_all)
        }
        //adding click listener
        popup.setOnMenuItemClickListener { item ->
            onDriverMenuItemClick(this, datum, item)
        }
        //displaying the popup
        popup.show()
    }

    /**
     * Maps each menu item to a handler action after pointing the handler at this ride. The item
     * with the cancel_this_month id opens driver details using the fallback coordinates held in
     * Data, rather than cancelling anything.
     */
    private fun onDriverMenuItemClick(
        adapter: RideTransactionsAdapter,
        datum: HistoryResponse.Datum,
        item: MenuItem
    ): Boolean {
        when (item.itemId) {
            R.id.cancel_this_week -> {
                adapter.carPoolMenuHandler.forRide(datum)
                    .cancelRides(Recurring.RECURRINGONCE)
                false
            }
            R.id.cancel_this_month -> {
                adapter.carPoolMenuHandler.forRide(datum)
                    .setUserLocations(UserLocations(Data.fallbackLatitude, Data.fallbackLongitude, ""))
                    .openDriverDetails(true)
                false
            }
            R.id.cancel_next_week -> {
                adapter.carPoolMenuHandler.forRide(datum)
                    .cancelRides(Recurring.RECURRINGWEEK)
                false
            }
            R.id.cancel_today -> {
                adapter.carPoolMenuHandler.forRide(datum)
                    .cancelToday()
                false
            }
            R.id.cancel_all -> {
                adapter.carPoolMenuHandler.forRide(datum)
                    .cancelAll()
                false
            }
            else -> false
        }

        // The values from the when block are discarded. The listener always returns false, so the
        // click is reported as not consumed.
        return false
    }

    /**
     * The customer menu keeps only the item with the cancel_this_month id. Every other item from
     * the shared resource is removed up front.
     */
    private fun showCustomerPoolMenu(
        context: Context,
        holder: ViewHolder,
        datum: HistoryResponse.Datum

    ) {
        val popup = PopupMenu(context, holder.actionIcon)
        //inflating menu from xml resource
        popup.inflate(R.menu.carpool_summary_menu)
        popup.menu.findItem(R.id.cancel_all).title = activity.resources.getString(R.string.cancel_all)
        popup.menu.findItem(R.id.cancel_today).title =
            activity.resources.getString(R.string.cancel_today_s_ride)
        popup.menu.findItem(R.id.cancel_this_week)
            .setTitle(activity.resources.getString(R.string.cancel_this_week))
        popup.menu.findItem(R.id.cancel_this_month)
            .setTitle(activity.resources.getString(R.string.cancel_this_month))
        popup.menu.removeItem(R.id.cancel_all)
        popup.menu.removeItem(R.id.cancel_today)
        popup.menu.removeItem(R.id.cancel_this_week)
        popup.menu.removeItem(R.id.cancel_next_week)

        // For terminal statuses that last item is removed too, and the action icon is hidden. The
        // popup is still shown afterwards, with no items left in it.
        if (datum.status == CustomerCarPoolStatus.CANCELLED.ordinal ||
            datum.status == CustomerCarPoolStatus.STARTED.ordinal ||
            datum.status == CustomerCarPoolStatus.ENDED.ordinal ||
            datum.status == CustomerCarPoolStatus.REJECTED.ordinal ||
            datum.status == CustomerCarPoolStatus.UNLINKED.ordinal
        ) {
            popup.menu.removeItem(R.id.cancel_this_month)
            holder.actionIcon.visibility = View.GONE
        }

        //adding click listener
        popup.setOnMenuItemClickListener { item ->
            onCustomerMenuItemClick(this, datum, item)
        }
        //displaying the popup
        popup.show()
    }

    /**
     * The only item this menu can offer opens customer details for the ride. Any other id does
     * nothing, and the method returns false in every case.
     */
    private fun onCustomerMenuItemClick(
        adapter: RideTransactionsAdapter,
        datum: HistoryResponse.Datum,
        item: MenuItem
    ): Boolean {
        when (item.itemId) {
            R.id.cancel_this_month -> {
                adapter.carPoolMenuHandler.forRide(datum)
                    .openCustomerDetails(true)
                false
            }

            else -> false
        }

        return false
    }

    /**
     * A Picasso callback shared with HomeUtil.setVehicleIcon. On success, it drops the image
     * view's padding and background, which leaves the loaded image filling the view. On error, the
     * placeholder styling is left in place.
     */
    inner class CustomCallback(private val imageView: ImageView) : com.squareup.picasso.Callback {
        override fun onSuccess() {
            if (imageView != null) {
                imageView.setPaddingRelative(0, 0, 0, 0)
                imageView.background = null
            }
        }

        override fun onError() {
        }
    }

    /**
     * The actions the host must handle. The footer calls onShowMore and the ordinary row body
     * calls onMoreOptions. The shuttle card buttons call onRideInfo, onViewDetails and
     * onModifyRide, and the schedule row buttons call onDeleteSchedule and onModifySchedule.
     */
    interface Callback {
        fun onShowMore()
        fun onMoreOptions(position: Int, datum: HistoryResponse.Datum?)
        fun onRideInfo(datum: HistoryResponse.Datum?)
        fun onDeleteSchedule(ride : UpcomingRide)
        fun onModifySchedule(ride : UpcomingRide)
        fun onViewDetails(ride : UpcomingRide)
        fun onModifyRide(ride : UpcomingRide)
    }

    /**
     * Binds an upcoming shuttle card. It is an inner class, so it can reach the adapter's activity
     * and callback.
     */
    inner class ViewHolderFixed(private val binding: ItemShuttleUpcomingRidesBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * executePendingBindings applies the new datum immediately, so a recycled card never shows
         * the previous ride even briefly. After that come the manual tweaks that the layout does
         * not handle itself.
         */
        fun bind(datum: HistoryResponse.Datum?) {
            val b = binding
            binding.setDatum(datum)
            binding.executePendingBindings()

            try {
                // The driver photo is loaded unless the image string is empty. It is cropped to a
                // 52dp circle, with a contact placeholder while it loads.
                if (!"".equals(datum?.driverImage, ignoreCase = true)) {
                    val dp: Int = com.mimevo.utils.Utils.dpToPixels(activity, 52f)
                    Picasso.with(b.ivDriverImage.context).load(datum?.driverImage)
                        .transform(CircleTransform()).placeholder(R.drawable.ic_contact_placeholder)
                        .resize(dp, dp).centerCrop().into(b.ivDriverImage)
                }
                val name: CharSequence? = datum?.driverName
                val model: CharSequence? = datum?.driverVehicleName
                // The driver block is hidden only when both the driver's name and the vehicle name
                // are null or empty.
                if (name.isNullOrEmpty() && model.isNullOrEmpty()) {
                    b.llDriverInfo.setVisibility(View.GONE)
                } else {
                    b.llDriverInfo.setVisibility(View.VISIBLE)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Both listeners dereference the datum with !!, which relies on this holder only ever
            // being bound to a real ride.
            b.ivCallDriver.setOnClickListener {
                com.mimevo.utils.Utils.dialNumber(activity, datum!!.driverNumber)
            }
            b.tvRideInfo.setOnClickListener { callback.onRideInfo(datum!!) }
        }
    }

    /**
     * Converts the shuttle ride with toUpcomingRide(true) and hands it to the host. The position
     * always belongs to a shuttle card, so getRideAt does not return null here.
     */
    private fun onViewDetailsClick(
        mAdapter: RideTransactionsAdapter,
        position: Int,
        v: View
    ) {
        val ride = mAdapter.getRideAt(position)
        mAdapter.callback.onViewDetails(ride!!.toUpcomingRide(true))
    }

    private fun onModifyRideClick(
        mAdapter: RideTransactionsAdapter,
        position: Int,
        v: View
    ) {
        val shuttleRide = mAdapter.getRideAt(position)
        mAdapter.callback.onModifyRide(shuttleRide!!.toUpcomingRide(true))
    }

    /**
     * Binds an upcoming scheduled ride. It is a nested class rather than an inner one, so it gets
     * the activity passed in instead of reaching the adapter.
     */
    class ViewHolderSchedule(private val binding: ItemScheduleRideBinding, private val activity: Activity
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            ride: HistoryResponse.Datum?
        ) {
            binding.setDatum(ride)
            binding.executePendingBindings()


            // The extra destinations line appears only when the ride produces non-empty text. A
            // null ride or empty text hides it.
            var destinationText : String? = null
            if (ride != null) {
                destinationText = ride.multipleDestinationsText(activity)
            }
            if (!TextUtils.isEmpty(destinationText)) {
                binding.tvMultipleDestinations.setText(destinationText)
                binding.tvMultipleDestinations.setVisibility(View.VISIBLE)
            } else {
                binding.tvMultipleDestinations.setVisibility(View.GONE)
            }
            // Both status colours are strings parsed with Color.parseColor, and no fallback is
            // given here.
            binding.tvStatus.setBackgroundColor(Color.parseColor(ride?.statusBackgroundColor()))
            binding.tvStatus.setTextColor(Color.parseColor(ride?.statusColor()))

            val finalAmount : String? = if (ride != null) {
                    ride.formattedFareEstimate(ride.currency)
            } else {
                null
            }

            binding.tvFareEstimate.setText(finalAmount)
            binding.llFareEstimate.setVisibility(if (TextUtils.isEmpty(finalAmount)) View.GONE else View.VISIBLE)
            val distanceText : String? = if (ride != null) ride.formattedDistance() else null
            binding.tvDistance.setText(distanceText)
            binding.llDistance.setVisibility(if (TextUtils.isEmpty(distanceText)) View.GONE else View.VISIBLE)
            // The shared fare/distance row is visible if either child is visible. For example,
            // with an empty fare and a non-empty distance, only the distance part shows inside a
            // visible row.
            binding.llFareDistance.setVisibility(if (binding.llFareEstimate.getVisibility() == View.VISIBLE || binding.llDistance.getVisibility() == View.VISIBLE) View.VISIBLE else View.GONE)
            binding.ivCallDriver.setVisibility(if (!TextUtils.isEmpty(ride?.driverNumber)) View.VISIBLE else View.GONE)

            // An alarm time greater than zero is formatted with the app's decimal format and
            // inserted into the alarm_set_for string. A value of zero or less hides the line.
            if (ride != null && ride.schedulerAlarmTime > 0) {
                binding.tvAlarmTime.setVisibility(View.VISIBLE)
                val timestr = Utils.getDecimalFormat().format(ride.schedulerAlarmTime)
                binding.tvAlarmTime.setText(binding.tvAlarmTime.getContext().getString(R.string.alarm_set_for, timestr))
            } else {
                binding.tvAlarmTime.setVisibility(View.GONE)
            }
        }
    }

    /**
     * The null check skips the footer position. The ride is converted with toUpcomingRide(false)
     * before it goes to the host.
     */
    private fun onModifyClick(
        adapter: RideTransactionsAdapter,
        position: Int,
        v: View
    ) {
        val shuttleRide = adapter.getRideAt(position)
        if (shuttleRide != null) {
            adapter.callback.onModifySchedule(shuttleRide.toUpcomingRide(false))
        }
    }


    /**
     * Same conversion as the modify action, but the result goes to the host's delete handler.
     */
    private fun onDeleteScheduleClick(
        adapter: RideTransactionsAdapter,
        position: Int,
        v: View
    ) {
        val ride = adapter.getRideAt(position)
        if (ride != null) {
            adapter.callback.onDeleteSchedule(ride.toUpcomingRide(false))
        }
    }

    /**
     * Opens the make/model dialog locally instead of asking the host.
     */
    private fun onMakeModelClick(
        adapter: RideTransactionsAdapter,
        position: Int,
        v: View
    ) {
        val ride = adapter.getRideAt(position)
        if (ride != null) {
            adapter.showMakeModelDialog(ride.toUpcomingRide(false))
        }
    }

    /**
     * Without a driver number, the user only gets a toast. Otherwise any open dialog is dismissed
     * first, so at most one is ever shown. The new dialog is shown through the activity's fragment
     * manager, which requires the activity to be a BaseAppCompatActivity; the cast throws
     * otherwise.
     */
    private fun showMakeModelDialog(ride: UpcomingRide) {
        if (ride.driverNumber == null || ride.driverNumber == "") {
            Toast.makeText(activity, activity.resources.getString(R.string.no_driver_alloted_yet_for_ride), Toast.LENGTH_LONG).show()
        } else {
            if (makeModelDialog != null) {
                makeModelDialog!!.dismiss()
                makeModelDialog = null
            }
            makeModelDialog = UpcomingRideMakeModelDialog.newInstance(ride)
            if (makeModelDialog != null) makeModelDialog!!.show(
                (activity as BaseAppCompatActivity).supportFragmentManager.beginTransaction(),
                UpcomingRideMakeModelDialog::class.java.simpleName
            )
        }
    }

}
