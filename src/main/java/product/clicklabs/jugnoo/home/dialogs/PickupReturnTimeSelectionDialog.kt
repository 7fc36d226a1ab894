/*
 * Shows a bottom sheet where the user picks a pickup time and then a return time on one shared
 * date-time picker, switching between the two with tabs. Limits and any preset times arrive in the
 * arguments Bundle built by newInstance. onCreateView reads that Bundle and fills pickupDate and
 * returnDate before onViewCreated wires up the views. The picker writes into whichever date the
 * selected tab points at, and updatePickerLimits must run after every tab change so the picker's
 * day count, bounds and default date match that tab. Continue first validates and advances from
 * pickup to return, then reports both dates to the host's Callback and closes, while Clear reports
 * two nulls.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.dialog_pickup_return_time_selection.*
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Utils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class PickupReturnTimeSelectionDialog : BottomSheetDialogFragment() {
    /**
     * The host implements this interface. onAttach keeps the context only when it implements
     * Callback; otherwise callback stays null and the safe calls below drop every result.
     */
    interface Callback {
        fun onDateTimeSelected(pickupDate: Date?, returnDate: Date?, confirmed: Boolean)
    }

    private var contentView: View? = null
    private var callback: Callback?=null

    /**
     * These are the times being edited. The picker's change listener overwrites whichever one
     * matches selectedTab.
     */
    private var pickupDate: Date?=null
    private var returnDate: Date?=null
    /**
     * These are true only when the caller passed a preset time. They skip the rounding in
     * onCreateView and decide whether the Clear button is shown.
     */
    private var hasPickupDate: Boolean = false
    private var hasReturnDate: Boolean = false
    /**
     * The tab indices match the order in which the two tabs are added in onViewCreated, and
     * default_selection is compared against them.
     */
    private val pickupTab = 0
    private val returnTab = 1
    private var selectedTab = pickupTab
    private val tag = PickupReturnTimeSelectionDialog::class.java.simpleName
    /**
     * These are the days ahead that the picker offers for pickup and for return. Values from the
     * arguments Bundle replace these defaults.
     */
    private  var maxLimitDays = 2
    private  var maxLimitDaysReturn = 30
    /**
     * Both values are in minutes. The earliest pickup is now plus minCurrentTimeDiff, and the
     * earliest return is pickup plus minDiffBetweenPickupReturn.
     */
    private var minCurrentTimeDiff = 30
    private var minDiffBetweenPickupReturn = 60
    private val dateFormat: DateFormat = SimpleDateFormat("d MMM, h:mm a", Locale.ENGLISH)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            this.callback = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(R.layout.dialog_pickup_return_time_selection, container, false)

        // Once the sheet is shown, its peek height is set to its full measured height so it opens
        // fully expanded rather than partly collapsed.
        dialog?.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            val bottomSheet = d.findViewById<FrameLayout>(com.razorpay.R.id.design_bottom_sheet)!!
            val parent = bottomSheet.parent as CoordinatorLayout
            val behaviour = BottomSheetBehavior.from(bottomSheet)
            behaviour.setPeekHeight(bottomSheet.height)
            parent.parent.requestLayout()
        }

        val arguments = arguments
        if (arguments != null) {
            maxLimitDays = arguments.getInt("max_limit_days", maxLimitDays)
            maxLimitDaysReturn = arguments.getInt("max_limit_days_return", maxLimitDaysReturn)
            minCurrentTimeDiff = arguments.getInt("min_current_time_diff", minCurrentTimeDiff)
            minDiffBetweenPickupReturn = arguments.getInt("min_diff_between_pickup_return", minDiffBetweenPickupReturn)
            selectedTab = arguments.getInt("default_selection", pickupTab)

            // A caller-supplied pickup time is marked by the key being present, not by its value.
            hasPickupDate = arguments.containsKey("date")

            // Without a preset, pickup defaults to the earliest allowed time.
            val date = arguments.getLong("date", System.currentTimeMillis() + minCurrentTimeDiff * 60_000)

            var calendar = Calendar.getInstance()
            calendar.time = Date(date)
            // Worked example: minute 47 gives 47 % 5 = 2, so 3 is added to reach 50. A minute
            // already on a step, such as 50, still moves ahead by 5 to 55.
            if(!hasPickupDate) {
                // round up to the next 5-minute step
                calendar.add(Calendar.MINUTE, 5 - (calendar[Calendar.MINUTE] % 5))
            }
            pickupDate = calendar.time

            hasReturnDate = arguments.containsKey("date_return")
            // The default return is the already rounded pickup plus the minimum gap, so pickupDate
            // must be set first. It is then rounded the same way.
            val dateReturn = arguments.getLong("date_return", pickupDate?.time!! + minDiffBetweenPickupReturn * 60_000)
            calendar = Calendar.getInstance()
            calendar.time = Date(dateReturn)
            if(!hasReturnDate) {
                calendar.add(Calendar.MINUTE, 5 - (calendar[Calendar.MINUTE] % 5))
            }
            returnDate = calendar.time
        }


        return contentView
    }

    override fun onStart() {
        super.onStart()
        if(dialog != null){
            // This lets the user dismiss the sheet by tapping outside it or pressing back.
            this.setCancelable(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvSelectTime.typeface = Fonts.getRegularTypeface(requireContext())
        tvPickupTime.typeface = Fonts.getRegularTypeface(requireContext())
        tvReturnTime.typeface = Fonts.getRegularTypeface(requireContext())
        buttonContinue.typeface = Fonts.getRegularTypeface(requireContext())
        buttonClear.typeface = Fonts.getRegularTypeface(requireContext())

        tabsPickupReturn.addTab(tabsPickupReturn.newTab().setText(R.string.pickup))
        tabsPickupReturn.addTab(tabsPickupReturn.newTab().setText(R.string.return_label))

        // Switching tabs only changes which date the picker edits and reloads its limits; both
        // dates are kept.
        tabsPickupReturn.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (getView() != null) {
                    tab?.let {
                        selectedTab = it.position
                        updatePickerLimits()
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // When default_selection is the return tab, this fires onTabSelected. The pickup tab is
        // already selected by the first addTab, so selecting it here does not fire onTabSelected,
        // which is why updatePickerLimits is also called below.
        val tab = tabsPickupReturn.getTabAt(selectedTab)
        tab?.select()

        ivCross.setOnClickListener {
            dismiss()
        }

        updatePickerLimits()

        pickupDate?.let {
            tvPickupTime.text = dateFormat.format(it)
        }

        returnDate?.let {
            tvReturnTime.text = dateFormat.format(it)
        }

        singleDateTimePicker.setTypeface(Fonts.getRegularTypeface(requireContext()))
        // The five-minute step matches the rounding applied to default times in onCreateView.
        singleDateTimePicker.setStepSizeMinutes(5)
        singleDateTimePicker.addOnDateChangedListener(object : SingleDateAndTimePicker.OnDateChangedListener {
            override fun onDateChanged(displayed: String?, date: Date?) {
                updateSelectedTime(date)
            }
        })
        // Continue works in two stages. On the pickup tab it checks the minimum lead time and then
        // moves to the return tab. On the return tab it checks the gap from pickup and only then
        // reports both dates with confirmed true.
        buttonContinue.setOnClickListener {
            val minPickupTime = Date(System.currentTimeMillis() + minCurrentTimeDiff * 60_000)
            // Example: with a 60-minute gap and pickup at 10:00, any return earlier than 11:00
            // shows the return message instead of finishing.
            val minReturnTime = Date((pickupDate ?: minPickupTime).time + minDiffBetweenPickupReturn * 60_000)
            if (selectedTab == pickupTab && minPickupTime.after(pickupDate)) {
                showPickupMinTimeMessage()
            } else if(selectedTab == returnTab && minReturnTime.after(returnDate)) {
                showReturnMinTimeMessage()
            } else if (selectedTab == pickupTab) {
                selectedTab = returnTab
                val tab = tabsPickupReturn.getTabAt(selectedTab)
                tab?.select()
            } else {
                callback?.onDateTimeSelected(pickupDate, returnDate, true)
                dismiss()
            }
        }

        buttonClear.setOnClickListener {
            // Clear reports no dates but still passes confirmed as true, which lets the host reset
            // its selection.
            callback?.onDateTimeSelected(null, null, true)
            dismiss()
        }
        // The Clear button appears only when at least one time was preset by the caller.
        buttonClear.visibility = if(hasPickupDate || hasReturnDate) View.VISIBLE else View.GONE
    }

    /**
     * Reconfigures the shared picker for the active tab. For pickup, the range spans maxLimitDays
     * from now, with a floor of now plus minCurrentTimeDiff. For return, the range spans
     * maxLimitDaysReturn, with a floor of pickup plus the required gap. Each branch also loads
     * that tab's date as the picker's default.
     */
    private fun updatePickerLimits() {
        if (getView() != null) {
            if (selectedTab == returnTab) {
                val maxDateReturn: Calendar = Calendar.getInstance()
                maxDateReturn.add(Calendar.DAY_OF_MONTH, maxLimitDaysReturn)

                singleDateTimePicker.setDayCount(maxLimitDaysReturn)
                singleDateTimePicker.setDefaultDate(returnDate)
                singleDateTimePicker.setMaxDate(maxDateReturn.time)
                // The return floor follows the current pickupDate, so choosing a later pickup
                // raises the earliest return the next time this tab is opened.
                singleDateTimePicker.setMinDate(Date(pickupDate!!.time + minDiffBetweenPickupReturn * 60_000))
            } else {
                val maxDate: Calendar = Calendar.getInstance()
                maxDate.add(Calendar.DAY_OF_MONTH, maxLimitDays)
                singleDateTimePicker.setDayCount(maxLimitDays)
                singleDateTimePicker.setDefaultDate(pickupDate)
                singleDateTimePicker.setMaxDate(maxDate.time)
                singleDateTimePicker.setMinDate(Date(System.currentTimeMillis() + minCurrentTimeDiff * 60_000))
            }
        }
    }

    /**
     * Builds the lead-time toast from minCurrentTimeDiff by splitting it into whole hours and
     * remaining minutes. Plural words are used only when a count is above 1. For example, 90 gives
     * 1 hour 30 minutes, 45 gives 45 minutes, and 120 gives 2 hours with the minutes part left
     * out.
     */
    private fun showPickupMinTimeMessage() {
        if (getView() != null) {
            val sb = StringBuilder(getString(R.string.pickup_should_be_appx_x_from_now))
            sb.append(" ")
            val totalMinutes = minCurrentTimeDiff
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            if (hours > 0) {
                sb.append(hours)
                sb.append(" ").append(getString(if (hours > 1) R.string.hours else R.string.hour2))
                if (minutes > 0) {
                    sb.append(" ").append(minutes).append(" ").append(getString(if (minutes > 1) R.string.minutes else R.string.minute))
                }
            } else {
                sb.append(minutes)
                sb.append(" ").append(getString(if (minutes > 1) R.string.minutes else R.string.minute))

            }
            sb.append(" ").append(getString(R.string.from_now))
            Utils.showToast(requireContext(), sb.toString())
        }
    }

    /**
     * Uses the same hour-and-minute wording as showPickupMinTimeMessage, but for
     * minDiffBetweenPickupReturn and ending with the after-pickup text.
     */
    private fun showReturnMinTimeMessage() {
        if (getView() != null) {
            val sb = StringBuilder(getString(R.string.return_should_be_appx_x_after_pickup))
            sb.append(" ")
            val totalMinutes = minDiffBetweenPickupReturn
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60
            if (hours > 0) {
                sb.append(hours)
                sb.append(" ").append(getString(if (hours > 1) R.string.hours else R.string.hour2))
                if (minutes > 0) {
                    sb.append(" ").append(minutes).append(" ").append(getString(if (minutes > 1) R.string.minutes else R.string.minute))
                }
            } else {
                sb.append(minutes)
                sb.append(" ").append(getString(if (minutes > 1) R.string.minutes else R.string.minute))

            }
            sb.append(" ").append(getString(R.string.after_pickup))
            Utils.showToast(requireContext(), sb.toString())
        }
    }

    /**
     * This runs on every picker change. A null date is ignored, and the new value goes to
     * returnDate or pickupDate depending on the tab open at that moment.
     */
    private fun updateSelectedTime(date: Date?) {
        if (getView() != null) {
            date?.let {
                if (selectedTab == returnTab) {
                    returnDate = it
                    tvReturnTime.text = dateFormat.format(it)

                } else {
                    pickupDate = date
                    tvPickupTime.text = dateFormat.format(it)
                }
            }
        }
    }

    companion object {

        /**
         * Dates are stored only when non-null, because onCreateView treats a present key as a
         * preset. The ints are always stored and override the field defaults, and defaultSelection
         * is matched against 0 for pickup and 1 for return.
         */
        fun newInstance(pickupDate: Date?, returnDate: Date?, maxLimitDays: Int,
                        maxLimitDaysReturn: Int, minDiffTime: Int, minDiffTimeReturn: Int, defaultSelection: Int): PickupReturnTimeSelectionDialog {
            val dialog = PickupReturnTimeSelectionDialog()
            val args = Bundle()
            pickupDate?.let {
                args.putLong("date", pickupDate.time)
            }
            returnDate?.let {
                args.putLong("date_return", returnDate.time)
            }
            args.putInt("max_limit_days", maxLimitDays)
            args.putInt("max_limit_days_return", maxLimitDaysReturn)
            args.putInt("min_current_time_diff", minDiffTime)
            args.putInt("min_diff_between_pickup_return", minDiffTimeReturn)
            args.putInt("default_selection", defaultSelection)
            dialog.arguments = args
            return dialog
        }
    }

}
