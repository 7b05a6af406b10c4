/*
 * Feeds the owner's login credentials flow into a LoginStateCollector; observe suspends for as
 * long as collection runs.
 */
package com.ralbenor.model.favourites.implementation.favourites

internal class LoginObserver(
    private val owner: QobuzFavourites,
) {

    suspend fun observe() {
        owner.qobuzLogin.observeCredentials.collect(LoginStateCollector(owner))
    }
}
