// Stand-in for com.facebook.accountkit.AccountKitLoginResult (Facebook Account Kit, not served)
package com.facebook.accountkit;

public interface AccountKitLoginResult {
	String getAuthorizationCode();

	AccountKitError getError();

	boolean wasCancelled();
}
