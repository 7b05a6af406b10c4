/*
 * Immutable UI state for the headphones voice assistant setting; defaults describe a connected
 * device whose assistant is still unknown.
 */
package com.ralbenor.settings.headphones.voiceassistant

import android.net.Uri
import com.prirador.domain.entities.focal.VoiceAssistantType

data class HeadphonesVoiceAssistantState(
    val isLocalAssistant: Boolean = true,
    val assistant: VoiceAssistantType = VoiceAssistantType.UNKNOWN,
    val hasApp: Boolean = false,
    val isUpdated: Boolean = false,
    val appUri: Uri? = null,
    val alexaProductUri: Uri? = null,
    val isConnected: Boolean = true
)
