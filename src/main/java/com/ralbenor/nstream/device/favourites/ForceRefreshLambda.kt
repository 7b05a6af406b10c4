/*
 * Refreshes favourites from four sources at once by starting one async update per source type on
 * the caller's scope.
 */
package com.ralbenor.nstream.device.favourites

import com.prirador.domain.entities.media.SourceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ForceRefreshLambda(private val impl: FavouritesImpl) {

    operator fun invoke(coroutineScope: CoroutineScope): Deferred<Unit> {
        coroutineScope.async {
            impl.updateBySource(SourceType.NAIM)
        }

        coroutineScope.async {
            impl.updateBySource(SourceType.TIDAL)
        }

        coroutineScope.async {
            impl.updateBySource(SourceType.QOBUZ)
        }

        // Only this UPNP update's Deferred is returned, so awaiting it does not wait for the other
        // three.
        return coroutineScope.async {
            impl.updateBySource(SourceType.UPNP)
        }
    }
}
