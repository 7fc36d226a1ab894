/*
 * Shows a leaderboard that is passed in as a serialized argument. onCreateView reads that
 * argument, binds the views, moves the current user's entry into the header views, and then either
 * fills the list or shows the empty layout. extractCurrentEntry must run before refreshList,
 * because it sets hasCurrentEntry and removes the user's row from the shared entries list that
 * refreshList reads. Tapping the bonus card asks the hosting activity to load the next leaderboard
 * item, and onDestroy releases the views that ASSL scaled.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.LeaderboardCampaignResponse;
import product.clicklabs.jugnoo.promotion.PartnerTypesActivity;
import product.clicklabs.jugnoo.promotion.adapters.LeaderboardItemsAdapterNew;
import product.clicklabs.jugnoo.promotion.parttimepartner.PartTimePartnerActivity;
import product.clicklabs.jugnoo.retrofit.model.LeaderboardResponse;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class ReferralLeaderboardFragmentNew extends Fragment {

    private View rootView;
    private LinearLayout contentLayout, emptyLayout;
    private ImageView backButton;
    private CardView ctaCard;

    private RecyclerView recyclerView;
    private LeaderboardItemsAdapterNew adapter;
    LeaderboardResponse response;

    TextView leaderRank, leaderName, leaderScore;

    Boolean hasCurrentEntry = false;


    /**
     * Stores the response under the key "leaderBoardCompaignData". onCreateView reads it back by
     * that exact spelling, so both places must change together.
     */
    public static ReferralLeaderboardFragmentNew newInstance(LeaderboardResponse leaderboardResponse) {
        ReferralLeaderboardFragmentNew fragment = new ReferralLeaderboardFragmentNew();
        final Bundle args = new Bundle();
        args.putSerializable("leaderBoardCompaignData", leaderboardResponse);
        fragment.setArguments(args);
        return fragment;
    }


    private void refreshList() {
        // Because && binds tighter than ||, the list is shown when the response has entries or
        // when a current-user entry was pulled out. For example, a response whose only entry is
        // the current user has an empty list after extraction, but hasCurrentEntry is true, so the
        // header row and the CTA card stay visible instead of the empty layout.
        if (response != null && response.getEntries().size() != 0 || hasCurrentEntry) {
            ArrayList<LeaderboardCampaignResponse> leaderboardCampaignResponseArrayList = response.getEntries();
            recyclerView.setVisibility(View.VISIBLE);
            ctaCard.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // A new adapter is built on each call over the already-trimmed entries list, with an
            // empty callback implementation.
            adapter = new LeaderboardItemsAdapterNew(leaderboardCampaignResponseArrayList, requireActivity(), R.layout.list_item_lb_entry, new
                    LeaderboardItemsAdapterNew.Callback() {

                    });
            recyclerView.setAdapter(adapter);
        } else {
            ArrayList<LeaderboardCampaignResponse> leaderboardCampaignResponseArrayList = new ArrayList<>();


            // With no data, the empty layout takes the place of both the list and the CTA card.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ctaCard.setVisibility(View.GONE);

        }


    }

    // Shows the current user's entry in the header views and takes it out of the list
    private void extractCurrentEntry() {
        if (response != null && response.getEntries().size() != 0) {
            // Checks every entry against isCurrentUser == 1, and each match overwrites the header
            // texts.
            for (int i = 0; i < response.getEntries().size(); i++) {
                if (response.getEntries().get(i).getIsCurrentUser() == 1) {
                    hasCurrentEntry = true;
                    leaderName.setText(response.getEntries().get(i).getName());
                    leaderScore.setText(String.valueOf(response.getEntries().get(i).getScore()));
                    // A rank of -1 is shown as a dash rather than as the number.
                    if (response.getEntries().get(i).getRank() == -1)
                        leaderRank.setText("-");
                    else
                        leaderRank.setText(String.valueOf(response.getEntries().get(i).getRank()));
                    // The current user's row leaves the shared list, so the adapter built later in
                    // refreshList does not show it a second time.
                    response.getEntries().remove(i);
                }
            }
        } else {
            // The flag is cleared only when there are no entries at all. If entries exist but none
            // belongs to the current user, it keeps its earlier value, which starts as false.
            hasCurrentEntry = false;
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_referral_leaderboard_new, container, false);


        if (getArguments() != null) {
            // A missing key leaves response null. extractCurrentEntry then clears hasCurrentEntry,
            // and refreshList falls through to the empty layout.
            response = getArguments().containsKey("leaderBoardCompaignData") ? (LeaderboardResponse) getArguments().getSerializable("leaderBoardCompaignData") : null;

        }

        contentLayout = rootView.findViewById(R.id.rlContent);
        emptyLayout = rootView.findViewById(R.id.rlErrorMessage);
        // Any exception from the ASSL scaling is printed and swallowed, so the rest of the view
        // still gets built.
        try {
            if (contentLayout != null) {
                new ASSL(requireActivity(), contentLayout, 1134, 720, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        backButton = rootView.findViewById(R.id.ivBackButton);
        leaderRank = rootView.findViewById(R.id.tvLeaderRank);
        leaderName = rootView.findViewById(R.id.tvLeaderName);
        leaderScore = rootView.findViewById(R.id.tvLeaderPoints);
        ctaCard = rootView.findViewById(R.id.cardBonusRegister);


        ((TextView) rootView.findViewById(R.id.tvLbPageTitle)).setTypeface(Fonts.getRegularTypeface(requireActivity()));
        ((TextView) rootView.findViewById(R.id.tvHelpNavailListHeading)).setTypeface(Fonts.getRegularTypeface(requireActivity()));
        ((TextView) rootView.findViewById(R.id.tvHelpNavailTitle)).setTypeface(Fonts.getRegularTypeface(requireActivity()));


        recyclerView = rootView.findViewById(R.id.recyclerViewListEntries);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);


        // The order matters: extraction fills the header and sets the flag that refreshList tests.
        extractCurrentEntry();
        refreshList();


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().onBackPressed();
            }
        });

        ctaCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only these two host types react; in any other activity the tap does nothing.
                if (requireContext() instanceof PartnerTypesActivity) {
                    ((PartnerTypesActivity) requireContext()).loadLeaderboardItem();
                } else if (requireContext() instanceof PartTimePartnerActivity) {
                    ((PartTimePartnerActivity) requireContext()).fetchLeaderboardItem();

                }
            }
        });


        return rootView;


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the same layout that ASSL was given in onCreateView.
        ASSL.releaseViews(contentLayout);
        System.gc();
    }
}
