/*
 * Shows a multi-choice list built from the categories the callback returns, with each box
 * prechecked from that category's selected flag. Ticking a box writes straight into the category
 * object, so the change stays even if the dialog is closed without OK. OK then collects the
 * selected categories in list order and passes them to onCategoriesSelected.
 */
package com.mimevo.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.mimevo.datastructure.AnywhereCategory;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;

/**
 * The anywhere categories to choose from, several at a time; the chosen ones go back to the callback.
 */
public class AnywhereSelectCategoryDialog {

    public interface Callback {
        ArrayList<AnywhereCategory> getCategories();

        void onCategoriesSelected(ArrayList<AnywhereCategory> selectedCategories);
    }

    private final Activity activity;
    private final Callback callback;

    public AnywhereSelectCategoryDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        // getCategories is called once, and the clicks change these same objects, so names, checks
        // and categories line up by index.
        final ArrayList<AnywhereCategory> categories = callback.getCategories();
        String[] names = new String[categories.size()];
        boolean[] checked = new boolean[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName();
            checked[i] = categories.get(i).isSelected();
        }
        new AlertDialog.Builder(activity)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> categories.get(which).setSelected(isChecked))
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Rebuilt from the category flags rather than the checked array; for example,
                    // categories A, B and C with only B ticked give [B].
                    ArrayList<AnywhereCategory> selected = new ArrayList<>();
                    for (AnywhereCategory category : categories) {
                        if (category.isSelected()) {
                            selected.add(category);
                        }
                    }
                    callback.onCategoriesSelected(selected);
                })
                .show();
    }
}
