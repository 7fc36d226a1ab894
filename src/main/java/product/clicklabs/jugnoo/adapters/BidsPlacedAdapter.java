/*
 * Shows each placed bid as a two-line row: the region name, then either a tick if the callback
 * reports the bid as accepted, or the seconds left before the bid timeout. setBidParams stores the
 * timing, and setList replaces the bids along with the time they were fetched. refresh redraws the
 * rows so the countdown moves on, and a tap passes the bid to the callback.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.BidInfo;
import product.clicklabs.jugnoo.datastructure.DriverInfo;

/** The bids drivers placed on the request; tapping one accepts it. */
public class BidsPlacedAdapter extends RecyclerView.Adapter<BidsPlacedAdapter.ViewHolder> {

    public interface Callback {
        void onBidAccepted(BidInfo bidInfo);
        boolean isBidAccepted(int bidId);
        boolean isReverseBidAllowed(DriverInfo driverInfo);
        void onDriverSelected(DriverInfo driverInfo);
        void addBidInfo(BidInfo bidInfo, boolean status);
    }

    private final Activity activity;
    private final Callback callback;
    /**
     * The adapter's own copy of the bids. setList copies into it, so later changes to the caller's
     * list only show after setList runs again.
     */
    private final ArrayList<BidInfo> bids = new ArrayList<>();
    private long bidTimeout, requestTimeout, lastUpdateTime;
    private String currency, regionName;

    public BidsPlacedAdapter(Activity activity, RecyclerView recyclerView, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setBidParams(long bidTimeout, long requestTimeout, String currency) {
        this.bidTimeout = bidTimeout;
        this.requestTimeout = requestTimeout;
        this.currency = currency;
    }

    /**
     * A null list empties the rows. lastUpdateTime is the base from which every row's countdown is
     * measured.
     */
    public void setList(ArrayList<BidInfo> bids, long lastUpdateTime, String regionName) {
        this.bids.clear();
        if (bids != null) {
            this.bids.addAll(bids);
        }
        this.lastUpdateTime = lastUpdateTime;
        this.regionName = regionName;
        notifyDataSetChanged();
    }

    /** The bids' remaining times go on: the rows are drawn again. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BidInfo bid = bids.get(position);
        holder.title.setText(regionName);
        // Seconds left = (lastUpdateTime + bidTimeout - now) / 1000, clamped at 0. For example, a
        // last update at 10000 ms, a timeout of 30000 ms and now at 25500 ms give 14500 / 1000 =
        // 14. Every row shows this same value, since it uses no time from the bid itself.
        long left = Math.max(0, (lastUpdateTime + bidTimeout - System.currentTimeMillis()) / 1000);
        holder.subtitle.setText(callback.isBidAccepted(bid.getBidId()) ? "\u2713" : left + "s");
        holder.itemView.setOnClickListener(v -> callback.onBidAccepted(bid));
    }

    @Override
    public int getItemCount() {
        return bids.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            subtitle = itemView.findViewById(android.R.id.text2);
        }
    }
}
