/*
 * Lists saved payment addresses fetched from the server and the phone's contacts in two
 * RecyclerViews, and narrows both with the search box. Tapping a row opens SendMoneyActivity with
 * the name, the VPA or phone number, and the request flag passed on unchanged. Addresses are
 * fetched again on every onResume, so an address added in AddPaymentAddressActivity shows up on
 * return. Contacts are read once READ_CONTACTS is held, either at creation or in the grant
 * callback, and each read is followed by a new contacts adapter. deleteVPAAPI removes an address
 * and then reloads the list.
 */
package com.mivevex.pay.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mimevo.feed.models.FeedCommonResponse;
import com.mimevo.feed.ui.api.APICommonCallback;
import com.mimevo.feed.ui.api.ApiCommon;
import com.mimevo.feed.ui.api.ApiName;
import com.mivevex.pay.adapters.ContactsListAdapter;
import com.mivevex.pay.adapters.PaymentAddressAdapter;
import com.mivevex.pay.models.FetchPaymentAddressResponse;
import com.mivevex.pay.models.SelectUser;
import com.mivevex.pay.utils.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.DialogPopup;

/**
 * Picks whom to pay (or ask money from): a saved payment address or a phone contact, filtered by the
 * search text. The choice opens SendMoneyActivity.
 */
