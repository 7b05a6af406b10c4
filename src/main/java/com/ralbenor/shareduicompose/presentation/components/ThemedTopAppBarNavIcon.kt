package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

/**
 * Navigation icon content for [ThemedTopAppBar].
 * If [backNavIconRes] is set, renders that drawable; otherwise falls back to
 * the auto-mirrored back arrow Material icon.
 */
@Composable
internal fun ThemedTopAppBarNavIcon(
    backNavIconRes: Int?,
    backNavIconContentDescription: String,
) {
    // A non-null id must name a drawable that painterResource can load. With null, the
    // auto-mirrored arrow is drawn instead, which flips in right-to-left layouts.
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
