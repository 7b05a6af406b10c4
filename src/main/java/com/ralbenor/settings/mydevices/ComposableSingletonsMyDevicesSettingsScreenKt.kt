/*
 * Builds three preview setups of MyDevicesSettingsScreen, each a screen lambda plus a wrapper that
 * hosts it in PreviewBox over the page background. The setups differ only in which of
 * canForgetDevice and canCustomiseFriendlyName is true, and every callback is an empty lambda.
 */
package com.ralbenor.settings.mydevices

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ralbenor.shareduicompose.presentation.modifiers.pageBackground
import com.ralbenor.shareduicompose.presentation.theme.PreviewBox

/**
 * Both flags are true, so forgetting and friendly-name customisation are both enabled.
 */
internal val lambda1: @Composable BoxScope.() -> Unit = { MyDevicesSettingsScreen(canForgetDevice = true, canCustomiseFriendlyName = true, onFriendlyNameClick = {}, onFriendlyNameToggle = {}, onNetworkClick = {}, onForgetClick = {}, onDisconnectClick = {}) }
/**
 * PreviewBox accepts lambda1 as content, which supplies the BoxScope receiver it is typed with.
 */
internal val lambda2: @Composable () -> Unit = { PreviewBox(modifier = Modifier.pageBackground(), content = lambda1) }
/**
 * Forgetting is allowed and name customisation is off.
 */
internal val lambda3: @Composable BoxScope.() -> Unit = { MyDevicesSettingsScreen(canForgetDevice = true, canCustomiseFriendlyName = false, onFriendlyNameClick = {}, onFriendlyNameToggle = {}, onNetworkClick = {}, onForgetClick = {}, onDisconnectClick = {}) }
internal val lambda4: @Composable () -> Unit = { PreviewBox(modifier = Modifier.pageBackground(), content = lambda3) }
/**
 * Name customisation is on and forgetting is off; no setup has both flags false.
 */
internal val lambda5: @Composable BoxScope.() -> Unit = { MyDevicesSettingsScreen(canForgetDevice = false, canCustomiseFriendlyName = true, onFriendlyNameClick = {}, onFriendlyNameToggle = {}, onNetworkClick = {}, onForgetClick = {}, onDisconnectClick = {}) }
internal val lambda6: @Composable () -> Unit = { PreviewBox(modifier = Modifier.pageBackground(), content = lambda5) }
