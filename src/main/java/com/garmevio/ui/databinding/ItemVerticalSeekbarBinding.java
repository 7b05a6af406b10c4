/*
 * Binds the item_vertical_seekbar layout to a holder with two text views and an EQVerticalSeekBar
 * under a ConstraintLayout root. inflate builds the view tree and passes its root to bind. bind
 * resolves tvBand, tvBandName and vsbBand in that order and throws on the first one missing, so
 * each holder has all three views.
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
import com.garmevio.views.EQVerticalSeekBar;

public final class ItemVerticalSeekbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvBand;

  @NonNull
  public final TextView tvBandName;

  @NonNull
  public final EQVerticalSeekBar vsbBand;

  private ItemVerticalSeekbarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvBand,
      @NonNull TextView tvBandName, @NonNull EQVerticalSeekBar vsbBand) {
    this.rootView = rootView;
    this.tvBand = tvBand;
    this.tvBandName = tvBandName;
    this.vsbBand = vsbBand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVerticalSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates with no parent and no attachment. The root's layout parameters are not
    // resolved, and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVerticalSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root here. When attachToParent is true, the addView below
    // does it, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.item_vertical_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVerticalSeekbarBinding bind(@NonNull View rootView) {
    // The id of the first view that is not found is reported in the exception.
    int id;
    missingId: {
      id = R.id.tvBand;
      TextView tvBand = ViewBindings.findChildViewById(rootView, id);
      if (tvBand == null) {
        break missingId;
      }

      id = R.id.tvBandName;
      TextView tvBandName = ViewBindings.findChildViewById(rootView, id);
      if (tvBandName == null) {
        break missingId;
      }

      id = R.id.vsbBand;
      // The lookup is typed as EQVerticalSeekBar by assignment. If a view under this id is of
      // another class, the result is a ClassCastException rather than the missing-view message.
      EQVerticalSeekBar vsbBand = ViewBindings.findChildViewById(rootView, id);
      if (vsbBand == null) {
        break missingId;
      }

      return new ItemVerticalSeekbarBinding((ConstraintLayout) rootView, tvBand, tvBandName,
          vsbBand);
    }
    // For example, if tvBandName is absent, id still holds R.id.tvBandName when the block is left.
    // The message then ends with that id's package:id/tvBandName name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
