/*
 * Tracks whether any headphone output is present by folding three flags (wired, USB audio,
 * Bluetooth headset) and a test override into one connected state, and calls the listener only
 * when that combined state flips. start seeds the flags by querying AudioManager, UsbManager and
 * the Bluetooth adapter directly, reports once unconditionally, then registers a broadcast
 * receiver; stop unregisters it, cancels Bluetooth polling and clears the flags. Bluetooth link
 * and adapter events request a headset profile proxy, whose callback polls that proxy in a
 * coroutine and feeds the result back through onPluggedChanged.
 */
package io.mimi.sdk.testflow.util

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

import io.mimi.sdk.core.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * When registered, listens for wired, USB and Bluetooth headset connectivity events and notifies the listener.
 */
internal class HeadsetConnectivityObserver : CoroutineScope {

    /**
     * The Bluetooth polling job launched from this scope runs on the main thread, the same thread
     * that calls a receiver registered without a handler.
     */
    override val coroutineContext: MainCoroutineDispatcher = Dispatchers.Main

    private val log by Log

    /**
     * Non-null only between start and stop; stop uses it to tell whether the receiver is
     * registered.
     */
    private var listener: HeadsetConnectivityObserverListener? = null

    /**
     * Each flag is one input to isConnected; onPluggedChanged overwrites only those whose argument
     * is non-null.
     */
    private var wiredPlugged = false

    private var usbPlugged = false

    private var wirelessConnected = false

    /**
     * Last proxy handed to onServiceConnected; stopObservingBluetooth closes it.
     */
    private var bluetoothProfile: BluetoothProfile? = null

    private var bluetoothHeadsetConnectedChecker: Job? = null

    /**
     * forceInvokeListener reports the initial state even when it is false; the receiver is
     * registered afterwards, so later events apply on top of this snapshot.
     */
    fun start(ctx: Context, listener: HeadsetConnectivityObserverListener) {
        this.listener = listener
        onPluggedChanged(isWiredConnected(ctx), isUsbConnected(ctx), isWirelessConnected(ctx), forceInvokeListener = true)
        ctx.registerReceiver(connectivityReceiver, intentFilter)
    }

    /**
     * Returning early turns a repeated stop, or a stop without start, into a no-op instead of
     * unregistering a receiver that is not registered.
     */
    fun stop(ctx: Context) {
        if (listener == null) return
        ctx.unregisterReceiver(connectivityReceiver)
        stopObservingBluetooth()
        // Flags are cleared silently; the listener is not told about the drop to disconnected.
        wiredPlugged = false
        usbPlugged = false
        wirelessConnected = false
        listener = null
    }

