/*
 * Shows a list of credit transactions in a RecyclerView, one row per entry of the list given to
 * the constructor. onCreateViewHolder inflates a row and the view holder looks up its views and
 * sets their fonts once, so onBindViewHolder only has to fill in text from the transaction at the
 * bound position. A tap on a row's layout goes back through the ItemListener interface to this
 * adapter's onItemClick. That method turns the tapped view into an adapter position using the
 * RecyclerView reference held by the adapter.
 */
package product.clicklabs.jugnoo.home.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.adapters.ItemListener;

import java.util.List;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.models.CustomerCreditDetailsResponse;
import product.clicklabs.jugnoo.utils.DateOperations;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class CreditTransactionsAdapter extends RecyclerView.Adapter<CreditTransactionsAdapter.CreditHistoryViewHolder> implements ItemListener {
    private List<CustomerCreditDetailsResponse.CreditTransaction> transactions;
    private Context context;
    private RecyclerView recyclerView;

    /**
     * The recyclerView passed here should be the one this adapter is attached to, because
     * onItemClick finds the position of a tapped row through it.
     */
    public CreditTransactionsAdapter(Context context,
                                     List<CustomerCreditDetailsResponse.CreditTransaction> transactions,
                                     RecyclerView recyclerView) {
        this.transactions = transactions;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemClick(View v, View parentView) {
        // getChildAdapterPosition gives NO_POSITION for a row that is being removed or has not
        // been laid out yet, and such taps are ignored.
        int position = recyclerView.getChildAdapterPosition(parentView);
        CreditHistoryViewHolder viewHolder = (CreditHistoryViewHolder) recyclerView.getChildViewHolder(v);
        switch (position) {
            case RecyclerView.NO_POSITION:
                break;
            default:
                switch (parentView.getId()) {

                }
                break;

        }
    }

    @Override
    public void onBindViewHolder(@NonNull CreditHistoryViewHolder holder, int position) {
            holder.titleText.setText(transactions.get(position).getTitle());
            // Transactions of type 1 show the fixed spent_on string as their title instead of the
            // title they carry.
            if (transactions.get(position).getType()==1){
                holder.titleText.setText(R.string.spent_on);
            }
            holder.dateText.setText(transactions.get(position).getDate()+" "+transactions.get(position).getTime());
            // This text is set after the date and time pair, so the row shows createdAt,
            // normalized and then formatted in words.
            holder.dateText.setText(DateOperations.formatDateTimeWords(DateOperations.normalizeDateTime(transactions.get(position).getCreatedAt())));
            // The balance is turned into a string and placed into the credits_balance format
            // string, so a balance of 150 fills the placeholder with "150".
            holder.balanceText.setText(context.getString(R.string.credits_balance, String.valueOf(transactions.get(position).getBalance())));
            // A null description or reference is shown as empty text.
            holder.descriptionText.setText(transactions.get(position).getDescription()!=null?transactions.get(position).getDescription():"");
           holder.referenceText.setText(transactions.get(position).getReference()!=null?transactions.get(position).getReference():"");
            // The false flag passed to Utils.formatCurrencyAmount is kept as is.
            holder.amountText.setText(Utils.formatCurrencyAmount(transactions.get(position).getCurrency(),transactions.get(position).getAmount(), false));

    }

    @NonNull
    @Override
    public CreditHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_credit_transaction, parent, false);
        return new CreditHistoryViewHolder(v, this);
    }

    @Override
    public int getItemCount() {
        // A null list is counted as zero rows, so the adapter can be built before any data
        // arrives.
        return transactions == null ? 0 : transactions.size();
    }

    public class CreditHistoryViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout itemLayout;
        protected TextView balanceText;
        protected TextView descriptionText;
        protected TextView referenceText;
        protected TextView amountText;
        protected TextView titleText;
        protected TextView dateText;
        protected TextView statusText;

        /**
         * Fonts are set here, once per holder, rather than in onBindViewHolder, because
         * RecyclerView reuses holders across positions.
         */
        public CreditHistoryViewHolder(@NonNull View itemView, final ItemListener listener) {
            super(itemView);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayoutCreditItem);
            this.balanceText = (TextView) itemView.findViewById(R.id.balanceText);
            this.balanceText.setTypeface(Fonts.getRegularTypeface(itemView.getContext()));
            this.descriptionText = (TextView) itemView.findViewById(R.id.descriptionText);
            this.descriptionText.setTypeface(Fonts.getMediumTypeface(itemView.getContext()));
            this.referenceText = (TextView) itemView.findViewById(R.id.referenceText);
            this.referenceText.setTypeface(Fonts.getRegularTypeface(itemView.getContext()));
            this.amountText = (TextView) itemView.findViewById(R.id.amountText);
            this.amountText.setTypeface(Fonts.getRegularTypeface(itemView.getContext()),Typeface.BOLD);
            this.titleText = (TextView) itemView.findViewById(R.id.textViewCreditTitle);
            this.titleText.setTypeface(Fonts.getRegularTypeface(itemView.getContext()));
            this.dateText = (TextView) itemView.findViewById(R.id.dateText);
            this.dateText.setTypeface(Fonts.getRegularTypeface(itemView.getContext()));
            this.statusText = (TextView) itemView.findViewById(R.id.statusText);
            this.statusText.setTypeface(Fonts.getRegularTypeface(itemView.getContext()));
            // itemLayout itself is passed as parentView, and onItemClick looks up the adapter
            // position from it.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, itemLayout);
                }
            });
        }
    }
}
