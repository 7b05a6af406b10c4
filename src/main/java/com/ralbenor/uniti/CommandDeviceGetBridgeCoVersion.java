package com.ralbenor.uniti;

/**
 * Asks the product for its BridgeCo app, cne and bsl versions; the reply is posted as
 * BC_GETBRIDGECOAPPVERSIONS.
 */
class CommandDeviceGetBridgeCoVersion extends UnitiBCCommandWithReply {

    CommandDeviceGetBridgeCoVersion(UnitiConnectionManagerService manager) {
        super(manager);
        _command = "GetBridgeCoAppVersions";
    }
}
