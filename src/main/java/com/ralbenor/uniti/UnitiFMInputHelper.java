package com.ralbenor.uniti;

import com.ralbenor.NotificationCentre;

/**
 * The FM tuner input: frequency, station, genre, radio text, lock state and whether the station is
 * a preset, from the tuning stats (1 preset number or 0, 2 station name, 3 frequency, 4 lock
 * state, 9 genre) and radio text records; tuning and presets go through the connection.
 */
public class UnitiFMInputHelper extends UnitiInputHelper implements NotificationCentre.NotificationReceiver {
    public enum FMPreset { UNKNOWN, ON, OFF }
    public enum FMTuningStatus { UNKNOWN, SEARCHING, LOCKED }

    private static final UnitiLibNotification[] TYPES = {UnitiLibNotification.TUNNEL_GETTUNINGSTATS,
            UnitiLibNotification.TUNNEL_GETRADIOTEXT, UnitiLibNotification.TUNNEL_PRESETEVENT, UnitiLibNotification.DID_UPDATE_PRESETS};

    private final UnitiConnectionManager _connectionManager;
    private String _stationName = "", _stationGenre = "", _currentFrequency = "", _radioText = "";
    private FMPreset _presetState = FMPreset.UNKNOWN;
    private FMTuningStatus _tuningStatus = FMTuningStatus.UNKNOWN;
    private int _presetNumber;

    public UnitiFMInputHelper(UnitiConnectionManager connectionManager) {
        super();
        _connectionManager = connectionManager;
        for (UnitiLibNotification type : TYPES) NotificationCentre.instance().registerReceiver(this, type);
        _connectionManager.getTuningStatsCommand();
        _connectionManager.getRadioTextCommand();
    }

    @Override
    public void stop() {
        for (UnitiLibNotification type : TYPES) NotificationCentre.instance().removeReceiver(this, type);
        super.stop();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object info = notification.getUserInfo();
        if (notification.getType() == UnitiLibNotification.TUNNEL_GETTUNINGSTATS && info instanceof UnitiTunnelMessage) {
            UnitiTunnelMessage msg = (UnitiTunnelMessage) info;
            _presetNumber = msg.getIntAtIndex(1);
            _presetState = _presetNumber == 0 ? FMPreset.OFF : FMPreset.ON;
            _stationName = msg.getStringAtIndex(2);
            _currentFrequency = msg.getStringAtIndex(3);
            _tuningStatus = "LOCKED".equals(msg.getStringAtIndex(4)) ? FMTuningStatus.LOCKED : FMTuningStatus.SEARCHING;
            _stationGenre = msg.getNumberOfParameters() >= 9 ? msg.getStringAtIndex(9) : "";
        } else if (notification.getType() == UnitiLibNotification.TUNNEL_GETRADIOTEXT && info instanceof UnitiTunnelMessage) {
            _radioText = ((UnitiTunnelMessage) info).getStringAtIndex(2).trim();
        } else {
            _connectionManager.getTuningStatsCommand();
            return;
        }
        NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);
    }

    public String getStationName() { return _stationName; }
    public String getStationGenre() { return _stationGenre; }
    public String getCurrentFrequency() { return _currentFrequency; }
    public String getRadioText() { return _radioText; }
    public FMPreset getPresetState() { return _presetState; }
    public FMTuningStatus getTuningStatus() { return _tuningStatus; }

    public void tuneUpPressed() {
        _tuningStatus = FMTuningStatus.SEARCHING;
        _connectionManager.tunerSeekUpCommand();
    }

    public void tuneDownPressed() {
        _tuningStatus = FMTuningStatus.SEARCHING;
        _connectionManager.tunerSeekDownCommand();
    }

    /** Stores the station in the next free preset, or deletes the preset it is. */
    public void togglePresetState() {
        UnitiPresetsHelper presets = _connectionManager.getPresetsHelper();
        if (_presetState == FMPreset.OFF) {
            presets.storeNowPlayingAsPreset(presets.getNextFreePresetNumber(), _stationName.isEmpty() ? _currentFrequency : _stationName);
        } else if (_presetState == FMPreset.ON) {
            presets.deletePreset(_presetNumber);
        }
    }
}
