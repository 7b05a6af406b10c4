/*
 * Builds a browse list of DAB radio stations for one product, driven by a LeoInputDAB created in
 * the constructor. When the input first completes, and again on each change it reports, the DAB
 * state picks the path: any state other than PLAYING clears the list and passes the scan progress
 * to reloadData, while PLAYING fills the list once from the input's stations through prepareData.
 * Tapping a station asks the product to play its ussi. The global context menu offers a rescan
 * that clears the list and restarts scanning. cleanUp removes the change listener.
 */
package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.ErrorType;
import com.ralbenor.NotificationCentre;
import com.ralbenor.contextmenu.ui.ContextMenuContent;
import com.ralbenor.contextmenu.ui.ContextMenuOptions;
import com.ralbenor.leo.LeoInputDAB;
import com.ralbenor.leo.LeoProduct;
import com.ralbenor.leo.LeoRadioObject;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.leo.LeoUSSIObject;
import com.ralbenor.nstream.DebugCloud;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSourceLeoDAB extends DataSourceLeoBrowse {
    private static final String USSI_ROOT = "inputs/dab";
    private static final String CONTEXT_MENU_RESCAN = "CONTEXT_MENU_RESCAN";

    private LeoInputDAB _input;
    private static final String CLASS_STATION = "object.stream.dab";
    /**
     * Ignores its parameters and reads the state and progress straight from _input, so it always
     * reflects the input's current values.
     */
    private LeoRootObject.OnSSEResult<LeoInputDAB> _changeHandler = new LeoRootObject.OnSSEResult<LeoInputDAB>() {
        @Override
        public void result(LeoInputDAB inputDAB, JSONObject response, Throwable e) {
            // Any non-PLAYING state counts as scanning; the list is emptied so that prepareData,
            // which only loads into an empty list, can fill it again once playing resumes.
            if (_input.getDABState() != LeoInputDAB.DABState.PLAYING) { //update progress when changed not playing

                if (_data.size() != 0) {
                    _data.clear();
                }

                // Scan progress goes to reloadData with false, as setup and rescan do with 0;
                // prepareData instead passes 100 with true once stations are in place.
                _progress = _input.getScanProgress();
                reloadData(_progress, false);
            } else {
                prepareData(); //do not update progres when playing

            }
        }
    };

    public DataSourceLeoDAB(ProductId productId, String name, LeoProduct leoProduct) {
        this(productId, name, leoProduct, USSI_ROOT);
    }

    /**
     * Both construction paths end here with the root fixed to inputs/dab, so _input exists before
     * any other method can run.
     */
    private DataSourceLeoDAB(ProductId productId, String name, LeoProduct leoProduct, String ussi) {
        super(productId, name, leoProduct, ussi);

        _setupInput();
    }

    private void _setupInput() {
        DebugCloud.traceBrowser("DataSourceLeoDAB", null);

        _input = new LeoInputDAB(this.getLeoProduct());

        // The callback ignores both the completion flag and the error and makes the same PLAYING /
        // not PLAYING choice as the change handler.
        _input.ensureComplete(new LeoRootObject.OnResult<Boolean>() {
            @Override
            public void result(Boolean complete, Throwable e) {
                if (_input.getDABState() != LeoInputDAB.DABState.PLAYING) {
                    reloadData(0, false);
                } else {
                    prepareData(); //do not update progres when playing

                }
            }
        });

        _input.addOnChangeListener(_changeHandler);
    }

    @Override
    public void cleanUp() {
        // Removed before super.cleanUp so no change callback reaches this source after it is torn
        // down.
        _input.removeOnChangeListener(_changeHandler);
        super.cleanUp();
    }

    @Override
    protected void prepareData() {
        // Loads only into a null or empty list, so repeated PLAYING callbacks do not reload; _data
        // becomes the object getStations returns.
        if (_data == null || _data.size() == 0) {
            _data = _input.getStations();
            reloadData(100, true);
        }
    }

    @Override
    protected void populateDataFromJson(JSONObject jsonObject) {
        JSONArray children = jsonObject.optJSONArray("children");
        // A response without a children array leaves the list unchanged.
        if (children == null) {
            return;
        }

        for (int i = 0; i < children.length(); i++) {
            try {
                JSONObject childJson = children.getJSONObject(i);
                if (childJson != null) {
                    // A child with no ussi is matched as the empty string, so only the first such
                    // child is kept.
                    String ussi = childJson.optString("ussi", "");
                    boolean found = false;

                    // Linear scan: a child whose ussi is already in _data is skipped, so a
                    // repeated response adds no duplicates.
                    for (LeoUSSIObject dat : _data) {
                        if (ussi.equals(dat.getUssi())) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        LeoRadioObject dat = new LeoRadioObject(childJson);
                        dat.setProductItem(getLeoProduct());
                        _data.add(dat);
                    }
                }
            } catch (JSONException e) {
                // A child that cannot be read is skipped and the loop goes on with the next one.
                e.printStackTrace();
            }
        }
    }

    @Override
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId context) {
        LeoProduct leoProduct = this.getLeoProduct();
        // The index refers to _sortedData, the displayed order, not _data; an out-of-range index
        // or missing product does nothing.
        if (leoProduct != null && _sortedData != null && index >= 0 && index < _sortedData.size()) {
            LeoUSSIObject musicItem = _sortedData.get(index);
            String classType = musicItem.getClassType();

            // Only object.stream.dab items are played; any other class type posts an
            // INTERNAL_ERROR notification.
            if (CLASS_STATION.equals(classType)) {
                leoProduct.INPUTS.playUssi(musicItem.getUssi(), new LeoRootObject.OnResult<JSONObject>() {
                    @Override
                    public void result(JSONObject response, Throwable e) {
                        if (e != null) {
                            NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, this, "playUssi failed: " + e.getMessage());
                        }
                    }
                });
            } else {
                NotificationCentre.instance().postNotification(ErrorType.INTERNAL_ERROR, this, "Unknown object type: " + classType);
            }
        }

        // Always null: selecting an item starts playback or reports an error but never opens a
        // further list.
        return null;
    }

    @Override
    protected void initialiseView(ProductId context, LeoUSSIObject item, ViewHolder cell, ViewGroup parent) {

        super.initialiseView(context, item, cell, parent);

        String art = "";
        // The folder placeholder is the default; station items switch to the DAB placeholder.
        // Empty artwork shows the placeholder directly, otherwise it is loaded with the shim.
        int placeholderId = R.drawable.ui_placeholder__browse_lists_folder;

        if (item instanceof LeoRadioObject) {
            art = ((LeoRadioObject)item).getArtwork();
        }

        if (item.getClassType().equals(CLASS_STATION)) {
            placeholderId = R.drawable.ui_placeholder__browse_lists_dab;
        }

        if (StringUtils.isEmpty(art)) {
            setImageResource(cell.imageView, placeholderId);
        } else {
            loadImage(art, cell.imageView, parent, placeholderId, R.drawable.shim);
        }

    }

    @Override
    public ContextMenuContent getGlobalContextMenuContent() {
        ContextMenuOptions options = new ContextMenuOptions();
        // A single rescan option is offered; its id is what onOptionSelected compares against
        // detailItemID.
        options.put(CONTEXT_MENU_RESCAN, R.string.ui_str_nstream_dab_rescan, 0);
        return new ContextMenuContent("global", "", R.drawable.ui_placeholder__nowplaying_screen_dab, NStreamApplication.getAppContext().getString(R.string.ui_str_nstream_presets_dab), options);
    }

    @Override
    public void onOptionSelected(String actionID, String detailItemID) {
        if (detailItemID.equals(CONTEXT_MENU_RESCAN)){
            // The list is cleared before rescanning and reloaded at progress 0, the same start as
            // a first scan.
            _data.clear();
            _input.rescan();
            reloadData(0, false);
        }
    }

    @Override
    public boolean showActivityView() {
        // The activity view shows in exactly the states where the list is treated as scanning.
        return (_input.getDABState() != LeoInputDAB.DABState.PLAYING);
    }

    @Override
    public boolean hasGlobalContextMenu() {
        return(true);
    }
}
