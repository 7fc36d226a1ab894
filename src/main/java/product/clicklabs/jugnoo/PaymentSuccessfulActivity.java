/*
 * Inflates a data-binding layout, puts the "message" extra in the title, and finishes on either
 * the back icon or the view-details button.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import product.clicklabs.jugnoo.databinding.ActivityPaymentSuccessfulBinding;

/** Tells the user that a payment went through, with the server's message. */
public class PaymentSuccessfulActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityPaymentSuccessfulBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_successful);
        binding.tvPaymentTitle.setText(getIntent().getStringExtra("message"));
        binding.ivBack.setOnClickListener(v -> finish());
        // View details only closes this screen, returning to whatever opened it.
        binding.btnViewDetails.setOnClickListener(v -> finish());
    }
}
