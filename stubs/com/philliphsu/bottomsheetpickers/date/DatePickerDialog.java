// Stand-in for com.philliphsu.bottomsheetpickers.date.DatePickerDialog (not served): the platform date picker within the minimum and maximum dates
package com.philliphsu.bottomsheetpickers.date;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Shows the platform date picker within any minimum and maximum dates and passes the chosen date
 * on; the four colour setters do nothing, unlike the library.
 */
public class DatePickerDialog extends DialogFragment {
	private OnDateSetListener listener;
	private int year, month, day;
	private Calendar minDate, maxDate;

	public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
		DatePickerDialog dialog = new DatePickerDialog();
		dialog.listener = listener;
		dialog.year = year;
		dialog.month = monthOfYear;
		dialog.day = dayOfMonth;
		return dialog;
	}

	public void setMinDate(Calendar calendar) { minDate = calendar; }

	public void setMaxDate(Calendar calendar) { maxDate = calendar; }

	public void setAccentColor(int color) { }

	public void setHeaderColor(int color) { }

	public void setBackgroundColor(int color) { }

	public void setHeaderTextColorUnselected(int color) { }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireContext(),
				(view, y, m, d) -> listener.onDateSet(this, y, m, d), year, month, day);
		if (minDate != null) dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
		if (maxDate != null) dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
		return dialog;
	}

	public interface OnDateSetListener {
		void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
	}
}
