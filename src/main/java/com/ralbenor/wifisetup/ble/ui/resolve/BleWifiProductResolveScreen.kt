package com.ralbenor.wifisetup.ble.ui.resolve

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.prirador.domain.entities.ProductType
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.shareduicompose.presentation.components.buttons.PrimaryButton
import com.ralbenor.shareduicompose.presentation.components.buttons.SecondaryButton
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.ble.ui.components.BleWifiLoadingContent
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Waits for the product that was just put on Wi-Fi to show up on the network. Once found and its
 * setup is allowed, the flow completes; a timeout offers a retry or a way out.
 */
@Composable
fun BleWifiProductResolveScreen(
    serialNumber: String,
    validProductTypes: Set<ProductType>,
    model: BleWifiProductResolveViewModel = koinViewModel { parametersOf(serialNumber, validProductTypes) },
    onCompleted: (productId: ProductId, wifiEnabled: Boolean) -> Unit,
    onQuit: () -> Unit,
) {
    val uiState by model.uiState.collectAsState()

    LaunchedEffect(uiState.productIsResolved, uiState.productSetupCanContinue) {
        if (uiState.productIsResolved) {
            if (uiState.productSetupCanContinue) onCompleted(uiState.productId, true) else onQuit()
        }
    }

    if (uiState.resolveTimeoutReached && !uiState.productIsResolved) {
        val spacing = LocalSpacing.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(spacing.medium),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.ui_str_ble_wifi_unable_to_find_product_title),
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(spacing.small))
            Text(
                text = stringResource(R.string.ui_str_ble_wifi_unable_to_find_product_text),
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(spacing.large))
            PrimaryButton(onClick = model::onRetry) {
                Text(stringResource(R.string.ui_str_nstream_connection_try_again))
            }
            SecondaryButton(onClick = onQuit) {
                Text(stringResource(R.string.ui_str_ble_wifi_return_button_text))
            }
        }
    } else {
        BleWifiLoadingContent(message = stringResource(R.string.ui_str_ble_wifi_getting_product_ready))
    }
}
