/*
 * Shows delivery time slots as a horizontal RecyclerView strip for the FreshActivity. The slot the
 * activity currently holds is marked with a check icon, and inactive slots are dimmed. A tap on an
 * active slot goes to the Callback, then every row is redrawn so the check mark follows the
 * activity's selection; a tap on an inactive one shows a toast. getItemWidth shares the width so
 * up to three slots divide it between them, while larger counts get a fixed narrower width.
 */
package com.mimevo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.home.FreshActivity;
import com.mimevo.retrofit.model.Slot;
import com.mimevo.utils.Utils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Log;

public class DeliverySlotsAdapter extends RecyclerView.Adapter<DeliverySlotsAdapter.ViewHolderSlot> {

    private FreshActivity activity;
    private ArrayList<Slot> slots;
    private Callback callback;

    public DeliverySlotsAdapter(FreshActivity activity, ArrayList<Slot> slots, Callback callback) {
        this.activity = activity;
        this.slots = slots;
        this.callback = callback;
    }

    public interface Callback {
        void onSlotSelected(int position, Slot slot);
    }

    // splits the available width across at most three slots, never below the minimum width
    private int getItemWidth(){
        // Up to three slots share 680 units; more than three get 620/3 each; both are scaled by
        // ASSL.getMinRatio(). Two slots give 340 units each and five give about 206.7 each,
        // truncated by the int cast, with a floor of 160 scaled units. This is only called while
        // binding, so the count is at least one and there is no division by zero.
        int width = (int)((getItemCount() > 3 ? 620f : 680f)/(getItemCount() <= 3 ? getItemCount() : 3) * ASSL.getMinRatio());
        int minWidth = (int)(160f * ASSL.getMinRatio());
        if(width < minWidth){
            width = minWidth;
        }
        return width;
    }

    @Override
    public void onBindViewHolder(DeliverySlotsAdapter.ViewHolderSlot holder, int position) {
        try {
            Slot slot = slots.get(position);
            Log.info("position", "position = " + position);

            holder.titleView.setText(slot.getLabel());
            holder.subtitleView.setText(slot.getDisplayTime());
               // The check mark needs a non-null selection whose slot id equals this slot's, and
               // it never shows when there is only one slot.
               Slot selectedSlot = activity.getDeliverySlot();
            if (selectedSlot != null && activity.getDeliverySlot().getDeliverySlotId().equals(slot.getDeliverySlotId()) && getItemCount() != 1) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else
                holder.checkIcon.setVisibility(View.GONE);

            if (slot.getIsActiveSlot() == 1) {
                holder.slotContainer.setAlpha(1.0f);
            } else {
                holder.slotContainer.setAlpha(0.3f);
            }

            // Only the last slot hides its trailing divider.
            if (position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // Inactive slots are disabled as well as dimmed. The listener still rechecks the
            // active flag at click time and shows the not-available toast for an inactive slot.
            holder.slotContainer.setEnabled(slot.getIsActiveSlot() == 1 ? true : false);
            // The index is stored on the view and read back from the tag at click time.
            holder.slotContainer.setTag(position);
            holder.slotContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int position = (int) v.getTag();
                        if (slots.get(position).getIsActiveSlot() == 1) {
                            callback.onSlotSelected(position, slots.get(position));
                            // Rebinding all rows recomputes the check mark from
                            // activity.getDeliverySlot().
                            notifyDataSetChanged();
                        } else {
                            Utils.showShortToast(activity, activity.getString(R.string.slot_not_available));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The width is applied on every bind because it depends on the current item count.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)holder.slotContainer.getLayoutParams();
            params.width = getItemWidth();
            holder.slotContainer.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public DeliverySlotsAdapter.ViewHolderSlot onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fresh_delivery_slot_horizontal, parent, false);
        // The row starts with wrap-content width and a fixed height of 95 before ASSL.scaleView is
        // applied to the inflated view; the width is overwritten on each bind.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 95));
        ASSL.scaleView(view);
        return new DeliverySlotsAdapter.ViewHolderSlot(view, activity);
    }


    static class ViewHolderSlot extends RecyclerView.ViewHolder {

        public RelativeLayout slotContainer;
        public TextView titleView, subtitleView;
        public ImageView checkIcon, divider;


        public ViewHolderSlot(View itemView, Context context) {
            super(itemView);

            this.slotContainer = itemView.findViewById(R.id.rlSlotContainer);
            this.checkIcon = itemView.findViewById(R.id.ivSlotCheck);
            this.divider = itemView.findViewById(R.id.ivDivider);

            this.titleView = itemView.findViewById(R.id.tvSlotTitle);
            this.titleView.setTypeface(Fonts.getRegularTypeface(context));

            this.subtitleView = itemView.findViewById(R.id.tvSlotSubTitle);
            this.subtitleView.setTypeface(Fonts.getRegularTypeface(context));

        }
    }

    @Override
    public int getItemCount() {
        return slots == null ? 0 : slots.size();
    }
}
