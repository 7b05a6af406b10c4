/*
 * Carries the BSL, app and CNE version strings from a BridgeCO versions reply. BCManager treats a
 * null in any of the three as an invalid version, and parses the app version to choose the
 * heartbeat and playlist settings.
 */
package com.ralbenor.uniti;

/**
 * @summary Holds the bridgeCO bsl, app and cne version strings
 */

class BCMessageGetBridgeCoAppVersions extends UnitiBCMessage {
    String _bslVersion;
    String _appVersion;
    String _cneVersion;

    public BCMessageGetBridgeCoAppVersions(String messageName, String content,
                                           int messageID, String bslVersion,
                                           String appVersion, String cneVersion) {
        super(messageName, content, messageID);
        this._bslVersion = bslVersion;
        this._appVersion = appVersion;
        this._cneVersion = cneVersion;
    }

    public String getBslVersion() {
        return _bslVersion;
    }

    public String getAppVersion() {
        return _appVersion;
    }

    public String getCneVersion() {
        return _cneVersion;
    }
}
