/*
 * Lists pros services and opens checkout for the tapped one. setup installs an inline adapter over
 * the services list, then calls fetchProsData. fetchProsData asks GET_ALL_PRODUCTS for the pros
 * client's products at the activity's location. The reply is handed to the activity, flattened
 * from its categories into services, and the list is redrawn. A tap passes the bound SubItem to
 * openProsCheckoutFragment.
 */
package com.mimevo.pros.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.Category;
import com.mimevo.retrofit.model.ProductsResponse;
import com.mimevo.retrofit.model.SubItem;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.config.Config;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pros (home services) home of the delivery app: the services of the user's city; a tap books one.
 */
public class ProsHomeFragment extends Fragment {

  /**
   * The one list that both the adapter and the fetch callback use. It is final so the adapter
   * always reads the same instance, which each fetch clears and refills.
   */
  private final ArrayList<SubItem> services = new ArrayList<>();
  private RecyclerView recyclerView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_pros_home, container, false);
    // setup also starts the first fetch, so the list fills in after the view is returned.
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

  void setup(View rootView) {
    FreshActivity activity = (FreshActivity) getActivity();
    recyclerView = rootView.findViewById(R.id.rvProsServices);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass. Each row is the platform's
        // single-line layout with its text1 view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubItem service = services.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(service.getSubItemName());
        // The listener captures the SubItem bound at this position, so a tap opens checkout for
        // exactly that service.
        holder.itemView.setOnClickListener(v -> activity.getTransactionUtils().openProsCheckoutFragment(activity, activity.getRootLayout(), service));
      }

      @Override
      public int getItemCount() {
        return services.size();
      }
    });
    // The first load runs without a loader.
    fetchProsData(false);
  }

  /** The pros services of the user's city: the products of the pros client. */
  public void fetchProsData(boolean showLoader) {
    FreshActivity activity = (FreshActivity) getActivity();
    HashMap<String, String> params = new HashMap<>();
    params.put("access_token", Data.userData.accessToken);
    // The location comes from the activity, so the products match wherever the activity currently
    // places the user.
    params.put("latitude", String.valueOf(activity.getLatLng().latitude));
    params.put("longitude", String.valueOf(activity.getLatLng().longitude));
    params.put("client_id", Config.getProsClientId());
    new ApiCommon<ProductsResponse>(activity).showLoader(showLoader).execute(params, ApiName.GET_ALL_PRODUCTS,
        new APICommonCallback<ProductsResponse>() {
          @Override
          public void onSuccess(ProductsResponse productsResponse, String message, int flag) {
            // The whole reply is stored on the activity before the local list is rebuilt.
            activity.setProducts(productsResponse);
            // Clearing first keeps a repeated fetch from duplicating rows.
            services.clear();
            // Categories are flattened in reply order. For example, categories with 2 and 3 sub
            // items give 5 rows: the first category's items, then the second's.
            for (Category category : productsResponse.getCategories()) {
              services.addAll(category.getSubItems());
            }
            // Redraws every row, since the list was rebuilt as a whole.
            recyclerView.getAdapter().notifyDataSetChanged();
          }

          @Override
          public boolean onError(ProductsResponse productsResponse, String message, int flag) {
            // Returns false and leaves the list as it was.
            return false;
          }
        });
  }
}
