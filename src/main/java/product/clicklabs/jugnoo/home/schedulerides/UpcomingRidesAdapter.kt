/*
 * Binds the upcoming rides to list rows and routes each row's buttons. Cancel goes to the
 * presenter's selectRide. For shuttle rides, track and modify go to OnClickFixed; for other rides,
 * modify goes to the menu callback. Whether a ride is a shuttle also sets the time format and
 * whether track shows. The owner fills the rows through setRides.
 */
package product.clicklabs.jugnoo.home.schedulerides

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue

/**
 * The upcoming rides: time, pickup, drop and fare. Cancel goes to the presenter; a shuttle ride
 * can be tracked or modified, another ride's pickup changed.
 */
class UpcomingRidesAdapter(
    private val activity: Activity,
    private val presenter: UpcomingRidesPresenter,
    private val currency: String,
    private val onClickFixed: OnClickFixed,
    private val menuCallback: UpcomingRidesAdapterMenuCallback
) : RecyclerView.Adapter<UpcomingRidesAdapter.ViewHolder>() {

    interface OnClickFixed {
        fun onTrackRide(upcomingRide: UpcomingRide)
        fun onModifyRide(upcomingRide: UpcomingRide)
    }

    interface UpcomingRidesAdapterMenuCallback {
        fun onChangeLocation(upcomingRide: UpcomingRide)
    }

    private val rides = ArrayList<UpcomingRide>()

    /**
     * Copies into the adapter's own list, so later changes to the caller's list show only after
     * the next setRides. An empty list clears all rows.
     */
    fun setRides(list: List<UpcomingRide>) {
        rides.clear()
        rides.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_upcoming_ride, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ride = rides[position]
        // Computed on each bind because holders are recycled. Each bind resets track's visibility
        // and all three listeners, so a holder reused from a shuttle row hides track for a normal
        // ride.
        val shuttle = ride.rideType == ServiceTypeValue.SHUTTLE.type
        holder.time.text = if (shuttle) ride.getPickUpTimeDisplay() else ride.formatPickUpTimeOnly()
        holder.pickup.text = ride.pickupAddress
        holder.drop.text = ride.dropAddress
        holder.fare.text = ride.getFareEstimateText(currency)
        // Cancel only reports the ride to the presenter, which passes it to the view's
        // onRideSelected to decide what follows.
        holder.cancel.setOnClickListener { presenter.selectRide(ride) }
        holder.track.visibility = if (shuttle) View.VISIBLE else View.GONE
        holder.track.setOnClickListener { onClickFixed.onTrackRide(ride) }
        holder.modify.setOnClickListener {
            if (shuttle) onClickFixed.onModifyRide(ride) else menuCallback.onChangeLocation(ride)
        }
    }

    override fun getItemCount() = rides.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tvTime)
        val pickup: TextView = view.findViewById(R.id.tvPickup)
        val drop: TextView = view.findViewById(R.id.tvDrop)
        val fare: TextView = view.findViewById(R.id.tvFare)
        val cancel: View = view.findViewById(R.id.btnCancel)
        val track: View = view.findViewById(R.id.btnTrack)
        val modify: View = view.findViewById(R.id.btnModify)
    }
}
