package com.garmevio.bluetoothheadphones.implementation

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.garmevio.bluetoothheadphones.models.Headphones
import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.State
import com.garmevio.bluetoothheadphones.models.Status
import com.garmevio.bluetoothheadphones.models.UpdateStatus
import com.qualcomm.qti.libraries.gaiacontrol.services.BluetoothService

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

import timber.log.Timber

@SuppressLint("MissingPermission")
class BluetoothHeadphonesImpl(
    internal val context: Context,
    private val modelScope: CoroutineScope,
) : BluetoothHeadphones {

    internal var _mService: BluetoothService? = null

    override var connectionStateFlow: MutableStateFlow<State> =
        MutableStateFlow(State.DISCONNECTED)

    override var errorMessage: MutableStateFlow<String?> = MutableStateFlow(null)

    override val isMimiAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val isMimiSessionEnable: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    /**
     * Replay 1 plus 20 buffered values; when full, the oldest is dropped, so emitters never
     * suspend.
     */
    private val updateState: MutableSharedFlow<UpdateStatus> =
        MutableSharedFlow(1, 20, BufferOverflow.DROP_OLDEST)

    private val _availableDevices: Set<Headphones> = emptySet()

    private val _gaiaManager = GaiaManager()

    /**
     * Reference to the mimi current preset
     */
    override val presetPayloadMimi: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Reference to the mimi current Intensity
     */
    override val intensityMimi: MutableStateFlow<Double?> = MutableStateFlow(null)

    internal val mimiPresetPayloadLength = 98

    /**
     * Cleared on app stop and on voice assistant activation, set again on app start.
     */
    private var reconnectToDeviceOnConnectionLoss = true

    override val deviceName: MutableStateFlow<String> =
        MutableStateFlow("")

    override var productType: MutableStateFlow<FocalProductType> = MutableStateFlow(FocalProductType.Bathys)

    internal var _mHandler: Handler? = null

    override val headsetConnectionStateFlow: Flow<State>

    private val deviceList: Flow<Pair<Status, List<PairedDevice>>>

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                    // The app is stopped, we don't need to reconnect
                    reconnectToDeviceOnConnectionLoss = false
                    // Reconnection is disabled first so the resulting disconnection does not
                    // trigger reconnectToDevice.
                    disconnectHeadphones()

                    // Set directly because the handler was just detached, so no disconnection
                    // message will update the state.
                    connectionStateFlow.value = State.DISCONNECTED
                }

                override fun onStart(owner: LifecycleOwner) {
                    super.onStart(owner)
                    // Re-enabled before reconnecting so later connection losses are retried again.
                    reconnectToDeviceOnConnectionLoss = true
                    reconnectToHeadphones()
                }
            }
        )

        // Bound to the looper of the constructing thread; construction throws on a thread without
        // a looper.
        _mHandler = object : Handler(Looper.myLooper()!!) {
            @SuppressLint("MissingPermission")
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)

                Timber.i("Handle a message from service:  " + msg.what + " " + msg.obj)
                when (msg.what) {
                    // connection state has changed
                    0 -> {

                        // Only logged; updateConnectionState reads the state from the service
                        // again.
                        val state = msg.obj as Int

                        errorMessage.value = null

                        updateConnectionState()

                        Timber.d("Handle a message from service:  CONNECTION_STATE_HAS_CHANGED $state")
                    }
                    // connection error
                    8 -> {
                        val status = msg.arg1
                        val errorMessage = msg.obj as String?

                        this@BluetoothHeadphonesImpl.errorMessage.value = errorMessage

                        Timber.d("Handle a message from service:  CONNECTION_ERROR $status")
                    }
                    // GAIA packet received
                    3 -> {
                        val packet = msg.obj as ByteArray

                        _gaiaManager.onReceiveGAIAPacket(packet)
                    }
                    // upgrade message
                    7 -> {
                        val what = msg.arg1
                        if (msg.obj != null) {
                            onReceiveUpgradeMessage(what, msg.obj)
                        } else {
                            // A missing payload is passed on as 0.
                            onReceiveUpgradeMessage(what, 0)
                        }
                    }
                    4 -> {
                        modelScope.launch {
                            verifyConnectionState()
                        }
                    }
                    else -> {
                        Timber.d("Handle a message from service:  UNKNOWN MESSAGE: ${msg.what}")
                    }
                }
            }
        }

        headsetConnectionStateFlow = callbackFlow {
            // Filled by the listener with the receiver it registers
            val receiver = Ref.ObjectRef<BroadcastReceiver?>()
            // Reads the service device when collection starts; without one, a single DISCONNECTED
            // is emitted and the flow stays open until cancelled.
            _mService?.device?.address?.let { address ->
                val adapter = BluetoothAdapter.getDefaultAdapter()
                val listener = HeadsetServiceListener(
                    adapter,
                    address,
                    this@callbackFlow,
                    receiver,
                    this@BluetoothHeadphonesImpl
                )
                adapter.getProfileProxy(context, listener, BluetoothProfile.HEADSET)
            } ?: trySend(State.DISCONNECTED)
            awaitClose {
                // A receiver is only set once the listener registers one; unregistering one that
                // was never registered throws.
                if (receiver.element != null) {
                    context.unregisterReceiver(receiver.element)
                }
            }
        }

        // Each reply overwrites the list by position from index, and the same list instance is
        // emitted every time. Sharing keeps one replayed value; with WhileSubscribed the upstream
        // stops as soon as the last collector leaves, and the replay is dropped 500 ms later.
        deviceList = callbackFlow<Pair<Status, List<PairedDevice>>> {
            val list: MutableList<PairedDevice> = ArrayList()
            var index = 0
            var resetJob: Job? = null
            // Each device entry re-arms the command timeout, so a long list does not time out
            // partway through.
            val callback: (Status, PairedDevice) -> Unit = { status, device ->
                // 20542 is the paired device list command
                _gaiaManager.createTimeoutForCommand(20542)
                if (index == 0) {
                    // Started once per list; when the connection drops, index returns to 0 so the
                    // next list overwrites from the start.
                    resetJob = modelScope.launch {
                        // A new connection starts a new list
                        connectionStateFlow.first { it == State.DISCONNECTED }
                        index = 0
                    }
                }
                if (list.size > index) {
                    list[index] = device
                } else {
                    list.add(device)
                }
                index++
                trySend(Pair(status, list))
            }
            // The observer is registered before the command is sent so no early reply is missed.
            _gaiaManager.addGetDeviceListObservers(callback)
            _gaiaManager.sendCommand(20542)
            awaitClose {
                _gaiaManager.removeGetDeviceListObservers(callback)
                resetJob?.cancel()
            }
        }.shareIn(modelScope, SharingStarted.WhileSubscribed(replayExpirationMillis = 500), 1)
    }

    override fun getAvailableDevices(): StateFlow<Set<Headphones>> {
        return MutableStateFlow(_availableDevices)
    }

    private fun updateConnectionState() {
        var connectionState = getConnectionState()

        when (connectionState) {
            State.DISCONNECTED -> {
                if (reconnectToDeviceOnConnectionLoss) {
                    reconnectToDevice()
                }
            }
            State.CONNECTED -> {
                // A CONNECTED report from the service keeps the current value; CONNECTED is only
                // published by verifyConnectionState once the headphones answer.
                val connectedState = connectionStateFlow.value
                connectionState = connectedState
            }
            else -> {
            }
        }

        connectionStateFlow.value = connectionState
    }

    internal suspend fun verifyConnectionState() {
        // Suspends until the first LED control reply; any status other than SUCCESS leaves the
        // state unchanged.
        val result = getLedControl().first()
        if (result.first == Status.SUCCESS) {
            _gaiaManager.updateState()
            connectionStateFlow.value = State.CONNECTED
        }
    }

    override fun disconnectHeadphones() {
        _mService?.disconnectDevice()
        // After this, service messages no longer reach this handler.
        _mService?.removeHandler(_mHandler)
    }

    override fun activateVoiceAssistant() {
        // Cleared before disconnecting so the disconnection is not followed by automatic
        // reconnection.
        reconnectToDeviceOnConnectionLoss = false
        disconnectHeadphones()

        val adapter = BluetoothAdapter.getDefaultAdapter()
        _mService?.device?.let { serviceDevice ->
            val device = adapter.getRemoteDevice(serviceDevice.address)
            adapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {

                override fun onServiceConnected(profile: Int, headset: BluetoothProfile?) {
                    (headset as? BluetoothHeadset)?.let {
                        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        // Handed to the receiver so it can refer to itself
                        val deviceBondReceiver = Ref.ObjectRef<BroadcastReceiver?>()
                        deviceBondReceiver.element =
                            DeviceBondReceiver(device, this@BluetoothHeadphonesImpl, deviceBondReceiver)
                        context.registerReceiver(deviceBondReceiver.element, filter)
                        // The proxy is only needed to reach this point, so it is closed right
                        // after the receiver is registered.
                        adapter.closeProfileProxy(BluetoothProfile.HEADSET, it)
                    }
                }

                override fun onServiceDisconnected(profile: Int) {
                }

            }, BluetoothProfile.HEADSET)
        }
    }

    @SuppressLint("MissingPermission")
    override fun connectToHeadphones(headphones: Headphones) {
        // Set before connecting so the product type is current when connection state updates
        // arrive.
        productType.value = headphones.productType
        connectToHeadphones(headphones.address)
    }

    @SuppressLint("MissingPermission")
    private fun connectToHeadphones(address: String) {
        // Published before any adapter call so collectors see the attempt immediately.
        connectionStateFlow.value = State.CONNECTING
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(address)

        // From API 30 the alias is shown when it differs, e.g. name "A" and alias "B" give "A
        // (B)"; otherwise the name, or "" when null.
        deviceName.value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && device.name != device.alias
        )
            "${device.name} (${device.alias})"
        else
            device.name ?: ""

        if (device.bondState == BluetoothDevice.BOND_NONE) {
            // The listener is set up before bonding starts so a connection that follows the bond
            // is caught.
            listenForConnection(address)

            device.createBond()
        } else {
            adapter.getProfileProxy(
                context,
                ConnectToHeadphonesListener(adapter, address, this@BluetoothHeadphonesImpl),
                BluetoothProfile.HEADSET
            )
        }
    }
}
