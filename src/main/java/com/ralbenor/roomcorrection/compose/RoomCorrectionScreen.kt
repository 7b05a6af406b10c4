/*
 * Builds a reusable room-correction page scaffold in Compose, plus preview variants of it.
 * RoomCorrectionScreen stacks a transparent top bar, an optional step caption, a scrolling content
 * slot and an optional button area. The two private button helpers render each action with a
 * title-cased label, and hide the button without removing it when its label is null. The four
 * preview functions call the scaffold with different argument sets in the shared theme wrapper.
 */
package com.ralbenor.roomcorrection.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.roomcorrection.R
import com.ralbenor.shareduicompose.presentation.components.buttons.PrimaryButton
import com.ralbenor.shareduicompose.presentation.components.buttons.SecondaryButton
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import java.util.Locale

/**
 * Lays out its parts top to bottom inside a full-height column. The content slot takes whatever
 * height is left, so the buttons stay at the bottom edge. The button area appears only when at
 * least one label is given. The stacked flag picks between full-width buttons, with secondary
 * above primary, and a single row with secondary at the start and primary at the end. The
 * callbacks default to no-ops, so a caller can omit any action it does not use.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("DesignSystem")
@Composable
fun RoomCorrectionScreen(
    @StringRes title: Int,
    stepIndex: Int? = null,
    stepCount: Int = 3,
    @StringRes primaryLabel: Int? = null,
    @StringRes secondaryLabel: Int? = null,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    primaryEnabled: Boolean = true,
    stacked: Boolean = false,
    showClose: Boolean = true,
    onCloseClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {
    // fillMaxHeight gives the column a bounded height, and the inner weight(1f) needs that to
    // split the leftover space.
    Column(
        modifier = Modifier
            .pageBackground()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The scroll state is remembered across recompositions, so the content keeps its scroll
        // position when the parameters change.
        val state = rememberScrollState()
        TopAppBar(
            title = {
                Text(text = stringResource(id = title))
            },
            navigationIcon = {
                if (showClose) {
                    // When showClose is false, the navigation slot stays empty and no close
                    // control is shown.
                    IconButton(
                        onClick = onCloseClick,
                        content = { Icon(painterResource(R.drawable.ic_room_correction_close), stringResource(R.string.ui_str_nstream_room_correction_close)) }
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent
            )
        )
        // The caption is built only for a non-null stepIndex, from the string resource with
        // stepIndex and stepCount as format arguments. For example, stepIndex 1 with the default
        // stepCount passes 1 and 3. Neither value is range-checked.
        stepIndex?.let {
            Text(
                text = stringResource(id = R.string.ui_str_nstream_room_correction_step,
                    it,
                    stepCount),
                style = MaterialTheme.typography.titleSmall,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 30.dp)
            )
        }

        // weight(1f) gives this column the height left after the top bar, the caption and the
        // button area. verticalScroll then lets content taller than that space scroll instead of
        // pushing the buttons off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(state = state)
        ) {
            content()
        }

        // When both labels are null, the whole button area is skipped and the content column takes
        // its height.
        if (primaryLabel != null || secondaryLabel != null) {
            if (stacked) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(30.dp),
                ) {
                    // The secondary button is always composed here, even with a null label. In
                    // that case it is drawn fully transparent but still takes its width and its
                    // 16dp bottom padding, so the primary button keeps the same position.
                    RoomCorrectionSecondaryButtonComposable(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 16.dp),
                        label = secondaryLabel,
                        onClick = onSecondaryClick
                    )
                    RoomCorrectionPrimaryButtonComposable(
                        modifier = Modifier.fillMaxWidth(),
                        label = primaryLabel,
                        enabled = primaryEnabled,
                        onClick = onPrimaryClick
                    )
                }
            } else {
                // SpaceBetween pins the secondary button to the start and the primary to the end.
                // Because a null-label button stays in the layout at zero alpha, a lone primary
                // still sits at the right edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(30.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Bottom
                ) {
                    RoomCorrectionSecondaryButtonComposable(
                        label = secondaryLabel,
                        onClick = onSecondaryClick
                    )
                    RoomCorrectionPrimaryButtonComposable(
                        label = primaryLabel,
                        enabled = primaryEnabled,
                        onClick = onPrimaryClick
                    )
                }
            }
        }
    }
}

/**
 * Wraps the shared primary button and passes the enabled flag through. A null label sets alpha 0
 * and leaves the button empty, but it still occupies layout space. A non-null label is split on
 * single spaces, and each word is lowercased with Locale.ROOT and then has its first character
 * title-cased. For example, "CONNECT TO DEVICE" becomes "Connect To Device". Consecutive spaces
 * produce empty words, which pass through unchanged, so the spacing is kept.
 */
