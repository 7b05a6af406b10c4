/*
 * Builds a sectioned Tidal browse list, either from a category or from a search term, where each
 * section is a DataSourceTidalCollection of playlists, albums, artists or tracks handed to the
 * superclass through setDataSources. _sectionIcons runs parallel to that section array, so
 * getHeaderView can look up a section's icon by the same index. Each header gets a more button.
 * Pressing it either opens featured New/Recommended/Top (or Exclusive) pages, toggles which
 * section is expanded, or navigates into the section's own data source.
 */
package com.ralbenor.nstream.ui.browse;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.tidal.TDLAlbum;
import com.ralbenor.tidal.TDLArtist;
import com.ralbenor.tidal.TDLCategory;
import com.ralbenor.tidal.TDLCollection;
import com.ralbenor.tidal.TDLPlaylist;
import com.ralbenor.tidal.TDLTrack;

public class DataSourceTidalCategory extends DataSourceTidalMultiCollection
{
	private static final String TAG = "DataSourceTidalCategory";
	
	/**
	 * Only the sections that the chosen init path creates are set here, so in the category path a
	 * type the category lacks leaves its field null.
	 */
	protected DataSourceTidalCollection<TDLAlbum> _albumsDataSource;
	protected DataSourceTidalCollection<TDLArtist> _artistsDataSource;
	protected DataSourceTidalCollection<TDLPlaylist> _playlistsDataSource;
	protected DataSourceTidalCollection<TDLTrack> _tracksDataSource;
	
	/**
	 * Stays null when built from a search term, so the more button then never takes the featured
	 * branch.
	 */
	protected TDLCategory _category;
	
	/**
	 * Holds one drawable id per section, in the same order as the data sources passed to
	 * setDataSources.
	 */
	private int[] _sectionIcons;

	public DataSourceTidalCategory(ProductId productId, TDLCategory category)
	{
		super(productId);
		
		_commonInitWithCategory(category);
	}
	
	public DataSourceTidalCategory(ProductId productId, String searchTerm)
	{
		super(productId);
		
		_commonInitWithSearch(searchTerm);
	}

