package com.mivevex.pay.activities;

import android.content.Intent;

import com.google.gson.Gson;
import com.mimevo.home.FreshActivity;
import com.mivevex.pay.models.MessageRequest;

import org.json.JSONException;
import org.json.JSONObject;

import product.clicklabs.jugnoo.config.Config;
import product.clicklabs.jugnoo.datastructure.PaymentOption;

/** Reads the pay screen's result (request 1011) into a MessageRequest. */
public class PaySDKUtils {

  public MessageRequest getMessageRequest(Intent data) {
    return new MessageRequest(data.getStringExtra("order_id"), data.getStringExtra("txn_id"),
        data.getStringExtra("status"), data.getStringExtra("message"));
  }

  /**
   * Pays a placed order. An order placed for the gateway (Razorpay) opens the gateway's checkout with the order's
   * payment object; its answer goes to the server (RazorpayCallbackService) and the server's word to the checkout
   * (handleOrderResponse). Any other goes through the bank's pay SDK, which the app does not ship: the SDK's pay screen
   * is asked for (request 1011) and nothing answers it but a test playing the screen (cancelled, or paid).
   */
  public void startPayment(FreshActivity activity, Object paymentObject) {
    if (String.valueOf(PaymentOption.RAZOR_PAY.getOrdinal()).equals(activity.getPlaceOrderResponse().getPaymentMode())) {
      try {
        JSONObject options = new JSONObject(new Gson().toJson(paymentObject));
        activity.saveOrderDetails(activity.getPlaceOrderResponse().getOrderId(), options.optInt("auth_order_id"), Config.getClientId(activity));
        activity.startRazorpayCheckout(options, false, Config.getClientId(activity));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return;
    }
    activity.startActivityForResult(new Intent("com.mivevex.pay.PAY").putExtra("payment_object", new Gson().toJson(paymentObject)), 1011);
  }
}
