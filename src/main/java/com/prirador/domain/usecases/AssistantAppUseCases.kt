/*
 * Declares per-assistant app helpers, each chosen by VoiceAssistantType: a deep link string, an
 * installed check and a store Uri.
 */
package com.prirador.domain.usecases

import android.net.Uri
import com.prirador.domain.entities.focal.VoiceAssistantType

interface AssistantAppUseCases {
    fun deepLink(voiceAssistantType: VoiceAssistantType): String

    fun isInstalled(voiceAssistantType: VoiceAssistantType): Boolean

    fun storeUri(voiceAssistantType: VoiceAssistantType): Uri
}
