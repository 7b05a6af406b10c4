package com.ralbenor.qobuzbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.Button;
import com.google.android.material.textfield.TextInputEditText;
import com.ralbenor.qobuzbrowser.R;

/**
 * Typed handle to fragment_login: the views with ids in that layout, each set once.
 */
public abstract class FragmentLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText textinputedittextLoginUsername;

  @NonNull
  public final TextInputEditText textinputedittextLoginPassword;

  @NonNull
  public final Button buttonLoginLogin;

  @NonNull
  public final Button buttonLoginSignup;

  @NonNull
  public final Button buttonLoginBack;

  protected FragmentLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText textinputedittextLoginUsername, TextInputEditText textinputedittextLoginPassword, Button buttonLoginLogin, Button buttonLoginSignup, Button buttonLoginBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textinputedittextLoginUsername = textinputedittextLoginUsername;
    this.textinputedittextLoginPassword = textinputedittextLoginPassword;
    this.buttonLoginLogin = buttonLoginLogin;
    this.buttonLoginSignup = buttonLoginSignup;
    this.buttonLoginBack = buttonLoginBack;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginBinding>inflateInternal(inflater, R.layout.fragment_login, null, false, component);
  }

  public static FragmentLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginBinding)bind(component, view, R.layout.fragment_login);
  }
}
