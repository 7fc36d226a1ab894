package product.clicklabs.jugnoo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import product.clicklabs.jugnoo.home.ReferDriverNewActivity;

/** Refer a driver (from the menu): opens the driver referral form, ReferDriverNewActivity. */
public class ReferDriverActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(ReferDriverNewActivity.Companion.createIntent(this));
		finish();
	}
}
