package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the music share configuration pages (scanning for shares, share settings). One helper,
 * added headless under TAG, per fragment manager.
 */
public class SharesHelper extends SettingsFragment {

    private static final String TAG = SharesHelper.class.getSimpleName();

    public enum Page {
        Scanning,
        Settings
    }

    /**
     * commit() runs later, so findFragmentByTag stays null until it does; repeated calls before
     * then get the same pending helper.
     */
    private static final Map<FragmentManager, SharesHelper> g_pendingCreations = new HashMap<>();

    private Page _pendingPage = null;

    public static SharesHelper getHelper(SettingsFragment parentFragment) {
        FragmentManager fragmentManager = parentFragment.getFragmentManager();
        SharesHelper helper = (SharesHelper) fragmentManager.findFragmentByTag(TAG);
        if (helper == null) {
            boolean pendingCreation;
            synchronized (SharesHelper.class) {
                pendingCreation = g_pendingCreations.containsKey(fragmentManager);
                if (pendingCreation) {
                    helper = g_pendingCreations.get(fragmentManager);
                } else {
                    helper = new SharesHelper();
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
        // Keeps the pending page across configuration changes.
        setRetainInstance(true);
        synchronized (SharesHelper.class) {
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

    public void setCurrentFragment(SettingsFragment fragment) {
        if (fragment != null) {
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

    public void goToNewPage(Page page) {
        if (getActivity() == null) {
            _pendingPage = page;
        } else {
            pushPage(page == Page.Scanning ? new FragConfigShareScanning() : new FragConfigShareSettings());
        }
    }
}
