/*
 * Renders a full-height pane with an optional title, an HTML body text whose link taps are passed
 * to a callback, and a no/yes button pair pushed to the bottom. It holds no state of its own:
 * every tap goes straight to the lambda the caller supplied, so the caller decides what happens
 * next.
 */
package com.ralbenor.chromecastsetup.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.chromecastsetup.R
import com.ralbenor.shareduicompose.presentation.components.ClickableHtmlText
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.shareduicompose.presentation.components.buttons.LargeSecondaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The caller's modifier applies only to the outer column, so it sizes the whole pane. The
 * horizontal padding from the inner column covers only the title and body text, not the buttons.
 */
@Composable
fun GoogleCastImprovePane(
    modifier: Modifier = Modifier,
    showTitle: Boolean,
    onLinkClicked: (link: String) -> Unit,
    onNoClicked: () -> Unit,
    onYesClicked: () -> Unit,
) {
    // Spacing comes from the composition local, so the gaps follow whatever spacing the enclosing
    // theme provides.
    val dimensions = LocalSpacing.current

    // Filling the available height gives the weighted spacer below the leftover space it needs to
    // push the buttons down.
    Column(modifier = modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .padding(horizontal = dimensions.medium)
                .fillMaxWidth()
        ) {
            // When false, the body text starts at the top of the pane and gets none of the title's
            // vertical padding.
            if (showTitle) {
                Text(
                    text = stringResource(id = R.string.ui_str_googlecast_help_improve_title),
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                    modifier = Modifier.padding(vertical = dimensions.large)
                )
            }

            ClickableHtmlText(
                htmlText = R.string.ui_str_googlcast_help_improve_call_to_arms,
                onLinkClicked = onLinkClicked,
            )
        }

        // Pushes the buttons to the bottom of the pane
        Spacer(Modifier.weight(1f))

        LargeSecondaryButton(
            text = stringResource(id = R.string.ui_str_googlecast_help_improve_no),
            onClick = onNoClicked,
        )

        Spacer(Modifier.height(dimensions.medium))

        LargePrimaryButton(
            text = stringResource(id = R.string.ui_str_googlecast_help_improve_yes),
            onClick = onYesClicked,
        )

        // Keeps the primary button clear of the bottom edge by the setup button offset.
        Spacer(Modifier.height(dimensions.setupButtonBottomOffset))
    }
}

/**
 * Preview of the variant with the title shown.
 */
@Preview(showBackground = true)
@Composable
private fun GoogleCastImprovePanePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean,
) {
    NaimTheme(systemIsLightTheme = isDarkMode) {
        GoogleCastImprovePane(
            showTitle = true,
            onLinkClicked = {},
            onNoClicked = {},
            onYesClicked = {},
        )
    }
}

/**
 * Preview of the variant without the title.
 */
@Preview(showBackground = true)
@Composable
private fun GoogleCastImprovePaneSetupPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isDarkMode: Boolean,
) {
    NaimTheme(systemIsLightTheme = isDarkMode) {
        GoogleCastImprovePane(
            showTitle = false,
            onLinkClicked = {},
            onNoClicked = {},
            onYesClicked = {},
        )
    }
}
