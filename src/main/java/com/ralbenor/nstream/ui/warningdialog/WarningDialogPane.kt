/*
 * Builds a full-screen warning pane from a read-only VtunerWarningDialogState. It shows a back
 * bar, an icon, an HTML intro, a scrolling list of warning cards picked by the state's flags, a
 * "don't show" checkbox row and a continue button. The pane never changes state itself: every user
 * action goes out through a callback, so the caller must feed back a new state for the screen to
 * change. Three previews render the pane in the app theme with different flag combinations.
 */
package com.ralbenor.nstream.ui.warningdialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.nstream.R
import com.ralbenor.shareduicompose.presentation.components.ClickableHtmlText
import com.ralbenor.shareduicompose.presentation.components.buttons.LargePrimaryButton
import com.ralbenor.shareduicompose.presentation.components.cards.HighlightInfoCard
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.Dimensions
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * The back arrow and the continue button both call onFinish, so leaving either way behaves the
 * same. Both link sources call onWebsiteLinkClicked: the intro text and the website card. The
 * checkbox stays bound to state.dontShow, so unless the caller updates that field after
 * onDontShowChecked, taps leave the box visually unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WarningDialogPane(
    state: VtunerWarningDialogState,
    onFinish: () -> Unit,
    onWebsiteLinkClicked: (String) -> Unit,
    onDontShowChecked: (Boolean) -> Unit,
) {
    // Spacing comes from the LocalSpacing composition local. Its medium and small values set every
    // gap and inset below, so changing the theme's spacing reflows the whole pane.
    val dimensions: Dimensions = LocalSpacing.current

    // The top bar has an empty title and a transparent container, so the pageBackground applied to
    // the Scaffold shows behind it. Only the navigation icon is visible.
    Scaffold(
        modifier = Modifier.fillMaxSize().pageBackground(),
        topBar = {
            CenterAlignedTopAppBar(
                title = { },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent
                ),
                navigationIcon = {
                    IconButton(onClick = onFinish) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.ui_str_nstream_swiper_left)
                        )
                    }
                },
            )
        }
    ) { paddingValues ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = dimensions.medium)
        ) {
            // The column aligns children to the start, so this icon overrides that with its own
            // centre alignment. The fixed 60dp height keeps its size independent of the spacing
            // theme.
            Icon(
                painter = painterResource(R.drawable.ic_radio_internet),
                contentDescription = stringResource(R.string.ui_str_nstream_iradio_text_replace_internet_radio),
                modifier = Modifier
                    .height(60.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.height(dimensions.medium))
            // The intro is an HTML string resource. Link taps are passed straight to
            // onWebsiteLinkClicked with the String the component reports for the tapped link.
            ClickableHtmlText(
                htmlText = R.string.ui_str_vtuner_warning_call_to_arms,
                style = MaterialTheme.typography.bodyLarge,
                onLinkClicked = onWebsiteLinkClicked,
            )

            Spacer(modifier = Modifier.height(dimensions.medium))

            // weight(1f) gives the list all height left between the intro and the checkbox row.
            // This keeps the checkbox and the continue button at the bottom, and the cards scroll
            // when they don't fit. Each visible card is its own item, separated by the small
            // spacing.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(dimensions.small),
                modifier = Modifier.fillMaxWidth().weight(1f)
            ) {
                // Each card is added independently when its flag is true, in a fixed order, so any
                // combination from zero to five cards can appear.
                if (state.hasOldPresets) {
                    item {
                        HighlightInfoCard(
                            title = stringResource(R.string.ui_str_vtuner_warning_player_reorganize),
                            iconResource = R.drawable.warning,
                        )
                    }
                }

                // Two flags feed one card: with isVtunerVersion false and hasUpdateAvailable true,
                // or both true, exactly one update card is shown.
                if (state.isVtunerVersion || state.hasUpdateAvailable) {
                    item {
                        HighlightInfoCard(
                            title = stringResource(R.string.ui_str_vtuner_warning_update_apps),
                            iconResource = R.drawable.warning,
                        )
                    }
                }

                // Unlike the other cards, this one uses the HTML text variant with a link
                // callback, a weblink icon and an extra 12dp padding. Its links go to the same
                // handler as the intro's.
                if (state.showLegacyLink) {
                    item {
                        HighlightInfoCard(
                            htmlText = R.string.ui_str_vtuner_warning_website,
                            iconResource = R.drawable.now_playing_social_weblink,
                            style = MaterialTheme.typography.bodyLarge,
                            onLinkClicked = onWebsiteLinkClicked,
                            modifier = Modifier.padding(12.dp)
                        )
                    }
                }

                if (state.isMusoGen1) {
                    item {
                        HighlightInfoCard(
                            title = stringResource(R.string.ui_str_vtuner_warning_musog1),
                            iconResource = R.drawable.warning,
                        )
                    }
                }

                if (state.isLegacy) {
                    item {
                        HighlightInfoCard(
                            title = stringResource(R.string.ui_str_vtuner_warning_oldfw),
                            iconResource = R.drawable.warning,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(dimensions.medium))
            // Both controls report a new value. The checkbox passes the value it computes, and the
            // label passes !state.dontShow from the last composition. For example, with dontShow
            // false, tapping either one sends true.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                Checkbox(
                    checked = state.dontShow,
                    onCheckedChange = onDontShowChecked,
                )
                Spacer(modifier = Modifier.width(dimensions.small))
                // Tapping the label toggles the checkbox as well
                Text(
                    text = stringResource(R.string.ui_str_nstream_metadata_web_search_prompt_again),
                    modifier = Modifier.clickable { onDontShowChecked(!state.dontShow) }
                )
            }

            Spacer(modifier = Modifier.height(dimensions.medium))
            // The bottom padding uses setupButtonBottomOffset rather than the medium gap, lifting
            // the button off the screen edge.
            LargePrimaryButton(
                text = stringResource(R.string.ui_str_nstream_wifi_setup_button_continue),
                onClick = onFinish,
                modifier = Modifier
                    .padding(bottom = dimensions.setupButtonBottomOffset)
            )
        }
    }
}

