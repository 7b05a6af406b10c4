/*
 * Shows a single full-width cell holding TIDAL description link text, using a fixed list state
 * with huge rows instead of the dynamic one. Row clicks are turned off; the label reports link
 * clicks back here through its delegate. An artist or album link opens a matching data source
 * titled with its name. setLinkText swaps the text and schedules a refresh.
 */
package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.R;
import com.ralbenor.roviosui.NHLinkLabel;
import com.ralbenor.tidal.TDLAlbum;
import com.ralbenor.tidal.TDLArtist;
import com.ralbenor.tidal.TDLModel;

public class DataSourceDescription extends DataSourceBrowse implements NHLinkLabel.Delegate {

	/**
	 * One static state shared by every instance; overrideBrowseViewState returns it, so this
	 * source always shows as a LIST at HUGE size.
	 */
	private static final BrowseViewState g_descriptionBrowseViewState;
	static {
		g_descriptionBrowseViewState = new BrowseViewState();
		g_descriptionBrowseViewState.viewType = BrowseViewType.LIST;
		g_descriptionBrowseViewState.listSize = BrowseViewSize.HUGE;
	}

	private TidalLinkText _linkText;

	public DataSourceDescription(ProductId productId) {
		super(productId);
		DebugCloud.traceBrowser("DataSourceDescription", null);
	}
	
	@Override public void setCollectionView(AbsListView lv) {
		super.setCollectionView(lv);
		// disable onItemClick for results list
		if(lv != null) {
			// Clearing the item listener means a tap on the row is not a selection; link taps
			// reach this class only through the label delegate.
			lv.setOnItemClickListener(null);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		ViewHolder vh = null;
		// The recycled view's holder is reused only if its tag is a ViewHolder. A freshly inflated
		// view, or one with any other tag, gets a new holder built on its label1.
		if(result != null) {
			Object tag = result.getTag();
			if(tag instanceof ViewHolder) {
				vh = (ViewHolder)tag;
			}
		} else {
			result = _inflater.inflate(R.layout.ui_browse__tidal_description_cell, parent, false);
		}

		if(vh == null) {
			vh = ViewHolder.newLO(result.findViewById(R.id.label1), null);
		}

		((TidalLinkLabel)vh.label1).setDelegate(this);
		((TidalLinkLabel)vh.label1).setLinkText(this._linkText);

		return result;
	}

	public void setLinkText(TidalLinkText linkText) {
		_linkText = linkText;
		postNotifyDataSetChanged();
	}

	@Override protected BrowseViewState overrideBrowseViewState() { return g_descriptionBrowseViewState; }

	@Override public boolean itemsizeForBrowseType(BrowseViewState browseViewState) {
		boolean result = false;
		if(_collectionView != null) {
			int oldCellWidth = _cellWidth;
			int oldCellHeight = _cellHeight;
			// The cell fills the width and grows to the text's height. The method returns true on
			// the first call or when either value changes.
			_cellWidth = AbsListView.LayoutParams.MATCH_PARENT;
			_cellHeight = AbsListView.LayoutParams.WRAP_CONTENT;
			result = (oldCellWidth != _cellWidth) || (oldCellHeight != _cellHeight);
		}
		return result;
	}

	/**
	 * Always one row, whether or not link text has been set yet.
	 */
	public int getCount() { return 1; }

	@Override public boolean allowDynamicListBrowseState() { return false; }

	public void linkLabelClickedLink(NHLinkLabel sender, Object link) {
		// Links that are not TidalLinkElement, and models that are neither artist nor album, leave
		// dataSource null and do nothing.
		if(link instanceof TidalLinkText.TidalLinkElement) {
			TidalLinkText.TidalLinkElement linkElement = (TidalLinkText.TidalLinkElement)link;
			TDLModel tidalModel = linkElement.tidalModel;
			DataSourceTidalBase dataSource = null;
			String title = null;
			if(tidalModel instanceof TDLArtist) {
				TDLArtist artist = (TDLArtist)tidalModel;
				dataSource = new DataSourceTidalArtist(getProductId(), artist);
				title = artist.getName();
			} else if(tidalModel instanceof TDLAlbum) {
				TDLAlbum album = (TDLAlbum)tidalModel;
				dataSource = new DataSourceTidalAlbum(getProductId(), album, null);
				title = album.getTitle();
			}
			if(dataSource != null) {
				// The new source opens titled with the artist's name or the album's title.
				navigateToNewDataSource(dataSource, title);
			}
		}
	}

}
