/*
 * Resumes a plain, non-cancellable Continuation with Success or an UNKNOWN Failure from a Boolean
 * result callback.
 */
package com.ralbenor.nstream.device.playlists

import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Acknowledgement

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class MovePlaylistTrackCallback<T>(private val continuation: Continuation<Acknowledgement<DevicePlaylists.Failure>>) : LeoRootObject.OnResult<Boolean> {
    override fun result(b: Boolean?, error: Throwable?) {
        // Only error is checked, so a null or false Boolean with no error still counts as Success.
        if (error == null) {
            continuation.resume(Acknowledgement.Success)
        } else {
            continuation.resume(Acknowledgement.Failure(DevicePlaylists.Failure.UNKNOWN, ""))
        }
    }
}
