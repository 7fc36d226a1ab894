/*
 * Gathers the details of an offered carpool ride (pickup, drop, date-time, vehicle and seats,
 * driver notes) and hands them to the host activity through InteractionListener. Clicks on the
 * layout's views go to companion extension functions, which open the place search, the date-time
 * picker or the notes dialog, or submit the form. Place search results come back through
 * onActivityResult to handlePlaceResult, which stores the location and notifies the listener.
 * setRideData fills the form from an existing ride, and reset clears the form together with the
 * shared Data.autoData state. Methods that touch views must run between onViewCreated and
 * onDestroyView, because casting a null lookup to TextView throws.
 */
package product.clicklabs.jugnoo.carpoolv2.fragments

import android.app.Activity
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

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.maps.model.LatLng

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PlaceSearchActivty
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.UserLocations
import product.clicklabs.jugnoo.carpoolv2.activities.CarpoolHomeActivity
import product.clicklabs.jugnoo.carpoolv2.model.MyRidesData
import product.clicklabs.jugnoo.datastructure.AutoData
import product.clicklabs.jugnoo.datastructure.ProductType
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment
import product.clicklabs.jugnoo.home.dialogs.NotesDialog
import product.clicklabs.jugnoo.p2prental.utiles.DateTimeCallBack
import product.clicklabs.jugnoo.p2prental.utiles.DateTimePicker
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class OfferPoolFragment : BaseFragment() {

    /**
     * Set only by setRideData and cleared by reset; while present, onVehicleDetailsClick sends its
     * vehicle type and fare instead of the locally chosen values.
     */
    private var rideData: MyRidesData? = null
    private lateinit var listener: InteractionListener
    /**
     * Server-format date-time, taken from the picker callback or from rideData.dateTime;
     * submitRequest refuses to send while it is null or empty.
     */
    private var serverDateTime: String? = null
    private var pickupLocation: UserLocations? = null
    private var dropLocation: UserLocations? = null
    /**
     * Written by updateVehicleDetails or setRideData; seats equal to 0 makes onVehicleDetailsClick
     * report an empty selection.
     */
    private var fare: Double = 0.0
    private var seats: Int = 0
    private var confirmed: Boolean = false
    /**
     * Sent as numOfSeatsGroup on submit, and as triggerFor when onRideOptionsChanged falls back to
     * local values.
     */
    private var capacity: Int = 0
    /**
     * Assigned only when the host is a CarpoolHomeActivity; with any other host, reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: AppCompatActivity
    /**
     * When this is null, getDateTimeCallBack builds a fresh anonymous callback on each call.
     */
    private var dateTimeCallBack: DateTimeCallBack? = null
    /**
     * Maps a view id to its looked-up view; filled by findCachedView and emptied in onDestroyView.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private var vehicleName: String? = ""
    private var vehicleId: Int? = 0
    private val TAG = OfferPoolFragment::class.java.simpleName
    private val superScreenEnabled = Prefs.with(context).getInt(
        "super_screen_enabled",
        0
    )
    private val superScreenMenusOnly =     Prefs.with(context).getInt(
        "super_screen_menus_only",
        0
    )
    /**
     * Contract the host activity must implement; onAttach throws IllegalStateException if it does
     * not.
     */
    interface InteractionListener {
        fun onPickupLocationChanged(location: UserLocations)
        fun onDropLocationChanged(location: UserLocations)
        // submitRequest always passes 0 for mode, triggerFor and vehicleType, and passes the notes
        // text from Data.autoData as stringExtra.
        fun onRequestSubmit(
            fare: Double,
            seats: Int,
            mode: Int,
            dateTime: String?,
            triggerFor: Int,
            vehicleType: Int,
            vehicleId: Int?,
            numOfSeatsGroup: Int?,
            stringExtra: String?
        )

        fun onRideOptionsChanged(
            seats: Int,
            triggerFor: Int,
            fare: Int
        )
    }

    companion object {

        /**
         * Request code that onActivityResult matches to recognise place search results.
         */
        private val REQUEST_PLACE_SEARCH = 333
        /**
         * The argument bundle is empty, so the fragment needs no arguments.
         */
        fun newInstance() = OfferPoolFragment().apply {
            arguments = Bundle().apply {
            }
        }

        /**
         * These private extensions sit in the companion but run with the fragment as receiver, so
         * they can reach its private state; setClickListeners is their only caller.
         */
        private fun OfferPoolFragment.onPickupClick(){
            openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.PICKUP)
        }

        private fun OfferPoolFragment.onDropClick(){
            openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.DROP)
        }

        private fun OfferPoolFragment.onDateTimeClick(){
            // The chosen value comes back through getDateTimeCallBack, which updates the label and
            // serverDateTime.
            DateTimePicker(activity, getDateTimeCallBack(), false, false, true).start()
        }

        private fun OfferPoolFragment.onNotesClick(){
            // The dialog starts with the current getFareEstimateId value, and the entered notes
            // are written back with setFareEstimateId; updateNotesTick then shows the tick only if
            // the stored text is non-empty.
            Data.autoData?.let {
                NotesDialog(requireContext(), it.getFareEstimateId()) { notes ->
                    it.setFareEstimateId(notes);
                    updateNotesTick(it)
                }.show2(ProductType.CAR_POOL)
            }
        }

        /**
         * Clears the drop text, dropLocation and the shared last LatLng and notes; the listener is
         * not told about the cleared drop.
         */
        private fun OfferPoolFragment.onDropClearClick(){
            (findCachedView(R.id.textViewDestSearchNew) as TextView).setText("");
            dropLocation = null;
            Data.autoData.setLastLatLng(null);
            Data.autoData.setNotes("");
        }

        private fun OfferPoolFragment.onConfirmClick(){
            submitRequest()
        }

        /**
         * Picks the values sent to onRideOptionsChanged: zeros when no seats are chosen, otherwise
         * rideData's vehicle type and fare when both exist, otherwise local values, e.g. seats 2,
         * capacity 4, fare 149.7 gives (2, 4, 149). A vehicle type that is not numeric makes toInt
         * throw NumberFormatException.
         */
        private fun OfferPoolFragment.onVehicleDetailsClick(){
            if (seats == 0) {
                listener.onRideOptionsChanged(0, 0, 0)
            } else {
                if (rideData?.vehicleDetails != null && rideData?.fare != null) {
                    listener.onRideOptionsChanged(
                        seats,
                        rideData?.vehicleDetails?.vehicleType?.toInt()!!,
                        rideData?.fare!!
                    )
                } else {
                    listener.onRideOptionsChanged(seats, capacity, fare.toInt())
                }
            }
            Log.debug("vehicleType11", rideData?.vehicleDetails?.vehicleType + "")
        }
    }

    private fun applyTypefaces() {
        (findCachedView(R.id.textViewInitialSearchNew) as TextView).setTypeface(Fonts.getRegularTypeface(requireContext()))
        (findCachedView(R.id.textViewDestSearchNew) as TextView).setTypeface(Fonts.getRegularTypeface(requireContext()))
        (findCachedView(R.id.tvConfirmDateTime) as TextView).setTypeface(Fonts.getRegularTypeface(requireContext()))
        (findCachedView(R.id.tvVehicleDetails) as TextView).setTypeface(Fonts.getRegularTypeface(requireContext()))
        (findCachedView(R.id.buttonConfirmRequest) as Button).setTypeface(Fonts.getRegularTypeface(requireContext()))
    }

    /**
     * Only a full date-time selection does anything: the label shows the short format and
     * serverDateTime keeps the server string. Date-only and time-only callbacks are ignored.
     */
    private fun getDateTimeCallBack(): DateTimeCallBack {
        return this.dateTimeCallBack?: object : DateTimeCallBack {
            override fun onDateTimeSelected(
                pDateTime: String,
                pForServerDateTime: String
            ) {
                (findCachedView(R.id.tvConfirmDateTime) as TextView).setText(DateOperations.formatDateTimeShortAuto(pDateTime))
                serverDateTime = pForServerDateTime
            }

            override fun onTimeSelected(pTime: String) {

            }

            override fun onDateSelected(pDate: String) {

            }
        }
    }
    /**
     * Expects a "data" bundle carrying "mode" (a PlaceSearchMode ordinal) and a "userLocation"
     * parcelable. A missing bundle or an unknown mode is ignored, but a matching mode with no
     * location throws on the !! assertion.
     */
    private fun handlePlaceResult(data: Intent?) {
        if (data == null) return
        val bundle = data.extras?.getBundle("data")
        val mode = bundle?.getInt("mode", -1)
        val userLocation = bundle?.getParcelable<UserLocations?>("userLocation")

        if (mode != null && mode == PlaceSearchListFragment.PlaceSearchMode.PICKUP.getOrdinal())  {
            pickupLocation = userLocation!!
            (findCachedView(R.id.textViewInitialSearchNew) as TextView).setText(pickupLocation?.address)
            listener.onPickupLocationChanged(pickupLocation!!)
        } else if (mode != null && mode == PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal())  {
            dropLocation = userLocation!!
            (findCachedView(R.id.textViewDestSearchNew) as TextView).setText(dropLocation?.address)
            listener.onDropLocationChanged(dropLocation!!)
        }
    }

    /**
     * Submission is blocked while the pickup text, the destination text, the server date-time or
     * the vehicle details text is empty; pickup and drop objects themselves are not checked here.
     */
    private fun submitRequest() {
        if ((findCachedView(R.id.textViewInitialSearchNew) as TextView).text.isNullOrEmpty() || (findCachedView(R.id.textViewDestSearchNew) as TextView).text.isNullOrEmpty()
            || serverDateTime.isNullOrEmpty() || (findCachedView(R.id.tvVehicleDetails) as TextView).text.isNullOrEmpty()) {
            Utils.showToast(activity, activity.getString(R.string.please_enter_all_details))
            return
        }
        // The notes text stored through setFareEstimateId is what travels as the final argument.
        listener.onRequestSubmit(fare, seats, 0, serverDateTime, 0, 0, vehicleId, capacity, Data.autoData.getFareEstimateId())
    }

    private fun openPlaceSearch(mode: PlaceSearchListFragment.PlaceSearchMode) {
     // The title depends on the mode; the result returns to onActivityResult under
     // REQUEST_PLACE_SEARCH.
     val title = if (mode == PlaceSearchListFragment.PlaceSearchMode.PICKUP) activity.getString(R.string.search_location) else activity.getString(R.string.destination_search)
        startActivityForResult(PlaceSearchActivty.createIntent(
            activity,
            mode.getOrdinal(),
            title
        ), REQUEST_PLACE_SEARCH)
    }

    private fun setClickListeners() {
        (findCachedView(R.id.textViewInitialSearchNew) as TextView).setOnClickListener {
            onPickupClick()
        }

        (findCachedView(R.id.textViewDestSearchNew) as TextView).setOnClickListener {
            onDropClick()
        }

        (findCachedView(R.id.tvConfirmDateTime) as TextView).setOnClickListener {
            onDateTimeClick()
        }

        (findCachedView(R.id.ivDriverNotes) as ImageView).setOnClickListener {
            onNotesClick()
        }

        (findCachedView(R.id.imageViewDropCrossNew) as ImageView).setOnClickListener {
            onDropClearClick()
        }

        (findCachedView(R.id.buttonConfirmRequest) as Button).setOnClickListener {
            onConfirmClick()
        }

        (findCachedView(R.id.tvVehicleDetails) as TextView).setOnClickListener {
            onVehicleDetailsClick()
        }
    }

    /**
     * Prefills the form for editing an existing ride. Pickup and drop coordinates, both addresses
     * and seats must be non-null, or the !! assertions throw.
     */
    fun setRideData(rideData: MyRidesData) {
        this.rideData = rideData
        Log.debug("rideFare>>>","${rideData.fare}")
        pickupLocation = UserLocations(rideData.pickupLatitude!!, rideData.pickupLongitude!!, rideData.pickupAddress!!)
        dropLocation = UserLocations(rideData.dropLatitude!!, rideData.dropLongitude!!, rideData.dropAddress!!)

        serverDateTime = rideData.dateTime
        seats = rideData.seats!!
        fare = rideData.fare?.toDouble() ?: 0.0
        // The vehicle id comes as a string, so non-numeric text makes parseInt throw
        // NumberFormatException; with no vehicle details it becomes null.
        vehicleId = if (rideData.vehicleDetails?.vehicleId != null) Integer.parseInt(rideData.vehicleDetails?.vehicleId!!) else null

        // Mirrors the ride into the shared Data.autoData; the notes field there receives the drop
        // address.
        Data.autoData.setSearchResultFromLatLng(rideData.pickupAddress, LatLng(rideData.pickupLatitude!!,rideData.pickupLongitude!!))
        Data.autoData.setLastLatLng(LatLng(rideData.dropLatitude!!,rideData.dropLongitude!!))
        Data.autoData.setNotes(rideData.dropAddress)

        (findCachedView(R.id.textViewInitialSearchNew) as TextView).setText(rideData.pickupAddress)
        (findCachedView(R.id.textViewDestSearchNew) as TextView).setText(rideData.dropAddress)
        (findCachedView(R.id.tvVehicleDetails) as TextView).setText((rideData.vehicleDetails?.let { it.vehicleName!! } ?: "") + " | " + rideData.seats)
        (findCachedView(R.id.tvConfirmDateTime) as TextView).setText(DateOperations.formatDateTimeAuto(DateOperations.normalizeDateTime(rideData.dateTime)))
        (findCachedView(R.id.buttonConfirmRequest) as Button).setText(getString(R.string.update))
    }

    /**
     * Stores the vehicle choice and shows it, e.g. name "Sedan", seats 2 gives "Sedan | 2 seats",
     * and seats 1 or 0 gives the singular form.
     */
    fun updateVehicleDetails(fare: Double, seats: Int, vehicleName: String?, capacity: Int, vehicleId: Int?) {
        this.fare = fare
        this.seats = seats
        this.vehicleName = vehicleName
        this.capacity = capacity
        this.vehicleId = vehicleId
        val type = if (seats > 1) context?.resources?.getString(R.string.seats) else context?.resources?.getString(R.string.seat)
        val details = "$vehicleName | $seats $type"
        (findCachedView(R.id.tvVehicleDetails) as TextView).setText(details)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Only successful results with this fragment's request code are handled; super is called
        // in every case.
        if (requestCode == REQUEST_PLACE_SEARCH && resultCode == Activity.RESULT_OK) {
            handlePlaceResult(data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The two checks are independent: activity is set only for CarpoolHomeActivity, while the
        // listener needs only the interface.
        if (context is CarpoolHomeActivity)
            activity = context
        if (context is InteractionListener) {
            listener = context
        } else {
            throw IllegalStateException("context not implementing InitialDropLocationFragment.InteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_offer_pool, container, false)
    }

    /**
     * The view now exists, so the findCachedView lookups in applyTypefaces and setClickListeners
     * resolve.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        applyTypefaces()
        setClickListeners()
    }

    /**
     * Returns the form to a new, empty request and clears the shared search result, last LatLng
     * and notes. fare, capacity, vehicleId and vehicleName keep their values.
     */
    fun reset() {
        pickupLocation = null
        dropLocation = null
        serverDateTime = null
        Data.autoData.setSearchResult(null)
        Data.autoData.setLastLatLng(null)
        Data.autoData.setNotes("")
        (findCachedView(R.id.textViewInitialSearchNew) as TextView).setText("")
        (findCachedView(R.id.textViewDestSearchNew) as TextView).setText("")
        (findCachedView(R.id.tvConfirmDateTime) as TextView).setText("")
        (findCachedView(R.id.tvVehicleDetails) as TextView).setText("")
        (findCachedView(R.id.buttonConfirmRequest) as Button).setText(getString(R.string.confirm_request))
        (findCachedView(R.id.ivDriverNotesTick) as ImageView).visibility = View.GONE
        // Clears the stored notes text, matching the hidden notes tick above.
        Data.autoData.setFareEstimateId("")
        rideData = null
        seats = 0
        confirmed = false
    }


    /**
     * Does nothing when autoData is null.
     */
    private fun updateNotesTick(autoData: AutoData?) {
        autoData?.let {
            (findCachedView(R.id.ivDriverNotesTick) as ImageView).visibility = if (!TextUtils.isEmpty(autoData.getFareEstimateId())) View.VISIBLE else View.GONE
        }
    }

    fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so clearing the cache makes later
        // lookups hit the new view.
        clearViews()
    }

    // Looks up a view by id, caching it until the view hierarchy is destroyed.
    fun findCachedView(id: Int): View? {
        // Only non-null results are cached, so a lookup made before the view exists is tried again
        // on the next call.
        var view: View? = viewCache[(id)]
        if (view == null) {
            view = getView()?.findViewById(id)
            view?.let { viewCache[(id)] = it}
        }
        return view
    }
}
