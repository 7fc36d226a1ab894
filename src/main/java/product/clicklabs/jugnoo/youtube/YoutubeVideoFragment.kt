/*
 * Wraps the YouTube player fragment so a host can cue one video and optionally loop it. onCreate
 * starts player initialization with an API key. cueVideo stores the id and cues it at once if a
 * player exists; otherwise onInitializationSuccess cues the stored id later. A state listener
 * plays each video as soon as it loads, and when repeatCount is 1 it cues the video again after
 * the end. That new cue loads and plays again, which gives an endless loop. onDestroy releases the
 * player.
 */
package product.clicklabs.jugnoo.youtube

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerFragment

import product.clicklabs.jugnoo.R
import product.clicklabs.jugnoo.utils.Prefs

class YoutubeVideoFragment : YouTubePlayerFragment(), YouTubePlayer.OnInitializedListener {
    companion object

    private var player: YouTubePlayer? = null
    private var videoId: String? = null
    private var repeatCount = 0
    private var fullScreenRequired = false
    private val views = mutableMapOf<Int, View>()

    /***
     * Youtube Player Callback
     */

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        youtubePlayer: YouTubePlayer,
        wasRestored: Boolean
    ) {
        player = youtubePlayer

        // A restored player already holds its earlier video, so only a fresh player is cued. The
        // listener below is attached in both cases.
        if (!wasRestored && videoId != null) {
            youtubePlayer.cueVideo(videoId!!)
            if (!fullScreenRequired)
                youtubePlayer.setFullscreen(false)
        }
            youtubePlayer.setPlayerStateChangeListener(object :
                YouTubePlayer.PlayerStateChangeListener {
                override fun onLoading() {}

                override fun onLoaded(videoId: String?) {
                    // The videoId here is the loaded id passed to the callback, not the fragment's
                    // field.
                    if (player != null && !TextUtils.isEmpty(videoId)) {
                        player?.play()
                    }
                }

                override fun onAdStarted() {}

                override fun onVideoStarted() {}

                override fun onVideoEnded() {
                    // Only a value of exactly 1 loops; 0, 2 or any other value lets the video
                    // stop. The re-cue goes through onLoaded, which plays it again.
                    if (repeatCount == 1) {
                        // Cue the same video again shortly after it ends
                        view?.postDelayed({
                            // Here videoId is the fragment's field, checked again because the
                            // delay runs after the callback.
                            if (player != null && !TextUtils.isEmpty(videoId)) {
                                player?.cueVideo(videoId)
                            }
                        }, 500)
                    }
                }

                override fun onError(errorReason: YouTubePlayer.ErrorReason?) {}
            })
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        result: YouTubeInitializationResult
    ) {
        player = null
    }


    /***
     * Custom Logic
     */

    fun cueVideo(videoId: String?, repeatCount: Int, fullScreenRequired: Boolean = false) {
        // A null id or the current id is ignored, including any new repeatCount or fullscreen
        // flag. Before initialization, the stored values wait for onInitializationSuccess.
        if (videoId != null && videoId != this.videoId) {
            this.videoId = videoId
            this.repeatCount = repeatCount
            this.fullScreenRequired = fullScreenRequired
            player?.cueVideo(this.videoId)
            if (!fullScreenRequired)
                player?.setFullscreen(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no key is stored in Prefs, the key from the string resource is used.
        initialize(
            Prefs.with(activity).getString("customer_youtube_api_key", getString(R.string.google_places_api)),
            this
        )
    }

    override fun onDestroy() {
        // The player is released before the fragment is torn down.
        player?.release()
        super.onDestroy()
    }

    fun clearViews() {
        views.clear()
    }

    @JvmName("getYoutubePlayer") // the private property player holds the JVM name getPlayer
    fun getPlayer(): YouTubePlayer? {
        return player
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
