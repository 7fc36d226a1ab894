/*
 * Opens the URL from the "url_to_open" extra in a WebView for connecting a Stripe account, then
 * finishes with RESULT_OK or RESULT_CANCELED. The result depends on whether navigation reaches a
 * URL containing "/static/success" or "/static/failure". onCreate clears cookies, sets up the view
 * and installs StripeWebViewClient before loading. That client shows a loading box while pages
 * under the start URL load, removes it on finish or error, and uses its resultDialogShown flag so
 * only one result dialog appears.
 */
package product.clicklabs.jugnoo.stripe.connect

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.DialogPopup
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Log
import product.clicklabs.jugnoo.utils.Utils

class StripeConnectActivity: AppCompatActivity() {

    private var url: String? = null
    private var webView: WebView? = null
    private var webViewClient: StripeWebViewClient? = null

    /**
     * Both the system back key and the toolbar arrow come here; they step back through web history
     * first and leave only when none is left.
     */
    override fun onBackPressed() {
        if (webView != null) {
            if (webView!!.canGoBack()) {
                webView!!.goBack()
                return
            }
        }
        webView?.destroy()
        super.onBackPressed()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without the extra the activity finishes before any layout is set, and the return skips
        // the rest of onCreate.
        if(intent.extras == null || !this.intent.hasExtra("url_to_open")) {
            finish()
            return
        }
        url = intent.getStringExtra("url_to_open")
        // Runs before the first load, so the page starts with no stored cookies.
        clearCookies()
        setContentView(R.layout.activity_stripe_connect)

        this.webView = findViewById(R.id.webView)

        Utils.setupWebView(webView)

        webViewClient = StripeWebViewClient()
        webView!!.setWebViewClient(webViewClient!!)
        webView!!.loadUrl(url!!)

        findViewById<ImageView>(R.id.ivBackStripe).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.tvTitleStripe).setText(R.string.stripe_payment_method)
        findViewById<TextView>(R.id.tvTitleStripe).setTypeface(Fonts.getRegularTypeface(this@StripeConnectActivity))
    }

    private inner class StripeWebViewClient : WebViewClient() {
        /**
         * Once a result URL has been seen, handleUrl ignores every later URL, so setResult and
         * finish happen at most once.
         */
        private var resultDialogShown = false

        override fun onReceivedHttpError(view: WebView, webResourceRequest: WebResourceRequest, webResourceResponse: WebResourceResponse) {
            super.onReceivedHttpError(view, webResourceRequest, webResourceResponse)
            if (DialogPopup.isProgressDialogShowingSafe()) {
                DialogPopup.dismissProgressDialog()
            }
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            if (DialogPopup.isProgressDialogShowingSafe()) {
                DialogPopup.dismissProgressDialog()
            }
        }

        /**
         * Returning false lets the WebView load every URL itself; handleUrl only watches for
         * result URLs. This String overload serves devices below API 24, and the
         * WebResourceRequest overload serves API 24 and above.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            handleUrl(view, url)
            return false
        }

        @TargetApi(24)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url: String = request.url.toString()
            handleUrl(view, url)
            return false
        }

        private fun handleUrl(view: WebView?, url: String){
            if (view == null || this@StripeConnectActivity.isFinishing || resultDialogShown) {
                return
            }
            if (url.contains("/static/success")){
                resultDialogShown = true
                // The result is set and the activity finishes only when the user taps the dialog
                // button, not when the URL arrives.
                DialogPopup.showOneButtonDialogWithListener(this@StripeConnectActivity, "", getString(R.string.stripe_account_connected_successfully), View.OnClickListener {
                    this@StripeConnectActivity.setResult(Activity.RESULT_OK, Intent())
                    this@StripeConnectActivity.finish()
                })
            } else if (url.contains("/static/failure")){
                resultDialogShown = true
                DialogPopup.showOneButtonDialogWithListener(this@StripeConnectActivity, "", getString(R.string.something_went_wrong), View.OnClickListener {
                    this@StripeConnectActivity.setResult(Activity.RESULT_CANCELED, Intent())
                    this@StripeConnectActivity.finish()
                })
            }
        }

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            // url was set in onCreate before this client was installed. Any URL that does not
            // contain the start URL goes to handleUrl, so result pages are caught even when
            // shouldOverrideUrlLoading is not called for them.
            if (url.contains(this@StripeConnectActivity.url!!)) {
                DialogPopup.showLoadingBox(this@StripeConnectActivity, this@StripeConnectActivity.getString(R.string.loading_please_wait))
            } else {
                handleUrl(view, url)
            }
        }

        override fun onReceivedHttpAuthRequest(view: WebView, httpAuthHandler: HttpAuthHandler, host: String, realm: String) {
            // Only logs the host; no credentials are supplied here.
            Log.info(TAG, host)
        }

        override fun onReceivedSslError(view: WebView, sslErrorHandler: SslErrorHandler, sslError: SslError) {
            super.onReceivedSslError(view, sslErrorHandler, sslError)
            if (DialogPopup.isProgressDialogShowingSafe()) {
                DialogPopup.dismissProgressDialog()
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            if (DialogPopup.isProgressDialogShowingSafe()) {
                DialogPopup.dismissProgressDialog()
            }
        }
    }

    companion object {
        private val TAG = StripeConnectActivity::class.java.name

        private fun clearCookies(){
            // Removes every cookie in the app's shared WebView cookie store, not only those from
            // the Stripe pages.
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
        }
    }
}
