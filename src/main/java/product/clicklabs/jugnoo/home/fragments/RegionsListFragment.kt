/*
 * Shows the ride regions as a list inside a bottom sheet, with a header that, for outstation
 * service types, adds one-way and round-trip choices, a destination line and pickup and return
 * date pickers. The host activity must implement InteractionListener: it supplies the data the
 * fragment reads (autoData, scheduled dates, date format, promo coupon, user data) and receives
 * every tap as a callback. The host drives the fragment by calling refreshContent after data
 * changes, onSheetStateChanged or applySlideProgress as the sheet moves, and showLoading and
 * hideLoading around work in progress. The RegionsListAdapter is created on the first
 * refreshContent after each view creation and dropped in onDestroyView. The trip type, last sheet
 * state, loading flag and measured header height live in fields that the click handlers and the
 * layout methods share.
 */
package product.clicklabs.jugnoo.home.fragments

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mimevo.utils.applyTextStyle

import java.text.DateFormat
import java.util.Date

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.JSONParser
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.base.BaseFragment
import product.clicklabs.jugnoo.datastructure.AutoData
import product.clicklabs.jugnoo.datastructure.MenuInfoTags
import product.clicklabs.jugnoo.datastructure.PromoCoupon
import product.clicklabs.jugnoo.datastructure.UserData
import product.clicklabs.jugnoo.home.adapters.MenuAdapter
import product.clicklabs.jugnoo.home.adapters.RegionsListAdapter
import product.clicklabs.jugnoo.home.models.Region
import product.clicklabs.jugnoo.retrofit.model.ScheduleDispatchValues
import product.clicklabs.jugnoo.retrofit.model.ServiceTypeValue
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils

/**
 * Acts as the adapter's Callback, so row taps arrive in onRegionSelected and the adapter asks
 * getRegion for the current selection.
 */
class RegionsListFragment : BaseFragment(), RegionsListAdapter.Callback {
    /**
     * Contract the hosting context must implement; onAttach rejects any context that does not.
     * Everything the fragment shows is read through these members when it redraws, so the fragment
     * keeps no copy of the booking data.
     */
    interface InteractionListener {
        fun onRegionClick(position: Int, region: Region?)
        fun onRegionDeferred()
        /**
         * Called from onRegionSelected for outstation or airport regions when the sheet is
         * expanded; the Boolean it returns is ignored here.
         */
        fun onRegionConfirmed(region: Region?): Boolean
        /**
         * Receives 0 for the pickup date field and 1 for the return date field.
         */
        fun onBookingDateTimeSelected(type: Int)
        fun onDateTimeClick()
        fun onOffersClicked()
        val region: Region?
        val autoData: AutoData?
        val scheduledDate: Date?
        val scheduledReturnDate: Date?
        val dateFormat: DateFormat?
        val promoCoupon: PromoCoupon?
        val isScheduleEnabled: Boolean
        /**
         * Compared with ScheduleDispatchValues.INSTANT_RENTAL_OUTSTATION.type in
         * maybeShowScheduleDialog to decide whether the schedule dialog may open.
         */
        val serviceDispatchType: Int
        fun showScheduleDialog()
        /**
         * Minutes added to the current time to get the earliest allowed schedule time.
         */
        val scheduleOffsetMinutes: Int
        val location: LatLng?
        fun selectRegion(region: Region?, focusMapOnData: Boolean, isUserSelection: Boolean): Boolean
        val userData: UserData?
        fun onOutstationDestinationSelected()
        fun onTripTypeChanged()
    }

