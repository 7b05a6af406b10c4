/*
 * Resumes a suspended coroutine with a playlist name when it is invoked as a (String) -> Unit
 * callback.
 */
package com.ralbenor.nstream.device.upnp

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UPnPImplPlaylistNameCallback(
    private val continuation: CancellableContinuation<String>
) : (String) -> Unit {
    override fun invoke(name: String) {
        continuation.resume(name)
    }
}
