/*
 * Wraps a runtime permission request. The activity must forward its permission callback to
 * onPermissionsUpdated, which checks the request code and posts a per-permission granted map to
 * observers.
 */
package com.common.ralbenor

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModel

// Requests permissions through the given activity and publishes the grant results.
class ActivityPermissionWorkaroundViewModel : ViewModel() {
    val permissionsResult = SingleLiveEvent<Map<String, Boolean>>()

    fun setMissingPermissions(activity: Activity, missingPermissions: List<String>) {
        ActivityCompat.requestPermissions(
            activity,
            missingPermissions.toTypedArray(),
            REQUEST_PERMISSIONS
        )
    }

    fun onPermissionsUpdated(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Callbacks for other request codes are ignored, so results from unrelated requests never
        // reach observers.
        if (requestCode == REQUEST_PERMISSIONS) {
            val map = HashMap<String, Boolean>()
            for (i in permissions.indices) {
                // permissions and grantResults are read at the same index, and a duplicated
                // permission name keeps its last result.
                map[permissions[i]] = grantResults[i] == PackageManager.PERMISSION_GRANTED
            }
            permissionsResult.postValue(map)
        }
    }


    companion object {
        private const val REQUEST_PERMISSIONS = 1 shl 0 //1
    }
}
