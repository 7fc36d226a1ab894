/*
 * Lists the notification preferences; each row shows its push type and a switch that is checked
 * when the status equals 1. A click on the switch hands the row's position and preference object
 * to the Callback. The adapter itself does not change the stored status, so the host must update
 * the data and rebind. setPreferences replaces the whole list, and getPreferences returns that
 * same list.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.NotificationSettingResponseModel.NotificationPrefData;

/** The kinds of notification with an on/off switch each; a toggle goes to the host. */
public class NotificationSettingAdapter extends RecyclerView.Adapter<NotificationSettingAdapter.ViewHolder> {

    public interface Callback {
        void onPreferenceToggled(int position, NotificationPrefData preference);
    }

    private final Activity activity;
    private final int rowLayout;
    private final Callback callback;
    /**
     * Never null: setPreferences swaps a null argument for an empty list.
     */
    private ArrayList<NotificationPrefData> preferences = new ArrayList<>();

    public NotificationSettingAdapter(Activity activity, int rowLayout, Callback callback) {
        this.activity = activity;
        this.rowLayout = rowLayout;
        this.callback = callback;
    }

    /**
     * Returns the live list, so edits made by the caller are bound after the next notify.
     */
    public ArrayList<NotificationPrefData> getPreferences() {
        return preferences;
    }

    public void setPreferences(ArrayList<NotificationPrefData> preferences) {
        this.preferences = preferences == null ? new ArrayList<>() : preferences;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationPrefData preference = preferences.get(position);
        holder.title.setText(preference.getPushType());
        // The checked-change listener is cleared before setChecked, so setting the recycled
        // switch's state triggers no listener left over from an earlier bind.
        holder.status.setOnCheckedChangeListener(null);
        // Status 1 means on; any other value, for example 0, shows the switch off.
        holder.status.setChecked(preference.getStatus() == 1);
        // A click listener, unlike a checked-change listener, fires only on user taps and not on
        // the setChecked call above.
        holder.status.setOnClickListener(v -> callback.onPreferenceToggled(holder.getAdapterPosition(), preference));
    }

    @Override
    public int getItemCount() {
        return preferences.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final SwitchCompat status;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            status = itemView.findViewById(R.id.switchStatus);
        }
    }
}
