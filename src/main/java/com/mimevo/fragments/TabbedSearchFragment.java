/*
 * Lists the vendors of the activity's menus response whose names contain a search text, and opens
 * a vendor's menu when its row is tapped. newInstance stores the first query in the arguments.
 * setup builds the list over the results field and runs that query, and search or clearSearch
 * refill results and redraw the list later. Matching works on data the activity already holds, so
 * no request is made here.
 */
package com.mimevo.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.menus.MenusResponse;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import java.util.ArrayList;

/**
 * Searching the restaurants around by name; a restaurant found opens its menu.
 */
public class TabbedSearchFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_tabbed_search, container, false);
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

  /**
   * activity and recyclerView are set in setup, so search and clearSearch work only after the view
   * has been created.
   */
  private FreshActivity activity;
  private final ArrayList<MenusResponse.Vendor> results = new ArrayList<>();
  private RecyclerView recyclerView;

  public static TabbedSearchFragment newInstance(String query) {
    TabbedSearchFragment fragment = new TabbedSearchFragment();
    Bundle bundle = new Bundle();
    bundle.putString("query", query);
    fragment.setArguments(bundle);
    return fragment;
  }

  void setup(View rootView) {
    activity = (FreshActivity) getActivity();
    recyclerView = rootView.findViewById(R.id.recyclerViewSearch);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_delivery_row, parent, false)) {
        };
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(results.get(position).getName());
        // a restaurant found opens its menu, as a row of the restaurants list does
        holder.itemView.setOnClickListener(v -> {
          // The position is read at tap time rather than captured at bind time, so a row maps to
          // its current result after the list changes.
          MenusResponse.Vendor vendor = results.get(holder.getAdapterPosition());
          activity.setVendorAndAddress(vendor, activity.getCurrency(), Config.getClientId(activity));
          // The vendor is set on the activity first; the adapter position is then passed as the
          // menu's position, with 0 as its parent id.
          activity.getTransactionUtils().openVendorItemsFragment(activity, activity.getRootLayout(), holder.getAdapterPosition(), 0, vendor.getRestaurantId());
        });
      }

      @Override
      public int getItemCount() {
        return results.size();
      }
    });
    String query = getArguments() == null ? null : getArguments().getString("query");
    // TextUtils.isEmpty covers both a missing argument and an empty query, so the list starts
    // empty in either case.
    if (!TextUtils.isEmpty(query)) {
      search(query);
    }
  }

  /** The restaurants whose name holds the text. */
  public void search(String text) {
    results.clear();
    MenusResponse response = activity.getMenusResponse();
    // Empty text, or no response or vendor list yet, leaves results cleared.
    if (text.length() > 0 && response != null && response.getVendors() != null) {
      for (MenusResponse.Vendor vendor : response.getVendors()) {
        // Case is ignored on both sides: the text bowl matches a vendor named Corner Bowl.
        if (vendor.getName().toLowerCase().contains(text.toLowerCase())) {
          results.add(vendor);
        }
      }
    }
    recyclerView.getAdapter().notifyDataSetChanged();
  }

  public void clearSearch() {
    search("");
  }
}
