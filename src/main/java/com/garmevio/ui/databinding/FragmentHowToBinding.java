/*
 * Binds the views of the fragment_how_to layout to typed fields, so callers avoid repeated id
 * lookups. Either inflate overload builds the view tree and hands it to bind. bind resolves each
 * required child by id and throws a NullPointerException naming the first one it cannot find.
 * Instances come only from bind, and every field is fixed once the binding is built.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garmevio.ui.R;

public final class FragmentHowToBinding implements ViewBinding {
  /**
   * The layout's top view is kept private and reached through getRoot. bind casts it to
   * ConstraintLayout, so a root of another type fails at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RelativeLayout rlHowToDots;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final ViewPager2 vpHowTo;

  /**
   * Private, so a binding exists only after bind has found every child view.
   */
  private FragmentHowToBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull RelativeLayout rlHowToDots,
      @NonNull RelativeLayout rlTopBar, @NonNull ProgressBar spinner,
      @NonNull ViewPager2 vpHowTo) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.rlHowToDots = rlHowToDots;
    this.rlTopBar = rlTopBar;
    this.spinner = spinner;
    this.vpHowTo = vpHowTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHowToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHowToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching the view.
    // Attaching, when asked, happens on the next line, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_how_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHowToBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error below.
    int id;
    // Each lookup sets id before searching, and a null result breaks out of this block to the
    // error path, so id then holds the first missing view in this order. For example, if
    // close_button is found but rlHowToDots is not, the error names rlHowToDots and the later ids
    // are never searched.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rlHowToDots;
      RelativeLayout rlHowToDots = ViewBindings.findChildViewById(rootView, id);
      if (rlHowToDots == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.vpHowTo;
      ViewPager2 vpHowTo = ViewBindings.findChildViewById(rootView, id);
      if (vpHowTo == null) {
        break missingId;
      }

      return new FragmentHowToBinding((ConstraintLayout) rootView, closeButton, rlHowToDots,
          rlTopBar, spinner, vpHowTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
