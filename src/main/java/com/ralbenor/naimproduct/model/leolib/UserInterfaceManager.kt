/*
 * Streams nullable user interface details and sets display auto-off and brightness.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.userinterface.DisplayBrightness
import com.prirador.domain.entities.userinterface.UserInterfaceDetails
import kotlinx.coroutines.flow.Flow

interface UserInterfaceManager {
    val detailsFlow: Flow<UserInterfaceDetails?>

    fun setDisplayAutoOff(enabled: Boolean)
    fun setDisplayBrightness(brightness: DisplayBrightness)

    /**
     * startDivaLocation and stopDivaLocation form a start and stop pair that take no arguments.
     */
    fun startDivaLocation()
    fun stopDivaLocation()
}
