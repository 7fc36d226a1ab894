/*
 * Runs a web flow inside a WebView. It reads merchant values and ten pass-through fields from the
 * launching Intent, then builds a PayDTO from them plus device, network and location details taken
 * from Util and Constants. That PayDTO and the WebView go to
 * ServiceUtility.executePost_Addaccount. While pages load, the client callbacks drive one progress
 * bar and report network errors in dialogs, and page script reaches native code through an object
 * registered as "Android". Back returns RESULT_OK with a cancelled-by-user status bundle that
 * echoes the ten pass-through fields.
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

public class AddAccount extends Activity implements View.OnClickListener{
	private Context context;
	static InputStream is = null;
	
	WebView webViewPay;
	ProgressBar progressBar;
	
	GlobalClass globalClass;
	
	/**
	 * Merchant and transaction values from the Intent; when extras exist, each ends up non-null,
	 * an empty string if missing or empty.
	 */
	String mid,
	merchantKey,
	merchantTxnID,virtualAddress;
	/**
	 * Pass-through fields sent in the PayDTO and returned in the Back result; add1 to add8 default
	 * to "" and add9, add10 to "NA" when missing or empty.
	 */
	public String add1,add2,add3,add4,add5,add6,add7,add8,add9,add10;
	
	/**
	 * Everything happens in this one call: the WebView is configured and the request is built and
	 * handed off before onCreate returns, so the clients must be set before the handoff to see the
	 * first page's callbacks.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		context=this;
		ColorDrawable actionBarColor = new ColorDrawable(Color.BLACK);
		getWindow().setBackgroundDrawable(actionBarColor);
		// Without extras every field stays null and Constants are not updated; those nulls then go
		// into the PayDTO unchanged.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			mid = extras.getString("mid");
			merchantKey = extras.getString("merchantKey");
			merchantTxnID = extras.getString("merchantTxnID");
			virtualAddress = extras	.getString("virtualAddress");
			add1 = extras.getString("add1");
			add2 = extras.getString("add2");
			add3 = extras.getString("add3");
			add4 = extras.getString("add4");
			add5 = extras.getString("add5");
			add6 = extras.getString("add6");
			add7 = extras.getString("add7");
			add8 = extras.getString("add8");
			add9 = extras.getString("add9");
			add10 = extras.getString("add10");
			
			// Each check maps null or empty to a default and otherwise reads the same key again,
			// giving the same string; e.g. a missing "add1" becomes "" but a missing "add9"
			// becomes "NA".
			if (mid == null|| mid.isEmpty()) {
				mid = "";
			} else {
				mid = extras.getString("mid");
			}
			if (merchantKey == null|| merchantKey.isEmpty()) {		
				merchantKey = "";
			} else {
				merchantKey = extras.getString("merchantKey");
			}
			if (merchantTxnID == null|| merchantTxnID.isEmpty()) {	
				merchantTxnID = "";
			} else {
				merchantTxnID = extras.getString("merchantTxnID");
			}
			if (virtualAddress == null|| virtualAddress.isEmpty()) {
				virtualAddress = "";
			} else {
				virtualAddress = extras.getString("virtualAddress");
			}
			if (add1 == null|| add1.isEmpty()) {
				add1 = "";
			} else {
				add1 = extras.getString("add1");
			}
			if (add2 == null|| add2.isEmpty()) {
				add2 = "";
			} else {
				add2 = extras.getString("add2");
			}
			if (add3 == null|| add3.isEmpty()) {
				add3 = "";
			} else {
				add3 = extras.getString("add3");
			}
			if (add4 == null|| add4.isEmpty()) {
				add4 = "";
			} else {
				add4 = extras.getString("add4");
			}
			if (add5 == null|| add5.isEmpty()) {
				add5 = "";
			} else {
				add5 = extras.getString("add5");
			}
			if (add6 == null|| add6.isEmpty()) {
				add6 = "";
			} else {
				add6 = extras.getString("add6");
			}
			if (add7 == null|| add7.isEmpty()) {
				add7 = "";
			} else {
				add7 = extras.getString("add7");
			}
			if (add8 == null|| add8.isEmpty()) {
				add8 = "";
			} else {
				add8 = extras.getString("add8");
			}
			if (add9 == null|| add9.isEmpty()) {
				add9 = "NA";
			} else {
				add9 = extras.getString("add9");
			}
			if (add10 == null|| add10.isEmpty()) {
				add10 = "NA";
			} else {
				add10 = extras.getString("add10");
			}
			// Publishes the merchant id and key through Constants for other code; this happens
			// only when extras are present.
			Constants.setMid(mid);
			Constants.setMerchantKey(merchantKey);
			
		}
		progressBar = findViewById(R.id.progressBar);
		// MULTIPLY tints the spinner drawable with the fixed ARGB colour while keeping its own
		// shading.
		progressBar.getIndeterminateDrawable()
				.setColorFilter(0xFF005192, PorterDuff.Mode.MULTIPLY);
		progressBar.setClickable(false);

		webViewPay = findViewById(R.id.webViewPay);
		// Registered under the name "Android" before any page loads, so the first page's script
		// can call it; it receives the unmodified Intent extras, not the normalised fields.
		webViewPay.addJavascriptInterface(new SetMpinIntClass(context,webViewPay,globalClass,getIntent().getExtras()), "Android");
		webViewPay.getSettings().setJavaScriptEnabled(true);
		webViewPay.setWebViewClient(new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setProgress(0);
				progressBar.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
			}

			// Returning true for every URL stops the WebView from navigating by itself; only URLs
			// accepted by Util.isGatewayUrl are loaded, in this same view, and any other link is
			// ignored.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (Util.isGatewayUrl(url))
					view.loadUrl(url);
				return true;
			}

			// Replaces the page with a short error text and alerts the user; for -8,
			// WebViewClient.ERROR_TIMEOUT, it also stops loading, swaps in a timeout text and
			// shows a second dialog.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
				view.loadData("Sorry! Network Error", "text/html", "utf-8");
				Util.showAlertDialg(AddAccount.this,
						"Sorry! Network is not available",
						"ErrorCode : " + errorCode + " :: " + description, true);
				if (errorCode == -8) {
					view.stopLoading();
					view.loadData("Sorry! Time out", "text/html", "utf-8");
					Util.showAlertDialg(AddAccount.this,
							"Sorry! Request Time Out", "Network Error", true);
				}
			}

		});

		webViewPay.setWebChromeClient(new WebChromeClient() {
			// Feeds the 0 to 100 page progress into the bar between onPageStarted resetting it to
			// 0 and onPageFinished hiding it.
			public void onProgressChanged(WebView view, int progress) {
				AddAccount.this.setValue(progress);
				super.onProgressChanged(view, progress);
			}

		});
		
		// Request object: merchant id, order number and pass-through fields come from the
		// normalised extras, the rest from device and app lookups below.
		PayDTO payDTO = new PayDTO();
		
		payDTO.setMid(mid);
		payDTO.setOrderNo(merchantTxnID);
		payDTO.setDeviceId(Util.getSystemIMEI(this));
		
		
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
		
		try{
		// A null location or any exception falls back to the preset Constants.location and
		// Constants.geoCode; otherwise geoCode is "latitude,longitude" in default double form,
		// e.g. 12.97 and 77.59 give "12.97,77.59".
		Location location = Util.getLastKnownLocation(this);
		if (location != null){
			// Getting latitude of the current location
			double latitude = location.getLatitude();

			// Getting longitude of the current location
			double longitude = location.getLongitude();

			String latitudeText = String.valueOf(latitude);
			String longitudeText = String.valueOf(longitude);
			payDTO.setLoc(Util.geocode(this, location));
			payDTO.setGeoCode(latitudeText + "," + longitudeText);
			}
		else
		{
			payDTO.setLoc(Constants.location); 
			payDTO.setGeoCode(Constants.geoCode); 
		}
		}
		catch(Exception e)
		{
			payDTO.setLoc(Constants.location); 
			payDTO.setGeoCode(Constants.geoCode); 
		}
		
		// Network and device identifiers come from Util helpers; the app field is this app's own
		// package name.
		payDTO.setIp(Util.getSystemIP(this));
		payDTO.setType(Constants.type);
		payDTO.setOs(Constants.os);
		payDTO.setApp(this.getPackageName());
		payDTO.setCapability(Constants.capability);
		payDTO.setUniqueId(Util.getSystemAndroidUniqueId(this));
		payDTO.setBlMac(Util.getSystemBluetoothMac(this));
		payDTO.setWifiMac(Util.getSystemWifiMac(this));
		payDTO.setSimSerial(Util.getSystemSimserial(this));
	
		// Final step: the completed request and the configured WebView go to ServiceUtility, whose
		// page loads then drive the callbacks set above.
		ServiceUtility.executePost_Addaccount(webViewPay, payDTO, context);
		
		
	}

	/**
	 * Called from the WebChromeClient callback, which runs on the UI thread, so the bar can be
	 * updated directly.
	 */
	public void setValue(int progress) {
		this.progressBar.setProgress(progress);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	public void finish() {

		super.finish();

	
	}
	/**
	 * Only the Back key is handled here; every other key goes straight to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}

		// Back ends the flow with a "cancelled by user" result
		
		Bundle bun = new Bundle();
		
		// Fixed placeholders: empty reference number, "NA" for the other gateway fields, status
		// "MC07" with its description, then the pass-through fields as left by onCreate, null if
		// there were no extras.
		bun.putString("pgMeTrnRefNo", "");
		bun.putString("yblRefId", "NA");
		bun.putString("virtualAddress", "NA");
		bun.putString("status", "MC07");
		bun.putString("statusdesc", "Cancel by user");
		bun.putString("date", "NA");
		bun.putString("add1", add1);
		bun.putString("add2", add2);
		bun.putString("add3", add3);
		bun.putString("add4", add4);
		bun.putString("add5", add5);
		bun.putString("add6", add6);
		bun.putString("add7", add7);
		bun.putString("add8", add8);
		bun.putString("add9", add9);
		bun.putString("add10", add10);
		
		Intent i = new Intent();
		
		i.putExtras(bun);
		// RESULT_OK is sent even for this cancel, so the caller must read "status" to learn the
		// outcome.
		setResult(RESULT_OK, i);
		finish();

		return super.onKeyDown(keyCode, event);
	}


}
