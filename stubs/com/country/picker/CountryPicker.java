// Stand-in for com.country.picker.CountryPicker (country picker library, not served): picks from a small table of countries
package com.country.picker;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CountryPicker {
	/**
	 * Only these seven countries can be picked here, while the library's picker lists every
	 * country along with its flag.
	 */
	private static final List<Country> COUNTRIES = Arrays.asList(
			new Country("United Arab Emirates", "+971"), new Country("Australia", "+61"),
			new Country("Canada", "+1"), new Country("United Kingdom", "+44"), new Country("India", "+91"),
			new Country("Singapore", "+65"), new Country("United States", "+1"));
	private OnCountryPickerListener<Country> listener;

	public void showDialog(FragmentManager fragmentManager) {
		CountryPickerDialog<Country> dialog = CountryPickerDialog.newInstance("Select Country", false);
		dialog.setCountryPickerListener(listener);
		dialog.setDialogInteractionListener(new CountryPickerDialog.CountryPickerDialogInteractionListener<Country>() {
			@Override
			public List<Country> getAllCountries() {
				return COUNTRIES;
			}

			@Override
			public void sortCountries(List<Country> countries) {
				Collections.sort(countries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
			}

			@Override
			public boolean canSearch() {
				return true;
			}
		});
		dialog.show(fragmentManager, "COUNTRY_PICKER");
	}

	public static class Builder {
		private final CountryPicker picker = new CountryPicker();

		public Builder with(Context context) {
			return this;
		}

		@SuppressWarnings("unchecked")
		public Builder listener(OnCountryPickerListener listener) {
			picker.listener = listener;
			return this;
		}

		public CountryPicker build() {
			return picker;
		}
	}
}
