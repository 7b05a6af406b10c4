/*
 * Holds two required navigation arguments, an ArtistId under "artistId" and a String under
 * "artistName", and converts them between a Bundle, a SavedStateHandle and a private map.
 * fromBundle and fromSavedStateHandle throw IllegalArgumentException when either key is missing or
 * its value is null, so every instance they return holds both values. toBundle writes the ArtistId
 * as a Parcelable or a Serializable, depending on which interface the class implements, and
 * toSavedStateHandle sets it the same way. The nested Builder needs either both values or an
 * existing instance to start from, and build copies its map into the new instance.
 */
package com.ralbenor.favouritesbrowser.ui.artist;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.ArtistId;

import java.io.Serializable;
import java.util.HashMap;

public class FavouriteArtistAlbumsFragmentArgs implements NavArgs {
  /**
   * Maps argument names to values. Every entry point checks for missing or null values, so the
   * getters return non-null values for every instance created.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private FavouriteArtistAlbumsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private FavouriteArtistAlbumsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so the instance is not affected by later setter calls on the Builder
    // that built it.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FavouriteArtistAlbumsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FavouriteArtistAlbumsFragmentArgs result = new FavouriteArtistAlbumsFragmentArgs();
    // Setting the class loader before bundle.get lets an ArtistId stored as a Parcelable or
    // Serializable be rebuilt from the Bundle's parcel with the app's classes.
    bundle.setClassLoader(FavouriteArtistAlbumsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("artistId")) {
      // The test depends only on the ArtistId class, not on the value, so it gives the same result
      // on every call; if the class implements neither interface, every call throws
      // UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(ArtistId.class)
          || Serializable.class.isAssignableFrom(ArtistId.class)) {
        // bundle.get returns whichever form toBundle stored, Parcelable or Serializable, and the
        // cast accepts either form.
        ArtistId artistId = (ArtistId) bundle.get("artistId");
        if (artistId == null) {
          // A key that is present but holds null is rejected just as a missing key is, so the
          // getter never returns null.
          throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
        }
        result.arguments.put("artistId", artistId);
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // No default exists, so a Bundle without artistId cannot produce an instance.
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("artistName")) {
      String artistName;
      // getString returns null both for a stored null and for a value of another type, and the
      // next check rejects both cases.
      artistName = bundle.getString("artistName");
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("artistName", artistName);
    } else {
      throw new IllegalArgumentException("Required argument \"artistName\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FavouriteArtistAlbumsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FavouriteArtistAlbumsFragmentArgs result = new FavouriteArtistAlbumsFragmentArgs();
    if (savedStateHandle.contains("artistId")) {
      ArtistId artistId;
      // SavedStateHandle.get returns the object as it was stored, without a Parcel step, so no
      // class-loader setup is needed here.
      artistId = savedStateHandle.get("artistId");
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("artistId", artistId);
    } else {
      throw new IllegalArgumentException("Required argument \"artistId\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("artistName")) {
      String artistName;
      artistName = savedStateHandle.get("artistName");
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      result.arguments.put("artistName", artistName);
    } else {
      // Checks artistName after artistId, so when both keys are missing the error names artistId.
      throw new IllegalArgumentException("Required argument \"artistName\" is missing and does not have an android:defaultValue");
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public ArtistId getArtistId() {
    // The cast matches the type that every entry point stores under this key.
    return (ArtistId) arguments.get("artistId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getArtistName() {
    return (String) arguments.get("artistName");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      // A null value takes the Parcelable branch so that putParcelable stores the key with null.
      // The null checks elsewhere keep this from happening for instances created through this
      // class.
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.putParcelable("artistId", (Parcelable) Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        // Reached only when ArtistId is Serializable but not Parcelable; fromBundle reads this
        // form back through the same bundle.get call.
        __result.putSerializable("artistId", (Serializable) Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    // Each key is written only if present, and every instance holds both keys, so the output
    // carries both.
    if (arguments.containsKey("artistName")) {
      String artistName = (String) arguments.get("artistName");
      __result.putString("artistName", artistName);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("artistId")) {
      ArtistId artistId = (ArtistId) arguments.get("artistId");
      // Uses the same Parcelable-first order as toBundle, so both outputs store ArtistId in the
      // same form.
      if (Parcelable.class.isAssignableFrom(ArtistId.class) || artistId == null) {
        __result.set("artistId", (Parcelable) Parcelable.class.cast(artistId));
      } else if (Serializable.class.isAssignableFrom(ArtistId.class)) {
        __result.set("artistId", (Serializable) Serializable.class.cast(artistId));
      } else {
        throw new UnsupportedOperationException(ArtistId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("artistName")) {
      String artistName = (String) arguments.get("artistName");
      __result.set("artistName", artistName);
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || getClass() != object.getClass()) {
      return false;
    }
    FavouriteArtistAlbumsFragmentArgs that = (FavouriteArtistAlbumsFragmentArgs) object;
    // Presence is compared before value, so a key holding null still differs from a missing key.
    if (arguments.containsKey("artistId") != that.arguments.containsKey("artistId")) {
      return false;
    }
    // Compares values with ArtistId.equals, treating two nulls as equal, so equality depends on
    // that class's own equals.
    if (getArtistId() != null ? !getArtistId().equals(that.getArtistId()) : that.getArtistId() != null) {
      return false;
    }
    if (arguments.containsKey("artistName") != that.arguments.containsKey("artistName")) {
      return false;
    }
    if (getArtistName() != null ? !getArtistName().equals(that.getArtistName()) : that.getArtistName() != null) {
      return false;
    }
    return true;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int hashCode() {
    int result = 1;
    // Combines the two hashes in the order artistId then artistName: with hashes 5 and 7 the
    // result is 31 * (31 * 1 + 5) + 7 = 1123, with int overflow wrapping silently.
    result = 31 * result + (getArtistId() != null ? getArtistId().hashCode() : 0);
    result = 31 * result + (getArtistName() != null ? getArtistName().hashCode() : 0);
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public String toString() {
    // Uses the values' own toString, so ArtistId appears in whatever form that class prints.
    return "FavouriteArtistAlbumsFragmentArgs{"
        + "artistId=" + getArtistId()
        + ", artistName=" + getArtistName()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static final class Builder {
    /**
     * Filled by one of the two constructors, so it always holds both keys before any setter or
     * build call.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FavouriteArtistAlbumsFragmentArgs original) {
      // Copies the original's map, so changes made through this builder leave the original
      // instance as it was.
      this.arguments.putAll(original.arguments);
    }

    public Builder(@NonNull ArtistId artistId, @NonNull String artistName) {
      // Each value is checked before it is stored, so a failed call never returns a builder with
      // only one argument set.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistName", artistName);
    }

    @NonNull
    public FavouriteArtistAlbumsFragmentArgs build() {
      // Passes the map to the private constructor, which copies it, so the builder can be changed
      // and built again without affecting earlier results.
      FavouriteArtistAlbumsFragmentArgs result = new FavouriteArtistAlbumsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setArtistId(@NonNull ArtistId artistId) {
      // Rejects null before writing, so a failed call leaves the current value in place.
      if (artistId == null) {
        throw new IllegalArgumentException("Argument \"artistId\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistId", artistId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setArtistName(@NonNull String artistName) {
      // Follows the same check-then-write order as setArtistId.
      if (artistName == null) {
        throw new IllegalArgumentException("Argument \"artistName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("artistName", artistName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ArtistId getArtistId() {
      // Reads the builder's current value, which is the latest setter value or the one from the
      // constructor.
      return (ArtistId) arguments.get("artistId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getArtistName() {
      return (String) arguments.get("artistName");
    }
  }
}
