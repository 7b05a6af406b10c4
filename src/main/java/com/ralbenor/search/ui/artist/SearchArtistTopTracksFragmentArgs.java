/*
 * Reads and writes the two required arguments of the artist top-tracks screen: a product id and an
 * artist id. Values come in from a navigation Bundle through fromBundle, from a SavedStateHandle
 * through fromSavedStateHandle, or from the nested Builder. Both factory methods throw if either
 * key is absent or holds null. The values sit in a private map keyed by argument name and go back
 * out through toBundle and toSavedStateHandle under the same keys that
 * SearchArtistFragmentDirections writes.
 */
package com.ralbenor.search.ui.artist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.ArtistId;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class SearchArtistTopTracksFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  @NonNull
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the factory methods, which fill the map themselves after construction.
   */
  private SearchArtistTopTracksFragmentArgs() {
  }

  /**
   * Copies the builder's entries into this object's own map, so later setter calls on the builder
   * don't reach an args object that was already built.
   */
  @SuppressWarnings("unchecked")
  private SearchArtistTopTracksFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchArtistTopTracksFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchArtistTopTracksFragmentArgs returnValue = new SearchArtistTopTracksFragmentArgs();
    // Points the Bundle at this class's loader so that the app's own id classes can be unparcelled
    // when the values are read.
    bundle.setClassLoader(SearchArtistTopTracksFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("productId")) {
      // Refuses the read when the class can travel in a Bundle neither way, mirroring the check
      // made when writing.
      if (!Parcelable.class.isAssignableFrom(ProductId.class) && !Serializable.class.isAssignableFrom(ProductId.class)) {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // The cast throws ClassCastException if the key holds a value of some other type.
      ProductId productId = (ProductId) bundle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      returnValue.arguments.put("productId", productId);
    } else {
      // A missing key is an error, because neither argument has a default to fall back on.
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("artistId")) {
      if (!Parcelable.class.isAssignableFrom(ArtistId.class) && !Serializable.class.isAssignableFrom(ArtistId.class)) {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      ArtistId artistId = (ArtistId) bundle.get("artistId");
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      returnValue.arguments.put("artistId", artistId);
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    return returnValue;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchArtistTopTracksFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    // Unlike fromBundle, there is no class-loader setup or type guard here, because the handle
    // already holds live objects.
    SearchArtistTopTracksFragmentArgs returnValue = new SearchArtistTopTracksFragmentArgs();
    if (savedStateHandle.contains("productId")) {
      // Checks that the key exists before reading, because get would return null both for an
      // absent key and for a stored null; the two cases give different error messages.
      ProductId productId = (ProductId) savedStateHandle.get("productId");
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      returnValue.arguments.put("productId", productId);
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("artistId")) {
      ArtistId artistId = (ArtistId) savedStateHandle.get("artistId");
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      returnValue.arguments.put("artistId", artistId);
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    return returnValue;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ArtistId getArtistId() {
    return (ArtistId) arguments.get("artistId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    // Writes the same keys, with the same choice of Parcelable first and then Serializable, as
    // getArguments in the top-tracks action, so the result can be read back by fromBundle.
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
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("productId")) {
      ProductId productId = (ProductId) arguments.get("productId");
      // The cast only narrows the static type passed to set; the object placed in the handle is
      // the same one.
      if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
        __outSavedStateHandle.set("productId", (Parcelable) Parcelable.class.cast(productId));
      } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
        __outSavedStateHandle.set("productId", (Serializable) Serializable.class.cast(productId));
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __outSavedStateHandle.set("artistId", (Parcelable) Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __outSavedStateHandle.set("artistId", (Serializable) Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outSavedStateHandle;
  }

  /**
   * Unlike the action classes, this compares only the arguments, because an args object has no
   * action id.
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SearchArtistTopTracksFragmentArgs that = (SearchArtistTopTracksFragmentArgs) object;
    if (arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
      return false;
    }
    if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
      return false;
    }
    if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
      return false;
    }
    if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For example, hashes 5 and 7 give (1·31+5)·31+7 = 1123.
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchArtistTopTracksFragmentArgs{"
        + "productId=" + getProductId()
        + ", artistId=" + getArtistId()
        + "}";
  }

  /**
   * Starts from two ids or from an existing args object and lets either id be replaced. Because
   * build copies the map, one builder can produce several independent args objects.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ProductId productId, @NonNull ArtistId artistId) {
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
    }

    /**
     * Copies the entries of original into the builder's own map, so setters on the builder leave
     * original unchanged.
     */
    public Builder(@NonNull SearchArtistTopTracksFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SearchArtistTopTracksFragmentArgs build() {
      // Hands over the builder's map, which the private constructor copies instead of sharing.
      SearchArtistTopTracksFragmentArgs result = new SearchArtistTopTracksFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setProductId(@NonNull ProductId productId) {
      // Null is refused here too, so every built object keeps both keys non-null.
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
      return this;
    }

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
    public ProductId getProductId() {
      // Reads back the builder's current value, including any replacement made through
      // setProductId.
      return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistId getArtistId() {
      return (ArtistId) arguments.get("artistId");
    }
  }
}
