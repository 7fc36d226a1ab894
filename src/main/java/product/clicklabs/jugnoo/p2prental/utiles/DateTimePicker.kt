/*
 * Shows bottom-sheet date and time pickers on top of an AppCompatActivity and reports the choices
 * through DateTimeCallBack. A date pick goes onDatePicked → isTimeValid → onDateSelected, and it
 * can chain into the time picker. A time pick goes onTimePicked → applyTime, which joins it with
 * the stored selectedDate and reports both a display string and a UTC string. selectedDate and
 * selectedTime carry state between the two dialogs, so a time reported after a date pick uses that
 * date. The limits minTimeDiff and daysLimit come from preferences and set both the picker
 * defaults and the validation window.
 */
package product.clicklabs.jugnoo.p2prental.utiles

import android.annotation.SuppressLint
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.philliphsu.bottomsheetpickers.date.DatePickerDialog
import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog
import com.philliphsu.bottomsheetpickers.time.grid.GridTimePickerDialog
import java.util.Calendar
import java.util.Date
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.home.fragments.ScheduleRideFragment
import product.clicklabs.jugnoo.utils.DateOperations
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

/**
 * showDate and showTime pick which dialogs start() opens. timeAfterDate makes a successful date
 * pick open the time picker as well.
 */
class DateTimePicker(
    private var pActivity: AppCompatActivity,
    private var pDateTimeCallBack: DateTimeCallBack,
    private var showDate: Boolean = false,
    private var showTime: Boolean = false,
    private var timeAfterDate: Boolean = false
) {


    lateinit var mDatePicker: DatePickerDialog
    lateinit var mTimePicker: GridTimePickerDialog

    private var selectedDate: String? = null
    private var selectedTime: String? = null

    private var selectedCalendar: Calendar? = null

    /**
     * The defaults of 30 minutes and 2 days apply only until init replaces them with the stored
     * preferences, which use the same defaults.
     */
    private var minTimeDiff = 30
    private var daysLimit = 2

    /**
     * Reads the preferences through the application's current activity, not pActivity, so an
     * activity must be current when this object is built.
     */
    init {
        minTimeDiff = Prefs.with(MyApplication.getInstance().getCurrentActivity())
            .getInt("schedule_current_time_diff", 30)
        daysLimit =
            Prefs.with(MyApplication.getInstance().getCurrentActivity()).getInt("schedule_days_limit", 2)
    }

    /**
     * Captured once when the object is built, so the date dialog's first and minimum date is the
     * construction day, not the day it is shown.
     */
    private var currentCalendar = Calendar.getInstance()

    /**
     * Both listeners just forward to the private handlers, so the dialogs never touch this
     * object's state directly.
     */
    private val timeSetListener =
        BottomSheetTimePickerDialog.OnTimeSetListener { viewGroup: ViewGroup?, hourOfDay: Int, minute: Int ->
            this.onTimePicked(viewGroup, hourOfDay, minute)
        }

    private val dateSetListener = DatePickerDialog.OnDateSetListener { datePickerDialog, year, monthOfYear, dayOfMonth ->
        this.onDatePicked(datePickerDialog, year, monthOfYear, dayOfMonth)
    }

    /**
     * Date Time Operations
     */

    private fun createDatePickerDialog(): DatePickerDialog {
        val dpd = DatePickerDialog.newInstance(
            dateSetListener,
            currentCalendar.get(Calendar.YEAR),
            currentCalendar.get(Calendar.MONTH),
            currentCalendar.get(Calendar.DAY_OF_MONTH)
        )
        dpd.setMinDate(currentCalendar)

        val calendarSetMaxDate = Calendar.getInstance()
        calendarSetMaxDate.add(Calendar.MINUTE, 35)
        calendarSetMaxDate.add(Calendar.DAY_OF_MONTH, daysLimit)

        // A maximum date is applied only when selectedCalendar is non-null; otherwise the dialog
        // has no upper bound.
        selectedCalendar?.let {
            dpd.setMaxDate(it)
        }
        dpd.setAccentColor(MyApplication.getInstance().getCurrentActivity()!!.resources.getColor(R.color.theme_color))
        dpd.setHeaderColor(MyApplication.getInstance().getCurrentActivity()!!.resources.getColor(R.color.theme_color))
        dpd.setBackgroundColor(MyApplication.getInstance().getCurrentActivity()!!.resources.getColor(R.color.white))
        dpd.setHeaderTextColorUnselected(MyApplication.getInstance().getCurrentActivity()!!.resources.getColor(R.color.text_color))
        dpd.setAccentColor(MyApplication.getInstance().getCurrentActivity()!!.resources.getColor(R.color.theme_color))
        return dpd
    }

    /**
     * Builds a "date time" string, filling a missing date or time from the clock. When the time is
     * missing and incrementDiff is true, the clock moves ahead by minTimeDiff plus
     * ScheduleRideFragment.defaultTimeAddOn minutes. When both parts are present, they pass
     * through unchanged into addToDateTime with a zero-hour offset.
     */
    private fun formatDateTime(date: String?, time: String?, incrementDiff: Boolean): String {

        var date = date
        var time = time
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(time)) {
            val calendar = Calendar.getInstance()
            if (TextUtils.isEmpty(time)) {
                calendar.add(
                    Calendar.MINUTE,
                    if (incrementDiff) minTimeDiff.plus(ScheduleRideFragment.defaultTimeAddOn) else 0
                )
                time = ("${calendar.get(Calendar.HOUR_OF_DAY)}"
                        + ":" + "${calendar.get(Calendar.MINUTE)}" + ":" + "00")
            }
            // The missing date is read after the minute shift. If the shift crosses midnight, the
            // filled-in date is the next day, which keeps it matching the filled-in time.
            if (TextUtils.isEmpty(date)) {
                date =
                    "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(
                        Calendar.DAY_OF_MONTH
                    )}"
            }
        }
        return DateOperations.addToDateTime("$date $time", 0, Calendar.HOUR)
    }

    private fun createTimePickerDialog(): GridTimePickerDialog {

        val calendar = Calendar.getInstance()
        // The dialog opens at now plus minTimeDiff plus defaultTimeAddOn minutes, the same offset
        // formatDateTime uses for a missing time.
        calendar.add(Calendar.MINUTE, minTimeDiff.plus(ScheduleRideFragment.defaultTimeAddOn))

        return GridTimePickerDialog.Builder(
            timeSetListener,
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            DateFormat.is24HourFormat(MyApplication.getInstance().getCurrentActivity())
        )
            .setAccentColor(MyApplication.getInstance().getCurrentActivity()!!.resources.getColor(R.color.theme_color))
            .setBackgroundColor(MyApplication.getInstance().getCurrentActivity()!!.resources.getColor(R.color.white))
            .setHeaderTextColorUnselected(MyApplication.getInstance().getCurrentActivity()!!.resources.getColor(R.color.text_color))
            .setHeaderColor(MyApplication.getInstance().getCurrentActivity()!!.resources.getColor(R.color.theme_color))
            .build()
    }

    private fun onDatePicked(
        dialog: DatePickerDialog,
        year: Int,
        monthOfYear: Int,
        dayOfMonth: Int
    ) {
        // The picker's month is zero-based, so month index 0 becomes "1". No zero padding is
        // added, giving strings such as "Y-1-5".
        val dateTime = "$year-${monthOfYear + 1}-$dayOfMonth"

        if (isTimeValid(dateTime, null, false)) {
            selectedDate = dateTime
            pDateTimeCallBack.onDateSelected(dateTime)
            // The time dialog opens only after an accepted date, so applyTime sees the new
            // selectedDate.
            if (timeAfterDate) {
                showTimePicker()
            }
        } else {
            Utils.showToast(
                MyApplication.getInstance().getCurrentActivity(),
                MyApplication.getInstance().getCurrentActivity()!!.getString(R.string.select_time_compulsory_reason, minTimeDiff, daysLimit)
            )
        }
    }

    private fun showTimePicker() {
        // The time dialog is built once and reused, so its starting hour and minute are fixed at
        // the first show.
        if (!::mTimePicker.isInitialized) {
            mTimePicker = createTimePickerDialog()
        }
        // isAdded stops the same fragment from being shown twice while it is already on screen.
        if (!mTimePicker.isAdded) {
            mTimePicker.show(pActivity.supportFragmentManager, "timePicker")
        }

    }

    @SuppressLint("SetTextI18n")
    private fun applyTime(time: String, allowCheckValidTime: Boolean): Boolean {
        if (isTimeValid(
                selectedDate,
                time,
                allowCheckValidTime
            )
        ) {
            selectedTime = time
            val formatted = DateOperations.formatTimeOfDayOptionalHour(time, true)
            // onTimeSelected fires before the isDateAfter check below, so the callback receives
            // the time even when this method then returns false.
            pDateTimeCallBack.onTimeSelected(formatted!!)
            val finalDateTime =
                DateOperations.formatUtcDateTime12h(formatDateTime(selectedDate, selectedTime, true))

            val format =
                formatDateTime(selectedDate, selectedTime, true)

            val date = DateOperations.parseDateTime(format)

            if (DateOperations.isDateAfter(date, Date())) {
                Utils.showToast(pActivity, pActivity.getString(R.string.selected_time_should_be_in_present_or_future))
                return false
            }

            // Sends the 12-hour display form and the UTC form of the same local string held in
            // format.
            pDateTimeCallBack.onDateTimeSelected(
                finalDateTime,
                DateOperations.localToUtcDateTime(format)
            )
            return true
        } else {
            Utils.showToast(
                MyApplication.getInstance().getCurrentActivity(),
                MyApplication.getInstance().getCurrentActivity()!!.getString(R.string.select_time_compulsory_reason, minTimeDiff, daysLimit)
            )
            return false
        }
    }

    private fun onTimePicked(
        viewGroup: ViewGroup?,
        hourOfDay: Int,
        minute: Int
    ) {
        // Neither part is zero-padded, so hour 9 and minute 5 become "9:5:00".
        val dateTime = "$hourOfDay" + ":" + "$minute" + ":" + "00"
        applyTime(dateTime, false)
    }

    private fun isTimeValid(date: String?, time: String?, allowCheckValidTime: Boolean): Boolean {
        // With the flag false, every input is accepted. Both handlers above pass false, so their
        // window checks always pass.
        if (!allowCheckValidTime) return true

        //current time plus the minimum difference
        val minTimeAddedDateTime = DateOperations.addToDateTime(
                DateOperations.getCurrentDateTime(),
                minTimeDiff,
                Calendar.MINUTE
            )
        val diffInDateSelectedWithCurrent =
            DateOperations.diffDateTimeMillis(formatDateTime(date, time, true),minTimeAddedDateTime)

        //latest allowed date and time
        val newMaxDate =
                DateOperations.addToDateTime(
                    minTimeAddedDateTime,
                    daysLimit,
                    Calendar.DAY_OF_MONTH
                )
        //diff with current date with maxdays
        val diff = DateOperations.diffDateTimeMillis(formatDateTime(date, time, false), newMaxDate)


        // A time is rejected when its difference from the earliest moment is zero or negative, or
        // its difference from the latest moment is zero or positive. Both bounds are therefore
        // exclusive.
        return if (diffInDateSelectedWithCurrent <= 0 || diff >= 0) {
            false
        } else {
            true
        }
    }

    /**
     * Creates the dialog on first use, applies the optional minimum date, then shows it unless it
     * is already added.
     */
    fun showDatePicker(selectedCalendarGot: Date? = null) {

        if (!::mDatePicker.isInitialized) {
            mDatePicker = createDatePickerDialog()
        }

        setDate(selectedCalendarGot)
        if (!mDatePicker.isAdded) {
            mDatePicker.show(pActivity.supportFragmentManager, "datePicker")
        }
    }

    /**
     * A non-null date rebuilds the dialog and uses that date as its minimum. A null date resets
     * the minimum to now on the existing dialog, so mDatePicker must already have been created, as
     * showDatePicker does first.
     */
    fun setDate(dateSel: Date?): DateTimePicker {
        val calendar = Calendar.getInstance()
        if (dateSel != null) {
            calendar.time = dateSel

            mDatePicker = createDatePickerDialog()
            mDatePicker.setMinDate(calendar)
        }

        mDatePicker.setMinDate(calendar)
        return this
    }

    /**
     * Both dialogs can be requested together. With timeAfterDate alone, the time dialog waits for
     * an accepted date.
     */
    fun start() {
        if (showDate || timeAfterDate)
            showDatePicker()

        if (showTime)
            showTimePicker()
    }

}
