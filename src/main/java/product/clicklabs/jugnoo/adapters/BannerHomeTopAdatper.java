/*
 * Binds a list of upcoming rides into cards and sends taps on banner cards to the callback.
 * updateList replaces the list and redraws every card. Each bind first sets the card's width from
 * the item count, then fills the card either from the ride's banner or from the ride itself.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.schedulerides.UpcomingRide;
import product.clicklabs.jugnoo.retrofit.model.CustomerBanners;

/**
 * The cards across the top of the home screen: the upcoming rides and the banners (an upcoming
 * ride built from a banner). A banner card can be tapped or closed.
 */
public class BannerHomeTopAdatper extends RecyclerView.Adapter<BannerHomeTopAdatper.ViewHolder> {

    public interface BannerSelectInterface {
        void onBannerClick(CustomerBanners model);
        void onBannerClose(CustomerBanners model, int position);
    }

    /**
     * The caller's display width; when more than one card shows, each card is 85% of it.
     */
    private final int displayWidth;
    private final Activity activity;
    private List<UpcomingRide> items;
    private final BannerSelectInterface callback;

    public BannerHomeTopAdatper(int displayWidth, Activity activity, List<UpcomingRide> items,
                                BannerSelectInterface callback, RecyclerView recyclerView) {
        this.displayWidth = displayWidth;
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    /**
     * Swaps in the new list and redraws every card; a null list counts as empty.
     */
    public void updateList(List<UpcomingRide> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The width is set in both branches because a recycled holder keeps the width from its
        // last bind. For example, a display width of 1080 gives (int) (1080 * 0.85f) = 918.
        if (getItemCount() > 1) {
            holder.itemView.getLayoutParams().width = (int) (displayWidth * 0.85f);
        } else {
            holder.itemView.getLayoutParams().width = holder.defaultWidth;
        }
        UpcomingRide ride = items.get(position);
        CustomerBanners banner = ride.getCustomerBanner();
        // A banner card shows the close button and reports taps. A ride card clears the click
        // listener so that a recycled holder does not keep a banner's action.
        if (banner != null) {
            holder.title.setText(banner.getTitle());
            holder.subtitle.setText("");
            holder.close.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> callback.onBannerClick(banner));
            // The position is read at click time, so it stays current after items move or are
            // removed.
            holder.close.setOnClickListener(v -> callback.onBannerClose(banner, holder.getAdapterPosition()));
        } else {
            holder.title.setText(ride.getStatusText());
            holder.subtitle.setText(ride.getPickupAddress());
            holder.close.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, subtitle;
        final View close;
        final int defaultWidth;

        ViewHolder(View itemView) {
            super(itemView);
            // The width from the inflated layout, kept so a single card can get it back after an
            // earlier narrowed bind.
            defaultWidth = itemView.getLayoutParams().width;
            title = itemView.findViewById(R.id.tvTitle);
            subtitle = itemView.findViewById(R.id.tvMessage);
            close = itemView.findViewById(R.id.btnCancel);
        }
    }
}
