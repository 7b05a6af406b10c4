package com.garmevio.voiceassistant

import android.net.Uri
import com.garmevio.base.UiEvent
import com.garmevio.base.UiEventImpl
import com.prirador.domain.entities.focal.VoiceAssistantType

/**
 * Events emitted by the voice assistant screens. Each instance delegates UiEvent to its own
 * UiEventImpl. The object cases are singletons, so every emission of one of them shares a single
 * delegate.
 */
sealed class VoiceAssistantEvent : UiEvent by UiEventImpl() {
    object Back : VoiceAssistantEvent()

    object AssistantSettings : VoiceAssistantEvent()
    object HowToInstructions : VoiceAssistantEvent()
    object Notifications : VoiceAssistantEvent()
    data class FirmwareInstall(val voiceAssistantType: VoiceAssistantType) : VoiceAssistantEvent()
    data class InstallAssistant(val uri: Uri?) : VoiceAssistantEvent()
}
