/*
 * Binds the sign-in dialog layout, whose content is an included sub-layout bound through its own
 * DialogThirdpartySigninBinding. inflate builds the tree and passes it to bind. bind finds the
 * include by id, binds it, and keeps the root twice: once as the private rootView returned by
 * getRoot and once as the public linearLayout4.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class SettingsDialogTidalSigninBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DialogThirdpartySigninBinding include3;

  /**
   * Same object as rootView, since bind assigns both from the one view it is given.
   */
  @NonNull
  public final ConstraintLayout linearLayout4;

  private SettingsDialogTidalSigninBinding(@NonNull ConstraintLayout rootView,
      @NonNull DialogThirdpartySigninBinding include3,
      @NonNull ConstraintLayout linearLayout4) {
    this.rootView = rootView;
    this.include3 = include3;
    this.linearLayout4 = linearLayout4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDialogTidalSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true with a null parent fails at addView. With false, a given parent only shapes the
   * layout parameters.
   */
  @NonNull
  public static SettingsDialogTidalSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_dialog_tidal_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDialogTidalSigninBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include is required. If its id is absent, bind throws naming include3 before any
      // nested binding is attempted.
      View include3 = ViewBindings.findChildViewById(rootView, R.id.include3);
      if (include3 == null) {
        id = R.id.include3;
        break missingId;
      }
      // Delegates binding of the included layout's children to that layout's own binding class,
      // using the view found above as its root.
      DialogThirdpartySigninBinding binding_include3 = DialogThirdpartySigninBinding.bind(include3);

      // Throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout linearLayout4 = (ConstraintLayout) rootView;

      return new SettingsDialogTidalSigninBinding((ConstraintLayout) rootView, binding_include3,
          linearLayout4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
