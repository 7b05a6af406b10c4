/*
 * Callbacks for creating a new playlist or adding to one.
 */
package com.ralbenor.contextmenu.ui;

public interface OnContextMenuPlaylistSelectedListener {
    void onCreateNewPlaylist(String ussi);
    void onPlayListSelected(String ussi, String playlistId);
}
