/*
 * Shows a customer's credit balance, earning tiles, paged credit transactions and the payout
 * document state, and passes payout and document actions to the hosting activity. Creating the
 * view starts two separate requests. The credit-details call fills the balance, tiles, amounts and
 * transaction list, and the document fetch fills the document list. Both paths end in
 * updateDocumentStatus, which stores the status that later gates the verify (payout) tap.
 * Transactions are paged by sending the current list size as the offset, and picking a date range
 * restarts paging from the first page with start and end dates attached.
 */
package product.clicklabs.jugnoo.home.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivevex.pay.utils.ApiResponseFlags;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.fragments.DocStatus;
import product.clicklabs.jugnoo.home.adapters.CreditTransactionsAdapter;
import product.clicklabs.jugnoo.home.adapters.EarningTile;
import product.clicklabs.jugnoo.home.adapters.EarningTilesAdapter;
import product.clicklabs.jugnoo.home.dialogs.DriverCustomDateRange;
import product.clicklabs.jugnoo.home.models.CustomerCreditDetailsResponse;
import product.clicklabs.jugnoo.retrofit.model.DocumentData;
import product.clicklabs.jugnoo.retrofit.model.FetchDocumentResponse;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

/**
 * Implements the tile callback so that tapping an earning tile shows that tile's info text in a
 * tooltip.
 */
public class ReferralEarningsFragment extends BaseFragmentForEarnings implements EarningTilesAdapter.Callback {
    CardView cardView;
    TextView balanceText;
    TextView titleText;
    TextView subtitleText;
    /**
     * Both empty means no date filter; fetchTransactions sends the range only when both are set,
     * in yyyy-MM-dd form.
     */
    String startDate = "";
    String endDate = "";
    private NestedScrollView scrollView;
    /**
     * Rebuilt on each successful credit-details response and handed to the tiles adapter together
     * with the current width and currency.
     */
    private ArrayList<EarningTile> earningTiles = new ArrayList<>();
    /**
     * The same list instance is given to the transactions adapter, so it is changed in place and
     * followed by notifyDataSetChanged rather than replaced; its size also serves as the paging
     * offset.
     */
    private final ArrayList<CustomerCreditDetailsResponse.CreditTransaction> transactions = new ArrayList<>();

