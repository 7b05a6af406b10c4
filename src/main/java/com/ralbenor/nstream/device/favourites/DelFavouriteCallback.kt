/*
 * Turns a Tidal call-completion callback into a suspended Boolean result: an error is logged as a
 * warning and resumes with false, otherwise true.
 */
package com.ralbenor.nstream.device.favourites

import com.ralbenor.tidal.TidalAPI
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

private class DelFavouriteCallback<T : Any>(private val continuation: Continuation<Boolean>) : TidalAPI.CallCompletionHandler<T> {
    override fun onTidalAPICallComplete(e: Throwable?, o: T?) {
        if (e != null)
            Timber.w(e.localizedMessage)
        continuation.resume(e == null)
    }
}
