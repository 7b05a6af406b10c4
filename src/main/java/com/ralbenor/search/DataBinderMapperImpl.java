package com.ralbenor.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.search.databinding.FragmentSearchBindingImpl;
import com.ralbenor.search.databinding.FragmentSearchResultsTabbedBindingImpl;
import com.ralbenor.search.databinding.FragmentTabSearchResultsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTSEARCH = 1;
  private static final int LAYOUT_FRAGMENTSEARCHRESULTSTABBED = 2;
  private static final int LAYOUT_FRAGMENTTABSEARCHRESULTS = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search, LAYOUT_FRAGMENTSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_results_tabbed, LAYOUT_FRAGMENTSEARCHRESULTSTABBED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_search_results, LAYOUT_FRAGMENTTABSEARCHRESULTS);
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
        case  LAYOUT_FRAGMENTSEARCH: {
          if ("layout/fragment_search_0".equals(tag)) {
            return new FragmentSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHRESULTSTABBED: {
          if ("layout/fragment_search_results_tabbed_0".equals(tag)) {
            return new FragmentSearchResultsTabbedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_results_tabbed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABSEARCHRESULTS: {
          if ("layout/fragment_tab_search_results_0".equals(tag)) {
            return new FragmentTabSearchResultsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_search_results is invalid. Received: " + tag);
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
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenor.browser.DataBinderMapperImpl());
    result.add(new com.ralbenor.contextmenu.DataBinderMapperImpl());
    result.add(new com.ralbenor.sharedui.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_search_0", R.layout.fragment_search);
      sKeys.put("layout/fragment_search_results_tabbed_0", R.layout.fragment_search_results_tabbed);
      sKeys.put("layout/fragment_tab_search_results_0", R.layout.fragment_tab_search_results);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
