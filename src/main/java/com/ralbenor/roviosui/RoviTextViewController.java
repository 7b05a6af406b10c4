/*
 * Shows a RoviLinkText in a dialog. show() inflates the layout, styles the label, sets the text on
 * it and registers this controller as its link delegate, then opens the dialog. The dialog closes
 * on the Done button or on a touch outside it. setText must be called before show, because show
 * passes the stored text straight to setLinkText, which reads it.
 */
package com.ralbenor.roviosui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.color.MaterialColors;
import com.ralbenor.nstream.NStreamApplication;
import com.ralbenor.nstream.R;
import com.ralbenor.ui.AlertView;

public class RoviTextViewController implements NHLinkLabel.Delegate {
   private RoviLinkText _text;
   private AlertDialog _alertView;

   public void setText(RoviLinkText text) {
      _text = text;
   }

   public void show(final Context context) {
      // A null context shows nothing.
      if (null != context) {
         AlertView.Builder builder = new AlertView.Builder(context);
         View view = LayoutInflater.from(context).inflate(R.layout.ui_browse__rovi_text_view, null);
         RoviLinkLabel label = view.findViewById(R.id.label1);
         View btnDone = view.findViewById(R.id.btnDone);
         label.setTextAppearance(context, NStreamApplication.getAppContext().styledResource(com.ralbenor.R.attr.textAppearanceBody1));
         label.setTextColor(MaterialColors.getColor(label, com.ralbenor.R.attr.colorPrimary));
         label.setLinkText(_text);
         label.setDelegate(this);

         builder.setView(view);
         // Each call replaces the stored dialog. The Done listener reads the field when it is
         // clicked, so it dismisses the most recently shown dialog.
         _alertView = builder.show();
         _alertView.setCanceledOnTouchOutside(true);

         btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               _alertView.dismiss();
            }
         });
      }
   }

   // MARK: - NHLinkLabel.Delegate

   @Override
   public void linkLabelClickedLink(NHLinkLabel sender, Object linkValue) {
   }
}
