package com.ralbenor.appentrance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.appentrance.R;

public abstract class AppEntrancePageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cubeImage;

  protected AppEntrancePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cubeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cubeImage = cubeImage;
  }

  @NonNull
  public static AppEntrancePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppEntrancePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppEntrancePageBinding>inflateInternal(inflater, R.layout.app_entrance_page, root, attachToRoot, component);
  }
}
