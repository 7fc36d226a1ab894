// Stand-in for com.sydedex.ChatByUniqueIdAttributes (the chat SDK, not served)
package com.sydedex;

import java.util.ArrayList;

/**
 * Its builder fills and returns one shared instance, keeping the given list and array without
 * copying.
 */
public class ChatByUniqueIdAttributes {
	String transactionId, userUniqueKey, channelName;
	ArrayList<String> tags;
	String[] message;

	public static class Builder {
		private final ChatByUniqueIdAttributes a = new ChatByUniqueIdAttributes();

		public Builder setTransactionId(String value) { a.transactionId = value; return this; }

		public Builder setUserUniqueKey(String value) { a.userUniqueKey = value; return this; }

		public Builder setChannelName(String value) { a.channelName = value; return this; }

		public Builder setTags(ArrayList<String> value) { a.tags = value; return this; }

		public Builder setMessage(String[] value) { a.message = value; return this; }

		public ChatByUniqueIdAttributes build() { return a; }
	}
}
