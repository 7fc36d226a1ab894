/*
 * Binds a list of Ranklist entries into rows of a layout the caller chooses. onBindViewHolder
 * turns rank and score into text and hands them, with the name and the user flag, to the holder's
 * bind. bind fills all three TextViews and gives each the app's regular typeface, bold when the
 * flag is set. The list is stored without a copy, so changes to it show only after the caller
 * notifies the adapter.
 */
package product.clicklabs.jugnoo.promotion.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.model.Ranklist;
import product.clicklabs.jugnoo.utils.Fonts;

/** Leaderboard rows: rank, name and score; the user's own row in bold. */
public class LeaderboardItemsAdapter extends RecyclerView.Adapter<LeaderboardItemsAdapter.ViewHolder> {

    /**
     * Not copied: getItemCount and onBindViewHolder read this same list each time.
     */
    private final ArrayList<Ranklist> ranklist;
    private final Activity activity;
    /**
     * Layout resource inflated for every row. It must contain textViewRank, textViewName and
     * textViewScore, which the holder looks up.
     */
    private final int rowLayout;

    public LeaderboardItemsAdapter(ArrayList<Ranklist> ranklist, Activity activity, int rowLayout) {
        this.ranklist = ranklist;
        this.activity = activity;
        this.rowLayout = rowLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Ranklist entry = ranklist.get(position);
        holder.bind(String.valueOf(entry.getRank()), entry.getName(), String.valueOf(entry.getScore()), entry.getIsUser());
    }

    @Override
    public int getItemCount() {
        return ranklist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView rank, name, score;

        ViewHolder(View view) {
            super(view);
            rank = view.findViewById(R.id.textViewRank);
            name = view.findViewById(R.id.textViewName);
            score = view.findViewById(R.id.textViewScore);
        }

        /**
         * The style is set on every bind, not only for the user's row. Holders are recycled, so a
         * row once made bold would otherwise stay bold when it is reused for another entry.
         */
        void bind(String rankText, String nameText, String scoreText, boolean isUser) {
            Typeface typeface = Fonts.getRegularTypeface(activity);
            int style = isUser ? Typeface.BOLD : Typeface.NORMAL;
            rank.setText(rankText);
            rank.setTypeface(typeface, style);
            name.setText(nameText);
            name.setTypeface(typeface, style);
            score.setText(scoreText);
            score.setTypeface(typeface, style);
        }
    }
}
