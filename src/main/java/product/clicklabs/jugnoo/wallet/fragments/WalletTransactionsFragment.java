/*
 * Lists wallet transactions a page at a time. Each fetch asks the server for rows after those
 * already loaded and appends them to the list the adapter was given. The adapter's show-more
 * callback starts the next fetch. The promo argument is sent with every request and also picks the
 * title. TransactionHistoryResponse is the reply's shape: the rows and num_txns.
 */
package product.clicklabs.jugnoo.wallet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.ArrayList;
import java.util.HashMap;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.wallet.adapters.WalletTransactionsAdapter;
import product.clicklabs.jugnoo.wallet.models.TransactionInfo;

/**
 * The wallet's transaction history, a page at a time ("show more" fetches the next one).
 * newInstance(1) lists the promotional (cashback) transactions only.
 */
public class WalletTransactionsFragment extends Fragment {

    private static final String KEY_PROMO = "promo";

    /**
     * Grows by each page and is never cleared here. Its size is the offset of the next request.
     */
    private final ArrayList<TransactionInfo> transactions = new ArrayList<>();
    private WalletTransactionsAdapter adapter;
    private TextView textViewInfo;
    private int promo;

    public static WalletTransactionsFragment newInstance(int promo) {
        WalletTransactionsFragment fragment = new WalletTransactionsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PROMO, promo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wallet_transactions, container, false);
        // Missing arguments or a missing key mean 0, the full list.
        promo = getArguments() != null ? getArguments().getInt(KEY_PROMO, 0) : 0;
        ((TextView) rootView.findViewById(R.id.textViewTitle)).setText(promo == 1 ? R.string.promotional_transactions : R.string.transactions);
        textViewInfo = rootView.findViewById(R.id.textViewInfo);
        rootView.findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewWalletTransactions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new WalletTransactionsAdapter(getActivity(), transactions, 0, new WalletTransactionsAdapter.Callback() {
            @Override
            public void onShowMore() {
                fetchTransactions();
            }
        });
        recyclerView.setAdapter(adapter);
        fetchTransactions();
        return rootView;
    }

    private void fetchTransactions() {
        HashMap<String, String> params = new HashMap<>();
        // Paging is by offset. With 20 rows loaded, the next request sends start_from=20.
        params.put("start_from", String.valueOf(transactions.size()));
        params.put("promo", String.valueOf(promo));
        new ApiCommon<TransactionHistoryResponse>(requireActivity()).showLoader(true).execute(params, ApiName.FETCH_TRANSACTION_HISTORY,
                new APICommonCallback<TransactionHistoryResponse>() {
                    @Override
                    public void onSuccess(TransactionHistoryResponse response, String message, int flag) {
                        // A page without transactions adds no rows but still updates the limit and
                        // the empty notice.
                        if (response.transactions != null) {
                            transactions.addAll(response.transactions);
                        }
                        // The server's num_txns is passed to the adapter's setLimit on every page.
                        adapter.setLimit(response.numTxns);
                        // The notice shows only when no row has loaded yet, after success and
                        // failure alike.
                        textViewInfo.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public boolean onError(TransactionHistoryResponse response, String message, int flag) {
                        textViewInfo.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
                        // Unlike the other wallet screens here, this returns false and shows no
                        // dialog of its own.
                        return false;
                    }
                });
    }

    /**
     * Gson maps the reply's transactions and num_txns into these fields. A missing num_txns stays
     * 0.
     */
    public static class TransactionHistoryResponse {
        @SerializedName("transactions")
        ArrayList<TransactionInfo> transactions;
        @SerializedName("num_txns")
        int numTxns;
    }
}
