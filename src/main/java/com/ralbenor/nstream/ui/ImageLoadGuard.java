package com.ralbenor.nstream.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ralbenor.CommonLib;

/**
 * Loads drawables into views, given as a resource or as a theme attribute naming one. A load that
 * runs out of memory leaves the view empty instead of crashing; a resource of 0 loads nothing.
 */
public class ImageLoadGuard {
    public static void setImageViewResource(ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        try {
            imageView.setImageResource(resId);
        } catch (OutOfMemoryError e) {
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Resolves the attribute in the view's own theme.
     */
    public static void setImageViewStyledResource(ImageView imageView, int attrId) {
        if (imageView == null) {
            return;
        }
        setImageViewResource(imageView, resolveAttribute(imageView.getContext(), attrId));
    }

    public static Drawable getDrawableResource(int resId) {
        if (resId == 0) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(CommonLib.getContext(), resId);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Resolves the attribute in the application's theme.
     */
    public static Drawable getStyledDrawableResource(int attrId) {
        return getDrawableResource(resolveAttribute(CommonLib.getContext(), attrId));
    }

    private static int resolveAttribute(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrId, value, true)) {
            return value.resourceId;
        }
        return 0;
    }
}
