/*
 * Builds the context menus shown for Tidal albums, artists, tracks and playlists on one product,
 * and carries out the command the user picks from them. To build a menu,
 * getTidalContextMenuContent asks getContextOptionsForTidal for option keys, chosen by model type,
 * by whether the device can play the item's audio modes, by the item's streaming permission, and
 * by its favourite and preset state. Playable items also get a map of the user's playlist ids to
 * titles. When a command arrives, applyContextMenuOption dispatches on the model type to a handler
 * that switches on the same command strings. Those handlers fetch tracks asynchronously, filter
 * them with playableTracks and pass them to the device from the DeviceManager singleton. Favourite
 * and preset changes end in favouriteChanged, which posts notifications through the shared
 * NotificationCentre, so the key strings used when building a menu must match the cases in the
 * handlers.
 */
package com.ralbenor.nstream.ui.browse.contextmenucontent;

import android.content.Context;

import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.media.AudioMode;
import com.ralbenor.ErrorType;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.content.Source;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.leo.DeviceInfo;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.nstream.AppNotification;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.SelectPresetPositionFragment;
import com.ralbenor.nstream.ui.browse.BrowserUIHelper;
import com.ralbenor.nstream.ui.browse.BrowserViewController;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;
import com.ralbenor.nstream.ui.browse.DataSourceTidalAlbum;
import com.ralbenor.nstream.ui.browse.DataSourceTidalArtist;
import com.ralbenor.nstream.ui.browse.DataSourceTidalPlaylist;
import com.ralbenor.nstream.ui.browse.DataSourceTidalTrack;
import com.ralbenor.nstream.ui.browse.NavigationController;
import com.ralbenor.nstream.ui.browse.TidalPlaylistUIManager;
import com.ralbenor.tidal.TDLAlbum;
import com.ralbenor.tidal.TDLArtist;
import com.ralbenor.tidal.TDLCollection;
import com.ralbenor.tidal.TDLModel;
import com.ralbenor.tidal.TDLPlaylist;
import com.ralbenor.tidal.TDLTrack;
import com.ralbenor.tidal.TidalAPI;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Context menu actions for Tidal tracks, albums, artists and playlists.
 */
public class TidalContextMenuUtilities {

    /**
     * Generate the Tidal context menu content for the specified {@link TDLModel}.
     * An {@link IllegalArgumentException} is thrown for unsupported model types.
     *
     * @param model the Tidal album, artist, track or playlist for which to generate context menu content
     *
     * @return the generated context menu content
     */
    public static <T extends TDLModel> ContextMenuContent getTidalContextMenuContent(ProductId productId, T model) {

        // Options are built before the type check below, so an unsupported model type yields empty
        // options first and is then rejected by the final else branch.
        ContextMenuOptions options = getContextOptionsForTidal(productId, model);
        // Starts as an empty map rather than null, so content that is not playable still carries a
        // usable, empty playlist map.
        Map<String, String> playlistIdsToNamesMap = new HashMap<>();
        String title = "";
        String detail = "";
        // The track placeholder icon is used for every model type in this method, including
        // albums, artists and playlists.
        int iconResourceId = R.drawable.ui_placeholder__browse_lists_track;
        boolean isPlayable = false;
        if (model instanceof TDLAlbum) {
            TDLAlbum album = (TDLAlbum) model;
            title = album.getTitle();
            // Unlike the track branch, the album's artist is read without a null check, so an
            // album passed here must carry an artist.
            detail = album.getArtist().getName();
            // Albums are judged on audio modes alone here; the album's streaming permission only
            // gates individual options inside getContextOptionsForTidal.
            isPlayable = playable(productId, album.getAudioModes());
        } else if (model instanceof TDLArtist) {
            // Artists leave isPlayable false, so their content gets an empty playlist map and is
            // marked not playable, even though getContextOptionsForTidal still offers Play and
            // Queue for them.
            title = ((TDLArtist) model).getName();
        } else if (model instanceof TDLTrack) {
            TDLTrack track = (TDLTrack) model;
            title = track.getTitle();
            if (track.getArtist() != null) {
                detail = track.getArtist().getName();
            }
            // A track counts as playable only when it allows streaming and the device supports one
            // of its audio modes; failing either check hides the playlist map.
            isPlayable = track.allowStreaming() && playable(productId, track.getAudioModes());
        } else if (model instanceof TDLPlaylist) {
            title = ((TDLPlaylist)model).getTitle();
            // Playlists are marked playable without inspecting their tracks; unplayable tracks are
            // dropped later by playableTracks when a play or queue command runs.
            isPlayable = true;
        } else {
            throw new IllegalArgumentException("Not Context Fragment for object: " + model.toString());
        }
        // The user playlist lookup runs only for playable content, so artists and unplayable items
        // never read the cached user playlists.
        if (isPlayable) {
            playlistIdsToNamesMap = getPlaylistIdsToNames();
        }
        // The model id and image URL travel with the content, and the final flag repeats the
        // playability decision made above.
        return new ContextMenuContent(productId, Source.TIDAL, model.getModelId(), "", model.imageURL(), iconResourceId, title, detail, options, playlistIdsToNamesMap, isPlayable);
    }

