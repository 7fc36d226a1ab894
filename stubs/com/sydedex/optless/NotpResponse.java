// Stand-in for com.sydedex.optless.NotpResponse (the chat SDK's WhatsApp sign-in, not served)
package com.sydedex.optless;

public class NotpResponse {
	String userName;
	Mobile userMobile;

	public String getUserName() { return userName; }

	public Mobile getUserMobile() { return userMobile; }

	public static class Mobile {
		String countryCode, phoneNumber;

		public String getCountryCode() { return countryCode; }

		public String getPhoneNumber() { return phoneNumber; }
	}
}
