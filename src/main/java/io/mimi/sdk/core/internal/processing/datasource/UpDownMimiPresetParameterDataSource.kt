/*
 * Fetches the UpDownPreset bundle for a fitting and decides which preset to keep. fetch loads the
 * bundle, then applicablePreset compares it with the caller's current preset: a current preset
 * matching any of the bundle's three payloads is kept, otherwise the bundle's default payload is
 * used.
 */
package io.mimi.sdk.core.internal.processing.datasource

import io.mimi.sdk.core.controller.processing.Fitting
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSource
import io.mimi.sdk.core.internal.usecase.LoadPersonalizationUpDownPresetUseCase
import io.mimi.sdk.core.model.personalization.Personalization
import io.mimi.sdk.core.model.personalization.updown.UpDownPreset
import io.mimi.sdk.core.util.Log

class UpDownMimiPresetParameterDataSource(
    private val fitting: Fitting,
    private val loadPersonalizationUpDownPresetUseCase: LoadPersonalizationUpDownPresetUseCase,
) : MimiPresetParameterDataSource {

    private val log by Log

    override suspend fun fetch(current: Personalization.PersonalizationPreset?): Personalization.PersonalizationPreset? {
        val fetchedBundle: UpDownPreset = loadPersonalizationUpDownPresetUseCase(fitting)
        return applicablePreset(fetchedBundle = fetchedBundle, currentPreset = current)
    }

    private fun applicablePreset(
        fetchedBundle: UpDownPreset,
        currentPreset: Personalization.PersonalizationPreset?,
    ): Personalization.PersonalizationPreset? =
        when {
            // Without a default payload there is nothing to fall back to, so the current preset,
            // possibly null, is returned unchanged.
            fetchedBundle.presets.default?.payload == null -> {
                log.w("Unexpected missing default updown preset payload: using current preset")
                currentPreset
            }

            currentPreset == null -> {
                // The first branch guarantees default and its payload are non-null here, so no
                // safe calls are needed.
                fetchedBundle.presets.default.payload.toPersonalizationPreset()
            }

            !fetchedBundle.contains(currentPreset) -> {
                fetchedBundle.presets.default.payload.toPersonalizationPreset()
            }

            else -> {
                currentPreset
            }
        }

    /**
     * Matching compares payload strings only, not presetHash, across the down, default and up
     * entries.
     */
    private fun UpDownPreset.contains(preset: Personalization.PersonalizationPreset): Boolean =
        presets.down?.payload == preset.payload ||
            presets.default?.payload == preset.payload ||
            presets.up?.payload == preset.payload
}
