/*
 * Shows a RoviLinkText with a link span over each parsed element, and applies the body text
 * appearance and the primary colour in one batch of span updates. The delegate callback checks
 * each clicked element's link prefix and takes no action for any value.
 */
package com.ralbenor.roviosui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.color.MaterialColors;
import com.ralbenor.R;
import com.ralbenor.nstream.NStreamApplication;

public class RoviLinkLabel extends NHLinkLabel implements NHLinkLabel.Delegate {
   public RoviLinkLabel(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setLinkText(RoviLinkText text) {
      NStreamApplication.getAppContext();
      Context context = NStreamApplication.getResourceContext();
      // The first call, outside the batch, renders the plain text at once. The second call
      // rebuilds the stored spans, and everything after it renders once at endBatchTextUpdates.
      setText(text.getString());
      startBatchTextUpdates();
      setText(text.getString());
      setTextAppearance(context, NStreamApplication.getAppContext().styledResource(R.attr.textAppearanceBody1));
      setTextColor(MaterialColors.getColor(this, R.attr.colorPrimary));
      setLinkTextColor(MaterialColors.getColor(this, R.attr.colorPrimary));
      // Element offsets were computed against the stripped text stored in _string. Elements that
      // fall outside the label's text are ignored by _addSpan.
      for (RoviLinkText.Element element : text.getElements()) {
         addLink(element, element.startInParentText, element.endInParentText);
      }
      endBatchTextUpdates();
   }

   // MARK: - NHLinkLabel.Delegate

   @Override
   public void linkLabelClickedLink(NHLinkLabel sender, Object linkValue) {
      if (linkValue instanceof RoviLinkText.Element) {
         RoviLinkText.Element element = (RoviLinkText.Element) linkValue;
         if (!element.roviLink.startsWith("MW")) {
            if (element.roviLink.startsWith("MN")) {
               // no action is taken for links
            }
         }
      }
   }
}
