/*
 * Asks the server for a transaction's status and returns the decoded result to the calling
 * activity. onCreate normalizes the intent extras (empty to "", add9/add10 to "NA") and stores mid
 * and merchant key in Constants. It then builds a PayDTO, and if the network is ready, starts
 * TxnStatusQuery; otherwise it shows an alert and stays open. The task shows a modal dialog while
 * ServiceUtility.executeTxnStatusQuery runs off the UI thread. On the UI thread it decrypts the
 * reply with merchantKey, splits it into 21 positional fields and finishes with RESULT_OK. The
 * error and back paths also finish with RESULT_OK, using status "MC05" and "MC07".
 */
package com.belretec;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.belretec.utils.Constants;
import com.belretec.utils.EncUtil;
import com.belretec.utils.PayDTO;
import com.belretec.utils.ServiceUtility;
import com.belretec.utils.Util;
import product.clicklabs.jugnoo.R;

public class TransactionStatus extends Activity {
	String mid, merchantKey, merchantTxnID, yblTxnId,
			refranceId;
	public String add1, add2, add3, add4, add5, add6, add7, add8, add9, add10;
	/**
	 * Kept so onDestroy can cancel the query and close its dialog.
	 */
	private TxnStatusQuery txnStatusQuery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mid = extras.getString("mid");
			merchantKey = extras.getString("merchantKey");
			merchantTxnID = extras.getString("merchantTxnID");
			yblTxnId = extras.getString("yblTxnId");
			refranceId = extras.getString("refranceId");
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

			// A non-empty extra is kept; null or empty becomes "", so later string use and DTO
			// setters see no null when extras exist.
			if (mid != null && !mid.isEmpty()) {
				mid = extras.getString("mid");
			} else {
				mid = "";
			}
			if (merchantKey != null && !merchantKey.isEmpty()) {
				merchantKey = extras.getString("merchantKey");
			} else {
				merchantKey = "";
			}
			if (merchantTxnID != null && !merchantTxnID.isEmpty()) {
				merchantTxnID = extras.getString("merchantTxnID");
			} else {
				merchantTxnID = "";
			}
			if (yblTxnId != null && !yblTxnId.isEmpty()) {
				yblTxnId = extras.getString("yblTxnId");
			} else {
				yblTxnId = "";
			}
			if (refranceId != null && !refranceId.isEmpty()) {
				refranceId = extras.getString("refranceId");
			} else {
				refranceId = "";
			}
			if (add1 != null && !add1.isEmpty()) {
				add1 = extras.getString("add1");
			} else {
				add1 = "";
			}
			if (add2 != null && !add2.isEmpty()) {
				add2 = extras.getString("add2");
			} else {
				add2 = "";
			}
			if (add3 != null && !add3.isEmpty()) {
				add3 = extras.getString("add3");
			} else {
				add3 = "";
			}
			if (add4 != null && !add4.isEmpty()) {
				add4 = extras.getString("add4");
			} else {
				add4 = "";
			}
			if (add5 != null && !add5.isEmpty()) {
				add5 = extras.getString("add5");
			} else {
				add5 = "";
			}
			if (add6 != null && !add6.isEmpty()) {
				add6 = extras.getString("add6");
			} else {
				add6 = "";
			}
			if (add7 != null && !add7.isEmpty()) {
				add7 = extras.getString("add7");
			} else {
				add7 = "";
			}
			if (add8 != null && !add8.isEmpty()) {
				add8 = extras.getString("add8");
			} else {
				add8 = "";
			}
			// The last two optional fields default to "NA" rather than "".
			if (add9 != null && !add9.isEmpty()) {
				add9 = extras.getString("add9");
			} else {
				add9 = "NA";
			}
			if (add10 != null && !add10.isEmpty()) {
				add10 = extras.getString("add10");
			} else {
				add10 = "NA";
			}

