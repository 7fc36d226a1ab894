/*
 * Bridges a payment page in a WebView to a native credential service. The page calls the
 * JavaScript-exposed methods with an encrypted, pipe-delimited message, which is decrypted and
 * spread into fields. checkCLInit reuses or binds CLServices, and integrateLibrary gets a
 * challenge. LoadingTask then posts it to Util.URL_LISTKEYS, saves the returned key as a hex token
 * and registers the app. callGetCredential asks for the PIN or OTP, and parseResult sends the
 * captured blocks on through ServiceUtility. Later steps read fields set by the entry calls,
 * chiefly method. receipt, deny and a failed key fetch end the hosting Activity with a result
 * bundle.
 */
package com.belretec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.location.Location;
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
import java.util.Set;
import java.util.UUID;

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
 * One instance serves one WebView and one context; mContext is cast to Activity whenever a result
 * is returned, so it must be an Activity.
 */
public class CollectIntClass {

	String txnId, oldtxnid, payee, payer, bankname;
	String mid, merchantKey, virtualAddress, trnRefNo, npciTrnRefNo, amt,
			status, accId, statusDesc;
	/**
	 * Credential mode set by the entry method, "otpmpin" or "mpin"; it selects the CredAllowed
	 * JSON in callGetCredential and the submit branch in parseResult.
	 */
	String method;

	Context mContext;

	String refId, refUrl, txnNote, merchantName, mobile, app_id, device_id, mobileNo;
	String credDateKI, credDataCode, credDataValue;

	WebView webView;

	static InputStream inputStream = null;

	/**
	 * Shared by all instances and written from the background task in fetchKeys.
	 */
	static String json = "";
	private final String keyCode = "NPCI";
	String tokenApi = "";

	String otpKi, otpCode, otpValue, accno, merchantTxnID;

	/**
	 * Set from registerApp in handleResult; it stays false until a key fetch and registration
	 * succeed.
	 */
	boolean clInitialized = false;

	GlobalClass globalClass;

	private CLServices clServices;
	
	/**
	 * Merchant pass-through values copied from the launch bundle. They are sent on the PayDTO and
	 * echoed in the receipt failure bundle.
	 */
	public String add1, add2, add3, add4, add5, add6, add7, add8, add9, add10;

	public CollectIntClass(Context mContext, WebView webView,
			GlobalClass globalClass, Bundle b) {
		this.mContext = mContext;
		this.webView = webView;
		this.globalClass = globalClass;

		// Package name and device id are read again in integrateLibrary and callGetCredential
		// before they are used.
		app_id = this.mContext.getPackageName();
		device_id = Util.getSystemIMEI(this.mContext);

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
		
		// add9 and add10 fall back to "NA" when missing or empty. For example, a bundle without
		// add9 gives add9 "NA", while a missing add1 to add8 stays null.
		if(add9!=null && !add9.isEmpty() ){
			add9 = b.getString("add9");
		}else{
			add9 = "NA";
		}
		if(add10!= null && !add10.isEmpty() ){
			add10 = b.getString("add10");
		}else{
			add10 = "NA";
		}

	}

