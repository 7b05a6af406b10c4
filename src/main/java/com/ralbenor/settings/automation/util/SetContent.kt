package com.ralbenor.settings.automation.util

import androidx.compose.ui.platform.ComposeView
import com.prirador.domain.entities.ids.ProductId
import com.ralbenor.settings.automation.presentation.AutomationSettingsRootScreen
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme

/** Shows the automation settings of the product in this view. */
fun ComposeView.setContent(productId: ProductId) = setContent {
    NaimTheme { AutomationSettingsRootScreen(productId) }
}
