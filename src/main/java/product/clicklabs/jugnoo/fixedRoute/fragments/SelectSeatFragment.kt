/*
 * Shows a fixed-route vehicle's seat map and lets the rider pick seats, either for a new booking
 * whose seat data, slot and route arrive in the arguments, or to change the seats of an existing
 * booking, in which case the seat data is fetched first. Arguments written by a newInstance method
 * are read in onCreateView; the booking path binds at once, while the update path binds only in
 * the fetch callback. populateSeats flattens the seats into the row-major seatList shown by a grid
 * RecyclerView. Seat taps, cancel and confirmation are all reported to the host, which must
 * implement SeatSelectListener. On Done, a new booking is only confirmed to the host, while an
 * update is checked and sent as old-to-new seat pairs.
 */
package product.clicklabs.jugnoo.fixedRoute.fragments

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONObject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.fixedRoute.adapter.SeatsAdapter
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats
import product.clicklabs.jugnoo.fixedRoute.model.DriverSeatPosition
import product.clicklabs.jugnoo.fixedRoute.model.FetchAvailableSeats
import product.clicklabs.jugnoo.fixedRoute.model.RouteData
import product.clicklabs.jugnoo.fixedRoute.model.SeatTypes
import product.clicklabs.jugnoo.fixedRoute.model.Slots
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils

/**
 * The fields below hold state shared by both flows: seatsResponse and previousSelectedSeats are
 * set either from arguments or by the fetch callback before bindViews reads them, and upcomingRide
 * with isUpdate decides what onDoneClicked does.
 */
class SelectSeatFragment : Fragment() {
    private lateinit var rootView: View
    /**
     * Host received in onAttach; every listener call casts it to SeatSelectListener, so a host
     * that does not implement the interface fails with ClassCastException at the first callback.
     * This property hides Fragment's getContext(), which setupRecyclerView calls explicitly.
     */
    private lateinit var context: Context
    private var seatsResponse: FetchAvailableSeats? = null
    private var selectedSlot: Slots? = null
    private var routeData: RouteData? = null
    /**
     * Set only in the booking path of readArguments; it is read only through getDateSelectedString
     * from showRouteTime, which runs only when routeData is set, and that also happens only in
     * that path.
     */
    private lateinit var dateSelected: Date
    private var dateFormat: DateFormat? = null
    /**
     * Seats chosen before this screen opened; in update mode the fetch callback rebuilds it from
     * the booking's current seats, each marked isPreSelected.
     */
    private var previousSelectedSeats: ArrayList<BookedSeats>? = null

    private var upcomingRide: UpcomingRide? = null
    private var isUpdate = false


    /**
     * Callbacks the host activity implements; the fragment keeps no listener reference and instead
     * casts the attached context each time.
     */
    interface SeatSelectListener {
        fun onSeatSelected(seatInfo: BookedSeats)
        fun onSelectionCancelled()
        fun onSelectionConfirmed()
        fun onSeatDeselected(seatInfo: BookedSeats)
        fun closeSeatSelection()
        fun onPreviousSeatsRestored(seats: ArrayList<BookedSeats>)
    }

