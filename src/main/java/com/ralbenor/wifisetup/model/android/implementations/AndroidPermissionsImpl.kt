package com.ralbenor.wifisetup.model.android.implementations

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.ralbenor.wifisetup.model.android.AndroidPermissions

internal class AndroidPermissionsImpl(private val context: Context) : AndroidPermissions {
    override fun isGranted(permission: String) = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
