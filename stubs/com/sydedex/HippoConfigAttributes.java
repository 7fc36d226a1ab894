// Stand-in for com.sydedex.HippoConfigAttributes (the chat SDK, not served)
package com.sydedex;

public class HippoConfigAttributes {
	String environment, appKey, appType, provider, deviceToken;
	boolean showLog;
	CaptureUserData captureUserData;
	HippoColorConfig colorConfig;
	AdditionalInfo additionalInfo;

	public static class Builder {
		private final HippoConfigAttributes a = new HippoConfigAttributes();

		public Builder setEnvironment(String environment) { a.environment = environment; return this; }

		public Builder setShowLog(boolean showLog) { a.showLog = showLog; return this; }

		public Builder setAppKey(String appKey) { a.appKey = appKey; return this; }

		public Builder setAppType(String appType) { a.appType = appType; return this; }

		public Builder setCaptureUserData(CaptureUserData captureUserData) { a.captureUserData = captureUserData; return this; }

		public Builder setProvider(String provider) { a.provider = provider; return this; }

		public Builder setDeviceToken(String deviceToken) { a.deviceToken = deviceToken; return this; }

		public Builder setColorConfig(HippoColorConfig colorConfig) { a.colorConfig = colorConfig; return this; }

		public Builder setAdditionalInfo(AdditionalInfo additionalInfo) { a.additionalInfo = additionalInfo; return this; }

		public HippoConfigAttributes build() { return a; }
	}
}
