/*
 * Base fragment that stores a context, root view and inflater handed in through its own
 * onCreateView overload. It clears them in onDestroyView, so subclasses may use them only between
 * those calls. It also carries a popping flag that callers set and read.
 */
package com.ralbenor.nstream.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base class for view controllers
 */
public class ViewController extends FragmentBase {
    protected Context _context;
    protected View _view;
    protected LayoutInflater _inflater;
    private boolean _isPoppingViewController;

    public ViewController() {
        super();
    }

    public boolean isPoppingViewController()          { return _isPoppingViewController; }
    public void setIsPoppingViewController(boolean b) { _isPoppingViewController = b;   }

    public void onCreateView(Context context, View view, LayoutInflater inflater) {
        _context = context;
        _view = view;
        _inflater = inflater;
    }

    @Override
    public void onDestroyView() {
        // Dropping these before calling super lets the context and view tree be freed while the
        // fragment object itself lives on.
        _context = null;
        _view = null;
        _inflater = null;
        super.onDestroyView();
    }

    /**
     * Does nothing here; it is a hook for subclasses.
     */
    public void cleanUp() {
    }

}