	/**
	 * Decrypts the page's message and maps its fields by position. 0 is both trnRefNo and
	 * oldtxnid, then 1 txnId, 2 amount, 3 note, 4 merchant name, 5 refId, 6 refUrl, 7 status, 8
	 * mobile, 9 bank and 10 account. Sets method to "otpmpin" so the OTP-plus-MPIN path runs. A
	 * decrypt or indexing failure is only logged, and the flow does not start.
	 */
	@JavascriptInterface
	public void otpMpin(String message) {
		String decmsg = null;
		String[] col = null;

		try {
			EncUtil ecdc = new EncUtil();
			decmsg = ecdc.decmsg(message, Constants.getMerchantKey());

			col = decmsg.split("\\|");
			mid = Constants.getMid();
			txnId = col[1];
			trnRefNo = col[0];
			oldtxnid = col[0];
			method = "otpmpin";
			amt = col[2];
			txnNote = col[3];
			merchantName = col[4];
			refId = col[5];
			refUrl = col[6];
			status = col[7];
			mobileNo = col[8];
			bankname = col[9];
			accno = col[10];
			// Positions 11 and 12 give the PIN digit type and length. A type of "null" or "NA"
			// becomes "NUM", and a length of "0" or "NA" becomes "6". A message with only 11
			// fields throws on col[11], so both defaults apply.
			try {
				if (col[11].equalsIgnoreCase("null") || col[11].equalsIgnoreCase("NA")){ 
					cRDType = "NUM";
				}else{
					cRDType = col[11];
				}
				
				if (col[12].equals("0") || col[12].equalsIgnoreCase("NA")){
					cRDLength = "6";
				}else{
					cRDLength = col[12];
				}
			} catch (Exception e) {
				cRDType = "NUM";
				cRDLength = "6";
			}

			// Starts the asynchronous chain; nothing is returned to the page from here.
			checkCLInit(method);

		} catch (Exception e) {
			Log.d("Exception", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Same decode as otpMpin with the collect layout. 0 is trnRefNo and refId, then 1
	 * npciTrnRefNo, 2 txnId, 3 merchant, 4 status, 5 status text, 6 note, 7 amount, 8 mobile, 9
	 * account, 10 bank, 11 refUrl, 12 accId, 13 payer and 14 payee. method "mpin" leads
	 * parseResult to the collect submit.
	 */
	@JavascriptInterface
	public void collectmpin(String message) {
		String decmsg = null;
		String[] col = null;

		try {
			EncUtil ecdc = new EncUtil();
			decmsg = ecdc.decmsg(message, Constants.getMerchantKey());

			col = decmsg.split("\\|");
			mid = Constants.getMid();
			trnRefNo = col[0];
			npciTrnRefNo = col[1];

			txnId = col[2];

			merchantName = col[3];

			method = "mpin";
			status = col[4];
			statusDesc = col[5];

			txnNote = col[6];
			amt = col[7];
			refId = col[0];
			refUrl = col[11];
			mobileNo = col[8];
			accno = col[9];
			bankname = col[10];

			accId = col[12];
			payee = col[14];
			payer = col[13];
			// Positions 15 and 16 carry PIN type and length, with the same defaults as otpMpin.
			try {
				if (col[15].equalsIgnoreCase("null") || col[15].equalsIgnoreCase("NA")){ 
					cRDType = "NUM";
				}else{
					cRDType = col[15];
				}
				
				if (col[16].equals("0") || col[16].equalsIgnoreCase("NA")){
					cRDLength = "6";
				}else{
					cRDLength = col[16];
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

	/**
	 * Shows the decrypted text as a long toast; failures are only logged.
	 */
	@JavascriptInterface
	public void result(String message) {

		String decmsg = null;

		try {
			EncUtil ecdc = new EncUtil();
			decmsg = ecdc.decmsg(message, Constants.getMerchantKey());
			Toast.makeText(mContext, decmsg, Toast.LENGTH_LONG).show();

		} catch (Exception e) {
			Log.d("Exception", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Maps a 24-field decrypted receipt to the result keys in fixed order and finishes the
	 * Activity with RESULT_OK.
	 */
	@JavascriptInterface
	public void receipt(String message) {

		String decmsg = null;
		String[] col = null;

		try {
			EncUtil ecdc = new EncUtil();

			decmsg = ecdc.decmsg(message.trim(), Constants.getMerchantKey());

			col = decmsg.split("\\|");

			Bundle b = new Bundle();
			b.putString("pgMeTrnRefNo", col[0]);
			b.putString("orderNo", col[1]);
			b.putString("txnAmount", col[2]);
			b.putString("tranAuthdate", col[3]);
			b.putString("status", col[4]);
			b.putString("statusDesc", col[5]);
			b.putString("responsecode", col[6]);
			b.putString("approvalCode", col[7]);
			b.putString("payerVA", col[8]);
			b.putString("npciTxnId", col[9]);
			b.putString("refId", col[10]);
			b.putString("add1", col[11]);
			b.putString("add2", col[12]);
			b.putString("add3", col[13]);
			b.putString("add4", col[14]);
			b.putString("add5", col[15]);
			b.putString("add6", col[16]);
			b.putString("add7", col[17]);
			b.putString("add8", col[18]);
			b.putString("add9", col[19]);
			b.putString("add10", col[20]);
			b.putString("payerAccountNo", col[21]);
			b.putString("payerIfsc", col[22]);
			b.putString("payerAccName", col[23]);
			
			
			Intent intent = new Intent();
			intent.putExtras(b);
			((Activity) mContext).setResult(Activity.RESULT_OK, intent);
			((Activity) mContext).finish();

		}

		catch (Exception e) {

			// Reached when decryption fails or the receipt has fewer than 24 fields, since col[23]
			// then throws. Reports status MC05 with the order number and the stored add values,
			// still as RESULT_OK, so callers must read the status key.
			Bundle b = new Bundle();
			b.putString("pgMeTrnRefNo", "");
			b.putString("orderNo", merchantTxnID);
			b.putString("txnAmount", "");
			b.putString("tranAuthdate", "NA");

			b.putString("status", "MC05");
			b.putString("statusDesc", "Technical Error");
			b.putString("responsecode", "NA");
			b.putString("approvalCode", "NA");
			b.putString("payerVA", "NA");
			b.putString("npciTxnId", "NA");
			b.putString("refId", "NA");

			b.putString("add1", add1);
			b.putString("add2", add2);
			b.putString("add3", add3);
			b.putString("add4", add4);
			b.putString("add5", add5);
			b.putString("add6", add6);
			b.putString("add7", add7);
			b.putString("add8", add8);
			b.putString("add9", add9);
			b.putString("add10", add10);

			Intent intent = new Intent();
			intent.putExtras(b);
			((Activity) mContext).setResult(Activity.RESULT_OK, intent);
			((Activity) mContext).finish();
		
		}

	}

	/**
	 * Cancel path: status MC07 with blank add values, returned as RESULT_OK.
	 */
	@JavascriptInterface
	public void deny() {

		Bundle b = new Bundle();
		b.putString("pgMeTrnRefNo", "");
		b.putString("orderNo", merchantTxnID);
		b.putString("txnAmount", "");

		b.putString("status", "MC07");
		b.putString("statusDesc", "Cancel by user");

		b.putString("add1", "");
		b.putString("add2", "");
		b.putString("add3", "");
		b.putString("add4", "");
		b.putString("add5", "");
		b.putString("add6", "");
		b.putString("add7", "");
		b.putString("add8", "");
		b.putString("add9", "");
		b.putString("add10", "");

		Intent intent = new Intent();
		intent.putExtras(b);
		((Activity) mContext).setResult(Activity.RESULT_OK, intent);
		((Activity) mContext).finish();

	}

	/**
	 * Reuses the service held by GlobalClass when present and goes straight to integrateLibrary.
	 * Otherwise init binds, and its connect callback calls integrateLibrary. Either way the flow
	 * continues from the LoadingTask.
	 */
	public void checkCLInit(String method) {
		SharedPreferences mPref;
		
		String keyId = null;
		mPref = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
		keyId = mPref.getString("Token", null);

		if (globalClass.clServices != null) {
			try {
				this.clServices = globalClass.clServices;
				integrateLibrary("initial");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			init();
		}
	}

	/*
	 * Binds to CLServices; the ServiceConnectionStatusNotifier callback
	 * receives the connection status.
	 */
	public boolean init() {
		// Binding is asynchronous, so true is returned before serviceConnected runs. The service
		// is stored on this object, in Constants and in GlobalClass, so later instances can reuse
		// it through checkCLInit.
		CLServices.initService(mContext,
				new ServiceConnectionStatusNotifier() {

					@Override
					public void serviceConnected(CLServices services) {
						clServices = services;
						Constants.setServices(services);
						globalClass.clServices = services;
						Log.d("CL Service", "Service connected");

						try {
							integrateLibrary("initial");
							if (!clInitialized) {
								Toast.makeText(mContext,
										"App not registered with CL", Toast.LENGTH_LONG);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void serviceDisconnected() {
						Log.d("CL Service", "Service disconnected");
						// Clears the held references so the next checkCLInit binds again.
						clServices = null;
						globalClass.clServices = null;
					}
				});
		return true;
	}

	private void integrateLibrary(String type) {
		// Needs clServices set by checkCLInit or the connect callback, because getChallenge calls
		// it directly. mobile is copied from mobileNo, which the entry method filled.
		app_id = mContext.getPackageName();
		device_id = Util.getSystemIMEI(mContext);
		mobile = mobileNo;
		
		String keyId = null;
		SharedPreferences mPref;
		mPref = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
		keyId = mPref.getString("Token", null);
		
		
			// device_id is passed as getChallenge's mobile argument. execute receives the String
			// array itself as the params array, and doInBackground casts it back.
			String challenge = getChallenge(device_id, type);
			new LoadingTask().execute(new String[] { challenge });
	}

	/*
	 * To Generate challenge for Hash matching.
	 */
	public String getChallenge(String mobileNo, String requestType) {
		// Delegates to the bound service with the request type first, for example "initial".
		return clServices.getChallenge(requestType, mobileNo);
	}

	/*
	 * HMAC is generated as base64(encrypt(SHA256(deviceId|appId|mobileNumber)))
	 */
	private String populateHMAC(String appId, String mobileNo,
			String publicKey, String uniqueId) {

		// Builds deviceId|appId|mobileNo and hashes it with SHA-256. The digest is encrypted with
		// the hex-decoded key and Base64-encoded without line breaks. If any step throws, the
		// empty string is returned.
		byte[] decodedKey;
		String deviceId = uniqueId;
		String hMac = "";

		try {

			CryptLib _crypt = new CryptLib();
			String ms = deviceId + "|" + appId + "|" + mobileNo;
			decodedKey = _crypt.hexStringToByteArray(publicKey);

			byte[] sha = _crypt.SHA256(ms);
			byte[] hMacEnc = _crypt.encrypt(sha, decodedKey);

			hMac = Base64.encodeToString(hMacEnc, Base64.NO_WRAP);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return hMac;
	}

	
	/**
	 * Rebuilt on every getCredAllowedString call; it is also the value passed to getCredential.
	 */
	private String credAllowedString = "";
	/**
	 * PIN digit type and length taken from the page message. Length is inserted unquoted, so "6"
	 * becomes dLength: 6.
	 */
	String cRDType, cRDLength;

	/**
	 * Builds the CredAllowed JSON by string concatenation. "otp" gives one 6-digit OTP entry,
	 * "mpin" one MPIN entry, "otpmpin" OTP then MPIN, and "mpinnmpin" MPIN then NMPIN. Any other
	 * mode leaves only the opening text. With cRDType NUM and cRDLength 4, the MPIN entry reads
	 * type PIN, subtype MPIN, dType NUM, dLength 4.
	 */
	public String getCredAllowedString(String mode) {

		credAllowedString = "{\n" + "\t\"CredAllowed\": [{\n";

		String mpin = "\t\t\"type\": \"PIN\",\n" + "\t\t\"subtype\": \"MPIN\",\n"
				+ "\t\t\"dType\": \"" + cRDType + "\",\n"
				+ "\t\t\"dLength\": " + cRDLength + "\n" + "\t}";

		String nmpin = "\t\t\"type\": \"PIN\",\n" + "\t\t\"subtype\": \"NMPIN\",\n"
				+ "\t\t\"dType\": \"" + cRDType + "\",\n"
				+ "\t\t\"dLength\": " + cRDLength + "\n" + "\t}";

		if (mode.equalsIgnoreCase("otp")) {
			credAllowedString += ("\t\t\"type\": \"OTP\",\n"
					+ "\t\t\"subtype\": \"OTP\",\n"
					+ "\t\t\"dType\": \"NUM\",\n" + "\t\t\"dLength\": 6\n"
					+ "\t}]\n" + "}");
		}
		else if (mode.equalsIgnoreCase("mpin")) {
			credAllowedString += (mpin + "]\n" + "}");
		} else if (mode.equalsIgnoreCase("otpmpin")) {
			credAllowedString += ("\t\t\"type\": \"OTP\",\n"
					+ "\t\t\"subtype\": \"OTP\",\n"
					+ "\t\t\"dType\": \"NUM\",\n" + "\t\t\"dLength\": 6\n"
					+ "\t}, {\n" + mpin + "]\n" + "}");
		} else if (mode.equalsIgnoreCase("mpinnmpin")) {
			credAllowedString += (mpin + ", {\n" + nmpin + "]\n" + "}");
		}

		return credAllowedString;
	}

	/**
	 * Refreshes device identity, then assembles merchant details, transaction details, a hash and
	 * the payment-info array. These go to the service held by GlobalClass, and the answer arrives
	 * later in parseResult.
	 */
	public void callGetCredential(String mode) {

		app_id = mContext.getPackageName();
		device_id = Util.getSystemIMEI(mContext);
		mobile = mobileNo;
		credAllowedString = getCredAllowedString(mode);

		// Constants.xmlPayloadString must already hold the key list. If it is empty, only a toast
		// is shown and the flow stops here.
		if (Constants.xmlPayloadString.isEmpty()) {
			Toast.makeText(mContext, "XML List Key API is not loaded.", Toast.LENGTH_LONG)
					.show();
		} else if (credAllowedString.isEmpty()) {
			Toast.makeText(mContext,
					"Required Credentials could not be loaded.", Toast.LENGTH_LONG).show();
		} else {

			JSONObject jmerchantDetObj = null;
			try {
				jmerchantDetObj = new JSONObject();
				jmerchantDetObj.put("payerBankName", bankname);
				jmerchantDetObj.put("backgroundColor", "#FFFFFF");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			JSONObject jtxnDetObj = null;
			try {
				jtxnDetObj = new JSONObject();
				jtxnDetObj.put("txnId", txnId);
				// A missing amount is replaced with "1.00" in the field itself, so the hash and
				// the txnAmount entry below use the same value.
				if (amt == null || amt.equalsIgnoreCase("")) {
					amt = "1.00";
					jtxnDetObj.put("txnAmount", amt);
				} else {
					jtxnDetObj.put("txnAmount", amt);
				}
				jtxnDetObj.put("deviceId", device_id);
				jtxnDetObj.put("appId", app_id);
				jtxnDetObj.put("mobileNumber", mobile);
				if (payer != null && !payer.equalsIgnoreCase("")) {
					jtxnDetObj.put("payerAddr", payer);
				}
				if (payee != null && !payee.equalsIgnoreCase("")) {
					jtxnDetObj.put("payeeAddr", payee);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String hash = null;
			try {
				StringBuilder allPipedString = null;
				// Payer and payee enter the hashed string only when both are non-empty. For
				// example, amount 10.00, txnId T1, app a, mobile m and device d without both
				// addresses give "10.00|T1|a|m|d".
				if (payer != null && !payer.equalsIgnoreCase("") && payee != null && !payee.equalsIgnoreCase("")) {
					allPipedString = new StringBuilder(100);
					allPipedString.append(amt).append("|")
							.append(txnId).append("|")
							.append(payer)
							.append("|").append(payee).append("|")
							.append(app_id).append("|").append(mobile)
							.append("|").append(device_id);
					hash = allPipedString.toString();

				} else {
					allPipedString = new StringBuilder(100);
					allPipedString.append(amt).append("|")
							.append(txnId).append("|")
							.append(app_id).append("|").append(mobile)
							.append("|").append(device_id);
					hash = allPipedString.toString();
				}

				SharedPreferences mPref;
				String keyId = null;
				mPref = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
				// The token saved by handleResult is read back from the "YESMToken" preferences,
				// so handleResult must have stored one in this or an earlier session.
				keyId = mPref.getString("Token", null);
				tokenApi = keyId;

				CryptLib _crypt = new CryptLib();
				byte[] decodedKey = _crypt.hexStringToByteArray(tokenApi);

				byte[] sha = _crypt.SHA256(hash);
				byte[] hMacEnc = _crypt.encrypt(sha, decodedKey);

				// hash now holds the Base64 of the encrypted SHA-256 digest of the piped string.
				hash = Base64.encodeToString(hMacEnc, Base64.NO_WRAP);

			} catch (Exception e) {

				e.printStackTrace();
			}

			

			// Each name/value pair is added only when its field is non-empty, and an amount of
			// "0.0" is left out too, so the array can be empty.
			JSONArray jPaymentArry = new JSONArray();

			try {

				if (merchantName != null && !merchantName.equals("")) {
					JSONObject jdebitDetObj = new JSONObject();
					jdebitDetObj.put("name", "payeeName");
					jdebitDetObj.put("value", merchantName);
					jPaymentArry.put(jdebitDetObj);
				}

				if (amt != null && !amt.equals("") && !amt.equals("0.0")) {
					JSONObject jamountObj = new JSONObject();
					jamountObj.put("name", "txnAmount");
					jamountObj.put("value", amt);
					jPaymentArry.put(jamountObj);
				}

				if (txnNote != null && !txnNote.equals("")) {
					JSONObject jnoteObj = new JSONObject();
					jnoteObj.put("name", "note");
					jnoteObj.put("value", txnNote);
					jPaymentArry.put(jnoteObj);
				}

				if (refId != null && !refId.equals("")) {
					JSONObject jrefIdObj = new JSONObject();
					jrefIdObj.put("name", "refId");
					jrefIdObj.put("value", refId);
					jPaymentArry.put(jrefIdObj);
				}
				if (refUrl != null && !refUrl.equals("")) {
					JSONObject jrefUrlObj = new JSONObject();
					jrefUrlObj.put("name", "refUrl");
					jrefUrlObj.put("value", refUrl);
					jPaymentArry.put(jrefUrlObj);
				}

				if (accno != null && !accno.equals("")) {
					JSONObject jacno = new JSONObject();
					jacno.put("name", "account");
					jacno.put("value", accno);
					jPaymentArry.put(jacno);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			String podString = jPaymentArry.toString();

			// The Handler binds to the calling thread's looper, so parseResult runs on that thread
			// when the service replies.
			CLRemoteResultReceiver remoteResultReceiver = new CLRemoteResultReceiver(
					new ResultReceiver(new Handler()) {
						@Override
						protected void onReceiveResult(int resultCode,
								Bundle resultData) {
							super.onReceiveResult(resultCode, resultData);
							parseResult(resultData);
						}
					});
			globalClass.clServices.getCredential(keyCode, Constants.xmlPayloadString,
					credAllowedString, jmerchantDetObj.toString(),
					jtxnDetObj.toString(), podString, hash, "en_US",
					remoteResultReceiver);

		}

	}

	/*
	 * parse result received
	 */

	String otpType, otpSubtype;

	/**
	 * An "error" entry is JSON whose errorCode and errorText are shown as a toast, and nothing is
	 * submitted. Otherwise each credential block is parsed. The "MPIN" key fills the cred fields
	 * and every other key fills the OTP fields, so a later non-MPIN block overwrites an earlier
	 * one.
	 */
	private void parseResult(Bundle resultBundle) {
		HashMap<String, String> credBlocks;
		String credDataType = "";
		String credSubType = "";
		String err = resultBundle.getString("error");
		if (err != null && !err.isEmpty()) {
			Log.d("Error:", err);
			JSONObject jsonObj = null;
			try {
				String errorCode = "", errorDesc = "";
				jsonObj = new JSONObject(err);
				errorCode = jsonObj.getString("errorCode");
				errorDesc = jsonObj.getString("errorText");
				Toast.makeText(mContext, errorCode + ":" + errorDesc, Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			credBlocks = (HashMap<String, String>) resultBundle
					.getSerializable("credBlocks");

		
			Set<String> keys = credBlocks.keySet();
			for (String key : keys) {

				JSONObject credObject;
				try {
					credObject = new JSONObject(credBlocks.get(key));

					if (key.equals("MPIN")) {
						credDataValue = credObject.getJSONObject("data")
								.getString("encryptedBase64String")
								.replace("\n", "");
						credDataCode = credObject.getJSONObject("data")
								.getString("code");
						credDateKI = credObject.getJSONObject("data").getString(
								"ki");

						credDataType = credObject.getString("type");
						credSubType = credObject.getString("subType");
					}

					else {
						otpValue = credObject.getJSONObject("data").getString(
								"encryptedBase64String").replace("\n", "");
						otpCode = credObject.getJSONObject("data").getString(
								"code");
						otpKi = credObject.getJSONObject("data").getString("ki");

						otpType = credObject.getString("type");
						otpSubtype = credObject.getString("subType");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// method picks the submit. "mpin" posts the collect with device and location details,
			// and "otpmpin" posts the registration request with both PIN and OTP blocks. Other
			// values submit nothing.
			if (method.toUpperCase().equals("MPIN")) {

				PayDTO payDTO = new PayDTO();
				payDTO.setMid(Constants.getMid());
				payDTO.setDeviceId(Util.getSystemIMEI(mContext));
				payDTO.setTrnRefNo(trnRefNo);
				payDTO.setTxnId(txnId);

				payDTO.setCredType(credDataType);
				payDTO.setCredSubType(credSubType);
				payDTO.setCredDataValue(credDataValue);
				payDTO.setCredDataCode(credDataCode);
				payDTO.setCredDateKI(credDateKI);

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
				payDTO.setNpciTrnRefNo(npciTrnRefNo);

				payDTO.setAccId(accId);

				// With a last known location, geoCode is "latitude,longitude"; for example 12.9
				// and 77.6 give "12.9,77.6". Without one, the defaults from Constants are sent.
				Location location = Util.getLastKnownLocation(mContext);
				if (location != null) {
					double latitude = location.getLatitude();
					double longitude = location.getLongitude();

					payDTO.setLoc(Util.geocode(mContext, location));
					String geoCode = String.valueOf(latitude) + ","
							+ String.valueOf(longitude);

					payDTO.setGeoCode(geoCode);
				} else {
					payDTO.setLoc(Constants.location);
					payDTO.setGeoCode(Constants.geoCode);
				}

				payDTO.setIp(Util.getSystemIP(mContext));
				payDTO.setType(Constants.type);
				payDTO.setOs(Constants.os);
				payDTO.setApp(mContext.getPackageName());

				payDTO.setCapability(Constants.capability);

				payDTO.setUniqueId(Util.getSystemAndroidUniqueId(mContext));
				payDTO.setBlMac(Util.getSystemBluetoothMac(mContext));
				payDTO.setWifiMac(Util.getSystemWifiMac(mContext));
				payDTO.setSimSerial(Util.getSystemSimserial(mContext));

				ServiceUtility.executePost_SubmitCollect(webView, payDTO,
						mContext);

			} else if (method.equalsIgnoreCase("otpmpin")) {

				PayDTO payDTO = new PayDTO();
				payDTO.setMid(Constants.getMid());
				payDTO.setTxnId(txnId);
				payDTO.setCredType(credDataType);
				payDTO.setCredSubType(credSubType);
				payDTO.setCredDataValue(credDataValue);
				payDTO.setCredDataCode(credDataCode);
				payDTO.setCredDateKI(credDateKI);
				payDTO.setOTPtype(otpType);
				// The OTP subtype is fixed to "SMS" here instead of the subtype parsed from the
				// block.
				payDTO.setOTPsubtype("SMS");
				payDTO.setOTPvalue(otpValue);
				payDTO.setOTPcode(otpCode);
				payDTO.setOTPki(otpKi);
				payDTO.setOldTxnId(oldtxnid);

				ServiceUtility.executePost_mobRegRequest(webView, payDTO, mContext);
			}

		}
	}

	// converting byte array to HexString
	public String bytesToHexString(byte[] bytes) {
		// Writes each byte as two lowercase hex digits. Formatter treats a Byte as unsigned, so 10
		// gives "0a" and -1 gives "ff".
		StringBuilder sb = new StringBuilder(bytes.length * 2);

		Formatter formatter = new Formatter(sb);
		for (byte b : bytes) {
			formatter.format("%02x", b);
		}

		return sb.toString();
	}

	/**
	 * Raw AsyncTask. onPreExecute shows a non-cancelable progress dialog on the UI thread, and
	 * doInBackground runs fetchKeys off it. onPostExecute then hands the text to handleResult back
	 * on the UI thread.
	 */
	private class LoadingTask extends AsyncTask {

		protected void onPreExecute() {

			progressDialog = new ProgressDialog(mContext, R.style.MyTheme);

			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();

			progressDialog.setContentView(R.layout.progdialog);

			ProgressBar progressBar = progressDialog
					.findViewById(R.id.progressBar2);
			progressBar.getIndeterminateDrawable().setColorFilter(0xFF005192,
					PorterDuff.Mode.MULTIPLY);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchKeys((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		ProgressDialog progressDialog;

		/**
		 * Posts a GET_TOKEN request whose credDataValue joins device id, app id, mobile and the
		 * challenge in arg[0] with pipes, and returns the reply text. The reply is read line by
		 * line as ISO-8859-1, with a newline after each line. A network failure leaves the text
		 * empty, while a failure building the request returns null.
		 */
		protected String fetchKeys(String... arg) {
			String result = null;
			try {

				JSONObject jChallRequHead = new JSONObject();
				jChallRequHead.put("txnId", generateTxnId());
				jChallRequHead.put("txnType", "GET_TOKEN");

				jChallRequHead.put("credType", "CHALLENGE");
				jChallRequHead.put("credSubType", "INITIAL");
				jChallRequHead.put("credDataCode", "NPCI");
				jChallRequHead.put("credDataKi", "20150822");

				jChallRequHead.put("credDataValue", device_id + "|" + app_id
						+ "|" + mobile + "|" + arg[0]);
				try {
					// json is static, so it is cleared before each request; otherwise a failed
					// call could return a previous reply.
					json = "";
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpPost = new HttpPost(Util.URL_LISTKEYS);
					StringEntity entity = new StringEntity(
							jChallRequHead.toString());

					httpPost.setEntity(entity);
					httpPost.setHeader("Content-type", "application/json");
					inputStream = httpClient.execute(httpPost).getEntity().getContent();

					BufferedReader reader = null;
					reader = new BufferedReader(new InputStreamReader(inputStream,
							"iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					try {
						while ((line = reader.readLine()) != null) {
							sb.append(line + "\n");
						}
					} finally {
						inputStream.close();
					}
					json = sb.toString();

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				result = json.toString();
			} catch (Exception e) {
				e.printStackTrace(); 
				result = null;
			}
			return result;
		}

		/**
		 * Dismisses the dialog first, since the error path below may finish the Activity. The
		 * reply must be JSON with a listKeys array whose first entry has a Base64 keyValue, and
		 * that key becomes the hex token.
		 */
		protected void handleResult(String result) {
			super.onPostExecute(result);

			progressDialog.dismiss();
			String challKey = null;
			
			if (result != null && !result.isEmpty() && !result.equalsIgnoreCase("")) {
				JSONArray jsonListArr;
				try {
					JSONObject jsonChallRespoObj = new JSONObject(result);
					jsonListArr = jsonChallRespoObj.getJSONArray("listKeys");
					JSONObject jsonListObj;

					jsonListObj = (JSONObject) jsonListArr.get(0);
					
					challKey = jsonListObj.getString("keyValue");
					
				} catch (JSONException e) {
					e.printStackTrace();
					challKey = "";
					// A reply that does not parse re-enters with null, so the Technical Error
					// bundle below is returned.
					handleResult(null);
					return;
				}

				byte[] skiKeyByte = Base64.decode(challKey, Base64.NO_WRAP);

				tokenApi = bytesToHexString(skiKeyByte);

				// store the token in shared preferences for the next session
				SharedPreferences mPref;
				SharedPreferences.Editor mEditor;
				mPref = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
				mEditor = mPref.edit();
				mEditor.putString("Token", tokenApi);
				mEditor.commit();

				// Registration needs a non-empty token. On success, callGetCredential runs with
				// the mode set by the entry method.
				if(!tokenApi.isEmpty()){
					String hMac = populateHMAC(app_id, mobile, tokenApi, device_id);
					clInitialized = globalClass.clServices.registerApp(app_id, mobile, device_id,
							hMac);
					if (clInitialized) {
						callGetCredential(method);
					} else {
						Log.d(getClass().getName(), "Error while registering app");
						Toast.makeText(mContext, "App not registered with CL", Toast.LENGTH_LONG).show();
					}
				}

			}else{
				// Null or empty reply: finishes the Activity with status MC05 and blank add
				// values.
				Bundle b = new Bundle();
				b.putString("pgMeTrnRefNo", "");
				b.putString("yblRefId", "NA");
				b.putString("virtualAddress", "NA");

				b.putString("status", "MC05");
				b.putString("statusdesc", "Technical Error ."
						+ "Please Try again after some times");
				b.putString("date", "NA");

				b.putString("add1", "");
				b.putString("add2", "");
				b.putString("add3", "");
				b.putString("add4", "");
				b.putString("add5", "");
				b.putString("add6", "");
				b.putString("add7", "");
				b.putString("add8", "");
				b.putString("add9", "");
				b.putString("add10", "");

				Intent intent = new Intent();
				intent.putExtras(b);
				((Activity) mContext).setResult(Activity.RESULT_OK, intent);
				((Activity) mContext).finish();
			}

		}
	}

	/**
	 * Prefixes Constants.PSP_HANDLER_CODE to a random UUID with dashes removed and upper-cased,
	 * giving 32 hex characters. Called from the background thread for each key request.
	 */
	public static String generateTxnId() {

		UUID idOne = UUID.randomUUID();
		String uuidHex = idOne.toString().replace("-", "").toUpperCase();

		return Constants.PSP_HANDLER_CODE + uuidHex;
	}

}
