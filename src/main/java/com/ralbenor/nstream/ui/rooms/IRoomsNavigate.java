package com.ralbenor.nstream.ui.rooms;

import androidx.annotation.NonNull;

/**
 * Interface definitions for activity navigation features from a fragment
 * back to the parent activity.
 */
public interface IRoomsNavigate {
    /**
     * Show the screen of the given type.
     * @param screen new RoomsScreen type to display
     */
    public void showFragment(@NonNull RoomsActivity.RoomsScreen screen);
}
