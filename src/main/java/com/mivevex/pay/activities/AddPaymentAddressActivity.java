/*
 * Collects a display name and a VPA from the user, optionally filling the name from a picked
 * contact, and sends them to the server to add a payment address. The contact icon starts the
 * system contact picker with pickRequestCode, and onActivityResult copies the chosen contact's
 * display name into nameET. The submit button checks the trimmed fields and only then calls
 * addPaymentAddress. That method checks connectivity, shows a loading dialog and posts the fields
 * with the access token. A completed flag closes the screen and any other flag shows the server
 * message; network or parse failures open a retry dialog that calls addPaymentAddress again.
 */
package com.mivevex.pay.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mivevex.pay.models.AccountManagementResponse;
import com.mivevex.pay.utils.CallProgressWheel;

import java.util.HashMap;

import org.json.JSONObject;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.JSONParser;
import product.clicklabs.jugnoo.MyApplication;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags;
import product.clicklabs.jugnoo.datastructure.DialogErrorType;
import product.clicklabs.jugnoo.home.HomeUtil;
import product.clicklabs.jugnoo.retrofit.RestClient;
import product.clicklabs.jugnoo.utils.DialogPopup;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AddPaymentAddressActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView toolbarTitleTxt;
    private ImageButton backBtn;
    private ImageView hiddenImg;
    private ImageView contactImg;
    private EditText nameET;
    private EditText vpaET;
    private Button submitBtn;
    private TextView subtitleTxt;

    /**
     * Request code that ties the contact-picker launch in onCreate to the result handled in
     * onActivityResult; both sides must use this same value.
     */
    private final int pickRequestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results for other request codes and cancelled picks (any resultCode other than
        // RESULT_OK) are ignored, so nameET keeps whatever it held.
        if (requestCode == pickRequestCode) {

            if (resultCode == Activity.RESULT_OK) {

                Uri contactData = intent.getData();
                // Queries the picked contact's row. If the cursor is empty, moveToFirst returns
                // false and nothing is filled in.
                Cursor c =  managedQuery(contactData, null, null, null, null);
                if (c.moveToFirst()) {


                    String id =c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    String hasPhone =c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));


                    // HAS_PHONE_NUMBER is read as a string here, so the check compares it with
                    // "1".
                    if (hasPhone.equalsIgnoreCase("1")) {
                        // Looks up the phone rows for this contact by its _ID. The cursor is
                        // closed right after moving to its first row.
                        Cursor phones = getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        phones.moveToFirst();
                        phones.close();

                    }

                    // Only the display name is copied into nameET; the VPA field is left for the
                    // user to type.
                    String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    nameET.setText(name);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_payment_address);

        toolbar = findViewById(R.id.toolbar);
        toolbarTitleTxt = findViewById(R.id.toolbarTitleTxt);
        toolbarTitleTxt.setTypeface(Fonts.getRegularTypeface(this), Typeface.BOLD);
        backBtn = findViewById(R.id.backBtn);
        backBtn.setImageResource(R.drawable.ic_close_pay);
        hiddenImg = findViewById(R.id.hiddenImg);
        hiddenImg.setVisibility(View.GONE);

        toolbarTitleTxt.setText(R.string.add_payment_address);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        contactImg = findViewById(R.id.contactImg);
        nameET = findViewById(R.id.nameET);
        nameET.setTypeface(Fonts.getRegularTypeface(this));
        vpaET = findViewById(R.id.vpaET);
        vpaET.setTypeface(Fonts.getRegularTypeface(this));
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setTypeface(Fonts.getRegularTypeface(this));

        subtitleTxt = findViewById(R.id.subtitleTxt);
        subtitleTxt.setTypeface(Fonts.getRegularTypeface(this));

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        contactImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, pickRequestCode);
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameET.getText().toString().trim();

                String vpa = vpaET.getText().toString().trim();

                // Checks run in order and stop at the first failure, so only one message shows:
                // empty name, then empty vpa, then a vpa rejected by Utils.isValidVpa. Input is trimmed
                // first, so whitespace-only text counts as empty.
                if(name.length() == 0){
                    Utils.showToast(AddPaymentAddressActivity.this, getString(R.string.invalid_name));


                } else if(vpa.length() == 0){
                    Utils.showToast(AddPaymentAddressActivity.this, getString(R.string.USSDAddress));

                } else if(!Utils.isValidVpa(vpa)){
                    Utils.showToast(AddPaymentAddressActivity.this, getString(R.string.invalid_vpa_address));


                }else{
                    addPaymentAddress();
                }


            }
        });
    }

    /**
     * Called from the submit handler after validation and from the retry dialog's positive button.
     * The retry path re-reads both fields at that moment, so any edits made in between are what
     * gets sent.
     */
    public void addPaymentAddress() {
        try {

            // When offline, no request is made and the NO_NET retry dialog is shown instead; the
            // loading dialog appears only on the online path.
            if (MyApplication.getInstance().isOnline()) {
                CallProgressWheel.showLoadingDialog(AddPaymentAddressActivity.this, getString(R.string.loading));
                HashMap<String, String> params = new HashMap<>();
                params.put("access_token", Data.userData.accessToken);
                // Reads the raw field text rather than the trimmed values checked in the submit
                // handler, so leading or trailing spaces are sent as typed.
                params.put("user_name", nameET.getText().toString());
                params.put("vpa", vpaET.getText().toString());


                // Adds the shared default request parameters to the same map, after the
                // screen-specific ones.
                new HomeUtil().putDefaultParams(params);

                RestClient.getApiService().addPaymentAddress(params, new Callback<AccountManagementResponse>() {
                    @Override
                    public void success(AccountManagementResponse accountManagementResponse, Response response) {
                        // The raw body bytes are parsed as JSON here instead of using the typed
                        // accountManagementResponse argument; this cast expects the body to be a
                        // TypedByteArray.
                        String responseStr = new String(((TypedByteArray) response.getBody()).getBytes());
                        CallProgressWheel.dismissLoadingDialog();
                        try {

                            JSONObject jObj = new JSONObject(responseStr);
                            // A response with no flag field defaults to ACTION_COMPLETE, so it
                            // counts as success and closes the screen.
                            int flag = jObj.optInt("flag", ApiResponseFlags.ACTION_COMPLETE.getOrdinal());

                            final String message = JSONParser.getServerMessage(jObj);

                            if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == flag) {
                                // On success the screen closes through onBackPressed.
                                onBackPressed();
                            }
                            else {
                                // Any flag other than ACTION_COMPLETE shows the server's message
                                // in a one-button dialog with an empty title, and the screen stays
                                // open for the user to correct the input.
                                DialogPopup.showOneButtonMessageDialog(AddPaymentAddressActivity.this, "", message);
                            }
                        } catch (Exception exception) {
                            // Errors from JSON parsing or from showing the dialog fall back to the
                            // SERVER_ERROR retry dialog.
                            exception.printStackTrace();
                            showRetryDialog(DialogErrorType.SERVER_ERROR);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Any transport or HTTP failure dismisses the loader and offers a
                        // CONNECTION_LOST retry.
                        CallProgressWheel.dismissLoadingDialog();
                        showRetryDialog(DialogErrorType.CONNECTION_LOST);
                    }
                });
            } else {
                showRetryDialog(DialogErrorType.NO_NET);
            }
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request only dismiss the loader and
            // get logged; no dialog is shown.
            CallProgressWheel.dismissLoadingDialog();
            e.printStackTrace();

        }

    }

    /**
     * Shows an error dialog for the given type. Its positive button re-runs addPaymentAddress with
     * the current field values, and the negative button runs no code here.
     */
    private void showRetryDialog(final DialogErrorType dialogErrorType) {
        DialogPopup.showErrorDialog(this, dialogErrorType, new Utils.AlertCallBackWithButtonsInterface() {

            @Override
            public void positiveClick(View view) {
                addPaymentAddress();
            }

            @Override
            public void negativeClick(View view) {
            }
        });
    }
}
