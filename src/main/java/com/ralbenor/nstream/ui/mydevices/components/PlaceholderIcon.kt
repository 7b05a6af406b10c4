/*
 * Draws the placeholder product drawable as an Image inside a BoxScope, stretched to the full
 * height of its box.
 */
package com.ralbenor.nstream.ui.mydevices.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.ralbenor.nstream.R

internal val placeholderIcon: @Composable BoxScope.() -> Unit = {
    Image(
        painterResource(R.drawable.ui_product_icon__placeholder),
        contentDescription = null,
        modifier = Modifier.fillMaxHeight()
    )
}
