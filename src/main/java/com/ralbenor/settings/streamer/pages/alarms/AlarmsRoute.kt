package com.ralbenor.settings.streamer.pages.alarms

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prirador.domain.entities.ids.AlarmId
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R

/** The product's alarms; adding or opening one goes to the alarm editor. */
@Composable
fun AlarmsRoute(
    productId: ProductId,
    onAddAlarmPressed: () -> Unit,
    onUpdateAlarmPressed: (AlarmId) -> Unit,
) {
    val viewModel = viewModel<AlarmsViewModel>(factory = AlarmsViewModel.Factory(productId))
    val uiState by viewModel.uiState.collectAsState()
    AlarmsScreen(uiState, onAddAlarmPressed, viewModel::onAlarmEnableChange, onUpdateAlarmPressed)
}

@Composable
internal fun CreateButton(onClick: () -> Unit) = FloatingActionButton(onClick = onClick) {
    Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.ui_str_nstream_general_add))
}
