package com.mimevo.adapters;

import android.view.View;

/**
 * A click inside a list row: the view clicked and the row it belongs to.
 */
public interface ItemListener {
    void onItemClick(View clickedView, View parentView);
}
