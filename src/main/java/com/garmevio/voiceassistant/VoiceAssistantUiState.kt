/*
 * Holds one immutable snapshot of the voice assistant screen: a title, the assistant type, and
 * text, button and visibility states for the firmware, assistant app, proceed, settings, pairing,
 * selection and progress parts, plus pending UI events. Every field has a default, so a bare
 * instance is valid and data-class copy can change single fields.
 */
package com.garmevio.voiceassistant

import com.garmevio.base.UiState
import com.garmevio.base.ViewStates
import com.prirador.domain.entities.focal.VoiceAssistantType

/**
 * Satisfies UiState by overriding uiEvents with VoiceAssistantEvent items; a default instance has
 * no events, an empty title and type UNKNOWN.
 */
data class VoiceAssistantUiState(
    override val uiEvents: List<VoiceAssistantEvent> = listOf(),
    val title: String = "",
    val voiceAssistantType: VoiceAssistantType = VoiceAssistantType.UNKNOWN,
    val firmwareText: ViewStates.TextState = ViewStates.TextState(),
    val firmwareButton: ViewStates.ButtonState = ViewStates.ButtonState(),
    val assistantAppText: ViewStates.TextState = ViewStates.TextState(),
    val assistantAppButton: ViewStates.ButtonState = ViewStates.ButtonState(),
    val proceedButton: ViewStates.ButtonState = ViewStates.ButtonState(),
    val settingsText: ViewStates.TextState = ViewStates.TextState(),
    val settingsButton: ViewStates.VisibilityState = ViewStates.VisibilityState(),
    val localEnabledVisibility: ViewStates.VisibilityState = ViewStates.VisibilityState(),
    val pairingButtonVisibility: ViewStates.VisibilityState = ViewStates.VisibilityState(),
    val assistantSelectionVisibility: ViewStates.VisibilityState = ViewStates.VisibilityState(),
    val settingsVisibility: ViewStates.VisibilityState = ViewStates.VisibilityState(),
    val progressVisibility: ViewStates.VisibilityState = ViewStates.VisibilityState()
) : UiState<VoiceAssistantEvent>
