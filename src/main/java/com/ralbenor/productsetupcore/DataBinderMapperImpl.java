/*
 * Maps this package's five layouts to their binding classes and back. A layout resource id is
 * first turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. The root view's string tag
 * is then checked against the expected "layout/<name>_0" form before the matching BindingImpl is
 * built. getLayoutId runs the reverse path, from tag to resource id, via InnerLayoutIdLookup. All
 * lookup tables are static and filled once, and collectDependencies returns mappers for the other
 * packages listed there.
 */
package com.ralbenor.productsetupcore;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupcore.databinding.ActivityProductSetupCoreBindingImpl;
import com.ralbenor.productsetupcore.databinding.FragmentCheckSetupBindingImpl;
import com.ralbenor.productsetupcore.databinding.FragmentNameCoreBindingImpl;
import com.ralbenor.productsetupcore.databinding.FragmentSetStorageBindingImpl;
import com.ralbenor.productsetupcore.databinding.FragmentSetupCompleteBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 so that 0, which SparseIntArray.get returns for a missing key, can mean
   * an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYPRODUCTSETUPCORE = 1;

  private static final int LAYOUT_FRAGMENTCHECKSETUP = 2;

  private static final int LAYOUT_FRAGMENTNAMECORE = 3;

  private static final int LAYOUT_FRAGMENTSETSTORAGE = 4;

  private static final int LAYOUT_FRAGMENTSETUPCOMPLETE = 5;

  /**
   * Maps each layout resource id to its local id; sized for the five entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetupcore.R.layout.activity_product_setup_core, LAYOUT_ACTIVITYPRODUCTSETUPCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetupcore.R.layout.fragment_check_setup, LAYOUT_FRAGMENTCHECKSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetupcore.R.layout.fragment_name_core, LAYOUT_FRAGMENTNAMECORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetupcore.R.layout.fragment_set_storage, LAYOUT_FRAGMENTSETSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.ralbenor.productsetupcore.R.layout.fragment_setup_complete, LAYOUT_FRAGMENTSETUPCOMPLETE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that is not one of the five gets 0 here and falls through to return null instead
    // of throwing.
    if(localizedLayoutId > 0) {
      // The root of a layout from this package carries a tag such as
      // layout/fragment_check_setup_0, and the switch below matches on that tag, so a view without
      // one is rejected before any case runs.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout, so a view tagged for another
      // layout throws rather than being bound with the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPRODUCTSETUPCORE: {
          if ("layout/activity_product_setup_core_0".equals(tag)) {
            return new ActivityProductSetupCoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_setup_core is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKSETUP: {
          if ("layout/fragment_check_setup_0".equals(tag)) {
            return new FragmentCheckSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNAMECORE: {
          if ("layout/fragment_name_core_0".equals(tag)) {
            return new FragmentNameCoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_name_core is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETSTORAGE: {
          if ("layout/fragment_set_storage_0".equals(tag)) {
            return new FragmentSetStorageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_set_storage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETUPCOMPLETE: {
          if ("layout/fragment_setup_complete_0".equals(tag)) {
            return new FragmentSetupCompleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setup_complete is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the five layouts has a case in this overload, so after the null and tag checks it
    // returns null for every input.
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
    // An unknown tag gives null from the map, which becomes 0, the same result as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id absent from InnerBrLookup, which holds only 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds a new list of new mapper instances; the capacity of 6 matches the six adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenor.firmwareupdate.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetup.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetupleo.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    result.add(new com.ralbenor.wifisetup.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder, its table is filled on the first use of convertBrIdToString, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Maps each tag string to its layout resource id, the inverse of the tags checked in
   * getDataBinder; it is loaded lazily, like InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_product_setup_core_0", com.ralbenor.productsetupcore.R.layout.activity_product_setup_core);
      sKeys.put("layout/fragment_check_setup_0", com.ralbenor.productsetupcore.R.layout.fragment_check_setup);
      sKeys.put("layout/fragment_name_core_0", com.ralbenor.productsetupcore.R.layout.fragment_name_core);
      sKeys.put("layout/fragment_set_storage_0", com.ralbenor.productsetupcore.R.layout.fragment_set_storage);
      sKeys.put("layout/fragment_setup_complete_0", com.ralbenor.productsetupcore.R.layout.fragment_setup_complete);
    }
  }
}
