/*
 * Holds typed references to the root of the ui_settings__store_detail_row layout and its two
 * TextViews, tvData and tvLabel. The inflate overloads build the layout and call bind, which looks
 * up tvData and then tvLabel and throws a NullPointerException naming the first one that is
 * missing.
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

public final class UiSettingsStoreDetailRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvLabel;

  /**
   * Private, so every instance comes from bind with both TextViews present.
   */
  private UiSettingsStoreDetailRowBinding(@NonNull LinearLayout rootView, @NonNull TextView tvData,
      @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.tvData = tvData;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsStoreDetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsStoreDetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned View is the row's own root, even when a parent is
    // given.
    View root = inflater.inflate(R.layout.ui_settings__store_detail_row, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsStoreDetailRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // tvData is checked first, so if both TextViews are missing only tvData is reported.
      id = R.id.tvData;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast runs only after both lookups have succeeded.
      return new UiSettingsStoreDetailRowBinding((LinearLayout) rootView, tvData, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
