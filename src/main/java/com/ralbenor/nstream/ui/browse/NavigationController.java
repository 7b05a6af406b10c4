package com.ralbenor.nstream.ui.browse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbenor.nstream.R;
import com.ralbenor.nstream.ui.ViewController;

import java.util.ArrayList;

/**
 * The stack of browser pages shown by a host fragment. Pages are child fragments of the host,
 * placed in its ui_browse__container view; only the top page is visible. The bottom page is the
 * root and is never popped.
 */
public class NavigationController {

    private final Fragment _host;
    private final ArrayList<ViewController> _children = new ArrayList<>();

    public NavigationController(Fragment host) {
        _host = host;
    }

    public void setRootViewController(ViewController root) {
        FragmentTransaction transaction = _transaction(false);
        for (ViewController child : _children) {
            child.cleanUp();
            if (transaction != null) {
                transaction.remove(child);
            }
        }
        _children.clear();
        _add(transaction, root);
        _commit(transaction);
    }

    public void pushChildViewController(ViewController child, boolean animated) {
        if (child == null || _children.contains(child)) {
            return;
        }
        FragmentTransaction transaction = _transaction(animated);
        Fragment top = topChild();
        if (transaction != null && top != null) {
            transaction.hide(top);
        }
        _add(transaction, child);
        _commit(transaction);
    }

    /**
     * Pops the top page. Returns false, and pops nothing, when only the root is left.
     */
    public boolean popChildViewController(boolean animated) {
        if (_children.size() <= 1) {
            return false;
        }
        FragmentTransaction transaction = _transaction(false);
        if (animated && transaction != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
        _popTop(transaction);
        _showTop(transaction);
        _commit(transaction);
        return true;
    }

    /**
     * Pops every page above the given one. A page that is not on the stack pops nothing.
     */
    public void popToChildViewController(Fragment child, boolean animated) {
        int index = _children.indexOf(child);
        if (index < 0 || index == _children.size() - 1) {
            return;
        }
        FragmentTransaction transaction = _transaction(false);
        if (animated && transaction != null) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        }
        while (_children.size() - 1 > index) {
            _popTop(transaction);
        }
        _showTop(transaction);
        _commit(transaction);
    }

    public Fragment topChild() {
        return _children.isEmpty() ? null : _children.get(_children.size() - 1);
    }

    public Fragment childAt(int index) {
        return (index >= 0 && index < _children.size()) ? _children.get(index) : null;
    }

    public int childCount() {
        return _children.size();
    }

    /**
     * Binds each page to this controller again, after the host was recreated.
     */
    public void reconnectToChildren() {
        for (ViewController child : _children) {
            if (child instanceof BrowserViewController) {
                ((BrowserViewController) child).setNavigationController(this);
            }
        }
    }

    public void cleanUp() {
        for (ViewController child : _children) {
            child.cleanUp();
        }
        _children.clear();
    }

    // The commands of the browse menu go to the page on top.

    public void applyFilter(String query) {
        BrowserViewController top = _topBrowser();
        if (top != null && top.getDataSource() != null) {
            top.getDataSource().setSearchFilter(query);
        }
    }

    public void onFullscreenNowPlayingOpen() {
        BrowserViewController top = _topBrowser();
        if (top != null) {
            top.onFullScreenOpen();
        }
    }

    public void onFullscreenNowPlayingClose() {
        BrowserViewController top = _topBrowser();
        if (top != null) {
            top.onFullScreenClose();
        }
    }

    public void applyGridView() {
        BrowserViewController top = _topBrowser();
        if (top != null) {
            top.setGridView();
        }
    }

    public void applyListView() {
        BrowserViewController top = _topBrowser();
        if (top != null) {
            top.setListView();
        }
    }

    public void onSortSelected() {
        BrowserViewController top = _topBrowser();
        if (top != null) {
            top.onSortSelected();
        }
    }

    private BrowserViewController _topBrowser() {
        Fragment top = topChild();
        return (top instanceof BrowserViewController) ? (BrowserViewController) top : null;
    }

    private void _add(FragmentTransaction transaction, ViewController child) {
        if (child instanceof BrowserViewController) {
            ((BrowserViewController) child).setNavigationController(this);
        }
        _children.add(child);
        if (transaction != null) {
            transaction.add(R.id.ui_browse__container, child);
        }
    }

    private void _popTop(FragmentTransaction transaction) {
        ViewController top = _children.remove(_children.size() - 1);
        top.setIsPoppingViewController(true);
        if (transaction != null) {
            transaction.remove(top);
        }
        top.cleanUp();
    }

    private void _showTop(FragmentTransaction transaction) {
        Fragment top = topChild();
        if (transaction != null && top != null) {
            transaction.show(top);
        }
    }

    /**
     * Null while the host is not attached: the stack then changes without touching the views.
     */
    private FragmentTransaction _transaction(boolean animated) {
        if (!_host.isAdded()) {
            return null;
        }
        FragmentManager manager = _host.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (animated) {
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        return transaction;
    }

    private void _commit(FragmentTransaction transaction) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
        }
    }
}
