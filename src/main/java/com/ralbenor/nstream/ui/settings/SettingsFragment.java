package com.ralbenor.nstream.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.managemusic.ManageMusicActivity;
import com.ralbenor.nstream.device.Device;
import com.ralbenor.nstream.device.DeviceManager;
import com.ralbenor.nstream.device.Leo;
import com.ralbenor.nstream.device.UnitiDevice;
import com.ralbenor.nstream.ui.NewStoreActivity;

import java.util.Random;

/**
 * Common settings fragment superclass for this package of settings fragments.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Preferences implement this interface to supply their own dialog fragment,
     * which is then shown by the settings fragment.
     */
    public interface SettingsFragmentCustomPreference {
        DialogFragment createFragmentForPreference(Preference pref);
    }

    static final String TITLE_ARG = "SettingsFragment.title";
    static final String PRODUCT_ID_ARG = "SettingsFragment.productId";
    private static final String TAG = SettingsFragment.class.getSimpleName();

    ProductId _productId;

    private String _title;                  // title of this page in the settings hierarchy
    private int _parentViewId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getArguments();
        // Saved state takes priority over the arguments, so the title survives recreation.
        if (savedInstanceState != null) _title = savedInstanceState.getString(TITLE_ARG);
        else if (extras != null) _title = extras.getString(TITLE_ARG);

        if (savedInstanceState != null) _productId = savedInstanceState.getParcelable(PRODUCT_ID_ARG);
        else {
            // Only ActivitySettings, NewStoreActivity and ManageMusicActivity supply a product id.
            // Under any other host, _productId stays null on first creation.
            FragmentActivity activity = requireActivity();
            if (activity instanceof ActivitySettings) {
                ActivitySettings activitySettings = (ActivitySettings) activity;
                _productId = activitySettings.getProductId();
            } else if (activity instanceof NewStoreActivity) {
                NewStoreActivity newStoreActivity = (NewStoreActivity) activity;
                _productId = newStoreActivity.getProductId();
            } else if (activity instanceof ManageMusicActivity) {
                ManageMusicActivity manageMusicActivity = (ManageMusicActivity) activity;
                _productId = manageMusicActivity.getProductId();
            }

        }


    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // will be overridden by subclasses
    }

    protected ProductId getProductId() {
        return _productId;
    }

    /**
     * Product aware fragments can use this method to request an instance of the product associated with the fragment.
     *
     * @return {Leo} product for the fragment's product id, null if not found or not a Leo.
     */
    protected Leo getLeoProduct() {
        final Device device = DeviceManager.deviceManager().getDevice(getProductId());
        return (device instanceof Leo) ? (Leo)device : null;
    }

    /**
     * Product aware fragments can use this method to request an instance of the product associated with the fragment.
     *
     * @return {UnitiDevice} product for the fragment's product id, null if not found or not a UnitiDevice.
     */
    protected UnitiDevice getLegacyProduct() {
        final Device device = DeviceManager.deviceManager().getDevice(getProductId());
        return (device instanceof UnitiDevice) ? (UnitiDevice)device : null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep the title and product id across recreation
        outState.putString(TITLE_ARG, _title);
        outState.putParcelable(PRODUCT_ID_ARG, _productId);
    }

    @Override
    public void onResume() {
        // The container id is only known once the view is attached to its parent; pushPage uses it
        // as the replace target.
        super.onResume();
        // Set the parent content view id
        setParentViewIdIfAvailable(this);
    }

    // PreferenceFragmentCompat overrides
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        if (preference instanceof SettingsFragmentCustomPreference) {
            final DialogFragment currentFragment = ((SettingsFragmentCustomPreference)preference).createFragmentForPreference(preference);
            // The target fragment is how the custom dialog's getPreference looks up the preference
            // by its key.
            currentFragment.setTargetFragment(this, 0);
            currentFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    void setTitle(String title) {
        this._title = title;
    }

    String getTitle() {
        return _title;
    }

    void pushPage(Fragment fragment) {
        pushPage(fragment, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    }

    void pushPage(Fragment fragment, int transition) {
        // Failures to push the page are ignored
        try {
            final FragmentManager fm = getActivity().getSupportFragmentManager();
            // The tag is a random int, a colon and the hash code, plus ";" and the title when
            // there is one, e.g. "-1234:5678;Audio". The random part makes repeated pushes of the
            // same page get different back stack names.
            String tag = Integer.toString(new Random().nextInt()) + ":" + fragment.hashCode();
            FragmentTransaction transaction = fm.beginTransaction().setTransition(transition);
            final String currentTitle = fragment instanceof SettingsFragment ? ((SettingsFragment)fragment).getTitle() : null;
            if (currentTitle != null) {
                tag += ";" + currentTitle;
            }
            // Uses the container id stored by setParentViewIdIfAvailable, which stays 0 until one
            // is found.
            transaction.replace(_parentViewId, fragment, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
        }
        catch (Exception ex) {
        }
    }

    /**
     * Returns the name of the topmost back stack entry, or null
     * if there are no stacked pages.
     * @return tag of the currently stacked page
     */
    String tagForCurrentPage() {
        final FragmentManager fm = getFragmentManager();
        int numStacks = fm.getBackStackEntryCount();
        if (numStacks == 0) return null;
        return fm.getBackStackEntryAt(numStacks - 1).getName();
    }

    String tagForParentPage() {
        final FragmentManager fm = getFragmentManager();
        int numStacks = fm.getBackStackEntryCount();
        // Null when fewer than two pages are stacked.
        return numStacks < 2 ? null : fm.getBackStackEntryAt(numStacks - 2).getName();
    }

    /**
     * Convenience method
     */
    void popAllPages() {
        popAllPagesToTag(null);
    }

    void popAllPagesToTag(String tag) {
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        if (tag != null) {
            // Flag 0 pops down to the named entry but keeps it, leaving that page on top.
            fm.popBackStack(tag, 0);
        } else if (fm.getBackStackEntryCount() > 0) {
            // Pops back to the first stacked entry, which itself stays on the stack.
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), 0);
        }
    }


    /** Returns the id of the view group the fragment's view is attached to. If that is not
     * available and the fragment is a SettingsFragment, its _parentViewId is returned.
     * @param fragment the fragment in a stack
     * @return resource id of the view the fragment resides in, the fragment's _parentViewId, or 0
     */
    protected int fragmentContainerId(Fragment fragment) {
        final View view = fragment.getView();
        final ViewParent viewParent = view == null ? null : view.getParent();
        // The attached view's parent id is preferred; the stored _parentViewId is used only when
        // the fragment has no view or parent.
        int containerViewId = viewParent instanceof ViewGroup ? ((ViewGroup) viewParent).getId() : 0;
        if (containerViewId == 0) {
            containerViewId = fragment instanceof SettingsFragment ? ((SettingsFragment) fragment)._parentViewId : 0;
        }

        return containerViewId;
    }

    protected void setParentViewIdIfAvailable(Fragment fragment) {
        if (fragment != null) {
            int containerViewId = fragmentContainerId(fragment);
            // Zero means no container was found, so an id found earlier is kept.
            if (containerViewId != 0) {
                _parentViewId = containerViewId;
            }
        }
    }
}
