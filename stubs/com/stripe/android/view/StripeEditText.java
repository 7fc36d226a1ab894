// Stand-in for com.stripe.android.view.StripeEditText (Stripe Android SDK, not served)
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class StripeEditText extends AppCompatEditText {
	public StripeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
