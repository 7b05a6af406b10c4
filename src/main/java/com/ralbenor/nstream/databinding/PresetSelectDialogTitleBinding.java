/*
 * Wraps a layout whose root is a single TextView, so the binding has no child fields and getRoot
 * returns that TextView. inflate builds it from R.layout.preset_select_dialog_title and bind casts
 * the root; bind throws NullPointerException on a null root and ClassCastException if the root is
 * not a TextView.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;

public final class PresetSelectDialogTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PresetSelectDialogTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PresetSelectDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PresetSelectDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preset_select_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresetSelectDialogTitleBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, so this null check is the only validation before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PresetSelectDialogTitleBinding((TextView) rootView);
  }
}
