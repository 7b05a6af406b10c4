/*
 * Pairs an AutomationType with the string resource used to label it.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import com.prirador.domain.entities.settings.automation.AutomationType

internal data class ConnectionOption(
    val type: AutomationType,
    val resId: Int,
)
