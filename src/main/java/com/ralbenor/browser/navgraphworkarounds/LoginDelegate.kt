/*
 * Implements Login by forwarding every member to two Koin-injected login entities.
 */
package com.ralbenor.browser.navgraphworkarounds

import com.prirador.domain.entities.QobuzLogin
import com.prirador.domain.entities.TidalLogin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Default implementation for [Login].
 */
internal class LoginDelegate : Login, KoinComponent {

    private val qobuzLogin: QobuzLogin by inject()
    private val tidalLogin: TidalLogin by inject()

    /**
     * Reading qobuzLogin here, and tidalLogin on the next line, resolves both lazy injections at
     * construction, so both must be registered in Koin before this class is created.
     */
    override val hasQobuzCredentials = qobuzLogin.observeCredentials
    override val tidalAuthFailure = tidalLogin.observeAuthFailure
    override fun logoutOfQobuz() = qobuzLogin.logout()
    override fun hasQobuzCredentials(): Boolean = qobuzLogin.hasCredentials
}
