/*
 * Declares volume control for a product. volumeState holds the current state, control streams
 * VolumeControl events, and key handlers and suspending setters change the level or mute.
 */
package com.ralbenor.naimproduct.model

import android.view.KeyEvent
import com.prirador.domain.entities.volume.VolumeControl
import com.prirador.domain.entities.volume.VolumeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface Volume {

    fun refresh()

    /**
     * A StateFlow always holds a current value, so readers get the latest VolumeState without
     * waiting for an emission.
     */
    val volumeState: StateFlow<VolumeState>

    // listen for volume control events
    val control: Flow<VolumeControl>

    fun keyDown(keyCode: Int, event: KeyEvent): Boolean

    fun keyUp(keyCode: Int, event: KeyEvent): Boolean

    suspend fun increaseVolume(isHeld: Boolean)

    suspend fun decreaseVolume(isHeld: Boolean)

    suspend fun setVolume(newVolume: Int)

    /**
     * setMute returns a Boolean, while setVolume returns nothing.
     */
    suspend fun setMute(mute: Boolean): Boolean

    val automationEnabled: Boolean // whether this product supports automation
}
