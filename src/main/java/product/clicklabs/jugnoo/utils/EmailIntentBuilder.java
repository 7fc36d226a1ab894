/*
 * Collects a recipient, subject and body through chained setters, each returning the same builder,
 * then opens a mail app with them filled in on start. Parts never set go out as empty strings.
 */
package product.clicklabs.jugnoo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Builds and sends an email through the user's mail app. */
public class EmailIntentBuilder {

    private final Context context;
    private String to = "", subject = "", body = "";

    private EmailIntentBuilder(Context context) {
        this.context = context;
    }

    public static EmailIntentBuilder from(Context context) {
        return new EmailIntentBuilder(context);
    }

    public EmailIntentBuilder to(String to) {
        this.to = to;
        return this;
    }

    public EmailIntentBuilder subject(String subject) {
        this.subject = subject;
        return this;
    }

    public EmailIntentBuilder body(String body) {
        this.body = body;
        return this;
    }

    public void start() {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to apps that handle mailto
        // links. The recipient goes in as a one-element EXTRA_EMAIL array rather than in the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(intent);
    }
}
