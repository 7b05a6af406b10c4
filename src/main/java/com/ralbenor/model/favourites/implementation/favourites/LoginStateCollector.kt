/*
 * Reacts to each login state from the credentials flow: true starts a full favourites update for
 * the login id, and false clears the login flag and the last update time.
 */
package com.ralbenor.model.favourites.implementation.favourites

import kotlinx.coroutines.flow.FlowCollector

internal class LoginStateCollector(
    private val owner: QobuzFavourites,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            // compareAndSet lets only the first true after a false start an update, so repeated
            // true values do nothing.
            if (owner.isLoggedIn.compareAndSet(false, true)) {
                owner.update(owner.qobuzLogin.id, FavouriteType.ALL)
            }
        } else {
            owner.isLoggedIn.set(false)
            owner.lastUpdate = null
        }
    }
}
