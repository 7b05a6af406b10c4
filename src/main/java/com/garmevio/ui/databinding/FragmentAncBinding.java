/*
 * Holds typed references to the views of the fragment_anc layout under a FrameLayout root: two
 * switches, a radio group and two radio buttons. The inflate overloads inflate the layout
 * detached, optionally add it to a parent, and pass it to bind. bind checks five ids in a fixed
 * order and stops at the first missing one, throwing with its resource name; otherwise it builds
 * the binding with every field set. The radio buttons are bound separately from modeRadioGroup, so
 * callers can reach each button directly without going through the group.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentAncBinding implements ViewBinding {
  @NonNull
  public final Switch ancModeSwitch;

  @NonNull
  public final RadioGroup modeRadioGroup;

  @NonNull
  public final RadioButton silentButton;

  @NonNull
  public final RadioButton softButton;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Switch transparencySwitch;

  private FragmentAncBinding(@NonNull FrameLayout rootView, @NonNull Switch ancModeSwitch,
      @NonNull RadioGroup modeRadioGroup, @NonNull RadioButton silentButton,
      @NonNull RadioButton softButton, @NonNull Switch transparencySwitch) {
    this.rootView = rootView;
    this.ancModeSwitch = ancModeSwitch;
    this.modeRadioGroup = modeRadioGroup;
    this.silentButton = silentButton;
    this.softButton = softButton;
    this.transparencySwitch = transparencySwitch;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAncBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the explicit addView below, so passing true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_anc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAncBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.ancModeSwitch;
      Switch ancModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ancModeSwitch == null) {
        break missingId;
      }

      id = R.id.modeRadioGroup;
      RadioGroup modeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (modeRadioGroup == null) {
        break missingId;
      }

      // Looked up from the root like the group above, not from within modeRadioGroup.
      id = R.id.silentButton;
      RadioButton silentButton = ViewBindings.findChildViewById(rootView, id);
      if (silentButton == null) {
        break missingId;
      }

      id = R.id.softButton;
      RadioButton softButton = ViewBindings.findChildViewById(rootView, id);
      if (softButton == null) {
        break missingId;
      }

      id = R.id.transparencySwitch;
      Switch transparencySwitch = ViewBindings.findChildViewById(rootView, id);
      if (transparencySwitch == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root type throws
      // ClassCastException.
      return new FragmentAncBinding((FrameLayout) rootView, ancModeSwitch, modeRadioGroup,
          silentButton, softButton, transparencySwitch);
    }
    // id still holds the first lookup that returned null, so only that view is named even if
    // several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
