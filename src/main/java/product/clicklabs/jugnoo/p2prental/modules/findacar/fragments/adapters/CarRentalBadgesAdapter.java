/*
 * RecyclerView adapter that shows feedback badges as circular images with names and lets the user
 * toggle up to five of them. The selection is kept in selectedPositions as badge ids, not
 * positions. Each row's click handler updates that list, selectedCount and primaryBadgeCount, and
 * restyles the row directly, while onBindViewHolder restyles recycled rows from the same list.
 * After every click the listener receives the clicked id and position, plus a visibility code for
 * whether any type 1 badge is selected.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.p2prental.ptpbases.models.response.FeedbackBadgesItem;

public class CarRentalBadgesAdapter extends RecyclerView.Adapter<CarRentalBadgesAdapter.viewholder> {


    /**
     * Backing list: its order defines adapter positions and its size is the item count.
     */
    ArrayList<FeedbackBadgesItem> badges;
    Activity activity;
    BadgesClickListener listener;
    /**
     * Ids of the selected badges, in the order they were picked.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();

    /**
     * Raised and lowered only by the click handler, which refuses a new selection once it reaches
     * 5.
     */
    private int selectedCount = 0;
    /**
     * Number of selected badges whose type is 1. Whether it is above zero decides the value passed
     * to onSelectionChanged.
     */
    private int primaryBadgeCount = 0;

    public CarRentalBadgesAdapter(BadgesClickListener listener, Activity activity, ArrayList<FeedbackBadgesItem> badges) {
        this.badges = badges;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Both callbacks fire after every row click. onSelectionChanged gets 0 (View.VISIBLE) or 8
     * (View.GONE).
     */
    public interface BadgesClickListener {
        void onBadgeClicked(int badgeId, int position);

        void onSelectionChanged(int badgeSize);
    }


    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_badges, parent, false);
        return new viewholder(view);
    }

    /**
     * Joins the selected ids with commas in selection order; for example, ids 3 then 7 give "3,7".
     * An empty selection gives "".
     */
    public String getSelectedBadgeIds() {
        String selectedIds = "";
        if (selectedPositions != null && selectedPositions.size() > 0) {
            String badgesIds = "";
            for (int i = 0; i < selectedPositions.size(); i++) {

                badgesIds += String.valueOf(selectedPositions.get(i)) + ",";
            }
            if (!badgesIds.equalsIgnoreCase("")) {
                // Drops the trailing comma added after the last id.
                selectedIds = badgesIds.substring(0, badgesIds.length() - 1);
            }
        }
        return selectedIds;
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        String url = badges.get(position).getImage();
        String name = badges.get(position).getName();
        // With an empty url no load is started and the image view is left as it is.
        if (!url.isEmpty()) {
            Picasso.with(activity)
                    .load(url)
                    .transform(new CircleTransform())
                    .into(holder.imageView);
        }
        holder.textView.setText(" " + name + " ");
        // Selection is looked up by badge id, so a recycled row gets its tag, border, text colour
        // and tick from selectedPositions. The click handler tests that tag.
        boolean selected = selectedPositions.contains(badges.get(position).getId());
        holder.itemView.setTag(selected ? "Clicked" : null);
        holder.border.setBackground(activity.getResources().getDrawable(selected ? R.drawable.circle_border_autos : R.drawable.background_transparent));
        holder.textView.setTextColor(activity.getResources().getColor(selected ? R.color.theme_color : R.color.black));
        holder.badgeTick.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return badges.size();
    }

    class viewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.border)
        View border;

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.textView)
        TextView textView;

        @BindView(R.id.badgeTick)
        ImageView badgeTick;

        public viewholder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At most 5 badges can be selected at a time
                    if (view.getTag() == null && selectedCount < 5) {
                        // The "Clicked" tag marks the row as selected. onBindViewHolder sets the
                        // same tag, so a rebound row toggles off on its next click.
                        view.setTag("Clicked");
                        selectedCount++;
                        border.setBackground(getAdapter().activity.getResources().getDrawable(R.drawable.circle_border_autos));
                        textView.setTextColor(getAdapter().activity.getResources().getColor(R.color.theme_color));
                        // Stores the badge id at the clicked position, not the position itself.
                        selectedPositions.add(getAdapter().badges.get(getAdapterPosition()).getId());
                        badgeTick.setVisibility(View.VISIBLE);
                        if (getAdapter().badges.get(getAdapterPosition()).getType() == 1) {
                            primaryBadgeCount++;
                        }
                    } else if (view.getTag() != null && view.getTag().equals("Clicked")) {
                        view.setTag(null);
                        selectedCount--;
                        // indexOf finds where the id sits in the list, and remove(int) then drops
                        // that entry by index. A result of -1 means the id was not in the list.
                        int removablePosition = selectedPositions.indexOf(getAdapter().badges.get(getAdapterPosition()).getId());

                        if (removablePosition >= 0) {
                            selectedPositions.remove(removablePosition);
                        }

                        border.setBackground(getAdapter().activity.getResources().getDrawable(R.drawable.background_transparent));
                        badgeTick.setVisibility(View.GONE);
                        textView.setTextColor(getAdapter().activity.getResources().getColor(R.color.black));
                        if (getAdapter().badges.get(getAdapterPosition()).getType() == 1) {
                            primaryBadgeCount--;
                        }
                    }
                    // Runs on every click, whether or not the selection changed.
                    listener.onBadgeClicked(getAdapter().badges.get(getAdapterPosition()).getId(), getAdapterPosition());
                    // Passes VISIBLE while any badge of type 1 is selected, GONE otherwise
                    listener.onSelectionChanged(primaryBadgeCount > 0 ? 0 : 8);
                }
            });
        }


        CarRentalBadgesAdapter getAdapter() {
            return CarRentalBadgesAdapter.this;
        }

    }


}
