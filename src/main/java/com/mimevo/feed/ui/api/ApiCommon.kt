/*
 * Configured through chained setters, then used with execute for a form post or postMultipart for
 * a multipart body, each sent to the route of the given ApiName. Both check the connection, add
 * default params when asked, and show a loader if either this object or the callback wants one.
 * Each wraps the APICommonCallback in a Retrofit callback that reads the raw body, takes flag and
 * message from its JSON and parses the whole body into the callback's type argument. It then picks
 * onSuccess or onError by comparing the flag with successFlag. A retry calls the same method again
 * with the same inputs, and onFinish runs once at the end of each attempt.
 */
package com.mimevo.feed.ui.api

import android.app.Activity
import android.view.View
import com.google.gson.Gson
import org.json.JSONObject
import product.clicklabs.jugnoo.MyApplication
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.datastructure.ApiResponseFlags
import product.clicklabs.jugnoo.datastructure.DialogErrorType
import product.clicklabs.jugnoo.home.HomeUtil
import product.clicklabs.jugnoo.retrofit.RestClient
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Utils
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.MultipartTypedOutput
import retrofit.mime.TypedByteArray
import retrofit.mime.TypedOutput
import retrofit.mime.TypedString
import java.lang.reflect.ParameterizedType
import java.util.Collections
import java.util.IdentityHashMap

/**
 * One call to the server: posts the params to the endpoint of an ApiName, parses the answer into
 * the callback's type and calls it back by the answer's flag.
 */
class ApiCommon<T>(private val activity: Activity) {

	private var showLoader = false
	private var putDefaultParams = true
	private var retry = false
	private var showCommonErrorMessage = true
	private var successFlag = ApiResponseFlags.ACTION_COMPLETE.getOrdinal()
	/**
	 * Keyed by identity and never cleared, it records every multipart output that has already
	 * received the default parts.
	 */
	private val outputsWithDefaults: MutableSet<TypedOutput> = Collections.newSetFromMap(IdentityHashMap<TypedOutput, Boolean>())

	fun showLoader(showLoader: Boolean): ApiCommon<T> {
		this.showLoader = showLoader
		return this
	}

	fun putDefaultParams(putDefaultParams: Boolean): ApiCommon<T> {
		this.putDefaultParams = putDefaultParams
		return this
	}

	/** On a failed connection, offers to send the call again. */
	fun setRetry(retry: Boolean): ApiCommon<T> {
		this.retry = retry
		return this
	}

	fun showCommonErrorMessage(show: Boolean): ApiCommon<T> {
		this.showCommonErrorMessage = show
		return this
	}

	/** The flag that counts as success, ACTION_COMPLETE unless set. */
	fun successFlag(flag: Int): ApiCommon<T> {
		this.successFlag = flag
		return this
	}

	fun execute(params: Map<String, String?>, apiName: ApiName, apiCommonCallback: APICommonCallback<out T?>) {
		// The lambda is the retry action: it calls execute again with the caller's params, so the
		// defaults are added to a fresh copy each time.
		if (!checkConnection(apiCommonCallback) { execute(params, apiName, apiCommonCallback) }) return
		// Copied so that adding the default params leaves the caller's map unchanged.
		val map = HashMap(params)
		if (putDefaultParams) {
			HomeUtil().putDefaultParams(map)
		}
		startLoader(apiCommonCallback)
		RestClient.getApiService().callApi(apiName.getRoute(), map, responseCallback(apiCommonCallback) {
			execute(params, apiName, apiCommonCallback)
		})
	}

	fun postMultipart(output: TypedOutput, apiName: ApiName, apiCommonCallback: APICommonCallback<out T?>) {
		if (!checkConnection(apiCommonCallback) { postMultipart(output, apiName, apiCommonCallback) }) return
		// add returns false for an output already seen, so a retried postMultipart doesn't add the
		// default parts twice; outputs that aren't MultipartTypedOutput get no defaults.
		if (putDefaultParams && output is MultipartTypedOutput && outputsWithDefaults.add(output)) {
			val map = HashMap<String, String>()
			HomeUtil().putDefaultParams(map)
			map.forEach { (key, value) -> output.addPart(key, TypedString(value)) }
		}
		startLoader(apiCommonCallback)
		RestClient.getApiService().callApiMultipart(apiName.getRoute(), output, responseCallback(apiCommonCallback) {
			postMultipart(output, apiName, apiCommonCallback)
		})
	}

