/*
 * Runs the runtime-permission step before BLE Wi-Fi setup. It picks the Bluetooth and location
 * permission sets by API level, asks the system for them and turns the answer into one of three
 * outcomes. BleWifiOnboardingScreen owns two saveable flags, showRationale and
 * showOpenSettingsButton, and one result handler that maps each PermissionResult onto those flags
 * or onto onComplete or onFallbackToOldSetup. Both flags and the handler go to either
 * BluetoothAndLocationContent or LocationOnlyContent. Each of these requests permissions on entry
 * unless a rationale is already due, shows a spinner until then, and afterwards listens for grants
 * made in system settings. RationaleColumn is the layout both rationale screens share.
 */
package com.ralbenor.wifisetup.ble.ui.onboarding

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import com.ralbenor.shareduicompose.presentation.components.LoadingCrossfade
import com.ralbenor.shareduicompose.presentation.components.buttons.PrimaryButton
import com.ralbenor.shareduicompose.presentation.effects.PermissionsStateListener
import com.ralbenor.shareduicompose.presentation.theme.LightModePreviewParameterProvider
import com.ralbenor.shareduicompose.presentation.theme.LocalExtendedColors
import com.ralbenor.shareduicompose.presentation.theme.LocalSpacing
import com.ralbenor.shareduicompose.presentation.theme.NaimTheme
import com.ralbenor.wifisetup.R
import com.ralbenor.wifisetup.ble.ui.utils.bleWifiSetupPermissionsBelowApi31
import com.ralbenor.wifisetup.ble.ui.utils.bluetoothPermissionsApi31AndAbove
import com.ralbenor.wifisetup.ble.ui.utils.hasPermissions
import com.ralbenor.wifisetup.ble.ui.utils.readSsidPermissions
import com.ralbenor.wifisetup.ble.ui.utils.shouldShowRationale

@Composable
fun BleWifiOnboardingScreen(
    onComplete: () -> Unit,
    onFallbackToOldSetup: () -> Unit,
    onOpenPermissionSettings: () -> Unit
) {
    val context = LocalContext.current
    // On API 31 (S) and above the location set is readSsidPermissions; below it the set is
    // bleWifiSetupPermissionsBelowApi31. rememberSaveable keeps the choice across configuration
    // changes.
    val locationPermissions = rememberSaveable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            readSsidPermissions
        } else {
            bleWifiSetupPermissionsBelowApi31
        }
    }
    // Below API 31 this array is empty. That emptiness is the only thing that later routes the
    // screen to LocationOnlyContent.
    val bluetoothPermissions = rememberSaveable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothPermissionsApi31AndAbove
        } else {
            emptyArray()
        }
    }

    // Starts true when shouldShowRationale reports true for the combined array. This skips the
    // automatic request on entry and shows the rationale at once. Saving the value stops a
    // rotation from starting the request a second time.
    val showRationale =
        rememberSaveable { mutableStateOf(shouldShowRationale(context, bluetoothPermissions + locationPermissions)) }
    // Turns true only after a DENIED result whose rationale flag is false. From then on the
    // screens show the settings button and compose the permission listener.
    val showOpenSettingsButton = rememberSaveable { mutableStateOf(false) }

    // Keyed on the state holders and both callbacks, so the lambda keeps its identity across
    // recompositions and the children's remember blocks keyed on it are not rebuilt.
    val onPermissionResult = remember(showRationale, showOpenSettingsButton, onFallbackToOldSetup, onComplete) {
        { result: PermissionResult ->
            when (result.type) {
                // Always shows the rationale. The settings button replaces the request button only
                // when the system no longer asks for a rationale. For example,
                // result.shouldShowRationale == false sets showOpenSettingsButton to true.
                PermissionResultType.DENIED -> {
                    showRationale.value = true
                    showOpenSettingsButton.value = !result.shouldShowRationale
                }
                // FALLBACK means location is granted but Bluetooth is not. If a rationale for
                // Bluetooth is still due, the user stays here to read it. Otherwise the screen
                // leaves for the old setup flow instead of offering settings.
                PermissionResultType.FALLBACK -> {
                    if (result.shouldShowRationale) {
                        showRationale.value = true
                    } else {
                        onFallbackToOldSetup()
                    }
                }
                PermissionResultType.GRANTED -> onComplete()
            }
        }
    }
    if (bluetoothPermissions.isNotEmpty()) {
        BluetoothAndLocationContent(
            bluetoothPermissions,
            locationPermissions,
            showRationale.value,
            showOpenSettingsButton.value,
            onPermissionResult,
            onOpenPermissionSettings
        )
    } else {
        LocationOnlyContent(
            locationPermissions,
            showRationale.value,
            showOpenSettingsButton.value,
            onPermissionResult,
            onOpenPermissionSettings
        )
    }
}

