package com.ralbenor.search.ui.album;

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
import com.ralbenor.search.SearchNavGraphDirections;
import java.io.Serializable;
import java.util.HashMap;

public class SearchAlbumFragmentDirections {
  private SearchAlbumFragmentDirections() {
  }

  @NonNull
  public static ActionSearchAlbumFragmentSelf actionSearchAlbumFragmentSelf(@NonNull ProductId productId, @NonNull AlbumId albumId) {
    return new ActionSearchAlbumFragmentSelf(productId, albumId);
  }

  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchPlaylistFragment actionGlobalSearchPlaylistFragment(@NonNull PlaylistId playlistId) {
    return SearchNavGraphDirections.actionGlobalSearchPlaylistFragment(playlistId);
  }

  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchAlbumFragment actionGlobalSearchAlbumFragment(@NonNull ProductId productId, @NonNull AlbumId albumId) {
    return SearchNavGraphDirections.actionGlobalSearchAlbumFragment(productId, albumId);
  }

  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchArtistFragment actionGlobalSearchArtistFragment(@NonNull ArtistId artistId, @NonNull ProductId productId) {
    return SearchNavGraphDirections.actionGlobalSearchArtistFragment(artistId, productId);
  }

  @NonNull
  public static SearchNavGraphDirections.ActionGlobalSearchGenreFragment actionGlobalSearchGenreFragment(@NonNull GenreId genreId, @NonNull ProductId productId) {
    return SearchNavGraphDirections.actionGlobalSearchGenreFragment(genreId, productId);
  }

  public static class ActionSearchAlbumFragmentSelf implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSearchAlbumFragmentSelf(@NonNull ProductId productId, @NonNull AlbumId albumId) {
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
    public ActionSearchAlbumFragmentSelf setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSearchAlbumFragmentSelf setAlbumId(@NonNull AlbumId albumId) {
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
      return R.id.action_searchAlbumFragment_self;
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
      ActionSearchAlbumFragmentSelf that = (ActionSearchAlbumFragmentSelf) object;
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
      return "ActionSearchAlbumFragmentSelf(actionId=" + getActionId() + "){"
          + "productId=" + getProductId()
          + ", albumId=" + getAlbumId()
          + "}";
    }
  }
}
