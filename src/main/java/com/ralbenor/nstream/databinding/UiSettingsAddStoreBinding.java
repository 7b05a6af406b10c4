/*
 * Binds a settings screen layout that holds a list view, two text views and a progress bar under a
 * LinearLayout root. Inflation and binding share one path: both inflate methods end in bind, which
 * resolves the four children in order and throws on the first one it cannot find. Any returned
 * binding therefore has every field set.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsAddStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView uiSettingsAddStoreList;

  @NonNull
  public final TextView uiSettingsAddStoreNoContent;

  @NonNull
  public final TextView uiSettingsAddStoreText;

  /**
   * Found by R.id.waiting, the same id the add-store action binding uses; the lookup is scoped to
   * this binding's root.
   */
  @NonNull
  public final ProgressBar waiting;

  private UiSettingsAddStoreBinding(@NonNull LinearLayout rootView,
      @NonNull ListView uiSettingsAddStoreList, @NonNull TextView uiSettingsAddStoreNoContent,
      @NonNull TextView uiSettingsAddStoreText, @NonNull ProgressBar waiting) {
    this.rootView = rootView;
    this.uiSettingsAddStoreList = uiSettingsAddStoreList;
    this.uiSettingsAddStoreNoContent = uiSettingsAddStoreNoContent;
    this.uiSettingsAddStoreText = uiSettingsAddStoreText;
    this.waiting = waiting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsAddStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsAddStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned root is the layout itself, not parent; parent, when
    // given, only provides layout params, and addView then attaches the root. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ui_settings__add_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsAddStoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The block exits on the first null lookup. For example, if no_content is missing, the list is
    // found, id stays R.id.ui_settings__add_store_no_content, and the text and waiting views are
    // never searched.
    missingId: {
      id = R.id.ui_settings__add_store_list;
      ListView uiSettingsAddStoreList = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsAddStoreList == null) {
        break missingId;
      }

      id = R.id.ui_settings__add_store_no_content;
      TextView uiSettingsAddStoreNoContent = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsAddStoreNoContent == null) {
        break missingId;
      }

      id = R.id.ui_settings__add_store_text;
      TextView uiSettingsAddStoreText = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsAddStoreText == null) {
        break missingId;
      }

      id = R.id.waiting;
      ProgressBar waiting = ViewBindings.findChildViewById(rootView, id);
      if (waiting == null) {
        break missingId;
      }

      // Only reached when all four views exist; the root cast requires a LinearLayout.
      return new UiSettingsAddStoreBinding((LinearLayout) rootView, uiSettingsAddStoreList,
          uiSettingsAddStoreNoContent, uiSettingsAddStoreText, waiting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
