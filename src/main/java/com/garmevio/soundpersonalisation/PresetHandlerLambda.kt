/*
 * Sends a preset's payload to the view model's setMimiPresetPayload; a null preset is ignored and
 * nothing is set.
 */
package com.garmevio.soundpersonalisation

import io.mimi.sdk.core.model.personalization.Personalization

@Suppress("all")
class PresetHandlerLambda(
    private val fragment: SoundPersonalisationFragment
) {
    suspend fun invoke(preset: Personalization.PersonalizationPreset?) {
        preset?.let { fragment.viewModel.setMimiPresetPayload(it.payload) }
    }
}
