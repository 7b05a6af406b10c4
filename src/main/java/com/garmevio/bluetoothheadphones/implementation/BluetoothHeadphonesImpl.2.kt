package com.garmevio.bluetoothheadphones.implementation

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.garmevio.bluetoothheadphones.BluetoothHeadphones
import com.garmevio.bluetoothheadphones.models.Headphones
import com.garmevio.bluetoothheadphones.models.LedState
import com.garmevio.bluetoothheadphones.models.State
import com.garmevio.bluetoothheadphones.models.Status
import com.qualcomm.qti.libraries.gaiacontrol.services.BluetoothService
import com.qualcomm.qti.libraries.gaiacontrol.services.GAIABREDRService
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

/**
 * Milliseconds, so the request timeouts are 5 seconds.
 */
const val DEFAULT_TIMEOUT: Long = 5000

class BluetoothHeadphonesImpl(
    private val context: Context,
    private val modelScope: CoroutineScope
) : BluetoothHeadphones {
    private val gaiaManager: GaiaManager = GaiaManager()
    private var mService: BluetoothService? = null
    private var reconnectToDeviceOnConnectionLoss: Boolean = true
    /**
     * Service messages are handled on the main thread.
     */
    private var mHandler: Handler = Handler(Looper.getMainLooper())
    
    override fun getHeadphones(): Headphones {
        TODO("Not yet implemented")
    }

    /**
     * Any other value, including a null service, is reported as disconnected.
     */
    override fun getConnectionState(): State {
        // 2 = connected, 1 = connecting, 3 = disconnecting, 0 = disconnected
        return when(mService?.connectionState){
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
        }
        // Registered before the body sets it, so the receiver can unregister itself once it has
        // seen a final state.
        lateinit var receiver: BroadcastReceiver
        receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                when (intent?.action) {
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        val connectState = intent.getIntExtra(
                            BluetoothProfile.EXTRA_STATE,
                            -1
                        )
                        // Only connected and disconnected end the listening. Connecting,
                        // disconnecting and a missing extra (read as -1) keep the receiver
                        // registered.
                        when (connectState) {
                            BluetoothHeadset.STATE_CONNECTED -> {
                                connectToAddress(address)
                                context.unregisterReceiver(receiver)
                            }
                            BluetoothHeadset.STATE_DISCONNECTED -> {
                                connectionStateFlow.value = State.DISCONNECTED
                                context.unregisterReceiver(receiver)
                            }
                        }
                    }
                }
            }
        }
        context.registerReceiver(receiver, filter)
    }

    private fun connectToAddress(address: String){
        // With no bound service, binding does the connect in onServiceConnected. Otherwise the
        // bound service is reused directly.
        if (mService == null) {
            connectToService(address)
        } else {
            addHandler()
            mService?.connectToDevice(address)
        }
    }

    private fun connectToService(address: String): Boolean {
        val serviceIntent = Intent(context, GAIABREDRService::class.java).putExtra(
            "Device Bluetooth address", address
        )
        val connection: ServiceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
                mService = (service as GAIABREDRService.LocalBinder).getService() as BluetoothService
                gaiaManager.setMService(mService as GAIABREDRService)
                // A service with no known device connects to the given address. One that already
                // has a device reconnects to it, and the address is ignored.
                if (mService?.device == null) {
                    mService?.connectToDevice(address)
                } else {
                    mService?.reconnectToDevice()
                }
                // addHandler does nothing while mService is null, so it is repeated here once the
                // service is set.
                addHandler()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                mService = null
            }
        }
        addHandler()
        // Returns whether binding started. BIND_AUTO_CREATE creates the service if it is not
        // running.
        return context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)
    }

    private fun addHandler() {
        if (mService != null && mHandler != null) mService?.addHandler(
            mHandler
        )
    }

    override fun reconnectToHeadphones(): Boolean {
        // Does nothing without a known device, but true is always returned.
        if (mService?.device != null) {
            mService?.device?.address?.let { connectToHeadphones(it) }
        }
        return true
    }

    // After a delay, asks the adapter for the headset profile so the headset can be found again.
    private fun reconnectToDevice() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Declared first so the Runnable can refer to itself when it reposts or removes itself.
        lateinit var timedTask: Runnable

        timedTask = Runnable {
            val reconnectListener = object : BluetoothProfile.ServiceListener {
                override fun onServiceDisconnected(profile: Int) {
                    if (profile == BluetoothProfile.HEADSET && reconnectToDeviceOnConnectionLoss) {
                        //Run the task again after 5000 milliseconds
                        mHandler.postDelayed(timedTask,
                            5000)
                    }
                }

                override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
                    if (profile == BluetoothProfile.HEADSET && reconnectToDeviceOnConnectionLoss) {
                        // Drops any pending retry once the headset profile proxy is connected.
                        mHandler.removeCallbacks(timedTask)
                    }
                }
            }

            // The flag is checked on every run, so clearing it stops the retry loop at its next
            // run.
            if (reconnectToDeviceOnConnectionLoss) {
                adapter.getProfileProxy(context, reconnectListener, BluetoothProfile.HEADSET)
            }
        }
        // The first attempt runs 5000 ms after this call, and retries use the same delay.
        mHandler.postDelayed(timedTask, 5000)
    }

    override fun getBatteryVoltage(): Flow<Pair<Status, Int>> {
        return callbackFlow {
            val callback: (Status, Int) -> Unit = { status: Status,
                             batteryVoltage: Int ->
                trySend(Pair(status, batteryVoltage))
                modelScope.launch {
                    // Launched in modelScope rather than the flow's scope, so it keeps running
                    // after the collector cancels.
                    batteryVoltageCallback()
                }
            }
            // The observer is added before the command is sent so an early reply is not missed.
            // awaitClose removes it when the collector stops.
            gaiaManager.addGetBatteryObservers(callback)
            // GAIA command 0x0302
            gaiaManager.sendCommand(770)
            awaitClose {
                gaiaManager.removeGetBatteryObservers(callback)
            }
        }
    }

    override suspend fun setLedControl(ledState: LedState): Result<Status> {
        var result: Result<Status>? = null
        // On timeout the block is cancelled and result stays null, which is reported as a
        // TimeoutException failure.
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            result = ledControlRequest(ledState)
        }
        return result ?: Result.failure(TimeoutException())
    }

    override suspend fun setUserEQControl(isEnable: Boolean): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            result = userEQControlRequest(isEnable)
        }
        return result ?: Result.failure(TimeoutException())
    }

    override suspend fun getUserEQControl(): Flow<Pair<Status, Boolean>> {
        return callbackFlow {
            val callback: (Status, Boolean) -> Unit = { status: Status,
                             isEnable: Boolean ->
                trySend(Pair(status, isEnable))
            }
            gaiaManager.addGetUserEQControlObservers(callback)
            // GAIA command 0x02A0
            gaiaManager.sendCommand(672)
            awaitClose {
                gaiaManager.removeGetUserEQControlObservers(callback)
            }
        }
    }

    override fun getLedControl(): Flow<Pair<Status, LedState>> {
        return callbackFlow {
            val callback: (Status, LedState) -> Unit = { status: Status,
                             ledState: LedState ->
                trySend(Pair(status, ledState))
            }
            gaiaManager.addGetLedControlObservers(callback)
            // GAIA command 0x0287
            gaiaManager.sendCommand(647)
            awaitClose {
                gaiaManager.removeGetLedControlObservers(callback)
            }
        }
    }

    override suspend fun remoteControl(command: Int): Result<Status> {
        var result: Result<Status>? = null
        withTimeoutOrNull(DEFAULT_TIMEOUT) {
            result = remoteControlRequest(command)
        }
        return result ?: Result.failure(TimeoutException())
    }

    override suspend fun acceptCall(): Result<Status> {
        TODO("Not yet implemented")
    }

    override suspend fun endCall(): Result<Status> {
        TODO("Not yet implemented")
    }

    override suspend fun join3WayCall(): Result<Status> {
        TODO("Not yet implemented")
    }
}
