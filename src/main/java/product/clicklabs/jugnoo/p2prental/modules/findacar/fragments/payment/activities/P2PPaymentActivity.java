/*
 * Shows the payment-method picker on its own screen: onCreate inflates the layout, runs Dagger
 * Android injection, sets the status bar colour, and then places the one PaymentMethodsFragment
 * built at field initialization into the container view.
 */
package product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.activities;

import android.os.Bundle;
import android.view.View;

import product.clicklabs.jugnoo.R;

import dagger.android.AndroidInjection;

import java.util.LinkedHashMap;
import java.util.Map;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.p2prental.modules.findacar.fragments.payment.fragments.PaymentMethodsFragment;

public final class P2PPaymentActivity extends BaseAppCompatActivity {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private PaymentMethodsFragment paymentMethodsFragment = PaymentMethodsFragment.Companion.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.find_acar_payment_activity);

        AndroidInjection.inject(this);

        super.setStatusBarColor();

        // Only on a fresh start: after recreation the fragment manager restores the fragment it
        // already held, and a second replace would swap in a new instance.
        if (savedInstanceState == null) {
            showPaymentMethodsFragment();
        }
    }

    private void showPaymentMethodsFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, this.paymentMethodsFragment)
                .commit();
    }

}
