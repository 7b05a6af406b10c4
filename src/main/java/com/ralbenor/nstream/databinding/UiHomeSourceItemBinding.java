/*
 * Binds the source tile layout R.layout.ui_home__source_item to typed fields for its icon and
 * title, with the root RelativeLayout exposed both as getRoot() and as uiHomeSourceItem. inflate
 * creates the views and defers to bind, which either returns a complete binding or throws naming
 * the first missing child.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiHomeSourceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout uiHomeSourceItem;

  private UiHomeSourceItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView title, @NonNull RelativeLayout uiHomeSourceItem) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.uiHomeSourceItem = uiHomeSourceItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiHomeSourceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiHomeSourceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui_home__source_item, parent, false);
    // The inflater never attaches; addView here does it when asked, so a null parent is only
    // allowed with attachToParent false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiHomeSourceItemBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, control breaks to the throw below with id still set to the lookup that
    // failed, for example R.id.title when the icon exists but the title does not.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      RelativeLayout uiHomeSourceItem = (RelativeLayout) rootView;

      return new UiHomeSourceItemBinding((RelativeLayout) rootView, icon, title,
          uiHomeSourceItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
