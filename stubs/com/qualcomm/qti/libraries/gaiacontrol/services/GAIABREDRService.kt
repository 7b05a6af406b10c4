// Stand-in for the Qualcomm GAIA BR/EDR service (not served). It acts as the headphones: it holds
// their state (EQ, ANC, LED, battery, firmware, voice assistant ...) keyed by GAIA "get" command,
// a "set" command stores its payload, each command is answered with an acknowledgement, an ANC mode or
// transparency change is then announced with an event packet (0x4003), and an upgrade runs through its steps.
package com.qualcomm.qti.libraries.gaiacontrol.services

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.Looper
import com.qualcomm.qti.libraries.gaia.packets.GaiaPacket
import com.qualcomm.qti.libraries.gaiacontrol.services.BluetoothService.Messages
import com.qualcomm.qti.libraries.gaiacontrol.services.BluetoothService.UpgradeManagerMessage
import com.qualcomm.qti.libraries.vmupgrade.UpgradeError
import java.io.File

class GAIABREDRService : Service(), BluetoothService {
    inner class LocalBinder : Binder() { fun getService(): GAIABREDRService = this@GAIABREDRService }

    private val binder = LocalBinder()
    private val main = Handler(Looper.getMainLooper())
    private val handlers = LinkedHashSet<Handler>()
    override var connectionState = 0; private set
    override var device: BluetoothDevice? = null; private set
    override var isUpgrading = false; private set
    private var upgradeEnabled = false
    private var upgradeSize = 0L

    override fun onBind(intent: Intent?) = binder

    private fun post(what: Int, arg1: Int = 0, obj: Any? = null, delayMillis: Long = 0) =
        main.postDelayed({ handlers.toList().forEach { it.obtainMessage(what, arg1, 0, obj).sendToTarget() } }, if (delayMillis > 0) UPGRADE else null, delayMillis)

    override fun connectToDevice(address: String): Boolean {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        connectionState = 2
        post(Messages.CONNECTION_STATE_HAS_CHANGED, obj = 2)
        post(Messages.GAIA_READY)
        return true
    }

    override fun reconnectToDevice() = device?.let { connectToDevice(it.address) } ?: false

    override fun disconnectDevice() {
        connectionState = 0
        post(Messages.CONNECTION_STATE_HAS_CHANGED, obj = 0)
    }

    override fun addHandler(handler: Handler?) = handler != null && handlers.add(handler)
    override fun removeHandler(handler: Handler?) = handlers.remove(handler)

    override fun sendGAIAPacket(data: ByteArray): Boolean {
        if (connectionState != 2) return false
        val packet = GaiaPacket.from(data)
        // The app's acknowledgement of an event needs no answer.
        if (packet.isAcknowledgement) return true
        val command = packet.command
        sent += command to packet.payload
        val key = when (command) {
            SET_EQ, GET_EQ -> (GET_EQ shl 8) or (packet.payload[1].toInt() and 0xFF)
            SET_MIMI_PRESET, GET_MIMI_PRESET -> (GET_MIMI_PRESET shl 8) or packet.payload[0].toInt()
            else -> command
        }
        val get = state[key]
        val value: ByteArray = when {
            command == GET_EQ -> packet.payload + (get ?: byteArrayOf(0, 0))
            command == SET_EQ -> { state[key] = packet.payload.copyOfRange(2, 4); ByteArray(0) }
            command == GET_MIMI_PRESET -> packet.payload + (get ?: ByteArray(0)) + byteArrayOf(0)
            command == SET_MIMI_PRESET -> { state[key] = packet.payload.copyOfRange(1, packet.payload.size); ByteArray(0) }
            get != null -> get
            else -> { getOf(command)?.let { state[it] = packet.payload }; ByteArray(0) }
        }
        post(Messages.GAIA_PACKET, obj = GaiaPacket(command or GaiaPacket.ACK, byteArrayOf(0) + value).bytes)
        // As headphones do after the change: the event and the new value.
        EVENTS[command]?.let { post(Messages.GAIA_PACKET, obj = GaiaPacket(EVENT, byteArrayOf(it.toByte()) + packet.payload).bytes) }
        return true
    }

    /** The "get" command a "set" command writes: 0x02xx sets read back at 0x02xx|0x80, 0x50xx at the next id. */
    private fun getOf(set: Int) = when {
        set in 0x0200..0x027F && state.containsKey(set or 0x80) -> set or 0x80
        state.containsKey(set + 1) -> set + 1
        else -> null
    }

