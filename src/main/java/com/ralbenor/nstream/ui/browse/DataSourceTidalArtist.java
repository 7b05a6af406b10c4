/*
 * Builds a Tidal artist page as a sectioned list plus optional side pages. The main list has a
 * header-only overview section, followed by top tracks, albums, singles and EPs, and appears-on
 * collections taken from the artist. When imageHeaderHasText is true, similar artists become a
 * sixth section. Otherwise the biography and similar artists arrive asynchronously as extra pages,
 * and each callback rebuilds the title and page arrays and asks the paging controller to reload.
 * Section 0's image header shows the artist, its biography once loaded, and a play control for the
 * top tracks.
 */
package com.ralbenor.nstream.ui.browse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.ui.ImageLoadGuard;
import com.ralbenor.nstream.ui.browse.contextmenucontent.TidalContextMenuUtilities;
import com.ralbenor.tidal.TDLArtist;
import com.ralbenor.tidal.TDLCollection;
import com.ralbenor.tidal.TDLTrack;
import com.ralbenor.tidal.TidalAPI;
import com.ralbenor.util.StringUtils;

import java.util.Arrays;

import org.json.JSONObject;

public class DataSourceTidalArtist extends DataSourceTidalMultiCollection {

    private static final String TAG = "DataSourceTidalArtist";
    /**
     * Page titles. In every state this holds one more entry than _pagedDataSources, with the
     * discography title first for the main list; for example {discog, bio, similar} against
     * {description, similar}. It stays null when imageHeaderHasText is true.
     */
    private String[] _titles;
    /**
     * Section header icons indexed by section number. Section 0 uses the image header instead, so
     * its slot is 0, and index 5 serves the similar-artists section that is added only when
     * imageHeaderHasText is true.
     */
    private static final int[] ICONS = {
            0,
            R.drawable.ui_browse__tidal_section_track_icon,
            R.drawable.ui_browse__tidal_section_album_icon,
            R.drawable.ui_browse__tidal_section_album_icon,
            R.drawable.ui_browse__tidal_section_album_icon,
            R.drawable.ui_browse__tidal_section_artist_icon};

    private TDLArtist _artist;
    /**
     * Biography link text. It is null until the bio request returns non-empty text, and the image
     * header shows whatever value is current when it is drawn.
     */
    private TidalLinkText _bio;

    /**
     * Pages beyond the main list, grown by the bio and similar callbacks; null when
     * imageHeaderHasText is true.
     */
    private DataSourceBrowse[] _pagedDataSources;

    public DataSourceTidalArtist(ProductId productId, TDLArtist artist) {
        super(productId);
        _commonInit(artist);
    }

