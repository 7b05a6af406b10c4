/*
 * Binds the views of the activity_edit_metadata layout, whose root is a FrameLayout, to typed
 * public fields. inflate builds the tree and passes the root to bind. bind looks up each required
 * child by id in a fixed order and takes baseContent from the root itself. It then either
 * constructs the binding with every view or throws an exception naming the first id that was
 * missing. All fields are final and set once in the private constructor, so a binding is only
 * obtained through inflate or bind.
 */
package com.ralbenor.nstream.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.browse.NonScrollListView;

/**
 * A view binding class for the layout file
 * R.layout.activity_edit_metadata
 *
 * @see #inflate(LayoutInflater)
 * @see #inflate(LayoutInflater, ViewGroup, boolean)
 * @see #bind(View)
 */

public final class ActivityEditMetadataBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot. baseContent refers to this same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addGenreButton;

  @NonNull
  public final TextView albumEdit;

  @NonNull
  public final ImageView albumEditDisclosure;

  @NonNull
  public final TextView albumLabel;

  @NonNull
  public final TextView artistEdit;

  @NonNull
  public final ImageView artistEditDisclosure;

  @NonNull
  public final TextView artistLabel;

  /**
   * Not looked up by id: bind assigns the root view here, so this is the same object as rootView.
   */
  @NonNull
  public final FrameLayout baseContent;

  @NonNull
  public final Button changeCoverButton;

  @NonNull
  public final Button clearEditsButton;

  @NonNull
  public final Button clearUserCoverButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView lastLookupLabel;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final Button lookupMetaButton;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView metaSourceLable;

  @NonNull
  public final TextView noMetadataLabel;

  @NonNull
  public final ScrollView pageScrollContainer;

  @NonNull
  public final Button saveButton;

  /**
   * source1 through source5 are five separate ToggleButton views, each with its own id and its own
   * null check in bind.
   */
  @NonNull
  public final ToggleButton source1;

  @NonNull
  public final ToggleButton source2;

  @NonNull
  public final ToggleButton source3;

  @NonNull
  public final ToggleButton source4;

  @NonNull
  public final ToggleButton source5;

  @NonNull
  public final ToggleButton trackGenreToggle;

  /**
   * bind's generic lookup casts the found view to this type, so a view of another class under
   * tracks_list raises ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final NonScrollListView tracksList;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check. The
   * argument order follows the field order.
   */
  private ActivityEditMetadataBinding(@NonNull FrameLayout rootView,
      @NonNull Button addGenreButton, @NonNull TextView albumEdit,
      @NonNull ImageView albumEditDisclosure, @NonNull TextView albumLabel,
      @NonNull TextView artistEdit, @NonNull ImageView artistEditDisclosure,
      @NonNull TextView artistLabel, @NonNull FrameLayout baseContent,
      @NonNull Button changeCoverButton, @NonNull Button clearEditsButton,
      @NonNull Button clearUserCoverButton, @NonNull ImageView imageView,
      @NonNull TextView lastLookupLabel, @NonNull LinearLayout layoutColor,
      @NonNull Button lookupMetaButton, @NonNull LinearLayout mainLayout,
      @NonNull TextView metaSourceLable, @NonNull TextView noMetadataLabel,
      @NonNull ScrollView pageScrollContainer, @NonNull Button saveButton,
      @NonNull ToggleButton source1, @NonNull ToggleButton source2, @NonNull ToggleButton source3,
      @NonNull ToggleButton source4, @NonNull ToggleButton source5,
      @NonNull ToggleButton trackGenreToggle, @NonNull NonScrollListView tracksList) {
    this.rootView = rootView;
    this.addGenreButton = addGenreButton;
    this.albumEdit = albumEdit;
    this.albumEditDisclosure = albumEditDisclosure;
    this.albumLabel = albumLabel;
    this.artistEdit = artistEdit;
    this.artistEditDisclosure = artistEditDisclosure;
    this.artistLabel = artistLabel;
    this.baseContent = baseContent;
    this.changeCoverButton = changeCoverButton;
    this.clearEditsButton = clearEditsButton;
    this.clearUserCoverButton = clearUserCoverButton;
    this.imageView = imageView;
    this.lastLookupLabel = lastLookupLabel;
    this.layoutColor = layoutColor;
    this.lookupMetaButton = lookupMetaButton;
    this.mainLayout = mainLayout;
    this.metaSourceLable = metaSourceLable;
    this.noMetadataLabel = noMetadataLabel;
    this.pageScrollContainer = pageScrollContainer;
    this.saveButton = saveButton;
    this.source1 = source1;
    this.source2 = source2;
    this.source3 = source3;
    this.source4 = source4;
    this.source5 = source5;
    this.trackGenreToggle = trackGenreToggle;
    this.tracksList = tracksList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The caller must add getRoot() to a hierarchy,
   * and without a parent the root's layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static ActivityEditMetadataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMetadataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching the root, while parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_edit_metadata, parent, false);
    // Attaching needs a non-null parent; a null parent with true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditMetadataBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that the failure path after it can read the id of the
    // lookup that failed.
    int id;
    missingId: {
      // Lookups run in alphabetical order of field names. When several views are missing, the
      // error names the alphabetically first one, for example add_genre_button before save_button.
      id = R.id.add_genre_button;
      Button addGenreButton = ViewBindings.findChildViewById(rootView, id);
      if (addGenreButton == null) {
        break missingId;
      }

      id = R.id.album_edit;
      TextView albumEdit = ViewBindings.findChildViewById(rootView, id);
      if (albumEdit == null) {
        break missingId;
      }

      id = R.id.album_edit_disclosure;
      ImageView albumEditDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (albumEditDisclosure == null) {
        break missingId;
      }

      id = R.id.album_label;
      TextView albumLabel = ViewBindings.findChildViewById(rootView, id);
      if (albumLabel == null) {
        break missingId;
      }

      id = R.id.artist_edit;
      TextView artistEdit = ViewBindings.findChildViewById(rootView, id);
      if (artistEdit == null) {
        break missingId;
      }

      id = R.id.artist_edit_disclosure;
      ImageView artistEditDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (artistEditDisclosure == null) {
        break missingId;
      }

      id = R.id.artist_label;
      TextView artistLabel = ViewBindings.findChildViewById(rootView, id);
      if (artistLabel == null) {
        break missingId;
      }

      // The root is cast here, between the artist_label and change_cover_button lookups. A root
      // that is not a FrameLayout throws ClassCastException only after the seven lookups above
      // have succeeded.
      FrameLayout baseContent = (FrameLayout) rootView;

      id = R.id.change_cover_button;
      Button changeCoverButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCoverButton == null) {
        break missingId;
      }

      id = R.id.clear_edits_button;
      Button clearEditsButton = ViewBindings.findChildViewById(rootView, id);
      if (clearEditsButton == null) {
        break missingId;
      }

      id = R.id.clear_user_cover_button;
      Button clearUserCoverButton = ViewBindings.findChildViewById(rootView, id);
      if (clearUserCoverButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.last_lookup_label;
      TextView lastLookupLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastLookupLabel == null) {
        break missingId;
      }

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.lookup_meta_button;
      Button lookupMetaButton = ViewBindings.findChildViewById(rootView, id);
      if (lookupMetaButton == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.meta_source_lable;
      TextView metaSourceLable = ViewBindings.findChildViewById(rootView, id);
      if (metaSourceLable == null) {
        break missingId;
      }

      id = R.id.no_metadata_label;
      TextView noMetadataLabel = ViewBindings.findChildViewById(rootView, id);
      if (noMetadataLabel == null) {
        break missingId;
      }

      id = R.id.page_scroll_container;
      ScrollView pageScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageScrollContainer == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The five source toggles are checked one by one. If only source3 is missing, source1 and
      // source2 are found and the error names source3.
      id = R.id.source1;
      ToggleButton source1 = ViewBindings.findChildViewById(rootView, id);
      if (source1 == null) {
        break missingId;
      }

      id = R.id.source2;
      ToggleButton source2 = ViewBindings.findChildViewById(rootView, id);
      if (source2 == null) {
        break missingId;
      }

      id = R.id.source3;
      ToggleButton source3 = ViewBindings.findChildViewById(rootView, id);
      if (source3 == null) {
        break missingId;
      }

      id = R.id.source4;
      ToggleButton source4 = ViewBindings.findChildViewById(rootView, id);
      if (source4 == null) {
        break missingId;
      }

      id = R.id.source5;
      ToggleButton source5 = ViewBindings.findChildViewById(rootView, id);
      if (source5 == null) {
        break missingId;
      }

      id = R.id.track_genre_toggle;
      ToggleButton trackGenreToggle = ViewBindings.findChildViewById(rootView, id);
      if (trackGenreToggle == null) {
        break missingId;
      }

      id = R.id.tracks_list;
      NonScrollListView tracksList = ViewBindings.findChildViewById(rootView, id);
      if (tracksList == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned non-null views, which is what backs the @NonNull
      // fields. The root is cast again for the rootView argument, and it already passed the same
      // cast for baseContent.
      return new ActivityEditMetadataBinding((FrameLayout) rootView, addGenreButton, albumEdit,
          albumEditDisclosure, albumLabel, artistEdit, artistEditDisclosure, artistLabel, baseContent,
          changeCoverButton, clearEditsButton, clearUserCoverButton, imageView, lastLookupLabel,
          layoutColor, lookupMetaButton, mainLayout, metaSourceLable, noMetadataLabel,
          pageScrollContainer, saveButton, source1, source2, source3, source4, source5,
          trackGenreToggle, tracksList);
    }
    // For example, with no view under R.id.page_scroll_container, the break leaves id at that
    // value. The message then ends with that id's full resource name, and no binding is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
