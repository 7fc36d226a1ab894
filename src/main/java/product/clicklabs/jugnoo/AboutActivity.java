/*
 * Fills the shared simple-screen layout with the About title and the app name as body text; the
 * back button just finishes the activity.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** About the app. */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.about);
        findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tvScreenText)).setText(getString(R.string.app_name));
    }
}
