/*
 * Sends a dispute request for a transaction and hands the server's answer back to the calling
 * activity as result extras. onCreate reads the merchant, transaction and add1–add10 values from
 * the launching intent and replaces missing ones with defaults. It stores mid and merchantKey in
 * Constants, packs everything into a PayDTO, and starts the RaiseDispute task when the network is
 * ready. The task calls the service off the main thread, then decrypts the reply with merchantKey,
 * splits it into fields and finishes with them. A decoding failure or a back press finishes with a
 * fixed status code instead, still under RESULT_OK.
 */
package com.belretec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.belretec.utils.Constants;
import com.belretec.utils.EncUtil;
import com.belretec.utils.PayDTO;
import com.belretec.utils.ServiceUtility;
import com.belretec.utils.Util;

import java.io.InputStream;
import product.clicklabs.jugnoo.R;

public class RaiseDisputeActivity extends Activity {

	/**
	 * Request values from the intent. When extras were present, each is non-null after onCreate,
	 * because a null or empty extra becomes an empty string. merchantKey is also the key used to
	 * decrypt the reply in onPostExecute.
	 */
	String mid, merchantTxnID, merchantKey, trnRefNo, diputeType, disputeRemark;
	static InputStream is = null;
	/**
	 * Pass-through values that are echoed back in every result bundle: from the reply on success,
	 * and as sent in on the error and cancel paths.
	 */
	public String add1, add2, add3, add4, add5, add6, add7, add8, add9, add10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mid = bundle.getString("mid");
			merchantKey = bundle.getString("merchantKey");
			merchantTxnID = bundle.getString("merchantTxnID");
			trnRefNo = bundle.getString("trnRefNo");
			diputeType = bundle.getString("diputeType");
			disputeRemark = bundle.getString("disputeRemark");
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

			// Each block below turns a null or empty extra into an empty string and otherwise
			// keeps the value read above. If the bundle itself is null, none of this runs and
			// every field stays null.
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
			if (trnRefNo == null || trnRefNo.isEmpty()) {
				trnRefNo = "";
			} else {
				trnRefNo = bundle.getString("trnRefNo");
			}
			if (diputeType == null || diputeType.isEmpty()) {
				diputeType = "";
			} else {
				diputeType = bundle.getString("diputeType");
			}
			if (disputeRemark == null || disputeRemark.isEmpty()) {
				disputeRemark = "";
			} else {
				disputeRemark = bundle.getString("disputeRemark");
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
			// add9 and add10 default to "NA" rather than an empty string, so a caller that sent
			// nothing gets "NA" back in those keys on the error and cancel paths.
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

			// Constants is updated only when extras exist; with no bundle, whatever it held before
			// is left in place.
			Constants.setMid(mid);
			Constants.setMerchantKey(merchantKey);

		}

		final PayDTO payDTO = new PayDTO();
		payDTO.setMid(mid);
		payDTO.setMerchantKey(merchantKey);
		payDTO.setOrderNo(merchantTxnID);
		payDTO.setTrnRefNo(trnRefNo);
		payDTO.setDiputeType(diputeType);
		payDTO.setDisputeRemark(disputeRemark);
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

