/*
 * Works like the plain leaderboard adapter but for campaign entries. A rank of -1 shows as a dash;
 * other ranks and the score show as their number text. Only the name gets the regular typeface.
 * That typeface is set once when a holder is created, since it is the same for every entry.
 */
package product.clicklabs.jugnoo.promotion.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.LeaderboardCampaignResponse;
import product.clicklabs.jugnoo.utils.Fonts;

/** A campaign leaderboard's rows: rank ("-" when unranked), name and score. */
public class LeaderboardItemsAdapterNew extends RecyclerView.Adapter<LeaderboardItemsAdapterNew.ViewHolder> {

    private final ArrayList<LeaderboardCampaignResponse> entries;
    private final Activity activity;
    private final int rowLayout;
    private final Callback callback;

    /**
     * The entries list is kept without a copy, so the adapter always shows the caller's current
     * list once notified.
     */
    public LeaderboardItemsAdapterNew(ArrayList<LeaderboardCampaignResponse> entries, Activity activity, int rowLayout, Callback callback) {
        this.entries = entries;
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LeaderboardCampaignResponse entry = entries.get(position);
        // Example: rank -1 shows "-" and rank 3 shows "3". No other value is treated specially, so
        // 0 or -2 print as numbers.
        holder.rank.setText(entry.getRank() == -1 ? "-" : String.valueOf(entry.getRank()));
        holder.name.setText(entry.getName());
        holder.score.setText(String.valueOf(entry.getScore()));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView rank, name, score;

        ViewHolder(View view) {
            super(view);
            rank = view.findViewById(R.id.textViewRank);
            name = view.findViewById(R.id.textViewName);
            score = view.findViewById(R.id.textViewScore);
            // This is set here rather than in onBindViewHolder because it does not change between
            // entries. Rank and score keep the layout's own font.
            name.setTypeface(Fonts.getRegularTypeface(activity));
        }
    }

    public interface Callback {
    }
}
