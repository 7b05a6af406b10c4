/*
 * Turns each appearance value from the flow into the view model's UI state, ending loading and
 * storing the value's position among the offered options.
 */
package com.ralbenor.settings.common.pages.app.appappearance

import com.prirador.domain.entities.appsettings.AppAppearance
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class AppAppearanceCollector(
    private val viewModel: AppAppearanceViewModel
) : FlowCollector<AppAppearance> {
    override suspend fun emit(appearance: AppAppearance) {
        // An appearance that is not offered falls back to the first option
        viewModel._uiState.update {
            // Example: Automatic is not in the two offered options, so indexOf gives -1 and the
            // index becomes 0.
            it.copy(isLoading = false, selectedIndex = viewModel.availableAppearanceOptions.indexOf(
                appearance
            ).coerceAtLeast(0))
        }
    }
}
