/*
 * Reads the device's contacts on a background thread and appends each distinct phone number, with
 * its contact name and phone type, to a list the caller supplies. onPreExecute shows a loading
 * dialog and calls onFetchStart on the UI thread. doInBackground then walks every contact and, for
 * those flagged as having a number, queries that contact's phone rows. onPostExecute routes to
 * deliverResult, which dismisses the dialog and passes the same caller list to onContactsLoaded.
 * Because the background thread writes into the caller's list, the caller should only read it
 * after onContactsLoaded.
 */
package product.clicklabs.jugnoo.emergency;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.jugnoo.utils.DialogPopup;

public class ContactsFetchAsync extends AsyncTask<String, Integer, String> {
    private Activity activity;
    /**
     * The caller's own list; results are appended to it, so entries already present stay and are
     * not deduplicated against.
     */
    private ArrayList<ContactBean> contacts;
    private Callback callback;

    public interface Callback{
        void onFetchStart();
        void onContactsLoaded(ArrayList<ContactBean> contacts);
    }

    public ContactsFetchAsync(Activity activity, ArrayList<ContactBean> contacts, Callback callback) {
        this.activity = activity;
        this.contacts = contacts;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogPopup.showLoadingDialog((Context) activity, activity.getResources().getString(R.string.loading_contacts));
        callback.onFetchStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        loadContacts();
        // The returned string carries no data; results travel only through the contacts list.
        return "";
    }

    @Override
    protected void onPostExecute(String s) {
        deliverResult(s);
    }

    /**
     * Runs on the UI thread after the scan, closing the dialog opened in onPreExecute before
     * handing back the list given to the constructor.
     */
    protected void deliverResult(String s) {
        super.onPostExecute(s);
        DialogPopup.dismissProgressDialog();
        callback.onContactsLoaded(contacts);
    }

    private void loadContacts(){
        // Local buffer, so numbers are deduplicated before anything reaches the shared list.
        ArrayList<ContactBean> contactBeens = new ArrayList<>();
        try {
            String phone= "";
            String name = "";
            // Reassigned from each phone row, so this starting value is never what gets stored.
            String phoneType = "Mobile";
            ContentResolver cr = activity.getContentResolver();
            // A null projection returns every column. Any exception during the scan lands in the
            // outer catch and skips addUniqueContacts, so nothing from a failed run is added.
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);
            try {
                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String id = cur.getString(
                                cur.getColumnIndex(ContactsContract.Contacts._ID));
                        name = cur.getString(cur.getColumnIndex(
                                ContactsContract.Contacts.DISPLAY_NAME));
                        // The has-number column is read as a string and parsed; a value of 0 skips
                        // the second query for that contact.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(
                                ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            Cursor pCur = cr.query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{id}, null);
                            try {
                                while (pCur.moveToNext()) {
                                    phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    phoneType = getPhoneType(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)));
                                    // Spaces and dashes are stripped before the length check, so
                                    // "98765 43-210" becomes "9876543210".
                                    if(phone != null) phone = phone.replace(" ", "").replace("-", "");
                                    // Numbers shorter than ten characters after stripping are
                                    // dropped, such as "12345"; a contact with several numbers
                                    // yields one entry per kept number.
                                    if(phone != null && phone.length() >= 10) {
                                        contactBeens.add(new ContactBean(name, phone, phoneType, ContactBean.ContactBeanViewType.CONTACT));
                                    }
                                }
                            } finally {
                                // Closed in finally so each per-contact cursor is released even if
                                // reading a row throws.
                                pCur.close();
                            }
                        }
                    }
                }
            } finally {
                cur.close();
            }
            // Reached only when the whole scan finished without an exception.
            addUniqueContacts(contactBeens);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Drops contacts whose phone number was already added
    private void addUniqueContacts(ArrayList<ContactBean> contactBeens){
        // The TreeSet treats two contacts as equal when their numbers compare equal ignoring case,
        // so add returns false for a repeat. Numbers reaching here are never null, because
        // loadContacts filtered them out.
        Set<ContactBean> hs = new TreeSet<>(new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return comparePhoneNumbers((ContactBean)o, (ContactBean)t1);
            }

            public int comparePhoneNumbers(ContactBean o, ContactBean t1){
                return o.getPhoneNo().toString().compareToIgnoreCase(t1.getPhoneNo().toString());
            }
        });
        // The set only sees the numbers; the list keeps the contacts' order.
        ArrayList<ContactBean> list = new ArrayList<>();
        for (ContactBean contactBean : contactBeens) {
            // The first contact in query order wins: if A and B share 9876543210, only A is kept.
            if (hs.add(contactBean)) {
                list.add(contactBean);
            }
        }
        // Appended after any entries the caller's list already had.
        contacts.addAll(list);
    }

    /**
     * Maps a phone type code to a label: 1 is Home, 2 Mobile, 3 Work, any other number Other. Text
     * that fails to parse, null included, falls back to Mobile.
     */
    private String getPhoneType(String phoneType){
        String type = "";
        try {
            int typeNum = Integer.parseInt(phoneType);
            if(typeNum == 1){
                type = "Home";
            }
            else if(typeNum == 2){
                type = "Mobile";
            }
            else if(typeNum == 3){
                type = "Work";
            }
            else{
                type = "Other";
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = "Mobile";
        }
        return type;
    }

}
