/*
 * Shows a YouTube video in a WebView by filling an embed HTML template with a video id. The id
 * comes either straight from the VIDEO_ID extra or is parsed from VIDEO_URL, which is the form
 * createIntent builds. Only the URL path reads the skip flag and the title, so a VIDEO_ID launch
 * hides the skip link and leaves the label empty. The skip link and the close icon both go through
 * skipTutorial.
 */
package product.clicklabs.jugnoo.youtube

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.View
import kotlinx.android.synthetic.main.activity_youtube_player.*
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class YoutubeVideoActivity : Activity() {

    private var videoId: String? = null
    private var skipApplicable: Boolean = false
    private var title : String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // VIDEO_ID wins when both extras are present.
        if (intent.hasExtra("VIDEO_ID")){
            videoId = intent.getStringExtra("VIDEO_ID")
        } else if (intent.hasExtra("VIDEO_URL")){
            videoId = Utils.getVideoId(intent.getStringExtra("VIDEO_URL"))
            skipApplicable = intent.getBooleanExtra("IS_SKIP_APPLICABLE", false)
            title = intent.getStringExtra("title")
        }

        setContentView(R.layout.activity_youtube_player)

        Utils.setupWebView(youtube_view)
        // Embed page template filled with the video id
        youtube_view.loadData(getString(R.string.youtube_embed_html, videoId), "text/html", "utf-8")

        if (skipApplicable){
            tvSkip.setOnClickListener { skipTutorial() }
            val content = SpannableString(tvSkip.text)
            // Underlines the whole current label, from index 0 to its length.
            content.setSpan(UnderlineSpan(), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvSkip.text = content
        } else {
            tvSkip.visibility = View.GONE
        }

        tvVideoLabel.typeface = Fonts.getRegularTypeface(this)
        tvVideoLabel.text = title

        ivVideoClose.setOnClickListener { skipTutorial() }
    }

    /**
     * Records that the tutorial was dismissed before finishing, whether by skipping or by closing.
     */
    fun skipTutorial(){
        Prefs.with(this).save("sp_youtube_tutorial_skipped", true)
        finish()
    }

    companion object {
        fun createIntent(
            context: Context,
            videoUrl: String,
            isSkipApplicable: Boolean,
            title : String
        ) : Intent {
            return Intent(context, YoutubeVideoActivity::class.java)
                .putExtra("VIDEO_URL", videoUrl)
                .putExtra("IS_SKIP_APPLICABLE", isSkipApplicable)
                .putExtra("title", title)
        }
    }
}
