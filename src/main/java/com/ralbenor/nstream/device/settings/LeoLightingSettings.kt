/*
 * Mirrors a Leo user interface's light theme as a Low, Medium or High lighting level. The level
 * flow starts at Low. It is refreshed from the device on change notifications and once loading
 * completes without error. That same completion decides hasLightingSettings, which stays false
 * until then. Setting a level updates the flow first and re-reads the device only if the write
 * fails.
 */
package com.ralbenor.nstream.device.settings

import com.prirador.domain.entities.settings.LightingLevel
import com.ralbenor.leo.LeoUserInterface
import com.ralbenor.naimproduct.model.LightingSettings
import kotlinx.coroutines.flow.MutableStateFlow

class LeoLightingSettings(private val userInterface: LeoUserInterface): LightingSettings
{
    override var hasLightingSettings = false
        private set
    override val observableLightingLevel :  MutableStateFlow<LightingLevel> = MutableStateFlow(LightingLevel.Low)

    init {
        userInterface.observe { o, e ->  if (e == null) update() }
        userInterface.ensureComplete { success, e ->

            if (e == null) {
                // If loading fails this block never runs. hasLightingSettings then stays false,
                // and the flow keeps its Low seed until a notification arrives.
                hasLightingSettings = userInterface.getLightTheme() != LeoLightingLevel.None.value
                update()
            }
        }
    }




    override fun setLightingLevel(lightingLevel: LightingLevel) {
        if (lightingLevel != observableLightingLevel.value){
            observableLightingLevel.value = lightingLevel

            val level = when (lightingLevel)
            {
                LightingLevel.Low ->       LeoLightingLevel.Low.value
                LightingLevel.Medium ->     LeoLightingLevel.Medium.value
                LightingLevel.High ->       LeoLightingLevel.High.value
            }

            // The enum holds a Short, so it is widened to Int for the device call.
            userInterface.setLightTheme(level.toInt(),  { s, e ->
                if(e != null ) updateLightingLevel()
            })
        }
    }

    private fun update() {
        updateLightingLevel()
    }

    private fun updateLightingLevel() {
        val lightTheme = userInterface.getLightTheme()

        val level = if(lightTheme == LeoLightingLevel.Low.value) {
            LightingLevel.Low
        } else if(lightTheme == LeoLightingLevel.Medium.value) {
            LightingLevel.Medium
        } else if(lightTheme == LeoLightingLevel.High.value) {
            LightingLevel.High
        } else{
            // None (-1) and any unrecognised theme are shown as Low.
            LightingLevel.Low
        }

        observableLightingLevel.value = level
    }

    // Light theme values used by the device; None means no lighting settings.
    private enum class LeoLightingLevel(val value: Short) {
        None(-1),
        Low(0),
        Medium(1),
        High(2)
    }
}
