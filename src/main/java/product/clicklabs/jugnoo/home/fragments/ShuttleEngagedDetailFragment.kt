/*
 * Shows a booked shuttle ride: vehicle, seats and start time, with actions to modify or cancel it,
 * view stops, get help and open the ticket. onViewCreated reads the arguments set by create, binds
 * the views and wires the clicks. updateRide later swaps in new ride and route data and binds
 * again. Click handling lives in companion functions that take the fragment. The host activity
 * must implement InteractionListener, which onAttach enforces, and it receives ride edits and the
 * request to view stops.
 */
package product.clicklabs.jugnoo.home.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.fixedRoute.ModifyUpcomingFixedRideInteractor
import product.clicklabs.jugnoo.fixedRoute.ShowSeatsNumberDialogInteractor
import product.clicklabs.jugnoo.fixedRoute.TicketDetailDialogInteractor
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.home.HomeActivity
import product.clicklabs.jugnoo.home.TrackShuttleRideActivity
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRideCommonApi
import product.clicklabs.jugnoo.support.SupportMailActivity
import product.clicklabs.jugnoo.utils.Log

class ShuttleEngagedDetailFragment() : BaseFragment() {
    private var upcomingRide: UpcomingRide? = null
    private var routeData: RouteData? = null
    private var bookedSeats: ArrayList<BookedSeats>? = null
    private val tag: String = ShuttleEngagedDetailFragment::class.java.simpleName
    private val decimalFormat1DigitAD by lazy { DecimalFormat("#.#", DecimalFormatSymbols(Locale.ENGLISH)) }
    private val decimalFormat by lazy { DecimalFormat("#.##", DecimalFormatSymbols(Locale.ENGLISH)) }
    private var placeholder: String = ""
    /**
     * This is built once, on the first seat click, with the bookedSeats list current then. Later
     * binds replace that list, so onSeatsClicked passes the current one to show().
     */
    private val showTicketsDetailsInteractor by lazy { ShowSeatsNumberDialogInteractor(requireActivity(), bookedSeats, ShowTicketsDetailsCallBack()) }
    /**
     * A new interactor replaces this one on each modify click.
     */
    private var modifyInteractor: ModifyUpcomingFixedRideInteractor? = null


    /**
     * The keys must match those written in create. A missing ride or route becomes null here and
     * throws at the !! uses in bindRideDetails.
     */
    private fun readArguments() {
        upcomingRide = requireArguments().getSerializable("upcomingRide") as UpcomingRide?
        routeData = requireArguments().getParcelable("routeData")
    }

    private fun bindRideDetails() {

        // A fresh list on each bind keeps updateRide from appending to the previous seats. Any
        // dialog built earlier still holds the old list.
        bookedSeats = ArrayList()

        requireView().findViewById<TextView>(R.id.tvShuttleVechile).text = routeData!!.vehicleNo

        // A null seat string, or any entry that is not an integer, lands in the catch and shows
        // the ticket count instead. An empty string also fails, since split gives one empty entry. Seats
        // parsed before the failure stay in bookedSeats.
        try {
            val seats = routeData!!.seatNumber!!
            val seatsArray = seats.split(",")

            for (seat in seatsArray) {
                Log.debug("seats", seat.toString())
                bookedSeats!!.add(
                    BookedSeats(
                        0,
                        0,
                        0,
                        seat.toInt(),
                        0,
                        false,
                        false,
                        false
                    )
                )
            }

            // The seat string decides the display. "12,14,15" shows "12, +2 more.." and the text
            // becomes clickable to list all seats. "3,7" shows "3,7", and "5" shows "5". Once
            // every entry parses, seatsArray and bookedSeats have the same size.
            if (seatsArray.size > 2) {

                requireView().findViewById<TextView>(R.id.tvSeatsCount).text = "${bookedSeats!!.get(0).seatNumber}, +${bookedSeats!!.size - 1} more.."

                requireView().findViewById<TextView>(R.id.tvSeatsCount).setOnClickListener {
                    onSeatsClicked(this, it)
                }
            } else if (bookedSeats!!.size == 2) {
                requireView().findViewById<TextView>(R.id.tvSeatsCount).text = "${bookedSeats!!.get(0).seatNumber},${bookedSeats!!.get(1).seatNumber}"

            } else {
                requireView().findViewById<TextView>(R.id.tvSeatsCount).text = bookedSeats!!.get(0).seatNumber.toString()

            }


        } catch (e: Exception) {
            requireView().findViewById<TextView>(R.id.tvSeatsCount).text = upcomingRide!!.noOfTickets.toString()
            e.printStackTrace()
        }

        // time takes the pickup address text before its first comma; "Sector 17, City" gives
        // "Sector 17". Without a comma it stays empty and nothing is added after the pickup time.
        var time = ""
        val pickupAddress = upcomingRide!!.pickupAddress

        if (pickupAddress.indexOf(",") > -1) {
            time = pickupAddress.subSequence(0, pickupAddress.indexOf(","))
                .toString()
        }

        requireView().findViewById<TextView>(R.id.trackStartTimeMessage).text = "${requireActivity().getString(R.string.shuttle_starts_at)} ${upcomingRide!!.getPickUpTimeDisplay()}${if (!TextUtils.isEmpty(time)) ",$time" else ""}"
    }

