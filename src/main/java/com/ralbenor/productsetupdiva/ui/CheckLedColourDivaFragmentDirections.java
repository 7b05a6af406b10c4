/*
 * Builds the navigation actions that leave the LED-colour check screen. Four local moves carry no
 * arguments. The two setup actions, ActionWifisetup and ActionBlewifisetup, hold a validModels int
 * array and a NestedGraphDirectionQueue in a private map, and turn them into a Bundle when
 * getArguments is called. The four global actions are delegated unchanged to
 * ProductsetupDivaNavGraphDirections. The two setup classes match apart from their names and the
 * action id each returns.
 */
package com.ralbenor.productsetupdiva.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupdiva.ProductsetupDivaNavGraphDirections;
import com.ralbenor.productsetupdiva.R;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

@SuppressWarnings("unused")
public class CheckLedColourDivaFragmentDirections {
    private CheckLedColourDivaFragmentDirections() {
    }

    @NotNull
    public static NavDirections actionCheckLedColourFragmentToAlreadyConnectedFragment() {
        // The target is fixed by the action id in the navigation resource, and no data travels
        // with the move.
        return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_alreadyConnectedFragment);
    }

    @NotNull
    public static NavDirections actionCheckLedColourFragmentToInitialisingWifiFragment() {
        return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_initialisingWifiFragment);
    }

    @NotNull
    public static NavDirections actionCheckLedColourFragmentToNotInWifiModeFragment() {
        return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_notInWifiModeFragment);
    }

    /**
     * Both arguments are required. A null for either one makes the ActionWifisetup constructor
     * throw IllegalArgumentException before any object is returned.
     */
    @NotNull
    public static ActionWifisetup actionWifisetup(@NotNull int[] validModels, @NotNull NestedGraphDirectionQueue parentGraphDirections) {
        return new ActionWifisetup(validModels, parentGraphDirections);
    }

    @NotNull
    public static ActionBlewifisetup actionBlewifisetup(@NotNull int[] validModels, @NotNull NestedGraphDirectionQueue parentGraphDirections) {
        // Same contract as actionWifisetup, but the action uses the action_blewifisetup id, so a
        // different destination receives the same two arguments.
        return new ActionBlewifisetup(validModels, parentGraphDirections);
    }

    @NotNull
    public static NavDirections actionCheckLedColourFragmentToOtherLedFragment() {
        return new ActionOnlyNavDirections(R.id.action_checkLedColourFragment_to_otherLedFragment);
    }

    @NotNull
    public static ProductsetupDivaNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(@NotNull ProductId newModelId, @NotNull NestedGraphDirectionQueue parentGraphDirections) {
        return ProductsetupDivaNavGraphDirections.actionGlobalFirmwareCheck(newModelId, parentGraphDirections);
    }

    @NotNull
    public static ProductsetupDivaNavGraphDirections.ActionGlobalProductSelected actionGlobalProductSelected(@NotNull ProductId product, @NotNull NestedGraphDirectionQueue parentGraphDirections) {
        return ProductsetupDivaNavGraphDirections.actionGlobalProductSelected(product, parentGraphDirections);
    }

    @NotNull
    public static NavDirections actionGlobalCheckLedColourFragment() {
        return ProductsetupDivaNavGraphDirections.actionGlobalCheckLedColourFragment();
    }

    @NotNull
    public static ProductsetupDivaNavGraphDirections.ActionGlobalPairingDetails actionGlobalPairingDetails(@NotNull ProductId modelId, @NotNull NestedGraphDirectionQueue parentGraphDirections) {
        return ProductsetupDivaNavGraphDirections.actionGlobalPairingDetails(modelId, parentGraphDirections);
    }

    /**
     * Describes one wifi-setup navigation step together with its arguments. Values live in an
     * untyped map keyed by their Bundle key names, and each getter casts back to the expected
     * type. Keys and types must therefore stay in step across the constructor, setters, getters
     * and getArguments.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static class ActionWifisetup implements NavDirections {
        private final HashMap arguments = new HashMap<>();

        private ActionWifisetup(@NonNull int[] validModels,
                                @NonNull NestedGraphDirectionQueue parentGraphDirections) {
            // The constructor stores both keys and refuses nulls, so every instance holds both
            // entries with non-null values. The setters keep the same rule, which is why the
            // getters are marked non-null.
            if (validModels == null) {
                throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
            }
            // Stored under the same key name that getArguments writes into the Bundle.
            this.arguments.put("validModels", validModels);
            if (parentGraphDirections == null) {
                throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("parentGraphDirections", parentGraphDirections);
        }

        @SuppressWarnings("UnusedReturnValue")
        @NonNull
        public ActionWifisetup setValidModels(@SuppressWarnings("NullableProblems") @NonNull int[] validModels) {
            if (validModels == null) {
                throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("validModels", validModels);
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        @NonNull
        public ActionWifisetup setParentGraphDirections(@SuppressWarnings("NullableProblems") @NonNull NestedGraphDirectionQueue parentGraphDirections) {
            if (parentGraphDirections == null) {
                throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("parentGraphDirections", parentGraphDirections);
            return this;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("validModels")) {
                int[] validModels = (int[]) this.arguments.get("validModels");
                __result.putIntArray("validModels", validModels);
            }
            if (this.arguments.containsKey("parentGraphDirections")) {
                NestedGraphDirectionQueue parentGraphDirections = (NestedGraphDirectionQueue) this.arguments.get("parentGraphDirections");
                // The branch is chosen by the declared type, not by the runtime object. If
                // NestedGraphDirectionQueue implements Parcelable the value goes in with
                // putParcelable; otherwise a Serializable type goes in with putSerializable. A
                // null value is also routed through putParcelable, which stores null under the
                // key.
                if (Parcelable.class.isAssignableFrom(NestedGraphDirectionQueue.class) || parentGraphDirections == null) {
                    __result.putParcelable("parentGraphDirections", (Parcelable) Parcelable.class.cast(parentGraphDirections));
                } else if (Serializable.class.isAssignableFrom(NestedGraphDirectionQueue.class)) {
                    __result.putSerializable("parentGraphDirections", (Serializable) Serializable.class.cast(parentGraphDirections));
                } else {
                    // Reached only when the type is neither Parcelable nor Serializable, which no
                    // Bundle put method could hold.
                    throw new UnsupportedOperationException(NestedGraphDirectionQueue.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Navigation looks up this id in the graph to find the destination, and equals and
            // hashCode include it too.
            return R.id.action_wifisetup;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public int[] getValidModels() {
            return (int[]) this.arguments.get("validModels");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public NestedGraphDirectionQueue getParentGraphDirections() {
            return (NestedGraphDirectionQueue) this.arguments.get("parentGraphDirections");
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // Using getClass rather than instanceof means an instance of a subclass never equals
            // one of this class.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ActionWifisetup that = (ActionWifisetup) object;

            // Every instance gets both keys in its constructor, so these containsKey tests always
            // match between two instances and the value comparisons decide the result.
            if (this.arguments.containsKey("validModels") != that.arguments.containsKey("validModels")) {
                return false;
            }
            // Arrays.equals compares contents, so two actions built from different arrays that
            // both hold {1, 2} are equal. This agrees with Arrays.hashCode in hashCode.
            if (!Arrays.equals(getValidModels(), that.getValidModels())) {
                return false;
            }
            if (this.arguments.containsKey("parentGraphDirections") != that.arguments.containsKey("parentGraphDirections")) {
                return false;
            }
            // Null-safe comparison that defers to NestedGraphDirectionQueue.equals, so two queues
            // count as equal only when that class says they are.
            if (getParentGraphDirections() != null ? !getParentGraphDirections().equals(that.getParentGraphDirections()) : that.getParentGraphDirections() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int __result = 1;
            // Folds the three parts with the multiplier 31. For an empty validModels array,
            // Arrays.hashCode gives 1, so this step yields 31 * 1 + 1 = 32. The next step gives 32
            // * 31 + queueHash = 992 + queueHash, and the last adds 31 times that to the action
            // id.
            __result = 31 * __result + Arrays.hashCode(getValidModels());
            __result = 31 * __result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "ActionWifisetup(actionId=" + getActionId() + "){"
                    + "validModels=" + getValidModels()
                    + ", parentGraphDirections=" + getParentGraphDirections()
                    + "}";
        }
    }

    @SuppressWarnings({"unused", "RedundantSuppression"})
    public static class ActionBlewifisetup implements NavDirections {
        // Holds the same two entries as ActionWifisetup, under the same keys and with the same
        // null rules.
        private final HashMap arguments = new HashMap<>();

        private ActionBlewifisetup(@NonNull int[] validModels,
                                   @NonNull NestedGraphDirectionQueue parentGraphDirections) {
            if (validModels == null) {
                throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("validModels", validModels);
            if (parentGraphDirections == null) {
                throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("parentGraphDirections", parentGraphDirections);
        }

        @SuppressWarnings("UnusedReturnValue")
        @NonNull
        public ActionBlewifisetup setValidModels(@SuppressWarnings("NullableProblems") @NonNull int[] validModels) {
            if (validModels == null) {
                throw new IllegalArgumentException("Argument \"validModels\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("validModels", validModels);
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        @NonNull
        public ActionBlewifisetup setParentGraphDirections(@SuppressWarnings("NullableProblems") @NonNull NestedGraphDirectionQueue parentGraphDirections) {
            if (parentGraphDirections == null) {
                throw new IllegalArgumentException("Argument \"parentGraphDirections\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("parentGraphDirections", parentGraphDirections);
            return this;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("validModels")) {
                int[] validModels = (int[]) this.arguments.get("validModels");
                __result.putIntArray("validModels", validModels);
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

        @Override
        public int getActionId() {
            // The only value that sets this class apart from ActionWifisetup. With equal arguments
            // the two still never compare equal, because equals also checks the class.
            return R.id.action_blewifisetup;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public int[] getValidModels() {
            // Returns the stored array itself, not a copy, so changing it alters this action's
            // arguments and its hash.
            return (int[]) this.arguments.get("validModels");
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public NestedGraphDirectionQueue getParentGraphDirections() {
            return (NestedGraphDirectionQueue) this.arguments.get("parentGraphDirections");
        }

        @SuppressWarnings("RedundantIfStatement")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            // The cast cannot fail here, because the getClass check above has already rejected
            // every other class, subclasses included.
            ActionBlewifisetup that = (ActionBlewifisetup) object;

            if (this.arguments.containsKey("validModels") != that.arguments.containsKey("validModels")) {
                return false;
            }
            if (!Arrays.equals(getValidModels(), that.getValidModels())) {
                return false;
            }
            if (this.arguments.containsKey("parentGraphDirections") != that.arguments.containsKey("parentGraphDirections")) {
                return false;
            }
            if (getParentGraphDirections() != null ? !getParentGraphDirections().equals(that.getParentGraphDirections()) : that.getParentGraphDirections() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int __result = 1;
            // Same fold as ActionWifisetup.hashCode, with the action_blewifisetup id as the last
            // term.
            __result = 31 * __result + Arrays.hashCode(getValidModels());
            __result = 31 * __result + (getParentGraphDirections() != null ? getParentGraphDirections().hashCode() : 0);
            __result = 31 * __result + getActionId();
            return __result;
        }

        @Override
        public String toString() {
            return "ActionBlewifisetup(actionId=" + getActionId() + "){"
                    + "validModels=" + getValidModels()
                    + ", parentGraphDirections=" + getParentGraphDirections()
                    + "}";
        }
    }
}
