package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Refer a driver. */
public class ReferDriverActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_screen);
		((TextView) findViewById(R.id.tvScreenTitle)).setText(MyApplication.getInstance().referDriverName);
		findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
	}
}
