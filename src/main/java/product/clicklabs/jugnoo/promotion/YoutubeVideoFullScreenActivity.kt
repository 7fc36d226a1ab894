/*
 * Shows one video full screen in a WebView. newIntent stores the id under the "VIDEO_ID" extra,
 * and onCreate reads that same key back to fill an HTML template from resources, then loads the
 * result as the page.
 */
package product.clicklabs.jugnoo.promotion

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.webkit.WebView
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Utils

/** Plays a partner video, by its id, over the whole screen. */
class YoutubeVideoFullScreenActivity : Activity() {

    companion object {
        /**
         * The extra key here must match the one onCreate reads. A null id is stored as it is.
         */
        fun newIntent(context: Context, videoId: String?): Intent =
            Intent(context, YoutubeVideoFullScreenActivity::class.java).putExtra("VIDEO_ID", videoId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hides the status bar for this window only.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val webView = WebView(this)
        setContentView(webView)
        // Setup runs before loadData, so the page loads with whatever settings Utils.setupWebView
        // applies.
        Utils.setupWebView(webView)
        // Embed page template filled with the video id
        webView.loadData(getString(R.string.youtube_embed_html, intent.getStringExtra("VIDEO_ID")), "text/html", "utf-8")
    }
}
