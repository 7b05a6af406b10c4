/*
 * Holds the three required views of the circular progress item: the progress indicator, the
 * relative layout around it and the progress text. bind resolves all three up front and checks
 * them in a fixed order, so it can name the first one missing. Both inflate overloads finish
 * through bind, and the single-argument overload inflates with no parent.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * bind is the only caller of the private constructor, so all three view fields and the root are
 * non-null in every instance.
 */
public final class ItemCircularProgressBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator installationProgress;

  @NonNull
  public final RelativeLayout rlProgressBar;

  @NonNull
  public final TextView tvInstallationProgress;

  private ItemCircularProgressBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator installationProgress,
      @NonNull RelativeLayout rlProgressBar, @NonNull TextView tvInstallationProgress) {
    this.rootView = rootView;
    this.installationProgress = installationProgress;
    this.rlProgressBar = rlProgressBar;
    this.tvInstallationProgress = tvInstallationProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircularProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCircularProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params still apply; attaching is done by
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_circular_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCircularProgressBarBinding bind(@NonNull View rootView) {
    // Look up each required child; on failure, report the ID that was missing.
    int id;
    // Lookups run in the order indicator, layout, text, and the first miss breaks out with id
    // still set to it. Example: with both the indicator and the text missing, only the indicator's
    // name is reported.
    missingId: {
      id = R.id.installationProgress;
      CircularProgressIndicator installationProgress = ViewBindings.findChildViewById(rootView, id);
      if (installationProgress == null) {
        break missingId;
      }

      id = R.id.rlProgressBar;
      RelativeLayout rlProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressBar == null) {
        break missingId;
      }

      id = R.id.tvInstallationProgress;
      TextView tvInstallationProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallationProgress == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException
      // even when all children were found.
      return new ItemCircularProgressBarBinding((ConstraintLayout) rootView,
          installationProgress, rlProgressBar, tvInstallationProgress);
    }
    // Reached only through a break; getResourceName turns the saved id into the full name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
