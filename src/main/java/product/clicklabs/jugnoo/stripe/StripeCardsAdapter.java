/*
 * Shows saved Stripe cards in a RecyclerView, with one cards_list row for each entry in the list
 * passed in. Each row shows the card number masked down to its last four digits, with the brand
 * icon on the left, both taken from WalletCore. Tapping a row's card-type image sends that row's
 * position to the listener. The adapter holds the caller's list rather than a copy, so changes
 * appear only after the caller notifies the adapter.
 */
package product.clicklabs.jugnoo.stripe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.wallet.WalletCore;

class StripeCardsAdapter extends RecyclerView.Adapter<StripeCardsAdapter.ViewHolder> {
    private ArrayList<StripeCardData> cards;
    private Activity activity;
    /**
     * Receives the position of the row whose card image was tapped.
     */
    callback listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cards_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        // Reads the stored list on each call, so a null list given to the constructor throws here.
        return cards.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // position is captured when the row is bound. If the list changes without a rebind, the
        // listener gets the index the row had at bind time.
        viewHolder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(position);

            }
        });
        viewHolder.titleText.setText(WalletCore.maskCardNumber(activity, cards.get(position).getLast4()));
        // The zeros leave the top, right and bottom drawables empty, so only the brand icon shows,
        // to the left of the text.
        viewHolder.titleText.setCompoundDrawablesWithIntrinsicBounds(WalletCore.getCardBrandIcon(cards.get(position).getBrand()), 0, 0, 0);
    }

    public StripeCardsAdapter(Activity activity, ArrayList<StripeCardData> cards, callback listener) {
        this.cards = cards;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Finds the row's views once when the holder is created, so binding a row does not repeat the
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconView;

        public RelativeLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.titleText);
            iconView = (ImageView) itemView.findViewById(R.id.imageTypeOfCard);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }
    }


}
