/*
 * Wraps one Android GATT connection to a single device address, turning the platform's callback
 * API into suspend functions and flows. Connections are counted by subscriber: subscribe opens a
 * GATT connection only when none exists, and unsubscribe closes it and clears the replayed state
 * once the count reaches zero or below. Reads, writes, MTU requests and service discovery are
 * passed to gattRequestQueue, and the callback object hands each outcome back with postResult.
 * Connection state, discovered services and MTU are exposed as replaying flows, while flows keyed
 * by characteristic UUID carry read results, successful writes and notifications.
 */
package com.ralbenor.ble.core.gatt.implementation

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import com.ralbenor.ble.core.gatt.BluetoothGattWrapper
import com.ralbenor.ble.core.gatt.canNotify
import com.ralbenor.ble.core.gatt.canRead
import com.ralbenor.ble.core.gatt.canWrite
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds at most one BluetoothGatt at a time; coroutineScope runs all work launched from callbacks
 * and from the flow-returning readers, so that work lives only as long as the scope.
 */
internal class BluetoothGattWrapperImpl(
    private val deviceAddress: String,
    private val bluetoothAdapter: BluetoothAdapter,
    private val context: Context,
    private val coroutineScope: CoroutineScope
) : BluetoothGattWrapper {

    private companion object {
        /**
         * A disconnect with this status is treated like GATT_SUCCESS: it is reported as final,
         * with no reconnect attempt.
         */
        const val STATUS_DISCONNECTED_BY_DEVICE = 0x13
        /**
         * Compared case-insensitively against a characteristic's descriptor UUIDs to find the
         * descriptor written when enabling notifications.
         */
        const val CLIENT_CHAR_CONFIG_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb"
    }

    /**
     * Plain counter of subscribe calls not yet matched by unsubscribe; it can go below zero, and
     * close runs whenever it is zero or less after a decrement.
     */
    private var subscriberCount = 0

    /**
     * replay = 1 so a collector that starts late still gets the last STATE_CONNECTED or
     * STATE_DISCONNECTED value.
     */
    private val _connectionState = MutableSharedFlow<Int>(replay = 1)
    override val connectionState: SharedFlow<Int> = _connectionState.asSharedFlow()

    /**
     * Replayed so that services.first() in the String-based lookups returns the latest list at
     * once, or suspends until discovery first succeeds.
     */
    private val _services = MutableSharedFlow<List<BluetoothGattService>>(replay = 1)
    override val services: SharedFlow<List<BluetoothGattService>> = _services.asSharedFlow()

    // Default ATT MTU
    private val _mtuSize = MutableStateFlow(23)
    /**
     * Backed by a StateFlow, so repeating the same MTU value is not delivered again to collectors.
     */
    override val mtuSize: SharedFlow<Int> = _mtuSize.asSharedFlow()

    /**
     * Set only inside the MTU request made on connection, so onMtuChanged knows to post a result
     * for that request; onMtuChanged clears it.
     */
    internal var awaitingMtuRequest = false
    internal var bluetoothGatt: BluetoothGatt? = null
    /**
     * Kept so the same MTU is requested again after every STATE_CONNECTED, including reconnects.
     */
    internal var requestedMtuSize: Int? = null
    internal val gattRequestQueue = GattRequestQueue()

    /**
     * One flow per characteristic UUID, shared by every readCharacteristicAsFlow caller for that
     * UUID; written both from GATT callbacks and from coroutines.
     */
    private val readCharacteristicFlows = ConcurrentHashMap<UUID, MutableSharedFlow<ByteArray?>>()

    private val bluetoothGattCallback = object : BluetoothGattCallback() {

        // Both counters reset on success. A limit of 1 allows one reconnect after an unexpected
        // disconnect; a limit of 3 allows three extra discoverServices calls, so four discovery
        // attempts in all.
        private var connectionRetryCount = 0
        private var serviceDiscoveryRetryCount = 0
        private val connectionRetryLimit = 1
        private val serviceDiscoveryRetryLimit = 3

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {

                    // The callback returns at once while this coroutine queues the MTU request
                    // first and then discovery, so services are found after the MTU exchange.
                    coroutineScope.launch {

                        // Uses awaitActionAndResult because onMtuChanged posts the new MTU for
                        // this request when awaitingMtuRequest is set.
                        requestedMtuSize?.let { size ->
                            gattRequestQueue.awaitActionAndResult {
                                awaitingMtuRequest = true
                                bluetoothGatt?.requestMtu(size)
                            }
                        }

                        gattRequestQueue.awaitAction {
                            bluetoothGatt?.discoverServices()
                        }
                    }

                    // Emitted before the MTU and discovery work completes, so collectors can see
                    // "connected" while services has not yet been emitted for this session.
                    _connectionState.tryEmit(newState)
                    connectionRetryCount = 0
                }

                BluetoothProfile.STATE_DISCONNECTED -> {

                    // Example with a non-success status other than 0x13: the first drop has a
                    // count of 0, so it reconnects and the count becomes 1. A second drop gives 1
                    // >= 1, so STATE_DISCONNECTED is emitted. The count resets only on
                    // STATE_CONNECTED.
                    if (status == BluetoothGatt.GATT_SUCCESS
                        || status == STATUS_DISCONNECTED_BY_DEVICE
                        || connectionRetryCount >= connectionRetryLimit
                    ) {
                        Timber.w("Disconnected from device \"$deviceAddress\". Status code: $status.")
                        _connectionState.tryEmit(newState)
                    } else {
                        Timber.e("Disconnected from device \"$deviceAddress\". Status code: $status. Trying to reconnect...")
                        // Reconnects the existing BluetoothGatt object instead of creating a new
                        // one, so bluetoothGatt and the callback stay the same.
                        connectionRetryCount++
                        bluetoothGatt?.connect()
                    }
                }

                else -> { }
            }
        }

        // mtuSize changes only on success, but the pending request still receives the reported mtu
        // on failure, so the awaiting caller is not left waiting.
        override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                _mtuSize.tryEmit(mtu)
            }
            if (awaitingMtuRequest) {
                awaitingMtuRequest = false
                gattRequestQueue.postResult(mtu)
            }
        }

        // Services come from the bluetoothGatt field, not the gatt argument; if the field is null
        // nothing is emitted, but the retry counter is still reset.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            when (status) {

                BluetoothGatt.GATT_SUCCESS -> {
                    bluetoothGatt?.let { currentGatt ->
                        _services.tryEmit(currentGatt.services)
                    }
                    serviceDiscoveryRetryCount = 0
                }

                else -> {
                    // After the fourth failure the counter resets and no list is emitted, so
                    // callers of services.first() keep waiting unless an earlier list is already
                    // replayed.
                    if (serviceDiscoveryRetryCount >= serviceDiscoveryRetryLimit) {
                        Timber.e("Service discovery failed for device \"$deviceAddress\".")
                        serviceDiscoveryRetryCount = 0
                    } else {
                        Timber.e("Service discovery failed for device \"$deviceAddress\". Retrying...")
                        serviceDiscoveryRetryCount++
                        bluetoothGatt?.discoverServices()
                    }
                }
            }
        }

        @Suppress("DEPRECATION")
        override fun onServiceChanged(gatt: BluetoothGatt) {
            // Runs directly, outside gattRequestQueue; a successful result re-emits services,
            // which makes the String-based readCharacteristicAsFlow resolve the characteristic
            // again.
            bluetoothGatt?.discoverServices()
        }

        // Overload carrying the value directly; posts the bytes on success or null on failure, and
        // readCharacteristic turns either into its return value.
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray,
            status: Int
        ) {
            gattRequestQueue.postResult(when (status) {

                BluetoothGatt.GATT_SUCCESS -> {
                    value
                }

                else -> {
                    Timber.e("Failed to read characteristic \"${characteristic.uuid}\" for device \"${deviceAddress}\". Status code: $status")
                    null
                }
            })
        }

        // Older-style overload; forwards the characteristic's stored value so both paths share one
        // handler.
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            @Suppress("DEPRECATION")
            onCharacteristicRead(gatt, characteristic, characteristic.value, status)
        }

        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            // Notifications reach only UUIDs that already have a flow from
            // readCharacteristicAsFlow; tryEmit never blocks here because the flow drops its
            // oldest buffered value.
            readCharacteristicFlows[characteristic.uuid]?.tryEmit(value)
        }

        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            onCharacteristicChanged(gatt, characteristic, characteristic.value)
        }

        // Posts a Boolean, which writeCharacteristic reads with a cast; false on any non-success
        // status.
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int
        ) {
            val wasSuccess = status == BluetoothGatt.GATT_SUCCESS

            if (!wasSuccess) {
                Timber.e("Failed to write to characteristic \"${characteristic.uuid}\" for device \"${deviceAddress}\". Status code: $status")
            }

            gattRequestQueue.postResult(wasSuccess)
        }

        // Descriptor read outcome: bytes on success, null otherwise, returned by readDescriptor.
        override fun onDescriptorRead(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int,
            value: ByteArray
        ) {
            gattRequestQueue.postResult(when (status) {

                BluetoothGatt.GATT_SUCCESS -> {
                    value
                }

                else -> {
                    Timber.e("Failed to read characteristic \"${descriptor.uuid}\" for device \"${deviceAddress}\". Status code: $status")
                   null
                }
            })
        }

        // Older-style overload forwarding the descriptor's stored value to the handler above.
        @Suppress("DEPRECATION")
        override fun onDescriptorRead(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            onDescriptorRead(gatt, descriptor, status, descriptor.value)
        }

        // Also completes the notification-enable descriptor write started by
        // enableNotificationsForChar.
        override fun onDescriptorWrite(
            gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int
        ) {
            val wasSuccess = status == BluetoothGatt.GATT_SUCCESS

            if (!wasSuccess) {
                Timber.e("Failed to write to characteristic \"${descriptor.uuid}\" for device \"${deviceAddress}\". Status code: $status")
            }

            gattRequestQueue.postResult(wasSuccess)
        }
    }

    /**
     * A second subscriber reuses the open connection; connect runs only when bluetoothGatt is
     * null.
     */
    override fun subscribe() {
        subscriberCount++

        if (bluetoothGatt == null) connect()
    }

    /**
     * Closing discards the BluetoothGatt, so a later subscribe opens a fresh connection.
     */
    override fun unsubscribe() {
        subscriberCount--

        if (subscriberCount <= 0) close()
    }

    /**
     * The queued action only starts the read; the value arrives through onCharacteristicRead, and
     * any result that is not a ByteArray, including posted nulls, becomes null.
     */
    override suspend fun readCharacteristic(characteristic: BluetoothGattCharacteristic): ByteArray? {

        val readResult = gattRequestQueue.awaitActionAndResult {
            sendCharReadRequest(characteristic)
        } as? ByteArray

        // Pushes the result, null included, to any readCharacteristicAsFlow collectors for this
        // UUID, so explicit reads also update those observers.
        readCharacteristicFlows[characteristic.uuid]?.emit(readResult)

        return readResult
    }

    override suspend fun readCharacteristic(
        serviceUuid: String,
        characteristicUuid: String
    ): ByteArray? {

        // Suspends until services has a value, then returns null if the service or characteristic
        // is absent.
        val characteristic = findCharacteristic(
            services.first(), serviceUuid, characteristicUuid
        ) ?: return null

        return readCharacteristic(characteristic)
    }

    /**
     * Returns the shared per-UUID flow. A readable characteristic triggers one initial read, and a
     * notifiable one has notifications enabled.
     */
    override fun readCharacteristicAsFlow(
        characteristic: BluetoothGattCharacteristic
    ): Flow<ByteArray?> {

        val canRead = characteristic.canRead
        val canNotify = characteristic.canNotify

        if (!canRead && !canNotify) {
            Timber.e("Unable to read characteristic \"${characteristic.uuid}\" for device \"${deviceAddress}\". Missing \"read\" and/or \"notify\" properties")
            // A flow holding only null, which never changes, for characteristics that can neither
            // be read nor notified.
            return MutableStateFlow(null)
        }

        val readFlow = getOrCreateCharReadFlow(characteristic)

        // The first read runs asynchronously, and the flow has no replay, so its value reaches
        // only collectors already subscribed when it is emitted.
        if (canRead) {
            coroutineScope.launch {
                readCharacteristic(characteristic)
            }
        }

        return readFlow
    }

    override fun readCharacteristicAsFlow(
        serviceUuid: String,
        characteristicUuid: String
    ): Flow<ByteArray?> {

        // Each new services list resolves the characteristic again and switches to its flow,
        // dropping the previous one; when the service or characteristic is missing, the flow emits
        // a single null.
        return services.flatMapLatest { services ->
            findCharacteristic(services, serviceUuid, characteristicUuid)?.let { char ->
                readCharacteristicAsFlow(char)
            } ?: flowOf(null)
        }
    }

    override suspend fun writeCharacteristic(
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        writeType: Int
    ): Boolean {

        // Checked before queueing, so nothing is sent to the device and no callback result is
        // expected.
        if (!characteristic.canWrite) {
            Timber.e("Failed to write to characteristic \"${characteristic.uuid}\" for device \"${deviceAddress}\". Missing \"write\" property.")
            return false
        }

        // A posted value that is not a Boolean, or null, counts as failure.
        val writeResult = gattRequestQueue.awaitActionAndResult {
            sendCharWriteRequest(characteristic, value, writeType)
        } as? Boolean ?: false

        if (writeResult) {
            // On success the written bytes are echoed to the read flow, so observers see the new
            // value without another read.
            readCharacteristicFlows[characteristic.uuid]?.tryEmit(value)
        }

        return writeResult
    }

    override suspend fun writeCharacteristic(
        serviceUuid: String,
        characteristicUuid: String,
        value: ByteArray,
        writeType: Int
    ): Boolean {

        val characteristic = findCharacteristic(
            services.first(), serviceUuid, characteristicUuid
        ) ?: return false

        return writeCharacteristic(characteristic, value, writeType)
    }

    /**
     * UUIDs match case-insensitively, and the first matching service and characteristic win; each
     * miss is logged with the reason.
     */
    private fun findCharacteristic(
        services: List<BluetoothGattService>,
        serviceUuid: String,
        characteristicUuid: String
    ): BluetoothGattCharacteristic? {

        val service = services.firstOrNull {
            it.uuid.toString().lowercase() == serviceUuid.lowercase()
        }

        if (service == null) {
            Timber.e("Error finding characteristic \"$characteristicUuid\" for device \"${deviceAddress}\". Service \"$serviceUuid\" not found.")
            return null
        }

        service.characteristics.firstOrNull {
            it.uuid.toString().lowercase() == characteristicUuid.lowercase()
        }?.let { char ->
            return char
        }

        Timber.e("Error finding characteristic \"$characteristicUuid\" for device \"${deviceAddress}\". Characteristic not found for service \"$serviceUuid\".")
        return null
    }

    private fun sendCharReadRequest(characteristic: BluetoothGattCharacteristic) {
        // When the read fails to start, null is posted in place of the callback result; a null
        // bluetoothGatt takes the same path.
        if (bluetoothGatt?.readCharacteristic(characteristic) != true) {
            Timber.e("Failed to read characteristic \"${characteristic.uuid}\" for device \"${deviceAddress}\". Read did not initiate successfully")
            gattRequestQueue.postResult(null)
        }
    }

    private fun getOrCreateCharReadFlow(
        characteristic: BluetoothGattCharacteristic
    ): MutableSharedFlow<ByteArray?> {

        // Looking up the flow also re-enables notifications on every call, via the block below.
        val readFlow = readCharacteristicFlows[characteristic.uuid]
            ?: run {
                // Created once per UUID.
                MutableSharedFlow<ByteArray?>(
                    replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
            ).also { flow ->

                readCharacteristicFlows[characteristic.uuid] = flow
            }
        }

        // Enabled on every request, so a characteristic resolved again after a reconnect or a
        // service change gets notifications on the new link.
        if (characteristic.canNotify) {
            enableNotificationsForChar(characteristic)
        }

        return readFlow
    }

    private fun enableNotificationsForChar(characteristic: BluetoothGattCharacteristic) {

        // The whole sequence runs in a coroutine, so readCharacteristicAsFlow returns its flow
        // without waiting for the device.
        coroutineScope.launch {

            gattRequestQueue.awaitAction {

                // Sets the local notification flag first; if that fails, the descriptor is never
                // written.
                if (bluetoothGatt?.setCharacteristicNotification(characteristic, true) != true) {
                    Timber.e("Failed to enable notifications for characteristic \"${characteristic.uuid}\"")
                    return@awaitAction
                }

                // If no matching descriptor exists, only the local flag is set and nothing is
                // written to the device.
                characteristic.descriptors.firstOrNull {
                    it.uuid.toString().lowercase() == CLIENT_CHAR_CONFIG_DESCRIPTOR_UUID.lowercase()
                }?.let { descriptor ->

                    coroutineScope.launch {

                        // Launched as a separate coroutine, so the descriptor write enters
                        // gattRequestQueue as its own request through writeDescriptor.
                        val success = writeDescriptor(
                            descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        )

                        if (!success) {
                            Timber.e("Failed to enable notifications for characteristic \"${characteristic.uuid}\"")
                        }
                    }
                }
            }
        }
    }

    private fun sendCharWriteRequest(
        characteristic: BluetoothGattCharacteristic, value: ByteArray, writeType: Int
    ) {
        // From API 33 the write takes the value and returns an int status. Older levels need
        // writeType and value stored on the characteristic object itself, which changes that
        // shared object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            val writeStatus = bluetoothGatt?.writeCharacteristic(
                characteristic, value, writeType
            )

            // A null bluetoothGatt gives a null status, which also counts as not started and posts
            // false.
            if (writeStatus != BluetoothGatt.GATT_SUCCESS) {
                Timber.e("Failed to write to characteristic \"${characteristic.uuid}\" for device \"${deviceAddress}\". Write did not initiate successfully, status code: $writeStatus")
                gattRequestQueue.postResult(false)
            }

        } else {

            @Suppress("DEPRECATION")
            characteristic.writeType = writeType

            @Suppress("DEPRECATION")
            characteristic.value = value

            @Suppress("DEPRECATION")
            if (bluetoothGatt?.writeCharacteristic(characteristic) != true) {
                Timber.e("Failed to write to characteristic \"${characteristic.uuid}\" for device \"${deviceAddress}\". Write did not initiate successfully")
                gattRequestQueue.postResult(false)
            }
        }
    }

    override suspend fun readDescriptor(descriptor: BluetoothGattDescriptor): ByteArray? {

        // The result is a ByteArray only on success; otherwise it is null.
        return gattRequestQueue.awaitActionAndResult {
            sendDescReadRequest(descriptor)
        } as? ByteArray
    }

    override suspend fun readDescriptor(
        serviceUuid: String,
        characteristicUuid: String,
        descriptorUuid: String
    ): ByteArray? {

        // Looks up the service, characteristic and descriptor in the first available services
        // list; any miss returns null.
        val descriptor = findDescriptor(
            services.first(), serviceUuid, characteristicUuid, descriptorUuid
        ) ?: return null

        return readDescriptor(descriptor)
    }

    override suspend fun writeDescriptor(
        descriptor: BluetoothGattDescriptor,
        value: ByteArray
    ): Boolean {

        // The value comes from onDescriptorWrite, or false when the write fails to start.
        return gattRequestQueue.awaitActionAndResult {
            sendDescWriteRequest(descriptor, value)
        } as? Boolean ?: false
    }

    override suspend fun writeDescriptor(
        serviceUuid: String,
        characteristicUuid: String,
        descriptorUuid: String,
        value: ByteArray
    ): Boolean {

        val descriptor = findDescriptor(
            services.first(), serviceUuid, characteristicUuid, descriptorUuid
        ) ?: return false

        return writeDescriptor(descriptor, value)
    }

    /**
     * A missing service or characteristic is logged by findCharacteristic; only a missing
     * descriptor is logged here.
     */
    private fun findDescriptor(
        services: List<BluetoothGattService>,
        serviceUuid: String,
        characteristicUuid: String,
        descriptorUuid: String
    ): BluetoothGattDescriptor? {

        val char = findCharacteristic(
            services, serviceUuid, characteristicUuid
        ) ?: return null

        char.descriptors.firstOrNull {
            it.uuid.toString().lowercase() == descriptorUuid.lowercase()
        }?.let { descriptor ->
            return descriptor
        }

        Timber.e("Error finding descriptor \"$descriptorUuid\" for device \"${deviceAddress}\". Descriptor not found for characteristic \"$characteristicUuid\".")
        return null
    }

    private fun sendDescReadRequest(descriptor: BluetoothGattDescriptor) {

        // Posts null when the read does not start, matching the failure result of
        // onDescriptorRead.
        if (bluetoothGatt?.readDescriptor(descriptor) != true) {
            Timber.e("Failed to read descriptor \"${descriptor.uuid}\" for device \"${deviceAddress}\". Read did not initiate successfully")
            gattRequestQueue.postResult(null)
        }
    }

    private fun sendDescWriteRequest(descriptor: BluetoothGattDescriptor, value: ByteArray) {
        // Same version split as sendCharWriteRequest: status code from API 33, otherwise the value
        // is stored on the descriptor before the Boolean write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            val writeStatus = bluetoothGatt?.writeDescriptor(descriptor, value)

            if (writeStatus != BluetoothGatt.GATT_SUCCESS) {
                Timber.e("Failed to write to descriptor \"${descriptor.uuid}\" for device \"${deviceAddress}\". Write did not initiate successfully, status code: $writeStatus")
                gattRequestQueue.postResult(false)
            }
        } else {

            @Suppress("DEPRECATION")
            descriptor.value = value

            @Suppress("DEPRECATION")
            if (bluetoothGatt?.writeDescriptor(descriptor) != true) {
                Timber.e("Failed to write to descriptor \"${descriptor.uuid}\" for device \"${deviceAddress}\". Write did not initiate successfully")
                gattRequestQueue.postResult(false)
            }
        }
    }

    override fun setRequestedMtuSize(size: Int) {

        // Stored for every later connection and also sent now if a connection exists.
        requestedMtuSize = size
        sendMtuRequest(size)
    }

    private fun sendMtuRequest(size: Int) {

        // Queued with awaitAction, and awaitingMtuRequest is not set, so onMtuChanged only updates
        // mtuSize for this request. With no bluetoothGatt nothing is sent now, and the stored size
        // is used on the next connection.
        coroutineScope.launch {
            bluetoothGatt?.let { gatt ->
                gattRequestQueue.awaitAction {
                    gatt.requestMtu(size)
                }
            }
        }
    }

    private fun connect() {
        // Connects directly (autoConnect false) over LE, with the shared callback object handling
        // every event for this device.
        bluetoothAdapter.getRemoteDevice(deviceAddress)?.let { device ->

            bluetoothGatt = device.connectGatt(
                context, false, bluetoothGattCallback, BluetoothDevice.TRANSPORT_LE
            )
        }
    }

    private fun close() {
        // Clearing the field makes the next subscribe call connect again.
        bluetoothGatt?.close()
        bluetoothGatt = null

        // Keeps new collectors from seeing the previous session's state, services or MTU.
        _connectionState.resetReplayCache()
        _services.resetReplayCache()
        // Restores the default MTU, since a new connection starts from it.
        _mtuSize.value = 23

        // Collectors of the removed flows get nothing further; later readCharacteristicAsFlow
        // calls create new flows.
        readCharacteristicFlows.clear()
    }
}
