/*
 * Declares the callbacks that an implementer receives for interruptions and their outcomes: JSON
 * payloads for interrupts, payments, updates and actions, payment timeouts, errors, status and
 * plain codes, amounts, applied promos, referral popups, messages, and signals for skip, cancel,
 * retry, close, wait, resume and dismiss.
 */
package product.clicklabs.jugnoo.home;

import com.mimevo.retrofit.model.PlaceOrderResponse;

import org.json.JSONObject;

import product.clicklabs.jugnoo.promotion.models.Promo;

public interface AppInterruptHandler {
	public void onInterruptJson(JSONObject jObject);
	public void onSkipped();
	public void onPaymentJson(JSONObject jObject);
	public void onPaymentTimeExceeded();
	public void onErrorMessage(String message);
	public void onStatusCode(String status, int code);
	public void onCancel();
	public void onRetry();
	public void onUpdateJson(JSONObject jObject);
	public void onJsonAction(JSONObject jObject);
	public void onClose();
	public void showReferralPopup(int showPopUp, String popTitle, PlaceOrderResponse
			.ReferralPopupContent referralPopupContent, String msg);
	void onAmountMessage(double amount, String paymentText);
	void onCode(int code);
	void showMessage(String message);
	void onWait();
	void onResume();
	public void onPromoApplied(String text, Promo promo);
	void onDismissed();
}
