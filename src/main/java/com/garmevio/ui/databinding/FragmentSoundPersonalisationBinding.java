/*
 * Binds a layout whose root is a FrameLayout and references none of its children, so the binding
 * carries only that root. Both inflate overloads read the layout and pass the result to bind. bind
 * checks the root for null, casts it and wraps it, and getRoot hands it back.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garmevio.ui.R;

public final class FragmentSoundPersonalisationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentSoundPersonalisationBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoundPersonalisationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoundPersonalisationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens separately so bind receives the
    // FrameLayout itself.
    View root = inflater.inflate(R.layout.fragment_sound_personalisation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoundPersonalisationBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding holding a null root could be
    // built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new FragmentSoundPersonalisationBinding((FrameLayout) rootView);
  }
}
