/*
 * Collects a pickup location, a pickup time and a drop-off time for a car rental search and hands
 * them on when Proceed is pressed. The values live in a local FetchVehicleRequest draft, copied
 * from the shared request held by the injected InjectTransport. On Proceed, a fresh copy is
 * written back to that transport and the vehicle listing screen opens. The location arrives
 * through onActivityResult with request code 1011. The times arrive through DateTimePicker
 * callbacks, and onResume repaints the labels from the draft. Injection must happen in onAttach
 * before onViewCreated reads the injected fields.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.p2_prental_home_fragment.*
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PlaceSearchActivty
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.UserLocations
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FetchVehicleRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.ptpbases.currentuserstatus.currentuserstatusfactory.CarRentalCurrentUserStatusFactory
import product.clicklabs.jugnoo.p2prental.utiles.DateTimeCallBack
import product.clicklabs.jugnoo.p2prental.utiles.DateTimePicker
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

/**
 * Screen where the user picks where and when to rent a car; all edits go to the
 * fetchVehicleRequest draft until Proceed publishes them.
 */
class FindACarFragment : P2PBaseFragment() {

    @Inject
    lateinit var mViewModelFactory : ViewModelProvider.Factory

    /**
     * Obtained from the host activity's ViewModelProvider in onViewCreated, so it is scoped to the
     * activity rather than to this fragment.
     */
    private var viewModel: FindACarViewModel? = null

    /**
     * Used only by checkRestoreState to ask for the user's current rental status.
     */
    @Inject
    lateinit var mInjectTransport: CarRentalCurrentUserStatusFactory

    /**
     * Shared holder of the search request; resetIfEmpty copies from it and the Proceed button
     * writes a new request into it.
     */
    @Inject
    lateinit var mFetchVehicleRequestTransport: InjectTransport

    /**
     * Working copy edited by the pickers and the place search result, replaced by resetIfEmpty
     * with a copy of the shared request.
     */
    var fetchVehicleRequest :FetchVehicleRequest = FetchVehicleRequest()