	private fun checkConnection(apiCommonCallback: APICommonCallback<*>, again: () -> Unit): Boolean {
		// When offline, onNotConnected can take over; otherwise the NO_NET error is shown. Either
		// way onFinish is called before returning false.
		if (MyApplication.getInstance().isOnline) return true
		if (!apiCommonCallback.onNotConnected()) {
			showConnectionError(DialogErrorType.NO_NET, apiCommonCallback, again)
		}
		apiCommonCallback.onFinish()
		return false
	}

	private fun startLoader(apiCommonCallback: APICommonCallback<*>) {
		if (showLoader || apiCommonCallback.showLoader()) {
			DialogPopup.showLoadingDialog(activity, activity.getString(R.string.loading))
		}
	}

	private fun showConnectionError(type: DialogErrorType, apiCommonCallback: APICommonCallback<*>, again: () -> Unit) {
		// With retry set, the positive button calls the stored again action and the negative one
		// calls onCancel; without retry, only a one-button message is shown, and only if
		// showCommonErrorMessage is on.
		if (retry) {
			DialogPopup.showErrorDialog(activity, type, object : Utils.AlertCallBackWithButtonsInterface {
				override fun positiveClick(view: View?) {
					again()
				}

				override fun negativeClick(view: View?) {
					apiCommonCallback.onCancel()
				}
			})
		} else if (showCommonErrorMessage) {
			DialogPopup.showOneButtonMessageDialog(activity, "", activity.getString(R.string.connection_lost_please_try_again))
		}
	}

	/** The callback's type argument says what the answer is parsed into. */
	@Suppress("UNCHECKED_CAST")
	private fun responseCallback(callback: APICommonCallback<*>, again: () -> Unit) = object : Callback<Response> {
		// Cast to Any? so the parsed data, whose type is known only at runtime, can be passed in.
		val apiCommonCallback = callback as APICommonCallback<Any?>

		override fun success(t: Response?, response: Response) {
			DialogPopup.dismissProgressDialog()
			try {
				// The body is read as a TypedByteArray; any other body type, or text that isn't
				// JSON, throws and goes to the catch below.
				val body = String((response.body as TypedByteArray).bytes)
				apiCommonCallback.onRawResponse(body)
				val jObj = JSONObject(body)
				// A body with no flag counts as ACTION_FAILED, and the message falls back to error
				// and then to an empty string; for example, {"error":"x"} gives flag ACTION_FAILED
				// and message x.
				val flag = jObj.optInt("flag", ApiResponseFlags.ACTION_FAILED.getOrdinal())
				val message = jObj.optString("message", jObj.optString("error", ""))
				// The type comes from the direct generic superclass of the callback's class, so
				// the callback must be a subclass that names a concrete type, e.g. object :
				// APICommonCallback<ContactResponseModel>(); otherwise the cast throws into the
				// catch.
				val type = (apiCommonCallback.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
				val data: Any? = Gson().fromJson(body, type)
				// Any flag other than successFlag goes to onError, and the common message is shown
				// only when onError returns false.
				if (flag == successFlag) {
					apiCommonCallback.onSuccess(data, message, flag)
				} else if (!apiCommonCallback.onError(data, message, flag) && showCommonErrorMessage) {
					DialogPopup.showOneButtonMessageDialog(activity, "", message)
				}
			} catch (e: Exception) {
				// Exceptions thrown while parsing, or by onSuccess or onError, are treated as a
				// SERVER_ERROR unless onException returns true.
				e.printStackTrace()
				if (!apiCommonCallback.onException(e)) {
					showConnectionError(DialogErrorType.SERVER_ERROR, apiCommonCallback, again)
				}
			}
			// Runs after either the flag branch or the catch, so onFinish follows the handler in
			// every success case.
			apiCommonCallback.onFinish()
		}

		override fun failure(error: RetrofitError) {
			DialogPopup.dismissProgressDialog()
			// A RetrofitError goes to onFailure first; if that returns false, CONNECTION_LOST gets
			// the retry dialog or the common message.
			if (!apiCommonCallback.onFailure(error)) {
				showConnectionError(DialogErrorType.CONNECTION_LOST, apiCommonCallback, again)
			}
			apiCommonCallback.onFinish()
		}
	}
}
