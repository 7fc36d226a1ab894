// Stand-in for com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog (not served): the platform time picker
package com.philliphsu.bottomsheetpickers.time;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * Shows the platform time picker; its listener gets null where the library passes the picker's
 * view.
 */
public abstract class BottomSheetTimePickerDialog extends DialogFragment {
	protected OnTimeSetListener listener;
	protected int hourOfDay, minute;
	protected boolean is24HourMode;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new TimePickerDialog(requireContext(), (view, h, m) -> listener.onTimeSet(null, h, m), hourOfDay, minute, is24HourMode);
	}

	public interface OnTimeSetListener {
		void onTimeSet(ViewGroup viewGroup, int hourOfDay, int minute);
	}
}
