// Stand-in for com.sydedex.HippoColorConfig (the chat SDK, not served): the colours by name
package com.sydedex;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores each colour string in a map under its setter's name, a later call for the same name
 * replacing the earlier; build returns the one instance the builder filled, and no value is
 * checked as a colour here.
 */
public class HippoColorConfig {
	final Map<String, String> colors = new HashMap<>();

	public static class Builder {
		private final HippoColorConfig c = new HippoColorConfig();

		private Builder put(String name, String color) { c.colors.put(name, color); return this; }

		public Builder hippoActionBarBg(String color) { return put("hippoActionBarBg", color); }

		public Builder hippoActionBarText(String color) { return put("hippoActionBarText", color); }

		public Builder hippoBgMessageYou(String color) { return put("hippoBgMessageYou", color); }

		public Builder hippoBgMessageFrom(String color) { return put("hippoBgMessageFrom", color); }

		public Builder hippoPrimaryTextMsgYou(String color) { return put("hippoPrimaryTextMsgYou", color); }

		public Builder hippoMessageRead(String color) { return put("hippoMessageRead", color); }

		public Builder hippoPrimaryTextMsgFrom(String color) { return put("hippoPrimaryTextMsgFrom", color); }

		public Builder hippoSecondaryTextMsgYou(String color) { return put("hippoSecondaryTextMsgYou", color); }

		public Builder hippoSecondaryTextMsgFrom(String color) { return put("hippoSecondaryTextMsgFrom", color); }

		public Builder hippoTextColorPrimary(String color) { return put("hippoTextColorPrimary", color); }

		public Builder hippoTextColorSecondary(String color) { return put("hippoTextColorSecondary", color); }

		public Builder hippoChannelDateText(String color) { return put("hippoChannelDateText", color); }

		public Builder hippoChatBg(String color) { return put("hippoChatBg", color); }

		public Builder hippoBorderColor(String color) { return put("hippoBorderColor", color); }

		public Builder hippoChatDateText(String color) { return put("hippoChatDateText", color); }

		public Builder hippoThemeColorPrimary(String color) { return put("hippoThemeColorPrimary", color); }

		public Builder hippoThemeColorSecondary(String color) { return put("hippoThemeColorSecondary", color); }

		public Builder hippoTypeMessageBg(String color) { return put("hippoTypeMessageBg", color); }

		public Builder hippoTypeMessageHint(String color) { return put("hippoTypeMessageHint", color); }

		public Builder hippoTypeMessageText(String color) { return put("hippoTypeMessageText", color); }

		public Builder hippoChannelBg(String color) { return put("hippoChannelBg", color); }

		public Builder hippoChannelItemBg(String color) { return put("hippoChannelItemBg", color); }

		public HippoColorConfig build() { return c; }
	}
}
