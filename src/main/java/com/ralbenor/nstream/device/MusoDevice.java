/*
 * Device subclass for Mu-so products that reuses UnitiDevice construction and overrides only the
 * OAuth support hook.
 */
package com.ralbenor.nstream.device;

import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.provisioning.StillActive;
import com.ralbenor.types.IpAddress;

/**
 * Represents single Muso device instance
 */

public class MusoDevice extends UnitiDevice {

    private static final String TAG = "Mu-so Device";
    public static final String DEVICE_TYPE = "Mu-so";

    public MusoDevice(ProductId id, String friendlyName, String serialNumber, ProductType productType, IpAddress ipAddress, StillActive stillActive) {
        super(id, friendlyName, serialNumber, productType, ipAddress, stillActive);
    }

    /**
     * Passes the flag unchanged to the connection manager's TIDAL OAuth setting.
     */
    @Override
    public void testFirmwareSupportsOAuth(boolean tidalMuseDeviceSupportsSoundcloud) {
        getConnectionManager().setTidalOAuthSupported(tidalMuseDeviceSupportsSoundcloud);
    }
}