    /**
     * Each view gets one listener that forwards to a companion handler, passing this fragment.
     */
    private fun setClickListeners() {

        requireView().findViewById<TextView>(R.id.tvModifyRide).setOnClickListener {
            onModifyClicked(this, it)
        }

        requireView().findViewById<Button>(R.id.buttonViewStops).setOnClickListener {
            onViewStopsClicked(this, it)
        }

        requireView().findViewById<TextView>(R.id.tvNeedHelp).setOnClickListener {
            onNeedHelpClicked(this, it)
        }

        requireView().findViewById<ImageView>(R.id.imageViewTicketDetails).setOnClickListener {
            onTicketDetailsClicked(this, it)
        }
    }

    /**
     * Reached from the modify dialog's cancel action. The ride is cancelled through
     * UpcomingRideCommonApi.
     */
    private fun performRideAction(ride: UpcomingRide) {
        UpcomingRideCommonApi.cancelRide(activity, ride, object: UpcomingRideCommonApi.Callback{
            override fun onResult(result: Boolean?) {
                // A null result throws. On success the activity finishes before HomeActivity.rideActive is
                // set.
                if (result!!) {
                    activity!!.finish()
                    HomeActivity.rideActive = true
                }
            }
        })
    }

    /**
     * Built on the first ticket click with the ride and route current then. Later updateRide calls
     * do not reach it, and both of its callbacks do nothing.
     */
    private val driverTicketDetailInteractor by lazy {
        TicketDetailDialogInteractor(
            requireActivity(),
            upcomingRide,
            routeData,
            object : TicketDetailDialogInteractor.Callback { override fun onConfirmClicked() {}; override fun onCancelClicked() {} }
        )
    }

    lateinit var listener: InteractionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // check throws an IllegalStateException with this message if the host does not implement
        // the listener.
        check(context is InteractionListener) {
            "context not implementing ShuttleEngagedLayoutFragment.InteractionListener"
        }
        listener = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_shuttle_engaged_detail, container, false)

    /**
     * The order matters: the arguments must be read before binding, and binding needs the view
     * that exists by now.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        bindRideDetails()
        setClickListeners()
    }

    /**
     * Call this only while the view exists, because bindRideDetails uses requireView. A null
     * routeData throws at its first !!.
     */
    fun updateRide(
        upcomingRide: UpcomingRide?,
        routeData: RouteData?,
    ) {
        this.upcomingRide = upcomingRide
        this.routeData = routeData

        bindRideDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The host gets the ride after an edit and the request to show the route's stops.
     */
    interface InteractionListener {
        fun onRideSelected(ride: UpcomingRide?)
        fun onViewStopsRequested()
    }


    /**
     * This class declares no override, and its one method has an empty body.
     */
    internal inner class ShowTicketsDetailsCallBack : ShowSeatsNumberDialogInteractor.Callback {
        fun cancelBookingClicked() {
        }
    }


    companion object {
        /**
         * This is the only path shown that fills the arguments readArguments expects.
         */
        fun create(
            upcomingRide: UpcomingRide,
            routeData: RouteData,
        ): ShuttleEngagedDetailFragment {
            return ShuttleEngagedDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("upcomingRide", upcomingRide)
                    putParcelable("routeData", routeData)
                }
            }
        }

        @JvmStatic
        private fun onModifyClicked(
            fragment: ShuttleEngagedDetailFragment,
            view: View,
        ) {
            // onCancelRide cancels through performRideAction, onEditRide forwards the new ride to
            // the host, and onClose does nothing.
            fragment.modifyInteractor = ModifyUpcomingFixedRideInteractor(
                fragment.requireActivity(),
                object : ModifyUpcomingFixedRideInteractor.Callback {
                    override fun onCancelRide(upcomingRide: UpcomingRide) {
                        fragment.performRideAction(upcomingRide)
                    }

                    override fun onClose() {}

                    override fun onEditRide(newRide: UpcomingRide?) {
                        fragment.listener.onRideSelected(newRide)
                    }
                },
                fragment.upcomingRide
            )
            fragment.modifyInteractor!!.show()
        }

        @JvmStatic
        private fun onSeatsClicked(
            fragment: ShuttleEngagedDetailFragment, view: View
        ) {
            // The current bookedSeats is passed because the lazy interactor kept the list from its
            // first use.
            fragment.showTicketsDetailsInteractor.show(fragment.bookedSeats!!)
        }

        private fun onViewStopsClicked(
            fragment: ShuttleEngagedDetailFragment,
            view: View
        ) {
            // The host decides how the stops are shown.
            fragment.listener.onViewStopsRequested()
        }

        private fun onNeedHelpClicked(
            fragment: ShuttleEngagedDetailFragment, view: View
        ) {
            // When Data.isFuguSupportEnabled() is true the host must be TrackShuttleRideActivity, or the cast throws.
            if (Data.isFuguSupportEnabled()) {
                (fragment.activity as TrackShuttleRideActivity).openFuguSupport()
            } else {
                fragment.requireActivity().startActivity(Intent(fragment.activity, SupportMailActivity::class.java))
            }
        }

        private fun onTicketDetailsClicked(
            fragment: ShuttleEngagedDetailFragment, view: View
        ) {
            // This opens the ticket dialog for the ride and route captured when the interactor was
            // first used.
            fragment.driverTicketDetailInteractor.showDialog()
        }
    }
}
