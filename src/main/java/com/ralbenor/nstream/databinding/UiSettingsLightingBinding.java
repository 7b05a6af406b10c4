/*
 * Holds typed references to the root and the four child views of the ui_settings__lighting layout:
 * two ImageButtons, an ImageView and a ProgressBar. The inflate overloads create the layout and
 * pass its root to bind. bind checks each child in turn and throws for the first one that is
 * missing. Because the constructor is private, every binding in use has come through bind with all
 * four views present.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsLightingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnLightingDown;

  @NonNull
  public final ImageButton btnLightingUp;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ProgressBar pbConnecting;

  private UiSettingsLightingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnLightingDown, @NonNull ImageButton btnLightingUp,
      @NonNull ImageView ivPreview, @NonNull ProgressBar pbConnecting) {
    this.rootView = rootView;
    this.btnLightingDown = btnLightingDown;
    this.btnLightingUp = btnLightingUp;
    this.ivPreview = ivPreview;
    this.pbConnecting = pbConnecting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root given to bind, typed as LinearLayout; the root is attached to a parent only
    // if the caller asked for that in inflate.
    return rootView;
  }

  @NonNull
  public static UiSettingsLightingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsLightingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself, so the View it returns is
    // the layout's root even when a parent is given.
    View root = inflater.inflate(R.layout.ui_settings__lighting, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; with attachToParent true and parent null this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsLightingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // id always holds the id being looked up, so when a lookup returns null the break carries
      // that id out; for example, a missing ivPreview gives an exception naming ivPreview even
      // though both buttons were found.
      id = R.id.btnLightingDown;
      ImageButton btnLightingDown = ViewBindings.findChildViewById(rootView, id);
      if (btnLightingDown == null) {
        break missingId;
      }

      id = R.id.btnLightingUp;
      ImageButton btnLightingUp = ViewBindings.findChildViewById(rootView, id);
      if (btnLightingUp == null) {
        break missingId;
      }

      id = R.id.ivPreview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.pbConnecting;
      ProgressBar pbConnecting = ViewBindings.findChildViewById(rootView, id);
      if (pbConnecting == null) {
        break missingId;
      }

      // The root has to be a LinearLayout for this cast to succeed.
      return new UiSettingsLightingBinding((LinearLayout) rootView, btnLightingDown, btnLightingUp,
          ivPreview, pbConnecting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
