package com.ralbenor.appentrance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.appentrance.R;
import com.ralbenor.appentrance.ui.CubeViewPager;

public abstract class FragmentAppEntranceBinding extends ViewDataBinding {
  @NonNull
  public final CubeViewPager cubeViewPager;

  @NonNull
  public final Button existingButton;

  @NonNull
  public final Button focalNewButton;

  @NonNull
  public final LinearLayout label;

  @NonNull
  public final ImageView labelLogo;

  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final Button naimNewButton;

  @NonNull
  public final ImageButton settings;

  @NonNull
  public final ImageView topLogo;

  protected FragmentAppEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CubeViewPager cubeViewPager, Button existingButton, Button focalNewButton, LinearLayout label,
      ImageView labelLogo, LinearLayout layout_2, Button naimNewButton, ImageButton settings,
      ImageView topLogo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cubeViewPager = cubeViewPager;
    this.existingButton = existingButton;
    this.focalNewButton = focalNewButton;
    this.label = label;
    this.labelLogo = labelLogo;
    this.layout_2 = layout_2;
    this.naimNewButton = naimNewButton;
    this.settings = settings;
    this.topLogo = topLogo;
  }

  @NonNull
  public static FragmentAppEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAppEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAppEntranceBinding>inflateInternal(inflater, R.layout.fragment_app_entrance, root, attachToRoot, component);
  }
}
