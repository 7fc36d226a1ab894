/*
 * Lists the shuttle routes for the current pickup and drop on a chosen journey date and drives
 * booking from each row. refreshRoutes loads the routes into a list that the inner adapter draws.
 * Tapping stops or book calls the server with the route's ids and the date, then passes the result
 * to the host's InteractionListener. Seats picked on a seat map come back through
 * updateBookedSeats or clearBookedSeats. selectedRoute and bookedSeats carry that choice between
 * the first book tap, which fetches the seat map, and the next, which fetches the fare for the
 * chosen seats.
 */
package product.clicklabs.jugnoo.fixedRoute.fragments

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.ItemFixedBookingBinding
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats
import product.clicklabs.jugnoo.fixedRoute.model.FetchAvailableSeats
import product.clicklabs.jugnoo.fixedRoute.model.FetchFixedRouteModel
import product.clicklabs.jugnoo.fixedRoute.model.FetchFixedStopsDetailsModel
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.fixedRoute.model.Slots
import product.clicklabs.jugnoo.fixedRoute.model.StopDetails
import product.clicklabs.jugnoo.subscriptions.models.FetchFairEstimate

/**
 * The shuttle routes between the ride's pickup and drop on a chosen day. A route's stops open
 * over the map; booking picks seats first when the route has seat selection, then the review.
 */
class RoutesListFragment : Fragment() {

    /**
     * The host activity implements this; onAttach takes it with a safe cast, so a host without it
     * leaves every call below as a no-op.
     */
    interface InteractionListener {
        fun showRouteStopsDetail(stopDetails: ArrayList<StopDetails>, from: Int, to: Int)
        fun showReviewRequest(routeDataValue: RouteData, fetchFairEstimate: FetchFairEstimate, seatsCount: Int, journeyId: String, journeyDate: String, scheduleTime: Date)
        fun showSeatReviewRequest(routeData: RouteData, fetchFairEstimate: FetchFairEstimate, bookedSeats: ArrayList<BookedSeats>, journeyId: String, journeyDate: String, scheduleTime: Date)
        fun onSeatsSelected(fas: FetchAvailableSeats, bookedList: ArrayList<BookedSeats>, selectedSlot: Slots, route: RouteData, startPlaceLatLng: String, endPlaceLatLng: String, departTime: Date)
        fun setBookedSeats(bookedSeatsList: ArrayList<BookedSeats>)
        fun onRoutesRefresh()
        fun onSeatsBooked(seats: BookedSeats)
    }

    companion object {
        /**
         * The flag is only stored in the arguments; no code in this class reads it.
         */
        fun newInstance(showSearchHere: Boolean) = RoutesListFragment().apply {
            arguments = Bundle().apply { putBoolean("show_search_here", showSearchHere) }
        }

        /**
         * Writes both ends joined by a right arrow, for example "A → B". The upcoming rides list
         * reuses this for its rows.
         */
        fun setPickupDropTitle(textView: TextView, pickupAddress: String, dropAddress: String) {
            textView.text = "$pickupAddress \u2192 $dropAddress"
        }

        fun setPickupDropTime(textView: TextView, time: String) {
            textView.text = time
        }
    }

