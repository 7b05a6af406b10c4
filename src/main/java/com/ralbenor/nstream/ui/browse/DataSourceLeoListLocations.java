/*
 * Lists the product's file systems as browse locations and opens an album list filtered to
 * whichever one is picked. While the list is showing, it listens for device changes and asks the
 * product for every device file system. It keeps only those whose flags contain "c". If devices
 * were still being scanned when a pass finished, it runs one more pass five seconds later. Titles,
 * second labels and icons are built from each file system's usage bit, location text, owner and
 * parent device.
 */
package com.ralbenor.nstream.ui.browse;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.leo.Filter;
import com.ralbenor.leo.LeoAlbum;
import com.ralbenor.leo.LeoDevice;
import com.ralbenor.leo.LeoDevices;
import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoNetworkHost;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class DataSourceLeoListLocations extends DataSourceLeoList<LeoFileSystem> implements LeoRootObject.OnSSEResult<LeoDevices> {

    public DataSourceLeoListLocations(ProductId productId, final LeoProduct leoProduct) {
        super(productId, NStreamApplication.getResourceContext().getString(R.string.ui_str_nstream_albums_location_title), null, null, null, leoProduct);
    }

    @Override
    public void setIsShowing(boolean isShowing) {
        // Listeners are added or removed only when the showing state actually changes, so repeated
        // calls with the same value do not register this object twice. The superclass is still
        // told every time.
        if (_isShowing != isShowing) {
            if (isShowing) {
                getLeoProduct().DEVICES.addOnChangeListener(this);

                // The file-system list is only built inside the completion callback. It runs
                // whether or not completion succeeded.
                getLeoProduct().DEVICES.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
                    @Override
                    public void result(Boolean success, Throwable throwable) {
                        getFileSystems(true);
                    }
                });
            } else { // !isShowing
                getLeoProduct().DEVICES.removeOnChangeListener(this);
            }
        }
        super.setIsShowing(isShowing);
    }

    @Override
    public void result(LeoDevices leoDevices, JSONObject json, Throwable throwable) {
        getFileSystems(true);
    }

    /**
     * Collects file systems through three callbacks. The first fires for each found file system
     * and removes its parent device from the waiting list. The second fires for each device,
     * records it as waiting, and accepts only disks and network hosts. The third fires at the end,
     * publishes the list and may schedule a rescan. Passing false to the rescan limits each call
     * to one extra pass.
     */
    private void getFileSystems(boolean repeatDuringScan) {
        final ArrayList<LeoDevice> waitingForFileSystems = new ArrayList<>();
        final ArrayList<LeoFileSystem> fileSystems = new ArrayList<>();

        LeoProduct leoProduct = getLeoProduct();

        leoProduct.DEVICES.deviceFilesystems(
                fileSystem -> {     // found
                    fileSystems.add(fileSystem);
                    // A device that reported at least one file system is no longer waiting.
                    // Devices left in this list mean the scan was not finished.
                    waitingForFileSystems.remove(fileSystem.getParentItem());
                    return true;
                },
                leoDevice -> {      // notifying
                    waitingForFileSystems.add(leoDevice);
                    return (leoDevice instanceof LeoDisk) || (leoDevice instanceof LeoNetworkHost);
                },
                (data1, index, max, error) -> {

                    ArrayList<LeoFileSystem> filterFileSystems = new ArrayList<>();
                    for (LeoFileSystem lfs : fileSystems) {
                        // Only file systems whose flags contain "c" are shown; the rest are
                        // dropped from the published data.
                        if (lfs.getFlags().contains("c")) {
                            filterFileSystems.add(lfs);
                        }
                    }
                    setData(filterFileSystems);

                    // For example, if two disks were notified and only one produced a file system,
                    // one device is still waiting. A single rerun with repeatDuringScan false is
                    // posted to the main thread 5000 ms later.
                    if (repeatDuringScan &&
                        (waitingForFileSystems.size() > 0)) {
                        // still scanning - rerun in a short while
                        new Handler(Looper.getMainLooper()).postDelayed(() -> getFileSystems(false), 5000);
                    }
                }
        );
    }

    private String getString(int stringResId) {
        return NStreamApplication.getResourceContext().getString(stringResId);
    }

    /**
     * Builds the display title from the usage bit. When bit 1 is set, internal storage gets an
     * empty title. Other locations get the parent device name, prefixed with the owner when the
     * owner is non-empty and differs from the system owner. When bit 1 is clear, the title is the
     * alias, or the last path segment of the name if there is no alias, followed by the parent
     * name. For example, an empty alias and the name "/mnt/a/music" give "music, " plus the parent
     * name.
     */
    private String fileSystemTitle(LeoFileSystem lfs) {
        String str = "";
        if ((lfs.getUsage() & 1) == 1) {
            if (lfs.getLocation().contains("Internal")) {
                str = "";
            } else {
                if ((lfs.getOwner().length() == 0) || lfs.getOwner().equals(getLeoProduct().SYSTEM.getOwner())) {
                    str = lfs.getParentItem().getName();
                } else {
                    str = lfs.getOwner() + ", " + lfs.getParentItem().getName();
                }
            }
        }
        else {
            String alias = lfs.getAlias();
            if (alias.length() == 0) {
                alias = new File(lfs.getName()).getName();
            }
            str = alias + ", " + lfs.getParentItem().getName();
        }
        return str;
    }

    @Override
    protected void initialiseView(ProductId productId, LeoFileSystem lfs, ViewHolder viewHolder, ViewGroup mainView) {
        // When usage bit 1 is set, the music-store label is joined with the non-empty title. The
        // second line shows the name for internal storage and the location otherwise.
        if ((lfs.getUsage() & 1) == 1) {
            String label1 = getString(R.string.ui_str_nstream_music_store);
            String title = fileSystemTitle(lfs);
            if (title.length() > 0) {
                label1 = label1 + ", " + title;
            }
            viewHolder.label1.setText(label1);
            if (lfs.getLocation().contains("Internal")) {
                viewHolder.label2.setText(lfs.getName());
            }
            else {
                viewHolder.label2.setText(lfs.getLocation());
            }
        } else {
            viewHolder.label1.setText(fileSystemTitle(lfs));
            if (lfs.getParentItem() instanceof LeoNetworkHost) {
                viewHolder.label2.setText(getString(R.string.ui_str_nstream_shared_drive));
            } else {
                viewHolder.label2.setText(lfs.getLocation());
            }
        }

        // The icon is picked by the first matching location substring, checked in the order USB,
        // LAN, Internal, SD. If none match, no image is set here.
        if (lfs.getLocation().contains("USB")) {
            viewHolder.imageView.setImageResource(R.drawable.ui_placeholder__browse_lists_usb);
        } else if (lfs.getLocation().contains("LAN")) {
            viewHolder.imageView.setImageResource(R.drawable.ui_placeholder__browse_lists_upnp);
        } else if (lfs.getLocation().contains("Internal")) {
            viewHolder.imageView.setImageResource(R.drawable.ui_placeholder__browse_lists_hdd);
        } else if (lfs.getLocation().contains("SD")) {
            viewHolder.imageView.setImageResource(R.drawable.ui_placeholder__browse_lists_folder);
        }

        // The options control is hidden but keeps its layout space, so rows stay aligned.
        if (viewHolder.options != null) {
            viewHolder.options.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View selectedView, int index, ProductId productId) {
        LeoFileSystem lfs = getData().get(index);


        LeoProduct leoProduct = getLeoProduct();

        // An empty title, as produced for internal storage, falls back to the music-store string
        // so the album screen always has a heading.
        String filterTitle = fileSystemTitle(lfs);
        if (filterTitle.length() == 0) {
            filterTitle = getString(R.string.ui_str_nstream_music_store);
        }

        // Albums are matched on the last path segment of the file system's USSI, compared for
        // equality with the album location.
        Filter[] filters = {new Filter(LeoAlbum.LOCATION, Filter.EQUALS, new File(lfs.getUssi()).getName())};

        return new DataSourceLeoListAlbums(productId, filterTitle, filters, LeoAlbum.TITLE_ASCENDING, leoProduct);
    }
}
