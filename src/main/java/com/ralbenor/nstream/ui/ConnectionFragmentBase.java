package com.ralbenor.nstream.ui;

/**
 * Base of the older screens that follow the connected product: they listen for its notifications
 * only while resumed, registering after the fragment has resumed and deregistering before it
 * pauses.
 */
public class ConnectionFragmentBase extends FragmentBase {
    @Override
    public void onResume() {
        super.onResume();
        registerForUnitiNotifications();
    }

    @Override
    public void onPause() {
        deregisterFromUnitiNotifications();
        super.onPause();
    }

    /**
     * Registers this screen for the product's notifications; none by default.
     */
    protected void registerForUnitiNotifications() {
    }

    /**
     * Removes what registerForUnitiNotifications registered.
     */
    protected void deregisterFromUnitiNotifications() {
    }

    /**
     * Called when the screen may have become visible or hidden, to refresh what it shows.
     */
    public void handleCheckVisibility() {
    }
}
