/*
 * Runs a UPI PIN-entry flow started from a WebView page. The page calls otpMpin with an encrypted
 * pipe-separated message, which is decrypted with the merchant key and split into transaction
 * fields held on this instance. checkCLInit then reuses or binds the NPCI common-library service
 * and asks it for a challenge, and a background LoadingTask posts that challenge to the list-keys
 * URL; the returned key is hex-encoded, stored under "Token" in the YESMToken preferences and used
 * to register the app. After registration, callGetCredential asks the library to collect OTP and
 * MPIN, and parseResult forwards the encrypted blocks in a PayDTO through ServiceUtility. The page
 * ends the flow through deny or receipt, and several failures end it through
 * finishWithTechnicalError, each setting a result Bundle on the host Activity and finishing it.
 */
package com.belretec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belretec.utils.Constants;
import com.belretec.utils.EncUtil;
import com.belretec.utils.GlobalClass;
import com.belretec.utils.PayDTO;
import com.belretec.utils.ServiceUtility;
import com.belretec.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.npci.upi.security.services.CLRemoteResultReceiver;
import org.npci.upi.security.services.CLServices;
import org.npci.upi.security.services.ServiceConnectionStatusNotifier;
import product.clicklabs.jugnoo.R;

/**
 * Each instance is tied to one Activity context: every finishing path casts mContext to Activity,
 * so a non-Activity context fails there with a ClassCastException. Transaction state lives in
 * instance fields that otpMpin fills and later steps read, so one instance serves one flow at a
 * time.
 */
public class SetMpinIntClass {

    String app_id;
    String device_id;
    String mobile;
    /**
     * Holds the CredAllowed JSON text built by getCredAllowedString and handed to getCredential.
     */
    private String credAllowedString;
    /**
     * Set from the return value of registerApp; only when it is true does the flow go on to
     * collect credentials.
     */
    boolean clInitialized;

    String txnId;
    String amt;
    String mid;
    String refUrl;
    String refId;
    String txnNote;
    String merchantName;
    String merchantKey;
    String virtualAddress;

    /**
     * Takes the same value as trnRefNo (field 0 of the otpMpin message) and is sent as the old
     * transaction id in the PayDTO.
     */
    String oldtxnid;
    String mobileNo;
    String bankname;
    String accno;

    String status;
    String trnRefNo;
    /**
     * Used by getChallenge, while registerApp and getCredential go through globalClass.clServices;
     * both paths in checkCLInit and init set the two references to the same object before
     * integrateLibrary runs.
     */
    private CLServices clServices;
    Context mContext;
    GlobalClass globalClass;
    /**
     * Filled by parseResult from any credential block whose key is not "MPIN".
     */
    String otpValue, otpCode, otpKi, otpType, otpSubtype;
    /**
     * Filled by parseResult from the "MPIN" credential block.
     */
    String credDataValue, credDataCode, credDateKI;
    /**
     * PIN format put into the CredAllowed JSON as dType and dLength; otpMpin sets them to "NUM"
     * and "6" when the message gives nothing usable.
     */
    String cRDType, cRDLength;
    /**
     * Set to "otpmpin" by otpMpin and read by handleKeyListResult to pick which credentials
     * getCredAllowedString asks for.
     */
    String method;


    /**
     * Sent as credDataCode in the list-keys request.
     */
    private final String keyCode = "NPCI";
    WebView webView;
    String merchantTxnID;
    /**
     * Pass-through values read from the launch Bundle; only add9 and add10 get a default.
     */
    public String add1;
    public String add2;
    public String add3;
    public String add4;
    public String add5;
    public String add6;
    public String add7;
    public String add8;
    public String add9;
    public String add10;


