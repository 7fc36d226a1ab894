/*
 * Carries a Razorpay payment object together with its transaction id, status and payment mode for
 * Gson, which writes them under the snake_case keys in the annotations. Values go in once through
 * the constructor and come back out through the getters. There is no getter for the payment mode,
 * so it only travels in the serialized form.
 */
package product.clicklabs.jugnoo.home.commonpayment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import product.clicklabs.jugnoo.retrofit.model.PaymentResponse;

public final class PurchaseData {
	@Expose
	@SerializedName("payment_object")
	private PaymentResponse.RazorpayData paymentObject;

	@Expose
	@SerializedName("transaction_id")
	private Integer transactionId;

	@Expose
	@SerializedName("status")
	private Integer status;

	@Expose
	@SerializedName("payment_mode")
	private Integer paymentMode;

	/**
	 * Arguments run object, status, mode, then transaction id, which is not the field order. All
	 * three numbers are Integer, so swapping two of them still compiles but sends wrong values.
	 */
	public PurchaseData(PaymentResponse.RazorpayData paymentObject, Integer status, Integer paymentMode, Integer transactionId) {
		this.paymentObject = paymentObject;
		this.status = status;
		this.paymentMode = paymentMode;
		this.transactionId = transactionId;
	}

	public final PaymentResponse.RazorpayData getPaymentObject() {
		return paymentObject;
	}

	public final Integer getStatus() {
		return status;
	}

	public final Integer getTransactionId() {
		return transactionId;
	}
}
