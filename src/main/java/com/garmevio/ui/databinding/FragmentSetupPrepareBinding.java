/*
 * Binds the prepare step of setup. inflate loads fragment_setup_prepare, and bind collects a
 * nested header binding, an OK button and two text views from under the root. The root must be a
 * CoordinatorLayout and also serves as the snackbar field, so getRoot and snackbar return the same
 * object. The first missing id is reported by a NullPointerException.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentSetupPrepareBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FocalHeaderBinding focalHeader;

  @NonNull
  public final Button prepareOk;

  /**
   * Not looked up by id: it is the root view itself, so it never causes a missing-id error.
   */
  @NonNull
  public final CoordinatorLayout snackbar;

  @NonNull
  public final TextView uiFocaluiNearby;

  @NonNull
  public final TextView uiFocaluiReady;

  private FragmentSetupPrepareBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FocalHeaderBinding focalHeader, @NonNull Button prepareOk,
      @NonNull CoordinatorLayout snackbar, @NonNull TextView uiFocaluiNearby,
      @NonNull TextView uiFocaluiReady) {
    this.rootView = rootView;
    this.focalHeader = focalHeader;
    this.prepareOk = prepareOk;
    this.snackbar = snackbar;
    this.uiFocaluiNearby = uiFocaluiNearby;
    this.uiFocaluiReady = uiFocaluiReady;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done afterwards by addView, so the inflater returns the layout root that bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_setup_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupPrepareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.focal_header;
      View focalHeader = ViewBindings.findChildViewById(rootView, id);
      if (focalHeader == null) {
        break missingId;
      }
      // Created before prepare_ok is checked, so it exists even if a later lookup fails.
      FocalHeaderBinding binding_focalHeader = FocalHeaderBinding.bind(focalHeader);

      id = R.id.prepare_ok;
      Button prepareOk = ViewBindings.findChildViewById(rootView, id);
      if (prepareOk == null) {
        break missingId;
      }

      // Cast here, before the text views are checked. A root that is not a CoordinatorLayout
      // therefore fails with ClassCastException once focal_header and prepare_ok have been found,
      // even if a later id is also absent.
      CoordinatorLayout snackbar = (CoordinatorLayout) rootView;

      id = R.id.ui_focalui_nearby;
      TextView uiFocaluiNearby = ViewBindings.findChildViewById(rootView, id);
      if (uiFocaluiNearby == null) {
        break missingId;
      }

      id = R.id.ui_focalui_ready;
      TextView uiFocaluiReady = ViewBindings.findChildViewById(rootView, id);
      if (uiFocaluiReady == null) {
        break missingId;
      }

      return new FragmentSetupPrepareBinding((CoordinatorLayout) rootView, binding_focalHeader,
          prepareOk, snackbar, uiFocaluiNearby, uiFocaluiReady);
    }
    // Reached only through a break; id then holds the first id that was not found, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
