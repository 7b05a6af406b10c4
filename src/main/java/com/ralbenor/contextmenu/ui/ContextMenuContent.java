/*
 * Holds everything a context menu shows for one item (id, header image and text, option list,
 * playlist map, product id and source) and carries it through fragment arguments.
 * getArgumentBundle flattens the fields into a Bundle, and the Bundle constructor reads the same
 * keys back, so each key constant must match on both sides. The other constructors each fill a
 * different subset of fields and leave the rest at Java defaults. disableOptions and its two
 * presets never change the instance; they build a copy whose options carry newly computed enabled
 * flags.
 */
package com.ralbenor.contextmenu.ui;

import android.os.Bundle;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.contextmenu.content.Source;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContextMenuContent {

    /**
     * Bundle keys shared by getArgumentBundle and the Bundle constructor; renaming one on only one
     * side makes that field read back as its default.
     */
    private static final String ARG_PARAM_PRODUCT_ID = "ARG_PARAM_PRODUCT_ID";
    private static final String ARG_PARAM_SOURCE = "ARG_PARAM_SOURCE";
    private static final String ARG_PARAM_ID = "ARG_PARAM_ID";
    private static final String ARG_PARAM_TITLE_DEVICE = "ARG_PARAM_TITLE_DEVICE";
    private static final String ARG_PARAM_TITLE_DEFAULT_IMAGE = "ARG_PARAM_TITLE_DEFAULT_IMAGE";
    private static final String ARG_PARAM_TITLE_IMAGE_URL = "ARG_PARAM_TITLE_IMAGE_URL";
    private static final String ARG_PARAM_TITLE_TEXT = "ARG_PARAM_TITLE_TEXT";
    private static final String ARG_PARAM_TITLE_TEXT_RESOURCE = "ARG_PARAM_TITLE_TEXT_RESOURCE";
    private static final String ARG_PARAM_TITLE_SUBTITLE = "ARG_PARAM_TITLE_SUBTITLE";
    private static final String ARG_PARAM_HAS_PLAYLISTS = "ARG_PARAM_HAS_PLAYLISTS";
    private static final String ARG_IS_OLD_RADIO_PRESET = "ARG_IS_OLD_RADIO_PRESET";
    private static final String ARG_PARAM_OPTIONS = "ARG_PARAM_OPTIONS";
    /**
     * Playlists travel as two parallel string arrays, with the key at index i paired with the
     * value at index i.
     */
    private static final String ARG_PARAM_PLAYLISTS_LIST_KEYS = "ARG_PARAM_PLAYLISTS_LIST_KEYS";
    private static final String ARG_PARAM_PLAYLISTS_LIST_VALUES = "ARG_PARAM_PLAYLISTS_LIST_VALUES";

    private String _id;
    private String _deviceName;
    private int _defaultImageResource;
    private String _imageUrl;
    private String _title;
    private int _titleResource;
    private String _subtitle;
    private boolean _hasPlaylist;
    private ContextMenuOptions _options;
    private Map<String, String> _playlists;
    /**
     * Null unless set by one of the two product-aware constructors or by the Bundle; the fragment
     * treats null as a reason to skip the favourites-protection lookup.
     */
    private ProductId _productId = null;
    private Source _source;
    /**
     * This flag is not written to the Bundle, so content read back from arguments always has true;
     * only copies made by disableOptions can hold false.
     */
    private boolean _enablePlaylists = true;
    private boolean _isOldRadioContent = false;


    /**
     * Rebuilds content from a Bundle made by getArgumentBundle. Missing string keys read as null,
     * missing ints as 0 and missing booleans as false; an options Bundle must be present because
     * ContextMenuOptions reads keys from it.
     */
    public ContextMenuContent(Bundle args) {
        _productId = args.getParcelable(ARG_PARAM_PRODUCT_ID);
        _source = (Source) args.getSerializable(ARG_PARAM_SOURCE);
        _id = args.getString(ARG_PARAM_ID);
        _deviceName = args.getString(ARG_PARAM_TITLE_DEVICE);
        _defaultImageResource = args.getInt(ARG_PARAM_TITLE_DEFAULT_IMAGE);
        _imageUrl = args.getString(ARG_PARAM_TITLE_IMAGE_URL);
        _title = args.getString(ARG_PARAM_TITLE_TEXT);
        _titleResource = args.getInt(ARG_PARAM_TITLE_TEXT_RESOURCE);
        _subtitle = args.getString(ARG_PARAM_TITLE_SUBTITLE);
        _hasPlaylist = args.getBoolean(ARG_PARAM_HAS_PLAYLISTS);
        _isOldRadioContent = args.getBoolean(ARG_IS_OLD_RADIO_PRESET);
        _options = new ContextMenuOptions(args.getBundle(ARG_PARAM_OPTIONS));

        String[] playlistKeys = args.getStringArray(ARG_PARAM_PLAYLISTS_LIST_KEYS);
        _playlists = new HashMap<>();

        // No keys array means no playlists were written (the map was null or empty), so the map
        // stays empty rather than null.
        if (playlistKeys != null) {
            String[] playlistValues = args.getStringArray(ARG_PARAM_PLAYLISTS_LIST_VALUES);
            for (int index = 0; index < playlistKeys.length; index++) {
                _playlists.put(playlistKeys[index], playlistValues[index]);
            }
        }
    }

    /**
     * Leaves _playlists null, so getPlaylistIdsToPlaylistNames returns null for this content;
     * getArgumentBundle writes no playlist arrays for it.
     */
    public ContextMenuContent(String ussi, int defaultResource, int titleResource, ContextMenuOptions options) {
        _id = ussi;
        _defaultImageResource = defaultResource;
        _titleResource = titleResource;
        _options = options;
        _hasPlaylist = false;
    }

    /**
     * Sets _hasPlaylist to true whatever the map holds, even when playlists is empty.
     */
    public ContextMenuContent(String ussi, int defaultResource, int titleResource, ContextMenuOptions options, Map<String, String> playlists) {
        _id = ussi;
        _defaultImageResource = defaultResource;
        _titleResource = titleResource;
        _options = options;
        _playlists = playlists;
        _hasPlaylist = true;
    }

    public ContextMenuContent(String ussi, String albumArtUri, int defaultResourceArtId, String title, ContextMenuOptions options) {
        _id = ussi;
        _imageUrl = albumArtUri;
        _defaultImageResource = defaultResourceArtId;
        _title = title;
        _options = options;
        _playlists = new HashMap<>();
        _hasPlaylist = false;
    }

    public ContextMenuContent(String ussi, String albumArtUri, int defaultResourceArtId, String title, String subTitle, ContextMenuOptions options) {
        _id = ussi;
        _imageUrl = albumArtUri;
        _defaultImageResource = defaultResourceArtId;
        _title = title;
        _subtitle = subTitle;
        _options = options;
        _playlists = new HashMap<>();
        _hasPlaylist = false;
    }

    public ContextMenuContent(String ussi, String deviceName, String albumArtUri, int defaultResourceArtId, String title, String subTitle, ContextMenuOptions options, Map<String, String> playlists) {
        _id = ussi;
        _deviceName = deviceName;
        _imageUrl = albumArtUri;
        _defaultImageResource = defaultResourceArtId;
        _title = title;
        _subtitle = subTitle;
        _options = options;
        _playlists = playlists;
        _hasPlaylist = true;
    }

    /**
     * hasPlaylist is unboxed into the field, so passing null throws NullPointerException;
     * _titleResource is not a parameter and stays 0.
     */
    public ContextMenuContent(
            ProductId productId,
            Source source,
            String ussi,
            String deviceName,
            String albumArtUri,
            int defaultResourceArtId,
            String title,
            String subTitle,
            ContextMenuOptions options,
            Map<String, String> playlists,
            Boolean hasPlaylist
    ) {
        _productId = productId;
        _source = source;
        _id = ussi;
        _deviceName = deviceName;
        _imageUrl = albumArtUri;
        _defaultImageResource = defaultResourceArtId;
        _title = title;
        _subtitle = subTitle;
        _options = options;
        _playlists = playlists;
        _hasPlaylist = hasPlaylist;
    }

    /**
     * Same as the previous constructor plus isOldRadioContent, which is also unboxed;
     * disableOptions uses this constructor and copies _titleResource afterwards.
     */
    public ContextMenuContent(
            ProductId productId,
            Source source,
            String ussi,
            String deviceName,
            String albumArtUri,
            int defaultResourceArtId,
            String title,
            String subTitle,
            ContextMenuOptions options,
            Map<String, String> playlists,
            Boolean hasPlaylist,
            Boolean isOldRadioContent
    ) {
        _productId = productId;
        _source = source;
        _id = ussi;
        _deviceName = deviceName;
        _imageUrl = albumArtUri;
        _defaultImageResource = defaultResourceArtId;
        _title = title;
        _subtitle = subTitle;
        _options = options;
        _playlists = playlists;
        _hasPlaylist = hasPlaylist;
        _isOldRadioContent = isOldRadioContent;
    }

    // builds the fragment arguments
    public Bundle getArgumentBundle() {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM_PRODUCT_ID, _productId);
        args.putSerializable(ARG_PARAM_SOURCE, _source);
        args.putString(ARG_PARAM_ID, _id);
        args.putString(ARG_PARAM_TITLE_DEVICE, _deviceName);
        args.putInt(ARG_PARAM_TITLE_DEFAULT_IMAGE, _defaultImageResource);
        args.putString(ARG_PARAM_TITLE_IMAGE_URL, _imageUrl);
        args.putString(ARG_PARAM_TITLE_TEXT, _title);
        args.putInt(ARG_PARAM_TITLE_TEXT_RESOURCE, _titleResource);
        args.putString(ARG_PARAM_TITLE_SUBTITLE, _subtitle);
        args.putBoolean(ARG_PARAM_HAS_PLAYLISTS, _hasPlaylist);
        args.putBoolean(ARG_IS_OLD_RADIO_PRESET, _isOldRadioContent);
        // _options must be non-null here; all options travel as one nested Bundle under a single
        // key.
        args.putBundle(ARG_PARAM_OPTIONS, _options.getBundle());

        // put playlist ids and names into separate string arrays
        if(_playlists != null && _playlists.size() > 0) {

            // Each entry fills the same index in both arrays, so pairs stay matched even though
            // HashMap iteration order is unspecified; e.g. {p1: Rock, p2: Jazz} may give keys [p2,
            // p1] and values [Jazz, Rock].
            String[] playlistKeys = new String[_playlists.size()];
            String[] playlistValues = new String[_playlists.size()];
            int index = 0;
            for (Map.Entry<String, String> playlist : _playlists.entrySet()) {
                playlistKeys[index] = playlist.getKey();
                playlistValues[index] = playlist.getValue();
                index = index + 1;
            }

            args.putStringArray(ARG_PARAM_PLAYLISTS_LIST_KEYS, playlistKeys);
            args.putStringArray(ARG_PARAM_PLAYLISTS_LIST_VALUES, playlistValues);
        }

        return args;
    }

    /*
     * Public interface for interface users
     */

    public String getUssi() {
        return _id;
    }

    public String getDeviceName() {
        return _deviceName;
    }

    public int getDefaultImageResource() {
        return _defaultImageResource;
    }

    public String getImageUrl() {
        return _imageUrl;
    }

    public String getTitle() {
        return _title;
    }

    public int getTitleResource() {
        return _titleResource;
    }

    public String getSubtitle() {
        return _subtitle;
    }

    public ContextMenuOptions getOptions() { return _options; }

    public Map<String, String> getPlaylistIdsToPlaylistNames() { return _playlists; }

    /**
     * Returns the stored flag, not whether the map has entries.
     */
    public boolean showPlaylist() {
        return _hasPlaylist;
    }

    public boolean playlistsEnabled() {
        return _enablePlaylists;
    }

    public boolean isOldRadioContent() {
        return _isOldRadioContent;
    }

    public ProductId getProductId() {
        return _productId;
    }

    public Source getSource() {
        return _source;
    }

    /**
     * Copies every option in order and disables one when its id contains any listed id as a
     * substring; e.g. with "FAVOURITE" listed, ids "FAVOURITE", "UNFAVOURITE" and "ADD_FAVOURITE"
     * are all disabled. Each flag starts at true, so an option that was disabled but is not
     * matched comes out enabled. The copy shares this instance's playlist map and takes
     * enablePlaylists as its playlist flag.
     */
    public ContextMenuContent disableOptions(List<String> optionIdsList, boolean enablePlaylists) {

        ContextMenuOptions newOptions = new ContextMenuOptions();

        for (int index = 0; index < _options.size(); index++) {

            ContextMenuOptions.Option option = _options.getOptionAt(index);
            boolean enabled = true;

            for (String optionId : optionIdsList) {
                if (option.getId().contains(optionId)) {
                    enabled = false;
                    break;
                }
            }

            newOptions.put(option.getId(), option.getStringResource(), option.getDrawableResource(), enabled);
        }

        ContextMenuContent newContent = new ContextMenuContent(
                getProductId(),
                _source,
                _id,
                _deviceName,
                _imageUrl,
                _defaultImageResource,
                _title,
                _subtitle,
                newOptions,
                _playlists,
                _hasPlaylist,
                _isOldRadioContent
        );
        // The constructor used above has no title-resource parameter, so without this line the
        // copy would lose a resource-based title.
        newContent._titleResource = _titleResource;

        newContent._enablePlaylists=enablePlaylists;
        return newContent;
    }

    /**
     * Disables rename, delete, favourite and preset options by substring match, and turns
     * playlists off in the copy.
     */
    public ContextMenuContent disablePlaylistsAndFavouritesOptions() {

        return disableOptions(
            Arrays.asList(
                "RENAME",
                "DELETE",
                "FAVOURITE",
                "UNFAVOURITE",
                "PRESET",
                "UNPRESET"
            ), false
        );
    }

    /**
     * Disables only favourite and preset options; playlists stay enabled in the copy.
     */
    public ContextMenuContent disableFavouritesOptions() {

        return disableOptions(
            Arrays.asList(
                "FAVOURITE",
                "UNFAVOURITE",
                "PRESET",
                "UNPRESET"
            ), true
        );
    }

}
