/*
 * Streams nullable night mode details and switches night mode on or off.
 */
package com.ralbenor.naimproduct.model.leolib

import com.prirador.domain.entities.nightmode.NightModeDetails
import kotlinx.coroutines.flow.Flow

interface NightModeManager {
    val detailsFlow: Flow<NightModeDetails?>

    fun setActive(active: Boolean)
}