    /**
     * Set in onAttach; any use before attachment throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: InteractionListener
    /**
     * Null until refreshContent first runs on a view, and reset to null in onDestroyView, so the
     * next view gets a fresh adapter bound to its own RecyclerView.
     */
    private var adapter: RegionsListAdapter? = null
    /**
     * Height in pixels of a header view, filled in after layout by the posted blocks in initViews.
     * While it is still 0, the slide offsets and the padding use only the dp constants.
     */
    private var headerHeight: Int = 0
    /**
     * True when round trip is chosen. It is flipped by the trip-type taps and toggleTripType, and
     * forced back to false when refreshContent sees a non-outstation service type.
     */
    var isRoundTripSelected: Boolean = false
    /**
     * While true, the trip-type and date taps are ignored; the destination, offers and free-rides
     * taps still work.
     */
    private var isLoading = false
    /**
     * Lazy so the dp-to-pixel conversion runs only on first use; that first use needs an attached
     * fragment because requireContext throws otherwise.
     */
    private val sizeDp18 by lazy { Utils.dpToPx(requireContext(),18.toFloat()) }
    private val sizeDp12 by lazy { Utils.dpToPx(requireContext(),12.toFloat()) }
    private val sizeDp10 by lazy { Utils.dpToPx(requireContext(),10.toFloat()) }
    private val TAG = RegionsListFragment::class.java.simpleName
    /**
     * Updated only by onSheetStateChanged; onRegionSelected reads it to tell an expanded sheet
     * from any other state.
     */
    private var sheetState = BottomSheetBehavior.STATE_COLLAPSED    // last known bottom sheet state

