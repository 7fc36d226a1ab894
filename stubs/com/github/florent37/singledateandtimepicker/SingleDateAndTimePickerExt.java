// Stand-in for com.github.florent37.singledateandtimepicker.SingleDateAndTimePickerExt (not served): the picker limited to a number of days
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;

public class SingleDateAndTimePickerExt extends SingleDateAndTimePicker {
	public SingleDateAndTimePickerExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDayCount(int days) {
		setMaxDate(new java.util.Date(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000));
	}
}