    /**
     * Variant for a track listed inside a playlist: it starts from the ordinary track options and
     * then adjusts them for the playlist context. Here isPlayable looks only at audio modes, and
     * streaming permission is added separately below.
     */
    public static ContextMenuContent getTidalContextMenuContent(ProductId productId, TDLTrack track, TDLPlaylist playlist) {
        ContextMenuOptions options = getContextOptionsForTidal(productId, track);
        boolean isPlayable = playable(productId, track.getAudioModes());
        if (isPlayable) {
            // Prepended rather than appended, so "play from this track" comes before the Play
            // entry already added by getContextOptionsForTidal.
            options.prepend("CONTEXT_MENU_PLAY_FROM_THIS_TRACK", R.string.ui_str_nstream_playlists_button_play_from_this_track, R.drawable.ic_play);
        }
        // Delete is offered only when the enclosing playlist belongs to the user, whatever the
        // track's own state.
        if (playlist.isUserPlaylist()) {
            options.put("CONTEXT_MENU_DELETE", R.string.ui_str_nstream_general_delete, R.drawable.ic_cross_45deg);
        }

        // Example: a track whose modes the device supports but which disallows streaming keeps
        // "play from this track", yet isStreamable is false. The content therefore gets an empty
        // playlist map and is marked not playable.
        boolean isStreamable = isPlayable && track.allowStreaming();
        Map<String, String> playlistIdsToNamesMap = isStreamable ? getPlaylistIdsToNames() : new HashMap<String, String>();
        return new ContextMenuContent(productId, Source.TIDAL, track.getModelId(), "", track.imageURL(), R.drawable.ui_placeholder__browse_lists_track, track.getTitle(), track.getArtist() != null ? track.getArtist().getName() : "", options, playlistIdsToNamesMap, isStreamable);
    }

