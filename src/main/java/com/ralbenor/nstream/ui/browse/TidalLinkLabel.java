package com.ralbenor.nstream.ui.browse;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.color.MaterialColors;
import com.ralbenor.R;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.roviosui.NHLinkLabel;

/**
 * A label showing a TidalLinkText, its links in the primary colour; the delegate set on it gets
 * the TidalLinkElement of a tapped link.
 */
public class TidalLinkLabel extends NHLinkLabel {
    public TidalLinkLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLinkText(TidalLinkText text) {
        Context context = NStreamApplication.getResourceContext();
        startBatchTextUpdates();
        setText(text.getString());
        setTextAppearance(context, NStreamApplication.getAppContext().styledResource(R.attr.textAppearanceBody1));
        setTextColor(MaterialColors.getColor(this, R.attr.colorOnSurface));
        setLinkTextColor(MaterialColors.getColor(this, R.attr.colorPrimary));
        for (TidalLinkText.TidalLinkElement element : text.getElements()) {
            addLink(element, element.startInParentText, element.endInParentText);
        }
        endBatchTextUpdates();
    }
}
