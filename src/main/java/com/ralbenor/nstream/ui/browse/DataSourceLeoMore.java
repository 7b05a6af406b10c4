/*
 * Presents the root menu for browsing a Leo device's music library as a list, with one row per
 * browse category, and turns a chosen row into the Leo's own data source for that category.
 * Construction stores the Leo, subscribes to DID_CONNECT, then sets the title and picks the full
 * or reduced menu by product type. When that same Leo reports a connection, the held reference is
 * re-read from the device manager. setBrowseType opens a category directly by pushing that
 * category's browser onto the container's navigation stack.
 */
package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.color.MaterialColors;
import com.prirador.domain.entities.ProductType;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.ImageLoadGuard;

public class DataSourceLeoMore extends DataSourceComplex implements NotificationCentre.NotificationReceiver {
    private static final String TAG = "DataSourceLeoRoot";
    private Leo _leo;

    public static final String MODEL_ATOM = "atom";
    public static final String MODEL_NOVA = "nova";

    private String _version;

    /**
     * Full menu of fifteen categories, used for every product type other than ATOM and NOVA.
     * setBrowseType indexes this array by enum ordinal offset, so its order must follow the
     * BrowserType constants starting at LEO_ALBUMS.
     */
    private static final RootMenuItem[] DEFAULT_ROOT_ITEMS = {
            new RootMenuItem(R.string.ui_str_nstream_albums_title, Device.BrowserType.LEO_ALBUMS, R.attr.ui__image_np800_root_albums),
            new RootMenuItem(R.string.ui_str_nstream_artists_title, Device.BrowserType.LEO_ARTISTS, R.attr.ui__image_np800_root_artists),
            new RootMenuItem(R.string.ui_str_nstream_genres_title, Device.BrowserType.LEO_GENRES, R.attr.ui__image_np800_root_genres),
            new RootMenuItem(R.string.ui_str_nstream_newest_cds_title, Device.BrowserType.LEO_NEWEST_CDS, R.attr.ui__image_np800_root_newest_cds),
            new RootMenuItem(R.string.ui_str_nstream_newest_music_title, Device.BrowserType.LEO_NEWEST_MUSIC, R.attr.ui__image_np800_root_newest_music),
            new RootMenuItem(R.string.ui_str_nstream_composers_title, Device.BrowserType.LEO_COMPOSERS, R.attr.ui__image_np800_root_composers),
            new RootMenuItem(R.string.ui_str_nstream_conductors_title, Device.BrowserType.LEO_CONDUCTORS, R.attr.ui__image_np800_root_conductors),
            new RootMenuItem(R.string.ui_str_nstream_playlists_title, Device.BrowserType.LEO_PLAYLISTS, R.attr.ui__image_np800_root_playlists),
            new RootMenuItem(R.string.ui_str_nstream_fav_albums_title, Device.BrowserType.LEO_FAVOURITE_ALBUMS, R.attr.ui__image_np800_root_favourite_albums),
            new RootMenuItem(R.string.ui_str_nstream_fav_artists_title, Device.BrowserType.LEO_FAVOURITE_ARTISTS, R.attr.ui__image_np800_root_favourite_artists),
            new RootMenuItem(R.string.ui_str_nstream_favourite_tracks_title, Device.BrowserType.LEO_FAVOURITE_TRACKS, R.attr.ui__image_np800_root_favourite_tracks),
            new RootMenuItem(R.string.ui_str_nstream_with_edits_title, Device.BrowserType.LEO_WITH_USER_EDITS, R.attr.ui__image_np800_root_with_user_edits),
            new RootMenuItem(R.string.ui_str_nstream_no_cover_title, Device.BrowserType.LEO_NO_ALBUM_COVER, R.attr.ui__image_np800_root_no_album_cover),
            new RootMenuItem(R.string.ui_str_nstream_albums_location_title, Device.BrowserType.LEO_ALBUMS_BY_LOCATION, R.attr.ui__image_np800_root_albums_location),
            new RootMenuItem(R.string.ui_str_nstream_albums_ripping_errors_title, Device.BrowserType.LEO_ALBUMS_WITH_RIPPING_ERRORS, R.attr.ui__image_np800_root_albums_ripping_errors)
    };

