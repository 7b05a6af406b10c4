package com.ralbenor.ble.wifipairing.usecase

import com.ralbenor.ble.core.gatt.BluetoothGattWrapper
import com.ralbenor.ble.wifipairing.model.NetworkConnect
import com.ralbenor.ble.wifipairing.model.NetworkConnectionStatus
import com.ralbenor.ble.wifipairing.model.NetworkConnectionStatusType
import com.ralbenor.ble.wifipairing.model.NetworkListItem
import com.ralbenor.ble.wifipairing.model.NetworkListWrapper
import com.ralbenor.ble.wifipairing.utils.CryptoUtils
import com.ralbenor.ble.wifipairing.utils.splitIntoChunks
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * **BLE & WiFi Pairing Process / Connect:**
 *
 * Use cases of connecting pairing process allow user to
 *
 * - Scan and return list of Wi-Fi networks to connect to
 * - Retrieve public encryption key
 * - Request to securely connect to the selected network
 * - Await network connection status
 *
 * Class requires an external [BluetoothGattWrapper].
 *
 * [dispatcher] dispatcher where all suspend functions of this class are dispatched to
 *
 */
class BleWifiPairingConnectUseCases(
    // BLE GATT wrapper
    private val gattConnection: BluetoothGattWrapper,
    // coroutine dispatcher
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Provides **connection state** of [BluetoothGattWrapper].
     */
    val btConnectionState = gattConnection.connectionState

    /**
     * The MTU is requested at construction, before beginSession, so the negotiated size can be
     * known by the time a connect request waits for status.
     */
    init {
        /*
         * Request MTU size of 512 so that the connection status
         * can be received directly from notifications.
         */
        gattConnection.setRequestedMtuSize(REQUESTED_MTU_SIZE)
    }

    /**
     * Keeps track of connection state of provided [BluetoothGattWrapper]
     *
     * * must be called at the beginning of the ble wifi-pairing session
     */
    fun beginSession() {
        // Must be paired with endSession, or connection state tracking stays active.
        gattConnection.subscribe()
    }

    /**
     * Stops tracking connection state of provided [BluetoothGattWrapper]
     *
     * * should be called at the end of the ble wifi-pairing session
     */
    fun endSession() {
        gattConnection.unsubscribe()
    }

    /**
     * **Scan and return list of Wi-Fi networks.**
     *
     * Reads chunked messages from Wi-Fi network list characteristic,
     * assembles them into single message and deserializes message to [NetworkListWrapper].
     *
     * @return list of scanned Wi-Fi networks or <code>null</code>
     * if request to retrieve the list failed or no networks are available to connect
     *
     */
    suspend fun fetchAvailableNetworks(): List<NetworkListItem>? {
        return withContext(dispatcher) {
            var wholeMessageStr = ""
            var biteArrayResponse: ByteArray?
            var biteArrayRequest: ByteArray
            // request counter which will be added to the packet
            var requestCount = 0
            // get first chunk of data
            gattConnection.writeCharacteristic(
                serviceUuidString = "cee499e3-43a8-51d2-e7f4-1626ad235c0f",
                characteristicUuidString = "baf5aa66-f6f0-bfec-43b6-8f6232654386",
                value = requestCount.toString().toByteArray()
            )
            // Protocol order: the chunk index is written to the control characteristic first, then
            // the data characteristic is read. Reading before the write would return a stale
            // chunk.
            biteArrayResponse = gattConnection.readCharacteristic(
                "cee499e3-43a8-51d2-e7f4-1626ad235c0f",
                "baf5aa62-f6f0-bfec-43b6-8f6232654386"
            )
            /*
            * Get all chunks of data and concatenate them into whole
            * message which should be in JSON format
            */
            while (biteArrayResponse != null) {
                // decode chunked response into String
                val responseStr = biteArrayResponse.decodeToString()
                // combine chunks into one message
                wholeMessageStr += responseStr
                // increment chunk request counter
                requestCount += 1
                // break if response is empty -> all chunks has been read
                if (responseStr == "") {
                    // An empty chunk marks the end of the list. A null read also ends the loop,
                    // leaving whatever was gathered so far.
                    break
                }
                // write chunk request counter to control characteristic -> triggers reading from data characteristic
                biteArrayRequest = requestCount.toString().toByteArray()
                gattConnection.writeCharacteristic(
                    serviceUuidString = "cee499e3-43a8-51d2-e7f4-1626ad235c0f",
                    characteristicUuidString = "baf5aa66-f6f0-bfec-43b6-8f6232654386",
                    value = biteArrayRequest
                )
                // read response and start while loop again with fresh biteArrayResponse
                biteArrayResponse = gattConnection.readCharacteristic(
                    "cee499e3-43a8-51d2-e7f4-1626ad235c0f",
                    "baf5aa62-f6f0-bfec-43b6-8f6232654386"
                )
            }

            var networkList: NetworkListWrapper? = null
            // When no data arrived, decoding is skipped and null is returned.
            if (wholeMessageStr.isNotEmpty()) {
                try {
                    // Any exception, including one caused by a partial message, is logged and
                    // yields null rather than propagating.
                    networkList = Json.decodeFromString<NetworkListWrapper>(wholeMessageStr)
                } catch (exception: Exception) {
                    // deserialization problem
                    Timber.e("Failed to deserialize network list. Exception: $exception")
                }
            }
            networkList?.let { NetworkListWrapper -> NetworkListWrapper.list }
        }
    }

    /**
     * **Fetch & return serial number of the device**
     *
     * @return serial number or <code>null</code> if serial number was not retrieved
     *
     */
    suspend fun fetchSerialNumber(): String? {
        // These are the standard Bluetooth Device Information service and its Serial Number String
        // characteristic.
        return withContext(dispatcher) {
            val biteArrayResponse =
                gattConnection.readCharacteristic(
                    "0000180a-0000-1000-8000-00805f9b34fb",
                    "00002a25-0000-1000-8000-00805f9b34fb"
                )
            // decode response into String
            biteArrayResponse?.let { byteArray -> byteArray.decodeToString() }
        }
    }

    /**
     * Cached public key of the device.
     */
    private var cachedPublicKey: String? = null

    /**
     * **Request to securely connect to the selected network.**
     *
     * Retrieves public key which will be used to encrypt
     * network ssid and [password] before passing them to device.
     *
     * @param network selected [NetworkListItem] object to connect to.
     * @param password password to a given [network]
     * @return status of connection request, if any of unexpected error occurs
     * unknown connection status is returned.
     *
     */
    suspend fun connectToNetwork(
        network: NetworkListItem,
        password: String
    ): NetworkConnectionStatus =
        withContext(dispatcher) {
            val publicKey = when (val key = fetchPublicKey()) {
                null -> {
                    Timber.e(
                        "Failed to send wifi connect request. Could not retrieve public key! " +
                            "Service uuid: cee499e3-43a8-51d2-e7f4-1626ad235c0f, " +
                            "Characteristic uuid: baf5aa65-f6f0-bfec-43b6-8f6232654386. " +
                            "Returning \"UNKNOWN\" status."
                    )
                    // Nothing is written to the device when no key is available.
                    return@withContext unknownConnectionStatus
                }
                else -> {
                    key
                }
            }
            // Create network connect object with plain data
            val networkConnect =
                NetworkConnect(ssid = network.ssid, encryption = network.encryption, password = password)
            val bitesNetConnect: ByteArray = Json.encodeToString(networkConnect).toByteArray()
            // Split network connect object into blocks
            val bytesArrays = bitesNetConnect.splitIntoChunks(ENCRYPT_BYTES_LIMIT)
            // Prepare empty byte array, which will be filled up with data
            var bitesEncrypted = byteArrayOf()
            // Encrypted blocks are appended in chunk order, so the device must split and decrypt
            // the result block by block in the same order.
            bytesArrays.forEach { bytesArray ->
                /*
                 * For each data block is created according encrypted data block and added
                 * to the end of bitesEncrypted array
                 */
                bitesEncrypted += CryptoUtils.encryptBytes(
                    bytesArray,
                    publicKey,
                    CIPHER_TRANSFORMATION,
                    KEY_ALGORITHM
                )
            }
            // send encrypted credentials
            val writeSucceeded = gattConnection.writeCharacteristic(
                "cee499e3-43a8-51d2-e7f4-1626ad235c0f",
                "baf5aa63-f6f0-bfec-43b6-8f6232654386",
                bitesEncrypted
            )

            // A failed write returns at once without waiting for a status.
            return@withContext if (writeSucceeded) {
                waitForConnectionStatus()
            } else {
                unknownConnectionStatus
            }
        }

    private suspend fun fetchPublicKey(): String? = withContext(dispatcher) {
        // Use cached public key or read it from public key characteristic.
        val publicKey = cachedPublicKey ?: gattConnection.readCharacteristic(
            "cee499e3-43a8-51d2-e7f4-1626ad235c0f", "baf5aa65-f6f0-bfec-43b6-8f6232654386"
        )?.decodeToString()
        // A null read leaves the cache empty, so the next call reads the characteristic again. A
        // key once read is reused for the lifetime of this instance.
        cachedPublicKey = publicKey
        return@withContext publicKey
    }

    /**
     * Waits for connection status (with timeout) from device. How the status is retrieved
     * depends on set MTU size. If MTU size is 512 directly from notification otherwise
     * polling method is used
     */
    private suspend fun waitForConnectionStatus(): NetworkConnectionStatus =
        withContext(dispatcher) {
            // The 30 s limit covers both the MTU lookup and the status wait. If the MTU flow never
            // emits, this still ends with the unknown status.
            val result = withTimeoutOrNull(CONNECT_REQUEST_TIMEOUT_MILLIS) {
                val mtuSize = gattConnection.mtuSize.first()
                // At or above the requested MTU the status is taken from notifications, as the
                // init block intends. Below it, the characteristic is polled instead.
                return@withTimeoutOrNull if (mtuSize >= REQUESTED_MTU_SIZE) {
                    awaitFinalConnectionStatusNotification()
                } else {
                    pollForFinalConnectionStatus()
                }
            }
            // null result means the request timeout was reached
            result ?: {
                Timber.e("Network connect request timeout reached! Returning \"UNKNOWN\" status.")
                unknownConnectionStatus
            }()
        }

    /**
     * Awaiting final connection status notification
     *
     * Collects data emitted in connection status notification flow
     * from connection status characteristic
     */
    private suspend fun awaitFinalConnectionStatusNotification(): NetworkConnectionStatus =
        gattConnection.readCharacteristicAsFlow(
            "cee499e3-43a8-51d2-e7f4-1626ad235c0f",
            "baf5aa64-f6f0-bfec-43b6-8f6232654386"
        ).map { bytes ->
            bytes ?: return@map null
            // An undecodable notification ends the wait, because the non-null unknown status
            // passes filterNotNull. A null payload is skipped and the wait continues.
            val status = deserializeConnectionStatus(bytes) ?: return@map unknownConnectionStatus
            // map to null as long as status is not final
            if (status.isFinal()) status else null
        }.filterNotNull().first()

    /**
     * Determines whether the status is considered as final.
     */
    private fun NetworkConnectionStatus.isFinal() = when (type) {
        // UNKNOWN counts as final, so a device that reports it ends the wait at once. Any type not
        // listed keeps the wait going.
        NetworkConnectionStatusType.CONNECTED,
        NetworkConnectionStatusType.DISCONNECTED,
        NetworkConnectionStatusType.PASS_NOT_CORRECT,
        NetworkConnectionStatusType.JSON_ERROR,
        NetworkConnectionStatusType.UNKNOWN
        -> true

        else -> false
    }

    /**
     * Polling for final connection status
     *
     * Reads data from connection status characteristic as long as status type is not final.
     * If smart phone can't read data or there is an error during deserialization,
     * unknown connection status is returned.
     */
    private suspend fun pollForFinalConnectionStatus(): NetworkConnectionStatus {
        do {
            // break if coroutine is in cancelling state
            if (!coroutineContext.isActive) break
            val byteArrayResponse = gattConnection.readCharacteristic(
                "cee499e3-43a8-51d2-e7f4-1626ad235c0f",
                "baf5aa64-f6f0-bfec-43b6-8f6232654386"
            ) ?: return unknownConnectionStatus
            // try to get status object from data
            val status = deserializeConnectionStatus(byteArrayResponse)
                ?: return unknownConnectionStatus
            if (status.isFinal()) {
                return status
            }
            // wait before polling again
            delay(500L / 2)
        } while (true)
        // Only reached through the cancellation break above.
        return unknownConnectionStatus
    }

    /**
     * Converts connection status data to connection status object
     *
     * @param bytes connection status data
     */
    private fun deserializeConnectionStatus(bytes: ByteArray): NetworkConnectionStatus? {
        val connectionStatusStr = bytes.decodeToString()
        var connectionStatus: NetworkConnectionStatus? = null
        try {
            // Only SerializationException is caught here. Any other exception reaches the caller.
            connectionStatus = Json.decodeFromString(connectionStatusStr)
        } catch (e: SerializationException) {
            Timber.e("Unable to serialize connection status. $e")
        }
        return connectionStatus
    }

    private companion object {

        // cipher transformation and algorithm parameters
        private const val CIPHER_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding"
        private const val KEY_ALGORITHM = "RSA"
        /**
         * With OAEP and SHA-1, each RSA block takes 42 bytes of padding, so a plaintext chunk may
         * be at most the key length in bytes minus 42. Raising this past what the device key
         * allows makes encryption fail.
         */
        private const val ENCRYPT_BYTES_LIMIT = 86
        private const val CONNECT_REQUEST_TIMEOUT_MILLIS = 30_000L
        private const val REQUESTED_MTU_SIZE = 512

        // Default value which is returned if connection status is unknown.
        val unknownConnectionStatus by lazy {
            // One shared instance is returned on every failure path.
            NetworkConnectionStatus("", "")
        }
    }
}
