/*
 * Carries one boolean navigation argument, quitActivityOnBack, in a raw HashMap keyed by the
 * argument name. Instances are read from a Bundle or a SavedStateHandle, or assembled with the
 * nested Builder. Each instance can be written back to either container. In all four conversions a
 * missing key becomes false. Equality and hashing depend only on whether that key is present and
 * on its value.
 */
package com.ralbenor.favouritesbrowser.ui.fm;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class FavouriteFmsFragmentArgs implements NavArgs {
    /**
     * The only key ever read or written is "quitActivityOnBack", and it holds a boxed Boolean; the
     * map is untyped, so every read casts.
     */
    private final HashMap arguments = new HashMap();

    private FavouriteFmsFragmentArgs() {
    }

    /**
     * Copies the entries rather than keeping the map, so later setter calls on the Builder that
     * supplied it do not reach this instance.
     */
    private FavouriteFmsFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @SuppressWarnings("unchecked")
    public static FavouriteFmsFragmentArgs fromBundle(Bundle bundle) {
        FavouriteFmsFragmentArgs __result = new FavouriteFmsFragmentArgs();
        // The bundle is given this class's loader before any value is read from it.
        bundle.setClassLoader(FavouriteFmsFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("quitActivityOnBack")) {
            boolean quitActivityOnBack;
            quitActivityOnBack = bundle.getBoolean("quitActivityOnBack");
            __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
        } else {
            // A bundle lacking the key still yields an instance holding false, so the getter finds
            // a value on anything this factory returns.
            __result.arguments.put("quitActivityOnBack", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public static FavouriteFmsFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
        FavouriteFmsFragmentArgs __result = new FavouriteFmsFragmentArgs();
        if (savedStateHandle.contains("quitActivityOnBack")) {
            boolean quitActivityOnBack;
            // The generic get is inferred to Boolean here and unboxed into the local boolean.
            quitActivityOnBack = savedStateHandle.get("quitActivityOnBack");
            __result.arguments.put("quitActivityOnBack", quitActivityOnBack);
        } else {
            __result.arguments.put("quitActivityOnBack", false);
        }
        return __result;
    }

    public boolean getQuitActivityOnBack() {
        // Unboxes whatever a factory or the Builder stored under the key.
        return (boolean) arguments.get("quitActivityOnBack");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The output always carries the key; for example, an instance built from an empty Builder
        // has no entry, and this branch writes quitActivityOnBack=false.
        if (arguments.containsKey("quitActivityOnBack")) {
            boolean quitActivityOnBack = (boolean) arguments.get("quitActivityOnBack");
            __result.putBoolean("quitActivityOnBack", quitActivityOnBack);
        } else {
            __result.putBoolean("quitActivityOnBack", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        // Same rule as toBundle: an absent entry is written as false, so the handle never lacks
        // the key.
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
        FavouriteFmsFragmentArgs that = (FavouriteFmsFragmentArgs) object;
        // Presence is compared before values, so an instance holding the key differs from one
        // without it.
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
        // Uses the usual 31 multiplier: true gives 31*1+1 = 32, and false gives 31.
        result = 31 * result + (getQuitActivityOnBack() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FavouriteFmsFragmentArgs{"
                + "quitActivityOnBack=" + getQuitActivityOnBack()
                + "}";
    }

    /**
     * Collects values in its own mutable map; build copies that map, so one Builder can keep
     * changing after build without altering instances already built.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(FavouriteFmsFragmentArgs original) {
            // Starts from a copy of an existing instance's entries; setters called here leave that
            // instance unchanged.
            this.arguments.putAll(original.arguments);
        }

        public Builder() {
        }

        @NonNull
        public FavouriteFmsFragmentArgs build() {
            FavouriteFmsFragmentArgs result = new FavouriteFmsFragmentArgs(arguments);
            return result;
        }

        @NonNull
        public Builder setQuitActivityOnBack(boolean quitActivityOnBack) {
            // Replaces any earlier value and returns the same Builder so calls can be chained.
            this.arguments.put("quitActivityOnBack", quitActivityOnBack);
            return this;
        }

        @SuppressWarnings("unchecked")
        public boolean getQuitActivityOnBack() {
            return (boolean) arguments.get("quitActivityOnBack");
        }
    }
}
