/*
 * Holds typed references to the views of the R.layout.fragment_select_preset_position layout, so
 * callers can reach each button, guideline, image, list and text view without repeated lookups.
 * Either inflate overload builds the view tree and hands its root to bind, which finds every
 * required child by ID, in a fixed order, before calling the private constructor. If any child is
 * absent, bind throws instead of returning a partly filled object, so every public field of a
 * returned instance is non-null. The root is exposed through getRoot and, as the same object,
 * through layoutFragmentSelectPresetPositionMain.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class FragmentSelectPresetPositionBinding implements ViewBinding {
  /**
   * The inflated root view; getRoot returns it, and in this layout it is the same object as
   * layoutFragmentSelectPresetPositionMain.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonFragmentSelectPresetPositionCancel;

  @NonNull
  public final Button buttonFragmentSelectPresetPositionNext;

  @NonNull
  public final Button buttonFragmentSelectPresetPositionNo;

  @NonNull
  public final Button buttonFragmentSelectPresetPositionYes;

  @NonNull
  public final Guideline guidelineFragmentSelectPresetPositionLeft;

  @NonNull
  public final Guideline guidelineFragmentSelectPresetPositionRight;

  @NonNull
  public final Guideline guidelineFragmentSelectPresetPositionTop;

  @NonNull
  public final ImageView imageviewFragmentSelectPresetPositionCurrent;

  @NonNull
  public final ImageView imageviewFragmentSelectPresetPositionLine;

  /**
   * Not looked up by ID: bind fills it by casting the root itself, so it always refers to the same
   * ConstraintLayout as getRoot.
   */
  @NonNull
  public final ConstraintLayout layoutFragmentSelectPresetPositionMain;

  @NonNull
  public final RecyclerView recyclerviewFragmentSelectPresetPositionList;

  @NonNull
  public final TextView textviewFragmentSelectPresetPositionQuestion;

  @NonNull
  public final TextView textviewFragmentSelectPresetPositionStatus;

  @NonNull
  public final TextView textviewPresetHint;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores the references and does no checks of its own.
   */
  private FragmentSelectPresetPositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonFragmentSelectPresetPositionCancel,
      @NonNull Button buttonFragmentSelectPresetPositionNext,
      @NonNull Button buttonFragmentSelectPresetPositionNo,
      @NonNull Button buttonFragmentSelectPresetPositionYes,
      @NonNull Guideline guidelineFragmentSelectPresetPositionLeft,
      @NonNull Guideline guidelineFragmentSelectPresetPositionRight,
      @NonNull Guideline guidelineFragmentSelectPresetPositionTop,
      @NonNull ImageView imageviewFragmentSelectPresetPositionCurrent,
      @NonNull ImageView imageviewFragmentSelectPresetPositionLine,
      @NonNull ConstraintLayout layoutFragmentSelectPresetPositionMain,
      @NonNull RecyclerView recyclerviewFragmentSelectPresetPositionList,
      @NonNull TextView textviewFragmentSelectPresetPositionQuestion,
      @NonNull TextView textviewFragmentSelectPresetPositionStatus,
      @NonNull TextView textviewPresetHint) {
    this.rootView = rootView;
    this.buttonFragmentSelectPresetPositionCancel = buttonFragmentSelectPresetPositionCancel;
    this.buttonFragmentSelectPresetPositionNext = buttonFragmentSelectPresetPositionNext;
    this.buttonFragmentSelectPresetPositionNo = buttonFragmentSelectPresetPositionNo;
    this.buttonFragmentSelectPresetPositionYes = buttonFragmentSelectPresetPositionYes;
    this.guidelineFragmentSelectPresetPositionLeft = guidelineFragmentSelectPresetPositionLeft;
    this.guidelineFragmentSelectPresetPositionRight = guidelineFragmentSelectPresetPositionRight;
    this.guidelineFragmentSelectPresetPositionTop = guidelineFragmentSelectPresetPositionTop;
    this.imageviewFragmentSelectPresetPositionCurrent = imageviewFragmentSelectPresetPositionCurrent;
    this.imageviewFragmentSelectPresetPositionLine = imageviewFragmentSelectPresetPositionLine;
    this.layoutFragmentSelectPresetPositionMain = layoutFragmentSelectPresetPositionMain;
    this.recyclerviewFragmentSelectPresetPositionList = recyclerviewFragmentSelectPresetPositionList;
    this.textviewFragmentSelectPresetPositionQuestion = textviewFragmentSelectPresetPositionQuestion;
    this.textviewFragmentSelectPresetPositionStatus = textviewFragmentSelectPresetPositionStatus;
    this.textviewPresetHint = textviewPresetHint;
  }

  /**
   * Returns the top of the bound tree, typed as ConstraintLayout because bind casts the root to
   * that type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays detached and its layout parameters are not resolved
   * against any container.
   */
  @NonNull
  public static FragmentSelectPresetPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; parent supplies layout parameters and is attached to only
   * when attachToParent is true.
   */
  @NonNull
  public static FragmentSelectPresetPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself, so inflate returns the
    // layout root rather than parent and bind always receives the view it expects; attachment then
    // happens only in the step below.
    View root = inflater.inflate(R.layout.fragment_select_preset_position, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up thirteen children by ID in the order listed, then casts the root to ConstraintLayout;
   * rootView must be that type or the cast throws ClassCastException.
   */
  @NonNull
  public static FragmentSelectPresetPositionBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with break, while
    // full success leaves by return and never reaches the throw.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID that was not
      // found; for example, if only the next button is missing, the cancel lookup has passed and
      // id is left at the next-button ID.
      id = R.id.button_fragment_select_preset_position_cancel;
      Button buttonFragmentSelectPresetPositionCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragmentSelectPresetPositionCancel == null) {
        break missingId;
      }

      id = R.id.button_fragment_select_preset_position_next;
      Button buttonFragmentSelectPresetPositionNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragmentSelectPresetPositionNext == null) {
        break missingId;
      }

      id = R.id.button_fragment_select_preset_position_no;
      Button buttonFragmentSelectPresetPositionNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragmentSelectPresetPositionNo == null) {
        break missingId;
      }

      id = R.id.button_fragment_select_preset_position_yes;
      Button buttonFragmentSelectPresetPositionYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonFragmentSelectPresetPositionYes == null) {
        break missingId;
      }

      id = R.id.guideline_fragment_select_preset_position_left;
      Guideline guidelineFragmentSelectPresetPositionLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFragmentSelectPresetPositionLeft == null) {
        break missingId;
      }

      id = R.id.guideline_fragment_select_preset_position_right;
      Guideline guidelineFragmentSelectPresetPositionRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFragmentSelectPresetPositionRight == null) {
        break missingId;
      }

      id = R.id.guideline_fragment_select_preset_position_top;
      Guideline guidelineFragmentSelectPresetPositionTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineFragmentSelectPresetPositionTop == null) {
        break missingId;
      }

      id = R.id.imageview_fragment_select_preset_position_current;
      ImageView imageviewFragmentSelectPresetPositionCurrent = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFragmentSelectPresetPositionCurrent == null) {
        break missingId;
      }

      id = R.id.imageview_fragment_select_preset_position_line;
      ImageView imageviewFragmentSelectPresetPositionLine = ViewBindings.findChildViewById(rootView, id);
      if (imageviewFragmentSelectPresetPositionLine == null) {
        break missingId;
      }

      // The main layout is the root itself; findChildViewById searches only beneath the root, so
      // looking up the root's own ID would not find it.
      ConstraintLayout layoutFragmentSelectPresetPositionMain = (ConstraintLayout) rootView;

      id = R.id.recyclerview_fragment_select_preset_position_list;
      RecyclerView recyclerviewFragmentSelectPresetPositionList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewFragmentSelectPresetPositionList == null) {
        break missingId;
      }

      id = R.id.textview_fragment_select_preset_position_question;
      TextView textviewFragmentSelectPresetPositionQuestion = ViewBindings.findChildViewById(rootView, id);
      if (textviewFragmentSelectPresetPositionQuestion == null) {
        break missingId;
      }

      id = R.id.textview_fragment_select_preset_position_status;
      TextView textviewFragmentSelectPresetPositionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewFragmentSelectPresetPositionStatus == null) {
        break missingId;
      }

      id = R.id.textview_preset_hint;
      TextView textviewPresetHint = ViewBindings.findChildViewById(rootView, id);
      if (textviewPresetHint == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root is cast again for the rootView
      // field.
      return new FragmentSelectPresetPositionBinding((ConstraintLayout) rootView,
          buttonFragmentSelectPresetPositionCancel, buttonFragmentSelectPresetPositionNext,
          buttonFragmentSelectPresetPositionNo, buttonFragmentSelectPresetPositionYes,
          guidelineFragmentSelectPresetPositionLeft, guidelineFragmentSelectPresetPositionRight,
          guidelineFragmentSelectPresetPositionTop, imageviewFragmentSelectPresetPositionCurrent,
          imageviewFragmentSelectPresetPositionLine, layoutFragmentSelectPresetPositionMain,
          recyclerviewFragmentSelectPresetPositionList, textviewFragmentSelectPresetPositionQuestion,
          textviewFragmentSelectPresetPositionStatus, textviewPresetHint);
    }
    // Turns the numeric ID into its resource name, in package:type/entry form, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException signals that the inflated layout lacks a view this binding
    // requires, for instance when a layout variant omits one of these IDs.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
