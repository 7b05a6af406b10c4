package com.ralbenor.homescreensettings.databinding;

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

import com.ralbenor.homescreensettings.R;

/**
 * View binding for viewholder_source. Both children are required.
 */
public final class ViewholderSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewSource;

  @NonNull
  public final TextView textviewSource;

  private ViewholderSourceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewSource, @NonNull TextView textviewSource) {
    this.rootView = rootView;
    this.imageviewSource = imageviewSource;
    this.textviewSource = textviewSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.viewholder_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageview_source;
      ImageView imageviewSource = ViewBindings.findChildViewById(rootView, id);
      if (imageviewSource == null) {
        break missingId;
      }

      id = R.id.textview_source;
      TextView textviewSource = ViewBindings.findChildViewById(rootView, id);
      if (textviewSource == null) {
        break missingId;
      }

      return new ViewholderSourceBinding((LinearLayout) rootView, imageviewSource, textviewSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
