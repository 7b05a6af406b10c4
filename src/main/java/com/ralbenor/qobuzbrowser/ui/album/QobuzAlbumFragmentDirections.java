/*
 * Builds the navigation actions that leave the album screen. One action reopens the album screen
 * with a new album and product, and the static factories forward to NavGraphDirections for the
 * graph-wide destinations. ActionAlbumFragmentSelf keeps its arguments in a map and checks each
 * one for null as it is set. It turns them into a Bundle only when getArguments is called. Its
 * equals and hashCode are built from the same getters plus the action id, and equals also checks
 * which keys were set.
 */
package com.ralbenor.qobuzbrowser.ui.album;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.PlaylistId;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.qobuzbrowser.NavGraphDirections;
import com.ralbenor.qobuzbrowser.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds only static factories, and the private constructor blocks instantiation.
 */
public class QobuzAlbumFragmentDirections {
  private QobuzAlbumFragmentDirections() {
  }

  /**
   * A null albumId or productId makes the constructor throw IllegalArgumentException, so no action
   * is returned. quitActivityOnBack is left unset and so reads as false.
   */
  public static ActionAlbumFragmentSelf actionAlbumFragmentSelf(AlbumId albumId,
      ProductId productId) {
    return new ActionAlbumFragmentSelf(albumId, productId);
  }

  /**
   * This factory and the ones below add nothing of their own. Each returns exactly what the
   * matching NavGraphDirections factory returns, so argument checks and action ids for the global
   * destinations live there.
   */
  public static NavGraphDirections.ActionGlobalAlbumsBrowserFragment actionGlobalAlbumsBrowserFragment(
      ArtistId artistId, String artistName) {
    return NavGraphDirections.actionGlobalAlbumsBrowserFragment(artistId, artistName);
  }

  public static NavDirections actionGlobalLoginFragment() {
    return NavGraphDirections.actionGlobalLoginFragment();
  }

  public static NavGraphDirections.ActionGlobalAlbumFragment actionGlobalAlbumFragment(
      AlbumId albumId, ProductId productId) {
    return NavGraphDirections.actionGlobalAlbumFragment(albumId, productId);
  }

  public static NavGraphDirections.ActionGlobalArtistFragment actionGlobalArtistFragment(
      ArtistId artistId, ProductId productId) {
    return NavGraphDirections.actionGlobalArtistFragment(artistId, productId);
  }

  public static NavGraphDirections.ActionGlobalPlaylistFragment actionGlobalPlaylistFragment(
      PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalPlaylistFragment(playlistId);
  }

  public static NavDirections actionGlobalSwitcherFragment() {
    return NavGraphDirections.actionGlobalSwitcherFragment();
  }

  public static NavGraphDirections.ActionGlobalProxyAlbumFragment actionGlobalProxyAlbumFragment(
      AlbumId albumId, ProductId productId) {
    return NavGraphDirections.actionGlobalProxyAlbumFragment(albumId, productId);
  }

  public static NavGraphDirections.ActionGlobalProxyPlaylistFragment actionGlobalProxyPlaylistFragment(
      PlaylistId playlistId) {
    return NavGraphDirections.actionGlobalProxyPlaylistFragment(playlistId);
  }

  public static NavGraphDirections.ActionGlobalProxyArtistFragment actionGlobalProxyArtistFragment(
      ArtistId artistId, ProductId productId) {
    return NavGraphDirections.actionGlobalProxyArtistFragment(artistId, productId);
  }

  public static class ActionAlbumFragmentSelf implements NavDirections {
    /**
     * Maps argument names to values, using the same key strings the Bundle gets. albumId and
     * productId are present from construction on, because the constructor stores both or throws.
     * quitActivityOnBack is present only after its setter has run.
     */
    private final HashMap arguments = new HashMap();

    private ActionAlbumFragmentSelf(AlbumId albumId, ProductId productId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    /**
     * Setters return this so calls can be chained, and each one replaces the earlier value under
     * the same key.
     */
    public ActionAlbumFragmentSelf setAlbumId(AlbumId albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    public ActionAlbumFragmentSelf setProductId(ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    /**
     * Stores a boxed Boolean. Setting the flag, even to false, adds the key, and equals treats
     * that as different from never setting it.
     */
    public ActionAlbumFragmentSelf setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, so changes to the returned Bundle do not reach this
      // action.
      Bundle __result = new Bundle();
      if (arguments.containsKey("albumId")) {
        AlbumId albumId = (AlbumId) arguments.get("albumId");
        // The branch depends on the class, not the value. putParcelable is used when AlbumId is a
        // Parcelable type, putSerializable when it is Serializable, and otherwise
        // UnsupportedOperationException is thrown. A null would take the parcelable route, but the
        // constructor and setter never store null.
        if (Parcelable.class.isAssignableFrom(AlbumId.class) || albumId == null) {
          __result.putParcelable("albumId", Parcelable.class.cast(albumId));
        } else if (Serializable.class.isAssignableFrom(AlbumId.class)) {
          __result.putSerializable("albumId", Serializable.class.cast(albumId));
        } else {
          throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("productId")) {
        ProductId productId = (ProductId) arguments.get("productId");
        // ProductId follows the same class-based choice as AlbumId above.
        if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
          __result.putParcelable("productId", Parcelable.class.cast(productId));
        } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
          __result.putSerializable("productId", Serializable.class.cast(productId));
        } else {
          throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // An unset flag is written as false, so the receiving side always finds the key. For
      // example, an action made only by actionAlbumFragmentSelf yields a Bundle with
      // quitActivityOnBack=false.
      if (arguments.containsKey("quitActivityOnBack")) {
        boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
        __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
      } else {
        __result.putBoolean("quitActivityOnBack", false);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      // This is the resource id of the self action in the navigation graph, and it also takes part
      // in equals and hashCode.
      return R.id.action_albumFragment_self;
    }

    @SuppressWarnings("unchecked")
    public AlbumId getAlbumId() {
      return (AlbumId) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    public boolean getQuitActivityOnBack() {
      // Boolean.TRUE.equals turns an absent key into false instead of failing when a null is
      // unboxed.
      return Boolean.TRUE.equals(arguments.get("quitActivityOnBack"));
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionAlbumFragmentSelf that = (ActionAlbumFragmentSelf) object;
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
      // Key presence is compared before the value. An explicit false and an unset flag both read
      // false and give the same Bundle, yet they make the actions unequal.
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
      // Each field is folded in by multiplying by 31. With album hash a, product hash p, flag f (1
      // or 0) and action id d, the result is 923521 + 29791a + 961p + 31f + d, wrapping on int
      // overflow. Whether the flag key was set is ignored here, which can only make unequal
      // actions share a hash.
      int result = 1;
      result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
      result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
      result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionAlbumFragmentSelf(actionId=" + getActionId() + "){"
          + "albumId=" + getAlbumId()
          + ", productId=" + getProductId()
          + ", quitActivityOnBack=" + getQuitActivityOnBack()
          + "}";
    }
  }
}
