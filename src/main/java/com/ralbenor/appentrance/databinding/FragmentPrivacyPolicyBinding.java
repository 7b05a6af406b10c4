package com.ralbenor.appentrance.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.appentrance.R;
import com.ralbenor.appentrance.viewmodel.PrivacyViewModel;

public abstract class FragmentPrivacyPolicyBinding extends ViewDataBinding {
  @NonNull
  public final TextView privacyMessageFullText;

  @Bindable
  protected PrivacyViewModel mViewModel;

  protected FragmentPrivacyPolicyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView privacyMessageFullText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.privacyMessageFullText = privacyMessageFullText;
  }

  public abstract void setViewModel(@Nullable PrivacyViewModel viewModel);

  @Nullable
  public PrivacyViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPrivacyPolicyBinding>inflateInternal(inflater, R.layout.fragment_privacy_policy, root, attachToRoot, component);
  }
}
