package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralbenor.leo.LeoDisk;
import com.ralbenor.leo.LeoFileSystem;
import com.ralbenor.leo.LeoRootObject;
import com.ralbenor.nstream.device.Leo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Retained fragment without its own page that drives the music store pages: the new store list,
 * the store details and the local and network drive lists. Making a store formats a local drive
 * through FormatWizardHelper, or takes ownership of a network share.
 */
public class StoresHelper extends SettingsFragment {
    private static final String TAG = "StoresHelper";

    public enum Page {
        NewStoreList,
        ViewDeviceDetails,
        ViewLocalDrives,
        ViewNetworkDrives
    }

    /** Usage of a file system formatted as a music store. */
    private static final short USAGE_MUSIC_STORE = 1;

    /**
     * commit() runs later, so findFragmentByTag stays null until it does; repeated calls before
     * then get the same pending helper.
     */
    private static final Map<FragmentManager, StoresHelper> g_pendingCreations = new HashMap<>();

    private Page _pendingPage = null;
    private Leo _leoSettingUp;
    private int _storesSize;
    private Runnable _customFormattingFinishedAction;
    private String _basePageTag;

    public static StoresHelper getHelper(SettingsFragment parentFragment) {
        return getHelper(parentFragment.getFragmentManager());
    }

    public static StoresHelper getHelper(FragmentActivity activity) {
        return getHelper(activity.getSupportFragmentManager());
    }

    private static StoresHelper getHelper(FragmentManager fragmentManager) {
        StoresHelper helper = (StoresHelper) fragmentManager.findFragmentByTag(TAG);
        if (helper == null) {
            boolean pendingCreation;
            synchronized (StoresHelper.class) {
                pendingCreation = g_pendingCreations.containsKey(fragmentManager);
                if (pendingCreation) {
                    helper = g_pendingCreations.get(fragmentManager);
                } else {
                    helper = new StoresHelper();
                    g_pendingCreations.put(fragmentManager, helper);
                }
            }
            if (!pendingCreation) {
                fragmentManager.beginTransaction().add(helper, TAG).commit();
            }
        } else {
            g_pendingCreations.remove(fragmentManager);
        }
        return helper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the device and the pending page across configuration changes.
        setRetainInstance(true);
        synchronized (StoresHelper.class) {
            g_pendingCreations.values().remove(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view of its own: pages are pushed onto the parent's container.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        _resumePendingPage();
    }

    /**
     * The music stores entry page is remembered, so popAllHelperPages returns to it.
     */
    public void setCurrentFragment(SettingsFragment fragment) {
        if (fragment != null) {
            if (fragment instanceof FragManageMusicStores) {
                _basePageTag = fragment.getTag();
            }
            setParentViewIdIfAvailable(fragment);
            _resumePendingPage();
        }
    }

    private void _resumePendingPage() {
        Page pendingPage;
        synchronized (this) {
            pendingPage = _pendingPage;
            _pendingPage = null;
        }
        if (pendingPage != null) {
            goToNewPage(pendingPage);
        }
    }

    public void setLeoSettingUp(Leo leo) {
        _leoSettingUp = leo;
    }

    public Leo getLeoSettingUp() {
        return _leoSettingUp;
    }

    public void setStoresSize(int storesSize) {
        _storesSize = storesSize;
    }

    public int getStoresSize() {
        return _storesSize;
    }

    /** Run instead of returning to the entry page once a new store has been made. */
    public void setCustomFormattingFinishedAction(Runnable action) {
        _customFormattingFinishedAction = action;
    }

    /**
     * Without an activity the page is only stored and shown on resume; only the latest request
     * survives.
     */
    public void goToNewPage(Page page) {
        if (getActivity() == null) {
            _pendingPage = page;
        } else {
            pushPage(createFragment(page));
        }
    }

    private SettingsFragment createFragment(Page page) {
        switch (page) {
            case NewStoreList:
                return new FragNewStore();
            case ViewDeviceDetails:
                return new FragViewDeviceDetails();
            case ViewLocalDrives:
                return new FragViewLocalDrives();
            case ViewNetworkDrives:
            default:
                return new FragViewNetworkDrives();
        }
    }

    /**
     * Pops the pages stacked above the music stores entry page, or every stacked page when the
     * entry page is the root of its activity.
     */
    public void popAllHelperPages() {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        if (_basePageTag != null) {
            fm.popBackStack(_basePageTag, 0);
        } else if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * A file system on a local disk is formatted as a music store (the format wizard asks for the
     * format and name); a network share becomes a store when the product takes ownership of it.
     */
    public void makeStore(LeoFileSystem fileSystem, SettingsFragment fromPage) {
        if (fileSystem.getParentItem() instanceof LeoDisk) {
            FormatWizardHelper.formatFilesystem(_leoSettingUp, (LeoDisk) fileSystem.getParentItem(), fromPage, USAGE_MUSIC_STORE,
                    new LeoRootObject.OnResult<Boolean>() {
                        @Override
                        public void result(Boolean success, Throwable error) {
                            _storeFinished(success != null && success);
                        }
                    });
        } else {
            fileSystem.own(new LeoRootObject.OnResult<JSONObject>() {
                @Override
                public void result(JSONObject result, Throwable error) {
                    _storeFinished(error == null);
                }
            });
        }
    }

    private void _storeFinished(boolean success) {
        if (success && _leoSettingUp != null) {
            // the new store shows in the store list
            _leoSettingUp.getLeoProduct().STORES.ensureComplete(null, true);
        }
        if (success && _customFormattingFinishedAction != null) {
            _customFormattingFinishedAction.run();
        } else if (getActivity() != null) {
            popAllHelperPages();
        }
    }
}
