/*
 * Binds the rip monitor layout's views to typed fields. inflate builds
 * R.layout.ui__rip_monitor_activity and passes the root to bind, which requires four children by
 * ID and stores the root itself as a fifth field. A missing child stops binding with a
 * NullPointerException naming the first ID not found, in lookup order. The root must be a
 * RelativeLayout, because both getRoot and uiRipMonitorActivity refer to it.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiRipMonitorActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameMainActivityLoading;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final Toolbar toolbarRip;

  /**
   * The same RelativeLayout object that getRoot returns, since bind sets both from the one root
   * view.
   */
  @NonNull
  public final RelativeLayout uiRipMonitorActivity;

  private UiRipMonitorActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameMainActivityLoading, @NonNull ImageView imageView5,
      @NonNull ProgressBar progressBar2, @NonNull Toolbar toolbarRip,
      @NonNull RelativeLayout uiRipMonitorActivity) {
    this.rootView = rootView;
    this.frameMainActivityLoading = frameMainActivityLoading;
    this.imageView5 = imageView5;
    this.progressBar2 = progressBar2;
    this.toolbarRip = toolbarRip;
    this.uiRipMonitorActivity = uiRipMonitorActivity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiRipMonitorActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiRipMonitorActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the returned view is the layout root. The step below then
    // adds it to parent, which must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ui__rip_monitor_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiRipMonitorActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view.
    int id;
    missingId: {
      id = R.id.frame_main_activity_loading;
      FrameLayout frameMainActivityLoading = ViewBindings.findChildViewById(rootView, id);
      if (frameMainActivityLoading == null) {
        break missingId;
      }

      // Lookup order decides the report. If imageView5 and progressBar2 are both absent, id still
      // holds R.id.imageView5 at the break, so only that name appears.
      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.toolbar_rip;
      Toolbar toolbarRip = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRip == null) {
        break missingId;
      }

      // Taken from the root itself rather than found by ViewBindings.findChildViewById, which
      // searches only below rootView. A root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout uiRipMonitorActivity = (RelativeLayout) rootView;

      return new UiRipMonitorActivityBinding((RelativeLayout) rootView, frameMainActivityLoading,
          imageView5, progressBar2, toolbarRip, uiRipMonitorActivity);
    }
    // getResourceName resolves the int held in id, so the message names the lookup that failed.
    // For example, it names "com.ralbenor.nstream:id/toolbar_rip" when only the toolbar is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
