package com.ralbenor.leo;

import com.ralbenor.leo.model._LeoInputBluetooth;

import org.json.JSONException;
import org.json.JSONObject;

public class LeoInputBluetooth extends _LeoInputBluetooth {

    public LeoInputBluetooth(JSONObject json, boolean halfling) throws JSONException {
        super(json, halfling);
    }

    public LeoInputBluetooth(JSONObject json) throws JSONException {
        super(json);
    }

    public LeoInputBluetooth(String ussi, String name, LeoProduct product) {
        super(ussi, name, product);
    }

    public LeoInputBluetooth(LeoProduct product) {
        this("inputs/bluetooth", "Bluetooth", product);
    }

    /** The Bluetooth module fitted: external is 0, built-in is 1. */
    public enum ModuleType { ExternalModule, InternalModule }

    /** btConnectState codes 0 to 5. */
    public enum ConnectionState { Busy, Idle, PairingMode, Connecting, Connected, Streaming }

    public ModuleType moduleType() {
        return getModuleType() == 1 ? ModuleType.InternalModule : ModuleType.ExternalModule;
    }

    public ConnectionState getConnectionState() {
        short state = getBtConnectState();
        return state >= 0 && state < ConnectionState.values().length ? ConnectionState.values()[state] : ConnectionState.Idle;
    }

    public boolean isInPairMode() {
        return getConnectionState() == ConnectionState.PairingMode;
    }

    /** A device can be forgotten once there is a list of paired devices. */
    public boolean canForget() {
        return getBtList() != null && !getBtList().isEmpty();
    }

    public void setOpen(boolean open, OnResult<Boolean> handler) {
        getProductItem().putPath(getFetchPath() + "?open=" + (open ? 1 : 0), ResultHandler.ifNonNull(handler));
    }

    public void pair(OnResult<Boolean> handler) {
        _command("pair", handler);
    }

    public void stopPair(OnResult<Boolean> handler) {
        _command("pair&action=stop", handler);
    }

    public void drop(OnResult<Boolean> handler) {
        _command("drop", handler);
    }

    public void forget(OnResult<Boolean> handler) {
        _command("forget", handler);
    }

    private void _command(String cmd, OnResult<Boolean> handler) {
        getProductItem().getPath(getFetchPath() + "?cmd=" + cmd, ResultHandler.ifNonNull(handler));
    }
}
