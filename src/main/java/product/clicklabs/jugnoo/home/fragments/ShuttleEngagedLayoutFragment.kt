/*
 * Shows the details of an engaged shuttle ride, taken from an UpcomingRide and a RouteData passed
 * in through the fragment arguments. After the view is created, the fragment reads those
 * arguments, fills the address, time, fare, driver and status views, and then wires the driver,
 * ticket and map buttons. Views are looked up once by id and kept in a map until the view is
 * destroyed. The host activity must implement InteractionListener, which is told when the map
 * button switches the map on or off. updateRide swaps in new ride data and binds the views again.
 */
package product.clicklabs.jugnoo.home.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.CircleTransform
import com.squareup.picasso.Picasso
import java.text.DecimalFormat
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.fixedRoute.TicketDetailDialogInteractor
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.home.TrackShuttleRideActivity
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.utils.ASSL
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Utils
import product.clicklabs.jugnoo.utils.UtilsKt

class ShuttleEngagedLayoutFragment : BaseFragment() {

    private val tag = ShuttleEngagedLayoutFragment::class.java.simpleName
    private var upcomingRide : UpcomingRide? = null
    /**
     * Set by readArguments or replaced by updateRide; the click handlers read it at tap time, so
     * they see the latest value.
     */
    private var routeData: RouteData? = null
    private val decimalFormat1DigitAD:DecimalFormat by lazy {
        DecimalFormat("#.#")
    }
    private val decimalFormat: DecimalFormat by lazy {
        DecimalFormat("#.##")
    }
    /**
     * Tracks whether the map is shown; only the map button flips it, and onViewCreated resets it
     * to false.
     */
    private var mapToggled = false

    /**
     * Set in onAttach, which throws if the host does not implement the interface, so it is
     * assigned before any map click can use it.
     */
    lateinit var listener: InteractionListener
    private var placeholder = ""
    /**
     * Built on the first ticket tap with the upcomingRide and routeData held at that moment; later
     * updateRide calls do not change the values it was created with. Its confirm and cancel
     * callbacks do nothing.
     */
    private val driverTicketDetailInteractor by lazy {
        TicketDetailDialogInteractor(requireActivity(),
            upcomingRide, routeData, object : TicketDetailDialogInteractor.Callback { override fun onConfirmClicked() {}; override fun onCancelClicked() {} })
    }

    companion object {
        /**
         * The bundle keys here must match the ones readArguments reads back.
         */
        fun newInstance(
            upcomingRide: UpcomingRide,
            routeData: RouteData
        ) = ShuttleEngagedLayoutFragment().apply {
            arguments = Bundle().apply {
                putSerializable("upcomingRide", upcomingRide)
                putParcelable("routeData", routeData)
            }
        }
    }

    private fun readArguments() {
        upcomingRide = requireArguments().getSerializable("upcomingRide") as UpcomingRide?
        routeData = requireArguments().getParcelable("routeData")
    }

    /**
     * interface event handlers
     */
    private fun setClickListeners() {
        // The driver click needs routeData to be non-null at tap time, because it is passed on
        // with !!.
        getCachedView(R.id.vBgDriverClick)!!.setOnClickListener {
            (requireActivity() as TrackShuttleRideActivity).openDriverDetail(routeData!!)
        }
        (getCachedView(R.id.imageViewTicket) as ImageView).setOnClickListener {
            driverTicketDetailInteractor.showDialog()
        }
        (getCachedView(R.id.buttonMapLocation) as Button).setOnClickListener {
            // Each tap flips the flag, swaps the button background and tells the host. For
            // example, the first tap after the view is created shows the red background and calls
            // onMapShown.
            if (mapToggled) {
                mapToggled = false
                (getCachedView(R.id.buttonMapLocation) as Button).setBackgroundResource(R.drawable.ic_shuttle_map_style)
                listener.onMapHidden()
            } else {
                mapToggled = true
                (getCachedView(R.id.buttonMapLocation) as Button).setBackgroundResource(R.drawable.ic_shuttle_map_style_red_color)
                listener.onMapShown()
            }
        }
    }

