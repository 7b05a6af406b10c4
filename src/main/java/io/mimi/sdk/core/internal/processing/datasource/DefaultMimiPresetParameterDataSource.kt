/*
 * Supplies the preset for a fitting by delegating to the fetch use case; the current preset passed
 * to fetch is ignored, so every call returns whatever the use case yields, null included.
 */
package io.mimi.sdk.core.internal.processing.datasource

import io.mimi.sdk.core.controller.processing.Fitting
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSource
import io.mimi.sdk.core.internal.processing.usecase.FetchPresetParameterUseCase
import io.mimi.sdk.core.model.personalization.Personalization

class DefaultMimiPresetParameterDataSource(
    private val fitting: Fitting,
    private val fetchPresetParameterUseCase: FetchPresetParameterUseCase,
) : MimiPresetParameterDataSource {
    override suspend fun fetch(current: Personalization.PersonalizationPreset?): Personalization.PersonalizationPreset? {
        return fetchPresetParameterUseCase(fitting)
    }
}
