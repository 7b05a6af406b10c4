package com.ralbenor.nstream.ui.browse;

import android.app.Activity;

/**
 * What a data source asks of the view that shows it: a browser page, or a list on the home
 * screen.
 */
public interface BrowserViewContainer {
    void setTitle(String title);

    void setSubtitle(String subtitle);

    boolean isShowing();

    void enableUserInteraction(boolean enable);

    boolean interactionEnabled();

    void showNoResults(boolean show);

    void showActivityIndicator(boolean show);

    void setProgress(int progress);

    int getProgress();

    boolean setLayoutForBrowseType(DataSourceBrowse dataSource, DataSourceBrowse.BrowseViewState browseState);

    boolean setAlbumLayout();

    boolean setAlbumLayout(DataSourceBrowse dataSource, int leftMargin, int rightMargin);

    boolean albumLayout();

    boolean albumLayoutWithCoverArt();

    int getAlbumArtSize();

    void downloadBackgroundImageFromURL(String url);

    boolean allowLongPressOptions();

    DataSourceBrowse.BrowseViewState getBrowseState();

    void reloadPages();

    void lockToFirstPage(boolean lock);

    void setDataSource(DataSourceBrowse dataSource, boolean isAlbum);

    void setDataSource(DataSourceBrowse dataSource, boolean isAlbum, boolean swapLive);

    DataSourceBrowse getDataSource();

    NavigationController getNavigationController();

    void post(Runnable runnable);

    void post(Runnable runnable, boolean unique);

    Activity getActivity();
}
