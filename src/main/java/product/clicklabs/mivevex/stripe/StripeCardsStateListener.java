package product.clicklabs.mivevex.stripe;

import java.util.ArrayList;

import product.clicklabs.mivevex.datastructure.PaymentOption;
import product.clicklabs.mivevex.stripe.model.StripeCardData;

public interface StripeCardsStateListener {
    /**
     * Delivers the whole updated card list together with the selected card.
     */
    void onCardsUpdated(ArrayList<StripeCardData> cards, String selectedCard, boolean fromCallback, PaymentOption paymentOption);
}
