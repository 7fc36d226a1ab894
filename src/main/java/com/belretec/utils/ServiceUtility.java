/*
 * Turns a PayDTO into the request body for each payment-gateway call and sends it. Every method
 * joins chosen fields with "|" in a fixed order and passes the joined text and a merchant key to
 * EncUtil.encmsg. The result goes into a JSONObject as requestMsg, next to a plain pgMerchantId;
 * executePost_pay puts a pay message in front of it. The WebView methods URL-encode that JSON text
 * and post it to a Util URL, mostly from a Runnable queued on the Activity's UI thread, and return
 * true without waiting. executeRaise_dispute and executeTxnStatusQuery instead hand the JSON to
 * Request.makeHttpRequest and return its response text.
 */
package com.belretec.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Only static methods and no fields. The joined strings carry no field names, so a field's meaning
 * comes only from its position. Inserting, removing or reordering an append moves every later
 * field.
 */
public class ServiceUtility {

	/**
	 * Unlike the other WebView methods, most fields are read live from the device through Util and
	 * from Constants rather than from paydto. The key passed to encmsg is paydto.getMerchantKey(),
	 * not Constants.getMerchantKey(). Whenever it returns, it returns true, even when paydto is
	 * null and nothing is sent.
	 */
	public static boolean checkDevice(WebView webView, PayDTO paydto,
			Context con) {
		// A null paydto skips all work and still falls through to return true.
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			// The string has 23 fields and 22 separators: 13 device and app values, then add1 to
			// add10. A null String value is appended as the literal text null, so an unset field
			// still fills its slot. A value that itself contains "|" would look like an extra
			// separator.
			builder.append(Util.getSystemIMEI(con)).append("|")
					.append(Constants.geoCode).append("|")
					.append(Constants.location).append("|")
					.append(Util.getSystemIP(con)).append("|")
					.append(Constants.type).append("|")
					.append(Constants.os).append("|")
					.append(con.getPackageName()).append("|")
					.append(Constants.capability).append("|")
					.append(paydto.getMid()).append("|")
					.append(Util.getSystemWifiMac(con)).append("|")
					.append(Util.getSystemBluetoothMac(con)).append("|")
					.append(Util.getSystemAndroidUniqueId(con)).append("|")
                    .append(Util.getSystemSimserial(con)).append("|")
					.append(paydto.getAdd1()).append("|")
					.append(paydto.getAdd2()).append("|")
					.append(paydto.getAdd3()).append("|")
					.append(paydto.getAdd4()).append("|")
					.append(paydto.getAdd5()).append("|")
					.append(paydto.getAdd6()).append("|")
					.append(paydto.getAdd7()).append("|")
					.append(paydto.getAdd8()).append("|")
					.append(paydto.getAdd9()).append("|")
					.append(paydto.getAdd10());

			// Encryption runs on the calling thread before anything is queued. It sits outside the
			// try, so any exception from encmsg reaches the caller.
			final String encMsg = encUtil.encmsg(builder.toString(),
					paydto.getMerchantKey());

			try {

				// JSONObject.put can throw the checked JSONException, which is why this block is
				// in a try. The catch also takes the ClassCastException thrown when con is a
				// Context that is not an Activity; then the stack trace is printed and nothing is
				// posted.
				final JSONObject object = new JSONObject();
				// pgMerchantId travels in the clear beside the encrypted text, giving for example
				// {"pgMerchantId":"M1","requestMsg":"<encMsg>"}.
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);

				((Activity) con).runOnUiThread(new Runnable() {

					// runOnUiThread runs this at once if the caller is already on the UI thread
					// and otherwise queues it. So the post may happen after this method has
					// returned.
					@Override
					public void run() {
						try {
							// The whole JSON text is URL-encoded and sent as the raw body with no
							// name= key. For example {"pgMerchantId":"M1",... becomes
							// %7B%22pgMerchantId%22%3A%22M1%22%2C... The one-argument encode uses
							// the platform default charset. Its output is plain ASCII, so
							// getBytes("UTF-8") only turns it into bytes.
							webView.postUrl(Util.URL_CHECK_DEVICE_ID,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							// Every Java platform must support UTF-8, so this handler exists only
							// because getBytes(String) declares the checked exception.
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This is reached before the queued post has run, so true says nothing about delivery.
		return true;

	}

	/**
	 * Registration request posted to Util.URL_PAYMENT. executePost_Intent repeats this 46-field
	 * layout field for field and differs only in its target URL. The key comes from
	 * Constants.getMerchantKey(), not from paydto.
	 */
	public static boolean executePost_Register(WebView webView,
			PayDTO paydto, Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			// The order is 36 transaction, payer, payee and device fields from paydto, with mid
			// first and refurl last, then add1 to add10. Unlike checkDevice, deviceId, ip, the
			// MACs and the other device values are read from paydto, not gathered here.
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getApp()).append("|")
					.append(paydto.getOrderNo()).append("|")
					.append(paydto.getTxnNote()).append("|")
					.append(paydto.getAmount()).append("|")
					.append(paydto.getCurrency()).append("|")
					.append(paydto.getPaymentType()).append("|")
					.append(paydto.getTxnType()).append("|")
					.append(paydto.getMerchVA()).append("|")
					.append(paydto.getPayeeAccNo()).append("|")
					.append(paydto.getPayeeIfsc()).append("|")
					.append(paydto.getPayeeAdhar()).append("|")
					.append(paydto.getPayeeMobileNo()).append("|")
					.append(paydto.getMerchCatcode()).append("|")
					.append(paydto.getExpTime()).append("|")
					.append(paydto.getPayerAccNo()).append("|")
					.append(paydto.getPayerIfsc()).append("|")
					.append(paydto.getPayerAdhar()).append("|")
					.append(paydto.getPayerMobileNo()).append("|")
					.append(paydto.getPayerVA()).append("|")
					.append(paydto.getSubMerchId()).append("|")
					.append(paydto.getWLAccList()).append("|")
					.append(paydto.getGeoCode()).append("|")
					.append(paydto.getLoc()).append("|")
					.append(paydto.getIp()).append("|")
					.append(paydto.getType()).append("|")
					.append(paydto.getCapability()).append("|")
					.append(paydto.getOs()).append("|")
					.append(paydto.getDeviceId()).append("|")
					.append(paydto.getSimSerial()).append("|")
					.append(paydto.getUniqueId()).append("|")
					.append(paydto.getBlMac()).append("|")
					.append(paydto.getWifiMac()).append("|")
					.append(paydto.getPayeeMMID()).append("|")
					.append(paydto.getPayerMMID()).append("|")
					.append(paydto.getRefurl()).append("|")
					.append(paydto.getAdd1()).append("|")
					.append(paydto.getAdd2()).append("|")
					.append(paydto.getAdd3()).append("|")
					.append(paydto.getAdd4()).append("|")
					.append(paydto.getAdd5()).append("|")
					.append(paydto.getAdd6()).append("|")
					.append(paydto.getAdd7()).append("|")
					.append(paydto.getAdd8()).append("|")
					.append(paydto.getAdd9()).append("|")
					.append(paydto.getAdd10());

			// The key comes from Constants, so whatever paydto.getMerchantKey() holds has no
			// effect on this request.
			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);

				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							// The body is encoded exactly as in checkDevice; only the URL differs.
							webView.postUrl(Util.URL_PAYMENT,
									URLEncoder.encode(object.toString())
                                            .getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Payment request for Util.URL_TRANS with a short 9-field payload: merchant VA, order number,
	 * note, amount, currency, payee name, category code, refurl and app. The mid is not in the
	 * encrypted text and travels only in pgMerchantId.
	 */
	public static boolean executePost_pay(WebView webView,
			PayDTO paydto, Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			builder.append(paydto.getMerchVA()).append("|")
					.append(paydto.getOrderNo()).append("|")
					.append(paydto.getTxnNote()).append("|")
					.append(paydto.getAmount()).append("|")
					.append(paydto.getCurrency()).append("|")
					.append(paydto.getPayeeName()).append("|")
					.append(paydto.getMerchCatcode()).append("|")
					.append(paydto.getRefurl()).append("|")
					.append(paydto.getApp());
			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				// requestMsg here is getPayMsg() in the clear, then "|", then the encrypted text.
				// A payMsg of "P" and an encMsg of "E" give "P|E". A null payMsg becomes "null|E"
				// through string concatenation.
				object.put("requestMsg",
						paydto.getPayMsg()+"|"+ encMsg);
				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							webView.postUrl(Util.URL_TRANS,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// As in the other WebView methods, true comes back whether or not the post later succeeds.
		return true;
	}

	/**
	 * Account-list request to Util.URL_LISTACCOUNT_BANK. Unlike the others it calls
	 * webView.postUrl directly on the calling thread and never uses con, so the caller has to be
	 * on the WebView's UI thread. It has 18 fields: mid, the OTP and list transaction ids, the
	 * credential type, subtype, code and KI, the Base64 credential value, then add1 to add10.
	 */
	public static boolean executePost_ListAccount(WebView webView,
			PayDTO paydto, Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			// getCredDataValue is read outside the try, so a null value throws to the caller
			// before anything is sent. Base64.DEFAULT adds line breaks (every 76
			// output characters and at the end); they stay inside the field.
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getOtpTxnId()).append("|")
					.append(paydto.getListTxnId()).append("|")
					.append(paydto.getCredType()).append("|")
					.append(paydto.getCredSubType()).append("|")
					.append(paydto.getCredDataCode()).append("|")
					.append(paydto.getCredDateKI()).append("|")
					.append(new String(Base64.encode(paydto
                                    .getCredDataValue().getBytes(), Base64.DEFAULT)))
					.append("|").append(paydto.getAdd1()).append("|")
					.append(paydto.getAdd2()).append("|")
					.append(paydto.getAdd3()).append("|")
					.append(paydto.getAdd4()).append("|")
					.append(paydto.getAdd5()).append("|")
					.append(paydto.getAdd6()).append("|")
					.append(paydto.getAdd7()).append("|")
					.append(paydto.getAdd8()).append("|")
					.append(paydto.getAdd9()).append("|")
					.append(paydto.getAdd10());

			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());
			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);
				// This runs inline inside the try, so any exception from postUrl is caught and
				// only printed, and the method still returns true.
				webView.postUrl(Util.URL_LISTACCOUNT_BANK,
						URLEncoder.encode(object.toString()).getBytes("UTF-8"));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Mobile-registration request to Util.URL_REG_MOB with 13 fields: mid, txnId, the OTP type,
	 * subtype, code and KI, and the Base64 OTP value. Then come the credential type, subtype, code
	 * and KI, the Base64 credential value and oldTxnId. executePost_mobRegRequest builds the same
	 * string and differs only in its URL.
	 */
	public static boolean executePost_RegMob(WebView webView,
			PayDTO paydto, Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			// Both Base64 calls use the default flags, since the literal 0 below is the value of
			// Base64.DEFAULT. So each encoded value wraps at 76 characters and ends in a newline,
			// and an OTP value "1234" becomes "MTIzNA==\n". getBytes() uses the platform default
			// charset. A null getOTPvalue or getCredDataValue throws a NullPointerException here,
			// before the try, and it reaches the caller.
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getTxnId()).append("|")
					.append(paydto.getOTPtype()).append("|")
					.append(paydto.getOTPsubtype()).append("|")
					.append(paydto.getOTPcode()).append("|")
					.append(paydto.getOTPki())
					.append("|")
					.append(new String(Base64.encode(paydto
                                    .getOTPvalue().getBytes(), Base64.DEFAULT)))
					.append("|").append(paydto.getCredType()).append("|")
					.append(paydto.getCredSubType()).append("|")
					.append(paydto.getCredDataCode()).append("|")
					.append(paydto.getCredDateKI())
					.append("|")
					.append(new String(Base64.encode(paydto
                                    .getCredDataValue().getBytes(), 0)))
					.append("|").append(paydto.getOldTxnId());
			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);
				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							webView.postUrl(Util.URL_REG_MOB,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Merchant user registration to Util.URL_MERCHANT_REG, with 25 fields. They are mid, order
	 * number and mobile number, then twelve device and app values, then add1 to add10. The device
	 * values follow this method's own order: geoCode before loc, deviceId before os, and wifiMac
	 * last.
	 */
	public static boolean executePost_RegisterUser(WebView webView,
			PayDTO paydto, Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getOrderNo()).append("|")
					.append(paydto.getMobNo()).append("|")
					.append(paydto.getGeoCode()).append("|")
					.append(paydto.getLoc()).append("|")
					.append(paydto.getIp()).append("|")
					.append(paydto.getType()).append("|")
					.append(paydto.getDeviceId()).append("|")
					.append(paydto.getOs()).append("|")
					.append(paydto.getApp()).append("|")
					.append(paydto.getCapability()).append("|")
					.append(paydto.getSimSerial()).append("|")
					.append(paydto.getUniqueId()).append("|")
					.append(paydto.getBlMac()).append("|")
					.append(paydto.getWifiMac()).append("|")
					.append(paydto.getAdd1()).append("|")
					.append(paydto.getAdd2()).append("|")
					.append(paydto.getAdd3()).append("|")
					.append(paydto.getAdd4()).append("|")
					.append(paydto.getAdd5()).append("|")
					.append(paydto.getAdd6()).append("|")
					.append(paydto.getAdd7()).append("|")
					.append(paydto.getAdd8()).append("|")
					.append(paydto.getAdd9()).append("|")
					.append(paydto.getAdd10());

			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);
				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							webView.postUrl(
									Util.URL_MERCHANT_REG,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Sends the same 13-field string as executePost_RegMob to Util.URL_REGISTER_REQUEST. Both
	 * Base64 values use flags 0, which is DEFAULT, so each keeps its trailing newline.
	 */
	public static boolean executePost_mobRegRequest(WebView webView,
			PayDTO paydto, Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getTxnId()).append("|")
					.append(paydto.getOTPtype()).append("|")
					.append(paydto.getOTPsubtype()).append("|")
					.append(paydto.getOTPcode()).append("|")
					.append(paydto.getOTPki()).append("|")
					.append(new String(Base64.encode(paydto
                                    .getOTPvalue().getBytes(), 0)))
					.append("|").append(paydto.getCredType()).append("|")
					.append(paydto.getCredSubType()).append("|")
					.append(paydto.getCredDataCode()).append("|")
					.append(paydto.getCredDateKI()).append("|")
					.append(new String(Base64.encode(paydto
                                    .getCredDataValue().getBytes(), 0)))
					.append("|").append(paydto.getOldTxnId());

			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);

				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							webView.postUrl(Util.URL_REGISTER_REQUEST,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Dispute request sent without a WebView. There is no null check, so a null paydto throws a
	 * NullPointerException at the first getter. The result is the response text from
	 * Request.makeHttpRequest, or "" if building the JSON or the request throws. Of the 16 fields,
	 * the second is the merchant key itself, and the same paydto key is passed to encmsg.
	 */
	public static String executeRaise_dispute(PayDTO paydto) {
		// The caller sees this "" on any caught failure, so a failure looks the same as an empty
		// reply.
		String response = "";
		EncUtil encUtil = new EncUtil();
		StringBuilder builder = new StringBuilder();
		builder.append(paydto.getMid()).append("|")
				.append(paydto.getMerchantKey()).append("|")
				.append(paydto.getOrderNo()).append("|")
				.append(paydto.getTrnRefNo()).append("|")
				.append(paydto.getDiputeType()).append("|")
				.append(paydto.getDisputeRemark()).append("|")
				.append(paydto.getAdd1()).append("|")
				.append(paydto.getAdd2()).append("|")
				.append(paydto.getAdd3()).append("|")
				.append(paydto.getAdd4()).append("|")
				.append(paydto.getAdd5()).append("|")
				.append(paydto.getAdd6()).append("|")
				.append(paydto.getAdd7()).append("|")
				.append(paydto.getAdd8()).append("|")
				.append(paydto.getAdd9()).append("|")
				.append(paydto.getAdd10());
		final String encMsg = encUtil.encmsg(builder.toString(),
				paydto.getMerchantKey());

		try {

			final JSONObject object = new JSONObject();
			object.put("pgMerchantId", paydto.getMid());
			object.put("requestMsg", encMsg);

			Request req = new Request();
			// The JSON text is sent as is, without the URL-encoding the WebView methods apply. The
			// "POST" method and the null third argument are simply passed on to Request.
			response = req.makeHttpRequest(Util.URL_RAISEDISPUTE, "POST",
					null, object.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Still "" here if anything in the try threw before the response was assigned.
		return response;
	}

	/**
	 * Status query built like executeRaise_dispute, with 14 fields: mid, order number,
	 * getYblTxnId, refId, then add1 to add10. It is keyed by paydto.getMerchantKey() and sent
	 * through Request to Util.URL_TRAN_STATUS. It returns the response, or "" on a caught
	 * exception, and does not check for a null paydto.
	 */
	public static String executeTxnStatusQuery(PayDTO paydto) {
		String response = "";
		EncUtil encUtil = new EncUtil();
		StringBuilder builder = new StringBuilder();
		builder.append(paydto.getMid()).append("|")
				.append(paydto.getOrderNo()).append("|")
				.append(paydto.getYblTxnId()).append("|")
				.append(paydto.getRefId()).append("|")
				.append(paydto.getAdd1()).append("|")
				.append(paydto.getAdd2()).append("|")
				.append(paydto.getAdd3()).append("|")
				.append(paydto.getAdd4()).append("|")
				.append(paydto.getAdd5()).append("|")
				.append(paydto.getAdd6()).append("|")
				.append(paydto.getAdd7()).append("|")
				.append(paydto.getAdd8()).append("|")
				.append(paydto.getAdd9()).append("|")
				.append(paydto.getAdd10());
		final String encMsg = encUtil.encmsg(builder.toString(),
				paydto.getMerchantKey());

		try {

			final JSONObject object = new JSONObject();
			object.put("pgMerchantId", paydto.getMid());
			object.put("requestMsg", encMsg);

			Request req = new Request();
			response = req.makeHttpRequest(Util.URL_TRAN_STATUS, "POST",
					null, object.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	/**
	 * MPIN request to Util.URL_SETMPIN with 25 fields: mid, order number, va, deviceId, os, loc,
	 * geoCode, ip, type, app, capability, simSerial, uniqueId, blMac, wifiMac, then add1 to add10.
	 * executePost_CollectInit and executePost_Addaccount share this exact layout and differ only
	 * in URL, so a layout change meant for all three has to be made in each.
	 */
	public static boolean executePost_SetMpin(WebView webView, PayDTO paydto,
			Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getOrderNo()).append("|")
					.append(paydto.getVa()).append("|")
					.append(paydto.getDeviceId()).append("|")
					.append(paydto.getOs()).append("|")
					.append(paydto.getLoc()).append("|")
					.append(paydto.getGeoCode()).append("|")
					.append(paydto.getIp()).append("|")
					.append(paydto.getType()).append("|")
					.append(paydto.getApp()).append("|")
					.append(paydto.getCapability()).append("|")
					.append(paydto.getSimSerial()).append("|")
					.append(paydto.getUniqueId()).append("|")
					.append(paydto.getBlMac()).append("|")
					.append(paydto.getWifiMac()).append("|")
					.append(paydto.getAdd1()).append("|")
					.append(paydto.getAdd2()).append("|")
					.append(paydto.getAdd3()).append("|")
					.append(paydto.getAdd4()).append("|")
					.append(paydto.getAdd5()).append("|")
					.append(paydto.getAdd6()).append("|")
					.append(paydto.getAdd7()).append("|")
					.append(paydto.getAdd8()).append("|")
					.append(paydto.getAdd9()).append("|")
					.append(paydto.getAdd10());

			// The key comes from Constants, unlike checkDevice, which uses the key held in paydto.
			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);

				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							webView.postUrl(Util.URL_SETMPIN,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Uses the same 25-field layout as executePost_SetMpin and posts it to Util.URL_COLLECT_INIT.
	 */
	public static boolean executePost_CollectInit(WebView webView,
			PayDTO paydto, Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getOrderNo()).append("|")
					.append(paydto.getVa()).append("|")
					.append(paydto.getDeviceId()).append("|")
					.append(paydto.getOs()).append("|")
					.append(paydto.getLoc()).append("|")
					.append(paydto.getGeoCode()).append("|")
					.append(paydto.getIp()).append("|")
					.append(paydto.getType()).append("|")
					.append(paydto.getApp()).append("|")
					.append(paydto.getCapability()).append("|")
					.append(paydto.getSimSerial()).append("|")
					.append(paydto.getUniqueId()).append("|")
					.append(paydto.getBlMac()).append("|")
					.append(paydto.getWifiMac()).append("|")
					.append(paydto.getAdd1()).append("|")
					.append(paydto.getAdd2()).append("|")
					.append(paydto.getAdd3()).append("|")
					.append(paydto.getAdd4()).append("|")
					.append(paydto.getAdd5()).append("|")
					.append(paydto.getAdd6()).append("|")
					.append(paydto.getAdd7()).append("|")
					.append(paydto.getAdd8()).append("|")
					.append(paydto.getAdd9()).append("|")
					.append(paydto.getAdd10());

			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);

				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							webView.postUrl(Util.URL_COLLECT_INIT,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Uses the same 25-field layout again and posts it to Util.URL_ADDACCOUNT.
	 */
	public static boolean executePost_Addaccount(WebView webView,
			PayDTO paydto, Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getOrderNo()).append("|")
					.append(paydto.getVa()).append("|")
					.append(paydto.getDeviceId()).append("|")
					.append(paydto.getOs()).append("|")
					.append(paydto.getLoc()).append("|")
					.append(paydto.getGeoCode()).append("|")
					.append(paydto.getIp()).append("|")
					.append(paydto.getType()).append("|")
					.append(paydto.getApp()).append("|")
					.append(paydto.getCapability()).append("|")
					.append(paydto.getSimSerial()).append("|")
					.append(paydto.getUniqueId()).append("|")
					.append(paydto.getBlMac()).append("|")
					.append(paydto.getWifiMac()).append("|")
					.append(paydto.getAdd1()).append("|")
					.append(paydto.getAdd2()).append("|")
					.append(paydto.getAdd3()).append("|")
					.append(paydto.getAdd4()).append("|")
					.append(paydto.getAdd5()).append("|")
					.append(paydto.getAdd6()).append("|")
					.append(paydto.getAdd7()).append("|")
					.append(paydto.getAdd8()).append("|")
					.append(paydto.getAdd9()).append("|")
					.append(paydto.getAdd10());

			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);

				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							webView.postUrl(Util.URL_ADDACCOUNT,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Collect submission to Util.URL_SUBMIT_COLLECT, with 32 fields. It starts with mid, trnRefNo,
	 * txnId and deviceId, then the four credential descriptors and the Base64 credential value.
	 * Seven device and app values, getNpciTrnRefNo, accId, simSerial and uniqueId follow. wifiMac
	 * comes before blMac, the reverse of the other methods, and add1 to add10 end the string.
	 */
	public static boolean executePost_SubmitCollect(WebView webView,
			PayDTO paydto, Context con) {
		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			// Flags 0 means DEFAULT, so the encoded credential ends in a newline inside its field.
			// A null getCredDataValue throws before the try.
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getTrnRefNo()).append("|")
					.append(paydto.getTxnId()).append("|")
					.append(paydto.getDeviceId()).append("|")
					.append(paydto.getCredType()).append("|")
					.append(paydto.getCredSubType()).append("|")
					.append(paydto.getCredDataCode()).append("|")
					.append(paydto.getCredDateKI()).append("|")
					.append(new String(Base64.encode(paydto
                                    .getCredDataValue().getBytes(), 0)))
					.append("|").append(paydto.getGeoCode()).append("|")
					.append(paydto.getLoc()).append("|")
					.append(paydto.getIp()).append("|")
					.append(paydto.getType()).append("|")
					.append(paydto.getOs()).append("|")
					.append(paydto.getApp()).append("|")
					.append(paydto.getCapability()).append("|")
					.append(paydto.getNpciTrnRefNo()).append("|")
					.append(paydto.getAccId()).append("|")
					.append(paydto.getSimSerial()).append("|")
					.append(paydto.getUniqueId()).append("|")
					.append(paydto.getWifiMac()).append("|")
					.append(paydto.getBlMac()).append("|")
					.append(paydto.getAdd1()).append("|")
					.append(paydto.getAdd2()).append("|")
					.append(paydto.getAdd3()).append("|")
					.append(paydto.getAdd4()).append("|")
					.append(paydto.getAdd5()).append("|")
					.append(paydto.getAdd6()).append("|")
					.append(paydto.getAdd7()).append("|")
					.append(paydto.getAdd8()).append("|")
					.append(paydto.getAdd9()).append("|")
					.append(paydto.getAdd10());

			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);
				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							webView.postUrl(Util.URL_SUBMIT_COLLECT,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Intent call that sends the same 46-field string as executePost_Register to
	 * Util.URL_INTENT_CALL instead of Util.URL_PAYMENT.
	 */
	public static boolean executePost_Intent(WebView webView,
			PayDTO paydto, Context con) {

		if (paydto != null) {
			EncUtil encUtil = new EncUtil();
			StringBuilder builder = new StringBuilder();
			builder.append(paydto.getMid()).append("|")
					.append(paydto.getApp()).append("|")
					.append(paydto.getOrderNo()).append("|")
					.append(paydto.getTxnNote()).append("|")
					.append(paydto.getAmount()).append("|")
					.append(paydto.getCurrency()).append("|")
					.append(paydto.getPaymentType()).append("|")
					.append(paydto.getTxnType()).append("|")
					.append(paydto.getMerchVA()).append("|")
					.append(paydto.getPayeeAccNo()).append("|")
					.append(paydto.getPayeeIfsc()).append("|")
					.append(paydto.getPayeeAdhar()).append("|")
					.append(paydto.getPayeeMobileNo()).append("|")
					.append(paydto.getMerchCatcode()).append("|")
					.append(paydto.getExpTime()).append("|")
					.append(paydto.getPayerAccNo()).append("|")
					.append(paydto.getPayerIfsc()).append("|")
					.append(paydto.getPayerAdhar()).append("|")
					.append(paydto.getPayerMobileNo()).append("|")
					.append(paydto.getPayerVA()).append("|")
					.append(paydto.getSubMerchId()).append("|")
					.append(paydto.getWLAccList()).append("|")
					.append(paydto.getGeoCode()).append("|")
					.append(paydto.getLoc()).append("|")
					.append(paydto.getIp()).append("|")
					.append(paydto.getType()).append("|")
					.append(paydto.getCapability()).append("|")
					.append(paydto.getOs()).append("|")
					.append(paydto.getDeviceId()).append("|")
					.append(paydto.getSimSerial()).append("|")
					.append(paydto.getUniqueId()).append("|")
					.append(paydto.getBlMac()).append("|")
					.append(paydto.getWifiMac()).append("|")
					.append(paydto.getPayeeMMID()).append("|")
					.append(paydto.getPayerMMID()).append("|")
					.append(paydto.getRefurl()).append("|")
					.append(paydto.getAdd1()).append("|")
					.append(paydto.getAdd2()).append("|")
					.append(paydto.getAdd3()).append("|")
					.append(paydto.getAdd4()).append("|")
					.append(paydto.getAdd5()).append("|")
					.append(paydto.getAdd6()).append("|")
					.append(paydto.getAdd7()).append("|")
					.append(paydto.getAdd8()).append("|")
					.append(paydto.getAdd9()).append("|")
					.append(paydto.getAdd10());

			final String encMsg = encUtil.encmsg(builder.toString(),
					Constants.getMerchantKey());

			try {

				final JSONObject object = new JSONObject();
				object.put("pgMerchantId", paydto.getMid());
				object.put("requestMsg", encMsg);
				((Activity) con).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							webView.postUrl(Util.URL_INTENT_CALL,
									URLEncoder.encode(object.toString())
											.getBytes("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This returns without waiting for the queued post, as the other WebView methods do.
		return true;
	}
}
