// Stand-in for com.philliphsu.bottomsheetpickers.time.grid.GridTimePickerDialog (not served)
package com.philliphsu.bottomsheetpickers.time.grid;

import com.philliphsu.bottomsheetpickers.time.BottomSheetTimePickerDialog;

/**
 * Builds a time picker; its colour setters are ignored, unlike the library, which applies them.
 */
public class GridTimePickerDialog extends BottomSheetTimePickerDialog {
	public static class Builder {
		private final GridTimePickerDialog dialog = new GridTimePickerDialog();

		public Builder(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
			dialog.listener = listener;
			dialog.hourOfDay = hourOfDay;
			dialog.minute = minute;
			dialog.is24HourMode = is24HourMode;
		}

		public Builder setAccentColor(int color) { return this; }

		public Builder setHeaderColor(int color) { return this; }

		public Builder setBackgroundColor(int color) { return this; }

		public Builder setHeaderTextColorUnselected(int color) { return this; }

		public GridTimePickerDialog build() { return dialog; }
	}
}
