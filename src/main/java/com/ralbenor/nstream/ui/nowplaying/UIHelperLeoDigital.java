package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.nstream.device.Leo;

/**
 * Helper for digital inputs. Only the message area differs from the base helper.
 */
public class UIHelperLeoDigital extends UIHelperLeo {
    public UIHelperLeoDigital(ProductId productId, Leo leo, final UIManager manager) {
        super(productId, leo, manager);
    }

    @Override
    public String nowPlayingMessage() {
        DeviceInfo deviceInfo = getLeo().getLeoProduct().getDeviceInfo();
        // Show sample rate and bit depth in the message area for devices without digital sample rate conversion
        if (!deviceInfo.hasCapability(DeviceInfo.Capability.DigitalSampleRateConversion))
            return _formatSampleRate(getNowPlayingObject().getSampleRate(), getNowPlayingObject().getBitDepth());
        // Devices with DigitalSampleRateConversion get an empty message.
        return "";
    }

    @Override
    public String nowPlayingSubtitle3() {
        // Repeats the message, so this line is empty on devices with sample rate conversion.
        return nowPlayingMessage();
    }
}
