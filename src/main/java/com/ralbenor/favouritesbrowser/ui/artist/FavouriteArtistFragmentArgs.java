/*
 * Holds the three navigation arguments of a destination (an artist id, a product id and a
 * quit-on-back flag) and converts them to and from a Bundle or a SavedStateHandle. All values live
 * in one private map keyed by the argument names. Reading goes through fromBundle or
 * fromSavedStateHandle, which require both ids to be present and non-null and store false when the
 * flag is absent. Writing goes through toBundle or toSavedStateHandle, which choose Parcelable or
 * Serializable storage for each id. The nested Builder keeps its own map of the same keys and
 * copies it into a new instance on build().
 */
package com.ralbenor.favouritesbrowser.ui.artist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class FavouriteArtistFragmentArgs implements NavArgs {
  /**
   * Raw map from key string to boxed value; the getters cast each entry back, so a value of the
   * wrong type under a key only fails when it is read.
   */
  @SuppressWarnings("unused")
  private final HashMap arguments = new HashMap();

  private FavouriteArtistFragmentArgs() {
  }

  private FavouriteArtistFragmentArgs(HashMap argumentsMap) {
    // Copies the entries instead of keeping the Builder's map, so setters called on a Builder
    // after build() leave instances that were already built unchanged.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static FavouriteArtistFragmentArgs fromBundle(Bundle bundle) {
    FavouriteArtistFragmentArgs __result = new FavouriteArtistFragmentArgs();
    // Set before any get so the bundle can unmarshal ArtistId and ProductId objects through this
    // class's loader.
    bundle.setClassLoader(FavouriteArtistFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("artistId")) {
      // Tests the declared class, not the stored value, so the outcome is the same on every call;
      // if ArtistId were neither Parcelable nor Serializable, every bundle holding the key would
      // be rejected.
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || Serializable.class.isAssignableFrom(ArtistId.class)) {
        // The cast throws ClassCastException if the bundle holds some other type under this key.
        ArtistId artistId = (ArtistId) bundle.get("artistId");
        if (artistId != null) {
          __result.arguments.put("artistId", artistId);
        } else {
          // A key that is present with a null value is rejected just like a missing key, because
          // the getters promise non-null ids.
          throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
        }
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("productId")) {
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        ProductId productId = (ProductId) bundle.get("productId");
        if (productId != null) {
          __result.arguments.put("productId", productId);
        } else {
          throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
        }
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    // Unlike the ids, the flag is optional; if it is absent the result stores false, so a bundle
    // holding only the two ids still yields all three entries.
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public static FavouriteArtistFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    FavouriteArtistFragmentArgs __result = new FavouriteArtistFragmentArgs();
    // Same rules as fromBundle, but with no class loader step and no Parcelable or Serializable
    // check, since the handle already holds objects.
    if (savedStateHandle.contains("artistId")) {
      ArtistId artistId = (ArtistId) savedStateHandle.get("artistId");
      if (artistId != null) {
        __result.arguments.put("artistId", artistId);
      } else {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("productId")) {
      ProductId productId = (ProductId) savedStateHandle.get("productId");
      if (productId != null) {
        __result.arguments.put("productId", productId);
      } else {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("quitActivityOnBack")) {
      boolean quitActivityOnBack = (Boolean) savedStateHandle.get("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  /**
   * Non-null for instances made by fromBundle or fromSavedStateHandle, because both reject a
   * missing or null id.
   */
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
    // Unboxes the stored Boolean, so an entry must exist; both from-methods always store one,
    // falling back to false.
    return (Boolean) arguments.get("quitActivityOnBack");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      // A null id takes the Parcelable branch because the cast and putParcelable both accept null,
      // so null is written instead of reaching the exception.
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    if (arguments.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = (Boolean) arguments.get("quitActivityOnBack");
      __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
    } else {
      // When the map lacks the flag, for example after Builder(artistId, productId) without
      // setQuitActivityOnBack, false is written, so fromBundle on the receiving side reads the
      // same default.
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle, writing the same keys and values into a fresh handle so that
    // fromSavedStateHandle can read them back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.set("artistId", (Parcelable) Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.set("artistId", (Serializable) Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
      boolean quitActivityOnBack = (Boolean) arguments.get("quitActivityOnBack");
      __result.set("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.set("quitActivityOnBack", false);
    }
    return __result;
  }

  /**
   * Two instances are equal only when each key is present in both or in neither and the values
   * match; ids are compared with equals and the flag by value.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FavouriteArtistFragmentArgs that = (FavouriteArtistFragmentArgs) object;
    if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
      return false;
    }
    // Null-aware comparison in which two null ids count as equal.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: an artistId hash of 2, a productId hash of 3 and a true flag give 31*1+2=33, then
    // 31*33+3=1026, then 31*1026+1=31807.
    result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Each id is printed through its own toString.
    return "FavouriteArtistFragmentArgs{"
        + "artistId=" + getArtistId()
        + ", productId=" + getProductId()
        + ", quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  /**
   * Each setter changes the builder's map and returns the same builder, so calls can be chained;
   * build() may be called more than once, and each call copies the entries current at that time.
   */
  public static final class Builder {
    @SuppressWarnings("unused")
    private final HashMap arguments = new HashMap();

    public Builder(FavouriteArtistFragmentArgs original) {
      // Starts from a copy of another instance's entries, so changing this builder leaves the
      // original untouched.
      this.arguments.putAll(original.arguments);
    }

    /**
     * Both ids are required up front and checked in order, so a null artistId fails before
     * productId is examined; the flag stays unset until setQuitActivityOnBack is called.
     */
    public Builder(@NonNull ArtistId artistId, @NonNull ProductId productId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    @NonNull
    public FavouriteArtistFragmentArgs build() {
      FavouriteArtistFragmentArgs result = new FavouriteArtistFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public FavouriteArtistFragmentArgs.Builder setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @NonNull
    public FavouriteArtistFragmentArgs.Builder setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @NonNull
    public FavouriteArtistFragmentArgs.Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      // A primitive boolean cannot be null, so no check is needed before it is boxed into the map.
      this.arguments.put("quitActivityOnBack", quitActivityOnBack);
      return this;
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
      // Unboxes the stored Boolean, so the flag must have been set by setQuitActivityOnBack or
      // copied from an original that held it.
      return (Boolean) arguments.get("quitActivityOnBack");
    }
  }
}
