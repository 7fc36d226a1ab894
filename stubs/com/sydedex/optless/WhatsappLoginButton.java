// Stand-in for com.sydedex.optless.WhatsappLoginButton (the chat SDK's WhatsApp sign-in, not served): the sign-in is not available, a tap reports that
package com.sydedex.optless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class WhatsappLoginButton extends Button implements View.OnClickListener {
	private NotpUserDetailCallback callback;

	public WhatsappLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setResultCallback(String key, String environment, NotpUserDetailCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View view) {
		if (callback != null) callback.onFailure("WhatsApp sign-in is not available");
	}
}
