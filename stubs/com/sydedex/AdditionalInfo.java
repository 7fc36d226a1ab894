// Stand-in for com.sydedex.AdditionalInfo (the chat SDK, not served)
package com.sydedex;

/**
 * Only stores the two flags set on its builder.
 */
public class AdditionalInfo {
	boolean hasChannelPager, hasCreateNewChat;

	public static class Builder {
		private final AdditionalInfo info = new AdditionalInfo();

		public Builder hasChannelPager(boolean value) { info.hasChannelPager = value; return this; }

		public Builder hasCreateNewChat(boolean value) { info.hasCreateNewChat = value; return this; }

		public AdditionalInfo build() { return info; }
	}
}
