package com.ralbenor.nstream.device.playlists

import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Acknowledgement

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

import timber.log.Timber

internal class DeletePlaylistCallback<T>(private val continuation: CancellableContinuation<Acknowledgement<DevicePlaylists.Failure>>) : LeoRootObject.OnResult<Boolean> {
    override fun result(value: Boolean?, error: Throwable?) {
        if (error != null) {
            Timber.e("Failed to delete playlist")
        }
        // The outcome follows value, not error. Any non-null value, true or false, resumes with
        // Success, and the error is only logged.
        if (value != null) {
            continuation.resume(Acknowledgement.Success)
        } else {
            continuation.resume(Acknowledgement.Failure(DevicePlaylists.Failure.UNKNOWN, error!!.localizedMessage))
        }
    }
}
