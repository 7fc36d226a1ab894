// Stand-in for com.sydedex.HippoConfig (the chat SDK, not served): keeps the configuration; no chat screens exist, so opening a chat only keeps the screen it was opened from
package com.sydedex;

import android.app.Activity;
import android.content.Context;

public class HippoConfig {
	private static HippoConfig instance;
	private HippoConfigAttributes attributes;

	public static HippoConfig getInstance() {
		if (instance == null) instance = new HippoConfig();
		return instance;
	}

	public static void initHippoConfig(Context context, HippoConfigAttributes attributes) {
		getInstance().attributes = attributes;
	}

	public static void clearHippoData(Context context) {
		getInstance().attributes = null;
	}

	public String getAppKey() {
		return attributes == null ? null : attributes.appKey;
	}

	/** The screen the last chat was opened from. */
	private Activity chatOpenedFrom;

	public Activity getChatOpenedFrom() {
		return chatOpenedFrom;
	}

	public void openChat(Activity activity, Long channelId) {
		chatOpenedFrom = activity;
	}

	public void openChatByUniqueId(Activity activity, ChatByUniqueIdAttributes attributes) {
		chatOpenedFrom = activity;
	}

	public void promotionalPopupUpdateWindow(Activity activity, Integer colorRes, PromotionalPopupCallback callback) {
	}

	public interface PromotionalPopupCallback {
		void onAction(Object object);
	}
}
