package io.mimi.sdk.core.controller

import io.mimi.sdk.core.common.AsyncState
import io.mimi.sdk.core.common.MimiObservable
import io.mimi.sdk.core.controller.processing.Fitting
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSource
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSourceConfiguration
import io.mimi.sdk.core.model.MimiPersonalizationRoute
import io.mimi.sdk.core.model.personalization.Personalization
import io.mimi.sdk.core.model.personalization.PersonalizationVisualization
import io.mimi.sdk.core.model.personalization.updown.UpDownPreset

interface PersonalizationController {
    /**
     * An observable sequence containing the current state of the up-down presets
     */
    val upDownPresets: MimiObservable<AsyncState<UpDownPreset>>

    /**
     * An observable sequence containing the current states of the personalization visualizations
     */
    val visualization: MimiObservable<AsyncState<PersonalizationVisualization>>

    /**
     * Not suspending, unlike the loaders. The returned source is the type
     * ProcessingController.activateSession accepts, so it can start a processing session directly.
     */
    fun createPresetParameterDataSource(
        dataSourceType: MimiPresetParameterDataSourceConfiguration,
    ): MimiPresetParameterDataSource

    /**
     * Retrieves a personalization associated with the provided fitting and route
     */
    @Throws(Exception::class)
    suspend fun load(route: MimiPersonalizationRoute, fitting: Fitting): Personalization

    /**
     * Retrieves an up-down preset for the provided fitting
     * @param fitting The fitting for which an up-down preset is based on
     * @return The up-down preset for the provided fitting
     */
    @Throws(Exception::class)
    suspend fun loadUpDownPreset(fitting: Fitting): UpDownPreset
}
