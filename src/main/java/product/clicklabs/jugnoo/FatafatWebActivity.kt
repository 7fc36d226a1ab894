/*
 * Fills the screen with a WebView that runs JavaScript and loads the address the starting intent
 * carries under "url". createIntent builds that intent with the same private key, which outside
 * code cannot name directly.
 */
package product.clicklabs.jugnoo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** Shows the web page of the city's Fatafat service. */
class FatafatWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps the links the page follows inside this WebView rather than
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    companion object {
        private const val EXTRA_URL = "url"

        /**
         * A null url is stored as is and read back as null, so onCreate then uses the elvis
         * default.
         */
        fun createIntent(context: Context, url: String?): Intent =
            Intent(context, FatafatWebActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