    /**
     * Reduced menu of eleven categories for ATOM and NOVA. It drops newest CDs, albums with user
     * edits, albums without cover and albums with ripping errors, and keeps the remaining entries
     * in the same relative order.
     */
    private static final RootMenuItem[] LIMITED_ROOT_ITEMS = {
            new RootMenuItem(R.string.ui_str_nstream_albums_title, Device.BrowserType.LEO_ALBUMS, R.attr.ui__image_np800_root_albums),
            new RootMenuItem(R.string.ui_str_nstream_artists_title, Device.BrowserType.LEO_ARTISTS, R.attr.ui__image_np800_root_artists),
            new RootMenuItem(R.string.ui_str_nstream_genres_title, Device.BrowserType.LEO_GENRES, R.attr.ui__image_np800_root_genres),
            new RootMenuItem(R.string.ui_str_nstream_newest_music_title, Device.BrowserType.LEO_NEWEST_MUSIC, R.attr.ui__image_np800_root_newest_music),
            new RootMenuItem(R.string.ui_str_nstream_composers_title, Device.BrowserType.LEO_COMPOSERS, R.attr.ui__image_np800_root_composers),
            new RootMenuItem(R.string.ui_str_nstream_conductors_title, Device.BrowserType.LEO_CONDUCTORS, R.attr.ui__image_np800_root_conductors),
            new RootMenuItem(R.string.ui_str_nstream_playlists_title, Device.BrowserType.LEO_PLAYLISTS, R.attr.ui__image_np800_root_playlists),
            new RootMenuItem(R.string.ui_str_nstream_fav_albums_title, Device.BrowserType.LEO_FAVOURITE_ALBUMS, R.attr.ui__image_np800_root_favourite_albums),
            new RootMenuItem(R.string.ui_str_nstream_fav_artists_title, Device.BrowserType.LEO_FAVOURITE_ARTISTS, R.attr.ui__image_np800_root_favourite_artists),
            new RootMenuItem(R.string.ui_str_nstream_favourite_tracks_title, Device.BrowserType.LEO_FAVOURITE_TRACKS, R.attr.ui__image_np800_root_favourite_tracks),
            new RootMenuItem(R.string.ui_str_nstream_albums_location_title, Device.BrowserType.LEO_ALBUMS_BY_LOCATION, R.attr.ui__image_np800_root_albums_location),
    };

    /**
     * Starts empty so getCount reports zero rows until _setupRootMenu assigns one of the two
     * static arrays. The arrays are shared and are not modified here.
     */
    private RootMenuItem[] _rootMenuItems = new RootMenuItem[0];

    /**
     * One menu row. Title is a string resource id and icon is a theme attribute, resolved through
     * ImageLoadGuard.setImageViewStyledResource. Type is passed to the Leo to build that
     * category's data source.
     */
    private static class RootMenuItem {
        public final Device.BrowserType type;
        public final int title;
        public final int icon;
        RootMenuItem(int title, Device.BrowserType type, int icon) {
            this.title = title;
            this.type = type;
            this.icon = icon;
        }
    }

    public DataSourceLeoMore(ProductId productId, Leo leo) {
        super(productId);

        _leo = leo;
        _commonInit();
    }

    private void _commonInit() {
        DebugCloud.traceBrowser("DataSourceLeoMore", null);

        // Paired with the removal in cleanUp; without that removal this object would keep
        // receiving DID_CONNECT after cleanup.
        NotificationCentre.instance().registerReceiver(this, Device.Notification.DID_CONNECT);

        // _initOnConnection dereferences _leo, so the constructor needs a non-null Leo even though
        // later methods check for null.
        _initOnConnection();
    }

    @Override
    public void cleanUp() {
        // Unsubscribe first, undoing the registration made in _commonInit.
        NotificationCentre.instance().removeReceiver(this, Device.Notification.DID_CONNECT);
        super.cleanUp();
    }

    //NotificationCentre.NotificationReceiver
    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        Object type = notification.getType();
        Object userInfo = notification.getUserInfo();

