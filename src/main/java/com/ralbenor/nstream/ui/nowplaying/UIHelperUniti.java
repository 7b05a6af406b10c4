package com.ralbenor.nstream.ui.nowplaying;

import java.util.Locale;

import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.nowplaying.AudioInput;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.uniti.UnitiBCInputHelper;
import com.ralbenor.uniti.UnitiCDInputExtHelper;
import com.ralbenor.uniti.UnitiConnectionManager;
import com.ralbenor.uniti.UnitiDABInputHelper;
import com.ralbenor.uniti.UnitiDigitalInputHelper;
import com.ralbenor.uniti.UnitiFMInputHelper;
import com.ralbenor.uniti.UnitiHDMIInputHelper;
import com.ralbenor.uniti.UnitiInputHelper;
import com.ralbenor.uniti.UnitiMRInputHelper;

/**
 * Base of the now-playing helpers of the older products, which are driven through the
 * UnitiConnectionManager of the connected product. createHelperWithInput picks the helper for the
 * input the product is on; an input with no helper of its own gets this one, which shows the
 * generic now-playing state.
 */
public class UIHelperUniti extends UIHelper {

    protected UIHelperUniti(ProductId productId, UIManager uiManager) {
        super(productId, uiManager);
    }

    protected UnitiConnectionManager getUCM() {
        return DeviceManager.getConnectionManager();
    }

    public static UIHelper createHelperWithInput(ProductId productId, AudioInput input, UIManager manager) {
        UnitiConnectionManager ucm = DeviceManager.getConnectionManager();
        UnitiInputHelper inputHelper = (ucm == null) ? null : ucm.getCurrentInputHelper();
        String inputName = (ucm == null || ucm.getCurrentInput() == null) ? "" : ucm.getCurrentInput().toUpperCase(Locale.ROOT);

        if (inputHelper instanceof UnitiMRInputHelper || input instanceof AudioInput.Multiroom) {
            return new UIHelperMultiroom(productId, manager);
        }
        if (inputHelper instanceof UnitiDABInputHelper || input instanceof AudioInput.Dab) {
            return new UIHelperDAB(productId, manager);
        }
        if (inputHelper instanceof UnitiFMInputHelper || input instanceof AudioInput.Fm) {
            return new UIHelperFM(productId, manager);
        }
        if (inputHelper instanceof UnitiHDMIInputHelper || input instanceof AudioInput.Hdmi) {
            return new UIHelperHDMI(productId, manager);
        }
        // The CD helper is a kind of digital input helper, so it is tested first.
        if (inputHelper instanceof UnitiCDInputExtHelper || input instanceof AudioInput.Cd) {
            return new UIHelperCDExt(productId, manager);
        }
        if (inputHelper instanceof UnitiDigitalInputHelper || input instanceof AudioInput.Digital) {
            return new UIHelperDigital(productId, manager);
        }
        if (inputHelper instanceof UnitiBCInputHelper) {
            if (input instanceof AudioInput.IRadio || inputName.equals("IRADIO")) {
                return new UIHelperIRadio(productId, manager);
            }
            if (input instanceof AudioInput.Usb || input instanceof AudioInput.Ipod || inputName.equals("USB") || inputName.equals("IPOD")) {
                return new UIHelperUSB(productId, manager);
            }
            if (inputName.equals("TIDAL")) {
                return new UIHelperTidal(productId, manager);
            }
            if (input instanceof AudioInput.UPnP || input instanceof AudioInput.Playqueue || inputName.equals("UPNP")) {
                return new UIHelperUPnP(productId, manager);
            }
            return new UIHelperBC(productId, manager);
        }
        return new UIHelperUniti(productId, manager);
    }
}
