/*
 * Closed set of two configurations, Default and UpDown, each carrying a Fitting, so a when over
 * them can be exhaustive.
 */
package io.mimi.sdk.core.controller.processing

sealed class MimiPresetParameterDataSourceConfiguration {
    data class Default(val fitting: Fitting) : MimiPresetParameterDataSourceConfiguration()
    data class UpDown(val fitting: Fitting) : MimiPresetParameterDataSourceConfiguration()
}
