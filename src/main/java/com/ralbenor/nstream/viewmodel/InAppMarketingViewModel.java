/*
 * Gives the UI the InAppMarketing object for one screen, held by an AndroidViewModel so it
 * outlives configuration changes. The constructor gets that object from
 * InAppMarketingModel.inAppMarketingModel for the given screen, and every public method forwards
 * to it unchanged. The constructor needs the screen name, so instances have to be created through
 * Factory with a ViewModelProvider.
 */
package com.ralbenor.nstream.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ralbenor.nstream.InAppMarketingModel;
import com.ralbenor.nstream.model.InAppMarketing;

public class InAppMarketingViewModel extends AndroidViewModel {

    //--------------------------------------------
    // InAppMarketingViewModel VARIABLES
    //--------------------------------------------
    private InAppMarketing inAppMarketing;

    //--------------------------------------------
    // InAppMarketingViewModel CONSTRUCTOR
    //--------------------------------------------

    public InAppMarketingViewModel(Application application, String screen) {
        super(application);
        // inAppMarketing is assigned only here. reloadMarketing passes a new screen to this same
        // object rather than replacing it.
        inAppMarketing = InAppMarketingModel.inAppMarketingModel(screen);
    }

    /**
     * Factory class.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        private final Application application;
        private final String screen;
        public Factory(@NonNull Application application, String screen) {
            this.application = application;
            this.screen = screen;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Always creates an InAppMarketingViewModel from the stored application and screen,
            // whatever modelClass is requested.
            return (T) new InAppMarketingViewModel(application, screen);
        }
    }

    //--------------------------------------------
    // InAppMarketingViewModel INTERFACE
    //--------------------------------------------

    public String marketingLink() {
        return inAppMarketing.marketingLink();
    }

    public void marketingLinkFollowed() {
        inAppMarketing.marketingLinkFollowed();
    }

    public void marketingClosed() {
        inAppMarketing.marketingClosed();
    }

    public void clearMarketing() {
        inAppMarketing.clearMarketing();
    }

    public void reloadMarketing(String screen) {
        // Only the screen held by inAppMarketing changes. The screen stored in Factory stays the
        // same, so a later creation through the same factory uses the original one.
        inAppMarketing.reloadMarketing(screen);
    }

}
