/*
 * Holds typed references to the views of the artist bio tab layout: an image of the custom
 * QuarterImage type, a title text view and a body text view. The inflate and bind factories
 * delegate to ViewDataBinding, which creates the concrete subclass for fragment_artist_bio_tab and
 * fills these fields through the protected constructor.
 */
package com.ralbenor.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.browser.R;
import com.ralbenor.sharedui.image.QuarterImage;

/**
 * Abstract so callers work with the view fields while the layout's subclass locates the views.
 */
public abstract class FragmentArtistBioTabBinding extends ViewDataBinding {
  @NonNull
  public final QuarterImage imageviewArtistBio;

  @NonNull
  public final TextView textviewArtistBio;

  @NonNull
  public final AppCompatTextView textviewArtistBioTitle;

  /**
   * Stores each located view once in a final field; _localFieldCount is the number of observed
   * values, zero for this layout.
   */
  protected FragmentArtistBioTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QuarterImage imageviewArtistBio, TextView textviewArtistBio,
      AppCompatTextView textviewArtistBioTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageviewArtistBio = imageviewArtistBio;
    this.textviewArtistBio = textviewArtistBio;
    this.textviewArtistBioTitle = textviewArtistBioTitle;
  }

  /**
   * Inflates fragment_artist_bio_tab with the default binding component; root and attachToRoot
   * follow LayoutInflater.inflate.
   */
  @NonNull
  public static FragmentArtistBioTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Variant that passes an explicit component to inflateInternal.
   */
  @Deprecated
  @NonNull
  public static FragmentArtistBioTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentArtistBioTabBinding>inflateInternal(inflater, R.layout.fragment_artist_bio_tab, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is not attached.
   */
  @NonNull
  public static FragmentArtistBioTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentArtistBioTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, no parent layout params are applied to the root.
    return ViewDataBinding.<FragmentArtistBioTabBinding>inflateInternal(inflater, R.layout.fragment_artist_bio_tab, null, false, component);
  }

  /**
   * Wraps an already-inflated view of this layout instead of inflating a new one.
   */
  @NonNull
  public static FragmentArtistBioTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentArtistBioTabBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_artist_bio_tab, the layout id that bind looks
    // up.
    return (FragmentArtistBioTabBinding)bind(component, view, R.layout.fragment_artist_bio_tab);
  }
}
