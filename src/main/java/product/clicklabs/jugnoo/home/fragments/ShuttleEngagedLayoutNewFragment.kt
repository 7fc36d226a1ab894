/*
 * Fills the panel of a shuttle ride under way from an UpcomingRide and RouteData that newInstance
 * puts in the arguments and onViewCreated reads. The host activity must implement
 * InteractionListener. It receives driver-detail and route-refresh taps, and it resumes and pauses
 * socket tracking in step with onResume and onPause. It is also told onEngagementUpdated each time
 * updateRideData brings new data. The call button dials the route's driver number, the ticket icon
 * opens a dialog whose buttons do nothing here, and the host forwards bottom sheet states to
 * onBottomSheetStateChanged.
 */
package product.clicklabs.jugnoo.home.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.picasso.Picasso
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.fixedRoute.TicketDetailDialogInteractor
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.utils.Utils

/**
 * The panel of a shuttle ride under way: driver and vehicle, status, fare, the stops and the
 * customer's own addresses. The host tracks the shuttle while it is shown.
 */
class ShuttleEngagedLayoutNewFragment : Fragment() {

    interface InteractionListener {
        fun openDriverDetail(routeData: RouteData)
        fun onRouteRefreshRequested()
        fun onEngagementUpdated()
        fun resumeSocketTracking()
        fun pauseSocketTracking()
    }

    private var upcomingRide: UpcomingRide? = null
    private var routeData: RouteData? = null
    private lateinit var listener: InteractionListener

    companion object {
        fun newInstance(upcomingRide: UpcomingRide, routeData: RouteData) = ShuttleEngagedLayoutNewFragment().apply {
            arguments = Bundle().apply {
                putSerializable("upcomingRide", upcomingRide)
                putParcelable("routeData", routeData)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The plain as cast throws ClassCastException on attach when the host lacks
        // InteractionListener, which guarantees the lateinit listener before any lifecycle or
        // click callback uses it.
        listener = context as InteractionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.layout_shuttle_engaged_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read again on every view creation, so a rebuilt view starts from the newInstance values
        // rather than those later given to updateRideData.
        upcomingRide = requireArguments().getSerializable("upcomingRide") as UpcomingRide?
        routeData = requireArguments().getParcelable("routeData")
        // Driver detail opens only once route data exists.
        view.findViewById<View>(R.id.vBgDriverClick).setOnClickListener { routeData?.let { listener.openDriverDetail(it) } }
        view.findViewById<View>(R.id.buttonMapLocation).setOnClickListener { listener.onRouteRefreshRequested() }
        // With no route the number passed on is null; it goes to Utils.openCallIntent unchecked.
        view.findViewById<View>(R.id.ivCallButton).setOnClickListener { Utils.openCallIntent(requireActivity(), routeData?.driverPhoneNumber) }
        view.findViewById<View>(R.id.imageViewTicket).setOnClickListener {
            TicketDetailDialogInteractor(requireActivity(), upcomingRide, routeData, object : TicketDetailDialogInteractor.Callback {
                override fun onConfirmClicked() {}

                override fun onCancelClicked() {}
            }).showDialog()
        }
        bindRideDetails()
    }

    override fun onResume() {
        super.onResume()
        // Paired with pauseSocketTracking in onPause, so the host tracks only while this panel is
        // resumed and gets one pause for each resume.
        listener.resumeSocketTracking()
    }

    override fun onPause() {
        super.onPause()
        listener.pauseSocketTracking()
    }

    /** The ride and route as fetched again; the host then follows the new state on the map. */
    fun updateRideData(upcomingRide: UpcomingRide?, routeData: RouteData?) {
        this.upcomingRide = upcomingRide
        this.routeData = routeData
        // Before a view exists the data is only stored, yet the host is told of the update either
        // way.
        if (view != null) bindRideDetails()
        listener.onEngagementUpdated()
    }

    /** The addresses show only while the sheet is not collapsed. */
    fun onBottomSheetStateChanged(newState: Int) {
        // Every state other than STATE_COLLAPSED, e.g. STATE_EXPANDED or STATE_DRAGGING, shows the
        // addresses.
        val visibility = if (newState == BottomSheetBehavior.STATE_COLLAPSED) View.GONE else View.VISIBLE
        // The view? calls make this do nothing before the view exists or after it is destroyed.
        view?.findViewById<View>(R.id.tvCustomerStartAddress)?.visibility = visibility
        view?.findViewById<View>(R.id.tvCustomerEndAddress)?.visibility = visibility
    }

    private fun bindRideDetails() {
        // With no route nothing is bound and the views keep what they showed.
        val route = routeData ?: return
        val root = requireView()
        root.findViewById<TextView>(R.id.tvCustomerStartAddress).text = route.requestPickupAddress
        root.findViewById<TextView>(R.id.tvCustomerEndAddress).text = route.requestDropAddress
        // The stop address wins; the stop name stands in only when the address is null, not when
        // it is an empty string.
        root.findViewById<TextView>(R.id.tvStartPointAddress).text = route.pickupStopAddress ?: route.pickupStopName
        root.findViewById<TextView>(R.id.tvEndPointAddress).text = route.dropStopAddress ?: route.dropStopName
        root.findViewById<TextView>(R.id.tvRideDropOfTime).text = route.getEstimatedArrivalTime()
        // A null amount leaves the fare blank instead of calling getFormattedAmount.
        root.findViewById<TextView>(R.id.tvRideAmount).text = if (route.amount != null) route.getFormattedAmount() else ""
        root.findViewById<TextView>(R.id.textViewDriverName).text = route.driverName
        root.findViewById<TextView>(R.id.tvShuttleVehicleName).text = route.vehicleName
        root.findViewById<TextView>(R.id.textViewDriverRating).text = route.getFormattedDriverRating()
        root.findViewById<TextView>(R.id.tvRideStatus).text = route.getRideStatusText(requireContext())
        // With no driver image the ImageView keeps what it showed before: the layout default on
        // first bind, or the earlier driver after updateRideData.
        if (!route.driverImage.isNullOrEmpty()) {
            // Picasso shows the contact placeholder until the image has loaded.
            Picasso.with(requireContext()).load(route.driverImage).placeholder(R.drawable.ic_contact_placeholder)
                .into(root.findViewById<ImageView>(R.id.imageViewInRideShuttle))
        }
    }
}
