/*
 * Provides the shared composable lambdas for the services and accounts screen. One draws a 24 dp
 * logo image with end padding taken from the theme's medium spacing and no content description.
 * The other two form a preview chain: lambda_3 hands lambda_2 to PreviewBox, and lambda_2 renders
 * the screen from a stub state.
 */
package com.ralbenor.settings.streamer.pages.services

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ralbenor.settings.R
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox
import com.ralbenor.shareduicompose.presentation.theme.localSpacing

/**
 * Keeping the lambdas as vals on a singleton object means each is built once, and the same
 * instance is reused on every use.
 */
object `ComposableSingletons$ServicesAndAccountsScreenKt` {

    // Qobuz logo shown at the start of the Qobuz setting row
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.icon_qobuz_logo_24px),
            contentDescription = null,
            modifier = Modifier
                .padding(end = localSpacing.current.medium)
                .size(24.dp)
        )
    }

    // Preview content with an empty state and no-op callbacks
    internal val lambda_2: @Composable BoxScope.() -> Unit = {
        ServicesAndAccountsScreen(
            ServicesAndAccountsUiState(
                false,
                "",
                "",
                "",
                ""
            ),
            {},
            {},
            {},
            {}
        )
    }

    /**
     * Passes lambda_2 by reference rather than wrapping it in a new lambda, since its BoxScope
     * receiver already fits the content slot.
     */
    internal val lambda_3: @Composable () -> Unit = {
        PreviewBox(content = lambda_2)
    }
}
