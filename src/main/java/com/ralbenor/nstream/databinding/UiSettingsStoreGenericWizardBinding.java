/*
 * Inflates the ui_settings__store_generic_wizard layout, or binds to an already inflated copy, and
 * exposes its LinearLayout root with a ProgressBar, four Buttons, two TextViews and an ImageView
 * as final fields. inflate always ends in bind, which looks up all eight views in a fixed order
 * and only then calls the private constructor, so a returned instance has every field set. The
 * four buttons are separate fields with separate ids. Nothing here hides, labels or wires them, so
 * that is left to the code holding the binding.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSettingsStoreGenericWizardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbActivity;

  @NonNull
  public final Button uiSettingsStoreButton1;

  @NonNull
  public final Button uiSettingsStoreButton2;

  @NonNull
  public final Button uiSettingsStoreButton3;

  @NonNull
  public final Button uiSettingsStoreButton4;

  @NonNull
  public final TextView uiSettingsStoreHeader;

  @NonNull
  public final TextView uiSettingsStoreMessage;

  @NonNull
  public final ImageView uiSettingsTitleImage;

  /**
   * Private so that instances come only from bind, after every view has been checked for presence.
   */
  private UiSettingsStoreGenericWizardBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbActivity, @NonNull Button uiSettingsStoreButton1,
      @NonNull Button uiSettingsStoreButton2, @NonNull Button uiSettingsStoreButton3,
      @NonNull Button uiSettingsStoreButton4, @NonNull TextView uiSettingsStoreHeader,
      @NonNull TextView uiSettingsStoreMessage, @NonNull ImageView uiSettingsTitleImage) {
    this.rootView = rootView;
    this.pbActivity = pbActivity;
    this.uiSettingsStoreButton1 = uiSettingsStoreButton1;
    this.uiSettingsStoreButton2 = uiSettingsStoreButton2;
    this.uiSettingsStoreButton3 = uiSettingsStoreButton3;
    this.uiSettingsStoreButton4 = uiSettingsStoreButton4;
    this.uiSettingsStoreHeader = uiSettingsStoreHeader;
    this.uiSettingsStoreMessage = uiSettingsStoreMessage;
    this.uiSettingsTitleImage = uiSettingsTitleImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSettingsStoreGenericWizardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, which leaves the root without container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSettingsStoreGenericWizardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but never attaching lets the inflater size the root for that parent while
    // still returning the root itself, which bind requires. Inflating with attach set to true
    // would return the parent instead.
    View root = inflater.inflate(R.layout.ui_settings__store_generic_wizard, parent, false);
    if (attachToParent) {
      // An attachToParent of true with a null parent throws here, so callers that attach must
      // supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSettingsStoreGenericWizardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pbActivity;
      ProgressBar pbActivity = ViewBindings.findChildViewById(rootView, id);
      if (pbActivity == null) {
        break missingId;
      }

      // The buttons are checked 1 through 4 in order, so if buttons 2 and 4 are both missing, only
      // button 2 is reported.
      id = R.id.ui_settings__store_button_1;
      Button uiSettingsStoreButton1 = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreButton1 == null) {
        break missingId;
      }

      id = R.id.ui_settings__store_button_2;
      Button uiSettingsStoreButton2 = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreButton2 == null) {
        break missingId;
      }

      id = R.id.ui_settings__store_button_3;
      Button uiSettingsStoreButton3 = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreButton3 == null) {
        break missingId;
      }

      id = R.id.ui_settings__store_button_4;
      Button uiSettingsStoreButton4 = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreButton4 == null) {
        break missingId;
      }

      id = R.id.ui_settings__store_header;
      TextView uiSettingsStoreHeader = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreHeader == null) {
        break missingId;
      }

      id = R.id.ui_settings__store_message;
      TextView uiSettingsStoreMessage = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsStoreMessage == null) {
        break missingId;
      }

      id = R.id.ui_settings__title_image;
      ImageView uiSettingsTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (uiSettingsTitleImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is another type fails here
      // even when all eight children exist.
      return new UiSettingsStoreGenericWizardBinding((LinearLayout) rootView, pbActivity,
          uiSettingsStoreButton1, uiSettingsStoreButton2, uiSettingsStoreButton3,
          uiSettingsStoreButton4, uiSettingsStoreHeader, uiSettingsStoreMessage,
          uiSettingsTitleImage);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
