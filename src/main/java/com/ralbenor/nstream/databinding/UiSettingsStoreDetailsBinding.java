/*
 * Holds typed references to the root and the eleven child views of the ui_settings__store_details
 * layout: six Buttons, a LinearLayout, a ProgressBar and three TextViews. Callers get an instance
 * from one of the inflate overloads, which build the layout and pass its root to bind, or they
 * call bind on a root they already hold. bind resolves the eleven ids in a fixed order and stops
 * at the first one that returns null, throwing a NullPointerException that names it. Because the
 * constructor is private and runs only after every lookup has succeeded, a binding in use never
 * holds a null view, and its final fields keep pointing at the same views for its whole lifetime.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsStoreDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdvancedInfo;

  @NonNull
  public final Button btnBackupNow;

  @NonNull
  public final Button btnImportMusic;

  @NonNull
  public final Button btnRenameStore;

  @NonNull
  public final Button btnScheduleBackup;

  @NonNull
  public final Button btnUnmakeStore;

  /**
   * A LinearLayout child of the root, distinct from rootView; the binding only holds a reference
   * to it and adds no views to it.
   */
  @NonNull
  public final LinearLayout llData;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView tvNetworkSharesMessage;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only caller, and it calls this only once all eleven views are in hand.
   */
  private UiSettingsStoreDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAdvancedInfo, @NonNull Button btnBackupNow, @NonNull Button btnImportMusic,
      @NonNull Button btnRenameStore, @NonNull Button btnScheduleBackup,
      @NonNull Button btnUnmakeStore, @NonNull LinearLayout llData, @NonNull ProgressBar pbLoading,
      @NonNull TextView tvNetworkSharesMessage, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAdvancedInfo = btnAdvancedInfo;
    this.btnBackupNow = btnBackupNow;
    this.btnImportMusic = btnImportMusic;
    this.btnRenameStore = btnRenameStore;
    this.btnScheduleBackup = btnScheduleBackup;
    this.btnUnmakeStore = btnUnmakeStore;
    this.llData = llData;
    this.pbLoading = pbLoading;
    this.tvNetworkSharesMessage = tvNetworkSharesMessage;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind received, typed as LinearLayout; it is attached to a parent only
    // if inflate was asked to attach it.
    return rootView;
  }

  @NonNull
  public static UiSettingsStoreDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsStoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root instead of the parent,
    // which bind needs in order to search under it; the parent, if given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.ui_settings__store_details, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so a true attachToParent with a null parent throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsStoreDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // id is reassigned before every lookup so that a break leaves it naming the view that
      // failed. With the buttons and llData all present but pbLoading and tvTitle both absent, the
      // checks stop at pbLoading, the eighth lookup, and only that id appears in the message.
      id = R.id.btnAdvancedInfo;
      Button btnAdvancedInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnAdvancedInfo == null) {
        break missingId;
      }

      id = R.id.btnBackupNow;
      Button btnBackupNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBackupNow == null) {
        break missingId;
      }

      id = R.id.btnImportMusic;
      Button btnImportMusic = ViewBindings.findChildViewById(rootView, id);
      if (btnImportMusic == null) {
        break missingId;
      }

      id = R.id.btnRenameStore;
      Button btnRenameStore = ViewBindings.findChildViewById(rootView, id);
      if (btnRenameStore == null) {
        break missingId;
      }

      id = R.id.btnScheduleBackup;
      Button btnScheduleBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleBackup == null) {
        break missingId;
      }

      id = R.id.btnUnmakeStore;
      Button btnUnmakeStore = ViewBindings.findChildViewById(rootView, id);
      if (btnUnmakeStore == null) {
        break missingId;
      }

      id = R.id.llData;
      LinearLayout llData = ViewBindings.findChildViewById(rootView, id);
      if (llData == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.tvNetworkSharesMessage;
      TextView tvNetworkSharesMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkSharesMessage == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast then requires the root itself to
      // be a LinearLayout.
      return new UiSettingsStoreDetailsBinding((LinearLayout) rootView, btnAdvancedInfo,
          btnBackupNow, btnImportMusic, btnRenameStore, btnScheduleBackup, btnUnmakeStore, llData,
          pbLoading, tvNetworkSharesMessage, tvSubtitle, tvTitle);
    }
    // getResourceName turns the int id into its full resource name, so the exception text names
    // the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
