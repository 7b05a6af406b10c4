/*
 * Holds the views of the item_setup_product layout: two image views, a progress bar and a text
 * view under a ConstraintLayout root. Both inflate overloads produce the view tree and pass its
 * root to bind. bind checks the four ids in a fixed order and either returns a holder with every
 * field set or throws naming the first absent id.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class ItemSetupProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView pairing;

  @NonNull
  public final ProgressBar productConnecting;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productName;

  private ItemSetupProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView pairing,
      @NonNull ProgressBar productConnecting, @NonNull ImageView productImage,
      @NonNull TextView productName) {
    this.rootView = rootView;
    this.pairing = pairing;
    this.productConnecting = productConnecting;
    this.productImage = productImage;
    this.productName = productName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSetupProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller is responsible for adding getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSetupProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so bind always gets the layout root instead of the parent. With
    // attachToParent true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_setup_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSetupProductBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    missingId: {
      // The order is pairing, product_connecting, product_image, product_name. For example, if
      // only product_image is missing, id ends as R.id.product_image, and that is the name in the
      // exception.
      id = R.id.pairing;
      ImageView pairing = ViewBindings.findChildViewById(rootView, id);
      if (pairing == null) {
        break missingId;
      }

      id = R.id.product_connecting;
      // The generic lookup takes its type from the variable. A view under this id that is not a
      // ProgressBar throws ClassCastException here.
      ProgressBar productConnecting = ViewBindings.findChildViewById(rootView, id);
      if (productConnecting == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // Construction happens only after all four lookups are non-null. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemSetupProductBinding((ConstraintLayout) rootView, pairing, productConnecting,
          productImage, productName);
    }
    // getResourceName gives the id's package:type/entry name for the message. An id with no
    // resource entry would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
