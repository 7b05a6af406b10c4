/*
 * Builds the context menus shown for items browsed on a streaming device, and carries out the
 * command the user picks from one. getContextMenuContent checks the runtime type of the browsed
 * object and calls a pair of helpers for that type. One helper fills a ContextMenuOptions map of
 * command keys to label and icon resources. The other wraps those options with the title,
 * subtitle, artwork and the device's playlist names into a ContextMenuContent. The chosen key
 * comes back as a string to applyCommandToDevice, which unwraps favourites and routes the command
 * to the Device, the model object, the preset picker or the navigation controller. The playlist
 * callbacks at the end add items to a new or existing playlist on the device, on TIDAL or by UPnP
 * index.
 */
package com.ralbenor.nstream.ui.browse.contextmenucontent;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.prirador.domain.entities.ids.IRadioId;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.usecases.AlarmsUseCases;
import com.prirador.domain.usecases.PresetsUseCases;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.audiometadata.core.NaimIdentifyBodger;
import com.ralbenor.contextmenu.content.Source;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoArtist;
import com.ralbenor.leo.LeoFavourite;
import com.ralbenor.leo.LeoInputDAB;
import com.ralbenor.leo.LeoPlaylist;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRadioObject;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoSpotifyPreset;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.TrackConvert;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.DeleteAlarmPresetDialogFragment;
import com.ralbenor.nstream.ui.SelectPresetPositionFragment;
import com.ralbenor.nstream.ui.browse.DataSourceLeoAlbum;
import com.ralbenor.nstream.ui.browse.DataSourceLeoArtist;
import com.ralbenor.nstream.ui.browse.NavigationController;
import com.ralbenor.nstream.ui.browse.PlaylistUIManager;
import com.ralbenor.tidal.TDLPlaylist;
import com.ralbenor.tidal.TDLTrack;
import com.ralbenor.tidal.TidalAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import timber.log.Timber;

public class LeoContextMenuUtilities {

    /**
     * Callback run by checkAlarmNotSet only once it is clear that no alarm uses the object's
     * preset.
     */
    private interface CheckAlarmNotSet {
        void alarmNotSet ();
    }

    /**
     * Koin resolves these use cases lazily on the first getValue() call, and every static call in
     * this class then shares the same instance.
     */
    static private final Lazy<PresetsUseCases> presetsUseCases = KoinJavaComponent.inject(PresetsUseCases.class);
    static private final Lazy<AlarmsUseCases> alarmsUseCases = KoinJavaComponent.inject(AlarmsUseCases.class);

