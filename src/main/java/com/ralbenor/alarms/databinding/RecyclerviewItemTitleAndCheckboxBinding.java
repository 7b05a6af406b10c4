/*
 * Gives typed access to a list row holding an image, a check box and a title text, plus the row's
 * root layout. The inflate overloads build the row from its layout resource and pass the root to
 * bind. bind finds the three children by ID in order and constructs the object only when all are
 * present; the first absent ID is named in a NullPointerException.
 */
package com.ralbenor.alarms.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.alarms.R;

public final class RecyclerviewItemTitleAndCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewRecyclerItemTitleAndCheckbox;

  @NonNull
  public final CheckBox radiobuttonRecyclerItemTitleAndCheckboxChoice;

  @NonNull
  public final ConstraintLayout recyclerviewItemTitleAndCheckbox;

  @NonNull
  public final TextView textviewRecyclerItemTitleAndCheckboxTitle;

  /**
   * Private; bind is the only caller, and it calls only after each view was found.
   */
  private RecyclerviewItemTitleAndCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewRecyclerItemTitleAndCheckbox,
      @NonNull CheckBox radiobuttonRecyclerItemTitleAndCheckboxChoice,
      @NonNull ConstraintLayout recyclerviewItemTitleAndCheckbox,
      @NonNull TextView textviewRecyclerItemTitleAndCheckboxTitle) {
    this.rootView = rootView;
    this.imageviewRecyclerItemTitleAndCheckbox = imageviewRecyclerItemTitleAndCheckbox;
    this.radiobuttonRecyclerItemTitleAndCheckboxChoice = radiobuttonRecyclerItemTitleAndCheckboxChoice;
    this.recyclerviewItemTitleAndCheckbox = recyclerviewItemTitleAndCheckbox;
    this.textviewRecyclerItemTitleAndCheckboxTitle = textviewRecyclerItemTitleAndCheckboxTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewItemTitleAndCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewItemTitleAndCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the row root as the returned view. addView attaches it
    // afterwards only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_item_title_and_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewItemTitleAndCheckboxBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so a break out of the block leaves the failed ID behind.
    int id;
    missingId: {
      id = R.id.imageview_recycler_item_title_and_checkbox;
      ImageView imageviewRecyclerItemTitleAndCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (imageviewRecyclerItemTitleAndCheckbox == null) {
        break missingId;
      }

      // The view with this ID must be a CheckBox. findChildViewById returns it at the declared
      // type, so a view of another class fails with ClassCastException.
      id = R.id.radiobutton_recycler_item_title_and_checkbox_choice;
      CheckBox radiobuttonRecyclerItemTitleAndCheckboxChoice = ViewBindings.findChildViewById(rootView, id);
      if (radiobuttonRecyclerItemTitleAndCheckboxChoice == null) {
        break missingId;
      }

      // The root doubles as the row layout field. Its cast sits between lookups, so an absent
      // image or check box is reported before a root of the wrong type is detected.
      ConstraintLayout recyclerviewItemTitleAndCheckbox = (ConstraintLayout) rootView;

      id = R.id.textview_recycler_item_title_and_checkbox_title;
      TextView textviewRecyclerItemTitleAndCheckboxTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewRecyclerItemTitleAndCheckboxTitle == null) {
        break missingId;
      }

      return new RecyclerviewItemTitleAndCheckboxBinding((ConstraintLayout) rootView,
          imageviewRecyclerItemTitleAndCheckbox, radiobuttonRecyclerItemTitleAndCheckboxChoice,
          recyclerviewItemTitleAndCheckbox, textviewRecyclerItemTitleAndCheckboxTitle);
    }
    // Converts the failed ID to its full resource name (for example one ending in
    // id/textview_recycler_item_title_and_checkbox_title), so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
