/*
 * Shows a device's Spotify presets as a list of names, where tapping a row plays that preset and
 * the row menu offers play or delete. When built from a Leo device, it listens for that device's
 * favourites-updated notification and replaces the list with the device's current presets. When
 * built from a product and a ready list, it never listens. The layout depends on the host: inside
 * a BrowserViewController it uses the inherited browse state, elsewhere a fixed small thumbnail
 * list. Failed play or delete calls are reported as internal-error notifications.
 */
package com.ralbenor.nstream.ui.browse;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoSpotifyPreset;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;

import java.util.ArrayList;
import java.util.List;

public class DataSourceLeoListSpotifyPresets extends DataSourceLeoList<LeoSpotifyPreset> {
    private static final String TAG = DataSourceLeoListSpotifyPresets.class.getSimpleName();

    /**
     * Fixed small list-with-thumbnails layout, returned by overrideBrowseViewState whenever the
     * list is not hosted by a BrowserViewController.
     */
    private static final BrowseViewState HOME_SCREEN_BROWSE_VIEW_STATE;
    static {
        HOME_SCREEN_BROWSE_VIEW_STATE = new BrowseViewState();
        HOME_SCREEN_BROWSE_VIEW_STATE.viewType = BrowseViewType.LIST_WITH_THUMBNAILS;
        HOME_SCREEN_BROWSE_VIEW_STATE.gridSize = BrowseViewSize.SMALL;
        HOME_SCREEN_BROWSE_VIEW_STATE.listSize = BrowseViewSize.SMALL;
    }

    public static final Parcelable.Creator<DataSourceLeoListSpotifyPresets> CREATOR = new Parcelable.Creator<DataSourceLeoListSpotifyPresets>() {
        @Override
        public DataSourceLeoListSpotifyPresets createFromParcel(Parcel in) {
            return new DataSourceLeoListSpotifyPresets(in);
        }

        @Override
        public DataSourceLeoListSpotifyPresets[] newArray(int size) {
            return new DataSourceLeoListSpotifyPresets[size];
        }
    };

    /**
     * Device whose favourites updates refresh the list; stays null for the product-and-list
     * constructor, and then no notification is registered.
     */
    private Leo _leo;

    /**
     * Reads in the same order writeToParcel writes: superclass fields first, then the presence
     * flag. The device itself is not parcelled; it is looked up again by the product's IP address,
     * and anything that is not a Leo leaves _leo null.
     */
    public DataSourceLeoListSpotifyPresets(Parcel in) {
        super(in);
        Device dev = in.readInt() == 0 ? null : DeviceManager.deviceManager().deviceForIPAddress(getLeoProduct().SYSTEM.getIpAddress());
        _commonInit(dev instanceof Leo ? (Leo)dev : null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes only a 1 or 0 flag saying whether a device was attached.
        dest.writeInt(_leo == null ? 0 : 1);
    }

    /**
     * Starts with an empty list; rows appear once the device posts DID_UPDATE_FAVOURITES and
     * onReceive loads its presets.
     */
    public DataSourceLeoListSpotifyPresets(Leo leoDevice) {
        super("SpotifyPresets", new ArrayList<>(), null, null, leoDevice.getLeoProduct());
        _commonInit(leoDevice);
    }

    public DataSourceLeoListSpotifyPresets(LeoProduct leoProduct, List<LeoSpotifyPreset> presets) {
        super("SpotifyPresets", presets, null, null, leoProduct);
        _commonInit(null);
    }

    private void _commonInit(Leo leoDevice) {
        _leo = leoDevice;
        if (_leo != null) {
            NotificationCentre.instance().registerReceiver(this, Device.Notification.DID_UPDATE_FAVOURITES);
        }
    }

    @Override
    public void cleanUp() {
        // Removes the receiver whether or not _commonInit registered it, so this is also called
        // for instances without a device.
        NotificationCentre.instance().removeReceiver(this, Device.Notification.DID_UPDATE_FAVOURITES);
        super.cleanUp();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        super.onReceive(notification);
        if (notification.getType() == Device.Notification.DID_UPDATE_FAVOURITES) {
            Object sender = notification.getSender();
            // Updates from any other device are ignored. Each match replaces the whole list with
            // the device's current presets.
            if (sender instanceof Leo && ((Leo)sender).equals(_leo)) {
                setData(_leo.getLeoSpotifyPresets());
            }
        }
    }

    @Override
    protected BrowseViewState overrideBrowseViewState() {
        return _onHomeScreen() ? HOME_SCREEN_BROWSE_VIEW_STATE : super.overrideBrowseViewState();
    }

    @Override
    public boolean allowDynamicListBrowseState() {
        return !_onHomeScreen();
    }

    private boolean _onHomeScreen() {
        // Any container that is not a BrowserViewController, including none at all, counts as the
        // home screen.
        return !(_browserViewContainer instanceof BrowserViewController);
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View v, final int index) {
        // Out-of-range taps do nothing. Either way null is returned rather than a child data
        // source, because a tap plays the preset in place.
        if (_sortedData != null && index >= 0 && index < _sortedData.size()) {
            LeoSpotifyPreset preset = _sortedData.get(index);
            preset.play(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean object, Throwable error) {
                    if (error != null) {
                        NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, DataSourceLeoListSpotifyPresets.this, "play spotify preset failed: " + error.getMessage());
                    }
                }
            });
        }
        return null;
    }

    @Override
    public void addOptionsForIndex(int index, Menu menu, MenuInflater inflater) {
        super.addOptionsForIndex(index, menu, inflater);
        // Every row gets the same preset menu, so neither the index nor an item is passed on.
        addItemOptionsFromDataSource(null, menu, inflater, this);
    }

    protected static void addItemOptionsFromDataSource(LeoRootObject item, Menu menu, MenuInflater inflater, DataSourceComplex dataSource) {
        inflater.inflate(R.menu.ui_home__leo_spotify_preset, menu);
    }

    @Override
    public boolean handleOptionsItemSelected(MenuItem menuItem, int index) {
        boolean consumed = false;
        if (index < _sortedData.size()) {
            LeoSpotifyPreset preset = _sortedData.get(index);

            // This label only chooses the wording of the error message; the branches below pick
            // the actual call. Any id other than play or delete leaves consumed false.
            final String action = menuItem.getItemId() == R.id.ui_browse__action_delete_preset ? "delete" : "play";
            LeoRootObject.OnResult<Boolean> completionBlock = new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean object, Throwable error) {
                    if (error != null) {
                        NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, DataSourceLeoListSpotifyPresets.this, action + " spotify preset failed: " + error.getMessage());
                    }
                }
            };

            if (menuItem.getItemId() == R.id.ui_browse__action_item_play) {
                preset.play(completionBlock);
                consumed = true;

            } else if (menuItem.getItemId() == R.id.ui_browse__action_delete_preset) {
                preset.delete(completionBlock);
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    protected void initialiseView(LeoSpotifyPreset preset, ViewHolder cell, ViewGroup parent) {
        initialiseViewFromDataSource(preset, cell, parent, this);
    }

    protected static void initialiseViewFromDataSource(LeoSpotifyPreset preset, ViewHolder cell, ViewGroup parent, DataSourceComplex dataSource) {
        String ussi = preset.getUssi();

        // The thumbnail is removed and the second label is hidden but still takes up its space, so
        // only the preset name shows; the row's tag holds the preset's ussi.
        cell.imageView.setVisibility(View.GONE);
        cell.label1.setText(preset.getName());
        cell.label2.setVisibility(View.INVISIBLE);
        cell.tag = ussi;
    }
}
