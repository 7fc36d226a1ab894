/*
 * Shows a contact screen on the shared simple-screen layout: the name extra as the title and the
 * phone extra as text that starts a call when tapped.
 */
package product.clicklabs.jugnoo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import product.clicklabs.jugnoo.utils.Utils;

/** Contact with another user: name and phone, and a call. */
public class ChatActivity extends AppCompatActivity {

    /**
     * The extra keys here must match the getStringExtra calls in onCreate.
     */
    public static Intent createIntent(Context context, String name, String phone, String userId) {
        return new Intent(context, ChatActivity.class).putExtra("name", name).putExtra("phone", phone).putExtra("user_id", userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_screen);
        ((TextView) findViewById(R.id.tvScreenTitle)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.ibScreenBack).setOnClickListener(v -> finish());
        TextView tvPhone = findViewById(R.id.tvScreenText);
        tvPhone.setText(getIntent().getStringExtra("phone"));
        // The phone is read again from the intent at tap time, not taken from the TextView.
        tvPhone.setOnClickListener(v -> Utils.openCallIntent(this, getIntent().getStringExtra("phone")));
    }
}
