package com.ralbenor.wifisetup.ble.ui.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Bluetooth permissions required when running on Android version 31 and above.
 */
internal val bluetoothPermissionsApi31AndAbove: Array<String> by lazy {
    // Location is not in this list, so on API 31 and above it comes only from readSsidPermissions.
    arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT,
    )
}

/**
 * Bluetooth permissions required when running on Android version 30 and below.
 * The coarse and fine locations are requested as the Bluetooth service will use them to determine
 * location.
 */
internal val bluetoothPermissionsBelowApi31: Array<String> by lazy {
    arrayOf(
        // For devices below API 31
        Manifest.permission.BLUETOOTH,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )
}

/**
 * Used to read SSID and determine whether the streamer is on Ethernet
 * according to API level
 */
internal val readSsidPermissions: Array<String> by lazy {
    // Both location permissions are also in the below-31 Bluetooth list, so combining the two
    // there duplicates two entries.
    arrayOf(
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        // Coarse/fine location permissions are too be able to read the SSID
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
    )
}

/**
 * All permissions required to have the WiFi setup module run properly.
 * They need to be declared in the AndroidManifest.
 * IMPORTANT: Should also be called when manually modifying the permissions in the Settings panel!
 */
internal val bleWifiSetupPermissionsApi31AndAbove: Array<String> by lazy {
    // These two lists share no entry, so no de-duplication is needed here. The below-31 set uses
    // toSet to go from 8 entries to 6.
    bluetoothPermissionsApi31AndAbove + readSsidPermissions
}


/**
 * All permissions required to have the WiFi setup module run properly below Android version 31.
 * They need to be declared in the AndroidManifest.
 * IMPORTANT: Should also be called when manually modifying the permissions in the Settings panel!
 */
internal val bleWifiSetupPermissionsBelowApi31: Array<String> by lazy {
    (bluetoothPermissionsBelowApi31 + readSsidPermissions).toSet().toTypedArray()
}

/**
 * [Context] extension method to check if all required permissions have been granted.
 * @return `true` if all permissions have been granted or `false` if any has not.
 */
internal fun hasPermissions(
    context: Context,
    permissions: Array<String>,
): Boolean = permissions.all {
    // An empty array gives true.
    ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * Return `true` if **any** of the [permissions] cannot be requested without displaying a rationale
 * to the user. Should be called by both before and after [ManagedActivityResultLauncher.launch] to
 * know if it would display. Calling it before, will mean we can know if we can use it,
 * calling it after will mean we can decide if we can to stop requesting permissions and to help
 * direct the user to the Settings panel.
 *
 * [Activity.shouldShowRequestPermissionRationale] returns `true` if the user has denied a
 * permission but has **not** ticked the `"Never ask again"` checkbox.
 * Returns `false` in 2 cases:
 * - the user hasn't denied the permission as they will not have been asked for it yet;
 * - the user has denied the permission in the pop-up **and** ticked the `"Never ask again"`.
 * Essentially, `"Never ask again"` is treated as the user asking to not ask for the permission.
 */
internal fun shouldShowRationale(
    context: Context,
    permissions: Array<String>,
): Boolean {
    // This throws when the context has no Activity in its wrapper chain, such as an application
    // context, and it does so even for an empty array.
    val activity = context.getActivity()!!
    // Stops at the first permission that needs a rationale.
    return permissions.any {
        ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }
}

/**
 * [Context] extension method that is needed to get access to the [Activity] as it is not always
 * directly accessible in the composition. An example is the [shouldShowRationale] method that
 * is inside a `Composable` and needs to access the permission popup state using the [Activity].
 *
 * @return the [Activity] or `null` if it hasn't been found.
 */
private fun Context.getActivity(): Activity? {
    var context: Context = this
    // A context that is not a ContextWrapper ends the walk, and the function returns null.
    while (context is ContextWrapper) {
        // Checked before unwrapping because an Activity is itself a ContextWrapper, so unwrapping
        // first would skip past it.
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
