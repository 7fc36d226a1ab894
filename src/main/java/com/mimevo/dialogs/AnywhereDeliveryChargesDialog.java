/*
 * Builds a dimmed, cancelable dialog that lists delivery charges with a total and an optional
 * note. The constructor stores the inputs, then setupDialog creates the dialog and finds its views
 * and dismissal handlers, then populateDetails fills them in. show must be called afterwards to
 * display it. applyDiscount can be called later to recompute the shown total and to swap in a
 * single coupon row. Every dismissal reaches the callback's onDismiss2 through the dismiss
 * listener.
 */
package com.mimevo.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevo.home.FreshActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import product.clicklabs.jugnoo.Data;
import product.clicklabs.jugnoo.R;
import product.clicklabs.jugnoo.utils.Fonts;
import product.clicklabs.jugnoo.utils.Utils;

public class AnywhereDeliveryChargesDialog {
	private final String tag = AnywhereDeliveryChargesDialog.class.getSimpleName();
	private FreshActivity activity;
	/**
	 * Each map is read as one charge, name to amount: only the first entry its iterator returns is
	 * used.
	 */
	ArrayList<HashMap<String, Double>> chargeItems;
	private double totalAmount;
	private String currencyCode;
	private String currencySymbol;
	private String note;
	private Callback callback;

	private Dialog dialog;
	private TextView totalPriceText;
	private LinearLayout chargesContainer;
	private TextView noteText;

	public AnywhereDeliveryChargesDialog(FreshActivity activity, Callback callback, ArrayList<HashMap<String, Double>> chargeItems, String currencyCode, String currencySymbol, double totalAmount, String note) {
		this.activity = activity;
		this.callback = callback;
		this.chargeItems = chargeItems;
		this.currencyCode = currencyCode;
		this.currencySymbol = currencySymbol;
		this.totalAmount = totalAmount;
		this.note = note;
		// setupDialog must run first because it assigns the views that populateDetails writes
		// into.
		setupDialog();
		populateDetails();
	}

	private void setupDialog(){
		dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_anywhere_delivery_charges);


		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rlRoot);

		// Together with FLAG_DIM_BEHIND, this darkens what lies behind the dialog to 60 percent.
		dialog.getWindow().getAttributes().dimAmount = 0.6f;
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);


		chargesContainer = (LinearLayout) dialog.findViewById(R.id.chargesContainer);

		totalPriceText = (TextView) dialog.findViewById(R.id.tvTotalPrice);
		noteText = (TextView) dialog.findViewById(R.id.tv_note);

		totalPriceText.setTypeface(Fonts.getRegularTypeface(activity), Typeface.BOLD);
		noteText.setTypeface(Fonts.getRegularTypeface(activity));

		((ImageView) dialog.findViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		// consumes clicks so that tapping the content does not dismiss the dialog
		chargesContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		// Tapping the root area around the content closes the dialog, like a touch outside it.
		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});


		// Fires for every way the dialog closes: the close icon, a root tap, the back key or an
		// outside touch.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				callback.onDismiss2();
			}
		});
	}

	private void populateDetails() {
		// If the formatted text contains the raw currency code, the symbol plus the
		// decimal-formatted amount is shown instead of the code form.
		String totalText = Utils.formatCurrencyAmount(currencyCode, totalAmount, false);
		if (totalText.contains(currencyCode)) {
			totalPriceText.setText(String.format("%s%s", currencySymbol, Utils.getMoneyDecimalFormat().format(totalAmount)));
		} else {
			totalPriceText.setText(totalText);
		}

		LayoutInflater inflater = LayoutInflater.from(activity);
		for (HashMap<String, Double> chargeItem : chargeItems) {
			// A map with no entries would make next() throw NoSuchElementException, and a null
			// amount would throw when unboxed on the next line.
			Map.Entry<String, Double> pairs = chargeItem.entrySet().iterator().next();
			String chargeName = pairs.getKey();
			double chargeValue = pairs.getValue();
			LinearLayout rlChargeDetails = (LinearLayout) inflater.inflate(R.layout.layout_details_anywhere_delivery_dialog, null, false);
			((TextView) rlChargeDetails.findViewById(R.id.tvFeeName)).setText(chargeName);

			String chargeText = Utils.formatCurrencyAmount(currencyCode, chargeValue, false);
			((TextView) rlChargeDetails.findViewById(R.id.tvFeeValue)).setText(chargeText);


			View v = rlChargeDetails.findViewById(R.id.viewDotLineFee);
			v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			// Inserting before the container's last child keeps that last view at the bottom, with
			// charges above it in list order.
			chargesContainer.addView(rlChargeDetails, chargesContainer.getChildCount() - 1);
		}

		// A null or empty note hides the note view entirely.
		if(!TextUtils.isEmpty(note)) {
			noteText.setText(note);
			noteText.setVisibility(View.VISIBLE);
		}
		else{
			noteText.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the total less the discount, floored at zero: total 100 and discount 30 give 70, and
	 * discount 150 gives 0. The currency symbol here comes from Data.autoData, not from the
	 * currencySymbol passed to the constructor.
	 */
	public double applyDiscount(double discount){
		double updateTotal = Math.max((totalAmount-discount), 0);
		totalPriceText.setText(String.format("%s%s", Utils.getCurrencySymbol(Data.autoData.getCurrency()), Utils.getMoneyDecimalFormat().format(updateTotal)));

		LayoutInflater inflater = LayoutInflater.from(activity);

		// Removing the earlier coupon row keeps at most one in the list, and a call with 0 simply
		// removes it and restores the full total.
		View discountView = chargesContainer.findViewWithTag("TAG_DISCOUNT");
		if(discountView != null){
			chargesContainer.removeView(discountView);
		}

		// The coupon row shows the discount negated and capped at the total, so it matches the
		// reduction: total 100 and discount 150 show -100.
		if(discount > 0) {
			LinearLayout rlChargeDetails = (LinearLayout) inflater.inflate(R.layout.layout_details_anywhere_delivery_dialog, null, false);
			((TextView) rlChargeDetails.findViewById(R.id.tvFeeName)).setText(activity.getString(R.string.coupon));
			((TextView) rlChargeDetails.findViewById(R.id.tvFeeValue)).setText(String.format("%s%s", Utils.getCurrencySymbol(Data.autoData.getCurrency()), Utils.getMoneyDecimalFormat().format(-1*Math.min(totalAmount, discount))));
			View v = rlChargeDetails.findViewById(R.id.viewDotLineFee);
			v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			// This tag is how the next call finds the row and removes it.
			rlChargeDetails.setTag("TAG_DISCOUNT");

			chargesContainer.addView(rlChargeDetails, chargesContainer.getChildCount() - 1);
		}

		return updateTotal;
	}

	/**
	 * An exception from dialog.show, such as when the activity's window is gone, is printed and
	 * swallowed, and this is returned for chaining either way.
	 */
	public AnywhereDeliveryChargesDialog show(){
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			return this;
		}
		return this;
	}

	/**
	 * onDismiss2 runs on every dismissal of the dialog.
	 */
	public interface Callback{
		void onDismiss2();
	}


}
