/*
 * Pairs a preamp type with the string resource id used to label it.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.automation

import androidx.annotation.StringRes
import com.prirador.domain.entities.settings.automation.PreampType

internal data class PreampTypeOption(val type: PreampType, @StringRes val resId: Int)