    /**
     * Called from onViewCreated with the activity's intent; the intent is not read, and the call
     * only attaches the click listeners for the three fields.
     */
    override fun onIntentReceived(pResponse: Intent) {
        setTimeAndLocationListeners()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {


            // Matches the request code used by openPlaceSearch.
            1011-> {
                if (data != null) {
                    data?.let {
                        val bundle = it.getBundleExtra("data")
                        // Falls back to the DROP ordinal when the bundle has no "mode"; a missing
                        // bundle gives null, which matches neither branch.
                        var locationSearchType = bundle?.getInt("mode", PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal())
                        val userLocations = bundle?.getParcelable<UserLocations>("userLocation")

                        when (locationSearchType) {
                            PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal() -> {
                                //CAR RENTAL MEANS DROP

                            }
                            // A pickup result updates both the visible label and the draft's
                            // coordinates and address, so validateInputs sees the location as
                            // filled.
                            PlaceSearchListFragment.PlaceSearchMode.PICKUP.getOrdinal() -> {
                                //CAR RENTAL MEANS PICKUP
                                tvPickupLocation.setText(userLocations?.address)
                                fetchVehicleRequest.latitude = userLocations?.latitude!!
                                fetchVehicleRequest.longitude = userLocations?.longitude!!
                                fetchVehicleRequest.pickupLocation = userLocations?.address

                            }
                        }

                    }
                }
            }


        }
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        onPrepare()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.p2_prental_home_fragment, container, false)
    }

    companion object {

        fun newInstance(): FindACarFragment {
            return FindACarFragment()
        }
    }


    /**
     * Restores the labels from the draft, for example after returning from place search or the
     * listing screen. Times are stored as server strings and converted to local time for display.
     * Empty fields are skipped, so their labels keep whatever text they already had.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(fetchVehicleRequest!!.pickupLocation)) {
            tvPickupLocation.setText(fetchVehicleRequest!!.pickupLocation)
        }

        if (!TextUtils.isEmpty(fetchVehicleRequest!!.startTime)) {
            tvPickUpTime.setText(
                DateOperations.formatDateTimeMonthDayTime(
                    DateOperations.utcToLocalDateTime(
                            fetchVehicleRequest!!.startTime
                    )
                )
            )
        }

        if (!TextUtils.isEmpty(fetchVehicleRequest!!.dropOffTime)) {
            tvDropoffTime.setText(
                DateOperations.formatDateTimeMonthDayTime(
                    DateOperations.utcToLocalDateTime(
                            fetchVehicleRequest!!.dropOffTime
                    )
                ))
        }
    }

    /**
     * Order matters: the view model and the draft must be set up before listeners are attached,
     * and resetIfEmpty must run before any picker writes to the draft.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyLabelFonts()

        activity?.let {
            activity ->
            viewModel = activity.run {
                ViewModelProvider(this, mViewModelFactory).get(FindACarViewModel::class.java)
            }

            resetIfEmpty()
            onIntentReceived(activity.intent)

            setButtonListeners()
            checkRestoreState()
        }

    }

    /**
     * Attaches pickers to the time labels and place search to the location label.
     */
    private fun setTimeAndLocationListeners() {
        tvPickUpTime.setOnClickListener {
            DateTimePicker((activity as AppCompatActivity?)!!, object : DateTimeCallBack {
                override fun onDateTimeSelected(pDateTime: String, pForServerDateTime: String) {

                    tvPickUpTime.setText(DateOperations.formatDateTimeMonthDayTime(DateOperations.utcToLocalDateTime(pForServerDateTime)))

                    fetchVehicleRequest.startTime = pForServerDateTime

                    // This opens the drop-off picker right away; because the pickup label was just
                    // filled, the drop-off listener shows its picker rather than redirecting back
                    // here. The stale drop-off check below still runs in this same callback.
                    tvDropoffTime.performClick()//open dropoff time


                    val startTime = DateOperations.parseDateTime(fetchVehicleRequest.startTime)

                    // A stored drop-off that is not after the new pickup time (or none) is
                    // cleared along with its label.
                    if (fetchVehicleRequest.dropOffTime.isNullOrEmpty() || !DateOperations.isDateAfter(startTime, DateOperations.parseDateTime(fetchVehicleRequest.dropOffTime))) {


                        fetchVehicleRequest!!.dropOffTime = ""
                        tvDropoffTime.setText("")
                    }
                }

                override fun onDateSelected(pDate: String) {

                }

                override fun onTimeSelected(pTime: String) {
                }
            }, showDate = false, showTime = false, timeAfterDate = true).start()
        }
        // If no pickup time is shown yet, a tap here opens the pickup picker instead, so a
        // drop-off is never chosen without a start time.
        tvDropoffTime.setOnClickListener {
            if (!tvPickUpTime.text.isNullOrEmpty()) {


                //set time now otherwise open pickup time
                DateTimePicker((activity as AppCompatActivity?)!!,
                    object : DateTimeCallBack {
                        override fun onDateSelected(pDate: String) {}

                        override fun onTimeSelected(pTime: String) {}

                        override fun onDateTimeSelected(pDateTime: String, pForServerDateTime: String) {

                            val startTime = DateOperations.parseDateTime(fetchVehicleRequest.startTime)
                            // isDateAfter receives the start first and the candidate drop-off
                            // second; true means the drop-off is accepted.
                            val isAfter = DateOperations.isDateAfter(startTime, DateOperations.parseDateTime(pForServerDateTime))

                            if (isAfter) {
                                tvDropoffTime.setText(DateOperations.formatDateTimeMonthDayTime(DateOperations.utcToLocalDateTime(pForServerDateTime)))
                                fetchVehicleRequest.dropOffTime = pForServerDateTime
                            } else if(!isAfter) {
                                fetchVehicleRequest.dropOffTime = ""
                                tvDropoffTime.setText("")
                                Utils.showToast(context, context?.getString(R.string.invalid_dropoff_date))
                            }
                        }
                    }, showDate = false, showTime = false, timeAfterDate = true)
                    .showDatePicker(
                        DateOperations.parseDateTime(fetchVehicleRequest.startTime)
                    )
            }else{
                tvPickUpTime.performClick()//open pickup time
            }
        }
        // Opens place search in PICKUP mode; the result comes back through onActivityResult.
        tvPickupLocation.setOnClickListener { activity?.runOnUiThread {openPlaceSearch(this@FindACarFragment)}
        }
    }
    private fun openPlaceSearch(fragment: FindACarFragment) {
        val intent = PlaceSearchActivty.createIntent(
            fragment.requireContext(),
            PlaceSearchListFragment.PlaceSearchMode.PICKUP.getOrdinal(),
            fragment.getString(R.string.select_pickup_location)
        )
        // REORDER_TO_FRONT brings an existing search activity forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        fragment.startActivityForResult(intent, 1011)

    }


    /**
     * Fetches the current rental status only when the transport was injected and the
     * "car_rental_state_restore_checked" pref is still 0.
     */
    private fun checkRestoreState() {
        if (this::mInjectTransport.isInitialized && Prefs.with(requireActivity()).getInt("car_rental_state_restore_checked", 0) == 0) {
            mInjectTransport.fetchCurrentStatus()
        }
    }

    private fun setButtonListeners() {
        iv_menu.setOnClickListener {
            if (activity is FindACarActivity)
                (activity as FindACarActivity).openDrawer()
        }

        // On valid input, publishes a new FetchVehicleRequest built field by field. Later edits to
        // the draft therefore do not change the request the listing screen reads from the
        // transport.
        btProceed.setOnClickListener {
            if (validateInputs()) {

                mFetchVehicleRequestTransport.fetchVehicleRequest = (
                    FetchVehicleRequest(
                        startTime = fetchVehicleRequest.startTime,
                        latitude = fetchVehicleRequest.latitude,
                        longitude = fetchVehicleRequest.longitude,
                        dropOffTime = fetchVehicleRequest.dropOffTime,
                        pickupLocation = fetchVehicleRequest.pickupLocation
                    )
                )
                val intent = Intent(context, FindACarVehicleListing::class.java)

                // Shared-element transition from btProceed, matched by the transition name string
                // on the listing screen.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    btProceed,
                    getString(R.string.transition_between_buttons)
                )
                ContextCompat.startActivity(requireContext(), intent, options.toBundle())
            }
        }
    }


    /**
     * Checks the fields in the order location, pickup time, drop-off time, and stops at the first
     * empty one. Only that field gets an error, while the ones before it have theirs cleared.
     */
    private fun validateInputs(): Boolean {
        if (fetchVehicleRequest.pickupLocation.isNullOrEmpty()) {
            tvPickupLocation.error = getString(R.string.must_not_be_empty)
            return false
        }else{
            tvPickupLocation.error = null
        }

        if (fetchVehicleRequest.startTime.isNullOrEmpty()) {
            tvPickUpTime.error = getString(R.string.must_not_be_empty)
            return false
        }else{
            tvPickUpTime.error = null
        }

        if (fetchVehicleRequest.dropOffTime.isNullOrEmpty()) {
            tvDropoffTime.error = getString(R.string.must_not_be_empty)
            return false
        }else{
            tvDropoffTime.error = null
        }

        val startTime = DateOperations.parseDateTime(fetchVehicleRequest.startTime)
        val isAfter = DateOperations.isDateAfter(startTime, DateOperations.parseDateTime(fetchVehicleRequest.dropOffTime))
        // If the drop-off is not after the start, both times are wiped so the user must pick them
        // again, starting from the pickup time.
        if (!isAfter) {
            fetchVehicleRequest.startTime = ""
            fetchVehicleRequest.dropOffTime = ""

            tvDropoffTime.setText("")
            tvPickUpTime.setText("")
            Utils.showToast(context, context?.getString(R.string.invalid_dropoff_date))
            return false
        }

        return true
    }

    /**
     * When all three labels are blank, the shared request is reset first, so a fresh screen starts
     * from an empty request. Otherwise the previous search values carry over into the draft.
     */
    private fun resetIfEmpty() {
        val isEmpty = tvPickupLocation.text.isEmpty() &&
                tvPickUpTime.text.isEmpty() && tvDropoffTime.text.isEmpty()
        if (isEmpty) {
            mFetchVehicleRequestTransport.reset()
        }
        // The draft is a copy(), so edits stay local until Proceed writes a new request to the
        // transport.
        fetchVehicleRequest = mFetchVehicleRequestTransport.fetchVehicleRequest.copy()
    }

    /**
     * Each of the three field labels is shown in the regular app typeface with bold style.
     */
    private fun applyLabelFonts() {
        tvPickupLocationLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvPickupTimeLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvDropOffTimeLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
    }
}
