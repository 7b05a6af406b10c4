/*
 * Keeps reconnecting one device after it drops, using a small state machine of Idle, waiting on a
 * timer, and Connecting. The device calls onDisconnect, onConnect and onFailedConnect. A
 * disconnect starts a delayed attempt. Each failure schedules another one after the repeat
 * interval until the allowed number of attempts is used up. A success, running out of attempts, or
 * the device no longer being the last-clicked one ends the sequence, returns to Idle and posts the
 * delegate. State changes are synchronized on this, because timer callbacks run on a separate
 * thread from device callbacks.
 */
package com.ralbenor.nstream.device;

import android.os.Handler;
import android.support.annotation.Nullable;

import com.ralbenor.nstream.firmware.FirmwareHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Class to detect device is off/on and auto reconnect
 *
 */

public class DeviceAutomaticReconnect {

    /**
     * Receives the device once a sequence ends, for any reason, posted through _handler.
     */
    public interface Delegate {
        void connectionResolved(Device device);
    }

    private static final String TAG = DeviceAutomaticReconnect.class.getSimpleName();

    /**
     * Idle means no sequence is running; DelayBeforeReconnectionAttempt means a timer is pending;
     * Connecting means an attempt was issued and awaits a connect, failure or disconnect callback.
     */
    private enum State {
        Idle,
        DelayBeforeReconnectionAttempt,
        Connecting;
    }

    private State _state = State.Idle;
    private Device _device;
    private int _reconnects;
    private long _delay;
    private long _repeat;
    private Delegate _delegate;
    private int _tries = 0;
    private Timer _timer = null;
    /**
     * Created on the constructing thread, so it is bound to that thread's looper and delegate
     * callbacks arrive there rather than on the timer thread.
     */
    private Handler _handler = new Handler();

    /**
     * With zero reconnects and no delegate, a disconnect simply resolves at once and nobody is
     * notified.
     */
    public DeviceAutomaticReconnect(Device device) {
        this._device = device;
        this._reconnects = 0;
        this._delay = 0;
        this._repeat = 0;
        this._delegate = null;
        device.pushDisconnectBehaviour(this);
    }

    public DeviceAutomaticReconnect(Device aDevice, int aReconnects, long delayMS, long repeatMS, @Nullable Delegate delegate) {
        this._device = aDevice;
        this._reconnects = aReconnects;
        this._delay = delayMS;
        this._repeat = repeatMS;
        this._delegate = delegate;

        aDevice.pushDisconnectBehaviour(this);
    }

    /**
     * Detaches from the device first, then drops any pending timer and returns to Idle without
     * notifying the delegate.
     */
    public void close() {
        _device.removeDisconnectBehaviour(this);
        synchronized (this) {
            _cancel();
            _state = State.Idle;
        }
    }

    /**
     * True while a sequence is under way, whether waiting or connecting.
     */
    public boolean extendReconnectionSequence() {
        return _state != State.Idle;
    }

    private void _cancel() {
        if(_timer != null) {
            _timer.cancel();
            _timer = null;
        }
    }

    /**
     * Any earlier timer is cancelled first, so at most one timeout is pending; the timer thread is
     * a daemon and runs onTimeout on itself.
     */
    private void _schedule(long delay) {
        _cancel();
        _timer = new Timer("Device automatic reconnect", true);
        _timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimeout();
            }
        }, delay);
    }

    public void onDisconnect() {

        // Every callback starts with this guard: once another device is the last clicked, the
        // sequence ends instead of retrying.
        if(DeviceManager.deviceManager().getLastClicked() != _device) {
            _resolved();
        }
        else {
            synchronized (this) {
                switch (_state) {
                    // Example with _reconnects 2: tries becomes 1 and the first attempt follows
                    // after _delay.
                    case Idle: {
                        if (_reconnects == 0) {
                            _resolved();
                        } else {
                            _state = State.DelayBeforeReconnectionAttempt;
                            _tries = 1;
                            _schedule(_delay);
                        }
                        break;
                    }

                    // A drop during an attempt counts as a failed attempt; a disconnect while
                    // already waiting is ignored.
                    case Connecting: {
                        onFailedConnect();
                        break;
                    }
                }
            }
        }
    }

    public void onFailedConnect() {
        if(DeviceManager.deviceManager().getLastClicked() != _device) {
            _resolved();
        }
        else {
            synchronized (this) {
                switch (_state) {
                    case Connecting: {

                        _tries++;

                        // Continuing with _reconnects 2: the first failure makes tries 2, so it
                        // retries after _repeat; the second makes tries 3, which exceeds 2 and
                        // resolves.
                        if (_tries > _reconnects)
                            _resolved();
                        else {
                            _state = State.DelayBeforeReconnectionAttempt;
                            _schedule(_repeat);
                        }

                    }
                    break;
                }
            }
        }
    }

    public void onConnect() {

        if(DeviceManager.deviceManager().getLastClicked() != _device) {
            _resolved();
        }
        else {
            synchronized (this) {
                switch (_state) {
                    // A connect while Idle is not part of a sequence and is ignored.
                    case DelayBeforeReconnectionAttempt: {
                        _resolved();
                    }
                    break;

                case Connecting: {
                    _resolved();
                }
                break;
                }
            }
        }
    }

    private void onTimeout() {

        if(DeviceManager.deviceManager().getLastClicked() != _device) {
            _resolved();
        }
        else {
            synchronized (this) {
                switch (_state) {
                    case DelayBeforeReconnectionAttempt: {
                        // The state becomes Connecting before the attempt so that the resulting
                        // callbacks find it.
                        _cancel();
                        _state = State.Connecting;
                        _connectToDevice(_device);
                     }
                    break;
                }
            }
        }
    }

    /**
     * During a firmware update it only refreshes version data. If the device is already selected
     * and connected, it sends a max-volume request unless front-panel setup is running. Otherwise
     * it selects the device, which starts a connection.
     */
    private void _connectToDevice(Device device) {
        if(device.isUpdatingFirmware()) {
            FirmwareHelper.instance().refreshVersionData();
        } else
        if(device == DeviceManager.deviceManager().getSelectedDevice() && device.isConnected()) {
            if(!device.inFrontPanelSetup()) {
                DeviceManager.getConnectionManager().getMaxVolumeCommand();
            }
        }
        else
            DeviceManager.deviceManager().selectDevice(device);
    }

    /**
     * Synchronized because the guard branches call it outside the synchronized blocks.
     */
    private synchronized void _resolved() {
        _cancel();
        _state = State.Idle;

        if(_delegate != null) {
            _handler.post(new Runnable() {
                @Override
                public void run() {
                    _delegate.connectionResolved(_device);
                }
            });
        }
    }
}