    companion object {
        /**
         * Builds the booking-flow instance: isUpdate is false, and seat data, slot, route, date
         * and any earlier selection travel in the arguments, so readArguments can bind without a
         * network call.
         */
        fun newInstance(
            response: FetchAvailableSeats,
            selectedSlot: Slots,
            previousSeatsList: java.util.ArrayList<BookedSeats>?,
            pickUpAddress: String,
            dropAddress: String,
            routeData: RouteData,
            dateSelected: Date
        ): SelectSeatFragment {
            val fragment = SelectSeatFragment()
            val bundle = Bundle()
            bundle.putBoolean("isUpdate", false)
            bundle.putString("pickupaddress", pickUpAddress)
            bundle.putString("dropaddress", dropAddress)
            bundle.putParcelable("seats", response)
            bundle.putParcelable("selectedSlot", selectedSlot)
            bundle.putParcelable("routeData", routeData)
            bundle.putSerializable("dateSelected", dateSelected)
            bundle.putSerializable("previousSelectedSeats", previousSeatsList)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(upcomingRide: UpcomingRide?, isUpdate: Boolean) = newInstanceForUpdate(upcomingRide, isUpdate)

        /**
         * Builds the seat-change instance; only the ride is stored, and readArguments fetches the
         * seat map itself when isUpdate is true and the ride is present.
         */
        fun newInstanceForUpdate(
            upcomingRide: UpcomingRide?,
            isUpdate: Boolean
        ): SelectSeatFragment {
            val fragment = SelectSeatFragment()
            val bundle = Bundle()
            bundle.putBoolean("isUpdate", isUpdate)
            bundle.putSerializable("upcomingRide", upcomingRide)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        this.context = context
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(
            product.clicklabs.jugnoo.R.layout.fragment_select_seat,
            container,
            false
        )
        // Arguments are read after inflation because the booking path calls bindViews, which looks
        // views up in rootView.
        readArguments()
        rootView.findViewById<ImageView>(R.id.imageViewBack).setOnClickListener(::onBackClicked)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTypefaces()

        // This runs after readArguments, so the pre-selected legend and the single-seat edit icon
        // start hidden; in update mode the fetch callback sets the legend's visibility again once
        // seats arrive.
        rootView.findViewById<Group>(R.id.groupPreSelected).visibility = View.GONE
        rootView.findViewById<ImageView>(R.id.iv_Single_seat_edit).visibility = View.GONE

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private var pickupAddress = ""
    private var dropAddress = ""

    /**
     * Chooses the flow: with isUpdate and an upcomingRide key, it takes stop names from the ride
     * and requests seats, leaving binding to the callback; in every other case it reads the bundle
     * written by the booking newInstance and binds immediately. A null arguments bundle does
     * nothing, leaving the screen unbound.
     */
    private fun readArguments() {
        val arguments = arguments
        arguments?.let {
            isUpdate = arguments.getBoolean("isUpdate", false)
            if (isUpdate && arguments.containsKey("upcomingRide")) {
                upcomingRide = arguments.getSerializable("upcomingRide") as UpcomingRide?
                upcomingRide?.let { ride ->
                    pickupAddress = ride.pickupStopName ?: ""
                    dropAddress = ride.dropStopName ?: ""
                    // The ride's seatIdList is passed on so the callback can mark the seats this
                    // booking already holds.
                    fetchAvailableSeats(
                        ride.routeIdOrDefault,
                        ride.pickupStopId,
                        ride.dropStopId,
                        ride.journeyDate,
                        ride.journeyId,
                        ride.seatIdList
                    )
                }
            } else {
                seatsResponse = requireArguments().getParcelable("seats")
                previousSelectedSeats = requireArguments().getSerializable("previousSelectedSeats") as ArrayList<BookedSeats>?
                selectedSlot = requireArguments().getParcelable("selectedSlot")
                routeData = requireArguments().getParcelable("routeData")
                pickupAddress = requireArguments().getString("pickupaddress").toString()
                dropAddress = requireArguments().getString("dropaddress").toString()
                dateSelected = requireArguments().getSerializable("dateSelected") as Date
                bindViews()
            }
        }
    }

    /**
     * Fills the seat grid, the pickup/drop title and time, and the Done and Cancel handlers from
     * the current fields. A response with seatCount 0 returns before any of these is set, so Done
     * and Cancel then do nothing, while a null seatsResponse passes the check but skips only the
     * grid.
     */
    private fun bindViews() {

        if (seatsResponse?.seatCount == 0) {
            return
        }
        if (seatsResponse != null && seatsResponse!!.seats != null) {
            populateSeats()
        }
        RoutesListFragment.setPickupDropTitle(
            rootView.findViewById<TextView>(R.id.tvPickupDropTitle),
            pickupAddress,
            dropAddress
        )
        // The booking path has routeData and computes the time from slot and duration; the update
        // path has only the ride, whose own formatted pickup and drop times are joined with " - ".
        if (routeData != null) {
            showRouteTime(routeData!!, rootView.findViewById<TextView>(R.id.tvPickupDropTime))
        } else if (upcomingRide != null) {
            val text =
                upcomingRide!!.formatPickUpTimeAmPm() + " - " + upcomingRide!!.formatDropTimeAmPm()
            showTimeText(text, rootView.findViewById<TextView>(R.id.tvPickupDropTime))
        }

        rootView.findViewById<AppCompatButton>(R.id.btnDone).setOnClickListener(::onDoneClicked)
        rootView.findViewById<AppCompatImageView>(R.id.ivCancel).setOnClickListener(::onCancelClicked)
    }

    /**
     * Grid size in 1-based seat coordinates, found by populateSeats; maxColumns is also the span
     * count of the grid layout.
     */
    private var maxColumns: Int = 0
    private var maxRows: Int = 0
    /**
     * One entry per grid cell in row-major order, handed to SeatsAdapter as is; onDoneClicked
     * later takes the entries whose isSelected is true.
     */
    private val seatList = ArrayList<BookedSeats>()

    /**
     * Builds seatList in three steps: find the largest row and column, fill every cell with an
     * aisle placeholder, then put each real seat into its cell and apply booked and
     * previous-selection state to it.
     */
    private fun populateSeats() {
        for (i in 0 until seatsResponse!!.seats!!.size) {
            if (seatsResponse!!.seats!![i].column > maxColumns) {
                maxColumns = seatsResponse!!.seats!![i].column
            }
            if (seatsResponse!!.seats!![i].row > maxRows) {
                maxRows = seatsResponse!!.seats!![i].row
            }
        }
        // Cells with no seat keep the aisle placeholder, so gaps still take a slot and the grid
        // lines up; seats reaching row 3 and column 4 give 12 entries.
        for (i in 0 until maxColumns * maxRows) {
            seatList.add(BookedSeats(0, SeatTypes.AISLE_SEAT.type, 0, 0, 0))
        }
        for (i in 0 until seatsResponse!!.seats!!.size) {
            // row-major position of the seat in the grid
            val index =
                (seatsResponse!!.seats!![i].row - 1) * maxColumns + (seatsResponse!!.seats!![i].column - 1)
            // Example: with maxColumns 4, a seat at row 2, column 3 lands at (2-1)*4 + (3-1) = 6.
            // The response's own seat object replaces the placeholder, so the flags set below
            // change those objects.
            seatList[index] = seatsResponse!!.seats!![i]
            // Each bookedSeats entry whose seatId matches flips isBooked on the placed seat.
            for (element in seatsResponse!!.bookedSeats!!) {
                if (element.seatId == seatList[index].seatId) {
                    seatList[index].isBooked = !seatList[index].isBooked
                }

            }
            for (j in previousSelectedSeats.orEmpty().indices) { // populate previous booked seat.
                // A previously chosen seat gets its isSelected back, unless the booking already
                // holds it (isPreSelected), in which case the host is told to deselect it instead;
                // in update mode every entry of previousSelectedSeats is such a seat, so each one
                // triggers onSeatDeselected.
                if ((seatList[index].seatId == previousSelectedSeats!![j].seatId) && !seatList[index].isPreSelected) {
                    seatList[index].isSelected = previousSelectedSeats!![j].isSelected
                } else if ((seatList[index].seatId == previousSelectedSeats!![j].seatId) && seatList[index].isPreSelected) {
                    (context as SeatSelectListener).onSeatDeselected(previousSelectedSeats!![j])
                }
            }
        }

        // Layout runs only after seatList is complete because setupRecyclerView hands the list to
        // the adapter and sizes the grid from maxColumns.
        populateSeatLayout()
    }

    /**
     * Attaches the wheel icon to the start or end edge of the seat grid by driverSeatPosition and
     * clears the other horizontal constraint, so only one edge holds it; the ConstraintSet is
     * cloned from clRoot, edited and applied back. Any value other than LEFT's type, including a
     * null response, puts the wheel on the end side.
     */
    private fun populateSeatLayout() {
        setupRecyclerView()
        val wheelMargin = Utils.dpToPx(this.requireContext(), 25f)
        val set: ConstraintSet = ConstraintSet()
        val constraintLayout: ConstraintLayout =
            rootView.findViewById<ConstraintLayout>(product.clicklabs.jugnoo.R.id.clRoot)
        set.clone(constraintLayout)
        val driverLeft = seatsResponse?.driverSeatPosition == DriverSeatPosition.LEFT.type
        if (driverLeft) {
            set.connect(
                rootView.findViewById<AppCompatImageView>(R.id.ivCarWheel).id,
                ConstraintSet.START,
                rootView.findViewById<RecyclerView>(R.id.rvSeats).id,
                ConstraintSet.START,
                wheelMargin
            )
            set.clear(
                rootView.findViewById<AppCompatImageView>(R.id.ivCarWheel).id,
                ConstraintSet.END
            )
        } else {
            set.connect(
                rootView.findViewById<AppCompatImageView>(R.id.ivCarWheel).id,
                ConstraintSet.END,
                rootView.findViewById<RecyclerView>(R.id.rvSeats).id,
                ConstraintSet.END,
                wheelMargin
            )
            set.clear(
                rootView.findViewById<AppCompatImageView>(R.id.ivCarWheel).id,
                ConstraintSet.START
            )

        }
        set.applyTo(constraintLayout)
    }

    /**
     * Requests the seat map for an existing booking; without a journeyId it shows a toast and
     * sends nothing. On success it stores the response, collects the seats whose id is in seatIds
     * as pre-selected, shows the pre-selected legend when any were found, then binds the views; a
     * null result only shows an error toast.
     */
    private fun fetchAvailableSeats(
        routeId: Int?,
        pickupStopId: Int?,
        dropStopId: Int?,
        journeyDate: String?,
        journeyId: Int?,
        seatIds: java.util.ArrayList<Int>?
    ) {
        try {
            val map = HashMap<String, String>()
            map["route_id"] = routeId.toString()
            map["pickup_stop_id"] = pickupStopId.toString()
            map["drop_stop_id"] = dropStopId.toString()
            map["journey_date"] = journeyDate.toString()
            if (journeyId == null) {
                Utils.showToast(requireContext(), getString(product.clicklabs.jugnoo.R.string.journey_id_missing))
                return
            } else {
                map["journey_id"] = journeyId.toString()
            }

            ApiCommon<FetchAvailableSeats>(requireActivity())
                .showLoader(true).execute(map, ApiName.FETCH_AVAILABLE_SEATS,
                    object : APICommonCallback<FetchAvailableSeats>() {
                        override fun onError(
                            flag: FetchAvailableSeats?,
                            message: String?,
                            flag1: Int
                        ): Boolean {
                            return false
                        }

                        override fun onSuccess(seats: FetchAvailableSeats?, message: String?, flag: Int) {
                            if (seats != null) {

                                seatsResponse = seats
                                // A fresh list replaces any earlier one, so only seats this
                                // booking holds count as previous.
                                previousSelectedSeats = ArrayList()

                                seatsResponse?.seats?.forEach {
                                    if (seatIds?.contains(it.seatId) == true) {
                                        it.isPreSelected = true
                                        previousSelectedSeats?.add(it)
                                    }
                                }

                                rootView.findViewById<Group>(R.id.groupPreSelected).visibility =
                                    if (previousSelectedSeats?.isNotEmpty() == true && (previousSelectedSeats?.size ?: 0) > 0) View.VISIBLE else View.GONE

                                bindViews()
                            } else {
                                Utils.showToast(requireContext(), getString(product.clicklabs.jugnoo.R.string.something_went_wrong))
                            }

                        }

                    }
                )
        } catch (e: Exception) {
            e.printStackTrace()
            Utils.showToast(activity, "Please select a slot before proceeding")
        }
    }

    /**
     * Lazily creates one formatter per fragment for "yyyy-MM-dd HH:mm:ss" in UTC with English
     * locale, and reuses it afterwards.
     */
    private fun getDateFormatter(): DateFormat {
        if (dateFormat == null) {
            dateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
        }
        return dateFormat!!
    }

    /**
     * Builds the "start - end" text: the selected date is joined with the slot's startTime and
     * ":00", so a startTime of "09:15" gives "<date> 09:15:00"; that string is converted by
     * DateOperations.utcToLocalDateTime and cut to hours and minutes, and the route duration, 30
     * when null, goes to addMinutesToTime for the end. Both ends are shown in 12-hour form. Any
     * exception, including a null selectedSlot, is printed and leaves the text unchanged.
     */
    fun showRouteTime(routeData: RouteData, tvPickupStopTime: TextView) {
        try {
            val serverSlotTime = selectedSlot!!
            // Only the date part of the UTC-formatted selected date is kept; the time comes from
            // the slot.
            val selectedDateFormatted = getDateSelectedString().split(" ")[0]
            val selectedTime = serverSlotTime.startTime
            val localDateString = "$selectedDateFormatted $selectedTime:00"
            val utcDateString = DateOperations.utcToLocalDateTime(localDateString)
            // Expects the converted string to be "date time" with a colon-separated time; an index
            // error falls to the catch below.
            val timeString = utcDateString.split(" ")[1].split(":")
            val hhmm = timeString[0] + ":" + timeString[1]
            val endTime = DateOperations.addMinutesToTime(
                hhmm,
                routeData.duration ?: 30
            )
            val useTimeString = (DateOperations.formatHourMinute12h(hhmm) + " - " +
                    DateOperations.formatHourMinute12h(endTime))
            RoutesListFragment.setPickupDropTime(tvPickupStopTime, useTimeString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Formats dateSelected with the shared UTC formatter; it throws if dateSelected was never set,
     * and only the booking path sets it.
     */
    fun getDateSelectedString(): String {
        return getDateFormatter().format(dateSelected)
    }

    /**
     * Wraps the shared time setter so a failure is printed rather than thrown; the update path
     * uses it.
     */
    fun showTimeText(timeString: String, tvPickupStopTime: TextView) {
        try {
            RoutesListFragment.setPickupDropTime(tvPickupStopTime, timeString)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Back and Cancel behave alike: the host first hears that selection was cancelled, then that
     * the screen should close.
     */
    private fun onBackClicked(view: View) {
        (context as SeatSelectListener).onSelectionCancelled()
        (context as SeatSelectListener).closeSeatSelection()
    }

    /**
     * Sends a seat change for a booking as a JSON array of new/old seat id pairs matched by
     * position: the i-th chosen seat replaces the i-th old id, and a chosen seat beyond the old
     * list is paired with old id 0. Example: chosen seats 12 and 15 with old ids 7 and 8 give
     * [{new 12, old 7}, {new 15, old 8}].
     */
    private fun submitSeatMapping(
        bookingId: Int?,
        bookedSeats: java.util.ArrayList<BookedSeats>,
        previousSeatIds: java.util.ArrayList<Int>
    ) {
        try {
            val map = HashMap<String, String>()
            map["booking_id"] = bookingId.toString()
            val seatMappingArray = JSONArray()
            val newSeatCount = bookedSeats.size
            for (i in bookedSeats.indices) {
                val seatObj = JSONObject()
                seatObj.put("new_seat_id", bookedSeats[i].seatId)
                if (i < previousSeatIds.size) {
                    seatObj.put("old_seat_id", previousSeatIds[i])
                } else {
                    seatObj.put("old_seat_id", 0)
                }
                seatMappingArray.put(seatObj)
            }
            // If old seats > new seats, deselect extras in old seats
            if (previousSeatIds.size > newSeatCount) {
                for (i in newSeatCount..previousSeatIds.size) {
                    val seatObj = JSONObject()
                    seatObj.put("new_seat_id", 0)
                    seatObj.put("old_seat_id", previousSeatIds[newSeatCount])
                    seatMappingArray.put(seatObj)
                }
            }
            // Check if seatMappingArray is empty
            if (seatMappingArray.length() == 0) {
                // An empty array means nothing was chosen, so no request is made.
                Utils.showToast(
                    requireContext(),
                    getString(product.clicklabs.jugnoo.R.string.select_seat_to_proceed)
                )
                return
            }
            val seatMappingString = seatMappingArray.toString()
            map["update_seat_mapping"] = seatMappingString
            ApiCommon<FeedCommonResponse>(requireActivity())
                .showLoader(true).execute(map, ApiName.FIXED_ROUTE_CHANGE_SEATS,
                    object : APICommonCallback<FeedCommonResponse>() {
                        override fun onError(
                            response: FeedCommonResponse?,
                            message: String?,
                            flag: Int
                        ): Boolean {
                            return false
                        }

                        // On a non-null response the host receives the new seats, then a
                        // one-button dialog shows the server message; closing the screen waits for
                        // that dialog's button.
                        override fun onSuccess(response: FeedCommonResponse?, message: String?, flag: Int) {
                            response?.let {
                                (context as SeatSelectListener).onPreviousSeatsRestored(bookedSeats)
                                DialogPopup.showOneButtonDialogWithListener(
                                    requireActivity(),
                                    "",
                                    message
                                ) { v: View? -> closeSelectionOnOk(v) }

                            }
                        }

                        private fun closeSelectionOnOk(view: View?) {
                            (context as SeatSelectListener).closeSeatSelection()
                        }

                    }
                )
        } catch (e: Exception) {
            // Any exception while building or sending shows a generic error toast instead of
            // propagating.
            e.printStackTrace()
            Utils.showToast(
                requireContext(),
                getString(product.clicklabs.jugnoo.R.string.something_went_wrong)
            )
        }
    }

    /**
     * Collects every grid entry with isSelected and requires at least one. In update mode the
     * selection must include a seat outside the booking's current seats and have exactly as many
     * seats as the booking: for current seats 7 and 8, choosing 7 and 9 passes, 7 and 8 fails the
     * first check, and 9 alone fails the count check.
     */
    private fun onDoneClicked(view: View) {
        val booked = ArrayList<BookedSeats>()
        val filteredList: List<BookedSeats> =
            seatList.filterTo(ArrayList()) { it.isSelected }
        booked.addAll(filteredList)
        if (booked.size == 0) {
            Utils.showToast(requireContext(), getString(product.clicklabs.jugnoo.R.string.select_seat_to_proceed))
            return
        }
        // Update mode with a ride runs the checks below and calls the server; otherwise the host
        // is only told the selection is confirmed and should close, since the adapter callbacks
        // forward individual seat changes.
        if (isUpdate && upcomingRide != null) {
            // at least one selected seat has to differ from the currently booked ones
            if (!(!booked.isEmpty() && booked.any { !upcomingRide!!.seatIdList.contains(it.seatId) })) {
                Utils.showToast(
                    requireContext(),
                    getString(product.clicklabs.jugnoo.R.string.please_select_currently_booked_seat)
                )
                return
            }
            val hasExtraOrMissingSeats =
                booked.size != upcomingRide!!.seatIdList.size

            if (hasExtraOrMissingSeats) {
                Utils.showToast(requireContext(), getString(product.clicklabs.jugnoo.R.string.extra_seats_or_seats_count_error))
                return
            }
            submitSeatMapping(upcomingRide!!.bookingId, booked, upcomingRide!!.seatIdList)
        } else {
            (context as SeatSelectListener).onSelectionConfirmed()
            (context as SeatSelectListener).closeSeatSelection()
        }
    }

    private fun onCancelClicked(view: View) {
        (context as SeatSelectListener).onSelectionCancelled()
        (context as SeatSelectListener).closeSeatSelection()
    }

    /**
     * Only the pickup/drop title is set bold; the legend labels use the regular face.
     */
    private fun applyTypefaces() {
        rootView.findViewById<TextView>(R.id.tvPickupDropTitle)
            .setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        rootView.findViewById<AppCompatTextView>(R.id.tvAvailable)
            .setTypeface(Fonts.getRegularTypeface(requireContext()))
        rootView.findViewById<AppCompatTextView>(R.id.tvBooked)
            .setTypeface(Fonts.getRegularTypeface(requireContext()))
        rootView.findViewById<AppCompatTextView>(R.id.tvSelected)
            .setTypeface(Fonts.getRegularTypeface(requireContext()))
        rootView.findViewById<AppCompatTextView>(R.id.tvPreSelected)
            .setTypeface(Fonts.getRegularTypeface(requireContext()))
        rootView.findViewById<TextView>(R.id.tv_single_seat).setTypeface(Fonts.getRegularTypeface(requireContext()))
    }

    /**
     * Sizes each seat cell: with more than three columns, the screen width minus Utils.dpToPx(70f)
     * is split evenly across columns; with fewer it starts at 0; either way the result is capped
     * at Utils.dpToPx(70f). Example: if that value is 210 pixels on a 1080-pixel-wide screen with
     * 4 columns, (1080 - 210) / 4 = 217, capped to 210.
     */
    private fun setupRecyclerView() {
        // The span count equals maxColumns, so the row-major seatList wraps into rows exactly as
        // the seat coordinates place them.
        val gridLayoutManager = GridLayoutManager(getContext(), maxColumns)
        val seatStickWidth = 0

        val recyclerWidth = if (maxColumns > 3) {
            val displayMetrics = DisplayMetrics()
            (getContext() as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            val stickWidth = displayMetrics.widthPixels
            val currentSideMargin = Utils.dpToPx(getContext(), 70f)
            (stickWidth - currentSideMargin) / maxColumns
        } else seatStickWidth

        val heightWidth = Utils.dpToPx(getContext(), 5f)
        val totalWidth = Math.min(recyclerWidth, Utils.dpToPx(getContext(), 70f))
        rootView.findViewById<RecyclerView>(R.id.rvSeats).setLayoutManager(gridLayoutManager)
        rootView.findViewById<RecyclerView>(R.id.rvSeats).setAdapter(
            SeatsAdapter(
                seatList,
                object : SeatsAdapter.SeatSelect {
                    // Adapter taps go straight to the host; the fragment keeps no separate
                    // selection list.
                    override fun onSeatSelected(seatInfo: BookedSeats) {
                        (context as SeatSelectListener).onSeatSelected(seatInfo)
                    }

                    override fun onSeatDeselected(seatInfo: BookedSeats) {
                        (context as SeatSelectListener).onSeatDeselected(seatInfo)
                    }

                },
                totalWidth,
                heightWidth
            )
        )
    }
}
