/*
 * Lists the user's upcoming shuttle bookings. refreshRides asks the server for upcoming rides
 * without completed or cancelled ones, keeps only the shuttle type and redraws the list through
 * the inner adapter. It then tells the host through InteractionListener. A row tap hands the ride
 * to the activity if it implements RideTransactionsFragment.InteractionListener.
 */
package product.clicklabs.jugnoo.fixedRoute.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.fragments.RideTransactionsFragment
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideResponse
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue

/** The user's upcoming shuttle bookings; a tap opens the booking's seats for a change. */
class UpcomingRidesFragment : Fragment() {

    /**
     * The host takes this by safe cast in onAttach; only onTransactionsLoaded is called in this
     * class.
     */
    interface InteractionListener {
        fun onTransactionsLoaded()
        fun setTitleText(title: String)
        fun handleBackPress3()
    }

    /**
     * Filled only by refreshRides and read by the adapter by position.
     */
    private val rides = ArrayList<UpcomingRide>()
    private var listener: InteractionListener? = null
    /**
     * Null until onCreateView runs, so callbacks reach it by safe call.
     */
    private var rvRides: RecyclerView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? InteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_upcoming_shuttle_rides, container, false)
        rvRides = root.findViewById(R.id.rvUpcomingRides)
        rvRides!!.layoutManager = LinearLayoutManager(requireContext())
        rvRides!!.adapter = RidesAdapter()
        refreshRides()
        return root
    }

    fun refreshRides() {
        // requireActivity would throw if the fragment is not attached, so an early call does
        // nothing.
        if (!isAdded) return
        // Both exclude flags are sent as "1" so the server leaves those rides out.
        val params = hashMapOf("access_token" to Data.userData.accessToken, "exclude_completed_schedules" to "1",
            "exclude_cancelled_schedules" to "1")
        ApiCommon<UpcomingRideResponse>(requireActivity()).showLoader(true)
            .execute(params, ApiName.GET_UPCOMING_RIDES, object : APICommonCallback<UpcomingRideResponse>() {
                override fun onSuccess(t: UpcomingRideResponse?, message: String?, flag: Int) {
                    rides.clear()
                    // Rides of other service types are dropped; a null response or list leaves the
                    // screen empty.
                    t?.upcomingRides?.filter { it.rideType == ServiceTypeValue.SHUTTLE.type }?.let { rides.addAll(it) }
                    rvRides?.adapter?.notifyDataSetChanged()
                    // Safe calls, because the view may be destroyed when the reply arrives.
                    view?.findViewById<View>(R.id.tvNoRides)?.visibility = if (rides.isEmpty()) View.VISIBLE else View.GONE
                    // Called after every successful load, even when the list is empty.
                    listener?.onTransactionsLoaded()
                }

                override fun onError(t: UpcomingRideResponse?, message: String?, flag: Int) = false
            })
    }

    private inner class RidesAdapter : RecyclerView.Adapter<RidesAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val time: TextView = view.findViewById(R.id.tvTime)
            val route: TextView = view.findViewById(R.id.tvRoute)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_upcoming_shuttle_ride, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val ride = rides[position]
            holder.time.text = ride.formatPickUpTimeAmPm()
            // Stop names first, falling back to the ride's addresses, written in the same arrow
            // form as the routes list.
            RoutesListFragment.setPickupDropTitle(holder.route, ride.pickupStopName ?: ride.pickupAddress, ride.dropStopName ?: ride.dropAddress)
            // Taps do nothing when the activity does not implement that listener.
            holder.itemView.setOnClickListener { (activity as? RideTransactionsFragment.InteractionListener)?.onRideSelected(ride) }
        }

        override fun getItemCount() = rides.size
    }
}
