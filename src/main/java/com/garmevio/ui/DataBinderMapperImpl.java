/*
 * Resolves this module's data-binding layouts to their binding classes for the androidx
 * data-binding runtime. A layout resource id is first turned into a small internal code through
 * INTERNAL_LAYOUT_ID_LOOKUP, then the root view's tag is checked against the expected tag before
 * the matching binding is built. getLayoutId and convertBrIdToString answer the reverse lookups,
 * from a tag string and from a BR id. collectDependencies lists the mappers of other modules, so
 * layouts not known here can be resolved by them.
 */
package com.garmevio.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garmevio.ui.databinding.FragmentAppAppearanceBindingImpl;
import com.garmevio.ui.databinding.FragmentVoiceAssistantBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_FRAGMENTAPPAPPEARANCE = 1;
    private static final int LAYOUT_FRAGMENTVOICEASSISTANT = 2;
    /**
     * Maps each layout resource id to internal code 1 or 2; SparseIntArray.get returns 0 for an
     * unknown id, which getDataBinder reads as a layout it does not handle.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(3);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.ralbenor.productsetupdiva.DataBinderMapperImpl());
        arrayList.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
        return arrayList;
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_appearance, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_voice_assistant, 2);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int i2 = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        // A code of 0 means the layout is not one of the two here, so the method falls through to
        // return null.
        if (i2 > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (i2 == 1) {
                // The root must carry exactly this tag; any other tag on a known layout throws
                // instead of returning null.
                if ("layout/fragment_app_appearance_0".equals(tag)) {
                    return new FragmentAppAppearanceBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_app_appearance is invalid. Received: " + tag);
            } else if (i2 == 2) {
                if ("layout/fragment_voice_assistant_0".equals(tag)) {
                    return new FragmentVoiceAssistantBindingImpl(dataBindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_voice_assistant is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // Neither layout is bound from several roots: the method returns null for a null or empty
        // array, an unknown layout or a first root that has a tag, and throws only when a known
        // layout's first root has no tag.
        if (viewArr == null || viewArr.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        Integer num;
        // A null or unknown tag gives 0; e.g. "layout/fragment_voice_assistant_0" gives
        // R.layout.fragment_voice_assistant.
        if (str == null || (num = InnerLayoutIdLookup.sKeys.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        // Any id other than 0, 1 or 2 gets null from SparseArray.get.
        return InnerBrLookup.sKeys.get(i);
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(3);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
            sKeys.put(2, "viewmodel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(2);

        static {
            sKeys.put("layout/fragment_app_appearance_0", R.layout.fragment_app_appearance);
            sKeys.put("layout/fragment_voice_assistant_0", R.layout.fragment_voice_assistant);
        }
    }
}
