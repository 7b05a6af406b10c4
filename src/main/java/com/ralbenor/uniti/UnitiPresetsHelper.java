/*
 * Keeps a local cache of the device's presets, keyed by preset number, and fills it from
 * notifications. reloadPresets clears the cache and asks for the preset count. gotPresetCount then
 * requests every preset from 1 to that count. gotPreset stores each reply, and once the last one
 * arrives it marks the cache loaded and posts DID_UPDATE_PRESETS. Device preset events and the
 * edit methods (move, delete, store, rename) send commands and patch or refetch single slots. They
 * set _updateDelegateRequired so that a later completed block posts the update. setLoading also
 * switches row caching and play-queue loading off and on around a load.
 */
package com.ralbenor.uniti;

import android.util.SparseArray;

import com.ralbenor.CommonLib;
import com.ralbenor.NotificationCentre;

public class UnitiPresetsHelper implements NotificationCentre.NotificationReceiver {
    static final private String TAG = "UnitiPresetsHelper";

    /**
     * Presets
     */
    private boolean _loaded;
    private boolean _loading;
    private boolean _gotPresetCount;
    private int _numberOfPresets;
    /**
     * Starts as the shared EMPTY_LIST sentinel. gotPreset checks for it by identity and swaps in a
     * fresh array on the first block, so the sentinel itself is never written to.
     */
    private SparseArray<UnitiPreset> _presetList = EMPTY_LIST;

    private static final SparseArray<UnitiPreset> EMPTY_LIST = new SparseArray<UnitiPreset>();

    /**
     * Connection to the hardware
     */
    private UnitiConnectionManager _connectionManager;


    /**
     * Deferred update flag. gotPreset clears it and posts DID_UPDATE_PRESETS once the cache holds
     * _numberOfPresets entries.
     */
    private boolean _updateDelegateRequired;

    
    public UnitiPresetsHelper(UnitiConnectionManager connectionManager) {
        this.setConnectionManager(connectionManager);
    }

    /**
     * Calls cleanup first, so receivers registered for the previous manager are removed before new
     * ones are added. Registration is skipped for UnitiConnectionManagerNull. The load flags are
     * reset, but the cached list is kept.
     */
    void setConnectionManager(UnitiConnectionManager connectionManager) {
        cleanup();
        _connectionManager = connectionManager;

        if (!(_connectionManager instanceof UnitiConnectionManagerNull)) {
            NotificationCentre nc = NotificationCentre.instance();
            nc.registerReceiver(this, UnitiLibNotification.TUNNEL_GETTOTALPRESETS);
            nc.registerReceiver(this, UnitiLibNotification.TUNNEL_GETPRESETBLK);
            nc.registerReceiver(this, UnitiLibNotification.TUNNEL_PRESETEVENT);
            nc.registerReceiver(this, UnitiLibNotification.DID_CONNECT);
            nc.registerReceiver(this, UnitiLibNotification.TUNNEL_MOVEPRESET);
        }

        _gotPresetCount = false;
        setLoading(false);
        _loaded = false;

    }

    /**
     * The null check covers the first call, which comes from the constructor before any manager is
     * set.
     */
    public void cleanup() {
        if(_connectionManager != null && !(_connectionManager instanceof UnitiConnectionManagerNull)) {
            NotificationCentre nc = NotificationCentre.instance();
            nc.removeReceiver(this, UnitiLibNotification.TUNNEL_GETTOTALPRESETS);
            nc.removeReceiver(this, UnitiLibNotification.TUNNEL_GETPRESETBLK);
            nc.removeReceiver(this, UnitiLibNotification.TUNNEL_PRESETEVENT);
            nc.removeReceiver(this, UnitiLibNotification.DID_CONNECT);
            nc.removeReceiver(this, UnitiLibNotification.TUNNEL_MOVEPRESET);
        }
    }

    public boolean isLoading() {
        return _loading;
    }

    public boolean isLoaded() {
        return _loaded;
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object type = notification.getType();
        if (type instanceof UnitiLibNotification) {
            switch ((UnitiLibNotification) type) {
                case TUNNEL_GETTOTALPRESETS:
                    gotPresetCount(notification);
                    break;
                case TUNNEL_GETPRESETBLK:
                    gotPreset(notification);
                    break;
                case TUNNEL_PRESETEVENT:
                    presetEvent(notification);
                    break;
                case DID_CONNECT:
                    gotConnection(notification);
                    break;
                case DID_REQUIRE_UI_UPDATE:
                    updateDelegate();
                    break;
                case TUNNEL_MOVEPRESET:
                    movedPreset(notification);
            }
        }
    }

