/*
 * Supplies the navigation actions that lead away from the already-connected screen. There is one
 * local action to the product selection screen and four global actions passed straight through to
 * ProductsetupDivaNavGraphDirections, so callers can reach all of them from this one class.
 */
package com.ralbenor.productsetupdiva.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.common.ralbenor.navigation.NestedGraphDirectionQueue;
import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.productsetupdiva.ProductsetupDivaNavGraphDirections;
import com.ralbenor.productsetupdiva.R;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class AlreadyConnectedDivaFragmentDirections {
    private AlreadyConnectedDivaFragmentDirections() {
    }

    @NotNull
    public static NavDirections actionAlreadyConnectedFragmentToSelectProductFragment() {
        // Carries no arguments, so the destination gets an empty argument Bundle and the action id
        // alone decides where navigation goes.
        return new ActionOnlyNavDirections(R.id.action_alreadyConnectedFragment_to_selectProductFragment);
    }

    @NotNull
    public static ProductsetupDivaNavGraphDirections.ActionGlobalFirmwareCheck actionGlobalFirmwareCheck(@NotNull ProductId newModelId, @NotNull NestedGraphDirectionQueue parentGraphDirections) {
        // Each global wrapper returns whatever the nav graph class builds, so the argument checks
        // and Bundle contents are defined there, not here.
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
}
