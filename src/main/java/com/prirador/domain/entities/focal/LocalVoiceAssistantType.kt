/*
 * Distinguishes a local voice assistant from the combined Amazon and Google option.
 */
package com.prirador.domain.entities.focal

enum class LocalVoiceAssistantType {
    AMAZON_GOOGLE,
    LOCAL,
}
