/*
 * Builds the navigation actions that can be taken from the featured-playlists submenu screen. One
 * action is defined here: it leads to the featured-playlists browser and carries a playlist
 * category id. Every other static method passes its arguments unchanged to the matching global
 * action in NavGraphDirections and returns that object. A caller gets an action from a static
 * method, may adjust it through its setter, and then uses it as a NavDirections, which reports an
 * action id and an argument Bundle.
 */
package com.ralbenor.qobuzbrowser.ui.featuredplaylists;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;
import com.ralbenor.qobuzbrowser.R;

import java.util.HashMap;

public class FeaturedPlaylistsSubmenuFragmentDirections {
  /**
   * Private constructor, so the class is only a holder of static factory methods and is never
   * instantiated.
   */
  private FeaturedPlaylistsSubmenuFragmentDirections() {
  }

  /**
   * The null check is in the constructor, so a null category id here throws
   * IllegalArgumentException instead of returning an action.
   */
  @NonNull
  public static ActionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment actionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment(
      @NonNull String playlistCategoryId) {
    return new ActionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment(playlistCategoryId);
  }

  /**
   * These global actions mirror those on NavGraphDirections so that code on this screen can reach
   * them through this class. Each one passes its arguments straight through, with no checks in
   * this class.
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
   * Keeps its arguments in an untyped map until getArguments copies them into a Bundle. The map
   * always holds playlistCategoryId, because the constructor puts it there and no method removes
   * it.
   */
  public static class ActionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment(
        @NonNull String playlistCategoryId) {
      // Enforces the NonNull annotation at run time, since the annotation alone does not stop a
      // null from being passed.
      if (playlistCategoryId == null) {
        throw new IllegalArgumentException("Argument \"playlistCategoryId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistCategoryId", playlistCategoryId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment setPlaylistCategoryId(
        @NonNull String playlistCategoryId) {
      if (playlistCategoryId == null) {
        throw new IllegalArgumentException("Argument \"playlistCategoryId\" is marked as non-null but was passed a null value.");
      }
      // Overwrites the value stored by the constructor. Returning this lets the call be chained
      // onto the factory result.
      this.arguments.put("playlistCategoryId", playlistCategoryId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so editing a returned Bundle does not change this
      // action. The Bundle key is the same string as the map key.
      Bundle __result = new Bundle();
      if (arguments.containsKey("playlistCategoryId")) {
        String playlistCategoryId = (String) arguments.get("playlistCategoryId");
        __result.putString("playlistCategoryId", playlistCategoryId);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // Fixed resource id of the graph action, the same for every instance of this class.
      return R.id.action_featuredPlaylistsSubmenuFragment_to_featuredPlaylistsBrowserFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getPlaylistCategoryId() {
      return (String) arguments.get("playlistCategoryId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment that = (ActionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment) object;
      if (arguments.containsKey("playlistCategoryId") != that.arguments.containsKey("playlistCategoryId")) {
        return false;
      }
      // Null-aware comparison of the category ids using String.equals, so two actions with equal
      // text compare equal even when the strings are different objects.
      if (getPlaylistCategoryId() != null ? !getPlaylistCategoryId().equals(that.getPlaylistCategoryId()) : that.getPlaylistCategoryId() != null) {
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
      // The hash folds the category id's hash and then the action id into the result. For example,
      // with a string hash of 5 and an action id of 7: 31*1+5 = 36, then 31*36+7 = 1123.
      result = 31 * result + (getPlaylistCategoryId() != null ? getPlaylistCategoryId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Produces text in the form "...(actionId=N){playlistCategoryId=value}".
      return "ActionFeaturedPlaylistsSubmenuFragmentToFeaturedPlaylistsBrowserFragment(actionId=" + getActionId() + "){"
          + "playlistCategoryId=" + getPlaylistCategoryId()
          + "}";
    }
  }
}
