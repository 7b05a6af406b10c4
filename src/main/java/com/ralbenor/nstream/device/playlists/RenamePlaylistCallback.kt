/*
 * Turns the callback-style rename result into a coroutine result by resuming the suspended
 * continuation from result.
 */
package com.ralbenor.nstream.device.playlists

import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Acknowledgement

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class RenamePlaylistCallback<T>(
    private val continuation: CancellableContinuation<Acknowledgement<DevicePlaylists.Failure>>
) : LeoRootObject.OnResult<Boolean> {
    override fun result(b: Boolean?, e: Throwable?) {
        // Success depends only on the error being null, and the Boolean value is ignored; any
        // error maps to UNKNOWN with an empty message.
        if (e == null) {
            continuation.resume(Acknowledgement.Success)
        } else {
            continuation.resume(
                Acknowledgement.Failure(
                    DevicePlaylists.Failure.UNKNOWN,
                    ""
                )
            )
        }
    }
}
