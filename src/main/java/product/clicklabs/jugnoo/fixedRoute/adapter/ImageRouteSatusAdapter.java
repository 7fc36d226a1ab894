/*
 * Lists route stops as rows that bind collapsed; tapping a row toggles it open to show its image,
 * address, status label and time. The stop ids of the current and next stops choose distinct
 * labels and icons when a row opens. Two adapter-wide flags, lastSelected and animateIcons, are
 * shared by every row, so one row's tap changes how later rows are drawn. Tapping the time view
 * starts Google Maps navigation to the stop. updateStops swaps in new data and rebinds all rows.
 */
package product.clicklabs.jugnoo.fixedRoute.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fixedRoute.model.StopDetails;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class ImageRouteSatusAdapter extends RecyclerView.Adapter<ImageRouteSatusAdapter.ViewHolder> {
    private Context context;
    private List<StopDetails> stops;
    /**
     * Compared with each stop's getStopId to pick the current-stop or next-stop treatment.
     */
    private int currentStopId, nextStopId;

    /**
     * lastSelected is set true when the current stop opens and false when the next stop opens, and
     * collapsed rows read it to pick their icon. animateIcons becomes false on the first row tap,
     * after which icon images stop changing in any row.
     */
    private Boolean lastSelected = false, animateIcons = true;

    public ImageRouteSatusAdapter(Context context, List<StopDetails> stopsImages, int currentStopId,
                                  int nextStopId) {
        this.context = context;
        this.stops = stopsImages;
        this.currentStopId = currentStopId;
        this.nextStopId = nextStopId;
    }

    /**
     * Resets the icon to 16x16 dp, then applies the open (selected) or collapsed look to the row's
     * views.
     */
    private void applyStopState(ViewHolder holder, Boolean selected, int position) {
        ViewGroup.LayoutParams originalParams = holder.iconView.getLayoutParams();
        originalParams.width = Utils.dpToPx(context, 16);
        originalParams.height = Utils.dpToPx(context, 16);
        if (selected) {


            // An open current-stop row shows the stop_trip_strt label and marks lastSelected.
            if (currentStopId == stops.get(position).getStopId()) {

                holder.statusView.setText(R.string.stop_trip_strt);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.startAnimation(holder.showAnimation);
                if (animateIcons) {
                    holder.iconView.setImageResource(R.drawable.bg_circle_theme_color);

                }
                lastSelected = true;

            } else if (nextStopId == stops.get(position).getStopId()) {


                holder.statusView.setText(R.string.next_stop);
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.startAnimation(holder.showAnimation);

                // The next stop's icon grows to 20x24 dp, but only while animateIcons is still
                // true.
                if (animateIcons) {

                    holder.iconView.setImageResource(R.drawable.ic_drop_new_grad);
                    originalParams.width = Utils.dpToPx(context, 20);
                    originalParams.height = Utils.dpToPx(context, 24);

                }
                lastSelected = false;

            } else {
                holder.statusView.setVisibility(View.GONE);

            }

            // These heights are raw pixels, not dp: 600 when open and 100 when collapsed.
            holder.dotsView.getLayoutParams().height = 600;
            holder.dotsView.setImageResource(R.drawable.ic_dots_5);
            holder.stopImage.setVisibility(View.VISIBLE);
            holder.stopImage.startAnimation(holder.showAnimation);
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.startAnimation(holder.showAnimation);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.startAnimation(holder.showAnimation);
            holder.connectorView.startAnimation(holder.showAnimation);
            holder.nameView.setTypeface(Fonts.getRegularTypeface(context), Typeface.BOLD);
            holder.iconView.setLayoutParams(originalParams);
        } else {

            // Collapsed icons depend on which stop was last opened: the between-stops icon after
            // the current stop, otherwise a light dot.
            if (animateIcons) {
                if (lastSelected) {
                    holder.iconView.setImageResource(R.drawable.ic_between_stops);

                    holder.iconView.setColorFilter(ContextCompat.getColor(context, R.color.transparent));

                } else {
                    holder.iconView.setImageResource(R.drawable.drop_stop_dot_light);
                    holder.iconView.setColorFilter(ContextCompat.getColor(context, R.color.transparent));

                }
            }

            holder.dotsView.getLayoutParams().height = 100;
            holder.dotsView.setImageResource(R.drawable.ic_four_dots_gray_vertical);
            holder.stopImage.setVisibility(View.GONE);
            // The view is set to GONE before the hide animation starts.
            holder.stopImage.startAnimation(holder.hideAnimation);
            holder.addressView.setVisibility(View.GONE);
            holder.addressView.startAnimation(holder.hideAnimation);
            holder.statusView.setVisibility(View.GONE);
            holder.statusView.startAnimation(holder.hideAnimation);
            holder.timeView.setVisibility(View.GONE);
            holder.timeView.startAnimation(holder.hideAnimation);

            holder.nameView.setTypeface(Fonts.getRegularTypeface(context), Typeface.BOLD);

        }

    }

    /**
     * The lint suppression allows the listeners below to capture position.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.nameView.setText(stops.get(position).getName());
        holder.addressView.setText(stops.get(position).getAddress());
        // A default image is set first so a recycled row does not show the previous stop's
        // picture; Picasso replaces it only when an image URL exists.
        holder.stopImage.setImageResource(R.drawable.ic_temp_location_image);
        if (!TextUtils.isEmpty(stops.get(position).getImage())) {
            Picasso.with(context).load(stops.get(position).getImage()).placeholder(R.drawable.banners_placeholder)
                    .error(R.drawable.banners_placeholder)
                    .fit()
                    .centerInside()
                    .into(holder.stopImage);
        }

        // All three branches pass false, so every bind resets the row to collapsed, and a
        // tapped-open row closes again when rebound.
        if (currentStopId == stops.get(position).getStopId()) {
            applyStopState(holder, false, position);
        } else if (nextStopId == stops.get(position).getStopId()) {
            applyStopState(holder, false, position);
        } else {
            applyStopState(holder, false, position);
        }

        // Toggles on stopImage visibility, so a second tap collapses the row; the first tap also
        // turns off icon changes for every row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                animateIcons = false;

                if (holder.stopImage.getVisibility() != View.VISIBLE) {
                    applyStopState(holder, true, position);
                } else {
                    applyStopState(holder, false, position);
                }
            }

        });

        holder.timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a URI of the form "google.navigation:q=<lat>,<lng>" and targets the
                // Google Maps package.
                Uri gmmIntentUri = Uri.parse("google.navigation:q=" +
                        stops.get((position)).getLatitude() + "," + stops.get((position)).getLongitude());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");


                // Starts the activity only if something can handle the intent, which avoids
                // ActivityNotFoundException when Maps is missing.
                if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(mapIntent);
                }
            }
        });

        // The last stop has no following stop, so its connector dots are hidden.
        if (position == stops.size() - 1) {
            holder.dotsView.setVisibility(View.GONE);
        } else {
            holder.dotsView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_route_stops_details, parent, false);
        ViewHolder MyViewHolder = new ViewHolder(context, itemView);
        return MyViewHolder;
    }

    /**
     * Replaces the list and both ids, then rebinds every row, which collapses them all.
     */
    public void updateStops(List<StopDetails> stops, int currentStopId, int nextStopId) {
        this.stops = stops;
        this.currentStopId = currentStopId;
        this.nextStopId = nextStopId;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (stops != null) {
            return stops.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        AppCompatTextView statusView, nameView, addressView, timeView;

        ImageView dotsView;

        AppCompatImageView stopImage, connectorView, dotsImage, iconView;

        ConstraintLayout rowLayout;

        private Animation showAnimation, hideAnimation;

        @SuppressLint("ResourceType")
        public ViewHolder(Context context, View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.stop_status_view);

            nameView = itemView.findViewById(R.id.stop_name);
            nameView.setTypeface(Fonts.getRegularTypeface(context), Typeface.BOLD);


            addressView = itemView.findViewById(R.id.stop_address);
            addressView.setTypeface(Fonts.getRegularTypeface(context));

            dotsView = itemView.findViewById(R.id.iv_dots_verticle);

            stopImage = itemView.findViewById(R.id.stop_image);

            timeView = itemView.findViewById(R.id.time);

            // Each holder loads its own show and hide animations from animator resources.
            showAnimation = AnimationUtils.loadAnimation(context, R.animator.view_show_animation);
            hideAnimation = AnimationUtils.loadAnimation(context, R.animator.view_hide_animation);
            connectorView = itemView.findViewById(R.id.iv_line);

            // Bound to the same view id as dotsView.
            dotsImage = itemView.findViewById(R.id.iv_dots_verticle);

            rowLayout = itemView.findViewById(R.id.cl_details);

            iconView = itemView.findViewById(R.id.iv_stop);
        }
    }

}
