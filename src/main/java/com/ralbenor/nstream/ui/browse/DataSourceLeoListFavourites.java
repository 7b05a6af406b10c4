/*
 * Lists a device's favourites for one browser type and decides what selecting each one does. The
 * list is read from Leo.getFavouritesForBrowserType at construction and replaced whenever a
 * Favourites.Changed notification comes from this product's FAVOURITES object; cleanUp
 * unregisters. View binding and selection live in static helpers so that the handler registered
 * for LeoFavourite can apply them from any DataSourceComplex. Albums and artists yield a nested
 * data source, radio favourites play at once, and any other object has its tracks fetched and
 * played. Outside BrowserViewController the nested source is handed to BrowserUIHelper with a
 * MAIN_BROWSE cross-fade instead of being returned.
 */
package com.ralbenor.nstream.ui.browse;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoArtist;
import com.ralbenor.leo.LeoFavourite;
import com.ralbenor.leo.LeoInput;
import com.ralbenor.leo.LeoKitNotification;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRadioObject;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.R;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.browse.contextmenucontent.LeoContextMenuUtilities;
import com.ralbenor.util.Log;

import java.util.List;
import java.util.Map;

public class DataSourceLeoListFavourites extends DataSourceLeoList<LeoFavourite> implements NotificationCentre.NotificationReceiver {
    private Leo _leo;
    private Device.BrowserType _favouriteType;
    private static final String TAG = DataSourceLeoListFavourites.class.getSimpleName();

    /**
     * Maps LeoFavourite.class to the shared handler so code working on a handler map can show and
     * open favourites without this class's instance.
     */
    protected static void registerItemHandler(Map<Class<? extends LeoRootObject>, IndirectItemHandler> handlers) {
        handlers.put(LeoFavourite.class, FAVOURITE_ITEM_HANDLER);
    }

    /**
     * Both methods act only on LeoFavourite items; anything else gets no binding and a null data
     * source.
     */
    private static final IndirectItemHandler FAVOURITE_ITEM_HANDLER = new IndirectItemHandler() {
        @Override
        public void initialiseView(LeoRootObject dataItem, ViewHolder cell, ViewGroup parent, DataSourceComplex dataSource) {
            if (dataItem instanceof LeoFavourite) {
                initialiseViewFromDataSource((LeoFavourite)dataItem, cell, parent, dataSource);
            }
        }
        @Override
        public DataSourceBrowse dataSourceOrPerformActionForItem(ProductId context, LeoRootObject dataItem, Drawable image, DataSourceComplex creationSource) {
            DataSourceBrowse dataSource = null;
            if (dataItem instanceof LeoFavourite) {
                dataSource = _dataSourceOrPerformActionFromDataSource(context,(LeoFavourite)dataItem, image, creationSource);
            }
            return dataSource;
        }
    };

    public DataSourceLeoListFavourites(ProductId productId, Leo device, Device.BrowserType type) {
        // The initial favourites are fetched once here; later updates arrive only through
        // onReceive.
        super(productId, "Favourites", device.getFavouritesForBrowserType(type), null, null, device.getLeoProduct());
        _favouriteType = type;
        _commonInit(device);
    }

    private void _commonInit(Leo device) {
        _leo = device;
        DebugCloud.traceBrowser(TAG, null);
        // Registration happens only with a device, which keeps onReceive from reading a null _leo;
        // cleanUp removes the receiver either way.
        if (_leo != null) {
            NotificationCentre.instance().registerReceiver(this, LeoKitNotification.Favourites.Changed);
        }
    }

    @Override
    public void cleanUp() {
        NotificationCentre.instance().removeReceiver(this, LeoKitNotification.Favourites.Changed);
        super.cleanUp();
    }

    @Override
    public void onReceive(NotificationCentre.Notification notification) {
        // The sender is compared by identity with this product's FAVOURITES, so changes posted for
        // other products are ignored.
        if (notification.getType() == LeoKitNotification.Favourites.Changed && notification.getSender() == _leo.getLeoProduct().FAVOURITES) {
            setData(_leo.getFavouritesForBrowserType(_favouriteType));
        }
    }

    protected BrowseViewState overrideBrowseViewState() {
        if (_onHomeScreen()) {
            return HOME_SCREEN_BROWSE_VIEW_STATE;
        } else {
            return super.overrideBrowseViewState();
        }
    }

