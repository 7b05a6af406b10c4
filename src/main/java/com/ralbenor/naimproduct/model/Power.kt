/*
 * Declares power control through an on/off flow, a server-mode value and three commands that
 * return nothing.
 */
package com.ralbenor.naimproduct.model

import kotlinx.coroutines.flow.Flow

interface Power {

    /**
     * Of the three server-mode shapes, only Configurable carries an enabled flag; the other two
     * are singletons.
     */
    sealed class ServerMode {
        object None : ServerMode()
        object Standalone : ServerMode()
        data class Configurable(val enabled: Boolean) : ServerMode()
    }

    val isOn: Flow<Boolean>
    val isServerMode: ServerMode

    fun turnOn()

    fun putIntoStandby()

    fun reboot()
}
