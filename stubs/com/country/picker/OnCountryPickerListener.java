// Stand-in for com.country.picker.OnCountryPickerListener (country picker library, not served)
package com.country.picker;

public interface OnCountryPickerListener<T> {
	void onSelectCountry(T country);
}
