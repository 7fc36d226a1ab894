/*
 * Connects a payment WebView to native Android code. The constructor copies the merchant's launch
 * extras into fields. Methods exposed to page JavaScript either decode a pipe-delimited message
 * with EncUtil and act on it, or post PayDTO requests through ServiceUtility. The otp, mpin and
 * otpmpin callbacks fill shared transaction fields, then checkCLInit binds CLServices, gets a
 * challenge, and LoadingTask trades it over HTTP for a token that is saved in the "YESMToken"
 * preferences before registerApp and callGetCredential run. parseResult receives the credentials
 * and uses the method field to choose the next server call, while receipt, deny and token failure
 * end the hosting Activity with a result Bundle.
 */
package com.belretec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.telephony.SmsManager;
import android.util.Base64;
import android.util.Log;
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
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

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

public class NewConstant {


    /**
     * Scheme and host of the payment deep link that otherAppsIntent builds; the query string is
     * appended after a "?" there.
     */
    protected static final String DEEP_LINK_URL_BASE ="upi://pay";
    /**
     * Static, so every instance and every LoadingTask share this stream and this response text;
     * requestListKeys resets json to "" before each request, so a request that fails at the
     * network step leaves it empty.
     */
    static InputStream is = null;
    static String json = "";
    /**
     * Transaction state shared by the callbacks: the constructor fills the launch values, each
     * JavaScript callback overwrites the message values, and method ("otp", "mpin" or "otpmpin")
     * later picks both the credential form and the server call in parseResult.
     */
    String transactionType,payeePayAddress,payeeAccntNo,payeeIFSC,payeeAadhaarNo,payeeMobileNo,merchantCatCode,expiryTime,payerAccntNo,payerIFSC,payerAadhaarNo,payerMobileNo,payerPaymentAddress,subMerchantID,whitelistedAccnts,payerMMID,payeeMMID,refurl,amount,merchantTxnID,txnNote,paymentType,currency,merchantKey, mid,status,otpType,otpSubtype,otpValue,otpCode,otpKi,otpTxnid,listTxnid,appName,oldTxnid,payer,payee,txnId,trnRefNo,ordrid,method,amt,merchantName,refId,refUrl,mobileNo,bankname,accno,mobile;
    /**
     * Ten pass-through values carried from the launch extras into every request and result Bundle;
     * after construction they are never null, with "" as the default except add9 and add10, which
     * default to "NA".
     */
    public String add1,add2,add3,add4,add5,add6,add7,add8,add9,add10;
    /**
     * Sent as the first argument of every getCredential call in callGetCredential.
     */
    private final String keyCode= "NPCI";
    /**
     * The three credData fields receive the MPIN block in parseResult; tokenApi holds the hex
     * token written by handleListKeysResult and is re-read from preferences in callGetCredential.
     */
    String credDataCode,credDataValue,credDateKI,tokenApi=""; //for registerapp
    /**
     * Set from the static GlobalClass.clServices or from the binding callback, and used by
     * getChallenge; callGetCredential and handleListKeysResult call the static copy instead.
     */
    private CLServices clServices;
    /**
     * Holds the boolean returned by registerApp in handleListKeysResult; false until the first
     * registration attempt completes.
     */
    boolean clInitialized = false;
    GlobalClass globalClass;
    String device_id, app_id;
    Context mContext;
    /**
     * Digit type and length of the PIN pad, set by each credential callback from the decoded
     * message and defaulting to "NUM" and "6"; both are inserted into the PIN blocks of
     * getCredAllowedString.
     */
    String cRDType;
    String cRDLength;
    /**
     * Rebuilt from scratch on every getCredAllowedString call, so a previous method's text never
     * carries over.
     */
    private String credAllowedString = ""; //will contain the data by the getCredAllowedString();
    WebView webView;


