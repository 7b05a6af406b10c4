/*
 * Exposes an observable lighting level with a non-suspending setter, plus a flag saying whether
 * the product has lighting settings.
 */
package com.ralbenor.naimproduct.model

import com.prirador.domain.entities.settings.LightingLevel
import kotlinx.coroutines.flow.StateFlow

interface LightingSettings
{
    val hasLightingSettings: Boolean
    val observableLightingLevel: StateFlow<LightingLevel>

    fun setLightingLevel(lightingLevel: LightingLevel)
}
