package com.ralbenor.qobuzbrowser.ui.album;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ProductId;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Arguments for the album screen, kept in a raw map keyed by argument name. albumId and
 * productId are required and non-null, and quitActivityOnBack falls back to false when absent.
 */
public class QobuzAlbumFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private QobuzAlbumFragmentArgs() {
  }

  /**
   * Copies the entries, so later Builder setters never change an instance that is already built.
   */
  private QobuzAlbumFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static QobuzAlbumFragmentArgs fromBundle(@NotNull Bundle bundle) {
    QobuzAlbumFragmentArgs __result = new QobuzAlbumFragmentArgs();
    // Unparcelling AlbumId and ProductId needs this class's loader to resolve those classes.
    bundle.setClassLoader(QobuzAlbumFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("albumId")) {
      AlbumId albumId;
      // This check depends only on the class, so for a given AlbumId class it takes the same
      // branch every time.
      if (Parcelable.class.isAssignableFrom(AlbumId.class) || Serializable.class.isAssignableFrom(AlbumId.class)) {
        albumId = (AlbumId) bundle.get("albumId");
      } else {
        throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("albumId", albumId);
    } else {
      throw new IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("productId")) {
      ProductId productId;
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        productId = (ProductId) bundle.get("productId");
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    // Unlike the two ids, a missing flag is not an error and falls back to false.
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack;
      quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static QobuzAlbumFragmentArgs fromSavedStateHandle(
      @NotNull SavedStateHandle savedStateHandle) {
    QobuzAlbumFragmentArgs __result = new QobuzAlbumFragmentArgs();
    // There is no type check here, so a stored value of the wrong type fails at the cast with
    // ClassCastException.
    if (savedStateHandle.contains("albumId")) {
      AlbumId albumId;
      albumId = (AlbumId) savedStateHandle.get("albumId");
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("albumId", albumId);
    } else {
      throw new IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("productId")) {
      ProductId productId;
      productId = (ProductId) savedStateHandle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("quitActivityOnBack")) {
      Boolean quitActivityOnBack;
      quitActivityOnBack = (Boolean) savedStateHandle.get("quitActivityOnBack");
      // unboxing fails on a null value
      quitActivityOnBack.booleanValue();
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public AlbumId getAlbumId() {
    return (AlbumId) arguments.get("albumId");
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  /**
   * fromBundle and fromSavedStateHandle always store this key, so instances they create read a
   * real value here; an absent key reads as false.
   */
  @SuppressWarnings("unchecked")
  public boolean getQuitActivityOnBack() {
    return Boolean.TRUE.equals(arguments.get("quitActivityOnBack"));
  }

  @NotNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("albumId")) {
      AlbumId albumId = (AlbumId) arguments.get("albumId");
      // A null id takes the Parcelable branch because casting null never fails, so it is written
      // as a null Parcelable.
      if (Parcelable.class.isAssignableFrom(AlbumId.class) || albumId == null) {
        __result.putParcelable("albumId", (Parcelable) Parcelable.class.cast(albumId));
      } else if (Serializable.class.isAssignableFrom(AlbumId.class)) {
        __result.putSerializable("albumId", (Serializable) Serializable.class.cast(albumId));
      } else {
        throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // An absent flag is written as false, so anything read back from this bundle always holds the
    // key.
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public SavedStateHandle toSavedStateHandle() {
    // This mirrors toBundle key for key, so fromSavedStateHandle reads back what this writes.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("albumId")) {
      AlbumId albumId = (AlbumId) arguments.get("albumId");
      if (Parcelable.class.isAssignableFrom(AlbumId.class) || albumId == null) {
        __result.set("albumId", (Parcelable) Parcelable.class.cast(albumId));
      } else if (Serializable.class.isAssignableFrom(AlbumId.class)) {
        __result.set("albumId", (Serializable) Serializable.class.cast(albumId));
      } else {
        throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.set("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.set("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.set("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.set("quitActivityOnBack", false);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    QobuzAlbumFragmentArgs that = (QobuzAlbumFragmentArgs) object;
    // Key presence is compared before the values, so an absent key and a key holding null are not
    // equal.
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
    return true;
  }

  @Override
  public int hashCode() {
    // With both ids null and the flag false the result is 31*(31*(31*1+0)+0)+0 = 29791. The fields
    // are folded in this fixed order, so reordering them changes every hash.
    int result = 1;
    result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "QobuzAlbumFragmentArgs{"
        + "albumId=" + getAlbumId()
        + ", productId=" + getProductId()
        + ", quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  /**
   * The constructor enforces the two required ids. The flag is stored only once
   * setQuitActivityOnBack is called.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NotNull AlbumId albumId, @NotNull ProductId productId) {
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
     * This copies the original's entries, so setters on this Builder leave the original unchanged.
     */
    public Builder(@NotNull QobuzAlbumFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NotNull
    public QobuzAlbumFragmentArgs build() {
      // The constructor copies the map, so calling build() again after further setters gives a
      // separate instance.
      QobuzAlbumFragmentArgs result = new QobuzAlbumFragmentArgs(arguments);
      return result;
    }

    @NotNull
    public Builder setAlbumId(@NotNull AlbumId albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

    @NotNull
    public Builder setProductId(@NotNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @NotNull
    public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public AlbumId getAlbumId() {
      return (AlbumId) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
      return Boolean.TRUE.equals(arguments.get("quitActivityOnBack"));
    }
  }
}