    // Shows a warning dialog if the object's preset is used by an alarm, otherwise runs the given action
    private static void checkAlarmNotSet(final ProductId productId, LeoRootObject leoObject, LeoContextMenuUtilities.CheckAlarmNotSet alarmNotSet){
        //get actual preset
        IRadioId iRadioId = NaimIdentifyBodger.INSTANCE.iRadioId(leoObject.getUssi(), productId, false);
        // The preset lookup is asynchronous, so the given action runs inside the callback,
        // possibly after this method has returned.
        presetsUseCases.getValue().getPreset(productId, iRadioId, preset -> {
            // A null preset means the object is not stored as a preset, so no alarm can refer to
            // it and the action runs at once.
            if(preset != null) {
                alarmsUseCases.getValue().alarmSet(productId, preset, alarmIsSet -> {
                    // When an alarm uses the preset, the action is skipped entirely and only the
                    // dialog is shown.
                    if(alarmIsSet) {
                        FragmentManager supportFragmentManager = NStreamApplication.getCurrentActivity().getSupportFragmentManager();
                        new DeleteAlarmPresetDialogFragment().show(supportFragmentManager, null);
                    } else {
                        alarmNotSet.alarmNotSet();
                    }
                    // The callbacks are Kotlin function types, so each lambda must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
            } else {
                alarmNotSet.alarmNotSet();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Runs one context menu command. The command strings match the keys that the
     * getContextOptions* methods put into ContextMenuOptions, and a command that matches no case
     * does nothing. A favourite is unwrapped so that most commands act on the item it holds, while
     * the favourite itself is kept for the preset commands. If DeviceManager has no device for
     * productId, the method logs the problem and returns without acting.
     */
    public static void applyCommandToDevice(final ProductId productId, final LeoRootObject origObject, final String command, final Context context, final NavigationController navigationController, final Device.OnCommandFailed onFailed) {
        LeoFavourite favourite = origObject instanceof LeoFavourite ? (LeoFavourite) origObject : null;
        LeoRootObject object = origObject;
        // For example, CONTEXT_MENU_QUEUE_NEXT on a favourite that wraps an album queues the
        // album, not the favourite entry.
        if (favourite != null) {
            object = favourite.getObject();
        }

        Device device = DeviceManager.deviceManager().getDevice(productId);
        if (device == null) {
            Timber.e("Device should not be null at this point.");
            return;
        }

        switch (command) {
            case "CONTEXT_MENU_DELETE":
                // Only getContextOptionsForPlaylist offers this key, so the object is expected to
                // be a LeoPlaylist here.
                LeoPlaylist playlist = (LeoPlaylist) object;
                // The Leo used here is looked up from the object's product, not taken from the
                // device returned by DeviceManager.
                Leo leo = Leo.deviceForLeoProduct(object.getProductItem());
                leo.delete(playlist);
                break;
            case "CONTEXT_MENU_FAVOURITE":
                final LeoRadioObject radio = object instanceof LeoRadioObject ? (LeoRadioObject) object : null;
                // The preset slot picker appears only when all four checks pass: the device is a
                // Leo, a context is given, the object is a radio, and the product has the Presets
                // capability. Otherwise the item becomes a favourite with no slot.
                if ((device instanceof Leo) && (context != null) && (radio != null) && radio.getProductItem().getDeviceInfo().hasCapability(DeviceInfo.Capability.Presets)) {
                    promptForPresetLocation(radio, (Leo) device, context);
                } else {
                    device.setFavourite(object, true);
                }

                break;
            case "CONTEXT_MENU_UNFAVOURITE":
                // falls back to the favourite itself when it has no wrapped object
                final LeoRootObject unfavouriteObject = object != null ? object : favourite;
                // Removal is routed through the alarm check, so a favourite whose preset an alarm
                // uses stays in place and the warning dialog appears instead.
                checkAlarmNotSet(productId, unfavouriteObject, () -> {
                    device.setFavourite(unfavouriteObject, false);}

    );

                break;
            case "CONTEXT_MENU_QUEUE_NEXT":
                // The boolean chooses the queue position: true queues next and false queues last.
                device.queueTracks(object, true);
                break;
            case "CONTEXT_MENU_QUEUE_LAST":
                device.queueTracks(object, false);
                break;
            case "CONTEXT_MENU_PLAY_ALL":
            case "CONTEXT_MENU_PLAY":
                // The completion callback only reports an error to onFailed, and a successful play
                // needs nothing more here.
                device.play(object, new Device.OnComplete() {
                    @Override
                    public void result(Object parameter, Throwable error) {
                        if (error != null) {
                            onFailed.deviceCommandFailed(error);
                            return;
                        }
                    }
                });
                break;
            case "CONTEXT_MENU_PRESET":
                // This key is offered by getContextOptionsForFavourite and reached from the
                // Spotify branch below, both with a LeoFavourite. With the MusoPresets capability
                // the user picks a slot; otherwise setPreset runs with no slot.
                if ((device instanceof Leo) && (context != null) && favourite.getProductItem().getDeviceInfo().hasCapability(DeviceInfo.Capability.MusoPresets)) {
                    promptForPresetLocation(favourite, (Leo) device, context);
                } else {
                    favourite.setPreset();
                }
                break;
            case "CONTEXT_MENU_UNPRESET":
                // Checking for null first makes a missing favourite fail here, before the
                // asynchronous alarm lookup starts.
                Objects.requireNonNull(favourite);
                checkAlarmNotSet(productId, favourite, () -> {
                    favourite.removePreset();});
                break;
            // The Spotify preset commands are turned into the favourite ones. The favourite whose
            // USSI matches the preset's is found in the device's FAVOURITES, and the method calls
            // itself with it, so PRESET_SPOTIFY becomes PRESET and UNPRESET_SPOTIFY becomes
            // UNPRESET. Non-Leo devices ignore both commands.
            case "CONTEXT_MENU_PRESET_SPOTIFY":
                case "CONTEXT_MENU_UNPRESET_SPOTIFY":
                    if (device instanceof Leo) {
                        Leo leoProductDevice = (Leo) device;
                        LeoSpotifyPreset leoSpotifyPreset = (LeoSpotifyPreset) object;
                        LeoFavourite newFavourite = leoProductDevice.getLeoProduct().FAVOURITES.getFavouriteForFavouriteUSSI(leoSpotifyPreset.getUssi());
                        applyCommandToDevice(productId, newFavourite, "CONTEXT_MENU_PRESET_SPOTIFY".equals(command) ? "CONTEXT_MENU_PRESET" : "CONTEXT_MENU_UNPRESET", context, navigationController, onFailed);
                    }
                    break;
            case "CONTEXT_MENU_DELETE_SPOTIFY":
                // This reuses the leo variable declared in the DELETE case, because all switch
                // cases share one scope. Deletion failures are passed to onFailed.
                leo = Leo.deviceForLeoProduct(object.getProductItem());
                LeoSpotifyPreset preset = (LeoSpotifyPreset) object;
                leo.delete(preset, onFailed);
                break;
            case "CONTEXT_MENU_GO_TO_ALBUM":
                LeoTrack track = (LeoTrack) object;

                // The track is completed first so that its album ID and album name are filled in
                // before the album object is built from them.
                track.ensureComplete((b, error) -> {
                    LeoAlbum album = new LeoAlbum(track.getAlbumID(), track.getAlbumString(), track.getProductItem());
                    // The album must be completed before its data source is shown, and navigation
                    // happens only when that completion reports no error.
                    album.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                        @Override
                        public void result(Boolean bb, Throwable error) {
                            if (error == null) {
                                ContextMenuUtilities.navigateToNewDataSource(productId, navigationController, new DataSourceLeoAlbum(productId, album), album.getName());
                            }
                        }
                    });
                });
                break;
            case "CONTEXT_MENU_GO_TO_ARTIST":
                LeoAlbum selectedAlbum = (LeoAlbum) object;
                // Completing the album fills its cached artist USSI. The artist is then created
                // with an empty name and completed itself, which supplies the name used for
                // navigation. Either step stops without navigating if it reports an error.
                selectedAlbum.ensureComplete((b, error) -> {
                    if (error == null) {
                        String artistUSSI = selectedAlbum.getCached_artistUSSI() ;
                        LeoArtist artist = new LeoArtist(artistUSSI, "", selectedAlbum.getProductItem());
                        artist.ensureComplete((bB, errorE) -> {
                            if (errorE == null) {
                                ContextMenuUtilities.navigateToNewDataSource(productId, navigationController, new DataSourceLeoArtist(productId, artist), artist.getName());
                            }
                        });
                    }
                });
                break;
            case "CONTEXT_MENU_RENAME":
                LeoPlaylist leoPlaylist = (LeoPlaylist) object;
                PlaylistUIManager.instance().renamePlaylist(productId, leoPlaylist);
                break;
        }
    }

    /**
     * Opens the preset slot picker with the object's name and artwork, the internet radio
     * placeholder and the Leo's preset positions. The listener turns the user's choice into calls
     * on the object. An existing favourite only gets a slot assigned, while any other object is
     * made a favourite with the chosen slot. onNextPreset passes slot 0 with the final flag set to
     * true, and declining makes the object a favourite without a slot.
     */
    public static void promptForPresetLocation(LeoUSSIObject object, Leo leo, Context context) {
        final LeoFavourite f = object instanceof LeoFavourite ? (LeoFavourite) object : null ;

        SelectPresetPositionFragment.OnFragmentInteractionListener listener = new SelectPresetPositionFragment.OnFragmentInteractionListener() {
            @Override
            public void onSlotSelected(int slot) {
                // A LeoFavourite already exists as a favourite, so only its preset slot changes;
                // other objects become a favourite and take a slot in one call.
                if (f != null) {
                    f.setPreset(slot);
                } else if (object != null) {
                    object.setFavourite(true, slot, false);
                }
            }

            @Override
            public void onNextPreset() {
                object.setFavourite(true, 0, true);
            }

            @Override
            public void onDeclinePreset() {
                if (object != null) {
                    object.setFavourite(true);
                }
            }
        };

        SelectPresetPositionFragment.promptForPresetLocation(object.getName(), object.getArtworkUrl(), R.drawable.ui_placeholder__browse_lists_iradio, leo.getPresetPositions(), context, listener);
    }


    /**
     * Chooses the menu builder by the object's runtime type, and the first instanceof test that
     * matches wins. productId is used only by the favourite, Spotify preset and radio branches,
     * and coverArt is used only by the fallback below.
     */
    public static ContextMenuContent getContextMenuContent(ProductId productId, LeoRootObject object, String coverArt) {
        if (object instanceof LeoAlbum) {
            return getContextMenuContent((LeoAlbum) object, object.getProductItem());
        } else if (object instanceof LeoArtist) {
            return getContextMenuContent((LeoArtist) object, object.getProductItem()) ;
        } else if (object instanceof LeoFavourite) {
            return getContextMenuContent(productId, (LeoFavourite) object);
        } else if (object instanceof LeoPlaylist) {
            return getContextMenuContent((LeoPlaylist) object);
        } else if (object instanceof LeoSpotifyPreset) {
            return getContextMenuContent(productId, (LeoSpotifyPreset)object, object.getProductItem());
        } else if (object instanceof LeoTrack) {
            return getContextMenuContent((LeoTrack) object, object.getProductItem());
        } else if (object instanceof LeoRadioObject) {
            return getContextMenuContent(productId, (LeoRadioObject) object);
        }


        // Objects of any other type fall through to a generic menu with play all and the two queue
        // commands, using the given cover art and the track placeholder.
        ContextMenuOptions options = getContextOptions();

        return getContextMenuContent(object, options, coverArt, R.drawable.ui_placeholder__browse_lists_track);
    }

    /**
     * An album menu shows the album's artwork and its cached artist name as the subtitle.
     */
    public static ContextMenuContent getContextMenuContent(LeoAlbum album, LeoProduct product) {
        ContextMenuOptions options = getContextOptionsForAlbum(album);

        return getContextMenuContentForAlbum(album, options,  product);
    }



    /**
     * An artist menu reuses the album placeholder icon and has no subtitle.
     */
    public static ContextMenuContent getContextMenuContent(LeoArtist artist, LeoProduct product) {
        ContextMenuOptions options = getContextOptionsForArtist(artist);
        return getContextMenuContentForArtist(artist,options,product );

    }
    /**
     * The options depend on productId because the preset entries need the device's capabilities,
     * which canPreset reads.
     */
    public static ContextMenuContent getContextMenuContent(ProductId productId, LeoFavourite favourite) {
        ContextMenuOptions options = getContextOptionsForFavourite(productId, favourite);

        return getContextMenuContentForFavourite(favourite, options);
    }
    public static ContextMenuContent getContextMenuContent(LeoPlaylist playlist) {
        ContextMenuOptions options = getContextOptionsForPlaylist();

        // A playlist shows its own artwork URL as the cover image.
        return getContextMenuContent(playlist, options, playlist.getArtworkUrl(), R.drawable.ui_placeholder__browse_lists_track);
    }

    public static ContextMenuContent getContextMenuContent(ProductId productId, LeoSpotifyPreset preset, LeoProduct product) {
        ContextMenuOptions options = getContextOptionsForSpotifyPresets(productId, preset, product);

        // A Spotify preset has no cover URL and always shows the Spotify placeholder.
        return getContextMenuContent(preset, options, "", R.drawable.placeholder_spotify);
    }

    public static ContextMenuContent getContextMenuContent(LeoTrack track, LeoProduct product) {
        ContextMenuOptions options = getContextOptionsForTrack(track);


        return getContextMenuContentForTracks(track, options, product);
    }

    public static ContextMenuContent getContextMenuContent(ProductId productId, LeoRadioObject radio) {
        ContextMenuOptions options = getContextOptionsForRadio(radio);

        // Unlike the NAIM items, radio content uses Source.RADIO, no device name, an empty
        // subtitle, an empty playlist map and false as the final flag.
        return new ContextMenuContent(productId, Source.RADIO, radio.getUssi(), null, radio.getArtwork(), R.drawable.ui_placeholder__browse_lists_iradio, radio.getName(), "", options, new HashMap<>(), false);
    }

    private static ContextMenuContent getContextMenuContent(LeoPlaylist playlist, ContextMenuOptions options, String coverArt, int placeholderResource) {
        Leo leo =  Leo.deviceForLeoProduct(playlist.getProductItem());


        // Playlist content carries the device id, its friendly name and its playlist USSI-to-name
        // map, so the menu can list the other playlists.
        return new ContextMenuContent(leo.getId(), Source.NAIM, playlist.getUssi(), leo.getFriendlyName(), coverArt, placeholderResource, playlist.getName(), "", options, leo.getPlaylistUssiToNames(), true);
    }

    private static ContextMenuContent getContextMenuContent(LeoRootObject object, ContextMenuOptions options, String coverArt, int placeholderResource) {
        // The short constructor carries no device, subtitle or playlist map.
        return new ContextMenuContent(object.getUssi(), coverArt, placeholderResource, object.getName(), options);
    }


    /**
     * Options for the generic fallback menu in getContextMenuContent.
     */
    private static ContextMenuOptions getContextOptions() {
        ContextMenuOptions options = new ContextMenuOptions();

        options.put("CONTEXT_MENU_PLAY_ALL", R.string.ui_str_nstream_play_all, R.drawable.ic_play);

        options.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
        options.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
        return options;
    }


    private static ContextMenuContent getContextMenuContentForAlbum(LeoAlbum album, ContextMenuOptions options, LeoProduct product) {


        Leo leo = Leo.deviceForLeoProduct(album.getProductItem());
        String friendlyName = leo.getFriendlyName();

        // A null cached artist name becomes an empty subtitle.
        return new ContextMenuContent(leo.getId(), Source.NAIM , album.getUssi(), friendlyName, album.getArtworkUrl(), R.drawable.knp800icon_albums_large_regular, album.getName(), (album.getCache_artistName() == null ? "" : album.getCache_artistName()), options, leo.getPlaylistUssiToNames(), true);
    }

    private static ContextMenuOptions getContextOptionsForAlbum(LeoAlbum album) {
        ContextMenuOptions options = new ContextMenuOptions();

        options.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_play_album, R.drawable.ic_play);

        options.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
        options.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
        options.put("CONTEXT_MENU_GO_TO_ARTIST", R.string.ui_str_nstream_tidal_go_to_artist, R.drawable.ic_artist);
        // Exactly one of FAVOURITE or UNFAVOURITE is added, depending on the album's current
        // favourite state.
        if (album.isFavourite() == false) {
            options.put("CONTEXT_MENU_FAVOURITE", R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
        } else {
            options.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on);
        }
        return options;
    }


    private static ContextMenuContent getContextMenuContentForArtist(LeoArtist artist, ContextMenuOptions options, LeoProduct product) {
        Leo leo = Leo.deviceForLeoProduct(artist.getProductItem());
        String friendlyName = leo.getFriendlyName();

        return new ContextMenuContent(leo.getId(), Source.NAIM , artist.getUssi(), friendlyName, artist.getArtworkUrl(), R.drawable.knp800icon_albums_large_regular, artist.getName(), "", options, leo.getPlaylistUssiToNames(),  true);
    }

    private static ContextMenuOptions getContextOptionsForArtist(LeoArtist artist) {
        ContextMenuOptions options = new ContextMenuOptions();

        options.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);

        options.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
        options.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);

        // Artists follow the same favourite toggle as albums, so exactly one of the two keys
        // appears.
        if (artist.isFavourite() == false) {
            options.put("CONTEXT_MENU_FAVOURITE", R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
        } else {
            options.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on);
        }
        return options;
    }


    private static ContextMenuContent getContextMenuContentForFavourite(final LeoFavourite favourite, ContextMenuOptions options) {
        // Radio favourites use the short constructor with the track placeholder, and never get the
        // device name or playlists.
        if (favourite.getObject() instanceof  LeoRadioObject) {
            return new ContextMenuContent(favourite.getUssi(), favourite.getArtwork(), R.drawable.ui_placeholder__browse_lists_track, favourite.getName(), options);
        }
        Leo leo = Leo.deviceForLeoProduct(favourite.getProductItem());
        String friendlyName = leo.getFriendlyName();
        String title = favourite.getName();
        String subtitle = "";
        int placeHolderId = R.drawable.ui_placeholder__browse_lists_track;
        LeoUSSIObject object = favourite.getObject();
        // The subtitle and placeholder come from the wrapped item: the cached artist name for an
        // album, the album string for a track, and the DAB placeholder for a DAB input.
        if (object instanceof LeoAlbum) {
            LeoAlbum album = (LeoAlbum) object;
            subtitle = album.getCache_artistName() != null ? album.getCache_artistName() : "";
        } else if (object instanceof LeoTrack) {
            LeoTrack track = (LeoTrack) object;
            subtitle = track.getAlbumString();
        } else if (object instanceof LeoInputDAB) {
            placeHolderId =  R.drawable.ui_placeholder__browse_lists_dab;
        }


        // Only available favourites get the full content with device id and playlists; unavailable
        // ones fall back to the short constructor.
        if (favourite.isAvailable()) {
            return new ContextMenuContent(leo.getId(), Source.NAIM, favourite.getUssi(), friendlyName, favourite.getArtwork(), placeHolderId, title, subtitle, options, leo.getPlaylistUssiToNames(),true);
        }

        return new ContextMenuContent(favourite.getUssi(), favourite.getArtwork(), placeHolderId, title, subtitle, options);
    }

    /**
     * An unavailable favourite offers only UNFAVOURITE. An available one also offers play, the
     * queue commands unless it wraps a radio, and a preset toggle when canPreset allows it. A
     * presetID of 0 means no preset is set, so for example an available radio favourite with
     * presetID 3 on a Presets device gets PLAY, UNPRESET and UNFAVOURITE.
     */
    private static ContextMenuOptions getContextOptionsForFavourite(ProductId productId, LeoFavourite favourite) {
        ContextMenuOptions options = new ContextMenuOptions();

        if (favourite.isAvailable()) {
            options.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);

            // Radio favourites get no queue commands, so this branch is left empty.
            if (favourite.getObject() instanceof LeoRadioObject) {

            } else {
                options.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
                options.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
            }

            if (canPreset(productId, favourite)) {
                if (favourite.getPresetID() != 0) {
                    options.put("CONTEXT_MENU_UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on);
                }
                else {
                    options.put("CONTEXT_MENU_PRESET", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off);
                }
            }

        }
        // Removal from favourites is offered whether or not the favourite is available.
        options.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on);

        return options;
    }


