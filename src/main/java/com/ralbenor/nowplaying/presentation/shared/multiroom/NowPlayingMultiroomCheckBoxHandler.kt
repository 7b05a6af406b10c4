/*
 * Checkbox click callback for one client: it sets the shared progress flag, then sends the
 * client's IP address to the view model.
 */
package com.ralbenor.nowplaying.presentation.shared.multiroom

import androidx.compose.runtime.MutableState
import com.prirador.domain.entities.multiroom.MultiroomClientState
import com.ralbenor.nowplaying.presentation.NowPlayingEvent

internal class NowPlayingMultiroomCheckBoxHandler(
    private val multiroomViewModel: NowPlayingMultiroomViewModel,
    private val item: MultiroomClientState,
    private val progressVisible: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // Set before the event is sent, so progress shows while the click is handled.
        progressVisible.value = true
        multiroomViewModel.onEvent(
            NowPlayingEvent.OnMultiroomCheckBoxClicked(item.ipAddress)
        )
    }
}