	private void _commonInitWithCategory(TDLCategory category)
	{
		Resources res = NStreamApplication.getResourceContext().getResources();
		
		// A value of -1 means no section is expanded, as the getSectionExpanded() > -1 check later
		// relies on.
		setSectionExpanded(-1);
		
		_title = category.getName();
		_category = category;
		
		// The sections are counted first so both arrays are sized exactly, then filled in a fixed
		// order: playlists, albums, artists, tracks. For example, a category with only albums and
		// tracks gets albums at index 0 and tracks at index 1.
		int sections = 0;

		if (category.hasPlaylists())
		{
			sections++;
		}

		if (category.hasAlbums())
		{
			sections++;
		}
		
		if (category.hasArtists())
		{
			sections++;
		}
		
		if (category.hasTracks())
		{
			sections++;
		}
		
		_sectionIcons = new int[sections];
		
		DataSourceTidalCollection[] dataSources = new DataSourceTidalCollection[sections];
		
		int i = 0;
		
		if (category.hasPlaylists())
		{
			TDLCollection<TDLPlaylist> playlists = category.playlists(null);
			_playlistsDataSource = new DataSourceTidalCollection<>(getProductId(), playlists);
			// Read-ahead starts off for every section and is switched on only for a lone section
			// or for a section the user expands.
			_playlistsDataSource.setAllowReadAhead(false);
			_playlistsDataSource.setTitle(res.getString(R.string.ui_str_nstream_tidal_playlists_title));
			
			dataSources[i] = _playlistsDataSource;
			
			_sectionIcons[i] = R.drawable.ui_browse__tidal_section_playlist_icon;
			
			i++;
		}

		if (category.hasAlbums())
		{
			TDLCollection<TDLAlbum> albums = category.albums(null);
			_albumsDataSource = new DataSourceTidalCollection<>(getProductId(), albums);
			_albumsDataSource.setAllowReadAhead(false);
			_albumsDataSource.setTitle(res.getString(R.string.ui_str_nstream_tidal_albums_title));
			
			dataSources[i] = _albumsDataSource;
			
			_sectionIcons[i] = R.drawable.ui_browse__tidal_section_album_icon;
			
			i++;
		}

		if (category.hasArtists())
		{
			TDLCollection<TDLArtist> artists = category.artists(null);
			_artistsDataSource = new DataSourceTidalCollection<>(getProductId(), artists);
			_artistsDataSource.setAllowReadAhead(false);
			_artistsDataSource.setTitle(res.getString(R.string.ui_str_nstream_tidal_artists_title));
			
			dataSources[i] = _artistsDataSource;
			
			_sectionIcons[i] = R.drawable.ui_browse__tidal_section_artist_icon;
			
			i++;
		}

		if (category.hasTracks())
		{
			TDLCollection<TDLTrack> tracks = category.tracks(null);
			_tracksDataSource = new DataSourceTidalCollection<>(getProductId(), tracks);
			_tracksDataSource.setAllowReadAhead(false);
			_tracksDataSource.setTitle(res.getString(R.string.ui_str_nstream_tidal_tracks_title));
			
			dataSources[i] = _tracksDataSource;
			
			_sectionIcons[i] = R.drawable.ui_browse__tidal_section_track_icon;
			
			i++;
		}

		setDataSources(dataSources);
		
		// With two or more sections, each is capped at 8 items. The array always has four entries,
		// whatever the section count. With zero sections neither branch runs, so nothing is
		// expanded and the list is empty.
		if (sections > 1)
		{
			setMaxItemsToShowInSection(new int[] { 8, 8, 8, 8 });
		}
		else if (sections > 0)
		{
			// A single section is shown expanded, with its header and read-ahead enabled.
			dataSources[0].setAlwaysShowSectionHeader(true);
			dataSources[0].setAllowReadAhead(true);

			setSectionExpanded(0);
		}
	}
	
	private void _commonInitWithSearch(String searchTerm)
	{
		Resources res = NStreamApplication.getResourceContext().getResources();
		
		DebugCloud.traceBrowser(TAG, null);
		
		setSectionExpanded(-1);
		
		_title = searchTerm;
		
		// The icon order here (artist, track, album, playlist) differs from the category path and
		// must match the dataSources indices filled below.
		_sectionIcons = new int[] { R.drawable.ui_browse__tidal_section_artist_icon, R.drawable.ui_browse__tidal_section_track_icon, R.drawable.ui_browse__tidal_section_album_icon, R.drawable.ui_browse__tidal_section_playlist_icon };

		// A search always yields all four sections, even ones that may come back empty.
		DataSourceTidalCollection[] dataSources = new DataSourceTidalCollection[4];

		TDLCollection<TDLArtist> artists = TDLArtist.searchQuery(searchTerm, null);
		_artistsDataSource = new DataSourceTidalCollection<>(getProductId(), artists);
		_artistsDataSource.setAllowReadAhead(false);
		_artistsDataSource.setTitle(res.getString(R.string.ui_str_nstream_tidal_artists_title));
		dataSources[0] = _artistsDataSource;
		
		TDLCollection<TDLTrack> tracks = TDLTrack.searchQuery(searchTerm, null);
		_tracksDataSource = new DataSourceTidalCollection<>(getProductId(), tracks);
		_tracksDataSource.setAllowReadAhead(false);
		_tracksDataSource.setTitle(res.getString(R.string.ui_str_nstream_tidal_tracks_title));
		dataSources[1] = _tracksDataSource;
		
		TDLCollection<TDLAlbum> albums = TDLAlbum.searchQuery(searchTerm, null);
		_albumsDataSource = new DataSourceTidalCollection<>(getProductId(), albums);
		_albumsDataSource.setAllowReadAhead(false);
		_albumsDataSource.setTitle(res.getString(R.string.ui_str_nstream_tidal_albums_title));
		dataSources[2] = _albumsDataSource;
		
		TDLCollection<TDLPlaylist> playlists = TDLPlaylist.searchQuery(searchTerm, null);
		_playlistsDataSource = new DataSourceTidalCollection<>(getProductId(), playlists);
		_playlistsDataSource.setAllowReadAhead(false);
		_playlistsDataSource.setTitle(res.getString(R.string.ui_str_nstream_tidal_playlists_title));
		dataSources[3] = _playlistsDataSource;
		
		// Search results are capped at 3 items per section as a preview. The more button then
		// expands or opens the full section.
		setMaxItemsToShowInSection(new int[] { 3, 3, 3, 3 });

		setDataSources(dataSources);
	}