public class SelectContactActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolBar;
  @BindView(R.id.toolbarTitleTxt)
  TextView toolbarTitleTxt;
  @BindView(R.id.backBtn)
  ImageButton backBtn;
  @BindView(R.id.searchET)
  EditText searchET;

  /**
   * Shared by reference with addressAdapter. onAddressClicked looks its position up in this list,
   * which fetchAddresses refills in place.
   */
  private final ArrayList<FetchPaymentAddressResponse.VpaList> addresses = new ArrayList<>();
  /**
   * Filled by readContacts in display-name order. showContacts builds each new adapter over this
   * list.
   */
  private final ArrayList<SelectUser> contacts = new ArrayList<>();
  private PaymentAddressAdapter addressAdapter;
  private ContactsListAdapter contactsAdapter;
  private Binding binding;
  /**
   * Request code that onRequestPermissionsResult matches to recognise the contacts permission
   * answer.
   */
  private static final int CONTACTS_REQUEST = 1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_contact);
    ButterKnife.bind(this);
    // Views are found by id rather than bound. The holder is built before either adapter exists,
    // so getBinding is non-null from then on.
    binding = new Binding(findViewById(R.id.noResultsView), findViewById(R.id.resultsView));
    // The flag defaults to false, so a launch without it shows the send-money title.
    toolbarTitleTxt.setText(getIntent().getBooleanExtra(MainActivity.KEY_REQUEST_MONEY, false) ? R.string.request_money : R.string.send_money);
    RecyclerView addressesRecycler = findViewById(R.id.recyclerViewAddresses);
    addressesRecycler.setLayoutManager(new LinearLayoutManager(this));
    addressAdapter = new PaymentAddressAdapter(this, addresses, new PaymentAddressAdapter.Callback() {
      @Override
      public void onAddressClicked(int position) {
        openSendMoney(addresses.get(position).getName(), addresses.get(position).getVpa());
      }

      @Override
      public void onSearchTextChanged(String query) {
      }
    });
    addressesRecycler.setAdapter(addressAdapter);
    // If the permission is already held, contacts are read on the main thread before the first
    // adapter is built. Otherwise the list starts empty and the permission callback fills it.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
      readContacts();
    } else {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST);
    }
    ((RecyclerView) findViewById(R.id.recyclerViewContacts)).setLayoutManager(new LinearLayoutManager(this));
    // Runs after the possible readContacts, so the first adapter already sees any contacts that
    // were read.
    showContacts();
    searchET.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Both lists get the same query on every edit. fetchAddresses applies the current text
        // again after reloading, so a refresh keeps the filter.
        addressAdapter.filter(s.toString());
        contactsAdapter.filter(s.toString());
      }
    });
    findViewById(R.id.addAddressBtn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // No result is awaited; the new address appears because onResume fetches the list again on
        // return.
        startActivity(new Intent(SelectContactActivity.this, AddPaymentAddressActivity.class));
      }
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the first result is checked because only one permission is requested. A denial, or an
    // empty result from a cancelled dialog, leaves the contact list empty.
    if (requestCode == CONTACTS_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      readContacts();
      // Replaces contactsAdapter, which the search watcher reads on every edit, so later filtering
      // runs over the newly read contacts.
      showContacts();
    }
  }

  /** The phone contacts read so far in a new adapter (an adapter searches only those it was made with). */
  private void showContacts() {
    contactsAdapter = new ContactsListAdapter(this, contacts, new RecyclerViewClickListener() {
      @Override
      public void onItemClicked(View view, int position) {
        // Negative positions, such as RecyclerView's NO_POSITION of -1, are ignored; any other
        // position indexes the full contacts list.
        if (position >= 0) {
          openSendMoney(contacts.get(position).getName(), contacts.get(position).getPhone());
        }
      }
    });
    ((RecyclerView) findViewById(R.id.recyclerViewContacts)).setAdapter(contactsAdapter);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on first display and on every return to this screen, showing the loader each time.
    fetchAddresses();
  }

  private void readContacts() {
    // A null projection reads every phone-data column. There is one row per phone number, so a
    // contact with two numbers appears twice. The cursor is closed by try-with-resources, and a
    // null cursor simply skips the loop.
    try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
      while (cursor != null && cursor.moveToNext()) {
        SelectUser user = new SelectUser();
        user.setName(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
        user.setPhone(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)));
        user.setThumb(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI)));
        contacts.add(user);
      }
    } catch (Exception e) {
      // Any failure, such as a missing column from getColumnIndexOrThrow, is printed, and the
      // contacts read up to that point are kept.
      e.printStackTrace();
    }
  }

  private void fetchAddresses() {
    // The request sends no parameters and shows the loader on every call.
    new ApiCommon<FetchPaymentAddressResponse>(this).showLoader(true).execute(new HashMap<String, String>(), ApiName.PAY_FETCH_PAYMENT_ADDRESSES,
        new APICommonCallback<FetchPaymentAddressResponse>() {
          @Override
          public void onSuccess(FetchPaymentAddressResponse response, String message, int flag) {
            // The list is cleared and refilled in place, so the click callback and the adapter
            // keep referring to the same object. A null vpa_list leaves it empty.
            addresses.clear();
            if (response.getVpaList() != null) {
              addresses.addAll(response.getVpaList());
            }
            // setAllAddresses resets the adapter's source, then filter reapplies the search box
            // text. For example, if "ra" was typed before a refresh, only matching addresses are
            // shown afterwards.
            addressAdapter.setAllAddresses(addresses);
            addressAdapter.filter(searchET.getText().toString());
          }

          @Override
          public boolean onError(FetchPaymentAddressResponse response, String message, int flag) {
            return false;
          }
        });
  }

  /**
   * Public so that other code can delete an address. On success it closes the current dialog and
   * fetches the list again, which also reapplies the search filter.
   */
  public void deleteVPAAPI(String name, String vpa) {
    HashMap<String, String> params = new HashMap<>();
    params.put("user_name", name);
    params.put("vpa", vpa);
    new ApiCommon<FeedCommonResponse>(this).showLoader(true).execute(params, ApiName.PAY_DELETE_PAYMENT_ADDRESS,
        new APICommonCallback<FeedCommonResponse>() {
          @Override
          public void onSuccess(FeedCommonResponse response, String message, int flag) {
            DialogPopup.dismissCurrentDialog();
            fetchAddresses();
          }

          @Override
          public boolean onError(FeedCommonResponse response, String message, int flag) {
            return false;
          }
        });
  }

  /**
   * The address is a VPA for a saved address or a phone number for a contact; SendMoneyActivity
   * displays it and sends it as the receiver.
   */
  private void openSendMoney(String name, String address) {
    Intent intent = new Intent(this, SendMoneyActivity.class);
    intent.putExtra(SendMoneyActivity.KEY_NAME, name);
    intent.putExtra(SendMoneyActivity.KEY_ADDRESS, address);
    // Forwards this screen's own flag, so the next screen chooses the same send or request API.
    intent.putExtra(MainActivity.KEY_REQUEST_MONEY, getIntent().getBooleanExtra(MainActivity.KEY_REQUEST_MONEY, false));
    startActivity(intent);
    overridePendingTransition(R.anim.right_in, R.anim.right_out);
  }

  /**
   * Public accessor; it is null only before onCreate has run.
   */
  public Binding getBinding() {
    return binding;
  }

  @OnClick(R.id.backBtn)
  void backBtnClicked() {
    onBackPressed();
  }

  /** The result list and the "no results" view that the address search switches between. */
  public static class Binding {
    private final View noResultsView, resultsView;

    Binding(View noResultsView, View resultsView) {
      this.noResultsView = noResultsView;
      this.resultsView = resultsView;
    }

    public View getNoResultsView() {
      return noResultsView;
    }

    public View getResultsView() {
      return resultsView;
    }
  }
}
