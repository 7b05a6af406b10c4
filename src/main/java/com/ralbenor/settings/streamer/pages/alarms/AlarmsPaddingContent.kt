/*
 * Draws the alarms settings page from an AlarmsUiState and reports user actions only through
 * callbacks, keeping no state of its own. A Scaffold supplies a floating button wired to
 * onAddAlarm and a padding value that the body applies in both of its branches. The body shows
 * either a lazily built list of AlarmCard rows or a centred hint text when there are no alarms.
 * Each card's callbacks are bound to that alarm's id before being passed down. The JvmName
 * annotation makes the top-level functions here compile into a class named AlarmsScreenKt.
 */
@file:JvmName("AlarmsScreenKt")

package com.ralbenor.settings.streamer.pages.alarms

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.prirador.domain.entities.ids.AlarmId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.streamer.pages.alarms.composables.AlarmCard
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors

/**
 * The expression body returns the Surface, so the whole page sits on the theme's surface colour.
 */
@Composable
internal fun AlarmsScreen(
    uiState: AlarmsUiState,
    onAddAlarm: () -> Unit,
    onAlarmEnableChange: (AlarmId, Boolean) -> Unit,
    onAlarmOpen: (AlarmId) -> Unit,
) = Surface {
    Scaffold(
        floatingActionButton = { CreateButton(onClick = onAddAlarm) },
    ) { padding ->
        SettingsPageColumn(
            isScrollable = false,
        ) {
            // Only the emptiness of the list picks the branch, so a single alarm is enough to show
            // the list.
            if (uiState.alarms.isNotEmpty()) {
                // The column is built with isScrollable = false while this LazyColumn does the
                // scrolling, and the Scaffold padding goes in as content padding.
                LazyColumn(contentPadding = padding) {
                    // Keying items by id keeps each row's remembered state with its alarm across
                    // reorders, and duplicate ids would make the lazy list throw. The remembered
                    // lambdas are rebuilt only when the callback or the alarm object changes.
                    items(uiState.alarms, key = { it.id }) { alarm ->
                        AlarmCard(
                            time = alarm.timeText,
                            name = alarm.name,
                            repeats = alarm.getRepeatDaysText(LocalContext.current),
                            checked = alarm.isEnabled,
                            onEnableChange = remember(onAlarmEnableChange, alarm) {
                                { enabled: Boolean -> onAlarmEnableChange(alarm.id, enabled) }
                            },
                            onOpen = remember(onAlarmOpen, alarm) {
                                { onAlarmOpen(alarm.id) }
                            }
                        )
                    }
                }
            } else {
                // Empty state: centred hint text
                Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                    // Uses the extended theme's grey rather than the standard on-background
                    // colour.
                    Text(
                        text = stringResource(R.string.ui_str_nstream_settings_no_alarms),
                        color = LocalExtendedColors.current.onBackgroundGrey
                    )
                }
            }
        }
    }
}
