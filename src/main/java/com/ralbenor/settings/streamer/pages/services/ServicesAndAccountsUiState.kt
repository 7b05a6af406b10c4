/*
 * Immutable state holder whose defaults describe a loading state, with every Ussi value null and
 * no account status set.
 */
package com.ralbenor.settings.streamer.pages.services

data class ServicesAndAccountsUiState(
    val isLoading: Boolean = true,
    val googleCastUssi: String? = null,
    val tidalUssi: String? = null,
    val qobuzUssi: String? = null,
    val spotifyUssi: String? = null,
    // Account status
    val tidalLoggedIn: Boolean = false,
    val qobuzUsername: String? = null,
    val spotifyLoggedIn: Boolean = false
)
