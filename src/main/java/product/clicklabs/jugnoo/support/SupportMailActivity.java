/*
 * Lets the user write a message to customer support and hands it to an email app. Tapping send, or
 * any editor action in the message field, checks that the trimmed text is not empty and, when a
 * user is logged in, builds the email with a recipient and subject taken from stored preferences,
 * falling back to string resources.
 */
package product.clicklabs.jugnoo.support;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.razorpay.R;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.utils.EmailIntentBuilder;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Prefs;
import product.clicklabs.jugnoo.utils.Utils;

public class SupportMailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText messageInput;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(product.clicklabs.jugnoo.R.layout.activity_support_mail);

        ((ImageView) findViewById(product.clicklabs.jugnoo.R.id.iv_back)).setOnClickListener(this);

        ((TextView) findViewById(product.clicklabs.jugnoo.R.id.tv_screen_header)).setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);
        ((TextView) findViewById(product.clicklabs.jugnoo.R.id.tv_message_hint)).setTypeface(Fonts.getRegularTypeface(this));
        messageInput = findViewById(product.clicklabs.jugnoo.R.id.et_message_input);
        messageInput.setTypeface(Fonts.getRegularTypeface(this));

        sendButton = findViewById(product.clicklabs.jugnoo.R.id.btn_send_email);
        sendButton.setTypeface(Fonts.getRegularTypeface(this));
        sendButton.setOnClickListener(this);

        // Every editor action, including the keyboard's enter or done key, is routed to the send
        // button, and returning true consumes the key event.
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                sendButton.performClick();
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == product.clicklabs.jugnoo.R.id.iv_back) {
            onBackPressed();
        } else if (id == product.clicklabs.jugnoo.R.id.btn_send_email) {
            // Text that is empty or only whitespace is rejected with a toast and nothing is sent.
            if(messageInput.getText().toString().trim().length() == 0) {
                Utils.showToast(this, getString(product.clicklabs.jugnoo.R.string.please_enter_something));
                return;
            }

            // Without logged-in user data the click does nothing and shows no message.
            if(Data.userData != null) {
                // Both the address and the subject come from preferences with resource defaults;
                // the unqualified R.string.app_name in the subject default resolves through the
                // imported com.razorpay.R, while every other resource here uses the app's own R.
                EmailIntentBuilder.from(this)
                        .to(Prefs.with(this).getString("customer_support_email",
                                getString(product.clicklabs.jugnoo.R.string.support_email)))
                        .subject(Prefs.with(this)
                                .getString("customer_support_email_subject",
                                        getString(product.clicklabs.jugnoo.R.string.support_email_subject, getString(R.string.app_name))))
                        .body(messageInput.getText().toString().trim())
                        .start();
            }
        }
    }
}
