/*
 * Turns a callback result into an Acknowledgement that resumes a suspended coroutine.
 */
package com.ralbenor.nstream.device.playlists

import com.ralbenor.leo.LeoRootObject
import com.ralbenor.naimproduct.model.DevicePlaylists
import com.ralbenor.types.Acknowledgement

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class AddTracksCallback<T>(private val continuation: CancellableContinuation<Acknowledgement<DevicePlaylists.Failure>>) : LeoRootObject.OnResult<Boolean> {
    override fun result(b: Boolean?, error: Throwable?) {
        if (error == null) {
            // Only error decides the outcome: a false or null Boolean with no error still resumes
            // with Success.
            continuation.resume(Acknowledgement.Success)
        } else {
            // Any error maps to UNKNOWN.
            continuation.resume(Acknowledgement.Failure(DevicePlaylists.Failure.UNKNOWN, ""))
        }
    }
}
