/*
 * Draws a full-width, 40 dp header row with a leading icon, a title that fills the free space, a
 * fixed "more" label and a trailing arrow. The whole row is one click target that calls
 * onMoreSelected, but it drops any click that comes less than 400 ms after the last accepted one.
 * The caller picks the icon and title by resource id, while the label and arrow are the same for
 * every header.
 */
package com.ralbenor.musicbrowser.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.ralbenor.musicbrowser.R

@Composable
fun SectionHeader(@DrawableRes icon: Int, @StringRes title: Int, onMoreSelected: () -> Unit) {
    Row(
        modifier = Modifier
            .composed {
                // The interaction source is remembered so it survives recomposition, and it is
                // handed to clickable so the indication reacts to this row's presses.
                val interactionSource = remember { MutableInteractionSource() }
                val indication = LocalIndication.current
                val debounceInterval = 400L
                composed {
                    // Holds the time of the last accepted click across recompositions; because it
                    // starts at 0, the first click always passes.
                    var lastClickTime by remember { mutableLongStateOf(0L) }
                    clickable(
                        interactionSource = interactionSource,
                        indication = indication,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                    ) {
                        // Ignore clicks that arrive within the debounce interval of the previous one
                        val currentTime = System.currentTimeMillis()
                        // For example, if a click was accepted at 1000 ms, a click at 1250 ms
                        // gives a gap of 250, which is under 400, so it is dropped; a click at
                        // 1400 ms gives exactly 400 and goes through.
                        if (currentTime - lastClickTime < debounceInterval) {
                            return@clickable
                        }
                        // This is set only for accepted clicks, so the window counts from the last
                        // click that reached onMoreSelected.
                        lastClickTime = currentTime
                        onMoreSelected()
                    }
                }
            }
            .fillMaxWidth()
            .height(40.dp)
            .background(MaterialTheme.colorScheme.surface),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(icon), contentDescription = null,
            modifier = Modifier
                .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                .size(24.dp)
        )
        // Weight 1f gives the title all the width left over, which pushes the label and arrow to
        // the end of the row.
        Text(
            modifier = Modifier
                .weight(1f),
            text = stringResource(title),
        )
        Text(
            text = stringResource(id = R.string.ui_str_nstream_tidal_more_button_title),
        )
        Image(
            painter = painterResource(id = R.drawable.ic_forward_arrow),
            contentDescription = "",
            modifier = Modifier
                .height(14.dp)
                .padding(start = 8.dp, end = 8.dp)
        )
    }
}
