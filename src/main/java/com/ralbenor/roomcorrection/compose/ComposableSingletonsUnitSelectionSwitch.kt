/*
 * Holds composable lambdas that render UnitSelectionSwitch with 16 dp padding and meters and feet
 * labels read from string resources. lambda_1 and lambda_3 differ only in the selected
 * DistanceUnit, and lambda_2 and lambda_4 place them inside a Surface with default settings. The
 * unit-change callback is empty, so a rendered switch keeps the selection it was given.
 */
package com.ralbenor.roomcorrection.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralbenor.roomcorrection.DistanceUnit
import com.ralbenor.roomcorrection.R

// Preview content for UnitSelectionSwitch, one per selected unit, each wrapped in a Surface.
internal object `ComposableSingletons$UnitSelectionSwitchKt` {
    internal val lambda_1: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(-1992639743, false) @Composable {
        // stringResource resolves both labels during composition, so they follow the string
        // resources for the current configuration.
        UnitSelectionSwitch(
            Modifier.padding(16.dp),
            stringResource(R.string.ui_str_nstream_room_correction_distance_meters),
            stringResource(R.string.ui_str_nstream_room_correction_distance_feet),
            DistanceUnit.Meters,
            onUnitChange = {},
        )
    } as @Composable () -> Unit
    internal val lambda_2: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(-1375090138, false) @Composable {
        Surface(
            content = lambda_1,
        )
    } as @Composable () -> Unit
    internal val lambda_3: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(-1278626594, false) @Composable {
        // Only DistanceUnit.Feet differs from lambda_1, which gives the second selection state.
        UnitSelectionSwitch(
            Modifier.padding(16.dp),
            stringResource(R.string.ui_str_nstream_room_correction_distance_meters),
            stringResource(R.string.ui_str_nstream_room_correction_distance_feet),
            DistanceUnit.Feet,
            onUnitChange = {},
        )
    } as @Composable () -> Unit
    internal val lambda_4: @Composable () -> Unit = androidx.compose.runtime.internal.composableLambdaInstance(685541977, false) @Composable {
        Surface(
            content = lambda_3,
        )
    } as @Composable () -> Unit
}
