package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Previews: holds its content at the width of a product card in a one-column grid.
 */
@Composable
fun PreviewImageCardWidthWrapper(content: @Composable BoxScope.() -> Unit) {
    Box(modifier = Modifier.width(360.dp), content = content)
}
