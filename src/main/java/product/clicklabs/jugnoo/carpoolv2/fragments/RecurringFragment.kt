/*
 * Lets the user pick which of the next seven days a ride repeats on and at what time, then sends
 * those times to the server. onViewCreated reads the session id and trip time from the arguments
 * and builds one RecurringDays row per day, each starting at the trip time. Row taps toggle a day
 * through onDayStateChanged. Choosing a time opens a TimePickerDialog, and onTimeSet writes its
 * result into the row at the stored position. Done requires at least one enabled row;
 * scheduleRecurringRides then posts each enabled row's date and time as UTC timestamps.
 */
package product.clicklabs.jugnoo.carpoolv2.fragments

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TimePicker

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimevo.feed.models.FeedCommonResponse
import com.mimevo.feed.ui.api.APICommonCallback
import com.mimevo.feed.ui.api.ApiCommon
import com.mimevo.feed.ui.api.ApiName

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

import kotlinx.android.synthetic.main.fragment_recurring.*

import org.json.JSONArray
import org.json.JSONException

import product.clicklabs.jugnoo.Data
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.carpoolv2.activities.MyRidesActivity
import product.clicklabs.jugnoo.carpoolv2.adapters.RecurringDayScheduleAdapter
import product.clicklabs.jugnoo.carpoolv2.model.RecurringDays
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Prefs

/**
 * Bottom sheet for repeating a ride over the coming week. Success is reported through the callback
 * given to the constructor, or to the host screen when the system recreates the sheet without one.
 */
