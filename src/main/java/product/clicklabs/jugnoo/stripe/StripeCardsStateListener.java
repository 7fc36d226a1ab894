/*
 * Reports an updated list of saved Stripe cards, the selected card, whether the update came from a
 * callback, and the payment option.
 */
package product.clicklabs.jugnoo.stripe;

import java.util.ArrayList;

import product.clicklabs.jugnoo.datastructure.PaymentOption;
import product.clicklabs.jugnoo.stripe.model.StripeCardData;

public interface StripeCardsStateListener {
    void onCardsUpdated(ArrayList<StripeCardData> cards, String selectedCard, boolean fromCallback, PaymentOption paymentOption);
}