    private void _commonInit(final TDLArtist artist) {
        final Context res = NStreamApplication.getResourceContext();
        final boolean imageHeaderHasText = imageHeaderHasText();

        _artist = artist;

        DebugCloud.traceBrowser(TAG, null);

        // When the artist has no URL it is fetched, and a non-null result supplies the page title.
        // A null result leaves the title unchanged.
        if (StringUtils.isEmpty(artist.getURL())) {
            artist.get(new TidalAPI.CallCompletionHandler<TDLArtist>() {
                @Override
                public void onTidalAPICallComplete(Throwable error, TDLArtist artistObject) {
                    if (artistObject != null) {
                        setTitle(artistObject.getName());
                        postNotifyDataSetChanged();
                    }
                }
            });
        }

        if (!imageHeaderHasText) {
            _titles = new String[]{res.getString(R.string.ui_str_nstream_tidal_discog_title)};
        }

        // The biography is requested for every artist. An error or empty text produces neither
        // _bio nor a bio page.
        artist.bio(new TidalAPI.CallCompletionHandler<JSONObject>() {
            @Override
            public void onTidalAPICallComplete(Throwable error, JSONObject json) {
                if (error == null) {
                    String linkText = json.optString("text");

                    if (!StringUtils.isEmpty(linkText)) {
                        _bio = new TidalLinkText(linkText);
                        // The description source wraps the same link text and becomes the first
                        // page when pages are used. When imageHeaderHasText is true it is built
                        // but only _bio is used.
                        DataSourceDescription description = new DataSourceDescription(getProductId());
                        description.setLinkText(_bio);
                        postNotifyDataSetChanged();

                        if (!imageHeaderHasText) {
                            // Similar artists arrived first, so the bio page goes between
                            // discography and similar: {discog, similar} and {similar} become
                            // {discog, bio, similar} and {description, similar}.
                            if (_titles.length > 1) {  // recommended artists are currently at index 1
                                _titles = new String[]{
                                        _titles[0],              //discog will be at index 0
                                        res.getString(R.string.ui_str_nstream_tidal_bio_title),
                                        _titles[1]
                                };

                                _pagedDataSources = new DataSourceBrowse[]{
                                        description,
                                        _pagedDataSources[0], //recommended artists is at index 0
                                };
                            } else {
                                // Bio arrived first, so pages become {description}, and a later
                                // similar callback appends its page after it.
                                _titles = new String[]{
                                        res.getString(R.string.ui_str_nstream_tidal_discog_title),
                                        res.getString(R.string.ui_str_nstream_tidal_bio_title)
                                };

                                _pagedDataSources = new DataSourceBrowse[]{
                                        description,
                                };
                            }

                            // The cast relies on createBrowserViewController having produced a
                            // PagingBrowserViewController.
                            if (_browserViewContainer != null) {
                                ((PagingBrowserViewController)_browserViewContainer).reloadPages();
                            }
                        }
                    }
                }
            }
        });

        if (!imageHeaderHasText) {
            _pagedDataSources = new DataSourceBrowse[]{
            };

            artist.similar(new TidalAPI.CallCompletionHandler<TDLCollection<TDLArtist>>() {
                @Override
                public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLArtist> extra) {
                    // The returned collection is only checked for being non-empty. The page gets
                    // its own collection from artist.similar(null).
                    if (error == null && extra.getItems().size() > 0) {

                        DataSourceTidalCollection similarArtists = new DataSourceTidalCollection(getProductId(),
                                artist.similar(null));

                        // Append one title and one page together so the two arrays stay exactly
                        // one entry apart.
                        _titles = Arrays.copyOf(_titles, _titles.length + 1);
                        _titles[_titles.length - 1] = res.getString(R.string.ui_str_nstream_tidal_similar_title);

                        _pagedDataSources = Arrays.copyOf(_pagedDataSources, _pagedDataSources.length + 1);
                        _pagedDataSources[_pagedDataSources.length - 1] = similarArtists;

                        if (_browserViewContainer != null) {
                            ((PagingBrowserViewController)_browserViewContainer).reloadPages();
                        }
                    }
                }
            });
        }

        // Empty collection whose only role is to give section 0 a header, which getHeaderView
        // fills with the artist image header. Its header is always shown and its title is empty.
        DataSourceTidalCollection overview = new DataSourceTidalCollection(getProductId(), new TDLCollection<>());

        overview.setAlwaysShowSectionHeader(true);
        overview.setTitle("");

        // Sections 1 to 4, in the order ICONS expects: track icon for top tracks, then album icon
        // for albums, singles and EPs, and appears-on.
        DataSourceTidalCollection topTracks = new DataSourceTidalCollection(getProductId(), artist.topTracks(null));
        topTracks.setTitle(res.getString(R.string.ui_str_nstream_tidal_top_tracks_title));

        DataSourceTidalCollection albums = new DataSourceTidalCollection(getProductId(), artist.albums(null));
        albums.setTitle(res.getString(R.string.ui_str_nstream_tidal_albums_title));

        DataSourceTidalCollection eps = new DataSourceTidalCollection(getProductId(), artist.singlesAndEPs(null));
        eps.setTitle(res.getString(R.string.ui_str_nstream_tidal_singlesandeps_title));

