package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Navigation icon content for [ThemedLargeTopAppBar]: the given drawable if
 * [backNavIconRes] is set, otherwise the auto-mirrored back arrow.
 */
@Composable
internal fun ThemedLargeTopAppBarNavIcon(
    backNavIconRes: Int?,
    backNavIconContentDescription: String,
) {
    // Auto-mirrored: in right-to-left layouts the default arrow is flipped to point right. Both
    // branches share one content description, so screen readers announce the same text.
    if (backNavIconRes != null) {
        Icon(
            painter = painterResource(backNavIconRes),
            contentDescription = backNavIconContentDescription,
        )
    } else {
        Icon(
            imageVector = Icons.AutoMirrored.Default.ArrowBack,
            contentDescription = backNavIconContentDescription,
        )
    }
}
