package com.ralbenor.favouritesbrowser.ui.home;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.R;
import com.ralbenor.favouritesbrowser.FavouritesNavGraphDirections;
import java.io.Serializable;
import java.util.HashMap;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static ActionHomeFragmentToFavouriteAlbumsFragment actionHomeFragmentToFavouriteAlbumsFragment() {
    return new ActionHomeFragmentToFavouriteAlbumsFragment();
  }

  @NonNull
  public static ActionHomeFragmentToFavouriteArtistsFragment actionHomeFragmentToFavouriteArtistsFragment() {
    return new ActionHomeFragmentToFavouriteArtistsFragment();
  }

  @NonNull
  public static ActionHomeFragmentToFavouritePlaylistsFragment actionHomeFragmentToFavouritePlaylistsFragment() {
    return new ActionHomeFragmentToFavouritePlaylistsFragment();
  }

  @NonNull
  public static ActionHomeFragmentToFavouriteTracksFragment actionHomeFragmentToFavouriteTracksFragment() {
    return new ActionHomeFragmentToFavouriteTracksFragment();
  }

  @NonNull
  public static ActionHomeFragmentToFavouriteFmsFragment actionHomeFragmentToFavouriteFmsFragment() {
    return new ActionHomeFragmentToFavouriteFmsFragment();
  }

  @NonNull
  public static ActionHomeFragmentToFavouriteDabsFragment actionHomeFragmentToFavouriteDabsFragment() {
    return new ActionHomeFragmentToFavouriteDabsFragment();
  }

  @NonNull
  public static ActionHomeFragmentToFavouriteIRadiosFragment actionHomeFragmentToFavouriteIRadiosFragment() {
    return new ActionHomeFragmentToFavouriteIRadiosFragment();
  }

  @NonNull
  public static ActionHomeFragmentToFavouriteSpotifysFragment actionHomeFragmentToFavouriteSpotifysFragment() {
    return new ActionHomeFragmentToFavouriteSpotifysFragment();
  }

  @NonNull
  public static ActionHomeFragmentToPresetsFragment actionHomeFragmentToPresetsFragment() {
    return new ActionHomeFragmentToPresetsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(@NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(@NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(@NonNull AlbumId albumId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(@NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return FavouritesNavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteAlbumsFragment actionGlobalFavouriteAlbumsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteAlbumsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteArtistsFragment actionGlobalFavouriteArtistsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteArtistsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouritePlaylistsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteTracksFragment actionGlobalFavouriteTracksFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteTracksFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteFmsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteDabsFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteIRadiosFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalFavouriteSpotifysFragment actionGlobalFavouriteSpotifysFragment() {
    return FavouritesNavGraphDirections.actionGlobalFavouriteSpotifysFragment();
  }

  @NonNull
  public static FavouritesNavGraphDirections.ActionGlobalPresetsFragment actionGlobalPresetsFragment() {
    return FavouritesNavGraphDirections.actionGlobalPresetsFragment();
  }

  public static class ActionHomeFragmentToFavouriteAlbumsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHomeFragmentToFavouriteAlbumsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeFragmentToFavouriteAlbumsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_favouriteAlbumsFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return arguments.containsKey("quitActivityOnBack") ? (boolean) arguments.get("quitActivityOnBack") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToFavouriteAlbumsFragment that = (ActionHomeFragmentToFavouriteAlbumsFragment) object;
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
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
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToFavouriteAlbumsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionHomeFragmentToFavouriteArtistsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHomeFragmentToFavouriteArtistsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeFragmentToFavouriteArtistsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_favouriteArtistsFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return arguments.containsKey("quitActivityOnBack") ? (boolean) arguments.get("quitActivityOnBack") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToFavouriteArtistsFragment that = (ActionHomeFragmentToFavouriteArtistsFragment) object;
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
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
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToFavouriteArtistsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionHomeFragmentToFavouritePlaylistsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHomeFragmentToFavouritePlaylistsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeFragmentToFavouritePlaylistsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_favouritePlaylistsFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return arguments.containsKey("quitActivityOnBack") ? (boolean) arguments.get("quitActivityOnBack") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToFavouritePlaylistsFragment that = (ActionHomeFragmentToFavouritePlaylistsFragment) object;
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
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
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToFavouritePlaylistsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionHomeFragmentToFavouriteTracksFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHomeFragmentToFavouriteTracksFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeFragmentToFavouriteTracksFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_favouriteTracksFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return arguments.containsKey("quitActivityOnBack") ? (boolean) arguments.get("quitActivityOnBack") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToFavouriteTracksFragment that = (ActionHomeFragmentToFavouriteTracksFragment) object;
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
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
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToFavouriteTracksFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionHomeFragmentToFavouriteFmsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHomeFragmentToFavouriteFmsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeFragmentToFavouriteFmsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_favouriteFmsFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return arguments.containsKey("quitActivityOnBack") ? (boolean) arguments.get("quitActivityOnBack") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToFavouriteFmsFragment that = (ActionHomeFragmentToFavouriteFmsFragment) object;
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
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
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToFavouriteFmsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionHomeFragmentToFavouriteDabsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHomeFragmentToFavouriteDabsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeFragmentToFavouriteDabsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_favouriteDabsFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return arguments.containsKey("quitActivityOnBack") ? (boolean) arguments.get("quitActivityOnBack") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToFavouriteDabsFragment that = (ActionHomeFragmentToFavouriteDabsFragment) object;
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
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
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToFavouriteDabsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionHomeFragmentToFavouriteIRadiosFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHomeFragmentToFavouriteIRadiosFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeFragmentToFavouriteIRadiosFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_favouriteIRadiosFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return arguments.containsKey("quitActivityOnBack") ? (boolean) arguments.get("quitActivityOnBack") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToFavouriteIRadiosFragment that = (ActionHomeFragmentToFavouriteIRadiosFragment) object;
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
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
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToFavouriteIRadiosFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionHomeFragmentToFavouriteSpotifysFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHomeFragmentToFavouriteSpotifysFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeFragmentToFavouriteSpotifysFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_favouriteSpotifysFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return arguments.containsKey("quitActivityOnBack") ? (boolean) arguments.get("quitActivityOnBack") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToFavouriteSpotifysFragment that = (ActionHomeFragmentToFavouriteSpotifysFragment) object;
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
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
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToFavouriteSpotifysFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionHomeFragmentToPresetsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionHomeFragmentToPresetsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionHomeFragmentToPresetsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __outBundle.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __outBundle.putBoolean("quitActivityOnBack", false);
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_homeFragment_to_presetsFragment;
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return arguments.containsKey("quitActivityOnBack") ? (boolean) arguments.get("quitActivityOnBack") : false;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionHomeFragmentToPresetsFragment that = (ActionHomeFragmentToPresetsFragment) object;
      if (arguments.containsKey("quitActivityOnBack") != that.arguments.containsKey("quitActivityOnBack")) {
        return false;
      }
      if (getQuitActivityOnBack() != that.getQuitActivityOnBack()) {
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
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionHomeFragmentToPresetsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }
}
