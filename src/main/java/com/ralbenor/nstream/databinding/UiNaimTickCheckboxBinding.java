/*
 * Binds a layout whose root is itself a SwitchButton, so there are no children to look up. bind
 * casts the root and stores it twice, as rootView and as checkbox, which are the same object.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.SwitchButton;

public final class UiNaimTickCheckboxBinding implements ViewBinding {
  @NonNull
  private final SwitchButton rootView;

  @NonNull
  public final SwitchButton checkbox;

  private UiNaimTickCheckboxBinding(@NonNull SwitchButton rootView, @NonNull SwitchButton checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public SwitchButton getRoot() {
    return rootView;
  }

  @NonNull
  public static UiNaimTickCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiNaimTickCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui__naim_tick_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiNaimTickCheckboxBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-id path; the only checks are this explicit null
    // test and the cast below, which throws ClassCastException if the root is not a SwitchButton.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SwitchButton checkbox = (SwitchButton) rootView;

    return new UiNaimTickCheckboxBinding((SwitchButton) rootView, checkbox);
  }
}
