/*
 * Narrows the fetched data source to Personalization.PersonalizationPreset, which is both the
 * input and the output type.
 */
package io.mimi.sdk.core.controller.processing

import io.mimi.sdk.core.model.personalization.Personalization

interface MimiPresetParameterDataSource : MimiFetchedParameterDataSource<Personalization.PersonalizationPreset>
