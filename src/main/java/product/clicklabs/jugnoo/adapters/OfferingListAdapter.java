/*
 * Shows the app's services as rows with a background, icon, graph, title and tagline. A tap asks
 * the application's app switcher to open that row's client id at the location the Callback
 * returns. When a positive list height is given, each new row gets an equal share of it, so
 * together the rows fill that height. The offerings list is owned by the caller and read by
 * reference.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;

/** The services to switch to, the rows sharing the list's height; a tap opens that service. */
public class OfferingListAdapter extends RecyclerView.Adapter<OfferingListAdapter.ViewHolder> {

    /**
     * Called when a row is tapped, not when it is bound, so the switch uses the location at the
     * moment of the tap.
     */
    public interface Callback {
        LatLng getLatLng();
    }

    public static class Offering {
        final String clientId, title, tagline;
        /**
         * Drawable resource ids: icon and graph for the two images, background for the whole row.
         */
        final int icon, graph, background;

        public Offering(String clientId, String title, String tagline, int icon, int graph, int background) {
            this.clientId = clientId;
            this.title = title;
            this.tagline = tagline;
            this.icon = icon;
            this.graph = graph;
            this.background = background;
        }
    }

    private final Activity activity;
    private final ArrayList<Offering> offerings;
    private final Callback callback;
    /**
     * Total height in pixels to split among the rows; zero or a negative value keeps the layout's
     * own row height.
     */
    private final int listHeight;

    public OfferingListAdapter(Activity activity, ArrayList<Offering> offerings, Callback callback, RecyclerView recyclerView, int listHeight) {
        this.activity = activity;
        this.offerings = offerings;
        this.callback = callback;
        this.listHeight = listHeight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_offering, parent, false);
        if (listHeight > 0 && !offerings.isEmpty()) {
            // Integer division: a height of 1000 with 3 offerings gives 333 per row, leaving 1
            // pixel over. The empty check prevents a division by zero. The share is fixed when a
            // holder is created, so a later change in the number of offerings affects only rows
            // created after it.
            view.getLayoutParams().height = listHeight / offerings.size();
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Offering offering = offerings.get(position);
        holder.itemView.setBackgroundResource(offering.background);
        holder.icon.setImageResource(offering.icon);
        holder.graph.setImageResource(offering.graph);
        holder.title.setText(offering.title);
        holder.tagline.setText(offering.tagline);
        // Calls switchApp with this row's client id and the location the Callback returns at tap
        // time.
        holder.itemView.setOnClickListener(v -> MyApplication.getInstance().getAppSwitcher()
                .switchApp(activity, offering.clientId, callback.getLatLng(), false));
    }

    @Override
    public int getItemCount() {
        return offerings.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon, graph;
        final TextView title, tagline;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivOfferingIcon);
            graph = itemView.findViewById(R.id.ivOfferingGraph);
            title = itemView.findViewById(R.id.tvTitle);
            tagline = itemView.findViewById(R.id.tvMessage);
        }
    }
}
