/*
 * Browses USB storage as a tree addressed by USSI strings, starting from a fixed root path. Each
 * level's children come from JSON and are merged into the list, skipping any USSI already present.
 * Directories open a nested source for their own USSI, and tracks are sent to the product to play.
 * While data is prepared, a "devices" event listener is attached, and cleanUp removes it. On the
 * root level, that listener pops navigation back to the first screen and reloads.
 */
package com.ralbenor.nstream.ui.browse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSourceLeoListUSB extends DataSourceLeoBrowse {
    public static final String TAG = "DataSourceLeoListUSB";

    private static final String USSI_USB_ROOT = "inputs/usb";
    private static final String CLASS_DIRECTORY = "object.usb.directory";
    private static final String CLASS_TRACK = "object.usb.track";

    /**
     * Reacts to device events only when this source is the USB root. It then returns navigation to
     * its first child and reloads. The work is posted to the UI thread because it changes the
     * navigation stack. If no activity can be found, the event is dropped.
     */
    private LeoRootObject.OnResult<JSONObject> _devicesChangedHandler = new LeoRootObject.OnResult<JSONObject>() {
        @Override
        public void result(JSONObject jsonObject, Throwable throwable) {
            if (getUssi().equals(USSI_USB_ROOT)) {
                // go back to start and reload
                NavigationController nav = getBrowserViewController().getNavigationController();
                final Fragment root = (nav == null) ? null : nav.childAt(0);
                Activity act = (root == null) ? null : root.getActivity();
                if (act != null) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first child is looked up again inside the runnable because the
                            // stack may have changed between posting and running.
                            Fragment root = nav.childAt(0);
                            if (root != null) {
                                nav.popToChildViewController(root, true);
                                // This calls the base class loader directly, skipping this class's
                                // override, so the listener is not removed and re-added during the
                                // reload.
                                DataSourceLeoListUSB.super.prepareData();
                            }
                        }
                    });
                }
            }
        }
    };

    public DataSourceLeoListUSB(ProductId productId, String title, LeoProduct leoProduct) {
        this(productId, title, leoProduct, USSI_USB_ROOT);
    }

    public DataSourceLeoListUSB(ProductId productId, String title, LeoProduct leoProduct, String ussi) {
        super(productId, title, leoProduct, ussi);
        DebugCloud.traceBrowser("DataSourceLeoListUSB", null);
    }

    @Override
    protected void prepareData() {
        super.prepareData();

        LeoProduct leoProduct = getLeoProduct();
        if (leoProduct != null) {
            // Removing before setting keeps at most one registration of this handler when
            // prepareData runs more than once.
            leoProduct.removeOnSSEEventListener("devices", _devicesChangedHandler);
            leoProduct.setOnSSEEventListener("devices", _devicesChangedHandler);
        }
    }

    @Override
    public void cleanUp() {
        LeoProduct leoProduct = getLeoProduct();
        if (leoProduct != null) {
            // The listener is detached before the base cleanup, so a late device event cannot
            // reload a source that is being torn down.
            leoProduct.removeOnSSEEventListener("devices", _devicesChangedHandler);
        }
        super.cleanUp();
    }

    @Override
    protected void populateDataFromJson(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("children");
        // A response without a "children" array leaves the current data unchanged.
        if (jsonArray == null) {
            return;
        }

        for (int n = 0; n < jsonArray.length(); n++) {
            try {
                JSONObject c = jsonArray.getJSONObject(n);
                if (c != null) {
                    // A child with no USSI is given an empty string. Only the first such child is
                    // kept, because later ones match it as duplicates.
                    String ussi = c.optString("ussi", "");
                    boolean add = true;

                    // Children whose USSI is already in the data are skipped, so repeated or
                    // overlapping responses do not add rows twice. Each check is a linear scan of
                    // the list.
                    for(LeoUSSIObject o: _data) {
                        if (ussi.equals(o.getUssi())) {
                            add = false;
                            break;
                        }
                    }

                    if (add) {
                        LeoUSSIObject o = new LeoUSSIObject(c);
                        _data.add(o);
                    }
                }
            } catch (JSONException e) {
                // A malformed entry is logged and skipped; the remaining children are still
                // processed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View selectedView, int index, ProductId productId) {
        LeoProduct leoProduct = getLeoProduct();
        if (leoProduct != null && _sortedData != null) {
            // An out-of-range index, a missing product or data not yet sorted returns null without
            // doing anything.
            if (index >= 0 && index < _sortedData.size()) {
                LeoUSSIObject obj = _sortedData.get(index);
                String clz = obj.getClassType();

                if (CLASS_DIRECTORY.equals(clz)) {
                    // A directory opens a nested USB source rooted at its own USSI, titled with
                    // the directory's name.
                    return new DataSourceLeoListUSB(productId, obj.getName(), leoProduct, obj.getUssi());
                } else if (CLASS_TRACK.equals(clz)) {
                    // Playing a track opens no new screen. Failures are reported asynchronously as
                    // an internal-error notification.
                    leoProduct.INPUTS.playUssi(obj.getUssi(), new LeoRootObject.OnResult<JSONObject>() {
                        @Override
                        public void result(JSONObject jsonObject, Throwable throwable) {
                            if (throwable != null) {
                                NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, DataSourceLeoListUSB.this, "playussi failed: " + throwable.getMessage());
                            }
                        }
                    });
                } else {
                    NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, this, "Unknown object: " + clz);
                }
            }
        }

        return null;
    }

    @Override
    protected void initialiseView(ProductId productId, LeoUSSIObject usb, ViewHolder viewHolder, ViewGroup mainView) {
        // The base class fills in the row first. The icon is then replaced only for directories
        // and tracks; other class types keep the base image.
        super.initialiseView(productId, usb, viewHolder, mainView);
        if (usb != null) {
            String clz = usb.getClassType();

            if (CLASS_DIRECTORY.equals(clz)) {
                viewHolder.imageView.setImageResource(R.drawable.ui_placeholder__browse_lists_folder);
            } else if (CLASS_TRACK.equals(clz)) {
                viewHolder.imageView.setImageResource(R.drawable.ui_placeholder__browse_lists_track);
            }
        }
    }
}
