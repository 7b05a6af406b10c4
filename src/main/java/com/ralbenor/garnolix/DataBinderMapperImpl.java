package com.ralbenor.garnolix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.garnolix.databinding.ScanFragmentBindingImpl;
import com.ralbenor.garnolix.databinding.SelfHelpFragmentBindingImpl;
import com.ralbenor.garnolix.databinding.UserIdFragmentBindingImpl;
import com.ralbenor.garnolix.databinding.UserIdFragmentBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_SCANFRAGMENT = 1;
  private static final int LAYOUT_SELFHELPFRAGMENT = 2;
  private static final int LAYOUT_USERIDFRAGMENT = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_fragment, LAYOUT_SCANFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.self_help_fragment, LAYOUT_SELFHELPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_id_fragment, LAYOUT_USERIDFRAGMENT);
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
        case  LAYOUT_SCANFRAGMENT: {
          if ("layout/scan_fragment_0".equals(tag)) {
            return new ScanFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SELFHELPFRAGMENT: {
          if ("layout/self_help_fragment_0".equals(tag)) {
            return new SelfHelpFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for self_help_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_USERIDFRAGMENT: {
          if ("layout/user_id_fragment_0".equals(tag)) {
            return new UserIdFragmentBindingImpl(component, view);
          }
          if ("layout-land/user_id_fragment_0".equals(tag)) {
            return new UserIdFragmentBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_id_fragment is invalid. Received: " + tag);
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
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/scan_fragment_0", R.layout.scan_fragment);
      sKeys.put("layout/self_help_fragment_0", R.layout.self_help_fragment);
      sKeys.put("layout/user_id_fragment_0", R.layout.user_id_fragment);
      sKeys.put("layout-land/user_id_fragment_0", R.layout.user_id_fragment);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
