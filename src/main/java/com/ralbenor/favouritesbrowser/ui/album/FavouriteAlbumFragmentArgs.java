/*
 * Holds three navigation arguments for a screen in one string-keyed map: an album id, a product id
 * and a back-behaviour flag. fromBundle and fromSavedStateHandle fill that map from Android's
 * saved forms, and toBundle and toSavedStateHandle write it back out under the same keys
 * "albumId", "productId" and "quitActivityOnBack", so a write followed by a read gives equal
 * values. Both readers reject a missing or null id, and both fall back to false for an absent
 * flag. The Builder either seeds its map with the two ids or copies an existing instance, and
 * build hands that map to the private constructor.
 */
package com.ralbenor.favouritesbrowser.ui.album;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.prirador.domain.entities.ids.AlbumId;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

public class FavouriteAlbumFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name, holding an AlbumId, a ProductId and a boxed Boolean, which
     * is why every getter casts its value.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Used only by the two static readers, which start from this empty map and put each key
     * themselves.
     */
    private FavouriteAlbumFragmentArgs() {
    }

    private FavouriteAlbumFragmentArgs(HashMap argumentsMap) {
        // Copies the entries into this instance's own map, so setters called on a Builder after
        // build do not reach an instance it already built.
        arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static FavouriteAlbumFragmentArgs fromBundle(@NonNull android.os.Bundle bundle) {
        FavouriteAlbumFragmentArgs __result = new FavouriteAlbumFragmentArgs();
        // Sets the class loader so the bundle can rebuild Parcelable or Serializable values of the
        // app's own id classes when it unparcels them.
        bundle.setClassLoader(FavouriteAlbumFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("albumId")) {
            // The check is on the declared class, not on the stored value, so every call takes the
            // same branch; the else branch throws before anything is read from the bundle.
            if(Parcelable.class.isAssignableFrom(AlbumId.class) || Serializable.class.isAssignableFrom(AlbumId.class)) {
                AlbumId albumId = (AlbumId) bundle.get("albumId");
                // A key that is present but mapped to null is rejected just like a missing key,
                // only with a different message.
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
        // productId goes through the same three outcomes as albumId: a missing key, a null value
        // or a stored value.
        if (bundle.containsKey("productId")) {
            if(Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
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
        // The flag is optional: an absent key is stored as false, so the getter finds a value on
        // every instance made here; a bundle holding only the two ids gives quitActivityOnBack
        // false.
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
    public static FavouriteAlbumFragmentArgs fromSavedStateHandle(
            @NonNull SavedStateHandle savedStateHandle) {
        FavouriteAlbumFragmentArgs __result = new FavouriteAlbumFragmentArgs();
        // Unlike fromBundle, this path sets no class loader and runs no Parcelable or Serializable
        // check; the stored object is cast straight to AlbumId, so a value of another type fails
        // with ClassCastException.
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
        // Same default as fromBundle, so either reader gives false when the handle has no flag.
        if (savedStateHandle.contains("quitActivityOnBack")) {
            boolean quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
            __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
        } else {
            __result.arguments.put("quitActivityOnBack", false);
        }
        return __result;
    }

    @NonNull
    public AlbumId getAlbumId() {
        // Not null on instances from fromBundle, fromSavedStateHandle or the Builder, because each
        // of those rejects a null album id before storing it.
        return (AlbumId) arguments.get("albumId");
    }

    @NonNull
    public ProductId getProductId() {
        return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    public boolean getQuitActivityOnBack() {
        return (boolean) arguments.get("quitActivityOnBack");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public android.os.Bundle toBundle() {
        // Writes only the id keys found in the map, but always writes the flag, so fromBundle can
        // read the result straight back.
        android.os.Bundle __result = new android.os.Bundle();
        if (arguments.containsKey("albumId")) {
            AlbumId albumId = (AlbumId) arguments.get("albumId");
            // Parcelable is tried first and Serializable second; a null value also goes through
            // putParcelable.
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
        if (arguments.containsKey("quitActivityOnBack")) {
            boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
            __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
        } else {
            // An instance without the flag key still yields a bundle with false, the same value
            // fromBundle would store for it.
            __result.putBoolean("quitActivityOnBack", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Mirrors toBundle key for key, into a new SavedStateHandle that fromSavedStateHandle can
        // read back.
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
        FavouriteAlbumFragmentArgs that = (FavouriteAlbumFragmentArgs) object;
        // For each argument, key presence is compared before the values, so an instance lacking a
        // key never equals one that holds it.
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
        return getQuitActivityOnBack() == that.getQuitActivityOnBack();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the three values with multiplier 31: album hash 5, product hash 7 and flag true
        // give 31*1+5=36, then 31*36+7=1123, then 31*1123+1=34814.
        result = 31 * result + (getAlbumId() != null ? getAlbumId().hashCode() : 0);
        result = 31 * result + (getProductId() != null ? getProductId().hashCode() : 0);
        result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FavouriteAlbumFragmentArgs{"
                + "albumId=" + getAlbumId()
                + ", productId=" + getProductId()
                + ", quitActivityOnBack=" + getQuitActivityOnBack()
                + "}";
    }

    /**
     * Mutable map for assembling an instance, either seeded by the two-id constructor, which needs
     * both ids, or copied from an existing instance.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Both ids are checked for null here, so a built instance always carries both keys even if
         * no setter is ever called.
         */
        public Builder(@NonNull AlbumId albumId, @NonNull ProductId productId) {
            if (albumId == null) {
                throw new IllegalArgumentException("Argument \"albumId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("albumId", albumId);
            if (productId == null) {
                throw new IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.");
            }
            arguments.put("productId", productId);
        }

        public Builder(@NonNull FavouriteAlbumFragmentArgs original) {
            // Copies the entries rather than sharing the map, so setters on this builder leave the
            // original instance unchanged.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public FavouriteAlbumFragmentArgs build() {
            // Each call passes the current map to a constructor that copies it, so one builder can
            // produce several independent instances.
            FavouriteAlbumFragmentArgs result = new FavouriteAlbumFragmentArgs(arguments);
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

        @NonNull
        public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
            // Takes a primitive boolean, so no null check is needed; the autoboxed value is stored
            // under the same key the readers use.
            this.arguments.put("quitActivityOnBack", quitActivityOnBack);
            return this;
        }

        @NonNull
        public AlbumId getAlbumId() {
            return (AlbumId) arguments.get("albumId");
        }

        @NonNull
        public ProductId getProductId() {
            return (ProductId) arguments.get("productId");
        }

        @SuppressWarnings("unchecked")
        public boolean getQuitActivityOnBack() {
            return (boolean) arguments.get("quitActivityOnBack");
        }
    }
}
