// Stand-in for com.sydedex.retrofit.CommonParams (the chat SDK, not served)
package com.sydedex.retrofit;

import java.util.HashMap;

public class CommonParams {
	private final HashMap<String, Object> map = new HashMap<>();

	public HashMap<String, Object> getMap() { return map; }

	public static class Builder {
		private final CommonParams params = new CommonParams();

		public Builder add(String key, Object value) {
			params.map.put(key, value == null ? "" : value.toString());
			return this;
		}

		public CommonParams build() { return params; }
	}
}
