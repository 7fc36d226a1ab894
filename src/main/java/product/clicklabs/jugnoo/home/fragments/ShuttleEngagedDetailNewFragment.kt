/*
 * Shows a booked shuttle ride before it starts, from an UpcomingRide and RouteData that
 * newInstance puts in the arguments and onViewCreated reads back. The host activity must implement
 * InteractionListener. View-stops goes to fetchFixedRouteStops, modify-ride to showSeatSelection,
 * help opens SupportMailActivity, and the ticket icon opens a ticket dialog whose buttons do
 * nothing here. The host can push fresh data through updateRideData, which redraws only while a
 * view exists.
 */
package product.clicklabs.jugnoo.home.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.fixedRoute.TicketDetailDialogInteractor
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.support.SupportMailActivity

/**
 * A booked shuttle ride before it starts: the vehicle, seats and start time, with its stops, the
 * seat change (when the route allows choosing seats), the ticket and help.
 */
class ShuttleEngagedDetailNewFragment : Fragment() {

    interface InteractionListener {
        fun fetchFixedRouteStops()
        fun showSeatSelection(upcomingRide: UpcomingRide)
    }

    private var upcomingRide: UpcomingRide? = null
    private var routeData: RouteData? = null
    private lateinit var listener: InteractionListener

    companion object {
        fun newInstance(upcomingRide: UpcomingRide, routeData: RouteData, isFromBanner: Boolean) = ShuttleEngagedDetailNewFragment().apply {
            arguments = Bundle().apply {
                putSerializable("upcomingRide", upcomingRide)
                putParcelable("routeData", routeData)
                putBoolean("isFromBanner", isFromBanner)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The plain as cast throws ClassCastException on attach when the host does not implement
        // InteractionListener, so the lateinit listener is set before any click.
        listener = context as InteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_shuttle_engaged_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read again on every view creation, so a rebuilt view starts from the values given to
        // newInstance, not those set later by updateRideData.
        upcomingRide = requireArguments().getSerializable("upcomingRide") as UpcomingRide?
        routeData = requireArguments().getParcelable("routeData")
        view.findViewById<View>(R.id.buttonViewStops).setOnClickListener { listener.fetchFixedRouteStops() }
        // With no ride loaded the tap does nothing.
        view.findViewById<View>(R.id.tvModifyRide).setOnClickListener { upcomingRide?.let { listener.showSeatSelection(it) } }
        view.findViewById<View>(R.id.tvNeedHelp).setOnClickListener { startActivity(Intent(requireContext(), SupportMailActivity::class.java)) }
        view.findViewById<View>(R.id.imageViewTicketDetails).setOnClickListener {
            TicketDetailDialogInteractor(requireActivity(), upcomingRide, routeData, object : TicketDetailDialogInteractor.Callback {
                override fun onConfirmClicked() {}

                override fun onCancelClicked() {}
            }).showDialog()
        }
        bindRideDetails()
    }

    fun updateRideData(upcomingRide: UpcomingRide?, routeData: RouteData?) {
        this.upcomingRide = upcomingRide
        this.routeData = routeData
        // Before the view exists the data is only stored, and bindRideDetails waits for
        // onViewCreated.
        if (view != null) bindRideDetails()
    }

    private fun bindRideDetails() {
        // With no route nothing is bound and the views keep their layout defaults.
        val route = routeData ?: return
        val root = requireView()
        root.findViewById<TextView>(R.id.tvShuttleVechile).text = route.vehicleNo
        // A null or empty seat number falls back to the ticket count, e.g. seatNumber null with
        // noOfTickets "2" shows "2".
        root.findViewById<TextView>(R.id.tvSeatsCount).text = if (route.seatNumber.isNullOrEmpty()) route.noOfTickets else route.seatNumber
        root.findViewById<TextView>(R.id.trackStartTimeMessage).text = route.getDisplayTime()
        // Modify-ride is offered only when isSeatSelectionEnabled is exactly 1; any other value
        // hides it.
        root.findViewById<View>(R.id.tvModifyRide).visibility = if (route.isSeatSelectionEnabled == 1) View.VISIBLE else View.GONE
    }
}
