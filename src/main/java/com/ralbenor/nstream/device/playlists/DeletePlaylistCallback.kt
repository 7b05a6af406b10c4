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
        // The outcome follows both value and error. Only a true value with no error resumes with
        // Success; anything else resumes with Failure.
        if (value == true && error == null) {
            continuation.resume(Acknowledgement.Success)
        } else {
            continuation.resume(Acknowledgement.Failure(DevicePlaylists.Failure.UNKNOWN, error?.localizedMessage ?: "Failed to delete playlist"))
        }
    }
}