/**
 * Requests the Bluetooth and location sets in one dialog. The outcome is classified from the
 * current permission state, not from the map the launcher returns.
 */
@Composable
fun BluetoothAndLocationContent(
    bluetoothPermissionsToRequest: Array<String>,
    locationPermissionsToRequest: Array<String>,
    showRationale: Boolean,
    showOpenSettingsButton: Boolean,
    onPermissionResult: (PermissionResult) -> Unit,
    onOpenPermissionSettings: () -> Unit
) {
    // Bluetooth entries come first. This one combined array is launched, listened to and checked
    // for a rationale.
    val allPermissionsToRequest = bluetoothPermissionsToRequest + locationPermissionsToRequest
    val context = LocalContext.current
    // The listener exists only while the settings button is shown, so it only reacts to changes
    // made after the user was sent to settings.
    if (showOpenSettingsButton) {
        // Bluetooth granted alone counts as GRANTED, even with location still off. Location
        // granted alone gives FALLBACK. With neither granted nothing is reported and the screen
        // stays as it is. A permission missing from the map counts as not granted.
        val onPermissionsState = remember(bluetoothPermissionsToRequest, locationPermissionsToRequest, onPermissionResult) {
            { permissionsState: Map<String, Boolean> ->
                val allBluetoothPermissionsGranted =
                    bluetoothPermissionsToRequest.all {
                        permissionsState[it] == true
                    }
                val allLocationPermissionsGranted =
                    locationPermissionsToRequest.all {
                        permissionsState[it] == true
                    }

                if (allBluetoothPermissionsGranted) {
                    onPermissionResult(PermissionResult(PermissionResultType.GRANTED))
                } else if (allLocationPermissionsGranted) {
                    onPermissionResult(PermissionResult(PermissionResultType.FALLBACK))
                }
            }
        }

        PermissionsStateListener(allPermissionsToRequest) { onPermissionsState(it) }
    }
    val contract = ActivityResultContracts.RequestMultiplePermissions()
    // permissionsResult is not read. Each set is checked again with hasPermissions after the
    // dialog closes, so permissions granted before this request count as well.
    val launcher = rememberLauncherForActivityResult(contract) { permissionsResult ->
        val hasBluetoothPermissions = hasPermissions(context, bluetoothPermissionsToRequest)
        val hasLocationPermissions = hasPermissions(context, locationPermissionsToRequest)

        // Neither set is granted, so the result is DENIED, with the rationale flag computed over
        // the combined array.
        if (!hasBluetoothPermissions && !hasLocationPermissions) {
            onPermissionResult(
                PermissionResult(
                    PermissionResultType.DENIED,
                    shouldShowRationale(context, allPermissionsToRequest)
                )
            )
        } else if (!hasBluetoothPermissions && hasLocationPermissions) {
            // Only location is granted, so the result is FALLBACK. Its rationale flag covers just
            // the Bluetooth set, which decides whether the parent explains again or leaves for the
            // old setup.
            onPermissionResult(
                PermissionResult(
                    PermissionResultType.FALLBACK,
                    shouldShowRationale(context, bluetoothPermissionsToRequest)
                )
            )
        } else if (hasBluetoothPermissions && !hasLocationPermissions) {
            // Bluetooth is granted but location is not. While the system would still explain
            // location, this reports DENIED with a true flag, so the settings button stays hidden.
            // Once no rationale is due, for example after a permanent location denial, the missing
            // location is accepted and the result is GRANTED.
            if (shouldShowRationale(context, locationPermissionsToRequest)) {
                onPermissionResult(
                    PermissionResult(
                        PermissionResultType.DENIED,
                        shouldShowRationale(context, locationPermissionsToRequest)
                    )
                )
            } else {
                onPermissionResult(PermissionResult(PermissionResultType.GRANTED))
            }
        } else {
            onPermissionResult(PermissionResult(PermissionResultType.GRANTED))
        }
    }
    // The automatic request and the Continue button both call this one launcher.
    val onRequestPermissions = { launcher.launch(allPermissionsToRequest) }

    // Keyed on Unit, so it runs once each time this content enters composition. It reads
    // showRationale from that first composition and does not run again when the flag changes
    // later.
    LaunchedEffect(Unit) {
        if (!showRationale) {
            onRequestPermissions()
        }
    }

    // While no rationale is due, the spinner sits behind the system dialog. Both has* values are
    // read again on every recomposition, so each rationale section drops out once its permission
    // is granted.
    LoadingCrossfade(
        isLoading = !showRationale,
        loadingContent = { CircularProgressIndicator() },
        loadedContent = {
            BluetoothAndLocationRationaleContent(
                hasBluetoothPermissions = hasPermissions(context, bluetoothPermissionsToRequest),
                hasLocationPermissions = hasPermissions(context, locationPermissionsToRequest),
                onRequestPermissions = onRequestPermissions,
                onOpenPermissionSettings = onOpenPermissionSettings,
                showOpenSettingsButton = showOpenSettingsButton
            )
        }
    )
}

