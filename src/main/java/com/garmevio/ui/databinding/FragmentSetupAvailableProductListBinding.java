/*
 * Binds the setup screen that lists products. inflate loads fragment_setup_available_product_list,
 * and bind looks up a title, a progress bar, a header and a RecyclerView under the root. The
 * header is wrapped in its own FocalHeaderBinding built from the view that was found, so its inner
 * views are reached through focalHeader rather than directly. A missing id makes bind throw a
 * NullPointerException that names it.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentSetupAvailableProductListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView availableTitle;

  @NonNull
  public final ProgressBar discoveryProgress;

  /**
   * Nested binding rather than a view; callers reach the header's root and children through its
   * own fields.
   */
  @NonNull
  public final FocalHeaderBinding focalHeader;

  @NonNull
  public final RecyclerView productList;

  private FragmentSetupAvailableProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView availableTitle, @NonNull ProgressBar discoveryProgress,
      @NonNull FocalHeaderBinding focalHeader, @NonNull RecyclerView productList) {
    this.rootView = rootView;
    this.availableTitle = availableTitle;
    this.discoveryProgress = discoveryProgress;
    this.focalHeader = focalHeader;
    this.productList = productList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupAvailableProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupAvailableProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root; only then is it
    // added to parent, which must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_setup_available_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupAvailableProductListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The id is available_title while the field is availableTitle, so a search for one spelling
      // will not find the other.
      id = R.id.available_title;
      TextView availableTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableTitle == null) {
        break missingId;
      }

      id = R.id.discovery_progress;
      ProgressBar discoveryProgress = ViewBindings.findChildViewById(rootView, id);
      if (discoveryProgress == null) {
        break missingId;
      }

      id = R.id.focal_header;
      View focalHeader = ViewBindings.findChildViewById(rootView, id);
      if (focalHeader == null) {
        break missingId;
      }
      // Built as soon as the header view is found, before product_list is checked, so it is
      // created even when a later lookup fails.
      FocalHeaderBinding binding_focalHeader = FocalHeaderBinding.bind(focalHeader);

      id = R.id.product_list;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      // The cast to ConstraintLayout follows all lookups, so a root of another type fails with
      // ClassCastException instead of a missing-id error.
      return new FragmentSetupAvailableProductListBinding((ConstraintLayout) rootView,
          availableTitle, discoveryProgress, binding_focalHeader, productList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
