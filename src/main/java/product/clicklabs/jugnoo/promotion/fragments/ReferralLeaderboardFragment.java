/*
 * Shows a ranked leaderboard list built from the hosting ShareActivity's leaderboardResponse,
 * picking one of four rank lists by location (local or global) and period (daily or weekly).
 * onCreateView wires a RecyclerView to an adapter over one shared ranklist and sets the tab and
 * refresh click handlers. It then loads the global daily board. Each load clears and refills that
 * same list in place, marks or appends the current user's entry, records the selection and
 * notifies the adapter. The refresh button only asks the activity to refresh, and
 * reloadLeaderboard repeats the last recorded selection.
 */
package product.clicklabs.jugnoo.promotion.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.promotion.ShareActivity;
import product.clicklabs.jugnoo.promotion.adapters.LeaderboardItemsAdapter;
import product.clicklabs.jugnoo.retrofit.model.LeaderboardResponse;
import product.clicklabs.jugnoo.retrofit.model.Ranklist;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class ReferralLeaderboardFragment extends Fragment {

    /**
     * Which section of the response to read: getLocal() or getGlobal().
     */
    enum LBLocationType {
        LOCAL,
        GLOBAL
    }

    /**
     * Which period of a section to read: getDaily() or getWeekly(); also decides which tab is
     * highlighted.
     */
    enum LBTimeType {
        DAILY,
        WEEKLY
    }

    private View contentView;
    private LinearLayout rootLayout;
    private ShareActivity activity;

    private RecyclerView recyclerView;
    private LeaderboardItemsAdapter adapter;
    private ArrayList<Ranklist> ranklist;
    private TextView dailyTab, weeklyTab;
    private ImageView refreshButton;

    /**
     * Both stay null until the first loadLeaderboard call, which onCreateView makes; the tab
     * handlers and reloadLeaderboard reuse them.
     */
    private LBLocationType locationType;
    private LBTimeType timeType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_referral_leaderboard, container, false);
        activity = (ShareActivity) getActivity();

        rootLayout = contentView.findViewById(R.id.rootLayout);
        try {
            if (rootLayout != null) {
                new ASSL(activity, rootLayout, 1134, 720, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dailyTab = contentView.findViewById(R.id.tab_daily);
        dailyTab.setTypeface(Fonts.getRegularTypeface(activity));
        weeklyTab = contentView.findViewById(R.id.tab_weekly);
        weeklyTab.setTypeface(Fonts.getRegularTypeface(activity));
        refreshButton = contentView.findViewById(R.id.iv_refresh);

        TextView lbTitle = contentView.findViewById(R.id.leaderboard);
        lbTitle.setTypeface(Fonts.getRegularTypeface(activity));
        TextView titleRank = contentView.findViewById(R.id.text_rank);
        titleRank.setTypeface(Fonts.getRegularTypeface(activity));
        TextView titleName = contentView.findViewById(R.id.text_name);
        titleName.setTypeface(Fonts.getRegularTypeface(activity));

        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);

        ranklist = new ArrayList<>();
        // loadLeaderboard refills this list object in place rather than replacing it, then calls
        // notifyDataSetChanged on this adapter.
        adapter = new LeaderboardItemsAdapter(ranklist, activity, R.layout.list_item_lb_entry);
        recyclerView.setAdapter(adapter);

        dailyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching tabs keeps the current location and changes only the period.
                loadLeaderboard(locationType, LBTimeType.DAILY);
            }
        });

        weeklyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadLeaderboard(locationType, LBTimeType.WEEKLY);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only delegates to the activity; the list changes when reloadLeaderboard is
                // called.
                activity.refreshLeaderboard();
            }
        });

        // On this first call timeType is still null, so the daily tab styling below is applied.
        loadLeaderboard(LBLocationType.GLOBAL, LBTimeType.DAILY);
        return contentView;
    }

    private void loadLeaderboard(LBLocationType locType, LBTimeType tiType) {
        try {
            // Cleared before refilling; if a lookup below throws, the list stays empty or partly
            // filled and the finally block still shows it.
            ranklist.clear();

            if (LBTimeType.DAILY == tiType) {
                // Restyles the tabs only when the period actually changes; for example, clicking
                // Daily while Daily is shown skips this but still reloads the list.
                if (timeType != tiType) {
                    dailyTab.setBackgroundResource(R.drawable.bg_white_theme_color_bb);
                    dailyTab.setTextColor(getResources().getColor(R.color.theme_color));
                    weeklyTab.setTextColor(getResources().getColor(R.color.text_color_light));
                    weeklyTab.setBackgroundResource(R.color.white);
                }
            } else if (LBTimeType.WEEKLY == tiType) {
                if (timeType != tiType) {
                    dailyTab.setBackgroundResource(R.color.white);
                    weeklyTab.setBackgroundResource(R.drawable.bg_white_theme_color_bb);
                    weeklyTab.setTextColor(getResources().getColor(R.color.theme_color));
                    dailyTab.setTextColor(getResources().getColor(R.color.text_color_light));
                }
            }

            if (LBLocationType.LOCAL == locType) {
                if (LBTimeType.DAILY == tiType) {
                    ranklist.addAll(activity.leaderboardResponse.getLocal().getDaily().getRanklist());
                    // The user is handled after the rank list is added, so a top-ranked user can
                    // be found in it and flagged.
                    addCurrentUser(activity.leaderboardResponse.getLocal().getDaily().getUserinfo());
                } else if (LBTimeType.WEEKLY == tiType) {
                    ranklist.addAll(activity.leaderboardResponse.getLocal().getWeekly().getRanklist());
                    addCurrentUser(activity.leaderboardResponse.getLocal().getWeekly().getUserinfo());
                }
            } else if (LBLocationType.GLOBAL == locType) {
                if (LBTimeType.DAILY == tiType) {
                    ranklist.addAll(activity.leaderboardResponse.getGlobal().getDaily().getRanklist());
                    addCurrentUser(activity.leaderboardResponse.getGlobal().getDaily().getUserinfo());
                } else if (LBTimeType.WEEKLY == tiType) {
                    ranklist.addAll(activity.leaderboardResponse.getGlobal().getWeekly().getRanklist());
                    addCurrentUser(activity.leaderboardResponse.getGlobal().getWeekly().getUserinfo());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The selection is recorded even when loading fails, so a later tab click or reload
            // retries with the same location and period.
            locationType = locType;
            timeType = tiType;
            // Always notified, so the adapter reflects whatever the list holds, including an empty
            // list after a failure.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when userinfo or its rank is null. Ranks above 5 and negative ranks are
     * appended as an extra flagged row carrying Data.userData.firstName; for example, rank 12 adds
     * a row with rank 12 at the end. Ranks 0 to 5 flag the first existing entry with an equal
     * rank, so rank 3 flags the rank 3 entry, and nothing changes if no entry has that rank.
     */
    private void addCurrentUser(LeaderboardResponse.Userinfo userinfo) {
        if (userinfo != null && userinfo.getRank() != null) {
            if (userinfo.getRank() > 5) {
                // user not in top 5
                ranklist.add(new Ranklist(userinfo.getRank(), userinfo.getScore(), Data.userData.firstName, true));
            } else if (userinfo.getRank() >= 0) {
                // user in top 5
                for (int i = 0; i < ranklist.size(); i++) {
                    // Compares the boxed rank values with equals, not by reference.
                    if (ranklist.get(i).getRank().equals(userinfo.getRank())) {
                        ranklist.get(i).setIsUser(true);
                        break;
                    }
                }
            } else {
                // negative position
                ranklist.add(new Ranklist(userinfo.getRank(), userinfo.getScore(), Data.userData.firstName, true));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the root layout to ASSL.releaseViews and then requests garbage collection.
        ASSL.releaseViews(rootLayout);
        System.gc();
    }

    /**
     * Must run after onCreateView, because it uses the list, tabs and adapter created there; it
     * re-reads the host's current response for the last selection.
     */
    public void reloadLeaderboard() {
        loadLeaderboard(locationType, timeType);
    }
}
