/*
 * Exposes sleep settings as a flow, with start and stop commands that return nothing.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.settings.SleepSettings
import kotlinx.coroutines.flow.Flow

interface Sleep {

    val sleepSettings: Flow<SleepSettings>

    fun startSleep(duration: Int)

    fun stopSleep()
}
