/*
 * A token text field for ContactBean values. Each chosen contact is drawn as an inflated token
 * showing its name. Typed text that matches no contact becomes a new ContactBean.
 */
package product.clicklabs.jugnoo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.emergency.models.ContactBean;

/** Field of picked contacts, each shown as a token with the contact's name. */
public class ContactsCompletionView extends TokenCompleteTextView<ContactBean> {

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(ContactBean contact) {
        TextView token = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.contact_token, null, false);
        token.setText(contact.getName());
        return token;
    }

    @Override
    protected ContactBean defaultObject(String completionText) {
        // The typed text fills both of the first two fields, the third is empty, and the type is
        // CONTACT.
        return new ContactBean(completionText, completionText, "", ContactBean.ContactBeanViewType.CONTACT);
    }
}
