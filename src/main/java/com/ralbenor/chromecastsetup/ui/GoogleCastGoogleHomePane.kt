/*
 * Renders a setup pane that tells the user casting is ready, shows a Google Home badge with an
 * explanatory text, and puts Skip and Open Google Home buttons at the bottom of the screen. The
 * pane holds no state of its own. It reads spacing and the light-colour flag from composition
 * locals and passes each button click straight to a callback from the caller. Two previews render
 * it inside NaimTheme, one with the Cast logo and one without, once for each value the light-mode
 * provider supplies.
 */
package com.ralbenor.chromecastsetup.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.chromecastsetup.R
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.shareduicompose.presentation.components.buttons.LargeSecondaryButton
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.LocalUseLightColors
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * Stateless pane, so navigation for both buttons lives in the caller's lambdas; showCastLogo
 * defaults to false, which hides the logo and starts the pane at the ready text.
 */
@Composable
fun GoogleCastGoogleHomePane(
    modifier: Modifier = Modifier,
    showCastLogo: Boolean = false,
    onSkipClicked: () -> Unit,
    onOpenGoogleHomeClicked: () -> Unit,
) {
    val spacing = LocalSpacing.current
    // Taken from the composition local rather than the system setting, so the badge follows
    // whatever theme the enclosing NaimTheme provides, as the previews rely on.
    val useLightColors = LocalUseLightColors.current

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only this inner column gets the horizontal spacing.medium padding; the buttons sit
        // outside it so the padding does not apply to them.
        Column(
            modifier = Modifier
                .padding(horizontal = spacing.medium)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (showCastLogo) {
                // When shown, the logo is 56dp tall with spacing.large above and below it.
                Icon(
                    modifier = Modifier
                        .padding(vertical = spacing.large)
                        .height(56.dp),
                    painter = painterResource(id = R.drawable.google_cast_logo_acromatic),
                    contentDescription = stringResource(id = R.string.ui_str_nstream_np800_setup_chromecast_title),
                )
            }

            Text(
                modifier = Modifier.padding(bottom = spacing.large),
                style = MaterialTheme.typography.bodyMedium,
                text = stringResource(id = R.string.ui_str_googlecast_ready_to_cast),
            )

            // Overrides the column's Start alignment for the badge alone; light colours pick
            // google_home_badge_light, otherwise the dark badge.
            Image(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .height(60.dp),
                painter = painterResource(id = if (useLightColors) R.drawable.google_home_badge_light else R.drawable.google_home_badge_dark),
                contentDescription = stringResource(R.string.ui_str_nstream_np800_setup_chromecast_google_home),
            )

            Text(
                modifier = Modifier.padding(top = spacing.large),
                style = MaterialTheme.typography.bodyMedium,
                text = stringResource(id = R.string.ui_str_googlecast_voice_assistant_explanation),
            )
        }
        // The weighted spacer takes all height left in the fillMaxSize outer column, pushing both
        // buttons to the bottom.
        Spacer(modifier = Modifier.weight(1f))

        LargeSecondaryButton(
            text = stringResource(id = R.string.ui_str_nstream_setup_text_skip),
            onClick = onSkipClicked,
        )

        Spacer(modifier = Modifier.height(spacing.medium))

        LargePrimaryButton(
            text = stringResource(id = R.string.ui_str_open_google_home),
            onClick = onOpenGoogleHomeClicked,
        )

        // Keeps the primary button a theme-defined distance above the bottom edge.
        Spacer(modifier = Modifier.height(spacing.setupButtonBottomOffset))
    }
}

/**
 * Preview of the default layout, with no Cast logo.
 */
@Composable
@Preview
fun GoogleCastGoogleHomePaneSetupPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean
) {
    NaimTheme(
        systemIsLightTheme = useLightColors,
    ) {
        GoogleCastGoogleHomePane(
            onOpenGoogleHomeClicked = {},
            onSkipClicked = {},
        )
    }
}

/**
 * Preview with showCastLogo enabled, so the logo and its vertical padding appear above the text.
 */
@Composable
@Preview
fun GoogleCastGoogleHomePanePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) useLightColors: Boolean
) {
    NaimTheme(
        systemIsLightTheme = useLightColors,
    ) {
        GoogleCastGoogleHomePane(
            showCastLogo = true,
            onOpenGoogleHomeClicked = {},
            onSkipClicked = {},
        )
    }
}
