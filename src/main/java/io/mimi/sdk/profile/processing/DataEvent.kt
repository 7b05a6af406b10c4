/*
 * Events from profile processing: a processing session becoming active or inactive, and changes to
 * the preset, enabled flag and intensity parameters, each wrapped in a ParameterState. Because the
 * hierarchy is sealed, a when over DataEvent can be exhaustive.
 */
package io.mimi.sdk.profile.processing

import io.mimi.sdk.core.controller.processing.ProcessingSession
import io.mimi.sdk.core.model.personalization.Personalization

internal sealed class DataEvent {

    data class SessionActivated(val session: ProcessingSession) : DataEvent()
    object SessionDeactivated : DataEvent()

    data class PresetParameterChanged(
        val state: ParameterState<Personalization.PersonalizationPreset>
    ) : DataEvent()

    /**
     * Carries availability and selection together, so a consumer can update both from one event.
     */
    data class FineTuningPresetSettingsChanged(
        val availability: PresetAvailability,
        val selection: PresetType
    ) : DataEvent()

    data class IsEnabledParameterChanged(
        val state: ParameterState<Boolean>
    ) : DataEvent()

    data class IntensityParameterChanged(
        val state: ParameterState<Double>
    ) : DataEvent()
}
