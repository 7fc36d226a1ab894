// Stand-in for com.facebook.accountkit.AccountKit (Facebook Account Kit, not served; the service was closed): no sign-in result is ever delivered
package com.facebook.accountkit;

import android.content.Intent;

public class AccountKit {
	public static AccountKitLoginResult getLoginResultFromIntent(Intent data) {
		return null;
	}
}
