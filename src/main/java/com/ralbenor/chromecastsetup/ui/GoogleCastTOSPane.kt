/*
 * Shows a Google Cast terms-of-service pane: an optional logo, three blocks of clickable HTML
 * text, and Skip and Accept buttons pinned to the bottom. Every link tap in the texts goes to the
 * single onLinkClicked callback with the link string, and each button goes to its own callback.
 * The pane holds no state, so the caller decides what each tap does.
 */
package com.ralbenor.chromecastsetup.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.common.ralbenor.UriConstants
import com.ralbenor.chromecastsetup.R
import com.ralbenor.shareduicompose.presentation.components.ClickableHtmlText
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.shareduicompose.presentation.components.buttons.LargeSecondaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The modifier is applied to the outer column and then combined with fillMaxSize, so the pane
 * always tries to take all the space its parent offers.
 */
@Composable
fun GoogleCastTOSPane(
    modifier: Modifier = Modifier,
    showLogo: Boolean,
    onLinkClicked: (String) -> Unit,
    onSkipClicked: () -> Unit,
    onAcceptClicked: () -> Unit,
) {
    // Spacing is read from the LocalSpacing composition local, so paddings and gaps follow
    // whatever spacing the enclosing theme provides.
    val dimensions = LocalSpacing.current

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only this inner column gets horizontal padding, so the texts are inset while the buttons
        // below keep the outer column's full width.
        Column(
            modifier = Modifier.padding(
                horizontal = dimensions.medium,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When showLogo is false, no logo and no vertical padding are drawn, so the first text
            // starts at the top of the pane.
            if (showLogo) {
                Icon(
                    painter = painterResource(R.drawable.google_cast_logo_acromatic),
                    contentDescription = stringResource(R.string.ui_str_nstream_np800_setup_chromecast_title),
                    modifier = Modifier
                        .padding(vertical = dimensions.large)
                        .height(56.dp),
                )
            }

            // Each tag is swapped for an anchor by plain string replacement, so a text like
            // <1>Terms</1> becomes <a href=URL_TERMS>Terms</a>. Any other tag is left as it is.
            ClickableHtmlText(
                htmlText = R.string.ui_str_googlecast_terms_of_service_explanation,
                // Its <1>/<2> marks become links, as on the settings' terms page.
                html = stringResource(R.string.ui_str_googlecast_terms_of_service_explanation)
                    .replace("<1>", "<a href=${UriConstants.URL_TERMS}>").replace("</1>", "</a>")
                    .replace("<2>", "<a href=${UriConstants.URL_PRIVACY}>").replace("</2>", "</a>"),
                modifier = Modifier
                    .padding(bottom = dimensions.medium),
                onLinkClicked = { onLinkClicked(it) }
            )

            // This block and the next pass only the resource id, with no rewritten html, so their
            // links are not rewritten here.
            ClickableHtmlText(
                htmlText = R.string.ui_str_googlecast_privacy_policy_explanation,
                modifier = Modifier
                    .padding(bottom = dimensions.medium),
                onLinkClicked = { onLinkClicked(it) }
            )

            ClickableHtmlText(
                htmlText = R.string.ui_str_googlecast_terms_extra_explanation,
                onLinkClicked = { onLinkClicked(it) }
            )
        }

        // The weighted spacer takes all leftover height and pushes the buttons to the bottom. If
        // the texts fill the pane, it shrinks to zero.
        Spacer(modifier = Modifier.weight(1f))

        // Skip comes above Accept, with a medium gap between them.
        LargeSecondaryButton(
            text = stringResource(R.string.ui_str_nstream_setup_text_skip),
            onClick = onSkipClicked,
        )

        Spacer(modifier = Modifier.height(dimensions.medium))

        LargePrimaryButton(
            text = stringResource(R.string.ui_str_nstream_accept),
            onClick = onAcceptClicked,
        )

        // Leaves the setup-specific offset below the Accept button.
        Spacer(modifier = Modifier.height(dimensions.setupButtonBottomOffset))
    }
}

/**
 * Renders the pane with the logo, once for each value from LightModePreviewParameterProvider.
 */
@Preview
@Composable
private fun GoogleCastTOSPaneSetupPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean,
) {
    NaimTheme(lightMode) {
        GoogleCastTOSPane(
            showLogo = true,
            onLinkClicked = {},
            onSkipClicked = { /* Do nothing */ },
            onAcceptClicked = { /* Do nothing */ },
        )
    }
}

/**
 * Same as the setup preview, but without the logo.
 */
@Preview
@Composable
private fun GoogleCastTOSPanePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) lightMode: Boolean
) {
    NaimTheme(lightMode) {
        GoogleCastTOSPane(
            showLogo = false,
            onLinkClicked = {},
            onAcceptClicked = {},
            onSkipClicked = {},
        )
    }
}