    /**
     * Clears _loading before reloading, because reloadPresets does nothing while a load is marked
     * as running.
     */
    private void gotConnection(NotificationCentre.Notification notification) {
        // flush cache
        _gotPresetCount = false;
        setLoading(false);
        _loaded = false;
        reloadPresets();
        updateDelegate();
    }

    /**
     * The count is field 1 of the tunnel record. A bulk fetch is sent only for the first count or
     * a changed one. For example, a count of 40 requests presets 1 to 40 and marks loading; a
     * repeated 40 does nothing.
     */
    private void gotPresetCount(NotificationCentre.Notification notification) {
        UnitiTunnelMessage uiMsg = (UnitiTunnelMessage) notification.getUserInfo();

        int newCount = uiMsg.getIntAtIndex(1);

        if (!_gotPresetCount || newCount != _numberOfPresets) {
            _gotPresetCount = true;
            _numberOfPresets = newCount;
            _connectionManager.getBulkPresetsCommand(1, _numberOfPresets);
            setLoading(true);
            updateDelegate();
        }
    }

    /**
     * The capacity hint uses the count received before the fetch.
     */
    private void gotPreset(NotificationCentre.Notification notification) {
        if (_presetList == EMPTY_LIST) {
            _presetList = new SparseArray<UnitiPreset>(_numberOfPresets);
        }

        UnitiPreset preset = new UnitiPreset((UnitiTunnelMessage) notification.getUserInfo());
        _presetList.put(preset.getNumber(), preset);

        // Completion needs both a full map and the arriving block being the highest number. For
        // example, with 40 presets the load ends when preset 40 fills the 40th key. A single-slot
        // refetch after load only flushes the deferred flag.
        if (_presetList.size() == _numberOfPresets) {
            if (preset.getNumber() == _numberOfPresets) {
                _updateDelegateRequired = true;
                setLoading(false);
                _loaded = true;
            }

            if (_updateDelegateRequired) {
                _updateDelegateRequired = false;
                updateDelegate();
            }
        }
    }

    /**
     * Events are ignored while loading, since the running bulk fetch returns current data anyway.
     * RENAME, CLEAR and STORE carry the slot number in field 2. CLEARALL refetches everything and
     * the count. Any other event leaves storedPreset at 0.
     */
    private void presetEvent(NotificationCentre.Notification notification) {
        if (_loading) {
            return;
        }

        UnitiTunnelMessage uiMsg = (UnitiTunnelMessage) notification.getUserInfo();

        String presetEvent = uiMsg.getStringAtIndex(1);

        int storedPreset = 0;
        if("RENAME".equals(presetEvent) || "CLEAR".equals(presetEvent) || "STORE".equals(presetEvent)) {
            storedPreset = uiMsg.getIntAtIndex(2);
        }
        else if("CLEARALL".equals(presetEvent)) {
            _connectionManager.getBulkPresetsCommand(1, _numberOfPresets);
            _connectionManager.getPresetCountCommand();
        }

        if (storedPreset > 0) {
            // For example, STORE on preset 5 requests the range 5 to 5.
            _connectionManager.getBulkPresetsCommand(storedPreset, storedPreset);
            // Posts at once and also sets the flag, so a second update follows when the refetched
            // block arrives and the map is full.
            NotificationCentre.instance().postNotification(UnitiLibNotification.DID_UPDATE_PRESETS, this, null);
            _updateDelegateRequired = true;
        }
    }

    private void movedPreset(NotificationCentre.Notification notification) {
        updateDelegate();
    }

    private void updateDelegate() {
        NotificationCentre.instance().postNotification(UnitiLibNotification.DID_UPDATE_PRESETS, this, null);
    }

