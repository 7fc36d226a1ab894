/*
 * Runs one payment attempt in a WebView and reports its outcome to the launching activity as
 * result extras. onCreate reads the payment parameters from the intent extras and turns missing
 * ones into empty strings. It stores the merchant id and key in Constants and builds a PayDTO from
 * those values plus location and device identifiers. It registers a JavaScript bridge named
 * "Android" and passes the WebView and DTO to ServiceUtility.executePost_Intent. Replies arrive in
 * onActivityResult under request codes 1 and 2, while the back key and every unexpected path
 * return a cancel or error bundle. The fields filled in onCreate (merchantTxnID, amount, add1 to
 * add10) are reused by those result bundles, so onCreate must run first.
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

/**
 * Lint is silenced because onCreate exposes a NewConstant object to page scripts through
 * addJavascriptInterface.
 */
@SuppressLint("JavascriptInterface")
public class PayActivity extends Activity implements View.OnClickListener {
	WebView webViewPay;
	ProgressBar progressBar;
	private Context context;
	/**
	 * Payment parameters copied from the launching intent's extras. When extras are present, each
	 * one ends up non-null and is empty when missing. When there are no extras, they all stay
	 * null.
	 */
	String mid;
	String merchantKey;
	String merchantTxnID;
	String transactionDesc;
	String currency;
	String appName;
	String paymentType;
	String transactionType;
	String payeePayAddress;
	String payeeAccntNo;
	String payeeIFSC;
	String payeeAadhaarNo;
	String payeeMobileNo;
	String merchantCatCode;
	String expiryTime;

	String payerAccntNo;
	String payerIFSC;
	String payerAadhaarNo;
	String payerMobileNo;
	String payerPaymentAddress;
	String subMerchantID;
	String whitelistedAccnts;
	String payerMMID ;
	String payeeMMID ;
	String refurl;


	String amount ;

	/**
	 * Caller-supplied pass-through values. They are forwarded in the PayDTO and echoed back
	 * unchanged in the cancel and error results. add9 and add10 default to "NA", the others to "".
	 */
	public String add1,add2,add3,add4,add5,add6,add7,add8,add9,add10;
	static InputStream inputStream = null;
	GlobalClass globalClass;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		// The activity context is kept so it can be handed to the JavaScript bridge below.
		context = this;

		ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
		getWindow().setBackgroundDrawable(colorDrawable);


