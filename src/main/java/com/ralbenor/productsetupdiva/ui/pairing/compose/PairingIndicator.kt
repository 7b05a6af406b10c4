package com.ralbenor.productsetupdiva.ui.pairing.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.ralbenor.shareduicompose.presentation.components.SegmentedLoadingSpinner
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/**
 * A pairing indicator that shows the current state of the device connection.
 *
 * Displays different visual states based on connection status:
 * - Pairing: Animated segmented spinner
 * - Connected: Checkmark icon
 *
 * When [isConnected] is true, shows a check circle icon.
 * When [isPairing] is true, shows a segmented spinner.
 * When neither is true, the composable is hidden with the default visibility animation.
 *
 * @param isPairing Whether the device is currently in pairing mode
 * @param isConnected Whether the device is connected
 * @param modifier Modifier for the composable
 */
@Composable
fun PairingIndicator(
    isPairing: Boolean,
    isConnected: Boolean,
    modifier: Modifier = Modifier,
) {
    // Either flag keeps the indicator on screen; only when both are false does it leave with the
    // default exit animation.
    val isVisible = isPairing || isConnected

    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
    ) {
        // Connected is checked first, so when both flags are true, as with a paired and connected
        // link, the checkmark wins over the spinner.
        if (isConnected) {
            // Connected state - checkmark icon
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                modifier = Modifier.size(indicatorSize),
            )
        } else {
            // Pairing state - segmented spinner
            SegmentedLoadingSpinner(
                modifier = Modifier.size(indicatorSize),
                indeterminate = true,
            )
        }
    }
}

// Size of the indicator
private val indicatorSize = 48.dp

//region Previews

@Preview(name = "Scaffold")
@PreviewLightDark
@Composable
private fun PairingIndicatorNotConnectedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    // The theme follows the preview parameter, so each preview renders once per provided theme
    // value as well as in light and dark.
    NaimTheme(
        systemIsLightTheme = darkTheme,
    ) {
        // Show spinner initially (not yet connected)
        PairingIndicator(
            isPairing = true,
            isConnected = false,
        )
    }
}

/**
 * Both flags are true here to show that the checkmark takes priority over the spinner.
 */
@Preview(name = "Scaffold")
@PreviewLightDark
@Composable
private fun PairingIndicatorConnectedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) darkTheme: Boolean
) {
    NaimTheme(
        systemIsLightTheme = darkTheme,
    ) {
        // Show checkmark when connected
        PairingIndicator(
            isPairing = true,
            isConnected = true,
        )
    }
}

//endregion