	@Override
	public View getHeaderView(final int section, View convertView, ViewGroup parent)
	{
		TidalBrowserSectionHeaderViewHolder viewHolder;
		
		// The superclass creates or recycles the header view. It is decorated here only when its
		// tag is a TidalBrowserSectionHeaderViewHolder.
		View view = super.getHeaderView(section, convertView, parent);
		
		if (view != null)
		{
			Object obj = view.getTag();
			
			if (obj instanceof TidalBrowserSectionHeaderViewHolder)
			{
				viewHolder = (TidalBrowserSectionHeaderViewHolder)obj;
			}
			else
			{
				viewHolder = null;
			}
			
			if (viewHolder != null)
			{
				// A section index outside the icon array gets the shim drawable and no more-button
				// wiring.
				if (section >= 0 && section < _sectionIcons.length)
				{
					// The more button appears only when there is more than one section, because a
					// single section is already shown expanded.
					viewHolder.setShowMoreButton(getDataSources().length > 1);
					// A new listener is set on every call so that a recycled header view is
					// rebound to the section it now shows.
					viewHolder.setOnMoreButtonClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							_moreButtonPressedOnSection(section);
						}
					});
					
					ImageLoadGuard.setImageViewResource(viewHolder.icon, _sectionIcons[section]);
				}
				else
				{
					ImageLoadGuard.setImageViewResource(viewHolder.icon, R.drawable.shim);
				}
			}
		}
		
		return view;
	}

	private void _moreButtonPressedOnSection(int section)
	{
		// Featured categories page into sibling featured lists by item type. An artist section
		// matches none of the model-class checks below, so pagingDS stays null and the press does
		// nothing.
		if (_category != null && _category.getType() == TDLCategory.Type.Featured)
		{
			// The cast holds because both init paths pass only DataSourceTidalCollection instances
			// to setDataSources.
			DataSourceTidalCollection ds = (DataSourceTidalCollection)_cache.section(section);
			TDLCollection coll = ds.getCollection();
			Class modelClass = coll.getModelClass();
			
			DataSourceTidalPagingCollection pagingDS = null;
			
			Resources res = NStreamApplication.getResourceContext().getResources();
			
			if (modelClass == TDLAlbum.class)
			{
				// _category is featured.  New/Recommended/Top:
				
				TDLCollection<TDLAlbum> newAlbums = (new TDLCategory(TDLCategory.Type.FeaturedNew)).albums(null);
				TDLCollection<TDLAlbum> recAlbums = (new TDLCategory(TDLCategory.Type.FeaturedRecommended)).albums(null);
				TDLCollection<TDLAlbum> topAlbums = (new TDLCategory(TDLCategory.Type.FeaturedTop)).albums(null);
				
				DataSourceTidalCollection recommendedDataSource = new DataSourceTidalCollection<>(getProductId(), recAlbums);
				DataSourceTidalCollection topDataSource = new DataSourceTidalCollection<>(getProductId(), topAlbums);

				// The FeaturedNew collection is the paging source's own collection, and the other
				// two lists are added as extra pages.
				pagingDS = new DataSourceTidalPagingCollection<>(getProductId(), newAlbums);
				// The base collection is page one, so the three titles map to New, recommendedDataSource
				// and topDataSource in that order.
				pagingDS.setPagedDataSources(new DataSourceTidalCollection[] { recommendedDataSource, topDataSource });
				pagingDS.setTitles(new String[] {
					res.getString(R.string.ui_str_nstream_tidal_new_title),
					res.getString(R.string.ui_str_nstream_tidal_recommended_title),
					res.getString(R.string.ui_str_nstream_tidal_top_title)
				});
			}
			else if (modelClass == TDLTrack.class)
			{
				// _category is featured.  New/Recommended/Top:
				
				TDLCollection<TDLTrack> newTracks = (new TDLCategory(TDLCategory.Type.FeaturedNew)).tracks(null);
				TDLCollection<TDLTrack> recTracks = (new TDLCategory(TDLCategory.Type.FeaturedRecommended)).tracks(null);
				TDLCollection<TDLTrack> topTracks = (new TDLCategory(TDLCategory.Type.FeaturedTop)).tracks(null);
				
				DataSourceTidalCollection recommendedDataSource = new DataSourceTidalCollection<>(getProductId(), recTracks);
				DataSourceTidalCollection topDataSource = new DataSourceTidalCollection<>(getProductId(), topTracks);

				pagingDS = new DataSourceTidalPagingCollection<>(getProductId(), newTracks);
				pagingDS.setPagedDataSources(new DataSourceTidalCollection[] { recommendedDataSource, topDataSource });
				pagingDS.setTitles(new String[] {
				    res.getString(R.string.ui_str_nstream_tidal_new_title),
				    res.getString(R.string.ui_str_nstream_tidal_recommended_title),
				    res.getString(R.string.ui_str_nstream_tidal_top_title)
				  });
			}
			else if (modelClass == TDLPlaylist.class)
			{
				// _category is featured.  New/Recommended/Exclusive:
				
				TDLCollection<TDLPlaylist> newPlaylists = (new TDLCategory(TDLCategory.Type.FeaturedNew)).playlists(null);
				TDLCollection<TDLPlaylist> recPlaylists = (new TDLCategory(TDLCategory.Type.FeaturedRecommended)).playlists(null);
				// Playlists use FeaturedExclusive where albums and tracks use FeaturedTop.
				TDLCollection<TDLPlaylist> exclusivePlaylists = (new TDLCategory(TDLCategory.Type.FeaturedExclusive)).playlists(null);
				
				DataSourceTidalCollection recommendedDataSource = new DataSourceTidalCollection<>(getProductId(), recPlaylists);
				DataSourceTidalCollection exclusiveDataSource = new DataSourceTidalCollection<>(getProductId(), exclusivePlaylists);

				pagingDS = new DataSourceTidalPagingCollection<>(getProductId(), newPlaylists);
				pagingDS.setPagedDataSources(new DataSourceTidalCollection[] { recommendedDataSource, exclusiveDataSource });
				pagingDS.setTitles(new String[] {
				    res.getString(R.string.ui_str_nstream_tidal_new_title),
				    res.getString(R.string.ui_str_nstream_tidal_recommended_title),
				    res.getString(R.string.ui_str_nstream_tidal_exclusive_title)
				  });
			}
			
			if (pagingDS != null)
			{
				// The paging page keeps this source's title, either the category name or the
				// search term.
				navigateToNewDataSource(pagingDS, _title);
			}
		}
		else
		{
			if (getExpandableSections())
			{
				// If any section is already expanded, a press on any header collapses it rather
				// than switching to the pressed section.
				if (getSectionExpanded() > -1)
				{
					setSectionExpanded(-1);
				}
				else
				{
					setSectionExpanded(section);
					
					DataSourceTidalCollection ds = (DataSourceTidalCollection)_cache.section(section);
					// Read-ahead is enabled so the expanded section can load beyond its capped
					// preview.
					ds.setAllowReadAhead(true);
				}
				
				// Posting the notification lets the list redraw with the new expansion state.
				this.postNotifyDataSetChanged();
			}
			else
			{
				// Without expandable sections, the pressed section opens as its own page under its
				// section title.
				DataSourceTidalCollection ds = (DataSourceTidalCollection)_cache.section(section);
				navigateToNewDataSource(ds, ds.getTitle());
			}
		}
	}
}
