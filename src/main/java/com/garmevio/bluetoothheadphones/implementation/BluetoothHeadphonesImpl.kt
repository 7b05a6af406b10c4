/*
 * Connects the app to Bluetooth headphones and exposes their settings as coroutine calls:
 * connection state as StateFlows, readings as cold callbackFlows, and changes as suspend setters
 * that return a Result. connectToHeadphones either bonds first or goes straight to the headset
 * profile, then binds GAIABREDRService. The service posts Messages to _mHandler, and raw GAIA
 * packets from those messages are passed to the nested GaiaManager. GaiaManager turns each reply
 * or event into calls on per-command observer sets, which the flows and setters register before
 * they send their request. Firmware-upgrade progress reaches callers through the updateState
 * shared flow. The reconnect flag, _mService and connectionStateFlow are shared by the lifecycle
 * observer, the handler and the connect paths.
 */
package com.garmevio.bluetoothheadphones.implementation

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.Base64
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.AncMode
import com.garmevio.bluetoothheadphones.models.BatteryStatus
import com.garmevio.bluetoothheadphones.models.ChargeStatus
import com.garmevio.bluetoothheadphones.models.Codec
import com.garmevio.bluetoothheadphones.models.DeviceInformation
import com.garmevio.bluetoothheadphones.models.EQParameter
import com.garmevio.bluetoothheadphones.models.FocalProductType
import com.garmevio.bluetoothheadphones.models.Headphones
import com.garmevio.bluetoothheadphones.models.LedState
import com.garmevio.bluetoothheadphones.models.LocalAssistantType
import com.garmevio.bluetoothheadphones.models.PairedDevice
import com.garmevio.bluetoothheadphones.models.State
import com.garmevio.bluetoothheadphones.models.Status
import com.garmevio.bluetoothheadphones.models.UpdateStatus
import com.qualcomm.qti.libraries.gaia.GaiaUtils
import com.qualcomm.qti.libraries.gaia.packets.GaiaPacket
import com.qualcomm.qti.libraries.gaia.requests.GaiaRequest
import com.qualcomm.qti.libraries.gaiacontrol.Utils
import com.qualcomm.qti.libraries.gaiacontrol.gaia.AGaiaManager
import com.qualcomm.qti.libraries.gaiacontrol.services.BluetoothService
import com.qualcomm.qti.libraries.gaiacontrol.services.GAIABREDRService
import com.qualcomm.qti.libraries.vmupgrade.UpgradeError
import io.mimi.sdk.core.MimiConfiguration
import io.mimi.sdk.core.MimiCore
import io.mimi.sdk.core.MimiOnboardingConfiguration
import java.io.File
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.concurrent.TimeoutException
import kotlin.Result
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Milliseconds passed to withTimeoutOrNull by most setters. When no reply arrives within this
 * time, the block is cancelled and the setter returns a TimeoutException failure instead of a
 * status.
 */
const val DEFAULT_TIMEOUT: Long = 5000

/**
 * Must be constructed on a thread that has a Looper, because init builds _mHandler from
 * Looper.myLooper()!! and would throw otherwise. modelScope runs every follow-up coroutine
 * launched here (state checks, delayed battery requests, device-list resets), so those outlive
 * individual flow collections.
 */
