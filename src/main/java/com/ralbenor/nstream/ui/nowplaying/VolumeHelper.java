package com.ralbenor.nstream.ui.nowplaying;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.ralbenor.ui.Debounced;

/**
 * Volume of one product: drives the now playing slider, mute and up/down buttons and the hardware
 * volume keys, and shows what the product reports. Subclasses send the commands and feed back the
 * product's volume, mute state and maximum through volumeReceived and maxVolumeReceived.
 */
public abstract class VolumeHelper {
    protected static final int DEFAULT_MAX_VOLUME = 100;

    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    private VolumeControlDelegate _delegate;
    private SeekBar _volumeSlider;
    private Debounced _muteButton;
    private Debounced _volUpButton;
    private Debounced _volDownButton;
    private boolean _tracking;

    protected int _volume;
    protected boolean _muted;
    protected int _maxVolume = DEFAULT_MAX_VOLUME;
    private boolean _initialised;

    protected abstract void volumeUp();
    protected abstract void volumeDown();
    protected abstract void sendVolume(int volume);
    protected abstract void sendMute(boolean mute);
    protected abstract void sendMaxVolume(int maxVolume);

    /** True once the product has reported its volume. */
    public boolean initialised() {
        return _initialised;
    }

    public void setDelegate(VolumeControlDelegate delegate) {
        _delegate = delegate;
        if (_delegate != null && _initialised) {
            _delegate.setMuteState(_muted);
            _delegate.layoutVolumeControl();
        }
    }

    public void setVolumeSlider(SeekBar slider) {
        _volumeSlider = slider;
        if (slider == null) return;
        slider.setMax(getSliderMaxVolume());
        slider.setProgress(_volume);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                _tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                _tracking = false;
                _volume = seekBar.getProgress();
                sendVolume(_volume);
            }
        });
    }

    public void setMuteButton(Debounced button) {
        _muteButton = button;
        if (button == null) return;
        button.setActivated(_muted);
        button.setFirstFunctionListener(v -> sendMute(!_muted));
    }

    public void setVolUpButton(Debounced button) {
        _volUpButton = button;
        if (button == null) return;
        button.setFirstFunctionListener(v -> volumeUp());
        button.setPressAndHoldListener(v -> volumeUp());
    }

    public void setVolDownButton(Debounced button) {
        _volDownButton = button;
        if (button == null) return;
        button.setFirstFunctionListener(v -> volumeDown());
        button.setPressAndHoldListener(v -> volumeDown());
    }

    /** The volume keys step the product's volume; the mute key toggles mute. Other keys are not consumed. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeUp();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                volumeDown();
                return true;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                if (event.getRepeatCount() == 0) sendMute(!_muted);
                return true;
            default:
                return false;
        }
    }

    /** Releasing a volume key is consumed so the phone's own volume does not change. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
    }

    public int getMaxVolume() {
        return _maxVolume;
    }

    public void setMaxVolume(int maxVolume) {
        _maxVolume = maxVolume;
        sendMaxVolume(maxVolume);
    }

    /** The top of the slider's scale. */
    public int getSliderMaxVolume() {
        return _volumeSlider != null ? _volumeSlider.getMax() : DEFAULT_MAX_VOLUME;
    }

    /** Drops the views and the delegate; subclasses stop listening to the product as well. */
    public void cleanUp() {
        _mainHandler.removeCallbacksAndMessages(null);
        if (_volumeSlider != null) _volumeSlider.setOnSeekBarChangeListener(null);
        _volumeSlider = null;
        _muteButton = null;
        _volUpButton = null;
        _volDownButton = null;
        _delegate = null;
    }

    protected void volumeReceived(final int volume, final boolean muted) {
        _mainHandler.post(() -> {
            boolean first = !_initialised;
            _initialised = true;
            _volume = volume;
            _muted = muted;
            if (_volumeSlider != null && !_tracking) _volumeSlider.setProgress(volume);
            if (_muteButton != null) _muteButton.setActivated(muted);
            if (_delegate != null) {
                _delegate.setMuteState(muted);
                if (first) _delegate.layoutVolumeControl();
            }
        });
    }

    protected void maxVolumeReceived(int maxVolume) {
        _maxVolume = maxVolume;
    }
}
