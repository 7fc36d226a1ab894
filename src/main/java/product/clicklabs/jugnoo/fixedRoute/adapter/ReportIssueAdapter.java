/*
 * Lists issue reason strings as tappable rows and reports the tapped row's adapter position
 * through ReportIssueClicked. The click listener is set once per holder when it is created, so
 * binding only sets the text.
 */
package product.clicklabs.jugnoo.fixedRoute.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import product.clicklabs.jugnoo.R;

public class ReportIssueAdapter extends RecyclerView.Adapter<ReportIssueAdapter.ViewHolder> {

    public Activity activity;
    public List<String> reasons;
    public ReportIssueClicked listener;

    public ReportIssueAdapter(Activity activity, List<String> reasons, ReportIssueClicked listener) {
        this.activity = activity;
        this.reasons = reasons;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_text_view_with_arrow, parent, false);
        ViewHolder MyViewHolder = new ViewHolder(activity, itemView, listener);
        return MyViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null reasons list is treated as empty.
        if (reasons != null) {
            return reasons.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(reasons.get(position));

    }

    public interface ReportIssueClicked {
        void onIssueClicked(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(Activity activity, View itemView, ReportIssueClicked listener) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
            // Set once when the holder is created and reused across rebinds.
            textView.setOnClickListener(view -> notifyClicked(listener, view));
        }

        private void notifyClicked(ReportIssueClicked listener, View view) {
            // getAdapterPosition is read at tap time, so it reflects the item's current place; it
            // can be RecyclerView.NO_POSITION (-1) while an update is pending.
            listener.onIssueClicked(getAdapterPosition());

        }

    }

}