@Composable
private fun RoomCorrectionPrimaryButtonComposable(
    modifier: Modifier = Modifier,
    @StringRes label: Int?,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    PrimaryButton(
        onClick = onClick,
        modifier = modifier.alpha(if (label != null) 1f else 0f),
        enabled = enabled,
    ) {
        label?.let {
            Text(text = stringResource(id = label).split(" ").joinToString(separator = " ") {
                it.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase() }
            })
        }
    }
}

/**
 * Mirrors the primary helper, with the same alpha rule and title-casing, but it takes no enabled
 * flag. This means primaryEnabled never reaches the secondary action.
 */
@Composable
private fun RoomCorrectionSecondaryButtonComposable(
    modifier: Modifier = Modifier,
    @StringRes label: Int?,
    onClick: () -> Unit,
) {
    SecondaryButton(
        onClick = onClick,
        modifier = modifier.alpha(if (label != null) 1f else 0f),
    ) {
        label?.let {
            Text(text = stringResource(id = label).split(" ").joinToString(separator = " ") {
                it.lowercase(Locale.ROOT).replaceFirstChar { it.titlecase() }
            })
        }
    }
}

/**
 * Shows the default side-by-side layout, with both buttons, a step caption and the close icon,
 * around a placeholder block and body text.
 */
@Suppress("DesignSystem")
@Composable
fun RoomCorrectionScreenPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        RoomCorrectionScreen(
            title = R.string.ui_str_nstream_room_correction_title,
            secondaryLabel = R.string.ui_str_nstream_calibration_skip_button,
            primaryLabel = R.string.ui_str_nstream_connect_button,
            stepIndex = 1,
            onCloseClick = {},
            content = {
                Spacer(modifier = Modifier
                    .size(dimensionResource(id = R.dimen.image_medium))
                    .background(MaterialTheme.colorScheme.onBackground,
                        RoundedCornerShape(dimensionResource(id = R.dimen.padding_large_medium))))
                Text(stringResource(id = R.string.ui_str_nstream_room_correction_algorithm_text),
                    modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_large_medium)))
            }
        )
    }
}

/**
 * Shows a single primary action with the close icon hidden. The invisible secondary slot keeps the
 * primary button at the row's end.
 */
@Suppress("DesignSystem")
@Composable
fun RoomCorrectionScreenOneButtonPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        RoomCorrectionScreen(
            title = R.string.ui_str_nstream_room_correction_title,
            primaryLabel = R.string.ui_str_nstream_connect_button,
            stepIndex = 1,
            showClose = false,
            content = {
                Spacer(modifier = Modifier
                    .size(dimensionResource(id = R.dimen.image_medium))
                    .background(MaterialTheme.colorScheme.onBackground,
                        RoundedCornerShape(dimensionResource(id = R.dimen.padding_large_medium))))
                Text(stringResource(id = R.string.ui_str_nstream_room_correction_algorithm_text),
                    modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_large_medium)))
            }
        )
    }
}

/**
 * Shows the stacked layout, with full-width buttons and the secondary above the primary.
 */
@Suppress("DesignSystem")
@Composable
fun RoomCorrectionScreenWideButtonsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        RoomCorrectionScreen(
            title = R.string.ui_str_nstream_room_correction_title,
            primaryLabel = R.string.ui_str_nstream_connect_button,
            secondaryLabel = R.string.ui_str_nstream_calibration_skip_button,
            stacked = true,
            stepIndex = 1,
            content = {
                Spacer(modifier = Modifier
                    .size(dimensionResource(id = R.dimen.image_medium))
                    .background(MaterialTheme.colorScheme.onBackground,
                        RoundedCornerShape(dimensionResource(id = R.dimen.padding_large_medium))))
                Text(stringResource(id = R.string.ui_str_nstream_room_correction_algorithm_text),
                    modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_large_medium)))
            }
        )
    }
}

/**
 * Shows the scaffold with no labels, so the button area is left out and the content fills down to
 * the bottom.
 */
@Suppress("DesignSystem")
@Composable
fun RoomCorrectionScreenNoButtonsPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean,
) {
    NaimTheme(systemIsLightTheme = darkTheme) {
        RoomCorrectionScreen(
            title = R.string.ui_str_nstream_room_correction_title,
            stepIndex = 1,
            content = {
                Spacer(modifier = Modifier
                    .size(dimensionResource(id = R.dimen.image_medium))
                    .background(MaterialTheme.colorScheme.onBackground,
                        RoundedCornerShape(dimensionResource(id = R.dimen.padding_large_medium))))
                Text(stringResource(id = R.string.ui_str_nstream_room_correction_algorithm_text),
                    modifier = Modifier.padding(dimensionResource(id = R.dimen.padding_large_medium)))
            }
        )
    }
}