    /**
     * Null when the host does not implement InteractionListener.
     */
    private var listener: InteractionListener? = null
    /**
     * Filled by refreshRoutes and read by the adapter by position, so both must change together
     * before the adapter is notified.
     */
    private val routes = ArrayList<RouteData>()
    /**
     * Seats chosen for selectedRoute only. book clears them when another route is tapped, and this
     * same list instance is passed to the host.
     */
    private val bookedSeats = ArrayList<BookedSeats>()
    /**
     * The route whose book button was tapped last; the adapter shows the seat count on this row
     * only.
     */
    private var selectedRoute: RouteData? = null
    /**
     * Journey date for every request; it starts as the current moment and is replaced from the
     * date picker.
     */
    private var date = Date()
    /**
     * Server form of the journey date: four-digit year, two-digit month and two-digit day, joined
     * by dashes.
     */
    private val serverDate = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    /**
     * Set in onCreateView; calling updateBookedSeats, clearBookedSeats or refreshRoutes' success
     * path before that throws UninitializedPropertyAccessException.
     */
    private lateinit var rvRoutes: RecyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? InteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_routes_list, container, false)
        // A null destination address shows as an empty string after the arrow.
        setPickupDropTitle(root.findViewById(R.id.tvPickupDropTitle), Data.autoData.getSearchAddress(null),
            Data.autoData.getDestinationAddress() ?: "")
        val tvDate = root.findViewById<TextView>(R.id.tvDate)
        tvDate.text = SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(date)
        tvDate.setOnClickListener {
            // Opens the picker on the date currently chosen.
            val c = Calendar.getInstance().apply { time = date }
            DatePickerDialog(requireContext(), { _, y, m, d ->
                date = Calendar.getInstance().apply { set(y, m, d) }.time
                tvDate.text = SimpleDateFormat("EEE, d MMM", Locale.getDefault()).format(date)
                refreshRoutes()
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show()
        }
        rvRoutes = root.findViewById(R.id.rvRoutes)
        rvRoutes.layoutManager = LinearLayoutManager(requireContext())
        rvRoutes.adapter = RoutesAdapter()
        // Routes are fetched again each time the view is created.
        refreshRoutes()
        return root
    }

    /**
     * Sends the date and, only when known, the pickup and drop coordinates. On success it replaces
     * the route list with the response, so a null body or null data leaves it empty. The view
     * update runs only while the view exists, because the reply can arrive after it is destroyed.
     */
    fun refreshRoutes() {
        val pickup = Data.autoData.getPickupLatLng()
        val drop = Data.autoData.getDestinationLatLng()
        val params = hashMapOf("access_token" to Data.userData.accessToken, "journey_date" to serverDate.format(date))
        pickup?.let { params["pickup_latitude"] = it.latitude.toString(); params["pickup_longitude"] = it.longitude.toString() }
        drop?.let { params["drop_latitude"] = it.latitude.toString(); params["drop_longitude"] = it.longitude.toString() }
        ApiCommon<FetchFixedRouteModel>(requireActivity()).showLoader(true)
            .execute(params, ApiName.FETCH_FIXED_ROUTE_LIST, object : APICommonCallback<FetchFixedRouteModel>() {
                override fun onSuccess(t: FetchFixedRouteModel?, message: String?, flag: Int) {
                    routes.clear()
                    t?.data?.let { routes.addAll(it) }
                    if (view != null) {
                        rvRoutes.adapter?.notifyDataSetChanged()
                        // The empty-state text shows only when no route came back.
                        requireView().findViewById<View>(R.id.tvNoRoutes).visibility = if (routes.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                override fun onError(t: FetchFixedRouteModel?, message: String?, flag: Int) = false
            })
    }

    /** A seat picked (or unpicked again) on the seat map of the selected route. */
    fun updateBookedSeats(seat: BookedSeats) {
        // remove returns false when the seat is absent, so the same call picks a seat or unpicks
        // it. BookedSeats does not override equals, so only the same object instance is found
        // again.
        if (!bookedSeats.remove(seat)) bookedSeats.add(seat)
        // The host gets the live list, not a copy, so later toggles change what it holds.
        listener?.setBookedSeats(bookedSeats)
        // Rebinds every row so the selected route's button shows the new seat count.
        rvRoutes.adapter?.notifyDataSetChanged()
    }

    /** The seats picked on a seat map left without done are dropped: the route books from its seat map again. */
    fun clearBookedSeats() {
        // Clears in place, keeping the one list instance the host already holds.
        bookedSeats.clear()
        listener?.setBookedSeats(bookedSeats)
        rvRoutes.adapter?.notifyDataSetChanged()
    }

    /**
     * Shared by the stops, seats and fare calls; journey_date uses the date chosen at call time.
     */
    private fun routeParams(route: RouteData) = hashMapOf(
        "access_token" to Data.userData.accessToken, "route_id" to route.routeId.toString(),
        "pickup_stop_id" to route.pickupStopId.toString(), "drop_stop_id" to route.dropStopId.toString(),
        "journey_date" to serverDate.format(date), "journey_id" to route.journeyId.toString())

    private fun showStops(route: RouteData) {
        ApiCommon<FetchFixedStopsDetailsModel>(requireActivity()).showLoader(true)
            .execute(routeParams(route), ApiName.FETCH_FIXED_ROUTE_LIST, object : APICommonCallback<FetchFixedStopsDetailsModel>() {
                override fun onSuccess(t: FetchFixedStopsDetailsModel?, message: String?, flag: Int) {
                    // Null stop index or view-stop value is sent as 0; a null response shows
                    // nothing.
                    t?.let { listener?.showRouteStopsDetail(it.data.stopDetails, it.data.stopIndex ?: 0, it.data.fromViewStopDetails ?: 0) }
                }

                override fun onError(t: FetchFixedStopsDetailsModel?, message: String?, flag: Int) = false
            })
    }

    private fun book(route: RouteData) {
        // Tapping a different route drops seats chosen for the previous one.
        if (route != selectedRoute) bookedSeats.clear()
        selectedRoute = route
        val slot = route.getActiveSlot()
        // A route with seat selection (value 1) and no seats yet gets its seat map first and stops
        // here. After seats come in through updateBookedSeats, the next tap on the same route
        // skips this and asks for the fare. Example: first tap fetches seats; choosing 2 and
        // tapping again sends no_of_seats 2.
        if (route.isSeatSelectionEnabled == 1 && bookedSeats.isEmpty()) {
            ApiCommon<FetchAvailableSeats>(requireActivity()).showLoader(true)
                .execute(routeParams(route), ApiName.FETCH_AVAILABLE_SEATS, object : APICommonCallback<FetchAvailableSeats>() {
                    override fun onSuccess(t: FetchAvailableSeats?, message: String?, flag: Int) {
                        t?.let { listener?.onSeatsSelected(it, bookedSeats, slot, route, route.pickupStopName ?: "", route.dropStopName ?: "", date) }
                    }

                    override fun onError(t: FetchAvailableSeats?, message: String?, flag: Int) = false
                })
            return
        }
        val params = routeParams(route)
        // At least one seat is priced: 0 chosen gives "1", 3 chosen gives "3".
        params["no_of_seats"] = Math.max(1, bookedSeats.size).toString()
        ApiCommon<FetchFairEstimate>(requireActivity()).showLoader(true)
            .execute(params, ApiName.FIXED_ROUTE_FARE_ESTIMATE, object : APICommonCallback<FetchFairEstimate>() {
                override fun onSuccess(t: FetchFairEstimate?, message: String?, flag: Int) {
                    // A null fare response ends the flow without opening a review.
                    val fare = t ?: return
                    // the review takes (seats or count, journey id, journey date as the server reads it, date) in this order
                    if (bookedSeats.isEmpty()) {
                        listener?.showReviewRequest(route, fare, 1, route.journeyId.toString(), serverDate.format(date), date)
                    } else {
                        // Passes a copy so toggles after this point do not change the list under
                        // review.
                        listener?.showSeatReviewRequest(route, fare, ArrayList(bookedSeats), route.journeyId.toString(), serverDate.format(date), date)
                    }
                }

                override fun onError(t: FetchFairEstimate?, message: String?, flag: Int) = false
            })
    }

    /**
     * Inner class so rows read routes, selectedRoute and bookedSeats straight from the fragment.
     */
    private inner class RoutesAdapter : RecyclerView.Adapter<RoutesAdapter.Holder>() {
        inner class Holder(val binding: ItemFixedBookingBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_fixed_booking, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val route = routes[position]
            setPickupDropTitle(holder.binding.tvRoute, route.pickupStopName ?: "", route.dropStopName ?: "")
            /**
             * Null start times are skipped and the rest are joined by two spaces, so ["08:00",
             * null, "09:30"] shows "08:00  09:30".
             */
            holder.binding.tvTime.text = route.slots.map { it.startTime }.filterNotNull().joinToString("  ")
            /**
             * Empty when the route has no fare or the fare has no amount.
             */
            holder.binding.tvFare.text = route.fare?.amount?.let { product.clicklabs.jugnoo.utils.Utils.formatCurrencyAmount(route.currency, it) } ?: ""
            holder.binding.tvViewStops.setOnClickListener { showStops(route) }
            /**
             * Only the selected route with picked seats shows the continue label with the count,
             * for example 2 seats; every other row shows the plain book text.
             */
            holder.binding.btnBook.text = if (route == selectedRoute && bookedSeats.isNotEmpty())
                getString(R.string.continue_with_seats, bookedSeats.size) else getString(R.string.book)
            holder.binding.btnBook.setOnClickListener { book(route) }
        }

        override fun getItemCount() = routes.size
    }
}
