package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.wallet.WalletCore;

/** Saved cards to pay with; the card saved as "selected_stripe_card" carries the tick. */
public class StripeCardAdapter extends RecyclerView.Adapter<StripeCardAdapter.ViewHolder> {

	private final ArrayList<StripeCardData> cards;
	private final RecyclerView recyclerView;
	private final Typeface typeface;
	private final OnSelectedCallback callback;
	private final Activity activity;
	private String selectedCardId;

	public StripeCardAdapter(ArrayList<StripeCardData> cards, RecyclerView recyclerView, Typeface typeface,
							 OnSelectedCallback callback, Activity activity) {
		this.cards = cards;
		this.recyclerView = recyclerView;
		this.typeface = typeface;
		this.callback = callback;
		this.activity = activity;
	}

	public void refreshSelectedCard() {
		selectedCardId = Prefs.with(activity).getString("selected_stripe_card", "0");
		notifyDataSetChanged();
	}

	public void clearSelectedCard() {
		selectedCardId = null;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_stripe_card, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		StripeCardData card = cards.get(position);
		WalletCore.showCard(activity, card, holder.card, holder.brand);
		holder.tick.setVisibility(card.getCardId() != null && card.getCardId().equals(selectedCardId) ? View.VISIBLE : View.GONE);
		holder.itemView.setOnClickListener(v -> {
			int pos = recyclerView.getChildAdapterPosition(v);
			if (pos != RecyclerView.NO_POSITION) {
				callback.onCardSelected(cards.get(pos), pos);
			}
		});
	}

	@Override
	public int getItemCount() {
		return cards.size();
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		final TextView card;
		final ImageView brand, tick;

		ViewHolder(View view) {
			super(view);
			card = view.findViewById(R.id.tvCard);
			card.setTypeface(typeface);
			brand = view.findViewById(R.id.ivCardBrand);
			tick = view.findViewById(R.id.ivSelected);
		}
	}

	public interface OnSelectedCallback {
		void onCardSelected(StripeCardData stripeCardData, int position);
	}
}
