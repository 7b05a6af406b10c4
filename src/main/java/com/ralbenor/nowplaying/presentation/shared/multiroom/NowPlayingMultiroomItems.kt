package com.ralbenor.nowplaying.presentation.shared.multiroom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.prirador.domain.entities.multiroom.MultiroomClientState
import com.ralbenor.nowplaying.R
import com.ralbenor.nowplaying.presentation.NowPlayingEvent

/** One client of the multiroom group: join checkbox, name, mute and volume. */
@Composable
internal fun NowPlayingMultiroomItem(
    multiroom: List<MultiroomClientState>,
    index: Int,
    isVisible: MutableTransitionState<Boolean>,
    multiroomViewModel: NowPlayingMultiroomViewModel,
) {
    val item = multiroom[index]
    // Shown from a tap on the checkbox until the client list changes.
    val progressVisible = remember(item) { mutableStateOf(false) }
    AnimatedVisibility(visibleState = isVisible) {
        Column(Modifier.fillMaxWidth()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(item.isClient, NowPlayingMultiroomCheckBoxHandler(multiroomViewModel, item, progressVisible))
                Text(item.clientName, Modifier.weight(1f))
                IconButton(onClick = { multiroomViewModel.onEvent(NowPlayingEvent.OnMultiroomMuteClicked(item.ipAddress, index)) }) {
                    Icon(painterResource(if (item.isMuted) R.drawable.ic_vol_muted else R.drawable.volume_muted), stringResource(R.string.ui_str_np_vo_button_mute))
                }
            }
            if (item.isClient) Slider(
                value = item.currentVolume.toFloat(),
                onValueChange = { multiroomViewModel.onEvent(NowPlayingEvent.OnMultiroomVolumeChanged(item.ipAddress, it.toInt())) },
                valueRange = 0f..item.maxVolume.toFloat(),
            )
            if (progressVisible.value) LinearProgressIndicator(Modifier.fillMaxWidth())
        }
    }
}

@Composable
internal fun NowPlayingMultiroomHeader(isVisible: MutableTransitionState<Boolean>) =
    AnimatedVisibility(visibleState = isVisible) { Text(stringResource(R.string.ui_str_multiroom_link)) }

/** Shown under the clients while the group is being looked up. */
@Composable
internal fun NowPlayingMultiroomProgress() = LinearProgressIndicator(Modifier.fillMaxWidth())
