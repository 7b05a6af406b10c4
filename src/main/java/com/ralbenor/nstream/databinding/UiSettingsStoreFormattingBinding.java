/*
 * Inflates the ui_settings__store_formatting layout, or binds to an existing tree of it, and
 * exposes the LinearLayout root plus an ImageView, two ProgressBars and a TextView as final
 * fields. bind performs every lookup and is the only caller of the private constructor, so a
 * returned instance never holds a null view. The determinate and indeterminate bars are separate
 * views, and the layout must contain both.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsStoreFormattingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTargetImage;

  @NonNull
  public final ProgressBar pbDeterminant;

  @NonNull
  public final ProgressBar pbIndeterminant;

  @NonNull
  public final TextView textPctComplete;

  private UiSettingsStoreFormattingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTargetImage, @NonNull ProgressBar pbDeterminant,
      @NonNull ProgressBar pbIndeterminant, @NonNull TextView textPctComplete) {
    this.rootView = rootView;
    this.ivTargetImage = ivTargetImage;
    this.pbDeterminant = pbDeterminant;
    this.pbIndeterminant = pbIndeterminant;
    this.textPctComplete = textPctComplete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsStoreFormattingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: there is no parent, so no container layout parameters are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsStoreFormattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_settings__store_formatting, parent, false);
    if (attachToParent) {
      // The root is added here instead of inside inflate, which keeps root pointing at the
      // layout's own top view. With attachToParent true, a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsStoreFormattingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivTargetImage;
      ImageView ivTargetImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTargetImage == null) {
        break missingId;
      }

      id = R.id.pbDeterminant;
      ProgressBar pbDeterminant = ViewBindings.findChildViewById(rootView, id);
      if (pbDeterminant == null) {
        break missingId;
      }

      id = R.id.pbIndeterminant;
      ProgressBar pbIndeterminant = ViewBindings.findChildViewById(rootView, id);
      if (pbIndeterminant == null) {
        break missingId;
      }

      id = R.id.textPctComplete;
      TextView textPctComplete = ViewBindings.findChildViewById(rootView, id);
      if (textPctComplete == null) {
        break missingId;
      }

      // The cast holds only if the layout's top element is a LinearLayout, the type returned by
      // getRoot.
      return new UiSettingsStoreFormattingBinding((LinearLayout) rootView, ivTargetImage,
          pbDeterminant, pbIndeterminant, textPctComplete);
    }
    // Lookups run ivTargetImage, pbDeterminant, pbIndeterminant, textPctComplete in that order, so
    // if both bars are missing the message names pbDeterminant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
