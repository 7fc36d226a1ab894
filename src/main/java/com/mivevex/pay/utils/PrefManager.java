/*
 * Wraps a private SharedPreferences file for the pay tutorial. isFirstTimeLaunch returns true
 * while the key is absent; this class only reads the key.
 */
package com.mivevex.pay.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The pay tutorial's own preferences. */
public class PrefManager {

	private static final String PREF_NAME = "mivevex_pay_tutorial";
	private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

	private final SharedPreferences pref;

	public PrefManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean isFirstTimeLaunch() {
		return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
	}
}
