/*
 * Binds the connecting screen's layout: a RelativeLayout root with a ProgressBar pbConnecting and
 * a background view. bind checks pbConnecting before the background and returns a holder only when
 * both exist. Otherwise it throws, naming the first absent id. Both inflate overloads produce
 * their holder through bind.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiConnectingFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbConnecting;

  /**
   * Typed as plain View, so any view class with this id is accepted. Only its absence can fail
   * bind.
   */
  @NonNull
  public final View uiConnectingBackground;

  private UiConnectingFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbConnecting, @NonNull View uiConnectingBackground) {
    this.rootView = rootView;
    this.pbConnecting = pbConnecting;
    this.uiConnectingBackground = uiConnectingBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiConnectingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiConnectingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. addView below does the attaching and fails if
    // parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.ui_connecting__fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiConnectingFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Checked first, so a layout missing both children reports pbConnecting.
      ProgressBar pbConnecting = ViewBindings.findChildViewById(rootView, R.id.pbConnecting);
      if (pbConnecting == null) {
        id = R.id.pbConnecting;
        break missingId;
      }

      View uiConnectingBackground = ViewBindings.findChildViewById(rootView, R.id.ui_connecting_background);
      if (uiConnectingBackground == null) {
        id = R.id.ui_connecting_background;
        break missingId;
      }

      // There is no self-reference field. The root, which must be a RelativeLayout for this cast,
      // is reached only through getRoot.
      return new UiConnectingFragmentBinding((RelativeLayout) rootView, pbConnecting,
          uiConnectingBackground);
    }
    // The failing id is resolved to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
