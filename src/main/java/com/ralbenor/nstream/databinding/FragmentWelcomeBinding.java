/*
 * Binds the R.layout.fragment_welcome layout, exposing its three buttons, three guidelines and six
 * image views as typed, non-null fields. inflate builds the tree and passes its root to bind,
 * which looks up each of the twelve children by ID in a fixed order and only then calls the
 * private constructor. A single missing child stops the lookups and raises an exception naming
 * that child, so no instance is ever built from an incomplete layout. No field here is the root
 * itself; the root is reachable only through getRoot.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class FragmentWelcomeBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the root to that type; callers
   * reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonWelcomeNaimLink;

  @NonNull
  public final Button buttonWelcomeSearch;

  @NonNull
  public final Button buttonWelcomeSetup;

  @NonNull
  public final Guideline guidelineWelcomeLeft;

  @NonNull
  public final Guideline guidelineWelcomeRight;

  @NonNull
  public final Guideline guidelineWelcomeTop;

  @NonNull
  public final ImageView imageviewWelcomeButtonseperator1;

  @NonNull
  public final ImageView imageviewWelcomeButtonseperator2;

  @NonNull
  public final ImageView imageviewWelcomeLogo;

  @NonNull
  public final ImageView imageviewWelcomeOne;

  @NonNull
  public final ImageView imageviewWelcomeThree;

  @NonNull
  public final ImageView imageviewWelcomeTwo;

  /**
   * Only bind calls this, after every lookup has succeeded, so each stored reference is non-null;
   * it performs no checks itself.
   */
  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonWelcomeNaimLink, @NonNull Button buttonWelcomeSearch,
      @NonNull Button buttonWelcomeSetup, @NonNull Guideline guidelineWelcomeLeft,
      @NonNull Guideline guidelineWelcomeRight, @NonNull Guideline guidelineWelcomeTop,
      @NonNull ImageView imageviewWelcomeButtonseperator1,
      @NonNull ImageView imageviewWelcomeButtonseperator2, @NonNull ImageView imageviewWelcomeLogo,
      @NonNull ImageView imageviewWelcomeOne, @NonNull ImageView imageviewWelcomeThree,
      @NonNull ImageView imageviewWelcomeTwo) {
    this.rootView = rootView;
    this.buttonWelcomeNaimLink = buttonWelcomeNaimLink;
    this.buttonWelcomeSearch = buttonWelcomeSearch;
    this.buttonWelcomeSetup = buttonWelcomeSetup;
    this.guidelineWelcomeLeft = guidelineWelcomeLeft;
    this.guidelineWelcomeRight = guidelineWelcomeRight;
    this.guidelineWelcomeTop = guidelineWelcomeTop;
    this.imageviewWelcomeButtonseperator1 = imageviewWelcomeButtonseperator1;
    this.imageviewWelcomeButtonseperator2 = imageviewWelcomeButtonseperator2;
    this.imageviewWelcomeLogo = imageviewWelcomeLogo;
    this.imageviewWelcomeOne = imageviewWelcomeOne;
    this.imageviewWelcomeThree = imageviewWelcomeThree;
    this.imageviewWelcomeTwo = imageviewWelcomeTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and its layout parameters are not resolved
   * against any container.
   */
  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root rather than
    // parent, which is what bind expects.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts an already inflated root and requires it to be a ConstraintLayout for the cast in the
   * return statement.
   */
  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID below.
    int id;
    missingId: {
      // The order of these lookups decides which ID is reported: if several children are missing,
      // the first one in this sequence is named.
      id = R.id.button_welcome_naim_link;
      Button buttonWelcomeNaimLink = ViewBindings.findChildViewById(rootView, id);
      if (buttonWelcomeNaimLink == null) {
        break missingId;
      }

      id = R.id.button_welcome_search;
      Button buttonWelcomeSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonWelcomeSearch == null) {
        break missingId;
      }

      id = R.id.button_welcome_setup;
      Button buttonWelcomeSetup = ViewBindings.findChildViewById(rootView, id);
      if (buttonWelcomeSetup == null) {
        break missingId;
      }

      id = R.id.guideline_welcome_left;
      Guideline guidelineWelcomeLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineWelcomeLeft == null) {
        break missingId;
      }

      id = R.id.guideline_welcome_right;
      Guideline guidelineWelcomeRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineWelcomeRight == null) {
        break missingId;
      }

      id = R.id.guideline_welcome_top;
      Guideline guidelineWelcomeTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineWelcomeTop == null) {
        break missingId;
      }

      id = R.id.imageview_welcome_buttonseperator1;
      ImageView imageviewWelcomeButtonseperator1 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewWelcomeButtonseperator1 == null) {
        break missingId;
      }

      id = R.id.imageview_welcome_buttonseperator2;
      ImageView imageviewWelcomeButtonseperator2 = ViewBindings.findChildViewById(rootView, id);
      if (imageviewWelcomeButtonseperator2 == null) {
        break missingId;
      }

      id = R.id.imageview_welcome_logo;
      ImageView imageviewWelcomeLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageviewWelcomeLogo == null) {
        break missingId;
      }

      id = R.id.imageview_welcome_one;
      ImageView imageviewWelcomeOne = ViewBindings.findChildViewById(rootView, id);
      if (imageviewWelcomeOne == null) {
        break missingId;
      }

      id = R.id.imageview_welcome_three;
      ImageView imageviewWelcomeThree = ViewBindings.findChildViewById(rootView, id);
      if (imageviewWelcomeThree == null) {
        break missingId;
      }

      id = R.id.imageview_welcome_two;
      ImageView imageviewWelcomeTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageviewWelcomeTwo == null) {
        break missingId;
      }

      // Argument order must match the constructor parameters exactly, since several share a type
      // and a swap would compile but bind the wrong view.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, buttonWelcomeNaimLink,
          buttonWelcomeSearch, buttonWelcomeSetup, guidelineWelcomeLeft, guidelineWelcomeRight,
          guidelineWelcomeTop, imageviewWelcomeButtonseperator1, imageviewWelcomeButtonseperator2,
          imageviewWelcomeLogo, imageviewWelcomeOne, imageviewWelcomeThree, imageviewWelcomeTwo);
    }
    // id still holds the ID of the lookup that failed, because each assignment precedes its null
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