class RecurringFragment(val callback: Callback? = null) : BottomSheetDialogFragment(), DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
    RecurringDayScheduleAdapter.ReccuringListnerer {

    /**
     * Stays null when the sheet has no arguments; it is sent as text in the session_id parameter.
     */
    private var sessionId: Int? = null
    /**
     * Copied from pendingDay in onDateSet.
     */
    private var selectedDay: Int = 0
    /**
     * Assigned in onAttach only when the host is MyRidesActivity; the done button's warning dialog
     * uses it.
     */
    private lateinit var activity: AppCompatActivity
    private var pendingDay: Int = 0
    /**
     * Current clock hour and minute, used only to preset the time pickers.
     */
    private var currentHour: Int = 0
    private var currentMinute: Int = 0
    /**
     * Year, month, hour and minute fields hold the last values returned by the date and time
     * pickers.
     */
    private var month: Int = 0
    private var year: Int = 0
    private var hour: Int = 0
    private var minute: Int = 0

    /**
     * Log tag for the weekday names written while building the rows.
     */
    private val tag = RecurringFragment::class.java.simpleName

    // super screen states variable
    private val superScreenEnabled = Prefs.with(context).getInt("super_screen_enabled", 0)
    private val superScreenMenusOnly = Prefs.with(context).getInt("super_screen_menus_only", 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recurring, container, false)
    }

    interface Callback {
        fun onScheduleSaved()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyTypefaces()
        bindClickListeners()
        if (arguments != null) {
            sessionId = arguments?.getInt("session_id")
            tripTime = arguments?.getString("trip_time")
        }
        val daySimpleDateFormat = SimpleDateFormat("EEEE")
        val dateSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // Day i is i days after today, so today itself is never offered. If today is a Friday, the
        // rows run from Saturday to the following Friday.
        for (i in 1..7) {
            val cal = GregorianCalendar()
            cal.add(Calendar.DATE, i)
            val day: String = daySimpleDateFormat.format(cal.time)
            val date = dateSimpleDateFormat.format(cal.time)
            Log.debug(tag, day)
            val recurringDay = RecurringDays().apply {
                days = day
                startDate = date
                // Despite its name, endDate holds the row's time of day; every row starts at the
                // trip time in AM/PM form.
                endDate = DateOperations.formatTimeAmPmFromDateTime(DateOperations.normalizeDateTime(tripTime))
            }
            recurringDays.add(recurringDay)
        }
        tvRideTime.text = DateOperations.formatTimeAmPmFromDateTime(DateOperations.normalizeDateTime(tripTime))
        setupDaysList(recurringDays)
    }

    private fun bindClickListeners() {
        btDone.setOnClickListener {
            // Stops at the first enabled row, since one is enough to allow scheduling.
            var hasSelectedDays = false
            for (i in recurringDays.indices) {
                val days = recurringDays[i]
                if (days.enabled) {
                    hasSelectedDays = true
                    break
                }
            }
            if (hasSelectedDays) {
                scheduleRecurringRides(requireActivity())
            } else {
                // Nothing is sent when no day is enabled.
                DialogPopup.showOneButtonMessageDialog(activity, "", "Please select atleast one recurring day")
            }
        }
    }

    private fun applyTypefaces() {
        tvRideTime.typeface = Fonts.getRegularTypeface(requireContext())
        tvDaysSchedule.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD)
        tvRideTimeText.typeface = Fonts.getRegularTypeface(requireContext())
        btDone.typeface = Fonts.getRegularTypeface(requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Other hosts leave the lateinit activity field unassigned.
        if (context is MyRidesActivity) {
            activity = context
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private var recurringDays = ArrayList<RecurringDays>()
    /**
     * Created with the fragment as its listener, so row events come back to onDayChecked and
     * onDayStateChanged.
     */
    private val scheduleAdapter = RecurringDayScheduleAdapter(this)
    private var tripTime: String? = null

    private fun setupDaysList(recurringDays: ArrayList<RecurringDays>) {
        val layoutManager = LinearLayoutManager(requireActivity())
        rvDaysWithTime.layoutManager = layoutManager
        rvDaysWithTime.isNestedScrollingEnabled = false
        rvDaysWithTime.adapter = scheduleAdapter
        // Called again after every edit, passing the whole list so the adapter redraws from
        // current state.
        scheduleAdapter.setDays(recurringDays, Data.autoData.selectedKey)
    }

    override fun onDayChecked(position: Int) {
        // The picker opens at the current time, not at the row's existing time.
        val calendar = Calendar.getInstance()
        currentHour = calendar[Calendar.HOUR_OF_DAY]
        currentMinute = calendar[Calendar.MINUTE]

        val timePickerDialog = TimePickerDialog(
            requireContext(), R.style.datePickerTheme, this, currentHour, currentMinute,
            DateFormat.is24HourFormat(requireContext())
        )
        timePickerDialog.show()
        // Saved for onTimeSet. The picker result arrives only after the user confirms, so setting
        // this after show still comes first.
        this.position = position
    }


    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        this.hour = hourOfDay
        this.minute = minute
        String.format("%02d", this.selectedDay)
        // Fields are not zero-padded, so 18 and 5 give "18:5:00", which
        // formatTimeOfDayOptionalHour reformats before it is stored on the row.
        val endDate = "$hourOfDay:$minute:00"
        val formatedDate = DateOperations.formatTimeOfDayOptionalHour(endDate, false)
        recurringDays[position].endDate = formatedDate
        scheduleAdapter.setDays(recurringDays, Data.autoData.selectedKey)
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The position is not changed here, so a time picked after a date goes to the row last
        // stored by onDayChecked or onDayStateChanged.
        selectedDay = pendingDay
        this.year = year
        this.month = month
        val calendar = Calendar.getInstance()
        currentHour = calendar[Calendar.HOUR_OF_DAY]
        currentMinute = calendar[Calendar.MINUTE]

        val timePickerDialog = TimePickerDialog(
            requireContext(), R.style.datePickerTheme, this, currentHour, currentMinute,
            DateFormat.is24HourFormat(requireContext())
        )
        timePickerDialog.show()
    }

    fun scheduleRecurringRides(activity: Activity) {
        if (MyApplication.getInstance().isOnline) {
            val params = HashMap<String, String>()
            params["access_token"] = Data.userData.accessToken
            // The request also carries the session id and a fixed API version of "v2".
            params["api_version"] = "v2"
            params["session_id"] = sessionId.toString()
            val scheduleArray = JSONArray()
            for (i in recurringDays.indices) {
                val days = recurringDays[i]
                if (days.enabled) {
                    try {
                        // The row's 12-hour time is converted to 24-hour form and joined to its
                        // yyyy-MM-dd date, then the local date-time is converted to UTC. Disabled
                        // rows are skipped, so the array holds one entry per enabled day.
                        val dateTime = days.startDate + " " + DateOperations.time12hTo24h(days.endDate)
                        scheduleArray.put(DateOperations.localToUtcDateTime(dateTime))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            // Sent as JSON array text; three enabled days give a three-element array string.
            params["scheduled_timestamps"] = scheduleArray.toString()
            ApiCommon<FeedCommonResponse>(activity).showLoader(true).showCommonErrorMessage(true).execute(
                params,
                ApiName.RECURRING_CARPOOL_RIDE,
                object : APICommonCallback<FeedCommonResponse>() {
                    override fun onSuccess(feedCommonResponse: FeedCommonResponse, message: String, flag: Int) {
                        // The sheet closes and the listener is told only after the user taps the
                        // dialog button. The constructor callback takes precedence; otherwise the
                        // activity passed in is notified if it implements Callback.
                        DialogPopup.showOneButtonDialogWithListener(activity, "", message) {
                            dismiss()
                            (callback ?: activity as? Callback)?.onScheduleSaved()
                        }
                    }

                    override fun onError(feedCommonResponse: FeedCommonResponse, message: String, flag: Int): Boolean {
                        DialogPopup.showOneButtonMessageDialog(activity, "", message)
                        return false
                    }

                })
        } else {
            // When offline, no request is made and only a message is shown.
            DialogPopup.showOneButtonMessageDialog(
                activity,
                "",
                getString(R.string.no_internet_connected_cant_complete_request)
            )
        }
    }

    private var position = 0

    /**
     * The stored flag is set to the opposite of enabled, so a row reported as enabled becomes
     * disabled and one reported as disabled becomes enabled.
     */
    override fun onDayStateChanged(position: Int, enabled: Boolean) {
        this.position = position
        if (enabled) {
            recurringDays[position].enabled = false
        } else if (!enabled) {
            recurringDays[position].enabled = true
        }
        scheduleAdapter.setDays(recurringDays, Data.autoData.selectedKey)
    }

    companion object {
        private const val REQUEST_TIME: Int = 333

        /**
         * sessionId and tripTime must be non-null, because the not-null assertions throw
         * NullPointerException otherwise.
         */
        fun newInstance(sessionId: Int?, tripTime: String?, callback: Callback): RecurringFragment {
            return RecurringFragment(callback).apply {
                val args = Bundle()
                args.putInt("session_id", sessionId!!)
                args.putString("trip_time", tripTime!!)
                this.arguments = args
            }
        }
    }
}
