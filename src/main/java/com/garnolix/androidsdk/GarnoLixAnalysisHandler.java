/*
 * Declares the callbacks for an analysis run: errors, a battery-saver warning, location permission
 * and service checks, start, progress, completion and persisted data. The nested adapter
 * implements every one of them, so a caller can subclass it and override only the events it needs.
 */
package com.garnolix.androidsdk;

public interface GarnoLixAnalysisHandler {

    void onErrorAnalysisAlreadyRunning();

    void onErrorNoInternetConnection();

    void onErrorNoWifi();

    void onErrorInvalidApiKey();

    void onWarningBatterySaverOn();

    /**
     * Unlike the void callbacks, these two return a boolean to whoever invokes the handler.
     */
    boolean onMissingLocationPermission();

    boolean onLocationServicesDisabled();

    void onAnalysisStarted();

    void onAnalysisProgress(float progress, int locationPip);

    void onAnalysisComplete(boolean timeout);

    void onDataPersisted();

    /**
     * Has no abstract methods and is abstract only so it must be subclassed; each void callback
     * does nothing.
     */
    abstract class GarnoLixAnalysisAdapter implements GarnoLixAnalysisHandler {
        @Override
        public void onErrorAnalysisAlreadyRunning() { }

        @Override
        public void onErrorNoInternetConnection() { }

        @Override
        public void onErrorNoWifi() { }

        @Override
        public void onErrorInvalidApiKey() { }

        @Override
        public void onWarningBatterySaverOn() { }

        @Override
        public boolean onMissingLocationPermission() {
            // Both boolean callbacks answer false unless overridden.
            return false;
        }

        @Override
        public boolean onLocationServicesDisabled() {
            return false;
        }

        @Override
        public void onAnalysisStarted() { }

        @Override
        public void onAnalysisProgress(float progress, int locationPip) { }

        @Override
        public void onAnalysisComplete(boolean cancelled) { }

        @Override
        public void onDataPersisted() { }
    }
}