		// getExtras() may return null. In that case the whole block is skipped: no field is
		// normalised, Constants is not updated, and the PayDTO receives null values.
		Bundle value = getIntent().getExtras();
		if (value != null) {

			mid = value.getString("mid");
			merchantKey = value.getString("merchantKey");
			merchantTxnID = value.getString("merchantTxnID");
			transactionDesc = value.getString("transactionDesc");
			currency = value.getString("currency");
			appName = value.getString("appName");
			paymentType = value.getString("paymentType");
			transactionType = value.getString("transactionType");
			payeePayAddress = value.getString("payeePayAddress");
			payeeAccntNo = value.getString("payeeAccntNo");
			payeeIFSC = value.getString("payeeIFSC");
			payeeAadhaarNo = value.getString("payeeAadhaarNo");
			payeeMobileNo = value.getString("payeeMobileNo");
			merchantCatCode = value.getString("merchantCatCode");
			expiryTime = value.getString("expiryTime");

			payerAccntNo = value.getString("payerAccntNo");
			payerIFSC = value.getString("payerIFSC");
			payerAadhaarNo = value.getString("payerAadhaarNo");
			payerMobileNo = value.getString("payerMobileNo");
			payerPaymentAddress = value.getString("payerPaymentAddress");
			subMerchantID = value.getString("subMerchantID");
			whitelistedAccnts = value.getString("whitelistedAccnts");
			payerMMID = value.getString("payerMMID");
			payeeMMID = value.getString("payeeMMID");

			refurl = value.getString("refurl");
			amount = value.getString("amount")	;


			add1 = value.getString("add1");
			add2 = value.getString("add2");
			add3 = value.getString("add3");
			add4 = value.getString("add4");
			add5 = value.getString("add5");
			add6 = value.getString("add6");
			add7 = value.getString("add7");
			add8 = value.getString("add8");
			add9 = value.getString("add9");
			add10 = value.getString("add10");


			// Each block below maps a null or empty value to "" and otherwise reads the same key
			// again, which returns the value already held. The net effect is only null to "". For
			// example, a missing "currency" extra gives null, and currency becomes "".
			if (mid == null || mid.isEmpty())
			{
				mid= "";
			}
			else{
				mid= value.getString("mid");
			}

			if (merchantTxnID == null || merchantTxnID.isEmpty())
			{
				merchantTxnID= "";
			}
			else{
				merchantTxnID= value.getString("merchantTxnID");
			}

			if (merchantKey == null || merchantKey.isEmpty())
			{
				merchantKey= "";
			}
			else{
				merchantKey= value.getString("merchantKey");
			}

			if (merchantTxnID == null || merchantTxnID.isEmpty())
			{
				merchantTxnID= "";
			}
			else{
				merchantTxnID= value.getString("merchantTxnID");
			}

			if (transactionDesc == null || transactionDesc.isEmpty())
			{
				transactionDesc= "";
			}
			else{
				transactionDesc = value.getString("transactionDesc");
			}

			if (currency == null || currency.isEmpty())
			{
				currency= "";
			}
			else{
				currency= value.getString("currency");
			}

			if (appName == null || appName.isEmpty())
			{
				appName= "";
			}
			else{
				appName= value.getString("appName");
			}
			if (paymentType == null || paymentType.isEmpty())
			{
				paymentType= "";
			}
			else{
				paymentType= value.getString("paymentType");
			}

			if (transactionType == null || transactionType.isEmpty())
			{
				transactionType= "";
			}
			else{
				transactionType= value.getString("transactionType");
			}

			if (payeePayAddress == null || payeePayAddress.isEmpty())
			{
				payeePayAddress= "";
			}
			else{
				payeePayAddress= value.getString("payeePayAddress");
			}
			if (payeeAccntNo == null || payeeAccntNo.isEmpty())
			{
				payeeAccntNo= "";
			}
			else{
				payeeAccntNo= value.getString("payeeAccntNo");
			}

			if (payeeIFSC == null || payeeIFSC.isEmpty())
			{
				payeeIFSC= "";
			}
			else{
				payeeIFSC = value.getString("payeeIFSC");
			}

			if (payeeAadhaarNo == null || payeeAadhaarNo.isEmpty())
			{
				payeeAadhaarNo= "";
			}
			else{
				payeeAadhaarNo= value.getString("payeeAadhaarNo");
			}

			if (payeeMobileNo == null || payeeMobileNo.isEmpty())
			{
				payeeMobileNo= "";
			}
			else{
				payeeMobileNo= value.getString("payeeMobileNo");
			}


			if (merchantCatCode == null || merchantCatCode.isEmpty())
			{
				merchantCatCode= "";
			}
			else{
				merchantCatCode= value.getString("merchantCatCode");
			}

			if (expiryTime == null || expiryTime.isEmpty())
			{
				expiryTime= "";
			}
			else{
				expiryTime= value.getString("expiryTime");
			}

			if (payerAccntNo == null || payerAccntNo.isEmpty())
			{
				payerAccntNo= "";
			}
			else{
				payerAccntNo= value.getString("payerAccntNo");
			}

			if (payerIFSC == null || payerIFSC.isEmpty())
			{
				payerIFSC= "";
			}
			else{
				payerIFSC= value.getString("payerIFSC");
			}

			if (payerAadhaarNo == null || payerAadhaarNo.isEmpty())
			{
				payerAadhaarNo= "";
			}
			else{
				payerAadhaarNo = value.getString("payerAadhaarNo");

			}

			if (payerMobileNo == null || payerMobileNo.isEmpty())
			{
				payerMobileNo= "";
			}
			else{
				payerMobileNo = value.getString("payerMobileNo");
			}

			if (payerPaymentAddress == null || payerPaymentAddress.isEmpty())
			{
				payerPaymentAddress= "";
			}
			else{
				payerPaymentAddress = value.getString("payerPaymentAddress");
			}

			if (subMerchantID == null || subMerchantID.isEmpty())
			{
				subMerchantID= "";
			}
			else{
				subMerchantID = value.getString("subMerchantID");
			}

			if (whitelistedAccnts == null || whitelistedAccnts.isEmpty())
			{
				whitelistedAccnts= "";
			}
			else{
				whitelistedAccnts = value.getString("whitelistedAccnts");
			}

			if (payeeMMID == null || payeeMMID.isEmpty())
			{
				payeeMMID= "";
			}
			else{
				payeeMMID = value.getString("payeeMMID");
			}

			if (payerMMID == null || payerMMID.isEmpty())
			{
				payerMMID= "";
			}
			else{
				payerMMID = value.getString("payerMMID");
			}

			if (refurl == null || refurl.isEmpty())
			{
				refurl= "";
			}
			else{
				refurl = value.getString("refurl");
			}

			if (amount == null || amount.isEmpty())
			{
				amount= "";
			}
			else{
				amount = value.getString("amount");
			}

			if ((add1 == null || add1.isEmpty()))
			{
				add1 = "";
			}
			else{
				add1 = value.getString("add1");
			}

			if ((add2 == null || add2.isEmpty()))
			{
				add2 = "";
			}
			else{
				add2 = value.getString("add2");
			}

			if ( (add3 == null || add3.isEmpty()))
			{
				add3 = "";
			}
			else{
				add3 = value.getString("add3");
			}

			if ((add4 == null || add4.isEmpty()))
			{
				add4 = "";
			}
			else{
				add4 = value.getString("add4");
			}

			if ( (add5 == null || add5.isEmpty()))
			{
				add5 = "";
			}
			else{
				add5 = value.getString("add5");
			}

			if ( (add6 == null || add6.isEmpty()))
			{
				add6 = "";
			}
			else{
				add6 = value.getString("add6");
			}

			if ((add7 == null || add7.isEmpty()))
			{
				add7 = "";
			}
			else{
				add7 = value.getString("add7");
			}

			if ( (add8 == null || add8.isEmpty()))
			{
				add8 = "";
			}
			else{
				add8 = value.getString("add8");
			}

			// Unlike the other pass-through fields, add9 and add10 fall back to "NA" rather than
			// "".
			if ( (add9 == null || add9.isEmpty()))
			{
				add9 = "NA";
			}
			else{
				add9 = value.getString("add9");
			}

			if ( (add10 == null || add10.isEmpty()))
			{
				add10 = "NA";
			}
			else{
				add10 = value.getString("add10");
			}

			// The merchant id and key are published statically for code outside this class. This
			// happens only when extras were present.
			Constants.setMid(mid);
			Constants.setMerchantKey(merchantKey);
		}
		progressBar = findViewById(R.id.progressBar);
		// Tints the indeterminate spinner drawable by multiplying its pixels with the given ARGB
		// colour.
		progressBar.getIndeterminateDrawable().setColorFilter(0xFF005192,
				PorterDuff.Mode.MULTIPLY);
		progressBar.setClickable(false);
		webViewPay = findViewById(R.id.webViewPay);
		// Page scripts can call the NewConstant methods as window.Android. The bridge receives the
		// raw extras bundle, which may be null. It is registered before any page loads, so the
		// first page already sees it.
		webViewPay.addJavascriptInterface(new NewConstant(context, webViewPay, globalClass, value), "Android");

