/*
 * Shows the room compensation setting for one product as a message above a radio list. The route
 * gets a view model built for the product and collects its UI state. It passes that state and a
 * selection callback to the stateless screen. The screen turns each option's title and description
 * resources into radio items and reports taps back by index.
 */
package com.ralbenor.settings.streamer.pages.systemsettings.audiosettings.roomcompensation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.R
import com.ralbenor.settings.components.SettingsPageColumn
import com.ralbenor.settings.components.settings.RadioSetting
import com.ralbenor.settings.components.settings.RadioSettingItem
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

@Composable
fun RoomCompensationRoute(
    productId: ProductId,
) {
    // The factory carries the product id, so the view model is created for that product on first
    // request and then reused across recompositions.
    val viewModel: RoomCompensationViewModel = viewModel(
        factory = RoomCompensationViewModel.Factory(productId)
    )

    // Each new state value recomposes this route and, through it, the screen.
    val uiState by viewModel.uiState.collectAsState()

    // Remembering the method reference per view model keeps the same callback instance across
    // recompositions.
    RoomCompensationScreen(
        uiState = uiState,
        onSelectOption = remember(viewModel) { viewModel::onSelectOption }
    )
}

@Composable
fun RoomCompensationScreen(
    uiState: RoomCompensationUiState,
    onSelectOption: (Int) -> Unit
) {
    SettingsPageColumn {
        val extendedColors = LocalExtendedColors.current
        val spacing = LocalSpacing.current
        val context = LocalContext.current
        Text(
            text = stringResource(R.string.ui_str_nstream_setup_message_room_compensation),
            style = MaterialTheme.typography.bodyMedium,
            color = extendedColors.onBackgroundGrey,
            modifier = Modifier.padding(horizontal = spacing.medium)
        )

        Spacer(modifier = Modifier.height(spacing.medium))

        // Resolved strings are cached until the options list changes, and an empty list yields no
        // radio items.
        val itemList = remember(uiState.options) {
            uiState.options.map {
                RadioSettingItem(
                    title = context.getString(it.titleResId),
                    description = context.getString(it.descResId)
                )
            }
        }


        // The tapped item's position goes straight to onSelectOption, so item indices must match
        // the order of uiState.options.
        RadioSetting(
            selectedIndex = uiState.selectedIndex,
            items = itemList,
            onItemClick = onSelectOption
        )
    }
}


@Composable
private fun RoomCompensationPreview() {
    NaimTheme {
        // The preview passes an empty option list, so only the message text appears.
        RoomCompensationScreen(
            uiState = RoomCompensationUiState(options = emptyList()),
            onSelectOption = { }
        )
    }
}
