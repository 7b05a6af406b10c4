/*
 * Reads the music stream's current and maximum volume from the system AudioManager. Both are
 * stream index values, so a caller can form a ratio such as 7 of 15.
 */
package io.mimi.sdk.testflow.shared.volume

import android.content.Context
import android.media.AudioManager

class MediaVolumeProviderImpl(context: Context) : MediaVolumeProvider {

    companion object {
        private const val STREAM_TYPE = AudioManager.STREAM_MUSIC
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun getCurrentVolume(): Int =
        audioManager.getStreamVolume(STREAM_TYPE)

    override fun getMaxVolume(): Int =
        audioManager.getStreamMaxVolume(STREAM_TYPE)
}
