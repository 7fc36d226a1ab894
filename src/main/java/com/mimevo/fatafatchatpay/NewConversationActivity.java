/*
 * Shows the signed-in user's contact list from the server, lets the user filter it as they type,
 * and opens a chat with the chosen contact. On start it shows the server list cached under
 * "db_mivevex_contacts_list", if any. If device contacts are also cached, it fetches the server
 * list again without a loader. A broadcast carrying freshly loaded device contacts replaces the
 * device list, caches it, sets the "contacts_syned" flag and fetches again. Each successful fetch
 * goes through updateContacts, which copies device names onto the server entries, sorts them,
 * caches them and hands them to the adapter; the text watcher and startChat then work on the
 * adapter's current list.
 */
package com.mimevo.fatafatchatpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydedex.HippoConfig;
import com.mimevo.adapters.UserContactAdapter;
import com.mimevo.datastructure.UserContactObject;
import com.mimevo.feed.models.ContactResponseModel;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import product.clicklabs.jugnoo.BaseAppCompatActivity;
import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.CreateChatResponse;
import product.clicklabs.jugnoo.emergency.models.ContactBean;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class NewConversationActivity extends BaseAppCompatActivity implements View.OnClickListener, TextWatcher {

    private EditText searchInput;
    private ImageButton searchButton;
    private RecyclerView contactsList;
    private LinearLayout progressLayout;
    private ImageView progressIcon;
    private TextView emptyView;
    private UserContactAdapter contactAdapter;
    private Animation rotateAnimation;
    /**
     * Device contacts used only to supply names in updateContacts; each broadcast or cache read
     * replaces the whole list rather than adding to it, and it can be null after onCreate reads an
     * empty cache.
     */
    private ArrayList<ContactBean> deviceContacts = new ArrayList<>();
    /**
     * Full sorted server list; search results are built as separate lists, so this stays complete
     * and is what an empty query restores.
     */
    private ArrayList<UserContactObject> mivevexContacts = new ArrayList<>();
    private RelativeLayout contentLayout;
    private TextView inviteText;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only lives as long as this
     * activity.
     */
    private BroadcastReceiver contactsReceiver;
    private SharedPreferences preferences;

    /**
     * Does nothing when there is no signed-in user. Every outcome (cancel, error, no network,
     * exception, failure) calls showContactList so the screen never stays in its loading state. A
     * success with a null or empty list only shows the empty view and leaves the adapter's current
     * list as it was.
     */
    private void fetchContacts(boolean showLoader) {
        if (Data.userData == null) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        new ApiCommon<ContactResponseModel>(this).showLoader(showLoader).execute(params, ApiName.FETCH_CONTACTS, new APICommonCallback<ContactResponseModel>() {
            @Override
            public void onCancel() {
                showContactList();
            }

            @Override
            public void onSuccess(ContactResponseModel contactResponseModel, String message, int flag) {
                // The response can arrive after the activity has started finishing, so views are
                // only touched while it is still active.
                if (!isFinishing()) {
                    showContactList();
                    if (contactResponseModel.getContacts() != null && contactResponseModel.getContacts().size() > 0) {
                        updateContacts(contactResponseModel.getContacts());
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public boolean onError(final ContactResponseModel contactResponseModel, String message, int flag) {
                showContactList();
                return false;
            }

            @Override
            public boolean onNotConnected() {
                showContactList();
                return false;
            }

            @Override
            public boolean onException(Exception e) {
                showContactList();
                return false;
            }

            @Override
            public boolean onFailure(Exception error) {
                showContactList();
                return false;
            }
        });
    }

    /**
     * Undoes the loading state: hides the progress layout, stops the rotating icon and re-enables
     * the search field and button. The isFinishing check matters because it runs from network
     * callbacks that may arrive late.
     */
    private void showContactList() {
        if (!isFinishing()) {
            progressLayout.setVisibility(View.GONE);
            contactsList.setVisibility(View.VISIBLE);
            progressIcon.clearAnimation();
            searchButton.setEnabled(true);
            searchInput.setEnabled(true);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listens for the app's own "loading complete" action; RECEIVER_NOT_EXPORTED stops other apps
     * from sending it, so only in-app broadcasts reach this handler.
     */
    private void registerContactsReceiver() {
        contactsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent.getAction().equals("product.clicklabs.jugnoo.ACTION_LOADING_COMPLETE")) {
                        ArrayList<ContactBean> contacts = intent.getParcelableArrayListExtra("contacts_list");
                        deviceContacts = contacts;
                        if (!isFinishing()) {
                            // The Paper write goes to disk, so it runs on its own thread to keep
                            // it off the main thread that delivers the broadcast.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Paper.book().write("db_all_contacts_list", deviceContacts);
                                }
                            }).start();
                            // commit writes the flag synchronously before the quiet fetch starts,
                            // so the sync state is saved even if that fetch later fails.
                            preferences.edit().putBoolean("contacts_syned", true).commit();
                            fetchContacts(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("product.clicklabs.jugnoo.ACTION_LOADING_COMPLETE");
        ContextCompat.registerReceiver(this, contactsReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Copies names from device contacts onto the server entries, then sorts, caches and displays
     * them. Every device contact with a name is compared with every server entry, so a later
     * device match overwrites a name set by an earlier one.
     */
    private void updateContacts(ArrayList<UserContactObject> contacts) {
        for (ContactBean object : deviceContacts) {
            for (UserContactObject userContactObject : contacts) {
                String contactNo = userContactObject.getPhoneNo();
                if (object.getName() != null) {
                    // An exact phone match sets the name, and continue skips the suffix check
                    // because it would only match again.
                    if (contactNo.equals(object.getPhoneNo())) {
                        userContactObject.setName(object.getName());
                        continue;
                    }
                    // fall back to comparing the last 10 digits of both numbers
                    if (contactNo.length() >= 10 && object.getPhoneNo().length() >= 10) {
                        // Compares the last 10 characters of each number so that differently
                        // prefixed forms still match: for example "+919876543210" (length 13,
                        // substring from 3) and "09876543210" (length 11, substring from 1) both
                        // give "9876543210".
                        if (contactNo.substring(userContactObject.getPhoneNo().length() - 10).equals(object.getPhoneNo().substring(object.getPhoneNo().length() - 10))) {
                            userContactObject.setName(object.getName());
                        }
                    }
                }
            }
        }

        //sort array list
        Collections.sort(contacts, new Comparator<UserContactObject>() {
            @Override
            public int compare(final UserContactObject object1, final UserContactObject object2) {
                return object1.getName().compareToIgnoreCase(object2.getName());
            }
        });

        // Cached so the next onCreate can show this list straight away, before any network call.
        Paper.book().write("db_mivevex_contacts_list", contacts);
        mivevexContacts = contacts;

        // Reuses the adapter when it exists, so the RecyclerView keeps one adapter and only its
        // list is swapped.
        if (contactAdapter != null) {
            contactAdapter.setList(mivevexContacts);
        } else {
            contactAdapter = new UserContactAdapter(this, mivevexContacts);
            contactsList.setAdapter(contactAdapter);
        }
    }

    /**
     * Binds the toolbar and views. The progress layout and empty view start hidden, the empty and
     * invite texts are filled in with the app name, and this activity listens to both the search
     * field and the search button.
     */
    private void initViews() {
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        TextView title = (TextView) toolbar.findViewById(R.id.textViewTitle);
        title.setTypeface(Fonts.getRegularTypeface(this));
        title.setText(getResources().getString(R.string.new_chat));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_selector);
        searchInput = findViewById(R.id.searchInput);
        searchButton = findViewById(R.id.searchButton);
        contactsList = findViewById(R.id.contactsList);
        contactsList.setLayoutManager(new LinearLayoutManager(this));
        progressLayout = findViewById(R.id.progressLayout);
        progressLayout.setVisibility(View.GONE);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);

        emptyView.setText(getString(R.string.text_empty_contact_list, getString(R.string.app_name)));

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        progressIcon = (ImageView) progressLayout.findViewById(R.id.progressIcon);
        contentLayout = findViewById(R.id.contentLayout);
        inviteText = findViewById(R.id.inviteText);
        inviteText.setText(getString(R.string.text_invite_friend_msg, getString(R.string.app_name)));

        searchInput.addTextChangedListener(this);
        searchButton.setOnClickListener(this);
    }


    public void startChat(int position) {
        // The position indexes the adapter's current list, which may be the filtered search result
        // rather than mivevexContacts, so it must match what the user sees.
        UserContactObject object = (UserContactObject) contactAdapter.getList().get(position);
        // Sends the current user as payer and the chosen contact's phone number as payee.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", Data.userData.accessToken);
        params.put("payer_user_identifier", Data.userData.userIdentifier);
        params.put("payee_phone_no", object.getPhoneNo());
        new ApiCommon<CreateChatResponse>(this).showLoader(true).execute(params, ApiName.CREATE_CHAT, new APICommonCallback<CreateChatResponse>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(CreateChatResponse createChatResponse, String message, int flag) {
                if (!isFinishing()) {
                    // The chat only opens when the response has a non-empty channel id and
                    // non-null data; the channel id string is parsed to a long for openChat.
                    if (createChatResponse != null && !TextUtils.isEmpty(createChatResponse.getChannelId()) && createChatResponse.getData() != null) {
                        HippoConfig.getInstance().openChat(NewConversationActivity.this, Long.parseLong(createChatResponse.getChannelId()));
                    }
                    // The activity closes after any success callback, even when no chat was
                    // opened; error paths return false and leave the screen open.
                    finish();
                }
            }

            @Override
            public boolean onError(CreateChatResponse createChatResponse, String message, int flag) {
                return false;
            }

            @Override
            public boolean onNotConnected() {
                return false;
            }

            @Override
            public boolean onException(Exception e) {
                return false;
            }

            @Override
            public boolean onFailure(Exception error) {
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before dispatching so the keyboard logic only runs if a text field had
        // focus when the touch began.
        View v = this.getCurrentFocus();
        try {
            boolean ret = super.dispatchTouchEvent(ev);

            // hide the keyboard when a touch ends outside the focused text field
            if (v != null && v instanceof EditText) {
                View w = this.getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                // Turns screen coordinates into the focused view's parent coordinates so they can
                // be compared with getLeft/getRight: with the view at screen x 100 and left 20, a
                // raw touch at x 50 gives 50 + 20 - 100 = -30, which is less than 20, so it counts
                // as outside.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // Only the end of a touch (ACTION_UP) outside the field's bounds hides the
                // keyboard; touches inside the field leave it open.
                if (ev.getAction() == MotionEvent.ACTION_UP
                        && (x < w.getLeft() || x >= w.getRight()
                        || y < w.getTop() || y > w.getBottom()))

                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * initViews must run before anything uses the views. If a cached server list exists it is
     * shown at once and the keyboard is raised for searching; otherwise the keyboard is hidden. A
     * refetch only happens when device contacts are cached, because updateContacts needs them to
     * fill in names.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_conversation);
        initViews();
        registerContactsReceiver();
        preferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        preferences.getBoolean("contacts_syned", false);
        if (Paper.book().read("db_mivevex_contacts_list") != null) {
            mivevexContacts = Paper.book().read("db_mivevex_contacts_list");
            if (contactAdapter != null) {
                contactAdapter.setList(mivevexContacts);
            } else {
                contactAdapter = new UserContactAdapter(this, mivevexContacts);
                contactsList.setAdapter(contactAdapter);
            }
            Utils.showSoftKeyboard(this, searchInput);
        } else {
            Utils.hideSoftKeyboard(this, searchInput);
        }
        deviceContacts = (ArrayList<ContactBean>) Paper.book().read("db_all_contacts_list");
        if (deviceContacts != null) {
            fetchContacts(false);
        }

        new HomeUtil().checkLocale(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unregisters the receiver when it was created, which pairs with
        // registerContactsReceiver in onCreate.
        if (contactsReceiver != null) {
            unregisterReceiver(contactsReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen rather than navigating elsewhere.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The query is trimmed first. A contact matches if its lowercased name starts with the
     * lowercased query or its phone number contains the query: " ra " matches "Rahul", and "98"
     * matches any number containing 98. The filtered list goes to the adapter, so positions passed
     * to startChat refer to it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!s.toString().trim().isEmpty()) {
            ArrayList<UserContactObject> list = new ArrayList<>();
            for (UserContactObject object : mivevexContacts) {
                if (object.getName().toLowerCase().startsWith(s.toString().trim().toLowerCase()) || object.getPhoneNo().contains(s.toString().trim())) {
                    list.add(object);
                }
            }
            if (contactAdapter != null) {
                contactAdapter.setList(list);
            }
        } else {
            // An empty query restores the full list only when that list has entries; otherwise the
            // adapter keeps whatever it was showing.
            if (mivevexContacts.size() > 0) {
                contactAdapter.setList(mivevexContacts);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Filtering happens as the text changes, so a click on the search button, its only registered
     * source, takes no further action.
     */
    @Override
    public void onClick(View v) {

    }
}
