// Stand-in for com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker (not served): one wheel of the date-times from the minimum to the maximum, a step apart, and the default date among them
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {
	private static final long MINUTE = 60_000L;
	/**
	 * A single NumberPicker holds each date-time as one label, where the library shows separate
	 * wheels for the day, the hour and the minute.
	 */
	private final NumberPicker wheel;
	private final List<OnDateChangedListener> listeners = new ArrayList<>();
	private final SimpleDateFormat format = new SimpleDateFormat("EEE d MMM  HH:mm", Locale.getDefault());
	private Date minDate, maxDate, defaultDate;
	private int stepMinutes = 1;
	private Date[] dates = new Date[0];

	public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		wheel = new NumberPicker(context);
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
			for (OnDateChangedListener l : listeners) l.onDateChanged(format.format(dates[newVal]), dates[newVal]);
		});
	}

	/**
	 * The typeface is ignored here, while the library sets it on the text of its wheels.
	 */
	public void setTypeface(Typeface typeface) {
	}

	public void setMinDate(Date minDate) { this.minDate = minDate; update(); }

	public void setMaxDate(Date maxDate) { this.maxDate = maxDate; update(); }

	public void setDefaultDate(Date date) { defaultDate = date; update(); }

	public void setStepSizeMinutes(int minutes) { stepMinutes = Math.max(1, minutes); update(); }

	public void addOnDateChangedListener(OnDateChangedListener listener) { listeners.add(listener); }

	void update() {
		long step = stepMinutes * MINUTE;
		long start = minDate != null ? (minDate.getTime() + step - 1) / step * step : (defaultDate != null ? defaultDate.getTime() : System.currentTimeMillis()) / step * step;
		long end = Math.max(start, maxDate != null ? maxDate.getTime() : start + 24 * 60 * MINUTE);
		List<Date> list = new ArrayList<>();
		for (long t = start; t <= end; t += step) list.add(new Date(t));
		if (defaultDate != null && (minDate == null || !defaultDate.before(minDate)) && defaultDate.getTime() <= end) { // the default is the entry of its minute, seconds and all, so the wheel shows what it stands for
			list.removeIf(d -> d.getTime() / MINUTE == defaultDate.getTime() / MINUTE);
			list.add(defaultDate);
			list.sort(null);
		}
		dates = list.toArray(new Date[0]);
		String[] labels = new String[dates.length];
		for (int i = 0; i < labels.length; i++) labels[i] = format.format(dates[i]);
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(labels.length - 1);
		wheel.setDisplayedValues(labels);
		int selected = 0;
		while (defaultDate != null && selected < dates.length - 1 && dates[selected].before(defaultDate)) selected++;
		wheel.setValue(selected);
	}

	public interface OnDateChangedListener {
		void onDateChanged(String displayed, Date date);
	}
}
