/*
 * Supplies the navigation actions available from the featured-albums screen. One local action
 * carries a FeaturedAlbums value to the featured-albums browser, and the app-wide actions are
 * forwarded unchanged to NavGraphDirections. The local action keeps its argument in a HashMap
 * under the key "featuredAlbum", writes it into a Bundle in getArguments, and pairs it with a
 * fixed action id from R.id. Equality and hashing cover both the argument and the action id, so
 * two directions match only when they target the same action with equal values.
 */
package com.ralbenor.qobuzbrowser.ui.featuredalbums;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.prirador.domain.entities.media.FeaturedAlbums;
import com.ralbenor.qobuzbrowser.NavGraphDirections;
import com.ralbenor.qobuzbrowser.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds no state; construction is blocked and every member is a static factory.
 */
public class FeaturedAlbumsFragmentDirections {
  private FeaturedAlbumsFragmentDirections() {
  }

  /**
   * The only factory that builds the local action; a null featuredAlbum throws
   * IllegalArgumentException in the action's constructor.
   */
  @NonNull
  public static ActionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment actionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment(
      @NonNull FeaturedAlbums featuredAlbum) {
    return new ActionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment(featuredAlbum);
  }

  /**
   * From here to the nested class, each method only forwards its arguments to NavGraphDirections
   * and returns the result.
   */
  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      @NonNull ArtistId artistId, @Nullable String albumTitle) {
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, albumTitle);
  }

  @NonNull
  public static NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, productId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment(playlistId);
  }

  @NonNull
  public static NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId productId) {
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  /**
   * Mutable: setFeaturedAlbum replaces the stored value in place and returns the same object.
   */
  public static class ActionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment implements NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    /**
     * Private so instances come only from the outer factory, which makes the non-null value
     * present from the start; getFeaturedAlbum therefore does not return null.
     */
    private ActionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment(
        @NonNull FeaturedAlbums featuredAlbum) {
      if (featuredAlbum == null) {
        throw new IllegalArgumentException("Argument \"featuredAlbum\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("featuredAlbum", featuredAlbum);
    }

    /**
     * Rejects null like the constructor does, then replaces the value and returns this so calls
     * can be chained.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public ActionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment setFeaturedAlbum(
        @NonNull FeaturedAlbums featuredAlbum) {
      if (featuredAlbum == null) {
        throw new IllegalArgumentException("Argument \"featuredAlbum\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("featuredAlbum", featuredAlbum);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on each call, so changes made to it do not flow back into the map.
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("featuredAlbum")) {
        FeaturedAlbums featuredAlbum = (FeaturedAlbums) arguments.get("featuredAlbum");
        // Tests the declared FeaturedAlbums type, so the branch is the same on every call;
        // putParcelable is tried first, and a null value would also go that way.
        if (Parcelable.class.isAssignableFrom(FeaturedAlbums.class) || featuredAlbum == null) {
          __outBundle.putParcelable("featuredAlbum", (Parcelable) Parcelable.class.cast(featuredAlbum));
        }
        else if (Serializable.class.isAssignableFrom(FeaturedAlbums.class)) {
          __outBundle.putSerializable("featuredAlbum", (Serializable) Serializable.class.cast(featuredAlbum));
        }
        else {
          throw new UnsupportedOperationException(FeaturedAlbums.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      // Fixed id of this action in the app's resources; it is part of equals, hashCode and
      // toString.
      return R.id.action_featuredAlbumsFragment_to_featuredAlbumsBrowserFragment;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public FeaturedAlbums getFeaturedAlbum() {
      return (FeaturedAlbums) arguments.get("featuredAlbum");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment that = (ActionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment) object;
      if (arguments.containsKey("featuredAlbum") != that.arguments.containsKey("featuredAlbum")) {
        return false;
      }
      // Null-safe value comparison: two nulls count as equal, otherwise FeaturedAlbums.equals
      // decides.
      if (getFeaturedAlbum() != null ? !getFeaturedAlbum().equals(that.getFeaturedAlbum()) : that.getFeaturedAlbum() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getFeaturedAlbum() != null ? getFeaturedAlbum().hashCode() : 0);
      // Worked example: a featuredAlbum hash of 7 and an action id of 100 give 31 * (31 + 7) + 100
      // = 1278.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id followed by the argument's own toString.
      return "ActionFeaturedAlbumsFragmentToFeaturedAlbumsBrowserFragment(actionId=" + getActionId() + "){"
          + "featuredAlbum=" + getFeaturedAlbum()
          + "}";
    }
  }
}
