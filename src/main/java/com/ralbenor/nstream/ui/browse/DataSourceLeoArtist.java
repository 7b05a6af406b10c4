/*
 * Builds the browse page for one artist as a sectioned list. The page has a header with the
 * artist's artwork and play controls, then sections for album-artist albums, classical albums
 * where the artist is composer, classical albums where the artist is conductor, and a biography.
 * Loading is a chain of callbacks: the artist is completed, then three album queries run one after
 * another, and only the last callback calls initialiseArtist to add the sections. The play button,
 * the context-menu options and playlist adding all read the three album lists, preferring
 * album-artist, then conductor, then composer albums.
 */
package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.content.Source;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoArtist;
import com.ralbenor.leo.LeoHTTPRequester;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.leo.LeoPlaylist;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.browse.contextmenucontent.LeoContextMenuUtilities;
import com.ralbenor.roviosui.RoviLinkText;
import com.ralbenor.util.StringUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSourceLeoArtist extends DataSourceLeoSectioned implements NotificationCentre.NotificationReceiver {

    private static final String TAG = "DataSourceLeoArtist";
    private LeoArtist _artist;
    /**
     * Filled asynchronously by the loading chain in _commonInit. Each list stays null until its
     * query returns, and the composer and conductor lists can stay null when their query fails.
     */
    private List<LeoAlbum> _albums;
    private List<LeoAlbum> _albumsComposer;
    private List<LeoAlbum> _albumsConductor;

    private static final String CONTEXT_MENU_QUEUE_NEXT = "CONTEXT_MENU_QUEUE_NEXT";
    private static final String CONTEXT_MENU_QUEUE_LAST = "CONTEXT_MENU_QUEUE_LAST";
    private static final String CONTEXT_MENU_PLAY = "CONTEXT_MENU_PLAY";
    private static final String CONTEXT_MENU_FAVOURITE = "CONTEXT_MENU_FAVOURITE";
    private static final String CONTEXT_MENU_UNFAVOURITE = "CONTEXT_MENU_UNFAVOURITE";

    /**
     * Package-visible switch that is read only when the section-0 header is first built. Set it to
     * true before then to give the header no play button and no queue or favourite sub-options.
     */
    boolean hidePlayQueueOptions = false;

    public DataSourceLeoArtist(ProductId productId, LeoArtist artist) {
        super(productId);
        _commonInit(artist);
    }

    /**
     * Registers for favourite changes before any request is made, so a redraw can be triggered as
     * soon as the page exists. Searching and sorting are turned off for this page.
     */
    private void _commonInit(LeoArtist artist) {
        _title = artist.getName();
        _artist = artist;
        DebugCloud.traceBrowser(TAG, null);

        NotificationCentre.instance().registerReceiver(this, LeoKitNotification.Favourites.Changed);

        setSearchable(false);
        setSortable(false);

        // The Boolean result and the error from ensureComplete are ignored, so the album query
        // runs whether or not completion succeeded.
        _artist.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean favourites_result, Throwable error) {
                // Called again here because the completed artist may now list albums that carry
                // artwork.
                useAlbumArtworkIfRequired();

                // Fetch the albums as well.
                _artist.getAlbums(0, 0, new Filter[]{LeoArtist.IS_ALBUM_ARTIST}, null, new LeoRootObject.OnListResult<LeoAlbum>() {
                    @Override
                    public void result(List<LeoAlbum> albums, int total, int page, Throwable error) {
                        // If the album-artist query fails, the chain stops here. Neither classical
                        // query runs, initialiseArtist is never called, and the page gets no
                        // sections.
                        if(error == null)
                        {
                            _albums = albums;

                            // Fetch the classical albums where the artist is the composer
                            Filter artistFilter = new Filter(LeoAlbum.ARTIST_SIGNATURE, Filter.EQUALS, _artist.lastPathComponent());
                            Filter relationFilter = new Filter(LeoAlbum.RELATION_TYPE, Filter.EQUALS, "composer");
                            Filter classicalFilter = new Filter(LeoAlbum.GENRE_TITLE, Filter.CONTAINS, "classical");

                            // Declared final so the next callback can reach it. Its three slots
                            // are overwritten in place for the conductor query instead of a new
                            // array being built.
                            final Filter filters[] =  new Filter[]{artistFilter, relationFilter, classicalFilter};

                            // Asks for at most six composer albums (offset 0, limit 6). The result
                            // is stored even when error is set, so _albumsComposer may be null.
                            _artist.getProductItem().ALBUMS.getAlbums(0, 6, filters, null, new LeoRootObject.OnListResult<LeoAlbum>() {
                                @Override
                                public void result(List<LeoAlbum> albums, int total, int page, Throwable error) {
                                    _albumsComposer = albums;

                                    // Fetch the classical albums where the artist is the conductor
                                    filters[0] = new Filter(LeoAlbum.ARTIST_SIGNATURE, Filter.EQUALS, _artist.lastPathComponent());
                                    filters[1] = new Filter(LeoAlbum.RELATION_TYPE, Filter.EQUALS, "conductor");
                                    filters[2] = new Filter(LeoAlbum.GENRE_TITLE, Filter.CONTAINS, "classical");

                                    _artist.getProductItem().ALBUMS.getAlbums(0, 6, filters, null, new LeoRootObject.OnListResult<LeoAlbum>() {
                                        @Override
                                        public void result(List<LeoAlbum> albums, int total, int page, Throwable error) {
                                            _albumsConductor = albums;
                                            // The sections are built only after the third query
                                            // returns, so they are all added in one pass.
                                            initialiseArtist();
                                        }
                                    });

                                }
                            });
                        }
                    }
                });

            }
        });
    }

    @Override
    public BrowserViewController createBrowserViewController(ProductId productId) {
        return BrowserViewController.newInstance(productId, _artist.getProductItem().getProductId());
    }

    @Override
    public void cleanUp() {
        // Pairs with the registration made in _commonInit.
        NotificationCentre.instance().removeReceiver(this, LeoKitNotification.Favourites.Changed);
        LeoHTTPRequester.allowGetRequestsForAllArtists();
        super.cleanUp();
    }

    // if the favourite status of the artist changes, need to redraw the list
    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        // Any favourites change triggers a redraw, not only a change for this artist, so the page
        // always shows the artist's current favourite state.
        if (notification.getType() == LeoKitNotification.Favourites.Changed) {
            postNotifyDataSetChanged();
        }

    }

    private void initialiseArtist() {

        // In the case that we only have a reference to the artist and we ensure complete it will
        // change to the one when more details are available
        _title = _artist.getName();
        // Sections are added in a fixed order: albums, composer, conductor, then biography. A null
        // or empty list adds no section, so a page can end up with only its header.
        if (_albums != null && _albums.size() > 0) {
            SectionDescriptionLeoAlbums albumSection = new SectionDescriptionLeoAlbums(getProductId(), _albums);
            albumSection.setSectionTitle(NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_albums_title));
            addSectionDescription(albumSection, false);
        }

        if (_albumsComposer != null && _albumsComposer.size() > 0) {
            SectionDescriptionLeoAlbums albumSectionComposer = new SectionDescriptionLeoAlbums(getProductId(), _albumsComposer);
            albumSectionComposer.setSectionTitle("Composer");
            addSectionDescription(albumSectionComposer, false);
        }

        if (_albumsConductor != null && _albumsConductor.size() > 0) {
            SectionDescriptionLeoAlbums albumSectionConductor = new SectionDescriptionLeoAlbums(getProductId(), _albumsConductor);
            albumSectionConductor.setSectionTitle("Conductor");
            addSectionDescription(albumSectionConductor, false);
        }

        if (!StringUtils.isEmpty(_artist.getBiography())) {
            SectionDescriptionLeoObjectText sectionDescriptionLeoObjectText = new SectionDescriptionLeoObjectText(getProductId(), new RoviLinkText(_artist.getBiography())) ;
            sectionDescriptionLeoObjectText.setSectionTitle(NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_about));
            addSectionDescription(sectionDescriptionLeoObjectText, false);
        }

        // The section cache is recomputed once, after every addition and before the change is
        // posted.
        recalculateSectionCache();
        postNotifyDataSetChanged();
    }

    @Override
    protected void postNotifyDataSetChanged() {
        if (_collectionView instanceof StickyGridHeadersGridView) {
            // turning off sticky headers seems to fix an issue where only part of the header image is being drawn
            ((StickyGridHeadersGridView)_collectionView).setAreHeadersSticky(false);
        }
        super.postNotifyDataSetChanged();
    }

    @Override
    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        // recalculating the scrolling header can be expensive so always want to reuse it
        if(section != 0)
        {
            return super.getHeaderView(section, convertView, parent);
        }

        // With no current activity, no header is built and the recycled view is handed back, which
        // may be null.
        if (NStreamApplication.getCurrentActivity() == null)
        {
            return convertView;
        }

        // A recycled section-0 header is returned unchanged. The artwork, play handler and
        // protection flag set below are therefore applied only when the header is first built.
        if (convertView != null)
        {
            return convertView;
        }

        // The wrapper stacks the artwork header above the ordinary section header produced by the
        // superclass.
        LinearLayout linearWrapper = (LinearLayout)_inflater.inflate(R.layout.ui_browse__linear_wrapper, parent, false);

        // add in the artwork
        View scrollingArtworkHeaderView = LeoImageHeaderViewHolder.initialiseView(getProductId(), null, parent, _inflater);
        LeoImageHeaderViewHolder imageHolder = (LeoImageHeaderViewHolder)scrollingArtworkHeaderView.getTag();
        imageHolder.setFallbackResource(R.drawable.ui_placeholder__browse_lists_track);
        // Makes sure a fallback artwork URL has been copied from an album before the holder reads
        // the artist.
        useAlbumArtworkIfRequired();
        imageHolder.setLeoItem(_artist);

        // set up play options on artist
        if (hidePlayQueueOptions == false) {
            imageHolder.setOnPlayPressed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The device is looked up at click time, so if no device is found for the
                    // product the press does nothing.
                    Device device = DeviceManager.deviceManager().getDevice(getProductId());
                    if (device != null) {
                        // Play order of preference is album-artist albums, then conductor albums,
                        // then composer albums, the same as getAlbums. For conductor or composer
                        // albums, the tracks of every album are fetched and played together, in
                        // album order, once the last callback arrives.
                        if (_albums.size() > 0) {
                            device.playAlbums(_albums);
                        }
                        // otherwise play the tracks of the conductor or composer albums
                        else if (_albumsConductor != null && _albumsConductor.size() > 0)
                        {
                            // One slot per album, pre-filled with null, lets each callback write
                            // its tracks at its album's index whatever order the replies arrive
                            // in. The counter is a one-element array so the anonymous callbacks
                            // can decrement it.
                            final List<List<LeoTrack>> results = new ArrayList<>(Collections.nCopies(_albumsConductor.size(), (List<LeoTrack>) null));
                            final int[] remaining = {_albumsConductor.size()};
                            for (int i = 0 ; i < _albumsConductor.size() ; ++i) {
                                LeoAlbum la = _albumsConductor.get(i);
                                final int index = i;
                                la.tracks(true, new LeoRootObject.OnResult<List<LeoTrack>>() {
                                    @Override
                                    public void result(List<LeoTrack> tracks, Throwable error) {
                                        _playWhenAllArrived(results, remaining, index, tracks, error);
                                    }
                                });
                            }
                        }
                        else if (_albumsComposer != null && _albumsComposer.size() > 0)
                        {
                            // Same fan-out as the conductor branch, run over the composer albums.
                            final List<List<LeoTrack>> results = new ArrayList<>(Collections.nCopies(_albumsComposer.size(), (List<LeoTrack>) null));
                            final int[] remaining = {_albumsComposer.size()};
                            for (int i = 0 ; i < _albumsComposer.size() ; ++i) {
                                LeoAlbum la = _albumsComposer.get(i);
                                final int index = i;
                                la.tracks(true, new LeoRootObject.OnResult<List<LeoTrack>>() {
                                    @Override
                                    public void result(List<LeoTrack> tracks, Throwable error) {
                                        _playWhenAllArrived(results, remaining, index, tracks, error);
                                    }
                                });
                            }
                        }
                    }
                }
            });

            // this allows sub-options to be shown (i.e. queue next etc) via ContextMenuControlContainer
            imageHolder.setSubOptionsHandler(this);
        } else {
            // With play options hidden, the header gets no play handler and no sub-options
            // handler.
            imageHolder.setOnPlayPressed(null);
            imageHolder.setSubOptionsHandler(null);
        }
        imageHolder.setAccessProtected(_accessProtected);
        linearWrapper.addView(scrollingArtworkHeaderView);
        linearWrapper.addView(super.getHeaderView(section, convertView, parent));

        return linearWrapper;
    }

    /**
     * Stores one album's tracks. Every call except the last returns right after decrementing the
     * counter, and the last call joins the slots in album order and plays from the first track. A
     * failed or null reply leaves its slot null, and that slot is skipped. Example: for three
     * albums whose replies arrive for indexes 2, 0, 1, the counter goes 3, 2, 1, 0, and only the
     * reply for index 1 builds the list: tracks of album 0, then 1, then 2.
     */
    private void _playWhenAllArrived(List<List<LeoTrack>> results, int[] remaining, int index, List<LeoTrack> tracks, Throwable error) {
        List<LeoTrack> all = new ArrayList<>();
        // Locking on the shared results list keeps the store, the decrement and the final read
        // together when replies arrive on different threads.
        synchronized (results) {
            if (error == null && tracks != null) {
                results.set(index, tracks);
            }
            if (--remaining[0] > 0) {
                return;
            }
            for (List<LeoTrack> albumTracks : results) {
                if (albumTracks != null) {
                    all.addAll(albumTracks);
                }
            }
        }
        Device device = DeviceManager.deviceManager().getDevice(getProductId());
        // If every album failed or had no tracks, nothing is played.
        if (device != null && !all.isEmpty()) {
            device.playTracks(all, 0);
        }
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // Clearing the holder's item stops a scrapped header from keeping the artist bound while
        // it waits to be reused.
        Object obj = view.getTag();
        if (obj instanceof LeoImageHeaderViewHolder) {
            LeoImageHeaderViewHolder holder = (LeoImageHeaderViewHolder)obj;
            holder.setLeoItem(null);
        }

        super.onMovedToScrapHeap(view);
    }

    private void useAlbumArtworkIfRequired() {
        // If the LeoArtist does not have its own artwork then it uses the artwork from one of its albums
        if (StringUtils.isEmpty(_artist.getArtworkUrl())) {
            List<LeoAlbum> albums = _artist.getArtistAlbumsList();
            for (LeoAlbum album : albums) {
                // The first album in list order with a non-null, non-empty URL supplies the
                // artwork, and later albums are not checked.
                if (album.getArtworkUrl() != null && !album.getArtworkUrl().equalsIgnoreCase("")) {
                    _artist.setArtworkUrl(album.getArtworkUrl());
                    break;
                }
            }
        }
    }

    @Override
    public boolean hasContextMenu()
    {
        return false;
    }

    @Override
    public ContextMenuContent getContextMenuContent() {
        // The Leo device is found from the artist's product item, not from getProductId(). The
        // menu shows that device's name and playlist names.
        Leo device = Leo.deviceForLeoProduct(_artist.getProductItem());
        String deviceName = device.getFriendlyName();
        return new ContextMenuContent(device.getId(), Source.NAIM, _artist.getUssi(), deviceName,
                _artist.getArtworkUrl(), R.drawable.knp800icon_albums_large_regular, _artist.getName(), "", getContextOptions(), device.getPlaylistUssiToNames(), true);
    }

    /**
     * Play and both queue options are always present. Exactly one of favourite or unfavourite is
     * added, chosen by the artist's current state.
     */
    public ContextMenuOptions getContextOptions() {
        ContextMenuOptions contextMenuOptions = new ContextMenuOptions();

        contextMenuOptions.put(CONTEXT_MENU_PLAY, R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
        contextMenuOptions.put(CONTEXT_MENU_QUEUE_NEXT, R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
        contextMenuOptions.put(CONTEXT_MENU_QUEUE_LAST, R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);

        if (_artist.isFavourite()) {
            contextMenuOptions.put(CONTEXT_MENU_UNFAVOURITE, R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on);
        } else {
            contextMenuOptions.put(CONTEXT_MENU_FAVOURITE, R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
        }

        return contextMenuOptions;
    }

    @Override
    public void onOptionSelected(String modelKey, String optionKey) {
        super.onOptionSelected(modelKey, optionKey);

        // Find out which albums to add
        List<LeoAlbum> albums = getAlbums();
        // This early return also skips the favourite options, so favouriting takes effect only
        // when at least one album list is non-empty.
        if (albums == null) {
            return;
        }
        Device device = DeviceManager.deviceManager().getDevice(getProductId());

        switch (optionKey) {
            case CONTEXT_MENU_FAVOURITE:
                _artist.setFavourite(true);
                break;

            case CONTEXT_MENU_UNFAVOURITE:
                _artist.setFavourite(false);
                break;

            case CONTEXT_MENU_PLAY:
                if (device != null) {
                    device.playAlbums(albums);
                }
                break;

            case CONTEXT_MENU_QUEUE_NEXT:
                if (device != null) {
                    device.queueAlbums(albums, true);
                }
                break;

            case CONTEXT_MENU_QUEUE_LAST:
                if (device != null) {
                    device.queueAlbums(albums, false);
                }
                break;
        }
    }

    /**
     * Returns the first non-empty list in the order album-artist, conductor, composer, or null
     * when all three are null or empty.
     */
    private List<LeoAlbum> getAlbums() {
        List<LeoAlbum> albums = null;
        if (_albums != null && _albums.size() > 0) {
            albums = _albums;
        }
        else if (_albumsConductor != null && _albumsConductor.size() > 0)
        {
            albums = _albumsConductor;
        }
        else if (_albumsComposer != null && _albumsComposer.size() > 0)
        {
            albums = _albumsComposer;
        }
        return albums;
    }

    @Override
    public void onCreateNewPlaylist(String modelKey) {
        super.onCreateNewPlaylist(modelKey);

        LeoContextMenuUtilities.onCreateNewPlaylist(_artist);
    }

    @Override
    public void onPlayListSelected(String modelKey, String optionKey) {
        super.onPlayListSelected(modelKey, optionKey);

        // Find out which albums to add
        List<LeoAlbum> albums = getAlbums();
        if (albums == null) {
            return;
        }

        // Add the albums to the playlist
        List<LeoPlaylist> playlists = _artist.getProductItem().PLAYLISTS.getPlaylistsList();
        for (LeoPlaylist playlist: playlists) {
            if (optionKey.equals(playlist.getUssi())) {
                Leo device = Leo.deviceForLeoProduct(_artist.getProductItem());
                for (LeoAlbum album:albums) {
                    device.addToPlaylist(album, playlist, null);
                }
                break;
            }
        }
    }

    @Override
    public boolean isAlbumLayout() {
        return false;
    }
}
