/*
 * Binds the fragment_led_control layout, a FrameLayout root holding three radio buttons and their
 * radio group, to typed fields. Both inflate methods end in bind. bind finds each view by id in a
 * fixed order and throws a NullPointerException naming the first one it cannot find.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentLedControlBinding implements ViewBinding {
  /**
   * Typed FrameLayout, which is also what getRoot returns; bind casts the given root to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton defaultButton;

  @NonNull
  public final RadioButton dimmedButton;

  @NonNull
  public final RadioButton disableButton;

  @NonNull
  public final RadioGroup ledRadioGroup;

  private FragmentLedControlBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton defaultButton, @NonNull RadioButton dimmedButton,
      @NonNull RadioButton disableButton, @NonNull RadioGroup ledRadioGroup) {
    this.rootView = rootView;
    this.defaultButton = defaultButton;
    this.dimmedButton = dimmedButton;
    this.disableButton = disableButton;
    this.ledRadioGroup = ledRadioGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLedControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLedControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so parent only lends layout parameters. When attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_led_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLedControlBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error below.
    int id;
    // On a missing view, control breaks out of this block with id set to that view. For example, a
    // layout lacking only ledRadioGroup passes the three button checks and then fails naming
    // ledRadioGroup.
    missingId: {
      id = R.id.defaultButton;
      RadioButton defaultButton = ViewBindings.findChildViewById(rootView, id);
      if (defaultButton == null) {
        break missingId;
      }

      id = R.id.dimmedButton;
      RadioButton dimmedButton = ViewBindings.findChildViewById(rootView, id);
      if (dimmedButton == null) {
        break missingId;
      }

      id = R.id.disableButton;
      RadioButton disableButton = ViewBindings.findChildViewById(rootView, id);
      if (disableButton == null) {
        break missingId;
      }

      id = R.id.ledRadioGroup;
      RadioGroup ledRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (ledRadioGroup == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; a root that is not a FrameLayout throws
      // ClassCastException here.
      return new FragmentLedControlBinding((FrameLayout) rootView, defaultButton, dimmedButton,
          disableButton, ledRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
