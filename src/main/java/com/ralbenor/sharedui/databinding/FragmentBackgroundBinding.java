package com.ralbenor.sharedui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.sharedui.R;

/**
 * Typed handle on R.layout.fragment_background. imageviewBackground is its only view with an id.
 */
public abstract class FragmentBackgroundBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageviewBackground;

  protected FragmentBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageviewBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewBackground = imageviewBackground;
  }

  @NonNull
  public static FragmentBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBackgroundBinding>inflateInternal(inflater, R.layout.fragment_background, root, attachToRoot, component);
  }
}