    public boolean allowDynamicListBrowseState() {
        return !_onHomeScreen();
    }

    private boolean _onHomeScreen() {
        // A null container also fails instanceof, so it counts as the home screen.
        boolean sameActivity = (this._browserViewContainer instanceof BrowserViewController);
        return !sameActivity;
    }

    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId context) {
        // An out-of-range index gives a null item, which leads to no action and a null result; the
        // product id used is getProductId(), not the context argument.
        LeoFavourite item = _sortedData != null && index >= 0 && index < _sortedData.size() ? _sortedData.get(index) : null;

        return _dataSourceOrPerformActionFromDataSource(getProductId(), item, null, this);
    }

    /**
     * creationSource must not be null, because its container is read even when nothing was
     * selected.
     */
    private static DataSourceBrowse _dataSourceOrPerformActionFromDataSource(ProductId productId, LeoFavourite dataItem, Drawable image, DataSourceComplex creationSource) {
        LeoUSSIObject leoObject = (dataItem == null) ? null : dataItem.getObject();
        DataSourceComplex dataSource = null;

        if (leoObject instanceof LeoAlbum) {
            dataSource = new DataSourceLeoAlbum(productId, (LeoAlbum) leoObject);
        } else if (leoObject instanceof LeoArtist) {
            dataSource = new DataSourceLeoArtist(productId, (LeoArtist) leoObject);
        } else if (leoObject instanceof LeoRadioObject) {
            LeoRadioObject musicItem = (LeoRadioObject) leoObject;
            // The device is looked up by product id; if there is no device or product, nothing is
            // played.
            Leo leo = (Leo)DeviceManager.deviceManager().getDevice(productId);
            LeoProduct leoProduct = (leo == null) ? null : leo.getLeoProduct();
            if (leoProduct != null) {
                leoProduct.INPUTS.playRadio(musicItem, new LeoRootObject.OnResult() {
                    @Override
                    public void result(Object object, Throwable e) {
                        if (e != null) {
                            Log.e(TAG, "Failed play radio: " + musicItem.getName() + " : " + musicItem.getUssi());
                        }
                    }
                });
            }
        } else if (leoObject != null) { //If we have an object, and it is not one of the ones above - then we must extract its tracks.
            leoObject.tracks(new LeoRootObject.OnResult<List<LeoTrack>>() {
                @Override
                public void result(List<LeoTrack> tracks, Throwable e) {
                    // Playback starts at track 0 and only when the fetch gave tracks and no error;
                    // a failure is silently dropped.
                    if (e == null && tracks != null) {
                        DeviceManager.deviceManager().getDevice(productId).playTracks(tracks, 0);
                    }
                }
            });
        }

        // For example, a favourite album tapped on the home screen creates DataSourceLeoAlbum,
        // stores it in BrowserUIHelper, posts a cross-fade to MAIN_BROWSE and returns null so the
        // caller does not push it as well.
        if (!(creationSource._browserViewContainer instanceof BrowserViewController) && dataSource != null) {
            BrowserUIHelper.instance().setDataSourceTypeWithDataSource(dataSource);
            NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, creationSource, HomeActivity.Transition.CROSS_FADE);
            dataSource = null;
        }

        return dataSource;
    }

    /**
     * No bounds check: the caller must pass an index within _sortedData.
     */
    public Object getItem(int index) {
        LeoFavourite item = _sortedData.get(index);
        return (Object)item;
    }

    protected void initialiseView(ProductId context, LeoFavourite favourite, ViewHolder cell, ViewGroup parent) {
        initialiseViewFromDataSource(favourite, cell, parent, this);
    }

    protected static void initialiseViewFromDataSource(final LeoFavourite dataItem, final ViewHolder cell, final ViewGroup parent, final DataSourceComplex dataSource) {
        // The ussi stored in cell.tag is checked in each asynchronous callback, so a recycled cell
        // now showing another favourite is not overwritten with stale text or artwork.
        final String ussi = dataItem.getUssi();
        cell.label1.setText(dataItem.getName());
        cell.label2.setVisibility(View.GONE);
        cell.tag = ussi;

        //Availability setting for favourites
        if(cell.extraImage != null) {
            // extraImage is optional; an unavailable favourite shows the alert icon in it.
            if( dataItem.isAvailable()) {
                cell.extraImage.setVisibility(View.GONE);
            } else {
                cell.extraImage.setVisibility(View.VISIBLE);
                cell.extraImage.setImageResource(R.drawable.ic_alert_exclamation_in_circle);
            }
        }

        final LeoUSSIObject object = dataItem.getObject();
        // The favourite's own artwork is shown first; the album, artist or track branches may
        // replace it once their object completes.
        loadViewImageFromDataSource(dataItem.getArtwork(), cell, parent, dataSource);

        if (object instanceof LeoAlbum) {
            final LeoAlbum album = (LeoAlbum) object;

            album.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean complete, Throwable e) {
                    if (e == null && ussi.equals(cell.tag)) {
                        cell.label2.setText(album.artistName());
                        cell.label2.setVisibility(View.VISIBLE);

                        String url = album.getArtworkUrl();
                        loadViewImageFromDataSource(url, cell, parent, dataSource);
                    }
                }
            });
        } else if (object instanceof LeoArtist) {
            final LeoArtist artist = (LeoArtist) object;
            artist.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                @Override
                public void result(Boolean complete, Throwable e) {
                    if (e == null && ussi.equals(cell.tag)) {
                        // Takes the first album with non-empty artwork and passes its URL with the
                        // artist's; an artist with no albums keeps the favourite's artwork.
                        if (artist.getArtistAlbumsList().size() > 0 ) {
                            for (int albumCount = 0; albumCount < artist.getArtistAlbumsList().size(); albumCount++) {
                                LeoAlbum leoAlbum = artist.getArtistAlbumsItem(albumCount);
                                if (leoAlbum != null && (leoAlbum.getArtworkUrl() != null && !leoAlbum.getArtworkUrl().equalsIgnoreCase(""))) {
                                    loadViewImageFromDataSource(artist.getArtworkUrl(), cell, parent, dataSource,leoAlbum.getArtworkUrl());
                                    return;
                                }
                            }
                            // No album with artwork: fall back to the artist's own artwork
                            loadViewImageFromDataSource(artist.getArtworkUrl(), cell, parent, dataSource);
                        }
                    }
                }
            });
        } else if (object instanceof LeoTrack) {
            final LeoTrack track = (LeoTrack) object;
            track.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean complete, Throwable e) {
                if (e == null && ussi.equals(cell.tag)) {

                    String artwork = track.getArtworkUrl();

                    loadViewImageFromDataSource(artwork, cell, parent, dataSource);
                }
            }
            });
        } else if (object instanceof LeoRadioObject) {
            // Radio favourites show their description. The placeholder comes from substrings of
            // the favourite ussi, checked as inputs/radio, then DAB, then FM; a ussi matching none
            // keeps the artwork loaded above.
            cell.label2.setText(dataItem.getDescription());
            cell.label2.setVisibility(View.VISIBLE);

            if (dataItem.getFavouriteUssi().contains("inputs/radio")) {
                dataSource.loadImage(dataItem.getArtwork(), cell.imageView, parent, R.drawable.ui_placeholder__browse_lists_iradio);
            } else if (dataItem.getFavouriteUssi().contains(LeoInput.Input.DAB_RADIO.rawValue)) {
                //There is an upnp placeholder for DAB, but this will show on both iradio and dab favourites
                //so we will need to change the view or use the leo placeholder
                dataSource.loadImage(null, cell.imageView, parent, R.drawable.ui_placeholder__browse_lists_dab);
            } else if(dataItem.getFavouriteUssi().contains(LeoInput.Input.FM_RADIO.rawValue)) {
                dataSource.loadImage(null, cell.imageView, parent, R.drawable.ui_placeholder__browse_lists_fm);
            }
        }
    }

    /**
     * Same unchecked index rule as getItem.
     */
    protected String artWorkUrl(int index) {
        return _sortedData.get(index).getArtwork();
    }

     /**
      * The context menu is built from the favourite itself with its artwork.
      */
     public ContextMenuContent getContextMenuContent(final int index) {
       final LeoFavourite dataItem = _sortedData.get(index);
        return LeoContextMenuUtilities.getContextMenuContent(getProductId(), dataItem, dataItem.getArtwork());
    }
}