    RecyclerView transactionsList;
    RecyclerView tilesList;
    ImageView arrowImage;
    Button loadMoreButton;
    LinearLayout footerLayout;
    LinearLayout dateRangeLayout;
    private SwipeRefreshLayout swipeRefresh;
    private View documentView;
    TextView verifyText;
    private TextView documentTitle;
    private TextView documentStatusText;
    private TextView documentMessage;
    private ConstraintLayout cardLayout;
    private TextView earningsLabel;
    private TextView earningsValue;
    private CreditTransactionsAdapter transactionsAdapter;
    private EarningTilesAdapter tilesAdapter;
    private TextView commissionText;
    private TextView tipText;
    private FragmentActivity activity;
    /**
     * Totals from the latest credit-details response; referralAmount is the amount sent with a
     * payout request.
     */
    private double totalCredits;
    private double pendingAmount;
    private double referralAmount;
    private String currency;
    private View divider;
    private TextView dateRangeText;
    /**
     * Replaced by the document fetch or by setDocuments; only its first entry feeds the status
     * when no overall status is given.
     */
    private ArrayList<DocumentData> documents = new ArrayList<>();
    /**
     * Last status applied by updateDocumentStatus; null means none is known, which
     * handleVerifyClick treats like a document not yet uploaded.
     */
    private Integer documentStatus;
    /**
     * When true, the title and tile labels use bonus wording instead of ride-earnings wording.
     */
    private boolean isFromRefer = false;
    /**
     * Stores the flag in the arguments bundle so it survives fragment recreation; onCreate reads
     * it back.
     */
    public static ReferralEarningsFragment newInstance(boolean isFromRefer) {
        ReferralEarningsFragment fragment = new ReferralEarningsFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_FROM_REFER", isFromRefer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the hosting activity; each method is called only when a listener was captured
     * in onAttach.
     */
    public interface InteractionListener {
        void onRequestPayout(String currency, double pendingAmount);
        void onDocumentsListRequested();
        void onDocumentAction(DocumentData document, int feature);
    }

    /**
     * Stays null when the context does not implement the interface, and every call site checks for
     * null before using it.
     */
    private InteractionListener listener = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the ApiCommon requests, which are built with this activity.
        activity = getActivity();
        // Without the interface a toast is shown, and payout and document taps then do nothing.
        if (context instanceof InteractionListener) {
            this.listener = (InteractionListener)context;
        } else {
            Utils.showToast(requireContext(), "Context not implementing ProfileVerificationFragment.InteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the fragment is created without newInstance.
        if (getArguments() != null && getArguments().containsKey("IS_FROM_REFER")) {
            isFromRefer = getArguments().getBoolean("IS_FROM_REFER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_referral_earnings, container, false);
        scrollView = rootView.findViewById(R.id.scrollView);
        dateRangeText = rootView.findViewById(R.id.dateRangeText);
        dateRangeText.setTypeface(Fonts.getRegularTypeface(requireContext()));
        dateRangeLayout = rootView.findViewById(R.id.dateRangeLayout);
        cardView = rootView.findViewById(R.id.card);
        arrowImage = rootView.findViewById(R.id.arrowImage);
        balanceText = rootView.findViewById(R.id.balanceText);
        balanceText.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD);
        titleText = rootView.findViewById(R.id.titleText);
        titleText.setTypeface(Fonts.getRegularTypeface(requireContext()));
        subtitleText = rootView.findViewById(R.id.subtitleText);
        subtitleText.setTypeface(Fonts.getRegularTypeface(requireContext()));
        verifyText = rootView.findViewById(R.id.verifyText);
        verifyText.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD);

        if (isFromRefer){
            titleText.setText(getString(R.string.my_bonus_to_payout));
            titleText.setAllCaps(false);
        } else {
            titleText.setAllCaps(true);
        }

        // The picker reports its result through dateRangeCallback, which sets the range and
        // reloads the first page.
        dateRangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DriverCustomDateRange.INSTANCE.show(getActivity(), dateRangeCallback);
            }
        });
        // Starts the first-page request with the loader shown.
        fetchTransactions(true, true);
        loadMoreButton = rootView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setTypeface(Fonts.getRegularTypeface(requireContext()));
        loadMoreButton.setVisibility(View.GONE);
        footerLayout = rootView.findViewById(R.id.footerLayout);
        // Fetches the next page; the offset sent is the number of transactions already held.
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchTransactions(false, true);
            }
        });

        transactionsList = rootView.findViewById(R.id.transactionsList);
        transactionsAdapter = new CreditTransactionsAdapter(getActivity(), transactions, transactionsList);
        transactionsList.setAdapter(transactionsAdapter);
        transactionsList.setLayoutManager(new LinearLayoutManager(getActivity()));


        cardLayout = rootView.findViewById(R.id.cardLayout);
        divider = rootView.findViewById(R.id.divider);
        tilesList = rootView.findViewById(R.id.tilesList);

        // getView() is still null inside onCreateView, so this width comes from getScreenWidth's
        // 720dp fallback; the measured width is passed again on each successful response.
        tilesAdapter = new EarningTilesAdapter(getScreenWidth(), this);
        tilesList.setAdapter(tilesAdapter);
        tilesList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        // A pull refresh reloads the first page without the loader, because the swipe spinner
        // already shows progress and onFinish stops it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchTransactions(true, false);
            }
        });

        documentView = rootView.findViewById(R.id.documentView);
        documentTitle = rootView.findViewById(R.id.documentTitle);
        documentTitle.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD);
        documentStatusText = rootView.findViewById(R.id.documentStatus);
        documentStatusText.setTypeface(Fonts.getRegularTypeface(requireContext()));
        documentMessage = rootView.findViewById(R.id.documentMessage);
        documentMessage.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD);
        earningsLabel = rootView.findViewById(R.id.earningsLabel);
        earningsLabel.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD);
        earningsValue = rootView.findViewById(R.id.earningsValue);
        earningsValue.setTypeface(Fonts.getRegularTypeface(requireContext()), Typeface.BOLD);
        // Hidden until updateDocumentStatus finds a status that needs the pill.
        documentStatusText.setVisibility(View.GONE);
        commissionText = rootView.findViewById(R.id.commissionText);
        commissionText.setTypeface(Fonts.getRegularTypeface(requireContext()));
        tipText = rootView.findViewById(R.id.tipText);
        tipText.setTypeface(Fonts.getRegularTypeface(requireContext()));

        Utils.styleAmountText(requireContext(), earningsValue);
        Utils.styleAmountText(requireContext(), documentMessage);
        documentView.setOnClickListener(this::onDocumentViewClick);
        verifyText.setOnClickListener(this::handleVerifyClick);

        // Runs alongside the credit-details request; both end in updateDocumentStatus, so
        // whichever finishes later decides the shown document status.
        fetchDocuments();
        return rootView;
    }

    private void onDocumentViewClick(View v) {
        onDocumentsClick();
    }

    /**
     * Loads documents of type 5 without a loader; a null response or list keeps the previous list,
     * and the status is still recomputed from it.
     */
    private void fetchDocuments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("document_type", String.valueOf(5));

        new ApiCommon<FetchDocumentResponse>(activity)
                .putDefaultParams(true)
                .showLoader(false)
                .execute(params, ApiName.FETCH_DOCUMENTS, new APICommonCallback<FetchDocumentResponse>() {
                    @Override
                    public void onSuccess(FetchDocumentResponse fetchDocumentResponse, String message, int flag) {
                        if (fetchDocumentResponse != null && fetchDocumentResponse.getDocuments() != null) {
                            documents = fetchDocumentResponse.getDocuments();
                        }
                        updateDocumentStatus(null);
                    }

                    @Override
                    public boolean onError(FetchDocumentResponse fetchDocumentResponse, String message, int flag) {
                        return false;
                    }
                });

    }
    /**
     * Uses the real display width once the fragment has a view; before that, as during
     * onCreateView, it falls back to 720dp converted to pixels.
     */
    private int getScreenWidth(){

        int width;
        if(getView()!=null){
            DisplayMetrics displayMetrics = new DisplayMetrics();
            requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        else{
            width = Utils.dpToPx(MyApplication.getInstance(), 720.0F);
        }
        return width;
    }

    /**
     * Payout is requested only when the status gets past all three checks. Null or NOT_UPLOADED
     * asks for an upload, UPLOADED or APPROVAL_PENDING reports pending approval, and REJECTED asks
     * for a re-upload. Any other status, such as VERIFIED, sends referralAmount to the listener.
     */
    private void handleVerifyClick(View view) {
        if (documentStatus == null || documentStatus == DocStatus.NOT_UPLOADED.getI()) {
            Utils.showToast(requireContext(), getString(R.string.upload_document_first));
            return;
        } else if (documentStatus == DocStatus.UPLOADED.getI() || documentStatus == DocStatus.APPROVAL_PENDING.getI()) {
            Utils.showToast(requireContext(), getString(R.string.document_approval_pending_message));
            return;
        } else if (documentStatus == DocStatus.REJECTED.getI()) {
            Utils.showToast(requireContext(), getString(R.string.rejected_document_upload));
            return;
        } else if (listener != null) {
            listener.onRequestPayout(currency, referralAmount);
        }
    }

    /**
     * Called by the re-upload button of the rejected-document dialog and passes feature 5 with the
     * document.
     */
    private void onRetryDocument(DocumentData document, View view) {
        if (listener != null) {
            listener.onDocumentAction(document, 5);
        }
    }

    /**
     * Cancel handler for that dialog; it does nothing beyond the button press itself.
     */
    private static void ignoreClick(View view) {
    }

    /**
     * Two or more documents open the list screen. Exactly one either shows the re-upload dialog
     * when it is rejected or goes straight to the document action. An empty list does nothing.
     */
    private void onDocumentsClick() {
        try {
            if (documents.size() > 1) {
                if (listener != null) {
                    listener.onDocumentsListRequested();
                }
            } else if (documents.size() > 0){
                final DocumentData document = documents.get(0);
                if ((document.getStatus() == DocStatus.REJECTED.getI())) {
                    DialogPopup.showTwoButtonDialogDefault(requireActivity(), getString(R.string.work_documents), getString(R.string.rejected_doc_msg), getString(R.string.btn_reupload_document), getString(R.string.cancel), view -> onRetryDocument(document, view), ReferralEarningsFragment::ignoreClick, true, true);
                } else if (listener != null) {
                        listener.onDocumentAction(document, 5);
                    }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static void dismissPopup(PopupWindow popup, View view) {
        popup.dismiss();
    }
    /**
     * The popup is created focusable (last constructor argument true), so a tap outside closes it;
     * tapping the text also closes it through dismissPopup.
     */
    private void showTooltip(View anchor, String message) {
        LayoutInflater inflater = getLayoutInflater();
        View popupView = inflater.inflate(R.layout.popup_textview_dark_bg, null);
        PopupWindow popup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popup.showAsDropDown(anchor);
        TextView tv = (TextView)popup.getContentView().findViewById(R.id.tv_text);
        tv.setTypeface(Fonts.getRegularTypeface(tv.getContext()));
        tv.setText(message);
        tv.setOnClickListener(v -> dismissPopup(popup, v));
    }
    /**
     * isFirstPage clears the held list so the offset sent is 0, and showDialog controls
     * ApiCommon's loader. For example, with 20 transactions held, load-more sends start_from 20
     * and appends the next page.
     */
    public void fetchTransactions(boolean isFirstPage, boolean showDialog){
        try {

            if (isFirstPage) {
                transactions.clear();
                if (transactionsAdapter != null) {
                    transactionsAdapter.notifyDataSetChanged();
                }
            }

            HashMap<String, String> params = new HashMap<>();
            // A half-set range is never sent; dateRangeCallback always sets or clears both dates
            // together.
            if (!startDate.isEmpty() && !endDate.isEmpty()) {
                params.put("start_date", startDate);
                params.put("end_date", endDate);
            }
            params.put("start_from", String.valueOf(transactions.size()));
            // Sets TRANSACTION_HISTORY as the success flag that ApiCommon expects for this call.
            new ApiCommon<CustomerCreditDetailsResponse>(activity)
                    .showLoader(showDialog)
                    .successFlag(ApiResponseFlags.TRANSACTION_HISTORY.getOrdinal())
                    .execute(params, ApiName.CUSTOMER_CREDIT_DETAILS, new APICommonCallback<CustomerCreditDetailsResponse>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Stops the pull-to-refresh spinner when the call finishes.
                            swipeRefresh.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(CustomerCreditDetailsResponse customerCreditDetailsResponse, String message, int flag) {
                            // New rows are appended, so a first-page request relies on the clear
                            // done before the call.
                            if (customerCreditDetailsResponse.getTransactions() != null) {
                                transactions.addAll(customerCreditDetailsResponse.getTransactions());
                            }

                            // The app-wide currency is the default, and the first held
                            // transaction's currency overrides it, so amounts follow the
                            // transactions whenever any exist.
                            currency = Data.autoData.getCurrency();
                            if (transactions.size() > 0) {
                                currency = transactions.get(0).getCurrency();
                            }
                            totalCredits = customerCreditDetailsResponse.getTotalCredits();
                            balanceText.setText(Utils.formatCurrencyAmount(currency, customerCreditDetailsResponse.getTotalCredits()));
                            earningTiles.clear();
                            // Labels switch to bonus wording when the fragment was opened from the
                            // refer flow; the third string is the info text that onTileSelected
                            // shows as a tooltip.
                            earningTiles.add(new EarningTile(customerCreditDetailsResponse.getTotalEarnings(), isFromRefer ? getString(R.string.total_bonus) : getString(R.string.total_ride_earnings), getString(R.string.tile_earnings_gross)));
                            earningTiles.add(new EarningTile(customerCreditDetailsResponse.getBonusEarnings(), isFromRefer ? getString(R.string.total_incentives_bonuses) : getString(R.string.incentives_bonuses), getString(R.string.tile_bonus_earnings)));
                            tilesAdapter.updateTiles(getScreenWidth(), earningTiles, currency);
                            // When there are tiles, the tiles list and divider show above a plain
                            // white card; with no tiles the card uses the top-rounded background
                            // instead.
                            if (earningTiles.size() > 0) {
                                tilesList.setVisibility(View.VISIBLE);
                                divider.setVisibility(View.VISIBLE);
                                cardLayout.setBackgroundResource(R.drawable.bg_white);
                            } else {
                                tilesList.setVisibility(View.GONE);
                                divider.setVisibility(View.GONE);
                                cardLayout.setBackgroundResource(R.drawable.bg_white_top_rounded);
                            }
                            // Set here and set again by updateDocumentStatus below, which replaces
                            // it with a status message unless the status is null or VERIFIED.
                            documentMessage.setText(Utils.formatCurrencyAmount(currency, customerCreditDetailsResponse.getPendingAmount()));
                            earningsValue.setText(Utils.formatCurrencyAmount(currency, customerCreditDetailsResponse.getReferralAmount()));
                            // The verify link shows only when the referral amount is positive.
                            verifyText.setVisibility(customerCreditDetailsResponse.getReferralAmount() > 0.0 ? View.VISIBLE : View.GONE);
                            pendingAmount = customerCreditDetailsResponse.getPendingAmount();
                            referralAmount = customerCreditDetailsResponse.getReferralAmount();
                            // The response's own status takes priority; when it is null, the first
                            // document's status is used instead.
                            updateDocumentStatus(customerCreditDetailsResponse.getDocumentStatus());

                            // When neither the pending nor the referral amount is positive, the
                            // earnings line shows total credits instead. For example, pending 0
                            // and referral 0 with credits 12 shows 12.
                            if (pendingAmount <= 0 && referralAmount <= 0){
                                earningsValue.setText(Utils.formatCurrencyAmount(currency, customerCreditDetailsResponse.getTotalCredits()));
                            }

                            transactionsAdapter.notifyDataSetChanged();
                            // For example, a total of 25 with 10 held shows Load more and the date
                            // range, and once 25 are held both are hidden. The first check keeps
                            // them hidden when the server reports zero.
                            if (customerCreditDetailsResponse.getTotalTransactions() > 0 && customerCreditDetailsResponse.getTotalTransactions() > transactions.size()) {
                                loadMoreButton.setVisibility(View.VISIBLE);
                                dateRangeLayout.setVisibility(View.VISIBLE);
                            } else {
                                loadMoreButton.setVisibility(View.GONE);
                                dateRangeLayout.setVisibility(View.GONE);
                            }

                            // The arrow shows only when total credits are zero or negative.
                            if (totalCredits > 0) {
                                arrowImage.setVisibility(View.GONE);
                            } else {
                                arrowImage.setVisibility(View.VISIBLE);
                            }

                            // Both labels show only the currency symbol for the current currency.
                            commissionText.setText(Utils.getCurrencySymbol(currency));
                            tipText.setText(Utils.getCurrencySymbol(currency));
                        }

                        @Override
                        public boolean onError(CustomerCreditDetailsResponse customerCreditDetailsResponse, String message, int flag) {
                            return false;
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or sending the request is logged, and a progress dialog
            // that may be showing is dismissed.
            e.printStackTrace();
            DialogPopup.dismissProgressDialog();
        }
    }

    DriverCustomDateRange.Callback dateRangeCallback = new DriverCustomDateRange.Callback() {
        @Override
        public void onRangeSelected(@Nullable Object obj) {
            // A null result leaves the filter and the list unchanged.
            if (obj != null) {
                if (obj instanceof List<?>) {
                    // A list is read as a range: the first date is the start and the last is the
                    // end. A one-element list gives the same start and end.
                    List<Date> selectedDates = (List<Date>) obj;
                    startDate = (String) DateFormat.format("yyyy-MM-dd", selectedDates.get(0));
                    endDate = (String) DateFormat.format("yyyy-MM-dd", selectedDates.get(selectedDates.size() - 1));
                    dateRangeText.setText(startDate + "-" + endDate);
                    // Scrolls to the top so the reloaded first page is in view.
                    scrollView.scrollTo(0, 0);
                } else if (obj instanceof Date){
                    // A single date filters one day, so start and end are the same day.
                    Date selectedDate = (Date)obj;
                    startDate = (String) DateFormat.format("yyyy-MM-dd", selectedDate);
                    endDate = (String) DateFormat.format("yyyy-MM-dd", selectedDate);
                    dateRangeText.setText(startDate + "-" + endDate);
                    scrollView.scrollTo(0, 0);
                } else {
                    // Any other object clears the filter, so the next request goes out without
                    // dates.
                    startDate = "";
                    endDate = "";
                }
                // Every non-null result restarts paging from the first page with the loader shown.
                fetchTransactions(true, true);
            }
        }
    };

    @Override
    public void onTileSelected(EarningTile earningTile, View view) {
        showTooltip(view, earningTile.getInfo());
    }

    /**
     * Ignored until the view exists, because updateDocumentStatus writes to views created in
     * onCreateView.
     */
    public void setDocuments(ArrayList<DocumentData> documents) {
        if (getView() == null){
            return;
        }
        this.documents = documents;
        updateDocumentStatus(null);
    }

    /**
     * The pill defaults to green before branching, so only REJECTED has to change its colours.
     */
    private void updateDocumentStatus(@Nullable Integer overallDocumentStatus) {
        if (overallDocumentStatus == null && documents.size() > 0) {
            overallDocumentStatus = documents.get(0).getStatus();
        }

        documentStatusText.setBackgroundResource(R.drawable.bg_green_lighter_round);
        documentStatusText.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_medium_text_color));
        // Null or VERIFIED puts the pending amount in the message and hides the pill.
        if (overallDocumentStatus == null || overallDocumentStatus == DocStatus.VERIFIED.getI()) {
            documentMessage.setText(Utils.formatCurrencyAmount(currency, pendingAmount));
            documentStatusText.setVisibility(View.GONE);
        } else {
            documentStatusText.setVisibility(View.VISIBLE);
            if (overallDocumentStatus == DocStatus.UPLOADED.getI()) {
                documentMessage.setText(R.string.your_document_approval_status);
                documentStatusText.setText(R.string.pending_approval);
            } else if (overallDocumentStatus == DocStatus.APPROVAL_PENDING.getI()) {
                documentMessage.setText(R.string.your_document_approval_status);
                documentStatusText.setText(R.string.verification_pending);
            } else if (overallDocumentStatus == DocStatus.REJECTED.getI()) {
                documentMessage.setText(R.string.your_document_approval_status);
                documentStatusText.setText(R.string.rejected);
                documentStatusText.setBackgroundResource(R.drawable.bg_red_lighter_round);
                documentStatusText.setTextColor(ContextCompat.getColor(requireContext(), R.color.red_status));
            } else {
                documentMessage.setText(R.string.bonuses_not_eligible);
                documentStatusText.setText(R.string.to_be_completed);
                documentStatusText.setVisibility(View.GONE);
            }
        }
        // Stored even when null, so handleVerifyClick always checks the latest applied status.
        this.documentStatus = overallDocumentStatus;
    }
}
