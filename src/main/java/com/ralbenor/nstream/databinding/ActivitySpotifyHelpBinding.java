/*
 * Wraps the activity_spotify_help layout, which exposes no child views by ID. The binding
 * therefore holds nothing but the root ConstraintLayout. inflate creates and optionally attaches
 * the tree, then bind checks and casts the root.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralbenor.nstream.R;

public final class ActivitySpotifyHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivitySpotifyHelpBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpotifyHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpotifyHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind always gets the layout root. It is added to parent only on
    // request, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_spotify_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpotifyHelpBinding bind(@NonNull View rootView) {
    // No child lookup would touch rootView here, so this explicit check is what turns a null
    // argument into an immediate NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivitySpotifyHelpBinding((ConstraintLayout) rootView);
  }
}
