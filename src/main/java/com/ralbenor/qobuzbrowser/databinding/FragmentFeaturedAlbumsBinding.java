/*
 * Declares the typed view holder for the featured albums screen: a filter bar, a navigation bar, a
 * NestedScrollView, a ConstraintLayout and four SummarySection views, each exposed as a final
 * field. Static factories inflate R.layout.fragment_featured_albums or wrap a view that already
 * exists. The short overloads pass the default binding component to their deprecated twins, which
 * cast the base class result to this type.
 */
package com.ralbenor.qobuzbrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.qobuzbrowser.R;
import com.ralbenor.sharedui.SummarySection;
import com.ralbenor.sharedui.filterbar.FilterBar;
import com.ralbenor.sharedui.navigation.NavigationBar;

public abstract class FragmentFeaturedAlbumsBinding extends ViewDataBinding {
    @NonNull
    public final FilterBar filterbar;
    @NonNull
    public final ConstraintLayout layoutNestedscrollviewChild;
    @NonNull
    public final NavigationBar navigationbar;
    @NonNull
    public final NestedScrollView nestedscrollview;
    /**
     * All four SummarySection fields share one type, so a subclass must pass each one from its own
     * slot. A wrong slot still passes the cast but wires the wrong section.
     */
    @NonNull
    public final SummarySection summarysectionGrandselection;
    @NonNull
    public final SummarySection summarysectionPressawards;
    @NonNull
    public final SummarySection summarysectionStilltrending;
    @NonNull
    public final SummarySection summarysectionTopalbums;

    /**
     * Parameters come in alphabetical order of field name, which is not the order the Impl's id
     * table gives the views.
     */
    protected FragmentFeaturedAlbumsBinding(Object bindingComponent, View root, int localFieldCount
        , FilterBar filterbar
        , ConstraintLayout layoutNestedscrollviewChild
        , NavigationBar navigationbar
        , NestedScrollView nestedscrollview
        , SummarySection summarysectionGrandselection
        , SummarySection summarysectionPressawards
        , SummarySection summarysectionStilltrending
        , SummarySection summarysectionTopalbums
        ) {
        super(bindingComponent, root, localFieldCount);
        this.filterbar = filterbar;
        this.layoutNestedscrollviewChild = layoutNestedscrollviewChild;
        this.navigationbar = navigationbar;
        this.nestedscrollview = nestedscrollview;
        this.summarysectionGrandselection = summarysectionGrandselection;
        this.summarysectionPressawards = summarysectionPressawards;
        this.summarysectionStilltrending = summarysectionStilltrending;
        this.summarysectionTopalbums = summarysectionTopalbums;
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only lends its
     * layout params.
     */
    @NonNull
    public static FragmentFeaturedAlbumsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentFeaturedAlbumsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (FragmentFeaturedAlbumsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_featured_albums, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentFeaturedAlbumsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so the inflated root is not attached to anything.
     */
    @NonNull
    @Deprecated
    public static FragmentFeaturedAlbumsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (FragmentFeaturedAlbumsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_featured_albums, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentFeaturedAlbumsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The view must be the root of a fragment_featured_albums inflation, since the result is cast
     * to this class.
     */
    @NonNull
    @Deprecated
    public static FragmentFeaturedAlbumsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (FragmentFeaturedAlbumsBinding)bind(bindingComponent, view, R.layout.fragment_featured_albums);
    }
}
