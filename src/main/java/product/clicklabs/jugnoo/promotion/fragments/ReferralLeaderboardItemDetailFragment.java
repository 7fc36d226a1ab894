/*
 * Lists the entries of one leaderboard item in a RecyclerView. The item arrives either in the
 * arguments from newInstance or through setItem from the host. onViewCreated prefers an item
 * already set and otherwise reads the argument. setItem builds the adapter only when the list view
 * exists and the item has entries, so a call made before the view exists only stores the item for
 * onViewCreated.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.promotion.adapters.LeaderboardItemsAdapterNew;
import product.clicklabs.jugnoo.retrofit.model.LeaderboardItemResponse;

/** The entries of one leaderboard item. */
public class ReferralLeaderboardItemDetailFragment extends Fragment {

    private LeaderboardItemResponse item;
    private RecyclerView recyclerView;

    public static ReferralLeaderboardItemDetailFragment newInstance(LeaderboardItemResponse item) {
        ReferralLeaderboardItemDetailFragment fragment = new ReferralLeaderboardItemDetailFragment();
        Bundle args = new Bundle();
        // putSerializable requires LeaderboardItemResponse to be Serializable.
        args.putSerializable("item", item);
        fragment.setArguments(args);
        return fragment;
    }

    public ReferralLeaderboardItemDetailFragment() {
        super(R.layout.fragment_referral_leaderboard_item_detail);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.ivBack).setOnClickListener(v -> requireActivity().onBackPressed());
        recyclerView = view.findViewById(R.id.rvItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // An item given through setItem wins over the argument, so a newer item survives view
        // recreation within the same fragment instance.
        setItem(item != null ? item : (LeaderboardItemResponse) requireArguments().getSerializable("item"));
    }

    public void setItem(LeaderboardItemResponse item) {
        this.item = item;
        // With a null item or a null entry list, any adapter already set stays in place.
        if (recyclerView != null && item != null && item.getItems() != null) {
            // Each call creates a new adapter, which replaces the old one in full.
            recyclerView.setAdapter(new LeaderboardItemsAdapterNew(item.getItems(), requireActivity(), R.layout.list_item_lb_entry,
                    new LeaderboardItemsAdapterNew.Callback() {
                    }));
        }
    }
}
