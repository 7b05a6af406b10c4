package com.ralbenor.appentrance;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.appentrance.databinding.AppEntrancePageBindingImpl;
import com.ralbenor.appentrance.databinding.FragmentAppEntranceBindingImpl;
import com.ralbenor.appentrance.databinding.FragmentPrivacyPolicyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_APPENTRANCEPAGE = 1;

    private static final int LAYOUT_FRAGMENTAPPENTRANCE = 2;

    private static final int LAYOUT_FRAGMENTPRIVACYPOLICY = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_entrance_page, LAYOUT_APPENTRANCEPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_entrance, LAYOUT_FRAGMENTAPPENTRANCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_privacy_policy, LAYOUT_FRAGMENTPRIVACYPOLICY);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_APPENTRANCEPAGE: {
                    if ("layout/app_entrance_page_0".equals(tag)) {
                        return new AppEntrancePageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for app_entrance_page is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAPPENTRANCE: {
                    if ("layout/fragment_app_entrance_0".equals(tag)) {
                        return new FragmentAppEntranceBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_app_entrance is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPRIVACYPOLICY: {
                    if ("layout/fragment_privacy_policy_0".equals(tag)) {
                        return new FragmentPrivacyPolicyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_privacy_policy is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(2);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "viewModel");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

        static {
            sKeys.put("layout/app_entrance_page_0", R.layout.app_entrance_page);
            sKeys.put("layout/fragment_app_entrance_0", R.layout.fragment_app_entrance);
            sKeys.put("layout/fragment_privacy_policy_0", R.layout.fragment_privacy_policy);
        }
    }
}
