/*
 * Wraps an ExoPlayer instance to play files from the app's assets folder and reports playback end
 * and errors through two optional callbacks. playAsset builds an asset URI source, prepares the
 * player and starts playback once it is ready, and setRepeat makes the current item loop. A
 * listener attached at construction forwards STATE_ENDED to onMediaEnded and forwards player
 * errors, unwrapped to their innermost cause, to onError. stop also fires onMediaEnded, so callers
 * get an end signal whether playback finished or was stopped. After release the underlying player
 * cannot be used again.
 */
package io.mimi.sdk.profile.personalized.media

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

internal class MimiPlayer(context: Context) {

    private val dataSourceFactory = DefaultDataSourceFactory(context)
    internal var onMediaEnded: (() -> Unit)? = null
    internal var onError: ((Exception) -> Unit)? = null
    /**
     * The listener is registered once here and reads onMediaEnded and onError when each event
     * arrives, so callbacks assigned later still take effect.
     */
    private val mediaPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(context).build().apply {
        addListener(MediaPlayerEventListener())
    }

    internal fun release() {
        mediaPlayer.stop();
        mediaPlayer.release()
    }

    /**
     * Invokes onMediaEnded directly because stopping moves the player to STATE_IDLE, not
     * STATE_ENDED, so the listener would not report it.
     */
    internal fun stop() {
        mediaPlayer.stop()
        onMediaEnded?.invoke()
    }

    /**
     * Follows the cause chain to its deepest exception; for example, a PlaybackException wrapping
     * an IOException yields the IOException. tailrec turns the recursion into a loop.
     */
    private tailrec fun getException(error: Exception): Exception {
        return if (error.cause != null) {
            getException(error.cause as Exception)
        } else {
            error
        }
    }

    private fun prepareAsset(assetFilePath: String) {
        val assetPath = Uri.parse("asset:///$assetFilePath")
        val mediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(assetPath))
        // Passing true resets the position, so each newly set asset starts from its beginning.
        mediaPlayer.setMediaSource(mediaSource, true)
        mediaPlayer.prepare()
    }

    internal fun playWhenReady() {
        mediaPlayer.playWhenReady = true
    }

    internal fun setRepeat() {
        mediaPlayer.repeatMode = Player.REPEAT_MODE_ONE
    }

    internal fun playAsset(assetFilePath: String) {
        prepareAsset(assetFilePath)
        mediaPlayer.prepare()
        mediaPlayer.playWhenReady = true
    }

    private inner class MediaPlayerEventListener : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            when (state) {
                Player.STATE_ENDED -> {
                    onMediaEnded?.invoke()
                }
                else -> super.onPlaybackStateChanged(state)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // When onError is null, the Elvis branch hands the error to the default listener
            // implementation instead.
            onError?.invoke(getException(error))
                ?: super.onPlayerError(error)
        }
    }
}
