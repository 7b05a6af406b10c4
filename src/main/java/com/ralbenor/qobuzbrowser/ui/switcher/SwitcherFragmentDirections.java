/*
 * Builds the navigation actions that leave the switcher screen. Four actions without arguments
 * become ActionOnlyNavDirections around a fixed R.id action id. The favourites action carries one
 * required Favourite in its own NavDirections class, and nine global actions are forwarded
 * unchanged to NavGraphDirections. The nested class keeps its argument in a map until getArguments
 * is asked for a Bundle, and picks Parcelable or Serializable storage from the declared Favourite
 * type.
 */
package com.ralbenor.qobuzbrowser.ui.switcher;

import android.os.Bundle;
import android.os.Parcelable;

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

public class SwitcherFragmentDirections {
  private SwitcherFragmentDirections() {
  }

  public static NavDirections actionSwitcherFragmentToHome() {
    // ActionOnlyNavDirections holds only the action id, so getArguments on the result gives an
    // empty Bundle.
    return new ActionOnlyNavDirections(R.id.action_switcherFragment_to_home);
  }

  public static ActionSwitcherFragmentToFavouritesBrowserFragment actionSwitcherFragmentToFavouritesBrowserFragment(
      @NonNull Favourite Favourite) {
    // The constructor rejects a null favourite with IllegalArgumentException, since @NonNull alone
    // does not stop a Java caller from passing null.
    return new ActionSwitcherFragmentToFavouritesBrowserFragment(Favourite);
  }

  public static NavDirections actionSwitcherFragmentToFeaturedAlbumsBrowserFragment() {
    return new ActionOnlyNavDirections(R.id.action_switcherFragment_to_featuredAlbumsBrowserFragment);
  }

  public static NavDirections actionSwitcherFragmentToFeaturedPlaylistsBrowserFragment() {
    return new ActionOnlyNavDirections(R.id.action_switcherFragment_to_featuredPlaylistsBrowserFragment);
  }

  public static NavDirections actionSwitcherFragmentToPurchasesFragment() {
    return new ActionOnlyNavDirections(R.id.action_switcherFragment_to_purchasesFragment);
  }

  /**
   * Global actions are repeated here so that code on this screen can reach them through this class
   * as well as through NavGraphDirections.
   */
  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      ArtistId artistId, String artistName) {
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, artistName);
  }

  public static NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(AlbumId albumId,
      ProductId productId) {
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, productId);
  }

  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(ArtistId artistId,
      ProductId productId) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment(playlistId);
  }

  public static NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(AlbumId albumId,
      ProductId productId) {
    return NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId);
  }

  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(ArtistId artistId,
      ProductId productId) {
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  public static class ActionSwitcherFragmentToFavouritesBrowserFragment implements NavDirections {
    /**
     * Raw map from argument name to value; the key "Favourite" is written by the constructor and
     * setter and read by getArguments, getFavourite and equals, so a rename must change every one
     * of these sites.
     */
    private final HashMap arguments = new HashMap();

    private ActionSwitcherFragmentToFavouritesBrowserFragment(@NonNull Favourite Favourite) {
      if (Favourite == null) {
        throw new IllegalArgumentException("Argument \"Favourite\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("Favourite", Favourite);
    }

    @NonNull
    public ActionSwitcherFragmentToFavouritesBrowserFragment setFavourite(
        @NonNull Favourite Favourite) {
      if (Favourite == null) {
        throw new IllegalArgumentException("Argument \"Favourite\" is marked as non-null but was passed a null value.");
      }
      // Replaces the earlier favourite and returns this, so the call can be chained before the
      // action is used.
      this.arguments.put("Favourite", Favourite);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always puts the key, so this check passes for every instance built through
      // the factory.
      if (arguments.containsKey("Favourite")) {
        Favourite Favourite = (Favourite) arguments.get("Favourite");
        // The choice is made on the declared Favourite class, not on the runtime object. A
        // Parcelable type goes in with putParcelable and a Serializable one with putSerializable;
        // any other type throws UnsupportedOperationException when the Bundle is requested, not
        // when the action is created.
        if (Parcelable.class.isAssignableFrom(Favourite.class) || Favourite == null) {
          __result.putParcelable("Favourite", Parcelable.class.cast(Favourite));
        } else if (Serializable.class.isAssignableFrom(Favourite.class)) {
          __result.putSerializable("Favourite", Serializable.class.cast(Favourite));
        } else {
          throw new UnsupportedOperationException(Favourite.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // Fixed id of the favourites action; it also takes part in equals and hashCode.
      return R.id.action_switcherFragment_to_favouritesBrowserFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Favourite getFavourite() {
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
      ActionSwitcherFragmentToFavouritesBrowserFragment that = (ActionSwitcherFragmentToFavouritesBrowserFragment) object;
      // Presence of the key is compared first, then the values with a null-aware equals, so two
      // actions holding equal favourites count as equal.
      if (arguments.containsKey("Favourite") != that.arguments.containsKey("Favourite")) {
        return false;
      }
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
      // Null-aware combination with multiplier 31; a null favourite adds 0. With a favourite hash
      // h and action id a the result is 31*(31+h)+a, that is 961+31h+a.
      result = 31 * result + (getFavourite() != null ? getFavourite().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSwitcherFragmentToFavouritesBrowserFragment(actionId=" + getActionId() + "){"
          + "Favourite=" + getFavourite()
          + "}";
    }
  }
}
