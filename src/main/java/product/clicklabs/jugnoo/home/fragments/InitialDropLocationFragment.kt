/*
 * Draws the first home sheet and forwards its taps to the host activity as InteractionListener:
 * drop search, date-time picker, add home or work, and ride history. The host reports when the
 * sheet expands. resetView uses that flag to decide whether to close the search as well. The
 * update methods read the nullable root and do nothing while no view exists.
 */
package product.clicklabs.jugnoo.home.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.SearchResult
import product.clicklabs.jugnoo.fragments.PlaceSearchListFragment
import java.text.DateFormat
import java.util.Date

/** The first sheet of the home screen: "where to?", which opens the drop search; adding home or work; the rides taken. */
class InitialDropLocationFragment : Fragment() {

    interface InteractionListener {
        fun onSearchOpened()
        fun onSearchClosed(clear: Boolean)
        fun showDateTimePicker()
        fun onDropLocationSelected(searchResult: SearchResult)
        fun updateDropAddress(dropAddress: String)
        fun showInitialScreen()
        fun onPickupSwitched(pickupMode: Boolean)
        fun openAddPlace(type: SearchResult.Type?)
        fun openRideTransactions()
        fun resetDrawerState()
        fun updateRegionsList(showRegionList: Boolean)
        fun updateSubscriptionMenu()
        fun showStarSubscriptionCheckout()
        fun openStarSubscriptionCheckout()
        fun checkPendingRideRequest(): Boolean
        fun handleBackPress3()
        fun openPlaceSearch(mode: PlaceSearchListFragment.PlaceSearchMode)
        fun getPickupDate(): Date?
        fun getDateFormat(): DateFormat
    }

    private var listener: InteractionListener? = null
    private var root: View? = null
    /**
     * Only setExpanded changes this flag; onSheetExpanded sets it to true.
     */
    private var expanded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        listener = activity as? InteractionListener
        val view = inflater.inflate(R.layout.fragment_initial_drop_location, container, false)
        root = view
        view.findViewById<View>(R.id.tvDropLocation).setOnClickListener { listener?.openPlaceSearch(PlaceSearchListFragment.PlaceSearchMode.DROP) }
        view.findViewById<View>(R.id.tvDateTime).setOnClickListener { listener?.showDateTimePicker() }
        view.findViewById<View>(R.id.tvAddHome).setOnClickListener { listener?.openAddPlace(SearchResult.Type.HOME) }
        view.findViewById<View>(R.id.tvAddWork).setOnClickListener { listener?.openAddPlace(SearchResult.Type.WORK) }
        view.findViewById<View>(R.id.tvRideHistory).setOnClickListener { listener?.openRideTransactions() }
        return view
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun onSheetExpanded() = setExpanded(true)

    /** Back to the plain "where to?" state. */
    fun resetView() {
        root?.findViewById<TextView>(R.id.tvDropLocation)?.setText(R.string.where_to)
        // The host is told to close the search, without clearing it, only when the sheet was
        // expanded. A collapsed sheet just gets its label back.
        if (expanded) listener?.onSearchClosed(false)
    }

    fun updateDateTimeViews() {
        val view = root?.findViewById<TextView>(R.id.tvDateTime) ?: return
        view.visibility = View.VISIBLE
        val date = listener?.getPickupDate()
        // A null date shows the schedule_a_ride prompt. Otherwise the host's DateFormat formats
        // the date. The !! relies on the listener being non-null, which a non-null date implies.
        view.text = if (date == null) getString(R.string.schedule_a_ride) else listener!!.getDateFormat().format(date)
    }

    fun updateServiceTypeViews() {
        // A change of service type only resets the label to "where to?", the same first step
        // resetView takes.
        root?.findViewById<TextView>(R.id.tvDropLocation)?.setText(R.string.where_to)
    }

    override fun onDestroyView() {
        // Clearing root makes later update calls no-ops instead of writes to a destroyed view.
        root = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = InitialDropLocationFragment()
    }
}
