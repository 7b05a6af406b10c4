/*
 * Shows the scanned Wi-Fi networks as a pull-to-refresh list and lets the user pick one to connect
 * to. The list, the refreshing flag and both callbacks come from the caller, and the only state
 * kept here is which network was tapped. Tapping a card stores that network, which makes a
 * ConnectDialog appear below the list. When the dialog reports a password, the ssid and password
 * go to onConnectToNetwork and the selection is cleared, so the dialog closes. The two private
 * previews render the column with sample networks and with an empty list.
 */
package com.ralbenor.wifisetup.ble.ui.connect.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp

import com.ralbenor.ble.wifipairing.model.NetworkEncryption
import com.ralbenor.ble.wifipairing.model.NetworkListItem
import com.ralbenor.shareduicompose.presentation.components.pullrefresh.PullRefreshIndicator
import com.ralbenor.shareduicompose.presentation.components.pullrefresh.pullRefresh
import com.ralbenor.shareduicompose.presentation.components.pullrefresh.rememberPullRefreshState
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.R

/**
 * Refreshing is not decided here: a pull gesture only calls onRefreshNetworks, and the spinner
 * follows whatever refreshing value the caller passes back in.
 */
@Composable
internal fun NetworkListColumn(list: List<NetworkListItem>, refreshing: Boolean, onRefreshNetworks: () -> Unit, onConnectToNetwork: (String, String) -> Unit) {

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.padding(horizontal = LocalSpacing.current.smallMedium).fillMaxSize()) {

        // Null means no dialog is showing. Because the state is remembered, a new list from a
        // refresh does not close a dialog that is already open.
        var networkToConnect by remember { mutableStateOf<NetworkListItem?>(null) }


        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier) {

            // The hint text is left out when the list is empty, so the empty-state item is the
            // only content in that case.
            if (!list.isEmpty()) {
                Text(text = stringResource(R.string.ui_str_ble_wifi_select_network_description),
                     style = MaterialTheme.typography.bodySmall.copy(textAlign = TextAlign.Center))
                Spacer(modifier = Modifier.height(LocalSpacing.current.small))
            }

            // The state is remembered across recompositions, and its refreshing flag is updated
            // from the parameter each time this runs.
            val pullRefreshState =
                rememberPullRefreshState(refreshing = refreshing, onRefresh = onRefreshNetworks)

            // The pullRefresh modifier is on the Box so that drags reaching the LazyColumn inside
            // it also drive the refresh gesture.
            Box(Modifier.pullRefresh(state = pullRefreshState)) {

                LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp),
                           horizontalAlignment = Alignment.CenterHorizontally,
                           modifier = Modifier.fillMaxSize(),
                           content = {
                               if (list.isEmpty()) {
                                   // An empty list still goes through the LazyColumn, so pulling
                                   // down to refresh works when no networks have been found.
                                   item {
                                       EmptyContent()
                                   }
                               }
                               else {
                                   // Keys must be unique, so the position is part of the key and
                                   // two entries with the same ssid can both be listed.
                                   itemsIndexed(list, key = { index, item ->
                                       "$index:${item.ssid}"
                                   }) { _, item ->
                                       NetworkCard(ssid = item.ssid, rssi = item.rssi, encryption = item.encryption, onClick = { networkToConnect = item })
                                   }
                               }
                           })

                // Box draws its children in order, so the indicator, declared after the list, sits
                // on top of it at the top centre.
                PullRefreshIndicator(refreshing = refreshing,
                                     state = pullRefreshState,
                                     modifier = Modifier.align(Alignment.TopCenter),
                                     backgroundColor = MaterialTheme.colorScheme.surfaceBright)
            }
        }
        // The dialog is placed in the outer Column, outside the pull-refresh Box, and shows only
        // while a network is selected.
        networkToConnect?.let { networkItem ->
            val needPassword = networkItem.encryption != NetworkEncryption.NONE
            // The selection is cleared only after the callback has run, so a password that is
            // submitted both starts the connection and closes the dialog.
            ConnectDialog(ssid = networkItem.ssid, hasEncryption = needPassword, onConnectToNetwork = { password ->
                onConnectToNetwork(networkItem.ssid, password)
                networkToConnect = null
            }, onDismissRequest = {
                networkToConnect = null
            })
        }
    }
}

/**
 * The preview parameter selects the theme, while the column itself always receives refreshing =
 * false.
 */
@Preview
@Composable
private fun NetworkListPreview(@PreviewParameter(LightModePreviewParameterProvider::class) refreshing: Boolean) {
    NaimTheme(systemIsLightTheme = refreshing) {
        NetworkListColumn(list = previewNetworks,
                          refreshing = false,
                          onRefreshNetworks = {  },
                          onConnectToNetwork = { _, _ ->  })
    }
}

/**
 * Shows the empty-list layout, where the description text is hidden and EmptyContent is the only
 * item.
 */
@Preview
@Composable
private fun NetworkListEmptyPreview(@PreviewParameter(LightModePreviewParameterProvider::class) refreshing: Boolean) {
    NaimTheme(systemIsLightTheme = refreshing) {
        NetworkListColumn(list = emptyList<NetworkListItem>(),
                          refreshing = false,
                          onRefreshNetworks = {  },
                          onConnectToNetwork = { _, _ ->  })
    }
}

// Just one example network list for previews
private val previewNetworks by lazy { listOf(NetworkListItem("My Network", 2400, -50, NetworkEncryption.WPA_PSK),
                                             NetworkListItem("Neighbour's Network", 5000, -90, NetworkEncryption.WEP),
                                             NetworkListItem("Unsecured Network", 5000, -75, NetworkEncryption.NONE)) }