    /**
     * Variant for a track listed inside an album. It builds its options from scratch instead of
     * calling getContextOptionsForTidal, so it never offers go-to-artist or go-to-album. Its
     * detail line is the album string rather than the artist name.
     */
    public static ContextMenuContent getTidalContextMenuContentForAlbumTrack(ProductId productId, TDLTrack track) {
        ContextMenuOptions options = new ContextMenuOptions();
        boolean isPlayable = playable(productId, track.getAudioModes());
        if (isPlayable) {
            // All four play and queue entries depend only on the device supporting the track's
            // audio modes; the track's streaming permission is not consulted in this method.
            options.put("CONTEXT_MENU_PLAY_FROM_THIS_TRACK", R.string.ui_str_nstream_playlists_button_play_from_this_track, R.drawable.ic_play);
            options.put( "CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play_this_track, R.drawable.ic_play);
            options.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
            options.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
        }
        // Radio is added whatever the playability, unlike getContextOptionsForTidal, where radio
        // for a track requires streaming permission.
        options.put("CONTEXT_MENU_GO_TO_RADIO", R.string.ui_str_nstream_tidal_start_track_radio, R.drawable.ic_play);
        if (track.isFavorited()) {
            options.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_tidal_del_favourite, R.drawable.ic_favourite_on);
        } else {
            options.put("CONTEXT_MENU_FAVOURITE", R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
        }
        // A preset toggle needs all three conditions: the device can play the track, the device is
        // a Leo with the MusicServicePresets capability, and the track is already a favourite.
        if (isPlayable && presettingEnabled(productId) && track.isFavorited()) {
            if (isPreset(productId, track)) {
                options.put("CONTEXT_MENU_UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on);
            } else {
                options.put("CONTEXT_MENU_PRESET", R.string.ui_str_nstream_favourites_add_to_presets,  R.drawable.ic_preset_off);
            }
        }

        // The playlist map follows the same audio-mode check as the play options, so an unplayable
        // album track gets an empty map.
        Map<String, String> playlistIdsToNamesMap = isPlayable ? getPlaylistIdsToNames() : new HashMap<String, String>();
        return new ContextMenuContent(productId, Source.TIDAL, track.getModelId(), "", track.imageURL(), R.drawable.ui_placeholder__browse_lists_track, track.getTitle(), track.getAlbumString(), options, playlistIdsToNamesMap, isPlayable);
    }

    /**
     * Generate the context menu options for a tidal entity of the specified type.
     *
     * @return the context menu options for the specified Tidal entity
     */
    private static <T extends TDLModel> ContextMenuOptions getContextOptionsForTidal(ProductId productId, T model) {
        // We decide the context options to show based on the type of data we have been supplied.
        ContextMenuOptions contextMenuOptions = new ContextMenuOptions();


        // For an album, streaming permission gates play, queue and go-to-artist together, while
        // playability gates only play and queue. The favourite toggle is always present.
        if (model instanceof TDLAlbum) {
            TDLAlbum album = (TDLAlbum) model;
            // Computed outside the streaming check, so the preset rule below can still see a
            // playable album even when the album disallows streaming.
            boolean isPlayable = playable(productId, album.getAudioModes());
            if (album.allowStreaming()) {
                if (isPlayable) {
                    contextMenuOptions.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
                    contextMenuOptions.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
                    contextMenuOptions.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
                }
                contextMenuOptions.put("CONTEXT_MENU_GO_TO_ARTIST", R.string.ui_str_nstream_tidal_go_to_artist, R.drawable.ic_artist);
            }
            if (model.isFavorited()) {
                contextMenuOptions.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_tidal_del_favourite, R.drawable.ic_favourite_on);
            } else {
                contextMenuOptions.put("CONTEXT_MENU_FAVOURITE", R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
            }
            // Example: a favourited album whose modes the device plays but which disallows
            // streaming shows no Play entry, yet still gets a preset toggle on a Leo device with
            // presets enabled.
            if (isPlayable && presettingEnabled(productId) && model.isFavorited()) {
                if (isPreset(productId, model)) {
                    contextMenuOptions.put("CONTEXT_MENU_UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on);
                } else {
                    contextMenuOptions.put("CONTEXT_MENU_PRESET", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off);
                }
            }

        } else if (model instanceof TDLArtist) {

            // Artists get play, queue and radio with no playability check here; the handlers later
            // filter the artist's top tracks instead.
            contextMenuOptions.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
            contextMenuOptions.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
            contextMenuOptions.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
            contextMenuOptions.put("CONTEXT_MENU_GO_TO_RADIO", R.string.ui_str_nstream_tidal_start_artist_radio, R.drawable.ic_play);

            // Artists get a favourite toggle but never a preset toggle in this method.
            if (model.isFavorited()) {
                contextMenuOptions.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_tidal_del_favourite, R.drawable.ic_favourite_on);
            } else {
                contextMenuOptions.put("CONTEXT_MENU_FAVOURITE", R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
            }

        } else if (model instanceof TDLTrack) {

            TDLTrack track = (TDLTrack) model;
            boolean isPlayable = playable(productId, track.getAudioModes());
            // Without streaming permission, a track keeps only its favourite toggle and possibly a
            // preset toggle; play, queue, navigation and radio are all withheld.
            if (track.allowStreaming()) {
                if (isPlayable) {
                    contextMenuOptions.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play_this_track, R.drawable.ic_play);
                    contextMenuOptions.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
                    contextMenuOptions.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
                }
                contextMenuOptions.put("CONTEXT_MENU_GO_TO_ARTIST", R.string.ui_str_nstream_tidal_go_to_artist, R.drawable.ic_artist);
                contextMenuOptions.put("CONTEXT_MENU_GO_TO_ALBUM", R.string.ui_str_nstream_tidal_go_to_album, R.drawable.ic_album_in_box);
                contextMenuOptions.put("CONTEXT_MENU_GO_TO_RADIO", R.string.ui_str_nstream_tidal_start_track_radio, R.drawable.ic_play);
            }
            if (model.isFavorited()) {
                contextMenuOptions.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_tidal_del_favourite, R.drawable.ic_favourite_on);
            } else {
                contextMenuOptions.put("CONTEXT_MENU_FAVOURITE", R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
            }
            // The same three-part preset rule as for albums: device-playable, presets enabled on a
            // Leo device, and already a favourite.
            if (isPlayable && presettingEnabled(productId) && model.isFavorited()) {
                if (isPreset(productId, model)) {
                    contextMenuOptions.put("CONTEXT_MENU_UNPRESET", R.string.ui_str_nstream_favourites_remove_from_presets, R.drawable.ic_preset_on);
                } else {
                    contextMenuOptions.put("CONTEXT_MENU_PRESET", R.string.ui_str_nstream_favourites_add_to_presets, R.drawable.ic_preset_off);
                }
            }

        } else if (model instanceof TDLPlaylist) {

            TDLPlaylist playlist = (TDLPlaylist) model;

            // Playlists always get play and queue; their tracks are filtered for playability only
            // when one of these commands runs.
            contextMenuOptions.put("CONTEXT_MENU_PLAY", R.string.ui_str_nstream_playlists_button_play, R.drawable.ic_play);
            contextMenuOptions.put("CONTEXT_MENU_QUEUE_NEXT", R.string.ui_str_nstream_playlists_button_queue_next, R.drawable.ic_queue);
            contextMenuOptions.put("CONTEXT_MENU_QUEUE_LAST", R.string.ui_str_nstream_playlists_button_queue_last, R.drawable.ic_queue);
            // User playlists get rename and delete with an icon id of 0 in place of a drawable,
            // and no favourite toggle. Any other playlist gets the favourite toggle instead.
            if (playlist.isUserPlaylist()) {
                contextMenuOptions.put("CONTEXT_MENU_RENAME", R.string.ui_str_nstream_playlists_headingrename_playlist, 0);
                contextMenuOptions.put("CONTEXT_MENU_DELETE", R.string.ui_str_nstream_playlists_message_delete_playlist, 0);
            } else {
                if (model.isFavorited()) {
                    contextMenuOptions.put("CONTEXT_MENU_UNFAVOURITE", R.string.ui_str_nstream_tidal_del_favourite, R.drawable.ic_favourite_on);
                } else {
                    contextMenuOptions.put("CONTEXT_MENU_FAVOURITE", R.string.ui_str_nstream_tidal_favourite, R.drawable.ic_favourite_off);
                }
            }
        }

        return contextMenuOptions;
    }

    /**
     * Apply the specified context menu {@code command} to the specified {@link TDLModel}.
     *
     * @param id      the product on which the command is applied
     * @param model   the Tidal entity to which the command applies
     * @param command the context menu command
     */
    public static void applyContextMenuOption(ProductId id, TDLModel model, String command, NavigationController navController, Context context, TidalAPI.CallCompletionHandler<Object> completion) {

        // Dispatches on the concrete model type; a model of any other type is silently ignored and
        // the completion is never called. The artist handler receives neither the navigation
        // controller nor the context.
        if (model instanceof TDLAlbum) {
            applyAlbumContextCommands(id, command, (TDLAlbum) model, navController, context, completion);
        } else if (model instanceof TDLArtist) {
            applyArtistContextCommands(id, command, (TDLArtist) model, completion);
        } else if (model instanceof TDLTrack) {
            applyTrackContextCommands(id, command, (TDLTrack) model, navController, context, completion);
        } else if (model instanceof TDLPlaylist) {
            applyPlaylistContextCommands(id, command, (TDLPlaylist) model, context, completion);
        }
    }

    /**
     * Overload for a track chosen from a list. "Play from this track" hands the whole supplied
     * list to the device starting at index, with no playability filtering here; every other
     * command falls through to the single-model dispatch.
     */
    public static void applyContextMenuOption(ProductId id, TDLTrack track, String command, List<TDLTrack> tracks, int index, NavigationController navController, Context context, TidalAPI.CallCompletionHandler<Object> completion) {
        if ("CONTEXT_MENU_PLAY_FROM_THIS_TRACK".equals(command)) {
            // The device is used directly, so a device must be registered for this product id.
            Device d = DeviceManager.deviceManager().getDevice(id);

            d.playTracks(tracks, index);
        } else {
            applyContextMenuOption(id, track, command, navController, context, completion);
        }
    }

    /**
     * Album commands. Play and queue fetch the album's tracks asynchronously and act inside the
     * callback. On an error, an empty album, or no playable tracks, nothing happens and completion
     * is not called. Completion is passed on only for the favourite commands.
     */
    private static void applyAlbumContextCommands(ProductId productId, String command, TDLAlbum contextObject, NavigationController navController, Context context, TidalAPI.CallCompletionHandler<Object> completion) {

        switch (command) {
            case "CONTEXT_MENU_PLAY":

                // The callback captures productId, so the device is looked up when the fetch
                // completes, not when the command is issued.
                contextObject.tracks((error, openMLTracks) -> {
                    if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                        // The fetched items are filtered against the device; if all are playable,
                        // the same list comes back unchanged.
                        List<TDLTrack> tracks = TidalContextMenuUtilities.playableTracks(productId, openMLTracks.getItems());
                        if (!tracks.isEmpty()) {
                            DeviceManager.deviceManager().getDevice(productId).playTracks(tracks, 0);
                        }
                    }
                });

                break;
            case "CONTEXT_MENU_QUEUE_NEXT":
                contextObject.tracks((error, openMLTracks) -> {
                    if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                        List<TDLTrack> tracks = TidalContextMenuUtilities.playableTracks(productId, openMLTracks.getItems());
                        if (!tracks.isEmpty()) {
                            // The boolean selects the queue position: true for queue next, false
                            // for queue last, matching the command names.
                            DeviceManager.deviceManager().getDevice(productId).queueTracks(tracks, true);
                        }
                    }
                });
                break;
            case "CONTEXT_MENU_QUEUE_LAST":
                contextObject.tracks((error, openMLTracks) -> {
                    if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                        List<TDLTrack> tracks = TidalContextMenuUtilities.playableTracks(productId, openMLTracks.getItems());
                        if (!tracks.isEmpty()) {
                        DeviceManager.deviceManager().getDevice(productId).queueTracks(tracks, false);
                        }
                    }
                });
                break;
            case "CONTEXT_MENU_GO_TO_ARTIST":
                // The album's artist reference is completed with a get call before navigating, and
                // navigation happens only if that call succeeds.
                TDLArtist artist = contextObject.getArtist();
                if (artist != null) {
                    artist.get(new TidalAPI.CallCompletionHandler<TDLArtist>() {
                        @Override
                        public void onTidalAPICallComplete(Throwable error, TDLArtist object) {
                            if (error == null) {
                                navigateToArtist(productId, object, navController);
                            }
                        }
                    });
                }
                break;
            case "CONTEXT_MENU_FAVOURITE":
                // The album name is passed as the detail text shown by the preset-slot prompt
                // inside saveFavourite.
                saveFavourite(productId, contextObject, contextObject.getName(), context, completion);
                break;
            case "CONTEXT_MENU_UNFAVOURITE":
                deleteFavourite(productId, contextObject, completion);
                break;
            case "CONTEXT_MENU_PRESET":
                // A preset set from the menu always goes through setPreset, which uses slot 0.
                setPreset(productId, contextObject);
                break;
            case "CONTEXT_MENU_UNPRESET":
                clearPreset(productId, contextObject);
                break;
            default:
                break;
        }
    }

    /**
     * Artist commands. Play and queue request the artist's top tracks. Unlike the album handler
     * there is no empty-list check, so the device can be given an empty list when none of the
     * tracks is playable.
     */
    private static void applyArtistContextCommands(ProductId productId, String command, TDLArtist contextObject, TidalAPI.CallCompletionHandler<Object> completion) {

        switch (command) {
            case "CONTEXT_MENU_PLAY":

                // The first request argument is passed through unchanged to the Tidal collection
                // request.
                contextObject.topTracks(null).request(500, new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
                    @Override public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> openMLTracks) {
                        if (error == null && openMLTracks != null) {
                            List<TDLTrack> tracks = TidalContextMenuUtilities.playableTracks(productId, openMLTracks.getItems());
                            DeviceManager.deviceManager().getDevice(productId).playTracks(tracks, 0);
                        }
                    }
                });

                break;
            case "CONTEXT_MENU_QUEUE_NEXT":
                contextObject.topTracks(null).request(500, new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
                    @Override public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> openMLTracks) {
                        if (error == null && openMLTracks != null) {
                            List<TDLTrack> tracks = TidalContextMenuUtilities.playableTracks(productId, openMLTracks.getItems());
                            DeviceManager.deviceManager().getDevice(productId).queueTracks(tracks, true);
                        }
                    }
                });
                break;
            case "CONTEXT_MENU_QUEUE_LAST":
                contextObject.topTracks(null).request(500, new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
                    @Override public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> openMLTracks) {
                        if (error == null && openMLTracks != null) {
                            List<TDLTrack> tracks = TidalContextMenuUtilities.playableTracks(productId, openMLTracks.getItems());
                            DeviceManager.deviceManager().getDevice(productId).queueTracks(tracks, false);
                        }
                    }
                });
                break;
            case "CONTEXT_MENU_GO_TO_RADIO":
                // Artist radio plays the related radio tracks without a playability filter; see
                // startRadioFromArtist.
                startRadioFromArtist(productId, contextObject);
                break;
            case "CONTEXT_MENU_FAVOURITE":
                // Artists bypass saveFavourite, so no preset prompt is shown. favouriteChanged is
                // posted straight after the call starts, not when it completes.
                contextObject.saveFavorite(completion);
                favouriteChanged();
                break;
            case "CONTEXT_MENU_UNFAVOURITE":
                // Likewise, unfavouriting an artist never touches presets, because artists have no
                // preset type in modelType.
                contextObject.delFavorite(completion);
                favouriteChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Track commands. Play and queue wrap the single track in a one-element list without filtering
     * it; the menu offers these entries only for playable tracks.
     */
    private static void applyTrackContextCommands(ProductId productId, String command, TDLTrack contextObject, NavigationController navController, Context context, TidalAPI.CallCompletionHandler<Object> completion) {

        switch (command) {
            case "CONTEXT_MENU_PLAY":
                // The list is declared in the first case and reassigned in the later cases,
                // because switch cases share a single scope.
                ArrayList<TDLTrack> tracks = new ArrayList<>();
                tracks.add(contextObject);
                DeviceManager.deviceManager().getDevice(productId).playTracks(tracks, 0);
                break;
            case "CONTEXT_MENU_QUEUE_NEXT":
                tracks = new ArrayList<>();
                tracks.add(contextObject);
                DeviceManager.deviceManager().getDevice(productId).queueTracks(tracks, true);
                break;
            case "CONTEXT_MENU_QUEUE_LAST":
                tracks = new ArrayList<>();
                tracks.add(contextObject);
                DeviceManager.deviceManager().getDevice(productId).queueTracks(tracks, false);
                break;
            case "CONTEXT_MENU_GO_TO_ARTIST":
                TDLArtist artist = contextObject.getArtist();
                if (artist != null) {
                    artist.get(new TidalAPI.CallCompletionHandler<TDLArtist>() {
                        @Override public void onTidalAPICallComplete(Throwable error, TDLArtist object) {
                            if (error == null) {
                                navigateToArtist(productId, object, navController);
                            }
                        }
                    });
                }
                break;
            case "CONTEXT_MENU_GO_TO_ALBUM":
                // Navigation uses the track's own album reference; nothing happens if the track
                // has no album.
                navigateToAlbum(productId, contextObject, navController);
                break;
            case "CONTEXT_MENU_GO_TO_RADIO":
                // Radio starts from the track's related radio tracks and plays them with no user
                // message.
                startRadioFromTrack(productId, contextObject);
                break;
            case "CONTEXT_MENU_FAVOURITE":
                saveFavourite(productId, contextObject, contextObject.getName(), context, completion);
                break;
            case "CONTEXT_MENU_UNFAVOURITE":
                deleteFavourite(productId, contextObject, completion);
                break;
            case "CONTEXT_MENU_PRESET":
                setPreset(productId, contextObject);
                break;
            case "CONTEXT_MENU_UNPRESET":
                clearPreset(productId, contextObject);
                break;
            default:
                break;
        }
    }

    /**
     * Playlist commands follow the same fetch, filter and act pattern as albums. Here "delete"
     * removes the whole playlist and "rename" opens the rename dialog.
     */
    private static void applyPlaylistContextCommands(ProductId productId, String command, TDLPlaylist contextObject, Context context, TidalAPI.CallCompletionHandler<Object> completion) {

        switch (command) {
            case "CONTEXT_MENU_PLAY":
                contextObject.tracks((error, openMLTracks) -> {
                    if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                        List<TDLTrack> tracks = TidalContextMenuUtilities.playableTracks(productId, openMLTracks.getItems());
                        if (!tracks.isEmpty()) {
                            DeviceManager.deviceManager().getDevice(productId).playTracks(tracks, 0);
                        }
                    }
                });
                break;
            case "CONTEXT_MENU_QUEUE_NEXT":
                contextObject.tracks((error, openMLTracks) -> {
                    if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                        List<TDLTrack> tracks = TidalContextMenuUtilities.playableTracks(productId, openMLTracks.getItems());
                        if (!tracks.isEmpty()) {
                            DeviceManager.deviceManager().getDevice(productId).queueTracks(tracks, true);
                        }
                    }
                });
                break;
            case "CONTEXT_MENU_QUEUE_LAST":
                contextObject.tracks((error, openMLTracks) -> {
                    if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                        List<TDLTrack> tracks = TidalContextMenuUtilities.playableTracks(productId, openMLTracks.getItems());
                        if (!tracks.isEmpty()) {
                            DeviceManager.deviceManager().getDevice(productId).queueTracks(tracks, false);
                        }
                    }
                });
                break;
            case "CONTEXT_MENU_FAVOURITE":
                saveFavourite(productId, contextObject, contextObject.getName(), context, completion);
                break;
            case "CONTEXT_MENU_UNFAVOURITE":
                deleteFavourite(productId, contextObject, completion);
                break;
            case "CONTEXT_MENU_DELETE":
                // Deletion reports its outcome through the caller's completion handler.
                contextObject.delete(completion);
                break;
            case "CONTEXT_MENU_RENAME":
                TidalPlaylistUIManager.instance().renamePlaylistWithNameDialogBox(contextObject);
                break;
            default:
                break;
        }
    }

    /**
     * Starts a "create playlist" flow from a model. A track seeds the new playlist with itself and
     * its title. Albums and playlists first fetch their playable tracks asynchronously and use the
     * source title. Artists and other types do nothing.
     */
    public static void onCreateNewPlaylist(TDLModel model) {

        if (model instanceof TDLTrack) {
            TDLTrack track = (TDLTrack) model;
            ArrayList<TDLTrack> tracks = new ArrayList<>();
            tracks.add(track);
            TidalPlaylistUIManager.instance().createPlaylistWithBuiltInPlaylistNameDialog(track.getTitle(), tracks);

        } else if (model instanceof TDLAlbum) {
            TDLAlbum album = (TDLAlbum) model;
            String albumTitle = album.getTitle();
            album.playableTracks(new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
                @Override public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> openMLTracks) {
                     // On an error or zero playable tracks, no dialog is shown and the user gets
                     // no feedback.
                     if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                         TidalPlaylistUIManager.instance().createPlaylistWithBuiltInPlaylistNameDialog(albumTitle, openMLTracks.getItems());
                     }
                }
            });
        } else if (model instanceof TDLPlaylist) {
            TDLPlaylist plist = (TDLPlaylist) model;
            String title = plist.getTitle();
            plist.playableTracks(new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
                @Override public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> openMLTracks) {
                    if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                        TidalPlaylistUIManager.instance().createPlaylistWithBuiltInPlaylistNameDialog(title, openMLTracks.getItems());
                    }
                }
            });
        }
    }

    /**
     * Adds the model's tracks to the chosen playlist. For albums and source playlists, the
     * playable tracks are fetched first, and nothing is added if that fetch fails or returns
     * nothing. Only a failed add posts an error notification; artists are ignored.
     */
    public static void onPlayListSelected(TDLModel model, TDLPlaylist playlist) {

        if (model instanceof TDLTrack) {
            TDLTrack track = (TDLTrack) model;
            ArrayList<TDLTrack> tracks = new ArrayList<>();
            tracks.add(track);
            playlist.addTracks(tracks, new TidalAPI.CallCompletionHandler<Object>() {
                @Override
                public void onTidalAPICallComplete(Throwable error, Object o) {
                    if (error != null) {
                        // The anonymous handler itself is the notification sender; the message
                        // comes from the application resource context, not from an activity.
                        NotificationCentre.instance().postNotification(ErrorType.ERROR, this, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_add_track_error));
                    }
                }
            });

        } else if (model instanceof TDLAlbum) {
            TDLAlbum album = (TDLAlbum) model;
            album.playableTracks(new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
                @Override public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> openMLTracks) {
                    if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                        playlist.addTracks(openMLTracks.getItems(), new TidalAPI.CallCompletionHandler<Object>() {
                            @Override
                            public void onTidalAPICallComplete(Throwable error, Object o) {
                                if (error != null) {
                                    NotificationCentre.instance().postNotification(ErrorType.ERROR, this, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_add_track_error));
                                }
                            }
                        });
                    }
                }
            });

        } else if (model instanceof TDLPlaylist) {
            TDLPlaylist addedPlaylist = (TDLPlaylist) model;
            addedPlaylist.playableTracks(new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
                @Override public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> openMLTracks) {
                    if (error == null && openMLTracks.getTotalNumberOfItems() > 0) {
                        playlist.addTracks(openMLTracks.getItems(), new TidalAPI.CallCompletionHandler<Object>() {
                            @Override
                            public void onTidalAPICallComplete(Throwable error, Object o) {
                                if (error != null) {
                                    NotificationCentre.instance().postNotification(ErrorType.ERROR, this, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_tidal_add_track_error));
                                }
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Reads the user playlists already held by the TidalAPI singleton, synchronously with no
     * network call. Returns an empty map when the user has none. If two playlists share an id, the
     * later one's title wins because HashMap.put overwrites.
     */
    public static Map<String, String> getPlaylistIdsToNames() {
        List<TDLPlaylist> playlists = TidalAPI.instance().getUserPlaylists().getItems();
        Map<String, String> ids = new HashMap<>();
        for (TDLPlaylist playlist : playlists) {
            ids.put(playlist.getModelId(), playlist.getTitle());
        }
        return ids;
    }

    /** Navigate to the Tidal artist specified by {@code artist}.
     * If the artist is null, the navigation action is not performed.*/
    private static void navigateToArtist(ProductId productId, TDLArtist artist, NavigationController navController) {
        // Both a null artist and an artist with no matching data source skip navigation without
        // any feedback.
        if (artist != null) {
            DataSourceBrowse dataSource = dataSourceForObject(productId, artist);
            if (dataSource != null) {
                ContextMenuUtilities.navigateToNewDataSource(productId, navController, dataSource, artist.getName());
            }
        }
    }

    /** Navigate to the album of {@code track}. If the parent album cannot be found, the action is not performed. */
    private static void navigateToAlbum(ProductId productId, TDLTrack track, NavigationController navController) {
        // The album data source is seeded with just this track through setTracks, so the album
        // view opens holding one known track.
        TDLAlbum album = track.getAlbum();
        if (album != null) {
            DataSourceTidalAlbum dataSource = new DataSourceTidalAlbum(productId, album, null);
            dataSource.setTracks(new TDLCollection<>(new TDLTrack[]{track}));

            ContextMenuUtilities.navigateToNewDataSource(productId, navController, dataSource, album.getName());
        }
    }

    /**
     * Creates a browser controller suited to the data source, attaches the source with the album
     * layout flag, and pushes it under the Tidal browser type. The main-browse screen notification
     * is posted only afterwards, so the controller is in place when the screen changes.
     */
    private static void openTidalBrowserForDataSource(ProductId productId, DataSourceBrowse dataSource) {
        // create new browser view controller according to data type
        BrowserViewController newViewController = dataSource.createBrowserViewController(productId);

        newViewController.setDataSource(dataSource, dataSource.isAlbumLayout());
        BrowserUIHelper.instance().setTypeAndPushController(Device.BrowserType.TIDAL, newViewController);

        NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, dataSource, HomeActivity.Transition.CROSS_FADE);
    }

    /**
     * Maps a Tidal model to its browse data source and sets the source's title from the model.
     * Anything that is not an album, artist, playlist or track returns null, and callers must
     * handle that.
     */
    private static DataSourceBrowse dataSourceForObject(ProductId productId, Object object) {
        if (object instanceof TDLModel) {
            TDLModel model = (TDLModel) object;
            if (model instanceof TDLAlbum) {
                TDLAlbum album = (TDLAlbum) model;
                DataSourceTidalAlbum dataSource = new DataSourceTidalAlbum(productId, album, null);
                dataSource.setTitle(album.getTitle());
                return dataSource;
            } else if (model instanceof TDLArtist) {
                TDLArtist artist = (TDLArtist) model;
                DataSourceTidalArtist dataSource = new DataSourceTidalArtist(productId, artist);
                dataSource.setTitle(artist.getName());
                return dataSource;
            } else if (model instanceof TDLPlaylist) {
                TDLPlaylist playlist = (TDLPlaylist) model;
                DataSourceTidalPlaylist dataSource = new DataSourceTidalPlaylist(productId, playlist);
                dataSource.setTitle(playlist.getTitle());
                return dataSource;
            } else if (model instanceof TDLTrack) {
                TDLTrack track = (TDLTrack) model;
                DataSourceTidalTrack dataSource = new DataSourceTidalTrack(productId, track, null);
                dataSource.setTitle(track.getTitle());
                return dataSource;
            }
        }

        return null;
    }

    /**
     * Starts saving the favourite, then, when the device supports music-service presets, a context
     * is given and the item is eligible, prompts for a preset slot. A chosen slot sets the preset
     * there, "next preset" uses slot 0, and declining does nothing. favouriteChanged fires
     * straight away, before the asynchronous save completes.
     */
    public static void saveFavourite(ProductId productId, TDLModel model, String detail, Context context, TidalAPI.CallCompletionHandler<Object> completion) {

        model.saveFavorite(completion);

        Device device = DeviceManager.deviceManager().getDevice(productId);
        // artists, and tracks or albums the device cannot play, are not offered as presets
        boolean unplayableTrack = model instanceof TDLTrack && !device.playable(((TDLTrack) model).getAudioModes());
        // Example: a playlist leaves both flags false, so it is always eligible. An artist is
        // never eligible. A track or album whose audio modes the device cannot play is not
        // eligible.
        boolean unplayableFlag = model instanceof TDLArtist || unplayableTrack || (model instanceof TDLAlbum && !device.playable(((TDLAlbum) model).getAudioModes()));

        if (device != null && device.musicServicePresetsSupported() && context != null && !unplayableFlag) {
            SelectPresetPositionFragment.OnFragmentInteractionListener listener = new SelectPresetPositionFragment.OnFragmentInteractionListener() {
                @Override
                public void onSlotSelected(int slot) {
                    device.setPreset("tidal", modelType(model), model.getModelId(), slot);
                }
                @Override
                public void onNextPreset() {
                    device.setPreset("tidal", modelType(model), model.getModelId(), 0);
                }

                @Override
                public void onDeclinePreset() {
                    // no op
                }
            };
            // The prompt shows the given detail text, the model's image (with the Tidal
            // placeholder), and the device's current preset positions.
            SelectPresetPositionFragment.promptForPresetLocation(detail, model.imageURL(), R.drawable.ui_placeholder__browse_lists_tidal, device.getPresetPositions(), context, listener);
        }
        favouriteChanged();
    }

    /**
     * Starts removing the favourite and, for eligible items on devices with presets, also clears
     * any preset stored under the same type and id, without first checking that one exists.
     */
    public static void deleteFavourite(ProductId productId, TDLModel model, TidalAPI.CallCompletionHandler<Object> completion) {

        model.delFavorite(completion);

        Device device = DeviceManager.deviceManager().getDevice(productId);
        boolean unplayableTrack = model instanceof TDLTrack && !device.playable(((TDLTrack) model).getAudioModes());
        boolean unplayableFlag = model instanceof TDLArtist || unplayableTrack || (model instanceof TDLAlbum && !device.playable(((TDLAlbum) model).getAudioModes()));
        if (device != null && device.musicServicePresetsSupported() && !unplayableFlag) {
            device.clearPreset("tidal", modelType(model), model.getModelId());
        }
        favouriteChanged();
    }

    /**
     * Always stores the preset in slot 0, then posts the change notifications; the device must
     * exist for this product id.
     */
    public static void setPreset(ProductId productId, TDLModel model) {
        Device device = DeviceManager.deviceManager().getDevice(productId);
        device.setPreset("tidal", modelType(model), model.getModelId(), 0);
        favouriteChanged();
    }

    /**
     * Clears the preset matching the model's type and id, then posts the change notifications.
     */
    public static void clearPreset(ProductId productId, TDLModel model) {
        Device device = DeviceManager.deviceManager().getDevice(productId);
        device.clearPreset("tidal", modelType(model), model.getModelId());
        favouriteChanged();
    }

    /**
     * Type key used in every preset call: albums map to "albums", tracks to "tracks", playlists to
     * "playlists". Any other type, artists included, yields an empty string.
     */
    private static String modelType(TDLModel model) {
        return model instanceof TDLAlbum ?  "albums" : (model instanceof TDLTrack ? "tracks" : (model instanceof TDLPlaylist ? "playlists" : ""));
    }

    /**
     * Two notifications are posted, one to refresh the app's Tidal collection and one to signal a
     * favourites change; both carry null sender and payload.
     */
    static void favouriteChanged() {
        NotificationCentre.instance().postNotification(AppNotification.TIDAL_MY_COLLECTION_UPDATED, null, null);
        NotificationCentre.instance().postNotification(LeoKitNotification.Favourites.Changed, null, null);
    }

    /**
     * Convenience form that filters without tracking any target position.
     */
    public static <T extends GenericTrack> List<T> playableTracks(ProductId productId, List<T> tracks) {
        return playableTracks(productId, tracks, 0, null);
    }

    /**
     * Returns the tracks the device can stream; the original list is returned when all are playable.
     * If {@code newTargetIndex} is given, its first element receives the position of the track at
     * {@code index} within the result, or -1 if that track is not playable.
     */
    static <T extends GenericTrack> List<T> playableTracks(ProductId productId, List<T> tracks, int index, int[] newTargetIndex) {
        // Filters lazily. playableTracks stays null while every track so far is playable. At the
        // first unplayable track it becomes a subList view of the earlier tracks, and it is copied
        // into an ArrayList only when a later playable track needs appending. Example: [A ok, B
        // bad, C ok] with index 2 gives [A, C] and target 1, while [A ok, B bad] returns the view
        // [A], which is backed by the original list.
        Device device = DeviceManager.deviceManager().getDevice(productId);
        // A ConcurrentModificationException restarts the scan from the beginning, resetting the
        // target index, and the loop ends only when a full scan completes.
        while (true) {
            try {
                List<T> playableTracks = null;
                if (newTargetIndex != null) {
                    newTargetIndex[0] = -1;
                }
                boolean playableTracksCopied = false;
                int i = 0;
                int j = 0;
                Iterator<T> iterator = tracks.iterator();
                while (iterator.hasNext()) {
                    T track = iterator.next();
                    if (track.allowStreaming() && device.playable(track.getAudioModes())) {
                        if (playableTracks != null) {
                            if (!playableTracksCopied) {
                                playableTracks = new ArrayList<>(playableTracks);
                                playableTracksCopied = true;
                            }
                            playableTracks.add(track);
                        }
                        // The target is set only when the track at index is itself playable; an
                        // unplayable or out-of-range index leaves it at -1.
                        if ((index == i) && (newTargetIndex != null)) {
                            newTargetIndex[0] = j;
                        }
                        j++;
                    } else if (playableTracks == null) {
                        // Further unplayable tracks do not change the result, because a non-null
                        // list is kept as it is.
                        playableTracks = tracks.subList(0, i);
                    }
                    i++;
                }
                return playableTracks != null ? playableTracks : tracks;
            } catch (ConcurrentModificationException ignored) {
                // the list changed while being scanned; start again
            }
        }
    }

    /**
     * Only Leo devices can report presets as enabled, and only when their device info has the
     * MusicServicePresets capability; any other device returns false.
     */
    private static boolean presettingEnabled(ProductId productId) {
        Device device = DeviceManager.deviceManager().getDevice(productId);
        Leo leo = device instanceof Leo ? (Leo) device: null;
        return leo != null && leo.getLeoProduct().getDeviceInfo().hasCapability(DeviceInfo.Capability.MusicServicePresets);
    }

    /**
     * Returns false when no device exists for the product, instead of failing.
     */
    private static boolean isPreset(ProductId productId, TDLModel model) {
        Device device = DeviceManager.deviceManager().getDevice(productId);
        return device != null && device.isPreset("tidal", modelType(model), model.getModelId());
    }

    /**
     * Delegates the audio-mode check to the device, which must exist for this product id.
     */
    private static boolean playable(ProductId productId, List<AudioMode> formats) {
        Device device = DeviceManager.deviceManager().getDevice(productId);
        return device.playable(formats);
    }

    /**
     * Fetches the artist's related radio tracks and plays them without a user message or a
     * playability filter; an error or an empty collection does nothing.
     */
    private static void startRadioFromArtist(ProductId productId, TDLArtist artist) {

        artist.relatedRadioTracks(new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
            @Override public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> collection) {
                if (error == null && collection.getItems().size() > 0) {
                    DeviceManager.deviceManager().getDevice(productId).noUserMessagePlayTracks(collection.getItems());
                }
            }
        });
    }

    /**
     * Same as artist radio, but seeded from a track.
     */
    static void startRadioFromTrack(ProductId productId, TDLTrack track) {
        track.relatedRadioTracks(new TidalAPI.CallCompletionHandler<TDLCollection<TDLTrack>>() {
            @Override public void onTidalAPICallComplete(Throwable error, TDLCollection<TDLTrack> collection) {
                if (error == null && collection.getItems().size() > 0) {
                    DeviceManager.deviceManager().getDevice(productId).noUserMessagePlayTracks(collection.getItems());
                }
            }
        });
    }
    /**
     * Scans the cached user playlists linearly and returns the first one whose id equals the given
     * id, or null when none match.
     */
    public static TDLPlaylist getPlayListForId(String id) {
        List<TDLPlaylist> playlists = TidalAPI.instance().getUserPlaylists().getItems();
        for (TDLPlaylist playlist : playlists) {
            if (playlist.getModelId().equals(id)) {
                return playlist;
            }
        }
        return null;
    }
}