    /**
     * Reads each launch value from intentExtras by key, so intentExtras must be non-null; app_id
     * and device_id are taken from the package name and Util.getSystemIMEI before any callback
     * runs.
     */
    public NewConstant(Context mContext, WebView mWebView,GlobalClass globalClass, Bundle intentExtras) {
        this.mContext = mContext;
        this.webView = mWebView;
        this.globalClass=globalClass;
        app_id = this.mContext.getPackageName();
        device_id = Util.getSystemIMEI(this.mContext);
        this.mid =intentExtras.getString("mid");
        this.merchantKey =intentExtras.getString("merchantKey");
        this.currency =intentExtras.getString("currency");
        this.appName =intentExtras.getString("appName");
        this.paymentType =intentExtras.getString("paymentType");
        this.txnNote =intentExtras.getString("transactionDesc");
        this.transactionType =intentExtras.getString("transactionType");
        this.payeePayAddress =intentExtras.getString("payeePayAddress");
        this.payeeAccntNo =intentExtras.getString("payeeAccntNo");
        this.payeeIFSC =intentExtras.getString("payeeIFSC");
        this.payeeAadhaarNo =intentExtras.getString("payeeAadhaarNo");
        this.payeeMobileNo =intentExtras.getString("payeeMobileNo");
        this.merchantCatCode =intentExtras.getString("merchantCatCode");
        this.expiryTime =intentExtras.getString("expiryTime");
        this.payerAccntNo =intentExtras.getString("payerAccntNo");
        this.payerIFSC =intentExtras.getString("payerIFSC");
        this.payerAadhaarNo =intentExtras.getString("payerAadhaarNo");
        this.payerMobileNo =intentExtras.getString("payerMobileNo");
        this.payerPaymentAddress =intentExtras.getString("payerPaymentAddress");
        this.subMerchantID =intentExtras.getString("subMerchantID");
        this.whitelistedAccnts =intentExtras.getString("whitelistedAccnts");
        this.payerMMID = intentExtras.getString("payerMMID");
        this.payeeMMID = intentExtras.getString("payeeMMID");
        this.refurl = intentExtras.getString("refurl");
        this.amount = intentExtras.getString("amount");
        this.merchantTxnID = intentExtras.getString("merchantTxnID");
        this.add1 = intentExtras.getString("add1");
        this.add2 = intentExtras.getString("add2");
        this.add3 = intentExtras.getString("add3");
        this.add4 = intentExtras.getString("add4");
        this.add5 = intentExtras.getString("add5");
        this.add6 = intentExtras.getString("add6");
        this.add7 = intentExtras.getString("add7");
        this.add8 = intentExtras.getString("add8");
        this.add9 = intentExtras.getString("add9");
        this.add10 = intentExtras.getString("add10");

        // Each block keeps the extra when the copied value is non-null and non-empty and otherwise
        // stores "", so after construction no launch field is null and later string builders never
        // append "null"; for example an absent "amount" extra leaves amount as "", which deny then
        // reports as txnAmount.
        if(merchantTxnID!=null && !merchantTxnID.isEmpty()){
            this.merchantTxnID = intentExtras.getString("merchantTxnID");
        }else{
            this.merchantTxnID = "";
        }
        if(txnNote!=null && !txnNote.isEmpty()){
            this.txnNote = intentExtras.getString("transactionDesc");
        }else{
            this.txnNote = "";
        }
        if(currency!=null && !currency.isEmpty()){
            this.currency = intentExtras.getString("currency");
        }else{
            this.currency = "";
        }
        if(appName!=null && !appName.isEmpty()){
            this.appName = intentExtras.getString("appName");
        }else{
            this.appName = "";
        }
        if(paymentType!=null && !paymentType.isEmpty()){
            this.paymentType = intentExtras.getString("paymentType");
        }else{
            this.paymentType = "";
        }
        if(transactionType!=null && !transactionType.isEmpty()){
            this.transactionType = intentExtras.getString("transactionType");
        }else{
            this.transactionType = "";
        }
        if(payeePayAddress!=null && !payeePayAddress.isEmpty()){
            this.payeePayAddress = intentExtras.getString("payeePayAddress");
        }else{
            this.payeePayAddress = "";
        }
        if(payeeAccntNo!=null && !payeeAccntNo.isEmpty()){
            this.payeeAccntNo = intentExtras.getString("payeeAccntNo");
        }else{
            this.payeeAccntNo = "";
        }
        if(payeeIFSC!=null && !payeeIFSC.isEmpty()){
            this.payeeIFSC = intentExtras.getString("payeeIFSC");
        }else{
            this.payeeIFSC = "";
        }
        if(payeeAadhaarNo!=null && !payeeAadhaarNo.isEmpty()){
            this.payeeAadhaarNo = intentExtras.getString("payeeAadhaarNo");
        }else{
            this.payeeAadhaarNo = "";
        }
        if(payeeMobileNo!=null && !payeeMobileNo.isEmpty()){
            this.payeeMobileNo = intentExtras.getString("payeeMobileNo");
        }else{
            this.payeeMobileNo = "";
        }
        if(merchantCatCode!=null && !merchantCatCode.isEmpty()){
            this.merchantCatCode = intentExtras.getString("merchantCatCode");
        }else{
            this.merchantCatCode = "";
        }
        if(expiryTime!=null && !expiryTime.isEmpty()){
            this.expiryTime = intentExtras.getString("expiryTime");
        }else{
            this.expiryTime = "";
        }
        if(payerAccntNo!=null && !payerAccntNo.isEmpty()){
            this.payerAccntNo = intentExtras.getString("payerAccntNo");
        }else{
            this.payerAccntNo = "";
        }
        if(payerIFSC!=null && !payerIFSC.isEmpty()){
            this.payerIFSC = intentExtras.getString("payerIFSC");
        }else{
            this.payerIFSC = "";
        }
        if(payerAadhaarNo!=null && !payerAadhaarNo.isEmpty()){
            this.payerAadhaarNo = intentExtras.getString("payerAadhaarNo");
        }else{
            this.payerAadhaarNo = "";
        }
        if(payerMobileNo!=null && !payerMobileNo.isEmpty()){
            this.payerMobileNo = intentExtras.getString("payerMobileNo");
        }else{
            this.payerMobileNo = "";
        }
        if(payerPaymentAddress!=null && !payerPaymentAddress.isEmpty()){
            this.payerPaymentAddress = intentExtras.getString("payerPaymentAddress");
        }else{
            this.payerPaymentAddress = "";
        }
        if(subMerchantID!=null && !subMerchantID.isEmpty()){
            this.subMerchantID = intentExtras.getString("subMerchantID");
        }else{
            this.subMerchantID = "";
        }
        if(whitelistedAccnts!=null && !whitelistedAccnts.isEmpty()){
            this.whitelistedAccnts = intentExtras.getString("whitelistedAccnts");
        }else{
            this.whitelistedAccnts = "";
        }
        if(payeeMMID!=null && !payeeMMID.isEmpty()){
            this.payeeMMID = intentExtras.getString("payeeMMID");
        }else{
            this.payeeMMID = "";
        }
        if(payerMMID!=null && !payerMMID.isEmpty()){
            this.payerMMID = intentExtras.getString("payerMMID");
        }else{
            this.payerMMID = "";
        }
        if(refurl!=null && !refurl.isEmpty()){
            this.refurl = intentExtras.getString("refurl");
        }else{
            this.refurl = "";
        }
        if(amount!=null && !amount.isEmpty()){
            this.amount = intentExtras.getString("amount");
        }else{
            this.amount = "";
        }
        if(add1!=null && !add1.isEmpty()){
            this.add1 = intentExtras.getString("add1");
        }else{
            this.add1 = "";
        }
        if(add2!=null && !add2.isEmpty()){
            this.add2 = intentExtras.getString("add2");
        }else{
            this.add2 = "";
        }
        if(add3!=null && !add3.isEmpty()){
            this.add3 = intentExtras.getString("add3");
        }else{
            this.add3 = "";
        }
        if(add4!=null && !add4.isEmpty()){
            this.add4 = intentExtras.getString("add4");
        }else{
            this.add4 = "";
        }
        if(add5!=null && !add5.isEmpty()){
            this.add5 = intentExtras.getString("add5");
        }else{
            this.add5 = "";
        }
        if(add6!=null && !add6.isEmpty()){
            this.add6 = intentExtras.getString("add6");
        }else{
            this.add6 = "";
        }
        if(add7!=null && !add7.isEmpty()){
            this.add7 = intentExtras.getString("add7");
        }else{
            this.add7 = "";
        }
        if(add8!=null && !add8.isEmpty()){
            this.add8 = intentExtras.getString("add8");
        }else{
            this.add8 = "";
        }
        // add9 and add10 fall back to "NA" rather than "", so requests built from them always
        // carry a visible placeholder in these two slots.
        if(add9!=null && !add9.isEmpty()){
            this.add9 = intentExtras.getString("add9");
        }else{
            this.add9 = "NA";
        }
        if(add10!=null && !add10.isEmpty()){
            this.add10 = intentExtras.getString("add10");
        }else{
            this.add10 = "NA";
        }
    }