@SuppressLint("MissingPermission")
class BluetoothHeadphonesImpl(
    internal val context: Context,
    private val modelScope: CoroutineScope,
) : BluetoothHeadphones {

    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected. Nearly every use goes
     * through ?., so while it is null, calls such as disconnectHeadphones or enableUpgrade do
     * nothing.
     */
    internal var _mService: BluetoothService? = null

    /**
     * Written from several paths: CONNECTING when a connection starts, CONNECTED only by
     * verifyConnectionState, and DISCONNECTED from the lifecycle observer, the bond/connection
     * receiver and updateConnectionState.
     */
    override var connectionStateFlow: MutableStateFlow<State> =
        MutableStateFlow(State.DISCONNECTED)

    /**
     * Filled from connection-error messages and reset to null on every connection-state message,
     * so an error only lasts until the next state change.
     */
    override var errorMessage: MutableStateFlow<String?> = MutableStateFlow(null)

    override val isMimiAvailable: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override val isMimiSessionEnable: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    /**
     * Holds one replayed value plus 20 buffered ones and drops the oldest on overflow, so tryEmit
     * never fails and a late collector still sees the latest upgrade status. For example, a
     * collector that falls 22 values behind loses the oldest value and keeps the newest 21.
     */
    private val updateState: MutableSharedFlow<UpdateStatus> =
        MutableSharedFlow(1, 20, BufferOverflow.DROP_OLDEST)

    private val _availableDevices: Set<Headphones> = emptySet()

    /**
     * One instance is shared by every flow and setter in this class. It cannot deliver packets
     * until onServiceConnected hands it the service.
     */
    internal val _gaiaManager = GaiaManager()

    /**
     * Reference to the mimi current preset
     */
    override val presetPayloadMimi: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Reference to the mimi current Intensity
     */
    override val intensityMimi: MutableStateFlow<Double?> = MutableStateFlow(null)

    /**
     * resetMimi writes twice this many bytes, 196, as the payload.
     */
    internal val mimiPresetPayloadLength = 98

    /**
     * Defaults to true. It is cleared when the app stops and by activateVoiceAssistant, and set
     * again on start. updateConnectionState and the delayed reconnect task read it, so clearing it
     * also stops a reconnect loop that is already running.
     */
    internal var reconnectToDeviceOnConnectionLoss = true

    /**
     * Set by connectToHeadphones(address) from the remote device's name and, on newer systems, its
     * alias.
     */
    override val deviceName: MutableStateFlow<String> =
        MutableStateFlow("")

    override var productType: MutableStateFlow<FocalProductType> = MutableStateFlow(FocalProductType.Bathys)

    /**
     * Assigned once in init. The service only posts to it after addHandler has registered it, and
     * stops after disconnectHeadphones removes it.
     */
    internal var _mHandler: Handler? = null

    /**
     * Cold flow: each collector reads the service's device address at collection time and requests
     * its own headset profile proxy.
     */
    override val headsetConnectionStateFlow: Flow<State>

    /**
     * Built once in init and shared, so every getDeviceList call returns this same hot flow
     * instead of sending a new request per caller.
     */
    internal val deviceList: Flow<Pair<Status, List<PairedDevice>>>

    init {
        // Observes the whole process's lifecycle, so these callbacks run when the app as a whole
        // goes to the background or comes back, not when a single screen changes.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                    // The app is stopped, we don't need to reconnect
                    reconnectToDeviceOnConnectionLoss = false
                    // The flag is cleared first so that a DISCONNECTED state read afterwards by
                    // updateConnectionState does not schedule reconnectToDevice.
                    disconnectHeadphones()

                    // Set here directly, because disconnectHeadphones has just removed the
                    // handler, so a later state message from the service would no longer reach
                    // updateConnectionState.
                    connectionStateFlow.value = State.DISCONNECTED
                }

                override fun onStart(owner: LifecycleOwner) {
                    super.onStart(owner)
                    // Set before reconnectToHeadphones so that a connection lost during the new
                    // attempt triggers the retry loop again. reconnectToHeadphones only acts if
                    // the service still remembers a device.
                    reconnectToDeviceOnConnectionLoss = true
                    reconnectToHeadphones()
                }
            }
        )

        // Every message from the service, and everything it triggers here, runs on the looper of
        // the thread that built this object.
        _mHandler = object : Handler(Looper.myLooper()!!) {
            @SuppressLint("MissingPermission")
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)

                Timber.i("Handle a message from service:  " + msg.what + " " + msg.obj)
                when (msg.what) {
                    // connection state has changed
                    0 -> {

                        // msg.obj must be an Int or this cast throws. The value is only logged,
                        // because updateConnectionState reads the state from the service again.
                        val state = msg.obj as Int

                        // Any state change clears the last error, so errorMessage never shows an
                        // error from an earlier connection.
                        errorMessage.value = null

                        updateConnectionState()

                        Timber.d("Handle a message from service:  CONNECTION_STATE_HAS_CHANGED $state")
                    }
                    // connection error
                    8 -> {
                        val status = msg.arg1
                        // A null obj sets errorMessage to null, the same as clearing it.
                        val errorMessage = msg.obj as String?

                        this@BluetoothHeadphonesImpl.errorMessage.value = errorMessage

                        Timber.d("Handle a message from service:  CONNECTION_ERROR $status")
                    }
                    // GAIA packet received
                    3 -> {
                        val packet = msg.obj as ByteArray

                        // GaiaManager's overrides below (successful and unsuccessful
                        // acknowledgements and received events) are where the parsed packet ends
                        // up, each one feeding the matching observer set.
                        _gaiaManager.onReceiveGAIAPacket(packet)
                    }
                    // upgrade message
                    7 -> {
                        val what = msg.arg1
                        if (msg.obj != null) {
                            // The attached object is passed on as it is; its expected type depends
                            // on the upgrade message type.
                            onReceiveUpgradeMessage(what, msg.obj)
                        } else {
                            // A missing object is replaced by 0, so the Int casts for confirmation
                            // and step messages still succeed and yield 0.
                            onReceiveUpgradeMessage(what, 0)
                        }
                    }
                    4 -> {
                        // verifyConnectionState suspends until an LED reply arrives, so it is
                        // launched in modelScope rather than run on the handler thread.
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
            // Without a known device address nothing is registered: the flow emits DISCONNECTED
            // once and stays open until the collector leaves.
            _mService?.device?.address?.let { address ->
                val adapter = BluetoothAdapter.getDefaultAdapter()
                val listener = HeadsetServiceListener(
                    adapter,
                    address,
                    this@callbackFlow,
                    receiver,
                    this@BluetoothHeadphonesImpl
                )
                // The proxy request is asynchronous; HeadsetServiceListener is called later with
                // the profile and receives this flow's producer scope so it can emit states.
                adapter.getProfileProxy(context, listener, BluetoothProfile.HEADSET)
            } ?: trySend(State.DISCONNECTED)
            // Runs when the collector cancels. The check skips unregistering if the listener never
            // registered a receiver.
            awaitClose {
                if (receiver.element != null) {
                    context.unregisterReceiver(receiver.element)
                }
            }
        }

        // Each reply sets the list's entry at index, and the same list instance is emitted every
        // time. Sharing keeps one replayed value; with WhileSubscribed the upstream
        // stops as soon as the last collector leaves, and the replay is dropped 500 ms later.
        deviceList = callbackFlow<Pair<Status, List<PairedDevice>>> {
            // list, index and resetJob are local to one upstream collection of the shared flow, so
            // they start fresh each time the sharing restarts after all subscribers have gone.
            val list: MutableList<PairedDevice> = ArrayList()
            var index = 0
            var resetJob: Job? = null
            // Invoked once per device-list reply, with one paired device per reply, so a full list
            // is built up over several replies.
            val callback: (Status, PairedDevice) -> Unit = { status, device ->
                // 20542 is the paired device list command
                _gaiaManager.createTimeoutForCommand(HeadphonesCommands.COMMAND_GET_DEVICE_LIST)
                if (index == 0) {
                    // A new list starts empty, so entries beyond its count from an earlier list go.
                    list.clear()
                    // Started once per list; when the connection drops, index returns to 0 so the
                    // next list starts again.
                    resetJob = modelScope.launch {
                        // A new connection starts a new list
                        connectionStateFlow.first { it == State.DISCONNECTED }
                        // After this, the next reply takes the index == 0 branch, which clears the
                        // list and starts a new reset job.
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
            // The observer is registered before the request is sent so that the first reply cannot
            // arrive before anyone is listening.
            _gaiaManager.addGetDeviceListObservers(callback)
            _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_DEVICE_LIST)
            // Removing the observer and cancelling the reset job when the shared upstream stops
            // keeps later replies from writing into a list that no one collects.
            awaitClose {
                _gaiaManager.removeGetDeviceListObservers(callback)
                resetJob?.cancel()
            }
        }.shareIn(modelScope, SharingStarted.WhileSubscribed(replayExpirationMillis = 500), 1)
    }

    override fun getAvailableDevices(): StateFlow<Set<Headphones>> {
        return MutableStateFlow(_availableDevices)
    }

    /**
     * When the service reports a connection, the flow keeps its current value instead of jumping
     * to CONNECTED. For example, while the flow says CONNECTING, a connected report leaves it at
     * CONNECTING until verifyConnectionState gets a successful LED reply.
     */
    private fun updateConnectionState() {
        var connectionState = getConnectionState()

        when (connectionState) {
            State.DISCONNECTED -> {
                // Only schedules a delayed retry. The flow is still set to DISCONNECTED below.
                if (reconnectToDeviceOnConnectionLoss) {
                    reconnectToDevice()
                }
            }
            State.CONNECTED -> {
                val connectedState = connectionStateFlow.value
                connectionState = connectedState
            }
            else -> {
            }
        }

        // Runs for every mapped state, so DISCONNECTING and CONNECTING from the service are
        // published unchanged.
        connectionStateFlow.value = connectionState
    }

    /**
     * Uses a successful LED control read as proof that GAIA commands actually reach the headphones
     * before reporting CONNECTED.
     */
    internal suspend fun verifyConnectionState() {
        // first() collects ledControl, which registers an observer and sends the LED request, then
        // cancels the collection after one reply, removing the observer through its awaitClose.
        // There is no timeout here, so it waits until a reply comes or modelScope is cancelled.
        val result = ledControl.first()
        // A failed reply also arrives here, as LedState.DISABLE with a non-success status, and
        // leaves the connection state unchanged.
        if (result.first == Status.SUCCESS) {
            // Re-requests every value that currently has observers, so open flows get fresh data
            // for the new connection.
            _gaiaManager.updateState()
            connectionStateFlow.value = State.CONNECTED
        }
    }

    /**
     * After removeHandler, state changes, GAIA packets and upgrade messages from the service no
     * longer reach this class until connectToAddress or connectToService calls addHandler again.
     */
    override fun disconnectHeadphones() {
        _mService?.disconnectDevice()
        _mService?.removeHandler(_mHandler)
    }

    /**
     * Clearing the flag before disconnecting keeps the disconnection that follows from starting
     * the reconnect loop.
     */
    override fun activateVoiceAssistant() {
        reconnectToDeviceOnConnectionLoss = false
        disconnectHeadphones()

        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Nothing beyond the disconnect happens when the service has no device.
        _mService?.device?.let { serviceDevice ->
            val device = adapter.getRemoteDevice(serviceDevice.address)
            adapter.getProfileProxy(context, object : BluetoothProfile.ServiceListener {

                override fun onServiceConnected(profile: Int, headset: BluetoothProfile?) {
                    (headset as? BluetoothHeadset)?.let {
                        val filter = IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        // Handed to the receiver so it can refer to itself
                        val deviceBondReceiver = Ref.ObjectRef<BroadcastReceiver?>()
                        deviceBondReceiver.element =
                            BondStateChangeReceiver(device, this@BluetoothHeadphonesImpl, deviceBondReceiver)
                        // The receiver stays registered after the proxy is closed on the next
                        // line. The proxy is only used to reach this point once the headset
                        // profile is available.
                        context.registerReceiver(deviceBondReceiver.element, filter)
                        adapter.closeProfileProxy(BluetoothProfile.HEADSET, it)
                    }
                }

                // Nothing is done if the profile goes away.
                override fun onServiceDisconnected(profile: Int) {
                }

            }, BluetoothProfile.HEADSET)
        }
    }

    @SuppressLint("MissingPermission")
    override fun connectToHeadphones(headphones: Headphones) {
        // Stored before connecting so that anything reacting to the connection already sees the
        // selected product type.
        productType.value = headphones.productType
        connectToHeadphones(headphones.address)
    }

    @SuppressLint("MissingPermission")
    internal fun connectToHeadphones(address: String) {
        // Published at once so the UI reflects the attempt before bonding or profile lookup
        // finishes.
        connectionStateFlow.value = State.CONNECTING
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(address)

        // On Android 11 (API 30) and later, a differing alias is appended: a device named "Phones"
        // with alias "Mine" is shown as "Phones (Mine)". On older versions only the name is used,
        // or "" when it is null.
        deviceName.value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && device.name != device.alias
        )
            "${device.name} (${device.alias})"
        else
            device.name ?: ""

        if (device.bondState == BluetoothDevice.BOND_NONE) {
            // The receiver is registered before createBond so that no bond or headset broadcast
            // from the bonding is missed.
            listenForConnection(address)

            device.createBond()
        } else {
            // A device that is already bonded, or is bonding, skips the receiver;
            // ConnectToHeadphonesListener takes over once the headset profile proxy is available.
            adapter.getProfileProxy(
                context,
                ConnectToHeadphonesListener(adapter, address, this@BluetoothHeadphonesImpl),
                BluetoothProfile.HEADSET
            )
        }
    }

    
    override fun getHeadphones(): Headphones {
        TODO("Not yet implemented")
    }

    /**
     * A null service and an unknown state value both end in the else branch, so with no service
     * bound this always reports DISCONNECTED.
     */
    override fun getConnectionState(): State {
        // 2 = connected, 1 = connecting, 3 = disconnecting, 0 = disconnected
        return when(_mService?.connectionState){
            2 -> State.CONNECTED
            1 -> State.CONNECTING
            3 -> State.DISCONNECTING
            0 -> State.DISCONNECTED
            else -> State.DISCONNECTED
        }
    }

    private fun listenForConnection(address: String) {
        val filter = IntentFilter().apply {
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        }
        // Declared as lateinit before assignment so the receiver's own onReceive can pass itself
        // to unregisterReceiver.
        lateinit var receiver: BroadcastReceiver
        receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                when (intent?.action) {
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        val connectState = intent.getIntExtra(
                            BluetoothProfile.EXTRA_STATE,
                            -1
                        )
                        // Of these states only connected and disconnected end the listening.
                        // Connecting, disconnecting and a missing extra (read as -1) keep the
                        // receiver registered.
                        when (connectState) {
                            BluetoothHeadset.STATE_CONNECTED -> {
                                // The service connection starts before the receiver is removed,
                                // and each ending branch unregisters exactly once.
                                connectToAddress(address)
                                context.unregisterReceiver(receiver)
                            }
                            BluetoothHeadset.STATE_DISCONNECTED -> {
                                connectionStateFlow.value = State.DISCONNECTED
                                context.unregisterReceiver(receiver)
                            }
                        }
                    }
                    // A bond with this device that fails or is declined ends the attempt as a
                    // disconnection does, since no headset state change follows it.
                    BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                        val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        // Bond changes for other devices are ignored, and so are states other than
                        // BOND_NONE, such as bonding or bonded.
                        if (device?.address == address &&
                            intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1) == BluetoothDevice.BOND_NONE) {
                            connectionStateFlow.value = State.DISCONNECTED
                            context.unregisterReceiver(receiver)
                        }
                    }
                }
            }
        }
        // Stays registered until one of the ending cases above runs. If none comes, it is never
        // removed.
        context.registerReceiver(receiver, filter)
    }

    /**
     * The first call binds the service. Later calls reuse it and add the handler again, because
     * disconnectHeadphones removes it.
     */
    internal fun connectToAddress(address: String){
        if (_mService == null) {
            connectToService(address)
        } else {
            // The handler is added before connectToDevice so that the first state messages of the
            // new connection reach updateConnectionState.
            addHandler()
            _mService?.connectToDevice(address)
        }
    }

    private fun connectToService(address: String): Boolean {
        // The address travels with the bind intent as an extra under this key.
        val serviceIntent = Intent(context, GAIABREDRService::class.java).putExtra(
            "Device Bluetooth address", address
        )
        val connection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                // The LocalBinder cast only works while the service runs in this process; any
                // other binder makes the cast throw.
                _mService = (service as GAIABREDRService.LocalBinder).getService()
                // GaiaManager sends every packet through this reference, so commands sent before
                // this point have nowhere to go.
                _gaiaManager.mService = _mService as GAIABREDRService
                // A fresh service connects to the given address; a service that already remembers
                // a device reconnects to that one instead.
                if (_mService?.device == null) {
                    _mService?.connectToDevice(address)
                } else {
                    _mService?.reconnectToDevice()
                }
                // addHandler does nothing while _mService is null, so it is repeated here once the
                // service is set.
                addHandler()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                _mService = null
            }
        }
        addHandler()
        // BIND_AUTO_CREATE creates the service if it is not running. The Boolean only says whether
        // binding started; the service itself arrives later in onServiceConnected.
        return context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
    }

    private fun addHandler() {
        // Both references must exist; otherwise the call does nothing.
        if (_mService != null && _mHandler != null) _mService?.addHandler(
            _mHandler
        )
    }

    /**
     * Goes through connectToHeadphones(address), so the bond check, CONNECTING state and name
     * update all run again. productType keeps its current value.
     */
    override fun reconnectToHeadphones(): Boolean {
        if (_mService?.device != null) {
            _mService?.device?.address?.let { connectToHeadphones(it) }
        }
        return true
    }

    // After a delay, asks the adapter for the headset profile so the headset can be found again.
    private fun reconnectToDevice() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // lateinit lets the Runnable refer to itself when it posts or removes itself.
        lateinit var timedTask: Runnable

        timedTask = Runnable {
            val reconnectListener = object : BluetoothProfile.ServiceListener {
                override fun onServiceDisconnected(profile: Int) {
                    // Losing the headset profile schedules another attempt after 5000 ms, so
                    // attempts repeat until the profile connects or the flag is cleared.
                    if (profile == BluetoothProfile.HEADSET && reconnectToDeviceOnConnectionLoss) {
                        //Run the task again after 5000 milliseconds
                        _mHandler?.postDelayed(timedTask,
                            5000)
                    }
                }

                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                    if (profile == BluetoothProfile.HEADSET && reconnectToDeviceOnConnectionLoss) {
                        // A connected profile stops the loop by removing any still-pending run of
                        // the task.
                        _mHandler?.removeCallbacks(timedTask)
                    }
                }
            }

            // The flag is checked when the task runs, not when it is posted, so a task queued
            // before the app stopped does nothing.
            if (reconnectToDeviceOnConnectionLoss) {
                adapter.getProfileProxy(context, reconnectListener, BluetoothProfile.HEADSET)
            }
        }
        // If _mHandler is null nothing is scheduled at all.
        _mHandler?.postDelayed(timedTask, 5000)
    }

    /**
     * A getter, so every access builds a new cold flow with its own observer and its own first
     * request.
     */
    override val batteryVoltage: Flow<Pair<Status, Int>> get() {
        return callbackFlow {
            val callback: (Status, Int) -> Unit = { status: Status,
                             batteryVoltage: Int ->
                trySend(Pair(status, batteryVoltage))
                modelScope.launch {
                    // Launched in modelScope rather than in the flow's scope, so this follow-up is
                    // not cancelled when the collector leaves.
                    sendBatteryVoltageCommandAfterDelay()
                }
            }
            // The observer is registered before the request is sent so the reply cannot be missed.
            // Replies triggered by other collectors or by updateState reach this observer too.
            _gaiaManager.addGetBatteryObservers(callback)
            // GAIA command 0x0302
            _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_CURRENT_BATTERY_LEVEL)
            awaitClose {
                _gaiaManager.removeGetBatteryObservers(callback)
            }
        }
    }

    /**
     * The LedState ordinal is sent as a single payload byte. The callback gets the continuation
     * and is registered before the command is sent, so the reply always finds it.
     */
    override suspend fun setLedControl(ledState: LedState): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            result = suspendCancellableCoroutine { _gaiaManager.addSetLedControlObservers(SetLedControlCallback(this@BluetoothHeadphonesImpl, it)); _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_LED_CONTROL, ledState.ordinal) }
        }
        // result is null only if the block was cancelled by the timeout before the continuation
        // resumed.
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * Wraps whatever sendSetUserEqControl returns in a success. If it has not returned within
     * DEFAULT_TIMEOUT, the caller gets a TimeoutException failure instead.
     */
    override suspend fun setUserEQControl(isEnable: Boolean): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            result = Result.success(sendSetUserEqControl(isEnable))
        }
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * Nothing suspends inside; the request is only sent when the returned flow is collected. A
     * failed reply emits false with the failure status.
     */
    override suspend fun getUserEQControl(): Flow<Pair<Status, Boolean>> {
        return callbackFlow {
            val callback: (Status, Boolean) -> Unit = { status: Status,
                             isEnable: Boolean ->
                trySend(Pair(status, isEnable))
            }
            _gaiaManager.addGetUserEQControlObservers(callback)
            // GAIA command 0x02A0
            _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_USER_EQ_CONTROL)
            awaitClose {
                _gaiaManager.removeGetUserEQControlObservers(callback)
            }
        }
    }

    /**
     * verifyConnectionState collects this flow to check that the link works. Replies are read as 1
     * DIMMED, 2 DEFAULT and anything else DISABLE.
     */
    override val ledControl: Flow<Pair<Status, LedState>> get() {
        return callbackFlow {
            val callback: (Status, LedState) -> Unit = { status: Status,
                             ledState: LedState ->
                trySend(Pair(status, ledState))
            }
            _gaiaManager.addGetLedControlObservers(callback)
            // GAIA command 0x0287
            _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_LED_CONTROL)
            awaitClose {
                _gaiaManager.removeGetLedControlObservers(callback)
            }
        }
    }

    /**
     * The command value is passed straight to sendRemoteControl, and what it returns is wrapped in
     * a success unless the timeout fires first.
     */
    override suspend fun remoteControl(command: Int): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            result = Result.success(sendRemoteControl(command))
        }
        return result ?: Result.failure(TimeoutException())
    }

    suspend fun acceptCall(): Result<Status> {
        TODO("Not yet implemented")
    }

    suspend fun endCall(): Result<Status> {
        TODO("Not yet implemented")
    }

    suspend fun join3WayCall(): Result<Status> {
        TODO("Not yet implemented")
    }

    override suspend fun setUserEQBank(preset: Int): Result<Status> {
        var result: Result<Status>? = null
        // If the headphones don't answer within 5000 ms, the block is cancelled and result stays
        // null.
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            result = Result.success(sendSetUserEqBank(preset))
        }
        // No response within the timeout is reported as a TimeoutException
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * The bank is one byte read at offset 1 of the reply; a failed reply emits 0.
     */
    override suspend fun getUserEQBank(): Flow<Pair<Status, Int>> = callbackFlow {
        val callback: (Status, Int) -> Unit = { status, preset -> trySend(status to preset) }
        _gaiaManager.addGetUserEQBankObservers(callback)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_EQ_BANK)
        awaitClose {
            _gaiaManager.removeGetUserEQBankObservers(callback)
        }
    }

    /**
     * Sent as the app number, the band and parameter in one byte, then the value (see
     * sendEQParameterCommand).
     */
    override suspend fun setUserEQParameter(parameter: EQParameter): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            // Set-parameter callbacks are answered one per reply, oldest first, so several
            // concurrent calls are paired with replies in the order they were sent.
            result = suspendCancellableCoroutine<Result<Status>> { continuation ->
                _gaiaManager.addSetEQParameterObservers(SetUserEqParameterCallback(continuation))
                _gaiaManager.sendEQParameterCommand(parameter)
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * Only band and parameter are sent. The passed value is ignored, and the EQParameter from the
     * reply is returned.
     */
    override suspend fun getUserEQParameter(parameter: EQParameter): Result<Pair<Status, EQParameter>> {
        var result: Result<Pair<Status, EQParameter>>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            // Successful replies answer only the oldest pending caller. A failed reply answers
            // every pending caller with EQParameter(-1, -1, -1) and removes them all.
            result = suspendCancellableCoroutine<Result<Pair<Status, EQParameter>>> { continuation ->
                _gaiaManager.addGetEQParameterObservers(UserEqParameterCallback(continuation))
                _gaiaManager.sendGetEQParameterCommand(parameter)
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * The integer is built from three two-digit fields of the reply (see the
     * COMMAND_GET_FIRMWARE_VERSION branch). A failed reply emits 0.
     */
    override val firmwareVersion: Flow<Pair<Status, Int>> get() = callbackFlow {
        val callback: (Status, Int) -> Unit = { status, firmwareVersion -> trySend(status to firmwareVersion) }
        _gaiaManager.addGetFirmwareVersionObservers(callback)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_FIRMWARE_VERSION)
        awaitClose {
            _gaiaManager.removeGetFirmwareVersionObservers(callback)
        }
    }

    /**
     * Besides the reply to this request, codec notification events from the headphones reach the
     * same observer, so a collector also sees changes the headphones report on their own.
     */
    override val audioCodec: Flow<Pair<Status, Codec>> get() = callbackFlow {
        val callback: (Status, Codec) -> Unit = { status, serviceEvent -> trySend(status to serviceEvent) }
        _gaiaManager.addGetAudioCodecObservers(callback)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_CODEC)
        awaitClose {
            _gaiaManager.removeGetAudioCodecObservers(callback)
        }
    }

    /**
     * Each reply also starts requestBatteryStatusLater in modelScope. That coroutine is not tied
     * to this flow's collection.
     */
    override val batteryStatus: Flow<Pair<Status, BatteryStatus>> get() = callbackFlow {
        val callback: (Status, BatteryStatus) -> Unit = { status, serviceEvent ->
            trySend(status to serviceEvent)
            modelScope.launch {
                this@BluetoothHeadphonesImpl.requestBatteryStatusLater()
            }
        }
        _gaiaManager.addGetBatteryStatusObservers(callback)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_BATTERY_STATUS)
        awaitClose {
            _gaiaManager.removeGetBatteryStatusObservers(callback)
        }
    }

    /**
     * The Boolean is sent as one byte, 1 or 0. The reply, success or failure, is delivered to the
     * callback holding the continuation.
     */
    override suspend fun setProximitySensorEnable(isEnable: Boolean): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            result = suspendCancellableCoroutine<Result<Status>> { continuation ->
                _gaiaManager.addSetProximitySensorEnableObservers(ProximitySensorEnableCallback(continuation))
                _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_PROXIMITY_SENSOR_ENABLE, isEnable)
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

    /**************************************
     *
     * Section PROXIMITY
     *
     **************************************/
    override val proximitySensorEnable: Flow<Pair<Status, Boolean>> get() = callbackFlow {
        // A failed reply emits false with the failure status, so check the status before trusting
        // the value.
        val observer: (status: Status, value: Boolean) -> Unit = { status, value -> trySend(status to value) }

        _gaiaManager.addGetProximitySensorEnableObservers(observer)
        // Get proximity sensor enable status
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_ENABLE)
        awaitClose { _gaiaManager.removeGetProximitySensorEnableObservers(observer) }
    }


    /**************************************
     *
     * Section ANC
     *
     **************************************/
    override suspend fun setAncEnable(isEnable: Boolean): Result<Status> {
        // Stays null if the reply does not arrive within DEFAULT_TIMEOUT, and the setter then
        // returns a TimeoutException failure.
        var returnValue: Result<Status>? = null

        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            returnValue = suspendCancellableCoroutine { continuation ->
                _gaiaManager.addSetAncEnabledObservers(SetAncEnableCallback(continuation))
                _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_ANC_ENABLE, isEnable)
            }
        }

        return returnValue ?: Result.failure(TimeoutException())
    }

    /**
     * The value is 1 byte at offset 1 of the reply, read as enabled only when it equals 1.
     */
    override val ancEnable: Flow<Pair<Status, Boolean>> get() = callbackFlow {
        val observer: (status: Status, value: Boolean) -> Unit = { status, value -> trySend(status to value) }

        _gaiaManager.addGetAncEnabledObservers(observer)
        // Get ANC enable status
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_ANC_ENABLE)
        awaitClose { _gaiaManager.removeGetAncEnabledObservers(observer) }
    }

    override suspend fun setAncMode(ancMode: AncMode): Result<Status> {
        // Collectors of ancMode see the requested mode with IN_PROGRESS at once. If no reply or
        // notification follows, that value stays until the next ANC mode reply.
        _gaiaManager.updateGetAncModeObservers(Status.IN_PROGRESS, ancMode)

        var returnValue: Result<Status>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            returnValue = setAncModeSuspend(ancMode)
        }

        return returnValue ?: Result.failure(TimeoutException())
    }

    /**
     * Fed by replies to this request, by ANC mode notifications, by the IN_PROGRESS push in
     * setAncMode, and by the ANC mode request that follows every transparency notification.
     */
    override val ancMode: Flow<Pair<Status, AncMode>> get() = callbackFlow {
        val observer: (status: Status, value: AncMode) -> Unit = { status, value ->
            trySend(status to value)
        }

        _gaiaManager.addGetAncModeObservers(observer)
        // Get ANC mode
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_ANC_MODE)
        awaitClose { _gaiaManager.removeGetAncModeObservers(observer) }
    }

    /**************************************
     *
     * Section TRANSPARENCY
     *
     **************************************/
    override suspend fun setTransparencyEnable(isEnable: Boolean): Result<Status> {
        // Same immediate IN_PROGRESS push as setAncMode, here to transparencyEnable collectors.
        _gaiaManager.updateGetTransparencyEnableObservers(Status.IN_PROGRESS, isEnable)

        var returnValue: Result<Status>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            returnValue = suspendCancellableCoroutine { continuation ->
                _gaiaManager.addSetTransparencyEnableObservers(TransparencyEnableCallback(continuation))
                _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_TRANSPARENCY, isEnable)
            }
        }
        return returnValue ?: Result.failure(TimeoutException())
    }

    /**
     * Both successful and failed replies, and transparency notifications, are decoded the same
     * way: enabled only when the byte at offset 1 is 1.
     */
    override val transparencyEnable: Flow<Pair<Status, Boolean>> get() = callbackFlow {
        val observer: (status: Status, value: Boolean) -> Unit = { status, value ->
            trySend(status to value)
        }

        _gaiaManager.addGetTransparencyEnableObservers(observer)
        // Get transparency enable status
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_TRANSPARENCY)
        awaitClose { _gaiaManager.removeGetTransparencyEnableObservers(observer) }
    }

    /**************************************
     *
     * Section PROXIMITY SENSOR
     *
     **************************************/
    override val proximitySensorData: Flow<Pair<Status, ByteArray>> get() = callbackFlow {
        // The observer receives the whole reply payload unchanged, including its first byte; a
        // failed reply gives an empty array.
        val observer: (status: Status, value: ByteArray) -> Unit = { status, value ->
            trySend(status to value)
        }

        _gaiaManager.addGetProximitySensorDataObservers(observer)
        // Get proximity sensor data
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_DATA)
        awaitClose { _gaiaManager.removeGetProximitySensorDataObservers(observer) }
    }

    /**
     * Success and failure replies both invoke the callback and then clear every pending
     * calibration callback.
     */
    override suspend fun calibrateProximitySensor(): Result<Status> {
        var calibrateProximitySensorRes: Result<Status>? = null

        // The result stays null when the headphones don't answer in time
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            calibrateProximitySensorRes = suspendCancellableCoroutine { continuation ->
                _gaiaManager.addCalibrateProximitySensorObservers(CalibrateProximitySensorCallback(continuation))
                _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_CALIBRATE_PROXIMITY_SENSOR)
            }
        }
        return calibrateProximitySensorRes ?: Result.failure(TimeoutException())
    }

    /**
     * The version is read as three bytes starting at offset 1; a failed reply emits 0.
     */
    override fun getMimiVersion(): Flow<Pair<Status, Int>> = callbackFlow {
        val observer: (Status, Int) -> Unit = { status: Status, version: Int ->
            trySend(element = status to version)
        }

        _gaiaManager.addGetMimiVersionObservers(observer)
        // Request the MIMI version
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_MIMI_VERSION)

        awaitClose { _gaiaManager.removeGetMimiVersionObservers(observer) }
    }

    override suspend fun setMimiEnable(isEnable: Boolean): Result<Status> {
        // The holder is passed to the setMimiEnable overload. Whatever it has stored in element
        // when the timeout ends or the overload returns is cast and returned; an empty holder
        // becomes a TimeoutException failure.
        val finalValue = Ref.ObjectRef<Any>()
        withTimeoutOrNull(DEFAULT_TIMEOUT) { setMimiEnable(finalValue, isEnable) }
        @Suppress("UNCHECKED_CAST")
        return finalValue.element as Result<Status>? ?: Result.failure(TimeoutException())
    }

    /**
     * A failed reply emits false with its status.
     */
    override fun getMimiEnable(): Flow<Pair<Status, Boolean>> = callbackFlow {
        val observer: (Status, Boolean) -> Unit = { status: Status, isEnable: Boolean ->
            trySend(element = status to isEnable)
        }

        _gaiaManager.addGetMimiEnableObservers(observer)
        // Request whether MIMI is enabled
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_MIMI_ENABLE)

        awaitClose { _gaiaManager.removeGetMimiEnableObservers(observer) }
    }

    override suspend fun setMimiUserId(userId: String): Result<Status> {
        var setMimiUserIdRes: Result<Status>? = null

        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            setMimiUserIdRes = suspendCancellableCoroutine { continuation ->
                _gaiaManager.addSetMimiUserIdObservers(SetMimiUserIdCallback(continuation))
                // userId must have at least six characters: only the first six are sent, each
                // reduced to its low byte, so "abcdefXYZ" sends the bytes of "abcdef". A shorter
                // string throws before anything is sent.
                _gaiaManager.sendCommand(
                    HeadphonesCommands.COMMAND_SET_MIMI_USER_ID,
                    ByteArray(size = 6) { index -> userId[index].toByte() }
                )
            }
        }
        return setMimiUserIdRes ?: Result.failure(TimeoutException())
    }

    /**
     * The observer gets the whole reply payload as hexadecimal text, including its first byte, not
     * the six-character string that setMimiUserId sends.
     */
    override fun getMimiUserId(): Flow<Pair<Status, String>> = callbackFlow {
        val observer: (Status, String) -> Unit = { status: Status, userId: String ->
            trySend(element = status to userId)
        }

        _gaiaManager.addGetMimiUserIdObservers(observer)
        // Request the MIMI user id
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_MIMI_USER_ID)

        awaitClose { _gaiaManager.removeGetMimiUserIdObservers(observer) }
    }

    /**
     * Same holder pattern as setMimiEnable, using the setMimiPresetId overload.
     */
    override suspend fun setMimiPresetId(presetId: String): Result<Status> {
        val finalValue = Ref.ObjectRef<Any>()
        withTimeoutOrNull(DEFAULT_TIMEOUT) { setMimiPresetId(finalValue, presetId) }
        @Suppress("UNCHECKED_CAST")
        return finalValue.element as Result<Status>? ?: Result.failure(TimeoutException())
    }

    /**
     * Like getMimiUserId, the value is the reply payload as hexadecimal text; a failed reply gives
     * "".
     */
    override fun getMimiPresetId(): Flow<Pair<Status, String>> = callbackFlow {
        val observer: (Status, String) -> Unit = { status: Status, presetId: String ->
            trySend(element = status to presetId)
        }

        _gaiaManager.addGetMimiPresetIdObservers(observer)
        // Request the MIMI preset id
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_MIMI_PRESET_ID)

        awaitClose { _gaiaManager.removeGetMimiPresetIdObservers(observer) }
    }

    override suspend fun setMimiTechLevel(techLevel: Int): Result<Status> {
        var setMimiTechLevelRes: Result<Status>? = null

        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            setMimiTechLevelRes = suspendCancellableCoroutine { continuation ->
                _gaiaManager.addSetMimiTechLevelObservers(SetMimiTechLevelCallback(continuation))
                // techLevel is reduced to its low byte, so 300 is sent as 44. Replies read the
                // level back as two bytes.
                _gaiaManager.sendCommand(
                    HeadphonesCommands.COMMAND_SET_MIMI_TECH_LEVEL,
                    byteArrayOf(techLevel.toByte())
                )
            }
        }
        return setMimiTechLevelRes ?: Result.failure(TimeoutException())
    }





  /**
   * The level is two bytes from offset 1 of the reply; a failed reply emits 0.
   */
  override fun getMimiTechLevel(): Flow<Pair<Status, Int>> = callbackFlow {
    val observer: (Status, Int) -> Unit = { status, value ->
      trySend(status to value)
    }
    _gaiaManager.addGetMimiTechLevelObservers(observer)
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_MIMI_TECH_LEVEL)

    awaitClose {
      _gaiaManager.removeGetMimiTechLevelObservers(observer)
    }
  }

  override suspend fun setMimiPresetPayload(presetPayload: String): Result<Status> {
      // Same holder pattern as setMimiEnable, using the setMimiPresetPayload overload.
      val finalValue = Ref.ObjectRef<Any>()
      withTimeoutOrNull(DEFAULT_TIMEOUT) { setMimiPresetPayload(finalValue, presetPayload) }
      @Suppress("UNCHECKED_CAST")
      return finalValue.element as Result<Status>? ?: Result.failure(TimeoutException())
  }

  override fun getMimiPresetPayload(): Flow<Pair<Status, String>> =
    callbackFlow {
      val observer: (Status, String) -> Unit = { status, value ->
        trySend(status to value)
      }
      _gaiaManager.addGetMimiPresetPayloadObservers(observer)
      // The control value 1 asks for the first part. GaiaManager then requests part 2 by itself
      // and emits once, after both parts arrive, as one Base64 string.
      _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_MIMI_PAYLOAD, 1)

      awaitClose {
        _gaiaManager.removeGetMimiPresetPayloadObservers(observer)
      }
    }

  override suspend fun setMimiIntensity(intensity: Double): Result<Status> {
      val finalValue = Ref.ObjectRef<Any>()
      // Same holder pattern as setMimiEnable, using the setMimiIntensity overload.
      withTimeoutOrNull(DEFAULT_TIMEOUT) { setMimiIntensity(finalValue, intensity) }
      @Suppress("UNCHECKED_CAST")
      return finalValue.element as Result<Status>? ?: Result.failure(TimeoutException())
  }

  override fun getMimiIntensity(): Flow<Pair<Status, Double>> =
    callbackFlow {
      val observer: (Status, Double) -> Unit = { status, value ->
        trySend(status to value)
      }
      _gaiaManager.addGetMimiIntensityObservers(observer)
      // Replies hold intensity times 100 in two bytes, so a raw 75 is emitted as 0.75. A failed
      // reply emits 0.0.
      _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_MIMI_INTENSITY)

      awaitClose {
        _gaiaManager.removeGetMimiIntensityObservers(observer)
      }
    }

  override suspend fun startMimiCore(
    clientId: String,
    clientSecret: String
  ) {
    // Onboarding is turned off in the configuration passed to MimiCore.start.
    val mimiConfig = MimiConfiguration(
      onboardingEnabled = MimiOnboardingConfiguration(false)
    )
    MimiCore.start(
      context = context,
      clientID = clientId,
      clientSecret = clientSecret,
      mimiConfiguration = mimiConfig
    )
    // Called after start, so usage data collection is off for every session this method starts.
    setMimiAnalyticsState(false)
  }

  private fun setMimiAnalyticsState(sharingEnabled: Boolean) {
    MimiCore.setAllowsUsageDataCollection(sharingEnabled)
  }

  override fun resetMimiTest() {
        // Only clears the local value; no command is sent to the headphones.
        presetPayloadMimi.value = null
  }

  // Clears the stored preset by writing an all-zero payload.
  override suspend fun resetMimi(): Result<Status> =
    setMimiPresetPayload(
      String(
        (ByteArray(mimiPresetPayloadLength * 2) { 0 }).encodeHex()
      )
    )

  /**
   * The assistant value is one raw byte from offset 1 of the reply; a failed reply emits 0.
   */
  override val voiceAssistantType: Flow<Pair<Status, Int>> get() =
    callbackFlow {
      val observer: (Status, Int) -> Unit = { status, voiceAssistantType ->
        trySend(status to voiceAssistantType)
      }
      _gaiaManager.addGetVoiceAssistantTypeObservers(observer)
      _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_ASSISTANT)

      awaitClose {
        _gaiaManager.removeGetVoiceAssistantTypeObservers(observer)
      }
    }

  override suspend fun setLocalVoiceAssistantType(
    localVoiceAssistant: LocalAssistantType,
  ): Result<Status> {
      val finalValue = Ref.ObjectRef<Any>()
      // Same holder pattern as setMimiEnable, using the setLocalVoiceAssistantType overload.
      withTimeoutOrNull(DEFAULT_TIMEOUT) { setLocalVoiceAssistantType(finalValue, localVoiceAssistant) }
      @Suppress("UNCHECKED_CAST")
      return finalValue.element as Result<Status>? ?: Result.failure(TimeoutException())
  }



    override val localVoiceAssistantType: Flow<Pair<Status, LocalAssistantType>> get() = callbackFlow {
        // The explicit Unit makes the lambda's type (Status, LocalAssistantType) -> Unit, since
        // trySend would otherwise make it return a ChannelResult. A reply of 1 means LOCAL and
        // anything else AMAZON_GOOGLE; a failed reply reports LOCAL.
        val observer = { status: Status, type: LocalAssistantType ->
            trySend(status to type)
            Unit
        }

        _gaiaManager.addGetLocalVoiceAssistantTypeObservers(observer)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_LOCAL_VOICE_ASSISTANT_TYPE)
        awaitClose { _gaiaManager.removeGetLocalVoiceAssistantTypeObservers(observer) }
    }

    // Waits up to five seconds for the reply; no reply gives a TimeoutException failure.
    override suspend fun setAmazonNeedsSteup(needSetup: Boolean): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(5.seconds) {
            // The status is passed out through result rather than through the continuation. If the
            // reply arrives after the timeout, resuming the cancelled continuation has no effect
            // and the caller has already received the failure.
            suspendCancellableCoroutine<Unit> { continuation ->
                val observer = { status: Status ->
                    result = Result.success(status)
                    continuation.resumeWith(Result.success(Unit))
                }

                // The observer stays in the set until the next reply for this command, success or
                // failure, invokes and clears every waiting observer.
                _gaiaManager.setAmazonNeedsSteup(needSetup, observer)
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * Enabled only when the byte at offset 1 is 1; a failed reply emits false.
     */
    override val amazonNeedsSteup: Flow<Pair<Status, Boolean>> get() = callbackFlow {
        val observer = { status: Status, needsSetup: Boolean ->
            trySend(status to needsSetup)
            Unit
        }

        _gaiaManager.addGetIsAmazonNeedsSteupObservers(observer)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_AMAZON_NEEDS_STEUP)
        awaitClose { _gaiaManager.removeGetIsAmazonNeedsSteupObservers(observer) }
    }

    /**
     * The whole reply payload, including its first byte, is turned into the string; a failed reply
     * gives "".
     */
    override val amazonDeviceSerialNumber: Flow<Pair<Status, String>> get() = callbackFlow {
        val observer = { status: Status, serialNumber: String ->
            trySend(status to serialNumber)
            Unit
        }

        _gaiaManager.addGetAmazonDeviceSerialNumber(observer)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_AMAZON_DEVICE_SERIAL_NUMBER)
        awaitClose { _gaiaManager.removeGetAmazonDeviceSerialNumber(observer) }
    }

    /**
     * The reply must carry at least 25 bytes, since the decoder copies fixed ranges up to index
     * 25. A failed reply gives a DeviceInformation of zeros and empty strings.
     */
    override val deviceInformation: Flow<Pair<Status, DeviceInformation>> get() = callbackFlow {
        val observer = { status: Status, information: DeviceInformation ->
            trySend(status to information)
            Unit
        }

        _gaiaManager.addGetDeviceInformationObservers(observer)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_DEVICE_INFORMATION)
        awaitClose { _gaiaManager.removeGetDeviceInformationObservers(observer) }
    }

    /**
     * The address text comes from payload bytes 2 to 7; a failed reply emits "".
     */
    override val bluetoothMacAddress: Flow<Pair<Status, String>> get() = callbackFlow {
        val observer = { status: Status, macAddress: String ->
            trySend(status to macAddress)
            Unit
        }

        _gaiaManager.addGetBluetoothMacAddressObservers(observer)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_BT_MAC_ADDRESS)
        awaitClose { _gaiaManager.removeGetBluetoothMacAddressObservers(observer) }
    }

    // Waits up to five seconds for the reply; no reply gives a TimeoutException failure.
    override suspend fun setProximitySensorSensitivity(sensitivity: Int): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(5.seconds) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val observer = { status: Status ->
                    result = Result.success(status)
                    continuation.resumeWith(Result.success(Unit))
                }

                // Goes through GaiaManager, which adds the observer and sends sensitivity as one
                // byte, so only its low 8 bits reach the headphones.
                _gaiaManager.setProximitySensorSensitivity(sensitivity, observer)
            }
        }
        return result ?: Result.failure(TimeoutException())
    }

    /**
     * Sensitivity is read as two bytes starting at offset 3, skipping bytes 1 and 2 of the reply;
     * a failed reply emits 0.
     */
    override val proximitySensorSensitivity: Flow<Pair<Status, Int>> get() = callbackFlow {
        val observer = { status: Status, sensitivity: Int ->
            trySend(status to sensitivity)
            Unit
        }

        _gaiaManager.addGetProximitySensorSensitivityObservers(observer)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_SENSITIVITY)
        awaitClose { _gaiaManager.removeGetProximitySensorSensitivityObservers(observer) }
    }


  override suspend fun setBTStreamingIdleControl(isEnable: Boolean): Result<Status> =
      suspendCoroutineWithTimeout<Result<Status>> {
        try {
          // The reply handler invokes and then clears every set observer, so this resume runs at
          // most once for each registration.
          val observation: (Status) -> Unit = { status ->
            it.resume(Result.success(status))
          }

          _gaiaManager.addSetBTStreamingIdleControlObservers(observation)
          _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_BT_STREAMING_IDLE_CONTROL, isEnable)
          // On timeout, the cancellation removes the observer, so an answer that arrives late does
          // not try to resume this call.
          it.invokeOnCancellation {
            _gaiaManager.removeSetBTStreamingIdleControlObservers(observation)
          }
        } catch (e: Exception) {
          // An exception from registering or sending reaches the caller as a thrown exception, not
          // as a failed Result.
          it.resumeWithException(e)
        }
      } ?: Result.failure(TimeoutException())

  /**
   * Enabled only when the byte at offset 1 is 1; a failed reply emits false.
   */
  override val bTStreamingIdleControl: Flow<Pair<Status, Boolean>> get() = callbackFlow {
    val observation: (Status, Boolean) -> Unit =
        { status: Status, isEnabled: Boolean ->
          trySend(status to isEnabled)
        }
    _gaiaManager.addGetBTStreamingIdleControlObservers(observation)
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_BT_STREAMING_IDLE_CONTROL)
    awaitClose {
      _gaiaManager.removeGetBTStreamingIdleControlObservers(observation)
    }
  }

  /**
   * A failed reply emits false with its status.
   */
  override val sideTone: Flow<Pair<Status, Boolean>> get() = callbackFlow {
    val observation: (Status, Boolean) -> Unit =
        { status: Status, isEnabled: Boolean ->
          trySend(status to isEnabled)
        }
    _gaiaManager.addGetSideToneObservers(observation)
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_SIDETONE)
    awaitClose {
      _gaiaManager.removeGetSideToneObservers(observation)
    }
  }

  override suspend fun setSideTone(isEnabled: Boolean): Result<Status> =
      suspendCoroutineWithTimeout<Result<Status>> {
        try {
          // Same pattern as setBTStreamingIdleControl: the observer resumes with the status, and
          // cancellation on timeout removes it.
          val observation: (Status) -> Unit = { status ->
            it.resume(Result.success(status))
          }

          _gaiaManager.addSetSideToneObservers(observation)
          _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_SIDETONE, isEnabled)
          it.invokeOnCancellation {
            _gaiaManager.removeSetSideToneObservers(observation)
          }
        } catch (e: Exception) {
          it.resumeWithException(e)
        }
      } ?: Result.failure(TimeoutException())

  /**
   * Fed both by replies to this request and by charge-status notification events. Values 0, 1 and
   * 2 map to states, and anything else maps to NOT_SUPPORT.
   */
  override val chargeStatus: Flow<Pair<Status, ChargeStatus>> get() = callbackFlow {
    val observation: (Status, ChargeStatus) -> Unit =
        { status: Status, chargeStatus: ChargeStatus ->
          trySend(status to chargeStatus)
        }
    _gaiaManager.addGetChargeStatusObservers(observation)
    _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_GET_CHARGE_STATUS)
    awaitClose {
      _gaiaManager.removeGetChargeStatusObservers(observation)
    }
  }

  /**
   * Every caller gets the same shared flow, whose replay keeps the last list for 500 ms after the
   * last collector leaves.
   */
  override fun getDeviceList(): Flow<Pair<Status, List<PairedDevice>>> = deviceList

  override suspend fun setDeviceDisconnected(pairedDevice: PairedDevice): Result<Status> =
      suspendCoroutineWithTimeout<Result<Status>> {
        try {
          val observation: (Status) -> Unit = { status ->
            it.resume(Result.success(status))
          }

          _gaiaManager.addSetDeviceDisconnectedObservers(observation)
          // The six address bytes taken from the device-list reply are sent back as the payload.
          _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_DEVICE_DISCONNECTED, pairedDevice.address)
          it.invokeOnCancellation { _gaiaManager.removeSetDeviceDisconnectedObservers(observation) }
        } catch (e: Exception) {
          it.resumeWithException(e)
        }
      } ?: Result.failure(TimeoutException())

  override suspend fun setDeviceConnected(
    pairedDevice: PairedDevice,
    currentDeviceName: String,
    pairedDeviceList: List<PairedDevice>
  ): Result<Status> = withTimeoutOrNull(15000L) {
    suspendCancellableCoroutine<Result<Status>> {
      try {
        val observation: (Status) -> Unit = { status ->
          it.resume(Result.success(status))
        }

        _gaiaManager.addSetDeviceConnectedObservers(observation)
        _gaiaManager.sendCommand(HeadphonesCommands.COMMAND_SET_DEVICE_CONNECTED, pairedDevice.address)
        it.invokeOnCancellation { _gaiaManager.removeSetDeviceConnectedObservers(observation) }
      } catch (e: Exception) {
        it.resumeWithException(e)
      }
    }
  } ?: Result.failure(TimeoutException())

  private fun enableUpgrade(enable: Boolean) {
    _mService?.enableUpgrade(enable)
  }

  override fun startUpgrade(file: File): Flow<UpdateStatus> {
    // Upgrade mode is enabled on the service before the upgrade starts. Finishing, failing or
    // aborting turns it off again.
    enableUpgrade(true)
    // The service is only asked to start when it is not already upgrading, so a second call while
    // an upgrade runs does not restart it.
    if (!_mService?.isUpgrading!!) {
      _mService?.startUpgrade(file)
    }
    // UpgradeStarted is emitted on every call, even when an upgrade was already running. Each call
    // returns the same flow, so collectors see the replayed latest status.
    updateState.tryEmit(UpdateStatus.UpgradeStarted)
    return updateState
  }

  override fun abortUpgrade() {
    enableUpgrade(false)
    // Upgrade mode is turned off first, then the service is asked to abort.
    _mService?.abortUpgrade()
  }

  override fun sendConfirmation(type: Int, confirmation: Boolean) {
    // Forwards the caller's answer to an UpgradeRequestConfirmation status; type should be the
    // confirmation type that status carried.
    _mService?.sendConfirmation(type, confirmation)
  }

  // Decode from base64
  internal fun String.decodeHex(): ByteArray {
    // Despite the name, this reads Base64 text with Base64.DEFAULT, the same encoding that
    // encodeHex produces.
    return Base64.decode(this, Base64.DEFAULT)
  }

  // Encode to base64
  private fun ByteArray.encodeHex(): ByteArray {
    // Base64.DEFAULT wraps long output with line breaks and ends it with one, so the text includes
    // newlines.
    return Base64.encode(this, Base64.DEFAULT)
  }

  // Suspends until the block resumes the continuation, or returns null after 5 seconds.
  private suspend inline fun <T> suspendCoroutineWithTimeout(
      crossinline block: (CancellableContinuation<T>) -> Unit
  ): T? {
    // The block must resume the continuation itself or through a callback it registers;
    // crossinline allows the block to be passed on into suspendCancellableCoroutine.
    return withTimeoutOrNull(DEFAULT_TIMEOUT) {
      suspendCancellableCoroutine(block)
    }
  }

  /**
   * Function handling the incoming messages when the type is UPGRADE_MESSAGE.
   *
   * @param type The type of the upgrade message
   * @param object The data attached to the message
   * @see BluetoothService
   */
  private fun onReceiveUpgradeMessage(type: Int, `object`: Any?) {
    // The summary text is logged once, after the type has been handled.
    val msg = StringBuilder()
    msg.append("Handle a message from BLE service: UPGRADE_MESSAGE, ")
    when (type) {
      BluetoothService.UpgradeManagerMessage.UPGRADE_FINISHED -> {
        msg.append("UPGRADE_FINISHED")
        // We remove the focus from the upgrade.
        enableUpgrade(false)
        updateState.tryEmit(UpdateStatus.UpgradeFinished)
      }
      BluetoothService.UpgradeManagerMessage.UPGRADE_REQUEST_CONFIRMATION -> {
        msg.append("UPGRADE_REQUEST_CONFIRMATION")
        // The type is taken from the message object, which the handler replaces with 0 when it is
        // missing.
        val confirmationType = `object` as Int
        updateState.tryEmit(UpdateStatus.UpgradeRequestConfirmation(confirmationType))
      }
      BluetoothService.UpgradeManagerMessage.UPGRADE_STEP_HAS_CHANGED -> {
        msg.append("UPGRADE_STEP_HAS_CHANGED")
        val step = `object` as Int
        updateState.tryEmit(UpdateStatus.UpgradeStepHasChanged(step))
      }
      BluetoothService.UpgradeManagerMessage.UPGRADE_ERROR -> {
        msg.append("UPGRADE_ERROR")
        enableUpgrade(false)

        // Upgrade mode is already turned off before the cast. The error text and the error code,
        // turned into text, are forwarded in the status.
        val error = `object` as UpgradeError
        updateState.tryEmit(UpdateStatus.UpgradeError(error.string, "${error.error}"))
      }
      BluetoothService.UpgradeManagerMessage.UPGRADE_UPLOAD_PROGRESS -> {
        val value = `object` as Double
        msg.append("UPGRADE_UPLOAD_PROGRESS")
        Timber.d("UPGRADE_UPLOAD_PROGRESS $value")
        updateState.tryEmit(UpdateStatus.UpgradeUploadProgress(value))
      }
    }
    // Progress messages are logged on their own line with the value, so the summary log is skipped
    // for them.
    if (type != BluetoothService.UpgradeManagerMessage.UPGRADE_UPLOAD_PROGRESS) {
      Timber.d(msg.toString())
    }
  }

    /**
     * Turns GAIA replies and event packets into typed values for the observer sets. Replies to set
     * commands go to one-shot observers, invoked and then cleared. Replies to get commands go to
     * observers that stay until a flow's awaitClose removes them. It is nested, not inner, so it
     * holds no reference to the enclosing class and sends packets only through mService. Every set
     * is locked on itself while it is read or changed.
     */
    class GaiaManager : AGaiaManager() {

        /**
         * Set by the enclosing class once the service is bound. While it is null, sendGAIAPacket
         * sends nothing but still returns true.
         */
        var mService: BluetoothService? = null

        /**
         * Holds the first part of a preset payload between its reply and the reply to the request
         * for part 2. Reset to null after the combined value is emitted or after a failed payload
         * reply.
         */
        private var getMimiPresetPayloadFirstPart: ByteArray? = null

        /**
         * Set-command observer sets like this one are one-shot: a reply, success or failure,
         * invokes every waiting observer and then clears the set.
         */
        private val setLedControlObservers =
            mutableSetOf<(status: Status) -> Unit>()

        /**
         * Get-command observer sets like this one keep their observers across replies; each
         * callbackFlow removes its own observer when collection ends.
         */
        private val getLedControlObservers =
            mutableSetOf<(status: Status, state: LedState) -> Unit>()

        private val setAncEnabledObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getBatteryObservers =
            mutableSetOf<(status: Status, batteryLevel: Int) -> Unit>()

        private val remoteControlObservers =
            mutableSetOf<(success: Status) -> Unit>()

        private val setUserEQControlObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getUserEQControlObservers =
            mutableSetOf<(status: Status, state: Boolean) -> Unit>()

        private val setUserEQBankObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getUserEQBankObservers =
            mutableSetOf<(status: Status, bank: Int) -> Unit>()

        /**
         * mutableSetOf keeps insertion order, so removeFirst always answers the oldest waiting
         * call.
         */
        private val setEQParameterObservers =
            mutableSetOf<(status: Status) -> Unit>()

        /**
         * Answered one per successful reply, oldest first. A failed reply answers and clears them
         * all.
         */
        private val getEQParameterObservers =
            mutableSetOf<(status: Status, param: EQParameter) -> Unit>()

        private val getFirmwareVersionObservers =
            mutableSetOf<(status: Status, version: Int) -> Unit>()

        private val getProximitySensorEnableObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        private val setProximitySensorEnableObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getAncEnabledObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        private val getAudioCodecObservers =
            mutableSetOf<(status: Status, codec: Codec) -> Unit>()

        private val getBatteryStatusObservers =
            mutableSetOf<(status: Status, batteryStatus: BatteryStatus) -> Unit>()

        private val setTransparencyEnableObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getTransparencyEnableObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        private val getProximitySensorDataObservers =
            mutableSetOf<(status: Status, filteredTouchData: ByteArray) -> Unit>()

        private val calibrateProximitySensorObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getVoiceAssistantTypeObservers =
            mutableSetOf<(status: Status, assistant: Int) -> Unit>()

        private val setLocalVoiceAssistantTypeObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getLocalVoiceAssistantTypeObservers =
            mutableSetOf<(status: Status, assistant: LocalAssistantType) -> Unit>()

        private val setIsAmazonNeedsSteupObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getIsAmazonNeedsSteupObservers =
            mutableSetOf<(status: Status, isAmazonNeedsSetup: Boolean) -> Unit>()

        private val getAmazonDeviceSerialNumberObservers =
            mutableSetOf<(status: Status, serialNumber: String) -> Unit>()

        private val getDeviceInformationObservers =
            mutableSetOf<(status: Status, deviceInformation: DeviceInformation) -> Unit>()

        private val getBluetoothMacAddressObservers =
            mutableSetOf<(status: Status, bluetoothMacAddress: String) -> Unit>()

        private val setProximitySensorSensitivityObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getProximitySensorSensitivityObservers =
            mutableSetOf<(status: Status, sensitivity: Int) -> Unit>()

        private val setBTStreamingIdleControlObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getBTStreamingIdleControlObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        private val setSideToneObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getSideToneObservers =
            mutableSetOf<(status: Status, enabled: Boolean) -> Unit>()

        private val getChargeStatusObservers =
            mutableSetOf<(status: Status, chargeStatus: ChargeStatus) -> Unit>()

        /**
         * Each device-list reply delivers a single PairedDevice to these observers, not the whole
         * list.
         */
        private val getDeviceListObservers =
            mutableSetOf<(status: Status, pairedDevice: PairedDevice) -> Unit>()

        private val setDeviceDisconnectedObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val setDeviceConnectedObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiVersionObservers =
            mutableSetOf<(status: Status, data: Int) -> Unit>()

        private val setMimiEnableEnableObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiEnableObservers =
            mutableSetOf<(status: Status, data: Boolean) -> Unit>()

        private val setMimiUserIdObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiUserIdObservers =
            mutableSetOf<(status: Status, data: String) -> Unit>()

        private val setMimiPresetIdObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiPresetIdObservers =
            mutableSetOf<(status: Status, data: String) -> Unit>()

        private val setMimiTechLevelObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiTechLevelObservers =
            mutableSetOf<(status: Status, data: Int) -> Unit>()

        /**
         * Both payload-part sets are invoked and cleared by every payload reply, the second-part
         * set first.
         */
        private val setMimiPresetPayloadFirstPartObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val setMimiPresetPayloadSecondPartObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiPresetPayloadObservers =
            mutableSetOf<(status: Status, data: String) -> Unit>()

        private val setMimiIntensityObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getMimiIntensityObservers =
            mutableSetOf<(status: Status, data: Double) -> Unit>()

        private val setAncModeObservers =
            mutableSetOf<(status: Status) -> Unit>()

        private val getAncModeObservers =
            mutableSetOf<(status: Status, data: AncMode) -> Unit>()

        /**
         * Being a set, adding the same lambda instance twice keeps one entry, and the returned
         * Boolean is false the second time.
         */
        fun addSetMimiPresetPayloadFirstPartObservers(callback: (status: Status) -> Unit): Boolean {
            return synchronized(setMimiPresetPayloadFirstPartObservers) {
                setMimiPresetPayloadFirstPartObservers.add(callback)
            }
        }

        fun addSetMimiPresetPayloadSecondPartObservers(callback: (status: Status) -> Unit): Boolean {
            return synchronized(setMimiPresetPayloadSecondPartObservers) {
                setMimiPresetPayloadSecondPartObservers.add(callback)
            }
        }

        fun addGetMimiPresetPayloadObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            return synchronized(getMimiPresetPayloadObservers) {
                getMimiPresetPayloadObservers.add(callback)
            }
        }

        fun removeGetMimiPresetPayloadObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            return synchronized(getMimiPresetPayloadObservers) {
                getMimiPresetPayloadObservers.remove(callback)
            }
        }

        fun addGetMimiIntensityObservers(callback: (status: Status, data: Double) -> Unit): Boolean {
            return synchronized(getMimiIntensityObservers) {
                getMimiIntensityObservers.add(callback)
            }
        }

        fun removeGetMimiIntensityObservers(callback: (status: Status, data: Double) -> Unit): Boolean {
            return synchronized(getMimiIntensityObservers) {
                getMimiIntensityObservers.remove(callback)
            }
        }

        fun addSetMimiIntensityObservers(callback: (status: Status) -> Unit): Boolean {
            return synchronized(setMimiIntensityObservers) {
                setMimiIntensityObservers.add(callback)
            }
        }

        /**
         * Returning from inside synchronized still releases the lock, so this form behaves like
         * the expression-bodied ones.
         */
        fun addSetLedControlObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setLedControlObservers) {
                return setLedControlObservers.add(callback)
            }
        }

        fun addGetLedControlObservers(callback: (status: Status, state: LedState) -> Unit): Boolean {
            synchronized(getLedControlObservers) {
                return getLedControlObservers.add(callback)
            }
        }

        fun removeGetLedControlObservers(callback: (status: Status, state: LedState) -> Unit): Boolean {
            synchronized(getLedControlObservers) {
                return getLedControlObservers.remove(callback)
            }
        }

        fun addGetProximitySensorDataObservers(callback: (status: Status, filteredTouchData: ByteArray) -> Unit): Boolean {
            synchronized(getProximitySensorDataObservers) {
                return getProximitySensorDataObservers.add(callback)
            }
        }

        fun addCalibrateProximitySensorObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(calibrateProximitySensorObservers) {
                return calibrateProximitySensorObservers.add(callback)
            }
        }

        fun removeGetProximitySensorDataObservers(callback: (status: Status, filteredTouchData: ByteArray) -> Unit): Boolean {
            synchronized(getProximitySensorDataObservers) {
                return getProximitySensorDataObservers.remove(callback)
            }
        }

        fun addGetMimiTechLevelObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getMimiTechLevelObservers) {
                return getMimiTechLevelObservers.add(callback)
            }
        }

        fun removeGetMimiTechLevelObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getMimiTechLevelObservers) {
                return getMimiTechLevelObservers.remove(callback)
            }
        }

        fun addSetMimiTechLevelObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setMimiTechLevelObservers) {
                return setMimiTechLevelObservers.add(callback)
            }
        }

        fun addGetMimiPresetIdObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            synchronized(getMimiPresetIdObservers) {
                return getMimiPresetIdObservers.add(callback)
            }
        }

        fun removeGetMimiPresetIdObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            synchronized(getMimiPresetIdObservers) {
                return getMimiPresetIdObservers.remove(callback)
            }
        }

        fun addSetMimiPresetIdObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setMimiPresetIdObservers) {
                return setMimiPresetIdObservers.add(callback)
            }
        }

        fun addGetMimiUserIdObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            synchronized(getMimiUserIdObservers) {
                return getMimiUserIdObservers.add(callback)
            }
        }

        fun removeGetMimiUserIdObservers(callback: (status: Status, data: String) -> Unit): Boolean {
            synchronized(getMimiUserIdObservers) {
                return getMimiUserIdObservers.remove(callback)
            }
        }

        fun addSetMimiUserIdObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setMimiUserIdObservers) {
                return setMimiUserIdObservers.add(callback)
            }
        }

        fun addGetMimiEnableObservers(callback: (status: Status, data: Boolean) -> Unit): Boolean {
            synchronized(getMimiEnableObservers) {
                return getMimiEnableObservers.add(callback)
            }
        }

        fun removeGetMimiEnableObservers(callback: (status: Status, data: Boolean) -> Unit): Boolean {
            synchronized(getMimiEnableObservers) {
                return getMimiEnableObservers.remove(callback)
            }
        }

        fun addSetMimiEnableEnableObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setMimiEnableEnableObservers) {
                return setMimiEnableEnableObservers.add(callback)
            }
        }

        fun addGetMimiVersionObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getMimiVersionObservers) {
                return getMimiVersionObservers.add(callback)
            }
        }

        fun removeGetMimiVersionObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getMimiVersionObservers) {
                return getMimiVersionObservers.remove(callback)
            }
        }

        fun addGetVoiceAssistantTypeObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getVoiceAssistantTypeObservers) {
                return getVoiceAssistantTypeObservers.add(callback)
            }
        }

        fun removeGetVoiceAssistantTypeObservers(callback: (status: Status, data: Int) -> Unit): Boolean {
            synchronized(getVoiceAssistantTypeObservers) {
                return getVoiceAssistantTypeObservers.remove(callback)
            }
        }

        fun addSetLocalVoiceAssistantTypeObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setLocalVoiceAssistantTypeObservers) {
                return setLocalVoiceAssistantTypeObservers.add(callback)
            }
        }

        fun addGetLocalVoiceAssistantTypeObservers(callback: (status: Status, data: LocalAssistantType) -> Unit): Boolean {
            synchronized(getLocalVoiceAssistantTypeObservers) {
                return getLocalVoiceAssistantTypeObservers.add(callback)
            }
        }

        fun removeGetLocalVoiceAssistantTypeObservers(callback: (status: Status, data: LocalAssistantType) -> Unit): Boolean {
            synchronized(getLocalVoiceAssistantTypeObservers) {
                return getLocalVoiceAssistantTypeObservers.remove(callback)
            }
        }

        fun addSetIsAmazonNeedsSteupObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setIsAmazonNeedsSteupObservers) {
                return setIsAmazonNeedsSteupObservers.add(callback)
            }
        }

        fun addGetIsAmazonNeedsSteupObservers(callback: (status: Status, isAmazonNeedsSetup: Boolean) -> Unit): Boolean {
            synchronized(getIsAmazonNeedsSteupObservers) {
                return getIsAmazonNeedsSteupObservers.add(callback)
            }
        }

        fun removeGetIsAmazonNeedsSteupObservers(callback: (status: Status, isAmazonNeedsSetup: Boolean) -> Unit): Boolean {
            synchronized(getIsAmazonNeedsSteupObservers) {
                return getIsAmazonNeedsSteupObservers.remove(callback)
            }
        }

        fun addGetAmazonDeviceSerialNumber(callback: (status: Status, serialNumber: String) -> Unit): Boolean {
            synchronized(getAmazonDeviceSerialNumberObservers) {
                return getAmazonDeviceSerialNumberObservers.add(callback)
            }
        }

        fun removeGetAmazonDeviceSerialNumber(callback: (status: Status, serialNumber: String) -> Unit): Boolean {
            synchronized(getAmazonDeviceSerialNumberObservers) {
                return getAmazonDeviceSerialNumberObservers.remove(callback)
            }
        }

        fun addGetDeviceInformationObservers(callback: (status: Status, deviceInformation: DeviceInformation) -> Unit): Boolean {
            synchronized(getDeviceInformationObservers) {
                return getDeviceInformationObservers.add(callback)
            }
        }

        fun removeGetDeviceInformationObservers(callback: (status: Status, deviceInformation: DeviceInformation) -> Unit): Boolean {
            synchronized(getDeviceInformationObservers) {
                return getDeviceInformationObservers.remove(callback)
            }
        }

        fun addGetBluetoothMacAddressObservers(callback: (status: Status, bluetoothMacAddress: String) -> Unit): Boolean {
            synchronized(getBluetoothMacAddressObservers) {
                return getBluetoothMacAddressObservers.add(callback)
            }
        }

        fun removeGetBluetoothMacAddressObservers(callback: (status: Status, bluetoothMacAddress: String) -> Unit): Boolean {
            synchronized(getBluetoothMacAddressObservers) {
                return getBluetoothMacAddressObservers.remove(callback)
            }
        }

        /**
         * Used by setProximitySensorSensitivity, which registers the observer just before sending
         * the command.
         */
        fun addSetProximitySensorSensitivity(callback: (status: Status) -> Unit): Boolean {
            synchronized(setProximitySensorSensitivityObservers) {
                return setProximitySensorSensitivityObservers.add(callback)
            }
        }

        fun addGetProximitySensorSensitivityObservers(callback: (status: Status, sensitivity: Int) -> Unit): Boolean {
            synchronized(getProximitySensorSensitivityObservers) {
                return getProximitySensorSensitivityObservers.add(callback)
            }
        }

        fun removeGetProximitySensorSensitivityObservers(callback: (status: Status, sensitivity: Int) -> Unit): Boolean {
            synchronized(getProximitySensorSensitivityObservers) {
                return getProximitySensorSensitivityObservers.remove(callback)
            }
        }

        fun addSetBTStreamingIdleControlObservers(callback: (status: Status) -> Unit): Boolean {
            synchronized(setBTStreamingIdleControlObservers) {
                return setBTStreamingIdleControlObservers.add(callback)
            }
        }


        // region Observers

















        fun addGetBTStreamingIdleControlObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getBTStreamingIdleControlObservers) {
                // Expression body, so the return type is the Boolean from add: false when this
                // lambda was already registered.
                getBTStreamingIdleControlObservers.add(callback)
            }

        fun removeGetBTStreamingIdleControlObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getBTStreamingIdleControlObservers) {
                getBTStreamingIdleControlObservers.remove(callback)
            }

        fun removeSetSideToneObservers(callback: (Status) -> Unit) =
            synchronized(setSideToneObservers) { setSideToneObservers.remove(callback) }

        fun removeSetBTStreamingIdleControlObservers(callback: (Status) -> Unit) =
            synchronized(setBTStreamingIdleControlObservers) { setBTStreamingIdleControlObservers.remove(callback) }

        fun removeSetDeviceDisconnectedObservers(callback: (Status) -> Unit) =
            synchronized(setDeviceDisconnectedObservers) { setDeviceDisconnectedObservers.remove(callback) }

        fun removeSetDeviceConnectedObservers(callback: (Status) -> Unit) =
            synchronized(setDeviceConnectedObservers) { setDeviceConnectedObservers.remove(callback) }

        fun addSetSideToneObservers(callback: (Status) -> Unit) =
            synchronized(setSideToneObservers) {
                setSideToneObservers.add(callback)
            }

        fun addGetSideToneObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getSideToneObservers) {
                getSideToneObservers.add(callback)
            }

        fun removeGetSideToneObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getSideToneObservers) {
                getSideToneObservers.remove(callback)
            }

        fun addGetChargeStatusObservers(callback: (Status, ChargeStatus) -> Unit) =
            synchronized(getChargeStatusObservers) {
                getChargeStatusObservers.add(callback)
            }

        fun removeGetChargeStatusObservers(callback: (Status, ChargeStatus) -> Unit) =
            synchronized(getChargeStatusObservers) {
                getChargeStatusObservers.remove(callback)
            }

        fun addGetDeviceListObservers(callback: (Status, PairedDevice) -> Unit) =
            synchronized(getDeviceListObservers) {
                getDeviceListObservers.add(callback)
            }

        fun removeGetDeviceListObservers(callback: (Status, PairedDevice) -> Unit) =
            synchronized(getDeviceListObservers) {
                getDeviceListObservers.remove(callback)
            }

        fun addSetDeviceDisconnectedObservers(callback: (Status) -> Unit) =
            synchronized(setDeviceDisconnectedObservers) {
                setDeviceDisconnectedObservers.add(callback)
            }

        fun addSetDeviceConnectedObservers(callback: (Status) -> Unit) =
            synchronized(setDeviceConnectedObservers) {
                setDeviceConnectedObservers.add(callback)
            }

        fun addGetTransparencyEnableObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getTransparencyEnableObservers) {
                getTransparencyEnableObservers.add(callback)
            }

        fun updateGetTransparencyEnableObservers(status: Status, isEnable: Boolean) =
            synchronized(getTransparencyEnableObservers) {
                // Called both by setTransparencyEnable with an IN_PROGRESS status and by every
                // transparency reply or notification. Observers run while the lock is held.
                getTransparencyEnableObservers.forEach { it.invoke(status, isEnable) }
            }

        fun removeGetTransparencyEnableObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getTransparencyEnableObservers) {
                getTransparencyEnableObservers.remove(callback)
            }

        fun addSetTransparencyEnableObservers(callback: (Status) -> Unit) =
            synchronized(setTransparencyEnableObservers) {
                setTransparencyEnableObservers.add(callback)
            }

        fun addGetBatteryStatusObservers(callback: (Status, BatteryStatus) -> Unit) =
            synchronized(getBatteryStatusObservers) {
                getBatteryStatusObservers.add(callback)
            }

        fun removeGetBatteryStatusObservers(callback: (Status, BatteryStatus) -> Unit) =
            synchronized(getBatteryStatusObservers) {
                getBatteryStatusObservers.remove(callback)
            }

        fun addGetAudioCodecObservers(callback: (Status, Codec) -> Unit) =
            synchronized(getAudioCodecObservers) {
                getAudioCodecObservers.add(callback)
            }

        fun removeGetAudioCodecObservers(callback: (Status, Codec) -> Unit) =
            synchronized(getAudioCodecObservers) {
                getAudioCodecObservers.remove(callback)
            }

        fun addGetFirmwareVersionObservers(callback: (Status, Int) -> Unit) =
            synchronized(getFirmwareVersionObservers) {
                getFirmwareVersionObservers.add(callback)
            }

        fun removeGetFirmwareVersionObservers(callback: (Status, Int) -> Unit) =
            synchronized(getFirmwareVersionObservers) {
                getFirmwareVersionObservers.remove(callback)
            }

        fun addSetEQParameterObservers(callback: (Status) -> Unit) =
            synchronized(setEQParameterObservers) {
                setEQParameterObservers.add(callback)
            }

        fun addSetUserEQBankObservers(callback: (Status) -> Unit) =
            synchronized(setUserEQBankObservers) {
                setUserEQBankObservers.add(callback)
            }

        fun addGetUserEQBankObservers(callback: (Status, Int) -> Unit) =
            synchronized(getUserEQBankObservers) {
                getUserEQBankObservers.add(callback)
            }

        fun removeGetUserEQBankObservers(callback: (Status, Int) -> Unit) =
            synchronized(getUserEQBankObservers) {
                getUserEQBankObservers.remove(callback)
            }

        fun addGetEQParameterObservers(callback: (Status, EQParameter) -> Unit) =
            synchronized(getEQParameterObservers) {
                getEQParameterObservers.add(callback)
            }

        fun addGetUserEQControlObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getUserEQControlObservers) {
                getUserEQControlObservers.add(callback)
            }

        fun removeGetUserEQControlObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getUserEQControlObservers) {
                getUserEQControlObservers.remove(callback)
            }
        fun addSetUserEQControlObservers(callback: (Status) -> Unit) =
            synchronized(setUserEQControlObservers) {
                setUserEQControlObservers.add(callback)
            }

        fun addRemoteControlObservers(callback: (Status) -> Unit) =
            synchronized(remoteControlObservers) {
                remoteControlObservers.add(callback)
            }

        fun addGetProximitySensorEnableObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getProximitySensorEnableObservers) {
                getProximitySensorEnableObservers.add(callback)
            }

        fun removeGetProximitySensorEnableObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getProximitySensorEnableObservers) {
                getProximitySensorEnableObservers.remove(callback)
            }

        fun addSetProximitySensorEnableObservers(callback: (Status) -> Unit) =
            synchronized(setProximitySensorEnableObservers) {
                setProximitySensorEnableObservers.add(callback)
            }

        fun addGetAncEnabledObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getAncEnabledObservers) {
                getAncEnabledObservers.add(callback)
            }

        fun removeGetAncEnabledObservers(callback: (Status, Boolean) -> Unit) =
            synchronized(getAncEnabledObservers) {
                getAncEnabledObservers.remove(callback)
            }

        fun addSetAncEnabledObservers(callback: (Status) -> Unit) =
            synchronized(setAncEnabledObservers) {
                setAncEnabledObservers.add(callback)
            }

        fun addGetBatteryObservers(callback: (Status, Int) -> Unit) =
            synchronized(getBatteryObservers) {
                getBatteryObservers.add(callback)
            }

        fun removeGetBatteryObservers(callback: (Status, Int) -> Unit) =
            synchronized(getBatteryObservers) {
                getBatteryObservers.remove(callback)
            }

        fun addGetAncModeObservers(callback: (Status, AncMode) -> Unit) =
            synchronized(getAncModeObservers) {
                getAncModeObservers.add(callback)
            }

        fun updateGetAncModeObservers(status: Status, mode: AncMode) =
            synchronized(getAncModeObservers) {
                // Called by setAncMode with IN_PROGRESS and by every ANC mode reply or
                // notification.
                getAncModeObservers.forEach { it.invoke(status, mode) }
            }

        fun removeGetAncModeObservers(callback: (Status, AncMode) -> Unit) =
            synchronized(getAncModeObservers) {
                getAncModeObservers.remove(callback)
            }

        fun addSetAncModeObservers(callback: (Status) -> Unit) =
            synchronized(setAncModeObservers) {
                setAncModeObservers.add(callback)
            }

        // endregion

        // Requests the current value only when someone is observing it.
        private fun <T> updateState(
            observers: Set<(Status, T) -> Unit>,
            command: Int,
            control: Int? = null
        ) {
            // The emptiness check means a reconnection only sends requests for values that
            // something is currently collecting.
            if (observers.isNotEmpty()) {
                if (control != null) sendCommand(command, control) else sendCommand(command)
            }
        }

        /**
         * Called after a successful connection check. Each command with at least one observer is
         * requested once, and the replies then flow to those observers as usual.
         */
        fun updateState() {
            // region get functions
            updateState(getBatteryObservers, HeadphonesCommands.COMMAND_GET_CURRENT_BATTERY_LEVEL)
            updateState(getLedControlObservers, HeadphonesCommands.COMMAND_GET_LED_CONTROL)
            updateState(getUserEQControlObservers, HeadphonesCommands.COMMAND_GET_USER_EQ_CONTROL)
            updateState(getUserEQBankObservers, HeadphonesCommands.COMMAND_GET_EQ_BANK)
            updateState(getFirmwareVersionObservers, HeadphonesCommands.COMMAND_GET_FIRMWARE_VERSION)
            updateState(getBatteryStatusObservers, HeadphonesCommands.COMMAND_GET_BATTERY_STATUS)
            updateState(getAudioCodecObservers, HeadphonesCommands.COMMAND_GET_CODEC)
            updateState(getProximitySensorEnableObservers, HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_ENABLE)
            updateState(getAncEnabledObservers, HeadphonesCommands.COMMAND_GET_ANC_ENABLE)
            updateState(getAncModeObservers, HeadphonesCommands.COMMAND_GET_ANC_MODE)
            updateState(getTransparencyEnableObservers, HeadphonesCommands.COMMAND_GET_TRANSPARENCY)
            updateState(getProximitySensorDataObservers, HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_DATA)
            updateState(getMimiVersionObservers, HeadphonesCommands.COMMAND_GET_MIMI_VERSION)
            updateState(getMimiEnableObservers, HeadphonesCommands.COMMAND_GET_MIMI_ENABLE)
            updateState(getMimiUserIdObservers, HeadphonesCommands.COMMAND_GET_MIMI_USER_ID)
            updateState(getMimiPresetIdObservers, HeadphonesCommands.COMMAND_GET_MIMI_PRESET_ID)
            updateState(getMimiTechLevelObservers, HeadphonesCommands.COMMAND_GET_MIMI_TECH_LEVEL)
            // The preset payload request starts with part 1, matching getMimiPresetPayload, so the
            // two-part exchange runs the same way.
            updateState(getMimiPresetPayloadObservers, HeadphonesCommands.COMMAND_GET_MIMI_PAYLOAD, 1)
            updateState(getMimiIntensityObservers, HeadphonesCommands.COMMAND_GET_MIMI_INTENSITY)
            updateState(getVoiceAssistantTypeObservers, HeadphonesCommands.COMMAND_GET_ASSISTANT)
            updateState(getLocalVoiceAssistantTypeObservers, HeadphonesCommands.COMMAND_GET_LOCAL_VOICE_ASSISTANT_TYPE)
            updateState(getIsAmazonNeedsSteupObservers, HeadphonesCommands.COMMAND_GET_AMAZON_NEEDS_STEUP)
            updateState(getProximitySensorSensitivityObservers, HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_SENSITIVITY)
            updateState(getBTStreamingIdleControlObservers, HeadphonesCommands.COMMAND_GET_BT_STREAMING_IDLE_CONTROL)
            updateState(getSideToneObservers, HeadphonesCommands.COMMAND_GET_SIDETONE)
            updateState(getChargeStatusObservers, HeadphonesCommands.COMMAND_GET_CHARGE_STATUS)
            // A device-list request here also reaches the shared deviceList collection, which
            // builds a new list from its replies.
            updateState(getDeviceListObservers, HeadphonesCommands.COMMAND_GET_DEVICE_LIST)
            // endregion
        }

        fun setAmazonNeedsSteup(needSetup: Boolean, observer: (Status) -> Unit) {
            // The observer is added before the command is sent so the reply always finds it.
            addSetIsAmazonNeedsSteupObservers(observer)
            sendCommand(HeadphonesCommands.COMMAND_SET_AMAZON_NEEDS_STEUP, needSetup)
        }

        fun setProximitySensorSensitivity(sensitivity: Int, observer: (Status) -> Unit) {
            // Same order as setAmazonNeedsSteup: observer first, then the command, with
            // sensitivity sent as one byte.
            addSetProximitySensorSensitivity(observer)
            sendCommand(HeadphonesCommands.COMMAND_SET_PROXIMITY_SENSOR_SENSITIVITY, sensitivity)
        }

        /**
         * Returns the oldest entry because the sets keep insertion order, or null when empty.
         * Callers hold the set's lock around this call.
         */
        private fun <T> removeFirst(items: MutableSet<T>): T? {
            val item = items.firstOrNull()
            item?.let { items.remove(it) }
            return item
        }



        /**
         * Each branch reads fixed offsets of the payload for its command. Byte 0 is never read as
         * a value here; only the packet's status field is used for it.
         */
        override fun receiveSuccessfulAcknowledgement(packet: GaiaPacket?) {
            // A null packet is dropped without notifying anyone.
            if (packet == null) return
            when(packet.command) {
                HeadphonesCommands.COMMAND_GET_CURRENT_BATTERY_LEVEL -> {
                    // Replies shorter than three bytes are ignored, so battery observers get
                    // nothing for them rather than a wrong value.
                    if (packet.payload.size >= 3) {
                        val batteryLevel = GaiaUtils.extractIntFromByteArray(
                            packet.payload, 1, 2,
                            false
                        )

                        synchronized(getBatteryObservers) {
                            // Two bytes starting at offset 1 form the level.
                            getBatteryObservers.forEach { it.invoke(getStatus(packet), batteryLevel) }
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_LED_CONTROL -> {
                    synchronized(setLedControlObservers) {
                        // Every waiting set caller gets the same status, and clearing right after
                        // makes each registration one-shot.
                        setLedControlObservers.forEach { it.invoke(getStatus(packet)) }
                        setLedControlObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_LED_CONTROL -> {
                    // The byte at offset 1 decides the state; any value other than 1 or 2 is shown
                    // as DISABLE.
                    val ledControl = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    val ledState = when(ledControl) {
                        1 -> LedState.DIMMED
                        2 -> LedState.DEFAULT
                        else -> LedState.DISABLE
                    }

                    synchronized(getLedControlObservers) {
                        getLedControlObservers.forEach { it.invoke(getStatus(packet), ledState) }
                    }
                }
                HeadphonesCommands.COMMAND_REMOTE_CONTROL -> {
                    synchronized(remoteControlObservers) {
                        remoteControlObservers.forEach { it.invoke(getStatus(packet)) }
                        remoteControlObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_SET_USER_EQ_CONTROL -> {
                    synchronized(setUserEQControlObservers) {
                        setUserEQControlObservers.forEach { it.invoke(getStatus(packet)) }
                        setUserEQControlObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_USER_EQ_CONTROL -> {
                    val enable =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getUserEQControlObservers) {
                        getUserEQControlObservers.forEach { it.invoke(getStatus(packet), enable) }
                    }
                }
                HeadphonesCommands.COMMAND_SET_EQ_BANK -> {
                    synchronized(setUserEQBankObservers) {
                        setUserEQBankObservers.forEach { it.invoke(getStatus(packet)) }
                        setUserEQBankObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_EQ_BANK -> {
                    val bank = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    synchronized(getUserEQBankObservers) {
                        getUserEQBankObservers.forEach { it.invoke(getStatus(packet), bank) }
                    }
                }
                HeadphonesCommands.COMMAND_SET_EQ_PARAMETER -> {
                    synchronized(setEQParameterObservers) {
                        // Only the oldest waiting setter is answered, so overlapping EQ writes are
                        // matched to replies in the order they were sent.
                        removeFirst(setEQParameterObservers)?.invoke(getStatus(packet))
                    }
                }
                HeadphonesCommands.COMMAND_GET_EQ_PARAMETER -> {
                    /*
                     * Answer from Get user EQ parameters: band and param are packed
                     * in byte 2, followed by a 2-byte gain.
                     */
                    val payload = packet.payload
                    Timber.d("COMMAND_GET_EQ_PARAMETER: ${GaiaUtils.getHexadecimalStringFromBytes(payload)}")

                    // Byte 2 packs band and parameter, the same byte that buildParameterIDLowByte
                    // builds when sending.
                    val band = Utils.getBand(payload[2])
                    val param = Utils.getParam(payload[2])
                    // Taken as a signed 16-bit value, so a raw 0xFF38 becomes a gain of -200.
                    val gain = Utils.extractShortFromByteArray(payload, 3, 2, false).toShort()

                    synchronized(getEQParameterObservers) {
                        removeFirst(getEQParameterObservers)
                            ?.invoke(getStatus(packet), EQParameter(band, param, gain.toInt()))
                    }
                }
                HeadphonesCommands.COMMAND_GET_FIRMWARE_VERSION -> {
                    val payload = packet.payload

                    if (payload.size >= 3) {
                        // The last two bytes are copied, but only the first of them, buildId[0],
                        // is used below.
                        val buildId = Arrays.copyOfRange(payload, payload.size - 2, payload.size)

                        val major = Utils.getHighByte(payload[2])
                        val minor = Utils.getLowByte(payload[2])

                        // Each field is printed with at least two digits: buildId[0] = 1 with
                        // values 2 and 3 from payload[2] gives "010203", parsed as 10203.
                        val versionText = String.format("%02d%02d%02d", buildId[0], major, minor)

                        synchronized(getFirmwareVersionObservers) {
                            getFirmwareVersionObservers.forEach {
                                it.invoke(
                                    getStatus(packet),
                                    Integer.parseInt(versionText)
                                )
                            }
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_CODEC -> {
                    codecResponseProcess(packet)
                }
                HeadphonesCommands.COMMAND_GET_BATTERY_STATUS -> {
                    // One byte at offset 1 is the charge state and two bytes from offset 2 are the
                    // second value; both are passed to BatteryStatus unchanged.
                    val chargeState = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    val batteryLt = GaiaUtils.extractIntFromByteArray(packet.payload, 2, 2, false)
                    synchronized(getBatteryStatusObservers) {
                        getBatteryStatusObservers.forEach {
                            it.invoke(getStatus(packet), BatteryStatus(chargeState, batteryLt))
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_PROXIMITY_SENSOR_ENABLE -> {
                    synchronized(setProximitySensorEnableObservers) {
                        setProximitySensorEnableObservers.forEach { it.invoke(getStatus(packet)) }
                        setProximitySensorEnableObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_ENABLE -> {
                    val isEnable =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getProximitySensorEnableObservers) {
                        getProximitySensorEnableObservers.forEach {
                            it.invoke(getStatus(packet), isEnable)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_ANC_ENABLE -> {
                    synchronized(setAncEnabledObservers) {
                        setAncEnabledObservers.forEach { it.invoke(getStatus(packet)) }
                        setAncEnabledObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_ANC_ENABLE -> {
                    val isEnable =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getAncEnabledObservers) {
                        getAncEnabledObservers.forEach { it.invoke(getStatus(packet), isEnable) }
                    }
                }
                HeadphonesCommands.COMMAND_SET_ANC_MODE -> {
                    synchronized(setAncModeObservers) {
                        setAncModeObservers.forEach { it.invoke(getStatus(packet)) }
                        setAncModeObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_ANC_MODE -> {
                    ancModeResponseProcess(packet)
                }
                HeadphonesCommands.COMMAND_SET_TRANSPARENCY -> {
                    synchronized(setTransparencyEnableObservers) {
                        setTransparencyEnableObservers.forEach { it.invoke(getStatus(packet)) }
                        setTransparencyEnableObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_TRANSPARENCY -> {
                    transparencyResponseProcess(packet)
                }
                HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_DATA -> {
                    val payload = packet.payload
                    synchronized(getProximitySensorDataObservers) {
                        getProximitySensorDataObservers.forEach {
                            // The whole payload is handed on, including byte 0.
                            it.invoke(getStatus(packet), payload)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_CALIBRATE_PROXIMITY_SENSOR -> {
                    synchronized(calibrateProximitySensorObservers) {
                        calibrateProximitySensorObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        calibrateProximitySensorObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_ASSISTANT -> {
                    val mode = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    synchronized(getVoiceAssistantTypeObservers) {
                        getVoiceAssistantTypeObservers.forEach {
                            it.invoke(getStatus(packet), mode)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_LOCAL_VOICE_ASSISTANT_TYPE -> {
                    synchronized(setLocalVoiceAssistantTypeObservers) {
                        setLocalVoiceAssistantTypeObservers.forEach { it.invoke(getStatus(packet)) }
                        setLocalVoiceAssistantTypeObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_LOCAL_VOICE_ASSISTANT_TYPE -> {
                    // Only 1 maps to LOCAL; every other value maps to AMAZON_GOOGLE.
                    val type = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false)
                    val assistant = if (type == 1) {
                        LocalAssistantType.LOCAL
                    } else {
                        LocalAssistantType.AMAZON_GOOGLE
                    }

                    synchronized(getLocalVoiceAssistantTypeObservers) {
                        getLocalVoiceAssistantTypeObservers.forEach { it.invoke(getStatus(packet), assistant) }
                    }
                }
                HeadphonesCommands.COMMAND_SET_AMAZON_NEEDS_STEUP -> {
                    synchronized(setIsAmazonNeedsSteupObservers) {
                        setIsAmazonNeedsSteupObservers.forEach { it.invoke(getStatus(packet)) }
                        setIsAmazonNeedsSteupObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_AMAZON_NEEDS_STEUP -> {
                    val needSteup = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getIsAmazonNeedsSteupObservers) {
                        getIsAmazonNeedsSteupObservers.forEach { it.invoke(getStatus(packet), needSteup) }
                    }
                }
                HeadphonesCommands.COMMAND_GET_AMAZON_DEVICE_SERIAL_NUMBER -> {
                    val serialNumber = packet.payload
                    // The whole payload, byte 0 included, is decoded as text using the default
                    // charset.
                    val serialNumberString = String(serialNumber)
                    synchronized(getAmazonDeviceSerialNumberObservers) {
                        // Iterates over a copy, so an observer that adds or removes entries in the
                        // set during the loop does not disturb the iteration.
                        getAmazonDeviceSerialNumberObservers.toSet().forEach { it.invoke(getStatus(packet), serialNumberString) }
                    }
                }
                HeadphonesCommands.COMMAND_GET_DEVICE_INFORMATION -> {
                    val payload = packet.payload
                    // Byte layout: 1–4 manufacturer, 5 model, 6 variant, 7 and 8 the major and
                    // minor version characters, 9–16 serial number and 17–24 date. For example,
                    // version bytes '1' and '2' become "1.2".
                    val manufacturer = String(payload.copyOfRange(1,5))
                    val modelNumber = String(payload.copyOfRange(5,6))[0]
                    val variant = String(payload.copyOfRange(6,7))[0]
                    val majorVersion = String(payload.copyOfRange(7,8))
                    val minorVersion = String(payload.copyOfRange(8,9))
                    val serialNumber = String(payload.copyOfRange(9,17))
                    val manufactureDate = String(payload.copyOfRange(17, 25))

                    // Model and variant are passed on as the character codes of their single
                    // decoded characters.
                    val deviceInformation = DeviceInformation(modelNumber.code, variant.code, manufacturer, "${majorVersion}.${minorVersion}", serialNumber, manufactureDate)
                    Timber.d("modelNumber ${modelNumber.toInt()}, variant ${variant.toInt()}, manufacturer $manufacturer, version ${majorVersion}.${minorVersion}, serialNumber $serialNumber" +
                            " , manufactureDate ${manufactureDate}")
                    synchronized(getDeviceInformationObservers) {
                        getDeviceInformationObservers.forEach { it.invoke(getStatus(packet), deviceInformation) }
                    }
                }
                HeadphonesCommands.COMMAND_GET_BT_MAC_ADDRESS -> {
                    // copyOfRange excludes its end index, so this takes payload[2] through
                    // payload[7], the six-byte address.
                    val bdAddress = packet.payload.copyOfRange(2, 8)
                    val addrStr = Utils.getMacAddressFormattedStringFromBytes(bdAddress)
                    Timber.d("bluetooth mac address $addrStr")
                    synchronized(getBluetoothMacAddressObservers) {
                        getBluetoothMacAddressObservers.forEach { it.invoke(getStatus(packet), addrStr) }
                    }
                }
                HeadphonesCommands.COMMAND_SET_PROXIMITY_SENSOR_SENSITIVITY -> {
                    synchronized(setProximitySensorSensitivityObservers) {
                        setProximitySensorSensitivityObservers.forEach { it.invoke(getStatus(packet)) }
                        setProximitySensorSensitivityObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_SENSITIVITY -> {
                    // Reading starts at offset 3, so bytes 1 and 2 of the reply are skipped.
                    val sensitivity =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 3, 2, false)
                    Timber.d("sensitivity $sensitivity")
                    synchronized(getProximitySensorSensitivityObservers) {
                        getProximitySensorSensitivityObservers.forEach {
                            it.invoke(getStatus(packet), sensitivity)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_BT_STREAMING_IDLE_CONTROL -> {
                    val isEnable =
                        GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getBTStreamingIdleControlObservers) {
                        getBTStreamingIdleControlObservers.forEach {
                            it.invoke(getStatus(packet), isEnable)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_BT_STREAMING_IDLE_CONTROL -> {
                    synchronized(setBTStreamingIdleControlObservers) {
                        setBTStreamingIdleControlObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        setBTStreamingIdleControlObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_SIDETONE -> {
                    val isEnable = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getSideToneObservers) {
                        getSideToneObservers.forEach {
                            it.invoke(getStatus(packet), isEnable)
                        }
                    }

                }
                HeadphonesCommands.COMMAND_GET_CHARGE_STATUS -> {
                    getChargeStatusProcess(packet)
                }
                HeadphonesCommands.COMMAND_GET_DEVICE_LIST -> {
                    getDeviceListProcess(packet)
                }
                HeadphonesCommands.COMMAND_SET_DEVICE_DISCONNECTED -> {
                    synchronized(setDeviceDisconnectedObservers) {
                        setDeviceDisconnectedObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        setDeviceDisconnectedObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_SET_DEVICE_CONNECTED -> {
                    synchronized(setDeviceConnectedObservers) {
                        setDeviceConnectedObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        setDeviceConnectedObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_SET_SIDETONE -> {
                    synchronized(setSideToneObservers) {
                        setSideToneObservers.forEach {
                            it.invoke(getStatus(packet))
                        }
                        setSideToneObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_ENABLE -> {
                    val isEnable = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 1, false) == 1
                    synchronized(getMimiEnableObservers) {
                        getMimiEnableObservers.forEach { it.invoke(getStatus(packet), isEnable) }
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_VERSION -> {
                    // Three bytes starting at offset 1 form the version.
                    val mimiVersion = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 3, false)
                    synchronized(getMimiVersionObservers) {
                        getMimiVersionObservers.forEach { it.invoke(getStatus(packet), mimiVersion) }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_ENABLE -> {
                    synchronized(setMimiEnableEnableObservers) {
                        setMimiEnableEnableObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiEnableEnableObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_TECH_LEVEL -> {
                    // Two bytes starting at offset 1 form the level, while setMimiTechLevel sends
                    // only one byte.
                    val techLevel = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 2, false)
                    synchronized(getMimiTechLevelObservers) {
                        getMimiTechLevelObservers.forEach {it.invoke(getStatus(packet), techLevel) }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_TECH_LEVEL -> {
                    synchronized(setMimiTechLevelObservers) {
                        setMimiTechLevelObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiTechLevelObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_USER_ID -> {
                    synchronized(setMimiUserIdObservers) {
                        setMimiUserIdObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiUserIdObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_USER_ID -> {
                    // The entire payload, byte 0 included, becomes the hexadecimal user id text.
                    val userid = GaiaUtils.getHexadecimalStringFromBytes(packet.payload)
                    synchronized(getMimiUserIdObservers) {
                        getMimiUserIdObservers.forEach { it.invoke(getStatus(packet), userid) }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_PRESET_ID -> {
                    synchronized(setMimiPresetIdObservers) {
                        setMimiPresetIdObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiPresetIdObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_PRESET_ID -> {
                    val presetid = GaiaUtils.getHexadecimalStringFromBytes(packet.payload)
                    synchronized(getMimiPresetIdObservers) {
                        getMimiPresetIdObservers.forEach { it.invoke(getStatus(packet), presetid) }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_PAYLOAD -> {
                    // A single reply settles both the second-part and the first-part callers, in
                    // that order, since both sets are cleared here.
                    synchronized(setMimiPresetPayloadSecondPartObservers) {
                        setMimiPresetPayloadSecondPartObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiPresetPayloadSecondPartObservers.clear()
                    }
                    synchronized(setMimiPresetPayloadFirstPartObservers) {
                        setMimiPresetPayloadFirstPartObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiPresetPayloadFirstPartObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_PAYLOAD -> {
                    // The preset payload arrives in two parts; the second one is requested once the first is stored.
                    val payload = packet.payload.copyOfRange(2, packet.payload.size - 1)
                    // State is kept between replies: a null field means this reply is part 1.
                    if (getMimiPresetPayloadFirstPart == null) {
                        getMimiPresetPayloadFirstPart = payload
                        // Part 2 is requested only after part 1 is stored, so the two replies
                        // always arrive in order.
                        sendCommand(HeadphonesCommands.COMMAND_GET_MIMI_PAYLOAD, 2)
                    } else {
                        synchronized(getMimiPresetPayloadObservers) {
                            val cmsPayloadPacket =
                                getMimiPresetPayloadFirstPart!! + payload
                            // The combined bytes become Base64 text, which includes line breaks
                            // because flag 0 is Base64.DEFAULT.
                            val cmsPayload = cmsPayloadPacket.encodeHex().toString(Charsets.UTF_8)
                            getMimiPresetPayloadObservers.forEach {
                                it.invoke(getStatus(packet), cmsPayload)
                            }
                            // Reset after emitting, so the next payload request starts again with
                            // part 1.
                            getMimiPresetPayloadFirstPart = null
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_INTENSITY -> {
                    synchronized(setMimiIntensityObservers) {
                        setMimiIntensityObservers.forEach { it.invoke(getStatus(packet)) }
                        setMimiIntensityObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_INTENSITY -> {
                    val intensity = GaiaUtils.extractIntFromByteArray(packet.payload, 1, 2, false)
                    synchronized(getMimiIntensityObservers) {
                        // The raw value is divided by 100, so 150 becomes 1.5.
                        getMimiIntensityObservers.forEach { it.invoke(getStatus(packet), intensity.toDouble() / 100) }
                    }
                }
            }
        }


        /**
         * For get commands, observers receive the failure status with a default value (false, 0,
         * "" or a NOT_SUPPORT-style state) and stay registered. For set commands, observers
         * receive the status and are cleared. Unknown commands and a null packet only log the
         * status.
         */
        override fun receiveUnsuccessfulAcknowledgement(packet: GaiaPacket?) {
            when(packet?.command) {
                HeadphonesCommands.COMMAND_GET_EQ_PARAMETER -> {
                    synchronized(getEQParameterObservers) {
                        for (observer in getEQParameterObservers) {
                            // Failure answers every pending EQ read at once, and clearing keeps
                            // them from waiting for a later reply.
                            observer.invoke(getStatus(packet), EQParameter(-1, -1, -1))
                        }
                        getEQParameterObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_SET_EQ_PARAMETER -> {
                    // Sent through the success path, so only the oldest waiting setter is
                    // answered, with the failure status from the packet.
                    receiveSuccessfulAcknowledgement(packet)
                }
                HeadphonesCommands.COMMAND_GET_USER_EQ_CONTROL -> {
                    synchronized(getUserEQControlObservers) {
                        for (observer in getUserEQControlObservers) {
                            // Get observers get a default false with the failure status and stay
                            // registered for later replies.
                            observer.invoke(getStatus(packet), false)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_EQ_BANK -> {
                    synchronized(getUserEQBankObservers) {
                        for (observer in getUserEQBankObservers) {
                            observer.invoke(getStatus(packet), 0)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_FIRMWARE_VERSION -> {
                    synchronized(getFirmwareVersionObservers) {
                        for (observer in getFirmwareVersionObservers) {
                            observer.invoke(getStatus(packet), 0)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_CODEC -> {
                    synchronized(getAudioCodecObservers) {
                        for (observer in getAudioCodecObservers) {
                            observer.invoke(getStatus(packet), Codec.NOT_SUPPORT)
                        }
                    }

                }
                HeadphonesCommands.COMMAND_GET_BATTERY_STATUS -> {
                    synchronized(getBatteryStatusObservers) {
                        for (observer in getBatteryStatusObservers) {
                            observer.invoke(getStatus(packet), BatteryStatus(0, 0))
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_AMAZON_DEVICE_SERIAL_NUMBER -> {
                    synchronized(getAmazonDeviceSerialNumberObservers) {
                        for (observer in getAmazonDeviceSerialNumberObservers) {
                            observer(getStatus(packet), "")
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_DEVICE_INFORMATION -> {
                    synchronized(getDeviceInformationObservers) {
                        val status = getStatus(packet)
                        for (observer in getDeviceInformationObservers) {
                            observer(status,
                                    DeviceInformation(0, 0, "", "", "",""))
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_BT_MAC_ADDRESS -> {
                    synchronized(getBluetoothMacAddressObservers) {
                        for (observer in getBluetoothMacAddressObservers) {
                            observer(getStatus(packet), "")
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_PROXIMITY_SENSOR_SENSITIVITY -> {
                    synchronized(setProximitySensorSensitivityObservers) {
                        for (observer in setProximitySensorSensitivityObservers) {
                            observer(getStatus(packet))
                        }
                        setProximitySensorSensitivityObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_SENSITIVITY -> {
                    synchronized(getProximitySensorSensitivityObservers) {
                        for (observer in getProximitySensorSensitivityObservers) {
                            observer(getStatus(packet), 0)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_BT_STREAMING_IDLE_CONTROL -> {
                    synchronized(setBTStreamingIdleControlObservers) {
                        for (observer in setBTStreamingIdleControlObservers) {
                            observer(getStatus(packet))
                        }
                        setBTStreamingIdleControlObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_BT_STREAMING_IDLE_CONTROL -> {
                    synchronized(getBTStreamingIdleControlObservers) {
                        for (observer in getBTStreamingIdleControlObservers) {
                            observer(getStatus(packet), false)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_SIDETONE -> {
                    synchronized(setSideToneObservers) {
                        for (observer in setSideToneObservers) {
                            observer(getStatus(packet))
                        }
                        setSideToneObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_SIDETONE -> {
                    synchronized(getSideToneObservers) {
                        for (observer in getSideToneObservers) {
                            observer.invoke(getStatus(packet), false)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_CHARGE_STATUS -> {
                    synchronized(getChargeStatusObservers) {
                        for (observer in getChargeStatusObservers) {
                            observer.invoke(getStatus(packet), ChargeStatus.NOT_SUPPORT)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_VERSION -> {
                    synchronized(getMimiVersionObservers) {
                        for (observer in getMimiVersionObservers) {
                            observer(getStatus(packet), 0)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_ENABLE -> {
                    synchronized(setMimiEnableEnableObservers) {
                        for (observer in setMimiEnableEnableObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiEnableEnableObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_ENABLE -> {
                    synchronized(getMimiEnableObservers) {
                        for (observer in getMimiEnableObservers) {
                            observer(getStatus(packet), false)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_USER_ID -> {
                    synchronized(setMimiUserIdObservers) {
                        for (observer in setMimiUserIdObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiUserIdObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_USER_ID -> {
                    synchronized(getMimiUserIdObservers) {
                        for (observer in getMimiUserIdObservers) {
                            observer(getStatus(packet), "")
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_PRESET_ID -> {
                    synchronized(setMimiPresetIdObservers) {
                        for (observer in setMimiPresetIdObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiPresetIdObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_PRESET_ID -> {
                    synchronized(getMimiPresetIdObservers) {
                        for (observer in getMimiPresetIdObservers) {
                            observer(getStatus(packet), "")
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_TECH_LEVEL -> {
                    synchronized(setMimiTechLevelObservers) {
                        for (observer in setMimiTechLevelObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiTechLevelObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_TECH_LEVEL -> {
                    synchronized(getMimiTechLevelObservers) {
                        for (observer in getMimiTechLevelObservers) {
                            observer(getStatus(packet), 0)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_MIMI_PAYLOAD -> {
                    // A failed payload write fails both the second and the first part requests
                    synchronized(setMimiPresetPayloadSecondPartObservers) {
                        for (observer in setMimiPresetPayloadSecondPartObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiPresetPayloadSecondPartObservers.clear()
                    }
                    synchronized(setMimiPresetPayloadFirstPartObservers) {
                        for (observer in setMimiPresetPayloadFirstPartObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiPresetPayloadFirstPartObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_PAYLOAD -> {
                    // Every payload reader gets "" with the failure status.
                    for (observer in getMimiPresetPayloadObservers) {
                        observer(getStatus(packet), "")
                    }
                    // Dropping any stored part 1 makes the next request start a new two-part
                    // exchange.
                    getMimiPresetPayloadFirstPart = null
                }
                HeadphonesCommands.COMMAND_SET_MIMI_INTENSITY -> {
                    synchronized(setMimiIntensityObservers) {
                        for (observer in setMimiIntensityObservers) {
                            observer(getStatus(packet))
                        }
                        setMimiIntensityObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_MIMI_INTENSITY -> {
                    synchronized(getMimiIntensityObservers) {
                        for (observer in getMimiIntensityObservers) {
                            observer(getStatus(packet), 0.0)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_LOCAL_VOICE_ASSISTANT_TYPE -> {
                    synchronized(setLocalVoiceAssistantTypeObservers) {
                        for (observer in setLocalVoiceAssistantTypeObservers) {
                            observer(getStatus(packet))
                        }
                        setLocalVoiceAssistantTypeObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_LOCAL_VOICE_ASSISTANT_TYPE -> {
                    synchronized(getLocalVoiceAssistantTypeObservers) {
                        val status = getStatus(packet)
                        for (observer in getLocalVoiceAssistantTypeObservers) {
                            observer(status, LocalAssistantType.LOCAL)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_AMAZON_NEEDS_STEUP -> {
                    synchronized(setIsAmazonNeedsSteupObservers) {
                        for (observer in setIsAmazonNeedsSteupObservers) {
                            observer(getStatus(packet))
                        }
                        setIsAmazonNeedsSteupObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_AMAZON_NEEDS_STEUP -> {
                    synchronized(getIsAmazonNeedsSteupObservers) {
                        for (observer in getIsAmazonNeedsSteupObservers) {
                            observer(getStatus(packet), false)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_ASSISTANT -> {
                    synchronized(getVoiceAssistantTypeObservers) {
                        val status = getStatus(packet)
                        for (observer in getVoiceAssistantTypeObservers) {
                            observer.invoke(status, 0)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_DATA -> {
                    synchronized(getProximitySensorDataObservers) {
                        val status = getStatus(packet)
                        for (observer in getProximitySensorDataObservers) {
                            observer(status, ByteArray(0))
                        }
                    }
                }
                HeadphonesCommands.COMMAND_CALIBRATE_PROXIMITY_SENSOR -> {
                    synchronized(calibrateProximitySensorObservers) {
                        val status = getStatus(packet)
                        for (observer in calibrateProximitySensorObservers) {
                            observer(status)
                        }
                        calibrateProximitySensorObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_ANC_MODE -> {
                    synchronized(getAncModeObservers) {
                        for (observer in getAncModeObservers) {
                            observer(getStatus(packet), AncMode.NOT_SUPPORTED)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_ANC_MODE -> {
                    synchronized(setAncModeObservers) {
                        for (observer in setAncModeObservers) {
                            observer(getStatus(packet))
                        }
                        setAncModeObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_PROXIMITY_SENSOR_ENABLE -> {
                    synchronized(getProximitySensorEnableObservers) {
                        for (observer in getProximitySensorEnableObservers) {
                            observer(getStatus(packet), false)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_PROXIMITY_SENSOR_ENABLE -> {
                    synchronized(setProximitySensorEnableObservers) {
                        for (observer in setProximitySensorEnableObservers) {
                            observer(getStatus(packet))
                        }
                        setProximitySensorEnableObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_SET_ANC_ENABLE -> {
                    synchronized(setAncEnabledObservers) {
                        for (observer in setAncEnabledObservers) {
                            observer(getStatus(packet))
                        }
                        setAncEnabledObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_ANC_ENABLE -> {
                    synchronized(getAncEnabledObservers) {
                        for (observer in getAncEnabledObservers) {
                            observer(getStatus(packet), false)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_SET_TRANSPARENCY -> {
                    synchronized(setTransparencyEnableObservers) {
                        for (observer in setTransparencyEnableObservers) {
                            observer(getStatus(packet))
                        }
                        setTransparencyEnableObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_TRANSPARENCY -> {
                    // A failed transparency read is decoded like a successful one, reading the
                    // byte at offset 1 of whatever payload it carries.
                    transparencyResponseProcess(packet)
                }
                HeadphonesCommands.COMMAND_SET_EQ_BANK -> {
                    synchronized(setUserEQBankObservers) {
                        for (observer in setUserEQBankObservers) {
                            observer.invoke(getStatus(packet))
                        }
                        setUserEQBankObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_SET_USER_EQ_CONTROL -> {
                    synchronized(setUserEQControlObservers) {
                        for (observer in setUserEQControlObservers) {
                            observer.invoke(getStatus(packet))
                        }
                        setUserEQControlObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_REMOTE_CONTROL -> {
                    synchronized(remoteControlObservers) {
                        for (observer in remoteControlObservers) {
                            observer.invoke(getStatus(packet))
                        }
                        remoteControlObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_SET_LED_CONTROL -> {
                    synchronized(setLedControlObservers) {
                        for (observer in setLedControlObservers) {
                            observer.invoke(getStatus(packet))
                        }
                        setLedControlObservers.clear()
                    }
                }
                HeadphonesCommands.COMMAND_GET_LED_CONTROL -> {
                    synchronized(getLedControlObservers) {
                        for (observer in getLedControlObservers) {
                            observer(getStatus(packet), LedState.DISABLE)
                        }
                    }
                }
                HeadphonesCommands.COMMAND_GET_CURRENT_BATTERY_LEVEL -> {
                    synchronized(getBatteryObservers) {
                        for (observer in getBatteryObservers) {
                            observer(getStatus(packet), 0)
                        }
                    }
                }
                else -> {
                    // A null packet also ends up here, since its command matches no branch, and is
                    // logged as NOT_STATUS.
                    Timber.d("Status ${getStatus(packet)}")
                }
            }
        }

        override fun hasNotReceivedAcknowledgementPacket(packet: GaiaPacket?) {
            // to be implemented
        }

        /**
         * Returns true only for the events decoded below. Returning false leaves the packet to the
         * library.
         */
        override fun manageReceivedPacket(packet: GaiaPacket?): Boolean {
            // Only event packets of command 0x4003 are handled here
            if (packet == null || packet.command != 0x4003) {
                return false
            }

            Timber.d("payload = ${GaiaUtils.getHexadecimalStringFromBytes(packet.payload)}, packet.event = ${packet.event}")
            var hasManage = true
            // The event packets decoded here reuse the reply decoders, so the codec, ANC mode,
            // transparency and charge observers cannot tell an event from a reply.
            when (packet.event) {
                // Codec response
                HeadphonesCommands.NOTIFICATION_CODEC -> {
                    Timber.d("event = ${packet.payload[0]}, codec = ${packet.payload[1]}")
                    codecResponseProcess(packet)
                }
                // ANC mode response
                HeadphonesCommands.NOTIFICATION_ANC_MODE -> ancModeResponseProcess(packet)
                // Transparency mode response
                HeadphonesCommands.NOTIFICATION_TRANSPARENCY -> {
                    transparencyResponseProcess(packet)
                    // A transparency change is followed by a fresh ANC mode request, so ANC mode
                    // observers get the current mode too.
                    sendCommand(HeadphonesCommands.COMMAND_GET_ANC_MODE)
                }
                // Charge status
                HeadphonesCommands.NOTIFICATION_CHARGE_STATUS -> {
                    Timber.d("event = ${packet.payload[0]}, Charge Status = ${packet.payload[1]}")
                    getChargeStatusProcess(packet)
                }
                else -> hasManage = false
            }

            if (hasManage) {
                // Only handled events are acknowledged, with status 0 and no payload. Unhandled
                // events get no acknowledgement from here.
                createAcknowledgmentRequest(packet, 0, null)
            }
            return hasManage
        }

        override fun sendGAIAPacket(packet: ByteArray): Boolean {
            // Always returns true, whether or not a service was there to send the packet.
            mService?.sendGAIAPacket(packet)
            return true
        }

        override fun onSendingFailed(packet: GaiaPacket?) {
            TODO("Not yet implemented")
        }

        /**
         * Sends the command with an empty payload.
         */
        fun sendCommand(commandId: Int) {
            val packet = createPacket(commandId)
            createRequest(packet)
        }

        /**
         * Builds a request for the command without sending any packet and hands it to the
         * library's startTimeOutRequestRunnable. The deviceList flow calls this on each
         * device-list reply.
         */
        fun createTimeoutForCommand(commandId: Int) {
            val packet = createPacket(commandId)
            val gaiaRequest = GaiaRequest(1)
            gaiaRequest.packet = packet
            startTimeOutRequestRunnable(gaiaRequest)
        }

        /**
         * Payload of five bytes: app number 1, the packed band/parameter byte, the value in two
         * bytes and the apply flag. For example, band 1, parameter 2 and value 300 pack to 0x12
         * and set the flag to 1, since only parameter 2 sets it.
         */
        fun sendEQParameterCommand(eqParameter: EQParameter) {
            val payload = ByteArray(5)
            // Set the app number
            payload[0] = 1
            // Set the Parameter ID Lower byte
            payload[1] = buildParameterIDLowByte(eqParameter.band, eqParameter.parameter).toByte()
            // Set the value for the parameter
            Utils.copyIntIntoByteArray(eqParameter.value, payload, 2, 2, false)
            // Set the flag to now to apply the settings as soon as possible
            payload[4] = if (eqParameter.parameter != 2) {
                0x00
            } else {
                0x01
            }
            Timber.d("sendEQParameterCommand: ${GaiaUtils.getHexadecimalStringFromBytes(payload)}")
            val packet = createPacket(HeadphonesCommands.COMMAND_SET_EQ_PARAMETER, payload)
            createRequest(packet)
        }

        /**
         * Only the app number and the packed band/parameter byte are sent; the value field of
         * eqParameter is not used.
         */
        fun sendGetEQParameterCommand(eqParameter: EQParameter) {
            val payload = ByteArray(2)
            // Set the app number
            payload[0] = 1
            // Set the Parameter ID Lower byte
            payload[1] = buildParameterIDLowByte(eqParameter.band, eqParameter.parameter).toByte()
            val packet = createPacket(HeadphonesCommands.COMMAND_GET_EQ_PARAMETER, payload)
            createRequest(packet)
        }

        fun sendCommand(commandId: Int, enable: Boolean) {
            // true is sent as 1 and false as 0, one byte.
            sendCommand(commandId, if (enable) 1 else 0)
        }

        fun sendCommand(commandId: Int, control: Int) {
            val payload = ByteArray(1)
            // Set the mode
            payload[0] = control.toByte()
            val packet = createPacket(commandId, payload)
            createRequest(packet)
        }

        /**
         * The payload goes out as given, for multi-byte values such as the Mimi user id or a
         * device address.
         */
        fun sendCommand(commandId: Int, payload: ByteArray) {
            val packet = createPacket(commandId, payload)
            createRequest(packet)
        }

        private fun getCodec(packet: GaiaPacket?) : Codec {
            // One byte at offset 1 selects the codec. Values 0 to 10 map to Codec entries, and
            // anything else falls back to NONE.
            val codecValue = GaiaUtils.extractIntFromByteArray(packet?.payload, 1, Byte.SIZE_BYTES, false)
            return when(codecValue) {
                0 -> {
                    Codec.NONE
                }
                1 -> {
                    Codec.CBS
                }
                2 -> {
                    Codec.MP3
                }
                3 -> {
                    Codec.AAC
                }
                4 -> {
                    Codec.FASTSTREAM
                }
                5 -> {
                    Codec.APTX
                }
                6 -> {
                    Codec.APTX_LL
                }
                7 -> {
                    Codec.APTX_SPRINT
                }
                8 -> {
                    Codec.APTXHD
                }
                9 -> {
                    Codec.APTX_ADAPTIVE
                }
                10 -> {
                    Codec.HFP
                }
                else -> {
                    Codec.NONE
                }
            }
        }

        private fun getStatus(packet: GaiaPacket?) : Status {
            // Values 0 to 7 map to Status entries; any other value, and a null packet, give
            // NOT_STATUS.
            val statusValue = packet?.status
            return when(statusValue) {
                0 -> {
                    Status.SUCCESS
                }
                1 -> {
                    Status.NOT_SUPPORTED
                }
                2 -> {
                    Status.NOT_AUTHENTICATED
                }
                3 -> {
                    Status.INSUFFICIENT_RESOURCES
                }
                4 -> {
                    Status.AUTHENTICATING
                }
                5 -> {
                    Status.INVALID_PARAMETER
                }
                6 -> {
                    Status.INCORRECT_STATE
                }
                7 -> {
                    Status.IN_PROGRESS
                }
                else -> Status.NOT_STATUS
            }

        }

        private fun codecResponseProcess(packet: GaiaPacket) {
            // Shared by the codec reply and the codec notification event, so both feed the
            // audioCodec flow in the same way.
            synchronized(getAudioCodecObservers) {
                getAudioCodecObservers.forEach {
                    it(getStatus(packet), getCodec(packet))
                }
            }
        }

        private fun getChargeStatusProcess(packet: GaiaPacket) {
            // One byte at offset 1: 0 not charging, 1 charging, 2 full, anything else NOT_SUPPORT.
            val chargeValue = GaiaUtils.extractIntFromByteArray(packet.payload, 1, Byte.SIZE_BYTES, false)
            val chargeStatus = when (chargeValue) {
                0 -> {
                    ChargeStatus.NOT_IN_CHARGING
                }
                1 -> {
                    ChargeStatus.CHARGING
                }
                2 -> {
                    ChargeStatus.CHARGE_FULL
                }
                else -> {
                    ChargeStatus.NOT_SUPPORT
                }
            }
            synchronized(getChargeStatusObservers) {
                getChargeStatusObservers.forEach {
                    it(getStatus(packet), chargeStatus)
                }
            }
        }

        private fun getDeviceListProcess(packet: GaiaPacket) {
            // Flag byte 1: bit 0x80 means connected and bit 0x40 secondary, so 0xC0 sets both and
            // 0x80 only connected.
            val isConnect = (packet.payload[1].toInt() and 0x80) != 0
            val isSecondary = (packet.payload[1].toInt() and 0x40) != 0
            // Bytes 2 to 7 are the six-byte address; setDeviceConnected and setDeviceDisconnected
            // send it back unchanged.
            val address = packet.payload.copyOfRange(2, 8)
            // Everything from byte 8 to the end is decoded as UTF-8 to give the name.
            val name = packet.payload.decodeToString(8)
            synchronized(getDeviceListObservers) {
                getDeviceListObservers.forEach {
                    it(getStatus(packet), PairedDevice(name, address, isConnect, isSecondary))
                }
            }
        }

        private fun ancModeResponseProcess(packet: GaiaPacket) {
            // One byte at offset 1: 1 SILENT, 2 SOFT, anything else NOT_SUPPORTED. The result goes
            // to every ANC mode observer.
            val ancValue = GaiaUtils.extractIntFromByteArray(packet.payload, 1, Byte.SIZE_BYTES, false)
            val ancMode = when(ancValue) {
                1 -> {
                    AncMode.SILENT
                }
                2 -> {
                    AncMode.SOFT
                }
                else -> {
                    AncMode.NOT_SUPPORTED
                }
            }
            updateGetAncModeObservers(getStatus(packet), ancMode)
        }

        private fun transparencyResponseProcess(packet: GaiaPacket) {
            // Enabled only when the byte at offset 1 equals 1; any other value counts as disabled.
            val transparencyValue = GaiaUtils.extractIntFromByteArray(packet.payload, 1, Byte.SIZE_BYTES, false)
            updateGetTransparencyEnableObservers(getStatus(packet), transparencyValue == 1)
        }

        /**
         * GaiaManager has no outer instance, so it cannot use the enclosing class's member
         * extension and keeps its own. Flag 0 is Base64.DEFAULT, the same encoding.
         */
        private fun ByteArray.encodeHex(): ByteArray {
            return Base64.encode(this, 0)
        }

        private fun buildParameterIDLowByte(band: Int, parameter: Int): Int {
            // The band goes in the high four bits and the parameter in the low four, so band 3 and
            // parameter 2 give 0x32, which is 50. A parameter above 15 would spill into the band
            // bits.
            return (band shl 4) or parameter
        }




    }
}
