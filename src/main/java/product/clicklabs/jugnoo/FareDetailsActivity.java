/*
 * Titles the shared simple screen and writes "latitude, longitude" into its text from the intent's
 * double extras. A missing extra falls back to Data.latitude or Data.longitude, which
 * parseUserData stores at login, so an intent with no extras shows that stored position.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The fares at a place, given by "latitude" and "longitude". */
public class FareDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.fare_details);
        findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tvScreenText)).setText(getIntent().getDoubleExtra("latitude", Data.latitude) + ", "
                + getIntent().getDoubleExtra("longitude", Data.longitude));
    }
}
