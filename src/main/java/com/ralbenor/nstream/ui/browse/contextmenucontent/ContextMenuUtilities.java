/*
 * Groups string keys that name context-menu actions, plus one helper that opens a browse data
 * source as a new child screen. The helper receives a data source that is already built. If the
 * source reports itself invalid, the helper discards it; otherwise it builds the source's view
 * controller, sets the title and pushes the controller onto the given navigation stack.
 */
package com.ralbenor.nstream.ui.browse.contextmenucontent;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.ui.browse.BrowserViewController;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;
import com.ralbenor.nstream.ui.browse.NavigationController;

public class ContextMenuUtilities {

    /**
     * Each key's value equals its own constant name, so the keys are distinct and can be compared
     * as plain strings.
     */
    public static final String CONTEXT_MENU_DELETE = "CONTEXT_MENU_DELETE";
    public static final String CONTEXT_MENU_PLAY_FROM_THIS_TRACK = "CONTEXT_MENU_PLAY_FROM_THIS_TRACK";
    public static final String CONTEXT_MENU_PLAY = "CONTEXT_MENU_PLAY";
    public static final String CONTEXT_MENU_RENAME = "CONTEXT_MENU_RENAME";
    public static final String CONTEXT_MENU_QUEUE_NEXT = "CONTEXT_MENU_QUEUE_NEXT";
    public static final String CONTEXT_MENU_QUEUE_LAST = "CONTEXT_MENU_QUEUE_LAST";
    public static final String CONTEXT_MENU_GO_TO_ALBUM = "CONTEXT_MENU_GO_TO_ALBUM";
    public static final String CONTEXT_MENU_GO_TO_ARTIST = "CONTEXT_MENU_GO_TO_ARTIST";
    public static final String CONTEXT_MENU_FAVOURITE = "CONTEXT_MENU_FAVOURITE";
    public static final String CONTEXT_MENU_GO_TO_RADIO = "CONTEXT_MENU_GO_TO_RADIO";
    public static final String CONTEXT_MENU_UNFAVOURITE = "CONTEXT_MENU_UNFAVOURITE";
    public static final String CONTEXT_MENU_PLAY_ALL = "CONTEXT_MENU_PLAY_ALL";
    public static final String CONTEXT_MENU_SORT_ARTIST = "CONTEXT_MENU_SORT_ARTIST";
    public static final String CONTEXT_MENU_SORT_NAME = "CONTEXT_MENU_SORT_NAME";
    public static final String CONTEXT_MENU_PRESET = "CONTEXT_MENU_PRESET";
    public static final String CONTEXT_MENU_UNPRESET = "CONTEXT_MENU_UNPRESET";
    public static final String CONTEXT_MENU_PRESET_SPOTIFY = "CONTEXT_MENU_PRESET_SPOTIFY";
    public static final String CONTEXT_MENU_UNPRESET_SPOTIFY = "CONTEXT_MENU_UNPRESET_SPOTIFY";
    public static final String CONTEXT_MENU_DELETE_SPOTIFY = "CONTEXT_MENU_DELETE_SPOTIFY";

    public static void navigateToNewDataSource(final ProductId productId,
                                        NavigationController navigation,
                                        DataSourceBrowse tempDataSource,
                                        String tempTitle) {
        // With no navigation controller nothing happens at all, and an invalid source is not
        // cleaned up either.
        if (navigation != null) {
            if (!tempDataSource.isValid()) {
                // An invalid source is released here instead of being shown, so it never reaches a
                // view controller.
                tempDataSource.cleanUp();
            } else {
                BrowserViewController viewController = tempDataSource.createBrowserViewController(productId);

                // The title is set before the source is handed to the controller, which also
                // receives the source's own album-layout flag; the push is animated.
                tempDataSource.setTitle(tempTitle);
                viewController.setDataSource(tempDataSource, tempDataSource.isAlbumLayout());
                navigation.pushChildViewController(viewController, true);
            }
        }
    }
}
