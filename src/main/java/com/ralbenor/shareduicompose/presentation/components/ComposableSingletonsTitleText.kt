package com.ralbenor.shareduicompose.presentation.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

// Preview content: a TitleText with default modifier and styling.
internal val lambda1: @Composable BoxScope.() -> Unit = {
    TitleText("Title")
}

// Preview: lambda1 shown inside a PreviewBox with its default modifier.
internal val lambda2: @Composable () -> Unit = {
    PreviewBox(content = lambda1)
}
