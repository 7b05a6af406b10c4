/*
 * Sends the stored preset's payload to the fragment view model through setMimiPresetPayload; here
 * the preset cannot be null.
 */
package com.garmevio.soundpersonalisation

import io.mimi.sdk.core.model.personalization.Personalization

@Suppress("all")
class PresetPayloadUpdate(
    private val fragment: SoundPersonalisationFragment,
    private val preset: Personalization.PersonalizationPreset
) {
    suspend fun invoke() {
        fragment.viewModel.setMimiPresetPayload(preset.payload)
    }
}
