package com.ralbenor.settings.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing

/** The heading above a group of settings on a page. */
@Composable
internal fun CategoryHeader(title: String, modifier: Modifier = Modifier) {
    val spacing = LocalSpacing.current
    Text(
        text = title,
        modifier = modifier.fillMaxWidth().padding(horizontal = spacing.medium, vertical = spacing.small),
        style = MaterialTheme.typography.titleSmall,
        color = LocalExtendedColors.current.onBackgroundGrey,
    )
}
