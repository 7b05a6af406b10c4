/*
 * Controls analogue outputs: enabled connections are read directly or as a StateFlow and set with
 * a Boolean result, and an on/off StateFlow is toggled by enable and disable.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.audiooutput.AnalogueConnection

import kotlinx.coroutines.flow.StateFlow

interface AnalogueOutputSettings {

    val observableConnectionsEnabled: StateFlow<Set<AnalogueConnection>>

    val connectionsEnabled: Set<AnalogueConnection>

    fun setConnectionsEnabled(connections: Set<AnalogueConnection>): Boolean

    fun getObservableEnabled(): StateFlow<Boolean>


    fun disable()

    fun enable()

}
