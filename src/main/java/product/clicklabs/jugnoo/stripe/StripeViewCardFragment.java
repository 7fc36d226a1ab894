/*
 * Shows the saved cards for one payment option, deletes one after the user confirms, and opens the
 * add-card screen. The card list travels as JSON text in the fragment's arguments and is rebuilt
 * from there each time the view is created. refreshCards updates both that text and the same list
 * object the adapter holds. A delete goes to the server and, on success, hands the host the list
 * without that card; this screen's own list changes only through refreshCards.
 */
package product.clicklabs.jugnoo.stripe;

import android.content.Context;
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

import com.google.gson.Gson;
import com.mimevo.feed.models.FeedCommonResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.utils.DialogPopup;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The saved cards. Tapping a card's icon removes it (after a confirmation); the more button adds one.
 */
public class StripeViewCardFragment extends Fragment {

    private static final String KEY_CARDS = "cards", KEY_OPTION = "payment_option";

    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.cards_recycler)
    RecyclerView cardsRecycler;

    private Unbinder unbinder;
    /**
     * One instance for the fragment's whole life, shared with the adapter, so every change is a
     * clear and refill rather than a new list.
     */
    private final ArrayList<StripeCardData> cards = new ArrayList<>();
    private PaymentOption paymentOption;
    private StripeCardsStateListener listener;

    public static StripeViewCardFragment newInstance(ArrayList<StripeCardData> cards, PaymentOption paymentOption) {
        StripeViewCardFragment fragment = new StripeViewCardFragment();
        Bundle bundle = new Bundle();
        // Stored as Gson JSON text, which onCreateView parses back into StripeCardData objects.
        bundle.putString(KEY_CARDS, new Gson().toJson(cards));
        bundle.putSerializable(KEY_OPTION, paymentOption);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof StripeCardsStateListener) {
            listener = (StripeCardsStateListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_stripe_cards, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        paymentOption = (PaymentOption) requireArguments().getSerializable(KEY_OPTION);
        cards.clear();
        // A recreated view starts from whatever refreshCards last wrote into the arguments, not
        // from the list as first passed.
        cards.addAll(Arrays.asList(new Gson().fromJson(requireArguments().getString(KEY_CARDS), StripeCardData[].class)));
        textViewTitle.setText(R.string.view_cards);
        cardsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        cardsRecycler.setAdapter(new StripeCardsAdapter(requireActivity(), cards, new callback() {
            @Override
            public void onResult(final int position) {
                // The position is the one the adapter gave at tap time, and the card is looked up
                // only when Delete is pressed.
                DialogPopup.showTwoButtonDialogDefault(requireActivity(), "", getString(R.string.delete_card_confirm),
                        getString(R.string.delete), getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteCard(cards.get(position));
                            }
                        }, null, true, false);
            }
        }));
        return rootView;
    }

    public void refreshCards(ArrayList<StripeCardData> cards) {
        this.cards.clear();
        this.cards.addAll(cards);
        // Written back to the arguments so that a view created again later shows this list rather
        // than the first one.
        requireArguments().putString(KEY_CARDS, new Gson().toJson(cards));
        // Before onCreateView, or after the view is unbound, only the list and the arguments
        // change.
        if (cardsRecycler != null && cardsRecycler.getAdapter() != null) {
            cardsRecycler.getAdapter().notifyDataSetChanged();
        }
    }

    private void deleteCard(final StripeCardData card) {
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("card_id", card.getCardId());
        // The removal goes through the same confirm3DCard endpoint used for cards. It is flagged
        // by is_delete set to 1 and sends the option's ordinal as payment_option.
        params.put("is_delete", "1");
        params.put("payment_option", String.valueOf(paymentOption.getOrdinal()));
        DialogPopup.showLoadingBox(requireActivity(), getString(R.string.loading));
        RestClient.getApiService().confirm3DCard(params, new Callback<FeedCommonResponse>() {
            @Override
            public void success(FeedCommonResponse response, Response r) {
                DialogPopup.dismissProgressDialog();
                // Only ACTION_COMPLETE counts as done; any other flag shows the server's message
                // and keeps the list.
                if (response.getFlag() == ApiResponseFlags.ACTION_COMPLETE.getOrdinal()) {
                    // A copy, so the list the adapter shows stays as it is until refreshCards
                    // replaces it.
                    ArrayList<StripeCardData> remaining = new ArrayList<>(cards);
                    remaining.remove(card);
                    if (listener != null) {
                        listener.onCardsUpdated(remaining, response.getMessage(), false, paymentOption);
                    }
                } else {
                    DialogPopup.showOneButtonMessageDialog(requireActivity(), "", response.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                DialogPopup.dismissProgressDialog();
                // A network failure leaves the list as it was.
                DialogPopup.showOneButtonMessageDialog(requireActivity(), "", getString(R.string.connection_lost_please_try_again));
            }
        });
    }

    @OnClick({R.id.ivMore, R.id.backView})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivMore) {
            // The add screen goes into the same container as this one, and this one is hidden
            // rather than removed. Popping the back stack undoes the hide and shows this list
            // again with its view intact.
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .add(((ViewGroup) requireView().getParent()).getId(), StripeAddCardFragment.newInstance(paymentOption),
                            StripeAddCardFragment.class.getName())
                    .addToBackStack(StripeAddCardFragment.class.getName())
                    .hide(this)
                    .commit();
        } else {
            requireActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
