// Stand-in for com.tokenautocomplete.FilteredArrayAdapter (the served versions need the old support library): filters the objects with keepObject
package com.tokenautocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {
	private final List<T> originalObjects;

	public FilteredArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, new ArrayList<>(objects));
		originalObjects = objects;
	}

	protected abstract boolean keepObject(T obj, String mask);

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<T> kept = new ArrayList<>();
				for (T o : originalObjects) {
					if (constraint == null || constraint.length() == 0 || keepObject(o, constraint.toString())) kept.add(o);
				}
				FilterResults results = new FilterResults();
				results.values = kept;
				results.count = kept.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				clear();
				addAll((List<T>) results.values);
				notifyDataSetChanged();
			}
		};
	}
}