    /**
     * Handles the OTP-plus-PIN step: decodes the page's message with the merchant key, maps fields
     * 0 to 10 onto the transaction state, with field 0 stored as both trnRefNo and oldTxnid, and
     * sets method to "otpmpin" before starting the credential chain.
     */
    @android.webkit.JavascriptInterface
    public void otpMpin(String apiResponse) {
        try {
            EncUtil encUtil = new EncUtil();
            String result = encUtil.decmsg(apiResponse, Constants.getMerchantKey());
            // String.split takes a regular expression, and a bare "|" would match the empty string
            // between every character, so Pattern.quote makes the pipe literal; "A|B|C" yields
            // three fields.
            String payMessage[] = result.split(Pattern.quote("|"));
            mid = Constants.getMid();
            trnRefNo = payMessage[0];
            txnId = payMessage[1];
            oldTxnid=payMessage[0];
            method = "otpmpin";
            amt = payMessage[2];
            txnNote =payMessage[3];
            merchantName =payMessage[4];
            refId =payMessage[5];
            refUrl =payMessage[6];
            status  =payMessage[7];
            mobileNo=payMessage[8];
            bankname =payMessage[9];
            accno =payMessage[10];


            // Fields 11 and 12 are optional: a message with only 11 fields throws on
            // payMessage[11] and the catch sets both defaults. With field 11 "ALPHA" and field 12
            // "4" the pad is ALPHA of length 4; "NA" or "null" gives NUM, and "0" or "NA" gives 6.
            try{
                if(payMessage[11].equalsIgnoreCase("null")||payMessage[11].equalsIgnoreCase("NA")){
                    cRDType="NUM";
                }else {
                    cRDType = payMessage[11];
                }
                if(payMessage[12].equals("0")||payMessage[12].equalsIgnoreCase("NA")) {
                    cRDLength = "6";
                }else {
                    cRDLength = payMessage[12];
                }

            }catch (Exception e){

                cRDType = "NUM";
                cRDLength = "6";
            }

            // Starts the asynchronous chain (bind, challenge, token, registration, credential
            // prompt); the fields set above must already be in place because later steps read them
            // rather than taking parameters.
            checkCLInit(method);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void result(String apiResponse) {
        try {
            EncUtil encUtil = new EncUtil();
            String result = encUtil.decmsg(apiResponse, Constants.getMerchantKey());
            Toast.makeText(this.mContext, result, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void otp(String apiResponse) {
        try {
            EncUtil encUtil = new EncUtil();
            String result = encUtil.decmsg(apiResponse, Constants.getMerchantKey());
            String payMessage[] = result.split(Pattern.quote("|"));
            otpTxnid = payMessage[0];
            listTxnid = payMessage[1];
            trnRefNo = payMessage[0];
            txnId = payMessage[1];
            method = "otp";
            amt = payMessage[2];
            txnNote =payMessage[3];
            merchantName =payMessage[4];
            refId =payMessage[5];
            refUrl =payMessage[6];
            status  =payMessage[7];
            mobileNo=payMessage[8];
            bankname =payMessage[9];
            // Clearing payer and payee makes callGetCredential leave the address keys out of the
            // data object and build its HMAC from the five-field form.
            payer= "";
            payee= "";
            // Unlike otpMpin and mpin, only "null" and "0" trigger the defaults here, so an "NA"
            // in field 10 is passed through as the digit type; a message with 10 fields falls into
            // the catch and gets NUM and 6.
            try {
                if(payMessage[10].equalsIgnoreCase("null")){
                    cRDType = "NUM";
                }else {
                    cRDType = payMessage[10];
                }
                if(payMessage[11].equals("0")) {
                    cRDLength = "6";
                }else {
                    cRDLength = payMessage[11];
                }
            }catch (Exception e){
                cRDType = "NUM";
                cRDLength = "6";
            }
            checkCLInit(method);
        } catch (Exception e) {
            Log.d("", String.valueOf(e.getMessage()));
        }
    }

    @android.webkit.JavascriptInterface
    public void mpin(String apiResponse) {
        try {
            EncUtil encUtil = new EncUtil();
            String result = encUtil.decmsg(apiResponse, Constants.getMerchantKey());
            String payMessage[] = result.split(Pattern.quote("|"));
            mid =  Constants.getMid();
            trnRefNo=payMessage[0];
            txnId=payMessage[2];
            ordrid=payMessage[1];
            method = "mpin";
            status=payMessage[3];
            amt = payMessage[6];
            txnNote=payMessage[5];
            merchantName=payMessage[4];
            // refId reuses field 0, so the meta block in callGetCredential shows the same value as
            // trnRefNo.
            refId=payMessage[0];
            refUrl=payMessage[7];
            mobileNo=payMessage[8];
            accno=payMessage[9];
            bankname=payMessage[10];
            payee=payMessage[11];
            payer=payMessage[12];
            // Fields 13 and 14 replace the launch merchant category and currency, and
            // executePost_pay later reads these replaced values from the same fields.
            merchantCatCode=payMessage[13];
            currency=payMessage[14];
            try {
                if (payMessage[15].equalsIgnoreCase("null") || payMessage[15].equalsIgnoreCase("NA")) {
                    cRDType = "NUM";
                } else {
                    cRDType = payMessage[15];
                }
                if (payMessage[16].equals("0") || payMessage[16].equalsIgnoreCase("NA")) {
                    cRDLength = "6";
                } else {
                    cRDLength = payMessage[16];
                }
            } catch (Exception e) {

                cRDType = "NUM";
                cRDLength = "6";
            }
            checkCLInit(method);
        } catch (Exception e) {
            Log.d("", String.valueOf(e.getMessage()));
        }
    }

    @android.webkit.JavascriptInterface
    public void receipt(String apiResponse){
        String payMessage[] ;
        try {
            EncUtil encUtil = new EncUtil();
            String result = encUtil.decmsg(apiResponse, Constants.getMerchantKey());
            payMessage  = result.split(Pattern.quote("|"));
            Bundle response = new Bundle();
            response.putString("pgMeTrnRefNo", payMessage[0]);
            response.putString("orderNo", payMessage[1]);
            response.putString("txnAmount", payMessage[2]);
            response.putString("tranAuthdate", payMessage[3]);
            response.putString("status", payMessage[4]);
            response.putString("statusDesc", payMessage[5]);
            response.putString("responsecode", payMessage[6]);
            response.putString("approvalCode", payMessage[7]);
            response.putString("payerVA", payMessage[8]);
            response.putString("npciTxnId", payMessage[9]);
            response.putString("refId", payMessage[10]);
            response.putString("add1", payMessage[11]);
            response.putString("add2", payMessage[12]);
            response.putString("add3", payMessage[13]);
            response.putString("add4", payMessage[14]);
            response.putString("add5", payMessage[15]);
            response.putString("add6", payMessage[16]);
            response.putString("add7", payMessage[17]);
            response.putString("add8", payMessage[18]);
            response.putString("add9", payMessage[19]);
            response.putString("add10", payMessage[20]);
            response.putString("payerAccountNo", payMessage[21]);
            response.putString("payerIfsc", payMessage[22]);
            response.putString("payerAccName", payMessage[23]);
            // Joins five receipt fields as key=value pairs; with field 1 "ORD1", 6 "00", 7 "A12",
            // 4 "S" and 10 "R9" the text is
            // "txnId=ORD1&responseCode=00&ApprovalRefNo=A12&Status=S&txnRef=R9".
            StringBuilder alertMessage = new StringBuilder();
            alertMessage
                    .append("txnId")
                    .append("=")
                    .append(payMessage[1])
                    .append("&")
                    .append("responseCode")
                    .append("=")
                    .append(payMessage[6])
                    .append("&")
                    .append("ApprovalRefNo")
                    .append("=")
                    .append(payMessage[7])
                    .append("&")
                    .append("Status")
                    .append("=")
                    .append(payMessage[4])
                    .append("&")
                    .append("txnRef")
                    .append("=")
                    .append(payMessage[10]);
            // The caller receives both the joined string under "response" and every Bundle key as
            // separate extras; the casts require mContext to be an Activity.
            Intent data = new Intent();
            data.putExtra("response", alertMessage.toString());
            data.putExtras(response);
            ((Activity) this.mContext).setResult(Activity.RESULT_OK, data);
            ((Activity) this.mContext).finish();
        } catch (IllegalArgumentException e) {
            // a receipt that is not encrypted is not the gateway's: none of its fields is taken, the result is a technical error
            payMessage = new String[]{"", merchantTxnID, amount, "NA", "MC05", "Technical Error", "NA", "NA", "NA", "NA", "NA", add1, add2, add3, add4, add5, add6, add7, add8, add9, add10};
            // The fallback array holds 21 entries, indices 0 to 20, so unlike the decoded path
            // this result carries no payerAccountNo, payerIfsc or payerAccName keys.
            Bundle response = new Bundle();
            response.putString("pgMeTrnRefNo", payMessage[0]);
            response.putString("orderNo", payMessage[1]);
            response.putString("txnAmount", payMessage[2]);
            response.putString("tranAuthdate", payMessage[3]);
            response.putString("status", payMessage[4]);
            response.putString("statusDesc", payMessage[5]);
            response.putString("responsecode", payMessage[6]);
            response.putString("approvalCode", payMessage[7]);
            response.putString("payerVA", payMessage[8]);
            response.putString("npciTxnId", payMessage[9]);
            response.putString("refId", payMessage[10]);
            response.putString("add1", payMessage[11]);
            response.putString("add2", payMessage[12]);
            response.putString("add3", payMessage[13]);
            response.putString("add4", payMessage[14]);
            response.putString("add5", payMessage[15]);
            response.putString("add6", payMessage[16]);
            response.putString("add7", payMessage[17]);
            response.putString("add8", payMessage[18]);
            response.putString("add9", payMessage[19]);
            response.putString("add10", payMessage[20]);
            StringBuilder alertMessage = new StringBuilder();
            alertMessage
                    .append("txnId")
                    .append("=")
                    .append(payMessage[1])
                    .append("&")
                    .append("responseCode")
                    .append("=")
                    .append(payMessage[6])
                    .append("&")
                    .append("ApprovalRefNo")
                    .append("=")
                    .append(payMessage[7])
                    .append("&")
                    .append("Status")
                    .append("=")
                    .append(payMessage[4])
                    .append("&")
                    .append("txnRef")
                    .append("=")
                    .append(payMessage[10]);
            Intent data = new Intent();
            data.putExtra("response", alertMessage.toString());
            data.putExtras(response);
            ((Activity) this.mContext).setResult(Activity.RESULT_OK, data);
            ((Activity) this.mContext).finish();
        }  catch (Exception e) {
            // Any other failure, such as a decoded receipt with fewer than 24 fields, reports
            // status MC05 "Technical Error" built from the launch values, with an empty "response"
            // string.
            Bundle response = new Bundle();
                response.putString("pgMeTrnRefNo", "");
                response.putString("orderNo", merchantTxnID);
                response.putString("txnAmount", amount);
                response.putString("tranAuthdate", "NA");
                response.putString("status","MC05");
                response.putString("statusDesc", "Technical Error");
                response.putString("responsecode", "NA");
                response.putString("approvalCode", "NA");
                response.putString("payerVA", "NA");
                response.putString("npciTxnId", "NA");
                response.putString("refId","NA");
                response.putString("add1", add1);
                response.putString("add2", add2);
                response.putString("add3", add3);
                response.putString("add4", add4);
                response.putString("add5", add5);
                response.putString("add6", add6);
                response.putString("add7", add7);
                response.putString("add8", add8);
                response.putString("add9", add9);
                response.putString("add10", add10);
            Intent data = new Intent();
            data.putExtras(response);
            data.putExtra("response","");
            ((Activity) this.mContext).setResult(Activity.RESULT_OK, data);
            ((Activity) this.mContext).finish();
        }
    }

    @android.webkit.JavascriptInterface
    public void sendSMS(String apiResponse) {
        EncUtil encUtil = new EncUtil();
        String result = null;
        try {
            result = encUtil.decmsg(apiResponse, Constants.getMerchantKey());
            String payMessage[] = result.split(Pattern.quote("|"));
            String phoneNo = payMessage[7];
            String prefixMsg = payMessage[8];
            String codeKey = payMessage[9];
            SmsManager smsManager = SmsManager.getDefault();
            // The identifiers are joined with "|" in a fixed order: IMEI, SIM serial, Android
            // unique id, Wi-Fi MAC and Bluetooth MAC.
            String deviceDetails = Util.getSystemIMEI(mContext) + "|" + Util.getSystemSimserial(mContext) + "|" + Util.getSystemAndroidUniqueId(mContext) + "|" + Util.getSystemWifiMac(mContext) + "|" + Util.getSystemBluetoothMac(mContext);
            CryptLib cl = new CryptLib();
            byte[] cipherText = cl.encrypt(deviceDetails.getBytes(), codeKey.getBytes());
            String encrytedValue = Base64.encodeToString(cipherText, Base64.NO_WRAP);
            // Base64 output can contain "+", "/" and "=", so the value is URL-encoded as UTF-8
            // before being placed after the prefix and one space.
            String message = prefixMsg + " " + URLEncoder.encode(encrytedValue, "utf-8");
            smsManager.sendTextMessage(phoneNo, null, message, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void deny(){
        Bundle response = new Bundle();
        response.putString("pgMeTrnRefNo", "");
        response.putString("orderNo", merchantTxnID);
        response.putString("txnAmount", amount);
        response.putString("tranAuthdate", "NA");
        response.putString("status","MC07");
        response.putString("statusDesc", "Cancel by user");
        response.putString("responsecode", "NA");
        response.putString("approvalCode", "NA");
        response.putString("payerVA", "NA");
        response.putString("npciTxnId", "NA");
        response.putString("refId","NA");
        response.putString("add1", add1);
        response.putString("add2", add2);
        response.putString("add3", add3);
        response.putString("add4", add4);
        response.putString("add5", add5);
        response.putString("add6", add6);
        response.putString("add7", add7);
        response.putString("add8", add8);
        response.putString("add9", add9);
        response.putString("add10", add10);
        Intent data = new Intent();
        data.putExtras(response);
        data.putExtra("response","");
        ((Activity) this.mContext).setResult(Activity.RESULT_OK, data);
        ((Activity) this.mContext).finish();
    }

    @android.webkit.JavascriptInterface
    public void checkDevice(String apiResponse) {
        try {
            PayDTO payDTO = new PayDTO();
            payDTO.setMid(mid);
            payDTO.setOrderNo(this.merchantTxnID);
                payDTO.setDeviceId(Util.getSystemIMEI(this.mContext));
            payDTO.setMobNo("");
            payDTO.setTxnNote(this.txnNote);
            payDTO.setAmount(this.amount);
            payDTO.setCurrency(currency);
            payDTO.setPaymentType(this.paymentType);
            payDTO.setTxnType(this.transactionType);
            payDTO.setMerchVA(this.payeePayAddress);
            payDTO.setPayeeAccNo(this.payeeAccntNo);
            payDTO.setPayeeIfsc(this.payeeIFSC);
            payDTO.setPayeeAdhar(this.payeeAadhaarNo);
            payDTO.setPayeeMobileNo(this.payeeMobileNo);
            payDTO.setMerchCatcode(this.merchantCatCode);
            payDTO.setExpTime(this.expiryTime);
            payDTO.setPayerAccNo(this.payerAccntNo);
            payDTO.setPayerIfsc(this.payerIFSC);
            payDTO.setPayerAdhar(this.payerAadhaarNo);
            payDTO.setPayerMobileNo(this.payerMobileNo);
            payDTO.setPayerVA(this.payerPaymentAddress);
            payDTO.setSubMerchId(this.subMerchantID);
            payDTO.setWLAccList(this.whitelistedAccnts);
            payDTO.setPayeeMMID(this.payeeMMID);
            payDTO.setPayerMMID(this.payerMMID);
            payDTO.setRefurl(this.refurl);
            payDTO.setAdd1(this.add1);
            payDTO.setAdd2(this.add2);
            payDTO.setAdd3(this.add3);
            payDTO.setAdd4(this.add4);
            payDTO.setAdd5(this.add5);
            payDTO.setAdd6(this.add6);
            payDTO.setAdd7(this.add7);
            payDTO.setAdd8(this.add8);
            payDTO.setAdd9(this.add9);
            payDTO.setAdd10(this.add10);
            // With a last known fix, loc becomes the geocoded text and geoCode
            // "latitude,longitude", for example "12.9,77.6"; without one the values stored in
            // Constants are used, which parseResult may have refreshed during an earlier MPIN
            // payment.
            Location location =  Util.getLastKnownLocation(this.mContext);
            if(location!=null){
                    String latitude = String.valueOf(location.getLatitude());
                    String longitude = String.valueOf(location.getLongitude());
                    String gecode = Util.geocode(this.mContext,location);
                    payDTO.setLoc(gecode);
                    payDTO.setGeoCode(latitude+","+longitude);
            }else{
                    payDTO.setLoc(Constants.location);
                    payDTO.setGeoCode(Constants.geoCode);
            }
            payDTO.setIp( Util.getSystemIP(this.mContext) );
            payDTO.setType(Constants.type);
            payDTO.setOs(Constants.os);
            payDTO.setApp(this.mContext.getPackageName());
            payDTO.setCapability(Constants.capability);
            String uniqueId = Util.getSystemAndroidUniqueId(this.mContext);
            payDTO.setUniqueId(uniqueId);
            String blMac = Util.getSystemBluetoothMac(this.mContext);
            payDTO.setBlMac(blMac);
            String wifiMac = Util.getSystemWifiMac(this.mContext);
            payDTO.setWifiMac(wifiMac);
            String simSerial = Util.getSystemSimserial(this.mContext);
            payDTO.setSimSerial(simSerial);
            ServiceUtility.executePost_Register(webView, payDTO, this.mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void checkDeviceReq() {
        try {
            PayDTO payDTO = new PayDTO();
            payDTO.setMerchantKey(Constants.getMerchantKey());
            payDTO.setMid(Constants.getMid());
            payDTO.setAdd1(this.add1);
            payDTO.setAdd2(this.add2);
            payDTO.setAdd3(this.add3);
            payDTO.setAdd4(this.add4);
            payDTO.setAdd5(this.add5);
            payDTO.setAdd6(this.add6);
            payDTO.setAdd7(this.add7);
            payDTO.setAdd8(this.add8);
            payDTO.setAdd9(this.add9);
            payDTO.setAdd10(this.add10);
            ServiceUtility.checkDevice(webView, payDTO, this.mContext);
        } catch (Exception e) {
        }
    }

    @android.webkit.JavascriptInterface
    public void noIntentApp(String apiResponse) {
        try {
            PayDTO payDTO = new PayDTO();
            payDTO.setMid(mid);
            payDTO.setOrderNo(this.merchantTxnID);
                payDTO.setDeviceId(Util.getSystemIMEI(this.mContext));
            payDTO.setMobNo("");
            payDTO.setTxnNote(this.txnNote);
            payDTO.setAmount(this.amount);
            payDTO.setCurrency(currency);
            payDTO.setPaymentType(this.paymentType);
            payDTO.setTxnType(this.transactionType);
            payDTO.setMerchVA(this.payeePayAddress);
            payDTO.setPayeeAccNo(this.payeeAccntNo);
            payDTO.setPayeeIfsc(this.payeeIFSC);
            payDTO.setPayeeAdhar(this.payeeAadhaarNo);
            payDTO.setPayeeMobileNo(this.payeeMobileNo);
            payDTO.setMerchCatcode(this.merchantCatCode);
            payDTO.setExpTime(this.expiryTime);
            payDTO.setPayerAccNo(this.payerAccntNo);
            payDTO.setPayerIfsc(this.payerIFSC);
            payDTO.setPayerAdhar(this.payerAadhaarNo);
            payDTO.setPayerMobileNo(this.payerMobileNo);
            payDTO.setPayerVA(this.payerPaymentAddress);
            payDTO.setSubMerchId(this.subMerchantID);
            payDTO.setWLAccList(this.whitelistedAccnts);
            payDTO.setPayeeMMID(this.payeeMMID);
            payDTO.setPayerMMID(this.payerMMID);
            payDTO.setRefurl(this.refurl);
            payDTO.setAdd1(this.add1);
            payDTO.setAdd2(this.add2);
            payDTO.setAdd3(this.add3);
            payDTO.setAdd4(this.add4);
            payDTO.setAdd5(this.add5);
            payDTO.setAdd6(this.add6);
            payDTO.setAdd7(this.add7);
            payDTO.setAdd8(this.add8);
            payDTO.setAdd9(this.add9);
            payDTO.setAdd10(this.add10);
            Location location =  Util.getLastKnownLocation(this.mContext);
            if(location!=null){
                    String latitude = String.valueOf(location.getLatitude());
                    String longitude = String.valueOf(location.getLongitude());
                    String gecode = Util.geocode(this.mContext,location);
                    payDTO.setLoc(gecode);
                    payDTO.setGeoCode(latitude+","+longitude);
            }else{
                    payDTO.setLoc(Constants.location);
                    payDTO.setGeoCode(Constants.geoCode);
            }
            payDTO.setIp( Util.getSystemIP(this.mContext) );
            payDTO.setType(Constants.type);
            payDTO.setOs(Constants.os);
            payDTO.setApp(this.mContext.getPackageName());
            payDTO.setCapability(Constants.capability);
            String uniqueId = Util.getSystemAndroidUniqueId(this.mContext);
            payDTO.setUniqueId(uniqueId);
            String blMac = Util.getSystemBluetoothMac(this.mContext);
            payDTO.setBlMac(blMac);
            String wifiMac = Util.getSystemWifiMac(this.mContext);
            payDTO.setWifiMac(wifiMac);
            String simSerial = Util.getSystemSimserial(this.mContext);
            payDTO.setSimSerial(simSerial);
            ServiceUtility.executePost_Intent(webView, payDTO, this.mContext);
        } catch (Exception e) {
        }
    }

    @android.webkit.JavascriptInterface
    public void otherAppsIntent(String apiResponse) {
        try {
            EncUtil encUtil = new EncUtil();
            String result = encUtil.decmsg(apiResponse, Constants.getMerchantKey());
            String payMessage[] = result.split(Pattern.quote("|"));
            // This local amount shadows the field, so the launch amount used by deny and receipt
            // stays unchanged.
            String amount = "";
            // If field 6 is not a number, am stays "" in the link. For field 6 "12550", the
            // division gives 125.5, and String.valueOf prints "125.5", not "125.50".
            try {
                // Amount arrives in paise
                amount = String.valueOf(Double.valueOf(payMessage[6]) / 100.0);
            } catch (Exception e) {
            }
            StringBuilder intentLink = new StringBuilder();
            intentLink
                    .append(DEEP_LINK_URL_BASE)
                    .append("?")
                    .append("pa")
                    .append("=")
                    .append(payMessage[0])
                    .append("&")
                    .append("pn")
                    .append("=")
                    .append(Uri.encode(payMessage[1]))
                    .append("&")
                    .append("mc")
                    .append("=")
                    .append(payMessage[2])
                    .append("&")
                    .append("tid")
                    .append("=")
                    .append(payMessage[3])
                    .append("&")
                    .append("tr")
                    .append("=")
                    .append(payMessage[4])
                    .append("&")
                    .append("tn")
                    .append("=")
                    .append(Uri.encode(payMessage[5]))
                    .append("&")
                    .append("am")
                    .append("=")
                    .append(amount)
                    .append("&")
                    .append("mam")
                    .append("=")
                    .append(payMessage[7])
                    .append("&")
                    .append("cu")
                    .append("=")
                    .append(payMessage[8])
                    .append("&")
                    .append("url")
                    .append("=")
                    .append(payMessage[9])
                    .append("&");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(intentLink.toString()));
            Intent chooser = Intent.createChooser(intent, "Pay with");
            // resolveActivity is checked on the plain VIEW intent rather than the chooser; request
            // code 2 lets the hosting Activity recognise this result in onActivityResult.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                ((Activity) mContext).startActivityForResult(chooser, 2);
            } else {
                noIntentApp("");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reuses the binding held in the static GlobalClass.clServices when present; otherwise init
     * binds asynchronously and its callback runs integrateLibrary. Both paths end in
     * integrateLibrary("initial"), and the method to prompt for is taken from the method field.
     */
    public void checkCLInit(String methodName){
        SharedPreferences prefs = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
        String tokenKey = prefs.getString("Token", null);
        if (GlobalClass.clServices != null) {
            try {
                clServices = GlobalClass.clServices;
                integrateLibrary("initial");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            init();
        }
    }

    /**
     * Only requests the binding and returns true at once; connection happens later on the
     * callback, which stores the service in both the instance field and the static field before
     * starting integration.
     */
    public boolean init() {
        CLServices.initService(mContext,
                new ServiceConnectionStatusNotifier() {
                    @Override
                    public void serviceConnected(CLServices service) {
                        clServices = service;
                        GlobalClass.clServices = service;
                        Log.d("CL Service", "Service connected");
                        try {
                            integrateLibrary("initial");
                            // clInitialized is set only in handleListKeysResult, which runs after
                            // the LoadingTask started just above finishes, so at this point it
                            // still holds the value from any earlier registration.
                            if(!clInitialized){
                                Toast.makeText(mContext, "App not registered with CL", Toast.LENGTH_LONG);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void serviceDisconnected() {
                        Log.d("CL Service", "Service disconnected");
                        clServices = null;
                        GlobalClass.clServices = null;
                    }
                });

        return true;
    }

    /**
     * Refreshes app_id and device_id, copies mobileNo into mobile for the token request and HMAC,
     * fetches a challenge for the given stage and starts LoadingTask with it; the rest of the
     * chain continues in handleListKeysResult.
     */
    private void integrateLibrary(String stage) {

        app_id = mContext.getPackageName();
        device_id = Util.getSystemIMEI(mContext);
        mobile =mobileNo;
        SharedPreferences prefs = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
        String tokenKey = prefs.getString("Token", null);
        String challenge = getChallenge(device_id,stage);
        // Requesting the token for the challenge from the server
        LoadingTask loadingTask = new LoadingTask();
        loadingTask.execute(challenge);

    }

    /**
     * Requires clServices to be set, since the call dereferences it; note that the arguments are
     * passed as (stage, deviceId), the reverse of this method's parameter order.
     */
    public String getChallenge(String deviceId,String stage){

    return clServices.getChallenge(stage, deviceId);
}

    /**
     * Builds the registration HMAC: the hex token is turned back into key bytes, the SHA-256
     * digest of "deviceId|appId|mobile" is encrypted with them, and the result is Base64 without
     * line breaks. Any failure returns "", which is then sent as the HMAC.
     */
    private String populateHMAC(String appId, String mobile, String rawToken,String deviceId) {
            String hmacStr = "";
            try {
                CryptLib cl = new CryptLib();
                String hmac = deviceId + "|" + appId + "|" + mobile;
                // Converting the raw token to byte array
                byte[] keyBytes = cl.hexStringToByteArray(rawToken);

                // Encrypting HMAC using the same token
                byte[] hmacEnc = cl.encrypt(cl.SHA256(hmac), keyBytes);
                hmacStr = Base64.encodeToString(hmacEnc, Base64.NO_WRAP);

            } catch (Exception e) {
                e.printStackTrace();
            }

        return hmacStr;
    }

    /**
     * Assembles the CredAllowed JSON by string concatenation; "otp", "mpin", "otpmpin" and
     * "mpinnmpin" (case-insensitive) each close the array and object, while any other value
     * returns only the opening text, which is not empty.
     */
    public String getCredAllowedString(String method) {

        credAllowedString = "{\n\t\"CredAllowed\": [{\n";

        // PIN
        String pinBlock = "\t\t\"type\": \"PIN\",\n\t\t\"subtype\": \"MPIN\",\n\t\t\"dType\": \""+cRDType+"\",\n\t\t\"dLength\": "+cRDLength+"\n\t}";

        // dLength is inserted without quotes, so cRDLength must be numeric text for the result to
        // be valid JSON; with "NUM" and "6" the MPIN block reads {"type": "PIN", "subtype":
        // "MPIN", "dType": "NUM", "dLength": 6}.
        String npinBlock = "\t\t\"type\": \"PIN\",\n\t\t\"subtype\": \"NMPIN\",\n\t\t\"dType\": \""+cRDType+"\",\n\t\t\"dLength\": "+cRDLength+"\n\t}";
        /*
         * Case 1: OTP only
         */
        if (method.equalsIgnoreCase("otp")) {
            // The OTP block is fixed to NUM of length 6 and ignores cRDType and cRDLength.
            credAllowedString += "\t\t\"type\": \"OTP\",\n\t\t\"subtype\": \"OTP\",\n\t\t\"dType\": \"NUM\",\n\t\t\"dLength\": 6\n";
            credAllowedString += "\t}]\n" +
                    "}";
        }
        /*
         * Case 2: MPIN only
         */
        else if (method.equalsIgnoreCase("mpin")) {
            // pinBlock already ends with the closing "}", so only "]" and the outer "}" are
            // appended.
            credAllowedString += pinBlock;
            credAllowedString += "]\n" +
                    "}";
        }
        /*
         * Case 3: OTP and MPIN
         */
        else if (method.equalsIgnoreCase("otpmpin")) {
            // The OTP object is closed and a new one opened with "}, {", so the array holds OTP
            // first and the PIN block second.
            credAllowedString += "\t\t\"type\": \"OTP\",\n" +
                    "\t\t\"subtype\": \"OTP\",\n" +
                    "\t\t\"dType\": \"NUM\",\n" +
                    "\t\t\"dLength\": 6\n" +
                    "\t}, {\n";
            credAllowedString += pinBlock;
            credAllowedString += "]" +
                    "\n}";
        }
        /*
         * Case 4: MPIN and NMPIN
         */
        else if (method.equalsIgnoreCase("mpinnmpin")) {
            // Two PIN objects, MPIN then NMPIN, share the same digit type and length.
            credAllowedString += pinBlock + ", {\n";
            credAllowedString += npinBlock;
            credAllowedString += "]" +
                    "\n}";
        }

        return credAllowedString;
    }


    /**
     * Shows the credential prompt. It builds the CredAllowed text, payer and data objects, a
     * transaction HMAC and meta entries, then calls getCredential on the static
     * GlobalClass.clServices, which must be bound. Results arrive later in parseResult.
     */
    public void callGetCredential(String method) {
        app_id = mContext.getPackageName();
        device_id = Util.getSystemIMEI(mContext);
        mobile = mobileNo;


         credAllowedString = getCredAllowedString(method);
        // The list-key payload in Constants is checked only after the CredAllowed text is built;
        // if it is empty, a Toast is shown and no prompt appears.
        if (Constants.xmlPayloadString.isEmpty()) {
            Toast.makeText(mContext, "XML List Key API is not loaded.", Toast.LENGTH_LONG).show();
            return;
        }
        // Check if the Cred allowed string is empty
        if (credAllowedString.isEmpty()) {
            Toast.makeText(mContext, "Required Credentials could not be loaded.", Toast.LENGTH_LONG).show();
            return;
        }
        // Building the Payer information

        JSONObject payerObject = null;
        try {
            // The payer object carries the bank name from the callback and a fixed white
            // background colour.
            payerObject = new JSONObject();
            payerObject.put("payerBankName", bankname);
            payerObject.put("backgroundColor", "#FFFFFF");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Building the data information
        JSONObject dataObject = null;
        try {
            dataObject = new JSONObject();
            dataObject.put("txnId", txnId);
            // A missing amount becomes "1.00" and is written back to amt, so both the HMAC below
            // and the meta check see "1.00".
            if((amt==null) || (amt.equalsIgnoreCase(""))) {
                amt = "1.00";
                dataObject.put("txnAmount", amt);
            }
            else {
                dataObject.put("txnAmount", amt);
            }
            dataObject.put("deviceId", device_id);
            dataObject.put("appId", app_id);
            dataObject.put("mobileNumber", mobile);
            // Payer and payee addresses are added only when non-empty, which is the case only
            // after the mpin callback.
            if(payer == null || payer.equalsIgnoreCase(""))
            {}
            else {
                dataObject.put("payerAddr", payer);
            }

            if(payee == null || payee.equalsIgnoreCase(""))
            {}
            else {
                dataObject.put("payeeAddr", payee);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Generating the HMAC & encoding it
        String hmac = null;
        try {
            /**
             * For Transaction binding
             *
             * dataForHMAC = txnAmount + "|" + txnId + "|" + payerAddr + "|" + payeeAddr + "|" + appId + "|" + mobileNumber
             *             + "|" + deviceId;
             */
            if(payer == null || payer.equalsIgnoreCase("")||payee == null || payee.equalsIgnoreCase("")) {
                StringBuilder sb = new StringBuilder(100);
                sb.append(amt).append("|").append(txnId).append("|").append(app_id)
                        .append("|").append(mobile).append("|").append(device_id);
                hmac = sb.toString();
            } else {
                StringBuilder sb = new StringBuilder(100);
                sb.append(amt).append("|").append(txnId).append("|").append(payer).append("|")
                        .append(payee).append("|").append(app_id).append("|").append(mobile).append("|").append(device_id);
                hmac = sb.toString();
            }
            // The token comes from preferences written by handleListKeysResult rather than from
            // the field; if reading or encrypting fails, the HMAC is sent as "".
            SharedPreferences prefs = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
            tokenApi = prefs.getString("Token", null);
            CryptLib cryptLib = new CryptLib();

            // Converting the raw token to byte array
            byte[] keyBytes = cryptLib.hexStringToByteArray(tokenApi);

            // Encrypting HMAC using the same token
            byte[] hmacEnc = cryptLib.encrypt(cryptLib.SHA256(hmac),
                    keyBytes);
            hmac = Base64.encodeToString(hmacEnc, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            hmac = "";
        }
        // Building the meta block

        JSONArray metaArray = new JSONArray();
        // Meta entries are appended in a fixed order for each non-empty value; the amount entry is
        // skipped when it equals "1.00", whether it arrived that way or was defaulted above.
        try {
            if ((merchantName != null) && (!merchantName.equals(""))) {
                JSONObject meta = new JSONObject();
                meta.put("name", "payeeName");
                meta.put("value", merchantName);
                metaArray.put(meta);
            }
            if ((amt!= null) && (!amt.equals(""))&&(!amt.equalsIgnoreCase("1.00"))) {
                JSONObject meta = new JSONObject();
                meta.put("name", "txnAmount");
                meta.put("value", amt);
                metaArray.put(meta);
            }

            if ((txnNote != null) && (!txnNote.equals(""))) {
                JSONObject meta = new JSONObject();
                meta.put("name", "note");
                meta.put("value", txnNote);
                metaArray.put(meta);
            }

            if ((refId != null) && (!refId.equals(""))) {
                JSONObject meta = new JSONObject();
                meta.put("name", "refId");
                meta.put("value", refId);
                metaArray.put(meta);
            }

            if ((refUrl != null) && (!refUrl.equals(""))) {
                JSONObject meta = new JSONObject();
                meta.put("name", "refUrl");
                meta.put("value", refUrl);
                metaArray.put(meta);
            }
            if ((accno != null) && (!accno.equals(""))) {
                JSONObject meta = new JSONObject();
                meta.put("name", "account");
                meta.put("value", accno);
                metaArray.put(meta);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A Handler built with no arguments uses the looper of the calling thread;
        // callGetCredential runs from onPostExecute on the main thread, so parseResult also runs
        // there.
        CLRemoteResultReceiver receiver = new CLRemoteResultReceiver(new ResultReceiver(new Handler())
        {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                parseResult(resultData);
            }
        });
        //Call to getCredential api
        GlobalClass.clServices.getCredential(keyCode,
                Constants.xmlPayloadString, credAllowedString, payerObject.toString(), dataObject.toString(),
                metaArray.toString(), hmac, "en_US", receiver);
    }

    /**
     * Handles the credential result: an "error" value is shown as "errorCode:errorText"; otherwise
     * each returned block is parsed into PIN or OTP fields, and method picks the server call that
     * sends them.
     */
    private void parseResult(Bundle bundle) {
        String error = bundle.getString("error");
        String cred_type ="";
        String cred_subtype ="";


        // The error text is parsed as JSON; if it lacks errorCode or errorText, only the stack
        // trace is printed and no Toast appears.
        if (!(error == null || error.isEmpty())) {
            Log.d("Error:", error);

            try {
                JSONObject refObject = new JSONObject(error);
                String errorCode = refObject.getString("errorCode");
                String errorText = refObject.getString("errorText");
                Toast.makeText(mContext, errorCode+":"+errorText, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            // Get the credential blocks
            HashMap<String, String> credBlocks = (HashMap<String, String>) bundle
                    .getSerializable("credBlocks");

            // One entry per credential, keyed by name; each value is a JSON string with type,
            // subType and a data object.
            Set<String> keys = credBlocks.keySet();

            for (String key : keys) {
                try {
                    JSONObject jsonBlock = new JSONObject(credBlocks.get(key));
                    //parse the credBlock for pin
                    if (key.equals("MPIN")) {
                        // Line breaks inside the encrypted value are stripped so it stays a single
                        // token in the pipe-delimited message.
                        credDataValue = jsonBlock.getJSONObject("data").getString("encryptedBase64String").replace("\n", "");
                        credDataCode = jsonBlock.getJSONObject("data").getString("code");
                        credDateKI = jsonBlock.getJSONObject("data").getString("ki");
                        cred_type=jsonBlock.getString("type");
                        cred_subtype=jsonBlock.getString("subType");


                    } else {
                        //parse the credBlock for otp
                        otpValue = jsonBlock.getJSONObject("data").getString("encryptedBase64String").replace("\n", "");
                        otpCode = jsonBlock.getJSONObject("data").getString("code");
                        otpKi = jsonBlock.getJSONObject("data").getString("ki");
                        otpType= jsonBlock.getString("type");
                        otpSubtype="SMS";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try{

                // Comparison is on the upper-cased method, so "mpin" takes this branch, "otp" the
                // next, and "otpmpin" falls through to the last.
                if(method.toUpperCase().equals("MPIN")){

                    try {
                        // Refreshes the stored location from the current fix; if there is none or
                        // lookup fails, the previous Constants values stay in use.
                        Location location = Util.getLastKnownLocation(this.mContext);
                        if(location!=null){
                            String latitude = String.valueOf(location.getLatitude());
                            String longitude = String.valueOf(location.getLongitude());
                            String gecode = Util.geocode(this.mContext,location);
                            Constants.location = gecode;
                            Constants.geoCode = latitude+","+longitude;
                        }
                    } catch (Exception e) {}
                    // Builds a 31-field pipe message in fixed order: ids, IMEI and mobile, the
                    // three credential values, location, IP, platform values, package, device
                    // identifiers and add1 to add10. The credential value is Base64-encoded again
                    // with DEFAULT flags, which wrap lines, unlike the NO_WRAP used elsewhere.
                    StringBuilder reg = new StringBuilder();
                    reg.append(mid).append("|")
                            .append(trnRefNo).append("|")
                            .append(txnId).append("|")
                            .append(Util.getSystemIMEI(this.mContext)).append("|")
                            .append(mobileNo).append("|")
                            .append(cred_type).append("|")
                            .append(cred_subtype).append("|")
                            .append(new String( Base64.encode(  credDataValue.getBytes(), Base64.DEFAULT) )).append("|")
                            .append(credDataCode).append("|")
                            .append(credDateKI).append("|")
                            .append(Constants.geoCode).append("|")
                            .append(Constants.location).append("|")
                            .append(Util.getSystemIP(mContext)).append("|")
                            .append(Constants.type).append("|")
                            .append(Constants.os).append("|")
                            .append(this.mContext.getPackageName()).append("|")
                            .append(Constants.capability).append("|")
                            .append(Util.getSystemSimserial(this.mContext)).append("|")
                            .append(Util.getSystemAndroidUniqueId(this.mContext)).append("|")
                            .append(Util.getSystemBluetoothMac(this.mContext)).append("|")
                            .append(Util.getSystemWifiMac(this.mContext)).append("|")
                            .append(add1).append("|")
                            .append(add2).append("|")
                            .append(add3).append("|")
                            .append(add4).append("|")
                            .append(add5).append("|")
                            .append(add6).append("|")
                            .append(add7).append("|")
                            .append(add8).append("|")
                            .append(add9).append("|")
                            .append(add10);
                    // The message is encrypted with the merchant key and sent as payMsg beside the
                    // launch values; here setApp receives appName from the extras, whereas
                    // checkDevice sends the package name.
                    EncUtil encUtil = new EncUtil();
                    String encryptedMsg = encUtil.encmsg(reg.toString(), Constants.getMerchantKey());
                    PayDTO payDTO = new PayDTO();
                    payDTO.setMid(mid);
                    payDTO.setOrderNo(this.merchantTxnID);
                    payDTO.setTxnNote(this.txnNote);
                    payDTO.setAmount(this.amount);
                    payDTO.setCurrency(this.currency);
                    payDTO.setMerchVA(this.payeePayAddress);
                    payDTO.setRefurl(this.refurl);
                    payDTO.setPayeeName(merchantName);
                    payDTO.setPayMsg(encryptedMsg);
                    payDTO.setMerchCatcode(this.merchantCatCode);
                    payDTO.setApp(this.appName);
                    ServiceUtility.executePost_pay(webView, payDTO, this.mContext);
                } else if(method.toUpperCase().equals("OTP")) {
                    // The OTP branch sends the ids from the otp callback with the OTP block and
                    // the add values to executePost_ListAccount.
                    PayDTO payDTO = new PayDTO();
                    payDTO.setMid(Constants.getMid());
                    payDTO.setOtpTxnId(otpTxnid);
                    payDTO.setListTxnId(listTxnid);
                    payDTO.setCredType(otpType);
                    payDTO.setCredSubType(otpSubtype);
                    payDTO.setCredDataValue(otpValue);
                    payDTO.setCredDataCode(otpCode);
                    payDTO.setCredDateKI(otpKi);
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
                    ServiceUtility.executePost_ListAccount(webView, payDTO, this.mContext);

                } else {
                    // Any other method, which is "otpmpin" here, sends both the PIN and OTP blocks
                    // together with oldTxnid, field 0 of the otpMpin message, to
                    // executePost_RegMob.
                    PayDTO payDTO = new PayDTO();
                    payDTO.setMid(Constants.getMid());
                    payDTO.setTxnId(txnId);
                    payDTO.setCredType(cred_type);
                    payDTO.setCredSubType(cred_subtype);
                    payDTO.setCredDataValue(credDataValue);
                    payDTO.setCredDataCode(credDataCode);
                    payDTO.setCredDateKI(credDateKI);
                    payDTO.setOTPtype(otpType);
                    payDTO.setOTPsubtype(otpSubtype);
                    payDTO.setOTPvalue(otpValue);
                    payDTO.setOTPcode(otpCode);
                    payDTO.setOTPki(otpKi);
                    payDTO.setOldTxnId(oldTxnid);
                    ServiceUtility.executePost_RegMob(webView, payDTO, this.mContext);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes two lowercase hex digits per byte; Formatter prints a negative byte as its unsigned
     * value, so {0x0A, (byte) 0xFF} becomes "0aff".
     */
    public String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        @SuppressWarnings("resource")
        Formatter formatter = new Formatter(sb);
        for (byte b : bytes) {
            formatter.format("%02x", b);
        }
        return sb.toString();
    }

    /**
     * Fetches the token for a challenge: onPreExecute shows a non-cancelable dialog on the UI
     * thread, doInBackground posts the request off it, and onPostExecute parses the reply and
     * continues the flow on the UI thread.
     */
    private class LoadingTask extends AsyncTask<String, Object, String> {
        ProgressDialog progDilog = null;
        @Override
        protected void onPreExecute() {
            progDilog = new ProgressDialog(mContext, R.style.MyTheme);
            progDilog.setMessage("Loading...");
            progDilog.setCancelable(false);
            progDilog.show();
            progDilog.setContentView(R.layout.progdialog);
            ProgressBar progessBar = progDilog
                    .findViewById(R.id.progressBar2);
            // Tints the spinner's indeterminate drawable with a fixed colour using MULTIPLY mode.
            progessBar.getIndeterminateDrawable().setColorFilter(0xFF005192,
                    PorterDuff.Mode.MULTIPLY);
        }

        @Override
        protected String doInBackground(String... params) {
            return requestListKeys(params);
        }

        @Override
        protected void onPostExecute(String keysAvailable) {
            handleListKeysResult(keysAvailable);
        }

        /**
         * Posts a GET_TOKEN request whose credDataValue is "device|app|mobile|challenge" with a
         * fresh transaction id. It returns the raw reply, "" when the network step fails (json was
         * reset), or null only when building the request fails.
         */
        protected String requestListKeys(String... params) {
            String response = null;
            try {
                JSONObject requestObject = new JSONObject();
                // A new id from generateTxnId is used on each request, so retries never reuse an
                // id.
                requestObject.put("txnId", generateTxnId());

                requestObject.put("txnType", "GET_TOKEN");
                requestObject.put("credType", "CHALLENGE");
                requestObject.put("credSubType", "INITIAL");
                requestObject.put("credDataCode", "NPCI");
                requestObject.put("credDataKi", "20150822");
                requestObject.put("credDataValue", device_id + "|" + app_id +"|"
                        + mobile + "|" + params[0]);


                json = "";
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Util.URL_LISTKEYS);

                    // Post json request object into the post entity
                    StringEntity input = new StringEntity(requestObject.toString());
                    httpPost.setEntity(input);

                    // Set header content type to application/json
                    httpPost.setHeader("Content-type", "application/json");

                    // Get response from the Http Post call into the entity object
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    is = httpEntity.getContent();
                    // ISO-8859-1 maps each byte to one character, so any non-ASCII UTF-8 text in
                    // the reply arrives split into several characters; lines are rejoined with
                    // "\n".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                            "iso-8859-1"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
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

                // On String, toString returns the same text, so the reply passes through
                // unchanged.
                response = json.toString();
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        /**
         * Parses listKeys[0].keyValue, Base64-decodes it to bytes and stores their hex form as the
         * token, then registers the app with populateHMAC's value and opens the credential prompt.
         * A null or empty reply instead finishes the Activity with MC05.
         */
        protected void handleListKeysResult(String keysAvailable) {
            super.onPostExecute(keysAvailable);
            progDilog.dismiss();
            // Both checks test for the same empty text; a null or "" reply, including one left by
            // a network failure, goes to the error result below.
            if (!(keysAvailable == null || keysAvailable.isEmpty() || keysAvailable
                    .equalsIgnoreCase(""))) {
                String rawToken = "";

                // JSON parsing for getting the raw token
                JSONObject refObject;
                try {
                    refObject = new JSONObject(keysAvailable);
                    String listKeys = refObject.getJSONArray("listKeys").get(0).toString();
                    refObject = new JSONObject(listKeys);
                    rawToken = refObject.getString("keyValue");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Calling again with null reaches the else branch, which reports the technical
                    // error and finishes the Activity; dismiss is called a second time on the same
                    // dialog.
                    handleListKeysResult(null);
                    return;
                }
                // Decode base64 and convert to hex string
                tokenApi = bytesToHexString(
                        Base64.decode(rawToken, Base64.NO_WRAP));

                // For keyValue "AQI=" the bytes {1, 2} become "0102". commit writes synchronously,
                // so callGetCredential can read the token from preferences straight after.
                SharedPreferences.Editor editor = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE).edit();
                editor.putString("Token", tokenApi);
                editor.commit();
                // If the decoded token is empty, nothing further runs: the dialog is gone, no
                // prompt appears and the Activity stays open.
                if (!tokenApi.isEmpty()) {
                    //Building the HMAC
                    String hmac = populateHMAC(app_id, mobile, tokenApi,
                            device_id);
                    //Call to register app
                    clInitialized = GlobalClass.clServices.registerApp(app_id,
                            mobile, device_id, hmac);
                    //Call for CL Methods
                    callGetCredential(method);
                    // A failed registration is only logged; callGetCredential has already been
                    // called regardless of the result.
                    if (!clInitialized) {
                        Log.d(getClass().getName(), "Error while registering app");
                    }
                }

            } else {
                // Unlike deny and receipt, this result clears add1 to add10 to "" instead of
                // passing the launch values back.
                Bundle response = new Bundle();
                response.putString("pgMeTrnRefNo", "");
                response.putString("orderNo", merchantTxnID);
                response.putString("txnAmount", amount);
                response.putString("tranAuthdate", "NA");
                response.putString("status", "MC05");
                response.putString("statusDesc", "Technical Error .Please Try again after some times");
                response.putString("responsecode", "NA");
                response.putString("approvalCode", "NA");
                response.putString("payerVA", "NA");
                response.putString("npciTxnId", "NA");
                response.putString("refId", "NA");
                response.putString("add1", "");
                response.putString("add2", "");
                response.putString("add3", "");
                response.putString("add4", "");
                response.putString("add5", "");
                response.putString("add6", "");
                response.putString("add7", "");
                response.putString("add8", "");
                response.putString("add9", "");
                response.putString("add10", "");
                Intent data = new Intent();
                data.putExtras(response);
                data.putExtra("response", "");
                ((Activity) mContext).setResult(Activity.RESULT_OK, data);
                ((Activity) mContext).finish();
            }

        }
    }




    /**
     * Prefixes Constants.PSP_HANDLER_CODE to the 32 hex digits of a random UUID with dashes
     * removed and letters upper-cased; "a1b2c3d4-e5f6-4789-8abc-def012345678" becomes
     * "A1B2C3D4E5F647898ABCDEF012345678" after the prefix.
     */
    public static String generateTxnId() {
        final UUID id = UUID.randomUUID();
        return Constants.PSP_HANDLER_CODE+id.toString().replace("-", "").toUpperCase();
    }
}
