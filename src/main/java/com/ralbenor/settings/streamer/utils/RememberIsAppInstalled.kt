/*
 * Gives a composable whether a package can be launched and checks again on every resume of the
 * current lifecycle owner, so changes made while the user was away show on return.
 */
package com.ralbenor.settings.streamer.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun rememberIsAppInstalled(packageName: String): Boolean {
    val context = LocalContext.current
    // Keyed on packageName, so a new name builds a fresh state and observer; context is captured
    // once and is not a key.
    val appInstalledState = remember(packageName) { AppInstalledState(packageName, context) }

    // remember an observer that refreshes the install state when the screen resumes
    val lifecycleObserver = remember(appInstalledState) {
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                appInstalledState.refreshInstallStatus()
            }
        }
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // A new lifecycle or observer disposes the old registration before adding again.
    DisposableEffect(lifecycle, lifecycleObserver) {
        lifecycle.addObserver(lifecycleObserver)
        onDispose { lifecycle.removeObserver(lifecycleObserver) }
    }

    return appInstalledState.isInstalled
}