		// Both the page's scripts and the "Android" bridge need JavaScript enabled.
		webViewPay.getSettings().setJavaScriptEnabled(true);
		//setting custom webview client
		webViewPay.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url,
									  Bitmap favicon) {
				// The bar is reset and shown for each new page, and onPageFinished hides it again.
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
													String url) {
				// Returning true stops the WebView from navigating by itself. Only URLs accepted
				// by Util.isGatewayUrl are loaded explicitly; every other link the page follows is
				// dropped.
				if (Util.isGatewayUrl(url))
					view.loadUrl(url);

				return true;
			} // End of overriding url

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
				// On any load error the page is replaced with a short HTML text and an alert shows
				// the code and description. The error code -8 is WebViewClient.ERROR_TIMEOUT; in
				// that case loading is stopped, the text is replaced again and Util.showAlertDialg
				// is called a second time.
				view.loadData("Sorry! Network Error", "text/html", "utf-8");
				Util.showAlertDialg(PayActivity.this, "Sorry! Network is not available", "ErrorCode : " + errorCode + " :: " + description, true);
				if (errorCode == -8) {
					view.stopLoading();
					view.loadData("Sorry! Time out", "text/html", "utf-8");
					Util.showAlertDialg(PayActivity.this, "Sorry! Request Time Out", "Network Error", true);
				}
			}
		}); // End of setting WebViewClient
		// Code for setting WebChromeClient
		webViewPay.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webview, int progress) {
				// Page load progress (0 to 100) feeds the same bar that the WebViewClient shows
				// and hides.
				setValue(progress);
				super.onProgressChanged(webview, progress);
			}
		}); // End of setting WebChromeClient


		// The DTO carries the normalised fields. mobNo is always "", while the payer's mobile
		// number travels separately in payerMobileNo.
		PayDTO payDTO = new PayDTO();
		payDTO.setMid(mid);
		payDTO.setOrderNo(merchantTxnID);
		payDTO.setDeviceId(Util.getSystemIMEI(this));
		payDTO.setMobNo("");
		payDTO.setTxnNote(transactionDesc);
		payDTO.setAmount(amount);
		payDTO.setCurrency(currency);
		payDTO.setPaymentType(paymentType);
		payDTO.setTxnType(transactionType);
		payDTO.setMerchVA(payeePayAddress);
		payDTO.setPayeeAccNo(payeeAccntNo);
		payDTO.setPayeeIfsc(payeeIFSC);
		payDTO.setPayeeAdhar(payeeAadhaarNo);
		payDTO.setPayeeMobileNo(payeeMobileNo);
		payDTO.setMerchCatcode(merchantCatCode);
		payDTO.setExpTime(expiryTime);

		payDTO.setPayerAccNo(payerAccntNo);
		payDTO.setPayerIfsc(payerIFSC);
		payDTO.setPayerAdhar(payerAadhaarNo);
		payDTO.setPayerMobileNo(payerMobileNo);
		payDTO.setPayerVA(payerPaymentAddress);
		payDTO.setSubMerchId(subMerchantID);
		payDTO.setWLAccList(whitelistedAccnts);
		payDTO.setPayeeMMID(payeeMMID);
		payDTO.setPayerMMID(payerMMID);
		payDTO.setRefurl(refurl);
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


		// If a last known location exists, loc is filled by Util.geocode and geoCode by
		// "latitude,longitude". For example, 12.97 and 77.59 give "12.97,77.59". A null location,
		// or any exception thrown here, falls back to the static defaults in Constants.
		try {
			Location location = Util.getLastKnownLocation(this);
			if (location != null) {
				String strLatitude = String.valueOf(location.getLatitude());
				String strLongitude = String.valueOf(location.getLongitude());
				payDTO.setLoc(Util.geocode(this, location));
				payDTO.setGeoCode(strLatitude + "," + strLongitude);

			} else {
				payDTO.setLoc(Constants.location);
				payDTO.setGeoCode(Constants.geoCode);
			}
		} catch (Exception e) {
			payDTO.setLoc(Constants.location);
			payDTO.setGeoCode(Constants.geoCode);
		}
		// These are device and app identifiers gathered through Util helpers. Type, os and
		// capability come from Constants.
		payDTO.setIp(Util.getSystemIP(this));
		payDTO.setType(Constants.type);
		payDTO.setOs(Constants.os);
		payDTO.setApp(getPackageName());
		payDTO.setCapability(Constants.capability);
		payDTO.setUniqueId(Util.getSystemAndroidUniqueId(this));
		payDTO.setBlMac(Util.getSystemBluetoothMac(this));
		payDTO.setWifiMac(Util.getSystemWifiMac(this));
		payDTO.setSimSerial(Util.getSystemSimserial(this));



		// This runs after both clients are installed, so the first page load already drives the
		// progress bar and URL filtering.
		ServiceUtility.executePost_Intent(webViewPay, payDTO,this);
	}

	/**
	 * Called from the WebChromeClient with values from 0 to 100.
	 */
	public void setValue(int progress) {
		this.progressBar.setProgress(progress);
	}


	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button acts like back. Any other item is handled by the superclass, and
		// its answer is returned.
		boolean isOptionSelected = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				isOptionSelected = super.onOptionsItemSelected(item);
				break;

		}
		return isOptionSelected;
	}

	@Override
	public void finish() {
		super.finish();
	}


	//FOR PAY INTENT
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 1 forwards every extra of the reply plus its "response" string. If
			// "response" is absent, getStringExtra returns null and toString throws, so the outer
			// catch returns the "MC01" result instead.
			if(requestCode == 1 && resultCode == Activity.RESULT_OK && data != null){
				Intent resultIntent = new Intent();
				resultIntent.putExtras(data.getExtras());
				resultIntent.putExtra("response", data.getStringExtra("response").toString());
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
			else if(requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
				String orderNo = "";
				String txnamt = "";
				String refNo = "";
				String resp = "";
				String status = "Failure";
				String respCode = "";
				String approvalNo = "";

				try {
					// response is a "key=value&key=value..." string; values sit at the odd indices
					String response = data.getStringExtra("response").toString();
					// Splitting on either '&' or '=' puts keys and values alternately in one
					// array. For example, "a=ORD1&b=00&c=AP1&d=OK&e=R9" gives [a, ORD1, b, 00, c,
					// AP1, d, OK, e, R9], so indexes 1, 3, 5, 7 and 9 hold the five values. The
					// key names are never checked, only their order. Fewer than ten parts throws
					// and falls through to the extras lookup.
					String[] individual = response.split("[&=]");
					orderNo = individual[1];
					respCode = individual[3];
					approvalNo = individual[5];
					status = individual[7];
					refNo = individual[9];
				}catch (Exception e){
					// If parsing fails, the values are read from named extras instead, and they
					// overwrite anything assigned before the exception. Bundle.getString returns
					// null for a missing key, so status can become null here. If getExtras() is
					// null, the exception is ignored and the earlier values stay.
					try {
						Bundle b = data.getExtras();
						orderNo = b.getString("txnID");
						respCode = b.getString("respCode");
						approvalNo = b.getString("approvalNo");
						status = b.getString("status");
						refNo = b.getString("trnRefNo");
					}catch (Exception ignored){}
				}

				// txnamt and resp are never assigned after their declaration, so txnAmount and
				// statusDesc are always "" on this path. The date, payer address, NPCI id and the
				// add fields are also sent empty. refNo is written under both pgMeTrnRefNo and
				// refId.
				try {
					Bundle b = new Bundle();

					b.putString("pgMeTrnRefNo", refNo);
					b.putString("orderNo", orderNo);
					b.putString("txnAmount", txnamt);
					b.putString("tranAuthdate", "");
					b.putString("status", status);
					b.putString("statusDesc", resp);
					b.putString("responsecode", respCode);
					b.putString("approvalCode", approvalNo);
					b.putString("payerVA", "");
					b.putString("npciTxnId", "");
					b.putString("refId", refNo);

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

					Intent resultIntent = new Intent();
					resultIntent.putExtras(b);
					// Reading "response" again throws if it is absent. The catch below then sends
					// the same values without the "response" extra.
					resultIntent.putExtra("response", data.getStringExtra("response").toString());
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
				catch (Exception e){
					Bundle b = new Bundle();

					b.putString("pgMeTrnRefNo", refNo);
					b.putString("orderNo", orderNo);
					b.putString("txnAmount", txnamt);
					b.putString("tranAuthdate", "");
					b.putString("status", status);
					b.putString("statusDesc", "");
					b.putString("responsecode", respCode);
					b.putString("approvalCode", approvalNo);
					b.putString("payerVA", "");
					b.putString("npciTxnId", "");
					b.putString("refId", refNo);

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

					Intent resultIntent = new Intent();
					resultIntent.putExtras(b);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
			} else {
				Bundle b = new Bundle();

				b.putString("pgMeTrnRefNo", "");
				b.putString("orderNo", merchantTxnID);
				b.putString("txnAmount", amount);
				b.putString("tranAuthdate", "NA");
				b.putString("status", "MC07");
				b.putString("statusDesc", "Cancel by user");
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

				Intent resultIntent = new Intent();
				resultIntent.putExtras(b);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}

		} catch (Exception e){
			// Any exception escaping the branches above, such as a missing "response" in the code
			// 1 branch, ends here. The result is status "MC01" with "Response not received", plus
			// the original order and amount. Every path in this method reports RESULT_OK, so the
			// caller must read the "status" extra to tell the outcomes apart.
			Bundle b = new Bundle();

			b.putString("pgMeTrnRefNo", "");
			b.putString("orderNo", merchantTxnID);
			b.putString("txnAmount", amount);
			b.putString("tranAuthdate", "NA");
			b.putString("status", "MC01");
			b.putString("statusDesc", "Response not received");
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

			Intent resultIntent = new Intent();
			resultIntent.putExtras(b);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; all other keys get default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Pressing back returns the same "MC07" cancel bundle as the fallback branch in
		// onActivityResult. setResult is called before finish so the bundle reaches the caller.
		Bundle b = new Bundle();
		b.putString("pgMeTrnRefNo", "");
		b.putString("orderNo", merchantTxnID);
		b.putString("txnAmount", amount);
		b.putString("tranAuthdate", "NA");
		b.putString("status", "MC07");
		b.putString("statusDesc", "Cancel by user");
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

		Intent resultIntent = new Intent();
		resultIntent.putExtras(b);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();


		return super.onKeyDown(keyCode, event);
	}

}
