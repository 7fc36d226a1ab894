/*
 * Shows vehicles for a search request that is kept on the injected transport as
 * fetchVehicleRequest.fetchVehicleRequest, and lets the user change the pickup time, drop time,
 * pickup location and filters in place. Each handler writes its change into that request and then
 * calls onResume, which asks the view model to fetch again. The LiveData observer then fills the
 * RecyclerView, rewrites the header summary and rebinds the host activity's filter button. A
 * single locationExpanded flag decides which ConstraintSet layout the header uses and lets the
 * back button collapse the header before leaving the screen. onActivityCreated must create
 * viewModel before onIntentReceived wires the observer and listeners.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.transition.TransitionManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpool.poolride.activities.common.activities.PlaceSearchActivty
import product.clicklabs.jugnoo.carpool.poolride.activities.common.models.UserLocations
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.activites.FiltersActivity
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.adapters.FindACarListingRecyclerViewAdapter
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FilterDetailsRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.OfferVehicleListingResponse
import product.clicklabs.jugnoo.p2prental.modules.findacar.viewmodels.FindACarVehicleListingViewModel
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment
import product.clicklabs.jugnoo.p2prental.utiles.DateTimeCallBack
import product.clicklabs.jugnoo.p2prental.utiles.DateTimePicker
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Utils

class FindACarVehicleListingFragment : P2PBaseFragment() {

    /**
     * Filled by AndroidSupportInjection in onAttach and read once in onActivityCreated to build
     * the fragment-scoped view model.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: FindACarVehicleListingViewModel
    private var adapter: FindACarListingRecyclerViewAdapter? = null
    /**
     * Its fetchVehicleRequest property is the mutable search request that the time pickers, place
     * search, filters and summary all read and write, so any edit changes what the next fetch
     * sends.
     */
    @Inject
    lateinit var fetchVehicleRequest: InjectTransport
    /**
     * True while the header shows the enlarged location row with the time slots below it.
     * applyLocationHeaderLayout, updateHeaderElevation and the back callback all read it.
     */
    private var locationExpanded = false

    companion object {
        /**
         * Request codes that onActivityResult uses to tell a place search result from a filters
         * result.
         */
        private const val PLACE_SEARCH = 1011
        private const val FETCH_FILTERED_DATA = 10001

        fun newInstance(): FindACarVehicleListingFragment {
            val fragment = FindACarVehicleListingFragment()
            return fragment
        }
    }

    /**
     * Called from onIntentReceived, so the observer is attached after the view exists and
     * viewLifecycleOwner is valid.
     */
    private fun observeViewModel() {

        // This fragment's view is the lifecycle owner, so updates are delivered only while the
        // view exists and is started.
        viewModel.vehicleListingLiveData.observe(viewLifecycleOwner) { res ->


            onOfferListingChanged(res)

        }
    }

    private fun onOfferListingChanged(res: OfferVehicleListingResponse) {

        // Only an ACTION_COMPLETE flag shows results. Any other flag shows the server message in a
        // one-button dialog, and closing that dialog leaves the screen through the activity's back
        // handling.
        if (res.flag == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
            showVehicles(res)

            // Runs after showVehicles, so every successful listing also resets the header to its
            // collapsed layout.
            updateSearchSummary()

        } else {
            DialogPopup.showOneButtonDialogWithListener(requireActivity(), "", res.message) {
                onDialogBackPressed(it)
            }
        }


    }

    private fun onDialogBackPressed(it: View?) {
        activity?.onBackPressed()
    }

    /**
     * Passes the current listing and, only when one is set, the current filter selection, each
     * keyed by its class's simple name. The bundle itself goes under the host activity's simple
     * class name. The result returns to onActivityResult as FETCH_FILTERED_DATA.
     */
    private fun openFilters(res: OfferVehicleListingResponse, v: View) {
        val intent = Intent(activity, FiltersActivity::class.java)
        val bundle = Bundle()
        bundle.putSerializable(OfferVehicleListingResponse::class.java.simpleName, res)
        if (fetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest != null) {
            bundle.putSerializable(
                FilterDetailsRequest::class.java.simpleName,
                fetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest
            )
        }
        intent.putExtra(activity!!.javaClass.simpleName, bundle)
        startActivityForResult(intent, FETCH_FILTERED_DATA)

    }

    /**
     * Converts the request's UTC start and drop strings to local time, writes the dates and times
     * of day into the header, then collapses the header. For example, a refresh while the header
     * is expanded ends with locationExpanded false and the compact layout applied.
     */
    private fun updateSearchSummary() {
        requireView().findViewById<TextView>(R.id.tvPickUpTime).text =
            DateOperations.formatDateCommaYear(DateOperations.utcToLocalDateTime(fetchVehicleRequest.fetchVehicleRequest.startTime))

        requireView().findViewById<TextView>(R.id.tvDropTime).text =
            DateOperations.formatDateCommaYear(
                DateOperations.utcToLocalDateTime(fetchVehicleRequest.fetchVehicleRequest.dropOffTime)
            )

        requireView().findViewById<TextView>(R.id.tvLocationValue).text =
            fetchVehicleRequest.fetchVehicleRequest.pickupLocation

        // The time slots show only the time of day, formatted in the device's default time zone,
        // while the two fields above show the date.
        requireView().findViewById<TextView>(R.id.tvTimeSlot1).text =
            DateOperations.formatTimeOfDay(
                DateOperations.parseDateTime(
                    DateOperations.utcToLocalDateTime(fetchVehicleRequest.fetchVehicleRequest.startTime)
                )
            , java.util.TimeZone.getDefault(), false)

        requireView().findViewById<TextView>(R.id.tvTimeSlot2).text =
            DateOperations.formatTimeOfDay(
                DateOperations.parseDateTime(
                    DateOperations.utcToLocalDateTime(fetchVehicleRequest.fetchVehicleRequest.dropOffTime)
                )
            , java.util.TimeZone.getDefault(), false)

        locationExpanded = false

        applyLocationHeaderLayout()
    }

    /**
     * Needs the inflated view and is called from onIntentReceived. The clicks on the time
     * backgrounds, the location and the arrow all end in the pickers or the header layout methods
     * below.
     */
    private fun setEventListeners() {

        requireView().findViewById<View>(R.id.vBgTimeSlot1).setOnClickListener {
            openPickUpTimePicker(it)
        }

        requireView().findViewById<View>(R.id.vBgTimeSlot2).setOnClickListener {
            openDropTimePicker(it)
        }

        requireView().findViewById<View>(R.id.vBgChangeLocation).setOnClickListener {
            onChangeLocationClicked(it)
        }

        requireView().findViewById<ImageView>(R.id.ivChangeLocation).setOnClickListener {
            toggleLocationHeader(it)
        }

        requireView().findViewById<View>(R.id.vBgShadow).setOnClickListener {
            collapseLocationHeader(it)
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.rvRefreshVehicleListing)
            .setOnRefreshListener {
                onRefreshListing()
            }


        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {

            onBackClicked(it)
        }


    }

    /**
     * Calls onResume directly to start a new fetch, then hides the spinner at once, so the spinner
     * does not wait for the network response.
     */
    private fun onRefreshListing() {
        onResume()
        requireView().findViewById<SwipeRefreshLayout>(R.id.rvRefreshVehicleListing).isRefreshing =
            false
    }

    private fun onBackClicked(it: View?) {
        activity?.onBackPressed()
    }


    /**
     * Stores the new start time and then clicks the drop slot, so the drop picker opens right
     * after a pickup is chosen.
     */
    private fun openPickUpTimePicker(it: View) {
        val dateTimePicker =
            DateTimePicker(
                requireActivity() as AppCompatActivity,
                object : DateTimeCallBack {
                    override fun onDateTimeSelected(
                        pDateTime: String,
                        pForServerDateTime: String
                    ) {
                        // The text and startTime must be set before the performClick below.
                        // openDropTimePicker reads this text to decide whether to open, and it
                        // seeds its picker from startTime.
                        requireView().findViewById<TextView>(R.id.tvTimeSlot1).text =
                            DateOperations.formatTimeOfDay(
                                DateOperations.parseDateTime(
                                    DateOperations.utcToLocalDateTime(pForServerDateTime)
                                )
                            , java.util.TimeZone.getDefault(), false)
                        fetchVehicleRequest.fetchVehicleRequest.startTime = pForServerDateTime
                        requireView().findViewById<View>(R.id.vBgTimeSlot2).performClick()
                        // A drop time cleared before (empty) has nothing to compare.
                        var value = !fetchVehicleRequest.fetchVehicleRequest.dropOffTime.isNullOrEmpty() &&
                            DateOperations.isDateAfter(
                                DateOperations.parseDateTime(
                                    fetchVehicleRequest.fetchVehicleRequest.startTime
                                ),
                                DateOperations.parseDateTime(
                                    fetchVehicleRequest.fetchVehicleRequest.dropOffTime
                                )
                            )

                        if (!value) {
                            fetchVehicleRequest.fetchVehicleRequest.dropOffTime = ""
                            requireView().findViewById<TextView>(R.id.tvTimeSlot2).text = ""
                        }
                    }


                    override fun onTimeSelected(pTime: String) {
                    }

                    override fun onDateSelected(pDate: String) {
                    }

                },
                false,
                false,
                true
            )

        dateTimePicker.start()
    }

    /**
     * If the pickup slot text is empty, this opens the pickup picker instead, and that picker
     * clicks back here after a pickup is chosen. Otherwise the date picker opens at the stored
     * start time.
     */
    private fun openDropTimePicker(it: View) {
        if (requireView().findViewById<TextView>(R.id.tvTimeSlot1).text == null ||
            requireView().findViewById<TextView>(
                R.id.tvTimeSlot1
            ).text.isEmpty()
        ) {
            requireView().findViewById<View>(R.id.vBgTimeSlot1).performClick()
        } else {
            val dateTimePicker =
                DateTimePicker(
                    requireActivity() as AppCompatActivity,
                    object : DateTimeCallBack {
                        override fun onDateTimeSelected(
                            pDateTime: String,
                            pForServerDateTime: String
                        ) {
                            // Uses the same isDateAfter(start, drop) check as the pickup picker. A
                            // pass stores the drop time and fetches again through onResume. A
                            // failure clears the drop time and shows the invalid_drop_time toast,
                            // and no fetch is made.
                            var isValid =
                                DateOperations.isDateAfter(
                                    DateOperations.parseDateTime(
                                        fetchVehicleRequest.fetchVehicleRequest.startTime
                                    ),
                                    DateOperations.parseDateTime(
                                        pForServerDateTime
                                    )
                                )
                            if (isValid) {
                                requireView().findViewById<TextView>(R.id.tvTimeSlot2).text =
                                    DateOperations.formatTimeOfDay(
                                        DateOperations.parseDateTime(
                                            DateOperations.utcToLocalDateTime(pForServerDateTime)
                                        )
                                    , java.util.TimeZone.getDefault(), false)
                                fetchVehicleRequest.fetchVehicleRequest.dropOffTime = pForServerDateTime
                                onResume()
                            } else if (!isValid) {
                                fetchVehicleRequest.fetchVehicleRequest.dropOffTime = ""
                                requireView().findViewById<TextView>(R.id.tvTimeSlot2).text = ""
                                Utils.showToast(
                                    context,
                                    context?.getString(R.string.invalid_drop_time)
                                )
                            }
                        }


                        override fun onTimeSelected(pTime: String) {
                        }

                        override fun onDateSelected(pDate: String) {
                        }

                    },
                    false,
                    false,
                    true
                )

            dateTimePicker.showDatePicker(
                DateOperations.parseDateTime(
                    fetchVehicleRequest.fetchVehicleRequest.startTime
                )
            )
        }
    }


    /**
     * The first tap on a collapsed header only expands it. A tap while the header is already
     * expanded opens the pickup place search.
     */
    private fun onChangeLocationClicked(it: View) {


        if (!locationExpanded) {

            locationExpanded = !locationExpanded


            applyLocationHeaderLayout()
        } else {
            // Click listeners already run on the main thread, so runOnUiThread runs
            // openPlaceSearch at once rather than posting it.
            activity?.runOnUiThread {
                openPlaceSearch()
            }

        }

    }

    /**
     * Opens the search in PICKUP mode. onActivityResult acts only on a returned PICKUP mode, under
     * PLACE_SEARCH.
     */
    private fun openPlaceSearch() {
        startActivityForResult(
            PlaceSearchActivty.createIntent(requireContext(),
                PlaceSearchListFragment.PlaceSearchMode.PICKUP.getOrdinal(), getString(R.string.search_pickup_location)), PLACE_SEARCH
        )
    }

    private fun toggleLocationHeader(it: View) {
        locationExpanded = !locationExpanded

        applyLocationHeaderLayout()
    }

    private fun collapseLocationHeader(it: View) {
        locationExpanded = false
        applyLocationHeaderLayout()
    }

    /**
     * A non-empty list gets a new adapter and layout manager each time. The list is shown, the
     * empty-state text is hidden, and the response is passed on for the filter button. An empty
     * list hides the RecyclerView, shows the empty-state text and passes a null response.
     */
    private fun showVehicles(response: OfferVehicleListingResponse) {
        if (response.vehicles.isNotEmpty()) {
            adapter = FindACarListingRecyclerViewAdapter(response.vehicles, this)

            requireView().findViewById<RecyclerView>(R.id.rvVehicleListing).layoutManager =
                LinearLayoutManager(context)

            requireView().findViewById<RecyclerView>(R.id.rvVehicleListing).adapter = adapter

            requireView().findViewById<RecyclerView>(R.id.rvVehicleListing).visibility =
                View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvNoOfferVehicle).visibility = View.GONE

            updateListingState(listingLoaded = true, response = response)

        } else {

            requireView().findViewById<RecyclerView>(R.id.rvVehicleListing).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tvNoOfferVehicle).visibility = View.VISIBLE

            // With a null response, bindFilterButton returns early, so the button keeps any click
            // listener set by an earlier non-empty listing.
            updateListingState(listingLoaded = true, response = null)

        }
    }

    /**
     * Copies the header's current constraints, starts a delayed transition, rewires the views for
     * the expanded or collapsed state and applies the result. The transition then animates from
     * the old positions to the new ones.
     */
    private fun applyLocationHeaderLayout() {


        var constraintSet = ConstraintSet()
        // Cloning first keeps every constraint that is not touched below as it is in the current
        // layout.
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.clLocationHeader))

        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.clLocationHeader))
        // Expanded state: the location background moves below spaceMid, the location text fills
        // it, and both time slots hang below it side by side. Slot 1 spans from the location's
        // start to the end of its own text, and slot 2 spans from the start of its own text to the
        // location's end.
        if (locationExpanded) {

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.TOP,
                requireView().findViewById<Space>(R.id.spaceMid).id,
                ConstraintSet.BOTTOM
            )

            // A target id of 0 is ConstraintSet.PARENT_ID, so this anchors to the header layout
            // itself with a 15dp margin.
            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.START,
                0,
                ConstraintSet.START,
                Utils.dpToPx(requireContext(), 15f)
            )


            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvLocationValue).id,
                ConstraintSet.TOP,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.TOP,
                Utils.dpToPx(requireContext(), 0f)
            )


            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvLocationValue).id,
                ConstraintSet.END,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.END,
                Utils.dpToPx(requireContext(), 18f)
            )


            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvLocationValue).id,
                ConstraintSet.BOTTOM,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.BOTTOM
            )


            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.START,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.START
            )


            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.END,
                requireView().findViewById<TextView>(R.id.tvTimeSlot1).id,
                ConstraintSet.END
            )

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.TOP,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.BOTTOM
            )

            // The bottom is cleared so the slot hangs only from the location row and takes its own
            // height. The same applies to slot 2 below.
            constraintSet.clear(
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.BOTTOM
            )


            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.START,
                requireView().findViewById<TextView>(R.id.tvTimeSlot2).id,
                ConstraintSet.START
            )

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.END,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.END
            )

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.TOP,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.BOTTOM
            )

            constraintSet.clear(
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.BOTTOM
            )


            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvTimeSlot1).id,
                ConstraintSet.TOP,
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.TOP
            )


            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvTimeSlot1).id,
                ConstraintSet.BOTTOM,
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvTimeSlot2).id,
                ConstraintSet.TOP,
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.TOP
            )


            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvTimeSlot2).id,
                ConstraintSet.BOTTOM,
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.BOTTOM
            )


            // The arrow is turned 180 degrees and the shadow is shown, and tapping the shadow
            // collapses the header.
            constraintSet.setRotation(requireView().findViewById<ImageView>(R.id.ivChangeLocation).id, 180f)

            requireView().findViewById<View>(R.id.vBgShadow).visibility = View.VISIBLE

        } else {

            // Collapsed state: the location background returns to the parent's top, 2dp after the
            // back button, and the location text ends at the arrow.
            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.TOP,
                0,
                ConstraintSet.TOP
            )

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.START,
                requireView().findViewById<ImageView>(R.id.iv_back).id,
                ConstraintSet.END,
                Utils.dpToPx(requireContext(), 2f)
            )

            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvLocationValue).id,
                ConstraintSet.TOP,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.TOP,
                Utils.dpToPx(requireContext(), 8f)
            )

            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvLocationValue).id,
                ConstraintSet.END,
                requireView().findViewById<ImageView>(R.id.ivChangeLocation).id,
                ConstraintSet.START,
                Utils.dpToPx(requireContext(), 0f)
            )

            constraintSet.clear(
                requireView().findViewById<TextView>(R.id.tvLocationValue).id,
                ConstraintSet.BOTTOM
            )


            // START is cleared so that slot 1 is held only by its END on the parent's start edge.
            // This places it just outside the left edge of the layout, level with the location
            // row.
            constraintSet.clear(
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.START
            )

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.END,
                0,
                ConstraintSet.START
            )

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.TOP,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.TOP
            )

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot1).id,
                ConstraintSet.BOTTOM,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.BOTTOM
            )

            // Mirrors slot 1. With END cleared and START on the parent's end edge, slot 2 sits
            // just past the right edge of the layout.
            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.START,
                0,
                ConstraintSet.END
            )

            constraintSet.clear(
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.END
            )

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.TOP,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.TOP
            )

            constraintSet.connect(
                requireView().findViewById<View>(R.id.vBgTimeSlot2).id,
                ConstraintSet.BOTTOM,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.BOTTOM
            )

            // The time texts stay inside the location row, under the location text.
            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvTimeSlot1).id,
                ConstraintSet.TOP,
                requireView().findViewById<TextView>(R.id.tvLocationValue).id,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvTimeSlot1).id,
                ConstraintSet.BOTTOM,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvTimeSlot2).id,
                ConstraintSet.TOP,
                requireView().findViewById<TextView>(R.id.tvLocationValue).id,
                ConstraintSet.BOTTOM
            )

            constraintSet.connect(
                requireView().findViewById<TextView>(R.id.tvTimeSlot2).id,
                ConstraintSet.BOTTOM,
                requireView().findViewById<View>(R.id.vBgChangeLocation).id,
                ConstraintSet.BOTTOM
            )

            constraintSet.setRotation(
                requireView().findViewById<ImageView>(R.id.ivChangeLocation).id,
                0f
            )
            requireView().findViewById<View>(R.id.vBgShadow).visibility = View.GONE

        }

        // Applying the set after beginDelayedTransition is what lets the change animate rather
        // than jump.
        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.clLocationHeader))

        // Elevation is set 250 ms later, from whatever locationExpanded holds at that moment.
        requireView().findViewById<ConstraintLayout>(R.id.clLocationHeader)
            .postDelayed({ updateHeaderElevation() }, 250)
    }

    private fun updateHeaderElevation() {
        // The view can be destroyed before the posted call runs. Returning here keeps requireView
        // from throwing.
        if (view == null) {
            return
        }

        if (locationExpanded) {
            requireView().findViewById<ConstraintLayout>(R.id.clLocationHeader).setElevation(1f)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.clLocationHeader).setElevation(0f)
        }
    }

    /**
     * Acts only when the host is FindACarVehicleListing. Both callers pass listingLoaded as true,
     * so the button is shown for empty and non-empty results alike.
     */
    private fun updateListingState(listingLoaded: Boolean, response: OfferVehicleListingResponse?) {
        val activity = activity
        if (activity is FindACarVehicleListing) {
            activity.showFilterButton(listingLoaded)
            bindFilterButton(activity.getFilterButton(), response)
        }
    }

    /**
     * Attaches the observer, fills the header from the current request before the first fetch
     * returns, and wires the listeners. It runs from onActivityCreated, after onViewCreated, so
     * requireView succeeds.
     */
    override fun onIntentReceived(pResponse: Intent) {
        if (viewModel != null && isAdded && !activity?.isFinishing!!) {
            observeViewModel()
            updateSearchSummary()
            setEventListeners()
        }
    }

    /**
     * The view model must exist before onIntentReceived and before the guarded fetch in onResume.
     * onActivityCreated comes before onResume, so the first resume fetches.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            FindACarVehicleListingViewModel::class.java
        )
        onIntentReceived(activity?.intent!!)
    }

    /**
     * For place search, the result code is not checked, and only a non-null data intent is read.
     * The mode defaults to DROP when missing, and DROP does nothing. PICKUP copies the address,
     * latitude and longitude into the request and fetches again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PLACE_SEARCH && data != null) {
            val placemod = data.getBundleExtra("data")?.getInt(
                "mode",
                PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal()
            )

            val userLocation: UserLocations? =
                data.getBundleExtra("data")?.getParcelable<UserLocations>("userLocation")

            when (placemod) {
                PlaceSearchListFragment.PlaceSearchMode.DROP.getOrdinal() -> {}
                PlaceSearchListFragment.PlaceSearchMode.PICKUP.getOrdinal() -> {
                    requireView().findViewById<TextView>(R.id.tvLocationValue).text =
                       userLocation?.address
                    fetchVehicleRequest.fetchVehicleRequest.pickupLocation = userLocation?.address

                    fetchVehicleRequest.fetchVehicleRequest.latitude = (
                        userLocation?.latitude!!
                    )

                    fetchVehicleRequest.fetchVehicleRequest.longitude = (
                        userLocation!!.longitude
                    )
                    onResume()
                }
            }

        }

        // For filters, only RESULT_OK with data changes anything. If the FiltersActivity extra is
        // present it replaces the filters, and if it is absent the filters are cleared. Both paths
        // fetch again, while a cancel leaves the filters as they were.
        if (requestCode == FETCH_FILTERED_DATA) {

            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {


                    if (data.hasExtra(FiltersActivity::class.java.simpleName)) {


                        val pickedData =
                            data.getSerializableExtra(FiltersActivity::class.java.simpleName)


                        var filteredData = pickedData as FilterDetailsRequest

                        fetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest = filteredData
                        onResume()

                    } else {

                        fetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest = null
                        onResume()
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is the lifecycle owner, so the callback is active only while the fragment
        // is started. While the header is expanded, the first back press only collapses it.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (locationExpanded) {
                        locationExpanded = false
                        applyLocationHeaderLayout()
                    } else {
                        // The callback disables itself before calling onBackPressed, so the
                        // dispatcher skips it and passes the press on rather than looping back
                        // here. A later back press on this fragment is no longer intercepted.
                        isEnabled = false
                        activity?.onBackPressed()
                    }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.find_acar_vehicle_listing_fragment, container, false)
        return rootView
    }

    /**
     * Runs on every real resume and on every direct call from the handlers above. The guards skip
     * the fetch when the fragment is detached, the activity is finishing or the view model is not
     * yet created.
     */
    override fun onResume() {

        if (isAdded && !activity?.isFinishing!! && ::viewModel.isInitialized) {
            viewModel.fetchVehicles(
                fetchVehicleRequest.fetchVehicleRequest,
                true
            )
        }
        super.onResume()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Enables CHANGING transitions on the root ConstraintLayout, so children that change size
        // animate as well as those added or removed.
        requireView().findViewById<ConstraintLayout>(
            R.id.findacarvehiclelisting
        ).layoutTransition.enableTransitionType(
            LayoutTransition.CHANGING
        )
    }

    /**
     * Sets a new click listener on each non-empty listing, so the filters screen always opens with
     * the latest response.
     */
    private fun bindFilterButton(
        filterButton: FloatingActionButton?,
        response: OfferVehicleListingResponse?
    ) {
        if (filterButton == null || response == null) {
            return
        }

        filterButton.setOnClickListener {
            openFilters(response, it)
        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
