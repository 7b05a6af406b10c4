/*
 * Wraps the inflated available-product row and keeps its one required text view, deviceName, so
 * callers reach it without repeated lookups. Both inflate overloads end in bind, which checks that
 * the child exists and throws if it does not.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

/**
 * The constructor is private and bind is its only caller, so every instance holds a
 * ConstraintLayout root and a non-null deviceName.
 */
public final class ItemAvailableProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceName;

  private ItemAvailableProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAvailableProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAvailableProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent's layout params apply without adding the
    // view. The view is added by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_available_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAvailableProductBinding bind(@NonNull View rootView) {
    // Look up each required child; on failure, report the ID that was missing.
    int id;
    // id is set before each lookup, so when the view is missing, the break leaves id naming it for
    // the report after the block.
    missingId: {
      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException here.
      return new ItemAvailableProductBinding((ConstraintLayout) rootView, deviceName);
    }
    // Reached only through the break; the exception carries the full resource name of the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
