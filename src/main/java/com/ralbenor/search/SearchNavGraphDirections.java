package com.ralbenor.search;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;
import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.GenreId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.search.R;
import java.io.Serializable;
import java.util.HashMap;

public class SearchNavGraphDirections {
  private SearchNavGraphDirections() {
  }

  @NonNull
  public static ActionGlobalSearchAlbumFragment actionGlobalSearchAlbumFragment(@NonNull ProductId productId, @NonNull AlbumId albumId) {
    return new ActionGlobalSearchAlbumFragment(productId, albumId);
  }

  @NonNull
  public static ActionGlobalSearchArtistFragment actionGlobalSearchArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
    return new ActionGlobalSearchArtistFragment(artistId, productId);
  }

  @NonNull
  public static ActionGlobalSearchGenreFragment actionGlobalSearchGenreFragment(@NonNull GenreId genreId, @NonNull ProductId productId) {
    return new ActionGlobalSearchGenreFragment(genreId, productId);
  }

  @NonNull
  public static ActionGlobalSearchPlaylistFragment actionGlobalSearchPlaylistFragment(@NonNull PlaylistId playlistId) {
    return new ActionGlobalSearchPlaylistFragment(playlistId);
  }

  public static class ActionGlobalSearchAlbumFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalSearchAlbumFragment(@NonNull ProductId productId, @NonNull AlbumId albumId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalSearchAlbumFragment setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalSearchAlbumFragment setAlbumId(@NonNull AlbumId albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outBundle = new Bundle();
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
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_searchAlbumFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public AlbumId getAlbumId() {
      return (AlbumId) arguments.get("albumId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalSearchAlbumFragment that = (ActionGlobalSearchAlbumFragment) object;
      if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
        return false;
      }
      if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
        return false;
      }
      if (arguments.containsKey("albumId") != that.arguments.containsKey("albumId")) {
        return false;
      }
      if (getAlbumId() != null ? !getAlbumId().equals(that.getAlbumId()) : that.getAlbumId() != null) {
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
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalSearchAlbumFragment(actionId=" + getActionId() + "){"
          + "productId=" + getProductId()
          + ", albumId=" + getAlbumId()
          + "}";
    }
  }

  public static class ActionGlobalSearchArtistFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalSearchArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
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
    public ActionGlobalSearchArtistFragment setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalSearchArtistFragment setProductId(@NonNull ProductId productId) {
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
      return R.id.action_global_searchArtistFragment;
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
      ActionGlobalSearchArtistFragment that = (ActionGlobalSearchArtistFragment) object;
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
      return "ActionGlobalSearchArtistFragment(actionId=" + getActionId() + "){"
          + "artistId=" + getArtistId()
          + ", productId=" + getProductId()
          + "}";
    }
  }

  public static class ActionGlobalSearchGenreFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalSearchGenreFragment(@NonNull GenreId genreId, @NonNull ProductId productId) {
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreId", genreId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalSearchGenreFragment setGenreId(@NonNull GenreId genreId) {
      if (genreId == null) {
        throw new IllegalArgumentException("Argument \"genreId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("genreId", genreId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalSearchGenreFragment setProductId(@NonNull ProductId productId) {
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
      if (arguments.containsKey("genreId")) {
        GenreId genreId = (GenreId) arguments.get("genreId");
        if (Parcelable.class.isAssignableFrom(GenreId.class) || genreId == null) {
          __outBundle.putParcelable("genreId", (Parcelable) Parcelable.class.cast(genreId));
        } else if (Serializable.class.isAssignableFrom(GenreId.class)) {
          __outBundle.putSerializable("genreId", (Serializable) Serializable.class.cast(genreId));
        } else {
          throw new UnsupportedOperationException(GenreId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
      return R.id.action_global_searchGenreFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GenreId getGenreId() {
      return (GenreId) arguments.get("genreId");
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
      ActionGlobalSearchGenreFragment that = (ActionGlobalSearchGenreFragment) object;
      if (arguments.containsKey("genreId") != that.arguments.containsKey("genreId")) {
        return false;
      }
      if (getGenreId() != null ? !getGenreId().equals(that.getGenreId()) : that.getGenreId() != null) {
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
      result = 31 * result + (getGenreId() != null ? getGenreId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalSearchGenreFragment(actionId=" + getActionId() + "){"
          + "genreId=" + getGenreId()
          + ", productId=" + getProductId()
          + "}";
    }
  }

  public static class ActionGlobalSearchPlaylistFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionGlobalSearchPlaylistFragment(@NonNull PlaylistId playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionGlobalSearchPlaylistFragment setPlaylistId(@NonNull PlaylistId playlistId) {
      if (playlistId == null) {
        throw new IllegalArgumentException("Argument \"playlistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("playlistId", playlistId);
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
      return __outBundle;
    }

    @Override
    public int getActionId() {
      return R.id.action_global_searchPlaylistFragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public PlaylistId getPlaylistId() {
      return (PlaylistId) arguments.get("playlistId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionGlobalSearchPlaylistFragment that = (ActionGlobalSearchPlaylistFragment) object;
      if (arguments.containsKey("playlistId") != that.arguments.containsKey("playlistId")) {
        return false;
      }
      if (getPlaylistId() != null ? !getPlaylistId().equals(that.getPlaylistId()) : that.getPlaylistId() != null) {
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
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionGlobalSearchPlaylistFragment(actionId=" + getActionId() + "){"
          + "playlistId=" + getPlaylistId()
          + "}";
    }
  }
}
