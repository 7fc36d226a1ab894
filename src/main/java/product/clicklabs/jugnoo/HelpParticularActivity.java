/*
 * Shows the static helpSection, in its string form, as the text under the help title.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.widget.TextView;

import product.clicklabs.jugnoo.datastructure.HelpSection;

import androidx.appcompat.app.AppCompatActivity;

/** Help on the section that helpSection names. */
public class HelpParticularActivity extends AppCompatActivity {

    /**
     * Static, so it has to be set before the screen starts; onCreate reads it once and it stays
     * set afterwards.
     */
    public static HelpSection helpSection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.help);
        findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
        // When it is null the text view keeps the layout's default.
        if (helpSection != null) {
            ((TextView) findViewById(R.id.tvScreenText)).setText(String.valueOf(helpSection));
        }
    }
}
