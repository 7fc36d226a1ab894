/*
 * Holds the notifications of an inbox list, which grows page by page through addNotifications or
 * updateList and starts over when the refresh flag is set. Rows are inflated from a layout id the
 * host passes in. Each tap is reported to the Callback without the row's position or data.
 * updateList also replaces the stored total, while the row count always comes from the loaded
 * list.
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

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.NotificationData;

/** The inbox: one row per notification, pages added as they load. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /** What the inbox host hears; each host takes the events it needs. */
    public interface Callback {
        /**
         * The default bodies are empty, so a host overrides only the events it handles.
         */
        default void onPromotionClick() {}
        default void onRefreshClick() {}
        default void notificationFilterApplied() {}
        default void notificationClicked() {}
    }

    private final Activity activity;
    /**
     * Layout resource id inflated for every row; it must contain tvTitle and tvMessage views for
     * the holder's lookups.
     */
    private final int rowLayout;
    private final Callback callback;
    /**
     * Owned by the adapter: pages are copied in, so later changes to a page list the caller holds
     * do not show here.
     */
    private final ArrayList<NotificationData> notifications = new ArrayList<>();
    /**
     * Total passed in by the host and replaced by updateList; getItemCount uses the size of the
     * loaded list instead.
     */
    private int total;

    public NotificationAdapter(Activity activity, int rowLayout, int total, Callback callback) {
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.total = total;
        this.callback = callback;
    }

    public int getNotificationCount() {
        return notifications.size();
    }

    /** A page of notifications; refresh replaces what was shown. */
    public void addNotifications(int offset, ArrayList<NotificationData> page, boolean refresh) {
        // Clearing first makes a refreshed page replace the old rows instead of being appended
        // after them; without the flag, pages pile up in arrival order, and a page delivered twice
        // shows twice.
        if (refresh) {
            notifications.clear();
        }
        notifications.addAll(page);
        // A full notify rebinds every visible row, even when a page was only appended at the end.
        notifyDataSetChanged();
    }

    public void updateList(int total, ArrayList<NotificationData> page, boolean refresh) {
        this.total = total;
        // Stores the new total first, then loads the page exactly as addNotifications does.
        addNotifications(0, page, refresh);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationData notification = notifications.get(position);
        holder.title.setText(notification.getTitle());
        holder.message.setText(notification.getMessage());
        // The click carries no position or notification, so the host has to work out which
        // notification was opened by itself.
        holder.itemView.setOnClickListener(v -> callback.notificationClicked());
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title, message;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            message = itemView.findViewById(R.id.tvMessage);
        }
    }
}
