/*
 * Maps this module's one data-binding layout to its generated binding class and answers the
 * framework's id lookups. getDataBinder turns a platform layout id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds TidalUpdateDialogBindingImpl.
 * getLayoutId goes the other way, from tag string to layout id. Ids and tags this mapper does not
 * know are left to the mappers returned by collectDependencies.
 */
package com.ralbenor.tidallogin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.tidallogin.databinding.TidalUpdateDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_TIDALUPDATEDIALOG = 1;

    /**
     * A layout id absent from this array reads back as 0, which is why the callers below treat
     * only values above 0 as known.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.tidallogin.R.layout.tidal_update_dialog, LAYOUT_TIDALUPDATEDIALOG);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag on the inflated root names the layout variant that produced the view, and
            // the binding class cannot be chosen without it. So a missing tag for a known layout
            // throws instead of returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_TIDALUPDATEDIALOG: {
                    // Only variant 0 of this layout is registered, so any other tag is rejected.
                    if ("layout/tidal_update_dialog_0".equals(tag)) {
                        return new TidalUpdateDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for tidal_update_dialog is invalid. Received: " + tag);
                }
            }
        }
        // null tells the caller that this mapper does not own the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The multi-view form builds no binding here. For a known layout id it still requires the
        // first view to carry a tag before it returns null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity matches the four dependency mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ralbenor.browser.DataBinderMapperImpl());
        result.add(new com.ralbenor.naimproductrepository.DataBinderMapperImpl());
        result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewmodel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/tidal_update_dialog_0", com.ralbenor.tidallogin.R.layout.tidal_update_dialog);
        }
    }
}
