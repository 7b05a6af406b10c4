/*
 * Holds direct references to the four required views of the fragment_apply_mimi layout. The
 * binding is built either by inflating that layout or from an existing root. inflate always
 * inflates with attachToRoot false, adds the root to the parent itself when asked, then hands the
 * root to bind. bind looks each child up by id in a fixed order; the first missing one ends the
 * lookup, and that view's resource name is reported.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentApplyMimiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRunAgain;

  @NonNull
  public final TextView tvTestComplete;

  private FragmentApplyMimiBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnApply,
      @NonNull Button btnCancel, @NonNull Button btnRunAgain, @NonNull TextView tvTestComplete) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.btnRunAgain = btnRunAgain;
    this.tvTestComplete = tvTestComplete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApplyMimiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApplyMimiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the root gets layout params from it. When attachToParent is
    // true, the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_apply_mimi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApplyMimiBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so after a break it names the missing view. For
    // example, if btnApply is found but btnCancel is not, the message names btnCancel's resource.
    missingId: {
      id = R.id.btnApply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRunAgain;
      Button btnRunAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnRunAgain == null) {
        break missingId;
      }

      id = R.id.tvTestComplete;
      TextView tvTestComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvTestComplete == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentApplyMimiBinding((ConstraintLayout) rootView, btnApply, btnCancel,
          btnRunAgain, tvTestComplete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
