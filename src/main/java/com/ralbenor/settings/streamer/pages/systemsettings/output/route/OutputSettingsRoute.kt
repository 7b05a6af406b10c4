/*
 * Picks which output settings screen to show for a product. A view model reports whether the
 * product has preamp output connections; if so the preamp variant is shown, otherwise the generic
 * one.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.output.route

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.streamer.pages.systemsettings.output.variants.generic.GenericOutputSettingsRoute
import com.ralbenor.settings.streamer.pages.systemsettings.output.variants.preamp.PreampOutputSettingsRoute

@Composable
fun OutputSettingsRoute(productId: ProductId) {
    val viewModel: OutputSettingsRouteViewModel = viewModel(
        factory = OutputSettingsRouteViewModel.Factory(productId)
    )
    
    // The flag is read once when the view model is created, so recomposition does not change the
    // choice.
    if (viewModel.hasPreampOutputConnections) {
        PreampOutputSettingsRoute(productId)
    } else {
        GenericOutputSettingsRoute(productId)
    }
}
