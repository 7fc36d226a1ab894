/*
 * Hosts a payment collect flow in a WebView. onCreate reads merchant, transaction and add1–add10
 * extras from the launching Intent, fills in defaults for missing ones, and stores the mid and
 * merchant key in Constants. It then sets up the WebView with a JavaScript bridge named "Android"
 * backed by CollectIntClass. A PayDTO is built from the extras plus device, network and location
 * details and passed with the WebView to ServiceUtility.executePost_CollectInit. Page callbacks
 * drive one shared ProgressBar, and the activity returns its result either from onActivityResult
 * or from the back key as a user cancellation that echoes the add fields.
 */
package com.belretec;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belretec.utils.Constants;
import com.belretec.utils.GlobalClass;
import com.belretec.utils.PayDTO;
import com.belretec.utils.ServiceUtility;
import com.belretec.utils.Util;

import java.io.InputStream;
import product.clicklabs.jugnoo.R;

@SuppressLint("SetJavaScriptEnabled")
public class CollectActivity extends Activity implements View.OnClickListener {

    WebView webViewPay;
    /**
     * Pass-through values read from the extras; they go out in the PayDTO and are copied back
     * unchanged into the cancel result built in onKeyDown.
     */
    public String add1, add2, add3, add4, add5, add6, add7, add8, add9, add10;
    private Context context;
    /**
     * After onCreate each of these is the extra's value, or "" when that extra is missing or
     * empty; they stay null only if the Intent carried no extras at all.
     */
    String mid, merchantKey, merchantTxnID, virtualAddress;
    GlobalClass globalClass;
    ProgressBar progressBar;
    static InputStream is = null;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_layout);

        context = this;

        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        this.getWindow().setBackgroundDrawable(colorDrawable);

        // With no extras bundle every field stays null and Constants is not updated, but the
        // PayDTO below is still built and posted with those nulls.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mid = bundle.getString("mid");
            merchantKey = bundle.getString("merchantKey");
            merchantTxnID = bundle.getString("merchantTxnID");

            virtualAddress = bundle.getString("virtualAddress");
            add1 = bundle.getString("add1");
            add2 = bundle.getString("add2");
            add3 = bundle.getString("add3");
            add4 = bundle.getString("add4");

            add5 = bundle.getString("add5");
            add6 = bundle.getString("add6");
            add7 = bundle.getString("add7");
            add8 = bundle.getString("add8");
            add9 = bundle.getString("add9");
            add10 = bundle.getString("add10");

            // The net effect of each check below is that a missing or empty extra becomes "", so
            // later setters and bundle puts receive a non-null value.
            if (mid != null && !mid.isEmpty()) {
                mid = bundle.getString("mid");
            } else {
                mid = "";
            }

            if (merchantKey != null && !merchantKey.isEmpty()) {
                merchantKey = bundle.getString("merchantKey");
            } else {
                merchantKey = "";
            }

            if (merchantTxnID != null && !merchantTxnID.isEmpty()) {
                merchantTxnID = bundle.getString("merchantTxnID");
            } else {
                merchantTxnID = "";
            }

            if (virtualAddress != null && !virtualAddress.isEmpty()) {
                virtualAddress = bundle.getString("virtualAddress");
            } else {
                virtualAddress = "";
            }

            if (add1 != null && !add1.isEmpty()) {
                add1 = bundle.getString("add1");
            } else {
                add1 = "";
            }

            if (add2 != null && !add2.isEmpty()) {
                add2 = bundle.getString("add2");
            } else {
                add2 = "";
            }
            if (add3 != null && !add3.isEmpty()) {
                add3 = bundle.getString("add3");
            } else {
                add3 = "";
            }

            if (add4 != null && !add4.isEmpty()) {
                add4 = bundle.getString("add4");
            } else {
                add4 = "";
            }

            if (add5 != null && !add5.isEmpty()) {
                add5 = bundle.getString("add5");
            } else {
                add5 = "";
            }

            if (add6 != null && !add6.isEmpty()) {
                add6 = bundle.getString("add6");
            } else {
                add6 = "";
            }

            if (add7 != null && !add7.isEmpty()) {
                add7 = bundle.getString("add7");
            } else {
                add7 = "";
            }

            if (add8 != null && !add8.isEmpty()) {
                add8 = bundle.getString("add8");
            } else {
                add8 = "";
            }

            // Unlike add1 to add8, add9 and add10 default to "NA" rather than "" when absent or
            // empty.
            if (add9 != null && !add9.isEmpty()) {
                add9 = bundle.getString("add9");
            } else {
                add9 = "NA";
            }

            if (add10 != null && !add10.isEmpty()) {
                add10 = bundle.getString("add10");
            } else {
                add10 = "NA";
            }

            // These are static setters, so the values are shared with any code that reads
            // Constants later; this line is reached only when extras exist.
            Constants.setMid(mid);
            Constants.setMerchantKey(merchantKey);

        }
        progressBar = findViewById(R.id.progressBar);
        // Tints the indeterminate spinner by multiplying its drawable with this colour.
        int colorCodeDark = Color.parseColor("#005192");
        progressBar.getIndeterminateDrawable().setColorFilter(colorCodeDark,
                android.graphics.PorterDuff.Mode.MULTIPLY);
        progressBar.setClickable(false);

        webViewPay = findViewById(R.id.webViewPay);
        // Page JavaScript reaches CollectIntClass as window.Android; it receives the raw extras
        // bundle, which is null when the Intent had none.
        webViewPay.addJavascriptInterface(new CollectIntClass(context,
                webViewPay, globalClass, getIntent().getExtras()), "Android");
        webViewPay.getSettings().setJavaScriptEnabled(true);

        webViewPay.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every navigation resets the bar to 0 and shows it, and onPageFinished hides it
                // again at 100.
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView webView, String url) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs accepted by Util.isGatewayUrl are loaded in this WebView; because the
                // method always returns true, every other link is dropped rather than opened
                // elsewhere.
                if (Util.isGatewayUrl(url))
                    view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                // The failed page is replaced with a plain message, so the WebView does not keep
                // showing the broken content behind the alert.
                view.loadData("Sorry! Network Error", "text/html", "utf-8");
                Util.showAlertDialg(CollectActivity.this,
                        "Sorry! Network is not available", "ErrorCode : "
                                + errorCode + " :: " + description, true);

                // A timeout adds a second message and alert on top of the generic ones above, so
                // the user sees two dialogs in that case.
                if (errorCode == -8) { // ERROR_TIMEOUT
                    view.stopLoading();
                    view.loadData("Sorry! Time out", "text/html", "utf-8");
                    Util.showAlertDialg(CollectActivity.this,
                            "Sorry! Request Time Out", "Network Error", true);
                }
            }

        });

        webViewPay.setWebChromeClient(new WebChromeClient() {
            // Feeds progress values from 0 to 100 into the same bar the WebViewClient shows and
            // hides.
            public void onProgressChanged(WebView view, int progress) {
                setValue(progress);
                super.onProgressChanged(view, progress);

            }

        });


        PayDTO payDTO = new PayDTO();
        payDTO.setMid(mid);
        payDTO.setOrderNo(merchantTxnID);
        // Device identifiers from Util are attached to the order so they travel in the same
        // collect request.
        payDTO.setDeviceId(Util.getSystemIMEI(CollectActivity.this));
        payDTO.setVa(virtualAddress);
        payDTO.setAdd1(add1);
        payDTO.setAdd2(add2);
        payDTO.setAdd3(add3);
        payDTO.setAdd4(add4);
        payDTO.setAdd5(add5);
        payDTO.setAdd6(add6);
        payDTO.setAdd7(add7);
        payDTO.setAdd8(add8);
        payDTO.setAdd9(add9);
        payDTO.setAdd10(add10);

        // Location is optional: a missing last known fix, or any exception from the lookup or
        // geocoding, falls back to the defaults in Constants so the request is still sent.
        try {
            Location location = Util.getLastKnownLocation(CollectActivity.this);
            if (location != null) {
                String latitude = String.valueOf(location.getLatitude());
                String longitude = String.valueOf(location.getLongitude());
                String address = Util.geocode(CollectActivity.this, location);
                payDTO.setLoc(address);
                // The geo code is "latitude,longitude", for example latitude 12.5 and longitude
                // 77.25 give "12.5,77.25".
                payDTO.setGeoCode(latitude + "," + longitude);
            } else {
                payDTO.setLoc(Constants.location);
                payDTO.setGeoCode(Constants.geoCode);
            }


        } catch (Exception ex) {

            payDTO.setLoc(Constants.location);
            payDTO.setGeoCode(Constants.geoCode);

        }

        payDTO.setIp(Util.getSystemIP(CollectActivity.this));
        payDTO.setType(Constants.type);
        payDTO.setOs(Constants.os);
        payDTO.setApp(getPackageName());
        payDTO.setCapability(Constants.capability);

        payDTO.setUniqueId(Util.getSystemAndroidUniqueId(CollectActivity.this));
        payDTO.setBlMac(Util.getSystemBluetoothMac(CollectActivity.this));
        payDTO.setWifiMac(Util.getSystemWifiMac(CollectActivity.this));
        payDTO.setSimSerial(Util.getSystemSimserial(CollectActivity.this));


        // This is the last step of onCreate and runs after the clients and the JavaScript bridge
        // are attached, so they handle any page this call loads into the WebView.
        ServiceUtility.executePost_CollectInit(webViewPay, payDTO, context);

    }


    /**
     * Called by the WebChromeClient on each progress change; it only sets the value and leaves
     * visibility to the WebViewClient.
     */
    public void setValue(int progress) {
        progressBar.setProgress(progress);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean retVal = false;
        switch (item.getItemId()) {
            // The action bar home button behaves the same as pressing back.
            case android.R.id.home:
                onBackPressed();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public void finish() {
        super.finish();
    }



    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and non-null data counts. The caller then gets result
        // code 1 rather than RESULT_OK, with Status "success" and an empty Response. Any other
        // result is ignored and the activity stays open.
        if ((requestCode == 1) && (resultCode == RESULT_OK) && data != null) {
            Log.i("Result Code_:" + "", "");
            Intent result = new Intent();
            result.putExtra("Status", "success");
            result.putExtra("Response", "");
            setResult(1, result);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get default handling and leave the activity open.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Back reports a cancellation instead of just closing: the reference, address and date
        // fields get placeholders, status and statusdesc mark a user cancel, and add1–add10 return
        // exactly as onCreate read them.
        Bundle bundle = new Bundle();
        bundle.putString("pgMeTrnRefNo", "");
        bundle.putString("yblRefId", "NA");
        bundle.putString("virtualAddress", "NA");
        bundle.putString("status", "MC07");
        bundle.putString("statusdesc", "Cancel by user");
        bundle.putString("date", "NA");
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

        Intent i = new Intent();
        i.putExtras(bundle);
        // RESULT_OK here only signals that a result bundle is attached, so a caller tells a cancel
        // apart from a payment by the status and statusdesc extras.
        setResult(RESULT_OK, i);
        finish();

        return super.onKeyDown(keyCode, event);
    }

}
