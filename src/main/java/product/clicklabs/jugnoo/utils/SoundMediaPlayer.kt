package product.clicklabs.jugnoo.utils

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

/** Plays a short sound from a raw resource. */
object SoundMediaPlayer {

    private var player: MediaPlayer? = null

    /** Plays the sound the given number of times, or over and over while looping. */
    fun play(context: Context, @RawRes sound: Int, times: Int, looping: Boolean) {
        stop()
        val mediaPlayer = MediaPlayer.create(context, sound) ?: return
        var remaining = times
        mediaPlayer.isLooping = looping
        mediaPlayer.setOnCompletionListener {
            remaining--
            if (remaining > 0) it.start() else stop()
        }
        player = mediaPlayer
        mediaPlayer.start()
    }

    private fun stop() {
        player?.release()
        player = null
    }
}
