/*
 * Declares the typed views of the dialog_migrate_playlists layout: two text labels, an OK button
 * and a progress bar, all on the data binding base class. The inflate and bind overloads all pass
 * the layout ID to the base class helpers, which create the concrete subclass that fills these
 * fields. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.nstream.R;

public abstract class DialogMigratePlaylistsBinding extends ViewDataBinding {
  @NonNull
  public final TextView migrated;

  @NonNull
  public final TextView migrating;

  @NonNull
  public final Button ok;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Called only from the subclass, which supplies views found by the base class's tree walk. The
   * fields stay fixed for the binding's lifetime.
   */
  protected DialogMigratePlaylistsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView migrated, TextView migrating, Button ok, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.migrated = migrated;
    this.migrating = migrating;
    this.ok = ok;
    this.progressBar = progressBar;
  }

  @NonNull
  public static DialogMigratePlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so the deprecated overload below does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMigratePlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_migrate_playlists into root and attaches it only if
    // attachToRoot is true.
    return ViewDataBinding.<DialogMigratePlaylistsBinding>inflateInternal(inflater, R.layout.dialog_migrate_playlists, root, attachToRoot, component);
  }

  @NonNull
  public static DialogMigratePlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogMigratePlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false yields a detached tree, which the caller has to place.
    return ViewDataBinding.<DialogMigratePlaylistsBinding>inflateInternal(inflater, R.layout.dialog_migrate_playlists, null, false, component);
  }

  public static DialogMigratePlaylistsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogMigratePlaylistsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view rather than inflating one. The cast assumes the view came from this
    // layout.
    return (DialogMigratePlaylistsBinding)bind(component, view, R.layout.dialog_migrate_playlists);
  }
}
