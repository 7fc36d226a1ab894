// Stand-in for com.stripe.android.view.ExpiryDateEditText (Stripe Android SDK, not served): reads MM/YY, valid until that month has passed
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Returns {month, 2000 + YY}, or null when the month is outside 1 to 12, already past, or
 * unreadable.
 */
public class ExpiryDateEditText extends StripeEditText {
	public ExpiryDateEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int[] getValidDateFields() {
		String[] parts = String.valueOf(getText()).split("/");
		try {
			int month = Integer.parseInt(parts[0].trim());
			int year = 2000 + Integer.parseInt(parts[1].trim());
			java.util.Calendar now = java.util.Calendar.getInstance();
			boolean passed = year * 12 + month < now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH) + 1;
			return month >= 1 && month <= 12 && !passed ? new int[]{month, year} : null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
