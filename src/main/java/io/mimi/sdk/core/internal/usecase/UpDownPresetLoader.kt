/*
 * Loads the up/down preset from the personalization API, passing on every call the same Fitting
 * instance that was given at construction.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.api.personalization.PersonalizationApiClient
import io.mimi.sdk.core.controller.processing.Fitting
import io.mimi.sdk.core.model.personalization.updown.UpDownPreset

internal class UpDownPresetLoader(
    private val personalizationApiClient: PersonalizationApiClient,
    private val fitting: Fitting
) {

    suspend operator fun invoke(): UpDownPreset = personalizationApiClient.loadUpDownPreset(fitting)
}