		/************ Raise Dispute Transaction ************/
		if (Util.isNetworkReady(RaiseDisputeActivity.this)) {
			// The DTO is the single argument, read as payDTO[0] in doInBackground. Without a
			// network only an alert is shown, no task starts, and the activity stays open until
			// the user leaves it.
			new RaiseDispute().execute(payDTO);
		} else {
			Util.showAlertMsg(RaiseDisputeActivity.this,
					"Network is not connected. Please try again", "Error");
		}
	}

	/******************* Raise Dispute ****************************/
	public class RaiseDispute extends AsyncTask<PayDTO, Void, String> {
		private ProgressDialog nDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so it stays up until onPostExecute dismisses it. Its
			// content is replaced by the progdialog layout after show(), and progressBar2 is
			// looked up in that layout to tint its spinner.
			nDialog = new ProgressDialog(RaiseDisputeActivity.this,
					R.style.MyTheme);
			nDialog.setMessage("Loading..");
			nDialog.setIndeterminate(false);
			nDialog.setCancelable(false);
			nDialog.show();
			nDialog.setContentView(R.layout.progdialog);
			ProgressBar progressBar = nDialog
					.findViewById(R.id.progressBar2);
			progressBar.getIndeterminateDrawable().setColorFilter(
					Color.rgb(0, 81, 146), PorterDuff.Mode.MULTIPLY);
		}

		@Override
		protected String doInBackground(PayDTO... payDTO) {
			// Any exception from the service call is printed and swallowed, so an empty string is
			// what reaches onPostExecute.
			String response = "";
			try {
				response = ServiceUtility.executeRaise_dispute(payDTO[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before decoding so that the dialog closes on both the success and the
			// error path.
			nDialog.dismiss();
			try {
				String aesKey = "";
				aesKey = merchantKey;
				// The reply is trimmed and decrypted with merchantKey. A null result throws at
				// toString() and lands in the catch block.
				String response = new EncUtil().decmsg(result
						.toString().trim(), aesKey);
				// The pipe is escaped because split takes a regular expression. At least 15 fields
				// are needed: for "R|Y|T|S|D|a1|…|a10", index 0 becomes merchantRefTxnID, 3
				// becomes status, and 5 to 14 become add1–add10. split drops trailing empty
				// strings, so a reply ending in empty fields yields fewer elements, and the index
				// access throws into the catch block.
				String[] list = response.split("\\|");

				Bundle resultExtras = new Bundle();
				resultExtras.putString("merchantRefTxnID", list[0]);
				resultExtras.putString("yblRegID", list[1]);
				resultExtras.putString("txnRefNo", list[2]);
				resultExtras.putString("status", list[3]);
				resultExtras.putString("expResolutiondate", list[4]);
				resultExtras.putString("add1", list[5]);
				resultExtras.putString("add2", list[6]);
				resultExtras.putString("add3", list[7]);
				resultExtras.putString("add4", list[8]);
				resultExtras.putString("add5", list[9]);
				resultExtras.putString("add6", list[10]);
				resultExtras.putString("add7", list[11]);
				resultExtras.putString("add8", list[12]);
				resultExtras.putString("add9", list[13]);
				resultExtras.putString("add10", list[14]);
				Intent resultIntent = new Intent();
				resultIntent.putExtras(resultExtras);
				// The success bundle carries no statusdesc key, unlike the error and cancel
				// bundles.
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			} catch (Exception e) {
				// Any failure in decrypting or indexing ends here with status MC05, a
				// technical-error description, empty identifiers and the add values that were sent
				// in. The result code is still RESULT_OK, so callers must read status to tell the
				// outcomes apart.
				Bundle resultExtras = new Bundle();
				resultExtras.putString("merchantRefTxnID", "");
				resultExtras.putString("yblRegID", "");
				resultExtras.putString("txnRefNo", "");
				resultExtras.putString("status", "MC05");
				resultExtras.putString("expResolutiondate", "");
				resultExtras.putString("statusdesc", "Technical Error Occured");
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
			}
		}
	}

	/**
	 * Only the back key is handled; it finishes with status MC07 and a cancel description. While
	 * the non-cancelable progress dialog is showing, back presses go to the dialog, so this mainly
	 * runs when no task was started.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}

		Bundle resultExtras = new Bundle();
		resultExtras.putString("merchantRefTxnID", "");
		resultExtras.putString("yblRegID", "");
		resultExtras.putString("txnRefNo", "");
		resultExtras.putString("status", "MC07");
		resultExtras.putString("expResolutiondate", "");
		resultExtras.putString("statusdesc", "Cancel by user");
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
		// super still runs after finish(), so the default back handling also applies; the result
		// set above is what the caller receives.
		return super.onKeyDown(keyCode, event);

	}

}
