/*
 * Keeps the DAB tuner state for the UI. It reads tunnel replies and connection or preset
 * notifications in onReceive, stores them as status, now-playing text, a station list and a preset
 * state, and posts INPUT_HELPER_DID_UPDATE after each change. The station list loads in chunks of
 * up to kBulkStationGetSize: gotStationCount requests the first chunk, and gotStationInfo requests
 * the next one when the last awaited station arrives. Preset changes are shown at once as a
 * pending state, which a 3-second main-thread timer or the next tuning stats compares with what
 * the unit reports. The constructor registers the receivers and asks for the station count, and
 * stop() unregisters them and cancels the timer.
 */
package com.ralbenor.uniti;

import android.os.Handler;
import android.os.Looper;

import com.ralbenor.NotificationCentre;
import com.ralbenor.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class manages the data for the DAB input(s).
 *
 */
public class UnitiDABInputHelper extends UnitiInputHelper implements NotificationCentre.NotificationReceiver {

    /**
     * Max number of station records to read at once from the unit.
     */
    private static final int kBulkStationGetSize = 30;

    // An empty list returned while the tuner is scanning
    private static final List<DABStation> EMPTY_STATION_LIST = new ArrayList<DABStation>();

    /**
     * This enum represents the DAB tuner status.
     */
    public enum DABStatus {
        /**
         * The DAB tuner has stations available.
         */
        NORMAL,


        /**
         * The DAB tuner is currently scanning.
         */
        SCANNING,


        /**
         * The DAB tuner is busy.
         */
        BUSY,


        /**
         * The DAB tuner has no stations.
         */
        NO_STATIONS
    }


    /**
     * This enum represents the DAB presets state of the currently tuned station.
     */
    public enum DABPreset {
        /**
         * The DAB preset state is unknown. Occurs while setting a preset.
         */
        UNKNOWN,


        /**
         * The currently tuned station is a preset.
         */
        ON,


        /**
         * The currently tuned station is not a preset.
         */
        OFF
    }


    /**
     * This class holds the data for a DAB station.
     */
    public static class DABStation {
        /**
         * The station ID used to tune to the station.
         */
        public String stationID;


        /**
         * The displayable name of the station.
         */
        public String stationName;


        public DABStation(String id, String name) {
            stationID = id;
            stationName = name;
        }
    }


    /**
     * The current DAB tuner status.
     */
    private DABStatus _dabStatus;

    /**
     * Station info
     */
    private String _stationName;

    private String _stationGenre;

    private String _radioText;

    private String _bitRate;

    private String _signalStrength;

    /**
     * Number of stations found so far during a scan, parsed from the rescan stats. It is reset to
     * 0 when the scan reports SCANNED.
     */
    private int _scanningProgress;

    public DABStatus getDABStatus() {
        return _dabStatus;
    }

    public String getStationName() {
        return _stationName;
    }

    public String getStationGenre() {
        return _stationGenre;
    }

    public String getRadioText() {
        return _radioText;
    }

    public String getBitRate() {
        return _bitRate;
    }

    public String getSignalStrength() {
        return _signalStrength;
    }

    public int getScanningProgress() {
        return _scanningProgress;
    }

    /**
     * While scanning, returns the shared empty list. Otherwise returns the internal list itself
     * rather than a copy, so it changes as station replies arrive.
     */
    public List<DABStation> getStationList() {
        if (_dabStatus == DABStatus.SCANNING) {
            return EMPTY_STATION_LIST;
        } else {
            return _stationList;
        }
    }

    /**
     * Reports 0 while scanning even if the previous list is still held.
     */
    public int getStationCount() {
        if (_dabStatus == DABStatus.SCANNING) {
            return 0;
        } else {
            return _stationList.size();
        }
    }

    /**
     * Bound to the main looper, so _checkPendingPreset runs on the main thread. It carries only
     * that check, which lets stopPresetTimeout and stop() clear all of its callbacks.
     */
    private Handler _handler;

    /**
     * Last station count reported by the unit. The NO_STATIONS and NORMAL choices use it, and it
     * is the end of the bulk station read.
     */
    private int _stationCount;

    private List<DABStation> _stationList;
    /**
     * Highest station number in the bulk request in flight. When that station arrives, the next
     * chunk is requested.
     */
    private int _waitingForStationNumber;

