/*
 * Previews AlarmsScreen inside the app theme with one enabled alarm and no-op callbacks.
 */
package com.ralbenor.settings.streamer.pages.alarms

import androidx.compose.runtime.Composable

import com.prirador.domain.entities.alarms.Alarm
import com.prirador.domain.entities.ids.AlarmId

@NaimPreview
@Composable
private fun AlarmsScreenPreview() {
    // This object sets only id, name and isEnabled.
    val previewAlarm = object : Alarm {
        override val id = AlarmId("preview")
        override val name = "Alarm"
        override val isEnabled = true
    }
    AppTheme {
        PreviewBox {
            // A one-item list makes the preview draw the card branch instead of the empty hint.
            AlarmsScreen(
                uiState = AlarmsUiState(
                    false,
                    listOf(
                        previewAlarm
                    )
                ),
                onAddAlarm = {}, onAlarmEnableChange = {_, _-> }, onAlarmOpen = { })
        }
    }
}