			// Only done when extras exist; without them mid and merchantKey stay null here.
			Constants.setMid(mid);
			Constants.setMerchantKey(merchantKey);

		}
		// Unlike the MPIN request, this DTO carries the merchant key and both reference ids used
		// to look up the transaction.
		PayDTO payDTO = new PayDTO();
		payDTO.setMid(mid);
		payDTO.setMerchantKey(merchantKey);
		payDTO.setOrderNo(merchantTxnID);
		payDTO.setYblTxnId(yblTxnId);
		payDTO.setRefId(refranceId);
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
		// With no network no query starts, so the activity stays open until the user goes back.
		if (Util.isNetworkReady(TransactionStatus.this)) {
			txnStatusQuery = new TxnStatusQuery();
			txnStatusQuery.execute(payDTO);
		} else {
			Util.showAlertMsg(TransactionStatus.this,
					"Network is not connected. Please try again", "");
		}
	}

	/**
	 * Runs one status query: dialog on, network call in the background, then parse and finish on
	 * the UI thread.
	 */
	public class TxnStatusQuery extends AsyncTask<PayDTO, Void, String> {
		private ProgressDialog nDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			nDialog = new ProgressDialog(TransactionStatus.this, R.style.MyTheme);

			nDialog.setMessage("Loading..");
			nDialog.setIndeterminate(false);
			nDialog.setCancelable(false);
			nDialog.show();
			// The progressBar2 lookup must follow setContentView; before the progdialog layout is
			// installed it would find nothing.
			nDialog.setContentView(R.layout.progdialog);
			ProgressBar progressBar = nDialog
					.findViewById(R.id.progressBar2);
			progressBar.getIndeterminateDrawable().setColorFilter(0xFF005192,
					PorterDuff.Mode.MULTIPLY);
		}

		@Override
		protected String doInBackground(PayDTO... params) {
			String response = "";
			try {
				response = ServiceUtility.executeTxnStatusQuery(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			// Closes the dialog before parsing, so it disappears on both the success and the error
			// path.
			nDialog.dismiss();
			try {
				// Decrypts with the same merchant key passed in the extras, so a wrong or empty
				// key leads to the error result.
				EncUtil encUtil = new EncUtil();
				String dec = encUtil.decmsg(response.toString().trim(),
						merchantKey);

				// The pipe is escaped because split takes a regex. "a|b|c" gives three fields.
				// Java drops trailing empty strings, so fewer than 21 non-trailing fields throws
				// on indexing and falls into the catch.
				String fields[] = dec.split("\\|");
				Bundle bundle = new Bundle();
				bundle.putString("yblRegID", fields[0]);
				bundle.putString("merchantTxnID", fields[1]);
				bundle.putString("amount", fields[2]);
				bundle.putString("txnAuthDate", fields[3]);
				bundle.putString("status", fields[4]);
				bundle.putString("statusdesc", fields[5]);

				bundle.putString("respCode", fields[6]);
				bundle.putString("approvalNo", fields[7]);
				bundle.putString("payerVA", fields[8]);
				bundle.putString("npciTxnId", fields[9]);
				// Indices 0–10 are fixed response fields, and 11–20 carry the optional fields back
				// as the server returned them.
				bundle.putString("refranceId", fields[10]);
				// Optional Fields
				bundle.putString("add1", fields[11]);
				bundle.putString("add2", fields[12]);
				bundle.putString("add3", fields[13]);
				bundle.putString("add4", fields[14]);
				bundle.putString("add5", fields[15]);
				bundle.putString("add6", fields[16]);
				bundle.putString("add7", fields[17]);
				bundle.putString("add8", fields[18]);
				bundle.putString("add9", fields[19]);
				bundle.putString("add10", fields[20]);

				Intent returnIntent = new Intent();
				returnIntent.putExtras(bundle);
				setResult(Activity.RESULT_OK, returnIntent);

				finish();

			} catch (Exception e) {
				// Any decryption, null or index failure reports "MC05". It keeps the caller's
				// merchantTxnID and the optional fields from the intent rather than from the
				// reply.
				Bundle bundle = new Bundle();
				bundle.putString("yblRegID", "");
				bundle.putString("merchantTxnID", TransactionStatus.this.merchantTxnID);
				bundle.putString("amount", "");
				bundle.putString("txnAuthDate", "");
				bundle.putString("status", "MC05");
				bundle.putString("statusdesc", "Technical Error Occured");
				bundle.putString("respCode", "");
				bundle.putString("approvalNo", "");
				bundle.putString("payerVA", "");
				bundle.putString("npciTxnId", "");
				bundle.putString("refranceId", "");
				// Optional Fields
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
				Intent returnIntent = new Intent();
				returnIntent.putExtras(bundle);
				setResult(Activity.RESULT_OK, returnIntent);
				finish();

			}
		}
	}

	/**
	 * cancel(true) interrupts the background call, and a cancelled AsyncTask skips onPostExecute.
	 * Dismissing a still-visible dialog here keeps it from outliving the activity's window.
	 */
	@Override
	protected void onDestroy() {
		if (txnStatusQuery != null) {
			txnStatusQuery.cancel(true);
			if (txnStatusQuery.nDialog != null && txnStatusQuery.nDialog.isShowing()) {
				txnStatusQuery.nDialog.dismiss();
			}
		}
		super.onDestroy();
	}

	/**
	 * Back cancels with "MC07", using the same keys as a parsed reply but with blank values. A
	 * query still running is then cancelled by onDestroy.
	 */
	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();
		bundle.putString("yblRegID", "");
		bundle.putString("merchantTxnID", merchantTxnID);
		bundle.putString("amount", "");
		bundle.putString("txnAuthDate", "");
		bundle.putString("status", "MC07");
		bundle.putString("statusdesc", "Cancel by user");
		bundle.putString("respCode", "");
		bundle.putString("approvalNo", "");
		bundle.putString("payerVA", "");
		bundle.putString("npciTxnId", "");
		bundle.putString("refranceId", "");
		// Optional Fields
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
		Intent returnIntent = new Intent();
		returnIntent.putExtras(bundle);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}

}
