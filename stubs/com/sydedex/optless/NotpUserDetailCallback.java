// Stand-in for com.sydedex.optless.NotpUserDetailCallback (the chat SDK's WhatsApp sign-in, not served)
package com.sydedex.optless;

public interface NotpUserDetailCallback {
	void onFailure(String error);

	void onSuccess(NotpResponse userData);
}
