/*
 * Binds the views of the ui_setup_product_selection layout, whose root is a ConstraintLayout, to
 * eighteen typed final fields. The fields are a mix of LinearLayouts, TextViews and one
 * ScrollView. Callers either inflate the layout, optionally attaching it to a parent, or pass an
 * existing root to bind. bind looks up every field by id in alphabetical order of the id names and
 * builds the instance only when all eighteen are found. The first missing id stops the lookups and
 * is reported in a NullPointerException, so a partly bound instance never exists.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;

public final class UiSetupProductSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout addManually;

  @NonNull
  public final TextView coreNames;

  @NonNull
  public final LinearLayout leoCoreLayout;

  @NonNull
  public final LinearLayout leoNp800Layout;

  @NonNull
  public final LinearLayout leoNp800Nd5xs2Layout;

  @NonNull
  public final LinearLayout leoNp800StreamerLayout;

  @NonNull
  public final LinearLayout musoLayout;

  @NonNull
  public final TextView musoNames;

  @NonNull
  public final LinearLayout naimLogoSetupProduct;

  @NonNull
  public final LinearLayout newClassicSeriesLayout;

  @NonNull
  public final TextView newSeriesClassicNames;

  @NonNull
  public final TextView np800Names;

  @NonNull
  public final TextView np800Nd5xs2Names;

  @NonNull
  public final TextView np800StreamerNames;

  /**
   * The view under product_setup_scrollview must be a ScrollView or a subclass. findChildViewById
   * returns a generic type, so a view of another class fails with ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final ScrollView productSetupScrollview;

  @NonNull
  public final TextView productSetupSelectProductTitle;

  @NonNull
  public final LinearLayout unitiCi;

  @NonNull
  public final TextView unitiCiProductName;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of an instance is
   * ever null. The parameter order must match the argument order in bind's constructor call.
   */
  private UiSetupProductSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addManually, @NonNull TextView coreNames,
      @NonNull LinearLayout leoCoreLayout, @NonNull LinearLayout leoNp800Layout,
      @NonNull LinearLayout leoNp800Nd5xs2Layout, @NonNull LinearLayout leoNp800StreamerLayout,
      @NonNull LinearLayout musoLayout, @NonNull TextView musoNames,
      @NonNull LinearLayout naimLogoSetupProduct, @NonNull LinearLayout newClassicSeriesLayout,
      @NonNull TextView newSeriesClassicNames, @NonNull TextView np800Names,
      @NonNull TextView np800Nd5xs2Names, @NonNull TextView np800StreamerNames,
      @NonNull ScrollView productSetupScrollview,
      @NonNull TextView productSetupSelectProductTitle, @NonNull LinearLayout unitiCi,
      @NonNull TextView unitiCiProductName) {
    this.rootView = rootView;
    this.addManually = addManually;
    this.coreNames = coreNames;
    this.leoCoreLayout = leoCoreLayout;
    this.leoNp800Layout = leoNp800Layout;
    this.leoNp800Nd5xs2Layout = leoNp800Nd5xs2Layout;
    this.leoNp800StreamerLayout = leoNp800StreamerLayout;
    this.musoLayout = musoLayout;
    this.musoNames = musoNames;
    this.naimLogoSetupProduct = naimLogoSetupProduct;
    this.newClassicSeriesLayout = newClassicSeriesLayout;
    this.newSeriesClassicNames = newSeriesClassicNames;
    this.np800Names = np800Names;
    this.np800Nd5xs2Names = np800Nd5xs2Names;
    this.np800StreamerNames = np800StreamerNames;
    this.productSetupScrollview = productSetupScrollview;
    this.productSetupSelectProductTitle = productSetupSelectProductTitle;
    this.unitiCi = unitiCi;
    this.unitiCiProductName = unitiCiProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UiSetupProductSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent: the root gets no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UiSetupProductSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the ConstraintLayout itself, not
    // the parent, which bind needs for its cast. When a parent is given it still supplies layout
    // params for the root.
    View root = inflater.inflate(R.layout.ui_setup_product_selection, parent, false);
    // Passing true with a null parent throws at addView, because the view is attached here rather
    // than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UiSetupProductSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so breaking out leaves it holding the id of the view that
    // was not found. If both muso_names and uniti_ci are absent, id ends as R.id.muso_names,
    // because that lookup comes first and the rest are skipped. Reordering the steps changes which
    // id is reported, not whether binding fails.
    missingId: {
      id = R.id.add_manually;
      // findChildViewById searches the root's child views and their descendants, so views nested
      // inside the scroll view are found too, but the root itself never matches.
      LinearLayout addManually = ViewBindings.findChildViewById(rootView, R.id.add_manually);
      if (addManually == null) {
        break missingId;
      }

      id = R.id.core_names;
      TextView coreNames = ViewBindings.findChildViewById(rootView, R.id.core_names);
      if (coreNames == null) {
        break missingId;
      }

      id = R.id.leo_core_layout;
      LinearLayout leoCoreLayout = ViewBindings.findChildViewById(rootView, R.id.leo_core_layout);
      if (leoCoreLayout == null) {
        break missingId;
      }

      id = R.id.leo_np800_layout;
      LinearLayout leoNp800Layout = ViewBindings.findChildViewById(rootView, R.id.leo_np800_layout);
      if (leoNp800Layout == null) {
        break missingId;
      }

      id = R.id.leo_np800_nd5xs2_layout;
      LinearLayout leoNp800Nd5xs2Layout = ViewBindings.findChildViewById(rootView, R.id.leo_np800_nd5xs2_layout);
      if (leoNp800Nd5xs2Layout == null) {
        break missingId;
      }

      id = R.id.leo_np800_streamer_layout;
      LinearLayout leoNp800StreamerLayout = ViewBindings.findChildViewById(rootView, R.id.leo_np800_streamer_layout);
      if (leoNp800StreamerLayout == null) {
        break missingId;
      }

      id = R.id.muso_layout;
      LinearLayout musoLayout = ViewBindings.findChildViewById(rootView, R.id.muso_layout);
      if (musoLayout == null) {
        break missingId;
      }

      id = R.id.muso_names;
      TextView musoNames = ViewBindings.findChildViewById(rootView, R.id.muso_names);
      if (musoNames == null) {
        break missingId;
      }

      id = R.id.naim_logo_setup_product;
      LinearLayout naimLogoSetupProduct = ViewBindings.findChildViewById(rootView, R.id.naim_logo_setup_product);
      if (naimLogoSetupProduct == null) {
        break missingId;
      }

      id = R.id.new_classic_series_layout;
      LinearLayout newClassicSeriesLayout = ViewBindings.findChildViewById(rootView, R.id.new_classic_series_layout);
      if (newClassicSeriesLayout == null) {
        break missingId;
      }

      id = R.id.new_series_classic_names;
      TextView newSeriesClassicNames = ViewBindings.findChildViewById(rootView, R.id.new_series_classic_names);
      if (newSeriesClassicNames == null) {
        break missingId;
      }

      id = R.id.np800_names;
      TextView np800Names = ViewBindings.findChildViewById(rootView, R.id.np800_names);
      if (np800Names == null) {
        break missingId;
      }

      id = R.id.np800_nd5xs2_names;
      TextView np800Nd5xs2Names = ViewBindings.findChildViewById(rootView, R.id.np800_nd5xs2_names);
      if (np800Nd5xs2Names == null) {
        break missingId;
      }

      id = R.id.np800_streamer_names;
      TextView np800StreamerNames = ViewBindings.findChildViewById(rootView, R.id.np800_streamer_names);
      if (np800StreamerNames == null) {
        break missingId;
      }

      id = R.id.product_setup_scrollview;
      ScrollView productSetupScrollview = ViewBindings.findChildViewById(rootView, R.id.product_setup_scrollview);
      if (productSetupScrollview == null) {
        break missingId;
      }

      id = R.id.product_setup_select_product_title;
      TextView productSetupSelectProductTitle = ViewBindings.findChildViewById(rootView, R.id.product_setup_select_product_title);
      if (productSetupSelectProductTitle == null) {
        break missingId;
      }

      id = R.id.uniti_ci;
      LinearLayout unitiCi = ViewBindings.findChildViewById(rootView, R.id.uniti_ci);
      if (unitiCi == null) {
        break missingId;
      }

      id = R.id.uniti_ci_product_name;
      TextView unitiCiProductName = ViewBindings.findChildViewById(rootView, R.id.uniti_ci_product_name);
      if (unitiCiProductName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new UiSetupProductSelectionBinding((ConstraintLayout) rootView, addManually, coreNames,
          leoCoreLayout, leoNp800Layout, leoNp800Nd5xs2Layout, leoNp800StreamerLayout, musoLayout,
          musoNames, naimLogoSetupProduct, newClassicSeriesLayout, newSeriesClassicNames,
          np800Names, np800Nd5xs2Names, np800StreamerNames, productSetupScrollview,
          productSetupSelectProductTitle, unitiCi, unitiCiProductName);
    }
    // Runs only after a break. getResourceName turns the int id into a readable package:type/entry
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
