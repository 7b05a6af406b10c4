/*
 * Binds the views of the welcome setup layout under a ConstraintLayout root: two text views, a
 * guideline, a button, and a header held as its own nested binding. Inflating reads the layout and
 * passes its root to bind. bind searches for the five children in a fixed order and builds the
 * instance only when every one is found. Otherwise it throws, naming the first id that had no
 * view. Nothing is reassigned after construction.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentSetupWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView completeControl;

  /**
   * A Guideline only positions other views and draws nothing; holding it here lets its position be
   * read or changed at runtime.
   */
  @NonNull
  public final Guideline completeControlGuide;

  /**
   * Typed as FocalHeaderWhiteBinding, unlike the product list screen's FocalHeaderBinding, so the
   * header's inner views come through that other binding class.
   */
  @NonNull
  public final FocalHeaderWhiteBinding focalHeader;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TextView welcome;

  private FragmentSetupWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView completeControl, @NonNull Guideline completeControlGuide,
      @NonNull FocalHeaderWhiteBinding focalHeader, @NonNull Button nextButton,
      @NonNull TextView welcome) {
    this.rootView = rootView;
    this.completeControl = completeControl;
    this.completeControlGuide = completeControlGuide;
    this.focalHeader = focalHeader;
    this.nextButton = nextButton;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for its layout params but never attaches here. Attaching this way would
    // make inflate return parent rather than the layout root.
    View root = inflater.inflate(R.layout.fragment_setup_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupWelcomeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run complete_control, complete_control_guide, focal_header, next_button, welcome. If
    // only next_button and welcome are absent, the exception names next_button.
    missingId: {
      id = R.id.complete_control;
      TextView completeControl = ViewBindings.findChildViewById(rootView, id);
      if (completeControl == null) {
        break missingId;
      }

      id = R.id.complete_control_guide;
      Guideline completeControlGuide = ViewBindings.findChildViewById(rootView, id);
      if (completeControlGuide == null) {
        break missingId;
      }

      id = R.id.focal_header;
      View focalHeader = ViewBindings.findChildViewById(rootView, id);
      if (focalHeader == null) {
        break missingId;
      }
      // The nested bind runs only after the header view was found, so it never receives null.
      FocalHeaderWhiteBinding binding_focalHeader = FocalHeaderWhiteBinding.bind(focalHeader);

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.welcome;
      TextView welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is some other view type.
      return new FragmentSetupWelcomeBinding((ConstraintLayout) rootView, completeControl,
          completeControlGuide, binding_focalHeader, nextButton, welcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
