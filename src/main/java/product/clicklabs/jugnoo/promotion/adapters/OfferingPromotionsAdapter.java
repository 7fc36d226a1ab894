/*
 * Shows one row per OfferingPromotion, each with the offering name and a horizontally scrolling
 * nested list of its coupons. onCreateViewHolder inflates the row, and the ViewHolder binds its
 * views and sets the horizontal layout manager once per row view. onBindViewHolder then fills the
 * name and either creates the row's PromotionsAdapter or, when the holder is reused for another
 * offering, reuses that adapter with the new coupons, name and code.
 */
package product.clicklabs.jugnoo.promotion.adapters;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.promotion.OfferingPromotion;

public class OfferingPromotionsAdapter extends RecyclerView.Adapter<OfferingPromotionsAdapter.ViewHolder> {

    private ArrayList<OfferingPromotion> promotions = new ArrayList<>();
    private Activity activity;

    public OfferingPromotionsAdapter(Activity activity, ArrayList<OfferingPromotion> promotions) {
        this.activity = activity;
        this.promotions = promotions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindPromotion(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than throwing.
        return promotions == null ? 0 : promotions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvOfferingName;
        RecyclerView rvPromotions;

        PromotionsAdapter promotionsAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the next line, because rvPromotions stays null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            rvPromotions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_offering_promotions, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void bindPromotion(ViewHolder holder, int position) {
        OfferingPromotion promotion = promotions.get(position);
        holder.tvOfferingName.setText(promotion.getName());

        // Each holder keeps one nested adapter. The first bind creates it with the row's
        // RecyclerView, and later binds after recycling swap in the new offering's coupons and
        // labels.
        if (holder.promotionsAdapter == null) {
            holder.promotionsAdapter = new PromotionsAdapter(activity, promotion.getCoupons(),
                    holder.rvPromotions, promotion.getName(), promotion.getCode());
        } else {
            holder.promotionsAdapter.updateData(promotion.getCoupons(), promotion.getName(), promotion.getCode());
        }
        // The adapter is set again on every bind, including when it was only updated.
        holder.rvPromotions.setAdapter(holder.promotionsAdapter);
    }
}