    /**
     * Sends the move to the device, then reshuffles the local map to match without waiting for a
     * refetch. Presets missing from the map, or an unchanged number, leave everything untouched.
     */
    public void movePreset(int fromPresetNum, int toPresetNum) {
        if (fromPresetNum == toPresetNum) {
            return;
        }

        UnitiPreset toPreset = _presetList.get(toPresetNum);
        UnitiPreset fromPreset = _presetList.get(fromPresetNum);

        if (toPreset == null || fromPreset == null) {
            // Something weird happened
            return;
        }

        int toNumber = toPreset.getNumber();
        int fromNumber = fromPreset.getNumber();

        // Gaps only count on the classic, non-Muso platform. On Muso, the shuffles run to the end
        // of the map.
        boolean classicUnitiApp = !_connectionManager.isMusoPlatform();

        // find first blank preset after the from
        boolean reached_end_of_used_presets = false;

        // When moving towards a higher number, it scans from to-1 down to from+1 for an unused or
        // missing slot. If it finds one, the destination moves up one. For example, from 2 to 5
        // with slot 4 unused sends the move as 2 to 6.
        if(classicUnitiApp) {
            if (toNumber > fromNumber) {
                int blank_preset = toNumber - 1;
                while (blank_preset > fromNumber) {
                    UnitiPreset prst = _presetList.get(blank_preset--);
                    if (prst == null || !prst.isUsed()) {
                        toNumber += 1; break;
                    }
                }
            }
        }

        _connectionManager.movePreset(fromNumber, toNumber);

        // shuffle the presets like hardaware not just move one
        UnitiPreset lastThingMovedPreset = _presetList.get(fromNumber);
        UnitiPreset emptyPreset = new UnitiPreset();
        emptyPreset.setIsUsed(false);

        UnitiPreset movedjustup = emptyPreset;
        UnitiPreset  moveup = emptyPreset;
        int from = fromNumber;
        // Shifts each preset after fromNumber one number lower, renumbering it. On classic it
        // stops at the first unused or missing follower and writes the empty placeholder at that
        // position.
        while (from <= _presetList.size()) {
            moveup = _presetList.get(from + 1);
            if (moveup != null && (!classicUnitiApp || moveup.isUsed())) {
                movedjustup = moveup;
            } else {
                movedjustup = emptyPreset;
                reached_end_of_used_presets = classicUnitiApp;
            }
            movedjustup.setNumber(from);
            _presetList.put(from, movedjustup);
            if(reached_end_of_used_presets) {
                break;
            }
            ++from;
        }


        UnitiPreset movedJustDown = lastThingMovedPreset;
        UnitiPreset movedown = lastThingMovedPreset;
        reached_end_of_used_presets = false;
        // Inserts the moved preset at toNumber and carries each displaced preset to the next
        // higher number. On classic it stops once the displaced preset is unused or missing, and
        // that preset is dropped.
        while (toNumber <= _presetList.size()) {
            if(movedJustDown != null) {
                movedJustDown.setNumber(toNumber);
            }
            movedown = _presetList.get(toNumber);
            reached_end_of_used_presets = (movedown == null || !movedown.isUsed()) && classicUnitiApp;
            _presetList.put(toNumber, movedJustDown);
            if(reached_end_of_used_presets) {
                break;
            }
            ++toNumber;
            movedJustDown = movedown;
        }

        _updateDelegateRequired = true;
    }

    /**
     * Marks the cached preset unused straight away, so readers see the slot as free before the
     * refetched block arrives.
     */
    public void deletePreset(int number) {
        UnitiPreset preset = getPreset(number);
        if (preset != null) {
            preset.setIsUsed(false);
        }

        _connectionManager.clearPresetCommand(number);
        _connectionManager.getBulkPresetsCommand(number, number);
        _updateDelegateRequired = true;
    }

    public void storeNowPlayingAsPreset(int presetNumber, String name) {
        // Names longer than 20 characters are cut to 20, e.g. a 25-character name keeps its first
        // 20. The device receives the name wrapped in double quotes.
        if (name.length() > 20) {
            name = name.substring(0, 20);
        }

        _connectionManager.setPresetCommand(presetNumber, String.format("\"%s\"", name));
        // Refetches just the written slot. DID_UPDATE_PRESETS waits for that block through the
        // flag.
        _connectionManager.getBulkPresetsCommand(presetNumber, presetNumber);
        _connectionManager.getTuningStatsCommand();
        _updateDelegateRequired = true;
    }

    /**
     * Unlike storeNowPlayingAsPreset, the name is not cut to 20 characters here. DID_RENAME_PRESET
     * is posted at once, before the device replies.
     */
    public void renamePreset(int number, String name) {
        _connectionManager.renamePresetCommand(number, String.format("\"%s\"", name));
        _connectionManager.getBulkPresetsCommand(number, number);
        NotificationCentre.instance().postNotification(UnitiLibNotification.DID_RENAME_PRESET, this, null);
        _updateDelegateRequired = true;
    }

    /**
     * Runs only when no load is in progress and the manager reports CONNECTED. Resetting to the
     * sentinel makes gotPreset allocate a new map.
     */
    public void reloadPresets() {
        if (!_loading &&
                _connectionManager.getConnectionState() == UnitiConnectionManagerDelegate.ConnectionState.CONNECTED) {
            _numberOfPresets = 0;
            _presetList = EMPTY_LIST;
            setLoading(true);
            _connectionManager.getPresetCountCommand();
        }
    }

