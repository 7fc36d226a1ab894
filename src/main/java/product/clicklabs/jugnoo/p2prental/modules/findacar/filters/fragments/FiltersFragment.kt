/*
 * Shows the filter screen for the car listing and hands the chosen filters back to the host
 * activity as its result. onActivityCreated wires the toolbar buttons, reads the listing response
 * from the intent bundle, then shows or hides each of six sections (regions, distance, fuel type,
 * transmission, rating, seats) depending on whether the response offers options for it. Each shown
 * section gets its own FilterAdapter, and the earlier selections from the injected transport are
 * then restored. Apply sends a FilterDetailsRequest built from the six adapters, and clear sends
 * an empty one. Views are looked up through viewCache, which is emptied when the view is
 * destroyed.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.filters.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.p2prental.di.module.transportlayer.InjectTransport
import product.clicklabs.jugnoo.p2prental.modules.findacar.activities.FindACarVehicleListing
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.adapters.FilterAdapter
import product.clicklabs.jugnoo.p2prental.modules.findacar.filters.viewmodels.FilterViewModel
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.request.FilterDetailsRequest
import product.clicklabs.jugnoo.p2prental.modules.findacar.models.response.OfferVehicleListingResponse
import product.clicklabs.jugnoo.p2prental.ptpbases.basefragment.P2PBaseFragment

class FiltersFragment : P2PBaseFragment() {

    private var viewModel: FilterViewModel? = null

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mFetchVehicleRequest: InjectTransport
    /**
     * Set only by readIntentExtras; updateSectionVisibility and every setup method read it, so the
     * bundle must carry the response before those run.
     */
    private lateinit var mOfferVehicleListingResponse: OfferVehicleListingResponse
    private var filterRequest: FilterDetailsRequest? = null

    companion object {
        fun newInstance() = FiltersFragment()
    }

    /**
     * Each adapter starts as an empty FilterAdapter() so that buildFilterDetails,
     * restoreSelections and updateClearFilterButton can call it even when its section stays hidden
     * and its setup method never replaces it.
     */
    private var distanceAdapter: FilterAdapter = FilterAdapter()
    private var regionsAdapter: FilterAdapter = FilterAdapter()
    private var ratingAdapter: FilterAdapter = FilterAdapter()
    private var seatsAdapter: FilterAdapter = FilterAdapter()
    private var fuelAdapter: FilterAdapter = FilterAdapter()
    private var transmissionAdapter: FilterAdapter = FilterAdapter()

    /**
     * The six blocks share one pattern: an empty option list hides the section and leaves its
     * default adapter in place, and a non-empty list shows it and builds a real adapter.
     */
    private fun updateSectionVisibility() {
        val hideRegions: Boolean = mOfferVehicleListingResponse.filters.regions.isEmpty()
        if(!hideRegions){
            findCachedView(R.id.lyRegions)!!.visibility = View.VISIBLE
            setupRegionsFilter()
        }else if (hideRegions){
            findCachedView(R.id.lyRegions)!!.visibility = View.GONE

        }

        val hideDistance: Boolean = mOfferVehicleListingResponse.filters.distance.isEmpty()
        if(!hideDistance){
            findCachedView(R.id.lyDistance)!!.visibility = View.VISIBLE
            setupDistanceFilter()
        }else if (hideDistance){
            findCachedView(R.id.lyDistance)!!.visibility = View.GONE

        }

        val hideFuelType: Boolean = mOfferVehicleListingResponse.filters.fuelType.isEmpty()
        if(!hideFuelType){
            findCachedView(R.id.lyFuelType)!!.visibility = View.VISIBLE
            setupFuelTypeFilter()
        }else if (hideFuelType){
            findCachedView(R.id.lyFuelType)!!.visibility = View.GONE

        }

        val hideTransmissionType: Boolean = mOfferVehicleListingResponse.filters.transmissionType.isEmpty()
        if(!hideTransmissionType){
            findCachedView(R.id.lyTransmissionType)!!.visibility = View.VISIBLE
            setupTransmissionFilter()
        }else if (hideTransmissionType){
            findCachedView(R.id.lyTransmissionType)!!.visibility = View.GONE

        }

        val hideRating: Boolean = mOfferVehicleListingResponse.filters.rating.isEmpty()
        if(!hideRating){
            findCachedView(R.id.lyRating)!!.visibility = View.VISIBLE
            setupRatingFilter()
        }else if (hideRating){
            findCachedView(R.id.lyRating)!!.visibility = View.GONE
        }

        val hideSeat: Boolean = mOfferVehicleListingResponse.filters.seats.isEmpty()
        if(!hideSeat){
            findCachedView(R.id.lyseats)!!.visibility = View.VISIBLE
            setupSeatsFilter()
        }else if (hideSeat){
            findCachedView(R.id.lyseats)!!.visibility = View.GONE
        }
        // Runs after all the setup calls so that the shown sections hold their new adapters before
        // earlier values are pushed into them.
        restoreSelections()

    }

    private fun setupToolbar() {
        (findCachedView(R.id.actionbar_title) as TextView).text =
            getString(R.string.filters)

        (findCachedView(R.id.bt_back) as ImageView).setOnClickListener { view ->
            activity?.finish()
        }

        // Apply writes the current selections into the activity's own intent under the activity's
        // simple class name, returns it with RESULT_OK and closes the screen.
        val btnApplyFilter = findCachedView(R.id.ivApplyFilter) as TextView
        btnApplyFilter.setOnClickListener { view ->
            val intent = activity?.intent!!
            // buildFilterDetails is read at click time, so it reflects whatever the adapters hold
            // at that moment.
            intent.putExtra(activity!!::class.java.simpleName,buildFilterDetails() )
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }

        val clearFilterButton = findCachedView(R.id.clearFilterButton) as FloatingActionButton
        clearFilterButton.setOnClickListener { view ->
            val intent = activity?.intent!!
            // Clear returns a fresh FilterDetailsRequest() under the same key instead of the
            // adapters' selections, so the caller receives a request with no choices set.
            intent.putExtra(activity!!::class.java.simpleName,FilterDetailsRequest())
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    /**
     * Every setup method looks up the title, list and toggle inside the section's own layout,
     * because every section reuses the same child ids (tvFilterItemTitle, rvFiltersItems,
     * rlFilterTitleBar, tvExpandContract). Caching those ids fragment-wide would therefore mix up
     * sections.
     */
    private fun setupDistanceFilter() {
        findCachedView(R.id.lyDistance)!!.findViewById<TextView>(R.id.tvFilterItemTitle).text =
            getString(R.string.filter_distance)
        val recyclerView =
            findCachedView(R.id.lyDistance)!!.findViewById<RecyclerView>(R.id.rvFiltersItems)
        recyclerView.layoutManager = LinearLayoutManager(context)
         // Distance, rating and seats pass a format string resource to their adapters; fuel type,
         // regions and transmission pass only the option list.
         distanceAdapter = FilterAdapter(
            mOfferVehicleListingResponse.filters.distance, R.string.filter_distance_format
        )
        findCachedView(R.id.lyDistance)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).adapter =
            distanceAdapter

        // Tapping the title bar toggles the list: VISIBLE becomes GONE with "+", and GONE becomes
        // VISIBLE with "-". A list left INVISIBLE matches neither branch and does not change.
        findCachedView(R.id.lyDistance)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            .setOnClickListener { view ->
                if (findCachedView(R.id.lyDistance)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.VISIBLE) {
                    findCachedView(R.id.lyDistance)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.GONE
                    findCachedView(R.id.lyDistance)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "+"
                } else if (findCachedView(R.id.lyDistance)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.GONE) {
                    findCachedView(R.id.lyDistance)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.VISIBLE
                    findCachedView(R.id.lyDistance)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "-"
                }
            }

    }

    /**
     * Synchronized on the fragment, like updateClearFilterButton.
     */
    @Synchronized
    private fun restoreSelections() {
        // The earlier values come from the injected transport's fetchVehicleRequest, not from
        // filterRequest. Nothing is restored when the transport is uninjected or has no
        // filterDetailsRequest.
        if (::mFetchVehicleRequest.isInitialized && mFetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest != null) {
            // Each adapter receives its previous value and its section's title bar. Hidden
            // sections still take part here, but through their default empty adapters.
            seatsAdapter.restoreSelection(
                mFetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest?.seats,
                findCachedView(R.id.lyseats)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            )
            distanceAdapter.restoreSelection(
                mFetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest?.distance,
                findCachedView(R.id.lyDistance)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            )
            fuelAdapter.restoreSelection(
                mFetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest?.fuelType,
                findCachedView(R.id.lyFuelType)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            )
            ratingAdapter.restoreSelection(
                mFetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest?.rating,
                findCachedView(R.id.lyRating)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            )
            regionsAdapter.restoreSelection(
                mFetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest?.region,
                findCachedView(R.id.lyRegions)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            )
            transmissionAdapter.restoreSelection(
                mFetchVehicleRequest.fetchVehicleRequest.filterDetailsRequest?.transmissionType,
                findCachedView(R.id.lyTransmissionType)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            )
        }
    }

    /**
     * Same layout as setupDistanceFilter, with no format resource for the fuel type options.
     */
    private fun setupFuelTypeFilter() {
        findCachedView(R.id.lyFuelType)!!.findViewById<TextView>(R.id.tvFilterItemTitle).text =
            getString(R.string.filter_fuel_type)
        val recyclerView =
            findCachedView(R.id.lyFuelType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems)
        recyclerView.layoutManager = LinearLayoutManager(context)
         fuelAdapter = FilterAdapter(
            mOfferVehicleListingResponse.filters.fuelType
        )
        findCachedView(R.id.lyFuelType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).adapter =
            fuelAdapter

        findCachedView(R.id.lyFuelType)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            .setOnClickListener { view ->
                if (findCachedView(R.id.lyFuelType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.VISIBLE) {
                    findCachedView(R.id.lyFuelType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.GONE
                    findCachedView(R.id.lyFuelType)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "+"
                } else if (findCachedView(R.id.lyFuelType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.GONE) {
                    findCachedView(R.id.lyFuelType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.VISIBLE
                    findCachedView(R.id.lyFuelType)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "-"
                }
            }


    }

    /**
     * Rating options are shown through R.string.filter_rating_format.
     */
    private fun setupRatingFilter() {
        findCachedView(R.id.lyRating)!!.findViewById<TextView>(R.id.tvFilterItemTitle).text =
            getString(R.string.filter_rating)
        val recyclerView =
            findCachedView(R.id.lyRating)!!.findViewById<RecyclerView>(R.id.rvFiltersItems)
        recyclerView.layoutManager = LinearLayoutManager(context)
        ratingAdapter = FilterAdapter(
            mOfferVehicleListingResponse.filters.rating,
            R.string.filter_rating_format
        )
        findCachedView(R.id.lyRating)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).adapter =
            ratingAdapter

        findCachedView(R.id.lyRating)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            .setOnClickListener { view ->
                if (findCachedView(R.id.lyRating)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.VISIBLE) {
                    findCachedView(R.id.lyRating)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.GONE
                    findCachedView(R.id.lyRating)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "+"
                } else if (findCachedView(R.id.lyRating)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.GONE) {
                    findCachedView(R.id.lyRating)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.VISIBLE
                    findCachedView(R.id.lyRating)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "-"
                }
            }

    }

    /**
     * Regions reuse the shared section pattern without a format resource.
     */
    private fun setupRegionsFilter() {
        findCachedView(R.id.lyRegions)!!.findViewById<TextView>(R.id.tvFilterItemTitle).text =
            getString(R.string.filter_regions)
        val recyclerView =
            findCachedView(R.id.lyRegions)!!.findViewById<RecyclerView>(R.id.rvFiltersItems)
        recyclerView.layoutManager = LinearLayoutManager(context)
         regionsAdapter = FilterAdapter(
            mOfferVehicleListingResponse.filters.regions
        )
        findCachedView(R.id.lyRegions)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).adapter =
            regionsAdapter

        findCachedView(R.id.lyRegions)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            .setOnClickListener { view ->
                if (findCachedView(R.id.lyRegions)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.VISIBLE) {

                    findCachedView(R.id.lyRegions)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.GONE
                    findCachedView(R.id.lyRegions)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "+"
                } else if (findCachedView(R.id.lyRegions)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.GONE) {
                    findCachedView(R.id.lyRegions)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.VISIBLE
                    findCachedView(R.id.lyRegions)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "-"
                }
            }

    }

    /**
     * The seats section's container id is lyseats, lowercase, unlike the other sections.
     */
    private fun setupSeatsFilter() {
        findCachedView(R.id.lyseats)!!.findViewById<TextView>(R.id.tvFilterItemTitle).text =
            getString(R.string.filter_seats)
        val recyclerView =
            findCachedView(R.id.lyseats)!!.findViewById<RecyclerView>(R.id.rvFiltersItems)
        recyclerView.layoutManager = LinearLayoutManager(context)
         seatsAdapter = FilterAdapter(
            mOfferVehicleListingResponse.filters.seats,
            R.string.filter_seats_format
        )
        findCachedView(R.id.lyseats)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).adapter =
            seatsAdapter

        findCachedView(R.id.lyseats)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            .setOnClickListener { view ->
                if (findCachedView(R.id.lyseats)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.VISIBLE) {
                    findCachedView(R.id.lyseats)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.GONE
                    findCachedView(R.id.lyseats)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "+"
                } else if (findCachedView(R.id.lyseats)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.GONE) {
                    findCachedView(R.id.lyseats)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.VISIBLE
                    findCachedView(R.id.lyseats)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "-"
                }
            }

    }

    /**
     * Transmission options are passed without a format resource, as with fuel type and regions.
     */
    private fun setupTransmissionFilter() {
        findCachedView(R.id.lyTransmissionType)!!.findViewById<TextView>(R.id.tvFilterItemTitle).text =
            getString(R.string.filter_transmission)
        val recyclerView =
            findCachedView(R.id.lyTransmissionType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems)
        recyclerView.layoutManager = LinearLayoutManager(context)
        transmissionAdapter = FilterAdapter(
            mOfferVehicleListingResponse.filters.transmissionType
        )
        findCachedView(R.id.lyTransmissionType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).adapter =
            transmissionAdapter

        findCachedView(R.id.lyTransmissionType)!!.findViewById<RelativeLayout>(R.id.rlFilterTitleBar)
            .setOnClickListener { view ->
                if (findCachedView(R.id.lyTransmissionType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.VISIBLE) {
                    findCachedView(R.id.lyTransmissionType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.GONE
                    findCachedView(R.id.lyTransmissionType)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "+"
                } else if (findCachedView(R.id.lyTransmissionType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility == View.GONE) {
                    findCachedView(R.id.lyTransmissionType)!!.findViewById<RecyclerView>(R.id.rvFiltersItems).visibility =
                        View.VISIBLE
                    findCachedView(R.id.lyTransmissionType)!!.findViewById<TextView>(R.id.tvExpandContract).text =
                        "-"
                }
            }

    }

    /**
     * Both values sit inside a nested bundle stored under FindACarVehicleListing's simple name,
     * each keyed by its own class's simple name. A missing bundle or key leaves the matching field
     * untouched.
     */
    private fun readIntentExtras() {
        val bundle = activity?.intent?.getBundleExtra(FindACarVehicleListing::class.java.simpleName)
        if (bundle != null) {
            if(bundle.containsKey(OfferVehicleListingResponse::class.java.simpleName)){
                // The cast expects the serialized value to be an OfferVehicleListingResponse; any
                // other type stored under that key throws ClassCastException.
                mOfferVehicleListingResponse = bundle.getSerializable(
                    OfferVehicleListingResponse::class.java.simpleName
                ) as OfferVehicleListingResponse
            }
            if (bundle.containsKey(FilterDetailsRequest::class.java.simpleName)) {
                // Stored here, but restoreSelections reads its earlier values from the transport
                // instead.
                filterRequest =
                    bundle.getSerializable(FilterDetailsRequest::class.java.simpleName) as FilterDetailsRequest
            }
        }

    }

    /**
     * The values go into FilterDetailsRequest by position in the order seat, distance, rating,
     * region, fuel, transmission. That order differs from the order the adapters are read in, so
     * any change must follow the constructor's parameter order.
     */
    private fun buildFilterDetails(): FilterDetailsRequest{
        val seat = seatsAdapter.getSelectedFilter()
        val distance = distanceAdapter.getSelectedFilter()
        val fuel = fuelAdapter.getSelectedFilter()
        val rating = ratingAdapter.getSelectedFilter()
        val region = regionsAdapter.getSelectedFilter()
        val transmission = transmissionAdapter.getSelectedFilter()
        return FilterDetailsRequest(seat, distance, rating, region, fuel, transmission)
    }
    /**
     * The order matters: setupToolbar and the section setup need the inflated view from
     * onCreateView, and readIntentExtras must run before updateSectionVisibility reads the
     * response.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
        // The view model is scoped to the host activity, so any fragment using the same activity
        // and factory receives the same FilterViewModel instance.
        activity?.let {
            viewModel = ViewModelProvider(
                it,
                mViewModelFactory
            ).get(FilterViewModel::class.java)
        }

        readIntentExtras()
        updateSectionVisibility()
    }

    /**
     * Injection happens before super.onAttach, so mViewModelFactory and mFetchVehicleRequest are
     * already set before the rest of attach and onActivityCreated.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        onPrepare()

        super.onAttach(context)
    }

    /**
     * The layout is inflated without attaching it to container; the fragment manager adds it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.filter_fragment, container, false)
    }
    /**
     * With show = true the clear button always appears. With show = false it hides only when none
     * of the six adapters reports a selection; otherwise it stays visible.
     */
    @Synchronized
    fun updateClearFilterButton(show: Boolean) {
        if(show){
            (findCachedView(R.id.clearFilterButton) as FloatingActionButton).visibility = View.VISIBLE
        }else if(!show){
            if(!seatsAdapter.hasSelection() && !distanceAdapter.hasSelection() && !fuelAdapter.hasSelection() && !ratingAdapter.hasSelection() && !regionsAdapter.hasSelection() && !transmissionAdapter.hasSelection()) {
                (findCachedView(R.id.clearFilterButton) as FloatingActionButton).visibility =
                    View.GONE
            }else {
                (findCachedView(R.id.clearFilterButton) as FloatingActionButton).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Emptying the cache drops references to views from the destroyed hierarchy, so a later
     * onCreateView does not get stale views back from findCachedView.
     */
    override fun clearViews() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Maps a view id to the first view found under that id in the fragment's view.
     */
    val viewCache = mutableMapOf<Int, View?>()

    /**
     * A cached view is returned directly. Otherwise the fragment's view is searched and a non-null
     * result is stored. A null result, such as before onCreateView or after onDestroyView, is not
     * cached, so a later call searches again.
     */
    fun findCachedView(resId: Int): View? {
        return viewCache[resId] ?: view?.findViewById<View?>(resId)?.also {
            viewCache[resId] = it
        }
    }
}