    private val connectivityReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null || intent == null) {
                log.w("onReceive: Unexpected broadcast received: context: $context, intent: $intent")
                return
            }

            log.i("onReceive(intent.action: ${intent.action})")

            when (intent.action) {
                Intent.ACTION_HEADSET_PLUG -> {
                    // The extra is 0 for unplugged and 1 for plugged; any other value, including
                    // the -1 default when it is missing, is ignored.
                    when (intent.getIntExtra("state", -1)) {
                        0 -> onPluggedChanged(wiredPlugged = false)
                        1 -> onPluggedChanged(wiredPlugged = true)
                    }
                }
                // Clears all three flags in one call, so with wired and Bluetooth both set the
                // listener gets a single false.
                AudioManager.ACTION_AUDIO_BECOMING_NOISY ->
                    onPluggedChanged(wiredPlugged = false, usbPlugged = false, wirelessConnected = false)
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // Release the current headset profile proxy and request a new one.
                    stopObservingBluetooth()
                    startObservingBluetooth(context)
                }
                // A new link may belong to any Bluetooth device, so the flag is not set here; the
                // proxy is requested again and polled.
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    stopObservingBluetooth()
                    startObservingBluetooth(context)
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    // Cancels any pending poll so its later result cannot overwrite this direct
                    // profile-state query.
                    stopObservingBluetooth()
                    onPluggedChanged(wirelessConnected = isWirelessConnected(context))
                }
                // Both actions rescan the whole device list, so detaching one of two USB audio
                // devices leaves usbPlugged true.
                UsbManager.ACTION_USB_DEVICE_ATTACHED, UsbManager.ACTION_USB_DEVICE_DETACHED ->
                    onPluggedChanged(usbPlugged = isUsbConnected(context))
            }
        }
    }

    /**
     * Example: wired true, others false, called with wirelessConnected = true gives prev true and
     * current true, so the listener is not called.
     */
    private fun onPluggedChanged(
        wiredPlugged: Boolean? = null,
        usbPlugged: Boolean? = null,
        wirelessConnected: Boolean? = null,
        forceInvokeListener: Boolean = false,
    ) {
        log.i("onPluggedChanged(wired: $wiredPlugged, usb: $usbPlugged, wireless: $wirelessConnected)")

        val prevConnected = isConnected()

        wiredPlugged?.let { this.wiredPlugged = it }
        usbPlugged?.let { this.usbPlugged = it }
        wirelessConnected?.let { this.wirelessConnected = it }

        val currentConnected = isConnected()

        log.i("prevConnected: $prevConnected / currentConnected: $currentConnected")

        if (prevConnected != currentConnected || forceInvokeListener) listener?.invoke(currentConnected)
    }

    /**
     * isMockedHeadphones lives in the companion, so setting it forces every instance to report
     * connected.
     */
    private fun isConnected(): Boolean = wiredPlugged || usbPlugged || wirelessConnected || isMockedHeadphones

    /**
     * Null when the device has no Bluetooth adapter; the start and stop helpers then do nothing.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        BluetoothAdapter.getDefaultAdapter()
    }
    
    private fun startObservingBluetooth(ctx: Context) {
        // The proxy arrives asynchronously in onServiceConnected of the listener built here.
        bluetoothAdapter?.getProfileProxy(ctx, bluetoothListener(ctx), BluetoothProfile.HEADSET)
    }

    private fun stopObservingBluetooth() {
        bluetoothHeadsetConnectedChecker?.cancel()
        bluetoothProfile?.let { bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
    }

    private fun bluetoothListener(context: Context) : BluetoothProfile.ServiceListener {
        return object : BluetoothProfile.ServiceListener {
            /**
             * stopObservingBluetooth first cancels the previous poll and closes the previous proxy
             * before the new one is stored.
             */
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                log.i("onServiceConnected(profile: $profile, proxy: $proxy)")

                stopObservingBluetooth()
                bluetoothProfile = proxy

                // A non-headset proxy is still stored so it gets closed later, but it is not
                // polled.
                if (proxy !is BluetoothHeadset) return

                // Polls the headset profile until a device is connected or the retries run out.
                val connectionChecker = launch {

                    // The first check comes after 500 ms and at most 20 checks run 500 ms apart,
                    // so about 10 s in the worst case; the loop ends at the first connected
                    // device.
                    delay(500)
                    var connectedDevices: Boolean
                    var retryCount = 0

                    while (true) {
                        connectedDevices = when {
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> proxy.connectedDevices()
                            // From Android 12 reading connected devices needs BLUETOOTH_CONNECT;
                            // without it every round yields false and all 20 rounds run.
                            isPermissionGranted(context, Manifest.permission.BLUETOOTH_CONNECT) -> proxy.connectedDevices()
                            else -> false
                        }
                        retryCount++
                        if (connectedDevices || retryCount >= 20) break
                        delay(500)
                    }

                    // Reports the last polled value; cancelling the job first skips this call
                    // entirely.
                    onPluggedChanged(wirelessConnected = connectedDevices)
                }

                bluetoothHeadsetConnectedChecker = connectionChecker
            }

            /**
             * A null device list counts as no connected device.
             */
            fun BluetoothProfile.connectedDevices(): Boolean = connectedDevices?.isNotEmpty() ?: false

            override fun onServiceDisconnected(profile: Int) {
                onPluggedChanged(wirelessConnected = false)
            }
        }
    }

    companion object {

        /**
         * A single filter in the companion, shared by every instance.
         */
        private val intentFilter = IntentFilter().apply {
            // From AudioManager
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            // From HEADSET_PLUG broadcast for wired headsets.
            addAction(Intent.ACTION_HEADSET_PLUG)

            addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)

            // From Bluetooth for ACL connection.
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)

            // When the Bluetooth adapter is turned on or off.
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }

        /**
         * True only if a current output device has the wired headphones or wired headset type.
         */
        private fun isWiredConnected(ctx: Context) = (ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .map { it.type }
            .let { types ->
                types.contains(AudioDeviceInfo.TYPE_WIRED_HEADPHONES) ||
                        types.contains(AudioDeviceInfo.TYPE_WIRED_HEADSET)
            }

        /**
         * An empty device list gives false.
         */
        private fun isUsbConnected(ctx: Context) = (ctx.getSystemService(Context.USB_SERVICE) as UsbManager)
            .deviceList.values
            .any { device -> device.isUsbAudio() }

        /**
         * A device counts as audio if any one of its interfaces has the audio class.
         */
        private fun UsbDevice.isUsbAudio() = (0 until interfaceCount)
            .map { interfaceIndex -> getInterface(interfaceIndex).interfaceClass }
            .contains(UsbConstants.USB_CLASS_AUDIO)

        /**
         * From Android 12 it returns false without querying when BLUETOOTH_CONNECT is missing.
         */
        @SuppressLint("MissingPermission")
        private fun isWirelessConnected(ctx: Context) =
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                    isPermissionGranted(ctx, Manifest.permission.BLUETOOTH_CONNECT) && headSetConnected()
                }
                else -> headSetConnected()
            }

        @SuppressLint("MissingPermission")
        private fun headSetConnected(): Boolean {
             return BluetoothAdapter.getDefaultAdapter()?.let { adapter ->
                 adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
            } == true
        }

        /**
         * Read on every isConnected call, but changing it does not itself notify any listener.
         */
        internal var isMockedHeadphones: Boolean = false
    }


}
