package com.ralbenor.shareduicompose.presentation.effects

import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect

/**
 * Each time the lifecycle resumes, for example on returning from the system settings, reads the
 * grant state of every permission and passes it to onPermissionsState, keyed by permission name.
 */
@Composable
fun PermissionsStateListener(
    permissions: Array<String>,
    onPermissionsState: (Map<String, Boolean>) -> Unit,
) {
    val context = LocalContext.current
    val currentOnPermissionsState by rememberUpdatedState(onPermissionsState)
    LifecycleResumeEffect(context, permissions.toList()) {
        currentOnPermissionsState(permissions.associateWith {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        })
        onPauseOrDispose { }
    }
}
