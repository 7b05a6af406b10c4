/*
 * Binds the four required views of the fragment_bathys_acknowledgements layout to final fields;
 * these include a WebView and the top bar. getRoot returns the ConstraintLayout the layout
 * inflates into. inflate and bind work as a pair. inflate creates the hierarchy detached,
 * optionally adds it to the parent, and passes its root to bind. bind then resolves every id or
 * throws.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentBathysAcknowledgementsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlTopBar;

  @NonNull
  public final WebView wvAcknowledgements;

  private FragmentBathysAcknowledgementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnOk, @NonNull ImageView ivBack, @NonNull RelativeLayout rlTopBar,
      @NonNull WebView wvAcknowledgements) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivBack = ivBack;
    this.rlTopBar = rlTopBar;
    this.wvAcknowledgements = wvAcknowledgements;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBathysAcknowledgementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBathysAcknowledgementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The addView below does the
    // attaching, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bathys_acknowledgements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBathysAcknowledgementsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early at the first id that resolves to null, leaving that id in id.
    // The binding is built only when all four lookups succeed.
    missingId: {
      id = R.id.btnOk;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlTopBar;
      RelativeLayout rlTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.wvAcknowledgements;
      WebView wvAcknowledgements = ViewBindings.findChildViewById(rootView, id);
      if (wvAcknowledgements == null) {
        break missingId;
      }

      return new FragmentBathysAcknowledgementsBinding((ConstraintLayout) rootView, btnOk, ivBack,
          rlTopBar, wvAcknowledgements);
    }
    // getResourceName turns the numeric id into its resource name for the message. An id with no
    // resource name makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