    /**
     * Returns null for numbers above the map size, for example 41 when 40 entries are held. It
     * returns an empty string for a missing slot or one of type NONE.
     */
    public String getPresetName(int number) {
        checkIfLoaded();

        if (number > _presetList.size()) {
            return null;
        }

        String presetName = null;
        UnitiPreset preset = _presetList.get(number);
        if (preset != null && !"NONE".equals(preset.getType())) {
            presetName = preset.getName();
        } else {
            presetName = "";
        }

        return presetName;
    }

    /**
     * Returns null for a slot whose block has not arrived yet. The first call before any count
     * also starts a load.
     */
    public UnitiPreset getPreset(int number) {
        checkIfLoaded();

        return _presetList.get(number);
    }

    /**
     * The index is 1-based over used presets in key order. For example, with used keys 2, 5 and 7,
     * index 2 gives preset 5. It returns null when fewer presets are used or the index is below 1.
     */
    public UnitiPreset getUsedPreset(int index) {
        checkIfLoaded();

        UnitiPreset preset = null;
        int i = 0;

        for (int key = 0; key < _presetList.size(); key++) {
            preset = _presetList.valueAt(key);
            if (preset != null && preset.isUsed() && ++i == index) {
                break;
            }
            preset = null;
        }

        return preset;
    }

    /**
     * Counts the entries received so far, which can be below _numberOfPresets during a load.
     */
    public int getTotalPresetCount() {
        checkIfLoaded();

        return _presetList.size();
    }

    public int getUsedPresetCount() {
        checkIfLoaded();

        int count = 0;
        for (int key = 0; key < _presetList.size(); key++) {
            UnitiPreset preset = _presetList.valueAt(key);
            if (preset != null && preset.isUsed()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Scans keys 1 to size and returns the first present preset that is unused. Missing keys are
     * skipped, and 0 means none was found.
     */
    public int getNextFreePresetNumber() {
        checkIfLoaded();

        int number = 0;
        for (int key = 1; key <= _presetList.size(); key++) {
            UnitiPreset preset = _presetList.get(key);
            if (preset != null && !preset.isUsed()) {
                number = preset.getNumber();
                break;
            }
        }

        return number;
    }


    /**
     * Does the reverse of getUsedPreset. For example, with used keys 2, 5 and 7, number 5 gives 2.
     * An unused or absent number yields the total used count, so number 6 gives 3. It does not
     * call checkIfLoaded.
     */
    public int getPositioninUsedListForPresetNumber(int number) {

        int index = 0;
        for (int key = 0; key < _presetList.size(); key++) {
            UnitiPreset preset = _presetList.valueAt(key);
            if (preset != null && preset.isUsed()) {
                index++;
                if (preset.getNumber() == number) {
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Only triggers a load before the first count is received. reloadPresets applies its own
     * connection and loading guards.
     */
    private void checkIfLoaded() {
        if (!_gotPresetCount) {
            reloadPresets();
            return;
        }
    }

    /**
     * Maps the four known device type codes to localized labels. Any other type string is returned
     * unchanged.
     */
    public String getPresetType(UnitiPreset preset) {
        String type = preset.getType();
        if ("INTERNET".equals(type)) {
            type = CommonLib.getContext().getString(R.string.ui_str_unitilib_presets_internet);
        } else if ("FM".equals(type)) {
            type = CommonLib.getContext().getString(R.string.ui_str_unitilib_presets_fm);
        } else if ("DAB".equals(type)) {
            type = CommonLib.getContext().getString(R.string.ui_str_unitilib_presets_dab);
        } else if ("NONE".equals(type)) {
            type = CommonLib.getContext().getString(R.string.ui_str_unitilib_presets_none);
        }

        return type;
    }

    /**
     * Acts only on a real change. Each disable request to UnitiBCRowCache and UnitiPlayQueueHelper
     * is therefore matched by exactly one enable request later.
     */
    public void setLoading(boolean loading) {
        if(loading != _loading) {
            if(loading) {
                UnitiBCRowCache.requestDisableCache();
                UnitiPlayQueueHelper.requestDisableLoad();
            }
            else {
                UnitiBCRowCache.requestEnableCache();
                UnitiPlayQueueHelper.requestEnableLoad();
            }
            _loading = loading;
        }
    }

}
