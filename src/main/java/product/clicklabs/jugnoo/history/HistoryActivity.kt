/*
 * Hosts the booking-history screen. It reads the history-enabled offerings from Data.userData,
 * shows an offering selector when there is more than one, and puts either a RentalHistoryFragment
 * (service type 6) or a RideTransactionsFragment into the container. Tapping an offering re-marks
 * the selection, resets the filter status stored in Data.userData.maxRetries and swaps or updates
 * the fragment. The search icon opens an upcoming/past filter popup, and Apply passes its choice
 * to the active fragment. Child fragments call back through the implemented interfaces to open
 * seat selection and shuttle ride summaries and to forward picked locations; back navigation
 * restores the title, top bar and selector.
 */
package product.clicklabs.jugnoo.history

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.android.gms.maps.model.LatLng
import com.mimevo.fragments.FeedbackFragment
import product.clicklabs.jugnoo.BaseAppCompatActivity
import product.clicklabs.jugnoo.Constants
import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.databinding.ActivityHistoryBinding
import product.clicklabs.jugnoo.fixedRoute.fragments.SelectSeatFragment
import product.clicklabs.jugnoo.fixedRoute.fragments.ShuttleRideSummaryFragment
import product.clicklabs.jugnoo.fixedRoute.model.BookedSeats
import product.clicklabs.jugnoo.fragments.RideTransactionsFragment
import product.clicklabs.jugnoo.history.adapter.HistoryOfferingsAdapter
import product.clicklabs.jugnoo.history.model.HistoryOfferingsModel
import product.clicklabs.jugnoo.home.dialogs.EditDropDialog
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide
import product.clicklabs.jugnoo.p2prental.modules.rentalhistory.fragments.RentalHistoryFragment
import product.clicklabs.jugnoo.retrofit.model.HistoryResponse
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.KeyboardLayoutListener

/**
 * The seat-selection callbacks, onSelectionConfirmed, onSelectionCancelled and
 * setKeyBoardStateHandler have empty bodies here. Only onRideSelected, onShuttleRideSelected and
 * onLocationPicked route to real work.
 */
