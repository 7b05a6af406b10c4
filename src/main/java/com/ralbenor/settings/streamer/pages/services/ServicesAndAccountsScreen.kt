/*
 * Shows the services-and-accounts settings page for one product. The route builds a view model
 * from the product id, collects its UI state, and passes that state with four navigation callbacks
 * to a screen composable that takes plain state and callbacks. The screen draws a settings column
 * with up to four service rows. Each row opens its service's settings by passing that service's
 * ussi string to the matching callback. A preview renders the route inside the app theme.
 */
package com.ralbenor.settings.streamer.pages.services

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.common.ralbenor.ProductIdentity
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.IconSetting
import com.ralbenor.settings.components.settings.Setting
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Connects the view model to the screen. Each callback receives the ussi of the service row that
 * was tapped, so the caller can navigate to that service's settings.
 */
@Composable
fun ServicesAndAccountsRoute(
    productId: ProductId,
    onNavigateToGoogleCastSettings: (String) -> Unit,
    onNavigateToTidalSettings: (String) -> Unit,
    onNavigateToQobuzSettings: (String) -> Unit,
    onNavigateToSpotifySettings: (String) -> Unit
) {
    // The factory carries the product id into the view model. Compose's viewModel() uses the
    // factory only when the current owner has no instance of this class, so recompositions reuse
    // the same view model.
    val viewModel: ServicesAndAccountsViewModel = viewModel(factory = ServicesAndAccountsViewModel.Factory(productId))
    // The no-argument collectAsState reads the StateFlow's current value first. Through the
    // delegate, each read of uiState makes this composable recompose when a new state is emitted.
    val uiState by viewModel.uiState.collectAsState()

    // Only the collected state and the callbacks are passed down, so the screen itself never
    // touches the view model.
    ServicesAndAccountsScreen(
        uiState = uiState,
        onNavigateToGoogleCastSettings = onNavigateToGoogleCastSettings,
        onNavigateToTidalSettings = onNavigateToTidalSettings,
        onNavigateToQobuzSettings = onNavigateToQobuzSettings,
        onNavigateToSpotifySettings = onNavigateToSpotifySettings
    )
}

/**
 * Draws only from uiState. isLoading goes to the page column, and when every ussi is null the
 * column has no rows.
 */
@Composable
fun ServicesAndAccountsScreen(
    uiState: ServicesAndAccountsUiState,
    onNavigateToGoogleCastSettings: (String) -> Unit,
    onNavigateToTidalSettings: (String) -> Unit,
    onNavigateToQobuzSettings: (String) -> Unit,
    onNavigateToSpotifySettings: (String) -> Unit
) {
    // A row appears only when its ussi is non-null, in the fixed order Cast, Qobuz, Spotify,
    // Tidal. Each click lambda is remembered with the callback and uiState as keys, so a new state
    // builds a new lambda that passes the current ussi.
    SettingsPageColumn(
        isLoading = uiState.isLoading,
        content = {
            uiState.googleCastUssi?.let { ussi ->
                val onClick = remember(onNavigateToGoogleCastSettings, uiState) {
                    { onNavigateToGoogleCastSettings(ussi) }
                }

                // Cast passes an ImageVector as the leading icon, while Spotify and Tidal pass
                // painters. Qobuz uses Setting with its own leading slot and shows the username as
                // its description. Spotify and Tidal get a logged-in subtitle only when their flag
                // is true, and null otherwise.
                IconSetting(
                    title = stringResource(R.string.ui_str_nstream_np800_setup_chromecast_title),
                    onClick = onClick,
                    leadingIcon = Icons.Default.Cast
                )
            }

            uiState.qobuzUssi?.let { ussi ->
                Setting(
                    title = stringResource(R.string.ui_str_nstream_heading_qobuz),
                    description = uiState.qobuzUsername,
                    onClick = remember(onNavigateToQobuzSettings, uiState) {
                        { onNavigateToQobuzSettings(ussi) }
                    },
                    leading = {
                        Icon(
                            painter = painterResource(R.drawable.icon_qobuz_logo_24px),
                            contentDescription = null
                        )
                    }
                )
            }

            uiState.spotifyUssi?.let { ussi ->
                IconSetting(
                    title = stringResource(R.string.ui_str_unitilib_default_input_name_spotify),
                    subtitle = if (uiState.spotifyLoggedIn) stringResource(R.string.ui_str_nstream_settings_account_logged_in) else null,
                    onClick = remember(onNavigateToSpotifySettings, uiState) {
                        { onNavigateToSpotifySettings(ussi) }
                    },
                    leadingIcon = painterResource(R.drawable.icon_spotify_logo_24px)
                )
            }

            uiState.tidalUssi?.let { ussi ->
                IconSetting(
                    title = stringResource(R.string.ui_str_nstream_heading_tidal),
                    subtitle = if (uiState.tidalLoggedIn) stringResource(R.string.ui_str_nstream_settings_account_logged_in) else null,
                    onClick = remember(onNavigateToTidalSettings, uiState) {
                        { onNavigateToTidalSettings(ussi) }
                    },
                    leadingIcon = painterResource(R.drawable.icon_tidal_logo_24px)
                )
            }
        }
    )
}

/**
 * The parameter provider makes the tooling render this preview once for each Boolean it supplies.
 */
@Preview
@Composable
private fun ServicesAndAccountsScreenPreview(@PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean) {
    // Each supplied value becomes systemIsLightTheme, so the preview shows the page in that theme
    // mode.
    NaimTheme(
        systemIsLightTheme = lightMode
    ) {
        // This preview goes through the route, so it builds a view model from the factory for
        // a library product.
        ServicesAndAccountsRoute(
            productId = ProductIdentity("LIBRARY"),
            onNavigateToGoogleCastSettings = {},
            onNavigateToTidalSettings = {},
            onNavigateToQobuzSettings = {},
            onNavigateToSpotifySettings = {}
        )
    }
}
