package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Tells the user that a payment went through, with the server's message. */
public class PaymentSuccessfulActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_screen);
		((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.payment_successful);
		findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
		((TextView) findViewById(R.id.tvScreenText)).setText(getIntent().getStringExtra("message"));
	}
}
