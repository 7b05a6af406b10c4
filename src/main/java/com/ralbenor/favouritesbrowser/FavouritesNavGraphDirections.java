package com.ralbenor.favouritesbrowser;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.favouritesbrowser.R;
import java.io.Serializable;
import java.util.HashMap;

public class FavouritesNavGraphDirections {
  private FavouritesNavGraphDirections() {
  }

  @NonNull
  public static ActionGlobalFavouriteAlbumFragment actionGlobalFavouriteAlbumFragment(@NonNull AlbumId albumId, @NonNull ProductId productId) {
    return new ActionGlobalFavouriteAlbumFragment(albumId, productId);
  }

  @NonNull
  public static ActionGlobalArtistFragment actionGlobalArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
    return new ActionGlobalArtistFragment(artistId, productId);
  }

  @NonNull
  public static ActionGlobalFavouritePlaylistFragment actionGlobalFavouritePlaylistFragment(@NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return new ActionGlobalFavouritePlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(@NonNull AlbumId albumId, @NonNull ProductId productId) {
    return new ActionGlobalProxyAlbumFragment(albumId, productId);
  }

  @NonNull
  public static ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
    return new ActionGlobalProxyArtistFragment(artistId, productId);
  }

  @NonNull
  public static ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(@NonNull PlaylistId playlistId, @NonNull ProductId productId) {
    return new ActionGlobalProxyPlaylistFragment(playlistId, productId);
  }

  @NonNull
  public static ActionGlobalFavouriteAlbumsFragment actionGlobalFavouriteAlbumsFragment() {
    return new ActionGlobalFavouriteAlbumsFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteArtistsFragment actionGlobalFavouriteArtistsFragment() {
    return new ActionGlobalFavouriteArtistsFragment();
  }

  @NonNull
  public static ActionGlobalFavouritePlaylistsFragment actionGlobalFavouritePlaylistsFragment() {
    return new ActionGlobalFavouritePlaylistsFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteTracksFragment actionGlobalFavouriteTracksFragment() {
    return new ActionGlobalFavouriteTracksFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteFmsFragment actionGlobalFavouriteFmsFragment() {
    return new ActionGlobalFavouriteFmsFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteDabsFragment actionGlobalFavouriteDabsFragment() {
    return new ActionGlobalFavouriteDabsFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteIRadiosFragment actionGlobalFavouriteIRadiosFragment() {
    return new ActionGlobalFavouriteIRadiosFragment();
  }

  @NonNull
  public static ActionGlobalFavouriteSpotifysFragment actionGlobalFavouriteSpotifysFragment() {
    return new ActionGlobalFavouriteSpotifysFragment();
  }

  @NonNull
  public static ActionGlobalPresetsFragment actionGlobalPresetsFragment() {
    return new ActionGlobalPresetsFragment();
  }

  public static class ActionGlobalFavouriteAlbumFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouriteAlbumFragment(@NonNull AlbumId albumId, @NonNull ProductId productId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteAlbumFragment setAlbumId(@NonNull AlbumId albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteAlbumFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteAlbumFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("albumId")) {
        AlbumId albumId = (AlbumId) arguments.get("albumId");
        if (Parcelable.class.isAssignableFrom(AlbumId.class) || albumId == null) {
          __outBundle.putParcelable("albumId", (Parcelable) Parcelable.class.cast(albumId));
        } else if (Serializable.class.isAssignableFrom(AlbumId.class)) {
          __outBundle.putSerializable("albumId", (Serializable) Serializable.class.cast(albumId));
        } else {
          throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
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
      return R.id.action_global_favouriteAlbumFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public AlbumId getAlbumId() {
      return (AlbumId) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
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
      ActionGlobalFavouriteAlbumFragment that = (ActionGlobalFavouriteAlbumFragment) object;
      if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      }
      if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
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
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalFavouriteAlbumFragment(actionId=" + getActionId() + "){"
          + "albumId=" + getAlbumId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalArtistFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalArtistFragment setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalArtistFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalArtistFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
          __outBundle.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __outBundle.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
        } else {
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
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
      return R.id.action_global_artistFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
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
      ActionGlobalArtistFragment that = (ActionGlobalArtistFragment) object;
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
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
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalArtistFragment(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalFavouritePlaylistFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouritePlaylistFragment(@NonNull PlaylistId playlistId, @NonNull ProductId productId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouritePlaylistFragment setPlaylistId(@NonNull PlaylistId playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouritePlaylistFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouritePlaylistFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("playlistId")) {
        PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
        if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
          __outBundle.putParcelable("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
        } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
          __outBundle.putSerializable("playlistId", (Serializable) Serializable.class.cast(playlistId));
        } else {
          throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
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
      return R.id.action_global_favouritePlaylistFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PlaylistId getPlaylistId() {
      return (PlaylistId) arguments.get("playlistId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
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
      ActionGlobalFavouritePlaylistFragment that = (ActionGlobalFavouritePlaylistFragment) object;
      if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
        return false;
      }
      if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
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
      result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalFavouritePlaylistFragment(actionId=" + getActionId() + "){"
          + "playlistId=" + getPlaylistId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalProxyAlbumFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalProxyAlbumFragment(@NonNull AlbumId albumId, @NonNull ProductId productId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalProxyAlbumFragment setAlbumId(@NonNull AlbumId albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalProxyAlbumFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("albumId")) {
        AlbumId albumId = (AlbumId) arguments.get("albumId");
        if (Parcelable.class.isAssignableFrom(AlbumId.class) || albumId == null) {
          __outBundle.putParcelable("albumId", (Parcelable) Parcelable.class.cast(albumId));
        } else if (Serializable.class.isAssignableFrom(AlbumId.class)) {
          __outBundle.putSerializable("albumId", (Serializable) Serializable.class.cast(albumId));
        } else {
          throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_proxyAlbumFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public AlbumId getAlbumId() {
      return (AlbumId) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalProxyAlbumFragment that = (ActionGlobalProxyAlbumFragment) object;
      if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      }
      if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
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
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalProxyAlbumFragment(actionId=" + getActionId() + "){"
          + "albumId=" + getAlbumId()
          + ", productId=" + getProductId()
          + "}";
    }
  }

  public static class ActionGlobalProxyArtistFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalProxyArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalProxyArtistFragment setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalProxyArtistFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("artistId")) {
        ArtistId artistId = (ArtistId) arguments.get("artistId");
        if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
          __outBundle.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
        } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
          __outBundle.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
        } else {
          throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_proxyArtistFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalProxyArtistFragment that = (ActionGlobalProxyArtistFragment) object;
      if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
        return false;
      }
      if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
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
      result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalProxyArtistFragment(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", productId=" + getProductId()
          + "}";
    }
  }

  public static class ActionGlobalProxyPlaylistFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalProxyPlaylistFragment(@NonNull PlaylistId playlistId, @NonNull ProductId productId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalProxyPlaylistFragment setPlaylistId(@NonNull PlaylistId playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalProxyPlaylistFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
      if (arguments.containsKey("playlistId")) {
        PlaylistId playlistId = (PlaylistId) arguments.get("playlistId");
        if (Parcelable.class.isAssignableFrom(PlaylistId.class) || playlistId == null) {
          __outBundle.putParcelable("playlistId", (Parcelable) Parcelable.class.cast(playlistId));
        } else if (Serializable.class.isAssignableFrom(PlaylistId.class)) {
          __outBundle.putSerializable("playlistId", (Serializable) Serializable.class.cast(playlistId));
        } else {
          throw new UnsupportedOperationException(PlaylistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __outBundle.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __outBundle.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_proxyPlaylistFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PlaylistId getPlaylistId() {
      return (PlaylistId) arguments.get("playlistId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalProxyPlaylistFragment that = (ActionGlobalProxyPlaylistFragment) object;
      if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
        return false;
      }
      if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
        return false;
      }
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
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
      result = 31 * result + (getPlaylistId() != null ? getPlaylistId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalProxyPlaylistFragment(actionId=" + getActionId() + "){"
          + "playlistId=" + getPlaylistId()
          + ", productId=" + getProductId()
          + "}";
    }
  }

  public static class ActionGlobalFavouriteAlbumsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouriteAlbumsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteAlbumsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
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
      return R.id.action_global_favouriteAlbumsFragment;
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
      ActionGlobalFavouriteAlbumsFragment that = (ActionGlobalFavouriteAlbumsFragment) object;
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
      return "ActionGlobalFavouriteAlbumsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalFavouriteArtistsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouriteArtistsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteArtistsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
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
      return R.id.action_global_favouriteArtistsFragment;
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
      ActionGlobalFavouriteArtistsFragment that = (ActionGlobalFavouriteArtistsFragment) object;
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
      return "ActionGlobalFavouriteArtistsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalFavouritePlaylistsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouritePlaylistsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouritePlaylistsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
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
      return R.id.action_global_favouritePlaylistsFragment;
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
      ActionGlobalFavouritePlaylistsFragment that = (ActionGlobalFavouritePlaylistsFragment) object;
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
      return "ActionGlobalFavouritePlaylistsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalFavouriteTracksFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouriteTracksFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteTracksFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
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
      return R.id.action_global_favouriteTracksFragment;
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
      ActionGlobalFavouriteTracksFragment that = (ActionGlobalFavouriteTracksFragment) object;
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
      return "ActionGlobalFavouriteTracksFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalFavouriteFmsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouriteFmsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteFmsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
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
      return R.id.action_global_favouriteFmsFragment;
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
      ActionGlobalFavouriteFmsFragment that = (ActionGlobalFavouriteFmsFragment) object;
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
      return "ActionGlobalFavouriteFmsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalFavouriteDabsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouriteDabsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteDabsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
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
      return R.id.action_global_favouriteDabsFragment;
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
      ActionGlobalFavouriteDabsFragment that = (ActionGlobalFavouriteDabsFragment) object;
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
      return "ActionGlobalFavouriteDabsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalFavouriteIRadiosFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouriteIRadiosFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteIRadiosFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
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
      return R.id.action_global_favouriteIRadiosFragment;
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
      ActionGlobalFavouriteIRadiosFragment that = (ActionGlobalFavouriteIRadiosFragment) object;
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
      return "ActionGlobalFavouriteIRadiosFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalFavouriteSpotifysFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalFavouriteSpotifysFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalFavouriteSpotifysFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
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
      return R.id.action_global_favouriteSpotifysFragment;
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
      ActionGlobalFavouriteSpotifysFragment that = (ActionGlobalFavouriteSpotifysFragment) object;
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
      return "ActionGlobalFavouriteSpotifysFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }

  public static class ActionGlobalPresetsFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalPresetsFragment() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalPresetsFragment setQuitActivityOnBack(boolean quitActivityOnBack) {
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
      return R.id.action_global_presetsFragment;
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
      ActionGlobalPresetsFragment that = (ActionGlobalPresetsFragment) object;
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
      return "ActionGlobalPresetsFragment(actionId=" + getActionId() + "){"
          + "quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }
}
