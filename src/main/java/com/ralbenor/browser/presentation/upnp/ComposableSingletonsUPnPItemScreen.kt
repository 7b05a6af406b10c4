/*
 * Supplies one shared piece of row content that draws a small play icon followed by the localized
 * play label, converted to upper case.
 */
package com.ralbenor.browser.presentation.upnp

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ralbenor.browser.R
import java.util.Locale

internal object ComposableSingletonsUPnPItemScreenKt {

    /**
     * The icon is fixed at 20 dp tall, with 8 dp of end padding separating it from the label;
     * Locale.ROOT keeps the upper-casing independent of the device's locale rules.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_play_thin),
            contentDescription = "",
            modifier = Modifier
                .height(20.dp)
                .padding(end = 8.dp),
        )
        val text = stringResource(R.string.ui_str_nstream_playlists_button_play)
            .uppercase(Locale.ROOT)
        Text(text = text, style = MaterialTheme.typography.titleSmall)
    }
}