        // Only DID_CONNECT notifications whose userInfo equals this source's Leo are acted on.
        // Connections of other devices and other notification types are ignored.
        if (type instanceof Device.Notification && userInfo instanceof Leo && ((Leo) userInfo).equals(_leo)) {
            switch ((Device.Notification) type) {
                case DID_CONNECT:
                    _didConnect();
                break;

                default:
                break;
            }
        }
    }

    //DataSourceBrowse interface
    @Override
    public boolean getSearchable() {
        return false;
    }
    @Override
    public boolean getSortable() {
        return false;
    }

     //ListAdapter interface
    @Override
    public int getCount() {
        return _rootMenuItems.length;
    }

    @Override
    public View getView(int position, View _currentView, ViewGroup parent) {
        // A null view from prepareViewForBrowseMode is returned as is; otherwise the view's tag is
        // expected to be a ViewHolder.
        View ret = prepareViewForBrowseMode(_currentView, parent);

        if (ret == null) {
            return null;
        }

        ViewHolder holder = (ViewHolder) ret.getTag();

        // Positions outside the current menu render as a blank row with an invisible icon instead
        // of throwing.
        if (position >= 0 && position < _rootMenuItems.length) {
            holder.label1.setText(_rootMenuItems[position].title);

            if (holder.imageView != null) {
                holder.imageView.setVisibility(View.VISIBLE);
                // Tint the category icon with the theme's colorPrimary before setting it.
                holder.imageView.setColorFilter(MaterialColors.getColor(holder.imageView, R.attr.colorPrimary));
                ImageLoadGuard.setImageViewStyledResource(holder.imageView, _rootMenuItems[position].icon);
            }
        } else {
            holder.label1.setText("");

            if (holder.imageView != null) {
                holder.imageView.setVisibility(View.INVISIBLE);
            }
        }

        // Root rows show a single label, so the second label and the options control are always
        // hidden, including on recycled views that had them visible.
        holder.label2.setVisibility(View.GONE);

        if (holder.options != null) {
            holder.options.setVisibility(View.GONE);
        }

        return ret;
    }

    // DataSourceComplex interface
    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View v, int index, ProductId productId) {
        // Returns null for an out-of-range index or when no Leo is held. Otherwise the Leo builds
        // the data source for the row's category under the caller's productId.
        if (index >= 0 && index < _rootMenuItems.length) {
            if (_leo != null) {
                return _leo.rootDataSourceForBrowseType(productId, _rootMenuItems[index].type);
            }
        }

        return null;
    }

    public void setBrowseType(Device.BrowserType type) {
        // Nothing happens for LEO_MORE itself, without a Leo, or before the source is attached to
        // a browser container that can push a child.
        if (type == Device.BrowserType.LEO_MORE || _leo == null || _browserViewContainer == null) {
            return;
        }

        // Maps the constant to a menu index by its distance from LEO_ALBUMS. For example, a
        // constant declared two after LEO_ALBUMS gives index 2, the Genres entry. It always
        // indexes DEFAULT_ROOT_ITEMS, whichever array the menu currently shows.
        int index = type.ordinal() - Device.BrowserType.LEO_ALBUMS.ordinal();

        // Constants declared before LEO_ALBUMS give a negative index, and those past the fifteenth
        // entry exceed the array, so both are ignored.
        if (index < 0 || index >= DEFAULT_ROOT_ITEMS.length) {
            return;
        }

        RootMenuItem item = DEFAULT_ROOT_ITEMS[index];

        DataSourceBrowse dataSource = _leo.rootDataSourceForBrowseType(getProductId(), item.type);

        // Builds the controller that the category's data source asks for, binds the source to it,
        // then pushes it on the container's navigation controller.
        BrowserViewController viewController = dataSource.createBrowserViewController(getProductId());

        viewController.setDataSource(dataSource, false);
        _browserViewContainer.getNavigationController().pushChildViewController(viewController, false);
    }

    //internal methods
    private void _didConnect() {
        // Re-read the device for this product. The held reference is replaced only when the
        // manager now returns a Leo; otherwise the previous one is kept.
        Device device = DeviceManager.deviceManager().getDevice(getProductId());
        Leo leo = device instanceof Leo ? (Leo)device : null;

        if (leo != null) {
            _leo = leo;
        }
    }

    private void _initOnConnection() {
        // Reference comparison. When the Leo passed in is the device the manager holds for this
        // product, the title is the my-music string; otherwise the Leo's host name is used.
        if (_leo == DeviceManager.deviceManager().getDevice(getProductId())) {
            _title = NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_my_music_title);
        } else {
            _title = _leo.getLeoProduct().getDeviceInfo().hostName();
        }

        _version = String.valueOf(_leo.getLeoProduct().SYSTEM.getVersion());
        _setupRootMenu();
    }

    private void _setupRootMenu() {
        // setup menu items
        if ((_leo.getProductType() == ProductType.ATOM) ||
                (_leo.getProductType() == ProductType.NOVA)) {
            _rootMenuItems = LIMITED_ROOT_ITEMS;
        } else {
            _rootMenuItems = DEFAULT_ROOT_ITEMS;
        }
        // The row count may have changed, so the list is asked to refresh. An attached container
        // also clears its no-results state, since both menus are non-empty.
        postNotifyDataSetChanged();
        if (_browserViewContainer != null) {
            _browserViewContainer.showNoResults(false);
        }
    }

}
