/*
 * Binds the ui__editmeta_change_dialog layout to typed fields: a title, a user-editable text field
 * with a clear button, a cancel button, and five source rows, each with a label, a value text, a
 * disclosure image and its own LinearLayout. Both inflate overloads inflate the layout and pass
 * the root to bind. A caller can also pass an existing view straight to bind. bind looks up each
 * child by ID and stops with an exception at the first absent one. So an instance exists only when
 * every view was found, and callers read the public final fields instead of calling findViewById
 * again.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

/**
 * Holds view references only; it sets no text and wires no listeners, so any behavior belongs to
 * the code that receives the instance.
 */
public final class UiEditmetaChangeDialogBinding implements ViewBinding {
  /**
   * The same object as editLayout, since bind casts the one inflated root to LinearLayout for
   * both; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final Button editClear;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final TextView editSource1;

  @NonNull
  public final TextView editSource2;

  @NonNull
  public final TextView editSource3;

  @NonNull
  public final TextView editSource4;

  @NonNull
  public final TextView editSource5;

  @NonNull
  public final TextView editTitle;

  @NonNull
  public final EditText editUserEdit;

  @NonNull
  public final TextView labelSource1;

  @NonNull
  public final TextView labelSource2;

  @NonNull
  public final TextView labelSource3;

  @NonNull
  public final TextView labelSource4;

  @NonNull
  public final TextView labelSource5;

  @NonNull
  public final ImageView source1Disclosure;

  @NonNull
  public final LinearLayout source1Layout;

  @NonNull
  public final ImageView source2Disclosure;

  @NonNull
  public final LinearLayout source2Layout;

  @NonNull
  public final ImageView source3Disclosure;

  @NonNull
  public final LinearLayout source3Layout;

  @NonNull
  public final ImageView source4Disclosure;

  @NonNull
  public final LinearLayout source4Layout;

  @NonNull
  public final ImageView source5Disclosure;

  @NonNull
  public final LinearLayout source5Layout;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor stores the references without checking them again.
   */
  private UiEditmetaChangeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull Button editClear,
      @NonNull LinearLayout editLayout, @NonNull TextView editSource1,
      @NonNull TextView editSource2, @NonNull TextView editSource3, @NonNull TextView editSource4,
      @NonNull TextView editSource5, @NonNull TextView editTitle, @NonNull EditText editUserEdit,
      @NonNull TextView labelSource1, @NonNull TextView labelSource2,
      @NonNull TextView labelSource3, @NonNull TextView labelSource4,
      @NonNull TextView labelSource5, @NonNull ImageView source1Disclosure,
      @NonNull LinearLayout source1Layout, @NonNull ImageView source2Disclosure,
      @NonNull LinearLayout source2Layout, @NonNull ImageView source3Disclosure,
      @NonNull LinearLayout source3Layout, @NonNull ImageView source4Disclosure,
      @NonNull LinearLayout source4Layout, @NonNull ImageView source5Disclosure,
      @NonNull LinearLayout source5Layout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.editClear = editClear;
    this.editLayout = editLayout;
    this.editSource1 = editSource1;
    this.editSource2 = editSource2;
    this.editSource3 = editSource3;
    this.editSource4 = editSource4;
    this.editSource5 = editSource5;
    this.editTitle = editTitle;
    this.editUserEdit = editUserEdit;
    this.labelSource1 = labelSource1;
    this.labelSource2 = labelSource2;
    this.labelSource3 = labelSource3;
    this.labelSource4 = labelSource4;
    this.labelSource5 = labelSource5;
    this.source1Disclosure = source1Disclosure;
    this.source1Layout = source1Layout;
    this.source2Disclosure = source2Disclosure;
    this.source2Layout = source2Layout;
    this.source3Disclosure = source3Disclosure;
    this.source3Layout = source3Layout;
    this.source4Disclosure = source4Disclosure;
    this.source4Layout = source4Layout;
    this.source5Disclosure = source5Disclosure;
    this.source5Layout = source5Layout;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and stays detached; the caller
   * attaches it.
   */
  @NonNull
  public static UiEditmetaChangeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Handing parent to the inflater with attachToRoot false lets the parent build the root's layout
   * params from its XML attributes without adding it. The add is done separately below, so bind
   * always receives the inflated root itself. If attachToParent is true, parent must be non-null,
   * otherwise addView throws NullPointerException.
   */
  @NonNull
  public static UiEditmetaChangeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ui__editmeta_change_dialog, parent, false);
    // addView with no index appends the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree matches this layout, not only one from inflate. Lookups run in
   * the order of the fields and the first missing ID ends the search. A root that is not a
   * LinearLayout fails with ClassCastException at the editLayout cast, but only after
   * cancel_button and edit_clear were found.
   */
  @NonNull
  public static UiEditmetaChangeDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the labeled block, the error path knows
    // which view was missing.
    int id;
    // The labeled block replaces early returns: each failed lookup breaks out to the shared error
    // path below, and the only normal exit is the return at the block's end.
    missingId: {
      // findChildViewById searches the root's descendants but not the root itself, and returns
      // null when no descendant carries the ID.
      id = R.id.cancel_button;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.edit_clear;
      Button editClear = ViewBindings.findChildViewById(rootView, id);
      if (editClear == null) {
        break missingId;
      }

      // editLayout is the root itself, which findChildViewById would skip, so the root is cast
      // rather than searched for.
      LinearLayout editLayout = (LinearLayout) rootView;

      id = R.id.edit_source1;
      TextView editSource1 = ViewBindings.findChildViewById(rootView, id);
      if (editSource1 == null) {
        break missingId;
      }

      id = R.id.edit_source2;
      TextView editSource2 = ViewBindings.findChildViewById(rootView, id);
      if (editSource2 == null) {
        break missingId;
      }

      id = R.id.edit_source3;
      TextView editSource3 = ViewBindings.findChildViewById(rootView, id);
      if (editSource3 == null) {
        break missingId;
      }

      id = R.id.edit_source4;
      TextView editSource4 = ViewBindings.findChildViewById(rootView, id);
      if (editSource4 == null) {
        break missingId;
      }

      id = R.id.edit_source5;
      TextView editSource5 = ViewBindings.findChildViewById(rootView, id);
      if (editSource5 == null) {
        break missingId;
      }

      id = R.id.edit_title;
      TextView editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.edit_user_edit;
      EditText editUserEdit = ViewBindings.findChildViewById(rootView, id);
      if (editUserEdit == null) {
        break missingId;
      }

      id = R.id.label_source1;
      TextView labelSource1 = ViewBindings.findChildViewById(rootView, id);
      if (labelSource1 == null) {
        break missingId;
      }

      id = R.id.label_source2;
      TextView labelSource2 = ViewBindings.findChildViewById(rootView, id);
      if (labelSource2 == null) {
        break missingId;
      }

      id = R.id.label_source3;
      TextView labelSource3 = ViewBindings.findChildViewById(rootView, id);
      if (labelSource3 == null) {
        break missingId;
      }

      id = R.id.label_source4;
      TextView labelSource4 = ViewBindings.findChildViewById(rootView, id);
      if (labelSource4 == null) {
        break missingId;
      }

      id = R.id.label_source5;
      TextView labelSource5 = ViewBindings.findChildViewById(rootView, id);
      if (labelSource5 == null) {
        break missingId;
      }

      id = R.id.source_1_disclosure;
      ImageView source1Disclosure = ViewBindings.findChildViewById(rootView, id);
      if (source1Disclosure == null) {
        break missingId;
      }

      id = R.id.source1_layout;
      LinearLayout source1Layout = ViewBindings.findChildViewById(rootView, id);
      if (source1Layout == null) {
        break missingId;
      }

      id = R.id.source_2_disclosure;
      ImageView source2Disclosure = ViewBindings.findChildViewById(rootView, id);
      if (source2Disclosure == null) {
        break missingId;
      }

      id = R.id.source2_layout;
      LinearLayout source2Layout = ViewBindings.findChildViewById(rootView, id);
      if (source2Layout == null) {
        break missingId;
      }

      id = R.id.source_3_disclosure;
      ImageView source3Disclosure = ViewBindings.findChildViewById(rootView, id);
      if (source3Disclosure == null) {
        break missingId;
      }

      id = R.id.source3_layout;
      LinearLayout source3Layout = ViewBindings.findChildViewById(rootView, id);
      if (source3Layout == null) {
        break missingId;
      }

      id = R.id.source_4_disclosure;
      ImageView source4Disclosure = ViewBindings.findChildViewById(rootView, id);
      if (source4Disclosure == null) {
        break missingId;
      }

      id = R.id.source4_layout;
      LinearLayout source4Layout = ViewBindings.findChildViewById(rootView, id);
      if (source4Layout == null) {
        break missingId;
      }

      id = R.id.source_5_disclosure;
      ImageView source5Disclosure = ViewBindings.findChildViewById(rootView, id);
      if (source5Disclosure == null) {
        break missingId;
      }

      id = R.id.source5_layout;
      LinearLayout source5Layout = ViewBindings.findChildViewById(rootView, id);
      if (source5Layout == null) {
        break missingId;
      }

      // Reached only after all 24 lookups returned non-null. The root is passed twice, once as
      // rootView and once as editLayout.
      return new UiEditmetaChangeDialogBinding((LinearLayout) rootView, cancelButton, editClear,
          editLayout, editSource1, editSource2, editSource3, editSource4, editSource5, editTitle,
          editUserEdit, labelSource1, labelSource2, labelSource3, labelSource4, labelSource5,
          source1Disclosure, source1Layout, source2Disclosure, source2Layout, source3Disclosure,
          source3Layout, source4Disclosure, source4Layout, source5Disclosure, source5Layout);
    }
    // getResourceName turns the integer ID into its full name of the form package:id/entry, so the
    // message names the view the layout lacks. It throws Resources.NotFoundException if these
    // resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view aborts binding entirely; no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
