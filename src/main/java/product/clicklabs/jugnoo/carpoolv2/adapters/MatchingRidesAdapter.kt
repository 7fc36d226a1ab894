/*
 * Binds the matching ActiveRide list into list_item_matching_rides rows and routes the notes,
 * vehicle details and join taps to the hosting Context, cast to RideClickListener on every bind,
 * so a host that does not implement it throws ClassCastException as soon as a row binds. setRides
 * stores the list and the user name and redraws all rows; updateRides swaps only the list and
 * keeps the name already set.
 */
package product.clicklabs.jugnoo.carpoolv2.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.model.activerides.ActiveRide
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Utils

/**
 * Lists the rides that match the user's trip: driver, match, distances to pickup and from drop,
 * time and fare. The row's context receives its actions through RideClickListener.
 */
class MatchingRidesAdapter : RecyclerView.Adapter<MatchingRidesAdapter.ViewHolder>() {
    /**
     * Null until setRides runs; getItemCount then reports 0, so the !! in onBindViewHolder is only
     * reached with a list.
     */
    private var rides: ArrayList<ActiveRide>? = null
    private var userName: String? = null

    interface RideClickListener {
        fun onVehicleDetailsClicked(details: ActiveRide)
        fun onDriverNotesClicked(driverNotes: String)
        fun onJoinRideClicked(sessionId: String)
    }

    /** Keeps the list reference; userName is the rider the matches are for. */
    fun setRides(rides: ArrayList<ActiveRide>?, userName: String?) {
        this.rides = rides
        this.userName = userName
        notifyDataSetChanged()
    }

    fun updateRides(rides: ArrayList<ActiveRide>?) = setRides(rides, userName)

    override fun getItemCount() = rides?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_matching_rides, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ride = rides!![position]
        val context = holder.itemView.context
        val listener = context as RideClickListener
        holder.driverName.text = ride.driverName
        // Rounds to one decimal: 87.46 becomes 874.6, Math.round gives 875, and 875 / 10.0 shows
        // as "87.5%"; a null percentage shows "0.0%".
        holder.match.text = (Math.round((ride.matchPercentage ?: 0.0) * 10.0) / 10.0).toString() + "%"
        // Same rounding for both distances: 1234.56 shows "1234.6m", and missing match details
        // show "0.0m".
        holder.pickupDistance.text = (Math.round((ride.matchDetails?.pickupDistance ?: 0.0) * 10.0) / 10.0).toString() + "m"
        holder.dropDistance.text = (Math.round((ride.matchDetails?.dropDistance ?: 0.0) * 10.0) / 10.0).toString() + "m"
        holder.dateTime.text = DateOperations.formatDateTimeShort(ride.tripTime)
        // A null fare is shown as zero in the currency held in Data.autoData.
        holder.fare.text = Utils.formatCurrencyAmount(Data.autoData.currency, ride.fare ?: 0.0)
        // The default icon is loaded first so a recycled row never keeps the previous driver's
        // photo; a non-empty URL then replaces it in the same view.
        Picasso.with(context).load(R.drawable.ic_finding_pool_user).transform(CircleTransform()).into(holder.driverImage)
        if (!TextUtils.isEmpty(ride.driverImage)) {
            Picasso.with(context).load(ride.driverImage).transform(CircleTransform()).into(holder.driverImage)
        }
        val notes = ride.driverNote ?: ""
        // A null or empty note hides the notes view; its click handler is still set but only
        // reachable while visible.
        holder.notes.visibility = if (notes.isEmpty()) View.GONE else View.VISIBLE
        holder.notes.setOnClickListener { listener.onDriverNotesClicked(notes) }
        holder.vehicleDetails.setOnClickListener { listener.onVehicleDetailsClicked(ride) }
        holder.join.setOnClickListener { listener.onJoinRideClicked(ride.sessionId.toString()) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val driverImage: ImageView = view.findViewById(R.id.driverImage)
        val driverName: TextView = view.findViewById(R.id.driverName)
        val match: TextView = view.findViewById(R.id.matchSeekText)
        val pickupDistance: TextView = view.findViewById(R.id.autoPickerDistanceText)
        val dropDistance: TextView = view.findViewById(R.id.autoDropDistanceText)
        val dateTime: TextView = view.findViewById(R.id.datetimeText)
        val fare: TextView = view.findViewById(R.id.fareAmount)
        val notes: TextView = view.findViewById(R.id.tvDriverNotes)
        val vehicleDetails: TextView = view.findViewById(R.id.btnVehicleDetails)
        val join: TextView = view.findViewById(R.id.btnJoin)
    }
}
