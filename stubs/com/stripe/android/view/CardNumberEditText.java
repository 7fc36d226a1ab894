// Stand-in for com.stripe.android.view.CardNumberEditText (Stripe Android SDK, not served)
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Returns the text without spaces or hyphens, null if empty.
 */
public class CardNumberEditText extends StripeEditText {
	public CardNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getCardNumber() {
		String digits = String.valueOf(getText()).replaceAll("[\\s-]", "");
		return digits.isEmpty() ? null : digits;
	}
}
