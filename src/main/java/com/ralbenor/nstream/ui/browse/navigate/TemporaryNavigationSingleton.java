/*
 * Turns a chosen favourite or Tidal item into an action on a product: either a browse data source
 * shown on the main browse screen, or playback. Favourite albums and artists get their own data
 * sources. Radio favourites are played through the product's inputs, and any other non-null object
 * has its tracks fetched and played from the first one. Whenever a source results, it is
 * registered with the browser helper and then posted to the notification centre with a cross-fade.
 */
package com.ralbenor.nstream.ui.browse.navigate;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoArtist;
import com.ralbenor.leo.LeoFavourite;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRadioObject;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoTrack;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.ui.HomeActivity;
import com.ralbenor.nstream.ui.browse.BrowserUIHelper;
import com.ralbenor.nstream.ui.browse.BrowserViewController;
import com.ralbenor.nstream.ui.browse.DataSourceBrowse;
import com.ralbenor.nstream.ui.browse.DataSourceComplex;
import com.ralbenor.nstream.ui.browse.DataSourceLeoAlbum;
import com.ralbenor.nstream.ui.browse.DataSourceLeoArtist;
import com.ralbenor.nstream.ui.browse.DataSourceTidalCollection;
import com.ralbenor.tidal.TDLModel;

import java.util.List;

import timber.log.Timber;

public class TemporaryNavigationSingleton {

    public static void selectFavourite(final ProductId productId, LeoFavourite favourite) {

        DataSourceComplex source = null;
        final LeoUSSIObject object = favourite.getObject();

        // Only the album and artist branches set source; the radio and track branches start
        // playback instead, so the final block then skips navigation.
        if (object instanceof LeoAlbum) {
            source = new DataSourceLeoAlbum(productId, (LeoAlbum)object);

        } else if (object instanceof LeoArtist) {
            source = new DataSourceLeoArtist(productId, (LeoArtist)object);

        } else if (object instanceof LeoRadioObject) {
                final LeoRadioObject radio = (LeoRadioObject)object;
                final Device device = DeviceManager.deviceManager().getDevice(productId);

                // Radio needs a device of the Leo type that has a product; otherwise the favourite
                // is ignored without any message.
                if (device instanceof Leo) {
                    Leo leo = (Leo)device;
                    LeoProduct leoProduct = leo == null ? null : leo.getLeoProduct();
                    if (leoProduct != null) {
                        leoProduct.INPUTS.playRadio(radio, new LeoRootObject.OnResult() {
                            @Override
                            public void result(Object o, Throwable throwable) {
                                if (throwable != null) {
                                    // A failure is only logged, with the station's name and
                                    // identifier; nothing is shown to the user.
                                    Timber.w(throwable, "Unable to Play Radio: " + radio.getName() + " : " + radio.getUssi());
                                }
                            }
                        });
                    }
                }
        } else if (object != null) {
            object.tracks(new LeoRootObject.OnResult<List<LeoTrack>>() {
                @Override
                public void result(List<LeoTrack> leoTracks, Throwable throwable) {
                    if (throwable == null) {
                        if (leoTracks != null) {
                            // Playback starts at index zero, the first returned track; an error or
                            // a null list plays nothing.
                            DeviceManager.deviceManager().getDevice(productId).playTracks((List)leoTracks, 0);
                        }
                    }
                }
            });
        }

        if (source != null) {
            BrowserUIHelper.instance().setDataSourceTypeWithDataSource(source);
            NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, source, HomeActivity.Transition.CROSS_FADE);
        }

    }

    public static void selectTidal(final ProductId productId, TDLModel model) {

        DataSourceBrowse source = null;
        // A null result means there is nothing to browse, so nothing is pushed or posted.
        source = DataSourceTidalCollection.dataSourceOrPerformActionForModel(model, null, productId);

        if (source != null) {
            BrowserViewController viewController = source.createBrowserViewController(productId);

            viewController.setDataSource(source, source.isAlbumLayout());
            // The controller is pushed under the Tidal browser type before the main browse screen
            // is notified.
            BrowserUIHelper.instance().setTypeAndPushController(Device.BrowserType.TIDAL, viewController);

            NotificationCentre.instance().postNotification(HomeActivity.Screen.MAIN_BROWSE, source, HomeActivity.Transition.CROSS_FADE);
        }
    }
}
