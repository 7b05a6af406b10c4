/*
 * Holds direct references to the views of the product-list setup layout, so callers reach them
 * without repeated lookups. Either inflate overload reads the layout and hands the new root to
 * bind. bind finds each required child by id, wraps the header view in its own binding and builds
 * the instance. A missing child stops bind with an exception instead. The fields are final, so a
 * built binding always points at the same views, and getRoot returns the top ConstraintLayout.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentSetupProductListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The header child is wrapped in its own binding, so its inner views are reached through this
   * field rather than by id from here.
   */
  @NonNull
  public final FocalHeaderBinding focalHeader;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView productListTitle;

  private FragmentSetupProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FocalHeaderBinding focalHeader, @NonNull RecyclerView productList,
      @NonNull TextView productListTitle) {
    this.rootView = rootView;
    this.focalHeader = focalHeader;
    this.productList = productList;
    this.productListTitle = productListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets the root take layout params from it, but attaching is done by
    // hand below. Inflating with attach set would return the parent instead of the layout's own
    // root, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_setup_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupProductListBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The checks run header, list, title, so the first absent view is the one named. For example,
    // if both list and title are missing, the message names product_list.
    missingId: {
      id = R.id.focal_header;
      View focalHeader = ViewBindings.findChildViewById(rootView, id);
      if (focalHeader == null) {
        break missingId;
      }
      FocalHeaderBinding binding_focalHeader = FocalHeaderBinding.bind(focalHeader);

      id = R.id.product_list;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.product_list_title;
      TextView productListTitle = ViewBindings.findChildViewById(rootView, id);
      if (productListTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentSetupProductListBinding((ConstraintLayout) rootView, binding_focalHeader,
          productList, productListTitle);
    }
    // getResourceName gives the id in package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