    /**
     * binds ui elements with information
     */
    private fun bindRideDetails() {
        // Falls back to 5 minutes when the ride has no requested pickup point; otherwise it is the
        // travel time from the customer's requested pickup to the shuttle pickup stop.
        var startAddressInMins = 5
        val customerStartLatLng = routeData?.getRequestPickupLatLng()
        if (customerStartLatLng != null) {
            startAddressInMins = UtilsKt.getTravelTimeInMins(
                requireContext(),
                customerStartLatLng,
                routeData!!.getPickupLatLng()
            )
        }

        // Falls back to 5 minutes when there is no customer drop point; otherwise it is the travel
        // time from the shuttle drop stop to that point.
        var endAddressInMins = 5
        val customerEndLatLng = routeData?.getDropLatLng()
        if (customerEndLatLng != null) {
            endAddressInMins = UtilsKt.getTravelTimeInMins(
                requireContext(),
                routeData!!.getDropStopLatLng(),
                customerEndLatLng
            )
        }

        (getCachedView(R.id.tvCustomerStartAddress) as TextView).text =
            getString(R.string.customer_start_address_info,
                "$startAddressInMins",
                routeData!!.requestPickupAddress)

        (getCachedView(R.id.tvCustomerEndAddress) as TextView).text =
            getString(R.string.customer_end_address_info,
                "$endAddressInMins",
                routeData!!.requestDropAddress)

        bindDropOffTime(routeData!!, getCachedView(R.id.tvRideDropOfTime) as TextView)

        (getCachedView(R.id.tvRideAmount) as TextView).text =
            Utils.formatCurrencyAmount(Data.autoData.getCurrency(), routeData!!.amount!!)
        (getCachedView(R.id.tvStartPointAddress) as TextView).text = routeData!!.pickupStopAddress
        (getCachedView(R.id.tvEndPointAddress) as TextView).text = routeData!!.dropStopAddress
        (getCachedView(R.id.textViewDriverName) as TextView).text = routeData!!.driverName
        (getCachedView(R.id.tvShuttleVehicleName) as TextView).text = routeData!!.vehicleName
        (getCachedView(R.id.textViewDriverRating) as TextView).text = routeData!!.getFormattedDriverRating()

        (getCachedView(R.id.tvRideStatus) as TextView).text = routeData!!.getRideStatusText(requireContext())
        
        // Any failure while loading the image is only logged, so the call button below is still
        // wired. The image is resized to a 52dp square, cropped to a circle and shows a
        // placeholder while it loads.
        try {
            if (!"".equals(routeData!!.driverImage,ignoreCase = true)) {

                val dp = Utils.dpToPx(context, 52f)
                val min = Math.min(ASSL.getScaleX(), ASSL.getScaleY())

                Picasso.with((getCachedView(R.id.imageViewInRideShuttle) as ImageView).context)
                    .load(routeData!!.driverImage)
                    .transform(CircleTransform())
                    .placeholder(R.drawable.ic_contact_placeholder)
                    .resize(dp, dp)
                    .centerCrop()
                    .into(getCachedView(R.id.imageViewInRideShuttle) as ImageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        (getCachedView(R.id.ivCallButton) as ImageView).setOnClickListener {
            // The phone number is read when the button is tapped. This listener is set again each
            // time the views are bound.
            Utils.openCallIntent(activity, routeData!!.driverPhoneNumber)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is the only source of the listener, so a host without it fails here,
        // at attach time.
        if (context is InteractionListener) {
            this.listener = context
        } else {
            throw IllegalStateException("context not implementing ShuttleEngagedLayoutFragment.InteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_shuttle_engaged_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resets the flag so that each newly created view starts with the map treated as hidden.
        this.mapToggled = false
        // Must run before bindRideDetails, which dereferences routeData with !! and would throw if
        // it were still null.
        readArguments()
        bindRideDetails()
        setClickListeners()
    }

    /**
     * Takes the date part of the ride date (before "T"), adds the drop stop time, converts the
     * result from UTC to local time and keeps HH:mm. It then adds timeToReachDrop minutes, or 30
     * if that is null, and shows the result in 12-hour form. For example, a local "14:05" becomes
     * "14:35". Any parse failure is only logged and leaves the text unchanged.
     */
    fun bindDropOffTime(routeData: RouteData, tvDropStopTime: TextView) {
        try {
            val fullDateLocal = DateOperations.utcToLocalDateTime(
                routeData.journeyDate!!.split("T")
                    .toTypedArray()[0] + " " +
                        routeData.time
            )
            // Expects utcToLocalDateTime to return a date and a time separated by a space, with a
            // colon-separated time; any other shape throws and is caught below.
            val splitArr = fullDateLocal.split(" ")[1].split(":")
            var dropOffTime = "${splitArr[0]}:${splitArr[1]}"
            val endPointTime = DateOperations.addMinutesToTime(
                dropOffTime, (routeData.timeToReachDrop ?: 30).toInt()
            )
            dropOffTime = DateOperations.formatHourMinute12h(endPointTime)
            tvDropStopTime.text = getString(R.string.drop_time) + " " + dropOffTime
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Rebinds using the already cached views. The click handlers pick up the new routeData when
     * tapped, but the ticket dialog interactor keeps whatever values it was built with.
     */
    fun updateRide(upcomingRide : UpcomingRide?, routeData: RouteData?) {
        this.upcomingRide = upcomingRide
        this.routeData = routeData
        bindRideDetails()
    }

    interface InteractionListener {
        fun onMapShown()
        fun onMapHidden()
    }

    private val viewsById = mutableMapOf<Int, View>()
    /**
     * The lambda's return null exits the whole function, so a missing view or id is never cached
     * and is looked up again on the next call. For example, a call made before the view exists
     * returns null and stores nothing.
     */
    fun getCachedView(id: Int): View? =
        viewsById.getOrPut(id) { view?.findViewById(id) ?: return null }

    fun clearViews() {
        viewsById.clear()
    }


    fun refreshView(id: Int) {
        view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache so that a view created later does not reuse references from the
        // destroyed one.
        clearViews()
    }

}
