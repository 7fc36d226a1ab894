/*
 * Lets the user change the server address. The field starts with Config.getServerUrl's value. Save
 * stores the trimmed text under "server_url" through Prefs and then closes the screen, while back
 * closes it without saving.
 */
package product.clicklabs.jugnoo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.utils.Prefs;

/** Debug options behind the password of the login screen: the server the app talks to. */
public class DebugOptionsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(R.string.debug_options);
        ((TextView) findViewById(R.id.tvScreenText)).setText(R.string.server_url_label);
        findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
        // With attachToRoot true, inflate returns the FrameLayout itself, so content is that
        // container and the lookups below search the views added to it.
        View content = getLayoutInflater().inflate(R.layout.layout_edit_and_save, (FrameLayout) findViewById(R.id.flScreenContent), true);
        final EditText etServerUrl = content.findViewById(R.id.etScreenInput);
        etServerUrl.setText(Config.getServerUrl(this));
        content.findViewById(R.id.bScreenSave).setOnClickListener(v -> {
            // Surrounding spaces are trimmed before saving, and nothing else checks the text.
            Prefs.with(this).save("server_url", etServerUrl.getText().toString().trim());
            finish();
        });
    }
}
