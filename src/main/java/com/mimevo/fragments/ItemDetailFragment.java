/*
 * Shows one menu item given by the host activity, which must implement ItemCallback and also be a
 * FreshActivity. The item's name, details and price go into text views. Add to cart raises the
 * item's count by one, saves the item in the current cart under the activity's vendor, and sends a
 * back press. newInstance stores a position in the arguments; the item itself comes from getItem.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.Item;
import product.clicklabs.jugnoo.R;

/**
 * An item of a vendor's menu in full: name, details and price, to add to the cart.
 */
public class ItemDetailFragment extends Fragment {


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_item_detail, container, false);
    setup(rootView);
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

  /** What the screen showing an item detail gives it. */
  public interface ItemCallback {
    Item getItem();

    int getAppType();

    void setTopBarTitle(String text);

    void updateToolbarForFragment(Fragment fragment);

    void clearKeyBoardStateHandler();

    void onEmptyCallback();
  }

  public static ItemDetailFragment newInstance(int position) {
    ItemDetailFragment fragment = new ItemDetailFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    fragment.setArguments(bundle);
    return fragment;
  }

  void setup(View rootView) {
    // The cast throws ClassCastException when the host does not implement ItemCallback.
    final ItemCallback callback = (ItemCallback) getActivity();
    final Item item = callback.getItem();
    // When there is no item, the views keep their layout contents and the button gets no listener.
    if (item != null) {
      ((TextView) rootView.findViewById(R.id.textViewItemName)).setText(item.getItemName());
      ((TextView) rootView.findViewById(R.id.textViewItemDetails)).setText(item.getItemDetails());
      ((TextView) rootView.findViewById(R.id.textViewItemPrice)).setText(String.valueOf(item.getPrice()));
      ((Button) rootView.findViewById(R.id.buttonAddToCart)).setOnClickListener(v -> {
        FreshActivity activity = (FreshActivity) getActivity();
        // The count is raised before saving, so the cart stores the new count; for example, an
        // item at 1 is saved with 2.
        item.addOne();
        activity.getCurrentCart().saveItem(activity.getVendor(), item);
        // This leaves the detail screen after each single add.
        activity.onBackPressed();
      });
    }
  }
}
