/*
 * Builds the navigation actions that are available from the home screen. Two of its own actions
 * take no arguments and are plain ActionOnlyNavDirections holding just an action id. The third
 * leads to the favourites browser and carries a Favourite, which getArguments stores in a Bundle
 * as a Parcelable or a Serializable, depending on what the Favourite type implements. The
 * remaining static methods forward to the global actions on NavGraphDirections and return their
 * objects unchanged.
 */
package com.ralbenor.qobuzbrowser.ui.home;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;
import com.ralbenor.qobuzbrowser.R;
import com.ralbenor.qobuzbrowser.ui.favourites.Favourite;

import java.io.Serializable;
import java.util.HashMap;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionHomeToRecommendedAlbumsBrowserFragment() {
    // No arguments are needed, so an ActionOnlyNavDirections with only the action id is enough,
    // and its argument Bundle is empty.
    return new ActionOnlyNavDirections(R.id.action_home_to_recommendedAlbumsBrowserFragment);
  }

  @NonNull
  public static NavDirections actionHomeToFeaturedPlaylistsBrowserFragment() {
    return new ActionOnlyNavDirections(R.id.action_home_to_featuredPlaylistsBrowserFragment);
  }

  /**
   * The parameter's name, Favourite, is also the key under which the value is stored in the map
   * and written to the Bundle. A null value throws IllegalArgumentException from the constructor.
   */
  @NonNull
  public static ActionHomeToFavouritesBrowserFragment actionHomeToFavouritesBrowserFragment(
      @NonNull Favourite Favourite) {
    return new ActionHomeToFavouritesBrowserFragment(Favourite);
  }

  /**
   * Forwards to NavGraphDirections without checking or changing the arguments, as do all the
   * global-action methods that follow.
   */
  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      @NonNull ArtistId artistId, @NonNull String displayName) {
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment( artistId,  displayName);
  }

  public static @NonNull NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId playingAlbumId) {
    return NavGraphDirections.actionGlobalAlbumFragment( albumId,  playingAlbumId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId playingArtistId) {
    return NavGraphDirections.actionGlobalArtistFragment( artistId,  playingArtistId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment( playlistId);
  }

  public static @NonNull NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      @NonNull AlbumId albumId, @NonNull ProductId playingAlbumId) {
    return NavGraphDirections.actionGlobalProxyAlbumFragment( albumId,  playingAlbumId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      @NonNull PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment( playlistId);
  }

  @NonNull
  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      @NonNull ArtistId artistId, @NonNull ProductId playingArtistId) {
    return NavGraphDirections.actionGlobalProxyArtistFragment( artistId,  playingArtistId);
  }

  /**
   * Holds the Favourite in an untyped map, and converts it to a Bundle entry only when
   * getArguments is called.
   */
  public static class ActionHomeToFavouritesBrowserFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionHomeToFavouritesBrowserFragment(@NonNull Favourite Favourite) {
      // Runtime guard behind the NonNull annotation, so a null is refused when the action is
      // built.
      if (Favourite == null) {
        throw new IllegalArgumentException("Argument \"Favourite\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Favourite", Favourite);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeToFavouritesBrowserFragment setFavourite(@NonNull Favourite Favourite) {
      if (Favourite == null) {
        throw new IllegalArgumentException("Argument \"Favourite\" is marked as non-null but was passed a null value.");
      }
      // Replaces the Favourite stored by the constructor and returns this, so the call can be
      // chained after the factory method.
      this.arguments.put("Favourite", Favourite);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("Favourite")) {
        Favourite Favourite = (Favourite) arguments.get("Favourite");
        // The branch is chosen from the Favourite class itself, not from the instance. If the type
        // implements Parcelable, the value goes in with putParcelable; if not, and it implements
        // Serializable, it goes in with putSerializable. The type cannot change at run time, so
        // every call takes the same branch.
        if (Parcelable.class.isAssignableFrom(Favourite.class) || Favourite == null) {
          __result.putParcelable("Favourite", (Parcelable) Parcelable.class.cast(Favourite));
        } else if (Serializable.class.isAssignableFrom(Favourite.class)) {
          __result.putSerializable("Favourite", (Serializable) Serializable.class.cast(Favourite));
        } else {
          // Reached only when the Favourite type implements neither interface. In that case the
          // failure comes when the arguments are requested, not when the action is built.
          throw new UnsupportedOperationException(Favourite.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_home_to_favouritesBrowserFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Favourite getFavourite() {
      // Casts the value back from the untyped map. The stored value is always a Favourite, because
      // only the constructor and the setter put it there.
      return (Favourite) arguments.get("Favourite");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeToFavouritesBrowserFragment that = (ActionHomeToFavouritesBrowserFragment) object;
      if (arguments.containsKey("Favourite") != that.arguments.containsKey("Favourite")) {
        return false;
      }
      // Relies on Favourite.equals, so whether two actions are equal depends on how Favourite
      // defines equality.
      if (getFavourite() != null ? !getFavourite().equals(that.getFavourite()) : that.getFavourite() != null) {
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
      // Same scheme as the other actions. For example, a Favourite hash of 2 and an action id of 3
      // give 31*1+2 = 33, then 31*33+3 = 1026.
      result = 31 * result + (getFavourite() != null ? getFavourite().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The Favourite part of the text comes from Favourite.toString.
      return "ActionHomeToFavouritesBrowserFragment(actionId=" + getActionId() + "){"
          + "Favourite=" + getFavourite()
          + "}";
    }
  }
}
