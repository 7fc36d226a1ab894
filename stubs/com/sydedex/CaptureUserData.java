// Stand-in for com.sydedex.CaptureUserData (the chat SDK, not served); the user id is the one the chat server assigns, none here
package com.sydedex;

import java.util.ArrayList;

/**
 * Builds a record of the user's details; build returns the same instance each time, so later
 * builder calls still change it.
 */
public class CaptureUserData {
	String userUniqueKey, fullName, email, phoneNumber, city, lang;
	double latitude, longitude;
	boolean fetchBusinessLang;
	ArrayList<GroupingTag> userTags;
	long userId;

	public long getUserId() { return userId; }

	public static class Builder {
		private final CaptureUserData d = new CaptureUserData();

		public Builder userUniqueKey(String value) { d.userUniqueKey = value; return this; }

		public Builder fullName(String value) { d.fullName = value; return this; }

		public Builder email(String value) { d.email = value; return this; }

		public Builder phoneNumber(String value) { d.phoneNumber = value; return this; }

		public Builder city(String value) { d.city = value; return this; }

		public Builder latitude(double value) { d.latitude = value; return this; }

		public Builder longitude(double value) { d.longitude = value; return this; }

		public Builder fetchBusinessLang(boolean value) { d.fetchBusinessLang = value; return this; }

		public Builder setLang(String value) { d.lang = value; return this; }

		public Builder userTags(ArrayList<GroupingTag> value) { d.userTags = value; return this; }

		public CaptureUserData build() { return d; }
	}
}
