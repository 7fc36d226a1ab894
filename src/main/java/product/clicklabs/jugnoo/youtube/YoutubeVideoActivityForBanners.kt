/*
 * Shows a YouTube banner video with a title, a message and an optional action button. It is set up
 * from a direct VIDEO_ID, from a VIDEO_URL with a skip flag as built by createIntent, or from a
 * VIDEO_PUSH_DATA JSON string. Any other launch, unreadable JSON, or push data without a usable
 * video id finishes before the layout is inflated. Skipping stores a per-video watched flag that
 * the push path checks for one-time videos, and the action button returns a deep index to the
 * caller as the activity result. A broadcast receiver closes the screen when
 * ACTION_NEW_REQUEST_ARRIVED arrives.
 */
package product.clicklabs.jugnoo.youtube

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.mimevo.utils.disappear
import com.mimevo.utils.gone
import com.mimevo.utils.visible
import kotlinx.android.synthetic.main.activity_youtube_player_for_banners.*
import org.json.JSONObject
import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Fonts
import product.clicklabs.jugnoo.utils.Prefs
import product.clicklabs.jugnoo.utils.Utils

class YoutubeVideoActivityForBanners : Activity() {

    private var videoId : String? = null
    /**
     * Defaults to true, so a VIDEO_ID launch shows the close icon and the skip link.
     */
    private var skipApplicable = true
    /**
     * Zero means there is no deep index; only positive values are returned by onButtonClicked.
     */
    private var deepIndex = 0
    private lateinit var broadcastReceiver: BroadcastReceiver
    private var bannerTitle = ""
    private var bannerMessage = ""
    private var buttonText = ""

    /**
     * These fields are static, so they outlive the activity. Only the push path reads them,
     * and it sets them on every launch.
     */
    companion object {
        private var cancellable = false
        private var oneTime = false

        @JvmStatic
        fun createIntent(
            context: Context,
            videoUrl: String,
            skipApplicable: Boolean,
            bannerTitle: String
        ) = Intent(context, YoutubeVideoActivityForBanners::class.java)
            .putExtra("VIDEO_URL", videoUrl)
            .putExtra("IS_SKIP_APPLICABLE", skipApplicable)
            .putExtra("title", bannerTitle)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created before any early exit, so onDestroy always has a receiver object to unregister.
        broadcastReceiver =  object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                    // The receiver unregisters itself here, so onDestroy must cope with it already
                    // being gone.
                    unregisterReceiver(this)
                    finish()
            }
        }
        if (intent.hasExtra("VIDEO_ID")){
            videoId = intent.getStringExtra("VIDEO_ID")
        } else if (intent.hasExtra("VIDEO_URL") && intent.hasExtra("IS_SKIP_APPLICABLE")){
            skipApplicable = intent.getBooleanExtra("IS_SKIP_APPLICABLE", false)
            videoId = Utils.getVideoId(intent.getStringExtra("VIDEO_URL"))
            bannerTitle = intent.getStringExtra("title")?: resources.getString(R.string.app_name)
        } else if (intent.hasExtra("VIDEO_PUSH_DATA")){
            if (!intent.getStringExtra("VIDEO_PUSH_DATA").isNullOrEmpty()){
                try {
                    JSONObject(intent.getStringExtra("VIDEO_PUSH_DATA")!!).run {
                        bannerTitle = optString("title", resources.getString(R.string.app_name))
                        bannerMessage = optString("message", "")
                        // Only the integer 1 counts as true; a missing key or any other value
                        // gives false. Cancellable also decides whether skipping is offered.
                        cancellable = optInt("cancellable", 0)==1
                        skipApplicable = cancellable
                        oneTime = optInt("one_time", 0)==1
                        buttonText = optString("button_text", "")
                        deepIndex = optInt("deepindex", 0)
                        var pictureUrl = optString("picture", "")
                        // Falls back to the image key when picture is missing or empty.
                        if (pictureUrl.equals("", true)){
                            pictureUrl = optString("image", "")
                        }

                        Prefs.with(this@YoutubeVideoActivityForBanners).save("youtube_video_content", "")
                        videoId = Utils.getVideoId(pictureUrl)

                        if (TextUtils.isEmpty(videoId)){
                            finish()
                            return
                        }
                        // Example: for id abc with one_time set to 1, a stored abc_watched of 1
                        // from an earlier skip closes the screen at once.
                        if(oneTime && Prefs.with(this@YoutubeVideoActivityForBanners).getInt(videoId + "_watched", 0) == 1){
                            finish()
                            return
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while parsing, such as malformed JSON, closes the screen
                    // without showing it.
                    e.printStackTrace()
                    finish()
                    return
                }
            } else {
                finish();
                return
            }
        } else {
            // Each early exit returns before setContentView, because the view code below depends
            // on the inflated layout.
            finish();
            return
        }

        setContentView(R.layout.activity_youtube_player_for_banners)

        Utils.setupWebView(youtube_view)
        // Embed page template filled with the video id
        youtube_view.loadData(getString(R.string.youtube_embed_html, videoId), "text/html", "utf-8")

        tvSkip.setOnClickListener { onSkipClicked(it) }

        if (!skipApplicable){
            ivClose.gone()
            tvSkip.disappear()
        } else{
            ivClose.visible()
        }
        val content = SpannableString(tvSkip.text)
        content.setSpan(UnderlineSpan(), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        applyFonts()

        tvSkip.text = content
        tvTitle.text = bannerTitle
        tvSubtitle.text = bannerMessage
        tvSubtitle.setMovementMethod(ScrollingMovementMethod())

        if (buttonText.isEmpty()){
            btnNavigation.visibility = View.GONE
        } else {
            btnNavigation.text = buttonText
        }

        if (deepIndex == 0 && buttonText.isNotEmpty()){
            btnNavigation.visible()
        }

        if (bannerMessage.isEmpty()){
            tvSubtitle.visible()
        }

        btnNavigation.setOnClickListener { onButtonClicked(it) }
        ivClose.setOnClickListener { onCloseClicked(it) }
        rlYoutube.setOnClickListener { onBannerClicked(it) }
        clVideo.setOnClickListener { onVideoClicked(it) }
        // Registered last, so early exits never register it; RECEIVER_NOT_EXPORTED limits delivery
        // to broadcasts from this app.
        ContextCompat.registerReceiver(this, broadcastReceiver, IntentFilter("ACTION_NEW_REQUEST_ARRIVED"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    private fun onVideoClicked(view: View) {

    }

    override fun onDestroy() {
        try {
            // Throws IllegalArgumentException when the receiver is not registered, as after
            // onReceive or an early exit; that case is ignored.
            unregisterReceiver(broadcastReceiver)
        } catch (e: IllegalArgumentException) {

        }
        super.onDestroy()
    }

    private fun applyFonts() {
        tvSkip.typeface = Fonts.robotoRegular
        tvTitle.typeface = Fonts.robotoRegular
        tvSubtitle.typeface = Fonts.robotoRegular
    }

    private fun onSkipClicked(view: View) {
        if (skipApplicable){
            // The videoId + "_watched" key is set only when skipping is offered, and the one-time
            // check reads it on later pushes.
            Prefs.with(this).save(videoId+ "_watched", 1)
        }
        finish()
    }

    private fun onButtonClicked(view: View) {
        if (deepIndex > 0){
            val data = Intent().putExtra(
                "deepindex",
                deepIndex
            )
            // -1 is Activity.RESULT_OK; when deepIndex is 0, no result is set before finishing.
            setResult(-1, data)
        }
        finish()
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onBannerClicked(view: View) {
        finish()
    }

}
