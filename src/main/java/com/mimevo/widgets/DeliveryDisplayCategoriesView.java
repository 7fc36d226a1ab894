/*
 * Inflates a header row and a category list and binds them with ButterKnife. Clicking the header
 * opens or closes the list; picking a category writes its name into the header, hides the list and
 * hands the category to the caller's callback.
 */
package com.mimevo.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.DeliveryDisplayCategoriesAdpater;

import butterknife.ButterKnife;
import product.clicklabs.jugnoo.R;

/**
 * The delivery categories: the chosen one's name, and the list that opens under it.
 */
public class DeliveryDisplayCategoriesView extends LinearLayout {
  ImageView ivArrow;
  RecyclerView rvCategories;
  RelativeLayout layoutChooseCategory;
  TextView tvCategoryName, tvSelectCategory;

  public DeliveryDisplayCategoriesView(Context context, DeliveryDisplayCategoriesAdpater.Callback callback) {
    super(context);
    // Binding has to come first, since the next lines use rvCategories and layoutChooseCategory.
    ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_delivery_display_categories, this, true));
    rvCategories.setLayoutManager(new LinearLayoutManager(context));
    // The list hides before the callback runs, so the callback already sees it closed.
    rvCategories.setAdapter(new DeliveryDisplayCategoriesAdpater(context, category -> {
      tvCategoryName.setText(category.getCategoryName());
      rvCategories.setVisibility(View.GONE);
      callback.onCategoryClick(category);
    }, rvCategories));
    layoutChooseCategory.setOnClickListener(v -> rvCategories.setVisibility(rvCategories.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
  }
}
