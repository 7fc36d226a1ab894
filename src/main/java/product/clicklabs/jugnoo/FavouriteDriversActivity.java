/*
 * Sets up the shared simple screen with its title and a back button that finishes; onCreate adds
 * nothing else, so the text area keeps the layout's default.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** The drivers the user marked as favourite. */
public class FavouriteDriversActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.favourite_drivers);
        findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
    }
}
