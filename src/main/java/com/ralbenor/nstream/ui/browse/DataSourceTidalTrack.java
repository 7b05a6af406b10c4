/*
 * Wraps one TIDAL track as a browse data source whose context menu and option handling are
 * delegated to TidalContextMenuUtilities for that track.
 */
package com.ralbenor.nstream.ui.browse;

import android.graphics.drawable.Drawable;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.nstream.ui.browse.contextmenucontent.TidalContextMenuUtilities;
import com.ralbenor.tidal.TDLTrack;

public class DataSourceTidalTrack extends DataSourceTidalBase {

    private TDLTrack _track;

	public DataSourceTidalTrack(ProductId productId, TDLTrack track, Drawable accountImage) {
		super(productId);
		this._track = track;
	}

	@Override
	public ContextMenuContent getContextMenuContent() {
		return TidalContextMenuUtilities.getTidalContextMenuContent(getProductId(), _track);
	}

	@Override
    public void onOptionSelected(String materialKey, String optionKey) {
		// Applying an option needs the track, a container and a live activity for navigation;
		// without any of them the selection is ignored.
		if (_track == null ||
			_browserViewContainer == null ||
			_browserViewContainer.getActivity() == null) {

			return;
		}

		TidalContextMenuUtilities.applyContextMenuOption(getProductId(), _track, optionKey,
	            _browserViewContainer.getNavigationController(), _browserViewContainer.getActivity(), null);
    }

	@Override
	public boolean hasContextMenu() {
		return true;
	}
}
