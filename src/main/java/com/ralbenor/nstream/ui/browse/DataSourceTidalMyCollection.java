/*
 * Builds the TIDAL "My Collection" browser: this source holds the playlists, and three child
 * sources hold favourite albums, tracks and artists, shown as paged tabs. reloadData reads the
 * cached user and favourite lists, merges and filters playlists, sorts every list with its own
 * SortData, and pushes the results into the sources. It then saves the filter and sort choices to
 * shared preferences. Reloads are triggered by construction, a completed favourites refresh,
 * collection or rename notifications, a sort change from the filter menu, and an unfavourite
 * action. Sort and filter state is restored from preferences at start-up.
 */
package com.ralbenor.nstream.ui.browse;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.AppPrefs;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.tidal.TDLAlbum;
import com.ralbenor.tidal.TDLArtist;
import com.ralbenor.tidal.TDLCollection;
import com.ralbenor.tidal.TDLModel;
import com.ralbenor.tidal.TDLPlaylist;
import com.ralbenor.tidal.TDLTrack;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own SortData.Reloadable, so sortForKey(key, this) comes back into reloadData, and as
 * a receiver for playlist notifications.
 */
public class DataSourceTidalMyCollection extends DataSourceTidalPagingCollection<TDLPlaylist>
												  implements com.ralbenor.nstream.ui.SortData.Reloadable<TDLModel>, NotificationCentre.NotificationReceiver {

	private static final String TAG = "DataSourceTidalMyCollection";

	/**
	 * Material keys that tell onOptionSelected which tab's sort menu produced a choice;
	 * getFilterMenuContent sets them.
	 */
	private static final String TIDAL_MY_MUSIC_PLAYLIST = "TIDAL_MY_MUSIC_PLAYLIST";
	private static final String TIDAL_MY_MUSIC_ARTIST = "TIDAL_MY_MUSIC_ARTIST";
	private static final String TIDAL_MY_MUSIC_ALBUM = "TIDAL_MY_MUSIC_ALBUM";
	private static final String TIDAL_MY_MUSIC_TRACK = "TIDAL_MY_MUSIC_TRACK";

    private static final String CONTEXT_MENU_SORT_TITLE = "CONTEXT_MENU_FILTER_FAVOURITED";
	private static final String CONTEXT_MENU_SORT_DATE_ADDED = "CONTEXT_MENU_SORT_DATE_ADDED";
	private static final String CONTEXT_MENU_SORT_ARTIST_NAME = "CONTEXT_MENU_SORT_ARTIST_NAME";
	private static final String CONTEXT_MENU_SORT_RELEASE_DATE = "CONTEXT_MENU_SORT_RELEASE_DATE";

	/**
	 * 1 keeps only user playlists, 2 keeps only favourited ones, and any other value applies no
	 * filter.
	 */
	private int _playlistFilterSelected;
	private SortData<TDLPlaylist> _playlistSortData;
	private SortData<TDLAlbum> _albumSortData;
	private SortData<TDLArtist> _artistSortData;
	private SortData<TDLTrack> _trackSortData;
	private CollectionUtils.Predicate<TDLPlaylist> _playlistPredicate;
	/**
	 * Number of merged playlists before the filter runs, reported by getUnfilteredCount.
	 */
	private int _unfilteredCount;

	private DataSourceTidalCollection<TDLArtist> _artistsDataSource;
	private DataSourceTidalCollection<TDLTrack> _tracksDataSource;
	private DataSourceTidalCollection<TDLAlbum> _albumsDataSource;

	public DataSourceTidalMyCollection(ProductId productId) {
		super(productId, TDLPlaylist.data.favorites());
		_commonInit();
	}

	/**
	 * Order matters: the child sources and all four SortData objects must exist before
	 * setPlaylistFilterSelected or reloadData run, because reloadData fills the sources and reads
	 * every comparator.
	 */
	private void _commonInit() {

		Context context = NStreamApplication.getResourceContext();
		SharedPreferences prefs = AppPrefs.getPreferences();

    	DebugCloud.traceBrowser(TAG, null);
		setTitle(context.getString(R.string.ui_str_nstream_tidal_mycollection_title));

		_artistsDataSource = new DataSourceTidalCollection<TDLArtist>(getProductId(), TDLArtist.data.favorites());
		_albumsDataSource = new DataSourceTidalCollection<TDLAlbum>(getProductId(), TDLAlbum.data.favorites());

		_tracksDataSource = new DataSourceTidalCollection<TDLTrack>(getProductId(), TDLTrack.data.favorites());

		// Only three paged sources are passed, but setTitles gets four titles, with playlists
		// first; getFilterMenuContent indexes these titles by page.
		setPagedDataSources(new DataSourceBrowse[] {
		        _albumsDataSource,
                _tracksDataSource,
				_artistsDataSource
		});

		setTitles(new String[] {
				context.getString(R.string.ui_str_nstream_tidal_playlists_title),
				context.getString(R.string.ui_str_nstream_tidal_albums_title),
                context.getString(R.string.ui_str_nstream_tidal_tracks_title),
				context.getString(R.string.ui_str_nstream_tidal_artists_title)
		});

		NotificationCentre.instance().registerReceiver(this, AppNotification.TIDAL_PLAYLISTS_RENAMED);
		NotificationCentre.instance().registerReceiver(this, AppNotification.TIDAL_MY_COLLECTION_UPDATED);

		// The saved filter is read here but applied only after the sort data below is built,
		// because applying it can call reloadData.
		int savedPlaylistFilter = prefs.getInt("tidalMyMusicPlaylistFilterSelected", 0);

		// Each SortData is restored from its encoded preference string, and the keys after it are
		// the sort keys it accepts. The same keys are used by onOptionSelected.
		_playlistSortData = new SortData<TDLPlaylist>(prefs.getString("tidalMyMusicPlaylistSortInfo", null),
		                                              "created",
		                                              "title");

		_artistSortData = new SortData<TDLArtist>(prefs.getString("tidalMyMusicArtistSortInfo", null),
		                                          "created",
		                                          "name");

		_albumSortData = new SortData<TDLAlbum>(prefs.getString("tidalMyMusicAlbumSortInfo", null),
		                                        "created",
		                                        "title",
		                                        "artist.name",
		                                        "releaseDate");

		_trackSortData = new SortData<TDLTrack>(prefs.getString("tidalMyMusicTrackSortInfo", null),
		                                        "created",
		                                        "title",
		                                        "artist.name",
		                                        "album.releaseDate");

		// The field starts at 0, so a saved value of 0 changes nothing and does not reload here; 1
		// or 2 installs a predicate and reloads.
		setPlaylistFilterSelected(savedPlaylistFilter);

		// Asks TidalAPI to refresh favourites asynchronously; the lists are rebuilt only when the
		// call reports no error and a true result.
		TidalAPI.instance().updateFavorites(new TidalAPI.CallCompletionHandler<Boolean>() {
			@Override
			public void onTidalAPICallComplete(Throwable error, Boolean result) {
				if (error == null) {
					if (result == true) {
						reloadData();
					}
				}
			}
		});

		// Fills the tabs at once from whatever is already cached, without waiting for the refresh
		// above.
		reloadData();
	}

	@Override
	public BrowserViewController createBrowserViewController(ProductId productId) {
		return PagingBrowserViewController.newInstance(productId);
	}

	// NotificationCentre.NotificationReceiver
    public void onReceive(NotificationCentre.Notification notification) {
        if (notification.getType() == AppNotification.TIDAL_PLAYLISTS_RENAMED ||
        		notification.getType() == AppNotification.TIDAL_MY_COLLECTION_UPDATED) {
        	playlistsChanged();
        }
    }

    // SortData.Reloadable
	public void reloadAfterSortDataChanged(com.ralbenor.nstream.ui.SortData<TDLModel> sortData) {
		reloadData();
	}

	/**
	 * Rebuilds all four collections from the model caches, then persists filter and sort state. It
	 * runs on every reload, not only when a setting changes.
	 */
	protected void reloadData() {
        List<TDLPlaylist> userPlaylists = TDLPlaylist.userPlaylists().getItems();
        List<TDLPlaylist> favouritePlaylists = TDLPlaylist.data.favorites().getItems();
        TDLPlaylist[] models = null;

        Collection<TDLPlaylist> playlists;

       	models = EMPTY_PLAYLISTS;

        // A null list means no data. If only one side is present it is used as is; if both are
        // missing, playlists stays null and the count becomes 0.
        if (userPlaylists == null) {
        	playlists = favouritePlaylists;
        } else if (favouritePlaylists == null) {
        	playlists = userPlaylists;
        } else {
            // Merges by model id. Favourites go in second, so a playlist present in both lists
            // keeps the favourite instance. Example: user [A, B] and favourites [B', C] give {A,
            // B', C}, so the count is 3. HashMap order is arbitrary, but the sort below fixes it.
            Map<Object, TDLPlaylist> combinedModelMap = new HashMap<Object, TDLPlaylist>(userPlaylists.size() + favouritePlaylists.size());

			for (TDLPlaylist playlist : userPlaylists) {
				combinedModelMap.put(playlist.getModelId(), playlist);
			}

			for (TDLPlaylist playlist : favouritePlaylists) {
				combinedModelMap.put(playlist.getModelId(), playlist);
			}

			playlists = combinedModelMap.values();
        }

        if (playlists == null) {
    		_unfilteredCount = 0;
        } else {
    		_unfilteredCount = playlists.size();
    		if (_playlistPredicate == null) {
    			// Passing the empty array makes toArray allocate a correctly sized typed array.
    			models = playlists.toArray(models);
    		} else {
    			models = _filteredListAsArray(playlists, models, _playlistPredicate);
    		}
    	}

		// Sorting an empty array is harmless, so the no-data path still installs an empty
		// collection.
		Arrays.sort(models, _playlistSortData.comparator);
		setCollection(new TDLCollection<TDLPlaylist>(models));

        List<TDLArtist> artists = TDLArtist.data.favorites().getItems();
		TDLArtist[] artistModels =  EMPTY_ARTISTS;
		if (artists != null) {
			artistModels = artists.toArray(artistModels);
		}
		Arrays.sort(artistModels, _artistSortData.comparator);
        _artistsDataSource.setCollection(new TDLCollection<TDLArtist>(artistModels));

        List<TDLAlbum> albums = TDLAlbum.data.favorites().getItems();
		TDLAlbum[] albumModels =  EMPTY_ALBUMS;
		if (albums != null) {
			albumModels = albums.toArray(albumModels);
		}
		Arrays.sort(albumModels, _albumSortData.comparator);
        _albumsDataSource.setCollection(new TDLCollection<TDLAlbum>(albumModels));

		List<TDLTrack> tracks = TDLTrack.data.favorites().getItems();
		TDLTrack[] trackModels =  EMPTY_TRACKS;
		if (tracks != null) {
			trackModels = tracks.toArray(trackModels);
		}
		Arrays.sort(trackModels, _trackSortData.comparator);
		_tracksDataSource.setCollection(new TDLCollection<TDLTrack>(trackModels));

		// commit writes synchronously; the keys here match those read in _commonInit.
		SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
		editor.putInt("tidalMyMusicPlaylistFilterSelected", _playlistFilterSelected);
		editor.putString("tidalMyMusicPlaylistSortInfo", _playlistSortData.encode());
		editor.putString("tidalMyMusicAlbumSortInfo", _albumSortData.encode());
		editor.putString("tidalMyMusicArtistSortInfo", _artistSortData.encode());
		editor.putString("tidalMyMusicTrackSortInfo", _trackSortData.encode());
		editor.commit();

		postNotifyDataSetChanged();
	}

	private void playlistsChanged() {
		reloadData();
		postNotifyDataSetChanged();
	}

	// BrowserDataSource

    private static final TDLArtist[]   EMPTY_ARTISTS =  new TDLArtist[] {};
    private static final TDLAlbum[]    EMPTY_ALBUMS =  new TDLAlbum[] {};
    private static final TDLTrack[]   EMPTY_TRACKS =  new TDLTrack[] {};
    private static final TDLPlaylist[] EMPTY_PLAYLISTS = new TDLPlaylist[] {};

    @Override
	public boolean hasFilterOptions() {
		return true;
	}

	@Override
	public ContextMenuContent getFilterMenuContent() {
		// Only a paging controller has a current page, so any other container gets no menu.
		if (_browserViewContainer instanceof PagingBrowserViewController) {
			ContextMenuContent  contextMenuContent = null;
			int page = ((PagingBrowserViewController)_browserViewContainer).getPage();
			Context context = NStreamApplication.getResourceContext();

			// The tab is identified by comparing its title with the localised strings. The result
			// stays null if no title matches.
			String title = getTitles()[page];
			if (title.equals(context.getString(R.string.ui_str_nstream_tidal_playlists_title))) {
				ContextMenuOptions options = new ContextMenuOptions();
				options.put(CONTEXT_MENU_SORT_DATE_ADDED, R.string.ui_str_nstream_tidal_filter_date_added, 0);
				options.put(CONTEXT_MENU_SORT_TITLE, R.string.ui_str_nstream_tidal_filter_title, 0);

				contextMenuContent = new ContextMenuContent(TIDAL_MY_MUSIC_PLAYLIST,
						"",
						R.drawable.ui_placeholder__browse_lists_tidal,
						title,
						options);
			} else if (title.equals(context.getString(R.string.ui_str_nstream_tidal_artists_title))) {
				ContextMenuOptions options = new ContextMenuOptions();
				options.put(CONTEXT_MENU_SORT_DATE_ADDED, R.string.ui_str_nstream_tidal_filter_date_added, 0);
				options.put(CONTEXT_MENU_SORT_TITLE, R.string.ui_str_nstream_tidal_filter_title, 0);

				contextMenuContent = new ContextMenuContent(TIDAL_MY_MUSIC_ARTIST,
						"",
						R.drawable.ic_artist,
						title,
						options);
			} else if (title.equals(context.getString(R.string.ui_str_nstream_tidal_albums_title))) {
				ContextMenuOptions options = new ContextMenuOptions();
				options.put(CONTEXT_MENU_SORT_DATE_ADDED, R.string.ui_str_nstream_tidal_filter_date_added, 0);
				options.put(CONTEXT_MENU_SORT_TITLE, R.string.ui_str_nstream_tidal_filter_title, 0);
            	options.put(CONTEXT_MENU_SORT_ARTIST_NAME, R.string.ui_str_nstream_tidal_filter_artist_title, 0);
				options.put(CONTEXT_MENU_SORT_RELEASE_DATE, R.string.ui_str_nstream_tidal_filter_release_date, 0);

				contextMenuContent = new ContextMenuContent(TIDAL_MY_MUSIC_ALBUM,
						"",
						R.drawable.ic_album_in_box,
						title,
						options);
			} else if (title.equals(context.getString(R.string.ui_str_nstream_tidal_tracks_title))) {
				ContextMenuOptions options = new ContextMenuOptions();
				options.put(CONTEXT_MENU_SORT_DATE_ADDED, R.string.ui_str_nstream_tidal_filter_date_added, 0);
				options.put(CONTEXT_MENU_SORT_TITLE, R.string.ui_str_nstream_tidal_filter_title, 0);
            	options.put(CONTEXT_MENU_SORT_ARTIST_NAME, R.string.ui_str_nstream_tidal_filter_artist_title, 0);
				options.put(CONTEXT_MENU_SORT_RELEASE_DATE, R.string.ui_str_nstream_tidal_filter_release_date, 0);

				contextMenuContent = new ContextMenuContent(TIDAL_MY_MUSIC_TRACK,
						"",
						R.drawable.ui_placeholder__browse_lists_track,
						title,
						options);
			}

			return contextMenuContent;
		}

		return null;
	}

	@Override
	public int getUnfilteredCount() {
		return _unfilteredCount;
	}

	/**
	 * Rebuilds the predicate and reloads only when the value actually changes.
	 */
	private void setPlaylistFilterSelected(int filtered) {
    	if (_playlistFilterSelected != filtered) {
			_playlistFilterSelected = filtered;
			_playlistPredicate = null;
			if (filtered == 1) {
				_playlistPredicate = new CollectionUtils.Predicate<TDLPlaylist>() {
					public boolean isTrue(TDLPlaylist object) {
						return object != null &&  object.isUserPlaylist();
					}
				};
			} else if (filtered == 2) {
					_playlistPredicate = new CollectionUtils.Predicate<TDLPlaylist>() {
						public boolean isTrue(TDLPlaylist object) { return object != null &&  object.isFavorited(); }
					};
			}

			reloadData();
		}
    }

    /**
     * Copies the elements the predicate accepts, in iteration order, into a typed array built from
     * recipient.
     */
    private <T> T[] _filteredListAsArray(Collection<T> list, T[] recipient, CollectionUtils.Predicate<T> predicate) {
    	List<T> filteredList = new ArrayList<T>(list.size());

		for (T object : list) {
			if (predicate.isTrue(object)) {
				filteredList.add(object);
			}
		}

		return filteredList.toArray(recipient);
	}

    // ContextMenuOptionSelector

	@Override
	public void onOptionSelected(String materialKey, String optionKey) {
		// Maps each menu option to the matching SortData key for the tab that opened the menu; for
		// artists the title option sorts by "name". Unknown material keys go to the superclass.
		if (materialKey.equals(TIDAL_MY_MUSIC_PLAYLIST)) {
			if (optionKey.equals(CONTEXT_MENU_SORT_DATE_ADDED)) {
            	_playlistSortData.sortForKey("created", this);
			} else if (optionKey.equals(CONTEXT_MENU_SORT_TITLE)) {
            	_playlistSortData.sortForKey("title", this);
			}
		}
		else if (materialKey.equals(TIDAL_MY_MUSIC_ARTIST)) {
			if (optionKey.equals(CONTEXT_MENU_SORT_DATE_ADDED)) {
            	_artistSortData.sortForKey("created", this);
			} else if (optionKey.equals(CONTEXT_MENU_SORT_TITLE)) {
            	_artistSortData.sortForKey("name", this);
			}
		} else if (materialKey.equals(TIDAL_MY_MUSIC_ALBUM)) {
			if (optionKey.equals(CONTEXT_MENU_SORT_DATE_ADDED)) {
				_albumSortData.sortForKey("created", this);
			} else if (optionKey.equals(CONTEXT_MENU_SORT_TITLE)) {
				_albumSortData.sortForKey("title", this);
			} else if (optionKey.equals(CONTEXT_MENU_SORT_ARTIST_NAME)) {
				_albumSortData.sortForKey("artist.name", this);
			} else if (optionKey.equals(CONTEXT_MENU_SORT_RELEASE_DATE)) {
				_albumSortData.sortForKey("releaseDate", this);
			}
		} else if (materialKey.equals(TIDAL_MY_MUSIC_TRACK)) {
			if (optionKey.equals(CONTEXT_MENU_SORT_DATE_ADDED)) {
				_trackSortData.sortForKey("created", this);
			} else if (optionKey.equals(CONTEXT_MENU_SORT_TITLE)) {
				_trackSortData.sortForKey("title", this);
			} else if (optionKey.equals(CONTEXT_MENU_SORT_ARTIST_NAME)) {
				_trackSortData.sortForKey("artist.name", this);
			} else if (optionKey.equals(CONTEXT_MENU_SORT_RELEASE_DATE)) {
				_trackSortData.sortForKey("album.releaseDate", this);
			}
		} else {
			super.onOptionSelected(materialKey, optionKey);
		}
	}

	// DataSourceTidal

    @Override
	protected Runnable getUiUpdate(TDLModel model, String optionKey) {

    	Runnable uiUpdate = null;

		// Only an unfavourite action needs a follow-up, because it removes an item from these
		// lists; every other option returns null.
		if (optionKey == "CONTEXT_MENU_UNFAVOURITE") {
			uiUpdate = new Runnable() {
				public void run() {
					reloadData();
				}
			};
		}

		return uiUpdate;
    }

    /**
     * Comparator for sort values. Nulls sort before non-nulls, and that is not affected by the
     * direction flip. Strings compare case-insensitively.
     */
    private static class SortData<T extends TDLModel> extends com.ralbenor.nstream.ui.SortData<T> {

		public SortData(String encoded, String... keys) {
			super(encoded, keys);
		}

		public SortData(String encoded, boolean reversed) {
			super(encoded, reversed);
		}

		@Override
		public int compare(Object v1, Object v2) {

			int comparison = 0;

			if (v1 == null) {
				comparison = (v2 != null) ? -1 : 0;
			} else if (v2 == null) {
				comparison = 1;
			} else if (v1 instanceof Comparable && v2 instanceof Comparable) {
		    	try {
	            	if (v1 instanceof String && v2 instanceof String) {
	            		comparison = ((String)v1).compareToIgnoreCase((String)v2);
	            	} else {
	            		comparison = ((Comparable)v1).compareTo((Comparable)v2);
	            	}

            		// newest first for date keys
            		if ("created".equals(_selected) || "releaseDate".equals(_selected) || "album.releaseDate".equals(_selected)) {
            			comparison = -comparison;
            		}
				} catch (Exception e) {
					// values that cannot be compared are treated as equal
				}
			}

			return comparison;
		}
    }
}
