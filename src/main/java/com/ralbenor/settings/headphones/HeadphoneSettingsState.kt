/*
 * Immutable snapshot of the headphone settings screen: four option flags, a voice assistant type,
 * and a loading flag that starts true.
 */
package com.ralbenor.settings.headphones

import com.prirador.domain.entities.focal.VoiceAssistantType

internal data class HeadphoneSettingsState(
    val autoStandby: Boolean = false,
    val showSideTone: Boolean = false,
    val sideTone: Boolean = false,
    val showVoiceAssistant: Boolean = false,
    val voiceAssistantType: VoiceAssistantType = VoiceAssistantType.UNKNOWN,
    val showBetaFeatures: Boolean = false,
    val isLoading: Boolean = true
)
