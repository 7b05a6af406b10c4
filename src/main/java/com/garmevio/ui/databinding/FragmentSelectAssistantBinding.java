/*
 * Binds the fragment_select_assistant layout's views to typed fields and wraps one included header
 * layout in its own FocalHeaderWhiteBinding. Both inflate methods end in bind. bind finds each
 * child by id in a fixed order, binds the header as soon as its root view is found, and throws a
 * NullPointerException naming the first id it cannot find. The result holds seven plain views, the
 * nested header binding and the root.
 */
package com.garmevio.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garmevio.ui.R;

public final class FragmentSelectAssistantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding for the included header, not the header's view; the header's own
   * views are reached through this object.
   */
  @NonNull
  public final FocalHeaderWhiteBinding focalHeader;

  @NonNull
  public final ImageView ivAlexaAssist;

  @NonNull
  public final ImageView ivAlexaAssistBorder;

  @NonNull
  public final ImageView ivGoogleAssist;

  @NonNull
  public final ImageView ivGoogleAssistBorder;

  @NonNull
  public final TextView tvSelectAssist;

  @NonNull
  public final TextView tvSelectAssistFor;

  /**
   * Typed Button; if the view at this id is of another class, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final Button tvSkip;

  private FragmentSelectAssistantBinding(@NonNull ConstraintLayout rootView,
      @NonNull FocalHeaderWhiteBinding focalHeader, @NonNull ImageView ivAlexaAssist,
      @NonNull ImageView ivAlexaAssistBorder, @NonNull ImageView ivGoogleAssist,
      @NonNull ImageView ivGoogleAssistBorder, @NonNull TextView tvSelectAssist,
      @NonNull TextView tvSelectAssistFor, @NonNull Button tvSkip) {
    this.rootView = rootView;
    this.focalHeader = focalHeader;
    this.ivAlexaAssist = ivAlexaAssist;
    this.ivAlexaAssistBorder = ivAlexaAssistBorder;
    this.ivGoogleAssist = ivGoogleAssist;
    this.ivGoogleAssistBorder = ivGoogleAssistBorder;
    this.tvSelectAssist = tvSelectAssist;
    this.tvSelectAssistFor = tvSelectAssistFor;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so parent only lends layout parameters. When attachToParent is true,
    // the addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_select_assistant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectAssistantBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error below.
    int id;
    missingId: {
      id = R.id.focal_header;
      // Typed as a plain View because it is the root of an included layout. It is bound right
      // away, so the header binding is built before the remaining lookups run, and those lookups
      // are skipped if that call throws.
      View focalHeader = ViewBindings.findChildViewById(rootView, id);
      if (focalHeader == null) {
        break missingId;
      }
      FocalHeaderWhiteBinding binding_focalHeader = FocalHeaderWhiteBinding.bind(focalHeader);

      id = R.id.ivAlexaAssist;
      ImageView ivAlexaAssist = ViewBindings.findChildViewById(rootView, id);
      if (ivAlexaAssist == null) {
        break missingId;
      }

      id = R.id.ivAlexaAssistBorder;
      ImageView ivAlexaAssistBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivAlexaAssistBorder == null) {
        break missingId;
      }

      id = R.id.ivGoogleAssist;
      ImageView ivGoogleAssist = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleAssist == null) {
        break missingId;
      }

      id = R.id.ivGoogleAssistBorder;
      ImageView ivGoogleAssistBorder = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogleAssistBorder == null) {
        break missingId;
      }

      id = R.id.tvSelectAssist;
      TextView tvSelectAssist = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAssist == null) {
        break missingId;
      }

      id = R.id.tvSelectAssistFor;
      TextView tvSelectAssistFor = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAssistFor == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      Button tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // Reached only with all eight children present. The root is cast to ConstraintLayout here,
      // and the field gets the header binding rather than the header view.
      return new FragmentSelectAssistantBinding((ConstraintLayout) rootView, binding_focalHeader,
          ivAlexaAssist, ivAlexaAssistBorder, ivGoogleAssist, ivGoogleAssistBorder, tvSelectAssist,
          tvSelectAssistFor, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
