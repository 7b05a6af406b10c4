/*
 * Binds the filter menu layout, whose root ConstraintLayout holds three ImageButtons and a
 * TextInputLayout with its TextInputEditText. bind looks up each child by id and stops at the
 * first one that is missing. It then throws with that view's resource name, so either a fully
 * populated binding is returned or construction fails. The inflate overloads inflate
 * R.layout.fragment_filter_menu, optionally add it to a parent, and pass the result to bind.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralbenor.nstream.R;

public final class FragmentFilterMenuBinding implements ViewBinding {
  /**
   * This is the same object as fragmentPullDownFilterMenu. Both are the inflated root, and getRoot
   * returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonFragmentPullDownFilterMenuAlphabeticalOrder;

  @NonNull
  public final ImageButton buttonFragmentPullDownFilterMenuGrid;

  @NonNull
  public final ImageButton buttonFragmentPullDownFilterMenuList;

  /**
   * This field is not looked up by id. bind fills it by casting the root view.
   */
  @NonNull
  public final ConstraintLayout fragmentPullDownFilterMenu;

  @NonNull
  public final TextInputEditText textinputedittextFragmentPullDownFilterMenuFilter;

  @NonNull
  public final TextInputLayout textinputlayoutFragmentPullDownFilterMenuFilter;

  private FragmentFilterMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonFragmentPullDownFilterMenuAlphabeticalOrder,
      @NonNull ImageButton buttonFragmentPullDownFilterMenuGrid,
      @NonNull ImageButton buttonFragmentPullDownFilterMenuList,
      @NonNull ConstraintLayout fragmentPullDownFilterMenu,
      @NonNull TextInputEditText textinputedittextFragmentPullDownFilterMenuFilter,
      @NonNull TextInputLayout textinputlayoutFragmentPullDownFilterMenuFilter) {
    this.rootView = rootView;
    this.buttonFragmentPullDownFilterMenuAlphabeticalOrder = buttonFragmentPullDownFilterMenuAlphabeticalOrder;
    this.buttonFragmentPullDownFilterMenuGrid = buttonFragmentPullDownFilterMenuGrid;
    this.buttonFragmentPullDownFilterMenuList = buttonFragmentPullDownFilterMenuList;
    this.fragmentPullDownFilterMenu = fragmentPullDownFilterMenu;
    this.textinputedittextFragmentPullDownFilterMenuFilter = textinputedittextFragmentPullDownFilterMenuFilter;
    this.textinputlayoutFragmentPullDownFilterMenuFilter = textinputlayoutFragmentPullDownFilterMenuFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller is responsible for placing the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The addView below attaches instead, so bind still
    // receives the layout's own root rather than the parent. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_filter_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup. When a lookup returns null, the break leaves id naming
    // exactly the view that was not found.
    missingId: {
      id = R.id.button_fragment_pull_down_filter_menu_alphabetical_order;
      ImageButton buttonFragmentPullDownFilterMenuAlphabeticalOrder = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragmentPullDownFilterMenuAlphabeticalOrder == null) {
        break missingId;
      }

      id = R.id.button_fragment_pull_down_filter_menu_grid;
      ImageButton buttonFragmentPullDownFilterMenuGrid = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragmentPullDownFilterMenuGrid == null) {
        break missingId;
      }

      id = R.id.button_fragment_pull_down_filter_menu_list;
      ImageButton buttonFragmentPullDownFilterMenuList = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragmentPullDownFilterMenuList == null) {
        break missingId;
      }

      // The root needs no lookup or null check. It is cast directly, so bind expects a
      // ConstraintLayout.
      ConstraintLayout fragmentPullDownFilterMenu = (ConstraintLayout) rootView;

      id = R.id.textinputedittext_fragment_pull_down_filter_menu_filter;
      TextInputEditText textinputedittextFragmentPullDownFilterMenuFilter = ViewBindings.findChildViewById(rootView, id);
      if (textinputedittextFragmentPullDownFilterMenuFilter == null) {
        break missingId;
      }

      id = R.id.textinputlayout_fragment_pull_down_filter_menu_filter;
      TextInputLayout textinputlayoutFragmentPullDownFilterMenuFilter = ViewBindings.findChildViewById(rootView, id);
      if (textinputlayoutFragmentPullDownFilterMenuFilter == null) {
        break missingId;
      }

      return new FragmentFilterMenuBinding((ConstraintLayout) rootView,
          buttonFragmentPullDownFilterMenuAlphabeticalOrder, buttonFragmentPullDownFilterMenuGrid,
          buttonFragmentPullDownFilterMenuList, fragmentPullDownFilterMenu,
          textinputedittextFragmentPullDownFilterMenuFilter,
          textinputlayoutFragmentPullDownFilterMenuFilter);
    }
    // Example: if the grid button is absent, id holds button_fragment_pull_down_filter_menu_grid
    // when the break happens. The exception message is then "Missing required view with ID: "
    // followed by that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
