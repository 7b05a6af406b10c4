/*
 * Gives typed access to the fragment_alarm_config_cell layout: a ConstraintLayout root and three
 * TextViews for title, content and arrow. The inflate methods load the layout and pass it to bind.
 * bind looks up the TextViews by id in the order arrow, content, title, and throws with the
 * resource name of the first missing id.
 */
package com.ralbenor.alarms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.alarms.R;

public final class FragmentAlarmConfigCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same ConstraintLayout object as rootView, because bind takes it from the root itself
   * rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout fragmentAlarmDesignerName;

  @NonNull
  public final TextView textviewAlarmConfigCellArrow;

  @NonNull
  public final TextView textviewAlarmConfigCellContent;

  @NonNull
  public final TextView textviewAlarmConfigCellTitle;

  private FragmentAlarmConfigCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentAlarmDesignerName,
      @NonNull TextView textviewAlarmConfigCellArrow,
      @NonNull TextView textviewAlarmConfigCellContent,
      @NonNull TextView textviewAlarmConfigCellTitle) {
    this.rootView = rootView;
    this.fragmentAlarmDesignerName = fragmentAlarmDesignerName;
    this.textviewAlarmConfigCellArrow = textviewAlarmConfigCellArrow;
    this.textviewAlarmConfigCellContent = textviewAlarmConfigCellContent;
    this.textviewAlarmConfigCellTitle = textviewAlarmConfigCellTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmConfigCellBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmConfigCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; with attachToParent true, parent must be non-null
    // and receives the root through addView.
    View root = inflater.inflate(R.layout.fragment_alarm_config_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmConfigCellBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    missingId: {
      // Assigned by casting the root, so this view can never be reported missing; a root that is
      // not a ConstraintLayout throws ClassCastException before any child lookup.
      ConstraintLayout fragmentAlarmDesignerName = (ConstraintLayout) rootView;

      id = R.id.textview_alarm_config_cell_arrow;
      TextView textviewAlarmConfigCellArrow = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmConfigCellArrow == null) {
        break missingId;
      }

      id = R.id.textview_alarm_config_cell_content;
      TextView textviewAlarmConfigCellContent = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmConfigCellContent == null) {
        break missingId;
      }

      id = R.id.textview_alarm_config_cell_title;
      TextView textviewAlarmConfigCellTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewAlarmConfigCellTitle == null) {
        break missingId;
      }

      return new FragmentAlarmConfigCellBinding((ConstraintLayout) rootView,
          fragmentAlarmDesignerName, textviewAlarmConfigCellArrow, textviewAlarmConfigCellContent,
          textviewAlarmConfigCellTitle);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so a missing arrow
    // view is reported as com.ralbenor.alarms:id/textview_alarm_config_cell_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
