/*
 * Turns the root view of an inflated layout into the matching data binding object for three
 * fragment layouts, after checking the tag on that root view. A module-wide R.layout id is first
 * mapped to a small local code through a sparse table, and a switch on that code picks the binding
 * class. getLayoutId works the other way, from tag string to layout id. collectDependencies hands
 * back mapper instances for other packages alongside this one.
 */
package com.ralbenor.wifisetup;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.wifisetup.databinding.FragmentDiscoveryBindingImpl;
import com.ralbenor.wifisetup.databinding.FragmentTransferringSettingsBindingImpl;
import com.ralbenor.wifisetup.databinding.FragmentWifiCredentialsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTDISCOVERY = 1;

  private static final int LAYOUT_FRAGMENTTRANSFERRINGSETTINGS = 2;

  private static final int LAYOUT_FRAGMENTWIFICREDENTIALS = 3;

  /**
   * Maps R.layout ids to the local codes 1 to 3. SparseIntArray.get returns 0 for an absent key,
   * so 0 means the layout is not handled here, and every code must stay above zero.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_discovery, LAYOUT_FRAGMENTDISCOVERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_transferring_settings, LAYOUT_FRAGMENTTRANSFERRINGSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_wifi_credentials, LAYOUT_FRAGMENTWIFICREDENTIALS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For example, R.layout.fragment_discovery looks up to 1, and a root tagged
    // "layout/fragment_discovery_0" then yields a FragmentDiscoveryBindingImpl; any other tag on
    // that layout throws IllegalArgumentException.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // For a known layout, a root with no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDISCOVERY: {
          if ("layout/fragment_discovery_0".equals(tag)) {
            return new FragmentDiscoveryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_discovery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRANSFERRINGSETTINGS: {
          if ("layout/fragment_transferring_settings_0".equals(tag)) {
            return new FragmentTransferringSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_transferring_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWIFICREDENTIALS: {
          if ("layout/fragment_wifi_credentials_0".equals(tag)) {
            return new FragmentWifiCredentialsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wifi_credentials is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout id is not one of the three in the lookup table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a known layout. Past that check this
      // overload returns null in every case, so it never builds a binding.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null or unknown tag. The keys are the same strings getDataBinder compares
    // against, so the two tables must change together.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id missing from the table, and the table holds only id 0.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call returns a new list of new mapper instances.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenor.naimproduct.DataBinderMapperImpl());
    result.add(new com.ralbenor.naimproductrepository.DataBinderMapperImpl());
    result.add(new com.ralbenor.productsetup.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Under Java's class-initialization rules, the static tables in these nested classes are filled
   * only when sKeys is first touched.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Maps a tag string to its R.layout id, the reverse of the check in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_discovery_0", com.ralbenor.wifisetup.R.layout.fragment_discovery);
      sKeys.put("layout/fragment_transferring_settings_0", com.ralbenor.wifisetup.R.layout.fragment_transferring_settings);
      sKeys.put("layout/fragment_wifi_credentials_0", com.ralbenor.wifisetup.R.layout.fragment_wifi_credentials);
    }
  }
}
