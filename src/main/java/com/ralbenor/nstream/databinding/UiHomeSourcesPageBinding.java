/*
 * Binds the sources page layout, a LinearLayout root holding two LinearLayout rows,
 * uiHomeSourcesLine1 and uiHomeSourcesLine2. inflate builds the tree from
 * R.layout.ui_home__sources_page and passes it to bind, which checks that both rows exist before
 * constructing the object.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiHomeSourcesPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout uiHomeSourcesLine1;

  @NonNull
  public final LinearLayout uiHomeSourcesLine2;

  private UiHomeSourcesPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout uiHomeSourcesLine1, @NonNull LinearLayout uiHomeSourcesLine2) {
    this.rootView = rootView;
    this.uiHomeSourcesLine1 = uiHomeSourcesLine1;
    this.uiHomeSourcesLine2 = uiHomeSourcesLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiHomeSourcesPageBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and does not attach, leaving the caller to
    // place getRoot() in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiHomeSourcesPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_home__sources_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiHomeSourcesPageBinding bind(@NonNull View rootView) {
    int id;
    // Both rows are required: the first null lookup breaks out with id naming it, and
    // getResourceName turns that id into the name shown in the NullPointerException.
    missingId: {
      id = R.id.ui_home__sources_line_1;
      LinearLayout uiHomeSourcesLine1 = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeSourcesLine1 == null) {
        break missingId;
      }

      id = R.id.ui_home__sources_line_2;
      LinearLayout uiHomeSourcesLine2 = ViewBindings.findChildViewById(rootView, id);
      if (uiHomeSourcesLine2 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new UiHomeSourcesPageBinding((LinearLayout) rootView, uiHomeSourcesLine1,
          uiHomeSourcesLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
