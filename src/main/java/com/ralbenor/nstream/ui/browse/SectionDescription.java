package com.ralbenor.nstream.ui.browse;

import android.view.View;
import android.view.ViewGroup;

import com.prirador.domain.entities.ids.ProductId;

/**
 * One titled section of a sectioned data source: how many rows it has, how a row looks, and what
 * choosing a row does.
 */
public abstract class SectionDescription {

    protected final ProductId _productId;
    private String _sectionTitle;

    protected SectionDescription(ProductId productId) {
        _productId = productId;
    }

    public void setSectionTitle(String sectionTitle) {
        _sectionTitle = sectionTitle;
    }

    public String getSectionTitle() {
        return _sectionTitle;
    }

    public abstract int count();

    public abstract View getView(int index, View convertView, ViewGroup parent, DataSourceComplex owner);

    /**
     * The page to open for the row, or null when choosing it opens nothing.
     */
    public DataSourceBrowse dataSourceOrPerformActionForIndex(View view, int index, ProductId productId) {
        return null;
    }
}
