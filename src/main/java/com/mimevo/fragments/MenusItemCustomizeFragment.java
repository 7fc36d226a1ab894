/*
 * Takes the item the activity holds and builds a title for each of its customizations, with a
 * check box per option labelled with the option's added price. The activity's total view always
 * shows one unit's price, and every tick change recomputes it. A tap on the activity's add-to-cart
 * bar turns the ticked boxes into one selection of quantity one, grouped by customization. That
 * selection is saved into the current cart against the activity's vendor, and the screen goes
 * back. The checkBoxes list is what both the price and the selection are read from.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.CustomizeItem;
import com.mimevo.retrofit.model.menus.CustomizeItemSelected;
import com.mimevo.retrofit.model.menus.Item;
import com.mimevo.retrofit.model.menus.ItemSelected;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Utils;
import java.util.ArrayList;

/**
 * Customising a menu item before it goes to the cart: its customizations' options, ticked; the activity's add-to-cart
 * bar shows the price of one unit with them and adds it.
 */
public class MenusItemCustomizeFragment extends Fragment {

  private FreshActivity activity;
  private Item item;
  /**
   * Every option box of every customization, in build order, each tagged with its Option.
   */
  private final ArrayList<CheckBox> checkBoxes = new ArrayList<>();

  public static MenusItemCustomizeFragment newInstance(int position) {
    MenusItemCustomizeFragment fragment = new MenusItemCustomizeFragment();
    Bundle bundle = new Bundle();
    // The position goes into the arguments under "position".
    bundle.putInt("position", position);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_menus_item_customize, container, false);
    activity = (FreshActivity) getActivity();
    // The activity must hold the item before this view is created, since every part of the screen
    // is read from it.
    item = activity.getItem();
    ((TextView) rootView.findViewById(R.id.textViewItemName)).setText(item.getItemName());
    LinearLayout options = rootView.findViewById(R.id.llCustomizeOptions);
    for (CustomizeItem customizeItem : item.getCustomizeItemList()) {
      TextView title = new TextView(activity);
      title.setText(customizeItem.getCustomizeItemName());
      options.addView(title);
      for (CustomizeItem.Option option : customizeItem.getCustomizeOptions()) {
        CheckBox checkBox = new CheckBox(activity);
        // For example, an option "Cheese" priced 20 is labelled "Cheese +" followed by 20 in the
        // app's money format.
        checkBox.setText(option.getName() + " +" + Utils.getMoneyDecimalFormat().format(option.getPrice()));
        checkBox.setTag(option);
        // Each tick or untick reprices the unit at once.
        checkBox.setOnCheckedChangeListener((button, checked) -> showTotal());
        checkBoxes.add(checkBox);
        options.addView(checkBox);
      }
    }
    // Takes over the click listener of the activity's shared add-to-cart bar for this screen.
    activity.rlAddToCart.setOnClickListener(v -> addToCart());
    // Before any tick the total is the item's own price.
    showTotal();
    ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    return rootView;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      ((FreshActivity) getActivity()).updateToolbarForFragment(this);
    }
  }

  /** One unit's price: the item's and its ticked options'. */
  private double getUnitPrice() {
    // Starts from the item price and adds each ticked option: item 100 with options 20 and 15
    // ticked gives 135.
    double price = item.getPrice();
    for (CheckBox checkBox : checkBoxes) {
      if (checkBox.isChecked()) {
        price += ((CustomizeItem.Option) checkBox.getTag()).getPrice();
      }
    }
    return price;
  }

  private void showTotal() {
    activity.tvItemTotalValue.setText(Utils.getMoneyDecimalFormat().format(getUnitPrice()));
  }

  /** One unit with the ticked options becomes a selection of the item, and the item joins the cart. */
  private void addToCart() {
    ArrayList<CustomizeItemSelected> customizations = new ArrayList<>();
    StringBuilder text = new StringBuilder();
    for (CustomizeItem customizeItem : item.getCustomizeItemList()) {
      ArrayList<Integer> ticked = new ArrayList<>();
      for (CheckBox checkBox : checkBoxes) {
        CustomizeItem.Option option = (CustomizeItem.Option) checkBox.getTag();
        // A box counts under every customization whose option list contains its Option, so the
        // grouping rests on Option equality.
        if (checkBox.isChecked() && customizeItem.getCustomizeOptions().contains(option)) {
          ticked.add(option.getId());
          // Names are joined across all customizations: ticking Cheese and then Olives gives
          // "Cheese, Olives".
          text.append(text.length() > 0 ? ", " : "").append(option.getName());
        }
      }
      // A customization with nothing ticked is left out of the selection.
      if (!ticked.isEmpty()) {
        customizations.add(new CustomizeItemSelected(customizeItem.getCustomizeId(), ticked));
      }
    }
    // Quantity 1 at the unit price computed from the boxes ticked at this moment.
    item.getItemSelectedList().add(new ItemSelected(item.getItemId(), 1, getUnitPrice(), customizations, text.toString()));
    // The item is saved to the cart only after its new selection has been added to its list.
    activity.getCurrentCart().saveItem(activity.getVendor(), item);
    activity.onBackPressed();
  }
}
