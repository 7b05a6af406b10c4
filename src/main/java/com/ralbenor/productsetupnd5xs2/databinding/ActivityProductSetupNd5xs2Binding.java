/*
 * Gives typed entry points that turn the activity_product_setup_nd5xs2 layout into a data binding
 * object, either by inflating it fresh or by binding a view that is already inflated. Each public
 * overload without a component argument fetches DataBindingUtil's default component and forwards
 * to its deprecated sibling. That sibling passes the component as a plain Object, together with
 * the layout resource id, to the ViewDataBinding base helpers.
 */
package com.ralbenor.productsetupnd5xs2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralbenor.productsetupnd5xs2.R;

public abstract class ActivityProductSetupNd5xs2Binding extends ViewDataBinding {

    /**
     * localFieldCount is the number of observable fields the subclass tracks; the subclass shown
     * here passes zero.
     */
    protected ActivityProductSetupNd5xs2Binding(Object data, View root, int localFieldCount) {
        super(data, root, localFieldCount);
    }

    /**
     * attachToRoot decides whether the inflated tree is added to root at once; when it is false,
     * root still supplies the layout parameters.
     */
    public static ActivityProductSetupNd5xs2Binding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object.
     *
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    public static ActivityProductSetupNd5xs2Binding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        return ViewDataBinding.<ActivityProductSetupNd5xs2Binding>inflateInternal(inflater, R.layout.activity_product_setup_nd5xs2, root, attachToRoot, component);
    }

    public static ActivityProductSetupNd5xs2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object.
     *
     * @deprecated Use {@link #inflate(LayoutInflater)}
     */
    @Deprecated
    public static ActivityProductSetupNd5xs2Binding inflate(LayoutInflater inflater, Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return ViewDataBinding.<ActivityProductSetupNd5xs2Binding>inflateInternal(inflater, R.layout.activity_product_setup_nd5xs2, null, false, component);
    }

    public static ActivityProductSetupNd5xs2Binding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object.
     *
     * @deprecated Use {@link #bind(View)}
     */
    @Deprecated
    public static ActivityProductSetupNd5xs2Binding bind(View view, Object component) {
        // The base helper returns a general ViewDataBinding, so the result is cast down to this
        // layout's binding type.
        return (ActivityProductSetupNd5xs2Binding)bind(component, view, R.layout.activity_product_setup_nd5xs2);
    }
}
