// Stand-in for com.sydedex.HippoConfig (the chat SDK, not served): keeps the configuration; no chat screens exist, so opening a chat does nothing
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

	public void openChat(Activity activity, Long channelId) {
	}

	public void openChatByUniqueId(Activity activity, ChatByUniqueIdAttributes attributes) {
	}

	public void promotionalPopupUpdateWindow(Activity activity, Integer colorRes, PromotionalPopupCallback callback) {
	}

	public interface PromotionalPopupCallback {
		void onAction(Object object);
	}
}
