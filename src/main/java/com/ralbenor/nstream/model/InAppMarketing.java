/*
 * Contract for in-app marketing: a LiveData saying whether the marketing icon shows, plus calls to
 * reload or clear marketing and to record when it is shown, closed or its link followed.
 */
package com.ralbenor.nstream.model;

import androidx.lifecycle.LiveData;

public interface InAppMarketing {
    LiveData<Boolean> showMarketingIcon();
    void reloadMarketing(String screen_name);
    void clearMarketing();
    void marketingShownFromScreen(String screen_name);
    void marketingClosed();
    String marketingLink();
    void marketingLinkFollowed();
}
