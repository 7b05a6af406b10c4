package com.ralbenor.uniti;

/**
 * The AirPlay input: the phone or computer streaming decides what plays, so the product only
 * passes play/pause on.
 */
public class UnitiAirplayInputHelper extends UnitiInputHelper {
    private final UnitiConnectionManager _connectionManager;

    public UnitiAirplayInputHelper(UnitiConnectionManager connectionManager) {
        super();
        _connectionManager = connectionManager;
    }

    public void PlayButtonPressed() {
        _connectionManager.playerPauseToggle();
    }
}
