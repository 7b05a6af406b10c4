/*
 * Contract for turning a data source configuration into a preset parameter data source.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSource
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSourceConfiguration

internal interface CreateMimiPresetParameterDataSourceUseCase {
    operator fun invoke(dataSourceType: MimiPresetParameterDataSourceConfiguration): MimiPresetParameterDataSource
}
