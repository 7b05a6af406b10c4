/*
 * Binds the fragment_installation layout's views, including one nested layout, to typed fields.
 * The inflate overloads build the tree and pass its root to bind. bind looks up each required
 * child in a fixed order and wraps the nested one in ItemCircularProgressBarBinding. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentInstallationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final ItemCircularProgressBarBinding circularProgressBar;

  /**
   * The same object as the root returned by getRoot. bind takes it from the root view rather than
   * searching for it by id.
   */
  @NonNull
  public final ConstraintLayout installationScreen;

  @NonNull
  public final TextView tvFirmware;

  @NonNull
  public final TextView tvInstallHeadphonesVersion;

  @NonNull
  public final TextView tvInstallLatestVersion;

  @NonNull
  public final TextView tvInstallWarning;

  private FragmentInstallationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDone, @NonNull ItemCircularProgressBarBinding circularProgressBar,
      @NonNull ConstraintLayout installationScreen, @NonNull TextView tvFirmware,
      @NonNull TextView tvInstallHeadphonesVersion, @NonNull TextView tvInstallLatestVersion,
      @NonNull TextView tvInstallWarning) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.circularProgressBar = circularProgressBar;
    this.installationScreen = installationScreen;
    this.tvFirmware = tvFirmware;
    this.tvInstallHeadphonesVersion = tvInstallHeadphonesVersion;
    this.tvInstallLatestVersion = tvInstallLatestVersion;
    this.tvInstallWarning = tvInstallWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout parameters from parent and leaves
    // attachment to the next step. A true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.fragment_installation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallationBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error below.
    int id;
    // The labeled block serves as the failure exit: any null lookup breaks to the lines after it,
    // where id still holds the view that was missing, such as R.id.tvFirmware when only that text
    // view is absent.
    missingId: {
      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      // Typed as a plain View because the found view is the root of an included layout. It is
      // passed to the nested binding's bind below, and the field holds that binding, not the view.
      View circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }
      ItemCircularProgressBarBinding binding_circularProgressBar = ItemCircularProgressBarBinding.bind(circularProgressBar);

      // The cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException here even if tvFirmware and the later views are missing.
      ConstraintLayout installationScreen = (ConstraintLayout) rootView;

      id = R.id.tvFirmware;
      TextView tvFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmware == null) {
        break missingId;
      }

      id = R.id.tvInstallHeadphonesVersion;
      TextView tvInstallHeadphonesVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallHeadphonesVersion == null) {
        break missingId;
      }

      id = R.id.tvInstallLatestVersion;
      TextView tvInstallLatestVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallLatestVersion == null) {
        break missingId;
      }

      id = R.id.tvInstallWarning;
      TextView tvInstallWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvInstallWarning == null) {
        break missingId;
      }

      return new FragmentInstallationBinding((ConstraintLayout) rootView, btnDone,
          binding_circularProgressBar, installationScreen, tvFirmware, tvInstallHeadphonesVersion,
          tvInstallLatestVersion, tvInstallWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
