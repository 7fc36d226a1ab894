/*
 * Lists the user's saved cards as single-choice rows showing the brand and last four digits,
 * checking the card whose id matches selectedCardId. That id comes from the selected_stripe_card
 * preference through refreshSelectedCard or setDefaultSelected, or from a tap on a row. A tap
 * changes only the in-memory id and then tells the callback, so the host decides whether to save
 * it. clearSelectedCard unchecks every row.
 */
package product.clicklabs.jugnoo.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import product.clicklabs.jugnoo.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.utils.Prefs;

/** The user's saved cards; the one whose id is saved as selected_stripe_card is marked. */
public class StripeCardAdapter extends RecyclerView.Adapter<StripeCardAdapter.ViewHolder> {

    public interface OnSelectedCallback {
        void onCardSelected(StripeCardData stripeCardData, int position);
    }

    /**
     * Preference key that holds the selected card id; setDefaultSelected treats an empty stored
     * value as no saved card.
     */
    private static final String SELECTED_CARD = "selected_stripe_card";

    private final ArrayList<StripeCardData> cards;
    private final Typeface typeface;
    private final OnSelectedCallback callback;
    private final Activity activity;
    /**
     * Null until refreshSelectedCard or a tap sets it; null, or an id that matches no card, leaves
     * every row unchecked.
     */
    private String selectedCardId;

    public StripeCardAdapter(ArrayList<StripeCardData> cards, RecyclerView recyclerView, Typeface typeface,
                             OnSelectedCallback callback, Activity activity) {
        // A null list becomes an empty one, so the count and the default-selection check still
        // work.
        this.cards = cards == null ? new ArrayList<>() : cards;
        this.typeface = typeface;
        this.callback = callback;
        this.activity = activity;
    }

    /** Marks the card saved as selected. */
    public void refreshSelectedCard() {
        // The stored id is read on every call, so a value written elsewhere shows after the next
        // refresh.
        selectedCardId = Prefs.with(activity).getString(SELECTED_CARD, "");
        notifyDataSetChanged();
    }

    public void clearSelectedCard() {
        selectedCardId = null;
        notifyDataSetChanged();
    }

    /** Without a saved card the first one becomes the selected card. */
    public void setDefaultSelected() {
        String saved = Prefs.with(activity).getString(SELECTED_CARD, "");
        // Example: with no stored id and cards A and B, A's id is saved and A gets checked; if an
        // id is already stored, even one no longer in the list, nothing is saved and that id is
        // used.
        if (saved.isEmpty() && !cards.isEmpty()) {
            Prefs.with(activity).save(SELECTED_CARD, cards.get(0).getCardId());
        }
        refreshSelectedCard();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StripeCardData card = cards.get(position);
        holder.text.setTypeface(typeface);
        holder.text.setText(card.getBrand() + " **** " + card.getLast4());
        // The null check means a card with a null id is never checked, even while selectedCardId
        // is null.
        holder.text.setChecked(card.getCardId() != null && card.getCardId().equals(selectedCardId));
        holder.itemView.setOnClickListener(v -> {
            // The mark is updated before the callback, so the host is called with the new
            // selection already bound; the preference is not written here.
            selectedCardId = card.getCardId();
            notifyDataSetChanged();
            // The adapter position is read at tap time, so it reflects any moves since the row was
            // bound.
            callback.onCardSelected(card, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = (CheckedTextView) itemView;
        }
    }
}
