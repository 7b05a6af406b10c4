/*
 * Describes a multiroom client by its identity strings and two display flags, for spinner and
 * volume; Helper converts between client ids and their parts.
 */
package com.ralbenor;

public interface MultiroomClient {
    boolean isMRClient();
    String getMRUDN();
    String getIpAddress();
    String getMRClientIdentifier();
    String getMRClientName();

    void setShowSpinner(boolean value);
    boolean shouldShowSpinner();

    void setShowVolume(boolean value);
    boolean shouldShowVolume();

    class Helper {
        public static String makeMRClientId(String udn, String name)
        {
            // The id is the name alone, and ipAddressFromMRClientId returns the id unchanged.
            return name;
        }

        public static String ipAddressFromMRClientId(String mrClientId) {
            return mrClientId;
        }
    }
}