        DataSourceTidalCollection compilations = new DataSourceTidalCollection(getProductId(), artist.compilations(null));
        compilations.setTitle(res.getString(R.string.ui_str_nstream_tidal_appearson_title));

        // This order fixes the section numbers used by getHeaderView and ICONS.
        setDataSources(new DataSourceTidalCollection[]{
                overview,
                topTracks,
                albums,
                eps,
                compilations
        });

        // With text in the image header there are no pages, so similar artists become section 5 of
        // the main list instead.
        if (imageHeaderHasText) {
            DataSourceTidalCollection similarArtists = new DataSourceTidalCollection(getProductId(), artist.similar(null));
            similarArtists.setTitle(res.getString(R.string.ui_str_nstream_tidal_similar_title));

            DataSourceTidalCollection[] dataSources = getDataSources();
            DataSourceTidalCollection[] collections = Arrays.copyOf(dataSources, dataSources.length + 1);
            collections[collections.length - 1] = similarArtists;
            setDataSources(collections);
        }
    }

    @Override
    public BrowserViewController createBrowserViewController(ProductId productId) {
        return PagingBrowserViewController.newInstance(productId);
    }

    @Override
    public DataSourceBrowse[] getPagedDataSources() {
        return _pagedDataSources;
    }

    @Override
    public String[] getTitles() {
        return _titles;
    }

    @Override
    public View getHeaderView(final int section, View convertView, final ViewGroup parent) {
        View header = null;

        if (section == 0) {
            header = TidalModelImageHeaderViewHolder.initialiseView(getProductId(), convertView, parent, _inflater);
            TidalModelImageHeaderViewHolder holder = (TidalModelImageHeaderViewHolder) header.getTag();
            holder.setModel(_artist);
            holder.setOnPlayPressed(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Play requests up to 500 top tracks and, on success, plays the playable ones
                    // from the first on this product's device. On failure nothing is played.
                    _artist.topTracks(null).request(500, new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
                        @Override
                        public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> object) {
                            if (error == null && object != null) {
                                DeviceManager.deviceManager().getDevice(getProductId()).playTracks(TidalContextMenuUtilities.playableTracks(getProductId(), object.getItems()), 0);
                            }
                        }
                    });
                }
            });
            holder.setSubOptionsHandler(this);
            // _bio may still be null here; the header is redrawn after the bio callback notifies
            // the list.
            holder.setText(_bio);
            holder.setAccessProtected(_accessProtected);
        } else {
            // Other sections reuse the superclass header, then set the per-section icon from
            // ICONS.
            header = super.getHeaderView(section, convertView, parent);
            TidalBrowserSectionHeaderViewHolder holder = (TidalBrowserSectionHeaderViewHolder) header.getTag();

            ImageLoadGuard.setImageViewResource(holder.icon, ICONS[section]);
        }

        return header;
    }

    @Override
    public boolean isAlbumLayout() {
        return true;
    }

    @Override
    public boolean hasGroupContextMenu() {
        return true;
    }

    @Override
    public boolean hasPagedDataSources() {
        return true;
    }

    @Override
    public ContextMenuContent getContextMenuContent() {
        return TidalContextMenuUtilities.getTidalContextMenuContent(getProductId(), _artist);
    }

    @Override
    public void onOptionSelected(String modelId, String optionTag) {
        super.onOptionSelected(modelId, optionTag);

        // Options aimed at the artist itself are applied here, after the superclass has handled
        // them. Favourite changes then refresh the list.
        if (_artist.getModelId().equals(modelId)) {
            TidalContextMenuUtilities.applyContextMenuOption(getProductId(), _artist, optionTag, null, null, null);
        }

        switch (optionTag) {
            case "CONTEXT_MENU_FAVOURITE":
            case "CONTEXT_MENU_UNFAVOURITE":
                postNotifyDataSetChanged();
                break;
        }
    }
}
