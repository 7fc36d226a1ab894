// Stand-in for com.country.picker.CountryPickerDialog (country picker library, not served): a list dialog of the items its interaction listener gives
package com.country.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CountryPickerDialog<T> extends DialogFragment {
	private OnCountryPickerListener<T> listener;
	private CountryPickerDialogInteractionListener<T> interactionListener;

	public static <T> CountryPickerDialog<T> newInstance(String dialogTitle, boolean multiSelect) {
		CountryPickerDialog<T> dialog = new CountryPickerDialog<>();
		Bundle args = new Bundle();
		args.putString("dialogTitle", dialogTitle);
		dialog.setArguments(args);
		return dialog;
	}

	public void setCountryPickerListener(OnCountryPickerListener<T> listener) {
		this.listener = listener;
	}

	public void setDialogInteractionListener(CountryPickerDialogInteractionListener<T> interactionListener) {
		this.interactionListener = interactionListener;
	}

	/** Rebuilt after a rotation, the dialog has lost the listeners its caller set: it shows nothing (no list to offer). */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShowsDialog(interactionListener != null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		List<T> items = new ArrayList<>(interactionListener.getAllCountries());
		interactionListener.sortCountries(items);
		String[] labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
		return new AlertDialog.Builder(requireContext())
				.setTitle(requireArguments().getString("dialogTitle"))
				.setItems(labels, (d, which) -> {
					if (listener != null) listener.onSelectCountry(items.get(which));
				})
				.create();
	}

	public interface CountryPickerDialogInteractionListener<T> {
		List<T> getAllCountries();

		void sortCountries(List<T> countries);

		boolean canSearch();
	}
}