/**
 * hasOldPresets and hasUpdateAvailable are true, so the reorganize card and the update card both
 * appear. dontShow false shows the checkbox unchecked.
 */
@Preview(name = "MusoGen1", device = Devices.PIXEL_7, showSystemUi = true, showBackground = true)
@Composable
private fun WarningDialogPaneMusoGen1Preview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkMode: Boolean
) {
    // The preview parameter is inverted into systemIsLightTheme, so darkMode true renders the dark
    // theme.
    NaimTheme(systemIsLightTheme = !darkMode) {
        WarningDialogPane(
            state = VtunerWarningDialogState(
                dontShow = false,
                hasOldPresets = true,
                hasUpdateAvailable = true
            ),
            onFinish = {},
            onWebsiteLinkClicked = {},
            onDontShowChecked = {},
        )
    }
}

/**
 * hasOldPresets false hides the reorganize card, and dontShow true renders the checkbox already
 * checked.
 */
@Preview(name = "Legacy", device = Devices.PIXEL_7, showSystemUi = true, showBackground = true)
@Composable
private fun WarningDialogPaneLegacyPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkMode: Boolean
) {
    NaimTheme(systemIsLightTheme = !darkMode) {
        WarningDialogPane(
            state = VtunerWarningDialogState(
                dontShow = true,
                hasOldPresets = false,
                hasUpdateAvailable = false,
            ),
            onFinish = {},
            onWebsiteLinkClicked = {},
            onDontShowChecked = {},
        )
    }
}

/**
 * Same flags as the first preview, but with dontShow true, so the checkbox starts checked.
 */
@Preview(name = "All", device = Devices.PIXEL_7, showSystemUi = true, showBackground = true)
@Composable
private fun WarningDialogPanePreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkMode: Boolean
) {
    NaimTheme(systemIsLightTheme = !darkMode) {
        WarningDialogPane(
            state = VtunerWarningDialogState(
                dontShow = true,
                hasOldPresets = true,
                hasUpdateAvailable = true
            ),
            onFinish = {},
            onWebsiteLinkClicked = {},
            onDontShowChecked = {},
        )
    }
}
