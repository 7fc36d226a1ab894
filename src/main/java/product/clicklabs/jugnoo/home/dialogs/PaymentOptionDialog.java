package product.clicklabs.jugnoo.home.dialogs;

import com.mimevo.home.CallbackPaymentOptionSelector;

/** The payment option chooser; its host gives the selector that holds the chosen mode. */
public class PaymentOptionDialog {

    public interface Callback {
        CallbackPaymentOptionSelector getPaymentOptionSelector();
    }
}
