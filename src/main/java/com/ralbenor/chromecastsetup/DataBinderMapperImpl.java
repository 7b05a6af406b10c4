package com.ralbenor.chromecastsetup;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.chromecastsetup.databinding.ActivityChromecastsetupBindingImpl;

import java.util.ArrayList;
import java.util.List;

/** Resolves the bindings of this package's layouts; other layouts are left to the dependencies. */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    final Object tag = view.getTag();
    if (tag == null) {
      return null;
    }
    if (layoutId == R.layout.activity_chromecastsetup) {
      if ("layout/activity_chromecastsetup_0".equals(tag)) {
        return new ActivityChromecastsetupBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for activity_chromecastsetup is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    if ("layout/activity_chromecastsetup_0".equals(tag)) {
      return R.layout.activity_chromecastsetup;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