@Composable
private fun BluetoothAndLocationRationaleContent(
    hasBluetoothPermissions: Boolean,
    hasLocationPermissions: Boolean,
    onRequestPermissions: () -> Unit,
    onOpenPermissionSettings: () -> Unit,
    showOpenSettingsButton: Boolean
) {
    RationaleColumn(
        onRequestPermissions = onRequestPermissions,
        onOpenPermissionSettings = onOpenPermissionSettings,
        showOpenSettingsButton = showOpenSettingsButton
    ) {
        // The location section comes first and appears only while location is missing. It always
        // uses the API 31 wording because the parent only takes this path when the Bluetooth set
        // is non-empty, which happens from API 31 on.
        if (!hasLocationPermissions) {
            Text(
                text = stringResource(id = R.string.ui_str_ble_wifi_location_permission_rationale_title),
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(LocalSpacing.current.small))
            Text(
                text = stringResource(id = R.string.ui_str_ble_wifi_location_permission_rationale_text_api_31_and_above),
            )
            Spacer(modifier = Modifier.height(LocalSpacing.current.large))
        }

        // The Bluetooth section appears only while the Bluetooth set is not fully granted.
        if (!hasBluetoothPermissions) {
            Text(
                text = stringResource(id = R.string.ui_str_ble_wifi_nearby_devices_permission_rationale_title),
                fontWeight = FontWeight.Medium
            )
            Spacer(modifier = Modifier.height(LocalSpacing.current.small))
            Text(
                text = stringResource(id = R.string.ui_str_ble_wifi_nearby_devices_permission_rationale_text),
            )
        }
    }
}

/**
 * Handles the location set on its own. There is no FALLBACK outcome here: every result is either
 * GRANTED or DENIED.
 */
@Composable
fun LocationOnlyContent(
    permissionsToRequest: Array<String>,
    showRationale: Boolean,
    showOpenSettingsButton: Boolean,
    onPermissionResult: (PermissionResult) -> Unit,
    onOpenPermissionSettings: () -> Unit
) {
    val context = LocalContext.current

    if (showOpenSettingsButton) {
        val onPermissionsState = remember(onPermissionResult) {
            { permissionsState: Map<String, Boolean> ->
                if (permissionsState.isEmpty() || permissionsState.values.all { it }) {
                    onPermissionResult(PermissionResult(PermissionResultType.GRANTED))
                }
            }
        }

        PermissionsStateListener(permissionsToRequest) { onPermissionsState(it) }
    }

    val contract = ActivityResultContracts.RequestMultiplePermissions()
    // Unlike the other content, this one uses the launcher's map directly. An empty map, which
    // RequestMultiplePermissions returns when the request is cancelled, is treated as DENIED.
    val launcher = rememberLauncherForActivityResult(contract) { resultMap ->
        if (resultMap.isNotEmpty() && resultMap.values.all { it }) {
            onPermissionResult(PermissionResult(PermissionResultType.GRANTED))
        } else {
            onPermissionResult(
                PermissionResult(
                    PermissionResultType.DENIED,
                    shouldShowRationale(context, permissionsToRequest)
                )
            )
        }
    }
    val onRequestPermissions = { launcher.launch(permissionsToRequest) }

    // Same single run on entry as in BluetoothAndLocationContent: an already-due rationale
    // suppresses the automatic request.
    LaunchedEffect(Unit) {
        if (!showRationale) {
            onRequestPermissions()
        }
    }

    LoadingCrossfade(
        isLoading = !showRationale,
        loadingContent = { CircularProgressIndicator() },
        loadedContent = {
            LocationOnlyRationaleContent(
                onRequestPermissions = onRequestPermissions,
                onOpenPermissionSettings = onOpenPermissionSettings,
                showOpenSettingsButton = showOpenSettingsButton
            )
        }
    )
}

