/*
 * Binds a list of carpool ride records into recycler rows and forwards row taps and popup-menu
 * choices to a listener supplied by the host. onBindViewHolder checks isRequest, then isBooking,
 * then isSession, and sends every other record to bindRequestedRide. Each binder fills the same
 * inflated layout with time, date, addresses, an upper-cased status label, participant avatars and
 * the options icon's visibility. The popup menu is built from one menu resource on each tap and
 * trimmed by filterMenuItems using the same flags. The activity passed in supplies every string
 * and hosts the popup.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.utils.gone
import com.mimevo.utils.visible
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso
import java.util.Locale
import java.util.TimeZone
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.enums.CarpoolEngagementStatus
import product.clicklabs.jugnoo.carpoolv2.enums.CarpoolSessionStatus
import product.clicklabs.jugnoo.carpoolv2.model.MyRidesData
import product.clicklabs.jugnoo.utils.DateOperations

/**
 * rides is kept by reference, so setRides clears and refills the very list the caller passed at
 * construction.
 */
class MyRidesAdapter(private var activity: AppCompatActivity,
                     private var rides: ArrayList<MyRidesData>,
                     private var listener: OnRideClickedListener) : RecyclerView.Adapter<MyRidesAdapter.MyRidesViewHolder>() {

    /**
     * The holder caches no views, so every bind looks each view up again with findViewById on
     * itemView.
     */
    inner class MyRidesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Only onRideClick receives the row position; the four menu callbacks get just the record, one
     * per menu item id.
     */
    interface OnRideClickedListener {

        fun onRideClick(rideData: MyRidesData, position: Int)

        fun onRideDetails(rideData: MyRidesData)

        fun onRideShare(rideData: MyRidesData)

        fun onRideCancel(rideData: MyRidesData)

        fun onRideRate(rideData: MyRidesData)
    }

    /**
     * Replaces the contents in place and redraws every row, since notifyDataSetChanged gives no
     * per-item diff.
     */
    fun setRides(details: ArrayList<MyRidesData>) {
        rides.clear()
        rides.addAll(details)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyRidesViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.list_item_my_rides, parent, false)
        return MyRidesViewHolder(root)
    }

    /**
     * Resets the options icon, picks a binder from the record's flags, then attaches click
     * listeners that capture this row's record and position.
     */
    override fun onBindViewHolder(holder: MyRidesViewHolder, position: Int) {
        val rideData: MyRidesData = rides[position]
        with(holder.itemView) {
            // The binders only ever hide ivOptions, so it is shown here first; without this a
            // recycled row whose icon was hidden for an earlier record would stay without a menu.
            holder.itemView.findViewById<ImageView>(R.id.ivOptions).visible()
            // The order decides overlapping flags: a record with both isRequest and isSession is
            // bound as an active ride, and a record with only isMatch falls through to
            // bindRequestedRide.
            when {

                rideData.isRequest -> {
                    bindActiveRide(holder, rideData, position)

                }
                rideData.isBooking -> {

                    bindActiveRide(holder, rideData, position)

                }

                rideData.isSession -> {
                    bindSessionRide(holder, rideData, position)

                }

                else -> {
                    bindRequestedRide(holder, rideData, position)
                }
            }

            // Listeners are replaced on every bind, so a recycled view always reports the record
            // it currently shows.
            holder.itemView.findViewById<ImageView>(R.id.ivOptions).setOnClickListener {
                showPopupMenu(this@MyRidesAdapter, rideData, it)
            }
            holder.itemView.setOnClickListener {
                onRideItemClick(this@MyRidesAdapter, rideData, position, it)
            }

        }
    }

    /**
     * The check order here differs from onBindViewHolder: session comes first, so a record with
     * isRequest and isSession is bound as active but gets the session menu. A null menu is
     * ignored, and a record with none of the four flags keeps all four items.
     */
    private fun filterMenuItems(menu: Menu?, data: MyRidesData) {
        menu?.let {

            when {
                // For sessions, what is removed depends on status, as worked out in
                // removeSessionMenuItems.
                data.isSession -> {
                    removeSessionMenuItems(it, data)
                }

                // Bookings and matches keep only viewRideDetail.
                data.isBooking -> {
                    it.removeItem(R.id.cancelRequest)
                    it.removeItem(R.id.shareRide)
                    it.removeItem(R.id.rate_this_ride)
                }

                data.isMatch -> {
                    it.removeItem(R.id.rate_this_ride)
                    it.removeItem(R.id.cancelRequest)
                    it.removeItem(R.id.shareRide)
                }

                // Requests keep details, cancel and share, losing only rating.
                data.isRequest -> {
                    it.removeItem(R.id.rate_this_ride)
                }

            }
        }
    }

    /**
     * status is compared with CarpoolSessionStatus ordinals; SCHEDULED or any other value leaves
     * the menu as inflated. For example, an ENDED session keeps cancel, share and rate but loses
     * details, while a STARTED session keeps only details.
     */
    private fun removeSessionMenuItems(menu: Menu, data: MyRidesData) {
        when (data.status) {
            CarpoolSessionStatus.CANCELLED.ordinal,
            CarpoolSessionStatus.ENDED.ordinal -> {
                menu.removeItem(R.id.viewRideDetail)
            }

            CarpoolSessionStatus.STARTED.ordinal -> {
                menu.removeItem(R.id.cancelRequest)
                menu.removeItem(R.id.shareRide)
                menu.removeItem(R.id.rate_this_ride)
            }
        }
    }

    /**
     * Passes the position captured when the row was bound.
     */
    private fun onRideItemClick(adapter: MyRidesAdapter, rideData: MyRidesData, position: Int, view: View) {
        adapter.listener.onRideClick(rideData, position)
    }

    /**
     * The popup is anchored to the tapped options icon, and items are removed before show() so
     * hidden choices never appear.
     */
    private fun showPopupMenu(adapter: MyRidesAdapter, rideData: MyRidesData, view: View) {
        val menu = PopupMenu(adapter.activity, view)
        menu.inflate(R.menu.menu_my_rides)
        adapter.filterMenuItems(menu.menu, rideData)
        menu.setOnMenuItemClickListener {
            onMenuItemSelected(adapter, rideData, it)
        }

        menu.show()
    }

    /**
     * Returns true for every id, so the click counts as handled even when no branch matches.
     */
    private fun onMenuItemSelected(adapter: MyRidesAdapter, rideData: MyRidesData, menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.viewRideDetail -> {
                adapter.listener.onRideDetails(rideData)
            }
            R.id.cancelRequest -> {
                adapter.listener.onRideCancel(rideData)
            }

            R.id.shareRide -> {
                adapter.listener.onRideShare(rideData)
            }

            R.id.rate_this_ride -> {
                adapter.listener.onRideRate(rideData)
            }
        }
        return true
    }

    /**
     * True when the first ride's status equals the ENDED value; see isNotEnded for the null case.
     */
    private fun isEndedOrNot(data: MyRidesData): Boolean = !isNotEnded(data)

    /**
     * Compares the engagement status with the CarpoolSessionStatus ENDED ordinal. When firstRide
     * is null the safe call yields null, which never equals the ordinal, so the ride counts as not
     * ended.
     */
    private fun isNotEnded(data: MyRidesData) = data.firstRide?.engagementStatus != CarpoolSessionStatus.ENDED.getOrdinal()

    /**
     * True when each of the two rides is either REJECTED or UNLINKED, which gives the four listed
     * pairs. If either ride is null its status is null and no pair matches, so the result is
     * false.
     */
    private fun isFullyRejected(data: MyRidesData): Boolean = (data.firstRide?.engagementStatus == CarpoolEngagementStatus.REJECTED.ordinal && data.secondRide?.engagementStatus == CarpoolEngagementStatus.REJECTED.ordinal
            || data.firstRide?.engagementStatus == CarpoolEngagementStatus.REJECTED.ordinal && data.secondRide?.engagementStatus == CarpoolEngagementStatus.UNLINKED.ordinal
            || data.firstRide?.engagementStatus == CarpoolEngagementStatus.UNLINKED.ordinal && data.secondRide?.engagementStatus == CarpoolEngagementStatus.REJECTED.ordinal
            || data.firstRide?.engagementStatus == CarpoolEngagementStatus.UNLINKED.ordinal && data.secondRide?.engagementStatus == CarpoolEngagementStatus.UNLINKED.ordinal)

    /**
     * False when secondRide is null, because null equals neither ordinal.
     */
    private fun isSecondaryUnlinkedOrRejected(data: MyRidesData): Boolean = data.secondRide?.engagementStatus == CarpoolEngagementStatus.UNLINKED.ordinal || data.secondRide?.engagementStatus == CarpoolEngagementStatus.REJECTED.ordinal

    override fun getItemCount(): Int = rides.size

    /**
     * Maps an engagement status code to its label; null or any code not listed yields the unknown
     * string.
     */
    private fun engagementStatusText(carpoolEngagementStatus: Int?) = when (carpoolEngagementStatus) {
        CarpoolEngagementStatus.REQUESTED.getOrdinal() -> activity.getString(R.string.requested)
        CarpoolEngagementStatus.STARTED.getOrdinal() -> activity.getString(R.string.started)
        CarpoolEngagementStatus.ENDED.getOrdinal() -> activity.getString(R.string.ended)
        CarpoolEngagementStatus.REJECTED.getOrdinal() -> activity.getString(R.string.rejected)
        CarpoolEngagementStatus.ACCEPTED.getOrdinal() -> activity.getString(R.string.accepted)
        CarpoolEngagementStatus.UNLINKED.getOrdinal() -> activity.getString(R.string.unlinked)
        CarpoolEngagementStatus.CANCELLED.getOrdinal() -> activity.getString(R.string.driver_cancelled)
        CarpoolEngagementStatus.REQUESTED_BY_CUSTOMER.getOrdinal() -> activity.getString(R.string.ride_requested)
        CarpoolEngagementStatus.CANCELLED_BY_CUSTOMER.getOrdinal() -> activity.getString(R.string.customer_cancelled)
        else -> {
            activity.getString(R.string.unknown)
        }
    }


    /**
     * Same mapping for session status codes, with null or unlisted codes giving the unknown
     * string.
     */
    private fun sessionStatusText(status: Int?) = when(status) {
        CarpoolSessionStatus.STARTED.getOrdinal() -> activity.getString(R.string.started)
        CarpoolSessionStatus.ENDED.getOrdinal() -> activity.getString(R.string.ended)
        CarpoolSessionStatus.SCHEDULED.getOrdinal() -> activity.getString(R.string.scheduled)
        CarpoolSessionStatus.CANCELLED.getOrdinal() -> activity.getString(R.string.cancelled)
        else ->  activity.getString(R.string.unknown)
    }


    /**
     * Binds a session: the find-matches group is hidden and the booking-status group shown, and
     * the avatars come from customers rather than drivers.
     */
    private fun bindSessionRide(holder: MyRidesViewHolder, rideData: MyRidesData, position: Int) {
        with(holder.itemView) {
            if (rideData.startTime != null) {
                // startTime is parsed as UTC and shown in the device's default time zone.
                findViewById<TextView>(R.id.tvTime).text = DateOperations.formatTimeOfDay(DateOperations.parseUtcDate(rideData.startTime), TimeZone.getDefault(), false)
                findViewById<TextView>(R.id.tvDate).text = DateOperations.formatShortDate(DateOperations.parseUtcDate(rideData.startTime), TimeZone.getDefault())
            }
            findViewById<TextView>(R.id.tvPickup).text = rideData.pickupAddress
            findViewById<TextView>(R.id.tvDrop).text = rideData.dropAddress
            findViewById<TextView>(R.id.tvRideStatus).text = sessionStatusText(rideData.status).toUpperCase(Locale.ROOT)

            findViewById<View>(R.id.groupFindMatches).gone()
            findViewById<Group>(R.id.groupBookingStatus).visible()
            // This confirmed text survives only when there are no customers; any customer branch
            // below overwrites it. For example, a scheduled session with two customers ends up
            // showing the progress text with "2".
            if (rideData.status == CarpoolSessionStatus.SCHEDULED.getOrdinal())
                findViewById<TextView>(R.id.tvBookingStatus).text = activity.getString(R.string.carpool_my_rides_booking_status_booking_confirmed)
            when (rideData.status) {
                // Cancelled, started and ended sessions lose the options icon, matching the
                // statuses removeSessionMenuItems handles.
                CarpoolSessionStatus.CANCELLED.ordinal, CarpoolSessionStatus.STARTED.ordinal -> findViewById<ImageView>(R.id.ivOptions).gone()
                CarpoolSessionStatus.ENDED.ordinal -> findViewById<ImageView>(R.id.ivOptions).gone()
            }
            // Avatar layout by customer count: none, one, two, or three and more, each branch
            // setting all three card visibilities itself.
            when (rideData.customers.size) {
                0 -> {
                    findViewById<TextView>(R.id.tvRideGivers).gone()
                    findViewById<CardView>(R.id.cvImage1).gone()
                    findViewById<CardView>(R.id.cvImage2).gone()
                    findViewById<CardView>(R.id.cvImage3).gone()
                    // An empty session that is not scheduled shows a blank booking status.
                    if (rideData.status != CarpoolSessionStatus.SCHEDULED.getOrdinal())
                        findViewById<TextView>(R.id.tvBookingStatus).text = ""
                }
                1 -> {
                    findViewById<TextView>(R.id.tvRideGivers).visible()
                    findViewById<TextView>(R.id.tvRideGivers).text = activity.getString(R.string.carpool_my_ride_details_ride_getter)
                    findViewById<CardView>(R.id.cvImage1).visible()
                    findViewById<CardView>(R.id.cvImage2).gone()
                    findViewById<CardView>(R.id.cvImage3).gone()
                    if (!rideData.customers[0].image.isNullOrEmpty())
                        Picasso.with(
                                activity).load(rideData.customers[0].image).transform(CircleTransform()).into(findViewById<ImageView>(R.id.ivImage1))
                    findViewById<Group>(R.id.groupBookingStatus).visible()
                    findViewById<TextView>(R.id.tvBookingStatus).text = activity.getString(R.string.upcoming)
                }
                2 -> {
                    findViewById<TextView>(R.id.tvRideGivers).visible()
                    findViewById<TextView>(R.id.tvRideGivers).text = activity.getString(R.string.carpool_my_ride_details_ride_getters)
                    findViewById<CardView>(R.id.cvImage3).gone()
                    findViewById<CardView>(R.id.cvImage1).visible()
                    findViewById<CardView>(R.id.cvImage2).visible()
                    if (!rideData.customers[0].image.isNullOrEmpty())
                        Picasso.with(activity).load(rideData.customers[0].image).transform(CircleTransform()).into(findViewById<ImageView>(R.id.ivImage1))
                    if (!rideData.customers[1].image.isNullOrEmpty())
                        Picasso.with(activity).load(rideData.customers[1].image).transform(CircleTransform()).into(findViewById<ImageView>(R.id.ivImage2))

                    findViewById<Group>(R.id.groupBookingStatus).visible()

                    findViewById<TextView>(R.id.tvBookingStatus).text = activity.getString(R.string.carpool_my_rides_booking_status_booking_progress, rideData.customers.size.toString())
                }
                else -> {
                    findViewById<TextView>(R.id.tvRideGivers).visible()
                    findViewById<TextView>(R.id.tvRideGivers).text = activity.getString(R.string.carpool_my_ride_details_ride_getters)
                    findViewById<CardView>(R.id.cvImage1).visible()
                    findViewById<CardView>(R.id.cvImage2).visible()
                    findViewById<CardView>(R.id.cvImage3).visible()
                    if (!rideData.customers[0].image.isNullOrEmpty())
                        Picasso.with(activity).load(rideData.customers[0].image).transform(CircleTransform()).into(findViewById<ImageView>(R.id.ivImage1))
                    if (!rideData.customers[1].image.isNullOrEmpty())
                        Picasso.with(activity).load(rideData.customers[1].image).transform(CircleTransform()).into(findViewById<ImageView>(R.id.ivImage2))
                    findViewById<TextView>(R.id.tvCount).text = (rideData.customers.size - 2).toString()
                    findViewById<TextView>(R.id.tvCount).visible()
                    findViewById<Group>(R.id.groupBookingStatus).visible()
                    findViewById<TextView>(R.id.tvBookingStatus).text = activity.getString(R.string.carpool_my_rides_booking_status_booking_progress, rideData.customers.size.toString())
                }
            }
            findViewById<TextView>(R.id.tvRideStatus).text = sessionStatusText(rideData.status).toUpperCase(Locale.ROOT)
        }
    }


    /**
     * Binds a request or booking using engagement status codes, hiding the booking-status group
     * and showing find matches only while the customer's request is open.
     */
    private fun bindActiveRide(holder: MyRidesViewHolder, rideData: MyRidesData, position: Int) {
        with(holder.itemView) {
            if (rideData.startTime != null) {
                findViewById<TextView>(R.id.tvTime).text = DateOperations.formatTimeOfDay(DateOperations.parseUtcDate(rideData.startTime), TimeZone.getDefault(), false)
                findViewById<TextView>(R.id.tvDate).text = DateOperations.formatShortDate(DateOperations.parseUtcDate(rideData.startTime), TimeZone.getDefault())
            }
            findViewById<TextView>(R.id.tvPickup).text = rideData.pickupAddress
            findViewById<TextView>(R.id.tvDrop).text = rideData.dropAddress
            findViewById<TextView>(R.id.tvRideStatus).text = engagementStatusText(rideData.status).toUpperCase(Locale.ROOT)
            findViewById<View>(R.id.groupBookingStatus).gone()
            findViewById<TextView>(R.id.tvFindMatches).visible()
            // Only REQUESTED_BY_CUSTOMER shows the find-matches group; every other status hides
            // it.
            if (rideData.status == CarpoolEngagementStatus.REQUESTED_BY_CUSTOMER.getOrdinal()) {
                findViewById<Group>(R.id.groupFindMatches).visible()
            } else findViewById<Group>(R.id.groupFindMatches).gone()

            // These statuses hide the options icon; REQUESTED, ACCEPTED, REQUESTED_BY_CUSTOMER and
            // unlisted codes keep it.
            when (rideData.status) {
                CarpoolEngagementStatus.UNLINKED.getOrdinal(),
                CarpoolEngagementStatus.REJECTED.getOrdinal(),
                CarpoolEngagementStatus.ENDED.getOrdinal(),
                CarpoolEngagementStatus.CANCELLED.getOrdinal(),
                CarpoolEngagementStatus.STARTED.getOrdinal(),
                CarpoolEngagementStatus.CANCELLED_BY_CUSTOMER.getOrdinal() -> findViewById<ImageView>(R.id.ivOptions).gone()
            }

            // Drivers are shown only for a booking with exactly one driver. Otherwise the label
            // and image cards are hidden.
            findViewById<TextView>(R.id.tvRideGivers).gone()
            findViewById<CardView>(R.id.cvImage1).gone()
            findViewById<CardView>(R.id.cvImage2).gone()
            findViewById<CardView>(R.id.cvImage3).gone()
            // Driver counts other than one change nothing here, so the cards stay hidden as set
            // just above.
            when (rideData.drivers.size) {
                1 -> {
                    // A request with one driver still gets the upcoming text but no avatar; only a
                    // booking shows the driver.
                    if (rideData.isBooking) {
                        findViewById<TextView>(R.id.tvRideGivers).visible()
                        findViewById<TextView>(R.id.tvRideGivers).text = activity.getString(R.string.carpool_my_ride_details_ride_giver)
                        findViewById<CardView>(R.id.cvImage1).visible()
                        findViewById<CardView>(R.id.cvImage2).gone()
                        findViewById<CardView>(R.id.cvImage3).gone()
                        if (!rideData.drivers[0].image.isNullOrEmpty())
                            Picasso.with(
                                    activity).load(rideData.drivers[0].image).transform(CircleTransform()).into(findViewById<ImageView>(R.id.ivImage1))
                    }

                    findViewById<TextView>(R.id.tvBookingStatus).text = activity.getString(R.string.upcoming)
                }
            }
        }
    }

    /**
     * Binds a two-leg record: pickup comes from firstRide and drop from secondRide, and the time
     * and date come from the first leg.
     */
    private fun bindRequestedRide(holder: MyRidesViewHolder, rideData: MyRidesData, position: Int) {
        with(holder.itemView) {
            findViewById<Group>(R.id.groupFindMatches).gone()
            findViewById<TextView>(R.id.tvPickup).text = rideData.firstRide?.pickupAddress
            findViewById<TextView>(R.id.tvDrop).text = rideData.secondRide?.dropAddress
            if (rideData.firstRide?.startTime != null) {
                findViewById<TextView>(R.id.tvTime).text = DateOperations.formatTimeOfDay(DateOperations.parseUtcDate(rideData.firstRide?.startTime), TimeZone.getDefault(), false)
                findViewById<TextView>(R.id.tvDate).text = DateOperations.formatShortDate(DateOperations.parseUtcDate(rideData.firstRide?.startTime), TimeZone.getDefault())
            }
            // If either leg has started, the options menu is withdrawn.
            if (rideData.firstRide?.engagementStatus == CarpoolEngagementStatus.STARTED.ordinal
                    || rideData.secondRide?.engagementStatus == CarpoolEngagementStatus.STARTED.ordinal) {
                findViewById<ImageView>(R.id.ivOptions).gone()
            }

            // The first ride's status is shown until it has ended, then the second ride's
            if (isNotEnded(rideData))
                findViewById<TextView>(R.id.tvRideStatus).text = engagementStatusText(rideData.firstRide?.engagementStatus).toUpperCase(Locale.ROOT)
            else findViewById<TextView>(R.id.tvRideStatus).text = engagementStatusText(rideData.secondRide?.engagementStatus).toUpperCase(Locale.ROOT)
            // The icon is also hidden when both legs are rejected or unlinked, or when the first
            // has ended and the second is unlinked or rejected. For example, first ENDED with
            // second REJECTED hides it, while first ENDED with second ACCEPTED keeps it.
            if (isFullyRejected(rideData) || (isEndedOrNot(rideData) && (isSecondaryUnlinkedOrRejected(rideData)))) {
                findViewById<ImageView>(R.id.ivOptions).gone()
            }

            // Shows at most two driver avatars; the third card is always hidden here.
            findViewById<CardView>(R.id.cvImage3).gone()
            if (rideData.drivers.size > 0) findViewById<CardView>(R.id.cvImage1).visible() else findViewById<CardView>(R.id.cvImage1).gone()
            if (rideData.drivers.size > 1) findViewById<CardView>(R.id.cvImage2).visible() else findViewById<CardView>(R.id.cvImage2).gone()
            findViewById<TextView>(R.id.tvRideGivers).visible()

            // Each image is loaded only when its driver exists and has a non-empty image URL.
            if (rideData.drivers.size > 0)
                if (!rideData.drivers[0].image.isNullOrEmpty())
                    Picasso.with(activity).load(rideData.drivers[0].image).transform(CircleTransform()).into(findViewById<ImageView>(R.id.ivImage1))
            if (rideData.drivers.size > 1)
                if (!rideData.drivers[1].image.isNullOrEmpty())
                    Picasso.with(activity).load(rideData.drivers[1].image).transform(CircleTransform()).into(findViewById<ImageView>(R.id.ivImage2))

            // The same label is set whatever the driver count, including zero; getText keeps any
            // styling in the string resource.
            findViewById<TextView>(R.id.tvRideGivers).text = activity.getText(R.string.ride_giver)
        }
    }
}