    override fun enableUpgrade(enabled: Boolean): Boolean { upgradeEnabled = enabled; return true }

    override fun startUpgrade(file: File) {
        if (!upgradeEnabled) return
        isUpgrading = true
        upgradeSize = file.length()
        post(Messages.UPGRADE_MESSAGE, UpgradeManagerMessage.UPGRADE_STEP_HAS_CHANGED, 1)
        // The file goes over in quarters, one every 2 s, as a transfer over Bluetooth takes its time.
        for (i in 1..4) post(Messages.UPGRADE_MESSAGE, UpgradeManagerMessage.UPGRADE_UPLOAD_PROGRESS, i * 25.0, i * 2000L)
        post(Messages.UPGRADE_MESSAGE, UpgradeManagerMessage.UPGRADE_REQUEST_CONFIRMATION, CONFIRM_TRANSFER_COMPLETE, 8000L)
    }

    override fun sendConfirmation(type: Int, confirmation: Boolean) {
        if (!isUpgrading) return
        if (!confirmation) return abortUpgrade()
        isUpgrading = false
        state[FIRMWARE] = byteArrayOf(0, 0x12, (upgradeSize % 100).toByte(), 0)
        post(Messages.UPGRADE_MESSAGE, UpgradeManagerMessage.UPGRADE_STEP_HAS_CHANGED, 2)
        post(Messages.UPGRADE_MESSAGE, UpgradeManagerMessage.UPGRADE_FINISHED)
    }

    override fun abortUpgrade() {
        if (!isUpgrading) return
        isUpgrading = false
        main.removeCallbacksAndMessages(UPGRADE)
        post(Messages.UPGRADE_MESSAGE, UpgradeManagerMessage.UPGRADE_ERROR, UpgradeError(1, "aborted"))
    }

    companion object {
        const val SET_EQ = 0x021A
        const val GET_EQ = 0x029A
        const val FIRMWARE = 0x5001
        /** The personalised sound preset goes in two parts: the part number, then its bytes; a read answers one part and an end byte. */
        const val SET_MIMI_PRESET = 0x501B
        const val GET_MIMI_PRESET = 0x501C
        const val CONFIRM_TRANSFER_COMPLETE = 1
        const val EVENT = 0x4003
        /** The event each change sends: ANC mode set (0x5008) 0x21, transparency set (0x500A) 0x22. */
        private val EVENTS = mapOf(0x5008 to 0x21, 0x500A to 0x22)
        /** Token of the upgrade's later messages, so an abort drops the pending ones. */
        private val UPGRADE = Any()
        private fun bytesOf(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

        /** Every command the app sent, with its payload, in order. */
        val sent: MutableList<Pair<Int, ByteArray>> = java.util.Collections.synchronizedList(mutableListOf())

        /** The headphones' state, shared by every binding (one pair of headphones). */
        val state = HashMap<Int, ByteArray>().apply {
            put(0x0302, bytesOf(0x0F, 0xA0)); put(0x0287, bytesOf(1)); put(0x02A0, bytesOf(1)); put(0x0294, bytesOf(0))
            put(FIRMWARE, bytesOf(0, 0x12, 7, 0)); put(0x5002, bytesOf(3)); put(0x5003, bytesOf(80, 0, 120))
            put(0x5005, bytesOf(1)); put(0x5007, bytesOf(1)); put(0x5009, bytesOf(1)); put(0x500B, bytesOf(0))
            put(0x5010, bytesOf(1)); put(0x5012, bytesOf(0)); put(0x5014, bytesOf(0, 50))
            put(0x5030, bytesOf(0)); put(0x5032, bytesOf(0)); put(0x5034, bytesOf(0))
            put(0x5039, bytesOf(1)); put(0x503B, bytesOf(0)); put(0x503C, bytesOf(0)); put(0x5042, bytesOf(0))
            put(0x503E, bytesOf(0x80, 0, 0x11, 0x22, 0x33, 0x44, 0x55) + "Phone".toByteArray())
            put((GET_MIMI_PRESET shl 8) or 1, ByteArray(98)); put((GET_MIMI_PRESET shl 8) or 2, ByteArray(98))
        }
    }
}