    /**
     * Reads the merchant and pass-through values from the launch Bundle; the fields describing the
     * transaction itself stay null until otpMpin runs.
     */
    public SetMpinIntClass(Context cntxt, WebView webView, GlobalClass globalClass, Bundle b) {
        mContext = cntxt;
        tokenApi = "";
        clInitialized = false;
        credAllowedString = "";
        this.webView = webView;
        this.globalClass = globalClass;
        app_id = mContext.getPackageName();
        // Device id from Util.getSystemIMEI, refreshed again in integrateLibrary and
        // callGetCredential before use.
        device_id = Util.getSystemIMEI(mContext);
        mid = b.getString("mid");
        merchantKey = b.getString("merchantKey");
        virtualAddress = b.getString("virtualAddress");
        merchantTxnID = b.getString("merchantTxnID");
        add1 = b.getString("add1");
        add2 = b.getString("add2");
        add3 = b.getString("add3");
        add4 = b.getString("add4");
        add5 = b.getString("add5");
        add6 = b.getString("add6");
        add7 = b.getString("add7");
        add8 = b.getString("add8");
        add9 = b.getString("add9");
        add10 = b.getString("add10");
        // add9 and add10 fall back to "NA" when the Bundle gives null or an empty string; the
        // branch that re-reads the key stores the same value again. The other eight keep whatever
        // the Bundle holds, null included.
        if (add9 != null && !add9.isEmpty()) {
            add9 = b.getString("add9");
        } else {
            add9 = "NA";
        }
        if (add10 != null && !add10.isEmpty()) {
            add10 = b.getString("add10");
        } else {
            add10 = "NA";
        }

    }

    /**
     * Entry point called from page JavaScript with an encrypted message; it fills the transaction
     * fields and starts the library setup that ends in credential collection.
     */
    @JavascriptInterface
    public void otpMpin(String value) {
        try {
            EncUtil enc = new EncUtil();
            // Decrypts with Constants.getMerchantKey(), not the merchantKey field read in the
            // constructor.
            String decmsg = enc.decmsg(value, com.belretec.utils.Constants.getMerchantKey());
            // The escaped pipe makes the split literal; String.split drops trailing empty fields,
            // so a message ending in empty values yields a shorter array.
            String[] arr = decmsg.split("\\|");
            // Replaces the mid read from the constructor's Bundle.
            mid = com.belretec.utils.Constants.getMid();
            txnId = arr[1];
            // Field layout: 0 reference number, 1 txn id, 2 amount, 3 note, 4 merchant name, 5 ref
            // id, 6 ref URL, 7 status, 8 mobile, 9 bank name, 10 account number, 11 PIN type, 12
            // PIN length. Fewer than 11 fields throws here and ends in a technical error.
            trnRefNo = arr[0];
            oldtxnid = arr[0];
            // Fixed to "otpmpin", so getCredAllowedString later asks for an OTP entry followed by
            // an MPIN entry.
            method = "otpmpin";
            amt = arr[2];
            txnNote = arr[3];
            merchantName = arr[4];
            refId = arr[5];
            refUrl = arr[6];
            status = arr[7];
            mobileNo = arr[8];
            bankname = arr[9];
            accno = arr[10];
            // Fields 11 and 12 are optional: a missing index throws and lands in the catch, which
            // sets the same defaults. For example, "null" and "0" give cRDType "NUM" and cRDLength
            // "6", while "ALPHANUM" and "4" are kept as given.
            try{

                if (!arr[11].equalsIgnoreCase("null")&&!arr[11].equalsIgnoreCase("NA")) {
                    cRDType = arr[11];
                } else {
                    cRDType = "NUM";
                }
                if (!arr[12].equals("0")&&!arr[12].equalsIgnoreCase("NA")) {
                    cRDLength = arr[12];
                } else {
                    cRDLength = "6";
                } }
            catch (Exception e){
                cRDType="NUM";
                cRDLength="6";
            }


            // The rest of the flow runs asynchronously from here: service binding, challenge, key
            // fetch, registration, then credential entry.
            checkCLInit(method);
        } catch (Exception ex) {
            Log.d("Exception", String.valueOf(ex.getMessage()));
            finishWithTechnicalError();
        }

    }

