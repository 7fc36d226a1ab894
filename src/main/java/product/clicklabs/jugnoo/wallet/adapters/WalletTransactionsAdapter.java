/*
 * Binds a list of wallet transactions to a RecyclerView and adds one "show more" footer row after
 * them while the limit is larger than the number of loaded transactions. getItemCount decides
 * whether that footer exists. getItemViewType marks the index equal to the list size as the
 * footer, and onCreateViewHolder inflates the matching layout for each type. Transaction rows are
 * filled in one of two ways, chosen by their transaction mode. Tapping the footer calls the
 * owner's Callback.onShowMore, and setLimit stores a new limit and rebinds every row.
 */
package product.clicklabs.jugnoo.wallet.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivevex.pay.activities.TranscCompletedActivity;
import com.mivevex.pay.utils.HomeUtils;

import java.util.ArrayList;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.ASSL;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.models.TransactionInfo;
import product.clicklabs.jugnoo.wallet.models.TransactionType;

public class WalletTransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's list by reference, so changes the owner makes to it appear after the next
     * notify call.
     */
    private ArrayList<TransactionInfo> transactions;
    /**
     * Reused for every click to serialize the tapped transaction into the intent extra.
     */
    private Gson gson;
    private Callback callback;

    /**
     * Controls only whether the footer appears. With limit 20 and 10 items, getItemCount gives 11
     * and index 10 is the footer. With 20 items, the count is 20 and there is no footer. An empty
     * or null list gives 0 rows whatever the limit.
     */
    private int limit;

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_PROGRESS = 2;

    /**
     * Supplies the status text, the status colour and the extra-line resources for mode 1 rows.
     */
    private HomeUtils homeUtils = new HomeUtils();

    public WalletTransactionsAdapter(Context context, ArrayList<TransactionInfo> transactions, int limit, Callback callback) {
        this.context = context;
        this.transactions = transactions;
        this.limit = limit;
        this.callback = callback;
        this.gson = new Gson();
    }

    @Override
    public int getItemViewType(int position) {
        // Index size() exists only when getItemCount added the extra row, so this never marks a
        // real transaction.
        if (isFooterPosition(position))
            return VIEW_TYPE_PROGRESS;
        else
            return VIEW_TYPE_ITEM;
    }

    /**
     * Implemented by the owner of the list and invoked when the footer row is tapped.
     */
    public interface Callback {
        void onShowMore();
    }

    @Override
    public int getItemCount() {
        // One extra row for the "show more" footer while the limit exceeds the loaded items
        return transactions == null || transactions.size() == 0 ? 0 : ((limit > transactions.size()) ? transactions.size() + 1 : transactions.size());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Safe to index here because the footer index is bound through ViewFooterHolder, so
            // position is always below size().
            TransactionInfo transaction = transactions.get(position);

            if (transaction.getTransactionMode() == 0) {
                viewHolder.title.setText(transaction.description);
                viewHolder.amount.setText(Utils.formatCurrencyAmount(transaction.currencyUnit, transaction.getAmount(), false));
                viewHolder.date.setText(transaction.date);
                viewHolder.status.setText(transaction.typeLabel);

                // Credit rows show their label in green, and every other transaction type uses
                // dark grey.
                if (TransactionType.CREDIT.getOrdinal() == transaction.transactionType) {
                    viewHolder.status.setTextColor(context.getResources().getColor(R.color.green_transaction_type));
                } else {
                    viewHolder.status.setTextColor(context.getResources().getColor(R.color.grey_dark));
                }

                // Both views are reset to GONE first because holders are recycled, so a badge or
                // extra line from an earlier row would otherwise stay visible. Then the first flag
                // equal to 1 wins, in the order primary, secondary, tertiary, quaternary. For
                // example, with the secondary and tertiary flags both set, only the secondary
                // badge shows.
                viewHolder.badge.setVisibility(View.GONE);
                viewHolder.extra.setVisibility(View.GONE);
                if (transaction.primaryBadgeFlag == 1) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.setText(context.getResources().getString(R.string.badge_primary));
                } else if (transaction.getSecondaryBadgeFlag() == 1) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.setText(context.getResources().getString(R.string.badge_secondary));
                } else if (transaction.getTertiaryBadgeFlag() == 1) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.setText(context.getResources().getString(R.string.badge_tertiary));
                } else if (transaction.getQuaternaryBadgeFlag() == 1) {
                    viewHolder.badge.setVisibility(View.VISIBLE);
                    viewHolder.badge.setText(context.getResources().getString(R.string.badge_quaternary));
                }

            } else if (transaction.getTransactionMode() == 1) {
                // Mode 1 rows take their title from the payment title instead of the description,
                // and their status from HomeUtils instead of typeLabel.
                viewHolder.title.setText(transaction.getPaymentTitle());
                viewHolder.amount.setText(Utils.formatCurrencyAmount(transaction.currencyUnit, transaction.getAmount(), false));
                viewHolder.date.setText(transaction.date);
                // first: status text resource, second: status color resource
                Pair<Integer, Integer> statusTypePair = homeUtils.getStatusTextAndColor(transaction);
                // A -1 in either half means no mapping, and the status text is cleared.
                if (statusTypePair.first != -1 && statusTypePair.second != -1) {

                    viewHolder.status.setText(statusTypePair.first);
                    viewHolder.status.setTextColor(context.getResources().getColor(statusTypePair.second));

                } else {
                    viewHolder.status.setText("");
                }
                // Mode 1 rows never show a badge, but they always show the extra line, even when
                // it is cleared to empty.
                viewHolder.badge.setVisibility(View.GONE);
                viewHolder.badge.setText(context.getResources().getString(R.string.badge_none));
                viewHolder.extra.setVisibility(View.VISIBLE);
                int extraRes = homeUtils.getExtraTextRes(transaction);
                // A -1 means there is no extra text, so the line is cleared.
                if (extraRes != -1) {
                    viewHolder.extra.setText(extraRes);
                } else {
                    viewHolder.extra.setText("");
                }

            }

            // The bind-time position is stored as a tag and read back in onClick to fetch the
            // tapped transaction.
            viewHolder.container.setTag(position);
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    TransactionInfo transactionInfo = transactions.get(pos);
                    // Only mode 1 transactions outside statuses 3 and 4 open the details screen
                    if (transactionInfo.getTransactionMode() == 1 && transactionInfo.getStatus() != 3
                            && transactionInfo.getStatus() != 4) {
                        // The order id is sent as a string built by concatenation, the type as an
                        // int, and the whole object as Gson JSON.
                        Intent intent = new Intent(context, TranscCompletedActivity.class);
                        intent.putExtra("fetch_transaction_history", 1);
                        intent.putExtra("order_id", transactionInfo.orderId + "");
                        intent.putExtra("txn_type", transactionInfo.transactionType);
                        intent.putExtra("txn_object", gson.toJson(transactionInfo, TransactionInfo.class));
                        context.startActivity(intent);

                    }


                }


            });

        } else if (holder instanceof ViewFooterHolder) {
            ((ViewFooterHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so any adapter that can show a footer needs a
                    // non-null Callback.
                    callback.onShowMore();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PROGRESS) {
            // Footer rows use the show-more layout as inflated, with no fixed size or scaling.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_show_more, parent, false);
            return new ViewFooterHolder(view, context);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_transactions, parent, false);
            // Transaction rows get fixed 720 by 156 layout params before the view is passed to
            // ASSL.scaleView.
            view.setLayoutParams(new RecyclerView.LayoutParams(720, 156));
            ASSL.scaleView(view);
            return new ViewHolder(view, context);
        }
    }

    /**
     * Looks up the six text views and the click container once per inflated row and sets their
     * typefaces, with the amount in bold, so binding only sets text, colour and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title, amount, date, status, badge, extra;
        public LinearLayout container;

        public ViewHolder(View view, Context context) {
            super(view);
            title = (TextView) view.findViewById(R.id.textViewName);
            title.setTypeface(Fonts.getRegularTypeface(context));
            amount = (TextView) view.findViewById(R.id.tvAmount);
            amount.setTypeface(Fonts.getRegularTypeface(context), Typeface.BOLD);
            date = (TextView) view.findViewById(R.id.textViewDate);
            date.setTypeface(Fonts.getRegularTypeface(context));
            status = (TextView) view.findViewById(R.id.textViewStatus);
            status.setTypeface(Fonts.getRegularTypeface(context));
            badge = (TextView) view.findViewById(R.id.textViewBadge);
            badge.setTypeface(Fonts.getRegularTypeface(context));
            extra = (TextView) view.findViewById(R.id.textViewExtra);
            extra.setTypeface(Fonts.getRegularTypeface(context));
            container = (LinearLayout) view.findViewById(R.id.ll_item_contianer);
        }

    }

    /**
     * The label text and typeface are set once at creation, since binding only attaches the click
     * listener.
     */
    public class ViewFooterHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public LinearLayout container;

        public ViewFooterHolder(View view, Context context) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_show_more_container);
            label = (TextView) view.findViewById(R.id.tv_show_more_label);
            label.setTypeface(Fonts.getRegularTypeface(context));
            label.setText(context.getResources().getString(R.string.show_more));
        }

    }

    /**
     * Raising the limit above the list size adds the footer, and lowering it to the size or below
     * removes it. notifyDataSetChanged rebinds every row either way.
     */
    public void setLimit(int limit) {
        this.limit = limit;
        notifyDataSetChanged();

    }

    /**
     * Relies on the footer always being the last index, directly after the final transaction.
     */
    private boolean isFooterPosition(int position) {
        return position == transactions.size();
    }
}
