/*
 * Gives typed access to the activity_alarm_designer layout's ConstraintLayout root, FrameLayout
 * placeholder and Toolbar. Both inflate methods end in bind, which also accepts a view inflated
 * elsewhere. bind resolves each child by id and throws, naming the first id not found, unless both
 * children exist.
 */
package com.ralbenor.alarms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.alarms.R;

public final class ActivityAlarmDesignerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout framelayoutAlarmDesignerPlaceholder;

  @NonNull
  public final Toolbar toolbarAlarmDesigner;

  private ActivityAlarmDesignerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout framelayoutAlarmDesignerPlaceholder,
      @NonNull Toolbar toolbarAlarmDesigner) {
    this.rootView = rootView;
    this.framelayoutAlarmDesignerPlaceholder = framelayoutAlarmDesignerPlaceholder;
    this.toolbarAlarmDesigner = toolbarAlarmDesigner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmDesignerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root is returned unattached and without layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmDesignerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params, and attaching is done separately
    // so that the returned root is the layout's own view; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_alarm_designer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmDesignerBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    missingId: {
      id = R.id.framelayout_alarm_designer_placeholder;
      FrameLayout framelayoutAlarmDesignerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (framelayoutAlarmDesignerPlaceholder == null) {
        break missingId;
      }

      id = R.id.toolbar_alarm_designer;
      Toolbar toolbarAlarmDesigner = ViewBindings.findChildViewById(rootView, id);
      if (toolbarAlarmDesigner == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityAlarmDesignerBinding((ConstraintLayout) rootView,
          framelayoutAlarmDesignerPlaceholder, toolbarAlarmDesigner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
