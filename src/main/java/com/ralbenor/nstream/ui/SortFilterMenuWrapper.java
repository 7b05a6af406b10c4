/*
 * Shows a sort/filter menu full-screen over the current activity: it slides in from the bottom
 * into the context-menu frame and is pushed on the back stack under a fixed name. When its view is
 * created it hides the support action bar, and it remembers whether the bar was already hidden.
 * The fragment is its own close listener, so a close from the menu runs onClose. onClose restores
 * the bar and pops the named back-stack entry. Before opening, the top back-stack entry's name is
 * checked, so a second menu is never stacked on one already on top.
 */
package com.ralbenor.nstream.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbenor.browser.ui.sortfiltermenu.OnFilterOptionSelectedListener;
import com.ralbenor.browser.ui.sortfiltermenu.OnSortFilterMenuCloseListener;
import com.ralbenor.browser.ui.sortfiltermenu.OnSortOptionSelectedListener;
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuContent;
import com.ralbenor.browser.ui.sortfiltermenu.SortFilterMenuFragment;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;

/**
 * {@link SortFilterMenuFragment} with actionbar hide/reshow and backstack management
 */
public class SortFilterMenuWrapper extends SortFilterMenuFragment implements OnSortFilterMenuCloseListener {
    /**
     * Holds whether the action bar was already hidden when the view was built, so that onClose
     * re-shows only a bar this fragment hid.
     */
    private Boolean actionBarHidden;

    public SortFilterMenuWrapper() {
        super();
    }

    /**
     * The menu content travels as the fragment's argument bundle, which the base fragment can read
     * on creation.
     */
    public static SortFilterMenuWrapper newInstance(SortFilterMenuContent sortfilterMenuContent) {
        SortFilterMenuWrapper fragment = new SortFilterMenuWrapper();
        fragment.setArguments(sortfilterMenuContent.getArgumentBundle());
        return fragment;
    }

    public static void openFullScreenContextMenu(SortFilterMenuContent menuContent,
            OnSortOptionSelectedListener onSortOptionSelectedListener,
            OnFilterOptionSelectedListener onFilterOptionSelectedListener) {
        SortFilterMenuWrapper sortFilterMenuWrapper = SortFilterMenuWrapper.newInstance(menuContent);
        sortFilterMenuWrapper.setSortSelectedListener(onSortOptionSelectedListener);
        sortFilterMenuWrapper.setFilterSelectedListener(onFilterOptionSelectedListener);
        // Registering the wrapper as its own close listener is what links dismissing the menu to
        // the action-bar restore and back-stack pop in onClose.
        sortFilterMenuWrapper.setOnClose(sortFilterMenuWrapper);
        FragmentManager fragmentManager = NStreamApplication.getCurrentActivity().getSupportFragmentManager();
        // Opens only when the back stack is empty or its top entry has a different name. For
        // example, a second open request while this menu is on top adds nothing, and the new
        // instance is dropped.
        if (fragmentManager.getBackStackEntryCount() == 0
                || !"MODAL_FULLSCREEN_FRAGMENT_WORKAROUND".equals(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1)
                .getName())) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The same slide pair is used for enter/exit and pop-enter/pop-exit, so going back
            // reverses the slide.
            transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom,
                    R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            transaction.add(R.id.framelayout_context_menu, sortFilterMenuWrapper);
            // This name must match the duplicate check above and the pop in onClose.
            transaction.addToBackStack("MODAL_FULLSCREEN_FRAGMENT_WORKAROUND");
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        if (activity != null) {
                // Hide the ActionBar if it is currently showing.
                ActionBar actionBar = activity.getSupportActionBar();
                // Read before hiding. With the bar showing, this is false, so the bar is hidden
                // now and shown again on close. With the bar already hidden, this is true, and the
                // bar is left alone both times.
                actionBarHidden = !actionBar.isShowing();
                if (!actionBarHidden) {
                    actionBar.hide();
                }
        }
        return view;
    }

    @Override
    public void onClose() {
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        if (activity != null) {
            // Re-show the ActionBar
            if (!actionBarHidden) {
                // Runs only when the bar was showing at view creation.
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.show();
                }
            }
            // Close and remove this fragment from the back stack
            FragmentManager childFragmentManager = NStreamApplication.getCurrentActivity().getSupportFragmentManager();
            // The inclusive pop removes the named entry together with anything pushed above it,
            // and does so at once, so the menu is gone when onClose returns.
            childFragmentManager.popBackStackImmediate("MODAL_FULLSCREEN_FRAGMENT_WORKAROUND", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
