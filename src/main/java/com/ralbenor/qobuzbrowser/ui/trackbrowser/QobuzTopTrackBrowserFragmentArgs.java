/*
 * Holds the three arguments of the top track browser destination: the required artistId and
 * productId, and an optional quitActivityOnBack flag that defaults to false. Values come in from a
 * Bundle through fromBundle or from a SavedStateHandle through fromSavedStateHandle. Both check
 * that each id is present and non-null, then store the values in a private map that the getters
 * read. toBundle and toSavedStateHandle write the values back out under the same keys. The Builder
 * starts from an existing instance or from the two ids, and build copies its map into a new
 * instance.
 */
package com.ralbenor.qobuzbrowser.ui.trackbrowser;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class QobuzTopTrackBrowserFragmentArgs implements NavArgs {
  /**
   * Keys are "artistId", "productId" and "quitActivityOnBack"; every reader and writer in this
   * class, Builder included, uses these same strings.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the static factories, which fill the map themselves.
   */
  private QobuzTopTrackBrowserFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private QobuzTopTrackBrowserFragmentArgs(HashMap argumentsMap) {
    // putAll copies the entries, so later changes to the Builder's map do not reach an instance
    // that has already been built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static QobuzTopTrackBrowserFragmentArgs fromBundle(@NonNull Bundle bundle) {
    QobuzTopTrackBrowserFragmentArgs __result = new QobuzTopTrackBrowserFragmentArgs();
    // Set before any value is read, so that the Bundle unparcels ArtistId and ProductId with this
    // class's loader instead of a default one that may not know these types.
    bundle.setClassLoader(QobuzTopTrackBrowserFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("artistId")) {
      // Checks the declared type, not the stored value; it fails only if ArtistId is neither
      // Parcelable nor Serializable.
      if (!Parcelable.class.isAssignableFrom(ArtistId.class) &&
          !Serializable.class.isAssignableFrom(ArtistId.class)) {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // bundle.get returns whatever object was stored under the key, so a value of another type
      // fails here with ClassCastException.
      ArtistId artistId = (ArtistId) bundle.get("artistId");
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("artistId", artistId);
    } else {
      // A missing required id fails at once here, instead of a getter later returning null for it.
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("productId")) {
      if (!Parcelable.class.isAssignableFrom(ProductId.class) &&
          !Serializable.class.isAssignableFrom(ProductId.class)) {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      ProductId productId = (ProductId) bundle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    // Optional flag: a present key is read with getBoolean and an absent one becomes false. After
    // this method the map always holds a Boolean for the flag.
    if (bundle.containsKey("quitActivityOnBack")) {
      boolean quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static QobuzTopTrackBrowserFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    QobuzTopTrackBrowserFragmentArgs __result = new QobuzTopTrackBrowserFragmentArgs();
    // Follows the same steps as fromBundle, but a SavedStateHandle needs no class loader and gets
    // no declared-type check.
    if (savedStateHandle.contains("artistId")) {
      ArtistId artistId = (ArtistId) savedStateHandle.get("artistId");
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("artistId", artistId);
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("productId")) {
      ProductId productId = (ProductId) savedStateHandle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("quitActivityOnBack")) {
      Boolean quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
      // Unboxing throws NullPointerException when the handle stored null under this key, so a null
      // flag is rejected rather than kept.
      quitActivityOnBack.booleanValue();
      __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
    } else {
      __result.arguments.put("quitActivityOnBack", false);
    }
    return __result;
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
    // Boolean.TRUE.equals gives false for an absent or null entry, so this getter never throws.
    return Boolean.TRUE.equals(arguments.get("quitActivityOnBack"));
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      // Parcelable is tried first, going by the declared class. The null branch writes an explicit
      // null under the key, although the factories and Builder never store a null id.
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.putParcelable("artistId", Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.putSerializable("artistId", Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.putParcelable("productId", Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.putSerializable("productId", Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("quitActivityOnBack")) {
      // Casting to boolean unboxes the entry; every path that puts this key stores a non-null
      // Boolean.
      boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
      __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
    } else {
      // A Builder made from the two ids never puts the flag, so such instances write this default
      // false.
      __result.putBoolean("quitActivityOnBack", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Writes the same keys and values as toBundle, with the same type checks, into a new
    // SavedStateHandle that fromSavedStateHandle can read back.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.set("artistId", Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.set("artistId", Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __result.set("productId", Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __result.set("productId", Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("quitActivityOnBack")) {
      Boolean quitActivityOnBack = (Boolean) arguments.get("quitActivityOnBack");
      quitActivityOnBack.booleanValue();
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
    QobuzTopTrackBrowserFragmentArgs that = (QobuzTopTrackBrowserFragmentArgs) object;
    // Each argument is compared first by presence and then by value. For the flag this means an
    // instance without the key differs from one holding false, even though both getters return
    // false.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    // true adds 1 and false adds 0. With ids hashing to 2 and 3 and the flag set: 31+2 = 33,
    // 33*31+3 = 1026, 1026*31+1 = 31807.
    result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "QobuzTopTrackBrowserFragmentArgs{"
        + "artistId=" + getArtistId()
        + ", productId=" + getProductId()
        + ", quitActivityOnBack=" + getQuitActivityOnBack()
        + "}";
  }

  /**
   * Mutable form used to create or change the arguments; each build call makes a new instance from
   * a copy of the current map.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(QobuzTopTrackBrowserFragmentArgs original) {
      // Copies every key the original holds, including the flag if it was present.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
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
    public QobuzTopTrackBrowserFragmentArgs build() {
      QobuzTopTrackBrowserFragmentArgs result = new QobuzTopTrackBrowserFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setArtistId(@NonNull ArtistId artistId) {
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setProductId(@NonNull ProductId productId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
      // The primitive is boxed to Boolean when stored, so the entry is never null.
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
      // Reads false until setQuitActivityOnBack(true) is called, or until the key is copied in
      // from an original that holds true.
      return Boolean.TRUE.equals(arguments.get("quitActivityOnBack"));
    }
  }
}
