/*
 * Binds the centred title bar: a LinearLayout root and a single TextView child, title. Inflation
 * ends in bind, which either returns the holder or throws naming the missing id.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiCentredTitlebarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private UiCentredTitlebarBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiCentredTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params for the root, and it is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiCentredTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attachment, when asked for, is done by addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ui__centred_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiCentredTitlebarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // A view with id title that is not a TextView makes this assignment throw
      // ClassCastException.
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new UiCentredTitlebarBinding((LinearLayout) rootView, title);
    }
    // title is the only child checked, so when this runs the message always names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
