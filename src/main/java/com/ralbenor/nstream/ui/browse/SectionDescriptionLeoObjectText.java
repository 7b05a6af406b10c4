package com.ralbenor.nstream.ui.browse;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;
import com.ralbenor.nstream.R;
import com.ralbenor.roviosui.RoviLinkLabel;
import com.ralbenor.roviosui.RoviLinkText;

/**
 * A section of one block of text, such as an artist's biography, with its links.
 */
public class SectionDescriptionLeoObjectText extends SectionDescription {

    private final RoviLinkText _text;

    public SectionDescriptionLeoObjectText(ProductId productId, RoviLinkText text) {
        super(productId);
        _text = text;
    }

    @Override
    public int count() {
        return _text == null ? 0 : 1;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent, DataSourceComplex owner) {
        View view = (convertView != null && convertView.getId() == R.id.ui_browse__rovi_text_view)
                ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_browse__rovi_text_view, parent, false);
        View done = view.findViewById(R.id.btnDone);
        if (done != null) {
            done.setVisibility(View.GONE);
        }
        ((RoviLinkLabel) view.findViewById(R.id.label1)).setLinkText(_text);
        return view;
    }
}
