/*
 * Holds typed references to the root and the four child views of the
 * ui_settings__music_config_share_scanning layout: two Buttons, a ListView and a ProgressBar.
 * Callers get an instance from one of the inflate overloads, which build the layout and then call
 * bind, or they call bind on a root they already have. bind walks the children in a fixed order
 * and stops at the first id it cannot resolve, reporting that id in the exception. The constructor
 * is private, so every binding holds all four views and keeps them in final fields.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsMusicConfigShareScanningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button leoConfigShareScanningClear;

  @NonNull
  public final Button leoConfigShareScanningDone;

  @NonNull
  public final ListView leoConfigShareScanningList;

  @NonNull
  public final ProgressBar leoConfigShareScanningProgress;

  /**
   * Called only from bind, after all four lookups have returned non-null views.
   */
  private UiSettingsMusicConfigShareScanningBinding(@NonNull LinearLayout rootView,
      @NonNull Button leoConfigShareScanningClear, @NonNull Button leoConfigShareScanningDone,
      @NonNull ListView leoConfigShareScanningList,
      @NonNull ProgressBar leoConfigShareScanningProgress) {
    this.rootView = rootView;
    this.leoConfigShareScanningClear = leoConfigShareScanningClear;
    this.leoConfigShareScanningDone = leoConfigShareScanningDone;
    this.leoConfigShareScanningList = leoConfigShareScanningList;
    this.leoConfigShareScanningProgress = leoConfigShareScanningProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static UiSettingsMusicConfigShareScanningBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsMusicConfigShareScanningBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned View is the layout's root and not the parent;
    // attaching, when wanted, happens in the next step.
    View root = inflater.inflate(R.layout.ui_settings__music_config_share_scanning, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsMusicConfigShareScanningBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookup order is clear, done, list, progress, and id is reassigned before each step. If the
      // list and the progress bar are both absent, the loop of checks breaks at the list, so the
      // message names leo_config_share_scanning__list only.
      id = R.id.leo_config_share_scanning__clear;
      Button leoConfigShareScanningClear = ViewBindings.findChildViewById(rootView, id);
      if (leoConfigShareScanningClear == null) {
        break missingId;
      }

      id = R.id.leo_config_share_scanning__done;
      Button leoConfigShareScanningDone = ViewBindings.findChildViewById(rootView, id);
      if (leoConfigShareScanningDone == null) {
        break missingId;
      }

      id = R.id.leo_config_share_scanning__list;
      ListView leoConfigShareScanningList = ViewBindings.findChildViewById(rootView, id);
      if (leoConfigShareScanningList == null) {
        break missingId;
      }

      id = R.id.leo_config_share_scanning__progress;
      ProgressBar leoConfigShareScanningProgress = ViewBindings.findChildViewById(rootView, id);
      if (leoConfigShareScanningProgress == null) {
        break missingId;
      }

      // Reached only when all four views exist; the cast then requires the root to be a
      // LinearLayout.
      return new UiSettingsMusicConfigShareScanningBinding((LinearLayout) rootView,
          leoConfigShareScanningClear, leoConfigShareScanningDone, leoConfigShareScanningList,
          leoConfigShareScanningProgress);
    }
    // getResourceName converts the failing int id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