    /**
     * The host must be the attached context itself, normally the activity; any other context fails
     * fast here instead of later at the first callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is InteractionListener) {
            listener = context
        } else {
            throw IllegalStateException("context not implementing RegionsListFragment.InteractionListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_home_activity_regions_list, container, false)
    }

    /**
     * The order matters: fonts, posted measurements and click listeners are set up first, then the
     * list gets a vertical layout manager and the spinner starts hidden. The adapter is not
     * attached until refreshContent runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        setClickListeners()

        requireView().findViewById<RecyclerView>(R.id.recyclerViewVehiclesConfirmRide).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter holds the RecyclerView it was built with, so clearing it lets that view be
        // released and makes refreshContent build a new one.
        adapter = null
    }

    /**
     * Applies fonts and text styles to the header labels, then schedules the reads of measured
     * sizes that headerHeight needs.
     */
    private fun initViews() {
        requireView().findViewById<TextView>(R.id.tvFreeRidesForLife).typeface = Fonts.getRegularTypeface(requireContext())
        requireView().findViewById<TextView>(R.id.tvChooseARide).typeface = Fonts.getRegularTypeface(requireContext())
        requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination).typeface =
            Fonts.getRegularTypeface(requireContext())
        requireView().findViewById<TextView>(R.id.tvOneWay).setTypeface(
            Fonts.getRegularTypeface(requireContext()),
            Typeface.BOLD
        )
        requireView().findViewById<TextView>(R.id.tvBookingFor).setTypeface(Fonts.getRegularTypeface(requireContext()))
        requireView().findViewById<TextView>(R.id.tvBookingDateTime).setTypeface(
            Fonts.getRegularTypeface(requireContext()),
            Typeface.BOLD
        )
        requireView().findViewById<TextView>(R.id.tvBookingDateTime).applyTextStyle()
        requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn).setTypeface(
            Fonts.getRegularTypeface(requireContext()),
            Typeface.BOLD
        )
        requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn).applyTextStyle()
        requireView().findViewById<TextView>(R.id.tvGetDroppedOff).setTypeface(Fonts.getRegularTypeface(requireContext()))
        requireView().findViewById<TextView>(R.id.tvRoundTrip).setTypeface(
            Fonts.getRegularTypeface(requireContext()),
            Typeface.BOLD
        )
        requireView().findViewById<TextView>(R.id.tvKeepTheCar).typeface = Fonts.getRegularTypeface(requireContext())

        // Update headerHeight once the views have been measured
        requireView().findViewById<TextView>(R.id.tvChooseARide).post {
            // Posted blocks run after the next layout pass and may run after the view is
            // destroyed; this check stops requireView from throwing in that case.
            if (view == null) return@post
            headerHeight = requireView().findViewById<TextView>(R.id.tvChooseARide).measuredHeight
        }
        // Posted blocks run in the order they were posted, so each later block overwrites
        // headerHeight. It ends up holding the measured height of viewOnewayRoundTrip.
        requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination).post {
            if (view == null) return@post
            headerHeight = requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination).measuredHeight
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination).post {
            if (view == null) return@post
            headerHeight = requireView().findViewById<View>(R.id.viewOnewayRoundTrip).measuredHeight
        }
        requireView().findViewById<TextView>(R.id.tvBookingDateTime).post {
            if (view == null) return@post
            headerHeight = requireView().findViewById<View>(R.id.viewOnewayRoundTrip).measuredHeight
        }
        requireView().findViewById<TextView>(R.id.tvBookingFor).post {
            if (view == null) return@post
            headerHeight = requireView().findViewById<View>(R.id.viewOnewayRoundTrip).measuredHeight
        }
    }

    private fun setClickListeners() {
        // Hands the free-rides menu tag to the shared menu handler with zero for both numeric
        // arguments and the host's current location.
        requireView().findViewById<TextView>(R.id.tvFreeRidesForLife).setOnClickListener { v: View? ->
            MenuAdapter.handleMenuItem(
                MenuInfoTags.FREE_RIDES_NEW.tag,
                0,
                0,
                requireActivity(),
                listener.location
            )
        }
        requireView().findViewById<ImageView>(R.id.imageViewOffersSelection).setOnClickListener { v: View? ->
            listener.onOffersClicked()
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llOneWay).setOnClickListener { v: View? ->
            if (isLoading) return@setOnClickListener
            // The callback fires only on a real change, so tapping the already chosen option does
            // nothing.
            if (isRoundTripSelected) {
                isRoundTripSelected = false
                listener.onTripTypeChanged()
            }
        }
        requireView().findViewById<LinearLayoutCompat>(R.id.llRoundTrip).setOnClickListener { v: View? ->
            if (isLoading) return@setOnClickListener
            if (!isRoundTripSelected) {
                isRoundTripSelected = true
                listener.onTripTypeChanged()
            }
        }
        requireView().findViewById<TextView>(R.id.tvBookingDateTime).setOnClickListener { v: View? ->
            if (isLoading) return@setOnClickListener
            // In round trip mode this field is the pickup date (index 0); in one-way mode the
            // host's plain date and time picker is used.
            if (isRoundTripSelected) {
                listener.onBookingDateTimeSelected(0)
            } else {
                listener.onDateTimeClick()
            }
        }
        requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn)
            .setOnClickListener { v: View? ->
                if (isLoading) return@setOnClickListener
                listener.onBookingDateTimeSelected(1)
            }

        requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination)
            .setOnClickListener { v: View? ->
                listener.onOutstationDestinationSelected()
            }
    }

    /**
     * Redraws the whole panel from the host's current data. It returns early without changing
     * anything if the host has no user data or autoData yet. It must run after onViewCreated
     * because every step calls requireView.
     */
    fun refreshContent() {
        val userData = listener.userData ?: return
        val autoData = listener.autoData ?: return

        if (
            userData.referralMessages.isFreeRidesEnabled()
            && !JSONParser.isReferralHidden()
        ) {
            requireView().findViewById<TextView>(R.id.tvFreeRidesForLife).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvFreeRidesForLife).visibility = View.INVISIBLE
        }

        // Free rides entry is always hidden
        requireView().findViewById<TextView>(R.id.tvFreeRidesForLife).visibility = View.GONE

        // The adapter is created once per view and then reused. Later calls only push fresh data into it.
        if (adapter == null) {
            adapter = RegionsListAdapter(requireView().findViewById(R.id.recyclerViewVehiclesConfirmRide), this)
            requireView().findViewById<RecyclerView>(R.id.recyclerViewVehiclesConfirmRide).adapter = adapter
        }
        // Runs on every call, not only when the adapter is new, so the rows always match
        // autoData's current visible regions.
        refreshAdapterData()

        updateOffersVisibility(listener.region)

        // selectedServiceType must be non-null here; if it is null the !! throws a
        // NullPointerException. The first branch hides all outstation header views and shows the
        // pull handle and title.
        if (!autoData.selectedServiceType?.isOutstation()!!) {
            requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination).visibility = View.GONE
            requireView().findViewById<View>(R.id.vSepBelowOutstationDest).visibility = View.GONE

            requireView().findViewById<View>(R.id.viewTopPull).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivPullArrow).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvChooseARide).visibility = View.VISIBLE

            requireView().findViewById<View>(R.id.viewOnewayRoundTrip).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.ivOnWayTick).visibility = View.GONE
            requireView().findViewById<AppCompatImageView>(R.id.ivRoundTripTick).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tvBookingDateTime).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn).visibility = View.GONE
            requireView().findViewById<View>(R.id.vBookingDateTimeHyphen).visibility = View.GONE
            requireView().findViewById<View>(R.id.vSepBelowBookingDateTime).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.tvBookingFor).visibility = View.GONE

            // Reset round trip state when switching to non-outstation
            isRoundTripSelected = false
        } else {
            // Outstation layout: the trip-type row and destination are shown, while the pull
            // handle and title become INVISIBLE, keeping their space in the layout.
            requireView().findViewById<View>(R.id.viewOnewayRoundTrip).visibility = View.VISIBLE
            requireView().findViewById<AppCompatImageView>(R.id.ivOnWayTick).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination).visibility = View.VISIBLE
            // The destination text comes from the global Data.autoData, not from the autoData that
            // the listener returned above.
            requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination).text =
                Data.autoData.destinationAddress
            requireView().findViewById<View>(R.id.vSepBelowOutstationDest).visibility = View.VISIBLE

            requireView().findViewById<View>(R.id.viewTopPull).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.ivPullArrow).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvChooseARide).visibility = View.INVISIBLE

            updateTripTypeViews()
        }
        // The dialog check runs after the visibility work, and the date row is redrawn last, so
        // the date row reflects the current isRoundTripSelected.
        maybeShowScheduleDialog()

        updateBookingDateTimeViews()
    }

    /**
     * Shows the offers icon only if the OFFERS menu tag exists and a region is given, and hides it
     * for rental, outstation and airport ride types.
     */
    fun updateOffersVisibility(region: Region?) {
        // The tick is decided against the offers icon's visibility once it has been set below.
        if (Data.hasMenuTag(MenuInfoTags.OFFERS) && region != null) {
            if ((region.rideType == ServiceTypeValue.RENTAL.type) || (region.rideType == ServiceTypeValue.OUTSTATION.type) || (region.rideType == ServiceTypeValue.AIRPORT.type)) {
                requireView().findViewById<ImageView>(R.id.imageViewOffersSelection).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivOffersSelectionTick).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.imageViewOffersSelection).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<ImageView>(R.id.imageViewOffersSelection).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivOffersSelectionTick).visibility = View.GONE
        }
        updateOffersTick(listener.promoCoupon)
    }

    /**
     * Selects the tapped region and, depending on the sheet state, hands it on
     * to the listener. Returns whether the region was selected.
     */
    override fun onRegionSelected(region: Region): Boolean {
        // The map is asked to focus on the region, and the selection is flagged as not made by the
        // user.
        val selected = listener.selectRegion(region, true, false)

        // Collapsed sheet with an accepted selection: nothing more happens. Expanded sheet with an
        // outstation or airport region: the region is confirmed. Collapsed sheet with a rejected
        // outstation or airport selection: the host is told to defer. Every other type goes to
        // onRegionClick, with the sheet state as its first argument.
        if (sheetState == BottomSheetBehavior.STATE_EXPANDED || !selected) {
            if (region.rideType == ServiceTypeValue.OUTSTATION.type || region.rideType == ServiceTypeValue.AIRPORT.type) {
                if (sheetState == BottomSheetBehavior.STATE_EXPANDED) {
                    listener.onRegionConfirmed(region)
                } else {
                    listener.onRegionDeferred()
                }
            } else {
                listener.onRegionClick(sheetState, region)
            }
        }

        return selected
    }

    /**
     * Clears the tick first, then shows it only for a coupon with a positive promo id while the
     * offers icon is VISIBLE. For example, a coupon with id 0 leaves the tick hidden.
     */
    fun updateOffersTick(c: PromoCoupon?) {
        requireView().findViewById<ImageView>(R.id.ivOffersSelectionTick).visibility = View.GONE
        if (c != null && requireView().findViewById<ImageView>(R.id.imageViewOffersSelection).visibility == View.VISIBLE) {
            if (c.getPromoId() > 0) {
                requireView().findViewById<ImageView>(R.id.ivOffersSelectionTick).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Subtracts the header and its dp margins from the requested bottom padding. For example,
     * bottom 600 with headerHeight 100, sizeDp18 36 and sizeDp12 24 gives 440. A negative result
     * is passed on unchanged.
     */
    fun setRecyclerBottomPadding(bottom: Int) {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewVehiclesConfirmRide)
            .setPadding(0, 0, 0, bottom - (headerHeight + sizeDp18 + sizeDp12))
    }

    // The names HomeActivity calls these by.
    fun refreshList() = refreshContent()

    /**
     * Same as refreshContent: a full redraw, including the schedule dialog check.
     */
    fun refreshRegions() = refreshContent()

    /**
     * Only replaces the adapter's rows; header, offers and dates are left as they are.
     */
    fun notifyRegionsChanged() = refreshAdapterData()

    fun updatePromoCoupon(coupon: PromoCoupon?) = updateOffersTick(coupon)

    /** The adapter reads the selected region from the host, so a selection only redraws the rows. */
    fun setSelectedRegion(region: Region?) {
        adapter?.notifyDataSetChanged()
    }

    fun setRegionListVisible(visible: Boolean) {
        // GONE removes the list from the layout rather than only hiding it.
        requireView().findViewById<RecyclerView>(R.id.recyclerViewVehiclesConfirmRide).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** List mode lays the regions out one under another; the other mode puts them side by side. */
    fun isListMode() = (requireView().findViewById<RecyclerView>(R.id.recyclerViewVehiclesConfirmRide).layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.VERTICAL

    /**
     * Replaces the layout manager with a new one in the opposite orientation. If the current
     * manager is not a LinearLayoutManager, isListMode is false and the list becomes vertical.
     */
    fun toggleListMode() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewVehiclesConfirmRide).layoutManager =
            LinearLayoutManager(requireContext(), if (isListMode()) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
    }

    /**
     * Pushes the current region list to the adapter.
     */
    private fun refreshAdapterData() {
        // Without host autoData, or before refreshContent has created the adapter, this does
        // nothing.
        val autoData = listener.autoData ?: return
        adapter?.updateData(autoData.getVisibleRegions(requireContext()))
    }

    /**
     * Unlike the one-way and round-trip taps, this skips the isLoading check and does not call
     * onTripTypeChanged; it only redraws the trip-type and date views.
     */
    fun toggleTripType() {
        isRoundTripSelected = !isRoundTripSelected
        updateTripTypeViews()
        updateBookingDateTimeViews()
    }

    /**
     * Maps sheet progress from 0 (collapsed) to 1 (expanded). The arrow turns up to 180 degrees,
     * the header fades out and the list and header views slide up by headerHeight plus 18dp. For
     * example, at 0.5 with headerHeight 100 and sizeDp18 36, the rotation is 90 and the offset is
     * -68 px.
     */
    fun applySlideProgress(progress: Float) {
        requireView().findViewById<ImageView>(R.id.ivPullArrow).rotation = 180f * progress
        requireView().findViewById<TextView>(R.id.tvChooseARide).alpha = 1f - progress
        requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination).alpha = 1f - progress
        requireView().findViewById<TextView>(R.id.tvFreeRidesForLife).alpha = 1f - progress
        requireView().findViewById<ImageView>(R.id.imageViewOffersSelection).alpha = 1f - progress
        requireView().findViewById<ImageView>(R.id.ivOffersSelectionTick).alpha = 1f - progress

        requireView().findViewById<View>(R.id.vSepBelowOutstationDest).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<TextView>(R.id.tvChooseARide).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<AppCompatTextView>(R.id.tvOutstationDestination).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<TextView>(R.id.tvBookingDateTime).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<View>(R.id.vBookingDateTimeHyphen).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<View>(R.id.vSepBelowBookingDateTime).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<TextView>(R.id.tvBookingFor).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress

        requireView().findViewById<View>(R.id.viewOnewayRoundTrip).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<LinearLayoutCompat>(R.id.llOneWay).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<AppCompatImageView>(R.id.ivOnWayTick).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<LinearLayoutCompat>(R.id.llRoundTrip).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        requireView().findViewById<AppCompatImageView>(R.id.ivRoundTripTick).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress

        requireView().findViewById<RecyclerView>(R.id.recyclerViewVehiclesConfirmRide).translationY =
            -(headerHeight + sizeDp18).toFloat() * progress
        // The spinner moves 10dp further than the other views; with sizeDp10 20 at progress 0.5
        // that is -78 px instead of -68.
        requireView().findViewById<ProgressBar>(R.id.progressBar).translationY =
            -(headerHeight + sizeDp18 + sizeDp10).toFloat() * progress
    }

    /**
     * Styles the selected trip type with the theme gradient, button text colour and tick, and the
     * other with transparent background and plain colours.
     */
    private fun updateTripTypeViews() {
        val autoData = listener.autoData
        val selectedSt = autoData?.selectedServiceType
        // The early return happens only when both autoData and a service type are known and that
        // type is not outstation; if either is null, the styling still runs.
        if (autoData != null && selectedSt != null && !selectedSt.isOutstation()) {
            return
        }

        if (isRoundTripSelected) {
            requireView().findViewById<TextView>(R.id.tvOneWay)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color))
            requireView().findViewById<TextView>(R.id.tvGetDroppedOff).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.text_color_grey
                )
            )
            requireView().findViewById<AppCompatImageView>(R.id.ivOnWayTick).visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.llOneWay)
                .setBackgroundResource(R.drawable.background_transparent)

            requireView().findViewById<TextView>(R.id.tvRoundTrip).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.button_text_color
                )
            )
            requireView().findViewById<TextView>(R.id.tvKeepTheCar)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.button_text_color))
            requireView().findViewById<AppCompatImageView>(R.id.ivRoundTripTick).visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.llRoundTrip)
                .setBackgroundResource(R.drawable.background_theme_gradient_3dp_round)
        } else {
            requireView().findViewById<TextView>(R.id.tvOneWay).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.button_text_color
                )
            )
            requireView().findViewById<TextView>(R.id.tvGetDroppedOff).setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.button_text_color
                )
            )
            requireView().findViewById<AppCompatImageView>(R.id.ivOnWayTick).visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.llOneWay)
                .setBackgroundResource(R.drawable.background_theme_gradient_3dp_round)

            requireView().findViewById<TextView>(R.id.tvRoundTrip).setTextColor((ContextCompat.getColor(requireContext(), R.color.text_color)))
            requireView().findViewById<TextView>(R.id.tvKeepTheCar)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_grey))
            requireView().findViewById<AppCompatImageView>(R.id.ivRoundTripTick).visibility = View.GONE
            requireView().findViewById<LinearLayoutCompat>(R.id.llRoundTrip)
                .setBackgroundResource(R.drawable.background_transparent)
        }
    }

    /**
     * Records the bottom sheet state and applies the matching slide progress.
     */
    fun onSheetStateChanged(@BottomSheetBehavior.State newState: Int) {
        // Dragging, settling and other intermediate states are only recorded; the views are
        // snapped only for fully expanded or fully collapsed.
        sheetState = newState
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            applySlideProgress(1f)
        } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            applySlideProgress(0f)
            // On collapse the list scrolls back to its first row, so the first region is in view
            // when the sheet is small.
            requireView().findViewById<RecyclerView>(R.id.recyclerViewVehiclesConfirmRide).smoothScrollToPosition(0)
        }
    }

    fun showLoading() {
        isLoading = true
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        requireView().findViewById<ProgressBar>(R.id.progressBar).isIndeterminate = true
    }

    /**
     * Re-applies the trip-type and date views after loading, since the host's data may have
     * changed in the meantime.
     */
    fun hideLoading() {
        isLoading = false
        requireView().findViewById<ProgressBar>(R.id.progressBar).isIndeterminate = false
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        updateTripTypeViews()
        updateBookingDateTimeViews()
    }

    /**
     * Opens the host's schedule dialog for rental or scheduled-only service types when scheduling
     * is on, the dispatch type is INSTANT_RENTAL_OUTSTATION, and either no pickup date is set or
     * it is earlier than now plus the offset. For example, with a 30-minute offset a date only 10
     * minutes ahead triggers it.
     */
    private fun maybeShowScheduleDialog() {
        if (view == null) {
            return
        }
        val autoData = listener.autoData ?: return
        val scheduledDate = listener.scheduledDate
        val dateToSchedule =
            Date(System.currentTimeMillis() + listener.scheduleOffsetMinutes * 60000)

        // selectedServiceType must be non-null; the !! throws otherwise.
        if (autoData.selectedServiceType!!.isRental() &&
            listener.isScheduleEnabled &&
            listener.serviceDispatchType == ScheduleDispatchValues.INSTANT_RENTAL_OUTSTATION.type &&
            (scheduledDate == null || dateToSchedule.after(scheduledDate))
        ) {
            listener.showScheduleDialog()
        } else if (autoData.selectedServiceType!!.isScheduledOnly() &&
            listener.isScheduleEnabled &&
            listener.serviceDispatchType == ScheduleDispatchValues.INSTANT_RENTAL_OUTSTATION.type &&
            (scheduledDate == null || dateToSchedule.after(scheduledDate))
        ) {
            listener.showScheduleDialog()
        }
    }

    /**
     * The date row is shown only when scheduling is enabled and the service type is outstation; it
     * uses the same !! on selectedServiceType as refreshContent. Unset dates show prompt strings
     * instead of formatted text.
     */
    fun updateBookingDateTimeViews() {
        if (view == null) {
            return
        }

        val autoData = listener.autoData ?: return

        if (listener.isScheduleEnabled && autoData.selectedServiceType?.isOutstation()!!) {
            requireView().findViewById<TextView>(R.id.tvBookingFor).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBookingDateTime).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.vSepBelowBookingDateTime).visibility = View.VISIBLE
            val scheduledDate = listener.scheduledDate
            if (scheduledDate != null) {
                // If the host has no DateFormat, the safe call gives null and the field's text is
                // cleared.
                requireView().findViewById<TextView>(R.id.tvBookingDateTime).text =
                    listener.dateFormat?.format(scheduledDate)
            } else {
                requireView().findViewById<TextView>(R.id.tvBookingDateTime).setText(R.string.select_pickup_date_time)
            }

            // The return field and the hyphen are shown only in round trip mode.
            if (isRoundTripSelected) {
                requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.vBookingDateTimeHyphen).visibility = View.VISIBLE
                val scheduledReturnDate = listener.scheduledReturnDate
                if (scheduledReturnDate != null) {
                    requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn).text =
                        listener.dateFormat?.format(scheduledReturnDate)
                } else {
                    requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn).setText(R.string.select_return_date_time)
                }
            } else {
                requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn).visibility = View.GONE
                requireView().findViewById<View>(R.id.vBookingDateTimeHyphen).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvBookingFor).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBookingDateTime).visibility = View.GONE
            requireView().findViewById<View>(R.id.vBookingDateTimeHyphen).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvBookingDateTimeReturn).visibility = View.GONE
            requireView().findViewById<View>(R.id.vSepBelowBookingDateTime).visibility = View.GONE
        }
    }

    /**
     * Callback method for the adapter; the adapter reads the selection from the host through here,
     * so row highlights follow the host's state.
     */
    override fun getRegion(): Region? {
        return listener.region
    }

    companion object {
        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): RegionsListFragment {
            val fragment = RegionsListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
