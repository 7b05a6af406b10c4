package com.ralbenor.nstream.ui.browse;

import com.ralbenor.GenericTrack;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.tidal.TDLPlaylist;
import com.ralbenor.tidal.TidalAPI;

import java.util.List;

/**
 * Making and renaming TIDAL playlists from the browsers and the play queue: it asks for a name,
 * then writes the playlist to the user's TIDAL account.
 */
public class TidalPlaylistUIManager {

    private static TidalPlaylistUIManager _instance;

    public static synchronized TidalPlaylistUIManager instance() {
        if (_instance == null) {
            _instance = new TidalPlaylistUIManager();
        }
        return _instance;
    }

    public void createPlaylistWithBuiltInPlaylistNameDialog(List<? extends GenericTrack> tracks) {
        String suggested = (tracks == null || tracks.isEmpty())
                ? NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_playlists_button_new_playlist)
                : tracks.get(0).getText();
        createPlaylistWithBuiltInPlaylistNameDialog(suggested, tracks);
    }

    /**
     * A new playlist holding the tracks, named as suggested unless the user changes the name.
     */
    public void createPlaylistWithBuiltInPlaylistNameDialog(String suggested, final List<? extends GenericTrack> tracks) {
        PlaylistUIManager._askForName(R.string.ui_str_nstream_playlists_button_new_playlist, suggested, name ->
                TidalAPI.instance().createUserPlaylist(name, "", (TidalAPI.CallCompletionHandler<TDLPlaylist>) (error, playlist) -> {
                    if (error == null && playlist != null && tracks != null && !tracks.isEmpty()) {
                        playlist.addTracks(tracks, null);
                    }
                }));
    }

    public void renamePlaylistWithNameDialogBox(final TDLPlaylist playlist) {
        PlaylistUIManager._askForName(R.string.ui_str_nstream_playlists_rename, playlist.getTitle(), name -> {
            playlist.setTitle(name);
            playlist.save(null);
        });
    }
}