    private static ContextMenuOptions getContextOptionsForPlaylist()  {

        ContextMenuOptions options = new ContextMenuOptions();

        options.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);


        options.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
        options.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
        options.put("CONTEXT_MENU_DELETE", R.string.ui_str_nstream_playlists_message_delete_playlist, R.drawable.ic_cross_45deg);
        // Rename is given 0 as its icon resource.
        options.put("CONTEXT_MENU_RENAME", R.string.ui_str_nstream_playlists_rename, 0);


        return options;
    }

    private static ContextMenuOptions getContextOptionsForSpotifyPresets(ProductId productId, LeoSpotifyPreset preset, LeoProduct product) {
        ContextMenuOptions options = new ContextMenuOptions();

        options.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
        options.put("CONTEXT_MENU_DELETE_SPOTIFY", R.string.ui_str_nstream_general_delete, R.drawable.ic_cross_45deg);

        // A Spotify preset keeps no preset ID of its own, so its state is read from the favourite
        // with the same USSI in the product's FAVOURITES list.
        LeoFavourite favourite = product.FAVOURITES.getFavouriteForFavouriteUSSI(preset.getUssi());

        if (canPreset(productId, preset)) {
            if (favourite.getPresetID() != 0) {
                options.put("CONTEXT_MENU_UNPRESET_SPOTIFY", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on);
            }
            else {
                options.put("CONTEXT_MENU_PRESET_SPOTIFY", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off);
            }
        }
        return options;
    }


    private static ContextMenuContent getContextMenuContentForTracks(LeoTrack tracks, ContextMenuOptions options, LeoProduct product) {

        Leo leo = Leo.deviceForLeoProduct(tracks.getProductItem());
        String friendlyName = leo.getFriendlyName();

        // Tracks use the constructor that takes a device name and playlist map but no device id,
        // with the artist string as the subtitle.
        return new ContextMenuContent(tracks.getUssi(), friendlyName, tracks.getCoverImageURL(), R.drawable.knp800icon_albums_large_regular, tracks.getName(), tracks.getArtistString(), options, leo.getPlaylistUssiToNames());

    }

    private static ContextMenuOptions getContextOptionsForTrack(LeoTrack track) {
        ContextMenuOptions options = new ContextMenuOptions();

        // A track's play command reuses the play album label.
        options.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_play_album, R.drawable.ic_play);


        options.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
        options.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
        options.put("CONTEXT_MENU_GO_TO_ALBUM", R.string.ui_str_nstream_tidal_go_to_album, R.drawable.ic_album_in_box);
        if (track.isFavourite() == false) {
            options.put("CONTEXT_MENU_FAVOURITE", R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
        } else {
            options.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on);
        }
        return options;
    }


    private static ContextMenuOptions getContextOptionsForRadio(LeoRadioObject radio) {
        ContextMenuOptions options = new ContextMenuOptions();

        options.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
        // A radio always offers play and exactly one of the two favourite keys.
        if (radio.isFavourite()) {
            options.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_favourites_button_remove, R.drawable.ic_favourite_on);
        }
        else {
            options.put("CONTEXT_MENU_FAVOURITE", R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
        }
        return options;

    }


    /**
     * Decides whether the preset commands are offered, and returns true only when the device is a
     * Leo. With the Presets capability it needs a favourite that wraps a radio. With the
     * MusoPresets capability it accepts such a favourite or a Spotify preset. For example, a radio
     * that is not wrapped in a favourite returns false, and so does a Spotify preset on a device
     * that has only Presets.
     */
    private static boolean canPreset(ProductId productId, LeoUSSIObject object) {

        LeoFavourite favourite = null;
        LeoUSSIObject favouriteObject = null;
        boolean radioAsFavourite = false;
        if (object instanceof LeoFavourite) {
            favourite = (LeoFavourite) object;
        }
        if (favourite != null) {
            favouriteObject = favourite.getObject();
        }
        boolean spotifyPreset = object instanceof LeoSpotifyPreset;

        if (favouriteObject != null) {
            radioAsFavourite = favouriteObject instanceof LeoRadioObject;
        }

        Leo leo = null;
        // A missing or non-Leo device leaves leo null, so the method returns false.
        Device device = DeviceManager.deviceManager().getDevice(productId);

        if (device instanceof Leo) {
            leo = (Leo)device;
        }
        if (leo != null) {
            DeviceInfo deviceInfo = leo.getLeoProduct().getDeviceInfo();
            boolean hasPresetCapability = deviceInfo.hasCapability(DeviceInfo.Capability.Presets);
            boolean hasMusoPresetCapability = deviceInfo.hasCapability(DeviceInfo.Capability.MusoPresets);

            if ((hasPresetCapability && radioAsFavourite) || (hasMusoPresetCapability && (radioAsFavourite || spotifyPreset))){
                return true;
            }
        }
        return false;
    }


    /**
     * A favourite is unwrapped, and the item it holds is added to a new playlist on its own
     * device; a null item does nothing.
     */
    public static void onCreateNewPlaylist(LeoRootObject rootObject) {
        if (rootObject instanceof LeoFavourite) {
            rootObject = ((LeoFavourite)rootObject).getObject();

        }
        if (rootObject != null) {
            Leo leo = Leo.deviceForLeoProduct(rootObject.getProductItem());
            leo.addToNewPlaylist(rootObject);
        }
    }

    /**
     * Creates a new playlist from the given tracks on the Leo for that product.
     */
    public static void onCreateNewPlaylist(List<LeoTrack> tracks, LeoProduct product) {
        Leo leo = Leo.deviceForLeoProduct(product);
        leo.addNewPlaylist(tracks);
    }

    /**
     * The tapped USSI is looked up among the product's playlists. If no playlist matches, nothing
     * happens, and a failed add posts an INTERNAL_ERROR notification that includes the error
     * message.
     */
    public static void onPlayListSelected(LeoRootObject rootObject, String ussiTappedItem) {
        if (rootObject instanceof LeoFavourite) {
            rootObject = ((LeoFavourite)rootObject).getObject();
        }
        if (rootObject != null) {
            LeoPlaylist playlist = getPlaylistFor(ussiTappedItem, rootObject.getProductItem());
            if (playlist != null) {
                final Leo leo2 = Leo.deviceForLeoProduct(rootObject.getProductItem());
                leo2.addToPlaylist(rootObject, playlist, new Device.OnCommandFailed() {
                    @Override
                    public void deviceCommandFailed(Throwable error) {
                        NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, this, "addTracks failed: " + error.getMessage());

                    }
                });
            }
        }
    }


    public static void onPlaylistSelected(List<LeoTrack> tracks, String playlistUSSI, LeoProduct product) {
        LeoPlaylist playlist = getPlaylistFor(playlistUSSI, product);
        if (playlist != null) {

            // The tracks are added with no completion callback, so failures are not reported here.
            playlist.addTracks(tracks, null);
        }
    }


    /**
     * Adds one track to a playlist. The track's origin is checked in the order Leo, TIDAL, UPnP,
     * and a track of none of these types is ignored. For Leo tracks, every playlist whose USSI
     * matches gets the track.
     */
    public static void onPlaylistSelected(ProductId productId, LeoTrack track, String playlistUssi) {
        if (track.isLeo()) {
            List<LeoPlaylist> playlistsList = track.getProductItem().PLAYLISTS.getPlaylistsList();


            for (LeoPlaylist playlist : playlistsList) {
                if (playlistUssi.equals(playlist.getUssi())) {
                    Leo leo = Leo.deviceForLeoProduct(track.getProductItem());
                    leo.addToPlaylist(track, playlist, new Device.OnCommandFailed() {
                        @Override
                        public void deviceCommandFailed(Throwable error) {
                            NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, this, "addTracks failed: " + error.getMessage());
                        }
                    });
                }
            }
        }
        else if (track.isTidal()) {
            // For TIDAL, the playlist is found by id and the track is converted and sent as a
            // one-item list. Failures post a localized error notification.
            TDLPlaylist tidalPlaylist = TidalContextMenuUtilities.getPlayListForId(playlistUssi);
            TDLTrack tidalTrack = TrackConvert.tidalTrack(track);
            List<TDLTrack> tidalTrackList = new ArrayList<TDLTrack>();
            tidalTrackList.add(tidalTrack);
            tidalPlaylist.addTracks(tidalTrackList, new TidalAPI.CallCompletionHandler<Object>() {
                @Override
                public void onTidalAPICallComplete(Throwable error, Object parameter) {
                    if (error != null) {
                        NotificationCentre.instance().postNotification(ErrorType.ERROR, this, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_add_track_error));
                    }
                }
            });
        } else if (track.isUPnP()) {
            List<LeoTrack> tracks = new ArrayList<>();
            tracks.add(track);
            // For UPnP, playlistUssi holds a numeric playlist index. Integer.parseInt throws
            // NumberFormatException if it is not a number, and it runs before the track is
            // completed.
            int intPlaylistIndex = Integer.parseInt(playlistUssi);
            track.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean parameter, Throwable error) {
                    // The add runs from the completion callback, so the track is complete before
                    // it is sent by index.
                    PlaylistUIManager.addToPlaylistByIndex(productId, intPlaylistIndex, tracks);
                }
            });
        }
    }

    /**
     * Linear search of the product's playlists that returns the first one whose USSI equals the
     * given one, or null if none does. ussi must not be null, since equals is called on it.
     */
    private static LeoPlaylist getPlaylistFor(String ussi, LeoProduct product) {
        List<LeoPlaylist> playlistsList = product.PLAYLISTS.getPlaylistsList();


        for (LeoPlaylist playlist : playlistsList) {
            if (ussi.equals(playlist.getUssi())) {
                return playlist;
            }
        }
        return null;
    }
}
