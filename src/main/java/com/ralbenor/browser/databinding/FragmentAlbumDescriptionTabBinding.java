/*
 * Holds typed references to the views of the album description tab layout and the album view model
 * variable that the layout's expressions read from. The static inflate and bind factories all go
 * through ViewDataBinding, which builds the concrete subclass for fragment_album_description_tab.
 * That subclass fills the final view fields through the protected constructor and implements
 * setViewmodel. Callers usually inflate the binding, then call setViewmodel so the bound title and
 * artist text can be computed on the next rebind.
 */
package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;
import com.ralbenor.browser.viewmodel.AlbumViewModel;
import com.ralbenor.sharedui.navigation.NavigationSectionHeader;

/**
 * Abstract so the layout-specific subclass can implement setViewmodel and the rebinding logic,
 * while callers depend only on this type and its view fields.
 */
public abstract class FragmentAlbumDescriptionTabBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrierAlbumDescriptionTabHeadings;

  @NonNull
  public final ImageView imageviewAlbumDescriptionTabCover;

  @NonNull
  public final NavigationSectionHeader sectionheaderAlbumDescriptionTabAdditionalInfo;

  @NonNull
  public final TextView textviewAlbumDescriptionTabArtist;

  @NonNull
  public final TextView textviewAlbumDescriptionTabArtistHeading;

  @NonNull
  public final TextView textviewAlbumDescriptionTabCopyright;

  @NonNull
  public final TextView textviewAlbumDescriptionTabCopyrightHeading;

  @NonNull
  public final TextView textviewAlbumDescriptionTabDescription;

  @NonNull
  public final TextView textviewAlbumDescriptionTabLength;

  @NonNull
  public final TextView textviewAlbumDescriptionTabLengthHeading;

  @NonNull
  public final TextView textviewAlbumDescriptionTabNumberOfTracks;

  @NonNull
  public final TextView textviewAlbumDescriptionTabNumberOfTracksHeading;

  @NonNull
  public final TextView textviewAlbumDescriptionTabReleased;

  @NonNull
  public final TextView textviewAlbumDescriptionTabReleasedHeading;

  @NonNull
  public final TextView textviewAlbumDescriptionTabTitle;

  @NonNull
  public final TextView textviewAlbumDescriptionTabTitleHeading;

  @NonNull
  public final AppCompatTextView textviewAlbumTrackSubtitle;

  @NonNull
  public final AppCompatTextView textviewAlbumTrackTitle;

  @Bindable
  protected AlbumViewModel mViewmodel;

  /**
   * Receives views already located by the subclass and stores each one once, so the public fields
   * never change after construction; _localFieldCount is the number of observable values the
   * subclass tracks.
   */
  protected FragmentAlbumDescriptionTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Barrier barrierAlbumDescriptionTabHeadings,
      ImageView imageviewAlbumDescriptionTabCover,
      NavigationSectionHeader sectionheaderAlbumDescriptionTabAdditionalInfo,
      TextView textviewAlbumDescriptionTabArtist, TextView textviewAlbumDescriptionTabArtistHeading,
      TextView textviewAlbumDescriptionTabCopyright,
      TextView textviewAlbumDescriptionTabCopyrightHeading,
      TextView textviewAlbumDescriptionTabDescription,
      TextView textviewAlbumDescriptionTabLength,
      TextView textviewAlbumDescriptionTabLengthHeading,
      TextView textviewAlbumDescriptionTabNumberOfTracks,
      TextView textviewAlbumDescriptionTabNumberOfTracksHeading,
      TextView textviewAlbumDescriptionTabReleased,
      TextView textviewAlbumDescriptionTabReleasedHeading,
      TextView textviewAlbumDescriptionTabTitle,
      TextView textviewAlbumDescriptionTabTitleHeading,
      AppCompatTextView textviewAlbumTrackSubtitle, AppCompatTextView textviewAlbumTrackTitle) {
    // The base class must be set up first because it keeps the root view and the count of observed
    // fields that later rebinding relies on.
    super(_bindingComponent, _root, _localFieldCount);
    this.barrierAlbumDescriptionTabHeadings = barrierAlbumDescriptionTabHeadings;
    this.imageviewAlbumDescriptionTabCover = imageviewAlbumDescriptionTabCover;
    this.sectionheaderAlbumDescriptionTabAdditionalInfo = sectionheaderAlbumDescriptionTabAdditionalInfo;
    this.textviewAlbumDescriptionTabArtist = textviewAlbumDescriptionTabArtist;
    this.textviewAlbumDescriptionTabArtistHeading = textviewAlbumDescriptionTabArtistHeading;
    this.textviewAlbumDescriptionTabCopyright = textviewAlbumDescriptionTabCopyright;
    this.textviewAlbumDescriptionTabCopyrightHeading = textviewAlbumDescriptionTabCopyrightHeading;
    this.textviewAlbumDescriptionTabDescription = textviewAlbumDescriptionTabDescription;
    this.textviewAlbumDescriptionTabLength = textviewAlbumDescriptionTabLength;
    this.textviewAlbumDescriptionTabLengthHeading = textviewAlbumDescriptionTabLengthHeading;
    this.textviewAlbumDescriptionTabNumberOfTracks = textviewAlbumDescriptionTabNumberOfTracks;
    this.textviewAlbumDescriptionTabNumberOfTracksHeading = textviewAlbumDescriptionTabNumberOfTracksHeading;
    this.textviewAlbumDescriptionTabReleased = textviewAlbumDescriptionTabReleased;
    this.textviewAlbumDescriptionTabReleasedHeading = textviewAlbumDescriptionTabReleasedHeading;
    this.textviewAlbumDescriptionTabTitle = textviewAlbumDescriptionTabTitle;
    this.textviewAlbumDescriptionTabTitleHeading = textviewAlbumDescriptionTabTitleHeading;
    this.textviewAlbumTrackSubtitle = textviewAlbumTrackSubtitle;
    this.textviewAlbumTrackTitle = textviewAlbumTrackTitle;
  }

  /**
   * The implementation both stores the model and schedules a rebind, so the bound text updates
   * after this call.
   */
  public abstract void setViewmodel(@Nullable AlbumViewModel viewmodel);

  /**
   * Returns the stored field without triggering any rebinding; null until a view model is set.
   */
  @Nullable
  public AlbumViewModel getViewmodel() {
    return mViewmodel;
  }

  /**
   * Inflates fragment_album_description_tab using the default binding component; root and
   * attachToRoot behave as in LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentAlbumDescriptionTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same inflation with an explicit binding component, passed through to inflateInternal with this
   * layout's resource id.
   */
  @Deprecated
  @NonNull
  public static FragmentAlbumDescriptionTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding created for it, cast to
    // this abstract type.
    return ViewDataBinding.<FragmentAlbumDescriptionTabBinding>inflateInternal(inflater, R.layout.fragment_album_description_tab, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root is not attached to any ViewGroup.
   */
  @NonNull
  public static FragmentAlbumDescriptionTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlbumDescriptionTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means layout params from a parent are not applied to
    // the root.
    return ViewDataBinding.<FragmentAlbumDescriptionTabBinding>inflateInternal(inflater, R.layout.fragment_album_description_tab, null, false, component);
  }

  /**
   * Binds to a view that was already inflated from this layout instead of inflating a new one.
   */
  @NonNull
  public static FragmentAlbumDescriptionTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAlbumDescriptionTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind looks up the binding for this layout id and the given view;
    // the cast assumes the view came from fragment_album_description_tab.
    return (FragmentAlbumDescriptionTabBinding)bind(component, view, R.layout.fragment_album_description_tab);
  }
}
