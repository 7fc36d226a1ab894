// Stand-in for com.sydedex.retrofit.APIError (the chat SDK, not served)
package com.sydedex.retrofit;

public class APIError {
	private final String message;

	public APIError(String message) {
		this.message = message;
	}

	public String getMessage() { return message; }
}
