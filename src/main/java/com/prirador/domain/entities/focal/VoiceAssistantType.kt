/*
 * Identifies a voice assistant kind as local, Google or Amazon, with UNKNOWN as the remaining
 * case.
 */
package com.prirador.domain.entities.focal

enum class VoiceAssistantType {
    LOCAL,
    GOOGLE,
    AMAZON,
    UNKNOWN;
}
