/*
 * Holds the two navigation arguments of the phone-network check screen, productId and
 * parentGraphDirections, and moves them between a Bundle, a SavedStateHandle and a Builder.
 * fromBundle and fromSavedStateHandle read and check incoming values, and toBundle and
 * toSavedStateHandle write them back out under the same keys. productId may be null.
 * parentGraphDirections is rejected as null on every path that sets it from a given value.
 */
package com.ralbenor.productsetupdiva.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("unused")
public class CheckPhoneNetworkDivaFragmentArgs implements NavArgs {
    /**
     * Keys are the argument names used in the Bundle and SavedStateHandle. A missing key and a key
     * holding null are told apart by containsKey in equals and in the to-methods.
     */
    private final HashMap arguments = new HashMap();

    private CheckPhoneNetworkDivaFragmentArgs() {
    }

    /**
     * Copies the builder's entries into this instance's own map, so later builder changes do not
     * reach an instance that was already built.
     */
    private CheckPhoneNetworkDivaFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static CheckPhoneNetworkDivaFragmentArgs fromBundle(Bundle bundle) {
        CheckPhoneNetworkDivaFragmentArgs __result = new CheckPhoneNetworkDivaFragmentArgs();
        // Sets the class loader before any get, so the Bundle can unparcel ProductId and
        // NestedGraphDirectionQueue values, which are not platform classes.
        bundle.setClassLoader(CheckPhoneNetworkDivaFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("productId")) {
            // Checks the declared type, not the stored value. A ProductId that was neither
            // Parcelable nor Serializable could not have been put into a Bundle, so this case
            // fails with UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(ProductId.class) || Serializable.class.isAssignableFrom(ProductId.class)) {
                // A key that is present but holds null is accepted, so productId can come back
                // null even though the key itself is required.
                ProductId productId = (ProductId) bundle.get("productId");
                __result.arguments.put("productId", productId);
            } else {
                throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // Both keys are required, and a Bundle missing either one throws; productId is checked
            // first.
            throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("parentGraphDirections")) {
            if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
                NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) bundle.get("parentGraphDirections");
                // Unlike productId, a null queue is rejected even when its key is present.
                if (parentGraphDirections == null) {
                    throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
                }
                __result.arguments.put("parentGraphDirections", parentGraphDirections);
            } else {
                throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"parentGraphDirections\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static CheckPhoneNetworkDivaFragmentArgs fromSavedStateHandle(@SuppressWarnings("NullableProblems") SavedStateHandle savedStateHandle) {
        CheckPhoneNetworkDivaFragmentArgs __result = new CheckPhoneNetworkDivaFragmentArgs();
        if (savedStateHandle.contains("productId")) {
            ProductId productId = (ProductId) savedStateHandle.get("productId");
            __result.arguments.put("productId", productId);
        } else {
            throw new IllegalArgumentException("Required argument \"productId\" is missing and does not have an android:defaultValue");
        }
        if (savedStateHandle.contains("parentGraphDirections")) {
            NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) savedStateHandle.get("parentGraphDirections");
            if (parentGraphDirections == null) {
                throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("parentGraphDirections", parentGraphDirections);
        } else {
            throw new IllegalArgumentException("Required argument \"parentGraphDirections\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public ProductId getProductId() {
        // Can return null, because productId may have been stored as null.
        return (ProductId) arguments.get("productId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NestedGraphDirectionQueue getParentGraphDirections() {
        return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
    }

    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (this.arguments.containsKey("productId")) {
            ProductId productId = (ProductId) this.arguments.get("productId");
            // The branch follows the declared type, as in the directions classes. A null productId
            // goes through putParcelable, which stores null under the key.
            if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
                __result.putParcelable("productId", (Parcelable) Parcelable.class.cast(productId));
            } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
                __result.putSerializable("productId", (Serializable) Serializable.class.cast(productId));
            } else {
                throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("parentGraphDirections")) {
            NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) this.arguments.get("parentGraphDirections");
            if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
                __result.putParcelable("parentGraphDirections", (Parcelable) Parcelable.class.cast(parentGraphDirections));
            } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
                __result.putSerializable("parentGraphDirections", (Serializable) Serializable.class.cast(parentGraphDirections));
            } else {
                throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Mirrors toBundle, using SavedStateHandle.set with the same keys and the same type
        // branches.
        SavedStateHandle __result = new SavedStateHandle();
        if (this.arguments.containsKey("productId")) {
            ProductId productId = (ProductId) this.arguments.get("productId");
            if (Parcelable.class.isAssignableFrom(ProductId.class) || productId == null) {
                __result.set("productId", (Parcelable) Parcelable.class.cast(productId));
            } else if (Serializable.class.isAssignableFrom(ProductId.class)) {
                __result.set("productId", (Serializable) Serializable.class.cast(productId));
            } else {
                throw new UnsupportedOperationException(ProductId.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        if (this.arguments.containsKey("parentGraphDirections")) {
            NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) this.arguments.get("parentGraphDirections");
            if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
                __result.set("parentGraphDirections", (Parcelable) Parcelable.class.cast(parentGraphDirections));
            } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
                __result.set("parentGraphDirections", (Serializable) Serializable.class.cast(parentGraphDirections));
            } else {
                throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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

        CheckPhoneNetworkDivaFragmentArgs that = (CheckPhoneNetworkDivaFragmentArgs) object;

        // Checks that each key is present before comparing its value. Args with productId stored
        // as null therefore differ from args with no productId key at all, even though both
        // getters return null.
        if (this.arguments.containsKey("productId") != that.arguments.containsKey("productId")) {
            return false;
        }
        if (getProductId() != null ? !getProductId().equals(that.getProductId()) : that.getProductId() != null) {
            return false;
        }
        if (this.arguments.containsKey("parentGraphDirections") != that.arguments.containsKey("parentGraphDirections")) {
            return false;
        }
        // Returns the queue comparison directly; unlike the directions classes, there is no action
        // id to compare.
        return getParentGraphDirections() != null ? getParentGraphDirections().equals(that.getParentGraphDirections()) : that.getParentGraphDirections() == null;

    }

    @Override
    public int hashCode() {
        int __result = 1;
        // Null-safe fold with the multiplier 31. A null productId contributes 0, so the result is
        // 31 * 31 + queueHash = 961 + queueHash.
        __result = 31 * __result + (getProductId() != null ? getProductId().hashCode() : 0);
        __result = 31 * __result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
        return __result;
    }

    @Override
    public String toString() {
        return "CheckPhoneNetworkDivaFragmentArgs{"
                + "productId=" + getProductId()
                + ", parentGraphDirections=" + getParentGraphDirections()
                + "}";
    }

    /**
     * Builds args in code rather than from a Bundle. Start from both values or from existing args,
     * change either one with the setters, then call build. The queue keeps its non-null rule,
     * while productId may be set to null.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(ProductId productId, @NonNull NestedGraphDirectionQueue parentGraphDirections) {
            // productId is stored before the queue is checked, but the exception stops
            // construction, so no builder with a null queue ever exists.
            this.arguments.put("productId", productId);
            if (parentGraphDirections == null) {
                throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("parentGraphDirections", parentGraphDirections);
        }

        public Builder(CheckPhoneNetworkDivaFragmentArgs original) {
            // Copies the entries of original and shares the same value objects. The map itself is
            // separate, so setters here do not alter original.
            this.arguments.putAll(original.arguments);
        }

        public CheckPhoneNetworkDivaFragmentArgs build() {
            // Each build makes new args with their own copy of the map, so one builder can produce
            // several independent args.
            CheckPhoneNetworkDivaFragmentArgs __result = new CheckPhoneNetworkDivaFragmentArgs(arguments);
            return __result;
        }

        @NonNull
        public Builder setProductId(ProductId productId) {
            // No null check here, because null is a permitted productId.
            this.arguments.put("productId", productId);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Builder setParentGraphDirections(@NonNull NestedGraphDirectionQueue parentGraphDirections) {
            if (parentGraphDirections == null) {
                throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("parentGraphDirections", parentGraphDirections);
            return this;
        }

        @SuppressWarnings("unchecked")
        public ProductId getProductId() {
            return (ProductId) arguments.get("productId");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public NestedGraphDirectionQueue getParentGraphDirections() {
            // Non-null by construction, since every path that fills this entry either rejects null
            // or copies a queue that was already checked.
            return (NestedGraphDirectionQueue) arguments.get("parentGraphDirections");
        }
    }
}
