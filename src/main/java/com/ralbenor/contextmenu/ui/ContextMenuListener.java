/*
 * Combines close, option-selection and playlist-selection callbacks into one listener type.
 */
package com.ralbenor.contextmenu.ui;

public interface ContextMenuListener extends OnContextMenuCloseListener, OnContextMenuOptionSelectedListener, OnContextMenuPlaylistSelectedListener {
}
