package com.ralbenor.nstream.ui.browse;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.GenericTrack;
import com.ralbenor.NotificationCentre;
import com.ralbenor.ErrorType;
import com.ralbenor.leo.LeoPlaylist;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.UnitiPlayListTrack_UPnPRow;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.UpnpManager;
import com.ralbenor.uniti.UnitiPlaylist;
import com.ralbenor.uniti.UnitiPlaylistHelper;
import com.ralbenor.uniti.UnitiPlaylistTrack;
import com.ralbenor.upnp.device.UPNPDevice;
import com.ralbenor.upnp.list.ListManager;
import com.ralbenor.upnp.list.UPnPRow;
import com.ralbenor.upnp.service.CtrlPointService;

import java.util.ArrayList;
import java.util.List;

/**
 * Making and changing playlists from the browsers and the play queue: it asks for a name where
 * one is needed, then writes the playlist. Playlists of media-server tracks are kept on the phone
 * through the product's playlist helper; a Leo playlist is renamed on the product.
 */
public class PlaylistUIManager {

    private static PlaylistUIManager _instance;

    public static synchronized PlaylistUIManager instance() {
        if (_instance == null) {
            _instance = new PlaylistUIManager();
        }
        return _instance;
    }

    interface OnName {
        void named(String name);
    }

    static void _askForName(int title, String suggested, final OnName onName) {
        Activity activity = NStreamApplication.getCurrentActivity();
        if (activity == null) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setText(suggested);
        input.setSelectAllOnFocus(true);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(R.string.ui_str_nstream_general_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (!name.isEmpty()) {
                            onName.named(name);
                        }
                    }
                })
                .setNegativeButton(R.string.ui_str_nstream_general_cancel, null)
                .show();
    }

    private static UnitiPlaylistHelper _playlistHelper(ProductId productId) {
        Device device = DeviceManager.deviceManager().getDevice(productId);
        return (device == null) ? null : device.getPlaylistHelper();
    }

    /**
     * The playlist track for a media-server row; folders and rows that are not audio give null.
     */
    private static UnitiPlaylistTrack _trackForRow(ProductId productId, UPnPRow row) {
        CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
        ListManager lists = (upnp == null) ? null : upnp.getListManager();
        if (lists == null || row == null) {
            return null;
        }
        return UnitiPlayListTrack_UPnPRow.unitiPlaylistTrackFromUPnPRow(productId, row, lists.getUPNPHistoryStack());
    }

    /**
     * A new playlist holding the row's track, named after it unless the user changes the name.
     */
    public void createPlaylist(ProductId productId, UPnPRow row, UPNPDevice device) {
        UnitiPlaylistTrack track = _trackForRow(productId, row);
        if (track == null) {
            NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, this, "only tracks can be put in a playlist");
            return;
        }
        List<GenericTrack> tracks = new ArrayList<>();
        tracks.add(track);
        createPlaylistWithPlaylistTracks(productId, tracks);
    }

    public void addRowToPlaylist(ProductId productId, UPnPRow row, UnitiPlaylist playlist, UPNPDevice device) {
        UnitiPlaylistTrack track = _trackForRow(productId, row);
        if (playlist == null || track == null) {
            return;
        }
        playlist.addTrack(track);
        playlist.savePlaylist();
    }

    public void createPlaylistWithPlaylistTracks(final ProductId productId, final List<? extends GenericTrack> tracks) {
        final UnitiPlaylistHelper helper = _playlistHelper(productId);
        if (helper == null || tracks == null) {
            return;
        }
        String suggested = tracks.isEmpty()
                ? NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_playlists_button_new_playlist)
                : tracks.get(0).getText();
        _askForName(R.string.ui_str_nstream_playlists_button_new_playlist, suggested, new OnName() {
            @Override
            public void named(String name) {
                CtrlPointService upnp = UpnpManager.getInstance().getUPnP();
                UnitiPlaylist playlist = new UnitiPlaylist(upnp, name, System.currentTimeMillis(), new ArrayList<GenericTrack>(tracks), helper);
                playlist.savePlaylist();
                helper.refreshPlaylists();
            }
        });
    }

    public void renamePlaylist(ProductId productId, final LeoPlaylist playlist) {
        if (playlist == null) {
            return;
        }
        _askForName(R.string.ui_str_nstream_playlists_rename, playlist.getName(), new OnName() {
            @Override
            public void named(String name) {
                playlist.rename(name, new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(Boolean ok, Throwable error) {
                        if (error != null) {
                            NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, playlist, "rename playlist failed: " + error.getMessage());
                        }
                    }
                });
            }
        });
    }

    public static void addToPlaylistByIndex(int playlistIndex, List<GenericTrack> tracks, UnitiPlaylistHelper helper) {
        UnitiPlaylist playlist = (helper == null) ? null : helper.playlistAtIndex(playlistIndex);
        if (playlist == null || tracks == null) {
            return;
        }
        playlist.addTracks(tracks);
        playlist.savePlaylist();
    }

    public static void addToPlaylistByIndex(ProductId productId, int playlistIndex, List<LeoTrack> tracks) {
        addToPlaylistByIndex(playlistIndex, tracks == null ? null : new ArrayList<GenericTrack>(tracks), _playlistHelper(productId));
    }
}
