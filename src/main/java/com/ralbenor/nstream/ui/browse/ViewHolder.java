/*
 * Holds the views of one list row, cast to their widget types once when the holder is built. Each
 * static factory calls the constructor with its views in fixed slots and null in every slot it
 * does not take. releaseResources clears the main image before handing on to the base class.
 */
package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends ViewHolderBase {
    /**
     * Set to -1 by the constructor.
     */
    public int index;
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public TextView label5;
    public ImageView imageView;
    public View options;
    public ImageView extraImage;
    /**
     * Not set by anything in this class.
     */
    public Object tag;

    public static ViewHolder newIL(View imageView,
                                   View label1) {
        return new ViewHolder(imageView, label1, null, null, null, null, null, null);
    }

    public static ViewHolder newILO(View imageView,
                                    View label1, View options) {
        return new ViewHolder(imageView, label1, null, null, null, null, null, options);
    }

    public static ViewHolder newILLLO(View imageView,
                                      View label1, View label2, View label3,
                                      View options) {
        return new ViewHolder(imageView, label1, label2, label3, null, null, null, options);
    }

    public static ViewHolder newILLLIO(View imageView,
                                       View label1, View label2, View label3,
                                       View imageView2, View options) {
        return new ViewHolder(imageView, label1, label2, label3, null, null, imageView2, options);
    }

    /**
     * The only factory that fills all eight constructor slots.
     */
    public static ViewHolder newILLLLLIO(View imageView,
                                         View label1, View label2, View label3, View label4, View label5,
                                         View imageView2, View options) {
        return new ViewHolder(imageView, label1, label2, label3, label4, label5, imageView2, options);
    }

    /**
     * Holders built without an image have a null imageView, so releaseResources clears nothing of
     * their own.
     */
    public static ViewHolder newLO(View label1,
                                   View options) {
        return new ViewHolder(null, label1, null, null, null, null, null, options);
    }

    public static ViewHolder newLLO(View label1, View label2,
                                    View options) {
        return new ViewHolder(null, label1, label2, null, null, null, null, options);
    }

    public static ViewHolder newLLLO(View label1, View label2, View label3,
                                     View options) {
        return new ViewHolder(null, label1, label2, label3, null, null, null, options);
    }

    public static ViewHolder newLLLLO(View label1, View label2, View label3, View label4,
                                      View options) {
        return new ViewHolder(null, label1, label2, label3, label4, null, null, options);
    }

    /**
     * Each view is cast to its field type, so a view of another widget type throws
     * ClassCastException, while null stays null; imageView2 is stored as extraImage.
     */
    public ViewHolder(View imageView,
                      View label1, View label2, View label3, View label4, View label5,
                      View imageView2, View options) {
        super();
        this.imageView = (ImageView) imageView;
        this.label1 = ((TextView) label1);
        this.label2 = ((TextView) label2);
        this.label3 = ((TextView) label3);
        this.label4 = ((TextView) label4);
        this.label5 = ((TextView) label5);
        this.extraImage = ((ImageView) imageView2);
        this.options = options;

        index = -1;
    }

    @Override
    public void releaseResources() {
        // Only the main image drawable is cleared; extraImage is left as it is.
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }

        super.releaseResources();
    }
}
