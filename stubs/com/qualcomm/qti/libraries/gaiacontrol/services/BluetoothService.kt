// Stand-in for the Qualcomm GAIA control library (not served): the service contract the app uses.
package com.qualcomm.qti.libraries.gaiacontrol.services

import android.bluetooth.BluetoothDevice
import android.os.Handler
import java.io.File

interface BluetoothService {
    val connectionState: Int
    val device: BluetoothDevice?
    val isUpgrading: Boolean
    fun connectToDevice(address: String): Boolean
    fun reconnectToDevice(): Boolean
    fun disconnectDevice()
    fun addHandler(handler: Handler?): Boolean
    fun removeHandler(handler: Handler?): Boolean
    fun sendGAIAPacket(data: ByteArray): Boolean
    fun enableUpgrade(enabled: Boolean): Boolean
    fun startUpgrade(file: File)
    fun abortUpgrade()
    fun sendConfirmation(type: Int, confirmation: Boolean)

    /** Handler message codes: msg.what, and for UPGRADE_MESSAGE its arg1. */
    object Messages { const val CONNECTION_STATE_HAS_CHANGED = 0; const val GAIA_PACKET = 3; const val GAIA_READY = 4; const val UPGRADE_MESSAGE = 7; const val CONNECTION_ERROR = 8 }
    object UpgradeManagerMessage { const val UPGRADE_FINISHED = 0; const val UPGRADE_REQUEST_CONFIRMATION = 1; const val UPGRADE_STEP_HAS_CHANGED = 2; const val UPGRADE_ERROR = 3; const val UPGRADE_UPLOAD_PROGRESS = 4 }
}
