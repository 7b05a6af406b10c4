package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.runtime.Composable

/**
 * Title slot content for [ThemedTopAppBar].
 */
@Composable
internal fun ThemedTopAppBarTitle(
    title: @Composable () -> Unit,
) {
    // Called unchanged, so its styling comes from the enclosing app bar.
    title()
}
