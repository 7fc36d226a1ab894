// Stand-in for com.savvi.rangedatepicker.CalendarPickerView (not served): the platform calendar; in range mode a second tap ends the range
package com.savvi.rangedatepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Keeps a selected-date list over the platform calendar: a tap starts a new selection, and in
 * RANGE mode a later tap after one chosen day adds each following day up to it; init ignores the
 * month formatter.
 */
public class CalendarPickerView extends CalendarView {
	private final List<Date> selectedDates = new ArrayList<>();
	private SelectionMode mode = SelectionMode.SINGLE;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnDateChangeListener((view, year, month, day) -> select(new Calendar.Builder().setDate(year, month, day).build().getTime()));
	}

	public FluentInitializer init(Date minDate, Date maxDate, SimpleDateFormat monthFormatter) {
		setMinDate(minDate.getTime());
		setMaxDate(maxDate.getTime());
		selectedDates.clear();
		return new FluentInitializer();
	}

	public void scrollToDate(Date date) {
		setDate(date.getTime(), false, true);
	}

	public List<Date> getSelectedDates() {
		return selectedDates;
	}

	public Date getSelectedDate() {
		return selectedDates.isEmpty() ? null : selectedDates.get(0);
	}

	private void select(Date date) {
		if (mode == SelectionMode.RANGE && selectedDates.size() == 1 && date.after(selectedDates.get(0))) {
			Calendar day = Calendar.getInstance();
			day.setTime(selectedDates.get(0));
			for (day.add(Calendar.DATE, 1); !day.getTime().after(date); day.add(Calendar.DATE, 1)) selectedDates.add(day.getTime());
		} else {
			selectedDates.clear();
			selectedDates.add(date);
		}
	}

	public enum SelectionMode {
		SINGLE, RANGE
	}

	public class FluentInitializer {
		public FluentInitializer inMode(SelectionMode mode) {
			CalendarPickerView.this.mode = mode;
			return this;
		}
	}
}
