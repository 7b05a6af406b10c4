/*
 * Declares the typed views of the dialog_connectivity layout on top of the data binding base
 * class. Every factory overload ends in ViewDataBinding.inflateInternal or the base bind with this
 * layout's ID, and these return a subclass that fills the fields. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(), so the other ones are marked
 * deprecated.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.ralbenor.nstream.R;

public abstract class DialogConnectivityBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final Button okButton;

  @NonNull
  public final FragmentContainerView scrollview;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is handed to the base class as the number of observed local fields. The
   * fields are set once here and never reassigned.
   */
  protected DialogConnectivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout mainLayout, Button okButton, FragmentContainerView scrollview,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainLayout = mainLayout;
    this.okButton = okButton;
    this.scrollview = scrollview;
    this.title = title;
  }

  @NonNull
  public static DialogConnectivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogConnectivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_connectivity into root, honouring attachToRoot, and
    // returns the matching binding.
    return ViewDataBinding.<DialogConnectivityBinding>inflateInternal(inflater, R.layout.dialog_connectivity, root, attachToRoot, component);
  }

  @NonNull
  public static DialogConnectivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogConnectivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching. The caller must add the returned root view
    // itself.
    return ViewDataBinding.<DialogConnectivityBinding>inflateInternal(inflater, R.layout.dialog_connectivity, null, false, component);
  }

  public static DialogConnectivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogConnectivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind wraps an already inflated view. The cast relies on the layout ID matching this
    // binding type.
    return (DialogConnectivityBinding)bind(component, view, R.layout.dialog_connectivity);
  }
}
