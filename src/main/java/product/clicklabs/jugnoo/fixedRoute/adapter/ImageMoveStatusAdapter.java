/*
 * Shows one status icon per ImageRoute entry, choosing the drawable from the entry's numeric
 * status.
 */
package product.clicklabs.jugnoo.fixedRoute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.retrofit.model.ImageRoute;

public class ImageMoveStatusAdapter extends RecyclerView.Adapter<ImageMoveStatusAdapter.ViewHolder> {
    private Context context;
    private List<ImageRoute> routeImages;

    public ImageMoveStatusAdapter(Context context, List<ImageRoute> routeImages) {
        this.context = context;
        this.routeImages = routeImages;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Status 1 is walking, 2 is horizontal dots, 3 is a bus and 4 is a right arrow; any other
        // value sets nothing, so a recycled holder keeps its old icon.
        if (routeImages.get(position).getStatus() == 1) {
            holder.iconView.setImageResource(R.drawable.ic_man_walking);
        } else if (routeImages.get(position).getStatus() == 2) {
            holder.iconView.setImageResource(R.drawable.ic_three_dots_blue_horizontal);
        } else if (routeImages.get(position).getStatus() == 3) {
            holder.iconView.setImageResource(R.drawable.ic_bus_blue);
        } else if (routeImages.get(position).getStatus() == 4) {
            holder.iconView.setImageResource(R.drawable.hippo_ic_support_right_arrow);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_user_status, parent, false);
        ViewHolder MyViewHolder = new ViewHolder(context, itemView);
        return MyViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (routeImages != null) {
            return routeImages.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        public ViewHolder(Context context, View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivUserStatus);
        }
    }
}