@Composable
private fun LocationOnlyRationaleContent(
    onRequestPermissions: () -> Unit,
    onOpenPermissionSettings: () -> Unit,
    showOpenSettingsButton: Boolean
) {
    RationaleColumn(
        onRequestPermissions = onRequestPermissions,
        onOpenPermissionSettings = onOpenPermissionSettings,
        showOpenSettingsButton = showOpenSettingsButton
    ) {
        Text(
            text = stringResource(id = R.string.ui_str_ble_wifi_location_permission_rationale_title),
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(LocalSpacing.current.small))
        // Chooses the body text by the API level the app runs on, not by which permissions were
        // requested.
        val infoText =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                R.string.ui_str_ble_wifi_location_permission_rationale_text_api_31_and_above
            } else {
                R.string.ui_str_ble_wifi_location_permission_rationale_text_below_api_31
            }

        Text(
            text = stringResource(id = infoText)
        )
    }
}

@Composable
private fun RationaleColumn(
    onRequestPermissions: () -> Unit,
    onOpenPermissionSettings: () -> Unit,
    showOpenSettingsButton: Boolean,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = LocalSpacing.current.smallMedium)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.ui_str_ble_wifi_permission_rationale_header),
            fontWeight = FontWeight.Medium
        )

        Spacer(modifier = Modifier.height(LocalSpacing.current.large))

        content()

        Spacer(modifier = Modifier.weight(1f))

        // Shows exactly one primary button: open settings after a permanent denial, otherwise
        // request again. The explanatory line above it appears only in the settings case.
        if (showOpenSettingsButton) {
            Text(
                text = stringResource(id = R.string.ui_str_ble_wifi_please_enable_required_permissions),
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .align(Alignment.CenterHorizontally),
                color = LocalExtendedColors.current.onBackgroundGrey,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(LocalSpacing.current.medium))
            PrimaryButton(
                onClick = onOpenPermissionSettings,
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .align(Alignment.CenterHorizontally),
                content = {
                    Text(
                        text = stringResource(id = R.string.ui_str_open_settings_screen_button),
                        fontWeight = FontWeight.Medium
                    )
                }
            )
        } else {
            PrimaryButton(
                onClick = onRequestPermissions,
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .align(Alignment.CenterHorizontally),
                content = {
                    Text(
                        text = stringResource(id = R.string.ui_str_ble_wifi_continue_to_proceed),
                        fontWeight = FontWeight.Medium
                    )
                }
            )
        }
        Spacer(modifier = Modifier.height(LocalSpacing.current.small))
    }
}

@Preview("BleWifiOnboardingScreen - Bluetooth and Location")
@Composable
private fun BluetoothAndLocationOnboardingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isPreviewDark: Boolean
) {
    // With showRationale set to true, the LaunchedEffect does not start a request, so the preview
    // shows the rationale instead of the spinner.
    NaimTheme(isPreviewDark) {
        BluetoothAndLocationContent(
            bluetoothPermissionsToRequest = bluetoothPermissionsApi31AndAbove,
            locationPermissionsToRequest = readSsidPermissions,
            showRationale = true,
            showOpenSettingsButton = false,
            onPermissionResult = { },
            onOpenPermissionSettings = { }
        )
    }
}

@Preview("BleWifiOnboardingScreen - Bluetooth Only")
@Composable
private fun BluetoothOnlyOnboardingPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isPreviewDark: Boolean
) {
    NaimTheme(isPreviewDark) {
        // Renders the location-only rationale with the request button. No launcher or listener is
        // composed here.
        LocationOnlyRationaleContent(
            onRequestPermissions = { },
            onOpenPermissionSettings = { },
            showOpenSettingsButton = false
        )
    }
}

@Preview("BleWifiOnboardingScreen - Permissions Rejected")
@Composable
private fun PermissionsRejectedPreview(
    @PreviewParameter(LightModePreviewParameterProvider::class) isPreviewDark: Boolean
) {
    NaimTheme(isPreviewDark) {
        // With showOpenSettingsButton set to true, the preview shows the settings button and
        // composes the PermissionsStateListener.
        BluetoothAndLocationContent(
            bluetoothPermissionsToRequest = bluetoothPermissionsApi31AndAbove,
            locationPermissionsToRequest = readSsidPermissions,
            showRationale = true,
            showOpenSettingsButton = true,
            onPermissionResult = { },
            onOpenPermissionSettings = { }
        )
    }
}
