package standin.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for a product in its Wi-Fi setup mode, reached over Bluetooth LE on Robolectric's Bluetooth shadows.
 * While the phone scans, it advertises the Wi-Fi pairing service and its name (a scan result each second to every running
 * scan whose filters it matches). When the phone connects, it offers the pairing service and the device-information
 * service: its serial number; the public key of an RSA key pair it makes; the Wi-Fi networks it sees as JSON, in pieces
 * of [pieceSize] characters, the piece chosen by a number written to the read-offset characteristic (an empty piece
 * after the last); a network-connect write, decrypted block by block with its private key, whose SSID and password it
 * keeps; and the connection status ("connecting", then "connected", "password_not_correct" or "disconnected"), read or
 * notified once the phone has asked for notifications.
 */
class BleProductStandIn(
    val address: String = "02:00:00:00:B1:E0",
    val name: String = "CI-Uniti 5A1E",
    val serialNumber: String = "CI5A1E0042",
    /** The networks it sees; a network's password, when given, is the one it accepts. */
    val networks: List<Network>,
    private val pieceSize: Int = 60,
) {
    class Network(val ssid: String, val frequency: Int, val rssi: Int, val encryption: String, val password: String? = null)

    /** The SSID and password of the last network-connect request, decrypted. */
    @Volatile var ssid: String? = null
        private set
    @Volatile var password: String? = null
        private set

    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
    private val adapter: BluetoothAdapter get() =
        RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java).adapter
    @Volatile private var gatt: BluetoothGatt? = null
    @Volatile private var piece = 0
    @Volatile private var status = "idle"
    @Volatile private var running = false

    /** A characteristic whose value is the product's state when read, and whose writes reach it. */
    private class Characteristic(uuid: String, properties: Int, val read: () -> ByteArray, val write: (ByteArray) -> Unit = {}) :
        BluetoothGattCharacteristic(UUID.fromString(uuid), properties, PERMISSION_READ or PERMISSION_WRITE) {
        override fun getValue(): ByteArray = read()
        override fun setValue(value: ByteArray?): Boolean { value?.let(write); return true }
    }

    private val statusCharacteristic = Characteristic(STATUS, READ or NOTIFY, { status() }).apply {
        addDescriptor(BluetoothGattDescriptor(UUID.fromString(CCCD), BluetoothGattDescriptor.PERMISSION_WRITE))
    }

    private val pairing = BluetoothGattService(UUID.fromString(PAIRING), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(Characteristic(PUBLIC_KEY, READ, { publicKeyPem().toByteArray() }))
        addCharacteristic(Characteristic(READ_OFFSET, WRITE, { piece.toString().toByteArray() }, { piece = it.decodeToString().toInt() }))
        addCharacteristic(Characteristic(NETWORK_LIST, READ, { networkListPiece().toByteArray() }))
        addCharacteristic(Characteristic(NETWORK_CONNECT, WRITE, { ByteArray(0) }, ::connect))
        addCharacteristic(statusCharacteristic)
    }

    private val deviceInformation = BluetoothGattService(UUID.fromString(DEVICE_INFORMATION), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        addCharacteristic(Characteristic(SERIAL_NUMBER, READ, { serialNumber.toByteArray() }))
    }

    fun start(): BleProductStandIn {
        running = true
        // The phone reaches it by its address: each GATT connection made to it is served by this product.
        shadowOf(adapter.getRemoteDevice(address)).setGattConnectionInterceptor { newGatt ->
            gatt = newGatt
            shadowOf(newGatt).addDiscoverableService(pairing)
            shadowOf(newGatt).addDiscoverableService(deviceInformation)
            shadowOf(newGatt).allowCharacteristicNotification(statusCharacteristic)
            Handler(Looper.getMainLooper()).post { shadowOf(newGatt).notifyConnection(address) }
        }
        Thread {
            while (running) {
                advertise()
                Thread.sleep(1000)
            }
        }.apply { isDaemon = true }.start()
        return this
    }

    fun stop() { running = false }

    /** Hands a fresh scan result to each running scan whose filters it matches. */
    private fun advertise() {
        val scanner = adapter.takeIf { it.isEnabled }?.bluetoothLeScanner ?: return
        val result = ScanResult(adapter.getRemoteDevice(address), advertisement(), -45, SystemClock.elapsedRealtimeNanos())
        val scans = try { shadowOf(scanner).activeScans.toList() } catch (e: ConcurrentModificationException) { return }
        for (scan in scans) {
            val callback: ScanCallback = scan.scanCallback() ?: continue
            val filters = scan.scanFilters().orEmpty()
            if (filters.isEmpty() || filters.any { it.matches(result) })
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result)
        }
    }

    /** Flags, the pairing service's 128-bit UUID (least significant byte first) and the complete local name. */
    private fun advertisement(): ScanRecord {
        val uuid = UUID.fromString(PAIRING)
        val uuidBytes = ByteBuffer.allocate(16).putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).array().reversedArray()
        val nameBytes = name.toByteArray()
        return ScanRecord.parseFromBytes(byteArrayOf(2, 0x01, 0x06, 17, 0x07) + uuidBytes + byteArrayOf((nameBytes.size + 1).toByte(), 0x09) + nameBytes)
    }

    private fun publicKeyPem() = "-----BEGIN PUBLIC KEY-----\n" +
        Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(keys.public.encoded) + "\n-----END PUBLIC KEY-----"

    private fun networkListPiece(): String {
        val list = JSONArray(networks.map {
            JSONObject().put("ssid", it.ssid).put("frequency", it.frequency).put("rssi", it.rssi).put("encryption", it.encryption)
        })
        return JSONObject().put("list", list).toString().chunked(pieceSize).getOrElse(piece) { "" }
    }

    /** A network-connect request: RSA blocks of the key's size, each decrypted with the private key, make its JSON. */
    private fun connect(encrypted: ByteArray) {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
        val request = try {
            JSONObject(encrypted.toList().chunked(128).map { cipher.doFinal(it.toByteArray()) }.reduce(ByteArray::plus).decodeToString())
        } catch (e: Exception) {
            report("json_error"); return
        }
        ssid = request.getString("ssid")
        password = request.getString("password")
        report("connecting")
        val network = networks.firstOrNull { it.ssid == ssid }
        val outcome = when {
            network == null -> "disconnected"
            network.password != null && network.password != password -> "password_not_correct"
            else -> "connected"
        }
        Thread {
            // Joining takes a moment; the outcome is told once the phone listens for it.
            val end = System.currentTimeMillis() + 10_000
            while (!listening() && System.currentTimeMillis() < end) Thread.sleep(50)
            Thread.sleep(300)
            report(outcome)
        }.apply { isDaemon = true }.start()
    }

    private fun listening() =
        statusCharacteristic.getDescriptor(UUID.fromString(CCCD)).value?.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == true

    private fun status() = JSONObject().put("id", status).put("msg", status).toString().toByteArray()

    private fun report(newStatus: String) {
        status = newStatus
        val g = gatt ?: return
        if (listening()) shadowOf(g).gattCallback?.onCharacteristicChanged(g, statusCharacteristic, status())
    }

    private companion object {
        const val READ = BluetoothGattCharacteristic.PROPERTY_READ
        const val WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE
        const val NOTIFY = BluetoothGattCharacteristic.PROPERTY_NOTIFY
        const val PAIRING = "cee499e3-43a8-51d2-e7f4-1626ad235c0f"
        const val PUBLIC_KEY = "baf5aa65-f6f0-bfec-43b6-8f6232654386"
        const val READ_OFFSET = "baf5aa66-f6f0-bfec-43b6-8f6232654386"
        const val NETWORK_LIST = "baf5aa62-f6f0-bfec-43b6-8f6232654386"
        const val NETWORK_CONNECT = "baf5aa63-f6f0-bfec-43b6-8f6232654386"
        const val STATUS = "baf5aa64-f6f0-bfec-43b6-8f6232654386"
        const val DEVICE_INFORMATION = "0000180a-0000-1000-8000-00805f9b34fb"
        const val SERIAL_NUMBER = "00002a25-0000-1000-8000-00805f9b34fb"
        const val CCCD = "00002902-0000-1000-8000-00805f9b34fb"
    }
}
