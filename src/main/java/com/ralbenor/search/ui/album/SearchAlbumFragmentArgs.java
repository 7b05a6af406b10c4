package com.ralbenor.search.ui.album;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class SearchAlbumFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private SearchAlbumFragmentArgs() {
  }

  private SearchAlbumFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SearchAlbumFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchAlbumFragmentArgs __result = new SearchAlbumFragmentArgs();
    bundle.setClassLoader(SearchAlbumFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("albumId")) {
      if (Parcelable.class.isAssignableFrom(AlbumId.class) || Serializable.class.isAssignableFrom(AlbumId.class)) {
        AlbumId albumId = (AlbumId) bundle.get("albumId");
        if (albumId == null) {
          throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("albumId", albumId);
      } else {
        throw new UnsupportedOperationException(AlbumId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("productId")) {
      if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
        ProductId productId = (ProductId) bundle.get("productId");
        if (productId == null) {
          throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("productId", productId);
      } else {
        throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SearchAlbumFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SearchAlbumFragmentArgs __result = new SearchAlbumFragmentArgs();
    if (savedStateHandle.contains("albumId")) {
      AlbumId albumId = (AlbumId) savedStateHandle.get("albumId");
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("albumId", albumId);
    } else {
      throw new IllegalArgumentException("Required argument \"albumId\" is missing and does not have an android:defaultValue");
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
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public AlbumId getAlbumId() {
    return (AlbumId) arguments.get("albumId");
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public ProductId getProductId() {
    return (ProductId) arguments.get("productId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("albumId")) {
      AlbumId albumId = (AlbumId) arguments.get("albumId");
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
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
    SearchAlbumFragmentArgs that = (SearchAlbumFragmentArgs) object;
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
    result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchAlbumFragmentArgs{"
        + "albumId=" + getAlbumId()
        + ", productId=" + getProductId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull AlbumId albumId, @NonNull ProductId productId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      if (productId == null) {
        throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("productId", productId);
    }

    public Builder(@NonNull SearchAlbumFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public SearchAlbumFragmentArgs build() {
      SearchAlbumFragmentArgs result = new SearchAlbumFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setAlbumId(@NonNull AlbumId albumId) {
      if (albumId == null) {
        throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("albumId", albumId);
      return this;
    }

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
    public AlbumId getAlbumId() {
      return (AlbumId) arguments.get("albumId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProductId getProductId() {
      return (ProductId) arguments.get("productId");
    }
  }
}
