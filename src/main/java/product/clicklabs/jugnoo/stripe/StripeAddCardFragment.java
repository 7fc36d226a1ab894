/*
 * Collects a card's number, expiry, CVV and holder name and saves it through the setup flow of
 * Stripe3DApi. A valid form builds the card and asks the server for a client secret.
 * onClientSecret derives the setup intent id from that secret and confirms the card;
 * onConfirmResult then builds the new card list from the wallet's saved cards plus this one and
 * hands it to the host. The card and the setup intent id are fields because those later callbacks
 * read them, so each must be set before the step that follows.
 */
package product.clicklabs.jugnoo.stripe;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.stripe.android.model.Card;
import com.stripe.android.view.CardNumberEditText;
import com.stripe.android.view.ExpiryDateEditText;
import com.stripe.android.view.StripeEditText;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;
import product.clicklabs.jugnoo.utils.Utils;
import product.clicklabs.jugnoo.wallet.models.PaymentModeConfigData;

/**
 * Adds a card: the server's setup intent (client secret) is confirmed with the card typed in; the host
 * (a StripeCardsStateListener) hears the new card list.
 */
public class StripeAddCardFragment extends Fragment implements Stripe3DApi.Stripe3DCallback {

    private static final String KEY_OPTION = "payment_option";

    @BindView(R.id.btnAddCard)
    Button btnAddCard;
    @BindView(R.id.edtCardNumber)
    CardNumberEditText edtCardNumber;
    @BindView(R.id.edtDate)
    ExpiryDateEditText edtDate;
    @BindView(R.id.edtCvv)
    StripeEditText edtCvv;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.edtCardHolderName)
    EditText edtCardHolderName;

    private Unbinder unbinder;
    private PaymentOption paymentOption;
    private Stripe3DApi stripe3DApi;
    private Card card;
    private String setupIntentId;
    /**
     * Set only when the hosting activity implements StripeCardsStateListener; otherwise a saved
     * card is not reported to anyone.
     */
    private StripeCardsStateListener listener;

    public static StripeAddCardFragment newInstance(PaymentOption paymentOption) {
        StripeAddCardFragment fragment = new StripeAddCardFragment();
        Bundle bundle = new Bundle();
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
        View rootView = inflater.inflate(R.layout.fragment_add_card_stripe, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // requireArguments throws when the fragment was not created through newInstance.
        paymentOption = (PaymentOption) requireArguments().getSerializable(KEY_OPTION);
        textViewTitle.setText(R.string.add_card);
        stripe3DApi = new Stripe3DApi(requireActivity(), this);
        return rootView;
    }

    @OnClick({R.id.btnAddCard, R.id.viewParent})
    public void onViewClicked(View view) {
        Utils.hideSoftKeyboard(requireActivity(), view);
        if (view.getId() == R.id.btnAddCard) {
            int[] date = edtDate.getValidDateFields();
            // The checks run in order: number, then expiry, then CVV. Only the first failing field
            // gets an error, so a form with several mistakes shows them one at a time.
            if (edtCardNumber.getCardNumber() == null) {
                edtCardNumber.setError(getString(R.string.invalid_card_number));
            } else if (date == null) {
                edtDate.setError(getString(R.string.invalid_expiry_date));
            } else if (TextUtils.isEmpty(edtCvv.getText())) {
                edtCvv.setError(getString(R.string.invalid_cvv));
            } else {
                // The expiry fields come back as month then year, which matches the builder's
                // order. A blank holder name trims to an empty name.
                card = new Card.Builder(edtCardNumber.getCardNumber(), date[0], date[1], String.valueOf(edtCvv.getText()))
                        .name(edtCardHolderName.getText().toString().trim()).build();
                // The card field must be set before this call, because onClientSecret reads it
                // when the secret arrives.
                stripe3DApi.getClientSecretFor3DCardFromServer(true);
            }
        }
    }

    /** The setup intent's id is the client secret before its "_secret_" part. */
    @Override
    public String onClientSecret(String clientSecret) {
        int end = clientSecret.indexOf("_secret_");
        // For example, the secret "seti_1_secret_a" gives "seti_1". With no marker, or a marker at
        // index 0, the whole secret is used.
        setupIntentId = end > 0 ? clientSecret.substring(0, end) : clientSecret;
        stripe3DApi.confirm3DCard(card, setupIntentId, paymentOption, true);
        return clientSecret;
    }

    @Override
    public boolean onConfirmResult(boolean success, String message) {
        if (success && listener != null) {
            ArrayList<StripeCardData> cards = new ArrayList<>();
            // Looked up by the payment option's ordinal. When the wallet has no config, or no
            // cards for it, the list holds only the new card.
            PaymentModeConfigData config = MyApplication.getInstance().getWalletCore().getPaymentModeConfig(paymentOption.getOrdinal());
            if (config != null && config.getCardsData() != null) {
                cards.addAll(config.getCardsData());
            }
            // The new card's id is the setup intent id, and its brand is stored as text.
            cards.add(new StripeCardData(setupIntentId, card.getLast4(), String.valueOf(card.getBrand())));
            listener.onCardsUpdated(cards, message, true, paymentOption);
        }
        // A failed confirm, or a host without the listener, sends nothing; the method still
        // returns success as given.
        return success;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
