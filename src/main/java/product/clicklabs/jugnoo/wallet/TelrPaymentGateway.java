/*
 * Hosts a payment page in one fragment and reports a completed payment to the activity that
 * started it. onCreate builds the fragment from the "url_to_open" extra. onPaymentSuccess, when
 * called, sets result 1001 with a true flag and finishes.
 */
package product.clicklabs.jugnoo.wallet;

import android.content.Intent;
import android.os.Bundle;

import product.clicklabs.jugnoo.BaseFragmentActivity;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.wallet.fragments.TelrPaymentGatewayFragment;

/**
 * Hosts the Telr payment page (extra "url_to_open"). A completed payment returns result 1001 with
 * "TelrPaymentGatewaypayment_complete" true; back returns without it.
 */
public class TelrPaymentGateway extends BaseFragmentActivity {

    public static final int RESULT_PAYMENT = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telr_payment_gateway);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second page.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, TelrPaymentGatewayFragment.newInstance(getIntent().getStringExtra("url_to_open")),
                            TelrPaymentGatewayFragment.class.getName())
                    .commit();
        }
    }

    public void onPaymentSuccess() {
        Intent data = new Intent();
        data.putExtra(TelrPaymentGateway.class.getSimpleName() + "payment_complete", true);
        setResult(RESULT_PAYMENT, data);
        finish();
    }
}
