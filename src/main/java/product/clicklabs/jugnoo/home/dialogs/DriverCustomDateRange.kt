/*
 * Builds and shows a non-cancelable dialog with a calendar for choosing a date range from one year
 * ago up to today, and passes the chosen dates to a Callback on Confirm. show does all the setup
 * and returns the dialog already shown, so the caller can keep or dismiss it.
 */
package product.clicklabs.jugnoo.home.dialogs

import android.app.Dialog
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import com.savvi.rangedatepicker.CalendarPickerView
import product.clicklabs.jugnoo.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DriverCustomDateRange {


    fun show(activity: FragmentActivity, callback: Callback?): Dialog {

        // custom dialog
        val dialog = Dialog(activity,
            android.R.style.Theme_Translucent_NoTitleBar)
        dialog.window!!.attributes.windowAnimations = R.style.Animations_LoadingDialogFade
        dialog.setContentView(R.layout.dialog_custom_date_range)
        val lp = dialog.window!!.attributes
        lp.dimAmount = 0.6f
        lp.gravity = Gravity.CENTER
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)


        // Adding 0 years leaves this at the current moment, so the selectable range ends today.
        val nextYear = Calendar.getInstance()
        nextYear.add(Calendar.YEAR, 0)

        val lastYear = Calendar.getInstance()
        lastYear.add(Calendar.YEAR, -1)

        val holidays = ArrayList<Date>()
        try {
            val sdf = SimpleDateFormat("dd-MM-yyyy")
            val date1 = sdf.parse("22-4-2019")
            val date2 = sdf.parse("26-4-2019")
            holidays.add(date1)
            holidays.add(date2)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Month headers use the device locale, and RANGE mode lets the user mark a start and end
        // day.
        dialog.findViewById<CalendarPickerView>(R.id.calendar_view)
                .init(lastYear.time, nextYear.time,
                        SimpleDateFormat("MMMM, yyyy", Locale.getDefault()))
                .inMode(CalendarPickerView.SelectionMode.RANGE)

        // Scrolls to today so the newest month is shown first.
        dialog.findViewById<CalendarPickerView>(R.id.calendar_view).scrollToDate(Date())






        dialog.findViewById<AppCompatButton>(R.id.buttonConfirm).setOnClickListener {
            // A non-empty selectedDates list is sent as the list; otherwise a lone selectedDate is
            // sent as a Date, and with neither the dialog closes without calling back.
            if (dialog.findViewById<CalendarPickerView>(R.id.calendar_view).selectedDates != null
                    && dialog.findViewById<CalendarPickerView>(R.id.calendar_view).selectedDates.size > 0) {
                callback?.onRangeSelected(dialog.findViewById<CalendarPickerView>(R.id.calendar_view).selectedDates)
            } else if (dialog.findViewById<CalendarPickerView>(R.id.calendar_view).selectedDate != null) {
                callback?.onRangeSelected(dialog.findViewById<CalendarPickerView>(R.id.calendar_view).selectedDate)
            }
            dialog.dismiss()
        }

        dialog.findViewById<AppCompatButton>(R.id.buttonCancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()

        return dialog
    }


    /**
     * value is Any because it may be a List of Dates or a single Date, so receivers must check the
     * type.
     */
    interface Callback {
         fun onRangeSelected(value: Any)
    }

}
