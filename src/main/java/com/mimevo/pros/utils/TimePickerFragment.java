/*
 * Shows a time picker dialog that starts at the current time, optionally moved forward by a minute
 * count from the fragment's arguments, and passes the chosen time to a listener given at show
 * time. Use showWithListener so the listener is stored before the dialog exists. onCreateDialog
 * makes this fragment the dialog's callback, and onTimeSet passes the hour and minute on. The
 * listener lives only in a field, so a fragment rebuilt by the system has none, and onTimeSet then
 * does nothing.
 */
package com.mimevo.pros.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;

import product.clicklabs.jugnoo.R;

public class TimePickerFragment extends DialogFragment
		implements TimePickerDialog.OnTimeSetListener {

	private TimePickerDialog.OnTimeSetListener timeSetListener;

	public void showWithListener(FragmentManager fm, String tag, TimePickerDialog.OnTimeSetListener timeSetListener){
		this.timeSetListener = timeSetListener;
		super.show(fm, tag);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time, optionally shifted by extra minutes, as the default values for the picker
        final Calendar c = Calendar.getInstance();
		// Arguments are optional, so getArguments() may return null here.
		if(getArguments() != null && getArguments().containsKey("additonal_time_minutes")){
			// Calendar.add rolls the time over the hour and the day, so 23:50 plus 30 gives hour 0
			// and minute 20.
			c.add(Calendar.MINUTE, getArguments().getInt("additonal_time_minutes"));
		}
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);


		TimePickerDialog timePickerDialog =  new TimePickerDialog(getActivity(),
				R.style.DatePickerDialogTheme, this, hour, minute,
				DateFormat.is24HourFormat(getActivity()));
		try {
			// The dialog is its own click listener, so these buttons keep the dialog's normal
			// handling, and that handling reports the picked time to onTimeSet.
			timePickerDialog.setButton(TimePickerDialog.BUTTON_POSITIVE,
					getString(R.string.ok), timePickerDialog);
			timePickerDialog.setButton(TimePickerDialog.BUTTON_NEGATIVE,
					getString(R.string.cancel), timePickerDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timePickerDialog;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour,
						  int minute) {
		// Without a listener the chosen time is dropped.
		if(timeSetListener != null){
			timeSetListener.onTimeSet(view, hour, minute);
		}
	}
}
