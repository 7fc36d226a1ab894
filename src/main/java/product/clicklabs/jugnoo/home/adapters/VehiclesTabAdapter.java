/*
 * Draws one tab for each region in a horizontal RecyclerView: its title, a surge badge, and a
 * remote image with a local icon as placeholder. A tab is drawn as selected only when both its
 * vehicle type and its region id match the region held by the HomeActivity bottom panel's region
 * selector. A tap reads the tab's position from the container tag, hands it to
 * activity.selectRegion and logs an analytics event. The width of every tab is set again on each
 * bind from the current item count.
 */
package product.clicklabs.jugnoo.home.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevo.analytics.GAUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.HomeActivity;
import product.clicklabs.jugnoo.home.models.Region;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;

public class VehiclesTabAdapter extends RecyclerView.Adapter<VehiclesTabAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the list it is given, which may be null;
     * getItemCount treats null as zero tabs.
     */
    private ArrayList<Region> regions = new ArrayList<>();
    private HomeActivity activity;

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    public VehiclesTabAdapter(HomeActivity activity, ArrayList<Region> regions) {
        this.regions = regions;
        this.activity = activity;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vehicle_tab,
                parent, false);

        // Each tab's height is fixed at 125 before ASSL.scaleView is applied; bindHolder later
        // sets the width.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, (int) (125)));
        ASSL.scaleView(view);

        return new ViewHolder(view, activity);
    }


    public void bindHolder(final ViewHolder holder, final int position) {

        Region region = regions.get(position);

        holder.title.setText(region.getTitle());
        // The position is written to the tag on every bind, so the click handler reads the tab's
        // current position at click time, not the position the view was created for.
        holder.container.setTag(position);

        boolean isSelected = false;
        // Both fields must match. Two tabs with the same vehicle type but different region ids are
        // drawn as selected only for the one whose id also matches.
        if((region.getVehicleType().equals(activity.getBottomPanel().getRegionSelector().getSelectedRegion().getVehicleType()))
        && (region.getRegionId().equals(activity.getBottomPanel().getRegionSelector().getSelectedRegion().getRegionId()))){
            isSelected = true;
        } else {
            isSelected = false;
        }

        // The badge appears only for a factor strictly above 1; a factor of exactly 1.0 hides it.
        if(region.getSurgeFactor() > 1){
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        // If a colour lookup or an image load throws, the error is printed and binding goes on, so
        // the click listener and the width are still set.
        try {

            if(isSelected) {
                holder.title.setTextColor(activity.getResources().getColor(R.color.theme_color));

                holder.indicator.setBackgroundColor(activity.getResources().getColor(R.color.theme_color));

                // The selected tab shows the local selected icon until the remote selected image
                // loads into the image view.
                Picasso.with(activity)
                        .load(region.getImages().getSelectedUrl())
                        .placeholder(region.getSelectedIcon())
                        .into(holder.image);
            } else {
                // An unselected title uses a colour state list, so its colour can follow the
                // view's state, while the selected title uses one fixed theme colour.
                holder.title.setTextColor(activity.getResources().getColorStateList(R.color.text_color));

                holder.indicator.setBackgroundColor(activity.getResources().getColor(R.color.transparent));

                Picasso.with(activity)
                        .load(region.getImages().getNormalUrl())
                        .placeholder(region.getNormalIcon())
                        .into(holder.image);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the boxed Integer set in bindHolder, so the cast unboxes the
                // position.
                int pos = (int) view.getTag();

                activity.selectRegion(pos);

                try {
                    // The title is looked up by the same position. A failure is only printed, and
                    // the region has already been selected by then.
                    GAUtils.trackEvent("Rides ", "Home ", regions.get(pos).getTitle() + " Clicked ");
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // The cast to RecyclerView.LayoutParams holds only while container carries the parameters
        // the RecyclerView gives its item views.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        layoutParams.width = calculateItemWidth();
        holder.container.setLayoutParams(layoutParams);

    }

    @Override
    public int getItemCount() {
        return regions == null ? 0 : regions.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public ImageView icon, image, badge;
        public TextView title;
        public View indicator;

        public ViewHolder(View view, Activity activity) {
            super(view);
            container = (RelativeLayout) view.findViewById(R.oldid.relative);
            icon = (ImageView) view.findViewById(R.oldid.tabIcon);
            image = (ImageView) view.findViewById(R.oldid.tabImage);
            badge = (ImageView) view.findViewById(R.oldid.tabBadge);
            indicator = (View) view.findViewById(R.oldid.tabIndicator);
            title = (TextView) view.findViewById(R.oldid.tabTitle);
            // Every tab title uses the bold style of the regular typeface.
            title.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
        }
    }

    // at most four tabs share the 720px design width, but a tab is never narrower than 100px
    private int calculateItemWidth(){
        // For example, with a min ratio of 1, three tabs give 720 / 3 = 240 each, and six tabs are
        // treated as four, giving 180 each. The method runs only from bindHolder, so the count is
        // at least 1 here.
        int itemWidth = (int) ((720f / (getItemCount() > 4 ? 4 : getItemCount())) * ASSL.getMinRatio());
        int maxWidth = (int) (100f * ASSL.getMinRatio());
        return itemWidth < maxWidth ? maxWidth : itemWidth;
    }
}
