package com.ralbenor.nstream.ui.browse;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.Leo;

/**
 * The Leo's library menu as the root of its browser. The browse type it was opened for is kept
 * until the page is shown, then that category is opened over it.
 */
public class DataSourceLeoRoot extends DataSourceLeoMore {

    private Device.BrowserType _browseType;
    private boolean _browseTypeShown;

    public DataSourceLeoRoot(ProductId productId, Leo leo) {
        super(productId, leo);
    }

    @Override
    public void setBrowseType(Device.BrowserType type) {
        _browseType = type;
        _browseTypeShown = false;
        _showBrowseType();
    }

    @Override
    public void setBrowserViewContainer(BrowserViewContainer browserViewContainer) {
        super.setBrowserViewContainer(browserViewContainer);
        _showBrowseType();
    }

    /**
     * Opens the recorded category once, as soon as there is a navigation stack to push it on.
     */
    private void _showBrowseType() {
        if (_browseType != null && !_browseTypeShown && _browserViewContainer != null
                && _browserViewContainer.getNavigationController() != null) {
            _browseTypeShown = true;
            super.setBrowseType(_browseType);
        }
    }
}
