/*
 * Contract for loading a personalization preset; the fitting may be null.
 */
package io.mimi.sdk.core.internal.processing.usecase

import io.mimi.sdk.core.controller.processing.Fitting
import io.mimi.sdk.core.model.personalization.Personalization

internal interface FetchPresetParameterUseCase {
    suspend operator fun invoke(fitting: Fitting?): Personalization.PersonalizationPreset
}
