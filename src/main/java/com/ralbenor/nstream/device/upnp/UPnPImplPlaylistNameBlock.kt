package com.ralbenor.nstream.device.upnp

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

// Suspends until the stored callback is invoked with the chosen playlist name.
internal suspend fun UPnPImpl.suspendPlaylistName(
    playlistNamed: Ref.ObjectRef<((String) -> Unit)?>
): String {
    // The stored callback replaces any earlier one, and a call made after cancellation is ignored.
    return suspendCancellableCoroutine { cont: CancellableContinuation<String> ->
        playlistNamed.element = UPnPImplPlaylistNameCallback(cont)
    }
}
