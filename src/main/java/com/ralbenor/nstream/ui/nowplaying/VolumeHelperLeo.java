package com.ralbenor.nstream.ui.nowplaying;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.LeoLevels;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.device.Leo;

import org.json.JSONObject;

/**
 * Volume of a Leo product, through its levels object: commands set the volume and mute there, and
 * the levels' change events alone feed back what the product reports (a command's reply, which can land after a
 * newer event, would show a state the product has already left).
 */
public class VolumeHelperLeo extends VolumeHelper {

    private final ProductId _productId;
    private final Leo _leo;

    private final LeoRootObject.OnSSEResult<LeoRootObject> _onLevelsChanged = new LeoRootObject.OnSSEResult<LeoRootObject>() {
        @Override
        public void result(LeoRootObject src, JSONObject patches, Throwable error) {
            if (error == null) {
                _levelsChanged();
            }
        }
    };

    public VolumeHelperLeo(ProductId productId, Leo leo) {
        _productId = productId;
        _leo = leo;
        LeoLevels levels = _levels();
        if (levels != null) {
            levels.addOnChangeListener(_onLevelsChanged);
            levels.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean complete, Throwable error) {
                    if (error == null) {
                        _levelsChanged();
                    }
                }
            });
        }
    }

    private LeoLevels _levels() {
        LeoProduct product = (_leo == null) ? null : _leo.getLeoProduct();
        return (product == null) ? null : product.LEVELS;
    }

    private void _levelsChanged() {
        LeoLevels levels = _levels();
        if (levels != null) {
            volumeReceived((int) levels.getVolume(), levels.isMute());
        }
    }

    @Override
    protected void volumeUp() {
        sendVolume(Math.min(_volume + 1, _maxVolume));
    }

    @Override
    protected void volumeDown() {
        sendVolume(Math.max(_volume - 1, 0));
    }

    @Override
    protected void sendVolume(final int volume) {
        LeoLevels levels = _levels();
        if (levels == null) {
            return;
        }
        levels.setVolume(volume, null);
    }

    @Override
    protected void sendMute(final boolean mute) {
        LeoLevels levels = _levels();
        if (levels == null) {
            return;
        }
        levels.setMute(mute, null);
    }

    /**
     * A Leo product's scale is fixed, so the maximum only limits the steps taken here.
     */
    @Override
    protected void sendMaxVolume(int maxVolume) {
        maxVolumeReceived(maxVolume);
    }

    @Override
    public void cleanUp() {
        LeoLevels levels = _levels();
        if (levels != null) {
            levels.removeOnChangeListener(_onLevelsChanged);
        }
        super.cleanUp();
    }
}
