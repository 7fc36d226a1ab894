/*
 * Connects a WebView-hosted registration page to the CL credential library (CLServices) and to the
 * device. Page scripts call the @JavascriptInterface methods with encrypted pipe-separated
 * strings, which are decrypted with the merchant key and split into fields. otpMpin stores the
 * transaction fields and starts the credential chain. checkCLInit or init binds the CL service,
 * integrateLibrary gets a challenge, LoadingTask exchanges it for a token stored in the
 * "YESMToken" preferences, and the app is registered. callGetCredential then opens credential
 * capture, and parseResult posts the captured blocks through ServiceUtility. mContext must be an
 * Activity, since receipt, deny and the key-failure path cast it to finish with a result bundle.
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
import android.telephony.SmsManager;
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
import java.net.URLEncoder;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Set;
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

public class RegisterIntClass {

	WebView webView;
	Context mContext;
	/**
	 * Holds the shared clServices instance: checkCLInit reuses it, init sets it, and
	 * callGetCredential and handleKeysResult call through it rather than the local clServices
	 * field.
	 */
	GlobalClass globalClass;

	/**
	 * Rebuilt from its opening fragment on each getCredAllowedString call, so entries never pile
	 * up across calls.
	 */
	private String credAllowedString="";
	/**
	 * Sent both as the key code to getCredential and as credDataCode in the list-keys request.
	 */
	private final String keyCode="NPCI";
	private CLServices clServices;
	/**
	 * Hex text of the key fetched by LoadingTask; callGetCredential reloads it from the
	 * "YESMToken" preferences before use.
	 */
	String tokenApi="";
	String device_id;
	String mobile;
	String app_id;
	boolean clInitialized = false;

	String mid;
	String merchantKey;
	String merchantTxnID;
	/**
	 * Pass-through values copied into the PayDTO built by checkDevice and checkDeviceReq.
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
	 * The otp fields are filled by parseResult from any credential block whose key is not "MPIN".
	 */
	String otpType;
	String otpSubtype;
	String otpCode;
	String otpKi;
	String otpValue;
	String mobileNo;
	String bankname;
	String accno;
	String trnRefNo;
	String method;
	String txnId;
	String amt;
	String txnNote;
	String refId;
	String refUrl;
	String status;
	String ordrid;
	/**
	 * Data type and length written into the MPIN and NMPIN entries of the allowed-credentials
	 * JSON.
	 */
	String cRDType;
	String cRDLength;
	String merchantName;
	String credDataValue;
	String credDataCode;
	String credDateKI;
	/**
	 * Holds field 0 of the otpMpin message (the same value as trnRefNo) and is sent as the old
	 * transaction id in parseResult.
	 */
	String oldtxnid;

	/**
	 * Static, so every instance and task shares them; fetchListKeys resets json before each
	 * request.
	 */
	static InputStream is = null;
	static String json ="";

	/**
	 * Reads the launch extras once; add1 to add8 stay null when absent, while add9 and add10 fall
	 * back to "NA".
	 */
	public RegisterIntClass(Context mContext,WebView webView,GlobalClass globalClass,Bundle extras) {
		this.mContext=mContext;
		this.webView=webView;
		this.globalClass=globalClass;
		this.app_id = mContext.getPackageName();
		this.device_id = Util.getSystemIMEI(mContext);

		mid=extras.getString("mid");
		merchantKey=extras.getString("merchantKey");
		merchantTxnID=extras.getString("merchantTxnID");;
		add1=extras.getString("add1");
		add2=extras.getString("add2");
		add3=extras.getString("add3");
		add4=extras.getString("add4");
		add5=extras.getString("add5");
		add6=extras.getString("add6");
		add7=extras.getString("add7");
		add8=extras.getString("add8");
		add9=extras.getString("add9");
		add10=extras.getString("add10");

		// A missing or empty add9 or add10 becomes "NA", so the DTOs always carry a value for
		// these two.
		if (add9==null || add9.isEmpty()){
			add9="NA";
		}else {
			add9=extras.getString("add9");
		}
		if (add10==null || add10.isEmpty()){
			add10="NA";
		}else {
			add10=extras.getString("add10");
		}

		}

	@JavascriptInterface
	public void otpMpin(String enc){
		try {
			EncUtil util = new EncUtil();
			String result = util.decmsg(enc,Constants.getMerchantKey());
			// split takes a regex, so the pipe is escaped. Trailing empty fields are dropped, so
			// "a|b||" yields two elements, not four.
			String results[] = result.split("\\|");

			// The mid comes from Constants, replacing the value read from the launch extras.
			mid = Constants.getMid();
			txnId=results[1];
			trnRefNo=results[0];
			oldtxnid=results[0];
			method="otpmpin";
			amt=results[2];
			txnNote =results[3];
			merchantName=results[4];
			refId=results[5];
			refUrl=results[6];
			status=results[7];

			mobileNo=results[8];
			bankname=results[9];
			accno=results[10];
			// Fields 11 and 12 are optional. A message with only 11 fields throws here and gets
			// the defaults NUM and 6.
			try {
				if (results[11].equalsIgnoreCase("null") || results[11].equalsIgnoreCase("NA")) {
					cRDType = "NUM";
				}else { cRDType=results[11]; }

				// A length of "0" or "NA" means 6 digits.
				if (results[12].equals("0") || results[12].equalsIgnoreCase("NA")){cRDLength = "6";}
				else {  cRDLength = results[12]; }
			}catch (Exception c){
				cRDType = "NUM";
				cRDLength = "6";
			}

			// Called only after all fields are set, because the asynchronous chain it starts reads
			// them later.
			checkCLInit(method);
		} catch(Exception e ) {
			Log.d("Exception",String.valueOf(e.getMessage()));
		}
	}

	@JavascriptInterface
	public void sendSMS(String enc){
		try {
			EncUtil util = new EncUtil();
			String result = util.decmsg(enc,Constants.getMerchantKey());
			String results[] = result.split("\\|");
			String senderNumber =results[7];
			String body =results[8];
			String shareKey =results[9];

			SmsManager smsManager = SmsManager.getDefault();
			String value=Util.getSystemIMEI(mContext)+"|"+Util.getSystemSimserial(mContext)+"|"+Util.getSystemAndroidUniqueId(mContext)+"|"+Util.getSystemWifiMac(mContext)+"|"+Util.getSystemBluetoothMac(mContext);
			CryptLib cryptLib = new CryptLib();
			// NO_WRAP keeps the Base64 text on one line, and URL encoding turns its '+', '/' and
			// '=' into escapes before it is appended after a space.
			String encrypt = Base64.encodeToString(cryptLib.encrypt(value.getBytes(), shareKey.getBytes()), Base64.NO_WRAP);
			// No sent or delivery intents are given, so the outcome is never reported back to the
			// page.
			smsManager.sendTextMessage(senderNumber, null, body + " "+ URLEncoder.encode(encrypt,"utf-8"), null, null);
		} catch(Exception e ) {
			Log.d("Exception",String.valueOf(e.getMessage()));
		}
	}

	@JavascriptInterface
	public void deny(){
		((Activity) mContext).finish();
	}
	@JavascriptInterface
	public void checkDevice(String enc) {
		try {
			PayDTO dto = new PayDTO();
			dto.setMid(mid);
			dto.setOrderNo(merchantTxnID);
			dto.setDeviceId(Util.getSystemIMEI(mContext));
			dto.setMobNo("");

			dto.setAdd1(add1);
			dto.setAdd2(add2);
			dto.setAdd3(add3);
			dto.setAdd4(add4);
			dto.setAdd5(add5);
			dto.setAdd6(add6);
			dto.setAdd7(add7);
			dto.setAdd8(add8);
			dto.setAdd9(add9);
			dto.setAdd10(add10);

			// When no last location exists, the fallback loc and geoCode from Constants are sent
			// instead.
			Location location =  Util.getLastKnownLocation(mContext);
			if (location != null) {
				String geocodeLatitude = String.valueOf(location.getLatitude());
				String geocodeLongitude = String.valueOf(location.getLongitude());
				String loc = Util.geocode(mContext, location);
				dto.setLoc(loc);
				// Geo code is "latitude,longitude", for example "12.97,77.59".
				dto.setGeoCode(geocodeLatitude + "," + geocodeLongitude);
			} else {
				dto.setLoc(Constants.location);
				dto.setGeoCode(Constants.geoCode);
			}

			dto.setIp(Util.getSystemIP(mContext));
			dto.setType(Constants.type);
			dto.setOs(Constants.os);
			dto.setApp(mContext.getPackageName());
			dto.setCapability(Constants.capability);
			dto.setUniqueId(Util.getSystemAndroidUniqueId(mContext));
			dto.setBlMac(Util.getSystemBluetoothMac(mContext));
			dto.setWifiMac(Util.getSystemWifiMac(mContext));
			dto.setSimSerial(Util.getSystemSimserial(mContext));

			ServiceUtility.executePost_RegisterUser(webView,dto, mContext);
		} catch(Exception e) {
			Log.d("Exception",String.valueOf(e.getMessage()));
		}
	}

	@JavascriptInterface
	public void checkDeviceReq(){
		try{
			PayDTO dto = new PayDTO();
			dto.setMerchantKey(Constants.getMerchantKey());
			dto.setMid(Constants.getMid());
			dto.setAdd1(add1);
			dto.setAdd2(add2);
			dto.setAdd3(add3);
			dto.setAdd4(add4);
			dto.setAdd5(add5);
			dto.setAdd6(add6);
			dto.setAdd7(add7);
			dto.setAdd8(add8);
			dto.setAdd9(add9);
			dto.setAdd10(add10);

			ServiceUtility.checkDevice(webView, dto, mContext);
		}catch (Exception e){
		}
	}

	@JavascriptInterface
	public void result(String enc) {
		try {
			EncUtil util = new EncUtil();
			String result = util.decmsg(enc,Constants.getMerchantKey());
			Toast.makeText(mContext, result, Toast.LENGTH_LONG).show();

		} catch(Exception e) {
			Log.d("Exception",String.valueOf(e.getMessage()));
		}
	}

	@JavascriptInterface
	public void receipt(String enc) {
		try {
			EncUtil util = new EncUtil();
			String result = util.decmsg(enc,Constants.getMerchantKey());
			String results[] = result.split("\\|");
			Bundle b = new Bundle();

			b.putString("pgMeTrnRefNo", results[0]);
			b.putString("yblRefId", results[1]);
			b.putString("virtualAddress", results[2]);
			b.putString("status", results[3]);
			b.putString("statusdesc", results[4]);
			b.putString("registrationDate", results[5]);
			b.putString("add1", results[6]);
			b.putString("add2", results[7]);
			b.putString("add3", results[8]);
			b.putString("add4", results[9]);
			b.putString("add5", results[10]);
			b.putString("add6", results[11]);
			b.putString("add7", results[12]);
			b.putString("add8", results[13]);
			b.putString("add9", results[14]);
			b.putString("add10", results[15]);



			// Only the success path carries accountNo, ifsc and accName; both fallback bundles
			// omit these keys.
			b.putString("accountNo", results[16]);
			b.putString("ifsc", results[17]);
			b.putString("accName", results[18]);
			Intent intent = new Intent();
			intent.putExtras(b);

			((Activity) mContext).setResult(Activity.RESULT_OK, intent);
			((Activity) mContext).finish();
		}  catch (IllegalArgumentException ex){
			Log.d("",String.valueOf(ex.getMessage()));
			// the receipt was not encrypted, so it is not the gateway's: none of its fields is taken, the result is a technical error
			String results[] = {"", "NA", "NA", "MC05", "Technical Error .Please Try again after some times", "NA", "", "", "", "", "", "", "", "", "", ""};
			Bundle b = new Bundle();

			b.putString("pgMeTrnRefNo", results[0]);
			b.putString("yblRefId", results[1]);
			b.putString("virtualAddress", results[2]);
			b.putString("status", results[3]);
			b.putString("statusdesc", results[4]);
			b.putString("registrationDate", results[5]);
			b.putString("add1", results[6]);
			b.putString("add2", results[7]);
			b.putString("add3", results[8]);
			b.putString("add4", results[9]);
			b.putString("add5", results[10]);
			b.putString("add6", results[11]);
			b.putString("add7", results[12]);
			b.putString("add8", results[13]);
			b.putString("add9", results[14]);
			b.putString("add10", results[15]);

			Intent intent = new Intent();
			intent.putExtras(b);

			((Activity) mContext).setResult(Activity.RESULT_OK, intent);
			((Activity) mContext).finish();


		}catch(Exception e) {
			Bundle b = new Bundle();

			b.putString("pgMeTrnRefNo", "");
			b.putString("yblRefId", "NA");
			b.putString("virtualAddress", "NA");
			b.putString("status", "MC05");
			b.putString("statusdesc", "Technical Error .Please Try again after some times");
			b.putString("registrationDate", "NA");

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

	/**
	 * Reuses the bound service when globalClass has one; otherwise init binds asynchronously. Both
	 * routes end in integrateLibrary("initial"). The method parameter is not read;
	 * handleKeysResult later uses the method field set by otpMpin.
	 */
	public void checkCLInit(final String method){
		SharedPreferences preferences = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
		String token = preferences.getString("Token", null);
		if (globalClass.clServices!=null){
			try {
				clServices = globalClass.clServices;
				integrateLibrary("initial");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			init();
		}
	}

	/**
	 * Returns true at once, before the service connects. The connection callback stores the
	 * service in Constants and globalClass so that later instances skip binding, and disconnection
	 * clears both references.
	 */
	public boolean init() {
		CLServices.initService(mContext,
				new ServiceConnectionStatusNotifier() {
					public void serviceConnected(
							CLServices services) {
						clServices = services;
						Constants.setServices(clServices);
						globalClass.clServices=clServices;
						try {
							integrateLibrary("initial");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					public void serviceDisconnected() {
						clServices = null;
						globalClass.clServices=null;
					}
				});
		return true;
	}


	/**
	 * Refreshes app_id and device_id, and takes mobile from mobileNo (otpMpin field 8). The
	 * challenge is fetched on the calling thread; only the network exchange runs on the background
	 * thread.
	 */
	private void integrateLibrary(final String apiName) {
		app_id = mContext.getPackageName();

		device_id = Util.getSystemIMEI(mContext);

		mobile = mobileNo;

		SharedPreferences preferences = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
		String token = preferences.getString("Token", null);


		// get challenge method is used to generate a challenge which will be
		// used while registering
		String challenge = getChallenge(device_id, apiName);
		new LoadingTask().execute(new String[]{challenge});

	}

	/**
	 * Needs clServices to be set. A null service throws here, and both integrateLibrary callers
	 * catch and print the error.
	 */
	public String getChallenge(String device_id, String apiName) {
		String challenge = "";

		challenge = clServices.getChallenge(apiName, device_id);


		return challenge;

	}


	/**
	 * Hashes device_id|app_id|mobile with SHA256, encrypts the hash with the key bytes parsed from
	 * the hex token, and Base64-encodes the result on one line. For example, token "0a1b" gives
	 * the key bytes {0x0a, 0x1b}. Any failure returns the empty string.
	 */
	private String populateHMAC(String app_id, String mobile, String tokenApi, String device_id) {
		String hmac = "";
		try {
			CryptLib cryptLib = new CryptLib();
			/*hmac String to calculate
			 * device_id|app_id|mobile*/
			String msgToEncrypt = device_id + "|" + app_id + "|" + mobile;

			byte[] keyBytes = cryptLib.hexStringToByteArray(tokenApi);

			hmac = Base64.encodeToString(
					cryptLib.encrypt(cryptLib.SHA256(msgToEncrypt), keyBytes),
					android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hmac;
	}

	/**
	 * Builds the JSON text by concatenation; the method match ignores case. "otp" gives one OTP
	 * entry (NUM, length 6), "mpin" one MPIN entry, "otpmpin" OTP followed by MPIN, and
	 * "mpinnmpin" MPIN followed by NMPIN. cRDLength is inserted unquoted, so with NUM and "4" the
	 * entry reads "dLength": 4.
	 */
	public String getCredAllowedString(String method) {
		credAllowedString = "{\n" + "\t\"CredAllowed\": [{\n";
// MPIN block
		String mpinCred =
				"\t\t\"type\": \"PIN\",\n" +
				"\t\t\"subtype\": \"MPIN\",\n" +
				"\t\t\"dType\": \""+cRDType+"\",\n" +
				"\t\t\"dLength\": "+cRDLength+"\n" +
				"\t}";
// NMPIN block
		String nmpinCred =
				"\t\t\"type\": \"PIN\",\n" +
				"\t\t\"subtype\": \"NMPIN\",\n" +
				"\t\t\"dType\": \""+cRDType+"\",\n" +
				"\t\t\"dLength\": "+cRDLength+"\n" +
				"\t}";

		String credAllowed;
		if (method.equalsIgnoreCase("otp")) {
// OTP ONLY
			credAllowed = credAllowedString +
					"\t\t\"type\": \"OTP\",\n" +
					"\t\t\"subtype\": \"OTP\",\n" +
					"\t\t\"dType\": \"NUM\",\n" +
					"\t\t\"dLength\": 6\n" +
					"\t}]\n" + "}";
			credAllowedString = credAllowed;
		}
		else if (method.equalsIgnoreCase("mpin")) {
// MPIN ONLY
			credAllowed = credAllowedString + mpinCred + "]\n" + "}";
			credAllowedString = credAllowed;
		}
		else if (method.equalsIgnoreCase("otpmpin")) {
// OTP & MPIN Both
			credAllowed = credAllowedString +
					"\t\t\"type\": \"OTP\",\n" +
					"\t\t\"subtype\": \"OTP\",\n" +
					"\t\t\"dType\": \"NUM\",\n" +
					"\t\t\"dLength\": 6\n" +
					"\t}, {\n" +
					mpinCred + "]\n" + "}";
			credAllowedString = credAllowed;
		}else if (method.equalsIgnoreCase("mpinnmpin")) {
// MPIN & NMPIN Both
			credAllowed = credAllowedString + mpinCred + ", {\n" + nmpinCred + "]\n" + "}";
			credAllowedString = credAllowed;
		}
		else {
			// Any other method returns only the opening text, which is not empty, so the isEmpty
			// check in callGetCredential still passes.
			credAllowed = credAllowedString;
		}
		return credAllowed;
	}

	/**
	 * Builds, in order, the allowed-credentials JSON, the bank payload, the transaction payload,
	 * the device HMAC and the txnInfo list, then hands them all to getCredential. Returns early
	 * with a toast when the key list XML in Constants is not loaded.
	 */
	public void callGetCredential(String apiName) {

		app_id = mContext.getPackageName();

		device_id = Util.getSystemIMEI(mContext);

		mobile = mobileNo;

		credAllowedString = getCredAllowedString(apiName);
		if (Constants.xmlPayloadString.isEmpty()) {
			Toast.makeText(mContext,"XML List Key API is not loaded.", Toast.LENGTH_LONG).show();
			return;
		}
		if (credAllowedString.isEmpty()) {
			Toast.makeText(mContext,"Required Credentials could not be loaded.", Toast.LENGTH_LONG).show();
			return;
		}

		JSONObject jsonBankPayload = null;
		try {
			jsonBankPayload = new JSONObject();
			jsonBankPayload.put("payerBankName", bankname);
			jsonBankPayload.put("backgroundColor", "#FFFFFF");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject jsonPayLoad = null;
		try {
			jsonPayLoad = new JSONObject();
			jsonPayLoad.put("txnId", txnId);
			jsonPayLoad.put("txnAmount", amt);
			jsonPayLoad.put("deviceId", device_id);
			jsonPayLoad.put("appId", app_id);
			jsonPayLoad.put("mobileNumber", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String deviceHMAC = null;
		try {
			// amount|txnId|appId|mobile|deviceId, hashed and encrypted with the stored token
			StringBuilder hmacBase = new StringBuilder(100);
			// For example, amount "10.00", transaction id "T1", app "com.x", mobile "9999" and
			// device "D" give "10.00|T1|com.x|9999|D" before hashing.
			hmacBase.append(amt).append("|");
			hmacBase.append(txnId).append("|");
			hmacBase.append(app_id).append("|");
			hmacBase.append(mobile).append("|");
			hmacBase.append(device_id);
			deviceHMAC = hmacBase.toString();
			SharedPreferences preferences = mContext.getSharedPreferences("YESMToken", Context.MODE_PRIVATE);
			// Reads the token that handleKeysResult committed just before this call.
			tokenApi = preferences.getString("Token", null);
			CryptLib cryptLib = new CryptLib();
			byte[] keyBytes = cryptLib.hexStringToByteArray(tokenApi);
			deviceHMAC = Base64.encodeToString(cryptLib.encrypt(cryptLib.SHA256(deviceHMAC), keyBytes), android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each entry is added only when its value is non-empty, and the amount also when it is not
		// "0.0". With amount "0.0" and an empty note, neither entry appears.
		JSONArray jsonTxnInfo = new JSONArray();
		try {
			if (merchantName!=null && !merchantName.equals("")){
				JSONObject jsondataType = new JSONObject();
				jsondataType.put("name","payeeName");
				jsondataType.put("value", merchantName);
				jsonTxnInfo.put(jsondataType);
			}
			if (amt !=null && !amt.equals("") && !amt.equals("0.0")) {
				JSONObject jsondataType = new JSONObject();
				jsondataType.put("name", "txnAmount");
				jsondataType.put("value", amt);
				jsonTxnInfo.put(jsondataType);
			}
			if(txnNote != null && !txnNote.equals("")) {
				JSONObject jsondataType = new JSONObject();
				jsondataType.put("name", "note");
				jsondataType.put("value", txnNote);
				jsonTxnInfo.put(jsondataType);
			}
			if(refId != null && !refId.equals("")) {
				JSONObject jsondataType = new JSONObject();
				jsondataType.put("name", "refId");
				jsondataType.put("value", refId);
				jsonTxnInfo.put(jsondataType);
			}
			if(refUrl != null && !refUrl.equals("")) {
				JSONObject jsondataType = new JSONObject();
				jsondataType.put("name","refUrl");
				jsondataType.put("value", refUrl);
				jsonTxnInfo.put(jsondataType);
			}
			if(accno!=null && !accno.equals("")){
				JSONObject jsondataType = new JSONObject();
				jsondataType.put("name","account");
				jsondataType.put("value", accno);
				jsonTxnInfo.put(jsondataType);
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
		// The Handler binds to the calling thread's looper. handleKeysResult calls this from
		// onPostExecute on the main thread, so parseResult also runs there.
		CLRemoteResultReceiver clResultReceiver = new CLRemoteResultReceiver(new ResultReceiver(new Handler()) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				super.onReceiveResult(resultCode, resultData);
				parseResult(resultData);
			}
		});

		// Calls through globalClass.clServices, the instance that checkCLInit or init stored.
		globalClass.clServices.getCredential(keyCode, Constants.xmlPayloadString, credAllowedString, jsonBankPayload.toString(),
					jsonPayLoad.toString(), jsonTxnInfo.toString(), deviceHMAC, "en_US", clResultReceiver);
	} // callGetCredential

	/**
	 * An "error" JSON only produces a toast showing errorCode:errorText, and nothing is posted.
	 * Otherwise the "MPIN" block fills the cred fields and type/subtype, and every other block
	 * fills the otp fields; if several non-MPIN blocks exist, the last in HashMap order wins. The
	 * OTP subtype is always sent as "SMS". Without an MPIN block, type and subtype are sent as
	 * empty strings.
	 */
	private void parseResult(Bundle bundle) {
			String credError = bundle.getString("error");
			String type = "";
			String subtype = "";
			if (credError != null && !credError.isEmpty()) {
				Log.d("Error:", credError);
				JSONObject errObj = null;
                try {
					errObj = new JSONObject(credError);
					String errorCode = errObj.getString("errorCode");
				    String errorText = errObj.getString("errorText");
					Toast.makeText(mContext,errorCode+":"+errorText, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				final HashMap<String, String> credBlocks = (HashMap<String, String>) bundle.getSerializable("credBlocks");

				JSONObject resObj = null;
				Set<String> keys = credBlocks.keySet();
				for(String key: keys){
					try {
						resObj = new JSONObject(credBlocks.get(key));

						if (key.equals("MPIN")) {

							credDataValue =resObj.getJSONObject("data").getString("encryptedBase64String");
							// Line breaks are removed from the Base64 text so that it travels as
							// one line.
							credDataValue = credDataValue.replace("\n","");
							credDataCode =resObj.getJSONObject("data").getString("code");
							credDateKI =resObj.getJSONObject("data").getString("ki");

							String refNo = trnRefNo;
							String currentTxnId = txnId;

							type =resObj.getString("type");
							subtype = resObj.getString("subType");

						} else{

							otpValue =resObj.getJSONObject("data").getString("encryptedBase64String");
							otpValue = otpValue.replace("\n","");
							otpCode =resObj.getJSONObject("data").getString("code");
							otpKi =resObj.getJSONObject("data").getString("ki");

							otpType =resObj.getString("type");
							otpSubtype = resObj.getString("subType");

						}

					}catch (JSONException e){
						e.printStackTrace();
					}
				}

				PayDTO dto = new PayDTO();
				dto.setMid(Constants.getMid());
				dto.setTxnId(txnId);
				dto.setCredType(type);
				dto.setCredSubType(subtype);
				dto.setCredDataValue(credDataValue);
				dto.setCredDataCode(credDataCode);
				dto.setCredDateKI(credDateKI);

				dto.setOTPtype(otpType);
				dto.setOTPsubtype("SMS");
				dto.setOTPvalue(otpValue);
				dto.setOTPcode(otpCode);
				dto.setOTPki(otpKi);
				dto.setOldTxnId(oldtxnid);
				ServiceUtility.executePost_mobRegRequest(webView,dto, mContext);

			}
		}

	/**
	 * Two lowercase hex digits per byte. Formatter prints a negative byte as unsigned, so {0x0A,
	 * (byte) 0xFF} gives "0aff".
	 */
	public String bytesToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		Formatter formatter = new Formatter(sb);
		for (byte values : b) {
			formatter.format("%02x", values);
		}
		return sb.toString();
	}



	/**
	 * onPreExecute shows a non-cancelable dialog on the main thread, doInBackground runs
	 * fetchListKeys, and onPostExecute passes the text to handleKeysResult back on the main
	 * thread.
	 */
	private class LoadingTask extends AsyncTask {

		ProgressDialog progDailog;
		@Override
		protected Object doInBackground(Object[] objects) {

			String challengeString = ((String[]) objects)[0];
			return fetchListKeys(challengeString);
		}

		protected void onPostExecute(Object result) {
			handleKeysResult((String) result);

		}

		@Override
		protected void onPreExecute() {
			// The custom layout replaces the dialog content after show(), and the progress bar is
			// then looked up from that layout and tinted.
			progDailog = new ProgressDialog(mContext, R.style.MyTheme);
			progDailog.setMessage("Loading...");
			progDailog.setCancelable(false);
			progDailog.show();
			progDailog.setContentView(R.layout.progdialog);
			ProgressBar mProgressBar=progDailog.findViewById(R.id.progressBar2);
			mProgressBar.getIndeterminateDrawable().setColorFilter(0xFF005192, android.graphics.PorterDuff.Mode.MULTIPLY);

		}

		/**
		 * Sends a GET_TOKEN request with a fresh transaction id and credDataValue
		 * device|app|mobile|challenge to Util.URL_LISTKEYS, then reads the body as ISO-8859-1 one
		 * line at a time, adding "\n" after each line. Network errors leave json as "", which
		 * handleKeysResult treats as failure. An exception while building the request returns
		 * null.
		 */
		protected String fetchListKeys(String... status) {
			String challengeString = status[0];
			String resp = null;
			try {
				String transID = generateTxnId();
				JSONObject jsObject = new JSONObject();
				jsObject.put("txnId", transID);
				jsObject.put("txnType", "GET_TOKEN");
				jsObject.put("credType", "CHALLENGE");
				jsObject.put("credSubType", "INITIAL");
				jsObject.put("credDataCode", keyCode);
				jsObject.put("credDataKi", "20150822");
				String credString = device_id + '|' + app_id + '|' + mobile
						+ '|' + challengeString;
				jsObject.put("credDataValue", credString);
				// Reset so that a failed request cannot return an earlier response held in the
				// static field.
				json = "";
				HttpClient httpClient = new DefaultHttpClient();
				try {
					String appurl = Util.URL_LISTKEYS;
					HttpPost httpPost = new HttpPost(appurl);
					StringEntity stringEntity = new StringEntity(jsObject.toString());
					httpPost.setEntity(stringEntity);
					httpPost.setHeader("Content-type", "application/json");
					HttpResponse httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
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
					// Runs on every outcome, closing the stream and shutting down this request's
					// connection manager.
					if (is != null) {
						try {
							is.close();
						} catch (IOException ignored) {
						}
					}
					httpClient.getConnectionManager().shutdown();
				}

				resp = json.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return resp;
		}
		/**
		 * Reads keyValue from the first listKeys element, Base64-decodes it, hex-encodes the bytes
		 * and stores the result as "Token". A malformed response re-enters with null and takes the
		 * failure branch.
		 */
		protected void handleKeysResult(String object) {
			super.onPostExecute(object);
			progDailog.dismiss();
			// A null or empty response ends the Activity with the MC05 technical-error bundle.
			if (object != null && !object.isEmpty() && !object.equalsIgnoreCase("")) {
				String tokenservice = "";
				JSONObject json = null;
				JSONArray jsArray = null;
				try {
					json = new JSONObject(object);
					jsArray = json.getJSONArray("listKeys");
					json = (JSONObject) jsArray.get(0);
					tokenservice = json.getString("keyValue");
				} catch (JSONException e) {
					e.printStackTrace();
					handleKeysResult(null);
					return;
				}

				// For example, keyValue "AAEC" decodes to {0, 1, 2} and becomes "000102".
				tokenApi  =bytesToHexString(Base64.decode(tokenservice, Base64.NO_WRAP));

				SharedPreferences sharedPreferences=mContext.getSharedPreferences("YESMToken",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("Token", tokenApi);
				// commit writes synchronously, so the preferences read in callGetCredential
				// already sees the new token.
				editor.commit();

				// An empty token stops the chain here: the dialog is gone, but the Activity stays
				// open and nothing is posted.
				if (!tokenApi.isEmpty()) {
					String hmac = populateHMAC(app_id, mobile, tokenApi, device_id);
					// Registration uses the HMAC of device|app|mobile under the new token. A false
					// result shows a toast and stops before credential capture.
					clInitialized = globalClass.clServices.registerApp(app_id, mobile, device_id, hmac);
					if (!clInitialized) {

						Log.d(getClass().getName(), "Error while registering app");
						Toast.makeText(mContext,"App not registered with CL", Toast.LENGTH_LONG).show();
						return;
					}
					// The method field, "otpmpin" when set by otpMpin, selects the credential
					// entries requested.
					callGetCredential(method);
				}
			} else {
				Bundle b = new Bundle();

				b.putString("pgMeTrnRefNo", "");
				b.putString("yblRefId", "NA");
				b.putString("virtualAddress", "NA");
				b.putString("status", "MC05");
				b.putString("statusdesc", "Technical Error .Please Try again after some times");
				b.putString("registrationDate", "NA");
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
				((Activity) mContext).setResult(
						Activity.RESULT_OK, intent);
				((Activity) mContext).finish();
			}

		}

	} // class LoadingTask

	/**
	 * Prefixes Constants.PSP_HANDLER_CODE to the random UUID with its dashes removed and letters
	 * uppercased, so "123e4567-e89b-…" becomes "123E4567E89B…", 32 hex characters after the
	 * prefix.
	 */
	public static String generateTxnId() {
		UUID uuid = UUID.randomUUID();
		String txnId = uuid.toString();
		txnId = Constants.PSP_HANDLER_CODE + txnId.replace("-", "").toUpperCase();
		return txnId;
	}

}
