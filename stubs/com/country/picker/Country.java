// Stand-in for com.country.picker.Country (country picker library, not served); the stand-in ships no flag drawables
package com.country.picker;

import product.clicklabs.jugnoo.carpool.poolride.fragments.model.response.SearchDataModel;

/** One of the picker's items, as the app's pickers (AccountActivityNew's listener) take them. */
public class Country implements SearchDataModel {
	private final String name;
	private final String dialCode;

	public Country(String name, String dialCode) {
		this.name = name;
		this.dialCode = dialCode;
	}

	public String getName() {
		return name;
	}

	public String getDialCode() {
		return dialCode;
	}

	public int getFlag() {
		return 0;
	}

	@Override
	public String toString() {
		return name + " (" + dialCode + ")";
	}
}