class HistoryActivity : BaseAppCompatActivity(), View.OnClickListener,
        HistoryOfferingsAdapter.CustomItemClickListener, EditDropDialog.Callback,
        RideTransactionsFragment.InteractionListener, SelectSeatFragment.SeatSelectListener, FeedbackFragment.ParentActivityMethods {

    /**
     * Assigned once in onCreate from R.id.container, the same view the history fragments are
     * placed in, and handed out through getContainer and getContainerView.
     */
    internal var container: RelativeLayout? = null
    private var binding: ActivityHistoryBinding? = null
    private lateinit var historyOfferingsAdapter: HistoryOfferingsAdapter
    /**
     * Updated by showHistoryFragment. Filter, location and refresh calls go through this
     * reference, so they do nothing while it is null.
     */
    private var rideTransactionsFragment: RideTransactionsFragment? = null
    private var rentalHistoryFragment: RentalHistoryFragment? = null
    /**
     * Assigned only in showFilterPopup. onFilterApplied dismisses it, which is reachable only from
     * the popup's own Apply button, so it is set by then.
     */
    lateinit var popupWindow: PopupWindow
    /**
     * Type of the active offering. It starts at 1 until loadHistoryOfferings reads the first
     * offering. A value of 6 selects the rental fragment, and 8 hides the search icon.
     */
    private var serviceId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityHistoryBinding>(this, R.layout.activity_history)

        try {
            // Resets the shared filter status so the popup opens with both toggles cleared. A
            // NullPointerException here is printed and screen setup continues.
            Data.userData?.maxRetries = Constants.HistoryFilterSelection.BOTH_FILTER_NOT_SELECTED.status

        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
        container = findViewById(R.id.container)
        binding?.tvBack?.setOnClickListener(this)
        binding?.imvSearch?.setOnClickListener(this)
        applyTypeface()
        // Runs after the binding and click listeners are set, because it may show views and commit
        // the first fragment.
        loadHistoryOfferings()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The offering list lives in shared Data.userData and outlives this activity, so the
        // selection is reset here. For example, with three offerings and index 2 selected, only
        // index 0 is selected afterwards.
        Data.userData?.let { userData ->
            userData.historyEnabledOfferings?.let { historyOfferings ->
                if (historyOfferings.isNotEmpty()) {
                    for (historyOfferingsModel in historyOfferings) {
                        historyOfferingsModel?.selected = false
                    }
                    historyOfferings[0].selected = true
                }
            }
        }
    }

    private fun applyTypeface() {
        binding?.tvTitle?.typeface = Fonts.getRegularTypeface(this)
    }

    private fun loadHistoryOfferings() {
        // A null or empty list skips the block and falls through to showing layoutNoHistory.
        Data.userData?.historyEnabledOfferings?.let { historyOfferings ->
            if (historyOfferings.isNotEmpty() && historyOfferings.size > 0) {

                // historyOfferingsAdapter is initialized only here, so it exists only when there
                // are two or more offerings and the selector is visible.
                if (historyOfferings.size > 1) {
                    binding?.groupOfferings?.visibility = View.VISIBLE
                    historyOfferingsAdapter = HistoryOfferingsAdapter(this, Data.userData!!.historyEnabledOfferings, this)
                    binding?.rvHistoryOfferings?.adapter = historyOfferingsAdapter
                }

                // The first offering decides the initial fragment, whatever its selected flag
                // says. For example, types [6, 1] open the rental history with the search icon
                // visible.
                serviceId = historyOfferings[0].type
                // Service id 6 shows the rental history
                if (serviceId == 6)
                    showHistoryFragment(true)
                else
                    showHistoryFragment(false)
                binding?.imvSearch?.visibility = if (serviceId == 8) View.GONE else View.VISIBLE
                // Returning here keeps the empty-state layout hidden.
                return

            }
        }
        binding?.layoutNoHistory?.visibility = View.VISIBLE
    }

    private fun findRentalHistoryFragment(): RentalHistoryFragment? {
        // Looks up by class name, the same tag and back-stack name that showHistoryFragment uses
        // when it commits.
        return supportFragmentManager.findFragmentByTag(RentalHistoryFragment::class.java.name) as RentalHistoryFragment?
    }

    private fun findRideTransactionsFragment(): RideTransactionsFragment? {
        return supportFragmentManager.findFragmentByTag(RideTransactionsFragment::class.java.name) as RideTransactionsFragment?
    }

    /**
     * If the requested fragment exists and is the top back-stack entry, it is updated in place:
     * the rental fragment refreshes and the transactions fragment gets the new serviceId.
     * Otherwise the top entry is popped and the container is replaced with a fresh instance,
     * tagged and back-stacked under its class name. The stack therefore normally holds a single
     * history entry.
     */
    private fun showHistoryFragment(isShowRental: Boolean) {
        if (isShowRental) {
            rentalHistoryFragment = findRentalHistoryFragment()
            if (rentalHistoryFragment != null && getCurrentFragment() is RentalHistoryFragment) {
                rentalHistoryFragment?.refresh()
            } else {
                rentalHistoryFragment = RentalHistoryFragment()
                supportFragmentManager.popBackStack()
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.container, rentalHistoryFragment!!, RentalHistoryFragment::class.java.name).addToBackStack(RentalHistoryFragment::class.java.name)
                transaction.commit()
            }
        } else {
            rideTransactionsFragment = findRideTransactionsFragment()
            if (rideTransactionsFragment != null && getCurrentFragment() is RideTransactionsFragment) {
                rideTransactionsFragment?.setServiceId(serviceId)
            } else {
                rideTransactionsFragment = RideTransactionsFragment()
                supportFragmentManager.popBackStack()
                val bundle = Bundle()
                // The new fragment receives the current service type under the "service_id"
                // argument key.
                bundle.putInt("service_id", serviceId)
                rideTransactionsFragment!!.arguments = bundle
                val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.container, rideTransactionsFragment!!, RideTransactionsFragment::class.java.name).addToBackStack(RideTransactionsFragment::class.java.name)
                transaction.commit()
            }
        }
    }

    /**
     * Marks only the tapped position as selected, hands the list to the adapter, adopts the item's
     * type and resets the filter status before refreshing. position must be a valid index into
     * historyOfferings. Any exception is printed, and steps already done stay applied. For
     * example, a null item type throws at the serviceId assignment after the selection was
     * updated.
     */
    override fun onCustomItemClick(item: HistoryOfferingsModel?, position: Int) {
        // Runs outside the try block, so the search icon updates even if the later steps fail.
        binding?.imvSearch?.visibility = if (item?.type == 8) View.GONE else View.VISIBLE

        try {
            Data.userData?.historyEnabledOfferings?.let { historyOfferings ->
                if (historyOfferings.size > 0) {
                    for (historyOfferingsModel in historyOfferings) {
                        historyOfferingsModel?.selected = false
                    }
                    historyOfferings[position].selected = true
                    historyOfferingsAdapter.setItems(historyOfferings)
                    serviceId = item?.type!!
                    Data.userData?.maxRetries = Constants.HistoryFilterSelection.BOTH_FILTER_NOT_SELECTED.status
                    refreshHistoryFragment()
                }
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun setKeyBoardStateHandler(keyBoardStateHandler: KeyboardLayoutListener.KeyBoardStateHandler?) {

    }

    /**
     * Each call inflates a new popup and replaces this.popupWindow. The two local flags are
     * captured by the click lambdas: toggles rewrite them, and Apply reads their latest values.
     */
    private fun showFilterPopup(view: View) {
        var isUpComingChecked = false
        var isPastChecked = false

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val popupView = inflater.inflate(R.layout.pop_menu_filter_history, null)

        val popupWindow = PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )

        this.popupWindow = popupWindow

        val upComingFilterLayout = popupView.findViewById<ConstraintLayout>(R.id.upComingFilterLayout)
        val pastFilterLayout = popupView.findViewById<ConstraintLayout>(R.id.pastFilterLayout)
        val upComingFilterIcon = popupView.findViewById<AppCompatImageView>(R.id.upComingFilterIcon)
        val pastFilterIcon = popupView.findViewById<AppCompatImageView>(R.id.pastFilterIcon)
        val pastFilterText = popupView.findViewById<AppCompatTextView>(R.id.pastFilterText)
        val upComingFilterText = popupView.findViewById<AppCompatTextView>(R.id.upComingFilterText)
        val btnApply = popupView.findViewById<AppCompatButton>(R.id.btnApply)

        // The stored status sets the starting toggles. A status matching none of the four branches
        // leaves both flags false and the icons as inflated. Data.userData must be non-null here.
        when (Data.userData!!.maxRetries) {
            Constants.HistoryFilterSelection.UPCOMING_FILTER_SELECTED.status -> {
                isUpComingChecked = true
                setFilterSelected(upComingFilterText, upComingFilterIcon)
            }
            Constants.HistoryFilterSelection.PAST_FILTER_SELECTED.status -> {
                isPastChecked = true
                setFilterChecked(pastFilterText, pastFilterIcon)
            }
            Constants.HistoryFilterSelection.BOTH_FILTER_SELECTED.status -> {
                isUpComingChecked = true
                isPastChecked = true
                setFilterSelected(upComingFilterText, upComingFilterIcon)
                setFilterChecked(pastFilterText, pastFilterIcon)
            }
            Constants.HistoryFilterSelection.BOTH_FILTER_NOT_SELECTED.status -> {
                setFilterDeselected(upComingFilterText, upComingFilterIcon)
                setFilterUnchecked(pastFilterText, pastFilterIcon)
            }
        }

        upComingFilterLayout.setOnClickListener {
            isUpComingChecked = onUpcomingToggled(isUpComingChecked, upComingFilterText, upComingFilterIcon)
        }

        pastFilterLayout.setOnClickListener {
            isPastChecked = onPastToggled(isPastChecked, pastFilterText, pastFilterIcon)
        }

        btnApply.setOnClickListener {
            onFilterApplied(isUpComingChecked, isPastChecked)
        }

        this.popupWindow.isOutsideTouchable = true
        // The popup opens anchored below the view passed in, which is the tapped search icon.
        this.popupWindow.showAsDropDown(view)

    }

    /**
     * Restyles the row and returns the inverted flag, which the caller stores back into its
     * captured variable. For example, true applies the deselected style and returns false.
     */
    private fun onUpcomingToggled(isUpComingChecked: Boolean, upComingFilterText: AppCompatTextView?, upComingFilterIcon: AppCompatImageView?): Boolean {
        var isUpComingChecked1 = isUpComingChecked
        if (isUpComingChecked) {
            setFilterDeselected(upComingFilterText, upComingFilterIcon)
            isUpComingChecked1 = false
        } else {
            setFilterSelected(upComingFilterText, upComingFilterIcon)
            isUpComingChecked1 = true
        }
        return isUpComingChecked1
    }

    /**
     * Same toggle for the past row, using the checked/unchecked styling pair.
     */
    private fun onPastToggled(isPastChecked: Boolean, pastFilterText: AppCompatTextView?, pastFilterIcon: AppCompatImageView?): Boolean {
        var isPastChecked1 = isPastChecked
        if (isPastChecked) {
            setFilterUnchecked(pastFilterText, pastFilterIcon)
            isPastChecked1 = false
        } else {
            setFilterChecked(pastFilterText, pastFilterIcon)
            isPastChecked1 = true
        }
        return isPastChecked1
    }

    /**
     * Sends the flags to the rental fragment for type 6, otherwise to the transactions fragment.
     * The popup is dismissed even when that reference is null and nothing gets filtered. The
     * stored filter status is not written here.
     */
    private fun onFilterApplied(isUpComingChecked: Boolean, isPastChecked: Boolean) {

        if (serviceId == 6) {
            rentalHistoryFragment?.applyFilter(isUpComingChecked, isPastChecked)
        } else {
            rideTransactionsFragment?.filterTransactions(isUpComingChecked, isPastChecked)
        }
        popupWindow.dismiss()
    }

    /**
     * Selected style: theme-colored text and a tick icon. setFilterChecked applies the same look
     * to the past row.
     */
    private fun setFilterSelected(upComingFilterText: AppCompatTextView?, upComingFilterIcon: AppCompatImageView?) {
        upComingFilterText?.setTextColor(ContextCompat.getColor(this, R.color.theme_color))
        upComingFilterIcon?.setImageResource(R.drawable.tick)
    }

    /**
     * Unselected style: default text color and the unchecked icon, matching setFilterUnchecked.
     */
    private fun setFilterDeselected(upComingFilterText: AppCompatTextView?, upComingFilterIcon: AppCompatImageView?) {
        upComingFilterText?.setTextColor(ContextCompat.getColor(this, R.color.text_color))
        upComingFilterIcon?.setImageResource(R.drawable.ic_history_uncheck)
    }

    private fun setFilterChecked(upComingFilterText: AppCompatTextView?, upComingFilterIcon: AppCompatImageView?) {
        upComingFilterText?.setTextColor(ContextCompat.getColor(this, R.color.theme_color))
        upComingFilterIcon?.setImageResource(R.drawable.tick)
    }

    private fun setFilterUnchecked(upComingFilterText: AppCompatTextView?, upComingFilterIcon: AppCompatImageView?) {
        upComingFilterText?.setTextColor(ContextCompat.getColor(this, R.color.text_color))
        upComingFilterIcon?.setImageResource(R.drawable.ic_history_uncheck)
    }

    /**
     * Uses the same type-6 rule as loadHistoryOfferings, so it either refreshes the visible
     * fragment or swaps in the other kind.
     */
    private fun refreshHistoryFragment() {
        if (serviceId == 6)
            showHistoryFragment(true)
        else
            showHistoryFragment(false)
    }

    fun getContainer() = container

    override fun getContainerView(): View? {
        return getContainer()
    }

    /**
     * A new Handler is created on each call, bound to the calling thread's looper.
     */
    override fun getHandler(): Handler? {
        return Handler()
    }


    /**
     * add, not replace, puts the seat fragment over the history fragment in its own container. The
     * back-stack entry lets back navigation remove it.
     */
    fun onUpcomingRideClicked(ride: UpcomingRide?) {
        supportFragmentManager.beginTransaction()
                .add(
                        R.id.seat_selection_container,
                        SelectSeatFragment.newInstance(ride, true),
                        SelectSeatFragment::class.java.name
                )
                .addToBackStack(SelectSeatFragment::class.java.name)
                .commit()

    }

    /**
     * The ride and its bookingId must be non-null, or the !! throws. The summary is added on top
     * of the history fragment in the same container, with its own back-stack entry.
     */
    fun onRideSummaryClicked(ride: HistoryResponse.Datum?, isCancelledRide: Int) {
        val dialog: Fragment = ShuttleRideSummaryFragment()
        val bundle = Bundle()
        bundle.putInt("booking_id", ride?.bookingId!!)
        bundle.putInt("is_cancelled_ride", isCancelledRide)
        dialog.setArguments(bundle)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.container, dialog, ShuttleRideSummaryFragment::class.java.name).addToBackStack(ShuttleRideSummaryFragment::class.java.name)
        ft.commit();
    }

    /**
     * The location is forwarded only while the transactions fragment has a view, that is, between
     * its view creation and destruction.
     */
    override fun onLocationPicked(latLng: LatLng?, subLocations: String?, lastPlaceId: String?, fetchAddressCounter: Int?) {
        if (rideTransactionsFragment?.view != null) {
            rideTransactionsFragment?.onLocationUpdated(latLng, subLocations, lastPlaceId, fetchAddressCounter)
        }
    }

    override fun onShuttleRideSelected(it: HistoryResponse.Datum, value: Int) = onRideSummaryClicked(it, value)

    override fun onRideSelected(ride: UpcomingRide) = onUpcomingRideClicked(ride)

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imvSearch -> {
                showFilterPopup(view!!)
            }
            R.id.tvBack -> {
                onBackPressed()
            }

        }

    }

    fun onDataRefreshed() {
    }

    fun showTitle(title: String?) {
        binding?.tvTitle?.text = title
    }

    /**
     * After the default pop, the title is restored and closeSeatSelection runs on the remaining
     * entry count. The history fragment is refreshed if any entry remains. The selector is hidden
     * only when exactly one offering exists and is shown for a null, empty or larger list. The
     * search icon is re-shown unless the type is 8.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        binding?.tvTitle?.text = getString(R.string.booking_history)
        closeSeatSelection()

        if (supportFragmentManager.backStackEntryCount > 0) {
            refreshHistoryFragment()
        }
        if (!Data.userData!!.historyEnabledOfferings.isNullOrEmpty() && Data.userData!!.historyEnabledOfferings.size <= 1) {
            binding?.groupOfferings?.visibility = View.GONE
        } else
            binding?.groupOfferings?.visibility = View.VISIBLE
        if (binding?.topBar?.visibility == View.GONE)
            binding?.topBar?.visibility = View.VISIBLE
        if (serviceId != 8)
            binding?.imvSearch?.visibility = View.VISIBLE
    }

    /**
     * Branches on the back-stack count. At 0 it falls back to the default back behavior, and at 1
     * only the history entry remains, so nothing happens. At 2 the overlay entry is popped and the
     * transactions list refreshed. Any larger count finishes the activity.
     */
    override fun closeSeatSelection() {
        when (supportFragmentManager.backStackEntryCount) {
            0 -> super.onBackPressed()
            1 -> {

            }
            2 -> {
                supportFragmentManager.popBackStack()
                rideTransactionsFragment?.onRefresh()
            }
            else -> finish()
        }
    }

    override fun onSeatSelected(seatInfo: BookedSeats) {
    }

    override fun onSeatDeselected(seatInfo: BookedSeats) {
    }

    override fun onSelectionConfirmed() {

    }

    override fun onPreviousSeatsRestored(currentSeatsSelected: ArrayList<BookedSeats>) {
    }

    override fun onSelectionCancelled() {

    }

    /**
     * Hides the offering selector and search icon but leaves the top bar, unlike hideEmptyViews.
     */
    fun hideRentalViews() {
        binding?.groupOfferings?.visibility = View.GONE
        binding?.imvSearch?.visibility = View.GONE
    }

    /**
     * Also hides the top bar. onBackPressed makes it visible again.
     */
    fun hideEmptyViews() {
        binding?.topBar?.visibility = View.GONE
        binding?.groupOfferings?.visibility = View.GONE
        binding?.imvSearch?.visibility = View.GONE
    }

    /**
     * Returns the fragment tagged with the top back-stack entry's name. With an empty stack the
     * index is -1, so the lookup throws, the exception is printed and null is returned.
     * showHistoryFragment relies on this to choose between updating in place and replacing.
     */
    fun getCurrentFragment(): Fragment? {
        return try {
            supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