    /**
     * Preset number from the tuning stats; 0 means the tuned station is not a preset.
     */
    private int _presetNumber;
    /**
     * Preset state confirmed by the unit's tuning stats.
     */
    private DABPreset _presetState;
    /**
     * State the user asked for but the unit has not yet confirmed; UNKNOWN means nothing is
     * pending. While set, presetState() reports it instead of _presetState.
     */
    private DABPreset _pendingPresetState;

    /**
     * Settles a pending toggle. If the unit still reports a different state, pending is cleared
     * first, so togglePresetState acts on the confirmed state and sends the store or delete again.
     * For example, pending ON with confirmed OFF stores a preset again and restarts the timer. If
     * the two states match, pending is simply cleared.
     */
    private Runnable _checkPendingPreset = new Runnable() {
        @Override
        public void run() {
            if ((_pendingPresetState != DABPreset.UNKNOWN) && (_pendingPresetState != _presetState)) {
                _pendingPresetState = DABPreset.UNKNOWN;
                togglePresetState();
            } else {
                _pendingPresetState = DABPreset.UNKNOWN;
            }
        }
    };

    private UnitiConnectionManagerService _connectionManager;

    public UnitiDABInputHelper(UnitiConnectionManagerService connectionManager) {
        super();

        NotificationCentre notificationCentre = NotificationCentre.instance();

        _connectionManager = connectionManager;

        _handler = new Handler(Looper.getMainLooper());

        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETRADIOTEXT);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETTUNINGSTATS);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETSTATIONCOUNT);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETSTATIONINFO);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETSTINFOBLK);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETRESCANSTATS);
        notificationCentre.registerReceiver(this, UnitiLibNotification.TUNNEL_GETTUNERBUSY);
        notificationCentre.registerReceiver(this, UnitiLibNotification.DID_CONNECT);
        notificationCentre.registerReceiver(this, UnitiLibNotification.DID_RENAME_PRESET);
        notificationCentre.registerReceiver(this, UnitiLibNotification.DID_UPDATE_PRESETS);

        // This count request starts the chain: its reply drives gotStationCount, which requests
        // tuning stats, radio text and the station records.
        _connectionManager.getDABStationCountCommand();// get count of DAB stations

        _stationName = "";
        _stationGenre = "";
        _radioText = "";
        _bitRate = "";
        _signalStrength = "";
        _presetState = DABPreset.UNKNOWN;
        _pendingPresetState = DABPreset.UNKNOWN;
        _stationList = new ArrayList<>();
    }

    @Override
    public void stop() {
        NotificationCentre notificationCentre = NotificationCentre.instance();

        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETRADIOTEXT);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETTUNINGSTATS);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETSTATIONCOUNT);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETSTATIONINFO);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETSTINFOBLK);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETRESCANSTATS);
        notificationCentre.removeReceiver(this, UnitiLibNotification.TUNNEL_GETTUNERBUSY);
        notificationCentre.removeReceiver(this, UnitiLibNotification.DID_CONNECT);
        notificationCentre.removeReceiver(this, UnitiLibNotification.DID_RENAME_PRESET);
        notificationCentre.removeReceiver(this, UnitiLibNotification.DID_UPDATE_PRESETS);

        // Also drops a pending preset check, so it cannot run after the helper is stopped.
        _handler.removeCallbacksAndMessages(null);

        super.stop();
    }
    // MARK: - Private functions

    /**
     * Called when a presets name is changed.
     * Requests tuning data to update the now playing info.
     * Delayed by 1 second.
     */
    private void presetRenamed(NotificationCentre.Notification msg) {
        // Posted through the connection manager rather than _handler, so stopPresetTimeout and
        // stop() do not remove it. After the delay, the tuning stats reply re-reads the station
        // name from the presets helper.
        _connectionManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                _connectionManager.getTuningStatsCommand();
            }
        }, 1000);
    }

    private void connectionReady(NotificationCentre.Notification msg) {
        // After a connection, scan state and now-playing data are requested again, because the
        // stored values may be out of date.
        _connectionManager.getRescanStatsCommand();
        _connectionManager.getTuningStatsCommand();
    }

    private void gotStationCount(NotificationCentre.Notification msg) {
        UnitiTunnelMessage theMessage = (UnitiTunnelMessage) msg.getUserInfo();
        // The count is stored even when busy, so gotTunerBusy can choose NO_STATIONS or NORMAL
        // from it once the tuner is free.
        _stationCount = theMessage.getIntAtIndex(1);

        // While the tuner is busy the status stays BUSY and the station list is not reloaded.
        if (_dabStatus == DABStatus.BUSY) {
            return;
        }

        if (_stationCount == 0) {
            _dabStatus = DABStatus.NO_STATIONS;
            setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_dab), "", "0");

        } else {
            _dabStatus = DABStatus.NORMAL;
        }

        updateDelegate();

        // The list is reloaded only when its size differs from the count. After a scan the list
        // was cleared, so any non-zero count forces a full reload.
        if (_stationList.size() != _stationCount) {
            _connectionManager.getTuningStatsCommand();
            _connectionManager.getRadioTextCommand();

            if (_stationCount > kBulkStationGetSize) {// More stations than can be read at once, must be split over several requests.
                _connectionManager.getDABStationInfoBulk(1, kBulkStationGetSize);
                // For example, with 75 stations this requests 1 to 30 and waits for station 30.
                _waitingForStationNumber = kBulkStationGetSize;
            } else {
                _connectionManager.getDABStationInfoBulk(1, _stationCount);
                _waitingForStationNumber = _stationCount;
            }
        }
    }

    private void gotStationInfo(NotificationCentre.Notification msg) {
        UnitiTunnelMessage theMessage = (UnitiTunnelMessage) msg.getUserInfo();

        int stationNum = theMessage.getIntAtIndex(2);

        // Station 1 starts a new read, so the old entries are dropped first. Entries are appended
        // in arrival order, which assumes the replies come in station order.
        if (stationNum == 1) {
            _stationList.clear();
        }

        // The ID used for tuning is at index 6 and the display name at index 5.
        _stationList.add(new DABStation(theMessage.getStringAtIndex(6), theMessage.getStringAtIndex(5)));

        if (stationNum == _waitingForStationNumber) {
            if (stationNum == _stationCount) {
                updateDelegate();
            } else {
                // Continuing the 75-station example: at 30 it requests 31 to 60; at 60 the end of
                // 90 is capped to 75, so it requests 61 to 75; at 75 the count is reached and the
                // listeners are updated.
                int endStation = _waitingForStationNumber + kBulkStationGetSize;

                if (endStation > _stationCount) {
                    endStation = _stationCount;
                }

                _connectionManager.getDABStationInfoBulk(_waitingForStationNumber + 1, endStation);
                _waitingForStationNumber = endStation;
            }
        }
    }

    private void gotRadioText(NotificationCentre.Notification msg) {
        _radioText = ((UnitiTunnelMessage) msg.getUserInfo()).getStringAtIndex(2);
        // A single space from the unit counts as no text.
        if (" ".equals(_radioText)) {
            _radioText = "";
        }

        updateDelegate();
    }

    private void gotTuningStats(NotificationCentre.Notification msg) {
        UnitiTunnelMessage theMessage = (UnitiTunnelMessage) msg.getUserInfo();

        _presetNumber = theMessage.getIntAtIndex(1);

        // Preset number 0 takes the name from the message. Otherwise the stored preset name is
        // preferred, so a renamed preset shows its new name, with the message name used when the
        // helper returns null.
        if (_presetNumber == 0) {
            _stationName = theMessage.getStringAtIndex(2);
            _presetState = DABPreset.OFF;
        } else {
            _stationName = _connectionManager.getPresetsHelper().getPresetName(_presetNumber);
            if (_stationName == null) {
                _stationName = theMessage.getStringAtIndex(2);
            }
            _presetState = DABPreset.ON;
        }

        if (" ".equals(_stationName)) {
            _stationName = "";
        }

        String stationGenre = theMessage.getStringAtIndex(9);
        // A genre of "NONE" leaves the previous genre in place instead of overwriting it.
        if (!"NONE".equals(stationGenre)) {
            _stationGenre = stationGenre;
        }
        if (" ".equals(_stationGenre)) {
            _stationGenre = "";
        }

        String bitRate = theMessage.getStringAtIndex(8);
        int bitRateStringLen = bitRate.length();
        // The last three characters are dropped before the suffix is added, so "128000" becomes
        // "128". A value of three characters or fewer keeps the previous bit rate.
        if (bitRateStringLen > 3) {
            _bitRate = _connectionManager.getString(R.string.ui_str_unitilib_dab_bitrate_suffix, bitRate.substring(0, bitRateStringLen - 3));
        }

        _signalStrength = _connectionManager.getString(R.string.ui_str_unitilib_radio_signal_strength, theMessage.getStringAtIndex(6));

        // With no stations, the tuned-station notice carries an empty name and preset "0" instead
        // of the values from the message.
        if (_stationCount == 0) {
            setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_dab), "", "0");
        } else {
            setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_dab), _stationName, theMessage.getStringAtIndex(1));
        }

        // Run directly, so fresh tuning stats settle a pending preset toggle at once instead of
        // waiting for the timer.
        _checkPendingPreset.run();
        updateDelegate();
    }

    private void gotRescanStats(NotificationCentre.Notification msg) {
        // Scan progress is ignored while busy; gotTunerBusy leaves BUSY and asks for a new count
        // later.
        if (_dabStatus == DABStatus.BUSY) {
            return;
        }

        UnitiTunnelMessage theMessage = (UnitiTunnelMessage) msg.getUserInfo();
        String scanState = theMessage.getStringAtIndex(1);
        if ("SCANNING".equals(scanState)) {
            String stationCount = theMessage.getStringAtIndex(2);
            _dabStatus = DABStatus.SCANNING;
            // The found count also goes into the genre text, so the now-playing line shows scan
            // progress. Unparsable text gives the default 0.
            _scanningProgress = StringUtils.parseInt(stationCount, 0);
            _stationGenre = _connectionManager.getString(R.string.ui_str_unitilib_dab_station_found_count, stationCount, theMessage.getStringAtIndex(3));
        } else if ("SCANNED".equals(scanState)) {
            // Clearing the list makes the next count differ from the list size, which triggers a
            // full reload of the stations.
            _stationList.clear();
            _dabStatus = DABStatus.NORMAL;
            _connectionManager.getDABStationCountCommand(); // fetch the station count
            _scanningProgress = 0;
        }
        updateDelegate();
    }

    private void gotTunerBusy(NotificationCentre.Notification msg) {
        UnitiTunnelMessage theMessage = (UnitiTunnelMessage) msg.getUserInfo();
        // Index 1 holds the busy flag. When it clears, the status comes from the last stored
        // count.
        if (theMessage.getBoolValueAtIndex(1)) {
            _dabStatus = DABStatus.BUSY;
        } else {
            if (_stationCount == 0) {
                _dabStatus = DABStatus.NO_STATIONS;
                setTunedStation(false, _connectionManager.getString(R.string.ui_str_unitilib_presets_dab), "", "0");

            } else {
                _dabStatus = DABStatus.NORMAL;
            }
        }
        updateDelegate();
        // A fresh count is always requested, busy or not. Its reply reloads the list once the
        // tuner is free.
        _connectionManager.getDABStationCountCommand();
    }
    // MARK: - Public functions

    /**
     * Gets the name of the station at the specified index.
     *
     * @param index The index of the station to get the name of.
     * @return A string of the station name.
     */
    public String getStationName(int index) {
        // Returns null for an index past the end of the list.
        if (index < _stationList.size()) {
            return _stationList.get(index).stationName;
        }
        return null;
    }

    /**
     * Tunes to the digital station at the specified index.
     *
     * @param index The index of the station to tune to.
     */
    public void selectStation(int index) {
        // An index past the end of the list sends nothing.
        if (index < _stationList.size()) {
            DABStation station = _stationList.get(index);
            _connectionManager.setDABStationCommand(station.stationID);
        }
    }

    /**
     * Calling this method switches the preset state of the currently tuned station.
     * If the state is Unknown then the preset is left unchanged.
     */
    public void togglePresetState() {
        // If a toggle is still unconfirmed, only the pending state flips and no command is sent;
        // the timer then settles it against the unit's state.
        if (_pendingPresetState != DABPreset.UNKNOWN) {
            if (_pendingPresetState == DABPreset.ON) {
                _pendingPresetState = DABPreset.OFF;
            } else {
                _pendingPresetState = DABPreset.ON;
            }
        } else {
            // With nothing pending, OFF stores the current station in the next free preset and ON
            // deletes the current preset number. If the confirmed state is UNKNOWN, no command is
            // sent and pending stays UNKNOWN.
            if (_presetState == DABPreset.OFF) {
                UnitiPresetsHelper presetsHelper = _connectionManager.getPresetsHelper();
                int presetNo = presetsHelper.getNextFreePresetNumber();
                presetsHelper.storeNowPlayingAsPreset(presetNo, _stationName);
                _pendingPresetState = DABPreset.ON;
            } else if (_presetState == DABPreset.ON) {
                UnitiPresetsHelper presetsHelper = _connectionManager.getPresetsHelper();
                presetsHelper.deletePreset(_presetNumber);
                _pendingPresetState = DABPreset.OFF;
            }
        }
        // Each toggle restarts the 3-second check, so quick repeated taps are settled once, after
        // the last one.
        startPresetTimeout();

        updateDelegate();
    }

    /**
     * Gets the current preset state
     *
     * @return The current preset state
     */
    public DABPreset presetState() {
        if (_pendingPresetState != DABPreset.UNKNOWN) {
            return _pendingPresetState;
        } else {
            return _presetState;
        }
    }

    private void startPresetTimeout() {
        stopPresetTimeout();
        // Any earlier check is removed first, so only one check is queued at a time.
        _handler.postDelayed(_checkPendingPreset, 3000);
    }

    private void stopPresetTimeout() {
        _handler.removeCallbacksAndMessages(null);
    }

    /**
     * Seeks the DAB tuner down.
     */
    public void prevPressed() {
        // Seeking is sent only in the NORMAL state; scanning, busy or empty tuners ignore it.
        if (_dabStatus == DABStatus.NORMAL) {
            _connectionManager.tunerSeekDownCommand();
        }
    }

    /**
     * Seeks the DAB tuner up.
     */
    public void nextPressed() {
        if (_dabStatus == DABStatus.NORMAL) {
            _connectionManager.tunerSeekUpCommand();
        }
    }

    /**
     * Starts a DAB scan.
     */
    public void rescanPressed() {
        _connectionManager.startDABScan();
    }

    private void updateDelegate() {
        // Carries no user info; listeners read the new values back through the getters.
        NotificationCentre.instance().postNotification(UnitiLibNotification.INPUT_HELPER_DID_UPDATE, this, null);
    }

    /**
     * Sets the new station values and posts the notification.
     */
    private void setTunedStation(boolean isTuned, String theBand, String theText, String thePreset) {
        // Every call shown passes false for isTuned. Listeners of DID_TUNE_RADIO read these four
        // keys from the map.
        Map<String, Object> userInfo = new HashMap<String, Object>(4);
        userInfo.put("isTuned", isTuned);
        userInfo.put("theBand", theBand);
        userInfo.put("theText", theText);
        userInfo.put("thePreset", thePreset);

        NotificationCentre.instance().postNotification(UnitiLibNotification.DID_TUNE_RADIO, this, userInfo);
    }

    // MARK: - NotificationReceiver interface

    @Override
    public void onReceive(NotificationCentre.Notification msg) {
        Object msgType = msg.getType();
        // Notifications of other types, and UnitiLibNotification values not listed below, are
        // ignored.
        if (msgType instanceof UnitiLibNotification) {

            switch ((UnitiLibNotification) msgType) {
                case TUNNEL_GETRADIOTEXT:
                    gotRadioText(msg);
                    break;
                case TUNNEL_GETTUNINGSTATS:
                    gotTuningStats(msg);
                    break;
                case DID_RENAME_PRESET:
                    // fall through
                case DID_UPDATE_PRESETS:
                    presetRenamed(msg);
                    break;
                case DID_CONNECT:
                    connectionReady(msg);
                    break;
                case TUNNEL_GETSTATIONCOUNT:
                    gotStationCount(msg);
                    break;
                case TUNNEL_GETSTATIONINFO:
                    // fall through
                case TUNNEL_GETSTINFOBLK:
                    gotStationInfo(msg);
                    break;
                case TUNNEL_GETRESCANSTATS:
                    gotRescanStats(msg);
                    break;
                case TUNNEL_GETTUNERBUSY:
                    gotTunerBusy(msg);
                    break;
            }
        }
    }

}
