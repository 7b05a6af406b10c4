package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.runtime.Composable

/**
 * Title slot content for [ThemedLargeTopAppBar].
 */
@Composable
internal fun ThemedLargeTopAppBarTitle(
    title: @Composable () -> Unit,
) {
    // Invoked as-is, so its text style is whatever the app bar provides.
    title()
}
