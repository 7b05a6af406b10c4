/*
 * Connection state of legacy browsing: Connecting and Connected are singletons, while Disconnected
 * carries a Reason explaining why.
 */
package com.prirador.domain.entities.legacybrowse

sealed class LegacyBrowseState {
    enum class Reason { Empty, Unreadable, UnreadableHub }

    object Connecting : LegacyBrowseState()
    object Connected : LegacyBrowseState()
    data class Disconnected(val reason: Reason) : LegacyBrowseState()
}
