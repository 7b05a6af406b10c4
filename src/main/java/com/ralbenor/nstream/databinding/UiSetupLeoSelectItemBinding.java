/*
 * Binds the views of the ui_setup_leo__select_item layout to typed final fields so callers can
 * reach them without repeated lookups. Either inflate overload builds the layout and passes its
 * root to bind. bind finds the six required children by id in a fixed order and creates the
 * binding only if every one is present; otherwise it throws, naming the first id it could not
 * find. The layout root must be a LinearLayout.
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

public final class UiSetupLeoSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final TextView uiSetupLeoGettingItemsMessage;

  @NonNull
  public final ListView uiSetupLeoItemList;

  @NonNull
  public final TextView uiSetupLeoSelectItemPrompt;

  @NonNull
  public final TextView uiSetupLeoSelectItemText;

  private UiSetupLeoSelectItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout empty, @NonNull ProgressBar pbLoading,
      @NonNull TextView uiSetupLeoGettingItemsMessage, @NonNull ListView uiSetupLeoItemList,
      @NonNull TextView uiSetupLeoSelectItemPrompt, @NonNull TextView uiSetupLeoSelectItemText) {
    this.rootView = rootView;
    this.empty = empty;
    this.pbLoading = pbLoading;
    this.uiSetupLeoGettingItemsMessage = uiSetupLeoGettingItemsMessage;
    this.uiSetupLeoItemList = uiSetupLeoItemList;
    this.uiSetupLeoSelectItemPrompt = uiSetupLeoSelectItemPrompt;
    this.uiSetupLeoSelectItemText = uiSetupLeoSelectItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSetupLeoSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSetupLeoSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root, not the
    // parent; a non-null parent still supplies layout params. Attaching happens separately below
    // and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ui_setup_leo__select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSetupLeoSelectItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming exactly the view that
    // failed. For example, if pbLoading is absent then id is R.id.pbLoading and the later lookups
    // never run. findChildViewById searches the root's children, not the root.
    missingId: {
      id = android.R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, android.R.id.empty);
      if (empty == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, R.id.pbLoading);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__getting_items_message;
      TextView uiSetupLeoGettingItemsMessage = ViewBindings.findChildViewById(rootView, R.id.ui_setup_leo__getting_items_message);
      if (uiSetupLeoGettingItemsMessage == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__item_list;
      ListView uiSetupLeoItemList = ViewBindings.findChildViewById(rootView, R.id.ui_setup_leo__item_list);
      if (uiSetupLeoItemList == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__select_item_prompt;
      TextView uiSetupLeoSelectItemPrompt = ViewBindings.findChildViewById(rootView, R.id.ui_setup_leo__select_item_prompt);
      if (uiSetupLeoSelectItemPrompt == null) {
        break missingId;
      }

      id = R.id.ui_setup_leo__select_item_text;
      TextView uiSetupLeoSelectItemText = ViewBindings.findChildViewById(rootView, R.id.ui_setup_leo__select_item_text);
      if (uiSetupLeoSelectItemText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new UiSetupLeoSelectItemBinding((LinearLayout) rootView, empty, pbLoading,
          uiSetupLeoGettingItemsMessage, uiSetupLeoItemList, uiSetupLeoSelectItemPrompt,
          uiSetupLeoSelectItemText);
    }
    // getResourceName turns the int id into a package:type/entry name for the message; for the
    // empty view the package part is android.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