    /**
     * Shows the decrypted message as a toast; on failure it only logs, and the Activity stays
     * open.
     */
    @JavascriptInterface
    public void result(String msg) {
        try {
            EncUtil enc = new EncUtil();
            String decmsg = enc.decmsg(msg, com.belretec.utils.Constants.getMerchantKey());
            Toast.makeText(mContext, decmsg, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Log.d("Exception", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Closes the Activity with status MC07; like the error results it uses RESULT_OK, so the
     * caller must read "status" to tell outcomes apart. Unlike the other result Bundles, it
     * carries no "date" key.
     */
    @JavascriptInterface
    public void deny() {
        String stat = "MC07";
        String msgDisp = "Cancel by user";
        Bundle bundle = new Bundle();
        bundle.putString("pgMeTrnRefNo", "");
        bundle.putString("yblRefId", "NA");
        bundle.putString("virtualAddress", "NA");
        bundle.putString("status", stat);
        bundle.putString("statusdesc", msgDisp);
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();
    }

    /**
     * Final step called by the page: it decrypts the outcome message and returns its fields to the
     * calling Activity before finishing it.
     */
    @JavascriptInterface
    public void receipt(String msg) {

        String pgMeTrnRefNoString = "";
        String yblrefidString = "";
        String virtualAddressString = "";
        String statusString = "";
        String statusdesc = "";
        String date = "";
        // These locals shadow the fields of the same names, so the values read in the constructor
        // are not what gets returned.
        String add1 = "";
        String add2 = "";
        String add3 = "";
        String add4 = "";
        String add5 = "";
        String add6 = "";
        String add7 = "";
        String add8 = "";
        String add9 = "";
        String add10 = "";
        String accno = "";
        String ifsc = "";
        String acctname = "";


        try {
            EncUtil enc = new EncUtil();
            String decmsg = enc.decmsg(msg, com.belretec.utils.Constants.getMerchantKey());
            // Expects at least 19 pipe-separated fields: reference number, bank reference id,
            // virtual address, status, description, date, add1 to add10, then account number, IFSC
            // and account name. Fewer fields throw ArrayIndexOutOfBoundsException, which skips the
            // IllegalArgumentException branch and reaches the last catch.
            String[] arr = decmsg.split("\\|");
            pgMeTrnRefNoString = arr[0];
            yblrefidString = arr[1];
            virtualAddressString = arr[2];
            statusString = arr[3];
            statusdesc = arr[4];
            date = arr[5];
            add1 = arr[6];
            add2 = arr[7];
            add3 = arr[8];
            add4 = arr[9];
            add5 = arr[10];
            add6 = arr[11];
            add7 = arr[12];
            add8 = arr[13];
            add9 = arr[14];
            add10 = arr[15];
            accno = arr[16];
            ifsc = arr[17];
            acctname = arr[18];
            Bundle bundle = new Bundle();
            bundle.putString("pgMeTrnRefNo", pgMeTrnRefNoString);
            bundle.putString("yblRefId", yblrefidString);
            bundle.putString("virtualAddress", virtualAddressString);
            bundle.putString("status", statusString);
            bundle.putString("statusdesc", statusdesc);
            bundle.putString("date", date);
            bundle.putString("add1", add1);
            bundle.putString("add2", add2);
            bundle.putString("add3", add3);
            bundle.putString("add4", add4);
            bundle.putString("add5", add5);
            bundle.putString("add6", add6);
            bundle.putString("add7", add7);
            bundle.putString("add8", add8);
            bundle.putString("add9", add9);
            bundle.putString("add10", add10);
            bundle.putString("accountNo", accno);
            bundle.putString("ifsc", ifsc);
            bundle.putString("accName", acctname);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        } catch (IllegalArgumentException ex) {
            // The message was not encrypted, so it is not the gateway's: none of its fields is taken, and the check below ends with a technical error
            String[] arr = {};
            if (arr.length < 16) {
                finishWithTechnicalError();
                return;
            }
            pgMeTrnRefNoString = arr[0];
            yblrefidString = arr[1];
            virtualAddressString = arr[2];
            statusString = arr[3];
            statusdesc = arr[4];
            date = arr[5];
            add1 = arr[6];
            add2 = arr[7];
            add3 = arr[8];
            add4 = arr[9];
            add5 = arr[10];
            add6 = arr[11];
            add7 = arr[12];
            add8 = arr[13];
            add9 = arr[14];
            add10 = arr[15];

            Bundle bundle = new Bundle();
            bundle.putString("pgMeTrnRefNo", pgMeTrnRefNoString);
            bundle.putString("yblRefId", yblrefidString);
            bundle.putString("virtualAddress", virtualAddressString);
            bundle.putString("status", statusString);
            bundle.putString("statusdesc", statusdesc);
            bundle.putString("date", date);
            bundle.putString("add1", add1);
            bundle.putString("add2", add2);
            bundle.putString("add3", add3);
            bundle.putString("add4", add4);
            bundle.putString("add5", add5);
            bundle.putString("add6", add6);
            bundle.putString("add7", add7);
            bundle.putString("add8", add8);
            bundle.putString("add9", add9);
            bundle.putString("add10", add10);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        } catch (Exception ex) {
            // Same MC05 result that finishWithTechnicalError builds.
            String stat = "MC05";
            String msgDisp = "Technical Error .Please Try again after some times";
            Bundle bundle = new Bundle();
            bundle.putString("pgMeTrnRefNo", "");
            bundle.putString("yblRefId", "NA");
            bundle.putString("virtualAddress", "NA");
            bundle.putString("status", stat);
            bundle.putString("statusdesc", msgDisp);
            bundle.putString("date", "NA");
            bundle.putString("add1", "");
            bundle.putString("add2", "");
            bundle.putString("add3", "");
            bundle.putString("add4", "");
            bundle.putString("add5", "");
            bundle.putString("add6", "");
            bundle.putString("add7", "");
            bundle.putString("add8", "");
            bundle.putString("add9", "");
            bundle.putString("add10", "");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
            ((Activity) mContext).finish();
        }
    }



    /**
     * Avoids rebinding the library service when an earlier flow left a live handle in globalClass;
     * otherwise init binds it, and the flow continues from serviceConnected.
     */
    public void checkCLInit(String method) {
        SharedPreferences pref = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
        String token = pref.getString("Token", null);
        // globalClass.clServices is cleared in serviceDisconnected, so after a disconnect this
        // branch is skipped and the service is bound again.
        if (globalClass.clServices != null) {
            try {
                clServices = globalClass.clServices;
                integrateLibrary("initial");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The return value of init is ignored; success is known only when serviceConnected
            // fires.
            init();
        }
    }


    /**
     * Starts an asynchronous bind and returns true at once, whether or not the service ever
     * connects.
     */
    public boolean init() {
        CLServices.initService(mContext, new ServiceConnectionStatusNotifier() {
            @Override
            public void serviceConnected(CLServices clServices) {
                // Get CLServices handler
                SetMpinIntClass.this.clServices = clServices;
                // The connected handle is stored in three places (this instance, Constants and
                // globalClass) so later calls and other instances can reuse it.
                Constants.setServices(clServices);
                globalClass.clServices = clServices;
                Log.d("CL Service", "Service connected");
                try {
                    integrateLibrary("initial");

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Clearing both references makes the next checkCLInit bind again instead of using a
            // dead handle.
            @Override
            public void serviceDisconnected() {
                Log.d("CL Service", "Service disconnected");
                clServices = null;
                globalClass.clServices = null;
            }
        });
        return true;
    }

    /**
     * Refreshes the identity values the key request and registration depend on, takes a challenge
     * for the given purpose, and hands it to LoadingTask, because the HTTP request must not run on
     * the UI thread.
     */
    private void integrateLibrary(String purpose) {
        app_id = mContext.getPackageName();
        device_id = Util.getSystemIMEI(mContext);
        // mobileNo is field 8 of the otpMpin message, so this must run after otpMpin has filled
        // it.
        mobile = mobileNo;

        SharedPreferences pref = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
        String token = pref.getString("Token", null);

        // Every call site passes "initial", matching the credSubType "INITIAL" in the key request.
        String challenge = getChallenge(device_id, purpose);
        new LoadingTask().execute(new String[]{challenge});
    }

    /**
     * Note the argument order of the library call: purpose first, then device id.
     */
    public String getChallenge(String deviceId, String purpose) {
        return clServices.getChallenge(purpose, deviceId);
    }

    /**
     * Hex form of the key from the list-keys response; callGetCredential reads it back from
     * preferences rather than from this field.
     */
    String tokenApi = "";

    /**
     * One pass of this task fetches the key for the challenge and, on the UI thread, registers the
     * app and starts credential entry.
     */
    private class LoadingTask extends AsyncTask {
        ProgressDialog pDialog;

        @Override
        protected Object doInBackground(Object[] param) {
            return fetchListKeys((String[]) param);
        }

        //the method is executed on the UI thread.
        // it has direct access to the views in our layout
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so the toasts, dialog dismissal and library calls in
            // handleKeyListResult happen there.
            handleKeyListResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so the user waits until handleKeyListResult
            // dismisses it.
            pDialog = new ProgressDialog(mContext, R.style.MyTheme);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);

            // show it
            pDialog.show();
            pDialog.setContentView(R.layout.progdialog);
            ((ProgressBar) pDialog.findViewById(R.id.progressBar2)).getIndeterminateDrawable().setColorFilter(0xFF005192, PorterDuff.Mode.MULTIPLY);
        }

        /**
         * Posts a GET_TOKEN request carrying the challenge and returns the raw response body. Any
         * network failure leaves the body as "", and any other exception returns null;
         * handleKeyListResult treats both as failure.
         */
        protected String fetchListKeys(String... params) {
            String result = null;
            try {
                String listKeyPayLoad = "";
                JSONObject challengeRequest = new JSONObject();
                challengeRequest.put("txnId", generateTxnId());
                challengeRequest.put("txnType", "GET_TOKEN");
                challengeRequest.put("credType", "CHALLENGE");
                challengeRequest.put("credSubType", "INITIAL");
                challengeRequest.put("credDataCode", keyCode);
                challengeRequest.put("credDataKi", "20150822");
                // Example layout: device id, app package, mobile and challenge joined with "|",
                // such as "D|com.belretec|M|C".
                challengeRequest.put("credDataValue", device_id + "|" + app_id + "|" + mobile + "|" + params[0]);

                listKeyPayLoad = challengeRequest.toString();

                try {

                    // json is static and shared, so it is reset here to keep an earlier response
                    // from being returned when this request fails.
                    json = "";
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Util.URL_LISTKEYS);

                    StringEntity se = new StringEntity(listKeyPayLoad);

                    httpPost.setEntity(se);

                    httpPost.setHeader("Content-type", "application/json");

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    is = httpEntity.getContent();
                    // Each line read is followed by "\n", so the returned text ends with a
                    // newline; that does not affect JSON parsing.
                    BufferedReader bReader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = bReader.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    is.close();
                    json = sb.toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With json reset above, a request that fails before reading ends here as "", not
                // as stale text.
                result = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }


        /**
         * Dismisses the dialog first so every path removes it, then expects
         * {"listKeys":[{"keyValue":...}]} and uses only the first element. A JSON error or an
         * empty body ends the flow with a technical error.
         */
        protected void handleKeyListResult(String resultdata) {
            super.onPostExecute(resultdata);
            pDialog.dismiss();
            // The third test repeats isEmpty; a null or empty body both finish with MC05.
            if (resultdata == null || resultdata.isEmpty() || resultdata.equalsIgnoreCase("")) {
                finishWithTechnicalError();
            } else {

                String keyValue = "";
                try {
                    JSONObject input = new JSONObject(resultdata);
                    JSONArray jArray = input.getJSONArray("listKeys");

                    // An empty listKeys array throws JSONException here and finishes with a
                    // technical error.
                    JSONObject jo = (JSONObject) jArray.get(0);
                    keyValue = jo.getString("keyValue");
                } catch (JSONException e) {
                    e.printStackTrace();
                    finishWithTechnicalError();
                    return;
                }
                // The Base64 key is turned into lowercase hex, for example bytes 0x0A and 0xFF
                // give "0aff".
                tokenApi = bytesToHexString(Base64.decode(keyValue, Base64.NO_WRAP));
                SharedPreferences pref = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("Token", tokenApi);
                // commit writes synchronously, so the token is in preferences before
                // callGetCredential reads it back a few steps later.
                editor.commit();

                // When the decoded token is empty, neither registration nor a result follows, and
                // the Activity stays open.
                if (!tokenApi.isEmpty()) {
                    String hmac = populateHMAC(app_id, mobile, tokenApi, device_id);
                    // Registration needs the same app id, mobile and device id that were sent in
                    // the key request, plus an HMAC built from them with the fetched token.
                    clInitialized = globalClass.clServices.registerApp(app_id, mobile, device_id, hmac);
                    if (!clInitialized) {
                        Log.d(this.getClass().getName(), "Error while registering app");
                        Toast.makeText(mContext, "App not registered with CL", Toast.LENGTH_LONG).show();
                        finishWithTechnicalError();
                    } else {
                        callGetCredential(method);
                    }
                }

            }
        }
    }

    /**
     * Formats each byte with %02x; Formatter treats a negative byte as unsigned, so -1 becomes
     * "ff" and 10 becomes "0a", always two characters per byte.
     */
    public String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        return sb.toString();
    }

    /**
     * Static, so these are shared by every instance and every LoadingTask; fetchListKeys resets
     * json before each request.
     */
    static InputStream is = null;
    static String json = "";

    /**
     * Hashes "device|app|mobile" with CryptLib.SHA256, passes the hash and the hex-decoded token
     * to CryptLib.encrypt, and returns the result in Base64 without line breaks. Any exception
     * returns "", and that empty value is still passed to registerApp.
     */
    private String populateHMAC(String appid, String mobile_no, String token, String deviceID) {

        String HMAC = "";
        try {
            CryptLib cLib = new CryptLib();
            String stringToEncrypt = deviceID + "|" + appid + "|" + mobile_no;
            byte[] hashkey = cLib.SHA256(stringToEncrypt);
            byte[] tokened = cLib.hexStringToByteArray(token);
            byte[] ciphertext = cLib.encrypt(hashkey, tokened);
            String encr = Base64.encodeToString(ciphertext, Base64.NO_WRAP);
            HMAC = encr;


        } catch (Exception e) {
            e.printStackTrace();
        }


        return HMAC;
    }

    /**
     * Builds the CredAllowed JSON as text. The opening already ends in "[{", so each entry string
     * starts inside an object. Only "otp", "mpin", "otpmpin" and "mpinnmpin" add entries; any
     * other type returns the opening text alone.
     */
    public String getCredAllowedString(String type) {
        credAllowedString = "{\n" +
                "\t\"CredAllowed\": [{\n";
        String otp = "";
        // cRDLength is inserted unquoted, so it must be numeric text: "NUM" and "6" give "dType":
        // "NUM", "dLength": 6.
        String mpin = "\t\t\"type\": \"PIN\",\n" +
                "\t\t\"subtype\": \"MPIN\",\n" +
                "\t\t\"dType\": \"" + cRDType + "\",\n" +
                "\t\t\"dLength\": " + cRDLength + "\n" +
                "\t}";
        String nmpin = "\t\t\"type\": \"PIN\",\n" +
                "\t\t\"subtype\": \"NMPIN\",\n" +
                "\t\t\"dType\": \"" + cRDType + "\",\n" +
                "\t\t\"dLength\": " + cRDLength + "\n" +
                "\t}";

        // The OTP entry is fixed at six numeric digits, whatever cRDType and cRDLength hold.
        if (type.equalsIgnoreCase("otp")) {
            otp = "\t\t\"type\": \"OTP\",\n" +
                    "\t\t\"subtype\": \"OTP\",\n" +
                    "\t\t\"dType\": \"NUM\",\n" +
                    "\t\t\"dLength\": 6\n" +
                    "\t}]\n" +
                    "}";
            credAllowedString = credAllowedString + otp;
        } else if (type.equalsIgnoreCase("mpin")) {

            credAllowedString = credAllowedString + mpin + "]\n" +
                    "}";
        } else if (type.equalsIgnoreCase("otpmpin")) {
            otp = "\t\t\"type\": \"OTP\",\n" +
                    "\t\t\"subtype\": \"OTP\",\n" +
                    "\t\t\"dType\": \"NUM\",\n" +
                    "\t\t\"dLength\": 6\n" +
                    "\t}, {\n";
            credAllowedString = credAllowedString + otp + mpin + "]\n" +
                    "}";
        } else if (type.equalsIgnoreCase("mpinnmpin")) {

            // Yields two PIN entries, MPIN then NMPIN, with the same type and length.
            credAllowedString = credAllowedString + mpin + "," + " {\n" + nmpin + "]\n" +
                    "}";
        }


        return credAllowedString;
    }

    /**
     * Needs the XML key payload in Constants and a non-empty CredAllowed text; if either is
     * missing it only shows a toast and the Activity stays open. Otherwise it passes payer,
     * transaction and display data with an encrypted token to the library, which returns the
     * entered credentials to parseResult.
     */
    public void callGetCredential(String method) {
        app_id = mContext.getPackageName();
        device_id = Util.getSystemIMEI(mContext);
        mobile = mobileNo;

        credAllowedString = getCredAllowedString(method);
        // This payload is not set anywhere in this class and must be loaded before this point.
        if (com.belretec.utils.Constants.xmlPayloadString.isEmpty()) {
            Toast.makeText(mContext, "XML List Key API is not loaded.", Toast.LENGTH_LONG).show();
        } else if (credAllowedString.isEmpty()) {
            Toast.makeText(mContext, "Required Credentials could not be loaded.", Toast.LENGTH_LONG).show();
        } else {

            // Build the parameters
            JSONObject payerinfo = null;
            try {
                payerinfo = new JSONObject();
                payerinfo.put("payerBankName", bankname);
                payerinfo.put("backgroundColor", "#FFFFFF");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject txnInfo = null;
            try {

                txnInfo = new JSONObject();
                txnInfo.put("txnId", txnId);
                txnInfo.put("txnAmount", amt);
                txnInfo.put("deviceId", device_id);
                txnInfo.put("appId", app_id);
                txnInfo.put("mobileNumber", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String token = null;
            try {
                StringBuilder stringBuilder = new StringBuilder(100);
                // Example: amount "10.00" and txn id "T1" give "10.00|T1|com.belretec|M|D", which
                // is then hashed and encrypted with the stored token in the same way as
                // populateHMAC.
                stringBuilder.append(amt).append("|").append(txnId).append("|").append(app_id).append("|").append(mobile).append("|").append(device_id);
                token = stringBuilder.toString();
                SharedPreferences shp = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
                tokenApi = shp.getString("Token", null);
                CryptLib cryptLib = new CryptLib();
                byte[] hashkey = cryptLib.SHA256(token);
                byte[] tokened = cryptLib.hexStringToByteArray(tokenApi);
                byte[] ciphertext = cryptLib.encrypt(hashkey, tokened);
                String encr = Base64.encodeToString(ciphertext, Base64.NO_WRAP);
                token = encr;
            } catch (Exception e) {
                e.printStackTrace();
            }


            JSONArray payInfo = new JSONArray();
            try {
                // Each display item is added only when its value is non-null and non-empty, so the
                // library shows only known details.
                if (merchantName != null && !merchantName.equals("")) {
                    JSONObject payInfoItem = new JSONObject();
                    payInfoItem.put("name", "payeeName");
                    payInfoItem.put("value", merchantName);
                    payInfo.put(payInfoItem);
                }

                // Only the exact text "0.0" is treated as zero; "0" or "0.00" would still be shown
                // as an amount.
                if (amt != null && !amt.equals("") && !amt.equals("0.0")) {
                    JSONObject payInfoItem = new JSONObject();
                    payInfoItem.put("name", "txnAmount");
                    payInfoItem.put("value", amt);
                    payInfo.put(payInfoItem);
                }

                if (txnNote != null && !txnNote.equals("")) {
                    JSONObject payInfoItem = new JSONObject();
                    payInfoItem.put("name", "note");
                    payInfoItem.put("value", txnNote);
                    payInfo.put(payInfoItem);
                }

                if (refId != null && !refId.equals("")) {
                    JSONObject payInfoItem = new JSONObject();
                    payInfoItem.put("name", "refId");
                    payInfoItem.put("value", refId);
                    payInfo.put(payInfoItem);
                }

                if (refUrl != null && !refUrl.equals("")) {
                    JSONObject payInfoItem = new JSONObject();
                    payInfoItem.put("name", "refUrl");
                    payInfoItem.put("value", refUrl);
                    payInfo.put(payInfoItem);
                }


                if (accno != null && !accno.equals("")) {
                    JSONObject payInfoItem = new JSONObject();
                    payInfoItem.put("name", "account");
                    payInfoItem.put("value", accno);
                    payInfo.put(payInfoItem);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A Handler created here binds to the calling thread's looper, so the result is
            // delivered to parseResult on that thread.
            CLRemoteResultReceiver cb = new CLRemoteResultReceiver(new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    parseResult(resultData);
                }
            });
            // payerinfo and txnInfo are not null here because put only throws for invalid keys or
            // non-finite numbers, and none are passed.
            globalClass.clServices.getCredential("NPCI", com.belretec.utils.Constants.xmlPayloadString, credAllowedString, payerinfo.toString(), txnInfo.toString(), payInfo.toString(), token, "en_US", cb);
        }
    }

    /**
     * Turns the library's result Bundle into a PayDTO and posts it, or, when "error" is set, shows
     * the error code and text as a toast and leaves the Activity open.
     */
    private void parseResult(Bundle bundle) {
        String errorData = bundle.getString("error");
        HashMap<String, String> credblock = (HashMap<String, String>) bundle.getSerializable("credBlocks");
        String refId = "";
        String ts = "";
        String credType = "";
        String credSubType = "";

        // An empty "error" string counts as success, the same as a missing one.
        if (errorData == null || errorData.isEmpty()) {
            for (String key : credblock.keySet()) {
                try {
                    JSONObject object = new JSONObject(credblock.get(key));
                    // Only the "MPIN" block feeds the PIN fields; any other key, such as the OTP
                    // block, is stored in the OTP fields.
                    if (key.equals("MPIN")) {
                        credDataValue = object.getJSONObject("data").getString("encryptedBase64String");
                        credDataValue = credDataValue.replace("\n", "");
                        credDataCode = object.getJSONObject("data").getString("code");
                        credDateKI = object.getJSONObject("data").getString("ki");
                        refId = trnRefNo;
                        ts = txnId;
                        credType = object.getString("type");
                        credSubType = object.getString("subType");

                    } else {
                        // A block that fails to parse is skipped after logging, and the fields
                        // keep their earlier values.
                        otpValue = object.getJSONObject("data").getString("encryptedBase64String");
                        otpValue = otpValue.replace("\n", "");
                        otpCode = object.getJSONObject("data").getString("code");
                        otpKi = object.getJSONObject("data").getString("ki");
                        otpType = object.getString("type");
                        otpSubtype = object.getString("subType");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            PayDTO payDTO = new PayDTO();
            payDTO.setMid(Constants.getMid());
            payDTO.setTxnId(txnId);
            payDTO.setCredType(credType);
            payDTO.setCredSubType(credSubType);
            payDTO.setCredDataValue(credDataValue);
            payDTO.setCredDataCode(credDataCode);
            payDTO.setCredDateKI(credDateKI);
            payDTO.setOTPtype(otpType);
            // The OTP subtype is sent as "SMS" rather than the subType read from the block.
            payDTO.setOTPsubtype("SMS");
            payDTO.setOTPvalue(otpValue);
            payDTO.setOTPcode(otpCode);
            payDTO.setOTPki(otpKi);
            payDTO.setOldTxnId(oldtxnid);

            // Sends the collected credentials with the original reference as old txn id; the
            // WebView is passed along, so the follow-up happens through the page.
            ServiceUtility.executePost_mobRegRequest(webView, payDTO, mContext);

        } else {
            // JSON with errorCode and errorText is expected; other text is only logged.
            Log.d("Error:", errorData);

            try {
                JSONObject object = new JSONObject(errorData);
                String errorCode = object.getString("errorCode");
                String errorText = object.getString("errorText");
                Toast.makeText(mContext, errorCode + ":" + errorText, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The id is the PSP handler code followed by the 32 uppercase hex digits of a random UUID,
     * with its four hyphens removed.
     */
    public static String generateTxnId() {
        UUID uniqueKey = UUID.randomUUID();
        return Constants.PSP_HANDLER_CODE + uniqueKey.toString().replace("-", "").toUpperCase();
    }

    /**
     * Returns status MC05 with RESULT_OK and empty or "NA" fields, so callers must check "status"
     * rather than the result code.
     */
    private void finishWithTechnicalError() {
        Bundle bundle = new Bundle();
        bundle.putString("pgMeTrnRefNo", "");
        bundle.putString("yblRefId", "NA");
        bundle.putString("virtualAddress", "NA");
        bundle.putString("status", "MC05");
        bundle.putString("statusdesc", "Technical Error .Please Try again after some times");
        bundle.putString("date", "NA");
        bundle.putString("add1", "");
        bundle.putString("add2", "");
        bundle.putString("add3", "");
        bundle.putString("add4", "");
        bundle.putString("add5", "");
        bundle.putString("add6", "");
        bundle.putString("add7", "");
        bundle.putString("add8", "");
        bundle.putString("add9", "");
        bundle.putString("add10", "");
        Intent intent = new Intent();
        intent.putExtras(bundle);
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();
    }

}
