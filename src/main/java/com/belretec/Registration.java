/*
 * Runs user registration inside a WebView and reports a cancel result when the user backs out.
 * onCreate reads mid, merchantKey, merchantTxnID, appName and add1–add10 from the intent with the
 * same null-to-empty rules. It exposes a RegisterIntClass object to page scripts under the name
 * "Android" and wires page progress and load errors to a progress bar and alert dialogs. It then
 * fills a PayDTO with device, network and location details and passes it to
 * ServiceUtility.executePost_RegisterUser together with the WebView and this activity. Results
 * leave through the back key, which reports MC07, or through onActivityResult for request code 1.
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

public class Registration extends Activity implements View.OnClickListener {

	WebView webViewPay;
	ProgressBar progressBar;
	private Context context;
	GlobalClass globalClass;
	/**
	 * Intent values; after onCreate they are non-null when extras were present, because null or
	 * empty values become an empty string.
	 */
	String mid, merchantTxnID, merchantKey, appName;
	static InputStream is = null;
	public String add1, add2, add3, add4, add5, add6, add7, add8, add9, add10;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);

		context = this;

		ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);

		// Set BackgroundDrawable
		getWindow().setBackgroundDrawable(colorDrawable);

		// With no extras every field stays null, Constants is not updated, and those nulls go into
		// the DTO.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mid = bundle.getString("mid");
			merchantKey = bundle.getString("merchantKey");
			merchantTxnID = bundle.getString("merchantTxnID");
			appName = bundle.getString("appName");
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

			if (mid == null || mid.isEmpty()) {
				mid = "";
			} else {
				mid = bundle.getString("mid");
			}
			if (merchantKey == null || merchantKey.isEmpty()) {
				merchantKey = "";
			} else {
				merchantKey = bundle.getString("merchantKey");
			}
			if (merchantTxnID == null || merchantTxnID.isEmpty()) {
				merchantTxnID = "";
			} else {
				merchantTxnID = bundle.getString("merchantTxnID");
			}
			if (appName == null || appName.isEmpty()) {
				appName = "";
			} else {
				appName = bundle.getString("appName");
			}
			if (add1 == null || add1.isEmpty()) {
				add1 = "";
			} else {
				add1 = bundle.getString("add1");
			}
			if (add2 == null || add2.isEmpty()) {
				add2 = "";
			} else {
				add2 = bundle.getString("add2");
			}
			if (add3 == null || add3.isEmpty()) {
				add3 = "";
			} else {
				add3 = bundle.getString("add3");
			}
			if (add4 == null || add4.isEmpty()) {
				add4 = "";
			} else {
				add4 = bundle.getString("add4");
			}
			if (add5 == null || add5.isEmpty()) {
				add5 = "";
			} else {
				add5 = bundle.getString("add5");
			}
			if (add6 == null || add6.isEmpty()) {
				add6 = "";
			} else {
				add6 = bundle.getString("add6");
			}
			if (add7 == null || add7.isEmpty()) {
				add7 = "";
			} else {
				add7 = bundle.getString("add7");
			}
			if (add8 == null || add8.isEmpty()) {
				add8 = "";
			} else {
				add8 = bundle.getString("add8");
			}
			// add9 and add10 fall back to "NA" rather than an empty string, and that value is
			// echoed in the cancel bundle.
			if (add9 == null || add9.isEmpty()) {
				add9 = "NA";
			} else {
				add9 = bundle.getString("add9");
			}
			if (add10 == null || add10.isEmpty()) {
				add10 = "NA";
			} else {
				add10 = bundle.getString("add10");
			}

			Constants.setMid(mid);
			Constants.setMerchantKey(merchantKey);

		}

		progressBar = findViewById(R.id.progressBar);
		progressBar.getIndeterminateDrawable().setColorFilter(
				Color.rgb(0, 81, 146),
				PorterDuff.Mode.MULTIPLY);
		progressBar.setClickable(false);

		webViewPay = findViewById(R.id.webViewPay);
		// The interface object receives the original extras and is reachable from page JavaScript
		// as "Android". JavaScript is enabled right after so pages can call it.
		webViewPay
				.addJavascriptInterface(
						new RegisterIntClass(context, webViewPay, globalClass,
								getIntent().getExtras()), "Android");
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

			// Returning true means the WebView never navigates on its own. A link is followed only
			// when Util.isGatewayUrl accepts it, by loading it explicitly; any other URL is
			// ignored.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (Util.isGatewayUrl(url))
					view.loadUrl(url);
				return true;
			}

			// Any load error replaces the page with a short message and shows an alert with the
			// code and description. A timeout also stops loading, swaps in a timeout message and
			// raises a second alert.
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				progressBar.setProgress(100);
				progressBar.setVisibility(View.GONE);
				view.loadData("Sorry! Network Error", "text/html", "utf-8");
				Util.showAlertDialg(Registration.this,
						"Sorry! Network is not available", "ErrorCode : "
								+ errorCode + " :: " + description, true);
				if (errorCode == WebViewClient.ERROR_TIMEOUT) {
					view.stopLoading();
					view.loadData("Sorry! Time out", "text/html", "utf-8");
					Util.showAlertDialg(Registration.this,
							"Sorry! Request Time Out", "Network Error", true);
				}
			}
		});

		webViewPay.setWebChromeClient(new WebChromeClient() {
			// Page progress, 0 to 100, is mirrored to the bar through setValue.
			public void onProgressChanged(WebView view, int progress) {
				setValue(progress);
				super.onProgressChanged(view, progress);
			}
		});

		final PayDTO payDTO = new PayDTO();
		payDTO.setMid(mid);
		payDTO.setOrderNo(merchantTxnID);
		payDTO.setDeviceId(Util.getSystemIMEI(this));
		// The mobile number is sent as an empty string.
		payDTO.setMobNo("");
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
		// Uses the last known fix when there is one: the geocoded address goes into loc, and
		// "latitude,longitude" goes into geoCode, so 12.9 and 77.6 become "12.9,77.6". A null fix
		// or any exception falls back to the defaults in Constants.
		try {
			Location locationSys = Util.getLastKnownLocation(this);
			if (locationSys != null) {
				String latitude = String.valueOf(locationSys.getLatitude());
				String longitude = String.valueOf(locationSys.getLongitude());
				payDTO.setLoc(Util.geocode(this, locationSys));
				payDTO.setGeoCode(latitude + "," + longitude);
			} else {
				payDTO.setLoc(com.belretec.utils.Constants.location);
				payDTO.setGeoCode(com.belretec.utils.Constants.geoCode);
			}
		} catch (Exception e) {
			payDTO.setLoc(com.belretec.utils.Constants.location);
			payDTO.setGeoCode(com.belretec.utils.Constants.geoCode);
		}
		payDTO.setIp(Util.getSystemIP(this));
		payDTO.setType(Constants.type);
		payDTO.setOs(Constants.os);
		payDTO.setApp(getPackageName());
		payDTO.setCapability(Constants.capability);
		payDTO.setUniqueId(Util.getSystemAndroidUniqueId(this));
		payDTO.setBlMac(Util.getSystemBluetoothMac(this));
		payDTO.setWifiMac(Util.getSystemWifiMac(this));
		payDTO.setSimSerial(Util.getSystemSimserial(this));

		// Last step of onCreate, run only after every DTO field and the WebView clients are set
		// up.
		ServiceUtility.executePost_RegisterUser(webViewPay, payDTO,
				Registration.this);
	}

	/**
	 * Called from the WebChromeClient on each progress change.
	 */
	public void setValue(int progress) {
		this.progressBar.setProgress(progress);
	}

	@Override
	public void onClick(View v) {

		// The click id is read but not acted on.
		v.getId();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button goes through onBackPressed, which does not reach the onKeyDown override
		// below, so that path closes without setting its cancel bundle.
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK and non-null data is handled: it reports
		// RESULT_CANCELED with an empty "Response" extra and closes. Every other result is
		// ignored, and the activity stays open.
		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {
				if (data != null) {
					Log.i("Result Code_:", "");
					Intent resultIntent = new Intent();
					resultIntent.putExtra("Response", "");
					setResult(RESULT_CANCELED, resultIntent);
					finish();
				}
			}
		}
	}

	/**
	 * The back key finishes with status MC07, and unlike the dispute flow it uses pgMeTrnRefNo,
	 * yblRefId, virtualAddress and registrationDate keys. The result code is still RESULT_OK, so
	 * the caller must read status.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}

		Bundle resultExtras = new Bundle();
		resultExtras.putString("pgMeTrnRefNo", "");
		resultExtras.putString("yblRefId", "NA");
		resultExtras.putString("virtualAddress", "NA");
		resultExtras.putString("status", "MC07");
		resultExtras.putString("statusdesc", "Cancel by user");
		resultExtras.putString("registrationDate", "NA");
		resultExtras.putString("add1", add1);
		resultExtras.putString("add2", add2);
		resultExtras.putString("add3", add3);
		resultExtras.putString("add4", add4);
		resultExtras.putString("add5", add5);
		resultExtras.putString("add6", add6);
		resultExtras.putString("add7", add7);
		resultExtras.putString("add8", add8);
		resultExtras.putString("add9", add9);
		resultExtras.putString("add10", add10);
		Intent resultIntent = new Intent();
		resultIntent.putExtras(resultExtras);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
		return super.onKeyDown(keyCode, event);

	}
}
