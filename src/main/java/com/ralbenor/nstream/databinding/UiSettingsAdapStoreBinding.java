/*
 * Wraps one inflated settings row and exposes its six child views as typed final fields, so
 * callers skip repeated lookups. A caller either inflates the layout through one of the two
 * inflate methods or passes an already inflated view to bind. Both routes end in bind, which finds
 * every required child, while the private constructor only stores the results. A binding is either
 * complete or not made at all: if any child is absent, bind throws instead of returning partial
 * fields.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsAdapStoreBinding implements ViewBinding {
  /**
   * Root of the inflated row, returned by getRoot; typed LinearLayout because bind casts the
   * passed view to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView uiSettingsStoreAccessoryView;

  @NonNull
  public final TextView uiSettingsStoreDetail;

  @NonNull
  public final ImageView uiSettingsStoreImage;

  @NonNull
  public final TextView uiSettingsStoreName;

  @NonNull
  public final TextView uiSettingsStoreSubtitle;

  @NonNull
  public final LinearLayout uiSettingsTextBlock;

  private UiSettingsAdapStoreBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView uiSettingsStoreAccessoryView, @NonNull TextView uiSettingsStoreDetail,
      @NonNull ImageView uiSettingsStoreImage, @NonNull TextView uiSettingsStoreName,
      @NonNull TextView uiSettingsStoreSubtitle, @NonNull LinearLayout uiSettingsTextBlock) {
    this.rootView = rootView;
    this.uiSettingsStoreAccessoryView = uiSettingsStoreAccessoryView;
    this.uiSettingsStoreDetail = uiSettingsStoreDetail;
    this.uiSettingsStoreImage = uiSettingsStoreImage;
    this.uiSettingsStoreName = uiSettingsStoreName;
    this.uiSettingsStoreSubtitle = uiSettingsStoreSubtitle;
    this.uiSettingsTextBlock = uiSettingsTextBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsAdapStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout params from a container and leaves the root
    // detached, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsAdapStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root's layout params come from parent
    // while bind still receives the layout's own root rather than parent. Attaching is done
    // separately below, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.ui_settings__adap_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsAdapStoreBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first miss: if store_image is absent, the
    // accessory view and detail are found, id is left as R.id.ui_settings__store_image, and only
    // that name appears in the message even if later views are also absent.
    missingId: {
      id = R.id.ui_settings__store_accessory_view;
      ImageView uiSettingsStoreAccessoryView = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreAccessoryView == null) {
        break missingId;
      }

      id = R.id.ui_settings__store_detail;
      TextView uiSettingsStoreDetail = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreDetail == null) {
        break missingId;
      }

      id = R.id.ui_settings__store_image;
      ImageView uiSettingsStoreImage = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreImage == null) {
        break missingId;
      }

      id = R.id.ui_settings__store_name;
      TextView uiSettingsStoreName = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreName == null) {
        break missingId;
      }

      id = R.id.ui_settings__store_subtitle;
      TextView uiSettingsStoreSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreSubtitle == null) {
        break missingId;
      }

      id = R.id.ui_settings__text_block;
      LinearLayout uiSettingsTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsTextBlock == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new UiSettingsAdapStoreBinding((LinearLayout) rootView, uiSettingsStoreAccessoryView,
          uiSettingsStoreDetail, uiSettingsStoreImage, uiSettingsStoreName, uiSettingsStoreSubtitle,
          uiSettingsTextBlock);
    }
    // Converts the numeric id to its package:type/entry resource name, so the error message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
