/*
 * Builds preset parameter data sources by choosing the injected factory that matches the
 * configuration subtype and passing it the configuration's fitting.
 */
package io.mimi.sdk.core.internal.usecase

import io.mimi.sdk.core.controller.processing.Fitting
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSource
import io.mimi.sdk.core.controller.processing.MimiPresetParameterDataSourceConfiguration
import io.mimi.sdk.core.internal.processing.datasource.DefaultMimiPresetParameterDataSource
import io.mimi.sdk.core.internal.processing.datasource.UpDownMimiPresetParameterDataSource

internal class CreateMimiPresetParameterDataSourceUseCaseImpl(
    val defaultDataSourceFactory: (fitting: Fitting) -> DefaultMimiPresetParameterDataSource,
    val upDownDataSourceFactory: (fitting: Fitting) -> UpDownMimiPresetParameterDataSource
) : CreateMimiPresetParameterDataSourceUseCase {
    override fun invoke(dataSourceType: MimiPresetParameterDataSourceConfiguration): MimiPresetParameterDataSource {
        // This `when` is used as an expression with no else branch, so it compiles only while
        // Default and UpDown cover every subtype. A new subtype needs a branch here.
        return when (dataSourceType) {
            is MimiPresetParameterDataSourceConfiguration.Default -> defaultDataSourceFactory(dataSourceType.fitting)
            is MimiPresetParameterDataSourceConfiguration.UpDown -> upDownDataSourceFactory(dataSourceType.fitting)
        }
    }
}
